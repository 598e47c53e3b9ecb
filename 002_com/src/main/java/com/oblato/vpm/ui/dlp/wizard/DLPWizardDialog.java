/*
 * Runs a modal multi-page wizard that sets up a DLP sensor and binds it to policies. The
 * constructors build a DLPWizardObj model from the caller's data. They place a CardLayout center
 * above a Back, Next/Finish and Cancel button row, then add pages. The policy and proxy pages are
 * added only when the model says they are needed. Back and Next move between cards through
 * nextStep, which first lets the current pane sync its values and possibly refuse the move. At
 * Finish, new policies are created for the chosen proxy types, and selected policy rows get the
 * sensor's name.
 */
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

public class DLPWizardDialog extends UtilDialog implements ContentStatusListener {

    static Logger logger = Logger.getLogger(DLPWizardDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
    static ResourceBundle res = null;

    private static String title;
	private static String strDLP;
	private static String rootpaneHeight;
	private static String rootpaneWidth;
	private static String cancel;
	private static String next;
	private static String back;
	private static String finish;

	/**
	 * Instance initializers run after class initialization, so the static block below has already
	 * filled rootpaneWidth; the default string is "680" unless the bundle supplies another, and
	 * MappingUtils.intValue turns it into the width.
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

    private int currentPage = -1;
    String[] steps =  null;

    private final JPanel pnlSouth = new JPanel();
    private final JPanel pnlCenter = new JPanel();
    private final JSeparator sepSouth = new JSeparator();
    private final JPanel pnlButton = new JPanel();
    /**
     * The labels are read from the static strings when each dialog is built; updateButtonsStatus
     * later swaps btnNextFinish's text between next and finish.
     */
    private final JButton btnCancel = new JButton(cancel);
    private final JButton btnNextFinish = new JButton(next);
    private final JButton btnBack = new JButton(back);
	
    /**
     * Both constructors do the same steps and differ only in parent type. initComponents must run
     * before initWizardPages, because the pages are added to pnlCenter and the layout cast there
     * needs the CardLayout set up first. Calling setSize after pack replaces the packed size with
     * the configured one.
     */
    public DLPWizardDialog(Dialog parent, IPropertyManager propManager, DLPSensorObj sensorObj,
			DLPCustomRuleObj customRuleObj, ArrayList<String> existingSensorNamesList, Vector policyPanelDataVector){
        super(parent, "", true);
        Assert.isTrue(propManager != null);
        Assert.isTrue(sensorObj != null);
        this.propManager = propManager;
        wizardObj = new DLPWizardObj(propManager, sensorObj, customRuleObj, existingSensorNamesList, policyPanelDataVector);
        setTitle(MessageFormat.format(title, strDLP));
        initComponents();
        initWizardPages();
        pack();
        setResizable(true);
        setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
    }

	public DLPWizardDialog(Frame parent, IPropertyManager propManager, DLPSensorObj sensorObj,
			DLPCustomRuleObj customRuleObj, ArrayList<String> existingSensorNamesList, Vector policyPanelDataVector){
        super(parent, "", true);
        Assert.isTrue(propManager != null);
        Assert.isTrue(sensorObj != null);
        this.propManager = propManager;
        wizardObj = new DLPWizardObj(propManager, sensorObj, customRuleObj, existingSensorNamesList, policyPanelDataVector);
        setTitle(MessageFormat.format(title, strDLP));
        initComponents();
        initWizardPages();
        pack();
        setResizable(true);
        setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
    }

	/**
	 * Returns the same model as getUserObject, typed as Object.
	 */
	public Object getDLPWizardObject(){
	    return wizardObj;
	}

    /**
     * Card order equals add order, and currentPage is an index into that order, so nextStep and
     * the Finish test depend on it. Example: with policy rows and not every proxy type covered,
     * the cards are Welcome, Policies, Proxies, Rules, Actions, Finish (indices 0 to 5). When the
     * binding steps are skipped, only four cards remain, and Finish is at index 3.
     */
    private void initWizardPages(){
	    // Pressing Enter in the dialog triggers Next, or Finish on the last card.
	    getRootPane().setDefaultButton(btnNextFinish);
	    pnlWelcome = new WelcomePane(wizardObj);
	    pnlWelcome.addContentStatusListener(this);
	    pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());

	    if(!wizardObj.skipBindingPolicySteps()){
	        final Vector data = wizardObj.getPolicyDataVector();
	        // The Policies page appears only when the model built at least one selectable policy
	        // row.
	        if(data != null && !data.isEmpty()){
	            pnlPolicies = new PoliciesPane(wizardObj);
	            pnlPolicies.addContentStatusListener(this);
	            pnlCenter.add(pnlPolicies, pnlPolicies.getPaneName());
	        }

	        // The Proxies page appears only when at least one of SMTP, FTP, HTTP or Explicit has
	        // no policy yet; otherwise pnlProxies stays null, which createSelectedPolicies checks.
	        if(!wizardObj.allDLPPoliciesExist()){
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

	    CardLayout layout = (CardLayout) pnlCenter.getLayout();
	    layout.show(pnlCenter, pnlWelcome.getPaneName());
	    // Welcome is shown first, so currentPage starts at 0, and updateButtonsStatus disables
	    // Back.
	    currentPage = 0;
	    updateButtonsStatus();

        addWindowListener(new WindowAdapter() {
            @Override
			public void windowOpened(WindowEvent event){
                // The focus request is deferred until after the opened event is handled, so that
                // Next receives keyboard focus once the window is showing.
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
					public void run(){
                        btnNextFinish.requestFocusInWindow();
                    }
                });
            }
        });
	}

	@Override
	public DLPWizardObj getUserObject(){
	    return wizardObj;
	}

	/**
	 * Builds only the frame and buttons; the pages are added separately by initWizardPages.
	 */
	private void initComponents(){
	    final Container contentPane = getContentPane();
	    contentPane.setLayout(new BorderLayout());

	    pnlCenter.setBackground(Color.white);
	    pnlCenter.setLayout(new CardLayout());
	    contentPane.add(pnlCenter, BorderLayout.CENTER);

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
	    contentPane.add(pnlSouth, BorderLayout.SOUTH);

	    btnCancel.addActionListener(new ActionListener(){
		    @Override
			public void actionPerformed(ActionEvent event){
		        btnCancel_actionPerformed(event);
			}
		});

	    btnNextFinish.addActionListener(new ActionListener(){
     		@Override
			public void actionPerformed(ActionEvent event){
     		     btnNextFinish_actionPerformed(event);
            }
		});

        btnBack.addActionListener(new ActionListener(){
            @Override
			public void actionPerformed(ActionEvent event){
                btnBack_actionPerformed(event);
            }
        });
	}

	/**
	 * Moves one card forward or back and does nothing at either end. If the current pane's
	 * syncValues(isNext) returns false, both the visible card and currentPage stay unchanged.
	 * currentPage and the CardLayout are moved together, so the index keeps matching the card on
	 * screen.
	 */
	private void nextStep(boolean isNext){
		if(isNext && (currentPage == pnlCenter.getComponentCount() - 1))
			return;
		if(!isNext && (currentPage == 0))
			return;

	    // currentPage is -1 only before initWizardPages sets it to 0.
	    if(currentPage != -1){
	        GenericWizardPane genericPane = (GenericWizardPane)pnlCenter.getComponent(currentPage);
	        if(genericPane == null){
	            logger.error("Cannot get the current panel.");
	            return;
	        }

	        if(!genericPane.syncValues(isNext)){
	            return;
	        }
	    }

        CardLayout layout = (CardLayout)pnlCenter.getLayout();
	    if(isNext){
	        currentPage++;
	        layout.next(pnlCenter);
	    }
	    else {
	        currentPage--;
	        layout.previous(pnlCenter);
	    }

	    updateButtonsStatus();
	}

	private void updateButtonsStatus(){
	    btnBack.setEnabled(currentPage != 0);
	    // Example: with six cards, currentPage 5 shows the finish label and any lower index shows
	    // next.
	    final String strBtnNextFinish = (currentPage == pnlCenter.getComponentCount() - 1) ? finish : next;
	    btnNextFinish.setText(strBtnNextFinish);
	}

	void btnBack_actionPerformed(ActionEvent event){
	    if(currentPage == 0)
	        return;

	    nextStep(false);
	}

	void btnNextFinish_actionPerformed(ActionEvent event){
	    // This uses the same last-card test as updateButtonsStatus. On the last card the press
	    // finishes without calling nextStep, so the Finish pane's syncValues is not run.
	    final boolean finishing = (currentPage == pnlCenter.getComponentCount() - 1);

	    if(finishing){
	        if(processFinish() == -1)
	            return;

	        // returnCode 0 is what getReturnCode reports. Hiding the modal dialog lets the
	        // caller's setVisible(true) call return.
	        returnCode = 0;
	        setVisible(false);
	    }
	    else {
	        nextStep(true);
	    }
	}

	/**
	 * Policies are created first, then the sensor name is written into the selected existing rows.
	 */
	private int processFinish(){
	    createSelectedPolicies();
	    wizardObj.updateSelectedPolicies();
		return 0;
	}

	/**
	 * Runs only when the Proxies page exists. For each chosen proxy type, in the order SMTP, HTTP,
	 * Explicit, FTP, it creates a DLP policy through DLPUtil and appends it to the model's list.
	 * If a creation returns null, that type and every later one are skipped, while policies
	 * already added stay.
	 */
	private void createSelectedPolicies(){
	    if(pnlProxies == null)
	        return;

	    if(wizardObj == null)
	        return;

	    // create smtp policy
	    if(pnlProxies.isSmtpSelected()){
	        final PolicyObjUI puSmtp = DLPUtil.newDlpPolicy(propManager, "SMTP");
	        if(puSmtp == null)
	            return;
	        wizardObj.addPolicyUI(puSmtp);
	    }

	    // create http policy
        if(pnlProxies.isHttpSelected()){
            final PolicyObjUI puHttp = DLPUtil.newDlpPolicy(propManager, "HTTP");
            if(puHttp == null)
                return;
	        wizardObj.addPolicyUI(puHttp);
	    }

        // create explicit policy
	    if(pnlProxies.isExplicitSelected()){
	        final PolicyObjUI puExplicit = DLPUtil.newDlpPolicy(propManager, "Explicit");
            if(puExplicit == null)
                return;
	        wizardObj.addPolicyUI(puExplicit);
	    }

	    // create ftp policy
	    if(pnlProxies.isFtpSelected()){
            final PolicyObjUI puFtp = DLPUtil.newDlpPolicy(propManager, "FTP");
            if(puFtp == null)
                return;
	        wizardObj.addPolicyUI(puFtp);
	    }
	}

    void btnCancel_actionPerformed(ActionEvent event){
        try{
            // Exceptions from cancelAction are printed and not rethrown.
            super.cancelAction();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
	public void notifyContentStatus(boolean valid){
        btnNextFinish.setEnabled(valid);
    }

    /**
     * Opens linkURL through the Windows rundll32 URL handler. The URL is passed as a separate
     * argument array element rather than as one command string. Any launch failure is logged and
     * not rethrown.
     */
    public static void displayLink(String linkURL){
        try {
            final String syscall[] = new String[] {
                    "rundll32", "url.dll,FileProtocolHandler", linkURL
            };
            Runtime.getRuntime().exec(syscall);
        }
        catch(Exception e){
            logger.error("Could not launch the help URL " + linkURL);
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs the wizard on its own with a new property manager and null sensor-name and policy
     * lists. Because the policy data is null, the binding steps are skipped, and only Welcome,
     * Rules, Actions and Finish appear.
     */
    public static void main(String[] args){
        try{
            final VPMPropertyManager propManager = new VPMPropertyManager();
            DLPSensorObj sensorObj = new DLPSensorObj("DLP");
            DLPCustomRuleObj customRuleObj = new DLPCustomRuleObj("wgUserCustomRule1");
            DLPWizardDialog dlg = new DLPWizardDialog((Frame)null, propManager, sensorObj, customRuleObj, null, null);
            dlg.setVisible(true);
            System.out.println("==> ret code: " + dlg.getReturnCode());
            System.exit(0);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * These fallbacks stay in effect for any key the bundle lacks, or for every key if the bundle
	 * fails to load. The title's {0} is filled with strDLP, giving "Data Loss Prevention Wizard"
	 * with the defaults.
	 */
	private static void resourceDefaults(){
		title = "{0} Wizard";
		strDLP = "Data Loss Prevention";
		rootpaneWidth = "680";
		rootpaneHeight = "420";
		cancel = "Cancel";
		next = "Next >";
		back = "< Back";
		finish = "Finish";
	}

	/**
	 * A key overrides its default only when the lookup returns non-null. A Throwable stops the
	 * remaining lookups but keeps the values already set.
	 */
	private static void initLocalization(){
        try {
            String res_DLPWizard_ui_title = LocalizeUtils.getResStr(res, "DLPWizard.ui.title");
            if (res_DLPWizard_ui_title != null) {
                title = res_DLPWizard_ui_title;
            }

            String res_ui_strDLP = LocalizeUtils.getResStr(res, "ui.strDLP");
            if (res_ui_strDLP != null) {
                strDLP = res_ui_strDLP;
            }

            String res_DLPWizard_ui_rootpaneWidth = LocalizeUtils.getResStr(res, "DLPWizard.ui.rootpaneWidth");
            if (res_DLPWizard_ui_rootpaneWidth != null) {
                rootpaneWidth = res_DLPWizard_ui_rootpaneWidth;
            }

            String res_DLPWizard_ui_rootpaneHeight = LocalizeUtils.getResStr(res, "DLPWizard.ui.rootpaneHeight");
            if (res_DLPWizard_ui_rootpaneHeight != null) {
                rootpaneHeight = res_DLPWizard_ui_rootpaneHeight;
            }

            String res_DLPWizard_ui_cancel = LocalizeUtils.getResStr(res, "DLPWizard.ui.cancel");
            if (res_DLPWizard_ui_cancel != null) {
                cancel = res_DLPWizard_ui_cancel;
            }

            String res_DLPWizard_ui_next = LocalizeUtils.getResStr(res, "DLPWizard.ui.next");
            if (res_DLPWizard_ui_next != null) {
                next = res_DLPWizard_ui_next;
            }

            String res_DLPWizard_ui_back = LocalizeUtils.getResStr(res, "DLPWizard.ui.back");
            if (res_DLPWizard_ui_back != null) {
                back = res_DLPWizard_ui_back;
            }

            String res_DLPWizard_ui_finish = LocalizeUtils.getResStr(res, "DLPWizard.ui.finish");
            if (res_DLPWizard_ui_finish != null) {
                finish = res_DLPWizard_ui_finish;
            }
        }
        catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
	}

    static {
        // Runs once at class load, after the static field initializers above. Defaults are set
        // before the bundle load, so a failure there still leaves labels and sizes for the
        // instance fields that read them.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t){
            logger.error(t.getMessage(), t);
        }
    }
}
