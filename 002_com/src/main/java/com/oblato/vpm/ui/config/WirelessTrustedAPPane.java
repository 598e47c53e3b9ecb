/*
 * Builds a two-tab Swing property pane for a list of trusted wireless access points and a
 * rogue-scan schedule, plus a logging switch and alarm notification settings. All user strings are
 * static: the static initializer fills English defaults, then replaces any that the resource
 * bundle supplies, and the instance field initializers read them whenever a pane is constructed.
 * The constructor clones the caller's settings and the built-in alarm, builds the widgets, loads
 * the clone into them and sets enablement, so every edit touches only accessPointList, the widgets
 * and the clones. ok() validates the spinners, writes the widgets into the clone, copies the clone
 * onto the caller's object and stores the alarm clone through the property manager.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

//------------------------------------------------------------------------------

public class WirelessTrustedAPPane extends AbstractPropPane
{
   static Logger logger = Logger.getLogger(WirelessTrustedAPPane.class);
   /**
    * Base name handed to WgResourceBundleLoader.getBundle in the static initializer.
    */
   final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

   /**
    * Stays null until the static initializer loads it; initLocalization reads every override key
    * from it.
    */
   static ResourceBundle res = null;

   /**
    * Preferred pane size in pixels, 580 by 355 by default, overridable by the two rootPane
    * resource keys and applied at the end of the constructor.
    */
   private static int rootPaneWidth;
   private static int rootPaneHeight;

   /**
    * Display strings shared by every instance. resourceDefaults gives each one an English value
    * first and initLocalization overwrites it only when the bundle returns non-null, so none is
    * left null once resourceDefaults has run.
    */
   private static String apTabLbl;
   private static String schedulesTabLbl;
   private static String alwaysScanLbl;
   private static String scheduleScanLbl;
   private static String addBtn;
   private static String editBtn;
   private static String removeBtn;
   private static String areYouSureMsg;
   private static String apDuplicatedMsg;
   private static String columnNameSsid;
   private static String columnNameMac;
   private static String columnNameChannel;
   private static String columnNameEncryption;
   /**
    * Copies of the column-name strings taken in the static initializer after localization, so they
    * hold the localized text when the bundle supplied one.
    */
   private static String COLUMN_SSID;
   private static String COLUMN_MAC;
   private static String COLUMN_CHANNEL;
   private static String COLUMN_ENCRYPTION;
   private static String accessLbl;
   private static String enableLoggingLbl;
   private static String labelalarm;
   private static String notificationLbl;
   private static String monLbl;
   private static String tueLbl;
   private static String wedLbl;
   private static String thursLbl;
   private static String friLbl;
   private static String satLbl;
   private static String sunLbl;
   private static String day1Lbl;
   private static String day2Lbl;
   private static String day3Lbl;
   private static String day4Lbl;
   private static String day5Lbl;
   private static String day6Lbl;
   private static String day7Lbl;
   private static String day8Lbl;
   private static String day9Lbl;
   private static String day10Lbl;
   private static String day11Lbl;
   private static String day12Lbl;
   private static String day13Lbl;
   private static String day14Lbl;
   private static String day15Lbl;
   private static String day16Lbl;
   private static String day17Lbl;
   private static String day18Lbl;
   private static String day19Lbl;
   private static String day20Lbl;
   private static String day21Lbl;
   private static String day22Lbl;
   private static String day23Lbl;
   private static String day24Lbl;
   private static String day25Lbl;
   private static String day26Lbl;
   private static String day27Lbl;
   private static String day28Lbl;
   private static String day29Lbl;
   private static String day30Lbl;
   private static String day31Lbl;
   private static String firstLbl;
   private static String lastLbl;
   private static String dayOfMnthLbl;
   private static String ofEvryMnthLbl;
   private static String hrMinuteLbl;
   private static String scanTypeLbl;
   private static String dailyLbl;
   private static String weeklyLbl;
   private static String monthlyLbl;
   private static String everyLbl;
   private static String atLabel;
   /**
    * Header texts for the four table columns in model order: SSID, MAC, channel, encryption; its
    * length is the table's column count.
    */
   private static String[] columnNames;
   /**
    * Text shown in the table where an entry leaves MAC, channel or encryption unspecified.
    */
   private static String anyTxt;
   /**
    * MessageFormat patterns whose {0} receives the spinner's error text; doubled single quotes in
    * them print as one quote.
    */
   private static String scanHourMsg;
   private static String scanMinMsg;


   /**
    * Source of the system parameters and the built-in alarm, and the sink that receives the alarm
    * in ok().
    */
   private IPropertyManager propManager;
   /**
    * Working list behind the table; MyTableModel reads it on every call and table row indexes are
    * used directly as indexes into it. populateValues replaces this initial empty list.
    */
   private ArrayList accessPointList = new ArrayList();
   /**
    * The caller's settings object; it is written only by ok(), through copyContentTo, so the
    * caller keeps the same reference.
    */
   private TrustedAPSettingsObj trustedAPSettingsObj;
   /**
    * False until every construction step has completed without throwing.
    */
   private boolean doneInit;
   /**
    * Set by setGUIEnabled; while true, guiComponentsState leaves the Edit and Remove buttons alone
    * and the Delete key does nothing.
    */
   private boolean viewOnly = false;

   private JScrollPane scpAccessPoint = new JScrollPane();
   /**
    * Edit and Remove are set by guiComponentsState from the table selection; Add is only changed
    * by setGUIEnabled.
    */
   private JButton btnRem = new JButton();
   private JPanel pnlUsersButnsCont = new JPanel();
   private JButton btnAdd = new JButton();
   private JPanel pnlUsersEast = new JPanel();
   private GridLayout gridLayout2 = new GridLayout();
   private JButton btnEdit = new JButton();
   private JTable tblAccessPoint = new JTable();
   private BorderLayout borderLayout1 = new BorderLayout();
   private JPanel pnlCenter = new JPanel();
   private BorderLayout borderLayout3 = new BorderLayout();
   private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   /**
    * Holds the two tabs, access points first and schedules second, added in uiComponents.
    */
   private JTabbedPane tbpCont = new JTabbedPane();
   private JLabel accessPntLbl = new JLabel(accessLbl);
   /**
    * Mirrors the clone's logging status: loaded in populateValues and written back in syncValues.
    */
   private JCheckBox enableLoggingChk = new JCheckBox(enableLoggingLbl);
   private JLabel alarmLbl = new JLabel(labelalarm);
   /**
    * Opens the notification dialog that edits clonedWidsAlarmObj.
    */
   private JButton btnAlarmConfig = new JButton(notificationLbl);
   private JPanel pnlAccessList = new JPanel();
   private JPanel pnlSchedules = new JPanel();
   /**
    * Start-time spinners for hour and minute, built with upper values 23 and 59 to match the
    * (HH:MM) label; syncValues reads their values back as Integer.
    */
   private IntSpinner spnScanHour = new IntSpinner(0,0,23,1 );
   private IntSpinner spnScanMin = new IntSpinner(0,0,59,1 );
   /**
    * Top-level scan choice, grouped in uiComponents so one excludes the other; always-scan starts
    * selected until populateValues applies the stored scan type.
    */
   private JRadioButton alwaysScanRadio = new JRadioButton( alwaysScanLbl, true );
   private JRadioButton scheduleScanRadio = new JRadioButton( scheduleScanLbl );
   /**
    * Working copy of the built-in alarm; the Notification dialog edits only this copy, and ok()
    * hands it to the property manager.
    */
   private AlarmActionObj clonedWidsAlarmObj;

   /**
    * Working copy of the caller's settings, made in initData; syncValues writes the widgets into
    * it and ok() copies it onto the original.
    */
   private TrustedAPSettingsObj clonedTrustedAPSettingsObj;
   /**
    * Weekday names in index order, Monday at 0 to Sunday at 6; the selected index itself is what
    * gets stored, so choosing Wednesday stores 2.
    */
   private String[] days = {monLbl, tueLbl, wedLbl, thursLbl, friLbl, satLbl, sunLbl};
   /**
    * Ordinal labels for days 1 to 31; the stored value is the index, so "1st" is 0 and "31st" is
    * 30.
    */
   private String[] daysOptions = {day1Lbl, day2Lbl, day3Lbl, day4Lbl,day5Lbl,day6Lbl,day7Lbl,day8Lbl,day9Lbl,day10Lbl,day11Lbl,day12Lbl,
                               day13Lbl,day14Lbl,day15Lbl,day16Lbl,day17Lbl,day18Lbl,day19Lbl,day20Lbl,day21Lbl,day22Lbl,day23Lbl,day24Lbl,
                               day25Lbl,day26Lbl,day27Lbl,day28Lbl,day29Lbl,day30Lbl,day31Lbl};

   /**
    * Index 0 is First and index 1 is Last, stored as the monthly interval.
    */
   private String[] intervals = {firstLbl, lastLbl};
   /**
    * The weekly combo and the monthly day combo both list weekday names, so monthly scheduling
    * pairs First or Last with a weekday rather than with a date.
    */
   private JComboBox weeklyCombo = new JComboBox(days);
   private JComboBox monthlyDaysCombo = new JComboBox(days);
   private JComboBox firstLastCombo = new JComboBox(intervals);
   private JComboBox everyDaysOptCombo = new JComboBox(daysOptions);
   private JLabel dayofMnthLbl = new JLabel(dayOfMnthLbl);
   private JLabel ofEveryMnthLbl = new JLabel(ofEvryMnthLbl);
   private JLabel hrMinLbl = new JLabel(hrMinuteLbl);
   private JLabel scanLbl = new JLabel(scanTypeLbl);

   /**
    * Schedule frequency choices with daily selected at start; their order maps to schedule types 0
    * to 3 in populateValues and syncValues.
    */
   private JRadioButton dailyScanRadio = new JRadioButton( dailyLbl, true );
   private JRadioButton weeklyScanRadio = new JRadioButton( weeklyLbl );
   private JRadioButton monthlyScanRadio = new JRadioButton( monthlyLbl );
   private JRadioButton everyScanRadio = new JRadioButton( everyLbl );

   private JLabel atLbl = new JLabel(atLabel);




//------------------------------------------------------------------------------

   static
   {
      try
      {
         // Defaults are set before the bundle is loaded so every string has a value even if
         // loading or localization throws.
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch( Throwable t )
      {
         logger.error( t.getMessage(), t );
      }

      // These copies sit outside the try, so the column names are built from whatever the strings
      // hold, default or localized, even after a failure above.
      COLUMN_SSID = columnNameSsid;
      COLUMN_MAC = columnNameMac;
      COLUMN_CHANNEL = columnNameChannel;
      COLUMN_ENCRYPTION = columnNameEncryption;

      columnNames = new String[] { COLUMN_SSID, COLUMN_MAC, COLUMN_CHANNEL, COLUMN_ENCRYPTION };
   }


//------------------------------------------------------------------------------

   public WirelessTrustedAPPane(IPropertyManager propManager, TrustedAPSettingsObj trustedAPSettingsObj )
   {
      // Order matters: initData makes the clones that populateValues reads, uiComponents and
      // initialize create the widgets and table model that populateValues fills, and
      // initializeState runs last because selecting radio buttons in code fires no ActionEvent, so
      // the radio listeners never set the schedule controls' enablement by themselves.
      try
      {
         this.propManager = propManager;
         doneInit = false;

         this.trustedAPSettingsObj = trustedAPSettingsObj;
         initData(); // must run before populateValues()

         uiComponents();
         initialize();
         populateValues();
         initializeState();

         // Size comes from the static values, 580 by 355 unless the bundle overrides them.
         setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight ));
         doneInit = true;
      }
      catch( Throwable t )
      {
         // A failure is only printed and logged, so the caller still receives a pane that may be
         // partly built, with doneInit still false.
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }

   /**
    * Prepares the two working copies the pane edits. Both are clones, so abandoning the pane
    * without ok() leaves the caller's settings and the stored alarm as they were.
    */
   private void initData()
   {
      SystemParamsObj systemParamsObj = (SystemParamsObj)propManager.getProp( "system-parameters", "" );
      // The system-parameters property has to exist; Assert.isTrue checks that before any cloning.
      Assert.isTrue( systemParamsObj!=null );

      clonedTrustedAPSettingsObj = (TrustedAPSettingsObj)trustedAPSettingsObj.clone();

      // If WIDS built-in alarm exist, get it; otherwise, create one.
      String _builtinName = "Wids-Notif";
      // The alarm is looked up by its fixed name; when the manager has none, a new one is built
      // here with type SYSTEM and event type "6" and reaches the manager only when ok() calls
      // putProp.
      AlarmActionObj alarmObj = (AlarmActionObj)propManager.getProp("alarm-action", _builtinName );
      if( alarmObj==null )
      {
         logger.warn( "create built-in alarm: "+_builtinName );

         alarmObj = new AlarmActionObj(_builtinName,"Built-in alarm for Policy Manager",true);
         alarmObj.setType("SYSTEM");
         alarmObj.setEventType("6");
      }
      // Cloned in both cases, so notification edits stay local until ok().
      clonedWidsAlarmObj = (AlarmActionObj)alarmObj.clone();
   }

   //------------------------------------------------------------------------------

   void btnRem_actionPerformed(ActionEvent e)
   {
      // Removes the selected entry after a yes/no confirmation. -1 means nothing is selected, and
      // the size check keeps a stale selection from indexing past the list; both cases return
      // silently.
      try
      {
         int row = tblAccessPoint.getSelectedRow();
         if( row==-1 )
            return;
         if( row>=accessPointList.size() )
            return;

         TrustedAPSettingsObj.TrustedAPObj obj = (TrustedAPSettingsObj.TrustedAPObj)accessPointList.get(row);

         // Removal goes ahead for any result other than JOptionPane.NO_OPTION.
         int option = UtilDialog.confirm_yes_no( getTopLevelAncestor(), WirelessTrustedAPPane.areYouSureMsg, ConfigConst.GENERIC_DIALOG_TITLE );
         if( option==JOptionPane.NO_OPTION )
            return;

         // The model reads accessPointList directly, so repaint and revalidate are what show the
         // shorter list here.
         accessPointList.remove(row);
         tblAccessPoint.repaint();
         tblAccessPoint.revalidate();

         // The selection may have changed, so button enablement is recomputed before listeners are
         // told the content changed.
         guiComponentsState();
         fireContentStatus( getContentState() );
      }
      catch( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }

   //------------------------------------------------------------------------------

   void btnAdd_actionPerformed(ActionEvent e)
   {
      // Opens an empty access-point dialog owned by whichever window holds the pane, Dialog or
      // Frame, and shows it modally, so setVisible returns only after it closes.
      try
      {
         AccessPointInfoPropDialog userPropDialog = null;
         boolean modal = true;

         // The top-level ancestor must be a Dialog or a Frame; any other window type fails the
         // cast in the else branch.
         Container topLevelAncestor = getTopLevelAncestor();
         if( topLevelAncestor instanceof Dialog )
            userPropDialog = new AccessPointInfoPropDialog((Dialog)topLevelAncestor,propManager,modal );
         else
            userPropDialog = new AccessPointInfoPropDialog((Frame)topLevelAncestor,propManager,modal );

         userPropDialog.snapToCenter(topLevelAncestor);
         userPropDialog.setVisible(true);

         // Return code 0 is taken as acceptance, the same code ok() uses for success; anything
         // else discards the input.
         if( userPropDialog.getReturnCode()==0 )
         {
            TrustedAPSettingsObj.TrustedAPObj obj = (TrustedAPSettingsObj.TrustedAPObj)userPropDialog.getUserObject();

            // An entry is a duplicate only when both SSID and MAC match an existing one. With
            // ("Office", MAC a) in the list, ("Office", MAC b) is added, while a second ("Office",
            // MAC a) shows the error and nothing is added. An empty MAC, shown as Any, is compared
            // like any other value.
            for (Iterator it = accessPointList.iterator(); it.hasNext();)
            {
               TrustedAPSettingsObj.TrustedAPObj existingAPObj = (TrustedAPSettingsObj.TrustedAPObj) it.next();
               if( obj.getSSID().equals(existingAPObj.getSSID() ) && existingAPObj.getMAC().equals(obj.getMAC())) {
                  String msg = WirelessTrustedAPPane.apDuplicatedMsg;
                  UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                  return;
               }
            }

            // The new entry is appended, not sorted into SSID order, so it stays at the end until
            // populateValues runs again; scrollToCenter then brings its row into view.
            accessPointList.add(obj);
            tblAccessPoint.repaint();
            tblAccessPoint.revalidate();

            CommonUtils.scrollToCenter(tblAccessPoint, accessPointList.indexOf(obj), 0);

            guiComponentsState();
            fireContentStatus( getContentState() );
         }
      }
      catch( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }

//------------------------------------------------------------------------------

   private void handleEditAPProp(TrustedAPSettingsObj.TrustedAPObj existingAPObj)
   {

      // Edits a clone of the entry so that a cancelled dialog leaves the row untouched; only an
      // accepted result is copied back into the original object.
      AccessPointInfoPropDialog userPropDialog = null;
      boolean modal = true;

      TrustedAPSettingsObj.TrustedAPObj apObj = (TrustedAPSettingsObj.TrustedAPObj)existingAPObj.clone();

      Container topLevelAncestor = getTopLevelAncestor();
      if( topLevelAncestor instanceof Dialog )
        userPropDialog = new AccessPointInfoPropDialog((Dialog)topLevelAncestor,propManager,apObj,modal );
      else
        userPropDialog = new AccessPointInfoPropDialog((Frame)topLevelAncestor,propManager,apObj,modal );

      userPropDialog.snapToCenter(topLevelAncestor);
      userPropDialog.setVisible(true);


      // Any return code other than 0 drops the edited clone and leaves the entry as it was.
      if( userPropDialog.getReturnCode()==0 )
      {
        TrustedAPSettingsObj.TrustedAPObj obj = (TrustedAPSettingsObj.TrustedAPObj)userPropDialog.getUserObject();
        // The duplicate scan runs only when SSID or MAC changed; otherwise the entry would match
        // itself in the list and every unchanged edit would be refused. A change to channel or
        // encryption alone never triggers the check.
        if(!obj.getSSID().equals(existingAPObj.getSSID()) || !obj.getMAC().equals( existingAPObj.getMAC())) {
            for (Iterator it = accessPointList.iterator(); it.hasNext();)
            {
              TrustedAPSettingsObj.TrustedAPObj _existingAPObj = (TrustedAPSettingsObj.TrustedAPObj) it.next();
              if( obj.getSSID().equals(_existingAPObj.getSSID() ) && _existingAPObj.getMAC().equals(obj.getMAC()))
              {
                String msg = WirelessTrustedAPPane.apDuplicatedMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
              }
            }
        }

        // copyContentTo writes into the object already in the list, so its row index and list
        // membership stay the same; the list is not re-sorted after an SSID change.
        obj.copyContentTo( existingAPObj );
        tblAccessPoint.repaint();
      }
    }

   void btnEdit_actionPerformed(ActionEvent e)
   {
      try
      {
         // Same guards as removal: no selection, or a row beyond the list end, does nothing.
         int row = tblAccessPoint.getSelectedRow();
         if( row==-1 )
            return;
         if( row>=accessPointList.size() )
            return;

         TrustedAPSettingsObj.TrustedAPObj existingAPObj = (TrustedAPSettingsObj.TrustedAPObj)accessPointList.get(row);
         handleEditAPProp(existingAPObj);

      }
      catch( Throwable t )
      {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }


//------------------------------------------------------------------------------

   private void uiComponents() throws Exception
   {
      // Access points tab: description at the top, table in the centre, an Add/Edit/Remove column
      // on the right, logging and alarm controls at the bottom.
      this.setLayout(new BorderLayout(0,11));
      this.add(tbpCont, BorderLayout.CENTER);
      tbpCont.add(pnlAccessList,apTabLbl);
      tbpCont.add(pnlSchedules,schedulesTabLbl);

      // 10-pixel empty border around the tab; borderLayout1 leaves 10 pixels between columns of
      // regions and 20 between rows.
      pnlAccessList.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      pnlAccessList.setLayout(borderLayout1);
      pnlCenter.setLayout(borderLayout3);
      btnRem.setMinimumSize(new Dimension(68, 24));
      btnRem.setMargin(new Insets(1, 8, 1, 8));
      btnRem.setText(removeBtn);
      btnRem.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnRem_actionPerformed(e);
        }
      });
      pnlUsersButnsCont.setLayout(gridLayout2);
      btnAdd.setMargin(new Insets(1, 12, 1, 12));
      btnAdd.setText(addBtn);
      btnAdd.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnAdd_actionPerformed(e);
        }
      });
      pnlUsersEast.setLayout(verticalFlowLayout1);
      // Columns is set to 1 before rows is set to 0, because GridLayout throws
      // IllegalArgumentException when both are zero at once, which the default one-row,
      // zero-column layout would reach if the order were swapped. With 0 rows the buttons stack in
      // a single column.
      gridLayout2.setColumns(1);
      gridLayout2.setRows(0);
      gridLayout2.setVgap(3);
      btnEdit.setMargin(new Insets(1, 12, 1, 12));
      btnEdit.setText(editBtn);
      btnEdit.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnEdit_actionPerformed(e);
        }
      });
      verticalFlowLayout1.setHgap(0);
      verticalFlowLayout1.setVgap(0);
      verticalFlowLayout1.setHorizontalFill(true);
      verticalFlowLayout1.setVerticalFill(false);
      borderLayout3.setHgap(0);
      borderLayout1.setHgap(10);
      borderLayout1.setVgap(20);
      pnlAccessList.add(accessPntLbl,BorderLayout.NORTH);
      pnlAccessList.add(pnlCenter, BorderLayout.CENTER);
      pnlCenter.add(scpAccessPoint, BorderLayout.CENTER);

      // The logging checkbox and the alarm row are stacked in their own panel, placed at the
      // bottom of the tab.
      JPanel pnlAccessList_north = new JPanel();
      pnlAccessList_north.setLayout(verticalFlowLayout1);
      pnlAccessList_north.add(enableLoggingChk);
      JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pnl2.add(alarmLbl);
      pnl2.add(btnAlarmConfig);

      // Copies the five alarm fields into a LogNotificationObj, lets the NotificationDialog edit
      // it, and on return code 0 copies the five back into the alarm clone; any other code leaves
      // the clone unchanged.
      btnAlarmConfig.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            LogNotificationObj logNotificationObj = new LogNotificationObj();
            logNotificationObj.setSnmpTrapEnabled(clonedWidsAlarmObj.getTrapEnable());
            logNotificationObj.setNotificationEnabled(clonedWidsAlarmObj.getRmtActionEnable());
            logNotificationObj.setNotificationType(clonedWidsAlarmObj.getRmtActionType());

            logNotificationObj.setLaunchInterval(clonedWidsAlarmObj.getLaunchInterval());
            logNotificationObj.setRepeatCount(clonedWidsAlarmObj.getRepeatCount());

            CommonPropDialog notificationDialog = null;
            Container topLevelAncestor = getTopLevelAncestor();
            boolean modal = true;

            if( topLevelAncestor instanceof Dialog )
                 notificationDialog = new NotificationDialog((Dialog)topLevelAncestor,logNotificationObj,modal,propManager);
            else
                 notificationDialog = new NotificationDialog((Frame)topLevelAncestor,logNotificationObj,modal,propManager);

            notificationDialog.snapToCenter(topLevelAncestor);
            notificationDialog.setVisible(true);

            if( notificationDialog.getReturnCode()==0 )
            {
               clonedWidsAlarmObj.setTrapEnable( logNotificationObj.isSnmpTrapEnabled() );
               clonedWidsAlarmObj.setRmtActionEnable( logNotificationObj.isNotificationEnabled() );
               clonedWidsAlarmObj.setRmtActionType( logNotificationObj.getNotificationType() );
               clonedWidsAlarmObj.setLaunchInterval( logNotificationObj.getLaunchInterval() );
               clonedWidsAlarmObj.setRepeatCount( logNotificationObj.getRepeatCount() );
            }
         }
      });
      pnlAccessList_north.add(pnl2);

      pnlAccessList.add(pnlAccessList_north, BorderLayout.SOUTH);
      // Putting the table in the scroll pane's viewport lets it scroll and lets JTable install its
      // column header there.
      scpAccessPoint.getViewport().add(tblAccessPoint, null);
      pnlUsersButnsCont.add(btnAdd, null);
      pnlUsersButnsCont.add(btnEdit, null);
      pnlUsersButnsCont.add(btnRem, null);
      pnlAccessList.add(pnlUsersEast, BorderLayout.EAST);
      pnlUsersEast.add(pnlUsersButnsCont, null);

      // ============================= Schedules Tab ================================
      VerticalFlowLayout layout = new VerticalFlowLayout();
      // One layout object serves both pnlSchedules and pnl3; it holds a single vgap, which is 5
      // after the later setVgap for both panels.
      layout.setHgap( 0 );
      layout.setVgap( 3 );

      // Only the width is fixed at 50 pixels; the height keeps the spinner's own preferred height.
      spnScanHour.setPreferredSize(new Dimension( 50, (int)spnScanHour.getPreferredSize().getHeight() ));
      spnScanMin.setPreferredSize(new Dimension( 50, (int)spnScanMin.getPreferredSize().getHeight() ));


      pnlSchedules.setLayout(layout);
      pnlSchedules.setBorder(new EmptyBorder(12,12,11,11));

      // pnl3 holds the four frequency rows; pnl5 holds the start-time row, indented 8 pixels.
      JPanel pnl3 = new JPanel();
      JPanel pnlDaily = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel pnlWeekly = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel pnlMonthly = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel pnlEvery = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel pnl5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

      pnl5.setBorder(new EmptyBorder(0,8,0,0));

      layout.setVgap( 5 );
      pnl3.setLayout(layout);
      pnl3.setBorder(new EmptyBorder(0,12,11,11));


      ButtonGroup bg1 = new ButtonGroup();
      // Selecting always-scan disables the frequency radios, their combos and labels; the
      // start-time spinners are not touched and stay editable. guiComponentsState applies the same
      // rule from scheduleScanRadio's state.
      alwaysScanRadio.addActionListener( new ActionListener() {
                           public void actionPerformed(ActionEvent event)
                           {
                              if( ((JRadioButton)event.getSource()).isSelected() ) {
                                 weeklyCombo.setEnabled(false);
                                 monthlyDaysCombo.setEnabled(false);
                                 firstLastCombo.setEnabled(false);
                                 everyDaysOptCombo.setEnabled(false);
                                 dayofMnthLbl.setEnabled(false);
                                 ofEveryMnthLbl.setEnabled(false);

                                 dailyScanRadio.setEnabled(false);
                                 weeklyScanRadio.setEnabled(false);
                                 monthlyScanRadio.setEnabled(false);
                                 everyScanRadio.setEnabled(false);

                              }
                              else
                              {
                                 weeklyCombo.setEnabled(true);
                                 monthlyDaysCombo.setEnabled(true);
                                 firstLastCombo.setEnabled(true);
                                 everyDaysOptCombo.setEnabled(true);
                                 dayofMnthLbl.setEnabled(true);
                                 ofEveryMnthLbl.setEnabled(true);

                                 dailyScanRadio.setEnabled(true);
                                 weeklyScanRadio.setEnabled(true);
                                 monthlyScanRadio.setEnabled(true);
                                 everyScanRadio.setEnabled(true);
                              }
                           }
        });
      // Mirror of the always-scan listener: selecting a scheduled scan enables the frequency
      // controls.
      scheduleScanRadio.addActionListener( new ActionListener() {
                           public void actionPerformed(ActionEvent event)
                           {
                              if( ((JRadioButton)event.getSource()).isSelected() ) {
                                 weeklyCombo.setEnabled(true);
                                 monthlyDaysCombo.setEnabled(true);
                                 firstLastCombo.setEnabled(true);
                                 everyDaysOptCombo.setEnabled(true);
                                 dayofMnthLbl.setEnabled(true);
                                 ofEveryMnthLbl.setEnabled(true);

                                 dailyScanRadio.setEnabled(true);
                                 weeklyScanRadio.setEnabled(true);
                                 monthlyScanRadio.setEnabled(true);
                                 everyScanRadio.setEnabled(true);
                              }
                              else {
                                  weeklyCombo.setEnabled(false);
                                  monthlyDaysCombo.setEnabled(false);
                                  firstLastCombo.setEnabled(false);
                                  everyDaysOptCombo.setEnabled(false);
                                  dayofMnthLbl.setEnabled(false);
                                  ofEveryMnthLbl.setEnabled(false);

                                  dailyScanRadio.setEnabled(false);
                                  weeklyScanRadio.setEnabled(false);
                                  monthlyScanRadio.setEnabled(false);
                                  everyScanRadio.setEnabled(false);
                              }
                           }
        });
      // One ButtonGroup for the two scan modes, so selecting one deselects the other.
      bg1.add( alwaysScanRadio );
      bg1.add( scheduleScanRadio );
      pnlSchedules.add(scanLbl);
      pnlSchedules.add(alwaysScanRadio);
      pnlSchedules.add(scheduleScanRadio);
      pnlSchedules.add(pnl3);
      pnlSchedules.add(pnl5);

      // Each frequency row is a left-aligned flow of its radio followed by the controls that
      // qualify it, so the monthly row reads Monthly on the / First / Monday / of every month.
      pnlDaily.add(dailyScanRadio);

      pnlWeekly.add(weeklyScanRadio);
      pnlWeekly.add(weeklyCombo);

      pnlMonthly.add(monthlyScanRadio);
      pnlMonthly.add(firstLastCombo);
      pnlMonthly.add(monthlyDaysCombo);
      pnlMonthly.add(ofEveryMnthLbl);

      pnlEvery.add(everyScanRadio);
      pnlEvery.add(everyDaysOptCombo);
      pnlEvery.add(dayofMnthLbl);

      // group all radio buttons
      ButtonGroup bg2 = new ButtonGroup();
      // One group for the four frequency radios; since daily starts selected, one of them is
      // always on when syncValues reads them.
      bg2.add(dailyScanRadio);
      bg2.add(weeklyScanRadio);
      bg2.add(monthlyScanRadio);
      bg2.add(everyScanRadio);
      // ---------------------------------------------------------------

      pnl3.add(pnlDaily);
      pnl3.add(pnlWeekly);
      pnl3.add(pnlMonthly);
      pnl3.add(pnlEvery);
      // Adds 10 pixels below the frequency rows, above the start-time row.
      pnl3.add(Box.createVerticalStrut(10));

      // The start-time row reads as the prompt, hour spinner, a colon, minute spinner and the
      // (HH:MM) hint.
      pnl5.add(atLbl);
      pnl5.add(spnScanHour);
      pnl5.add(new JLabel(":"));
      pnl5.add(spnScanMin);
      pnl5.add(hrMinLbl);

   }

//------------------------------------------------------------------------------

   private void initialize()
   {
      // The viewport is white so the empty area below the last row is white too.
      scpAccessPoint.getViewport().setBackground( Color.white );

      // The model reads this pane's list and the static column names directly, which is why it is
      // an inner class.
      tblAccessPoint.setModel( new MyTableModel() );
      tblAccessPoint.setShowGrid( false );
      // Single selection makes getSelectedRow the only row that Edit, Remove and Delete act on.
      tblAccessPoint.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      Dimension custSpacing = tblAccessPoint.getIntercellSpacing();
      // Zero horizontal spacing removes the gap between columns while the row spacing keeps its
      // current height.
      tblAccessPoint.setIntercellSpacing(new Dimension(0, custSpacing.height));

      tblAccessPoint.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // Double-click opens the editor for the selected row with the same guards as the Edit
          // button; a single click only refreshes button enablement.
          if( e.getClickCount()==2 ) {
            int row = tblAccessPoint.getSelectedRow();
            if( row==-1 )
              return;
            if( row>=accessPointList.size() )
              return;

            TrustedAPSettingsObj.TrustedAPObj existingAPObj = (TrustedAPSettingsObj.TrustedAPObj)accessPointList.get(row);

            handleEditAPProp(existingAPObj);
          }
          else {
            guiComponentsState();
          }
        }
        // Release also refreshes enablement, covering selections finished by dragging.
        public void mouseReleased(MouseEvent e) {
          guiComponentsState();
        }
      });

      tblAccessPoint.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {
          try {
            // Delete removes the selected row through the same confirmation path as the Remove
            // button, unless setGUIEnabled has set viewOnly.
            if( ke.getKeyCode()==KeyEvent.VK_DELETE ) {
              if( !viewOnly )
                btnRem_actionPerformed(null);
            }
          }
          catch( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
          }
        }
        // Recomputes enablement after keys such as arrows move the selection.
        public void keyReleased(KeyEvent ke) {
          guiComponentsState();
        }
      });

   }

   /**
    * Loads the clone into the widgets. The scan type maps 0 to always and any other value to
    * scheduled; the schedule type maps 0, 1 and 2 to daily, weekly and monthly and any other value
    * to Every.
    */
   private void populateValues()
   {
      enableLoggingChk.setSelected( clonedTrustedAPSettingsObj.getLoggingStatus() );

      // The clone's array is copied into a new ArrayList so the table's order and membership can
      // change without touching the array.
      TrustedAPSettingsObj.TrustedAPObj[] accessPoints = clonedTrustedAPSettingsObj.getTrustedAPs();
      accessPointList = new ArrayList();
      for(int i=0; i<accessPoints.length; i++ )
         accessPointList.add(accessPoints[i]);

      try
      {
         // Sorting puts the table in SSID order at start; a failed sort, such as one meeting a
         // null SSID, is only logged and the list is shown in whatever order it holds.
         Collections.sort(accessPointList, new ArpComparator());
      }
      catch( Throwable t ) {
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }

      // scan type: 0 = always, otherwise scheduled
      if( clonedTrustedAPSettingsObj.getScanType()== 0 )
         alwaysScanRadio.setSelected(true);
      else
         scheduleScanRadio.setSelected(true);

      // schedule type: 0 = daily, 1 = weekly, 2 = monthly, otherwise every n-th day
      if( clonedTrustedAPSettingsObj.getScheduleScanType()== 0 )
         dailyScanRadio.setSelected(true);
      else if( clonedTrustedAPSettingsObj.getScheduleScanType()== 1 )
         weeklyScanRadio.setSelected(true);
      else if( clonedTrustedAPSettingsObj.getScheduleScanType()== 2 )
         monthlyScanRadio.setSelected(true);
      else
         everyScanRadio.setSelected(true);


      // Stored values are used directly as combo indexes and must fit: 0 to 6 for both weekday
      // combos, 0 to 1 for First/Last, 0 to 30 for the day list. JComboBox.setSelectedIndex throws
      // IllegalArgumentException for anything else, which ends construction early in the
      // constructor's catch.
      weeklyCombo.setSelectedIndex( clonedTrustedAPSettingsObj.getWeeklyScanOn() );
      monthlyDaysCombo.setSelectedIndex( clonedTrustedAPSettingsObj.getMonthlyScanOn() );
      firstLastCombo.setSelectedIndex( clonedTrustedAPSettingsObj.getMonthlyScanInterval() );
      everyDaysOptCombo.setSelectedIndex( clonedTrustedAPSettingsObj.getEveryScanInterval() );

      // Hour and minute go straight into the spinners; validateValues later checks what the user
      // leaves in them.
      spnScanHour.setValue( clonedTrustedAPSettingsObj.getScanHour() );
      spnScanMin.setValue( clonedTrustedAPSettingsObj.getScanMin() );

   }

   /**
    * Checks the hour spinner, then the minute spinner, stopping at the first whose
    * containValidValue returns non-null. That text fills {0} of the message: with the default
    * pattern and error text X, the dialog reads 'Scan hour' X. Focus moves to that spinner and
    * false is returned.
    */
   private boolean validateValues()
   {
      String errs = spnScanHour.containValidValue();
      if( errs!=null ) {
         Object[] args = { errs };
         String msg = MessageFormat.format(scanHourMsg, args);
         UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
         spnScanHour.requestFocusInWindow();
         return false;
      }
      errs = spnScanMin.containValidValue();
      if( errs!=null ) {
         Object[] args = { errs };
         String msg = MessageFormat.format(scanMinMsg, args);
         UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
         spnScanMin.requestFocusInWindow();
         return false;
      }
      return true;
   }

   /**
    * Writes every widget back into the clone; it relies on validateValues having passed, since the
    * spinner values are cast to Integer as they are.
    */
   private void syncValues()
   {

      boolean enabled = enableLoggingChk.isSelected();
      clonedTrustedAPSettingsObj.setLoggingStatus( enabled );

      // The clone's list is cleared and rebuilt in table order, so removals, additions and edits
      // all land in it.
      clonedTrustedAPSettingsObj.clearTrustedAPObj();
      for( int i=0; i<accessPointList.size(); i++ )
         clonedTrustedAPSettingsObj.addTrustedAP( (TrustedAPSettingsObj.TrustedAPObj)accessPointList.get(i) );

      // Scan type is 0 for always and 1 for scheduled; populateValues treats any non-zero value as
      // scheduled.
      if( alwaysScanRadio.isSelected() )
         clonedTrustedAPSettingsObj.setScanType( 0 );
      else
         clonedTrustedAPSettingsObj.setScanType( 1 );

      // Schedule types 0 to 3 follow the radio order. populateValues maps any value other than 0,
      // 1 or 2 to Every, so a stored 7 loads as Every and is saved back as 3.
      if( dailyScanRadio.isSelected() )
          clonedTrustedAPSettingsObj.setScheduleScanType( 0 );
      else if( weeklyScanRadio.isSelected() )
          clonedTrustedAPSettingsObj.setScheduleScanType( 1 );
      else if( monthlyScanRadio.isSelected() )
          clonedTrustedAPSettingsObj.setScheduleScanType( 2 );
      else if( everyScanRadio.isSelected() )
          clonedTrustedAPSettingsObj.setScheduleScanType( 3 );

      // Combo indexes are stored as they are: Last plus Friday in the monthly row stores interval
      // 1 and day 4.
      clonedTrustedAPSettingsObj.setWeeklyScanOn( weeklyCombo.getSelectedIndex() );
      clonedTrustedAPSettingsObj.setMonthlyScanOn( monthlyDaysCombo.getSelectedIndex() );
      clonedTrustedAPSettingsObj.setMonthlyScanInterval( firstLastCombo.getSelectedIndex() );
      clonedTrustedAPSettingsObj.setEveryScanInterval( everyDaysOptCombo.getSelectedIndex() );

      // The spinners' Integer values are unboxed to plain ints.
      clonedTrustedAPSettingsObj.setScanHour( ((Integer)(spnScanHour.getValue())).intValue() );
      clonedTrustedAPSettingsObj.setScanMin( ((Integer)(spnScanMin.getValue())).intValue() );
   }



//------------------------------------------------------------------------------

   public int ok()
   {
      // Returns 1 and changes nothing when validation fails; the error dialog has already been
      // shown.
      if( !validateValues() )
         return 1;

      // The clone must be synced before its content is copied onto the caller's object, or the
      // caller would get the values loaded at construction.
      syncValues();
      clonedTrustedAPSettingsObj.copyContentTo(trustedAPSettingsObj);
      // The alarm clone is stored on every successful ok(), including when initData built it
      // because none existed.
      propManager.putProp(clonedWidsAlarmObj);  // wids built-in alarm

      return 0;
   }

   /**
    * Runs once at the end of construction so the buttons and schedule controls match the loaded
    * values and listeners receive the initial content state from the inherited getContentState.
    */
   private void initializeState()
   {
      guiComponentsState();
      fireContentStatus( getContentState() );
   }

   /**
    * Recomputes enablement from current state: Edit and Remove need a selected row inside the
    * list, and the frequency controls follow scheduleScanRadio. The spinners and the time labels
    * are never changed here.
    */
   private void guiComponentsState()
   {
      // When viewOnly is set, the button states chosen by setGUIEnabled are kept.
      if( !viewOnly )
      {
        int row = tblAccessPoint.getSelectedRow();

        // With 3 entries, rows 0 to 2 enable Edit and Remove, while -1 or a row 3 left over from a
        // removal disables them.
        boolean selection = (row>=0 && row<accessPointList.size() );
        btnEdit.setEnabled( selection );
        btnRem.setEnabled( selection );
      }

      if( scheduleScanRadio.isSelected() ) {
         weeklyCombo.setEnabled(true);
         monthlyDaysCombo.setEnabled(true);
         firstLastCombo.setEnabled(true);
         everyDaysOptCombo.setEnabled(true);
         dayofMnthLbl.setEnabled(true);
         ofEveryMnthLbl.setEnabled(true);

         dailyScanRadio.setEnabled(true);
         weeklyScanRadio.setEnabled(true);
         monthlyScanRadio.setEnabled(true);
         everyScanRadio.setEnabled(true);
      }
      else {
         weeklyCombo.setEnabled(false);
         monthlyDaysCombo.setEnabled(false);
         firstLastCombo.setEnabled(false);
         everyDaysOptCombo.setEnabled(false);
         dayofMnthLbl.setEnabled(false);
         ofEveryMnthLbl.setEnabled(false);

         dailyScanRadio.setEnabled(false);
         weeklyScanRadio.setEnabled(false);
         monthlyScanRadio.setEnabled(false);
         everyScanRadio.setEnabled(false);
      }
   }

   //------------------------------------------------------------------------------

   private static void resourceDefaults()
   {
      // English defaults for every string and for the pane size; initLocalization may replace any
      // of them. The scan messages use doubled single quotes because MessageFormat treats a lone
      // quote as the start of quoted text.
      rootPaneWidth = 580;
      rootPaneHeight = 355;
      alwaysScanLbl = "Always scan";
      scheduleScanLbl = "Schedule a scan";
      apTabLbl  = "Access Points";
      schedulesTabLbl  = "Schedules";
      columnNameSsid = "SSID";
      columnNameMac = "MAC address";
      columnNameChannel = "Channel";
      columnNameEncryption = "Encryption";
      areYouSureMsg = "Are you sure you want to remove?";
      apDuplicatedMsg = "Trusted access points cannot have duplicate ssid and mac address";

      addBtn = "Add...";
      editBtn = "Edit...";
      removeBtn = "Remove";
      // HTML markup lets the JLabel wrap this long text across lines.
      accessLbl = "<html><body>Add a list of access points that you trust. These access points will not trigger any alerts while scanning for rogue access points.</body></html>";
      enableLoggingLbl = "Enable logging for reports";
      labelalarm = "Send an alarm when a rogue access point is detected";
      notificationLbl = "Notification...";
      monLbl = "Monday";
      tueLbl = "Tuesday";
      wedLbl = "Wednesday";
      thursLbl ="Thursday";
      friLbl = "Friday";
      satLbl = "Saturday";
      sunLbl = "Sunday";
      day1Lbl = "1st";
      day2Lbl = "2nd";
      day3Lbl = "3rd";
      day4Lbl = "4th";
      day5Lbl = "5th";
      day6Lbl = "6th";
      day7Lbl = "7th";
      day8Lbl = "8th";
      day9Lbl = "9th";
      day10Lbl = "10th";
      day11Lbl = "11th";
      day12Lbl = "12th";
      day13Lbl = "13th";
      day14Lbl = "14th";
      day15Lbl = "15th";
      day16Lbl = "16th";
      day17Lbl = "17th";
      day18Lbl = "18th";
      day19Lbl = "19th";
      day20Lbl = "20th";
      day21Lbl = "21st";
      day22Lbl = "22nd";
      day23Lbl = "23rd";
      day24Lbl = "24th";
      day25Lbl = "25th";
      day26Lbl = "26th";
      day27Lbl = "27th";
      day28Lbl = "28th";
      day29Lbl = "29th";
      day30Lbl = "30th";
      day31Lbl = "31st";
      firstLbl = "First";
      lastLbl = "Last";
      dayOfMnthLbl = "day of the month";
      ofEvryMnthLbl = "of every month";
      hrMinuteLbl = "(HH:MM)";
      scanTypeLbl = "Select the scan frequency:";
      dailyLbl = "Daily";
      weeklyLbl = "Weekly on";
      monthlyLbl = "Monthly on the";
      everyLbl = "Every";
      atLabel = "Select when to start the scan:";
      anyTxt = "Any";
      scanHourMsg = "''Scan hour'' {0}";
      scanMinMsg = "''Scan minute'' {0}";
   }
   /**
    * Overrides each default with the bundle value under its key, keeping the default whenever the
    * lookup returns null. Locals that share a static's name shadow it, so those assignments name
    * the class explicitly; the weekday locals use other names and assign the statics directly.
    */
   private static void initLocalization()
   {
      try
      {

         // Integer lookups for the size; a missing key leaves 580 or 355.
         Integer rootPaneWidth = LocalizeUtils.getResInt(res, "WirelessTrustedAPPane.ui.rootPane.width" );
         if( rootPaneWidth!=null )
            WirelessTrustedAPPane.rootPaneWidth = rootPaneWidth.intValue();

         Integer rootPaneHeight = LocalizeUtils.getResInt(res, "WirelessTrustedAPPane.ui.rootPane.height" );
         if( rootPaneHeight!=null )
            WirelessTrustedAPPane.rootPaneHeight = rootPaneHeight.intValue();

         String apTabLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.apTabLbl" );
         if( apTabLbl!=null )
            WirelessTrustedAPPane.apTabLbl = apTabLbl;

         String alwaysScanLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.alwaysScanLbl" );
         if( alwaysScanLbl!=null )
            WirelessTrustedAPPane.alwaysScanLbl = alwaysScanLbl;

         String scheduleScanLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.scheduleScanLbl" );
         if( scheduleScanLbl!=null )
            WirelessTrustedAPPane.scheduleScanLbl = scheduleScanLbl;

         String schedulesTabLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.schedulesTabLbl" );
         if( schedulesTabLbl!=null )
            WirelessTrustedAPPane.schedulesTabLbl = schedulesTabLbl;

         // Button and confirmation texts come from generic keys without the pane prefix.
         String addBtn = LocalizeUtils.getResStr(res,  "ui.addBtn" );
         if( addBtn!=null )
            WirelessTrustedAPPane.addBtn = addBtn;

         String editBtn = LocalizeUtils.getResStr(res,  "ui.editBtn" );
         if( editBtn!=null )
            WirelessTrustedAPPane.editBtn = editBtn;

         String removeBtn = LocalizeUtils.getResStr(res,  "ui.removeBtn" );
         if( removeBtn!=null )
            WirelessTrustedAPPane.removeBtn = removeBtn;

         String areYouSureMsg = LocalizeUtils.getResStr(res,  "msg.areYouSureMsg" );
         if( areYouSureMsg!=null )
            WirelessTrustedAPPane.areYouSureMsg = areYouSureMsg;

         String apDuplicatedMsg = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.msg.APDuplicatedMsg" );
         if( apDuplicatedMsg!=null )
            WirelessTrustedAPPane.apDuplicatedMsg = apDuplicatedMsg;

         String enableLogging = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.enableLoggingLbl" );
         if( enableLogging!=null )
            WirelessTrustedAPPane.enableLoggingLbl = enableLogging;

         String labelalarmLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.labelalarm" );
         if( labelalarmLbl!=null )
            WirelessTrustedAPPane.labelalarm = labelalarmLbl;

         String notificationLbl = LocalizeUtils.getResStr(res,  "WirelessTrustedAPPane.ui.notificationLbl" );
         if( notificationLbl!=null )
            WirelessTrustedAPPane.notificationLbl = notificationLbl;

         String monLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.monLbl" );
         if( monLabelRes!=null )
            monLbl = monLabelRes;

         String tueLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.tueLbl" );
         if( tueLabelRes!=null )
            tueLbl  = tueLabelRes;

         String wedLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.wedLbl" );
         if( wedLabelRes!=null )
            wedLbl  = wedLabelRes;

         String thursLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.thursLbl" );
         if( thursLabelRes!=null )
            thursLbl  = thursLabelRes;

         String friLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.friLbl" );
         if( friLabelRes!=null )
            friLbl  = friLabelRes;

         String satLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.satLbl" );
         if( satLabelRes!=null )
            satLbl  = satLabelRes;

         String sunLabelRes = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.sunLbl" );
         if( sunLabelRes!=null )
            sunLbl  = sunLabelRes;

         String day1Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day1Lbl" );
         if( day1Lbl!=null )
            WirelessTrustedAPPane.day1Lbl  = day1Lbl;

         String day2Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day2Lbl" );
         if( day2Lbl!=null )
            WirelessTrustedAPPane.day2Lbl  = day2Lbl;

         String day3Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day3Lbl" );
         if( day3Lbl!=null )
            WirelessTrustedAPPane.day3Lbl  = day3Lbl;

         String day4Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day4Lbl" );
         if( day4Lbl!=null )
            WirelessTrustedAPPane.day4Lbl  = day4Lbl;

         String day5Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day5Lbl" );
         if( day5Lbl!=null )
            WirelessTrustedAPPane.day5Lbl  = day5Lbl;

         String day6Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day6Lbl" );
         if( day6Lbl!=null )
            WirelessTrustedAPPane.day6Lbl  = day6Lbl;

         String day7Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day7Lbl" );
         if( day7Lbl!=null )
            WirelessTrustedAPPane.day7Lbl  = day7Lbl;

         String day8Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day8Lbl" );
         if( day8Lbl!=null )
            WirelessTrustedAPPane.day8Lbl  = day8Lbl;

         String day9Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day9Lbl" );
         if( day9Lbl!=null )
            WirelessTrustedAPPane.day9Lbl  = day9Lbl;

         String day10Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day10Lbl" );
         if( day10Lbl!=null )
            WirelessTrustedAPPane.day10Lbl  = day10Lbl;

         String day11Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day11Lbl" );
         if( day11Lbl!=null )
            WirelessTrustedAPPane.day11Lbl  = day11Lbl;

         String day12Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day12Lbl" );
         if( day12Lbl!=null )
            WirelessTrustedAPPane.day12Lbl  = day12Lbl;

         String day13Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day13Lbl" );
         if( day13Lbl!=null )
            WirelessTrustedAPPane.day13Lbl  = day13Lbl;

         String day14Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day14Lbl" );
         if( day14Lbl!=null )
            WirelessTrustedAPPane.day14Lbl  = day14Lbl;

         String day15Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day15Lbl" );
         if( day15Lbl!=null )
            WirelessTrustedAPPane.day15Lbl  = day15Lbl;

         String day16Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day16Lbl" );
         if( day16Lbl!=null )
            WirelessTrustedAPPane.day16Lbl  = day16Lbl;

         String day17Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day17Lbl" );
         if( day17Lbl!=null )
            WirelessTrustedAPPane.day17Lbl  = day17Lbl;

         String day18Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day18Lbl" );
         if( day18Lbl!=null )
            WirelessTrustedAPPane.day18Lbl  = day18Lbl;

         String day19Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day19Lbl" );
         if( day19Lbl!=null )
            WirelessTrustedAPPane.day19Lbl  = day19Lbl;

         String day20Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day20Lbl" );
         if( day20Lbl!=null )
            WirelessTrustedAPPane.day20Lbl  = day20Lbl;

         String day21Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day21Lbl" );
         if( day21Lbl!=null )
            WirelessTrustedAPPane.day21Lbl  = day21Lbl;

         String day22Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day22Lbl" );
         if( day22Lbl!=null )
            WirelessTrustedAPPane.day22Lbl  = day22Lbl;

         String day23Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day23Lbl" );
         if( day23Lbl!=null )
            WirelessTrustedAPPane.day23Lbl  = day23Lbl;

         String day24Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day24Lbl" );
         if( day24Lbl!=null )
            WirelessTrustedAPPane.day24Lbl  = day24Lbl;

         String day25Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day25Lbl" );
         if( day25Lbl!=null )
            WirelessTrustedAPPane.day25Lbl  = day25Lbl;

         String day26Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day26Lbl" );
         if( day26Lbl!=null )
            WirelessTrustedAPPane.day26Lbl  = day26Lbl;

         String day27Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day27Lbl" );
         if( day27Lbl!=null )
            WirelessTrustedAPPane.day27Lbl  = day27Lbl;

         String day28Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day28Lbl" );
         if( day28Lbl!=null )
            WirelessTrustedAPPane.day28Lbl  = day28Lbl;

         String day29Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day29Lbl" );
         if( day29Lbl!=null )
            WirelessTrustedAPPane.day29Lbl  = day29Lbl;

         String day30Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day30Lbl" );
         if( day30Lbl!=null )
            WirelessTrustedAPPane.day30Lbl  = day30Lbl;

         String day31Lbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.day31Lbl" );
         if( day31Lbl!=null )
            WirelessTrustedAPPane.day31Lbl  = day31Lbl;

         String firstLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.firstLbl" );
         if( firstLbl!=null )
            WirelessTrustedAPPane.firstLbl  = firstLbl;

         String lastLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.lastLbl" );
         if( lastLbl!=null )
            WirelessTrustedAPPane.lastLbl  = lastLbl;

         String dayOfMnthLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.dayOfMnthLbl" );
         if( dayOfMnthLbl!=null )
            WirelessTrustedAPPane.dayOfMnthLbl  = dayOfMnthLbl;

         String ofEvryMnthLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.ofEvryMnthLbl" );
         if( ofEvryMnthLbl!=null )
            WirelessTrustedAPPane.ofEvryMnthLbl  = ofEvryMnthLbl;

         String hrMinuteLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.hrMinuteLbl" );
         if( hrMinuteLbl!=null )
            WirelessTrustedAPPane.hrMinuteLbl  = hrMinuteLbl;

         String scanTypeLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.scanTypeLbl" );
         if( scanTypeLbl!=null )
            WirelessTrustedAPPane.scanTypeLbl  = scanTypeLbl;

         String dailyLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.dailyLbl" );
         if( dailyLbl!=null )
            WirelessTrustedAPPane.dailyLbl  = dailyLbl;

         String weeklyLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.weeklyLbl" );
         if( weeklyLbl!=null )
            WirelessTrustedAPPane.weeklyLbl  = weeklyLbl;

         String monthlyLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.monthlyLbl" );
         if( monthlyLbl!=null )
            WirelessTrustedAPPane.monthlyLbl  = monthlyLbl;

         String everyLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.everyLbl" );
         if( everyLbl!=null )
            WirelessTrustedAPPane.everyLbl  = everyLbl;

         String atLabel = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.atLabel" );
         if( atLabel!=null )
            WirelessTrustedAPPane.atLabel  = atLabel;

         String accessLbl = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.accessLbl" );
         if( accessLbl!=null )
            WirelessTrustedAPPane.accessLbl  = accessLbl;

         String columnNameSsid = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.columnNameSsid" );
         if( columnNameSsid!=null )
            WirelessTrustedAPPane.columnNameSsid  = columnNameSsid;


         // The MAC column header reads a key belonging to StaticArpInfoPropPane.
         String columnNameMac = LocalizeUtils.getResStr( res, "StaticArpInfoPropPane.ui.lblMacText" );
         if( columnNameMac!=null )
            WirelessTrustedAPPane.columnNameMac = columnNameMac;

         String columnNameChannel = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.columnNameChannel" );
         if( columnNameChannel!=null )
            WirelessTrustedAPPane.columnNameChannel = columnNameChannel;

         String columnNameEncryption = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.columnNameEncryption" );
         if( columnNameEncryption!=null )
            WirelessTrustedAPPane.columnNameEncryption = columnNameEncryption;

         // The Any text reads a key belonging to Wireless2ConfigPane.
         String anyTxt = LocalizeUtils.getResStr( res, "Wireless2ConfigPane.ui.Any" );
         if( anyTxt!=null )
            WirelessTrustedAPPane.anyTxt = anyTxt;

         String scanHourMsg = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.scanHourMsg" );
         if( scanHourMsg!=null )
            WirelessTrustedAPPane.scanHourMsg = scanHourMsg;

         String scanMinMsg = LocalizeUtils.getResStr( res, "WirelessTrustedAPPane.ui.scanMinMsg" );
         if( scanMinMsg!=null )
            WirelessTrustedAPPane.scanMinMsg = scanMinMsg;

      }
      catch( Throwable t ) {
         // An exception here stops the remaining lookups, so later strings keep their defaults.
         t.printStackTrace();
         logger.error( t.getMessage(), t );
      }
   }

   /**
    * Enables or disables every input control at once. It also sets viewOnly, after which
    * guiComponentsState keeps the button states set here and the Delete key removes nothing.
    */
   public void setGUIEnabled(boolean enabled)
   {
      viewOnly = true;
      btnAdd.setEnabled(enabled);
      btnRem.setEnabled(enabled);
      btnEdit.setEnabled(enabled);
      tblAccessPoint.setEnabled(enabled);
      enableLoggingChk.setEnabled(enabled);
      alarmLbl.setEnabled(enabled);
      btnAlarmConfig.setEnabled(enabled);
      scanLbl.setEnabled(enabled);
      alwaysScanRadio.setEnabled(enabled);
      scheduleScanRadio.setEnabled(enabled);

      dailyScanRadio.setEnabled(enabled);
      weeklyScanRadio.setEnabled(enabled);
      monthlyScanRadio.setEnabled(enabled);
      everyScanRadio.setEnabled(enabled);

      atLbl.setEnabled(enabled);
      weeklyCombo.setEnabled(enabled);
      monthlyDaysCombo.setEnabled(enabled);
      firstLastCombo.setEnabled(enabled);
      everyDaysOptCombo.setEnabled(enabled);
      dayofMnthLbl.setEnabled(enabled);
      ofEveryMnthLbl.setEnabled(enabled);
      hrMinLbl.setEnabled(enabled);
      spnScanHour.setEnabled(enabled);
      spnScanMin.setEnabled(enabled);
   }

//==============================================================================
// Access Points Table Model
//==============================================================================
   private class MyTableModel extends AbstractTableModel
   {
      /**
       * Header text comes from the static columnNames, so the column must be 0 to 3.
       */
      public String getColumnName(int column)
      {
         return columnNames[column].toString();
      }

   //------------------------------------------------------------------------------

      public int getRowCount()
      {
         // Row count is read live from accessPointList, so list changes appear on the next repaint
         // without model events.
         return accessPointList.size();
      }

      public int getColumnCount()
      {
         return columnNames.length;
      }

      /**
       * Returns display text for one cell, padded with a leading space. Unset values show the Any
       * text: channel 6 gives " 6", channel 0 gives a space followed by the Any text, while the
       * MAC column returns the Any text without the space.
       */
      public synchronized Object getValueAt(int row, int col)
      {
         // Guards against a paint request for a row that removal has already taken out of the
         // list.
         if( row>=accessPointList.size() )
         return null;

         TrustedAPSettingsObj.TrustedAPObj obj = (TrustedAPSettingsObj.TrustedAPObj)accessPointList.get(row);
         if( col==0 ) // SSID
            return  " "+obj.getSSID();
         else if( col==1 ) // MAC
         {
            // An empty MAC stands for any MAC.
            if( obj.getMAC().equals("") )
               return anyTxt;
            else
               return  " "+obj.getMAC();
         }
         else if( col==2 ) // Channel
         {
            // Channel 0 stands for any channel.
            int channel = obj.getChannel();
            if( channel==0 )
               return " "+anyTxt;
            else
               return  " "+channel;
         }
         else if( col==3 ) // Encryption
         {
            // Encryption 0 shows Any; any other index is looked up in
            // ConfigConst.INDEX_TO_ENCRYPTION_MAP with the int autoboxed as key.
            if( obj.getEncryption()==0 )
               return " "+anyTxt;
            else
               return  " "+ConfigConst.INDEX_TO_ENCRYPTION_MAP.get(obj.getEncryption());
         }
         // Any column past 3 yields null.
         return null;
      }

      /**
       * No cell is edited in place; changes go through the Edit dialog.
       */
      public boolean isCellEditable(int rowIndex, int mColIndex)
      {
         return false;
      }
   }


//------------------------------------------------------------------------------

   public static class ArpComparator implements Comparator
   {
      /**
       * Orders entries by SSID with String.compareTo, which is case-sensitive: "Guest" and
       * "Office" both sort before "guest". Collections.sort is stable, so entries with equal SSIDs
       * keep their stored order.
       */
      public int compare(Object obj1, Object obj2)
      {
         TrustedAPSettingsObj.TrustedAPObj apObj1 = (TrustedAPSettingsObj.TrustedAPObj)obj1;
         TrustedAPSettingsObj.TrustedAPObj apObj2 = (TrustedAPSettingsObj.TrustedAPObj)obj2;

         return apObj1.getSSID().compareTo( apObj2.getSSID() );
      }
   }
}
