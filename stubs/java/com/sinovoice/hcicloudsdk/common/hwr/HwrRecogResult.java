/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): the candidates of one recognition,
 * best first.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {
    private final ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return items;
    }
}
