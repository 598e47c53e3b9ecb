/*
 * Builds a Swing pane that lets the user choose which WebBlocker helper an HTTP or HTTPS proxy
 * action uses, and writes that choice back into the action. Localized strings are loaded once into
 * static fields. Each instance then reads license and version state from the property manager,
 * lays out its controls and sets their enabled state. setArg fills the combo from the manager's
 * proxy-helper list and selects the action's current filter helper name, and syncValuesFromUI
 * copies the selection back. The edit and new/clone buttons open WebBlockerPropDialog and, on OK,
 * reload the combo and select the helper the dialog returns.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Holds the edited action in paObj. The combo's entries are helper objects, headed by a synthetic
 * entry whose name is the none label; that entry stands for no helper.
 */
public class CategoryPropPaneWebBlocker extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneWebBlocker.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    /**
     * Stays null if loading the bundle throws, in which case every label keeps the default set by
     * resourceDefaults.
     */
    static ResourceBundle res = null;

    private static String webBlockerLbl;

    private static String newCloneWebBlocker;

    private static String editWebBlocker;

    private static String lblDesc;

    private static String lblDesc2;

    private static String noneLbl;
    
    private static String wbNotApplicableForServerProxyTxt;
    
    private static String licenseInfoLbl;
    
    private static String tmpltLicenseInfoLbl;
    
    private static String wbService;

    static {
        try {
            // Defaults are assigned before the bundle is loaded, so if loading or a lookup throws,
            // each label still holds its English text.
            resourceDefaults(); // set default values
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private static void resourceDefaults() {
        webBlockerLbl = "WebBlocker:";
        noneLbl = "[None]";
        newCloneWebBlocker = "New/Clone WebBlocker";
        editWebBlocker = "Edit WebBlocker";
        lblDesc = "<html>If you disable Content Inspection for this proxy action, the HTTPS proxy uses this WebBlocker configuration when it examines traffic for sites on the Bypass list and other SSL traffic.</html>";
        lblDesc2 = "<html>The HTTP proxy uses this WebBlocker configuration when it examines traffic for sites on the HTTP Proxy Exceptions list and other allowed traffic.</html>";
        wbNotApplicableForServerProxyTxt = "<html>WebBlocker is not supported for HTTP server proxy actions.</html>";
        // This field and tmpltLicenseInfoLbl are MessageFormat patterns whose {0} is filled with
        // wbService in jbInit.
        licenseInfoLbl = "No {0} license";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        wbService = "WebBlocker";
    }

    /**
     * Overwrites a default only when the bundle returns a non-null string for its key, so a
     * missing key keeps the default. A lookup that throws skips all later lookups, which keep
     * their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr = null;
            tmpStr = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");
            if (tmpStr != null) {
                webBlockerLbl = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "ui.strNone");
            if (tmpStr != null) {
                noneLbl = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.newCloneWebBlocker");
            if (tmpStr != null) {
                newCloneWebBlocker = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.editWebBlocker");
            if (tmpStr != null) {
                editWebBlocker = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc");
            if (tmpStr != null) {
                lblDesc = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc2");
            if (tmpStr != null) {
                lblDesc2 = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.wbNotApplicableForServerProxyTxt");
            if (tmpStr != null) {
                wbNotApplicableForServerProxyTxt = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (tmpStr != null) {
                licenseInfoLbl = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (tmpStr != null) {
                tmpltLicenseInfoLbl = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "ui.strWebBlocker");
            if (tmpStr != null) {
                wbService = tmpStr;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Captured at instance creation, after the static initializer has run, so it holds the
     * localized HTTPS text. setArg later replaces the label text to match the action type.
     */
    private final String DESCR1 = lblDesc;

    final IPropertyManager mgr;

    /**
     * Set in the constructor before jbInit, which reads it to decide whether to add the
     * server-proxy message.
     */
    private boolean showWbNotApplicableTxt = false;
    
    /**
     * True when the license manager reports a status of zero or more for the WebBlocker feature.
     * jbInit reads it to choose the license line, and guiComponentsState reads it to enable the
     * controls.
     */
    private boolean hasWBLicense = false;
    
    /**
     * The action being edited; syncValuesFromUI writes the chosen helper name into it.
     */
    private ProxyActionObj paObj;

    private JLabel lblTitle = new JLabel("");

    private JLabel lblDescr1 = new JLabel(DESCR1);

    private JLabel lblWbNotApplicableForServerProxy = new JLabel(wbNotApplicableForServerProxyTxt);
    
    private JComboBox cbxWebBlocker = new JComboBoxColorCoded();

    private JButton btnWebBlockerClone = new JButton();

    private JLabel lblWebBlocker = new JLabel(webBlockerLbl);

    private JButton btnWebBlockerEdit = new JButton();

    private JLabel lblLicenseInfo = new JLabel("");

    /**
     * The cast of arg and every later step run inside one try block. An arg that is not a
     * ProxyActionObj, or any other throw, is logged and leaves the pane without its layout. The
     * combo stays empty here; setArg fills it.
     */
    public CategoryPropPaneWebBlocker(IPropertyManager mgr, Object arg) {
        this.mgr = mgr;

        try {
        	showWbNotApplicableTxt = false;
        	paObj = (ProxyActionObj) arg;
        	// For server-type actions only: in template mode the message is shown when the
        	// template base version compares at or above that of Version.TemplateMode.v12_0.
        	// Outside template mode it is shown when ConfigUtils.isBelowVersion120 returns false.
        	if ("server".equals(paObj.getTypeAttribute())) {

        		// Requires the manager to be a VPMPropertyManager for server actions; any other
        		// manager throws ClassCastException, which the outer handler catches.
        		VPMPropertyManager vpmPropMgr = (VPMPropertyManager) mgr;
        		if (vpmPropMgr.isTemplateMode()) {
        			// get the version of the template mode and do the comparison
        			String pbBaseVer = vpmPropMgr.getTemplateMode().getBaseVersion();
        			String curBaseVer = Version.TemplateMode.v12_0.getBaseVersion();
        			if (CatalogReader.compareVersion(pbBaseVer, curBaseVer) >= 0) {
        				// show the message
        				showWbNotApplicableTxt = true;
        			}
        		} else {
        			if (!ConfigUtils.isBelowVersion120(mgr)) {
        				// show the message
        				showWbNotApplicableTxt = true;
        			}
        		}
        	}
            
            // A missing license manager, or a status query that throws, leaves hasWBLicense false,
            // which disables the controls outside template mode.
            ILicenseManager lm = mgr.getLicenseManager();
            if (lm == null) {
                logger.error("The license manager is not available");
            } else {
            	 try{
                     if (lm.getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER) >= 0 ){
                         this.hasWBLicense = true;
                     }
                 }catch(Throwable e){
                	e.printStackTrace();
                	logger.error(e.getMessage(), e);
                 }
            }
            
            // Order matters: jbInit reads hasWBLicense and showWbNotApplicableTxt set above, and
            // guiComponentsState needs the built components.
            jbInit();
            initialize();
			guiComponentsState();
        } catch (Throwable ex) {
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Runs the main constructor, then sets the title. It then calls setArg, which asserts that arg
     * is an HTTP or HTTPS action and loads the combo.
     */
    public CategoryPropPaneWebBlocker(IPropertyManager mgr, String title, Object arg){
        this(mgr,arg);
        
        setTitle(title);
        setArg(arg);
    }

    public void setUIViewOnly(boolean viewOnly) {
        this.cbxWebBlocker.setEnabled(viewOnly);
        this.btnWebBlockerClone.setEnabled(viewOnly);
        this.btnWebBlockerEdit.setEnabled(viewOnly);
    }

    /**
     * Accepts only a non-null HTTP or HTTPS proxy action; any other ProxyActionObj subtype returns
     * false.
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }

        //check the types
        if (arg instanceof ProxyActionObj
                && (arg instanceof HttpProxyActionObj || arg instanceof HttpsProxyActionObj)) {
            return true;
        }

        return false;
    }

    /**
     * Both branches rebuild the combo from webBlockerEntries and select the action's filter helper
     * name. They then set the description text for the action type: lblDesc for HTTPS, lblDesc2
     * for HTTP.
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));

		paObj = (ProxyActionObj) arg;
		
		if ( paObj instanceof HttpsProxyActionObj) {
			HttpsProxyActionObj httpsObj = (HttpsProxyActionObj) paObj;
			UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpsObj.getFilterHelperName());
			lblDescr1.setText(lblDesc);
		} else if ( paObj instanceof HttpProxyActionObj){
			HttpProxyActionObj httpObj = (HttpProxyActionObj) paObj;
			UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpObj.getFilterHelperName());
			lblDescr1.setText(lblDesc2);
		}
        // Recolors the combo and recomputes the button states for the newly selected entry.
        UIUtils.setComboBoxForeground(cbxWebBlocker);
        guiComponentsState();

    }

    public void setTitle(String title) {
        // A null title leaves the current title text unchanged.
        if (title == null) {
            return;
        }

        lblTitle.setText(title);

    }

    /**
     * Maps the selection to a helper name. A null selection, a null name or the none entry all
     * become an empty string. For example, picking "[None]" stores "" as the action's filter
     * helper name. Always returns true.
     */
    public boolean syncValuesFromUI() {

        ProxyHelperObj hlpObj = (ProxyHelperObj) cbxWebBlocker
                .getSelectedItem();
        String sel = "";

        if (hlpObj != null) {
            sel = hlpObj.getName();
        }
        if (sel == null || sel.equals(noneLbl)) {
            sel = "";
        }

		if (paObj instanceof HttpsProxyActionObj) {
			HttpsProxyActionObj httpsObj = (HttpsProxyActionObj) paObj;
			httpsObj.setFilterHelperName(sel);
		} else if ( paObj instanceof HttpProxyActionObj){
			HttpProxyActionObj httpObj = (HttpProxyActionObj) paObj;
			httpObj.setFilterHelperName(sel);
		}

        return true;
    }

    public void setDescription(String desc) {

    }

    /**
     * Reacts only to SELECTED events, so the deselect event for the previous item is ignored. Edit
     * is disabled when there is no selection or when the selection's trimmed string form equals
     * the none label, and enabled otherwise.
     */
    void cbxWebBlocker_itemStateChanged(ItemEvent e) {

        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
    	        final JComboBox cb = ((JComboBox) e.getSource());
    	        if ( cb.getSelectedItem() != null ){
    	            String item = cb.getSelectedItem().toString().trim();
    	            if ( item.length() > 0 && item.equals(noneLbl) ){
    	                this.btnWebBlockerEdit.setEnabled(false);
    	            } else {
    	                this.btnWebBlockerEdit.setEnabled(true);
    	            }
    	        } else {
    	            this.btnWebBlockerEdit.setEnabled(false);
    	        }
    	        UIUtils.setComboBoxForeground((JComboBox) e.getSource());
            }
        } catch (Throwable ex) {
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

    }

    /**
     * Opens the helper dialog on the selected entry, owned by the top-level Dialog or else cast to
     * Frame. Any throw, including a failed cast, is logged and shown in an error dialog.
     */
    void btnWebBlockerEdit_actionPerformed(ActionEvent e) {
        try{
	        WebBlockerPHelperObj pObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
	        if ( pObj == null ){
	            return;
	        }
	        CommonPropDialog dlg = null;
	        boolean enableObjName = true;
	        Container parentWin = this.getTopLevelAncestor();
	        if ( parentWin instanceof Dialog ){
	            dlg = new WebBlockerPropDialog((Dialog) parentWin,mgr,null, false, false, pObj, enableObjName);
	        }else {
	            dlg = new WebBlockerPropDialog((Frame) parentWin, mgr,null,false,false, pObj, enableObjName);
	        }
	        if ( dlg != null ){
	        	// A template object on a managed device opens read-only.
	        	if (pObj.isTemplateObj() && mgr.isManagedDevice()) {
	        		dlg.setViewOnly(true);
	        	}
	            dlg.snapToCenter(parentWin);
	            dlg.setVisible(true);
	            // On OK the list is rebuilt from the manager, so a renamed or changed helper
	            // appears, and the helper the dialog returns is selected. A null returned object
	            // selects the empty name.
	            if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
	                String sel = "";
	                pObj = (WebBlockerPHelperObj) dlg.getUserObject();
	                if ( pObj != null )
	                    sel = pObj.getName();
	                
	                UIUtils.setComboBoxEntries(this.cbxWebBlocker, webBlockerEntries(), sel);
	                guiComponentsState();
	            }
	        }
        }catch(Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * With no selection or the none entry selected, the button creates a new helper. Otherwise it
     * clones the selected one.
     */
    void btnWebBlockerClone_actionPerformed(ActionEvent e) {
        try{
	        WebBlockerPHelperObj pObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
	        if ( pObj == null || pObj.getName().equals(noneLbl)){
	            addNewWebBlocker();
	        }else {
	            cloneWebBlocker(pObj);
	        }
        }catch(Throwable t){
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }
    
    /**
     * Opens an empty helper dialog. On OK it reloads the combo from the manager and selects the
     * new helper by name.
     */
    private void addNewWebBlocker(){
        CommonPropDialog dlg = null;
        Container parentWin = this.getTopLevelAncestor();
        if ( parentWin instanceof Dialog ){
            dlg = new WebBlockerPropDialog((Dialog) parentWin,mgr,null, true);
        } else {
            dlg = new WebBlockerPropDialog((Frame) parentWin, mgr,null,true);
        }
        
        if ( dlg != null ){
            dlg.snapToCenter(parentWin);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
                String sel = "";
                WebBlockerPHelperObj pObj = (WebBlockerPHelperObj) dlg.getUserObject();
                if ( pObj != null )
                    sel = pObj.getName();
                
                UIUtils.setComboBoxEntries(this.cbxWebBlocker, webBlockerEntries(), sel);
                guiComponentsState();
            }
        }
    }
    
    /**
     * Same flow as addNewWebBlocker, except the dialog is seeded with srcHelper as the helper to
     * copy.
     */
    private void cloneWebBlocker(WebBlockerPHelperObj srcHelper){
        CommonPropDialog dlg = null;
        Container parentWin = this.getTopLevelAncestor();
        if ( parentWin instanceof Dialog ){
            dlg = new WebBlockerPropDialog((Dialog) parentWin,mgr,null, true, true, srcHelper, true);
        } else {
            dlg = new WebBlockerPropDialog((Frame) parentWin, mgr,null,true, true, srcHelper, true);
        }
        
        if ( dlg != null ){
            dlg.snapToCenter(parentWin);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
                String sel = "";
                WebBlockerPHelperObj pObj = (WebBlockerPHelperObj) dlg.getUserObject();
                if ( pObj != null )
                    sel = pObj.getName();
                
                UIUtils.setComboBoxEntries(this.cbxWebBlocker, webBlockerEntries(), sel);
                guiComponentsState();
            }
        }        
    }

    /**
     * Builds the combo list: the synthetic none entry first, then each WebBlockerPHelperObj from
     * the manager's "proxy-helper" list except one named exactly "WebBlocker". For example,
     * helpers [WebBlocker, WB-A, a non-WebBlocker helper] yield [none, WB-A]. The exclusion
     * compares with the literal name, not the localized wbService.
     */
    private WebBlockerPHelperObj[] webBlockerEntries() {

        ArrayList aList = new ArrayList();

        aList.add(new WebBlockerPHelperObj(noneLbl, "",true));

        ProxyHelperObj hlpObjs[] = (ProxyHelperObj[]) mgr
                .getPropList("proxy-helper");
        for ( int i = 0; i < hlpObjs.length; i++ ){
            if ( hlpObjs[i] instanceof WebBlockerPHelperObj 
                    && !hlpObjs[i].getName().equals("WebBlocker") ){
                aList.add(hlpObjs[i]);
            }                
        }
        
        return (WebBlockerPHelperObj[]) aList.toArray(new WebBlockerPHelperObj[0]);
    }

    /**
     * Builds the layout. A north header holds the bold title and the red license line. A center
     * pane holds the optional server-proxy message, the row with label, combo and two buttons, and
     * the grey description. Listeners are attached last, once the components are placed.
     */
    private void jbInit() throws Exception {

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");

        btnWebBlockerEdit.setIcon(editIcon);
        btnWebBlockerClone.setIcon(newIcon);

        btnWebBlockerEdit.setToolTipText(editWebBlocker);
        btnWebBlockerClone.setToolTipText(newCloneWebBlocker);

        //set some constraint on td buttons
        Insets ins = new Insets(0, 0, 0, 0);
        btnWebBlockerEdit.setMargin(ins);
        // Both buttons are fixed at 21 by 21 pixels with zero margin, so the icon fills each one.
        btnWebBlockerEdit.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerEdit.setMaximumSize(new Dimension(21, 21));

        btnWebBlockerClone.setMargin(ins);
        btnWebBlockerClone.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerClone.setMaximumSize(new Dimension(21, 21));

        //		 Set license info label
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);

        final int gap = 2;
        setLayout(new BorderLayout(0,gap));
        
        //		header laid out as a vertical flow
        VerticalFlowLayout vlay = new VerticalFlowLayout();
        vlay.setHgap(0);
        vlay.setVgap(5);
        JPanel hdrPane = new JPanel(vlay);
        add(hdrPane,BorderLayout.NORTH);

//        modify the title layout
        hdrPane.add(lblTitle);
        hdrPane.add(lblLicenseInfo);

        // Template mode always shows the template license message. Otherwise the red line shows
        // only when there is no license. For example, the default pattern "No {0} license" with
        // wbService "WebBlocker" gives "No WebBlocker license".
        if (mgr.isTemplateMode()) {
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new String[] {wbService}));
            lblLicenseInfo.setVisible(true);
        } else {
           if ( this.hasWBLicense ){
                lblLicenseInfo.setText("");//hidden
                lblLicenseInfo.setVisible(false);
            } else {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new String[] {wbService}));
                lblLicenseInfo.setVisible(true);
            }
        }
        
        JPanel ctrPane = new JPanel(new BorderLayout(0,3));
        ctrPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 15, 0, 0));
        add(ctrPane);
        
        // Shown only for server actions at the version threshold checked in the constructor,
        // placed above the selection row.
        if ( showWbNotApplicableTxt ){
        	JPanel wbMsgPane = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
			ctrPane.add(wbMsgPane, BorderLayout.NORTH);
			wbMsgPane.add(lblWbNotApplicableForServerProxy);
			lblWbNotApplicableForServerProxy.setForeground(Color.blue);
        }
		
        JPanel wbPane = new JPanel();
		ctrPane.add(wbPane, BorderLayout.CENTER);
		VerticalFlowLayout vlayWbPane = new VerticalFlowLayout();
		vlayWbPane.setHgap(0);
		vlayWbPane.setVgap(0);
		wbPane.setBorder(new EmptyBorder(2, 0, 0, 0));
		wbPane.setLayout(vlayWbPane);

		JPanel wbOptPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		wbPane.add(wbOptPane);
		wbPane.add(Box.createVerticalStrut(8));
		
		wbPane.add(lblDescr1);
		wbOptPane.add(lblWebBlocker);
		wbOptPane.add(Box.createHorizontalStrut(11));
		wbOptPane.add(cbxWebBlocker);
		wbOptPane.add(Box.createHorizontalStrut(11));
		wbOptPane.add(btnWebBlockerEdit);
		wbOptPane.add(Box.createHorizontalStrut(3));
		wbOptPane.add(btnWebBlockerClone);

		// Only the width is forced to 220; the height keeps the combo's own preferred value.
		Dimension dDim = cbxWebBlocker.getPreferredSize();
		cbxWebBlocker.setPreferredSize(new Dimension(220, dDim.height));
		
        cbxWebBlocker.addItemListener(new CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter(this));
        btnWebBlockerClone.addActionListener(new CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter(this));
        btnWebBlockerEdit.addActionListener(new CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter(this));

    }

    /**
     * Runs after jbInit. Derives a bold font from the title's current font at the same size and
     * name.
     */
    private void initialize() {
        
        Font fnt = lblTitle.getFont();
        lblTitle.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));
        lblDescr1.setForeground(Color.GRAY);
        
    }
    
    /**
     * Outside template mode, with no license, the combo and both buttons are disabled. Otherwise
     * only the edit button changes: it is off when nothing or the none entry is selected. This
     * branch never re-enables the combo or the clone button.
     */
    protected void guiComponentsState() {
    	// enabled if templateMode
    	if (!mgr.isTemplateMode() && !this.hasWBLicense){
            this.cbxWebBlocker.setEnabled(false);
            this.btnWebBlockerClone.setEnabled(false);
            this.btnWebBlockerEdit.setEnabled(false);
        } else {
            
            if ( this.cbxWebBlocker.getSelectedItem() == null ){
                this.btnWebBlockerEdit.setEnabled(false);
            } else {
	            String item = this.cbxWebBlocker.getSelectedItem().toString().trim();
	            if ( item.length() > 0 && item.equals(noneLbl) ){
	                this.btnWebBlockerEdit.setEnabled(false);
	            } else {
	                this.btnWebBlockerEdit.setEnabled(true);
	            }
	        }
        }
    }
}

/**
 * Forwards clicks on the new/clone button to the pane's package-private handler.
 */
class CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter implements
        java.awt.event.ActionListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter(
            CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnWebBlockerClone_actionPerformed(e);
    }
}

/**
 * Forwards clicks on the edit button to the pane's package-private handler.
 */
class CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter implements
        java.awt.event.ActionListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter(
            CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btnWebBlockerEdit_actionPerformed(e);
    }
}

/**
 * Forwards combo selection events to the pane, which updates the edit button and the combo color.
 */
class CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter implements
        java.awt.event.ItemListener {
    CategoryPropPaneWebBlocker adaptee;

    CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter(
            CategoryPropPaneWebBlocker adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.cbxWebBlocker_itemStateChanged(e);
    }
}
