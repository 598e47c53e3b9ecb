/*
 * Single-method listener through which MessangerEvent notifications are delivered.
 */
package com.oblato.util.comm.cmm;

public interface MessangerCallback {
    public void callback(MessangerEvent event);
}
