/*
 * Builds a Swing tab for the SAML sign-on settings of a clientless VPN portal and writes them back
 * to the shared property store. The constructor reads the auth-domain list once, keeps a clone of
 * the first SAML entry, lays out the service-provider and identity-provider field groups, wires
 * listeners, loads values and then sets which fields are enabled. The owner calls validateValues
 * and then syncValues. syncValues may ask the user to confirm deleting or renaming users and
 * groups tied to the old IdP name, and it stops without saving anything if the user declines. The
 * host-name help label is rebuilt from the host name field and the TCP port read from the general
 * tab.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ClientlessVpnSamlTabPanel extends JPanel 
{
	private static Logger logger = Logger.getLogger( ClientlessVpnSamlTabPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	private static ResourceBundle res = null;
	
	/**
	 * Texts shared by all instances. The static block at the end fills them, first from defaults
	 * and then from the resource bundle, before any instance can read them.
	 */
	private static String enableSamlText;
	private static String fullyQualifiedDomainNameText;
	private static String idpMetadataUrlText;
	private static String idpNameText;
	private static String groupAttributeNameText;
	private static String hostNameHelpText;
	private static String editGroupAttText;
	
	private static String spSettingsText;
	private static String idpSettingsText;
	private static String missIdpNameErrorMsg;
	private static String missHostnameErrorMsg;
	private static String titleDescriptionText;
	private static String spIdpNameDescriptionText;
	private static String spHostNameDescriptionText;
	private static String idpTitleDescriptionText;
	
	private static String hostNameMustBeFqdnMsg;
	
	private static String warningWhenDisableSamlMsg;
    private static String warningWhenChangeIdpNameMsg;
	
    /**
     * These components take their texts once, when they are built. By then class initialization
     * has already run the static block, so the texts are set.
     */
    private JCheckBox cbEnableSaml = new JCheckBox( enableSamlText );
    private JLabel lblTitleDescription = new JLabel( titleDescriptionText );
    private JLabel lblSpIdpNameDescription = new JLabel( spIdpNameDescriptionText );
    private JLabel lblSpHostNameDescription = new JLabel( spHostNameDescriptionText );
    private JLabel lblIdpTitleDescription = new JLabel( idpTitleDescriptionText );
	private JLabel lblDomainName = new JLabel( fullyQualifiedDomainNameText, JLabel.RIGHT );
	private JLabel lblIdpMetadataUrl = new JLabel( idpMetadataUrlText, JLabel.RIGHT );
	private JLabel lblIdpName = new JLabel( idpNameText, JLabel.RIGHT );
	private JLabel lblGroupAttributeName = new JLabel( groupAttributeNameText, JLabel.RIGHT );
	private JLabel lblHostNameHelp = new JLabel( hostNameHelpText );
	
	private JTextField tfDomainName = new JTextField();
	private JTextField tfIdpMetadataUrl = new JTextField();
	/**
	 * Starts as memberOf. populateValues replaces it with the stored group attribute name when a
	 * SAML domain exists.
	 */
	private JTextField tfGroupAttributeName = new JTextField( "memberOf" );
	private JTextField tfIdpName = new JTextField();
	private JButton btEditGroupAttName = new JButton( editGroupAttText );

	/**
	 * Kept as a field so one listener object is registered on the general tab. Each port change
	 * there rebuilds the host-name help label.
	 */
	private ChangeListener tcpPortListener; 
	
	private ClientlessVpnPortalGeneralTabPanel generalPanel;
	
	private IPropertyManager propManager;
	private VpnPortalObj vpnPortalObj;
	private ClientlessVpnObj clientlessVpnObj;
	/**
	 * The full auth-domain array as read in initData. syncSamlToAuthDomainList deletes exactly
	 * this array from the store before putting the rebuilt one.
	 */
	private AuthDomainObj[] authDomainObjList;
	/**
	 * Clone of the first SAML-type auth domain, or null when none exists. syncValues creates one
	 * on demand, edits it, and writes it back.
	 */
	private AuthDomainObj samlAuthDomain;
	
	/**
	 * Set by the Edit button and never cleared in this class. The group attribute field is enabled
	 * only while this is true and SAML editing is on.
	 */
	private boolean enableGroupAttrNameField = false;
	
	public ClientlessVpnSamlTabPanel( IPropertyManager _propManager, ClientlessVpnPortalGeneralTabPanel _generalPanel, 
									  ClientlessVpnObj _clientlessVpnObj, VpnPortalObj _vpnPortalObj )
	{
		propManager = _propManager;
		generalPanel = _generalPanel;
		vpnPortalObj = _vpnPortalObj;
		clientlessVpnObj = _clientlessVpnObj;
		
		// Order matters here. populateValues needs samlAuthDomain from initData and the components
		// from uiComponents. guiComponentsState runs last because setSelected on the checkbox
		// fires no ActionEvent, so the listener from initialize would not update field enablement.
		initData();
		uiComponents();
		initialize();
		populateValues();
		guiComponentsState();
	}
	
	private void initData() {
		authDomainObjList = ( AuthDomainObj[] )propManager.getPropList( "auth-domain" );
		if( ( authDomainObjList != null ) && ( authDomainObjList.length > 0 ) ){
			for( int i = 0; i < authDomainObjList.length; i++ ){
				// Only the first SAML entry is used; any later SAML entries are ignored here.
				if( "SAML".equals( authDomainObjList[ i ].getType() ) ){
					samlAuthDomain = ( AuthDomainObj )authDomainObjList[ i ].clone();
					break;
				}
			}
		}
	}
	
	private void uiComponents()
	{
		setLayout( new BorderLayout() );
		setBorder( BorderFactory.createEmptyBorder( 2, 4, 4, 4 ) );
		
		JPanel leftPanel = new JPanel();
		add( leftPanel, BorderLayout.CENTER );
		
		JPanel northPanel = new JPanel();
		northPanel.setLayout( new BorderLayout() );
		
		lblTitleDescription.setBorder( BorderFactory.createEmptyBorder( 8, 8, 2, 2 ) );
		northPanel.add( lblTitleDescription, BorderLayout.NORTH );
		
		JPanel enableSAMLPanel = new JPanel();
		enableSAMLPanel.setLayout( new FlowLayout( FlowLayout.LEFT) );
		enableSAMLPanel.add( cbEnableSaml );
		northPanel.add( enableSAMLPanel, BorderLayout.SOUTH );
		
		add( northPanel, BorderLayout.NORTH );
		
		// Row counter for leftPanel; it is reset to 0 for each inner fieldsPanel grid.
		int row = 0;

		leftPanel.setLayout( new GridBagLayout() );
		
		JPanel spPanel = new JPanel();
		JPanel idpPanel = new JPanel();
		
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each panel spans the whole row,
		// and weightx 1.0 stretches it across the width.
		leftPanel.add( spPanel, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
		
		leftPanel.add( idpPanel, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,0,0 ), 0, 0 ) );
		
		//padding so everything moves to the top
		leftPanel.add( Box.createVerticalGlue(), new GridBagConstraints( 0, row++, 1, 1, 0, 1.0, 
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0,0,0,0 ), 0,0 ) );
		
		spPanel.setBorder( BorderFactory.createCompoundBorder( new TitledBorder( BorderFactory.createEtchedBorder( 
				Color.white, new Color( 148, 145, 140 )), spSettingsText ), 
		BorderFactory.createEmptyBorder( 5, 7, 5, 7 ) ) );
		
		idpPanel.setBorder( BorderFactory.createCompoundBorder( new TitledBorder( BorderFactory.createEtchedBorder( 
				Color.white, new Color( 148, 145, 140 ) ), idpSettingsText ),
		BorderFactory.createEmptyBorder( 5, 7, 5, 7 ) ) );
		
		JPanel fieldsPanel = new JPanel();
		spPanel.setLayout( new BorderLayout() );
		spPanel.add( fieldsPanel, BorderLayout.NORTH );
		
		fieldsPanel.setLayout( new GridBagLayout() );
		
		// Every label is 130 by 22 and every text field 260 by 22, so the SP and IdP grids line up
		// in two matching columns.
		Dimension fieldDimension = new Dimension( 260, 22 );
		Dimension labelDimension = new Dimension( 130, 22 );
		row = 0;
		
		lblSpIdpNameDescription.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		fieldsPanel.add( lblSpIdpNameDescription, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,3,0 ), 0, 0 ) );
		
		setFixedSize( lblIdpName, labelDimension );
		// Label and field share one row; row is advanced only after the field, in column 1, is
		// added.
		fieldsPanel.add( lblIdpName, new GridBagConstraints( 0, row, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 2,5,2,4 ), 0, 0 ) );
		
		setFixedSize( tfIdpName, fieldDimension );
		fieldsPanel.add( tfIdpName, new GridBagConstraints( 1, row++, 1, 1, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2,4,2,1 ), 0, 0 ) );
		
		lblSpHostNameDescription.setBorder( BorderFactory.createEmptyBorder( 8, 2, 2, 2 ) );
		fieldsPanel.add( lblSpHostNameDescription, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,3,0 ), 0, 0 ) );
		
		setFixedSize( lblDomainName, labelDimension );
		fieldsPanel.add( lblDomainName, new GridBagConstraints( 0, row, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 2,5,2,4 ), 0, 0 ) );
		
		setFixedSize( tfDomainName, fieldDimension );
		fieldsPanel.add( tfDomainName, new GridBagConstraints( 1, row++, 1, 1, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2,4,2,1 ), 0, 0 ) );
		
		// The large top inset separates the help text from the fields. Its text is later rewritten
		// by updateIDLabels with the real host name.
		lblHostNameHelp.setBorder( BorderFactory.createEmptyBorder( 20, 2, 6, 2 ) );
		fieldsPanel.add( lblHostNameHelp, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,3,0 ), 0, 0 ) );
		
		
		// idpPanel details
		fieldsPanel = new JPanel();
		idpPanel.setLayout( new BorderLayout() );
		idpPanel.add( fieldsPanel, BorderLayout.NORTH );
		
		fieldsPanel.setLayout( new GridBagLayout() );
		
		row = 0;
		lblIdpTitleDescription.setBorder( BorderFactory.createEmptyBorder( 2, 2, 8, 2 ) );
		fieldsPanel.add( lblIdpTitleDescription, new GridBagConstraints( 0, row++, 0, 1, 1.0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,3,0 ), 0, 0 ) );
		
		setFixedSize( lblIdpMetadataUrl, labelDimension );
		fieldsPanel.add( lblIdpMetadataUrl, new GridBagConstraints( 0, row, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 2,5,2,4 ), 0, 0 ) );

		setFixedSize( tfIdpMetadataUrl, fieldDimension );
		fieldsPanel.add( tfIdpMetadataUrl, new GridBagConstraints( 1, row++, 1, 1, 0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 2,4,2,1 ), 0, 0 ) );
		
		setFixedSize( lblGroupAttributeName, labelDimension );
		fieldsPanel.add( lblGroupAttributeName, new GridBagConstraints( 0, row, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 4,5,2,4 ), 0, 0 ) );

		setFixedSize( tfGroupAttributeName, fieldDimension );
		// The label, field, Edit button and glue all sit on the same row, which is not advanced.
		fieldsPanel.add( tfGroupAttributeName, new GridBagConstraints( 1, row, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 4,4,2,1 ), 0, 0 ) );
		
		fieldsPanel.add( btEditGroupAttName, new GridBagConstraints( 2, row, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 4,1,2,5 ), 0, 0 ) );
		
		// The glue in column 3 takes weight 1.0, so it absorbs the extra width and the Edit button
		// stays beside the field.
		fieldsPanel.add( Box.createHorizontalGlue(), new GridBagConstraints( 3, row, 1, 1, 1.0, 0, 
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0,0,0,0 ), 0, 0 ) );
	}
	
	private void populateValues()
	{
		// IdP name and group attribute come from the SAML auth domain; host name and metadata URL
		// come from the portal's own SAML object.
		if( samlAuthDomain != null ){
			tfIdpName.setText( samlAuthDomain.getSamlSetting().getIdpName() );
			tfGroupAttributeName.setText( samlAuthDomain.getSamlSetting().getGroupAttrName() );
		}
		
		if( (vpnPortalObj != null) && (vpnPortalObj.getSamlObj() != null) ) {
			cbEnableSaml.setSelected( vpnPortalObj.getSamlObj().isEnabled() );

            tfDomainName.setText( vpnPortalObj.getSamlObj().getHostName() );
			tfIdpMetadataUrl.setText( vpnPortalObj.getSamlObj().getMetadataUrl() );
		}
		
		// Fills the help label from the loaded host name and the current port.
		updateIDLabels();
	}
	
	/**
	 * Sets minimum, maximum and preferred size to one value, so GridBagLayout neither stretches
	 * nor shrinks the component when space changes.
	 */
	private void setFixedSize( JComponent component, Dimension d )
	{
		component.setMinimumSize( d );
		component.setMaximumSize( d );
		component.setPreferredSize( d );
	}
	
	private void initialize()
	{
		// Toggling SAML re-evaluates which fields are editable.
		cbEnableSaml.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent arg0 ) {
				guiComponentsState();
			}
		});
		
		tfDomainName.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent ke ) {
			}

			// Runs on key release, so the field text already holds the typed character when the
			// label is rebuilt.
			public void keyReleased( KeyEvent ke ) {
				updateIDLabels();
			}
		});
		
		// Unlocks the group attribute field. The flag keeps it unlocked across later calls to
		// guiComponentsState.
		btEditGroupAttName.addActionListener( new ActionListener() {
			 public void actionPerformed( ActionEvent e ){
				 enableGroupAttrNameField = true;
				 tfGroupAttributeName.setEnabled( true );
			 }
		 });
		
		tcpPortListener = new ChangeListener () {
			 public void stateChanged( ChangeEvent e ) {
				 updateIDLabels();
			 }
		};
		
		// The general tab owns the port; this panel only listens for changes to it.
		generalPanel.addChangeListenerToTcpPort( tcpPortListener );
	}
	
	/**
	 * Same effect as setGUIEnabled. It enables or disables the whole tab, including the checkbox.
	 */
	public void guiComponentsState( boolean b ) {
		setGUIEnabled( b );
	}
	
	public void guiComponentsState()
	{
		// Editing needs the checkbox both ticked and enabled. After setGUIEnabled(false), every
		// field is disabled even if SAML is on.
		boolean isSAMLEdit =  cbEnableSaml.isSelected() && cbEnableSaml.isEnabled();
		
		lblDomainName.setEnabled( isSAMLEdit );
		lblIdpMetadataUrl.setEnabled( isSAMLEdit );
		
		tfDomainName.setEnabled( isSAMLEdit );
		tfIdpMetadataUrl.setEnabled( isSAMLEdit );
		// The group attribute field needs both SAML editing and a prior press of Edit. The Edit
		// button itself follows isSAMLEdit only.
		if( isSAMLEdit && enableGroupAttrNameField ){
			tfGroupAttributeName.setEnabled( true );
		}else{
			tfGroupAttributeName.setEnabled( false );
		}
		
		tfIdpName.setEnabled( isSAMLEdit );
		lblIdpName.setEnabled( isSAMLEdit );
		
		lblGroupAttributeName.setEnabled( isSAMLEdit );
		btEditGroupAttName.setEnabled( isSAMLEdit );
	}
	
	/**
	 * Changes the checkbox enablement first, because guiComponentsState reads isEnabled on it.
	 */
	public void setGUIEnabled( boolean b )
	{	
		cbEnableSaml.setEnabled( b );
		guiComponentsState();
	}
	
	public boolean validateValues()
	{
		// With SAML off, nothing is checked and the method returns true.
		if( cbEnableSaml.isSelected() ){
			// Blank or whitespace-only IdP names fail. The dialog is shown and the field is
			// selected and focused so the user can retype.
			if( tfIdpName.getText().trim().isEmpty() ){
				UtilDialog.error( getTopLevelAncestor(), missIdpNameErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				tfIdpName.selectAll();
				tfIdpName.requestFocusInWindow();
                return false;
			}
			String domainName = tfDomainName.getText().trim();
			if( domainName.isEmpty() || IpHelper.isValidIp( domainName ) || IpHelper.isValidDomainName( domainName ) != null ){
                UtilDialog.error( getTopLevelAncestor(), hostNameMustBeFqdnMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                tfDomainName.selectAll();
                tfDomainName.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}
	
	public void syncValues()
	{	
		// With no SAML domain stored yet, one is created, named after the typed IdP name, with the
		// description Default SAML configuration.
		if( samlAuthDomain == null ){
			samlAuthDomain = AuthDomainObj.createSamlServer( tfIdpName.getText(), "Default SAML configuration" );
		}
		
		// True only when the stored domain was enabled and the checkbox is now cleared.
		boolean disableSAML = samlAuthDomain.getEnabled() && !cbEnableSaml.isSelected();
		// True only when SAML stays enabled and the typed IdP name differs from the stored one.
		// The text is compared untrimmed, so a trailing space counts as a change.
		boolean changedIdpName = samlAuthDomain.getEnabled() && cbEnableSaml.isSelected() && !samlAuthDomain.getName().equals( tfIdpName.getText() );
		
		// If the user declines the confirmation, the method returns before any field is written.
		// The stored domain, the list and the portal keep their old values.
		if( disableSAML && removeUserAndAuthGroup() ){
			return;
		}
		
		// Same early return when the user declines renaming the linked users and groups.
		if( changedIdpName && updateUserAndAuthGroup() ){
			return;
		}
		
		// The domain's name and its SAML IdP name are both set from the IdP name field, so later
		// name comparisons in this class stay aligned.
		samlAuthDomain.setEnabled( cbEnableSaml.isSelected() );
		samlAuthDomain.setName( tfIdpName.getText() );
		samlAuthDomain.getSamlSetting().setIdpName( tfIdpName.getText() );
		samlAuthDomain.getSamlSetting().setGroupAttrName( tfGroupAttributeName.getText() );
		// Must follow the setters above, because only an enabled domain is put back into the list.
		syncSamlToAuthDomainList();
		
		// The portal's SAML object gets the same name and enabled state, plus the host name and
		// metadata URL, all untrimmed.
		if( vpnPortalObj != null ){
			vpnPortalObj.getSamlObj().setName( tfIdpName.getText() );
			vpnPortalObj.getSamlObj().setEnabled( cbEnableSaml.isSelected() );
			vpnPortalObj.getSamlObj().setHostName( tfDomainName.getText() );
			vpnPortalObj.getSamlObj().setMetadataUrl( tfIdpMetadataUrl.getText() );
		}
	}
	
	private void syncSamlToAuthDomainList() {
		// Rebuilds the list from every non-SAML domain, so old SAML entries are always dropped.
		List<AuthDomainObj> authDomainObjArrayList = new ArrayList<AuthDomainObj>();
		for( AuthDomainObj obj : authDomainObjList ){
			if( !obj.getType().equals( "SAML" ) ){
				authDomainObjArrayList.add( obj );
			}
		}
		
		// The SAML domain is re-added only while enabled. Disabling SAML therefore removes it from
		// the stored list entirely.
		if( (samlAuthDomain != null) && samlAuthDomain.getEnabled() ){
			if( !authDomainObjArrayList.contains( samlAuthDomain ) ){
				authDomainObjArrayList.add( samlAuthDomain );
			}
		}
		// Delete the old array, then put the new one, so the store holds the rebuilt list. Then a
		// policy reload is announced to UI listeners.
		propManager.delPropList( authDomainObjList );
		AuthDomainObj[] authDomainObjArray = authDomainObjArrayList.toArray( new AuthDomainObj[ 0 ] );
		propManager.putPropList( authDomainObjArray );
		
		propManager.notifyUIEvent( this, "cmd.reload.policies", null );
	}
	
	/**
	 * Returns true only when linked users or groups exist and the user declines. With no linked
	 * entries, it returns false without asking.
	 */
	private boolean removeUserAndAuthGroup() {
		boolean canceled = false;
		List<AuthGroupObjUI> agoList = new ArrayList<AuthGroupObjUI>();
		List<UserAccessObj> accessList = new ArrayList<UserAccessObj>();
		List<UserAccessObj> removeList = new ArrayList<UserAccessObj>();
		
		if( samlAuthDomain != null ){
			List<AuthGroupObjUI> authObjs = AuthGroupObjUI.getAllUsersGroups( propManager, true );
			accessList = clientlessVpnObj.getUserAccessList();
			
			for( AuthGroupObjUI obj : authObjs ){
				// An entry is linked when its auth server equals the current SAML domain name.
				if( ( obj.getAuthObj() != null ) && obj.getAuthServer().equals( samlAuthDomain.getName() ) ){
					agoList.add( obj );
				}
			}
		}
		
		if( agoList != null && agoList.size() > 0 ){
			int result = UtilDialog.confirm_yes_no( this, MessageFormat.format(
					warningWhenDisableSamlMsg, new Object[] { samlAuthDomain.getName() } ), ConfigConst.GENERIC_DIALOG_TITLE );
			// 1 means the user declined, so the change is canceled
			if( result == 1 ) {
				canceled = true;
			}
			else {
				canceled = false;
				// For each linked entry, every portal access row whose user name matches that
				// entry's name is queued for removal. The entry itself is then deleted from the
				// store.
				for( AuthGroupObjUI ago : agoList ){
					for( UserAccessObj obj : accessList ){
						if( ago.getAuthObj().getName().equals( obj.getUserName() ) ){
							removeList.add( obj );
						}
					}
					propManager.delProp( ago.getAuthObj() );
				}
				
				// Removal happens after the loops, so the access list is not changed while it is
				// being iterated. The trimmed list is then set back on the portal object.
				accessList.removeAll( removeList );
				clientlessVpnObj.setUserAccessList( accessList );
			}
		}
        return canceled;
	}
	
	/**
	 * Like removeUserAndAuthGroup, but on consent it points each linked entry at the new IdP name
	 * instead of deleting it.
	 */
	private boolean updateUserAndAuthGroup() {
		boolean canceled = false;
		List<AuthGroupObjUI> agoList = new ArrayList<AuthGroupObjUI>();
		
		if( samlAuthDomain != null ){
			List<AuthGroupObjUI> authObjs = AuthGroupObjUI.getAllUsersGroups( propManager, true );
			for( AuthGroupObjUI obj : authObjs ){
				if( ( obj.getAuthObj() != null ) && obj.getAuthServer().equals( samlAuthDomain.getName() ) ){
					agoList.add( obj );
				}
			}
		}
		
		if( agoList != null && agoList.size() > 0 ){
			// {0} is the stored name and {1} is the name typed now. For example, renaming idpA to
			// idpB shows both names in the question.
			int result = UtilDialog.confirm_yes_no( this, MessageFormat.format(
					warningWhenChangeIdpNameMsg, new Object[] { samlAuthDomain.getName(), tfIdpName.getText() } ), ConfigConst.GENERIC_DIALOG_TITLE );
			// 1 means the user declined, so the change is canceled
			if( result == 1 ) {
				canceled = true;
			}
			else {
				canceled = false;
				// Each linked entry is put back into the store with its auth server set to the
				// typed name.
				for( AuthGroupObjUI ago : agoList ){
					AuthGroupObj obj = ago.getAuthObj();
					obj.setAuthServer( tfIdpName.getText() );
					propManager.putProp( obj );
				}
			}
		}
        return canceled;
	}
	
	/**
	 * Built-in texts used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults()
	{
		enableSamlText = "Enable SAML";
		fullyQualifiedDomainNameText = "Host Name";
        idpMetadataUrlText = "IdP Metadata URL";
        idpNameText = "IdP Name";
        groupAttributeNameText = "Group Attribute Name";
        editGroupAttText = "Edit";
		// The [HostName] placeholder is replaced at runtime by updateIDLabels.
		hostNameHelpText = "<html>After you save the configuration to your Firebox, follow the IdP configuration instructions at " +
									"https://[HostName]/auth/saml/.</html>";
		missIdpNameErrorMsg = "IdP Name is not defined.";
		missHostnameErrorMsg = "Host Name is not defined.";
		spSettingsText = "Service Provider (SP) Settings";
		idpSettingsText = "Identity Provider (IdP) Settings";
		
		titleDescriptionText = "<html>To authenticate Access Portal users with SAML single sign-on, the Firebox exchanges " +
								"authentication information with an Identity Provider (IdP) you specify.</html>";
		
		spIdpNameDescriptionText = "<html>To configure your Firebox as the SAML Service Provider, specify the name of your " +
									"IdP to appear as the authentication server name.</html>";
		
		spHostNameDescriptionText = "<html>For the Host Name, specify a fully qualified domain name that resolves to the Firebox external interface.</html>";
                                 
		idpTitleDescriptionText = "<html>Specify the SAML connection settings for your Identity Provider.</html>";
		
		hostNameMustBeFqdnMsg = "Host Name must be a fully qualified domain name.";
		
		// {0} is filled with the SAML domain name by removeUserAndAuthGroup.
		warningWhenDisableSamlMsg = "<html>A user or group is configured to authenticate to SAML server \"{0}\". " +
									"Do you want to disable this SAML server for all users and groups?</html>";
		
		warningWhenChangeIdpNameMsg = "<html>A user or group is configured to authenticate to SAML server \"{0}\". " +
									"Do you want to modify this SAML server to \"{1}\" for all users and groups?</html>";
	}
	
	private static void initLocalization()
	{
		// Each key overrides its default only when found. An exception stops the remaining
		// lookups, and those texts keep their defaults.
		try{
			//1
			String tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.enableSamlText" );
			if( tmpStrRes != null ) enableSamlText = tmpStrRes;
			
			//2
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.fullyQualifiedDomainNameText.1" );
			if ( tmpStrRes != null ) fullyQualifiedDomainNameText = tmpStrRes;
			
			//3
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.idpMetadataUrlText.1" );
			if ( tmpStrRes != null ) idpMetadataUrlText = tmpStrRes;
			
			//4
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.idpNameText.1" );
			if ( tmpStrRes != null ) idpNameText = tmpStrRes;
			
			//5
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.groupAttributeNameText.1" );
			if ( tmpStrRes != null ) groupAttributeNameText = tmpStrRes;
			
			//6
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.editGroupAttText" );
			if ( tmpStrRes != null ) editGroupAttText = tmpStrRes;
			
			//7
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.hostNameHelpText" );
			if ( tmpStrRes != null ) hostNameHelpText = tmpStrRes;
			
			//8
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.missIdpNameErrorMsg" );
			if( tmpStrRes != null ) missIdpNameErrorMsg = tmpStrRes;
			
			//9
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.missHostnameErrorMsg" );
			if( tmpStrRes != null ) missHostnameErrorMsg = tmpStrRes;
			
			//10
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.spSettingsText" );
			if( tmpStrRes != null ) spSettingsText = tmpStrRes;
			
			//11
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.idpSettingsText" );
			if( tmpStrRes != null ) idpSettingsText = tmpStrRes;
			
			//12
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.titleDescriptionText" );
			if ( tmpStrRes != null ) titleDescriptionText = tmpStrRes;
			
			//13
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.spIdpNameDescriptionText" );
			if ( tmpStrRes != null ) spIdpNameDescriptionText = tmpStrRes;
			
			//14
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.spHostNameDescriptionText" );
			if ( tmpStrRes != null ) spHostNameDescriptionText = tmpStrRes;
			
			//15
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.idpTitleDescriptionText" );
			if ( tmpStrRes != null ) idpTitleDescriptionText = tmpStrRes;
			
			//16
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.hostNameMustBeFqdnMsg" );
			if( tmpStrRes != null ) hostNameMustBeFqdnMsg = tmpStrRes;
			
			//17
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.warningWhenChangeOrDisableSamlMsg" );
			if ( tmpStrRes != null ) warningWhenDisableSamlMsg = tmpStrRes;
			
			//18
			tmpStrRes = LocalizeUtils.getResStr( res, "ClientlessVpnSamlTabPanel.ui.warningWhenChangeIdpNameMsg" );
			if ( tmpStrRes != null ) warningWhenChangeIdpNameMsg = tmpStrRes;
		}catch( Throwable t ){
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}
	
	static{
		// Defaults are set before the bundle loads, so a failure in loading still leaves usable
		// texts.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}catch( Throwable t ){
			logger.error( t.getMessage(), t );
		}
	}
	
	/**
	 * Rebuilds the help text from the trimmed host name and the general tab's port. With an empty
	 * host name the label is left as it was.
	 */
	private void updateIDLabels() {
		String strDomainName = tfDomainName.getText().trim();
		int port = generalPanel.getTcpPort();
		
		if( !strDomainName.isEmpty() ) {
			String strTemp = null;
			// Port 443 is left out of the text. For example, host.example.com on 443 gives
			// host.example.com, while on 8443 it gives host.example.com:8443.
			if( port == 443 ) {
				strTemp = hostNameHelpText.replace( "[HostName]", strDomainName );
			}
			else {
				strTemp = hostNameHelpText.replace( "[HostName]", strDomainName + ":" +  port );
			}
			lblHostNameHelp.setText( strTemp );
		}
	}
}
