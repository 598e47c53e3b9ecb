package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * ActionButtonPanel panel includes a list of buttons, and its listener is
 * provided by default, which is this class itself. The default listener is used when
 * corresponding action listener is not provided in the list. 
 */
public class ActionButtonPanel extends JPanel implements ActionListener {
    /**
     * Tracks only the JButtons taken from column 0. Other components are laid out but never
     * enabled, disabled or returned.
     */
    private ArrayList buttons = new ArrayList();

    /**
     * Any failure while building is printed, and the panel may be left partly filled.
     */
    public ActionButtonPanel(Object[][] buttonList, boolean vertical) {
        try {
            createContents(buttonList, vertical);
        } catch (Throwable t) {
            System.out.println(t);
        }
    }

    /**
     * Default implementation of ActionListener.
     * It does nothing, and the users should use their own ActionListener in the list.
     */
    public void actionPerformed(ActionEvent evt) {
    }

    /**
     * List of buttons and its listeners.
     * If the button is already created, put that into 1st column (zorder 0).
     * For internal default listener, set the command in 2nd column.
     * For button icon, put the image name in 3rd column.
     * For button tooltip, put a string information in 4th column.
     * For external listener, put that into 5th column.
     * @param buttonList
     * @param vertical
     */
    private void createContents(Object[][] buttonList, boolean vertical) {
        // With a null or empty list, no layout is set and no buttons are tracked.
        if (buttonList == null || buttonList.length == 0) {
            return;
        }
        GridBagLayout grid = new GridBagLayout();
        this.setLayout(grid);
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 0;
        g.gridwidth = 1;
        g.gridheight = 1;
        g.weightx = 0.0;
        g.weighty = 0.0;
        g.anchor = GridBagConstraints.NORTHWEST;
        g.fill = GridBagConstraints.BOTH;
        g.insets = new Insets(0, 0, 0, 0);
        g.ipadx = 0;
        g.ipady = 0;

        buttons = new ArrayList();
        Component widget = null;
        JButton button = null;
        for (int i = 0; i < buttonList.length; i++) {
            // Only JButton or null entries get a command, icon, tooltip and listener. Any other
            // component is just placed.
            if (buttonList[i][0] == null || buttonList[i][0] instanceof JButton) {
                button = (JButton) buttonList[i][0];

                if (button == null) {
                    button = new JButton();
                }
                widget = button;
                buttons.add(button);

                // The existing label decides whether the command string is used as fallback text.
                String label = button.getText();

                if (buttonList[i][1] != null) {
                    button.setActionCommand(buttonList[i][1].toString());
                }

                if (buttonList[i][2] != null) {

                    ImageIcon imgIcon = WGImageFactory.getInstance().getImage(buttonList[i][2].toString());
                    // A found icon replaces text. If the icon is missing, the command is shown
                    // only when the button has no label.
                    if (imgIcon != null) {
                        button.setIcon(imgIcon);
                    } else {
                        if (label == null || label.length() == 0) {
                            if (buttonList[i][1] != null) {
                                button.setText(buttonList[i][1].toString());
                            }
                        }
                    }
                } else {
                    if (label == null || label.length() == 0) {
                        if (buttonList[i][1] != null) {
                            button.setText(buttonList[i][1].toString());
                            button.setHorizontalAlignment(SwingConstants.CENTER);
                        }
                    }
                }

                // Column 3 must hold a String.
                if (buttonList[i][3] != null)
                    button.setToolTipText((String) buttonList[i][3]);
                // Every row needs at least 4 columns. A 4-column row, or a null 5th column, falls
                // back to this panel's empty listener.
                if (buttonList[i].length != 4) {
                    if (buttonList[i][4] != null) {
                        button.addActionListener((ActionListener) buttonList[i][4]);
                    } else {
                        button.addActionListener(this);
                    }
                } else {
                    button.addActionListener(this);
                }
            } else {
                widget = (Component) buttonList[i][0];
            }

            // The index grows before placing, so the first widget lands at 1. Each widget gets a
            // 5-pixel gap after it.
            if (vertical) {
                g.gridy++;
                g.insets = new Insets(0, 0, 5, 0);
            } else {
                g.gridx++;
                g.insets = new Insets(0, 0, 0, 5);
            }
            grid.setConstraints(widget, g);
            this.add(widget);
        }

        // This trailing strut takes all extra space (weight 1.0), which keeps the buttons packed
        // at the top or left.
        widget = Box.createVerticalStrut(5);
        if (vertical) {
            g.gridy++;
            g.weightx = 0;
            g.weighty = 1.0;
        } else {
            g.gridx++;
            g.weightx = 1.0;
            g.weighty = 0;
        }
        grid.setConstraints(widget, g);
        this.add(widget);

    }

    /**
     * @see java.awt.Component#setEnabled(boolean)
     */
    public void setEnabled(boolean fEnable) {
        // Only the tracked buttons change. The panel's own enabled state is left untouched.
        Iterator iter = this.buttons.iterator();
        JButton button = null;
        while (iter.hasNext()) {
            button = (JButton) iter.next();
            button.setEnabled(fEnable);
        }
    }

    public JButton[] getButtons() {
        // Returns a new array each call, in list order.
        return (JButton[]) buttons.toArray(new JButton[0]);
    }
}
