/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): the return codes of the stand-in's
 * calls. 0 is success.
 */
package com.sinovoice.hcicloudsdk.common;

public class HciErrorCode {
    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_CONFIG_INVALID = 1;
    public static final int HCI_ERR_NOT_INIT = 2;
    public static final int HCI_ERR_CAPKEY_NOT_FOUND = 3;
    public static final int HCI_ERR_SESSION_INVALID = 4;
    public static final int HCI_ERR_PARAM_INVALID = 5;
}
