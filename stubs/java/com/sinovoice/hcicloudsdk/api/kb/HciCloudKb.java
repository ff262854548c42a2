/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): the keyboard (KB) capability init.
 * It accepts "kb." capability keys once the system init has run.
 */
package com.sinovoice.hcicloudsdk.api.kb;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.HciErrorCode;

public class HciCloudKb {

    /**
     * config: "initCapKeys=key1;key2,...".
     */
    public static int hciKbInit(String config) {
        if (!HciCloudSys.isInited()) {
            return HciErrorCode.HCI_ERR_NOT_INIT;
        }
        String keys = HciCloudSys.getParam(config, "initCapKeys");
        if (keys == null) {
            return HciErrorCode.HCI_ERR_CAPKEY_NOT_FOUND;
        }
        for (String key : keys.split(";")) {
            if (!key.startsWith("kb.")) {
                return HciErrorCode.HCI_ERR_CAPKEY_NOT_FOUND;
            }
        }
        return HciErrorCode.HCI_ERR_NONE;
    }
}
