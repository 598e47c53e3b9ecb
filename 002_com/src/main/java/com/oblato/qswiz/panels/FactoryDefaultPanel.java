/*
 * Asks whether the device is in its factory default state and uses the answer to choose the next
 * wizard panel and discovery mode. init puts three radio buttons in one ButtonGroup so only one
 * can be selected, preselecting the unknown choice, and getContentsPane lays them out between a
 * description and an info box. getNextPanelId reads the selection and, for a yes answer, the
 * wizard's server interface list, setting discovery and the server host on the wizard as a side
 * effect.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class implements the panel where the user confirms that the device is new.
 *
 * It provides buttons that allow the user to state whether the firebox is in
 * its factory default state.
 */
public class FactoryDefaultPanel extends AbstractTitleWizPanel {
    private JRadioButton rbtnYes, rbtnNo, rbtnUnknown;

    public FactoryDefaultPanel(QSWizard wizard) {
        super(wizard, Resource.getString("factorydefaultpanel.title"));
    }

    protected void init() {
        rbtnYes = new JRadioButton(Resource.getStringHtml("factorydefaultpanel.btn.yes"));
        rbtnNo = new JRadioButton(Resource.getStringHtml("factorydefaultpanel.btn.no"));
        rbtnUnknown = new JRadioButton(Resource.getStringHtml("factorydefaultpanel.btn.unkown"));
        ButtonGroup grp = new ButtonGroup();
        grp.add(rbtnYes);
        grp.add(rbtnNo);
        grp.add(rbtnUnknown);
        // Unknown is the default, so pressing Next without a change takes the non-yes branch in
        // getNextPanelId.
        rbtnUnknown.setSelected(true);
    }

    protected JPanel getContentsPane() {
        JPanel cp = new JPanel(new GridBagLayout());
         cp.add(new CTextArea(Resource.getString("factorydefaultpanel.descr"), this),
         new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
             new Insets(0, 0, 15, 0), 0, 0));

        cp.add(rbtnYes, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 0), 0, 0));
        cp.add(rbtnNo, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 0), 0, 0));
        cp.add(rbtnUnknown, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 0), 0, 0));
        cp.add(Box.createVerticalStrut(5), new GridBagConstraints(
            0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 0, 0));

        cp.add(new CInfoPanel(Resource.getString("factorydefaultpanel.info")),
            new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        return cp;
    }

    protected int getNextPanelId() {
        if (rbtnYes.isSelected()) {
            // For yes, the route depends on how many server interfaces the wizard reports; a null
            // or empty list sets error code 1 and returns 23.
            Vector iflist = wizard.getServerInterface();
            if (iflist != null && iflist.size() != 0) {
                if (iflist.size() == 1) {
                    wizard.setDiscoverAllDevices(true);
                    // An element may be an InetAddress or a NetworkInterface; for the latter the
                    // IPv4 address is looked up through QSWizard before it becomes the server
                    // host.
                    InetAddress serverHost = iflist.elementAt(0) instanceof InetAddress ? (InetAddress) iflist.elementAt(0) : QSWizard.getIPv4InetAddress((NetworkInterface)iflist.elementAt(0));
                    wizard.setServerHost(serverHost);
                    return 9;
                } else {
                    // With several interfaces no host is chosen here, but discovery of all devices
                    // is still turned on.
                    wizard.setDiscoverAllDevices(true);
                    return 5;
                }
            } else {
                wizard.setErrorCode(1);
                return 23;
            }
        } else {
            // No and unknown are handled the same way: discovery of all devices is turned off.
            wizard.setDiscoverAllDevices(false);
            return 3;
        }
    }

    protected boolean verifyPanel(boolean showError) {
        return true;
    }

    protected void panelShown() {
        btnNext.requestFocusInWindow();
        // verifyPanel returns true in every case, so Next is enabled whenever this panel is shown.
        actionNext.setEnabled(verifyPanel(false));
    }
}
