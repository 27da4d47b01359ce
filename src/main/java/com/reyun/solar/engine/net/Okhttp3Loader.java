/*
 * Adapts an SeRequest to OkHttp. The constructor builds one client whose connect and read timeouts
 * both come from the request's timeout, and each load turns the stored request into an OkHttp
 * Request. asyncLoad enqueues the call and hands the outcome to HttpUtils from OkHttp's callback.
 * syncLoad blocks, throws SeResponseException for a status outside 200–299, and otherwise returns
 * the body text wrapped in an SeResponse.
 */
package com.reyun.solar.engine.net;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class Okhttp3Loader implements IHttpLoader {
    public static final String TAG = "SolarEngineSDK.OkHttp3Loader";

    public OkHttpClient mOkHttpClient;

    public SeRequest mRequest;

    public Okhttp3Loader(SeRequest request) {
        // mRequest must be set before initClient, because the client reads its timeouts from it.
        mRequest = request;
        initClient();
        Global.getInstance().getLogger().logError(TAG, "OkHttp3Loader -------- init");
    }

    private SeResponse createAdhocResponse(final Response response) throws IOException {
        // string() reads the whole body into memory and consumes it, so it can be called only once
        // per response.
        String body = response.body().string();
        return SeResponse.create(response.code(),response.message(),body);
    }

    private Request createRequest() {
        final String url = mRequest.getUrl();
        final String contentType = mRequest.getContentType();
        final String method = mRequest.getMethod();
        final String body = mRequest.getBody();
        // Only a POST sends a body, an empty one when the request has none. Every other method
        // passes null.
        boolean hasRequestBody = method.equals("POST");
        RequestBody requestBody = null;
        if (hasRequestBody) {
            requestBody = RequestBody.create(MediaType.parse(contentType), TextUtils.isEmpty(body) ? "" : body);
        }

        // OkHttp's builder throws if a POST has no body or a GET has one, which is why a body is
        // built only for POST.
        return new Request.Builder().url(url).method(method, requestBody).build();
    }

    private SeRequest createSeRequest(final Call call) {
        // Only the URL of the finished call is carried over; the content type, method and body of
        // mRequest are not copied.
        String url = call.request().url().toString();
        return SeRequest.create().url(url);
    }

    private void initClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(mRequest.getTimeOutMillseconds(), TimeUnit.MILLISECONDS)
                .readTimeout(mRequest.getTimeOutMillseconds(), TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public void asyncLoad(final SeCallBack callBack) {
        Request request = createRequest();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // Any IOException, including a timeout, becomes the same fixed failure response,
                // and the exception itself is not passed on.
                HttpUtils.processResponseFailed(createSeRequest(call), SeResponse.createOkHttpFalied(), callBack);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                // Responses with an error status also arrive here and are passed on with their
                // code rather than treated as failures.
                HttpUtils.processResponseAsync(createSeRequest(call), createAdhocResponse(response) ,callBack);
            }
        });
    }

    @Override
    public SeResponse syncLoad() throws IOException {
        Request request = createRequest();
        Response response = mOkHttpClient.newCall(request).execute();
        if(!response.isSuccessful()){
            // The body is closed before throwing so that the connection is released.
            response.body().close();
            throw new SeResponseException(response.message(), response.code(), true);
        }
        ResponseBody responseBody = response.body();
        final String body = responseBody.string();
        responseBody.close();
        return SeResponse.create(response.code(), response.message(), body);
    }
}
