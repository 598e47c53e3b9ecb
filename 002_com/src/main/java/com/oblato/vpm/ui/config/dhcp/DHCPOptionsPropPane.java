/*
 * Shows a Swing form for adding or editing one DHCP option, which is either picked from the
 * predefined code list or entered as a custom code with a name, type and value. The constructor
 * runs a fixed sequence: initData works out the unused predefined codes and the option kind,
 * jbInit lays out the form, initialize creates the code combo and wires the listeners,
 * populateValues loads an edited option, and initializeState sets enablement and reports validity.
 * Radio, combo and text events all lead to guiComponentsState and getContentState, which recolour
 * labels and pass completeness to fireContentStatus. ok validates every field, shows the first
 * error in a dialog, and on success copies the form into a clone that getUserObject returns, so
 * the option passed in is left untouched.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPOptionObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The two inner panels share this pane's instance state: CodePanel reads the radios and cbxCode,
 * ValuePanel reads typeNames, and both call back into guiComponentsState or getContentState.
 */
public class DHCPOptionsPropPane extends AbstractPropPane {
    private static final long serialVersionUID = -4296427875940765836L;

    /**
     * propManager must be non-null, and optionObj is dereferenced at once to clone it. Later edits
     * only touch clonedOptionObj. The init steps depend on their order: jbInit needs
     * isPredefinedOption from initData, CodePanel.initComponents inside initialize needs cbxCode,
     * and populateValues must follow initialize so its selections reach built components. A
     * failure is logged and leaves a partly built pane with doneInit still false. New mode uses
     * paneWidth1 (415 by default) instead of paneWidth (350), which leaves room for the radio row
     * that only new mode shows.
     */
    public DHCPOptionsPropPane (IPropertyManager propManager, BridgeIfObj[] existingBridges,
                VLANIfObj[] existingVlans, InterfaceObj[] existingInterfaceObjs,
                LAIfObj[] existingLAObjs, DHCPOptionObj optionObj, boolean newMode,
                ArrayList<DHCPOptionObj> currentCodesinUse) {
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        this.optionObj = optionObj;
        this.clonedOptionObj = optionObj.clone();
        this.newMode = newMode;
        this.currentCodesinUse = currentCodesinUse;
        this.existingBridges = existingBridges;
        this.existingVlans = existingVlans;
        this.existingInterfaceObjs = existingInterfaceObjs;
        this.existingLAObjs = existingLAObjs;
        try {
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            if (newMode) {
                super.setPreferredSize(new Dimension(paneWidth1, paneHeight));
            } else {
                super.setPreferredSize(new Dimension(paneWidth, paneHeight));
            }
            // Set last, so the document listener, which returns early while this is false, stays
            // silent during the text changes made by populateValues and guiComponentsState.
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Runs once at the end of construction to apply the enablement rules and publish the first
     * validity state.
     */
    private void initializeState(){
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * Recomputes enablement from newMode and the selected radio. It runs again whenever a radio,
     * the code combo or the code card changes. When new mode has no unused predefined codes left,
     * custom is forced and the predefined radio is disabled, with a tooltip saying why.
     */
    private void guiComponentsState(){
        if (unUsedPredefinedCodes.isEmpty() && newMode) {
            rdbCustomOptions.setSelected(true);
            rdbPredefinedOptions.setEnabled(false);
            rdbPredefinedOptions.setToolTipText(allPredefinedOptChosenLbl);
            rdbCustomOptions.setToolTipText(addCustomOptionLbl);
        } else {
            rdbPredefinedOptions.setEnabled(true);
            rdbPredefinedOptions.setToolTipText(selectPredefinedOptionLbl);
            rdbCustomOptions.setToolTipText(selectCustomOptionLbl);
        }
        // The lookup is keyed by the combo's Integer item. A code with no entry returns null and
        // leaves the version label as it was.
        DHCPOptionObj obj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(cbxCode.getSelectedItem());
        if (obj != null) {
            predefVersionInfo.setText(DHCPOptionObj.PREDEFINED_OPT_CODE_VERSION_INFO.get(obj.getCode()));
        }
        // In new predefined mode, name and type come from the predefined definition and are
        // locked. Switching to custom clears them to an empty name and type index 0, so the user
        // must choose a type.
        if (isNewModeAndPredefined()) {
            txtName.setText(obj.getName());
            cbxType.setSelectedIndex(obj.getType());
            txtName.setEnabled(false);
            cbxType.setEnabled(false);
        } else if (isNewModeAndCustom()) {
            txtName.setText("");
            cbxType.setSelectedIndex(0);
            txtName.setEnabled(true);
            cbxType.setEnabled(true);
        } else if (isPredefinedAndEditMode()) {
            cbxCode.setEnabled(false);
            txtName.setEnabled(false);
            cbxType.setEnabled(false);
            predefVersionInfo.setEnabled(false);
            rdbPredefinedOptions.setSelected(true);
        } else if (isCustomAndEditMode()) {
            cbxCode.setEnabled(true);
            txtName.setEnabled(true);
            cbxType.setEnabled(true);
            predefVersionInfo.setEnabled(true);
            rdbCustomOptions.setSelected(true);
        }
        // Re-applies the custom label, which CodePanel.itemStateChanged compares radio text
        // against to choose a card.
        rdbCustomOptions.setText(customOptionsLbl);
    }
    
    /**
     * Loads the edited option into the form. In new mode it only resets the type to index 0, the
     * None entry. Setting cbxType fires pnlValue's item listener first, then setValuebyType sets
     * the field content and card for the stored type.
     */
    private void populateValues(){
        if (isPredefinedAndEditMode()) {
            // Selecting the stored code fires the cbxCode action listener, which refreshes the
            // version info through guiComponentsState.
            cbxCode.setSelectedItem(optionObj.getCode());
        } else if (isCustomAndEditMode()) {
            pnlCode.txtCode.setText(String.valueOf(optionObj.getCode()));
        }
        if (!newMode) {
            txtName.setText(optionObj.getName());
            int type = optionObj.getType();
            cbxType.setSelectedIndex(type);
            pnlValue.setValuebyType(type, optionObj.getValue());
        } else {
            cbxType.setSelectedIndex(0);
        }
    }

    /**
     * The four mode checks pair newMode with the live radio state in new mode, or with the stored
     * option kind in edit mode.
     */
    private boolean isNewModeAndPredefined(){
        if(newMode && rdbPredefinedOptions.isSelected()){
            return true;
        }
        return false;
    }

    private boolean isNewModeAndCustom(){
        if(newMode && rdbCustomOptions.isSelected()){
            return true;
        }
        return false;
    }

    private boolean isCustomAndEditMode(){
        if(!newMode && !isPredefinedOption){
            return true;
        }
        return false;
    }
    private boolean isPredefinedAndEditMode(){
        if(!newMode && isPredefinedOption){
            return true;
        }
        return false;
    }

    /**
     * cbxCode is built here, not as a field, because its items depend on unUsedPredefinedCodes,
     * which initData fills. New mode offers only codes not yet configured. Edit mode offers every
     * predefined code so the edited code can be shown.
     */
    private void initialize(){
        if(newMode){
            cbxCode = new JComboBox(unUsedPredefinedCodes.toArray(new Integer[0]));
        } else{
            cbxCode = new JComboBox(DHCPOptionObj.ALL_PREDEFINED_CODES.toArray(new Integer[0]));
        }
        cbxCode.setRenderer(new CodeCbxToolTipRenderer());
        // pnlValue switches its value card when the type combo changes. pnlCode switches its code
        // card when either radio changes.
        cbxType.addItemListener(pnlValue);
        rdbPredefinedOptions.addItemListener(pnlCode);
        rdbCustomOptions.addItemListener(pnlCode);
        // One listener serves the code, name and value fields, so any text edit re-evaluates
        // completeness. changedUpdate stays empty because plain text documents use it only for
        // attribute changes.
        DocumentListener documentListener  = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                // Ignored until construction completes, so text set by the init steps fires no
                // status events.
                if(!doneInit){
                    return;
                }
                fireContentStatus(getContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if(!doneInit){
                    return;
                }
                fireContentStatus(getContentState());
            }
        };
        pnlValue.addDocumentListener(documentListener);
        pnlCode.addDocumentListener(documentListener);
        txtName.getDocument().addDocumentListener(documentListener);
        // Picking a different predefined code refreshes name, type and version info, then
        // republishes validity.
        cbxCode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });
        // Must run after cbxCode exists, because the predefined card embeds the combo.
        pnlCode.initComponents();
        // Selecting the predefined radio fires pnlCode's item listener, which shows the predefined
        // card and fills name and type from the first unused code.
        if(newMode){
            rdbPredefinedOptions.setSelected(true);
        }
    }

    /**
     * Stacks the form vertically: in new mode the radio row and then the field grid, in edit mode
     * a spacer and then the grid. The grid border shows the mode: an etched border for new mode,
     * or a Predefined or Custom title for edits.
     */
    private void jbInit() {
        this.setBorder(new EmptyBorder(6, 5, 6, 5));
        this.setLayout(new BorderLayout());

        JPanel radioPnl = new JPanel();
        radioPnl.setLayout(new BoxLayout(radioPnl, BoxLayout.Y_AXIS));
        this.add(radioPnl, BorderLayout.NORTH);

        JPanel pnlRadio    = new JPanel();
        pnlRadio.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 5));
        pnlRadio.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlRadio.add(rdbPredefinedOptions);
        pnlRadio.add(Box.createHorizontalStrut(5));
        pnlRadio.add(rdbCustomOptions);
        
        // Makes the two radios mutually exclusive, so exactly one code card applies at a time.
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(rdbPredefinedOptions);
        bgroup.add(rdbCustomOptions);

        JPanel pnlNorth = new JPanel();
        pnlNorth.setLayout(new SpringLayout());
        if( newMode ){
            pnlNorth.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(Color.white, new Color(156,156,158)),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        } else if( isPredefinedOption ){
            pnlNorth.setBorder
            ( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(predefinedOptionsLbl)
                    , BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        } else {
            pnlNorth.setBorder
            ( BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(customOptionsLbl), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        }
        pnlNorth.add(lblCode);
        pnlNorth.add(pnlCode);
        pnlNorth.add(lblName);
        pnlNorth.add(txtName);
        pnlNorth.add(lblType);
        pnlNorth.add(cbxType);
        pnlNorth.add(lblValue);
        pnlNorth.add(pnlValue);
        
        // Arranges the eight components added above as 4 rows by 2 columns, label then field. The
        // add order must keep this label-field pairing.
        SpringUtilities.makeCompactGrid(pnlNorth,  4, 2, 5, 5, 10, 10);

        if( newMode ){
            // Under BoxLayout, components stack in the order they are added.
            radioPnl.add(pnlRadio, BorderLayout.NORTH);
            radioPnl.add(Box.createVerticalStrut(5));
        } else {
            radioPnl.add(Box.createVerticalStrut(15));
        }
        radioPnl.add(pnlNorth, BorderLayout.NORTH);

    }
    
    /**
     * Hooks both radios so a click refreshes enablement and republishes validity.
     */
    private void addListeners(){
        ActionListener action = new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        };
        rdbPredefinedOptions.addActionListener(action);
        rdbCustomOptions.addActionListener(action);
    }

    /**
     * Works out the edit kind and the predefined codes not yet configured, keeping the predefined
     * order. For example, if ALL_PREDEFINED_CODES held 2, 120 and 150 and an option with code 120
     * were in use, unUsedPredefinedCodes would become 2 and 150.
     */
    private void initData(){
        if (optionObj.isPredefined()) {
            isPredefinedOption = true;
        }
        ArrayList<Integer> currentCodes = new ArrayList<Integer>();
        // currentCodesinUse must be non-null. An empty list makes every predefined code count as
        // unused.
        for(DHCPOptionObj optObj : currentCodesinUse){
            currentCodes.add(optObj.getCode());
        }
        for(Integer code : DHCPOptionObj.ALL_PREDEFINED_CODES){
            if(!currentCodes.contains(code)) {
                unUsedPredefinedCodes.add(code);
            }
        }
    }
    
    /**
     * Returns the clone, which holds the user's input only after ok has returned 0.
     */
    public DHCPOptionObj getUserObject(){
        return clonedOptionObj;
    }

    /**
     * Returns 0 when validation passes and the clone is updated, and 1 on a validation failure or
     * a thrown error. A validation failure leaves the clone unchanged because syncValues runs only
     * after every check passes.
     */
    public int ok() {
        try {
            if( ! validateValues() )
                return 1;

            syncValues();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();            
            logger.error(e.getMessage(), e);
        }
        return 1;
    }
    
    /**
     * Copies the form into the clone. The stored type is the combo index, which follows the
     * typeNames order. The predefined flag is only ever set to true here, so with custom chosen
     * the clone keeps the flag it was cloned with.
     */
    private void syncValues(){
        pnlCode.syncValues();
        clonedOptionObj.setCode(pnlCode.code);
        clonedOptionObj.setName(txtName.getText().trim());
        int selectedIndex = cbxType.getSelectedIndex();
        clonedOptionObj.setType(selectedIndex);
        pnlValue.syncValues();
        clonedOptionObj.setValue(pnlValue.value);
        if(rdbPredefinedOptions.isSelected()){
            clonedOptionObj.setPredefined(true);
        }
    }

    /**
     * Checks the fields in form order and stops at the first problem: it shows an error dialog and
     * focuses the field at fault. validateValue syncs pnlValue.value, which
     * validatePredefinedOptions reads later, so the value check must come before it.
     */
    private boolean validateValues(){
        String codeErr = pnlCode.validateCode();
        if (codeErr != null) {
            UtilDialog.error(getTopLevelAncestor(), codeErr, ConfigConst.GENERIC_DIALOG_TITLE);
            pnlCode.txtCode.requestFocusInWindow();
            pnlCode.txtCode.selectAll();
            return false;
        }
        String name = txtName.getText().trim();
        if (name == null || name.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), nameEmptyErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        } else if (name.length() >= 63) {
            UtilDialog.error(getTopLevelAncestor(), nameMaxLengthErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        // Index 0 is the None entry of typeNames, so a real type has to be chosen.
        if (cbxType.getSelectedIndex() == 0) {
            UtilDialog.error(getTopLevelAncestor(), selectTypeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            cbxType.requestFocusInWindow();
            return false;
        }
        String valueErr = pnlValue.validateValue();
        if (valueErr != null) {
            UtilDialog.error(getTopLevelAncestor(), valueErr, ConfigConst.GENERIC_DIALOG_TITLE);
            pnlValue.requestFocusInWindow();
            return false;
        }
        // Custom codes get a further type check in ConfigUtils against the interface, bridge, LA
        // and VLAN arrays given to the constructor, together with the system parameters read from
        // the property manager. The code text is parsed again here, and validateCode has already
        // accepted it as an integer.
        if (rdbCustomOptions.isSelected()) {
            int code = Integer.parseInt(pnlCode.txtCode.getText().trim());
            // Only the code and type matter to this check, so name and value are left empty.
            DHCPOptionObj optionTypeObj = new DHCPOptionObj(code, "", cbxType.getSelectedIndex(), "");
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
            String typeErr = ConfigUtils.validateCustomOptionTypeAcrossInterfaces(optionTypeObj, this.existingInterfaceObjs,
                        this.existingBridges, this.existingLAObjs, this.existingVlans, sysParams);
            if (typeErr != null) {
                UtilDialog.error(getTopLevelAncestor(), typeErr, ConfigConst.GENERIC_DIALOG_TITLE);
                cbxType.requestFocusInWindow();
                return false;
            }
        }
        String validateOptionIPs = validatePredefinedOptions();
        if (validateOptionIPs != null) {
            UtilDialog.error(getTopLevelAncestor(), validateOptionIPs, ConfigConst.GENERIC_DIALOG_TITLE);
            pnlValue.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * Applies code-specific limits to predefined options only; with custom selected it returns
     * null at once. It re-syncs the code from the combo and reads the pnlValue.value that
     * validateValue synced earlier. Codes with no case fall to default and pass.
     */
    private String validatePredefinedOptions () {
        if (rdbCustomOptions.isSelected()) return null;
        pnlCode.syncValues();
        Integer code = pnlCode.code;
        String value = pnlValue.value;
        switch (code) {

        // SIP servers: at most three IP addresses
        case 120:
            // Counts the comma-separated entries. For example, "a,b,c,d" splits into four and
            // fails. Trailing commas add no entries because split drops trailing empty strings.
            if (value.split(",").length > 3) {                
                Object[] args = { DHCPOptionObj.SIP_SERVER_STR };
                return MessageFormat.format(maxNumberOfIPsReachedMsg, args);
            } 
            return null;
            
        // CAPWAP access controllers: at most three IP addresses
        case 138:
            
            // Same three-entry limit as above, reported with the CAPWAP name instead.
            if (value.split(",").length > 3) {                
                Object[] args = { DHCPOptionObj.CAPWAP_AC_STR };
                return MessageFormat.format(maxNumberOfIPsReachedMsg, args);
            } 
            return null;
            
        // TFTP server: a single usable host IP
        case 150:
            // Any non-null result from isUsableHostIP counts as a rejection, so a comma list of
            // addresses fails here as well.
            if (IpHelper.isUsableHostIP(value) != null) {
                return invalidTFTPServerIPMsg;
            }
            return null;
            
        // DHCP state: 1 to 8
        case 156:
            try {
                // A short is parsed, so non-numeric text or a number beyond the short range throws
                // and ends in the same message. For example, "9" parses but fails the 1 to 8
                // check.
                Short state = Short.parseShort(value);
                if (!(state >= 1 && state <= 8)) {
                    return invalidDHCPStateMsg;
                } else {
                    return null;
                }
            } catch (Throwable e) {
                return invalidDHCPStateMsg; 
            }
        // time offset
        case 2:
            try {
                // Accepts -2147483647 to 2147483647 inclusive. -2147483648 parses as a long but
                // falls outside the range, and non-numeric text throws into the catch.
                long timeOffset = Long.parseLong(value);
                if (!((long) -2147483647 <= timeOffset  && timeOffset <= (long) 2147483647)) {
                    return timeOffsetLimitMsg;
                } else {
                    return null;
                }
            } catch (Throwable e) {
                return timeOffsetLimitMsg;              
            }
        default:
            return null;
        }
        
    }
    
    /**
     * Reports whether the form is complete enough to accept, checking code, then name, then value.
     * The first failing field's label turns red and the method returns at once, so labels after it
     * keep their previous colour. Labels that pass are reset to the look-and-feel foreground. Type
     * choice and value format are left to validateValues on ok.
     */
    public boolean getContentState(){
        Color clr = UIManager.getColor("Label.foreground");
        if(! pnlCode.getCodeContentState()){
            lblCode.setForeground(Color.red);
            return false;
        } else {
            lblCode.setForeground(clr);
        }
        String name = txtName.getText();
        // The untrimmed text is checked, so a name made only of spaces counts as present here but
        // is rejected later by validateValues.
        if(name==null || name.equals("")){
            lblName.setForeground(Color.red);
            return false;
        } else {
            lblName.setForeground(clr);
        }
        if(! pnlValue.getValueContentState()){
            lblValue.setForeground(Color.red);
            return false;
        } else {
            lblValue.setForeground(clr);
        }
        return true;
    }

    /**
     * Sets the combo popup's tooltip to the predefined option name of each row as that row is
     * painted.
     */
    private class CodeCbxToolTipRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 8601255022941135205L;

        public JComponent getListCellRendererComponent ( JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus ){
            JComponent comp = (JComponent) super.getListCellRendererComponent(
                                list, value, index, isSelected, cellHasFocus );
            // Index -1 is the combo's closed display cell, so only popup rows set the tooltip.
            if (-1 < index && null != value) {
                try {
                    DHCPOptionObj optionObj = DHCPOptionObj.PREDEFINED_OPTION_PROPS.get(value);
                    // A code with no entry in PREDEFINED_OPTION_PROPS gives null here. The
                    // resulting exception is logged and the row still renders.
                    list.setToolTipText(optionObj.getName());
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
            return comp;
        }
    }
    
    /**
     * Holds two cards: the predefined card with cbxCode and version info, and the custom card with
     * a free-text code field. code is valid only after syncValues.
     */
    private class CodePanel extends JPanel implements ItemListener {
        private static final long serialVersionUID = 2897901923604154843L;

        /**
         * Card names are the localized radio labels, so itemStateChanged can map a radio's text
         * straight to a card.
         */
        private String[] codeType = {predefinedOptionsLbl, customOptionsLbl};
        private final int PREDEFINED = 0;
        private final int CUSTOM = 1;
        private int selected = PREDEFINED;
        private int code;
        /**
         * Public so the outer pane can fill, focus and re-read the custom code text.
         */
        public JTextField txtCode = new JTextField(15);
        private CardLayout layout = new CardLayout();
        
        public CodePanel(){
        }

        /**
         * Adds the two cards under the names in codeType. CardLayout shows the first card added
         * until showPanel picks another.
         */
        private void initComponents(){
            JPanel codePnl  = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            codePnl.setBorder(new EmptyBorder(0, 0, 2, 0));
            codePnl.add(cbxCode);
            codePnl.add(Box.createHorizontalStrut(20));
            codePnl.add(predefVersionInfo);

            JPanel codePnl2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            codePnl2.setBorder(new EmptyBorder(0, 0, 2, 0));
            codePnl2.add(txtCode);
            codePnl2.add(Box.createHorizontalStrut(20));
            codePnl2.add(new JLabel());

            this.setLayout(layout);

            this.add(codePnl, codeType[PREDEFINED]);
            this.add(codePnl2, codeType[CUSTOM]);

        }

        public void addDocumentListener(DocumentListener listener){
            txtCode.getDocument().addDocumentListener(listener);
        }

        /**
         * Reacts only when a radio becomes selected and ignores the paired deselect event. The
         * radio's text chooses the card; text that matches neither label leaves the previous
         * choice.
         */
        public void itemStateChanged(ItemEvent e) {
            if( e.getStateChange() == ItemEvent.SELECTED ){
                JRadioButton source = (JRadioButton) e.getSource();
                if(source == null) return;
                String label = ((JRadioButton) e.getItem()).getText();
                if(label.equals(predefinedOptionsLbl)){
                    selected = PREDEFINED;
                } else if (label.equals(customOptionsLbl)){
                    selected = CUSTOM;
                }
                showPanel();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }

        /**
         * Only the custom card needs text. In predefined mode this reports complete because the
         * code comes from the combo.
         */
        public boolean getCodeContentState() {
            if (rdbCustomOptions.isSelected()) {
                String code = txtCode.getText();
                if(code == null || code.equals("")){
                    return false;
                }
            }
            return true;
        }        

        /**
         * Checks a custom code in order: integer parse, range 1 to 255, not already in use, not
         * reserved. For example, "0" or "256" yields invalidCodeMsg, and "abc" throws into the
         * catch and yields invalidCodeValueMsg. Predefined mode returns null because the combo
         * holds only listed codes.
         */
        public String validateCode(){
            if(rdbCustomOptions.isSelected()){
                String code = txtCode.getText();
                try{
                    Integer customCode = Integer.parseInt(code);
                    if ((customCode < 1) || (customCode > 255)) {
                        Object[] args = { customCode };
                        return MessageFormat.format(DHCPOptionsPropPane.invalidCodeMsg, args);
                    }
                    for (DHCPOptionObj optObj : currentCodesinUse) {
                        // customCode unboxes for this comparison, so equal codes match by value.
                        if (optObj.getCode() == customCode) {
                            // editing an option may keep its own code
                            if (!newMode && customCode == clonedOptionObj.getCode()) {
                                return null;
                            }
                            Object[] args = { customCode, optObj.getName() };                                
                            return MessageFormat.format(alreadyConfiguredMsg, args);                                
                        }
                    }
                    // A reserved code is reported with the reserved option's name filled in as the
                    // second message argument.
                    if (DHCPOptionObj.UNALLOWED_OPTION_LIST.contains(customCode)) {                        
                        Object[] args = { customCode, DHCPOptionObj.UNALLOWED_OPTIONS_INTEGER_TO_STR_MAP.get(customCode) };                                                
                        return MessageFormat.format(reservedCodeMsg, args);
                    } 
                } catch(Throwable e){                    
                    return invalidCodeValueMsg;
                }
            }
            return null;
        }

        /**
         * Takes the code from whichever source is active. In custom mode, non-integer text throws
         * NumberFormatException, so validateCode must run first.
         */
        public void syncValues(){
            if(rdbCustomOptions.isSelected()){
                code = Integer.parseInt(txtCode.getText().trim());
            } else{
                code = (Integer) cbxCode.getSelectedItem();
            }
        }

        /**
         * Shows the card whose name matches the current selection.
         */
        private void showPanel(){
            layout.show(this, codeType[selected]);
        }

    }
    
    // Type indices follow the order of typeNames: 0 none, 1-6 integer types,
    // 7 boolean, 8 text, 9 hexadecimal, 10 IP array.
    private class ValuePanel extends JPanel implements ItemListener {
        private static final long serialVersionUID = 280749221671674081L;
        /**
         * Current type index. itemStateChanged keeps it in step with cbxType, and setValuebyType
         * sets it directly. It decides which card shows and which field syncValues reads.
         */
        private int selected = 0;
        private JTextField txtInt      = new JTextField(15);
        private JTextField txtNormal   = new JTextField(20);
        private JRadioButton rdbTrue   = new JRadioButton(trueLbl);
        private JRadioButton rdbFalse  = new JRadioButton(falseLbl);
        private JPanel boolPnl         = null;
        /**
         * The last synced value string, which the outer pane reads after syncValues or
         * validateValue.
         */
        private String   value;
        
        private CardLayout layout = new CardLayout();

        public ValuePanel(){
            initComponents();
        }
        
        /**
         * Same as the no-argument constructor, followed by loading the given value for its type.
         */
        public ValuePanel(int type, String value){
            initComponents();
            setValuebyType(type, value);
        }

        /**
         * Builds four cards: the integer field under typeNames[1], the text field under
         * typeNames[8], the true/false pair under typeNames[7], and an empty glue card under
         * typeNames[0]. Other type indices reuse these cards through showPanel. True starts
         * selected, so one boolean radio is always on.
         */
        private void initComponents(){
            boolPnl  = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            boolPnl.setBorder(new EmptyBorder(0, 0, 2, 0));
            boolPnl.add(rdbTrue);
            boolPnl.add(Box.createHorizontalStrut(20));
            boolPnl.add(rdbFalse);
            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(rdbTrue);
            bgroup.add(rdbFalse);
            rdbTrue.setSelected(true);

            this.setLayout(layout);

            JPanel fieldPnl  = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            fieldPnl.setBorder(new EmptyBorder(0, 0, 2, 0));
            fieldPnl.add(txtInt);
            fieldPnl.add(Box.createHorizontalStrut(20));
            fieldPnl.add(new JLabel());
           
            this.add(fieldPnl, typeNames[1]);
            this.add(txtNormal, typeNames[8]);
            this.add(boolPnl, typeNames[7]);
            this.add(Box.createGlue(), typeNames[0]);
        }

        /**
         * Puts a stored value into the field for its type and shows the matching card. Types 1 to
         * 6 share the integer field, and any index outside 1 to 7 uses the text field.
         */
        public void setValuebyType(int type, String value){
            selected = type;
            switch(selected){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    txtInt.setText(value);
                    break;
                case 7:
                    try{
                        // parseBoolean is true only for "true" in any case, so "True" selects true
                        // and anything else, including null, selects false.
                        Boolean bool = Boolean.parseBoolean(value);
                        if(bool){
                            rdbTrue.setSelected(true);
                        } else {
                            rdbFalse.setSelected(true);
                        }
                    } catch(Throwable e){
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                    break;
                default:
                    txtNormal.setText(value);
                    break;
            }
            showPanel();
        }

        /**
         * Reads the visible field into value for the current type. Booleans are stored as "True"
         * or "False". IP arrays are normalized and then joined by
         * DHCPOptionObj.getCommaSeperatedIPs.
         */
        public void syncValues(){
            switch(selected){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    value = txtInt.getText();
                    break;
                case 7:
                    if( rdbTrue.isSelected() ){
                        value = "True";
                    } else if( rdbFalse.isSelected() ){
                        value = "False";
                    }
                    break;
                case 10:
                    String ipValue = txtNormal.getText().trim().replaceAll(" +", " ");
                    // Commas take priority as separators, and spaces around them stay in the
                    // pieces; for example, "a, b" gives "a" and " b".
                    if(ipValue.contains(",")){
                        String[] ips = ipValue.split(",");
                        // Text made only of commas splits into no pieces, which leaves value as it
                        // was.
                        if(ips.length == 0){
                            break;
                        }
                        ArrayList<String> ipList = new ArrayList<String>();
                        for(String ip: ips){
                            ipList.add(ip);
                        }
                        value = DHCPOptionObj.getCommaSeperatedIPs(ipList);
                    } else{
                        // Without commas, single spaces separate the addresses, and a lone address
                        // gives a one-element list.
                        String[] ips = ipValue.split(" ");
                        if(ips.length == 0){
                            value = ipValue;
                            break;
                        }
                        ArrayList<String> ipList = new ArrayList<String>();
                        for(String ip: ips){
                            ipList.add(ip);
                        }
                        value = DHCPOptionObj.getCommaSeperatedIPs(ipList);
                    }
                    break;
                default:
                    value = txtNormal.getText();
                    break;
            }
        }

        /**
         * The boolean radios are not watched because they can never make the content incomplete.
         */
        public void addDocumentListener(DocumentListener listener){
            txtNormal.getDocument().addDocumentListener(listener);
            txtInt.getDocument().addDocumentListener(listener);
        }

        /**
         * Syncs first so value matches the field, then leaves the type-specific checks to
         * DHCPOptionObj.validateValue.
         */
        public String validateValue(){
            syncValues();
            return DHCPOptionObj.validateValue(selected, value);
        }

        /**
         * Only emptiness is checked. Integer types need text in txtInt, booleans always pass, and
         * every other index, including 0, needs text in txtNormal.
         */
        public boolean getValueContentState() {
            switch(selected){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    String text = txtInt.getText();
                    if(text == null || text.equals("")){
                        return false;
                    }
                    break;
                case 7:
                    return true;
                default:
                    String value = txtNormal.getText();
                    if(value == null || value.equals("")){
                        return false;
                    }
                    break;
            }
            return true;
        }

        /**
         * Maps the type index to a card. Integer types show the integer card, hexadecimal and IP
         * array share the text card, and the rest show the card named by their own typeNames
         * entry.
         */
        public void showPanel(){
            switch(selected){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    layout.show(this, typeNames[1]);
                default:
                    layout.show(this, typeNames[selected]);
                    break;
                case 9:
                case 10:
                    layout.show(this, typeNames[8]);
                    break;
            }
        }

        /**
         * Listens on cbxType, and the combo index becomes the type index. Unlike the document
         * listener, this handler is not gated by doneInit.
         */
        public void itemStateChanged(ItemEvent e) {
            if( e.getStateChange() == ItemEvent.SELECTED ){
                JComboBox source = (JComboBox) e.getSource();
                if(source == null) return;
                selected = source.getSelectedIndex();
                showPanel();
                fireContentStatus(getContentState());
            }
        }
        
    }

    static Logger logger = Logger.getLogger(DHCPOptionsPropPane.class);

    /**
     * Base name of the bundle; its keys start with DHCPOptionsPropPane.ui or
     * DHCPOptionsPropPane.msg.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";

    static ResourceBundle res = null;

    static {
        // Defaults are set before the bundle loads, so every string has a value even if loading or
        // a key lookup fails. Class initialization finishes before any instance field initializer
        // reads these labels.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);                
        }
    }

    /**
     * Pane sizes. The resources can override paneWidth and paneHeight, but paneWidth1 has no key
     * and keeps its default.
     */
    private static int paneWidth;
    private static int paneWidth1;
    private static int paneHeight;
    private static String invalidTFTPServerIPMsg;
    private static String invalidDHCPStateMsg;
    private static String predefinedOptionsLbl;
    private static String customOptionsLbl;
    private static String codeLbl;
    private static String nameLbl;
    private static String typeLbl;
    private static String valueLbl;
    private static String trueLbl;
    private static String falseLbl;
    private static String allPredefinedOptChosenLbl;
    private static String addCustomOptionLbl;
    private static String selectPredefinedOptionLbl;
    private static String selectCustomOptionLbl;
    private static String nameEmptyErrorMsg;
    private static String nameMaxLengthErrorMsg;
    private static String nameInvalidCharsErrorMsg;
    private static String selectTypeMsg;
    private static String alreadyConfiguredMsg;
    private static String configureAsPredefinedMsg;
    private static String reservedCodeMsg;
    private static String invalidCodeMsg;
    private static String maxNumberOfIPsReachedMsg;
    private static String invalidCodeValueMsg;
    private static String timeOffsetLimitMsg;
    
    private IPropertyManager propManager;
    private DHCPOptionObj optionObj;
    /**
     * The working copy that syncValues writes into and getUserObject returns.
     */
    private DHCPOptionObj clonedOptionObj;
    private boolean newMode;
    /**
     * Set from the incoming option in initData. It decides edit-mode locking and the grid's border
     * title.
     */
    private boolean isPredefinedOption       = false;
    /**
     * Gates the document listener, so status events fire only after the constructor completes.
     */
    private boolean doneInit                 = false;
    /**
     * Radio texts double as CodePanel card names, so a label change must also match codeType.
     */
    private JRadioButton rdbPredefinedOptions = new JRadioButton(predefinedOptionsLbl);
    private JRadioButton rdbCustomOptions     = new JRadioButton(customOptionsLbl);
    /**
     * Built in initialize and null before that, so nothing may touch it during field
     * initialization.
     */
    public JComboBox cbxCode;
    private JLabel predefVersionInfo          = new JLabel();
    /**
     * The index order is the stored type value. cbxType, ValuePanel's cards, syncValues and
     * validateValues all rely on it.
     */
    private String[] typeNames                = new String[] {"None",
                                                              DHCPOptionObj.SIGNED_ONE_BYTE_TYPE_STR,
                                                              DHCPOptionObj.UNSIGNED_ONE_BYTE_TYPE_STR,
                                                              DHCPOptionObj.SIGNED_TWO_BYTE_TYPE_STR,
                                                              DHCPOptionObj.UNSIGNED_TWO_BYTE_TYPE_STR,
                                                              DHCPOptionObj.SIGNED_FOUR_BYTE_TYPE_STR,
                                                              DHCPOptionObj.UNSIGNED_FOUR_BYTE_TYPE_STR,
                                                              DHCPOptionObj.BOOLEAN_TYPE_STR,
                                                              DHCPOptionObj.TEXT_TYPE_STR,
                                                              DHCPOptionObj.HEXADECIMAL_TYPE_STR,
                                                              DHCPOptionObj.IP_ARRAY_TYPE_STR
                                                              };   
    /**
     * Options already configured. They feed the unused-code list and the duplicate check in
     * validateCode.
     */
    private ArrayList<DHCPOptionObj> currentCodesinUse; 
    /**
     * Filled by initData. In new mode it supplies cbxCode's items, and when empty it makes
     * guiComponentsState force custom mode.
     */
    private ArrayList<Integer> unUsedPredefinedCodes          = new ArrayList<Integer>();                                                         
    private JLabel lblCode                    = new JLabel(codeLbl);
    private JLabel lblName                    = new JLabel(nameLbl);
    private JTextField txtName                = new JTextField(10);
    private JLabel lblType                    = new JLabel(typeLbl);
    private JComboBox cbxType                 = new JComboBox<Object>(typeNames);
    private JLabel lblValue;
    /**
     * Both inner panels are created during field initialization, before the constructor body.
     * CodePanel gets its cards later in initialize.
     */
    private ValuePanel pnlValue               = new ValuePanel();
    private CodePanel pnlCode                 = new CodePanel();
    /**
     * Passed through to the custom type check in validateValues.
     */
    private BridgeIfObj[] existingBridges     = null;
    private VLANIfObj[] existingVlans         = null;
    private InterfaceObj[] existingInterfaceObjs    = null;
    private LAIfObj[] existingLAObjs         = null;
    {
        // Instance initializers run in source order after the fields above, using the valueLbl
        // already set by the static block.
        lblValue = new JLabel(valueLbl);
    }
    
    /**
     * Replaces each default with the resource string when one is found; a missing key keeps the
     * default. A size that fails to parse throws and skips every lookup after it, leaving those
     * defaults in place.
     */
    private static void initLocalization() {
        try {
            String paneWidthStr = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.paneWidth");
            if (paneWidthStr != null) {
                paneWidth = Integer.parseInt(paneWidthStr);
            }
            String paneHeightStr = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.paneHeight");
            if (paneHeightStr != null) {
                paneHeight = Integer.parseInt(paneHeightStr);
            }
            String predefinedOptionsLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.predefinedOptionsLbl");
            if (predefinedOptionsLbl_ != null) {
                predefinedOptionsLbl = predefinedOptionsLbl_;
            }
            String customOptionsLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.customOptionsLbl");
            if (customOptionsLbl_ != null) {
                customOptionsLbl = customOptionsLbl_;
            }
            String codeLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.codeLbl");
            if (codeLbl_ != null) {
                codeLbl = codeLbl_;
            }
            String nameLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.nameLbl");
            if (nameLbl_ != null) {
                nameLbl = nameLbl_;
            }
            String typeLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.typeLbl");
            if (typeLbl_ != null) {
                typeLbl = typeLbl_;
            }
            String valueLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.valueLbl");
            if (valueLbl_ != null) {
                valueLbl = valueLbl_;
            }
            String trueLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.trueLbl");
            if (trueLbl_ != null) {
                trueLbl = trueLbl_;
            }
            String falseLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.falseLbl");
            if (falseLbl_ != null) {
                falseLbl = falseLbl_;
            }
            String allPredefinedOptChosenLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.allPredefinedOptChosenLbl");
            if (allPredefinedOptChosenLbl_ != null) {
                allPredefinedOptChosenLbl = allPredefinedOptChosenLbl_;
            }
            String addCustomOptionLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.addCustomOptionLbl");
            if (addCustomOptionLbl_ != null) {
                addCustomOptionLbl = addCustomOptionLbl_;
            }
            String selectPredefinedOptionLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.selectPredefinedOptionLbl");
            if (selectPredefinedOptionLbl_ != null) {
                selectPredefinedOptionLbl = selectPredefinedOptionLbl_;
            }
            String selectCustomOptionLbl_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.ui.selectCustomOptionLbl");
            if (selectCustomOptionLbl_ != null) {
                selectCustomOptionLbl = selectCustomOptionLbl_;
            }
            String invalidTFTPServerIPMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.invalidTFTPServerIPMsg");
            if (invalidTFTPServerIPMsg_ != null) {
                invalidTFTPServerIPMsg = invalidTFTPServerIPMsg_;
            }
           
            String nameEmptyErrorMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.nameEmptyErrorMsg");
            if (nameEmptyErrorMsg_ != null) {
                nameEmptyErrorMsg = nameEmptyErrorMsg_;
            }
            String nameMaxLengthErrorMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.nameMaxLengthErrorMsg");
            if (nameMaxLengthErrorMsg_ != null) {
                nameMaxLengthErrorMsg = nameMaxLengthErrorMsg_;
            }
            String nameInvalidCharsErrorMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.nameInvalidCharsErrorMsg");
            if (nameInvalidCharsErrorMsg_ != null) {
                nameInvalidCharsErrorMsg = nameInvalidCharsErrorMsg_;
            }
            String selectTypeMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.selectTypeMsg");
            if (selectTypeMsg_ != null) {
                selectTypeMsg = selectTypeMsg_;
            }            
            String invalidDHCPStateMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.invalidDHCPStateMsg");
            if (invalidDHCPStateMsg_ != null) {
                invalidDHCPStateMsg = invalidDHCPStateMsg_;
            }            
            String alreadyConfiguredMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.alreadyConfiguredMsg");
            if (alreadyConfiguredMsg_ != null) {
                alreadyConfiguredMsg = alreadyConfiguredMsg_;
            }            
            String configureAsPredefinedMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.configureAsPredefinedMsg");
            if (configureAsPredefinedMsg_ != null) {
                configureAsPredefinedMsg = configureAsPredefinedMsg_;
            }           
            String reservedCodeMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.reservedCodeMsg");
            if (reservedCodeMsg_ != null) {
                reservedCodeMsg = reservedCodeMsg_;
            }           
            String invalidCodeMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.invalidCodeMsg");
            if (invalidCodeMsg_ != null) {
                invalidCodeMsg = invalidCodeMsg_;
            }           
            String maxNumberOfIPsReachedMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.maxNumberOfIPsReachedMsg");
            if (maxNumberOfIPsReachedMsg_ != null) {
                maxNumberOfIPsReachedMsg = maxNumberOfIPsReachedMsg_;
            }
            String invalidCodeValueMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.invalidCodeValueMsg");
            if (invalidCodeValueMsg_ != null) {
                invalidCodeValueMsg = invalidCodeValueMsg_;
            }
            String timeOffsetLimitMsg_ = LocalizeUtils.getResStr(res, "DHCPOptionsPropPane.msg.timeOffsetLimitMsg");           
            if (timeOffsetLimitMsg_ != null) {
                timeOffsetLimitMsg = timeOffsetLimitMsg_;
            }           
        } catch (Throwable e) {
            e.printStackTrace();            
            logger.error(e.getMessage(), e);                
        }
    }
   
    /**
     * Fallback values used when the bundle or a key is missing. This is also the only place
     * paneWidth1 is set.
     */
    private static void resourceDefaults() {
        paneWidth            = 350;
        paneWidth1             = 415;
        paneHeight           =  200;
        predefinedOptionsLbl = "Predefined Option";
        customOptionsLbl     = "Custom Option";
        codeLbl              = "Code";
        nameLbl              = "Name";
        typeLbl              = "Type";
        valueLbl             = "Value";
        trueLbl              = "True";
        falseLbl             = "False";
        allPredefinedOptChosenLbl = "All predefined DHCP options have been added.";
        addCustomOptionLbl   = "Add a custom DHCP option.";
        selectPredefinedOptionLbl = "Select to add a predefined DHCP option.";
        selectCustomOptionLbl = "Select to add a custom DHCP option.";
        nameEmptyErrorMsg    = "Name cannot be empty.";
        nameInvalidCharsErrorMsg    = "Name contains invalid characters. {0}";
        nameMaxLengthErrorMsg    = "Name cannot be greater than 63 characters.";        
        selectTypeMsg        = "Select a DHCP option type.";
        invalidTFTPServerIPMsg        = "Invalid TFTP Server IP. Enter a single IP for TFTP Server.";
        invalidDHCPStateMsg        = "DHCP state must be an integer between 1 and 8 (inclusive).";
        alreadyConfiguredMsg  = "Code {0} is already configured as the DHCP option: {1}.";
        configureAsPredefinedMsg  = "{0} is a predefined DHCP option code for {1}. Please select Predefined Option radiobutton to continue adding this option.";
        reservedCodeMsg  = "{0} is a reserved code for DHCP option {1}.";
        invalidCodeMsg     = "{0} is not a valid DHCP option code. Allowed codes are numbers between 1 and 255.";
        maxNumberOfIPsReachedMsg  = "DHCP option {0} can have maximum of three IP addresses.";
        invalidCodeValueMsg    = "Invalid value entered for Code. Enter only an integer value";
        timeOffsetLimitMsg      = "DHCP option Time Offset value must be in the range(-2147483647, 2147483647).";
    }

}
