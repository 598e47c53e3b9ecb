/*
 * Edits one multi-WAN gateway's bandwidth threshold with a number spinner and a Kbps/Mbps unit
 * box, converting to and from the entry's stored count of 100 Kbps units. The constructor builds
 * the widgets, shows the stored value in Mbps when it is a whole number of Mbps (otherwise in
 * Kbps), and sets the spinner's range for that unit. The unit box's item listener sets the range
 * again whenever the unit changes. On ok(), the value is checked against the spinner's own rules
 * and against the interface's maximum link speed, and only then written back into the gateway
 * entry. All user-facing text comes from static fields filled once when the class loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.apache.log4j.Logger;

/**
 * The inner pane that display the interface threshold value.
 */
public class MultiWanIntfBandwidthValuePropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(
            MultiWanIntfBandwidthValuePropPane.class);
    
    static final String resourceFile =
        "com.oblato.vpm.ui.config.Resource";
    /**
     * Shared resource bundle; it stays null if loading throws, and the English defaults then
     * remain in use.
     */
    static ResourceBundle res = null;
    
    private static String invalidStateMsg = null;
    
    private static String DESCR = null;
    private static String labelText = null;
    private static String thresholdText = null;
    private static String thresholdsExceedsMaxMsg = null;
    
    public static final String UNIT_KBPS = "Kbps";
    public static final String UNIT_MBPS = "Mbps";
    
    private IPropertyManager propManager = null;
    private InterfaceObj intfObj = null;
    /**
     * Entry supplied by the caller; syncValues writes the new bandwidth through its gateway info
     * object.
     */
    private MultiWanSettingUI.MembEntryWrapper entry = null;
    
    /**
     * Defaults are set first, so every text field has an English value even if the bundle fails to
     * load.
     */
    static
    {
        try
        {            
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /** Creates the pane for the given gateway entry */
    public MultiWanIntfBandwidthValuePropPane(IPropertyManager propManager, 
            InterfaceObj intfObj,
            MultiWanSettingUI.MembEntryWrapper entry)
    {
        // Any failure during construction is only logged, which can leave a partly built pane
        // inside the dialog.
        try
        {
            this.propManager = propManager;
            this.intfObj = intfObj;
            this.entry = entry;
            
            // The order matters: jbInit creates the widgets and attaches the listener, initialize
            // installs the unit list, populateValues picks a unit, and initializeState applies
            // that unit's range.
            initData();
            
            jbInit();
            initialize();
            
            // Selecting the unit here fires the item listener only if the selection moves away
            // from the default first item (Kbps). initializeState below therefore applies the
            // range again to cover the Kbps case.
            populateValues();
            
            initializeState();
            
            Dimension prefSize = this.getPreferredSize();
            // Adds 10 pixels of height to the computed preferred size as vertical slack.
            this.setPreferredSize(new Dimension(prefSize.width, prefSize.height + 10));
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    private void initData()
    {
    }
    
    /** the original object of this panel */
    public Object getUserObject() {
        // Returns null; this pane edits the entry in place instead of exposing an object.
        return null;
    }
    
    /** Initializes the GUI components. */    
    private void jbInit() throws Exception
    {
        // Starting range only; guiComponentsState replaces it once a unit is chosen.
        spnVal = new IntSpinner(1000, 100, 10000, 100);
        
        lblDescr.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        lblDescr.setAlignmentY(JLabel.CENTER_ALIGNMENT);
        lblDescr.setText(DESCR);

        spnVal.setAlignmentX(JSpinner.CENTER_ALIGNMENT);
        
        cbxUnit.setActionCommand("comboBoxChanged");
        // The listener is attached before initialize sets the combo model, so later selection
        // changes reach cbxUnit_itemStateChanged.
        cbxUnit.addItemListener(new MultiWanIntfBandwidthValuePropPane_cbxUnit_itemAdapter(this));
        
        JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
        contentPanel.add(spnVal);
        contentPanel.add(cbxUnit);
        
        JPanel tmpPaddingPanel = new JPanel(new BorderLayout());
        // Indents the spinner row 30 pixels from the left, below the description label.
        tmpPaddingPanel.setBorder(BorderFactory.createEmptyBorder(5, 30, 5, 5));
        tmpPaddingPanel.add(contentPanel, BorderLayout.NORTH);
        
        this.setLayout(new BorderLayout(5, 5));
        
        add(lblDescr, BorderLayout.NORTH);
        add(tmpPaddingPanel, BorderLayout.CENTER);
    }
    
    private void initialize()
    {
        String units[] = { UNIT_KBPS, UNIT_MBPS };
        // Index 0 is Kbps and index 1 is Mbps; guiComponentsState depends on this order.
        cbxUnit.setModel(new DefaultComboBoxModel(units));
    }
    
    private void initializeState()
    {                
        guiComponentsState();        
        // getContentState always returns true here, so the reported status is true.
        fireContentStatus(getContentState());
    }
    
    private void populateValues()
    {
        Object params[] = new Object[] { entry.getGatewayInfo().getIntfName() };
        // Fills {0} with the gateway's interface name; the result replaces the DESCR text set in
        // jbInit.
        String strMsg = MessageFormat.format(labelText, params);
        lblDescr.setText(strMsg);
        
        // bandwidth is stored in units of 100 Kbps
        int bandwidth = 100;
        // A null stored bandwidth is shown as the default of 100 units, which is 10 Mbps.
        if(entry.getGatewayInfo().getBandwidth() != null)
            bandwidth = entry.getGatewayInfo().getBandwidth();
        
        // For example, a stored 100 is shown as 10 Mbps, while a stored 15 is shown as 1500 Kbps
        // because 1500 is not a whole number of Mbps.
        Object converted[] = toValueOfOtherUnit(bandwidth);
        
        spnVal.setValue((Integer)converted[0]);
        cbxUnit.setSelectedItem((String)converted[1]);
    }
    
    private void syncValues()
    {
        Object objs[] = new Object[2];
        
        objs[0] = spnVal.getValue();
        objs[1] = cbxUnit.getSelectedItem();
        
        // For example, 1550 Kbps becomes 15 units because the remainder below 100 Kbps is dropped,
        // and 10 Mbps becomes 100 units.
        int convertedVal = toHundredKbps(objs);
        
        entry.getGatewayInfo().setBandwidth(new Integer(convertedVal));
    }
    
    private void guiComponentsState()
    {               
        // Index 1 is Mbps. The current number is saved and restored around the range change so
        // that the new ranges do not reset it. The number is carried over unchanged and is not
        // rescaled to the new unit.
        if(cbxUnit.getSelectedIndex() == 1)
        {            
            Object objTmp = spnVal.getValue();
            
            ((IntSpinner)spnVal).setNumberRanges(10, 1, 1000, 1);
            
            spnVal.setValue(objTmp);
        }
        else
        {
            Object objTmp = spnVal.getValue();
            
            ((IntSpinner)spnVal).setNumberRanges(1000, 100, 1000000, 100);
            
            spnVal.setValue(objTmp);            
        }
    }
    
    public boolean getContentState()
    {
        return true;
    }
    
    /**
     * Returns 0 when the value passed validation and was written to the entry, and 1 when
     * validation failed or anything threw. Unexpected errors are also shown in an error dialog.
     */
    public int ok()
    {
        try
        {
            if(!validateValues())
                return 1;
            
            syncValues();
            
            return 0;
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
            
            return 1;
        }        
    }

    private boolean validateValues()
    {
        // containValidValue returns null when the spinner value is acceptable; otherwise it
        // returns a message, which is prefixed with the field name.
        String errMsg = ((IntSpinner)spnVal).containValidValue();
                        
        if(errMsg != null)
        {
            errMsg = thresholdText + errMsg;
            
            UtilDialog.error(getTopLevelAncestor(), errMsg, 
                ConfigConst.GENERIC_DIALOG_TITLE);
            spnVal.requestFocusInWindow();
            return false;
        }
        
        Object objs[] = new Object[2];

        objs[0] = spnVal.getValue();
        objs[1] = cbxUnit.getSelectedItem();

        // Converts the value to Kbps to match getMaxLinkSpeed; for example, 5 Mbps gives 50 units,
        // which is 5000 Kbps.
        int currVal = toHundredKbps(objs) * 100;
        int maxVal = getMaxLinkSpeed();
        
        if(currVal > maxVal)
        {
            // The limit is shown in Mbps; for example, 100000 Kbps is reported as 100.
            Object params[] = new Object[] { maxVal / 1000 };
            errMsg = MessageFormat.format(thresholdsExceedsMaxMsg, params);
            
            UtilDialog.error(getTopLevelAncestor(), errMsg, 
                ConfigConst.GENERIC_DIALOG_TITLE);
            spnVal.requestFocusInWindow();
            return false;
        }
        
        if(!getContentState())
        {
            UtilDialog.error(getTopLevelAncestor(), 
                    invalidStateMsg, 
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }

    // start of event handling for GUI components ////////////////////////////

    void cbxUnit_itemStateChanged(ItemEvent e)
    {
        try
        {            
            // A unit change fires a DESELECTED event for the old item and a SELECTED event for the
            // new one. Reacting only to the second event sets the spinner range once.
            if(e.getStateChange() == ItemEvent.DESELECTED)
                return;
            
            guiComponentsState();
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }    
    // end of event handling for GUI components //////////////////////////////
    
    private Object[] toValueOfOtherUnit(int val)
    {
        Object converted[] = new Object[2];
        // Converts 100 Kbps units to Kbps before choosing a display unit. Zero fails the
        // positive-quotient test and so stays in Kbps.
        val = val * 100;
        int ratio = 1000;
        
        if(val % ratio == 0 && val / ratio > 0)
        {
            converted[0] = new Integer(val / ratio);
            converted[1] = UNIT_MBPS;
        }
        else
        {
            converted[0] = new Integer(val);
            converted[1] = UNIT_KBPS;
        }
        
        return converted;
    }
    
    private int toHundredKbps(Object objs[])
    {
        int result = 0;
        int objVal = ((Integer)objs[0]).intValue();
        
        // Mbps is multiplied by 10 to give 100 Kbps units; Kbps is divided by 100 with integer
        // truncation.
        if( ((String)objs[1]).equals(UNIT_MBPS) )
            result = 10 * objVal;
        else
            result = objVal / 100;
        
        return result;
    }

    /** Returns the maximum link speed of the interface in Kbps. */
    private int getMaxLinkSpeed()
    {
        // Defaults to 1000000 Kbps. This is also the result whenever the lookup throws, since each
        // assignment below is the last step of its branch.
        int result = 1000000;
        
        try
        {
            // With auto-negotiation off, the fixed link speed is used, multiplied by 1000 to give
            // Kbps.
            if(!intfObj.getPhysicalIfObj().getAutoNego())
                result = intfObj.getPhysicalIfObj().getLinkSpeed() 
                    * 1000;
            else
            {
                // Fallback model name, used when no system-parameters object is returned.
                String forModel = "X550e";
                SystemParamsObj systemParams = (SystemParamsObj)propManager.getProp(
                        "system-parameters", "");
                if(systemParams != null)
                    forModel = systemParams.getForModel();                
                
                String intfType = ModelInfo.InterfaceType(forModel,
                        intfObj.getPhysicalIfObj().getIfNum());
                
                // Both 1G interface types allow 1000000 Kbps; any other type is capped at 100000
                // Kbps.
                if(intfType.equals("1G Optical"))
                    result = 1000000;
                else if(intfType.equals("1G Copper"))
                    result = 1000000;
                else
                    result = 100000;
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        
        return result;
    }

    private static void resourceDefaults()
    {
        DESCR = "<html>Enter the threshold value (in 100 Kbps increment): </html>";
        invalidStateMsg = "Invalid state.";
        labelText = "<html>Enter the threshold value in (100 Kbps increment) " +
                    "for the interface <b>{0}</b>.</html>";
        thresholdText = "'Threshold'";
        thresholdsExceedsMaxMsg = "The threshold value exceeds the maximum " +
                                  "configured speed of {0} Mbps.";
    }
    
    private static void initLocalization()
    {
        try
        {
            String strVal = null;
            
            // Each key overrides its default only when the bundle returns a non-null value.
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanIntfBandwidthValuePropPane.ui.descr")) != null)
                DESCR = strVal;
            
            if((strVal = LocalizeUtils.getResStr(res,
                    "msg.invalidStateMsg")) != null)
                invalidStateMsg = strVal;
            
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanIntfBandwidthValuePropPane.ui.labelText")) != null)
                labelText = strVal;
            
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanIntfBandwidthValuePropPane.ui.thresholdText")) != null)
                thresholdText = strVal;
            
            if((strVal = LocalizeUtils.getResStr(res,
                    "MultiWanIntfBandwidthValuePropPane.msg.thresholdsExceedsMaxMsg")) != null)
                thresholdsExceedsMaxMsg = strVal;
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    // start of variables declaration
    JLabel lblDescr = new JLabel();
    /**
     * Declared as JSpinner but replaced by an IntSpinner in jbInit; the IntSpinner casts elsewhere
     * depend on that.
     */
    JSpinner spnVal = new JSpinner();
    JComboBox cbxUnit = new JComboBox();
    // end of variables declaration
}
