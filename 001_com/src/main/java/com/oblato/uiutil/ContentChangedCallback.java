package com.oblato.uiutil;

/**
 * Mechanism for one-way callbacks from component back to container
 * so that container can track changes, validate entry, etc.
 */
public interface ContentChangedCallback
{
    /**
     * The values are bit flags, so one validity flag and one change flag can be ORed together,
     * e.g. VALID | CHANGED = 0x0005.
     */
    public static final int NOT_INDICATED = 0x0000;

    // Will all of the content of all of the fields
    // in a component be currently valid?
    public static final int VALID = 0x0001;
    public static final int INVALID = 0x0002;

    // Have the contents of one or more of the fields
    // in a component changed?
    public static final int CHANGED = 0x0004;
    public static final int UNCHANGED = 0x0008;

    public void notifyContentChanged(Object source, int isValid);
}
