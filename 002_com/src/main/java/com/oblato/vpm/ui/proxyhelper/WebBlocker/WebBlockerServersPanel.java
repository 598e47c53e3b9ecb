/*
 * A settings panel that edits where a WebBlocker proxy-helper object gets its lookups, and it has
 * two layouts. initData picks the layout. The older one is used for v11_0 templates, or outside
 * template mode when is114Mode is false; it shows an ordered list of up to five ServerInfo entries
 * with add, delete, edit and move buttons, plus an optional radio pair. The newer one shows a
 * cloud radio and an on-premises radio with a nickname combo box. The constructor runs initData,
 * bInit, jbInit (which ends in initialize) and initEvents in that order. After that, hasValidData
 * checks the widgets and returnData writes them back into wbHelperObj.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj.OnPremisesServer;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj.ServerInfo;
import com.oblato.vpm.ui.proxyhelper.WebBlockerServerInfoDialog;
import com.oblato.vpm.ui.util.ActionButtonPanel;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class WebBlockerServersPanel extends WebBlockerBasePanel
{
	private static Logger logger = Logger.getLogger(WebBlockerServersPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";

	/**
	 * Stays null if the static block throws before the bundle is loaded; the defaults from
	 * resourceDefaults then remain in every string field.
	 */
	static ResourceBundle res = null;
	/**
	 * Localized UI text. Each field first gets an English default in resourceDefaults, and
	 * initLocalization replaces it only when the bundle has a non-null value for its key.
	 */
	static private String addBtnTooltip;
	static private String delBtnTooltip;
	static private String editBtnTooltip;
	static private String upBtnTooltip;
	static private String downBtnTooltip;
	static private String learnMoreHtmlStr;
	static private String label1Title;
	static private String mustDefineMsg;
	static private String fpmTitle;
	static private String maxServerMsg;
	static private String addBtnLbl;
	static private String delBtnLbl;
	static private String editBtnLbl;
	static private String upBtnLbl;
	static private String downBtnLbl;
	static private String infoMultilineText;
	static private String ipColonPortLbl;
	static private String infoText;
	static private String oblaToWBServerText;
	static private String customWBServerText;
	static private String fbText;	
	static private String selectionText;
	static private String warningText;
	
	static private String templateWarningText;
	static private String templateWarningText_114mode;
	
	static private String webSenseWbServerText;
	static private String webSenseWbServerErrorText;
	static private String surfControlWbServerText;
	static private String webSenseTitleText;
	static private String surfControlTitleText;
	static private String webSenseToSurfControlText;
	static private String surfControlToWebSenseText;
	static private String webSenseMsg;
	static private String webBlockerHostedMsg;
	static private String warnDNSMsg;

	static private String useWebBlockerCloudTxt;
	static private String useWebBlockerCloudOnPremServerTxt;
	static private String webBlockerTxt;
	static private String noOnPremServersMsg;
	
	

	static {
		// Defaults are assigned before the bundle is loaded, so every string has a value even if
		// loading fails. Catching Throwable keeps a bundle problem from failing class
		// initialization.
		try {
	    // Set the default value in case the locale isn't found
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

 
    /**
     * Cap on custom list entries. addServer refuses a sixth entry, and setButtonStates disables
     * Add once the list holds this many.
     */
    static final int             MAX_WEBBLOCKER_SERVERS = 5;


	/**
	 * Instance copies of the static labels, which are already set when any instance is built. The
	 * same strings go into the button rows given to ActionButtonPanel, and handleButtonClickAction
	 * compares the event's action command against them to tell the five buttons apart.
	 */
	private final String  ADD_CMD  = addBtnLbl,
						  DEL_CMD  = delBtnLbl,
						  EDIT_CMD = editBtnLbl,
						  UP_CMD   = upBtnLbl,
						  DOWN_CMD = downBtnLbl;

	/**
	 * Shows the entries of listModel through ServerCellRenderer; only the old layout adds it to
	 * the panel.
	 */
	private JList                serverList;
	/**
	 * Holds ServerInfo objects in display order; getServersFromList copies them out in that order
	 * for wbHelperObj.
	 */
	private DefaultListModel     listModel;

	private JButton              addButton = new JButton(),
								 delButton = new JButton(),
								 editButton = new JButton(),
								 upButton = new JButton(),
								 downButton = new JButton();

	/**
	 * Old-layout radio pair. setButtonStates selects the custom button whenever the list is
	 * non-empty, so oblaToWbServerButton can stay selected only while the list is empty.
	 */
	private JRadioButton oblaToWbServerButton = new JRadioButton(),
						 customWbServerButton=new JRadioButton();
	/**
	 * Explanatory text shown with the list, greyed while oblaToWbServerButton is selected and
	 * black otherwise.
	 */
	private MultiLineText newFireboxLabel=new MultiLineText();
	
	
	 /**
	  * Set by bInit to the size of the category list; it stays 0 when that list is null or empty.
	  */
	 private int numOfWebSenseCat = 0;

	 
	/**
	 * Red warning that jbInit adds only in template mode; setButtonStates and the radio listeners
	 * show it only while oblaToWbServerButton is selected.
	 */
	private MultiLineText txtWarningTemplate = new MultiLineText();
	/**
	 * Set in jbInit; it stays false if the model check throws. It decides whether jbInit builds
	 * the radio pair and whether initEvents registers the listener on oblaToWbServerButton.
	 */
	boolean supportsWgWbServer;
	
	/**
	 * Layout flags set by initData. When both are false, the new cloud/on-premises layout is used,
	 * and most methods branch on this pair.
	 */
	private boolean useOldTemplateUI = false;
	private boolean useOldNonTemplateUI = false;
	
	private ArrayList<OnPremisesServer> onPremisesServers = null;
	/**
	 * New-layout widgets. Their captions are read from the static strings when the instance is
	 * created. lblWebBlockerCloud takes the place of the two radios when the device is not
	 * 12.0-compatible.
	 */
	private JLabel lblWebBlockerCloud = new JLabel(useWebBlockerCloudTxt);
	private JRadioButton rdbWebBlockerCloud = new JRadioButton(useWebBlockerCloudTxt);
	private JRadioButton rdbWebBlockerOnPremisesServer = new JRadioButton(useWebBlockerCloudOnPremServerTxt);
	private JComboBox<String> cbxOnPremisesServers = new JComboBox<String>();
	private JLabel lblNoOnPremServers = new JLabel(noOnPremServersMsg);
	
	/**
	 * Passing null makes jbInit fill the on-premises combo from the system-parameters property
	 * instead of from a caller-supplied list.
	 */
	public WebBlockerServersPanel(WebBlockerPHelperObj  parentProxyHelperObj, IPropertyManager propMgr){
		this(parentProxyHelperObj, null, propMgr);
	}
	
	/**
	 * The order is required. initData sets the layout flags and may rewrite wbHelperObj before
	 * anything reads it. jbInit creates serverList and listModel and sets supportsWgWbServer, and
	 * initEvents attaches listeners to all three. bInit runs before the panel has a parent, so its
	 * getTopLevelAncestor call returns null.
	 */
	public WebBlockerServersPanel(WebBlockerPHelperObj  parentProxyHelperObj, ArrayList<OnPremisesServer> onPremisesServers, IPropertyManager propMgr) {
        super(parentProxyHelperObj, propMgr);
		this.onPremisesServers = onPremisesServers;
		
		initData();
		bInit();
        jbInit();
		initEvents(); 
	}


    //
    //   init graphics, controls, components
    //
    private void jbInit()
	{

		// Holds the multiline info text; it is added only in the old layout.
		JPanel  infoPanel = new JPanel(new GridBagLayout());
		infoPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,5));

		MultiLineText      text = new MultiLineText(infoMultilineText, infoPanel.getBackground());
		// One row per button: the button, its label and command string, an unused null, and its
		// tooltip. The overridden actionPerformed sends all five clicks to
		// handleButtonClickAction.
		Object[][]    arr  = {
					         {addButton,  ADD_CMD, null, addBtnTooltip }, 
 							 {delButton,  DEL_CMD, null, delBtnTooltip },
 							 {editButton, EDIT_CMD, null, editBtnTooltip },
 							 {upButton,   UP_CMD, null, upBtnTooltip },
							 {downButton, DOWN_CMD, null, downBtnTooltip }
		                   };

        JPanel             btnPanel  = new ActionButtonPanel(arr, true)  {
								                               public void actionPerformed(ActionEvent event)
									                       			{ handleButtonClickAction(event); }
							                                 				};

		btnPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));

		listModel = new DefaultListModel();
		serverList = new JList(listModel);
		serverList.setCellRenderer(new ServerCellRenderer());
		// SINGLE_INTERVAL_SELECTION allows a range, but the handlers read only getSelectedIndex,
		// which is the lowest selected index, so each action works on a single entry.
		serverList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		serverList.setVisibleRowCount(9);

		JScrollPane        spane = new JScrollPane(serverList);

		// JList panel for newFireboxLabel as well
		JPanel listPanel =  new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
		listPanel.setLayout(gridBag);
		GridBagConstraints constraints = new GridBagConstraints();
		
		// These constraints are reused for each row of listPanel. The fields changed later (gridy,
		// weighty, insets) carry over into every later row.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0f;
		constraints.weighty = 0.0f;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0,0,0,0);
		constraints.ipadx = 0;
		constraints.ipady = 0;
	
        // server list
		gridBag.setConstraints(spane, constraints);
        listPanel.add(spane);
		
        // empty space
        Component          hstrut = Box.createVerticalStrut(1);
		// The strut gets all the spare vertical weight, which keeps the list and the text under it
		// packed at the top of listPanel.
		constraints.weighty = 1.0f;
        constraints.gridy   += 1;

        gridBag.setConstraints(hstrut, constraints);
        listPanel.add(hstrut);

		HyperLinkLabel     learnmoreLabel =   new HyperLinkLabel(learnMoreHtmlStr, getClass().getName(), label1Title, "");
		JPanel             learnmoreLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
		learnmoreLabelPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,0)); // top, left, bottom, right
		learnmoreLabelPanel.add(learnmoreLabel);

		// supportsWgWbServer is true when the licensed active model supports it or the panel is in
		// template mode. If the check throws, the error is logged and shown, and the field keeps
		// its default of false, so the list stays usable with no radio pair.
		ILicenseManager licMgr=propManager.getLicenseManager();
		try {
			supportsWgWbServer=ModelInfo.supportsWgWbServer(licMgr.getActiveModel()) ||propManager.isTemplateMode();
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}

		// The info text appears only in the old layout; the new layout has only the radio or label
		// stack.
		if(useOldNonTemplateUI || useOldTemplateUI)
			infoPanel.add(text, new GridBagConstraints(0,0,0,1,1.0,0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));	
		
		setLayout(new BorderLayout()); 
		
		if (useOldNonTemplateUI || useOldTemplateUI) {
			// Old layout on models that support the hosted server: info text and radio pair on
			// top, list and notes in the centre, buttons on the east.
			if(supportsWgWbServer) {
				JPanel globalPanel=new JPanel();
				globalPanel.setLayout(new BorderLayout());
				JPanel radioPanel=new JPanel(new GridLayout(2,1));
				JPanel fbPanel = new JPanel(); 
				
				radioPanel.setBorder(BorderFactory.createEmptyBorder(0,15,0,0));
				oblaToWbServerButton.setText(oblaToWBServerText);
				customWbServerButton.setText(customWBServerText);
				radioPanel.add(oblaToWbServerButton);
				radioPanel.add(customWbServerButton);
				ButtonGroup buttonGroup = new ButtonGroup();
				buttonGroup.add(oblaToWbServerButton);
				buttonGroup.add(customWbServerButton);
				
				// The OblaTo radio is always selected at build time, so the list starts
				// disabled. initialize later switches to custom if any servers are stored.
				oblaToWbServerButton.setSelected(true);
	
				// The check below always holds because of the setSelected call above, so the list
				// starts disabled, the note grey and the warning visible. setGUIEnabled(false)
				// also disables the new-layout widgets, which this layout never adds.
				txtWarningTemplate.setVisible(false);
				// Custom fb list
				if(oblaToWbServerButton.isSelected()) {
					notifyObservers();          
					setGUIEnabled(false);
					newFireboxLabel.setForeground(Color.GRAY);
					txtWarningTemplate.setVisible(true);
				}
				
				// Smaller bottom border here, because the radio pair sits directly under the info
				// text.
				infoPanel.setBorder(BorderFactory.createEmptyBorder(0,0,3,5));
				text.setText(infoText);
				globalPanel.add(infoPanel,BorderLayout.NORTH);
				globalPanel.add(radioPanel,BorderLayout.SOUTH);
				add(globalPanel, BorderLayout.NORTH);
	
				btnPanel.setBorder(BorderFactory.createEmptyBorder(5,20,0,0));
				
				//new Panel for combining JList and newFireboxPanel
				
				JPanel scrollPane = new JPanel();
				scrollPane.setBorder(BorderFactory.createEmptyBorder(5,20,0,10));
				scrollPane.setLayout(new BorderLayout());
				
				
				newFireboxLabel.setBackground(listPanel.getBackground());
				newFireboxLabel.setText(fbText);
				
				// newFireboxPanel
				gridBag.setConstraints(newFireboxLabel, constraints);
				listPanel.add(newFireboxLabel);
				
				
				// In template mode the warning text depends on is114Mode. The cast requires
				// propManager to be a VPMPropertyManager, the same as in initData.
				if(propManager.isTemplateMode()){
					if(((VPMPropertyManager) propManager).is114Mode()) {
						txtWarningTemplate.setText(templateWarningText_114mode);
					}else {
						txtWarningTemplate.setText(templateWarningText);
					}
					txtWarningTemplate.setBackground(infoPanel.getBackground());
					txtWarningTemplate.setForeground(Color.red);
					constraints.gridy += 1;
					constraints.insets = new Insets(20,0,0,0);
					
					gridBag.setConstraints(txtWarningTemplate, constraints);
					listPanel.add(txtWarningTemplate);
				}
				
				// add the newFireboxPanel and the JList to a scroll pane
				scrollPane.add(listPanel, BorderLayout.NORTH);
				
				add(scrollPane, BorderLayout.CENTER);
				
			}else{
				// Old layout without the radio pair. oblaToWbServerButton is never selected here,
				// so setButtonStates always enables the buttons according to the list and its
				// selection.
				listPanel.setBorder( BorderFactory.createEmptyBorder(5,20,0,10));
				add(infoPanel, BorderLayout.NORTH);
				add(listPanel, BorderLayout.CENTER);
			}
			// Both old-layout variants put the action buttons on the east side.
			add(btnPanel, BorderLayout.EAST);
		}	

		else{
			// New layout. The two radios share a group, so exactly one of cloud and on-premises is
			// selected at any time.
			ButtonGroup serverGroup = new ButtonGroup();
			serverGroup.add(rdbWebBlockerCloud);
			serverGroup.add(rdbWebBlockerOnPremisesServer);
			
			DefaultComboBoxModel<String> onPremisesModel = new DefaultComboBoxModel<String>();
			cbxOnPremisesServers.setModel(onPremisesModel);

			// A caller-supplied list takes priority. Otherwise the nicknames come from the global
			// settings in system parameters, and that step is skipped when the settings or their
			// server list are null, leaving the combo empty.
			if(onPremisesServers != null){
				for( OnPremisesServer server : onPremisesServers){
					onPremisesModel.addElement(server.getNickName());
				}
			}else{
				SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters","");

				if(sysParams.getWebBlockerGlobalSettingsObj() != null && sysParams.getWebBlockerGlobalSettingsObj().getOnPremisesServers() != null) {
					for(OnPremisesServer server : sysParams.getWebBlockerGlobalSettingsObj().getOnPremisesServers()){
						onPremisesModel.addElement(server.getNickName());
					}
				}
			}
			
			// Cloud is the default here; initialize switches to on-premises when wbHelperObj names
			// a local server.
			rdbWebBlockerCloud.setSelected(true);
			
			// The on-premises radio is enabled only when at least one nickname was loaded.
			rdbWebBlockerOnPremisesServer.setEnabled(onPremisesModel.getSize()>0 ? true : false);

			VerticalFlowLayout loWebBlockerTab= new VerticalFlowLayout();
			loWebBlockerTab.setHgap(0);
			loWebBlockerTab.setVgap(3);
			
			JPanel buttonPanel=new JPanel(loWebBlockerTab);
			
			// The radios and combo appear only on 12.0-compatible devices. Otherwise only a
			// caption is shown, and returnData always stores cloud for those devices.
			if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
				buttonPanel.add(rdbWebBlockerCloud);
				buttonPanel.add(rdbWebBlockerOnPremisesServer);
				JPanel cbxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
				buttonPanel.add(cbxPanel);
				cbxPanel.add(Box.createHorizontalStrut(20));
				cbxPanel.add(cbxOnPremisesServers);
				// The combo is fixed at 200 pixels wide and keeps its natural height.
				Dimension d = cbxOnPremisesServers.getPreferredSize();
				cbxOnPremisesServers.setPreferredSize(new Dimension(200, d.height));
				
				// With no nicknames, a red hint is added under the combo.
				if(cbxOnPremisesServers.getModel().getSize() == 0 ){ 
					lblNoOnPremServers.setForeground(Color.RED);
					JPanel noServers = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
					buttonPanel.add(noServers);
					noServers.add(Box.createHorizontalStrut(20));
					noServers.add(lblNoOnPremServers);
				}
			}else {
				buttonPanel.add(lblWebBlockerCloud);
			}
			add(buttonPanel, BorderLayout.NORTH);
		}
		
		add(learnmoreLabelPanel, BorderLayout.SOUTH);
		
        // The widgets are built before data is loaded. Because this runs before initEvents, no
        // list or radio listeners exist yet, so initialize has to update the buttons itself.
        initialize();
	}


	//
	//    init other (non graphics) data
	//
	private void initData() {
		// Picks the layout. In template mode, only TemplateMode.v11_0 gives the old layout.
		// Outside template mode, is114Mode returning false gives the old layout, while true or
		// null gives the new one.
		useOldTemplateUI = false;
		useOldNonTemplateUI = false;
		if (propManager.isTemplateMode()) {
			useOldTemplateUI = ((VPMPropertyManager)propManager).getTemplateMode () == Version.TemplateMode.v11_0;
		} else {
			Boolean is12 = ((VPMPropertyManager)propManager).is114Mode();
			useOldNonTemplateUI= (is12!= null && !is12? true : false);
		}
		
		// This conversion runs only for the new layout, and only when the cloud flag is explicitly
		// false (not null) and at least one custom server is stored. The object is switched to
		// cloud, its categories are converted, and its custom list is emptied before any widget
		// reads it.
		if(!useOldTemplateUI && !useOldNonTemplateUI
				&& wbHelperObj!=null && wbHelperObj.isWbCloudEnabled()!=null && !wbHelperObj.isWbCloudEnabled() 
				&& wbHelperObj.getWebBlockerServers().length>0){
			
			// The webblocker is set to not cloud and has custom servers configured:
			// switch it over to the cloud server config.
			logger.info("force convert webBlocker: " + wbHelperObj.getName() +" to use Websense cloud.");
			wbHelperObj.setWbCloudEnabled(true);
			wbHelperObj.convertSurfControlCatToWebSenseCat();	
			wbHelperObj.setWebBlockerServers(new ArrayList<WebBlockerPHelperObj.ServerInfo>());
		}

	}
    
    //
    //    init event handlers
    //
	private void initEvents()
	{
	  	// Any change of selection recomputes which buttons are enabled.
	  	serverList.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
						{ setButtonStates(); }
			});		

		// Each shortcut goes through doClick, so it runs the same handler as a mouse click. A
		// disabled button ignores its shortcut; for example, K on the first entry does nothing
		// because Up is disabled there.
		serverList.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent event)
						{
							switch(event.getKeyCode()) {
								case KeyEvent.VK_ADD:
								case KeyEvent.VK_INSERT:
								case 'A':
									addButton.doClick();
									break;

								case KeyEvent.VK_BACK_SPACE:
								case KeyEvent.VK_DELETE:
								case 'D':
									delButton.doClick();
									break;

								case 'E':
									editButton.doClick();
									break;

								case 'U':
								case 'K':
									upButton.doClick();
									break;

								case 'J':
									downButton.doClick();
									break;
							}
						}
			});

		// Adding, removing or changing entries, including removals by clearJList, recomputes the
		// buttons as well.
		listModel.addListDataListener(new ListDataListener()
			{
				public void contentsChanged(ListDataEvent event)
						{ setButtonStates(); }

				public void intervalAdded(ListDataEvent event)
						{ setButtonStates(); }

				public void intervalRemoved(ListDataEvent event)
						{ setButtonStates(); }
			});
		
		// Choosing the custom radio enables the list widgets, restores the black note, hides the
		// template warning and then lets setButtonStates fine-tune the buttons.
		customWbServerButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(customWbServerButton.isSelected()){
					
					notifyObservers();          
					setGUIEnabled(true);
					newFireboxLabel.setForeground(Color.BLACK);
					setButtonStates();
					txtWarningTemplate.setVisible(false);
					
				}
			}
		});
		
		// This listener is registered only when the model supports the OblaTo server, matching
		// jbInit, which builds that radio only in the same case.
		if(supportsWgWbServer) {
			oblaToWbServerButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(oblaToWbServerButton.isSelected() ){
						if( listModel.getSize() >0){
							// With entries present, the user must confirm. Any response other than
							// 0 reselects the custom radio and keeps the list. A response of 0
							// clears the list; that leaves it empty, so setButtonStates no longer
							// forces the custom radio back on.
							int response=UtilDialog.confirm_yes_no(WebBlockerServersPanel.this,
									selectionText, warningText);
							if(response!=0){
								customWbServerButton.setSelected(true);
								customWbServerButton.requestFocusInWindow();
								return;
							}else{
								clearJList();
								
							}
						}
						
						notifyObservers();          
						setGUIEnabled(false);
						newFireboxLabel.setForeground(Color.GRAY);
						txtWarningTemplate.setVisible(true);
					}
						
				}
			});
		}
		
		// In the new layout, either radio recomputes whether the combo is usable.
		rdbWebBlockerCloud.addActionListener(e -> guiComponentsStateNewUI());
		rdbWebBlockerOnPremisesServer.addActionListener(e -> guiComponentsStateNewUI());
	}

	private void bInit(){
		
		// Caches the size of the category list. If the list is null or empty, an error dialog is
		// shown and logged, and the count stays 0; construction continues either way.
		if(WebSenseSurfControl.instance().getWebSenseCatList() != null &&
			WebSenseSurfControl.instance().getWebSenseCatList().size() != 0){
		
			numOfWebSenseCat = WebSenseSurfControl.instance().getWebSenseCatList().size();
		}else{
			
			UtilDialog.error(getTopLevelAncestor(), webSenseWbServerErrorText, fpmTitle);
			logger.error(webSenseWbServerErrorText + ": "+ "Websense Categories not found");
				
			
		}
		
	}
	/**
	 * Clearing fires intervalRemoved, so the button states follow once initEvents has attached the
	 * listener.
	 */
	private void clearJList(){
		
		listModel.clear();
		
	}

	/**
	 * Switches the controls of both layouts together, whichever layout is shown. It enables the
	 * on-premises radio and combo without checking for nicknames; guiComponentsStateNewUI applies
	 * that check.
	 */
	public void setGUIEnabled(boolean on){
		
		serverList.setEnabled(on);
		addButton.setEnabled(on);
		delButton.setEnabled(on);
		editButton.setEnabled(on);
		upButton.setEnabled(on);
		downButton.setEnabled(on);
		
		rdbWebBlockerCloud.setEnabled(on);
		rdbWebBlockerOnPremisesServer.setEnabled(on);
		cbxOnPremisesServers.setEnabled(on);
		lblNoOnPremServers.setEnabled(on);		
		

	}
	
	/**
	 * The combo is usable only when it has entries and the on-premises radio is selected. For
	 * example, with two nicknames and cloud selected, the radio is enabled and the combo is
	 * disabled; with none, both are disabled.
	 */
	private void guiComponentsStateNewUI() {
		if(cbxOnPremisesServers.getModel().getSize() == 0){
			rdbWebBlockerOnPremisesServer.setEnabled(false);
			cbxOnPremisesServers.setEnabled(false);
		}else{
			rdbWebBlockerOnPremisesServer.setEnabled(true);
			cbxOnPremisesServers.setEnabled(rdbWebBlockerOnPremisesServer.isSelected());
		}
	}

	                    	
	public void initialize() {
		
		if(useOldNonTemplateUI || useOldTemplateUI)
		{
			// The old layout rebuilds the list from wbHelperObj each time it runs, so stale
			// entries never survive a reload.
			listModel.clear();
			if(wbHelperObj!=null){
				
				ServerInfo[] serverList = wbHelperObj.getWebBlockerServers();
				
				for(int i = 0; i < serverList.length; i++)
				{
					listModel.addElement(serverList[i]);
				}
				
				// When stored servers exist, oblaToWbServerButton is unselected, and
				// setButtonStates then selects the custom radio because the list is non-empty.
				if(((VPMPropertyManager)propManager).is114Mode()) {
					
					if(serverList.length !=0){
						oblaToWbServerButton.setSelected(false);
					}
					
					setButtonStates();
					notifyObservers();
				}
				
			}
			setButtonStates();
		}else{
			// This branch reads wbHelperObj without a null check, so the new layout requires one.
			// If the stored name matches no nickname, a non-editable JComboBox ignores it, and the
			// first nickname added to the model stays selected.
			if(wbHelperObj.getLocalServer()!= null && !wbHelperObj.getLocalServer().isEmpty()){
				rdbWebBlockerOnPremisesServer.setSelected(true);
				cbxOnPremisesServers.setSelectedItem(wbHelperObj.getLocalServer());
			}else{
				rdbWebBlockerCloud.setSelected(true);
			}
			
			guiComponentsStateNewUI();
		}

        // Runs only after the widgets reflect wbHelperObj.
        super.initialize();  // call super
	}
    

	/**
	 * Same check as hasValidData(true): problems are reported to the user.
	 */
	public boolean hasValidData() {
		return hasValidData(true);
	}
	
	/**
	 * Old layout: the hosted choice is always valid, but the custom choice needs at least one
	 * entry, and showErrors controls only the dialog and focus. New layout: choosing on-premises
	 * with nothing selected in the combo is invalid, for example after initialize selects that
	 * radio while no nicknames exist. That dialog is shown whatever showErrors is.
	 */
	public boolean hasValidData(boolean showErrors)
	{
		if(useOldNonTemplateUI || useOldTemplateUI)
		{
			// The OblaTo server needs no custom entries, so this choice is always valid.
			if(oblaToWbServerButton.isSelected() ){
				newFireboxLabel.setForeground(Color.GRAY);
				return true;
			}
			
			if(getServersFromList().isEmpty())
			{
				if(showErrors == true) {
					UtilDialog.error(getTopLevelAncestor(), mustDefineMsg, fpmTitle);
					serverList.requestFocus();
				}
				return false;
			}
		}
		else {			
			if((ConfigUtils.isOSCompat_12_0_plus(propManager)) && rdbWebBlockerOnPremisesServer.isSelected() && cbxOnPremisesServers.getSelectedItem() == null ) {
				UtilDialog.error(getTopLevelAncestor(), noOnPremServersMsg, fpmTitle);
				return false;
			}
		}
		
        return true;
	}
	
	
	/**
	 * An empty webBlockerTxt skips the check and returns true. In template mode there is no device
	 * to inspect, so the user only gets a warning and the check passes. Otherwise CommonUtils
	 * decides, and a false result stops returnData.
	 */
	private boolean checkDNSConfigured(){
		String compName = WebBlockerServersPanel.webBlockerTxt;
		if( !compName.equals("")){
			if(propManager.isTemplateMode()){
				String strMsg = WebBlockerServersPanel.warnDNSMsg;
				UtilDialog.warn(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return true;
			}else if( !CommonUtils.checkDNSConfigured(propManager, compName, getTopLevelAncestor())){
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates first; returns false without writing anything if validation fails.
	 */
	public boolean returnData() {
		boolean retVal = true;
		if( hasValidData(true) == true) {

			if(useOldNonTemplateUI || useOldTemplateUI){
				// In the old layout, the hosted choice stores an empty list (setButtonStates
				// guarantees this), and both new-layout fields are reset to null.
				wbHelperObj.setWebBlockerServers(getServersFromList());
				
				// both need reset
				wbHelperObj.setWbCloudEnabled(null);
				wbHelperObj.setLocalServer(null);
					
			}else{
				if(ConfigUtils.isOSCompat_12_0_plus(propManager)){
					//WebBlocker is set to use cloud, check to see if DNS is configured. if not, prompt user to do so
					if(rdbWebBlockerCloud.isSelected()){
						// The DNS check runs before any field is written, so a failure here leaves
						// wbHelperObj unchanged.
						if(!checkDNSConfigured() )
							return false;
					}
					// clean the custom servers list
					wbHelperObj.setWebBlockerServers(new ArrayList<ServerInfo>());
					// purely follow user's selection
					if(rdbWebBlockerOnPremisesServer.isSelected()){
						// The on-premises choice stores the cloud flag as false and the selected
						// nickname; the cloud choice stores the flag as true and no local server.
						wbHelperObj.setWbCloudEnabled(false);
						wbHelperObj.setLocalServer((String)cbxOnPremisesServers.getSelectedItem());
						
					}else{
						wbHelperObj.setWbCloudEnabled(true);
						wbHelperObj.setLocalServer(null);
					}
				}else{
					// Devices older than 12.0 are always stored as cloud, whatever the widgets
					// show.
					wbHelperObj.setWbCloudEnabled(true);
					wbHelperObj.setWebBlockerServers(new ArrayList<ServerInfo>());
					wbHelperObj.setLocalServer(null);
				}
			}
			
			// In template mode, naming a local server also disallows inheritance for the
			// "webblocker settings" entry.
			if(propManager.isTemplateMode() && (wbHelperObj.getLocalServer()!= null && !wbHelperObj.getLocalServer().isEmpty())){
				InheritanceSettingsObj.setOtherInheritanceSettingNoAllow(propManager, "webblocker settings");
			}
			
		}
		else
		{
			retVal = false;
		}

		return retVal;
	}

	

	
	// -----------------------------------------------------------------------
	//                            Button Handlers

	private void setButtonStates()
	{
		// Example: with 3 entries and index 2 selected, Add, Delete, Edit and Up are enabled and
		// Down is not, because 2 is not less than 2. With nothing selected (index -1), only Add is
		// enabled.
		int size     = listModel.getSize();
		int selected = serverList.getSelectedIndex();
		
		// Any entry forces the custom radio on and enables the controls. This is what keeps the
		// hosted choice paired with an empty list.
		if(size > 0){
			customWbServerButton.setSelected(true);
			setGUIEnabled(true);
		}
		
		if(oblaToWbServerButton.isSelected()){
			addButton.setEnabled(false);
			delButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			
		}else{
			addButton.setEnabled(size < MAX_WEBBLOCKER_SERVERS);
			delButton.setEnabled(selected >= 0);
			editButton.setEnabled(selected >= 0);
			upButton.setEnabled(selected > 0);
			downButton.setEnabled(selected != -1 && selected < size - 1);
		}
		
		newFireboxLabel.setForeground(oblaToWbServerButton.isSelected()?Color.GRAY:Color.BLACK );
		// The warning follows the hosted radio, so it shows only while that radio is both selected
		// and enabled.
		txtWarningTemplate.setVisible(oblaToWbServerButton.isSelected()&&oblaToWbServerButton.isEnabled());
		
	}


	private void handleButtonClickAction(ActionEvent event)
	{
		String cmd = event.getActionCommand();
		int selected = serverList.getSelectedIndex();

		// Add inserts after the selected entry, or at the end when nothing is selected. For
		// example, with index 1 of 3 selected, the new entry goes to index 2 and becomes the
		// selection.
		if(cmd.equals(ADD_CMD))
		{
			ServerInfo serverInfo = addServer();

			if(serverInfo != null)
			{
				int newSelection;

				if(selected == -1) { // nothing selected ..
					newSelection = listModel.getSize();
					listModel.addElement(serverInfo);
				}
				else {
					newSelection = selected + 1;
					listModel.add(newSelection, serverInfo);
				}

				serverList.setSelectedIndex(newSelection);
				serverList.ensureIndexIsVisible(newSelection);
			}
		}
		else
		{
			// Every other command needs a selection. The selected value is saved and the selection
			// cleared first, so Delete and Edit finish with nothing selected.
			if(selected >= 0)
			{
				Object objInfo = serverList.getSelectedValue();
				serverList.clearSelection();
			
				if(cmd.equals(DEL_CMD)) {
					listModel.remove(selected);
				}
				else if(cmd.equals(EDIT_CMD)) {
						editServer((ServerInfo) objInfo);
				}
				else if(cmd.equals(UP_CMD)) {
					// Up and Down depend on setButtonStates having disabled Up at index 0 and Down
					// at the last index. Otherwise the reinsert index would fall outside the list.
					listModel.remove(selected);
					
					--selected;
					listModel.add(selected, objInfo);
					
					serverList.setSelectedIndex(selected);
					serverList.ensureIndexIsVisible(selected);
				}
				else {
						// Any command other than Delete, Edit and Up is treated as Down.
						listModel.remove(selected);
					
						++selected;
						listModel.add(selected, objInfo);
					
						serverList.setSelectedIndex(selected);
						serverList.ensureIndexIsVisible(selected);
				}
			}  // if(selected >= 0)
		}	
		
		// Observers are notified after every click, including an Add that was cancelled.
		notifyObservers();
	} // handleButtonClickAction()

      

	/**
	 * Builds a new list of the model's elements in display order, so callers can change it without
	 * touching the model.
	 */
	private ArrayList getServersFromList()
	{
		ArrayList  serverlist  = new ArrayList();
		Enumeration e          = listModel.elements();

		while(e.hasMoreElements()) {
			serverlist.add(e.nextElement());
		}
		return serverlist;
	}


	// ---------------------------------------------------------------------
	//              Add/Edit Server Dialog Handling

	private WebBlockerPHelperObj.ServerInfo addServer()
	{
		// limit up to 5
		int maxservers=MAX_WEBBLOCKER_SERVERS;
		// With 5 entries already, the message is formatted with {0} set to 5, and no dialog opens.
		if(listModel.getSize() >= maxservers) {
			Object[] args = { maxservers};
			UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(maxServerMsg, args), fpmTitle);
			return null;
		}

		try {
			Container             cont = getTopLevelAncestor();
			WebBlockerServerInfoDialog dialog;

			// The dialog's owner matches the kind of top-level window. Any other kind, or null, is
			// cast to Frame.
			if(cont instanceof Dialog) {
				dialog = new WebBlockerServerInfoDialog((Dialog) cont, propManager, getServersFromList(), true);
			}
			else {
				dialog = new WebBlockerServerInfoDialog((Frame) cont, propManager, getServersFromList(), true);
			}

			dialog.snapToCenter(cont);
			dialog.setVisible(true);

			// Only a return code of 0 counts as accepted; any other code is treated as a cancel
			// and adds nothing.
			if(dialog.getReturnCode() != 0) {
				return null;
			}

			return (WebBlockerPHelperObj.ServerInfo) dialog.getUserObject();
		}
		catch(Throwable t) {
			// Any failure is logged and shown, and the method returns null, so nothing is added.
			t.printStackTrace();
			logger.error(t.getMessage());

			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}

		return null;
	}


	private void editServer(WebBlockerPHelperObj.ServerInfo  selectedServer)
	{
  		try {
			Object          obj  = null;
			Container             cont = getTopLevelAncestor();
			WebBlockerServerInfoDialog  dialog;

			if(cont instanceof Dialog) {
				dialog = new WebBlockerServerInfoDialog((Dialog) cont, propManager, getServersFromList(), selectedServer, true);
			}
			else {
				dialog = new WebBlockerServerInfoDialog((Frame) cont, propManager,  getServersFromList(), selectedServer, true);
			}

			dialog.snapToCenter(cont);
			dialog.setVisible(true);

			// The list element itself is never replaced. After a return code of 0 only a repaint
			// follows, so an edit appears only if the dialog changed the ServerInfo it was given.
			if(dialog.getReturnCode() == 0) {
			   // the list isn't going to update itself if the content is edited
			   // so, let's do a dummy repaint
				serverList.repaint();
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage());

			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}




	// -----------------------------------------------------------------------
	//              Server List (cell) Renderer 

	protected class ServerCellRenderer extends DefaultListCellRenderer
	{
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus)
		{
			// Every list element must be a ServerInfo; each one is shown as its IP and port after
			// four spaces, and ipColonPortLbl is not used for this.
			ServerInfo wbInfo = (ServerInfo) value;

			// indent with leading spaces
			 super.getListCellRendererComponent(list, "    " + wbInfo.getIP() + ":" + wbInfo.getPort(), index,
	                isSelected, cellHasFocus);

			 return this;
		 }
	}
	
	/**
	 * These values are in place before the bundle is read, and each stays in use for any key the
	 * bundle lacks.
	 */
	private static void resourceDefaults() {
		addBtnTooltip="Add a server";
	    delBtnTooltip="Delete the selected server";
	    editBtnTooltip="Edit the selected server";
	    upBtnTooltip="Move up the selected server";
	    downBtnTooltip="Move down the selected server";
	    learnMoreHtmlStr="Learn more about the <a href=\"somefile\"> WebBlocker server</a>.</html>";
	    label1Title="Server";
	    mustDefineMsg="Must define at least one WebBlocker server.";
	    fpmTitle="Fireware Policy Manager";
	    maxServerMsg="Only allow the maximum of {0}Webblocker servers.";
	    addBtnLbl="Add";
	    delBtnLbl="Delete";
	    editBtnLbl="Edit";
	    upBtnLbl="Move Up";
	    downBtnLbl="Move Down";
	    infoMultilineText="You can add more than one WebBlocker Server. If the Firebox cannot connect to the first server in the list, it tries to connect to the next available server."
;
	    infoText="Select a WebBlocker server option:";
	    oblaToWBServerText="OblaTo hosted WebBlocker server";
	    customWBServerText="Locally installed WebBlocker Server";
	    warningText="Warning";
	    selectionText="Selecting this option will remove your custom webBlocker servers.\nAre you sure you want to proceed?";
		
	    
	    fbText="Add one or more custom WebBlocker servers. If the XTM device cannot connect to the first server in the list, it tries to connect to the next available server.";
	    ipColonPortLbl="{0}:{1}";
	    templateWarningText ="When you select the OblaTo hosted WebBlocker server, this template can only be applied to XTM 2 Series and XTM 33 devices.";
	    templateWarningText_114mode="When you select the OblaTo hosted WebBlocker server, this template can only be applied to XTM 2 Series, XTM 33 and Firebox T10 devices.";
		webSenseWbServerText="Use the Websense cloud for WebBlocker lookups  ({0} categories)";
		webSenseWbServerErrorText="Error getting Websense category list!";
		surfControlWbServerText="Use a WebBlocker Server with SurfControl ({0} categories)";
	    webSenseTitleText="WebBlocker with Websense";
	    surfControlTitleText="WebBlocker with SurfControl";
	    surfControlToWebSenseText="You currently have a list of categories selected for WebBlocker with SurfControl. \nWebBlocker with Websense has a bigger set of categories to choose from, \nwould you like to convert your existing category selections?";
	    webSenseToSurfControlText="You currently have a list of cateoriges selected for WebBlocker with Websense. \n WebBlocker with SurfControl has a different set of categories to choose from, \nwould you like to convert your existing category selections?";
	    webSenseMsg="The Websense cloud WebBlocker server";
	    webBlockerHostedMsg="The OblaTo hosted WebBlocker server";
	    warnDNSMsg="<html>The WebBlocker service requires DNS to be configured for the device. <BR>If DNS is not configured, the service will not work.</html>";
	    
	    useWebBlockerCloudTxt = "WebBlocker cloud";
	    useWebBlockerCloudOnPremServerTxt = "On-premises WebBlocker server";
	    webBlockerTxt = "WebBlocker";
	    noOnPremServersMsg = "To select an on-premises WebBlocker Server, you must first add it in the WebBlocker Global Settings.";
	}
	
	/**
	 * Each key overrides its field only when a value is found. If an exception occurs partway, the
	 * remaining fields keep their defaults, because one try block covers every lookup.
	 */
	private static void initLocalization() {
		try{
			String tempVal;
			
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.addBtn.Tooltip");
		    if(tempVal!=null)
		      addBtnTooltip=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.delBtn.Tooltip");
		    if(tempVal!=null)
		      delBtnTooltip=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.editBtn.Tooltip");
		    if(tempVal!=null)
		      editBtnTooltip=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.upBtn.Tooltip");
		    if(tempVal!=null)
		      upBtnTooltip=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.downBtn.Tooltip");
		    if(tempVal!=null)
		      downBtnTooltip=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.learnMoreHtmlStr");
		    if(tempVal!=null)
		      learnMoreHtmlStr=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.label1Title");
		    if(tempVal!=null)
		      label1Title=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.msg.mustDefineMsg");
		    if(tempVal!=null)
		      mustDefineMsg=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.fpmTitle");
		    if(tempVal!=null)
		      fpmTitle=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.msg.maxServerMsg");
		    if(tempVal!=null)
		      maxServerMsg=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.addBtnLbl");
		    if(tempVal!=null)
		      addBtnLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.delBtnLbl");
		    if(tempVal!=null)
		      delBtnLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.editBtnLbl");
		    if(tempVal!=null)
		      editBtnLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.upBtnLbl");
		    if(tempVal!=null)
		      upBtnLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.downBtnLbl");
		    if(tempVal!=null)
		      downBtnLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.infoMultilineText");
		    if(tempVal!=null)
		      infoMultilineText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.ipColonPortLbl");
		    if(tempVal!=null)
		      ipColonPortLbl=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.infoText.2");
		    if(tempVal!=null)
		      infoText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.oblatoWBText");
		    if(tempVal!=null)
		      oblaToWBServerText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.customWBText");
		    if(tempVal!=null)
		      customWBServerText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.fbText.2");
		    if(tempVal!=null)
		      fbText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.selectionText");
		    if(tempVal!=null)
		      selectionText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.warningText");
		    if(tempVal!=null)
		      warningText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.templateWarningText.2");
		    if(tempVal!=null)
		      templateWarningText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.templateWarningText.3");
		    if(tempVal!=null)
		      templateWarningText_114mode=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webSenseWbServerText");
		    if(tempVal!=null)
		      webSenseWbServerText=tempVal;
			  tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webSenseWbServerErrorText");
		    if(tempVal!=null)
		      webSenseWbServerErrorText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.surfControlWbServerText");
		    if(tempVal!=null)
		      surfControlWbServerText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.surfControlTitleText");
		    if(tempVal!=null)
		      surfControlTitleText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webSenseTitleText");
		    if(tempVal!=null)
		      webSenseTitleText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.surfControlToWebSenseText");
		    if(tempVal!=null)
		      surfControlToWebSenseText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webSenseToSurfControlText");
		    if(tempVal!=null)
		      webSenseToSurfControlText=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webSenseMsg");
		    if(tempVal!=null)
		      webSenseMsg=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webBlockerHostedMsg");
		    if(tempVal!=null)
		    	webBlockerHostedMsg=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.warnDNSMsg");
		    if(tempVal!=null)
		    	warnDNSMsg=tempVal;
		    
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.useWebBlockerCloudTxt");
		    if(tempVal!=null)
		    	useWebBlockerCloudTxt=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.useWebBlockerCloudOnPremServerTxt.1");
		    if(tempVal!=null)
		    	useWebBlockerCloudOnPremServerTxt=tempVal;
		    tempVal=LocalizeUtils.getResStr(res,"WebBlockerServersPanel.ui.webBlockerTxt");
		    if(tempVal!=null)
		    	webBlockerTxt=tempVal;
		    tempVal = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.noOnPremServersMsg");
		    if(tempVal != null)
		    	noOnPremServersMsg = tempVal;
		}
		catch(Throwable t) {
			// Errors are logged and not rethrown, so a bundle problem never stops the class from
			// loading.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}//class WebBlockerServersPanel
