package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * Acts as a base class for pop-up menus that provide table policy data filtering.
 */
abstract class FilterPopupMenu extends JPopupMenu {
    /**
     * Subclasses read both references when building menus and applying filters, so they must be
     * set here.
     */
    public FilterPopupMenu(IPropertyManager propMgr, DetailsViewTable detailsView) {
        this.propMgr = propMgr;
        this.detailsView = detailsView;
    }

    /**
     * Insert menu components specific to the data type present in the policy drop-down menu.
     * @return result of building the menu
     */
    public abstract boolean buildMenu();
    
    /**
     * Apply the selected filter for the column.
     * @return true if the filter was applied; otherwise false
     */
    public abstract boolean applyFilter();
    
    /**
     * Show the informational dialog describing the filter.
     * @param parentComponent the parent for the dialog
     */
    public abstract void showInfoDialog(Component parentComponent);
    
    /**
     * Minimum height of the popup menu scroll pane.
     */
    protected int MIN_SCP_HEIGHT = 185;

	/**
	 * Value of the column header name being displayed.
	 */
	protected String fieldName = null;

	/**
	 * A resource bundle for FilterPopupMenu.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
	static ResourceBundle res = null;
	
	static Logger logger = Logger
			.getLogger(FilterPopupMenu.class);
	
	/**
	 * Resource field used to store localized values.
	 */
	protected static String clearFilterStr;
	protected static String matchAllStr;
	protected static String matchAnyStr;
	protected static String selectAllStr;
	
	// static block to initialize the resource bundle
	static {
		try {
			// Defaults come first so the menus still have English labels if the bundle cannot be
			// loaded; that failure is only logged.
			resourceDefaults();	
			res = WgResourceBundleLoader
					.getBundle(resourceFile);
			initLocalization();
		}  catch (Throwable exc) {
			logger.error(exc.getMessage(), exc);
		}
	}
	
	// resource localized defaults
	private static void resourceDefaults() {

		clearFilterStr = "Clear Filter";
		matchAllStr = "Match All";
		matchAnyStr = "Match Any";
		selectAllStr = "Select All";
	}
	
	// localize resources
	private static void initLocalization() {

		try {
			// filter menu entries
			String str = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.clearFilter");
			// A missing key keeps the default string.
			if (str != null)
				clearFilterStr = str;
			
			str = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.matchAll");
			if (str != null)
				matchAllStr = str;
			
			str = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.matchAny");
			if (str != null)
				matchAnyStr = str;
			
			str = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.selectAll");
			if (str != null)
				selectAllStr = str;
		
		} catch (Throwable exc) {
			// If lookup fails partway, strings already read stay localized and the rest keep their
			// defaults.
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}
	
    /**
     * Store a reference to the property manager.
     */
    protected IPropertyManager propMgr;
    
    /**
     * Private copy of the details view table reference so we can access its contents.
     */
    protected DetailsViewTable detailsView;
}
