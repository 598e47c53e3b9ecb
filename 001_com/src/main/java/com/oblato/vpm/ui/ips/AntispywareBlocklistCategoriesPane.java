/*
 * Shows the given list of category entries in a selectable list under an HTML description label,
 * as the body of AntispywareBlocklistCategoriesDialog. Label texts and the preferred size come
 * from built-in defaults, which resource bundle values replace when the class loads. The
 * constructor builds the layout, fills the list from the entries, then reports the content state.
 * ok validates and returns 0 on success or 1 on failure; since getContentState always returns
 * true, ok returns 1 only when an exception is thrown.
 */
package com.oblato.vpm.ui.ips;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.SelectableListPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AntispywareBlocklistCategoriesPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(AntispywareBlocklistCategoriesPane.class);
	
	/////////////////////////////////////////////////////////////////////////
	// Localization
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}
	/////////////////////////////////////////////////////////////////////////
	// localization
	private static String utilDialogInvalidState; //"Invalid state."

	private static String pnlTitle; //"All Spyware Categories"
	private static String lblDescr; //"<html>Select to block well known Spyware sites based on categories.</html>"
	
	private static String utilDialogError; //"Error"
	
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static int rootPaneHeightPad;
	
	////////////////////////////////////////////////////////////////////////////
	// fields used by localization
	private static int PREFERRED_WIDTH;
	private static int PREFERRED_HEIGHT;
	private static int HEIGHT_PAD;

	static {
		// Static initializers run in textual order, so this block sees the sizes already set by
		// resourceDefaults and initLocalization in the block above.
		PREFERRED_WIDTH = rootPaneWidth;
		PREFERRED_HEIGHT = rootPaneHeight;
		HEIGHT_PAD = rootPaneHeightPad;
	}
	
	private ArrayList categoryList;
	
	/**
	 * These field initializers read the static label texts, which are resolved before any instance
	 * exists.
	 */
	private JLabel lblDescr1 = new JLabel(AntispywareBlocklistCategoriesPane.lblDescr);
	private SelectableListPanel pnlList = new SelectableListPanel(AntispywareBlocklistCategoriesPane.pnlTitle);

	public AntispywareBlocklistCategoriesPane(ArrayList list)
	{
		Assert.isTrue(list != null);
		categoryList = list;
		
			// Any exception in these steps is logged and swallowed, so construction itself never
			// throws.
			try {
				initData();
				jbInit();
				initialize();
				populateValues();
				initializeState();
		
				// With the defaults the preferred size is 320 by 220: the height pad of 20 is
				// added to the base height of 200.
				setPreferredSize(new Dimension(PREFERRED_WIDTH,PREFERRED_HEIGHT + HEIGHT_PAD));
			}
			catch(Throwable e){
				e.printStackTrace();
				logger.error(e.getMessage(),e);
			}
		}

	private void initData()
	{
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		// The 7-pixel vertical gap separates the description label, placed NORTH, from the list in
		// the center.
		JPanel pnlCenter = new JPanel(new BorderLayout(0, 7));

		JPanel lbl = new JPanel(new BorderLayout());

		this.add(pnlCenter, BorderLayout.CENTER);
		    
		pnlCenter.add(pnlList, BorderLayout.CENTER);
		pnlCenter.add(lbl, BorderLayout.NORTH);

		lbl.add(lblDescr1, BorderLayout.NORTH);

	}

	private void initialize() {
	}

	private void initializeState() {
		guiComponentsState();
		
		fireContentStatus(getContentState());
	}

	private void guiComponentsState()
	{
	}

	public boolean getContentState() {
	  	return true;
	}

	private void populateValues() {
		// toArray fills a new SelectableEntryObj array sized to the list; an element of another
		// type raises ArrayStoreException, which the constructor logs.
		SelectableEntryObj selectable[] = new SelectableEntryObj[0];
		selectable = (SelectableEntryObj[])categoryList.toArray(selectable);
		
		pnlList.setListEntries(selectable);
	}

	private void syncValues() {
	}

	/**
	 * Returns 0 when the values pass validation and are synced. Returns 1 when validation fails,
	 * or when any step throws, in which case an error dialog for the exception is shown first.
	 */
	public int ok() {
		try{	
			if ( !validateValues())
				return 1;
			
			syncValues();
			
		}
		catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			return 1;
		}
		return 0;
	}

	private boolean validateValues()
	{
		if ( !getContentState())
		{
			UtilDialog.error(this.getTopLevelAncestor(),utilDialogInvalidState, utilDialogError);
			return false;
		}
		
		return true;
	}

	// localization 
	private static void resourceDefaults()
	{
		utilDialogInvalidState = "Invalid state."; //"Invalid state."

		pnlTitle = "All Spyware Categories"; //"All Spyware Categories"
		lblDescr = "<html>Select to block well known Spyware sites based on categories.</html>"; //"<html>Select to block well known Spyware sites based on categories.</html>"
		
		utilDialogError = "Error"; //"Error"
		
		rootPaneWidth = 320;
		rootPaneHeight = 200;
		rootPaneHeightPad = 20;
	}

	private static void initLocalization()
	{
		try{	
			String dir = null;
			Integer num = null;
			
			// Each lookup replaces a default only when the bundle returns non-null; a throw part
			// way through keeps the defaults for the remaining keys.
			dir = LocalizeUtils.getResStr(res,"msg.utilDialogInvalidState");
			if (dir != null)
				utilDialogInvalidState = dir;
			
			dir = LocalizeUtils.getResStr(res,"AntispywareBlocklistCategoriesPane.ui.title.pnl");
			if (dir != null)
				pnlTitle = dir;

			dir = LocalizeUtils.getResStr(res,"AntispywareBlocklistCategoriesPane.ui.descr.lbl");
			if (dir != null)
				lblDescr = dir;
			
			dir = LocalizeUtils.getResStr(res,"AntispywareBlocklistCategoriesPane.msg.utilDialogError");
			if (dir != null)
				utilDialogError = dir;

			// The size values are read under the dialog's key names, not the pane's.
			num = LocalizeUtils.getResInt(res,"AntispywareBlocklistCategoriesDialog.ui.rootPane.width");
			if (num != null)
				rootPaneWidth = num.intValue();

			num = LocalizeUtils.getResInt(res,"AntispywareBlocklistCategoriesDialog.ui.rootPane.height");
			if (num != null)
				rootPaneHeight = num.intValue();

			num = LocalizeUtils.getResInt(res,"AntispywareBlocklistCategoriesDialog.ui.rootPane.heightPad");
			if (num != null)
				rootPaneHeightPad = num.intValue();		
		}
		catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
