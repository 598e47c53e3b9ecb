/*
 * Shows the wizard's closing screen for a cancelled or failed run: a fixed error headline with an
 * icon above a single reason line. Each time the panel appears, panelShown reads the wizard's
 * error code and the selected device's firmware version. From these it picks one localized
 * message, filling some messages with that version, the current firmware version for the
 * configured model family, or the current XTM version. The reason label is created in init and
 * reused, so its text is replaced on every showing.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CancelErrorPanel extends AbstractImageWizPanel {
    /**
     * Reason text; created in init and rewritten by panelShown each time the panel appears.
     */
    private JLabel lblReason;
    /**
     * Headline label; it is created only in getContentsPane, so it is null until the contents are
     * built, and error code 0 gives it focus.
     */
    private JLabel lblCancel;

    public CancelErrorPanel(final QSWizard qswizard) {
        super(qswizard);
    }

    protected void init() {
        // Created here rather than in getContentsPane, because getContentsPane adds it to the
        // layout and needs it to exist already.
        lblReason = new JLabel();
    }

    protected JPanel getContentsPane() {
        final JPanel panel = new JPanel(new GridBagLayout());

        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));
        lblCancel = new JLabelAA("<html><font size=\"4\"><b>" + Resource.getString("cancelerrorpanel.title.1") + "<br>" + Resource.getString("cancelerrorpanel.title.2") + "<b></font></html>");
        lblCancel.setIcon(new ImageIcon(QSWizard.getImage("Error.png")));

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the headline and the reason each
        // span the whole row; the strut in row 6 takes the vertical weight and pushes both to the
        // top.
        panel.add(lblCancel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        panel.add(lblReason, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    protected int getPreviousPanelId() {
        // Back goes to the panel id the wizard recorded as previous rather than to a fixed panel.
        return wizard.getPreviousPanelId();
    }

    protected int getNextPanelId() {
        // The next panel id is fixed and does not depend on the error code.
        return 42;
    }

    protected boolean verifyPanel(boolean bool) {
        return true;
    }

    protected void panelShown() {
        try {
            // Back is enabled here first, and the switch below disables it again only for error
            // codes 3, 4, 5 and 7.
            actionBack.setEnabled(true);
            // Next gets the finish label but is left disabled on this panel.
            actionNext.putValue(Action.NAME, Resource.getString("cancelerrorpanel.finished"));

            actionNext.setEnabled(false);

            final Object fb = wizard.getSelectedFb();
            // version stays empty when the selected device is neither appliance type; instanceof
            // is also false when getSelectedFb returns null.
            String version = "", modelFamily = wizard.appConfig.modelFamily;

            if (fb instanceof DApplianceInfo) {
                version = ((DApplianceInfo)fb).applVersion;
            } else
            if (fb instanceof DEdgeApplianceInfo) {
                version = ((DEdgeApplianceInfo)fb).version;
            }
            // Codes 0 to 16 each choose a message key, and any other code falls to the generic
            // message. Extra arguments fill the key's placeholders; for example, code 10 passes
            // the device version and then the family's current firmware version twice.
            switch (wizard.getErrorCode()) {
                case 0:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.cancel"));
                    lblCancel.requestFocus();

                    break;

                case 1:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.noinf"));

                    break;

                case 2:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.nodevice"));

                    break;

                case 3:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.0"));
                    actionBack.setEnabled(false);

                    break;

                case 4:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.1"));
                    actionBack.setEnabled(false);

                    break;

                case 5:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.2"));
                    actionBack.setEnabled(false);

                    break;

                case 6:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.invalidlic"));

                    break;

                case 7:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.deploycancelled"));
                    actionBack.setEnabled(false);

                    break;

                case 8:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.snmismatch"));

                    break;

                case 9:
                    // A version of exactly "0.0" selects the message that shows no version; any
                    // other value is passed twice to the second message.
                    if ("0.0".equals(version)) {
                        lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.1"));
                    } else {
                        lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.2", version, version));
                    }

                    break;

                case 10:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.upgrade", version, QSWizard.getCurrentFwVersionByFamilyType(modelFamily), QSWizard.getCurrentFwVersionByFamilyType(modelFamily)));

                    break;

                case 11:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.noimage.1", QSWizard.getCurrentFwVersionByFamilyType(modelFamily), QSWizard.getCurrentFwVersionByFamilyType(modelFamily), WSMVersion.getCurrentXTMVersion()));

                    break;

                case 12:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.nocontact"));

                    break;

                case 13:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupporteddevice", QSWizard.getCurrentFwVersionByFamilyType(modelFamily)));

                    break;

                case 14:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.sysb.2", version, QSWizard.getCurrentFwVersionByFamilyType(modelFamily)));

                    break;

                case 15:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedXtmVersion", version, WSMVersion.getCurrentXTMVersion()));

                    break;

               case 16:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.specialnoimage", QSWizard.SPECIAL_VERSION, QSWizard.SPECIAL_VERSION));

                    break;

               default:
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.other"));

                    break;
            }

        } catch (Exception e) {
            // Any exception while filling the text is only logged, so the reason label and the
            // buttons stay as far as they had been set.
            WizLogger.printStackTrace(e);
        }
    }
}
