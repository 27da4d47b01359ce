/*
 * Static front end that fetches device IDs through OaidHelper and caches them for later callers.
 * init builds a helper whose updater stores the values under the class lock, sets isOver and
 * notifies any registered callback. getOaid registers one callback and answers at once if a result
 * is cached; otherwise the updater calls it when the IDs arrive. refreshOaid repeats the request
 * with the context saved by init.
 */
package com.dramevex.gamesdk.oaid;

import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;

public class OaidUtils {
    private static OaidHelper oaidHelper;
    private static Context sContext;
    private static OaidCallBack sOallBack;
    /** 是否支持oaid**/
    private static boolean isSupport;
    private static String oaid;
    private static String vaid;
    private static String aaid;
    /**
     * Set once a result has been stored; getOaid uses it to decide whether to answer immediately.
     */
    private static boolean isOver;

    public static void init(final Context context){

        // With OAID disabled nothing is stored and isOver stays false, so getOaid callbacks are
        // not invoked.
        if(InitData.getInstance().isDisableOaid())
            return;
        sContext = context;
        try {
            OaidHelper.AppIdsUpdater mOaidGetter = new OaidHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(boolean isSup,String _oaid, String _vaid, String _aaid) {
                    synchronized (OaidUtils.class) {
                        isSupport = isSup;
                        oaid = _oaid;
                        vaid = _vaid;
                        aaid = _aaid;
                        if(sOallBack != null){
                            sOallBack.onResult(isSupport,oaid,vaid,aaid);
                        }
                        isOver = true;
                    }
                }
            };

            String fileName = ConfigInfo.getConfigInfo().getOaidCertName();
            oaidHelper = new OaidHelper(mOaidGetter, "msaoaidsec", fileName);
            OaidHelper.loadPemFromAssetFile(context, fileName);
            oaidHelper.getDeviceIds(context);
        }catch (Exception e){
            isSupport = false;
            oaid = null;
            vaid = null;
            aaid = null;
            isOver = true;
            if(sOallBack != null){
                sOallBack.onResult(false, null,null,null);
            }
            e.printStackTrace();
        }
    }

    /**
     * 调用请等待初始化完成
     */
    public static synchronized void getOaid(OaidCallBack callBack){
        // Only one callback is kept; each call replaces the previous one.
        sOallBack = callBack;
        if(isOver){
            sOallBack.onResult(isSupport,oaid,vaid,aaid);
        }
    }

    public static void refreshOaid(){
        try{
            // Before init has built a helper, oaidHelper is null and the resulting exception is
            // only printed.
            oaidHelper.getDeviceIds(sContext);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
