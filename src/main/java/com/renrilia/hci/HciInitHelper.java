package com.renrilia.hci;

import android.content.Context;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;

/**
 * Lazily created singleton that initialises the HCI cloud SDK with the loaded account.
 */
public class HciInitHelper {
    private static HciInitHelper instance = null;

    private HciInitHelper() {
    }

    public static HciInitHelper getInstance() {
        if (instance == null) {
            instance = new HciInitHelper();
        }

        return instance;
    }

    /**
     * AccountInfo must be loaded first. Returns the SDK's code, 0 on success.
     */
    public int init(Context context) {
        AccountInfo account = AccountInfo.getInstance();
        // Without a prior load the getters return null, and the concatenation writes the text
        // "null" into the config.
        String config = "appKey=" + account.getAppKey() + ",developerKey=" + account.getDeveloperKey()
                + ",cloudUrl=" + account.getCloudUrl();
        return HciCloudSys.hciInit(config, context);
    }
}
