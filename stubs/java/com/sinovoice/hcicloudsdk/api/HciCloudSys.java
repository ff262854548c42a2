/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): the system init. It checks the
 * account config ("key=value,..." with appKey, developerKey, cloudUrl) and records that the SDK
 * is up. Nothing is sent anywhere.
 */
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

import com.sinovoice.hcicloudsdk.common.HciErrorCode;

public class HciCloudSys {
    private static boolean inited = false;

    /**
     * Initialising again with a valid config is allowed and returns 0.
     */
    public static int hciInit(String config, Context context) {
        if (context == null || isEmpty(getParam(config, "appKey")) || isEmpty(getParam(config, "developerKey"))
                || isEmpty(getParam(config, "cloudUrl"))) {
            return HciErrorCode.HCI_ERR_CONFIG_INVALID;
        }
        inited = true;
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * The trimmed value of key in a "key=value,key=value" config, or null.
     */
    public static String getParam(String config, String key) {
        if (config == null) {
            return null;
        }
        for (String item : config.split(",")) {
            int eq = item.indexOf('=');
            if (eq > 0 && item.substring(0, eq).trim().equals(key)) {
                return item.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
