package com.oblato.uiutil;

/**
 * Combo box item holding a table row index and an optional delegate object.
 */
public class ComboItem {
    /**
     * Both fields are final, so an item never changes after construction.
     */
    private final Object delegate;
    private final int index;

    /**
     * Creates an item with no delegate, so getDelegate() returns null.
     */
    public ComboItem(int i) {
        this(i, null);
    }

    public ComboItem(int i, Object d) {
        this.index=i;
        this.delegate=d;
    }

    public Object getDelegate() { return delegate; }

    public int getIndex() {
        return index;
    }
}
