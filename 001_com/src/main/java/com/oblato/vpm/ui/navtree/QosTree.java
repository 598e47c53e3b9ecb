/*
 * Supplies the navigation-tree group node for the "qos" configuration element, titled with a
 * localized name. The name is read once from the shared navtree resource bundle under
 * qosTree.ui.nameQOS and falls back to "Quality of Service".
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class QosTree extends NavTreeNode {

	static Logger logger = Logger.getLogger(QosTree.class);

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

	private static String nameQOS;  
	public QosTree(IPropertyManager _config, NavTree parent){
		// Passing a non-null parent makes NavTreeNode register this node with the property
		// manager, so the manager must not be null in that case.
		super( nameQOS, "qos", _config, parent );
	}

	private static void resourceDefaults() {
		nameQOS 				= "Quality of Service";
	}

	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res,"qosTree.ui.nameQOS")) != null) {
				nameQOS = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
