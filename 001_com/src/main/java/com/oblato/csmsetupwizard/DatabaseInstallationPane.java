/*
 * Provides a wizard page that runs a one-time PostgreSQL setup by launching an external Python
 * install script on a background thread. Clicking Begin shows the progress bar, disables the
 * button and calls work, which starts a Task. The Task disables wizard navigation, builds the
 * command line from install paths, the data directory in setupWizObj and the admin password, then
 * drains the process output and waits for it to exit. A Swing timer owned by the Task moves the
 * progress bar forward every second while the script runs. When the exit code is 0 the Task
 * records success and turns navigation back on; a nonzero code or an exception stores an error in
 * setupWizObj, re-enables Begin and turns the wizard to page 6. At construction, getContentState
 * reports whether PostgreSQL is already installed.
 */
package com.oblato.csmsetupwizard;

import com.oblato.util.WgauthPassword;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class DatabaseInstallationPane extends WizardPane
{
    /**
     * This info text is put back at the start of each run because getContentState may have
     * replaced it with a not-configured notice.
     */
    private final String info  = Resource.getString("encryp_info_1");
    
    static  Logger logger = Logger.getLogger(DatabaseInstallationPane.class);
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    private SetupWizard wizard;
    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();
    /**
     * This is the progress bar's maximum. The timer adds 5 per second, so the bar reaches 25 after
     * five seconds, and later values are clamped to the maximum by the bar's range model.
     */
    private static final int TASKS = 25;
    
    JButton button = new JButton("Begin");
    JProgressBar jProgressBarSetup = new JProgressBar(0, TASKS);
    
    /**
     * doneInit is set to false both before and after initialization, and no shown code reads it.
     */
    public DatabaseInstallationPane(SetupWizObj setupWizObj, SetupWizard wizard)
    {
        this.setupWizObj = setupWizObj;
        doneInit = false;
        this.wizard= wizard;
        
        // Any failure during construction is printed and logged, and the page is still returned to
        // the wizard.
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = false;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    public String getPaneName()
    {
        return "DatabaseInstallationPane";
    }
    
    
    private void jbInit() throws Exception
    {
    	lblImage.setRequestFocusEnabled(false);
        lblImage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText("");
        
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        lblImageInfo.setText("");
        lblImageInfo.setVerticalAlignment(JLabel.TOP);
      
        
        // UIManager.put changes application-wide defaults, so these text colours apply to every
        // progress bar created after this point, including the one built just below.
        UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
        UIManager.put("ProgressBar.selectionForeground", Color.WHITE);
        jProgressBarSetup = new JProgressBar(0, TASKS);
        jProgressBarSetup.setValue(0);
        jProgressBarSetup.setStringPainted(true);
        
        border1 = BorderFactory.createEmptyBorder(5,10,20,0);
        
        pnlNorth.setLayout(borderLayout2);
        this.setLayout(borderLayout1);
        
        lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.BOLD, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("encryp_info_2"));
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0,18,0,0));
        
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        
        pnlCenter.setBorder(border1);
        pnlCenter.setLayout(new BorderLayout());
        
		jProgressBarSetup.setPreferredSize(new Dimension(350, 25));
        
        JPanel contentPane = new JPanel();

        SpringLayout springLayout_1 = new SpringLayout();
        contentPane.setLayout(springLayout_1);
        JLabel label = new JLabel("<html><body>PostgreSQL database needs to be configured before using your Log Server/Report Server.<br> Please click the 'Begin' button to setup the database.</body></html>");
        
        // This listener runs on the event dispatch thread. work hands the script off to a new
        // thread so the UI can still repaint the progress bar while the script runs.
        button.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				jProgressBarSetup.setVisible(true);
				button.setEnabled(false);
				work();
			}
		});
        contentPane.add(label);
        contentPane.add(button);
        contentPane.add(jProgressBarSetup);
        // The bar stays hidden until Begin is clicked.
        jProgressBarSetup.setVisible(false);

        
        addComponent(springLayout_1, SpringLayout.WEST, label, 11, SpringLayout.WEST, contentPane);
        addComponent(springLayout_1, SpringLayout.NORTH, label, 15, SpringLayout.NORTH, contentPane);
        
        addComponent(springLayout_1, SpringLayout.WEST, button, 11, SpringLayout.WEST, contentPane);
        addComponent(springLayout_1, SpringLayout.NORTH, button, 20, SpringLayout.SOUTH, label);
        
        addComponent(springLayout_1, SpringLayout.WEST, jProgressBarSetup, 11, SpringLayout.WEST, contentPane);
        addComponent(springLayout_1, SpringLayout.NORTH, jProgressBarSetup, 25, SpringLayout.SOUTH, button);
        
        SpringLayout.Constraints constraintsJPanel1 = springLayout_1.getConstraints(contentPane);
        // The panel's bottom edge is set from the label plus 20 px, not from the button or the
        // progress bar.
        constraintsJPanel1.setConstraint(
            SpringLayout.SOUTH,
            Spring.sum(Spring.constant(20), springLayout_1.getConstraint(SpringLayout.SOUTH, label)));
        
        pnlNorth.setBackground(Color.white);
        
        txtInfo.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 30));
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"),Font.PLAIN, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(info);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        
        pnlNorth.add(lblTitle, BorderLayout.CENTER);
        pnlNorth.add(jSeparator1,  BorderLayout.SOUTH);
        pnlNorth.add(lblImage,  BorderLayout.EAST);
        
        this.add(pnlCenter,  BorderLayout.SOUTH);
		this.add(contentPane,  BorderLayout.CENTER);
        this.add(pnlNorth, BorderLayout.NORTH);
        
        pnlCenter.add(lblImageInfo, BorderLayout.WEST);
        pnlCenter.add(txtInfo,  BorderLayout.CENTER);
        
        
    }
    
    private void addComponent(SpringLayout springLayout,String westOrNorth,Component oneComp,int nOneSpace,String SouthorEast,Component twoComp)
    {
        springLayout.putConstraint(westOrNorth, oneComp, nOneSpace, SouthorEast, twoComp);
    }
    
    /**
     * Each call starts a new thread with a new Task, timer and count. Begin is disabled before the
     * call and is enabled again only on failure, which stops a second run from overlapping the
     * first.
     */
    public void work()
    {
    	Thread t = new Thread(new Task());
    	t.start();
    }
    
    private void initialize()
    {
    }
    
    public void initializeState()
    {
        // This runs once during construction. The flag passed to fireContentStatus comes from
        // getContentState, which may also disable Begin or change the info text.
        fireContentStatus(getContentState());
    }
    
    
    public void populateValues()
    {
    }
    
    
    /**
     * validateValues always returns true, so this method returns true whether or not validate is
     * set.
     */
    public boolean syncValues(boolean validate)
    {
        if (validate)
        {
            if (!validateValues())
            {
                return false;
            }
        }
        
        return true;
    }
    
    
    private boolean validateValues()
    {
        return true;
    }
    
    /**
     * Besides returning the installed flag, this has UI side effects: it disables Begin when
     * PostgreSQL is already installed, and otherwise replaces the info text.
     */
    public boolean getContentState()
    {
       if(setupWizObj.isPostgresInstalled()){
    	   button.setEnabled(false);
    	   return true;    	   
       }
       else {   
       txtInfo.setText("Posgres database is not yet configured.");
       return false;
       }
    }
    
    
    class Task implements Runnable,
            ActionListener
        {
          /**
           * The Timer delivers ticks to actionPerformed on the event dispatch thread every 1000
           * ms, while run executes on the worker thread started by work.
           */
          Timer timer = new Timer(1000, this);
          int count = 0;
          public void run()
          {
        	  timer.start();
        	  // All three navigation buttons stay off until the script finishes, so the user
        	  // cannot leave the page mid-install.
        	  wizard.setCancelBtn(false);
              wizard.setNextBtn(false);
              wizard.setBackBtn(false);
              txtInfo.setText(info);
              String errorStr = "";
              String argsStr = "";  
              String prefixStr = "\"";
              String postfixStr = "\" ";
              String commonTop = ConfigConst.COMMON_TOP;
              String osver = System.getProperty("os.version");
              new Float(osver).floatValue();
              String optionStr = "-install";
              // The script path is built with backslashes, which matches the Windows python.exe
              // interpreter path built below.
              String PostgresScriptStr = commonTop + "\\bin\\" + "pg_install.pyc";
              String dataStr = setupWizObj.getDataDirPath();
              String InstallTopStr  = Path.getPath(Path.COMMON,"..");
              String pythonexeStr = InstallTopStr + File.separator + "python" + File.separator
                      + "python24" + File.separator + "python.exe";

              WgauthPassword.InitWgauth(null);
              String password = WgauthPassword.GetPassword("__admin__");
              // If no stored password is found for the admin account, the password entered earlier
              // in the wizard is used instead.
              if (password == null)
              {
                  password = setupWizObj.getAdminPwd();
              }

              WizardUtil.debugMessage("Admin password obtained");
              // A fixed suffix is appended to the admin password before it is passed to the script
              // as the last argument.
              password = password + "Management!";

              String sysDataPathStr = Path.getPath(Path.SYSDATA);
              String installTopArgStr = ConfigConst.INSTALL_TOP;
              System.setProperty("user.dir", commonTop + "\\bin\\");

              // Argument order is interpreter, script, the -install option, install top, system
              // data path, data directory, then password. Each is a separate array element, so
              // paths with spaces need no shell quoting.
              String[] cmdArray = new String[] {
                  pythonexeStr,
                  PostgresScriptStr,
                  optionStr,
                  installTopArgStr,
                  sysDataPathStr,
                  dataStr,
                  password
              };
              
              try
              {
                  // Merging stderr into stdout lets one read loop drain everything. Without
                  // draining, the child could block on a full output pipe and waitFor would never
                  // return.
                  Process localProcess = new ProcessBuilder(cmdArray)
          .redirectErrorStream(true).start();
                  wizard.setNextBtn(false);
                  InputStream processOut = localProcess.getInputStream();
                  byte[] outBuf = new byte[4096];
                  // The output is read only to keep the pipe empty, and its content is discarded.
                  while (processOut.read(outBuf) != -1)
                  {
                  }
                  processOut.close();
                  localProcess.waitFor();
                  // The exit code is read only after waitFor, so the process has already ended.
                  // Any nonzero value is treated as a failed install.
                  int exitCode = localProcess.exitValue();
                  timer.stop();
                  // On failure Begin is enabled again so the user can retry, Next is enabled, and
                  // the wizard jumps to page 6.
                  if (exitCode != 0) {
                		setupWizObj.setSuccess(false);
                		setupWizObj.setErrorMsg(Resource.getString("encryp_info_3"));
                		setupWizObj.setSuccess(false);
                		setupWizObj.setPostgresIsInstalled(false);
                		button.setEnabled(true);
                		wizard.setNextBtn(true);
                		wizard.turnToPage(6);
                		return; 
                    }

                    // On success every navigation button is enabled again and Begin stays
                    // disabled, so the install cannot be started twice.
                    setupWizObj.setSuccess(true);
                    wizard.setNextBtn(true);
                    wizard.setCancelBtn(true);
                    wizard.setNextBtn(true);
                    wizard.setBackBtn(true);
                    button.setEnabled(false);
                    txtInfo.setText("Postgres database is configured. Click 'Next' button to continue.");
                    setupWizObj.setPostgresIsInstalled(true);
                    return; 
               
              }
              
              catch (Exception localException)
              {
                  // Any exception while starting, reading or waiting on the process goes through
                  // the same error path as a nonzero exit code, with the exception text added to
                  // the error message.
                  WizardUtil.errorMessage("JavaClient: " + localException.toString());
                  errorStr = Resource.getString("databaseinstallationpane.postgres.error") + localException.toString();
                  
                  setupWizObj.setErrorMsg(errorStr);
      			  setupWizObj.setSuccess(false);
      			  setupWizObj.setPostgresIsInstalled(false);
      			  button.setEnabled(true);
      			  wizard.setNextBtn(true);
      			  wizard.turnToPage(6);
      			  return;
              }
              
          }

		public void actionPerformed(ActionEvent arg0)
        {			
      	  // Each one-second tick adds 5. For example, after three ticks the value is 15 of 25,
      	  // which the painted string shows as 60%.
      	  count += 5;
              jProgressBarSetup.setValue(count);
          }  
        }
}
