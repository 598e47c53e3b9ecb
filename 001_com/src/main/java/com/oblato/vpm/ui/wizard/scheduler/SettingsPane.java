/*
 * Wizard page where the user either applies the update right away or picks a future date and time
 * for it, and the choice is then written into the shared WizardObj. Static strings get English
 * defaults and are then overridden from the resource bundle once per class load. The constructor
 * runs four steps in order: it builds the layout, sets mode-specific texts and listeners, loads
 * the stored date into the spinner and syncs the enabled state. The radio buttons decide whether
 * the date spinner is usable, and a change listener keeps the spinner off past times. syncValues
 * checks the time again before copying the selection into WizardObj.
 */
package com.oblato.vpm.ui.wizard.scheduler;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class SettingsPane extends GenericWizardPane {

  /**
   * Declared before the static block at the end of the class, so it is already set when that
   * block's catch logs a failure.
   */
  static Logger logger = Logger.getLogger(SettingsPane.class);

  final static String resourceFile = "com.oblato.vpm.ui.wizard.scheduler.Resource";
  static ResourceBundle res = null;

  private static String text1;
  private static String text2;  
  private static String title;
  private static String strUpdateNow;
  private static String strReschedule;
  private static String strDate;
  private static String scheduleMsg;
  private static String scheduleTemplateMsg;
  private static String invalidScheduleMsg;
  private static String configLbl;
  private static String templateLbl;
  
  private static final int TEXT1_WIDTH = 380;
  
  private WizardObj wizardObj;

  /**
   * Instance field initializers run at construction, after the static block has filled the
   * strings, so these labels get the localized text. initialize later replaces the info labels and
   * radio texts according to the mode.
   */
  private JLabel lblTitle = new JLabel(title);
  private JLabel lblImage = new JLabel();
  private JLabel lblInfo1 = new JLabel(text1);
  private JLabel lblInfo2 = new JLabel(scheduleMsg);
  private JLabel lblInfoIcon = new JLabel();

  /**
   * Until initialize formats it, the button text is the raw pattern with its {0} placeholder still
   * in it.
   */
  private JRadioButton rdbUpdateNow = new JRadioButton(strUpdateNow);
  private JRadioButton rdbReschedule = new JRadioButton(strReschedule);

  private JLabel lblDate = new JLabel(strDate);

  private JSpinner spnTime = new JSpinner();
  /**
   * No start or end bound is given, so the lower limit on the date is kept by the change listener
   * in initialize and by the check in syncValues.
   */
  private SpinnerDateModel spnModel = new SpinnerDateModel();

  private final IPropertyManager propManager;
  
  public SettingsPane(IPropertyManager propManager, WizardObj wizardObj) {
    this.propManager = propManager;
    this.wizardObj = wizardObj;
    try {
      jbInit();
      initialize();
      populateValues();
      initializeState();
    } catch (Throwable t) {
      // A failure in any of the four setup steps is logged, and the pane stays in whatever state
      // the steps had reached. The caller gets no exception.
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  public String getPaneName() {
    return SettingsPane.class.toString();
  }

  private void jbInit() throws Exception {
    ButtonGroup bg = new ButtonGroup();
    bg.add(rdbUpdateNow);
    bg.add(rdbReschedule);
    rdbUpdateNow.setSelected(true);

    // use outer panel to take care of the entire dialog
    setLayout(new BorderLayout(0, 2));

    // Create heading panel on top of Wizard dialog
    JPanel hdrPanel = new JPanel(new BorderLayout(0, 3));
    this.add(hdrPanel, BorderLayout.NORTH);
    hdrPanel.setBackground(Color.white);
    // Top portion of Wizard dialog
    JPanel pnlTitle = new JPanel(new BorderLayout());
    hdrPanel.add(pnlTitle, BorderLayout.CENTER);
    pnlTitle.setBackground(Color.white);
    pnlTitle.setBorder(new EmptyBorder(0, 15, 0, 0));
    pnlTitle.add(lblTitle, BorderLayout.WEST);
    lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
    lblTitle.setForeground(Color.black);
    lblTitle.setVerticalAlignment(SwingConstants.CENTER);
    // logo image
    lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

    hdrPanel.add(new JSeparator(), BorderLayout.SOUTH);
    hdrPanel.add(lblImage, BorderLayout.EAST);

    // panel containing the radio buttons and the date-time spinner
    JPanel contentPanel = new JPanel(new BorderLayout(0, 11));
    this.add(contentPanel, BorderLayout.CENTER);
    contentPanel.setBorder(new EmptyBorder(20, 20, 20, 20));

    JPanel upperPanel = new JPanel(new BorderLayout(0, 8));
    upperPanel.add(lblInfo1, BorderLayout.NORTH);
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    JPanel pnlModes = new JPanel(vfl);
    vfl.setHgap(0);
    vfl.setVgap(5);
    vfl.setHorizontalFill(true);
    pnlModes.add(rdbUpdateNow);
    pnlModes.add(rdbReschedule);
    upperPanel.add(pnlModes, BorderLayout.CENTER);
    contentPanel.add(upperPanel, BorderLayout.CENTER);

    spnTime.setPreferredSize(new Dimension(180, 25));

    // Reuses the same VerticalFlowLayout object as pnlModes, so both panels get no horizontal gap,
    // a 5-pixel vertical gap and horizontal fill. The date row is then nested inside pnlModes
    // below the two radio buttons.
    JPanel lowerPanel = new JPanel(vfl);

    JPanel contentOne = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
    contentOne.add(Box.createHorizontalStrut(10));
    contentOne.add(lblDate);
    contentOne.add(spnTime);
    lowerPanel.add(contentOne);
    pnlModes.add(lowerPanel);

    // Info with icon
    JPanel bottomPanel = new JPanel(new BorderLayout(5, 0));
    contentPanel.add(bottomPanel, BorderLayout.SOUTH);
    lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
    bottomPanel.add(lblInfoIcon, BorderLayout.WEST);
    bottomPanel.add(lblInfo2, BorderLayout.CENTER);
  }

  private void initialize() {
  	// set labels in correct styles
  	if (propManager.isTemplateMode()) {
  		// Template mode swaps in the template texts and fills each {0} with the lowercased label;
  		// for example, "Schedule {0} update" with "Template" becomes "Schedule template update".
  		lblInfo1.setText(text2);
  		lblInfo2.setText(scheduleTemplateMsg);
  		// set labels in correct styles
  		rdbUpdateNow.setText(MessageFormat.format(strUpdateNow, 
  				templateLbl.toLowerCase()));
  		rdbReschedule.setText(MessageFormat.format(strReschedule,
  				templateLbl.toLowerCase()));
  	}
  	else {
  		lblInfo1.setText(text1);
  		lblInfo2.setText(scheduleMsg);
  		// set labels in correct styles
  		rdbUpdateNow.setText(MessageFormat.format(strUpdateNow, 
  				configLbl.toLowerCase()));
  		rdbReschedule.setText(MessageFormat.format(strReschedule,
  				configLbl.toLowerCase()));
  	}
    
    rdbReschedule.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        guiComponentsState();
      }
    });
    rdbUpdateNow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        guiComponentsState();
      }
    });

    // bind the model with the spinner
    spnTime.setModel(spnModel);

    // bind the spinner with date-time editor
    final String pattern = "MMM d, yyyy hh:mm:ss a";
    // Same pattern as sdf, so the error message in syncValues shows the current time in the format
    // the spinner displays.
    spnTime.setEditor(new JSpinner.DateEditor(spnTime, pattern));
    spnTime.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // we can use the current date as the min as well
        Date now = new Date(System.currentTimeMillis());

        // use this in case the users manages to keyboard input
        if (spnModel.getDate().before(now)) {
          // Typed input can commit an earlier time, which is replaced here by the current time.
          // Setting the value fires this listener again.
          spnModel.setValue(now);
        }
      }
    });
  }

  public void initializeState() {
    guiComponentsState();
    // getContentState always returns true, so this page always reports its content as complete.
    fireContentStatus(getContentState());
  }

  public void populateValues() {
    // SpinnerDateModel.setValue rejects null, so the wizard object must already hold a date here;
    // otherwise the exception lands in the constructor's catch.
    Date date = this.wizardObj.getSchDateTime();
    // update the spinner's date
    spnModel.setValue(date);
  }

  public boolean syncValues(boolean goingNext) {
    boolean isReschedule = rdbReschedule.isSelected();

    // The time check runs only when moving forward with Schedule selected. Going back skips it but
    // still copies the current choice below.
    if (goingNext && isReschedule) {
      Calendar c1 = Calendar.getInstance();// current time
      c1.setTime(new Date(System.currentTimeMillis()));
      Calendar c2 = Calendar.getInstance(); // add spinner time
      c2.setTime((Date) spnTime.getValue());

      // Example: if the spinner shows a time one minute before now, c1 is after c2. An error
      // naming the current time is shown, focus returns to the spinner, and returning false keeps
      // the wizard on this page.
      if (c1.after(c2)) {
        // show an error
        UtilDialog.error(this, MessageFormat.format(invalidScheduleMsg, sdf.format(c1.getTime())), 
            ConfigConst.GENERIC_DIALOG_TITLE);
        spnTime.grabFocus();
        return false;
      }
    }
    if (rdbUpdateNow.isSelected()) {
      this.wizardObj.setUpdateNow(true);
      this.wizardObj.setReschedule(false);
      this.wizardObj.setUseDefault(false);
      this.wizardObj.setSchDateTime(null);
      logger.info("update immediately");
    }
    else {
      this.wizardObj.setUpdateNow(false);
      this.wizardObj.setReschedule(true);
      this.wizardObj.setUseDefault(false);

      // Set the date time to rescheduled date.
      Calendar c2 = Calendar.getInstance();
      c2.setTime(spnModel.getDate());
      logger.info("Rescheduling date-time to '" + c2.getTime()
          + "', long time = " + c2.getTimeInMillis());
      // The chosen time is stored as milliseconds since the epoch through setLongTime. schDateTime
      // is not touched on this path, while the immediate branch sets it to null.
      this.wizardObj.setLongTime(c2.getTimeInMillis());
    }
    return true;
  }

  /**
   * Static, so all instances share it. It is used only to put the current time into
   * invalidScheduleMsg.
   */
  private static final SimpleDateFormat sdf = new SimpleDateFormat( "MMM d, yyyy hh:mm:ss a" );
  
  private void guiComponentsState() {
    // The date label and spinner are enabled only while Schedule is selected, so with immediate
    // update chosen the time can't be edited.
    boolean isReschedule = rdbReschedule.isSelected();
    spnTime.setEnabled(isReschedule);
    lblDate.setEnabled(isReschedule);
  }

  public boolean getContentState() {
    return true;
  }

  /**
   * English fallbacks, set before the bundle is read so each string is non-null even when a key or
   * the whole bundle is missing. The {0} in the two radio patterns takes the lowercased configLbl
   * or templateLbl, and the {0} in invalidScheduleMsg takes the formatted current time.
   */
  private static void resourceDefaults() {
    text1 = "<html>Select when to update the device's configuration.</html>";
    text2 = "<html>Select when to apply the template update.</html>";
    title = "<html>Select the Time and Date.</html>";
    scheduleMsg = "<html>When you click Next, the wizard will schedule the configuration update with the management server. " + 
    "When the update is scheduled to occur, the management server will allow the device to retrieve the configuration. " +
    "There may be an interruption in service due to device restart.</html>";
    scheduleTemplateMsg = "<html>When you click Next, the wizard will schedule the update for all devices subscribed to the template. " +
    "When the devices update, there may be an interruption in service due to device restart.</html>";
    strUpdateNow = "Update {0} immediately";
    strReschedule = "Schedule {0} update";
    strDate = "Date-Time:";
    invalidScheduleMsg = "Rescheduled date and time must be later than {0}.";
    configLbl = "Configuration";
    templateLbl = "Template";
  }

  private static void initLocalization() {
    try {
      String str;

      // Each key replaces its default only when the lookup returns non-null. If a lookup throws,
      // the earlier keys keep their localized values and the rest keep their defaults.
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.text1");
      if (str != null)
        text1 = str;
    
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.text2");
      if (str != null)
        text2 = str;

      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.title");
      if (str != null)
        title = str;
      
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.scheduleMsg");
      if (str != null)
        scheduleMsg = str;
      
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.scheduleTemplateMsg");
      if (str != null)
        scheduleTemplateMsg = str;

      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.invalidScheduleMsg");
      if (str != null)
        invalidScheduleMsg = str;
      
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.strUpdateNow");
      if (str != null)
        strUpdateNow = str;
    
      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.strReschedule");
      if (str != null)
        strReschedule = str;

      str = LocalizeUtils.getResStr(res, "SettingsPane.ui.strDate");
      if (str != null)
        strDate = str;
      
      // These two keys have no pane prefix, and WelcomePane reads them the same way from the same
      // bundle file.
      str = LocalizeUtils.getResStr(res, "ui.configLbl");
      if (str != null)
        configLbl = str;
      
      str = LocalizeUtils.getResStr(res, "ui.templateLbl");
      if (str != null)
        templateLbl = str;
      
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  static {
    // Runs once when the class is loaded, after the static field initializers above it, so the
    // strings are final before any instance builds labels from them.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile); // localization
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }  

}
