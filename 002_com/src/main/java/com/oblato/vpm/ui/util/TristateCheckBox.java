/*
 * Keeps its own State and mirrors it onto the ButtonModel. Only SELECTED sets the model selected,
 * while DONT_CARE shows as armed and pressed but not selected.
 */
package com.oblato.vpm.ui.util;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * A check box with a third, partly-selected state (DONT_CARE), shown as a pressed box, for a tree
 * node whose children are only some of them checked.
 */
public class TristateCheckBox extends JCheckBox {

    public enum State { NOT_SELECTED, SELECTED, DONT_CARE }

    private State state = State.NOT_SELECTED;

    public TristateCheckBox() {
        this(null);
    }

    public TristateCheckBox(String text) {
        super(text);
    }

    public void setState(State state) {
        this.state = state;
        ButtonModel m = getModel();
        m.setSelected(state == State.SELECTED);
        m.setArmed(state == State.DONT_CARE);
        m.setPressed(state == State.DONT_CARE);
    }

    public State getState() {
        return state;
    }

    /**
     * Overridden so that plain boolean selection also updates state. It never produces DONT_CARE,
     * which only setState can set.
     */
    public void setSelected(boolean b) {
        setState(b ? State.SELECTED : State.NOT_SELECTED);
    }
}
