/*
 * Modal dialog that asks for a policy filter name, wrapping a FilterNamePane and a button panel.
 * The mode sets the title and how the pane behaves: RENAME switches to the edit title, UPDATE lets
 * the pane accept the current filter's own name, and NEW does neither. Callers can seed the name
 * with setFilterName before showing the dialog and read getFilterName after it closes.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class FilterNameDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger(FilterNameDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
    static ResourceBundle res = null;

    private static String strNewTitle = "";
    private static String strEditTitle = "";
    
    static
	{
        try
		{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
		}
        catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	private static void resourceDefaults()
	{
	    strNewTitle = "Save Filter";
	    strEditTitle = "Rename Filter";
	}
	
	private static void initLocalization()
	{
		try
		{
			String temp;
			
			temp = LocalizeUtils.getResStr(res, "FilterNameDialog.ui.title.new")	;
            if (temp != null) strNewTitle = temp;
            
            temp = LocalizeUtils.getResStr(res, "FilterNameDialog.ui.title.edit");
            if (temp != null) strEditTitle = temp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
    
    private FilterNamePane panelMain = null;
	private UtilButtonPanel panelButton;
	
	public static enum Mode { NEW, UPDATE, RENAME };

	
	public FilterNameDialog(Frame parent, PolicyFilterObj[] filterObjs, Mode mode)
	{
		// Every mode starts with the new-filter title; setupMode changes it only for RENAME.
		super(parent, strNewTitle, true);
		
		// setupMode must run first because it creates panelButton, which initialize below needs.
		setupMode(mode);
		
	    panelMain = new FilterNamePane(filterObjs, (mode == Mode.UPDATE));
			
		super.initialize(panelMain, panelButton, false);
	    super.setResizable(false);
	}

	public FilterNameDialog(Dialog parent, PolicyFilterObj[] filterObjs, Mode mode)
	{
		super(parent, strNewTitle, true);
		
		setupMode(mode);
		
		panelMain = new FilterNamePane(filterObjs, (mode == Mode.UPDATE));

		super.initialize(panelMain, panelButton, false);
	    super.setResizable(false);
	}
    
    private void setupMode(Mode mode) {
    	if (mode == Mode.RENAME) {
    		this.setTitle(strEditTitle);
    	}
    	panelButton = new UtilButtonPanel(3);
    }

    /**
     * Returns null until the pane's ok() has accepted a name.
     */
    public String getFilterName() {
    	return panelMain.getFilterName();
    }
    
    /**
     * Also records the name as the original, which update mode treats as not a duplicate.
     */
    public void setFilterName(String filterName) {
    	panelMain.setFilterName(filterName);
    }
}
