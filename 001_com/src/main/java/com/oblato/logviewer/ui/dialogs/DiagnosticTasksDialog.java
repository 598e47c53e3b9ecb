/*
 * Runs a fixed set of network diagnostic commands as shell processes and streams their output live
 * into a read-only text area, with the option to print that output. The constructor builds the
 * widgets, then wires listeners and the command table, then fixes the size, then selects a task.
 * That order matters because each step uses components or models the step before it created.
 * Pressing Run starts a WorkerThread that decodes the process output in the console code page and
 * appends it one character at a time through TextAreaOutputStream. ScrollCorrector keeps the view
 * pinned to the newest line. The Run button doubles as Cancel: its current label picks the action,
 * and the worker puts the label back when it ends.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.util.PlatformUtil;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.wizard.common.JLabelAA;
import com.oblato.wgpr.builtins.I18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Non-modal dialog, so the owner frame stays usable while a task runs. The owner must be an
 * LvAppFrame, because the constructor casts it and the close and print handlers read its
 * properties.
 */
public class DiagnosticTasksDialog extends JDialog
{
	static Logger logger = Logger.getLogger(DiagnosticTasksDialog.class);

  /**
   * Owner as an LvAppFrame. Used for error dialogs, for the common-dir log line and for the
   * working directory where print files are written and later deleted.
   */
  private LvAppFrame parent = null;
	
	/**
	 * Command names indexed in the same order as the combo-box items, so the selected index picks
	 * the command. Adding a task means adding to both lists at the same position.
	 */
	private Vector taskList = null;
	
	/**
	 * The most recent task thread, or null until Run is first pressed. Cancel sends its request to
	 * this reference, so it always points at the thread that is running.
	 */
	private WorkerThread worker = null;
	
	/**
	 * Listener on the results scroll bar that keeps the view at the bottom while output grows,
	 * unless the user has dragged the thumb away from the end.
	 */
	ScrollCorrector scrollCorrector = null;
	
	
  /** 
   *  Creates new form DiagnosticTasksDialog 
   *
   */
  public DiagnosticTasksDialog(JFrame parent)
  {
  	this(parent, null);
  }
  
  /** 
   *  Creates new form DiagnosticTasksDialog and sets the given task
   *  
   */
	public DiagnosticTasksDialog(JFrame parent, String task )
  {
  	this(parent, task, null);
  }
  
  /** 
   *  Creates new form DiagnosticTasksDialog and sets the task and parameters
   *  The task is invoked if the parameters are non-null
   *  
   */
	public DiagnosticTasksDialog(JFrame parent, String task, String parameters)
   {
     // The third constructor argument (false) makes the dialog non-modal, so task output can
     // stream in while the owner is still used.
     super(parent, LogViewerConsts.DIAGNOSTICTASKS_UI_DIALOGTITLE, false);
     
     this.parent = (LvAppFrame)parent;
     
     // Must come first, because every later step reads the fields that this call creates.
     initComponents();

     initialize();
     
     setDialogSize();
     
     // Runs last, because it needs the combo model set in initialize and may click btnRun, whose
     // listener is also added there.
     setTask(task, parameters);
  }

	
	/**
	 * Final size is the fixed content size plus padding for the window frame. Turning off resizing
	 * keeps the hard-coded GroupLayout sizes valid.
	 */
	private void setDialogSize() 
	{
	  // Make the dialog non-resizable
    setSize((LogViewerConsts.DIAGNOSTICTASKS_UI_WIDTH + LogViewerConsts.DIAGNOSTICTASKS_UI_XPAD), 
        		(LogViewerConsts.DIAGNOSTICTASKS_UI_HEIGHT + LogViewerConsts.DIAGNOSTICTASKS_UI_YPAD));
    setResizable(false);
	}
	
	/**
	 * Selects the given task in the task combo box.
	 * 
	 * @param taskname
	 */
	public void setTask(String taskname)
	{
		    // The combo box is not editable, so a name that is not among its items leaves the
		    // current selection unchanged.
		    cbxTaskName.setSelectedItem(taskname);
	}
	
	/**
	 * Selects the given task (or the first one if null) and runs it
	 * when parameters are given.
	 * @param task
	 * @param parameters
	 */
	public void setTask(String task, String parameters)
	{
		// A null task selects index 0, the first item, which is the ping entry in both the combo
		// model and taskList.
		if(task != null)
		    cbxTaskName.setSelectedItem(task);
		else
		    cbxTaskName.setSelectedIndex(0);
		
		// Parameters given from outside start the task at once, through the same Run/Cancel
		// listener a user click would reach. An empty or blank string still reaches the validation
		// there and shows the error dialog.
		if(parameters != null)
		{
			txtParameters.setText(parameters);
		    // Fire the event to run this task
			btnRun.doClick();
		}

	}
	
	
	/**
	 * Sets up the task list, listeners and button properties.
	 */
	private void initialize()
  {
		// Commands indexed in the same order as the combo-box items
		taskList = new Vector(5);
		// Index 0, 1 and 2 here must match the combo items set further down: ping, traceroute,
		// nslookup.
		taskList.add("ping");
		taskList.add(LogViewerConsts.ACTION_APP_TRACEROUTE);
		taskList.add("nslookup");
		
		// initialise the button listener
		ButtonActionListener btnListener = new ButtonActionListener();
		
		// Close the dialog when user presses Escape (Esc)
	    KeyStroke escape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );
	    // Escape sends the "close" command to the same listener as the Close button, so it deletes
	    // the print files and disposes the dialog too.
	    this.getRootPane().registerKeyboardAction(btnListener, "close", escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
	    
        // Turn wrapping on
	    jTextArea1.setLineWrap(true);
	    jTextArea1.setWrapStyleWord(true);
        
	    // Read-only because the worker is the only writer. The text is also what Print writes to
	    // disk.
	    jTextArea1.setEditable(false);
        jTextArea1.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        jScrollPane1.getVerticalScrollBar().setAutoscrolls(true);
        // Keeps the view on the last line: the listener sees each growth of the scroll range from
        // appended output.
        scrollCorrector = new ScrollCorrector();
        jScrollPane1.getVerticalScrollBar().addAdjustmentListener(scrollCorrector);
        
        // Set the combo-box items
        cbxTaskName.setModel(new DefaultComboBoxModel(new String[] { LogViewerConsts.DIAGNOSTICS_PING, 
        		                                                     LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE, 
        		                                                     LogViewerConsts.DIAGNOSTICS_NSLOOKUP }));
        
        // Run Task button properties
		btnRun.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNRUNTASK);
		// Mnemonic is the first character of a constant string, so that constant must not be empty
		// or charAt(0) throws.
		btnRun.setMnemonic(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNRUNTASK_MNE.charAt(0));
		
		// Print button properties
		btnPrint.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNPRINTRESULTS);
		btnPrint.setMnemonic(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNPRINTRESULTS_MNE.charAt(0));
		
        // Close button properties
        btnClose.setText(LogViewerConsts.UI_BTNCLOSE);
        btnClose.setMnemonic(LogViewerConsts.UI_BTNCLOSE_MNE.charAt(0));
        
        // Help button properties
        btnHelp.setText(LogViewerConsts.UI_BTNHELP);
        btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
        
        // A single listener serves Run and Cancel. It checks the button's current text, which the
        // worker's finally block sets back to the Run label.
        btnRun.addActionListener(new RunTaskActionListener());
        
        // Do the same action when the user presses Enter
        // if focus in the Parameters text box
        txtParameters.addActionListener(new ActionListener()
        {
        	// Pressing Enter in the parameters field acts like clicking btnRun. While a task runs
        	// the button reads Cancel, so Enter then stops the task.
        	public void actionPerformed(ActionEvent e)
        	{
        		btnRun.doClick();
        	}
        });
        
        // Close and Print share one listener and are told apart by action command. The strings
        // "close" and "print" must match the checks in ButtonActionListener.
        btnClose.addActionListener(btnListener);
        btnClose.setActionCommand("close");
        btnPrint.addActionListener(btnListener);
        btnPrint.setActionCommand("print");
        
        // Help is wired through HelpManager both as a help key and as a registered action on the
        // same button.
        HelpManager.registerHelpKey(btnHelp);
	    HelpManager hm = HelpManager.getInstance();
	    hm.registerAction(btnHelp);
  }


	/** 
	 *  This method is called from within the constructor to initialize the form.
	 *   
	 */
    private void initComponents() 
    {
        // All widget fields are created here, before any layout or property call below uses them.
        pnlRootPane = new JPanel();
        pnlTask = new JPanel();
        pnlResults = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        pnlTaskDetails = new JPanel();
        lblParameters = new JLabelAA();
        lblTaskName = new JLabelAA();
        cbxTaskName = new JComboBox();
        txtParameters = new JTextField();
        lblExample = new JLabelAA();
        btnRun = new javax.swing.JButton();
        lblTaskInfo = new JLabelAA();
        btnPrint = new javax.swing.JButton();
        btnClose = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        Color starts_color = LogViewerConsts.SECTION_HEADING_DEFAULT;
        
        // Root Pane properties
        pnlRootPane.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
        pnlRootPane.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        
        // Results panel properties for custom background
        pnlResults.setOpaque(false);
        
        // Task panel properties
        pnlTask.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlTask.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
        
        // Set the background for the panel and text area
        pnlResults.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jTextArea1.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jTextArea1.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        
        // Task panel properties
        pnlTaskDetails.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlTaskDetails.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        pnlTaskDetails.setOpaque(false);
        
        lblParameters.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblTaskName.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblExample.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblTaskInfo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        
        Color heading_color = LogViewerConsts.SECTION_HEADING;
        
        // Results border properties
        this.pnlResults.setBorder(javax.swing.BorderFactory.createTitledBorder(null, 
        		                  LogViewerConsts.DIAGNOSTICTASKS_UI_LBLRESULTS, 
        		                  TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
        		                  LogViewerConsts.DIALOG_INFO_FONT, heading_color));
        
        // Defaultly we don't want any border for the Scroll Pane
        jScrollPane1.setBorder(null);
        // The scroll pane has no border of its own, and the text area inside it carries an empty
        // titled border instead.
        jTextArea1.setBorder(BorderFactory.createTitledBorder(""));
      
        // ... add to the scroll pane
        jScrollPane1.setViewportView(jTextArea1);
        jScrollPane1.setAutoscrolls(true);
               
        GroupLayout pnlResultsLayout = new GroupLayout(pnlResults);
        pnlResults.setLayout(pnlResultsLayout);
        // The scroll pane fills the results panel horizontally with container gaps on both sides.
        // It prefers 435 pixels and may grow without limit.
        pnlResultsLayout.setHorizontalGroup(
            pnlResultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlResultsLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                    .addContainerGap())
        );
        pnlResultsLayout.setVerticalGroup(
            pnlResultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlResultsLayout.createSequentialGroup()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                    .addContainerGap())
        );
        
        pnlTaskDetails.setBorder(javax.swing.BorderFactory.createTitledBorder(null, 
                                 LogViewerConsts.DIAGNOSTICTASKS_UI_LBLTASKS, 
                                 TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                                 LogViewerConsts.DIALOG_INFO_FONT, heading_color));

        lblParameters.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblParameters.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_LBLTASKNAME);

        lblTaskName.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblTaskName.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_LBLPARAMETERS);
        
        // Sorting the two preferred label widths puts the larger one last.
        double[] boxValues = { lblTaskName.getPreferredSize().getWidth(),
                               lblParameters.getPreferredSize().getWidth()};
        Arrays.sort(boxValues);
        // Width for the label column: the wider label plus 5 pixels. Example: labels of 70 and 82
        // pixels give 82 + 5 = 87.
        int maxBoxSize = (int)(boxValues[boxValues.length - 1]) + 5;

        // Gives btnRun a minimum two pixels wider than its preferred size at the time of this
        // call.
        btnRun.setMinimumSize(new java.awt.Dimension((int)(btnRun.getPreferredSize().getWidth() + 2), 
        		                                     (int)btnRun.getPreferredSize().getHeight()));
 
        lblExample.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblExample.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_LBLEXAMPLE);

        lblTaskInfo.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        // HTML wrapping lets the info text break across lines inside the 37-pixel-high row the
        // vertical layout gives it.
        lblTaskInfo.setText("<HTML><BODY>" + LogViewerConsts.DIAGNOSTICTASKS_UI_LBLINFO1 + "</BODY></HTML>");
        
        GroupLayout pnlTaskDetailsLayout = new GroupLayout(pnlTaskDetails);
        pnlTaskDetails.setLayout(pnlTaskDetailsLayout);
        // Horizontal layout of the task details: a label column of linked width, an 18-pixel gap,
        // then a field column holding the combo box, the parameters field and the example label.
        // btnRun is right-aligned below, and the info label spans the full width across the top.
        pnlTaskDetailsLayout.setHorizontalGroup(
            pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTaskDetailsLayout.createSequentialGroup()
                    .addGap(16, 16, 16)
                    .addGroup(pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlTaskDetailsLayout.createSequentialGroup()
                            .addGroup(pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblTaskName, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, pnlTaskDetailsLayout.createSequentialGroup()
                                    .addGap(5, 5, 5)
                                    .addComponent(lblParameters, GroupLayout.DEFAULT_SIZE, maxBoxSize, Short.MAX_VALUE)))
                            .addGap(18, 18, 18)
                            .addGroup(pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(txtParameters, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, pnlTaskDetailsLayout.createSequentialGroup()
                                    .addComponent(lblExample, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                                    .addGap(75, 75, 75))
                                .addComponent(cbxTaskName, GroupLayout.Alignment.LEADING, 0, 328, Short.MAX_VALUE)))
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlTaskDetailsLayout.createSequentialGroup()
                            .addComponent(btnRun))
                        .addGap(5, 5, 5))
                    .addContainerGap())
                .addGroup(pnlTaskDetailsLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTaskInfo, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
        );
        
        // Forces both labels to the same width so the combo box and the parameters field start at
        // the same x position.
        pnlTaskDetailsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {lblTaskName, lblParameters});
        
        // Rows from top to bottom: info text, task combo with its label on a shared baseline, a
        // 16-pixel gap, parameters field with its label, the example line, then btnRun.
        pnlTaskDetailsLayout.setVerticalGroup(
            pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTaskDetailsLayout.createSequentialGroup()
                    .addComponent(lblTaskInfo, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(cbxTaskName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblParameters))
                    .addGap(16, 16, 16)
                    .addGroup(pnlTaskDetailsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lblTaskName)
                        .addComponent(txtParameters, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(lblExample)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btnRun)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // The task-details panel and the results panel stack in pnlTask and share its width. Only
        // the results panel grows vertically.
        GroupLayout pnlTaskLayout = new GroupLayout(pnlTask);
        pnlTask.setLayout(pnlTaskLayout);
        pnlTaskLayout.setHorizontalGroup(
            pnlTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlTaskLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(pnlTaskLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(pnlTaskDetails, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlResults, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        pnlTaskLayout.setVerticalGroup(
            pnlTaskLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTaskLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlTaskDetails, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(pnlResults, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        
        // pnlTask keeps its preferred size inside the root panel, with the spare space pushed to
        // the right and bottom.
        GroupLayout pnlRootPaneLayout = new GroupLayout(pnlRootPane);
        pnlRootPane.setLayout(pnlRootPaneLayout);
        pnlRootPaneLayout.setHorizontalGroup(
            pnlRootPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlRootPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlTask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlRootPaneLayout.setVerticalGroup(
            pnlRootPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlRootPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnlTask, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // The content pane holds the root panel on top and a button row below. Print sits at the
        // left, and Close and Help sit at the right, separated by a flexible gap that prefers 278
        // pixels.
        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlRootPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addGap(18, 18, 18)
                    .addComponent(btnPrint)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 278, Short.MAX_VALUE)
                    .addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btnHelp)
                    .addGap(18, 18, 18))
        );
        
        // Help and Close are forced to the same width. Close also has a preferred width of 75,
        // fixed by its own constraints.
        contentPaneLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnHelp, btnClose});
        
        contentPaneLayout.setVerticalGroup(
            contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addComponent(pnlRootPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnPrint)
                        .addComponent(btnHelp)
                        .addComponent(btnClose))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
    
  

	/**
	 * If the owner of this dialog is larger than the dialog, the dialog is 
	 * centered in the owner.  If the dialog is the larger one, then the
	 * dialog hangs off the owner evenly, unless that would put the dialog
	 * off the screen.
	 * 
	 * @param parent Component to "snap" to; only uses the geometry of this 
	 * component, but doesn't alter it.
	 */
	public void snapToCenter(Component parent)
	{
		// Sanity check: if there is no owner, use the screen.
		Point ownerOrigin;
		Dimension ownerSize;

		// A missing or hidden owner has no screen position, because getLocationOnScreen needs a
		// component that is showing, so the whole screen is used instead.
		if ((parent == null) || !parent.isShowing())
		{
			ownerOrigin = new Point(0, 0);
			ownerSize = Toolkit.getDefaultToolkit().getScreenSize();
		}
		else
		{
			ownerOrigin = parent.getLocationOnScreen();
			ownerSize = parent.getSize();
		}

		// Reads the dialog's current size, so setSize must run before this call for the result to
		// be centred.
		Dimension us = this.getSize();

		// center the dialog on the owner; this is equivalent to moving it to have
		// an equal amount of space on either side, offset by the owner's origin.

		int left;
		int top;
		// Centres each axis: owner origin plus half the leftover space. Example: an 800x600 owner
		// at (100,50) and a 400x300 dialog give left = 100 + 200 = 300 and top = 50 + 150 = 200.
		left = ownerOrigin.x + (ownerSize.width - us.width) / 2;
		top = ownerOrigin.y + (ownerSize.height - us.height) / 2;

		// Only negative coordinates are clamped. A dialog 500 wide over a 300-wide owner at x = 0
		// computes left = -100 and is placed at 0.
		setLocation(Math.max(left, 0), Math.max(top, 0));
	}
	
	/**
	 * Runs one shell command and copies its standard output into the text area until the stream
	 * ends or cancel is requested. In every case its finally block re-enables the buttons and puts
	 * back the Run label.
	 */
	class WorkerThread extends Thread 
	{
	    private String command;

	    private boolean terminateRequested = false;
	    /**
	     * Last character read from the process, or -1 once the stream ends.
	     */
	    private int c;

	    /**
	     * Sink that appends to jTextArea1 and repaints its scroll pane's viewport after every
	     * character.
	     */
	    private TextAreaOutputStream out;

	    public WorkerThread(String command) 
	    {
	        this.command = command;
	        out = new TextAreaOutputStream(jTextArea1, jScrollPane1);
	    }

	    // The program is run in a separate thread; to stop it we check terminateRequested,
	    // which is set if the user presses cancel.
	    public void run() 
	    {
	      BufferedReader outputReader = null;
	        
	        try 
	        {
	            // Starts the command through PlatformUtil. Only the process's input stream (its
	            // standard output) is read below.
	            Process process = PlatformUtil.shellStart(command);
	            
	            logger.info("Common Dir = " + parent.getProperties().getCommonDir());
	            
	            // Now handle the output
	        	int nativeCP = I18N.getConsoleCP(); 
	        	
	        	// A code page of 0 means none was returned, and the stream is then decoded with
	        	// the platform default charset.
	        	if(nativeCP != 0)
	        	{
	        		try 
	        		{
	        			logger.info("Native console code page = " + nativeCP);
	        			
	        			// These two code pages are opened under charset names with an "MS" prefix,
	        			// for example 936 becomes "MS936". All other pages use the bare number as
	        			// the charset name.
	        			if(nativeCP == 932 || nativeCP == 936)
		        	    {
	        				// adding the prefix "MS" to the code page
	        				// 936 - Chinese;  932 - Japanese
	        				logger.info("Adding suffix MS to the code page...");
	        				
	        				outputReader = new BufferedReader(new InputStreamReader(process.getInputStream(), new String("MS" + nativeCP)));
		        	    }
		        	    else
		        	    {
		        	        // The number alone is used as the charset name. If the JVM knows no
		        	        // charset by that name, the catch below falls back to the default.
		        	        outputReader = new BufferedReader(new InputStreamReader(process.getInputStream(), String.valueOf(nativeCP)));
		        	    }
			        
	        	    }
	        	    catch (UnsupportedEncodingException ex) 
	        	    {
	        	        // Falls back to default decoding for a code page name the JVM does not
	        	        // support, so output is still shown.
	        	        outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        	        logger.info("Unable to support native console code page "+nativeCP+"; using default windows code page");
	        	    }
	        	}
	        	else
	        	{
	        	    // No code page was returned, so decoding uses the platform default.
	        	    outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        	    logger.info("Unable to get native console code page; using default windows code page");
	        	}
        	
	            // keep reading till the end
	            while ((c = outputReader.read()) != -1)
	            {
	                // quit reading? only if they "cancelled" the dialog
	                if (isTerminateRequested()) 
	                {
	                	// The cancel flag is checked once per character read, so cancel takes
	                	// effect when the next character arrives. Returning here still runs the
	                	// finally block that restores the buttons.
	                	outputReader.close();
	                    out.close();
	                    return;
	                }
	                
	                try 
	                {
	                    // Each decoded character is written and flushed one at a time, so output
	                    // shows up as the process produces it.
	                    out.write(c);
	                    out.flush();
	                } 
	                catch (IOException ioe) 
	                {
	                    ioe.printStackTrace();
	                }

	                // Gives other threads a turn after each character.
	                this.yield();
	            }

	            // Normal end of stream. The finally block closes both streams again and ignores
	            // any exception from that.
	            outputReader.close();
	            out.close();
		}
		catch (IOException e) 
		{
		    e.printStackTrace();
		    logger.error("Error while running task : " + e.getMessage(), e);
	    }
		catch (UnsatisfiedLinkError e) 
		{
			e.printStackTrace(); 
			logger.error("Error while running task : " + e.getMessage(), e);
	    }
		catch (Exception e) 
		{
			e.printStackTrace();
			logger.error("Error while running task : " + e.getMessage(), e);
		}
		finally 
	    {
            try
            {
            	if(outputReader != null)
            		outputReader.close();
            	if(out != null)
            		out.close();
            }
            catch(Exception e)
            {}
            
            // Reached on normal end, on cancel and on any error, so the buttons that Run disabled
            // are always enabled again.
            btnClose.setEnabled(true);
            btnHelp.setEnabled(true);
            btnPrint.setEnabled(true);
            
            // Puts the Run label back, so the next click on btnRun starts a task again instead of
            // taking the cancel branch.
            btnRun.setText(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNRUNTASK);
	    }
    }


	    /**
	     * Gets the terminate requested property 
	     */
	    public boolean isTerminateRequested() 
	    {
	        // Read by the copy loop before each character is written.
	        return terminateRequested;
	    }

	
	    /**
	     * Sets the terminate requested property
	     */
	    public void terminate() 
	    {
	        // Only sets the flag. The process itself is not stopped here, and reading ends at the
	        // next character check.
	        terminateRequested = true;
	    }
  }
	
	
  /**
   * Action listener to run the task using worker thread
   */
  class RunTaskActionListener implements ActionListener
  {
    /**
     * Chooses run or cancel by comparing the button's current text, case-insensitively, to the Run
     * label.
     */
    public void actionPerformed(ActionEvent e) 
    {
     JButton btn = (JButton)e.getSource();
     String btnText = btn.getText();
     
     // While a task runs the button shows the Cancel label, so any text other than the Run label
     // is treated as cancel.
     if(btnText.equalsIgnoreCase(LogViewerConsts.DIAGNOSTICTASKS_UI_BTNRUNTASK))
     {
     	String taskname = (String)cbxTaskName.getSelectedItem();
     	// Maps the combo index to its command through taskList, which holds the same order as the
     	// combo items.
     	String taskcmd = (String)taskList.get(cbxTaskName.getSelectedIndex());
     	String params = txtParameters.getText();
     	
     	// Blank or whitespace-only parameters show an error naming the task and start nothing.
     	if(params == null || params.trim().length() == 0)
     	{
     		// Show error
     		UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.DIAGNOSTICTASKS_UI_ERROR, taskname.toString()), 
     				         LogViewerConsts.APP_ERROR);
     		logger.error("Invalid ip or hostname entered for task - " + taskname);
     		return;
     	}
     	
     	// reset the contents of the text area
     	jTextArea1.setText("");
     	
     	// Disable the help, close and print buttons while task is running
	    btnHelp.setEnabled(false);
	    // Close, Help and Print stay disabled until the worker's finally block turns them back on.
	    btnClose.setEnabled(false);
	    btnPrint.setEnabled(false);
     	
        // Relabelling btnRun makes its next click go to the cancel branch.
        btnRun.setText(LogViewerConsts.UI_BTNCANCEL);
        
        logger.info("Starting worker thread for task (" + taskcmd + ") with command-line parameters (" + txtParameters.getText() + ") ");
        // The command line is the task command, one space and the parameters text as typed, for
        // example the ping command followed by a host name.
        worker = new WorkerThread(taskcmd + " " + txtParameters.getText());
        worker.start();
     }
     else
     {
     	// Cancel only sets the worker's flag and then adds two line breaks and the terminated
     	// message after the output shown so far.
     	System.out.println("Cancel pressed...");
     	logger.info("Cancel pressed ... terminating task worker thread!");
     	worker.terminate();
     	
     	jTextArea1.append(System.getProperty("line.separator"));
     	jTextArea1.append(System.getProperty("line.separator"));
     	jTextArea1.append(LogViewerConsts.DIAGNOSTICTASKS_UI_TERMINATEDMSG);
     }
	}
  }
  
  /**
   * Action Listener class to listen to the close and print button events
   */
  class ButtonActionListener implements ActionListener 
  {
    /**
     * Handles the "close" and "print" action commands from the Close button, the Print button and
     * the Escape key binding.
     */
    public void actionPerformed(ActionEvent ae)
    {
    	String actionCmd = ae.getActionCommand();
    	// Close first deletes any print files left by Print, one per combo item, then hides and
    	// disposes the dialog.
    	if("close".equalsIgnoreCase(actionCmd))
    	{
    	  // delete the files written in the working folder for printing
     	   String strFileLoc = "";
     	   try
     	   {
     	     // If reading the properties fails, strFileLoc stays empty and the file names below
     	     // are resolved relative to the process's current directory.
     	     LogViewerProperties g_Props = ((LvAppFrame)parent).getProperties();
     	     strFileLoc = g_Props.getWorkingDir()+ File.separator+ "enhanced_logviewer" + File.separator;
     	   }
     	   catch(Exception e)
     	   {
     	       e.printStackTrace();
     	       logger.error(e.getMessage(),e);
     	   }
     	   // Builds the same path Print uses, <working dir>/enhanced_logviewer/<item>.txt, for
     	   // every task name, so every file Print may have written is covered.
     	   for(int i = 0; i < cbxTaskName.getItemCount(); i++)
     	   {
     	     String file = strFileLoc + cbxTaskName.getItemAt(i) + ".txt";  //$NON-NLS-1$
     	     File fileinstance = new File(file);
     	     try
     	     {
     	   	   // Files that do not exist are skipped. A SecurityException on exists or delete is
     	   	   // printed and the loop goes on.
     	   	   if(fileinstance.exists())
     	   		 fileinstance.delete();
     	   
     	     }
     	     catch( SecurityException se )
     	     {
     	       se.printStackTrace();
     	     }
     	     finally
     	     {
     	   	   fileinstance = null;
     	     }
     	   }
	       
		   // Hides, then releases the window's native resources.
		   setVisible(false);
	       dispose();
    	}
    	else if("print".equalsIgnoreCase(actionCmd))
    	{
    		try
    		{
    	         // Print file name is the selected task's name with ".txt" added, the same name
    	         // the close handler deletes.
    	         String fileName = (String)cbxTaskName.getSelectedItem() + ".txt";  //$NON-NLS-1$
    	
    	         // Get the application working dir
    	         String strFileLoc = "";
    	         try
    	         {
    	           LogViewerProperties g_Props = ((LvAppFrame)parent).getProperties();
    	           strFileLoc = g_Props.getWorkingDir()+ File.separator+ "enhanced_logviewer" + File.separator;
    	         }
    	         catch(Exception e)
    	         {
    	             e.printStackTrace();
    	             logger.error(e.getMessage(),e);
    	         }
    	
    	         // Path is <working dir>/enhanced_logviewer/<task>.txt, or a relative name if the
    	         // working dir could not be read.
    	         File pfile = new File(strFileLoc+fileName);
    	         try
    	         {
    	           if (!pfile.exists())
    	           {
    	             pfile.createNewFile();
    	           }
    	
    	           // FileWriter without the append flag truncates, so the file holds only the text
    	           // currently in the results area.
    	           BufferedWriter out = new BufferedWriter(new FileWriter(pfile));
    	           out.write(jTextArea1.getText());
    	           out.close();
    	         }
    	         catch (IOException e)
    	         {
    	           e.printStackTrace();
    	         }
    	
    	         if (pfile != null)
    	         {
    	           // The file is sent to the desktop print service only if JDIC reports it as
    	           // printable. A print failure is logged and shown in an error dialog.
    	           if (Desktop.isPrintable(pfile))
    	           {
    	             try
    	             {
    	               Desktop.print(pfile);
    	             }
    	             catch (DesktopException e)
    	             {
    	         	   e.printStackTrace();
    	         	   logger.error(e.getMessage(),e);
    	         	   UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.PRINT_ERROR, e.getMessage())
    	         			   		    , LogViewerConsts.APP_ERROR);    
    	             }
    	           }
    	         }
    		}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				logger.error(e.getMessage(),e);
    			}
    		}
    }
  }
  
  /**
   * Keeps the vertical scroll bar at the bottom while new output arrives, but only if the user
   * left it there. atLastPos records where the user's last drag ended.
   */
  final class ScrollCorrector implements AdjustmentListener 
  {
	    // Save the last maximum value (kept while scrolling by the user)
	    private int lastMax = 0;
	    private boolean atLastPos = true;

	    /**
	     * Adjusting events come from user drags and only update atLastPos. Other events come from
	     * content growth and may move the thumb.
	     */
	    public void adjustmentValueChanged(AdjustmentEvent evt) {

	        JScrollBar tsb = (JScrollBar) evt.getAdjustable();

	        // Get model
	        BoundedRangeModel brm = tsb.getModel();

	        // Get max value
	        int max = brm.getMaximum();

	        if (tsb.getValueIsAdjusting()) {

	            // The thumb is at the end when maximum minus value minus extent is zero. Example:
	            // max 500, value 400, extent 100 gives 0, so atLastPos becomes true.
	            if ((max - brm.getValue() - brm.getExtent()) == 0) {

	                atLastPos = true;

	            } else {

	                atLastPos = false;
	            }

	        } else {

	            // The highest value has changed
	            if ((max > lastMax) && atLastPos) {

	                // Keep thumb attached to right-bottom
	                brm.setValue(max);
	                // lastMax changes only when the view is pinned. The next growth must pass this
	                // maximum to pin again.
	                lastMax = max;
	            }
	        }
	    }

	    /**
	     * Clears the state so the next growth pins the view to the bottom again.
	     */
	    public void reset() {
	        lastMax = 0;
	        atLastPos = true;
	    }
  }
  
  /**
   * This class implements ouput stream for text component
   */
  private static class TextAreaOutputStream extends OutputStream 
  {
    /**
     * Holds the text area to write into and the scroll pane whose viewport is repainted after each
     * write.
     */
    public TextAreaOutputStream(JTextArea control, JScrollPane scrollPane) 
    {
        this.textControl = control;
        this.scp = scrollPane;
    }

    /**
     * Each int is taken as one UTF-16 character already decoded by the worker's reader, not as a
     * raw byte. It is appended and the viewport is painted at once.
     */
    public void write(int b) throws IOException 
    {
    	textControl.append(String.valueOf((char)b));
    	
    	// Repaint the viewport of the scrollpane
        scp.getViewport().paintImmediately(scp.getViewportBorderBounds());
    }
    // The textcontrol to write to
    private JTextArea textControl = null;
    // The scrollpane to which the text area is associated with
    private JScrollPane scp = null;
  }
	
    // Variables declaration
    private javax.swing.JButton btnClose;
    private javax.swing.JButton btnHelp;
    private javax.swing.JButton btnPrint;
    private javax.swing.JButton btnRun;
    /**
     * Item order must match taskList, because the selected index picks the command. The item text
     * also names the print file.
     */
    private javax.swing.JComboBox cbxTaskName;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Target of the worker's output, and the source of the text that Print saves to a file.
     */
    private javax.swing.JTextArea jTextArea1;
    private JLabelAA lblExample;
    private JLabelAA lblParameters;
    private JLabelAA lblTaskInfo;
    private JLabelAA lblTaskName;
    private javax.swing.JPanel pnlResults;
    private javax.swing.JPanel pnlRootPane;
    private javax.swing.JPanel pnlTask;
    private javax.swing.JPanel pnlTaskDetails;
    private javax.swing.JTextField txtParameters;
    // End of variables declaration
}
