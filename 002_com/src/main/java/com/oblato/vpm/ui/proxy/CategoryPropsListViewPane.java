package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * @wg.file-comment
 * Panel for displaying categories in the form of a list view and all their
 * associated panes.
 */
public class CategoryPropsListViewPane extends JPanel {
	static Logger logger = Logger.getLogger(CategoryPropsListViewPane.class);

	// Resources
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	static {
		// resourceDefaults runs before the bundle is loaded, so every size and the title have a
		// value even when loading or reading the bundle throws. The Throwable is only logged, so
		// the class still loads.
		try {
			// Load defaults and localized strings
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
    }

    /*
     * this initializes all localized variables this is run at class definition
     * time to move I/O out of run time methods
     */
    // /////////////////////////////////////////////////////////////////////////
    // Localized variables and values (begin)
    // /////////////////////////////////////////////////////////////////////////

    // ui section variables and default values
    private static int paneWidth, paneHeight, listWidth;

    // Main panel title
    private static String categoryBorderTitle;

    // /////////////////////////////////////////////////////////////////////////
    // End of localized variables
    // /////////////////////////////////////////////////////////////////////////

    // List view properties pane
    private final int PANE_WIDTH = paneWidth;

    /**
     * PANE_WIDTH, PANE_HEIGHT and LIST_VIEW_WIDTH copy the static sizes when each instance is
     * built. The static initializer has already run by then, so they hold the localized values.
     */
    private final int PANE_HEIGHT = paneHeight;

    private final int LIST_VIEW_WIDTH = listWidth;

    // Variables declaration
    private final JScrollPane scpCategories = new JScrollPane();

    private final JPanel pnlCenter = new JPanel();

    private final JPanel pnlEmpty = new JPanel();

    private final JList lstCategories = new JList();

    // /////////////////////////////////////////////////////////////////////////
    // Interface methods
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Default constructor for this object.
     */
    public CategoryPropsListViewPane() {
        super();
        try {
            // Order matters: jbInit builds the components and sets a 140 pixel list width, then
            // initialize replaces that width with LIST_VIEW_WIDTH. Any failure is logged, and the
            // constructor returns a partly built panel.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * This function sets the GUI to view only mode, or not.
     * @param bViewOnly : true if the view has to be in view only mode
     * false if normal mode.
     */
    public void setGUIEnabled(boolean bViewOnly) {
        int iCategoryValue;
        CategoryEntryInfoObj catObj;
        ListModel model;
        model = lstCategories.getModel();
        iCategoryValue = model.getSize();
        for (int i = 0 ; i < iCategoryValue ; i++){
        	// Every model element is cast without a check, so an element that is not a
        	// CategoryEntryInfoObj throws ClassCastException here.
        	catObj = (CategoryEntryInfoObj)((Object)lstCategories.getModel().getElementAt(i));
        	catObj.getCategoryPropPane().setUIViewOnly(bViewOnly);
        }
        
    }

    /**
     * Alternative consturctor for this object.
     *
     * @param categoryListViewEntries
     *            A list view of the category entries and panes. This list needs
     *            to be a list of CategoryEntryInfoObj objects.
     */
    public CategoryPropsListViewPane(ArrayList categoryListViewEntries) {
        this();
        // Runs after this(), so the entries are added to fully built components.
        setCategoryListViewEntries(categoryListViewEntries);
    }

    /**
     * @param categoryListViewEntries
     *            list of CategoryEntryInfoObj objects to show in the list
     */
    public void setCategoryListViewEntries(ArrayList categoryListViewEntries) {
        // Create the list model
        DefaultListModel modListModel = new DefaultListModel();

        // add all category entries to the list
        for (Iterator iter = categoryListViewEntries.listIterator(); iter
                .hasNext();) {
            CategoryEntryInfoObj catInfoObj = (CategoryEntryInfoObj) iter
                    .next();
            // Each pane is registered as a card named toString() + getPaneName(), and
            // guiComponentsState and syncValues rebuild the same name to show it. Entries that
            // give the same name share one card name, so only one of their panes can be shown.
            modListModel.addElement(catInfoObj);

            // add the pane for this entry
            pnlCenter.add((JPanel) catInfoObj.getCategoryPropPane(), catInfoObj
                    .toString()
                    + catInfoObj.getPaneName());
        }

        // set the list model
        lstCategories.setModel(modListModel);

        // select the first item
        if (lstCategories.getModel().getSize() > 0) {
            // Selecting the first entry fires the selection listener. The guiComponentsState call
            // at the end still covers an empty list, where the empty card is shown.
            lstCategories.setSelectedIndex(0);
        }

        // pre-calculate the size of the scrollpane
        int nScrollWidth = lstCategories.getPreferredScrollableViewportSize().width + 10;
        // The list's preferred width plus 10, never below 90: a 60 pixel list gives 90, and a 130
        // pixel list gives 140. This replaces the LIST_VIEW_WIDTH set in initialize. A height of 0
        // leaves the height to the border layout.
        if (nScrollWidth < 90) {
            nScrollWidth = 90;
        }

        // set the ScrollPane preferred width to be the same as the list width
        scpCategories.setPreferredSize(new Dimension(nScrollWidth, 0));

        // set gui component state
        guiComponentsState();
    }

    /**
     * Initializes all components in the right hand panel.
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        setLayout(new BorderLayout());

        // The 12 pixel horizontal gap separates the west list from the center card area.
        JPanel pnlCategoryUseBorder = new JPanel(new BorderLayout(12, 0));
        add(pnlCategoryUseBorder, BorderLayout.CENTER);

        // set border on category use panel
        pnlCategoryUseBorder.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(
                        java.awt.Color.white, new java.awt.Color(148, 145, 140)),
                        categoryBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        // Add pane
        pnlCenter.setLayout(new CardLayout());
        // CardLayout shows the first card added, so the "pnlEmpty" card added next is visible
        // until an entry is selected.
        pnlCategoryUseBorder.add(pnlCenter, java.awt.BorderLayout.CENTER);

        // add empty panel
        pnlCenter.add(pnlEmpty, "pnlEmpty");

        // add list view pane (categories)
        JPanel pnlWest = new JPanel(new BorderLayout());
        pnlCategoryUseBorder.add(pnlWest, BorderLayout.WEST);

        pnlWest.add(scpCategories, java.awt.BorderLayout.CENTER);
        scpCategories.getViewport().add(lstCategories, null);
        // Temporary width; initialize and setCategoryListViewEntries both replace it.
        scpCategories.setPreferredSize(new Dimension(140, 0));

        // add listener
        lstCategories
                .addListSelectionListener(new CategoryPropsListViewPane_lstCategories_listSelectionAdapter(
                        this));
    }

    /**
     * Initialize the interface.
     */
    private void initialize() {
        // selection model is single selection only
        lstCategories.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // set preferred size
        setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT));

        // set preferred width of the category scroll pane
        scpCategories.setPreferredSize(new Dimension(LIST_VIEW_WIDTH, 0));
    }

    private void initializeState() {
        guiComponentsState();
    }

    private void populateValues() {
    }

    /**
     * @return true if we pass validation
     */
    public boolean syncValues() {
        // Syncs each pane in list order and stops at the first that fails, so later panes are not
        // synced. Elements that are not CategoryEntryInfoObj are skipped, and an empty list
        // returns true.
        boolean ok;

        ListModel model = lstCategories.getModel();

        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            Object probe = model.getElementAt(i);

            if (probe instanceof CategoryEntryInfoObj) {
                CategoryEntryInfoObj obj = (CategoryEntryInfoObj) probe;
                ICategoryPropPane pane = obj.getCategoryPropPane();

                ok = pane.syncValuesFromUI();
                if (!ok) {
                    // then go get the first error
                    lstCategories.setSelectedIndex(i);

                    CardLayout cardLayoutProps = (CardLayout) pnlCenter
                            .getLayout();
                    // Shows the card directly instead of relying on the selection listener, which
                    // fires nothing when the failing entry is already selected.
                    cardLayoutProps.show(pnlCenter, obj.toString()
                            + obj.getPaneName());

                    return (false);
                }
            }
        }
        return (true);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Private methods
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Show the properties pane for the current selection.
     */
    protected void guiComponentsState() {
        // get the selected value
        CategoryEntryInfoObj selectedValue = (CategoryEntryInfoObj) lstCategories
                .getSelectedValue();

        // display the correct properties pane from here
        CardLayout cardLayoutProps = (CardLayout) pnlCenter.getLayout();

        // With no selection the empty card is shown. Otherwise the card name built here must match
        // the one registered in setCategoryListViewEntries.
        if (selectedValue == null) {
            cardLayoutProps.show(pnlCenter, "pnlEmpty");
        } else {
            cardLayoutProps.show(pnlCenter, selectedValue.toString()
                    + selectedValue.getPaneName());
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Event handlers
    // /////////////////////////////////////////////////////////////////////////
    /**
     * Handle the selection of an object in the category list view.
     */
    void lstCategories_valueChanged(ListSelectionEvent e) {
        try {
            // Adjusting events are skipped, so the pane switches once per completed selection
            // change. Errors are logged rather than passed on to the event dispatcher.
            if (!e.getValueIsAdjusting())
                guiComponentsState();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    /**
     * Return the name of the selected pane.
     *
     * @return the pane name of the selected entry, or null if nothing is selected
     */
    public String getSelectedPaneName() {
        String paneName = null;
        CategoryEntryInfoObj obj = (CategoryEntryInfoObj) lstCategories
                .getSelectedValue();
        if (obj != null) {
            // Returns the pane name alone, not the card name, which also includes toString().
            paneName = obj.getPaneName();
        }

        return (paneName);
    }

    /*
     * the following methods load default values and then override them with
     * localized values from the resource bundle
     */
    private static void resourceDefaults() {
        // Pixel sizes used when the bundle lacks a key or cannot be loaded.
        paneWidth = 585;
        paneHeight = 500;
        listWidth = 120;
        categoryBorderTitle = "Categories"; // no default localization
    }

    private static void initLocalization() {
        Integer resValue;
        String resString;
        try {
            // Each key overrides its default on its own, and a null result keeps the default. If a
            // lookup throws, values already read stay and the rest keep their defaults.
            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsListViewPane.ui.paneWidth"); // paneWidth
            if (resValue != null) {
                paneWidth = resValue.intValue();
            }

            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsListViewPane.ui.paneHeight"); // paneHeight
            if (resValue != null) {
                paneHeight = resValue.intValue();
            }

            resValue = LocalizeUtils.getResInt(res,
                    "CategoryPropsListViewPane.ui.listWidth"); // listWidth
            if (resValue != null) {
                listWidth = resValue.intValue();
            }

            // The title key has no class prefix, so both category panes read the same title.
            resString = LocalizeUtils.getResStr(res,
                    "ui.categoryBorderTitle");
            if (resString != null)
                categoryBorderTitle = resString;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

}

 /**
  * Forwards list selection events to the pane's package-private handler.
  */
 class CategoryPropsListViewPane_lstCategories_listSelectionAdapter implements
        javax.swing.event.ListSelectionListener {
    CategoryPropsListViewPane adaptee;

    CategoryPropsListViewPane_lstCategories_listSelectionAdapter(
            CategoryPropsListViewPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.lstCategories_valueChanged(e);
    }
}
