/*
 * Declares an empty type with no fields or methods.
 */
package com.taldavia.gatepass14mar17.Pojo;

public class Countries {
}
