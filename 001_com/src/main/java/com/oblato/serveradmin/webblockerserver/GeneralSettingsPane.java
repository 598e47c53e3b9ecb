/*
 * Builds a settings panel with three rows, each a label and a button, for checking database
 * status, downloading or updating the database, and changing the server port. Each button handler
 * disables all three buttons and then starts a new thread. That thread launches wbdbtool.exe from
 * the install's wbserver\bin directory with one command-line flag and waits for it to exit before
 * enabling the buttons again. Whether wbserver.ini under the SYSDATA path marks the database as
 * downloaded, as read by WebBlockerServer.isDbaseDownloaded, decides whether the second row offers
 * a full download or an update. A successful download switches that row to update mode.
 */
package com.oblato.serveradmin.webblockerserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.webblockerserver.data.WBObj;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.Util;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

/**
 * Keeps its widgets as fields so the listeners, btnState and execDBProcess can relabel, enable and
 * disable them after the panel is built.
 */
public class GeneralSettingsPane extends javax.swing.JPanel {

    private JLabel dbaseUpdateStatusLabel = new JLabel(AdminUIConst.SHOW_DBASE_STAT);
    private JButton dbaseUpdateStatusButton = new JButton(AdminUIConst.STAT_BUTTON);
    private JLabel dbaseIncUpdateLabel = new JLabel(AdminUIConst.DOWNLOAD_FULL_DB);
    private JButton incUpdateButton = new JButton(AdminUIConst.DOWNLOAD_BUTTON);
    private JLabel dbasePortLabel = new JLabel(AdminUIConst.CHANGE_PORT);
    /**
     * The html wrapper makes the JLabel render its text as HTML rather than as a single plain-text
     * run.
     */
    private JLabel restartServerLabel = new JLabel("<html><body>" + AdminUIConst.RESTART_CHANGE_PORT + "</body></html>");
    private JButton changePortButton = new JButton(AdminUIConst.BUTTON_PORT);
    private WBObj wbserverObj;

    public GeneralSettingsPane() {
        HelpManager.registerHelpKey(this);        
        // Widths are evened out before jbInit places the labels in the grid, so the label column
        // gets one common width.
        obtainPreferredSize();
        try {
            // Any exception while building the panel is printed and swallowed, so the constructor
            // returns with whatever parts were already added.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resize all the components of the panel to maximum size it requires.
     */
    private void obtainPreferredSize() {

        // Collects the three label widths and sorts them so the last entry is the widest; e.g.
        // widths 120, 180 and 150 sort to 120, 150, 180, and every label is then given width 180.
        double max[] = new double[3];
        max[0] = dbaseUpdateStatusLabel.getPreferredSize().getWidth();
        max[1] = dbaseIncUpdateLabel.getPreferredSize().getWidth();
        max[2] = dbasePortLabel.getPreferredSize().getWidth();

        Arrays.sort(max);

        int m = (int) max[max.length - 1];
        // All three labels take the status label's preferred height, not their own.
        dbaseUpdateStatusLabel.setPreferredSize(new Dimension(m, (int) dbaseUpdateStatusLabel.getPreferredSize().getHeight()));
        dbaseIncUpdateLabel.setPreferredSize(new Dimension(m, (int) dbaseUpdateStatusLabel.getPreferredSize().getHeight()));
        dbasePortLabel.setPreferredSize(new Dimension(m, (int) dbaseUpdateStatusLabel.getPreferredSize().getHeight()));
    }

    /**
     * This method returns the port number from the INI file.
     * It reads the port number from wbserver.ini for the service #1.
     * 
     * eg:  ServiceList#1="9999/tcp"
     * 
     * returns port number(9999) in the above case.
     * 
     * @return
     */
    private int getPortNumber() {
        int port = 0;
        String value = ServerUtils.getValueForKey(AdminUIConst.WBSERVER_INI_PATH, "ServiceList#1");
        if (value != "") {
            port = Integer.parseInt(value.substring(1, value.indexOf("/")));
        }
      
        return port;
    }

    private void jbInit() {
        
        wbserverObj = new WBObj();

        setLayout(new BorderLayout());

        // Empty border of 10 pixels top, 10 left, 5 bottom and 10 right around the whole pane.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        // Placed at NORTH of the BorderLayout so the settings panel keeps its preferred height
        // instead of stretching to fill the pane.
        add(createGeneralPanel(), BorderLayout.NORTH);

    }


    public void populateData() {

    }

    public boolean hasPaneChanged() {
        return false;
    }

    public void updateUI(boolean enable) {

    }

    /**
     * This method will read the existing wbserver.ini file for the ServiceList tag
     * and updates the port number that the user has entered in the wbserver.ini file
     * accordingly. Always returns true.
     *  
     * @return
     */
    private boolean updateIniFile() {
        try {
            RandomAccessFile rfile = new RandomAccessFile(AdminUIConst.WBSERVER_INI_PATH, "rw");
            String str = "", line = "";

            while ((line = rfile.readLine()) != null) {

                ServerUtils.debugMessage(line);
                if (line.contains("ServiceList")) {
                    rfile.seek(rfile.getFilePointer()-28);
                    rfile.writeBytes("ServiceList#1 = \"" +  wbserverObj.getPortNum() + "/tcp\"");
                    rfile.writeBytes(System.getProperty("line.separator"));
                    rfile.writeBytes("ServiceList#2 = \"" + wbserverObj.getPortNum() + "/udp\"");
                    rfile.writeBytes(System.getProperty("line.separator"));
                    break;
                }
            }
            rfile.close();

        } catch (java.io.FileNotFoundException fnfe) {
         
        } catch (java.io.IOException e) {
          
        }
    
        return true;
    }


    public void apply() {
        setServerConfigData();
    }

    public void save() {
    }

    private void setServerConfigData() {         

    }

   
    /**
     * Enables or disables all three buttons together. Handlers call it with false before starting
     * a tool run, and the worker calls it with true once the tool exits, so these buttons cannot
     * start a second run while one is in progress.
     */
    private void btnState(boolean flag) {
        dbaseUpdateStatusButton.setEnabled(flag);
        incUpdateButton.setEnabled(flag);
        changePortButton.setEnabled(flag);
    }

    private JPanel createGeneralPanel() {
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(new SpringLayout());
        generalPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.GENERAL_SETTINGS_TAB));
      
        // The event is final so the anonymous Runnable can pass it on. The tool runs on its own
        // thread so that waiting for it does not block the Swing event thread.
        dbaseUpdateStatusButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnState(false);
                new Thread(new Runnable() {
                    public void run() {
                        dbaseUpdateStatusButton_ActionPerformed(evt);
                    }
                   }).start();
            }
        });

        incUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnState(false);
                new Thread(new Runnable() {
                    public void run() {
                        // Passes null because incUpdateButton_ActionPerformed does not use its
                        // event; it only chooses between -update and -download.
                        incUpdateButton_ActionPerformed(null);

                    }
                   }).start();
            }
        });
        
        
        changePortButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent evt) {
                btnState(false);
                new Thread(new Runnable() {
                    public void run() {
                        changePortButton_ActionPerformed(evt);
                    }
                   }).start();
            }
        });
        
        // The initial label and button text follow the downloaded flag in wbserver.ini.
        // execDBProcess later flips them to update mode after a download succeeds.
        if (WebBlockerServer.isDbaseDownloaded(Path.getPath(Path.SYSDATA) + "\\wbserver\\wbserver.ini")) {
            dbaseIncUpdateLabel.setText(AdminUIConst.UPDATE_DBASE);
            incUpdateButton.setText(AdminUIConst.UPDATE_BUTTON);
        }
        else {
            dbaseIncUpdateLabel.setText(AdminUIConst.DOWNLOAD_FULL_DB);
            incUpdateButton.setText(AdminUIConst.DOWNLOAD_BUTTON);
        }
        
        // Nine cells are filled row by row for the 3 by 3 grid below: label, button, then a glue
        // filler or, in the last row, the restart notice.
        generalPanel.add(dbaseUpdateStatusLabel);
        generalPanel.add(dbaseUpdateStatusButton);
        generalPanel.add(Box.createHorizontalGlue());

        generalPanel.add(dbaseIncUpdateLabel);
        generalPanel.add(incUpdateButton);
        generalPanel.add(Box.createHorizontalGlue());

        generalPanel.add(dbasePortLabel);
        generalPanel.add(changePortButton);
        generalPanel.add(restartServerLabel); 
        
        // The other two buttons copy the port button's preferred size, so the button column has
        // one size.
        dbaseUpdateStatusButton.setPreferredSize(changePortButton.getPreferredSize());
        incUpdateButton.setPreferredSize(changePortButton.getPreferredSize());
       
        // Arguments are the panel, 3 rows, 3 columns, initial x and y offsets of 5, and horizontal
        // and vertical padding of 15 between cells.
        SpringUtilities.makeCompactGrid(generalPanel, 3, 3, 5, 5, 15, 15); 
    

        return generalPanel;
    }

     private boolean updateWizardSuccess() {
        try {
            RandomAccessFile rfile = new RandomAccessFile(AdminUIConst.WBSERVER_INI_PATH, "rw");
            String str = "", line = "";

            while ((line = rfile.readLine()) != null) {

                ServerUtils.debugMessage(line);
                if (line.contains("WizardSuccess")) {
                    rfile.seek(rfile.getFilePointer()-21);
                    rfile.writeBytes("WizardSuccess = \"1\"");
                    rfile.writeBytes(System.getProperty("line.separator"));
                    break;
                }
            }
            rfile.close();

        } catch (java.io.FileNotFoundException fnfe) {
          
        } catch (java.io.IOException e) {
           
        }
    
        return true;
    }

    /**
     * Runs wbdbtool.exe -config with wbserver\bin as the working directory and blocks until it
     * exits. For an install root C:\X the command becomes "C:\X\wbserver\bin\wbdbtool.exe"
     * -config.
     */
    protected void changePortButton_ActionPerformed(ActionEvent evt) {
        String install_top = Path.getPath(Path.INSTALL);
        String wbdbtool = install_top + "\\wbserver\\bin";
        String droppath = install_top + "\\wbserver\\bin\\wbdbtool.exe";
        String prop = "\"" + droppath + "\" " + "-config";

        // This sets the JVM-wide user.dir property; the child process gets its own working
        // directory from the File passed to exec.
        System.setProperty("user.dir", wbdbtool);
        try {
            Runtime.getRuntime().exec(prop, null, new File(wbdbtool)).waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The buttons are enabled again even when starting or waiting for the tool threw.
        btnState(true);

    }

    /**
     * Rechecks the ini flag at click time, so a download that finished after the panel was built
     * leads to -update.
     */
    protected void incUpdateButton_ActionPerformed(ActionEvent evt) {
        if (WebBlockerServer.isDbaseDownloaded(Path.getPath(Path.SYSDATA) + "\\wbserver\\wbserver.ini")) {
            execDBProcess("-update");
        }
        else {
            execDBProcess("-download");
        }
        
    }
    
    
    protected void fullUpdateButton_ActionPerformed(ActionEvent evt) {
        execDBProcess("-download");

    }

    protected void dbaseUpdateStatusButton_ActionPerformed(ActionEvent evt) {
        execDBProcess("-status");
    }

    /**
     * Launches wbdbtool.exe with the single given flag from wbserver\bin; e.g. -status builds
     * "<install>\wbserver\bin\wbdbtool.exe" -status.
     */
    private void execDBProcess(String param) {
        String install_top = Path.getPath(Path.INSTALL);
        String wbdbtool = install_top + "\\wbserver\\bin";
        String droppath = install_top + "\\wbserver\\bin\\wbdbtool.exe";
        String prop = "\"" + droppath + "\" " + param;

        System.setProperty("user.dir", wbdbtool);
        try {
            Process p = Runtime.getRuntime().exec(prop, null, new File(wbdbtool));
            Util.drain(p.getInputStream());
            Util.drain(p.getErrorStream());
            p.waitFor();
            // after a successful download, switch the button to update mode
            if (param.equals("-download") && (p.exitValue() == 0)) {

                dbaseIncUpdateLabel.setText(AdminUIConst.UPDATE_DBASE);
                incUpdateButton.setText(AdminUIConst.UPDATE_BUTTON);
                // A success dialog with START_SERVER_MSG is shown only on this successful-download
                // path.
                UtilDialog.info(this, AdminUIConst.START_SERVER_MSG, AdminUIConst.INFORMATION);
            }
           
        } catch (IOException e) {
            e.printStackTrace();                
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached after success and after any caught failure, so the buttons are always enabled
        // again.
        btnState(true); 
    }

    private void addComponent(SpringLayout layout, String constraint1, Component comp1, int constant, String constraint2, Component comp2) {
        layout.putConstraint(constraint1, comp1, constant, constraint2, comp2);
    }

    private JFormattedTextField getTextField(JSpinner spnr) {
        JComponent editor = spnr.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor) editor).getTextField();
        } else {
            ServerUtils.errorMessage("Unexpected editor type: " + spnr.getEditor().getClass() + " isn't a descendant of DefaultEditor");
            return null;
        }
    }

}
