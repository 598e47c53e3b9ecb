/*
 * Builds a Swing panel that edits the explicit-proxy settings of an HTTP proxy action: a Via
 * header choice with an optional alias and comment, FTP over HTTP with a chosen FTP proxy action
 * and default login, and captive authentication. The constructor builds and lays out the controls,
 * attaches listeners and sets which controls are enabled; setArg then copies an
 * HttpProxyActionObj's explicit settings into the controls, and syncValuesFromUI validates the
 * controls and writes them back into that same object. Labels and messages come from static
 * defaults that a resource bundle can override, all loaded once when the class is initialized. The
 * password field only reaches the settings object when a document listener has flagged it as
 * changed after initialization.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Explicit HTTP and FTP (over HTTP) proxy settings.
 */
public class CategoryPropPaneExplicitHttpFtp extends JPanel implements ICategoryPropPane {
	/**
	 * Declared before the static block because the block's catch clause logs through it; a later
	 * declaration would still be null when the block runs.
	 */
	static Logger logger = Logger.getLogger(CategoryPropPaneExplicitHttpFtp.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null if bundle loading throws; initLocalization then runs with whatever LocalizeUtils
	 * returns for a null bundle, and the English defaults remain for any key it does not supply.
	 */
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is read, so every label has text even if loading
		// fails partway. All of this runs once, at class initialization, before any instance field
		// initializer reads these strings to build a component.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/*------------------------------------------------------------------*\
	|*							Attributes								*|
	\*------------------------------------------------------------------*/
	final IPropertyManager propManager;
	
	// flag to identify that initialization is done
	private boolean doneInit = false;

	/**
	 * Set by the password document listener once doneInit is true; it decides whether
	 * validateValues checks the password and whether syncValuesFromUI encrypts and stores it.
	 */
	private boolean passwordChanged = false;
	
	/**
	 * The object given to setArg; syncValuesFromUI writes into its explicit settings in place, so
	 * setArg must be called before syncing.
	 */
	private HttpProxyActionObj httpProxyActionObj;

	/*------------------------------------------------------------------*\
	|*							Constructors							*|
	\*------------------------------------------------------------------*/

	/**
	 * Construct without object to use.
	 * Cannot be used until setArg has been called with valid Object to use.
	 */
	public CategoryPropPaneExplicitHttpFtp(IPropertyManager mgr) {
		// Component fields at the end of the class are already built by their initializers when
		// this body runs, so the steps below only configure them.
		propManager = mgr;
		try {
			doneInit = false;
			// Order matters: grouping and sizing come first, then the layout places the
			// components, then listeners are attached, and the enabled state is set last from the
			// initial selections. A failure is logged and leaves the panel partly built rather
			// than throwing to the caller.
			initUiResources();
			jbInit();
			initialize();

			guiComponentsState();
		} catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(),th);
		}
	}
	
	public CategoryPropPaneExplicitHttpFtp(IPropertyManager mgr, String title, Object obj) {
		this(mgr);
		setTitle(title);
		setArg(obj);
		// doneInit is set only after setArg, so the setText calls that setArg makes on the
		// password field do not count as a user change.
		doneInit = true;
	}
	
	/*------------------------------------------------------------------*\
	|*							Public Methods							*|
	\*------------------------------------------------------------------*/
	
	/**
	 * Affect editability of controls to view-only.
	 */
	@Override
	public void setUIViewOnly(boolean viewOnly)  {
		rdbUseIPPort.setEnabled(viewOnly);
		rdbUseCustomAlias.setEnabled(viewOnly);
		txtCustomAlias.setEnabled(viewOnly);
		lblOptComment.setEnabled(viewOnly);
		txtOptComment.setEnabled(viewOnly);
		ckbAllowFTP.setEnabled(viewOnly);
		lblProxyAction.setEnabled(viewOnly);
		cbxProxyAction.setEnabled(viewOnly);
		btnFtpProxyEdit.setEnabled(viewOnly);
		btnFtpProxyClone.setEnabled(viewOnly);
		lblDefaultLoginCredentials.setEnabled(viewOnly);
		lblUsername.setEnabled(viewOnly);
		txtUsername.setEnabled(viewOnly);
		lblPassword.setEnabled(viewOnly);
		pwdPassword.setEnabled(viewOnly);
		ckbEnforceAuth.setEnabled(viewOnly);
	}
	
	/*
     * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#validateArg(java.lang.Object)
     */
	@Override
	public boolean validateArg(Object arg) {
		// Accepts only an HttpProxyActionObj that carries explicit settings; anything else,
		// including null, is rejected.
		if (arg == null) {
			return false;
		}
		if (arg instanceof HttpProxyActionObj) {
			HttpProxyActionObj obj = (HttpProxyActionObj) arg;
			if (obj.getExplicitSettngObj() == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/*
     * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setArg(java.lang.Object)
     */
	@Override
	public void setArg(Object arg) {
		// The cast below relies on this check having passed.
		Assert.isTrue(validateArg(arg));
		
		httpProxyActionObj = (HttpProxyActionObj) arg;
		
		HttpProxyActionObj.ExplicitSettingObj expSetObj = httpProxyActionObj.getExplicitSettngObj();
		
		// The two radio buttons share a ButtonGroup, so selecting one deselects the other and
		// fires their item listeners.
		if (expSetObj.getUseAlias()) {
			rdbUseCustomAlias.setSelected(true);
		} else {
			rdbUseIPPort.setSelected(true);
		}

		txtCustomAlias.setText(expSetObj.getAlias());
		
		txtOptComment.setText(expSetObj.getComment());
		
		ckbAllowFTP.setSelected(expSetObj.getFtpEnabled());
		
		// Set FTP proxy action combo
		String selectedEntry = expSetObj.getFtpRedirectTo();
		
		// Only proxy actions of type FTP are offered in the combo.
		ProxyActionObj[] pObjs = ftpProxyActionEntries();
		
		// An empty redirect target falls back to the configured default FTP client proxy name, so
		// a new setting preselects that entry.
		if (selectedEntry.isEmpty()) {
			String defFtpProxy = ConfigUtils.getDefaultFtpClientProxyName(propManager);
			
			selectedEntry = defFtpProxy;
		}
		UIUtils.setComboBoxEntries(cbxProxyAction, pObjs, selectedEntry);
		// Applied explicitly here because the combo's own item listener only runs on a selection
		// change.
		UIUtils.setComboBoxForeground(cbxProxyAction);
		
		txtUsername.setText(expSetObj.getFtpUsername());
		
		// Number of dots in pwd not necessarily equal number of chars in pwd
		// Just display as some chars
		String pwd = expSetObj.getFtpPassword();
		// A stored password is shown as a fixed 21-character placeholder rather than its real
		// text; since passwordChanged stays false, syncValuesFromUI keeps the stored value and the
		// placeholder is never saved.
		if (pwd != null && pwd.length() > 0) {
			// 21 dots...
			pwdPassword.setText("                     ");
		} else {
			pwdPassword.setText("");
		}
		
		ckbEnforceAuth.setSelected(expSetObj.getAuthEnabled());
		
		// Brings the enabled state in line with the alias and FTP selections just loaded.
		guiComponentsState();		
	}
	
	/*
     * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setTitle(java.lang.String)
     */
	@Override
	public void setTitle(String title) {
		// A null title leaves the current title text unchanged.
		if (title == null) {
			return;
		}
		lblTitle.setText(title);
	}
	
	/*
     * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#syncValuesFromUI()
     */
	@Override
	public boolean syncValuesFromUI() {
		// Nothing is written if validation fails, so the settings object keeps its earlier values
		// and the caller receives false.
		if (!validateValues()) {
			return false;
		}
		
		HttpProxyActionObj.ExplicitSettingObj expSetObj = httpProxyActionObj.getExplicitSettngObj();
		
		expSetObj.setUseAlias(rdbUseCustomAlias.isSelected());
		// Text values are stored trimmed, so "  alias1 " is saved as "alias1".
		expSetObj.setAlias(txtCustomAlias.getText().trim());
		expSetObj.setComment(txtOptComment.getText().trim());
		expSetObj.setFtpEnabled(ckbAllowFTP.isSelected());
		
		// With FTP unchecked, the redirect target, username and password already in the settings
		// are left as they were; only the enabled flag is turned off.
		if (ckbAllowFTP.isSelected()) {
			String redirectTo = "";
			
			// An empty combo yields null, which is stored as an empty redirect target.
			ProxyActionObj obj = (ProxyActionObj) cbxProxyAction.getSelectedItem();
			if (obj != null) {
				redirectTo = obj.getName();
			}
	      
			expSetObj.setFtpRedirectTo(redirectTo);
			expSetObj.setFtpUsername(txtUsername.getText().trim());
			
			// An untouched password keeps the already encrypted stored value; only a value typed
			// after initialization is encrypted and replaces it.
			if (passwordChanged) {
				String encryptString = EncryptWrapper.encrypt(new String(pwdPassword.getPassword()));
				expSetObj.setFtpPassword(encryptString);
			}
		}
		expSetObj.setAuthEnabled(ckbEnforceAuth.isSelected());
		
		return true;
	}
	
	/*
     * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setDescription(java.lang.String)
     */
	@Override
	public void setDescription(String text) {
		// Do nothing
	}
	
	/*------------------------------------------------------------------*\
	|*							Private Methods							*|
	\*------------------------------------------------------------------*/
	
	/**
	 * Validation of UI values.
	 */
	private boolean validateValues() {
		// Reads the field's current characters, which may still be the 21-space placeholder when
		// the user has not edited it.
		String pwd = new String(pwdPassword.getPassword());
		String username = txtUsername.getText();
		
		// The password is checked only when FTP is allowed and the password was edited or is
		// blank; an untouched placeholder is not validated.
		if (ckbAllowFTP.isSelected() && (passwordChanged || "".equals(pwd))) {
			// For example, username "anonymous" with an empty password skips the ASCII check,
			// while username "ftpuser" with an edited password goes to ConfigUtils.isAscii.
			if ("anonymous".equals(username) && "".equals(pwd)) {
			  // special case: blank password allowed with 'anonymous' username 
			} else if (!ConfigUtils.isAscii(pwd)) {
				UtilDialog.error(CategoryPropPaneExplicitHttpFtp.this,
							passwordAsciiMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
				pwdPassword.requestFocusInWindow();
				return false;
			}
		}
				
		// The alias is required only when the custom alias option is selected; otherwise any alias
		// text is saved but not checked.
		if (rdbUseCustomAlias.isSelected()) {
			String alias = txtCustomAlias.getText().trim();
			
			// Checks the trimmed text, so " proxy1 " passes while "my proxy" or an all-blank entry
			// fails.
			if (alias.isEmpty() || (alias.indexOf(" ") > -1)) {
				UtilDialog.error(CategoryPropPaneExplicitHttpFtp.this,
								customAliasMsg,
								ConfigConst.GENERIC_DIALOG_TITLE);
				rdbUseCustomAlias.requestFocusInWindow();
				return false;			}
		}
		
		return true;
	}

  /**
   * Builds the layout: the title above, and below it a vertical stack of three titled groups for
   * the Via header, web FTP and captive authentication.
   */
  private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);
		
		// VerticalFlowLayout with zero gaps stacks the groups; the struts added between them
		// supply the spacing.
		JPanel pnlLeftRight = new JPanel();
		add(pnlLeftRight, BorderLayout.CENTER);
		{
			VerticalFlowLayout layout = new VerticalFlowLayout();
			layout.setHgap(0);
			layout.setVgap(0);
			pnlLeftRight.setLayout(layout);
		}
		
		//*************************************************************************************
		// Via Header
		//*************************************************************************************
		final JPanel pnlViaHeader = new JPanel();
		pnlLeftRight.add(Box.createVerticalStrut(3));
		pnlLeftRight.add(pnlViaHeader);
		pnlViaHeader.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), viaHeaderTitle),
				BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		{
			VerticalFlowLayout layout = new VerticalFlowLayout();
			layout.setHgap(0);
			layout.setVgap(0);
			pnlViaHeader.setLayout(layout);
		}
		{
			pnlViaHeader.add(rdbUseIPPort);
		}
		
		JPanel pnlUseCustomAlias = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlLeftRight.add(Box.createVerticalStrut(3));
		pnlViaHeader.add(pnlUseCustomAlias);
		{
			pnlUseCustomAlias.add(rdbUseCustomAlias);
			pnlUseCustomAlias.add(Box.createHorizontalStrut(11));
			pnlUseCustomAlias.add(txtCustomAlias);
		}

		JPanel pnloptComment = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlViaHeader.add(Box.createVerticalStrut(11));
		pnlViaHeader.add(pnloptComment);
		{
			pnloptComment.add(lblOptComment);
			pnloptComment.add(Box.createHorizontalStrut(11));
			pnloptComment.add(txtOptComment);
		}
		
		//*************************************************************************************
		// Web FTP
		//*************************************************************************************
		final JPanel pnlWebFTP = new JPanel(new BorderLayout(0,7));
		pnlLeftRight.add(Box.createVerticalStrut(3));
		pnlLeftRight.add(pnlWebFTP);
		pnlWebFTP.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), webFTPTitle),
				BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		{
			// The FTP checkbox sits above its dependent controls, which go in the WEST region so
			// they keep their preferred width instead of stretching.
			pnlWebFTP.add(ckbAllowFTP, BorderLayout.NORTH);

			// FTP panel controls below are indent 15px from left
			VerticalFlowLayout layout = new VerticalFlowLayout();
			layout.setHgap(0);
			layout.setVgap(0);
			JPanel pnlFtpControls = new JPanel(layout);
			// The 15-pixel left inset indents the FTP controls under their checkbox.
			pnlFtpControls.setBorder(new EmptyBorder(0, 15, 0, 0));
			pnlWebFTP.add(pnlFtpControls, BorderLayout.WEST);
			{
				JPanel pnlTop = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				pnlFtpControls.add(Box.createVerticalStrut(3));
				pnlFtpControls.add(pnlTop);
				{
					pnlTop.add(lblProxyAction);
					pnlTop.add(Box.createHorizontalStrut(11));
					pnlTop.add(cbxProxyAction);
					pnlTop.add(Box.createHorizontalStrut(5));
					pnlTop.add(btnFtpProxyEdit);
					pnlTop.add(Box.createHorizontalStrut(3));
					pnlTop.add(btnFtpProxyClone);
				}
				
				pnlFtpControls.add(Box.createVerticalStrut(11));
				pnlFtpControls.add(lblDefaultLoginCredentials);
				
				// SpringLayout is needed by makeCompactGrid, which arranges the four components in
				// the order added: label and field for username, then for password.
				JPanel pnlUsernamePwd = new JPanel(new SpringLayout());
				pnlFtpControls.add(Box.createVerticalStrut(3));
				pnlFtpControls.add(pnlUsernamePwd);
				{
					pnlUsernamePwd.add(lblUsername);
					pnlUsernamePwd.add(txtUsername);
					pnlUsernamePwd.add(lblPassword);
					pnlUsernamePwd.add(pwdPassword);
					// Two rows by two columns, starting at 0,0, with 11 pixels between columns and
					// 5 between rows.
					SpringUtilities.makeCompactGrid(pnlUsernamePwd, 2, 2, 0, 0, 11, 5);
				}
			}
		}
		
		//*************************************************************************************
		// Captive Authentication
		//*************************************************************************************
		final JPanel pnlCaptiveAuth = new JPanel(new BorderLayout());
		// Only the enforce-authentication checkbox lives in this group.
		pnlLeftRight.add(Box.createVerticalStrut(3));
		pnlLeftRight.add(pnlCaptiveAuth);
		pnlCaptiveAuth.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), captiveAuthTitle),
				BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		{
			pnlCaptiveAuth.add(ckbEnforceAuth, BorderLayout.NORTH);
		}
	}
	
	/**
	 * Init UI component event listeners.
	 */
	private void initialize() {	
		// Any insert or remove in the password document marks the password as changed, but only
		// after doneInit, so programmatic setText during construction is ignored.
		pwdPassword.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				// don't need
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (doneInit) {
					passwordChanged = true;
				}
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				if (doneInit) {
					passwordChanged = true;
				}
			}
		});
		
    // Only SELECTED events are handled, since switching radios also fires DESELECTED on the other
    // button and would refresh twice.
    rdbUseIPPort.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        guiComponentsState();
      }
    });

    rdbUseCustomAlias.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        guiComponentsState();
      }
    });

    // Handles both check and uncheck, as either one changes which FTP controls are enabled.
    ckbAllowFTP.addItemListener(e -> {
      guiComponentsState();
    });

    btnFtpProxyEdit.addActionListener(e -> {
      handleFtpProxyEdit();
    });

    btnFtpProxyClone.addActionListener(e -> {
      handleFtpProxyClone();
    });

    // Recolors the combo text for the newly selected proxy action.
    cbxProxyAction.addItemListener(e -> {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        UIUtils.setComboBoxForeground((JComboBox) e.getSource());
      }
    });
	}
	
	/**
	 * Set enabledness of controls.
	 */
	protected void guiComponentsState() {
		// Only the input controls are toggled; the labels stay enabled whatever the selection.
		boolean state = rdbUseCustomAlias.isSelected();
		txtCustomAlias.setEnabled(state);
		
		// The FTP proxy combo, its edit and clone buttons and the login fields follow the Allow
		// FTP checkbox.
		state = ckbAllowFTP.isSelected();
		cbxProxyAction.setEnabled(state);
		btnFtpProxyEdit.setEnabled(state);
		btnFtpProxyClone.setEnabled(state);
		
		txtUsername.setEnabled(state);
		pwdPassword.setEnabled(state);
	}
	
	/**
	 * Init UI components.
	 */
	private void initUiResources() {
		// Keeps the font's name and size and only makes the title bold.
		Font titleFont = lblTitle.getFont();
		lblTitle.setFont(new Font(titleFont.getName(), Font.BOLD, titleFont.getSize()));

		// Button groups
		ButtonGroup rdbBtnGrp = new ButtonGroup();
		// Grouping makes the two Via header options mutually exclusive.
		rdbBtnGrp.add(rdbUseIPPort);
		rdbBtnGrp.add(rdbUseCustomAlias);
		
		// Set text field/combo box/password field size
		txtCustomAlias.setPreferredSize(new Dimension(200, txtCustomAlias.getPreferredSize().height));
		// Fields get a 200-pixel preferred width while keeping their natural height, so the
		// grouped controls line up.
		txtOptComment.setPreferredSize(new Dimension(200, txtOptComment.getPreferredSize().height));
		cbxProxyAction.setPreferredSize(new Dimension(200, cbxProxyAction.getPreferredSize().height));
		txtUsername.setPreferredSize(new Dimension(200, txtUsername.getPreferredSize().height));
		pwdPassword.setPreferredSize(new Dimension(200, pwdPassword.getPreferredSize().height));
				
		// Edit and clone buttons
		Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
		Icon cloneIcon = VpmUIManager.getIcon("button.new.icon");

		btnFtpProxyEdit.setIcon(editIcon);
		btnFtpProxyClone.setIcon(cloneIcon);
		
		btnFtpProxyEdit.setToolTipText(editProxyBtnTooltip);
		btnFtpProxyClone.setToolTipText(cloneProxyBtnTooltip);
		
		// Zero margins with a fixed 21 by 21 size keep the icon buttons square and the same height
		// as the row.
		btnFtpProxyEdit.setMargin(new Insets(0,0,0,0));
	    btnFtpProxyEdit.setPreferredSize(new Dimension(21, 21));
	    btnFtpProxyEdit.setMaximumSize(new Dimension(21, 21));
	    
	    btnFtpProxyClone.setMargin(new Insets(0,0,0,0));
	    btnFtpProxyClone.setPreferredSize(new Dimension(21, 21));
	    btnFtpProxyClone.setMaximumSize(new Dimension(21, 21));
	}
	
	/**
	 * Get FTP proxy action entries.
	 */
	private ProxyActionObj[] ftpProxyActionEntries() {
		// Filters the full proxy-action list down to FTP entries, keeping their original order.
		ArrayList<ProxyActionObj> restrictedTypeProxyEntries = new ArrayList<ProxyActionObj>();

		// Assumes the property manager returns a ProxyActionObj array for this key.
		ProxyActionObj[] objs = (ProxyActionObj[]) propManager.getPropList("proxy-action");
		
		for (ProxyActionObj obj : objs) {
			// Type matching ignores case, so "ftp" and "FTP" both qualify.
			if ("FTP".equalsIgnoreCase(obj.getType())) {
				restrictedTypeProxyEntries.add(obj);
			}
		}

		// Returns an empty array when no FTP proxy action exists, leaving the combo empty.
		return restrictedTypeProxyEntries.toArray(new ProxyActionObj[0]);
	}
	
	/**
	 * Handle FTP proxy edit action.
	 */
	private void handleFtpProxyEdit() {
		try {
			// Does nothing when the combo has no selection.
			ProxyActionObj obj = (ProxyActionObj) cbxProxyAction.getSelectedItem();
			if (obj == null) {
				return;
			}
			
			boolean viewOnly = false;
			boolean modify = false;
			CommonPropDialog dlg = null;
			// The dialog's owner is the window holding this panel; a Dialog owner is used as such
			// and any other ancestor is cast to Frame.
			final Container frame = this.getTopLevelAncestor();
			if (frame instanceof Dialog) {
				dlg = new FtpProxyActionPropDialog((Dialog)frame,
										propManager,
										null,
										viewOnly,
										modify,
										(FtpProxyActionObj) obj,
										true);
			} else {
				dlg = new FtpProxyActionPropDialog((Frame)frame,
										propManager,
										null,
										viewOnly,
										modify,
										(FtpProxyActionObj) obj,
										true);
			}
			
			if (dlg != null) {
				// A template-created proxy action on a managed device can only be viewed, so the
				// user is warned and the dialog is switched to view-only before it is shown.
				if (obj.isTemplateObj() && propManager.isManagedDevice()) {
					UtilDialog.warn(this.getTopLevelAncestor(), msgCannotModifyTemplateObj,
							  		ConfigConst.GENERIC_DIALOG_TITLE);
					dlg.setViewOnly(true);
				}
				dlg.snapToOffCenter(frame);
				dlg.setVisible(true);
				// On OK the combo is rebuilt from the current FTP entries and reselects the
				// dialog's returned object by name; if it returns none, the empty name is passed
				// instead.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {					
					String name = "";
					
					ProxyActionObj selObj = (ProxyActionObj) dlg.getUserObject();
					if (selObj != null) {
						// Set this Object as new selected entry
						name = selObj.getName();
					}
					// Reloaded from the property manager so renamed or changed entries show up.
					ProxyActionObj[] pObjs = ftpProxyActionEntries();
					UIUtils.setComboBoxEntries(cbxProxyAction,  pObjs, name);
					
					guiComponentsState();
				}
			}
		} catch (Throwable ee) {
			// FATAL error..
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	private void handleFtpProxyClone() {
		try {
			// Opens the FTP proxy dialog with the clone flag set, using the selected entry as its
			// source.
			boolean viewOnly = true;
			boolean modify = true;
			boolean clone = true;
			CommonPropDialog dlg = null;
			
			// Cloning needs a source entry, so an empty combo ends here.
			ProxyActionObj obj = (ProxyActionObj) cbxProxyAction.getSelectedItem();
			if (obj == null) {
				return;
			}
			
			final Container frame = this.getTopLevelAncestor();
			if (frame instanceof Dialog) {
				dlg = new FtpProxyActionPropDialog((Dialog)frame,
										propManager,
										null,
										viewOnly,
										modify,
										(FtpProxyActionObj) obj,
										clone);
			} else {
				dlg = new FtpProxyActionPropDialog((Frame)frame,
										propManager,
										null,
										viewOnly,
										modify,
										(FtpProxyActionObj) obj,
										clone);
			}

			if (dlg != null) {
				dlg.snapToOffCenter(frame);
				dlg.setVisible(true);
				// Errors anywhere in this handler are logged and do not reach the button event.
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {					
					// refresh entries list
					String name = "";
					ProxyActionObj selObj = (ProxyActionObj) dlg.getUserObject();
					if (selObj != null) {
						// Set this Object as new selected entry
						name = selObj.getName();
					}
					// Rebuilding the list picks up the newly created clone, and selecting it by
					// name makes it the current FTP proxy choice.
					UIUtils.setComboBoxEntries(cbxProxyAction, ftpProxyActionEntries(), name);
					
					guiComponentsState();
				}
			}
		} catch (Throwable ee) {
			// FATAL error..
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}
	
	/*------------------------------------------------------------------*\
	|*							Components								*|
	\*------------------------------------------------------------------*/
	private JLabel lblTitle = new JLabel("");
	
	/* VIA HEADER */
	private JRadioButton rdbUseIPPort = new JRadioButton(useFireboxIPTxt);
	private JRadioButton rdbUseCustomAlias = new JRadioButton(useCustomAliasTxt);
	private JTextField txtCustomAlias = new JTextField();
	private JLabel lblOptComment = new JLabel(optCommentLbl);
	private JTextField txtOptComment = new JTextField();
	
	/* WEB FTP */
	private JCheckBox ckbAllowFTP = new JCheckBox(allowFTPTxt);
	private JLabel lblProxyAction	 = new JLabel(proxyActionLbl);	
	/**
	 * A color-coded combo whose foreground is refreshed through UIUtils.setComboBoxForeground
	 * after entries or selection change.
	 */
	private JComboBox cbxProxyAction = new JComboBoxColorCoded();
	private JButton btnFtpProxyEdit = new JButton("");
	private JButton btnFtpProxyClone = new JButton("");
	private JLabel lblDefaultLoginCredentials = new JLabel(defaultLoginCredentialsTxt);
	private JLabel lblUsername = new JLabel(usernameLbl);
	private JTextField txtUsername = new JTextField();
	private JLabel lblPassword = new JLabel(passwordLbl);
	private JPasswordField pwdPassword = new JPasswordField();
	
	/* CAPTIVE AUTHENTICATION */
	private JCheckBox ckbEnforceAuth = new JCheckBox(enforceAuthTxt);
	
	/*------------------------------------------------------------------*\
	|*							Localization							*|
	\*------------------------------------------------------------------*/
	private static String viaHeaderTitle;
	/**
	 * These static strings have no initializers on purpose: being declared after the static block,
	 * an initializer would run later and overwrite the values the block has set.
	 */
	private static String webFTPTitle;
	private static String captiveAuthTitle;
	private static String useFireboxIPTxt;
	private static String useCustomAliasTxt;
	private static String optCommentLbl;
	private static String allowFTPTxt;
	private static String proxyActionLbl;
	private static String editProxyBtnTooltip;
	private static String cloneProxyBtnTooltip;
	private static String defaultLoginCredentialsTxt;
	private static String usernameLbl;
	private static String passwordLbl;
	private static String enforceAuthTxt;
	
	/* MESSAGES */
	private static String msgCannotModifyTemplateObj;
	private static String passwordAsciiMsg;
	private static String customAliasMsg;
	
	/**
	 * English fallbacks, used for any key the resource bundle does not provide.
	 */
	private static void resourceDefaults() {
		viaHeaderTitle = "Via Header";
		webFTPTitle = "Web FTP";
		captiveAuthTitle = "Captive Authentication";
		useFireboxIPTxt = "Use Firebox IP Address";
		useCustomAliasTxt = "Use Custom Alias";
		optCommentLbl = "Optional Comment:";
		allowFTPTxt = "Allow FTP over HTTP";
		proxyActionLbl = "Proxy Action:";
		cloneProxyBtnTooltip = "Clone FTP Proxy";
		editProxyBtnTooltip = "View/Edit FTP Proxy";
		defaultLoginCredentialsTxt = "Default Login Credentials";
		usernameLbl = "User Name:";
		passwordLbl = "Password:";
		enforceAuthTxt = "Enforce Authentication";
		
		msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
		passwordAsciiMsg = "Password must contain ASCII characters only.";
		customAliasMsg = "You must specify a Custom Alias. The text you specify cannot include spaces.";
	}
		
	/**
	 * Each key is looked up on its own and replaces its default only when the lookup returns
	 * non-null; a Throwable stops the remaining lookups, and those strings keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.viaHeaderTitle");
			if (localize != null) {
				viaHeaderTitle = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.webFTPTitle");
			if (localize != null) {
				webFTPTitle = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.captiveAuthTitle");
			if (localize != null) {
				captiveAuthTitle = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.useFireboxIPTxt");
			if (localize != null) {
				useFireboxIPTxt = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.useCustomAliasTxt");
			if (localize != null) {
				useCustomAliasTxt = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.optCommentLbl");
			if (localize != null) {
				optCommentLbl = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.allowFTPTxt");
			if (localize != null) {
				allowFTPTxt = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl");
			if (localize != null) {
				proxyActionLbl = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.viewFTPProxy.tooltip");
			if (localize != null) {
				editProxyBtnTooltip = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.cloneFTPProxy.tooltip");
			if (localize != null) {
				cloneProxyBtnTooltip = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.defaultLoginCredentialsTxt");
			if (localize != null) {
				defaultLoginCredentialsTxt = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.usernameLbl");
			if (localize != null) {
				usernameLbl = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.passwordLbl");
			if (localize != null) {
				passwordLbl = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.enforceAuthTxt");
			if (localize != null) {
				enforceAuthTxt = localize;
			}
			
			// This message key carries no class prefix, unlike the others.
			localize = LocalizeUtils.getResStr(res, "msg.cannotModifyTemplateObj");
			if (localize != null) {
				msgCannotModifyTemplateObj = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.msg.passwordAsciiMsg");
			if (localize != null) {
				passwordAsciiMsg = localize;
			}
			
			localize = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.msg.customAliasMsg");
			if (localize != null) {
				customAliasMsg = localize;
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
}
