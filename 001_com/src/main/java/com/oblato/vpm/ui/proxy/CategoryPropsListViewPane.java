package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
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
 * This class provides a panel where a list of categories of properties can be
 * presented. Each category can have a sub panel that might be just a "Categorling"
 * , which is an empty JPanel (please see CardLayout).
 * <br><br>
 * <b>Usage:</b><br>
 * This class can be used by simply constructing an instance of it. Then call
 * setCategoryListViewEntries() with an ArrayList of objects of CategoryEntryInfoObj.
 * Each object of CategoryEntryInfoObj represents a category for this Pane.
 * This class can be also inherit and the subclass will override syncValues()
 * method or initialize() and get the proper behavior.
 * <br><br>
 */
public class CategoryPropsListViewPane extends JPanel
{
	static Logger logger = Logger.getLogger(CategoryPropsListViewPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

    // localizable resource strings
    private static String categoryBorderTitle;
    
    // localizable resource integers
    private static int paneWidth;
    private static int paneHeight;
    private static int listWidth;

    // general attributes: pane size, list width
    private final int PANE_WIDTH = paneWidth;
    /**
     * These copy the static values when each pane is built. The static block has already run by
     * then, so they hold either the defaults or the bundle values.
     */
    private final int PANE_HEIGHT = paneHeight;
    private final int LIST_VIEW_WIDTH = listWidth;
    
    // components placed on the panes
    private final JScrollPane scpCategories = new JScrollPane();
    private final JPanel pnlCenter = new JPanel();
    private final JPanel pnlEmpty = new JPanel();
    private final JList lstCategories = new JList();

    /**
     * Defaults are set before the bundle is read. If loading the bundle throws, the pane still
     * gets usable sizes and a title, and the error is only logged.
     */
    static
    {
		try
		{
			// initialize localization from the default values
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
     * Constructor that initializes visual components. 
     */
    public CategoryPropsListViewPane()
    {
        // Order matters here. initialize() replaces the list width set in jbInit(), and
        // guiComponentsState() needs the card panel that jbInit() builds. Any exception is only
        // logged, so a partly built pane can still be returned.
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
	 * Disable/Enable the GUI components of every category pane.
	 * 
	 * @param    viewOnly    Disable the GUI components if true.
	 */
    public void setGUIEnabled( boolean viewOnly )
    {
        // The flag passes straight through as view-only, so true disables every category pane.
        // Every list element must be a CategoryEntryInfoObj or the cast fails. An empty model does
        // nothing.
        int numObj = lstCategories.getModel().getSize();
        for ( int i = 0; i < numObj; i++ )
        {
            CategoryEntryInfoObj obj = (CategoryEntryInfoObj) lstCategories
                    .getModel().getElementAt( i );
            obj.getCategoryPropPane().setUIViewOnly( viewOnly );
        }
    }
    
    /**
     * Constructor that initializes the panel with the list of category entries
     * 
     * @param    entries    List of entry information in ArrayList
     * @see    CategoryEntryInfoObj
     */
    public CategoryPropsListViewPane( ArrayList entries )
    {
        this();
    	
        // initialize the category list view and card panels 
    	setCategoryListViewEntries(entries);
    }
    
    /**
     * Initialize the list view component and card panels.
     * 
     * @param    entries    List of entry information in ArrayList
     * @see    CategoryEntryInfoObj
     */
    public void setCategoryListViewEntries( ArrayList entries )
    {
        // set the list data
        DefaultListModel categories = new DefaultListModel();
        // entries must not be null and must hold only CategoryEntryInfoObj objects, each with a
        // pane that is a JPanel.
        int numObj = entries.size();
        for ( int i = 0; i < numObj; i++ )
        {
            CategoryEntryInfoObj obj = (CategoryEntryInfoObj) entries.get( i );
            categories.addElement( obj );
            // The card key is toString() plus the pane name. guiComponentsState() and syncValues()
            // build the same key, so all three must stay in step. Entries with equal keys share
            // one card.
            pnlCenter.add((JPanel) obj.getCategoryPropPane(), obj.toString() + obj.getPaneName());
        }
        lstCategories.setModel( categories );
        
        // select first one arbitrarily
        if ( lstCategories.getModel().getSize() > 0 )
        {
            // Selecting fires the selection listener, which shows this entry's card.
            lstCategories.setSelectedIndex( 0 );
        }

        // calculate list view preferred size
        int width = lstCategories.getPreferredScrollableViewportSize().width + 10;
        // The width is the list's own width plus 10, with a floor of 90, so 60 becomes 90 and 150
        // becomes 160. This replaces LIST_VIEW_WIDTH from initialize(). Only the width counts,
        // since the WEST slot stretches the height.
        if ( width < 90 )
        {
            width = 90;
        }
        scpCategories.setPreferredSize( new Dimension( width, 0 ) );
        
        // No selection event fires for an empty list, so this call is what shows the empty card in
        // that case.
        guiComponentsState();
    }

    /**
	 * Create, initialize and layout GUI components for this application.
	 * @exception Exception
	 *                   thrown by unhandled exceptions
	 */
    private void jbInit() throws Exception
    {
        // set layout manager
    	this.setLayout( new BorderLayout() );
        
    	// create a composite panel which is titled
        JPanel pnlCompositeTitle = new JPanel( new BorderLayout( 12, 0 ) );
    	this.add(pnlCompositeTitle, BorderLayout.CENTER);
        pnlCompositeTitle.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder( BorderFactory.createEtchedBorder(
                                Color.white, new Color( 148, 145, 140 ) ),
                                           categoryBorderTitle ),
                                           BorderFactory.createEmptyBorder(
                                               0, 6, 5, 5 ) ) );
        
        // initialize center panels and their parent
    	pnlCenter.setLayout( new CardLayout() );
    	pnlCompositeTitle.add(pnlCenter, BorderLayout.CENTER);
        // The first card added is the one CardLayout shows, so the pane starts empty. No category
        // key may equal "pnlEmpty".
        pnlCenter.add( pnlEmpty, "pnlEmpty" );
        
        // left panel and its list view
        JPanel pnlCompositeList = new JPanel( new BorderLayout() );
        pnlCompositeTitle.add( pnlCompositeList, BorderLayout.WEST );
        pnlCompositeList.add( scpCategories, BorderLayout.CENTER );
        scpCategories.getViewport().add( lstCategories, null );
        // initialize() overrides this width right after jbInit().
        scpCategories.setPreferredSize( new Dimension( 140, 0 ) );
        lstCategories.addListSelectionListener( 
                new CategoryPropsListViewPane_lstCategories_listSelectionAdapter( this ) );
    }

    /**
     * Initialize the list box selection mode and the pane sizes.
     */
    private void initialize()
    {
    	// Single selection keeps getSelectedValue() the one category whose card is shown.
    	lstCategories.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        this.setPreferredSize( new Dimension( PANE_WIDTH, PANE_HEIGHT ) );
        scpCategories.setPreferredSize( new Dimension( LIST_VIEW_WIDTH, 0 ) );
    }
   
    /**
     * Initialize the dialog's state to show the selected category, if any.
     */
    private void initializeState()
    {
        guiComponentsState();
    }
   
    /**
     * Populate and update the dialog's state according to the data represented
     * by the UI components.
     */
    private void populateValues()
    {
    }
    
    /**
     * Update and sync the UI and the corresponding data.
     * 
     * @return    true if all data are valid; false otherwise.
     */
    public boolean syncValues()
    {
        // This stops at the first pane whose data fails. It selects and shows that pane, and later
        // panes are left unsynced. An empty list returns true.
        ListModel model = lstCategories.getModel();
        int numObj = model.getSize();
        for ( int i = 0; i < numObj; i++ )
        {
            Object obj = model.getElementAt( i );
            if ( obj instanceof CategoryEntryInfoObj )
            {
                CategoryEntryInfoObj catInfo = (CategoryEntryInfoObj) obj;
                if ( catInfo.getCategoryPropPane().syncValuesFromUI() == false )
                {
                    // reveal the invalid
                    lstCategories.setSelectedIndex( i );
                    CardLayout cardLayout = (CardLayout) pnlCenter.getLayout();
                    cardLayout.show( pnlCenter, catInfo.toString() +
                                     catInfo.getPaneName() );
                    
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * This routine is used to update the state of UI components that can be
     * subject to enable/disable the options and so on depending on the
     * meaning of UI components.
     */
    protected void guiComponentsState()
    {
        // This also runs from the constructor, so an override runs before subclass fields are
        // initialized. When nothing is selected the value is null and the empty card is shown.
        CategoryEntryInfoObj info = 
            (CategoryEntryInfoObj) lstCategories.getSelectedValue();
        CardLayout cardLayout = (CardLayout) pnlCenter.getLayout();
        if ( info == null )
        {
            cardLayout.show( pnlCenter, "pnlEmpty" );
        }
        else
        {
            cardLayout.show( pnlCenter, info.toString() +
                             info.getPaneName() );
        }
    }
    
    /**
	 * React to the user's list selection and populate the UI accordingly.
	 * 
     * @param e ListSelectionEvent
     */
    void lstCategories_valueChanged( ListSelectionEvent e )
    {
        try
        {
            // Intermediate events are skipped while the selection is still changing, so the card
            // switches once per settled selection. Errors are logged rather than passed to the
            // Swing event thread.
            if ( !e.getValueIsAdjusting() )
            {
                guiComponentsState();
            }
        }
        catch ( Throwable ex )
        {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }
    
    /**
     * A helper method to get the currently selected UI's name. A UI name is
     * a localized string typically used as a key for Card Panel.
     * 
     * @return    the currently selected pane name
     */
    public String getSelectedPaneName()
    {
        // get the category info object 
        CategoryEntryInfoObj info = 
            (CategoryEntryInfoObj) lstCategories.getSelectedValue();

        // get the pane name of the object that stands for the current panel
        String paneName = null;
        if ( info != null )
        {
            // This returns only the pane name, not the card key, which also carries toString().
            // The result is null when nothing is selected.
            paneName = info.getPaneName();
        }
        
        return paneName;
    }

	/**
	 * Initialize the class resources variables with hardcoded default values.
	 */
	private static void resourceDefaults()
	{
        // general attributes: pane size, list width
        paneWidth = 585;
        // These defaults stand when the bundle lacks a key: a 585 by 500 pane and a 120 list
        // width.
        paneHeight = 500;
        listWidth = 120;

        // borders
        categoryBorderTitle = "Categories";        
	}
	
	/**
	 * Initialize the class localization strings from the Resource.properties
	 * file.
	 */
    private static void initLocalization()
    {
        try
        {
            // Each key overrides its default only when present. The border title key is shared
            // with CategoryPropsTreeViewPane, so both panes show the same title.
            Integer iValue;
            String sValue;
	        
	        // localize pane container size
	        if ( ( iValue = LocalizeUtils.getResInt( res,
                                 "CategoryPropsListViewPane.ui.paneWidth" ) ) != null )
	        {
	            paneWidth = iValue.intValue();
	        }
        
	        if ( ( iValue = LocalizeUtils.getResInt( res,
                                 "CategoryPropsListViewPane.ui.paneHeight" ) ) != null )
	        {
	            paneHeight = iValue.intValue();
	        }
        
	        if ( ( iValue = LocalizeUtils.getResInt( res,
                                 "CategoryPropsListViewPane.ui.listWidth" ) ) != null )
	        {
	            listWidth = iValue.intValue();
	        }

	        // localize border titles
	        if ( ( sValue = LocalizeUtils.getResStr( res,
                                 "ui.categoryBorderTitle" ) ) != null )
	        {
	            categoryBorderTitle = sValue;
	        }
        }
        // all catches...in case the app dies on a Throwable.
        catch ( Throwable t )
        {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
