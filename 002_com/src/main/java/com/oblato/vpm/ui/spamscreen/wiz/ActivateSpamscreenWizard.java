/*
 * A modal four-page wizard collects spamBlocker choices into one WizardObj, then on Finish creates
 * any requested SMTP, POP3 and IMAP proxy policies and applies spamBlocker settings through
 * SpamscreenTopLevelConfigPane.handleOK. The pages (welcome, policy selection, proxy creation,
 * finish) share that WizardObj and sit as cards in pnlCenter. All navigation goes through
 * turnToPage: it saves the outgoing page with syncValues, may skip a page based on WizardObj
 * state, then populates and shows the target card. Each pane reports whether its input is ready
 * through notifyContentStatus, which enables or disables Next/Finish. The constructors must run
 * jbInit before initialize, because initialize adds the cards to pnlCenter and jbInit is what
 * gives pnlCenter its CardLayout.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigPane;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigPane.PolicyEntry;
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
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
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

import org.apache.log4j.Logger;

public class ActivateSpamscreenWizard extends UtilDialog implements ContentStatusListener {

    /**
     * Shared by the static initializer and the instance methods, so it must exist before the
     * static block below runs; static fields initialize in textual order.
     */
    static Logger logger = Logger.getLogger(ActivateSpamscreenWizard.class);

    /**
     * Base name of the resource bundle whose keys override the built-in strings and sizes below.
     */
    final static String    resourceFile          = "com.oblato.vpm.ui.spamscreen.wiz.Resource";      //  @jve:decl-index=0:
    static ResourceBundle  res   = null;

  //#BeginNonTranslatableWords
        private static  String firewarePolicyManagerTitle = "Fireware Policy Manager";
        
        /**
         * Default dialog size in pixels, copied into WIDTH and HEIGHT when each instance is built,
         * after any localized override.
         */
        private static  int parentFrameOrDialogWidth = 515;
        private static  int parentFrameOrDialogHeight = 390;
        private static  String activateSpamBlockerWizardtitle = "Activate spamBlocker Wizard";
        
        private static  String cancelBtnLbl = "Cancel";
        /**
         * Mnemonic given to both Back and Next/Finish; the localized value is the first character
         * of its resource string.
         */
        private static  char   zeroMne = '0';
        private static  String nextBtnLbl = "Next >";
        private static  String backBtnLbl = "< Back";
        private static  String finishBtnLbl = "Finish";
        private static  String createSMTPpolicyRequiresMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
        private static  String staticNatAddressErrorMsg = "There is an error when a static nat address is created.\nError:  {0} .";
        
        
        
        static {
            // The order matters: defaults are set first, then the bundle is loaded, then present
            // keys replace defaults. Any Throwable is only logged, so the class still loads with
            // the built-in texts.
            try {
                resourceDefaults();
                res = WgResourceBundleLoader.getBundle(resourceFile);
                initLocalization();
            } catch (Throwable x) {
                logger.error(x.getMessage(), x);
            }
        }
        
        
        /**
         * Resets every localizable field to its built-in value, so any key that initLocalization
         * cannot read keeps a usable default.
         */
        private static void  resourceDefaults(){
            
                //#BeginNonTranslatableWords
            
                firewarePolicyManagerTitle = "Fireware Policy Manager";
                
                parentFrameOrDialogWidth = 515;
                parentFrameOrDialogHeight = 390;
                activateSpamBlockerWizardtitle = "Activate spamBlocker Wizard";
                
                cancelBtnLbl = "Cancel";
                zeroMne = '0';
                nextBtnLbl = "Next >";
                backBtnLbl = "< Back";
                finishBtnLbl = "Finish";
                createSMTPpolicyRequiresMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
                staticNatAddressErrorMsg = "There is an error when a static nat address is created.\nError:  {0} .";
            
                
        }
        
        /**
         * Each key replaces its default only when LocalizeUtils returns non-null. One shared try
         * covers all keys, so a failure stops the rest: a non-numeric width, for example, throws
         * NumberFormatException at the parse, and height, title, labels and messages all keep
         * their defaults.
         */
        private static void  initLocalization(){
            try {
                //#BeginNonTranslatableWords
                String str;
                
                str = LocalizeUtils.getResStr(res, "ui.firewarePolicyManagerTitle");
                if ( null != str )  firewarePolicyManagerTitle = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.parentFrameOrDialogWidth.width");
                if ( null != str )  parentFrameOrDialogWidth = Integer.parseInt(str);
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.parentFrameOrDialogHeight.height");
                if ( null != str )  parentFrameOrDialogHeight = Integer.parseInt(str);
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.activateSpamBlockerWizardtitle");
                if ( null != str )  activateSpamBlockerWizardtitle = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.zeroMne.mne");
                // An empty string here makes charAt(0) throw, which skips every key after this
                // one.
                if ( null != str )  zeroMne = str.charAt(0);
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.CancelBtnLbl");
                if ( null != str )  cancelBtnLbl = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.nextBtnLbl");
                if ( null != str )  nextBtnLbl = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.backBtnLbl");
                if ( null != str )  backBtnLbl = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.ui.finishBtnLbl");
                if ( null != str )  finishBtnLbl = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.msg.createSMTPpolicyRequiresMsg");
                if ( null != str )  createSMTPpolicyRequiresMsg = str;
                
                str = LocalizeUtils.getResStr(res, "ActivateSpamscreenWizard.msg.staticNatAddressErrorMsg");
                if ( null != str )  staticNatAddressErrorMsg = str;

                

            }catch(Throwable t){
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }       
        }
        
  //#EndNonTranslatableWords
        
        private final int     WIDTH                       = parentFrameOrDialogWidth;
        /**
         * Instance finals read the static values at construction time, so they already reflect
         * localization done by the static initializer.
         */
        private final int     HEIGHT                      = parentFrameOrDialogHeight;
    

    /**
     * Page count; MAX_PAGES-1 (3) is the index that turns Next into Finish and triggers
     * processFinish.
     */
    static final int      MAX_PAGES = 4;

    /**
     * Title for error dialogs raised during Finish, taken from the possibly localized product
     * title.
     */
    private final String  PROMPT_DIALOG_TITLE = firewarePolicyManagerTitle;

    private GenericWizardPane  pnlWelcome   = null;
    private GenericWizardPane  pnlPolicies = null;
    private GenericWizardPane  pnlProxies   = null;
    private GenericWizardPane  pnlFinish    = null;

    private final IPropertyManager   propManager;

    /**
     * Single state object shared by every pane and by processFinish; panes write their choices
     * into it through syncValues.
     */
    private WizardObj          wizardObj;
    
    private final Window        parent;

    /**
     * -1 means no page shown yet; turnToPage then skips saving a previous page, and Next is
     * ignored.
     */
    private int                  currentPage = -1;

    /* Control UI components */

    private final JPanel         pnlRoot    = new JPanel();
    private final BorderLayout   borderLayout1 = new BorderLayout();
    private final JPanel         pnlWest    = new JPanel();
    private final JPanel         pnlSouth   = new JPanel();
    private final JPanel         pnlCenter  = new JPanel();
    private final JSeparator     sepSouth   = new JSeparator();
    private final JPanel         pnlButton  = new JPanel();
    private final FlowLayout     flowLayout1 = new FlowLayout();
    private final JButton        btnCancel   = new JButton();
    private final JButton        btnNextFinish = new JButton();
    private final JButton        btnBack   = new JButton();
    private final BorderLayout   borderLayout2 = new BorderLayout();
    private java.awt.Component          component2;
    private java.awt.Component          component3;
    private final JLabel         lblImage   = new JLabel();
    private final BorderLayout   borderLayout3 = new BorderLayout();
    private Border        border2;
    private final CardLayout     cardLayout1 = new CardLayout();
    Border                       border3;
    
    /* End */

    /**
     * Constructor
     */
    public ActivateSpamscreenWizard(Frame parent, IPropertyManager propConnector, GroupMuvpnInfoObj grpMuvpnObj) {
        // Modal dialog, so the caller blocks until the wizard is hidden and can then read
        // getReturnCode.
        super(parent, activateSpamBlockerWizardtitle, true);
        Assert.isTrue(propConnector!=null);
        this.propManager = propConnector;
        this.parent = parent;
        // Any failure while building the UI is only logged, so a caller may get a dialog that is
        // partly built.
        try {
            wizardObj = new WizardObj(propConnector);
            setTitle(activateSpamBlockerWizardtitle);

            jbInit();
            initialize();
            pack();
            setResizable(true);
            setSize(new Dimension(WIDTH, HEIGHT));            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Constructor
     */
    public ActivateSpamscreenWizard(Dialog parent, IPropertyManager propConnector, ArrayList selPolicies, GroupMuvpnInfoObj grpMuvpnObj) {
        // Same build sequence as the Frame constructor; only the parent type differs, which later
        // decides how the follow-up configuration dialog is created.
        super(parent, activateSpamBlockerWizardtitle, true);
        Assert.isTrue(propConnector!=null);
        this.propManager = propConnector;
        this.parent = parent;
        try {
            wizardObj = new WizardObj(propConnector);
            setTitle(activateSpamBlockerWizardtitle);

            jbInit();
            initialize();
            pack();
            setResizable(true);
            setSize(new Dimension(WIDTH, HEIGHT));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Exposes the shared state object holding the user's choices.
     */
    public Object getWizardObject() { return this.wizardObj; }

    private void initialize() {
        // Pressing Enter anywhere in the dialog activates Next or Finish.
        getRootPane().setDefaultButton(btnNextFinish);
        pnlWelcome  = new WelcomePane();
        pnlProxies = new ProxiesPane(wizardObj);
        pnlPolicies = new PoliciesPane(wizardObj);
        pnlFinish   = new FinishPane(wizardObj);

        // The cards are added in a different order than getPane's page numbering, which is
        // harmless because CardLayout shows cards by name, not by insertion order.
        pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());
        pnlCenter.add(pnlProxies, pnlProxies.getPaneName());
        pnlCenter.add(pnlPolicies, pnlPolicies.getPaneName());
        pnlCenter.add(pnlFinish,   pnlFinish.getPaneName());

        // listen to wizard content status
        pnlWelcome.addContentStatusListener(this);
        pnlProxies.addContentStatusListener(this);
        pnlPolicies.addContentStatusListener(this);
        pnlFinish.addContentStatusListener(this);

        // First call with currentPage still -1: nothing is saved, and the page-skip rules are not
        // applied because they test the old page.
        turnToPage(0);
        
        addWindowListener(new WindowAdapter(){
            public void windowOpened(WindowEvent e){
                // The focus request is deferred to run after the window has finished opening, so
                // that the request is not lost while the window is still becoming active.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        btnNextFinish.requestFocusInWindow();                        
                    }
                });
            }
        });
    }

    private void jbInit() throws Exception {
        // Adds 5 pixels of padding below and to the right of the button row.
        border3 = BorderFactory.createEmptyBorder(0
                                                  , 0
                                                  , 5
                                                  , 5
        );
        lblImage.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));
        // The two 5-pixel struts separate the three buttons, because flowLayout1 is set to zero
        // gaps.
        component2 = Box.createHorizontalStrut(5);
        component3 = Box.createHorizontalStrut(5);
        border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,new Color(103, 101, 98),new Color(103, 101, 98),new Color(103, 101, 98),new Color(103, 101, 98));
        btnBack.setMnemonic(zeroMne);
        btnNextFinish.setRequestFocusEnabled(true);
        btnCancel.setRequestFocusEnabled(true);

        pnlWest.setBackground(Color.white);
        pnlRoot.setBorder(null);
        pnlCenter.setBackground(Color.white);
        pnlCenter.setBorder(null);
        sepSouth.setPreferredSize(new Dimension(1, 1));
        pnlButton.setBorder(border3);
        // Root layout: side image on the west, page cards in the center, and a separator over the
        // right-aligned buttons on the south.
        this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
        pnlRoot.setLayout(borderLayout1);
        pnlButton.setLayout(flowLayout1);
        btnCancel.setMargin(new Insets(2, 9, 2, 9));
        btnCancel.setText(cancelBtnLbl);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
        btnNextFinish.setMargin(new Insets(2, 9, 2, 9));
        btnNextFinish.setMnemonic(zeroMne);
        btnNextFinish.setText(nextBtnLbl);
        btnNextFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNextFinish_actionPerformed(e);
            }
        });
        btnBack.setMargin(new Insets(2, 9, 2, 9));
        btnBack.setText(backBtnLbl);
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBack_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        pnlSouth.setLayout(borderLayout2);
        borderLayout2.setVgap(5);
        pnlWest.setLayout(borderLayout3);
        lblImage.setBorder(border2);
        // Must be set before initialize adds the named cards and before turnToPage casts this
        // layout to CardLayout.
        pnlCenter.setLayout(cardLayout1);
        pnlRoot.add(pnlWest, BorderLayout.WEST);
        pnlWest.add(lblImage, BorderLayout.NORTH);
        pnlRoot.add(pnlSouth, BorderLayout.SOUTH);
        pnlSouth.add(sepSouth, BorderLayout.NORTH);
        pnlSouth.add(pnlButton, BorderLayout.SOUTH);
        pnlRoot.add(pnlCenter, BorderLayout.CENTER);
        // Button order left to right: Back, Next/Finish, Cancel.
        pnlButton.add(btnBack, null);
        pnlButton.add(component3, null);
        pnlButton.add(btnNextFinish, null);
        pnlButton.add(component2, null);
        pnlButton.add(btnCancel, null);
    }

    /**
     *  Pages are indexed from 0.
     */
    public void turnToPage(int n) {
        // Moving forward validates and stops on failure. Moving back saves without checking, so
        // the user can always return. A request for the current page counts as moving back,
        // because n is not greater than currentPage.
        GenericWizardPane group;
        
        boolean moveForward = false;
        if(n > this.currentPage) {
            moveForward = true;
        }
        
        // Save previous panel
        if(this.currentPage != -1) {
            if ( moveForward ) {
                int nIndex = 1;
                
                group = getPane(this.currentPage);
                
                
                if ( group == null ){
                    logger.warn("Cannot find the current wizard pane for page no: "+this.currentPage);
                    return;
                }
                // When syncValues(true) returns false, the current page stays shown and
                // currentPage is left unchanged.
                if(!group.syncValues(true))
                    return;
            }
            else {
                group = getPane(this.currentPage);
                if ( group == null ){
                    logger.warn("Cannot find the current wizard pane for page no: "+this.currentPage);
                    return;
                }
                // The result is ignored, so unfinished input never blocks going back.
                group.syncValues(false);
            }
            
        }
        
        // Skip rules, checked against the page being left. From 0 with no selectable policies, the
        // policy page 1 is skipped and Next lands on 2. From 1, when all spamBlocker policies
        // exist and some are selectable, the proxy page 2 is skipped and Next lands on 3.
        if(moveForward) {
            if(this.currentPage == 0) {
                //skip the policies pane if there are no selectable policies
                if(wizardObj.getSelectablePolicies().size() ==0)
                    n = 2;
            }
            else if(this.currentPage == 1) {
                //if all spamBlocker policies exist and some policies are selectable, skip the proxies pane
                if(wizardObj.existAllSpamBlockerPolicies() && wizardObj.getSelectablePolicies().size()>0)
                    n = 3;
            }
        }
        else {
            // Mirror of the forward rules, so Back retraces the same path: 2 returns to 0 when
            // nothing is selectable, and 3 returns to 1 under the same condition that skipped 2.
            if(this.currentPage == 2) {
                //if there are no selectable policies, skip the policies pane
                if(wizardObj.getSelectablePolicies().size() ==0)
                    n = 0;
            }
            else if(this.currentPage == 3) {
                //if all spamBlocker policies exist and some policies are selectable, skip the proxies pane
                if(wizardObj.existAllSpamBlockerPolicies() && wizardObj.getSelectablePolicies().size()>0)
                    n = 1;
            }
        }

        CardLayout cl = (CardLayout)pnlCenter.getLayout();
        // currentPage is updated even if no pane matches n, so a bad index leaves the page number
        // changed while the old card stays visible.
        this.currentPage = n;

        group = getPane(n);
        if (group != null) {
            // The target page reloads from WizardObj on every visit, so choices saved by other
            // pages show up here.
            group.populateValues();
            group.initializeState();
        
            cl.show(pnlCenter, group.getPaneName());

            // set up buttons and side image for the page
            if(n==0) {
                btnBack.setEnabled(false);
                btnNextFinish.setText(nextBtnLbl);                
                lblImage.setVisible(true);
            }
            else if (n == MAX_PAGES-1) {
                btnBack.setEnabled(true);
                btnNextFinish.setText(finishBtnLbl);                
                lblImage.setVisible(true);
            }
            else  {
                btnBack.setEnabled(true);
                btnNextFinish.setText(nextBtnLbl);                
                lblImage.setVisible(false);

            }
        }
        else
            logger.warn("Cannot find the current wizard pane for page no: "+n);
    }

    /**
     * Page-number-to-pane mapping used for both navigation and validation; any index outside 0 to
     * 3 yields null.
     */
    private GenericWizardPane getPane(int n) {
        if(n==0) return pnlWelcome;
        else if (n==1) return pnlPolicies;
        else if (n==2) return pnlProxies;
        else if (n==3) return pnlFinish;
        else return null;
    }
    
    void btnBack_actionPerformed(ActionEvent e) {
        // No effect on the first page; the skip rules in turnToPage may land lower than
        // currentPage-1.
        if (currentPage > 0) {
            turnToPage(currentPage - 1);
        }
    }

    /**
     * Pages 0 to 2 advance. On page 3, the page is validated, processFinish runs, and only after
     * both succeed does the wizard record returnCode 0 and hide.
     */
    void btnNextFinish_actionPerformed(ActionEvent e) {
        GenericWizardPane pane;

        // ignore when the wizard is being initialized
        if (this.currentPage < 0) {
            return;
        }
        
        if(this.currentPage >=0 && this.currentPage <3)
            turnToPage(currentPage + 1);
        else {
            pane = getPane(this.currentPage);
                
            //prevent wizard from finishing if the input fields are incorrect
            if(pane != null) {
                    if(!pane.syncValues(true))
                    return;
            }

            //do the processing work for finish button
            if(processFinish() == -1) {
                return;
            }

            //mark the wizard as finished
            super.returnCode = 0;
            // The wizard is hidden before the optional follow-up dialog opens, so only one modal
            // window is shown at a time.
            setVisible(false);
  
            //continue to the spamBlocker configuration dialog if requested
            if(wizardObj.getContCentralConfig()) {
                SpamscreenTopLevelConfigDialog spamscTopLevelConfigDialog = null;
                // The constructors accept only a Frame or a Dialog, so anything that is not a
                // Frame is cast to Dialog for the follow-up dialog's parent.
                if(parent instanceof Frame) {
                    spamscTopLevelConfigDialog = new SpamscreenTopLevelConfigDialog((java.awt.Frame) parent, propManager, true, true); 
                }
                else {
                    spamscTopLevelConfigDialog = new SpamscreenTopLevelConfigDialog((java.awt.Dialog) parent, propManager, true, true);
                }
                spamscTopLevelConfigDialog.snapToCenter(parent);
                spamscTopLevelConfigDialog.setVisible(true);
            }
        }
    }

    /**
     * Returns -1 only when the SMTP policy cannot be built, 0 otherwise. Because SMTP is created
     * first, a failure there returns before any new policy is saved.
     */
    private int processFinish() {
        //collect the selected policies, create the new proxy policies and apply the spamBlocker settings
        ArrayList policyAdds = new ArrayList();

        WizardObj.SelectablePolicyEntry spe ;
        
        // Existing policies the user ticked are reused as they are; their PolicyEntry objects join
        // the list with the new ones.
        for (Iterator iter = wizardObj.getSelectablePolicies().iterator(); iter.hasNext();) {
            spe = (WizardObj.SelectablePolicyEntry)iter.next();
            if(spe.isSelected()) {
                policyAdds.add(spe.getPolicyEntry());
            }
        }

        //create the spamscreen proxy policies
        PolicyObjUI pol;
        if(wizardObj.getCreateSmtpPolicy()) {
            pol = newSpamscreenSmtpPolicy();
            if(pol == null) 
                return -1;
            // Each new policy is saved and announced with "policy.modify.done" as soon as it is
            // built, before handleOK applies settings to the whole list.
            pol.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            policyAdds.add(new PolicyEntry(propManager, pol.getPolicyObj(), "SMTP"));
        }
        if(wizardObj.getCreatePop3Policy()) {
            pol = newSpamscreenPop3Policy();
            if(pol == null) 
                return -1;
            pol.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            policyAdds.add(new PolicyEntry(propManager, pol.getPolicyObj(), "POP3"));
        }
        if(wizardObj.getCreateImapPolicy()) {
            pol = newSpamscreenImapPolicy();
            if(pol == null) 
                return -1;
            pol.savePolicyToDB();
            propManager.notifyUIEvent(this, "policy.modify.done", null);
            policyAdds.add(new PolicyEntry(propManager, pol.getPolicyObj(), "IMAP"));
        }

        //give each policy the wizard's settings object for its proxy type
        PolicyEntry pe;
        // Proxy type strings must match "SMTP", "POP3" or "IMAP" exactly; an entry with any other
        // type keeps no cloned settings from the wizard.
        for(Iterator iter = policyAdds.iterator(); iter.hasNext(); ) {
         pe = (PolicyEntry)iter.next();
         if(pe.getProxyType().equals("SMTP"))
            pe.setClonedSettings(wizardObj.getSmtpSettingsObj());
         else if(pe.getProxyType().equals("POP3"))
            pe.setClonedSettings(wizardObj.getPop3SettingsObj());
         else if(pe.getProxyType().equals("IMAP"))
            pe.setClonedSettings(wizardObj.getImapSettingsObj());
        }
        // Applies the cloned spamBlocker settings for every collected policy in one step.
        SpamscreenTopLevelConfigPane.handleOK(propManager, policyAdds);
        return 0;
    }

    private PolicyObjUI newSpamscreenSmtpPolicy() {
            String name = "";
            
                    // The destination IP depends on the firewall mode. In routed mode, where
                    // drop-in mode is null or false, it is the first static external IP. In
                    // drop-in mode it is the system IP.
                    SystemParamsObj sysparams = (SystemParamsObj)wizardObj.getPropManager().getProp("system-parameters", "");
                    String staticIP;
                    Boolean transModeEnabled = sysparams.getDropInMode();
                    
                    if(transModeEnabled == null || transModeEnabled == false) {    // false = routed mode
                        //find the static ip addr of the extern interface
                        staticIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
                    }
                    else
                        staticIP = sysparams.getTransModeSystIP();
                    
            // With no usable IP, the user sees createSMTPpolicyRequiresMsg and null is returned,
            // which makes processFinish stop Finish with -1.
            if (staticIP == null || staticIP.trim().length()==0) {
                    name = createSMTPpolicyRequiresMsg;
                    UtilDialog.error(this, name, PROMPT_DIALOG_TITLE);
                    

                    return null;
            }
            
            String newName = "SMTP-proxy";
            // Starts from "SMTP-proxy" and lets NameGenerator adjust it so that it does not
            // collide with an existing policy name.
            newName = NameGenerator.getUniquePolicyName(newName, propManager);
            PolicyObjUI pol = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(),newName, "Created by Policy Manager", "SMTP-proxy");            
            pol.getPolicyObj().setFirewall("Proxy");
            pol.getPolicyObj().setProxy(ConfigUtils.getDefaultSmtpIncomingProxyName(propManager));            
            pol.clearTmpFromAddrs();
            // Inbound mail: from any external host to a static NAT address that maps the external
            // IP to the mail server IP entered in the wizard.
            pol.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
            try {
                    pol.clearTmpToAddrs();
                    pol.addTmpToAddr(ConfigUtils.createWfsAddrStaticNat(propManager, newName, staticIP, wizardObj.getMailServerIP(), 0));
            }catch(Throwable t) {
                Object params[] = new Object[1];
                params[0] = t.getMessage();                
                
                String msg = MessageFormat.format(staticNatAddressErrorMsg, params);
                UtilDialog.error(this, msg, PROMPT_DIALOG_TITLE);
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
            
            return pol;
    }

    /**
     * Outbound client policy from Any-Trusted to Any-External using the default POP3 client proxy.
     * It has no IP prerequisite, so it never returns null.
     */
    private PolicyObjUI newSpamscreenPop3Policy() {
            String newName = "POP3-proxy";
            newName = NameGenerator.getUniquePolicyName(newName, propManager);
            PolicyObjUI pol = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(),newName, "Created by Policy Manager", "POP3-proxy");
            pol.getPolicyObj().setFirewall("Proxy");
            pol.getPolicyObj().setProxy(ConfigUtils.getDefaultPop3ClientProxyName(propManager));
            pol.clearTmpFromAddrs();
            pol.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
            pol.clearTmpToAddrs();
            pol.addTmpToAddr(new WFSAddrAliasName("Any-External"));
            return pol;
    }

    /**
     * Same pattern as POP3, with the default IMAP client proxy and a unique name based on
     * "IMAP-proxy".
     */
    private PolicyObjUI newSpamscreenImapPolicy() {
            String newName = "IMAP-proxy";
            newName = NameGenerator.getUniquePolicyName(newName, propManager);
            PolicyObjUI pol = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(),newName, "Created by Policy Manager", "IMAP-proxy");
            pol.getPolicyObj().setFirewall("Proxy");
            pol.getPolicyObj().setProxy(ConfigUtils.getDefaultImapClientProxyName(propManager));            
            pol.clearTmpFromAddrs();
            pol.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
            pol.clearTmpToAddrs();
            pol.addTmpToAddr(new WFSAddrAliasName("Any-External"));
            return pol;
    }

    void btnCancel_actionPerformed(ActionEvent e) {
        try {
            // Cancel handling is left to UtilDialog.cancelAction; any exception is only printed,
            // and the dialog's state is whatever cancelAction left.
            super.cancelAction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* Implementation of interface ContentStatusListener */
    public void notifyContentStatus(boolean isContentReady) {
        // Called by whichever pane is active; Next/Finish stays disabled until that pane reports
        // its input ready.
        btnNextFinish.setEnabled(isContentReady);
    }

    public static void displayLink(String url) {
        try {
            // Opens the URL through Windows' rundll32 with url.dll's FileProtocolHandler, so it
            // relies on a Windows host. A failure to start the process is only logged.
            String cmd[] = {"rundll32", "url.dll,FileProtocolHandler", url};

            Runtime.getRuntime().exec(cmd);
        }catch (Exception e) {
            logger.error("Could not launch the help URL "+url);
            logger.error(e.getMessage(), e);
        }

    }

    
    //test
    public static void main(String[] args){
        // Manual test: builds the wizard with no parent over a fresh VPMPropertyManager, blocks
        // while it is open, prints the return code, then exits the JVM.
        try {
          VPMPropertyManager  vpmPropMgr = new  VPMPropertyManager();
            
            ActivateSpamscreenWizard dialog = new  ActivateSpamscreenWizard((Frame)null, vpmPropMgr, null);
            
            dialog.setVisible(true);
            System.out.println("==> ret code: "+ dialog.getReturnCode());
            System.exit(0);            
            
    } catch(Exception e){
        e.printStackTrace();  
    }     
    }
    
 }
