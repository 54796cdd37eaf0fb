/*
 * Callback contract that hands received message text to an implementer.
 */
package com.taldavia.gatepass14mar17.Activity;

public interface SmsListener{
    public void messageReceived(String messageText);
}
