/*
 * Edits one HttpIpsConfigObj through a panel of IPS controls: an enable checkbox, a Client/Server
 * protection type combo, a spyware protection checkbox and an embedded ProxyIPSConfigPane. setArg
 * loads the object into the controls and the sub-pane, and syncValuesFromUI writes the controls
 * back into the same object. guiComponentsState keeps the layout consistent: clearing the IPS
 * checkbox hides the other sections, and choosing Server disables the spyware checkbox. Listeners
 * on both controls call guiComponentsState on every change. Texts come from built-in defaults that
 * the resource bundle overrides when the class loads.
 */
package com.oblato.vpm.ui.ips;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHTTP extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneHTTP.class);
	
	//////////////////////////////////////////////////////////////////////////
	// Localization
	static final String resourceFile = "com.oblato.vpm.ui.ips.Resource";
	static ResourceBundle res = null;

	static {
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
	        // localization
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(),t);
		}
	}
	/////////////////////////////////////////////////////////////////////////
	// localization
	private static String strIPS;
	private static String strIB;
	private static String cbxHtmlTransactionPass;
	private static String cbxHtmlTransactionSendDeny;
	private static String cbxHtmlConnectionImmediately;
	private static String cbxHtmldropConnection;
	private static String btnLogNotification1;
	private static String cbkEnableSpywareProtection;
	private static String lblSeletcAction;
	private static String lblProtection;
	private static String lbltitle;
	private static String strSpywareProtection;
	private static String strAction;
	private static String cbkEnableInstrusionPrevention;


    /**
     * The combo holds these literal strings, so setArg, syncValuesFromUI and guiComponentsState
     * compare against them rather than against localized text.
     */
    final String PROTECTION_TYPE_CLIENT = "Client";
    final String PROTECTION_TYPE_SERVER = "Server";
    
    /**
     * Holds the four action labels in the order Allow, Deny, Drop, Block; the array is built in
     * the static block below, after localization.
     */
    private static String[] httpActionOptions;
	
	private IPropertyManager propManager;
	HttpIpsConfigObj httpIpsConfigObj;
	
	JCheckBox ckbEnableIPS = new JCheckBox();
	/**
	 * The static label texts used here are already resolved, since the class's static blocks run
	 * before any instance is created.
	 */
	JCheckBox ckbEnableSpyware = new JCheckBox(cbkEnableSpywareProtection);
	
	JLabel lblProtectionType = new JLabel(lblProtection);
	JComboBox cbxProtectionType = new JComboBox(new DefaultComboBoxModel());
	
	JLabel lblTitle = new JLabel(lbltitle); 
	JLabel lblHeaderDescription = new JLabel();
	JScrollPane scpDescription = new JScrollPane();
    JLabel lblLicenseInfo = new JLabel();

    JPanel pnlProtectionType = new JPanel();
 
    JPanel pnlSpyware;
	
    private String ipsService = strIPS;
    
    private ProxyIPSConfigPane ipsConfigPane;

	static { 
		httpActionOptions = new String[] { cbxHtmlTransactionPass, cbxHtmlTransactionSendDeny, cbxHtmlConnectionImmediately, cbxHtmldropConnection };
	}
	
	/**
	 * Construction wires the layout and listeners but loads no data; setArg must be called before
	 * syncValuesFromUI, which dereferences httpIpsConfigObj. Exceptions are logged and not
	 * rethrown.
	 */
	public CategoryPropPaneHTTP(IPropertyManager propManager) {
		try {
			this.propManager = propManager;

			jbInit();
			initialize();
			
			guiComponentsState();
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Builds the pane, then sets the title and loads the config object; o must be an
	 * HttpIpsConfigObj.
	 */
	public	CategoryPropPaneHTTP(IPropertyManager propManager, String mainTitle, Object o) {
		this(propManager);
		setTitle(mainTitle);
		setArg(o);
	}

	/**
	 * @param viewOnly not used
	 */
    public void setUIViewOnly(boolean viewOnly){ }

	public boolean validateArg(Object o) {
		if ( o == null)
			return false;
		if ( o instanceof HttpIpsConfigObj) {
			return true;
		}
		return false;
	}

	/**
	 * Setting the combo and checkboxes fires their item listeners only when a value actually
	 * changes; the explicit guiComponentsState call at the end refreshes the layout in every case.
	 */
	public void setArg(Object o) {
		Assert.isTrue(validateArg(o));

		// Any protection type other than SERVER, including CLIENT, selects Client in the combo.
		this.httpIpsConfigObj = (HttpIpsConfigObj)o;

		// combo box			
		if ( this.httpIpsConfigObj.getProtectionType().equals(ProxyActionObj.ProtectionType.SERVER))
			this.cbxProtectionType.setSelectedItem(PROTECTION_TYPE_SERVER);
		else
			this.cbxProtectionType.setSelectedItem(PROTECTION_TYPE_CLIENT);

		// checkboxes
		this.ckbEnableIPS.setSelected(this.httpIpsConfigObj.isIpsEnabled());
		this.ckbEnableSpyware.setSelected(this.httpIpsConfigObj.isEnableSpywareProtection());
		
		// The sub-pane reads its own settings from the same object.
		ipsConfigPane.populateValues(this.httpIpsConfigObj);
		
		guiComponentsState();
	}

	public void setTitle(String title) {
		if ( title == null)
			return;

		this.lblTitle.setText(title);
	}

	/**
	 * Always returns true. Example: with Server selected and the spyware box checked, the object
	 * receives ProtectionType.SERVER and spyware protection false. With no selection, Client and
	 * the checkbox state are stored. Last, the sub-pane writes its own values into the object.
	 */
	public boolean syncValuesFromUI() {

		this.httpIpsConfigObj.setIpsEnabled(ckbEnableIPS.isSelected());

  		String item = (String)cbxProtectionType.getSelectedItem();
  		if ( item != null)
  		{
	  		if ( item.equals(PROTECTION_TYPE_SERVER))
				// Server
	  			this.httpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
	  		else
	  			// Client
	  			this.httpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);
  		}
  		else
  			// Client
  			this.httpIpsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);

// spyWare  		
  		if ( item != null)
  		{
	  		if ( item.equals(PROTECTION_TYPE_SERVER))
				// Server
	  			// never enable for Server
	  			this.httpIpsConfigObj.setEnableSpywareProtection(false);
	  		else 
	  			this.httpIpsConfigObj.setEnableSpywareProtection(this.ckbEnableSpyware.isSelected());
  		}
  		else
  			this.httpIpsConfigObj.setEnableSpywareProtection(this.ckbEnableSpyware.isSelected());
  		
		this.ipsConfigPane.syncValues(this.httpIpsConfigObj);		
		return true;
	}

	/**
	 * @param description not used
	 */
	public void setDescription(String description) {
	}

	/**
	 * Layout from top to bottom: the bold title, the scrollable header description, then a body
	 * that stacks the enable row, the protection type row, the spyware row, the IPS config pane
	 * and an empty log panel.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(2, 0));

		JPanel TopTitle = new JPanel();

		JPanel mainPane = new JPanel();
		JPanel body = new JPanel();
		JPanel pnlEnableIPS = new JPanel();
		JPanel pnlViewLog = new JPanel();
		JPanel pnlTransactionPassBorder = new JPanel();

        this.add(TopTitle, java.awt.BorderLayout.NORTH);
		TopTitle.setLayout(new BorderLayout());
		
		TopTitle.setBorder(new EmptyBorder(0, 0, 2, 0));
		TopTitle.add(lblTitle, BorderLayout.WEST);

		this.add(mainPane, java.awt.BorderLayout.CENTER);
		mainPane.setLayout(new BorderLayout());
		
		mainPane.add(pnlTransactionPassBorder, java.awt.BorderLayout.NORTH);
		mainPane.add(body, java.awt.BorderLayout.CENTER);
				

		pnlTransactionPassBorder.setLayout(new BorderLayout());
		pnlTransactionPassBorder.setBorder(new EmptyBorder(2, 0, 4, 0));
		
		pnlTransactionPassBorder.add(scpDescription, BorderLayout.NORTH);
		scpDescription.getViewport().add(lblHeaderDescription, null);

		// the IPS config pane and the spyware panel must exist before they are added to the body
		ipsConfigPane = new ProxyIPSConfigPane(this.propManager, this.httpIpsConfigObj);
///////////////////////////////////////////////////////////
//SpywareProtection
		pnlSpyware = new JPanel(new GridLayout(1,2,5,5));
		// The IPS config pane above is constructed while httpIpsConfigObj is still null, because
		// the constructor runs before setArg; setArg later passes the real object through
		// populateValues.
		pnlSpyware.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));		
		pnlSpyware.add(ckbEnableSpyware); 
		// The second of the two equal grid cells holds the scan component owned by the IPS config
		// pane.
		pnlSpyware.add(ipsConfigPane.getBodyScan());

  		// Horizontal fill stretches each row to the body width, and the 1-pixel vertical gap
  		// separates the rows.
  		VerticalFlowLayout vfl = new VerticalFlowLayout();
  		vfl.setHgap(0);vfl.setVgap(1);vfl.setHorizontalFill(true);
		body.setLayout(vfl);
//////////////////////////////////  		
  		body.add(pnlEnableIPS);
		body.add(this.pnlProtectionType);
		body.add(pnlSpyware);
		body.add(this.ipsConfigPane);
		  		
		body.add(pnlViewLog);

///////////////////////////////////////////////////////////
  		pnlEnableIPS.setBorder(new EmptyBorder(0,0,2,0));
		pnlEnableIPS.setLayout(new BorderLayout(15, 0));
	 
		pnlEnableIPS.add(ckbEnableIPS, BorderLayout.WEST);
		pnlEnableIPS.add(lblLicenseInfo, BorderLayout.CENTER);

		ckbEnableIPS.setRequestFocusEnabled(true);
		ckbEnableIPS.setMargin(new Insets(2, 0, 2, 2));
		ckbEnableIPS.setSelected(false);

		lblLicenseInfo.setForeground(Color.red);
		// In the CENTER slot the label is stretched to the width left beside the checkbox,
		// whatever its preferred width.
		lblLicenseInfo.setPreferredSize(new Dimension(3, 15));

///////////////////////////////////////////////////////////
		// Protection type
  		pnlProtectionType.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlProtectionType.setBorder(new EmptyBorder(9, 5, 9, 0));
		
		pnlProtectionType.add(lblProtectionType);
		pnlProtectionType.add(Box.createHorizontalStrut(10));
		
		Dimension d = cbxProtectionType.getPreferredSize();
		// Fixes the combo width at 125 pixels while keeping its natural height.
		cbxProtectionType.setPreferredSize(new Dimension(125, d.height));
		pnlProtectionType.add(cbxProtectionType);
	}

	private void initialize() {
		///////////////////////////////////////////////////
		ipsService = strIPS;
		// With the defaults, the pattern "Enable {0}" formats to "Enable Intrusion Prevention".
		this.ckbEnableIPS.setText(MessageFormat.format(cbkEnableInstrusionPrevention,
			new Object[] { ipsService }));
/////////////////////////////////////////////////////////// 		
		Font f = this.lblTitle.getFont();
		this.lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		
		// Replaces the empty model created with the field; the first item, Client, becomes the
		// initial selection.
		String[] strItems = new String[]{PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER};
		this.cbxProtectionType.setModel(new DefaultComboBoxModel( strItems));	

		this.cbxProtectionType.addItemListener(new ItemListener() {	
			public void itemStateChanged(ItemEvent e) {
				try {
					// A selection change fires a DESELECTED event for the old item and a SELECTED
					// event for the new one; handling only SELECTED refreshes the layout once per
					// change.
					if (e.getStateChange() != ItemEvent.SELECTED)
						return;
					
					CategoryPropPaneHTTP.this.guiComponentsState();
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),t);
				}
			}
		});
		
		// The checkbox listener reacts to both states, since unchecking must hide the sections
		// just as checking must show them.
		ItemListener chk = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					CategoryPropPaneHTTP.this.guiComponentsState();
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),t);
				}
			}
		};
		
		// chk triggers
		this.ckbEnableIPS.addItemListener(chk);
	}

	protected void guiComponentsState()
	{
	  	// With IPS off, the protection type, spyware and config sections are hidden, but their
	  	// values are not changed.
	  	boolean blnEnabledIPS = ckbEnableIPS.isSelected();
	  	
		pnlProtectionType.setVisible(blnEnabledIPS);
		pnlSpyware.setVisible(blnEnabledIPS);
		ipsConfigPane.setVisible(blnEnabledIPS);
		
		// Server disables the spyware checkbox without clearing it, and syncValuesFromUI stores
		// false for Server regardless. With no selection the checkbox stays enabled.
		String strPlicy = (String)cbxProtectionType.getSelectedItem();
		if (strPlicy != null)
			if ( strPlicy.equals(PROTECTION_TYPE_SERVER))
				this.ckbEnableSpyware.setEnabled(false);
			else
				this.ckbEnableSpyware.setEnabled(true);
		else
			this.ckbEnableSpyware.setEnabled(true);
	}

	/**
	 * Opens a modal log and notification dialog for the config's IPS log settings, and does so
	 * only while IPS is enabled.
	 */
	void btnLogNotification_actionPerformed(ActionEvent e) {
		try {
			if (!this.ckbEnableIPS.isSelected()){
				return;
			}
/////////////////////////////////////////////////////////////

			Container parentWin = this.getTopLevelAncestor();
			boolean blnModal = true;
			CommonPropDialog dialog = null;
			
			ArrayList lst = new ArrayList();
			
			// The dialog takes a list; here it holds the single log notification object of the
			// current config.
			lst.add(this.httpIpsConfigObj.getIpsLogNotif());
			
			// Any top-level ancestor that is not a Dialog is cast to Frame, so the pane must sit
			// inside a dialog or frame window.
			if (parentWin instanceof Dialog)
			{
				dialog = new LogNotificationDialog((Dialog)parentWin,propManager,lst,blnModal);
			}
			else
			{
				dialog = new LogNotificationDialog((Frame)parentWin,propManager,lst,blnModal);
			}
			dialog.snapToCenter(parentWin); //centralize
			dialog.setVisible(true);
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
/////////////////////////////////////////////////////////////////////////////////	
	// localization 
	private static void resourceDefaults()
	{
		// The HTML labels render the action name in bold before its description.
		cbxHtmlTransactionPass = "<html><b>Allow:</b> allow the transaction to pass through";
		cbxHtmlTransactionSendDeny = "<html><b>Deny:</b> deny the transaction and send a deny message";
		cbxHtmlConnectionImmediately = "<html><b>Drop:</b> drop the connection immediately";
		cbxHtmldropConnection = "<html><b>Block:</b> drop the connection and auto-block the source";
		btnLogNotification1 = "Logging and Notification...";
		cbkEnableSpywareProtection = "Enable Spyware protection";
		lblSeletcAction = "Select an action to take when a signature is matched:";
		lblProtection = "Protection type:";
		lbltitle = "Title";
		strSpywareProtection = "Spyware Protection";
		strAction = "Actions";
		cbkEnableInstrusionPrevention = "Enable {0}";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}

	private static void initLocalization()
	{
		// Each key replaces its default only when found; an exception stops further lookups, and
		// the remaining strings keep their defaults.
		try{	
			String dir = null;
			
			dir = LocalizeUtils.getResStr(res,"ui.htmlTransactionPass");
			if (dir != null)
				cbxHtmlTransactionPass = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.strIB");
			if (dir != null)
				strIB = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.strIPS");
			if (dir != null)
				strIPS = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.htmlTransactionSendDeny");
			if (dir != null)
				cbxHtmlTransactionSendDeny = dir;
		
			dir = LocalizeUtils.getResStr(res,"ui.htmlConnectionImmediately");
			if (dir != null)
				cbxHtmlConnectionImmediately = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.dropConnection");
			if (dir != null)
				cbxHtmldropConnection = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.logNotification");
			if (dir != null)
				btnLogNotification1 = dir;
		
			dir = LocalizeUtils.getResStr(res,"ui.enableSpywareProtection");
			if (dir != null)
				cbkEnableSpywareProtection = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.seletcAction");
			if (dir != null)
				lblSeletcAction = dir;

			dir = LocalizeUtils.getResStr(res,"ui.protectionType");
			if (dir != null)
				lblProtection = dir;

			dir = LocalizeUtils.getResStr(res,"ui.title");
			if (dir != null)
				lbltitle = dir;

			dir = LocalizeUtils.getResStr(res,"ui.spywareProtection");
			if (dir != null)
				strSpywareProtection = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.Action");
			if (dir != null)
				strAction = dir;
			
			dir = LocalizeUtils.getResStr(res,"ui.enableInstrusionPrevention");
			if (dir != null)
				cbkEnableInstrusionPrevention = dir;
		}
		catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
