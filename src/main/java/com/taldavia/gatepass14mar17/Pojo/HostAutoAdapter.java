/*
 * Declares an empty public class with no fields or methods.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class HostAutoAdapter {
}
