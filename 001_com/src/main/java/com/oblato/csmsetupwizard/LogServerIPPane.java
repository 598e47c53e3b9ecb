/*
 * Builds a wizard page that asks for a log server IP address, its password and a data directory,
 * and reports to the wizard whether the entries are complete enough to move on. The constructor
 * lays out the widgets, hooks one document listener to the three input fields, fills the IP and
 * password from the ConfigConst.WGAUTH_INI_FILE file when it holds a matching entry, and fires the
 * first content status. After that, each edit to an input field recomputes getContentState and
 * passes it to fireContentStatus, but only while the doneInit flag is set. When the wizard calls
 * syncValues, the entries are optionally checked with warning dialogs and then copied into the
 * shared SetupWizObj.
 */
package com.oblato.csmsetupwizard;

import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class LogServerIPPane extends WizardPane
{
        
    /**
     * Class-wide log4j logger; the constructor uses it to record any failure while building the
     * page.
     */
    static Logger logger = Logger.getLogger(LogServerIPPane.class);    

    /**
     * Gate for the document listeners: while false, edits to the fields fire no content status, so
     * the filling done by populateValues does not raise one event per change.
     */
    private boolean doneInit = false;

    private BorderLayout borderLayout1 = new BorderLayout();

    private JSeparator jSeparator1 = new JSeparator();

    private JPanel pnlNorth = new JPanel();

    private JLabel lblTitle = new JLabel();

    private BorderLayout borderLayout2 = new BorderLayout();

    private JPanel pnlCenter = new JPanel();

    private javax.swing.border.Border border1;

    /**
     * IP entry field; its isValidIp result decides the outcome of both getContentState and
     * validateValues.
     */
    private DvcpIPTextField jTextFieldFirewallIP = new DvcpIPTextField();

    private JTextArea jTextAreaComment = new JTextArea();

    private JLabel jLabel1 = new JLabel();

    private JLabel jLabel2 = new JLabel();

    /**
     * Shared wizard state that supplies the starting browse directory and receives the entries in
     * syncValues.
     */
    private SetupWizObj setupWizObj;

    /**
     * Log server password entry; getContentState needs at least 8 characters here, while
     * validateValues only rejects an empty one.
     */
    JPasswordField jPasswordFieldFirewallStatus = new JPasswordField();

    boolean isBasicDVCP = false;

    boolean isAdvancedDVCP = false;

    boolean convertedBasicDVCP = false;

    JLabel lblImage = new JLabel();

    JLabel lblImageInfo = new JLabel();

    JTextArea txtInfo = new JTextArea();

    JLabel lblLearn = new JLabel();

    JLabel jLabel4 = new JLabel();

    /**
     * Data directory path, filled by typing or by the browse dialog; an empty value keeps the page
     * incomplete.
     */
    private JTextField dataDirpath = new JTextField(24);

    private JButton dirButton = new JButton(Resource.getString("browse"));

    private JLabel labeldirPath = new JLabel(Resource.getString("data_dir_path"));

    /**
     * Creates a new instance of LogServerIPPane
     * @param setupWizObj 
     */
    public LogServerIPPane(SetupWizObj setupWizObj)
    {
        // Stored first because dirButton_ActionPerformed and syncValues read it after
        // construction.
        this.setupWizObj = setupWizObj;

        try
        {
            // The order matters: the widgets must exist before initialize attaches listeners, and
            // the listeners must be attached before populateValues fills the fields so that later
            // typing is tracked; initializeState then fires the status again after moving focus.
            jbInit();
            initialize();
            populateValues();
            initializeState();
            jTextAreaComment.setFocusable(false);
        } catch (Throwable e)
        {
            // Any failure, including a NumberFormatException from the integer resources parsed in
            // jbInit, is printed and logged, and the constructor still returns normally, possibly
            // leaving a half-built pane.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * getPaneName ...
     * @return 
     */
    @Override
    public String getPaneName()
    {
        // Constant identifier; getHelpId returns the same string.
        return "LogServerIPPane";
    }

    /**
     * getLogServerInfo
     * @return void
     */
    private void getLogServerInfo()
    {
        // A missing file leaves both fields blank; read errors inside the block are swallowed the
        // same way.
        File wgauthFile = new File(ConfigConst.WGAUTH_INI_FILE);
        if (wgauthFile.exists())
        {
            BufferedReader br = null;
            try
            {
                br = new BufferedReader(new FileReader(wgauthFile));
                String line;
                String strLine = "";
                // Scans line by line and stops at the first line containing "wrlogserver"; only
                // that line is used.
                while ( (line = br.readLine()) != null)
                {
                    if (line.contains("wrlogserver"))
                    {
                        // Drops three characters from each end of the matching line. For a
                        // 20-character line, substring(3, 17) keeps the 14 characters at indexes 3
                        // through 16. A matching line shorter than 6 characters gives an end index
                        // below the start, and the resulting exception is not caught here but by
                        // the constructor.
                        strLine = line.substring(3, (line.length() -3));
                        break;
                    }
                }

                // no log server entry in the file
                if (line == null)
                {
                    return;
                }

                // The trimmed text is split on underscores, and the second piece, arrStr[1], is
                // shown as the IP address.
                String[] arrStr = strLine.split("_");
                // Called before GetPassword, which looks up the password by the trimmed entry
                // wrapped in two underscores on each side.
                WgauthPassword.InitWgauth(null);
                jTextFieldFirewallIP.setText(arrStr[1]);
                jPasswordFieldFirewallStatus.setText(WgauthPassword.GetPassword("__"+strLine+"__"));
            } catch (FileNotFoundException fnexp)
            {
                //dont do anything
            } catch (IOException ioexp)
            {
                //dont do anything
            }
        }
    }

    /**
     * jbInit ...
     * @throws Exception
     */
    private void jbInit() throws Exception
    {

        lblImage.setRequestFocusEnabled(false);
        // Icons are loaded from the class path; a missing image gives a null URL, which makes the
        // ImageIcon constructor throw, and the constructor's catch absorbs that.
        lblImage.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText("");
        
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        

        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        pnlNorth.setLayout(borderLayout2);
        this.setLayout(borderLayout1);
        borderLayout2.setVgap(3);
        // Font style 1 is Font.BOLD; the other labels use 0, which is Font.PLAIN.
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setAlignmentY((float) 0.5);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("identify_log_server"));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        pnlCenter.setBorder(border1);
        jTextFieldFirewallIP.setText("");
        jTextAreaComment.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jTextAreaComment.setRequestFocusEnabled(false);
        jTextAreaComment.setEditable(false);
        jTextAreaComment.setText(Resource.getString("type_valid_ip"));
        jTextAreaComment.setLineWrap(true);
        jTextAreaComment.setWrapStyleWord(true);
        jLabel1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel1.setRequestFocusEnabled(false);
        jLabel1.setText(Resource.getString("ip_address"));
        jLabel2.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel2.setRequestFocusEnabled(false);
        jLabel2.setText(Resource.getString("ip_password"));
        jPasswordFieldFirewallStatus.setText("");
        pnlNorth.setBackground(Color.white);
                
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(Resource.getString("log_server_info"));
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
       
        lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblLearn.setForeground(Color.blue);
        lblLearn.setRequestFocusEnabled(false);
        lblLearn.setText(Resource.getString("adminpwdpane.learn"));
               
        jLabel4.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        jLabel4.setForeground(Color.blue);
        jLabel4.setRequestFocusEnabled(false);
        jLabel4.setText(Resource.getString("log_server_link"));
        // Clicking this label opens ConfigConst.LOG_SERVER_INFO through LinkMouseAdapter, which
        // also shows a hand cursor on this pane while the mouse is over the label.
        jLabel4.addMouseListener(new LinkMouseAdapter(ConfigConst.LOG_SERVER_INFO, this));
        
        pnlNorth.add(lblTitle, java.awt.BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        pnlNorth.add(lblImage, java.awt.BorderLayout.EAST);
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0,0));
        this.add(pnlNorth, java.awt.BorderLayout.NORTH);
                
        // Gives the three field labels one shared preferred size so that the fields line up: a
        // label strictly wider than both others passes its size to them. When the widest width is
        // shared, neither test passes and the else branch copies labeldirPath's size to the other
        // two; for widths 80, 80 and 60, all three end up with the 60-wide size.
        if (jLabel1.getPreferredSize().getWidth() > jLabel2.getPreferredSize().getWidth() && jLabel1.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth())
        {
            jLabel2.setPreferredSize(jLabel1.getPreferredSize());
            labeldirPath.setPreferredSize(jLabel1.getPreferredSize());
        } else if (jLabel2.getPreferredSize().getWidth() > jLabel1.getPreferredSize().getWidth() && jLabel2.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth())
        {
            jLabel1.setPreferredSize(jLabel2.getPreferredSize());
            labeldirPath.setPreferredSize(jLabel2.getPreferredSize());
        } else
        {
            jLabel2.setPreferredSize(labeldirPath.getPreferredSize());
            jLabel1.setPreferredSize(labeldirPath.getPreferredSize());
        }

        // Fixed 200 by 23 sizes keep the three input fields the same width.
        jTextFieldFirewallIP.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldFirewallStatus.setPreferredSize(new Dimension(200, 23));
        dataDirpath.setPreferredSize(new Dimension(200, 23));

        JPanel mypanel = new JPanel();

        // add an action listener to the browse button
        dirButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {

                // The chooser is opened from a new thread, so this listener returns at once; the
                // event is not used, so null is passed.
                Thread myThread = new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        dirButton_ActionPerformed(null);
                    }
                });
                myThread.start();
            }
        });
        
        jTextAreaComment.setBorder(BorderFactory.createEmptyBorder(0, 10, 10,0));

        SpringLayout layout = new SpringLayout();
        mypanel.setLayout(layout);

        // Local explanatory label; later rows are positioned relative to it.
        JLabel password_msg = new JLabel(Resource.getString("report_server_db_msg"));
        labeldirPath.setVisible(true);
        dataDirpath.setVisible(true);
        dirButton.setVisible(true);
        password_msg.setVisible(true);

        mypanel.add(jTextAreaComment);
        mypanel.add(jLabel1);
        mypanel.add(jLabel2);
        mypanel.add(jTextFieldFirewallIP);
        mypanel.add(jPasswordFieldFirewallStatus);
        mypanel.add(password_msg);
        mypanel.add(labeldirPath);
        mypanel.add(dataDirpath);
        mypanel.add(dirButton);
        mypanel.add(lblImageInfo);
        mypanel.add(txtInfo);
        
        jTextAreaComment.setPreferredSize(new java.awt.Dimension(600, 20));
        txtInfo.setPreferredSize(new java.awt.Dimension(450, 55));  
        
        this.add(mypanel, java.awt.BorderLayout.CENTER);
      
        // Border_Space_Left must be an integer resource; a non-numeric value throws here.
        jLabel4.setBorder(BorderFactory.createEmptyBorder(0,Integer.parseInt(Resource.getString("Border_Space_Left")),0, 0));

        // Each addComponent pair fixes one component's west and north edges relative to the panel
        // or to a neighbour. The rows chain downward through password_msg, so moving one row
        // shifts every row anchored below it.
        addComponent(layout, SpringLayout.WEST, jTextAreaComment, 11, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, jTextAreaComment, 5, SpringLayout.NORTH, mypanel);

        addComponent(layout, SpringLayout.WEST, jLabel1, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, jLabel1, 40, SpringLayout.NORTH, jTextAreaComment);

        // The gap between the IP label and its field comes from the textfield_width resource,
        // parsed as an integer, while the password and path fields use a fixed 45.
        addComponent(layout, SpringLayout.WEST, jTextFieldFirewallIP, Integer.parseInt(Resource.getString("textfield_width")), SpringLayout.EAST, jLabel1);
        addComponent(layout, SpringLayout.NORTH, jTextFieldFirewallIP, 37, SpringLayout.NORTH, jTextAreaComment);

        addComponent(layout, SpringLayout.WEST, jLabel2, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, jLabel2, 25, SpringLayout.SOUTH, jLabel1);

        addComponent(layout, SpringLayout.WEST, jPasswordFieldFirewallStatus, 45, SpringLayout.EAST, jLabel2);
        // The password field starts 5 pixels higher than its label jLabel2, at 20 below jLabel1
        // against the label's 25.
        addComponent(layout, SpringLayout.NORTH, jPasswordFieldFirewallStatus, 20, SpringLayout.SOUTH, jLabel1);

        addComponent(layout, SpringLayout.WEST, password_msg, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, password_msg, 26, SpringLayout.NORTH, jLabel2);

        addComponent(layout, SpringLayout.WEST, labeldirPath, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, labeldirPath, 15, SpringLayout.SOUTH, password_msg);

        addComponent(layout, SpringLayout.WEST, dataDirpath, 45, SpringLayout.EAST, labeldirPath);
        addComponent(layout, SpringLayout.NORTH, dataDirpath, 10, SpringLayout.SOUTH, password_msg);

        addComponent(layout, SpringLayout.WEST, dirButton, 20, SpringLayout.EAST, dataDirpath);
        addComponent(layout, SpringLayout.NORTH, dirButton, 10, SpringLayout.SOUTH, password_msg);
        
        addComponent(layout, SpringLayout.WEST, lblImageInfo, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, lblImageInfo, 50, SpringLayout.SOUTH, password_msg);
        
        addComponent(layout, SpringLayout.WEST, txtInfo, 10, SpringLayout.EAST, lblImageInfo);
        addComponent(layout, SpringLayout.NORTH, txtInfo, 48, SpringLayout.SOUTH, password_msg);
              
        addComponent(layout, SpringLayout.WEST, lblLearn, 35, SpringLayout.WEST, mypanel);
        addComponent(layout, SpringLayout.NORTH, lblLearn, 30, SpringLayout.SOUTH, lblImageInfo);
        
        addComponent(layout, SpringLayout.WEST, jLabel4, 0, SpringLayout.EAST, lblLearn);
        addComponent(layout, SpringLayout.NORTH, jLabel4, 30, SpringLayout.SOUTH, lblImageInfo);
       
        // Pins the panel's south edge 15 pixels below jLabel4's bottom, so the SpringLayout panel
        // has a height to report.
        layout.getConstraints(mypanel).setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15),
                                                                                    layout.getConstraint(SpringLayout.SOUTH, jLabel4)));
                    
    }

    /**
     * Puts a SpringLayout constraint between two components.
     * @param layout 
     */
    private void addComponent(SpringLayout layout, String anchor1, Component c1, int pad, String anchor2, Component c2)
    {

        // Places c1's anchor1 edge pad pixels from c2's anchor2 edge.
        layout.putConstraint(anchor1, c1, pad, anchor2, c2);
    }

    /**
     * Lets the user choose the data directory.
     * @param evt The action evt.
     */
    private void dirButton_ActionPerformed(ActionEvent evt)
    {

        JFileChooser chooser = new JFileChooser();
        File currentDir;
        // The start directory defaults to the one held by setupWizObj; a non-empty path in the
        // text field that exists on disk overrides it.
        String strCurDir = setupWizObj.getDataDirPath();
       
        if (!dataDirpath.getText().equals("") && new File(dataDirpath.getText()).exists())
        {

            strCurDir = dataDirpath.getText();
        }
        
        currentDir = new File(strCurDir);
        chooser.setCurrentDirectory(currentDir);
        chooser.setDialogTitle(Resource.getString("data_dir_path_1"));
        // Only directories can be picked, and turning off the accept-all filter removes the
        // all-files choice from the dialog's filter list.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
              
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {

            WizardUtil.debugMessage("getCurrentDir" + chooser.getSelectedFile());

            File chosenDirectory = chooser.getSelectedFile();
            String dirPath = chosenDirectory.getPath();
            // Setting the text fires the document listener, so the content status is refreshed
            // after a choice; cancelling leaves the field unchanged.
            dataDirpath.setText(dirPath);

        }
    }

    /**
     * initialize ...
     */
    private void initialize()
    {
        setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
        // One listener is shared by all three input fields; insertions and removals both recompute
        // the status.
        DocumentListener listener = new DocumentListener()
        {

            /**
             * changedUpdate ...
             * @param e 
             */
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                // Attribute changes do not alter the text, so they need no recheck.
                return;
            }

            /**
             * insertUpdate ...
             * @param e 
             */
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                // Skipped during populateValues so that filled-in text does not fire status events
                // partway through loading.
                if (!doneInit)
                {
                    return;
                }
                fireContentStatus(getContentState());
            }

            /**
             * removeUpdate ...
             * @param e 
             */
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                if (!doneInit)
                {
                    return;
                }
                fireContentStatus(getContentState());
            }
        };

        jTextFieldFirewallIP.getDocument().addDocumentListener(listener);
        jPasswordFieldFirewallStatus.getDocument().addDocumentListener(listener);
        dataDirpath.getDocument().addDocumentListener(listener);
        // The info text cannot take keyboard focus, so tabbing skips it.
        txtInfo.setFocusable(false);
    }

    /**
     * initializeState ...
     */
    @Override
    public void initializeState()
    {
        // Moves focus to the IP field.
        guiComponentsState();

        // do we have the option to go to next and if so, then fire then
        // event that enables the next button ...
        fireContentStatus(getContentState());
    }

    /**
     * populateValues ...
     */
    @Override
    public void populateValues()
    {
        // Cleared before loading and set again afterwards; the single explicit fire in between
        // replaces the per-change events, so values loaded from the file still produce one status
        // report.
        doneInit = false;
        getLogServerInfo();
        fireContentStatus(getContentState());
        doneInit = true;
    }

    /**
     * syncValues ...
     * @param validate 
     * @return 
     */
    @Override
    public boolean syncValues(boolean validate)
    {

        // With validate false the checks are skipped, and whatever is in the fields is copied,
        // even if it is empty.
        if (validate && !validateValues())
        {
            return false;
        }
        // getPassword returns a char array, which is turned into a String for SetupWizObj.
        setupWizObj.setLogServerPassword(new String(jPasswordFieldFirewallStatus.getPassword()));
        if (jTextFieldFirewallIP.getText() != null)
        {
            setupWizObj.setLogServerIP(new String(jTextFieldFirewallIP.getText()));
        }
        
        setupWizObj.setDataDirPath(new String(dataDirpath.getText()));

        return true;
    }

    /**
     * validateValues ...
     * @return 
     */
    private boolean validateValues()
    {

        // Checks run in a fixed order and stop at the first failure, focusing the field concerned:
        // empty password, invalid IP, empty path, then a path that does not exist.
        if (jPasswordFieldFirewallStatus.getPassword().length == 0)
        {

            JOptionPane.showMessageDialog(getTopLevelAncestor(),
                                          Resource.getString("password_empty_msg"),
                                          Resource.getString("caproppane.mgmt.setupwizard"),
                                          JOptionPane.WARNING_MESSAGE);
            jPasswordFieldFirewallStatus.requestFocusInWindow();
            return false;
        }
        if (!jTextFieldFirewallIP.isValidIp())
        {

            JOptionPane.showMessageDialog(getTopLevelAncestor(), Resource.getString("enter_valid_ip"), Resource.getString("caproppane.mgmt.setupwizard"), JOptionPane.WARNING_MESSAGE);
            jTextFieldFirewallIP.requestFocusInWindow();
            return false;

        }
        
        // An empty path fails with no dialog and no change of focus.
        if (dataDirpath.getText().equals(""))
        {
            return false;

        }

        String directoryPath = dataDirpath.getText();
        String errorMessageTemplate = Resource.getString("file.notfound.msg");

        File path = new File(directoryPath);

        if (!path.exists())
        {

            // The resource text is used as a MessageFormat pattern, filled with the absolute path
            // as argument 0, so a relative entry appears resolved against the working directory.
            UtilDialog.error(this, MessageFormat.format(errorMessageTemplate, path.getAbsolutePath()), Resource.getString("caproppane.mgmt.setupwizard"));
            dataDirpath.requestFocusInWindow();
            dataDirpath.selectAll();
            return false;
        }
        

        return true;
    }

    /**
     * Method guiComponentsState
     *
     */
    private void guiComponentsState()
    {
        jTextFieldFirewallIP.requestFocusInWindow();
    }

    /**
     * getContentState ...
     * @return 
     */
    @Override
    public boolean getContentState()
    {

        //check for password field ...
        if (jPasswordFieldFirewallStatus.getPassword().length < 8)
        {
            // Fewer than 8 password characters keeps the page incomplete; a 7-character password
            // returns false here even though validateValues would accept it.
            return false;
        }

        // check for ipaddress...
        if (!jTextFieldFirewallIP.isValidIp())
        {
            return false;
        }
        
        //check for data directory path
        if (dataDirpath.getText().length() == 0)
        {
            // Only emptiness is checked here; whether the directory exists is left to
            // validateValues.
            return false;
        }

        return true;
    }

    /**
     * getHelpId ...
     * @return 
     */
    @Override
    public String getHelpId()
    {
        return "LogServerIPPane";
    }
}
