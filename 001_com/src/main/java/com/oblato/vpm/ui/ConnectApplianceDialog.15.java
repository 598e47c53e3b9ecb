package com.oblato.vpm.ui;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.util.StatusListener;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/*
* This dialog allows a user to perform some task
* on a supported OblaTo appliance. There are multiple
* tasks possible, among them:
*    1. download a configuration
*    2. upload/save a configuration
*    3. reboot the appliance
*    4. download licenses
*    5. backup a device snapshot 
*    6 restore a device snapshot
*      
*/
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
    static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

    static private String selectClusterMemberTitle;
    static private String selectClusterMemberMsg;
    static private String saveGwcConfigureMsg;

    public static int MODE_DOWNLOAD_CONFIGURATION;
    public static int MODE_UPLOAD_CONFIGURATION;
    public static int MODE_REBOOT;
    public static int MODE_DOWNLOAD_LICENSES;
    public static int MODE_BACKUP;
    public static int MODE_RESTORE;
    public static int MODE_UPGRADE;
    public static int MODE_CHANGE_PASSPHRASES;
    public static int MODE_GET_DEVICE_INFO;
    public static int MODE_EXPIRE_LEASE;
    public static int MODE_GET_DVCP_MANAGED_FLAG;
    public static int MODE_DOWNLOAD_COUNTRY_INFO;
    public static int MODE_UPLOAD_IMAGE_LOGO;
    public static int MODE_GET_UNACTIVATED_ACCESS_POINTS;
    public static int MODE_RETRIEVE_AVAILABLE_CHANNEL;
    public static int MODE_UPLOAD_AUTH_PORTAL_LOGO;
    public static int MODE_LOGIN_TO_MANAGE_ADMIN_USERS;
    public static int MODE_UPLOAD_LOGON_BANNER_LOGO;

    private boolean busyFlag = false;
    private int mode = MODE_DOWNLOAD_CONFIGURATION;
    private final VPMPropertyManager propManager;


    private String userName = STATUS_USER;
    private String hostnameIP;
    private String password;

    private final JPasswordField txtPassword = new PasswordFieldExtended();
    private final JPasswordField txtStatus = new PasswordFieldExtended();
    private final JPasswordField txtStatusC = new PasswordFieldExtended();
    private final JPasswordField txtConfig = new PasswordFieldExtended();
    private final JPasswordField txtConfigC = new PasswordFieldExtended();

    private UtilButtonPanel pnlOkCanButton;


    private final JLabel lblStatusMsg = new JLabel(statusLbl);
    private final JProgressBar pgbProgress = new JProgressBar();

    /**
     * The last two names in this array also identify the columns to hide, so it needs at least two
     * entries.
     */
    static private String[] CLUSTER_COLUMN_NAMES;

    /** This panel contains the nodes of the cluster. It contains a check box
     * to select the desired backups.
     */	    
    public class SelectClusterMemberDialog extends CommonPropDialog
    {
        JLabel tableLabel;
        TableWithActionsPanel tablePanel;
        CheckBoxTableHeaderRenderer checkboxRenderer;		

        /**
         * Any failure while building the contents is printed and logged, so this constructor never
         * throws. The title starts empty and is set in createContents.
         */
        public SelectClusterMemberDialog(Frame owner, boolean modal)
        {
            super(owner, "", modal);
            try
            {
                createContents();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                logger.error(throwable.getMessage(), throwable);
            }
        }

        public SelectClusterMemberDialog(Dialog dialog, boolean modal)
        {
            super(dialog, "", modal);
            try
            {
                createContents();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
                logger.error(throwable.getMessage(), throwable);
            }
        }

        public void setData(Object[][] data)
        {
            if (data == null)
            {
                tablePanel.setData((Object[][]) null);
            }
            else
            {
                // Each table row gets one extra leading cell for the check box, and every member
                // starts out checked. For example, five cluster columns give six cells per row:
                // cell 0 is Boolean.TRUE and cells 1..5 are data[i][0..4]. Each input row must
                // hold at least CLUSTER_COLUMN_NAMES.length values.
                Object[][] newData = new Object[data.length][ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length + 1];
                for (int i = 0; i < data.length; i++)
                {
                    newData[i][0] = Boolean.TRUE;
                    for (int j = 0; j < ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length; j++)
                    {
                        newData[i][j + 1] = data[i][j];
                    }
                }
                tablePanel.setData(newData);
            }
            // hide the last two columns
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 1]);
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 2]);
        }

        public Object[][] getData()
        {
            // This takes two passes. The first counts the checked rows so the result array can be
            // sized exactly, and the second copies those rows in table order without the check box
            // cell. A null flag counts as unchecked, and if nothing is checked the result is an
            // empty array.
            Object[][] tableData = tablePanel.getData();
            int num = 0;
            for (int i = 0; i < tableData.length; i++)
            {
                Boolean flag = (Boolean)tableData[i][0];
                if (flag != null && flag.booleanValue())
                {
                    num++;
                }
            }
            Object[][] data = new Object[num][ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length];
            int numSel = 0;
            for (int i = 0; i < tableData.length; i++)
            {
                Boolean flag = (Boolean)tableData[i][0];
                if (flag != null && flag.booleanValue())
                {
                    for (int j = 0; j < ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length; j++)
                    {
                        data[numSel][j] = tableData[i][j+1];
                    }
                    numSel++;
                }
            }
            return data;

        }

        private void createContents()
        {
            setTitle(selectClusterMemberTitle);
            UtilButtonPanel btnPanel = new UtilButtonPanel(3);
            super.initialize(createMemberPane(), btnPanel, false);
            super.pack();
        }

        private com.oblato.vpm.ui.util.AbstractPropPane createMemberPane()
        {
            com.oblato.vpm.ui.util.AbstractPropPane pnl = new AbstractPropPane();

            tableLabel = new JLabel(selectClusterMemberMsg);
            String columnNames[] = new String[CLUSTER_COLUMN_NAMES.length + 1];
            // The check box column has an empty header name because its header is drawn by
            // checkboxRenderer.
            columnNames[0] = "";
            for (int i = 0; i < CLUSTER_COLUMN_NAMES.length; i++)
            {
                columnNames[i+1] = CLUSTER_COLUMN_NAMES[i];
            }

            // colWidths, defRow and editCols each have six entries and must match
            // CLUSTER_COLUMN_NAMES.length + 1. The two zero widths belong to the two trailing
            // columns hidden below.
            int[] colWidths = { 25, 100, 100, 120, 0, 0 };
            Object[] defRow = { true, "", "", "", new Integer(0), new Integer(0) };
            // Only the check box column is editable, so the data columns that getData returns are
            // exactly the ones setData put in.
            boolean[] editCols = { true, false, false, false, false, false };
            tablePanel = new TableWithActionsPanel(null, defRow, columnNames, editCols, colWidths, null, false);
            // The observer reapplies the check box header renderer and the 25 px width to column 0
            // each time the panel notifies it, so both hold after the table changes. It reads
            // checkboxRenderer, which is only assigned further down, so a notification arriving
            // before that point would install a null renderer.
            tablePanel.addObserver(new Observer()
                {
                    public void update(java.util.Observable o, Object arg)
                    {
                        TableColumn firstColumn = tablePanel.getTable().getColumnModel().getColumn(0);
                        firstColumn.setHeaderRenderer(checkboxRenderer);
                        firstColumn.setPreferredWidth(25);
                        firstColumn.setMaxWidth(25);

                    }
                });
            JScrollPane topScroller = tablePanel.getTableScrollerPane();
            topScroller.setPreferredSize(new Dimension(350, 200));

            JTable table = tablePanel.getTable();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            table.setColumnSelectionAllowed(false);
            // Column reordering is disabled because setData and getData find the check box by
            // position (index 0) and the member values by offset +1.
            table.getTableHeader().setReorderingAllowed(false);

            checkboxRenderer = new CheckBoxTableHeaderRenderer();
            TableColumn firstColumn = table.getColumnModel().getColumn(0);
            firstColumn.setHeaderRenderer(checkboxRenderer);
            firstColumn.setPreferredWidth(25);
            // The maximum width stops the check box column from growing when the table is resized.
            firstColumn.setMaxWidth(25);

            // hide the last two columns
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 1]);
            tablePanel.hideTableColumn(ConnectApplianceDialog.CLUSTER_COLUMN_NAMES[ConnectApplianceDialog.CLUSTER_COLUMN_NAMES.length - 2]);

            GridBagLayout gbl = new GridBagLayout();
            pnl.setLayout(gbl);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 5, 5, 0);

            // add the table label
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(tableLabel, gbc);
            pnl.add(tableLabel);
            // add the table
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbl.setConstraints(topScroller, gbc);
            pnl.add(topScroller);

            return pnl;
        }

    }

    class MyCaretListener implements CaretListener
    {
        public void caretUpdate(CaretEvent ce)
        {
            // OK is enabled when the password and both status passphrase fields are non-empty, or
            // when the password and both configuration passphrase fields are. The passphrases and
            // their confirmations are only checked for presence here, not for equality.
            if ((txtPassword.getPassword().length > 0 && txtStatus.getPassword().length > 0 && txtStatusC.getPassword().length > 0) ||
                (txtPassword.getPassword().length > 0 && txtConfig.getPassword().length > 0 && txtConfigC.getPassword().length > 0))
            {
                pnlOkCanButton.getOkButton().setEnabled(true);
            }
            else
            {
                pnlOkCanButton.getOkButton().setEnabled(false);
            }
        }
    }


    /** The backup property object. Stores data for the backup.
     */
    private class ClusterBackupProperty
    {
        /** The image filename */
        public String imageFilename = null;

        /** The cluster version number */
        public String clusterVersion = null;

        /** The firmware version (Fireware version) */
        public String firmwareVersion = null;

        /** The members of the cluster */
        public ArrayList<String> members = new ArrayList<String>();
    }

    /**
     * Runs the operation selected by mode on its own thread. The connection values are fixed when
     * the thread is constructed, so later edits in the dialog do not affect a running operation.
     */
    private class WorkerThread extends Thread
    {
        private final String hostnameIP;
        private final String user;
        private final String password;
        private final String domain;

        public WorkerThread(String hostnameIP, String user, String password, String domain)
        {
            this.hostnameIP = hostnameIP;
            this.user = user;
            this.password = password;
            this.domain = domain;
        }

        public void run()
        {
            try
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                busyFlag = true;
                // Closing the dialog is blocked while the operation runs, and finally switches it
                // back to DISPOSE_ON_CLOSE.
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                controlInput(false);

                // Removing the listener and then adding it again leaves this dialog registered
                // once, even when the worker runs several times.
                propManager.getApplianceManager().removeStatusListener(ConnectApplianceDialog.this);
                propManager.getApplianceManager().addStatusListener(ConnectApplianceDialog.this);
                // The server is remembered before the operation starts, so it is kept even if the
                // operation fails.
                rememberServer(hostnameIP);
                userName = user;

                // The MODE_ values are non-final ints compared with ==, so they must all be
                // distinct. If two were equal, only the first matching branch would ever run.
                if (mode == MODE_DOWNLOAD_CONFIGURATION)
                {
                    handleDownloadConfig(hostnameIP, user, password, domain, 1);
                }
                else if (mode == MODE_UPLOAD_CONFIGURATION)
                {
                    handleUploadConfig(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_REBOOT)
                {
                    handleReboot(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_DOWNLOAD_LICENSES)
                {
                    handleDownloadLicenses(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_BACKUP)
                {
                    handleBackup(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_RESTORE)
                {
                    handleRestore(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_UPGRADE)
                {
                    handleUpgrade(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_CHANGE_PASSPHRASES)
                {
                    handleChangePassphrases(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_GET_DEVICE_INFO)
                {
                    handleGetDeviceInfo(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_EXPIRE_LEASE)
                {
                    handleExpireLease(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    handleGetDvcpManagedFlag(hostnameIP, user, password, domain);
                }
                else if (mode == MODE_DOWNLOAD_COUNTRY_INFO)
                {
                    handleDownloadCountryInfo(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_UPLOAD_IMAGE_LOGO)
                {
                    handleUploadImageLogo(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_GET_UNACTIVATED_ACCESS_POINTS)
                {
                    handleGetUnactivatedAccessPoints(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_RETRIEVE_AVAILABLE_CHANNEL)
                {
                    handleDownloadWapsList(hostnameIP, user, password, domain);
                }
                else if(mode == MODE_UPLOAD_AUTH_PORTAL_LOGO)
                {
                    handleUploadAuthPortalLogo(hostnameIP, user, password, domain);
                } else if(mode == MODE_LOGIN_TO_MANAGE_ADMIN_USERS)
                {
                    handleLoginToManageAdminUsers(hostnameIP, user, password, domain);
                } else if (mode == MODE_UPLOAD_LOGON_BANNER_LOGO) {
                    handleUploadLogonBannerLogo(hostnameIP, user, password, domain);
                } else {
                    // An unknown mode lands in the Throwable handler and is shown to the user as
                    // an error dialog.
                    throw new Exception("Invalid mode: " + mode);
                }

            }
            catch (MessangerException ex)
            {
                // A MessangerException neither clears the status label nor shows ex.getMessage().
                // The only dialog it can produce is saveGwcConfigureMsg, for the unactivated
                // access point lookup when the type is 130. All other messenger errors are only
                // logged.
                if(mode == MODE_GET_UNACTIVATED_ACCESS_POINTS)
                {
                    if(ex.getType() == 130)
                    {
                        UtilDialog.error(ConnectApplianceDialog.this, ConnectApplianceDialog.saveGwcConfigureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                }
                logger.error(ex.getMessage(), ex);

                // These modes show the progress bar, so on failure it is hidden and the dialog is
                // repacked to shrink.
                if (mode == MODE_BACKUP || mode == MODE_RESTORE || mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    pgbProgress.setVisible(false);
                    ConnectApplianceDialog.this.pack();
                }

            }
            catch (Throwable ex)
            {
                UtilDialog.showStatusMsg(lblStatusMsg, false, " ");
                UtilDialog.error(ConnectApplianceDialog.this, ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
                logger.error(ex.getMessage(), ex);

                if (mode == MODE_BACKUP || mode == MODE_RESTORE || mode == MODE_GET_DVCP_MANAGED_FLAG)
                {
                    pgbProgress.setVisible(false);
                    ConnectApplianceDialog.this.pack();
                }

            }
            finally
            {
                // Whatever the outcome, the cursor, the busy flag, closing and input are restored
                // here. This undoes the lock set at the start of run.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                busyFlag = false;
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                controlInput(true);
            }
        }
    } // end class WorkerThread

} // end ConnectApplianceDialog
