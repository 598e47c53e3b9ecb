/*
 * Configures the add-dynamic-NAT dialog on top of BaseAddNatDialog. It sets the title and
 * description text and fills the From and To combo boxes with the same list of alias names: those
 * that ConfigUtils accepts as dynamic NAT members. The text is static, set once at class load from
 * English defaults and replaced by localized bundle strings when they are found.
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
	static Logger logger = org.apache.log4j.Logger.getLogger(AddDynNatDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.natlb.Resource";
	static ResourceBundle res = null;

	private IPropertyManager propManager = null;
	private ArrayList<String> list = null;

	/**
	 * These instance copies are taken after the superclass constructor returns. The static block
	 * has already run by then, so they hold either the default or the localized text.
	 */
	final String TITLE = title;
	final String DESCR = lblDesc;

	private static String title, lblDesc;

	public AddDynNatDialog(Frame parentFrame, IPropertyManager propManager, boolean isNew)
	{
		super(parentFrame, propManager, isNew);
		this.propManager = propManager;
		// The list is built once here, after propManager is stored, and it must exist before the
		// two combo setters below read it.
		list = getCommonChoicesCombo();

		super.setTitle(TITLE);
		super.setDescr(DESCR);

		super.setFromCombo(choicesFromCombo());
		super.setToCombo(choicesToCombo());
	}

	public AddDynNatDialog(Dialog parentDiag, IPropertyManager propManager, boolean isNew)
	{
		super(parentDiag, propManager, isNew);
		this.propManager = propManager;
		list = getCommonChoicesCombo();

		super.setTitle(TITLE);
		super.setDescr(DESCR);

		super.setFromCombo(choicesFromCombo());
		super.setToCombo(choicesToCombo());
	}

	protected void btnHelp_actionPerformed(ActionEvent e)
	{
	}

	private String[] choicesFromCombo()
	{
		// Each call returns a new array, so the From and To combos get separate arrays with the
		// same names in the same order.
		return list.toArray(new String[0]);
	}

	private String[] choicesToCombo()
	{
		return list.toArray(new String[0]);
	}



	private ArrayList<String> getCommonChoicesCombo()
	{
		ArrayList<String> tempList = new ArrayList<String>();

		// Keeps the aliases in the order the property manager returns them. When no alias
		// qualifies, both combos start empty.
		AliasTripletObj[] aliases = (AliasTripletObj[])propManager.getPropList("alias");
		for(int i=0; i < aliases.length; i++)
			if(ConfigUtils.isValidMemberForDNAT(propManager, aliases[i], false))
				tempList.add(aliases[i].getName());

		return tempList;
	}

	private static void resourceDefaults()
	{
		title = "Add Dynamic NAT";
		lblDesc = "<html>Use the drop-down list or Add buttons to select a From and To " +
		"location for dynamic NAT. A location can be a host alias, IP address, or network address.</html>";
	}

	private static void initLocalization()
	{
		try
		{
			String str = LocalizeUtils.getResStr(res, "AddDynNatDialog.ui.title");
			if(str != null)
				title = str;

			str = LocalizeUtils.getResStr(res, "AddDynNatDialog.ui.lblDesc");
			if(str != null)
				lblDesc = str;
			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	static
	{
		try
		{
			// Defaults go first so that both strings are set even if the bundle fails to load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
}
