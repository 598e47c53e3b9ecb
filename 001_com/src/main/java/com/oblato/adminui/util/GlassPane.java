/*
 * Covers a window so that its controls ignore input. mount builds a pane and installs it as the
 * glass pane of the window's root pane. While the pane is shown it swallows mouse and key events
 * and pulls focus to itself, and hiding it gives the window back.
 */
package com.oblato.adminui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Glass pane that locks a window while a SwingWorker job runs: while visible it takes the
 * mouse and key input of the window it is mounted on.
 */
public class GlassPane extends JComponent {

    /**
     * Mounts a new glass pane on the root pane that holds the component.
     * @param aComponent a component of the window to lock
     * @param waitCursor true shows the wait cursor over the locked window
     * @return the mounted glass pane, or null when the component is in no root pane
     */
    public static GlassPane mount(Component aComponent, boolean waitCursor) {
        // A null component and a component placed in no window both yield null, so callers must
        // check before showing the pane.
        JRootPane rootPane = (aComponent == null) ? null : SwingUtilities.getRootPane(aComponent);
        if (rootPane == null) {
            return null;
        }
        GlassPane glassPane = new GlassPane();
        if (waitCursor) {
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        // This replaces whatever glass pane the root pane held before.
        rootPane.setGlassPane(glassPane);
        return glassPane;
    }

    protected GlassPane() {
        // the listeners consume the input, so it does not reach the components below
        addMouseListener(new MouseAdapter() { });
        addMouseMotionListener(new MouseAdapter() { });
        addKeyListener(new KeyAdapter() { });
        // Without this, Tab and Shift+Tab would still move focus to the components underneath.
        setFocusTraversalKeysEnabled(false);
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Taking focus makes key events reach this pane's empty key listener instead of the
            // field that had focus.
            requestFocusInWindow();
        }
    }
}
