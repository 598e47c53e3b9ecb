/*
 * Builds the toolbar for one log window: a refresh button, six mutually exclusive log-type
 * toggles, a split button whose popup picks a date-time range, and a find panel on the right. Each
 * toggle click passes its log type to the owning LogInternalFrame. Each range menu click computes
 * a window ending at the current time, formats both ends with the shared df in the zone chosen by
 * the main frame's properties, records the menu index with the parent and calls parent.filterData.
 * Refresh reads that stored index back, recomputes the window against the current clock and then
 * refilters the message table. The show and select methods rely on the sub-toolbars, toggle array
 * and date button that jbInit creates during construction.
 */
package com.oblato.logviewer.ui;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.util.InsetsIcon;
import com.oblato.logviewer.util.JXSplitButton;
import com.oblato.logviewer.util.ShadowedIcon;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class LogToolBar extends JToolBar {
    static Logger logger = Logger.getLogger(LogToolBar.class);

    /**
     * The six log-type toggles in the order All, Traffic, Alarm, Event, Debug, Stats;
     * setShowFilter scans this array, and each button's name equals its action command.
     */
    private JToggleButton[] tbtnGroup = null;

    /**
     * Owning log window; it receives the chosen log type and time range and stores the last date
     * filter index that refresh reads back.
     */
    private LogInternalFrame parent = null;

    /**
     * Source of the timezone properties used when formatting ranges; it is also handed to the
     * FindPanel.
     */
    private LvAppFrame mainFrame = null;

    /**
     * The three sub-toolbars are kept in fields only so the show methods can hide or reveal each
     * group on its own.
     */
    private JToolBar pnlLogButton = null;

    private JToolBar dateToolBar = null;

    private JToolBar refreshToolBar = null;

    private FindPanel findPanel = null;

    private JXSplitButton btnDateFilter = null;

    /**
     * One formatter shared by the refresh path and the range menu listener; each path sets its
     * zone just before formatting, so the zone from an earlier call never leaks into a new range.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Class constructor
     */
    public LogToolBar(LvAppFrame mainFrame, LogInternalFrame parent) {
        this.mainFrame = mainFrame;
        this.parent = parent;

        // If jbInit throws partway, the fields it has not reached yet stay null and
        // initializeState is skipped, so the error is only printed and logged.
        try {
            jbInit();
            initializeState();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * @return the findPanel
     */
    public FindPanel getFindPanel() {
        return findPanel;
    }

    /**
     * Shows or hides the whole group of log-type toggles, which stay in the layout's component
     * list.
     */
    public void showLogButtons(boolean sVal) {
        if (sVal) {
            pnlLogButton.setVisible(true);
        } else {
            pnlLogButton.setVisible(false);
        }
    }

    public void showDateFilterButton(boolean sVal) {
        if (sVal) {
            dateToolBar.setVisible(true);
        } else {
            dateToolBar.setVisible(false);
        }
    }

    public void showRefreshButton(boolean sVal) {
        if (sVal) {
            refreshToolBar.setVisible(true);
        } else {
            refreshToolBar.setVisible(false);
        }
    }

    /**
     * Index follows the popup's component order: 0 all logs, 1 to 7 the one-minute to one-week
     * ranges, 8 the separator, 9 custom. Index 8 finds the separator and selects nothing, and an
     * index past 9 throws. setSelected fires no action event, so this only moves the radio mark
     * and does not refilter.
     */
    public void setDateFilterSelection(int index) {
        Component component = btnDateFilter.getDropDownMenu().getComponent(index);
        if (component instanceof JRadioButtonMenuItem) {
            ((JRadioButtonMenuItem) component).setSelected(true);
        }
    }

    /**
     * Initialize GUI components
     */
    private void jbInit() {

        // BorderLayout lets the button groups sit WEST and the find panel EAST.
        setLayout(new BorderLayout());
        WGImageFactory wgImg = WGImageFactory.getInstance();

        // Create refresh button
        JButton refreshButton = new JButton();
        refreshButton.setActionCommand("Refresh");
        refreshButton.setToolTipText(LogViewerConsts.TOOLBAR_BTNREFRESH_TOOLTIP);
        // When the image cannot be loaded the button keeps no icon, and rollover is turned on only
        // when there is an icon to shadow.
        ImageIcon icon = wgImg.getImage("com/oblato/logviewer/images/refresh.png");
        if (icon != null) {
            refreshButton.setIcon(new InsetsIcon(icon));
            refreshButton.setRolloverEnabled(true);
            refreshButton.setRolloverIcon(new ShadowedIcon(icon));
        }
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The range must be recomputed before the table refilters by time, or the table
                // would reuse the window computed at the previous click.
                recalculateTimeRange();
                parent.getLogMessageTable().filterDataByTime(false);
            }
        });
        // Add refresh button to toolbar
        refreshToolBar = new JToolBar();
        refreshToolBar.setFloatable(false);
        refreshToolBar.add(refreshButton);
        refreshToolBar.addSeparator();

        // Left side - create log display sub-panel

        pnlLogButton = new JToolBar();
        pnlLogButton.setFloatable(false);

        // One listener serves all six toggles; it tells them apart only by action command.
        LogViewSwitchActionListener listener = new LogViewSwitchActionListener();

        JToggleButton tbtnAll = new JToggleButton();
        tbtnAll.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_ALL);
        tbtnAll.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_ALL);
        tbtnAll.setName(LogViewerConsts.DISPLAY_LOGTYPE_ALL);
        icon = wgImg.getImage("com/oblato/logviewer/images/all_logs.png");
        if (icon != null) {
            tbtnAll.setIcon(new InsetsIcon(icon));
            tbtnAll.setRolloverEnabled(true);
            tbtnAll.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnAll.addActionListener(listener);
        pnlLogButton.add(tbtnAll);

        JToggleButton tbtnTraffic = new JToggleButton();
        tbtnTraffic.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC);
        tbtnTraffic.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC);
        tbtnTraffic.setName(LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC);
        icon = wgImg.getImage("com/oblato/logviewer/images/traffic.png");
        if (icon != null) {
            tbtnTraffic.setIcon(new InsetsIcon(icon));
            tbtnTraffic.setRolloverEnabled(true);
            tbtnTraffic.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnTraffic.addActionListener(listener);
        pnlLogButton.add(tbtnTraffic);

        JToggleButton tbtnAlarm = new JToggleButton();
        tbtnAlarm.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_ALARM);
        tbtnAlarm.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_ALARM);
        tbtnAlarm.setName(LogViewerConsts.DISPLAY_LOGTYPE_ALARM);
        icon = wgImg.getImage("com/oblato/logviewer/images/alarm.png");
        if (icon != null) {
            tbtnAlarm.setIcon(new InsetsIcon(icon));
            tbtnAlarm.setRolloverEnabled(true);
            tbtnAlarm.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnAlarm.addActionListener(listener);
        pnlLogButton.add(tbtnAlarm);

        JToggleButton tbtnEvent = new JToggleButton();
        tbtnEvent.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_EVENT);
        tbtnEvent.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_EVENT);
        tbtnEvent.setName(LogViewerConsts.DISPLAY_LOGTYPE_EVENT);
        icon = wgImg.getImage("com/oblato/logviewer/images/event.png");
        if (icon != null) {
            tbtnEvent.setIcon(new InsetsIcon(icon));
            tbtnEvent.setRolloverEnabled(true);
            tbtnEvent.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnEvent.addActionListener(listener);
        pnlLogButton.add(tbtnEvent);

        JToggleButton tbtnDebug = new JToggleButton();
        tbtnDebug.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_DEBUG);
        tbtnDebug.setName(LogViewerConsts.DISPLAY_LOGTYPE_DEBUG);
        tbtnDebug.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_DEBUG);
        icon = wgImg.getImage("com/oblato/logviewer/images/debug.png");
        if (icon != null) {
            tbtnDebug.setIcon(new InsetsIcon(icon));
            tbtnDebug.setRolloverEnabled(true);
            tbtnDebug.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnDebug.addActionListener(listener);
        pnlLogButton.add(tbtnDebug);

        JToggleButton tbtnStats = new JToggleButton();
        tbtnStats.setActionCommand(LogViewerConsts.DISPLAY_LOGTYPE_STATS);
        tbtnStats.setToolTipText(LogViewerConsts.DISPLAY_LOGTYPE_STATS);
        tbtnStats.setName(LogViewerConsts.DISPLAY_LOGTYPE_STATS);
        icon = wgImg.getImage("com/oblato/logviewer/images/stats.png");
        if (icon != null) {
            tbtnStats.setIcon(new InsetsIcon(icon));
            tbtnStats.setRolloverEnabled(true);
            tbtnStats.setRolloverIcon(new ShadowedIcon(icon));
        }
        tbtnStats.addActionListener(listener);
        pnlLogButton.add(tbtnStats);
        pnlLogButton.addSeparator();

        int count = 0;
        // The ButtonGroup makes selecting one toggle clear the others, so at most one log type is
        // shown as active.
        ButtonGroup btnGroup = new ButtonGroup();

        // Array length matches the six buttons added below; count ends at 6.
        tbtnGroup = new JToggleButton[6];

        btnGroup.add(tbtnAll);
        tbtnGroup[count++] = tbtnAll;

        btnGroup.add(tbtnTraffic);
        tbtnGroup[count++] = tbtnTraffic;

        btnGroup.add(tbtnAlarm);
        tbtnGroup[count++] = tbtnAlarm;

        btnGroup.add(tbtnEvent);
        tbtnGroup[count++] = tbtnEvent;

        btnGroup.add(tbtnDebug);
        tbtnGroup[count++] = tbtnDebug;

        btnGroup.add(tbtnStats);
        tbtnGroup[count++] = tbtnStats;

        // Create date-time filter button
        LogDateTimeActionListener dtListener = new LogDateTimeActionListener();

        // Create button for date filter
        btnDateFilter = new JXSplitButton();
        btnDateFilter.setToolTipText(LogViewerConsts.TOOLBAR_BTNDATETIMEFILTER_TOOLTIP);
        icon = wgImg.getImage("com/oblato/logviewer/images/calendar.png");
        if (icon != null) {
            btnDateFilter.setIcon(new InsetsIcon(icon));
            btnDateFilter.setRolloverEnabled(true);
            btnDateFilter.setRolloverIcon(new ShadowedIcon(icon));
        }

        // Create popup menu and set its actionListener
        JPopupMenu fltrMenu = createDateTimeRangePopupMenu(dtListener);
        // The popup is built once here and shared by the split button and setDateFilterSelection,
        // which selects items in it by position.
        btnDateFilter.setDropDownMenu(fltrMenu);

        // Create button/menu actionListener for popping up the proper dropDown
        // menu
        btnDateFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Get button that was clicked
                JXSplitButton btn = (JXSplitButton) evt.getSource();
                // Places the popup directly under the button by using the button's height as the y
                // offset; under the look and feel named "Windows" it is shifted up by one pixel.
                int offset = btn.getHeight();
                // Adjust Windows
                if (UIManager.getLookAndFeel().getName() == "Windows") {
                    offset = offset - 1;
                }
                // Display popup menu (0,offset) according to button
                btn.getDropDownMenu().show(btn, 0, offset);
            }
        });

        // Create all-purpose panel
        JPanel allGrid = new JPanel();
        // Added order sets left-to-right order inside allGrid: refresh, log types, then date
        // filter.
        allGrid.setBorder(null);

        // Add log buttons to panel
        allGrid.add(refreshToolBar);
        allGrid.add(pnlLogButton);

        // Add date filter button to panel
        dateToolBar = new JToolBar();
        dateToolBar.setFloatable(false);
        dateToolBar.add(btnDateFilter);
        dateToolBar.addSeparator();
        allGrid.add(dateToolBar);

        // Add the panel to toolbar
        add(allGrid, BorderLayout.WEST);

        Box.createHorizontalGlue();

        // Right side - find panel
        findPanel = new FindPanel(mainFrame, this.parent);
        // The find panel gets the same main frame and parent, so searches act on this window's
        // log.
        add(findPanel, BorderLayout.EAST);

    }

    /**
     * Runs after jbInit so the outer toolbar ends up fixed in place and borderless around the
     * sub-toolbars.
     */
    private void initializeState() {
        setFloatable(false);
        setBorder(null);
    }

    /**
     * Matches by button name ignoring case and stops at the first match; an unknown name leaves
     * the selection unchanged. Since setSelected fires no action event, the parent is not told, so
     * this only syncs the toggles to a filter the parent already holds.
     */
    public void setShowFilter(String showFilter) {
        for (int i = 0; i < this.tbtnGroup.length; i++) {
            if (this.tbtnGroup[i].getName().equalsIgnoreCase(showFilter)) {
                this.tbtnGroup[i].setSelected(true);
                break;
            }
        }
    }

    /**
     * Item order here defines the indices used by setDateFilterSelection and by the switch in
     * recalculateTimeRange, so inserting or reordering items shifts both.
     */
    private JPopupMenu createDateTimeRangePopupMenu(LogDateTimeActionListener dtListener) {
        JPopupMenu mnuFilter = new JPopupMenu();
        // All nine items share one group, so choosing any range, custom included, clears the radio
        // mark on the rest.
        ButtonGroup btnGrpThickness = new ButtonGroup();

        JRadioButtonMenuItem mnuAllLogs = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_ALL_LOGS);
        mnuAllLogs.setSelected(false);
        mnuAllLogs.setMnemonic(LogViewerConsts.DATETIME_ALL_LOGS_MNE.charAt(0));
        mnuAllLogs.setActionCommand(LogViewerConsts.DATETIME_ALL_LOGS);
        mnuAllLogs.addActionListener(dtListener);
        btnGrpThickness.add(mnuAllLogs);
        mnuFilter.add(mnuAllLogs);

        JRadioButtonMenuItem mnuLastOneMin = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_ONE_MIN);
        mnuLastOneMin.setSelected(false);
        mnuLastOneMin.setMnemonic(LogViewerConsts.DATETIME_LAST_ONE_MIN_MNE.charAt(0));
        mnuLastOneMin.setActionCommand(LogViewerConsts.DATETIME_LAST_ONE_MIN);
        mnuLastOneMin.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastOneMin);
        mnuFilter.add(mnuLastOneMin);

        JRadioButtonMenuItem mnuLastFiveMin = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_FIVE_MIN);
        // The five-minute item starts selected, so the popup opens with index 2 marked.
        mnuLastFiveMin.setSelected(true);
        /* Default for default device date range */
        mnuLastFiveMin.setMnemonic(LogViewerConsts.DATETIME_LAST_FIVE_MIN_MNE.charAt(0));
        mnuLastFiveMin.setActionCommand(LogViewerConsts.DATETIME_LAST_FIVE_MIN);
        mnuLastFiveMin.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastFiveMin);
        mnuFilter.add(mnuLastFiveMin);

        JRadioButtonMenuItem mnuLastTenMin = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_TEN_MIN);
        mnuLastTenMin.setSelected(false);
        mnuLastTenMin.setMnemonic(LogViewerConsts.DATETIME_LAST_TEN_MIN_MNE.charAt(0));
        mnuLastTenMin.setActionCommand(LogViewerConsts.DATETIME_LAST_TEN_MIN);
        mnuLastTenMin.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastTenMin);
        mnuFilter.add(mnuLastTenMin);

        JRadioButtonMenuItem mnuLastHalfHour = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_HALF_HOUR);
        mnuLastHalfHour.setSelected(false);
        mnuLastHalfHour.setMnemonic(LogViewerConsts.DATETIME_LAST_HALF_HOUR_MNE.charAt(0));
        mnuLastHalfHour.setActionCommand(LogViewerConsts.DATETIME_LAST_HALF_HOUR);
        mnuLastHalfHour.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastHalfHour);
        mnuFilter.add(mnuLastHalfHour);

        JRadioButtonMenuItem mnuLastHour = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_HOUR);
        mnuLastHour.setSelected(false);
        mnuLastHour.setMnemonic(LogViewerConsts.DATETIME_LAST_HOUR_MNE.charAt(0));
        mnuLastHour.setActionCommand(LogViewerConsts.DATETIME_LAST_HOUR);
        mnuLastHour.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastHour);
        mnuFilter.add(mnuLastHour);

        JRadioButtonMenuItem mnuLastDay = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_DAY);
        mnuLastDay.setSelected(false);
        mnuLastDay.setMnemonic(LogViewerConsts.DATETIME_LAST_DAY_MNE.charAt(0));
        mnuLastDay.setActionCommand(LogViewerConsts.DATETIME_LAST_DAY);
        mnuLastDay.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastDay);
        mnuFilter.add(mnuLastDay);

        JRadioButtonMenuItem mnuLastWeek = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_LAST_WEEK);
        mnuLastWeek.setSelected(false);
        mnuLastWeek.setMnemonic(LogViewerConsts.DATETIME_LAST_WEEK_MNE.charAt(0));
        mnuLastWeek.setActionCommand(LogViewerConsts.DATETIME_LAST_WEEK);
        mnuLastWeek.addActionListener(dtListener);
        btnGrpThickness.add(mnuLastWeek);
        mnuFilter.add(mnuLastWeek);

        // The separator takes component index 8, which pushes the custom item to index 9.
        mnuFilter.addSeparator();

        JMenuItem mnuCustomFilter = new JRadioButtonMenuItem(LogViewerConsts.DATETIME_CUSTOM_FILTER);
        mnuCustomFilter.setSelected(false);
        mnuCustomFilter.setMnemonic(LogViewerConsts.DATETIME_CUSTOM_FILTER_MNE.charAt(0));
        mnuCustomFilter.setActionCommand(LogViewerConsts.DATETIME_CUSTOM_FILTER);
        mnuCustomFilter.addActionListener(dtListener);
        btnGrpThickness.add(mnuCustomFilter);
        mnuFilter.add(mnuCustomFilter);

        return mnuFilter;
    }

    /**
     * Recomputes the from and to strings for the last preset range chosen, anchored to the current
     * clock. Indices 0 and 8 leave the parent's stored times untouched.
     */
    private void recalculateTimeRange() {
        String fromDateStr, toDateStr;

        int index = this.parent.getLastDateFilterSelection();
        if (0 != index && 8 != index) {
            // cal is now and toCal becomes the start of the range; at 10:00:00 with index 2, toCal
            // moves to 09:55:00, so the range runs 09:55:00 to 10:00:00.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            /* Here cal form local timezone is used as toTime */
            Calendar toCal = (Calendar) cal.clone();

            /* toCal - filterRange = Calendar - filterRange */
            switch (index) {
                // Minute and day offsets go through Calendar.add, which carries across hour, day
                // and year boundaries; an index outside 1 to 7 leaves toCal equal to cal, giving
                // an empty range.
                case 1:
                    toCal.add(Calendar.MINUTE, -1);
                    break;
                case 2:
                    toCal.add(Calendar.MINUTE, -5);
                    break;
                case 3:
                    toCal.add(Calendar.MINUTE, -10);
                    break;
                case 4:
                    toCal.add(Calendar.MINUTE, -30);
                    break;
                case 5:
                    toCal.add(Calendar.MINUTE, -60);
                    break;
                case 6:
                    toCal.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case 7:
                    toCal.add(Calendar.DAY_OF_YEAR, -7);
                    break;
            }
            // The instant does not change; only the formatted wall-clock text follows the chosen
            // zone. A zone set on df stays on that shared formatter until it is set again. For
            // example, 10:00 UTC formatted for a UTC+2 zone reads 12:00:00.
            if (!this.mainFrame.getProperties().isTimezoneLocal()) {
                if (this.mainFrame.getProperties().isTimezoneDevice()) {
                    // Zone ID comes from the device entity info; TimeZone.getTimeZone returns GMT
                    // for an ID it cannot parse.
                    String timezone = parent.getEntityInfo().getApplianceTimezone();
                    df.setTimeZone(TimeZone.getTimeZone(timezone));
                } else {
                    /* set to user-pref timezone */
                    df.setTimeZone(TimeZone.getTimeZone(this.mainFrame.getProperties().getTimezone()));
                }
            } else {
                df.setTimeZone(TimeZone.getDefault());
            }
            // toCal is the earlier instant, so it is formatted as the start of the range and cal
            // as the end.
            fromDateStr = df.format(toCal.getTime());
            toDateStr = df.format(cal.getTime());
            /* set current time value in filter info */
            this.parent.setFromTime(fromDateStr);
            this.parent.setToTime(toDateStr);
        }
    }

    /**
     * Forwards the clicked toggle's action command, one of the DISPLAY_LOGTYPE constants, to the
     * parent as the current log type.
     */
    class LogViewSwitchActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            JToggleButton btn = (JToggleButton) e.getSource();
            parent.setCurrentShowFilter(btn.getActionCommand());
        }
    }

    /**
     * Maps each range menu item to a from/to pair and an index, then asks the parent to filter;
     * the index must match the item's position in the popup.
     */
    class LogDateTimeActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent evt) {
            Object obj = evt.getSource();
            // Only radio menu items are handled; events from any other source are ignored.
            if (obj instanceof JRadioButtonMenuItem) {
                String filterSz = ((JRadioButtonMenuItem) obj).getActionCommand();
                logger.info("Date-Time range = " + filterSz);

                String fromDateStr, toDateStr;

                // Taken before the custom check, but only used for the preset ranges.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());

                /* Here cal form local timezone is used as toTime */
                Calendar toCal = (Calendar) cal.clone();

                // Custom ranges go to the parent's dialog and return early, so filterData and
                // clearing the last custom filter are skipped here.
                if (LogViewerConsts.DATETIME_CUSTOM_FILTER.equalsIgnoreCase(filterSz)) {
                    parent.showCustomDateFilterDialog();
                    return;
                }

                // All logs passes the literal "NONE" for both ends instead of formatted times, and
                // stores index 0.
                if (LogViewerConsts.DATETIME_ALL_LOGS.equalsIgnoreCase(filterSz)) {
                    fromDateStr = "NONE";
                    toDateStr = "NONE";

                    // Set dialog index
                    parent.setDateFilterSelection(0);
                } else {

                    // Each branch moves toCal back by its span and stores the item's popup index,
                    // so refresh can later rebuild the same span; a command matching no branch
                    // leaves toCal equal to cal.
                    if (LogViewerConsts.DATETIME_LAST_ONE_MIN.equalsIgnoreCase(filterSz)) {
                        /* toCal - 60sec/1min = Calendar - 60sec/1min filter range */
                        toCal.add(Calendar.MINUTE, -1);
                        // Set dialog index
                        parent.setDateFilterSelection(1);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_FIVE_MIN.equalsIgnoreCase(filterSz)) {
                        /* toCal - 60*5sec/5min = Calendar - 60*5sec/5min filter range */
                        toCal.add(Calendar.MINUTE, -5);
                        // Set dialog index
                        parent.setDateFilterSelection(2);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_TEN_MIN.equalsIgnoreCase(filterSz)) {
                        /* toCal - 60*10sec/10min = Calendar - 60*10sec/10min filter range */
                        toCal.add(Calendar.MINUTE, -10);
                        // Set dialog index
                        parent.setDateFilterSelection(3);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_HALF_HOUR.equalsIgnoreCase(filterSz)) {
                        /* toCal - 60*30sec/30min = Calendar - 60*30sec/30min filter range */
                        toCal.add(Calendar.MINUTE, -30);
                        // Set dialog index
                        parent.setDateFilterSelection(4);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_HOUR.equalsIgnoreCase(filterSz)) {
                        /* toCal - 60*60sec/60min = Calendar - 60*60sec/60min filter range */
                        toCal.add(Calendar.MINUTE, -60);
                        // Set dialog index
                        parent.setDateFilterSelection(5);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_DAY.equalsIgnoreCase(filterSz)) {
                        /* toCal - 24*60*60sec/24hr = Calendar - 24*60*60sec/24hr filter range */
                        toCal.add(Calendar.DAY_OF_YEAR, -1);
                        // Set dialog index
                        parent.setDateFilterSelection(6);
                    }
                    else if (LogViewerConsts.DATETIME_LAST_WEEK.equalsIgnoreCase(filterSz)) {
                        /*
                         * toCal - 7*24*60*60sec/7day = Calendar -
                         * 7*24*60*60sec/7day filter range
                         */
                        toCal.add(Calendar.DAY_OF_YEAR, -7);
                        // Set dialog index
                        parent.setDateFilterSelection(7);
                    }

                    /* format the range in the configured timezone */
                    if (!mainFrame.getProperties().isTimezoneLocal()) {
                        // Same zone choice as recalculateTimeRange: local default, device zone, or
                        // the user-preference zone, checked in that order.
                        if (mainFrame.getProperties().isTimezoneDevice()) {
                            String timezone = parent.getEntityInfo().getApplianceTimezone();
                            df.setTimeZone(TimeZone.getTimeZone(timezone));
                        } else {
                            /* set to user-pref timezone */
                            df.setTimeZone(TimeZone.getTimeZone(mainFrame.getProperties().getTimezone()));
                        }
                    } else {
                        df.setTimeZone(TimeZone.getDefault());
                    }

                    // For the one-day range at 10:00:00, from reads the previous day at 10:00:00
                    // and to reads today at 10:00:00, both in the zone set above.
                    fromDateStr = df.format(toCal.getTime());
                    toDateStr = df.format(cal.getTime());
                }
                logger.info("Date-time range in user pref timezone: " + fromDateStr + "," + toDateStr);
                // Both preset and all-logs choices reach the parent through this one call.
                parent.filterData(fromDateStr, toDateStr);

                // Runs only after a preset or all-logs choice, so the custom filter is dropped
                // once a preset range replaces it.
                parent.setLastCustomFilter(null);
            }
        }
    }

}
