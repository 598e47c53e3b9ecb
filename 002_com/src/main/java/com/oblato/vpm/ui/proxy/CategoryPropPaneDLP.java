/*
 * A Swing panel that chooses which DLP sensor an HTTP, SMTP or FTP proxy action uses, and lets the
 * user create, clone or edit sensors. The constructor builds the layout, reads permission 231 and
 * the global DLP enabled flag, then loads the custom rule. setArg must run before
 * syncValuesFromUI, because it stores the proxy action and fills the combo box: a "[None]" entry
 * first, then the sensors from the property manager. The button handlers open dialogs and replace
 * or append combo entries. After each change, guiComponentsState recomputes which controls are
 * enabled. syncValuesFromUI writes the chosen sensor name to the action and pushes every entry
 * after the first back to the property manager.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.dlp.DLPSensorPropDialog;
import com.oblato.vpm.ui.dlp.wizard.DLPWizardDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneDLP extends JPanel implements ICategoryPropPane {

	static Logger logger = Logger.getLogger(CategoryPropPaneDLP.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t){ logger.error(t.getMessage(),t);}
	}

	private static String newCloneDLP;
	private static String editDLP;
	private static String lblDesc;
	private static String DLPLbl;
	private static String noneLbl;
	private static String strDLP;
	private static String licenseInfoLbl;
	private static String tmpltLicenseInfoLbl;

	private JLabel			lblTitle = new JLabel("");
	/**
	 * Until setArg formats it, this label shows the raw template, with its {0} placeholder
	 * unfilled.
	 */
	private JLabel			lblProxyDescr = new JLabel(lblDesc);
	private JComboBox 		cbxDLP;
	private JButton			btnDLPClone;
	private JLabel 			lblDLP;
	private JButton 		btnDLPEdit;
	private JLabel			lblLicenseInfo = new JLabel("");

	private ProxyActionObj proxyActionObj;
	final IPropertyManager propManager;

	private boolean				isViewOnly = false;
	private boolean				isPermissionDenied = false;
	private boolean				isDLPEnabled = false;
	private DLPCustomRuleObj	customRule;


	/**
	 * English fallback texts. The {0} placeholders are filled by MessageFormat in setArg, with the
	 * proxy type or the feature name.
	 */
	private static void resourceDefaults(){
		newCloneDLP		= "New/Clone DLP";
		lblDesc			= "<html>The {0} proxy uses this Data Loss Prevention sensor when it examines allowed traffic.</html>";

		DLPLbl			= "DLP Sensor:";
		noneLbl 		= "[None]";
		strDLP			= "Data Loss Prevention";
		editDLP			= "Edit DLP";
		licenseInfoLbl	= "No {0} license";
		tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
	}

	/**
	 * Each value is replaced only when the bundle returns a non-null string. An exception stops
	 * the remaining lookups and leaves their defaults in place.
	 */
	private static void initLocalization(){
		String s;
		try {
			if ((s = LocalizeUtils.getResStr(res, "ui.DLPLbl")) != null) DLPLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.strDLP")) != null) strDLP = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.strNone")) != null) noneLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "CategoryPropPaneDLP.ui.newCloneDLP")) != null) newCloneDLP = s;
			if ((s = LocalizeUtils.getResStr(res, "CategoryPropPaneDLP.ui.editDLP")) != null) editDLP = s;
			if ((s = LocalizeUtils.getResStr(res, "CategoryPropPaneDLP.ui.lblDesc")) != null) lblDesc = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl")) != null) licenseInfoLbl = s;
			if ((s = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl")) != null) tmpltLicenseInfoLbl = s;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * The order matters: jbInit creates the layout that initialize restyles, and checkPermission
	 * sets the flags that guiComponentsState reads. A throwable in any step is logged and skips
	 * the later steps, including the custom rule lookup.
	 */
	public CategoryPropPaneDLP(IPropertyManager propMgr){
		cbxDLP = new JComboBoxColorCoded();
		btnDLPClone = new JButton();
		lblDLP = new JLabel(DLPLbl);
		btnDLPEdit = new JButton();

		this.propManager = propMgr;
		try{
			jbInit();
			initialize();
			checkPermission();
			guiComponentsState();
			// When no stored custom rule exists under this key, the built-in default rule is used.
			// It is handed to every sensor dialog opened from this panel.
			customRule = (DLPCustomRuleObj)propMgr.getProp("dlp-custom-rule", "wgUserCustomRule1");
			if(customRule == null) customRule = DLPCustomRuleObj.getDefaultCustomRuleObj();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * Permission value 1 sets view-only and 0 sets denied; any other value leaves both flags
	 * false. Only PermissionManagerException is caught here; other throwables reach the
	 * constructor's catch.
	 */
	private void checkPermission(){
		try {
			VPMPermissionManager perMgr = (VPMPermissionManager)((DefaultPropertyManager)propManager).getPermissionManager();
			int permission = perMgr.getPermission(231);
			// 1 = read only, 0 = denied
			if (1 == permission)
				this.isViewOnly = true;
			else if(0 == permission)
				this.isPermissionDenied = true;

			{
				SystemParamsObj objSysParam = (SystemParamsObj)propManager.getProp("system-parameters", "");
				DLPGlobalObj objDLP = objSysParam.getDlpObj();
				// isDLPEnabled stays false when the system parameters carry no DLP object, and
				// that keeps every DLP control disabled.
				if (objDLP != null)
					isDLPEnabled = objDLP.getEnabled();
			}
		} catch (PermissionManagerException e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * The object must pass validateArg, otherwise the assertion in setArg fails.
	 */
	public CategoryPropPaneDLP(IPropertyManager propMgr, String string, java.lang.Object object) {
		this(propMgr);
		setTitle(string);
		setArg(object);
	}

	@Override
	public void setUIViewOnly(boolean enable){
		// Passing true enables the controls. When DLP is off globally, all three controls are
		// disabled no matter what is passed. Edit stays disabled for predefined entries such as
		// "[None]".
		if(this.isDLPEnabled) {
			cbxDLP.setEnabled(enable);
			btnDLPClone.setEnabled(enable);

			if ((cbxDLP.getSelectedItem() == null) || (((TableLookupEntry)cbxDLP.getSelectedItem()).isPredefined()))
				btnDLPEdit.setEnabled(false);
			else
				btnDLPEdit.setEnabled(enable);
		} else {
			cbxDLP.setEnabled(false);
			btnDLPClone.setEnabled(false);
			btnDLPEdit.setEnabled(false);
		}
	} // setUIViewOnly

	/**
	 * Collects the names of all combo entries except "[None]". The dialogs receive this list so
	 * they can keep sensor names unique.
	 */
	private ArrayList<String> existingSensorsNames(){
		ArrayList<String> list = new ArrayList<String>();
		DLPSensorObj[] listItems = getSensorsFromComboBox();
		for (DLPSensorObj obj : listItems){
			list.add(obj.getName());
		}
		return list;
	}
	
	@Override
	public boolean validateArg(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof ProxyActionObj) {
			if ((obj instanceof HttpProxyActionObj)
					|| (obj instanceof SmtpProxyActionObj)
					|| (obj instanceof FtpProxyActionObj)) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	@Override
	public void setArg(Object obj) {
		Assert.isTrue(validateArg(obj));
		this.proxyActionObj = (ProxyActionObj) obj;

		// canEnable stays true unless both the full DLP feature and its trial report a negative
		// status. A missing license manager or a failed lookup also leaves it true.
		boolean canEnable = true;
		ILicenseManager licMgr = propManager.getLicenseManager();
		if (licMgr != null) {
			try {
				int dlpAvailFlag = licMgr.getFeatureStatus(Feature.FEATURE_V_DLP);
				if (dlpAvailFlag < 0)
					dlpAvailFlag = licMgr.getFeatureStatus(Feature.FEATURE_V_DLP_TRIAL);
				if (dlpAvailFlag < 0)
					canEnable = false;
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(),t);
			}
		} else
			logger.error("The license manager is not available");

		{
			// The warning label is hidden when licensed. When unlicensed, template mode shows the
			// "will be required" wording, and a device shows "No license".
			if (canEnable) {
				lblLicenseInfo.setText("");
				lblLicenseInfo.setVisible(false);
			} else {
				if (propManager.isTemplateMode()) {
					lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] { strDLP }));
					lblLicenseInfo.setVisible(true);
				} else {
					lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[] { strDLP }));
					lblLicenseInfo.setIcon(null);
					lblLicenseInfo.setVisible(true);
				}
			}
		}

		// Index 0 holds a "[None]" sensor marked predefined, so Edit is disabled for it and sync
		// maps it to null. Example: two stored sensors give a three-entry array, with the stored
		// ones at 1 and 2.
		DLPSensorObj[] objs1 = (DLPSensorObj[]) propManager.getPropList("dlp-sensor");
		DLPSensorObj noneObj = new DLPSensorObj(noneLbl);
		noneObj.setPredefined(true);
		DLPSensorObj[] listItems = new DLPSensorObj[objs1.length+1];
		listItems[0] = noneObj;
		for(int i=0;i<objs1.length;i++)
			listItems[i+1] = objs1[i];

		UIUtils.setComboBoxEntries(cbxDLP, listItems, proxyActionObj.getDlpSensor());

		// For HTTP, the action's own type fills {0}; FTP and SMTP use fixed names.
		if(proxyActionObj instanceof HttpProxyActionObj)
			lblProxyDescr.setText(MessageFormat.format(lblDesc, new Object[]{ ((HttpProxyActionObj)proxyActionObj).getType()}));
		else if (proxyActionObj instanceof FtpProxyActionObj)
			lblProxyDescr.setText(MessageFormat.format(lblDesc, new Object[]{"FTP"}));
		else if (proxyActionObj instanceof SmtpProxyActionObj)
			lblProxyDescr.setText(MessageFormat.format(lblDesc, new Object[]{"SMTP"}));

		UIUtils.setComboBoxForeground(cbxDLP);
		guiComponentsState();

		// Controls are enabled when licensed or in template mode. An unlicensed device gets a
		// read-only panel.
		boolean viewonly = canEnable || propManager.isTemplateMode();
		setUIViewOnly(viewonly);
	}

	@Override
	public void setTitle(String title) {
		if(title == null)
			return ;
		this.lblTitle.setText(title);
	}

	/*
	 * If there is syntactic error in UI's content, this should return false
	 */
	@Override
	public boolean syncValuesFromUI(){
		//save the sensor into the property manager

		String selDLPName = ((DLPSensorObj)cbxDLP.getSelectedItem()).getName();
		// "[None]" is recognised by its display label, compared case-insensitively, so any sensor
		// whose name matches that label also clears the action's sensor.
		if(noneLbl.equalsIgnoreCase(selDLPName))
			proxyActionObj.setDlpSensor(null);
		else
			proxyActionObj.setDlpSensor(selDLPName);

		// Every sensor in the combo, including ones just added or edited, is written back, not
		// only the selected one. The method always returns true.
		DLPSensorObj[] listItems = getSensorsFromComboBox();
		propManager.putPropList(listItems);
		return true;
	}

	private DLPSensorObj[] getSensorsFromComboBox(){
		int cnt = cbxDLP.getItemCount();
		// At least three entries are expected: "[None]" plus two predefined sensors. Example: five
		// entries give a four-element array, copied from combo indexes 1 to 4.
		if(cnt < 3){
			logger.error("The 2 pre-defined sensors do not exist.");
			return null;
		}
		DLPSensorObj[] objs = new DLPSensorObj[cnt-1]; //-1 is for [none] entry
		for(int i=0; i < cnt-1; i++)	 //-1 is for [none] entry
			objs[i] = (DLPSensorObj) cbxDLP.getItemAt(i+1); //+1 is for [none] entry

		return objs;
	}

	@Override
	public void setDescription(String string) {
	}

	/**
	 * Only SELECTED events trigger a recompute, so a change of selection, which also fires
	 * DESELECTED, recomputes once.
	 */
	void cbxDLP_itemStateChanged(ItemEvent e) {
		if(e.getStateChange() == ItemEvent.SELECTED)
			guiComponentsState();
	}

	/**
	 * Return code 0 counts as accepted. The edited sensor then replaces the entry at the same
	 * index and is reselected, which keeps the combo order that syncValuesFromUI writes back.
	 */
	void btnDLPEdit_actionPerformed(ActionEvent e) {
		DLPSensorObj sensor = (DLPSensorObj)cbxDLP.getSelectedItem();
		int selIndex = cbxDLP.getSelectedIndex();
		if(sensor == null || selIndex == -1)
			return ;

		Container parent = getTopLevelAncestor();
		DLPSensorPropDialog dlpSensorPDlg;
		if(parent instanceof Dialog)
			dlpSensorPDlg = new DLPSensorPropDialog((Dialog) parent, propManager, existingSensorsNames(), sensor, customRule, true, true);
		else
			dlpSensorPDlg = new DLPSensorPropDialog((Frame) parent, propManager, existingSensorsNames(), sensor, customRule, true, true);

		if(dlpSensorPDlg == null)
			return ;

		/*
		 * if the dlp sensor is a template object and managed device,
		 * default to read-only
		 */
		if(sensor.isTemplateObj() && propManager.isManagedDevice())
			dlpSensorPDlg.setViewOnly(true);

		dlpSensorPDlg.snapToCenter(parent);
		dlpSensorPDlg.setVisible(true);

		if(dlpSensorPDlg.getReturnCode() == 0){
			DLPSensorObj newSensorEdited = (DLPSensorObj)dlpSensorPDlg.getUserObject();
			cbxDLP.removeItemAt(selIndex);
			cbxDLP.insertItemAt(newSensorEdited, selIndex);
			cbxDLP.setSelectedIndex(selIndex);
		}
		guiComponentsState();
	}

	/**
	 * With "[None]" or no selection, the wizard creates a new sensor. Otherwise the property
	 * dialog clones the selection; the false flag here is what sets cloning apart from the edit
	 * call.
	 */
	void btnDLPClone_actionPerformed(ActionEvent e) {
		DLPSensorObj sensor = (DLPSensorObj)cbxDLP.getSelectedItem();

		if(sensor == null || sensor.getName().equals(noneLbl)){
			addNewDLP();
			return ;
		}
		cloneDLP(sensor);
	}

	private void addNewDLP(){
		Container parent = getTopLevelAncestor();
		ArrayList<String> names = existingSensorsNames();
		// The generated base name "DLPSensor" avoids every name already in the combo, so the
		// wizard opens with a name not yet in use.
		String nameBase = (names != null)
			? NameGenerator.getUniqueName("DLPSensor", names)
			: NameGenerator.getSizedUniqueName("dlp-sensor", "DLPSensor", "", 42, propManager);
		DLPSensorObj sensor = new DLPSensorObj(nameBase);
		DLPWizardDialog dlg;
		if(parent instanceof Dialog)
			dlg = new DLPWizardDialog((Dialog) parent, propManager, sensor, customRule, existingSensorsNames(), null);
		else
			dlg = new DLPWizardDialog((Frame) parent, propManager, sensor, customRule, existingSensorsNames(), null);

		if(dlg == null)
			return;

		dlg.snapToCenter(parent);
		dlg.setVisible(true);

		// An accepted wizard appends its sensor and selects it. The selection fires the item
		// listener, and the buttons are then recomputed.
		if(dlg.getReturnCode() == 0){
			DLPSensorObj newAddedSensor = dlg.getUserObject().getSensorObj();
			cbxDLP.addItem(newAddedSensor);
			cbxDLP.setSelectedItem(newAddedSensor);
			guiComponentsState();
		}
	}

	private void cloneDLP(DLPSensorObj src){
		Container parent = getTopLevelAncestor();
		DLPSensorPropDialog dlpSensorPDlg;
		if(parent instanceof Dialog)
			dlpSensorPDlg = new DLPSensorPropDialog((Dialog) parent, propManager, existingSensorsNames(), src, customRule, false, true);
		else
			dlpSensorPDlg = new DLPSensorPropDialog((Frame) parent, propManager, existingSensorsNames(), src, customRule, false, true);

		if(dlpSensorPDlg == null)
			return;

		dlpSensorPDlg.snapToCenter(parent);
		dlpSensorPDlg.setVisible(true);

		// As in addNewDLP, a return code of 0 appends the clone and selects it.
		if(dlpSensorPDlg.getReturnCode() == 0){
			DLPSensorObj newAddedSensor = (DLPSensorObj) dlpSensorPDlg.getUserObject();
			cbxDLP.addItem(newAddedSensor);
			cbxDLP.setSelectedItem(newAddedSensor);
			guiComponentsState();
		}
	}

	/**
	 * Layout, top to bottom: the bold title, then an indented panel holding the license warning,
	 * the sensor row (label, combo, Edit, New/Clone) and the grey description. The listeners are
	 * attached last, so filling the combo in setArg already triggers them.
	 */
	private void jbInit() throws Exception {
		Icon icoEdit = VpmUIManager.getIcon("button.edit.icon");
		Icon icoClone = VpmUIManager.getIcon("button.new.icon");

		btnDLPEdit.setIcon(icoEdit);
		btnDLPClone.setIcon(icoClone);
		btnDLPEdit.setToolTipText(editDLP);
		btnDLPClone.setToolTipText(newCloneDLP);

		btnDLPEdit.setMargin(new Insets(0,0,0,0));
		btnDLPEdit.setPreferredSize(new Dimension(21,21));
		btnDLPEdit.setMaximumSize(new Dimension(21,21));
		btnDLPClone.setMargin(new Insets(0,0,0,0));
		btnDLPClone.setPreferredSize(new Dimension(21,21));
		btnDLPClone.setMaximumSize(new Dimension(21,21));

		{
			lblLicenseInfo.setForeground(Color.red);
			lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);
		}

		this.setLayout(new BorderLayout(0,2)); //horizontal, vertical gap
		this.add(lblTitle, BorderLayout.NORTH);

		JPanel panel = new JPanel(new BorderLayout(0,3)); //horizontal, vertical gap
		panel.setBorder(BorderFactory.createEmptyBorder(10,15,0,0));
		this.add(panel);

		JPanel mainPanel = new JPanel();
		panel.add(mainPanel, BorderLayout.CENTER);

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(0);
		mainPanel.setBorder(new EmptyBorder(2,0,0,0));
		mainPanel.setLayout(vfl);

		JPanel dlpPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		dlpPanel.add(lblDLP);
		dlpPanel.add(Box.createHorizontalStrut(11));
		dlpPanel.add(cbxDLP);
		dlpPanel.add(Box.createHorizontalStrut(11));
		dlpPanel.add(btnDLPEdit);
		dlpPanel.add(Box.createHorizontalStrut(3));
		dlpPanel.add(btnDLPClone);

		{
			mainPanel.add(lblLicenseInfo, BorderLayout.NORTH);
		}

		mainPanel.add(Box.createVerticalStrut(4));
		mainPanel.add(dlpPanel);
		mainPanel.add(Box.createVerticalStrut(8));
		mainPanel.add(lblProxyDescr);

		Dimension size = cbxDLP.getPreferredSize();
		// The combo width is fixed at 220 while its natural height is kept.
		cbxDLP.setPreferredSize(new Dimension(220, size.height));

		cbxDLP.addItemListener(new CategoryPropPaneDLP_cbxDLP_itemAdapter(this));
		btnDLPClone.addActionListener(new CategoryPropPaneDLP_btnDLPClone_actionAdapter(this));
		btnDLPEdit.addActionListener(new CategoryPropPaneDLP_btnDLPEdit_actionAdapter(this));
	}

	private void initialize(){
		Font font = lblTitle.getFont();
		lblTitle.setFont(new java.awt.Font(font.getName(), java.awt.Font.BOLD, font.getSize()));

		lblProxyDescr.setForeground(Color.GRAY);
	}

	/**
	 * Denied permission disables both buttons but leaves the combo alone. DLP turned off disables
	 * everything through setUIViewOnly(false). Otherwise Clone follows the view-only flag, and
	 * Edit is enabled only when the selection is not predefined.
	 */
	protected void guiComponentsState(){
		if(this.isPermissionDenied){
			btnDLPEdit.setEnabled(false);
			btnDLPClone.setEnabled(false);
		} else if (!this.isDLPEnabled) {
			setUIViewOnly(false);
		} else{
			btnDLPClone.setEnabled(!this.isViewOnly);
			if(cbxDLP.getSelectedItem() == null){
				btnDLPEdit.setEnabled(false);
				return;
			}
			TableLookupEntry entry = (TableLookupEntry)cbxDLP.getSelectedItem();
			btnDLPEdit.setEnabled(!entry.isPredefined());
			UIUtils.setComboBoxForeground(cbxDLP);
		}
	}

} // class CategoryPropPaneDLP
