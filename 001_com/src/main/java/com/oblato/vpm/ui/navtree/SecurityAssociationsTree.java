/*
 * A navigation tree node labelled "Security Associations" unless the navtree resource bundle
 * supplies a localized name. The label is settled in the static initializer before any constructor
 * runs. Every instance hands that label and the fixed "ipsec-proposal" identifier to NavTreeNode.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SecurityAssociationsTree extends NavTreeNode {
    static Logger logger = Logger.getLogger(SecurityAssociationsTree.class);
    static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
    static ResourceBundle res = null;

    private static String nameSecurityAssoc;

    static {
        try {
            resourceDefaults();
            // If loading the bundle throws, initLocalization never runs and the default set on the
            // previous line stays in effect.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public SecurityAssociationsTree(IPropertyManager propMgr, NavTree navTree) {
        super(nameSecurityAssoc, "ipsec-proposal", propMgr, navTree);
    }

    private static void resourceDefaults() {
        nameSecurityAssoc = "Security Associations";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "securityAssociationsTree.ui.nameSecurityAssoc");
            // A null lookup result leaves the default name untouched.
            if (tmp != null) nameSecurityAssoc = tmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
