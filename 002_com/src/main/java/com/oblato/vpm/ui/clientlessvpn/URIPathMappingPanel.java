/*
 * Builds a form for one URI path mapping: a From path, a To path and a client authentication
 * choice, plus an option to forward credentials that applies only to Access Portal authentication.
 * Label texts and the preferred size come from static defaults, which a resource bundle may
 * replace when the class loads. The constructor lays out the widgets and fills them from the
 * mapping, or with '/' defaults when adding. It then wires listeners that keep the
 * forward-credentials checkbox in step with the radio choice. On OK, validateValues checks both
 * paths and compares the From with existing mappings, and syncValues writes the widgets back into
 * the mapping object only if every check passes.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This panel captures the URI path mapping information (from, to and client authentication) from the user.
 */
public class URIPathMappingPanel extends AbstractPropPane {
	private static final long serialVersionUID = 1L;

	/*******************************************************************************************************
	 * Class content manager 
	 *******************************************************************************************************/
	static Logger logger = Logger.getLogger(URIPathMappingPanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";

	static ResourceBundle res = null;

	private static int rootPaneWidth;

	private static int rootPaneHeight;

	/**
	 * Copied from the static value when an instance is built; the static initializer has already
	 * run by then, so this holds the default or localized width.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;

	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	private static String fromLbl;

	private static String toLbl;

	private static String forwardCredentialCheckbox;

	private static String clientAuthLbl;

	private static String authHttpBasicRadio;

	private static String authAccessPortalRadio;

	private static String fromCannotBeEmptyMsg;
	private static String toCannotBeEmptyMsg;

	private static String toCannotContainAnySpaceMsg;

	private static String fromCannotContainAnySpaceMsg;
	private static String fromMustStartWithSlashMsg;
	private static String toMustStartWithSlashMsg;

	private static String duplicateUrlMappingFromMsg;

	private static String mustBeValidRelativePath;

	static {
		try {
			// Defaults are set before the bundle is loaded, so every text and size still has a
			// value if loading or a lookup throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * This method deploys the default values into your class variables
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 430;
		rootPaneHeight = 150;
		fromLbl = "From ";
		toLbl = "To";
		clientAuthLbl = "Client Authentication";
		authHttpBasicRadio = "Authentication with HTTP Basic";
		authAccessPortalRadio = "Authentication with Access Portal";
		forwardCredentialCheckbox = "Forward credentials from the Access Portal to the web service";
		fromCannotBeEmptyMsg = "You must specify a 'from'.";
		fromMustStartWithSlashMsg = "'From' must start with '/'";
		fromCannotContainAnySpaceMsg = "'From' cannot contain any space.";
		toCannotBeEmptyMsg = "You must specify a 'to'.";
		toMustStartWithSlashMsg = "'To' must start with '/'";
		toCannotContainAnySpaceMsg = "'To' cannot contain any space.";
		duplicateUrlMappingFromMsg = "URL Mappings from \"{0}\" already exists.";
		mustBeValidRelativePath = "URL paths must be a valid relative path that begins with a \"/\".";

	}

	/**
	 * Replaces each default only when the bundle returns a non-null value for its key; if a lookup
	 * throws, values replaced before it stay and the rest keep their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer resInt;
			resInt = LocalizeUtils.getResInt(res, "URIPathMappingPanel.ui.rootPane.width");
			if (resInt != null)
				rootPaneWidth = resInt.intValue();
			resInt = LocalizeUtils.getResInt(res, "URIPathMappingPanel.ui.rootPane.height");
			if (resInt != null)
				rootPaneHeight = resInt.intValue();
			String resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.fromLbl");
			if (resStr != null)
				fromLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.toLbl");
			if (resStr != null)
				toLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.clientAuthLbl");
			if (resStr != null)
				clientAuthLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.authHttpBasicRadio");
			if (resStr != null)
				authHttpBasicRadio = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.authAccessPortalRadio");
			if (resStr != null)
				authAccessPortalRadio = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.forwardCredentialsCheckbox");
			if (resStr != null)
				forwardCredentialCheckbox = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.fromCannotBeEmptyMsg");
			if (resStr != null)
				fromCannotBeEmptyMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.fromMustStartWithSlashMsg");
			if (resStr != null)
				fromMustStartWithSlashMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.fromCannotContainAnySpaceMsg");
			if (resStr != null)
				fromCannotContainAnySpaceMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.toCannotBeEmptyMsg");
			if (resStr != null)
				toCannotBeEmptyMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.toMustStartWithSlashMsg");
			if (resStr != null)
				toMustStartWithSlashMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.toCannotContainAnySpaceMsg");
			if (resStr != null)
				toCannotContainAnySpaceMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.duplicateUrlMappingFromMsg");
			if (resStr != null)
				duplicateUrlMappingFromMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "URIPathMappingPanel.ui.mustBeValidRelativePath");
			if (resStr != null)
				mustBeValidRelativePath = resStr;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/*******************************************************************************************************
	 * Class instance variables 
	 *******************************************************************************************************/
	// GUI component variables.
	private JLabel lblFrom = new JLabel(fromLbl);

	/**
	 * Label and button texts are read from the static strings when the panel is built, so they
	 * already reflect the localization done in the static initializer.
	 */
	private JLabel lblTo = new JLabel(toLbl);

	/**
	 * 255 is the column count, which sets the field's preferred width, not a limit on text length.
	 */
	private JTextField fromField = new JTextField(255);

	private JTextField toField = new JTextField(255);

	private JLabel lblClientAuth = new JLabel(clientAuthLbl);

	private JRadioButton rdbAuthHttpBasics = new JRadioButton(authHttpBasicRadio);

	private JRadioButton rdbAuthAccessPortal = new JRadioButton(authAccessPortalRadio);

	private JCheckBox ckbForwardCredential = new JCheckBox(forwardCredentialCheckbox);

	// Property manager.
	private IPropertyManager propManager;

	// The mapping shown and updated by this panel.
	private URLMappingFromToObj urlMappingFromToObj;

	// Store the cache of URLMappingFromToObjs from your parent.
	// During the 'ok' action, compare the presented Froms with the contents of this ArrayList to
	// prevent duplicates.
	private ArrayList<URLMappingFromToObj> cacheFromToList;

	// Indicate whether this dialog is opened in 'add' or 'edit' mode.
	// 0 for 'add' and 1 for edit
	private int editMode = 0;

	/**
	 * Constructor.
	 * 
	 * 
	 * @param propManager
	 *            The property manager.
	 * @param urlMappingFromToObj
	 *            The mapping shown and updated by this panel.
	 * @param editMode
	 *            indicates whether this dialog opens in an 'add' mode or 'edit' mode. 0 for 'add'; 1 for 'edit'.
	 * @param cacheFromToList
	 *            The existing mappings, used to prevent duplicate Froms.
	 */
	public URIPathMappingPanel(IPropertyManager propManager, URLMappingFromToObj urlMappingFromToObj, int editMode,
			ArrayList<URLMappingFromToObj> cacheFromToList) {
		this.propManager = propManager;
		this.urlMappingFromToObj = urlMappingFromToObj;
		this.editMode = editMode;
		this.cacheFromToList = cacheFromToList;

		// Order matters: widgets are laid out and filled from the mapping before any listener
		// exists, so the setSelected calls in populateValues trigger nothing, and initializeState
		// then applies the checkbox state once itself.
		initUI();

		populateValues();
		initializeState();

		setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
	}

	/**
	 * This method initializes your GUI components and lays them out.
	 */
	private void initUI() {
		setLayout(new GridBagLayout());

		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rdbAuthHttpBasics);
		bg1.add(rdbAuthAccessPortal);

		// From
		add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 13, 3, 3), 0, 0));
		// The field shares grid cell (0,0) with its label, but its left inset of 53 places it to
		// the right of the label, whose inset is 13; the To row uses the same arrangement.
		add(fromField, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 53, 3, 3), 0, 0));

		// To
		add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 13, 3, 3), 0, 0));
		add(toField, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 53, 3, 3),
				0, 0));

		// Client Auth
		add(lblClientAuth, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 13, 3,
				3), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the radio button spans to the end
		// of its row.
		add(rdbAuthAccessPortal, new GridBagConstraints(0, 3, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				21, 0, 3), 0, 0));
		// The checkbox sits between the two radio buttons with a larger left inset (38), so it is
		// indented under the Access Portal choice.
		add(ckbForwardCredential, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				38, 3, 3), 0, 0));
		add(rdbAuthHttpBasics, new GridBagConstraints(0, 5, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
				21, 0, 3), 0, 0));
		// The glue in the last row takes all extra vertical space (weighty 1), keeping the form at
		// the top when the dialog grows.
		add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Adds listeners to widgets needed to keep the UI updated.
	 * 
	 * 
	 */
	public void initializeState() {
		// A radio change fires item events for both the deselected and the selected button;
		// guiComponentsState reads the current selection, so running it twice gives the same
		// result.
		rdbAuthAccessPortal.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});
		rdbAuthHttpBasics.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		guiComponentsState();
		// getContentState always returns true, so the content is reported as complete from the
		// start.
		fireContentStatus(getContentState());
	}

	/**
	 * Load appropriate values into your widgets.
	 */
	public void populateValues() {
		// Any editMode other than 1 is treated as add mode.
		if (editMode == 1) {
			// edit mode
			fromField.setText(urlMappingFromToObj.getFrom());
			toField.setText(urlMappingFromToObj.getTo());
			// 1 = Access Portal authentication
			if (urlMappingFromToObj.getClientAuth() == 1) {
				rdbAuthAccessPortal.setSelected(true);
				rdbAuthHttpBasics.setSelected(false);
				ckbForwardCredential.setSelected(urlMappingFromToObj.getFwdCredentials());
			} else {
				// Any client auth value other than 1 shows HTTP Basic, with forwarding cleared.
				rdbAuthAccessPortal.setSelected(false);
				rdbAuthHttpBasics.setSelected(true);
				ckbForwardCredential.setSelected(false);
			}
		} else {
			// add mode

			// Default the From to '/' and the To to '/'
			fromField.setText("/");
			toField.setText("/");

			// Default to Access Portal authentication and ForwardCredential is unselected.
			rdbAuthAccessPortal.setSelected(true);
			rdbAuthHttpBasics.setSelected(false);
			ckbForwardCredential.setSelected(false);
		}
	}

	/**
	 * Sync the values presented by GUI component to the matching class variables.
	 */
	public void syncValues() {
		// Text is trimmed before storing, matching the trimmed values that validateValues checked.
		urlMappingFromToObj.setFrom(fromField.getText().trim());
		urlMappingFromToObj.setTo(toField.getText().trim());

		// 2 = HTTP Basic, 1 = Access Portal
		if (rdbAuthHttpBasics.isSelected())
			urlMappingFromToObj.setClientAuth(2);
		else
			urlMappingFromToObj.setClientAuth(1);

		// When HTTP Basic is selected, guiComponentsState has already cleared the checkbox, so
		// false is stored.
		urlMappingFromToObj.setFwdCredentials(ckbForwardCredential.isSelected());
	}

	/**
	 * With Access Portal selected, the checkbox is enabled and reset to the mapping's stored value
	 * instead of keeping the user's last click; otherwise it is disabled and unchecked. Because
	 * the mapping is written only on OK, switching the radio away and back restores the value the
	 * mapping had when the panel opened.
	 */
	private void guiComponentsState() {
		if (rdbAuthAccessPortal.isSelected()) {
			ckbForwardCredential.setEnabled(true);
			ckbForwardCredential.setSelected(urlMappingFromToObj.getFwdCredentials());
		} else {
			ckbForwardCredential.setEnabled(false);
			ckbForwardCredential.setSelected(false);
		}
	}

	/**
	 * This method is used to determine whether user has filled in all data required.
	 * 
	 * @return A boolean indicating whether the user has filled in all data required.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	/**
	 * This method is invoked when the user presses the OK button.
	 * 
	 * 
	 * @return Returns 1 if unable to process pressing, or 0 if the pressing was processed correctly.
	 */
	@Override
	public int ok() {
		// The mapping is written only after every check passes, so a rejected OK leaves it
		// unchanged; any Throwable from validation or syncing is logged and reported as 1, like a
		// failed check.
		try {
			if (validateValues()) {
				syncValues();
				return 0;
			} else
				// not valid
				return 1;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return 1;
	}

	/**
	 * Checks From and then To in a fixed order and stops at the first failure: empty after
	 * trimming, not starting with '/', containing a space, containing ':'. From is also checked
	 * against existing mappings. Each failure shows an error dialog, then selects and focuses the
	 * field so the user can retype. For example, ' /docs ' trims to '/docs' and passes; 'docs'
	 * fails the slash check; '/my docs' fails the space check; '/a:b' fails the colon check.
	 */
	public boolean validateValues() {
		String tmp;

		tmp = fromField.getText().trim();
		if (tmp.length() == 0) {
			UtilDialog.error(this, fromCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			fromField.selectAll();
			fromField.requestFocusInWindow();
			return false;
		}

		if (!tmp.startsWith("/")) {
			UtilDialog.error(this.getTopLevelAncestor(), fromMustStartWithSlashMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			fromField.selectAll();
			fromField.requestFocusInWindow();
			return false;
		}

		if (tmp.indexOf(" ") != -1) {
			UtilDialog.error(this.getTopLevelAncestor(), fromCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			fromField.selectAll();
			fromField.requestFocusInWindow();
			return false;
		}
		if(tmp.indexOf(":") != -1) {
			UtilDialog.error(this.getTopLevelAncestor(), mustBeValidRelativePath, ConfigConst.GENERIC_DIALOG_TITLE);
			fromField.selectAll();
			fromField.requestFocusInWindow();
			return false;
		}
		// A probe object carrying only the From is looked up in cacheFromToList, so the match
		// depends on how URLMappingFromToObj defines equals; the list must not be null here.
		URLMappingFromToObj dupObj = new URLMappingFromToObj();
		dupObj.setFrom(tmp);
		if( cacheFromToList.contains(dupObj)){
			// The trimmed From fills placeholder {0}, so '/app' gives a message naming "/app".
			String errmsg = MessageFormat.format(duplicateUrlMappingFromMsg, new Object[]{ dupObj.getFrom() } );
			UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
			fromField.selectAll();
			fromField.requestFocusInWindow();
			return false;
		}


		// The To path gets the same checks as From except the duplicate lookup, so several
		// mappings may share one To.
		tmp = toField.getText().trim();
		if (tmp.length() == 0) {
			UtilDialog.error(this, toCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			toField.selectAll();
			toField.requestFocusInWindow();
			return false;
		}

		if (!tmp.startsWith("/")) {
			UtilDialog.error(this.getTopLevelAncestor(), toMustStartWithSlashMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			toField.selectAll();
			toField.requestFocusInWindow();
			return false;
		}
		if (tmp.indexOf(" ") != -1) {
			UtilDialog.error(this.getTopLevelAncestor(), toCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			toField.selectAll();
			toField.requestFocusInWindow();
			return false;
		}
		if(tmp.indexOf(":") != -1) {
			UtilDialog.error(this.getTopLevelAncestor(),mustBeValidRelativePath, ConfigConst.GENERIC_DIALOG_TITLE);
			toField.selectAll();
			toField.requestFocusInWindow();
			return false;
		}

		return true;
	}

}
