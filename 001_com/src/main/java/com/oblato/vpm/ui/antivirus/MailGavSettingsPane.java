/*
 * Builds the mail antivirus settings panel: a category tree whose General, Attachments, Content
 * Types and Filenames pages all edit a clone of the settings object passed in. Labels and the pane
 * size start as static defaults, and a resource bundle may override them once, when the class
 * loads. The constructor builds the tree and sizes the pane. ok() validates the content-type and
 * filename pages, syncs every page into the clone, and only then copies the clone back into the
 * caller's object, so if ok() never succeeds the original stays unchanged.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropPane;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFolderLevel;
import com.oblato.vpm.ui.proxy.CategoryPropsTreeViewPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class MailGavSettingsPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(MailGavSettingsPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";

	static ResourceBundle res = null;

	static {
		// Defaults are assigned before the bundle is loaded, so each label and size keeps a value
		// even if loading or localization throws.
		try {
			// initialize defaults
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// localize defaults
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String title;

	private static String generalLbl;

	private static String attachmentsTitle;

	private static String contentTypesTitle;

	private static String fileNamesTitle;

	private static String strGAV;

	/**
	 * These instance fields copy the static labels and sizes when each pane is built, after the
	 * static block has localized them.
	 */
	private final String CATEGORY_GENERAL = generalLbl;

	// this title is replaced at runtime with the substituted title
	private String CATEGORY_GENERAL_SETTINGS = title;

	private final String CATEGORY_ATTACHMENTS = attachmentsTitle;

	private final String CATEGORY_CONTENT_TYPES = contentTypesTitle;

	private final String CATEGORY_FILENAMES = fileNamesTitle;

	private final int ROOT_PANE_WIDTH = paneWidth;

	private final int ROOT_PANE_HEIGHT = paneHeight;

	private static int paneWidth;

	private static int paneHeight;

	/*
	 * Whether the device id have smtp service.
	 */
	private boolean smtpType = true;

	private IPropertyManager propManager;

	private MailGavSettingsObj mailGavSettings;

	/**
	 * Working copy handed to every page; only a successful ok() copies it into mailGavSettings.
	 */
	private MailGavSettingsObj clonedMailGavSettings;

	private CategoryPropPaneMailContTypes contentTypesPane;

	private CategoryPropPaneMailFilenames filenamesPane;

	private CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();

	public MailGavSettingsPane(IPropertyManager propMgr, MailGavSettingsObj settings) {
		this(propMgr, settings, true);
	}

	public MailGavSettingsPane(IPropertyManager propMgr, MailGavSettingsObj settings, boolean smtpService) {
		try {
			propManager = propMgr;
			mailGavSettings = settings;
			smtpType = smtpService;

			// initData must run before initialize, because the tree pages are built from
			// CATEGORY_GENERAL_SETTINGS and from the clone that initData sets up.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();

			// The width is capped at ROOT_PANE_WIDTH, which is 640 by default: a preferred width
			// of 700 becomes 640, and one of 500 stays 500.
			int width = Math.min(getPreferredSize().width, ROOT_PANE_WIDTH);

			// extra height in template mode
			int tmpAdjHeight = 0;
			if (propManager.isTemplateMode()) {
				// With the default height of 400, template mode asks for a height of 620.
				tmpAdjHeight = 220;
			}

			setPreferredSize(new Dimension(width, ROOT_PANE_HEIGHT + tmpAdjHeight));
		} catch (Throwable t) {
			// A failure anywhere above is logged and the pane is still kept, possibly with no tree
			// or preferred size set.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public void setGUIEnabled(boolean enabled) {
		// Change the state of the content panel
		pnlCategories.setGUIEnabled(enabled);
	}

	private void initData() {
		// With the defaults, "General {0} Settings" becomes "General Gateway AntiVirus Settings",
		// which is used as the General page's heading while its tree label stays "General".
		CATEGORY_GENERAL_SETTINGS = MessageFormat.format(title, new Object[] { strGAV });
		clonedMailGavSettings = (MailGavSettingsObj) mailGavSettings.clone();
	}

	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		add(pnlCategories, BorderLayout.CENTER);
	}

	private void initialize() {
		DefaultMutableTreeNode catTreeViewRoot = initTreeView();
		if (catTreeViewRoot != null)
			pnlCategories.setCategoryTreeViewRootNode(catTreeViewRoot);
	}

	private DefaultMutableTreeNode initTreeView() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("ROOT"); // root is not to be visualized
		DefaultMutableTreeNode category;
		CategoryEntryInfoObj catItem;

		String label = CATEGORY_GENERAL;
		// The General page gets smtpType, which is true unless the three-argument constructor
		// passed false.
		CategoryPropPane panel = new CategoryPropPaneMailGeneral(propManager, CATEGORY_GENERAL_SETTINGS, clonedMailGavSettings, smtpType);
		catItem = new CategoryEntryInfoObj(label, panel);
		category = new DefaultMutableTreeNode(catItem);
		root.add(category);

		label = CATEGORY_ATTACHMENTS;
		// Attachments holds a folder-level pane; the Content Types and Filenames nodes below are
		// added as its children rather than to the root.
		panel = new CategoryPropPaneFolderLevel();
		catItem = new CategoryEntryInfoObj(label, panel);
		category = new DefaultMutableTreeNode(catItem);
		root.add(category);

		DefaultMutableTreeNode attachments = category;

		label = CATEGORY_CONTENT_TYPES;
		panel = new CategoryPropPaneMailContTypes(propManager, label, clonedMailGavSettings);
		// Both child pages are kept in fields because validateValues checks them directly.
		contentTypesPane = (CategoryPropPaneMailContTypes) panel;
		catItem = new CategoryEntryInfoObj(label, panel);
		category = new DefaultMutableTreeNode(catItem);
		attachments.add(category);

		label = CATEGORY_FILENAMES;
		// The Filenames page gets only the clone's filenames ruleset, not the whole settings
		// object.
		panel = new CategoryPropPaneMailFilenames(propManager, label, clonedMailGavSettings.getFilenamesRuleset());
		filenamesPane = (CategoryPropPaneMailFilenames) panel;
		catItem = new CategoryEntryInfoObj(label, panel);
		category = new DefaultMutableTreeNode(catItem);
		attachments.add(category);

		return root;
	}

	private void initializeState() {
		guiComponentsState();
		// getContentState returns true here, so the pane reports its content as valid from the
		// start.
		fireContentStatus(getContentState());
	}

	private void populateValues() {
	}

	private boolean syncValues() {
		return pnlCategories.syncValues();
	}

	private void guiComponentsState() {
	}

	public boolean getContentState() {
		return true;
	}

	/**
	 * Returns 0 on success and 1 when validation or syncing fails or anything throws; in the
	 * thrown case an error dialog is also shown over the top-level window.
	 */
	public int ok() {
		try {
			if (!validateValues()) {
				return 1;
			}

			if (!syncValues()) {
				return 1;
			}

			// Reached only after both checks pass, so a failed validation or sync leaves the
			// caller's object as it was.
			clonedMailGavSettings.copyContentTo(mailGavSettings);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
		}
		return 0;
	}

	private boolean validateValues() {
		// Content types are checked first; if they fail, the filenames page is not checked at all.
		if (!contentTypesPane.validateValues(propManager)) {
			return false;
		} else if (!filenamesPane.validateValues(propManager)) {
			return false;
		}
		return true;
	}

	/**
	 * resource defaults. Just a method to have all the defaults in one place.
	 */
	private static void resourceDefaults() {
		// initialize defaults
		title = "General {0} Settings";
		generalLbl = "General";
		attachmentsTitle = "Attachments";
		contentTypesTitle = "Content Types";
		fileNamesTitle = "Filenames";
		strGAV = "Gateway AntiVirus";
		paneWidth = 640;
		paneHeight = 400;

	}

	/**
	 * localize the defaults.
	 */
	private static void initLocalization() {
		try {
			// localize defaults
			String str = null;

			// Each lookup replaces its default only when it returns a non-null string, so any key
			// that yields null keeps its default text.
			if ((str = LocalizeUtils.getResStr(res, "ui.paneTitle")) != null)
				title = str;

			if ((str = LocalizeUtils.getResStr(res, "ui.strGAV")) != null)
				strGAV = str;

			if ((str = LocalizeUtils.getResStr(res, "ui.generalLbl")) != null)
				generalLbl = str;

			if ((str = LocalizeUtils.getResStr(res, "MailGavSettingsPane.ui.attachmentsTitle")) != null) {
				attachmentsTitle = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "ui.contentTypesTitle")) != null) {
				contentTypesTitle = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "ui.fileNamesTitle")) != null) {
				fileNamesTitle = str;
			}
			// The size overrides follow the same non-null rule, and each new pane reads them into
			// ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT.
			Integer iVal = LocalizeUtils.getResInt(res, "MailGavSettingsPane.ui.paneWidth");

			if (iVal != null) {
				paneWidth = iVal.intValue();
			}
			iVal = LocalizeUtils.getResInt(res, "MailGavSettingsPane.ui.paneHeight");

			if (iVal != null) {
				paneHeight = iVal.intValue();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
