/*
 * Stand-in for the HCI cloud SDK (com.sinovoice.hcicloudsdk): a session handle. The stand-in's
 * HciCloudHwr keeps the open sessions itself.
 */
package com.sinovoice.hcicloudsdk.common;

public class Session {
}
