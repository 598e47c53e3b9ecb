/*
 * Builds the IKEv2 mobile-user security panel with two tabs. The Phase 1 tab shows the
 * client-authentication certificate type and common name, plus a read-only table of the shared
 * IKEv2 Phase 1 transforms; each has its own edit dialog. The Phase 2 tab reuses the Phase 2 pane
 * of a TunnelConfigPropPane. The owning IKEv2ConfigPane supplies the current certificate data and
 * receives edits through updateCertAddrData. The owner hands an IPSecActionObj in through
 * populateValues and reads it back through getIPSecActionObj, which first syncs the Phase 2 fields
 * into it. UI strings are static: defaults are set, then overridden once from a resource bundle
 * when the class loads.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.ui.bovpn.Ike2SharedSettingsDialog;
import com.oblato.vpm.ui.bovpn.Phase1TabPane;
import com.oblato.vpm.ui.bovpn.Phase2AdvancedPropPane;
import com.oblato.vpm.ui.bovpn.TunnelConfigPropPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Displays the IKEv2 Security options available for the IKEv2 Mobile User VPN.
 **/
public class IKEv2SecurityPanel extends JPanel
{
	private static Logger logger = Logger.getLogger(IKEv2SecurityPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Stays null until the static block loads the bundle, and stays null if that load throws.
	 */
	private static ResourceBundle res = null;
	private IPropertyManager propManager;
	private IKEv2ConfigPane ikev2ConfigPane;

	// Strings that appear in the UI. These can be overridden by the resource file.
	private static String certBorderTitle;
	private static String certDescrStr;
	private static String certTypeStr;
	private static String editStr;
	private static String certNameStr;
	private static String p1TitleStr;
	private static String sharedSettingsBorderTitle;
	private static String builtinCertStr;
	private static String thirdPartyCertStr;
	private static String p2TitleStr;
	private static String p1TransTitleStr;
	private static String p1TransDescrStr;

	/**
	 * Common name shown whenever the built-in certificate is selected, both in populateValues and
	 * after the certificate dialog.
	 */
	private static final String CERT_NAME_AUTO_GEN = "o=OblaTo ou=Fireware cn=ike2muvpn Server";

	// Private components
	private JTabbedPane tabPane;
	private JLabel lblCertType;
	private JButton btnCertEdit;
	private JTextField txtCertName;
	private JPanel sharedSettingsPane;
	/**
	 * Replaced by a new JTable on every updateP1TransformTable call, so any container showing it
	 * must be pointed at the new instance.
	 */
	private JTable tblP1Tansforms;
	private JButton btnP1Edit;
	private TunnelConfigPropPane tunnelConfigPane;
	/**
	 * Same object as tunnelConfigPane.getPhase2Pane() at build time. setGUIEnabled uses this
	 * field, while validation and syncing go through tunnelConfigPane.
	 */
	private Phase2AdvancedPropPane phase2Pane;

	/**
	 * Defaults are assigned before the bundle lookup, so every string has a value even if loading
	 * or lookup throws. Errors are only logged, so the class still loads.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Creates the IKEv2SecurityPanel component
	 * 
	 * @param propManager
     * @param ikev2ConfigPane
	 **/
	public IKEv2SecurityPanel(IPropertyManager propManager, IKEv2ConfigPane ikev2ConfigPane)
	{
		this.propManager = propManager;
        this.ikev2ConfigPane = ikev2ConfigPane;
        
		// A failure while building the UI is printed and logged, not rethrown, so a caller can
		// receive a partly built panel.
		try
		{
			this.propManager = propManager;

			initData();
			// Needs propManager already set, because updateP1TransformTable and the
			// TunnelConfigPropPane constructor both use it.
			uiComponents();
			initialize();
			initializeState();

		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Initializes the gui component data
	 */
	private void initData()
	{
	}
	
	/**
	 * Initializes the gui components
	 */
	private void uiComponents()
	{
		// Phase 1 panel
		JPanel p1Panel = new JPanel(new GridBagLayout());
		p1Panel.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));

		// Cert Auth panel
		JPanel panel1 = new JPanel(new GridBagLayout());
		// Etched titled border with inner padding; the shared-settings box at 166 uses the same
		// style.
		panel1.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),certBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));

		lblCertType = new JLabel();
		btnCertEdit = new JButton(editStr);
		btnCertEdit.addActionListener(e -> btnCertEdit_actionPerformed(e));

		txtCertName = new JTextField();
		txtCertName.setEditable(false);

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so this description spans the whole
		// first row.
		panel1.add(new JLabel(certDescrStr), new GridBagConstraints(0, 0, 0, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));

		panel1.add(new JLabel(certTypeStr), new GridBagConstraints(0, 1, 1, 1, 0, 0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 5), 0, 0));
		panel1.add(lblCertType, new GridBagConstraints(1, 1, 2, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		panel1.add(btnCertEdit, new GridBagConstraints(3, 1, 1, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		panel1.add(new JLabel(certNameStr), new GridBagConstraints(0, 2, 2, 1, 0, 0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 5), 0, 0));
		// weightx 1 with REMAINDER width lets the name field take all spare horizontal space.
		panel1.add(txtCertName, new GridBagConstraints(2, 2, 0, 1, 1, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// IKEv2 Shared Settings
		updateP1TransformTable();
		// Depends on updateP1TransformTable having just created the table that this scroll pane
		// wraps.
		JScrollPane spTable = new JScrollPane(tblP1Tansforms);
		btnP1Edit = new JButton(editStr);
		btnP1Edit.addActionListener(e -> btnP1Edit_actionPerformed(e));

		sharedSettingsPane = new JPanel(new GridBagLayout());
		sharedSettingsPane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), sharedSettingsBorderTitle),
                BorderFactory.createEmptyBorder(5, 7, 5, 7)));

		sharedSettingsPane.add(new JLabel(p1TransTitleStr), new GridBagConstraints(0, 0, 0, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		// Weights 1,1 with BOTH fill let the transform table grow with the panel. The description
		// label and edit button keep their natural height.
		sharedSettingsPane.add(spTable, new GridBagConstraints(0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
		sharedSettingsPane.add(new JLabel(p1TransDescrStr), new GridBagConstraints(0, 2, 0, 1, 0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		sharedSettingsPane.add(btnP1Edit, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0, 0, 0, 0), 0, 0));

		p1Panel.add(panel1, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		p1Panel.add(sharedSettingsPane, new GridBagConstraints(0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		///////////////////////// Phase2 Panel
		tunnelConfigPane = new TunnelConfigPropPane(propManager, new ArrayList<>(), new BovpnTunnelObj("", "", false), false, null, 2);
		phase2Pane = tunnelConfigPane.getPhase2Pane();
		phase2Pane.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

		tabPane = new JTabbedPane();
		tabPane.add(p1Panel, p1TitleStr);
		tabPane.add(phase2Pane, p2TitleStr);

		setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.CENTER);
	}
	
	/**
	 * Initializes the gui components
	 */
	private void initialize()
	{
	}
	
	/**
	 * Populates the values for the gui components
     * @param bUsingBuiltInCert
     * @param cert
     * @param ipSecActionObj
	 */
	void populateValues(boolean bUsingBuiltInCert, CertificateObj cert, IPSecActionObj ipSecActionObj)
	{
		// Now display the values
		if (bUsingBuiltInCert)
		{
			// In the third-party branch cert must be non-null, because its name is read directly.
			lblCertType.setText(builtinCertStr);
			txtCertName.setText(CERT_NAME_AUTO_GEN);
		}
		else
		{
			lblCertType.setText(thirdPartyCertStr);
			txtCertName.setText(cert.getCertName());
		}

		// Moves the caret to the start so the beginning of a long name is visible in the narrow
		// field.
		txtCertName.setCaretPosition(0);

		// TODO clone the ipsecAction so we can make changes.
		tunnelConfigPane.setClonedIPSecAction(ipSecActionObj);
	}
	
	/**
	 * Initializes the state of the gui components
	 */
	private void initializeState()
	{
	}
	
	/**
	 * Set the gui component state depending on the read only boolean
     * @param b
	 */
	void guiComponentsState(boolean b)
	{
	}

	/**
	 * Sets the IKEv2 control to enable/disable
	 * @param enabled
	 */
	void setGUIEnabled(boolean enabled)
	{
		// The certificate name field is not touched here because it is never editable.
		btnCertEdit.setEnabled(enabled);
		btnP1Edit.setEnabled(enabled);
		tblP1Tansforms.setEnabled(enabled);
		phase2Pane.setGUIEnabled(enabled);
	}

	/**
	 * Validates all the data on the components
	 * @return true if the validation is done successfully
	 */
	boolean validateValues()
	{
		// Only Phase 2 values are checked; the Phase 1 tab holds no directly editable fields.
		return tunnelConfigPane.getPhase2Pane().validateValues(true);
	}

	/**
	 * Gets the IPSecActionObj for the tunnel user
	 * @return - the IPSecActionObj for the tunnel user
	 */
	IPSecActionObj getIPSecActionObj()
	{
		// Updates from GUI to memory object
		tunnelConfigPane.getPhase2Pane().syncValues();
		return tunnelConfigPane.getClonedIPSecAction();
	}	
	
	void showP2Tab()
	{
		// Brings the Phase 2 tab to the front.
		tabPane.setSelectedComponent(phase2Pane);
	}
	
	/**
	 * Displays the dialog for the IKEv2 certificate and applies the selection.
	 * @param e
	 */
	private void btnCertEdit_actionPerformed(ActionEvent e)
	{
		// Current state is read from the owner pane, not from this panel's labels, so the owner
		// stays the single source for the certificate choice.
		boolean bUsingBuiltinCert = ikev2ConfigPane.isUsingBuiltinCert();
		ArrayList certAddrList = ikev2ConfigPane.getCertAddressList();
		CertificateObj cert = ikev2ConfigPane.getSelectedCert();

		Container container = this.getTopLevelAncestor();
		// The cast requires the top-level ancestor to be a Dialog; any other window type throws
		// ClassCastException.
		IKEv2FireboxCertsConfigDialog dialog = new IKEv2FireboxCertsConfigDialog((Dialog) container, propManager, bUsingBuiltinCert, certAddrList, cert);
		dialog.snapToCenter(container);
		dialog.setVisible(true);

		// A return code of 0 is taken as acceptance. Any other code leaves the labels and the
		// owner's data unchanged.
		if (dialog.getReturnCode() == 0)
		{
			bUsingBuiltinCert = dialog.isUsingBuiltinCert();
			certAddrList = dialog.getCertAddressList();
			if (bUsingBuiltinCert)
			{
				// Clearing cert keeps the owner from retaining a previously chosen third-party
				// certificate once the built-in one is selected.
				cert = null;

				lblCertType.setText(builtinCertStr);
				txtCertName.setText(CERT_NAME_AUTO_GEN);
			}
			else
			{
				cert = dialog.getSelectedCert();
				lblCertType.setText(thirdPartyCertStr);
				txtCertName.setText(cert.getCertName());
			}

			txtCertName.setCaretPosition(0);

			// Pushes the accepted choice back to the owner, which holds the data used next time
			// the dialog opens.
			ikev2ConfigPane.updateCertAddrData(bUsingBuiltinCert, certAddrList, cert);
		}
	}

    /**
     * Displays the dialog for the shared IKEv2 Phase 1 settings, then recreates
     * the transform table so it shows the results.
     * @param e
     */
    private void btnP1Edit_actionPerformed(ActionEvent e)
    {
        Container container = this.getTopLevelAncestor();
        // No return code is checked, so the transform table is rebuilt however the dialog closes.
        Ike2SharedSettingsDialog dialog = new Ike2SharedSettingsDialog((Dialog) container, propManager, true);
        dialog.snapToCenter(container);
        dialog.setVisible(true);

        updateP1TransformTable();

        // updateP1TransformTable made a new JTable, but the scroll pane still shows the old one
        // until its viewport is reset. The loop finds that scroll pane among the shared-settings
        // children.
        for (int i = 0; i < sharedSettingsPane.getComponentCount(); i++)
        {
            Component comp = sharedSettingsPane.getComponent(i);

            if (comp instanceof JScrollPane)
            {
                ((JScrollPane) comp).setViewportView(tblP1Tansforms);
            }
        }
    }

    /**
     * Builds the Phase 1 transform table from the shared IKEv2 settings,
     * using a temporary gateway to create the Phase1TabPane.
     */
    private void updateP1TransformTable()
    {
        // Create a dummy gateway to display the IKEv2 data.
        IKEPolicyGroup tempGateway = new IKEPolicyGroup("WG Default IKEv2 Gateway","", false);
        tempGateway.setIkeVersion(2);
        tempGateway.addMember(IKEPolicyObj.getIkev2SharedObj(propManager));

        // The same shared action object is passed to Phase1TabPane for both action parameters.
        IKEActionObj otherAuthObj = IKEActionObj.getIkev2SharedObj(propManager);

        // Fixes the version at 2, reports a dynamic peer and ignores version-change callbacks, so
        // the tab pane always builds its IKEv2 view.
        Phase1TabPane.IKEv2Helper ikev2Helper = new Phase1TabPane.IKEv2Helper()
        {
            @Override
            public void ikeVersionChanged(int version) { }

            @Override
            public boolean hasDynamicPeer() { return true; }

            @Override
            public int getIkeVersion() { return 2; }
        };

        Phase1TabPane p1TabPane = new Phase1TabPane(propManager, tempGateway, otherAuthObj, otherAuthObj,
                ikev2Helper, false);
        // Only the transform table is kept; uiComponents and btnP1Edit_actionPerformed place it in
        // the scroll pane.
        tblP1Tansforms = p1TabPane.getTblTransform();
    }

	/**
	 * English fallbacks assigned before the bundle is read; initLocalization replaces only the
	 * keys it finds.
	 */
	private static void resourceDefaults()
	{
		certBorderTitle = "Certificate";
		certDescrStr = "Select a certificate type for client authentication.";
		certTypeStr = "Type:";
		editStr = "Edit...";
		certNameStr = "Common Name:";

		builtinCertStr = "Firebox Generated Certificate";
		thirdPartyCertStr = "Third Party Certificate";

		p1TitleStr = "Phase 1";
		sharedSettingsBorderTitle = "IKEv2 Shared Settings";
		p1TransTitleStr = "Phase 1 Transforms";
		// Wrapped in html so the line breaks and bold text render in the JLabel.
		p1TransDescrStr = "<html>These IKEv2 settings are shared by all IKEv2 gateways on your Firebox that have at "
                + "least one Remote Gateway with a dynamic IP address. This includes BOVPN Gateways and " +
                "BOVPN virtual interfaces.<br><br>To change these settings, click <b>Edit</b></html>.";
		p2TitleStr = "Phase 2";
	}	
	
	/**
	 * Each string is replaced only when the lookup returns non-null, so a missing key keeps its
	 * default. One thrown lookup skips the remaining keys, which then also keep their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.certBorderTitle");			
			if (tmp != null) certBorderTitle = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.certDescrStr");			
			if (tmp != null) certDescrStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.certTypeStr");			
			if (tmp != null) certTypeStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.editStr");			
			if (tmp != null) editStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.certNameStr");			
			if (tmp != null) certNameStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.builtinCertStr");			
			if (tmp != null) builtinCertStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.thirdPartyCertStr");			
			if (tmp != null) thirdPartyCertStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.p1TitleStr");			
			if (tmp != null) p1TitleStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.sharedSettingsBorderTitle");			
			if (tmp != null) sharedSettingsBorderTitle = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.p1TransTitleStr");			
			if (tmp != null) p1TransTitleStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.p1TransDescrStr");			
			if (tmp != null) p1TransDescrStr = tmp;
			
			tmp = LocalizeUtils.getResStr(res, "IKEv2SecurityPanel.ui.p2TitleStr");			
			if (tmp != null) p2TitleStr = tmp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}	
}
