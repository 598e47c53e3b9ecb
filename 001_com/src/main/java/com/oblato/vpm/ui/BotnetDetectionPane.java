/*
 * Shows and edits the botnet-detection settings: a checkbox that turns blocking on or off, a
 * sortable table of exception addresses, and a button that opens the signature-update server
 * dialog. The constructor reads the stored system parameters into fields and a cloned exception
 * list. It then builds the widgets, wires the listeners, loads the values and sets which controls
 * are enabled. Add, Remove and Delete-key actions change only the cloned list. ok() writes the
 * checkbox and the list back through the property manager and may offer to turn on automatic
 * botnet signature updates.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.config.GavIpsSignaturesUpdateDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Settings pane for botnet detection; callers create it with a property manager and a license
 * flag, then call ok() to save.
 */
public class BotnetDetectionPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(BotnetDetectionPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null if the static block fails before loading the bundle; the English defaults are
	 * then kept.
	 */
	static ResourceBundle res = null;

	/**
	 * Pixels taken off the preferred width and height in the constructor; localization may
	 * override them.
	 */
	private static int widthPad, heightPad;
	/**
	 * Set to English text by resourceDefaults(), then replaced by any bundle entry that
	 * initLocalization() finds.
	 */
	private static String blockTrafficTxt, updateServerTxt,
			botnetExceptionsTxt, ipAddressTxt, descriptionTxt, addButtonTxt,
			removeButtonTxt, botnetDetectionTxt, botnetExcIpExistMsg,
			botnetSignAutoTmpltConfiguredMsg, autoUpdateOffWarnBotnetMsg, botnetSignAutoUpdateMsg;

	private IPropertyManager propManager;

	private JCheckBox ckbBlockTraffic;
	private JScrollPane botnetExceptionsScrollPane;
	private JTable tblbotnetExceptions;
	private BotnetExceptionsTableModel botnetExcetionsTblModel;
	private JButton btnAdd;
	private JButton btnRemove;
	private JButton btnUpdateServer;
	
	/**
	 * The static block has already run when any instance is built, so this label gets the
	 * localized warning text.
	 */
	private JLabel lblSigOffWarn = new JLabel(autoUpdateOffWarnBotnetMsg);
	
	/**
	 * The array order fixes the column order; getValueAt picks each column's value by comparing
	 * this header text.
	 */
	private final String[] botnetExceptionColumnNames = new String[] {
			ipAddressTxt, descriptionTxt };
	private boolean isLicensed = false;
	private boolean isViewOnlyMode = false;

	/**
	 * Stays true when the stored parameter is null, so blocking defaults to on.
	 */
	private boolean botnetDetection = true;
	/**
	 * Set only in managed-device mode; when true, the update dialog opens view-only.
	 */
	private boolean useTemplate = false;
	/**
	 * Working copy of the exceptions; the table shows it, and only ok() copies it back into the
	 * stored parameters.
	 */
	private ArrayList<BlockedSiteExceptionObj> clonedBotnetExceptionList = new ArrayList<BlockedSiteExceptionObj>();

	/**
	 * Read once in initData and read again each time the update-server dialog closes; it controls
	 * the auto-update warning label.
	 */
	private boolean botnetSigUpdateEnabled = false;

	static {
		// Defaults are set first, so any key missing from the bundle keeps its English text. Any
		// Throwable is caught here, so the class still loads with whatever values were set.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Create the botnet detection pane.
	 */
	public BotnetDetectionPane(IPropertyManager propManager, boolean isLicensed) {
		Assert.isTrue(propManager != null);
		this.propManager = propManager;
		this.isLicensed = isLicensed;
		try {
			// initData must run before populateValues, and jbInit must create the widgets before
			// listeners attach. initializeState runs last, after the checkbox already holds its
			// value.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			if (propManager.isManagedDevice() || propManager.isDvcpManagedDevice()){
				handleManagedDeviceMode();
				
			}

			// For example, with the default pads a preferred size of 600x500 becomes 550x440.
			Dimension size = getPreferredSize();
			setPreferredSize(new Dimension(size.width - widthPad, size.height
					- heightPad));

		} catch (Throwable t) {
			// Any failure leaves the pane only partly built; it is logged and not rethrown.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Any call forces isViewOnlyMode to true. After that, guiComponentsState no longer changes
	 * these controls and always hides the warning label. An unlicensed pane stays disabled even
	 * when enabled is true.
	 */
	public void setGUIEnabled (boolean enabled){

		// hack if this is not licensed.  Don't allow changes.
		enabled = enabled && isLicensed;
		tblbotnetExceptions.setEnabled(enabled);
		btnAdd.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		isViewOnlyMode = true;
	}
	
	private void handleManagedDeviceMode()
	{
		// Reads the template flag from the managed-device client settings; with null parameters
		// useTemplate stays false.
		SystemParamsObj params = (SystemParamsObj)(propManager.getProp("system-parameters", ""));

		if(params != null) {

			useTemplate = params.getDVCPclient().getUseTemplate();
		}
	}
	
	private void initData() {

		// Assert.isTrue fails when there are no system parameters; the constructor's catch then
		// handles it.
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp(
				"system-parameters", "");
		Assert.isTrue(sysParams != null);
		
		if (sysParams.getBotnetDetection() == null){
			botnetDetection = true;
		}else{
			botnetDetection = sysParams.getBotnetDetection();
		}
		// Cloning the parameters first means edits in this pane do not reach the stored object
		// before ok().
		clonedBotnetExceptionList = ((SystemParamsObj)sysParams.clone()).getBotnetExceptionObjList();
		botnetSigUpdateEnabled = getBotnetSigUpdateSetting();

	}

	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0,5));

		ckbBlockTraffic = new JCheckBox(blockTrafficTxt);
		add(ckbBlockTraffic,BorderLayout.NORTH);
		
		// botnetExceptions panel
		JPanel botnetExceptionsPanel = new JPanel ();
		botnetExceptionsPanel.setLayout (new BorderLayout(0,0));

		JPanel label = new JPanel(new FlowLayout(FlowLayout.LEADING));
		botnetExceptionsPanel.add (label, BorderLayout.NORTH);

		botnetExceptionsScrollPane = new JScrollPane();
		botnetExceptionsPanel.add (botnetExceptionsScrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder (BorderFactory.createEmptyBorder (5, 0, 0, 0)); // top, left, bottom, right gaps
		botnetExceptionsPanel.add (buttonPanel, BorderLayout.SOUTH);

		label.add (new JLabel(botnetExceptionsTxt));
		
		// botnetExceptions Table
		tblbotnetExceptions = new JTable();
		botnetExceptionsScrollPane.getViewport().add(tblbotnetExceptions);
		botnetExceptionsScrollPane.getViewport().setBackground (Color.white);
		botnetExcetionsTblModel = new BotnetExceptionsTableModel();
		tblbotnetExceptions.setModel(botnetExcetionsTblModel);
		// Sorting makes view row indices differ from list indices, so remove converts each
		// selected row with convertRowIndexToModel.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
				botnetExcetionsTblModel);
		tblbotnetExceptions.setRowSorter(sorter);
		

		// Buttons
		btnAdd = new JButton (addButtonTxt);		
		btnRemove = new JButton (removeButtonTxt);
		btnUpdateServer = new JButton(updateServerTxt);
		
		buttonPanel.add (btnUpdateServer);
		buttonPanel.add (Box.createHorizontalGlue());
		buttonPanel.add (btnAdd);
		buttonPanel.add (Box.createHorizontalStrut(5));
		buttonPanel.add (btnRemove);
		
		add (botnetExceptionsPanel, BorderLayout.CENTER);
		add (lblSigOffWarn,BorderLayout.SOUTH);

	}

	private void initialize() {

		lblSigOffWarn.setForeground(Color.BLUE);
		
		// Checking or clearing the box enables or disables the table, the buttons and the warning
		// label.
		ckbBlockTraffic.addItemListener(new ItemListener (){

			public void itemStateChanged(ItemEvent ie) {
				guiComponentsState();				
			}});
		
		btnAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				btnAdd_actionPerformed(ae);
			}
		});

		// Delete acts like the Remove button; other keys are ignored.
		tblbotnetExceptions.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent keyevt) {
				try {
					if (keyevt.getKeyCode() != KeyEvent.VK_DELETE) {
						return;
					}
					btnRemove_actionPerformed(null);

				} catch (Throwable t) {

					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}

			}

		});
		
		// A click may change the selection, so Remove is enabled again only when at least one row
		// is selected.
		tblbotnetExceptions.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent evt) {
				 guiComponentsState();
			}
		});
		
		btnRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				btnRemove_actionPerformed(ae);
			}
		});
		
		btnUpdateServer.addActionListener(new  ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				handleUpdateServer();
			}
		});
		
	}
	
	/**
	 * Opens a modal address dialog owned by this pane's top-level Dialog or Frame. When it returns
	 * 0, the first address in its list becomes a new exception with the dialog's reason.
	 */
	void btnAdd_actionPerformed(ActionEvent ae) {
		try {
			WFSAddr fwObj = null;

			Container parent = this.getTopLevelAncestor();
			AddAddrStrDialog dlgib = null;
			int type = 135;
			if (parent instanceof Dialog) {
				dlgib = new AddAddrStrDialog((Dialog) parent, type, true, true);

			} else {
				dlgib = new AddAddrStrDialog((Frame) parent, type, true, true);
			}
			dlgib.snapToCenter(parent);
			dlgib.setVisible(true);
			if (dlgib.getReturnCode() == 0) {
				Object listObj = dlgib.getUserObject();
				@SuppressWarnings("unchecked")
				ArrayList al = (listObj instanceof ArrayList) ? (ArrayList) listObj
						: null;
				if (al != null && al.size() > 0) {
					fwObj = (WFSAddr) al.get(0);
	
					BlockedSiteExceptionObj siteExcObj = new BlockedSiteExceptionObj(fwObj);
					//no duplicate allowed
					if(clonedBotnetExceptionList.contains(siteExcObj)){
						return;
					}
					siteExcObj.setExceptionType(1);
					siteExcObj.setReason(dlgib.getReason());
					clonedBotnetExceptionList.add(siteExcObj);
					
				}
			}
			
			// This refresh also runs when the dialog is cancelled or returns no address.
			CommonUtils.scrollToCenter(tblbotnetExceptions,clonedBotnetExceptionList.size()-1,0);
			fireContentStatus(getContentState());
			botnetExcetionsTblModel.fireTableDataChanged();

			guiComponentsState();
		} catch (Throwable t) {

			t.printStackTrace();
			logger.error(t.getMessage(), t);

		}
	}
	
	/**
	 * Selected rows are mapped to model objects first and removed afterwards. For example, with
	 * rows 1 and 3 selected, removing by index would shift row 3 to 2 after the first removal.
	 * remove(Object) deletes the first equal element.
	 */
	void btnRemove_actionPerformed(ActionEvent ae) {

		int[] sel = tblbotnetExceptions.getSelectedRows();
		ArrayList<BlockedSiteExceptionObj> selectedObjList = new ArrayList<BlockedSiteExceptionObj>();
		for (int i=0; i< sel.length; i++) {
			int selRow = tblbotnetExceptions.convertRowIndexToModel(sel[i]);
			selectedObjList.add(clonedBotnetExceptionList.get(selRow));
		}
		for (int i=0; i<selectedObjList.size(); i++)  {
			BlockedSiteExceptionObj obj = (BlockedSiteExceptionObj)selectedObjList.get(i);
			clonedBotnetExceptionList.remove(obj);
		}

		  botnetExcetionsTblModel.fireTableDataChanged();
		  
		  guiComponentsState();
	}


	/**
	 * Opens the signature-update dialog in update mode. If the device uses a template, it first
	 * shows a warning and makes the dialog view-only. After the modal dialog closes, it reads the
	 * auto-update setting again, which may show or hide the warning.
	 */
	void handleUpdateServer(){
		try {
			boolean isUpdateMode = true;

			//bring up properties dialog
			Container parent = this.getTopLevelAncestor();
			CommonPropDialog dlgib = null;


			if (parent instanceof Dialog){
				dlgib = new GavIpsSignaturesUpdateDialog((Dialog)parent, propManager, isUpdateMode);
			}else{
				dlgib = new GavIpsSignaturesUpdateDialog((Frame)parent, propManager, isUpdateMode);
			}

			if (useTemplate){
				UtilDialog.warn(this.getTopLevelAncestor(), MessageFormat.format(botnetSignAutoTmpltConfiguredMsg, botnetDetectionTxt), ConfigConst.GENERIC_DIALOG_TITLE);
				dlgib.setViewOnly(true);
			}

			dlgib.snapToOffCenter(parent);
			dlgib.setVisible(true);

			botnetSigUpdateEnabled = getBotnetSigUpdateSetting();

			guiComponentsState();

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(),t);
		}
	}

	/**
	 * Sets control states from the loaded values, then reports the content state to listeners.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
	/**
	 * Unless view-only, the checkbox gates the table and all three buttons, and Remove also needs
	 * a selected row. An unlicensed pane is treated as unchecked and its checkbox is disabled.
	 */
	private void guiComponentsState(){
		if ( !isViewOnlyMode ){
			int[] rowsSelected = tblbotnetExceptions.getSelectedRows();
			boolean isSelected = ckbBlockTraffic.isSelected() ;

			if (!isLicensed){
				isSelected = false;
				ckbBlockTraffic.setEnabled(false);
			}

			tblbotnetExceptions.setEnabled(isSelected);
			btnAdd.setEnabled(isSelected);
			btnRemove.setEnabled(isSelected && (rowsSelected != null && rowsSelected.length > 0));
			btnUpdateServer.setEnabled(isSelected);

		}
		// For example, with the pane editable and licensed, the box checked and auto-update off,
		// the warning shows; turning on auto-update hides it.
		lblSigOffWarn.setVisible(!isViewOnlyMode && isLicensed && ckbBlockTraffic.isSelected() && !botnetSigUpdateEnabled);
	}
	
	
	/**
	 * A missing signature-update object or a null flag both count as false.
	 */
	private boolean getBotnetSigUpdateSetting(){
		SignatureUpdateObj theObj = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
		if (theObj  == null) return false;
		if ( theObj.getUpdateBotnetDetectionSites() == null ){
			return false;
		}else{
			return theObj.getUpdateBotnetDetectionSites();
		}
	}

	/**
	 * Always reports the content as valid.
	 */
	public boolean getContentState() {
		return true;
	}
	
	private void populateValues() {

		ckbBlockTraffic.setSelected(botnetDetection);
	}
	
	/**
	 * Only in template mode, and only when templateValsChanged() is true, the user is prompted
	 * about inheritance settings for the botnet section.
	 */
	private void syncValues(){
		if (propManager.isTemplateMode()){

			// bring up dialog if need to warn about inheritance settings
			if (templateValsChanged()){
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager, "botnet");
			}
		}
	}
	
	/**
	 * 
	 * @return 0 on success, 1 otherwise.
	 */
	public int ok() {

		try {

			// should never be here, but double check if this is licensed
			if (!isLicensed){
				// An unlicensed pane saves nothing and reports success.
				return 0;
			}
			
			if(!validateValues()) return 1;
			SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
			Assert.isTrue(sysParams != null);
			sysParams.setBotnetDetection(ckbBlockTraffic.isSelected());
			// Clearing before adding makes the stored list match the working copy exactly,
			// including removals.
			sysParams.clearBotnetExceptionList();
			Iterator<BlockedSiteExceptionObj> iter = clonedBotnetExceptionList.iterator();
			while( iter.hasNext() ){
				BlockedSiteExceptionObj exeption = iter.next();
				sysParams.addBotnetExc(exeption);
			}
			propManager.putProp(sysParams);
			syncValues();

			// Uses the same condition as the warning label. When the dialog returns 0, the flag is
			// set on the object returned by getProp.
			if ( !isViewOnlyMode && isLicensed && ckbBlockTraffic.isSelected() && !botnetSigUpdateEnabled ){

				if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), botnetSignAutoUpdateMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0){


					SignatureUpdateObj theObj = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
					if (theObj  != null){
						theObj.setUpdateBotnetDetectionSites(true);
					}
				}
			}
			
			return 0;
		} catch (Throwable t) {

			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(),t);
		}

		return 1;

	}

	/**
	 * Returns false only when blocking is on and the list is null or empty. For example, blocking
	 * off with no exceptions returns true.
	 */
	private boolean templateValsChanged(){
		
		if (ckbBlockTraffic.isSelected() && (clonedBotnetExceptionList == null || clonedBotnetExceptionList.size() <= 0)){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Stops at the first exception that ConfigUtils reports as a duplicate and shows its message.
	 * ok() then returns 1 without saving anything.
	 */
	private boolean validateValues() {
		
		Iterator<BlockedSiteExceptionObj> iter = clonedBotnetExceptionList.iterator();
		while( iter.hasNext() ){
			BlockedSiteExceptionObj exeption = iter.next();
			String errorString = ConfigUtils.validateDuplicatedException(exeption, BlockedSiteExceptionObj.ExceptionType.Bonet, propManager);
			
			if(errorString != null) {
				UtilDialog.error(getTopLevelAncestor(), errorString, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	/**
	 * English fallbacks; widthPad 50 and heightPad 60 are used as-is when the bundle has no values
	 * for them.
	 */
	private static void resourceDefaults() {

		widthPad = 50;
		heightPad = 60;
		blockTrafficTxt = "Block traffic from suspected botnet sites";
		updateServerTxt = "Update Server";
		botnetExceptionsTxt = "Botnet Site Exceptions";
		ipAddressTxt = "IP Address";
		descriptionTxt = "Description";
		addButtonTxt = "Add...";
		removeButtonTxt = "Remove";
		botnetDetectionTxt = "Botnet Detection";
		botnetExcIpExistMsg = "{0} already exists in Blocked Sites Exceptions.";
		botnetSignAutoTmpltConfiguredMsg = "<html>{0} server settings for signature updates have been configured in the template applied to this device. <BR>You can view the configuration, but you cannot change it.</html>";
		autoUpdateOffWarnBotnetMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for Botnet Detection.</html>";
		botnetSignAutoUpdateMsg = "The Botnet Detection service is enabled. \nDo you want to enable automatic updates for Botnet Detection?";
		
	}
	
	/**
	 * Each value is replaced only when its key is found. The title text comes from a
	 * BotnetDetectionDialog key, not a BotnetDetectionPane key. If an exception is thrown partway,
	 * earlier overrides stay and later values keep their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer tmpInt = null;
			String tmpStr = null;

			if ((tmpInt = LocalizeUtils.getResInt(res,
					"BotnetDetectionPane.ui.widthPad")) != null)
				widthPad = tmpInt;

			if ((tmpInt = LocalizeUtils.getResInt(res,
					"BotnetDetectionPane.ui.heightPad")) != null)
				heightPad = tmpInt;
			
			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.blockTrafficTxt")) != null)
				blockTrafficTxt = tmpStr;
			

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.updateServerTxt")) != null)
				updateServerTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.botnetExceptionsTxt")) != null)
				botnetExceptionsTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.ipAddressTxt")) != null)
				ipAddressTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.descriptionTxt")) != null)
				descriptionTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.addButtonTxt")) != null)
				addButtonTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.removeButtonTxt")) != null)
				removeButtonTxt = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionDialog.ui.title")) != null)
				botnetDetectionTxt = tmpStr;
			
			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.botnetExcIpExistMsg")) != null)
				botnetExcIpExistMsg = tmpStr;
			
			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.botnetSignAutoTmpltConfiguredMsg")) != null)
				botnetSignAutoTmpltConfiguredMsg = tmpStr;

			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.autoUpdateOffWarnBotnetMsg")) != null)
				autoUpdateOffWarnBotnetMsg = tmpStr;


			if ((tmpStr = LocalizeUtils.getResStr(res,
					"BotnetDetectionPane.ui.botnetSignAutoUpdateMsg")) != null)
				botnetSignAutoUpdateMsg = tmpStr;
			
		} catch (Throwable t) {

			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Reads rows straight from the working list and keeps no copy, so each change to the list must
	 * be followed by fireTableDataChanged.
	 */
	private class BotnetExceptionsTableModel extends AbstractTableModel
	{
		BotnetExceptionsTableModel() {
			super();
		}
		
		public String getColumnName(int col)
		{
			return botnetExceptionColumnNames[col].toString();
		}
		
		public int getRowCount()
		{
			return clonedBotnetExceptionList.size();
		}
		
		public int getColumnCount()
		{
			return botnetExceptionColumnNames.length;
		}

		/**
		 * Indexes out of range return null, as does a header that matches neither column text.
		 */
		public synchronized Object getValueAt(int row, int col)
		{ 
			if ((row >= clonedBotnetExceptionList.size()) || (col >= botnetExceptionColumnNames.length))
				return null; 

			BlockedSiteExceptionObj obj = (BlockedSiteExceptionObj)(clonedBotnetExceptionList.get(row));

			if (botnetExceptionColumnNames[col].equals(ipAddressTxt)){
				return obj.getWFSAddr();
			}
			else if (botnetExceptionColumnNames[col].equals(descriptionTxt)){
				return obj.getReason();
			}
			return null;
		}
		
		/**
		 * Cells are read-only; entries change only through Add and Remove.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	}
}
