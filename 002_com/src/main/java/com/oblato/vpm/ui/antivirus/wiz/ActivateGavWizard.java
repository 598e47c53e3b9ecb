/*
 * A modal wizard dialog that turns on GAV scanning for firewall policies the user picks, and can
 * first create new proxy policies for it. Four pages (welcome, policies, proxies, finish) share
 * one WizardObj that holds the user's choices. turnToPage syncs the page being left and skips
 * pages based on that object. On Finish, processFinish builds and saves any new policies and
 * enables GAV on every gathered entry. It then passes them to GavTopLevelConfigPane.handleOK and
 * sets the signature-update flag, and the wizard may then open the top-level GAV dialog. All UI
 * strings get English defaults and then bundle overrides in a static initializer, before any
 * instance exists.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.antivirus.FtpGavSettingsObj;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigDialog;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigPane;
import com.oblato.vpm.ui.antivirus.MailGavSettingsObj;
import com.oblato.vpm.ui.antivirus.WebGavSettingsObj;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ActivateGavWizard extends UtilDialog implements ContentStatusListener {
   static Logger logger = Logger.getLogger(ActivateGavWizard.class);
   /**
    * Base name of the resource bundle that initLocalization reads to override the English
    * defaults.
    */
   static final String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
   /**
    * Stays null if loading the bundle throws in the static initializer; the defaults then remain
    * in effect.
    */
   static ResourceBundle res = null;

   /**
    * These UI strings are filled only by the static initializer. Instance field initializers and
    * the button fields read them, so they must be set before the first constructor runs.
    */
   private static String title;
   private static String strVB;
   private static String strGAV;
   private static String rootpaneHeight;
   private static String rootpaneWidth;
   private static String cancel;
   private static String next;
   private static String back;
   private static String finish;
   private static String staticIPMsg;
   private static String staticNatMsg;

   /**
    * Parsed once per instance from the static size strings, which hold "515" and "400" unless the
    * bundle overrides them. A value that is not an integer makes construction throw
    * NumberFormatException before the constructor body and its try block run.
    */
   final int ROOT_PANE_WIDTH = Integer.parseInt(rootpaneWidth);
   final int ROOT_PANE_HEIGHT = Integer.parseInt(rootpaneHeight);

   /**
    * Page indexes run from 0 to MAX_PAGES - 1, so index 3 is the finish page, where Next becomes
    * Finish.
    */
   static final int MAX_PAGES = 4;

   /**
    * Blank static final: it is assigned outside the try in the static initializer, so it is set
    * even when loading resources fails.
    */
   private static final String PROMPT_DIALOG_TITLE;

   private GenericWizardPane pnlWelcome;
   private GenericWizardPane pnlPolicies;
   private GenericWizardPane pnlProxies;
   private GenericWizardPane pnlFinish;
   private final IPropertyManager propManager;

   /**
    * Shared with the policy, proxy and finish panes, which read and write it. turnToPage and
    * processFinish read it to choose pages and decide which policies to create.
    */
   private WizardObj wizardObj;
   private final Window parent;

   /**
    * -1 means no page has been shown yet; turnToPage then skips syncing a current pane.
    */
   private int currentPage = -1;

   private final JPanel pnlRoot = new JPanel();
   private final JPanel pnlWest = new JPanel();
   private final JPanel pnlSouth = new JPanel();
   private final JPanel pnlCenter = new JPanel();
   private final JSeparator sepSouth = new JSeparator();
   private final JPanel pnlButton = new JPanel();
   /**
    * Built from the static strings at instance creation. turnToPage later switches this button's
    * text between next and finish.
    */
   private final JButton btnCancel = new JButton(cancel);
   private final JButton btnNextFinish = new JButton(next);
   private final JButton btnBack = new JButton(back);
   private final JLabel lblImage = new JLabel();
   private final CardLayout cardLayout1 = new CardLayout();

   static {
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable ex) {
         logger.error(ex.getMessage(), ex);
      }

      PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
   }

   /**
    * Builds a modal wizard owned by a Frame. Any failure after the super call is logged and
    * swallowed, so the caller can get a partially built dialog.
    */
   public ActivateGavWizard(Frame parent, IPropertyManager propManager, GroupMuvpnInfoObj groupMuvpnObj) {
      super(parent, "", true);

      Assert.isTrue(propManager != null);

      this.propManager = propManager;

      this.parent = parent;

      // Order matters. wizardObj must exist before initialize hands it to the panes, and jbInit
      // must set pnlCenter's CardLayout before initialize calls turnToPage, which casts that
      // layout. setSize then overrides the packed size.
      try {
         wizardObj = new WizardObj(propManager);
         // MessageFormat fills the {0} in title with strGAV.
         setTitle(MessageFormat.format(title, strGAV));
         jbInit();
         initialize();
         pack();
         setResizable(true);
         setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
      } catch(Throwable err) {
         err.printStackTrace();
         logger.error(err.getMessage(), err);
      }
   }

   /**
    * Same construction steps as the Frame constructor, for a wizard owned by a Dialog.
    */
   public ActivateGavWizard(Dialog parent, IPropertyManager propManager, ArrayList smtpPolicyNames, GroupMuvpnInfoObj groupMuvpnObj) {
      super(parent, "", true);

      Assert.isTrue(propManager != null);

      this.propManager = propManager;

      this.parent = parent;

      try {
         wizardObj = new WizardObj(propManager);
         setTitle(MessageFormat.format(title, strGAV));
         jbInit();
         initialize();
         pack();
         setResizable(true);
         setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
      } catch(Throwable err) {
         err.printStackTrace();
         logger.error(err.getMessage(), err);
      }
   }

   /**
    * Returns the shared WizardObj, so callers can read the user's choices after the dialog closes.
    */
   public Object getWizardObject() {
      return wizardObj;
   }

   private void initialize() {
      // Enter in the dialog triggers Next or Finish.
      getRootPane().setDefaultButton(btnNextFinish);

      // Panes are created here rather than in jbInit because three of them need wizardObj.
      pnlWelcome = new WelcomePane();
      pnlPolicies = new PoliciesPane(wizardObj);
      pnlProxies = new ProxiesPane(wizardObj);
      pnlFinish = new FinishPane(wizardObj);

      // The order cards are added in does not matter. turnToPage shows cards by name, and getPane
      // fixes the page numbering.
      pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());
      pnlCenter.add(pnlProxies, pnlProxies.getPaneName());
      pnlCenter.add(pnlPolicies, pnlPolicies.getPaneName());
      pnlCenter.add(pnlFinish, pnlFinish.getPaneName());

      // All four panes report to notifyContentStatus, which enables or disables the Next/Finish
      // button.
      pnlWelcome.addContentStatusListener(this);
      pnlProxies.addContentStatusListener(this);
      pnlPolicies.addContentStatusListener(this);
      pnlFinish.addContentStatusListener(this);

      // Moves from -1 to page 0. Because currentPage is -1, no pane is synced and no skip rule
      // applies.
      turnToPage(0);

      addWindowListener(new WindowAdapter() {
         public void windowOpened(WindowEvent evt) {
            // Deferred with invokeLater so focus is requested after the window has finished
            // opening.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  btnNextFinish.requestFocusInWindow();
               }
            });
         }
      });
   }

   /**
    * Lays out an image column on the west, the card panel in the center, and a separator above a
    * right-aligned button row in the south. It also wires the three buttons to their handlers.
    */
   private void jbInit() throws Exception
   {
      lblImage.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));

      pnlRoot.setLayout(new BorderLayout());
      getContentPane().add(pnlRoot, BorderLayout.CENTER);
      pnlWest.setBackground(Color.white);
      pnlCenter.setBackground(Color.white);
      sepSouth.setPreferredSize(new Dimension(1, 1));
      pnlButton.setBorder(new EmptyBorder(0, 0, 5, 5));
      pnlSouth.setLayout(new BorderLayout(0, 5));
      pnlWest.setLayout(new BorderLayout());

      // A lowered bevel with the same grey for all four edges, giving a flat one-colour frame
      // around the side image.
      Border blackLine = BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98));
      lblImage.setBorder(blackLine);
      pnlCenter.setLayout(cardLayout1);
      pnlRoot.add(pnlWest, BorderLayout.WEST);
      pnlWest.add(lblImage, BorderLayout.NORTH);
      pnlRoot.add(pnlSouth, BorderLayout.SOUTH);
      pnlSouth.add(sepSouth, BorderLayout.NORTH);
      pnlSouth.add(pnlButton, BorderLayout.SOUTH);
      pnlRoot.add(pnlCenter, BorderLayout.CENTER);
      // Zero FlowLayout gaps; the 5-pixel struts added between buttons supply the spacing.
      pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      pnlButton.add(btnBack, null);
      pnlButton.add(Box.createHorizontalStrut(5), null);
      pnlButton.add(btnNextFinish, null);
      pnlButton.add(Box.createHorizontalStrut(5), null);
      pnlButton.add(btnCancel, null);

      btnCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnCancel_actionPerformed(evt);
         }
      });

      btnNextFinish.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnNextFinish_actionPerformed(evt);
         }
      });

      btnBack.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            btnBack_actionPerformed(evt);
         }
      });
   }

   /**
    * Any newPage greater than currentPage counts as forward; an equal or smaller one counts as
    * backward. Going forward, the page being left must accept syncValues(true) or the wizard stays
    * put. Going back, syncValues(false) is called and its result ignored. The target may then be
    * redirected to skip a page that has nothing to show.
    */
   public void turnToPage(int newPage) {
      int DIR_FORWARD = 0;

      if (newPage > currentPage) {
         DIR_FORWARD = 1;
      }

      if (currentPage != -1) {
         if (DIR_FORWARD != 0) { // moving forward
            int btn = 1;
               GenericWizardPane currentPane = getPane(currentPage);

            if (currentPane == null) {
               logger.warn("Cannot find the current wizard pane for page no: " + currentPage);

               return;
            }

            // A false result, for example from a failed validation, aborts the move, so
            // currentPage and the visible card are unchanged.
            if (!currentPane.syncValues(true)) {
               return;
            }
         } else {
            GenericWizardPane currentPane = getPane(currentPage);

            if (currentPane == null) {
               logger.warn("Cannot find the current wizard pane for page no: " + currentPage);

               return;
            }

            currentPane.syncValues(false);
         }
      }

      // Skip rules. Example: on page 0 with no selectable policies, Next asks for page 1 and gets
      // page 2, skipping the policy list. From page 1, when existAllGavPolicies is true and there
      // are selectable policies, Next jumps to page 3, skipping proxies. The backward branch
      // mirrors both cases, so Back from page 2 returns to page 0, and from page 3 to page 1.
      if (DIR_FORWARD != 0) { // moving forward
         if (currentPage == 0) {
            if (wizardObj.getSelectablePolicies().size() == 0) {
               newPage = 2;
            }
         } else if (currentPage == 1 &&
             wizardObj.existAllGavPolicies() && wizardObj.getSelectablePolicies().size() > 0) {
            newPage = 3;
         }
      } else {
         if (currentPage == 2) {
            if (wizardObj.getSelectablePolicies().size() == 0) {
               newPage = 0;
            }
         } else if (currentPage == 3 &&
             wizardObj.existAllGavPolicies() && wizardObj.getSelectablePolicies().size() > 0) {
            newPage = 1;
         }
      }

      CardLayout cardLayout = (CardLayout) pnlCenter.getLayout();

      // currentPage is updated before the pane lookup, so an index outside 0..3 is stored even
      // though no card is shown and only a warning is logged.
      currentPage = newPage;

      GenericWizardPane currentPane = getPane(currentPage);

      if (currentPane != null) {
         // The target pane reloads its values and state from its source each time it is shown, not
         // only the first time.
         currentPane.populateValues();
         currentPane.initializeState();
         cardLayout.show(pnlCenter, currentPane.getPaneName());

         // The side image shows only on the first and last pages. Back is disabled only on page 0,
         // and Finish text appears only on the last page.
         if (currentPage == 0) {
            btnBack.setEnabled(false);
            btnNextFinish.setText(next);
            lblImage.setVisible(true);
         } else if (currentPage == MAX_PAGES - 1) {
            btnBack.setEnabled(true);
            btnNextFinish.setText(finish);
            lblImage.setVisible(true);
         } else {
            btnBack.setEnabled(true);
            btnNextFinish.setText(next);
            lblImage.setVisible(false);
         }
      } else {
         logger.warn("Cannot find the current wizard pane for page no: " + currentPage);
      }
   }

   /**
    * Maps page index to pane: 0 welcome, 1 policies, 2 proxies, 3 finish; any other index gives
    * null.
    */
   private GenericWizardPane getPane(int pageNo) {
      if (pageNo == 0) {
         return pnlWelcome;
      } else if (pageNo == 1) {
         return pnlPolicies;
      } else if (pageNo == 2) {
         return pnlProxies;
      } else if (pageNo == 3) {
         return pnlFinish;
      }

      return null;
   }

   /**
    * Asks for the previous index; turnToPage may redirect it further back when a page was skipped
    * on the way forward.
    */
   void btnBack_actionPerformed(ActionEvent e) {
         if (currentPage > 0) {
            turnToPage(currentPage - 1);
         }
   }

   /**
    * Before the last page this just moves forward. On the last page it validates the finish pane,
    * runs processFinish, and closes only if both succeed.
    */
   void btnNextFinish_actionPerformed(ActionEvent e) {
         if (currentPage < 0) {
            return;
         }

         if (currentPage >= 0 && currentPage < MAX_PAGES - 1) {
            turnToPage(currentPage + 1);
         } else {
            GenericWizardPane currentPane = getPane(currentPage);

            if (currentPane != null && !currentPane.syncValues(true)) {
               // there is error; do not close the dialog!
               return;
            }

            if (processFinish() == -1) {
               return;
            }

            // returnCode is inherited from UtilDialog; 0 marks completion, as main prints through
            // getReturnCode.
            returnCode = 0;
            // Hiding the modal dialog releases the caller blocked in setVisible(true), before the
            // optional follow-up dialog opens.
            setVisible(false);

            if (wizardObj.getContCentralConfig()) {
               GavTopLevelConfigDialog dlg = null;

               // The follow-up dialog gets the same owner type as this wizard. A null parent, as
               // main passes, fails instanceof Frame and is cast to Dialog, which is legal for
               // null.
               if (parent instanceof Frame) {
            dlg = new GavTopLevelConfigDialog((Frame) parent, propManager, true, true);
         } else {
            dlg = new GavTopLevelConfigDialog((Dialog) parent, propManager, true, true);
         }

               dlg.snapToCenter(parent);
               dlg.setVisible(true);
            }
         }
   }

   /**
    * Returns 0 on success and -1 when a new policy could not be built. Selected existing policies
    * are gathered first, then new policies are created in fixed order: SMTP, POP3, HTTP, FTP,
    * Explicit, IMAP. Each new policy is saved and announced before the next is built, so a later
    * -1 leaves earlier new policies already saved.
    */
   private int processFinish() {
         ArrayList gavEntries = new ArrayList();

      Iterator itr = wizardObj.getSelectablePolicies().iterator();

      while (itr.hasNext()) {
         WizardObj.SelectablePolicyEntry policyEntry = (WizardObj.SelectablePolicyEntry) itr.next();

         // Only entries the user ticked on the policies page are carried into GAV activation.
         if (policyEntry.isSelected()) {
            gavEntries.add(policyEntry.getPolicyEntry());
         }
      } // while

      // newGavSmtpPolicy is the only builder here that can return null: it does so when there is
      // no usable static IP or the static NAT address cannot be created.
      if (wizardObj.getToCreateSmtpPolicy()) {
         PolicyObjUI newPolicy = newGavSmtpPolicy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "SMTP"));
         }
      }

      if (wizardObj.getToCreatePop3Policy()) {
         PolicyObjUI newPolicy = newGavPop3Policy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "POP3"));
         }
      }

      if (wizardObj.getToCreateHttpPolicy()) {
         PolicyObjUI newPolicy = newGavHttpPolicy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "HTTP"));
         }
      }

      if (wizardObj.getToCreateFtpPolicy()) {
         PolicyObjUI newPolicy = newGavFtpPolicy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "FTP"));
         }
      }

      if (wizardObj.getToCreateExplicitPolicy()) {
         PolicyObjUI newPolicy = newGavExplicitPolicy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            // Only the Explicit proxy policy also gets the PAC file download services created,
            // after the policy itself is saved.
            PolicyUtils.createPACFileDownloadServices(propManager);
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "Explicit"));
         }
      }

      if (wizardObj.getToCreateImapPolicy()) {
         PolicyObjUI newPolicy = newGavImapPolicy();

         if (newPolicy == null) {
            return -1;
         } else {
            newPolicy.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            gavEntries.add(new GavTopLevelConfigPane.PolicyEntry(propManager, newPolicy.getPolicyObj(), "IMAP"));
         }
      }

      // turn on GAV flag for all the chosen policies
      // and update GAV Inspection ON for the proxies, as needed
     itr = gavEntries.iterator();

      while (itr.hasNext()) {

         GavTopLevelConfigPane.PolicyEntry polEntry = (GavTopLevelConfigPane.PolicyEntry) itr.next();

         // GAV is switched on in each entry's cloned settings, which handleOK then applies. Mail
         // and FTP settings get their own types; any other object is cast to WebGavSettingsObj, so
         // an unexpected type would throw ClassCastException.
         Object obj = polEntry.getClonedGavSettings();

         if (obj instanceof MailGavSettingsObj) {
            MailGavSettingsObj mailGavSettings = (MailGavSettingsObj) obj;
            mailGavSettings.enableGAV();
            mailGavSettings.setGAVEnabledFlag(true);
         } else if (obj instanceof FtpGavSettingsObj) {
            FtpGavSettingsObj ftpGavSettings = (FtpGavSettingsObj) obj;
            ftpGavSettings.enableGAV();
            ftpGavSettings.setGAVEnabledFlag(true);
         } else  { // web gav settings
            WebGavSettingsObj webGavSettings = (WebGavSettingsObj) obj;
            webGavSettings.enableGAV();
            webGavSettings.setGAVEnabledFlag(true);
         }
      }

      // Called once with all existing and newly created entries together, after every one has GAV
      // enabled.
      GavTopLevelConfigPane.handleOK(propManager, gavEntries);

      // Turns on GAV signature updates only when a signature-update object exists; otherwise that
      // step is skipped.
      SignatureUpdateObj sigObj = (SignatureUpdateObj) propManager.getProp("signature-update", "signature-update");
      if (sigObj != null) {
         sigObj.setUpdateGavSig(true);
      }

      return 0;
   }


   /**
    * Builds an inbound SMTP proxy policy from Any-External to a static NAT address. That address
    * maps this device's address to the mail server IP held in wizardObj. It returns null after
    * showing an error dialog when no usable address is found or the NAT address cannot be built.
    */
   private PolicyObjUI newGavSmtpPolicy() {
      String hostName = "";

      // retrieve the SYSTIP
      SystemParamsObj sysParams = (SystemParamsObj) wizardObj.getPropManager().getProp("system-parameters",
                                                                                       "");

      // In drop-in mode the transparent-mode system IP is used; otherwise it is the first external
      // static IP from the configuration.
      Boolean isDropIn = sysParams.getDropInMode();
      String systIP = null;

      if (isDropIn != null && isDropIn.booleanValue()) {
         // a drop-in device
         systIP = sysParams.getTransModeSystIP();
      } else {
         systIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
      }

      // A null, empty or all-blank address stops the build here, before a policy name is reserved
      // or any policy object is created.
      if (systIP == null || systIP.trim().length() == 0) {
         UtilDialog.error(this, staticIPMsg, PROMPT_DIALOG_TITLE);

         return null;
      }

      String baseName = "SMTP-proxy";
      String policyName = baseName;

      // NameGenerator returns a name based on "SMTP-proxy" that is unique among existing policies;
      // the same pattern is used in each builder below.
      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultSmtpIncomingProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-External as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-External"));

      // add static nat address as to-addr
      try {
         newPolicy.clearTmpToAddrs();
         // The static NAT address is named after the policy, so it must come after the unique
         // policy name is chosen.
         newPolicy.addTmpToAddr(ConfigUtils.createWfsAddrStaticNat(propManager, policyName, systIP,
                                                                   wizardObj.getMailServerIP(), 0));
      } catch (Throwable e) {
         // The exception message fills the {0} placeholder in staticNatMsg.
         Object[] errArgs = {e.getMessage()};
         UtilDialog.error(this, MessageFormat.format(staticNatMsg, errArgs), PROMPT_DIALOG_TITLE);
         e.printStackTrace();
         logger.error(e.getMessage(), e);

         return null;
      }

      return newPolicy;
   }

   /**
    * Builds an unsaved POP3 client proxy policy from Any-Trusted to Any-External. It never returns
    * null; processFinish saves it.
    */
   private PolicyObjUI newGavPop3Policy() {
      String baseName = "POP3-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultPop3ClientProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-Trusted as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

      // add Any-External as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));

      return newPolicy;
   }

   /**
    * Builds an unsaved HTTP client proxy policy from Any-Trusted to Any-External, using the
    * default HTTP client proxy name from ConfigUtils.
    */
   private PolicyObjUI newGavHttpPolicy() {
      String baseName = "HTTP-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultHttpClientProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-Trusted as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

      // add Any-External as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));

      return newPolicy;
   }

   private PolicyObjUI newGavTcpPolicy() {
      String baseName = "TCP-UDP-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultTcpUdpProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-Trusted as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

      // add Any-External as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));

      return newPolicy;
   }

   /**
    * Builds an unsaved FTP client proxy policy from Any-Trusted to Any-External, using the default
    * FTP client proxy name.
    */
   private PolicyObjUI newGavFtpPolicy() {
      String baseName = "FTP-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultFtpClientProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-Trusted as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

      // add Any-External as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));

      return newPolicy;
   }

   /**
    * Unlike the other builders, the proxy name here is a fixed string rather than a ConfigUtils
    * lookup. The policy allows two source aliases, Any-Trusted and Any-Optional, and targets one
    * alias instead of Any-External.
    */
   private PolicyObjUI newGavExplicitPolicy() {
      String baseName = "Explicit-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                            "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = "Explicit-Web.Standard";
      newPolicy.getPolicyObj().setProxy(proxyName);

      // add Any-Trusted and Any-Optional as the from addresses
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
      // add Firebox as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Firebox"));

      return newPolicy;
   }

   /**
    * Builds an unsaved IMAP client proxy policy from Any-Trusted to Any-External, using the
    * default IMAP client proxy name.
    */
   private PolicyObjUI newGavImapPolicy() {
      String baseName = "IMAP-proxy";
      String policyName = baseName;

      policyName = NameGenerator.getUniquePolicyName(baseName, propManager);

      PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), policyName,
                                                           "Created by Policy Manager", baseName);

      newPolicy.getPolicyObj().setFirewall("Proxy");

      String proxyName = ConfigUtils.getDefaultImapClientProxyName(propManager);
      newPolicy.getPolicyObj().setProxy(proxyName);
     // add Any-Trusted as the from address
      newPolicy.clearTmpFromAddrs();
      newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

      // add Any-External as the to address
      newPolicy.clearTmpToAddrs();
      newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));

      return newPolicy;
   }


   /**
    * Delegates to UtilDialog.cancelAction; an exception from it is only printed, so the handler
    * never throws.
    */
   void btnCancel_actionPerformed(ActionEvent e) {
      try {
         super.cancelAction();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Called by whichever pane reports a change; the latest call decides whether Next/Finish is
    * enabled.
    */
   public void notifyContentStatus(boolean flag) {
      btnNextFinish.setEnabled(flag);
   }

   /**
    * Opens the URL through the Windows rundll32 URL handler as a separate process. A launch
    * failure is logged with the URL and not rethrown.
    */
   public static void displayLink(String url) {
      try {
         String[] cmd = {"rundll32", "url.dll,FileProtocolHandler",
                        url};
         Runtime.getRuntime().exec(cmd);
      } catch (Exception ex) {
         logger.error("Could not launch the help URL " + url);
         logger.error(ex.getMessage(), ex);
      }
   }


   /**
    * Runs the wizard stand-alone with a fresh property manager and no owner. It prints the return
    * code after the modal dialog closes, then exits the JVM.
    */
   public static void main(String[] args) {
      VPMPropertyManager pm;
      try {
         pm = new VPMPropertyManager();
         ActivateGavWizard wiz = new ActivateGavWizard((Frame)null, pm, null);
         wiz.setVisible(true);
         System.out.println("==> ret code: " + wiz.getReturnCode());
         System.exit(0);
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /** set resource defaults for localized items */
   private static void resourceDefaults() {
       title = "Activate {0} Wizard";
       strVB = "VirusBlocker";
       strGAV = "Gateway AntiVirus";
       rootpaneHeight = "400";
       rootpaneWidth = "515";
       cancel = "Cancel";
       next = "Next >";
       back = "< Back";
       finish = "Finish";
       // The message text spans two lines and is shown by newGavSmtpPolicy when no usable static
       // address exists.
       staticIPMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n"
                    + "If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
       // {0} is replaced with the exception message when building the static NAT address fails.
       staticNatMsg = "There is an error when a static nat address is created.\nError: {0}";
   }

   /** init the localized items */
   private static void initLocalization() {
     // Each key replaces its default only when the lookup returns non-null, so a missing key keeps
     // the English text. A throw stops the remaining lookups, but values already replaced stay,
     // and the error is logged rather than rethrown.
     try {
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.title");
           if (temp != null) {
               title = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "ui.strVB");
           if (temp != null) {
               strVB = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "ui.strGAV");
           if (temp != null) {
               strGAV = temp;
           }
       }
       {
           // Width and height stay strings here; they are parsed to int only when an instance is
           // created, so a non-numeric translation fails at construction.
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.rootpaneWidth");
           if (temp != null) {
               rootpaneWidth = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.rootpaneHeight");
           if (temp != null) {
               rootpaneHeight = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.cancel");
           if (temp != null) {
               cancel = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.next");
           if (temp != null) {
               next = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.back");
           if (temp != null) {
               back = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.ui.finish");
           if (temp != null) {
               finish = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.msg.staticIPMsg");
           if (temp != null) {
               staticIPMsg = temp;
           }
       }
       {
           String temp = LocalizeUtils.getResStr(res, "activateGavWizard.msg.staticNatMsg");
           if (temp != null) {
               staticNatMsg = temp;
           }
       }
     } catch (Throwable e) {
       e.printStackTrace();
       logger.error(e.getMessage(),e);
     }
  }
}
