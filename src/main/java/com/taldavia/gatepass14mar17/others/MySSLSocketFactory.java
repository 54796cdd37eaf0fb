/*
 * Declares a public class with no fields or methods.
 */
package com.taldavia.gatepass14mar17.others;

public class MySSLSocketFactory {
}
