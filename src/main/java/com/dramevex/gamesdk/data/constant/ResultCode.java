/*
 * Integer result codes for the SDK. The 200 and 4xxxx/5xxxx group covers server replies: success,
 * an invalid token, anti-addiction logout and minor spending limits. The 1xx/1xxx group covers
 * login, one-key login and real-name outcomes. The two groups share no value.
 */
package com.dramevex.gamesdk.data.constant;

public interface ResultCode {

    /***
     *  接口通信统一返回码
     ***/
    //成功
    int REQUEST_SUCCESS = 200;
    //无效的权限
    int REQUEST_TOKEN_INVALID = 40007;
    //防沉迷下线
    int CODE_ANTI_OFFLINE = 40040;
    // 防沉迷-未成年人每日充值限额
    int CODE_MINOR_CHARGE_LIMIT_UNDERAGE = 50008;
    // 当笔限额没剩余额度
    int CODE_MINOR_CHARGE_LIMIT_SINGLE = 50009;
    // 月限额没剩余额度
    int CODE_MINOR_CHARGE_LIMIT_MONTHLY = 50010;
    // 未成年人消费受限
    int CODE_MINOR_CHARGE_LIMIT = 50019;
    /***
     *  登录通信返回码
     ***/
    // 登录成功
    int LOGIN_SUCCESS = 100;
    // 登录取消
    int LOGIN_CANCEL = 101;
    // 登录未激活
    int LOGIN_CODE_UNACTIVATED = 103;
    // 登录数据参数错误
    int LOGIN_DATA_FORMAT_ERROR = 1001;
    // 实名信息参数错误
    int REALNAME_DATA_FORMAT_ERROR = 1002;
    // 静默登录数据缺失
    int SILENT_LOGIN_DATA_MISSING = 1003;
    // 手机号码非法
    int ONKEYLOGIN_MOBILE_FORMAT_ERROR = 1004;
    // 切换到手机登录
    int ONKEYLOGIN_SWITCH = 1005;
    // 验证错误
    int ONKEYLOGIN_AUTH_ERROR = 1006;
    // 实名认证取消
    int REAL_NAME_VERIFY_CANCEL = 1101;
}
