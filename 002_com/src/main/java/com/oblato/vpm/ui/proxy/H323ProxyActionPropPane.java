/*
 * A Swing property pane for editing an H323 proxy action object. The constructor clones the passed
 * object so that every edit lands on the copy. It then builds a name and description grid above a
 * scrollable list of category panes, and fills the fields from the clone. When ok() is called, the
 * input is validated and the field and category values are copied into the clone. A predefined
 * object must first be given a new name in a dialog. The clone is then stored either in the
 * caller's cache list or directly through the property manager. Localized labels and messages come
 * from static defaults that a static initializer overrides from a resource bundle.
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
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class H323ProxyActionPropPane extends AbstractPropPane implements HelpIdProvider{
	
	static Logger logger = Logger.getLogger(H323ProxyActionPropPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource"; 
	/**
	 * Resource bundle loaded once by the static initializer and read by initLocalization; it stays
	 * null if loading throws.
	 */
	static ResourceBundle res = null; 
	
	/**
	 * Instance initializers copy the static strings when the object is constructed, which is after
	 * the static block has applied any localized values.
	 */
	final String CATEGORY_GENERAL = strGeneral;
	final String CATEGORY_ACCESS_CONTROL = strAccessControl;
	final String CATEGORY_FILE_TRANSFER = strFileTransfers;
	final String CATEGORY_DENIED_CODECS = strDeniedCodecs;
	
	/**
	 * Not final because initData replaces both values with strings formatted from the pattern and
	 * the service name.
	 */
	String CATEGORY_IPS = strIntrusionPrevention;
	String CATEGORY_IPS_PANE_TITLE = strPreventionService;	
	
	final String CATEGORY_ALARM_CONFIG = strProxyAlarm;
	final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strAlarmConfiguration;
	final String CATEGORY_UPLOAD_DESCRIPTION = strRuleNamesPatterns;
	
	private final static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE; 
	private IPropertyManager propManager;
	/**
	 * When non-null, edits are committed into this list instead of the property manager, and name
	 * checks look here rather than in the manager.
	 */
	private ArrayList cacheList;
	private H323ProxyActionObj h323ProxyActionObj;
	/**
	 * Working copy that all panes edit; the original object is only replaced when addUpdateEntry
	 * commits the copy.
	 */
	private H323ProxyActionObj cloneObj;
	private boolean newMode;
	private final CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();
	
	private final JLabel lblDescr = new JLabel(descrLbl);
	private final JTextField txtName = new JTextField();
	private final JLabel lblName = new JLabel(nameLbl);
	private final JTextField txtDescr = new JTextField();
	private String ipsService = strIPS;
	
	public H323ProxyActionPropPane (IPropertyManager propManager, ArrayList cacheList, 
			H323ProxyActionObj h323ProxyActionObj, boolean newMode, AlarmActionObj alObj) {
		
		try {
	        this.propManager = propManager;	        
	        this.cacheList = cacheList;
	        this.h323ProxyActionObj = h323ProxyActionObj;
	        // The clone must exist before any pane is built, because the category panes and
	        // populateValues read and write it.
	        this.cloneObj = (H323ProxyActionObj)h323ProxyActionObj.clone();
	        this.newMode = newMode;
	        // The order matters: initData prepares the category titles, jbInit creates the layout,
	        // and initialize builds the category panes into it. populateValues then sets the text,
	        // and initializeState fires the first content status once the name is filled in.
	        initData();
	        
			jbInit();
			initialize();
			populateValues();
			initializeState();
			Dimension d = this.getPreferredSize();
			
			// The localized root size acts as a minimum, applied per dimension; for example, a
			// preferred size of 450x500 with defaults of 510x470 becomes 510x500.
			if (rootPaneWidth > d.width || rootPaneHeight > d.height) {
				if (rootPaneWidth > d.width)	d.width = rootPaneWidth;
				if (rootPaneHeight > d.height)	d.height = rootPaneHeight;
				
				this.setPreferredSize(d);
			}
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Enables or disables the two text fields and passes the same flag on to every category pane.
	 */
	public void setGUIEnabled(boolean enabled) {
		txtName.setEnabled(enabled);
		txtDescr.setEnabled(enabled);
		pnlCategories.setGUIEnabled(enabled);
	}

	/**************************************************************************
	 * AbstractPropPane override methods
	 **************************************************************************
	 */
	public Object getUserObject() {
		// Returns the working copy, which only holds the field values after syncValues has run
		// inside ok().
		return cloneObj;
	}
	
	private void initData() {

		ipsService = strIPS;
		// With the defaults, the pattern "{0}" and the service "Intrusion Prevention" give the
		// category "Intrusion Prevention" and the pane title "Intrusion Prevention Service".
		CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, ipsService);
		CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, ipsService);
	}

	private void jbInit() throws Exception {
		lblName.setDisplayedMnemonic(nameLblMne);
		lblDescr.setDisplayedMnemonic(descrLblMne);
		lblName.setLabelFor(txtName);
		lblDescr.setLabelFor(txtDescr);

		this.setLayout(new BorderLayout(0, 7));
		
        // A grid of two rows with three cells each (label, field and a glue filler), laid out by
        // makeCompactGrid below.
        JPanel p = new JPanel(new SpringLayout());
        this.add(p, BorderLayout.NORTH);
        p.add(lblName);
        p.add(txtName);
        p.add(Box.createHorizontalGlue());
                
        p.add(lblDescr);
        p.add(txtDescr);
        p.add(Box.createHorizontalGlue());
        
        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
        Dimension d = txtName.getPreferredSize();
        // The width is fixed at 400 pixels while the field's natural height is kept, so both
        // fields line up at the same size.
        txtName.setPreferredSize(new Dimension(400,d.height));
        txtName.setMaximumSize(new Dimension(400,d.height));
        d = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize(new Dimension(400,d.height));
        txtDescr.setMaximumSize(new Dimension(400,d.height));
        
        // Lays the six children out as 2 rows by 3 columns, starting at 0,0, with 11 pixels of
        // horizontal and 3 pixels of vertical padding.
        SpringUtilities.makeCompactGrid(p, 2, 3, 0, 0, 11, 3);
		JScrollPane scrollPane = new JScrollPane(pnlCategories,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	private void initialize() {
			
		ArrayList categories = new ArrayList();
		if (cloneObj != null) {
			String generalStr = CATEGORY_GENERAL;
			// The General and Access Control panes both edit the same clone directly.
			ICategoryPropPane curPane = new CategoryPropPaneH323General(generalStr, cloneObj);
			categories.add(new CategoryEntryInfoObj(generalStr, curPane));
			String accessCtrlStr = CATEGORY_ACCESS_CONTROL;
			curPane = new CategoryPropPaneVoIPAccessControl(accessCtrlStr, cloneObj);
			categories.add(new CategoryEntryInfoObj(accessCtrlStr, curPane));
		}

		// The Denied Codecs category is added only when the clone carries a rules object, and that
		// pane edits the rules object rather than the clone itself.
		RulesCategoryObj obj = (RulesCategoryObj)cloneObj.getDeniedCodecs();
		if (obj != null) {
			String categoryStr = CATEGORY_DENIED_CODECS;
			ICategoryPropPane curPane = new CategoryPropPaneDeniedCodecs(categoryStr, obj);
			categories.add(new CategoryEntryInfoObj(categoryStr, curPane));
		}
		
		pnlCategories.setCategoryListViewEntries(categories);	

		// Every insertion or removal in the name field re-evaluates the content state, so
		// listeners can enable or disable OK as the user types; attribute-only changes are
		// ignored.
		txtName.getDocument().addDocumentListener( new DocumentListener() {
			public void changedUpdate(DocumentEvent event) {
			}
			public void insertUpdate(DocumentEvent event) {
				fireContentStatus( getContentState() );
			}
			public void removeUpdate(DocumentEvent event) {
				fireContentStatus( getContentState() );
			}
		});
	}
	
	private void initializeState() {

		// A new entry's name is selected so that typing replaces it, while an existing entry's
		// name is made read-only because the name identifies the stored entry.
		if (newMode) {
			txtName.selectAll();
		}
		else {
			txtName.setEditable(false);
		}
		
		guiComponentsState();
		
		// Reports the initial state so that a prefilled, non-blank name counts as valid straight
		// away.
		this.fireContentStatus( getContentState() );
	}
	
	/**
	 * The help topic follows whichever category pane is currently selected in the list.
	 */
	public String getHelpId() {
	    return pnlCategories.getSelectedPaneName();
    }
	

	/**************************************************************************
	 * UI operation methods
	 **************************************************************************
	 */	
	private void populateValues() {
		this.txtName.setText(this.cloneObj.getName() );
		this.txtDescr.setText(this.cloneObj.getDescr() );
	}
	
	private boolean syncValues() {
		// The name is stored trimmed but the description is stored as typed, even though
		// validateValues trims the description before checking it.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());
		
        // The result of the category panes decides the outcome; false makes ok() stop before
        // anything is committed.
        boolean ret = pnlCategories.syncValues();
        
        return ret;
	}
	
	private void guiComponentsState() {
		// Nothing to specify
	}
	

	/**************************************************************************
	 * User Event handling methods
	 **************************************************************************
	 */
	public boolean getContentState() {
		// Returns true and restores the default label colour when the name has any non-whitespace
		// character; a name such as "  " turns the label red and returns false.
		Color foreground = UIManager.getColor("Label.foreground");
		
        String sName = this.txtName.getText();
		if ( sName != null && !sName.trim().equals("") ) {
			this.lblName.setForeground(foreground);
            return true;
        }
		
		this.lblName.setForeground(Color.red);
		return false;
	}
	
	/**
	 * Returns 0 when the clone was committed and 1 for a validation failure, a cancelled rename, a
	 * failed store or an exception.
	 */
	public int ok() {
		try {
			
			if (!validateValues())	return 1; 
			if (!syncValues())	return 1;
	
			H323ProxyActionObj oldObj = this.h323ProxyActionObj;
			// A predefined entry is not overwritten in place; the user must pick a new name, and
			// the copy is then saved as a separate, user-owned entry.
			if (cloneObj.isPredefined()) {
				// it is a predefined object, let user know to change object name
				String name = cloneObj.getName();
				// The names offered for the clash check come from the cache, or from the manager's
				// proxy-action list when there is no cache, plus every proxy-helper name, so the
				// new name cannot collide with either kind.
				ArrayList destCacheList = (cacheList != null) ? new ArrayList(cacheList) : new ArrayList(Arrays.asList(propManager.getPropList("proxy-action")));
				destCacheList.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
				UtilDialog dlg;
                // The dialog's owner must match the kind of top-level window, because the dialog
                // constructor takes either a Dialog or a Frame.
                Container container = getTopLevelAncestor();
                if ( container instanceof java.awt.Dialog ) {
                    dlg = new ClonePredefinedObjDialog((Dialog) container, destCacheList, name);
                }
                else {
                    dlg = new ClonePredefinedObjDialog((Frame) container, destCacheList, name);
                }

				dlg.snapToCenter(H323ProxyActionPropPane.this);				
				dlg.setVisible(true);
				// Any non-zero return code from the rename dialog abandons the whole operation.
				if (dlg.getReturnCode() != 0)	return 1;
				
				String newName = ((ClonePredefinedObjDialog)dlg).getNewObjName();
				cloneObj.setName( newName );
				cloneObj.setPredefined(false);
				cloneObj.setProperty(0);
				cloneObj.setAutoGenerated(false);
				// Clearing the old object makes addUpdateEntry add the renamed copy as a new
				// entry, leaving the predefined one in place.
				oldObj = null;
			}
			
			// Only the path without a cache can yield -1; the cache-list path always returns 0.
			int rc = addUpdateEntry(cloneObj, oldObj);
			if(rc != -1) {
				return 0;
			}
			else {
				String sErrMsg = "";
				if (newMode) {
					sErrMsg = MessageFormat.format(addH323FailMsg, cloneObj.getName());
				}
				else {
					sErrMsg = MessageFormat.format(updateH323FailMsg, cloneObj.getName());
				}
				
				UtilDialog.error(getTopLevelAncestor(), sErrMsg, PROMPT_DIALOG_TITLE);
				return 1;
			}
		}		
		catch(Throwable t){
				t.printStackTrace();
				logger.error(t.getMessage(), t);
				CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				return 1;
		}
	}


	/**************************************************************************
	 * private methods
	 **************************************************************************
	 */
	private boolean validateValues() {
		// The checks run in a fixed order (name format, duplicate name, description characters,
		// non-blank name) and stop at the first failure, moving focus to the field that caused it.
		String name = txtName.getText().trim();
		String invalidError = ConfigUtils.validateObjectName(name);
		if(invalidError != null) {
			UtilDialog.error(getTopLevelAncestor(), invalidError, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		// The duplicate check applies only to new entries, since an edited entry keeps its own
		// name.
		if (newMode && Utils.isProxyNameUsed(this.propManager, this.cacheList, name) ) {
			String msg = MessageFormat.format(AlreadyExistsMsg, name);
			UtilDialog.error(getTopLevelAncestor(),msg, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
				
		// validate description
		String description = txtDescr.getText().trim();
		// A non-null result lists the offending characters, which are inserted into the message.
		String chars = ConfigUtils.invalidCharsInField(description);
		if (chars != null) {
			String msg = MessageFormat.format(descriptionValidationMsg, chars);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
			return false;
		}
	    	
		return true;
	}
	
	/**
	 * Compares names exactly and case-sensitively against the cache list, or else asks the manager
	 * for a proxy-action entry with that name.
	 */
	private boolean entryExist(String name) {
		if (cacheList != null) {
			for(Iterator iter = cacheList.iterator();iter.hasNext();){
				ProxyActionObj obj = (ProxyActionObj)iter.next();
				String curName = obj.getName();
				if(curName.equals(name)){
					return true;
				}
			}
			return false;
		}
		else {
			ProxyActionObj obj = (ProxyActionObj)propManager.getProp("proxy-action", name);
			return (obj != null);
		}
	}	
	
	/**
	 * curObj is the entry being replaced, or null when the clone should be added as new.
	 */
	private int addUpdateEntry(H323ProxyActionObj cloneObj, H323ProxyActionObj curObj){

		int rc = 0;
		
		// Without a cache, the store is written directly. The old entry is deleted first, then the
		// copy is put, and rc is the result of putProp. If the put fails, the old entry is put back.
		if (cacheList == null) {
			if (curObj != null) {
				propManager.delProp(curObj);
			}
			rc = propManager.putProp(cloneObj);
			if (rc == -1 && curObj != null) {
				propManager.putProp(curObj);
			}
		}
		else {
			// With a cache nothing is written to the store and rc stays 0; the copy either takes
			// the old entry's position or is appended.
			if (curObj == null) {
				cacheList.add(cloneObj);
			}
			else {
				// indexOf matches on equals, so the old object's position is reused and the list
				// order is kept.
				int idx = cacheList.indexOf(curObj);
				if(idx>=0){
					cacheList.remove(idx);
					cacheList.add(idx, cloneObj);
				}
				else{
					// When the old entry is not in the list, the copy is appended instead of
					// failing.
					cacheList.add(cloneObj);
				}
			}
		}
		return rc;
	}
	
	// #begin localization code
	private static int rootPaneWidth = 510;
	/**
	 * These defaults are used whenever the bundle lacks a key; the width and height set the pane's
	 * minimum preferred size.
	 */
	private static int rootPaneHeight = 470;
	private static String strGeneral = "General";
	private static String strAccessControl = "Access Control";
	private static String strFileTransfers = "File Transfers";
	/**
	 * A MessageFormat pattern whose {0} is filled with the service name in initData.
	 */
	private static String strIntrusionPrevention = "{0}";
	private static String strPreventionService = "{0} Service";	
	private static String strDeniedCodecs = "Denied Codecs";
	private static String strRuleNamesPatterns;
	private static String strProxyAlarm = "Proxy Alarm";
	private static String strAlarmConfiguration = "Proxy Alarm Configuration";
	private static String strIB = "IntrusionBlocker";
	private static String strIPS = "Intrusion Prevention";

	private static String catFileTransferDesc = "<html>Use a filename pattern to restrict the kinds of files that can be sent or "
	+ "received using VoIP programs.</html>";

	private static String nameLbl = "Name:";
	private static String descrLbl = "Description:";
	/**
	 * The mnemonic characters for the Name and Description labels.
	 */
	private static char nameLblMne = 'M';
	private static char descrLblMne = 'C';

	/**
	 * Doubled single quotes are MessageFormat's escape for one quote; for example, the name voip1
	 * yields: Fail to add H323-ALG Action: 'voip1'.
	 */
	private static String addH323FailMsg = "Fail to add H323-ALG Action: ''{0}''";
	private static String updateH323FailMsg = "Fail to update H323-ALG Action: ''{0}''";
	private static String AlreadyExistsMsg = "''{0}'' already exists.";
	private static String descriptionValidationMsg = "Description contains one or more invalid characters.\n {0}";
	private static String invalidStateMsg = "Invalid state!";

	static {		
		// This block comes after the static defaults in the source, so it runs after them and its
		// localized values are not overwritten.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable th) {
			logger.error(th.getMessage(), th);
		}
	}

	private static void resourceDefaults () {
	}

	/**
	 * init Localization
	 */

	private static void initLocalization() {
		// Each key overrides its default only when present, so a missing key keeps the built-in
		// text.
		try {
			Integer intValue;
			intValue = LocalizeUtils.getResInt(res,
					"H323ProxyActionPropPane.ui.rootPane.width");
			if (intValue != null)
				rootPaneWidth = intValue.intValue();

			intValue = LocalizeUtils.getResInt(res,
					"H323ProxyActionPropPane.ui.rootPane.height");
			if (intValue != null)
				rootPaneHeight = intValue.intValue();

			String sValue;
			sValue = LocalizeUtils.getResStr(res, "ui.strGeneral");
			
			if (sValue != null)
				strGeneral = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.strIB");
			if (sValue != null)
				strIB = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.strIPS");
			if (sValue != null)
				strIPS = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.strAccessControl");
			if (sValue != null)
				strAccessControl = sValue;
			
			sValue = LocalizeUtils.getResStr(res, "ui.strFileTransfers");
			if (sValue != null)
				strFileTransfers = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.strDeniedCodecs");
			if (sValue != null)
				strDeniedCodecs = sValue;
			
			sValue = LocalizeUtils.getResStr(res, "ui.strProxyAlarm");
			if (sValue != null)
				strProxyAlarm = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.strAlarmConfiguration");
			if (sValue != null)
				strAlarmConfiguration = sValue;
			
			sValue = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if (sValue != null)
				nameLbl = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
			if (sValue != null)
				descrLbl = sValue;

			sValue = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
			// The mnemonic is the first character of the trimmed resource value.
			if (sValue != null && sValue.length() > 0)
				nameLblMne = sValue.trim().charAt(0);

			sValue = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
			if (sValue != null && sValue.length() > 0)
				descrLblMne = sValue.trim().charAt(0);

			sValue = LocalizeUtils.getResStr(res, 
					"H323ProxyActionPropPane.ui.catFileTransferDesc");
			if (sValue != null)
				catFileTransferDesc = sValue;

			sValue = LocalizeUtils.getResStr(res, 
					"H323ProxyActionPropPane.msg.addH323Fail");
			if (sValue != null)
				addH323FailMsg = sValue;

			sValue = LocalizeUtils.getResStr(res, 
					"H323ProxyActionPropPane.msg.updateH323Fail");
			if (sValue != null)
				updateH323FailMsg = sValue;

			sValue = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
			if (sValue != null)
				AlreadyExistsMsg = sValue;

			sValue = LocalizeUtils.getResStr(res, "msg.invalidState");
			if (sValue != null)
				invalidStateMsg = sValue;
			
			sValue = LocalizeUtils.getResStr(res,
					"msg.UtilDialogDescriptionValidation");
			if(sValue != null)
				descriptionValidationMsg = sValue;

		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}
	// end localization code
}
