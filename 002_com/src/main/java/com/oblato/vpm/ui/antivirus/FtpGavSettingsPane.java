/*
 * Builds a settings pane for Gateway AntiVirus on FTP traffic: a category tree with a general
 * pane, a download pane and an upload pane, all editing a clone of the FtpGavSettingsObj passed
 * in. Edits land only in the clone until ok() validates the download and upload panes, syncs every
 * category through the tree pane, and then copies the clone into the original object. The general
 * pane reports changes back through notifyContentModified, which switches GAV on or off in the
 * clone and refreshes the two rule panes. Labels and pane sizes start from built-in defaults and
 * are replaced by resource-bundle values when present.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFtpDownload;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFtpUpload;
import com.oblato.vpm.ui.proxy.CategoryPropsTreeViewPane;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentModifiedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class FtpGavSettingsPane extends AbstractPropPane implements ContentModifiedListener
{
	static Logger logger = Logger.getLogger(FtpGavSettingsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	static ResourceBundle res = null;

	private static String title;
	private static String strVB;
	private static String strGAV;

	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static int rootPaneHeightTemplate;

	/**
	 * Defaults are assigned before the bundle is loaded, so if loading or lookup throws, the
	 * strings and sizes still hold usable values.
	 */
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

	/**
	 * Holds the raw title pattern here; initData replaces it with the formatted text before any
	 * category pane is built.
	 */
	String CATEGORY_GENERAL_SETTINGS = title;
	/**
	 * Static initializers run in textual order, so these constants copy the sizes after the static
	 * block has applied any localized values.
	 */
	final private static int ROOT_PANE_WIDTH = rootPaneWidth;
	final private static int ROOT_PANE_HEIGHT = rootPaneHeight;
	//-----------------------------------------------Members--------------------------------------
	private IPropertyManager propManager;

	private FtpGavSettingsObj ftpGavSettings;
	/**
	 * Working copy handed to every category pane; ftpGavSettings is written only in ok().
	 */
	private FtpGavSettingsObj clonedFtpGavSettings;

	private CategoryPropPaneFtpGeneral generalPane;
	private CategoryPropPaneFtpDownload downloadPane;
	private CategoryPropPaneFtpUpload uploadPane;

	//---------------------------------------------GUI Components---------------------------------------------
	CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();

	public FtpGavSettingsPane(IPropertyManager propManager, FtpGavSettingsObj ftpGavSettings)
	{
		super();
		
		try
		{
			this.propManager = propManager;
			this.ftpGavSettings = ftpGavSettings;

			// Order matters: initData creates the clone and the formatted title that initTreeView,
			// reached through initialize, passes to the category panes.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// Width is at least ROOT_PANE_WIDTH; with the defaults, a natural width of 580 becomes
			// 640, and one of 700 stays 700.
			int preferedWidth = Math.max(getPreferredSize().width, ROOT_PANE_WIDTH);
			
			// Height is fixed by mode rather than content: 670 in template mode and 530 otherwise
			// with the defaults.
			if (propManager.isTemplateMode())
				setPreferredSize(new Dimension(preferedWidth, rootPaneHeightTemplate));
			else
				setPreferredSize(new Dimension(preferedWidth, ROOT_PANE_HEIGHT));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//********************************
	//**     AbstractPropPane    **
	//******************************************************************************************

	public void setGUIEnabled(boolean enabled)
	{
		pnlCategories.setGUIEnabled(enabled);
	}
	
	private void initData()
	{
		// With the defaults, "General {0} Settings" becomes "General Gateway AntiVirus Settings".
		CATEGORY_GENERAL_SETTINGS = MessageFormat.format(title, strGAV);

		clonedFtpGavSettings = (FtpGavSettingsObj) ftpGavSettings.clone();
	}

	private void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		this.add(pnlCategories, BorderLayout.CENTER);
	}

	private void initialize()
	{

		DefaultMutableTreeNode rootNode = this.initTreeView();

		if (rootNode != null)
			pnlCategories.setCategoryTreeViewRootNode(rootNode);
	}

	//*********************************************         
	//** Initialize GUI sections.    **
	//********************************************************************************************************         

	private DefaultMutableTreeNode initTreeView()
	{
		// tree view root node.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ROOT");
		{
			String category_name = FtpProxyActionPropPane.CATEGORY_GENERAL;
			// Only the general pane receives the whole settings clone and registers this pane as
			// its listener; download and upload receive just their own rulesets.
			generalPane = new CategoryPropPaneFtpGeneral(propManager, CATEGORY_GENERAL_SETTINGS, clonedFtpGavSettings);
			CategoryEntryInfoObj obj = new CategoryEntryInfoObj(category_name, generalPane);
			rootNode.add(new DefaultMutableTreeNode(obj));
			
			generalPane.addContentModifiedListener(this);
		}

		{
			String category_name = FtpProxyActionPropPane.CATEGORY_DOWNLOAD;

			downloadPane = new CategoryPropPaneFtpDownload(category_name, clonedFtpGavSettings.getDownloadRuleset());
			CategoryEntryInfoObj obj = new CategoryEntryInfoObj(category_name, downloadPane);
			rootNode.add(new DefaultMutableTreeNode(obj));
		}

		{
			String category_name = FtpProxyActionPropPane.CATEGORY_UPLOAD;

			uploadPane = new CategoryPropPaneFtpUpload(category_name, clonedFtpGavSettings.getUploadRuleset());
			CategoryEntryInfoObj obj = new CategoryEntryInfoObj(category_name, uploadPane);
			rootNode.add(new DefaultMutableTreeNode(obj));
		}

		return rootNode;
	}

	private void initializeState()	{
		guiComponentsState();
		// The content state is always true, so panes listening for status always see this pane as
		// valid.
		fireContentStatus(getContentState());
	}
	
	private void populateValues()
	{

	}

	private boolean syncValues() {		
		// Delegates to the tree pane, which returns false when any category fails to sync; ok()
		// then stops before copying.
		return pnlCategories.syncValues();
	}

	private void guiComponentsState() {}

	public boolean getContentState() {
		return true;//any combination of entries and other options is valid
	}

	public int ok()
	{
		try
		{
			// Returns 1 on any validation or sync failure, or on an exception, which is also shown
			// in an error dialog; the original settings are then left untouched.
			if (!validateValues()) return 1;

			if (!syncValues()) return 1;

			// Only after both checks pass do the edited values reach the object the caller
			// supplied.
			clonedFtpGavSettings.copyContentTo(ftpGavSettings);

			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
	}

	// verify that values are valid before saving them.
	private boolean validateValues()
	{
		{
			// Download rules are checked before upload rules, and the first failure stops the
			// check; the general pane is not validated here.
			if (!downloadPane.validateValues(propManager)) return false;
		}
		
		{
			if (!uploadPane.validateValues(propManager)) return false;
		}
		return true;
	}

	//******************** ContentModifiedListener *************************************
	
	public void notifyContentModified(Object obj)
	{
		// Only changes from the general pane are handled; other sources are ignored.
		if (obj instanceof CategoryPropPaneFtpGeneral)
		{
			// Pulls the current edits from both rule panes into the clone first, so enabling or
			// disabling GAV works on those edits and they are not lost when the panes repaint.
			downloadPane.syncValuesFromUI();
			uploadPane.syncValuesFromUI();
			
			if (generalPane.isCkbEnableGAVSelected())
				clonedFtpGavSettings.enableGAV();
			else
				clonedFtpGavSettings.disableGAV();
			
			downloadPane.repaintUI();
			uploadPane.repaintUI();
		}
	}
	
	//********************************************         
	//**            Resource Functions              **
	//********************************************************************************************************         

	private static void resourceDefaults()
	{

		// The {0} placeholder is filled with strGAV in initData.
		title = "General {0} Settings";

		strGAV = "Gateway AntiVirus";

		rootPaneWidth = 640;
		rootPaneHeight = 530;
		rootPaneHeightTemplate = 670;

	}

	private static void initLocalization()
	{

		try
		{
			String strData;

			strData = LocalizeUtils.getResStr(res, "ui.paneTitle");
			if (strData != null) title = strData;

			strData = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (strData != null) strGAV = strData;

			// Size keys are read as integers; a missing key returns null and keeps the default.
			Integer intData = LocalizeUtils.getResInt(res, "FtpGavSettingsPane.ui.rootPane.width");
			if (intData != null) rootPaneWidth = intData.intValue();

			intData = LocalizeUtils.getResInt(res, "FtpGavSettingsPane.ui.rootPane.height");
			if (intData != null) rootPaneHeight = intData.intValue();

			intData = LocalizeUtils.getResInt(res, "FtpGavSettingsPane.ui.rootPaneTemplate.height");
			if (intData != null) rootPaneHeightTemplate = intData.intValue();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
