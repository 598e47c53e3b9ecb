/*
 * Edits a TFTP proxy action in a pane with name and description fields above a category list,
 * whose panes (general, download rules, upload rules, proxy alarm) edit the object returned by
 * clone() rather than the input object. Static initialisation sets English defaults and then
 * overrides each one found in the resource bundle. The constructor must run initData, jbInit,
 * initialize, populateValues and initializeState in that order. ok() validates, copies the fields
 * and panes into the clone, asks for a new name when the object is predefined, writes the alarm
 * settings back, and stores the clone in the cache list or the property manager.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * 
 * the general prop pane for tftp proxy configuration
 * contains categories for general, download, upload and proxy alarm
 *
 */
public class TftpProxyActionPropPane extends AbstractPropPane 
	implements HelpIdProvider
{
	static Logger logger = Logger.getLogger(TftpProxyActionPropPane.class);
	private static String strGeneral = "";
	private static String strCommands = "";
	private static String strDownload = "";
	private static String strUpload = "";
	private static String strIntrusionPrevention = "";
	private static String strPreventionService = "";
	private static String strProxyAlarm = "";
	private static String strAlarmConfiguration = "";
	private static String lblname = "";
	private static String lblDescription = "";
	private static String UtilDialogAdd = "";
	private static String UtilDialogUpdate = "";
	private static String UtilDialogExists = "";
	private static String UtilDialogDescriptionValidation = "";
	private static String UtilDialogInvalidState = "";
	private static String strIB;
	private static String strIPS;
	private static char nameLblMne;
	private static char descrLblMne;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * Fallback texts, so every label and message has a value even if the bundle fails to load or
	 * lacks a key; initLocalization only replaces the values for which the bundle returns
	 * non-null.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 600;
		rootPaneHeight = 455;	
		strGeneral = "General";
		strCommands = "Commands";
		strDownload = "Download";
		strUpload = "Upload";		
		// These two are MessageFormat patterns that initData fills with ipsService, e.g. "{0}
		// Service" with "Intrusion Prevention" gives "Intrusion Prevention Service".
		strIntrusionPrevention = "{0}";
		strPreventionService = "{0} Service";
		strProxyAlarm = "Proxy Alarm";
		strAlarmConfiguration = "Proxy Alarm Configuration";
		lblname = "Name:";
		lblDescription = "Description:";
		
		nameLblMne = 'M';
		descrLblMne = 'C';
		
		// MessageFormat turns each doubled single quote into one literal quote, so the name "abc"
		// is shown as 'abc'.
		UtilDialogAdd = "Fail to add TFTP Proxy Action: \'\'{0}\'\'";
		UtilDialogUpdate = "Fail to update TFTP Proxy Action: \'\'{0}\'\'";
		UtilDialogExists = "\'\'{0}\'\' already exists.";
		UtilDialogDescriptionValidation = "Description contains one or more invalid characters.\n {0}";
		UtilDialogInvalidState = "Invalid state!";
		
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}
	
	// Used for Localization
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	static {
		try {	
			// Defaults are set first so that, if loading the bundle throws, the pane still has
			// usable text; the Throwable is only logged, so class loading still succeeds.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile ); 
			initLocalization();				
		} catch(Throwable t) {
			logger.error( t.getMessage(), t );
		}
	}
	
	/**
	 * Each key is read independently and a null result keeps the default; an exception part way
	 * through is logged and leaves the remaining keys at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer intgr = null;
			String str = null;		
			if ((intgr=LocalizeUtils.getResInt(res, "TftpProxyActionPropPane.ui.rootPane.width")) != null) {
				rootPaneWidth = intgr.intValue();
			}
			if ((intgr=LocalizeUtils.getResInt(res, "TftpProxyActionPropPane.ui.rootPane.height")) != null) {
				rootPaneHeight = intgr.intValue();
			}	
			
			if ((str=LocalizeUtils.getResStr(res, "ui.strGeneral")) != null) {
				strGeneral = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strIB")) != null) {
				strIB = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strIPS")) != null) {
				strIPS = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strCommands")) != null) {
				strCommands = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strDownload")) != null) {
				strDownload = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strUpload")) != null) {
				strUpload = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention")) != null) {
				strIntrusionPrevention = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strPreventionService")) != null) {
				strPreventionService = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strProxyAlarm")) != null) {
				strProxyAlarm = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "ui.strAlarmConfiguration")) != null) {
				strAlarmConfiguration = str;
			}			
			
			if ((str=LocalizeUtils.getResStr(res, "ui.nameLbl")) != null) {
				lblname = str;
			}	
			if ((str=LocalizeUtils.getResStr(res, "ui.descriptionLbl")) != null) {
				lblDescription = str;
			}	
			
			if ((str=LocalizeUtils.getResStr(res, "ui.nameLbl.mne")) != null) {
				if (str.length() > 0) {
					// Takes the first character after trimming, e.g. " M" gives 'M'.
					nameLblMne = str.trim().charAt(0);
				}
			}	
			if ((str=LocalizeUtils.getResStr(res, "ui.descrLbl.mne")) != null) {
				if (str.length() > 0) {
					descrLblMne = str.trim().charAt(0);
				}
			}	
			
			if ((str=LocalizeUtils.getResStr(res, "msg.UtilDialogAdd")) != null) {
				UtilDialogAdd = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "msg.UtilDialogUpdate")) != null) {
				UtilDialogUpdate = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "msg.AlreadyExists")) != null) {
				UtilDialogExists = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation")) != null) {
				UtilDialogDescriptionValidation = str;
			}
			if ((str=LocalizeUtils.getResStr(res, "msg.invalidState")) != null) {
				UtilDialogInvalidState = str;
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}		
	
	/**
	 * These are instance fields, copied from the statics when each pane is built, so they carry
	 * the localized text; the two IPS fields are not final because initData overwrites them with
	 * formatted text.
	 */
	public final String CATEGORY_GENERAL = strGeneral;
	public final String CATEGORY_COMMANDS = strCommands;
	public final String CATEGORY_DOWNLOAD = strDownload;
	public final String CATEGORY_UPLOAD = strUpload;
	public String CATEGORY_IPS = strIntrusionPrevention;
	public String CATEGORY_IPS_PANE_TITLE = strPreventionService;
	public final String CATEGORY_ALARM_CONFIG = strProxyAlarm;
	public final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strAlarmConfiguration;
	
	
	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	private IPropertyManager propManager; 
	/**
	 * When non-null, saved results go into this list instead of the property manager, and name
	 * checks use it.
	 */
	private ArrayList cacheList; // cache of proxy prop objs
	/**
	 * Kept unchanged while editing; ok() passes it as the old entry that addUpdateEntry replaces.
	 */
	private TftpProxyActionObj tftpProxyActionObj; // the input obj
	private TftpProxyActionObj cloneObj; // cloned obj of input obj
	private boolean newMode; // new if true otherwise edit
	/**
	 * Alarm settings edited by the alarm category pane; ok() writes them into cloneObj before
	 * storing.
	 */
	private LogNotificationObj cacheProxyAlarmSetting;
	/**
	 * When given, initData seeds the alarm settings from it instead of reading them from the
	 * property manager.
	 */
	private AlarmActionObj proxyAlarmObjForCloneOp = null; // only for clone op

	private final CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();

	private final JLabel lblDescr = new JLabel(lblDescription);
	private final JTextField txtName = new JTextField();
	private final JLabel lblName = new JLabel(lblname);
	private final JTextField txtDescr = new JTextField();
	
	private String ipsService = strIPS;
	
	/**
	 * Any exception during construction is logged and swallowed, so a partly built pane can be
	 * returned.
	 */
	public TftpProxyActionPropPane(IPropertyManager manager, ArrayList cacheList, 
			TftpProxyActionObj tftpProxyActionObj, boolean newMode,
			AlarmActionObj proxyAlarmObjForCloneOp) {
		try {
			this.propManager = manager;
			this.cacheList = cacheList;
			this.tftpProxyActionObj = tftpProxyActionObj;
			this.cloneObj = (TftpProxyActionObj)tftpProxyActionObj.clone();
			this.newMode = newMode;
			this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}
	
	public void setGUIEnabled(boolean b) {
		txtName.setEnabled(b);
		txtDescr.setEnabled(b);
		// Also enables or disables every category pane through the list view.
		pnlCategories.setGUIEnabled(b);
	}	

	public Object getUserObject() {
		// ok() updates this clone in place, so after a successful ok() it holds the saved values.
		return cloneObj;
	}

	private void initData() {
		// Formats the IPS category titles with the service text, then fills
		// cacheProxyAlarmSetting; this must run before initialize, which hands that object to the
		// alarm pane.
		ipsService = strIPS;
		CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, ipsService);
		CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, ipsService);
		cacheProxyAlarmSetting = new LogNotificationObj();
		if (proxyAlarmObjForCloneOp!= null) {
			cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
		} else {
			TftpProxyActionObj.extractProxyAlarmInfo(
					propManager, cloneObj, cacheProxyAlarmSetting);
		}
	}	
	
	private void jbInit() throws Exception {
		lblName.setDisplayedMnemonic(nameLblMne);
		lblDescr.setDisplayedMnemonic(descrLblMne);

		lblName.setLabelFor(txtName);
		lblDescr.setLabelFor(txtDescr);
		
		// Name and description sit in the north with a 7 pixel gap above the category list, which
		// takes the centre and any extra space.
		setLayout(new BorderLayout(0,7));
		JPanel pnl = new JPanel(new SpringLayout());
		add(pnl, BorderLayout.NORTH);
		
		// Each row is label, field, horizontal glue; the six components must match the 2 by 3 grid
		// built below.
		pnl.add(lblName);
		pnl.add(txtName);		
		pnl.add(Box.createHorizontalGlue());
		pnl.add(lblDescr);
		pnl.add(txtDescr);
		pnl.add(Box.createHorizontalGlue());

		lblName.setHorizontalAlignment(JLabel.TRAILING);
		lblDescr.setHorizontalAlignment(JLabel.TRAILING);
		Dimension dim = txtName.getPreferredSize();
		// Both fields are fixed at 400 pixels wide while keeping their natural height.
		txtName.setPreferredSize(new Dimension(400, dim.height));
		txtName.setMaximumSize(new Dimension(400, dim.height));

		dim = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(400, dim.height));
		txtDescr.setMaximumSize(new Dimension(400, dim.height));

		SpringUtilities.makeCompactGrid(pnl, 2, 3,
			    0, 0,  //initX, initY
			    11, 3); //xPad, yPad
		add(pnlCategories, BorderLayout.CENTER);
	}

	private void initialize() {
		// Entries appear in the list in this order: General, Download, Upload, Proxy Alarm; the
		// download and upload entries are added only when the clone has that rules object.
		ArrayList entryList = new ArrayList();

		if (cloneObj!= null) {
			// general info
			String title = CATEGORY_GENERAL;
			CategoryPropPaneTftpGeneral pane = 
				new CategoryPropPaneTftpGeneral(title, cloneObj);
			entryList.add(new CategoryEntryInfoObj(title, pane));
		}
		// download rules
		GeneralRulesCategoryObj download = cloneObj.getDownloadRules();
		if(download != null ) {
			String title = CATEGORY_DOWNLOAD;
			CategoryPropPaneGeneralRules pane = 
				new CategoryPropPaneGeneralRules(
						title, download, "TFTP", 
						"Download");
			entryList.add(new CategoryEntryInfoObj(title, pane));
		}
		// upload rules
		GeneralRulesCategoryObj upload = cloneObj.getUploadRules();
		if(upload != null) {
			String title = CATEGORY_UPLOAD;
			CategoryPropPaneGeneralRules pane = 
				new CategoryPropPaneGeneralRules(
						title, upload, "TFTP", 
						"Upload");
			entryList.add(new CategoryEntryInfoObj(title, pane));
		}
		
		if (cloneObj!= null) {
			// proxy alarm config
			CategoryPropPaneAlarmConfig pane = 
				new CategoryPropPaneAlarmConfig(
						propManager, CATEGORY_ALARM_CONFIG_PANE_TITLE, cacheProxyAlarmSetting);
			String txt = CATEGORY_ALARM_CONFIG;
			entryList.add(new CategoryEntryInfoObj(txt, pane));
		}

		pnlCategories.setCategoryListViewEntries(entryList);

		// Typing or deleting in the name field re-evaluates the red label state and reports it to
		// listeners; changedUpdate does nothing because plain text documents fire it only for
		// attribute changes.
		txtName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});
	}

	private void initializeState() {
		// New mode selects the whole name so typing replaces it; edit mode makes the name
		// read-only, so an edit keeps the entry's name.
		if (newMode) {
			txtName.selectAll();
		} else {
			txtName.setEditable(false);
		}
		
		guiComponentsState();
		// Reports the initial state so the owner knows before any typing whether the name is
		// filled in.
		fireContentStatus(getContentState());
	}
	
	public String getHelpId() {
		// Uses the name of the currently selected category pane as the help id, so help follows
		// the selected category.
		return pnlCategories.getSelectedPaneName();
	}

	private void populateValues() {
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());
	}

	/**
	 * Assemble the proxy object from each component.
	 *
	 */
	private boolean syncValues() {		
		// The name is stored trimmed but the description is stored as typed, although
		// validateValues checks the trimmed description.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());
		
		// Each category pane copies its own widgets into the shared objects; a false result makes
		// ok() return 1.
		boolean b = pnlCategories.syncValues();
		return b;
	}

	private void guiComponentsState() {
	}

	/**
	 * Turn red if name field is not entered.
	 * 
	 *	@return true if the name is present. 
	 */
	public boolean getContentState() {
		// Besides returning the result, this recolours the name label: red when the name is empty
		// or only whitespace, the look and feel's label colour otherwise.
		Color defColor = 
			UIManager.getColor("Label.foreground");
		
		String text = this.txtName.getText();
		if (text==null || text.trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;
		}
		else {
			lblName.setForeground(defColor);
			return true;
		}
	}

	/**
	 * Returns 0 when the entry was stored and 1 when validation fails, a pane refuses to sync, the
	 * clone dialog is cancelled, storing fails, or an exception is thrown.
	 */
	public int ok() {
		try {
			if(!validateValues()) {
				// values are not valid
				return 1;
			}
			
			if (!syncValues()) {
				return 1;
			}
			
			TftpProxyActionObj oldData = tftpProxyActionObj;

			// A predefined object is saved under a new name chosen in a dialog; the dialog gets
			// the existing proxy-action entries (the cache list when present) plus the
			// proxy-helper entries to check against.
			if (cloneObj.isPredefined()) {
				String objName = cloneObj.getName();
				
				ArrayList list = null;
				if (cacheList != null) {
					list = new ArrayList(cacheList);
				} else {
					Object[] objs = propManager.getPropList("proxy-action");
					list = new ArrayList(Arrays.asList(objs));
				}				
				list.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
				
				UtilDialog dlg = null;
				Container parent = getTopLevelAncestor();
				// Any top-level ancestor that is not a Dialog is cast to Frame.
				if (parent instanceof Dialog) {
					dlg = new ClonePredefinedObjDialog((Dialog)parent, list, objName);
				} else {
					dlg = new ClonePredefinedObjDialog((Frame)parent, list, objName);
				}
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				if (dlg.getReturnCode() != 0) {
					return 1;
				}
				objName = ((ClonePredefinedObjDialog) dlg).getNewObjName();
				// update the cloneObj
				cloneObj.setName(objName);
				// The renamed copy becomes a user object: not predefined, property 0, not auto
				// generated.
				cloneObj.setPredefined(false);
				cloneObj.setProperty(0);
				cloneObj.setAutoGenerated(false);

				// it will treated in add mode
				oldData = null;
			}
			
			// Alarm settings edited in the alarm pane are written into the clone only now, after
			// validation and renaming.
			TftpProxyActionObj.updateProxyAlarmInfo(
					propManager, cloneObj, cacheProxyAlarmSetting);

			int ret = addUpdateEntry(cloneObj, oldData);
			
			// Only the property manager path can return -1; the cache list path always returns 0.
			if (ret == -1) {				
				// display error dialog
				String strs = "";
				String errMsg;
				if (newMode) {
					String[] values = {cloneObj.getName()};
					errMsg = MessageFormat.format(UtilDialogAdd, values);
				} else {
					String[] values = {cloneObj.getName()};
					errMsg = MessageFormat.format(UtilDialogUpdate, values);
				}
				UtilDialog.error(getTopLevelAncestor(), errMsg , PROMPT_DIALOG_TITLE );

				return 1;
			}
			return 0;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
		return 1;
	}

	/**
	 * check the name, whether it is used by some existing proxy object, and the description
	 */
	private boolean validateValues() {
		// Checks run in order (name format, duplicate name in new mode only, description
		// characters, non-empty name); the first failure shows an error, focuses and selects the
		// offending field, and returns false.
		String name = txtName.getText().trim();
		String errMsg = ConfigUtils.validateObjectName(name);
		if(errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg , PROMPT_DIALOG_TITLE );
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		// In edit mode the name is read-only, so the duplicate check is only made for new entries.
		if (newMode && Utils.isProxyNameUsed(propManager, cacheList, name)) {
			Object[] values = {name};
			errMsg = MessageFormat.format(UtilDialogExists, values);
			UtilDialog.error(getTopLevelAncestor(), errMsg , PROMPT_DIALOG_TITLE );
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		// validate Description
		String descr = txtDescr.getText().trim();
		String invlidChars = ConfigUtils.invalidCharsInField(descr);
		if (invlidChars != null) {
			String[] values ={ invlidChars };
			errMsg = MessageFormat.format(UtilDialogDescriptionValidation, values);			
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}
		if (!getContentState()) {
			errMsg = UtilDialogInvalidState;
			UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
			return false;
		}
		return true;
	}
	
	private boolean entryExist(String name) {
		boolean found = false;
		if (cacheList != null) {
			for (Iterator itr=cacheList.iterator(); itr.hasNext();) {
				ProxyActionObj obj = (ProxyActionObj) itr.next();
				if (obj.getName().equals(name)) {
					found = true;
					break;
				}
			}
		} else {
			ProxyActionObj obj = 
				(ProxyActionObj)propManager.getProp("proxy-action", name);
			if (obj != null) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * helper method to add or update proxy obj
	 * @param newData new obj
	 * @param oldData old obj
	 * @return the result of putProp, or 0 when the cache list is used
	 */
	private int addUpdateEntry(TftpProxyActionObj newData, TftpProxyActionObj oldData) {
		// With no cache list, the old entry is deleted before the new one is put; if putProp
		// returns -1 the old entry is put back so a failed update does not lose it, and the -1 is
		// returned.
		int oIndx = 0;
		if (cacheList == null) {
			if (oldData != null) {
				propManager.delProp(oldData);
			}
			oIndx = propManager.putProp(newData);
			if (oIndx == -1 && oldData != null) {
				propManager.putProp(oldData);
			}
		} else {
			if (oldData == null) {
				cacheList.add(newData);
			} else {
				// With a cache list, the new object takes the old one's position so list order is
				// kept, e.g. replacing index 2 leaves the new object at index 2; if the old object
				// is not found (indexOf uses equals), the new one is appended.
				int indx = cacheList.indexOf(oldData);
				if (indx >= 0) {
					cacheList.remove(indx);
					cacheList.add(indx, newData);
				} else {
					cacheList.add(newData);
				}
			}
		}
		return oIndx;
	}
}
