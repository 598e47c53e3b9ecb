/*
 * IOException subtype carrying only a message, so existing IOException handlers also catch it.
 */
package com.oblato.util.comm.cmm;

import java.io.IOException;

public class OutOfSyncException extends IOException {
    public OutOfSyncException(String message) {
        super(message);
    }
}
