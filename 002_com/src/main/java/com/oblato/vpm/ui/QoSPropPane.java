/*
 * Edits one QoS action through a property pane that works on a clone of the given QoSObj and a
 * clone of its alarm action, so the caller's object is untouched until ok() succeeds. The
 * constructor reads the system model, builds the Swing form, fills it from the clone and sets
 * which spinners show. Change listeners report whether the name field is filled through
 * fireContentStatus. ok() validates the form and license limits, copies the form into the clone,
 * and may rename a predefined object through a clone dialog. It then saves or deletes the alarm
 * and stores the clone in the caller's cache list when one was given, or else in the property
 * manager. Static setup loads English defaults, then overrides them from a resource bundle.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class QoSPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(QoSPropPane.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;        // reference to resource bundle
    
    private static String dialogTitle;
    private static String maxBandWidthMsg;
    private static String priorityBorderTitle;
    private static String maxBandwidthBorderTitle;
    private static String bandwidthBorderTitle;
    private static String connRateBorderTitle;
    private static String desc;
    private static String lblNme;
    private static String alarmConfigBtn;
    private static String ckbBoxEnableAlarm;
    private static String configureAlarmMsg;
    private static String addQoSFailMsg;
    private static String updateQoSFailMsg;
    private static String alreadyExistsMsg;
    private static String invalidStateMsg;
    private static String maxBandwidthMsg;
    private static String connRateMsg;
    private static String QoSFeatureNotAvailableMsg;
    private static String exceedQoSActionMsg;
    private static String QoSActionCountMsg;
    private static char descMne;

    static String PROMPT_DIALOG_TITLE;
    /**
     * Not localized, and used both as combo items and as the strings compared in populateValues,
     * syncValues and the item handlers, so any change must keep all of these in step.
     */
    private static String NO_LIMIT_LABEL = "No Limit";
    private static String CUSTOM_LABEL = "Custom";

 
    static {
		// Defaults are set first so every message has a value even if loading the bundle or a
		// lookup throws; the catch only logs.
		try {
			resourceDefaults();
	
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
		    initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);  
		} 	
		// the title is taken once the localized strings are loaded
		PROMPT_DIALOG_TITLE = dialogTitle;
    }
	
	
	/**
	 * English fallbacks. Placeholders such as {0} are filled later by MessageFormat; in
	 * maxBandWidthMsg, {0} receives the bandwidth before it is clamped.
	 */
	private static void resourceDefaults()
	{
		dialogTitle = "Fireware Policy Manager";
		maxBandWidthMsg = "The maximum bandwidth of this Firebox is 100000 Kbps.\n" +
						  "The bandwidth of this QoS will be reset from {0} to 100000 Kbps.";
		priorityBorderTitle = "Priority";
		maxBandwidthBorderTitle = "Maximum Bandwidth";
		bandwidthBorderTitle = "Maximum Bandwidth (kilo bits per second)";
		connRateBorderTitle = "Connection Rate (per second)";
		desc = "Description:";
		descMne = '0';
		lblNme = "Name:";
		alarmConfigBtn = "Notification...";
		ckbBoxEnableAlarm = "Alarm when capacity exceeded";
		configureAlarmMsg = "The alarm will be turned off because its settings\n" +
							"have not been configured.";
		addQoSFailMsg = "Fail to add QoS Action: \"{0}\"";
		updateQoSFailMsg = "Fail to update QoS Action: \"{0}\"";
		alreadyExistsMsg = "\"{0}\" already exists.";
		invalidStateMsg = "Invalid state.";
		maxBandwidthMsg = "\''Maximum Bandwidth\'\' \"{0}\"";  // embedded with escaped delimiters as MessageFormat processes the "{0}" parameter
	  	connRateMsg = "\''Connection Rate\'\' \"{0}\"";        // embedded with escaped delimiters as MessageFormat processes the "{0}" parameter
		QoSFeatureNotAvailableMsg = "There are no available QoS feature keys.";
		exceedQoSActionMsg = "A new QoS action cannot be created because\n" +
							 " it will exceed the number of QoS feature keys allowed.";
		// {0} is the count of QoS actions with a positive bandwidth including this one, and {1} is
		// the fixed limit of 31 used in validateLicense.
		QoSActionCountMsg = "There are {0} QoS actions with specified values for the maximum bandwidth.\n" +
					        "The maximum number allowed is {1} QoS actions.";
	}
	
	
	/**
	 * Each lookup replaces its default only when it returns non-null; one lookup that throws stops
	 * the rest, so every later string keeps its default.
	 */
	private static void initLocalization()
	{
		try {
			String s;
			
			s = LocalizeUtils.getResStr(res, "ui.dialogTitle");
			if( s != null){
				dialogTitle = s;
			}
			
			s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.maxBandWidth");
			if( s != null ){
			   maxBandWidthMsg = s;
			}
			
			s = LocalizeUtils.getResStr(res, "QoSPropPane.ui.priorityBorderTitle");
			if( s != null ){
			   priorityBorderTitle = s;
			}
			
			s = LocalizeUtils.getResStr(res, "QoSPropPane.ui.maxBandwidthBorderTitle");
			if( s != null ){
			   maxBandwidthBorderTitle = s;
			}
			
			s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.bandwidthBorderTitle");
			if( s != null ){
			   bandwidthBorderTitle = s;
			}
			
			s = LocalizeUtils.getResStr(res, "ui.connRateBorderTitle");
			if( s != null ){
			   connRateBorderTitle = s;
			}
			
	        s = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
	        if( s != null ){
	           desc = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "ui.desc.mne");
	        if( s != null ){
	           // Only the first character is used, and an empty string throws here; the catch
	           // below then leaves all later strings at their defaults.
	           descMne = s.charAt(0);
	        }

	        s = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
	        if( s != null ){
	           lblNme = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "ui.alarmConfigBtn");
	        if( s != null ){
	           alarmConfigBtn = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "ui.ckbBoxEnableAlarm");
	        if( s != null ){
	           ckbBoxEnableAlarm = s;
	        }

	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.configureAlarm");
	        if( s != null ){
	           configureAlarmMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.addQoSFail");
	        if( s != null ){
	           addQoSFailMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.updateQoSFail");
	        if( s != null ){
	           updateQoSFailMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "msg.alreadyExists");
	        if( s != null ){
	           alreadyExistsMsg = s;
	        }

	        s = LocalizeUtils.getResStr(res, "msg.invalidState");
	        if( s != null ){
	           invalidStateMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "msg.maxBandwidth");
	        if( s != null ){
	           maxBandwidthMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "msg.connRate");
	        if( s != null ){
	           connRateMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.QoSFeatureNotAvailable");
	        if( s != null ){
	           QoSFeatureNotAvailableMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.exceedQoSAction");
	        if( s != null ){
	           exceedQoSActionMsg = s;
	        }
	        
	        s = LocalizeUtils.getResStr(res, "QoSPropPane.msg.QoSActionCount");
	        if( s != null ){
	           QoSActionCountMsg = s;
	        }
	        
		} catch (Throwable e) {
          e.printStackTrace();
		  logger.error(e.getMessage(), e);  
	    }
	}

	
	/**
	 * Used for system parameters, alarm actions, license status and, when cacheList is null, for
	 * every QoS lookup and save.
	 */
	private IPropertyManager propManager;
	/**
	 * When non-null, it holds QoSObj entries and replaces the property manager for the duplicate
	 * check, the license count and the final save.
	 */
	private java.util.ArrayList cacheList;
	/**
	 * The caller's object; initData may clamp its bandwidth, and it is the entry that
	 * addUpdateEntry replaces.
	 */
	private QoSObj qosObj;
	/**
	 * Working copy that the form edits, and the value returned by getUserObject.
	 */
	private QoSObj clonedObj;
	/**
	 * Working copy of the alarm action, always named after the QoS name plus "-qs"; it is stored
	 * only when ok() keeps the alarm.
	 */
	private AlarmActionObj clonedAlarmObj;
	private boolean newMode;
    /**
     * Taken in the constructor before initData can clamp it, so validateLicense sees the stored
     * bandwidth; for example, 250000 stays 250000 here even though the form shows 100000.
     */
    private int prevBandwidth;
	
	private XYLayout xYLayout1 = new XYLayout();
	private JTextField txtName = new JTextField();
	private JLabel lblDescr = new JLabel();
	private JTextPane txtDescr = new JTextPane();
	private XYLayout xYLayout2 = new XYLayout();
    private JLabel lblName = new JLabel();
    private JScrollPane scpDescr = new JScrollPane();
    private Border border1;
    JPanel pnlSettings = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel pnlPriority = new JPanel();
    TitledBorder titledBorder1;
    Border border2;
    XYLayout xYLayout3 = new XYLayout();
    JComboBox cbxPriority = new JComboBox();
    JPanel pnlBandwidth = new JPanel();
    TitledBorder titledBorder2;
    Border border3;
    JComboBox cbxBandwidth = new JComboBox();
    XYLayout xYLayout4 = new XYLayout();
	JPanel pnlConnRate = new JPanel();
	TitledBorder titledBorder3;
	Border border4;
    JComboBox cbxConnRate = new JComboBox();
    XYLayout xYLayout5 = new XYLayout();
    JSpinner spnConnRate = new JSpinner();
	JPanel pnlAlarm = new JPanel();
	Border border5;
	XYLayout xYLayout6 = new XYLayout();
	JButton btnAlarmConfig = new JButton();
	JCheckBox ckbEnableAlarm = new JCheckBox();
    /**
     * Set by initData, and read later by initialize to choose the bandwidth ceiling, so initData
     * must run first.
     */
    private boolean highBandwidthModel;
    /**
     * Replaced with an IntSpinner in jbInit; the casts to IntSpinner elsewhere rely on that.
     */
    JSpinner spnBandwidth = new JSpinner();

	/**
	 * The order matters: initData sets the model flag and the clones, jbInit builds components and
	 * listeners, initialize installs combo models, populateValues selects items, which can fire
	 * the listeners, and initializeState sets the final visibility. Any failure is only logged,
	 * which can leave the pane partly built.
	 */
	public QoSPropPane(IPropertyManager propManager, ArrayList cacheList, QoSObj qosObj, boolean newMode) {
		try {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.qosObj = qosObj;
            this.newMode = newMode;
            this.prevBandwidth = qosObj.getBandwidth();

			initData();
            jbInit();	  
			initialize();
			populateValues();
            initializeState();
		} catch(Throwable e){
		  e.printStackTrace();	
		  logger.error(e.getMessage(), e);  
	    }
	}
	
	private void initData() {
        // The model string comes from the system-parameters property and decides whether the
        // device is limited to 100000 Kbps.
        SystemParamsObj sys = (SystemParamsObj)propManager.getProp("system-parameters", "");
        String model = sys.getForModel();
        highBandwidthModel = !ModelInfo.is100MbpsHardware(model);

	    // On limited hardware, a stored bandwidth above 100000 is reported and clamped on the
	    // original object before cloning; for example, 250000 produces a warning quoting 250000
	    // and is stored as 100000. This also keeps the 1000 Mbps preset, which is left out of this
	    // model's list, from being needed.
	    if (!highBandwidthModel) {
	        // Check whether the bandwidth value exceeds the maximum bandwidth of firebox.
	        if (qosObj.getBandwidth() > 100000) {
	            Object args[] = { new Integer(qosObj.getBandwidth()) };
	            String msg = MessageFormat.format(maxBandWidthMsg, args);
	            UtilDialog.warn(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
	            qosObj.setBandwidth(100000);
            }
	    }
		
		// Cloned after the clamp, so the form starts from the clamped value.
		clonedObj = (QoSObj) qosObj.clone();

		String alarmNme;
		clonedAlarmObj = null;
		alarmNme = clonedObj.getAlarm();
		// A named alarm that exists is cloned; a blank name or a missing alarm falls through to a
		// new POLICY alarm with IP blocking off.
		if (alarmNme != null && !alarmNme.equals("")) {
			AlarmActionObj alarmObj;
			alarmObj = (AlarmActionObj) propManager.getProp("alarm-action", alarmNme);
			if (alarmObj != null)
				clonedAlarmObj = (AlarmActionObj) alarmObj.clone();
		}
		if (clonedAlarmObj == null) {
			clonedAlarmObj = new AlarmActionObj("", "Created by Policy Manager", false);
			clonedAlarmObj.setType("POLICY");
			clonedAlarmObj.setBlkIpEnable(false);
		}
		
		// The name is re-derived even for an existing alarm; ok() derives it again, truncated, if
		// a predefined object is renamed or the alarm is saved.
		String alarmName = clonedObj.getName() + "-qs";
        clonedAlarmObj.setName(alarmName);	
	}

	/**
	 * Returns the clone, which holds the form values only after ok() has run syncValues.
	 */
	public Object getUserObject() {
		return clonedObj;
	}
	
	private void jbInit() throws Exception {
		
        // Placeholder ranges only; initialize() sets the real default and bounds once the model
        // ceiling is known.
        this.spnBandwidth = new IntSpinner(99, 99, 99, 1);
        
        QoSObj defQos = new QoSObj("");

        // The default connection rate comes from a fresh QoSObj; a value outside 1..100000, such
        // as 0, falls back to 100.
        int defConnRate = defQos.getConnectionRate();
        if (defConnRate < 1) {
            defConnRate = 100;
        } else if (defConnRate > 100000) {
            defConnRate = 100;
        }
       
        this.spnConnRate = new IntSpinner(defConnRate, 1, 100000, 1);
		
		this.border1 = BorderFactory.createEmptyBorder(0,0,6,0);
		this.titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),priorityBorderTitle);
		this.border2 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(0,6,5,5));
		this.titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),maxBandwidthBorderTitle);
		
		// The bandwidth panel's border is built inline with the title that carries the unit,
		// wrapped with the same inner padding as the priority and connection-rate panels.
		this.border3 = BorderFactory.createCompoundBorder(
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)), bandwidthBorderTitle),
			BorderFactory.createEmptyBorder(0,6,5,5));
		this.titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),connRateBorderTitle);
		this.border4 = BorderFactory.createCompoundBorder(titledBorder3,BorderFactory.createEmptyBorder(0,6,5,5));
		this.border5 = BorderFactory.createEmptyBorder(12,0,5,5);

		this.setLayout(this.xYLayout2);
		this.lblDescr.setDisplayedMnemonic(descMne);
		this.lblDescr.setLabelFor(txtDescr);
		this.lblDescr.setText(desc);
		this.setLayout(this.xYLayout1);
		this.lblName.setDisplayedMnemonic(descMne);
		this.lblName.setLabelFor(txtName);
		this.lblName.setText(lblNme);
		this.scpDescr.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.scpDescr.setAlignmentX((float) 0.5);
        this.scpDescr.setAlignmentY((float) 0.5);
		this.scpDescr.setBorder(BorderFactory.createEtchedBorder());
		this.scpDescr.setMinimumSize(new Dimension(26, 54));
		this.scpDescr.setPreferredSize(new Dimension(26, 54));
		this.setBorder(this.border1);
		this.txtDescr.setMargin(new Insets(0,3,3,3));
		this.pnlSettings.setLayout(this.verticalFlowLayout1);
		this.pnlPriority.setBorder(this.border2);
        this.pnlPriority.setMinimumSize(new Dimension(153, 53));
        this.pnlPriority.setOpaque(true);
        this.pnlPriority.setPreferredSize(new Dimension(322, 53));
		this.pnlPriority.setToolTipText(null);
		this.pnlPriority.setLayout(this.xYLayout3);
        this.verticalFlowLayout1.setHgap(0);
        this.verticalFlowLayout1.setVgap(4);
        this.verticalFlowLayout1.setHorizontalFill(true);
        this.verticalFlowLayout1.setVerticalFill(false);
        this.cbxPriority.setAlignmentX((float) 0.5);
        this.txtName.setAlignmentX((float) 0.5);
		this.pnlBandwidth.setBorder(this.border3);
		this.pnlBandwidth.setLayout(this.xYLayout4);
		this.cbxBandwidth.setAlignmentX((float) 0.5);
		this.cbxBandwidth.setMinimumSize(new Dimension(60, 21));
		this.cbxBandwidth.setPreferredSize(new Dimension(60, 21));
		// Listeners are attached here, before populateValues selects items, so those selections
		// run the handlers during construction.
		this.cbxBandwidth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxBandwidth_itemStateChanged(e);
            }
        });
		this.pnlConnRate.setBorder(border4);
		this.pnlConnRate.setLayout(this.xYLayout5);
        this.cbxConnRate.setPreferredSize(new Dimension(60, 21));
        this.cbxConnRate.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxConnRate_itemStateChanged(e);
            }
        });
        this.cbxConnRate.setAlignmentX((float) 0.5);
        this.cbxConnRate.setMinimumSize(new Dimension(60, 21));
		this.xYLayout1.setWidth(0);
		this.xYLayout1.setHeight(0);
		this.pnlAlarm.setBorder(this.border5);
		this.pnlAlarm.setLayout(this.xYLayout6);
		this.btnAlarmConfig.setActionCommand("Alarm...");
		this.btnAlarmConfig.setMargin(new Insets(1,12,1,12));
		this.btnAlarmConfig.setSelected(false);
		this.btnAlarmConfig.setText(alarmConfigBtn);
		this.btnAlarmConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAlarmConfig_actionPerformed(e);
            }
        });
		this.ckbEnableAlarm.setMargin(new Insets(2,0,2,2));
		this.ckbEnableAlarm.setRolloverEnabled(false);
		this.ckbEnableAlarm.setText(ckbBoxEnableAlarm);
		this.ckbEnableAlarm.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                ckbEnableAlarm_itemStateChanged(e);
            }
        });
        this.spnConnRate.setAlignmentX((float) 0.5);
        this.spnConnRate.setAlignmentY((float) 0.5);
        this.spnBandwidth.setAlignmentX((float) 0.5);
        // pnlSettings stacks the priority, bandwidth, connection-rate and alarm panels vertically;
        // in each row the combo sits at x 0 with width 120 and its spinner at x 135, and the
        // spinner is shown only for Custom.
        this.pnlSettings.add(pnlPriority,   null);
		this.pnlPriority.add(cbxPriority,      new XYConstraints(0, 0, 120, -1));
        this.pnlSettings.add(pnlBandwidth,   null);
		this.pnlBandwidth.add(cbxBandwidth,      new XYConstraints(0, 0, 120, -1));
        this.pnlBandwidth.add(spnBandwidth,   new XYConstraints(135, 0, 80, -1));
        this.pnlSettings.add(pnlConnRate,   null);
        // The name and description sit at fixed positions, and the settings start at y 80, just
        // below the 51-pixel description box that begins at y 26.
        this.add(txtName,          new XYConstraints(69, 0, 250, -1));
        this.add(lblName,   new XYConstraints(27, 0, -1, -1));
        this.add(lblDescr,  new XYConstraints(0, 26, -1, -1));
        this.add(scpDescr,   new XYConstraints(69, 26, 250, 51));
        this.scpDescr.getViewport().add(txtDescr, null);
        this.add(pnlSettings, new XYConstraints(0, 80, -1, -1));
		this.pnlConnRate.add(cbxConnRate,      new XYConstraints(0, 0, 120, -1));
        this.pnlConnRate.add(spnConnRate,       new XYConstraints(135, 0, 80, -1));
        this.pnlSettings.add(pnlAlarm, null);
		this.pnlAlarm.add(btnAlarmConfig,      new XYConstraints(200, 0, -1, -1));
		this.pnlAlarm.add(ckbEnableAlarm,      new XYConstraints(0, 0, -1, -1));
        
	}

	private void initialize() {
		// These are fixed strings; populateValues selects the stored priority by equality, so any
		// other stored value leaves the non-editable combo on its default first entry.
		String priorities[] = {
			"Normal", "High"
		};
		this.cbxPriority.setModel(new javax.swing.DefaultComboBoxModel(priorities));
        
        //max bandwidth supported based on firebox model selected.
        int maxBandwidth = 100000;        

        if( highBandwidthModel )
            maxBandwidth = 1000000;
        
        
		// The list is No Limit, then Custom, then each preset whose Kbps value is at most the
		// ceiling; for example, a 100000 ceiling drops only the 1000000 entry.
		Vector v = new Vector();
		v.add(NO_LIMIT_LABEL);
		v.add(CUSTOM_LABEL);			// custom is entered in a spinner
		for (int i = 0; i < bandwidthMappings.length; ++i) {
			if (((Integer)bandwidthMappings[i][1]).intValue() <= maxBandwidth) {
				v.add(bandwidthMappings[i][0]);
			}
		}
		this.cbxBandwidth.setModel(new DefaultComboBoxModel(v));		

        // The spinner default comes from a fresh QoSObj, with 100 used when it is outside
        // 1..1000000; the spinner is bounded to 1..maxBandwidth.
        QoSObj defQoS = new QoSObj("");
        int defaultBw = defQoS.getBandwidth();

        if (defaultBw < 1) {
            defaultBw = 100;
        } else if (defaultBw > 1000000) {
            defaultBw = 100;
        }
        
        ((IntSpinner)spnBandwidth).setNumberRanges(defaultBw,1,maxBandwidth, 1);

		// Connection rate has no presets, so any positive rate is shown as Custom with the
		// spinner.
		Vector v2 = new Vector();
		v2.add(NO_LIMIT_LABEL);
		v2.add(CUSTOM_LABEL);			// custom rate is entered using a spinner
		this.cbxConnRate.setModel(new DefaultComboBoxModel(v2));		

		// Only inserts and removals change the text; attribute-only changes are ignored.
		this.txtName.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			public void changedUpdate(javax.swing.event.DocumentEvent e) {
			}
			
			public void insertUpdate(javax.swing.event.DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			
			public void removeUpdate(javax.swing.event.DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});
	}

    private void initializeState()
    {
		// A new object's name is selected for overwriting; an existing object's name is locked
		// because addUpdateEntry matches entries by it.
		if (newMode) {
			txtName.selectAll();
		} else {
			txtName.setEditable(false);
		}

        //show appropriate spinner component.        
		String selStr = (String) cbxBandwidth.getSelectedItem();
		if (selStr != null && selStr.equals(CUSTOM_LABEL)) {
			spnBandwidth.setVisible(true);
		} else {
			spnBandwidth.setVisible(false);
		}

		selStr = (String) cbxConnRate.getSelectedItem();
		if (selStr != null && selStr.equals(CUSTOM_LABEL)) {
			spnConnRate.setVisible(true);
		} else {
			spnConnRate.setVisible(false);
		}
		
        guiComponentsState();
		fireContentStatus(getContentState());
    }
	
	/**
	 * Writes the clone into the form; the combo selections made here fire the item handlers.
	 */
	private void populateValues() {
		this.txtName.setText(clonedObj.getName());	
        this.txtDescr.setText(clonedObj.getDescr());
		this.cbxPriority.setSelectedItem(clonedObj.getPriority());	
		
		// A value of zero or less selects No Limit, an exact preset value selects its label (1500
		// gives the T1 entry), and any other value, such as 300, selects Custom and puts 300 in
		// the spinner.
		int val = clonedObj.getBandwidth();
		if (val <= 0) {
			this.cbxBandwidth.setSelectedItem(NO_LIMIT_LABEL);
		} else {
			String label = getBandwidthLabel(val);
			if (!label.equals("")) {
				this.cbxBandwidth.setSelectedItem(label);
			} else {
				this.cbxBandwidth.setSelectedItem(CUSTOM_LABEL);
				this.spnBandwidth.setValue(new Integer(val));
			}
		}
		
		val = clonedObj.getConnectionRate();
		if (val <= 0) {
			this.cbxConnRate.setSelectedItem(NO_LIMIT_LABEL);		
		} else {
			this.cbxConnRate.setSelectedItem(CUSTOM_LABEL);
			spnConnRate.setValue(new Integer(val));
		}
		
		// A blank or whitespace-only alarm name counts as no alarm.
		String tmp = clonedObj.getAlarm();
		if (tmp == null || tmp.trim().equals("")) {
			this.ckbEnableAlarm.setSelected(false);	
		} else {
			this.ckbEnableAlarm.setSelected(true);	
		}
	}
	
	/**
	 * Runs only after validateValues has checked both spinners; it copies the trimmed name, the
	 * description, the priority (Normal if none is selected) and both limits into the clone.
	 */
	private void syncValues() {
		clonedObj.setName(txtName.getText().trim());
		clonedObj.setDescr(txtDescr.getText());
		String tmp = (String) cbxPriority.getSelectedItem();
        if (tmp == null) {
        	tmp = "Normal";
        }
		clonedObj.setPriority(tmp);
		// No Limit stores 0, Custom stores the spinner value, and a preset is mapped back to its
		// Kbps value; for example, the 10 Mbps Ethernet label gives 10000.
		tmp = (String) cbxBandwidth.getSelectedItem();
		if (tmp.equals(NO_LIMIT_LABEL)) {
			clonedObj.setBandwidth(0);
		} else if (tmp.equals(CUSTOM_LABEL)) {
			clonedObj.setBandwidth(((IntSpinner) spnBandwidth).getLegalValue());
		} else {
			clonedObj.setBandwidth(toBandwidthValue(tmp));
		}
		tmp = (String) cbxConnRate.getSelectedItem();
		if (tmp.equals(NO_LIMIT_LABEL)) {
			clonedObj.setConnectionRate(0);			
		} else {	// must be CUSTOM
			clonedObj.setConnectionRate(((IntSpinner)spnConnRate).getLegalValue());
		}
	
	}
	
	/**
	 * The notification button is usable only while the alarm checkbox is ticked.
	 */
	private void guiComponentsState() {
		boolean selected = ckbEnableAlarm.isSelected();
		btnAlarmConfig.setEnabled(selected);
	}
	
	/**
	 * Predefined objects always report false; otherwise the result is whether the name is
	 * non-blank. As a side effect, the name label turns red when the name is blank and returns to
	 * the theme color otherwise.
	 */
	public boolean getContentState() {
		if (clonedObj.isPredefined()) {
			return false;	
		} 
		
        Color c = UIManager.getColor("Label.foreground");
		String tmp = txtName.getText();
		if (tmp != null && !tmp.trim().equals("")) {
			lblName.setForeground(c);
			return true;
		} else {
			lblName.setForeground(Color.red);	
			return false;
		}
	}
	
	/**
	 * Returns OK_OPTION only when validation, any predefined-object rename, the license check, the
	 * alarm handling and the save all pass; every other path, including any throwable, returns
	 * CANCEL_OPTION.
	 */
	public int ok() {
		try {
			// Verify input values
			if (!validateValues()) {
				return JOptionPane.CANCEL_OPTION;
			}

            syncValues();
            // oldObj marks the entry to replace; it is cleared when a predefined object is copied
            // under a new name, so the copy is added and the original is kept.
            QoSObj oldObj = this.qosObj;
			
			// Check if this is a predefined object
			if (clonedObj.isPredefined()) {
				java.util.ArrayList list;
				String name = clonedObj.getName();
				// The rename dialog receives every existing QoS object, from the cache list or the
				// property manager, together with the current name.
				if (cacheList != null) {
					list = cacheList;	// use cacheList
				} else {
                    IPropertyManager pm = this.propManager;
                    QoSObj obj = this.clonedObj;
                    Object[] array = pm.getPropList("qos");
                    list = new ArrayList();
                    for (int i = 0; i < array.length; i++) {
                        list.add(array[i]);
                    }
				}

				UtilDialog dlg;

			    // The parent window is passed as a Dialog or as a Frame; any other ancestor type
			    // fails the cast and ends in the catch below.
			    Container c = getTopLevelAncestor();	
                if (c instanceof Dialog) {
                    dlg = new ClonePredefinedObjDialog((Dialog)c, list, name);
                } else {
                    dlg = new ClonePredefinedObjDialog((Frame)c, list, name);
                }

				dlg.snapToCenter(this);
				dlg.setVisible(true);
				if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
					clonedObj.setName(((ClonePredefinedObjDialog) dlg).getNewObjName());
					clonedObj.setPredefined(false);
					clonedObj.setProperty(0);
					oldObj = null;
                    // only need to truncate the alarm name if qos name is too long
                    String newName = ConfigUtils.truncateObjectName(clonedObj.getName() + "-qs");
					clonedAlarmObj.setName(newName);	
				} else {
					return JOptionPane.CANCEL_OPTION;
				}
			}

			// Check whether the license will be exceeded.
			if (!validateLicense()) {
				return JOptionPane.CANCEL_OPTION;
			}
	
			// Save the alarm.
			if (!ckbEnableAlarm.isSelected()) {
				clonedObj.setAlarm("");
				String alarmName = clonedAlarmObj.getName();

				if (alarmName != null && !alarmName.equals("")) {
				    AlarmActionObj alarm = (AlarmActionObj) propManager.getProp("alarm-action", alarmName);
				    if (alarm != null) {
                        propManager.delProp(alarm);
				    }
                }
			} else {
			    // An alarm is stored only when an SNMP trap or a remote action is enabled;
			    // otherwise the user is warned and the alarm is removed as if it were unticked.
			    if (clonedAlarmObj.getTrapEnable() || clonedAlarmObj.getRmtActionEnable()) {
                    // only need to truncate the alarm name if qos name is too long
                    String newName = ConfigUtils.truncateObjectName(clonedObj.getName() + "-qs");
                    clonedAlarmObj.setName(newName);	
 			        clonedObj.setAlarm(clonedAlarmObj.getName());
                    propManager.putProp(clonedAlarmObj);
			    } else {
                    String msg = configureAlarmMsg;
                    UtilDialog.warn(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				    clonedObj.setAlarm("");
				    String alarmName = clonedAlarmObj.getName();
				    if (alarmName != null && !alarmName.equals("")) {
				        AlarmActionObj alarm = (AlarmActionObj) propManager.getProp("alarm-action", alarmName);
				        if (alarm != null) {
                            propManager.delProp(alarm);
				        }
                   }
			    }

			}

			// Add or update our QoS object.
			if (addUpdateEntry(clonedObj, oldObj) == -1) {
				String msg = "";
				Object[] args = new Object[1];
				args[0] = clonedObj.getName(); 

				if (newMode) {
					msg = MessageFormat.format(addQoSFailMsg, args);	
				} 
				else {
					msg = MessageFormat.format(updateQoSFailMsg, args);	
				}
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);	
				return JOptionPane.CANCEL_OPTION;
			}
		} catch (Throwable e) {
          e.printStackTrace();
		  logger.error(e.getMessage(), e);
          CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
          return JOptionPane.CANCEL_OPTION;
	    }
		
		return JOptionPane.OK_OPTION;
	}
	
	/**
	 * The checks run in order (name syntax, bandwidth spinner, rate spinner, duplicate name for
	 * new objects, content state), and the first failure shows one message and returns false. The
	 * spinners are checked even while hidden.
	 */
	private boolean validateValues() {
		Object[] args;
		String msg;
		// Validate Name
		String objName = txtName.getText().trim();
		msg = ConfigUtils.validateObjectName(objName);
		if (msg != null) {
			UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		// Validate the maximum bandwidth should be a numerical value.
		msg = ((IntSpinner)spnBandwidth).containValidValue();
		if (msg != null) {
	        args = new Object[1];
	        args[0] = msg; 
			msg = MessageFormat.format(maxBandwidthMsg, args);
			UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
			return false;
		}
		
		// Validate the connection rate.
		msg = ((IntSpinner)spnConnRate).containValidValue();
		if (msg != null) {
	        args = new Object[1];
	        args[0] = msg; 
			msg = MessageFormat.format(connRateMsg, args);
			UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
			return false;
		}

		// Check if we are creating a new object.
		if (newMode && entryExist(objName)) {
			args = new Object[1];
			args[0] = objName; 
			msg = MessageFormat.format(alreadyExistsMsg, args);	
			UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		// Check the content states.
		if (!clonedObj.isPredefined() && !getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	/**
	 * Checks that a new action fits the licensed count and that no more than 31 actions would have
	 * a positive bandwidth.
	 */
	private boolean validateLicense() {
		int count;
		QoSObj[] allQoSNmes;
		boolean status;
		Object[] args;
		String msg;

		status = true;
		args = null;
		
		// Retrieve a list of all QoS objects.
		if (cacheList != null) {
			allQoSNmes = (QoSObj[])(cacheList.toArray(new QoSObj[0]));
		} else {
			allQoSNmes = (QoSObj[])(propManager.getPropList("qos")); // all objects
		}
	
		// Validate the QoS feature turns on.
		int length = allQoSNmes.length;
		count = 0;

		// Only new objects use the licensed count. A lookup that throws leaves the count at 0,
		// which reports no keys; with a license of 5 and 5 existing actions, 5 >= 5 rejects the
		// new one.
		if (newMode) {
			// Retrieve the number of licensed QoS actions.
			try {
				count = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_QOS);
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("An error occurred while getting QoS feature status.", e);
			}
			if (count <= 0) {
                UtilDialog.error(getTopLevelAncestor(), QoSFeatureNotAvailableMsg, PROMPT_DIALOG_TITLE);
                return false;
            }

			// Check if the QoS action will exceed the license after we add it.
			if (length >= count) {
                UtilDialog.error(getTopLevelAncestor(), exceedQoSActionMsg, PROMPT_DIALOG_TITLE);
				return false;
			}
		}

		// validate the number of QoS Action with a bandwidth > 0 cannot exceed 31.
		if (newMode || (prevBandwidth == 0 && clonedObj.getBandwidth() > 0)) {
			count = 0;
			for (int i = 0; i < allQoSNmes.length; ++i) {
				QoSObj objAtIdx = allQoSNmes[i];
				if (!objAtIdx.getName().equals(clonedObj.getName())) {
					if (objAtIdx.getBandwidth() > 0) {
						++count;
					}
				}
			}
			if (clonedObj.getBandwidth() > 0) {
				++count;
			}
			if (count > 31) {
				args = new Object[2];
				args[0] = new Integer(count);
				args[1] = new Integer(31);
				msg = MessageFormat.format(QoSActionCountMsg, args);
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				status = false;
			}
		}
		return status;
	}
	
	/**
	 * With a cache list, the result is an exact name match on any entry; otherwise it is whether
	 * the property manager returns a qos object under that name.
	 */
	private boolean entryExist(String name) {
		boolean exist = false;
		
		if (cacheList != null) {
			java.util.Iterator iterator = cacheList.iterator();
			while (iterator.hasNext()) {
				QoSObj obj = (QoSObj) iterator.next();
				if (obj.getName().equals(name)) {
					exist = true;
					break;
				}
			}
		} else {
		    IPropertyManager pm = this.propManager;
		    QoSObj obj = (QoSObj) pm.getProp("qos", name);
			if (obj != null) {
				exist = true;
			}
		}
		
		return exist;
	}

	/**
	 * Property-manager path: a renamed object first has its old entry deleted, then putProp gives
	 * the status. Cache path: the old entry is replaced at the same index to keep the list order,
	 * or the new object is appended, and the status stays 0.
	 */
	private int addUpdateEntry(QoSObj obj, QoSObj oldObj) {
		int status = 0;

		if (cacheList == null) {
			if (oldObj != null && !obj.getName().equals(oldObj.getName())) {
		        IPropertyManager pm = this.propManager;
				pm.delProp(oldObj);
			}
            IPropertyManager pm = this.propManager;
			status = pm.putProp(obj);
		} else {
			if (oldObj == null) {
				cacheList.add(obj);
			} else {
				int idx = cacheList.indexOf(oldObj);
				if (idx >= 0) {
					cacheList.remove(idx);
					cacheList.add(idx, obj);
				} else {
					cacheList.add(obj);
				}
			}
		}
		
		return status;
	}

	/**
	 * Returns the preset label whose Kbps value equals aVal, or "" when no preset matches, which
	 * populateValues treats as Custom.
	 */
	private static String getBandwidthLabel(int aVal) {
		String label = "";
		Integer value = new Integer(aVal);
		
		for (int i = 0; i < bandwidthMappings.length; ++i) {
			if (value.equals((Integer)bandwidthMappings[i][1])) {
				return (String) bandwidthMappings[i][0];
			}			
		}
		
		return label;
	}
	
	/**
	 * The reverse of getBandwidthLabel; a null or unknown label gives 0, which syncValues stores
	 * as no limit.
	 */
	private static int toBandwidthValue(String aLabel) {
		if (aLabel == null) {
			aLabel = "";
		}
		int value = 0;
		
		for (int i = 0; i < bandwidthMappings.length; ++i) {
			if (aLabel.equals((String) bandwidthMappings[i][0])) {
				return ((Integer) bandwidthMappings[i][1]).intValue();
			}			
		}
		
		return value;
		
	}

	//
	// String, Integer
	//
	static Object[][] bandwidthMappings = {
		{ "  28 Kbps", new Integer(28) },
		{ "  56 Kbps", new Integer(56) },
		{ "  64 Kbps", new Integer(64) },
		{ " 128 Kbps", new Integer(128) },
		{ " 256 Kbps", new Integer(256) },
		{ " 512 Kbps", new Integer(512) },
		{ "   1 Mbps", new Integer(1000) },
		{ " 1.5 Mbps (T1)", new Integer(1500) },
		{ "   2 Mbps (E1)", new Integer(2000) },
		{ "  10 Mbps (Ethernet)", new Integer(10000) },
		{ "  11 Mbps (802.11b)", new Integer(11000) },
		{ "  20 Mbps", new Integer(20000) },
		{ "  45  Mbps (T3)", new Integer(45000) },
		{ "  54  Mbps (802.11g)", new Integer(54000) },
		{ " 100 Mbps", new Integer(100000) },
        { "1000 Mbps", new Integer(1000000)}
	};		

	/////////////////////////////////////////////////////////////
	// Event functions
	/////////////////////////////////////////////////////////////

	void ckbEnableAlarm_itemStateChanged(ItemEvent e) {
		// Toggling the alarm updates the notification button and reports the content state again.
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ee) {
		  ee.printStackTrace();
	      logger.error(ee.getMessage(), ee);  
		}
	}
	
	void btnAlarmConfig_actionPerformed(ActionEvent e) {
		// The alarm settings go through a LogNotificationObj edited in template mode; they are
		// copied back to the alarm clone only when the dialog returns OK, and nothing is stored
		// until ok().
		try {
			LogNotificationObj alarmObj = new LogNotificationObj();
			boolean templateMode = true;

			alarmObj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
			alarmObj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
			alarmObj.setNotificationType(clonedAlarmObj.getRmtActionType());
			alarmObj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
			alarmObj.setRepeatCount(clonedAlarmObj.getRepeatCount());
		
			CommonPropDialog notificationDlg;

			Container c = getTopLevelAncestor();	
			if (c instanceof Dialog) {
				notificationDlg = new NotificationDialog((Dialog) c, alarmObj, templateMode, propManager);
            } else {
				notificationDlg = new NotificationDialog((Frame) c, alarmObj, templateMode, propManager);
            }
			notificationDlg.snapToCenter(c);
			notificationDlg.setVisible(true);
		
			if (notificationDlg.getReturnCode() == JOptionPane.OK_OPTION) {
				clonedAlarmObj.setTrapEnable(alarmObj.isSnmpTrapEnabled());
				clonedAlarmObj.setRmtActionEnable(alarmObj.isNotificationEnabled());
				clonedAlarmObj.setRmtActionType(alarmObj.getNotificationType());
				clonedAlarmObj.setLaunchInterval(alarmObj.getLaunchInterval());
				clonedAlarmObj.setRepeatCount(alarmObj.getRepeatCount());
			}
		} catch (Throwable ee) {
		  ee.printStackTrace();
	      logger.error(ee.getMessage(), ee);  
          CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}

    void cbxBandwidth_itemStateChanged(ItemEvent e) {
        try {
	        // Only SELECTED events are handled, so the DESELECTED event that JComboBox fires for
	        // the old item does no work; Custom shows the spinner and moves focus to it.
	        if (e.getStateChange() == ItemEvent.SELECTED) {
                String label = (String) cbxBandwidth.getSelectedItem();
                if (label != null && label.equals(CUSTOM_LABEL)) {
                    spnBandwidth.setVisible(true);
                    spnBandwidth.requestFocusInWindow();
                 } else {
                    spnBandwidth.setVisible(false);
                }
                guiComponentsState();
                fireContentStatus(getContentState());
            }            
        } catch (Throwable ee) {
          ee.printStackTrace();
          logger.error(ee.getMessage(), ee);  
        }
    }
    
    void cbxConnRate_itemStateChanged(ItemEvent e) {
		try {
			// Same pattern as the bandwidth combo: Custom shows and focuses the rate spinner, and
			// No Limit hides it.
			if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                String label = (String) cbxConnRate.getSelectedItem();
                if (label != null && label.equals(CUSTOM_LABEL)) {
                    spnConnRate.setVisible(true);
                    spnConnRate.requestFocusInWindow();
                 } else {
                    spnConnRate.setVisible(false);
                }
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ee) {
          ee.printStackTrace();
		  logger.error(ee.getMessage(), ee);  
        }
	}
	
}
