/*
 * Passes key presses to the pane given at construction. The adapter holds no other state.
 */
package com.oblato.vpm.ui.proxy;

import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;

/**
 * Forwards the key event of lstEntries to SimpleViewPatternRulesPane.lstEntries_keyPressed.
 */
class SimpleViewPatternRulesPane_lstEntries_keyAdapter extends KeyAdapter
{
    SimpleViewPatternRulesPane adaptee;

    SimpleViewPatternRulesPane_lstEntries_keyAdapter(SimpleViewPatternRulesPane adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Only this KeyAdapter method is overridden. Typed and released keys are dropped by the empty
     * bodies KeyAdapter inherits.
     */
    public void keyPressed(KeyEvent e)
    {
        adaptee.lstEntries_keyPressed(e);
    }
}
