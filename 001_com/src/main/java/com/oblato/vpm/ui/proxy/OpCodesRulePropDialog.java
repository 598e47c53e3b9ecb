/*
 * Shows an OpCodesRule for editing in a dialog, in new, clone or edit mode, and the mode chooses
 * the title. Each constructor checks its arguments, sets the title, builds an OpCodesRulePropPane
 * over the rule and the cache list, and hands that pane and a button panel to
 * CommonPropDialog.initialize. The title words come from static fields. A static block fills them
 * with English defaults and then overrides them from the resource bundle, so they are set before
 * any dialog is built.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog to display Rule properties.
 */
public class OpCodesRulePropDialog extends CommonPropDialog
{
	//-- static --//
    static Logger logger = Logger.getLogger(OpCodesRulePropDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    //-- resources --//
    private static String title;
    private static String editDialogTitle;
    private static String cloneDialogTitle;
    private static String newDialogTitle;
    
    //-- others --//
    private String TITLE = title;
    
    private OpCodesRulePropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    public OpCodesRulePropDialog(   Frame parent, ArrayList cacheList, boolean isNew, boolean isClone,
                                    OpCodesRule opCodesRule, boolean editAllowed, boolean modal )
    {
        super(parent, "", modal);
        
        Assert.isTrue(cacheList != null);
        Assert.isTrue(opCodesRule != null);

        // isClone only counts in new mode. An edit (isNew false) always gets the edit title, for
        // example "Edit Rule" with the defaults, even when isClone is true.
        if (!isNew)
            setTitle(editDialogTitle + " " + TITLE);
        else
            if (isClone)
                setTitle(cloneDialogTitle + " " + TITLE);
            else
                setTitle(newDialogTitle + " " + TITLE);

        panelMain = new OpCodesRulePropPane(cacheList, opCodesRule, isNew, editAllowed);
        
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(true);
    }

    /**
     * Same steps as the Frame constructor, for a dialog owned by another dialog.
     */
    public OpCodesRulePropDialog(   Dialog parent, ArrayList cacheList, boolean isNew, boolean isClone,
                                    OpCodesRule opCodesRule, boolean editAllowed, boolean modal )
    {
        super(parent, "", modal);
        
        Assert.isTrue(cacheList != null);
        Assert.isTrue(opCodesRule != null);

        if (!isNew)
            setTitle(editDialogTitle + " " + TITLE);
        else
        if (isClone)
            setTitle(cloneDialogTitle + " " + TITLE);
        else
            setTitle(newDialogTitle + " " + TITLE);

        panelMain = new OpCodesRulePropPane(cacheList, opCodesRule, isNew, editAllowed);
        
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(true);
    }

    /**
     * @return the rule being edited.
     */ 
    public Object getUserObject()
    {
        // Gives back the rule object that was passed in; the pane copies edits into it only when
        // its ok() succeeds.
        return panelMain.getUserObject();
    }
    
    /**
     * Opens a modal dialog in new mode over a fresh rule and an empty cache list, prints the
     * return code, then exits.
     */
    public static void main(String[] args)
    {
        try
        {
            UIUtils.fixDisplayJDK1_4();
           
            VPMPropertyManager prop = new VPMPropertyManager();
            
            OpCodesRule opCodesRule = new OpCodesRule("name");
            ArrayList cacheList = new ArrayList();
            
            OpCodesRulePropDialog dlg = new OpCodesRulePropDialog((Frame)null, cacheList, true, false, opCodesRule, true, true);
            dlg.setVisible(true);
            
            System.out.println("==> ret code: " + dlg.getReturnCode());
            System.exit(0);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * load default english strings set
     */
    private static void resourceDefaults()
    {
        title = "Rule";
        editDialogTitle = "Edit";
        cloneDialogTitle = "Clone";
        newDialogTitle = "New";
    }
    
    /**
     * load resource string and misc
     */
    private static void initLocalization()
    {
        try
        {
            String s;
            
            // A null lookup keeps the English default set by resourceDefaults.
            s = LocalizeUtils.getResStr(res, "ui.ruleTitle");
            if(s != null)
                title = s;

            s = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
            if(s != null)
                editDialogTitle = s;

            s = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");
            if(s != null)
                cloneDialogTitle = s;

            s = LocalizeUtils.getResStr(res, "ui.newDialogTitle");
            if(s != null)
                newDialogTitle = s;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Defaults load first, so every title field has a value even if the bundle fails to load. This
     * block comes after the res initialiser, so the bundle it assigns is not reset to null.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(),e);
        }
    }
}
