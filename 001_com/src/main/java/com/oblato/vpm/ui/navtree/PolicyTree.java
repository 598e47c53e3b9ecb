/*
 * Supplies the navigation-tree group node for the "policy" configuration element, titled with a
 * localized name. The name is read once, in the static initializer, from the shared navtree
 * resource bundle, and falls back to "Rules" when the key is missing.
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PolicyTree extends NavTreeNode {
	static Logger logger = Logger.getLogger(PolicyTree.class);

	// Used for i18n
	final static String  resourceFile = "com.oblato.vpm.ui.navtree.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}

	private static String nameRules; 

	public PolicyTree(IPropertyManager propMgr, NavTree parent){
		// The static initializer has run before any constructor, so nameRules already holds the
		// default or localized title here. This title must match the renderer's nameRules so that
		// the policy count is shown.
		super( nameRules, "policy", propMgr, parent );
	}

	
	private static void resourceDefaults() {
		nameRules 				= "Rules";
	}

	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res,"ui.nameRules")) != null) {
				nameRules = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
