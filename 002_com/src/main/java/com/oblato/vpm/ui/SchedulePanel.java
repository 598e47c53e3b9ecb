/*
 * Edits a weekly on/off schedule as a grid with one column per day and one row per time slot,
 * drawn with on and off icons beside a mode combo box and a legend. The constructor copies the
 * caller's per-day IntervalObj vectors. It picks the coarsest slot size (60, 30 or 15 minutes)
 * that fits every boundary, and MyTableModel turns the intervals into a Boolean grid. Mouse
 * presses and drags toggle cells through the model and notify ContentModifiedListeners. Changing
 * the mode, or calling getIntervals, first turns the grid back into intervals; a mode change then
 * rebuilds the grid at the new slot size.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.IntervalObj;
import com.oblato.vpm.ui.util.ContentModifiedListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class SchedulePanel extends JPanel {

  static Logger logger = Logger.getLogger(SchedulePanel.class);


  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  private static String lblMode;
  private static String operationalLbl;
  private static String nonOperationalLbl;
  private static String colNameSun;
  private static String colNameMon;
  private static String colNameTue;
  private static String colNameWed;
  private static String colNameThur;
  private static String colNameFri;
  private static String colNameSat;
  private static String incrementBy15;
  private static String incrementBy30;
  private static String incrementBy1Hr;       
  private static char lblModeMne;

  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable ex) {
      logger.error(ex.getMessage(), ex);
    }
  }

  private static void resourceDefaults() {
    lblMode = "Mode:";
    lblModeMne = 'Q';
    operationalLbl = "Operational";
    nonOperationalLbl = "Not Operational";
    colNameSun = "Sun";
    colNameMon = "Mon";
    colNameTue = "Tue";
    colNameWed = "Wed";
    colNameThur = "Thur";
    colNameFri = "Fri";
    colNameSat = "Sat";
    incrementBy15 = "15 minutes";
    incrementBy30 = "30 minutes";
    incrementBy1Hr = "one hour";
  }

  private static void initLocalization() {
    try {
      // Each key overrides its default only when the lookup returns non-null; an exception from
      // any lookup ends the sequence, so later keys keep their defaults.
      String s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.lblMode");
      if (s != null) lblMode = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.lblMode.mne");
      if (s != null) lblModeMne = s.charAt(0);
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.operationalLabel");
      if (s != null) operationalLbl = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.notOperationalLabel");
      if (s != null) nonOperationalLbl = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameSun");
      if (s != null) colNameSun = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameMon");
      if (s != null) colNameMon = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameTue");
      if (s != null) colNameTue = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameWed");
      if (s != null) colNameWed = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameThur");
      if (s != null) colNameThur = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameFri");
      if (s != null) colNameFri = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.colNameSat");
      if (s != null) colNameSat = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.incrementBy15");
      if (s != null) incrementBy15 = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.incrementBy30");
      if (s != null) incrementBy30 = s;
      s = LocalizeUtils.getResStr(res, "SchedulePanel.ui.incrementBy1Hr");
      if (s != null) incrementBy1Hr = s;

    } catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
  
      /**
       * These values double as combo box indexes and must stay 0, 1 and 2 in the same order as the
       * items built in initialize.
       */
      public static final int FIFTEEN_MIN_MODE = 0;
      public static final int THIRTY_MIN_MODE = 1;
      public static final int SIXTY_MIN_MODE = 2;
  
      /**
       * Pixel sizes: the scroll pane and header image share TABLE_WIDTH, and ROW_HEIGHT is the
       * base row height (16 is used instead for a Chinese default locale).
       */
      private static final int TABLE_HEIGHT = 214;
      private static final int TABLE_WIDTH = 184;
      private static final int ROW_HEIGHT = 14;
      private static final int ROW_HEADER_WIDTH = 45;
      
      
      /**
       * Current slot size, always one of the three mode constants; setIncrementMode rejects
       * anything else.
       */
      private int incrementMode = FIFTEEN_MIN_MODE;
      /**
       * Per-day interval vectors owned by this panel; index i is the table column i, starting with
       * Sunday.
       */
      private Vector[] cloneIntervals;
      private boolean allowEditing;
      
      
      /* JLabels */
      private JLabel lblIncrementMode = new JLabel(lblMode);
      
      /* JComboBox */
      private JComboBox cbxIncrementMode = new JComboBox();
      
      
    
      
      /* Event */
      protected  EventListenerList listenerList = new EventListenerList();
    
      
      private JScrollPane scpTable = new JScrollPane();
      private JTable tblSchedule = new JTable();
      private JLabel lblOnIcon = new JLabel();
      private JLabel lblOffIcon = new JLabel();
      private JLabel lblOn = new JLabel();
      private JLabel lblOff = new JLabel();
      private MyMouseHandler mouseHandler = null;
      
  /**
   * The panel works on new Vectors holding clones of each element, so later syncing replaces these
   * vectors and never alters the caller's. Each array index becomes one day column, so the array
   * must not be longer than the seven columns. Any exception during copying or setup is printed
   * and the constructor still returns.
   */
  public SchedulePanel(Vector[] scheduleInputs, boolean enableGUI) {
        try {
            cloneIntervals = new Vector[scheduleInputs.length];
            for (int i=0; i<scheduleInputs.length; i++) {
                cloneIntervals[i] = new Vector();
                Enumeration tmpEnum = scheduleInputs[i].elements();
                IntervalObj tmpObj = null;
                while (tmpEnum.hasMoreElements()) {
                    tmpObj = (IntervalObj)tmpEnum.nextElement();                   
                    cloneIntervals[i].addElement( (IntervalObj)tmpObj.clone() );
                }
            }
            
            allowEditing = enableGUI;
            
            jbInit();
            initialize();
            initializeState();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * The handler is removed before it is added again, so calling this repeatedly with true
     * registers it only once; the handler is created lazily if the panel was built with editing
     * off.
     */
    public void setGUIEnabled(boolean isEnabled) {
        cbxIncrementMode.setEnabled(isEnabled);
        tblSchedule.setEnabled(isEnabled);
        tblSchedule.removeMouseListener(mouseHandler);
        tblSchedule.removeMouseMotionListener(mouseHandler);
        if (isEnabled) {
            if (mouseHandler == null)
                mouseHandler = new MyMouseHandler();
            tblSchedule.addMouseListener(mouseHandler);
            tblSchedule.addMouseMotionListener(mouseHandler);
        }
    }
    
    /**
     * Lays out the header image above the scrolled table on the west side, and a vertical column
     * on the right with the mode combo and the on/off legend. The combo's item listener is
     * registered here, before initialize fills the combo, so selection changes made during
     * initialize already reach setIncrementMode.
     */
    private void jbInit() throws Exception {
    
        JLabel hdrLabel = new JLabel();
        hdrLabel.setIcon(VpmUIManager.getIcon("schedule.header.icon"));
        Icon offIcon = VpmUIManager.getIcon("schedule.cellOff.icon");
        Icon onIcon = VpmUIManager.getIcon("schedule.cellOn.icon");
        
        
        lblOnIcon.setIcon(onIcon);
        lblOffIcon.setIcon(offIcon);
        scpTable.getViewport().add(tblSchedule, null);
        lblIncrementMode.setDisplayedMnemonic(lblModeMne);
        lblIncrementMode.setLabelFor(cbxIncrementMode);
        cbxIncrementMode.setEnabled(allowEditing);

        hdrLabel.setText("");
        lblOnIcon.setText("");
        lblOffIcon.setText("");
        lblOffIcon.setIconTextGap(4);
        lblOffIcon.setText("");
        lblOn.setText(": " + operationalLbl);
        lblOff.setText(": " + nonOperationalLbl);
        setLayout(new BorderLayout(11,0));
        
        JPanel hdrPanel = new JPanel( new BorderLayout() );
        add(hdrPanel, BorderLayout.WEST);
        hdrLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white, Color.white, new Color(103, 101, 98),new Color(148, 145, 140)));
        hdrPanel.add(hdrLabel, BorderLayout.NORTH);
        hdrLabel.setPreferredSize(new Dimension( TABLE_WIDTH, hdrLabel.getPreferredSize().height));
        hdrPanel.add(scpTable, BorderLayout.WEST);
        scpTable.setPreferredSize(new Dimension( TABLE_WIDTH, TABLE_HEIGHT));
        
        VerticalFlowLayout fd = new VerticalFlowLayout();
        fd.setHgap(0);
        fd.setVgap(5);
        
        JPanel rightPanel = new JPanel(fd);
        add(rightPanel, BorderLayout.CENTER);
        
        JPanel modeCbxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        rightPanel.add(modeCbxPanel);
        modeCbxPanel.add(lblIncrementMode);
        modeCbxPanel.add(Box.createHorizontalStrut(7));
        modeCbxPanel.add(cbxIncrementMode);
        cbxIncrementMode.setPreferredSize( new Dimension(120, cbxIncrementMode.getPreferredSize().height));
        
        
        JPanel onPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        rightPanel.add(onPanel);
        onPanel.add(lblOnIcon);
        onPanel.add(Box.createHorizontalStrut(5));
        onPanel.add(lblOn);
        
        JPanel offPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        rightPanel.add(offPanel);
        offPanel.add(lblOffIcon);
        offPanel.add(Box.createHorizontalStrut(5));
        offPanel.add(lblOff);
        
        cbxIncrementMode.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxIncrementMode_itemStateChanged(e);
            }
        });
    }
    
    
    
    
    
    /**
     * Order matters here: the model must exist before the combo selection changes, because the
     * item listener calls setIncrementMode, which casts the table model to MyTableModel.
     */
    private void initialize() {
    
        //initialize increment Mode
        Object[] incrementModes = { incrementBy15, incrementBy30, incrementBy1Hr };
        cbxIncrementMode.setModel( new DefaultComboBoxModel(incrementModes) );
        incrementMode = preferIncrementMode();
        
        /*initialize table*/
        tblSchedule.setModel( new MyTableModel(incrementMode, cloneIntervals) );
        // Selecting a non-zero index fires the item listener, which runs setIncrementMode before
        // the row height below is set; the explicit call after setRowHeight rebuilds the row
        // header with the final height.
        cbxIncrementMode.setSelectedIndex( incrementMode );
        tblSchedule.setRowHeight( ROW_HEIGHT );
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
            tblSchedule.setRowHeight(16); // taller rows for Chinese locale
        }
        tblSchedule.setRowMargin(0);
        tblSchedule.getColumnModel().setColumnMargin(0);
        // Besides rebuilding the row header, this makes the model round-trip grid to intervals and
        // back once at the same mode.
        setIncrementMode(incrementMode);
        
        /*set header size*/
        JLabel renderer = (JLabel) tblSchedule.getTableHeader().getDefaultRenderer();
        // Shrinking the header's default renderer to zero hides the day-name column header, so
        // only the image label above the scroll pane heads the columns.
        renderer.setPreferredSize( new Dimension(0,0) );
        
        /*render cell*/
        tblSchedule.setDefaultRenderer(Boolean.class, new MyCellRenderer());
        
        /*table header properties*/
        JTableHeader header = tblSchedule.getTableHeader();
        header.setReorderingAllowed( false );
        header.setResizingAllowed( false );
        
        /*table style*/
        tblSchedule.setRowSelectionAllowed( false );
        tblSchedule.setColumnSelectionAllowed( false );
        
        /*listener*/
        if (allowEditing) {
            mouseHandler = new MyMouseHandler();
            tblSchedule.addMouseListener( mouseHandler );
            tblSchedule.addMouseMotionListener( mouseHandler );
        }
        
    }

    /**
     * Scrolls so that 06:00 is visible: the row index is 6 hours times the rows per hour, e.g. 24
     * in 15-minute mode, 12 in 30-minute mode and 6 in hourly mode.
     */
    private void initializeState() {
        int row = 6;    //moving 6 am to the top of the table
        if (incrementMode == FIFTEEN_MIN_MODE)
            row *= 4;   // 4 rows representing an hour in FIFTEEN_MIN_MODE mode
        else if (incrementMode == THIRTY_MIN_MODE)
            row *= 2;   // 2 rows representing an hour in THIRTY_MIN_MODE mode
            
        Rectangle rect = tblSchedule.getCellRect(row, 0, true);
        tblSchedule.scrollRectToVisible(rect);
    }
    
    
    /**
     * The model syncs its grid to intervals using the old slot size before rebuilding, so on-cells
     * survive the switch. Moving to a coarser mode marks every coarse slot that any interval
     * overlaps. For example, 06:15-06:30 in 15-minute mode becomes the 06:00 hourly row, and that
     * returns as 06:00-07:00 if the mode goes back to 15 minutes.
     */
    private void setIncrementMode(int mode) {
    
        if (mode<FIFTEEN_MIN_MODE || mode>SIXTY_MIN_MODE)
            return;
    
        incrementMode = mode;
        ((MyTableModel)tblSchedule.getModel()).setIncrementMode(incrementMode);
        
        //Reset row header
        JList rowHdr = new JList(new MyRowHeaderModel(incrementMode));
        rowHdr.setFixedCellWidth(ROW_HEADER_WIDTH);
        rowHdr.setFixedCellHeight(tblSchedule.getRowHeight());
        rowHdr.setCellRenderer(new RowHeaderRenderer(tblSchedule));
        
        scpTable.setRowHeaderView(rowHdr);      
    }
    
    
    
    /**
     * Returns the model's freshly synced vectors, one per day, rebuilt from the current grid
     * rather than from the constructor input.
     */
    public Vector[] getIntervals() {
        TableModel model =  tblSchedule.getModel();
        
        Vector[] results = ((MyTableModel)model).getIntervals();
                
        return results;
    }
    
  /*function used to determine the best mode to choose when dialog is opened*/
    private int preferIncrementMode() {
        int arrayIndex;
        boolean exactHour = true;
        
        for (arrayIndex=0; arrayIndex<cloneIntervals.length; arrayIndex++) {
            Enumeration tmpEnum = cloneIntervals[arrayIndex].elements();
            IntervalObj tmpObj = null;
            while (tmpEnum.hasMoreElements()) {
                tmpObj = (IntervalObj)tmpEnum.nextElement();
                if (tmpObj.getFromMin() % 60 > 0 || tmpObj.getToMin() % 60 > 0) {
                    exactHour = false;
                    break;
                }
            }
            if (!exactHour)
                break;
        }
                
        if (exactHour)  //if exactHour is true, we return SIXTY_MIN_MODE
            return SIXTY_MIN_MODE;
        
        boolean exactHalfHour = true;
        
        for (arrayIndex=0; arrayIndex<cloneIntervals.length; arrayIndex++) {
            Enumeration tmpEnum = cloneIntervals[arrayIndex].elements();
            IntervalObj tmpObj = null;
            while (tmpEnum.hasMoreElements()) {
                tmpObj = (IntervalObj)tmpEnum.nextElement();
                if (tmpObj.getFromMin() % 30 > 0 || tmpObj.getToMin() % 30 > 0) {
                    exactHalfHour = false;
                    break;
                }
            }
            if (!exactHalfHour)
                break;
        }
        
        if (exactHalfHour)  //if exactHalfHour is true, we return THIRTY_MIN_MODE
            return THIRTY_MIN_MODE;
        
        return FIFTEEN_MIN_MODE;
    }

    /**
     * Only SELECTED events act, so the DESELECTED event for the previous item is ignored; the
     * selected index is used directly as the mode constant.
     */
    private void cbxIncrementMode_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange()==e.SELECTED) {
                JComboBox source = (JComboBox)e.getSource();
                int selIdx = source.getSelectedIndex();
                
                setIncrementMode(selIdx);
                
                tblSchedule.revalidate();
                
                }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * The renderer ignores selection and focus, so a cell looks the same whatever its selection
     * state.
     */
    private class MyCellRenderer extends JLabel implements TableCellRenderer {
        
        Icon offIcon =VpmUIManager.getIcon("schedule.cellOff.icon");
        Icon onIcon = VpmUIManager.getIcon("schedule.cellOn.icon");
        
        private MyCellRenderer() {
            super();
            setOpaque(true);
        }  
        
        public Component getTableCellRendererComponent(JTable table,
                              Object value,
                              boolean isSelected,
                              boolean hasFocus,
                              int row,
                              int column) {
        
            // set icon according to the value of the cell
            if (value != null && value instanceof Boolean){
                if ( !((Boolean)value).booleanValue() ) {
                    setIcon( offIcon );
                }
                else {
                    setIcon( onIcon );
                }
                return this;
            }
                
             setBackground(table.getBackground());
             return this;
        
        }

    }
    
    /**
     * Builds one time label per table row, stepping by the slot size from 00:00. For example,
     * 30-minute mode gives 48 labels 00:00, 00:30, 01:00 ... 23:30, and hourly mode gives 24
     * labels ending at 23:00.
     */
    private class MyRowHeaderModel extends AbstractListModel {
        private String[] headers;
        
        private MyRowHeaderModel(int inc) {
            int noRows;
            int itemVal;
            
            if (inc==FIFTEEN_MIN_MODE) {
                itemVal = 15;
                noRows = 24 * 4;
            }
            else if (inc==THIRTY_MIN_MODE) {
                itemVal = 30;
                noRows = 24 * 2;
            }
            else {
                itemVal = 60;
                noRows = 24;
            }
            
            headers = new String[noRows];
            
            int min=0, hr=0;
            DecimalFormat df = new DecimalFormat("00");
            for (int i=0; i<noRows; i++) {
                // Carries whole hours out of the minute counter: when min reaches 60, hr rises by
                // one and min returns to 0.
                if (min>=60) {
                    hr += (min/60);
                    min %= 60;
                }
                
                headers[i] = df.format(hr) + ":" + df.format(min);
                min += itemVal;
            }
            
        }
         
        public int getSize() {
            return headers.length;
        }
        
        public Object getElementAt(int index) {
            if (index>headers.length)
                return null;
            else
                return headers[index];
        }
    
    }
    
    
    /**
     * Copies the table header's font, foreground and cell border so the time labels look like
     * header cells, with a white background.
     */
    private class RowHeaderRenderer extends JLabel implements ListCellRenderer {
        private RowHeaderRenderer(JTable table) {
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(header.getForeground());
            setBackground(Color.white);
            setFont(header.getFont());
        }
        
        public Component getListCellRendererComponent( JList list, 
                                                       Object  value, 
                                                       int  index, 
                                                       boolean  isSelected, 
                                                       boolean  cellHasFocus ) {
        
            setText( (value == null) ? "" : value.toString() );
            return this;
        }
    }
    
    
    /**
     * Holds the schedule twice: intervals, as per-day IntervalObj vectors, and onoff, as the grid
     * the table shows. syncValues converts the grid to intervals and populateValues converts
     * intervals to the grid. Any caller that changes the mode or reads intervals must therefore
     * sync first.
     */
    private class MyTableModel extends AbstractTableModel {
        private String[] columnNames = { colNameSun, colNameMon, colNameTue, 
                                         colNameWed, colNameThur, colNameFri, colNameSat };
        private Boolean[][] onoff;
        private int incrMode;
        /**
         * Minutes per row; noRows * increment is always 1440, one full day.
         */
        private short increment; 
        private int noRows;
        private Vector[] intervals;
        
        
        /*constructor*/
        private MyTableModel(int inc, Vector[] intrvals) {
            incrMode = inc;
            intervals = intrvals;
            
            initIncrementMode();
            populateValues();
        }
                
        
        public Vector[] getIntervals() {
            syncValues();
            return intervals;
        }
        
        
        /**
         * Resets every cell to off; populateValues must run afterwards to restore the schedule.
         */
        private void initIncrementMode() {
            if (incrMode==FIFTEEN_MIN_MODE) {
                noRows = 24 * 4;
                increment = 15;
            }
            else if (incrMode==THIRTY_MIN_MODE) {
                noRows = 24 * 2;
                increment = 30;
            }
            else {
                noRows = 24;
                increment = 60;
            }
            
            onoff = new Boolean[noRows][columnNames.length];
            
            for (int r=0; r<noRows; r++)
                for (int c=0; c<columnNames.length; c++)
                    onoff[r][c] = new Boolean(false);       
        }
                
        /**
         * The sync must come before the mode changes, since it converts row indexes to times using
         * the old increment.
         */
        public void setIncrementMode(int inc) {
            syncValues();
            incrMode = inc;
            initIncrementMode();
            populateValues();
            
        }
        
        
        /*
        * Convert vector of IntervalObjs into Boolean[][] onoff
        */
        private void  populateValues() {
            int i = 0;
            
            for (i=0; i<intervals.length; i++) {   //intervals.length is the number of days
                Enumeration intervalsInOneDay = intervals[i].elements();
                IntervalObj tmpObj = null;
                
                
                
                while (intervalsInOneDay.hasMoreElements()) {
                    tmpObj = (IntervalObj)intervalsInOneDay.nextElement();
                    
                    // Times become minutes since midnight, e.g. 06:10 gives 370.
                    int fromTot = tmpObj.getFromHour() * 60 + tmpObj.getFromMin();
                    int toTot = tmpObj.getToHour() * 60 + tmpObj.getToMin();

                    int totFill = 0;
                    for (int j=0; j<noRows; j++) {
                        // Each interval and row is treated as a vertical span on one minute axis.
                        // Spans that only touch do not intersect, so 06:00-07:00 (360 to 420) does
                        // not switch on the 07:00 row. Partial overlap does switch a row on:
                        // 06:10-06:20 in 15-minute mode lights the 06:00 and 06:15 rows. An
                        // interval with equal start and end has zero height, and
                        // Rectangle.intersects then returns false, so it lights no cell.
                        Rectangle rec1 = new Rectangle(0, fromTot, 1, (toTot-fromTot));
                        Rectangle rec2 = new Rectangle(0, totFill, 1, increment);
                                 
                        if (rec1.intersects(rec2)) onoff[j][i] = new Boolean(true);
                        totFill += increment;
                    }               
                }
            }
        }
        
        /*
        * Convert Boolean[][] onoff into vector of IntervalObjs
        */
        private void syncValues() {
            Vector[] newIntervals = new Vector[intervals.length];
            int rowIndex, colIndex, resetColVal;
            int fromIntr=-1, toIntr=-1;
            short fromH, fromM, toH, toM;
            
            for (colIndex=0; colIndex<newIntervals.length; colIndex++) {
                newIntervals[colIndex] = new Vector();
                resetColVal = -1;
                
                for (rowIndex=0; rowIndex<noRows; rowIndex++) {
                    // While no run is open, an on-cell opens one at this row.
                    if (fromIntr<0) {
                        if (onoff[rowIndex][colIndex].booleanValue())
                            fromIntr = rowIndex;
                        continue;
                    }
                    else {
                        if (!onoff[rowIndex][colIndex].booleanValue()) {
                            toIntr = rowIndex;
                            
                            //Create & add the new interval obj to vector
                            fromH = (short)(fromIntr*increment/60);
                            fromM = (short)(fromIntr*increment%60);
                            toH = (short)(toIntr*increment/60);
                            toM = (short)(toIntr*increment%60);
                            
                            newIntervals[colIndex].addElement( new IntervalObj(fromH,fromM, toH,toM) );
                            // Resetting both markers to -1 lets the next on-cell in the same
                            // column start a new run.
                            fromIntr = toIntr = resetColVal;
                        }
                        else
                            continue;
                    }
                }
                
                //if we are still in a interval at the end of the day
                if (fromIntr>=0 && toIntr<0) {
                    //Create & add the new interval obj to vector
                    toIntr = noRows;
                    fromH = (short)(fromIntr*increment/60);
                    fromM = (short)(fromIntr*increment%60);
                    toH = (short)(toIntr*increment/60);
                    toM = (short)(toIntr*increment%60);
                            
                    newIntervals[colIndex].addElement( new IntervalObj(fromH,fromM, toH,toM) );
                    fromIntr = toIntr = resetColVal;
                }
            }
            
            // The model now owns new vectors, and the old ones are dropped.
            intervals = newIntervals;
        }
            
        
        
        /**********************************Overriden methods**********************************/
        public String getColumnName(int col) {
            return columnNames[col].toString();
        }
        
        public int getRowCount() {
            return noRows;
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }
        
        public synchronized Object getValueAt(int row, int column) {
            return onoff[row][column];
        }
         
        /**
         * Cells are never editable, so JTable opens no editor; changes arrive only through
         * setValueAt from the mouse handler.
         */
        public boolean isCellEditable(int row, int column) {
            /* prevent editting*/
            return false;
        }
        
        /**
         * Non-Boolean values are ignored. A stored value fires a cell update so the table repaints
         * that icon.
         */
        public void setValueAt(Object value, int row, int column) {
            // make sure object is Boolean type
            if (!(value instanceof Boolean))
                return;
                
                
            Boolean bValue = (Boolean)value;
            onoff[row][column] = bValue;
            
            fireTableCellUpdated(row, column);
        }
        
        
        /**
         * Reads row 0 to find the class, which is always Boolean because initIncrementMode fills
         * every cell before the model is used.
         */
        public Class getColumnClass(int column) {
            return getValueAt(0, column).getClass();
        }
    }

    public void addContentModifiedListener(ContentModifiedListener listener) {
        listenerList.add(ContentModifiedListener.class, listener);
    }
  
    public void removeContentModifiedListener(ContentModifiedListener listener) {
        listenerList.remove(ContentModifiedListener.class, listener);
    }
    
    /**
     * EventListenerList stores class and listener pairs in one flat array, so the loop steps back
     * two at a time and casts only the entries registered for ContentModifiedListener.
     */
    protected void fireContentModifiedEvent(Object source) {
        Object[] listeners = listenerList.getListenerList();
    
        // Process the listeners last to first, notifying
        // those that are interested in this event
    
        for (int i = listeners.length-2; i>=0; i-=2) {
         
            if (listeners[i]==ContentModifiedListener.class) {
                ((ContentModifiedListener)listeners[i+1]).notifyContentModified(source);
            }
        }          
    }

    /**
     * Implements click-and-drag toggling: a press flips the cell under the pointer, and dragging
     * flips each new cell the pointer enters. Cells are toggled, not painted, so dragging across
     * on and off cells inverts each one.
     */
    private class MyMouseHandler implements MouseListener, MouseMotionListener {
        /**
         * The last toggled cell, kept so a drag inside one cell does not flip it again on every
         * motion event.
         */
        private int curRow;
        private int curCol;

        
        public void mouseClicked(MouseEvent e) { }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }
        
        public void mousePressed(MouseEvent e) {

            JTable source = (JTable)e.getSource(); 
            int clickedRow = source.rowAtPoint( e.getPoint() );
            int clickedCol = source.columnAtPoint( e.getPoint() );
                
            curRow = clickedRow;
            curCol = clickedCol;
            
            // The cell is toggled through the table, which forwards the change to the model's
            // setValueAt.
            toggle(source, curRow, curCol);

            fireContentModifiedEvent(SchedulePanel.this);
        }
        
        public void mouseMoved(MouseEvent e) { }
        public void mouseDragged(MouseEvent e) {
            JTable source = (JTable)e.getSource(); 
            int clickedRow = source.rowAtPoint( e.getPoint() );
            int clickedCol = source.columnAtPoint( e.getPoint() );
            
            // Drags outside the grid give -1 from rowAtPoint or columnAtPoint and are skipped; the
            // last cell is still remembered, so re-entering a different cell toggles it.
            if (clickedRow<0 || clickedCol<0)
                return;
            
            // Flips a cell only when the pointer reaches a different cell; coming back later to a
            // cell already toggled flips it again.
            if (curRow==clickedRow && curCol==clickedCol) {
                return;
            }
            
            
            curRow = clickedRow;
            curCol = clickedCol;
            
            toggle(source, curRow, curCol);
            fireContentModifiedEvent(SchedulePanel.this);
        }
        
        /**
         * Reads the current Boolean through the table and writes its opposite, so every cell keeps
         * a non-null Boolean value.
         */
        private void toggle(JTable tbl, int row, int col) {
            if ( !((Boolean)tbl.getValueAt(row,col)).booleanValue() ) 
                tbl.setValueAt( new Boolean(true), row, col);
            else
                tbl.setValueAt( new Boolean(false), row, col);
        }      
    }
}
