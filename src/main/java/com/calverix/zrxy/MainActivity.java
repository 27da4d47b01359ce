/*
 * Hosts the Unity player and bridges Unity script calls to HeroSDK login, logout, payment and role
 * reporting, plus Bugly crash reporting and a WeChat customer-service chat. Each SDK outcome
 * becomes a JSONObject whose "func" key names the event, and CallUnity hands its string to the
 * ICallUnity callback kept in a static field. InitDrameVexSdk must run before the other HeroSDK
 * calls so that the callback and the logout listener exist; before it, results are only logged.
 * Activity lifecycle events are forwarded to HeroSDK, except resume, which goes straight to the
 * Unity player.
 */
package com.calverix.zrxy;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dramevex.gamesdk.HeroSDK;
import com.dramevex.gamesdk.bidata.RoleInfo;
import com.dramevex.gamesdk.login.LoginData;
import com.dramevex.gamesdk.login.callback.LoginCallback;
import com.dramevex.gamesdk.login.callback.LogoutCallback;
import com.dramevex.gamesdk.pay.OrderInfo;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.utils.ActionUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends UnityPlayerActivity {

    public static String TAG = "unity";

    /**
     * Static, set by InitDrameVexSdk, so they outlive any single activity instance.
     */
    private static String mUnityObjName = "";
    private static String mMethodName = "";
    /**
     * Receives every message CallUnity builds; while it is null, messages are logged and dropped.
     */
    private static ICallUnity mCallUnity = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    /**
     * Plain int addition, so overflow wraps: Add(Integer.MAX_VALUE, 1) returns Integer.MIN_VALUE.
     */
    public int Add(int a, int b)
    {
    	return a+b;
    }
    
    /**
     * Returns true whenever no exception is thrown, including when the callback is null and
     * nothing is delivered; false only when toString or the callback throws, for example a null o
     * with a callback set fails with NullPointerException and is caught here.
     */
    public boolean CallUnity(JSONObject o )
    {
    	try{
			if( mCallUnity != null )
			{
				mCallUnity.HeroSDKCallBack(o.toString());
			}
			else
			{
				com.tencent.mm.opensdk.utils.Log.e("MainActivity", "CallUnity() --- mCallUnity == null");
			}
    		
    		return true;
    	}
    	catch(Exception e)
    	{
    		com.tencent.mm.opensdk.utils.Log.e("MainActivity", e.getMessage());
        	return false;
    	}    	
    }
    
    /**
     * Shows a long toast only when show is true; str is always written to the error log.
     */
    private void toast(String str, boolean show )
    {
    	// Every caller in this class passes show as false, so their text goes only to the log.
    	if( show )
    	{
        	Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    	}
    		
    	com.tencent.mm.opensdk.utils.Log.e("MainActivity", str);
    }
    
    /**
     * str is passed as the Bugly app id and debug as its debug flag; the application context is
     * used rather than the activity.
     */
    public void InitBuglySDK( String str , boolean debug )
    {
    	CrashReport.initCrashReport(getApplicationContext(), str, debug);
    }
    
    /**
     * Order matters: the callback is stored before sdk_init_result is sent so that message reaches
     * Unity, and the logout listener is registered last. A second call replaces the callback and
     * calls setLogoutCallback again.
     */
    public void InitDrameVexSdk( boolean debug ,String unityObjName, String methodName, ICallUnity cb )
    {
    	mUnityObjName = unityObjName; mMethodName = methodName;
    	mCallUnity = cb;
    	
        String app_id = "YOUR_HEROSDK_APP_ID";
        HeroSDK.init( this, app_id, debug);
        toast("InitDrameVexSdk  --- 完成 appid is " + app_id, false);
        
        {
        	// The init result is sent as soon as HeroSDK.init returns, with fixed values rather
        	// than anything read from the SDK: result 1, support_logout 1, an empty device_id and
        	// language zh.
        	JSONObject o = new JSONObject();
        	try {
    			o.put("func", "sdk_init_result");
    	        o.put("sdk_type", 1);
    	        o.put("result", 1);
    	        o.put("support_logout", 1);
    	        o.put("device_id", "");
    	        o.put("language", "zh");
    	        
    	        this.CallUnity(o);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	
        }
        
        HeroSDK.setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
            	com.tencent.mm.opensdk.utils.Log.e("MainActivity", "收到用户登出回调");
            	ActionUtil.mainUIRun(new Runnable() {
					
					@Override
					public void run() {
						JSONObject o = new JSONObject();
			        	try {
			    			o.put("func", "sdk_logout");
			    			CallUnity(o);
			    		} catch (JSONException e) {
			    			e.printStackTrace();
			    		}
					}
				});
            }
        });
     
    }
    
    public void DrameVexLogin()
    {
    	toast("DrameVexLogin", false);
    	
    	// The outcome arrives later through LoginCallback: success sends sdk_login_result with uid
    	// and token, failure sends sdk_login_failed with the SDK code under result and its message
    	// under msg.
    	HeroSDK.login(this, new LoginCallback() {
            @Override
            public void onSuccess(LoginData loginData) {
                String openid = loginData.getUid();
                String token = loginData.getAuthToken();
                com.tencent.mm.opensdk.utils.Log.e("MainActivity", "登陆成功 uid:" + "" );
                
            	JSONObject o = new JSONObject();
	        	try {
	    			o.put("func", "sdk_login_result");
	    			o.put("uid", openid );
	    			o.put("token", token );
	    			
	    			CallUnity(o);
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
            }
            @Override
            public void onFaild(int code, String msg) {
            	com.tencent.mm.opensdk.utils.Log.e("MainActivity", "登录失败 code:" + code + "  msg ：" + msg );

            	JSONObject o = new JSONObject();
	        	try {
	        		o.put("func", "sdk_login_failed");
	        		o.put("result", code);
	        		o.put("msg", msg);
	    			
	    			CallUnity(o);
	    		} catch (JSONException e) {
	    			e.printStackTrace();
	    		}
            }
        });
    }
    
    /**
     * Nothing is sent to Unity here; sdk_logout comes only from the LogoutCallback registered in
     * InitDrameVexSdk.
     */
    public void DrameVexLogout()
    {
    	toast("DrameVexLogout", false);
    	HeroSDK.logout();
    }
    
    public void DrameVexPay( 
    	String order_id, String gameOrderNo, float amount, String sunject,
    	String user_id,
    	String extra,
    	String sign,
    	String server_name,
    	int role_level )
    {
    	toast("DrameVexPay", false);
        OrderInfo.Builder builder = new OrderInfo.Builder();
        // Field mapping to keep in step with the Unity side: order_id becomes the product order
        // number, gameOrderNo the goods id, user_id the role name and sign the pay signature.
        builder.withProductOrderNo(order_id)
               .withOrderGoodsId(gameOrderNo)
               .withAmount(amount)
               .withOrderSubject(sunject)
               .withRoleName(user_id)
               .withExtrasParams(extra)
               .withPaySign(sign)
               .withServerName(server_name)
               .withRoleLevel(role_level);
        
        HeroSDK.pay(MainActivity.this, builder.build(), new PayListener() {
            @Override
            public void onResult(int code, String msg) {
            	// tip is only written to the log; Unity never receives it.
            	String tip = "";
                // 0 成功, 1 出错, 2 取消, 3 结果未知
                switch (code) {
                    case PayListener.PAY_SUCCESS:
                        tip = "支付成功";
                        break;
                    case PayListener.PAY_FAILD:
                        tip = msg;
                        break;
                    case PayListener.PAY_CANCEL:
                        tip = "支付取消";
                        break;
                    case PayListener.PAY_UNKOWN:
                        tip = "支付结果未知";
                        break;
                    default:
                        tip = "支付失败";
                }
                
                JSONObject o = new JSONObject();
                
                com.tencent.mm.opensdk.utils.Log.e("MainActivity",  tip + "pay code:"+ code + msg);
                toast(msg, false );
                
                try {
                	// Only PAY_SUCCESS yields sdk_pay_succ, with no other fields. Failure, cancel,
                	// unknown and any unlisted code all yield sdk_pay_failed carrying the raw
                	// code, so Unity must tell them apart by result: a cancel arrives as func
                	// sdk_pay_failed, result 2 per the code list above, and msg from the SDK.
                	if ( code == PayListener.PAY_SUCCESS) {
        	    		o.put("func", "sdk_pay_succ");
                	}
                	else
                	{
        	    		o.put("func", "sdk_pay_failed");
        	    		o.put("result", code);
        	    		o.put("msg", msg);
                	}
        	    	
        		    CallUnity(o);
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
            }
        });
    }

    /**
     * 调用创角，进入或升级角色的接口
     * @param event  角色事件类型
     * @param user_id  游戏角色id
     * @param user_name  游戏角色名称
     * @param server_id  服务器唯一标识
     * @param server_name  服务器名称
     * @param vip  角色vip等级
     * @param role_level  角色等级
     * @param balance  作为战力上报
     */
    public void DrameVexUpLoadRole(String event, String user_id, String user_name,
                                          String server_id, String server_name, int vip, 
                                          int role_level, int balance)
    {
	    // balance is reported as the role's power and event as its type.
	    RoleInfo roleInfo = new RoleInfo.Builder().level(role_level)
	            			.power(balance)
                            .role_id(user_id)
                            .role_name(user_name)
                            .server_id(server_id)
                            .server_name(server_name)
                            .type(event)
                            .vip(vip)
                            .build();
    	HeroSDK.uploadRole(this, roleInfo);
    	
    	roleInfo.toString();
    	// sdk_uploadRole is sent right after HeroSDK.uploadRole returns and carries only func, no
    	// upload result.
    	JSONObject o = new JSONObject();
	    try {
			o.put("func", "sdk_uploadRole");
		    CallUnity(o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    // unity调用android
    public void UnityCallAndroid( String str )
    {
    	toast("unity调用android成功", false);

    	// The string goes straight back to Unity, so each UnityCallAndroid call produces one
    	// UnityMethod message carrying the same text.
    	AndroidCallUnity(str);
    }
    
    // android 调用 unity
    public void AndroidCallUnity( String str )
    {
    	// Always calls the method named UnityMethod on the object stored by InitDrameVexSdk.
    	UnityPlayer.UnitySendMessage(mUnityObjName, "UnityMethod",  str );
    }
    
    // 生命周期
    @Override  public void onStart() { super.onStart();  HeroSDK.onStart(this); }
    
    /**
     * Each forwarding override calls super first, then passes the same event to HeroSDK with this
     * activity.
     */
    @Override  public void onPause() { super.onPause();  HeroSDK.onPause(this); }
    
    /**
     * Unlike the other lifecycle overrides, resume is not forwarded to HeroSDK; the Unity player
     * is resumed and told it has window focus directly.
     */
    @Override
    public void onResume() {
      super.onResume();
      mUnityPlayer.resume();
      mUnityPlayer.windowFocusChanged(true);
    }
    
    @Override  public void onStop() { super.onStop();  HeroSDK.onStop(this); }
    
    @Override  public void onRestart() { super.onRestart(); HeroSDK.onRestart(this); }
    
    @Override  public void onDestroy() { super.onDestroy();  HeroSDK.onDestroy(this);}
	
	/**
	 * Opens a WeChat customer-service chat with corp id str1 and chat url str2, but only when the
	 * installed WeChat reports an API level at least SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT; otherwise
	 * nothing happens, and Unity gets no message either way.
	 */
	public void GetWXAppSupport( String str1, String str2 )
	{
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = str1;   // 企业ID
            req.url = str2;      // 会话内容url
            api.sendReq(req);
        }
	}
}
