/*
 * Reads the account state kept in the shared preferences file and chooses the active master from
 * the stored login-data JSON. getCurrentMaster parses the stored LoginData on each call and
 * returns the entry marked used. If no entry is marked, it falls back to the first entry and saves
 * that choice through setCurrentMasterId. setCurrentMasterId rewrites the used flags, stores the
 * updated JSON and writes the master id and app id through AccountManager. The remaining getters
 * read straight through SharedPreferencesUtil.
 */
package com.lanvara.sdk;

import android.text.TextUtils;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.bean.data.MasterDetail;
import com.lanvara.jssdk.StpSDK;
import com.lanvara.sdk.account.AccountManager;
import com.lanvara.sdk.account.bean.LoginData;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 账号工具类
*/
public class AccountUtil {

    public static String getAppId() {
       return SharedPreferencesUtil.getAppId();
    }

    /**
     * Returns null when there is no login data or the master list is null or empty. For [A unused,
     * B used] it returns B; for [A, B] both unused it returns A and records A as used in storage.
     */
    public static MasterDetail getCurrentMaster() {
        LoginData loginData = getLoginData();
        if (loginData == null)
            return null;
        List<MasterDetail> masterList = loginData.getMasters();
        if (masterList == null || masterList.isEmpty())
            return null;
        // The loop runs over a copy of the parsed list, so the list held by loginData is not
        // iterated directly.
        List<MasterDetail> masters = new ArrayList<>();
        masters.addAll(masterList);
        for (MasterDetail master : masters) {
            if (master.isUsed())
                return master;
        }
        // setCurrentMasterId parses its own copy of the login data from storage, so the object
        // returned here still reports isUsed() as false even though the saved copy now marks it
        // used.
        MasterDetail master = masterList.get(0);
        setCurrentMasterId(master.getId());
        return master;
    }

    public static String getCurrentMasterId() {
        MasterDetail master = getCurrentMaster();
        if (master == null)
            return null;
        else
            return master.getId();
    }

    public static String getDeviceType() {
        return SharedPreferencesUtil.getDeviceType();
    }

    /**
     * Parses the stored JSON again on every call, so changes to the returned object are not saved
     * unless it is passed back to AccountManager.setLoginData. A missing or empty stored value
     * gives null.
     */
    public static LoginData getLoginData() {
        String userInfo = SharedPreferencesUtil.getLogindata();
        if (TextUtils.isEmpty(userInfo))
            return null;
        return GsonUtils.getGson().fromJson(userInfo, LoginData.class);
    }

    public static String getMasterId() {
        return SharedPreferencesUtil.getMasterId();
    }

    public static String getPackageId() {
        return SharedPreferencesUtil.getPackageId();
    }

    public static String getToken() {
        return SharedPreferencesUtil.getAccountToken();
    }

    public static String getUserId() {
        return SharedPreferencesUtil.getAccountId();
    }

    /**
     * Returns without writing anything when there is no login data, masterId is empty or there are
     * no masters. Any exception, including one from obtaining the SDK context, is printed and
     * swallowed.
     */
    public static void setCurrentMasterId(String masterId) {
        try {
            LoginData loginData = getLoginData();
            if (loginData == null || TextUtils.isEmpty(masterId))
                return;
            List<MasterDetail> masterList = loginData.getMasters();
            if (masterList == null || masterList.isEmpty())
                return;
            MasterDetail currentMaster = null;
            // Null entries are skipped and left in the list. Every entry whose id equals masterId
            // is flagged used, and every other entry is cleared.
            for (MasterDetail master : masterList) {
                if (master == null)
                    continue;
                if (TextUtils.equals(masterId, master.getId())) {
                    currentMaster = master;
                    master.setUsed(true);
                } else
                    master.setUsed(false);
            }
            loginData.setMasters(masterList);
            AccountManager accountManager = new AccountManager(StpSDK.getInstance().getContext());
            accountManager.setLoginData(loginData);
            accountManager.setDeviceId(masterId);
            // If no entry matched, masterId is still stored as the master id, but the app id falls
            // back to DEFAULT_APP_ID. setAppID also writes the device type.
            accountManager.setAppID(currentMaster != null ? currentMaster.getAppId() : SDKConfig.DEFAULT_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
