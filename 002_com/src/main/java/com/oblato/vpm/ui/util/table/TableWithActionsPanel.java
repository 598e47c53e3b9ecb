/*
 * Builds a Swing panel that shows a JTable in a scroll pane beside a column of action buttons, and
 * mirrors those buttons in a right-click popup menu. Clicks on a button or menu item go to
 * actionPerformed, which adds, deletes, moves or replaces rows in a DefaultTableModel and then
 * calls dataChanged. dataChanged notifies observers, reinstalls cell editors when needed and
 * refreshes button states. setButtonsEnabledStatus decides which buttons and menu items are
 * enabled from the row count, the selection, the maxRows/minRows limits and the viewOnly/readOnly
 * flags. It runs after construction, on selection changes, on mouse releases over an enabled table
 * and after each data change. Command strings are static, and buttons and menu items are matched
 * to actions by comparing against them; subclasses change behaviour by overriding getAddedItem,
 * getModifiedItem and rowCanBeRemoved.
 */
package com.oblato.vpm.ui.util.table;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.ActionButtonPanel;
import com.oblato.vpm.ui.util.ChangeObservable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Serves as the ActionListener for its popup items and, through ActionButtonPanel, its buttons,
 * and as the MouseListener for both the table and its scroll pane, so both kinds of event work on
 * the same instance state.
 */
public class TableWithActionsPanel extends JPanel implements ActionListener, MouseListener {

	static Logger logger = Logger.getLogger(TableWithActionsPanel.class);

	/**
	 * Bundle base name passed to WgResourceBundleLoader in the static initializer; every key read
	 * from it starts with TableWithActionsPanel.ui.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.util.table.Resource";
	/**
	 * Stays null if loading throws; the error is only logged, initLocalization is then skipped,
	 * and the defaults from resourceDefaults remain.
	 */
	static ResourceBundle res = null;

	/**
	 * Action commands shared by all instances and matched against column 1 of the buttons array
	 * and the menu items' commands. A custom buttons array must use these same strings for
	 * actionPerformed to handle add, delete, edit and move, and for setButtonsEnabledStatus to
	 * manage those actions and clone.
	 */
	public static String ADD_CMD = null;
	public static String DEL_CMD = null;
	public static String EDIT_CMD = null;
	public static String UP_CMD = null;
	public static String DOWN_CMD = null;
	public static String SET_CMD = null;
	public static String CHANGE_CMD = null;
	public static String CLONE_CMD = null;

	/**
	 * Tooltip texts placed in column 3 of the default button rows; viewBtn instead replaces the
	 * edit action's text while view-only mode is on.
	 */
	private static String addRuleBtn = null;
	private static String delItemBtn = null;
	private static String moveUpBtn = null;
	private static String moveDownBtn = null;
	private static String viewBtn = null;

	/**
	 * Static, so enablePopupMenu on any one panel turns the right-click menu on or off for every
	 * panel.
	 */
	static boolean showPopupMenu = true;

	static {
		try {
			// Defaults are set before the bundle is read, so each command and tooltip has a value
			// even if the bundle fails to load or lacks a key.
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		// Assigned outside the try and never read from the bundle, so the clone command stays the
		// fixed string Clone.
		CLONE_CMD = "Clone";
	}

	/**
	 * Consulted only in setButtonsEnabledStatus. viewOnly disables adding and deleting and
	 * relabels the edit action; readOnly disables the delete and edit buttons.
	 */
	private boolean viewOnly = false;
	private boolean readOnly = false;

	private JTable table;
	/**
	 * Receives a ChangeEvent from dataChanged whose source is the command string (ADD_CMD,
	 * DEL_CMD, CHANGE_CMD and so on) naming the kind of change.
	 */
	private final ChangeObservable observers = new ChangeObservable();
	/**
	 * Called in registration order each time a selection change finishes adjusting, before the
	 * buttons are refreshed.
	 */
	private Vector<TableWithActionsPanelRowSelectedListener> rowSelectedListenerList = new Vector<>();
	/**
	 * Placeholders that the constructor overwrites. newRowTemplate is the row added by the default
	 * getAddedItem and the row returned by the default getModifiedItem, and MyTableModel takes
	 * each column's class from it.
	 */
	private String[] columnNames = { " ", " " };
	private boolean[] columnEditable = { false, false };
	private Object[] newRowTemplate = { " ", " " };
	/**
	 * Preferred widths indexed by model column; null leaves the JTable's own widths.
	 */
	private int[] columnWidth = null;
	/**
	 * The value -1 means no limit. maxRows stops adding once the row count reaches it, and minRows
	 * stops a deletion that would leave fewer rows than it.
	 */
	private int maxRows = -1, minRows = -1;
	private final JPopupMenu popupMenu;
	/**
	 * One row per action: [0] the component (a JButton, or any other component such as a strut,
	 * which becomes a popup separator), [1] its action command, [3] its tooltip text, and an
	 * optional [4] ActionListener for the popup item.
	 */
	private Object buttons[][];
	/**
	 * Index-aligned with buttons: [i][0] is the JMenuItem or JSeparator, and [i][1] is its action
	 * command, or an empty string for a separator so string comparisons never meet null.
	 */
	private final Object menuItems[][];
	/**
	 * Indexed by model column, and entries may be null. editorsAreDefined records that they are
	 * already installed on the current columns, so repeated setTableEditors calls skip the work.
	 */
	private TableCellEditor[] editors = null;
	private boolean editorsAreDefined = false;
	private JPanel actionPanel = null;
	private JScrollPane tableScroller = null;
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	/**
	 * Built-in texts, applied before the bundle so that initLocalization only has to override the
	 * keys it finds.
	 */
	private static void resourceDefaults() {

		ADD_CMD = "Add";
		DEL_CMD = "Delete";
		EDIT_CMD = "Edit";
		UP_CMD = "Move Up";
		DOWN_CMD = "Move Down";
		SET_CMD = "Set";
		CHANGE_CMD = "Change";

		viewBtn = "View";

		addRuleBtn = "Add a rule";
		delItemBtn = "Delete the selected item";
		moveUpBtn = "Move up the selected item";
		moveDownBtn = "Move down the selected item";

	}

	/**
	 * Replaces each default only when LocalizeUtils returns non-null, so a missing key keeps its
	 * default. If something throws partway through, values already read stay and the remaining
	 * defaults are kept.
	 */
	private static void initLocalization() {
		try {
			String value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.addCmd");
			if (value != null)
				ADD_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.delCmd");
			if (value != null)
				DEL_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.editCmd");
			if (value != null)
				EDIT_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.upCmd");
			if (value != null)
				UP_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.downCmd");
			if (value != null)
				DOWN_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.setCmd");
			if (value != null)
				SET_CMD = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.changeCmd");
			if (value != null)
				CHANGE_CMD = value;

			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.addRuleBtn");
			if (value != null)
				addRuleBtn = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.viewBtn");
			if (value != null)
				viewBtn = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.delItemBtn");
			if (value != null)
				delItemBtn = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.moveUpBtn");
			if (value != null)
				moveUpBtn = value;
			value = LocalizeUtils.getResStr(res, "TableWithActionsPanel.ui.moveDownBtn");
			if (value != null)
				moveDownBtn = value;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The convenience constructors all delegate to the full constructor, passing null for what
	 * they lack (model, buttons, tooltips or editors) and false for columnJoined; every path
	 * reaches the last constructor with centerHeader true.
	 */
	public TableWithActionsPanel(Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int columnWidth[],
			String[] columnToolTips, TableCellEditor editors[], int rowCount, int maxRows, int minRows) {

		this(null, data, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, null, rowCount, maxRows, minRows, true, false);
	}

	public TableWithActionsPanel(Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth,
			String[] columnToolTips, TableCellEditor[] editors, int rowCount, int maxRows, int minRows, boolean buildLayout) {

		this(null, data, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, null, rowCount, maxRows, minRows, buildLayout, false);
	}

	public TableWithActionsPanel(Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int columnWidth[],
			String[] columnToolTips, TableCellEditor editors[], Object buttons[][], int rowCount, int maxRows, int minRows, boolean buildLayout) {

		this(null, data, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, buttons, rowCount, maxRows, minRows, buildLayout, false);
	}

	public TableWithActionsPanel(TableModel model, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth,
			String[] columnToolTips, TableCellEditor editors[], Object buttons[][], int rowCount, int maxRows, int minRows, boolean buildLayout) {

		this(model, null, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, buttons, rowCount, maxRows, minRows, buildLayout, false);
	}

	public TableWithActionsPanel(TableModel model, Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth,
			String[] columnToolTips, TableCellEditor editors[], Object buttons[][], int rowCount, int maxRows, int minRows, boolean buildLayout) {

		this(model, data, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, buttons, rowCount, maxRows, minRows, buildLayout, false);
	}

	/**
	 * Base constructor to use with a predefined DefaultTableModel, doesn't work
	 * with other TableModel implementation (no addRow, moveRow, insertRow,
	 * removeRow support)
	 */
	public TableWithActionsPanel(TableModel model, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth, Object buttons[][],
			boolean columnJoined) {
		// Uses rowCount 0 and no row limits (-1); when a model is given, data and rowCount are not
		// used.
		this(model, null, newRowTemplate, columnNames, columnEditable, columnWidth, null, null, buttons, 0, -1, -1, true, columnJoined);
	}

	public TableWithActionsPanel(TableModel model, Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth,
			String[] columnToolTips, TableCellEditor editors[], Object buttons[][], int rowCount, int maxRows, int minRows, boolean buildLayout, boolean columnJoined) {
		this(model, data, newRowTemplate, columnNames, columnEditable, columnWidth, columnToolTips, editors, buttons, rowCount, maxRows, minRows, buildLayout,
				columnJoined, true);
	}

	/**
	 * Order matters here. The fields that MyTableModel and initColumnSizes read are stored before
	 * the table exists. The buttons array is built before ActionButtonPanel and the popup loop use
	 * it. setButtonsEnabledStatus runs last, so the initial states match an empty selection.
	 */
	public TableWithActionsPanel(TableModel model, Object[][] data, Object[] newRowTemplate, String[] columnNames, boolean[] columnEditable, int[] columnWidth,
			String[] columnToolTips, TableCellEditor editors[], Object customButtons[][], int rowCount, int maxRows, int minRows, boolean buildLayout, boolean columnJoined,
			boolean centerHeader) {

		// Final copy that the anonymous JTable subclasses capture; indexed by model column.
		final String tips[] = columnToolTips;

		this.newRowTemplate = newRowTemplate;
		this.columnNames = columnNames;
		this.columnEditable = columnEditable;
		this.columnWidth = columnWidth;
		this.editors = editors;
		this.maxRows = maxRows;
		this.minRows = minRows;

		final TableModel tableModel;

		// A supplied model wins over data. Otherwise a MyTableModel is built from data, or with
		// rowCount empty rows, and a negative rowCount gives zero rows; for example, null model,
		// null data and rowCount 3 give three rows of null cells.
		if (model != null)
			tableModel = model;
		else if (data != null)
			tableModel = new MyTableModel(data, columnNames);
		else if (rowCount < 0)
			tableModel = new MyTableModel(columnNames, 0);
		else
			tableModel = new MyTableModel(columnNames, rowCount);

    // With columnJoined, the header is a GroupableTableHeader and header tooltips are not
    // provided. Otherwise a plain JTableHeader is used, overridden to show per-column tooltips
    // when tips is given.
    if (columnJoined) {
      table = new JTable(tableModel) {

        final Color LightBlue = new Color(240, 248, 255);

        protected JTableHeader createDefaultTableHeader() {
          return new GroupableTableHeader(columnModel);
        }

        //Implement table cell tool tips and alternating color for table rows
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
          Component c = super.prepareRenderer(renderer, row, column);
          // The view column is converted to its model column because tips is indexed by model
          // column; the two differ once the user drags columns. tips needs an entry for each model
          // column.
          int realColumnIndex = columnModel.getColumn(column).getModelIndex();

          if (tips != null && tips[realColumnIndex] != null && c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            jc.setToolTipText(tips[realColumnIndex]);
          }

          //Alternating colors
          if (!isCellSelected(row, column)) {
            // Only unselected cells are recoloured, so the selection highlight is kept. Odd view
            // rows get LightBlue and even rows get the table background: rows 1 and 3 are tinted,
            // rows 0 and 2 are not.
            if (row % 2 != 0) {
              c.setBackground(LightBlue);
            } else {
              c.setBackground(getBackground());
            }
          }

          return c;
        }
      };
    } else {
      table = new JTable(tableModel) {
        final Color LightBlue = new Color(240, 248, 255);

        protected JTableHeader createDefaultTableHeader() {
          JTableHeader tableHeader;

          if (tips != null) {
            tableHeader = new JTableHeader(columnModel) {
              public String getToolTipText(MouseEvent e) {
                java.awt.Point p = e.getPoint();
                // Maps the mouse x position to a view column, then to the model column that tips
                // is indexed by.
                int index = columnModel.getColumnIndexAtX(p.x);
                int realIndex = columnModel.getColumn(index).getModelIndex();
                return tips[realIndex];
              }
            };
          } else {
            tableHeader = super.createDefaultTableHeader();
          }

          return tableHeader;
        }

        //Implement table cell tool tips and alternating color for table rows
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
          Component c = super.prepareRenderer(renderer, row, column);
          int realColumnIndex = columnModel.getColumn(column).getModelIndex();

          if (tips != null && tips[realColumnIndex] != null && c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            jc.setToolTipText(tips[realColumnIndex]);
          }

          //Alternating colors
          if (!isCellSelected(row, column)) {
            if (row % 2 != 0) {
              c.setBackground(LightBlue);
            } else {
              c.setBackground(getBackground());
            }
          }

          return c;
        }
      };
    }
        
		// Applies only to columns whose class is String. With MyTableModel the class comes from
		// newRowTemplate, so a column with a non-String template value keeps JTable's default
		// renderer for its class.
		table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Every action works on getSelectedRow alone, which matches single selection.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(false);
		
		table.setRowMargin(2);

		// Mouse releases on the table drive the popup, double-click edit and click-to-edit in
		// mouseReleased.
		table.addMouseListener(this);

		// to avoid having to press enter after an edit operation, smart editting
		if (editors != null) {
			// Commits a cell edit when focus leaves the table, for example when an action button
			// is clicked, so the typed value is kept.
			table.putClientProperty("terminateEditOnFocusLost", true);
		}

		// add/remove/move buttons
		if (customButtons == null) {
			// default: all buttons.
			this.buttons = new Object[5][4];
			// The default set is Add, Delete, a 10-pixel strut, Move Up and Move Down. The strut
			// has a null command and becomes a popup separator. There is no Edit or Clone entry,
			// so those actions and the double-click edit need a custom array.
			int buttonCnt = 0;

			this.buttons[buttonCnt][0] = new JButton();
			this.buttons[buttonCnt][1] = ADD_CMD;
			this.buttons[buttonCnt][2] = null;
			this.buttons[buttonCnt][3] = addRuleBtn;
			buttonCnt++;

			this.buttons[buttonCnt][0] = new JButton();
			this.buttons[buttonCnt][1] = DEL_CMD;
			this.buttons[buttonCnt][2] = null;
			this.buttons[buttonCnt][3] = delItemBtn;
			buttonCnt++;

			this.buttons[buttonCnt][0] = Box.createHorizontalStrut(10);
			this.buttons[buttonCnt][1] = null;
			this.buttons[buttonCnt][2] = null;
			this.buttons[buttonCnt][3] = null;
			buttonCnt++;

			this.buttons[buttonCnt][0] = new JButton();
			this.buttons[buttonCnt][1] = UP_CMD;
			this.buttons[buttonCnt][2] = null;
			this.buttons[buttonCnt][3] = moveUpBtn;
			buttonCnt++;

			this.buttons[buttonCnt][0] = new JButton();
			this.buttons[buttonCnt][1] = DOWN_CMD;
			this.buttons[buttonCnt][2] = null;
			this.buttons[buttonCnt][3] = moveDownBtn;
			buttonCnt++;

		}
		else {
			// The caller's array is used as is; it also becomes the source for the popup items.
			this.buttons = customButtons;
		}

		// Must be created before the popup loop, because that loop copies each button's name,
		// command, icon and tooltip. The overridden actionPerformed forwards button clicks to this
		// panel's handler.
		actionPanel = new ActionButtonPanel(buttons, true) {
			public void actionPerformed(ActionEvent e) {
				TableWithActionsPanel.this.actionPerformed(e);
			}
		};

		// setup the popup menu
		// ^^^^^^^^^^^^^^^^^^^^
		popupMenu = new JPopupMenu();
		menuItems = new Object[buttons.length][2]; // popup menu item, action
													// command

		for (int i = 0; i < buttons.length; i++) {
			// A component that is not a JButton becomes a separator; its menuItems slot is still
			// filled, so indexes stay aligned with buttons.
			if (buttons[i][0]instanceof JButton) {
				JButton btn;
				String name;

				btn = (JButton) buttons[i][0];
				name = btn.getName();

				// button name can be null and help to set the menu item's name.
				// The action command has to be unique.
				if (name == null || name.length() == 0)
					name = btn.getActionCommand();

				// The label is the button's name, or its action command when the name is empty.
				JMenuItem menuItem = new JMenuItem(name);

				menuItem.setActionCommand(btn.getActionCommand());
				menuItem.setIcon(btn.getIcon());
				menuItem.setToolTipText(btn.getToolTipText());

				// allow overwriting a default behavior with object[4]
				if (buttons[i].length > 4 && buttons[i][4] != null) {
					// A fifth element replaces this panel as the popup item's listener, so this
					// panel's actionPerformed does not see that item's clicks.
					menuItem.addActionListener((ActionListener) buttons[i][4]);
				}
				// default behavior (use TableWithActionsPanel.actionPerformed())
				else {
					menuItem.addActionListener(this);
				}

				popupMenu.add(menuItem);
				menuItems[i][0] = menuItem;
				menuItems[i][1] = btn.getActionCommand();
			}
			else {
				JSeparator sep = new JSeparator();
				popupMenu.add(sep);
				menuItems[i][0] = sep;
				menuItems[i][1] = "";
			}
		}
		// Attached to the table; mouseReleased shows it at the click position relative to the
		// table.
		table.add(popupMenu);

		// disable buttons without valid data
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// fire event if the selection is done
				if (e.getValueIsAdjusting())
					return;

				// fire the event to observers (rowSelectedListener)
				if (rowSelectedListenerList != null && rowSelectedListenerList.size() > 0) {

					// Listeners receive no arguments; they read the new selection from the table
					// themselves.
					for (int i = 0; i < rowSelectedListenerList.size(); i++) {
						TableWithActionsPanelRowSelectedListener l = (TableWithActionsPanelRowSelectedListener) rowSelectedListenerList.elementAt(i);
						l.tableWithActionsPanelRowSelected();
					}
				}

				// enable/disable the table action buttons.
				setButtonsEnabledStatus();
			}
		});

		// used only if requested
		// ^^^^^^^^^^^^^^^^^^^^^^
		if (centerHeader) {
			// Replaces the header's default renderer for all columns, including on a
			// GroupableTableHeader.
			table.getTableHeader().setDefaultRenderer(new CenterLabelTableCellRenderer());
		}

		// done
		// ^^^^
		tableScroller = new JScrollPane(table);
		// Preferred size only; with the BorderLayout below, the centre area can stretch it.
		tableScroller.setPreferredSize(new Dimension(400, 150));
		// add mouse listener
		tableScroller.addMouseListener(this);
		// Painting the viewport with the table's colour makes the area below the last row match;
		// setTableBackground keeps the two in step.
		tableScroller.getViewport().setBackground(table.getBackground());

		// build layout now
		if (buildLayout) {
			// horizontal, vertical
			this.setLayout(new BorderLayout(10, 5));
			// With buildLayout false, nothing is added to this panel, and callers place
			// getTableScrollerPane and getActionPanel themselves.
			this.add(tableScroller, BorderLayout.CENTER);
			this.add(actionPanel, BorderLayout.EAST);
			this.setMinimumSize(new Dimension(300, actionPanel.getHeight() + 50));
		}

		// set desired size
		// ^^^^^^^^^^^^^^^^
		initColumnSizes();
		// Installs the editors; with no rows yet this does nothing, and a later dataChanged
		// retries with the stored array.
		setTableEditors(editors);
		setButtonsEnabledStatus();
	}

	/**
	 * Does not refresh the buttons; the flag takes effect at the next selection change, mouse
	 * release, data change, action or setEnabled call.
	 */
	public void setReadOnly(boolean mode) {
		this.readOnly = mode;
	}

	/**
	 * Switches the edit action's label between viewBtn and its text from column 1 of the buttons
	 * array, then refreshes the enabled states. Turning view-only off also restores the button and
	 * item tooltips from column 3.
	 */
	public void setViewOnly(boolean mode) {
		this.viewOnly = mode;

		if (viewOnly) {
			JButton btn;

			btn = getButtonByCmd(EDIT_CMD);
			if (btn != null)
				btn.setText(viewBtn);

			JMenuItem menuItem;

			menuItem = getMenuItemByCmd(EDIT_CMD);

			if (menuItem != null) {
				menuItem.setText(viewBtn);
			}
		}
		else {
			if (buttons != null) {
				for (int i = 0; i < buttons.length; i++) {
					// Written as EDIT_CMD.equals because column 1 is null for strut rows.
					if (EDIT_CMD.equals(buttons[i][1])) {
						JButton btn = (JButton) buttons[i][0];
						btn.setText((String) buttons[i][1]);
						btn.setToolTipText((String) buttons[i][3]);
						break;
					}
				}
				if (menuItems != null) {
					for (int i = 0; i < menuItems.length; i++) {
						// menuItems shares indexes with buttons, so buttons[i] supplies the text
						// and tooltip for menuItems[i].
						if (menuItems[i][1].equals(EDIT_CMD)) {
							JMenuItem menuItem = (JMenuItem) menuItems[i][0];
							menuItem.setText((String) buttons[i][1]);
							menuItem.setToolTipText((String) buttons[i][3]);
						}
					}

				}
			}
		}

		setButtonsEnabledStatus();

	}

	public JPanel getActionPanel() {
		return actionPanel;
	}

	public JScrollPane getTableScrollerPane() {
		return tableScroller;
	}

	public JTable getTable() {
		return table;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getMinRows() {
		return minRows;
	}

	public void setMinRows(int minRows) {
		this.minRows = minRows;
	}

	/**
	 * Odd unselected rows still paint LightBlue over this colour; even rows and the empty viewport
	 * area take it.
	 */
	public void setTableBackground(Color color) {
		table.setBackground(color);
		tableScroller.getViewport().setBackground(color);

	}

	public boolean isTableEmpty() {
		if (table.getRowCount() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Disabling turns off every button in setButtonsEnabledStatus, and mouseReleased then ignores
	 * clicks, so the popup cannot open either.
	 */
	public void setEnabled(boolean mode) {
		super.setEnabled(mode);
		table.setEnabled(mode);
		setButtonsEnabledStatus();

	}

	/**
	 * index is a model column. When any column is already hidden, the view and model counts differ
	 * and the call does nothing, so this overload hides at most one column.
	 */
	public void hideTableColumn(int index) {
		TableColumnModel columnModel = table.getColumnModel();

		TableModel tableModel = table.getModel();
		int modelColumnCount = tableModel.getColumnCount();
		int viewColumnCount = columnModel.getColumnCount();
		if (viewColumnCount != modelColumnCount)
			return;

		columnModel.removeColumn(columnModel.getColumn(table.convertColumnIndexToView(index)));

	}

	/**
	 * Looks the column up by identifier, which is the header value here; DefaultTableColumnModel
	 * throws IllegalArgumentException when none matches. Unlike the int overload, it can hide
	 * several columns.
	 */
	public void hideTableColumn(String columnName) {

		TableColumnModel columnModel = table.getColumnModel();
		int columnIndex = columnModel.getColumnIndex(columnName);
		columnModel.removeColumn(columnModel.getColumn(columnIndex));

	}

	/**
	 * Reads the model, not the view, so hidden columns are included and the order is the model's,
	 * regardless of column dragging.
	 */
	public Object[][] getData() {

		TableModel model = table.getModel();
		// data collection
		// ^^^^^^^^^^^^^^^

		int rowCnt = model.getRowCount();
		int colCnt = model.getColumnCount();
		Object data[][] = new Object[rowCnt][colCnt];

		for (int r = 0; r < rowCnt; r++)
			for (int c = 0; c < colCnt; c++) {
				data[r][c] = model.getValueAt(r, c);
			}

		return data;

	}

	/**
	 * Fill the table with the data provided.
	 * 
	 */
	public void setData(Object[][] data) {

		// setDataVector fires a structure change, after which JTable rebuilds its columns without
		// their editors or widths. Clearing editorsAreDefined lets dataChanged reinstall the
		// editors and widths on the new columns.
		table.clearSelection();
		editorsAreDefined = false;

		// clean and repopulate the table
		// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
		TableModel model = table.getModel();

		if (model instanceof DefaultTableModel) {
			((DefaultTableModel) model).setDataVector(data, columnNames);
		}
		else {
			// Other models are written cell by cell and must already have at least as many rows
			// and columns as data; rows beyond data.length keep their values.
			for (int r = 0; r < data.length; r++) {
				for (int c = 0; c < data[r].length; c++) {
					model.setValueAt(data[r][c], r, c);
				}
			}
		}

		// to fire any listener that could been added
		dataChanged(new ChangeEvent(SET_CMD));
	}

	/**
	 * Common follow-up to every change: notifies observers, reapplies column widths and editors
	 * when needed, and refreshes button states. Each MyTableModel.setValueAt also calls it, so a
	 * single-cell edit reaches observers too.
	 */
	public void dataChanged(ChangeEvent event) {
		observers.setStateChanged();
		observers.notifyObservers(event);

		// reset the cell editors
		setTableEditors(null);
		setButtonsEnabledStatus();

	}

	// Observer used when any changes occur in the table content
	public void addObserver(Observer observer) {
		observers.addObserver(observer);
	}

	public void addRowSelectedListener(TableWithActionsPanelRowSelectedListener listener) {
		rowSelectedListenerList.addElement(listener);
	}

	public void removeRowSelectedListener(TableWithActionsPanelRowSelectedListener listener) {
		rowSelectedListenerList.removeElement(listener);
	}

	public void deleteObserver(Observer observer) {
		observers.deleteObserver(observer);
	}

	/**
	 * Checks if a cell is visible. If it is not, scrolls to center the cell
	 */
	public void scrollToCenter(int rowIndex, int vColIndex) {
		// Works only while the table sits directly in a viewport, as it does in tableScroller. A
		// fully visible cell causes no scrolling; otherwise the view scrolls so the cell ends up
		// away from the edge.
		if (!(table.getParent() instanceof JViewport))
			return;
		JViewport tableViewport = (JViewport) table.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).
		Rectangle cellBounds = table.getCellRect(rowIndex, vColIndex, true);

		// The location of the viewport relative to the table
		Point viewBoundsLocation = tableViewport.getViewPosition();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)
		cellBounds.setLocation(cellBounds.x - viewBoundsLocation.x, cellBounds.y - viewBoundsLocation.y);

		// Es la celda visible?
		// Scroll the area into view.
		Rectangle viewportSize = new Rectangle(tableViewport.getExtentSize());
		// For example, a 300 by 100 view holding a cell at y 40 with height 16, relative to the
		// view, contains it, so the method returns.
		if (viewportSize.contains(cellBounds))
			return;

		Rectangle viewBounds = tableViewport.getViewRect();
		cellBounds.setLocation(cellBounds.x - viewBounds.x, cellBounds.y - viewBounds.y);

		// Each delta is the margin that would centre the cell: for a 100-pixel-high view and a
		// 16-pixel row, (100 - 16) / 2 = 42. The delta is negated when the cell lies within that
		// margin of the top or left, so the rectangle is pushed the other way.
		int deltaX = (viewBounds.width - cellBounds.width) / 2;
		int deltaY = (viewBounds.height - cellBounds.height) / 2;

		if (cellBounds.x < deltaX)
			deltaX = -deltaX;
		if (cellBounds.y < deltaY)
			deltaY = -deltaY;

		cellBounds.translate(deltaX, deltaY);

		tableViewport.scrollRectToVisible(cellBounds);
	}

	/**
	 * Return an object to add when a user press the "add" button. User CANNOT
	 * add anything if the method return null;
	 */
	protected Object[] getAddedItem() {
		// The same template array is returned for every add. DefaultTableModel.addRow and
		// insertRow copy its values into a new row vector, so rows do not share cells.
		return newRowTemplate;
	}

	/**
	 * Return an object to replace the one beeing edited. Took the passed object
	 * - if needed - to prevent to override the original object in order the
	 * cancel remain working as expected. User CANNOT edit anything if the
	 * method return null;
	 */
	protected Object[] getModifiedItem(Object[] object) {
		// The default ignores the current row and returns the template, so Edit resets the
		// selected row to the template values unless a subclass overrides this.
		return newRowTemplate;
	}

	/**
	 * Return true the row can be removed, false otherwise
	 */
	protected boolean rowCanBeRemoved(int row) {
		// The default allows every deletion; actionPerformed checks minRows before asking.
		return true;
	}

	// takes a line of cellEditors
	protected void setTableEditors(TableCellEditor[] _editors) {
		// Widths are reapplied on every call, even when the editors are skipped. A non-null
		// argument replaces the stored array and forces reinstalling, while null reuses the stored
		// array, as dataChanged does. An empty table leaves the flag false so a later call
		// retries.
		initColumnSizes();
		if (_editors != null) {
			editorsAreDefined = false;
			editors = _editors;
		}

		if (editors == null || table.getRowCount() <= 0) {
			editorsAreDefined = false;
			return;
		}

		if (editorsAreDefined) {
			return;
		}

		int rowHeight_Displacement = 0;

		for (int c = 0; c < editors.length; c++) {
			if (editors[c] != null) {
				// editors is indexed by model column, so the model index is converted to the view
				// position that the TableColumn is fetched from.
				int VCol = table.convertColumnIndexToView(c);
				TableColumn column = table.getColumnModel().getColumn(VCol);
				if (editors[c] != null) {
					column.setCellEditor(editors[c]);
					JComboBox comboBox = null;
					if (editors[c]instanceof DefaultCellEditor) {
						Component compEditor = ((DefaultCellEditor) editors[c]).getComponent();
						if (compEditor instanceof JComboBox) {
							comboBox = (JComboBox) compEditor;

						}
					}
					else if (editors[c] instanceof JComboBox) {
						comboBox = (JComboBox) editors[c];
					}

				}
			}
		}
		int rowHeight = table.getRowHeight() + rowHeight_Displacement;

		if (rowHeight_Displacement != 0) {
			table.setRowHeight(rowHeight);
		}

		// Stays true until setData or a new editor array clears it, so later dataChanged calls
		// skip the loop.
		editorsAreDefined = true;

	}

	/**
	 * Respects the specified column width.
	 */

	private void initColumnSizes() {

		// Walks the view columns and looks each width up by model index, so a width stays with its
		// data after the user reorders columns. For example, if model column 2 is dragged to view
		// position 0, that column gets columnWidth[2].
		if (columnWidth == null) {
			return;
		}

		TableColumn column = null;

		TableColumnModel tableColumnModel;

		tableColumnModel = table.getColumnModel();

		for (int c = 0; c < tableColumnModel.getColumnCount(); c++) {

			int modelIndex = table.convertColumnIndexToModel(c);
			int width = columnWidth[modelIndex];

			column = tableColumnModel.getColumn(c);
			column.setPreferredWidth(width);
		}

	}

	/**
	 * Returns the first JButton whose command in column 1 equals cmd, or null; the callers skip
	 * actions that a custom array leaves out.
	 */
	private JButton getButtonByCmd(String cmd) {
		if (buttons == null)
			return null;

		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i][1] != null && buttons[i][1].equals(cmd) && buttons[i][0]instanceof JButton) {
				return (JButton) buttons[i][0];
			}
		}

		return null;
	}

	/**
	 * Separators carry an empty command, so they match only an empty cmd.
	 */
	private JMenuItem getMenuItemByCmd(String cmd) {
		if (menuItems == null)
			return null;

		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i][1].equals(cmd) && menuItems[i][0]instanceof JMenuItem) {
				return (JMenuItem) menuItems[i][0];
			}
		}

		return null;
	}

	/**
	 * First enables or disables every button to match the table. Then, while the table is enabled,
	 * each known action is narrowed by the selection and limits. Example: 5 rows, maxRows 5, row 4
	 * selected gives Add off (5 < 5 fails), Up on, and Down off (4 < 4 fails).
	 */
	private void setButtonsEnabledStatus() {
		if (table.isEnabled() == false) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i][0]instanceof JButton) {
					((JButton) buttons[i][0]).setEnabled(false);
				}
			}
			return;
		}
		else {
			// enable the button row
			// (generally after an setEnable(false) was applied)
			// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i][0]instanceof JButton) {
					((JButton) buttons[i][0]).setEnabled(true);
				}
			}
		}

		// getSelectedRow returns -1 when nothing is selected, which the selection checks below
		// test for.
		int row_cnt = table.getRowCount();
		int sel_row = table.getSelectedRow();

		JButton btn;
		JMenuItem menuItem;

		// ADD button
		btn = getButtonByCmd(ADD_CMD);
		// Add needs no selection; with maxRows -1, only viewOnly can turn it off.
		if (btn != null)
			btn.setEnabled(!viewOnly && (maxRows == -1 || row_cnt < maxRows));

		// DELETE button
		btn = getButtonByCmd(DEL_CMD);
		// Delete needs a selected row, row_cnt >= minRows (always true when minRows is -1), and
		// neither viewOnly nor readOnly.
		if (btn != null)
			btn.setEnabled(!viewOnly && !readOnly && sel_row != -1 && row_cnt >= minRows);

		// EDIT button
		btn = getButtonByCmd(EDIT_CMD);
		if (btn != null)
			btn.setEnabled(sel_row >= 0 && !readOnly);

		// CLONE button
		btn = getButtonByCmd(CLONE_CMD);
		if (btn != null)
			btn.setEnabled(sel_row >= 0);

		// UP button
		btn = getButtonByCmd(UP_CMD);
		// Up needs a row below the top and Down a row above the bottom; with 3 rows, only row 1
		// enables both.
		if (btn != null)
			btn.setEnabled(sel_row > 0);

		// DOWN button
		btn = getButtonByCmd(DOWN_CMD);
		if (btn != null)
			btn.setEnabled(sel_row != -1 && sel_row < row_cnt - 1);

		// ADD MenuItem
		menuItem = getMenuItemByCmd(ADD_CMD);
		// The menu items follow the same rules, with two differences: the Delete item checks
		// viewOnly but not readOnly, and the Edit item checks only for a selection.
		if (menuItem != null)
			menuItem.setEnabled(!viewOnly && (maxRows == -1 || row_cnt < maxRows));

		// DELETE MenuItem
		menuItem = getMenuItemByCmd(DEL_CMD);
		if (menuItem != null)
			menuItem.setEnabled(!viewOnly && sel_row != -1 && row_cnt >= minRows);

		// EDIT MenuItem
		menuItem = getMenuItemByCmd(EDIT_CMD);
		if (menuItem != null)
			menuItem.setEnabled(sel_row >= 0);

		// CLONE MenuItem
		menuItem = getMenuItemByCmd(CLONE_CMD);
		if (menuItem != null)
			menuItem.setEnabled(sel_row >= 0);

		// UP MenuItem
		menuItem = getMenuItemByCmd(UP_CMD);
		if (menuItem != null)
			menuItem.setEnabled(sel_row > 0);

		// DOWN MenuItem
		menuItem = getMenuItemByCmd(DOWN_CMD);
		if (menuItem != null)
			menuItem.setEnabled(sel_row != -1 && sel_row < row_cnt - 1);
	}

	// ACTION PERFORM MANAGEMENT SECTION
	// ---------------------------------

	public void actionPerformed(ActionEvent e) {
		// Row operations need a DefaultTableModel, so with any other model every command returns
		// here without effect.
		if (!(table.getModel()instanceof DefaultTableModel)) {
			return;
		}
		
		// A currently edited field would interfere with the button action,
		// so the edited cell value is saved first
		if (table.isEditing()) {
			// Commits the open edit before acting. If the editor rejects its value,
			// stopCellEditing returns false and the whole action is dropped, leaving the cell in
			// edit mode.
			int col = table.getEditingColumn();
			TableColumn tc = table.getColumn(table.getColumnName(col));
			if (tc != null) {
				TableCellEditor cellEditor = tc.getCellEditor() != null ? tc.getCellEditor() : table.getCellEditor();
				if (cellEditor != null && !cellEditor.stopCellEditing())
					return;
			}
		}

		String cmd = e.getActionCommand();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		SortableTableModel sortableModel = null;
		
		if (model instanceof SortableTableModel)
			sortableModel = (SortableTableModel)model;
		
		// sel_row is a view index and is passed directly as a model row to each operation below.
		int sel_row = table.getSelectedRow();
		int row_cnt = model.getRowCount();

		if (cmd.equals(ADD_CMD)) {
			Object object[] = getAddedItem();

			if (object == null)
				return;

			if (maxRows == -1 || row_cnt < maxRows) {
				// With no selection or the last row selected, the row is appended and sel_row
				// becomes row_cnt - 1, so the shared sel_row + 1 below points at the new row;
				// otherwise the row is inserted just below the selection. Examples: an empty table
				// appends at 0; 4 rows with row 1 selected insert at 2; 4 rows with row 3 selected
				// append at 4.
				if (sel_row == -1 || sel_row == row_cnt - 1) {
					sel_row = row_cnt - 1;
					if (sortableModel != null)
						sortableModel.addRow(object);
					else
						model.addRow(object);
				}
				else {
					if (sortableModel != null)
						sortableModel.insertRow(sel_row + 1, object);
					else
						model.insertRow(sel_row + 1, object);
				}
				scrollToCenter(sel_row + 1, 0);
				table.changeSelection(sel_row + 1, 0, false, false);
				dataChanged(new ChangeEvent(ADD_CMD)); // trigger event
			}
		}
		else if (sel_row != -1) {
			if (cmd.equals(DEL_CMD)) {
				// The deletion is refused when the remaining count would drop below minRows; with
				// minRows 1 and a single row, that row stays.
				if (minRows == -1 || row_cnt - 1 >= minRows) {
					// Check if the row can be deleted
					// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
					if (rowCanBeRemoved(sel_row)) {
						if (sortableModel != null)
							sortableModel.removeRow(sel_row);
						else
							model.removeRow(sel_row);
						dataChanged(new ChangeEvent(DEL_CMD)); // trigger event
					}
				}
			}
			else if (cmd.equals(UP_CMD)) {
				// moveRow(sel_row, sel_row, sel_row - 1) shifts the one-row block up by one; the
				// selection and scroll then follow the moved row.
				if (sel_row > 0) {
					if (sortableModel != null)
						sortableModel.moveRow(sel_row, sel_row, sel_row - 1);
					else
						model.moveRow(sel_row, sel_row, sel_row - 1);
					scrollToCenter(sel_row - 1, 0);
					table.changeSelection(sel_row - 1, 0, false, false);
					dataChanged(new ChangeEvent(UP_CMD)); // trigger event
				}
			}
			else if (cmd.equals(DOWN_CMD)) {
				if (sel_row < row_cnt - 1) {
					if (sortableModel != null)
						sortableModel.moveRow(sel_row, sel_row, sel_row + 1);
					else
						model.moveRow(sel_row, sel_row, sel_row + 1);
					scrollToCenter(sel_row + 1, 0);
					table.changeSelection(sel_row + 1, 0, false, false);
					dataChanged(new ChangeEvent(UP_CMD)); // trigger event
				}
			}
			else if (cmd.equals(EDIT_CMD)) {
				// Copies the selected row from the model, hands it to getModifiedItem and writes
				// the result back cell by cell. On a MyTableModel, each setValueAt calls
				// dataChanged itself, so observers get one CHANGE_CMD event per cell before the
				// EDIT_CMD event.
				Object object[] = new Object[model.getColumnCount()];

				//refresh the data structure from the table model
				
				// TODO: this won't work with modified/sorted views
				
				for (int i = 0; i < object.length; i++) {
					object[i] = model.getValueAt(sel_row, i);
				}

				Object newObject[] = getModifiedItem(object);

				if (newObject != null) {
					for (int i = 0; i < newObject.length; i++) {
						model.setValueAt(newObject[i], sel_row, i);
					}
					dataChanged(new ChangeEvent(EDIT_CMD)); // trigger event
				}
			}
		}

		// Runs for every command, including those this method ignores, so the enabled states
		// reflect the new rows and selection.
		setButtonsEnabledStatus();
	}

	// POPUP MENU MANAGEMENT SECTION
	// -----------------------------

	public void enablePopupMenu(boolean enable) {
		showPopupMenu = enable;
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Hides any open popup and refreshes the states for the selection the click just made. A popup
	 * trigger then shows the menu. A double click presses the Edit button, which is absent from
	 * the default set. Any other click starts editing the selected cell when no edit is open;
	 * editCellAt returns false for an unselected row (-1) or a non-editable cell.
	 */
	public void mouseReleased(MouseEvent e) {
		if (!table.isEnabled())
			return;

		if (popupMenu.isVisible()) {
			popupMenu.setVisible(false);
		}

		// enable/disable the buttons/menuItems
		setButtonsEnabledStatus();

		// Event management
		if (e.isPopupTrigger() && showPopupMenu)
			popupMenu.show(table, e.getX(), e.getY());
		else if (e.getClickCount() == 2) {
			JButton btn;

			// doClick runs the button's own listeners, so the double click takes the same path as
			// pressing Edit.
			btn = getButtonByCmd(EDIT_CMD);
			if (btn != null)
				btn.doClick();
		}
		else if (!table.isEditing()) {
			// support editing on any click
			table.editCellAt(table.getSelectedRow(), table.getSelectedColumn());
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * An inner class, so it reads the panel's current newRowTemplate and columnEditable and calls
	 * the panel's dataChanged.
	 */
	private class MyTableModel extends DefaultTableModel {
		Object colNames[];

		public MyTableModel(Object colNames[], int rowCount) {
			super(colNames, rowCount);
			this.colNames = colNames;
		}

		public MyTableModel(Object[][] data, Object colNames[]) {
			super(data, colNames);
			this.colNames = colNames;
		}

		/**
		 * Column classes come from the template values. For example, a Boolean template value
		 * gives a Boolean column class, and only String columns use
		 * NoFocusEnableTableCellRenderer.
		 */
		public Class getColumnClass(int columnIdx) {

			if (newRowTemplate != null) {
				return newRowTemplate[columnIdx].getClass();
			}

			return String.class;
		}

		public Object getColumnObject(int columnIdx) {

			if (newRowTemplate != null) {
				return newRowTemplate[columnIdx];
			}

			return "";
		}

		/**
		 * columnEditable is indexed by model column; when it is null, every cell is editable.
		 */
		public boolean isCellEditable(int row, int column) {

			if (columnEditable != null) {
				return columnEditable[column];
			}
			return true;
		}

		/**
		 * Each write, including user cell edits and the Edit action's write-back, triggers
		 * dataChanged, which also refreshes the editors and buttons.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			super.setValueAt(aValue, row, column);

			// trigger event
			/*
			 * notify sub-classes of change. Sub class can adjust cell editors,
			 * button etc...
			 */
			dataChanged(new ChangeEvent(CHANGE_CMD));
		}
	}
}
