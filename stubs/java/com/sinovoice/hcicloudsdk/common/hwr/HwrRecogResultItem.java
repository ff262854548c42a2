/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): one recognised candidate.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

public class HwrRecogResultItem {
    private final String result;

    public HwrRecogResultItem(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
