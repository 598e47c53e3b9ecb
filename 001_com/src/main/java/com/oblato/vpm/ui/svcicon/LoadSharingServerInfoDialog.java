/*
 * A dialog for adding or editing a load sharing server, which puts a LoadSharingServerInfoPane
 * above a UtilButtonPanel. There are four constructors, combining a Frame or Dialog parent with
 * add or edit mode. The add constructors pass a null entry to the pane and use the "new" title.
 * The edit constructors assert a non-null entry and use the "edit" title. Both titles are static
 * strings set in the static block, with the English defaults replaced by any text the bundle
 * supplies.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for adding or editing a load sharing server.
 */
public class LoadSharingServerInfoDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(LoadSharingServerInfoDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    //set resource bundle support
    private static String titleTextNew = "";                            //NOI18N
    private static String titleTextEdit = "";                           //NOI18N

    static{
        // Class initialization finishes before any constructor runs, so titleTextNew and
        // titleTextEdit already hold their final values when they are passed to super.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e){
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Created in every constructor before super.initialize receives it.
     */
    private LoadSharingServerInfoPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    static private void resourceDefaults(){
        //set resource bundle support
        titleTextNew = "Add Server";                     //NOI18N
        titleTextEdit = "Edit Server";                   //NOI18N
    }
    static private void initLocalization(){
        try{
            String str = null;
            str = LocalizeUtils.getResStr(res, "LoadSharingServerInfoDialog.ui.titleTextNew");   //NOI18N
            if (str != null)
                titleTextNew = str;
            str = LocalizeUtils.getResStr(res, "LoadSharingServerInfoDialog.ui.titleTextEdit");   //NOI18N
            if (str != null)
                titleTextEdit = str;
        }catch(Throwable e)               //catch any errors while loading localization
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    //for Add
    public LoadSharingServerInfoDialog(Frame parent, IPropertyManager propManager,
            boolean lockedByOthers, ArrayList addrs, boolean modal)
    {
        // Java requires the super call first, so the title is fixed before the asserts below check
        // the arguments.
        super(parent, titleTextNew, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(addrs != null);
        // In add mode the edit entry is null, and the edit constructors assert a non-null entry,
        // so null is what separates adding from editing.
        panelMain = new LoadSharingServerInfoPane(propManager, lockedByOthers, addrs, null);
        // Called only after panelMain exists, since the same call also receives the button panel.
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }
    //for Edit
    public LoadSharingServerInfoDialog(Frame parent, IPropertyManager propManager,
            boolean lockedByOthers, ArrayList addrs, WFSAddrServerLoadSharingObj.ServerEntry editEntry, boolean modal)
    {
        super(parent, titleTextEdit, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(addrs != null);
        Assert.isTrue(editEntry != null);
        panelMain = new LoadSharingServerInfoPane(propManager, lockedByOthers, addrs, editEntry);
        super.initialize(panelMain, panelButton, false);
        // Resizing is enabled after initialize in every constructor, in both add and edit mode.
        setResizable(true);
    }

    //for Add
    public LoadSharingServerInfoDialog(Dialog parent, IPropertyManager propManager,
            boolean lockedByOthers, ArrayList addrs, boolean modal)
    {
        // Same steps as the Frame version above. Only the type of the parent window differs.
        super(parent, titleTextNew, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(addrs != null);
        panelMain = new LoadSharingServerInfoPane(propManager, lockedByOthers, addrs, null);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }
    //for Edit
    public LoadSharingServerInfoDialog(Dialog parent, IPropertyManager propManager,
            boolean lockedByOthers, ArrayList addrs, WFSAddrServerLoadSharingObj.ServerEntry editEntry, boolean modal)
    {
        super(parent, titleTextEdit, modal);

        Assert.isTrue(propManager != null);
        Assert.isTrue(addrs != null);
        Assert.isTrue(editEntry != null);
        // Same as the Frame edit constructor: the lock flag, the address list and the entry are
        // all passed on to the pane unchanged.
        panelMain = new LoadSharingServerInfoPane(propManager, lockedByOthers, addrs, editEntry);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }
}
