package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Modal wizard built on a CardLayout. A card's index in pnlCenter must equal currentPage, so pages
 * are added in display order and nothing else may be added to pnlCenter.
 */
public class DLPWizardDialog extends com.oblato.vpm.ui.util.UtilDialog
    implements ContentStatusListener {
  static Logger logger = Logger.getLogger(DLPWizardDialog.class);

  final static String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
  static ResourceBundle res = null;

  private static String title;
  private static String strDLP;

  private static String rootpaneWidth;
  private static String rootpaneHeight;
  private static String cancel;
  private static String next;
  private static String back;
  private static String finish;

  /**
   * Evaluated per instance, after the static block has filled rootpaneWidth and rootpaneHeight;
   * with the defaults the size is 680 by 420.
   */
  final int ROOT_PANE_WIDTH = MappingUtils.intValue("ROOT_PANE_WIDTH", rootpaneWidth);
  final int ROOT_PANE_HEIGHT = MappingUtils.intValue("ROOT_PANE_HEIGHT", rootpaneHeight);

  private WelcomePane pnlWelcome;
  private PoliciesPane pnlPolicies;
  private ProxiesPane pnlProxies;
  private RulesPane pnlRules;
  private ActionsPane pnlActions;
  private FinishPane pnlFinish;

  private final IPropertyManager propManager;

  private DLPWizardObj wizardObj;

  // keep track of the current page
  private int currentPage = -1;
  String[] steps = null;

  static {
    // Defaults are set first so every string is non-null even if the bundle fails to load;
    // localized values then replace them one at a time.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * constructor
   * @param owner  Dialog the dialog that is a owner of this dialog.
   */
  public DLPWizardDialog(Dialog owner, IPropertyManager pm, DLPSensorObj sensorObj,
      DLPCustomRuleObj customRuleObj, ArrayList<String> existingSensorNames,
      Vector policyPanelDataVector) {
    // The field initializers at the bottom of the class run after this call and before the next
    // line, so the panels and buttons exist when initComponents runs.
    super(owner, "", true);

    Assert.isTrue(pm != null);
    Assert.isTrue(sensorObj != null);

    propManager = pm;
    wizardObj = new DLPWizardObj(pm, sensorObj, customRuleObj, existingSensorNames,
        policyPanelDataVector);
    // With the defaults the title reads "Data Loss Prevention Wizard".
    setTitle(MessageFormat.format(title, new Object[] {
      strDLP }));
    // initComponents must come first, because it installs the CardLayout that initWizardPages adds
    // cards to.
    initComponents();
    initWizardPages();
    pack();
    setResizable(true);
    // Called after pack, so the configured size replaces the packed size.
    setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
  }

  /**
   * constructor
   * @param owner  Frame the frame that is a owner of this dialog.
   */
  public DLPWizardDialog(Frame owner, IPropertyManager pm, DLPSensorObj sensorObj,
      DLPCustomRuleObj customRuleObj, ArrayList<String> existingSensorNames,
      Vector policyPanelDataVector) {
    super(owner, "", true);

    Assert.isTrue(pm != null);
    Assert.isTrue(sensorObj != null);

    propManager = pm;
    wizardObj = new DLPWizardObj(pm, sensorObj, customRuleObj, existingSensorNames,
        policyPanelDataVector);
    setTitle(MessageFormat.format(title, new Object[] {
      strDLP }));
    initComponents();
    initWizardPages();
    pack();
    setResizable(true);
    setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
  }

  /**
   * return the WizardObj used in this wizard
   * @return Object
   */
  public Object getDLPWizardObject() {
    return wizardObj;
  }

  /**
   * initWizardPanes - initialize the wizard pages. A single Next/Finish button is used; its label
   * becomes "Finish" on the last page.
   */
  private void initWizardPages() {
    // set the next/finish button as the dialog's default button.

    getRootPane().setDefaultButton(btnNextFinish);

    pnlWelcome = new WelcomePane(wizardObj);
    pnlWelcome.addContentStatusListener(this);
    pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());

    // this will be false if all the policies exist and are enabled
    if (!wizardObj.skipBindingPolicySteps()) {
      // The Policies page is added only when the table has at least one row, and the Proxies page
      // only when one of the SMTP, FTP or HTTP proxies is missing, so the wizard has four to six
      // pages.
      Vector policyDataVector = wizardObj.getPolicyDataVector();
      if (policyDataVector != null && !policyDataVector.isEmpty()) {
        pnlPolicies = new PoliciesPane(wizardObj);
        pnlPolicies.addContentStatusListener(this);
        pnlCenter.add(pnlPolicies, pnlPolicies.getPaneName());
      }
      // this will be false if all the proxies exist
      if (!wizardObj.allDLPPoliciesExist()) {
        pnlProxies = new ProxiesPane(wizardObj);
        pnlProxies.addContentStatusListener(this);
        pnlCenter.add(pnlProxies, pnlProxies.getPaneName());
      }
    }

    pnlRules = new RulesPane(wizardObj, propManager);
    pnlRules.addContentStatusListener(this);
    pnlCenter.add(pnlRules, pnlRules.getPaneName());

    pnlActions = new ActionsPane(wizardObj, propManager);
    pnlActions.addContentStatusListener(this);
    pnlCenter.add(pnlActions, pnlActions.getPaneName());

    pnlFinish = new FinishPane();
    pnlFinish.addContentStatusListener(this);
    pnlCenter.add(pnlFinish, pnlFinish.getPaneName());

    // show the first page
    CardLayout cl = (CardLayout) (pnlCenter.getLayout());
    // currentPage starts at 0 with the first card shown, so Back starts disabled.
    cl.show(pnlCenter, pnlWelcome.getPaneName());
    currentPage = 0;
    updateButtonsStatus();

    // set focus to the default button (next/finish button)
    addWindowListener(new java.awt.event.WindowAdapter() {
      @Override
      public void windowOpened(WindowEvent e) {
        // Focus can only move to a component that is showing, so the request waits for
        // windowOpened and is queued behind pending events.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            btnNextFinish.requestFocusInWindow();
          }
        });
      }
    });
  }

  /**
   * getUserObject
   *
   * @return Object
   */
  @Override
  public DLPWizardObj getUserObject() {
    return wizardObj;
  }

  //Component initialization
  private void initComponents() {
    Container localContentPane = getContentPane();
    localContentPane.setLayout(new BorderLayout());
    pnlCenter.setBackground(Color.white);
    // Cards are shown in insertion order by next and previous, which nextStep relies on.
    pnlCenter.setLayout(new CardLayout());

    localContentPane.add(pnlCenter, BorderLayout.CENTER);

    // create buttons
    pnlSouth.setLayout(new BorderLayout(0, 5));
    pnlButton.setBorder(new EmptyBorder(0, 0, 5, 5));
    pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    pnlButton.add(btnBack, null);
    pnlButton.add(Box.createHorizontalStrut(5), null);
    pnlButton.add(btnNextFinish, null);
    pnlButton.add(Box.createHorizontalStrut(5), null);
    pnlButton.add(btnCancel, null);

    sepSouth.setPreferredSize(new Dimension(1, 1));

    pnlSouth.add(sepSouth, BorderLayout.NORTH);
    pnlSouth.add(pnlButton, BorderLayout.SOUTH);
    localContentPane.add(pnlSouth, BorderLayout.SOUTH);

    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DLPWizardDialog.this.btnCancel_actionPerformed(e);
      }
    });

    btnNextFinish.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DLPWizardDialog.this.btnNextFinish_actionPerformed(e);
      }
    });

    btnBack.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        DLPWizardDialog.this.btnBack_actionPerformed(e);
      }
    });
  }

  /**
   * move to next/previous page
   * @param forward boolean is true move forward, false move backward.
   */
  private void nextStep(boolean forward) {
    // Don't do anything out of range
    if (((forward) && (currentPage == pnlCenter.getComponentCount() - 1))
        || ((!forward) && (currentPage == 0))) {
      return;
    }
    // currentPage is -1 only before the pages exist. After that, the current page must approve
    // leaving through syncValues in both directions, and a false result keeps the user on that
    // page.
    if (currentPage != -1) {
      // sync the current page values and move to the next page
      GenericWizardPane genWizardPane = (GenericWizardPane) pnlCenter.getComponent(currentPage);
      // Every card must be a GenericWizardPane, or the cast fails.
      if (genWizardPane == null) {
        logger.error("Cannot get the current panel.");
        return;
      }
      boolean isContentOK = genWizardPane.syncValues(forward);
      if (!isContentOK) {
        return;
      }
    }

    // move to next/previous page
    CardLayout cl = (CardLayout) (pnlCenter.getLayout());
    // The index moves together with the card. CardLayout.next would wrap from the last card to the
    // first, which the range check above prevents.
    if (forward) {
      currentPage++;
      cl.next(pnlCenter);
    }
    else {
      currentPage--;
      cl.previous(pnlCenter);
    }

    // update the status of navigation buttons
    updateButtonsStatus();
  }

  /**
   * this method does the followings 1 enable/disable the Back button 2 sets the label of the
   * next/finish button to "Finish" on the last page and to "Next" otherwise
   */
  private void updateButtonsStatus() {
    // disable Back button for the first page
    btnBack.setEnabled((currentPage != 0));

    // update the label of next/finish button
    String btnLabel;
    // This is the same last-card test btnNextFinish_actionPerformed uses to decide whether to
    // finish.
    if (currentPage == pnlCenter.getComponentCount() - 1) {
      // On the last page; set the label to "Finish"
      btnLabel = finish;

    }
    else {
      // not in the last page; set the label to "Next"
      btnLabel = next;
    }
    btnNextFinish.setText(btnLabel);
  }

  void btnBack_actionPerformed(ActionEvent e) {
    if (currentPage == 0) {
      return;
    }
    // move to next/previous page
    nextStep(false);
  }

  /**
   * if the current page is the last page, this method calls the processFinish() to do the logics
   * for the finish button, sets the returnCode to 0 and closes the dialog;
   * else it calls the nextStep(true) to move to the next page.
   * @param e ActionEvent
   */
  void btnNextFinish_actionPerformed(ActionEvent e) {
    // If processFinish returns -1, the dialog stays open. Otherwise returnCode 0 is set and the
    // modal dialog is hidden, which lets the caller's setVisible(true) return.
    if (currentPage == pnlCenter.getComponentCount() - 1) {
      if (processFinish() == -1) {
        return;
      }
      returnCode = 0;
      this.setVisible(false);
    }
    else {
      nextStep(true);
    }
  }

  /**
   * Creates the new policy.
   */
  private int processFinish() {
    // 1. create the new policyObj UI and insert into map
    createSelectedPolicies();

    // 2. update the selected policy data with the sensor name
    wizardObj.updateSelectedPolicies();
    // New proxy policies are added before the selected existing rows get the sensor name.
    return 0;
  }

  private void createSelectedPolicies() {
    // Without a Proxies page the user chose no new proxies, so nothing is created.
    if (pnlProxies == null || wizardObj == null) {
      return;
    }

    // smpt selected? create smpt service
    if (pnlProxies.isSmtpSelected()) {
      // 1 create/ insert the smtp proxy first
      PolicyObjUI policyUI = DLPUtil.newDlpPolicy(propManager, "SMTP");
      // A null policy ends the method, so HTTP and FTP are not created either.
      if (policyUI == null) {
        return;
      }
      wizardObj.addPolicyUI(policyUI);
    }

    // http selected? create http service
    if (pnlProxies.isHttpSelected()) {
      // 1 create/ insert the http proxy first
      PolicyObjUI policyUI = DLPUtil.newDlpPolicy(propManager, "HTTP");
      if (policyUI == null) {
        return;
      }
      wizardObj.addPolicyUI(policyUI);
    }

    // ftp selected? create ftp service
    if (pnlProxies.isFtpSelected()) {
      // 1 create/ insert the ftp proxy first
      PolicyObjUI policyUI = DLPUtil.newDlpPolicy(propManager, "FTP");

      if (policyUI == null) {
        return;
      }
      wizardObj.addPolicyUI(policyUI);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    try {
      // UtilDialog handles the cancel. An exception is printed, and the dialog is left as it is.
      super.cancelAction();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // implementing the ContentStatusListener
  @Override
  public void notifyContentStatus(boolean isContentOK) {
    // Each page reports whether its content is acceptable; this enables or disables Next and
    // Finish to match.
    btnNextFinish.setEnabled(isContentOK);
  }

  // helper method to launch the URL(help)
  public static void displayLink(String strURL) {
    // The URL is handed to the Windows url.dll protocol handler through rundll32. A failure is
    // logged, not thrown.
    try {
      String[] sCmd = new String[3];
      sCmd[0] = "rundll32";
      sCmd[1] = "url.dll,FileProtocolHandler";
      sCmd[2] = strURL;

      Runtime.getRuntime().exec(sCmd);
    }
    catch (Exception ex) {
      logger.error("Could not launch the help URL " + strURL);
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Test entry point.
   */
  public static void main(String[] args) {
    try {
      // With no policy table the binding steps are skipped, giving four pages: Welcome, Rules,
      // Actions, Finish.
      VPMPropertyManager pm = new VPMPropertyManager();
      DLPSensorObj sensorObj = new DLPSensorObj("DLP");
      DLPCustomRuleObj customRuleObj = new DLPCustomRuleObj("wgUserCustomRule1");
      ArrayList existingSensorNames = null;
      DLPWizardDialog ro = new DLPWizardDialog(
          (Frame) null, pm, sensorObj, customRuleObj, existingSensorNames, null);
      ro.setVisible(true);
      System.out.println("==> ret code: " + ro.getReturnCode());
      // This is reached only after the modal dialog has been hidden or cancelled.
      System.exit(0);

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /* *********************************************************************
    Resource methods
   *********************************************************************** */
  private static void resourceDefaults() {
    // {0} is filled with strDLP by MessageFormat. The sizes are strings that MappingUtils.intValue
    // parses.
    title = "{0} Wizard";
    strDLP = "Data Loss Prevention";

    rootpaneWidth = "680";
    rootpaneHeight = "420";
    cancel = "Cancel";
    next = "Next >";
    back = "< Back";
    finish = "Finish";

  }

  private static void initLocalization() {
    try {
      String value = LocalizeUtils.getResStr(res, "DLPWizard.ui.title");
      // A null value from the bundle keeps the default.
      if (value != null) {
        title = value;
      }
      value = LocalizeUtils.getResStr(res, "ui.strDLP");
      if (value != null) {
        strDLP = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.rootpaneWidth");
      if (value != null) {
        rootpaneWidth = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.rootpaneHeight");
      if (value != null) {
        rootpaneHeight = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.cancel");
      if (value != null) {
        cancel = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.next");
      if (value != null) {
        next = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.back");
      if (value != null) {
        back = value;
      }

      value = LocalizeUtils.getResStr(res, "DLPWizard.ui.finish");
      if (value != null) {
        finish = value;
      }

    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  // GEN-BEGIN:variables
  private final JPanel pnlSouth = new JPanel();
  private final JPanel pnlCenter = new JPanel();
  private final JSeparator sepSouth = new JSeparator();
  // button panel
  private final JPanel pnlButton = new JPanel();
  /**
   * These read the static labels, which the static block set before any instance existed.
   */
  private final JButton btnCancel = new JButton(cancel);
  private final JButton btnNextFinish = new JButton(next);
  private final JButton btnBack = new JButton(back);
  // GEN-END:variables

}
