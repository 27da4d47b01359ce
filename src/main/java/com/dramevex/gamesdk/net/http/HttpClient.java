/*
 * Performs one HTTP exchange over HttpURLConnection and reports the outcome to a
 * BaseRequestListener. excute copies the method, URL, content type, client info, headers, timeout
 * and reporting flag from a RequestBase into fields. It then turns the params into a string and
 * dispatches to doPost or doGet. Both methods read the whole response body into a single string
 * before calling the listener. Because the settings are held in instance fields, an instance
 * should serve one request at a time.
 */
package com.dramevex.gamesdk.net.http;

import android.util.Log;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.log.Logger;
import com.dramevex.gamesdk.utils.CharUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient implements HttpProtocol {

	private String method;
	private String urlString;
	private String dataType;
	/**
	 * Default of 10 seconds, used for both the connect timeout and the read timeout.
	 */
	private int timeOut = 10 * 1000;
	private int retry = 0;
	private String clientInfo;
	private HashMap<String, List<String>> headers = new HashMap<>();
	/**
	 * Copied from the request in excute; when false, report sends nothing.
	 */
	private boolean isReportFailed = true;

	@Override
	public void excute(RequestBase req, BaseRequestListener listener) {

		method = req.getMethod();
		urlString = req.getUrlString();
		dataType = req.getDataType();
		retry = req.getRetryTime();
		clientInfo = req.getClientInfo();
		headers = req.getHeaders();
		isReportFailed = req.isReportFailed();
		setTimeOut(req.getTimeOut());
		Object obj = req.getParams();
		// Null params become an empty string, which doPost and doGet both treat as having no data.
		if (obj == null) {
			obj = "";
		}
		String param = obj.toString();
		request(method, urlString, param, listener);
	}

	private void request(String method, String urlString, String param,
			BaseRequestListener listener) {
		if (method == "POST") {
			doPost(urlString, param, listener);
		}
		if (method == "GET") {
			doGet(urlString, param, listener);
		}
	}

	private HttpURLConnection getConnection(URL url) throws IOException {
		// HTTPS connections keep the platform's default certificate and hostname checks
		return (HttpURLConnection) url.openConnection();
	}

	public void doPost(String urlString, String data,
			BaseRequestListener listener) {
		BufferedReader reader = null;
		String ret = "";
		try {
			URL url = new URL(urlString);
			HttpURLConnection ucon = getConnection(url);
			ucon.setConnectTimeout(timeOut);
			// 设置表单类型
			ucon.setRequestProperty("Content-Type", dataType);

			// 设置请求的clientinfo
			if (clientInfo != null && !clientInfo.equals("")) {
				ucon.addRequestProperty("CLIENT-INFO", clientInfo);
			}

			addHeader(ucon, headers);
			ucon.addRequestProperty("Connection", "close");
			ucon.setReadTimeout(timeOut);
			ucon.setUseCaches(false);

			ucon.setRequestMethod("POST");
			ucon.setDoOutput(true);
			ucon.setDoInput(true);

			// Blank data skips opening the output stream, so the POST is sent with no body.
			if (data != null && !data.trim().equals("")) {
				byte[] bytes = data.getBytes("UTF-8");
				// 输出参数
				OutputStream output = ucon.getOutputStream();
				output.write(bytes);

				output.flush();
				output.close();
			}
			ucon.connect();
			int retCode = ucon.getResponseCode();
			// Codes below 400 read the normal stream and codes from 400 up read the error stream,
			// but both paths end in onSuccess, so a 500 reply reaches the listener as success with
			// the server's body; callers must check the code.
			if (retCode < 400) {
				reader = new BufferedReader(new InputStreamReader(
						ucon.getInputStream()));
				String line = "";
				// readLine strips line terminators, so a multi-line body arrives joined with no
				// newlines.
				while ((line = reader.readLine()) != null) {
					ret += line;
				}
			} else {
				reader = new BufferedReader(new InputStreamReader(
						ucon.getErrorStream()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					ret += line;
				}
			}
			 Log.i("phenix", retCode + "****");
			// Exceptions thrown by the listener's onSuccess are caught and logged here, so they do
			// not reach the outer catch and cause an onFailure call as well.
			try {
				listener.onSuccess(ucon.getResponseCode(), "request success", ret);
			} catch (Exception e) {
                Logger.e("login action exception" + CharUtils.getErrorInfoFromException(e));
                EventHandler.uploadhandledException("action" + CharUtils.getErrorInfoFromException(e));
                e.printStackTrace();
			}
			ucon.disconnect();

		} catch (Exception e) {
            // Any exception before the listener runs, such as a malformed URL, a connect or read
            // failure, or a timeout, is delivered as code 404 whatever the real cause.
            report(404, "has exception when start request" + CharUtils.getErrorInfoFromException(e));
			listener.onFailure(404, "has exception when start request");
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void doGet(String urlString, String data, BaseRequestListener listener) {
		BufferedReader reader = null;
		String ret = "";

		try {
			// Data is appended as the query string as given, with no further encoding; for
			// example, "a=1&b=2" gives "url?a=1&b=2".
			if (data != null && !data.trim().equals("")) {
				urlString = urlString + "?" + data;
			}
			URL url = new URL(urlString);
			HttpURLConnection ucon = getConnection(url);
			ucon.setConnectTimeout(timeOut);
			ucon.setRequestMethod("GET");
			addHeader(ucon, headers);
			ucon.addRequestProperty("Connection", "close");

			ucon.setReadTimeout(timeOut);
			ucon.setUseCaches(false);
			ucon.setDoInput(true);
			ucon.connect();
			int retCode = ucon.getResponseCode();

			// Unlike doPost, only exactly 200 counts as success; any other code, including other
			// 2xx codes, is reported and passed to onFailure.
			if (retCode == HttpURLConnection.HTTP_OK) {
				reader = new BufferedReader(new InputStreamReader(
						ucon.getInputStream()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					ret += line;
				}
				// An exception from onSuccess here is not caught locally; it goes to the outer
				// catch, so the listener then also receives onFailure with 404.
				listener.onSuccess(ucon.getResponseCode(), "request success", ret);
				ucon.disconnect();
			} else {

                report(ucon.getResponseCode(), "http error code:" + ucon.getResponseCode());
				listener.onFailure(ucon.getResponseCode(), "http error code:"+ ucon.getResponseCode());
				ucon.disconnect();
			}
		} catch (Exception e) {

            report(404, "has exception when start request" + e);
			listener.onFailure(404, "has exception when start request");
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public HttpClient() {
		super();
	}

	/**
	 * Only positive values replace the timeout; zero or a negative value keeps the current one.
	 */
	public void setTimeOut(int timeOut) {
		if (timeOut > 0) {
			this.timeOut = timeOut;
		}
	}

	private void addHeader(HttpURLConnection ucon,
			HashMap<String, List<String>> headers) {
		// Each value in a key's list is added as a separate request property; if a key maps to a
		// null or empty list, the method returns at once and skips the keys after it in iteration
		// order.
		if(headers != null){
			if(!headers.keySet().isEmpty()){
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if(entry.getValue() != null){
					List<String> value = entry.getValue();
					if(!value.isEmpty()){
						for(String str : value){
							ucon.addRequestProperty(entry.getKey(), str);
						}
					}else{
						return;
					}
				}else{
					return;
				}
			}
			}
		}
	}


	public void report(int errorCode, String msg) {

		// Uses the URL stored by the most recent excute call, with code and message joined as
		// "code:404msg:...".
		if (isReportFailed) {
            EventHandler.uploadLink(urlString, "code:" + errorCode + "msg:" + msg);

		}
	}

}
