/*
 * Shows one entity's log records in a SwingX table backed by a LogMessageTableModel, which fetches
 * rows through an XML-RPC client and keeps a cached chunk of them. The constructor builds the
 * model and the table's look, then prebuilds the HTML templates for the details pane and the key
 * bindings. createXmlRpcClient has to run before any load so the model has a client. loadData and
 * filterDataByTime clear the model, fetch the first chunk, rebuild the headers for the current
 * show filter and call refreshView, which sizes the table, selects a row and reapplies any search.
 * printDetailMessage fills a template chosen by log type with the values from
 * getLogTypeFieldValues; the placeholders and values match one to one.
 */
package com.oblato.logviewer.ui.table;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.api.DBEntityInfo;
import com.oblato.logviewer.ui.DefaultColumn;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.SecurityObj;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.TimeZoneUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Sorting is not done by JXTable's row sorter; a double click on a header asks the model to
 * re-sort, and the model replaces the rows. The resetSort and filteredView flags carry state
 * between the loading methods and the header listener.
 */
public class LogMessageTable extends JXTable {

	static Logger logger = Logger.getLogger(LogMessageTable.class);
	
	/**
	 * Created in jbInit and used by nearly every method, so it must exist before initXmlClient or
	 * any load runs.
	 */
	private LogMessageTableModel tableModel = null;
	/**
	 * Static, and assigned by each constructor, so it always holds the frame passed to the most
	 * recently built table.
	 */
	public static LvAppFrame mainFrame = null;
	/**
	 * The internal frame that hosts this table; it supplies the show filter, the time filter, the
	 * search string and the details pane.
	 */
	private LogInternalFrame parent = null;
	/**
	 * The one header listener instance; setTableHeaders removes and re-adds it so it is never
	 * registered twice.
	 */
	private ColumnListener columnListener = null;

	/**
	 * DEFAULT_BACKGROUND is RGB 102,102,102, which is hex 66 in each channel, so it matches
	 * HASH_DEFAULT_BACKGROUND "#666666". White matches "#FFFFFF". The hex strings are used inside
	 * the HTML templates and the Color objects on the Swing table, so the two styles look the
	 * same.
	 */
	public static final Color DEFAULT_FOREGROUND = Color.WHITE;
	public static final Color DEFAULT_BACKGROUND = new Color(102, 102, 102);
	public static final Color HIGHLIGHT_FOREGROUND = Color.BLACK;
	public static final Color HIGHLIGHT_BACKGROUND = new Color(255, 255, 102);
	public static final String HASH_DEFAULT_BACKGROUND = "#666666";
	public static final String HASH_DEFAULT_FOREGROUND = "#FFFFFF";

	public static final Color DEFAULT_SELECTION_BACKGROUND = Color.GRAY;

	/**
	 * Details-pane colours picked by printDetailMessage from the record's log type: traffic 1,
	 * alarm 2, event 3, debug 4, stats 5, server 6.
	 */
	public static final Color COLOR_TRAFFIC = Color.GREEN;
	public static final Color COLOR_ALARM = new Color(235, 185, 15);
	public static final Color COLOR_EVENT = new Color(102, 204, 255);
	public static final Color COLOR_DEBUG = DEFAULT_FOREGROUND;
	public static final Color COLOR_STATS = new Color(255, 155, 55);
	public static final Color COLOR_SRV = Color.MAGENTA;

	public static final Color SELECTION_COLOR_TRAFFIC = Color.GREEN;
	public static final Color SELECTION_COLOR_ALARM = new Color(235, 185, 15);
	public static final Color SELECTION_COLOR_EVENT = new Color(51, 204, 255);
	public static final Color SELECTION_COLOR_DEBUG = DEFAULT_FOREGROUND;
	public static final Color SELECTION_COLOR_STATS = new Color(255, 130, 10);
	public static final Color SELECTION_COLOR_SRV = Color.MAGENTA;

	public static final Color COLOR_DENY = new Color(200, 54, 11);

	/**
	 * MessageFormat HTML templates built once by setPrintMessageFormats. Their field labels depend
	 * on the time zone setting read at build time.
	 */
	private String trafficFormat = null;
	private String alarmFormat = null;
	private String eventFormat = null;
	private String debugFormat = null;
	private String statFormat = null;
	private String srvFormat = null;
	private String allLogsFormat = null;

	/**
	 * When true, the next header rebuild through setTableHeaders() puts sorting back on the
	 * model's default column. When false, it keeps and refreshes the current sort.
	 */
	private boolean resetSort = true;
	/**
	 * When true, ColumnListener does not sort on a header double click.
	 */
	private boolean filteredView = false;

	/**
	 * Four HTML non-breaking spaces, used to fill the empty fourth cell of the alarm-info row.
	 */
	public static String spaces = "&nbsp;&nbsp;&nbsp;&nbsp;";

	/**
	 * Created once by createXmlRpcClient and shared with the model and with cleanSession.
	 */
	private XmlRpcClient client = null;
	
	/**
	 * mainFrame and parent are set first because jbInit reads the frame's properties and passes
	 * both to the model. jbInit must also run before initializeState. Any exception is only
	 * logged, so a failed setup still returns a partly built table.
	 */
	public LogMessageTable(LvAppFrame appWindow, LogInternalFrame parent) {
		mainFrame = appWindow;
		this.parent = parent;
		try {
			jbInit(); // Initialize GUI components
			initializeState();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
		
	/**
	 * Builds an HTTPS endpoint with basic authentication from the SecurityObj. UTF-8 is used for
	 * the credentials and the payload, XML-RPC extensions are enabled, and gzip-compressed
	 * responses are requested. Exceptions are logged, not thrown.
	 */
	private void initXmlClient(SecurityObj auth) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();

		try {
			// Host is the appliance address, 4121 the port at which the appliance serves the data
			config.setServerURL(new URL("https", auth.getIPAddress(), 4121, "/wgrpc1-auth"));
			config.setBasicUserName(auth.getUserName());
			config.setBasicPassword(auth.getPassphrase());
			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");
			// Extensions let the client and server exchange types beyond the XML-RPC core set.
			config.setEnabledForExtensions(true);
			config.setGzipRequesting(true);

			client = new XmlRpcClient();
			client.setConfig(config);

		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			logger.error(mue.getMessage(), mue);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		// Runs even if building the config failed. In that case client is still null and the model
		// is handed null.
		this.tableModel.setXmlRpcClient(this.client);
	}

	/**
	 * Builds the client only the first time. Later calls, even with different credentials, keep
	 * the existing client.
	 */
	public void createXmlRpcClient(SecurityObj auth){
		if(client == null){
			initXmlClient(auth);
		}
	}
	
	/**
	 * Hands this table's client and the session id to the DBEntityInfo singleton.
	 */
	public void cleanSession(String sessionId) {
		logger.info("Cleaning up session(=" + sessionId +") for entity : " + this.parent.getEntityName());
		DBEntityInfo private_DBEntityInfo = DBEntityInfo.instance();
		private_DBEntityInfo.cleanSession(this.client, sessionId);
	}

	/**
	 * fontSize must parse as an integer: "12.5" throws NumberFormatException at the comparison.
	 * For "12" on a 10-point font, the font becomes 12.0f and the rows 24 pixels high. An equal
	 * size does nothing.
	 */
	public void changeFont(String fontSize) {
		if (this.getFont().getSize() != Integer.parseInt(fontSize)) {
			this.setFont(this.getFont().deriveFont(new Float(fontSize).floatValue()));
			this.setRowHeight(Integer.parseInt(fontSize) * 2);
			this.revalidate();
		}
	}

	/**
	 * The table look is set here. Columns are supplied later by setTableHeaders, and the data by
	 * the loading methods.
	 */
	private void jbInit() {
		tableModel = new LogMessageTableModel(mainFrame, parent, this, null);

		this.setModel(tableModel);

		this.setShowGrid(false);
		this.setIntercellSpacing(new Dimension(0, 0));

		// Column order comes from the show filter's saved column order passed to the model in
		// setTableHeaders, so dragging headers is turned off.
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setFont(LogViewerConsts.TABLE_HEADER_FONT);

		this.setFont(LogViewerConsts.TABLE_RECORD_FONT);
		// The record font is resized to the default size stored in the frame's properties, and row
		// height is twice that size. For size 11, rows are 22 pixels.
		this.setFont(this.getFont().deriveFont(new Float(mainFrame.getProperties().getDefaultFontSize()).floatValue()));
		this.setRowHeight(this.getFont().getSize() * 2);

		// With auto-resize off, columns keep their own widths and the table scrolls horizontally
		// when they exceed the viewport.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Sorting is done by the model through ColumnListener, not by JXTable.
		this.setSortable(false);
		// SwingX 1.6 keeps a row sorter on an unsortable table too; without one the rows and
		// columns stay in the model's order when the model changes its columns.
		this.setAutoCreateRowSorter(false);
		this.setRowSorter(null);

		// Created here but only attached to the header by setTableHeaders.
		columnListener = new ColumnListener();

		this.setBackground(DEFAULT_BACKGROUND);
		this.setForeground(DEFAULT_FOREGROUND);
		this.setSelectionBackground(DEFAULT_SELECTION_BACKGROUND);
		this.setSelectionForeground(Color.WHITE);
	}

	/**
	 * Templates are built before the key bindings. printDetailMessage needs them as soon as a row
	 * is shown.
	 */
	private void initializeState() {
		setPrintMessageFormats();

		// Clears the input-map entries looked up by these key-stroke names before the table's own
		// Ctrl+C and Ctrl+P bindings are added.
		this.getInputMap().remove(KeyStroke.getKeyStroke("print"));
		this.getInputMap().remove(KeyStroke.getKeyStroke("copy"));

		KeyStroke ctrlCKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
		KeyStroke ctrlPKey = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false);
		KeyStroke ctrlAKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);

		// WHEN_FOCUSED bindings are consulted first while the table has focus. Ctrl+C and Ctrl+P
		// therefore reach the main frame's shared listener as "Copy" and "Print".
		this.registerKeyboardAction(mainFrame.lvActionListener, "Copy", ctrlCKey, JComponent.WHEN_FOCUSED);
		this.registerKeyboardAction(mainFrame.lvActionListener, "Print", ctrlPKey, JComponent.WHEN_FOCUSED);
		
		KeyStroke Key5 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		// F3 is bound to this class's own listener, with the command "find_next".
		this.registerKeyboardAction(new FindNextActionListener(), "find_next", Key5, JComponent.WHEN_FOCUSED);
		
		KeyStroke ctrlK = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
		// F5 sends "show_related" to the main frame's listener.
		this.registerKeyboardAction(mainFrame.lvActionListener, "show_related", ctrlK, JComponent.WHEN_FOCUSED);
		
	}

	/**
	 * The predicate is NEVER, so the highlighter paints nothing until a caller gives it another
	 * predicate. It then draws the text bright red on both normal and selected rows and leaves the
	 * backgrounds alone.
	 */
	public AbstractHighlighter createMatchHighlighter() {
		return new ColorHighlighter(HighlightPredicate.NEVER, null, Color.RED.brighter(), null, Color.RED.brighter());
	}

	public boolean isFilteredView() {
		return filteredView;
	}

	/**
	 * ColumnListener reads this flag. doClearAll sets it back to false.
	 */
	public void setFilteredView(boolean filteredView) {
		this.filteredView = filteredView;

		if (this.filteredView) {
		}
	}

	/**
	 * Only the synchronous part of loadData can throw here. Errors in its deferred fetch are
	 * handled inside that Runnable.
	 */
	public void refreshTableView() {
		try{
			this.loadData();

		} catch (Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);			
		}
	}

	/**
	 * Returns the model's list of cached rows, not a copy made here.
	 */
	public ArrayList getTableData() {
		return this.tableModel.getData();
	}

	public void setTableHeaders() {
		this.setTableHeaders(this.resetSort);
	}

	/**
	 * Same column mapping as setTableHeaders(boolean), but the show filter and the sort column and
	 * direction are given explicitly. The sort is applied through refreshSort without touching
	 * resetSort. Codes 1 to 6 pick the type-specific columns; 0 and any other value pick the
	 * all-logs set.
	 */
	public void setTableHeaders(int currentShowFilter, int sortCol, String sortDir) {
		this.getTableHeader().removeMouseListener(columnListener);

		// The column order saved for this filter decides which model columns appear and in what
		// order.
		int shownCols[] = ((DefaultColumn) mainFrame.getProperties().getDefaultCols(currentShowFilter)).getColumnOrder();

		switch (currentShowFilter) {
			case 1:
				this.tableModel.setColumns(TableConst.TRAFFIC_LOGS, shownCols);
				break;
			case 2:
				this.tableModel.setColumns(TableConst.ALARM_LOGS, shownCols);
				break;
			case 3:
				this.tableModel.setColumns(TableConst.EVENT_LOGS, shownCols);
				break;
			case 4:
				this.tableModel.setColumns(TableConst.DEBUG_LOGS, shownCols);
				break;
			case 5:
				this.tableModel.setColumns(TableConst.STATS_LOGS, shownCols);
				break;
			case 6:
				this.tableModel.setColumns(TableConst.SERVER_LOGS, shownCols);
				break;
			default:
				this.tableModel.setColumns(TableConst.ALL_LOGS, shownCols);
				break;
		}

		// The listener was removed first. Removing a listener that is not registered does nothing,
		// so after this exactly one instance is attached.
		this.getTableHeader().addMouseListener(columnListener);
		this.tableModel.setSortModelIndexAndDir(sortCol, sortDir);

		this.tableModel.refreshSort();
	}

	// set the table headers with this method
	public void setTableHeaders(boolean reset) {
		// Removed before the columns change and re-added afterward, as in the overload above.
		this.getTableHeader().removeMouseListener(columnListener);

		int shownCols[] = ((DefaultColumn) mainFrame.getProperties().getDefaultCols(parent.getCurrentShowFilter())).getColumnOrder();

		switch (parent.getCurrentShowFilter()) {
			case 1:
				this.tableModel.setColumns(TableConst.TRAFFIC_LOGS, shownCols);
				break;
			case 2:
				this.tableModel.setColumns(TableConst.ALARM_LOGS, shownCols);
				break;
			case 3:
				this.tableModel.setColumns(TableConst.EVENT_LOGS, shownCols);
				break;
			case 4:
				this.tableModel.setColumns(TableConst.DEBUG_LOGS, shownCols);
				break;
			case 5:
				this.tableModel.setColumns(TableConst.STATS_LOGS, shownCols);
				break;
			case 6:
				this.tableModel.setColumns(TableConst.SERVER_LOGS, shownCols);
				break;
			default:
				this.tableModel.setColumns(TableConst.ALL_LOGS, shownCols);
				break;
		}

		this.getTableHeader().addMouseListener(columnListener);
		// The stored flag is also what the no-argument overload passes back in on later calls.
		this.resetSort = reset;

		// True goes back to the model's default sort column. False re-applies the current sort to
		// the new column set.
		if (resetSort) {
			tableModel.resetSortColumnToDefault();
		} else {
			tableModel.refreshSort();
		}
	}

	/**
	 * Loads the first chunk for the current log-type filter with the sort reset to default.
	 * loadData is the entry point behind refreshTableView.
	 */
	public void loadData() {
		// Sorting goes back to the default column
		resetSort = true;

		// Shown before the deferred fetch. invokeLater queues the fetch behind the pending events,
		// so the dialog and label can appear first.
		mainFrame.showProgressDialog(LogViewerConsts.RETRIEVING_DATA);

		// Set the label showing the time frame
		parent.setTimeFilterLabel();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					tableModel.dataResetOccurred(); // Clear data in the table model
					tableModel.resetSortColumnToDefault();

					logger.info("Retrieving messages ...");

					// Starts at row 0 and asks for one chunk of the model's chunk size, filtered
					// by the parent's current log type.
					ArrayList data = tableModel.getMessages(0, tableModel.getChunkSize(), parent.getCurrentLogTypeFilter());

					// A null result means no data. It is still passed to refreshView as count 0 so
					// the no-data message and the record-count label appear.
					if (data != null) {
						int explicitMessageCount = tableModel.getDBMessageCount();
						logger.info("Message count = " + explicitMessageCount);

						mainFrame.hideProgressDialog();

						logger.info("Setting data and table headers...");

						// Data goes in before setTableHeaders, which then uses resetSort, set to
						// true above, to put sorting on the default column.
						tableModel.setData(data);
						setTableHeaders();

						// Clear the log details pane
						parent.printLogDetails("", "", DEFAULT_FOREGROUND);

						logger.info("Refreshing view ...");

						// The database count, not the chunk size, drives the scroll range and the
						// count label.
						refreshView(explicitMessageCount);
					} else {
						mainFrame.hideProgressDialog();
						refreshView(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
					mainFrame.hideProgressDialog();
					// String.valueOf turns a null exception message into the text "null" instead
					// of failing.
					UtilDialog.error(mainFrame, String.valueOf(e.getMessage()), LogViewerConsts.APP_ERROR);
				}
			}
		});
	}

	/**
	 * If nothing is selected, the first row is selected after the data-changed event.
	 */
	public void refreshTable() {
		this.tableModel.fireTableDataChanged();

		if (this.getSelectedRowCount() == 0) {
			this.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	/**
	 * The argument becomes resetSort: true sorts the new rows by the default column, false keeps
	 * the current sort. Unlike loadData, the model's sort is not reset before the fetch.
	 */
	public void filterDataByTime(boolean isDesTimeChecked) {
		resetSort = isDesTimeChecked;

		// A from-time of null or "NONE" (any case) means no time filter, and the dialog says all
		// logs.
		if (parent.getFromTime() != null && !parent.getFromTime().equalsIgnoreCase("NONE")) {
			// 8 is the custom from/to range
			if (parent.getLastDateFilterSelection() == 8) {
				mainFrame.showProgressDialog(MessageFormat.format(LogViewerConsts.RETRIEVING_DATA_FOR_TIMEFRAME, MessageFormat.format(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGE, parent.getFromTime(), parent.getToTime())));
			} else {
				// Selections 1 to 7 map to fixed "last ..." texts. Any other value leaves the unit
				// name empty in the message.
				String lastTimeUnit = "";

				switch (parent.getLastDateFilterSelection()) {
					case 1:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_ONE_MIN;
						break;
					case 2:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_FIVE_MIN;
						break;
					case 3:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_TEN_MIN;
						break;
					case 4:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_HALF_HOUR;
						break;
					case 5:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_HOUR;
						break;
					case 6:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_DAY;
						break;
					case 7:
						lastTimeUnit = LogViewerConsts.DATETIME_LAST_WEEK;
						break;
				}

				mainFrame.showProgressDialog(MessageFormat.format(LogViewerConsts.RETRIEVING_DATA_FOR_TIMEFRAME, lastTimeUnit));
			}
		} else {
			mainFrame.showProgressDialog(MessageFormat.format(LogViewerConsts.RETRIEVING_DATA_FOR_TIMEFRAME, LogViewerConsts.DATETIME_ALL_LOGS));
		}

		// Set the label showing the time frame
		parent.setTimeFilterLabel();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// first reset the data
					tableModel.dataResetOccurred();

					// Fetches the first chunk exactly as loadData does.
					ArrayList data = tableModel.getMessages(0, tableModel.getChunkSize(), parent.getCurrentLogTypeFilter());

					if (data != null) {
						int explicitMessageCount = tableModel.getDBMessageCount();
						logger.info("Message count = " + explicitMessageCount);

						mainFrame.hideProgressDialog();

						logger.info("Setting data and table headers...");

						tableModel.setData(data);

						setTableHeaders();

						parent.printLogDetails("", "", DEFAULT_FOREGROUND);
						// The title is reset here only. loadData does not do this.
						parent.setDefaultTitle();

						logger.info("Refreshing view ...");

						refreshView(explicitMessageCount);
					} else {
						// Unlike loadData, an empty result shows the no-data error directly and
						// does not call refreshView. The record count and the table stay as they
						// were.
						mainFrame.hideProgressDialog();

						UtilDialog.error(mainFrame, MessageFormat.format(LogViewerConsts.NO_DATA_AVAILABLE, parent.getEntityName()), LogViewerConsts.APP_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
					mainFrame.hideProgressDialog();
					UtilDialog.error(mainFrame, String.valueOf(e.getMessage()), LogViewerConsts.APP_ERROR);
				}
			}
		});
	}

	// this method is used to search the database and filter the table data accordingly based on the search criteria
	public void searchAndFilterData(String filterStr) {
		// The dialog is shown here but not hidden. The search itself is left to the model.
		logger.info("Inside searchAndFilterData()...");

		mainFrame.showProgressDialog(LogViewerConsts.SEARCHING_DATA);

		tableModel.filterDataBySearchCriteria(filterStr);
	}

	/**
	 * Builds the prefix for the show filter plus a space and the count. Filter 2 with 40 records
	 * gives the alarm-messages prefix followed by " 40". Filters outside 0 to 6 return null.
	 */
	public String getRecordCountLabel(int messageCount) {
		String recordCountLabel = null;

		switch (parent.getCurrentShowFilter()) {
			case 0:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_TOTAL_MESSAGES + " " + messageCount;
				break;
			case 1:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_TRAFFIC_MESSAGES + " " + messageCount;
				break;
			case 2:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_ALARM_MESSAGES + " " + messageCount;
				break;
			case 3:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_EVENT_MESSAGES + " " + messageCount;
				break;
			case 4:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_DEBUG_MESSAGES + " " + messageCount;
				break;
			case 5:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_STATS_MESSAGES + " " + messageCount;
				break;
			case 6:
				recordCountLabel = LogViewerConsts.LOGINTERNALFRAME_UI_SRV_MESSAGES + " " + messageCount;
				break;
		}

		return recordCountLabel;
	}

	public void refreshView(int messageCount) {
		// A count of 80,000,000 gives the model 75,000,000, but the label further down still shows
		// 80,000,000 because it is built from the uncapped argument.
		if (messageCount > 75000000) { // Cap the count used to size the scrollbar
			logger.info("Restricting scrollbar message count to 75000000");
			((LogMessageTableModel) this.getModel()).setMessageCount(75000000);
		} else {
			((LogMessageTableModel) this.getModel()).setMessageCount(messageCount);
		}

		// Fire table changed event.
		this.tableChanged(new TableModelEvent(this.getModel()));

		// If 'messageCount' is zero(0), then no data to show for the given time range...
		if (messageCount == 0) {
			// The time description follows the same rules as filterDataByTime. With a time filter
			// an info dialog is shown; with no time filter an error dialog is shown.
			if (parent.getFromTime() != null && !parent.getFromTime().equalsIgnoreCase("NONE")) {
				if (parent.getLastDateFilterSelection() == 8) {
					UtilDialog.info(mainFrame, MessageFormat.format(LogViewerConsts.UI_ERROR_NODATAFORTIMEFRAME, parent.getEntityName(), MessageFormat.format(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGE, parent.getFromTime(), parent.getToTime())), LogViewerConsts.APP_ERROR);
				} else {
					String lastTimeUnit = "";

					switch (parent.getLastDateFilterSelection()) {
						case 1:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_ONE_MIN;
							break;
						case 2:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_FIVE_MIN;
							break;
						case 3:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_TEN_MIN;
							break;
						case 4:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_HALF_HOUR;
							break;
						case 5:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_HOUR;
							break;
						case 6:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_DAY;
							break;
						case 7:
							lastTimeUnit = LogViewerConsts.DATETIME_LAST_WEEK;
							break;
					}

					UtilDialog.info(mainFrame, MessageFormat.format(LogViewerConsts.UI_ERROR_NODATAFORTIMEFRAME, parent.getEntityName(), lastTimeUnit), LogViewerConsts.APP_ERROR);
				}
			} else {
				UtilDialog.error(mainFrame, MessageFormat.format(LogViewerConsts.NO_DATA_AVAILABLE, parent.getEntityName()), LogViewerConsts.APP_ERROR);
			}

			// Update the label providing count of matching records
			parent.setLabelRecordCount(getRecordCountLabel(messageCount));

			// Exit here as theres no data to show in the table
			return;
		}

		// Non-empty results update the label, then the deferred step below selects a row and
		// reapplies any search.
		parent.setLabelRecordCount(getRecordCountLabel(messageCount));

		// Runs after the table-changed event has been processed, so the new row count is in place.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Checks the desktop's selected internal frame. The first row is only selected
				// when that frame is visible and no row is selected yet.
				LogInternalFrame internalFrame = (LogInternalFrame) mainFrame.getDesktopPane().getSelectedFrame();

				// If a visible frame is selected and no rows are selected, select the first row
				if (internalFrame != null && internalFrame.isVisible()) {
					if (getSelectedRowCount() == 0) {
						getSelectionModel().setSelectionInterval(0, 0);
					}
				}

				// Do regex search to highlight matching records
				if (parent.getSearchString() != null) {
					// A search string in the parent frame is compiled case-insensitively. With
					// "filter on matches" chosen, the model filters the rows; otherwise matching
					// rows are only flagged by doFindAll.
					if (parent.getLogToolBar().getFindPanel().isFilterOnMatchesSelected()) {
						doFilterAll(Pattern.compile(parent.getSearchString(), Pattern.CASE_INSENSITIVE), null);
					} else
						doFindAll(Pattern.compile(parent.getSearchString(), Pattern.CASE_INSENSITIVE));
				}
			}
		});
	}

	/**
	 * String.valueOf turns null into "null" before escaping. This is used for values such as ports
	 * that may not be Strings.
	 */
	private String htmlText(Object value) {
		return StringEscapeUtils.escapeHtml(String.valueOf(value));
	}

	/**
	 * Only String values are escaped, and only when tags are wanted. Other objects pass through
	 * unchanged so MessageFormat formats them itself.
	 */
	private Object htmlValue(Object value, boolean addFormattingTags) {
		return addFormattingTags && value instanceof String ? StringEscapeUtils.escapeHtml((String) value) : value;
	}

	/**
	 * Escapes String entries in place and returns the same array. Non-String entries are left as
	 * they are.
	 */
	private Object[] replaceHtmlChars(Object[] args) {
		for(int i=0; i<args.length; i++) {
			if(args[i] instanceof String)
				args[i] = StringEscapeUtils.escapeHtml(args[i].toString());
		}
		return args;
	}
	
	/**
	 * This method constructs the details which appear in the logdetails pane.
	 * 
	 * @param log
	 */
	public void printDetailMessage(LogRecord log) {
		// isShortForm stays false, so the full field list is built unless the show filter is 0
		// further down.
		boolean isShortForm = false;
		String details = null;
		String logType = null;
		Color logColor = DEFAULT_FOREGROUND;

		// Traffic (1) and alarm (2) values come back already escaped and wrapped in bold label
		// tags, so they are not run through replaceHtmlChars, which would escape those tags too.
		// Types 3 to 6 come back raw and are escaped here. Any other type leaves details and
		// logType null and the colour at its default.
		switch (log.getLogType()) {
			case 1:
				details = MessageFormat.format(trafficFormat, getLogTypeFieldValues(log, isShortForm, true));
				logType = log.getType();
				logColor = COLOR_TRAFFIC;
				break;
			case 2:
				details = MessageFormat.format(alarmFormat, getLogTypeFieldValues(log, isShortForm, true));
				logType = log.getType();
				logColor = COLOR_ALARM;
				break;
			case 3:
				details = MessageFormat.format(eventFormat, replaceHtmlChars(getLogTypeFieldValues(log, isShortForm, true)));
				logType = log.getType();
				logColor = COLOR_EVENT;
				break;
			case 4:
				details = MessageFormat.format(debugFormat, replaceHtmlChars(getLogTypeFieldValues(log, isShortForm, true)));
				logType = log.getType();
				logColor = COLOR_DEBUG;
				break;
			case 5:
				details = MessageFormat.format(statFormat, replaceHtmlChars(getLogTypeFieldValues(log, isShortForm, true)));
				logType = log.getType();
				logColor = COLOR_STATS;
				break;
			case 6:
				details = MessageFormat.format(srvFormat, replaceHtmlChars(getLogTypeFieldValues(log, isShortForm, true)));
				logType = log.getType();
				logColor = COLOR_SRV;
				break;
		}

		// In the all-types view, the four short-form values and allLogsFormat are used whatever
		// the record type, but the colour still follows the record's type.
		if (parent.getCurrentShowFilter() == 0) { // Special formatting is required for "ALL LOG
			// TYPES" as the types of log
			// records will change.
			parent.printLogDetails(MessageFormat.format(allLogsFormat, replaceHtmlChars(getLogTypeFieldValues(log, true, true))), log.getType(), logColor);
		} else { // Print the other formats which are uniform
			parent.printLogDetails(details, logType, logColor);
		}

		// Called after every print so the newly written details are in view.
		parent.scrollLogDetailsToVisible();
	}

	/**
	 * Returns the MessageFormat arguments for one record. Their count and order must match the
	 * placeholders in that type's template. Traffic gives 19 values, alarm 20, event 6, debug 5,
	 * stats 7, server 11, and the short form 4. An unknown type returns null.
	 */
	public Object[] getLogTypeFieldValues(LogRecord log, boolean isShortForm, boolean addFormattingTags) {
		Object[] values = null;
		String timeValue = null;

		// Format the time stamp shown in the details pane according to the selected time zone setting
		String dateTime = log.getDateTime();

		// Stored times are converted from GMT. Local gives the default zone's short and long names
		// plus its UTC offset text. Device uses the appliance's zone with only the offset text.
		// Otherwise the zone configured in properties is used. TimeZone.getTimeZone returns GMT
		// for an ID it does not recognise.
		if (mainFrame.getProperties().isTimezoneLocal()) {
			String localTimeStamp = TimeZoneUtils.convTimeZone(dateTime, TimeZone.getTimeZone("GMT+0000"), TimeZone.getDefault());
			timeValue = MessageFormat.format("{0} {1} ({2}: {3})", localTimeStamp, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT),
				TimeZone.getDefault().getDisplayName(false, TimeZone.LONG), TimeZoneUtils.getUTCString(TimeZone.getDefault()));
		} else if (mainFrame.getProperties().isTimezoneDevice()) {
			TimeZone deviceTimeZone = TimeZone.getTimeZone(parent.getEntityInfo().getApplianceTimezone());
			String timeZoneStamp = TimeZoneUtils.convTimeZone(dateTime, TimeZone.getTimeZone("GMT+0000"), deviceTimeZone);
			timeValue = timeZoneStamp + " (" + TimeZoneUtils.getUTCString(deviceTimeZone) + ")";
		} else {
			TimeZone timeZone = TimeZone.getTimeZone(mainFrame.getProperties().getTimezone());
			String timeZoneStamp = TimeZoneUtils.convTimeZone(dateTime, TimeZone.getTimeZone("GMT+0000"), timeZone);
			timeValue = MessageFormat.format("{0} {1} ({2}: {3})", timeZoneStamp, timeZone.getDisplayName(false, TimeZone.SHORT), timeZone.getDisplayName(false, TimeZone.LONG),
				TimeZoneUtils.getUTCString(timeZone));
		}

		// The short form is used for the all-types view. Its values are escaped by the caller, not
		// here.
		if (isShortForm) {
			values = new Object[] { timeValue, log.getType(), log.getClusterID(), log.getMsg() };
		} else {
			switch (log.getLogType()) {
				case 1:
					// Traffic values in order: time, type, cluster, disposition; then the source
					// IP, port, interface and NAT; then the same four for the destination; then
					// policy, proxy action, message, protocol, direction, additional and detail
					// info. That makes 4 + 4 + 4 + 7 = 19. The 12 address fields carry their own
					// labels: bold HTML when tags are wanted, plain "label value" otherwise.
					values = new Object[] { htmlValue(timeValue, addFormattingTags), htmlValue(log.getType(), addFormattingTags), htmlValue(log.getClusterID(), addFormattingTags), htmlValue(log.getDisposition(), addFormattingTags), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_IP + "&nbsp&nbsp</B>" + htmlText(log.getSrcIP()) : LogViewerConsts.DETAILSPANE_FIELD_IP + " " + log.getSrcIP(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_PORT + "&nbsp&nbsp</B>" + htmlText(log.getSrcPort()) : LogViewerConsts.DETAILSPANE_FIELD_PORT + " " + log.getSrcPort(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + "&nbsp&nbsp</B>" + htmlText(log.getSrcIntf()) : LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + " " + log.getSrcIntf(),
					addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + "&nbsp&nbsp</B>" + htmlText(log.getSrcNAT()) : LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + " " + log.getSrcNAT(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_IP + "&nbsp&nbsp</B>" + htmlText(log.getDestIP()) : LogViewerConsts.DETAILSPANE_FIELD_IP + " " + log.getDestIP(),
					addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_PORT + "&nbsp&nbsp</B>" + htmlText(log.getDestPort()) : LogViewerConsts.DETAILSPANE_FIELD_PORT + " " + log.getDestPort(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + "&nbsp&nbsp</B>" + htmlText(log.getDestIntf()) : LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + " " + log.getDestIntf(),
						addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + "&nbsp&nbsp</B>" + htmlText(log.getDestNAT()) : LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + " " + log.getDestNAT(), htmlValue(log.getPolicy(), addFormattingTags), htmlValue(log.getProxyAction(), addFormattingTags), htmlValue(log.getMsg(), addFormattingTags), htmlValue(log.getProtocol(), addFormattingTags), htmlValue(log.getDirectionString(), addFormattingTags), htmlValue(log.getAddInfo(), addFormattingTags), htmlValue(log.getDetailInfo(), addFormattingTags) };

					break;
				case 2:
					// Alarm values: time, type, cluster; then alarm name, type and id with labels;
					// then four source and four destination fields; then policy, protocol, process
					// id, priority, message and additional info. That makes 3 + 3 + 8 + 6 = 20.
					values = new Object[] { htmlValue(timeValue, addFormattingTags), htmlValue(log.getType(), addFormattingTags), htmlValue(log.getClusterID(), addFormattingTags), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_AL_NAME + "&nbsp&nbsp</B>" + htmlText(log.getAlarmName()) : LogViewerConsts.DETAILSPANE_FIELD_AL_NAME + " " + log.getAlarmName(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_AL_TYPE + "&nbsp&nbsp</B>" + htmlText(log.getAlarmType()) : LogViewerConsts.DETAILSPANE_FIELD_AL_TYPE + " " + log.getAlarmType(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_AL_ID + "&nbsp&nbsp</B>" + htmlText(log.getAlarmID()) : LogViewerConsts.DETAILSPANE_FIELD_AL_ID + " " + log.getAlarmID(),
						addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_IP + "&nbsp&nbsp</B>" + htmlText(log.getSrcIP()) : LogViewerConsts.DETAILSPANE_FIELD_IP + " " + log.getSrcIP(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_PORT + "&nbsp&nbsp</B>" + htmlText(log.getSrcPort()) : LogViewerConsts.DETAILSPANE_FIELD_PORT + " " + log.getSrcPort(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + "&nbsp&nbsp</B>" + htmlText(log.getSrcIntf()) : LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + " " + log.getSrcIntf(),
						addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + "&nbsp&nbsp</B>" + htmlText(log.getSrcNAT()) : LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + " " + log.getSrcNAT(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_IP + "&nbsp&nbsp</B>" + htmlText(log.getDestIP()) : LogViewerConsts.DETAILSPANE_FIELD_IP + " " + log.getDestIP(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_PORT + "&nbsp&nbsp</B>" + htmlText(log.getDestPort()) : LogViewerConsts.DETAILSPANE_FIELD_PORT + " " + log.getDestPort(),
						addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + "&nbsp&nbsp</B>" + htmlText(log.getDestIntf()) : LogViewerConsts.DETAILSPANE_FIELD_INTERFACE + " " + log.getDestIntf(), addFormattingTags ? "<B>" + LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + "&nbsp&nbsp</B>" + htmlText(log.getDestNAT()) : LogViewerConsts.DETAILSPANE_FIELD_NAT_INFO + " " + log.getDestNAT(), htmlValue(log.getPolicy(), addFormattingTags), htmlValue(log.getProtocol(), addFormattingTags), htmlValue(log.getProcID(), addFormattingTags), htmlValue(log.getPriority(), addFormattingTags), htmlValue(log.getMsg(), addFormattingTags), htmlValue(log.getAddInfo(), addFormattingTags) };
					break;
				case 3:
					// Event, debug, stats and server values are returned raw. printDetailMessage
					// escapes their Strings. The server list has no type field, matching its 11
					// labels.
					values = new Object[] { timeValue, log.getType(), log.getClusterID(), log.getProcID(), log.getPriority(), log.getMsg() };
					break;
				case 4:
					values = new Object[] { timeValue, log.getType(), log.getClusterID(), log.getProcID(), log.getMsg() };
					break;
				case 5:
					values = new Object[] { timeValue, log.getType(), log.getClusterID(), log.getDevice(), log.getInOctets(), log.getOutOctets(), log.getUnixTime() };
					break;
				case 6:
					values = new Object[] { timeValue, log.getClusterID(), log.getProcID(), log.getAppProvider(), log.getPriority(), log.getConnID(), log.getReqID(), log.getMessageCode(), log.getRC(), log.getMsg(), log.getAddInfo() };
					break;
			}
		}

		return values;
	}

	/**
	 * Returns the row labels for a details template. Type 0 is the short all-types form and types
	 * 1 to 6 are the log types. Any other type gives null.
	 */
	public String[] getLogTypeFieldNames(int logType) {
		String[] values = null;
		String timeFieldLabel = LogViewerConsts.DATETIME;

		// The time label follows the same time zone choice that getLogTypeFieldValues uses. With
		// the device setting, server entities get the server-time label.
		if (mainFrame.getProperties().isTimezoneLocal()) {
			timeFieldLabel = LogViewerConsts.LOCAL_TIME;
		} else if (mainFrame.getProperties().isTimezoneDevice()) {
			if (parent.getEntityInfo().isServer()) {
				timeFieldLabel = LogViewerConsts.SERVER_TIME;
			} else {
				timeFieldLabel = LogViewerConsts.DEVICE_TIME;
			}
		}

		// The traffic and alarm lists have single labels that expand into several value cells in
		// setPrintMessageFormats. That is why 13 traffic labels take 19 values and 12 alarm labels
		// take 20.
		switch (logType) {
			case 0:
				values = new String[4];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.MSG;
				break;
			case 1:
				values = new String[13];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.DISP;
				values[4] = LogViewerConsts.DETAILSPANE_FIELD_SRC_INFO;
				values[5] = LogViewerConsts.DETAILSPANE_FIELD_DEST_INFO;
				values[6] = LogViewerConsts.POLICY;
				values[7] = LogViewerConsts.PROXY_ACTION;
				values[8] = LogViewerConsts.MSG;
				values[9] = LogViewerConsts.PROTOCOL;
				values[10] = LogViewerConsts.DIRECTION;
				values[11] = LogViewerConsts.ADD_INFO;
				values[12] = LogViewerConsts.DETAIL_INFO;
				break;
			case 2:
				values = new String[12];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.DETAILSPANE_FIELD_ALARM_INFO;
				values[4] = LogViewerConsts.DETAILSPANE_FIELD_SRC_INFO;
				values[5] = LogViewerConsts.DETAILSPANE_FIELD_DEST_INFO;
				values[6] = LogViewerConsts.POLICY;
				values[7] = LogViewerConsts.PROTOCOL;
				values[8] = LogViewerConsts.PROC_ID;
				values[9] = LogViewerConsts.PRIORITY;
				values[10] = LogViewerConsts.MSG;
				values[11] = LogViewerConsts.ADD_INFO;
				break;
			case 3:
				values = new String[6];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.PROC_ID;
				values[4] = LogViewerConsts.PRIORITY;
				values[5] = LogViewerConsts.MSG;
				break;
			case 4:
				values = new String[5];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.PROC_ID;
				values[4] = LogViewerConsts.MSG;
				break;
			case 5:
				values = new String[7];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.TYPE;
				values[2] = LogViewerConsts.CLUSTER;
				values[3] = LogViewerConsts.DEVICE;
				values[4] = LogViewerConsts.IN_OCTETS;
				values[5] = LogViewerConsts.OUT_OCTETS;
				values[6] = LogViewerConsts.UNIX_TIME;
				break;
			case 6:
				values = new String[11];
				values[0] = timeFieldLabel;
				values[1] = LogViewerConsts.CLUSTER;
				values[2] = LogViewerConsts.PROC_ID;
				values[3] = LogViewerConsts.APP;
				values[4] = LogViewerConsts.PRIORITY;
				values[5] = LogViewerConsts.CONN_ID;
				values[6] = LogViewerConsts.REQ_ID;
				values[7] = LogViewerConsts.MC;
				values[8] = LogViewerConsts.RC;
				values[9] = LogViewerConsts.MSG;
				values[10] = LogViewerConsts.ADD_INFO;
				break;
		}

		return values;
	}

	/**
	 * Builds all seven templates as HTML tables with one row per label: a bold right-aligned
	 * label, a spacer cell, and one or more value cells holding {n}. The counter rises with each
	 * placeholder, so the indexes follow the value order. Labels go into the pattern as they are,
	 * so an apostrophe or a brace in a label would be read by MessageFormat as quoting or a
	 * placeholder.
	 */
	public void setPrintMessageFormats() {
		// The body colour uses the hex form of the table background, so the pane matches the
		// table.
		String htmlStartTag = "<HTML><BODY BGCOLOR=\"" + HASH_DEFAULT_BACKGROUND + "\"><DIV ALIGN=\"LEFT\"><TABLE CELLPADDING=\"0\"  WIDTH=\"100%\" BORDER=\"0\">";
		StringBuffer format = new StringBuffer(htmlStartTag);

		int counter = 0;
		// Traffic trace: time {0}, type {1}, cluster {2}, disposition {3}, source {4} to {7},
		// destination {8} to {11}, then policy {12} through detail info {18}.
		String[] fieldNames = this.getLogTypeFieldNames(1);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"90\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			format.append("<TD WIDTH=\"1\"></TD>");

			// Source and destination info are split over four cells
			if (LogViewerConsts.DETAILSPANE_FIELD_SRC_INFO.equalsIgnoreCase(fieldNames[loop]) || LogViewerConsts.DETAILSPANE_FIELD_DEST_INFO.equalsIgnoreCase(fieldNames[loop])) {
				// Source and destination rows are recognised by comparing labels
				// case-insensitively. Each takes four consecutive placeholders in cells of 60, 40,
				// 100 and 100 pixels.
				format.append("<TD WIDTH=\"60\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				format.append("<TD WIDTH=\"40\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
			} else {
				// Every other traffic label has one placeholder spanning the four value columns.
				format.append("<TD COLSPAN=\"4\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
			}
		}

		format.append("</TABLE></DIV></BODY></HTML>");
		this.trafficFormat = format.toString();

		// Alarm trace: {0} to {2} for time, type and cluster; {3} to {5} alarm info; {6} to {9}
		// source; {10} to {13} destination; {14} to {19} the rest.
		StringBuffer print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		fieldNames = this.getLogTypeFieldNames(2);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			print_format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"90\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"1\"></TD>");

			// Alarm, source and destination info are split over several cells
			if (LogViewerConsts.DETAILSPANE_FIELD_ALARM_INFO.equalsIgnoreCase(fieldNames[loop])) {
				// The alarm-info row has three placeholders. Its fourth cell is padded with the
				// spaces field instead of a value.
				print_format.append("<TD WIDTH=\"60\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"40\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">" + spaces + "</FONT></TD></TR>");
			} else if (LogViewerConsts.DETAILSPANE_FIELD_SRC_INFO.equalsIgnoreCase(fieldNames[loop]) || LogViewerConsts.DETAILSPANE_FIELD_DEST_INFO.equalsIgnoreCase(fieldNames[loop])) {
				// Same four-cell layout as traffic, but the first cell is 90 pixels wide.
				print_format.append("<TD WIDTH=\"90\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"40\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD>");
				print_format.append("<TD WIDTH=\"100\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
			} else {
				print_format.append("<TD COLSPAN=\"4\" WIDTH=\"75%\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
			}
		}

		print_format.append("</TABLE></DIV></BODY></HTML>");
		this.alarmFormat = print_format.toString();

		print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		// Event and debug templates use one spanning value cell per label, so their placeholder
		// count equals the label count.
		fieldNames = this.getLogTypeFieldNames(3);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			print_format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"80\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"10\">&nbsp;&nbsp;</TD>");
			print_format.append("<TD COLSPAN=\"2\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
		}

		print_format.append("</TABLE></DIV></BODY></HTML>");
		this.eventFormat = print_format.toString();

		print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		fieldNames = this.getLogTypeFieldNames(4);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			print_format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"80\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"10\">&nbsp;&nbsp;</TD>");
			print_format.append("<TD COLSPAN=\"2\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
		}

		print_format.append("</TABLE></DIV></BODY></HTML>");

		this.debugFormat = print_format.toString();

		print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		fieldNames = this.getLogTypeFieldNames(5);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			// In the stats template the label cell spans two columns and is 120 pixels wide.
			print_format.append("<TR><TD COLSPAN=\"2\" HEIGHT=\"10\" WIDTH=\"120\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"10\">&nbsp;&nbsp;</TD>");
			print_format.append("<TD COLSPAN=\"2\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
		}

		print_format.append("</TABLE></DIV></BODY></HTML>");

		this.statFormat = print_format.toString();

		print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		fieldNames = this.getLogTypeFieldNames(6);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			print_format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"120\" ALIGN=\"RIGHT\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"10\">&nbsp;&nbsp;</TD>");
			print_format.append("<TD COLSPAN=\"2\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");

		}

		print_format.append("</TABLE></DIV></BODY></HTML>");

		this.srvFormat = print_format.toString();

		print_format = new StringBuffer(htmlStartTag);
		counter = 0;
		// The all-types template has four rows, {0} to {3}, matching the short form. Its cells are
		// top-aligned, so a long message that wraps stays level with its label.
		fieldNames = this.getLogTypeFieldNames(0);

		for (int loop = 0; loop < fieldNames.length; loop++) {
			print_format.append("<TR><TD HEIGHT=\"10\" WIDTH=\"100\" ALIGN=\"RIGHT\" VALIGN=\"TOP\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\"><B>" + fieldNames[loop] + "</B></FONT></TD>");
			print_format.append("<TD WIDTH=\"20\">&nbsp;&nbsp;</TD>");
			print_format.append("<TD VALIGN=\"TOP\"><FONT COLOR=\"" + HASH_DEFAULT_FOREGROUND + "\" FACE=\"Tahoma\" SIZE=\"2\">{" + counter++ + "}</FONT></TD></TR>");
		}

		print_format.append("</TABLE></DIV></BODY></HTML>");
		this.allLogsFormat = print_format.toString();

	}

	/**
	 * Marks each cached record as found when any visible column's text contains a match (find, not
	 * a whole-string match). Rows not yet fetched into the cache are not searched.
	 */
	public void doFindAll(Pattern p) {
		// The column indexes returned by the model are the ones searched.
		int selectedColumns[] = tableModel.getVisibleColumnIndexes();

		int rowFound = 0;

		boolean isFound = false;

		try {
			// rowFound is reset per row, so one matching column is enough to flag the record. The
			// flag is cleared only when no column matched.
			for (int i = 0; i < tableModel.getCachedLogCount(); i++) {
				rowFound = 0;
				LogRecord record = (LogRecord) tableModel.getRow(i);

				// Only visible columns are searched
				for (int column = 0; column < selectedColumns.length; column++) {
					Object rowVal = tableModel.getValueAt(i, selectedColumns[column]);

					if (rowVal != null && p.matcher(rowVal.toString()).find()) {
						record.setFound(true);
						isFound = true;

						rowFound = 1;
					}
				}

				if (rowFound == 0) {
					record.setFound(false);
				}

			}

			// A data-changed event is fired only when at least one row matched.
			if (isFound) {
				tableModel.fireTableDataChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The progress dialog is shown here. Filtering is handed to the model with the compiled
	 * pattern and the raw string; refreshView passes null for the string.
	 */
	public void doFilterAll(Pattern p, String filterString) {
		mainFrame.showProgressDialog(LogViewerConsts.FILTERING_DATA);

		tableModel.filterData(p, filterString);
	}

	/**
	 * On success the dialog is left for the model to close. Only a thrown exception hides it here.
	 */
	public void showRelatedLogs() {
		mainFrame.showProgressDialog(LogViewerConsts.RETRIEVING_RELATED_LOGS);

		try {
			tableModel.fetchRelatedLogs();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			mainFrame.hideProgressDialog();
		}
	}

	/**
	 * Turns off the filtered view, clears the found flag on each cached record, and resets the
	 * model's start record.
	 */
	public void doClearAll() {
		this.setFilteredView(false);

		int visibleLogCount = tableModel.getCachedLogCount();
		LogRecord record = null;

		for (int i = 0; i < visibleLogCount; i++) {
			record = (LogRecord) tableModel.getRow(i);
			record.setFound(false);
		}

		// The flags are cleared before the event below, so the repaint shows no marked rows.
		tableModel.resetCurrentStartRec();

		tableModel.fireTableDataChanged();
	}

	/**
	 * Responds only to double clicks on the header. In a filtered view it can size a column.
	 * Otherwise it asks the model to sort by the clicked column.
	 */
	class ColumnListener extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				TableColumnModel colModel = getColumnModel();
				// getColumnIndexAtX returns a view index, or -1 when the click is past the last
				// column.
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				int modelIndex;

				if (filteredView) {
					int columnIndex = parent.getLogMessageTable().getColumnCount() - 1;

					// In the server log view, a double click on the last column fits it to its content
					if (parent.getCurrentShowFilter() == 6 && columnModelIndex == columnIndex) {
						// Only the last column of the server-log view is resized. The width is the
						// widest rendered cell over all rows times COLUMN_WIDTH_WEIGHT, truncated
						// by the int cast. For example, a widest cell of 333 pixels and a weight
						// of 1.5 give 499.
						int max_width = 0;

						for (int row = 0; row < parent.getLogMessageTable().getRowCount(); row++) {
							max_width = Math.max(parent.getLogMessageTable().getCellRenderer(row, columnIndex).getTableCellRendererComponent(parent.getLogMessageTable(), parent.getLogMessageTable().getValueAt(row, columnIndex), false, false, row, columnIndex).getPreferredSize().width, max_width);
						}

						TableColumn outputTextColumn = parent.getLogMessageTable().getColumnModel().getColumn(columnIndex);
						outputTextColumn.setPreferredWidth((int) ((double) max_width * LogViewerConsts.COLUMN_WIDTH_WEIGHT));
					}
				} else {
					// The view index is mapped to the model index, which is what the model's sort
					// methods expect.
					TableColumn tableColumn = colModel.getColumn(columnModelIndex);
					modelIndex = tableColumn.getModelIndex();

					System.out.println("SortCol = %" + tableModel.getColumnName(modelIndex) + "%");

					if (modelIndex < 0) return;
					// Columns the model does not allow to be sorted get an info dialog instead of
					// a sort.
					if (!tableModel.isSortEnabledForColumn(modelIndex)) {
						UtilDialog.info(parent, MessageFormat.format(LogViewerConsts.NO_SORTING_ALLOWED_FOR_COLUMN, tableModel.getColumnName(modelIndex)), LogViewerConsts.APPLICATION_TITLE);
						return;
					}

					mainFrame.showProgressDialog(LogViewerConsts.SORTING_DATA);

					boolean isDateTimeCol = false;

					// The date-time column is found by comparing its header name with the DATETIME
					// label, ignoring case.
					if (tableModel.getColumnName(modelIndex).equalsIgnoreCase(LogViewerConsts.DATETIME)) {
						isDateTimeCol = true;
					}

					// The model records the new sort column. It then supplies the arrow icons read
					// below and the order used by sortData.
					tableModel.setSortColumn(modelIndex, isDateTimeCol);

					JLabel l = null;

					// Every header renderer is cast to JLabel to set its icon. A column whose
					// renderer is null or not a JLabel throws inside this try, and only that
					// column is skipped.
					for (int i = 0; i < colModel.getColumnCount(); i++) {
						try {
							TableColumn column = colModel.getColumn(i);
							int tmp = column.getModelIndex();
							// The icon is looked up by model index, so headers keep the right
							// arrow whatever their position.
							l = (JLabel) column.getHeaderRenderer();
							l.setIcon(tableModel.getColumnIcon(tmp));
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}

					// Deferred so the sorting dialog can show first. The cached rows are cleared,
					// the model re-fetches them in the new order for the current log-type filter,
					// and the first row is selected as in refreshView.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							tableModel.dataResetOccurred(); // Clear data in the table model
							tableModel.sortData(parent.getCurrentLogTypeFilter());
							mainFrame.hideProgressDialog();

							LogInternalFrame internalFrame = (LogInternalFrame) mainFrame.getDesktopPane().getSelectedFrame();

							// If a visible frame is selected and no rows are selected, select the first row
							if (internalFrame != null && internalFrame.isVisible()) {
								if (getSelectedRowCount() == 0) {
									getSelectionModel().setSelectionInterval(0, 0);
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Receives the F3 "find_next" action registered in initializeState.
	 */
	class FindNextActionListener implements ActionListener {
		
		public void actionPerformed(ActionEvent event) {
		}
	}
}
