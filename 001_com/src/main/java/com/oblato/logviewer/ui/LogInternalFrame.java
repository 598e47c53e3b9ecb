/*
 * Shows one window of log records inside the main desktop, fed either through a live server
 * connection or from an imported SQLite database file. The constructors size the frame, call
 * jbInit to build the toolbar, the record table, a collapsible HTML details pane in a vertical
 * split, and a status bar, then call initializeState to bind keys and set the starting filters.
 * The frame holds the filter state that the table and toolbar read back through getters: the
 * log-type index, the date-filter selection, the from/to time strings and the search criteria.
 * Selecting a table row sends the record to the table's printDetailMessage, and the details text
 * is set through printLogDetails. For an imported file, entityInfo stays null until readFBInfo
 * fills it, so title and entity getters depend on that call.
 */
package com.oblato.logviewer.ui;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.api.SqlDBFileReader;
import com.oblato.logviewer.api.SqliteConnector2;
import com.oblato.logviewer.ui.dialogs.CustomDateFilterDialog;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.ui.table.LogMessageTable;
import com.oblato.logviewer.ui.table.LogMessageTableModel;
import com.oblato.logviewer.ui.table.LogRecord;
import com.oblato.logviewer.util.JLinkButton;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

public class LogInternalFrame extends JInternalFrame implements ComponentListener
{
	/**
	 * One logger shared by every instance of the frame.
	 */
	static Logger logger = Logger.getLogger(LogInternalFrame.class);

	/**
	 * Cascade step in pixels: the location is the offset times the main frame's window count, so
	 * with a count of 3 the frame is placed at (60, 60).
	 */
	private final int xOffset = 20, yOffset = 20;

	/**
	 * 1 selects the log-server label and text, 0 the management-server one. It stays at -1 for an
	 * imported file, and the status bar then shows the file name instead.
	 */
	public int connServer = -1;

	/**
	 * Connection details for a live window; stays null for an imported file, which also keeps
	 * initializeState from testing isServer.
	 */
	private SecurityObj serverInfo = null;

	private EntityInfo entityInfo = null;

	private JXStatusBar sbar = null;

	private JLabelAA statusLabel = null;

	private JSplitPane splitPane = null;

	private LogMessageTable logTable = null;

	private LogToolBar logBar = null;

	private JEditorPane logDetails = null;

	private JXCollapsiblePane collapsible = null;

	private DetailsActionListener detailsActionListener = null;

	private JLabel link = null;

	private JScrollPane scpLogTable = null;

	private JScrollBar logDetailsScroller = null;

	private JScrollPane scpLogDetails = null;

	private LvAppFrame mainFrame = null;

	private JLabelAA lblRecordCount = null;

	private JLabelAA lblTimeRange = null;

	/**
	 * Log-type index from 0 to 6. getCurrentLogTypeFilter turns it into a type code, and 0 or any
	 * value outside 1..6 means all types.
	 */
	private int currentShowFilter = 0;

	/**
	 * "NONE" in fromTime and toTime means no time filter: populateLogMessageTable then loads all
	 * data instead of filtering by time. The setters turn null into "NONE".
	 */
	private String fromTime = "NONE";

	private String toTime = "NONE";

	/**
	 * Last custom range, passed back into CustomDateFilterDialog so the dialog reopens with it.
	 */
	private ArrayList<String> lastCustomFilter = null;

	/**
	 * Date-filter choice shown in the toolbar: 0 is used for imported files, 2 is the
	 * last-five-minutes default for live windows, 1 to 7 are the preset ranges in
	 * setTimeFilterLabel, and 8 is a custom range.
	 */
	private int lastDateFilterSelection = 2;

	private String searchString = null;

	private SearchQueryObj searchCriteria = null;

	/**
	 * Null for an imported file; cleanSession passes it to the table as it stands.
	 */
	private String sessionID = null;

	private boolean isImported = false;

	private File fileDB = null;

	private ViewInfo viewInfo = null;

	/**
	 * Formats fromTime and toTime as "yyyy-MM-dd HH:mm:ss". initializeState may switch its time
	 * zone to the device zone or the configured zone before formatting.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private LogViewerProperties lvConf = null;

	public int getCurrentShowFilter()
	{
		return currentShowFilter;
	}

	public int getLastDateFilterSelection()
	{
		return lastDateFilterSelection;
	}

	/**
	 * Keeps the field and the toolbar in step, so it may only be called after jbInit has created
	 * logBar.
	 */
	public void setDateFilterSelection(int selection)
	{
		this.lastDateFilterSelection = selection;
		logBar.setDateFilterSelection(selection);
	}

	public ArrayList<String> getLastCustomFilter()
	{
		return lastCustomFilter;
	}

	public void setLastCustomFilter(ArrayList<String> lastCustomFilter)
	{
		this.lastCustomFilter = lastCustomFilter;
	}

	public SearchQueryObj getSearchCriteria()
	{
		return searchCriteria;
	}

	public void setSearchCriteria(SearchQueryObj searchCriteria)
	{
		this.searchCriteria = searchCriteria;
	}

	public boolean isImported()
	{
		return isImported;
	}

	/**
	 * Relies on entityInfo, which is null for an imported frame until readFBInfo succeeds.
	 */
	public boolean isServer()
	{
		return entityInfo.isServer();
	}

	public void setSearchString(String searchString)
	{
		this.searchString = searchString;
	}

	public String getSearchString()
	{
		return searchString;
	}

	public LogToolBar getLogToolBar()
	{
		return logBar;
	}

	/**
	 * Builds the status-bar time text. A real fromTime with selection 8 shows the from/to range. A
	 * preset selection 1 to 7 shows its label, in blue. For example, selection 3 yields the
	 * DATETIME_LAST_TEN_MIN text inside LOGINTERNALFRAME_UI_TIMEFILTER. Any other selection leaves
	 * str empty. "NONE" or a null fromTime shows the all-logs text in black.
	 */
	public void setTimeFilterLabel()
	{
		String timeRange = "";
		if (fromTime != null && !fromTime.equalsIgnoreCase("NONE"))
		{
			// 8 is the custom date range selection
			if (getLastDateFilterSelection() == 8)
			{
				timeRange = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_TIMEFILTER, MessageFormat.format(
						LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGE, fromTime, toTime));
			}
			else
			{
				String str = "";
				switch (getLastDateFilterSelection())
				{
					case 1:
						str = LogViewerConsts.DATETIME_LAST_ONE_MIN;
						break;
					case 2:
						str = LogViewerConsts.DATETIME_LAST_FIVE_MIN;
						break;
					case 3:
						str = LogViewerConsts.DATETIME_LAST_TEN_MIN;
						break;
					case 4:
						str = LogViewerConsts.DATETIME_LAST_HALF_HOUR;
						break;
					case 5:
						str = LogViewerConsts.DATETIME_LAST_HOUR;
						break;
					case 6:
						str = LogViewerConsts.DATETIME_LAST_DAY;
						break;
					case 7:
						str = LogViewerConsts.DATETIME_LAST_WEEK;
						break;
				}
				timeRange = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_TIMEFILTER, str);
			}
			lblTimeRange.setForeground(Color.BLUE);
		}
		else
		{
			timeRange = MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_TIMEFILTER,
					LogViewerConsts.DATETIME_ALL_LOGS);
			lblTimeRange.setForeground(Color.BLACK);
		}
		lblTimeRange.setText(timeRange);
	}

	/**
	 * Maps currentShowFilter to a type code. For example, 3 gives "ev", and 0 or anything outside
	 * 1..6 gives "total".
	 */
	public String getCurrentLogTypeFilter()
	{
		String selectedTypeFilter = null;
		switch (currentShowFilter)
		{
			case 1:
				selectedTypeFilter = "tr";
				break;
			case 2:
				selectedTypeFilter = "al";
				break;
			case 3:
				selectedTypeFilter = "ev";
				break;
			case 4:
				selectedTypeFilter = "db";
				break;
			case 5:
				selectedTypeFilter = "pe";
				break;
			case 6:
				selectedTypeFilter = "srv";
				break;
			default:
				selectedTypeFilter = "total";
				break;
		}
		return selectedTypeFilter;
	}

	/**
	 * Same mapping as getCurrentLogTypeFilter, but for any given index and without needing a frame
	 * instance.
	 */
	public static String getLogTypeFilter(int currentShowFilter)
	{
		String selectedTypeFilter = null;
		switch (currentShowFilter)
		{
			case 1:
				selectedTypeFilter = "tr";
				break;
			case 2:
				selectedTypeFilter = "al";
				break;
			case 3:
				selectedTypeFilter = "ev";
				break;
			case 4:
				selectedTypeFilter = "db";
				break;
			case 5:
				selectedTypeFilter = "pe";
				break;
			case 6:
				selectedTypeFilter = "srv";
				break;
			default:
				selectedTypeFilter = "total";
				break;
		}
		return selectedTypeFilter;
	}

	/**
	 * Looks up the default column set stored in the properties for the current log type, and scans
	 * its visible column numbers one by one for a match.
	 */
	public boolean isColumnSelected(int column)
	{
		DefaultColumn defCols = (DefaultColumn) lvConf.getDefaultCols(currentShowFilter);
		int[] cols = defCols.getVisibleCols();
		for (int x = 0; x < cols.length; x++)
		{
			if (cols[x] == column)
				return true;
		}
		return false;
	}

	public void setCurrentShowFilter(int currentShowFilter)
	{
		this.currentShowFilter = currentShowFilter;
	}

	/**
	 * Maps a display label to a log-type index, comparing without regard to case. Alarm becomes 2
	 * and event becomes 3, even though the if-chain tests event first. A label that matches none
	 * becomes 0. If the index is unchanged, the method returns early and nothing is refreshed.
	 */
	public void setCurrentShowFilter(String selected)
	{
		int newShowFilter = 0;
		if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_ALL))
		{
			newShowFilter = 0;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC))
		{
			newShowFilter = 1;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_EVENT))
		{
			newShowFilter = 3;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_ALARM))
		{
			newShowFilter = 2;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_DEBUG))
		{
			newShowFilter = 4;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_STATS))
		{
			newShowFilter = 5;
		}
		else if (selected.equalsIgnoreCase(LogViewerConsts.DISPLAY_LOGTYPE_SRV))
		{
			newShowFilter = 6;
		}
		if (currentShowFilter == newShowFilter)
			return;
		currentShowFilter = newShowFilter;
		// The refresh goes to whichever frame is currently selected on the desktop, and the cast
		// assumes that frame is a LogInternalFrame.
		LogInternalFrame frame = (LogInternalFrame) mainFrame.getDesktopPane().getSelectedFrame();
		if (frame != null)
		{
			frame.refreshTable();
		}
	}

	/**
	 * Column visibility lives in the table model; the frame only forwards the column name.
	 */
	public void showTableColumn(String column)
	{
		((LogMessageTableModel) logTable.getModel()).showColumn(column);
	}

	public void hideTableColumn(String column)
	{
		((LogMessageTableModel) logTable.getModel()).hideColumn(column);
	}

	public LogMessageTable getLogMessageTable()
	{
		return logTable;
	}

	public String getEntityName()
	{
		return entityInfo.getApplianceName();
	}

	public String getEntityIP()
	{
		return entityInfo.getApplianceIP();
	}

	public String getEntitySN()
	{
		return entityInfo.getApplianceSerialNo();
	}

	public EntityInfo getEntityInfo()
	{
		return entityInfo;
	}

	/**
	 * Any value other than 1, including the -1 of an imported file, reports the management-server
	 * text.
	 */
	public String getServerType()
	{
		if (connServer == 1)
			return LogViewerConsts.LOGINTERNALFRAME_UI_LOGSERVER_CONNECTION;
		else
			return LogViewerConsts.LOGINTERNALFRAME_UI_MGMTSERVER_CONNECTION;
	}

	// for a connection through a server. For importing a database file,
	// see overloaded constructor!
	public LogInternalFrame(LvAppFrame frame, EntityInfo entityInfo, SecurityObj serverInfo, int type)
	{
		// Create a resizable, closable, maximizable and iconifiable internal frame.
		super(
				entityInfo.getApplianceType() == 2 ? entityInfo
						.getApplianceName()
						+ " - " + entityInfo.getApplianceIP() : entityInfo.getApplianceIP(),
				true, true, true, true);
		
		// The window count is raised before setLocation reads getFrameCount, so each new frame
		// cascades one step further. The title passed to super is "name - IP" for appliance type 2
		// and just the IP otherwise.
		frame.incrementWindowCount();

		this.sessionID = frame.getNewSessionID();
		this.lvConf = frame.getProperties();
		this.entityInfo = entityInfo;
		this.mainFrame = frame;
		this.connServer = type;
		this.serverInfo = serverInfo;
		this.isImported = false;
		// 90% of the main frame's width and 80% of its height. For example, a 1000x800 main frame
		// gives 900x640; integer division drops fractions.
		this.setSize(this.mainFrame.getWidth() * 9 / 10, this.mainFrame.getHeight() * 4 / 5);
		// jbInit has to come first, because initializeState registers keys on logDetails and
		// logTable and calls setDateFilterSelection on logBar.
		jbInit();
		initializeState();
		logger.info("LogWindow UI initialization complete ...");
		this.setLocation(this.xOffset * frame.getFrameCount(), this.yOffset * frame.getFrameCount());
		this.setVisible(true);
	}

	// for constructing from imported file
	public LogInternalFrame(LvAppFrame frame, File fileDB)
	{
		// Create a resizable, closable, maximizable and iconifiable internal frame.
		super("", true, true, true, true);
		
		// The window count is raised before the existence check. A missing file shows an error and
		// returns with no components built and the frame never made visible.
		frame.incrementWindowCount();

		this.lvConf = frame.getProperties();
		this.mainFrame = frame;
		this.isImported = true;
		this.fileDB = fileDB;
		if (!this.fileDB.exists())
		{
			UtilDialog.error(frame, MessageFormat.format(LogViewerConsts.FILE_DOES_NOT_EXIST, this.fileDB.getName()),
					LogViewerConsts.APP_ERROR);
			return;
		}
		// No session is created for a file view.
		this.sessionID = null; // imported will not have session
		this.setSize(this.mainFrame.getWidth() * 9 / 10, this.mainFrame.getHeight() * 4 / 5);
		jbInit();
		initializeState();
		this.setLocation(this.xOffset * frame.getFrameCount(), this.yOffset * frame.getFrameCount());
		this.setVisible(true);
	}

	public void resizeFrame()
	{
		this.setSize(this.mainFrame.getWidth() * 9 / 10, this.mainFrame.getHeight() * 4 / 5);
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	public void componentHidden(ComponentEvent event)
	{
	}

	public void componentMoved(ComponentEvent event)
	{
	}

	/**
	 * Reapplies the saved details-pane setting. A proportional divider location depends on the
	 * split pane's current size, so it is set again after each resize.
	 */
	public void componentResized(ComponentEvent event)
	{
		System.out.println("LogWindow resized");
		this.showDetailsPane(lvConf.isDetailsOn());
	}

	public void componentShown(ComponentEvent event)
	{
		this.showDetailsPane(lvConf.isDetailsOn());
	}

	/**
	 * Shift+C, Shift+P and Shift+A act on the details pane only while it has focus. F2 toggles
	 * details when the table has focus, and also anywhere in this window.
	 */
	private void initializeState()
	{
		KeyStroke copy_details = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK, false);
		KeyStroke print_details = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.SHIFT_MASK, false);
		KeyStroke select_all = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK, false);
		logDetails.registerKeyboardAction(detailsActionListener, "Copy_details", copy_details,
				JComponent.WHEN_FOCUSED);
		logDetails.registerKeyboardAction(detailsActionListener, "Print_details", print_details,
				JComponent.WHEN_FOCUSED);
		logDetails.registerKeyboardAction(detailsActionListener, "selectAll", select_all,
				JComponent.WHEN_FOCUSED);
		KeyStroke f2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
		logTable.registerKeyboardAction(mainFrame.lvActionListener, "toggle_details", f2,
				JComponent.WHEN_FOCUSED);
		this.registerKeyboardAction(mainFrame.lvActionListener, "toggle_details", f2,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Starts from the default log type in the properties. A live server entity is then forced
		// to index 6 ("srv").
		currentShowFilter = this.mainFrame.getProperties().getDefaultLogType();
		this.addComponentListener(this);
		if (serverInfo != null && isServer())
		{
			currentShowFilter = 6;
		}
		// Imported data starts unfiltered: fromTime and toTime stay "NONE", so
		// populateLogMessageTable loads everything.
		if (isImported)
		{
			setDateFilterSelection(0);
		}
		else
		{
			// A live window opens on the last five minutes. For example, at 12:07:30 fromTime
			// becomes 12:02:30 and toTime 12:07:30, formatted in the chosen zone.
			// setDateFilterSelection(2) then marks the matching preset.
			Calendar current = Calendar.getInstance(Locale.getDefault());
			Calendar from = (Calendar) current.clone();
			from.add(Calendar.MINUTE, -5);
			// With local time, df keeps the default zone. Otherwise it uses the appliance's
			// timezone or the zone set in the properties. TimeZone.getTimeZone falls back to GMT
			// for an ID it does not recognize.
			if (!mainFrame.getProperties().isTimezoneLocal())
			{
				if (mainFrame.getProperties().isTimezoneDevice())
				{
					// get device timezone
					String timezone = this.entityInfo.getApplianceTimezone();
					df.setTimeZone(TimeZone.getTimeZone(timezone));
				}
				else
				{
					//other values in list
					df.setTimeZone(TimeZone.getTimeZone(mainFrame.getProperties().getTimezone()));
				}
			}
			fromTime = df.format(from.getTime());
			toTime = df.format(current.getTime());
			setDateFilterSelection(2);
		}
	}

	/**
	 * Runs on the event thread after the events already queued, so the reset to the top happens
	 * after pending text updates. It does nothing while logDetailsScroller is null.
	 */
	public void scrollLogDetailsToVisible()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (logDetailsScroller != null)
				{
					logDetailsScroller.getModel().setValue(0);
				}
			}
		});
	}

	/**
	 * Lays out the status bar left to right: connection or file name, time range, then record
	 * count. The auto-separator property lets the bar insert dividers between them.
	 */
	private JXStatusBar createStatusBar()
	{
		// separators are added automatically between components
		JXStatusBar bar = new JXStatusBar();
		bar.putClientProperty(BasicStatusBarUI.AUTO_ADD_SEPARATOR, Boolean.TRUE);
		// Building up the left side...
		statusLabel = new JLabelAA();
		statusLabel.setFont(LogViewerConsts.STATUS_BAR_FONT);
		// For connServer 1 or 0, serverInfo must be non-null for its IP. An imported frame keeps
		// -1 and falls through to the file name.
		if (connServer == 1)
		{
			statusLabel.setText(LogViewerConsts.LOGINTERNALFRAME_UI_LOGSERVER_CONNECTION + " "
					+ serverInfo.getIPAddress());
		}
		else if (connServer == 0)
		{
			statusLabel.setText(LogViewerConsts.LOGINTERNALFRAME_UI_MGMTSERVER_CONNECTION + " "
					+ serverInfo.getIPAddress());
		}
		else if (isImported)
		{
			statusLabel.setText(fileDB.getName());
		}
		bar.add(statusLabel, JXStatusBar.Constraint.ResizeBehavior.FILL);
		// Building up the middle side...
		lblTimeRange = new JLabelAA();
		// lblTimeRange must exist before this call. At construction fromTime is still "NONE", so
		// the label starts with the all-logs text.
		setTimeFilterLabel();
		lblTimeRange.setHorizontalAlignment(SwingConstants.CENTER);
		lblTimeRange.setMinimumSize(new Dimension(500, 20));
		lblTimeRange.setFont(LogViewerConsts.STATUS_BAR_FONT);
		bar.add(lblTimeRange);
		// Building up the right side...
		lblRecordCount = new JLabelAA("");
		lblRecordCount.setHorizontalAlignment(SwingConstants.CENTER);
		lblRecordCount.setMinimumSize(new Dimension(200, 20));
		lblRecordCount.setFont(LogViewerConsts.STATUS_BAR_FONT);
		bar.add(lblRecordCount);
		return bar;
	}

	/**
	 * Builds every component the rest of the class uses. It runs before initializeState and before
	 * any listener can fire.
	 */
	private void jbInit()
	{
		setLayout(new BorderLayout());
		WGImageFactory factory = WGImageFactory.getInstance();
		ImageIcon icon = null;
		// import all will not have the frame icon
		if (!this.isImported)
		{
			// Only live frames pick an icon here, because entityInfo is still null for an imported
			// file. readFBInfo sets that icon later.
			if (getEntityInfo().isCluster())
				icon = factory.getImage("com/oblato/logviewer/images/FireCluster.png");
			else if (this.isServer())
				icon = factory.getImage("com/oblato/logviewer/images/server_icon.png");
			else
				icon = factory.getImage("com/oblato/logviewer/images/OblaTo-small.png");
		}
		if (icon != null)
		{
			setFrameIcon(icon);
		}
		logBar = new LogToolBar(this.mainFrame, this);
		// "First" is the string value of BorderLayout.PAGE_START, so the toolbar sits at the top.
		add(logBar, "First");
		logTable = new LogMessageTable(this.mainFrame, this);
		logTable.addMouseListener(new PopupListener());
		logTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		logTable.getSelectionModel().addListSelectionListener(new TableListSelectionListener());
		scpLogTable = new JScrollPane();
		scpLogTable.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		Dimension preferredScrollableViewportSize = new Dimension();
		preferredScrollableViewportSize.width = this.logTable.getWidth() * 2;
		// The table's initial viewport is ten rows high.
		preferredScrollableViewportSize.height = this.logTable.getRowHeight() * 10;
		this.logTable.setPreferredScrollableViewportSize(preferredScrollableViewportSize);
		scpLogTable.getViewport().setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		scpLogTable.getViewport().add(this.logTable);
		sbar = createStatusBar();
		// Created here because initializeState registers it for the details keystrokes, and the
		// details popup menus add it to their items.
		detailsActionListener = this.new DetailsActionListener();
		collapsible = new JXCollapsiblePane();
		collapsible.getContentPane().setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		collapsible.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		link = new JLabel(MessageFormat.format(LogViewerConsts.DETAILSPANE_TITLE, ""));
		link.setFont(link.getFont().deriveFont(Font.BOLD));
		link.setOpaque(true);
		link.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		link.setForeground(LogMessageTable.DEFAULT_FOREGROUND);
		logDetails = new JEditorPane();
		logDetails.addMouseListener(new DetailsListener());
		logDetails.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		logDetails.setBorder(BorderFactory.createEmptyBorder());
		logDetails.setSelectionColor(logTable.getSelectionBackground());
		logDetails.setSelectedTextColor(logTable.getSelectionForeground());
		logDetails.setEditable(false);
		logDetails.setSelectionColor(LogMessageTable.DEFAULT_SELECTION_BACKGROUND);
		logDetails.setSelectedTextColor(LogMessageTable.DEFAULT_FOREGROUND);
		// HTML content type, so the markup passed to printLogDetails is rendered instead of shown
		// raw.
		logDetails.setContentType("text/html");
		collapsible.add(logDetails);
		JPanel detailsPanel = new JPanel(new VerticalLayout());
		detailsPanel.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		titlePanel.add(link, BorderLayout.WEST);
		// almost a hyperlink
		JLinkButton hideDetailsButton = new JLinkButton(new CloseAction());
		hideDetailsButton.setLinkBehavior(1);
		hideDetailsButton.setOpaque(true);
		hideDetailsButton.setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		hideDetailsButton.setForeground(LogMessageTable.DEFAULT_FOREGROUND);
		ImageIcon icon1 = factory.getImage("com/oblato/logviewer/images/cancel_x_small.png");
		if (icon1 != null)
		{
			hideDetailsButton.setIcon(icon1);
		}
		hideDetailsButton.setToolTipText("Hide Details");
		hideDetailsButton.addActionListener(mainFrame.lvActionListener);
		hideDetailsButton.setActionCommand("hide_details");
		titlePanel.add(hideDetailsButton, BorderLayout.EAST);
		titlePanel.setBorder( new CompoundBorder(
                new SeparatorBorder(), 
                BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		detailsPanel.add(titlePanel);
		detailsPanel.add(collapsible);
		scpLogDetails = new JScrollPane();
		scpLogDetails.getViewport().setBackground(LogMessageTable.DEFAULT_BACKGROUND);
		scpLogDetails.getViewport().add(detailsPanel);
		scpLogDetails.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		scpLogDetails.setAutoscrolls(false);
		// Table on top and details below. The resize weight of 0.70 hands 70% of any extra height
		// to the table, and the 1-pixel divider leaves no room for one-touch arrows.
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scpLogTable, scpLogDetails);
		splitPane.setOneTouchExpandable(false);
		// A proportional location has no effect until the split pane has a size, which is why
		// componentShown and componentResized call showDetailsPane again.
		splitPane.setDividerLocation(0.70);
		splitPane.setDividerSize(1);
		splitPane.setResizeWeight(0.70);
		splitPane.setContinuousLayout(true);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(sbar, "South");
	}

	public void setLabelRecordCount(String text)
	{
		lblRecordCount.setText(text);
	}

	public void refreshTable()
	{
		logTable.refreshTableView();
	}

	public void setFromTime(String fromString)
	{
		fromTime = (fromString != null) ? fromString : "NONE";
	}

	public String getFromTime()
	{
		return fromTime;
	}

	public void setToTime(String toString)
	{
		toTime = (toString != null) ? toString : "NONE";
	}

	public String getToTime()
	{
		return toTime;
	}

	/**
	 * Setting 1.0 pushes the divider to the bottom edge, which hides the details pane. Setting 0.8
	 * gives the details the lower fifth.
	 */
	public void showDetailsPane(boolean show)
	{
		if (splitPane != null)
		{
			if (show)
				splitPane.setDividerLocation(0.8);
			else
				splitPane.setDividerLocation(1.0);
		}
	}

	/**
	 * The selected view row is translated to a model row, because sorting or filtering makes the
	 * two differ. Details are redrawn only when mappedIndex does not return -1.
	 */
	public void refreshDetailsPane()
	{
		/* set the log details on selection */
		// get index from view!=model index
		int modelIndex = ((LogMessageTableModel) logTable.getModel()).mappedIndex(logTable.getSelectedRow());
		if (modelIndex != -1)
		{
			LogRecord record = (LogRecord) ((LogMessageTableModel) logTable.getModel()).getRow(modelIndex);
			logTable.setPrintMessageFormats();
			logTable.printDetailMessage(record);
		}
	}

	/**
	 * Sets the HTML body and the title label. The title text and its color come from the message
	 * type. A null msg leaves both unchanged.
	 */
	public void printLogDetails(String msg, String msgType, Color typeColor)
	{
		if (msg != null && logDetails != null)
		{
			logDetails.setText(msg);
			link.setText(MessageFormat.format(LogViewerConsts.DETAILSPANE_TITLE, msgType));
			link.setForeground(typeColor);
		}
	}

	/**
	 * Opens the database file, reads the entity record into entityInfo and closes the connection
	 * in finally, whether or not the read worked. On failure it shows an error and returns before
	 * the title and icon are set, leaving entityInfo as it was.
	 */
	public void readFBInfo()
	{
		SqlDBFileReader dbReader = SqlDBFileReader.instance();
		Connection dbConn = null;
		try
		{
			dbConn = SqliteConnector2.getConnection(fileDB.getAbsolutePath());
			this.entityInfo = dbReader.getFBInfo(dbConn);
		}
		catch (Exception ex)
		{
			UtilDialog.error(mainFrame, MessageFormat.format(LogViewerConsts.DATABASE_CONNECTION_FAILED, fileDB
					.getName()), LogViewerConsts.APP_ERROR);
			logger.error(ex.getMessage(), ex);
			return;
		}
		finally
		{
			try
			{
				if (dbConn != null)
					dbConn.close();
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
		this.setDefaultTitle();
		ImageIcon icon = WGImageFactory.getInstance().getImage(
				"com/oblato/logviewer/images/OblaTo-icon.png");
		if (icon != null)
		{
			this.setFrameIcon(icon);
		}
	}

	/**
	 * Throws if entityInfo is still null, so an imported frame needs readFBInfo to succeed first.
	 */
	public void setDefaultTitle()
	{
		this.setTitle(this.entityInfo.getEntityName());
	}

	public String getDefaultTitle()
	{
		return this.entityInfo.getEntityName();
	}

	public void setSearchFilterTitle(String query)
	{
		this.setTitle(MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_SEARCH_FILTERTITLE, this.entityInfo
				.getEntityName(), query));
	}

	/**
	 * A query that is empty or only whitespace gets the unnamed title. For example, "  " trims to
	 * length 0. A null query goes to the named format as a null argument.
	 */
	public void setSearchQueryTitle(String query)
	{
		if ((query != null) && (query.trim().length() == 0))
			this.setTitle(MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_SEARCH_QUERYTITLE_UNNAMED,
					this.entityInfo.getEntityName()));
		else
			this.setTitle(MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_SEARCH_QUERYTITLE, this.entityInfo
					.getEntityName(), query));
	}

	public void setLogExcerptTitle()
	{
		this.setTitle(MessageFormat.format(LogViewerConsts.LOGINTERNALFRAME_UI_LOGEXCERPTTITLE, this.entityInfo
				.getEntityName()));
	}

	/**
	 * Reads the view record stored in the file and adopts its view type as currentShowFilter. On
	 * failure the method returns early and the current filter stays.
	 */
	public void readViewInfo()
	{
		SqlDBFileReader dbReader = SqlDBFileReader.instance();
		Connection dbConn = null;
		try
		{
			dbConn = SqliteConnector2.getConnection(fileDB.getAbsolutePath());
			this.viewInfo = dbReader.getViewInfo(dbConn);
		}
		catch (Exception ex)
		{
			UtilDialog.error(mainFrame, MessageFormat.format(LogViewerConsts.DATABASE_CONNECTION_FAILED, fileDB
					.getName()), LogViewerConsts.APP_ERROR);
			logger.error(ex.getMessage(), ex);
			return;
		}
		finally
		{
			try
			{
				if (dbConn != null)
					dbConn.close();
			}
			catch (Exception ex)
			{
				logger.error(ex.getMessage(), ex);
			}
		}
		currentShowFilter = this.viewInfo.getViewType();
	}

	public ViewInfo getViewInfo()
	{
		return this.viewInfo;
	}

	/**
	 * A live frame creates the table's XML-RPC client before any load. With fromTime "NONE" the
	 * full data set is loaded; otherwise the table filters by the stored time range.
	 */
	public void populateLogMessageTable()
	{
		if (!isImported)
		{
			logTable.createXmlRpcClient(serverInfo);
			logger.info("Loading data for client - " + entityInfo.getApplianceIP());
		}
		else
		{
			logger.info("Loading data from database - " + fileDB.getName());
		}
		if (this.fromTime.equalsIgnoreCase("NONE"))
		{
			logTable.loadData();
		}
		else
		{
			logTable.filterDataByTime(false);
		}
	}

	public void refreshSearches()
	{
		logBar.getFindPanel().refreshRecentSearches();
	}

	/**
	 * Each call opens a new connection to the file and does not keep it. closeDBConnection is the
	 * matching close.
	 */
	public Connection getDBConnection()
	{
		Connection dbConn = SqliteConnector2.getConnection(fileDB.getAbsolutePath());
		return dbConn;
	}

	public void cleanSession()
	{
		logTable.cleanSession(sessionID);
	}

	/**
	 * Setting the parameter to null after a successful close stops the finally block from closing
	 * it a second time. If close threw, finally tries once more and ignores any second failure.
	 */
	public void closeDBConnection(Connection dbConn)
	{
		try
		{
			if (dbConn != null)
			{
				System.out.println("Closing connection to database - " + fileDB.getName());
				logger.info("Closing connection to database - " + fileDB.getName());
				dbConn.close();
				dbConn = null;
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (dbConn != null)
					dbConn.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * The times are stored first, because the table filters using the frame's fromTime and toTime;
	 * null values become "NONE".
	 */
	public void filterData(String from, String to)
	{
		System.out.println("From '" + from + "' to '" + to + "'");
		setFromTime(from);
		setToTime(to);
		logTable.filterDataByTime(false);
	}

	/**
	 * The criteria are stored on the frame before the table is asked to search, and
	 * getSearchCriteria returns them.
	 */
	public void searchAndFilterData(SearchQueryObj searchCriteria)
	{
		this.searchCriteria = searchCriteria;
		logTable.searchAndFilterData(null);
	}

	/**
	 * Whatever the value of found, it hides the log-type, date-filter and refresh buttons and the
	 * text-search options; found only sets the match indicator. clearSearchQuery shows them again.
	 */
	public void setSearchQueryFound(boolean found)
	{
		logBar.showLogButtons(false);
		logBar.showDateFilterButton(false);
		logBar.showRefreshButton(false);
		logBar.getFindPanel().showSearchTextOptions(false);
		logBar.getFindPanel().setQueryMatch(found);
	}

	public void clearSearchQuery()
	{
		this.searchCriteria = null;
		logBar.showLogButtons(true);
		logBar.showDateFilterButton(true);
		logBar.showRefreshButton(true);
		logBar.getFindPanel().showSearchTextOptions(true);
	}

	public void showCustomDateFilterDialog()
	{
		CustomDateFilterDialog dlgDateTimeFilter = new CustomDateFilterDialog(mainFrame, this, lastCustomFilter);
		dlgDateTimeFilter.snapToCenter(mainFrame);
		dlgDateTimeFilter.setVisible(true);
	}

	/**
	 * Hides details in this frame, unticks the menu item and saves the setting, then hides details
	 * in every desktop frame. The cast requires every frame on the desktop to be a
	 * LogInternalFrame.
	 */
	class CloseAction extends AbstractAction
	{
		 
		public void actionPerformed(ActionEvent e)
		{
			String selected = e.getActionCommand();
			logger.info(selected + " pressed ....");
			LogInternalFrame.this.showDetailsPane(false);
			//set the details pane menu for all the opened windows
			AppMenuBar menu = (AppMenuBar)mainFrame.getAppMenuBar();
			menu.setViewDetailsPaneSelected(false);
			mainFrame.getProperties().setDetailsOn(false);
			JInternalFrame[] frames = mainFrame.getDesktopPane().getAllFrames();
			if(frames!=null && frames.length!=0)
			{
				for(int x=0;x<frames.length;x++)
				{
					((LogInternalFrame)frames[x]).showDetailsPane(false);				
				}
			}
		}
	}

	/**
	 * Builds tab-separated name/value lines from the last row in getSelectedRows and puts them on
	 * the system clipboard. The work runs later on the event thread.
	 */
	private void copyDetailsToClipboard()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				StringBuffer msg = new StringBuffer();
				LogMessageTableModel model = (LogMessageTableModel) logTable.getModel();
				int[] rows = logTable.getSelectedRows();
				if (rows == null || rows.length == 0)
					return;
				int row = rows[rows.length - 1];
				int modelRow = -1;
				LogRecord message = null;
				// If the view row has no model mapping, the record is fetched by position through
				// getMessagesByOrder, limited to one record of the current type code.
				modelRow = model.mappedIndex(row);
				if (modelRow != -1)
				{
					message = (LogRecord) model.getRow(modelRow);
				}
				else
					message = (LogRecord) model.getMessagesByOrder(row, 1, getCurrentLogTypeFilter()).get(0);
				String msgs[] = null;
				Object values[] = null;
				// In the all-types view the generic field list is used. Otherwise the list for the
				// record's own log type is used, with a different flag passed for the values.
				if (getCurrentShowFilter() == 0)
				{
					msgs = logTable.getLogTypeFieldNames(0);
					values = logTable.getLogTypeFieldValues(message, true, false);
				}
				else
				{
					msgs = logTable.getLogTypeFieldNames(message.getLogType());
					values = logTable.getLogTypeFieldValues(message, false, false);
				}
				// Names and values are walked separately. A source or destination info name uses
				// four values and alarm info three; every other name uses one. For names [Time,
				// Src Info, Type], Time takes values[0], Src Info takes values[1] to values[4],
				// and Type takes values[5].
				int currentIndex = 0;
				for (int x = 0; x < msgs.length; x++)
				{
					if (msgs[x].equalsIgnoreCase(LogViewerConsts.DETAILSPANE_FIELD_SRC_INFO)
							|| msgs[x].equalsIgnoreCase(LogViewerConsts.DETAILSPANE_FIELD_DEST_INFO))
					{
						msg.append(msgs[x] + "\t\t" + values[currentIndex++] + "\t" + values[currentIndex++] + "\t"
								+ values[currentIndex++] + "\t" + values[currentIndex] + "\n");
					}
					else if (msgs[x].equalsIgnoreCase(LogViewerConsts.DETAILSPANE_FIELD_ALARM_INFO))
					{
						msg.append(msgs[x] + "\t\t" + values[currentIndex++] + "\t" + values[currentIndex++] + "\t"
								+ values[currentIndex] + "\n");
					}
					else
					{
						msg.append(msgs[x] + "\t\t" + values[currentIndex] + "\n");
					}
					currentIndex++;
				}
				// The StringSelection is passed both as the contents and as the clipboard owner.
				StringSelection selection = new StringSelection(msg.toString());
				// copy to clipboard
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
			}
		});
	}

	/**
	 * Context menu for the details pane, built again each time it opens. Its ping, traceroute and
	 * nslookup submenus are filled with the selected record's source and destination addresses.
	 */
	class DetailsPopupMenu extends JPopupMenu
	{
		private JMenu ping = null;

		private JMenu traceRoute = null;

		private JMenu nslookup = null;

		public DetailsPopupMenu()
		{
			super();
			try
			{
				jbInit();
				initializeState();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		private void jbInit()
		{
			JMenu toolMenu = new JMenu(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS);
			toolMenu.setMnemonic(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS_MNE.charAt(0));
			ping = new JMenu(LogViewerConsts.DIAGNOSTICS_PING);
			ping.setMnemonic(LogViewerConsts.DIAGNOSTICS_PING_MNE.charAt(0));
			ping.setActionCommand("ping");
			toolMenu.add(ping);
			traceRoute = new JMenu(LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE);
			traceRoute.setMnemonic(LogViewerConsts.DIAGNOSTICS_TRACEROUTE_MNE.charAt(0));
			traceRoute.setActionCommand(LogViewerConsts.ACTION_APP_TRACEROUTE);
			toolMenu.add(traceRoute);
			nslookup = new JMenu(LogViewerConsts.DIAGNOSTICS_NSLOOKUP);
			nslookup.setMnemonic(LogViewerConsts.DIAGNOSTICS_NSLOOKUP_MNE.charAt(0));
			nslookup.setActionCommand("nslookup");
			toolMenu.add(nslookup);
			add(toolMenu);
			addSeparator();
			JMenuItem selectAll = new JMenuItem(LogViewerConsts.DETAILSPANE_MENU_SELECTALL);
			selectAll.setMnemonic(LogViewerConsts.DETAILSPANE_MENU_SELECTALL_MNE.charAt(0));
			selectAll.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.DETAILSPANE_MENU_SELECTALL_SHORTCUT
					.charAt(0), ActionEvent.SHIFT_MASK));
			selectAll.setActionCommand("selectAll");
			selectAll.addActionListener(detailsActionListener);
			add(selectAll);
			addSeparator();
			JMenuItem copyDetails = new JMenuItem(LogViewerConsts.DETAILSPANE_MENU_COPY);
			copyDetails.setMnemonic(LogViewerConsts.DETAILSPANE_MENU_COPY_MNE.charAt(0));
			copyDetails.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.DETAILSPANE_MENU_COPY_SHORTCUT
					.charAt(0), ActionEvent.SHIFT_MASK));
			copyDetails.setActionCommand("copy_details");
			copyDetails.addActionListener(detailsActionListener);
			add(copyDetails);
			JMenuItem printDetails = new JMenuItem(LogViewerConsts.DETAILSPANE_MENU_PRINT);
			printDetails.setMnemonic(LogViewerConsts.DETAILSPANE_MENU_PRINT_MNE.charAt(0));
			printDetails.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.DETAILSPANE_MENU_PRINT_SHORTCUT
					.charAt(0), ActionEvent.SHIFT_MASK));
			printDetails.setActionCommand("print_details");
			printDetails.addActionListener(detailsActionListener);
			add(printDetails);
			addMouseListener(new DetailsListener());
		}

		private void initializeState()
		{
			String srcIP = null;
			String destIP = null;
			// If the selected row has no model mapping, srcIP and destIP stay null when passed to
			// createSubMenu.
			int row = logTable.getSelectedRow();
			int modelRow = -1;
			LogRecord message = null;
			modelRow = ((LogMessageTableModel) logTable.getModel()).mappedIndex(row);
			if (modelRow != -1)
			{
				message = (LogRecord) ((LogMessageTableModel) logTable.getModel()).getRow(modelRow);
				srcIP = message.getSrcIP();
				destIP = message.getDestIP();
			}
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, ping, srcIP, destIP);
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, traceRoute, srcIP, destIP);
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, nslookup, srcIP, destIP);
		}
	}

	/**
	 * Draws a thin separator line above and below a panel. A collapsed JXCollapsiblePane gets zero
	 * insets, so it takes no space.
	 */
	class SeparatorBorder implements Border {
		 

	    /**
	     * A component counts as first when it has no parent or is its parent's child 0. Only the
	     * first one gets the extra top inset and the top line.
	     */
	    boolean isFirst(Component c) {
	        if ((c.getParent() == null) || (c.getParent().getComponent(0) == c)) {
	            return true;            
	        }
	        return false;        
	    }
	    
	    public Insets getBorderInsets(Component c) {
	        if ((c instanceof JXCollapsiblePane)
	        		&& ((JXCollapsiblePane) c).isCollapsed()) {
	            return new Insets(0, 0, 0, 0);
	        }
	        // Top inset 4 for the first component, else 1, and a bottom inset of 1. These leave
	        // room for the lines drawn in paintBorder.
	        return new Insets(isFirst(c) ? 0 + 4 : 0 + 1, 0, 0 + 1, 0);
	    }

	    public boolean isBorderOpaque() {
	        return true;
	    }

	    public void paintBorder(Component c, Graphics g, int x, int y,
	            int width, int height) {
	        g.setColor(new Color(0xd6dff7));
	        if (isFirst(c)) {
	            g.drawLine(x, y + 1, x + width, y + 1);
	        }
	        g.drawLine(x, y + height - 1, x + width, y + height - 1);
	    }

	}

	/**
	 * Checks for the popup trigger on both press and release, because platforms differ in which
	 * event carries it. A menu is shown only while a table row is selected.
	 */
	class DetailsListener extends MouseAdapter
	{
		 
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		 
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				DetailsPopupMenu menu = new DetailsPopupMenu();
				if (!logTable.getSelectionModel().isSelectionEmpty())
					menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Commands are compared without regard to case, so the keystroke commands "Copy_details" and
	 * "Print_details" reach the same branches as the menu commands "copy_details" and
	 * "print_details".
	 */
	class DetailsActionListener implements ActionListener
	{
		 
		public void actionPerformed(ActionEvent e)
		{
			String action = e.getActionCommand();
			if (action.equalsIgnoreCase("copy_details"))
			{
				copyDetailsToClipboard();
			}
			else if (action.equalsIgnoreCase("print_details"))
			{
				try
				{
					PrintService service = PrintServiceLookup.lookupDefaultPrintService();
					HashPrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
					// Prints with no header or footer, through the default print service. The
					// print dialog is shown and the call is interactive. Any failure is only
					// printed to the console.
					logDetails.print(null, null, true, service, attr, true);
				}
				catch (Exception ex)
				{
					(ex).printStackTrace();
				}
			}
			else if (action.equalsIgnoreCase("selectAll"))
			{
				logDetails.selectAll();
			}
		}
	}

	/**
	 * Opens the table menu only on a popup trigger, and only when at least one row is selected.
	 */
	class PopupListener extends MouseAdapter
	{
		 
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		 
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger() && (logTable.getSelectedRowCount() > 0))
			{
				LogPopupMenu menu = new LogPopupMenu();
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Table context menu. Copy, print and show-related are handled by the main frame's listener;
	 * the diagnostics submenus use the selected record's addresses.
	 */
	class LogPopupMenu extends JPopupMenu
	{
		private JMenu ping = null;

		private JMenu traceRoute = null;

		private JMenu nslookup = null;

		private JMenuItem scrollItem = null;

		public LogPopupMenu()
		{
			super();
			try
			{
				jbInit();
				initializeState();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		private void jbInit()
		{
			JMenu toolMenu = new JMenu(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS);
			toolMenu.setMnemonic(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS_MNE.charAt(0));
			ping = new JMenu(LogViewerConsts.DIAGNOSTICS_PING);
			ping.setMnemonic(LogViewerConsts.DIAGNOSTICS_PING_MNE.charAt(0));
			ping.setActionCommand("ping");
			toolMenu.add(ping);
			traceRoute = new JMenu(LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE);
			traceRoute.setMnemonic(LogViewerConsts.DIAGNOSTICS_TRACEROUTE_MNE.charAt(0));
			traceRoute.setActionCommand(LogViewerConsts.ACTION_APP_TRACEROUTE);
			toolMenu.add(traceRoute);
			nslookup = new JMenu(LogViewerConsts.DIAGNOSTICS_NSLOOKUP);
			nslookup.setMnemonic(LogViewerConsts.DIAGNOSTICS_NSLOOKUP_MNE.charAt(0));
			nslookup.setActionCommand("nslookup");
			toolMenu.add(nslookup);
			add(toolMenu);
			addSeparator();
			JMenuItem copyItem = new JMenuItem(LogViewerConsts.APPMENU_EDIT_COPY);
			copyItem.setMnemonic(LogViewerConsts.APPMENU_EDIT_COPY_MNE.charAt(0));
			copyItem.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.APPMENU_EDIT_COPY_SHORTCUT.charAt(0),
					ActionEvent.CTRL_MASK));
			copyItem.setActionCommand("Copy");
			copyItem.addActionListener(mainFrame.lvActionListener);
			add(copyItem);
			JMenuItem printItem = new JMenuItem(LogViewerConsts.APPMENU_FILE_PRINT);
			printItem.setMnemonic(LogViewerConsts.APPMENU_FILE_PRINT_MNE.charAt(0));
			printItem.setAccelerator(KeyStroke.getKeyStroke(LogViewerConsts.APPMENU_FILE_PRINT_SHORTCUT.charAt(0),
					ActionEvent.CTRL_MASK));
			printItem.setActionCommand("print");
			printItem.addActionListener(mainFrame.lvActionListener);
			add(printItem);
			addSeparator();
			scrollItem = new JMenuItem(LogViewerConsts.APPMENU_POPUP_SHOWRELATED);
			scrollItem.setMnemonic(LogViewerConsts.APPMENU_POPUP_SHOWRELATED_MNE.charAt(0));
			scrollItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
			scrollItem.setActionCommand("show_related");
			scrollItem.addActionListener(mainFrame.lvActionListener);
			add(scrollItem);
			addMouseListener(new PopupListener());
		}

		private void initializeState()
		{
			String srcIP = null;
			String destIP = null;
			int row = logTable.getSelectedRow();
			int modelRow = -1;
			LogRecord message = null;
			modelRow = ((LogMessageTableModel) logTable.getModel()).mappedIndex(row);
			if (modelRow != -1)
			{
				message = (LogRecord) ((LogMessageTableModel) logTable.getModel()).getRow(modelRow);
				srcIP = message.getSrcIP();
				destIP = message.getDestIP();
			}
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, ping, srcIP, destIP);
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, traceRoute, srcIP, destIP);
			TaskSubMenu.createSubMenu(mainFrame.lvActionListener, nslookup, srcIP, destIP);
			// Show-related is enabled only in a filtered view with exactly one row selected.
			if (logTable.isFilteredView() && logTable.getSelectedRowCount() == 1)
				scrollItem.setEnabled(true);
			else
				scrollItem.setEnabled(false);
		}
	}

	/**
	 * Updates the details pane and the menu bar's tasks submenu to match the table selection.
	 */
	class TableListSelectionListener implements ListSelectionListener
	{
		 
		public void valueChanged(ListSelectionEvent e)
		{
			try
			{
				// Ignores events sent while a drag is still changing the selection, and empty
				// selections, so details update once per settled change.
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty())
				{
					// no rows are selected
					return;
				}
				LogRecord record = null;
				// The lead index is the row most recently clicked or extended to. It is a view
				// index, so it is mapped to a model row before the record is read.
				int i = lsm.getLeadSelectionIndex();
				int modelIndex = ((LogMessageTableModel) logTable.getModel()).mappedIndex(i);
				if (modelIndex != -1)
				{
					record = (LogRecord) ((LogMessageTableModel) logTable.getModel()).getRow(modelIndex);
				}
				if (record != null)
				{
					logTable.printDetailMessage(record);
					/* set functionality for Tasks sub-menu also */
					((AppMenuBar) mainFrame.getAppMenuBar()).setTasksSubMenu(record.getSrcIP(), record
							.getDestIP());
				}
			}
			catch (Exception ex)
			{
				// Any exception is printed here, so it does not spread to the selection model's
				// other listeners.
				ex.printStackTrace();
			}
		}
	}
	
}
