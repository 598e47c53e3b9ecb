/*
 * Callback through which a component reports a change to its content, passing its associated user
 * object and a state code.
 */
package com.oblato.logviewer.util;

public interface ContentChangedCallback {
    /**
     * Each state is a distinct bit, so codes can be OR-combined, e.g. VALID | CHANGED = 5.
     */
    public static final int NOT_INDICATED = 0x00;
    public static final int VALID = 0x01;
    public static final int INVALID = 0x02;
    public static final int CHANGED = 0x04;
    public static final int UNCHANGED = 0x08;

    /**
     * Notifies a listener that the content of this object has changed.
     * @param userObj the object that is associated with this component
     * @param state the state of the containing component (may be {@link #NOT_INDICATED}, {@link #CHANGED},
     * or {@link #UNCHANGED})
     */
    public void notifyContentChanged(Object userObj, int state);
}
