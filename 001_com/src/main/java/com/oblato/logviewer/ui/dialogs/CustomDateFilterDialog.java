/*
 * Modal dialog in which the user picks a custom log date-time range with two month views and hour
 * and minute spinners, then asks the owning log frame to filter by that range. The constructor
 * builds the components, then wires listeners and seeds the controls from the previous range or
 * from the current time, then fixes the dialog size. Every month view selection change and spinner
 * change goes through setRangeSelected, which copies the controls into the shared fromCal and
 * toCal and rewrites the range label. OK (button or Enter) checks the ordering, passes the two
 * formatted times to the log frame and stores the calendars as its last custom filter. Cancel
 * (button or Escape) restores the frame's previous filter selection; a successful OK and Cancel
 * both hide and dispose the dialog.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

/**
 * Custom Logs Date filter pop up dialog
 * 
 */
public class CustomDateFilterDialog extends javax.swing.JDialog implements javax.swing.event.ChangeListener {
	
	/**
	 * Shared class logger; receives construction failures, the ordering error on OK and the
	 * accepted range.
	 */
	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CustomDateFilterDialog.class);
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnHelp;
    private javax.swing.JButton btnOK;
    private javax.swing.JSpinner jSpinnerHourFrom;
    private javax.swing.JSpinner jSpinnerHourTo;
    private javax.swing.JSpinner jSpinnerMinuteFrom;
    private javax.swing.JSpinner jSpinnerMinuteTo;
    private org.jdesktop.swingx.JXMonthView jxMonthViewFrom;
    private org.jdesktop.swingx.JXMonthView jxMonthViewTo;
    private JLabelAA lblHourFrom;
    private JLabelAA lblHourTo;
    private JLabelAA lblMinuteFrom;
    private JLabelAA lblMinuteTo;
    private JLabelAA lblRange;
    private JLabelAA lblTimeRange;
    private javax.swing.JPanel pnlCustomFilter;
    private org.jdesktop.swingx.JXPanel pnlFrom;
    private javax.swing.JPanel pnlMain;
    private org.jdesktop.swingx.JXPanel pnlRangeSelection;
    private org.jdesktop.swingx.JXPanel pnlTo;
    /**
     * Working start of the range. It is seeded in initialize and overwritten by
     * validateRangeSelected on each control change, then read by the range label and the OK
     * handler.
     */
    private GregorianCalendar fromCal = null;
    /**
     * Working end of the range, kept in step with the To controls the same way fromCal follows the
     * From controls.
     */
    private GregorianCalendar toCal = null;
    private LvAppFrame frame = null;
    /**
     * The log frame being filtered, not the JFrame owner passed to the constructor; the button
     * handler calls back into it, and the ordering error dialog is parented to it.
     */
    private LogInternalFrame parent = null;
    /**
     * One pattern formats both the range label and the strings handed to filterData, so hour 9,
     * minute 5 shows as 09:05:00 after the date part. Once validateRangeSelected has run, seconds
     * print as 00 because it zeroes them; the first label, built from the current time, can show
     * non-zero seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Creates new form CustomDateFilter
     * @param parent parent frame
     * @param toFilter the frame the filter is applied to
     * @param filterFromTo list holding the from and to calendars, or null
     */
    public CustomDateFilterDialog(javax.swing.JFrame parent, LogInternalFrame toFilter, ArrayList filterFromTo) {
        // The third argument makes the dialog modal, so showing it blocks the caller until a
        // handler hides it.
        super(parent, LogViewerConsts.CUSTOMDATETIMEFILTER_UI_DIALOGTITLE, true);
    	// The owner must be an LvAppFrame; any other JFrame makes this cast throw
    	// ClassCastException here, outside the try below.
    	this.frame = (LvAppFrame)parent;
    	this.parent = toFilter;
    	// A non-null list must hold the start calendar at index 0 and the end calendar at index 1;
    	// a null list leaves both unset, so initialize falls back to the current time.
    	if(filterFromTo != null){
    		this.fromCal = (GregorianCalendar) filterFromTo.get(0);
    		this.toCal = (GregorianCalendar) filterFromTo.get(1);
    	}
    	// initComponents must run first because initialize configures the components it creates.
    	// Any exception from either is only logged, so a partly built dialog can still be sized
    	// and shown.
    	try{
    		initComponents();
    		initialize();
    	}catch(Exception ex){
    		logger.error(ex.getMessage(), ex);
    	}
    	// Runs after the pack() at the end of initComponents, so this fixed size replaces the
    	// packed size.
    	setDialogSize();
    }
    
    /**
     * Each dimension is the configured base value plus its own pad constant.
     */
    private void setDialogSize(){
        setSize(
        		LogViewerConsts.CUSTOMDATETIMEFILTER_UI_WIDTH + LogViewerConsts.CUSTOMDATETIMEFILTER_UI_XPAD,
        		LogViewerConsts.CUSTOMDATETIMEFILTER_UI_HEIGHT + LogViewerConsts.CUSTOMDATETIMEFILTER_UI_YPAD);
    	}
    
    private void initialize(){
        ButtonActionListener buttonHandler = new ButtonActionListener();
        // Key code with no modifiers; false means the stroke fires on key press, not release.
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Both keys reach the same handler as the buttons. registerKeyboardAction delivers the
        // given string as the action command, so Escape acts as Cancel and Enter as OK whenever
        // the dialog window has focus, even while a spinner is being edited.
        this.getRootPane().registerKeyboardAction(buttonHandler, "cancel", escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.getRootPane().registerKeyboardAction(buttonHandler, "ok", enter, JComponent.WHEN_IN_FOCUSED_WINDOW);
        Date currentFromDate = null;
        Date currentToDate = null;
        // With no earlier range both ends start at the current date and time. Otherwise the
        // controls reopen on the previous range, and those same calendar objects go on being
        // updated by this dialog.
        if(fromCal == null && toCal == null){
        	currentFromDate = new Date();
        	currentToDate = new Date();
        	fromCal = new GregorianCalendar();
        	toCal = new GregorianCalendar();
        	fromCal.setTime(currentFromDate);
        	toCal.setTime(currentToDate);
        }
        else{
        	currentFromDate = fromCal.getTime();
        	currentToDate = toCal.getTime();
        }
    	// Traversable lets the user move between months. validateRangeSelected reads only
    	// getSelectionDate from each view, whatever interval is selected.
    	jxMonthViewFrom.setSelectionMode(org.jdesktop.swingx.calendar.DateSelectionModel.SelectionMode.SINGLE_INTERVAL_SELECTION);
        jxMonthViewFrom.setTraversable(true);
        jxMonthViewFrom.setSelectionDate(currentFromDate);
        // Any selection change in the From view re-derives both calendars and refreshes the label.
        jxMonthViewFrom.getSelectionModel().addDateSelectionListener(
        		new org.jdesktop.swingx.event.DateSelectionListener(){
        			@Override
					public void valueChanged(org.jdesktop.swingx.event.DateSelectionEvent ev) {
        				setRangeSelected();
					}
        		});

        jxMonthViewTo.setSelectionMode(org.jdesktop.swingx.calendar.DateSelectionModel.SelectionMode.SINGLE_INTERVAL_SELECTION);
        jxMonthViewTo.setTraversable(true);
        jxMonthViewTo.setSelectionDate(currentToDate);
        // The To view gets the same listener, so a change on either side updates both calendars.
        jxMonthViewTo.getSelectionModel().addDateSelectionListener(
        		new org.jdesktop.swingx.event.DateSelectionListener(){
					@Override
					public void valueChanged(org.jdesktop.swingx.event.DateSelectionEvent ev) {
        				setRangeSelected();
					}
        		});
        // Each spinner starts at its calendar's 24-hour hour or minute and is bounded to 0–23 or
        // 0–59 in steps of 1. The int arguments make the model hold Integer values, which
        // validateRangeSelected casts directly.
        jSpinnerHourFrom.setModel(new SpinnerNumberModel(fromCal.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
        jSpinnerHourFrom.addChangeListener(this);
        jSpinnerHourTo.setModel(new javax.swing.SpinnerNumberModel(toCal.get(GregorianCalendar.HOUR_OF_DAY), 0, 23, 1));
        jSpinnerHourTo.addChangeListener(this);
        jSpinnerMinuteFrom.setModel(new SpinnerNumberModel(fromCal.get(GregorianCalendar.MINUTE), 0, 59, 1));
        jSpinnerMinuteFrom.addChangeListener(this);
        jSpinnerMinuteTo.setModel(new javax.swing.SpinnerNumberModel(toCal.get(GregorianCalendar.MINUTE), 0, 59, 1));
        jSpinnerMinuteTo.addChangeListener(this);
        // First label text, built from the seeded calendars before any control has been touched.
        lblRange.setText(MessageFormat.format(
        		LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGE, 
        		sdf.format(fromCal.getTime()), sdf.format(toCal.getTime())));
        // The buttons share the keystroke handler; their action commands match the strings
        // registered for Enter and Escape.
        btnOK.addActionListener(buttonHandler);
        btnOK.setActionCommand("ok");
        btnCancel.addActionListener(buttonHandler);
        btnCancel.setActionCommand("cancel");
        // The Help button gets no listener here; it is handed to both HelpManager registration
        // calls instead.
        HelpManager.registerHelpKey(btnHelp);
        HelpManager.getInstance().registerAction(btnHelp);
    }

    /**
     * The dialog is added as a change listener only to the four spinners in initialize; month view
     * changes arrive through their own selection listeners.
     */
    @Override
	public void stateChanged(javax.swing.event.ChangeEvent e) {
    	if(e.getSource() instanceof javax.swing.JSpinner){
    		setRangeSelected();
    	}
	}	    

    /**
     * Passing false skips the ordering check, so a reversed range still updates both calendars and
     * the label while the user edits; the ordering is enforced only when OK is pressed.
     */
    private void setRangeSelected(){
    	if(validateRangeSelected(false)){
        	lblRange.setText(MessageFormat.format(
        			LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGE, 
            		sdf.format(fromCal.getTime()), sdf.format(toCal.getTime())));
    	}
    }
    
    /**
     * Reads both month views and all four spinners and copies them into fromCal and toCal as date,
     * hour, minute and zero seconds. With displayError true it first rejects a start later than
     * the end: it shows an error dialog over the log frame, focuses the From month view and
     * returns false before either calendar is touched.
     */
    private boolean validateRangeSelected(boolean displayError){
    	try{
	    	Date selectedFrom = jxMonthViewFrom.getSelectionDate();
	    	Date selectedTo = jxMonthViewTo.getSelectionDate();
	    	int fromHour = (Integer)jSpinnerHourFrom.getValue();
	    	int toHour = (Integer)jSpinnerHourTo.getValue();
	    	int fromMinute = (Integer)jSpinnerMinuteFrom.getValue();
	    	int toMinute = (Integer)jSpinnerMinuteTo.getValue();
	    	if(displayError){
		    	// The day decides first; hour and minute are compared only when both selected
		    	// dates are the same instant by Date.equals. Example: same day, 09:50 to 10:05
		    	// passes because 9 < 10 even though 50 > 5; same day, 10:30 to 10:15 fails on the
		    	// third clause; identical start and end pass.
		    	if(selectedTo.before(selectedFrom) || 
		    			selectedFrom.equals(selectedTo) && fromHour > toHour || 
		    			selectedFrom.equals(selectedTo) && fromHour == toHour && fromMinute > toMinute){
		    		UtilDialog.error(parent, LogViewerConsts.CUSTOMDATETIMEFILTER_UI_ERROR, LogViewerConsts.APP_ERROR);
		    		logger.error("Start date is before end date");
		    		jxMonthViewFrom.grabFocus();
		    		return false;
		    	}
	    	}
	    	// setTime takes the selected day, then hour, minute and second are overwritten, so the
	    	// spinner values replace whatever time of day the selection date carried.
	    	fromCal.setTime(selectedFrom);
	    	fromCal.set(GregorianCalendar.HOUR_OF_DAY, fromHour);
	    	fromCal.set(GregorianCalendar.MINUTE, fromMinute);
	    	fromCal.set(GregorianCalendar.SECOND, 0);
	    	// The end calendar is rebuilt the same way from the To month view and spinners.
	    	toCal.setTime(selectedTo);
	    	toCal.set(GregorianCalendar.HOUR_OF_DAY, toHour);
	    	toCal.set(GregorianCalendar.MINUTE, toMinute);
	    	toCal.set(GregorianCalendar.SECOND, 0);
    	}catch(Exception ex){
    		ex.printStackTrace();
    		logger.error(ex.getMessage(), ex);
    	}
    	return true;
    }
    
	/**
	 * Creates every child component, applies the dark colour scheme and fonts, lays out nested
	 * GroupLayouts and packs. The constructor calls it before initialize, which depends on every
	 * field assigned here.
	 */
	private void initComponents() {
        btnHelp = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        btnOK = new javax.swing.JButton();
        pnlMain = new javax.swing.JPanel();
        pnlCustomFilter = new javax.swing.JPanel();
        lblTimeRange = new JLabelAA();
        pnlFrom = new org.jdesktop.swingx.JXPanel();
        jxMonthViewFrom = new org.jdesktop.swingx.JXMonthView();
        lblHourFrom = new JLabelAA();
        lblMinuteFrom = new JLabelAA();
        jSpinnerHourFrom = new javax.swing.JSpinner();
        jSpinnerMinuteFrom = new javax.swing.JSpinner();
        pnlTo = new org.jdesktop.swingx.JXPanel();
        jxMonthViewTo = new org.jdesktop.swingx.JXMonthView();
        lblHourTo = new JLabelAA();
        lblMinuteTo = new JLabelAA();
        jSpinnerHourTo = new javax.swing.JSpinner();
        jSpinnerMinuteTo = new javax.swing.JSpinner();
        pnlRangeSelection = new org.jdesktop.swingx.JXPanel();
        lblRange = new JLabelAA();

        Color sectionHeading = LogViewerConsts.SECTION_HEADING_DEFAULT;

        // A light gray outer panel surrounds a dark gray content panel; labels and calendar text
        // are set to white so they show on the dark background.
        pnlMain.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
        pnlCustomFilter.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlCustomFilter.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        pnlCustomFilter.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
        lblTimeRange.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewFrom.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewFrom.setDaysOfTheWeekForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewFrom.setMonthStringForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblHourFrom.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblMinuteFrom.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewTo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewTo.setDaysOfTheWeekForeground(LogViewerConsts.FOREGROUND_WHITE);
        jxMonthViewTo.setMonthStringForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblHourTo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblMinuteTo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblRange.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        // The From, To and range-selected titled borders below are drawn in this heading colour.
        sectionHeading = LogViewerConsts.SECTION_HEADING;

        lblTimeRange.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        jxMonthViewTo.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        jxMonthViewFrom.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        // Replaces the border set above with a titled border that has an empty title; only its
        // font and title colour are given.
        pnlCustomFilter.setBorder(
        		javax.swing.BorderFactory.createTitledBorder(
        				null, "", 
        				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
        				javax.swing.border.TitledBorder.DEFAULT_POSITION, 
        				LogViewerConsts.DIALOG_INFO_FONT, 
        				new Color(255, 102, 102)));
        lblTimeRange.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblTimeRange.setText(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLTIMERANGE);
        // Titled group for the start controls; the matching To group follows the same pattern.
        pnlFrom.setBorder(
        		javax.swing.BorderFactory.createTitledBorder(
        				null, LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLFROM, 
        				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
        				javax.swing.border.TitledBorder.DEFAULT_POSITION, 
        				LogViewerConsts.DIALOG_INFO_FONT,
        				sectionHeading));
        // These panels are not opaque so the dark gray of pnlCustomFilter shows through behind
        // them.
        pnlFrom.setOpaque(false);
        jxMonthViewFrom.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jxMonthViewFrom.setMonthStringBackground(new java.awt.Color(0, 51, 51));
        jxMonthViewFrom.setOpaque(false);
        // SwingX 1.6 fills the days with the background, so it takes the panel's dark gray.
        jxMonthViewFrom.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        // The selected day is painted red on both month views.
        jxMonthViewFrom.setSelectionBackground(java.awt.Color.red);
        lblHourFrom.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblHourFrom.setText(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLHOUR);
        lblMinuteFrom.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblMinuteFrom.setText(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLMINUTE);
        jSpinnerHourFrom.setOpaque(false);
        jSpinnerMinuteFrom.setOpaque(false);
        pnlTo.setBorder(
        		javax.swing.BorderFactory.createTitledBorder(
        				null, LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLTO, 
        				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
        				javax.swing.border.TitledBorder.DEFAULT_POSITION, 
        				LogViewerConsts.DIALOG_INFO_FONT,
        				sectionHeading));
        pnlTo.setOpaque(false);
        jxMonthViewTo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        jxMonthViewTo.setMonthStringBackground(new java.awt.Color(0, 51, 51));
        jxMonthViewTo.setOpaque(false);
        // SwingX 1.6 fills the days with the background, so it takes the panel's dark gray.
        jxMonthViewTo.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jxMonthViewTo.setSelectionBackground(java.awt.Color.red);
        lblHourTo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblHourTo.setText(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLHOUR);
        lblMinuteTo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblMinuteTo.setText(LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLMINUTE);
        jSpinnerHourTo.setOpaque(false);
        jSpinnerMinuteTo.setOpaque(false);
        pnlRangeSelection.setBorder(
        		javax.swing.BorderFactory.createTitledBorder(
        				null, LogViewerConsts.CUSTOMDATETIMEFILTER_UI_LBLRANGESELECTED, 
        				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, 
        				javax.swing.border.TitledBorder.DEFAULT_POSITION, 
        				LogViewerConsts.DIALOG_INFO_FONT,
        				sectionHeading));
        pnlRangeSelection.setOpaque(false);
        lblRange.setFont(LogViewerConsts.DIALOG_INFO_FONT);

        // Horizontally the month view spans the panel with one row below it: hour label, hour
        // spinner, minute label, minute spinner, separated by fixed gaps of 13, 24 and 14.
        GroupLayout pnlFromLayout = new GroupLayout(pnlFrom);
        pnlFrom.setLayout(pnlFromLayout);
        pnlFromLayout.setHorizontalGroup(
            pnlFromLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlFromLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlFromLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlFromLayout.createSequentialGroup()
                        .addComponent(lblHourFrom, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addGap(13, 13, 13)
                        .addComponent(jSpinnerHourFrom, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                        .addGap(24, 24, 24)
                        .addComponent(lblMinuteFrom, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                        .addGap(14, 14, 14)
                        .addComponent(jSpinnerMinuteFrom, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE))
                    .addComponent(jxMonthViewFrom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the row is not stacked after the month view; fixed offsets of 203 for the
        // spinners and 205 for the labels, measured from the panel top, put it below the calendar.
        // These offsets assume the month view's preferred height stays under about 203 pixels.
        pnlFromLayout.setVerticalGroup(
            pnlFromLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlFromLayout.createSequentialGroup()
                .addGroup(pnlFromLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlFromLayout.createSequentialGroup()
                        .addGap(205, 205, 205)
                        .addGroup(pnlFromLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblHourFrom, GroupLayout.Alignment.TRAILING)
                            .addComponent(lblMinuteFrom, GroupLayout.Alignment.TRAILING)))
                    .addGroup(pnlFromLayout.createSequentialGroup()
                        .addGap(203, 203, 203)
                        .addComponent(jSpinnerMinuteFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jxMonthViewFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(pnlFromLayout.createSequentialGroup()
                        .addGap(203, 203, 203)
                        .addComponent(jSpinnerHourFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(11, Short.MAX_VALUE))
        );

        // Same structure as pnlFrom for the end controls; a change to either panel's layout needs
        // the same change in the other.
        GroupLayout pnlToLayout = new GroupLayout(pnlTo);
        pnlTo.setLayout(pnlToLayout);
        pnlToLayout.setHorizontalGroup(
            pnlToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlToLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlToLayout.createSequentialGroup()
                        .addComponent(lblHourTo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addGap(13, 13, 13)
                        .addComponent(jSpinnerHourTo, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE)
                        .addGap(24, 24, 24)
                        .addComponent(lblMinuteTo, GroupLayout.DEFAULT_SIZE, 41, Short.MAX_VALUE)
                        .addGap(14, 14, 14)
                        .addComponent(jSpinnerMinuteTo, GroupLayout.DEFAULT_SIZE, 52, Short.MAX_VALUE))
                    .addComponent(jxMonthViewTo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlToLayout.setVerticalGroup(
            pnlToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlToLayout.createSequentialGroup()
                .addGroup(pnlToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlToLayout.createSequentialGroup()
                        .addGap(205, 205, 205)
                        .addGroup(pnlToLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblHourTo, GroupLayout.Alignment.TRAILING)
                            .addComponent(lblMinuteTo, GroupLayout.Alignment.TRAILING)))
                    .addGroup(pnlToLayout.createSequentialGroup()
                        .addGap(203, 203, 203)
                        .addComponent(jSpinnerMinuteTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jxMonthViewTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(pnlToLayout.createSequentialGroup()
                        .addGap(203, 203, 203)
                        .addComponent(jSpinnerHourTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(11, Short.MAX_VALUE))
        );

        // The range label fills the width with a 16 pixel gap on its right.
        GroupLayout pnlRangeSelectionLayout = new GroupLayout(pnlRangeSelection);
        pnlRangeSelection.setLayout(pnlRangeSelectionLayout);
        pnlRangeSelectionLayout.setHorizontalGroup(
            pnlRangeSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRangeSelectionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblRange, GroupLayout.DEFAULT_SIZE, 496, Short.MAX_VALUE)
                .addGap(16, 16, 16))
        );
        pnlRangeSelectionLayout.setVerticalGroup(
            pnlRangeSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRangeSelectionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblRange)
                .addContainerGap())
        );

        // Inside the dark panel: the time-range heading on top, the From and To panels side by
        // side 15 pixels apart, and the range-selected panel below spanning the width.
        GroupLayout pnlCustomFilterLayout = new GroupLayout(pnlCustomFilter);
        pnlCustomFilter.setLayout(pnlCustomFilterLayout);
        pnlCustomFilterLayout.setHorizontalGroup(
            pnlCustomFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCustomFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCustomFilterLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, pnlCustomFilterLayout.createSequentialGroup()
                        .addComponent(pnlFrom, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(15, 15, 15)
                        .addComponent(pnlTo, GroupLayout.PREFERRED_SIZE, 261, Short.MAX_VALUE))
                    .addComponent(pnlRangeSelection, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, pnlCustomFilterLayout.createSequentialGroup()
                        .addComponent(lblTimeRange, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                        .addGap(118, 118, 118)))
                .addContainerGap())
        );
        // Forces pnlFrom and pnlTo to the same width, so the two calendars line up whichever one
        // prefers to be wider.
        pnlCustomFilterLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {pnlFrom, pnlTo});

        // The BASELINE group keeps From and To panels aligned at the top of their row; the range
        // panel follows at a related gap.
        pnlCustomFilterLayout.setVerticalGroup(
            pnlCustomFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCustomFilterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTimeRange)
                .addGap(18, 18, 18)
                .addGroup(pnlCustomFilterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pnlFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlRangeSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer panel only wraps pnlCustomFilter with container gaps.
        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlCustomFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pnlCustomFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
        // Each mnemonic is the first character of its constant, so that constant must be non-empty
        // or charAt(0) throws StringIndexOutOfBoundsException.
        btnCancel.setMnemonic(LogViewerConsts.UI_BTNCANCEL_MNE.charAt(0));
        btnHelp.setText(LogViewerConsts.UI_BTNHELP);
        btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
        btnOK.setText(LogViewerConsts.UI_BTNOK);
        btnOK.setMnemonic(LogViewerConsts.UI_BTNOK_MNE.charAt(0));
        // All three buttons take the widest preferred width plus 5. Example: widths 60, 75 and 58
        // sort to 58, 60, 75, so buttonSize is 75 + 5 = 80.
        double buttons[] = {btnOK.getPreferredSize().getWidth(), btnCancel.getPreferredSize().getWidth(), btnHelp.getPreferredSize().getWidth()};
        Arrays.sort(buttons);
        int buttonSize = (int)buttons[buttons.length-1] + 5;
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The buttons sit right-aligned in OK, Cancel, Help order with 18 pixels after Help; the
        // leading gap is at least 159 and absorbs any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            		.addContainerGap(159, Short.MAX_VALUE)
            		.addComponent(btnOK, GroupLayout.PREFERRED_SIZE, buttonSize, GroupLayout.PREFERRED_SIZE)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            		.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, buttonSize, GroupLayout.PREFERRED_SIZE)
            		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            		.addComponent(btnHelp, GroupLayout.PREFERRED_SIZE, buttonSize, GroupLayout.PREFERRED_SIZE)
            		.addGap(18, 18, 18))
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Linking gives the three buttons one width and, below, one height, whatever their texts
        // need.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {btnCancel, btnHelp, btnOK});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(pnlMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnHelp)
                .addComponent(btnCancel)
                .addComponent(btnOK))
            .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnCancel, btnHelp, btnOK});
        // Computes the preferred size; the constructor then overrides it through setDialogSize.
        pack();
	}

	/**
	 * Snaps the window location to the center of a frame.
	 */
	public void snapToCenter(Component parent) {
		// The parameter shadows the field parent, so this method centres on whatever component is
		// passed in, not on the log frame.
		Point locPoint;
		Dimension parentSize;
		// A showing parent is used in screen coordinates; otherwise the dialog is centred on the
		// whole screen from origin (0, 0).
		if (parent != null && parent.isShowing()) {
			locPoint = parent.getLocationOnScreen();
			parentSize = parent.getSize();
		} else {
			locPoint = new Point(0, 0);
			parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		}
		// Reads the current size, so call this after the dialog has been sized. Example: parent at
		// (100, 50) of size 800x600 and dialog 560x400 give x = (800 - 560) / 2 + 100 = 220 and y
		// = (600 - 400) / 2 + 50 = 150.
		Dimension thisSize = this.getSize();
		Point upperLeftDlgLoc = new Point(
				(parentSize.width - thisSize.width)/2 + locPoint.x, 
				(parentSize.height - thisSize.height)/2 + locPoint.y);
		// Negative results are clamped to 0, so a dialog wider than a 1024-wide screen, say 1200,
		// gets x = (1024 - 1200) / 2 = -88, which becomes 0 and keeps the left edge visible.
		setLocation(upperLeftDlgLoc.x >= 0 ? upperLeftDlgLoc.x : 0, upperLeftDlgLoc.y >= 0 ? upperLeftDlgLoc.y : 0);
	}
	
	/**
	 * Inner class so it can call the dialog's own methods and read its fields; one instance serves
	 * both buttons and both keystrokes.
	 */
	class ButtonActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent evt) {

			// Check which button was pressed.
			String command = evt.getActionCommand();
			// Commands are compared without regard to case; any other command is ignored.
			if ("cancel".equalsIgnoreCase(command) ) {
				// User hit the cancel button.
				setVisible(false);
				// Hands the log frame's getLastDateFilterSelection value back to its
				// setDateFilterSelection, then dispose releases the dialog's window resources.
				parent.setDateFilterSelection(parent.getLastDateFilterSelection());
				dispose();
			} else if ("ok".equalsIgnoreCase(command)) {
		    	// User hit the OK button.
		    	if(validateRangeSelected(true)){
		    		// Reached only after validation passed, so fromCal and toCal hold the chosen
		    		// day, hour and minute with zero seconds; both strings use the same pattern as
		    		// the range label.
		    		String fromTxt = sdf.format(fromCal.getTime());
		    		String toTxt = sdf.format(toCal.getTime());
			    	logger.info("Filter data from " + fromTxt + " to " + toTxt);
			    	// selection index of the custom date filter
			    	parent.setDateFilterSelection(8);
			    	// The frame filters by the two formatted strings, not by the calendar objects.
			    	parent.filterData(fromTxt, toTxt);
			    	// The new list holds the dialog's own calendar objects, not copies, in the
			    	// from-then-to order the constructor reads back from index 0 and 1.
			    	ArrayList lastFilter = new ArrayList(2);
			    	lastFilter.add(fromCal);
			    	lastFilter.add(toCal);
			    	parent.setLastCustomFilter(lastFilter);
			    	parent.setTimeFilterLabel();
			    	// When validation fails these lines are skipped and the dialog stays open so
			    	// the user can correct the range.
			    	setVisible(false);
			    	dispose();
		    	}
			}
		}
	}  
}
