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

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel shows the wiring picture and instructions for the selected model family.
 */
public class ConnectPanel extends AbstractTitleWizPanel {
    
    private CTextArea descr;
    private JLabel imgLabel;
    private CInfoPanel infoPanel;
    
    /* CONSTRUCTOR ************************************************************/
    
    public ConnectPanel(QSWizard wizard) {
        super(wizard, Resource.getString("connectpanel.title"));
    }
    
    /**
     * Init components
     */
    protected void init() {
        
    }
    
    protected JPanel getContentsPane() {
        JPanel p;

        // 0. At the start, descr needs to be set to the text area for the 
        // XTM model family being connected to
        
        // 1. txtArea: General description of the panel
        descr = new CTextArea("", this);

        // 2. Label: Picture
        imgLabel = new JLabel("", null, JLabel.CENTER);
        
        // 3. Description of the wiring
        infoPanel = new CInfoPanel("");

        // 4. Layout
        p = new JPanel(new GridBagLayout());

        // descr
        p.add(descr, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        p.add(imgLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 (REMAINDER) lets the info panel span the full row.
        p.add(infoPanel, new GridBagConstraints(0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 5, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }
    
    protected int getNextPanelId() {
        return 7;
    }
    /**
     * Don't have to verify anything
     */
    protected boolean verifyPanel(boolean wantMsgBox) {
        return true;
    }
    
    /**
     * Update the image and texts
     */
    protected void panelShown() {
        // The content is reloaded on every showing, because the model family can change between
        // visits.
        updateContent(wizard.appConfig.modelFamily);
        
        // verifyPanel always returns true, so Next is always enabled here.
        actionNext.setEnabled(verifyPanel(false));
        btnNext.requestFocusInWindow();
    }

    protected void updateContent(String modelFamily) {

        // 2. Label: Picture
        Image img = QSWizard.getFamilyImage(modelFamily, "TrustedInf.png");
        // With no image for the family, the icon from an earlier showing is cleared.
        imgLabel.setIcon(img != null ? new ImageIcon(img) : null);

        // Get the QSWType so can get the information required
        QSWizard.QSWType type = QSWizard.QSWType.getQSWTypeByValue(ModelInfo.getQSWType(wizard.appConfig.modelFamily));
        QSWizard.QSWTypePanelResource panelResource = QSWizard.getQSWTypePanelResource(type);
        // For an unknown type, both texts are cleared so text for a previous family is not left
        // showing.
        if (panelResource == null) {
            // error
            WizLogger.logPrint("Unknown QSW type: " + type);
            descr.setText("");
            infoPanel.setText("");
        } else {
            descr.setText(Resource.getString(panelResource.getConnectPanel_desc()));
            infoPanel.setText(Resource.getString(panelResource.getConnectPanel_info()));
        }
    }
}
