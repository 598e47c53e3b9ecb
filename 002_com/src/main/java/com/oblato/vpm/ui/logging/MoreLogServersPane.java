/*
 * Builds a Swing pane for editing one or two ordered lists of log server entries. Each list is
 * shown in a table whose first row is labelled primary and whose other rows are labelled backup.
 * The constructor clones the caller's two lists, lays out either one table or two tabs depending
 * on the property manager's mode and version, wires the table and button handlers, and sets the
 * initial button states. Add, edit, remove and move actions change only the cloned lists, which
 * the table models read directly. ok() then checks the five-entry limit for each list and replaces
 * the contents of the caller's lists in place.
 */
package com.oblato.vpm.ui.logging;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.ui.config.WgLogEventProcessorDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane; after every change this pane calls fireContentStatus with the result
 * of getContentState.
 */
public class MoreLogServersPane extends AbstractPropPane
{
	//~ Static fields --------------------------------------------------------------------------------------------------

	static Logger logger = Logger.getLogger(MoreLogServersPane.class); // default logger based on class name
	
	/**
	 * Base name of the resource bundle that the static initializer loads once, when the class
	 * loads.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.logging.Resource";
	/**
	 * Stays null if loading the bundle throws; the static block then skips localization, and the
	 * built-in defaults remain.
	 */
	static ResourceBundle 	res = null;
	
	/**
	 * The display strings and the size are shared by all instances. resourceDefaults sets them and
	 * initLocalization may replace them, both before any instance exists. The size values are kept
	 * as text and parsed separately by each instance.
	 */
	private static String		rootPaneWidth;
	private static String		rootPaneHeight;
	private static String 		descr1;
	private static String 		descrForTwoServerList;
    private static String 		descr2;
    private static String 		columnPriority;
    private static String 		columnAddress;
    private static String		invalidStateMsg;
    private static String 		btnAddText;
	private static String 		btnEditText;     
	private static String 		btnRemoveText; 
	private static String 		btnUpText; 
	private static String 		btnDownText;
	private static String 		allowMsg;
	private static String 		areYouSureMsg;
	private static String 		removeMsg;
	private static String 		wgLogServerTabStr;
	private static String		secondaryWgLogServerTabStr;
    /**
     * Labels for the priority column: primary for row 0 and backup for every other row.
     */
    private static String 		primary;
    private static String 		backup;

    /**
     * Order matters here: defaults are set before localization, so any key missing from the bundle
     * keeps its built-in text. Any throwable is logged and swallowed, so class loading finishes
     * with at least the defaults in place.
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

    //~ Instance fields ------------------------------------------------------------------------------------------------
	
	private int ROOT_PANE_WIDTH 	= Integer.parseInt(rootPaneWidth);
    /**
     * Both sizes are parsed when each instance is created. A size string that is not a plain
     * decimal integer makes Integer.parseInt throw here, before the constructor body runs.
     */
    private int ROOT_PANE_HEIGHT 	= Integer.parseInt(rootPaneHeight);
    
    private final String DESCR1 		= descr1;
    private final String DESCR2 		= descr2;
    
    /**
     * Instance copies of the localized column titles. They serve as header text and also as the
     * identifiers initialize uses to look columns up.
     */
    private String COLUMN_PRIORITY 	= columnPriority;//"Priority";
    private String COLUMN_ADDRESS 	= columnAddress;//"Log Server Address";
    /**
     * Column 0 is the address and column 1 the priority label, which matches the indexes
     * MyTableModel.getValueAt answers.
     */
    private String[] columnNames 	= new String[] {COLUMN_ADDRESS, COLUMN_PRIORITY};
    /**
     * Preferred widths by column index: 30 for the address column and 70 for the priority column.
     */
    private int []columnWidths 		= new int[] {30, 70};

	private IPropertyManager 	propManager;
    /**
     * Caller-owned lists; they are written only in ok(), where their contents are replaced by the
     * edited working lists.
     */
    private ArrayList 			serversList;
    /**
     * Working copy that the primary table shows and edits. It holds a clone of each caller entry,
     * so edits made before ok() do not reach the caller's Server objects.
     */
    private ArrayList 			clonedServersList;//for gui
    
   	/**
   	 * Working copy for the secondary table, built and copied back the same way as the primary one.
   	 */
   	private ArrayList 			 secServersList;
   	private ArrayList 			 clonedSecServersList;//for gui
    
    //----------------------------------------------------------------------
    private JLabel lblDescr1;
    private JLabel lblDescrForTwoList;

    /**
     * Scroll panes host the tables; initialize gives their viewports a white background.
     */
    private JScrollPane scpServers;
    private JButton btnAdd;
    private JButton btnEdit;
    private JButton btnRemove;
    private JButton btnUp;
    private JButton btnDown;

    private JLabel lblIcon;
    private JLabel lblDescr2;

    private JTable tblServers;
    
   	/**
   	 * Primary table with its button column; shown either alone or as the first tab.
   	 */
   	private JPanel pnlBody;
	/**
	 * Secondary table with its own button column; only ever placed as the second tab.
	 */
	private JPanel pnlSecBody;
  
    private JTable tblSecServers;

	/**
	 * Holds both bodies in the two-list layouts only; in the single-list layouts it is never added
	 * to the pane.
	 */
	private JTabbedPane tabbedPane;
	private JScrollPane scpSecServers;
    private JButton btnSecAdd;
    private JButton btnSecEdit;
    private JButton btnSecRemove;
    private JButton btnSecUp;
    private JButton btnSecDown;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public MoreLogServersPane(IPropertyManager propManager, ArrayList serversList, ArrayList secServersList)
    {
    	// Labels and buttons take the static strings as they stand when the instance is created.
    	lblDescr1 = new JLabel(DESCR1);
    	lblDescrForTwoList = new JLabel(descrForTwoServerList);

	    scpServers = new JScrollPane();
	    btnAdd = new JButton(btnAddText);
	    btnEdit = new JButton(btnEditText);
	    btnRemove = new JButton(btnRemoveText);
	    btnUp = new JButton(btnUpText);
	    btnDown = new JButton(btnDownText);

	    lblIcon = new JLabel();
	    lblDescr2 = new JLabel(DESCR2);
	    tblServers = new JTable();
	    // The secondary table and its buttons are created and wired in every layout, including
	    // those where jbInit never adds them to the pane.
	    tblSecServers = new JTable();
	    tabbedPane = new JTabbedPane();

		scpSecServers = new JScrollPane();
	    btnSecAdd = new JButton(btnAddText);
	    btnSecEdit = new JButton(btnEditText);
	    btnSecRemove = new JButton(btnRemoveText);
	    btnSecUp = new JButton(btnUpText);
	    btnSecDown = new JButton(btnDownText);

		
		// All three arguments must be non-null: initData reads the lists and ok() writes back into
		// them.
		Assert.isTrue(propManager != null);
		Assert.isTrue(serversList != null);
		Assert.isTrue(secServersList != null);
	
		this.propManager = propManager;
		// The references are kept, not copied, because ok() writes its results into these same
		// list objects.
		this.serversList = serversList;
		this.secServersList = secServersList;
		
        try
        {
            // The order of these steps matters. initData builds the working lists that initialize
            // wraps in table models, and jbInit places the tables before initialize configures
            // them. initializeState reads the selection and the list sizes, so it runs last. A
            // throwable at any step is logged, the remaining steps (including the preferred size)
            // are skipped, and the constructor still returns.
            initData();//init first
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();
            // The size comes from the parsed instance fields; with the built-in defaults it is 370
            // by 340.
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    /**
     * Copies both server lists so the table edits do not touch the originals until ok().
     */
    private void initData()
    {
        clonedServersList = new ArrayList();

        for (Iterator iter = serversList.iterator(); iter.hasNext(); )
        {
            // Each element must be a CommonLogParamObj.Server, or the cast throws. Clones are
            // added in order, so row order matches the caller's order, and an empty input gives an
            // empty working list.
            CommonLogParamObj.Server curServer = (CommonLogParamObj.Server) iter.next();
            clonedServersList.add(curServer.clone());
        }
		
		//for secondary list
        clonedSecServersList = new ArrayList();

        for (Iterator iter = secServersList.iterator(); iter.hasNext(); )
        {
            CommonLogParamObj.Server curServer = (CommonLogParamObj.Server) iter.next();
            clonedSecServersList.add(curServer.clone());
        }
    }

    /**
     * Lays out the pane: a description at the top that depends on the version, the list area in
     * the centre, and an info icon with help text at the bottom. It then attaches the button
     * adapters.
     */
    private void jbInit() throws Exception
    {
		// main component
		
        lblIcon.setIcon(VpmUIManager.getIcon("info.icon"));

        // Vertical gap of 15 pixels between the north, centre and south regions.
        this.setLayout(new BorderLayout(0, 15));

// If ConfigUtils reports a version below its threshold, the top shows descr1; otherwise it shows
// the text describing two tabs. This choice is made separately from the template-mode check that
// picks the centre layout below.
if (ConfigUtils.isBelowVersion119(propManager))
{		
        this.add(lblDescr1, BorderLayout.NORTH);
}
else
{	
        this.add(lblDescrForTwoList, BorderLayout.NORTH);
}
        //================================================================================
        pnlBody = new JPanel(new BorderLayout(5, 0));
        // Right padding of 10 pixels; the 5-pixel horizontal gap of the layout separates the table
        // from the button column.
        pnlBody.setBorder(new EmptyBorder(0, 0, 0, 10));
        pnlBody.add(scpServers, BorderLayout.CENTER);
        // The table goes into the scroll pane's viewport, which provides scrolling and the white
        // background set in initialize.
        scpServers.getViewport().add(tblServers, null);

        // Stacks the buttons top to bottom, with 3 pixels between them and no side gap.
        VerticalFlowLayout vLayout = new VerticalFlowLayout();
        vLayout.setHgap(0);
        vLayout.setVgap(3);

        JPanel pnlRight = new JPanel(vLayout);
        pnlBody.add(pnlRight, BorderLayout.EAST);

        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRemove);
        UIUtils.smallButton(btnUp);
        UIUtils.smallButton(btnDown);

        pnlRight.add(btnAdd);
        pnlRight.add(btnEdit);
        pnlRight.add(btnRemove);
        // An 8-pixel spacer separates the editing buttons from the reorder buttons.
        pnlRight.add(Box.createVerticalStrut(8));
        pnlRight.add(btnUp);
        pnlRight.add(btnDown);


        //================================================================================
		//secondary
        pnlSecBody = new JPanel(new BorderLayout(5, 0));
        pnlSecBody.setBorder(new EmptyBorder(0, 0, 0, 10));
        pnlSecBody.add(scpSecServers, BorderLayout.CENTER);
        scpSecServers.getViewport().add(tblSecServers, null);

        VerticalFlowLayout vLayoutForSec = new VerticalFlowLayout();
        vLayoutForSec.setHgap(0);
        vLayoutForSec.setVgap(3);

        JPanel pnlRightForSec = new JPanel(vLayoutForSec);
        pnlSecBody.add(pnlRightForSec, BorderLayout.EAST);

        UIUtils.smallButton(btnSecAdd);
        UIUtils.smallButton(btnSecEdit);
        UIUtils.smallButton(btnSecRemove);
        UIUtils.smallButton(btnSecUp);
        UIUtils.smallButton(btnSecDown);

        pnlRightForSec.add(btnSecAdd);
        pnlRightForSec.add(btnSecEdit);
        pnlRightForSec.add(btnSecRemove);
        pnlRightForSec.add(Box.createVerticalStrut(8));
        pnlRightForSec.add(btnSecUp);
        pnlRightForSec.add(btnSecDown);


//!------------------------------------------------------------------------
// Two server lists are shown in a JTabbedPane; older versions show only one list.

		VPMPropertyManager aPropMgr = (VPMPropertyManager)propManager;
		
   //v11.4 and v11.0 template modes have a single list
       if (aPropMgr.isTemplateMode())
       {
           // propManager must be a VPMPropertyManager for the cast above. In template mode, only
           // the v11_4 and v11_0 modes get the single table; every other template mode gets both
           // tabs.
           if ((aPropMgr.getTemplateMode() == Version.TemplateMode.v11_4) || (aPropMgr.getTemplateMode() == Version.TemplateMode.v11_0))
           {
               this.add(pnlBody, BorderLayout.CENTER);
           }
           else
           {
               // Tabs are added primary first, so tab index 0 is the primary list and index 1 the
               // secondary list.
               this.add(tabbedPane, BorderLayout.CENTER);

				//primary
		       tabbedPane.add(pnlBody, wgLogServerTabStr);
				//secondary
		       tabbedPane.add(pnlSecBody, secondaryWgLogServerTabStr);
           }
       }
       else if(!ConfigUtils.isBelowVersion119(propManager))//offline v11.9 and later
       {
           // Outside template mode, the version check picks the layout: two tabs, unless
           // ConfigUtils reports a version below its threshold.
           this.add(tabbedPane, BorderLayout.CENTER);

			//primary
	       tabbedPane.add(pnlBody, wgLogServerTabStr);
			//secondary
	       tabbedPane.add(pnlSecBody, secondaryWgLogServerTabStr);
       }
       else //offline below v11.9
       {
            // Single-list layout: the secondary panel is never shown, but its working list keeps
            // the cloned input, and ok() still copies that back.
            this.add(pnlBody, BorderLayout.CENTER);
       }

        
//!------------------------------------------------------------------------
        //================================================================================
        // info icon and tips
        JPanel pnlBottom = new JPanel(new BorderLayout(5, 0));
        // Bottom strip: the info icon on the left and the second description beside it, with a
        // 15-pixel bottom margin.
        this.add(pnlBottom, BorderLayout.SOUTH);
        pnlBottom.setBorder(new EmptyBorder(5, 2, 15, 10));
        lblIcon.setRequestFocusEnabled(true);
        lblIcon.setText("");
        pnlBottom.add(lblIcon, BorderLayout.WEST);
        pnlBottom.add(lblDescr2, BorderLayout.CENTER);

        // Each adapter forwards its button's action to the matching package-private handler of
        // this pane.
        btnAdd.addActionListener(new MoreLogServersPane_btnAdd_actionAdapter(this));
        btnEdit.addActionListener(new MoreLogServersPane_btnEdit_actionAdapter(this));
        btnRemove.addActionListener(new MoreLogServersPane_btnRemove_actionAdapter(this));
        btnUp.addActionListener(new MoreLogServersPane_btnUp_actionAdapter(this));
        btnDown.addActionListener(new MoreLogServersPane_btnDown_actionAdapter(this));


		//secondary list 
        btnSecAdd.addActionListener(new MoreLogServersPane_btnSecAdd_actionAdapter(this));
        btnSecEdit.addActionListener(new MoreLogServersPane_btnSecEdit_actionAdapter(this));
        btnSecRemove.addActionListener(new MoreLogServersPane_btnSecRemove_actionAdapter(this));
        btnSecUp.addActionListener(new MoreLogServersPane_btnSecUp_actionAdapter(this));
        btnSecDown.addActionListener(new MoreLogServersPane_btnSecDown_actionAdapter(this));
    }

    /**
     * Configures both tables the same way: single selection, no grid, zero horizontal cell
     * spacing, a model over the working list, column widths and renderers, and mouse and key
     * listeners.
     */
    private void initialize()
    {
		///-1- primary
        scpServers.getViewport().setBackground(Color.white);

        // Single selection is what every handler relies on, since each acts only on
        // getSelectedRow.
        tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblServers.setShowGrid(false);

        // The Dimension from getIntercellSpacing is changed and set back, so the vertical spacing
        // stays and the horizontal spacing becomes 0.
        Dimension dim = tblServers.getIntercellSpacing();
        dim.width = 0;
        tblServers.setIntercellSpacing(dim);

        // The model wraps the working list itself. Add, remove and move actions on that list show
        // in the table once it is repainted and revalidated; no table-model events are fired.
        tblServers.setModel(new MyTableModel(clonedServersList));

        // The cast expects the header's default renderer to be a JLabel. Its preferred height
        // becomes the row height plus 2, for example 18 for JTable's default 16-pixel rows, and
        // width 0 leaves the width to the header layout.
        JLabel headerRenderer = (JLabel) tblServers.getTableHeader()
                                                   .getDefaultRenderer();
        headerRenderer.setPreferredSize(new Dimension(0, tblServers.getRowHeight() + 2));

		///-2- secondary
        scpSecServers.getViewport().setBackground(Color.white);

        tblSecServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblSecServers.setShowGrid(false);

        dim = tblSecServers.getIntercellSpacing();
        dim.width = 0;
        tblSecServers.setIntercellSpacing(dim);

        tblSecServers.setModel(new MyTableModel(clonedSecServersList));

        JLabel secHeaderRenderer = (JLabel) tblSecServers.getTableHeader()
                                                   .getDefaultRenderer();
        secHeaderRenderer.setPreferredSize(new Dimension(0, tblSecServers.getRowHeight() + 2));

        // The loop runs over columnWidths, so that array must not be longer than the number of
        // model columns, which is 2 here.
        for (int i = 0; i < columnWidths.length; i++)
        {
            tblServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            tblSecServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        // getColumn finds a column by its header value. These lookups therefore need
        // COLUMN_PRIORITY and COLUMN_ADDRESS to be exactly the titles in columnNames, and need the
        // two titles to differ.
        tblServers.getColumn(COLUMN_PRIORITY).setCellRenderer(new NoFocusCellRenderer());
        tblServers.getColumn(COLUMN_ADDRESS).setCellRenderer(new IpCellRenderer());
		
        tblSecServers.getColumn(COLUMN_PRIORITY).setCellRenderer(new NoFocusCellRenderer());
        tblSecServers.getColumn(COLUMN_ADDRESS).setCellRenderer(new IpCellRenderer());

        // A double click opens the edit dialog for the selected row; any other click count only
        // refreshes the button states and the content status.
        tblServers.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    try
                    {
                        if (evt.getClickCount() == 2)
                        {
                            int nRowSelected = tblServers.getSelectedRow();

                            // A double click on empty space below the rows leaves no selection, so
                            // nothing is edited.
                            if (nRowSelected == -1)
                            {
                                return;
                            }

                            // handleEditMainRule returns -1 when the dialog is cancelled, and the
                            // table is then left as it is.
                            int nResult = handleEditMainRule(nRowSelected);

                            if (nResult != -1)
                            {
                                tblServers.repaint();
                            }
                        }
                        else
                        {
                             guiComponentsState();
                             fireContentStatus(getContentState());
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }

				// mouseClicked is not delivered when the mouse moves between press and release, so
				// this handler keeps the button states in step with a row selected by dragging.
				public void mouseReleased(MouseEvent e) 
				{
					guiComponentsState();
                    fireContentStatus(getContentState());
				}
            });

        // Delete removes the selected row through the same confirming handler as the Remove
        // button; that handler ignores its event argument, so null is passed.
        tblServers.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    try
                    {
                        if (e.getKeyCode() == KeyEvent.VK_DELETE)
                        {
                            btnRemove_actionPerformed(null);
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
				
				// Refreshing on key release keeps the button states in step when the arrow keys
				// move the selection.
				public void keyReleased(KeyEvent e) 
				{
					guiComponentsState();
                    fireContentStatus(getContentState());
				}
            });
            
//------------------------------------------------------------------------
//secondary log server tab:            
        tblSecServers.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    try
                    {
                        if (evt.getClickCount() == 2)
                        {
                            int nRowSelected = tblSecServers.getSelectedRow();

                            if (nRowSelected == -1)
                            {
                                return;
                            }

                            int nResult = handleEditMainRuleInSecTable(nRowSelected);

                            if (nResult != -1)
                            {
                                tblSecServers.repaint();
                            }
                        }
                        else
                        {
                             guiComponentsState();
                             fireContentStatus(getContentState());
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }

				public void mouseReleased(MouseEvent e) 
				{
					guiComponentsState();
                    fireContentStatus(getContentState());
				}
            });

        tblSecServers.addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    try
                    {
                        if (e.getKeyCode() == KeyEvent.VK_DELETE)
                        {
                            btnSecRemove_actionPerformed(null);
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }
				
				public void keyReleased(KeyEvent e) 
				{
					guiComponentsState();
                    fireContentStatus(getContentState());
				}
            });
            
    }

    /**
     * Runs once at the end of construction. With nothing selected yet, every list button except
     * Add starts disabled.
     */
    private void initializeState()
    {
        this.guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Enables or disables the list buttons according to the selected rows.
     */
    private void guiComponentsState()
    {
		///primary
        int nRowCount = tblServers.getSelectedRow();

        // nRowCount holds the selected row index, not a count. A value of -1 means no selection
        // and disables every action that needs a row.
        if (nRowCount == -1)
        {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
        }
        else
        {
            boolean bEnabled = false;

            // Edit and Remove need the selected index to be inside the list, which also catches a
            // selection left past the end after rows were removed.
            if ((nRowCount >= 0) && (nRowCount < clonedServersList.size()))
            {
                bEnabled = true;
            }

            btnEdit.setEnabled(bEnabled);
            btnRemove.setEnabled(bEnabled);

            bEnabled = true;

            // Up is off for the top row, and Down is off for the last row. For example, with 3
            // rows and row 2 selected, Edit, Remove and Up are on and Down is off, because 2
            // equals 3 - 1.
            if (nRowCount == 0)
            {
                bEnabled = false;
            }

            btnUp.setEnabled(bEnabled);

            bEnabled = true;

            if ((nRowCount == (clonedServersList.size() - 1)) || (clonedServersList.size() == 0))
            {
                bEnabled = false;
            }

            btnDown.setEnabled(bEnabled);
        }

		///secondary
        int nRowCountForSec = tblSecServers.getSelectedRow();

        // The secondary buttons follow the same rules, applied to the secondary table and list.
        if (nRowCountForSec == -1)
        {
            btnSecEdit.setEnabled(false);
            btnSecRemove.setEnabled(false);
            btnSecUp.setEnabled(false);
            btnSecDown.setEnabled(false);
        }
        else
        {
            boolean bEnabled = false;

            if ((nRowCountForSec >= 0) && (nRowCountForSec < clonedSecServersList.size()))
            {
                bEnabled = true;
            }

            btnSecEdit.setEnabled(bEnabled);
            btnSecRemove.setEnabled(bEnabled);

            bEnabled = true;

            if (nRowCountForSec == 0)
            {
                bEnabled = false;
            }

            btnSecUp.setEnabled(bEnabled);

            bEnabled = true;

            if ((nRowCountForSec == (clonedSecServersList.size() - 1)) || (clonedSecServersList.size() == 0))
            {
                bEnabled = false;
            }

            btnSecDown.setEnabled(bEnabled);
        }
    }

	/**
	 * Passed to fireContentStatus after each change. This class returns true unconditionally, so
	 * the list-size rules are enforced in validateValues and in the add handlers instead.
	 */
	public boolean getContentState()
	{
		return true;
	}

    private void populateValues()
    {	
    }

    private void syncValues()
    {	
    }

    /**
     * Copies the edited lists back into the original lists.
     *
     * @return 0 on success, 1 on failure
     */
    public int ok()
    {
        try
        {
            // On a validation failure, validateValues has already shown its error dialog, and 1 is
            // returned.
            if (!validateValues())
            {
                return 1;
            }

            syncValues();

            // clear and addAll keep the caller's list objects and replace only their contents, so
            // anything holding these references sees the result. Afterwards the caller's lists
            // hold the same Server objects the tables show.
            serversList.clear();
        	serversList.addAll(clonedServersList);
        	
        	secServersList.clear();
        	secServersList.addAll(clonedSecServersList);
        	
            // JOptionPane.OK_OPTION is 0, the success value.
            return JOptionPane.OK_OPTION;
        }
        catch (Throwable t)
        {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
            // Any throwable is logged, reported in an error dialog and mapped to the failure value
            // 1.
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            
            return 1;
        }
    }

    private boolean validateValues()
    {
        if (!this.getContentState())
        {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }		
		
        // More than 5 entries fails here even though the add handlers stop at 5, which covers
        // lists that arrived with more entries. For example, 6 primary entries show the limit
        // message and ok() returns 1.
        if (clonedServersList.size() > 5)
        {
            String msgInfo = allowMsg;

            UtilDialog.error(getTopLevelAncestor(), msgInfo, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }

        // The secondary check runs only after the primary one passes. On failure it switches to
        // the secondary tab, so the list in question is visible.
        if (clonedSecServersList.size() > 5)
        {
            String msgInfo = allowMsg;

            UtilDialog.error(getTopLevelAncestor(), msgInfo, ConfigConst.GENERIC_DIALOG_TITLE);

			//focus the panel
			tabbedPane.setSelectedComponent(pnlSecBody);
			
            return false;
        }

        return true;
    }

	void btnAdd_actionPerformed(ActionEvent e)
	{
		try 
		{
			// Adding is refused at 5 entries, so a list grown here never passes the limit that
			// validateValues checks. For example, with 5 existing entries the limit message is
			// shown and no dialog opens.
			if (clonedServersList.size() >= 5)
			{
				String msgInfo = allowMsg;

				UtilDialog.error(getTopLevelAncestor(), msgInfo, ConfigConst.GENERIC_DIALOG_TITLE);

				 return;
			}
			
			boolean isAdd = true;
			
			// The dialog needs a Dialog or a Frame as owner; any top-level ancestor that is not a
			// Dialog is cast to Frame.
			Container parent = this.getTopLevelAncestor();
			WgLogEventProcessorDialog aDlg = null;
			
			//primary list first, then secondary list
			ArrayList allList = new ArrayList(); 
			// allList is a new list holding both working lists, primary entries first. Only the
			// Server object the dialog returns is appended to the primary working list.
			allList.addAll(clonedServersList);
			allList.addAll(clonedSecServersList);
			
			if (parent instanceof Dialog)
			{
				aDlg = new WgLogEventProcessorDialog((Dialog)parent, propManager, allList, isAdd);
			}
			else
			{
				aDlg = new WgLogEventProcessorDialog((Frame)parent, propManager, allList, isAdd);
			}
	
			aDlg.snapToCenter(parent);
			aDlg.setVisible(true);
	
			// The return code is read right after setVisible, so the dialog must have been closed
			// by this point.
			int nCode = aDlg.getReturnCode();
	
			// Any result other than OK, such as Cancel, leaves the list unchanged.
			if (nCode != JOptionPane.OK_OPTION)
			{
				return;
			}
			
			CommonLogParamObj.Server serverNew = (CommonLogParamObj.Server)aDlg.getUserObject();
	
			// A null user object adds nothing, but the button states and the content status are
			// still refreshed.
			if (serverNew != null)
			{
				clonedServersList.add(serverNew);
				tblServers.repaint();
				tblServers.revalidate();
			}
			this.guiComponentsState();
			fireContentStatus(getContentState());
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Works like btnAdd_actionPerformed for the secondary list: the 5-entry limit is checked on
	 * that list and the new entry is appended to it. The dialog still receives both lists, primary
	 * entries first.
	 */
	void btnSecAdd_actionPerformed(ActionEvent e)
	{
		try 
		{
			if (clonedSecServersList.size() >= 5)
			{
				String msgInfo = allowMsg;

				UtilDialog.error(getTopLevelAncestor(), msgInfo, ConfigConst.GENERIC_DIALOG_TITLE);

				 return;
			}
			
			boolean isAdd = true;
			
			Container parent = this.getTopLevelAncestor();
			WgLogEventProcessorDialog aDlg = null;
			
			//primary list first, then secondary list
			ArrayList allList = new ArrayList(); 
			allList.addAll(clonedServersList);
			allList.addAll(clonedSecServersList);
			
			if (parent instanceof Dialog)
			{
				aDlg = new WgLogEventProcessorDialog((Dialog)parent, propManager, allList, isAdd);
			}
			else
			{
				aDlg = new WgLogEventProcessorDialog((Frame)parent, propManager, allList, isAdd);
			}
	
			aDlg.snapToCenter(parent);
			aDlg.setVisible(true);
	
			int nCode = aDlg.getReturnCode();
	
			if (nCode != JOptionPane.OK_OPTION)
			{
				return;
			}
			
			CommonLogParamObj.Server serverNew = (CommonLogParamObj.Server)aDlg.getUserObject();
	
			if (serverNew != null)
			{
				clonedSecServersList.add(serverNew);
				tblSecServers.repaint();
				tblSecServers.revalidate();
			}
			this.guiComponentsState();
			fireContentStatus(getContentState());
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

    /**
     * Handler for the Edit button; the double-click handler calls handleEditMainRule directly,
     * with the same check for a selected row.
     */
    void btnEdit_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            // The table is repainted only when the dialog ended with OK. Nothing is read back from
            // the dialog here; the table shows whatever the shared Server object holds when it
            // repaints.
            int nResult = handleEditMainRule(nRowSelected);

            if (nResult != -1)
            {
                tblServers.repaint();
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Counterpart of btnEdit_actionPerformed for the secondary list.
     */
    void btnSecEdit_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblSecServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            int nResult = handleEditMainRuleInSecTable(nRowSelected);

            if (nResult != -1)
            {
                tblSecServers.repaint();
            }

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * col is the selected row index in the primary working list. The dialog receives that list and
     * the selected Server object itself. Returns 0 when the dialog ends with OK and -1 otherwise;
     * an index out of range throws from ArrayList.get.
     */
    private int handleEditMainRule(int col)
    {
        CommonLogParamObj.Server aServer = (CommonLogParamObj.Server)clonedServersList.get(col);
    
        // A null entry returns -1 without opening a dialog.
        if (aServer == null)
        {
            return -1;
        }
             
        int nReturn = -1;
    
    	boolean isAdd = true;
    
        WgLogEventProcessorDialog aDlg = null;
        Container parent 	= this.getTopLevelAncestor();

        if (parent instanceof Dialog)
        {
            aDlg = new WgLogEventProcessorDialog((Dialog)parent, this.propManager, clonedServersList, aServer, isAdd);
        }
        else
        {
            aDlg = new WgLogEventProcessorDialog((Frame)parent, this.propManager, clonedServersList, aServer, isAdd);
        }

        aDlg.snapToCenter(parent);
        aDlg.setVisible(true);
    
        int nCode = aDlg.getReturnCode();
        
        if (nCode == JOptionPane.OK_OPTION)
        {
            nReturn = 0;
        }
    
        return nReturn;
    }

    /**
     * Same as handleEditMainRule, but on the secondary working list.
     */
    private int handleEditMainRuleInSecTable(int col)
    {
        CommonLogParamObj.Server aServer = (CommonLogParamObj.Server)clonedSecServersList.get(col);
    
        if (aServer == null)
        {
            return -1;
        }
             
        int nReturn = -1;
    
    	boolean isAdd = true;
    
        WgLogEventProcessorDialog aDlg = null;
        Container parent 	= this.getTopLevelAncestor();

        if (parent instanceof Dialog)
        {
            aDlg = new WgLogEventProcessorDialog((Dialog)parent, this.propManager, clonedSecServersList, aServer, isAdd);
        }
        else
        {
            aDlg = new WgLogEventProcessorDialog((Frame)parent, this.propManager, clonedSecServersList, aServer, isAdd);
        }

        aDlg.snapToCenter(parent);
        aDlg.setVisible(true);
    
        int nCode = aDlg.getReturnCode();
        
        if (nCode == JOptionPane.OK_OPTION)
        {
            nReturn = 0;
        }
    
        return nReturn;
    }
    
    /**
     * Removes the selected primary row after a yes/no confirmation. The row index is also the list
     * index, because the model maps rows one to one onto the list.
     */
    void btnRemove_actionPerformed(ActionEvent e)
    {
        try
        {
			///Get the selected row
            int nRowSelected = tblServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }            
            
            int nResult = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureMsg, removeMsg);

            // Both No and closing the dialog cancel the removal; any other answer goes ahead.
            if ((nResult == JOptionPane.NO_OPTION) || (nResult == JOptionPane.CLOSED_OPTION))
            {
                return;
            }
            
            // Removing row 0 moves the next entry into row 0, so it is then labelled primary. The
            // selection model is not updated here, and guiComponentsState checks the selected
            // index against the new size.
            clonedServersList.remove(nRowSelected);

            tblServers.revalidate();
            tblServers.repaint();
            this.guiComponentsState();

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Counterpart of btnRemove_actionPerformed for the secondary list.
     */
    void btnSecRemove_actionPerformed(ActionEvent e)
    {
        try
        {
			///Get the selected row
            int nRowSelected = tblSecServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }            
            
            int nResult = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureMsg, removeMsg);

            if ((nResult == JOptionPane.NO_OPTION) || (nResult == JOptionPane.CLOSED_OPTION))
            {
                return;
            }
            
            clonedSecServersList.remove(nRowSelected);

            tblSecServers.revalidate();
            tblSecServers.repaint();
            this.guiComponentsState();

        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Moves the selected primary entry up one row and keeps it selected; an entry that reaches row
     * 0 becomes the one labelled primary.
     */
    void btnUp_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            CommonLogParamObj.Server aServer = (CommonLogParamObj.Server) clonedServersList.get(nRowSelected);

            // A null entry at the selected row leaves the list unchanged.
            if (aServer == null)
            {
                return;
            }

            // Row 0 has no row above it, so the call does nothing.
            if (nRowSelected == 0)
            {
                return;
            }

            int nNext = nRowSelected - 1;
            
			// The move is a removal followed by an insert one place earlier. With [A, B, C] and
			// row 2 selected, removing C gives [A, B], inserting at 1 gives [A, C, B], and row 1
			// is then selected.
			synchronized (clonedServersList)
			{
				Object oTmp = clonedServersList.get(nRowSelected);
				
				clonedServersList.remove(nRowSelected);
				clonedServersList.add(nNext, oTmp);
			}	
            
            // Selecting the new index keeps the moved entry highlighted, so repeated clicks keep
            // moving the same entry.
            tblServers.setRowSelectionInterval(nNext, nNext);
            tblServers.revalidate();
            tblServers.repaint();
            this.guiComponentsState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Counterpart of btnUp_actionPerformed for the secondary list.
     */
    void btnSecUp_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblSecServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            CommonLogParamObj.Server aSecServer = (CommonLogParamObj.Server) clonedSecServersList.get(nRowSelected);

            if (aSecServer == null)
            {
                return;
            }

            if (nRowSelected == 0)
            {
                return;
            }

            int nSecNext = nRowSelected - 1;
            
			synchronized (clonedSecServersList)
			{
				Object oSecTmp = clonedSecServersList.get(nRowSelected);
				clonedSecServersList.remove(nRowSelected);
				clonedSecServersList.add(nSecNext, oSecTmp);
			}	
            
            tblSecServers.setRowSelectionInterval(nSecNext, nSecNext);
            tblSecServers.revalidate();
            tblSecServers.repaint();
            this.guiComponentsState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Moves the selected primary entry down one row and keeps it selected.
     */
    void btnDown_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            CommonLogParamObj.Server aServer = (CommonLogParamObj.Server) clonedServersList.get(nRowSelected);

            if (aServer == null)
            {
                return;
            }

            // The last row has no row below it, so nothing moves; with 3 entries that is row 2.
            if (nRowSelected == (clonedServersList.size() - 1))
            {
                return;
            }

            int nNext = nRowSelected + 1;
            
			// With [A, B, C] and row 0 selected, removing A gives [B, C] and inserting at 1 gives
			// [B, A, C]. B is now labelled primary, and row 1 is selected.
			synchronized (clonedServersList)
			{
				Object oTmp = clonedServersList.get(nRowSelected);
				
				clonedServersList.remove(nRowSelected);
				clonedServersList.add(nNext, oTmp);
			}	
            
            tblServers.setRowSelectionInterval(nNext, nNext);
            tblServers.revalidate();
            tblServers.repaint();
            this.guiComponentsState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Counterpart of btnDown_actionPerformed for the secondary list.
     */
    void btnSecDown_actionPerformed(ActionEvent e)
    {
        try
        {
            int nRowSelected = tblSecServers.getSelectedRow();

            if (nRowSelected == -1)
            {
                return;
            }

            CommonLogParamObj.Server aSecServer = (CommonLogParamObj.Server) clonedSecServersList.get(nRowSelected);

            if (aSecServer == null)
            {
                return;
            }

            if (nRowSelected == (clonedSecServersList.size() - 1))
            {
                return;
            }

            int nNext = nRowSelected + 1;
            
			synchronized (clonedSecServersList)
			{
				Object oSecTmp = clonedSecServersList.get(nRowSelected);
				clonedSecServersList.remove(nRowSelected);
				clonedSecServersList.add(nNext, oSecTmp);
			}	
            
            tblSecServers.setRowSelectionInterval(nNext, nNext);
            tblSecServers.revalidate();
            tblSecServers.repaint();
            this.guiComponentsState();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

	/**
	 * static default value
	 */
	private static void resourceDefaults()
	{
        // Built-in values used when the bundle cannot be loaded or lacks a key. The size strings
        // must parse as integers, because the instance fields parse them.
        rootPaneWidth           = "370"; 
        rootPaneHeight          = "340"; 
		// descr1 is shown at the top when ConfigUtils reports a version below its threshold;
		// descrForTwoServerList is shown otherwise.
		descr1					= "<html>Make sure your primary Log Server is configured with a priority of 1. Any other Log Servers you add are used as backup Log Servers when the primary server is unavailable.</html>";
		// descr2 is the help text beside the info icon at the bottom, in every layout.
		descr2 					= "<html>If the device cannot connect to the first backup Log Server in the list, it tries to connect to the next backup Log Server in the list. When the primary Log Server becomes available, the device fails back to the primary Log Server.</html>";
		columnPriority 			= "Priority";
		columnAddress 			= "Log Server Address";
		btnAddText 				= "Add...";
		btnEditText				= "Edit...";
		btnRemoveText           = "Remove";
		btnUpText               = "Up";
		btnDownText             = "Down";
        invalidStateMsg         = "Invalid state.";
        allowMsg  				= "Allow at most 5 Log Servers.";
        areYouSureMsg 			= "Are you sure you want to remove?";
        removeMsg               = "Remove";
        wgLogServerTabStr = "Log Servers 1";
        secondaryWgLogServerTabStr = "Log Servers 2";
        
        descrForTwoServerList = "<html>On each <b>Log Server</b> tab, the first address in the list is for the primary Log Server. This can be an instance of Dimension or a WSM Log Server. Additional addresses in each list are for backup servers that are used when the primary server is unavailable.</thml>";
        
        primary = "Primary";
        backup = "Backup";
	}	
        
    /**
     * Overrides the default strings with the localized ones from the resource bundle.
     */
    private static void initLocalization()
    {        
        // Each key is looked up in turn and replaces its default only when a non-null string comes
        // back, so a missing key keeps the built-in text. A throwable stops the remaining lookups,
        // and those fields keep their defaults.
        try
        {
            // The size values replace the defaults as text; each instance parses them when it is
            // created.
            String aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.rootPaneWidth");

            if (aStr != null)
            {
                rootPaneWidth = aStr;
            }

            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.rootPaneHeight");

            if (aStr != null)
            {
                rootPaneHeight = aStr;
            }

            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.descr1");

            if (aStr != null)
            {
                descr1 = aStr;
            }

            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.descr2.3");

            if (aStr != null)
            {
                descr2 = aStr;
            }
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.columnPriority");

            if (aStr != null)
            {
                columnPriority = aStr;
            }

            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.columnAddress");

            if (aStr != null)
            {
                columnAddress = aStr;
            }

            aStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");

            if (aStr != null)
            {
                invalidStateMsg = aStr;
            }                        
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.btnAddText");

            if (aStr != null)
            {
                btnAddText = aStr;
            }
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.btnEditText");

            if (aStr != null)
            {
                btnEditText = aStr;
            }       
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.btnRemoveText");

            if (aStr != null)
            {
                btnRemoveText = aStr;
            }                   
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.btnUpText");

            if (aStr != null)
            {
                btnUpText = aStr;
            }      
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.btnDownText");

            if (aStr != null)
            {
                btnDownText = aStr;
            }                         		
            
            aStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");

            if (aStr != null)
            {
                invalidStateMsg = aStr;
            }                        
			
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.msg.allowMsg");

            if (aStr != null)
            {
                allowMsg = aStr;
            }   
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.msg.removeMsg");

            if (aStr != null)
            {
                removeMsg = aStr;
            }   
            
            aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.msg.areYouSureMsg");

            if (aStr != null)
            {
                areYouSureMsg = aStr;
            }
            
            //LoggingSetupPane.ui.wgLogServerTabStr=Log Servers 1
			aStr = LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.wgLogServerTabStr");

            // The tab titles are read under LoggingSetupPane keys, from the same bundle as the
            // other strings.
            if (aStr != null)
            {
                wgLogServerTabStr = aStr;
            }    
            
            //LoggingSetupPane.ui.secondaryWgLogServerTabStr=Log Servers 2
			aStr = LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.secondaryWgLogServerTabStr");

            if (aStr != null)
            {
                secondaryWgLogServerTabStr = aStr;
            }
			
			aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.descrForTwoServerList.1");

            if (aStr != null)
            {
                descrForTwoServerList = aStr;
            }  			
			
			// MyTableModel reads these priority labels from the static fields on every call, so
			// they apply to every table.
			aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.primary");

            if (aStr != null)
            {
                primary = aStr;
            }  

			aStr = LocalizeUtils.getResStr(res, "MoreLogServersPane.ui.backup");

            if (aStr != null)
            {
                backup = aStr;
            }  			
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    //~ Inner Classes --------------------------------------------------------------------------------------------------

    /**
     * Shows a server list: address and priority (first row is primary, the rest are backups).
     */
    private class MyTableModel extends AbstractTableModel
    {
        /**
         * The same list object as the owning pane's working list, so changes to the list show
         * without copying.
         */
        private ArrayList myServerList;

        public MyTableModel(ArrayList list)
        {
            myServerList = list;
        }

        public String getColumnName(int nCol)
        {
            return columnNames[nCol];
        }

        public int getRowCount()
        {
            // The row count follows the list size at each call; this is how additions and removals
            // appear after revalidate and repaint.
            return myServerList.size();
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        /**
         * Column 0 returns the entry's toString, which IpCellRenderer then draws. Column 1 returns
         * the primary label for row 0 and the backup label for every other row, so the label
         * follows position, not the entry. A row at or past the list size, or any other column,
         * yields null.
         */
        public synchronized Object getValueAt(int nRow, int nCol)
        {
            // Covers a repaint that asks for a row the list no longer has, for example right after
            // a removal.
            if (nRow >= myServerList.size())
            {
                return null;
            }

            CommonLogParamObj.Server aServer = (CommonLogParamObj.Server) myServerList.get(nRow);

            if (nCol == 0)
            {
                return aServer.toString();
            }

            if (nCol == 1)
            {
				if(nRow == 0)
				{
					return primary;
				}
				
                return backup;
            }

            return null;
        }

        /**
         * No cell is edited in place; every change goes through the dialogs.
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }

    /**
     * Renders valid IP addresses with an IPTextField and anything else with a plain text field.
     */
    private static class IpCellRenderer extends DefaultTableCellRenderer
    {
        /**
         * One reusable field for each kind of value. The same instance is returned for every cell
         * this renderer paints, so its text and colours are reset on each call.
         */
        IPTextField txtIp;
        
        JTextField txtField;

        public IpCellRenderer()
        {
            super();
            txtIp = new IPTextField();
    	    txtField = new JTextField();
            
            // Borders are removed so the fields look like plain table cells.
            txtIp.setBorder(null);
    		txtField.setBorder(null);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The superclass call prepares its own label, but the component returned is one of the
            // two fields.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            Component comp = null;
            // A null value becomes an empty string before the check.
            String strVal = (value == null ? "" : value.toString());

            // Strings that IpHelper.isValidIp accepts go to the IP field; any other string goes to
            // the plain text field.
            if (IpHelper.isValidIp(strVal))
            {
                txtIp.setText(strVal);
                comp = txtIp;
            }
    		else
    		{
    			txtField.setText(strVal);
    			comp = txtField;
    		}

            // The colours follow the table's selection colours, so the field matches the rest of
            // its row.
            if (isSelected)
            {
                comp.setForeground(table.getSelectionForeground());
                comp.setBackground(table.getSelectionBackground());
            }
            else
            {
                comp.setForeground(table.getForeground());
                comp.setBackground(table.getBackground());
            }

            return comp;
        }
    }    
}

/**
 * Same-package class so it can call the pane's package-private Add handler.
 */
class MoreLogServersPane_btnAdd_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnAdd_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	/**
	 * The event is passed through unchanged; the handler never reads it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnAdd_actionPerformed(e);
	}
}

/**
 * Forwards Edit button actions to btnEdit_actionPerformed.
 */
class MoreLogServersPane_btnEdit_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnEdit_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnEdit_actionPerformed(e);
	}
}

/**
 * Forwards Remove button actions to the confirming remove handler.
 */
class MoreLogServersPane_btnRemove_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnRemove_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnRemove_actionPerformed(e);
	}
}

/**
 * Forwards Up button actions to btnUp_actionPerformed.
 */
class MoreLogServersPane_btnUp_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnUp_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnUp_actionPerformed(e);
	}
}

/**
 * Forwards Down button actions to btnDown_actionPerformed.
 */
class MoreLogServersPane_btnDown_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnDown_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnDown_actionPerformed(e);
	}
}

//------------------------------------------------------------------------
//secondary list 
//------------------------------------------------------------------------
class MoreLogServersPane_btnSecAdd_actionAdapter implements java.awt.event.ActionListener
{
	/**
	 * Reference to the pane whose secondary Add handler this adapter calls.
	 */
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnSecAdd_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnSecAdd_actionPerformed(e);
	}
}

/**
 * Forwards secondary Edit button actions to btnSecEdit_actionPerformed.
 */
class MoreLogServersPane_btnSecEdit_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnSecEdit_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnSecEdit_actionPerformed(e);
	}
}

/**
 * Forwards secondary Remove button actions to btnSecRemove_actionPerformed.
 */
class MoreLogServersPane_btnSecRemove_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnSecRemove_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnSecRemove_actionPerformed(e);
	}
}

/**
 * Forwards secondary Up button actions to btnSecUp_actionPerformed.
 */
class MoreLogServersPane_btnSecUp_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnSecUp_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnSecUp_actionPerformed(e);
	}
}

/**
 * Forwards secondary Down button actions to btnSecDown_actionPerformed.
 */
class MoreLogServersPane_btnSecDown_actionAdapter implements java.awt.event.ActionListener
{
	MoreLogServersPane adaptee;

	MoreLogServersPane_btnSecDown_actionAdapter(MoreLogServersPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.btnSecDown_actionPerformed(e);
	}
}
