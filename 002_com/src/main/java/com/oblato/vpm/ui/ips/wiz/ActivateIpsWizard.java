/*
 * Runs a five-page modal wizard that turns on intrusion prevention for firewall policies and can
 * create default SMTP, POP3, HTTP, FTP and DNS proxy policies. Every page is a GenericWizardPane
 * that shares one WizardObj. turnToPage syncs the page being left into that object, then picks a
 * target page, possibly skipping pages based on the object's state, and repopulates and shows that
 * card. On Finish, processFinish saves any new policies, enables IPS on the collected entries and
 * hands them to IpsTopLevelConfigPane.handleOK. Static texts and the window size start from
 * built-in defaults, which a resource bundle may override when the class loads.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane.PolicyEntry;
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

/**
 * Listens to the content status of its own panes, so each page can enable or disable the
 * Next/Finish button.
 */
public class ActivateIpsWizard extends UtilDialog implements ContentStatusListener {
	static Logger logger = Logger.getLogger(ActivateIpsWizard.class);

	// resource
	final static String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";
	/**
	 * Stays null if the bundle cannot be loaded; the static block then logs the error and the
	 * defaults from resourceDefaults remain in effect.
	 */
	static ResourceBundle res = null;
	private static String strIB;
	private static String strIPS;

	/**
	 * Starts as strIPS, which the static block has already set; initialize assigns it again before
	 * using it in the title.
	 */
	private String ipsService = strIPS; // default

	// form properties
	private static String titleText;
	private static String btnCancelText;
	private static String btnNextFinishText;
	private static String btnBackText;
	private static String finishText;
	private static String rootPaneWidth;
	private static String rootPaneHeight;
	private static String defaultSMTPMsg;
	private static String staticNatErrorMsg;
    
	/**
	 * Parsed for each instance from a string whose default is "515". A localized value that is not
	 * an integer throws here, before the constructor's try block runs, so the exception leaves the
	 * constructor.
	 */
	final int ROOT_PANE_WIDTH = (Integer.parseInt(ActivateIpsWizard.rootPaneWidth));
	final int ROOT_PANE_HEIGHT = (Integer.parseInt(ActivateIpsWizard.rootPaneHeight));
	/**
	 * Page indexes run 0 to 4: Welcome, Policies, Proxies, Settings, Finish. Index MAX_PAGES - 1
	 * is the page where Next becomes Finish.
	 */
	final static int MAX_PAGES = 5;
	
	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	
	private GenericWizardPane pnlWelcome;
	private GenericWizardPane pnlPolicies;
	private GenericWizardPane pnlProxies;
	private GenericWizardPane pnlSettings;
	private GenericWizardPane pnlFinish;
	
	private IPropertyManager propManager;
	private WizardObj wizardObj;
	private Window parent;

	/**
	 * The value -1 means no page has been shown yet; turnToPage skips syncing a current page in
	 * that case.
	 */
	private int currentPage = -1;

	// form components
	private JPanel pnlRoot = new JPanel();
	private JPanel pnlWest = new JPanel();
	private JPanel pnlSouth = new JPanel();
	private JPanel pnlCenter = new JPanel();	
	private JSeparator sepSouth = new JSeparator();
	private JPanel pnlButton = new JPanel();
	private CardLayout cardLayout1 = new CardLayout();
	/**
	 * The button labels come from static fields, which class initialization has filled before any
	 * instance exists.
	 */
	private JButton btnCancel = new JButton(btnCancelText);
	private JButton btnNextFinish = new JButton(btnNextFinishText);
	private JButton btnBack = new JButton(btnBackText);
	private JLabel lblImage = new JLabel();

	/**
	 * wizardObj must exist before initialize, because every pane except Welcome is built around
	 * it. Any failure during setup is printed and logged, and the dialog is still returned.
	 */
	public ActivateIpsWizard(Frame parent, IPropertyManager propManager, GroupMuvpnInfoObj groupMuvpn) {
		super(parent, titleText, true);
		Assert.isTrue(propManager != null);
		
		this.propManager = propManager;
		this.parent = parent;
		
		try {
			wizardObj = new WizardObj(propManager);
			jbInit();
			initialize();
			
			pack();
			setResizable(true);
			setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Same setup as the Frame constructor. The owner's type later decides which
	 * IpsTopLevelConfigDialog constructor Finish uses.
	 */
	public ActivateIpsWizard(Dialog parent, IPropertyManager propManager, ArrayList instLst, GroupMuvpnInfoObj groupMuvpn) {
		super(parent, titleText, true);
		Assert.isTrue(propManager != null);
				
		this.propManager = propManager;
		this.parent = parent;

		try {
			wizardObj = new WizardObj(propManager);
			jbInit();
			initialize();
			
			pack();
			setResizable(true);
			setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the shared WizardObj that holds the choices made on all pages.
	 */
	public Object getWizardObject() {
		return wizardObj;
	}
	
	private void initialize() {
        this.ipsService = strIPS;
		
		// Fills the {0} placeholder; with the defaults the title reads "Activate Intrusion
		// Prevention Wizard".
		this.setTitle(MessageFormat.format(titleText, new Object[] { ipsService }));
		// Pressing Enter triggers Next or Finish.
		this.getRootPane().setDefaultButton(btnNextFinish);
		
		pnlWelcome = new WelcomePane(); 
		pnlPolicies = new PoliciesPane(wizardObj); 
		pnlProxies = new ProxiesPane(wizardObj);
		pnlSettings = new SettingsPane(wizardObj);
		pnlFinish = new FinishPane(wizardObj);

		// Each pane's name becomes its CardLayout key, which turnToPage passes to show.
		pnlCenter.add(pnlWelcome, pnlWelcome.getPaneName());
		pnlCenter.add(pnlPolicies, pnlPolicies.getPaneName());		
		pnlCenter.add(pnlProxies, pnlProxies.getPaneName());
		pnlCenter.add(pnlSettings, pnlSettings.getPaneName());
		pnlCenter.add(pnlFinish, pnlFinish.getPaneName());		
		
		pnlWelcome.addContentStatusListener(this);
		pnlPolicies.addContentStatusListener(this);
		pnlProxies.addContentStatusListener(this);
		pnlSettings.addContentStatusListener(this);
		pnlFinish.addContentStatusListener(this);
				
		// currentPage is still -1, so nothing is synced and no skip rule matches; the target stays
		// 0.
		turnToPage(0);

        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Focus is requested after the window has opened, and deferred until pending
                // events are handled, so the request applies to a visible window.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        btnNextFinish.requestFocusInWindow();
                    }
                });
            }
        });
	}
	
	/**
	 * Builds the fixed frame: a side image on the west, the card panel in the center, and Back,
	 * Next and Cancel aligned right below a separator.
	 */
	private void jbInit() throws Exception {
		//Add side bar image
		lblImage.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));

		pnlRoot.setLayout(new BorderLayout());
		this.getContentPane().add(pnlRoot, BorderLayout.CENTER);
		pnlWest.setBackground(Color.white);
		pnlCenter.setBackground(Color.white);
		
		sepSouth.setPreferredSize(new Dimension(1, 1));
		pnlButton.setBorder(new EmptyBorder(0, 0, 5, 5));
		pnlSouth.setLayout(new BorderLayout(0,5));
		pnlWest.setLayout(new BorderLayout());
			
		Border bdr = BorderFactory.createBevelBorder(
                BevelBorder.LOWERED,
                new Color(103, 101, 98), new Color(103, 101, 98),
                new Color(103, 101, 98), new Color(103, 101, 98));
		btnBack.setMnemonic('0');
		btnNextFinish.setRequestFocusEnabled(true);
		btnCancel.setRequestFocusEnabled(true);
		lblImage.setBorder(bdr);
		// The CardLayout lets turnToPage switch pages by pane name.
		pnlCenter.setLayout(cardLayout1);

		pnlRoot.add(pnlWest, BorderLayout.WEST);
		pnlWest.add(lblImage, BorderLayout.NORTH);

		pnlRoot.add(pnlSouth, BorderLayout.SOUTH);
		pnlSouth.add(sepSouth, BorderLayout.NORTH);
		pnlSouth.add(pnlButton, BorderLayout.SOUTH);
		
		pnlRoot.add(pnlCenter, BorderLayout.CENTER);
		
		pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		pnlButton.add(btnBack, null);
		pnlButton.add(Box.createHorizontalStrut(5), null);
		pnlButton.add(btnNextFinish, null);
		pnlButton.add(Box.createHorizontalStrut(5), null);
		pnlButton.add(btnCancel, null);
		
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});

		btnNextFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNextFinish_actionPerformed(e);
			}
		});

		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBack_actionPerformed(e);
			}
		});
	}

	/**
	 * Syncs the current pane, resolves which page to show and refreshes buttons and the side
	 * image. The resolved page can differ from the requested one, because pages that do not apply
	 * to the WizardObj state are skipped.
	 */
	public void turnToPage(int theDesiredPage) {
		int theTargetPage;
		boolean forward = false;
		boolean isForward = false;
		
		// A request for the current page, or an earlier one, is handled as a backward move.
		if (theDesiredPage > currentPage)
			forward = true;
				
		if (currentPage != -1) {
			// first, process the current page
			if (forward) {
				isForward = true;
				
				GenericWizardPane tempPane = getPane(currentPage);
				if (tempPane == null) {
					logger.warn("Cannot find the current wizard pane for page no: " + currentPage);
					return;
				}
				// Moving forward is blocked whenever the current pane reports that its values
				// could not be synced.
				if (!tempPane.syncValues(isForward))
					return;
			} else {
				GenericWizardPane tempPane = getPane(currentPage);
				if (tempPane == null) {
					logger.warn("Cannot find the current wizard pane for page no: " + currentPage);
					return;
				}
				// When moving back, the sync result is ignored, so leaving a page backward is
				// always possible.
				tempPane.syncValues(isForward);
			}
		} 
						
		// let's decide which page to go
		theTargetPage = theDesiredPage;
		// Trace from page 1 when existAllIpsPolicies is true and the selectable list is not empty:
		// with one or more selected existing HTTP/TCP policies the target is 3, otherwise 4. From
		// page 0 with no selectable policies, the Policies page is skipped and the target is 2.
		if (forward == true) {
			if (currentPage == 0) {
				// this goes from Welcome Page
				if (wizardObj.getSelectablePolicies().size() == 0) {
					// skip the Policy Page
					theTargetPage = 2;
				}
			} else if (currentPage == 1) {
				// this goes from Policy Page
				if (wizardObj.existAllIpsPolicies() && wizardObj.getSelectablePolicies().size()>0) {
					// ips policies already exist
					if (wizardObj.selectedExistingHttpTcpPoliciesCount() > 0) {
						// skip proxy page and go to setting page
						theTargetPage = 3;
					} else {
						// skip proxy page and go to finish page
						theTargetPage = 4;
					}
				}
			} else if (currentPage == 2) {
				// this goes from Proxy Page
				if (wizardObj.selectedExistingHttpTcpPoliciesCount() > 0 || wizardObj.getToCreateHttpPolicy()) {
					// go to setting page
					theTargetPage = 3;
				} else {
					// skip setting page and go to finish page
					theTargetPage = 4;
				}				
			}
		} 
		else {
			// Mirrors the forward rules. Example: leaving page 4 when existAllIpsPolicies is
			// false, no existing HTTP/TCP policy is selected and no HTTP policy is to be created
			// goes to 2 instead of 3.
			if (currentPage == 2) {
				// it goes from Proxy Page
				if (wizardObj.getSelectablePolicies().size() == 0) {
					// go back Welcome Page
					theTargetPage = 0;
				}
			} else if (currentPage == 3) {
				// this goes from Setting Page
				if (wizardObj.existAllIpsPolicies() && wizardObj.getSelectablePolicies().size()>0) {
					// skip proxy page and return to policy page
					theTargetPage = 1;
				}
			} else if (currentPage == 4) {
				// this goes from Finish Page
				if (wizardObj.existAllIpsPolicies() && wizardObj.getSelectablePolicies().size()>0) {
					// ips policies already exist
					if (wizardObj.selectedExistingHttpTcpPoliciesCount() > 0) {
						// go back to setting page
						theTargetPage = 3;
					} else {
						// skip setting and proxy pages and go back to policy page
						theTargetPage = 1;
					}
				} else { 
					// The Settings page applies only when an HTTP/TCP policy is selected or a new
					// HTTP policy will be created, matching the forward rule from page 2.
					if (wizardObj.selectedExistingHttpTcpPoliciesCount() > 0 || wizardObj.getToCreateHttpPolicy()) {
						// go back to setting page
						theTargetPage = 3;
					} else {
						// skip setting page and go back to proxy page
						theTargetPage = 2;
					}				
				}
			}
		}

	    CardLayout cl = (CardLayout) pnlCenter.getLayout();
		// update current page
		currentPage = theTargetPage;
		GenericWizardPane tempPane = getPane(theTargetPage);
		if (tempPane != null) {
			// Values are repopulated before the card is shown, so the page reflects changes made
			// on other pages.
			tempPane.populateValues();
			tempPane.initializeState();
	    	cl.show(pnlCenter, tempPane.getPaneName());
			// Back is disabled on page 0, the button reads Finish on page 4, and the side image
			// shows only on the first and last pages.
			if (theTargetPage == 0) {
				//No back on first page
				btnBack.setEnabled(false);
				btnNextFinish.setText(btnNextFinishText);
				lblImage.setVisible(true);
			} else if (theTargetPage == (MAX_PAGES - 1)) {
				// final page : set it to FINISH
				btnBack.setEnabled(true);
				btnNextFinish.setText(finishText);
				lblImage.setVisible(true);
			} else {
				btnBack.setEnabled(true);
				btnNextFinish.setText(btnNextFinishText);
				lblImage.setVisible(false);
			}			
		} else {
			logger.warn("Cannot find the current wizard pane for page no: " + theTargetPage);
		}
	}
	
	/**
	 * Maps a page index to its pane; any index outside 0 to 4 gives null.
	 */
	private GenericWizardPane getPane(int pageNo) {
		if (pageNo == 0) {
			return pnlWelcome;
		} else if (pageNo == 1) {
			return pnlPolicies;
		} else if (pageNo == 2) {
			return pnlProxies;
		} else if (pageNo == 3) {
			return pnlSettings;
		} else if (pageNo == 4) {
			return pnlFinish;
		} else {
			return null;
		}		
	}

	void btnBack_actionPerformed(ActionEvent e) {
		// Requests only the previous index; turnToPage may redirect further back, for example from
		// 4 to 1.
		if (currentPage > 0) {
			turnToPage(currentPage-1);
		}
	}

	void btnNextFinish_actionPerformed(ActionEvent e) {
		boolean forward = true;

		// Pages 0 to 3 advance through turnToPage. Page 4 syncs its pane, runs processFinish, and
		// closes only when both succeed.
		if (currentPage < 0) {
			return;
		} else if (currentPage >= 0 && currentPage < (MAX_PAGES - 1)) {
			turnToPage(currentPage + 1);
		} else {	// this is the last page
			GenericWizardPane tempPane = getPane(currentPage);
			if (tempPane != null) {
				if (!tempPane.syncValues(forward))
					return;
			}
			// The value -1 means a new policy could not be built; the wizard stays open on the
			// Finish page.
			int rc = processFinish();
			if (rc == -1) {
				return;
			}
			
			// A return code of 0 marks completion; the wizard is hidden before the follow-up
			// dialog opens.
			super.returnCode = 0;
			this.setVisible(false);
			// When chosen in the wizard, the IPS configuration dialog opens next, owned by the
			// same Frame or Dialog as the wizard.
			if (wizardObj.getContCentralConfig()) {
				Object dlg = null;
				if (parent instanceof Frame) {
					dlg = new IpsTopLevelConfigDialog((Frame)parent, propManager, true, true);
				} else {
					dlg = new IpsTopLevelConfigDialog((Dialog)parent, propManager, true, true);
				}
				((IpsTopLevelConfigDialog)dlg).snapToCenter(parent);
				((IpsTopLevelConfigDialog)dlg).setVisible(true);
			}
		}
	}
	
	/**
	 * Gathers the selected existing entries and the newly created policies, enables IPS on each
	 * entry's cloned settings, applies the result through handleOK, and requests an IPS signature
	 * update. Returns 0 on success and -1 if a new policy could not be built.
	 */
	private int processFinish() {
		ArrayList entries = new ArrayList();
		PolicyObjUI policyUI;

		for (Iterator iter = wizardObj.getSelectablePolicies().iterator(); iter.hasNext();) {
			WizardObj.SelectablePolicyEntry spe = (WizardObj.SelectablePolicyEntry)iter.next();
			if (spe.isSelected()) {
				entries.add(spe.getPolicyEntry());
			}
		}
		
		// New policies are built in the order SMTP, POP3, HTTP, FTP, DNS. Each one is saved and
		// announced before the next is built, so policies created before a -1 return are already
		// saved.
		if (wizardObj.getToCreateSmtpPolicy()) {
			policyUI = newIpsSmtpPolicy();
			if (policyUI == null) {
				return -1;
			}
			
			policyUI.savePolicyToDB();
			propManager.notifyUIEvent(this, "policy.modify.done", null);
			
			// The string label tags the entry with its proxy type.
			PolicyEntry polEntry = new PolicyEntry(propManager, policyUI.getPolicyObj(), "SMTP");
			entries.add(polEntry);
		}

		if (wizardObj.getToCreatePop3Policy()) {
			policyUI = newIpsPop3Policy();
			if (policyUI == null) {
				return -1;
			}
			
			policyUI.savePolicyToDB();
			propManager.notifyUIEvent(this, "policy.modify.done", null);

			PolicyEntry polEntry = new PolicyEntry(propManager, policyUI.getPolicyObj(), "POP3");
			entries.add(polEntry);
		}

		if (wizardObj.getToCreateHttpPolicy()) {
			policyUI = newIpsHttpPolicy();
			if (policyUI == null) {
				return -1;
			}
			
			policyUI.savePolicyToDB();
			propManager.notifyUIEvent(this, "policy.modify.done", null);

			PolicyEntry polEntry = new PolicyEntry(propManager, policyUI.getPolicyObj(), "HTTP");
			entries.add(polEntry);
		}
        
	    if (wizardObj.getToCreateFtpPolicy()) {
	        policyUI = newIpsFtpPolicy();
	        if (policyUI == null) {
		        return -1;
	        }
	        
	        policyUI.savePolicyToDB();
	        propManager.notifyUIEvent(this, "policy.modify.done", null);

		    PolicyEntry polEntry = new PolicyEntry(propManager, policyUI.getPolicyObj(), "FTP");
		    entries.add(polEntry);
	    }

	    if (wizardObj.getToCreateDnsPolicy()) {
	        policyUI = newIpsDnsPolicy();
	        if (policyUI == null) {
		        return -1;
	        }
	        
	        policyUI.savePolicyToDB();
	        propManager.notifyUIEvent(this, "policy.modify.done", null);

		    PolicyEntry polEntry = new PolicyEntry(propManager, policyUI.getPolicyObj(), "DNS");
		    entries.add(polEntry);
	    }
	    
		// process the entries
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			PolicyEntry ipsEntry = (PolicyEntry)iter.next();
			
			// HTTP settings are tested first, so only they get the antispyware choice.
			// copyContentTo is called on a newly built config object with the cloned settings as
			// its argument, then IPS is enabled on the cloned settings.
			if (ipsEntry.getClonedSettings() instanceof HttpIpsConfigObj) {
				HttpIpsConfigObj httpIps = new HttpIpsConfigObj();
				HttpIpsConfigObj theHttpIpsTmp = (HttpIpsConfigObj)ipsEntry.getClonedSettings();
				httpIps.copyContentTo(theHttpIpsTmp);
				theHttpIpsTmp.setEnableSpywareProtection(wizardObj.getToEnableAntispyware());
				theHttpIpsTmp.setIpsEnabled(true);
			} else if (ipsEntry.getClonedSettings() instanceof IpsConfigObj) {
				IpsConfigObj ips = new IpsConfigObj();
				IpsConfigObj theIpsTmp = (IpsConfigObj)ipsEntry.getClonedSettings();
				ips.copyContentTo(theIpsTmp);
				theIpsTmp.setIpsEnabled(true);
			} else {
				// Entries with any other settings type are logged and still passed to handleOK.
				logger.warn("entry: " + ipsEntry.getPolicy().getName() + " contains invalid IntrusionBlocker configuration");
			}
		}

		// The whole list, existing and new entries alike, is applied in one call.
		IpsTopLevelConfigPane.handleOK(propManager, entries);
        
        // If a signature-update property exists, it is flagged so that IPS signatures are updated.
        SignatureUpdateObj sigParam = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
        if (sigParam != null) {
            sigParam.setUpdateIpsSig(true);
        }
        
        return 0;
	}

	/**
	 * Builds an incoming SMTP proxy policy from Any-External to a static NAT address. Returns null
	 * after showing an error when no static IP is available or the NAT address cannot be created.
	 */
	private PolicyObjUI newIpsSmtpPolicy() {
		String staticNatIp = "";
		
		SystemParamsObj spObj = (SystemParamsObj)(wizardObj.getPropManager()).getProp("system-parameters", "");
		// In drop-in mode the system's transparent-mode IP is used; otherwise the first external
		// static IP is used.
		Boolean dropInMode = spObj.getDropInMode();
		if (dropInMode != null && dropInMode.booleanValue() == true)
			staticNatIp = spObj.getTransModeSystIP();
		else
			staticNatIp = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
		
		// A null or blank IP ends the attempt with defaultSMTPMsg, since the NAT target needs a
		// public address.
		if (staticNatIp == null || staticNatIp.trim().length() == 0) {
			// inform user
			UtilDialog.error(this, defaultSMTPMsg, PROMPT_DIALOG_TITLE);
			return null;
		}
				
		String nameBase = "SMTP-proxy";
		String nameSmtp = NameGenerator.getUniquePolicyName(nameBase, propManager);
		PolicyObjUI smtpUI = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), nameSmtp, "Created by Policy Manager", nameBase);
		smtpUI.getPolicyObj().setFirewall("Proxy");
		smtpUI.getPolicyObj().setProxy(ConfigUtils.getDefaultSmtpIncomingProxyName(propManager));
		smtpUI.clearTmpFromAddrs();
		smtpUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		try {
			smtpUI.clearTmpToAddrs();
			// The static NAT maps staticNatIp to the mail server IP chosen in the wizard, and is
			// named after the policy.
			smtpUI.addTmpToAddr(ConfigUtils.createWfsAddrStaticNat(propManager, nameSmtp, staticNatIp, wizardObj.getMailServerIP(), 
					0));
		} catch (Throwable e) {
			UtilDialog.error(this, staticNatErrorMsg + e.getMessage() + ".", PROMPT_DIALOG_TITLE);
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null;
		}
		return smtpUI;
	}

	/**
	 * Builds a POP3 client proxy policy from Any-Trusted to Any-External under a unique name
	 * derived from "POP3-proxy".
	 */
	private PolicyObjUI newIpsPop3Policy() {
		String nameBase = "POP3-proxy";
		String namePop3 = NameGenerator.getUniquePolicyName(nameBase, propManager);
		PolicyObjUI pop3UI = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), namePop3, "Created by Policy Manager", nameBase);
		pop3UI.getPolicyObj().setFirewall("Proxy");
		pop3UI.getPolicyObj().setProxy(ConfigUtils.getDefaultPop3ClientProxyName(propManager));
		pop3UI.clearTmpFromAddrs();
		pop3UI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		pop3UI.clearTmpToAddrs();
		pop3UI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		return pop3UI;
	}

	/**
	 * Same pattern for the HTTP client proxy; processFinish later gives its settings the
	 * antispyware choice.
	 */
	private PolicyObjUI newIpsHttpPolicy() {
		String nameBase = "HTTP-proxy";
		String nameHttp = NameGenerator.getUniquePolicyName(nameBase, propManager);
		PolicyObjUI httpUI = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), nameHttp, "Created by Policy Manager", nameBase);
		httpUI.getPolicyObj().setFirewall("Proxy");
		httpUI.getPolicyObj().setProxy(ConfigUtils.getDefaultHttpClientProxyName(propManager));
		httpUI.clearTmpFromAddrs();
		httpUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		httpUI.clearTmpToAddrs();
		httpUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		return httpUI;
	}
    
    /**
     * Same pattern for an FTP client proxy policy.
     */
    private PolicyObjUI newIpsFtpPolicy() {
        String nameBase = "FTP-proxy";
        String nameFtp = NameGenerator.getUniquePolicyName(nameBase, propManager);
        PolicyObjUI ftpUI = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), nameFtp, "Created by Policy Manager", nameBase);
        ftpUI.getPolicyObj().setFirewall("Proxy");
        ftpUI.getPolicyObj().setProxy(ConfigUtils.getDefaultFtpClientProxyName(propManager));
        ftpUI.clearTmpFromAddrs();
        ftpUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
        ftpUI.clearTmpToAddrs();
        ftpUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));
        return ftpUI;
    }
    
    /**
     * Same pattern, with the DNS outgoing proxy name.
     */
    private PolicyObjUI newIpsDnsPolicy() {
        String nameBase = "DNS-proxy";
        String nameDns = NameGenerator.getUniquePolicyName(nameBase, propManager);
        PolicyObjUI dnsUI = PolicyObjUI.newFirewallPolicy(wizardObj.getPropManager(), nameDns, "Created by Policy Manager", nameBase);
        dnsUI.getPolicyObj().setFirewall("Proxy");
        dnsUI.getPolicyObj().setProxy(ConfigUtils.getDefaultDnsOutgoingProxyName(propManager));
        dnsUI.clearTmpFromAddrs();
        dnsUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
        dnsUI.clearTmpToAddrs();
        dnsUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));
        return dnsUI;
    }

	void btnCancel_actionPerformed(ActionEvent e) {
		try {
			// Cancel goes through the base dialog's cancel handling; a failure there is printed
			// and the dialog state is left to that handling.
			super.cancelAction();
		} catch (Exception ex ) {
			ex.printStackTrace();
		}
	}

	// implements ContentStatusListener
	public void notifyContentStatus(boolean ok) {
		// The active pane reports whether its input is complete, which enables or disables
		// Next/Finish.
		btnNextFinish.setEnabled(ok);
	}

	/**
	 * Opens the URL through the Windows rundll32 URL protocol handler. Any launch error is logged
	 * with the URL and not rethrown.
	 */
	public static void displayLink( String url ) {
		try {
			String[] cmd = {"rundll32", "url.dll,FileProtocolHandler" , url};
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			logger.error("Could not launch the help URL " + url);
			logger.error(e.getMessage(), e);
		}
	}
			
	/**
	 * Fallback texts used when the bundle or a key is missing. Width and height are kept as
	 * strings and parsed into ints when each wizard is created.
	 */
	private static void resourceDefaults() {
		titleText = "Activate {0} Wizard";
		btnCancelText = "Cancel";
		btnNextFinishText = "Next >";
		btnBackText = "< Back";
		finishText = "Finish";
		rootPaneWidth = "515";
		rootPaneHeight = "390";
		// Shown by newIpsSmtpPolicy when no static external IP can be found.
		defaultSMTPMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static)." +
						 "\nIf your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
		staticNatErrorMsg = "There is an error when a static nat address is created." + "\n" + "Error: ";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}
		
    /**
     * Each key overrides its default only when the lookup returns non-null. An error stops the
     * remaining lookups but keeps any values already set.
     */
    private static void initLocalization() {
        try {
			String str;

	        str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.titleText");
	        if (str != null) titleText = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.btnCancelText");
            if (str != null) btnCancelText = str;
			str = LocalizeUtils.getResStr(res, "ui.strIB");
			if (str != null) strIB = str;
			str = LocalizeUtils.getResStr(res, "ui.strIPS");
			if (str != null) strIPS = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.btnNextFinishText");
            if (str != null) btnNextFinishText = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.btnBackText");
            if (str != null) btnBackText = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.finishText");
            if (str != null) finishText = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.rootPaneWidth");
            if (str != null) rootPaneWidth = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.ui.rootPaneHeight");
            if (str != null) rootPaneHeight = str;
            str = LocalizeUtils.getResStr(res, "msg.defaultSMTPMsg");
            if (str != null) defaultSMTPMsg = str;
            str = LocalizeUtils.getResStr(res, "ActivateIpsWizard.msg.staticNatErrorMsg");
            if (str != null) staticNatErrorMsg = str;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
 	
    static {
        // Defaults are set first, so every field has a value even if loading the bundle or
        // localizing fails.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

	/**
	 * Opens the wizard with a new VPMPropertyManager and no owner, prints the return code after
	 * the modal dialog closes, then exits.
	 */
	public static void main(String [] args) {
		try {
			IPropertyManager propManager = new VPMPropertyManager();
			ActivateIpsWizard dlg = new ActivateIpsWizard((Frame) null, propManager, null);
			dlg.setVisible(true);
			
			System.out.println("==> ret code: " + dlg.getReturnCode());
			System.exit(0);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
