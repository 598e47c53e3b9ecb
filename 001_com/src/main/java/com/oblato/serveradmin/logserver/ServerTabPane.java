/*
 * Builds and drives the server settings tab: database size limit, log deletion by age, the
 * encryption key button, a TLS 1 switch and a diagnostics log purge. populateData must run first;
 * it takes the ServerObj from the mediator, or fetches it through the XML-RPC client, then
 * refreshes the live database size and fills the controls. hasServerPaneChanged compares the
 * controls with that ServerObj and records whether the TLS setting moved, and validateValues and
 * apply read that flag. ok and apply validate the controls and write them back into the shared
 * ServerObj, and getStatus sends the mediator's copy to the server. Long server calls run on a
 * SwingWorker while a modal progress dialog blocks the caller until the worker closes it.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.logserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.logserver.data.ServerObj;
import com.oblato.serveradmin.util.ProgressDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public class ServerTabPane extends JPanel{
	/**
	 * Shared holder of the XML-RPC client and the current ServerObj. Every edit is written back
	 * through it so other tabs see the same object.
	 */
	private AdminUIMediator  mediator;
	private ConsolidatedServerAdmin parent;
	private AdminXMLRPCClient adminXmlClient;
	/**
	 * Null until populateData runs. The validation and change checks skip their field tests while
	 * it is null.
	 */
	private ServerObj serverObj;
	
	private JLabel labelMax = new JLabel( AdminUIConst.MAX_SPACE );
	private JLabel labelChangeKey = new JLabel( AdminUIConst.CHANGE_LS_KEY );
	private JButton buttonChangeKey = new JButton( AdminUIConst.MODIFY_BUTTON);
	private JTextField dbSize = new JTextField( 4 );
	private JLabel labelSizeVal = new JLabel();
	private JLabel labelAvailVal = new JLabel();
	private JLabel labelDbSizeUdTimeVal = new JLabel();
	private JButton syncDbSizeButton= new JButton(AdminUIConst.RE_SYNC);
	private JCheckBox deleteCheckBox=new JCheckBox(AdminUIConst.ENABLE_LOG_DELETE_BY_AGE);
	private JTextField maxLogAgeText= new JTextField(4);
	private JButton diagnosticsButton = new JButton(AdminUIConst.DIAGNOSTICS_BUTTON);
	private JTextArea diagnosticsLbl=new JTextArea(AdminUIConst.DIAGNOSTICS_INFO_LBL);
	/**
	 * Created in createDatabaseSettingsPanel, not here, so it exists only after jbInit. updateView
	 * relabels it with the unit it picks for the current size.
	 */
	private JLabel labelCurrentMB;
	
	private ProgressDialog progressBarDialog;
	/**
	 * Written by the purge worker thread and read by purgeLogs once the modal dialog returns.
	 */
	private int purgeStatus;
	/**
	 * Copied from the server config in populateValues. updateUI enables the database size field
	 * and the diagnostics button only when this is true.
	 */
	private boolean dbMaintenanceEnabled;
	
	private JCheckBox disableTls1CheckBox=new JCheckBox( AdminUIConst.DISABLE_TLS_1);
	/**
	 * Recomputed on every hasServerPaneChanged call. It decides whether validateValues asks for
	 * TLS confirmation and whether apply rewrites the protocol setting and restarts the service.
	 */
	private boolean sslProtocolsChanged;
	/**
	 * Starts as true for each updateSSLProtocol run and is cleared by the worker if either step
	 * fails.
	 */
	private boolean sslProtocolsChangedStatus=false;
	
	/**
	 * Builds only the layout and does not load data; populateData fills the controls later. If an
	 * exception is thrown, it is only printed, so the panel can be left partly built.
	 */
	public ServerTabPane ( AdminUIMediator med, ConsolidatedServerAdmin parent) {
		mediator=med;
		this.parent=parent;
		HelpManager.registerHelpKey(this);
		try {
			obtainPreferredSize();
			jbInit();
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reuses a ServerObj already cached in the mediator so edits from earlier visits are kept. It
	 * fetches from the server only when none is cached.
	 */
	public void populateData(){		
		adminXmlClient=mediator.getAdminXMLClient();
		if(mediator.getServerObj()==null){
			serverObj = adminXmlClient.getServerConfig();
			mediator.setServerObj(serverObj);
		}
		else{
			serverObj = mediator.getServerObj();
		}
		setCurrentDBSize();
		populateValues ();
	}
	
	/**
	 * Needs adminXmlClient and serverObj, so populateData must have run, and the resync button
	 * depends on that too. It stamps the size with the local time at which it was read.
	 */
	private void setCurrentDBSize()
	{
		float dbSize=adminXmlClient.getServerDbSize();
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);
		String formattedDate = sdf.format(today);
		serverObj.setCurrentDBSize(dbSize);
		serverObj.setDbSizeUpdatedTime(formattedDate);
		mediator.setServerObj(serverObj);
	}
	
	/**
	 * Gives the two left column labels the width of the wider one so the controls beside them line
	 * up. Both take labelMax's height.
	 */
	private void obtainPreferredSize(){
		double[] w= {labelMax.getPreferredSize().getWidth(),labelChangeKey.getPreferredSize().getWidth()};  
		Arrays.sort(w);
		int maxWidth=(int)w[w.length-1];
		labelMax.setPreferredSize(new Dimension(maxWidth,(int)labelMax.getPreferredSize().getHeight()));
		labelChangeKey.setPreferredSize(new Dimension(maxWidth,(int)labelMax.getPreferredSize().getHeight()));
	}
	  
	/**
	 * The settings panel holds the key panel on top and the TLS panel below it, between the
	 * database settings and the diagnostics section.
	 */
	private void jbInit() throws Exception{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));	
		JPanel serverPanel=new JPanel(new BorderLayout());
		serverPanel.add(createServerTopPanel(),BorderLayout.NORTH);
		JPanel settingsPanel=new JPanel(new BorderLayout());
		settingsPanel.add(createCenterPanel(),BorderLayout.NORTH);
		settingsPanel.add(createTLS1Panel(),BorderLayout.SOUTH);
		serverPanel.add(settingsPanel,BorderLayout.CENTER);
		serverPanel.add(createSouthPanel(),BorderLayout.SOUTH);
		this.add(serverPanel, BorderLayout.NORTH);		
	}

	private void populateValues (){
		String maxSizeText=String.valueOf(serverObj.getMaxDBsize());
		dbSize.setText(maxSizeText);
		dbSize.setToolTipText(AdminUIConst.TOOL_TIP_DB_SIZE);		
		// dbMaintenanceEnabled is set only after the view is filled. updateUI must be called
		// afterwards for it to take effect on the controls.
		updateView();
		dbMaintenanceEnabled = serverObj.getDBMaintenanceEnabled();
	}
	
	/**
	 * Scales the current size, which starts in GB, down by 1024 until it reaches at least 1 or
	 * falls to bytes. For example, 0.5 shows as 512.00 MB and 0.0004 shows as 419.43 KB.
	 */
	private void updateView()
	{
		int maxSize    = serverObj.getMaxDBsize();
		float currentSize   = serverObj.getCurrentDBSize();
		float availSize;
		float availPercent = 0.f;
		String metricUnit=AdminUIConst.GB;
		DecimalFormat df;
		if (currentSize<1){
			currentSize=currentSize*1024;
			metricUnit=AdminUIConst.MB_LABEL;
			if(currentSize<1){
				currentSize=currentSize*1024;
				metricUnit=AdminUIConst.KB_LABEL;
				if(currentSize<1)
				{
					currentSize=currentSize*1024;
					metricUnit=AdminUIConst.BYTES_LABEL;					
				}
			}
		}
		labelCurrentMB.setText(metricUnit);
		// Uses the unscaled size from serverObj, not the scaled display value. With max 100 and
		// current 25, this gives 75.00 and 75%.
		availSize = (float)maxSize - serverObj.getCurrentDBSize();
		if ( (maxSize > 0) && (availSize > 0 ) ){
			availPercent = (availSize / (float)maxSize) * 100.f;
		} else {
			// A full or over-limit database, or a non-positive limit, shows 0 available and 0%.
			availSize = 0.f;
		}
		// The pattern keeps at most one decimal place, so 75 shows as "75" and 33.333 shows as
		// "33.3".
		df = new DecimalFormat("0.#");
		labelSizeVal.setText(String.format("%.2f", currentSize));
		labelAvailVal.setText(String.format("%.2f", availSize) + " " + AdminUIConst.MB + " (" + df.format(availPercent) + "%)");
		labelDbSizeUdTimeVal.setText(serverObj.getDbSizeUpdatedTime());
		int maxLogAge = serverObj.getMaxLogAge();
		// A negative age means deletion by age is off. The field then shows 365 as a starting
		// value, but it is disabled.
		if(maxLogAge<0)
		{
			maxLogAgeText.setText(String.valueOf(365));
			maxLogAgeText.setEnabled(false);
			deleteCheckBox.setSelected(false);
		}
		else
		{
			maxLogAgeText.setText(String.valueOf(maxLogAge));
			maxLogAgeText.setEnabled(true);
			deleteCheckBox.setSelected(true);
		}		

		disableTls1CheckBox.setSelected(serverObj.isDisableTls1());
		
	}
	
	/**
	 * Returns false at the first failing check after showing a dialog and focusing the bad field.
	 * The TLS confirmation still runs when serverObj is null.
	 */
	private boolean validateValues()
	{
	
		if(serverObj!=null){
			// The length check runs before parseInt so long digit strings cannot overflow it. The
			// accepted range is 1 to 10000.
			if (dbSize.getText().length()==0||dbSize.getText().length()>5||!dbSize.getText().matches("\\p{Digit}+")||Integer.parseInt(dbSize.getText())<1||Integer.parseInt(dbSize.getText())>10000){
				UtilDialog.error(this, AdminUIConst.MAX_DB_SIZE, AdminUIConst.WARNING);
				dbSize.requestFocusInWindow();
				dbSize.selectAll();
				return false;
			}
			else{
				// Setting the limit below the current size is allowed only if the user confirms.
				// The dialog shows the current size.
				if(Integer.parseInt(dbSize.getText())<serverObj.getCurrentDBSize()){
					Object[] comps={serverObj.getCurrentDBSize()};
					int choice=UtilDialog.confirm_yes_no(this, MessageFormat.format(AdminUIConst.DB_SIZE_WARNING,comps), AdminUIConst.WARNING);
					if(choice!=JOptionPane.YES_OPTION)
					{
						dbSize.requestFocusInWindow();
						dbSize.selectAll();
						return false;
					}
				}
			}
			if(deleteCheckBox.isSelected()){
				String maxLogAge=maxLogAgeText.getText();
				// Checked only when deletion by age is on. The value must be digits from 1 to
				// 1000.
				if(maxLogAge.length()==0||maxLogAge.length()>4||!maxLogAge.matches("\\p{Digit}+")||Integer.parseInt(maxLogAge)<1||Integer.parseInt(maxLogAge)>1000){
					UtilDialog.error(this, AdminUIConst.MAX_LOG_AGE_WARNING, AdminUIConst.WARNING);
					maxLogAgeText.requestFocusInWindow();
					maxLogAgeText.selectAll();
					return false;
				}			
			}
		}
		
		// Relies on hasServerPaneChanged having run since the last edit, because only that method
		// sets the flag.
		if(sslProtocolsChanged){
			String confirmString = disableTls1CheckBox.isSelected() ? 
									AdminUIConst.DISABLE_TLS_1_SELECTED_CONFIRM_MSG: AdminUIConst.DISABLE_TLS_1_UNSELECTED_CONFIRM_MSG;
			int choice=UtilDialog.confirm_yes_no(this, confirmString, "");
			if(choice!=JOptionPane.YES_OPTION)
				return false;
		}
		return true;
	}

	/**
	 * Assumes validateValues passed, so parseInt cannot fail here. An unchecked delete box is
	 * stored as -1, the same sentinel updateView reads.
	 */
	private void setServerConfigData(){
		serverObj.setMaxDBsize(Integer.parseInt(dbSize.getText()));
		if(deleteCheckBox.isSelected())
			serverObj.setMaxLogAge(Integer.parseInt(maxLogAgeText.getText()));
		else
			serverObj.setMaxLogAge(-1);
		serverObj.setDisableTls1(disableTls1CheckBox.isSelected());
		mediator.setServerObj(serverObj);
	}
	
	/**
	 * Compares the text as typed with the stored value's string form. "050" against 50 therefore
	 * counts as a change.
	 */
	public boolean hasServerPaneChanged(){		
		sslProtocolsChanged = false;
		boolean changed= false;
		if(serverObj!=null){
			if(!dbSize.getText().equals(String.valueOf(serverObj.getMaxDBsize()))){
				changed= true;
			}
			int maxLogAge=serverObj.getMaxLogAge();
			// Disabled age deletion counts as a change only if the box is now checked; the
			// disabled field's text is ignored.
			if(maxLogAge<0){
				if(deleteCheckBox.isSelected())
					changed=true;		
			}
			else if(!deleteCheckBox.isSelected()||!maxLogAgeText.getText().equals(String.valueOf(maxLogAge)))
			{changed=true;}
			if(disableTls1CheckBox.isSelected() != serverObj.isDisableTls1()){
				changed=true;
				sslProtocolsChanged = true;
			}
		}
		return changed;
	}

	// Add the database settings panel to the top panel
	private JPanel createServerTopPanel(){
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(createDatabaseSettingsPanel(),BorderLayout.SOUTH);
		return panel;
	}
	
	// Configure encryption key ...
	void buttonChangeKey_actionPerformed(ActionEvent e)
	{
		// The dialog is modal, so this call blocks the handler until it is closed. A new JFrame
		// serves as its owner.
		SetEncryptionKeyDialog utilDialog = new SetEncryptionKeyDialog(new JFrame(), true);
		utilDialog.snapToCenter();
		utilDialog.setVisible(true);	
	}

	// Place holder method for help
	void buttonHelp_actionPerformed(ActionEvent e)	{
		ServerUtils.debugMessage("Button clicked");
	}

	// Refresh the current database size and update the view
	void syncDbSizeActionPerformed(ActionEvent e)	{
		// Fetches the size from the server again and redraws the values, without touching the
		// user's unsaved edits in the fields.
		setCurrentDBSize();
		updateView();
	}
	
	private JPanel createCenterPanel(){
		JPanel panel = new JPanel();
		SpringLayout layout = new SpringLayout();
		panel.setLayout( layout );
		panel.setBorder( BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder(10,0,0,0), BorderFactory.createTitledBorder( AdminUIConst.KEY_TITLE ) ) );
		panel.add( labelChangeKey );
		panel.add( buttonChangeKey );
		buttonChangeKey.addActionListener( new java.awt.event.ActionListener() {
			public void actionPerformed (ActionEvent e){
				buttonChangeKey_actionPerformed(e);
			}
		});

		// add components to SpringLayout panel
		addComponent( layout, SpringLayout.WEST, labelChangeKey, 5, SpringLayout.WEST, panel );
		addComponent( layout, SpringLayout.NORTH, labelChangeKey ,10, SpringLayout.NORTH, panel );
		addComponent( layout, SpringLayout.WEST, buttonChangeKey ,10, SpringLayout.EAST, labelChangeKey );
		addComponent( layout, SpringLayout.NORTH, buttonChangeKey ,5, SpringLayout.NORTH, panel );
		// Pins the panel's bottom 5 pixels below the label. That gives the SpringLayout panel its
		// preferred height, which it would otherwise lack.
		Spring height  = Spring.constant(5);
		SpringLayout.Constraints cc = layout.getConstraints(panel);	
		height = Spring.sum(height,layout.getConstraint(SpringLayout.SOUTH, labelChangeKey));
		cc.setConstraint(SpringLayout.SOUTH, height);

		return panel;
	}
	
	private JPanel createSouthPanel(){
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder(10,0,0,0),BorderFactory.createTitledBorder(AdminUIConst.DIAGNOSTICS_LOG_TITLE)));
		JPanel diagnosticsButtonLabel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		diagnosticsButtonLabel.add(diagnosticsButton);
		// Styles the text area as a read-only, wrapping label with no focus and the panel's
		// background.
		diagnosticsLbl.setLineWrap(true);
		diagnosticsLbl.setWrapStyleWord(true);
		diagnosticsLbl.setEditable(false);
		diagnosticsLbl.setFocusable(false);
		diagnosticsLbl.setBackground(this.getBackground());
		diagnosticsLbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		panel.add(diagnosticsButtonLabel);
		panel.add(Box.createVerticalStrut(5));
		panel.add(diagnosticsLbl);
		diagnosticsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed (ActionEvent e){
				diagnosticsButton_actionPerformed(e);
		}});
		return panel;
	}
	
	private JPanel createTLS1Panel(){		
		JPanel panel = new JPanel( new BorderLayout() );
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder (BorderFactory.createEmptyBorder(10,0,0,0),BorderFactory.createTitledBorder(AdminUIConst.LOGGING_CONNECTIONS)));
		panel.add(disableTls1CheckBox);
		return panel;		
	}

	/**
	 * Status codes from purgeLogs: 0 means deleted, 2 means there was nothing to delete, 3 means a
	 * purge is already running, and 1 or any other value is reported as a failure.
	 */
	void diagnosticsButton_actionPerformed(ActionEvent e){
	
		int purgeOpStatus = -1;
		purgeOpStatus = purgeLogs();
		if(purgeOpStatus == 0)
			UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIAGNOSTICS_DEL_SUCCESS, AdminUIConst.INFORMATION);
		else if(purgeOpStatus == 1)
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.DIAGNOSTICS_DEL_FAILED, AdminUIConst.ERROR);
		else if(purgeOpStatus == 2) 
			UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIAGNOSTICS_DEL_NO_DATA, AdminUIConst.INFORMATION);
		else if(purgeOpStatus == 3) 
			UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIAGNOSTICS_DEL_IN_PROCESS, AdminUIConst.INFORMATION);
		else
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.DIAGNOSTICS_DEL_FAILED, AdminUIConst.ERROR);
	}
	
	/**
	 * The worker sets purgeStatus off the UI thread, and its UI step closes the dialog. Because
	 * the dialog is modal, setVisible blocks until then, so the return reads the finished value.
	 */
	private int purgeLogs(){
		SwingWorker worker = new SwingWorker(parent){
			protected void doNonUILogic(){				
				purgeStatus = adminXmlClient.purgeLogs();
			}
			protected void doUIUpdateLogic(){
				progressBarDialog.cancel();
			}
		};
		// The dialog must exist before the worker starts, because the worker's UI step cancels
		// this exact instance.
		initilizeProgressDialog();
		worker.start();
		progressBarDialog.setVisible(true);
		return purgeStatus;
	}
	
	public void initilizeProgressDialog(){
		progressBarDialog=new ProgressDialog(parent, Resource.getString("progress.dialog.connect"), true);
		progressBarDialog.getProgressBar().setIndeterminate(true);
		progressBarDialog.snapToCenter(this);
	}
	
	private JPanel createDatabaseSettingsPanel(){
		JPanel panel=new JPanel();
		JLabel metaLabell = new JLabel( AdminUIConst.DISK_SIZE);
		JLabel metaLabelMB = new JLabel( AdminUIConst.MB );
		labelCurrentMB=new JLabel( AdminUIConst.MB );
		JLabel metaLabel2 = new JLabel( AdminUIConst.AVAIL );
		JLabel metaLabelUpdatedTime=new JLabel(AdminUIConst.DB_SIZE_LAST_UPDATED);
		JLabel metaLabeldays=new JLabel(AdminUIConst.DAYS);
		// Gives the "size" and "available" captions the same width so the value labels to their
		// right share one column.
		if(metaLabel2.getPreferredSize().getWidth()>metaLabell.getPreferredSize().getWidth())
			metaLabell.setPreferredSize(metaLabel2.getPreferredSize());
		else
			metaLabel2.setPreferredSize(metaLabell.getPreferredSize());

		SpringLayout layout = new SpringLayout();
		panel.setLayout( layout );
		panel.add( labelMax );
		panel.add( dbSize );
		panel.add( metaLabelMB );
		panel.add( metaLabell );
		panel.add( labelSizeVal );
		panel.add( labelCurrentMB);
		
		panel.add(metaLabel2);
		panel.add(labelAvailVal);
		
		syncDbSizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				syncDbSizeActionPerformed(e);
			}
		});

		panel.add(metaLabelUpdatedTime);
		panel.add(labelDbSizeUdTimeVal);
		panel.add(syncDbSizeButton);
		panel.add(deleteCheckBox);
		panel.add(maxLogAgeText);
		panel.add(metaLabeldays);
		panel.setBorder( BorderFactory.createTitledBorder( AdminUIConst.DATABASE_SETTINGS ) );
		
		// Runs before any data is loaded, while the box is unchecked, so the age field starts
		// disabled. updateView resets it later.
		if(deleteCheckBox.isSelected())
		{maxLogAgeText.setEnabled(true);}
		else
		{maxLogAgeText.setEnabled(false);}
		deleteCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if(deleteCheckBox.isSelected())
				{maxLogAgeText.setEnabled(true);}
				else
				{maxLogAgeText.setEnabled(false);}
			}
		});

		// add components to SpringLayout panel
		addComponent( layout, SpringLayout.WEST, deleteCheckBox, 2, SpringLayout.WEST, panel );
		// Left column: the age row sits 28 pixels down, below the size limit row that starts at
		// the top.
		addComponent( layout, SpringLayout.NORTH, deleteCheckBox ,28, SpringLayout.NORTH, panel );
		addComponent( layout, SpringLayout.WEST, maxLogAgeText ,1, SpringLayout.EAST, deleteCheckBox );
		addComponent( layout, SpringLayout.NORTH, maxLogAgeText ,1, SpringLayout.NORTH, deleteCheckBox );

		addComponent( layout, SpringLayout.WEST, metaLabeldays ,4, SpringLayout.EAST, maxLogAgeText );
		addComponent( layout, SpringLayout.NORTH, metaLabeldays ,4, SpringLayout.NORTH, deleteCheckBox );

		addComponent( layout, SpringLayout.WEST, labelMax, 5, SpringLayout.WEST, panel );
		addComponent( layout, SpringLayout.NORTH, labelMax ,3, SpringLayout.NORTH, panel );

		// Aligns the size limit field with the age field so both inputs share one left edge.
		addComponent( layout, SpringLayout.WEST, dbSize, 0, SpringLayout.WEST, maxLogAgeText );
		addComponent( layout, SpringLayout.NORTH, dbSize ,0, SpringLayout.NORTH, panel );

		addComponent( layout, SpringLayout.WEST, metaLabelMB, 3, SpringLayout.EAST, dbSize );
		addComponent( layout, SpringLayout.NORTH, metaLabelMB ,3, SpringLayout.NORTH, panel );

		// Every caption in the right column starts 30 pixels past the "days" label, and each row
		// is 18 pixels below the one above.
		addComponent( layout, SpringLayout.WEST, metaLabell, 30, SpringLayout.EAST, metaLabeldays );
		addComponent( layout, SpringLayout.NORTH, metaLabell,3, SpringLayout.NORTH, panel );

		addComponent( layout, SpringLayout.WEST, labelSizeVal ,10, SpringLayout.EAST, metaLabell );
		addComponent( layout, SpringLayout.NORTH, labelSizeVal ,3, SpringLayout.NORTH, panel );

		addComponent( layout, SpringLayout.WEST, labelCurrentMB ,5, SpringLayout.EAST, labelSizeVal );
		addComponent( layout, SpringLayout.NORTH, labelCurrentMB ,3, SpringLayout.NORTH, panel );

		addComponent( layout, SpringLayout.WEST, metaLabel2, 30, SpringLayout.EAST, metaLabeldays );
		addComponent( layout, SpringLayout.NORTH, metaLabel2, 18,SpringLayout.NORTH, metaLabell);

		addComponent( layout, SpringLayout.WEST, labelAvailVal, 10, SpringLayout.EAST, metaLabell );
		addComponent( layout, SpringLayout.NORTH, labelAvailVal ,18, SpringLayout.NORTH, labelSizeVal );

		addComponent( layout, SpringLayout.WEST, metaLabelUpdatedTime ,30, SpringLayout.EAST, metaLabeldays );
		addComponent( layout, SpringLayout.NORTH, metaLabelUpdatedTime ,18, SpringLayout.NORTH, metaLabel2 );

		addComponent( layout, SpringLayout.WEST, labelDbSizeUdTimeVal ,10, SpringLayout.EAST, metaLabel2 );
		addComponent( layout, SpringLayout.NORTH, labelDbSizeUdTimeVal ,18, SpringLayout.NORTH, metaLabel2 );

		addComponent( layout, SpringLayout.WEST, syncDbSizeButton ,30, SpringLayout.EAST, metaLabeldays );
		addComponent( layout, SpringLayout.NORTH, syncDbSizeButton ,18, SpringLayout.NORTH, metaLabelUpdatedTime );

		// The panel's bottom is 46 pixels below the "available" caption, which leaves room for the
		// updated time row and the resync button under it.
		int height = 46;
		Spring springHeight  = Spring.constant(height);
		SpringLayout.Constraints cc = layout.getConstraints(panel);
		springHeight = Spring.sum(springHeight,layout.getConstraint(SpringLayout.SOUTH, metaLabel2));
		cc.setConstraint(SpringLayout.SOUTH, springHeight);

		return panel;
	}

	private void addComponent( SpringLayout layout, String position1, Component comp1, int padding, String position2, Component comp2 ) {
		layout.putConstraint( position1, comp1, padding, position2, comp2 );
	}

	/**
	 * Returns 0 after the edits are stored in the mediator's ServerObj, or -1 on a failed check.
	 * It does not contact the server; getStatus does that.
	 */
	public int ok(){
		if(validateValues()){
			setServerConfigData();
			mediator.setServerObj(serverObj);
		}
		else
			return -1;			
		return 0;
	}
	
	/**
	 * Sends whatever ServerObj the mediator holds, so ok or apply must run first for the edits to
	 * be included.
	 */
	public int getStatus(){
		return adminXmlClient.setServerConfig( mediator.getServerObj() );
	}
	
	/**
	 * Returns -1 if validation fails or the TLS update fails. The config values are still stored
	 * in the mediator even when only the TLS step fails.
	 */
	public int apply(){
		int ret = 0;
		if(validateValues()){
			setServerConfigData();
			updateView();
			mediator.setServerObj(serverObj);
			if(sslProtocolsChanged){
				if(!updateSSLProtocol()){
					ret = -1;
				}
			}
		}
		else
			ret = -1;
		return ret;
	}

	
	/**
	 * Writes the TLS 1 choice into the collector's INI file and then restarts the "wlcollector"
	 * service. The restart is skipped if the write fails, and either failure yields false.
	 */
	private boolean updateSSLProtocol(){
		sslProtocolsChangedStatus = true;
		SwingWorker worker = new SwingWorker(parent){
			protected void doNonUILogic(){
				if(!ServerUtils.updateProcessProtos(ServerUtils.WLCOLLECTOR_INI_FILE, serverObj.isDisableTls1())){
					sslProtocolsChangedStatus = false;
				}else{
					if(!ServerUtils.reStartService("wlcollector")){
						sslProtocolsChangedStatus = false;
					}
				}
			
			}
			protected void doUIUpdateLogic(){
				progressBarDialog.cancel();
			}
		};
		initilizeProgressDialog();
		progressBarDialog.setTitle( AdminUIConst.RESTART_SERVER_MSG );
		worker.start();
		progressBarDialog.setLabelText( AdminUIConst.RESTARTING_SERVER_MSG);
		// The modal dialog blocks here until the worker finishes, so the return value reflects
		// both steps.
		progressBarDialog.setVisible(true);
		return sslProtocolsChangedStatus;
	}
	
	/**
	 * The key button follows enable alone. The database size field and the diagnostics button also
	 * require the maintenance flag loaded from the server config.
	 */
	public void updateUI (boolean enable) {
		buttonChangeKey.setEnabled(enable);
		boolean enableDbControls = enable && dbMaintenanceEnabled;
		dbSize.setEnabled(enableDbControls);
		diagnosticsButton.setEnabled(enableDbControls);
	}
}
