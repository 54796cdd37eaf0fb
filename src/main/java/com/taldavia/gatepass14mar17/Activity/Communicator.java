package com.taldavia.gatepass14mar17.Activity;

//---- Implements on Callback ----//
public interface Communicator {

    //---- Method to respond ----//
    public void respond(String data);
    /**
     * Reports an item the user picked, as plain text.
     */
    public void actionSelected(String item);

}
