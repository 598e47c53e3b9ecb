/*
 * A navigation tree node labelled "Services" unless the key "ui.nameServices" resolves in the
 * navtree resource bundle. The label is resolved once, when the class loads. Every instance passes
 * it with the "service" identifier to NavTreeNode.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServicesTree extends NavTreeNode {
    static Logger logger = Logger.getLogger(ServicesTree.class);
    static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
    static ResourceBundle res = null;

    private static String nameServices;

    static {
        // Ordering defaults before the bundle load keeps a usable label if getBundle or the lookup
        // throws.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public ServicesTree(IPropertyManager propMgr, NavTree navTree) {
        super(nameServices, "service", propMgr, navTree);
    }

    private static void resourceDefaults() {
        nameServices = "Services";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "ui.nameServices");
            if (tmp != null) nameServices = tmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
