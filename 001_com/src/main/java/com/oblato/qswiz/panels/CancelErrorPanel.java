/*
 * Final wizard page that tells the user why the run stopped. panelShown reads the wizard's error
 * code and selected device, picks a localized reason string, and puts it in the label that
 * getContentsPane lays out under an error heading. The Next action is renamed and disabled. Back
 * is enabled by default and turned off for some codes. The panel to go back to comes from the
 * wizard rather than from a fixed id.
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
     * Holds the per-error reason text; it is created in init and filled in by panelShown.
     */
    private JLabel lblReason;
    /**
     * Heading label with the error icon; it is only assigned in getContentsPane, so that method
     * must have run before panelShown calls requestFocus on it.
     */
    private JLabel lblCancel;
    
    /* CONSTRUCTOR ************************************************************/
    
    public CancelErrorPanel(QSWizard wizard) {
        super(wizard);
    }
    
    /**
     * Init components
     */
    protected void init() {
        lblReason = new JLabel();
    }
    
    protected JPanel getContentsPane() {
        JPanel p = new JPanel(new GridBagLayout());
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

        // Labels
        lblCancel = new JLabelAA("<html><font size=\"4\"><b>" + Resource.getString("cancelerrorpanel.title.1")
                + "<br>" + Resource.getString("cancelerrorpanel.title.2") + "<b></font></html>");
        lblCancel.setIcon(new ImageIcon(QSWizard.getImage("Error.png")));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each label spans the rest of its
        // row; the 15-pixel bottom inset separates the heading from the reason.
        p.add(lblCancel, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        p.add(lblReason, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));

        // Glue
        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 6, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }
    
    /**
     * Keep track of this panel for back button
     */
    protected int getPreviousPanelId() {
        // Delegates to the wizard, unlike getNextPanelId, which returns a fixed id.
        return wizard.getPreviousPanelId();
    }
    
    protected int getNextPanelId() {
        return 38;
    }
    
    /**
     * Nothing to verify on this panel
     */
    protected boolean verifyPanel(boolean wantMsgBox) {
        
        return true;
    }
    
    protected void panelShown() {
        try {
            // Back is enabled first as the default; codes 3, 4, 5 and 7 below turn it off again.
            actionBack.setEnabled(true);

            // use getString(...) so the button text can be translated
            actionNext.putValue(Action.NAME, Resource.getString("cancelerrorpanel.finished"));
            // Next gets the finished caption but stays disabled when this method returns.
            actionNext.setEnabled(false);

            // The version comes from whichever device-info type is selected; for any other object,
            // including null, both instanceof tests fail and version stays the empty string.
            Object fb = wizard.getSelectedFb();
            String version = "";
            String modelFamily = wizard.appConfig.modelFamily;
            if (fb instanceof DApplianceInfo) {
                version = ((DApplianceInfo) fb).applVersion;
            } else if (fb instanceof DEdgeApplianceInfo) {
                version = ((DEdgeApplianceInfo) fb).version;
            }

            // Each code from 0 to 16 maps to one reason string, and any other value falls to the
            // generic message; only code 0 moves focus to the heading.
            switch (wizard.getErrorCode()) {
                case 0: { // user cancelled
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.cancel"));
                    lblCancel.requestFocus();
                    break;
                }
                case 1: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.noinf"));
                    break;
                }
                case 2: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.nodevice"));
                    break;
                }
                case 3: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.0"));
                    actionBack.setEnabled(false);
                    break;
                }
                case 4: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.1"));
                    actionBack.setEnabled(false);
                    break;
                }
                case 5: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unknown.2"));
                    actionBack.setEnabled(false);
                    break;
                }
                case 6: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.invalidlic"));
                    break;
                }
                case 7: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.deploycancelled"));
                    actionBack.setEnabled(false);
                    break;
                }
                case 8: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.snmismatch"));
                    break;
                }
                case 9: {
                    // Only a version of exactly "0.0" gets the first message; any other value,
                    // even an empty one, is passed twice, e.g. version "11.2" gives the arguments
                    // {"11.2", "11.2"}.
                    if ("0.0".equals(version)) {
                        lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.1"));
                    } else {
                        lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.2", new String[]{version, version}));
                    }
                    break;
                }
                case 10: {
                    // The arguments are the device's own version, then the family's current
                    // firmware version, looked up twice.
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.upgrade", new String[]{version,
                        QSWizard.getCurrentFwVersionByFamilyType(modelFamily),
                        QSWizard.getCurrentFwVersionByFamilyType(modelFamily)}));
                    break;
                }
                case 11: {
                    // No device version is used here: the family's current firmware version is
                    // passed twice, then the current XTM version from WSMVersion.
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.noimage.1",
                        new String[]{QSWizard.getCurrentFwVersionByFamilyType(modelFamily),
                            QSWizard.getCurrentFwVersionByFamilyType(modelFamily), WSMVersion.getCurrentXTMVersion()}));
                    break;
                }
                case 12: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.nocontact"));
                    break;
                }
                case 13: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupporteddevice", new String[]{QSWizard.getCurrentFwVersionByFamilyType(modelFamily)}));
                    break;
                }
                case 14: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedfw.sysb.2", new String[]{version, QSWizard.getCurrentFwVersionByFamilyType(modelFamily)}));
                    break;
                }
                case 15: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.unsupportedXtmVersion", new String[]{version, WSMVersion.getCurrentXTMVersion()}));
                    break;
                }
                case 16: {
                    // Both arguments are the same QSWizard.SPECIAL_VERSION constant.
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.specialnoimage", new String[]{QSWizard.SPECIAL_VERSION, QSWizard.SPECIAL_VERSION}));
                    break;
                }
                default: {
                    lblReason.setText(Resource.getString("cancelerrorpanel.msg.other"));
                }
            } // switch

        } catch (Exception ex) {
            // An exception while building the message is only logged, so the label and button
            // states set before the failure stay in place.
            WizLogger.printStackTrace(ex);
        }
    }

}
