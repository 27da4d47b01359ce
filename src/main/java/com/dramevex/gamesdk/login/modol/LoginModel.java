/*
 * Stores previously logged-in accounts as one JSON string in shared storage under
 * HISTORY_USER_ACCOUNT, shaped as an object whose HISTORY_USER_ACCOUNT array holds entries with
 * account_name, token and uid. saveHistoricalAccount is the write path: checkJsonAccount decides
 * whether the username is already listed, then saveHadAccount moves that entry to the front or
 * saveNewAccount prepends a new one and trims the list. Every write rebuilds the array and saves
 * the whole string again, and readers parse it fresh each time. The class also keeps two static
 * login switches, agreement status and real-name switch.
 */
package com.dramevex.gamesdk.login.modol;

import android.content.Context;

import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.login.RealnameTask;
import com.dramevex.gamesdk.login.bean.UserData;
import com.dramevex.gamesdk.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
    private static int agreementStatus = 1;//1-同意用户协议和隐私政策 2-不同意

    // 账号记录的key
    public static final String TOKEN = "token";
    public static final String UID = "uid";

    public static final String HISTORY_USER_ACCOUNT = "HISTORY_USER_ACCOUNT";
    public static final String ACCOUNT_NAME = "account_name";

    private static int realnameSwitch = RealnameTask.OPEN;


    /**
     * Recomputes the status from the config on every call, so a value given to setAgreementStatus
     * is overwritten by the next read.
     */
    public static int getAgreementStatus() {
            if (ConfigInfo.getConfigInfo().isCheckedAgreement()) {
                agreementStatus = 1;
            } else {
                agreementStatus = 2;
            }
        return agreementStatus;
    }

    public static void setAgreementStatus(int agreementStatus) {
        LoginModel.agreementStatus = agreementStatus;
    }

    public static int getRealnameSwitch() {
        return realnameSwitch;
    }

    public static void setRealnameSwitch(int realnameSwitch) {
        LoginModel.realnameSwitch = realnameSwitch;
    }

    /**
     * 判断是否存在历史账号
     */
    public static boolean isHasHistoryAccount(Context context) {
        String hisAccount = getHisAccount(context);
        // An empty stored string means no history; a string that is not valid JSON also ends in
        // false through the catch.
        if (hisAccount.equals("") || hisAccount == null) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(hisAccount);
            // isNull is true both when the key is missing and when it holds JSON null.
            if (jo.isNull(HISTORY_USER_ACCOUNT)) {
                return false;
            }
            JSONArray ja = jo.getJSONArray(HISTORY_USER_ACCOUNT);
            if (ja.length() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (JSONException E) {
            E.printStackTrace();
            return false;
        }
    }

    /**
     * 获取已经登录的用户列表
     */
    public static String getHisAccount(Context context) {
        return SPUtils.getString(context, HISTORY_USER_ACCOUNT);
    }

    // 保存历史账号
    public static void saveHisAccount(Context context, String string) {
        SPUtils.put(context, HISTORY_USER_ACCOUNT, string);
    }

    /**
     * 保存历史账号 data -> String
     */
    public static void saveHistoricalAccount(Context context, UserData userData) {
        // With an empty stored string, checkJsonAccount returns false, saveNewAccount then fails
        // to parse it, and the catch falls back to creating a one-entry list.
        String str = getHisAccount(context);

        try {
            if (checkJsonAccount(str, userData)) {
                //已经存在相同的账号 ---- 需要做的是将已有账号移动到最前面
                saveHadAccount(context, str, userData);
            } else {
                //列表中不存在，只保存前4个。
                saveNewAccount(context, str, userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            saveNewAccount(context, userData);
        }
    }

    public static boolean checkJsonAccount(String hisAccountStr, UserData userData) {
        try {
            JSONObject jo = new JSONObject(hisAccountStr);
            if (jo.isNull(HISTORY_USER_ACCOUNT)) {
                return false;
            }
            JSONArray accounts = jo.getJSONArray(HISTORY_USER_ACCOUNT);
            if (accounts.length() <= 0) {
                return false;
            }
            // Returns true at the first entry whose account_name equals the username, the key
            // saveHadAccount matches on. An entry with no account_name ends the search with false,
            // even if a later entry would match.
            for (int k = 0; k < accounts.length(); k++) {
                if (accounts.getJSONObject(k).isNull(ACCOUNT_NAME)) {
                    return false;
                }
                String accountKey = accounts.getJSONObject(k).getString(ACCOUNT_NAME);
                if (userData.getUsername().equals(accountKey)) {
                    return true;
                }
            }
            return false;

        } catch (Exception E) {
            E.printStackTrace();
            return false;
        }

    }


    /**
     * 处理接口 当本地账号列表已存在当前登录的账号，需要调整列表
     *
     * @throws JSONException
     */
    public static void saveHadAccount(Context context, String hisAccount, UserData userData) throws JSONException {
        JSONObject job = new JSONObject(hisAccount);

        JSONArray oldJsonArray = job.getJSONArray(HISTORY_USER_ACCOUNT);
        JSONArray newJsonArray = new JSONArray();
        // Slot 0 is reserved for the matched account, so the other entries start at index 1 and
        // keep their relative order.
        int newCount = 1;
        for (int i = 0; i < oldJsonArray.length(); i++) {
            // An entry without account_name throws here with nothing saved; the catch in
            // saveHistoricalAccount then replaces the whole history with a one-entry list.
            String key = oldJsonArray.getJSONObject(i).getString(ACCOUNT_NAME);
            if (userData.getUsername().equals(key)) {
                // Refreshes the token and uid on the matched entry and puts it first; e.g. stored
                // [A, B, C] with login B becomes [B, A, C]. This runs only after checkJsonAccount
                // found a match, so slot 0 gets filled.
                newJsonArray.put(0,
                        oldJsonArray.getJSONObject(i)
                                .put(ACCOUNT_NAME, userData.getUsername())
                                .put(TOKEN, userData.getAuthToken())
                                .put(UID, userData.getUid()));

            } else {
                newJsonArray.put(newCount, oldJsonArray.getJSONObject(i));
                newCount++;
            }
        }

        job.put(HISTORY_USER_ACCOUNT, newJsonArray);

        saveHisAccount(context, job.toString());
    }

    /**
     * 保存新账号到列表最前面，最多保留4个旧账号
     *
     * @throws JSONException
     */
    public static void saveNewAccount(Context context, String hisAccount, UserData userData) throws JSONException {
        JSONObject job = new JSONObject(hisAccount);
        // getJSONArray throws if the key is missing, which saveHistoricalAccount answers by
        // starting a fresh list.
        JSONArray oldJsonArray = job.getJSONArray(HISTORY_USER_ACCOUNT);

        JSONArray newJsonArray = new JSONArray();
        JSONObject newDesJos = new JSONObject();
        newDesJos.put(ACCOUNT_NAME, userData.getUsername());
        newDesJos.put(TOKEN, userData.getAuthToken());
        newDesJos.put(UID, userData.getUid());
        newJsonArray.put(newDesJos);

        // Keeps at most four old entries after the new one, so the list tops out at five: 3 old
        // entries give 4, while 6 old entries give the new one plus the first 4.
        if (oldJsonArray.length() < 5) {
            for (int i = 0; i < oldJsonArray.length(); i++) {
                newJsonArray.put(oldJsonArray.getJSONObject(i));
            }

        } else {
            for (int i = 0; i < 4; i++) {
                newJsonArray.put(oldJsonArray.getJSONObject(i));
            }
        }

        job.put(HISTORY_USER_ACCOUNT, newJsonArray);

        saveHisAccount(context, job.toString());
    }

    /**
     * 如果没有账号就直接创建历史账号
     */
    public static void saveNewAccount(Context context, UserData userData) {
        // Builds the list from scratch, discarding whatever string was stored before.
        try {
            JSONObject mainJos = new JSONObject();
            JSONArray arrayJos = new JSONArray();

            JSONObject destJos = new JSONObject();
            destJos.put(ACCOUNT_NAME, userData.getUsername());
            destJos.put(TOKEN, userData.getAuthToken());
            destJos.put(UID, userData.getUid());

            arrayJos.put(destJos);

            mainJos.put(HISTORY_USER_ACCOUNT, arrayJos);

            saveHisAccount(context, mainJos.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取历史账号数据
     */
    public static JSONArray readHisAccount(Context context) throws JSONException {
        // Throws JSONException when nothing valid is stored, for example an empty string;
        // haveHisAccount can be checked first to avoid it.
        String hisStr = getHisAccount(context);
        JSONObject jo = new JSONObject(hisStr);
        return jo.getJSONArray(HISTORY_USER_ACCOUNT);
    }

    /**
     * 是否存在历史账号
     */
    public static boolean haveHisAccount(Context context) {
        // Same checks as isHasHistoryAccount: false for an empty string, invalid JSON, a missing
        // or null key, or an empty array.
        String hisAccount = getHisAccount(context);
        if (hisAccount.equals("") || hisAccount == null) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(hisAccount);
            if (jo.isNull(HISTORY_USER_ACCOUNT)) {
                return false;
            }
            JSONArray ja = jo.getJSONArray(HISTORY_USER_ACCOUNT);
            if (ja.length() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (JSONException E) {
            E.printStackTrace();
            return false;
        }

    }

    /**
     * 删除历史账号
     */
    public static void removeHisAccount(Context context, String name) {
        String str = getHisAccount(context);
        try {
            JSONObject jo = new JSONObject(str);

            JSONArray ja = jo.getJSONArray(HISTORY_USER_ACCOUNT);
            JSONArray ja2 = new JSONArray();
            for (int i = 0; i < ja.length(); i++) {
                // Drops every entry whose account_name equals name, not just the first; an entry
                // without account_name throws and leaves the stored list unchanged.
                if (!name.equals(ja.getJSONObject(i).getString(ACCOUNT_NAME))) {
                    ja2.put(ja.getJSONObject(i));
                }
            }
            // The filtered array replaces the old one and the whole object is saved, so other keys
            // in the stored object are kept.
            jo.put(HISTORY_USER_ACCOUNT, ja2);
            saveHisAccount(context, jo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
