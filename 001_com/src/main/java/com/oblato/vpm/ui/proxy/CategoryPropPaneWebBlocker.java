/*
 * Swing panel that lets the user pick which WebBlocker helper an HTTP or HTTPS proxy action uses,
 * with buttons to edit the chosen helper or to create or clone one. setArg loads the helper list
 * from the property manager into a combo box and selects the action's current helper.
 * syncValuesFromUI writes the chosen name back, storing an empty string for the placeholder entry.
 * The edit and new/clone buttons open a WebBlockerPropDialog; when it returns code 0, the list is
 * reloaded from the property manager and the returned helper is selected. Label texts are static:
 * English defaults are set first, then replaced by resource bundle strings once per class load.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ProxyHelperObj;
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
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneWebBlocker extends JPanel implements ICategoryPropPane { 
    static Logger logger = Logger.getLogger(CategoryPropPaneWebBlocker.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * This initializer is declared above the static block, so it runs first and the block's
     * assignment is not undone.
     */
    static ResourceBundle res = null;

    static {
        try {
            // Defaults come first so every label has text even if loading the bundle throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * These fields have no initializers on purpose. An initializer here would run after the static
     * block above and overwrite the localized values.
     */
    private static String webBlockerLbl, newCloneWebBlocker, editWebBlocker, lblDesc, lblDesc2;
    private static String noneLbl;
    private static void resourceDefaults() {
    	webBlockerLbl = "WebBlocker:";
    	noneLbl = "[None]";
    	newCloneWebBlocker = "New/Clone WebBlocker";
    	editWebBlocker = "Edit WebBlocker";
    	lblDesc = "<html>If you disable Content Inspection for this proxy action, the HTTPS proxy uses this " +
    			"WebBlocker configuration when it examines traffic for sites on the Bypass list and other " +
    			"SSL traffic.</html>";
    	lblDesc2 = "<html>The HTTP proxy uses this WebBlocker configuration when it examines " +
    			"traffic for sites on the HTTP Proxy Exceptions list and other allowed traffic.</html>";
    }
    
    /**
     * Each bundle lookup replaces its default only when it returns non-null, so a missing key
     * keeps the English text.
     */
    private static void initLocalization() {
        try {
        	String tmp = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");
        	if(tmp != null){
        		webBlockerLbl = tmp;
            }
        	tmp = LocalizeUtils.getResStr(res, "ui.strNone");
        	if(tmp != null){
        		noneLbl = tmp;
            }
        	tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.newCloneWebBlocker");
        	if(tmp != null){
        		newCloneWebBlocker = tmp;
            }
        	tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.editWebBlocker");
        	if(tmp != null){
        		editWebBlocker = tmp;
            }
        	tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc");
        	if(tmp != null){
        		lblDesc = tmp;
            }
        	tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc2");
        	if(tmp != null){
        		lblDesc2 = tmp;
            }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Supplies the helper list and the managed-device flag, and is passed on to every dialog this
     * panel opens.
     */
    final IPropertyManager propManager;
    /**
     * The action being edited; setArg sets it, and syncValuesFromUI writes into it.
     */
    private ProxyActionObj proxyActionObj;
    
    /**
     * Read once per instance, after static initialization, so it holds the localized HTTPS
     * description.
     */
    private final String DESCR1 = lblDesc;

    private JLabel lblTitle = new JLabel("");
    private JLabel lblDescr1 = new JLabel(DESCR1);
    /**
     * Holds the placeholder followed by WebBlocker helper objects, as built by webBlockerEntries.
     */
    private JComboBox cbxWebBlocker = new JComboBoxColorCoded();
    private JButton btnWebBlockerClone = new JButton();
    private JLabel lblWebBlocker = new JLabel(webBlockerLbl);
    private JButton btnWebBlockerEdit = new JButton();

    /**
     * Errors while building the UI are logged rather than thrown, which leaves the panel partly
     * built.
     */
    public CategoryPropPaneWebBlocker(IPropertyManager propManager) {
        this.propManager = propManager;

        try {
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Title and argument are applied after the full default construction, and the argument must
     * pass validateArg.
     */
    public CategoryPropPaneWebBlocker(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        
        setTitle(title);
        setArg(arg);
    }
  
    /**
     * Passing false disables the combo box and both buttons together.
     */
    public void setUIViewOnly(boolean enabled) {
    	cbxWebBlocker.setEnabled(enabled);
    	btnWebBlockerClone.setEnabled(enabled);
    	btnWebBlockerEdit.setEnabled(enabled);
    }
    
    //==========================================================================
    // ICategoryPropPane interface methods
    //==========================================================================
    public boolean validateArg(Object arg) {
        // Verify argument
        if (arg == null)
            return false;
        // Only HTTP and HTTPS actions are accepted; other ProxyActionObj types and non-proxy
        // objects are rejected.
        if (arg instanceof ProxyActionObj) {
            if ((arg instanceof HttpProxyActionObj) || (arg instanceof HttpsProxyActionObj))
                return true;
            else
                return false;
        }
        else {
            return false;
        }
    }
    
    /**
     * Asserts that the argument is accepted and keeps it so syncValuesFromUI can write into it
     * later.
     */
    public void setArg(Object arg) {
        // Initialize state and data members for new argument
        
        // Initialize data members
        Assert.isTrue(validateArg(arg));
        proxyActionObj = (ProxyActionObj) arg;

        // Initialize UI
        if (proxyActionObj instanceof HttpsProxyActionObj) {
            // HTTPS is tested before HTTP. The two branches differ only in which description text
            // is shown.
            HttpsProxyActionObj httpsProxy = (HttpsProxyActionObj) proxyActionObj;
            UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpsProxy.getFilterHelperName());
            lblDescr1.setText(lblDesc);
        }
        else if (proxyActionObj instanceof HttpProxyActionObj) {
            HttpProxyActionObj httpProxy = (HttpProxyActionObj) proxyActionObj;
            UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpProxy.getFilterHelperName());
            lblDescr1.setText(lblDesc2);
        }
        // Colour is reapplied after repopulation because the list and selection have just changed.
        UIUtils.setComboBoxForeground(cbxWebBlocker);

        // Set state of components
        guiComponentsState();
    }

    /**
     * Does nothing, because setArg picks the description text from the proxy type.
     */
    public void setDescription(String str) {
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        else {
            lblTitle.setText(title);
        }
    }

    /**
     * Maps the selection to a helper name. Nothing selected, a null name, or the placeholder all
     * become an empty string; for example, choosing the entry named noneLbl stores "". It reports
     * success in every case.
     */
    public boolean syncValuesFromUI() {
        ProxyHelperObj obj = (ProxyHelperObj) cbxWebBlocker.getSelectedItem();
        String filter_helper_name = "";
        if (obj != null) {
            filter_helper_name = obj.getName();
        }
        if (filter_helper_name == null || filter_helper_name.equals(noneLbl)) {
            filter_helper_name = "";
        }
        
        if (proxyActionObj instanceof HttpsProxyActionObj) {
            ((HttpsProxyActionObj) proxyActionObj).setFilterHelperName(filter_helper_name);
        }
        else if (proxyActionObj instanceof HttpProxyActionObj) {
            ((HttpProxyActionObj) proxyActionObj).setFilterHelperName(filter_helper_name);
        }
        return true;
    }

    // Event handlers
    void cbxWebBlocker_itemStateChanged(ItemEvent e) {
        try {
            // Deselection events are ignored, so the button state is only recomputed for the newly
            // chosen item.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox cbo = (JComboBox) e.getSource();
                if (cbo.getSelectedItem() == null) {
                    btnWebBlockerEdit.setEnabled(false);
                }
                else {
                    // The check compares the trimmed display text of the item with noneLbl, so
                    // editing is disabled for the placeholder row.
                    String cbo_name = cbo.getSelectedItem().toString().trim();
                    if (cbo_name.length() > 0 && cbo_name.equals(noneLbl)) {
                        btnWebBlockerEdit.setEnabled(false);
                    }
                    else {
                        btnWebBlockerEdit.setEnabled(true);
                    }
                }
                UIUtils.setComboBoxForeground(cbo);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    
    /**
     * Opens the selected helper in an edit dialog owned by the enclosing Dialog or Frame. A
     * template object on a managed device is shown view-only. On return code 0 the list is rebuilt
     * and the returned helper is selected by name. Errors are logged and shown to the user.
     */
    void btnWebBlockerEdit_actionPerformed(ActionEvent e) {
        try {
            // The cast holds because webBlockerEntries fills the combo box with
            // WebBlockerPHelperObj items only.
            WebBlockerPHelperObj object = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            if (object == null) {
                return;
            }

            CommonPropDialog dlg = null;
            boolean edit = true;
            Container rootContainer = getTopLevelAncestor();
            // The dialog needs a typed owner, and any ancestor that is not a Dialog is cast to
            // Frame.
            if (rootContainer instanceof Dialog) {
                dlg = new WebBlockerPropDialog((Dialog) rootContainer, propManager, null,
                        false, false, object, edit);
            }
            else {
                dlg = new WebBlockerPropDialog((Frame) rootContainer, propManager, null,
                        false, false, object, edit);
            }
            if (dlg != null) {
                // If this is the template object, disable the UI
                if (object.isTemplateObj() && propManager.isManagedDevice()) {
                    dlg.setViewOnly(true);
                }

                dlg.snapToCenter(rootContainer);
                dlg.setVisible(true);
                if (dlg.getReturnCode() == 0) {
                    String helper_name = "";
                    WebBlockerPHelperObj helper = (WebBlockerPHelperObj) dlg.getUserObject();
                    if (helper != null) {
                        helper_name = helper.getName();
                    }

                    // Update combo box
                    UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), helper_name);
                    guiComponentsState();
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }
    
    /**
     * With nothing selected or the placeholder selected, a new helper is created; any other
     * selection is cloned.
     */
    void btnWebBlockerClone_actionPerformed(ActionEvent e) {
        try {
            WebBlockerPHelperObj object = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            if (object == null || (object != null && object.getName().equals(noneLbl))) {
                addNewWebBlocker();
            }
            else {
                cloneWebBlocker(object);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }
    
    /**
     * Shows a dialog for a new helper. On return code 0 it reloads the list and selects the
     * returned helper, or selects by an empty name when the dialog returned no object.
     */
    private void addNewWebBlocker() {
        Container rootContainer = getTopLevelAncestor();
        WebBlockerPropDialog dlg = null;
        if (rootContainer instanceof Dialog) {
            dlg = new WebBlockerPropDialog((Dialog) rootContainer, propManager, null, true);
        }
        else {
            dlg = new WebBlockerPropDialog((Frame) rootContainer, propManager, null, true);
        }
        if (dlg != null) {
            dlg.snapToCenter(rootContainer);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                String helper_name = "";
                WebBlockerPHelperObj helper = (WebBlockerPHelperObj) dlg.getUserObject();
                if (helper != null) {
                    helper_name = helper.getName();
                }

                // Update combo box
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), helper_name);
                guiComponentsState();
            }
        }
    }
    
    /**
     * Works like addNewWebBlocker but passes the selected helper to the dialog as its source.
     */
    private void cloneWebBlocker(WebBlockerPHelperObj object) {
        Container rootContainer = getTopLevelAncestor();
        WebBlockerPropDialog dlg = null;
        if (rootContainer instanceof Dialog) {
            dlg = new WebBlockerPropDialog((Dialog) rootContainer, propManager, null, true, true, object, true);
        }
        else {
            dlg = new WebBlockerPropDialog((Frame) rootContainer, propManager, null, true, true, object, true);
        }
        if (dlg != null) {
            dlg.snapToCenter(rootContainer);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                String helper_name = "";
                WebBlockerPHelperObj helper = (WebBlockerPHelperObj) dlg.getUserObject();
                if (helper != null) {
                    helper_name = helper.getName();
                }

                // Update combo box
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), helper_name);
                guiComponentsState();
            }
        }
    }
    
    // Helper methods
    private WebBlockerPHelperObj[] webBlockerEntries() {
        ArrayList list = new ArrayList();
        // The placeholder's name equals noneLbl, which is what syncValuesFromUI and the enable
        // checks compare against.
        list.add(new WebBlockerPHelperObj(noneLbl, "", true));
        ProxyHelperObj[] ary = (ProxyHelperObj[]) propManager.getPropList("proxy-helper");
        for (int i = 0; i < ary.length; i++) {
            if (ary[i] instanceof WebBlockerPHelperObj && !ary[i].getName().equals("WebBlocker")) {
                list.add(ary[i]);
            }
        }
        return (WebBlockerPHelperObj[]) list.toArray(new WebBlockerPHelperObj[0]);
    }
    
    // Component initialization
    private void jbInit() throws Exception {
        // Image icons
        Icon icon;
        {
            // Icon-only buttons, with their meaning given by the tooltips below.
            icon = VpmUIManager.getIcon("button.edit.icon");
            btnWebBlockerEdit.setIcon(icon);
            icon = VpmUIManager.getIcon("button.new.icon");
            btnWebBlockerClone.setIcon(icon);
        }

        // Tool tips
        btnWebBlockerEdit.setToolTipText(editWebBlocker);
        btnWebBlockerClone.setToolTipText(newCloneWebBlocker);

        // Zero margin and a fixed 21 by 21 size keep the icon buttons square and small.
        btnWebBlockerEdit.setMargin(new Insets(0, 0, 0, 0));
        btnWebBlockerEdit.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerEdit.setMaximumSize(new Dimension(21, 21));

        btnWebBlockerClone.setMargin(new Insets(0, 0, 0, 0));
        btnWebBlockerClone.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerClone.setMaximumSize(new Dimension(21, 21));

        // Layout
        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);

        // The title sits at the top. Below it, the content is indented 10 pixels from the top and
        // 15 from the left.
        JPanel p1 = new JPanel(new BorderLayout(0, 3));
        p1.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
        this.add(p1);
  
        JPanel p2 = new JPanel(); // instead of VBox
        p1.add(p2, BorderLayout.CENTER);
        VerticalFlowLayout lm1 = new VerticalFlowLayout();
        lm1.setHgap(0);
        lm1.setVgap(0);
        p2.setBorder(new EmptyBorder(2, 0, 0, 0));
        p2.setLayout(lm1);

        // The first row holds the label, combo box, edit button and clone button. An 8 pixel gap
        // and then the grey description sit below it.
        JPanel pa1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        p2.add(pa1);
        p2.add(Box.createVerticalStrut(8));
        p2.add(lblDescr1);

        pa1.add(lblWebBlocker);
        pa1.add(Box.createHorizontalStrut(11));
        pa1.add(cbxWebBlocker);
        pa1.add(Box.createHorizontalStrut(11));
        pa1.add(btnWebBlockerEdit);
        pa1.add(Box.createHorizontalStrut(3));
        pa1.add(btnWebBlockerClone);
        
        // Update UI for combobox
        Dimension d = cbxWebBlocker.getPreferredSize();
        // Fixes the width at 220 and keeps the look-and-feel's default height.
        cbxWebBlocker.setPreferredSize(new Dimension(220, d.height));
  
        // Init listeners
        cbxWebBlocker.addItemListener(new CategoryPropPaneWebBlocker_cbxWebBlocker_itemAdapter(this));
        btnWebBlockerClone.addActionListener(new CategoryPropPaneWebBlocker_btnWebBlockerClone_actionAdapter(this));
        btnWebBlockerEdit.addActionListener(new CategoryPropPaneWebBlocker_btnWebBlockerEdit_actionAdapter(this));
    }

    // Initialize component values
    private void initialize() {
        // Keeps the label's font face and size and only makes it bold.
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        lblDescr1.setForeground(Color.GRAY);
    }

    /**
     * Applies the same rule as the item listener, and is called explicitly after each repopulation
     * so the edit button matches the current selection.
     */
    protected void guiComponentsState() {
        if (cbxWebBlocker.getSelectedItem() == null) {
            btnWebBlockerEdit.setEnabled(false);
        }
        else {
            String cbo_name = cbxWebBlocker.getSelectedItem().toString().trim();
            if (cbo_name.length() > 0 && cbo_name.equals(noneLbl)) {
                btnWebBlockerEdit.setEnabled(false);
            }
            else {
                btnWebBlockerEdit.setEnabled(true);
            }
        }
    }

}
