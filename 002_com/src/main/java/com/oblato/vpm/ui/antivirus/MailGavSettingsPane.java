/*
 * Shows mail gateway antivirus settings in a tree of category panes and commits them to a settings
 * object only when the user confirms. A static block loads labels and the default pane size, and
 * each instance reads those values into its fields when it is created. The constructor makes a
 * clone of the settings, builds the general, content-types and filenames panes over that clone,
 * and registers itself for changes from the general pane. When the general checkbox changes, the
 * other two tables are synced and the clone's antivirus state is switched on or off. ok()
 * validates and syncs the panes and then copies the clone back into the original object.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.proxy.CategoryEntryInfoObj;
import com.oblato.vpm.ui.proxy.CategoryPropPaneFolderLevel;
import com.oblato.vpm.ui.proxy.CategoryPropsTreeViewPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentModifiedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class MailGavSettingsPane extends AbstractPropPane implements ContentModifiedListener
{
    static Logger logger = Logger.getLogger(MailGavSettingsPane.class);
    static final String  resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res         = null;

    /**
     * Defaults are set before the bundle is read so every label and size has a value even if
     * loading fails. initLocalization then overwrites only the keys it finds. Any Throwable is
     * logged rather than thrown, so the class still loads.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    // the title pattern of the general settings pane
    private static String title;
    /**
     * These static fields have no initializers, so the values the static block assigned to them
     * earlier stay in place.
     */
    private static String generalLbl;
    private static String attachmentsTitle;
    private static String contentTypesTitle;
    private static String fileNamesTitle;
    private static String strGAV;
    private static int paneWidth;
    private static int paneHeight;

    /**
     * Instance initializers run after the class's static block, so these copy the default or
     * localized strings and sizes.
     */
    private final String CATEGORY_GENERAL = generalLbl;
    private String CATEGORY_GENERAL_SETTINGS = title;    // general settings title
    // attachments includes content-types and filenames
    private final String CATEGORY_ATTACHMENTS = attachmentsTitle;
    private final String CATEGORY_CONTENT_TYPES = contentTypesTitle;
    private final String CATEGORY_FILENAMES = fileNamesTitle;

    private final int ROOT_PANE_WIDTH = paneWidth;
    private final int ROOT_PANE_HEIGHT = paneHeight;

    /**
     * Passed to the general pane to choose its mode; the two-argument constructor sets it to true.
     */
    private boolean smtpType = true;

    private IPropertyManager propManager;

    // the underlying config
    private MailGavSettingsObj mailGavSettings;
    // the cloned config
    private MailGavSettingsObj clonedMailGavSettings;

    /**
     * Each of these panes edits clonedMailGavSettings, and the filenames pane gets only the
     * clone's filenames ruleset.
     */
    private CategoryPropPaneMailGeneral generalPane;
    private CategoryPropPaneMailContTypes contentTypesPane;
    private CategoryPropPaneMailFilenames filenamesPane;

    private CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();

    public MailGavSettingsPane(IPropertyManager pmanager, MailGavSettingsObj mgsObj)
    {
        this(pmanager, mgsObj, true);
    }

    /**
     * The order of steps matters: initData must create the clone and format the title before
     * initialize builds panes that use them, and the tree is installed into pnlCategories after
     * jbInit has placed it. Any Throwable is logged and swallowed, so a failed build still returns
     * a partly filled pane.
     */
    public MailGavSettingsPane(IPropertyManager pmanager, MailGavSettingsObj mgsObj, boolean smtpMode)
    {
        try
        {
            this.propManager = pmanager;
            mailGavSettings = mgsObj;
            smtpType = smtpMode;

            initData();

            jbInit();

            initialize();

            // populate values to controls
            populateValues();

            // update state of gui objects
            initializeState();

            // set the preferred size and the final size of the pane
            int width = Math.max(getPreferredSize().width, ROOT_PANE_WIDTH);
            // Width is the larger of the layout's preferred width and ROOT_PANE_WIDTH; height is
            // ROOT_PANE_HEIGHT plus 100 in template mode. With the defaults this gives 640 by 520,
            // or 640 by 620 in template mode.
            int height = 0;

            if (propManager.isTemplateMode())
                height = 100;

            setPreferredSize(new Dimension(width, ROOT_PANE_HEIGHT + height));
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Enabling or disabling is passed on to the categories pane.
     */
    public void setGUIEnabled(boolean isEnable)
    {
        pnlCategories.setGUIEnabled(isEnable);
    }

    private void initData()
    {
        // The title pattern has a {0} placeholder. With the defaults, "General {0} Settings" and
        // "Gateway AntiVirus" give "General Gateway AntiVirus Settings".
        CATEGORY_GENERAL_SETTINGS = MessageFormat.format(title, strGAV);
        // The panes edit this clone, so the original stays unchanged until ok() copies the clone
        // back.
        clonedMailGavSettings = (MailGavSettingsObj) mailGavSettings.clone();
    }

    private void jbInit() throws Exception
    {
        setLayout(new BorderLayout());
        add(pnlCategories, BorderLayout.CENTER);
    }

    /**
     * Builds the category tree and installs it in the categories pane.
     *
     */
    private void initialize()
    {
        DefaultMutableTreeNode treeViewRootNode = initTreeView();

        if (treeViewRootNode != null)
            pnlCategories.setCategoryTreeViewRootNode(treeViewRootNode);
    }

    /**
     * Root has two children: the General leaf, and an Attachments folder holding Content Types and
     * Filenames leaves. Each node holds a CategoryEntryInfoObj that pairs a label with its pane.
     */
    private DefaultMutableTreeNode initTreeView()
    {
        CategoryEntryInfoObj  categoryEntry;

        // Construct the tree
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ROOT");

        /*
         * Create the leaf node for the General pane
         */
        String label = CATEGORY_GENERAL;

        generalPane = new CategoryPropPaneMailGeneral(propManager, CATEGORY_GENERAL_SETTINGS, clonedMailGavSettings, smtpType);
        categoryEntry = new CategoryEntryInfoObj(label, generalPane);

        DefaultMutableTreeNode generalNode = new DefaultMutableTreeNode(categoryEntry);
        rootNode.add(generalNode);

        // Only the general pane has a listener; notifyContentModified reacts to its checkbox.
        generalPane.addContentModifiedListener(this);

        /*
         * Create and add an interior folder node
         *
         * The Attachments node is an interior folder node holding the
         * content types and filenames panes.
         */
        label = CATEGORY_ATTACHMENTS;
        // The folder node is given a CategoryPropPaneFolderLevel and keeps no field reference to
        // it.
        categoryEntry = new CategoryEntryInfoObj(label, new CategoryPropPaneFolderLevel());
        DefaultMutableTreeNode attachNode = new DefaultMutableTreeNode(categoryEntry);
        rootNode.add(attachNode);

        /*
         * Create and add leaf node of the interior node created above
         */
        label = CATEGORY_CONTENT_TYPES;
        contentTypesPane = new CategoryPropPaneMailContTypes(propManager, label, clonedMailGavSettings);
        categoryEntry = new CategoryEntryInfoObj(label, contentTypesPane);
        attachNode.add(new DefaultMutableTreeNode(categoryEntry));

        label = CATEGORY_FILENAMES;
        filenamesPane = new CategoryPropPaneMailFilenames(propManager, label, clonedMailGavSettings.getFilenamesRuleset());
        categoryEntry = new CategoryEntryInfoObj(label, filenamesPane);
        attachNode.add(new DefaultMutableTreeNode(categoryEntry));

        return rootNode;
    }

    /**
     * Reports getContentState(), which is always true, to content-status listeners.
     */
    private void initializeState()
    {
        guiComponentsState();

        // signal config status
        fireContentStatus(getContentState());
    }

    private void populateValues()
    {
    }

    /**
     * Returns false if the categories pane fails to sync, which makes ok() stop before anything is
     * copied.
     */
    private boolean syncValues()
    {
        if (!pnlCategories.syncValues())
        {
            return false;
        }

        return true;
    }

    /**
     * Update the state of the gui components of this proppane.
     *
     */
    private void guiComponentsState()
    {

    }

    public boolean getContentState()
    {
        return true;
    }

    /**
     * Returns JOptionPane.OK_OPTION only after validation, syncing and the copy back into
     * mailGavSettings all succeed; otherwise it returns NO_OPTION and the original is unchanged.
     * If a Throwable is thrown, it is logged and shown in an error dialog.
     */
    public int ok()
    {
        try
        {
            if (!validateValues())
            {
                return JOptionPane.NO_OPTION;
            }

            if (!syncValues())
            {
                return JOptionPane.NO_OPTION;
            }

            // At this point the clone holds the synced edits, and they are written into the object
            // the caller passed in.
            clonedMailGavSettings.copyContentTo(mailGavSettings);

            return JOptionPane.OK_OPTION;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);

            return JOptionPane.NO_OPTION;
        }
    }

    /**
     * Validates the configuration on the UI and shows error messages if any.
     *
     * @return - true if validation passes else false.
     */
    private boolean validateValues()
    {
        // Content types are checked first; if they fail, the filenames check does not run.
        if (!contentTypesPane.validateValues(propManager))
            return false;

        if (!filenamesPane.validateValues(propManager))
            return false;

        return true;
    }


    /**
     * Events from any source other than the general pane are ignored.
     */
    public void notifyContentModified(Object evtSource)
    {
        // ckb general gav control modified
        if (evtSource instanceof CategoryPropPaneMailGeneral)
        {
            // sync values from the contenttypes and filenames tables modified already
            contentTypesPane.syncValuesFromUI();
            // Pending table edits are pulled into the clone first, so the GAV switch below acts on
            // current rows and is not lost when the tables repaint.
            filenamesPane.syncValuesFromUI();

            // The clone's state follows the checkbox, and the tables are then repainted to show
            // any changed actions.
            if (generalPane.isCkbEnableGAVSelected())
                clonedMailGavSettings.enableGAV();
            else
                clonedMailGavSettings.disableGAV();
            contentTypesPane.repaintUI();
            filenamesPane.repaintUI();
        }
    }

    /**
     * Fallback labels and a 640 by 520 pane size, used where the bundle has no entry.
     */
    private static void resourceDefaults()
    {
        title = "General {0} Settings";
        generalLbl = "General";
        attachmentsTitle = "Attachments";
        contentTypesTitle = "Content Types";
        fileNamesTitle = "Filenames";
        strGAV = "Gateway AntiVirus";
        paneWidth = 640;
        paneHeight = 520;
    }

    /**
     * Each lookup overrides its default only when it returns non-null. An exception stops the
     * remaining lookups, so keys not yet read keep their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String str = LocalizeUtils.getResStr(res, "ui.paneTitle");
            if (str != null) title = str;

            str = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (str != null) strGAV = str;

            str = LocalizeUtils.getResStr(res, "ui.generalLbl");
            if (str != null) generalLbl = str;

            str = LocalizeUtils.getResStr(res, "MailGavSettingsPane.ui.attachmentsTitle");
            if (str != null) attachmentsTitle = str;

            str = LocalizeUtils.getResStr(res, "ui.contentTypesTitle");
            if (str != null) contentTypesTitle = str;

            str = LocalizeUtils.getResStr(res, "ui.fileNamesTitle");
            if (str != null) fileNamesTitle = str;

            // Width and height are read as integers under class-prefixed keys.
            Integer num = LocalizeUtils.getResInt(res, "MailGavSettingsPane.ui.paneWidth");
            if (num != null) paneWidth = num.intValue();
            num = LocalizeUtils.getResInt(res, "MailGavSettingsPane.ui.paneHeight");
            if (num != null) paneHeight = num.intValue();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
