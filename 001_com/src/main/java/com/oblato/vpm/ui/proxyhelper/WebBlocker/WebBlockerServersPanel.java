/*
 * Builds and runs a settings panel where the user picks how web-category lookups are served and
 * keeps an ordered list of up to five custom lookup servers. Localized text is loaded once into
 * static fields, the constructor lays out the radio buttons, list and button column and wires
 * their listeners, and initialize() then fills listModel from wbHelperObj. Every list change and
 * selection change goes through setButtonStates, which keeps the radio choices and button
 * enablement consistent with the list. returnData validates through hasValidData and writes the
 * server list, and in is114Mode also the cloud flag, back to wbHelperObj. The selectedOption field
 * is shared by the two top radio listeners and initialize() to remember which top choice was last
 * applied.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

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
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This panel shows a list of WebBlocker servers and provides buttons
 * to manipulate the list.
 */
public class WebBlockerServersPanel extends WebBlockerBasePanel
{
	
	/**
	 * Declared before the static block, so it is already assigned when that block logs a failure,
	 * because static initializers run in textual order.
	 */
	private static Logger logger = Logger.getLogger(WebBlockerServersPanel.class);
	
	/**
	 * Base name handed once to WgResourceBundleLoader in the static block below.
	 */
	final static String	resourceFile	= "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then skipped because it follows
	 * the load inside the same try.
	 */
	static ResourceBundle res =null;	
	
	//Localization parameters declarations
	private static String addBtnTooltip 			= null;
	private static String delBtnTooltip 			= null;
	private static String editBtnTooltip			= null;
	private static String upBtnTooltip				= null;
	private static String downBtnTooltip 			= null;
	private static String learnMoreHtmlStr			= null;
	private static String label1Title 				= null;
	private static String mustDefineMsg 			= null;
	private static String fpmTitle 					= null;
	private static String maxServerMsg 				= null;
	private static String addBtnLbl					= null;
	private static String delBtnLbl					= null;
	private static String editBtnLbl				= null;
	private static String upBtnLbl					= null;
	private static String downBtnLbl				= null;
	private static String infoMultilineText			= null;
	private static String ipColonPortLbl			= null;
	private static String infoText					= null;
	private static String oblaToWBServerText	= null;
	private static String customWBServerText		= null;
	private static String fbText					= null;
	private static String selectionText				= null;
	private static String warningText				= null;
	private static String templateWarningText		= null;
	private static String templateWarningText_114mode= null;
	private static String webSenseWbServerText		= null;
	private static String webSenseWbServerAvailText	= null;
	private static String webSenseWbServerErrorText	= null;
	private static String surfControlWbServerText	= null;
	private static String webSenseTitleText			= null;
	private static String surfControlTitleText		= null;
	private static String webSenseToSurfControlText	= null;
	private static String surfControlToWebSenseText	= null;
	private static String webSenseMsg				= null;
	private static String webBlockerHostedMsg 		= null;
	private static String warnDNSMsg				= null;	
	
	
	//Reading the localisation file in the static block, so that this file will be read only once
	static{
		// Defaults are assigned first so every string has a value even when the bundle or a key is
		// missing; initLocalization then overwrites only the keys that resolve to non-null text.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile); 
			initLocalization();			
			
    	}catch(Throwable e){
    		// A failure is only logged, so the class still loads and the panel shows the default
    		// English text.
    		logger.error(e.getMessage(),e);
    	}
		}
	
	// Max number of servers
	static final int MAX_WEBBLOCKER_SERVERS = 5;
	/**
	 * Captured per instance from the static labels, which the static block has already set, so
	 * each action command equals the localized button label; handleButtonClickAction matches
	 * commands against these fields rather than literals.
	 */
	private final String ADD_CMD = addBtnLbl;
	private final String DEL_CMD = delBtnLbl;
	private final String EDIT_CMD = editBtnLbl;
	private final String UP_CMD = upBtnLbl;
	private final String DOWN_CMD = downBtnLbl;

	/**
	 * listModel is the single holder of the server entries shown here; getServersFromList reads it
	 * back in display order.
	 */
	private JList serverList;
	private DefaultListModel listModel;
	
	private JButton addButton = new JButton();
	private JButton delButton = new JButton();
	private JButton editButton = new JButton();
	private JButton upButton = new JButton();
	private JButton downButton = new JButton();
	private JRadioButton oblaToWbServerButton = new JRadioButton();
	private JRadioButton customWbServerButton = new JRadioButton();
	private MultiLineText customFireboxLabel = new MultiLineText();
	private MultiLineText txtWarningTemplate=new MultiLineText();
	/**
	 * Tracks which top radio was last applied: 0 for webSenseWbServerButton, 1 for
	 * surfControlWbServerButton. The two listeners return at once when the clicked button matches
	 * it, so clicking the current choice again runs no dialogs or conversions.
	 */
	private int selectedOption = 0;
	private int numOfWebSenseCat = 0;
	/**
	 * Fixed count formatted into the surfControlWbServerButton label by bInit; unlike
	 * numOfWebSenseCat it is not read from WebSenseSurfControl.
	 */
	private int numOfSurfControlCat = 54;
	/**
	 * Created in bInit rather than here because their labels embed category counts.
	 */
	private JRadioButton webSenseWbServerButton;
	private JRadioButton surfControlWbServerButton;
	/**
	 * Set from the license's active model or template mode; stays false if the license lookup
	 * throws, and then the hosted/custom radio pair is never added to the panel.
	 */
	boolean supportsWgWbServer ;
	
	/**
	 * Constructor
	 *
	 * @param	whObj	the WebBlocker helper object
	 * @param	pm		the property manager
	 */
	public WebBlockerServersPanel(WebBlockerPHelperObj whObj, IPropertyManager pm)
	{
		// wbHelperObj and propManager used throughout are inherited fields and are read only after
		// this call.
		super(whObj, pm);
		
		// Must run before any listener is attached to the two top radio buttons, since it is what
		// creates them.
		bInit();
		JPanel pnlNorthSuper = new JPanel(new GridBagLayout());
		pnlNorthSuper.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 5));
		
		MultiLineText infoLabel = new MultiLineText(infoMultilineText, pnlNorthSuper.getBackground()); 
		
		// Setup the buttons
		Object[][] buttonSetup = {
		// Component,	Action Command, Key,	Tooltip
		{addButton, 	ADD_CMD, 		null, 	addBtnTooltip},
		{delButton, 	DEL_CMD, 		null, 	delBtnTooltip},
		{editButton, 	EDIT_CMD, 		null, 	editBtnTooltip},
		{upButton, 		UP_CMD, 		null, 	upBtnTooltip},
		{downButton, 	DOWN_CMD, 		null, 	downBtnTooltip},
		};
		
		// Create panel with buttons on the right	
		JPanel pnlEast = new ActionButtonPanel(buttonSetup, true)
		{
			// Every button click funnels into handleButtonClickAction, which dispatches on the
			// action command.
			public void actionPerformed(ActionEvent e)
			{
				handleButtonClickAction(e);
			}
		};
		pnlEast.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		
		// Create a list to hold the servers	
		listModel = new DefaultListModel();
		serverList = new JList(listModel);
		serverList.setCellRenderer(new ServerCellRenderer());
		// A range of rows can still be selected, but the handlers only use getSelectedIndex, which
		// returns the lowest selected index.
		serverList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		serverList.setVisibleRowCount(9);
		serverList.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Re-evaluated on each selection change so Delete, Edit and the move buttons
					// follow the selected row.
					setButtonStates();
				}
			});
		
		// Support keyboard shortcuts for the different commands that are run.
		// We allow for DEL for PC keyboards and BACKSPACE for Macintosh
		// keyboards to be used as keyboard accelerators.
		serverList.addKeyListener(
			new KeyAdapter()
			{
				// Shortcuts call doClick, so a disabled button ignores its key, because a disabled
				// button model fires no action; for example K or U on row 0 does nothing since
				// Move Up is off there.
				public void keyPressed(KeyEvent e)
				{
					// Switch on the type of keystroke we have; other keys are ignored
					switch (e.getKeyCode())
					{
					// delete and backspace work on macintosh and PC platforms
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_DELETE:
					case KeyEvent.VK_D:
						delButton.doClick();
					break;
					case KeyEvent.VK_E:
						editButton.doClick();
					break;
					// VK_ADD is the plus key on the numeric keypad.
					case KeyEvent.VK_ADD:
					case KeyEvent.VK_A:
					case KeyEvent.VK_INSERT:
						addButton.doClick();
					break;
					case KeyEvent.VK_K:
					case KeyEvent.VK_U:
						upButton.doClick();
					break;
					case KeyEvent.VK_J:
						// Last case, so no break is needed; any other key falls through the switch
						// untouched.
						downButton.doClick();
					}
				}
			}
		);
		
		// Create listener to handle listModal changes
		listModel.addListDataListener(new ListDataListener()
			{
				// Any model change, including the clear calls in initialize and the radio
				// listeners and the remove/add pair of a move, refreshes the button states.
				public void	contentsChanged(ListDataEvent e)
				{
					setButtonStates();
				}
				
				public void	intervalAdded(ListDataEvent e)
				{
					setButtonStates();
				}
				
				public void	intervalRemoved(ListDataEvent e)
				{
					setButtonStates();
				}
			});
		
		// Place the setup in a scrollpane
		JScrollPane scrollPane = new JScrollPane(serverList);
		
		// The list column is a single GridBag column: row 0 holds the scroll pane and later rows
		// hold the spacer, the custom-server label and, in template mode, the warning.
		JPanel panelMiddleCentreImg=new JPanel();
		GridBagLayout gbl_panelMiddleCentreImg = new GridBagLayout();
		panelMiddleCentreImg.setLayout(gbl_panelMiddleCentreImg);
		GridBagConstraints gbc_panelMiddleCentreImg=new GridBagConstraints();
		gbc_panelMiddleCentreImg.gridx = 0;
		gbc_panelMiddleCentreImg.gridy = 0;
		gbc_panelMiddleCentreImg.gridwidth = 1;
		gbc_panelMiddleCentreImg.gridheight = 1;
		gbc_panelMiddleCentreImg.weightx = 1.0;
		// weighty 0 keeps the scroll pane at its preferred height of nine visible rows.
		gbc_panelMiddleCentreImg.weighty = 0;
		gbc_panelMiddleCentreImg.anchor = GridBagConstraints.WEST;
		gbc_panelMiddleCentreImg.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelMiddleCentreImg.insets = new Insets(0, 0, 0, 0);
		gbc_panelMiddleCentreImg.ipadx = 0;
		gbc_panelMiddleCentreImg.ipady = 0;
		gbl_panelMiddleCentreImg.setConstraints(scrollPane, gbc_panelMiddleCentreImg);
		panelMiddleCentreImg.add(scrollPane);
		
		// Add a spacer in between the scrollpane and the help message
		Component spacer = Box.createVerticalStrut(1);
		// The strut gets weighty 1.0, so it absorbs any extra height and the list stays at the
		// top.
		gbc_panelMiddleCentreImg.weighty = 1.0;
		gbc_panelMiddleCentreImg.gridy++;
		gbl_panelMiddleCentreImg.setConstraints(spacer, gbc_panelMiddleCentreImg);
		panelMiddleCentreImg.add(spacer);

		// The link label is built from the localized HTML string and title.
		HyperLinkLabel hLinkLbl = new HyperLinkLabel(learnMoreHtmlStr, getClass().getName(), label1Title, "");
		
		JPanel pnlFootLabel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		pnlFootLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		pnlFootLabel.add(hLinkLbl);
		
		ILicenseManager lm = propManager.getLicenseManager();
		try {
			int am = lm.getActiveModel();
			// Hosted-server support comes either from the licensed model or from template mode.
			supportsWgWbServer = ModelInfo.supportsWgWbServer(am) || propManager.isTemplateMode();
			
		} catch (Exception e) {
			// On failure supportsWgWbServer keeps its default of false and an error dialog is
			// shown.
			e.printStackTrace();
			logger.error(e.getMessage());
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
		
		// use114Mode ends up false exactly when the property manager reports is114Mode(), and only
		// in that case are the two top radio buttons built.
		boolean use114Mode=true;
	

		if(((VPMPropertyManager) pm).is114Mode())
		{
			use114Mode=false;
		}	

		// Grouping the two top radios makes selecting one deselect the other.
		ButtonGroup btnGroup = new ButtonGroup();
		if(!use114Mode)
		{
					
			btnGroup.add(webSenseWbServerButton);
			btnGroup.add(surfControlWbServerButton);   
			// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the button ends its row and
			// takes the full width.
			pnlNorthSuper.add(webSenseWbServerButton, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// In template mode the note stays only for the v11_4 template; outside template mode
			// it stays only while ConfigUtils.isBelowVersion119 is true.
			boolean showAvailMsg = true;
			if(pm.isTemplateMode()) {
				if(((VPMPropertyManager)pm).getTemplateMode() != Version.TemplateMode.v11_4) {
					showAvailMsg= false;
				} 				
			} else if(!ConfigUtils.isBelowVersion119(pm)) {
				showAvailMsg = false;
			}
			
			if(showAvailMsg) {
				// The availability note takes row 1, indented 20 pixels, which pushes the other
				// radio to row 2.
				pnlNorthSuper.add(new JLabel(webSenseWbServerAvailText), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
				pnlNorthSuper.add(surfControlWbServerButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));				
			} else {
				pnlNorthSuper.add(surfControlWbServerButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}	
		
			if(wbHelperObj != null) {
				// isWbCloudEnabled returns a Boolean that may be null; null counts as not enabled
				// and selects surfControlWbServerButton.
				if(wbHelperObj.isWbCloudEnabled() != null && wbHelperObj.isWbCloudEnabled())
				{	
					webSenseWbServerButton.setSelected(true);
				}
				else
				{
					surfControlWbServerButton.setSelected(true);
				}
			}	else  {
					// select the default which is websense
					webSenseWbServerButton.setSelected(true);
			}
			
			// Choosing the cloud forces oblaToWbServerButton on and disables both sub-options and
			// the list controls, so servers cannot be edited in that mode.
			if(webSenseWbServerButton.isSelected()) {	
				customWbServerButton.setEnabled(false);
				oblaToWbServerButton.setEnabled(false);
				oblaToWbServerButton.setSelected(true);
				txtWarningTemplate.setVisible(false);
				setGUIEnabled(false);
			} else {
				customWbServerButton.setEnabled(true);
				oblaToWbServerButton.setEnabled(true);		
				setGUIEnabled(true);
			}
			
		}
		else
		{
			// Outside that mode only the info text is shown at the top.
			pnlNorthSuper.add(infoLabel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		
		setLayout(new BorderLayout());
		
		// Picking the custom option notifies observers, re-enables the list controls and lets
		// setButtonStates narrow them to the current selection.
		customWbServerButton.addActionListener(new ActionListener () 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if( customWbServerButton.isSelected()) 
				{
					notifyObservers();
					setGUIEnabled(true);
					customFireboxLabel.setForeground(Color.BLACK);
					setButtonStates();
					txtWarningTemplate.setVisible(false);
				}
			}
		});
		
		
		webSenseWbServerButton.addActionListener(new ActionListener () 
		{
	 	// Order matters: return if the cloud is already applied, check DNS, ask the conversion
	 	// question, switch the sub-options, possibly clear servers, then set the cloud flag and
	 	// convert if asked.
	 	public void actionPerformed(ActionEvent e) 
			{
				//check to see previous configuration option is same as the next option
				if(selectedOption==0)
					return;
				
				// check that DNS is configured for the device
				boolean dnsconfigured = checkDNSConfigured();
				// A failed DNS check puts the selection back on surfControlWbServerButton when
				// that was the applied option, leaving selectedOption unchanged.
				if(!dnsconfigured) {					
					//reset the previously selected button
					if(selectedOption==1)
						surfControlWbServerButton.setSelected(true);
					return;
				} 							
				// The answer is kept in result and only acted on after the state switch; 0
				// triggers category conversion.
				int result = UtilDialog.confirm_yes_no((Component)WebBlockerServersPanel.this, surfControlToWebSenseText, webSenseTitleText);							
				if(webSenseWbServerButton.isSelected()) {
					oblaToWbServerButton.setEnabled(false);	
					customWbServerButton.setEnabled(false);
					oblaToWbServerButton.setSelected(true);
					if(oblaToWbServerButton.isSelected()) {
						if(listModel.getSize() > 0) {
							// A nonzero answer to the clear-servers question undoes the switch,
							// restoring surfControlWbServerButton and the custom option, and
							// returns before the cloud flag or selectedOption change.
							if(UtilDialog.confirm_yes_no((Component)WebBlockerServersPanel.this, selectionText, warningText) != 0) {
								surfControlWbServerButton.setSelected(true);
								oblaToWbServerButton.setEnabled(true);
								customWbServerButton.setEnabled(true);
								customWbServerButton.setSelected(true);
								oblaToWbServerButton.setSelected(false);
								setButtonStates();
								surfControlWbServerButton.requestFocusInWindow();
								return;
							}
							// Servers are removed only after confirmation; the model listener
							// refreshes the buttons.
							listModel.clear();
						}
						notifyObservers();
						setGUIEnabled(false);
						customFireboxLabel.setForeground(Color.GRAY);	
						txtWarningTemplate.setVisible(true);	
					}
					
					//enable wb cloud from firebox 
					wbHelperObj.setWbCloudEnabled(true);
					// Category conversion runs only when the earlier question was answered with 0;
					// the cloud flag is set either way.
					if(result == 0) {
						wbHelperObj.convertSurfControlCatToWebSenseCat();
					}
					txtWarningTemplate.setVisible(false);				
				}
				// Records the cloud as the applied choice so a repeated click returns early.
				selectedOption=0;
			}
		});
		
		surfControlWbServerButton.addActionListener(new ActionListener () 
		{
			// Mirrors the cloud listener: return if already applied, ask the conversion question,
			// then re-enable the sub-options, clear the cloud flag and convert if asked.
			public void actionPerformed(ActionEvent e) 
			{	
				if(selectedOption==1)
					return;
				
				// Asked before any other state changes; result 0 triggers conversion at the end.
				int result = UtilDialog.confirm_yes_no((Component)WebBlockerServersPanel.this, webSenseToSurfControlText, surfControlTitleText);
				// The template warning is shown only while the hosted option is still selected.
				if(surfControlWbServerButton.isSelected()) {
					oblaToWbServerButton.setEnabled(true);		
					customWbServerButton.setEnabled(true);	
					if(oblaToWbServerButton.isSelected()) {
						txtWarningTemplate.setVisible(true);
					} else {
						txtWarningTemplate.setVisible(false);
					}
				}
				// Without hosted-server support the hosted option is deselected so the list and
				// its buttons become usable through setButtonStates.
				if(!supportsWgWbServer) {
					customFireboxLabel.setForeground(Color.BLACK);
					oblaToWbServerButton.setSelected(false);
					setButtonStates();
					txtWarningTemplate.setVisible(false);
					notifyObservers();
				}				
				// The cloud flag is cleared whatever the answer; only the category conversion
				// depends on it.
				wbHelperObj.setWbCloudEnabled(false);
				if(result == 0) {
						wbHelperObj.convertWebSenseCatToSurfControlCat();
				} 
				selectedOption=1;
			}
		});
		
		// Add controls
		if(supportsWgWbServer){
			// Stacks the top radio area above the hosted/custom pair.
			JPanel pnlMultiButton = new  JPanel();
			pnlMultiButton.setLayout(new BorderLayout());
			
			JPanel pnlMiddleButton = new JPanel();
			
			JPanel pnlMiddleRadio = new JPanel(new GridLayout(2, 1));
			pnlMiddleRadio.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
			oblaToWbServerButton.setText(oblaToWBServerText);
			customWbServerButton.setText(customWBServerText);
			pnlMiddleRadio.add(oblaToWbServerButton);
			pnlMiddleRadio.add(customWbServerButton);
			
			// A second group independent of btnGroup, so the top choice and the hosted/custom
			// choice each keep one selection.
			ButtonGroup group = new ButtonGroup();
			
			
			group.add(oblaToWbServerButton);
			group.add(customWbServerButton);
			
			// Hosted is the default; initialize at the end of the constructor can still switch to
			// custom, because setButtonStates selects customWbServerButton whenever the list is
			// non-empty.
			oblaToWbServerButton.setSelected(true);
			txtWarningTemplate.setVisible(false);
			oblaToWbServerButton.addActionListener(new ActionListener () 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Choosing hosted with servers defined asks to clear them; declining
					// re-selects custom and leaves the list intact.
					if(oblaToWbServerButton.isSelected()) {
						if(listModel.getSize() > 0) {
							if(UtilDialog.confirm_yes_no((Component)WebBlockerServersPanel.this, selectionText, warningText) != 0) {
								customWbServerButton.setSelected(true);
								customWbServerButton.requestFocusInWindow();
								return;
							}
							listModel.clear();
						}
						notifyObservers();
						setGUIEnabled(false);
						customFireboxLabel.setForeground(Color.GRAY);	
						txtWarningTemplate.setVisible(true);							
					}
				}
			});
			
			// Applies the hosted state right away, because setSelected above fires no action
			// listeners.
			if(oblaToWbServerButton.isSelected()) {
				notifyObservers();
				setGUIEnabled(false);
				customFireboxLabel.setForeground(Color.GRAY);
				txtWarningTemplate.setVisible(true);
			}
			
			pnlNorthSuper.setBorder(BorderFactory.createEmptyBorder(0,0,3,5));
			infoLabel.setText(infoText);
			pnlMultiButton.add(pnlNorthSuper, BorderLayout.NORTH);
			pnlMultiButton.add(pnlMiddleRadio, BorderLayout.SOUTH);

			add(pnlMultiButton, BorderLayout.NORTH);
			pnlEast.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 0));
			JPanel pnlMiddleCentreSuper = new JPanel();
			pnlMiddleCentreSuper.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 10));
			pnlMiddleCentreSuper.setLayout(new BorderLayout());
			customFireboxLabel.setBackground(panelMiddleCentreImg.getBackground());
			customFireboxLabel.setText(fbText);	
			// The label is placed with the constraints as they stand, in the row after the scroll
			// pane.
			gbl_panelMiddleCentreImg.setConstraints(customFireboxLabel , gbc_panelMiddleCentreImg);
			panelMiddleCentreImg.add(customFireboxLabel);
			// The warning exists only in template mode, with text chosen by is114Mode, one row
			// lower and 20 pixels below the row above.
			if(propManager.isTemplateMode()) {
				if(((VPMPropertyManager) propManager).is114Mode()) {
					txtWarningTemplate.setText(templateWarningText_114mode);
				} else {
					txtWarningTemplate.setText(templateWarningText);
				}				
				txtWarningTemplate.setBackground(pnlNorthSuper.getBackground());
				txtWarningTemplate.setForeground(Color.red);			
				gbc_panelMiddleCentreImg.gridy++;
				gbc_panelMiddleCentreImg.insets = new Insets(20, 0, 0, 0);
				gbl_panelMiddleCentreImg.setConstraints(txtWarningTemplate,gbc_panelMiddleCentreImg);		
				panelMiddleCentreImg.add(txtWarningTemplate);
			}
			
			pnlMiddleCentreSuper.add(panelMiddleCentreImg,BorderLayout.NORTH);
			add(pnlMiddleCentreSuper, BorderLayout.CENTER);
		} else {
			// Without hosted support the list panel goes straight to the centre with the same
			// border that pnlMiddleCentreSuper gives otherwise.
			panelMiddleCentreImg.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 10));			
			add(pnlNorthSuper, BorderLayout.NORTH);
			add(panelMiddleCentreImg, BorderLayout.CENTER);
		}
		
		add(pnlFootLabel, BorderLayout.SOUTH);
		add(pnlEast, BorderLayout.EAST);
		// Must come last: it loads the servers and may change radio selections, which relies on
		// every component and listener being in place.
		initialize();
	}
	
	
	/*
	 * Initializes the variables
	 * 
	 * */
	private void bInit() {
		// The category count comes from the WebSenseSurfControl singleton; for a list of 80
		// entries the label formats {0} as 80.
		if(WebSenseSurfControl.instance().getWebSenseCatList()!=null && WebSenseSurfControl.instance().getWebSenseCatList().size()!=0) {
			numOfWebSenseCat =  WebSenseSurfControl.instance().getWebSenseCatList().size();
			webSenseWbServerButton = new JRadioButton(MessageFormat.format(webSenseWbServerText, numOfWebSenseCat));
		} else {
			// A null or empty list shows an error and leaves numOfWebSenseCat at 0.
			UtilDialog.error(this.getTopLevelAncestor(), webSenseWbServerErrorText, fpmTitle);
			logger.error(webSenseWbServerErrorText+": Websense Categories not found");
			// Here the pattern is used without formatting.
			webSenseWbServerButton = new JRadioButton(webSenseWbServerText);
		}
		// Formats the fixed count into the {0} placeholder.
		surfControlWbServerButton = new JRadioButton(MessageFormat.format(surfControlWbServerText, numOfSurfControlCat));		
	}
	
	
	/**
	 * Enables or disables the server list and its buttons.
	 */
	public void setGUIEnabled(boolean enabled) {
		// Sets every list control at once; setButtonStates later narrows each button to the
		// current selection.
		serverList.setEnabled(enabled);
		addButton.setEnabled(enabled);
		delButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);			
    }
    
	/**
	 * Initializes the GUI.
	 */
	public void initialize()
	{
		// Add the servers to the model, but only if the wbHelperObj is non-null.
		listModel.clear();
		
		// A null helper leaves the list empty.
		if (wbHelperObj != null)
		{
			ServerInfo[] servers = wbHelperObj.getWebBlockerServers();
			// Servers are added in array order, which becomes the list order.
			for (int i = 0; i < servers.length; ++i)
			{
				listModel.addElement(servers[i]);
			}
			// In is114Mode the helper data picks the top radio: any server selects
			// surfControlWbServerButton, otherwise the cloud flag decides, null counting as false.
			// selectedOption is set to match so the listeners treat that choice as applied.
			if(((VPMPropertyManager)propManager).is114Mode()) 
			{
				if(servers.length!=0){
					surfControlWbServerButton.setSelected(true);						
					oblaToWbServerButton.setSelected(false);
					setButtonStates();
					notifyObservers();
					selectedOption=1;
				} else {					
					if(wbHelperObj.isWbCloudEnabled() != null && wbHelperObj.isWbCloudEnabled()) {
						webSenseWbServerButton.setSelected(true);
						surfControlWbServerButton.setSelected(false);
						selectedOption=0;
					} else {
						surfControlWbServerButton.setSelected(true);
						webSenseWbServerButton.setSelected(false);	
						selectedOption=1;
					}					
					setButtonStates();
					notifyObservers();
					
				}
			} 
		}
		// A final refresh after loading, before the base class initializes.
		setButtonStates();
		super.initialize();
	}
	
	/**
	 * Check for valid data.
	 * @return	True if data is valid, otherwise false.  If the data is not valid an error dialog is shown.
	 */
	public boolean hasValidData()
	{
		// Always shows the error dialog on invalid data.
		return hasValidData(true);
	}
	
	/**
	 * Check for valid data.
	 * @param	bShowError	if true, show error dialog
	 * @return	True if data is valid, otherwise false.
	 */
	public boolean hasValidData(boolean bShowError)
	{
		// The hosted option is valid whatever the list holds, and its label is greyed.
		if( oblaToWbServerButton.isSelected()){	// WebBlocker Router-Hosted Option
			customFireboxLabel.setForeground(Color.GRAY);
			return true;
		}	
		ArrayList servers = getServersFromList();	
		// The custom option with an empty list is invalid; the error and the focus move happen
		// only when bShowError is true.
		if( servers.isEmpty() ){
			if (bShowError)
			{
				UtilDialog.error(this.getTopLevelAncestor(), mustDefineMsg, fpmTitle);
				serverList.requestFocus();
			}
			return false;
		}	 
		return true;
	}
	
	
	/**
	 * Check for DNS is configured or not.
	 * @return	True if DNS is configured, otherwise false.
	 */	
	private boolean checkDNSConfigured() {
		// summary names the service being checked; it stays empty when neither the cloud nor the
		// hosted option is selected, which skips the check and returns true.
		String summary = "";
		if(webSenseWbServerButton.isSelected()) {
			summary = webSenseMsg;
		} else if(oblaToWbServerButton.isSelected()) {
			summary = webBlockerHostedMsg;
		}
		// check DNS for the selected server
		if(!summary.equals("")) {
			// In template mode only a warning is shown and the result is still true.
			if(propManager.isTemplateMode()) {
				String msg = warnDNSMsg;
				UtilDialog.warn(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			} else {
				// Otherwise CommonUtils decides, and its false result is passed on.
				if(!CommonUtils.checkDNSConfigured(propManager, summary, this.getTopLevelAncestor()))	{			
					return false;		
				}
			}			
		}	
		return true;
	}
	
	/*
	 * Return the data back to the main dialog.
	 * @return	True if data is valid, otherwise false.  If the data is not valid an error dialog is shown.
	 *
	 * */
	public boolean	returnData()
	{
		boolean			returnVal = true;
		
		// Calling hasValidData(true) means invalid data has already shown its error when false is
		// returned.
		if (hasValidData(true))
		{	
			// The DNS check and the cloud-flag write happen here only in is114Mode; a failed check
			// returns before any data is written.
			if(((VPMPropertyManager) propManager).is114Mode()) 
			{	
				//check if DNS is configured
				if(!checkDNSConfigured()) {
					return false;				
				}				
				//enable/disable wbcloud from firebox 
				wbHelperObj.setWbCloudEnabled(webSenseWbServerButton.isSelected());
			}
			// The server list is always written, so under the hosted option an empty list is
			// saved.
			wbHelperObj.setWebBlockerServers(getServersFromList());
		}
		else
			returnVal = false;
		
		return returnVal;
	}
	
	/**
	 * Set the state of the buttons based on the state of the modal
	 */
	private void setButtonStates()
	{
		int size = listModel.getSize();
		// idx is -1 when no row is selected.
		int idx = serverList.getSelectedIndex();
		
		//If any WebBlocker server is defined then select the custom server option and enable the list controls
		if( size > 0){
			customWbServerButton.setSelected(true);
			setGUIEnabled(true);
		}
		
		if(oblaToWbServerButton.isSelected()){	// WebBlocker Router-Hosted Option
			addButton.setEnabled(false);
			delButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
		else
		{
			// Example with MAX_WEBBLOCKER_SERVERS 5: five entries disable Add; with three entries,
			// row 0 disables Up and enables Down because 0 < 2, and row 2 disables Down.
			addButton.setEnabled(size < MAX_WEBBLOCKER_SERVERS);
			delButton.setEnabled(idx >= 0);
			editButton.setEnabled(idx >= 0);
			upButton.setEnabled((idx > 0));
			downButton.setEnabled(idx != -1 && idx < size-1);
		}
		customFireboxLabel.setForeground(oblaToWbServerButton.isSelected()  ? Color.GRAY :  Color.BLACK);
		// The template warning shows only when the hosted option is both selected and enabled;
		// cloud mode disables it, hiding the warning.
		txtWarningTemplate.setVisible(oblaToWbServerButton.isSelected() && oblaToWbServerButton.isEnabled());
	}
	
	/**
	 * Handles user button click events
	 * @param	e	an ActionEvent object
	 */
	private void handleButtonClickAction(ActionEvent e)
	{
		// cmd is compared with the localized labels captured in the command fields.
		String cmd = e.getActionCommand();
		ServerInfo serverInfo = null;
		int idx = serverList.getSelectedIndex();
		int offset = 0;

		// Perform the selected command
		if (cmd.equals(ADD_CMD))
		{
			// Show dialog to add a new entry
			serverInfo = addServer();
			if (serverInfo != null)
			{
				// Example: with three entries and none selected the new entry goes to index 3;
				// with row 1 selected it is inserted at index 2.
				if (idx == -1)
				{
					// Nothing is currently selected, so just add to end of list
					offset = listModel.getSize();
					listModel.addElement(serverInfo);
				}
				else
				{
					// Add the entry directly after the selected item
					offset = idx + 1;
					listModel.add(offset, serverInfo);
				}
				// Select the entry and make sure it is visible in the viewable area of the list
				serverList.setSelectedIndex(offset);
				serverList.ensureIndexIsVisible(offset);
			}
		}
		else if (idx >= 0)	// Make sure something is selected before the command is performed
		{
			// The element is read before clearSelection, which would otherwise lose it.
			Object selElement = serverList.getSelectedValue();
			// Selection is cleared before the model changes; edit and delete leave nothing
			// selected, while moves reselect the moved entry.
			serverList.clearSelection();
			if (cmd.equals(DEL_CMD))
			{
				// Remove the selected server from list
				listModel.remove(idx);
			}
			else if (cmd.equals(EDIT_CMD))
			{
				// Show the server for editing
				editServer((ServerInfo)selElement);
			}
			else if (cmd.equals(UP_CMD))
			{
				// Move the selected item up one slot
				listModel.remove(idx);
				// Move Up is only enabled for idx > 0; from row 2 the entry is removed and
				// reinserted at row 1.
				offset = idx - 1;
				listModel.add(offset, selElement);
				serverList.setSelectedIndex(offset);
				serverList.ensureIndexIsVisible(offset);
			}
			else // (cmd.equals(DOWN_CMD))
			{
				// Move the selected server down one slot
				listModel.remove(idx);
				// Any command not matched above lands here as a move down; from row 0 of three the
				// entry goes to row 1.
				offset = idx + 1;
				listModel.add(offset, selElement);
				serverList.setSelectedIndex(offset);
				serverList.ensureIndexIsVisible(offset);
			}
		}
		// Notify any observers that the data has changed
		notifyObservers();
	}

	/**
	 * Copies the model into a new list in display order, so later model changes do not affect the
	 * returned list.
	 */
	private ArrayList getServersFromList()
	{
		ArrayList servers = new ArrayList();
		Enumeration en = listModel.elements();
		while(en.hasMoreElements())
			servers.add(en.nextElement());
		return servers;
	}
	
	/**
	 * Add a new WebBlocker server
	 *
	 * @return	ServerInfo object, null if cancel selected
	 */
	private ServerInfo addServer()
	{
		// The limit is checked here as well as through the Add button state; at five entries the
		// message formats {0} as 5.
		if (listModel.getSize() >= MAX_WEBBLOCKER_SERVERS)
		{
			Object[] args = {new Integer(MAX_WEBBLOCKER_SERVERS)};
			UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(maxServerMsg, args), fpmTitle);
			return null;
		}
		
		try
		{
			Container parent = this.getTopLevelAncestor();
			WebBlockerServerInfoDialog dlg;
			// Picks the dialog constructor that matches the type of the owning window.
			if(parent instanceof Dialog)
				dlg = new WebBlockerServerInfoDialog((Dialog)parent, propManager, getServersFromList(), true);
			else
				dlg = new WebBlockerServerInfoDialog((Frame)parent, propManager, getServersFromList(), true);
				
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
		
			// Any result other than OK returns null, so no entry is added.
			if(dlg.getReturnCode() != JOptionPane.OK_OPTION)
				return null;
			
			return (ServerInfo)dlg.getUserObject();
		}
		catch (Throwable throwable) 
		{
    		// Any Throwable is logged and shown, and null is returned.
    		throwable.printStackTrace();
			logger.error(throwable.getMessage());
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), throwable);
		}
		
		return null;
	}
	
	/**
	 * Edit an existing WebBlocker server.
	 *
	 * @param	server	ServerInfo object
	 */
	private void editServer(ServerInfo server)
	{
		try
		{
			WebBlockerServerInfoDialog dlg = null;
			Container parent = this.getTopLevelAncestor();
			if(parent instanceof Dialog)
				dlg = new WebBlockerServerInfoDialog((Dialog)parent, propManager, getServersFromList(), server, true);
			else
				dlg = new WebBlockerServerInfoDialog((Frame)parent, propManager, getServersFromList(), server, true);
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
			// Only a repaint follows OK; no model element is replaced, so the row shows whatever
			// state the passed ServerInfo holds afterwards.
			if(dlg.getReturnCode() == JOptionPane.OK_OPTION)
				serverList.repaint();
		} 
		catch (Throwable throwable) 
		{
    		throwable.printStackTrace();
			logger.error(throwable.getMessage());
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), throwable);
		}
	}

	/**
		Method called to read localized resources initialised in the Resource file
	*/
	private static void initLocalization() {
		// Each key is read on its own; a null result keeps the default set by resourceDefaults.
		try	{
				String addBtnTooltipRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.addBtn.Tooltip");
				if(addBtnTooltipRes != null){
				  addBtnTooltip= addBtnTooltipRes;				
				}
				String delBtnTooltipRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.delBtn.Tooltip");
				if(delBtnTooltipRes != null){
					delBtnTooltip= delBtnTooltipRes;				
				}
				String editBtnTooltipRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.editBtn.Tooltip");
				if(editBtnTooltipRes != null){
				  editBtnTooltip= editBtnTooltipRes;				
				}
				String upBtnTooltipRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.upBtn.Tooltip");
				if(upBtnTooltipRes != null){
				  upBtnTooltip= upBtnTooltipRes;			
				}
				String downBtnTooltipRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.downBtn.Tooltip");
				if(downBtnTooltipRes != null){
					downBtnTooltip= downBtnTooltipRes;					
				}
				String learnMoreHtmlStrRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.learnMoreHtmlStr");
				if(learnMoreHtmlStrRes != null){
					learnMoreHtmlStr= learnMoreHtmlStrRes;				
				}
				 String label1TitleRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.label1Title");
				 if(label1TitleRes != null){
					label1Title= label1TitleRes;				
				 }
				 String mustDefineMsgRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.msg.mustDefineMsg");
				 if(mustDefineMsgRes != null){
					mustDefineMsg= mustDefineMsgRes;				
				 }
				 String fpmTitleRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.fpmTitle");
				 if(fpmTitleRes != null){
					fpmTitle= fpmTitleRes;				
				 }
				 String maxServerMsgRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.msg.maxServerMsg");
				 if(maxServerMsgRes != null){
					maxServerMsg= maxServerMsgRes;				
				 }
				 String addBtnLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.addBtnLbl");
				 if(addBtnLblRes != null){
					addBtnLbl= addBtnLblRes;				
				 }
				 String delBtnLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.delBtnLbl");
				 if(delBtnLblRes != null){
					delBtnLbl= delBtnLblRes;				
				 }
				 String editBtnLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.editBtnLbl");
				 if(editBtnLblRes != null){
					editBtnLbl= editBtnLblRes;				
				 }
				 String upBtnLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.upBtnLbl");
				 if(upBtnLblRes != null){
					upBtnLbl= upBtnLblRes;				
				 }
				 String downBtnLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.downBtnLbl");
				 if(downBtnLblRes != null){
					downBtnLbl= downBtnLblRes;			
				 }
				 String infoMultilineTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.infoMultilineText");
				 if(infoMultilineTextRes != null){
					infoMultilineText= infoMultilineTextRes;			
				 }	
				 String ipColonPortLblRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.ipColonPortLbl");
				 if(ipColonPortLblRes != null){
					ipColonPortLbl= ipColonPortLblRes;			
				 }
				 String infoTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.infoText.2");
				 if(infoTextRes != null){
					infoText= infoTextRes;		
				 }
				 String oblaToWBServerTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.oblatoWBText");
				 if(oblaToWBServerTextRes != null){
					oblaToWBServerText= oblaToWBServerTextRes;			
				 }
				 String customWBServerTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.customWBText");
				 if(customWBServerTextRes != null){
					customWBServerText= customWBServerTextRes;			
				 }
				 String fbTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.fbText.2");
				 if(fbTextRes != null){
					fbText= fbTextRes;						
				 }
				 String selectionTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.selectionText");
				 if(selectionTextRes != null){
					selectionText= selectionTextRes;						
				 }
				 String warningTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.warningText");
				 if(warningTextRes != null){
					warningText= warningTextRes;							
				 }
				 String templateWarningTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.templateWarningText.2");
				 if(templateWarningTextRes != null){
					templateWarningText= templateWarningTextRes;							
				 }
				 String templateWarningText114Res = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.templateWarningText.3");
				 if(templateWarningText114Res != null){
					 templateWarningText_114mode= templateWarningText114Res;							
				 }
				 String webSenseWbServerTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseWbServerText");
				 if(webSenseWbServerTextRes != null){
					webSenseWbServerText= webSenseWbServerTextRes;							
				 }
				 String webSenseWbServerAvailTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseWbServerAvailText");
				 if(webSenseWbServerAvailTextRes != null){
					 webSenseWbServerAvailText= webSenseWbServerAvailTextRes;							
				 }
				 String webSenseWbServerErrorTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseWbServerErrorText");
				 if(webSenseWbServerErrorTextRes != null){
					 webSenseWbServerErrorText= webSenseWbServerErrorTextRes;							
				 }
				 String surfControlWbServerTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.surfControlWbServerText");
				 if(surfControlWbServerTextRes != null){
					 surfControlWbServerText= surfControlWbServerTextRes;							
				 }
				 String surfControlTitleTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.surfControlTitleText");
				 if(surfControlTitleTextRes != null){
					 surfControlTitleText= surfControlTitleTextRes;							
				 }
				 String webSenseTitleTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseTitleText");
				 if(webSenseTitleTextRes != null){
					 webSenseTitleText= webSenseTitleTextRes;							
				 }
				 String surfControlToWebSenseTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.surfControlToWebSenseText");
				 if(surfControlToWebSenseTextRes != null){
					 surfControlToWebSenseText= surfControlToWebSenseTextRes;							
				 }
				 String webSenseToSurfControlTextRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseToSurfControlText");
				 if(webSenseToSurfControlTextRes != null){
					 webSenseToSurfControlText= webSenseToSurfControlTextRes;							
				 }
				 String webSenseMsgRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webSenseMsg");
				 if(webSenseMsgRes != null){
					 webSenseMsg= webSenseMsgRes;							
				 }
				 String webBlockerHostedMsgRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.webBlockerHostedMsg");
				 if(webBlockerHostedMsgRes != null){
					 webBlockerHostedMsg= webBlockerHostedMsgRes;							
				 }
				 String warnDNSMsgRes = LocalizeUtils.getResStr(res, "WebBlockerServersPanel.ui.warnDNSMsg");
				 if(warnDNSMsgRes != null){
					 warnDNSMsg= warnDNSMsgRes;							
				 }
							
				
		} catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
		}
	
	/**
	 * English fallbacks set before the bundle is read; the {0} and {1} placeholders are filled
	 * later with MessageFormat.
	 */
	private static void resourceDefaults() {
		addBtnTooltip 					= "Add a server";
		delBtnTooltip 					= "Delete the selected server";
		editBtnTooltip					= "Edit the selected server";
		upBtnTooltip					= "Move up the selected server";
		downBtnTooltip					= "Move down the selected server";
		learnMoreHtmlStr				= "Learn more about the <a href=\"somefile\"> WebBlocker server</a>.</html>";
		label1Title						= "Server";
		mustDefineMsg					= "Must define at least one WebBlocker server.";
		fpmTitle						= "Fireware Policy Manager";
		maxServerMsg					= "Only allow the maximum of {0}"+"Webblocker servers.";
		addBtnLbl						= "Add";
		delBtnLbl						= "Delete";
		editBtnLbl						= "Edit";
		upBtnLbl						= "Move Up";
		downBtnLbl						= "Move Down";
		infoMultilineText				= "You can add more than one WebBlocker Server. If the Firebox cannot connect to the first server in the list, it tries to connect to the next available server.";
		infoText						= "Select a WebBlocker server option:";
		oblaToWBServerText			= "OblaTo hosted WebBlocker server";
		customWBServerText				= "Locally installed WebBlocker Server";
		warningText						= "Warning";
		selectionText					= "Selecting this option will remove your custom webBlocker servers.\nAre you sure you want to proceed?";
		fbText							= "Add one or more custom WebBlocker servers. If the XTM device cannot connect to the first server in the list, it tries to connect to the next available server.";
		ipColonPortLbl					= "{0}:{1}";
		templateWarningText				= "When you select the OblaTo hosted WebBlocker server, this template can only be applied to XTM 2 Series and XTM 33 devices.";
		templateWarningText_114mode		= "When you select the OblaTo hosted WebBlocker server, this template can only be applied to XTM 2 Series, XTM 33 and Firebox T10 devices.";
		webSenseWbServerText			= "Use the Websense cloud for WebBlocker lookups  ({0} categories)";
		webSenseWbServerAvailText		= "(Available with Fireware XTM OS v11.7 and later)";
		webSenseWbServerErrorText		= "Error getting Websense category list!";
		surfControlWbServerText			= "Use a WebBlocker Server with SurfControl ({0} categories)";
		webSenseTitleText				= "WebBlocker with Websense";
		surfControlTitleText			= "WebBlocker with SurfControl";
		surfControlToWebSenseText		= "You currently have a list of categories selected for WebBlocker with SurfControl. \nWebBlocker with Websense has a bigger set of categories to choose from, \nwould you like to convert your existing category selections?";
		webSenseToSurfControlText		= "You currently have a list of cateoriges selected for WebBlocker with Websense. \n WebBlocker with SurfControl has a different set of categories to choose from, \nwould you like to convert your existing category selections?";
		webSenseMsg						= "The Websense cloud WebBlocker server";
		webBlockerHostedMsg				= "The OblaTo hosted WebBlocker server";
		warnDNSMsg						= "<html>The WebBlocker service requires DNS to be configured for the device. <BR>If DNS is not configured, the service will not work.</html>";
	}	

/**
 * Class used to render each item in the server list
 */
protected class ServerCellRenderer extends DefaultListCellRenderer
{
	/**
	 * Renders each entry as its address and port.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
	{
		ServerInfo info = (ServerInfo)value;
		StringBuffer text = new StringBuffer("    ");
		String address = info.getIP();
		int port=info.getPort();
		text.append(address).append(":").append(port);
		// The text is passed to the default renderer, which applies its usual selection and focus
		// colours; this renderer is then returned.
		super.getListCellRendererComponent(list, text.toString(), index, isSelected, cellHasFocus);
		return this;
	}
}

}
