/*
 * A navigation tree node whose label is resolved once, when the class loads. An English default is
 * set first, and a localized value from the navtree resource bundle replaces it when one is found.
 * Each instance passes that label and the fixed "schedule" identifier to NavTreeNode.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ScheduleTree extends NavTreeNode {
    static Logger logger = Logger.getLogger(ScheduleTree.class);
    static final String resourceFile = "com.oblato.vpm.ui.navtree.Resource";
    static ResourceBundle res = null;

    private static String nameSchedule;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    public ScheduleTree(IPropertyManager propMgr, NavTree navTree) {
        super(nameSchedule, "schedule", propMgr, navTree);
    }

    private static void resourceDefaults() {
        nameSchedule = "Schedule";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "scheduleTree.ui.nameSchedule");
            if (tmp != null) nameSchedule = tmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
