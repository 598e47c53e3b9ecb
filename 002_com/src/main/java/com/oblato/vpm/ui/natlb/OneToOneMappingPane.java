/*
 * Builds and drives a Swing editor for one 1-to-1 NAT rule. It offers three mapping kinds (single
 * address, address range and subnet), each on its own CardLayout card chosen by a combo box. The
 * constructor runs jbInit, initialize, populateValues and initializeState in that order: it builds
 * the widgets, fills the interface lists and hooks listeners, loads the rule's values, then
 * reports the first validity state. Each change of map type or edit of an address field re-runs
 * getContentState, which turns the first failing label red and passes the result to
 * fireContentStatus. ok() runs validateValues, which also derives the subnet values, then
 * syncValues writes them into the working copy and, when editing, copies that copy onto the
 * caller's rule.
 */
package com.oblato.vpm.ui.natlb;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane, which supplies fireContentStatus (it receives the validity flag
 * computed here) and the setGUIEnabled hook overridden below.
 */
public class OneToOneMappingPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(OneToOneMappingPane.class);
	/**
	 * Base name of the resource bundle that the static block loads to localize the strings below.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.natlb.Resource";
	static ResourceBundle res = null;
	
	/**
	 * These static strings first get English values from resourceDefaults, then any value found in
	 * the bundle replaces them. They must be set before any instance exists, because instance
	 * field initializers read them.
	 */
	private static String interfaceLbl; 
	private static String natBase; 
	private static String realBase; 
	private static String singleIPLbl;
	private static String singleTxtArea;
	private static String ipRangeLbl;
	private static String ipSubnetLbl;
	private static String configPaneBorderTitle;
	private static String noOfHostsMsg;
	private static String typePaneBorderTitle;
	private static String mapLbl;
	private static String rangeTxtArea; 
	private static String subnetTxtArea; 
	private static String addrOverlapMsg;
	private static String checkNATBaseAddrMsg;
	private static String checkRealBaseAddrMsg;
	private static String noOfHosts;
	private static String panelSingle;
	private static String panelRange;
	private static String panelSubnet;
	
	private IPropertyManager	propManager;
	/**
	 * Rules already configured, each cast to OneToOneRuleEntryObj; validateValues checks the
	 * edited rule against those on the same interface for overlapping addresses.
	 */
	private ArrayList			existingList;
	
	/**
	 * The caller's rule; it changes only when ok() succeeds.
	 */
	private OneToOneRuleEntryObj 	ruleEntry;		/* user object */
	/**
	 * Working copy that syncValues writes into. In new mode it is the same object as ruleEntry.
	 */
	private OneToOneRuleEntryObj	clonedRuleEntry;
	
	private boolean 		newMode;
	/**
	 * The combo items double as CardLayout card names and as the keys compared in getContentState,
	 * syncValues and validateValues, so the three localized strings must all differ.
	 */
	private final String 	PANEL_SINGLE = panelSingle;
	private final String 	PANEL_RANGE = panelRange;
	private final String 	PANEL_SUBNET = panelSubnet;
	/**
	 * The two arrays must stay in the same order, because the type listener looks up typeInfoStr
	 * by the combo's selected index.
	 */
	private final String[]	mapTypeStr = { PANEL_SINGLE, PANEL_RANGE, PANEL_SUBNET };
	private final String[]	typeInfoStr = { singleIPLbl, 
											ipRangeLbl,
											ipSubnetLbl };
	
	
	private JPanel		configPane;
	private JComboBox 	cbxType;
	private JLabel 		lblType;
	
	private JLabel				single_lblInterface = new JLabel(interfaceLbl);
	private JComboBox			single_cbxInterface = new JComboBox();
	private JLabel				single_lblNatBase = new JLabel(natBase);
	private IPTextField			single_txtNatBase = new IPTextField();
	private JLabel				single_lblRealBase = new JLabel(realBase);
	private IPTextField			single_txtRealBase = new IPTextField();
	
	private JLabel				range_lblInterface = new JLabel(interfaceLbl);
	private JComboBox			range_cbxInterface = new JComboBox();
	private JSpinner			range_spnNoHosts = new IntSpinner();
	private JLabel				range_lblNatBase = new JLabel(natBase);
	private IPTextField			range_txtNatBase = new IPTextField();
	private JLabel				range_lblRealBase = new JLabel(realBase);
	private IPTextField			range_txtRealBase = new IPTextField();
	
	private JLabel				subnet_lblInterface = new JLabel(interfaceLbl);
	private JComboBox			subnet_cbxInterface = new JComboBox();
	private JLabel				subnet_lblNatBase = new JLabel(natBase);
	private IPwithSlashTextField		subnet_txtNatBase = new IPwithSlashTextField();
	private JLabel				subnet_lblRealBase = new JLabel(realBase);
	private IPwithSlashTextField		subnet_txtRealBase = new IPwithSlashTextField();
	/**
	 * The subnet_* values are written by validateValues and read only by syncValues, so they hold
	 * current data only right after a successful validation.
	 */
	private String 				subnet_natBase;	/* IP with slash */
	private String 				subnet_realBase;	/* IP with slash */
	private int 				subnet_numHosts;
	private int 				subnet_mask;

	/**
	 * Set in initialize from the configuration; when false, modem interfaces are also offered.
	 */
	private boolean				isBelow12_0Mode		= true;

	static {
		// resourceDefaults runs first, so every string has an English value even if loading the
		// bundle or localizing throws. initLocalization then replaces only the keys the bundle
		// provides. Errors are logged and not rethrown, so class loading still succeeds.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile); 	
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}		
	}
	
	public OneToOneMappingPane(IPropertyManager propManager,
						ArrayList existingList,
						OneToOneRuleEntryObj ruleEntry ){
		super();
		// Both the property manager and the existing-rule list are required; a null rule entry is
		// allowed and means "create a new rule".
		Assert.isTrue(propManager != null);	
		Assert.isTrue(existingList != null);	
		try {
			this.propManager  = propManager;
			this.existingList = existingList;
			
			// New mode does no clone: edits go straight into the fresh object, and ok() skips the
			// copy because both references are equal.
			if ( ruleEntry  == null ) {
					this.ruleEntry = new OneToOneRuleEntryObj();
					clonedRuleEntry = this.ruleEntry;
					newMode = true;
			}
				else {
					this.ruleEntry  = ruleEntry;
					// Edit mode works on a clone, so the caller's entry stays unchanged unless
					// ok() succeeds.
					clonedRuleEntry = (OneToOneRuleEntryObj) ruleEntry.clone();
					newMode = false;
				}
			
			// The order matters. initialize needs the combos built by jbInit. populateValues needs
			// the interface models filled so setSelectedItem can match a name. initializeState
			// reports the state of the loaded values. A failure here is logged and swallowed,
			// which leaves a partly built pane.
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}

	/* **************************************************************************** 
	 * ************************  AbstractPropPane Override *************************
	 * ****************************************************************************/

	public void setGUIEnabled(boolean flag) {
		// Toggles the inputs on all three cards, including the hidden ones; the labels are left as
		// they are.
		cbxType.setEnabled(flag);
		single_cbxInterface.setEnabled(flag);
		single_txtNatBase.setEnabled(flag);
		single_txtRealBase.setEnabled(flag);
		range_cbxInterface.setEnabled(flag);
		range_txtNatBase.setEnabled(flag);
		range_txtRealBase.setEnabled(flag);
		range_spnNoHosts.setEnabled(flag);
		subnet_cbxInterface.setEnabled(flag);
		subnet_txtNatBase.setEnabled(flag);
		subnet_txtRealBase.setEnabled(flag);
	}
	
	/* **************************************************************************
	 * ************************  Class Private Methods  *************************
	 * *************************************************************************/

	/* INITIALIZATION METHODS */
	
	private void jbInit() throws Exception{
		// The configuration box holds the three cards and sits below the type selector.
		configPane = new JPanel();
        configPane.setBorder(
        	BorderFactory.createCompoundBorder(
        		BorderFactory.createTitledBorder(configPaneBorderTitle),
        		BorderFactory.createEmptyBorder(2, 5, 5, 5)
        	)
        );

		// Each card is keyed by the same string the type combo shows, so the combo's listener can
		// pass its selected item straight to show().
		CardLayout cardLayout = new CardLayout();
		configPane.setLayout(cardLayout);
		configPane.add(createSinglePanel(), PANEL_SINGLE);
		configPane.add(createRangePanel(), PANEL_RANGE);
		configPane.add(createSubnetPanel(), PANEL_SUBNET);
		// The range card is shown first, matching lblType's initial text typeInfoStr[1].
		// populateValues later selects the card for the rule's map type through the combo
		// listener.
		cardLayout.show(configPane, PANEL_RANGE);

		this.setLayout(new BorderLayout());
		// The type panel is built after configPane holds its cards, because the combo listener
		// shows cards on configPane.
		this.add(createTypePanel(), BorderLayout.NORTH);
		this.add(configPane, BorderLayout.CENTER);
	}

	private JPanel createTypePanel() {
	    JPanel panel = new JPanel();
        // The outer empty border adds 5 pixels below the titled box, which separates it from the
        // configuration box.
        panel.setBorder(
        	BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(0, 0, 5, 0),
        		BorderFactory.createCompoundBorder(
        			BorderFactory.createTitledBorder(typePaneBorderTitle),
        			BorderFactory.createEmptyBorder(2, 5, 5, 5)
        		)
        	)
        );
        panel.setLayout(new GridBagLayout());

        cbxType = new JComboBox(mapTypeStr);
        // When the map type changes, this listener updates the description, switches the card and
        // re-validates the card now showing.
        cbxType.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		int selectedIndex = cbxType.getSelectedIndex();
        		String selectedValue = (String) cbxType.getSelectedItem();

        		// Index-based lookup; it relies on mapTypeStr and typeInfoStr having the same
        		// order.
        		lblType.setText(typeInfoStr[selectedIndex]);
        		
        		CardLayout cardLayout = (CardLayout) configPane.getLayout();
        		cardLayout.show(configPane, selectedValue);
        		
        		// Validity depends on the visible card, so it is recomputed on every switch.
        		fireContentStatus(getContentState());
        	}
        });

        // Created after the listener is registered, but before any selection event can fire and
        // reach it.
        lblType = new JLabel(typeInfoStr[1]);

		panel.add(new JLabel(mapLbl),
				  new GridBagConstraints(0,0,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(cbxType,
				  new GridBagConstraints(1,0,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));	
		// The glue takes all spare width (weightx 1.0), keeping the label and combo at the left.
		panel.add(Box.createHorizontalGlue(),
				  new GridBagConstraints(2,0,1,1,1.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,0),0,0));
	    
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the whole
		// row.
		panel.add(lblType,
				  new GridBagConstraints(0,1,0,1,1.0,1.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.BOTH,
										 new Insets(5,20,0,0),0,0));
										 
		return panel;
	}
	
	private JPanel createSinglePanel() {
		// A read-only text area with the pane's background acts as a word-wrapped label for the
		// one-line description.
		JTextArea txtAreaDesc = new JTextArea();
		txtAreaDesc.setBackground(this.getBackground());
		txtAreaDesc.setEditable(false);
		txtAreaDesc.setLineWrap(true);
		txtAreaDesc.setWrapStyleWord(true);
		txtAreaDesc.setRows(1);
		txtAreaDesc.setText(singleTxtArea);
		
	    JPanel panel = new JPanel(new GridBagLayout());
		// REMAINDER width lets the description span every column above the fields.
		panel.add(txtAreaDesc,
				  new GridBagConstraints(0,0,0,1,1.0,1.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.BOTH,
										 new Insets(0,0,10,0),0,0));		  
										 
		panel.add(single_lblInterface,
				  new GridBagConstraints(0,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(single_cbxInterface,
				  new GridBagConstraints(1,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,20),0,0));	
		// The strut in column 2 takes spare width and separates the NAT base column pair (0–1)
		// from the real base pair (3–4).
		panel.add(Box.createHorizontalStrut(10),
				  new GridBagConstraints(2,1,1,1,1.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,0),0,0));	
										 
		panel.add(Box.createVerticalStrut(5),
				  new GridBagConstraints(0,2,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));	
		
		panel.add(single_lblNatBase,
				  new GridBagConstraints(0,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(single_txtNatBase,
				  new GridBagConstraints(1,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		// The real base goes in columns 3–4, to the right of the strut.
		panel.add(single_lblRealBase,
				  new GridBagConstraints(3,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(single_txtRealBase,
				  new GridBagConstraints(4,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));

		return panel;
	}
	
	private JPanel createRangePanel() {
		// Same description setup as the single card, but two rows tall for the longer text.
		JTextArea txtAreaDesc = new JTextArea();
		txtAreaDesc.setBackground(this.getBackground());
		txtAreaDesc.setEditable(false);
		txtAreaDesc.setLineWrap(true);
		txtAreaDesc.setWrapStyleWord(true);
		txtAreaDesc.setRows(2);
		txtAreaDesc.setText(rangeTxtArea);

	    JPanel panel = new JPanel(new GridBagLayout());
		panel.add(txtAreaDesc,
				  new GridBagConstraints(0,0,0,1,1.0,1.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.BOTH,
										 new Insets(0,0,10,0),0,0));		  
										 
		panel.add(range_lblInterface,
				  new GridBagConstraints(0,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(range_cbxInterface,
				  new GridBagConstraints(1,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,20),0,0));	
		panel.add(Box.createHorizontalStrut(10),
				  new GridBagConstraints(2,1,1,1,1.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,0),0,0));
		// The host count sits in columns 3–4 of the interface row, so it lines up above the real
		// base.
		panel.add(new JLabel(noOfHosts),
				  new GridBagConstraints(3,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(range_spnNoHosts,
			      new GridBagConstraints(4,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
										 
		panel.add(Box.createVerticalStrut(5),
				  new GridBagConstraints(0,2,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));	
		
		panel.add(range_lblNatBase,
				  new GridBagConstraints(0,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(range_txtNatBase,
				  new GridBagConstraints(1,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		panel.add(range_lblRealBase,
				  new GridBagConstraints(3,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(range_txtRealBase,
				  new GridBagConstraints(4,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		return panel;
	}
	
	private JPanel createSubnetPanel() {
		JTextArea txtAreaDesc = new JTextArea();
		txtAreaDesc.setBackground(this.getBackground());
		txtAreaDesc.setEditable(false);
		txtAreaDesc.setLineWrap(true);
		txtAreaDesc.setWrapStyleWord(true);
		txtAreaDesc.setRows(2);
		// Subnet fields take an address with a prefix, so validation uses the IPwithSlashTextField
		// overload of getContentState.
		txtAreaDesc.setText(subnetTxtArea);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(txtAreaDesc,
				  new GridBagConstraints(0,0,0,1,1.0,1.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.BOTH,
										 new Insets(0,0,10,0),0,0));		  
										 
		panel.add(subnet_lblInterface,
				  new GridBagConstraints(0,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(subnet_cbxInterface,
				  new GridBagConstraints(1,1,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,20),0,0));	
		panel.add(Box.createHorizontalStrut(10),
				  new GridBagConstraints(2,1,1,1,1.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0,0,0,0),0,0));	
										 
		// 5 vertical pixels of spacing
		panel.add(Box.createVerticalStrut(5),
				  new GridBagConstraints(0,2,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		
		panel.add(subnet_lblNatBase,
				  new GridBagConstraints(0,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		// The NAT and real subnets sit side by side like the base fields on the other cards.
		panel.add(subnet_txtNatBase,
				  new GridBagConstraints(1,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		panel.add(subnet_lblRealBase,
				  new GridBagConstraints(3,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,5),0,0));
		panel.add(subnet_txtRealBase,
				  new GridBagConstraints(4,3,1,1,0.0,0.0, 
										 GridBagConstraints.WEST,	
										 GridBagConstraints.NONE,
										 new Insets(0,0,0,0),0,0));
		return panel;
	}

	private void initialize() {
		((IntSpinner) range_spnNoHosts).setNumberRanges(1, 1, 99999, 1);

		// Interface names collected for all three interface combos.
		ArrayList interfaceList = new ArrayList();

		// The offered interfaces are the licensed non-HA interfaces, then those from
		// getAllBovpnVifInterfaceObjs, then modem interfaces when the configuration is not below
		// version 12.0.
		ArrayList nonHaIntf = ConfigUtils.getLicensedNonHAInterfaces(propManager);
		nonHaIntf.addAll(ConfigUtils.getAllBovpnVifInterfaceObjs(propManager));
		isBelow12_0Mode		= ConfigUtils.isBelowVersion120(propManager);
		if(!isBelow12_0Mode){
			List	modemIntf	= ConfigUtils.getModemInterfaceObj(propManager);
			if(modemIntf != null && !modemIntf.isEmpty())
				nonHaIntf.addAll(modemIntf);
		}
		// Only the names go into the combos; the rule entry stores the interface by name.
		for (Iterator it = nonHaIntf.iterator(); it.hasNext();) {
			InterfaceObj intf = (InterfaceObj) it.next();
			interfaceList.add(intf.getName());
		}
		
		// Each combo gets its own model because a DefaultComboBoxModel holds the selection, so
		// each card keeps its own choice.
		single_cbxInterface.setModel(new DefaultComboBoxModel(interfaceList.toArray()));
		range_cbxInterface.setModel(new DefaultComboBoxModel(interfaceList.toArray()));
		subnet_cbxInterface.setModel(new DefaultComboBoxModel(interfaceList.toArray()));
		
		// changedUpdate reports only attribute changes, so only text inserts and removals trigger
		// re-validation.
		DocumentListener docListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				/* Disabled */
			}
			
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};
		
		// setText in populateValues also fires these listeners, so loading values validates as it
		// goes.
		single_txtNatBase.getDocument().addDocumentListener(docListener);
		single_txtRealBase.getDocument().addDocumentListener(docListener);
		range_txtNatBase.getDocument().addDocumentListener(docListener);
		range_txtRealBase.getDocument().addDocumentListener(docListener);
		subnet_txtNatBase.getDocument().addDocumentListener(docListener);
		subnet_txtRealBase.getDocument().addDocumentListener(docListener);
	}
	
	private void initializeState() {
		// Runs after populateValues, so the first status reported reflects the loaded rule.
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
	public Object getUserObject(){
		// In new mode this is the object the pane created; in edit mode it holds the user's values
		// only after ok() has run syncValues.
		return clonedRuleEntry;
	}
	
	/* *********************************************************************
	 * **************************  MISC  *********************************** 
	 * ******************************************************************* */
	 
	private void guiComponentsState() {
		/* No GUI component state to update. */
	}
	
	public boolean getContentState() {
		boolean stateOK = false;
		// Dispatches on the visible map type; any item other than single or range is treated as
		// subnet.
		String selectedValue = (String) cbxType.getSelectedItem();

		if (PANEL_SINGLE.equals(selectedValue))	
			stateOK = getContentState(single_cbxInterface,
									  single_lblInterface,
									  single_lblNatBase,
									  single_txtNatBase,
									  single_lblRealBase,
									  single_txtRealBase);
		else if (PANEL_RANGE.equals(selectedValue))
			stateOK = getContentState(range_cbxInterface,
									  range_lblInterface,
									  range_lblNatBase,
									  range_txtNatBase,
									  range_lblRealBase,
									  range_txtRealBase);
		else 
			/* subnet */
			stateOK = getContentState(subnet_cbxInterface,
									  subnet_lblInterface,
									  subnet_lblNatBase,
									  subnet_txtNatBase,
									  subnet_lblRealBase,
									  subnet_txtRealBase);
		return stateOK;
	}

	public boolean getContentState(JComboBox ruleEntryCombo,
								   JLabel interfaceLabel,
								   JLabel natBaseLabel,
								   IPTextField natBaseTxt,
								   JLabel realBaseLabel,
								   IPTextField realBaseTxt){
		// Checks the interface, then the NAT base, then the real base, and stops at the first
		// failure. Only that label turns red; the labels after it keep their colour from the
		// previous call.
		boolean stateOK = false;
		// The look-and-feel default label colour, used to undo a red mark once a field becomes
		// valid.
		Color defaultForeColor = UIManager.getColor("Label.foreground");
		// Interface
		String selectedValue = (String) ruleEntryCombo.getSelectedItem();	
		if (selectedValue == null ||
			selectedValue.trim().equals("")){
				interfaceLabel.setForeground(Color.red);
		}
			else {
				interfaceLabel.setForeground(defaultForeColor);
				
				// IpHelper.isUsableHostIP returns null for an acceptable address and an error
				// message otherwise, so any non-null result marks the field bad.
				if (natBaseTxt.getText() == null ||
				    IpHelper.isUsableHostIP(natBaseTxt.getText()) != null ) {	
					natBaseLabel.setForeground(Color.red);
				} else {
					natBaseLabel.setForeground(defaultForeColor);
					if (realBaseTxt.getText() == null ||
					    IpHelper.isUsableHostIP(realBaseTxt.getText()) != null) {
					    realBaseLabel.setForeground(Color.red);
					} else {
						realBaseLabel.setForeground(defaultForeColor);
						stateOK = true;
					}
				}
			}
			return stateOK;
	}
	
	public boolean getContentState(JComboBox ruleEntryCombo,
								   JLabel interfaceLabel,
								   JLabel natBaseLabel,
								   IPwithSlashTextField natBaseTxt,
								   JLabel realBaseLabel,
								   IPwithSlashTextField realBaseTxt){
		// Java picks this overload for the subnet card by the declared type IPwithSlashTextField.
		boolean stateOK = false;
		Color defaultForeColor = UIManager.getColor("Label.foreground");
		// Interface
		String selectedValue = (String) ruleEntryCombo.getSelectedItem();
		if (selectedValue == null ||
			selectedValue.trim().equals("")){
				interfaceLabel.setForeground(Color.red);
		}
		else {
			interfaceLabel.setForeground(defaultForeColor);
			String tempAddr = natBaseTxt.getPlainText();
			String tempAddrIp = natBaseTxt.getIP();
			String tempSlashAddrMask = natBaseTxt.getMask();
			// The NAT subnet needs text, a valid slash form, and IpHelper.isNetwork must accept
			// the address joined with its mask by toSlashIP.
			if (tempAddr == null ||
				!natBaseTxt.isValidSlashIp() ||
				!IpHelper.isNetwork(IpHelper.toSlashIP(tempAddrIp , tempSlashAddrMask))) {
				natBaseLabel.setForeground(Color.red);
			}
			else {
				natBaseLabel.setForeground(defaultForeColor);
				tempAddr = realBaseTxt.getPlainText();
				tempAddrIp = realBaseTxt.getIP();
				tempSlashAddrMask = realBaseTxt.getMask();
				if (tempAddr == null ||
				    !realBaseTxt.isValidSlashIp() ||
				    !IpHelper.isNetwork(IpHelper.toSlashIP(tempAddrIp , tempSlashAddrMask))) {
					realBaseLabel.setForeground(Color.red);
				}
				else {
					realBaseLabel.setForeground(defaultForeColor);
					
					// Must have the same slash prefix
					if (!natBaseTxt.getMask().equals(realBaseTxt.getMask())) {
						realBaseLabel.setForeground(Color.red);
					}
					else {	
						realBaseLabel.setForeground(defaultForeColor);
						stateOK = true;
					}
				}
			}
		}
		return stateOK;
	}

	/* *******************************************************************
	 ********************* Utility Methods *******************************
	 *******************************************************************/

	private void populateValues() {
		//select specific panel
		int mapType = clonedRuleEntry.getMapType(); 	
		// Map type 1 is single and 2 is range; any other value loads the subnet card. Selecting
		// the combo item fires its listener, which shows the card.
		if (mapType == 1) {
			cbxType.setSelectedItem(PANEL_SINGLE);
			single_cbxInterface.setSelectedItem(clonedRuleEntry.getIntf());
			single_txtNatBase.setText(clonedRuleEntry.getNatBase());
			single_txtRealBase.setText(clonedRuleEntry.getRealBase());
		} else if (mapType == 2) {
			cbxType.setSelectedItem(PANEL_RANGE);
			range_cbxInterface.setSelectedItem(clonedRuleEntry.getIntf());
			// Only the range card has a host count; single implies 1, and subnet derives it from
			// the prefix.
			range_spnNoHosts.setValue(new Integer(clonedRuleEntry.getNoHosts()));
			range_txtNatBase.setText(clonedRuleEntry.getNatBase());
			range_txtRealBase.setText(clonedRuleEntry.getRealBase());
		} else { 
			/* subnet */
			cbxType.setSelectedItem(PANEL_SUBNET);
			subnet_cbxInterface.setSelectedItem(clonedRuleEntry.getIntf());
			// For subnets the stored bases include the slash prefix that syncValues saved.
			subnet_txtNatBase.setText(clonedRuleEntry.getNatBase());
			subnet_txtRealBase.setText(clonedRuleEntry.getRealBase());
		}
	}
	
	private void syncValues() {
		// Only the visible card is read; values typed on the hidden cards are discarded.
		String selectedValue = (String) cbxType.getSelectedItem();
		if (PANEL_SINGLE.equals(selectedValue)) {
			// The map type codes written here (1 single, 2 range, 3 subnet) match those
			// populateValues reads.
			clonedRuleEntry.setMapType(1);
			String intf = (String) single_cbxInterface.getSelectedItem();
			clonedRuleEntry.setIntf(intf);
			clonedRuleEntry.setNoHosts(1);
			clonedRuleEntry.setNatBase(single_txtNatBase.getText());
			clonedRuleEntry.setRealBase(single_txtRealBase.getText());
		} else if (PANEL_RANGE.equals(selectedValue)) {
			clonedRuleEntry.setMapType(2);
			String intf = (String) range_cbxInterface.getSelectedItem();
			clonedRuleEntry.setIntf(intf);
			// getLegalValue is used here because validateValues has already rejected an invalid
			// spinner value.
			clonedRuleEntry.setNoHosts(((IntSpinner) range_spnNoHosts).getLegalValue());
			clonedRuleEntry.setNatBase(range_txtNatBase.getText());
			clonedRuleEntry.setRealBase(range_txtRealBase.getText());
		} else {
			/* subnet */
			clonedRuleEntry.setMapType(3);
			String intf = (String) subnet_cbxInterface.getSelectedItem();
			clonedRuleEntry.setIntf(intf);
			// The subnet values come from validateValues, so this must run after a successful
			// validation.
			clonedRuleEntry.setNoHosts(subnet_numHosts);
			clonedRuleEntry.setNatBase(subnet_natBase);	/* uses slash IP address */
			clonedRuleEntry.setRealBase(subnet_realBase);/* uses slash IP address */
		}
		// The name is set last, from uniqueEntryName on the fully updated entry.
		clonedRuleEntry.setName(clonedRuleEntry.uniqueEntryName());
	}

	public int ok() {
		// Returns 0 on success and 1 on a validation failure or any exception; validateValues
		// shows its own dialogs.
		try {
			if (!validateValues()) {
				return 1;	
			}
			// Runs only after validation, which also computes the subnet fields that syncValues
			// copies.
			syncValues(); // make sure all hidden values are set
			// The copy happens only in edit mode, where the working object is a clone.
			if (clonedRuleEntry != ruleEntry) {
				clonedRuleEntry.copyContentTo(ruleEntry);
			}
			return 0;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return 1;	
		}
	}
	
	private boolean validateValues() {
		// Reduces each map type to a NAT base, a real base and a host count, then checks them in
		// order: the two bases must not overlap, both must be usable hosts, and neither range may
		// overlap another rule on the same interface. It shows a dialog and returns false at the
		// first failure.
		String selectedValue = (String) cbxType.getSelectedItem();
		String natBase = null;
		String realBase = null;
		int noHosts = 1;
		
		if (PANEL_SINGLE.equals(selectedValue)) {
			// SINGLE
			natBase = single_txtNatBase.getText();
			realBase = single_txtRealBase.getText();
			noHosts = 1;
		} else if (PANEL_RANGE.equals(selectedValue)) {
			natBase = range_txtNatBase.getText();
			realBase = range_txtRealBase.getText();
			// The count is read before containValidValue runs; if the spinner holds an invalid
			// value, the error dialog below returns first.
			noHosts = ((Integer) range_spnNoHosts.getValue()).intValue();
			String errMsg = ((IntSpinner) range_spnNoHosts).containValidValue();
			if (errMsg != null) {
				// In MessageFormat a doubled single quote prints one quote, so the message reads
				// 'Number of hosts' followed by the spinner's error text.
				String msg = MessageFormat.format(noOfHostsMsg, new Object[] {errMsg});
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				range_spnNoHosts.requestFocusInWindow();
				return false;
			}
		} else {

			subnet_natBase = subnet_txtNatBase.getIP();
			subnet_realBase = subnet_txtRealBase.getIP();	
			try {
				// The NAT field's mask is turned into an int and then into a prefix length, which
				// is used for both sides; getContentState already required equal masks.
				String slashMask = subnet_txtNatBase.getMask();
				int netMask = IpHelper.toInt(slashMask);
				subnet_mask = IpHelper.netmaskToSlash(netMask);
				subnet_numHosts = 1;
				// Usable hosts exclude the network and broadcast addresses. For example, /24 gives
				// 2^8 − 2 = 254 and /30 gives 2; /31 and /32 keep 1.
				if (subnet_mask < 31) {
					subnet_numHosts = (int)Math.pow(2,(32-subnet_mask)) - 2;
				}
				noHosts = subnet_numHosts;
				
				// exclude wildcarding the host 0 and 1111... address
				natBase = IpHelper.toString (IpHelper.toInt(subnet_natBase) + 1);
				realBase = IpHelper.toString(IpHelper.toInt(subnet_realBase) + 1);
				
				// Set the fields to include the slash mask 
				subnet_natBase += "/" + subnet_mask;
				subnet_realBase += "/" + subnet_mask;
				
			} catch (Exception ex) {
				// A parsing failure is only logged; ok() returns 1 without a dialog.
				logger.error(ex.getMessage(), ex);
				return false;
			} 
		}

		// The interface is taken from the visible card, so overlap is checked only against rules
		// on that interface.
		String intfName = null;
		if (PANEL_SINGLE.equals(selectedValue)) {
			// SINGLE
			intfName = (String) single_cbxInterface.getSelectedItem();
		} else if (PANEL_RANGE.equals(selectedValue)) {
			intfName = (String) range_cbxInterface.getSelectedItem();
		}
		else {
			intfName = (String) subnet_cbxInterface.getSelectedItem();
		}
		
		// within the same entry, NAT base and real base should NOT overlap
		if (ConfigUtils.rangesOverlapIPv4 (natBase, noHosts, realBase, noHosts)) {
			String ranMsg = addrOverlapMsg ;
			UtilDialog.warn(this.getTopLevelAncestor(), ranMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		// check for address of 0 or 1...1 (not a valid host!)
		String error = IpHelper.isUsableHostIP(natBase);
		if ( error != null) {
			UtilDialog.error(this, error, ConfigConst.GENERIC_DIALOG_TITLE);
			return false; 
		}
		error = IpHelper.isUsableHostIP(realBase);
		if ( error != null) {
			UtilDialog.error(this, error, ConfigConst.GENERIC_DIALOG_TITLE);
			return false; 
		}
				
		// within each interface, there should not be overlapping ranges
		for (Iterator it = existingList.iterator(); it.hasNext(); ) {
			OneToOneRuleEntryObj rule = (OneToOneRuleEntryObj) it.next();
			
			// In edit mode, skip the entry being edited (matched by name)
			if (!newMode && rule.getName().equals(clonedRuleEntry.getName())) {
				continue;
			}
			
			// make sure interface names are matched before comparing addresses
			if (!intfName.equals(rule.getIntf())) {
				continue;
			}
			
			// neither the NAT base nor the real base may overlap those of other rules
			if (ConfigUtils.rangesOverlapIPv4 (natBase, noHosts, rule.getNatBase(), rule.getNoHosts())) {
				String ranMsg = MessageFormat.format (checkNATBaseAddrMsg, new Object[] {natBase, rule.getNatBase()});
				UtilDialog.warn(this.getTopLevelAncestor(), ranMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ConfigUtils.rangesOverlapIPv4 (realBase, noHosts, rule.getRealBase(), rule.getNoHosts())) {
				String ranMsg = MessageFormat.format(checkRealBaseAddrMsg, new Object[] {realBase, rule.getRealBase()});
				UtilDialog.warn(this.getTopLevelAncestor(), ranMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		return true;
	}

	private static void resourceDefaults() {
		// English defaults; initLocalization replaces each one that has a bundle entry. The type
		// names also serve as card keys.
		panelSingle = " Single IP ";
		panelRange = " IP Range ";
		panelSubnet = " IP Subnet ";
		interfaceLbl = "Interface:"; 
		natBase = "NAT Base:"; 
		realBase = "Real Base:"; 
		singleIPLbl = "Maps a single IP address to another IP address";
		ipRangeLbl = "Maps one IP address range to another IP address range of the same size";
		ipSubnetLbl = "Maps one IP subnet to another IP subnet of the same size";
		configPaneBorderTitle = "Configuration";
		typePaneBorderTitle = "Type";
		mapLbl = "Map Type:";
		singleTxtArea = "Select the interface and the two IP addresses to translate between.";
		rangeTxtArea = "Select the interface and the number of hosts to be translated. Then, specify the base for the exposed NAT range and the real IP address range."; 
		subnetTxtArea = "Select the interface and the IP networks to translate between.  The two networks must be the same size.";
		// The doubled quotes print as single quotes once MessageFormat applies the argument.
		noOfHostsMsg = "''Number of hosts'' {0}";
		addrOverlapMsg = "Addresses of the NAT base overlap those of the Real base.";
		checkNATBaseAddrMsg = "Addresses of NAT base: {0} overlap those of NAT base: {1} \nin another 1-to-1 rule.";
	  	checkRealBaseAddrMsg = "Addresses of Real base: {0} overlap those of Real base: {1} \nin another 1-to-1 rule.";
		noOfHosts = "Number of Hosts to NAT:";
	}
	
	private static void initLocalization() {
		try {
			String temp;
			
			// getResStr returning null leaves the default in place, so a bundle missing some keys
			// still gives a complete UI.
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.panelSingle")) != null) panelSingle = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.panelRange")) != null) panelRange = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.panelSubnet")) != null) panelSubnet = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.interfaceLbl")) != null) interfaceLbl = temp; 
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.realBaseLbl")) != null) realBase = temp; 
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.NATBaseLbl")) != null) natBase = temp; 
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.singleIPLbl")) != null) singleIPLbl = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.ipRangeLbl")) != null) ipRangeLbl = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.ipSubnetLbl")) != null) ipSubnetLbl = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.configPaneBorderTitle")) != null) configPaneBorderTitle = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.typePaneBorderTitle")) != null) typePaneBorderTitle = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.mapLbl")) != null) mapLbl = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.singleTxtArea")) != null) singleTxtArea = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.rangeTxtArea")) != null) rangeTxtArea = temp; 
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.subnetTxtArea")) != null) subnetTxtArea = temp; 
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.msg.noOfHosts.1")) != null) noOfHostsMsg = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.msg.addrOverlap")) != null) addrOverlapMsg = temp;
			if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.msg.checkNATBaseAddr")) != null) checkNATBaseAddrMsg = temp;
		  	if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.msg.checkRealBaseAddr")) != null) checkRealBaseAddrMsg = temp;
		  	if ((temp = LocalizeUtils.getResStr(res, "OneToOneMappingPane.ui.noOfHosts.1")) != null) noOfHosts = temp;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}			
	}
}
