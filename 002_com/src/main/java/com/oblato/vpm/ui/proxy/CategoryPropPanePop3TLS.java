/*
 * Builds a Swing property pane that edits the TLS part of a POP3 proxy action: a TLS profile
 * chosen from the profiles whose type matches the action, a read-only summary of that profile, and
 * the TLS action with its alarm and log flags. The constructor lays out the widgets (jbInit),
 * wires listeners (initialize) and sets enablement (guiComponentsState). Then setArg loads a
 * Pop3ProxyActionObj, and setPolicyContextInfo can optionally tie the pane to one policy. Every
 * selection change runs refreshSummary and then guiComponentsState. syncValuesFromUI writes the
 * choices back into the same action object. All label texts are static strings filled once, when
 * the class loads, before any instance field initializer reads them.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.tls.TLSProfileDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPanePop3TLS extends JPanel implements ICategoryPropPane
{	
	/**
	 * Shared by all instances; every handler catches Throwable and reports it here, so failures in
	 * this pane never reach the caller.
	 */
	static Logger logger=Logger.getLogger(CategoryPropPanePop3TLS.class);
	
	/**
	 * Base name of the bundle that initLocalization reads keys from.
	 */
	static final String resourceFile =
		"com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null if loading the bundle throws; the labels then keep the English defaults set in
	 * resourceDefaults.
	 */
	static ResourceBundle res = null;

	/**
	 * Static texts for labels, tooltips and summary values, set first by resourceDefaults and then
	 * overridden by any localized entry found.
	 */
	private static String tlsProfileLbl;
	private static String editTLSProfileBtnTooltip;
	private static String cloneTLSProfileBtnTooltip;
	
	private static String minProtoTxt;
	private static String ocspTxt;
	private static String pfsCiphersTxt;
	private static String sslComplianceTxt;
	
	private static String tlsValEnabled;
	private static String tlsValDisabled;      // value for ocspTxt
	private static String tlsValLenient;       // value for ocspTxt
	private static String tlsValStrict;        // value for ocspTxt
	private static String tlsValEnforced;      // value for sslComplianceTxt	
	private static String tlsValNotEnforced;   // value for sslComplianceTxt
	
	private static String tlsValRequired;      // value for pfsCiphersTxt
	private static String tlsValAllowed;       // value for pfsCiphersTxt
	private static String tlsValNone;          // value for pfsCiphersTxt
	
	private static String tlsValSSLV3;         // value for minProtoTxt
	private static String tlsValTLSV10;        // value for minProtoTxt
	private static String tlsValTLSV11;        // value for minProtoTxt
	private static String tlsValTLSV12;        // value for minProtoTxt
	
	private static String actionLbl;
	private static String chkBoxAlarm;
	private static String chkBoxLog;
	
	private static String warnPolTLSSettingTxt;
	private static String contentInspectionSummaryTxt;
	private static String policyTLSSettingsTxt;
	private static String policyTLSSettingsDescrTxt;
	private static String viewPoliciesBtn;
	
	private static String naTxt;
	private static String inpectionTxt;
	private static String onTxt;
	private static String offTxt;
	
	/**
	 * Runs once per class load, before any instance exists, so the label fields below are built
	 * with the final texts. The defaults are assigned first so that a failure to load the bundle
	 * still leaves usable strings.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			// Load Strings
			initLocalization();
		}
		catch(Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Foreground colours for summary values; refreshSummary uses COLOR_ENABLED and COLOR_DISABLED
	 * by setting and COLOR_NA for values that do not apply without inspection.
	 */
	private static final Color COLOR_DISABLED = new Color(121,0,0);
	private static final Color COLOR_ENABLED = new Color(0, 88, 38);
	private static final Color COLOR_NA = new Color(10,10,10);
	
	/**
	 * Source of the "service-icon" and "tls-profile" lists, and handed to the profile and policy
	 * dialogs.
	 */
	private IPropertyManager propManager;

	// polcy context information
	private String policyNameInPolicyContext = "";
	/**
	 * Both context strings start empty, which guiComponentsState and refreshSummary read as "not
	 * opened from a policy"; only setPolicyContextInfo changes them.
	 */
	private String policyTLSSettingPolicyContext = "";

	private JLabel lblTitle = new JLabel("");
	private JLabel lblContSummary = new JLabel(contentInspectionSummaryTxt);
	private JLabel lblInspection = new JLabel(inpectionTxt);
	/**
	 * Value labels start blank and get their text and colour from refreshSummary.
	 */
	private JLabel lblInspectionVal = new JLabel();
	
	private JLabel lblTitlePolicyTLSSettings = new JLabel(policyTLSSettingsTxt);
	private JLabel lblTitlePolicyTLSSettingsDescr = new JLabel(policyTLSSettingsDescrTxt);
	private JButton btnViewPolicies = new JButton(viewPoliciesBtn);
		
    private JLabel lblTLSProfile = new JLabel(tlsProfileLbl);
    private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
    private JButton btnTLSProfileEdit = new JButton("");
    private JButton btnTLSProfileClone = new JButton("");
    
	private JLabel lblWarnPolTLSSetting = new JLabel(warnPolTLSSettingTxt);
    
	private JLabel lblMinProto = new JLabel(minProtoTxt);
    private JLabel lblMinProtoVal = new JLabel();
    private JLabel lblOcsp = new JLabel(ocspTxt);
	/**
	 * Kept as fields, unlike the other struts, so setArg can hide them together with the OCSP
	 * label and value and leave no empty gap in the option row.
	 */
	private Component ocspComp1 = Box.createHorizontalStrut(5);
	private Component ocspComp2 = Box.createHorizontalStrut(15);
    private JLabel lblOcspVal = new JLabel();
    private JLabel lblPfsCiphers = new JLabel(pfsCiphersTxt);
    private JLabel lblPfsCiphersVal = new JLabel();
    private JLabel lblSslcompliance = new JLabel(sslComplianceTxt);
    private JLabel lblSslcomplianceVal = new JLabel();
    
    private JLabel lblAction = new JLabel(actionLbl);
    private JComboBox<String> cbxAction = new JComboBox<String>();
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    
    /**
     * The edited action; null until setArg runs, and most methods dereference it without checking.
     */
    private Pop3ProxyActionObj pop3ProxyActionObj;
    
    /**
     * Order matters: jbInit must add the widgets before initialize styles them and attaches
     * listeners. guiComponentsState then runs with an empty profile combo, so the edit button
     * starts disabled.
     */
    public CategoryPropPanePop3TLS(IPropertyManager propManager)
    {
    	try
    	{		
    		this.propManager = propManager;
	        jbInit();
			initialize();
			guiComponentsState();
    	}
        catch(Throwable t)
        {
            t.printStackTrace();
			logger.error(t.getMessage(), t);    
          }
    }
    
    /**
     * Convenience form that also sets the title and loads the action; arg must pass validateArg or
     * the assertion in setArg fails.
     */
    public CategoryPropPanePop3TLS(IPropertyManager propManager, 
    								String title,
    								Object arg)
    {
    	this(propManager);
    	setTitle(title);
    	setArg(arg);
    }
    
    @Override
    public void setDescription(String description)
    {
        // The pane has no description area, so the value is ignored.
        return;
    }
    
    @Override
    public void setUIViewOnly(boolean isViewOnly)
    {
    	// Passing true enables each listed control and false disables them; guiComponentsState
    	// relies on this, passing false when the policy has TLS disabled.
    	this.cbxTLSProfile.setEnabled(isViewOnly);
    	this.btnTLSProfileEdit.setEnabled(isViewOnly);
    	this.btnTLSProfileClone.setEnabled(isViewOnly);
    	this.btnViewPolicies.setEnabled(isViewOnly);
    	this.cbxAction.setEnabled(isViewOnly);
    	this.ckbAlarm.setEnabled(isViewOnly);
    	this.ckbLog.setEnabled(isViewOnly);
    }
    
    // set policy information
    // If the policy has TLS support disabled, all components of the TLS proxy action are disabled
 	public void setPolicyContextInfo(String policyNameInPolicyContext, String policyTLSSettingPolicyContext) {
 		// Precondition: when a policy name is given, setArg must already have run, because the
 		// loop reads pop3ProxyActionObj.
 		this.policyNameInPolicyContext = policyNameInPolicyContext;
 		this.policyTLSSettingPolicyContext = policyTLSSettingPolicyContext;
 		// The summary is refreshed first so its colours match the new context, for example turning
 		// grey for "TLS_DISABLED".
 		refreshSummary();
 		// only evaluated when opened in the context of a policy
 		if(policyNameInPolicyContext != null && !policyNameInPolicyContext.isEmpty())
		{
 			// Counts rules other than the current policy that use this same proxy action. Example:
 			// if three proxy rules name this action and one of them is the current policy, the
 			// count is 2 and the policy-settings block is shown.
 			int serviceIconCount = 0;
 			ServiceIconObj[] serviceIconObjList = (ServiceIconObj[])this.propManager.getPropList("service-icon");
 	    	for(ServiceIconObj curServiceIconObj :serviceIconObjList)
 	    	{
 	    		// A rule counts only if its firewall value is exactly "Proxy", its name differs
 	    		// from the current policy, and its proxy equals this action's name.
 	    		if(curServiceIconObj.getFirewall().equals("Proxy") && !curServiceIconObj.getName().equals(this.policyNameInPolicyContext) && this.pop3ProxyActionObj.getName().equals(curServiceIconObj.getProxy()))
 	    		{
 	    			serviceIconCount++;
 	    		}
 	    	}
 	    	
 	    	// If there are other rules using the same proxy action, then show the
 	    	// policy TLS settings information
 	    	boolean isViewPolicyInfoAvail = serviceIconCount > 0 ? true : false;
 	    	// Outside a policy context these three widgets keep their current visibility; jbInit
 	    	// leaves them visible.
 	    	this.lblTitlePolicyTLSSettings.setVisible(isViewPolicyInfoAvail);
 	    	this.lblTitlePolicyTLSSettingsDescr.setVisible(isViewPolicyInfoAvail);
 	    	this.btnViewPolicies.setVisible(isViewPolicyInfoAvail);
		}
		
		// Re-evaluated last, because the enablement depends on the context strings just stored.
		guiComponentsState();
    }
    
    @Override
    public boolean validateArg(Object arg)
    {
    	// Accepts only a non-null Pop3ProxyActionObj; any other type or null returns false.
    	if (arg == null)
			return false;
		
    	if(arg instanceof Pop3ProxyActionObj)
    		return true;
    	
    	return false;	
    }
    
	@Override
	public void setArg(Object arg)
	{
		// Fails fast on an argument that validateArg rejects, before the cast below could throw.
		Assert.isTrue(validateArg(arg));
    	
    	// The object is kept, not copied, so syncValuesFromUI later writes straight into the
    	// caller's action.
    	this.pop3ProxyActionObj = ((Pop3ProxyActionObj)arg);
		// populate TLS profile drop box
		UIUtils.setComboBoxEntries(this.cbxTLSProfile, tlsProfileEntries(), this.pop3ProxyActionObj.getTLSProfile(), true);
		UIUtils.setComboBoxForeground(this.cbxTLSProfile);
		
		// For TLS Server type attribute, it won't have OCSP setting, hence hide the same
    	if ("server".equals(this.pop3ProxyActionObj.getTypeAttribute())) {
			this.lblOcsp.setVisible(false);
			this.ocspComp1.setVisible(false);
			this.lblOcspVal.setVisible(false);
			this.ocspComp2.setVisible(false);
    	}else {
			this.lblOcsp.setVisible(true);
			this.ocspComp1.setVisible(true);
			this.lblOcspVal.setVisible(true);
			this.ocspComp2.setVisible(true);
		}
    	
    	// At this point the summary uses whatever action the action combo still shows. If
    	// setSelectedItem below changes the selection, the item listener refreshes the summary
    	// again.
    	refreshSummary();
        ActionSetting tlsAction = this.pop3ProxyActionObj.getTLSAction();
        // Storing a default here guarantees that getTLSAction is non-null afterwards, which
        // syncValuesFromUI depends on.
        if (tlsAction == null) {
        	// create a default action if none is set
            tlsAction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            this.pop3ProxyActionObj.setTLSAction(tlsAction);
        }
        
        this.cbxAction.setSelectedItem(tlsAction.getAction());
        this.ckbAlarm.setSelected(tlsAction.isAlarm());
        this.ckbLog.setSelected(tlsAction.isLog());
        
		this.guiComponentsState();

	}
	
	@Override
	public void setTitle(String title)
	{
		// A null title leaves the current title text unchanged.
		if (title == null)
			return;
			
		lblTitle.setText(title);
	}
    
    @Override
    public boolean syncValuesFromUI()
    {
		// Requires setArg to have run and a profile to be selected. The selected item's name, not
		// the object, is what is stored on the action.
		TLSProfileObj TLSProfileObjUI = ((TLSProfileObj)this.cbxTLSProfile.getSelectedItem());
		this.pop3ProxyActionObj.setTLSProfile(TLSProfileObjUI.getName());
		
        // The action combo holds only the ALLOW and INSPECT constants from initialize, so one of
        // those two is written back.
        String action = (String)this.cbxAction.getSelectedItem();
		this.pop3ProxyActionObj.getTLSAction().setAction(action);
		this.pop3ProxyActionObj.getTLSAction().setAlarm(this.ckbAlarm.isSelected());
		this.pop3ProxyActionObj.getTLSAction().setLog(this.ckbLog.isSelected());
		
		
		// There is no validation step, so the result is always true.
		return true;
    }
    
    private void jbInit() throws Exception
	{	
    	// create the buttons
    	Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
    	Icon newIcon = VpmUIManager.getIcon("button.new.icon");
    	
    	btnTLSProfileEdit.setIcon(editIcon);
    	btnTLSProfileClone.setIcon(newIcon);
    	
    	btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
    	btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);		
		
		btnTLSProfileEdit.setMargin(new Insets(0,0,0,0));
		btnTLSProfileEdit.setPreferredSize(new Dimension(21,21));
		btnTLSProfileEdit.setMaximumSize(new Dimension(21,21));

		btnTLSProfileClone.setMargin(new Insets(0,0,0,0));
		btnTLSProfileClone.setPreferredSize(new Dimension(21,21));
		btnTLSProfileClone.setMaximumSize(new Dimension(21,21));
		
		//--------------------------------------------	    	
		//--------------------------------------------	    	
    	this.setLayout(new java.awt.BorderLayout(0, 2));
    	add(lblTitle, BorderLayout.NORTH);
    	
    	JPanel mainPanel = new JPanel(new BorderLayout(20,0));
    	add(mainPanel, BorderLayout.CENTER);
    	
    	VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
    	// horizontal gap between components
    	verticalFlowLayout.setHgap(0);
    	verticalFlowLayout.setVgap(0);
    	// Horizontal fill stretches each row to the panel width, which lets the leading flow rows
    	// align at the left edge.
    	verticalFlowLayout.setHorizontalFill(true);

    	JPanel contentPanel = new JPanel(verticalFlowLayout);	    	
    	mainPanel.add(contentPanel, BorderLayout.CENTER);
    		    	
    	contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
    	//--------------------------------------------
    	contentPanel.add(javax.swing.Box.createVerticalStrut(5));	    

    	//Content Inspection 
    	JPanel pnlContInspection = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		contentPanel.add(pnlContInspection);
    	pnlContInspection.add(lblContSummary);
    	pnlContInspection.add(javax.swing.Box.createHorizontalStrut(10));
    	pnlContInspection.add(lblInspection);
    	pnlContInspection.add(javax.swing.Box.createHorizontalStrut(5));
    	pnlContInspection.add(lblInspectionVal);
    	//--------------------------------------------
		contentPanel.add(javax.swing.Box.createVerticalStrut(2));

		//--------------------------------------------
    	//warning label
    	contentPanel.add(lblWarnPolTLSSetting);
    	// Hidden at first; guiComponentsState shows it only in a policy context whose TLS setting
    	// is "TLS_DISABLED".
    	this.lblWarnPolTLSSetting.setVisible(false);
    	
    	//--------------------------------------------
		contentPanel.add(javax.swing.Box.createVerticalStrut(4));
		//--------------------------------------------
		
    	//TLS profile panel
    	JPanel pnlTLSProfile = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    	pnlTLSProfile.setBorder(new EmptyBorder(7, 7, 0, 7));
		pnlTLSProfile.add(lblTLSProfile);
		pnlTLSProfile.add(javax.swing.Box.createHorizontalStrut(11));
		pnlTLSProfile.add(cbxTLSProfile);
		pnlTLSProfile.add(javax.swing.Box.createHorizontalStrut(11));
		pnlTLSProfile.add(btnTLSProfileEdit);
		pnlTLSProfile.add(javax.swing.Box.createHorizontalStrut(3));
		pnlTLSProfile.add(btnTLSProfileClone);
		
		// Keeps the combo's natural height but fixes its width at 200 pixels, so long profile
		// names do not resize the row.
		Dimension dim = cbxTLSProfile.getPreferredSize();
		cbxTLSProfile.setPreferredSize(new Dimension(200, dim.height));
		
		// The grey 2-pixel border groups the profile selector (north) with its option summary
		// (center).
		JPanel grayBorderPanel = new JPanel();
    	contentPanel.add(grayBorderPanel);
    	grayBorderPanel.setBorder(BorderFactory.createLineBorder(Color.gray, 2));
    	grayBorderPanel.setLayout(new BorderLayout(0,8));	
    	grayBorderPanel.add(pnlTLSProfile, BorderLayout.NORTH);
    	//--------------------------------------------
		//--------------------------------------------
    	
		//TLS option panel
		JPanel pnlTLSOption = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		grayBorderPanel.add(pnlTLSOption, BorderLayout.CENTER);
		pnlTLSOption.setBorder(new EmptyBorder(0, 7, 7, 7));
		pnlTLSOption.add(lblMinProto);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(5));
		pnlTLSOption.add(lblMinProtoVal);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(15));
    	// OCSP label, value and their two struts are the members setArg toggles as a group.
    	pnlTLSOption.add(lblOcsp);
    	pnlTLSOption.add(this.ocspComp1);
		pnlTLSOption.add(lblOcspVal);
		pnlTLSOption.add(this.ocspComp2);
		pnlTLSOption.add(lblPfsCiphers);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(5));
		pnlTLSOption.add(lblPfsCiphersVal);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(15));
		pnlTLSOption.add(lblSslcompliance);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(5));
		pnlTLSOption.add(lblSslcomplianceVal);
		pnlTLSOption.add(javax.swing.Box.createHorizontalStrut(15));
		
		// Bold is derived from an existing label's font, so it keeps the same face and size and
		// only marks the value labels apart from their captions.
		Font font = lblMinProto.getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		
		lblInspectionVal.setFont(boldFont);
		lblMinProtoVal.setFont(boldFont);
		lblOcspVal.setFont(boldFont);
		lblPfsCiphersVal.setFont(boldFont);
		lblSslcomplianceVal.setFont(boldFont);
		
		//--------------------------------------------
		//--------------------------------------------
		contentPanel.add(javax.swing.Box.createVerticalStrut(15));

		//TLS action
		JPanel pnlAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		contentPanel.add(pnlAction);
		pnlAction.add(lblAction);
		pnlAction.add(javax.swing.Box.createHorizontalStrut(11));
		pnlAction.add(cbxAction);
		pnlAction.add(javax.swing.Box.createHorizontalStrut(11));
		pnlAction.add(ckbAlarm);
		pnlAction.add(javax.swing.Box.createHorizontalStrut(3));
		pnlAction.add(ckbLog);
		
		//tweaking TLS Action
		dim = cbxAction.getPreferredSize();
		cbxAction.setPreferredSize(new Dimension(150, dim.height));

		//--------------------------------------------
		//--------------------------------------------
		contentPanel.add(javax.swing.Box.createVerticalStrut(30));

		//Titles
		contentPanel.add(lblTitlePolicyTLSSettings);
		contentPanel.add(javax.swing.Box.createVerticalStrut(5));

		//Policy TLS Description
		JPanel pnlPolicyDescription = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		contentPanel.add(pnlPolicyDescription);
		pnlPolicyDescription.add(lblTitlePolicyTLSSettingsDescr);
		pnlPolicyDescription.add(javax.swing.Box.createHorizontalStrut(30));
		pnlPolicyDescription.add(btnViewPolicies);
	}
	
    private void initialize()
    {
        // set attribute - color
		lblWarnPolTLSSetting.setForeground(Color.blue);

		Font font = lblTitle.getFont();
		Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		lblTitle.setFont(boldFont);
		
        // Action
		String[] tlsActionEntries = {
				ConfigConst.PROXY_RULE_ACTION_ALLOW,
				ConfigConst.PROXY_RULE_ACTION_INSPECT
		};
		
        // Only these two entries exist, so isDPIEnabled is true exactly when INSPECT is chosen.
        this.cbxAction.setModel(new DefaultComboBoxModel<String>(tlsActionEntries));
		
		// Changing the action flips the summary between inspection values and N/A, so it is
		// refreshed, and then the enablement is refreshed.
		this.cbxAction.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				// note that we receive items events for select and de-select
				// in the latter case, there is no reason to take action
				if(ie.getStateChange() != ItemEvent.SELECTED)
					return;
				
				refreshSummary();
				guiComponentsState();
			}
		});
		
		// Selecting a profile recolours the combo, rebuilds the summary for the new profile, and
		// updates the edit button, which depends on whether the profile is predefined.
		cbxTLSProfile.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				// note that we receive items events for select and de-select
				// in the latter case, there is no reason to take action
				if(ie.getStateChange() != ItemEvent.SELECTED)
					return;
				
				// change the combo box  color
				JComboBox cb = (JComboBox)ie.getSource();
				UIUtils.setComboBoxForeground(cb);
				refreshSummary();
				guiComponentsState();
			}
		});
		
		// The three buttons only delegate; each handler catches and logs its own failures.
		this.btnTLSProfileEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleTLSProfileEdit();						
			}
		});

		this.btnTLSProfileClone.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleTLSProfileClone();						
			}
		});
		
		this.btnViewPolicies.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				handleViewPolicies();						
			}
		});
    }
	
	/** disables/enables the components if initialized from a policy rule:
	 *  when the policy has TLS support disabled, the editor is disabled and a warning is shown
	 */
	protected void guiComponentsState() {
		// The editor counts as blocked only when both hold: a non-empty policy name and a policy
		// TLS setting of exactly "TLS_DISABLED".
		boolean isTLSProfileRefPolTLSDisable = false;
		if((policyNameInPolicyContext != null && !policyNameInPolicyContext.equals("")) &&
				("TLS_DISABLED".equals(policyTLSSettingPolicyContext))) {
			isTLSProfileRefPolTLSDisable = true;			
		}
		
		this.lblWarnPolTLSSetting.setVisible(isTLSProfileRefPolTLSDisable);
		
		// If policy TLS support is disabled, disable all the components
 		if(isTLSProfileRefPolTLSDisable){
			// Blocked: every editable control is disabled and the warning stays visible.
			this.setUIViewOnly(false);
		}else{
			this.setUIViewOnly(true);
			// For predefined profiles disable the edit button
			TLSProfileObj selectedItem = (TLSProfileObj)this.cbxTLSProfile.getSelectedItem();
			// With nothing selected or a predefined profile the edit button is disabled; the clone
			// button stays enabled, so a predefined profile can still be copied and then edited.
			this.btnTLSProfileEdit.setEnabled(selectedItem == null || selectedItem.isPredefined() ? false : true);
		}		    		
		    		
    }
    
    private void refreshSummary()
	{
		// Derives every summary value from the selected profile plus the action combo, and is
		// called after any change to either.
		TLSProfileObj tlsProfileObj = (TLSProfileObj)this.cbxTLSProfile.getSelectedItem();
		
		// must be populated before handler can fire
		if(tlsProfileObj == null)
			return;

		// Read once so that every field below uses the same inspection state.
		boolean isDPIEnabled = isDPIEnabled();
		//Inspection value
		if(isDPIEnabled){
			lblInspectionVal.setText(onTxt);
			lblInspectionVal.setForeground(COLOR_ENABLED);
		}else{
			lblInspectionVal.setText(offTxt);
			lblInspectionVal.setForeground(COLOR_DISABLED);
		}
		//------------------------------------					
		//------------------------------------		    
		// Min protocol Value
		if("SSL_V3".equals(tlsProfileObj.getSSLFilter().getClient().getType()) && "SSL_V3".equals(tlsProfileObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValSSLV3);
			lblMinProtoVal.setForeground(COLOR_DISABLED);
		}else if ("TLS_V1".equals(tlsProfileObj.getSSLFilter().getClient().getType()) && "TLS_V1".equals(tlsProfileObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValTLSV10);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
		}else if ("TLS_V11".equals(tlsProfileObj.getSSLFilter().getClient().getType()) && "TLS_V11".equals(tlsProfileObj.getSSLFilter().getServer().getType())) {
			lblMinProtoVal.setText(tlsValTLSV11);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
		}else {
			lblMinProtoVal.setText(tlsValTLSV12);
			lblMinProtoVal.setForeground(COLOR_ENABLED);
  	  	}

  	  	// OCSP
		if(isDPIEnabled){
			//Inspection ON: OCSP disabled, lenient or strict
	  	  	if(tlsProfileObj.getOCSPActive() == null || tlsProfileObj.getOCSPActive() == false) {
	  	  		lblOcspVal.setText(tlsValDisabled);
	  	  		lblOcspVal.setForeground(COLOR_DISABLED);
	  	  	}else{
	  	  		Boolean bStrict = tlsProfileObj.getOCSPUnknownHandling();
	  	  		if(bStrict != null && bStrict == true) {
	  	  			lblOcspVal.setText(tlsValStrict);
	  	  			lblOcspVal.setForeground(COLOR_ENABLED);
	  	  		}else {
	  	  			lblOcspVal.setText(tlsValLenient);
	  	  			lblOcspVal.setForeground(COLOR_ENABLED);
	  	  		}
	  	  	}
		}else{
			lblOcspVal.setText(naTxt);
			lblOcspVal.setForeground(COLOR_NA);
		}

  	  	// PFS Cipher Suites
		if(isDPIEnabled){		      
			// Only the client side's ECDHE setting is read. Null or SSL_ECDHE_NO gives None,
			// SSL_ECDHE_REQUIRED gives Required, and any other value gives Allowed.
			SSLFilterObj.SSL_ECDHE_VAL ecdhe = tlsProfileObj.getSSLFilter().getClient().getEcdhe();
	  	    if(ecdhe == null || ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO) {
	  	    	lblPfsCiphersVal.setText(tlsValNone);
	  	    	lblPfsCiphersVal.setForeground(COLOR_DISABLED);
	  	    }else if (ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED){
	  	    	lblPfsCiphersVal.setText(tlsValRequired);
	  	    	lblPfsCiphersVal.setForeground(COLOR_ENABLED);
	  	    } else{
	  	  		lblPfsCiphersVal.setText(tlsValAllowed);
	  	  		lblPfsCiphersVal.setForeground(COLOR_ENABLED);
		    }
		}else{
			lblPfsCiphersVal.setText(naTxt);
			lblPfsCiphersVal.setForeground(COLOR_NA);
		}
  	  	
  	  	// SSL Compliance
  	  	Boolean sslCompliance = tlsProfileObj.getAllowSSLCompliantTraffic();
  	  	if(sslCompliance != null && sslCompliance == true) {
  	  		lblSslcomplianceVal.setText(tlsValEnforced);
  	  		lblSslcomplianceVal.setForeground(COLOR_ENABLED);
  	  	}else {
  	  		lblSslcomplianceVal.setText(tlsValNotEnforced);
  	  		lblSslcomplianceVal.setForeground(COLOR_DISABLED);
  	  	}
  	  	
  	  	// If policy tls support disabled, then turn all options to gray
  	  	// This case will come only when it is in policy context
  	  	if((policyNameInPolicyContext != null && !policyNameInPolicyContext.equals("")) &&
  	  			("TLS_DISABLED".equals(policyTLSSettingPolicyContext))) {
  	  		lblInspectionVal.setForeground(Color.gray);
  	  		lblMinProtoVal.setForeground(Color.gray);
  	  		lblOcspVal.setForeground(Color.gray);
  	  		lblPfsCiphersVal.setForeground(Color.gray);
  	  		lblSslcomplianceVal.setForeground(Color.gray);
  	  	} 	  	
	}
	
	
	private boolean isDPIEnabled() {
		// A null selection is not INSPECT, so it gives false.
		String action = (String)this.cbxAction.getSelectedItem();
	  	if(ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(action)) {
	  		return true;
	  	}
		return false;
	}
    
    /**
     * Rebuilds the profile list from the property manager while keeping the current choice by
     * name. If that name no longer matches a listed profile, the outcome depends on
     * UIUtils.setComboBoxEntries.
     */
    private void refreshDefaultTLSProfileCombo()
    {    	
    	// remember selection before list change (based on type)
    	// if nothing is selected, use blank string
		String startName = "";
		TLSProfileObj tlsProfileObj = (TLSProfileObj)this.cbxTLSProfile.getSelectedItem();
		if(tlsProfileObj != null)
			startName = tlsProfileObj.getName();
		
		// select the same entry based on name
		UIUtils.setComboBoxEntries(this.cbxTLSProfile, tlsProfileEntries(), startName, true);
		UIUtils.setComboBoxForeground(this.cbxTLSProfile);
    }
    
    
    // returns the TLS profiles whose type matches the proxy action type
    private TLSProfileObj[] tlsProfileEntries()
    {	   
    	// A null type becomes "" so the comparison below cannot throw; a profile with a null type
    	// then never matches.
    	String type = pop3ProxyActionObj.getTypeAttribute();
    	if (type == null)
    		type = "";
    	
    	TLSProfileObj[] tlsProfileObjList =
    	(TLSProfileObj[])this.propManager.getPropList("tls-profile");
    	
    	ArrayList<TLSProfileObj> list=new ArrayList<TLSProfileObj>();
		
		// Matching ignores case, so an action type "Server" lists profiles typed "server". The
		// property manager's order is kept.
		for(TLSProfileObj curObj :tlsProfileObjList)
		{
			// add only the ones that match with type
			if (type.equalsIgnoreCase(curObj.getTypeAttribute()))
				list.add(curObj);
		}
		
		// The result is a typed array, possibly empty, which is what UIUtils.setComboBoxEntries
		// receives.
		TLSProfileObj[] objarray = new TLSProfileObj[]{};
		objarray = (TLSProfileObj[])list.toArray(objarray);

		return(objarray);
    }
    
	private void handleTLSProfileEdit()
	{
		try
		{
			CommonPropDialog dlg = null;
			// Nothing happens when no profile is selected.
			TLSProfileObj selectedTLSprofileObj = (TLSProfileObj)this.cbxTLSProfile.getSelectedItem();
			
			if(selectedTLSprofileObj == null)
				return;
	
			// The dialog is owned by the pane's top-level window; anything that is not a Dialog is
			// cast to Frame.
			Container c = getTopLevelAncestor();
			if(c instanceof Dialog)
				dlg = new TLSProfileDialog((Dialog)c, propManager,
					null, false, false, selectedTLSprofileObj, true);
			else
				dlg = new TLSProfileDialog((Frame)c, propManager,
					null, false, false, selectedTLSprofileObj, true);
					
			if(dlg == null)
				return;
			
			// make start name the same as current before dialog is called
			String startName = selectedTLSprofileObj.getName();
			
			dlg.snapToOffCenter(c);
			
			dlg.setVisible(true);
			// Return code 0 with a user object selects that profile by name, so a renamed profile
			// stays selected.
			if(dlg.getReturnCode() == 0)
			{
				// if there is a user object (return from dialog), select it
				TLSProfileObj tlsProfileObj = (TLSProfileObj)dlg.getUserObject();
				if(tlsProfileObj != null)
					startName = tlsProfileObj.getName();
			}
	
			// The list is rebuilt in every case so edits made in the dialog show up, and then the
			// combo colour and edit button are refreshed.
			UIUtils.setComboBoxEntries(this.cbxTLSProfile, tlsProfileEntries(), startName, true);	    
			UIUtils.setComboBoxForeground(this.cbxTLSProfile);
			guiComponentsState();
		}
		catch(Throwable t)
        {
            t.printStackTrace();
			logger.error(t.getMessage(), t);    
        }
	}
	
	private void handleTLSProfileClone()
	{
		try
		{
			CommonPropDialog dlg = null;
			// Same flow as handleTLSProfileEdit; only the two boolean dialog flags are set to
			// true.
			TLSProfileObj selectedTLSprofileObj = (TLSProfileObj)this.cbxTLSProfile.getSelectedItem();
			
			if(selectedTLSprofileObj == null)
				return;
	
			Container c = getTopLevelAncestor();
			if(c instanceof Dialog)
				dlg = new TLSProfileDialog((Dialog)c, propManager,
					null, true, true, selectedTLSprofileObj, true);
			else
				dlg = new TLSProfileDialog((Frame)c, propManager,
					null, true, true, selectedTLSprofileObj, true);
					
			if(dlg == null)
				return;
			
			// make start name the same as current before dialog is called
			String startName = selectedTLSprofileObj.getName();
			
			dlg.snapToOffCenter(c);
			
			dlg.setVisible(true);
			// A returned object, such as the newly created copy, becomes the selection; otherwise
			// the source profile stays selected.
			if(dlg.getReturnCode() == 0)
			{
				// if there is a user object (return from dialog), select it
				TLSProfileObj tlsProfileObj = (TLSProfileObj)dlg.getUserObject();
				if(tlsProfileObj != null)
					startName = tlsProfileObj.getName();
			}
	
			UIUtils.setComboBoxEntries(this.cbxTLSProfile, tlsProfileEntries(), startName, true);	    
			UIUtils.setComboBoxForeground(this.cbxTLSProfile);
			guiComponentsState();
		}
		catch(Throwable t)
        {
            t.printStackTrace();
			logger.error(t.getMessage(), t);    
        }
	}
	
	private void handleViewPolicies()
	{
		try
		{
			CommonPropDialog dlg = null;
	
			// Passes this action's name and the current policy name, the same pair
			// setPolicyContextInfo used to count the other rules.
			Container c = getTopLevelAncestor();
			if(c instanceof Dialog)
				dlg = new ViewIMAPSPoliciesDialog((Dialog)c, propManager,
					this.pop3ProxyActionObj.getName(), this.policyNameInPolicyContext, true);
			else
				dlg = new ViewIMAPSPoliciesDialog((Frame)c, propManager,
					this.pop3ProxyActionObj.getName(), this.policyNameInPolicyContext, true);
					
			if(dlg == null)
				return;
			
			dlg.snapToOffCenter(c);
			dlg.setVisible(true);
		}
		catch(Throwable t)
        {
            t.printStackTrace();
			logger.error(t.getMessage(), t);    
        }
	}
    
    private static void resourceDefaults()
	{
		// English fallbacks; each stays in use when the bundle is missing, lacks the key, or
		// loading stops partway.
		warnPolTLSSettingTxt = "<html>&nbsp;<b>Warning:</b> You must enable TLS Support in the policy settings before you can configure TLS Settings in the proxy action.</html>";
		contentInspectionSummaryTxt = "Content Inspection Summary";
		policyTLSSettingsTxt = "Policy TLS Settings";
		policyTLSSettingsDescrTxt = "<html>TLS Settings apply only to policies that have TLS Support enabled or required.<br>Some policies with this proxy action might have TLS support disabled.</html>";
		viewPoliciesBtn = "View...";		
		
		tlsProfileLbl = "TLS Profile:";
		editTLSProfileBtnTooltip = "Edit TLS Profile";
		cloneTLSProfileBtnTooltip = "Clone TLS Profile";
		
		
		minProtoTxt = "Minimum Protocol Version";
		ocspTxt = "OCSP";
		pfsCiphersTxt = "PFS Ciphers";
		sslComplianceTxt = "TLS Compliance";
		
		tlsValEnabled = "Enabled";
		tlsValDisabled = "Disabled";
		tlsValLenient = "Lenient";
		tlsValStrict = "Strict";
		tlsValEnforced = "Enforced";
		tlsValNotEnforced = "Not enforced";
		
		tlsValRequired = "Required";
		tlsValAllowed = "Allowed";
		tlsValNone = "None";
		
		tlsValSSLV3 = "SSL v3";
		tlsValTLSV10 = "TLS v1.0";
		tlsValTLSV11 = "TLS v1.1";
		tlsValTLSV12 = "TLS v1.2";
		
		actionLbl = "Action:";		
		chkBoxAlarm = "Alarm";
		chkBoxLog = "Log";
		
		naTxt = "N/A";
		inpectionTxt = "Inspection";
		onTxt = "On";
		offTxt = "Off";
	}
	
    /**
     * Each key overrides its default only when the lookup returns non-null. Because one try block
     * covers them all, an exception stops the remaining lookups and leaves those strings at their
     * defaults.
     */
    private static void initLocalization()
	{
		try
		{
			// Frequently used labels
			String lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsProfileLbl");
			if(lclValue != null)
				tlsProfileLbl = lclValue;
					
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPanePop3TLS.ui.contentInspectionSummaryTxt.1");
			if(lclValue != null)
				contentInspectionSummaryTxt = lclValue;	
				
			// These five keys are read under the CategoryPropPaneImapTLS prefix, so the bundle
			// must hold them under that name for them to localize here.
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPaneImapTLS.ui.policyTLSSettingsTxt");
			if(lclValue != null)
				policyTLSSettingsTxt = lclValue;	
					
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPaneImapTLS.ui.policyTLSSettingsDescrTxt");
			if(lclValue != null)
				policyTLSSettingsDescrTxt = lclValue;		
					
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPaneImapTLS.ui.viewPolicyBtn");
			if(lclValue != null)
				viewPoliciesBtn = lclValue;	
				
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip");
			if(lclValue != null)
				editTLSProfileBtnTooltip = lclValue;
						
			lclValue = LocalizeUtils.getResStr(res,
				"CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip");
			if(lclValue != null)
				cloneTLSProfileBtnTooltip = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.minProtoTxt");
			if(lclValue != null)
				minProtoTxt = lclValue;				
						
			lclValue = LocalizeUtils.getResStr(res,
				"ui.ocspTxt");
			if(lclValue != null)
				ocspTxt = lclValue;			
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.pfsCiphersTxt");
			if(lclValue != null)
				pfsCiphersTxt = lclValue;				
								
			lclValue = LocalizeUtils.getResStr(res,
				"ui.sslComplianceTxt.1");
			if(lclValue != null)
				sslComplianceTxt = lclValue;
						
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValEnabled");
			if(lclValue != null)
				tlsValEnabled = lclValue;		
						
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValDisabled");
			if(lclValue != null)
				tlsValDisabled = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValLenient");
			if(lclValue != null)
				tlsValLenient = lclValue;		
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValStrict");
			if(lclValue != null)
				tlsValStrict = lclValue;				
					
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValEnforced");
			if(lclValue != null)
				tlsValEnforced = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValNotEnforced");
			if(lclValue != null)
				tlsValNotEnforced = lclValue;		
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValRequired");
			if(lclValue != null)
				tlsValRequired = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValAllowed");
			if(lclValue != null)
				tlsValAllowed = lclValue;	
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValNone");
			if(lclValue != null)
				tlsValNone = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValSSLV3");
			if(lclValue != null)
				tlsValSSLV3 = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValTLSV10");
			if(lclValue != null)
				tlsValTLSV10 = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValTLSV11");
			if(lclValue != null)
				tlsValTLSV11 = lclValue;		
					
			lclValue = LocalizeUtils.getResStr(res,
				"ui.actionLbl");
			if(lclValue != null)
				actionLbl = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.chkBoxAlarm");
			if(lclValue != null)
				chkBoxAlarm = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.chkBoxLog");
			if(lclValue != null)
				chkBoxLog = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.naTxt");
			if(lclValue != null)
				naTxt = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.inpectionTxt");
			if(lclValue != null)
				inpectionTxt = lclValue;
			
			lclValue = LocalizeUtils.getResStr(res,
				"ui.onTxt");
			if(lclValue != null)
				onTxt = lclValue;
				
			lclValue = LocalizeUtils.getResStr(res,
				"ui.offTxt");
			if(lclValue != null)
				offTxt = lclValue;
			
			// tlsValTLSV12 is looked up last, after the other value texts; the order has no effect
			// because each lookup sets only its own field.
			lclValue = LocalizeUtils.getResStr(res,
				"ui.tlsValTLSV12");
			if(lclValue != null)
				tlsValTLSV12 = lclValue;		
			
		}
		catch(Throwable t)
        {
            t.printStackTrace();
			logger.error(t.getMessage(), t);    
        }	
	}
	
}
