/*
 * Runs a three-page wizard (welcome, settings, finish) that sets the date and time an update is
 * scheduled for. The update is a configuration or a template depending on the property manager's
 * mode. The wizard's strings and size come from English defaults, which the resource bundle may
 * override when the class loads. Each constructor reads a WizardObj from the property manager and
 * makes a clone, and the settings and finish panes share and edit that clone. Back, Next and
 * Finish move between pages through turnToPage, which syncs the current pane before showing
 * another card, and panes enable or disable Next/Finish through notifyContentStatus. On Finish,
 * processFinish copies the edited time into the original object and stores it in the property
 * manager, while Cancel hands over to the dialog's cancel action without copying anything back.
 */
package com.oblato.vpm.ui.wizard.scheduler;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ScheduleWizard extends UtilDialog implements ContentStatusListener {
    static Logger logger = Logger.getLogger(ScheduleWizard.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.wizard.scheduler.Resource";
    static ResourceBundle res = null;
    
    private static String    title;
    private static String    rootpaneHeight;
    private static String    rootpaneWidth;
    private static String    cancel;
    private static String    next;
    private static String    back;
    private static String    finish;
    private static String    configLbl;
    private static String    templateLbl;
    
    public static final String configStr = "Configuration";
    public static final String templateStr = "Template";

    static {
        // Defaults come first so the wizard keeps usable English text and sizes if the bundle
        // fails to load. Errors are only logged, so class loading still succeeds.
        try {
            resourceDefaults();
            
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * These are parsed for each instance from the size strings, which must be decimal integers. A
     * NumberFormatException here is thrown during field initialization, before the constructor's
     * try block, so it escapes the constructor.
     */
    final int ROOT_PANE_WIDTH = Integer.parseInt(rootpaneWidth);
    final int ROOT_PANE_HEIGHT = Integer.parseInt(rootpaneHeight);
    
    // number of wizard pages
    static final int MAX_PAGES  = 3;

    private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    // property manager
    private final IPropertyManager propManager;
    /**
     * wizardObj keeps the values read from the property manager and changes only in processFinish.
     * cloneObj is the working copy given to the settings and finish panes.
     */
    private WizardObj wizardObj;
    private WizardObj cloneObj;

    // pages
    private GenericWizardPane pnlWelcome;
    private GenericWizardPane pnlSetting;
    private GenericWizardPane pnlFinish;

    // various internal variables
    private final Window parent;
    /**
     * -1 means no page is shown yet. In that state turnToPage skips syncing and a click on
     * Next/Finish is ignored.
     */
    private int currentPage = -1;

    // gui components
    private final JPanel pnlRoot        = new JPanel();
    private final JPanel pnlWest        = new JPanel();
    private final JPanel pnlSouth       = new JPanel();
    private final JPanel pnlCenter      = new JPanel();
    private final JSeparator sepSouth   = new JSeparator();
    private final JPanel pnlButton      = new JPanel();
    
    private final JButton btnCancel     = new JButton(cancel);
    private final JButton btnNextFinish = new JButton(next);
    private final JButton btnBack       = new JButton(back);
    private final JLabel lblImage       = new JLabel();

    /**
     * This is pnlCenter's layout, and each pane is added to it under its getPaneName() key.
     */
    private final CardLayout cardLayout1 = new CardLayout();

    // The constructors, basically, the wizard form needs the main form to be
    // visible, so it has to have its own window handler; For mondal window, it
    // has to have its own modal window handler.
    public ScheduleWizard(JFrame parent, IPropertyManager propManager) {
        // The cast below requires a VPMPropertyManager. Any other implementation throws
        // ClassCastException, which the catch only logs, leaving the wizard partly built.
        super(parent, "", true);
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        this.parent = parent;
        try {
            wizardObj = new WizardObj(propManager);
            // we don't want to modify the original one
            cloneObj = (WizardObj)wizardObj.clone();
            cloneObj.setSchDateTime(new Date(((VPMPropertyManager)propManager).getScheduleDate()));
            setTitle(title);
            jbInit();
            initialize();
            // pack computes the preferred sizes first. setSize then replaces them with the
            // configured size, which by default is 520 wide by 420 high.
            pack();
            // want the proper size
            setResizable(true);
            setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        }
        catch (Throwable ex) {
            ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
    }

    // this is only for the modal child window, in addition of passing a dialog
    // instead of a frame, there is an extra parameter, Date, which determines
    // the date and time to show in the wizard GUI, the regular wizard doesn't
    // take that value, just get it from propertymanager.
    public ScheduleWizard(Dialog parent, IPropertyManager propManager, Date dt) {
        // This takes the initial date from dt instead of reading it from the property manager.
        // processFinish still casts to VPMPropertyManager when saving, though.
        super(parent, "", true);
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        this.parent = parent;
        try {
            wizardObj = new WizardObj(propManager);
            // we don't want to modify the original one
            cloneObj = (WizardObj)wizardObj.clone();
            cloneObj.setSchDateTime(dt);
            jbInit();
            initialize();
            pack();
            // want the proper size
            setResizable(true);
            setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
        }
        catch (Throwable ex) {
            ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
        }
    }
    
    public Object getWizardObject() {
        return wizardObj;
    }
    
    /**
     * This must run after jbInit, because turnToPage(0) shows a card in pnlCenter and sets the
     * buttons that jbInit laid out.
     */
    private void initialize() {
        // MessageFormat fills {0} from the fixed configStr and templateStr constants. With the
        // default pattern this gives "Schedule Template Update Wizard" in template mode and
        // "Schedule Configuration Update Wizard" otherwise.
        if (propManager.isTemplateMode()) {
            this.setTitle(MessageFormat.format(title, new Object[] {templateStr}));
        } else {
            this.setTitle(MessageFormat.format(title, new Object[] {configStr}));
        }

        // The Enter key triggers Next/Finish.
        getRootPane().setDefaultButton(btnNextFinish);
        
        // The welcome pane gets only the property manager. The settings and finish panes share
        // cloneObj, so the time chosen on the settings page is what processFinish reads.
        pnlWelcome = new WelcomePane(propManager);
        pnlSetting = new SettingsPane(propManager, cloneObj);
        pnlFinish = new FinishPane(propManager, cloneObj);
        pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());
        pnlCenter.add(pnlSetting, pnlSetting.getPaneName());
        pnlCenter.add(pnlFinish, pnlFinish.getPaneName());
        
        // Panes report their content state through notifyContentStatus on this wizard.
        pnlWelcome.addContentStatusListener(this);
        pnlSetting.addContentStatusListener(this);
        pnlFinish.addContentStatusListener(this);
        
        // currentPage is still -1 here, so this only shows the welcome card and syncs no pane.
        turnToPage(0);
        
        // set focus on the next button
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // invokeLater defers the focus request until the windowOpened event has been
                // handled, when the window is showing.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        btnNextFinish.requestFocusInWindow();
                    }
                });
            }
        });
    }
    
    private void jbInit() throws Exception {
        // populate the image label
        lblImage.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));
        
        // Layout: the side image goes in the west, the page cards in the centre, and a separator
        // and the button row in the south.
        pnlRoot.setLayout(new BorderLayout());
        this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
        
        // the pnlWest is used to hold the side image
        pnlWest.setBackground(Color.white);
        // pnlCenter holds the center content which is a card layout
        pnlCenter.setBackground(Color.white);
        
        // the sep between center and south
        sepSouth.setPreferredSize(new Dimension(1, 1));
        pnlButton.setBorder(new EmptyBorder(0, 0, 5, 5));
        pnlSouth.setLayout(new BorderLayout(0, 5));
        pnlWest.setLayout(new BorderLayout());
        
        // All four bevel edges use the same gray for the lowered border around the side image.
        Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98));
        lblImage.setBorder(border);
        pnlCenter.setLayout(cardLayout1);
        
        pnlRoot.add(pnlWest, BorderLayout.WEST);
        pnlWest.add(lblImage, BorderLayout.NORTH);
        
        pnlRoot.add(pnlSouth, BorderLayout.SOUTH);
        pnlSouth.add(sepSouth,BorderLayout.NORTH);
        pnlSouth.add(pnlButton,BorderLayout.SOUTH);
        
        pnlRoot.add(pnlCenter, BorderLayout.CENTER);
        // The row is right-aligned with no gaps of its own, so the 5-pixel struts set the spacing
        // between Back, Next/Finish and Cancel.
        pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pnlButton.add(btnBack, null);
        pnlButton.add(Box.createHorizontalStrut(5), null);
        pnlButton.add(btnNextFinish, null);
        pnlButton.add(Box.createHorizontalStrut(5), null);
        pnlButton.add(btnCancel, null);

        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });

        btnNextFinish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnNextFinish_actionPerformed(e);
            }
        });

        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnBack_actionPerformed(e);
            }
        });
    }

    // the main control logic of the Wizard, state change and content checking
    public void turnToPage(int page) {
        // backward: going to the previous pane; forward: going to the next pane;
        // in general, forward is true and backword is false.
        boolean forward = false;
        // A request that is not above currentPage, including the same page, takes the backward
        // path.
        if (page > currentPage)
            forward = true;

        GenericWizardPane mPane;

        // get current page content, to see if need to persist the data
        if (currentPage != -1) {
            // Moving forward needs the current pane to accept its values through syncValues(true).
            // A false result leaves the wizard on the current page.
            if (forward == true) {  // check to see if can turn to next page
                boolean status = true;

                mPane = getPane(currentPage);
                if (mPane != null) {
                    status = mPane.syncValues(true);
                    if (status != true) {
                        // must stay here
                        return;
                    }
                } else {
                    logger.warn("Cannot find the current wizard pane for page no: " + currentPage);
                    return;
                }
            } else {  // going back: sync the content without checking
                // Going back saves with syncValues(false) and ignores the result, so the user can
                // always step back.
                mPane = getPane(currentPage);
                if (mPane != null) {
                    mPane.syncValues(false);
                } else {
                    logger.warn("Cannot find the current wizard pane for page no: " + currentPage);
                    return;
                }
            }
        }

        // to see if need to override the parameter
        if (forward == true) {
            if (currentPage == 0) {
                page = 1;
            } else if (currentPage == 1) {
                page = 2;
            }

        } else {  // backward
            if (currentPage == 1) {
                page = 0;
            } else if (currentPage == 2) {
                page = 1;
            }

        }

        CardLayout card = (CardLayout)pnlCenter.getLayout();

        // currentPage is set before the lookup. For a number outside 0 to 2, the warning is logged
        // with currentPage already changed, while the card and the buttons stay as they were.
        currentPage = page;
        mPane = getPane(page);
        if (mPane != null) {
            card.show(pnlCenter,mPane.getPaneName());
        } else {
            logger.warn("Cannot find the current wizard pane for page no: " + page);
            return;
        }

        // set the appearance of the buttons
        if (page == 0) {  // cover page: disable back button
            btnBack.setEnabled(false);
            btnNextFinish.setText(next);
            lblImage.setVisible(true);
        } else if (page == MAX_PAGES -1) {  // set finish button
            btnBack.setEnabled(true);
            btnNextFinish.setText(finish);
            lblImage.setVisible(true);
        } else {  // settings page
            btnBack.setEnabled(true);
            btnNextFinish.setText(next);
            lblImage.setVisible(false);
        }
    }

    // maps a page number to its pane
    private GenericWizardPane getPane(int page) {
        // Any number other than 0, 1 or 2 gives null, and each caller in this class logs that or
        // skips the pane.
        if (page == 0)
            return pnlWelcome;
        else if (page == 1)
            return pnlSetting;
        else if (page == 2)
            return pnlFinish;
        else
            return null;
    }

    /**
     * The 0 < currentPage guard stops Back from acting on the welcome page or before any page is
     * shown.
     */
    void btnBack_actionPerformed(ActionEvent e) {
        if (0 < currentPage)
            turnToPage(currentPage - 1);
    }

    void btnNextFinish_actionPerformed(ActionEvent e) {
        boolean verified;
        GenericWizardPane mPane;
        int ret;
        int step=1;

        if (currentPage < 0)
            return;

        // Pages 0 and 1 advance through turnToPage, which does the syncing. On the last page
        // turnToPage is not used, so Finish syncs the finish pane here itself.
        if (currentPage >= 0 && currentPage < MAX_PAGES - 1) {
            turnToPage(currentPage + step);
        } else {  // finish page
            // check the current pane content and sync data
            mPane = getPane(currentPage);
            if (mPane != null) {
                verified = mPane.syncValues(true);
                if (!verified)
                    return;
            }
            // If everything is fine, then process finish
            ret = processFinish();
            // processFinish returns 0 as written, so a successful sync always sets returnCode to 0
            // and hides the dialog. Only a return of -1 would keep it open.
            if (ret != -1) {
                super.returnCode = 0;
                setVisible(false);
            }
        }
    }

    // the real or final actions, to finish off the remaining work
    private int processFinish() {
        // Copies the edited time from cloneObj into wizardObj, then writes it to the property
        // manager as the schedule date. This again needs a VPMPropertyManager.
        int ret = 0;
        
        // need to get the current setting from GUI
        wizardObj.setLongTime(cloneObj.getLongTime());
        ((VPMPropertyManager)propManager).setScheduleDate(wizardObj.getLongTime());
       
        return ret;
    }

    /**
     * Nothing from cloneObj is copied back on cancel. Exceptions from the dialog's cancel action
     * are printed and not rethrown.
     */
    void btnCancel_actionPerformed(ActionEvent e) {
        try {
            super.cancelAction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Only Next/Finish follows the reported state. Back and Cancel keep their own enabled state.
     */
    public void notifyContentStatus(boolean contentState) {
        btnNextFinish.setEnabled(contentState);
    }
    
    /**
     * Runs the Windows rundll32 command with url.dll's FileProtocolHandler, which opens the link
     * with its registered handler. The array form passes the link as one argument without shell
     * parsing. The started process is not waited for, and launch failures are only logged.
     */
    public static void displayLink(String link) {
        String cmd[] = {"rundll32", "url.dll,FileProtocolHandler", link};
        
        try{
           Runtime.getRuntime().exec(cmd);
        }
        catch (Exception e){
           logger.error("Could not launch the help URL " + link);
           logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Stand-alone launcher: builds a new VPMPropertyManager, shows the wizard with no owner frame,
     * prints the return code held once setVisible returns, and then exits.
     */
    public static void main(String[] args) {
        try {
            VPMPropertyManager pm = new VPMPropertyManager();
            ScheduleWizard wizard = new ScheduleWizard((JFrame) null, pm);
            wizard.setVisible(true);
            System.out.println("==> ret code: " + wizard.getReturnCode());
            System.exit(0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * English fallbacks. The size strings are parsed into ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT
     * each time an instance is created.
     */
    private static void resourceDefaults() {
        title = "Schedule {0} Update Wizard";
        rootpaneHeight = "420";
        rootpaneWidth = "520";
        cancel = "Cancel";
        next = "Next >";
        back = "< Back";
        finish = "Finish";
        configLbl = "Configuration";
        templateLbl = "Template";
    }

    /**
     * A null lookup keeps the default. An exception stops the remaining lookups, so the keys after
     * the failing one keep their defaults.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.title");
            if (str != null)
                title = str;

            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.rootpaneWidth");
            if (str != null)
                rootpaneWidth = str;
            
            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.rootpaneHeight");
            if (str != null)
                rootpaneHeight = str;
            
            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.cancel");
            if (str != null)
                cancel = str;
            
            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.next");
            if (str != null)
                next = str;
            
            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.back");
            if (str != null)
                back = str;
            
            str = LocalizeUtils.getResStr(res, "ScheduleWizard.ui.finish");
            if (str != null)
                finish = str;
            
            str = LocalizeUtils.getResStr(res, "ui.configLbl");
            if (str != null)
                configLbl = str;
            
            str = LocalizeUtils.getResStr(res, "ui.templateLbl");
            if (str != null)
                templateLbl = str;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
