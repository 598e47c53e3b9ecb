/*
 * Provides a Swing property pane for editing one proxy GeneralRule: its name, match type and
 * value, action, alarm and log flags, and a replace value. The constructor clones the rule, builds
 * the layout, fills the combo models and listeners, copies the clone's fields into the widgets and
 * then sets the enabled and visible state, in that order. Edits reach only the clone until ok()
 * validates the widgets, writes them back into the clone and copies the clone's content into the
 * caller's rule. The document and item listeners call getContentState and fireContentStatus to
 * report whether a name and an action are filled in.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class GeneralRulePropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(GeneralRulePropPane.class);

    /**
     * Bundle base name passed to WgResourceBundleLoader in the static block; res stays null if
     * that load throws.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res= null;        

    private static String ruleNameLbl;
    private static String actionLbl;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String matchValCommentLbl;
    private static String ruleDisabledMsg;
    private static String ruleActionBorderTitle;    
    private static String matchCommentLbl;
    private static String ruleSettingsBorderTitle;
    private static String ipv4AddressMatchTypeTxt;

    private static String enterNameMsg;
    private static String ruleAlreadyExistsMsg;
    private static String cantExceed200CharsMsg;
    private static String enterReplaceValMsg;
    private static String reservedEmptyRuleNameMsg;
    private static String enterRuleSettingMsg;
    private static String invalidStateMsg;
    private static String ruleSettingCantExceed200CharsMsg;
    private static String invalidIPAddressMsg;

    private static int actWidth;
    private static int ruleTypeWidth;
    private static int ruleValWidth;
    private static int ruleValHeight;
    
    static {
        // Defaults are set before the bundle is loaded, so every label and size has a value even
        // if loading fails. If getBundle throws, initLocalization is skipped, the English defaults
        // stay, and the catch only logs the error.
        try {
            resourceDefaults();
            res= WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch(Throwable t) { logger.error(t.getMessage(), t); }
    }

    /**
     * Per-instance copies of the static sizes. Static initialization completes before any
     * constructor runs, so these already hold any localized overrides.
     */
    private final int ACTION_WIDTH = actWidth;
    private final int RULE_TYPE_WIDTH = ruleTypeWidth;
    private final int RULE_VALUE_WIDTH = ruleValWidth;
    private final int RULE_VALUE_HEIGHT = ruleValHeight;

    /**
     * The exact match type shows no hint text under the match type combo.
     */
    static private String EXACT_MATCH_COMMENT = "";
    static private String PATTERN_MATCH_COMMENT;

    static {
    	// Static blocks and static initializers run in textual order, so matchCommentLbl has
    	// already been localized by the first block when it is copied here.
    	PATTERN_MATCH_COMMENT = matchCommentLbl;
    }

    /**
     * Default action list, replaced when a constructor gets a non-null array; initialize puts an
     * empty entry in front of it.
     */
    private String actionChoices[] = { ConfigConst.PROXY_RULE_ACTION_ALLOW,
                                       ConfigConst.PROXY_RULE_ACTION_DENY,
                                       ConfigConst.PROXY_RULE_ACTION_DROP,
                                       ConfigConst.PROXY_RULE_ACTION_BLOCK};
          
    /**
     * Existing rules that entryExist searches for a duplicate name in new mode; every element is
     * cast to GeneralRule.
     */
    private ArrayList cacheList = null;
    /**
     * The caller's rule; it is written only in ok(), through copyContentTo, after validation
     * passes.
     */
    private GeneralRule generalRule;
    /**
     * Working copy that populateValues reads and syncValues writes, so a cancelled or failed edit
     * leaves generalRule untouched.
     */
    private GeneralRule cloneObj;
    /**
     * True makes the name editable and turns on the duplicate-name check; false makes the name
     * field read-only.
     */
    private boolean newMode;
    private boolean editAllowed = true;
    /**
     * Read only by guiComponentsState, so a change made through the setter after construction
     * shows on the next match type or action selection.
     */
    private boolean disableAlarmChkbox = false;
    private boolean showAVRules = false;
    /**
     * Adds the localized IPv4 Address entry to the match type list and lets populateValues map
     * stored pattern rules onto it.
     */
    private boolean supportIPv4MatchType = false;
    private boolean showIPv4InfoText = false;

    // GUI variables
    private JLabel  lblRuleName = new JLabel(ruleNameLbl);
    private JTextField txtRuleName = new javax.swing.JTextField();
    private JLabel lblAction = new JLabel(actionLbl);
    private JComboBox cbxAction = new JComboBox();
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxMatchType = new JComboBox();
    /**
     * Hint text under the match type combo; guiComponentsState sets it from the selected type.
     */
    private JLabel lblMatchComment = new JLabel("");
    private JScrollPane scpMatchVal = new JScrollPane();
    private JTextPane txtMatchVal = new JTextPane();
    private JLabel lblMatchValComment = new JLabel(matchValCommentLbl);
    private JTextField txtVal = new JTextField("");
    /**
     * Holds two cards, "nonIPv4Type" with the text pane and its hint, and "ipv4Type" with the IP
     * field; guiComponentsState picks the one to show.
     */
    private JPanel pnlMatchTypeCard = new JPanel(new CardLayout());
    private JTextField txtIPv4Addr = new IPTextField();



    /**
    Constructor
    */
    public GeneralRulePropPane(ArrayList cacheList, GeneralRule generalRule, boolean newMode) {
       // Uses the default action list and leaves IPv4 match type support off.
       this(cacheList, generalRule, newMode, null, false, false);
    } 
                                                 
    /**
    Constructor
    */
    public GeneralRulePropPane(ArrayList cacheList, GeneralRule generalRule, boolean newMode, String[] actionChoices) {
       // A null actionChoices keeps the default action list; IPv4 match type support stays off.
       this(cacheList, generalRule, newMode, actionChoices, false, false);
    } 
                                                  
    /**
    Constructor
    */
    public GeneralRulePropPane(ArrayList cacheList, GeneralRule generalRule, boolean newMode, 
                              String[] actionChoices, boolean supportIPv4MatchType, boolean showIPv4InfoText) {
        // The order matters: the layout must exist before the models are set, the models must be
        // filled before populateValues can select items, and the state pass needs the populated
        // values. Any failure, including a null generalRule reaching clone(), is printed and
        // logged, and the pane stays partly built.
        try {
            if(actionChoices != null)
                this.actionChoices = actionChoices;
            this.cacheList = cacheList; 
            this.generalRule = generalRule;
            // The pane edits this copy, so the caller's rule changes only when ok() succeeds.
            this.cloneObj = (GeneralRule)generalRule.clone();
            this.newMode = newMode;
            this.showAVRules = false;
            this.supportIPv4MatchType = supportIPv4MatchType;
            this.showIPv4InfoText = showIPv4InfoText;
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }catch(Throwable ex){
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    } 


    //Component initialization
   
    private void jbInit() throws Exception {
        // The text pane scrolls inside scpMatchVal, whose size is fixed below.
        scpMatchVal.getViewport().add(txtMatchVal, null);
        txtMatchVal.setMargin(new Insets(0,3,3,3));
        txtMatchVal.setText("");
 
        // Set layout of this pane
        VerticalFlowLayout verticalLayout = new VerticalFlowLayout();
        verticalLayout.setHgap(0);
        verticalLayout.setVgap(5);
        
        // Stacks three rows top to bottom with 5 pixels between them: the name row, the rule
        // settings box and the rule actions box.
        setLayout(verticalLayout);
        
        // Horizontal gap of 11 pixels between the name label and the field; the field takes the
        // remaining width.
        JPanel ruleNamePanel = new JPanel(new BorderLayout(11,0));
        this.add(ruleNamePanel);
        ruleNamePanel.setBorder(new EmptyBorder(0,0,7,0));

        ruleNamePanel.add(lblRuleName, BorderLayout.WEST);
        ruleNamePanel.add(txtRuleName, BorderLayout.CENTER);
        
        JPanel ruleSettingsPanel = new JPanel(new BorderLayout(11,0));
        this.add(ruleSettingsPanel);
        ruleSettingsPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
                         BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ruleSettingsBorderTitle),
                         BorderFactory.createEmptyBorder(6,11,5,11)));
            
        // The match type combo sits above its hint label, 3 pixels apart, on the west side of the
        // settings box.
        JPanel matchTypePanel = new JPanel(new BorderLayout(0,3));
        ruleSettingsPanel.add(matchTypePanel, BorderLayout.WEST);
            
        matchTypePanel.add(cbxMatchType, BorderLayout.NORTH);
        matchTypePanel.add(lblMatchComment, BorderLayout.CENTER);
        lblMatchComment.setVerticalAlignment(JLabel.TOP);
                  
        // Keeps the combo's natural height and forces only its width to the localized
        // RULE_TYPE_WIDTH, 140 pixels by default.
        Dimension matchTypeDim = cbxMatchType.getPreferredSize(); 
        cbxMatchType.setPreferredSize(new Dimension(RULE_TYPE_WIDTH, matchTypeDim.height));

        // Create the card panels for the match value
        JPanel nonIPv4TypePanel = new JPanel(new BorderLayout(0,3));
        JPanel ipv4TypePanel = new JPanel(new BorderLayout());
        ipv4TypePanel.add(txtIPv4Addr, BorderLayout.NORTH);

        // These card names must match the strings passed to CardLayout.show in guiComponentsState.
        pnlMatchTypeCard.add(nonIPv4TypePanel,   "nonIPv4Type");
        pnlMatchTypeCard.add(ipv4TypePanel,   "ipv4Type");    

        ruleSettingsPanel.add(pnlMatchTypeCard, BorderLayout.CENTER);
        
        nonIPv4TypePanel.add(scpMatchVal, BorderLayout.NORTH);
        nonIPv4TypePanel.add(lblMatchValComment, BorderLayout.CENTER);
        // Default size is 190 by 40 pixels unless the bundle overrides it.
        scpMatchVal.setPreferredSize(new Dimension(RULE_VALUE_WIDTH, RULE_VALUE_HEIGHT));

        JPanel ruleActionPanel = new JPanel(new BorderLayout(0,2));
        this.add(ruleActionPanel);
        ruleActionPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
                         BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ruleActionBorderTitle),
                         BorderFactory.createEmptyBorder(3,20,5,20)));
                         
        
        // First action row: action label, 11-pixel strut, action combo, then the alarm and log
        // checkboxes 20 pixels apart.
        JPanel interiorPanel1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        ruleActionPanel.add(interiorPanel1, BorderLayout.NORTH);

	  // Set and restrict the action choice list
        interiorPanel1.add(lblAction);
        interiorPanel1.add(Box.createHorizontalStrut(11));
        interiorPanel1.add(cbxAction);
        interiorPanel1.add(Box.createHorizontalStrut(20));
        interiorPanel1.add(ckbAlarm);
        interiorPanel1.add(Box.createHorizontalStrut(20));
        interiorPanel1.add(ckbLog);
        Dimension actionChoiceDim = cbxAction.getPreferredSize(); 
        // Both preferred and maximum width are set to ACTION_WIDTH (125 by default), so the combo
        // does not grow with long entries.
        cbxAction.setPreferredSize(new Dimension(ACTION_WIDTH, actionChoiceDim.height));
        cbxAction.setMaximumSize(new Dimension(ACTION_WIDTH, actionChoiceDim.height));
                                            
        JPanel interiorPanel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        ruleActionPanel.add(interiorPanel2, BorderLayout.WEST);        

        // The strut is the label width plus the 11-pixel strut of the first row, so txtVal starts
        // directly under the action combo. For a 40-pixel label the strut is 51 pixels.
        interiorPanel2.add(Box.createHorizontalStrut(lblAction.getPreferredSize().width + 11));
        interiorPanel2.add(txtVal);
        Dimension actionValDim = txtVal.getPreferredSize(); 
        // Gives the replace value field the same width as the action combo above it.
        txtVal.setPreferredSize(new Dimension(ACTION_WIDTH, actionValDim.height));
        txtVal.setMaximumSize(new Dimension(ACTION_WIDTH, actionValDim.height));

        // Both combos route their item events to the handler methods below, which filter for
        // SELECTED.
        cbxMatchType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxMatchType_itemStateChanged(e);
            }
        });
        
        cbxAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxAction_itemStateChanged(e);
            }
        });
    }
    
    /**
     * Switches to a monospaced font at the current size, so the text pane lays out pattern text
     * one column per character.
     */
    private void initialize(){
        txtMatchVal.setFont(new Font("Monospaced", Font.PLAIN, txtMatchVal.getFont().getSize())); 
        // The IPv4 entry is the localized display text, not a config constant; syncValues saves it
        // as a pattern match.
        if(supportIPv4MatchType) {
            String matchTypes[] = {  ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT,
                                     ConfigConst.PROXY_RULE_MATCH_PATTERN,
                                     ipv4AddressMatchTypeTxt, 
                                     ConfigConst.PROXY_RULE_MATCH_REGEXP 
                                    };
            cbxMatchType.setModel(new DefaultComboBoxModel(matchTypes));
        }
        else {
            String matchTypes[] = {  ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT,
                                     ConfigConst.PROXY_RULE_MATCH_PATTERN,
                                     ConfigConst.PROXY_RULE_MATCH_REGEXP 
                                    };
            cbxMatchType.setModel(new DefaultComboBoxModel(matchTypes));
        }

        // The empty first entry is selected by default, so a new rule starts with no action and
        // getContentState reports false until one is picked.
        ArrayList actChoicesList = new ArrayList();
        actChoicesList.add("");
        for(int i=0;i<actionChoices.length;i++)
            actChoicesList.add(actionChoices[i]);
        cbxAction.setModel(new DefaultComboBoxModel((String[])actChoicesList.toArray(new String[0])));

        // Recomputes validity on every insert or removal in the name, match value and replace
        // value fields; attribute-only changes cannot affect validity.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                // attribute changes are ignored
            }
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }        
        };
        
        txtRuleName.getDocument().addDocumentListener(dl);
        txtMatchVal.getDocument().addDocumentListener(dl);
        txtVal.getDocument().addDocumentListener(dl);
    }
    
    /**
     * An existing rule keeps its name, so the field is read-only in edit mode; a new rule gets
     * focus with its name selected, ready to overwrite.
     */
    private void initializeState(){
        if(!newMode){
           txtRuleName.setEditable(false);
        }
        else {
            txtRuleName.requestFocus();
            txtRuleName.selectAll();        
        }        
        
        // Sets the hint, card and replace field visibility for the loaded values, then reports the
        // initial content state.
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * Copies the clone's values into the widgets. Selecting combo items here can trigger the item
     * listeners and so guiComponentsState.
     */
    private void populateValues(){    
        txtRuleName.setText(cloneObj.getName());

        if(supportIPv4MatchType && cloneObj.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN) && IpHelper.isValidIp(cloneObj.getMatchVal())) {
            cbxMatchType.setSelectedItem(ipv4AddressMatchTypeTxt);
            txtIPv4Addr.setText(cloneObj.getMatchVal());
        }
        else {
            cbxMatchType.setSelectedItem(cloneObj.getMatchType());
            txtMatchVal.setText(cloneObj.getMatchVal());
        }
        // With a non-editable combo, an action missing from the list leaves the selection
        // unchanged, which is the empty first entry.
        cbxAction.setSelectedItem(cloneObj.getAction());
        ckbAlarm.setSelected(cloneObj.isAlarm());
        ckbLog.setSelected(cloneObj.isLog());

        String action = cloneObj.getAction();
        // The replace value is loaded only for the replace action; otherwise txtVal keeps its
        // empty initial text.
        if((action != null) && action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            txtVal.setText(cloneObj.getActionVal());
        }
    }

    /**
     * Mirrors populateValues in reverse. The name is trimmed here, matching the trimmed name that
     * validateValues checked.
     */
    private void syncValues(){
        // sync the gui values
        cloneObj.setName(txtRuleName.getText().trim());

        // The IPv4 display entry is stored as a pattern match type with the IP field text as its
        // value, so populateValues can later show it as IPv4 again.
        if(((String)cbxMatchType.getSelectedItem()).equals(ipv4AddressMatchTypeTxt)) {
            cloneObj.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN); 
            cloneObj.setMatchVal(txtIPv4Addr.getText());
        }
        else {
            cloneObj.setMatchType((String)cbxMatchType.getSelectedItem()); 
            cloneObj.setMatchVal(txtMatchVal.getText());
        }
        cloneObj.setAction((String)cbxAction.getSelectedItem());
        cloneObj.setAlarm(ckbAlarm.isSelected());
        cloneObj.setLog(ckbLog.isSelected());      
        String selAction = (String)cbxAction.getSelectedItem();         
      
        // The action value is written only for the replace action; for any other action the clone
        // keeps the action value it was cloned with.
        if((selAction != null) && selAction.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            cloneObj.setActionVal(txtVal.getText());
        }
    }
    
    /**
     * Returns the caller's rule, which reflects the edits only after a successful ok().
     */
    public Object getUserObject(){
        return generalRule;
    }

    /**
     * Does three things from the current selections: the match type hint, the visible card, and
     * whether the replace value field is shown.
     */
    void guiComponentsState(){        
        // enable or disable alarm checkbox
        ckbAlarm.setEnabled(!disableAlarmChkbox);

        // Change the match type comment
        Object obj = null; 
        String str = null;
     
        obj = cbxMatchType.getSelectedItem();
        if(obj != null){
           str = (String) obj;
           // Only the pattern type gets hint text (the wildcard label); exact, regexp, IPv4 and
           // unknown types all clear it.
           if(str.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
               lblMatchComment.setText(EXACT_MATCH_COMMENT);           
           }
           else if(str.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
               lblMatchComment.setText(PATTERN_MATCH_COMMENT);               
           }
           else if(str.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
               lblMatchComment.setText("");    
           }
           else if(str.equals(ipv4AddressMatchTypeTxt)) {
               lblMatchComment.setText("");               
           }
           else {
               lblMatchComment.setText("");
           }

        }
        else{
            lblMatchComment.setText("");
        }

        // The IPv4 type shows the single IP field; any other selection, including none, shows the
        // text pane card.
        CardLayout cardLayout = (CardLayout)pnlMatchTypeCard.getLayout();
        obj = cbxMatchType.getSelectedItem();
        if((obj != null) && obj.equals(ipv4AddressMatchTypeTxt)) {
            cardLayout.show(pnlMatchTypeCard, "ipv4Type");
        }
        else {
            cardLayout.show(pnlMatchTypeCard, "nonIPv4Type");
        }

        boolean visible;    
        obj = cbxAction.getSelectedItem();
        // The replace value field is shown only when the selected action is the replace action.
        if((obj != null) && obj.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            visible = true;
        }
        else {
            visible = false;
        }
  
        final boolean fVisible = visible;
        // The visibility change, relayout and focus request are deferred until the current event,
        // such as the combo selection that called this, has been handled. Focus moves to txtVal
        // only when it becomes visible.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                txtVal.setVisible(fVisible);
                validate();
                if(fVisible) {
                    txtVal.requestFocusInWindow();
                }
        }
        } );
    }
    
    /**
     * Returns true only when the name and the action are both non-blank, and recolors their labels
     * red or back to the look-and-feel foreground. It stops at the first failure, so with a blank
     * name the action label keeps its previous color.
     */
    public boolean getContentState(){
        // set color for rule name label
        Color foregroundColor = UIManager.getColor("Label.foreground");
        final String ruleName = txtRuleName.getText();
        // A name of only spaces trims to empty and counts as missing.
        if((ruleName != null) && (!ruleName.trim().equals(""))) {
           lblRuleName.setForeground(foregroundColor);
        }
        else{
           lblRuleName.setForeground(Color.red);
           return false;
        }

        // set color for action label
        final String action = (String) cbxAction.getSelectedItem();
        if((action != null) && (!action.trim().equals(""))) {
            lblAction.setForeground(foregroundColor);
        }
        else{
            lblAction.setForeground(Color.red);
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns 0 on success and 1 on a validation failure or any thrown error. The caller's rule is
     * updated only after validation and syncValues both complete.
     */
    public int ok() {
        try{
            if(validateValues()) {
                syncValues();
                cloneObj.copyContentTo(generalRule);
                return 0;
            }         
            else {
                return 1;
            }
        } 
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            return 1;
        }    
    }

    /**
     * Runs the checks in order and stops at the first failure, after showing an error or a
     * declined confirmation and usually focusing the field at fault.
     */
    private boolean validateValues(){
        // check rule name    
        final String ruleName = txtRuleName.getText().trim();
        if(ruleName.equals("")){
            UtilDialog.error(getTopLevelAncestor(), enterNameMsg, 
                                      ConfigConst.GENERIC_DIALOG_TITLE);
            txtRuleName.requestFocusInWindow();
            return false;
        }
        // enforce string size to 200 characters
        if(ruleName.length() > 200) {
            String msg1 = cantExceed200CharsMsg;
            UtilDialog.error(getTopLevelAncestor(), msg1, ConfigConst.GENERIC_DIALOG_TITLE);
            txtRuleName.requestFocusInWindow();
            txtRuleName.selectAll();
            
            return false;
        }
        // The reserved empty rule name is allowed only after confirmation. A result of 1 or -1
        // rejects; any other result continues the checks.
        if(ruleName.equals(ConfigConst.PROXY_EMPTY_RULE)) {
            String msg = MessageFormat.format(reservedEmptyRuleNameMsg, new Object[] {ConfigConst.PROXY_EMPTY_RULE});
            int buttonPressed = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            // "no" or dialog closed
            if((buttonPressed == 1) || (buttonPressed == -1)) {
                return false;
            }
        }

        String matchType = (String)cbxMatchType.getSelectedItem();

        // An IPv4 type must hold a valid IP. Exact matches may have an empty value, while pattern
        // and regexp need non-blank text.
        if(matchType.equals(ipv4AddressMatchTypeTxt)) {
            // check IPv4 address string
            if(!IpHelper.isValidIp(txtIPv4Addr.getText())) {
                UtilDialog.error(getTopLevelAncestor(), invalidIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        else if(!matchType.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
            // check rule settings
            final String ruleSettings = txtMatchVal.getText();
            if((ruleSettings == null) || (ruleSettings.trim().equals(""))) {
                UtilDialog.error(getTopLevelAncestor(), enterRuleSettingMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtMatchVal.requestFocusInWindow();            
                return false;
            }
        }

        // This limit is checked on the trimmed text pane content whatever match type is selected.
        if(txtMatchVal.getText().trim().length() > 200) {
           String msg3 = ruleSettingCantExceed200CharsMsg;
           UtilDialog.error(getTopLevelAncestor(), msg3, ConfigConst.GENERIC_DIALOG_TITLE);
           txtMatchVal.requestFocusInWindow();
           txtMatchVal.selectAll();
           return false;
        }

        // check replace value   
        String selAction = (String)cbxAction.getSelectedItem();         
        // The replace value is not trimmed here, so a value of spaces passes this check.
        if((selAction != null) && selAction.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            String replaceValue = txtVal.getText();
            if((replaceValue == null) || (replaceValue.equals(""))) {
                UtilDialog.error(getTopLevelAncestor(), enterReplaceValMsg,
                                              ConfigConst.GENERIC_DIALOG_TITLE);
                txtVal.requestFocusInWindow();            
                return false;
            }
        }

        // check if the rule name already taken
        if(newMode){
           GeneralRule existingRule = entryExist(ruleName);
           if(existingRule!=null){
              // Passes the name and 40 to Utils.displayRuleName to build the name shown in the
              // message.
              String displayName = Utils.displayRuleName(ruleName, 40);
              if(existingRule.isEnabled()) {
                  String msg = MessageFormat.format(ruleAlreadyExistsMsg, new Object[] {displayName});
                  UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                  txtRuleName.requestFocus();
                  txtRuleName.selectAll();
                  return false;
              }
              else {
                  String msg2 = MessageFormat.format(ruleDisabledMsg, new Object[] {displayName});
                  int buttonPressed = UtilDialog.confirm_ok_cancel(this.getTopLevelAncestor(),
                                                                   msg2, ConfigConst.GENERIC_DIALOG_TITLE);
                  // "cancel" pressed
                  if(buttonPressed == 2) {
                      return false;
                  }
              }
           }
        }   
        // Check the state of the panel     
        if(!getContentState()){
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
                                            ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
                 
        return true;
    }

    /**
     * Linear search for the first rule whose name equals the given one exactly, case included;
     * returns null when none matches.
     */
    private GeneralRule entryExist(String name){
        GeneralRule entry = null;
        Iterator iter = this.cacheList.iterator();
        while(iter.hasNext()){
            GeneralRule cur = (GeneralRule) iter.next();
            if(cur.getName().equals(name)){
                entry = cur;
                break;
            }
        }
        return entry;
    }

    /**
     * A selection change fires a DESELECTED and a SELECTED event, so filtering for SELECTED runs
     * the update once per change.
     */
    void cbxMatchType_itemStateChanged(ItemEvent e) {
        try{
            if(e.getStateChange()==ItemEvent.SELECTED)
                guiComponentsState();    
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }    
    }

    /**
     * Unlike the match type handler, this one also fires the content status, because the action is
     * one of the two fields getContentState checks.
     */
    void cbxAction_itemStateChanged(ItemEvent e) {
        try{
            if(e.getStateChange()==ItemEvent.SELECTED) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }     
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }    
    }

    /**
     * Only stores the flag; guiComponentsState applies it the next time it runs.
     */
    public void setDisableAlarmChkbox(boolean disable) {
        disableAlarmChkbox = disable;
    }

    /**
     * English defaults used when the bundle is missing or lacks a key. In the MessageFormat
     * patterns, '' yields one quote and {0} takes the argument, so "The rule ''{0}'' already
     * exists." with "web" gives "The rule 'web' already exists."
     */
    private static void resourceDefaults() {
        actWidth = 125;
        ruleNameLbl = "Rule Name:";  
        actionLbl = "Action:";  
        invalidStateMsg = "Invalid state!";  
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        ruleActionBorderTitle = "Rule Actions";
        enterNameMsg = "Please enter the name";
        cantExceed200CharsMsg = "Rules cannot have more than 200 characters.";
        ruleAlreadyExistsMsg = "The rule ''{0}'' already exists.";
        ruleTypeWidth = 140;
        ruleValWidth = 190;
        ruleValHeight = 40;
        matchCommentLbl = "(*.?[..] Wildcards)";
        ruleSettingsBorderTitle = "Rule Settings";
        matchValCommentLbl = "Use '%0x[hex-data]%' for binary data";
        ipv4AddressMatchTypeTxt = "IPv4 Address";
        enterRuleSettingMsg = "Please enter the rule settings.";
        enterReplaceValMsg = "Please enter the replace value.";
        ruleSettingCantExceed200CharsMsg = "Rule Settings cannot have more than 200 characters.";
        reservedEmptyRuleNameMsg = "''{0}'' is a reserved empty rule name. Are you sure you want to use this name?";
        ruleDisabledMsg = "The rule ''{0}'' already exists but disabled.\n" +
                          "Click ''OK'' to enable and apply these new settings to the existing rule.";
        invalidIPAddressMsg = "Invalid IP address.";
    }

    /**
     * Each key found in the bundle overrides its default; a missing key leaves the default in
     * place. A throw midway keeps the overrides already applied, keeps the defaults for the rest,
     * and is printed and logged.
     */
    private static void initLocalization() {
        try {

        Integer tmpInt;
        // The action width and several labels use keys without the GeneralRulePropPane prefix,
        // unlike the rule settings keys below.
        tmpInt = LocalizeUtils.getResInt(res,"ui.actWidth");
        if(tmpInt != null)
            actWidth = tmpInt.intValue();

        tmpInt = LocalizeUtils.getResInt(res,"GeneralRulePropPane.ui.ruleTypeWidth");
        if(tmpInt != null)
            ruleTypeWidth = tmpInt.intValue();
        tmpInt = LocalizeUtils.getResInt(res,"GeneralRulePropPane.ui.ruleValWidth");
        if(tmpInt != null)
            ruleValWidth = tmpInt.intValue();
        tmpInt = LocalizeUtils.getResInt(res,"GeneralRulePropPane.ui.ruleValHeight");
        if(tmpInt != null)
            ruleValHeight = tmpInt.intValue();
        
        String tmpStr = LocalizeUtils.getResStr(res,"ui.ruleNameLbl");
        if(tmpStr != null)
            ruleNameLbl = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"ui.actionLbl");
        if(tmpStr != null)
            actionLbl = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.cantExceed200Chars");
        if(tmpStr != null)
            cantExceed200CharsMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"ui.ruleActionBorderTitle");
        if(tmpStr != null)
            ruleActionBorderTitle = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm");
        if(tmpStr != null)
            chkBoxAlarm = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"ui.chkBoxLog");
        if(tmpStr != null)
            chkBoxLog = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"ui.ipv4AddressMatchTypeTxt");
        if(tmpStr != null)
            ipv4AddressMatchTypeTxt = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.enterName");
        if(tmpStr != null)
            enterNameMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.ruleAlreadyExists");
        if(tmpStr != null)
            ruleAlreadyExistsMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.ruleDisabled");
        if(tmpStr != null)
            ruleDisabledMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.invalidState");
        if(tmpStr != null)
            invalidStateMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"msg.reservedEmptyRuleName");
        if(tmpStr != null)
            reservedEmptyRuleNameMsg = tmpStr;

        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.ui.matchCommentLbl");
        if(tmpStr != null)
            matchCommentLbl = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.ui.matchValCommentLbl");
        if(tmpStr != null)
            matchValCommentLbl = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.ui.ruleSettingsBorderTitle");
        if(tmpStr != null)
            ruleSettingsBorderTitle = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.msg.enterRuleSetting");
        if(tmpStr != null)
            enterRuleSettingMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.msg.ruleSettingCantExceed200Chars");
        if(tmpStr != null)
            ruleSettingCantExceed200CharsMsg = tmpStr;
        tmpStr = LocalizeUtils.getResStr(res,"GeneralRulePropPane.msg.enterReplaceVal");
        if(tmpStr != null)
            enterReplaceValMsg = tmpStr;

        tmpStr = LocalizeUtils.getResStr(res,"msg.invalidIPAddressMsg");
        if(tmpStr != null)
            invalidIPAddressMsg = tmpStr;

        } catch(Throwable t) { 
            t.printStackTrace();
            logger.error(t.getMessage(), t); 
        }
    }
}
