/*
 * Builds a Swing property pane for editing an outgoing TCP-UDP proxy action: name and description
 * fields sit on top, and a scrollable list of category sub-panes sits below. The fields and every
 * sub-pane edit one clone of the passed-in object. Static setup loads English defaults and then
 * overrides them from a resource bundle. The constructor must run initData, jbInit, initialize,
 * populateValues and initializeState in that order. ok() validates, syncs the clone, renames
 * predefined objects, writes IPS settings back, stores the result in the property manager or the
 * caller's list, and may prompt for DNS setup.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class OutgoingProxyActionPropPane extends AbstractPropPane implements HelpIdProvider
{
	static Logger logger = Logger.getLogger(OutgoingProxyActionPropPane.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	
	/**
	 * These instance finals copy the static strings when each pane is constructed, so they pick up
	 * the localized values. The static initializer has already run by then.
	 */
	final String CATEGORY_REDIRECTION = catRedirection;
	final String CATEGORY_GENERAL = catGeneral;
	final String CATEGORY_APP_BLOCKING = strAppBlocker;
	/**
	 * Left non-final because initData replaces both with the IPS service name formatted in.
	 */
	String CATEGORY_IPS = catIPrevention;
	String CATEGORY_IPS_PANE_TITLE = catIPreventionService;

	//------------------ resource start ------------------------------
    private static String catGeneral;
    private static String catIPrevention;
    private static String catIPreventionService;
    private static String strAppBlocker;
    private static String nameLbl;
    private static String descriptionLbl;
    private static String strIB;
    private static String strIPS;
    private static String configureDNSServerMsg;
    private static String addTCPProxyFailedMsg;
    private static String editBtn;
    private static String newCloneBtn;
    private static String updateTCPProxyFailedMsg;
    private static String AlreadyExistsMsg;
    private static String AppBlockerLbl;
    private static String UtilDialogDescriptionValidationMsg;
    private static String tmpltPolicyConfChangedMsg;
    private static String catRedirection;
    
    private static char nameLblMne;
    private static char descrLblMne;
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	/**
	 * Assigned after the try block, outside it, so the blank final is set even when bundle loading
	 * throws.
	 */
	private static final String PROMPT_DIALOG_TITLE;
	//------------------ resource end -------------------------------
	

    static
    {
    	try
		{
    		// Defaults come first, so every string keeps an English value when the bundle or an
    		// individual key is missing. initLocalization only overwrites values it actually
    		// finds.
    		resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }

    private static void resourceDefaults()
    {
    	rootPaneWidth = 750;
    	rootPaneHeight = 640;
    	catRedirection = "Redirection";
    	catGeneral = "General Settings";
    	// The {0} placeholders are filled in initData with strIPS, so "{0} Service" becomes
    	// "Intrusion Prevention Service".
    	catIPrevention = "{0}";
    	catIPreventionService = "{0} Service";
    	strAppBlocker = "Application Blocking";
    	nameLbl = "Name:";
    	descriptionLbl = "Description:";
		nameLblMne = 'M';
		descrLblMne = 'C';
    	// Doubled single quotes are the MessageFormat escape for a literal quote, so a name
    	// MyAction is shown as 'MyAction'.
    	addTCPProxyFailedMsg    = "Fail to add TCP-UDP Proxy Action: ''{0}''";
    	updateTCPProxyFailedMsg = "Fail to update TCP-UDP Proxy Action: ''{0}''";
    	AlreadyExistsMsg = "''{0}'' already exists.";
    	// Both placeholders receive the same ipsService value in ok().
    	configureDNSServerMsg = "The TCP-UDP Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service. You must configure a DNS server to use {1},\n unless the External interface uses DHCP or PPPoE.\n\nDo you want to configure the DNS server now?";
    	UtilDialogDescriptionValidationMsg ="Description contains one or more invalid characters.\n {0}";
    	strIB = "IntrusionBlocker";
    	strIPS = "Intrusion Prevention";
    	tmpltPolicyConfChangedMsg = "<html>The TCP-UDP Proxy policy configuration has been changed.<BR><BR>This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>unless the External interface of the device uses DHCP or PPPoE.</html>";
    }
    
    
    private static void initLocalization()
    {
		try
		{
			// PropPane size
	    	Integer i;

	    	// A null return means the key is absent, and the hard-coded size is kept.
	    	i = LocalizeUtils.getResInt(res, "OutgoingProxyActionPropPane.ui.rootPane.width");
	    	if (i != null)
	    		rootPaneWidth = i.intValue();

	    	i = LocalizeUtils.getResInt(res, "OutgoingProxyActionPropPane.ui.rootPane.height");
	    	if (i != null)
	    		rootPaneHeight = i.intValue();

	    	String s;
	    	
	    	s = LocalizeUtils.getResStr(res, "ui.strGeneralSettings"); if (s != null) catGeneral = s;
	    	s = LocalizeUtils.getResStr(res, "OutgoingProxyActionPropPane.msg.tmpltPolicyConfChangedMsg"); if (s != null) tmpltPolicyConfChangedMsg = s;
	    	s = LocalizeUtils.getResStr(res, "ui.strIB"); if (s != null) strIB = s;
	    	s = LocalizeUtils.getResStr(res, "ui.strIPS"); if (s != null) strIPS = s;
	    	s = LocalizeUtils.getResStr(res, "ui.strPreventionService"); if (s != null) catIPreventionService = s;
	    	s = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention"); if (s != null) catIPrevention = s;
	    	s = LocalizeUtils.getResStr(res, "ui.strAppBlocker"); if (s != null) strAppBlocker = s;
	    	s = LocalizeUtils.getResStr(res, "ui.nameLbl"); if (s != null) nameLbl = s;
	    	s = LocalizeUtils.getResStr(res, "ui.descriptionLbl"); if (s != null) descriptionLbl = s;
	    	s = LocalizeUtils.getResStr(res, "OutgoingProxyActionPropPane.msg.addTCPProxyFailed"); if (s != null) addTCPProxyFailedMsg = s;
	    	s = LocalizeUtils.getResStr(res, "OutgoingProxyActionPropPane.msg.updateTCPProxyFailed"); if (s != null) updateTCPProxyFailedMsg = s;
	    	s = LocalizeUtils.getResStr(res, "OutgoingProxyActionPropPane.msg.configureDNSServer"); if (s != null) configureDNSServerMsg = s;
	    	s = LocalizeUtils.getResStr(res, "msg.AlreadyExists"); if (s != null) AlreadyExistsMsg = s;
			s = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation"); if (s != null) UtilDialogDescriptionValidationMsg = s;
	    	// Only the first character of the trimmed value is used as the mnemonic.
	    	s = LocalizeUtils.getResStr(res, "ui.nameLbl.mne"); if (s != null && s.length()>0) nameLblMne = s.trim().charAt(0);
	    	s = LocalizeUtils.getResStr(res, "ui.descrLbl.mne"); if (s != null && s.length()>0) descrLblMne = s.trim().charAt(0);
	    	s = LocalizeUtils.getResStr(res, "ui.catRedirection"); if (s != null) catRedirection = s;
	    	
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
    }
	
    private IPropertyManager propManager ;
    /**
     * When non-null, saves go into this list instead of the property manager, and it is also used
     * for the duplicate-name check.
     */
    private ArrayList cacheList ;
	/**
	 * The original entry, which is removed or replaced when the edited clone is stored.
	 */
	private OutgoingProxyActionObj outgoingProxyActionObj ; 
	/**
	 * Working copy shared by the text fields and every category pane. getUserObject returns it.
	 */
	private OutgoingProxyActionObj cloneObj;
	private boolean newMode;
	/**
	 * When true, the Application Blocking and IPS categories are not built, and ok() skips the IPS
	 * follow-up.
	 */
	private boolean is114Mode = true;
	/**
	 * IPS settings extracted from the clone, edited by the IPS pane, and written back to the clone
	 * in ok().
	 */
	private OutgoingIpsConfigObj cacheIpsConfigObj;
	
	private final CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();	
	private final JLabel lblDescr = new JLabel(descriptionLbl);
	private final JTextField txtName = new JTextField();
	private final JLabel lblName = new JLabel(nameLbl);
	private final JTextField txtDescr = new JTextField();
	private String ipsService = strIPS;

	/**
	 * Any exception is logged and not rethrown, so a failure part-way leaves a partly built pane.
	 * The clone is taken before initData because later steps read it.
	 */
	public OutgoingProxyActionPropPane(IPropertyManager propManager,
			                                                ArrayList list,
	                                                        OutgoingProxyActionObj outgoingProxyActionObjIn,
	                                                        boolean newModeIn)
	{
		try
		{
			this.propManager = propManager;
			this.cacheList = list;
			this.outgoingProxyActionObj = outgoingProxyActionObjIn;
			this.cloneObj = (OutgoingProxyActionObj)outgoingProxyActionObjIn.clone();
			this.newMode = newModeIn;
	
			initData();
			jbInit();
			initialize();
			populateValues();
	        
			initializeState();

			//
	        // Enlarge to the minimum pane size if needed
	        //
	        Dimension gapDim = getPreferredSize();
	        // Each axis is raised independently to the minimum size: a preferred size of 600x700
	        // becomes 750x700.
	        if(rootPaneWidth > gapDim.width || rootPaneHeight > gapDim.height)
	        {
	        	if(rootPaneWidth > gapDim.width) 
	        		gapDim.width = rootPaneWidth;
	        	if(rootPaneHeight > gapDim.height)
	        		gapDim.height =rootPaneHeight;
	        	setPreferredSize(gapDim);
	        }

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void setGUIEnabled(boolean isEnabled)
	{
		txtName.setEnabled(isEnabled);
		txtDescr.setEnabled(isEnabled);
		pnlCategories.setGUIEnabled(isEnabled);
	}

	/**
	 * Returns the edited clone, including any new name assigned in ok().
	 */
	public Object getUserObject()
	{
		return cloneObj;
	}
	
	private void initData()
	{
		// Starts as true. Only an explicit Boolean.FALSE from the manager clears it, and a null
		// result keeps 114 mode. The manager must be a VPMPropertyManager for the cast to succeed.
		is114Mode = true;
		if (((VPMPropertyManager)propManager).is114Mode() != null)
		{
			if (!((VPMPropertyManager)propManager).is114Mode().booleanValue())
				is114Mode = false;
		}
	
		ipsService = strIPS;
		CATEGORY_IPS = MessageFormat.format(catIPrevention, new Object[]{ipsService});
		CATEGORY_IPS_PANE_TITLE = MessageFormat.format(catIPreventionService, new Object[]{ipsService});
        cacheIpsConfigObj = new OutgoingIpsConfigObj();
		// The filled config object is later passed to the IPS pane and then to updateIpsConfig in
		// ok().
		OutgoingProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);		
	}
	
	private void jbInit() throws Exception
	{
		lblName.setDisplayedMnemonic(nameLblMne);
		lblDescr.setDisplayedMnemonic(descrLblMne);
		lblName.setLabelFor(txtName);
		lblDescr.setLabelFor(txtDescr);
        
		setLayout(new BorderLayout(0, 7));
        
        //
        // Get common dimension for JLabel placeholder
        //
		int labelMaxWidth = 1;
		Dimension dim = lblName.getPreferredSize();
		if (dim.width > labelMaxWidth)
			labelMaxWidth = dim.width;
		dim = lblDescr.getPreferredSize();
		if (dim.width > labelMaxWidth)
			labelMaxWidth = dim.width;
		lblName.setHorizontalAlignment( SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment( SwingConstants.TRAILING);

    	// Top Panel
    	JPanel topPanel = new JPanel(new BorderLayout(0, 3));
    	add(topPanel, BorderLayout.NORTH);
    	
    	// sub-Panel
        JPanel subPanel = new JPanel(new SpringLayout());
        topPanel.add(subPanel, BorderLayout.NORTH);
        
    	subPanel.add(lblName);
    	subPanel.add(txtName);
    	// Glue fills the third column. makeCompactGrid needs exactly 2x3 components added row by
    	// row.
    	subPanel.add(Box.createHorizontalGlue());
    	
    	subPanel.add(lblDescr);
    	subPanel.add(txtDescr);
    	subPanel.add(Box.createHorizontalGlue());
        
    	// Fix dimension for  align
		dim = lblName.getPreferredSize();
		lblName.setPreferredSize(new Dimension(labelMaxWidth, dim.height));
		dim = lblDescr.getPreferredSize();
		lblDescr.setPreferredSize(new Dimension(labelMaxWidth, dim.height));
		dim = txtName.getPreferredSize();
		// Both text fields are pinned to 400 pixels wide for preferred and maximum size.
		txtName.setPreferredSize(new Dimension(400, dim.height));
		txtName.setMaximumSize(new Dimension(400, dim.height));
		dim = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(400, dim.height));
		txtDescr.setMaximumSize(new Dimension(400, dim.height));
    	
        //Lay out the panel.
		SpringUtilities.makeCompactGrid(
				subPanel,
		        2,3,  //rows, cols
		        0,0,        //initX, initY
		        11,3);       //xPad, yPad
		
		JScrollPane tabbedPaneScrollPane = new JScrollPane(pnlCategories, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(tabbedPaneScrollPane, BorderLayout.CENTER);
	}
    
    
    private void initialize()
    {  
        // Redirection and General are always present. Application Blocking and IPS are added only
        // outside 114 mode, and every pane edits the same cloneObj.
        ArrayList catList = new ArrayList();

        String tempName;
        CategoryPropPaneOutgoingRedirection pane;
        tempName = CATEGORY_REDIRECTION;
        pane = new CategoryPropPaneOutgoingRedirection(this.propManager, tempName, cloneObj);
        catList.add(new CategoryEntryInfoObj(tempName, pane));

        tempName = CATEGORY_GENERAL;
        CategoryPropPaneOutgoingGeneral pane2;
        pane2 = new CategoryPropPaneOutgoingGeneral(this.propManager, tempName, cloneObj);
        catList.add(new CategoryEntryInfoObj(tempName, pane2));
        
        if(!is114Mode)
        {
	        tempName = CATEGORY_APP_BLOCKING;
	        CategoryPropPaneAppBlocking pane3;
	        pane3 = new CategoryPropPaneAppBlocking(this.propManager, tempName, cloneObj);
	        catList.add(new CategoryEntryInfoObj(tempName, pane3));
        }

        if(!is114Mode)
        {
	        // The list entry is named CATEGORY_IPS, while the pane itself receives the longer "...
	        // Service" title.
	        CategoryPropPaneIPS pane5 = new CategoryPropPaneIPS(this.propManager, CATEGORY_IPS_PANE_TITLE, cloneObj,  cacheIpsConfigObj);
	        tempName = CATEGORY_IPS;
	        catList.add(new CategoryEntryInfoObj(tempName, pane5));
        }
        
        pnlCategories.setCategoryListViewEntries(catList);  
  
        
        // Every insert or removal re-runs the blank-name check and reports the result through
        // fireContentStatus.
        txtName.getDocument().addDocumentListener( new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e) {
                // plain text components don't fire this event
            }
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
            	fireContentStatus(getContentState());
            }
        });        
        
    }

    private void initializeState()
    {
        // New entries get the name selected for overwriting. An existing entry's name is made
        // read-only.
        if (newMode)
        {
            txtName.selectAll();
        }
        else
        {
        	txtName.setEditable(false);
        }
        guiComponentsState();
        // Reports the initial state, so a blank name in new mode is flagged at once.
        fireContentStatus(getContentState());
    }
    
    public String getHelpId() {
        // The help id follows the currently selected category pane.
        return pnlCategories.getSelectedPaneName();
    }
   
    private void populateValues()
    {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
    }

    /**
     * The name is trimmed but the description is stored as typed. The overall result is decided by
     * the category panes.
     */
    private boolean syncValues()
    {
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());
        return pnlCategories.syncValues();
    }
    
    private void guiComponentsState()
    {
    }

	/**
	 * A blank or whitespace-only name turns the label red and returns false. Otherwise the label
	 * goes back to the look-and-feel foreground color.
	 */
	public boolean getContentState()
	{
		Color color = UIManager.getColor( "Label.foreground");
		String vals = txtName.getText();
		if ( vals == null || vals.trim().equals( "") )
		{
			lblName.setForeground( Color.red);
			return false;
		}
		else
		{
			lblName.setForeground( color);
		}
		return true;
	}
	
	/**
	 * Returns 0 on success. Returns 1 on validation or sync failure, a non-confirmed clone dialog,
	 * a store failure or any exception.
	 */
	public int ok()
	{
		try
        {
            if ( ! validateValues())
                return 1;

            if (! syncValues())
                return 1;            
            
            // By default the original entry is the one replaced.
            OutgoingProxyActionObj removeObj = outgoingProxyActionObj;
            
            String name = cloneObj.getName();
            
            // A predefined object is saved as a new copy under a name from
            // ClonePredefinedObjDialog. That name is checked against the proxy actions plus the
            // proxy helpers.
            if (cloneObj.isPredefined())
            {
                ArrayList cacheList;
            	 // The list is copied so that adding the helpers does not change the caller's
            	 // cacheList.
            	 if (this.cacheList != null)
            		 cacheList = new ArrayList(this.cacheList);
            	else
            	{
            		Object[] propArray = propManager.getPropList("proxy-action");
            		cacheList = new ArrayList(Arrays.asList(propArray));
            	}
            	cacheList.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));	
            	Container container = getTopLevelAncestor();
            	UtilDialog dlg = null;
                // Any ancestor that is not a Dialog is cast to Frame.
                if (container instanceof Dialog)
                {
                	dlg = new ClonePredefinedObjDialog((Dialog) container, cacheList, name);
                }
                else
                {
                	dlg = new ClonePredefinedObjDialog((Frame) container, cacheList, name);
                }
                dlg.snapToCenter(this);
                dlg.setVisible(true);
                
                // Any nonzero return code abandons the save.
                if(dlg.getReturnCode() != 0)
                    return 1;
                // With no entry to remove, addUpdateEntry adds the copy and leaves the predefined
                // object in place.
                removeObj = null;
                cloneObj.setName(((ClonePredefinedObjDialog)dlg).getNewObjName());
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                cloneObj.setAutoGenerated(false);  // consider this is a user created obj
            }
			// The IPS settings go back into the clone before it is stored, so the stored object
			// carries them.
			OutgoingProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
            // Only the property-manager path can produce -1, because the cache-list path always
            // returns 0. The message chosen depends on newMode.
            if (addUpdateEntry(cloneObj, removeObj) == -1)
            {
                String errMsg = null;
            	if (newMode)
            		errMsg = MessageFormat.format(addTCPProxyFailedMsg, new Object[] { cloneObj.getName() } );
            	else
            		errMsg = MessageFormat.format(updateTCPProxyFailedMsg, new Object[] { cloneObj.getName() } );
            	UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
                return 1;
            }
            PolicyUtils.handleWebBlockerAuthService(propManager);            
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            
            
            // The IPS follow-up runs only outside 114 mode, and only when the IPS config reports
            // it was reset to enabled.
            if(is114Mode)	return 0;
            if(!cacheIpsConfigObj.hasIPSResetToEnabled())	return 0;
            
            // Handle IPS pre-req
            if (!propManager.isTemplateMode())
            {
                // With no DNS configured, answering yes (option 0) opens the network dialog on its
                // DNS tab. Declining still counts as success.
                if (!ConfigUtils.checkDNS(propManager))
                {
                	String msg = MessageFormat.format(configureDNSServerMsg, new Object[]{ipsService, ipsService});					
    				int option = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
    				if(option == 0 /*yes*/)
    				{
						Container container = getTopLevelAncestor();
						NetworkPropDialog dlg = null;
						// This check is the reverse of the one above: a Frame is tested and
						// anything else is cast to Dialog.
						if (container instanceof Frame)
						{
							dlg = new NetworkPropDialog((Frame) container, propManager, true);
						}
						else
						{
							dlg = new NetworkPropDialog((Dialog) container, propManager, true);
						}
						dlg.turnToDnsTab();
						dlg.snapToCenter(container);
						dlg.setVisible(true);
    				}
                }
            }
            else
            {
            	// device template, display warning dialog
				String msg = MessageFormat.format(tmpltPolicyConfChangedMsg, new Object[]{ipsService, ipsService});
				// Template mode does not check DNS, and only shows this warning.
				UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
	
            return 0;
        }
        catch(Throwable e)
        {
            // Any failure is logged and shown in an error dialog, and ok() then reports 1.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }
	}
	
	
	
	
    /**
     * The checks run in order: name syntax, name uniqueness (new mode only), then description
     * characters. The first failure shows an error, focuses and selects the offending field, and
     * returns false.
     */
    private boolean validateValues()
    {
    	String name= txtName.getText().trim();
    	String note = ConfigUtils.validateObjectName(name);
		if(note != null)
		{
			UtilDialog.error(getTopLevelAncestor(), note, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
    	
        if ( newMode && Utils.isProxyNameUsed(propManager, cacheList, name))
        {
            String msg = MessageFormat.format(AlreadyExistsMsg, new Object[]{name});
            
            UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
		// The description is checked after trimming, while syncValues stores it untrimmed.
		note = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		if(note != null)
		{
			String msg = MessageFormat.format( UtilDialogDescriptionValidationMsg, new Object[]{note} );
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}
        
    	// Finally repeats the blank-name check used for the content status.
    	boolean valid = getContentState();
    	if(!valid)
    		logger.error( "Invalid state.");
    	return valid;
    }
    
    /**
     * Matches the exact name against each cached entry, which must all be ProxyActionObj. Without
     * a cache list it looks the name up under "proxy-action" in the property manager.
     */
    private boolean entryExist(String objName)
    {
        boolean found = false;
        if(cacheList != null)
        {
            for(Iterator iter = cacheList.iterator(); iter.hasNext();)
            {
            	ProxyActionObj obj = (ProxyActionObj)iter.next();
                if(obj.getName().equals(objName))
                {
                    found = true;
                    break;
                }
            }
        }
        else
        {
        	ProxyActionObj proxyActionObj = (ProxyActionObj)propManager.getProp("proxy-action", objName);
        	if (proxyActionObj != null)
        	{
        		found = true;
        	}
        }
        return found;
    }    

    /**
     * pEntry is the entry to store and sEntry the one it replaces, or null. Without a cache list,
     * sEntry is deleted and the result of putProp is returned. With a list, a replacement keeps
     * its position: [A,B,C] with sEntry B becomes [A,pEntry,C], and an sEntry not found by indexOf
     * is appended.
     */
    private int addUpdateEntry(OutgoingProxyActionObj pEntry, OutgoingProxyActionObj sEntry)
    {
        // This local shadows the static resource bundle field for the rest of the method.
        int res=0; 
        if (cacheList == null)
        {
        	if (sEntry != null)
        	{
        		propManager.delProp(sEntry);
        	}
			res = propManager.putProp(pEntry); 
        }
        else 
        {
        	if (sEntry == null) 
        	{
        		cacheList.add(pEntry);
        	}
            else
            {
            	int index = cacheList.indexOf(sEntry);
            	if(index>=0)
            	{
            		cacheList.remove(index);
            		cacheList.add(index, pEntry);
            	}
            	else
            	{
            		cacheList.add(pEntry);
            	}
            }
        }       
        return res;
    }
}
