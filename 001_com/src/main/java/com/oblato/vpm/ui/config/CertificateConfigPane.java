/*
 * Shows the trusted CA certificate auto-update setting as a single checkbox and saves it back to
 * the system-parameters record. Class loading first sets English defaults for all text, then
 * replaces each one that the resource bundle supplies. The constructor clones the record from the
 * property manager, builds the layout and sets the checkbox from the clone's flag. When OK is
 * pressed, ok() copies the checkbox state into the clone and hands it to the property manager with
 * putProp. If putProp reports an error, an error dialog is shown.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * The pane for automatically installing the latest versions of the trusted CA certificates on selected devices 
 */
public class CertificateConfigPane extends AbstractPropPane{
    // Log4j
    static Logger logger = Logger.getLogger(CertificateConfigPane.class);
    // the rsource
    final static String resourceFile="com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults must be set before the bundle lookup, so a missing bundle or key still leaves
        // readable English text.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    // end -- setup resources
    private static String failToUpdateDBMsg;
    private static String errorTitle;
    private static String trustedCATitle;
    private static String trustedCADesc;
    private static String trustedCACkb;   
    /**
     * Sets the fallback text used when a resource key is absent or the bundle fails to load.
     */
    private static void resourceDefaults(){
        failToUpdateDBMsg = "Fail to update database";
        errorTitle ="Error";
        trustedCATitle = "Trusted CA Certificates";
        trustedCADesc = "You can enable your device to automatically install the latest versions " +
        		"of the trusted CA certificates.";
        trustedCACkb = "Enable automatic update of trusted CA certificates (Fireware XTM OS v11.10 and higher)";
    }
    /**
     * Each key is applied only when getResStr returns non-null, so an absent key keeps its default
     * from resourceDefaults.
     */
    private static void initLocalization(){
        try{
            String str = null;
            
            str = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if(str!=null) failToUpdateDBMsg = str;
            
            str = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if(str!=null) errorTitle = str;
            
            str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCATitle");
            if(str!=null) trustedCATitle = str;
            
            str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCADesc");
            if(str!=null) trustedCADesc = str;
            
            str = LocalizeUtils.getResStr(res, "CertificateConfigPane.ui.trustedCACkb");
            if(str!=null) trustedCACkb = str;
           
        }catch(java.lang.Throwable e){
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    // end -- initialize localization
    
    
    // UI
    CTextArea taTrustedCA = new CTextArea(trustedCADesc, this);
    /**
     * These initializers read the static strings, which class initialization has already filled,
     * so the widgets get localized text.
     */
    JCheckBox ckbTrustedCA = new JCheckBox(trustedCACkb);
    // end --- UI
    
    
    
    
    // the property manager
    private IPropertyManager propManager = null;
    
    // the clone system object
    private SystemParamsObj cloneObj;
    
    // Constructor
    public CertificateConfigPane(IPropertyManager pm){
        super();
        // Exceptions from any step are logged and not rethrown, so the caller still gets a pane,
        // possibly with the later steps never run.
        try{
            propManager = pm;
            // initData must run before populateValues, because populateValues reads cloneObj.
            initData();
            jbInit();
            initialize();
            populateValues();
            
            // Keeps the preferred width at least 513 pixels: a preferred width of 400 becomes 513,
            // while 600 stays 600; the height is unchanged.
            Dimension d = getPreferredSize();
            final int width = (d.width < 513) ? 513 : d.width;
            setPreferredSize(new Dimension(width, d.height));
        }catch(Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);            
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
     */
    public void setGUIEnabled(boolean b) {
        // Only the checkbox is switched; the description text area stays as it is.
        ckbTrustedCA.setEnabled(b);
    }
    
    /**
     * initialize properties
     */
    private void initData(){
        // Fetches the "system-parameters" record; the Assert requires it to be non-null before
        // clone() is called on it.
        SystemParamsObj rec = (SystemParamsObj) propManager.getProp("system-parameters", "");
        Assert.isTrue(rec != null);
        // Edits go to this clone, and they reach the property manager only through putProp in
        // ok().
        cloneObj = (SystemParamsObj) ((SystemParamsObj) rec).clone();
    }
    
    /** ui jbinit*/
    private void jbInit()throws Exception{
        // Inner titled panel: the description goes in row 0 and the checkbox in row 1, both
        // stretching across the width.
        JPanel tmpPanel = new JPanel();
        tmpPanel.setLayout(new GridBagLayout());
        tmpPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trustedCATitle), 
                BorderFactory.createEmptyBorder(0,6,5,5)));
        tmpPanel.add(taTrustedCA, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,5), 0, 0));
        tmpPanel.add(ckbTrustedCA, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,5), 0, 0));
        // Glue with weighty 1.0 in row 2 takes up any spare height, which keeps the two rows at
        // the top.
        tmpPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, 
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0, 0));
        
        // The outer panel holds only the titled panel, with a 4-pixel bottom inset.
        setLayout(new GridBagLayout());
        setBorder(new javax.swing.border.EmptyBorder(10,5,10,5));
        add(tmpPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 4, 0), 0, 0));
    }
    
    /** ui initialize*/
    private void initialize(){
        
    }
    
    // return the dialog to the original values
    private void populateValues(){
        // trusted CA auto update
        Boolean tca = cloneObj.getCaAutoUpdateEnabled();
        // A null flag, meaning the value is not set, shows the box unchecked; otherwise the
        // Boolean is unboxed into the checkbox.
        if(tca==null){
            ckbTrustedCA.setSelected(false);
        }else{
            ckbTrustedCA.setSelected(cloneObj.getCaAutoUpdateEnabled());
        }
    }
    
    // return true if validation success, otherwise false
    private boolean validateValues(){
        // nothing to validate!
        return true;
    }
    
    // copy the user data back to clone record
    private void syncValues(){
        // Writes a Boolean that is never null, so after OK the flag is always explicitly true or
        // false.
        cloneObj.setCaAutoUpdateEnabled(ckbTrustedCA.isSelected());
    }
    
    /**
     *  called from dialog if the OK button got clicked
     * @return - 0 on success, 1 on error
     */
    public int ok(){
        try{
            // validateValues always returns true, so in practice the else branch never returns 1.
            if(validateValues()){
                syncValues();
            }else{
                // return if invalid inputs
                return 1;
            }
        }catch(Throwable e){
        	e.printStackTrace();
            logger.error(e.getMessage(), e);

            // return if exception
            return 1;
        }
        // Any non-zero result from putProp counts as failure: the user sees the localized error
        // and ok() returns 1.
        if(propManager.putProp(cloneObj)!=0){
            UtilDialog.error(getTopLevelAncestor(), failToUpdateDBMsg, errorTitle);
            return 1;
        }
        return 0;
    }   
}
