/*
 * Holds a name and an int value, set in the constructor and read through getters only.
 */
package com.taldavia.gatepass14mar17.others;

public class Model {

    String name;
    int value;

    public Model(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
