/*
 * Supplies the navigation-tree group node for the "proxy-action" configuration element, titled
 * with a localized name. The name is read once from the shared navtree resource bundle under
 * proxyTree.ui.nameProxies and falls back to "Proxies".
 */
package com.oblato.vpm.ui.navtree;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ProxyTree extends NavTreeNode {
	static Logger logger = Logger.getLogger(ProxyTree.class);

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

	private static String nameProxies; 
	public ProxyTree(IPropertyManager propMgr, NavTree parent){
		// The title is fixed at construction: changing nameProxies later does not retitle nodes
		// that already exist. Loading and refreshing the children are left to NavTreeNode.
		super( nameProxies, "proxy-action", propMgr, parent );
	}

	private static void resourceDefaults() {
		nameProxies 				= "Proxies";
	}

	private static void initLocalization() {
		try {
			String tmpStr;
			if ((tmpStr = LocalizeUtils.getResStr(res,"proxyTree.ui.nameProxies")) != null) {
				nameProxies = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
