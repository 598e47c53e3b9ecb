/*
 * Swing tab that edits quarantine expiration settings: how many days messages are kept, the daily
 * deletion time, a display of the last and next scheduled deletion run, and a list of domain
 * overrides. The constructor only builds the layout, so populateData must run before the values
 * appear; it takes the XML-RPC client and server object from the mediator and then calls
 * populateValues, which fills the widgets and attaches the time spinner's listeners. ok and apply
 * validate the days spinner and copy both settings into the server object stored back in the
 * mediator, with apply also recomputing the next-run labels. Domain list edits skip ok/apply and
 * go to the server at once on a background worker.
 */
package com.oblato.serveradmin.quarantineserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.quarantineserver.api.AdminXMLRPCClient;
import com.oblato.serveradmin.quarantineserver.data.ServerObj;
import com.oblato.serveradmin.quarantineserver.util.FilterListDialog;
import com.oblato.serveradmin.util.IntSpinner;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

@SuppressWarnings("serial")
public class ExpirationSettingsTabPane extends JPanel{
	/**
	 * Supplies the XML-RPC client and the cached server object, and receives the edited server
	 * object in setServerConfigData.
	 */
	private AdminUIMediator mediator = null;
	private AdminXMLRPCClient adminXmlClient;
	/**
	 * Configuration being edited; replaced by the mediator's cached object whenever one exists,
	 * and the baseline for hasExpirationPaneChanged.
	 */
	private ServerObj serverObj;
	/**
	 * Its model is replaced in populateValues by a SpinnerDateModel that steps one hour at a time.
	 */
	private JSpinner jSpinnerTime = new JSpinner();
	/**
	 * Days to retain, checked by containValidValue in validateValues and read back through its
	 * text field.
	 */
	private IntSpinner  jSpinnerDays = new IntSpinner(14, 1, 365, 1);
	private JLabel nextScheduledRunDate = new JLabel();
	private JLabel nextScheduledRunTime = new JLabel();
	/**
	 * Both next-run formats are created in populateValues and reused by updateView, so updateView
	 * needs populateValues to have run first.
	 */
	private SimpleDateFormat nextScheduledDateFormat;
	private SimpleDateFormat nextScheduledTimeFormat;

    /**
     * Backs the domain override list; refilled from domainLst on populate and from the dialog's
     * result after an update.
     */
    private DefaultListModel listModel = new DefaultListModel();
	/**
	 * Domains fetched from the server in populateData; refreshData redisplays it without fetching
	 * again.
	 */
	private Vector domainLst;
	private JButton addButton ;
	
	private Date lastRunDate;
	private JLabel labelRetain = new JLabel(AdminUIConst.RETAIN);
	private JLabel labelDel = new JLabel(AdminUIConst.DEL_EXP_MSGS);
	private JLabel labelDays = new JLabel(AdminUIConst.DAYS);
	private JLabel lastRun = new JLabel(AdminUIConst.LAST_DELETION);
	private JLabel lastDeletionRun = new JLabel();
	private JLabel labelNextScheduledRun = new JLabel(AdminUIConst.NEXT_DELETION);
	
	/**
	 * Form in which the server object stores the deletion time, a 24-hour "HH:mm" such as "14:30".
	 */
	SimpleDateFormat storageTimeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Display pattern of the time spinner; spinner text is parsed with it and re-formatted with
	 * storageTimeFormat before storing or comparing.
	 */
	SimpleDateFormat uiTimeFormat = new SimpleDateFormat(AdminUIConst.TIME_FORMAT, Locale.getDefault());

	// hour part of the time spinner's text
	private String spinnerStatus;
	
	/**
	 * Any exception thrown while building the layout is printed and swallowed, so construction
	 * always completes.
	 */
	public ExpirationSettingsTabPane(AdminUIMediator mediator) {

		this.mediator = mediator;

		addButton = new JButton(AdminUIConst.UPDATE);
		
		HelpManager.registerHelpKey(this);
		try {
			obtainPreferredSize();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the mediator's cached server object and fetches the configuration over XML-RPC only
	 * when none is cached; domains are always fetched.
	 */
	public void populateData(){
		this.adminXmlClient = mediator.getAdminXMLClient();
		if(mediator.getServerObj() == null){
			this.serverObj = this.adminXmlClient.getServerConfig();
		}else{
			this.serverObj = mediator.getServerObj();
		}
		domainLst = adminXmlClient.getDomains();
		
		this.populateValues();
	}

	/**
	 * Gives both row labels the width of the wider one, so the spinners placed 33 px to their
	 * right line up; for widths 80 and 120 both become 120. Both heights come from labelRetain.
	 */
	private void obtainPreferredSize(){
		
		double arr[]= new double [] {labelRetain.getPreferredSize().getWidth(), labelDel.getPreferredSize().getWidth()};
		Arrays.sort(arr);
		int max = (int)arr[arr.length-1];

		labelRetain.setPreferredSize(new Dimension(max,(int)labelRetain.getPreferredSize().getHeight()));
		labelDel.setPreferredSize(new Dimension(max,(int)labelRetain.getPreferredSize().getHeight()));
	}
	/**
	 * Builds the layout of the expiration settings tab.
	 */
	private void jbInit() {

		setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel mainPanel = new JPanel(new BorderLayout());

		mainPanel.add(createNotificationTopPanel(), BorderLayout.NORTH);
		mainPanel.add(createServerBottomPanel(), BorderLayout.CENTER);

		this.add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Puts the settings panel at the south of an otherwise empty BorderLayout panel.
	 */
	private JPanel createNotificationTopPanel() {

		JPanel jPanelTop = new JPanel(new BorderLayout());

		JPanel jPanelCenter = createServerCenterPanel();

		jPanelTop.add(jPanelCenter, BorderLayout.SOUTH);

		return jPanelTop;
	}

	private JPanel createServerCenterPanel() {

		JPanel jPanelCenter = new JPanel();
		
		// give lastRun and labelNextScheduledRun the width of the wider of the two
        if( lastRun.getPreferredSize().getWidth() > labelNextScheduledRun.getPreferredSize().getWidth() ) {
        	labelNextScheduledRun.setPreferredSize(lastRun.getPreferredSize());
        } else {
        	lastRun.setPreferredSize(labelNextScheduledRun.getPreferredSize());
        }
		
		SpringLayout mainLayout = new SpringLayout();
		jPanelCenter.setLayout(mainLayout);

		// The days spinner is 62 px wide; labelDays below is placed 70 px from its west edge,
		// leaving an 8 px gap.
		jSpinnerDays.setPreferredSize(new Dimension(62,20));
		((JSpinner.DefaultEditor)jSpinnerDays.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_RETAIN);
		jSpinnerTime.setPreferredSize(new Dimension(93,20));
		jPanelCenter.setBorder(BorderFactory.createTitledBorder(AdminUIConst.EXPIRATION_SETTING));

		jPanelCenter.add(labelRetain);
		jPanelCenter.add(jSpinnerDays);
		jPanelCenter.add(labelDays);
		jPanelCenter.add(labelDel);
		jPanelCenter.add(jSpinnerTime);
		jPanelCenter.add(lastRun);
		jPanelCenter.add(lastDeletionRun);
		jPanelCenter.add(labelNextScheduledRun);
		jPanelCenter.add(nextScheduledRunDate);
		jPanelCenter.add(nextScheduledRunTime);

		// The first row holds the retain label, days spinner, days label and last-run pair; the
		// next-run row is 25 px below last-run, and the deletion-time row 30 px below the first
		// row.
		addComponent(mainLayout, SpringLayout.WEST, labelRetain, 5, SpringLayout.WEST, jPanelCenter);
		addComponent(mainLayout, SpringLayout.NORTH, labelRetain, 4, SpringLayout.NORTH, jPanelCenter);
		
		addComponent(mainLayout, SpringLayout.WEST, jSpinnerDays, 33, SpringLayout.EAST, labelRetain);
		addComponent(mainLayout, SpringLayout.NORTH, jSpinnerDays, 0, SpringLayout.NORTH, jPanelCenter);

		addComponent(mainLayout, SpringLayout.WEST, labelDays, 70, SpringLayout.WEST, jSpinnerDays);
		addComponent(mainLayout, SpringLayout.NORTH, labelDays, 4, SpringLayout.NORTH, jPanelCenter);

		addComponent(mainLayout, SpringLayout.WEST, lastRun, 35, SpringLayout.EAST, labelDays);
		addComponent(mainLayout, SpringLayout.NORTH, lastRun, 4, SpringLayout.NORTH, jPanelCenter);

		addComponent(mainLayout, SpringLayout.WEST, lastDeletionRun, 10, SpringLayout.EAST, lastRun);
		addComponent(mainLayout, SpringLayout.NORTH, lastDeletionRun, 4, SpringLayout.NORTH, jPanelCenter);

		// Next-run label shares last-run's left edge (35 px past labelDays), and the equal widths
		// set above keep their value labels aligned.
		addComponent(mainLayout, SpringLayout.WEST, labelNextScheduledRun, 35, SpringLayout.EAST, labelDays);
		addComponent(mainLayout, SpringLayout.NORTH, labelNextScheduledRun, 25, SpringLayout.NORTH, lastRun);

		addComponent(mainLayout, SpringLayout.WEST, nextScheduledRunDate, 10, SpringLayout.EAST, labelNextScheduledRun);
		addComponent(mainLayout, SpringLayout.NORTH, nextScheduledRunDate, 25, SpringLayout.NORTH, lastRun);
		
		addComponent(mainLayout, SpringLayout.WEST, nextScheduledRunTime, 5, SpringLayout.EAST, nextScheduledRunDate);
		addComponent(mainLayout, SpringLayout.NORTH, nextScheduledRunTime, 25, SpringLayout.NORTH, lastRun);

		addComponent(mainLayout, SpringLayout.WEST, labelDel, 5, SpringLayout.WEST, jPanelCenter);
		addComponent(mainLayout, SpringLayout.NORTH, labelDel, 30, SpringLayout.NORTH,labelRetain);
		
		addComponent(mainLayout, SpringLayout.WEST, jSpinnerTime, 33, SpringLayout.EAST, labelDel);
		addComponent(mainLayout, SpringLayout.NORTH, jSpinnerTime, 30, SpringLayout.NORTH, jSpinnerDays);
		
		// Ties the panel's bottom edge to 15 px below the time spinner, which gives the panel a
		// preferred height covering the lowest row.
		SpringLayout.Constraints constraints = mainLayout.getConstraints(jPanelCenter);
		constraints.setConstraint
        (SpringLayout.SOUTH,
         Spring.sum(Spring.constant(15),
                    mainLayout.getConstraint(SpringLayout.SOUTH,
                                          jSpinnerTime)));
		
		
		return jPanelCenter;

	}
	
   
	
	/**
	 * Builds the domain override section: a caption label, a scrolling list of listModel and the
	 * Update button to its right.
	 */
	private JPanel createServerBottomPanel() {
		
		JPanel jPanelBottom = new JPanel();
		SpringLayout mainLayout = new SpringLayout();
		jPanelBottom.setLayout(mainLayout);
	
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 0, 0, 0);
		Border titledBorder = BorderFactory.createTitledBorder(AdminUIConst.DOMAIN_OVERRIDE);
		jPanelBottom.setBorder(BorderFactory.createCompoundBorder(emptyBorder, titledBorder));
     	JList list = new JList(listModel);
    	JLabel label = new JLabel(AdminUIConst.UPDATE_DOMAINS);
        JScrollPane sp = new JScrollPane();
        
        addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addButton_actionPerformed(e);
			}
		});
		
		
		JPanel rightButtonPanel = new JPanel(new GridLayout(2, 1, 0, 10));
		rightButtonPanel.add(addButton);
		
        // The 400 px width fixes the list's width; its height comes from the constraints and the
        // panel's south edge set below.
        sp.setPreferredSize(new Dimension(400, 0));
		sp.getViewport().add(list, null);

		jPanelBottom.add(sp);
		jPanelBottom.add(label);
		jPanelBottom.add(addButton);
		
		addComponent(mainLayout, SpringLayout.WEST, label, 5, SpringLayout.WEST, jPanelBottom);
		addComponent(mainLayout, SpringLayout.NORTH, sp, 10, SpringLayout.NORTH, jPanelBottom);
		
		addComponent(mainLayout, SpringLayout.WEST, sp, 5, SpringLayout.WEST, jPanelBottom);
		// This NORTH constraint is placed after the 10 px one above, so the list's top ends up 45
		// px below the caption label's top.
		addComponent(mainLayout, SpringLayout.NORTH, sp, 45, SpringLayout.NORTH,label);
		
		// The button sits 10 px right of the list, its top level with the list's top.
		addComponent(mainLayout, SpringLayout.WEST, addButton, 10, SpringLayout.EAST, sp);
		addComponent(mainLayout, SpringLayout.NORTH, addButton, 45, SpringLayout.NORTH, label);

		// BUTTON_SPACING must hold an integer string or parseInt throws while the panel is built;
		// the east edge sits that many pixels past the button and the south edge 15 px below the
		// list.
		SpringLayout.Constraints constraints = mainLayout.getConstraints(jPanelBottom);
		constraints.setConstraint
        (SpringLayout.EAST,
         Spring.sum(Spring.constant(Integer.parseInt(AdminUIConst.BUTTON_SPACING)),
                    mainLayout.getConstraint(SpringLayout.EAST,
                    		addButton)));
		
		constraints.setConstraint
        (SpringLayout.SOUTH,
         Spring.sum(Spring.constant(15),
                    mainLayout.getConstraint(SpringLayout.SOUTH,
                                             sp)));
		
		return jPanelBottom;

	}
	
	/**
	 * Copies the shown domains into an ArrayList and hands that list to a modal dialog; after the
	 * dialog closes the same ArrayList instance is read back, so whatever the dialog leaves in it
	 * is what gets shown and sent to the server.
	 */
	void addButton_actionPerformed(ActionEvent e)
    {
     Enumeration   enumeration    = listModel.elements();
     ArrayList     list           = new ArrayList();
     while( enumeration.hasMoreElements() ) {
    	 list.add(enumeration.nextElement());
     }
     boolean       modal          = true;
     Container     topFrame       = this.getTopLevelAncestor();
     // The cast requires the pane's top-level ancestor to be a Frame, otherwise a
     // ClassCastException is thrown.
     FilterListDialog addDialog = new FilterListDialog( (Frame)topFrame, list, modal);
     addDialog.snapToCenter(topFrame);
     addDialog.setTitle(AdminUIConst.ADD_DOMAINS);
     addDialog.setTextForLabel(AdminUIConst.DOMAIN_NAME);
     addDialog.setVisible( true );
     // Any non-zero return code leaves both the shown list and the server untouched.
     if(addDialog.getReturnCode() != 0 )
         return;

     listModel.clear();
     for( int i=0; i < list.size(); i++ ) {
    	 listModel.addElement(list.get(i));
     }
     setDomains(list);

    }
	/**
	 * Sends the domain list to the server on a SwingWorker so the XML-RPC call runs off the event
	 * thread; nothing in the UI is updated afterwards.
	 */
	public void setDomains(final ArrayList domainList){

		new SwingWorker(this){
			int status=0;
			protected void doNonUILogic(){
				adminXmlClient.setDomains(domainList);

			}
			protected void doUIUpdateLogic(){

			}
		}.start();
	}

	/**
	 * Places edge ec1 of psource i pixels from edge ec2 of ptarget.
	 */
	private void addComponent(SpringLayout springLayout, String ec1, Component psource, int i, String ec2, Component ptarget) {
		springLayout.putConstraint(ec1, psource, i, ec2, ptarget);
	}
	
	
	/**
	 * Returns null, after showing an error message, when the spinner's editor is not a
	 * DefaultEditor; the callers below that check for null skip their step in that case.
	 */
	private JFormattedTextField getTextField(JSpinner spinner)
    {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        } else {
        	ServerUtils.errorMessage( "Unexpected editor type: "
                + spinner.getEditor().getClass()
                + " isn't a descendant of DefaultEditor");
            return null;
        }
    }

	   /**
	    * Fills every widget from serverObj and domainLst, so populateData (or an earlier call)
	    * must have set both.
	    */
	   private void populateValues() {

		   jSpinnerDays.setValue(serverObj.getDaysToRetain());
		   // Starts the time spinner at the stored "HH:mm" time, with no bounds, stepping one hour
		   // per arrow click.
		   SpinnerDateModel model=new SpinnerDateModel(getFormattedDate(serverObj.getRollingDelTime()),null,null,Calendar.HOUR_OF_DAY);
		   jSpinnerTime.setModel(model);

		   String lastRunDateTime = "";
		   Calendar cal = Calendar.getInstance();
		   Date currentDate = cal.getTime();
		   nextScheduledTimeFormat = new SimpleDateFormat(AdminUIConst.TIME_FORMAT1);
		   nextScheduledDateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT);
		   String currentTime = nextScheduledTimeFormat.format(currentDate);
		   String currentDateTest = nextScheduledDateFormat.format(currentDate);
		   Date nextScheduledActualTime = null;
		   // The next run time shown is the spinner's current value, not a value read from the
		   // server.
		   nextScheduledActualTime = (Date)jSpinnerTime.getModel().getValue();
		   String nextScheduledtime =  nextScheduledTimeFormat.format(nextScheduledActualTime);
		   nextScheduledRunTime.setText(nextScheduledtime);

		   // The server's last-run string is parsed as "yyyy-MM-dd HH:mm:ss" and re-formatted with
		   // DATE_TIME_FORMAT2 for display.
		   SimpleDateFormat dataFromServerFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		   SimpleDateFormat actualFormat = new SimpleDateFormat(AdminUIConst.DATE_TIME_FORMAT2);

		   // The day roll-over sits in the same try, so a last-run string that fails to parse also
		   // leaves the next-run date at today and the last-run label empty.
		   try{
			   lastRunDate = dataFromServerFromat.parse(serverObj.getRollingDelLastRun());
			   lastRunDateTime = actualFormat.format(lastRunDate);
			   SimpleDateFormat formatTime = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
			   // Both clock times are formatted and then parsed in one pattern, so compareTo
			   // compares only time of day; this needs TIME_FORMAT to parse what TIME_FORMAT1
			   // produces. With now at 14:00 and a run at 02:00, 02:00 <= 14:00 and the date
			   // becomes tomorrow; equal times also roll over.
			   Date dateTimeCurrentTime = formatTime.parse(currentTime);
			   Date dateTimenextScheduledRunTime = formatTime.parse(nextScheduledtime);
			   // scheduled time already passed today, so the next run is tomorrow
			   if(dateTimenextScheduledRunTime.compareTo(dateTimeCurrentTime)<=0)
			   {
					cal.add(Calendar.DATE, 1);
					Date futureDate = cal.getTime();
					currentDateTest = nextScheduledDateFormat.format(futureDate);
				}
		   }catch (ParseException e) {
			   ServerUtils.debugMessage(e.getMessage());
		   }		   
		   nextScheduledRunDate.setText(currentDateTest); 
		   lastDeletionRun.setText(lastRunDateTime);
		   // Installing the editor after the model makes the text use TIME_FORMAT; the listeners
		   // below attach to this new editor's document.
		   jSpinnerTime.setEditor(new JSpinner.DateEditor(jSpinnerTime, AdminUIConst.TIME_FORMAT));
		   ((JSpinner.DateEditor)jSpinnerTime.getEditor()).getTextField().setToolTipText(AdminUIConst.TOOL_TIP_DEL);
		   ((JSpinner.DateEditor)jSpinnerTime.getEditor()).getTextField().getDocument().addDocumentListener(new DocumentListener(){
				@Override
				public void changedUpdate(DocumentEvent e) {
					
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					
					try {
						// Keeps the text before the first colon as the typed hour, so "11:30"
						// gives "11"; text with no colon, or a colon at position 0, is kept whole.
						spinnerStatus = e.getDocument().getText(0, e.getDocument().getLength());
						if(spinnerStatus.indexOf(":") > 0 )
						spinnerStatus = spinnerStatus.substring(0, spinnerStatus.indexOf(":"));
						
					} catch (BadLocationException ble) {
						ble.printStackTrace();
					}
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					
					
				}});
		   
		   // an hour above 12 in a 12-hour format resets the spinner to the stored time
		   jSpinnerTime.addChangeListener(new ChangeListener() {
			   

				public void stateChanged(ChangeEvent ce) {
			        
			       JFormattedTextField field = getTextField(jSpinnerTime);
			       // An arrow step changes the value before the editor shows it, so only text
			       // that the editor has already committed is checked.
			       if( spinnerStatus == null || field == null || !jSpinnerTime.getValue().equals(field.getValue()) ){
			    	   return;
			       }
			       // spinnerStatus holds the hour digits stored by the document listener above.
			       final int hour = Integer.parseInt(spinnerStatus);
			         	
			       if( hour > 12 ){
			         
			    	   // Only the exact pattern "H:mm" skips the reset; for any other TIME_FORMAT
			    	   // an hour such as 15 puts the stored time back.
			    	   if( !AdminUIConst.TIME_FORMAT.equals("H:mm") ){
			    		   jSpinnerTime.setValue(getFormattedDate(serverObj.getRollingDelTime()));
			    	   }
			       }
			   }
			});
		   
        // Left-aligns the text of both spinners, skipping any spinner whose editor has no text
        // field.
        JFormattedTextField textField;
        textField = getTextField(jSpinnerDays);
        if (textField != null) {
            textField.setHorizontalAlignment(JFormattedTextField.LEFT);
        }
        textField = getTextField(jSpinnerTime);
        if (textField != null) {
            textField.setHorizontalAlignment(JFormattedTextField.LEFT);
        }
        
		// Rebuilds the list from domainLst, so a refreshData call shows the domains fetched by the
		// last populateData.
		listModel.removeAllElements();
		for (int i = 0; i < domainLst.size(); i++) {
			listModel.addElement(domainLst.get(i));
		}
	   }

	   /**
	    * Parses "HH:mm" into a Date carrying only that time of day on the formatter's base day; on
	    * a parse failure the exception is swallowed and null is returned.
	    */
	   private Date getFormattedDate(String time) { 
		  DateFormat formatter;
		  formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
		  Date date = null;
		  try { 
		   date = formatter.parse(time); 
		  } catch (ParseException e) { 
		  }
		  return date;
	 }
	   
	   
	   /**
	    * Only the days value is validated; containValidValue returns null when valid, otherwise
	    * its message is placed into RETAIN_MESSAGES_FIELD and shown in an error dialog.
	    */
	   private boolean validateValues() {

		   String message = jSpinnerDays.containValidValue();
		   if (message != null) {
	            Object[] args3 = {message};
	            message = MessageFormat.format(AdminUIConst.RETAIN_MESSAGES_FIELD, args3);
	            UtilDialog.error(this.getTopLevelAncestor(), message, AdminUIConst.ERROR);
	   
	            return false;
	        }

		   return true;
	   }

	   private void setServerConfigData() {
		   // This writes into the mediator's server object when one is cached, else into this
		   // pane's object, and stores the result in the mediator.
		   if (mediator.getServerObj() != null) {
			   serverObj = mediator.getServerObj();
		   }
		   // Days are read from the editor text rather than the spinner value, trimmed before
		   // parsing.
		   String jSpinnerDaysStr = getTextField(jSpinnerDays).getText();

		   serverObj.setDaysToRetain(Integer.parseInt(jSpinnerDaysStr.trim()));
		   String time = null;
			try {
				// Converts the shown time to storage form, so an afternoon time is stored as e.g.
				// "14:30"; if parsing fails, time stays null and null is stored.
				time = storageTimeFormat.format(uiTimeFormat.parse(getTextField(jSpinnerTime).getText()));
			} 
			catch (ParseException e){
				ServerUtils.debugMessage("Date parsing exception=" + e.getMessage());
			}
		   serverObj.setRollingDelTime(time);
		   mediator.setServerObj(serverObj);
	   }


	   /**
	    * Same conversion as setServerConfigData, but returns an empty string when the text cannot
	    * be parsed.
	    */
	   public String getStrTime(JSpinner jSpinner){

		  String time = "";
		  try {
		   time = storageTimeFormat.format(uiTimeFormat.parse(getTextField(jSpinner).getText()));
		  } catch (ParseException e) {
			  ServerUtils.debugMessage( "Date parsing exception=" + e.getMessage());
		  }

		  return time;
	 }
	   
	   /**
	    * Days are compared first and the time only when days match; after ok or apply, serverObj
	    * already holds the edited values, so this then returns false.
	    */
	   public boolean hasExpirationPaneChanged() {

		   boolean isChanged = false;
		   if(Integer.parseInt(getTextField(jSpinnerDays).getText().trim()) != serverObj.getDaysToRetain()){
			   isChanged = true;
		   }else if(! getStrTime(jSpinnerTime).equals(this.serverObj.getRollingDelTime())){
			   isChanged = true;
		   }

		   return isChanged;
	   }
	   /**
	    * Returns 0 after copying the values into the server object, or -1 when validation fails;
	    * nothing is sent to the server here.
	    */
	   public int ok() {

		   if(validateValues()){
			   setServerConfigData();
		   }else{
			   return -1;
		   }

		   return 0;
	   }
	   
	   /**
	    * Recomputes the next-run date and time like populateValues, but the labels change only
	    * when both time parses succeed.
	    */
	   private void updateView() {
			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			String currentTime = nextScheduledTimeFormat.format(currentDate);
			String currentDateTest = nextScheduledDateFormat.format(currentDate);
			Date nextScheduledActualTime = null;
			nextScheduledActualTime = (Date) jSpinnerTime.getModel().getValue();
			String nextScheduledtime = nextScheduledTimeFormat.format(nextScheduledActualTime);
			try {
				SimpleDateFormat formatTime = new SimpleDateFormat(AdminUIConst.TIME_FORMAT);
				Date dateTimeCurrentTime = formatTime.parse(currentTime);
				Date dateTimenextScheduledRunTime = formatTime.parse(nextScheduledtime);
				if (dateTimenextScheduledRunTime.compareTo(dateTimeCurrentTime) <= 0) {
					cal.add(Calendar.DATE, 1);
					Date futureDate = cal.getTime();
					currentDateTest = nextScheduledDateFormat
							.format(futureDate);
				}
				nextScheduledRunDate.setText(currentDateTest);
				nextScheduledRunTime.setText(nextScheduledtime);
			} catch (ParseException e) {
				ServerUtils.debugMessage(e.getMessage());
			}

		}
	    
	    /**
	     * Same as ok, and also refreshes the next-run labels for the newly applied time.
	     */
	    public int apply() {
			if (validateValues()) {
				setServerConfigData();
				updateView();// refresh the next scheduled run display
			} else {
				return -1;
			}

			return 0;
		}   
	   
	   /**
	    * Enables the editing controls only for administrators; the list itself is not changed
	    * here.
	    */
	   public void updateUI(boolean is_admin) {
			
			jSpinnerTime.setEnabled(is_admin);
			jSpinnerDays.setEnabled(is_admin);
			addButton.setEnabled(is_admin);
		}
	   /**
	    * Re-runs populateValues on the current serverObj and domainLst without fetching anything
	    * new.
	    */
	   public void refreshData(){
			 this.populateValues();
		 }

	
}
