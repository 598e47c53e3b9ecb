/*
 * Shows connection instructions for the configured model family: a description, a family picture
 * and an info note. panelShown refreshes the content from wizard.appConfig.modelFamily on every
 * showing. updateContent looks up the text keys for the family's wizard type and fills a
 * platform-dependent port number into the description.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConnectPanel extends AbstractTitleWizPanel {
    private CTextArea descr;
    private JLabel imgLabel;
    private CInfoPanel infoPanel;

    public ConnectPanel(final QSWizard qswizard) {
        super(qswizard, Resource.getString("connectpanel.title"));
    }

    /**
     * Nothing is created ahead of time; all components are built in getContentsPane.
     */
    protected void init() {
    }

    protected JPanel getContentsPane() {
        descr = new CTextArea("", this);
        imgLabel = new JLabel("", null, JLabel.CENTER);
        infoPanel = new CInfoPanel("");

        final JPanel panel = new JPanel(new GridBagLayout());

        panel.add(descr, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        panel.add(imgLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 is REMAINDER, so the info panel spans the full row; the image and the
        // two struts share the spare height.
        panel.add(infoPanel, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }

    protected int getNextPanelId() {
        return 7;
    }

    protected boolean verifyPanel(boolean bool) {
        return true;
    }

    protected void panelShown() {
        updateContent(wizard.appConfig.modelFamily);

        // verifyPanel always returns true, so Next is always enabled once the panel shows.
        actionNext.setEnabled(verifyPanel(false));
        btnNext.requestFocusInWindow();
    }

    protected void updateContent(String modelFamily) {
        final Image img = QSWizard.getFamilyImage(modelFamily, "TrustedInf.png");

        // If no image exists for the family, the icon from an earlier visit is cleared.
        imgLabel.setIcon(img != null ? new ImageIcon(img) : null);

        // The family's type value is mapped to a QSWType, whose panel resource supplies the
        // description and info keys; a null resource is handled below by clearing both texts.
        final QSWizard.QSWType type = QSWizard.QSWType.getQSWTypeByValue(ModelInfo.getQSWType(wizard.appConfig.modelFamily));
        final QSWizard.QSWTypePanelResource resource = QSWizard.getQSWTypePanelResource(type);

        if (resource != null) {
            String temp = Resource.getString(resource.getConnectPanel_desc());
            // Port defaults to 1 and is raised for some platforms. The name is lowercased, so
            // "M5800" becomes "m5800" and gives 32, which MessageFormat fills into the description
            // pattern as argument 0.
            int port = 1;
            String platform = ModelInfo.getFamilyInfo(modelFamily).getPlatformName().toLowerCase();

            if (platform.equals("m4800")) {
                port = 24;
            } else
            if (platform.equals("m5600") || platform.equals("m5800")) {
                port = 32;
            }
            descr.setText(MessageFormat.format(temp, port));
            infoPanel.setText(Resource.getString(resource.getConnectPanel_info()));
        } else {
            // An unknown type is logged and both texts are cleared, so text from an earlier family
            // does not remain.
            WizLogger.logPrint("Unknown QSW type: " + type);

            descr.setText("");
            infoPanel.setText("");
        }
    }
}
