/*
 * Opens a dialog for editing content inspection exceptions of one HTTPS proxy action object. It
 * works with either a Frame or a Dialog owner. The editing pane is built first and then passed
 * with a button panel to the shared property-dialog setup. The title is a static string filled
 * once at class load: an English default, replaced by the bundle entry when one exists.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ContentInspExcOverrideDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(ContentInspExcOverrideDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    /**
     * TITLE must be set before any constructor runs, since it is passed to super. If getBundle
     * throws, initLocalization is skipped and TITLE stays null.
     */
    static
    {
        try
        {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    private static String           TITLE;
    private ContentInspExcOverridePane panelMain = null;
    private UtilButtonPanel         panelButton  = new UtilButtonPanel(11);

    /**
     * propMgr is asserted non-null before the pane is built. The pane must exist before
     * super.initialize lays it out with the buttons.
     */
    public ContentInspExcOverrideDialog(Frame parent, IPropertyManager propMgr, HttpsProxyActionObj idObj, boolean mustChooseTemplate) {
        super(parent, TITLE, mustChooseTemplate);

        Assert.isTrue(propMgr != null);
        panelMain = new ContentInspExcOverridePane(propMgr, idObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    /**
     * Same steps as the Frame constructor, with a Dialog as owner.
     */
    public ContentInspExcOverrideDialog(Dialog parent, IPropertyManager propMgr, HttpsProxyActionObj idObj, boolean mustChooseTemplate) {
        super(parent, TITLE, mustChooseTemplate);

        Assert.isTrue(propMgr != null);
        panelMain = new ContentInspExcOverridePane(propMgr, idObj);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    private static void initLocalization()
    {
        // The default is set first, so a missing bundle key leaves the English title.
        TITLE = "Manage Content Inspection Exceptions";
        // try to get localized string
        String str = LocalizeUtils.getResStr(res, "ContentInspExcOverrideDialog.ui.title");
        if (str != null) {
            TITLE = str;
        }
    }
}
