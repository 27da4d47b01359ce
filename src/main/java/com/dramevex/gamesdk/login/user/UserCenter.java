/*
 * Holds the signed-in account for the process as one lazily created shared instance.
 * updateUserInfo marks the session as logged in and copies the name, token, uid and guest time out
 * of a UserData. It also stores the account through LoginModel, and clearUserInfo resets part of
 * that state on logout. Name, token, uid and guest time come from cached copies. Age, activation
 * and real-name status are read through the stored UserData, so updateUserInfo has to run before
 * them.
 */
package com.dramevex.gamesdk.login.user;

import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.login.modol.LoginModel;
import com.dramevex.gamesdk.utils.CharUtils;

/**
 * @Description 用户管理类
 */
public class UserCenter {

    private static UserCenter sUserCenter;

    /**
     * Account record from the last updateUserInfo; null before any login and after clearUserInfo.
     */
    private UserData mUserData;
    private String userName; //用户名
    private String authToken; // token
    private String uid;
    private boolean isLogined = false; // 标记本次登陆中是否成功登陆过
    private boolean isRealName = false;
    private boolean isUnderAge;//是否标记为未成年

    private boolean isAvaiable;

    private int age = 0;
    private int unRegisterTimeLeft = 0;


    public static UserCenter getInstance() {
        if (sUserCenter == null) {
            sUserCenter = new UserCenter();
        }
        return sUserCenter;
    }

    /**
     * Sets isLogined before copying fields, so isLogined() becomes true here only if the new data
     * carries a non-empty token. The account is then saved with UserManager's main activity as
     * context.
     */
    public void updateUserInfo(UserData info) {
        mUserData = info;
        isLogined = true;
        userName = mUserData.getUsername();
        authToken = mUserData.getAuthToken();
        uid = mUserData.getUid();
        unRegisterTimeLeft = mUserData.getUnRegisterTimeLeft();
        LoginModel.saveNewAccount(UserManager.getInstance().getMainActivity(), info);
    }

    /**
     * 返回sdk内是否登陆过
     */
    public boolean isLogined() {
        // Both conditions must hold: after clearUserInfo the flag is false, and a login whose
        // token is empty also counts as not logged in.
        return isLogined && !CharUtils.isEmpty(authToken);
    }


    /**
     * 玩家是否需要进行激活码验证
     * 字段activeCodeAllow为false时，需要进行激活码验证；字段activeCodeAllow等于true时，无需进行激活码验证；
     */
    public boolean isNeedActiviation() {
        return !mUserData.isActiveCodeAllow();
    }

    /**
     * 是否已实名认证，没有用户信息时返回false
     */
    public boolean isRealName() {
        if (mUserData != null) {
            return mUserData.isRealName();
        }
        return false;
    }

    /**
     * Only true is written into mUserData; passing false changes the local flag but leaves the
     * stored record as it was.
     */
    public void setRealName(boolean isRealName) {
        this.isRealName = isRealName;
        if (isRealName) {
            mUserData.setRealName(true);
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads uAge from the stored UserData, not the age field that setAge writes.
     */
    public int getAge() {
        return mUserData.getuAge();
    }

    public void setAge(int age) {
        this.age = age;
    }

    public UserData getUserData() {
        return mUserData;
    }

    /**
     * 游客用户在无需注册剩余时间
     */
    public int getUnRegisterTimeLeft() {
        return unRegisterTimeLeft;
    }

    /**
     * 清除账户信息,退出时调用
     */
    public void clearUserInfo() {
        // uid and unRegisterTimeLeft are not reset here, so getUid and getUnRegisterTimeLeft keep
        // their last values after logout.
        isLogined = false;
        mUserData = null;
        userName = null;
        authToken = null;
    }

}
