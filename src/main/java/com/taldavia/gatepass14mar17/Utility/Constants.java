/*
 * Holds the separators for key=value&key=value strings and a transaction URL that the
 * gatepass.gateway system property overrides.
 */
package com.taldavia.gatepass14mar17.Utility;

public class Constants {
    public static final String PARAMETER_EQUALS = "=";
    public static final String PARAMETER_SEP = "&";
    public static final String TRANS_URL = System.getProperty("gatepass.gateway", "https://secure.ccavenue.com/transaction/initTrans");
}
