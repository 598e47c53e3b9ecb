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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
	static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);
	private static String selectClusterMemberTitle;
	private static String selectClusterMemberMsg;
	private static String saveGwcConfigureMsg;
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
	public static int MODE_DOWNLOAD_IKEV2_PROFILE;
	public static int MODE_UPLOAD_HTTPS_EXCEPTION_LIST;
	public static int MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO;
	public static int MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO;
	public static int MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE;
	public static int MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE;
	public static int MODE_UPLOAD_CLIENTLESSVPN_APP_ICON;
	public static int MODE_DOWNLOAD_SSLVPN_CLIENT_WIN;
	public static int MODE_DOWNLOAD_SSLVPN_CLIENT_MAC;
	public static int MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN;
	public static int MODE_UPDATE_AP_LICENSE;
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
	private Object workerData;

	private static String[] CLUSTER_COLUMN_NAMES;

	private class WorkerThread extends Thread {
		private final String hostnameIP, user, password, domain;
	
		public WorkerThread(String hostnameIP, String user, String password, String domain) {
			this.hostnameIP = hostnameIP;
			this.user = user;
			this.password = password;
			this.domain = domain;
		}
	
		/**
		 * Runs the operation chosen by mode once, and locks the dialog while it runs. The finally
		 * block undoes every lock on all paths: success, MessangerException or any other
		 * Throwable.
		 */
		public void run() {	
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				busyFlag = true;
				
				// prevent the dialog to be closed
				setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				controlInput(false);
	
				// Removing before adding keeps a repeated run from registering this dialog twice
				// as a status listener.
				propManager.getApplianceManager().removeStatusListener(ConnectApplianceDialog.this);
				propManager.getApplianceManager().addStatusListener(ConnectApplianceDialog.this);
				
				rememberServer(hostnameIP);
				userName = user;
	
	    		// Branches are checked in order, so if two mode constants share a value, the
	    		// earlier branch wins.
	    		if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_CONFIGURATION) {
	    			handleDownloadConfig(hostnameIP, user, password, domain, 1);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CONFIGURATION) {
	    			handleUploadConfig(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_REBOOT) {
	    			handleReboot(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_LICENSES) {
	    			handleDownloadLicenses(hostnameIP, user, password, domain);
		    	} else if (mode == ConnectApplianceDialog.MODE_BACKUP) {
		    		handleBackupEx(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_RESTORE) {
	    			handleRestore(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPGRADE) {
	    			handleUpgrade(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES) {
	    			handleChangePassphrases(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_DEVICE_INFO) {
	    			handleGetDeviceInfo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_EXPIRE_LEASE) {
	    			handleExpireLease(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_DVCP_MANAGED_FLAG) {
	    			handleGetDvcpManagedFlag(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_COUNTRY_INFO) {
	    			handleDownloadCountryInfo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO) {
	    			handleUploadImageLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS) {
	    			handleGetUnactivatedAccessPoints(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_RETRIEVE_AVAILABLE_CHANNEL) {
	    			handleDownloadWapsList(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_AUTH_PORTAL_LOGO) {
	    			handleUploadAuthPortalLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS) {
	    			handleLoginToManageAdminUsers(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_LOGON_BANNER_LOGO) {
	    			handleUploadLogonBannerLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_IKEV2_PROFILE) {
	    			// workerData must hold a String[] for this mode. Any other type throws
	    			// ClassCastException, which the Throwable handler reports in an error dialog.
	    			handleDownloadIKEv2Profile(hostnameIP, user, password, domain, (String[])workerData);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_HTTPS_EXCEPTION_LIST) {
	    			handleUploadHTTPSExceptionList(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO) {
	    			handleUploadClientlessVpnLoginLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO) {
	    			handleUploadClientlessVpnHeaderLogo(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE) {
	    			handleUploadClientlessVpnBackgroudImage(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE) {
	    			handleUploadClientlessVpnCssFile(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON) {
	    			handleUploadClientlessVpnAppIcon(hostnameIP, user, password, domain);
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_WIN) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_win_client");
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_MAC) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_mac_client");
	    		} else if (mode == ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN) {
	    			handleDownloadSslvpnClient(hostnameIP, user, password, domain, "sslvpn_client_ovpn");
	    		} else if (mode == ConnectApplianceDialog.MODE_UPDATE_AP_LICENSE) {
	    			// For this mode workerData must hold a String. A wrong type ends up in the
	    			// Throwable handler.
	    			handleQueryApLicenseStatus(hostnameIP, user, password, domain, (String)workerData);
	    		} else {
	    			// An unmatched mode is reported to the user through the Throwable handler,
	    			// like any other failure.
	    			throw new Exception("Invalid mode: " + mode);
	    		}
				
			} catch (MessangerException mex) {
				// A MessangerException shows a dialog only in this one case; every other
				// MessangerException is just logged.
				if (mode == ConnectApplianceDialog.MODE_GET_UNACTIVATED_ACCESS_POINTS
						&& mex.getType() == 0x82) {
					error(ConnectApplianceDialog.this, saveGwcConfigureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				logger.error(mex.getMessage(), mex);
				// These modes show the progress bar, so it is hidden and the dialog repacked to
				// shrink back after a failure.
				if ( (mode == MODE_BACKUP) || (mode == MODE_RESTORE) || (mode == MODE_GET_DVCP_MANAGED_FLAG)){
					pgbProgress.setVisible(false);
					pack();
				}
			} catch (Throwable t) {
				// Clears the status message before showing the error text.
				UtilDialog.showStatusMsg(lblStatusMsg, false, " ");
				error(ConnectApplianceDialog.this, t.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
				logger.error(t.getMessage(), t);
				if ( (mode == MODE_BACKUP) || (mode == MODE_RESTORE) || (mode == MODE_GET_DVCP_MANAGED_FLAG)){
					pgbProgress.setVisible(false);
					pack();
				}
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				busyFlag = false;
				setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				controlInput(true);
			}
		}
	}

	private class ClusterBackupProperty {
		public String imageFilename = null;
		public String clusterVersion = null;
		public String firmwareVersion = null;
		public ArrayList<String> members = new ArrayList<String>();
	}
	
	/**
	 * Enables OK only when the password and both fields of the status pair, or both fields of the
	 * config pair, are non-empty. It does not check that the two fields of a pair match.
	 */
	class MyCaretListener implements CaretListener{
		public void caretUpdate(CaretEvent e){
			if( (txtPassword.getPassword().length>0 &&
					txtStatus.getPassword().length>0 &&
					txtStatusC.getPassword().length>0) ||
				(txtPassword.getPassword().length>0 &&
					txtConfig.getPassword().length>0 &&
					txtConfigC.getPassword().length>0) )
				pnlOkCanButton.getOkButton().setEnabled(true);
			else
				pnlOkCanButton.getOkButton().setEnabled(false);
		}
	}

// helper dialog
	// Display the cluster members in a checkbox table and let the user choose which of them to use
	public class SelectClusterMemberDialog extends CommonPropDialog
	{
		JLabel tableLabel;
		TableWithActionsPanel tablePanel;
		CheckBoxTableHeaderRenderer checkboxRenderer;
		
		/**
		 * Exceptions from createContents are logged and swallowed, so the dialog can exist with a
		 * partly built table.
		 */
		public SelectClusterMemberDialog(Frame parent, boolean modal)
		{
			super(parent, "", modal);
			try
			{
				createContents();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		public SelectClusterMemberDialog(Dialog parent, boolean modal)
		{
			super(parent, "", modal);
			try
			{
				createContents();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}

		/**
		 * Adds a leading check column set to TRUE, so every member starts selected. Each data row
		 * needs at least CLUSTER_COLUMN_NAMES.length entries. Null clears the table.
		 */
		public void setData (Object[][] data) {
			if (data == null) {
				tablePanel.setData((Object[][]) null);
			}
			else {
				// Example: with 5 column names and 2 members this builds a 2 x 6 array whose
				// column 0 is TRUE.
				Object[][] blindedData = new Object[data.length][CLUSTER_COLUMN_NAMES.length + 1];
				for (int row = 0; row < data.length; ++row)
				{
					blindedData[row][0] = Boolean.TRUE;
					for (int col = 0; col < CLUSTER_COLUMN_NAMES.length; ++col)
					{
						blindedData[row][col+1] = data[row][col];
					}
				}
				tablePanel.setData(blindedData);
			}

			// The last two columns are hidden again after each data load, as in createMemberPane.
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 1]);
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 2]);
		}

		/**
		 * Returns only the checked rows, with the check column removed. A null check value counts
		 * as unchecked. Column 0 must hold Boolean values.
		 */
		public Object[][] getData () {
			Object[][] data = tablePanel.getData();
			// The first pass counts checked rows to size the result; the second pass copies them.
			// Example: 4 rows with rows 0 and 2 checked give a 2 x 5 result when there are 5
			// column names.
			int count = 0;
			for (int i=0; i<data.length; ++i)
			{
				Boolean value = (Boolean)(data[i][0]);
				if ((value != null)
					&& (value.booleanValue() == true))
				{
					++count;
				}
			}
			Object[][] filteredData = new Object[count][CLUSTER_COLUMN_NAMES.length];
			int row = 0;
			for (int i=0; i<data.length; ++i)
			{
				Boolean value = (Boolean)(data[i][0]);
				if ((value != null)
					&& (value.booleanValue() == true))
				{
					for (int j=0; j<CLUSTER_COLUMN_NAMES.length; ++j)
					{
						filteredData[row][j] = data[i][j+1];
					}
					++row;
				}
			}
			return filteredData;
		}
		
		private void createContents()
		{
			this.setTitle(selectClusterMemberTitle);

			UtilButtonPanel pnlOkCanButton = new UtilButtonPanel(3);

			super.initialize(createMemberPane(), pnlOkCanButton, false);
			super.pack();
		}

		/**
		 * Builds the member table: one check column plus one column per cluster column name.
		 */
		private AbstractPropPane createMemberPane()
		{
			AbstractPropPane pnlContent = new AbstractPropPane();

			tableLabel = new JLabel(selectClusterMemberMsg);

			String[] columnNames = new String[CLUSTER_COLUMN_NAMES.length + 1];
			columnNames[0] = "";
			for (int i=0; i<CLUSTER_COLUMN_NAMES.length; ++i)
			{
				columnNames[i+1] = CLUSTER_COLUMN_NAMES[i];
			}
			// widths, defaultValues and editable each have 6 entries. They line up with the
			// columns only when CLUSTER_COLUMN_NAMES has 5 names. The last two columns have width
			// 0 and an Integer default, and they are the ones hidden below.
			int[] widths = new int[]{25, 100, 100, 120, 0, 0};
			Object[] defaultValues = new Object[] {Boolean.TRUE, "", "", "", new Integer(0), new Integer(0)};

			// Only the check column can be edited.
			boolean[] editable = new boolean[]{true, false, false, false, false, false};
			tablePanel = new TableWithActionsPanel(null, defaultValues, columnNames, editable, widths, null, false);

			// Reapplies the header checkbox and the 25-pixel limit whenever the table panel
			// notifies observers. It reads checkboxRenderer when it fires, so it uses the renderer
			// created further down.
			tablePanel.addObserver(new Observer()
			{
				public void update(Observable o, Object arg)
				{
					TableColumn checkColumn = tablePanel.getTable().getColumnModel().getColumn(0);
					checkColumn.setHeaderRenderer(checkboxRenderer);
					checkColumn.setPreferredWidth(25);
					checkColumn.setMaxWidth(25);
				}
			});

			JScrollPane scrTable = tablePanel.getTableScrollerPane();
			scrTable.setPreferredSize(new Dimension (350, 200));

			JTable table = tablePanel.getTable();
	        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			table.setColumnSelectionAllowed(false);
			table.getTableHeader().setReorderingAllowed(false);
			// The renderer must be created before the first notification; until then the observer
			// would install null.
			checkboxRenderer = new CheckBoxTableHeaderRenderer();
			TableColumn checkColumn = table.getColumnModel().getColumn(0);
			checkColumn.setHeaderRenderer(checkboxRenderer);
			checkColumn.setPreferredWidth(25);
			checkColumn.setMaxWidth(25);

			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 1]);
			tablePanel.hideTableColumn(CLUSTER_COLUMN_NAMES[CLUSTER_COLUMN_NAMES.length - 2]);

			GridBagLayout gbLayout = new GridBagLayout();
			pnlContent.setLayout(gbLayout);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(0,5,5, 0);
			constraints.weightx = 1;
			// The label keeps its height, and weighty 1 on the table gives it all the extra
			// vertical space.
			constraints.weighty = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gbLayout.setConstraints(tableLabel, constraints);
			pnlContent.add(tableLabel);
			constraints.weightx = 1;
			constraints.weighty = 1;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			gbLayout.setConstraints(scrTable, constraints);
			pnlContent.add(scrTable);

			return pnlContent;
		}
	}
}
