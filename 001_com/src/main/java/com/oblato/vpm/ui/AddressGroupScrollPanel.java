/*
 * Embeds the address group property pane in a scroll pane stacked above a button panel, so the
 * editor can be used as a panel rather than a dialog. OK and Apply are enabled only while the pane
 * reports its content state as true: first from the state read at construction, then through
 * notifyContentStatus callbacks. Button clicks arrive through the ButtonActionsListener methods
 * and are forwarded to the pane's ok, apply, cancel and help. Each call is wrapped so any
 * throwable is printed and logged instead of propagating.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.BoxLayout2;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class AddressGroupScrollPanel extends JPanel implements ContentStatusListener, ButtonActionsListener
{
	static Logger    logger       = Logger.getLogger(AddressGroupScrollPanel.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	private static String title;
	// util button panel
	private UtilButtonPanel   paneButton = null;
	// main pane
	private AddressPropPane   paneAddress = null;
	private BoxLayout2 layout = new BoxLayout2();
	private JScrollPane scrollPane = new JScrollPane();
	
	static
	{
		try
		{
			// Defaults first, so title has a value even if the bundle load below throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t)
		{
			logger.error(t.getMessage(), t);			
		} 
	}

	private static void resourceDefaults()
	{
		// Also used as the name of the group created by the one-argument constructor.
		title = "New Address Group";
	}	

	private static void initLocalization()
	{
		try
		{
			String str;
			str = LocalizeUtils.getResStr(res,"AddressGroupScrollPanel.ui.TITLE");
			if(str != null) title = str;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);			
		}		 
	}

	/**
	 * Edit mode for an existing group, with isNew false.
	 */
	public AddressGroupScrollPanel(IPropertyManager propertyMan, AddressGroupObj obj)
	{		
		this(propertyMan, obj, false);
	}

	/**
	 * Builds a fresh group named by the localized title and opens the pane in new mode.
	 */
	public AddressGroupScrollPanel(IPropertyManager propertyMan)
	{
		this(propertyMan, new AddressGroupObj(title), true);
	}

	public AddressGroupScrollPanel(IPropertyManager propertyMan, AddressGroupObj obj, boolean isNew)
	{	
		paneButton = new UtilButtonPanel(12);	
		// No data list is passed here, unlike the dialog, which forwards its list to the pane.
		paneAddress = new AddressPropPane(propertyMan, null, obj, isNew);
		// vertical axis
		layout.setAxis(1);
		setLayout(layout);
		scrollPane.getViewport().add(paneAddress);
		add(scrollPane);
		add(paneButton);
		setVisible(true);
		// Runs last, after the pane and buttons have been created and added, so listeners attach
		// to finished components.
		inializeState();
	}

	// inialize state
	private void inializeState()
	{
		// The initial enable state comes from the pane; the listeners registered below keep it in
		// step afterwards.
		boolean flag = paneAddress.getContentState();		
		// The null checks allow a button panel that has no OK or Apply button.
		if(paneButton.getOkButton() != null) paneButton.getOkButton().setEnabled(flag);
		if(paneButton.getApplyButton() != null) paneButton.getApplyButton().setEnabled(flag);
		paneAddress.addContentStatusListener(this);
		paneButton.addButtonActionsListener(this);
	}
	
	//---------ContentStatusListener--------------
	public void notifyContentStatus(boolean b)
	{
		// Both buttons follow the same flag, and either may be absent.
		if(paneButton.getOkButton() != null) paneButton.getOkButton().setEnabled(b);
		if(paneButton.getApplyButton() != null) paneButton.getApplyButton().setEnabled(b);	
	}

	//---------ButtonActionsListener--------------
	public void notifyOKAction()
	{
		try
		{
			// Failures are logged and swallowed so the button handler always returns normally.
			paneAddress.ok();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void notifyApplyAction()
	{
		try
		{
			paneAddress.apply();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void notifyCancelAction()
	{
		try
		{
			paneAddress.cancel();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void notifyHelpAction()
	{
		try
		{
			paneAddress.help();		
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
