/*
 * Builds the property dialog for an address group in one of three modes (edit, clone or new) and
 * hands the chosen group object to an AddressPropPane shown with a button panel. The static
 * initializer sets built-in English title strings first and then replaces each one found in the
 * localized resource bundle, so a missing bundle or key leaves the default in place. Each of the
 * two full constructors, one owned by a Frame and one by a Dialog, picks the title and the group
 * from isNew, isClone and obj. The shorter constructors forward to them with fixed flags.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AddressGroupPropDialog extends CommonPropDialog
{
	static Logger    logger       = Logger.getLogger(AddressGroupPropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;

	/**
	 * Title pieces set by resourceDefaults and possibly replaced by initLocalization; the
	 * constructors join them with TITLE to build the window title.
	 */
	private static String title;
	private static String readOnlyTitle;
	private static String editDialogTitle;
	private static String cloneDialogTitle;
	private static String newDialogTitle;
	// util button panel
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	/**
	 * Public copy of the main title, assigned once at the end of static initialization.
	 */
	public static String TITLE;

	static
	{
		try
		{
			// Defaults come first so every title field holds a value even if the bundle load below
			// throws.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Runs only after res is assigned; if getBundle throws, this step is skipped and the
			// defaults stand.
			initLocalization();
		}
		catch(Throwable t)
		{
			logger.error(t.getMessage(), t);			
		} 
		// Outside the try, so TITLE is set even when loading or localization failed.
		TITLE = title;		
	}

	private static void resourceDefaults()
	{
		title = "Address Group";
        readOnlyTitle = " (read only)";
        editDialogTitle = "Edit";
        cloneDialogTitle = "Clone";
        newDialogTitle = "New";
	}	

	private static void initLocalization()
	{
		try
		{
            String str;
            str = LocalizeUtils.getResStr(res,"AddressGroupPropDialog.ui.TITLE");
            // A null lookup keeps the current default, so each key may be absent on its own.
            if(str != null) title = str;
            str = LocalizeUtils.getResStr(res,"ui.readOnlydialogTitle");
            if (str != null) readOnlyTitle = str;
            str = LocalizeUtils.getResStr(res,"ui.editDialogTitle");
            if (str != null) editDialogTitle = str;
            str = LocalizeUtils.getResStr(res,"ui.cloneDialogTitle");
            if (str != null) cloneDialogTitle = str;
            str = LocalizeUtils.getResStr(res,"ui.newDialogTitle");
            if (str != null) newDialogTitle = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);			
		}		 
	}

	/**
	 * main panel
	 */
	private AddressPropPane panelMain = null;

	
	/**
	 * constructor
	 * @param frame the parent frame
	 * @param propertyMan property manager
	 * @param dataList data list passed to the main panel
	 * @param isNew a flag of new or not
	 * @param isClone a flag clone or not
	 * @param obj object for editing or clone
	 * @param modal a flag of modal dialog or not
	 *
	 */
	public AddressGroupPropDialog(Frame frame, IPropertyManager propertyMan, ArrayList dataList, boolean isNew, boolean isClone, AddressGroupObj obj, boolean modal)
	{
		// The empty title is replaced below once the mode is known.
		super(frame, "", modal);
        AddressGroupObj group = null;
		Assert.isTrue(propertyMan != null);
		// Edit mode passes the caller's own object to the pane; with the defaults a predefined
		// group gives "Address Group (read only)", any other group "Edit Address Group".
		if (!isNew)
		{
            Assert.isTrue(obj != null);
			group = obj;
			if (obj.isPredefined())
                setTitle(TITLE + readOnlyTitle);
            else
                setTitle(editDialogTitle + " " + TITLE);
        }
		else
		{
            // isClone is read only when isNew is true; with isNew false it has no effect.
            if (isClone)
            {
                setTitle(cloneDialogTitle + " " + TITLE);
                // The pane gets a clone of obj whose name is cleared, which is marked not
                // predefined and whose property is set to 0.
                group = (AddressGroupObj)obj.clone();
                group.setName("");
                group.setPredefined(false);
                group.setProperty(0);
            }
            else
            {
                setTitle(newDialogTitle + " " + TITLE);
                // A plain new group starts with a fixed name and an empty second field.
                group = new AddressGroupObj("newAddressGroup", "", false);
            }
		}
		// main panel
		panelMain = new AddressPropPane(propertyMan, dataList, group, isNew);
		// start up dialog
		initialize(panelMain, panelButton, false);
		setResizable(false);
	}


    /**
     * Shortcut for a blank new group: isNew true, isClone false and no source object.
     */
    public AddressGroupPropDialog(Frame frame, IPropertyManager propertyMan, ArrayList dataList, boolean modal)
    {
        this(frame, propertyMan, dataList, true, false, null, modal);
    }

    /**
     * Shortcut for editing obj: isNew is false, so obj must be non-null to pass the assertion.
     */
    public AddressGroupPropDialog(Frame frame, IPropertyManager propertyMan, ArrayList dataList, AddressGroupObj obj, boolean modal)
    {
        this(frame, propertyMan, dataList, false, false, obj, modal);
    }


	/**
	 * Same mode selection as the Frame-owned constructor, for a dialog owned by another Dialog.
	 */
	public AddressGroupPropDialog(Dialog dlg, IPropertyManager propertyMan, ArrayList dataList, boolean isNew, boolean isClone, AddressGroupObj obj, boolean modal)
	{
		super(dlg, "", modal);
		AddressGroupObj group = null;
        Assert.isTrue(propertyMan != null);
        if (!isNew)
        {
            Assert.isTrue(obj != null);
            group = obj;
            if (obj.isPredefined())
                setTitle(TITLE + readOnlyTitle);
            else
                setTitle(editDialogTitle + " " + TITLE);
        }
        else
        {
            if (isClone)
            {
                setTitle(cloneDialogTitle + " " + TITLE);
                group = (AddressGroupObj)obj.clone();
                group.setName("");
                group.setPredefined(false);
                group.setProperty(0);
            }
            else
            {
                setTitle(newDialogTitle + " " + TITLE);
                group = new AddressGroupObj("newAddressGroup", "", false);
            }
        }
        // main panel
        panelMain = new AddressPropPane(propertyMan, dataList, group, isNew);
		// start up dialog
		initialize(panelMain, panelButton, false);
		setResizable(false);
	}

	public AddressGroupPropDialog(Dialog dlg, IPropertyManager propertyMan, ArrayList dataList, boolean modal)
	{
		this(dlg, propertyMan, dataList, true, false, null, modal);
	}

    public AddressGroupPropDialog(Dialog dlg, IPropertyManager propertyMan, ArrayList dataList, AddressGroupObj obj, boolean modal)
    {
        this(dlg, propertyMan, dataList, false, false, obj, modal);
    }


	/**
	 * test entry point
	 *
	 */
	static public void main(String[] args)
	{
		try
		{
			UIUtils.fixDisplayJDK1_4();
			VPMPropertyManager vpmMan = new VPMPropertyManager();
			// The (Frame) cast selects the Frame overload, since a bare null would match both the
			// Frame and Dialog constructors.
			AddressGroupPropDialog dlg =  new AddressGroupPropDialog((Frame)null, (IPropertyManager)vpmMan, null,true);
			dlg.setVisible(true);
			// With modal true, setVisible blocks until the dialog closes, so the code printed is
			// the one left after closing.
			System.out.println("==> ret code: " + dlg.getReturnCode());      
			System.exit(0);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
}
