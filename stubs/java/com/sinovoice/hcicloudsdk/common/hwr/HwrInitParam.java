/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): the handwriting init parameters,
 * joined into a "key=value,..." config.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.LinkedHashMap;
import java.util.Map;

public class HwrInitParam {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public String getStringConfig() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
