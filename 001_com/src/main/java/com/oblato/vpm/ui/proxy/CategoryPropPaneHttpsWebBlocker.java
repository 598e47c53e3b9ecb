/*
 * Provides the Swing pane where an HTTPS proxy action picks a filter helper and chooses which of
 * that helper's categories get inspected. setArg loads the action, fills the combo with a "[None]"
 * placeholder plus the helpers from the property manager, then setWebBlockerCats copies the stored
 * category IDs into one of two card views: a check-box tree when the selected helper is
 * cloud-enabled, or two balanced columns of grouped check boxes otherwise. guiComponentsState
 * decides which card shows and whether the section is visible. syncValuesFromUI writes the helper
 * name and a sorted ID list back to the action. Import and export move the same settings through
 * an XML file whose root is "wb-inspect". The disableAllUI flag is shared with the tree renderer,
 * the mouse handler and the group panels.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TristateCheckBox;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class CategoryPropPaneHttpsWebBlocker extends JPanel implements ICategoryPropPane, Observer {
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpsWebBlocker.class);	
	
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	
	private static String webBlockerLbl;
	private static String newCloneWebBlocker;
	private static String editWebBlocker;
	private static String lblDesc;
	private static String noneLbl;
	private static String wbiDescLbl;
	private static String version11_9_4Txt;
	private static String logLbl;
	private static String inspectUncatLbl;
	private static String importBtn;
	private static String exportBtn;
	private static String selectAllBtn;
	private static String clearAllBtn;	
	
	private static String strImport;
	private static String exportMsg;
	private static String fileNotFoundMsg;
	private static String readOnlyMsg;
	private static String alreadyExistsMsg;
	
	private static String failToImportMsg;
	private static String failToExportMsg;
	private static String invalidImportFileFormatMsg;
	private static String incompatibleCategoresMsg;
	
	static {
		// Defaults are assigned before the bundle is touched, so every label has a value even if
		// loading or a lookup throws. Anything thrown here is logged and swallowed, so loading the
		// class never fails.
		try
		{
        	// Get the default values from this class
        	resourceDefaults();
        	
        	// Try to load the current set of resource strings 
        	// Will use defaults above if the resource cannot be loaded
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			// attempt to load the localized strings
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * English fallback texts. The messages containing {0} are MessageFormat patterns; the import
	 * and export handlers fill them with a file path.
	 */
	private static void resourceDefaults() {
		webBlockerLbl = "WebBlocker:";
		noneLbl = "[None]";
		newCloneWebBlocker = "New/Clone WebBlocker";
		editWebBlocker = "Edit WebBlocker";
		lblDesc = 
			"<html>If you disable Content Inspection for this proxy action, the HTTPS proxy uses this WebBlocker configuration when it examines " + 
			"traffic for sites on the Bypass list and other SSL traffic.</html>";		
		
		logLbl = "Log this action";
		inspectUncatLbl = "Inspect when a URL is uncategorized";
		importBtn = "Import...";
		exportBtn = "Export...";
		selectAllBtn = "Select All";
		clearAllBtn = "Clear All";			
		
		strImport = "Import";
		exportMsg = "Export";
		fileNotFoundMsg = "File: {0} not found.";
		readOnlyMsg = "{0} is read-only.\n";				
		alreadyExistsMsg = "{0} already exists.\nDo you want to replace it?";
		
		failToImportMsg = "Could not import file.";
		failToExportMsg = "Could not export file.";
		invalidImportFileFormatMsg = "The file format is invalid.";
		incompatibleCategoresMsg = "The categories are incompatible with the selected WebBlocker service.";
		
		wbiDescLbl = "To inspect an allowed WebBlocker category, select the corresponding check box.";
		version11_9_4Txt = "(Fireware XTM OS v11.9.4 and higher)";
	}
	
	
	/**
	 * Each key replaces its default only when the lookup returns non-null. If a lookup throws, the
	 * remaining keys keep their defaults. logLbl, inspectUncatLbl and the four button texts have
	 * no lookup here, so they always show the defaults.
	 */
	private static void initLocalization() {
		try {
			String s = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");
			if (s != null) webBlockerLbl = s;
			
			s = LocalizeUtils.getResStr(res, "ui.strNone"); 
			if (s != null) noneLbl = s;			
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.newCloneWebBlocker"); 
			if (s != null) newCloneWebBlocker = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.editWebBlocker"); 
			if (s != null) editWebBlocker = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc");
			if (s != null) lblDesc = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.ui.wbiDescLbl");
			if (s != null) wbiDescLbl = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.ui.version11_9_4Txt");
			if (s != null) version11_9_4Txt = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.failToImportMsg");
			if (s != null) failToImportMsg = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.failToExportMsg");
			if (s != null) failToExportMsg = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.invalidImportFileFormatMsg");
			if (s != null) invalidImportFileFormatMsg = s;
			
			s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.incompatibleCategoresMsg");
			if (s != null) incompatibleCategoresMsg = s;
				
			// import/export strings shared with RuleSetsTablePane
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.strImport");
			if (s != null)	strImport = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.exportMsg");
			if (s != null) exportMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.fileNtFoundMsg");
			if (s != null) fileNotFoundMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.readOnlyMsg");
			if (s != null) readOnlyMsg = s;
			s = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.alreadyExistsMsg");
			if (s != null) alreadyExistsMsg = s;
		}
		catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
        
     }	
	
	
	/**
	 * Supplies the proxy-helper list and the template-mode checks, and is handed to every helper
	 * dialog. showWebBlockerBasedDPI casts it to VPMPropertyManager, so any other implementation
	 * fails there with a ClassCastException.
	 */
	final IPropertyManager propManager;
	
	/**
	 * The action being edited; it stays null until setArg. During construction the combo is still
	 * empty, so guiComponentsState stops its condition at the null item before isDPIEnabled can
	 * dereference this field.
	 */
	private HttpsProxyActionObj httpsProxyActionObj;
	
	/**
	 * Name-to-ID lookup. IDs come back as strings and are parsed with Integer.parseInt wherever a
	 * check-box label has to become a category ID.
	 */
	private WebBlockerCategories allSurfControlCategories = new WebBlockerCategories();
	
	/**
	 * Filled by createCatPane with the left column top to bottom, then the right column top to
	 * bottom. Select All, Clear All, setWebBlockerCats and the read-back all walk this array.
	 */
	private SurfControlCategoryGroupPanel[] surfControlCatList;
 
	/**
	 * Copies the static lblDesc when the instance is created; the static initializer has already
	 * set it by then.
	 */
	private final String DESCR1 = lblDesc;
	
	// set when the pane is view only
	private boolean disableAllUI = false;	
	
	/**
	 * When present, its isDPIEnabled decides whether the inspection section applies. When absent,
	 * the decision falls back to the action's own SSL filter. See isDPIEnabled.
	 */
	private CategoryPropPaneHttpsContentInspection contentInspectionPane = null; 
	
	// GUI Components --start	
	private JLabel lblTitle = new JLabel("");
	private JLabel lblDescr1 = new JLabel(DESCR1);
	
	/**
	 * Holds WebBlockerPHelperObj items. The first item is always the "[None]" placeholder built in
	 * webBlockerEntries.
	 */
	private JComboBox cbxWebBlocker = new JComboBoxColorCoded();;
	private JButton btnWebBlockerClone = new JButton();
	private JLabel lblWebBlocker = new JLabel(webBlockerLbl);
	private JButton btnWebBlockerEdit = new JButton();
	
	/**
	 * Everything below the combo row. guiComponentsState shows or hides it as one unit.
	 */
	private JPanel pnlWbiCont = new JPanel();
	/**
	 * A CardLayout holding the tree card and the group-panel card. They are added in jbInit under
	 * two string keys, and guiComponentsState switches between them by those keys.
	 */
	private JPanel pnlWbiCard = new JPanel();
	private JLabel lblWbiDesc = new JLabel("<html>" + wbiDescLbl + "</html>");
	private JCheckBox ckbLog = new JCheckBox(logLbl);
	private JCheckBox ckbInspUncat = new JCheckBox(inspectUncatLbl);	
	private JButton btnImport = new JButton(importBtn);
	private JButton btnExport = new JButton(exportBtn);	
		
	private JButton btnSelectAllSCCats = new JButton(selectAllBtn);
	private JButton btnClearAllSCCats = new JButton(clearAllBtn);
	
	private DefaultTreeModel webSenseTreeModel;
	private JTree webSenseTree;
	
	/**
	 * The pixel width of a default check box. The tree mouse handler ignores clicks more than this
	 * distance right of a row's left edge, so clicking the label text does not toggle the box.
	 */
	protected int chkboxWidth = new JCheckBox().getPreferredSize().width;	
	// GUI Components --end		
	
	private CategoryPropPaneHttpsWebBlocker(IPropertyManager pm) {
		// The order matters. jbInit builds the tree and the group panels that the other two steps
		// rely on, initialize only styles labels, and guiComponentsState sets the first
		// visibility. A failure is logged and leaves the panel partly built rather than throwing.
		super();		
		propManager = pm;
		try{
			jbInit();
			initialize();
			guiComponentsState();
		} catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
	
	}
	
	/**
	 * setArg asserts that arg is an HttpsProxyActionObj and then loads it, so an invalid argument
	 * fails right after the title is set.
	 */
	public CategoryPropPaneHttpsWebBlocker(IPropertyManager pm, String title, Object arg){
		this(pm);
		setTitle(title);
		setArg(arg);
	}
	
	/**
	 * Registers this pane as an observer, so each notification from the content-inspection pane
	 * reruns guiComponentsState through update. pi must not be null; it is dereferenced
	 * immediately.
	 */
	public void setContentInspectionPane(CategoryPropPaneHttpsContentInspection pi) {
		contentInspectionPane = pi;
		contentInspectionPane.registerObserver(this);
	}
	
	/**
	 * Returns false in template mode v11_0 or v11_4. Outside template mode it returns false when
	 * ConfigUtils.isBelowVersion119 says so, and true in every other case. This flag gates the
	 * visibility, loading and read-back of the category settings.
	 */
	private boolean showWebBlockerBasedDPI() {
		VPMPropertyManager vpm = (VPMPropertyManager) propManager;
		boolean retVal = true;
		
		if(vpm.isTemplateMode()) {
			retVal = !(vpm.getTemplateMode() == Version.TemplateMode.v11_0 || 
					   vpm.getTemplateMode() == Version.TemplateMode.v11_4);
		}else {
			if(ConfigUtils.isBelowVersion119(vpm))
				retVal = false; 
		}
		return retVal;
	}
	
	/**
	 * @see java.util.Observer#update(Observable o, Object arg)
	 */
	public void update(Observable o, Object arg) {
		// Both arguments are ignored; any notification simply re-evaluates which parts are
		// visible.
		guiComponentsState();
	}	
	
	/**
	 * Passing true enables every listed control and clears disableAllUI. Passing false disables
	 * them and sets disableAllUI, which the tree renderer, the tree mouse handler and the group
	 * panels read later.
	 */
	public void setUIViewOnly(boolean r) {
		cbxWebBlocker.setEnabled(r); 
		btnWebBlockerClone.setEnabled(r);
		btnWebBlockerEdit.setEnabled(r);		
		btnClearAllSCCats.setEnabled(r);
		btnSelectAllSCCats.setEnabled(r);
		
		ckbLog.setEnabled(r);
		ckbInspUncat.setEnabled(r);
		btnImport.setEnabled(r);
		btnExport.setEnabled(r);
		webSenseTree.setEnabled(r);
		disableAllUI = !r;
	}

	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#validateArg(java.lang.Object)
	 */
	public boolean validateArg(Object arg) {
		if(arg == null) {
			return false;
		}
		
		if(arg instanceof HttpsProxyActionObj) {
			return true;
		}
		
		return false;		
	}	
	
	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setArg(java.lang.Object)
	 */
	public void setArg(Object arg) {
		// The combo must hold the action's helper before setWebBlockerCats(null) runs, because
		// that method reads the selected helper to pick the view and the disabled categories. It
		// then fills the view from the action's stored settings.
		Assert.isTrue(this.validateArg(arg));		
		httpsProxyActionObj = (HttpsProxyActionObj) arg;
						
		//this just updates the list -- may likely be a different list
        UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpsProxyActionObj.getFilterHelperName());
		lblDescr1.setText(lblDesc);
		UIUtils.setComboBoxForeground(cbxWebBlocker);
		setWebBlockerCats(null);
		guiComponentsState();		
	}	
	
	
	/***
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setTitle(java.lang.String)
	 */
	public void setTitle(String s) {
		// A null title keeps the current one.
		if(s == null) return;
		lblTitle.setText(s);
	}	
	
	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setDescription(java.lang.String)
	 */
	public void setDescription(String in_descrStr) {
		//Do nothing
	}		
	
	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#syncValuesFromUI()
	 */
	public boolean syncValuesFromUI() {
		// Both a missing selection and the placeholder are stored as an empty helper name. The
		// inspection settings may be stored as null (see getWebBlockerBasedDPIFromUI). This method
		// always reports success.
		WebBlockerPHelperObj filterObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
		String filter = filterObj != null ? filterObj.getName() : "";
		
		if(filter == null || filter.equals(noneLbl)) {
			filter = "";
		}
		httpsProxyActionObj.setFilterHelperName(filter);
		httpsProxyActionObj.setWbDPI(getWebBlockerBasedDPIFromUI());
		
		return true;
	}
	
	/**
	 * Builds the settings from the current check state. It returns null when the feature is
	 * unsupported, no real helper is selected, or inspection is off, so callers must allow for
	 * null.
	 */
	private HttpsProxyActionObj.WebBlockerBasedDPI getWebBlockerBasedDPIFromUI() {
		WebBlockerPHelperObj filterObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
		String filterName = filterObj != null ? filterObj.getName() : "";
		
		if(filterName == null || filterName.equals(noneLbl)) {
			filterName = "";
		}
		
		HttpsProxyActionObj.WebBlockerBasedDPI retVal = null;
		
		if(showWebBlockerBasedDPI() && !filterName.equals("") && isDPIEnabled()) {
			retVal = new HttpsProxyActionObj.WebBlockerBasedDPI();
			
			retVal.setWebsense(filterObj.isWbCloudEnabled());
			retVal.setLog(ckbLog.isSelected());
			retVal.setUncategorized(ckbInspUncat.isSelected());			
			
			ArrayList l = new ArrayList();
			
			// The preorder walk visits the root too. The root carries a RootWebsenseCatInfo and is
			// skipped by the instanceof test, while parent and leaf categories both count when
			// they are enabled and checked.
			if(filterObj.isWbCloudEnabled()) {
				MyDefaultWebSenseTreeNode root = (MyDefaultWebSenseTreeNode) webSenseTree.getModel().getRoot();
				
				Enumeration enm = root.preorderEnumeration();
				
				while(enm.hasMoreElements()) {
					MyDefaultWebSenseTreeNode child = (MyDefaultWebSenseTreeNode) enm.nextElement();
					if(child.getUserObject() instanceof WebsenseCatInfo) {
						WebsenseCatInfo info = (WebsenseCatInfo) child.getUserObject(); 
						if(info.isEnabled() && info.isSelected())
							l.add(info.getCatInfo().getCatID());
					}
				}
			}else {
				// In the group view, each panel reports its own checked IDs; disabled boxes have
				// already been unchecked by updateVals.
				for(int i = 0; i < surfControlCatList.length; i++) {
					l.addAll(surfControlCatList[i].getSelectedCatIDs());
				}
			}
			
			// Sorts ascending so the list does not depend on the Hashtable order inside each
			// panel. For example, panels reporting [12, 3] and [7] produce [3, 7, 12].
			Collections.sort(l);
			retVal.setCatList(l);
		}
		
		return retVal;
	}
	
	
    /**
     * Runs only for SELECTED events, because the listener in jbInit filters them. The categories
     * are reloaded from the action's stored settings, not from the current check boxes, so unsaved
     * check changes are dropped when the helper changes.
     */
    void cbxWebBlocker_itemStateChanged(ItemEvent e) {
		try{
            JComboBox src = (JComboBox) e.getSource();
            
            if (src.getSelectedItem() == null){
                btnWebBlockerEdit.setEnabled(false);
            }else {
                String value = src.getSelectedItem().toString().trim();                
                if (value.length() > 0 && value.equals(noneLbl)){
                    btnWebBlockerEdit.setEnabled(false);
                }else {
                    btnWebBlockerEdit.setEnabled(true);
                }
            }            
            UIUtils.setComboBoxForeground(src);
            setWebBlockerCats(null);
    		guiComponentsState();
		} catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}        
    }	 
	
	/**
	 * Opens a modal edit dialog for the selected helper, owned by the enclosing Dialog or Frame. A
	 * template object on a managed device opens read-only.
	 */
	void btnWebBlockerEdit_actionPerformed(ActionEvent e) {
		try{
	           WebBlockerPHelperObj webBlocker = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();       
	           if (webBlocker == null) return;
	           
	        	Object objRet = null;
	            boolean bModalDialog = true;	           
	            CommonPropDialog propDialog = null;
	            
	            Container topAncestor = this.getTopLevelAncestor();
	            
	            if(topAncestor instanceof Dialog) {
	               	propDialog = new WebBlockerPropDialog((Dialog)topAncestor, propManager, null, false, false, webBlocker, bModalDialog);
	            }else {	            	
	               	propDialog = new WebBlockerPropDialog((Frame)topAncestor, propManager, null, false, false, webBlocker, bModalDialog);
	            }
	            
	           if (propDialog != null) {
		          // under templates, if the object is a template object, bring up the dialog as disabled
		           if(webBlocker.isTemplateObj() && propManager.isManagedDevice())
		        	   propDialog.setViewOnly(true);
		           
		            propDialog.snapToCenter(topAncestor);
		            propDialog.setVisible(true);
		            
		            // A return code of 0 is treated as acceptance. Any other code leaves the combo
		            // and the check boxes untouched.
		            if (propDialog.getReturnCode() == 0){
		                // Editing the XWblocker may change the categories list
		            	HttpsProxyActionObj.WebBlockerBasedDPI wbidpi = getWebBlockerBasedDPIFromUI();

		            	String selectedItem = "";
		                 WebBlockerPHelperObj obj = (WebBlockerPHelperObj)propDialog.getUserObject();
		                 if (obj != null){
		                     selectedItem = obj.getName();
		                 }
		                 
		                 // wbidpi was captured before the combo is rebuilt. The user's unsaved
		                 // check marks are therefore reapplied against the edited helper's
		                 // categories instead of reverting to the action's stored list. If wbidpi
		                 // is null, the stored list is used.
		                 UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selectedItem);
		                 setWebBlockerCats(wbidpi);
		                 guiComponentsState();
		             }		            
		         }
        } catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // Errors are both logged and shown to the user, unlike the import and export handlers,
            // which only log unexpected throwables.
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }		
	}	
	
	void btnWebBlockerClone_actionPerformed(ActionEvent e) {
		try{
			WebBlockerPHelperObj webBlocker = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();            
          // With no selection or the placeholder selected, the button creates a new helper;
          // otherwise it clones the selected one. The placeholder's name equals noneLbl because
          // webBlockerEntries builds it that way.
          if (webBlocker == null || webBlocker.getName().equals(noneLbl)){
              addNewWebBlocker();
          }else {//Clone
              cloneWebBlocker(webBlocker);
          }
        } catch(Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);            
        }		
	}	
	
	
	/**
	 * Opens the creation dialog. On acceptance the combo is rebuilt with the new helper selected,
	 * and its categories are loaded from the action's stored settings.
	 */
	private void addNewWebBlocker() {
        WebBlockerPropDialog webBlockerDlg;
        Container topAncestor = this.getTopLevelAncestor();
        
    		if(topAncestor instanceof Dialog) {
            webBlockerDlg = new WebBlockerPropDialog((Dialog)topAncestor, propManager, null, true);
            }else {	            	
            webBlockerDlg = new WebBlockerPropDialog((Frame)topAncestor, propManager, null, true);
            }
            
        if (webBlockerDlg != null){
            webBlockerDlg.snapToCenter(topAncestor);
            webBlockerDlg.setVisible(true);
            
            if (webBlockerDlg.getReturnCode() == 0){
            	String selItem = "";
                WebBlockerPHelperObj inserted = (WebBlockerPHelperObj) webBlockerDlg.getUserObject();
                
                if (inserted != null){
                    selItem = inserted.getName();
                }
                
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selItem);
                setWebBlockerCats(null);
                guiComponentsState();
            }
        }
    }

	/**
	 * @param filterObj
	 */
	private void cloneWebBlocker(WebBlockerPHelperObj filterObj) {
        // Same flow as addNewWebBlocker, except the dialog is seeded with filterObj so the new
        // helper starts as a copy of it.
        WebBlockerPropDialog webBlockerDlg;
        Container topLevel = this.getTopLevelAncestor();
        
        if(topLevel instanceof Dialog) {
        	webBlockerDlg = new WebBlockerPropDialog((Dialog)topLevel, propManager, null, true, true, filterObj, true);
        }else {
        	webBlockerDlg = new WebBlockerPropDialog((Frame)topLevel, propManager, null, true, true, filterObj, true);
        }
        
        if (webBlockerDlg != null){
            webBlockerDlg.snapToCenter(topLevel);
            webBlockerDlg.setVisible(true);
            
            if (webBlockerDlg.getReturnCode() == 0){
                String selItem = "";
                WebBlockerPHelperObj inserted = (WebBlockerPHelperObj) webBlockerDlg.getUserObject();
                
                if (inserted != null){
                    selItem = inserted.getName();
                }
                
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selItem);
                setWebBlockerCats(null);
                guiComponentsState();
            }
        }
	}	
    
    
	
	/**
	 * Builds a fresh array on each call: the placeholder first, then every proxy helper that is a
	 * WebBlockerPHelperObj, in property-manager order. A helper named exactly "WebBlocker" is left
	 * out.
	 */
	private WebBlockerPHelperObj[] webBlockerEntries() {
    	ArrayList webBlockerList = new ArrayList(); 
    	
		//"[None]" plays a special role. It is never written.
    	webBlockerList.add(new WebBlockerPHelperObj(noneLbl, "", true));
    	
		//add anything else defined in the properties UI 
		ProxyHelperObj[] obj = (ProxyHelperObj [])propManager.getPropList("proxy-helper");
        for (int i = 0; i < obj.length; i++){
        	if (obj[i] instanceof WebBlockerPHelperObj && !obj[i].getName().equals("WebBlocker"))
        		webBlockerList.add((WebBlockerPHelperObj)obj[i]);
        }
        
    	return (WebBlockerPHelperObj[]) webBlockerList.toArray(new WebBlockerPHelperObj[]{});
	}	
    
	private void jbInit() throws Exception {
	    // the extra text for the lblWbiDesc string needs to be included only if it is not template mode:
	    if(!propManager.isTemplateMode()) {			
	    	// The HTML wrapper lets the JLabel wrap the longer sentence.
	    	lblWbiDesc.setText("<html>" + wbiDescLbl + " " + version11_9_4Txt + "</html>");
		}	
	    
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon cloneIcon = VpmUIManager.getIcon("button.new.icon");
        btnWebBlockerEdit.setIcon(editIcon);
        btnWebBlockerClone.setIcon(cloneIcon);
        btnWebBlockerEdit.setToolTipText(editWebBlocker);
        btnWebBlockerClone.setToolTipText(newCloneWebBlocker);
        btnWebBlockerEdit.setMargin(new Insets(0,0,0,0));
        btnWebBlockerEdit.setPreferredSize(new Dimension(21,21));
        btnWebBlockerEdit.setMaximumSize(new Dimension(21,21));
        btnWebBlockerClone.setMargin(new Insets(0,0,0,0));
        btnWebBlockerClone.setPreferredSize(new Dimension(21,21));
        btnWebBlockerClone.setMaximumSize(new Dimension(21,21));
		
		setLayout(new BorderLayout(0,2));
		
		add(lblTitle, BorderLayout.NORTH);
				
		JPanel pnlWbi = new JPanel(new BorderLayout(0, 3));
		pnlWbi.setBorder(BorderFactory.createEmptyBorder(10,15,0,0));
		add(pnlWbi);
		
		// Label (first row) and combo box and buttons:
		JPanel pnlWbiTxtCbx = new JPanel();
		pnlWbi.add(pnlWbiTxtCbx, BorderLayout.CENTER);
		pnlWbiTxtCbx.setBorder(new EmptyBorder(10, 0, 0, 0));
		pnlWbiTxtCbx.setLayout(new BorderLayout(0, 11));
		
			JPanel pnlWbiTxtRowC = new JPanel(new FlowLayout(FlowLayout.LEADING, 0 , 0)); 
			pnlWbiTxtCbx.add(pnlWbiTxtRowC, BorderLayout.NORTH);
			
			pnlWbiTxtRowC.add(lblWebBlocker);
			pnlWbiTxtRowC.add(Box.createHorizontalStrut(11));
			pnlWbiTxtRowC.add(cbxWebBlocker);
			pnlWbiTxtRowC.add(Box.createHorizontalStrut(11));
			pnlWbiTxtRowC.add(btnWebBlockerEdit);
			pnlWbiTxtRowC.add(Box.createHorizontalStrut(3));
			pnlWbiTxtRowC.add(btnWebBlockerClone);
			
			// Fixes the combo's preferred width at 220 pixels and keeps its natural height, so
			// long helper names do not widen the row.
			Dimension d = cbxWebBlocker.getPreferredSize();
			cbxWebBlocker.setPreferredSize(new Dimension(220, d.height));
			
			// everything else
			pnlWbiTxtCbx.add(pnlWbiCont, BorderLayout.CENTER);
			pnlWbiCont.setLayout(new BorderLayout(0, 5)); 
			
				pnlWbiCont.add(lblWbiDesc, BorderLayout.NORTH);
				
				//holds the category panels
				pnlWbiCard.setLayout(new CardLayout());
				pnlWbiCont.add(pnlWbiCard, BorderLayout.CENTER);				
				
				// Both cards are built up front, so webSenseTree and surfControlCatList exist
				// before any setArg. After this point guiComponentsState only switches between the
				// cards.
				JPanel pnlWbiCardPWebSense = createWebSenseContents();
				JPanel pnlWbiCardPSurfControl = createSurfControlContents();				
				
				pnlWbiCard.add(pnlWbiCardPWebSense, "websense");
				pnlWbiCard.add(pnlWbiCardPSurfControl, "surfcontrol");
				
				JPanel wbInspBottom = new JPanel(new BorderLayout(0,5));//log and uncategorized
				wbInspBottom.setBorder(new EmptyBorder(5, 0, 10, 0));
				pnlWbiCont.add(wbInspBottom, BorderLayout.SOUTH);
				
					JPanel pnlLgMsg = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
					wbInspBottom.add(pnlLgMsg, BorderLayout.NORTH);
					
					pnlLgMsg.add(ckbLog);
					
						pnlLgMsg.add(Box.createHorizontalStrut(15));
					
					pnlLgMsg.add(ckbInspUncat);
					
					JPanel impExp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
					wbInspBottom.add(impExp, BorderLayout.CENTER);
					
					impExp.add(btnImport);
					
						impExp.add(Box.createHorizontalStrut(5));
					
					impExp.add(btnExport);										
		
				
		// A selection change also fires a DESELECTED event for the previous item. Filtering to
		// SELECTED runs the handler once per change.
		cbxWebBlocker.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				 if (e.getStateChange() != ItemEvent.SELECTED) return;					 	
				 cbxWebBlocker_itemStateChanged(e);
			}
		});
		
		btnWebBlockerClone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnWebBlockerClone_actionPerformed(e);
			}
		});
			
		btnWebBlockerEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnWebBlockerEdit_actionPerformed(e);
			}
		});
		
		// Selects every group panel. Each panel's setSelected leaves disabled boxes unchecked.
		btnSelectAllSCCats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < surfControlCatList.length; i++)
					surfControlCatList[i].setSelected(true);
			}
		});
		
		btnClearAllSCCats.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < surfControlCatList.length; i++)
					surfControlCatList[i].setSelected(false);
			}
		});	
		
    	// The chooser starts in the "last.visited.path" property, then the application documents
    	// path, then an empty path if both are null.
    	btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
            		String filename = VpmProperties.getInstance().getProperty("last.visited.path");
            		if (filename == null){
            			filename = Path.getPath(Path.APPDOCS);
            		}
            		if (filename == null) filename = "";
            		
            		//create a file chooser
                	JFileChooser fileChooser = FileChooserFactory.instance(filename);
                	fileChooser.setFileFilter(new XmlFileFilter());
                	fileChooser.setDialogTitle(strImport);
                	int returnVal = fileChooser.showDialog(getTopLevelAncestor(), strImport);
                	if (returnVal != JFileChooser.APPROVE_OPTION) return;
                	
                	File filePath = fileChooser.getSelectedFile();
                	// Shows the path in the not-found message and stops.
                	if (!filePath.exists()){
                		Object tmp[] = {filePath};
    					String msg = MessageFormat.format(fileNotFoundMsg, tmp);
    					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    					return;
                	}
                	
               		// Remembers the chosen folder for the next import or export.
               		if (filePath.getParent()!=null){
               		    VpmProperties.getInstance().storeProperty("last.visited.path", filePath.getParent());
               		}
               		// handleImport shows its own error and returns null on any rejection, so
               		// nothing changes in that case. A successful import only fills the check
               		// boxes; nothing reaches the action until syncValuesFromUI.
               		HttpsProxyActionObj.WebBlockerBasedDPI pList = handleImport(filePath);
                	if (pList != null){
                		setWebBlockerCats(pList);
                		guiComponentsState();
                	}
                } catch(Throwable t){
                	t.printStackTrace();
                	logger.error(t.getMessage(), t);
                }
            }
        });
    	
    	// Writes the current check state as a "wb-inspect" XML file after validating the name and
    	// confirming any overwrite.
    	btnExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	try {
            		String filename = VpmProperties.getInstance().getProperty("last.visited.path");
            		if (filename == null){
            			filename = Path.getPath(Path.APPDOCS);
            		}
            		if (filename == null) filename = "";
            		
                	JFileChooser fileChooser = FileChooserFactory.instance(filename);
                	fileChooser.setFileFilter(new XmlFileFilter());
                	fileChooser.setDialogTitle(exportMsg);
                	int returnVal = fileChooser.showDialog(getTopLevelAncestor(), exportMsg);
                	if (returnVal != JFileChooser.APPROVE_OPTION) return;

                	File filePath = fileChooser.getSelectedFile();
                	filename = filePath.getAbsolutePath();

           			// ".xml" is appended when missing, for example "cats" becomes "cats.xml".
           			// endsWith is case-sensitive, so "cats.XML" becomes "cats.XML.xml".
           			if (!filename.endsWith(".xml")){
           				filename += ".xml";
           				filePath = new File(filename);
           			}
               		
               		// validateFileName returns an error message, or null when the name is
               		// acceptable.
               		String resultMsg = ConfigUtils.validateFileName(filePath.getName());
               		if (resultMsg != null){
               			UtilDialog.error(getTopLevelAncestor(), resultMsg, ConfigConst.GENERIC_DIALOG_TITLE);
               			return;          			
               		}
           			
                	// A file that exists but cannot be written is rejected before the overwrite
                	// question is asked.
                	if (filePath.exists() && !filePath.canWrite()){
                		Object tmp[] = {filePath.getAbsolutePath()};
    					String msg = MessageFormat.format(readOnlyMsg, tmp);
    					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);	
    					return;
                	}
                	
                	// Overwriting an existing file needs an explicit Yes; any other answer cancels
                	// the export.
                	if (filePath.exists()){
                		Object tmp[] = {filePath.getAbsolutePath()};
                		String msg = MessageFormat.format(alreadyExistsMsg, tmp);

                		int j = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                		if (j != JOptionPane.YES_OPTION)  return;
                	}
               		if (filePath.getParent()!=null){
             		    VpmProperties.getInstance().storeProperty("last.visited.path", filePath.getParent());
             		}
                	
                	// When the UI yields null (unsupported, placeholder selected, or inspection
                	// off), no file is written and no message is shown.
                	HttpsProxyActionObj.WebBlockerBasedDPI wbidpi = getWebBlockerBasedDPIFromUI();
                	if (wbidpi != null)
                		handleExport(filePath, wbidpi);
                } catch(Throwable t){
                	t.printStackTrace();
                	logger.error(t.getMessage(), t);
                }
            }
        });		
	}
	
	/**
	 * Bolds the title while keeping its font family and size.
	 */
	private void initialize() {
		Font titleFont = lblTitle.getFont();
		Font newFont = new Font(titleFont.getName(), Font.BOLD, titleFont.getSize());
		lblTitle.setFont(newFont);
		
		lblDescr1.setForeground(Color.GRAY);
	}
	
	
	/**
	 * With a content-inspection pane attached, that pane decides. Without one, the result is true
	 * only when the action has an SSL filter and it is active, which requires httpsProxyActionObj
	 * to be set.
	 */
	private boolean isDPIEnabled() {
		boolean retVal = false;
		
		if(contentInspectionPane == null && httpsProxyActionObj.getSSLFilter() != null && httpsProxyActionObj.getSSLFilter().getActive()) {
			return true;
		}else if(contentInspectionPane != null) {
			return contentInspectionPane.isDPIEnabled();
		}
		
		return retVal;
	}
	
	/**
	 * Settings come from the argument when it is given, otherwise from the action, otherwise from
	 * an empty default. That lets the same method load stored values, restore values after an
	 * edit, or apply an import.
	 */
	private void setWebBlockerCats(HttpsProxyActionObj.WebBlockerBasedDPI existingWbiDPI) {		
		WebBlockerPHelperObj filterObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem(); 
		
		// An early return leaves the check boxes as they were; guiComponentsState hides the
		// section in these cases anyway.
		if(!showWebBlockerBasedDPI() || filterObj == null || filterObj.toString().equals(noneLbl))
			return;
		
		HttpsProxyActionObj.WebBlockerBasedDPI ofilter = null;
		
		if(existingWbiDPI != null)
			ofilter = existingWbiDPI;
		else
			ofilter = httpsProxyActionObj.getWbDPI();
		
		if(ofilter == null) ofilter = new HttpsProxyActionObj.WebBlockerBasedDPI();
		
		ckbLog.setSelected(ofilter.getLog());
		
		// A fall-through option of 0 lets the user choose whether uncategorized URLs are
		// inspected. Any other value forces the box off and disables it.
		int typeFallThrough = filterObj.getFallThroughOption();
		
		if(typeFallThrough == 0) {
			ckbInspUncat.setSelected(ofilter.getUncategorized());
			ckbInspUncat.setEnabled(true);
		}else {
			ckbInspUncat.setSelected(false);
			ckbInspUncat.setEnabled(false);
		}
		
		//collect the cats that are currently selected
		Hashtable select = new Hashtable();
		// Stored IDs are applied only when the stored list's isWebsense flag matches the helper's
		// cloud flag. On a mismatch select stays empty and nothing is checked, so IDs from one
		// category scheme never tick boxes in the other.
		ArrayList selCats = ofilter.getCatList();
		
		if(selCats != null) {
			boolean wbCloudEnabled = filterObj.isWbCloudEnabled();
			boolean wbidpiEnabled = ofilter.isWebsense();
			
			if((wbCloudEnabled && wbidpiEnabled) || ((!wbCloudEnabled) && (!wbidpiEnabled))) {
				//use cats from ofilter
				Iterator it = selCats.iterator();
				while(it.hasNext()) {
					Integer id = (Integer) it.next();
					select.put(id, Boolean.TRUE);
				}
			}
		}
		
		// First pass: every node, including the root, is reset to enabled and unchecked before the
		// helper's rules are applied.
		if(filterObj.isWbCloudEnabled()) {
			MyDefaultWebSenseTreeNode root = (MyDefaultWebSenseTreeNode) webSenseTree.getModel().getRoot();
			Enumeration enm = root.preorderEnumeration();
				
			while(enm.hasMoreElements()) {
				MyDefaultWebSenseTreeNode child = (MyDefaultWebSenseTreeNode) enm.nextElement();
					if(child.getUserObject() instanceof RootWebsenseCatInfo) {
						((RootWebsenseCatInfo) child.getUserObject()).setEnabled(true);
						((RootWebsenseCatInfo) child.getUserObject()).setSelected(false);
					}else if(child.getUserObject() instanceof WebsenseCatInfo) {
						((WebsenseCatInfo) child.getUserObject()).setEnabled(true);
						((WebsenseCatInfo) child.getUserObject()).setSelected(false);
					}
			}	
		
			// Second pass: each category's action comes from the helper's map, or, when the
			// category is absent from the map, is true only if the fall-through option is 1. A
			// node is enabled only when its action is false, and is checked only when its ID is in
			// select and it is enabled. Example: map {5=false}, fall-through 1. ID 5 ends up
			// enabled; ID 9 gets action true, so it is disabled and unchecked even if stored.
			HashMap map = filterObj.getWBCategoriesMap();
			enm = root.preorderEnumeration();
			
			while(enm.hasMoreElements()) {
				MyDefaultWebSenseTreeNode child = (MyDefaultWebSenseTreeNode) enm.nextElement();
				if(child.getUserObject() instanceof WebsenseCatInfo) {
					WebsenseCatInfo wsci = (WebsenseCatInfo) child.getUserObject();
					Integer id = wsci.getCatInfo().getCatID();
					if(map.containsKey(id))
						wsci.getCatInfo().setCatAction((Boolean) map.get(id));
					else wsci.getCatInfo().setCatAction(filterObj.getFallThroughOption() == 1);
					wsci.setEnabled(!wsci.getCatInfo().getCatAction());
					
					if(select.get(id) != null) {
						wsci.setSelected(!wsci.getCatInfo().getCatAction());
					}
				}
			}
			// The user objects change in place without model events, so a repaint is needed to
			// redraw the check boxes.
			webSenseTree.repaint();
		}else {// SurfControl cats
			//collect the cats whose action is set in the WebBlocker
			Hashtable allCats = new Hashtable();
			// Each row is [name, Boolean]. Rows whose Boolean is true become disabled IDs. A name
			// that cannot be resolved to a number is logged and skipped.
			Object []obj[] = filterObj.getCategories();
			if(obj != null){				
				for (int i =0; i < obj.length; i++){
					boolean disA = ((Boolean)obj[i][1]).booleanValue();					
					int catID;
					try{
						catID = Integer.parseInt(allSurfControlCategories.getIDByName((String)obj[i][0]));
						if(disA){
							allCats.put(Integer.valueOf(catID), Boolean.TRUE);
						}
					}catch(Throwable t){
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}			
			
			// Each panel applies the disabled set and the stored selection, and honours the
			// view-only flag.
			for (int i = 0; i < surfControlCatList.length; i++){
				surfControlCatList[i].updateVals(allCats, select, disableAllUI);
			}
		}
	}
	
	/**
	 * The edit button is enabled only for a real helper. The section is shown only when a real
	 * helper is selected, inspection is enabled and the feature is supported; the cloud flag then
	 * picks the card.
	 */
	protected void guiComponentsState(){
		WebBlockerPHelperObj filterObj = (WebBlockerPHelperObj)cbxWebBlocker.getSelectedItem();
        
        if (filterObj == null){
            btnWebBlockerEdit.setEnabled(false);
        }else {
            String value = filterObj.toString().trim();
            
            if (value.length() > 0 && value.equals(noneLbl)){
                btnWebBlockerEdit.setEnabled(false);
            }else {
                btnWebBlockerEdit.setEnabled(true);                
            }
        }
        
		if(filterObj != null && !filterObj.toString().equals(noneLbl) && this.isDPIEnabled() && showWebBlockerBasedDPI()) {
			pnlWbiCont.setVisible(true);
			
			CardLayout layout = (CardLayout) pnlWbiCard.getLayout();
			
			if(filterObj.isWbCloudEnabled())
				layout.show(pnlWbiCard, "websense");
			else
				layout.show(pnlWbiCard, "surfcontrol");
		}else {
			pnlWbiCont.setVisible(false);
		}		
	}	
	
	private JPanel createSurfControlContents() {
		JPanel retVal = new JPanel(new BorderLayout(5,5));
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			retVal.add(temp, BorderLayout.NORTH);
					
				temp.add(btnSelectAllSCCats);
				temp.add(Box.createHorizontalStrut(7));
				temp.add(btnClearAllSCCats);
				
		JPanel cats = createCatPane();
			
		JScrollPane scrollPane = new JScrollPane(cats);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// A fixed preferred height keeps the pane from growing with the number of groups; the
		// scroll bar is always shown.
		scrollPane.setPreferredSize(new Dimension(99,325));
		
		retVal.add(scrollPane, BorderLayout.CENTER);
		
		return retVal;
	}
	
	private JPanel createCatPane() {
		// The categories come from a throwaway helper. Each row holds a group label followed by
		// its member names; a null result yields zero panels and two empty columns.
		String temp[][] = new WebBlockerPHelperObj("", "", false).getCategoryGroups();
		
		if (temp == null)
			surfControlCatList = new SurfControlCategoryGroupPanel[0];
		else
			surfControlCatList = new SurfControlCategoryGroupPanel[temp.length];
		
		JPanel left = new JPanel();
		left.setLayout(new BoxLayout(left, BoxLayout.PAGE_AXIS));
		
		JPanel right = new JPanel();
		right.setLayout(new BoxLayout(right, BoxLayout.PAGE_AXIS));
		
		int countL = 0, countR = 0;
		int count = 0;
		
		ArrayList rightGroups = new ArrayList();
		
		// balance the groups between the two columns by number of entries
		for (int i = 0, j = surfControlCatList.length - 1; j >= i;){
	    	// The two indices fill the columns from both ends: i takes groups from the front for
	    	// the left, j from the back for the right, and the column with fewer rows takes the
	    	// next one. Rows count the group label too. On a tie, left takes the front group and
	    	// right the back group. Example sizes [5,2,3,4]: tie, left takes 5, right takes 4;
	    	// then L=5 < R... no, L=5 > R=4, so right takes 3 (R=7); then L < R, so left takes 2
	    	// (L=7); the loop ends with left holding groups 0,1 and right recording 3,2.
	    	if (countL == countR){	 
	        	countL += temp[i].length;

	        	SurfControlCategoryGroupPanel g = new SurfControlCategoryGroupPanel(temp[i]);
	        	left.add(g);
	        	i++;
	    		// Left panels go into surfControlCatList as they are created, so the left column
	    		// occupies the lower indices.
	    		surfControlCatList[count++] = g;
	        	
	        	if (j >= i){
	        		countR += temp[j].length;
	        		rightGroups.add(Integer.valueOf(j));
	        		j--;
	        	}
	    	}else if (countL < countR){
	        	countL += temp[i].length;

	        	SurfControlCategoryGroupPanel g = new SurfControlCategoryGroupPanel(temp[i]);
	        	left.add(g);
	        	i++;
	        	
	    		surfControlCatList[count++] = g;
	    	}else{
	        	countR += temp[j].length;
	        	rightGroups.add(Integer.valueOf(j));
	        	j--;
	    	}
		}	                
		
		//Add right groups		
		for (int i = rightGroups.size()-1; i >= 0; i--){
        	// rightGroups was recorded back to front, so walking it in reverse restores the
        	// original order top to bottom. Those panels take the remaining indices of
        	// surfControlCatList.
        	SurfControlCategoryGroupPanel g = new SurfControlCategoryGroupPanel(temp[((Integer)rightGroups.get(i)).intValue()]);
        	right.add(g);
        	
    		surfControlCatList[count++] = g;
		}
		
		// One row of two columns gives each column half of the width.
		JPanel retVal = new JPanel(new GridLayout(1,2));
		
		retVal.add(left);
		retVal.add(right);		
		
		return retVal;
	}	
	
	
	/**
	 * Builds the category tree. Its root is labelled with the Select All text and acts as a toggle
	 * for the whole tree.
	 */
	private JPanel createWebSenseContents() {
		JPanel retVal = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.white);
		
		MyDefaultWebSenseTreeNode rootNode = new MyDefaultWebSenseTreeNode(new RootWebsenseCatInfo(selectAllBtn));		
							
		createWebSenseNodes(rootNode);
		
		webSenseTreeModel = new DefaultTreeModel(rootNode);
		webSenseTree = new JTree(webSenseTreeModel);
		webSenseTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		webSenseTree.setCellRenderer(new MyCheckTreeCellRenderer());
		
		scrollPane.getViewport().add(webSenseTree, null);
		scrollPane.setPreferredSize(new Dimension(99,325));
		
		retVal.add(scrollPane, BorderLayout.CENTER);
		
		//mouse listener -- custom selection oriented
		webSenseTree.addMouseListener(new MouseAdapter() {
		    // A press toggles the clicked node and everything under it. View-only mode and clicks
		    // outside any row are ignored.
		    public void mousePressed(MouseEvent e) {
		        JTree tree = (JTree)e.getComponent();
		        
		        if(disableAllUI) return;		        
		        
		        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		        
		        if(path == null) return;//location of mouse event not near the text
		        
		        //only clicks on the checkbox area toggle the selection
		        if(e.getX() > tree.getPathBounds(path).x + chkboxWidth) return;					        

		        Object obj = path.getLastPathComponent();
				if(obj instanceof MyDefaultWebSenseTreeNode) {
					MyDefaultWebSenseTreeNode node = (MyDefaultWebSenseTreeNode) obj;
					boolean selected = false;
					
					Object usrObj = node.getUserObject();
					
					// The new state is the inverse of the clicked node's state. It is pushed to
					// the node and all its descendants, but disabled nodes are forced unchecked.
					// Example: clicking an unchecked parent with three children, one disabled,
					// checks the parent and two children. The parent's state is set directly and
					// is never recomputed from its children.
					if(usrObj instanceof RootWebsenseCatInfo) {
						selected = !((RootWebsenseCatInfo) usrObj).isSelected();
					}else if(usrObj instanceof WebsenseCatInfo){
						selected = !((WebsenseCatInfo) usrObj).isSelected();						
					}
					
					Enumeration enm = node.preorderEnumeration();
									
					while(enm.hasMoreElements()) {
						MyDefaultWebSenseTreeNode child = (MyDefaultWebSenseTreeNode) enm.nextElement();
						if(child.getUserObject() instanceof RootWebsenseCatInfo) {
							boolean childEnabled = ((RootWebsenseCatInfo) child.getUserObject()).isEnabled();
							((RootWebsenseCatInfo) child.getUserObject()).setSelected(selected && childEnabled);
						}else if(child.getUserObject() instanceof WebsenseCatInfo) {
							boolean childEnabled = ((WebsenseCatInfo) child.getUserObject()).isEnabled();
							((WebsenseCatInfo) child.getUserObject()).setSelected(selected && childEnabled);
						}
					}
					
					// Only the user objects changed, so the tree is repainted rather than notified
					// through the model.
					webSenseTree.repaint();
				}
		    }
		});			

		// getRowCount grows as rows expand, so this loop also reaches rows revealed by earlier
		// expansions and ends with the whole tree open.
		for(int i = 0; i < webSenseTree.getRowCount(); i++) {
			webSenseTree.expandRow(i);
		}		
		
		return retVal;
	}
	

	/**
	 * Builds two levels under parent. An entry with parent ID 0 starts a new top-level node; every
	 * other entry is attached to the most recent top-level node. This relies on the comparator
	 * placing each parent before its children, because a child that comes first would find node
	 * still null.
	 */
	private void createWebSenseNodes(MyDefaultWebSenseTreeNode parent) {
		ArrayList catList = WebSenseSurfControl.instance().getWebSenseCatList();
		MyDefaultWebSenseTreeNode node = null;
		MyDefaultWebSenseTreeNode child = null;
		
		int countParent = 0;
		int countChild = 0;
		
		Collections.sort(catList, new WebSenseSurfControl.WebSenseComparator());
		
		Iterator it = catList.iterator();
		
		while(it.hasNext()) {
			WebSenseSurfControl.CategoryInfo ci = (WebSenseSurfControl.CategoryInfo) it.next();
			
			if(ci.getParentID().intValue() != 0) {//child
				child = new MyDefaultWebSenseTreeNode(new WebsenseCatInfo(ci));
				node.add(child);
				countChild++;
			}else { //parent
				node = new MyDefaultWebSenseTreeNode(new WebsenseCatInfo(ci));
				parent.add(node);
				countParent++;
				countChild = 0;
			}
		}		
	}	
	
	/**
	 * Parses without validation and with external entities and external DTD loading turned off.
	 * The root must be "wb-inspect" with at least one child, parseWbInspect must return a value,
	 * and that value's cloud flag must match the selected helper. Each rejection shows its own
	 * message and returns null; an unexpected throwable shows the generic import-failure message.
	 */
	private HttpsProxyActionObj.WebBlockerBasedDPI handleImport(File filePath) {
		HttpsProxyActionObj.WebBlockerBasedDPI retVal = null;
		
		try {
			FileInputStream fisFW = new FileInputStream(filePath);	
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document documentFW= builder.build(fisFW);        
			Element rootElementFW = documentFW.getRootElement();
			
			if("wb-inspect".equals(rootElementFW.getName())) {
				if(rootElementFW.getChildren().size() == 0) {
					UtilDialog.error(getTopLevelAncestor(), invalidImportFileFormatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return null;
				}
			}else {
				UtilDialog.error(getTopLevelAncestor(), invalidImportFileFormatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return null;
			}				
			
			retVal = Proxy.parseWbInspect(rootElementFW);			

			if(retVal == null) {
				UtilDialog.error(getTopLevelAncestor(), invalidImportFileFormatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return null;
			}
			
			WebBlockerPHelperObj obj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
			
			boolean serviceCloud = obj.isWbCloudEnabled();
			boolean fCloud = retVal.isWebsense();
			
			// The file's category scheme must match the selected helper, because IDs from one
			// scheme do not map onto the other's check boxes.
			if((serviceCloud && !fCloud) || (!serviceCloud && fCloud)) {
				UtilDialog.error(getTopLevelAncestor(), incompatibleCategoresMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return null;
			}
		}catch(Throwable t) {
			UtilDialog.error(getTopLevelAncestor(), failToImportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
			
		return retVal;
	}
	
	/**
	 * Builds a "wb-inspect" root, lets Proxy.xmlWbInspect fill it, and writes it with one-space
	 * indentation, line breaks and trimmed text. Creating the FileOutputStream creates or
	 * truncates the file at once. A failure shows the generic export-failure message.
	 */
	protected void handleExport(File filePath, HttpsProxyActionObj.WebBlockerBasedDPI wbidpi) {
		try{
		    Element root = new Element("wb-inspect");
			Document docFW = new Document(root);				
			FileOutputStream fos = new FileOutputStream(filePath);
			
			Proxy.xmlWbInspect(docFW.getRootElement(), wbidpi);				
			
			XMLOutputter outp = new XMLOutputter(" ", true);
			outp.setTextTrim(true);
			outp.output(docFW, fos);
			
			fos.flush();
			fos.close();
		}catch(Throwable t){
			UtilDialog.error(getTopLevelAncestor(), failToExportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}	
	
	/**
	 * The tree's user object for a category. enabled reflects the helper's action for the
	 * category, selected is the check mark, and toString supplies the sub-category name that the
	 * tree displays.
	 */
	class WebsenseCatInfo {
		private boolean enabled;
		private boolean selected;
		private WebSenseSurfControl.CategoryInfo catInfo = null;
		
		public WebsenseCatInfo(WebSenseSurfControl.CategoryInfo ci) {
			this.catInfo = ci;
			selected = false;
			enabled = true;
		}
		
		public void setEnabled(boolean e) {
			enabled = e;
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		
		public void setSelected(boolean s) {
			this.selected = s;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setCatInfo(WebSenseSurfControl.CategoryInfo ci) {
			this.catInfo = ci;
		}
		
		public WebSenseSurfControl.CategoryInfo getCatInfo() {
			return catInfo;
		}
		
		public String toString() {
			return catInfo.getSubCatName();
		}
	}
	
	/**
	 * The root's user object; its label is the Select All text, and it carries no category ID.
	 */
	class RootWebsenseCatInfo {
		private boolean enabled, selected;
		private String label;
		
		public RootWebsenseCatInfo(String label) {
			this.label = label;	
			enabled = true;
			selected = false;
		}
		
		public void setEnabled(boolean e) {
			this.enabled = e;
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		
		public void setSelected(boolean s) {
			this.selected = s;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}
		
		public String toString() {
			return this.getLabel();
		}
	}	
		
	class MyDefaultWebSenseTreeNode extends DefaultMutableTreeNode {
		private boolean selected;
		
		public MyDefaultWebSenseTreeNode(Object o) {
			super(o);
		}
		
		/**
		 * Delegates to the user object so the tree's text comes from the category or root label.
		 */
		public String toString() {
			return this.userObject.toString();
		}
	}
	
	/**
	 * One panel and one tri-state box are reused for every row. The delegate renderer draws the
	 * text, and this class puts the check box to its left.
	 */
	class MyCheckTreeCellRenderer extends JPanel implements TreeCellRenderer {
		private TreeCellRenderer delegate;
		private TristateCheckBox checkBox = new TristateCheckBox();
	
		public MyCheckTreeCellRenderer() {
			super();
			setLayout(new BorderLayout());
			setOpaque(false);
			
			delegate = new DefaultTreeCellRenderer();
			checkBox.setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
			// The delegate's leaf icon is removed on the next line, so leaves show only the check
			// box and the text.
			Component renderer = delegate.getTreeCellRendererComponent(tree, value, isSelected, expanded, isLeaf, row, hasFocus);

			((DefaultTreeCellRenderer) renderer).setLeafIcon(null);
			
			if(value instanceof MyDefaultWebSenseTreeNode) {
				Object usrObj = ((MyDefaultWebSenseTreeNode) value).getUserObject();
				
				if(usrObj instanceof WebsenseCatInfo) {
					WebsenseCatInfo wci = ((WebsenseCatInfo) usrObj);
					boolean checkBoxEnabled = wci.isEnabled();
					checkBox.setEnabled(checkBoxEnabled && !disableAllUI);
					
					// A box appears checked only when the node is both selected and enabled. In
					// view-only mode every box is drawn disabled.
					if(wci.isSelected() && checkBoxEnabled) {
						checkBox.setState(TristateCheckBox.State.SELECTED);
					}else {
						checkBox.setState(TristateCheckBox.State.NOT_SELECTED);
					}
				}else if(usrObj instanceof RootWebsenseCatInfo) {
					RootWebsenseCatInfo rwci = ((RootWebsenseCatInfo) usrObj);
					boolean checkBoxEnabled = rwci.isEnabled();
					checkBox.setEnabled(checkBoxEnabled && !disableAllUI);
					
					if(rwci.isSelected() && checkBoxEnabled) {
						checkBox.setState(TristateCheckBox.State.SELECTED);
					}else {
						checkBox.setState(TristateCheckBox.State.NOT_SELECTED);
					}
				}
			}
			
			// Adding to the same BorderLayout regions on each call replaces the previous
			// occupants, so the reused panel never accumulates children.
			add(checkBox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);

			return this;
		}
	}	
	
	/**
	 * One group of category check boxes. c[0] is the group label and the remaining entries are
	 * member names. A row of length 1 has no members, so the group box itself stands for one
	 * category. Members are kept in a Hashtable keyed by name, so their iteration order is
	 * unspecified.
	 */
	class SurfControlCategoryGroupPanel extends JPanel implements ActionListener{
		private JCheckBox groupBox = null;//group checkbox events
		private Hashtable members = new Hashtable();
		
		public SurfControlCategoryGroupPanel(String []c){
			super();			
			if(c == null) return;
			
			groupBox = new JCheckBox(c[0], false);
			
			// There is one member box per name after the label, so a one-entry row gives an empty
			// array.
			JCheckBox[] allChkBox = new JCheckBox[c.length-1];			
			members = new Hashtable();			
			
			String val = null;
			for (int i = 1; i < c.length; i++){			
				val = c[i];				
				JCheckBox chkBox = new JCheckBox(val, false);
				members.put(val, chkBox);
				
				allChkBox[i-1] = chkBox; 
			}
			
			layoutContents(allChkBox);
		}
		
		private void layoutContents(JCheckBox[] allChkBox){
			groupBox.setFont(groupBox.getFont().deriveFont(Font.BOLD));
			groupBox.addActionListener(this);
			
			JPanel mgPane = new JPanel(new GridLayout(0,1,2,0));			
			mgPane.setBorder(BorderFactory.createEmptyBorder(0,20,2,2));

			JCheckBox tmpChkBox;
			for (int i = 0; i < allChkBox.length; i++){
				tmpChkBox = allChkBox[i];												
				tmpChkBox.addActionListener(this);
				mgPane.add(tmpChkBox);
			}			
			
			setLayout(new BorderLayout());
			add(groupBox, BorderLayout.NORTH);
			add(mgPane, BorderLayout.CENTER);
		}
		
		/**
		 * Updates the enabled and selected state of the check-boxes in this group.
		 * @param surfControlIDs Hashtable : defines which category is disabled
		 * @param selectedCats Hashtable : defines which category (if enabled) is selected
		 * @param disableAllUI true if the UI is view only
		 */
		public void updateVals(Hashtable<Integer, Boolean> surfControlIDs, Hashtable<Integer, Boolean> selectedCats, boolean disableAllUI){
			// For members: a box whose ID is in surfControlIDs is disabled and unchecked;
			// otherwise it is enabled unless view-only, and checked when its ID is in
			// selectedCats. The group box is enabled when any member is, and checked only when
			// every member is checked. Example: three members, one disabled, two stored as
			// selected; the disabled one is unchecked, so the group stays unchecked.
			if (members.size() > 0){
				boolean allSelected = true;
				boolean allDisabled = true;
				JCheckBox chk;
				Integer keyInt;
				
				for (Enumeration e = members.elements(); e.hasMoreElements();){
					chk = (JCheckBox) e.nextElement();
					
					try{
						keyInt = Integer.parseInt(allSurfControlCategories.getIDByName(chk.getText()));
						
						//if this key is disabled
						if (surfControlIDs.get(keyInt) != null){
							chk.setEnabled(false);
							chk.setSelected(false);
						}else {
							chk.setEnabled(!disableAllUI);
							allDisabled = false;
							
							chk.setSelected(selectedCats.get(keyInt) != null);
						}
						
						if (!chk.isSelected())
							allSelected = false;						
					}catch(Throwable t){
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
				
				groupBox.setEnabled(!allDisabled && !disableAllUI);				
				groupBox.setSelected(allSelected);
			}else if (groupBox != null){
				//separate single entry, like the predefined categories
				Integer keyInt;
				// With no members, the group box is the category: it is enabled by the same
				// disabled-ID rule, and its check comes from selectedCats.
				try{
					keyInt = Integer.parseInt(allSurfControlCategories.getIDByName(groupBox.getText()));					

					//if this key is disabled
					if (surfControlIDs.get(keyInt) != null){
						groupBox.setEnabled(false);
						groupBox.setSelected(false);
					}else {
						groupBox.setEnabled(!disableAllUI);
					}										
					
					Boolean selected = (Boolean)selectedCats.get(keyInt); 
					if (selected != null && selected.booleanValue()) 
						groupBox.setSelected(true);
					else groupBox.setSelected(false);						
					return;
				}catch(Throwable t){
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}				
			}
		}		
		
		/**
		 * Return a collection of the Ids of the categories that 
		 * are associated with the selected check-boxes.
		 */
		public ArrayList<Integer> getSelectedCatIDs(){
			// Disabled boxes are already unchecked, so only the user's enabled choices are
			// returned, in Hashtable order; the caller sorts them.
			ArrayList<Integer> retList = new ArrayList<Integer>();
			
			if (members.size() > 0){	
				JCheckBox chk;
				for (Enumeration e = members.elements(); e.hasMoreElements();){
					chk = (JCheckBox) e.nextElement();
					
					try{
						if (chk.isSelected())
							retList.add(Integer.valueOf(allSurfControlCategories.getIDByName(chk.getText())));
					}catch(Throwable t){
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			}else if (groupBox != null){
				//separate single entry, like the predefined categories				
				try{
					if (groupBox.isSelected()){//since disabled will have a false value
						retList.add(Integer.valueOf(allSurfControlCategories.getIDByName(groupBox.getText())));
					}						
				}catch(Throwable t){
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}				
			}
			
			return retList;
		}
		
		/**
		 * Each member takes v only if it is enabled. The group box is checked only when v is true
		 * and every member ended up checked; with no members it simply takes v.
		 */
		public void setSelected(boolean v){
			boolean allSelected = true;
			for (Enumeration e = members.elements(); e.hasMoreElements();){
				JCheckBox chk = (JCheckBox) e.nextElement();

				chk.setSelected(v && chk.isEnabled());
				if (!chk.isSelected())
					allSelected = false;
			}

			groupBox.setSelected(v && allSelected);
		}
		
		/**
		 * The order of the returned boxes follows the Hashtable and is unspecified.
		 */
		public JCheckBox[] getMembers(){
			return (JCheckBox[])members.values().toArray(new JCheckBox[]{});
		}	
		
		public JCheckBox getGroupBox(){
			return groupBox;
		}
		
		/**
		 * Mirrors the group box, which updateVals, setSelected and actionPerformed keep checked
		 * only when every member is checked.
		 */
		public boolean isAllSelected(){
			return groupBox.isSelected();
		}

		/**
		 * Clicking the group box pushes its state to every enabled member. Checking a member
		 * checks the group box only if all members are now checked and the group box is enabled;
		 * unchecking any member clears it.
		 */
		public void actionPerformed(ActionEvent e) {
			JCheckBox clicked = (JCheckBox) e.getSource();
			JCheckBox curr = null;
			
			if (clicked == groupBox){
				boolean selected = groupBox.isSelected();
				
				for (Enumeration enm = members.elements(); enm.hasMoreElements();){
					curr = (JCheckBox)enm.nextElement();
					curr.setSelected(selected && curr.isEnabled());
				}				
			}else {
				if (clicked.isSelected()){
					//check if all are selected --> if so, then check the group box
					boolean pass = true;
					
					for (Enumeration enm = members.elements(); enm.hasMoreElements();){
						if (!((JCheckBox)enm.nextElement()).isSelected()){
							pass = false;
							break;
						}
					}
					
					groupBox.setSelected(pass && groupBox.isEnabled());
				}else {
					groupBox.setSelected(false);
				}
			}			
		}
	}	
}
