/*
 * Builds a Swing property pane for editing, per category, whether a log message, SNMP trap or
 * email notification is sent, plus the notification timing and, for some categories, a maximum log
 * rate. The caller's list of LogNotificationObj is cloned into a working list that backs the
 * category JList. Selecting a row writes the widgets back into the previous clone (syncEntry),
 * loads the new row into the widgets (populateEntry), and recomputes which controls are enabled
 * (guiComponentsState). Only ok() copies the clones back into the caller's objects, by index, so a
 * pane that is closed without a successful ok() leaves the caller's data unchanged.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.DefPackLogNotificationObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.config.BlockedPortsPane;
import com.oblato.vpm.ui.config.BlockedSitesConfigPane;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropPane;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class LogNotificationPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(LogNotificationPane.class);

    /**
     * Name of the resource bundle whose keys replace the English defaults set in resourceDefaults.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";

    /* package private */ static ResourceBundle res = null;
    private static String categoryLbl;
    private static String chkBoxLog;
    private static String chkBoxNotification;
    private static String chkBoxSNMP;

    private static String launchIntervalLbl;
    private static String repeatCountLbl;
    private static String lauchIntervalUnitLbl;

    private static String launchIntervalMsg;
    private static String repeatCountMsg;
    private static String configureSNMPMsg;
    private static String chkBoxLogForReports;
    private static String invalidRateValueMsg;

    /**
     * Has no English default, so without the LogNotificationPane.ui.spinnerPaneWidth key it keeps
     * Java's default of 0; jbInit applies it as the preferred and maximum width of both spinners.
     */
    private static int spinnerPaneWidth;
    
    private static String unlimited;
    private static String minutes;
    private static String setLogRate;

    static {
        // Defaults are assigned before the bundle is loaded, so a failure while loading or reading
        // it still leaves every label set. Errors are only logged, because a throw from a static
        // initializer would make the class unusable.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    private static void resourceDefaults() {
        categoryLbl = "Category:";
        chkBoxLog = "Send log message";
        chkBoxLogForReports = "Send a log message for reports";
        chkBoxNotification = "Send email notification";
        chkBoxSNMP = "Send SNMP Trap:";
        launchIntervalLbl = "Launch Interval:";
        repeatCountLbl = "Repeat Count:";
        lauchIntervalUnitLbl = "minutes";
        launchIntervalMsg = "Launch Interval \"{0}\"";
        repeatCountMsg = "Repeat Count \"{0}\"";
        configureSNMPMsg = "This requires the SNMP to be configured and enabled.\n" +
                           "Do you want to configure SNMP?";
        unlimited = "Unlimited";
        // The leading space separates this text from the rate field it follows in the same row.
        minutes = " logs per minute";        
        setLogRate = "Maximum log rate:";
        // {0} is filled with the upper bound when validateValues reports a rejected rate.
        invalidRateValueMsg = "Log rate value must be between 0 and {0}";
    }

    private static void initLocalization() {
        try {
            String val;

            // Each lookup replaces its default only when the key yields a non-null value, so a
            // missing key keeps the English text.
            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.categoryLbl");
            if (val != null) { categoryLbl = val; }

            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.chkBoxLog.2");
            if (val != null) { chkBoxLog = val; }

            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.chkBoxLogForReports.1");
            if (val != null) { chkBoxLogForReports = val; }            
            
            val = LocalizeUtils.getResStr(res, "ui.chkBoxNotification.1");
            if (val != null) { chkBoxNotification = val; }

            val = LocalizeUtils.getResStr(res, "ui.chkBoxSNMP.1");
            if (val != null) { chkBoxSNMP = val; }

            val = LocalizeUtils.getResStr(res, "ui.launchIntervalColonLbl");
            if (val != null) { launchIntervalLbl = val; }

            val = LocalizeUtils.getResStr(res, "ui.repeatCountColonLbl");
            if (val != null) { repeatCountLbl = val; }

            val = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
            if (val != null) { lauchIntervalUnitLbl = val; }

            val = LocalizeUtils.getResStr(res, "msg.launchIntervalMsg");
            if (val != null) { launchIntervalMsg = val; }

            val = LocalizeUtils.getResStr(res, "msg.repeatCountMsg");
            if (val != null) { repeatCountMsg = val; }

            val = LocalizeUtils.getResStr(res, "msg.configureSNMP");
            if (val != null) { configureSNMPMsg = val; }

            // The integer lookup follows the same rule: a null result leaves spinnerPaneWidth as
            // it was.
            Integer spinwidth = LocalizeUtils.getResInt(res, "LogNotificationPane.ui.spinnerPaneWidth");
            if (spinwidth != null) { spinnerPaneWidth = spinwidth; }
            
            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.unlimited");
            if (val != null) { unlimited = val; }
            
            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.minutes.1");
            if (val != null) { minutes = val; }            

            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.setLogRate.1");
            if (val != null) { setLogRate = val; }
            
            val = LocalizeUtils.getResStr(res, "LogNotificationPane.ui.invalidRateValueMsg");
            if (val != null) { invalidRateValueMsg = val; }
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    //variables
    private IPropertyManager propManager;
    /**
     * The caller's list. getUserObject returns it, and only ok() writes into its elements.
     */
    private ArrayList cacheLogNotifList = new ArrayList();
    /**
     * Working copies in the same order as cacheLogNotifList. A list row index, prevRow and an
     * index into this list all refer to the same entry.
     */
    private ArrayList clonedLogNotifList = new ArrayList();
    private boolean loggingReadonly = false;
    
    /* log rate features */
    private List<String> rateLimitList = new ArrayList<String>();
    /**
     * Instance fields are initialised after the static block has run, so these components are
     * built with the localized labels.
     */
    private JRadioButton setLogRateRadioButton = new JRadioButton(setLogRate);
    private JRadioButton unlimitedLogRateRadioButton = new JRadioButton(unlimited);
    private IntTextField rateEntryField = new IntTextField(6);
    private JLabel rateLabel = new JLabel(minutes);
    /**
     * Set in the constructor before jbInit runs, because jbInit builds the log-rate controls only
     * when this is false.
     */
    private boolean isBelow12_6;

    /**
     * Row whose values the widgets currently show. It starts at -1, and syncEntry(-1) succeeds
     * without doing anything, so the first selection always goes through.
     */
    private int prevRow = -1;

    //swing components
    private final JLabel lblCategory = new JLabel(categoryLbl);
    private final JScrollPane scpCategory = new JScrollPane();
    private final JList lstCategory = new JList();

    // Log group box
    private final JCheckBox ckbLog = new JCheckBox(chkBoxLog);  // Log checkbox
    
    // Log for Reports checkbox
    private final JCheckBox ckbLogForReports = new JCheckBox(chkBoxLogForReports);

    // Notify group box
    private final JCheckBox ckbNotification = new JCheckBox(chkBoxNotification);    // Notification
    private final JCheckBox ckbSnmpTrap = new JCheckBox(chkBoxSNMP);

    private final JLabel lblLauchInterval = new JLabel(launchIntervalLbl);
    private final JLabel lblRepeatCount = new JLabel(repeatCountLbl);
    /**
     * Launch interval is edited in minutes. populateEntry divides the stored value by 60 and
     * syncEntry multiplies it by 60.
     */
    private final JSpinner spnLauchInterval = new IntSpinner(15,1,65535,1);
    private final JSpinner spnRepeatCount   = new IntSpinner(10,1,256,1);
    private final JLabel lblLauchIntervalUnit = new JLabel(lauchIntervalUnitLbl);
    
    public LogNotificationPane(IPropertyManager pm, ArrayList tbl) {
        this(pm, tbl, false);
    }

    /**
     * Any Throwable from the setup steps is caught and logged, so this constructor does not throw;
     * a failed step leaves the pane only partly built.
     */
    public LogNotificationPane(IPropertyManager pm, ArrayList tbl,
                               boolean bReadonly) {
        boolean valid = (pm != null);

        try {
            Assert.isTrue(valid);
            Assert.isTrue(tbl != null);

            propManager = pm;
            cacheLogNotifList = tbl;
            loggingReadonly = bReadonly;
            
            // Must run before jbInit, which uses this flag to choose between the simple layout and
            // the one with log-rate controls.
            isBelow12_6 = ConfigUtils.isBelowVersion126(pm);

            // initialize the log rate list
            rateLimitList.add(DefaultPacketHandlingPropPane.ipsecFloodTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.synFloodTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.ikeFloodTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.icmpFloodTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.udpFloodTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.ipSourceTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.ipSpoofingAttacksTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.portProbesTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.addressSpaceTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.ddosAttackDestinationTitle);
            rateLimitList.add(DefaultPacketHandlingPropPane.ddosAttackSourceTitle);
            rateLimitList.add(BlockedSitesConfigPane.blockSitesTitle);
            rateLimitList.add(BlockedPortsPane.LOG_NOTF_TITLE_BLOCKED_PORTS);

            // Order matters. initData fills the clones that populateValues puts into the list.
            // jbInit registers the selection listener, so selecting row 0 in initializeState runs
            // lstCategory_valueChanged and loads that row into the widgets.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Returns the caller's own list. Its elements reflect the user's edits only after ok() has
     * returned 0.
     */
    public Object getUserObject() {
        return cacheLogNotifList;
    }

    //methods
    private void initData() {
        // Each element is cast to LogNotificationObj, so any other element type throws. The
        // constructor catches that and logs it.
        clonedLogNotifList = new ArrayList();

        Iterator iter = cacheLogNotifList.iterator();

        while (iter.hasNext()) {
            LogNotificationObj lno = (LogNotificationObj) iter.next();

            clonedLogNotifList.add(lno.clone());
        }
    }
    
    /**
     * Changes visibility only; whether the checkbox is enabled is still governed by
     * guiComponentsState.
     */
    public void setLogVisible(boolean isVisible) {
        ckbLog.setVisible(isVisible);
    }    

    /**
     * Calling this with true after construction overrides the hiding done in initializeState.
     */
    public void setLogForReportsVisible(boolean isVisible) {
        ckbLogForReports.setVisible(isVisible);
    }

    /**
     * Builds the layout and wires the listeners. The rate controls are created with the object
     * either way, but are only added to the layout when isBelow12_6 is false.
     */
    private void jbInit() throws Exception {
        lstCategory.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scpCategory.getViewport().add(lstCategory, null);

        setLayout(new BorderLayout());

        JPanel leftpanel = new JPanel(new BorderLayout());
        add(leftpanel, BorderLayout.WEST);
        leftpanel.add(lblCategory, BorderLayout.NORTH);
        leftpanel.add(scpCategory, BorderLayout.CENTER);

        GridBagLayout gbLayout = new GridBagLayout();
        JPanel mainPanel = new JPanel(gbLayout);
        add(mainPanel, BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(14, 12, 10, 10));

        
        // In the isBelow12_6 case only the log checkbox occupies grid row 0. Otherwise a sub-panel
        // holds the checkbox with the log-rate box indented beneath it.
        if (isBelow12_6) {
            mainPanel.add(ckbLog, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));       
        }
        else {
        	ButtonGroup logRateButtonGroup = new ButtonGroup();

        	// The group makes the two radio buttons mutually exclusive, so one switching on sends
        	// the unlimited button's listener a SELECTED or DESELECTED event.
        	logRateButtonGroup.add(setLogRateRadioButton);
        	logRateButtonGroup.add(unlimitedLogRateRadioButton);
            // never let the rate field shrink below six columns
            rateEntryField.setColumns(6);
            // GridBagLayout falls back to minimum sizes when space is short, so pinning the
            // minimum to the preferred size keeps the field from collapsing.
            rateEntryField.setMinimumSize(rateEntryField.getPreferredSize());
            
        	JPanel subPanel = new JPanel(new GridBagLayout());

        	// Send log message
        	subPanel.add(ckbLog, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        			new Insets(0, 0, 0, 0), 0, 0));  
        	
        	JPanel logRatePanel = new JPanel(new GridBagLayout());
        	
        	Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140));     
            logRatePanel.setBorder(BorderFactory.createCompoundBorder(
                    etchedBorder, BorderFactory.createEmptyBorder(3, 6, 3, 22)));        	
        	
            // Maximum log rate
        	logRatePanel.add(setLogRateRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        			new Insets(0, 0, 0, 0), 0, 0));  	
        	// The only column with weightx 1.0, so spare width in the rate row goes to the entry
        	// field.
        	logRatePanel.add(rateEntryField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        			new Insets(0, 0, 0, 0), 0, 0));          	
        	logRatePanel.add(rateLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        			GridBagConstraints.WEST, GridBagConstraints.NONE,
        			new Insets(0, 5, 0, 0), 0, 0));          	

        	// Unlimited
        	logRatePanel.add(unlimitedLogRateRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        			new Insets(0, 0, 0, 0), 0, 0));     
         
           	
        	subPanel.add(logRatePanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        			new Insets(0, 15, 0, 0), 0, 0)); 

        	mainPanel.add(subPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        			new Insets(0, 0, 0, 0), 0, 0)); 
        }
                
        // Send log message for Report
        mainPanel.add(ckbLogForReports, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Send SNMP Trap
        mainPanel.add(ckbSnmpTrap, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(Box.createVerticalStrut(3), new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));                
        
        // Send email notification
        mainPanel.add(ckbNotification, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));   
                
        JPanel subPanel = new JPanel();
        mainPanel.add(subPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                      new Insets(0, 15, 0, 0),
                                                      0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so this glue spans the rest of row 5
        // and takes the spare width, keeping the notification box at its preferred size on the
        // left.
        mainPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 5, 0, 1, 1.0, 0.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 0, 0, 0), 0, 0));

        // glue the rest of the area, so that the content starts at the top
        mainPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
                                                      new Insets(0, 0, 0, 0), 0, 0));           
        
        Border etchedBorder = BorderFactory.createEtchedBorder(Color.white,
                                                               new Color(148,
                                                                         145,
                                                                         140));
        subPanel.setBorder(BorderFactory.createCompoundBorder(etchedBorder,
                                                              BorderFactory.createEmptyBorder(0,
                                                                                              6,
                                                                                              5,
                                                                                              5)));
        // new layout to put components together.
        VerticalFlowLayout vft = new VerticalFlowLayout();
        vft.setHgap(0);
        vft.setVgap(3);

        subPanel.setLayout(vft);
        subPanel.add(Box.createVerticalStrut(3));

        JPanel internalPane = new JPanel(new SpringLayout());

        subPanel.add(internalPane);

        // Exactly ten children go into internalPane, in row-major order, because makeCompactGrid
        // below lays them out as 2 rows by 5 columns. Adding or removing one here means changing
        // those counts.
        internalPane.add(Box.createHorizontalStrut(5));
        internalPane.add(lblLauchInterval);
        internalPane.add(spnLauchInterval);
        internalPane.add(lblLauchIntervalUnit);
        internalPane.add(Box.createHorizontalGlue());

        internalPane.add(Box.createHorizontalStrut(5));
        internalPane.add(lblRepeatCount);
        internalPane.add(spnRepeatCount);
        internalPane.add(Box.createHorizontalStrut(1));
        internalPane.add(Box.createHorizontalGlue());

        // set the size of the spinner button to a smaller size.
        Dimension d = spnLauchInterval.getPreferredSize();
        // Only the width is overridden; the spinner's own preferred height is kept.
        spnLauchInterval.setPreferredSize(new Dimension(spinnerPaneWidth,
                                                        d.height));
        spnLauchInterval.setMaximumSize(new Dimension(spinnerPaneWidth,
                                                      d.height));
        d = spnRepeatCount.getPreferredSize();
        spnRepeatCount.setPreferredSize(new Dimension(spinnerPaneWidth,
                                                      d.height));
        spnRepeatCount.setMaximumSize(new Dimension(spinnerPaneWidth,
                                                    d.height));

        // align the labels to the trailing edge.
        lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
        lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);

        // create a compact layout, columns are widened if necessary.
        SpringUtilities.makeCompactGrid(internalPane, 2, 5, 0, 0, 11, 3);

        //add listeners
        lstCategory.addListSelectionListener(new LogNotificationPane_lstCategory_listSelectionAdapter(this));
        ckbSnmpTrap.addActionListener(new LogNotificationPane_ckbSnmpTrap_actionAdapter(this));
        ckbNotification.addItemListener(new LogNotificationPane_ckbNotification_itemAdapter(this));
        
        // Choosing Unlimited clears the field. Choosing the maximum-rate button instead refills
        // the field from the selected entry, using 3 when that entry is stored as unlimited
        // (2000000000), e.g. an unlimited entry switched to a maximum rate shows 3.
        unlimitedLogRateRadioButton.addItemListener((ItemEvent e) -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				rateEntryField.setText("");
			}
			else {
				// With no row selected, the field is left as it is.
				int selectedRow = lstCategory.getSelectedIndex();
				
	            if (selectedRow == -1) {
	                return; // no selections, so do nothing
	            }
				
	            LogNotificationObj lno = (LogNotificationObj) clonedLogNotifList.get(selectedRow);
	            
	            if (lno.getLogRate() == 2000000000) {
	            	rateEntryField.setText(String.valueOf(3));
	            }
	            else {
	            	rateEntryField.setText(String.valueOf(lno.getLogRate()));
	            }
			}
		});        
    }

    /**
     * Runs before populateValues, which replaces this empty model with one filled from the clones.
     */
    private void initialize() {
        ckbLog.setEnabled(!loggingReadonly);
        ckbLogForReports.setEnabled(!loggingReadonly);

        DefaultListModel dlm = new DefaultListModel();

        lstCategory.setModel(dlm);
    }

    private void initializeState() {
        // On an empty list nothing is selected, so guiComponentsState finds row -1 and disables
        // every control.
        if (lstCategory.getModel().getSize() > 0) {
            lstCategory.setSelectedIndex(0);
        }
        
        // The SNMP option is hidden while the property manager reports template mode.
        ckbSnmpTrap.setVisible(!propManager.isTemplateMode());
        
        // the log-for-reports option is hidden from the UI
        ckbLogForReports.setVisible(false);
        
        guiComponentsState();
        
        fireContentStatus(getContentState());  
    }

    private void populateValues() {
        // The list elements are the clone objects themselves, so the JList's default renderer
        // shows each one's toString().
        DefaultListModel dlm = new DefaultListModel();

        Iterator iter = clonedLogNotifList.iterator();

        while (iter.hasNext()) {
            dlm.addElement(iter.next());
        }

        lstCategory.setModel(dlm);
    }
    
    private void populateEntry(int row) {
        // An out-of-range row, e.g. -1 after the selection is cleared, only unticks the
        // checkboxes; the spinners and rate controls keep their previous values.
        if ((row < 0) || (row >= clonedLogNotifList.size())) {
            ckbLog.setSelected(false);
            ckbLogForReports.setSelected(false);   
            ckbSnmpTrap.setSelected(false);
            ckbNotification.setSelected(false);
        }
        else {
            LogNotificationObj lno = (LogNotificationObj) clonedLogNotifList.get(row);

            ckbLog.setSelected(lno.isLogEnabled());
            ckbLogForReports.setSelected(lno.isLogForReports());
            ckbSnmpTrap.setSelected(lno.isSnmpTrapEnabled());
            ckbNotification.setSelected(lno.isNotificationEnabled());
            // Integer division, e.g. a stored 900 shows as 15 and a stored 90 shows as 1, which
            // syncEntry saves back as 60.
            spnLauchInterval.setValue(lno.getLaunchInterval() / 60);
            spnRepeatCount.setValue(lno.getRepeatCount());
            
            // 2000000000 is the value this pane stores for an unlimited rate. Any other value is
            // shown as a maximum rate.
            if (lno.getLogRate() != 2000000000) {
            	rateEntryField.setText(String.valueOf(lno.getLogRate()));
            	setLogRateRadioButton.setSelected(true);
            }
            else {
            	rateEntryField.setText("");
            	unlimitedLogRateRadioButton.setSelected(true);
            }
        }
    }

    private boolean syncEntry(int row) {
        // Returns true for an out-of-range row so callers can move on. Returns false after showing
        // an error dialog when a spinner value is rejected, and nothing is written to the entry in
        // that case because validation comes before any setter.
        if ((row < 0) || (row >= clonedLogNotifList.size())) {
            return true;
        }
        else {
            // Validate the following fields:
            // launch interval; repeat count

            // launch interval
            String val = ((IntSpinner) spnLauchInterval).containValidValue();

            // containValidValue returns null for an acceptable value; otherwise the returned text
            // is placed into the {0} of the message.
            if (val != null) {
                Object[] args = { val };
                String msg = MessageFormat.format(launchIntervalMsg, args);

                UtilDialog.error(getTopLevelAncestor(), msg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // repeat count
            val = ((IntSpinner) spnRepeatCount).containValidValue();

            if (val != null) {
                Object[] args = { val };
                String msg = MessageFormat.format(repeatCountMsg, args);

                UtilDialog.error(getTopLevelAncestor(), msg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            // update the values into the cached data.
            LogNotificationObj lno = (LogNotificationObj) clonedLogNotifList.get(row);

            lno.setLogEnabled(ckbLog.isSelected());
            lno.setLogForReports(ckbLogForReports.isSelected());
            lno.setSnmpTrapEnabled(ckbSnmpTrap.isSelected());
            lno.setNotificationEnabled(ckbNotification.isSelected());
            // Every sync clears the custom program and sets the notification type to "Email",
            // whatever the entry held before.
            lno.setCustomProgram("");
            lno.setNotificationType("Email");
            // The minutes shown in the spinner are stored multiplied by 60, e.g. 15 becomes 900.
            lno.setLaunchInterval(((Integer) spnLauchInterval.getValue()).intValue() * 60);
            lno.setRepeatCount((Integer) spnRepeatCount.getValue());
            
            if (unlimitedLogRateRadioButton.isSelected()) {
            	lno.setLogRate(2000000000);
            }
            else {
            	String value;
            		
                // An empty field stores a rate of 3. ok() reaches this point only after
                // validateValues, which rejects an empty field when the log checkbox is ticked.
                if (rateEntryField.getText() == null || rateEntryField.getText().isEmpty()) {
                	value = String.valueOf(3);
                }
                else {
                	value = rateEntryField.getText();
                }            	
            	
            	lno.setLogRate(Integer.parseInt(value));
            }
            
            return true;
        }
    }

    private void guiComponentsState() {
        // Every per-entry control is enabled only when a row is selected.
        boolean selected = true;

        // check that an item is selected.
        int currentRow = lstCategory.getSelectedIndex();

        if (currentRow == -1) {
            selected = false;
        }

        // the log setting of a DoS attack entry can never be changed
        if (loggingReadonly) {
            ckbLog.setEnabled(false);
            ckbLogForReports.setEnabled(false);
        } else {
            boolean isDos = false;

            currentRow = lstCategory.getSelectedIndex();

            if ((currentRow >= 0) &&
                    (currentRow < clonedLogNotifList.size())) {
                Object o = clonedLogNotifList.get(currentRow);

                // Entries that are DefPackLogNotificationObj with type "DOS" keep the log checkbox
                // disabled even when selected.
                if ((o instanceof DefPackLogNotificationObj) &&
                        ((DefPackLogNotificationObj) o).getType()
                    .equals("DOS")) {
                    isDos = true;
                }
            }

            if (selected && isDos) {
                ckbLog.setEnabled(false);    // never enable it.
            } else {
                ckbLog.setEnabled(selected);
            }
        }

        ckbLogForReports.setEnabled(selected);
        ckbSnmpTrap.setEnabled(selected);
        ckbNotification.setEnabled(selected);
        lblLauchInterval.setEnabled(selected);
        spnLauchInterval.setEnabled(selected);
        lblLauchIntervalUnit.setEnabled(selected);
        lblRepeatCount.setEnabled(selected);
        spnRepeatCount.setEnabled(selected);

        // Each entry's own configurable flags then override the generic enabling of the SNMP and
        // notification checkboxes.
        if (selected) {
            LogNotificationObj lno = (LogNotificationObj) clonedLogNotifList.get(currentRow);

            ckbSnmpTrap.setEnabled(lno.isSnmpTrapConfigurable());
            ckbNotification.setEnabled(lno.isNotificationConfigurable());

            // snmp is independent of the rest.
            if (!ckbNotification.isSelected()) {
                // The interval and repeat controls follow the notification checkbox, which is why
                // ckbNotification's item listener calls this method again.
                lblLauchInterval.setEnabled(false);
                spnLauchInterval.setEnabled(false);
                lblLauchIntervalUnit.setEnabled(false);
                lblRepeatCount.setEnabled(false);
                spnRepeatCount.setEnabled(false);
            }
        }
        
        // the log rate options do not depend on the log message checkbox
        enableLogRate( currentRow );        
    }

    private void enableLogRate( int row ) {
    	// Enables the four log-rate controls only when the row's entry title is in rateLimitList,
    	// e.g. an entry titled DefaultPacketHandlingPropPane.synFloodTitle. A null entry returns
    	// without touching them.
    	boolean enabled = true;

        // check that an item is selected.
        int currentRow = row;

        if (currentRow == -1) {
            enabled = false;
        }
        else {
        	Object lno = clonedLogNotifList.get(currentRow);
        	
        	if (lno == null) {
        		return;
        	}
        	
        	String title = ((LogNotificationObj) lno).getTitle();
        	
    		enabled = rateLimitList.contains(title);
        }
        
      	setLogRateRadioButton.setEnabled(enabled);
	    unlimitedLogRateRadioButton.setEnabled(enabled);
	    rateEntryField.setEnabled(enabled);
	    rateLabel.setEnabled(enabled);
    }
    
    /**
     * Returns 0 on success and 1 on a validation failure or any caught Throwable. The caller's
     * objects are changed only after both checks pass.
     */
    public int ok() {
        try {        
            if (validateValues() == false) {
                return 1;
            }
            
            // The row being shown has not been synced yet, because syncing happens only when the
            // selection changes.
            if (syncEntry(lstCategory.getSelectedIndex()) == false) {
                return 1;
            }
            
            // Copies by position, which relies on initData having cloned the caller's list in the
            // same order and size.
            for (int i = 0; i < cacheLogNotifList.size(); i++) {
                LogNotificationObj lno = (LogNotificationObj) cacheLogNotifList.get(i);

                ((LogNotificationObj) clonedLogNotifList.get(i)).copyContentTo(lno);
            }                        
            
            return 0;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return 1;
    }
    
    private boolean validateValues() {
    	// The rate is checked only when the log checkbox is ticked and the maximum-rate button is
    	// chosen.
    	if (ckbLog.isSelected() == true) {
    		if (setLogRateRadioButton.isSelected()) {
    			String value = rateEntryField.getText();
    			
    			// Parsing as long also catches values too large for an int. Empty or unparseable
    			// text keeps 2000000000 and is rejected: "1999999999" passes, while "2000000000"
    			// or "" shows the error.
    			long rateValue = 2000000000L;
    			
    			if (!value.isEmpty() ) {
	    			try {
						rateValue = Long.parseLong(rateEntryField.getText());
					} catch (NumberFormatException e) {
						// do nothing as the value is already set initially to unlimited
					}
    			}
    			
    			if (rateValue > 1999999999L) {
    				UtilDialog.error(this, MessageFormat.format(invalidRateValueMsg, Integer.valueOf(2000000000)), 
    		                 ConfigConst.GENERIC_DIALOG_TITLE);
    				// Focus returns to the field so the user can correct the value right away.
    				rateEntryField.requestFocusInWindow();
    				
    				return false;
    			}
    		}
    	}

        return true;
    }
    
    // ===================================================================
    // event handlers
    // ===================================================================

    void ckbNotification_itemStateChanged(ItemEvent e) {
        // Toggling notification changes which interval and repeat controls are enabled, so the
        // whole enabling pass is rerun.
        try {
            guiComponentsState();
            fireContentStatus(getContentState());            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void lstCategory_valueChanged(ListSelectionEvent e) {
        try {
            // Intermediate events during a drag are ignored; only the final selection is handled.
            if (e.getValueIsAdjusting() == false) {
                int currentRow = lstCategory.getSelectedIndex();

                // check to make sure that the row index has actually change
                if (currentRow == prevRow) {
                    // proceed to update the values
                } else {
                    // Saves the row being left before loading the new one. If that fails,
                    // selecting prevRow again refires this handler with currentRow equal to
                    // prevRow, which skips the sync and just reloads that row.
                    boolean synced = syncEntry(prevRow);

                    if (synced == false) {
                        // unable to sync the current entry, so we shouldn't even
                        // allow the thing to change to a new row.
                        if (prevRow >= 0) {
                            lstCategory.setSelectedIndex(prevRow);
                        }

                        return;
                    }

                    // prevRow moves only after a successful sync, so a rejected value keeps
                    // pointing at the row that still needs fixing.
                    prevRow = currentRow;
                }

                populateEntry(currentRow);

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Reacts only to the SELECTED transition, recomputing control states and the content status.
     */
    void rdbCustomProgram_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();                
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    void ckbSnmpTrap_actionPerformed(ActionEvent e) {
        try {
            // Nothing is checked when the box is unticked; the SNMP prompt appears only when it is
            // ticked.
            if (ckbSnmpTrap.isSelected() == true) {
                boolean snmpEnabled = ConfigUtils.isSnmpEnabled(propManager);

                // If SNMP is not enabled, ask the user whether to configure it.
                // If yes, show the SNMP dialog; if no, uncheck the box.
                if (snmpEnabled == false) {
                    Container mainframe = getTopLevelAncestor();

                    int res = UtilDialog.confirm_yes_no(mainframe,
                                                        configureSNMPMsg,
                                                        ConfigConst.GENERIC_DIALOG_TITLE);

                    // A result of 1 unticks the box. Any other result opens the SNMP dialog.
                    if (res == 1) {
                        ckbSnmpTrap.setSelected(false);
                    } else {
                        // proceed to show the dialog to the user
                        SNMPPropDialog prop = null;

                        // The dialog's owner is chosen by the type of the top-level ancestor;
                        // anything that is not a Dialog is cast to Frame.
                        if (mainframe instanceof Dialog) {
                            prop = new SNMPPropDialog((Dialog) mainframe,
                                                      propManager, true);
                        } else {
                            prop = new SNMPPropDialog((Frame) mainframe,
                                                      propManager, true);
                        }

                        prop.snapToCenter(mainframe);
                        prop.setVisible(true);

                        // SNMP state is read again after the dialog has been shown, and the box is
                        // unticked if SNMP is still not enabled.
                        if (ConfigUtils.isSnmpEnabled(propManager) == false) {
                            // uncheck it.
                            ckbSnmpTrap.setSelected(false);
                        }
                    }
                } 
            } 
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
