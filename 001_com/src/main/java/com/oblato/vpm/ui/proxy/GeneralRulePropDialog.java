package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GeneralRulePropDialog extends CommonPropDialog 
{
    static Logger logger = Logger.getLogger(GeneralRulePropDialog.class);
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
  
    // UI strings
    private static String title;
    private static String editDialogTitle;
    private static String cloneDialogTitle;
    private static String newDialogTitle;

    /**
     * This field is not final. It copies the static title when each instance is built.
     */
    private String TITLE = title;

    private GeneralRulePropPane panelMain = null; 
    private UtilButtonPanel panelButton 
        = new UtilButtonPanel(11);

    // init ui strings from the resource file
    static {
        // The defaults are set first, so a failed bundle load leaves the English titles in place.
        try {
            //resource defaults
            resourceDefaults();

            //load the resource bundle
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error(t.getMessage(), t);
        }
    }

    /** this constructor is used to create a general rule
    *  off the parent frame
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Frame frame, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel,
        boolean fpo
        ) {
        // names is null here, and both group flags are false.
        this(frame, al, isNew, isClone, gro, goLevel, null, false, false, fpo);
    }

    
    /** this constructor is used to create a general rule off the parent
    *  frame. this constructor is used in new dialogs.
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  names[] = uses existing names to verify that the current entered
    *            name is not in use.
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Frame frame, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel,
        String names[],
        boolean fpo
        ) {
            this(frame, al, isNew, isClone, gro, goLevel, names, false, false, fpo);
    }

    
    /** this constructor is used to create a general rule off the parent
    *  frame. this constructor is used in new dialogs.
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  names[] = uses existing names to verify that the current entered
    *            name is not in use.
    *  allowClientRequestsNewGroup, allowSSHProtocolV1Group = passed on
    *  to the rule pane.
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Frame frame, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel, 
        String names[],
        boolean allowClientRequestsNewGroup,
        boolean allowSSHProtocolV1Group, 
        boolean fpo
        ) {
        super(frame, "", fpo);
        Assert.isTrue(al != null);
        // gro is required even for a new rule, so the caller supplies the object to fill in.
        Assert.isTrue(gro != null);
        
        String msg = null;
        // isClone is read only when isNew is true, so an edit with isClone set still gets the Edit
        // title.
        if (isNew == false) {
            msg = editDialogTitle;
            super.setTitle(msg + " " + TITLE);
        } else if ( isClone ) {
            msg = cloneDialogTitle;
            super.setTitle(msg + " " + TITLE);
        } else {
            msg = newDialogTitle;
            super.setTitle(msg + " " + TITLE);
        }
        
        // gro goes to the pane unchanged, and no copy or rename is made here. Unlike the FTP
        // action dialog, a clone must be prepared by the caller.
        panelMain = new GeneralRulePropPane(
            al, 
            gro, 
            isNew, 
            names, 
            allowClientRequestsNewGroup, 
            allowSSHProtocolV1Group
        );

        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    
    /** this constructor is used to create a general rule off the parent
    *  dialog
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Dialog parent, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel,
        boolean fpo
        ) {
        // names is null here, and both group flags are false.
        this(parent, al, isNew, isClone, gro, goLevel, null, false, false, fpo);
    }

    
    /** this constructor is used to create a general rule off the parent
    *  dialog. this constructor is used in new dialogs.
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  names[] = uses existing names to verify that the current entered
    *            name is not in use.
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Dialog parent, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel, 
        String names[],
        boolean fpo
        ) {
        this(parent, al, isNew, isClone, gro, goLevel, names, false, false, fpo);
    }

    
    /** this constructor is used to create a general rule off the parent
    *  dialog. this constructor is used in new dialogs.
    *  al = object list of dlg objects in the ui
    *  goLevel = not used
    *  names[] = uses existing names to verify that the current entered
    *            name is not in use.
    *  allowClientRequestsNewGroup, allowSSHProtocolV1Group = passed on
    *  to the rule pane.
    *  fpo = flag handed on to the base dialog constructor.
    */
    public GeneralRulePropDialog(
        Dialog parent, 
        ArrayList al, 
        boolean isNew,  
        boolean isClone, 
        GeneralRule gro, 
        boolean goLevel, 
        String names[],
        boolean allowClientRequestsNewGroup,
        boolean allowSSHProtocolV1Group, 
        boolean fpo
        ) {
            super(parent, "", fpo);

        Assert.isTrue(al != null);
        // The same preconditions apply as in the Frame version: al and gro must be non-null.
        Assert.isTrue(gro != null);

        String msg = null;
        // isClone is read only when isNew is true.
        if (isNew == false) {
            msg = editDialogTitle;
            super.setTitle(msg + " " + TITLE);
        } else if ( isClone ) {
            msg = cloneDialogTitle;
            super.setTitle(msg + " " + TITLE);
        } else {
            msg = newDialogTitle;
            super.setTitle(msg + " " + TITLE);
        }        

        panelMain = new GeneralRulePropPane(
            al, 
            gro, 
            isNew, 
            names, 
            allowClientRequestsNewGroup, 
            allowSSHProtocolV1Group
        );
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    
    /** this method returns the user object of the ui general 
     *  rule panel.
     */
    public Object getUserObject() {
        // The result comes straight from the pane.
        return panelMain.getUserObject();
    }

    /**
     *  enable/disable the checkbox.
     */
    public void setDisableAlarmChkbox (boolean b) {
        panelMain.setDisableAlarmChkbox(b);
        // The component states are re-applied so the new checkbox setting is reflected at once.
        panelMain.guiComponentsState();
    }

    /**
     *  test.
     */
    static public void main (String args[]) {
        try {
            UIUtils.fixDisplayJDK1_4();
            new VPMPropertyManager();
            GeneralRule gr = new GeneralRule("name");
            // The cast picks the Frame overload, because a bare null would be ambiguous between
            // the Frame and Dialog constructors.
            GeneralRulePropDialog dlg = new GeneralRulePropDialog((Frame) null, new ArrayList(), true, false, gr, false, true);
            dlg.setVisible(true);
            System.out.println("==> ret code: " + dlg.getReturnCode());
            // Exiting explicitly ends the AWT threads, which would otherwise keep the JVM running
            // after the dialog closes.
            System.exit(0);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // define the default ui strings
    private static void resourceDefaults()
    {
        title = "Rule";
        editDialogTitle = "Edit";
        cloneDialogTitle = "Clone";
        newDialogTitle = "New";
    }

    // initialize the ui strings from the resource file
    private static void initLocalization()
    {
        try {
            // The title key is specific to this dialog; the other keys are shared with
            // FtpProxyActionPropDialog through the same resource file.
            String key = "ui.ruleTitle";
            // A null result keeps the default string. A throw part way through leaves the
            // remaining strings at their defaults.
            String msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                title = msg;

            key = "ui.editDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                editDialogTitle = msg;

            key = "ui.cloneDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                cloneDialogTitle = msg;

            key = "ui.newDialogTitle";
            msg = LocalizeUtils.getResStr(res, key);
            if (msg != null)
                newDialogTitle = msg;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
