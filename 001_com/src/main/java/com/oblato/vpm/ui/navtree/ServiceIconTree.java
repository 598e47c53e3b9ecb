/*
 * A navigation tree node labelled "Policies" unless the key "ui.namePolicies" resolves in the
 * navtree resource bundle. The label is fixed when the class loads. Each instance passes it with
 * the "service-icon" identifier to NavTreeNode.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ServiceIconTree extends NavTreeNode {
    static Logger logger = Logger.getLogger(ServiceIconTree.class);
    static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
    static ResourceBundle res = null;

    private static String namePolicies;

    static {
        // Defaults come first so that a bundle or lookup failure still leaves the constructor a
        // non-null label.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public ServiceIconTree(IPropertyManager propMgr, NavTree navTree) {
        super(namePolicies, "service-icon", propMgr, navTree);
    }

    private static void resourceDefaults() {
        namePolicies = "Policies";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "ui.namePolicies");
            if (tmp != null) namePolicies = tmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
