/*
 * Edits an OpCodesRule through a form holding the rule name, an OpCodes spinner, an action choice
 * and alarm and log check boxes. All editing goes to a clone of the rule. ok() validates the form,
 * writes it into the clone and only then copies the clone into the original, so a rejected edit
 * leaves the original unchanged. Typing in the name field or choosing an action recomputes
 * getContentState and reports it through fireContentStatus. In new mode the name must not match a
 * rule in the cache list, though a disabled match may be accepted after the user confirms.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * A panel to edit OpCodes rule properties.
 */
public class OpCodesRulePropPane extends AbstractPropPane
{
    //-- static --//
    static Logger logger = Logger.getLogger(OpCodesRulePropPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    //-- resources : messages --//
    private static String ruleNameLbl;
    private static String actionLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String ruleAlreadyExistsMsg;
    private static String opCodesValueLbl;
    private static String ruleActionBorderTitle;
    private static String enterNameMsg;
    private static String cantExceed200CharsMsg;
    private static String opCodesValMsg;
    private static String ruleDisabledMsg;
    
    //-- resources : others --//
    private static int actWidth;

    //-- others --//
    private final int ACTION_WIDTH = actWidth;
    /**
     * Existing rules searched by entryExist; every element must be an OpCodesRule.
     */
    private ArrayList cacheList;
    private OpCodesRule opCodesRule;
    /**
     * Working copy that the form reads from and writes to; the original opCodesRule changes only
     * in ok().
     */
    private OpCodesRule cloneObj;
    private boolean newMode;    
    private boolean editAllowed = true;

    private JLabel lblRuleName = new JLabel(ruleNameLbl);
    private JTextField txtRuleName = new JTextField();

    private JLabel lblOpCodesValue = new JLabel(opCodesValueLbl);
    private JSpinner spnOpCodesValue = new IntSpinner(0,0,15,1);
    
    private JLabel lblAction = new JLabel(actionLbl);
    private JComboBox cbxAction = new JComboBox();
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    
    public OpCodesRulePropPane( ArrayList cacheList, OpCodesRule opCodesRule,
    		                    boolean isNew, boolean editAllowed )
    { 
        try
        {
            this.cacheList = cacheList;
            this.opCodesRule = opCodesRule;
            // The clone is taken before any component exists, so populateValues and syncValues
            // only ever touch the copy.
            this.cloneObj = (OpCodesRule)opCodesRule.clone();
            this.newMode = isNew;
            this.editAllowed = editAllowed;
            
            // Order matters: components are built, then the combo model and the document listener
            // are installed, then values are loaded, and finally the state is reported. Because
            // the listener already exists during populateValues, setting the name text also fires
            // a content status update.
            jbInit();

            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable e)
        {
            // Any exception here is logged and swallowed, so the pane can come back partly built.
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Initialize graphical components
     */
    private void jbInit() throws Exception
    {
        setLayout( new BorderLayout(0,7) );
        setBorder(new EmptyBorder(6,0,6,0));
        
        JPanel pnlDomainName = new JPanel( new SpringLayout() );
        add( pnlDomainName, BorderLayout.NORTH );
        
        pnlDomainName.add( lblRuleName );
        pnlDomainName.add( txtRuleName );

        pnlDomainName.add( lblOpCodesValue );
        // The spinner sits in its own FlowLayout panel, which honours its preferred size, so the
        // grid cannot stretch it past the 90-pixel width set below.
        JPanel tmpPanel = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
        tmpPanel.add( spnOpCodesValue );
        pnlDomainName.add(  tmpPanel);
        

        lblRuleName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblOpCodesValue.setHorizontalAlignment(SwingConstants.TRAILING);
        Dimension d = spnOpCodesValue.getPreferredSize();
        spnOpCodesValue.setPreferredSize( new Dimension(90, d.height) );
        spnOpCodesValue.setMaximumSize( new Dimension(90, d.height) );

        // Components were added label then field for each row, matching the two rows and two
        // columns given here.
        SpringUtilities.makeCompactGrid( pnlDomainName, 2, 2, 0, 0 , 11, 3 );
        
        JPanel pnlAction = new JPanel();
        add( pnlAction, BorderLayout.CENTER);
        pnlAction.setBorder(
            BorderFactory.createCompoundBorder(
            new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                ruleActionBorderTitle),
                BorderFactory.createEmptyBorder(6,20,11,20)
            )
        );
        
        pnlAction.setLayout( new FlowLayout(FlowLayout.LEADING, 0, 0 ) );
        pnlAction.add(      lblAction );
        pnlAction.add(      Box.createHorizontalStrut(11) );
        pnlAction.add(      cbxAction );
        pnlAction.add(      Box.createHorizontalStrut(20) );
        pnlAction.add(      ckbAlarm );
        pnlAction.add(      Box.createHorizontalStrut(20) );
        pnlAction.add(      ckbLog );

        d = cbxAction.getPreferredSize();
        cbxAction.setPreferredSize( new Dimension(ACTION_WIDTH, d.height) );
        cbxAction.setMaximumSize( new Dimension(ACTION_WIDTH, d.height) );
        // Selections reach cbxAction_itemStateChanged through the adapter class.
        cbxAction.addItemListener(new OpCodesRulePropPane_cbxAction_itemAdapter(this));
    }
    
    /**
     * initialize GUI components
     */
    private void initialize()
    {
        // The empty first entry stands for no action chosen. getContentState rejects it, so the
        // form stays invalid while it is selected.
        String[] items = new String[]{
            "",
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_DENY,
            ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK
        };
        cbxAction.setModel(new DefaultComboBoxModel(items));

        DocumentListener docListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
                // not interesting on change of attributes
            }
            
            public void insertUpdate(DocumentEvent e)
            {
                // trigger on typing character
                fireContentStatus(getContentState());
            }
            
            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
        };
        
        txtRuleName.getDocument().addDocumentListener(docListener);
    }

    /**
     * Initialize the status of graphical components.
     */
    private void initializeState()
    {
        // The name can only be typed in new mode, which is also the only mode that runs the
        // duplicate-name check in validateValues.
        if (!newMode)
            txtRuleName.setEditable(false);
        else {
            txtRuleName.requestFocus();
            txtRuleName.selectAll();
        }
            
        
        guiComponentsState();
        // Reports the status of the values just loaded, so the caller has it before any user
        // input.
        fireContentStatus(getContentState());
    }
    
    /**
     * populate GUI components with values coming from objects
     */
    private void populateValues()
    {
        txtRuleName.setText(cloneObj.getName());
        spnOpCodesValue.setValue( new Integer(cloneObj.getOpCodes()) );
        // A non-editable JComboBox keeps its current selection when given an item that is not in
        // its list, so an unlisted action leaves the empty entry selected.
        cbxAction.setSelectedItem(cloneObj.getAction());
        ckbAlarm.setSelected(cloneObj.isAlarm());
        ckbLog.setSelected(cloneObj.isLog());
    }
    
    /**
     * sync values, update object from GUI
     */
    private void syncValues()
    {
        // The name is stored trimmed, so "  web " is saved as "web", matching how validateValues
        // measures and looks it up.
        cloneObj.setName(txtRuleName.getText().trim());
        
        cloneObj.setOpCodes((Integer)spnOpCodesValue.getValue());
        cloneObj.setAction((String)cbxAction.getSelectedItem());
        cloneObj.setAlarm(ckbAlarm.isSelected());
        cloneObj.setLog(ckbLog.isSelected());
    }

    /**
     * @return the rule being edited.
     */ 
    public Object getUserObject()
    {
        // Returns the original rule, which reflects the form only after a successful ok().
        return opCodesRule;
    }

    /**
     * used to update components state (typically enabled-disabled)
     */
    private void guiComponentsState()
    {
    }
    
    /**
     * cheks text fields to find invalid values
     * @return boolean true/false status
     */
    public boolean getContentState()
    {
        // A read-only pane always reports invalid content.
        if (!editAllowed)
            return false;
            
        // Checks stop at the first failure. The failing label turns red and later labels keep
        // whatever colour they had; for example, an empty name leaves the action label's colour
        // unchanged.
        Color lblDefaultColor = UIManager.getColor("Label.foreground");

        String text = txtRuleName.getText();
        if (text != null && !text.trim().equals(""))
            lblRuleName.setForeground(lblDefaultColor);
        else {
            lblRuleName.setForeground(Color.red);
            return false;
        }

        text = (String)cbxAction.getSelectedItem();
        if (text != null && !text.trim().equals(""))
            lblAction.setForeground(lblDefaultColor);
        else {
            lblAction.setForeground(Color.red);
            return false;
        }

        return true;
    }
    
    /**
     * method called by outside to let us update the object
     */
    public int ok()
    {
        // Returns 0 when the rule was validated and copied into the original, and 1 otherwise,
        // including when any step throws.
        try
        {
            if(!validateValues())
                return 1;

            syncValues();
            // Reached only after validation passes, so a rejected form never changes the original
            // rule.
            cloneObj.copyContentTo(opCodesRule);
            
            return 0;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
            
            return 1;
        }
    }

    /**
     * method to validate values before updating the Object
     */
    private boolean validateValues()
    {
        {
            // Length is measured after trimming, so 201 characters of name are rejected while 200
            // characters with surrounding spaces pass.
            String ruleName = txtRuleName.getText().trim();

            // validate rule name
            if (ruleName.equals(""))
            {
                UtilDialog.error(getTopLevelAncestor(), enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return false;
            }
            else if (ruleName.length() > 200)
            {
                String tmp = cantExceed200CharsMsg;
                UtilDialog.error(getTopLevelAncestor(), tmp, ConfigConst.GENERIC_DIALOG_TITLE );
                txtRuleName.requestFocusInWindow();
                txtRuleName.selectAll();
                return false;
            }
        }
        
        // validate OpCodes value
        {
            IntSpinner tmp = (IntSpinner)spnOpCodesValue; 
            // A null result means the spinner value is acceptable; otherwise the returned text
            // fills {0} in opCodesValMsg.
            String tmpStr = tmp.containValidValue();
            if (tmpStr != null) {
                String msg = MessageFormat.format(opCodesValMsg, new Object[] {tmpStr});
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                
                spnOpCodesValue.requestFocusInWindow();
                return false;
            }
        }
        
        // does this rule already exists? but not enabled
        if (newMode) {
        
            // Runs only for new rules. An enabled match is an error. A disabled match asks the
            // user: a result of 2 from confirm_ok_cancel rejects the form, and any other result
            // lets ok() go on.
            OpCodesRule aRule = null;
            String ruleName = txtRuleName.getText().trim();

            aRule = entryExist(ruleName);
            if (aRule != null) {
                ruleName = Utils.displayRuleName(ruleName, 40);
  
                if (aRule.isEnabled()) {
                    // MessageFormat turns the doubled quotes into single ones, so with the default
                    // text and the name web this reads The rule 'web' already exists.
                    String msg = MessageFormat.format(ruleAlreadyExistsMsg, new Object[] {ruleName});
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
                    txtRuleName.requestFocus();
                    txtRuleName.selectAll();
                    return false;
                } 
                else {
                    String msg = MessageFormat.format(ruleDisabledMsg, new Object[] {ruleName});    
                    // Within this block, this local res hides the static resource bundle field of
                    // the same name.
                    int res = UtilDialog.confirm_ok_cancel(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (res == 2)
                        return false;
                }
            }
        }
        
        return true;    
    }
    
    /**
     * @return the cached rule with the given name, or null if none
     */
    private OpCodesRule entryExist(String ruleName)
    {
        // Linear search with case-sensitive String.equals. It returns the first rule whose name
        // matches, or null when none does, including for an empty list.
        OpCodesRule aRule = null;
        for (Iterator it = cacheList.iterator(); it.hasNext(); ) {
            OpCodesRule ro = (OpCodesRule)it.next();
            if (ro.getName().equals(ruleName)) {
                aRule = ro;
                break;
            }
        };
    
        return aRule;
    }

    void cbxAction_itemStateChanged(ItemEvent e) {
        try
        {
            // Changing the selection fires a DESELECTED event for the old item and a SELECTED
            // event for the new one, so filtering on SELECTED recomputes the status once per
            // change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }
    
    /**
     * load default english strings set
     */
    private static void resourceDefaults()
    {
        // Width in pixels for the action combo box, copied into ACTION_WIDTH by each new pane.
        actWidth = 125;
        chkBoxAlarm = "Alarm";
        
        ruleNameLbl = "Rule Name:";
        actionLbl = "Action:";
        chkBoxLog = "Log";
        opCodesValueLbl = "OPCodes Value:";

        ruleActionBorderTitle = "Rule Actions";
        
        enterNameMsg = "Please enter the name";
        cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
        opCodesValMsg = "''OPCodes Value'' {0}";
        ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
        ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\nClick ''OK'' to enable and apply these new settings to the existing rule.";
    }
    
    /**
     * load resource string and misc
     */
    private static void initLocalization()
    {
        try
        {
            Integer iVal;
            String s;
            
            // Each lookup replaces its default only when it returns non-null. Keys prefixed with
            // OpCodesRulePropPane are specific to this pane; the rest are unprefixed names in the
            // same bundle.
            iVal = LocalizeUtils.getResInt(res, "ui.actWidth");
            if(iVal != null)
                actWidth = iVal.intValue();

            s = LocalizeUtils.getResStr(res, "ui.ruleNameLbl");
            if(s != null)
                ruleNameLbl = s;
            
            s = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if(s != null)
                chkBoxAlarm = s;
            
            s = LocalizeUtils.getResStr(res, "ui.actionLbl");
            if(s != null)
                actionLbl = s;
            
            s = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if(s != null)
                chkBoxLog = s;
            
            s = LocalizeUtils.getResStr(res, "OpCodesRulePropPane.ui.opCodesValueLbl");
            if(s != null)
                opCodesValueLbl = s;
            
            s = LocalizeUtils.getResStr(res, "ui.ruleActionBorderTitle");
            if(s != null)
                ruleActionBorderTitle = s;
            
            s = LocalizeUtils.getResStr(res, "msg.enterName");
	        if(s != null)
	            enterNameMsg = s;

            s = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
            if(s != null)
                cantExceed200CharsMsg = s;

            s = LocalizeUtils.getResStr(res, "OpCodesRulePropPane.msg.opCodesVal");
            if(s != null)
                opCodesValMsg = s;
            
            s = LocalizeUtils.getResStr(res, "msg.ruleAlreadyExists");
	        if(s != null)
	            ruleAlreadyExistsMsg = s;
                
            s = LocalizeUtils.getResStr(res, "msg.ruleDisabled");
            if(s != null)
                ruleDisabledMsg = s;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Defaults load before the bundle, so every string and the width have values even if loading
     * fails. The block follows the res initialiser, so the bundle it assigns is kept. It runs
     * before any instance exists, so field initialisers such as the label texts see these values.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(),e);
        }
    }
}
