/*
 * Shows a wizard pane that asks whether to download the WebBlocker database and, on request, runs
 * the download tool in a background thread. Selecting Yes enables the Download button and
 * selecting No disables it. The button calls work, which starts a Task that runs wbdbtool.exe with
 * -download from INSTALL_TOP\wbserver\bin. The tool's exit code sets the status text and the
 * downloaded flag on the shared SetupWizObj, while an exception stores an error message and clears
 * success there. The volatile downloading flag stops a second run from starting while one is
 * active, and the wizard's Next button stays disabled until the tool returns.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

import com.oblato.util.Util;

public class WebBlockerServerPane extends WizardPane {

    /**
     * Default explanatory text, shown at start and put back after a failed or non-zero-exit
     * download.
     */
    private final String info = Resource.getString("webblocker.info");

    static BufferedReader stdout;
    static BufferedReader stderr=null;
    static Vector outputLines;
    static Logger logger = Logger.getLogger(WebBlockerServerPane.class);
    
    private boolean doneInit = false;
    /**
     * Volatile because work() reads and sets it on the calling thread while the Task thread clears
     * it when the tool finishes.
     */
    private volatile boolean downloading = false;
    private BorderLayout borderLayout1 = new BorderLayout();

    private JSeparator jSeparator1   = new JSeparator();

    private JPanel pnlNorth      = new JPanel();
    private JLabel lblTitle      = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();

    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    private SetupWizard wizard;
    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();

    /**
     * Disabled in jbInit and again by getContentState; only selecting Yes enables it.
     */
    private JButton downLoadButton = new JButton(Resource.getString("download.button"));

    ButtonGroup radioButtonGroup  = new ButtonGroup();
    JRadioButton yesButton = new JRadioButton(Resource.getString("yes.button"), false);
    /**
     * No starts selected, and both buttons share radioButtonGroup, so selecting one clears the
     * other.
     */
    JRadioButton noButton = new JRadioButton(Resource.getString("no.button"), true);

    /**
     * jbInit must run first so the buttons and text area exist before initializeState calls
     * getContentState, which touches them.
     */
    public WebBlockerServerPane(SetupWizObj setupWizObj, SetupWizard wizard) {
        this.setupWizObj = setupWizObj;
        doneInit = false;
        this.wizard = wizard;
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = false;
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public String getPaneName(){

        return "WebBlockerServerPane";
    }

    private void jbInit() throws Exception{


            lblImage.setRequestFocusEnabled( false );

            lblImage.setIcon( new ImageIcon( this.getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png") ) );

            lblImage.setText("");

            lblImageInfo.setRequestFocusEnabled( false );

                lblImageInfo.setIcon( new ImageIcon( this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png") ) );

            lblImageInfo.setText("");
            lblImageInfo.setVerticalAlignment(SwingConstants.TOP);
        //Panes and panels borders
        border1 = BorderFactory.createEmptyBorder( 5 , 10 , 20 , 0 );

        pnlNorth.setLayout(borderLayout2);
                setLayout(borderLayout1);

        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled( false );
        lblTitle.setText(Resource.getString("webblocker.dbase.setup.msg"));
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 12));  //makes it bold.

        borderLayout1.setVgap( 5 );
        borderLayout2.setVgap( 3 );

        pnlCenter.setBorder( border1 );

                pnlCenter.setLayout(new BorderLayout());
                pnlNorth.setBackground(Color.white);
                txtInfo.setBorder(BorderFactory.createEmptyBorder(0,5,0,30));
                // Gives the text area the panel background so the wrapped info text blends into
                // the pane.
                txtInfo.setBackground( UIManager.getColor ( "Panel.background" ) );
                txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));

                txtInfo.setRequestFocusEnabled( false );
                txtInfo.setEditable( false );
                txtInfo.setText(info);
                txtInfo.setLineWrap(true);
                txtInfo.setWrapStyleWord(true);
                pnlNorth.add( lblTitle, BorderLayout.CENTER );
                pnlNorth.add( jSeparator1, BorderLayout.SOUTH );
                pnlNorth.add(lblImage, BorderLayout.EAST);

        JPanel panel1;

        panel1 = new JPanel();
        // Every child of panel1 is placed purely by edge constraints set through addComponent
        // below; nothing is placed by add order.
        SpringLayout layout=new SpringLayout();
        panel1.setLayout(layout);
        JPanel panel2;
        panel2 = new JPanel();


        JLabel label1 = new JLabel(Resource.getString("webblocker.dbase.fulldownload.msg"));
        JLabel label2 = new JLabel(Resource.getString("webblocker.dbase.download.msg"));

        radioButtonGroup.add(yesButton);
        radioButtonGroup.add(noButton);

        add(pnlNorth, BorderLayout.NORTH);
        add(panel1, BorderLayout.CENTER);
        downLoadButton.setEnabled(false);
        downLoadButton.addActionListener( new ActionListener(){
                 public void actionPerformed(ActionEvent e) {
                  work();
                   }
              } );

                // The handler fires only when the user clicks, so the programmatic reset in
                // getContentState does not re-enable the button.
                yesButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                         JRadioButton radioButton = (JRadioButton)e.getSource();
                             if ( radioButton.isSelected()) {
                                     downLoadButton.setEnabled(true);
                                 }
                    }
        });

        noButton.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                   JRadioButton radioButton = (JRadioButton)e.getSource();
                   if ( radioButton.isSelected()) {
                        downLoadButton.setEnabled(false);
                    }
                     }
        });


        panel1.setBorder( BorderFactory.createEmptyBorder( 0 , 10 , 0 , 0 ) );
        panel1.add(label1);
        
        panel1.add(yesButton);
        panel1.add(noButton);


        panel1.add(downLoadButton);
        panel1.add(lblImageInfo);
        panel1.add(txtInfo);
        txtInfo.setPreferredSize(new Dimension(450, 50));


          // Worked layout: label1 sits 11 px from panel1's west edge and 15 px below its top;
          // noButton is 5 px below label1 and yesButton 5 px below noButton, so No appears above
          // Yes; downLoadButton is indented 35 px and sits 10 px below Yes.
          addComponent(layout, "West", label1, 11, "West", panel1);
          addComponent(layout, "North", label1, 15, "North", panel1);

          addComponent(layout, "West", noButton, 18, "West", panel1);
          addComponent(layout, "North", noButton, 5, "South", label1);

          addComponent(layout, "West", yesButton, 18, "West", panel1);
          addComponent(layout, "North", yesButton, 5, "South", noButton);

          addComponent(layout, "West", downLoadButton , 35, "West", panel1);
          addComponent(layout, "North", downLoadButton , 10, "South", yesButton);

          addComponent(layout, "West", lblImageInfo, 11, "West", panel1);
          addComponent(layout, "North", lblImageInfo , 25, "South", downLoadButton);

          // txtInfo starts 11 px right of the info icon and shares the icon's top, 25 px under the
          // Download button.
          addComponent(layout, "West", txtInfo, 11, "East", lblImageInfo);
          addComponent(layout, "North", txtInfo , 25, "South", downLoadButton);

          // Ties panel1's south edge to the icon's bottom plus 10 px, which gives the SpringLayout
          // panel a preferred height it would otherwise lack.
          SpringLayout.Constraints cons=layout.getConstraints(panel1);
          cons.setConstraint("South", Spring.sum(Spring.constant(10), layout.getConstraint("South",lblImageInfo)));

    }

	protected void downloadButton_ActionPerformed(ActionEvent actionEvent)
	{
		wizard.setNextBtn(false);
        wizard.setNextBtn(false);

        String installTop = ConfigConst.INSTALL_TOP ;
        String binDir = installTop + "\\wbserver\\bin";

        String wbdbToolPath = binDir  +"\\wbdbtool.exe";
		WizardUtil.debugMessage("wbdbToolPath=" + wbdbToolPath);
		//wbdbtool.exe -download
        String DOWNLOAD="-download";

        String cmd =
                "\"" + wbdbToolPath + "\"" + " " +

                 DOWNLOAD;
        	int rc;
        	System.setProperty("user.dir", binDir);
    	    Process p;
			try
            {
				p = Runtime.getRuntime().exec(cmd, null, new File(binDir));
				p.waitFor();
				rc = p.exitValue();
			
			if (rc != 0)
			{
				txtInfo.setText(info);
				setupWizObj.setWebBlockerDatabaseDownloaded(false);
			}
			else
			{
				WizardUtil.debugMessage("Inside the return code for webBlocker server=" + rc);
				txtInfo.setText(Resource.getString("webblocker.dbase.downloaded"));
				setupWizObj.setWebBlockerDatabaseDownloaded(true);
			}
			} catch (Exception e)
            {
                WizardUtil.errorMessage( "JavaClient: " + e.toString()  );
        		String msg = Resource.getString("databaseinstallationpane.postgres.error") + e.toString();
                setupWizObj.setErrorMsg(msg);
                setupWizObj.setSuccess(false);
                
                return;
            }
	}
	
	/**
	 * putConstraint sets the parentEdge edge of c to the childEdge edge of child plus offset; for
	 * example, ("North", noButton, 5, "South", label1) puts noButton's top 5 px below label1's
	 * bottom.
	 */
	private void addComponent(SpringLayout layout, String parentEdge, Component c, int offset, String childEdge,Component child) {
		layout.putConstraint(parentEdge, c, offset, childEdge, child);
	}
		
     private void initialize() {
    }

    public void initializeState()
    {
        fireContentStatus( getContentState() );
    }

    public void populateValues(){
    }

    /**
     * validateValues always returns true, so this returns true whether or not validation is
     * requested.
     */
    public boolean syncValues(boolean validate){
        if (validate && !validateValues())
            return false;
        return true;
    }
    /**
     * A click while a download is running returns at once. The flag is set before the thread
     * starts and is cleared only at the end of Task.run.
     */
    public void work() {
    	if (downloading)
    		return;
    	downloading = true;
    	new Thread(new Task()).start();
    }

   /**
    * Runs the download off the thread that called work, so that thread is not held while the
    * external tool runs.
    */
   class Task implements Runnable
    {
         public void run()
         {
     		// Next stays disabled while the tool runs. It is turned back on below when the
     		// tool exits, with any exit code, and also on the exception path.
     		wizard.setNextBtn(false);
     		txtInfo.setText(Resource.getString("webblocker.dbase.installing.msg"));
            String installTop = ConfigConst.INSTALL_TOP ;

            //Note that, installTop and binDir point to different locations - they are not intercanged.
            String binDir = installTop + "\\wbserver\\bin";

            String wbdbToolPath = binDir  +"\\wbdbtool.exe";
    		WizardUtil.debugMessage("wbdbToolPath=" + wbdbToolPath);

            String DOWNLOAD="-download";
            String cmd = "\"" + wbdbToolPath + "\"" + " " + DOWNLOAD;
            int rc;
            System.setProperty("user.dir", binDir);
            Process p;
            	try
            	{
            		// Runs with the inherited environment, since envp is null, and with binDir as
            		// the working directory; waitFor blocks this thread until the tool exits.
            		p = Runtime.getRuntime().exec(cmd, null, new File(binDir));
            		Util.drain(p.getInputStream());
            		Util.drain(p.getErrorStream());
            		p.waitFor();
                    rc = p.exitValue();
            		// Any non-zero exit counts as not downloaded and restores the info text; only
            		// 0 marks the database downloaded and shows the success message.
            		if (rc != 0)
            		{
            			WizardUtil.debugMessage("Inside the return code for webBlocker server" );
            			setupWizObj.setWebBlockerDatabaseDownloaded(false);
                        txtInfo.setText(info);                        
                        
            		}
            		else
            		{
            			WizardUtil.debugMessage("Inside the return code for webBlocker server=" + rc);
            			txtInfo.setText(Resource.getString("webblocker.dbase.downloaded"));
            			setupWizObj.setWebBlockerDatabaseDownloaded(true);
                        
            		}
            	}catch (Exception e)
                {
                    WizardUtil.errorMessage( "JavaClient: " + e.toString()  );
            		String msg = Resource.getString("databaseinstallationpane.postgres.error") + e.toString();
                    setupWizObj.setErrorMsg(msg);
                    setupWizObj.setSuccess(false);
                    txtInfo.setText(info);
                }
            	// Runs on both the normal and the exception path, so another download can be
            	// started and Next becomes usable again.
            	downloading = false;
            	wizard.setNextBtn(true);
          }
    }


    private boolean validateValues(){
        return true;
    }

    /**
     * Has a side effect: each call resets the choice to No and disables Download, including the
     * call made from initializeState. It always returns true, so the pane never reports itself
     * incomplete.
     */
    public boolean getContentState(){
    	noButton.setSelected(true);
        downLoadButton.setEnabled(false);     
        return true;
    }

	public String getHelpId() {
		return "WebBlockerServerPane";
	}
 
}
