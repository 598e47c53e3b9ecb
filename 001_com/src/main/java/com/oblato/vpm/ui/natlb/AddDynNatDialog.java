/*
 * Sets up the shared add-NAT dialog for dynamic NAT. It applies a title and description and fills
 * both the From and To drop-downs from one list of alias names. That list is built once per dialog
 * from the property manager's "alias" entries, keeping only those that
 * ConfigUtils.isValidMemberForDNAT accepts. The static strings get English defaults first, then
 * any localized values found in the bundle replace them.
 */
package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddDynNatDialog extends BaseAddNatDialog
{
	static Logger logger = Logger.getLogger(AddDynNatDialog.class);
	final static String resourceFile = "com.oblato.vpm.ui.natlb.Resource";
	static ResourceBundle res = null;
	static { 
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e)  { logger.error(e.getMessage(), e);}
	}
	
	/**
	 * Copied per instance after the static initializer has run, so these hold the localized text
	 * when it was found.
	 */
	final String TITLE  = title;
	final String DESCR  = lblDesc;


private IPropertyManager propManager;
private ArrayList<String> list;
	public AddDynNatDialog(Frame parent, IPropertyManager propMgr, boolean modal) 
	{
		super(parent, propMgr, modal);
		// Must come before the list is built, because getCommonChoicesCombo reads propManager.
		propManager = propMgr;
		list = getCommonChoicesCombo();
		setTitle(TITLE);
		setDescr(DESCR);
		// Both combos start with the same names, each from its own array copy.
		setFromCombo(choicesFromCombo());
		setToCombo(choicesToCombo());
	}
	
	/**
	 * constructor accepting a Dialog type parent
	 *
	 */

	public AddDynNatDialog(Dialog parent, IPropertyManager propMgr, boolean modal) 
		{
			super(parent, propMgr, modal);
			// Same order as the Frame constructor: the manager first, then the list that depends
			// on it.
			propManager = propMgr;
			list = getCommonChoicesCombo();
			setTitle(TITLE);
			setDescr(DESCR);
			setFromCombo(choicesFromCombo());
			setToCombo(choicesToCombo());
		}
	
	protected void btnHelp_actionPerformed(ActionEvent e) {
		
	}
	
	private String[] choicesFromCombo()
	{
		// Each call makes a new array, so the two combos never share one.
		return (String[])list.toArray(new String[0]);
	}
	private String[] choicesToCombo()
	{
		return (String[])list.toArray(new String[0]);
	}
	

	
	private ArrayList<String> getCommonChoicesCombo(){
		ArrayList<String> l = new ArrayList<String>();
		// Assumes the "alias" property list is an AliasTripletObj array. An empty array leaves
		// both drop-downs empty.
		AliasTripletObj[] all = (AliasTripletObj[])propManager.getPropList("alias");
		for(int i=0;i<all.length;i++){
			// The false argument is passed as given; only entries this check accepts are offered.
			if(ConfigUtils.isValidMemberForDNAT(propManager, all[i], false)){
				l.add(all[i].getName());
			}
		}
		return l;
	}
	
	
	// ----------------------------------------------
	// resource/message localization
	private static String title;
	private static String lblDesc;
  
	// resource/message localization - reading resources
	private static void resourceDefaults()
	{
		// AddDynNatDialog
		title  = "Add Dynamic NAT";
		lblDesc  = "<html>Use the drop-down list or Add buttons to select a From and To location for dynamic NAT. A location can be a host alias, IP address, or network address.</html>";

	}

	private static void initLocalization()
	{
		try {
			// AddDynNatDialog
			String temp1;
			temp1 = LocalizeUtils.getResStr(res, "AddDynNatDialog.ui.title");
			// A null lookup keeps the English default set in resourceDefaults.
			if( temp1 != null) title = temp1;
			temp1 = LocalizeUtils.getResStr(res, "AddDynNatDialog.ui.lblDesc");
			if( temp1 != null) lblDesc = temp1;
		} catch (Throwable e)  {e.printStackTrace();logger.error(e.getMessage(), e);}
	}
  

}
