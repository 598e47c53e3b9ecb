/*
 * Event carrying an integer type code and an optional user object, with the EventObject source
 * identifying the sender. The two-argument constructor passes null as the user object, and
 * toString prints the type and the user object.
 */
package com.oblato.util.comm.cmm;

import java.util.EventObject;

public class MessangerEvent extends EventObject {
    public static int NOTIFY_START = 1;
    public static int NOTIFY_END = 2;
    public static int UPLOADING_FILE_PERCENT = 3;

    private int type;
    private Object userObj;

    public MessangerEvent(Object source, int type) {
        this(source, type, null);
    }

    public MessangerEvent(Object source, int type, Object userObj) {
        super(source);
        this.type = type;
        this.userObj = userObj;
    }

    public int getType() {
        return type;
    }

    public Object getUserObject() {
        return userObj;
    }

    public String toString() {
        return type + ", " + userObj;
    }
}
