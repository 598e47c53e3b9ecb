package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for adding or editing one Event Processor. The constructor chosen sets both the title and
 * whether the pane gets an existing server.
 */
public class WgLogEventProcessorDialog
extends CommonPropDialog
{		
	static Logger logger = Logger.getLogger(WgLogEventProcessorDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	static ResourceBundle res = null;

	/**
	 * These defaults are initialized before the static block runs, so initLocalization can copy
	 * them.
	 */
	private static String TITLE_NEW = "Add Event Processor";
	private static String TITLE_EDIT = "Edit Event Processor";

	static
	{
		try
                {
                        // If loading the bundle throws, initLocalization is skipped and both title
                        // fields stay null.
                        res = WgResourceBundleLoader.getBundle(resourceFile);
                        initLocalization();
                }
                catch (Throwable t)
                {
                	logger.error(t.getMessage(), t);
                }		
	}
	

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Resources
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	private static String addDialogTitle;
	/**
	 * Neither title field has an initializer. One placed here would run after the static block and
	 * replace the localized titles.
	 */
	private static String editDialogTitle;
	
	private void initUiResources()
	{
		// no action
	}
	
	//localize the resource file
	private static void initLocalization()
	{
		// The English defaults are copied first so a missing key keeps them.
		addDialogTitle = TITLE_NEW;
		editDialogTitle = TITLE_EDIT;
		
		try
		{
			String strVal = null;
			
			strVal = LocalizeUtils.getResStr(res, "eventProcessor.ui.addDialogTitle");
			// A null result means the key is absent, so the default remains.
			if (strVal != null)    addDialogTitle = strVal;
			
			strVal = LocalizeUtils.getResStr(res, "eventProcessor.ui.editDialogTitle");
			if (strVal != null)    editDialogTitle = strVal;
		}
		catch (Throwable th)
		{	
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}				
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Member Variables
	//////////////////////////////////////////////////////////////////////////////////////////////////	
	private WgLogEventProcessorPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * 
	 * @param parent The parent window.
	 * @param prop The property manager.
	 * @param data Contains the configurations of the Event Processors that have already been added.
	 * @param modal Whether the dialog is modal.
	 */
	public WgLogEventProcessorDialog(Frame parent, IPropertyManager prop, ArrayList data, boolean modal)
	{
		// This is the add case: the pane receives null as the server.
		super(parent, addDialogTitle, modal);

		Assert.isTrue(prop != null);
		// data lists the processors already added. It must not be null, even when empty.
		Assert.isTrue(data != null);
		
		initUiResources();

		panelMain = new WgLogEventProcessorPane(prop, data, null);
		
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);
	}

	/**
	 * Constructor
	 * 
	 * @param parent The parent window.
	 * @param prop The property manager.
	 * @param data Contains the configurations of the Event Processors that have already been added.
	 * @param server The Event Processor to edit.
	 * @param modal Whether the dialog is modal.
	 */
	public WgLogEventProcessorDialog(Frame parent, IPropertyManager prop, ArrayList data, CommonLogParamObj.Server server, boolean modal)
	{
		// This is the edit case: server is the processor being changed and must not be null.
		super(parent, editDialogTitle, modal);

		Assert.isTrue(prop != null);
		Assert.isTrue(data != null);
		Assert.isTrue(server != null);		
		
		initUiResources();
		
		panelMain = new WgLogEventProcessorPane(prop, data, server);
		
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);		
	}
    
	/**
	 * Constructor
	 * 
	 * @param parent The parent window.
	 * @param prop The property manager.
	 * @param data Contains the configurations of the Event Processors that have already been added.
	 * @param modal Whether the dialog is modal.
	 */
	public WgLogEventProcessorDialog(Dialog parent, IPropertyManager prop, ArrayList data, boolean modal)
	{
		// Same as the Frame add constructor, but owned by a Dialog.
		super(parent, addDialogTitle, modal);

		Assert.isTrue(prop != null);
		Assert.isTrue(data != null);
		
		initUiResources();

		panelMain = new WgLogEventProcessorPane(prop, data, null);
		
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);		
	}

	/**
	 * Constructor
	 * 
	 * @param parent The parent window.
	 * @param prop The property manager.
	 * @param data Contains the configurations of the Event Processors that have already been added.
	 * @param server The Event Processor to edit.
	 * @param modal Whether the dialog is modal.
	 */
	public WgLogEventProcessorDialog(Dialog parent, IPropertyManager prop, ArrayList data, CommonLogParamObj.Server server, boolean modal)
	{
		// Same as the Frame edit constructor, but owned by a Dialog.
		super(parent, editDialogTitle, modal);

		Assert.isTrue(prop != null);
		Assert.isTrue(data != null);
		Assert.isTrue(server != null);		
		
		initUiResources();
		
		panelMain = new WgLogEventProcessorPane(prop, data, server);
		
		this.initialize(panelMain, panelButton, false);
		this.setResizable(true);		
	}
    
} // End of class WgLogEventProcessorDialog.java
