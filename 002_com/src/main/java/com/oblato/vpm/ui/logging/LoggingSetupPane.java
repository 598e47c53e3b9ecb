/*
 * Edits where the device sends log messages: two groups of log servers, one or more syslog servers
 * and local storage, and it opens diagnostic and statistics dialogs. The constructor reads the
 * "system-parameters" object, clones it, builds the layout and fills the controls from the clone
 * and from lists taken from it. List edits and the dialogs work on that clone or on those lists.
 * ok() runs validateValues, then syncValues writes the control state into the clone, and then the
 * logging parts of the clone are copied onto a freshly fetched object and stored with putProp. The
 * device version picks the layout: below 12.0 a single address, port and format editor, from 12.0
 * a table of up to three syslog entries.
 */
package com.oblato.vpm.ui.logging;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TraceParamObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Property pane for where the device sends log messages: OblaTo log servers, syslog servers
 * and internal storage. It edits a clone of the "system-parameters" object, and ok() writes the
 * logging parts back only after validateValues passes.
 */
public class LoggingSetupPane
extends AbstractPropPane
{


	/**
	 * Shared by every pane instance; failures in static setup, construction and dialogs are logged
	 * here.
	 */
	static Logger logger = Logger.getLogger(LoggingSetupPane.class);

	/**
	 * Base name handed to WgResourceBundleLoader; keys found in that bundle override the defaults
	 * from resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.logging.Resource";

	/**
	 * If getBundle throws, the static block skips initLocalization, so every string keeps its
	 * default.
	 */
	static ResourceBundle res = null;

	//the width of the dialog
	private static String rootPaneWidth;

	/**
	 * Kept as a string and parsed in initData; used for the single-syslog layout below 12.0
	 * (default "530").
	 */
	private static String rootPaneHeight;

	/**
	 * Height for the multi-syslog table layout from 12.0 on; default "570", 40 more than the
	 * single-row layout.
	 */
	private static String rootPaneHeightMultiSyslog;

	//the width of lblResversion11_10;
	private static int lblResversion11_10_Width;

	//the height of lblResversion11_10;
	private static int lblResversion11_10_Height;




	/**
	 * descr1 to descr4 are copied into the instance fields DESCR1 to DESCR4 when a pane is
	 * created; only descr1 has non-empty default text.
	 */
	private static String descr1 ;

	private static String  descr2;

	private static String	descr3;

	private static String	descr4;

	private static String ckbLogServerSendLogText;

	private static String ckbSyslogServerSendLogText;

	private static String ckbFireboxInternalStorageText;

	private static String ckbLogConfigChangeText;

	private static String btnAdvDiagText;

    private static String btnConfigureLogServersText;

    private static String btnConfigureSyslogText;

    private static String btnStatisticsLogsText;

	/**
	 * Shown by validateValues when getContentState reports false.
	 */
	private static String invalidStateMsg;

	private static String wgLogServerTitle;

	private static String syslogServerTitle;

	private static String syslogServerIpAddress;

	private static String syslogServerPort;

	private static String fbIntStorageTitle;

    private static  String failToUpdateDBMsg;

    private static  String enterLogServerMsg;

    private static  String enterSyslogServerIPMsg;

    private static  String syslogServerIpSameAsInterfaceIpMsg;

    private static  String syslogPortValidateMsg;

    private static  String fbIntStorageMsg;

    private static String syslogFormatText;

    /**
     * Label for format code 1. The combo model, syncValues, getLogFormatTypeByName and
     * guiComponentsState compare on this exact string, so one value must serve all of them.
     */
    private static String syslogFormatPlaitTextStr;

    /**
     * Label for format code 2; getLogFormatTypeByName and syncValues map it back to 2 and every
     * other label to 1.
     */
    private static String syslogFormatLeefStr;

    private static String wgLogServerTabStr;

    private static String secondaryWgLogServerTabStr;



	static{
		// Defaults are set before the bundle is read, so a key missing from the bundle or a failed
		// load still leaves usable text.
		try {
            resourceDefaults();
			// Loaded after the defaults and before initLocalization, which reads from it.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		}
		catch (Throwable t) {
	        // Only logged; the class still loads with the values set before the failure.
	        logger.error(t.getMessage(), t );
		}
	}

	/**
	 * Per-instance sizes parsed from the static strings in initData. jbInit may add 20 to the
	 * height before the constructor applies both as the preferred size.
	 */
	private int ROOT_PANE_WIDTH;

	private int ROOT_PANE_HEIGHT;

	/**
	 * Instance field initializers run at construction, after the static block, so these hold the
	 * localized or default values.
	 */
	final String DESCR1 = descr1;

	final String DESCR2 = descr2;

	final String DESCR3 = descr3;

	final String DESCR4 = descr4;



	/**
	 * These fields have no initializer of their own, so the values the earlier static block gives
	 * them survive. Static initializers run in source order, and writing "= null" here would reset
	 * them after the block had run.
	 */
	private static String strColSyslogIP;
	private static String strColSyslogPort;
	private static String strColSyslogFormat;

	private static String strYes;
	private static String strNo;

	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;

	private static String syslogCannotBeEmptyMsg;
	private static String cannotConfigureMoreSyslogs;
	private static String duplicateSyslogMsg;
	
	private static String strColSyslogDescription;
	private static String tipsText;
	private static String ckbMultipleSyslogServerSendLogText;

	/**
	 * Built per instance from the static labels, plain syslog first and the second format next. It
	 * is the combo model in the single-syslog layout.
	 */
	private String[] syslogFormatList = { syslogFormatPlaitTextStr, syslogFormatLeefStr };

	// Put data here.
	private IPropertyManager  propManager;
	/**
	 * The pane and the syslog, diagnostic and statistics dialogs are handed this object. ok()
	 * copies its logging parts onto the object fetched again from propManager.
	 */
	private SystemParamsObj   clonedSystParamsObj;
	/**
	 * First log server group in order. syncValues makes index 0 the primary server and the rest
	 * backups. Only servers with a non-blank host are loaded.
	 */
	private ArrayList         eventProcessorsList;
	/**
	 * Second server group with the same layout: index 0 becomes the secondary server and the rest
	 * its backups.
	 */
	private ArrayList         secondaryEventProcessorsList;

	/**
	 * Working list behind the multi-syslog table, kept row for row in step with the table model.
	 * Entries start as clones of the stored ones, and syncValues writes them back.
	 */
	private ArrayList<LogParamObj.RemoteLoggingEntryObj>  cacheSysLogs	= new ArrayList<>();

	/**
	 * Set once in initData. It chooses the single or multi syslog path in layout, population,
	 * enablement, validation and sync.
	 */
	private boolean           isBelowVersion120;

	/**
	 * addSysLog refuses a new entry once three exist (size >= 3), and validateValues rejects more
	 * than three.
	 */
	private int MAX_SYSLOG_SERVER_NUMBER = 3;

    private JLabel  lblDescr1 = new JLabel(DESCR1);
    private JLabel  lblDescr2 = new JLabel(DESCR2);
    private JLabel  lblDescr3 = new JLabel(DESCR3);
	private JCheckBox ckbLogServerSendLog = new JCheckBox(ckbLogServerSendLogText);
	private JCheckBox ckbSyslogServerSendLog = new JCheckBox(ckbSyslogServerSendLogText);
    private JLabel  lblDescr4 = new JLabel(DESCR4);
    private JCheckBox ckbFireboxInternalStorage = new JCheckBox(ckbFireboxInternalStorageText);
    private JCheckBox ckbLogConfigChange = new JCheckBox(ckbLogConfigChangeText);
    private JButton btnAdvDiag = new JButton(btnAdvDiagText);
    private JButton btnConfigureLogServers = new JButton(btnConfigureLogServersText);
    private JLabel  lblSyslogServer = new JLabel(syslogServerIpAddress);
   	private IPTextField txtSyslogServer 	= new IPTextField();
    private JLabel  lblSyslogServerPort = new JLabel(syslogServerPort);
   	/**
   	 * Built with 514, 1, 65535 and 1; populateValues also falls back to 514 when no port is
   	 * stored.
   	 */
   	private IntSpinner intSyslogServerPort	= new IntSpinner(514, 1, 65535, 1);
    private JButton btnConfigureSyslog = new JButton(btnConfigureSyslogText);
    private JScrollPane  scpLogServers = new JScrollPane();
    private JList lstLogServers = new JList<>();
    private JButton btnStatisticsLogs = new JButton(btnStatisticsLogsText);
    /**
     * Set in handleManagedDeviceMode from the stored DVCP client. While true, guiComponentsState
     * keeps the log server controls disabled whatever the checkbox says.
     */
    private boolean useTemplate = false;
    private JLabel  lblSyslogFormat = new JLabel(syslogFormatText);
    private JComboBox cbxSyslogFormat = new JComboBox<>();

    private JTabbedPane tabbedWgLogServers = new JTabbedPane();
    private JList lstSecLogServers = new JList<>();
    private JScrollPane  scpSecLogServers = new JScrollPane();

    /**
     * Replaced in createMultipleSyslogPane by a table with its own model. The listeners added in
     * initialize read the field when they fire, so they reach the replacement.
     */
    private JTable      tblSyslog             = new JTable();
    /**
     * Also replaced in createMultipleSyslogPane; guiComponentsState toggles the replacement.
     */
    private JPanel      multipleSyslogPnl     = new JPanel();
    private JScrollPane scpSyslog             = new JScrollPane();
    private JButton     btnSyslogAdd          = new JButton(addBtn);
    private JButton     btnSyslogRemove       = new JButton(removeBtn);
    private JButton     btnSyslogEdit         = new JButton(editBtn);
    /**
     * Carries the tip text; createMultipleSyslogPane gives it an icon and places it under the
     * table.
     */
    private JLabel   lblSyslogIcon = new JLabel(tipsText);


	/**
	 * Building happens in a fixed order: data first, then layout, then listeners, then values,
	 * then enablement, then the mode restrictions. Any failure is logged and leaves a partly built
	 * pane.
	 */
	public LoggingSetupPane(IPropertyManager  propManager){
		Assert.isTrue(propManager != null);

		this.propManager   = propManager;

		try {

			// Must run first: it sets isBelowVersion120 and the size fields that jbInit reads, and
			// it builds the lists that populateValues shows.
			initData();

	       jbInit();
	       // Listeners are attached before populateValues, so setSelected there can already fire
	       // the checkbox handlers. initializeState then recomputes the whole state once all
	       // values are in.
	       initialize();
	       populateValues();
	       initializeState();

	       // Template mode takes priority: a template never goes through handleManagedDeviceMode.
	       if(this.propManager.isTemplateMode()){
	   		handleTemplateMode();
		}else if(this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice()){
			handleManagedDeviceMode();
		}

           // Uses the height after jbInit's possible +20, e.g. 570 + 20 = 590 for the multi-syslog
           // layout with two log server tabs.
           setPreferredSize( new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT)  );
		}
		catch (Throwable t) {
	        // Printed and logged only; the caller still receives the pane object.
	        t.printStackTrace();
	        logger.error(t.getMessage(), t );
		}
	}

	/**
	 * Toggles the three checkboxes, both server lists, the log server button and the single-syslog
	 * fields. The multi-syslog table and its buttons follow guiComponentsState instead.
	 */
	@Override
	public void setGUIEnabled(boolean enabled){
		ckbLogServerSendLog.setEnabled(enabled);
		lstLogServers.setEnabled(enabled);
		lstSecLogServers.setEnabled(enabled);
		btnConfigureLogServers.setEnabled(enabled);
		ckbLogConfigChange.setEnabled(enabled);
		ckbFireboxInternalStorage.setEnabled(enabled);
		ckbSyslogServerSendLog.setEnabled(enabled);
     	txtSyslogServer.setEnabled(enabled);
    	intSyslogServerPort.setEnabled(enabled);
     	btnConfigureSyslog.setEnabled(enabled);
	}

	private void initData()
	{
		// Same key and empty second argument that ok() and handleManagedDeviceMode use to fetch
		// this object.
		SystemParamsObj prop =(SystemParamsObj) propManager.getProp("system-parameters", "");
		Assert.isTrue(prop != null);

		if (ConfigUtils.isBelowVersion120(propManager)) {
			isBelowVersion120 = true;
		} else {
			isBelowVersion120	= false;
		}

        // parseInt throws on a non-numeric localized value; the constructor's catch then logs it
        // and no preferred size is set.
        ROOT_PANE_WIDTH		= Integer.parseInt(rootPaneWidth);
        if (isBelowVersion120) {
            ROOT_PANE_HEIGHT		= Integer.parseInt(rootPaneHeight);

        } else {
            ROOT_PANE_HEIGHT		= Integer.parseInt(rootPaneHeightMultiSyslog);

        }

		//clone the object
        clonedSystParamsObj  = (SystemParamsObj)prop.clone();


		//LogServer
		CommonLogParamObj commonLogParamObj  = clonedSystParamsObj.getCommonLogParamObj();

		eventProcessorsList = new java.util.ArrayList();

		// A missing primary adds nothing, and the first usable backup then leads the list.
		CommonLogParamObj.Server pserver = commonLogParamObj.getPrimlogServer();
		if(pserver != null)
		{
			String host = pserver.getHost();
			if(host != null && !host.trim().equals(""))
				eventProcessorsList.add(pserver);
		}

		//check the backupservers
		CommonLogParamObj.Server[] backupservers = commonLogParamObj.getBackupServers();
		// Backups follow the primary in their stored order, and that order decides which one
		// becomes primary later.
		for(int i=0; i<backupservers.length; i++)
		{
			String host = backupservers[i].getHost();
			if(host != null && !host.trim().equals(""))
				eventProcessorsList.add(backupservers[i]);
		}

		secondaryEventProcessorsList = new java.util.ArrayList();

		// Same filtering for the second group, built from the secondary server and its backups.
		CommonLogParamObj.Server spserver = commonLogParamObj.getSecondarylogServer();
		if(spserver != null)
		{
			String host = spserver.getHost();
			if(host != null && !host.trim().equals(""))
				secondaryEventProcessorsList.add(spserver);
		}

		//check the secbackupservers
		CommonLogParamObj.Server[] secbackupservers = commonLogParamObj.getSecBackupServers();
		for(int i=0; i<secbackupservers.length; i++)
		{
			String host = secbackupservers[i].getHost();
			if(host != null && !host.trim().equals(""))
				secondaryEventProcessorsList.add(secbackupservers[i]);
		}
	}

	/**
	 * Builds the vertical layout from top to bottom: description, log server box, syslog box,
	 * internal storage box, config-change checkbox and button row. The single list or the two tabs
	 * depend on template mode or device version. The syslog box depends on isBelowVersion120, so
	 * initData must already have run.
	 */
	private void jbInit() throws Exception {

        VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(2);
        verticalFlowLayout1.setVerticalFill(false);
        this.setLayout(verticalFlowLayout1);

    	add(lblDescr1);
    	add(Box.createVerticalStrut(2));

		CompoundBorder logServerBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(wgLogServerTitle),
				BorderFactory.createEmptyBorder(0, 6, 0, 5));

        // The checkbox sits in CENTER and the list with its button in SOUTH, so the list appears
        // under the checkbox.
        JPanel logServerPnl = new JPanel(new BorderLayout(0, 5));
        add(logServerPnl);
        logServerPnl.setBorder(logServerBorder);
		logServerPnl.add(ckbLogServerSendLog, BorderLayout.CENTER);

        JPanel logServerListPnl = new JPanel(new BorderLayout());
        logServerPnl.add(logServerListPnl, BorderLayout.SOUTH);
        // The 20-pixel left inset indents the list beneath the checkbox text.
        logServerListPnl.setBorder(new EmptyBorder(0, 20, 0, 0));
        scpLogServers.setPreferredSize(new Dimension(360, 61));
        scpLogServers.getViewport().add(lstLogServers, null);

        VerticalFlowLayout tabbedPaneLayout = new VerticalFlowLayout();
        tabbedPaneLayout.setHgap(0);
        tabbedPaneLayout.setVgap(3);
        JPanel tabbedPanePnl = new JPanel(tabbedPaneLayout);
        tabbedPanePnl.add(tabbedWgLogServers);

        VPMPropertyManager vpmPropertyManager  = (VPMPropertyManager)propManager;
		// In template mode the template version decides: v11_4 and v11_0 get the single list, and
		// every other template version gets both tabs. Outside template mode, a device below 11.9
		// gets the single list.
		if( vpmPropertyManager.isTemplateMode() ){
			if(vpmPropertyManager.getTemplateMode() == Version.TemplateMode.v11_4 ||
					vpmPropertyManager.getTemplateMode() == Version.TemplateMode.v11_0)
                logServerListPnl.add(scpLogServers, BorderLayout.WEST);
			else{
                logServerListPnl.add(tabbedPanePnl, BorderLayout.WEST);
                scpSecLogServers.setPreferredSize(new Dimension(360, 61));
                scpSecLogServers.getViewport().add(lstSecLogServers, null);
                tabbedWgLogServers.add(scpLogServers, wgLogServerTabStr);
                tabbedWgLogServers.add(scpSecLogServers, secondaryWgLogServerTabStr);
				// The tab strip needs extra vertical room, so the pane grows by 20 pixels, e.g.
				// 530 to 550.
				ROOT_PANE_HEIGHT		= ROOT_PANE_HEIGHT + 20;
			}
		}
		else{
			if(ConfigUtils.isBelowVersion119(propManager))
				logServerListPnl.add(scpLogServers, BorderLayout.WEST);
			else{
                logServerListPnl.add(tabbedPanePnl, BorderLayout.WEST);
                scpSecLogServers.setPreferredSize(new Dimension(360, 61));
                scpSecLogServers.getViewport().add(lstSecLogServers, null);
                tabbedWgLogServers.add(scpLogServers, wgLogServerTabStr);
                tabbedWgLogServers.add(scpSecLogServers, secondaryWgLogServerTabStr);
 				// Same 20-pixel growth as in the template branch whenever the tabs are used.
 				ROOT_PANE_HEIGHT		= ROOT_PANE_HEIGHT + 20;
			}
		}

        JPanel logServerBtnPnl = new JPanel(new BorderLayout());
        logServerListPnl.add(logServerBtnPnl, BorderLayout.EAST);
        logServerBtnPnl.add(btnConfigureLogServers, BorderLayout.SOUTH);
        UIUtils.smallButton(btnConfigureLogServers);


		CompoundBorder syslogServerBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(syslogServerTitle),
				BorderFactory.createEmptyBorder(0, 6, 0, 5));

		add(Box.createVerticalStrut(5));
        JPanel syslogServerPnl = new JPanel(new BorderLayout(0, 5));
        add(syslogServerPnl);
        syslogServerPnl.setBorder(syslogServerBorder);

		syslogServerPnl.add(ckbSyslogServerSendLog, BorderLayout.CENTER);

        JPanel syslogServerListPnl = new JPanel(new VerticalFlowLayout());
        syslogServerPnl.add(syslogServerListPnl, BorderLayout.SOUTH);

		// All three syslog labels get the widest label's width plus 10, so their fields line up
		// for any translation length. Sorting ascending puts the widest last; widths 52, 30 and 70
		// give 80 for all three.
		double[] widths = {(double)lblSyslogServer.getPreferredSize().getWidth(),
						   (double)lblSyslogServerPort.getPreferredSize().getWidth(),
						   (double)lblSyslogFormat.getPreferredSize().getWidth()};
		Arrays.sort(widths);
		propManager.getProp("", "");
		int width = (int)widths[widths.length -1] + 10; //for multi language
		// Only the width changes; all three labels take their height from the address label.
		Dimension dim = lblSyslogServer.getPreferredSize();
		lblSyslogServer.setPreferredSize( new Dimension( width, dim.height ));
		lblSyslogServerPort.setPreferredSize( new Dimension( width, dim.height ));
		lblSyslogFormat.setPreferredSize( new Dimension( width, dim.height ));

		// Either the single editor or the table fills syslogServerListPnl, never both.
		if (isBelowVersion120) {
            createSingleSyslogPane(syslogServerListPnl);
		} else {
            createMultipleSyslogPane(syslogServerListPnl);
		}

        UIUtils.smallButton(btnConfigureSyslog);
        UIUtils.smallButton(btnConfigureSyslog);

        CompoundBorder internalStorageBorder = BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(fbIntStorageTitle),
				BorderFactory.createEmptyBorder(0, 6, 0, 5));

		add(Box.createVerticalStrut(5));
        JPanel internalStoragePnl = new JPanel(new BorderLayout(0, 5));
        add(internalStoragePnl);
        internalStoragePnl.setBorder(internalStorageBorder);
		internalStoragePnl.add(ckbFireboxInternalStorage, BorderLayout.CENTER);
		add(Box.createVerticalStrut(9));

		add(ckbLogConfigChange);
		add(Box.createVerticalStrut(3));

		// The trailing FlowLayout right-aligns the statistics and diagnostic buttons.
		JPanel statBtnPnl = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
		add(statBtnPnl);
		statBtnPnl.setBorder(new EmptyBorder(9, 0, 0, 0));
        statBtnPnl.add(btnStatisticsLogs,null);
        statBtnPnl.add(btnAdvDiag,null);
        UIUtils.smallButton(btnStatisticsLogs);
        UIUtils.smallButton(btnAdvDiag);

	}


	/**
	 * Lays out the single-syslog editor below 12.0. Outside 11.4 mode only the address row and the
	 * Configure button are added. In 11.4 mode the port row is added as well, and the format row
	 * is added too from 11.9 on.
	 */
	private void createSingleSyslogPane(JPanel parentPane) {
	    // Sets the single-server caption here, because createMultipleSyslogPane gives the same
	    // checkbox a different text.
	    ckbSyslogServerSendLog.setText(ckbSyslogServerSendLogText);
		txtSyslogServer.setPreferredSize( new Dimension( 140, txtSyslogServer.getPreferredSize().height ));
		Dimension dim;
		dim = intSyslogServerPort.getPreferredSize();
		intSyslogServerPort.setPreferredSize( new Dimension( 70, dim.height ));

		dim = cbxSyslogFormat.getPreferredSize();
		cbxSyslogFormat.setPreferredSize( new Dimension( 140, cbxSyslogFormat.getPreferredSize().height ));
		// The model holds the two labels; populateValues picks the selection later.
		cbxSyslogFormat.setModel(new DefaultComboBoxModel(syslogFormatList));

        JPanel server = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        server.add(lblSyslogServer);
        server.add(txtSyslogServer);
        parentPane.add(server);

		JPanel serverPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        serverPort.add(lblSyslogServerPort);
        serverPort.add(intSyslogServerPort);

        JPanel syslogFormat = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 0));
        syslogFormat.add(lblSyslogFormat);
        syslogFormat.add(cbxSyslogFormat);

        JPanel syslogLeft = new JPanel(new BorderLayout());
		// The format row is placed beside the button only in the last branch, so older versions
		// never show the combo.
		if (!((VPMPropertyManager)propManager).is114Mode()) {
            syslogLeft.add(btnConfigureSyslog, BorderLayout.EAST);
		} else {
			if (ConfigUtils.isBelowVersion119(propManager)) {
                parentPane.add(serverPort);
                syslogLeft.add(btnConfigureSyslog, BorderLayout.EAST);
			} else {
                parentPane.add(serverPort);
                syslogLeft.add(syslogFormat, BorderLayout.WEST);
                syslogLeft.add(btnConfigureSyslog, BorderLayout.EAST);
			}
		}

		parentPane.add(syslogLeft);

	}


    /**
     * Builds the syslog table with its selection and double-click hooks, plus the Add, Edit and
     * Remove buttons, for 12.0 and later. populateValues fills the rows from cacheSysLogs. The
     * column order IP, port, format, description matches the indices editSysLog writes with
     * setValueAt.
     */
    private void createMultipleSyslogPane(JPanel parentPane) {
        ckbSyslogServerSendLog.setText(ckbMultipleSyslogServerSendLogText);
    	final String[] cols				 = {strColSyslogIP,  strColSyslogPort, strColSyslogFormat, strColSyslogDescription};

    	int[] 	widths = {80, 80, 80, 80};

    	// A local model that blocks in-cell editing, so every change goes through the dialogs and
    	// cacheSysLogs. It also shows Boolean cells as the localized yes or no text.
    	class SyslogTableModel extends DefaultTableModel {

			SyslogTableModel(String[] cols, int rows) {
    			super(cols, rows);
    		}

    		public boolean isCellEditable(int row, int column) {
    			return false;
    		}

    		public Object getValueAt(int row, int col) {
    			Object val = super.getValueAt(row, col);
    			if (val instanceof Boolean) {
    				val = ((Boolean)val).booleanValue() ? strYes : strNo;
    			}
    			return val;
    		}
    	}

    	tblSyslog	 				= new JTable(new SyslogTableModel(cols, 0));
    	// One preferred width per column. The next loop removes view columns past the width array;
    	// with four columns and four widths it removes none.
    	for( int ii=0; ii<widths.length; ++ii ) tblSyslog.getColumnModel().getColumn(ii).setPreferredWidth( widths[ii] );
    	for( int ii=widths.length; ii<tblSyslog.getColumnCount(); ++ii ) tblSyslog.removeColumn( tblSyslog.getColumnModel().getColumn(ii) );

    	// Every selection change recomputes the button state: Edit needs exactly one selected row
    	// and Remove at least one.
    	tblSyslog.getSelectionModel().addListSelectionListener(
    			new ListSelectionListener() {
    				public void valueChanged(ListSelectionEvent e) {
    					guiComponentsState();
    				}
    			}
    	);

		// A double click opens the same edit dialog as the Edit button, on the row that click
		// selected.
		tblSyslog.addMouseListener( new MouseAdapter(){
			public void mouseClicked(MouseEvent me){
				if( me.getClickCount() == 2 ){
					editSysLog(tblSyslog, cacheSysLogs);
				}
			}
		});

    	scpSyslog                   = new JScrollPane(tblSyslog);
    	scpSyslog.getViewport().setBackground(Color.white);
    	scpSyslog.setAutoscrolls(true);
    	// A preferred height of 40 keeps the box short; the scroll pane handles more rows.
    	scpSyslog.setPreferredSize(new Dimension( 430, 40 ));

    	multipleSyslogPnl = new JPanel(new GridBagLayout());
    	multipleSyslogPnl.setBorder(BorderFactory.createEmptyBorder());

    	lblSyslogIcon.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));


    	// add table, buttons and tip to the panel
    	multipleSyslogPnl.add( scpSyslog,     new GridBagConstraints(0, 0, 1, 6,   1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,17,0,2), 0, 0) );
    	// Grid: the table is in column 0 and spans six rows, and Add, Edit and Remove stack in
    	// column 1 in rows 0 to 2. The tip label starts at row 5 in column 0. Only the table and
    	// the tip take extra width, and only the tip takes extra height.
    	multipleSyslogPnl.add( btnSyslogAdd,        new GridBagConstraints(1, 0, 1, 1,   0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,       new Insets(0,0,3,3), 0, 0) );
    	multipleSyslogPnl.add( btnSyslogEdit,       new GridBagConstraints(1, 1, 1, 1,   0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,       new Insets(0,0,3,3), 0, 0) );
    	multipleSyslogPnl.add( btnSyslogRemove,        new GridBagConstraints(1, 2, 1, 1,   0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,       new Insets(0,0,3,3), 0, 0) );
    	multipleSyslogPnl.add( lblSyslogIcon, new GridBagConstraints(0, 5, 1, 6,   1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,       new Insets(0,15,0,0), 0, 0) );

		parentPane.add(multipleSyslogPnl);
	}


	/**
	 * Turns format code 1 into the plain syslog label and any other code into the second label,
	 * for the table's format column.
	 */
	private String logFormatDisplay(LogParamObj.RemoteLoggingEntryObj entry){
		if (1 == entry.getFormat())
		{
			return syslogFormatPlaitTextStr;
		}
		else
			return syslogFormatLeefStr;
	}

	/**
	 * Opens the add dialog on a new entry and, when it returns 0, appends the entry to
	 * cacheSysLogs and to the table. It returns false only when three entries already exist. It
	 * returns true when syslog sending is off, on cancel, on a duplicate and after errors.
	 * Duplicates are found with contains, so they depend on the entry's equals, and the message
	 * names the duplicate's IP.
	 */
	private boolean addSysLog(JTable currentTable, ArrayList<LogParamObj.RemoteLoggingEntryObj> cache) {

    	// Nothing happens while sending to syslog is cleared.
    	if( !ckbSyslogServerSendLog.isSelected() ) return true;

    	if (cacheSysLogs.size() >= MAX_SYSLOG_SERVER_NUMBER) {
    		UtilDialog.error( getTopLevelAncestor(), cannotConfigureMoreSyslogs , ConfigConst.GENERIC_DIALOG_TITLE);
    		return false;
    	}

    	try {
            final CommonPropDialog dlg;
            final boolean          isModal                 = true;
            final Container topParent 			  = getTopLevelAncestor();
            // The new entry already carries five facility rows from initSyslogEntryObj when the
            // dialog opens.
            LogParamObj.RemoteLoggingEntryObj entryObj = initSyslogEntryObj();

			// The dialog's owner must be an AWT Dialog or Frame, so the type of the top-level
			// ancestor picks the constructor.
			if ( topParent instanceof Dialog) {
                // The last argument is 0 here, while editSysLog passes 1 to the same dialog.
                dlg = new ConfigureMultiSyslogDialog((Dialog)topParent, propManager, entryObj, isModal, 0 );
            } else {
                dlg = new ConfigureMultiSyslogDialog((Frame)topParent, propManager, entryObj, isModal, 0 );
            }
            dlg.snapToOffCenter(topParent);
            dlg.setVisible(true);
            // Return code 0 means the dialog was accepted; any other code leaves the cache and the
            // table unchanged.
            if (dlg.getReturnCode() == 0){
            	DefaultTableModel model = (DefaultTableModel) tblSyslog.getModel() ;
                if (!cacheSysLogs.contains(entryObj)) {
                    cacheSysLogs.add(entryObj);
                    model.addRow( new Object[]{entryObj.getServerIp(), entryObj.getServerPort(), logFormatDisplay(entryObj), entryObj.getDescription()} );
                } else {

                	String msg = MessageFormat.format(duplicateSyslogMsg, entryObj.getServerIp());
            		UtilDialog.error( getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);

                }

                // Refreshes the buttons and reports the content status, even after a duplicate was
                // refused.
                guiComponentsState();
			    fireContentStatus(getContentState());
            }
    	}catch (Throwable t){
    		 t.printStackTrace();
    	     logger.error(t.getMessage(),  t );
    	     CommonUtils.showErrorDialog(getTopLevelAncestor(),  t );
    	}
        return true;
    }

	/**
	 * Creates an empty entry with one facility row per log type: Alarm to Local0, Event to Local2,
	 * Traffic to Local1, Debug to Local3 and Performance to Local4. Each row gets the priority
	 * text "Original Setting".
	 */
	private LogParamObj.RemoteLoggingEntryObj initSyslogEntryObj()
	{
		LogParamObj.RemoteLoggingEntryObj rtObj = new LogParamObj.RemoteLoggingEntryObj();

		String[][] facilityAndType= {{"Alarm", "Local0"},{"Event", "Local2"},{"Traffic", "Local1"},{"Debug", "Local3"},{"Performance", "Local4"} };
		for(int i=0; i<facilityAndType.length; i++)
		{
			String entryType= facilityAndType[i][0];
			String facility = facilityAndType[i][1];

			LogParamObj.FacilityEntryObj facilityEntyObj= new LogParamObj.FacilityEntryObj();

			facilityEntyObj.setType(entryType);
			facilityEntyObj.setFacility( facility );
			facilityEntyObj.setPriority("Original Setting");

			logger.info("Creating remote syslog facility param object type: "+entryType);

			rtObj.addFacilityEntry(facilityEntyObj);
		}

		return rtObj;
	}

	/**
	 * Opens the edit dialog on a copy of the selected entry. The entry and row are replaced by
	 * that copy when the dialog returns 0 and no other entry matches it.
	 */
	private boolean editSysLog(JTable currentTable, ArrayList<LogParamObj.RemoteLoggingEntryObj> cache) {

    	// Like addSysLog, nothing happens while sending to syslog is cleared.
    	if( !ckbSyslogServerSendLog.isSelected() ) return true;

    	try {
			DefaultTableModel  model         = (DefaultTableModel)currentTable.getModel();
			// Converts the selected view row to its model row; the cache and the model share
			// indices.
			int 			   selectingIndex = currentTable.convertRowIndexToModel(currentTable.getSelectedRow());

			// The dialog works on a clone, so cancelling leaves the cached entry untouched.
			LogParamObj.RemoteLoggingEntryObj tempEntryObj = (LogParamObj.RemoteLoggingEntryObj)cache.get(selectingIndex).clone();
			final Container    topParent     = getTopLevelAncestor();
			CommonPropDialog   dlg;
            boolean            isModal       = true;

            if (topParent instanceof Dialog) {
                dlg = new ConfigureMultiSyslogDialog((Dialog)topParent, propManager, tempEntryObj, isModal, 1 );
            } else {
                dlg = new ConfigureMultiSyslogDialog((Frame)topParent, propManager, tempEntryObj, isModal, 1 );
            }

    		dlg.snapToOffCenter(topParent);
    		dlg.setVisible(true);

            if( dlg.getReturnCode() == 0 ){
            	// Duplicates are checked against a copy of the cache without the edited slot, so
            	// saving an entry unchanged does not match itself. With cache [A, B] and index 1
            	// edited to equal A, the edit is refused; edited back to B, it passes.
            	ArrayList cloneCache = (ArrayList)cache.clone();
            	cloneCache.remove(selectingIndex);
            	if (cloneCache.contains(tempEntryObj)) {
            		String msg = MessageFormat.format(duplicateSyslogMsg, tempEntryObj.getServerIp());
                    UtilDialog.error( getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);
            	} else {
					// The cache slot and all four table cells change together, so row i keeps
					// matching cacheSysLogs entry i.
					cache.set(selectingIndex, tempEntryObj);
					model.setValueAt( tempEntryObj.getServerIp() ,    selectingIndex, 0 );
					model.setValueAt( tempEntryObj.getServerPort() , selectingIndex, 1 );
					model.setValueAt( logFormatDisplay( tempEntryObj), selectingIndex, 2 );
					model.setValueAt( tempEntryObj.getDescription(), selectingIndex, 3 );
					guiComponentsState();
					fireContentStatus(getContentState());
            	}
            }
    	}catch (Throwable t){
	    	t.printStackTrace();
            logger.error(t.getMessage(), t);
	    	CommonUtils.showErrorDialog(getTopLevelAncestor(),  t );
    	}
       	return true;
    }

	/**
	 * Removes the selected rows from the table model, then the cache entries at those indices. It
	 * returns true in every case.
	 */
	private boolean removeSysLog(JTable currentTable, ArrayList<LogParamObj.RemoteLoggingEntryObj> cache) {
		DefaultTableModel  model = (DefaultTableModel)tblSyslog.getModel();

		int[] selectedRows = tblSyslog.getSelectedRows();
		int[] modelRows = new int[selectedRows.length];
		ArrayList removeEntry  = new ArrayList();

			 // Convert view-model rows
		for( int i=0; i < selectedRows.length; i++ )
		modelRows[i] = tblSyslog.convertRowIndexToModel( selectedRows[i] );

		    // Sort model rows into natural order
		Arrays.sort( modelRows );

		    // Remove in descending order
		for( int i = modelRows.length-1; i >= 0; i-- )
		model.getDataVector().removeElementAt(modelRows[i]);
		// The rows were taken straight from the data vector, which fires no events, so the table
		// is told to refresh here. Removal ran from the highest model row down so that lower
		// indices stayed valid: rows 0 and 2 go as 2, then 0.
		model.fireTableDataChanged();
		// Entries are gathered first and removed in one call, so the indices used in this loop do
		// not shift as it runs.
		for(int i : selectedRows ){
			System.out.println( "removeSysLog i "+ i);
			removeEntry.add(cache.get(i));
		}
		// removeAll uses equals, so any other cache element equal to a gathered entry is removed
		// as well.
		cache.removeAll(removeEntry);
		return true;
	}

	/**
	 * Installs empty list models and wires every listener. It must run after jbInit has created
	 * the table and buttons and before populateValues sets values.
	 */
	private void initialize() {

		lstLogServers.setModel(new DefaultListModel());
		lstSecLogServers.setModel(new DefaultListModel());

	    // Each checkbox adapter routes item changes to its itemStateChanged handler, which
	    // refreshes enablement.
	    ckbLogServerSendLog.addItemListener(new LoggingSetupPane_ckbLogServerSendLog_itemAdapter(this));

	    ckbSyslogServerSendLog.addItemListener(new LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter(this));

        btnAdvDiag.addActionListener(new LoggingSetupPane_btnAdvDiag_actionAdapter(this));
        btnConfigureLogServers.addActionListener(new LoggingSetupPane_btnConfigureLogServers_actionAdapter(this));
		btnConfigureSyslog.addActionListener(new LoggingSetupPane_btnConfigureSyslog_actionAdapter(this));
        // The statistics dialog gets the clone. Its results reach the stored object only when ok()
        // copies the performance log bandwidth and the getDlpObj value.
        btnStatisticsLogs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
	                final CommonPropDialog dlg;
	                final boolean          isModal                 = true;
	                final Container topParent 			  = getTopLevelAncestor();
					if ( topParent instanceof Dialog) {

						// The same Dialog or Frame owner choice as the other dialogs, centred with
						// snapToCenter rather than off-centre.
						dlg = new StatisticsLogsDialog((Dialog)topParent,
								 propManager,
								 clonedSystParamsObj,
								 isModal);
					} else {
						dlg = new StatisticsLogsDialog((Frame)topParent,
								 propManager,
								 clonedSystParamsObj,
								 isModal);
					}
					dlg.snapToCenter(topParent);
					dlg.setVisible(true);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t );
                    CommonUtils.showErrorDialog(getTopLevelAncestor(),  t );
                }
            }
        });

        // The lambdas discard the booleans the three handlers return.
        btnSyslogAdd.addActionListener	  ( (ActionEvent evt) -> addSysLog(tblSyslog, cacheSysLogs) );
        btnSyslogEdit.addActionListener     ( (ActionEvent evt) -> editSysLog(tblSyslog, cacheSysLogs) );
        btnSyslogRemove.addActionListener    ( (ActionEvent evt) -> removeSysLog(tblSyslog, cacheSysLogs) );

	}


	/**
	 * Runs once after population, so enablement matches the loaded values even when setSelected
	 * fired no change event, as for a checkbox loaded as false.
	 */
	private void initializeState(){

		guiComponentsState();
		fireContentStatus( getContentState() );
	}

	/**
	 * Derives enablement from the two send checkboxes and useTemplate. The log server controls
	 * need the first checkbox on and useTemplate off. Below 12.0 the syslog checkbox drives the
	 * address, port, format and Configure controls. From 12.0 it drives the table and Add, and
	 * Edit and Remove also depend on the row selection.
	 */
	private void guiComponentsState(){

		boolean current      = ckbLogServerSendLog.isSelected();

		tabbedWgLogServers.setEnabled(current && !useTemplate);
		lstLogServers.setEnabled( current && !useTemplate );
		lstSecLogServers.setEnabled( current && !useTemplate );

		btnConfigureLogServers.setEnabled( current && !useTemplate );



		boolean syslogCurrent      = ckbSyslogServerSendLog.isSelected();

		if(isBelowVersion120){
			txtSyslogServer.setEnabled( syslogCurrent);
			intSyslogServerPort.setEnabled( syslogCurrent);
			btnConfigureSyslog.setEnabled( syslogCurrent);
			cbxSyslogFormat.setEnabled(syslogCurrent);

		} else {
            btnSyslogAdd.setEnabled(syslogCurrent);
            multipleSyslogPnl.setEnabled(syslogCurrent);
			tblSyslog.setEnabled(syslogCurrent);

			// A cleared checkbox greys the table text and paints its background in the Edit
			// button's background colour, so the table looks disabled too.
			Color rowSelectedColor = btnSyslogEdit.getBackground();
			if (syslogCurrent) {
				tblSyslog.setForeground(Color.BLACK);
				tblSyslog.setBackground(Color.WHITE);
				scpSyslog.getViewport().setBackground(Color.WHITE);
				int[] currentRows = tblSyslog.getSelectedRows();
				btnSyslogEdit.setEnabled(currentRows.length == 1);
				btnSyslogRemove.setEnabled(currentRows.length >= 1);
			}else{
				tblSyslog.setForeground(Color.GRAY);
				tblSyslog.setBackground(rowSelectedColor);
				btnSyslogEdit.setEnabled(false);
				btnSyslogRemove.setEnabled(false);
			}
     	}
		// Runs last, so below 11.9 the format is always plain syslog and its combo stays disabled,
		// overriding the branch above.
		if(ConfigUtils.isBelowVersion119(propManager)){
			cbxSyslogFormat.setSelectedItem(syslogFormatPlaitTextStr);
			cbxSyslogFormat.setEnabled(false);
		}
	}

	/**
	 * Returns true in every case; validateValues and the fireContentStatus calls use this value.
	 */
	@Override
	public boolean getContentState() {
		return true;
	}

	/**
	 * In template mode only the statistics button is turned off.
	 */
	private void handleTemplateMode(){

        btnStatisticsLogs.setEnabled(false);
	}

	/**
	 * Reads useTemplate from the stored object, not the clone. From then on guiComponentsState
	 * keeps the log server controls off while it is true.
	 */
	private void handleManagedDeviceMode(){
	    SystemParamsObj  prop = (SystemParamsObj)propManager.getProp("system-parameters", "");	
	    if( prop != null ){
	    	this.useTemplate = prop.getDVCPclient().getUseTemplate();
	    	ckbLogServerSendLog.setEnabled(!useTemplate);
	    	lstLogServers.setEnabled( !useTemplate );
	    	btnConfigureLogServers.setEnabled( !useTemplate );
	    }

	}

	/**
	 * Fills the controls from the clone and the prebuilt lists. Below 12.0 only the first remote
	 * logging entry is shown: a null port falls back to 514, format code 2 selects the second
	 * label, and any other code selects plain syslog. From 12.0, entries with a null or empty IP
	 * are skipped, and the rest are cloned into cacheSysLogs and added as table rows in the same
	 * order.
	 */
	private void populateValues()
	{
        CommonLogParamObj commonLogParamObj = clonedSystParamsObj.getCommonLogParamObj();
		boolean wgLogServerEnabled		    = commonLogParamObj.getEnabled();

		ckbLogServerSendLog.setSelected(wgLogServerEnabled);


		DefaultListModel wgLogServerModel = new DefaultListModel();
		for(Object eventProcessor : eventProcessorsList)
		{
			wgLogServerModel.addElement(eventProcessor);
		}
		// The new models replace the empty ones from initialize;
		// btnConfigureLogServers_actionPerformed rebuilds them the same way.
		lstLogServers.setModel(wgLogServerModel);

		DefaultListModel secwgLogServerModel = new DefaultListModel();
		for(Object esecondaryEventProcessor : secondaryEventProcessorsList)
		{
			secwgLogServerModel.addElement(esecondaryEventProcessor);
		}
		lstSecLogServers.setModel(secwgLogServerModel);

	    LogParamObj logParamObj = clonedSystParamsObj.getLogParam();

		// The syslog checkbox comes from the remote logging object's enabled flag in both
		// versions.
		ckbSyslogServerSendLog.setSelected(logParamObj.getRemoteLoggingObj().isEnabled());

		if(isBelowVersion120){
			LogParamObj.RemoteLoggingEntryObj[] remoteLoggingList = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();
			//only one entry.
			LogParamObj.RemoteLoggingEntryObj  remoteLoggingEntryObj = remoteLoggingList[0];
			txtSyslogServer.setText( UIUtils.nonZeroIP(remoteLoggingEntryObj.getServerIp()));

			if(remoteLoggingEntryObj.getServerPort() == null)
    			intSyslogServerPort.setValue(514);
			else
				intSyslogServerPort.setValue(remoteLoggingEntryObj.getServerPort().intValue());

			if(2 == remoteLoggingEntryObj.getFormat())
				cbxSyslogFormat.setSelectedItem(syslogFormatLeefStr);
			else
				cbxSyslogFormat.setSelectedItem(syslogFormatPlaitTextStr);
		}
		else{
			LogParamObj.RemoteLoggingEntryObj[] remoteLoggingList 	= logParamObj.getRemoteLoggingObj().getRemoteLoggingList();
			cacheSysLogs.clear();
			for (LogParamObj.RemoteLoggingEntryObj logObj: remoteLoggingList){
				if (logObj.getServerIp() == null || logObj.getServerIp().isEmpty()){
					continue;
				}
				// Clones, so table edits do not change the clone's own entries until syncValues
				// writes the cache back.
				cacheSysLogs.add((LogParamObj.RemoteLoggingEntryObj)logObj.clone());
			}

			DefaultTableModel model = (DefaultTableModel) tblSyslog.getModel() ;

			for( LogParamObj.RemoteLoggingEntryObj entry :cacheSysLogs ){
				model.addRow( new Object[]{ entry.getServerIp(), entry.getServerPort(), logFormatDisplay(entry), entry.getDescription() }) ;
			}
		}

		ckbFireboxInternalStorage.setSelected(logParamObj.getLocalEnabled());
		ckbLogConfigChange.setSelected(logParamObj.getConfigLogChangeEnable());
	}

	/**
	 * Writes the control state into the clone. The first list becomes primary plus backups, and
	 * the second becomes secondary plus backups. An empty first list turns sending off and stores
	 * an empty Server as primary; an empty second list stores null. Encryption, traffic logging
	 * and the event level get fixed values on every sync.
	 */
	private void syncValues()
	{
		// In template mode, an inheritance prompt appears for each group whose send checkbox is
		// currently selected.
		if( propManager.isTemplateMode()){
			if( templateValsChanged() ){
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(
						getTopLevelAncestor(), propManager, "wg logserver" );
			}
			if( templateSysLogValsChanged() ){
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(
						getTopLevelAncestor(), propManager, "syslog server" );
			}
		}

		CommonLogParamObj commonLogParamObj  = clonedSystParamsObj.getCommonLogParamObj();
		commonLogParamObj.setEncryption("SSL Encryption");
		commonLogParamObj.setEnabled(ckbLogServerSendLog.isSelected());


		CommonLogParamObj.Server[] eventProcessors  = (CommonLogParamObj.Server[])eventProcessorsList.toArray(new CommonLogParamObj.Server[0]);
		// The backups are cleared before being rebuilt, so servers removed in the dialog are not
		// left behind. [A, B, C] gives primary A and backups B and C.
		clonedSystParamsObj.getCommonLogParamObj().clearBackupServersList();
		if(eventProcessors.length == 0)
		{
			// Overrides the checkbox value set above, so with no servers, sending is stored as
			// off.
			commonLogParamObj.setEnabled(false);
			commonLogParamObj.setPrimlogServer(new CommonLogParamObj.Server());

		}
		if(eventProcessors.length > 0)
		{
			commonLogParamObj.setPrimlogServer(eventProcessors[0]);
			for(int i=1; i<eventProcessors.length; i++)
			{
				commonLogParamObj.addBackupServer(eventProcessors[i]);
			}
		}

		CommonLogParamObj.Server[] secEventProcessors  = (CommonLogParamObj.Server[])secondaryEventProcessorsList.toArray(new CommonLogParamObj.Server[0]);
		// The same rebuild for the second group, cleared first for the same reason.
		clonedSystParamsObj.getCommonLogParamObj().clearSecBackupServersList();
		if(secEventProcessors.length == 0)
		{
			commonLogParamObj.setSecondarylogServer(null);

		} else if(secEventProcessors.length > 0)
		{
			commonLogParamObj.setSecondarylogServer(secEventProcessors[0]);
			for(int i=1; i<secEventProcessors.length; i++)
			{
				commonLogParamObj.addSecBackupServer(secEventProcessors[i]);
			}
		}


		LogParamObj logParamObj = clonedSystParamsObj.getLogParam();
		logParamObj.setTrafficLogEnable(true);
		logParamObj.setEventLogLevel("Enable Information Events");

		logParamObj.setLocalEnabled(ckbFireboxInternalStorage.isSelected());
		logParamObj.setConfigLogChangeEnable(ckbLogConfigChange.isSelected());
		logParamObj.getRemoteLoggingObj().setEnabled(ckbSyslogServerSendLog.isSelected());

		// Below 12.0 the first and only entry is overwritten in place from the text field, spinner
		// and combo.
		if(isBelowVersion120){
			LogParamObj.RemoteLoggingEntryObj[]     remoteLoggingList 	    = logParamObj.getRemoteLoggingObj().getRemoteLoggingList();
			//only one entry.
			LogParamObj.RemoteLoggingEntryObj       remoteLoggingObj  	    = remoteLoggingList[0];

			remoteLoggingObj.setServerIp(txtSyslogServer.getText());
			remoteLoggingObj.setServerPort(intSyslogServerPort.getLegalValue());

			String formatStr = (String)cbxSyslogFormat.getSelectedItem();
			// Only the second label stores 2; any other selection stores 1.
			if(formatStr.equals(syslogFormatLeefStr))
				remoteLoggingObj.setFormat(2);
			else
				remoteLoggingObj.setFormat(1);
		}
		else{
			// From 12.0 the stored list is rebuilt from cacheSysLogs, again skipping entries
			// without an IP.
			logParamObj.getRemoteLoggingObj().clearRemoteLoggingEntries();
			for ( LogParamObj.RemoteLoggingEntryObj logObj : cacheSysLogs ) {
				if (logObj.getServerIp() == null || logObj.getServerIp().isEmpty()) {
					continue;
				} else {
					logParamObj.getRemoteLoggingObj().addRemoteLoggingEntry(logObj);

				}
			}
		}
	}

    /**
     * Passes both lists themselves to the dialog. On return code 0 the list models are rebuilt
     * from them, so the displayed order is the one syncValues will store.
     */
    void btnConfigureLogServers_actionPerformed(ActionEvent e) {
        try {
            final CommonPropDialog dlg;
            final boolean          isModal                 = true;
            final Container topParent 			  = getTopLevelAncestor();
			if ( topParent instanceof Dialog) {
                dlg = new MoreLogServersDialog((Dialog)topParent, propManager, eventProcessorsList, secondaryEventProcessorsList, isModal);
            } else {
                dlg = new MoreLogServersDialog((Frame)topParent, propManager, eventProcessorsList, secondaryEventProcessorsList, isModal);
            }

            dlg.snapToOffCenter(topParent);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0){
                DefaultListModel xModel = new DefaultListModel();
                for(Object eventProcessor : eventProcessorsList)
                {
                    xModel.addElement(eventProcessor);
                }
                lstLogServers.setModel(xModel);

                DefaultListModel ysecModel = new DefaultListModel();
                for(Object esecondaryEventProcessor : secondaryEventProcessorsList)
                {
                	ysecModel.addElement(esecondaryEventProcessor);
                }
                lstSecLogServers.setModel(ysecModel);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),  t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(),  t );
        }
    }

    /**
     * Opens the syslog dialog on the clone with the format chosen in the combo. In layouts without
     * the format row, the combo still holds the selection populateValues made.
     */
    void btnConfigureSyslog_actionPerformed(ActionEvent e) {
        try {
            final CommonPropDialog dlg;
            final boolean          isModal                 = true;
            final Container topParent 			  = getTopLevelAncestor();
			// The second label gives 2 and anything else gives 1, the inverse of logFormatDisplay.
			int desiredLogFormat = getLogFormatTypeByName((String)cbxSyslogFormat.getSelectedItem());

			if ( topParent instanceof Dialog) {
                dlg = new ConfigureSyslogDialog((Dialog)topParent, propManager, clonedSystParamsObj, isModal, desiredLogFormat);
            } else {
                dlg = new ConfigureSyslogDialog((Frame)topParent, propManager, clonedSystParamsObj, isModal, desiredLogFormat);
            }
            dlg.snapToOffCenter(topParent);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),  t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(),  t );
        }
    }


    /**
     * The diagnostic dialog gets the clone's trace list and log parameters. ok() later copies both
     * trace params and log param from the clone onto the stored object.
     */
    void btnAdvDiag_actionPerformed(ActionEvent e) {
        try {
        	final CommonPropDialog dlg;
            final boolean          isModal                 = true;
            final Container topParent 			  = getTopLevelAncestor();
			if ( topParent instanceof Dialog) {

				dlg = new AdvDiagnosticsDialog((Dialog)topParent,
								 propManager,
								 clonedSystParamsObj.getTraceParamsList(),
								 clonedSystParamsObj.getLogParam(),
								 isModal);
			} else {
				dlg = new AdvDiagnosticsDialog((Frame)topParent,
								 propManager,
				 				 clonedSystParamsObj.getTraceParamsList(),
				 				 clonedSystParamsObj.getLogParam(),
								 isModal);
			}
			dlg.snapToCenter(topParent);
			dlg.setVisible(true);

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t );
        }
    }

    /**
     * Maps a combo label back to a format code: the second label gives 2, and any other string,
     * including the plain syslog label, gives 1.
     */
    private int getLogFormatTypeByName(String str){

		if(str.equals(syslogFormatLeefStr))
			return 2;
		else
			return 1;
    }

    /**
     * Returns 0 on success and 1 when validation fails, the store reports an error or anything
     * throws. Validation runs before any write. The template restriction state is captured before
     * syncValues changes the clone, and the check after saving compares against it.
     */
    @Override
    public int ok()
    {

        try {

           	//finally check if all values are ok. if yes,
           	//write to database. otherwise, don't
        	if (!validateValues()){
        		return 1;
        	}

        	//record state before update
			ConfigUtils.TemplateRestrictionFeatures beforeCheck = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if(propManager.isTemplateMode())
				beforeCheck = ConfigUtils.hasTemplateRestrictionFeature(propManager);

        	syncValues();

			// The stored object is fetched again, and only the log params, the common log params,
			// the trace params, the performance log bandwidth and the getDlpObj value are replaced
			// on it.
			SystemParamsObj systParamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");

			Assert.isTrue( systParamsObj != null );


			systParamsObj.setLogParam(clonedSystParamsObj.getLogParam());
			systParamsObj.setCommonLogParamObj(clonedSystParamsObj.getCommonLogParamObj());

			// The trace params are cleared and then re-added one by one from the clone, so the
			// stored list ends up in the clone's order.
			systParamsObj.clearTraceParams();

            TraceParamObj[] tracesAry =     clonedSystParamsObj.getTraceParams();
            for( int i = 0; i < tracesAry.length; i++ ){
               systParamsObj.addTraceParam( tracesAry[i]);
            }

			systParamsObj.setPerformanceLogBandwidth(clonedSystParamsObj.getPerformanceLogBandwidth());

			systParamsObj.setDlpObj(clonedSystParamsObj.getDlpObj());

	       // putProp returns 0 on success; any other value shows the database error and ok()
	       // returns 1.
	       if( propManager.putProp(systParamsObj) != 0 ){
               UtilDialog.error( getTopLevelAncestor(), failToUpdateDBMsg , ConfigConst.GENERIC_DIALOG_TITLE);
               return 1;
	       }


	        //current state check
	    	if(propManager.isTemplateMode()){
	    		// Gets the state recorded before the update, so it can react to what this save
	    		// changed.
	    		ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), beforeCheck, propManager);
	    	}
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t );
            return 1;
        }
        return 0;
    }

    /**
     * Checks in this order and stops at the first failure, after showing its message: content
     * state, then log servers enabled with an empty first list, then syslog settings if syslog is
     * on, then at least one destination enabled. Below 12.0 the syslog IP must be present, usable
     * per IpHelper, not a licensed non-HA interface address, and the port must be valid. From 12.0
     * the table must hold one to three entries.
     */
    private boolean validateValues(){
       	if( !getContentState() ){
       		UtilDialog.error( getTopLevelAncestor(),
       				invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE );
       		return false;
       	}

       //First check the logServerEnabled and eventProcessor
        if ( ckbLogServerSendLog.isSelected() && eventProcessorsList.size() == 0 ){
        	String msg = enterLogServerMsg;
        	UtilDialog.error( getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);
        	btnConfigureLogServers.requestFocusInWindow();
        	return false;
        }


       	if(  ckbSyslogServerSendLog.isSelected()){
       		if (isBelowVersion120) {
				if (txtSyslogServer.getText() == null) {
					String msg = enterSyslogServerIPMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSyslogServer.requestFocusInWindow();
					return false;
				}

				// IpHelper returns an error message, or null when the address is acceptable.
				String errMsg = IpHelper.isUsableHostIP(txtSyslogServer.getText());
				if (errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtSyslogServer.requestFocusInWindow();
					return false;
				}

				// The text is compared against the interface IP strings with contains, so only an
				// exact string match is rejected.
				ArrayList licensedNonHAInterfacesIPs = ConfigUtils.getLicensedNonHAInterfacesIPs(propManager);
				if (licensedNonHAInterfacesIPs != null
						&& licensedNonHAInterfacesIPs.contains(txtSyslogServer.getText())) {
					UtilDialog.error(getTopLevelAncestor(), syslogServerIpSameAsInterfaceIpMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					txtSyslogServer.requestFocusInWindow();
					return false;
				}

				// containValidValue returns null when valid; otherwise its text fills {0} of the
				// port message.
				String errorMsg = intSyslogServerPort.containValidValue();
				if (errorMsg != null) {
					Object[] objArray = new Object[] { errorMsg };
					String msg = MessageFormat.format(syslogPortValidateMsg, objArray);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			} else { //v12.0 or higher
				String msg = "";
				// An empty table fails only while syslog sending is on, since this whole block is
				// skipped otherwise.
				if (cacheSysLogs.size() == 0) {
					msg = syslogCannotBeEmptyMsg;
					if (msg != null) {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}

				}

				if (cacheSysLogs.size()>MAX_SYSLOG_SERVER_NUMBER) {
					msg = cannotConfigureMoreSyslogs;
					if (msg != null) {
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}

				}
			}
        }
       	//Now test deviceLoggingEnabled, wgLogServerEnabled and syslogServerEnabled
        if( !(ckbFireboxInternalStorage.isSelected()) && !(ckbLogServerSendLog.isSelected()) && !( ckbSyslogServerSendLog.isSelected() ) ){
        	// Reached only when internal storage, log server and syslog are all cleared.
        	String msg = fbIntStorageMsg;
        	UtilDialog.error( getTopLevelAncestor(), msg , ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        }

        return true;
    }

    /**
     * Returns the log server checkbox state; syncValues shows the inheritance prompt whenever this
     * is true.
     */
    private boolean templateValsChanged(){
    	return ckbLogServerSendLog.isSelected() ;
    }

    /**
     * Returns the syslog checkbox state, which decides the syslog inheritance prompt in
     * syncValues.
     */
    private boolean templateSysLogValsChanged(){
    	return ckbSyslogServerSendLog.isSelected() ;
    }

    /**
     * Called through its item adapter; recomputes enablement and status whenever the checkbox
     * flips.
     */
    void ckbLogServerSendLog_itemStateChanged(ItemEvent e) {
    	guiComponentsState();
		fireContentStatus( getContentState() );
    }

    /**
     * Same handling for the syslog checkbox; the table and the Add button follow it.
     */
    void ckbSyslogServerSendLog_itemStateChanged(ItemEvent e) {
    	guiComponentsState();
		fireContentStatus( getContentState() );
    }

    /**
     * Sets the built-in text and sizes that apply when the bundle lacks a key or fails to load.
     * The sizes are strings because initData parses them.
     */
    private static void  resourceDefaults() {

        rootPaneWidth   		  		 =  "520";

        rootPaneHeight   		  		 =  "530";

        rootPaneHeightMultiSyslog        =  "570";


        lblResversion11_10_Width		 = 361;
        lblResversion11_10_Height		 = 30;

 		descr1          		  		 = "<html>Specify where your Firebox sends log messages.<br><br>This Firebox can send log messages to more than one destination at the same time. Select one or more check boxes to specify "
 				                    + "where log messages are sent: Dimension, WSM Log Server, syslog server, or Firebox internal storage.<br></html>";

 		descr2          		  		 =  "";

 		descr3          		  		 =  "";

 		descr4          		  		 =   "";

 		invalidStateMsg			  		 =  "Invalid state.";

	 	ckbLogServerSendLogText          =  "Send log messages to these Dimension or WSM Log Servers:";

	 	ckbSyslogServerSendLogText       =  "Send log messages to this syslog server:";
	 	ckbFireboxInternalStorageText        =  "Send log messages to Firebox internal storage";

		ckbLogConfigChangeText               =  "Send log messages when the configuration for this Firebox is changed";
 		btnAdvDiagText                       =  "Diagnostic Log Level...";
        btnConfigureLogServersText           =  "Configure...";
        btnConfigureSyslogText               =  "Configure...";
        btnStatisticsLogsText                =  "Performance Statistics...";
        wgLogServerTitle                     =  "Dimension or WSM Log Server";
        syslogServerTitle                    =  "Syslog Server";
        syslogServerIpAddress                =  "Address";
        syslogServerPort                     =  "Port";
        fbIntStorageTitle                    =  "Firebox Internal Storage";

    	failToUpdateDBMsg                    =  "Fail to update database";
        enterLogServerMsg                    =  "<html>You must specify at least one OblaTo Log Server on the <b>Log Servers 1</b> tab.</html>";
	    enterSyslogServerIPMsg               =  "Please enter the syslog server IP.";
        syslogServerIpSameAsInterfaceIpMsg   =  "The syslog server IP must not be the same as any interface IP address.";
        fbIntStorageMsg                      =  "If you clear the device Internal Storage check box, you must \n"
                                              + "select the OblaTo Log Server check box or the Syslog Server check box.";
        // {0} is filled by MessageFormat with the spinner's validation text. A translation must
        // double any apostrophe, since MessageFormat treats a single quote as an escape.
        syslogPortValidateMsg                =  "The syslog server Port {0}";

        syslogFormatText                     =  "Log format:";

        syslogFormatLeefStr					=  "IBM LEEF";

        syslogFormatPlaitTextStr			 =  "Syslog";

        wgLogServerTabStr					 ="Log Servers 1";

        secondaryWgLogServerTabStr			 ="Log Servers 2";

    	strColSyslogIP 			             = "IP Address";
    	strColSyslogPort 		             = "Port";
    	strColSyslogFormat 		             = "Log Format";
    	strColSyslogDescription 	         = "Description";


        strYes					 			= "Yes";
        strNo				 				= "No";

        addBtn					 			= "Add...";
        editBtn					 			= "Edit...";
        removeBtn                        	= "Remove";
        syslogCannotBeEmptyMsg           	= "You must configure at least one Syslog server.";
        cannotConfigureMoreSyslogs       	= "You can configure a maximum of three syslog servers.";
        // {0} is filled with the duplicate entry's server IP, under the same MessageFormat quoting
        // rule.
        duplicateSyslogMsg					= "Syslog server \"{0}\" already exists.";
        tipsText                         = "<html>Multiple syslog servers are supported in Fireware OS v12.4 and higher.</html>";
        ckbMultipleSyslogServerSendLogText 	= "Send log messages to these syslog servers:";

    }

    /**
    * Initialize localized strings from resource bundle.
    */
   private static void initLocalization() {
       // Each key overrides its default only when the bundle returns non-null. One try covers
       // every key, so an exception at one key leaves that key and every later one at its default.
       try {
            Integer tmpInt      =   null;
            String  tmpStr      =   null;

       		// The integer keys go through getResInt and keep the default when it returns null.
       		tmpInt    = LocalizeUtils.getResInt(res, "LoggingSetupPane.ui.lblResversion11_10_Width");
       		if (tmpInt != null) {
       			lblResversion11_10_Width = tmpInt.intValue();
       		}

       		tmpInt    = LocalizeUtils.getResInt(res, "LoggingSetupPane.ui.lblResversion11_10_Height");
       		if (tmpInt != null) {
       			lblResversion11_10_Height = tmpInt.intValue();
       		}


            // The size keys stay strings here and are parsed per instance in initData.
            tmpStr   =  LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.rootPaneWidth");
            if( tmpStr != null )
            	rootPaneWidth = tmpStr;

            tmpStr   =  LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.rootPaneHeight");
            if( tmpStr != null )
            	rootPaneHeight = tmpStr;

            tmpStr   =  LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.rootPaneHeightMultiSyslog");
            if( tmpStr != null )
	           	rootPaneHeightMultiSyslog = tmpStr;

        	// Keys with suffixes such as ".3" or ".1" are looked up exactly as written; if a
        	// bundle key is renamed without updating this string, the default text comes back.
        	tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.descr1.3");
            if( tmpStr != null ) descr1           = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if( tmpStr != null ) invalidStateMsg  = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbLogServerSendLogTextLabel.2");
            if( tmpStr != null ) ckbLogServerSendLogText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbSyslogServerSendLogTextLabel");
            if( tmpStr != null ) ckbSyslogServerSendLogText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbFireboxInternalStorageText");
            if( tmpStr != null ) ckbFireboxInternalStorageText  = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbLogConfigChangeTextLabel");
            if( tmpStr != null ) ckbLogConfigChangeText  = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnAdvDiagText");
            if( tmpStr != null ) btnAdvDiagText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnConfigureLogServersText");
            if( tmpStr != null ) btnConfigureLogServersText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnConfigureSyslogText");
            if( tmpStr != null ) btnConfigureSyslogText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.btnStatisticsLogsText");
            if( tmpStr != null ) btnStatisticsLogsText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.wgLogServerTitle.1");
            if( tmpStr != null  ) wgLogServerTitle  =  tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerTitle");
            if( tmpStr != null ) syslogServerTitle  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerIpAddress");
            if( tmpStr != null ) syslogServerIpAddress  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogServerPort");
            if( tmpStr != null ) syslogServerPort  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.fbIntStorageTitle");
            if( tmpStr != null ) fbIntStorageTitle  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.failToUpdateDBMsg");
            if( tmpStr != null ) failToUpdateDBMsg  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.enterLogServerMsg.1");
            if( tmpStr != null ) enterLogServerMsg  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.enterSyslogServerIPMsg");
            if( tmpStr != null ) enterSyslogServerIPMsg  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogServerIpSameAsInterfaceIpMsg");
            if( tmpStr != null ) syslogServerIpSameAsInterfaceIpMsg  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.fbIntStorageMsg1");
            if( tmpStr != null ) fbIntStorageMsg  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.msg.syslogPortValidateMsg");
            if( tmpStr != null ) syslogPortValidateMsg  = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormat");
            if( tmpStr != null ) syslogFormatText  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormatLeefStr");
            if( tmpStr != null ) syslogFormatLeefStr  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogFormatPlaitTextStr");
            if( tmpStr != null ) syslogFormatPlaitTextStr  = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.wgLogServerTabStr");
            if( tmpStr != null )wgLogServerTabStr		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.secondaryWgLogServerTabStr");
            if( tmpStr != null )secondaryWgLogServerTabStr		 = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strColSyslogIP");
            if( tmpStr != null )strColSyslogIP		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strColSyslogPort");
            if( tmpStr != null )strColSyslogPort		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strColSyslogFormat");
            if( tmpStr != null )strColSyslogFormat		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strColSyslogDescription");
            if( tmpStr != null )strColSyslogDescription		 = tmpStr;


            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strYes");
            if( tmpStr != null )strYes		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.strNo");
            if( tmpStr != null )strNo		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.addBtn");
            if( tmpStr != null )addBtn		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.editBtn");
            if( tmpStr != null )editBtn		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.removeBtn");
            if( tmpStr != null )removeBtn		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.syslogCannotBeEmptyMsg");
            if( tmpStr != null )syslogCannotBeEmptyMsg		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.cannotConfigureMoreSyslogs");
            if( tmpStr != null )cannotConfigureMoreSyslogs		 = tmpStr;

            tmpStr 	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.duplicateSyslogMsg");
            if( tmpStr != null )duplicateSyslogMsg		 = tmpStr;
            
            tmpStr	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.tipsText");
            if(tmpStr != null)tipsText= tmpStr;
            
            tmpStr	 =   LocalizeUtils.getResStr(res, "LoggingSetupPane.ui.ckbMultipleSyslogServerSendLogText");
            if(tmpStr != null)ckbMultipleSyslogServerSendLogText= tmpStr;
            
        }
        catch (Throwable t) {
           t.printStackTrace();
           logger.error(t.getMessage(), t );
       }
   }
}


// PLUGGABLE BUTTON CLASSES ---------------------------------------------

class LoggingSetupPane_btnConfigureLogServers_actionAdapter implements java.awt.event.ActionListener {
  /**
   * The pane that receives the events; each adapter forwards one event type to a package-private
   * handler on it.
   */
  LoggingSetupPane adaptee;

  LoggingSetupPane_btnConfigureLogServers_actionAdapter(LoggingSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards clicks to btnConfigureLogServers_actionPerformed.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnConfigureLogServers_actionPerformed(e);
  }
}

class LoggingSetupPane_btnConfigureSyslog_actionAdapter implements java.awt.event.ActionListener {
  /**
   * Same forwarding pattern for the syslog Configure button.
   */
  LoggingSetupPane adaptee;

  LoggingSetupPane_btnConfigureSyslog_actionAdapter(LoggingSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    // Forwards clicks to btnConfigureSyslog_actionPerformed.
    adaptee.btnConfigureSyslog_actionPerformed(e);
  }
}


class LoggingSetupPane_btnAdvDiag_actionAdapter implements java.awt.event.ActionListener {
  /**
   * Same forwarding pattern for the diagnostic log level button.
   */
  LoggingSetupPane adaptee;

  LoggingSetupPane_btnAdvDiag_actionAdapter(LoggingSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    // Forwards clicks to btnAdvDiag_actionPerformed.
    adaptee.btnAdvDiag_actionPerformed(e);
  }
}

class LoggingSetupPane_ckbLogServerSendLog_itemAdapter implements java.awt.event.ItemListener {
  /**
   * Pane whose log server checkbox this adapter serves.
   */
  LoggingSetupPane adaptee;

  LoggingSetupPane_ckbLogServerSendLog_itemAdapter(LoggingSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    // Forwards selection changes to ckbLogServerSendLog_itemStateChanged.
    adaptee.ckbLogServerSendLog_itemStateChanged(e);
  }
}


class LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter implements java.awt.event.ItemListener {
  /**
   * Pane whose syslog checkbox this adapter serves.
   */
  LoggingSetupPane adaptee;

  LoggingSetupPane_ckbSyslogServerSendLog_itemAdapter(LoggingSetupPane adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    // Forwards selection changes to ckbSyslogServerSendLog_itemStateChanged.
    adaptee.ckbSyslogServerSendLog_itemStateChanged(e);
  }
}
