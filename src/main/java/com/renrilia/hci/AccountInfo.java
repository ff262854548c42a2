/*
 * Reads the cloud account keys from an app asset into one shared instance. loadAccountInfo must
 * succeed before the getters are useful, since they return null until then.
 */
package com.renrilia.hci;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton holding the HCI cloud account read from the asset hci_account.txt (key=value lines:
 * appKey, developerKey, cloudUrl, capKey).
 */
public class AccountInfo {
    private static final String TAG = AccountInfo.class.getSimpleName();
    private static final String ACCOUNT_FILE = "hci_account.txt";
    /**
     * Created on the first getInstance call and not replaced afterwards.
     */
    private static AccountInfo instance = null;
    private String appKey;
    private String developerKey;
    private String cloudUrl;
    private String capKey;

    private AccountInfo() {
    }

    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }

        return instance;
    }

    /**
     * False when the asset is missing or lacks one of the four keys.
     */
    public boolean loadAccountInfo(Context context) {
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open(ACCOUNT_FILE);
            // Properties parses key=value lines, so a key written with nothing after the equals
            // sign loads as an empty string, not null, and counts as present.
            props.load(in);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + ACCOUNT_FILE + ": " + e);
            return false;
        }
        // All four fields are overwritten even when some keys are missing, so after a false result
        // the getters may return a partial set.
        appKey = props.getProperty("appKey");
        developerKey = props.getProperty("developerKey");
        cloudUrl = props.getProperty("cloudUrl");
        capKey = props.getProperty("capKey");
        return appKey != null && developerKey != null && cloudUrl != null && capKey != null;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public String getCapKey() {
        return capKey;
    }
}
