/*
 * Wizard step that lets the user choose between the default built-in certificate and a third-party
 * certificate picked from a table. Its strings are loaded once per class as English defaults,
 * which a resource bundle may override. getContentPanel must build the widgets before
 * guiComponentsState or saveData can read them. The radio buttons switch the table between enabled
 * and greyed out. saveData validates a third-party choice and passes the result to the wizard,
 * where null means the built-in certificate.
 */
package com.oblato.vpm.ui.remoteusers.wiz_ikev2;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.remoteusers.IKEv2FireboxCertsConfigPane;
import com.oblato.vpm.ui.util.HyperLinkLabel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The certificate selection panel for the IKEv2 VPN Configuration Wizard.
 */
@SuppressWarnings("serial")
public class CertPanel extends IKEv2WizardPanel {

	private static Logger logger = Logger.getLogger(CertPanel.class);
	
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz_ikev2.Resource";
	/**
	 * Stays null if the class initializer throws before the bundle is loaded; initLocalization is
	 * then never reached and the defaults stand.
	 */
	private static ResourceBundle res=null;


	/* Resource Strings */
	private static String titleStr;
	private static String descrStr;
	private static String learnMoreStr;
	private static String hyperlinkTitleStr;
	private static String builtinCertStr;
	private static String thirdPartyCertStr;

	// GUI ...
	private IKEv2FireboxCertsConfigPane certConfigPane;
	private JTable tblCert;
	private JRadioButton rbtnBuiltinCert;
	private JRadioButton rbtnThirdPartyCert;

	
    // initialize class ...
    static {
        // Defaults are assigned before the bundle is fetched, so every string has English text
        // even when getBundle or a lookup throws; the catch only logs, and class loading still
        // completes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(CertPanel.resourceFile);
            initLocalization();
        } catch (Throwable t) {
        	logger.error(t.getMessage(), t);
        }
    }

    /**
     * Default constructor for the certificate panel.
     * @param wizard The wizard this panel belongs to.
     */
    public CertPanel(IKEv2ConfigWizard wizard) {
        // The static initializer has already run, so the title passed to the superclass is the
        // localized one whenever the bundle supplied it.
        super(wizard, titleStr);
    }

    /**
     * Returns this step's content panel for adding to the wizard dialog.
     * @return This step's content panel.
     */
    public JPanel getContentPanel() {
        
    	// Each call builds a fresh pane, and so a fresh table, replacing the fields that
    	// guiComponentsState and saveData read.
    	certConfigPane = new IKEv2FireboxCertsConfigPane(true, getWizard().getPropManager(), new ArrayList<String>(), null);
    	tblCert = certConfigPane.getCertTable();
        
        ButtonGroup group = new ButtonGroup();
        rbtnBuiltinCert = new JRadioButton(builtinCertStr);
        rbtnThirdPartyCert = new JRadioButton(thirdPartyCertStr);
    	// The listeners only refresh the table's enabled state, and they fire on user clicks after
    	// the layout below is complete.
    	rbtnBuiltinCert.addActionListener(e -> guiComponentsState());
    	rbtnThirdPartyCert.addActionListener(e -> guiComponentsState());
		group.add(rbtnBuiltinCert);
		group.add(rbtnThirdPartyCert);
		// Built-in is the initial choice, so the table starts disabled once guiComponentsState
		// runs at the end of this method.
		rbtnBuiltinCert.setSelected(true);
		// Wrapping the table makes its parent the scroll pane's viewport, which guiComponentsState
		// recolours together with the table.
		JScrollPane sp = new JScrollPane(tblCert);

		HyperLinkLabel hlbl = new HyperLinkLabel(learnMoreStr, this.getClass().getName(), hyperlinkTitleStr, "");
		hlbl.setURL(HelpManager.getMappedFullURL(this.getClass().getName(), "", ""));
        
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(IKEv2ConfigWizard.getStepBorder());

        int row = 0;

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each component fills the rest
        // of its row; the post-increment places the six components on rows 0 through 5.
        panel.add(new JLabel(descrStr),
        		new GridBagConstraints(0, row++, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0));
        
        panel.add(rbtnBuiltinCert,
        		new GridBagConstraints(0, row++, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        panel.add(rbtnThirdPartyCert,
        		new GridBagConstraints(0, row++, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

		
        JScrollPane tblPane = sp;
        // Only the table has nonzero weights and BOTH fill, so it takes all spare space; the
        // 20-pixel left inset indents it under the radio buttons.
        panel.add(tblPane, 
				new GridBagConstraints(0, row++, 0, 1, 1.0, 1.0,
		                GridBagConstraints.WEST, GridBagConstraints.BOTH,
		                new Insets(0, 20, 0, 0), 0, 0));

        
        panel.add(Box.createVerticalStrut(20),
        		new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        
        panel.add(hlbl,
    	    new GridBagConstraints(0, row++, 0, 1, 0.0, 0.0,
    	    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
    	    new Insets(0, 0, 0, 0), 0, 0));

        // Applies the initial built-in state, and must run after the table is wrapped above
        // because it calls getParent on the table.
        guiComponentsState();
        
        return panel;
    }
    
    private void guiComponentsState() {
    	if (rbtnThirdPartyCert.isSelected()) {
    		tblCert.setEnabled(true);
    		tblCert.setBackground(Color.WHITE);
    		tblCert.getParent().setBackground(Color.WHITE);
    		tblCert.setForeground(getForeground());
    		tblCert.setFocusable(true);
        	// Enabling selects the first row only when nothing is selected and rows exist: with
        	// three rows and no selection, row 0 becomes selected, while an empty table stays
        	// unselected.
        	if (tblCert.getSelectedRow() == -1 && tblCert.getRowCount() > 0) {
       			tblCert.setRowSelectionInterval(0, 0);
        	}

    	} else {
    		tblCert.setEnabled(false);
    		tblCert.setBackground(Color.LIGHT_GRAY);
    		tblCert.getParent().setBackground(Color.LIGHT_GRAY);
    		tblCert.setForeground(Color.DARK_GRAY);
    		tblCert.setFocusable(false);
    		// Clearing the selection leaves no row highlighted while the table is disabled.
    		tblCert.clearSelection();
    	}
    }

	@Override
	public boolean saveData(boolean showErrors) {
		// Returning false keeps the wizard on this step, because IKEv2WizardPanel.next advances
		// only on true.
		if (rbtnThirdPartyCert.isSelected()) {
			// A non-null message means the selection failed validation; the dialog appears only
			// when showErrors is set, but false is returned either way.
			String errorMsg = certConfigPane.validateThirdPartyCert();
			if (errorMsg != null) {
				if (showErrors) {
					showErrorDialog(errorMsg, ConfigConst.GENERIC_DIALOG_TITLE, logger);
				}
				return false;
			}
			getWizard().setCertificate(certConfigPane.getSelectedCert());
			
		} else {
			// Null tells IKEv2ConfigWizard.configureIkev2 to use the built-in certificate
			// generated from the gateway addresses.
			getWizard().setCertificate(null);
		}
		return true;
	}

	// ----------
    // Static methods ...
	// ----------
    
    private static void resourceDefaults() {
		titleStr = "Select the tunnel authentication method.";
		descrStr = "Select the type of certificate used for authentication.";
		hyperlinkTitleStr = "certificate authentication";
		learnMoreStr = "<html>Learn more about <a href=\"somefile\">certificate authentication</a>.</html>";
		
		builtinCertStr = "Default certificate signed by the Firebox";
		thirdPartyCertStr = "Third party certificate";
    }
	
    private static void initLocalization(){
    	
    	try {
    		
    		String tmp = null;
    		
    		// Each key overrides its default only when the lookup returns non-null, so a missing
    		// key keeps the English text.
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.titleStr")) != null ) {
    			titleStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.descrStr")) != null ) {
    			descrStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.hyperlinkTitleStr")) != null ) {
    			hyperlinkTitleStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.learnMoreStr")) != null ) {
    			learnMoreStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.builtinCertStr")) != null ) {
    			builtinCertStr = tmp;
    		}
    		if ( (tmp=LocalizeUtils.getResStr(res, "CertPanel.ui.thirdPartyCertStr")) != null ) {
    			thirdPartyCertStr = tmp;
    		}

        } catch (Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
}

// End of CertPanel.java.
