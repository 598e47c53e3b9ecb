/*
 * Swing panel that edits one alias: its name, its description and a list of member addresses,
 * either for a new alias or for a working copy of an existing one. The constructor builds the
 * layout, attaches listeners and loads the working copy's name, description and temporary members
 * into the widgets. It then sets button states and fires the content state that the owner uses to
 * enable OK. The add, import and remove handlers change the list and the working copy's temporary
 * members together. ok() validates, rebuilds the working copy from the widgets, rejects a clashing
 * new name and copies the result into the caller's entry, which getUserObject() returns.
 */
package com.oblato.vpm.ui.alias;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrDeviceGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSAddrWildcardHostIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddUserDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * AliasPane.
 * GUI portion of Alias.
 *
 */
public class AliasPane extends AbstractPropPane
{
	private static final String DELIMITER = ",";

	private static final String WILDCARD = "Wildcard";
	/**
	 * Type tokens written before the delimiter by export and matched by the import switch; they
	 * are case-sensitive because the switch compares strings exactly.
	 */
	private static final String FW_USER = "fw-user";
	private static final String FW_GROUP = "fw-group";
	private static final String DEVICE = "device";
	private static final String FQDN = "fqdn";
	private static final String SSLVPN_USER = "sslvpn-user";
	private static final String SSLVPN_GROUP = "sslvpn-group";
	private static final String IPV4 = "ipv4";
	private static final String IPV6 = "ipv6";
	private static final String ALIAS = "alias";

	static Logger logger = Logger.getLogger(AliasPane.class);

	/**
	 * Name of the ResourceBundle our resources are loaded from.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
	/**
	 * Stays null if the bundle cannot be loaded; the static block then skips initLocalization, so
	 * the defaults from resourceDefaults remain in use.
	 */
	static ResourceBundle res;
	/**
	 * Base passed to NameGenerator to build a unique default name for a new alias.
	 */
	private static final String NEW_ALIAS_NAME = "newAlias";

	static final String TOP_DESCR = "<html>Configure an alias with a unique name and one or more host or network addresses.</html>";

	private IPropertyManager propManager;
	/**
	 * Alias-to-members map; in this class it is only read, by the circular-reference check in
	 * validateValues.
	 */
	private HashMap aliasesMembersDB;
	/**
	 * Built-in alias names; used to keep generated and new names unique and to flag members that
	 * are built-in aliases as predefined.
	 */
	private ArrayList allBuiltInAliasNames;
	private ArrayList allNonBuiltInAliasNames;
	/**
	 * Passed unchanged to AddAliasMembDialog, which offers these entries as candidate members.
	 */
	private ArrayList aliasListEntries;
	/**
	 * The caller's entry. ok() copies the edited content into it, and getUserObject() returns it.
	 */
	private ListAliasEntry aliasEntry;
	/**
	 * Working copy edited by the pane. In new mode it is the same object as aliasEntry, so ok()
	 * skips the copy step.
	 */
	private ListAliasEntry clonedAliasEntry;
	/**
	 * When true, the name field stays editable and ok() checks the name against existing aliases;
	 * in edit mode the name is locked.
	 */
	private boolean newMode; // Are we new ?

	/**
	 * Number of FQDN members added through this pane, compared against the device limit by the Add
	 * and FQDN Import handlers. It starts at 0; populateValues does not count the members already
	 * loaded.
	 */
	private int fqdnCount;

	///GUI components
	private JLabel lblMembs = new JLabel();
	/**
	 * Created in the constructor rather than here, because the list needs the property manager.
	 */
	private IconAddrJList lstMembers = null;
	JLabel lblTopDescr = new JLabel();
	JPanel pnlName = new JPanel();

	JTextField txtName = new JTextField();
	JLabel lblName = new JLabel();
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JButton btnImportFQDN = new JButton();
	JLabel lblDescr = new JLabel();
	JTextField txtDescr = new JTextField();
	JButton btnUser = new JButton();
	private JButton btnImport = new JButton();
	private JButton btnExport = new JButton();

	/**
	 * Set in the constructor before jbInit reads it. It decides whether the Import and Export
	 * buttons exist and which name validation is used.
	 */
	private boolean belowVersion12_0 = false;
	
	//ui resources
	private static int rootPaneWidth;
	/**
	 * Preferred pane size, 340 by 280 by default; the resource bundle may override either value.
	 */
	private static int rootPaneHeight;
	private static String topDescr;
	private static String addBtn;
	private static String addBtnMne;
	private static String userBtn;
	private static String userBtnMne;
	private static String removeBtn;
	private static String removeBtnMne;
	private static String importFQDNBtn;
	private static String importFQDNBtnMne;
	private static String aliasName;
	private static String description;
	private static String member;
	private static String selectFileBtn;
	//msgs
	private static String invalidDescrMsg;
	/**
	 * Message templates in MessageFormat syntax: {0} and {1} are replaced by arguments, and a
	 * doubled apostrophe prints one apostrophe, so "''{0}''" with x gives 'x'.
	 */
	private static String msgAliasAlreadyExist;
	private static String msgMemberItself;
	private static String msgFailAddMember;
	private static String msgMemberCantBeAny;
	private static String fileNotFoundMsg;
	private static String binaryFileMsg;
	private static String clearOldAliasMembersMsg;
	private static String invalidFQDNMsg;
	private static String maxFQDNCountReachedErrorMsg;
	private static String configureDNSMsg;
	private static String fqdnFeature;
	private static String warnDNSMsg;
	private static String importButtonString ;
	private static String importButtonMne;
	private static String exportButtonString ;
	private static String exportButtonMne;
	private static String readOnlyMessage;
	private static String alreadyExistsMessage;
	private static String importOptionsString;
	private static String appendOptionString;
	private static String overwriteOptionString;
	private static String fileNumberErrorString;
	private static String nameErrorString;
	private static String domainErrorString;
	private static String importErrorString;
	private static String maxFQDNCountReachedWarningMsg;
	
	/**
	 * Makes the Add button's FQDN-limit message appear at most once for the life of this pane;
	 * nothing resets it.
	 */
	boolean fqdnMaxCountExceededAndWarned = false;

	// initialize resource bundle
	static {
		// Defaults are assigned before the bundle is loaded, so every string has a value even if
		// loading fails. Errors are logged and not rethrown, so the class still loads.
		res = null;
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization ();

		}
		catch(Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public AliasPane(IPropertyManager propManager,
			  		 HashMap aliasesMembersDB,
					 ArrayList allBuiltInAliasNames,
					 ArrayList allNonBuiltInAliasNames,
					 ArrayList aliasListEntries,
					 ListAliasEntry aliasEntry
)
	{
		// A null argument fails these assertions before any field is set; aliasEntry is allowed to
		// be null and selects new mode.
		Assert.isTrue(propManager != null);
		Assert.isTrue(aliasesMembersDB != null);
		Assert.isTrue(allBuiltInAliasNames != null);
		Assert.isTrue(allNonBuiltInAliasNames != null);
		Assert.isTrue(aliasListEntries != null);

		// The order matters: belowVersion12_0 must be set before jbInit reads it, and
		// populateValues must fill the list and name before initializeState computes the content
		// state. Any Throwable is only logged, so the pane can be left partly built.
		try
		{
			this.propManager = propManager;
			this.aliasesMembersDB = aliasesMembersDB;
			this.allBuiltInAliasNames = allBuiltInAliasNames;
			this.allNonBuiltInAliasNames = allNonBuiltInAliasNames;
			this.aliasListEntries = aliasListEntries;

			this.lstMembers = new IconAddrJList(propManager);

			// A new alias edits its fresh object directly. An existing entry is cloned, so a
			// cancelled edit leaves the caller's entry untouched until ok() copies the clone back.
			if (aliasEntry == null) {
				this.aliasEntry = new ListAliasEntry(this.propManager, newAliasTripletObj());
				this.clonedAliasEntry = this.aliasEntry;
				this.newMode = true;
			} else {
				this.aliasEntry = aliasEntry;
				this.clonedAliasEntry = (ListAliasEntry)aliasEntry.clone();
				this.newMode = false;
			}

			this.belowVersion12_0 = ConfigUtils.isBelowVersion120(this.propManager);
			initUiResources();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// Set the size.
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * newAliasTripletObj
	 */
	private AliasTripletObj newAliasTripletObj()
	{
		// Built-in and non-built-in names are merged so that the generated name differs from both.
		ArrayList aliasNames = new ArrayList();
		aliasNames.addAll(allBuiltInAliasNames);
		aliasNames.addAll(allNonBuiltInAliasNames);

    String aliasName = NameGenerator.getSizedUniqueName(NEW_ALIAS_NAME, "", 42, aliasNames);
    return (new AliasTripletObj(aliasName));
	}

	/*
	 * setGUIEnabled
	 */
	public void setGUIEnabled(boolean result)
	{
		// Turns the editing widgets on or off together. A later guiComponentsState call still sets
		// Remove from the current selection, so Remove can come back on after this disables it.
		this.txtName.setEnabled(result);
		this.txtDescr.setEnabled(result);
		this.lstMembers.setEnabled(result);
		this.btnAdd.setEnabled(result);
		this.btnRemove.setEnabled(result);
		this.btnUser.setEnabled(result);
		this.btnImportFQDN.setEnabled(result);

	}

	/**
	 * jbInit.
	 * Initialize the appearance of AliasPane.
	 *
	 */
	private void jbInit() throws Exception
	{
		// The top area holds the description label above a two-by-two grid of name and description
		// rows. The center holds the members label, the scrolled member list and a button column
		// on the east side.
		this.setLayout(new BorderLayout(0, 10));
		JPanel pnlTop = new JPanel(new BorderLayout(0, 7));
		this.add(pnlTop, BorderLayout.NORTH);
		pnlTop.add(lblTopDescr, BorderLayout.NORTH);

		JPanel pnlNameDescr = new JPanel(new SpringLayout());
		pnlTop.add(pnlNameDescr, BorderLayout.CENTER);
		pnlNameDescr.add(this.lblName);
		pnlNameDescr.add(this.txtName);
		pnlNameDescr.add(this.lblDescr);
		pnlNameDescr.add(this.txtDescr);

		// Two rows and two columns, starting at 0,0, with 11 pixels of horizontal and 5 pixels of
		// vertical padding between cells.
		SpringUtilities.makeCompactGrid(pnlNameDescr,2,2,0,0, 11, 5);

		JPanel jmb = new JPanel(new BorderLayout(5, 5));
		this.add(jmb, BorderLayout.CENTER);
		jmb.add(lblMembs, BorderLayout.NORTH);
		JScrollPane jspMembers = new JScrollPane();
		jmb.add(jspMembers, BorderLayout.CENTER);
		jspMembers.getViewport().add(lstMembers, null);
		JPanel pnlRight = new JPanel();
		jmb.add(pnlRight, BorderLayout.EAST);

		VerticalFlowLayout rightLayout = new VerticalFlowLayout();
		rightLayout.setHgap(0);
		rightLayout.setVgap(3);
		pnlRight.setLayout(rightLayout);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnUser);
		UIUtils.smallButton(btnRemove);
		UIUtils.smallButton(btnImportFQDN);
		// Import and Export are styled only on 12.0 and later, the same condition under which they
		// are added to the panel below.
		if (!this.belowVersion12_0)
		{
			UIUtils.smallButton(btnImport);
			UIUtils.smallButton(btnExport);
		}

		pnlRight.add(btnAdd, null);
		
		pnlRight.add(btnUser, null);
		
		// The cast runs in every mode, so propManager must be a VPMPropertyManager here; otherwise
		// the ClassCastException is caught by the constructor's catch.
		Version.TemplateMode appliance = ((VPMPropertyManager)propManager).getTemplateMode();
		if ( propManager.isTemplateMode() ) {
			// A result of zero or less means the template's base version is at least 11.9.4, so
			// the FQDN Import button is shown. For a base older than 11.9.4 the button is never
			// added, although its listener is still attached.
			if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString() ,appliance.getBaseVersion()) <= 0 ) {
				// Templates support FQDN import from v11.9.4 on.
				pnlRight.add(btnImportFQDN, null);
			}
		}
		else if (!ConfigUtils.isBelowVersion119(propManager))
		{
			pnlRight.add(btnImportFQDN, null);
		}
		
		if (!this.belowVersion12_0) 
		{
			pnlRight.add(btnImport);
			pnlRight.add(btnExport);
		}
		
		// Buttons stack top to bottom as Add, User, FQDN Import (when supported), Import and
		// Export (12.0 and later), then Remove.
		pnlRight.add(btnRemove, null);
		
	}

	/**
	 * Initialize state of components (no-data entry yet)
	 *
	 */
	private void initialize()
	{
		/** Listeners */
		// Text fields
		txtName.getDocument().addDocumentListener(new DocumentListener()
			{
				public void changedUpdate(DocumentEvent event) {}
				public void insertUpdate(DocumentEvent event) {fireContentStatus( getContentState());}
				public void removeUpdate(DocumentEvent event) {fireContentStatus( getContentState());}
			}
		);


		// Selection changes re-evaluate whether Remove and Export should be enabled.
		lstMembers.addListSelectionListener(new ListSelectionListener()
		{
				public void valueChanged(ListSelectionEvent lse)
				{
					lstMembers_valueChanged(lse);
				}
			});
		// Button for add member
		btnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt)
				{
					btnAdd_actionPerformed(evt);
				}
			});

		// Button for add user/group
		btnUser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt)
				{
					btnUser_actionPerformed(evt);
				}
			});

		btnImportFQDN.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnImportFQDN_actionPerformed(evt);
			}
		});
		// Button for remove member
		btnRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt)
				{
					btnRemove_actionPerformed(evt);
				}
			});

		lstMembers.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					lstMembers_keyPressed(e);
				}
			}
		);

		// Method references send Import and Export clicks to the file-based handlers.
		this.btnImport.addActionListener(this::performImportAction);
		this.btnExport.addActionListener(this::performExportAction);

	}

	/**
	 * initializeState
	 */
	private void initializeState()
	{
		// In new mode the generated name is selected, so typing replaces it. In edit mode the name
		// is locked because ok() checks for duplicates only in new mode.
		if (this.newMode) {
			txtName.selectAll();
		}
		else {
			txtName.setEditable(false);
		}

		// Set the initial state of widgets
		guiComponentsState();

		// This notification for content state
		fireContentStatus( getContentState());

	}

	/**
	 * populateValues
	 */
	private void populateValues()
	{
		// Widgets are filled from the working copy, never from the caller's entry, so edits affect
		// only the copy.
		txtName.setText(this.clonedAliasEntry.getUserObj().getName());
		txtDescr.setText(this.clonedAliasEntry.getUserObj().getDescr());

		WFSAddr[] list =
			(WFSAddr[])this.clonedAliasEntry.getTmpMembers().toArray(new WFSAddr[0]);

		for (int i = 0; i < list.length; i++) {
			// Each loaded member gets its predefined flag and its display form before it reaches
			// the list. Alias members are also marked as TLS tunnels when a "bovpntls-client"
			// property exists under their name.
			list[i].setPredefined(isPredefinedAlias(list[i]) );
			AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, list[i]);
			if (list[i] instanceof WFSAddrAliasName)
			{
				boolean isTLSTunnel = false;
				isTLSTunnel = propManager.getProp("bovpntls-client",
								  				  	 ((WFSAddrAliasName)list[i]).getValue()) != null;
				((WFSAddrAliasName)list[i]).setBovpnTLSTunnel(isTLSTunnel);
			}
		}

		lstMembers.populate(list);

	}

	/**
	 * syncValues
	 * synchronize values, from Gui to obj.
	 */
	private void syncValues()
	{
		// The temporary members are cleared and rebuilt from the list, so the list's contents and
		// order are what get saved. ok() calls this only after validateValues passes.
		String name = txtName.getText().trim();
		clonedAliasEntry.getUserObj().setName(name);
		this.clonedAliasEntry.getUserObj().setDescr(txtDescr.getText().trim());

		// clear old members
		this.clonedAliasEntry.clearTmpMembers();

		// add current members to list.
		WFSAddr[] members = (WFSAddr[])lstMembers.getAllEntries();
		for (int i = 0; i < members.length; i++)
			this.clonedAliasEntry.addTmpMember(members[i]);
	}

	/**
	 * guiComponentsState
	 * check the state of several gui elements
	 * and accordingly enable/disable them.
	 *
	 */
	private void guiComponentsState()
	{
		// Look for remove button.
		if (this.lstMembers.getSelectedValue() == null)
			btnRemove.setEnabled(false);
		else
			btnRemove.setEnabled(true);
		if (this.lstMembers.getAllEntries().length == 0)
			this.btnExport.setEnabled(false);
		else
			this.btnExport.setEnabled(true);

	}

	/**
	 * Check for missing data to display immediate visible feedback.
	 * We fire content events as OK pushbutton begin enable/disable.
	 * - Missing name.
	 * - No members.
	 *
	 * @return    false content has gaps, true no gap
	 */
	public boolean getContentState()
	{
		// The checks stop at the first gap, so only one label turns red. For example, a name of "
		// " trims to "" and returns false before the member list is checked, and the members label
		// keeps whatever color it had before.
		Color defColor = UIManager.getColor("Label.foreground");

		// Check for name
		String name = txtName.getText().trim();
		if (name == null || name.trim().equals(""))
		{
			lblName.setForeground(Color.red);
			return (false);
		}
		lblName.setForeground(defColor);

		// Check for membership
		if (((DefaultListModel)lstMembers.getModel()).isEmpty())
		{
			lblMembs.setForeground(Color.red);
			return (false);
		}
		lblMembs.setForeground(defColor);

		return (true);

	}


	/**
	 * ok()
	 * Process to save configuraton parameters.
	 * This function will validate if entries are within boundaries.
	 *
	 * Function must be called from top-level window of application.
	 *
	 * @return     0 on success, 1 otherwise
	 */
	public int ok()
	{
		try
		{
			// Verify content, if it is not alright ...
			if (!validateValues())
				return (1);

			// Synchronize value, from GUI to obj.
			syncValues();

			// Only new aliases are checked; an edited alias cannot be renamed because its name
			// field is not editable.
			if (this.newMode)
			{
				String objName = this.clonedAliasEntry.getUserObj().getName();

				// is there already alias/host/net w/ name ?
				if (entryExist(objName))
				{
					String message = MessageFormat.format(msgAliasAlreadyExist, new Object[] {objName});
					UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					txtName.requestFocus();
					txtName.selectAll();
					return (1);
				}
			}

			// copy obj.
			if (this.clonedAliasEntry != this.aliasEntry)
				this.clonedAliasEntry.copyContentTo(this.aliasEntry);

		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			return (1);
		}

		return (0);
	}

	/**
	 * validateValues
	 * Validate user input values
	 *
	 *
	 * @return         true is content is valid, otherwise false.
	 */
	private boolean validateValues()
	{
		// On 12.0 and later outside template mode the two-argument overload is used with false;
		// otherwise the one-argument overload is used. A non-null result is an error text that is
		// shown as is.
		String name = this.txtName.getText().trim();
		String err = null;
		if (!belowVersion12_0 && !this.propManager.isTemplateMode())
			err = ConfigUtils.validateObjectName(name, false);
		else
			err = ConfigUtils.validateObjectName(name);

		if (err != null)
		{
			UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return (false);
		}

		// Returns the offending characters, which are inserted into invalidDescrMsg, or null when
		// the description is acceptable.
		String badChar = ConfigUtils.invalidCharsInField(this.txtDescr.getText().trim());
		if (badChar != null)
		{
			String message = MessageFormat.format(invalidDescrMsg, new Object[] {badChar});
			UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return (false);
		}

		boolean fqdnPresent = false;

		// Check for member
		WFSAddr[] members = (WFSAddr[])lstMembers.getAllEntries();
		// One pass records whether any FQDN is present and checks every alias-name member. Other
		// member types are not validated here.
		for (int i = 0; i < members.length; i++)
		{
			if (fqdnPresent == false && WFSFQDNObj.isFQDN(members[i]))
				fqdnPresent = true;
			if (members[i] instanceof WFSAddrAliasName)
			{
				String member = ((WFSAddrAliasName)members[i]).getValue();

				// itself??
				if (name.equals(member))
				{
					String message = MessageFormat.format(msgMemberItself, new Object[] {name});
					UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					return (false);
				}

				// check if adding this member would result in circular reference
				try {
					ArrayList intermediateMembs = new ArrayList();
					intermediateMembs.add(name);
					AliasUtils.checkCircularReferenceAlias(this.aliasesMembersDB, intermediateMembs, member);
				}
				catch (Throwable t)
				{
					Object[] args = {member, name};
					String message = MessageFormat.format(msgFailAddMember, args);
					UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					return (false);
				}
			}
		}
		// A DNS problem never fails validation. Template mode only shows a warning; on a device
		// without DNS the user may open the network dialog on its DNS tab, and validation still
		// returns true whether or not DNS is then configured.
		if (fqdnPresent)
		{
			if ( this.propManager.isTemplateMode() )
			{
				String msg = MessageFormat.format(warnDNSMsg, new Object[]{fqdnFeature});
				UtilDialog.warn(this.getTopLevelAncestor(),
								msg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			else if(!ConfigUtils.checkDNS(this.propManager))
			{
				// A return of 0 is treated as Yes.
				if(UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
						configureDNSMsg,ConfigConst.GENERIC_DIALOG_TITLE) == 0)//okay
	       		{
	       			Container cntr = getTopLevelAncestor();
	       			NetworkPropDialog dialog;
	       			// The modal dialog is owned by the top-level window; any ancestor that is not
	       			// a Frame is cast to Dialog.
	       			if (cntr instanceof Frame)
	       				dialog = new NetworkPropDialog((Frame)cntr,
	       										propManager,
	       										true //modal
	       										);
	       			else
	       				dialog = new NetworkPropDialog((Dialog)cntr,
	  										propManager,
	  										true //modal
	  										);
	       			dialog.turnToDnsTab();
	       			dialog.snapToCenter(cntr);
	       			dialog.setVisible(true);
	       		}
			}
		}

		return (true);
	}

	/**
	 * entryExist
	 * Check for membership entry.
	 *
	 * @parameter  name  entry name to check for.
	 * @return     true if entry exists in trip obj grp.
	 */
	private boolean entryExist(String name)
	{
		// Is name taken by BI ?
		if (this.allBuiltInAliasNames.contains(name))
			return (true);

		// is name taken by NBI ?
		if (this.allNonBuiltInAliasNames.contains(name))
			return (true);

		return (false);
	}

	/**
	 * btnAdd_actionPerformed
	 * Triggered when Add button is pressed.
	 *
	 * @parameter  event     information related to actual event.
	 */
	void btnAdd_actionPerformed(ActionEvent e)
	{

		try
		{
			boolean modal = true;
			Object userObj = null;
			AddAliasMembDialog aliasMem = null;
			Container cntr = this.getTopLevelAncestor();
			if (cntr instanceof Dialog)
				aliasMem = new AddAliasMembDialog((Dialog)cntr,
				                          this.propManager,
				                          this.aliasListEntries,
				                          modal);
			else
				aliasMem = new AddAliasMembDialog((Frame)cntr,
				                          this.propManager,
				                          this.aliasListEntries,
				                          modal);

			WFSAddr addr;

			aliasMem.snapToCenter(cntr);

			aliasMem.setVisible(true);
			if (aliasMem.getReturnCode() == 0)
			{
				userObj = aliasMem.getUserObject();
				// Only an ArrayList result is processed; any other result adds nothing but still
				// refreshes the button and content state.
				if (userObj instanceof ArrayList) {
					Iterator it = ((ArrayList)userObj).iterator();
					while (it.hasNext())
					{
						addr = (WFSAddr)it.next();

						// Don't add alias entry whose name is "Any"
						if (addr instanceof WFSAddrAliasName &&
							((WFSAddrAliasName)addr).getValue().equals("Any"))
						{
							UtilDialog.error(this.getTopLevelAncestor(),
											 msgMemberCantBeAny,
											 ConfigConst.GENERIC_DIALOG_TITLE);

							continue;
						}

						// Once the FQDN limit is reported as reached, the user sees one message
						// per pane. Below 12.0 it is an error and the FQDN is skipped; from 12.0
						// on it is a warning and the FQDN is still added.
						if (WFSFQDNObj.isFQDN(addr) && WFSFQDNObj.maxFQDNCountReached(this.fqdnCount, this.propManager))
						{
							if(!this.fqdnMaxCountExceededAndWarned)
							{
								fqdnMaxCountExceededAndWarned = true;
								if (ConfigUtils.isBelowVersion120(this.propManager))
									UtilDialog.error(this.getTopLevelAncestor(),
											 MessageFormat.format(maxFQDNCountReachedErrorMsg, 
											 new Object[] {Integer.valueOf(WFSFQDNObj.getMaxFQDNCount(this.propManager))}),
											 ConfigConst.GENERIC_DIALOG_TITLE);
								else
									UtilDialog.warn(this.getTopLevelAncestor(),
								 				 	 MessageFormat.format(maxFQDNCountReachedWarningMsg, 
												 	 new Object[] {Integer.valueOf(WFSFQDNObj.getMaxFQDNCount(this.propManager))}),
												 	 ConfigConst.GENERIC_DIALOG_TITLE);
							}
							if (ConfigUtils.isBelowVersion120(this.propManager))
								continue;
						}
						
						// The working copy and the list are updated together, so later removals
						// and syncValues see the same members. Only FQDNs that are actually added
						// raise fqdnCount.
						if (!this.clonedAliasEntry.getTmpMembers().contains(addr))
						{
							AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);
							this.clonedAliasEntry.addTmpMember(addr);
							addr.setPredefined(isPredefinedAlias(addr) );
							if (addr instanceof WFSAddrAliasName)
							{
								boolean isTLSTunnel = false;
								isTLSTunnel = this.propManager.getProp("bovpntls-client", ((WFSAddrAliasName)addr).getValue()) != null;
								((WFSAddrAliasName)addr).setBovpnTLSTunnel(isTLSTunnel);
							}
							this.lstMembers.addEntry(addr);
							if (WFSFQDNObj.isFQDN(addr))
								this.fqdnCount++;
						}

					}
				}

				// set possible differences.
				this.guiComponentsState();
				fireContentStatus( getContentState());
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
		}
	}

	/**
	 * Reads FQDNs from a text file and adds them as members. A blank line or one starting with '#'
	 * is skipped; any other line is split on whitespace, so "a.test  b.test" yields two names. The
	 * chooser starts in the documents path, or in "" when that path is null.
	 */
	protected void btnImportFQDN_actionPerformed(ActionEvent e)
	{
		try
		{
	        String path = Path.getPath(Path.APPDOCS);
	        if (path == null)
	        	path = "";
	        JFileChooser jfc = FileChooserFactory.instance(path);
	        
	        if (jfc.showDialog(this.getTopLevelAncestor(), selectFileBtn) == JFileChooser.APPROVE_OPTION)
	        {
	        	File file = jfc.getSelectedFile();
	        	// A missing file ends the import before anything is changed.
	        	if (!file.exists()) {
	        		Object[] args = { file };
	        		String message = MessageFormat.format(fileNotFoundMsg, args);
	        		UtilDialog.error(this.getTopLevelAncestor(),
									 message,
									 ConfigConst.GENERIC_DIALOG_TITLE);
        			return;
	        	}
	        	BufferedReader bufReader = null;

	        	// The prompt asks whether to cancel, so Yes (0) stops the import and No continues
	        	// with the file.
	        	if (CommonUtils.maybeBinaryFile(file)) {
	        		Object[] args = { file } ;
	        		String message = MessageFormat.format(binaryFileMsg, args);
	        		if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
					    				  message,
										  ConfigConst.GENERIC_DIALOG_TITLE) == 0)
	        			return;
	        	}
	        	
	        	if (file.getParent() != null) 
	        		VpmProperties.getInstance().storeProperty("last.visited.path", file.getParent());
	        	
	        	// The clear prompt appears only when the list already has members. Yes empties
	        	// both the list and the working copy before reading; that removal is not undone if
	        	// the import later stops on an error.
	        	if ( this.lstMembers.getModel().getSize() > 0 		&&
	        		 UtilDialog.confirm_yes_no (this.getTopLevelAncestor(),
							 clearOldAliasMembersMsg,
							 ConfigConst.GENERIC_DIALOG_TITLE) == 0 ) {
		        		this.lstMembers.removeAllEntries();
		        		this.clonedAliasEntry.clearTmpMembers();
		        }

	        	bufReader = new BufferedReader(new FileReader(file));
	        	String oldData = null;
	        	// Get each FQDN item from the file and add it to the fqdn list in the dialog
	        	int lineNo = 0;
	        	boolean maxFQDNWarningReported = false;
	        	ArrayList importedFQDNs = new ArrayList();
	        	while ((oldData = bufReader.readLine()) != null)
        		{
        			++lineNo;
        			oldData = oldData.trim();
        			if(oldData.equals("") || (oldData.length() > 0 && oldData.charAt(0) == '#'))
        				continue;
        			String[] fqdnArray = oldData.split("\\s+");
        			int count = fqdnArray.length;
        			for(int i=0; i<count; i++)
        			{
        				
	        			// A single invalid name stops the whole file. The message shows the name,
	        			// the line number and the trimmed line; every FQDN added from this file so
	        			// far is then removed, and the import returns.
	        			if (!WFSFQDNObj.isValidFQDN(fqdnArray[i]))
	        			{
	        				Object[] args = { fqdnArray[i], Integer.valueOf(lineNo), oldData};
	        				String message = MessageFormat.format(invalidFQDNMsg, args);
	        				UtilDialog.error(this.getTopLevelAncestor(),
											message,
											ConfigConst.GENERIC_DIALOG_TITLE);							
	        				this.removeValidFQDNsImportedFromThisFile(importedFQDNs);
	        				// set possible differences.
	        				this.guiComponentsState();
	        				fireContentStatus( getContentState());
	        				return;
	        			}
	        			
	        			// A name is added only if the factory produced an FQDN that is not already
	        			// a member, so repeated names in the file are added once.
	        			WFSAddr fqdnObj = WFSAddrFactory.createWFSAddrIpStr(fqdnArray[i]);
						// add the FQDN only if it's not already present in the list
						if (WFSFQDNObj.isFQDN(fqdnObj) && !this.clonedAliasEntry.getTmpMembers().contains(fqdnObj))
						{
							// check maxFQDNCount
							if (WFSFQDNObj.maxFQDNCountReached(this.fqdnCount, this.propManager))
							{
								if (ConfigUtils.isBelowVersion120(this.propManager))
								{
									UtilDialog.error(this.getTopLevelAncestor(),
						 				 			 MessageFormat.format(maxFQDNCountReachedErrorMsg,
						 				 			 new Object[] { Integer.valueOf(WFSFQDNObj.getMaxFQDNCount(this.propManager)) }),
						 				 			 ConfigConst.GENERIC_DIALOG_TITLE);
	        				
								// set possible differences.
									this.guiComponentsState();
									fireContentStatus( getContentState());
									return;
								}
								else if(!maxFQDNWarningReported)
								{
									maxFQDNWarningReported = true;
									UtilDialog.warn(this.getTopLevelAncestor(),
													MessageFormat.format(maxFQDNCountReachedWarningMsg,
													new Object[] { Integer.valueOf(WFSFQDNObj.getMaxFQDNCount(this.propManager)) }),
													ConfigConst.GENERIC_DIALOG_TITLE);
								}
							}
							// Each added FQDN is recorded in importedFQDNs so that an invalid name
							// later in the same file can roll back this file's additions.
							this.clonedAliasEntry.addTmpMember(fqdnObj);
							fqdnObj.setPredefined(isPredefinedAlias(fqdnObj));
							this.lstMembers.addEntry(fqdnObj);
							++this.fqdnCount;
							importedFQDNs.add(fqdnObj);
							
						}                		
                	}
				}
	        	
	        	bufReader.close();
	        	
	        }
	        	
			// Show possible state change
			this.guiComponentsState();
			fireContentStatus( getContentState());
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
		}
	}

	/**
	 * Imports members from lines of the form "type,value". Every line is parsed into objects
	 * before the list is touched, so a parse error or an unknown user, group or server returns
	 * with the members unchanged. Blank lines, lines starting with '#', and lines without a comma
	 * or with fewer than two parts are skipped.
	 */
	private void performImportAction (ActionEvent ev) {

		try {

			boolean overwrite = true;
			String currentDirectory = VpmProperties.getInstance().getProperty("last.visited.path");
			if (currentDirectory == null)
				currentDirectory = Path.getPath(Path.APPDOCS);
			if (currentDirectory == null)
				currentDirectory = "";
			JFileChooser aliasImport = FileChooserFactory.instance(currentDirectory);

			if (aliasImport.showDialog(this.getTopLevelAncestor(), importButtonString) == JFileChooser.APPROVE_OPTION) {
				List lineValues = new ArrayList();
				File importFile = aliasImport.getSelectedFile();
				currentDirectory = importFile.getParent();
				if (!importFile.exists())
				{
					Object[] args = { importFile };
					String message = MessageFormat.format(fileNotFoundMsg, args);
					UtilDialog.error(this.getTopLevelAncestor(),
							message,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
				BufferedReader aliasFile = new BufferedReader(new FileReader(importFile));
				try {
				String line;
				int lineNumber = 0;
				while ((line = aliasFile.readLine()) != null)
				{
					++lineNumber;
					line = line.trim();
					if(line.equals("") || (line.length() > 0 && line.charAt(0) == '#'))
						continue;
					if (!line.contains(DELIMITER)) {
						continue;
					}
					String[] parts = line.split(DELIMITER);
					if (parts.length < 2) {
						continue;
					}
					String type = parts[0];
					String entry;
					if (parts.length == 2) {
						entry = parts[1];
					} else {
						// Joins the remaining parts with commas. For example, "fqdn,a,b" splits
						// into three parts and gives the entry "a,b".
						entry = Arrays.stream(parts, 1 , parts.length).collect(Collectors.joining(DELIMITER));
					}

					WFSAddr temp = null;
					// The server check runs for every type, not only for users and groups. For
					// example, "fw-user,user1(srv1)" yields server "srv1", which must exist as an
					// auth domain unless it is "Any" in any case. A missing server aborts the
					// whole import.
					String serverName = this.getAuthMethod(entry);
					if (serverName != null && !serverName.isEmpty() && !serverName.equalsIgnoreCase("Any") && !WFSAddrUtils.authDomainObjExist(this.propManager, serverName)) {
						this.displayErrorDialog(lineNumber, serverName, true);
						return;
					}
					// When there are no parentheses, or they are empty, the server defaults to
					// "Any"; validateAuth and getAuthGroupName treat "Any" as an empty domain.
					if (serverName == null || serverName.isEmpty()) {
						serverName = "Any";
					}

					String name = entry;
					String group = "";
					switch (type) {
						case ALIAS:
							temp = new WFSAddrAliasName(entry);
							break;
						case FW_USER:
							// The name before the last '(' must match an item in some auth group
							// for the same domain; otherwise the line is reported and the import
							// stops. On success the object also gets the name of the matching auth
							// group.
							name = this.getName(entry);
							boolean isUserValid = validateAuth(this.propManager, name, serverName);
							if (!isUserValid) {
								this.displayErrorDialog(lineNumber, name);
								return;
							}
							temp = new WFSAddrAuthUsrObj(name, serverName);
							String authGroupNameUsr = this.getAuthGroupName(this.propManager, name, serverName);
							((WFSAddrAuthUsrObj) temp).setAuthGroupName(authGroupNameUsr);
							break;
						case FW_GROUP:
							name = this.getName(entry);
							boolean isGroupValid = validateAuth(this.propManager, name, serverName);
							if (!isGroupValid) {
								this.displayErrorDialog(lineNumber, name);
								return;
							}
							temp = new WFSAddrAuthGrpObj(name, serverName);
							String authGroupNameGrp = this.getAuthGroupName(this.propManager, name, serverName);
							((WFSAddrAuthGrpObj) temp).setAuthGroupName(authGroupNameGrp);
							break;
						// sslvpn-user and sslvpn-group lines become IKEv2 user and group objects.
						// Their errors report the whole entry, server suffix included, rather than
						// the bare name.
						case SSLVPN_USER:
							name = this.getName(entry);
							boolean isSslVpnValid = validateAuth(this.propManager, name, serverName);
							if (!isSslVpnValid) {
								this.displayErrorDialog(lineNumber, entry);
								return;
							}
							temp = new WFSAddrIKEv2UserObj(name, serverName);
							String authGroupNameSslVPN = this.getAuthGroupName(this.propManager, name, serverName);
							((WFSAddrIKEv2UserObj) temp).setAuthGroupName(authGroupNameSslVPN);
							break;
						case SSLVPN_GROUP:
							name = this.getName(entry);
							boolean isSslVPNGrpValid = validateAuth(this.propManager, name, serverName);
							if (!isSslVPNGrpValid) {
								this.displayErrorDialog(lineNumber, entry);
								return;
							}
							temp = new WFSAddrIKEv2GrpObj(name, serverName);
							String authGroupNameSslVPNGrp = this.getAuthGroupName(this.propManager, name, serverName);
							((WFSAddrIKEv2GrpObj) temp).setAuthGroupName(authGroupNameSslVPNGrp);
							break;
						case DEVICE:
							temp = new WFSAddrDeviceGrpObj(entry);
							break;
						// These three types share the factory, which builds the address type from
						// the value text itself.
						case FQDN:
						case IPV4:
						case IPV6:
							temp = WFSAddrFactory.createWFSAddrIpStr(entry);
							break;
						// An unknown type is logged and the line is skipped; the import goes on.
						default:
							logger.warn("Unhandled Import Alias: " + type + DELIMITER + entry);
							temp = null;
							break;
					}

					if(temp == null)
					{
						continue;
					}
					lineValues.add(temp);
				}
				} finally {
					aliasFile.close();
				}
				// The choice is offered only when the list already has members; for an empty list
				// the parsed members are simply added. Append is preselected, and closing or
				// cancelling the dialog returns with no change.
				if (this.lstMembers.getAllEntries().length != 0) {
					JPanel radioPanel = new JPanel(new GridBagLayout());
					JLabel block = new JLabel(importOptionsString);
					JRadioButton append = new JRadioButton(appendOptionString);
					JRadioButton overwriteList = new JRadioButton(overwriteOptionString);
					ButtonGroup radioGroup  = new ButtonGroup();
					radioGroup.add(overwriteList);
					radioGroup.add(append);
					append.setSelected(true);
					radioPanel.add(block,new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,3,0,0),0,0));
					radioPanel.add(append,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,3,0,0),0,0));
					radioPanel.add(overwriteList, new GridBagConstraints(0, 2, 1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,3,0,0),0,0));

					if (JOptionPane.showConfirmDialog(null, radioPanel, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION) != 0)
					{
						return;
					}
					overwrite = overwriteList.isSelected();
				}
				// The list and the temporary members are changed together. syncValues rebuilds the
				// temporary members from the list at ok(), so the list is what gets saved.
				if (overwrite) {
					this.lstMembers.removeAllEntries();
					this.clonedAliasEntry.clearTmpMembers();
					for (Iterator it = lineValues.iterator(); it.hasNext();) {
						WFSAddr addr = (WFSAddr)it.next();

						this.clonedAliasEntry.addTmpMember(addr);
						this.lstMembers.addEntry(addr);
					}
				} else {
					List existingMembers = Arrays.asList(this.lstMembers.getAllEntries());
					for (Iterator it = lineValues.iterator(); it.hasNext();) {
						WFSAddr addr = (WFSAddr)it.next();
						if (!existingMembers.contains(addr)) {
							this.clonedAliasEntry.addTmpMember(addr);
							this.lstMembers.addEntry(addr);
						}
					}
				}
			}

			this.guiComponentsState();
			fireContentStatus( getContentState());
			
			// Remembers the chosen file's directory; if the chooser was cancelled, the starting
			// directory is stored again.
			VpmProperties.getInstance().setProperty("last.visited.path", currentDirectory);
		} catch (Throwable t) {
			t.printStackTrace();
			UtilDialog.error(this.getTopLevelAncestor(), importErrorString, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	/**
	 * Returns the name of the first auth group that has an item with this exact name and domain
	 * ("Any" is matched as an empty domain), or "" when none matches. In the import flow it runs
	 * only after validateAuth has found such an item for the same arguments.
	 */
	private String getAuthGroupName(IPropertyManager propManager, String objectName, String serverName) {
		String grpName = "";
		if (serverName.equalsIgnoreCase("Any")) {
			serverName = "";
		}
		AuthGroupObj[] objs = (AuthGroupObj[])propManager.getPropList("auth-group");
		for (AuthGroupObj obj: objs) {
			AuthGroupObj.Item[] items = obj.getItems();
			if (items != null) {
				for (AuthGroupObj.Item item: items) {
					if (serverName.equals(item.getAuthDomain()) && item.getName().equals(objectName)) {
						return obj.getName();
					}
				}
			}
		}
		return grpName;
	}

	/**
	 * Returns the text between the last '(' and the last ')', for example "srv1" from
	 * "user1(srv1)", or null when either parenthesis is missing. For "x)y(" the start index is
	 * past the end index, so substring throws, and the import's catch reports the error.
	 */
	private String getAuthMethod(String entryName) {
		String serverName = null;
		if (entryName.contains("(") && entryName.contains(")")) {
			int startIdx = entryName.lastIndexOf("(");
			int endIdx = entryName.lastIndexOf(")");
			serverName = entryName.substring((startIdx + 1), endIdx);
		}
		return serverName;
	}

	/**
	 * Returns the text before the last '(' when both parentheses are present, for example "user1"
	 * from "user1(srv1)"; otherwise the whole entry.
	 */
	private String getName(String entryName) {
		String name = entryName;
		if (entryName.contains("(") && entryName.contains(")")) {
			int idx = entryName.lastIndexOf("(");
			name = entryName.substring(0, idx);
		}
		return name;
	}


	/**
	 * True only when some auth group has an item whose name matches exactly, case included, and
	 * whose domain matches the server, with "Any" treated as an empty domain. No auth groups at
	 * all gives false.
	 */
	private boolean validateAuth(IPropertyManager propManager, String userName, String serverName) {
		if (serverName.equalsIgnoreCase("Any")) {
			serverName = "";
		}
		AuthGroupObj[] objs = (AuthGroupObj[])propManager.getPropList("auth-group");
		if (objs == null || objs.length == 0)
			return false;
		for (AuthGroupObj obj: objs) {
			AuthGroupObj.Item[] items = obj.getItems();
			if (items != null) {
				for (AuthGroupObj.Item item: items) {
					if (serverName.equals(item.getAuthDomain()) && item.getName().equals(userName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void displayErrorDialog(int lineNumber, String infavlidString) {
		this.displayErrorDialog(lineNumber, infavlidString, false);
	}

	private void displayErrorDialog(int lineNumber, String infavlidString, boolean isServer) {
		JPanel loginInfoGroupPanel = new JPanel(new GridBagLayout());
		String lineNumberSting = MessageFormat.format(fileNumberErrorString, lineNumber);
		JLabel fileLineLabel = new JLabel(lineNumberSting);
		String errorMessage;
		if (isServer)
			errorMessage = MessageFormat.format(domainErrorString, infavlidString);
		else
			errorMessage = MessageFormat.format(nameErrorString, infavlidString);
		JLabel errorLabel = new JLabel(errorMessage);
		loginInfoGroupPanel.add(
				fileLineLabel,
				new GridBagConstraints(
						0,
						0,
						1,
						1,
						0,
						0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0,3,0,0),
						0,
						0)
		);
		loginInfoGroupPanel.add(
				errorLabel,
				new GridBagConstraints(
						0,
						1,
						1,
						1,
						0,
						0,
						GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0,3,0,0),
						0,
						0)
		);
		JOptionPane.showMessageDialog(this, loginInfoGroupPanel, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Writes one "type,value" line per member, in list order, to a file the user picks. Names
	 * rejected by validateFileName and existing read-only files stop the export; an existing
	 * writable file is replaced only after a Yes (0) answer. Any Throwable shows its message in an
	 * error dialog.
	 */
	private void performExportAction(ActionEvent evt) {
		Container parent = this.getTopLevelAncestor();
		try {
			String currentDirectory = VpmProperties.getInstance().getProperty("last.visited.path");
			if (currentDirectory == null)
				currentDirectory = Path.getPath(Path.APPDOCS);
			if (currentDirectory == null)
				currentDirectory = "";

			JFileChooser aliasExport = FileChooserFactory.instance(currentDirectory);

			int returnVal = aliasExport.showDialog(parent, exportButtonString);
			if (returnVal != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File exportFile = aliasExport.getSelectedFile();
			String errorMessage = ConfigUtils.validateFileName(exportFile.getName());
			if (errorMessage != null) {
				UtilDialog.error(parent, errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			if (exportFile.exists() && !exportFile.canWrite()) {
				Object[] args = { exportFile.getAbsolutePath() };
				String message = MessageFormat.format(readOnlyMessage, args);
				UtilDialog.error(parent, message,ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			if (exportFile.exists()) {
				Object[] args = { exportFile.getAbsolutePath() };
				String message = MessageFormat.format(alreadyExistsMessage, args);
				if (UtilDialog.confirm_yes_no(parent, message, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
					return;
				}
			}

			if (exportFile.getParent() != null) {
				VpmProperties.getInstance().storeProperty("last.visited.path", exportFile.getParent());
			}
			// Opening the stream creates the file or truncates an existing one before any line is
			// written.
			PrintStream out = new PrintStream(exportFile);
			WFSAddr[] members = (WFSAddr[])lstMembers.getAllEntries();
			StringBuilder sb = new StringBuilder();
			// The order of the checks matters: the FQDN test looks only at the text, so it comes
			// after the typed address, user, group and device checks. Members that match no
			// branch, and triplet members, are skipped without writing a line.
			for (WFSAddr member: members) {
				String value = member.toString();
				if (member instanceof WFSAddrAliasName) {
					sb.append(ALIAS).append(DELIMITER).append(value);
				} else if (member instanceof WFSAddrRangeIpStr) {
					// IpHelper decides between ipv6 and ipv4 from the value text for ranges,
					// networks and single hosts.
					if (IpHelper.isValidIPv6Range(value)) {
						sb.append(IPV6).append(DELIMITER).append(value);
					} else {
						sb.append(IPV4).append(DELIMITER).append(value);
					}
				} else if (member instanceof WFSAddrNetIpStr) {
					if (IpHelper.isValidIPv6NetCDIR(value)) {
						sb.append(IPV6).append(DELIMITER).append(value);
					} else {
						sb.append(IPV4).append(DELIMITER).append(value);
					}
				} else if (member instanceof WFSAddrHostIpStr) {
					if (IpHelper.isValidIPv6(value)) {
						sb.append(IPV6).append(DELIMITER).append(value);
					} else {
						sb.append(IPV4).append(DELIMITER).append(value);
					}
				} else if (member instanceof WFSAddrWildcardHostIpStr) {
					sb.append(WILDCARD).append(DELIMITER).append(value);
				} else if (member instanceof WFSAddrAuthUsrObj) {
					String serverName;
					if (((WFSAddrAuthUsrObj)member).getAuthServer().isEmpty()) {
						serverName = "(Any)";
					} else {
						serverName = "(" + ((WFSAddrAuthUsrObj)member).getAuthServer() + ")";
					}
					sb.append(FW_USER).append(DELIMITER).append((((WFSAddrAuthUsrObj)member).getUser())).append(serverName);
				} else if (member instanceof WFSAddrAuthGrpObj) {
					String serverName;
					if (((WFSAddrAuthGrpObj)member).getAuthServer().isEmpty()) {
						serverName = "(Any)";
					} else {
						serverName = "(" + ((WFSAddrAuthGrpObj)member).getAuthServer() + ")";
					}
					sb.append(FW_GROUP).append(DELIMITER).append(((WFSAddrAuthGrpObj)member).getGroup()).append(serverName);
				} else if (member instanceof WFSAddrDeviceGrpObj) {
					sb.append(DEVICE).append(DELIMITER).append(value);
				} else if (WFSFQDNObj.isValidFQDN(member.toString())) {
					sb.append(FQDN).append(DELIMITER).append(value);
				} else if(member instanceof WFSAddrSslVpnUserObj) {
					String authServer;
					if (((WFSAddrSslVpnUserObj) member).getAuthServer().isEmpty()) {
						authServer = "(Any)";
					} else {
						authServer = "(" + ((WFSAddrSslVpnUserObj) member).getAuthServer()+")";
					}
					sb.append(SSLVPN_USER).append(DELIMITER).append(((WFSAddrSslVpnUserObj) member).getUser()).append(authServer);
				} else if(member instanceof WFSAddrIKEv2UserObj) {
					String authServer;
					if (((WFSAddrIKEv2UserObj) member).getAuthServer().isEmpty()) {
						authServer = "(Any)";
					} else {
						authServer = "(" + ((WFSAddrIKEv2UserObj) member).getAuthServer()+")";
					}
					sb.append(SSLVPN_USER).append(DELIMITER).append(((WFSAddrIKEv2UserObj) member).getUser()).append(authServer);
				} else if(member instanceof WFSAddrSslVpnGrpObj) {
					sb.append(SSLVPN_GROUP).append(DELIMITER).append(((WFSAddrSslVpnGrpObj) member).getGroup());
				} else if(member instanceof WFSAddrIKEv2GrpObj) {
					String authServer;
					if (((WFSAddrIKEv2GrpObj) member).getAuthServer().isEmpty()) {
						authServer = "(Any)";
					} else {
						authServer = "(" + ((WFSAddrIKEv2GrpObj) member).getAuthServer()+")";
					}
					sb.append(SSLVPN_GROUP).append(DELIMITER).append(((WFSAddrIKEv2GrpObj) member).getGroup()).append(authServer);
				} else if ((member instanceof WFSAddrAliasTripletMember)){
					//Not handled yet.
					continue;
				} else {
					logger.warn("Unhandled Export Alias: " + member.toString());
					continue;
				}
				out.println(sb.toString());
				sb.setLength(0);

			}
			out.close();
			VpmProperties.getInstance().setProperty(currentDirectory, "last.visited.path");
		} catch (Throwable t) {
			UtilDialog.error(parent, t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}
	
	/**
	 * Undoes this file's additions: each recorded FQDN is removed from the working copy and the
	 * list, and fqdnCount is lowered by one for each.
	 */
	private void removeValidFQDNsImportedFromThisFile (ArrayList importedFQDNs)
	{
		// Remove previous FQDNs from this file
		int size = importedFQDNs.size();
		for (int i = 0; i < size; i++)
    	{
    		WFSAddr fqdnObj = (WFSAddr)importedFQDNs.get(i);
    		this.clonedAliasEntry.removeTmpMember(fqdnObj);
    		this.lstMembers.removeEntry(new IconAddrJList.ListEntry(fqdnObj));
    		--this.fqdnCount;
    	}
	}

	/**
	 * btnRemove_actionPerformed
	 * Triggered when remove-membership button was pressed.
	 * We remove entry from list.
	 *
	 * @param      event     information related to actual event.
	 */
	void btnRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			// Get all selected value in an array.
      		Object[] values = lstMembers.getSelectedValuesList().toArray();

			if (values == null || values.length == 0)
				return;

			// remove entries during loop.
			for (int i =0; i < values.length; i++)
			{
				WFSAddr addr = (WFSAddr)((IconAddrJList.ListEntry)values[i]).getUserObj();
				this.clonedAliasEntry.removeTmpMember(addr);
				if ( WFSFQDNObj.isFQDN(addr) )
					--this.fqdnCount;
			}
			CommonUtils.removeSelectedFromList(lstMembers);

			// Show possible state change.
			this.guiComponentsState();
			fireContentStatus( getContentState());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
		}
	}

	/**
	 * lstMembers_valueChanged
	 * Triggered when list value changed status.
	 *
	 * @parameter  event     information related to actual event.
	 */
	void lstMembers_valueChanged(ListSelectionEvent e)
	{
		// Intermediate events while a selection is still being dragged are ignored, so button
		// states are recomputed once per finished change.
		if ( e.getValueIsAdjusting() == false)
			guiComponentsState();	// show state
	}

	/**
	 * getUserObject
	 * Called by holder of window to get temporary user obj.
	 * This return only valid information if <b>OK</b> was
	 * pressed and validation on entered information successfuly
	 * passed.
	 *
	 * @return         userobj associated w/ AliasPane.
	 */
	public Object getUserObject()
	{
		// In edit mode this holds the caller's entry, which changes only when ok() copies into it.
		// In new mode it is the same object the pane edits.
		return (this.aliasEntry);
	}

	/**
	 * True only for alias-name members whose name is in the built-in alias list; every other
	 * address type is not predefined.
	 */
	private boolean isPredefinedAlias (WFSAddr addr)
	{
		if (addr instanceof WFSAddrAliasName)
		{
			String aliasName = ((WFSAddrAliasName)addr).getValue();
			if (this.allBuiltInAliasNames.contains(aliasName))
				return true;
		}
		return false;
	}

	/**
	 * keyPressed
	 * Event handler when a key is pressed in the member list.
	 * The Delete key removes the selected members.
	 *
	 */
	void lstMembers_keyPressed(KeyEvent e)
	{
		try {

			// Keys other than Delete are ignored. A failure in the remove path is only logged
			// here; the remove handler shows its own error dialogs.
			if (e.getKeyCode() != KeyEvent.VK_DELETE)
				return;

			btnRemove_actionPerformed(null); // allowed to receive null
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);		   // log error
		}

	}


	/**
	 * btnUser_actionPerformed
	 * Triggered when User button is pressed.
	 *
	 * @parameter  event     information related to actual event.
	 */
	void btnUser_actionPerformed(ActionEvent e)
	{

		try
		{
			boolean modal = true;
			Object userObj = null;
			AddUserDialog addUserDlg = null;
			Container cntr = this.getTopLevelAncestor();
			if (cntr instanceof Dialog)
				addUserDlg = new AddUserDialog((Dialog)cntr, this.propManager, modal);
			else
				addUserDlg = new AddUserDialog((Frame)cntr, this.propManager, modal);

			WFSAddr addr;

			addUserDlg.snapToCenter(cntr);

			addUserDlg.setVisible(true);
			if (addUserDlg.getReturnCode() == 0)
			{
				userObj = addUserDlg.getUserObject();
				if (userObj != null)
				{
					Iterator it = ((ArrayList)userObj).iterator();
					while (it.hasNext())
					{
						addr = (WFSAddr)it.next();
						if (addr != null && !this.clonedAliasEntry.getTmpMembers().contains(addr))
						{
							AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);
							this.clonedAliasEntry.addTmpMember(addr);
							addr.setPredefined(isPredefinedAlias(addr) );
							this.lstMembers.addEntry(addr);
						}
					}
				}

				// set possible differences.
				this.guiComponentsState();
				fireContentStatus( getContentState());
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
		}
	}	 
	
	/**
	 * Lets a subclass or caller in the package set the count used in FQDN limit checks. Apart from
	 * this setter, only the Add, FQDN Import and Remove paths change it.
	 */
	protected void setFQDNCount (int count)
	{
		this.fqdnCount = count;
	}
	
	protected int getFQDNCount ()
	{
		return this.fqdnCount;
	}

	////////////////////////////////////////////
	// Default values for UI, FOR INTERNAL USE
	////////////////////////////////////////////
	private static void resourceDefaults()
	{
		rootPaneWidth = 340;
		rootPaneHeight = 280;
		topDescr = TOP_DESCR;
		addBtn = "Add...";
		addBtnMne= "A";
		userBtn = "User...";
		userBtnMne= "U";
		removeBtn = "Remove";
		removeBtnMne= "R";
		importFQDNBtn = "FQDN Import";
		importFQDNBtnMne= "F";
		aliasName = "Alias Name:";
		description = "Description:";
		member = "Alias Members:";
		selectFileBtn = "Select a File";
		invalidDescrMsg = "Description contains one or more invalid characters.\n" +
		  					"{0}";
		msgAliasAlreadyExist = "\"{0}\" already exists.";
		msgMemberItself = "You cannot add the alias \"{0}\" to this alias, \"{0}\".";
		
		msgFailAddMember = "You cannot add \"{0}\" to \"{1}\" because \"{1}\" is already a member of \"{0}\".";
		
		msgMemberCantBeAny = "An alias member cannot be Any.";
		fileNotFoundMsg = "File: {0} not found.";
		binaryFileMsg = "File: {0} may be a binary file.\n Do you want to cancel the operation?";
		clearOldAliasMembersMsg = "Do you want to clear the old Alias Members first?";
		invalidFQDNMsg = "The domain name is invalid: ''{0}'' in line:  {1} .\n {2}";
		maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
		configureDNSMsg = "The FQDN requires DNS to be configured.\nDo you want to configure DNS now?";
		fqdnFeature = "FQDN";
		warnDNSMsg ="<html>The {0} feature requires DNS to be configured for the device. <BR>" +
					"If DNS is not configured, the feature will not work.</html>";
		importButtonString = "Import...";
		importButtonMne = "I";
		exportButtonString = "Export...";
		exportButtonMne = "E";
		readOnlyMessage = "{0} is read-only.\n";
		alreadyExistsMessage = "{0} already exists.\nDo you want to replace it?";
		importOptionsString = "Select an import option";
		appendOptionString = "Add the new alias members to the end of the current list of alias members";
		overwriteOptionString = "Replace the current alias members with the imported alias members.";
		nameErrorString = "User or User Group  ''{0}'' does not exist.";
		fileNumberErrorString = "The file contains an invalid entry at line {0}.";
		domainErrorString = "The ''{0}'' authentication server does not exist.";
		importErrorString = "There was an error during in Import Process.";
		maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
	}

	/**
	 * Init some localization on some UI elements.
	 * Fetch resources from ResourceBundle.
	 *
	 */
	private static void initLocalization()
	{
		try
		{
			// Size of dialog.
			Integer i = LocalizeUtils.getResInt(res, "alias.ui.rootPane.width");
			if (i != null)
				rootPaneWidth = i.intValue();

			i = LocalizeUtils.getResInt(res, "alias.ui.rootPane.height");
			if (i != null)
				rootPaneHeight = i.intValue();

			// Description
			String str = LocalizeUtils.getResStr(res, "alias.ui.topDescr");
			if (str != null)
				topDescr = str;

			// add button
			str = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (str != null)
				addBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.addBtn.mne");
			if (str != null)
				addBtnMne = str;

			// user button
			str = LocalizeUtils.getResStr(res, "alias.ui.userBtn");
			if (str != null)
				userBtn = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.userBtn.mne");
			if (str != null)
				userBtnMne = str;

			// remove button
			str = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (str != null)
				removeBtn = str;

			str = LocalizeUtils.getResStr(res, "ui.removeBtn.mne");
			if (str != null)
				removeBtnMne = str;
			
			str = LocalizeUtils.getResStr(res, "alias.ui.aliasName");
			if (str != null)
				aliasName = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.Description");
			if (str != null)
				description = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.member");
			if (str != null)
				member = str;

			// Messages
			str = LocalizeUtils.getResStr(res, "msg.invalidDescrMsg");
			if (str != null)
				invalidDescrMsg = str;

			str = LocalizeUtils.getResStr(res, "alias.msg.aliasAlreadyExists");
			if (str != null)
				msgAliasAlreadyExist = str;

			str = LocalizeUtils.getResStr(res, "alias.msg.memberItself.1");
			if (str != null)
				msgMemberItself = str;

			str = LocalizeUtils.getResStr(res, "alias.msg.failAddMember.1");
			if (str != null)
				msgFailAddMember = str;
			str = LocalizeUtils.getResStr(res, "alias.msg.memberCantBeAny");
			if (str != null)
				msgMemberCantBeAny = str;
			
			//fqdn
			str = LocalizeUtils.getResStr(res, "alias.ui.importBtn");
			if (str != null)
				importFQDNBtn = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.importBtn.mne");
			if (str != null)
				importFQDNBtnMne = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.selectFileBtn");
			if (str != null)
				selectFileBtn = str;
			str = LocalizeUtils.getResStr(res, "alias.msg.fileNotFoundMsg");
			if (str != null)
				fileNotFoundMsg = str;
			str = LocalizeUtils.getResStr(res, "alias.msg.binaryFileMsg");
			if (str != null)
				binaryFileMsg = str;
			str = LocalizeUtils.getResStr(res, "alias.msg.clearOldAliasMembersMsg");
			if (str != null)
				clearOldAliasMembersMsg = str;
			 str = LocalizeUtils.getResStr(res, "alias.msg.invalidFQDNMsg");
           	 if (str != null)
			 	invalidFQDNMsg = str;
            
			 str = LocalizeUtils.getResStr(res, "alias.msg.maxFQDNCountReachedMsg");
           	 if (str != null)
			 	maxFQDNCountReachedErrorMsg = str;
           	 
           	 str =  LocalizeUtils.getResStr(res, "alias.msg.configureDNSMsg");
         	 if (str != null)
         		 configureDNSMsg = str;
      
        	 str =  LocalizeUtils.getResStr(res, "alias.ui.fqdnFeature");
         	 if (str != null)
         		 fqdnFeature = str;
      
         	 str =  LocalizeUtils.getResStr(res, "alias.msg.warnDNSMsg");
         	 if (str != null)
         		 warnDNSMsg = str;
         	
         	str = LocalizeUtils.getResStr(res, "alias.ui.importButton");
			if (str != null)
				importButtonString = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.importButton.mne");
			if (str != null)
				importButtonMne = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.exportButton");
			if (str != null)
				exportButtonString = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.exportButton.mne");
			if (str != null)
				exportButtonMne = str;
			str = LocalizeUtils.getResStr(res, "msg.readOnlyMsg");
			if (str != null)
				readOnlyMessage = str;
			str = LocalizeUtils.getResStr(res, "msg.alreadyExistMsg");
			if (str != null)
				alreadyExistsMessage = str;

			str = LocalizeUtils.getResStr(res, "alias.ui.overwriteOptionString");
			if (str != null)
				overwriteOptionString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.appendOptionString");
			if (str != null)
				appendOptionString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.importOptionsString");
			if (str != null)
				importOptionsString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.fileNumberErrorString");
			if (str != null)
				fileNumberErrorString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.nameErrorString.1");
			if (str != null)
				nameErrorString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.domainErrorString");
			if (str != null)
				domainErrorString = str;
			str = LocalizeUtils.getResStr(res, "alias.ui.importErrorString.1");
			if (str != null)
				importErrorString = str;
			
			str = LocalizeUtils.getResStr(res, "alias.msg.maxFQDNCountReachedWarningMsg");
			if (str != null)
				maxFQDNCountReachedWarningMsg = str;				
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}

	/**
	 * initUiResources.
	 * controlled by resource bundle.
	 *
	 */
	private void initUiResources()
	{
		// Copies the static texts and mnemonic letters onto the widgets. The constructor runs it
		// once per pane, after the static block has applied any bundle overrides.
		this.lblTopDescr.setText(topDescr);
		this.btnAdd.setText(addBtn);
		UIUtils.setMnemonic(this.btnAdd, addBtnMne);

		this.btnUser.setText(userBtn);
		UIUtils.setMnemonic(this.btnUser, userBtnMne);

		this.btnImportFQDN.setText(importFQDNBtn);
		UIUtils.setMnemonic(this.btnImportFQDN, importFQDNBtnMne);

		this.btnRemove.setText(removeBtn);
		UIUtils.setMnemonic(this.btnRemove, removeBtnMne);
		this.lblName.setText(aliasName);
		this.lblDescr.setText(description);
		this.lblMembs.setText(member);
		this.btnExport.setText(exportButtonString);
		UIUtils.setMnemonic(btnExport, exportButtonMne);
		this.btnImport.setText(importButtonString);
		UIUtils.setMnemonic(btnImport, importButtonMne);

	}

}
