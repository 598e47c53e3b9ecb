/*
 * Represents the Web Blocker server in the admin console. The constructor sets the names, builds a
 * button panel wired to the parent console, and derives serverStatus from checkServerState. For
 * state 2 it checks wbserver.ini: if the database is downloaded it runs wbserver.exe -configstart
 * through cmd.exe and marks the server online when the call completes, otherwise it marks it
 * offline. State 3 marks the server not installed, and the tree icon is then picked from the final
 * status. The configuration tab pane is created lazily by initData or displayServerPanel. While it
 * is absent, updateUI and save do nothing, and isPaneDirty and checkForValidData return false and
 * 0.
 */
package com.oblato.serveradmin.webblockerserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.ResourceConst;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.util.WGImageFactory;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class WebBlockerServer extends Server {

    // A copy of the content panel, stored when displayServerPanel() is invoked
    private JPanel cPanel = null;

    /**
     * Console that receives the button panel's actions, supplies the user's permission level and
     * shows the west label text.
     */
    private ConsolidatedServerAdmin parent;

    /**
     * Created once, by whichever of initData and displayServerPanel runs first; both check for
     * null, so neither rebuilds it.
     */
    private ConfigurationTabbedPane webServerTabPane;

    private UtilButtonPanel panelButton = null;

    public WebBlockerServer(ConsolidatedServerAdmin daServer) {
        parent = daServer;
        panelButton = new UtilButtonPanel(8);
        panelButton.addButtonActionsListener(parent);
        panelButton.setBorder(BorderFactory.createEmptyBorder(20, 0, 15, 0));
        
        serverName = Resource.getString("csm.tree.webblockerserver");
        serverDescription = Resource.getString("serveradmin.webblockerserver.description");
        serviceName = "wbserver";
        
        // Only states 2 and 3 are handled here; for any other value this constructor does not
        // assign serverStatus.
        int state = checkServerState("wbserver");
        if (state == 2)
        {
            String dbFile = Path.getPath(Path.SYSDATA) + "\\wbserver\\wbserver.ini";
            if (isDbaseDownloaded(dbFile)) {
                // cd /D changes drive and directory so wbserver.exe starts from COMMON_TOP\bin,
                // and && runs it only if the cd succeeded.
                String str = "cd /D \"" + ResourceConst.COMMON_TOP + "\\bin\"";
                str += " && \"" + ResourceConst.INSTALL_TOP + "\\wbserver\\bin\\wbserver.exe\" -configstart";

                try {
                    Process p = Runtime.getRuntime().exec("cmd.exe /C " + str);
                    // The status becomes ONLINE whenever exec and waitFor do not throw, whatever
                    // exit code the command returned.
                    p.waitFor();
                    serverStatus = ServerStatus.ONLINE;
                } catch (IOException ioe) {
                    serverStatus = ServerStatus.OFFLINE;
                    ioe.printStackTrace();
                } catch (InterruptedException ie) {
                    serverStatus = ServerStatus.OFFLINE;
                    ie.printStackTrace();
                }
            }
            else
            {
                serverStatus = ServerStatus.OFFLINE;
                serverLogging = Resource.getString("server.status.disabled");
            }
        }
        else if(state == 3) {
            serverStatus = ServerStatus.SERVER_NOT_INSTALLED;
        }
        // Called last so the icon reflects the status settled above.
        setIconForServer();
    }

    /**
     * Returns true only if the file exists and the first line containing DatabaseDownloaded has
     * the value "1", quotes included, after trimming. DatabaseDownloaded = "1" gives true;
     * DatabaseDownloaded = 1 gives false, and so does a matching line with no '='. Also used by
     * GeneralSettingsPane.
     */
    static boolean isDbaseDownloaded(String file)
    {
        boolean flag = false;
        try {
            String str = "";
            File iniFile = new File(file);
            if (!iniFile.exists()) {
                return false;
            }
            BufferedReader br = new BufferedReader(new FileReader(iniFile));
            String line = ""; 
            while ((line = br.readLine()) != null) {
                if (line.contains("DatabaseDownloaded")) {
                    String s[] = line.split("=");
                    String t = s.length > 1 ? s[1].trim() : "";
                    
                    if (t.equals("\"1\"")) {
                        flag = true;
                    }
                    break;
                }
            }
            br.close();
           
        } catch (FileNotFoundException fnfe) {
            // Read and close failures are reported, not thrown, and the flag found so far is
            // returned, so a close failure after a match still yields true.
            ServerUtils.errorMessage(fnfe.getMessage());
        }
        catch (IOException ioe) {
            ServerUtils.errorMessage(ioe.getMessage());
        }
        return flag;
    }

    @Override
    public void setIconForServer() {
        WGImageFactory imgFactory = WGImageFactory.getInstance();
        // Any status other than the four tested here leaves serverIcon unchanged. The last two
        // icons are loaded directly from the classpath through getResource.
        if (serverStatus.equals(ServerStatus.ONLINE)) {
            serverIcon = imgFactory.getImage("com/oblato/serveradmin/images/webblocker_server.png");
        } else if (serverStatus.equals(ServerStatus.OFFLINE)) {
            serverIcon = imgFactory.getImage("com/oblato/serveradmin/webblockerserver/images/webblocker_server_warning_16.png");
        } else if (serverStatus.equals(ServerStatus.SERVER_NOT_INSTALLED)) {
            serverIcon = new ImageIcon(getClass().getResource("/com/oblato/serveradmin/webblockerserver/images/webblocker_server_disabled_16.png"));
        } else if (serverStatus.equals(ServerStatus.SERVER_WIZARD_NOT_RUN)) {
            serverIcon = new ImageIcon(getClass().getResource("/com/oblato/serveradmin/webblockerserver/images/webblocker_server_notconfigured_16.png"));
        }
    }

    /**
     * Builds the tab pane only on the first call. It populates the pane and marks the data
     * initialized only when the server is online; otherwise it disables the pane.
     */
    public void initData() {
        if (webServerTabPane == null) {
            webServerTabPane = new ConfigurationTabbedPane(parent);
            if (serverStatus.equals(ServerStatus.ONLINE)) {
                webServerTabPane.populateData();
                setDataInitialized(true);
            } else {
                updateUI(false);
            }
        }
    }

    @Override
    public void displayServerPanel(JPanel l_panel) {
        if (webServerTabPane == null) {
            webServerTabPane = new ConfigurationTabbedPane(parent);
            if (serverStatus.equals(ServerStatus.ONLINE)) {
                webServerTabPane.populateData();
                // Permission level 4 is treated as read only: the pane is disabled and both the
                // server name and the west label say so.
                if (parent.getUserPermission() == 4) {
                    // Disable the data pane if it is read only mode
                    updateUI(false);
                    setServerName("Web Blocker Server - Read only");
                    parent.updateWestLabelText("Web Blocker Server - Read only");
                }
                isDataInitialized = true;
            } else {
                updateUI(false);
                parent.updateWestLabelText("WebBlocker Server - Offline");
            }
            // The caller's panel is stored only when the tab pane is first built; later calls do
            // not replace it.
            setClonedPanel(l_panel);
        }
        // Added on every call, so the same tab pane and button panel are moved into whichever
        // panel is passed in.
        l_panel.add(webServerTabPane, BorderLayout.CENTER);
        l_panel.add(panelButton, BorderLayout.SOUTH);
    }

    @Override
    public int refreshServerData(JPanel lpanel) {
        // Requires initData or displayServerPanel to have run first, because webServerTabPane is
        // used here without a null check. The method always returns 0.
        webServerTabPane.populateData();
         if (parent.getUserPermission() == 4) {
            // Disable the data pane if it is read only mode
            updateUI(false);
            setServerName("Web Blocker Server - Read only");
            parent.updateWestLabelText("Web Blocker Server - Read only");
        }
        lpanel.add(webServerTabPane, BorderLayout.CENTER);
        lpanel.add(panelButton, BorderLayout.SOUTH);
        return 0;
    }

    @Override
    public void updateUI(boolean enable) {
        if (webServerTabPane != null) {
            webServerTabPane.updateUI(enable);
        }
    }

    @Override
    public void saveAndExit() {
    }

    /**
     * Saves the current settings without closing the server admin.
     */
    @Override
    public void save() {
        if (webServerTabPane != null) {
            ServerUtils.debugMessage("Save is invoked for webblocker server");
            // Saving is done by forwarding the apply action to the tab pane.
            webServerTabPane.notifyApplyAction();
        }
    }

    /**
     * Check where the pane data is updated by the user
     * 
     * @return true if is modified else false 
     */
    @Override
    public boolean isPaneDirty() {
        boolean isModified = false;
        if (webServerTabPane != null) {
            isModified = webServerTabPane.isPaneDirty();
        }
        return isModified;
    }

    @Override
    public JPanel getClonedPanel() {
        return cPanel;
    }

    @Override
    public void setClonedPanel(JPanel _cPanel) {
        cPanel = _cPanel;
    }

    /**
     * Check whether the given user input data for the wbserver are valid or not
     * @return the result value based on checking.
     */
    @Override
    public int checkForValidData() {
        // Stays 0 when no tab pane exists; otherwise the tab pane's validation result is returned.
        int retval = 0;
        if (webServerTabPane != null) {
            ServerUtils.debugMessage("checkForValidData is invoked for webblocker server");
            retval = webServerTabPane.checkForValidData();
        }
        return retval;
    }
}
