/*
 * Builds a Swing form for editing one connection-ports rule: its name, a single port or a port
 * range, the rule action with alarm and log flags, and, for the HTTPS proxy action, which proxy
 * action to use. The constructor clones the rule, builds and wires the widgets, loads them from
 * the clone, and then sets the initial visibility and content state. Edits only reach the clone,
 * and ok() validates them, writes them into the clone and copies the clone into the caller's rule.
 * Static strings get defaults and are then overridden from the resource bundle during class
 * initialization, before any instance builds labels from them.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Property panel for a ConnPortsRule.
 */
public class CONNPortsRulePropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(CONNPortsRulePropPane.class);
	
    /**
     * Action combo entry that stands for ConfigConst.PROXY_RULE_ACTION_REPLACE; populateValues,
     * syncValues and guiComponentsState translate between the two by comparing with equals, so
     * this text must match exactly.
     */
    private static final String HTTPS_PROXY_ACTION_CHOICE = "HTTPS Proxy Action";
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Bundle loaded once by the static block; it stays null if loading throws, and
     * initLocalization then keeps the defaults.
     */
    static ResourceBundle res = null;
    private static String ruleNameLbl = "Rule Name:";
    private static String actionLbl = "Action:";
    private static String chkBoxAlarm = "Alarm";
    private static String chkBoxLog = "Log";
    /**
     * MessageFormat patterns: a doubled single quote prints one literal quote and {0} takes the
     * rule name, so a rule named web shows as The rule 'web' already exists.
     */
    private static String ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
    private static String ruleActionBorderTitle = "Rule Actions";
    private static String enterNameMsg = "Please enter the name";
    private static String cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
	private static String ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\nClick ''OK'' to enable and apply these new settings to the existing rule.";
	private static String typeLbl = "Type:";
	private static String singlePortTxt = "Single Port";
	private static String portRangeTxt = "Port Range";
	private static String portLbl = "Port:";
	private static String startPortLbl = "Start Port:";
	private static String endPortLbl = "End Port:";
	private static String portValMsg = "''Port'' {0}";
	private static String startPortValMsg = "''Start Port'' {0}";
	private static String endPortValMsg = "''End Port'' {0}";
	private static String invalidPortRangeMsg = "The start port cannot be greater or equal to the end port.";
	/**
	 * The two tooltip strings have no initializer; resourceDefaults gives them text before any
	 * button reads them.
	 */
	private static String editProxyBtnTooltip;
	private static String cloneProxyBtnTooltip;
	
	private IPropertyManager propManager;
	/**
	 * Rules already known to the caller, searched by entryExist for a matching name when a new
	 * rule is added.
	 */
	private ArrayList  cacheList;
    private JLabel        lblRuleName           = new JLabel(ruleNameLbl);
    private JTextField    txtRuleName           = new JTextField();
    private JLabel        lblPortType           = new JLabel(typeLbl);
    private JComboBox<String> cbxPortType        = new JComboBox<String>();
    private JLabel        lblPort               = new JLabel(portLbl);
    /**
     * Each port spinner is read back as an Integer in syncValues and validateValues.
     */
    private JSpinner 	  spnPort 				= new IntSpinner(1, 1, 65535, 1);
    private JLabel        lblStartPort          = new JLabel(startPortLbl);
    private JSpinner 	  spnStartPort 			= new IntSpinner(1, 1, 65535, 1);
    private JLabel        lblEndPort            = new JLabel(endPortLbl);
    private JSpinner 	  spnEndPort 			= new IntSpinner(1, 1, 65535, 1);
    private JLabel        lblAction             = new JLabel(actionLbl);
    private JComboBox<String> cbxAction          = new JComboBox<String>();
    private JCheckBox     ckbAlarm              = new JCheckBox(chkBoxAlarm);
    private JCheckBox     ckbLog                = new JCheckBox(chkBoxLog);
    /**
     * Holds the HTTPS proxy action combo and its edit and clone buttons; guiComponentsState shows
     * it only while the HTTPS choice is selected.
     */
    private JPanel 		  pnlHTTPS;
    private JComboBoxColorCoded httpsProxyAction     = new JComboBoxColorCoded();
    private JButton 	  btnHttpsProxyEdit         = new JButton("");
    private JButton 	  btnHttpsProxyClone         = new JButton("");
    private JPanel        pnlSinglePort;
    private JPanel        pnlPortRange;
    private JPanel 		  pnlCardCont;

    /**
     * The caller's rule, written only by ok() and returned by getUserObject.
     */
    private ConnPortsRule connPortsRule;
    /**
     * Working copy that all widgets load from and sync into, so the caller's rule stays untouched
     * until ok() succeeds.
     */
    private ConnPortsRule cloneObj;
    
    /**
     * When false, getContentState always reports the content as not acceptable.
     */
    private boolean editAllowed = true;
    /**
     * True when adding a rule: the name stays editable and validateValues checks it against
     * existing names.
     */
    private boolean newMode;
 
    public CONNPortsRulePropPane(IPropertyManager propManager, ArrayList cacheList, ConnPortsRule connPortsRule, 
    		boolean newMode, boolean editAllowed) {
    	
        // The order matters: widgets are laid out, then models and listeners installed, then
        // values loaded, and only then is visibility and state computed from those values. Any
        // failure is logged and leaves a partly built panel instead of propagating.
        try {
        	this.propManager = propManager;
        	this.cacheList = cacheList;
            this.connPortsRule = connPortsRule;
            // Cloning first means the field edits below never touch the caller's object.
            cloneObj = (ConnPortsRule)connPortsRule.clone();
            this.newMode = newMode;
            this.editAllowed = editAllowed;
            jbInit();
            initialize();
            populateValues();
            initializeState();

        } catch(Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }


    /**
     * Builds the layout: rule name and port type at the top, a card container for the port fields
     * on the west, and the titled action panel at the bottom. Only sizes and placement are set
     * here; models and listeners come in initialize.
     */
    private void jbInit() throws Exception
    {
    	// adjust preferred and maximum size of combo boxes and spinners
        Dimension dim = cbxAction.getPreferredSize();
        cbxAction.setPreferredSize(new Dimension(150, dim.height));
        cbxAction.setMaximumSize(new Dimension(150, dim.height));

        dim = httpsProxyAction.getPreferredSize();
        httpsProxyAction.setPreferredSize(new Dimension(200, dim.height));
        httpsProxyAction.setMaximumSize(new Dimension(200, dim.height));
        
        dim = spnPort.getPreferredSize();
        spnPort.setPreferredSize(new Dimension(90, dim.height));

        dim = spnStartPort.getPreferredSize();
        spnStartPort.setPreferredSize(new Dimension(90, dim.height));

        dim = spnEndPort.getPreferredSize();
        spnEndPort.setPreferredSize(new Dimension(90, dim.height));

        JLabel[] lblArray = {lblRuleName, lblPortType, lblPort, lblStartPort, lblEndPort};
        int maxWidth = 1;

        // Aligns the label columns across the top grid and both port cards by giving every label
        // the widest preferred width; for widths of 60, 35, 30, 62 and 56, all become 62. The
        // start value of 1 keeps the result positive.
        for (JLabel lbl : lblArray)
        	maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);
        for (JLabel lbl : lblArray) {
        	lbl.setPreferredSize(new Dimension(maxWidth, lbl.getPreferredSize().height));
        	lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        
        // the main panel layout has top, port card and bottom sub-panels
        this.setLayout(new BorderLayout(0,2));
        this.setBorder(new EmptyBorder(6, 0, 6, 0));
        
        // top sub-panel - rule name and port type
        JPanel pnlTop = new JPanel(new SpringLayout());
        this.add(pnlTop, BorderLayout.NORTH);
        
        pnlTop.add(lblRuleName);
        pnlTop.add(txtRuleName);
        pnlTop.add(lblPortType);
        pnlTop.add(cbxPortType);

        // Two rows of label and field, 11 pixels between columns and 3 between rows.
        SpringUtilities.makeCompactGrid(pnlTop, 2, 2, 0, 0, 11, 3);
                       
        // the port card layout container
        pnlCardCont = new JPanel();
        this.add(pnlCardCont, BorderLayout.WEST);
        pnlCardCont.setLayout(new CardLayout());

        // panel to host single port settings
        pnlSinglePort     = new JPanel(new BorderLayout());
        
        // panel to host port range settings
        pnlPortRange      = new JPanel(new BorderLayout());

        // add each card to the container
        pnlCardCont.add(pnlSinglePort, "pnlSinglePort");
        // The card names here must match the strings guiComponentsState passes to CardLayout.show.
        pnlCardCont.add(pnlPortRange, "pnlPortRange");
        
        // SINGLE PORT SUB-PANEL
        JPanel pnlPort = new JPanel(new SpringLayout());
        pnlSinglePort.add(pnlPort, BorderLayout.NORTH);
        
        pnlPort.add(lblPort);
        JPanel pnlHCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlPort.add(spnPort);
        pnlPort.add(pnlHCont);

        SpringUtilities.makeCompactGrid(pnlPort, 1, 2, 0, 0, 11, 3);
   
        // PORT RANGE SUB-PANEL
        JPanel pnlPortRangeCont = new JPanel(new SpringLayout());
        pnlPortRange.add(pnlPortRangeCont, BorderLayout.NORTH);
        
        pnlPortRangeCont.add(lblStartPort);
        pnlHCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlHCont.add(spnStartPort);
        pnlPortRangeCont.add(pnlHCont);
        pnlPortRangeCont.add(lblEndPort);
        pnlHCont = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlHCont.add(spnEndPort);
        pnlPortRangeCont.add(pnlHCont);

        SpringUtilities.makeCompactGrid(pnlPortRangeCont, 2, 2, 0, 0, 11, 3);

        // ACTION SUB-PANEL - layout with a titled compounded border
        JPanel pnlAction = new JPanel(new BorderLayout(0,3));
        // Action row sits at the top of this panel, the HTTPS proxy row below it on the west.
        this.add(pnlAction, BorderLayout.SOUTH);
        
        TitledBorder aBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ruleActionBorderTitle);
        Border cBorder = BorderFactory.createCompoundBorder(aBorder, BorderFactory.createEmptyBorder(6, 20, 11, 20));
        pnlAction.setBorder(cBorder);

        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAction.add(aPanel, BorderLayout.NORTH);
        aPanel.add(lblAction);
        aPanel.add(javax.swing.Box.createHorizontalStrut(11));
        aPanel.add(cbxAction);
        aPanel.add(javax.swing.Box.createHorizontalStrut(15));
        aPanel.add(ckbAlarm);
        aPanel.add(javax.swing.Box.createHorizontalStrut(15));
        aPanel.add(ckbLog);

        // HTTPS PROXY ACTION SUB-PANEL
        pnlHTTPS = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlAction.add(pnlHTTPS, BorderLayout.WEST);
        
        // The strut width equals the action label plus the 11-pixel strut that follows it in the
        // action row, so the proxy combo starts directly under the action combo.
        int indent = lblAction.getPreferredSize().width + 11;
        pnlHTTPS.add(javax.swing.Box.createHorizontalStrut(indent));
        pnlHTTPS.add(httpsProxyAction);
        pnlHTTPS.add(javax.swing.Box.createHorizontalStrut(5));
        pnlHTTPS.add(btnHttpsProxyEdit);
        pnlHTTPS.add(javax.swing.Box.createHorizontalStrut(3));
        pnlHTTPS.add(btnHttpsProxyClone);
        
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon cloneIcon = VpmUIManager.getIcon("button.new.icon");
    	btnHttpsProxyEdit.setIcon(editIcon);
    	btnHttpsProxyClone.setIcon(cloneIcon);
    	btnHttpsProxyEdit.setToolTipText(editProxyBtnTooltip);
    	btnHttpsProxyClone.setToolTipText(cloneProxyBtnTooltip);
    	btnHttpsProxyEdit.setMargin(new Insets(0,0,0,0));
    	// Fixed 21 by 21 size with zero margins keeps the icon buttons square next to the combo.
    	btnHttpsProxyEdit.setPreferredSize(new Dimension(21, 21));
    	btnHttpsProxyEdit.setMaximumSize(new Dimension(21, 21));
    	btnHttpsProxyClone.setMargin(new Insets(0,0,0,0));
    	btnHttpsProxyClone.setPreferredSize(new Dimension(21, 21));
    	btnHttpsProxyClone.setMaximumSize(new Dimension(21, 21));
    }

    /**
     * Fills the port type and action combos and installs the listeners; it must run after jbInit,
     * which creates the panels these listeners touch, and before populateValues, so that
     * selections made while loading also update the panel.
     */
    private void initialize() {
    	String[] portCbxVal = new String[]{singlePortTxt, portRangeTxt};
    	cbxPortType.setModel(new DefaultComboBoxModel<String>(portCbxVal));
    	
        // action combobox entries
    	String[] cbxVals = new String[6];
    	// Index 0 is an empty entry, which getContentState treats as no action chosen; the last
    	// entry is the HTTPS choice rather than a ConfigConst value.
    	int x=0;
    	cbxVals[x++] = "";
    	cbxVals[x++] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
    	cbxVals[x++] = ConfigConst.PROXY_RULE_ACTION_DENY;
    	cbxVals[x++] = ConfigConst.PROXY_RULE_ACTION_DROP;
    	cbxVals[x++] = ConfigConst.PROXY_RULE_ACTION_BLOCK;
    	cbxVals[x++] = HTTPS_PROXY_ACTION_CHOICE;

    	cbxAction.setModel(new DefaultComboBoxModel<String>(cbxVals));
    	
        DocumentListener documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
            	// Re-evaluates completeness on every typed or deleted character of the rule name.
            	fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
            	fireContentStatus(getContentState());
            }
            public void changedUpdate(DocumentEvent e) {
                //Plain text components don't fire these events.
            }
        };
        txtRuleName.getDocument().addDocumentListener(documentListener);
        
        cbxPortType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	try {
            		// A combo change fires a DESELECTED event for the old item and a SELECTED
            		// event for the new one; acting only on SELECTED handles each change once.
            		if (evt.getStateChange() == ItemEvent.SELECTED) {
            			guiComponentsState();
            			fireContentStatus(getContentState());
            		}
            	} catch(Throwable t) {
            		t.printStackTrace();
            		logger.error(t.getMessage(), t);
            	}
            }
        });        
        
        cbxAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
            	try {
            		if (evt.getStateChange() == ItemEvent.SELECTED) {
            			guiComponentsState();
            			fireContentStatus(getContentState());
            		}
            	} catch(Throwable t) {
            		t.printStackTrace();
            		logger.error(t.getMessage(), t);
            	}
            }
        });        
        
        httpsProxyAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
        		// Only recolours the proxy combo; the choice itself is read later by syncValues.
        		if (evt.getStateChange() == ItemEvent.SELECTED)
        			UIUtils.setComboBoxForeground((JComboBox<?>) evt.getSource());
            }
        });        
        
        btnHttpsProxyEdit.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleHttpsProxyEdit();
					}
				}
				);

        btnHttpsProxyClone.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						handleHttpsProxyClone();
					}
				}
				);
     
    }

    /**
     * Opens the selected HTTPS proxy action in its property dialog, parented to whichever Dialog
     * or Frame holds this panel. On OK the proxy list is rebuilt from the property manager so any
     * changes show, and the entry named by the dialog's returned object is selected; with no
     * returned object the empty name is passed.
     */
    private void handleHttpsProxyEdit() {
    	try {
        	// get selected HTTPS proxy action
        	ProxyActionObj selObj = (ProxyActionObj) httpsProxyAction.getSelectedItem();
        	// Nothing is opened when the proxy combo has no selection.
        	if (selObj == null)
        		return;

        	CommonPropDialog cpd = null;
    	    Container dlg = this.getTopLevelAncestor();
    	    if (dlg instanceof Dialog)
    	    	cpd = new HttpsProxyActionPropDialog((Dialog) dlg, propManager, null, 
    	    			false, false, (HttpsProxyActionObj)selObj, true);
    	    else
    	    	cpd = new HttpsProxyActionPropDialog((Frame) dlg, propManager, null, 
    	    			false, false, (HttpsProxyActionObj)selObj, true);
    	         
    	    if (cpd != null) {

    	    	cpd.snapToOffCenter(dlg);
    	        cpd.setVisible(true);

    	        if (cpd.getReturnCode() == JOptionPane.OK_OPTION) {
        	        
    	        	// rebuild the HTTPS proxy action entries
        	        String name = "";
        	        ProxyActionObj pao = (ProxyActionObj)cpd.getUserObject();
        	        if (pao != null)
        	        	name = pao.getName();
        	        
        			UIUtils.setComboBoxEntries(httpsProxyAction, CategoryPropPaneExplicitConnTunneling.httpsProxyActionEntries(propManager), name);
        			UIUtils.setComboBoxForeground(httpsProxyAction);
            		// Packs the enclosing dialog again because the rebuilt combo may change size.
            		guiComponentsState();
        		}
    	    }
    	    
    	} catch(Throwable t) {
    		t.printStackTrace();
        	logger.error(t.getMessage(), t);
    	}
    }
    
    /**
     * Like handleHttpsProxyEdit, but passes true for both flags and for clone, and after OK
     * selects the entry named by the dialog's returned object, so that object becomes the chosen
     * proxy action once the list is rebuilt.
     */
    private void handleHttpsProxyClone() {
    	try {
    		ProxyActionObj obj = null;
    		boolean clone = true;
        	// get selected HTTPS proxy action
        	ProxyActionObj selObj = (ProxyActionObj) httpsProxyAction.getSelectedItem();
        	if (selObj == null)
        		return;

			CommonPropDialog cpd = null;
			Container dlg = this.getTopLevelAncestor();
			if (dlg instanceof Dialog)
				cpd = new HttpsProxyActionPropDialog((Dialog) dlg, propManager, null, 
						true, true, (HttpsProxyActionObj)selObj, clone);
			else
				cpd = new HttpsProxyActionPropDialog((Frame) dlg, propManager, null, 
						true, true, (HttpsProxyActionObj)selObj, clone);

			if (cpd != null) {

				cpd.snapToOffCenter(dlg);
				cpd.setVisible(true);

				if (cpd.getReturnCode() == JOptionPane.OK_OPTION) {
	        	        
					// rebuild the HTTPS proxy action entries
					String name = "";
					obj = (ProxyActionObj)cpd.getUserObject();
					if (obj != null)
						name = obj.getName();

					UIUtils.setComboBoxEntries(httpsProxyAction, CategoryPropPaneExplicitConnTunneling.httpsProxyActionEntries(propManager), name);
					UIUtils.setComboBoxForeground(httpsProxyAction);
					guiComponentsState();
				}
			}
    	    
    	} catch(Throwable t) {
    		t.printStackTrace();
        	logger.error(t.getMessage(), t);
    	}
    }
    
    /**
     * An existing rule's name is locked because the duplicate check in validateValues runs only in
     * newMode; a new rule gets focus and a fully selected name so typing replaces it.
     */
    private void initializeState() {
    	if (!newMode)
            txtRuleName.setEditable(false);
    	else {
            txtRuleName.requestFocus();
            txtRuleName.selectAll();
    	}
        
        // set state of components based on user choices
    	guiComponentsState();
    	// Computes the initial completeness after values are loaded, so a new rule with a blank
    	// name starts with a red name label.
    	fireContentStatus(getContentState());
    }
 
    /**
     * Copies the clone into the widgets. setSelectedIndex on the port type fires the item
     * listener, which already switches cards here.
     */
    private void populateValues() {
        txtRuleName.setText(cloneObj.getName());    
        
        // port type 1 is a port range, otherwise a single port
        if (cloneObj.getPortType() == 1) {
        	cbxPortType.setSelectedIndex(1);
        	spnStartPort.setValue(cloneObj.getPort1());
        	spnEndPort.setValue(cloneObj.getPort2());
        } else {
        	cbxPortType.setSelectedIndex(0);
        	spnPort.setValue(cloneObj.getPort1());
        }
        
        String action = cloneObj.getAction();
        // The stored REPLACE action appears as the HTTPS choice; any other action string is
        // selected as it is, and a string not in the list leaves the combo's selection unchanged.
        if (ConfigConst.PROXY_RULE_ACTION_REPLACE.equals(action)) {
        	cbxAction.setSelectedItem(HTTPS_PROXY_ACTION_CHOICE);
        } else {
        	cbxAction.setSelectedItem(action);
        }
        
        String val = cloneObj.getActionVal();
        // An empty proxy name falls back to the default HTTPS client proxy, so the combo is
        // preselected even when the rule names none.
        if (val.isEmpty())
        	val = ConfigUtils.getDefaultHttpsClientProxyName(propManager);
        UIUtils.setComboBoxEntries(httpsProxyAction, CategoryPropPaneExplicitConnTunneling.httpsProxyActionEntries(propManager), val);
		UIUtils.setComboBoxForeground(httpsProxyAction);
        
        ckbAlarm.setSelected(cloneObj.isAlarm());        
        ckbLog.setSelected(cloneObj.isLog());
        
    }

    /**
     * Writes the widgets back into the clone, which ok() does only after validateValues passes.
     * The name is trimmed, matching the trimmed name that validation checked.
     */
    private void syncValues() {
    	// sync unique values in this cloned rule copy with current settings
    	cloneObj.setName(txtRuleName.getText().trim()); 
    	
    	// For a range, port1 is the start and port2 the end; for a single port only port1 is
    	// written, and port2 keeps whatever the clone already held.
    	if (cbxPortType.getSelectedIndex() == 1) {
            cloneObj.setPort1((Integer) spnStartPort.getValue());
            cloneObj.setPort2((Integer) spnEndPort.getValue());
            cloneObj.setPortType(1);
    	} else {
            cloneObj.setPortType(0);
            cloneObj.setPort1((Integer) spnPort.getValue());
    	}
        
        // The HTTPS choice is stored as the REPLACE action with the selected proxy's name as its
        // value, or an empty name if none is selected; any other action clears the value.
        if (HTTPS_PROXY_ACTION_CHOICE.equals((String)cbxAction.getSelectedItem())) {
            cloneObj.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
            String val = "";
        	ProxyActionObj sel = (ProxyActionObj) httpsProxyAction.getSelectedItem();
        	if (sel != null)
        		val = sel.getName();
            cloneObj.setActionVal(val);
        } else {
            cloneObj.setAction((String) cbxAction.getSelectedItem());
            cloneObj.setActionVal("");
        }

        cloneObj.setAlarm(ckbAlarm.isSelected());        
        cloneObj.setLog(ckbLog.isSelected());

    }
    
    public Object getUserObject() {
        return connPortsRule;
    }

    /**
     * Brings the visible widgets in line with the current choices: it shows the card for the port
     * type, moves focus to its first spinner, and shows the HTTPS proxy row only for the HTTPS
     * choice.
     */
    private void guiComponentsState() {
    	// show selected port component
    	CardLayout cl = (CardLayout) pnlCardCont.getLayout();
    	if (cbxPortType.getSelectedIndex() == 0) {
    		cl.show(pnlCardCont, "pnlSinglePort");
        	spnPort.requestFocusInWindow();
    	} else {
    		cl.show(pnlCardCont, "pnlPortRange");
        	spnStartPort.requestFocusInWindow();
    	}
    	    	
    	// set state of HTTPS proxy action component
        String action = cbxAction.getSelectedItem().toString();
        pnlHTTPS.setVisible(HTTPS_PROXY_ACTION_CHOICE.equals(action));
        
        // Packing resizes the enclosing dialog after a card switch or a change in the proxy row's
        // visibility; inside a Frame no resize is done.
        if (this.getTopLevelAncestor() instanceof Dialog)
        	((Dialog)this.getTopLevelAncestor()).pack();
    }
    
    /**
     * Reports whether the form is filled enough: a non-blank name and a non-blank action. The
     * check stops at the first missing field and paints its label red; a label whose field has
     * become valid returns to the look-and-feel colour.
     */
    public boolean getContentState() {
    	if (!editAllowed)
    		return false;
    	
        Color defaultLabelColor = UIManager.getColor("Label.foreground");
    	
        String ruleName = txtRuleName.getText();
        if (ruleName==null || ruleName.trim().equals("")) {
            lblRuleName.setForeground(Color.red);
            return false;
        } else
            lblRuleName.setForeground(defaultLabelColor);

        
        String actionVal = (String)cbxAction.getSelectedItem();
        if (actionVal == null || actionVal.trim().equals("")) {
            lblAction.setForeground(Color.red);
            return false;
        } else
            lblAction.setForeground(defaultLabelColor);
     
        // Port values are not checked here; validateValues checks them when ok() is called.
        return true;
    }

    /**
     * Returns 0 on success and 1 on failure. On failure the caller's rule is left as it was,
     * because copyContentTo runs only after validation and sync have both finished.
     */
    public int ok() {
        try {
            if (!validateValues())
            	return 1;
            syncValues();
            cloneObj.copyContentTo(connPortsRule);

            return 0;
        } catch(Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        	return 1;
        }
    }

    /**
     * Checks run in this order: name, then ports, then duplicates; the first failure shows an
     * error, focuses the field at fault where it can, and returns false.
     */
    private boolean validateValues() {
        String name = txtRuleName.getText().trim();
        
        if (name.equals("")) {
        	UtilDialog.error(this.getTopLevelAncestor(), enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        } else
        	if (name.length() > 200) {
        		String errMsg = cantExceed200CharsMsg;

        		UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        		txtRuleName.requestFocusInWindow();
        		txtRuleName.selectAll();
        		return false;
        	}
        
        if (cbxPortType.getSelectedIndex() == 1) {		// port range selected
        	// containValidValue returns null for a valid spinner and otherwise text that is
        	// formatted into the message; for a start-port problem the user sees the quoted label
        	// 'Start Port' followed by that text.
        	String val = ((IntSpinner)spnStartPort).containValidValue();
            if (val != null) {
            	val = MessageFormat.format(startPortValMsg, val);
                UtilDialog.error(this.getTopLevelAncestor(), val, ConfigConst.GENERIC_DIALOG_TITLE);
                spnStartPort.requestFocusInWindow();
                return false;
            }
        	val = ((IntSpinner)spnEndPort).containValidValue();
            if (val != null) {
            	val = MessageFormat.format(endPortValMsg, val);
                UtilDialog.error(this.getTopLevelAncestor(), val, ConfigConst.GENERIC_DIALOG_TITLE);
                spnEndPort.requestFocusInWindow();
                return false;
            }
            int i1 = (Integer) spnStartPort.getValue();
            int i2 = (Integer) spnEndPort.getValue();

            // The end must be strictly greater: 100 to 100 is rejected, 100 to 101 accepted.
            if (i1 >= i2) {
                UtilDialog.error(this.getTopLevelAncestor(), invalidPortRangeMsg, 
                		ConfigConst.GENERIC_DIALOG_TITLE);
                spnStartPort.requestFocusInWindow();
            	return false;
	        }
        	
        } else {
        	String val = ((IntSpinner)spnPort).containValidValue();
            if (val != null) {
            	val = MessageFormat.format(portValMsg, val);
                UtilDialog.error(this.getTopLevelAncestor(), val, ConfigConst.GENERIC_DIALOG_TITLE);
                spnPort.requestFocusInWindow();
                return false;
            }
        }
        
        // Only a new rule is checked for a name clash; an existing rule's name cannot be edited
        // anyway.
        if (newMode) {
        	ConnPortsRule httpRule = entryExist(name);
        	if (httpRule != null) {
        		// The name is passed through Utils.displayRuleName with 40 before it goes into
        		// either message.
        		name = Utils.displayRuleName(name, 40);

        		if (httpRule.isEnabled()) {		// rule already exists
	        		String msg = MessageFormat.format(ruleAlreadyExistsMsg, name);
	                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	                txtRuleName.requestFocus();
	                txtRuleName.selectAll();
	                return false;
        		} else {
        			String msg = MessageFormat.format(ruleDisabledMsg, name);	// ask the user if they want to enable existing rule and apply new settings
	                // For a disabled rule of the same name, OK lets validation pass and Cancel
	                // keeps the dialog open.
	                if (UtilDialog.confirm_ok_cancel(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.CANCEL_OPTION) {
	                	return false;
	                }
        		}
            }
        }
        
        return true;
    }

    /**
     * Returns the first rule in cacheList whose name equals the given one exactly, case included,
     * or null if there is none. The elements are taken to be ConnPortsRule objects.
     */
    private ConnPortsRule entryExist(String name) {
    	ConnPortsRule rule = null;
    	for (Iterator<ConnPortsRule> it = cacheList.iterator() ; it.hasNext() ; ) {
    		ConnPortsRule tmp = it.next();
    		if (tmp.getName().equals(name)) {
    			rule = tmp;
    			break;
    		}
    	}
    	return rule;
    }


	/**
	 * Sets every UI string to its built-in text, including the two tooltips that have no field
	 * initializer; initLocalization then overrides whichever keys the bundle supplies.
	 */
	private static void resourceDefaults(){
		chkBoxAlarm = "Alarm";
		ruleNameLbl = "Rule Name:";
		typeLbl = "Type:";
		actionLbl = "Action:";
		chkBoxLog = "Log";
		ruleActionBorderTitle = "Rule Actions";
		singlePortTxt = "Single Port";
		portRangeTxt = "Port Range";
		portLbl = "Port:";
		startPortLbl = "Start Port:";
		endPortLbl = "End Port:";
		enterNameMsg = "Please enter the name";
		cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
		portValMsg = "''Port'' {0}";
		startPortValMsg = "''Start Port'' {0}";
		endPortValMsg = "''End Port'' {0}";
		invalidPortRangeMsg = "The start port cannot be greater or equal to the end port.";
		ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
		ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\nClick ''OK'' to enable and apply these new settings to the existing rule.";
		cloneProxyBtnTooltip = "Clone HTTPS Proxy";
		editProxyBtnTooltip = "View/Edit HTTPS Proxy";
	}

	/**
	 * Each bundle lookup replaces a default only when it returns non-null. If any lookup throws,
	 * the lookups after it are skipped and their defaults stay.
	 */
	private static void initLocalization(){
		try {
			String tmpString = LocalizeUtils.getResStr(res, "ui.ruleNameLbl");
			if (tmpString != null) ruleNameLbl = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.typeLbl");
			if (tmpString != null) typeLbl = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (tmpString != null) chkBoxAlarm = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.actionLbl");
			if (tmpString != null) actionLbl = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (tmpString != null) chkBoxLog = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.ruleActionBorderTitle");
			if (tmpString != null) ruleActionBorderTitle = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.singlePortTxt");
			if (tmpString != null) singlePortTxt = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.portRangeTxt");
			if (tmpString != null) portRangeTxt = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.portLbl");
			if (tmpString != null) portLbl = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.startPortLbl");
			if (tmpString != null) startPortLbl = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.endPortLbl");
			if (tmpString != null) endPortLbl = tmpString;
			
            tmpString = LocalizeUtils.getResStr(res, "msg.enterName");
            if (tmpString != null) enterNameMsg = tmpString;
            tmpString = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
            if (tmpString != null) cantExceed200CharsMsg = tmpString;
            tmpString = LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.portValMsg");
            if (tmpString != null) portValMsg = tmpString;
            tmpString = LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.startPortValMsg");
            if (tmpString != null) startPortValMsg = tmpString;
            tmpString = LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.endPortValMsg");
            if (tmpString != null) endPortValMsg = tmpString;
            tmpString = LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.invalidPortRangeMsg");
            if (tmpString != null) invalidPortRangeMsg = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "msg.ruleAlreadyExists");
			if (tmpString != null) ruleAlreadyExistsMsg = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "msg.ruleDisabled");
			if (tmpString != null) ruleDisabledMsg = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.viewHTTPSProxy.tooltip");
			if (tmpString != null) editProxyBtnTooltip = tmpString;
			tmpString = LocalizeUtils.getResStr(res, "ui.cloneHTTPSProxy.tooltip");
			if (tmpString != null) cloneProxyBtnTooltip = tmpString;
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	static {
		// Runs once when the class is loaded and before any instance exists, so the labels built
		// in the field initializers already use localized text; if loading the bundle fails, the
		// defaults stay.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
}
