/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): a recognition config, kept as its
 * "key=value,..." string.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

public class HwrConfig {
    private String config = "";

    public void parseStringConfig(String config) {
        this.config = config;
    }

    public String getStringConfig() {
        return config;
    }
}
