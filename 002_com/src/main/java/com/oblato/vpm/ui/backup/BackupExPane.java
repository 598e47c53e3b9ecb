/*
 * Swing panel that lists the backup images stored on a connected appliance and lets the user
 * create, import, restore, export or delete them. At construction it checks the logged-in
 * account's rights and fills the table through refreshBackupImageList, which asks the appliance
 * for its backup list and storage figures in one status request. Each button handler gathers input
 * through a dialog, writes the operation into the shared mode field and starts a
 * BackupXmlRpcThread. That thread locks the controls, calls the appliance manager, refreshes the
 * list when the operation changes it, and unlocks the controls. While it runs, this pane is the
 * registered status listener, and notifyStart, notifyInProgressPercentage and notifyDone take
 * their texts from mode.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.TimeZoneUtils;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.MessangerException;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.StatusListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class is the main panel of backup and restore dialog.
 *
 */
public class BackupExPane extends AbstractPropPane implements StatusListener {

	static Logger logger = Logger.getLogger(BackupExPane.class);	
	
	//---------------------------------------------------------------
	//  Localized resource files and definitions
	//---------------------------------------------------------------
	final static String resourceFile = "com.oblato.vpm.ui.backup.Resource";
	static ResourceBundle res = null; 
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String createBackupLblText;
	private static String createBtnText;
	private static String importBackupLblText;
	private static String importBtnText;
	private static String restoreBtnText;
	private static String exportBtnText;
	private static String deleteBtnText;
	private static String imageListLblText;
	private static String storageLbl;
	private static String backupNameColText;
	private static String versionColText;
	private static String dateColText;
	private static String sizeColText;
	private static String storedOnText;
	private static String sizeKbFmt;
	private static String sizeMbFmt;
	private static String sizeGbFmt;
	private static String title;
	private static String requireReadWritePrivilegeMsg;
	private static String restoreBackupInDifferentVersionMsg;
	private static String restoreBackupWarningMsg;
	private static String deleteBackupWarningMsg;
	private static String createBackupBeginMsg;
	private static String createBackupEndMsg;
	private static String restoreBackupBeginMsg;
	private static String restoreBackupEndMsg;
	private static String exportBackupBeginMsg;
	private static String exportBackupEndMsg;
	private static String importBackupBeginMsg;
	private static String importBackupEndMsg;
	private static String deleteBackupBeginMsg;
	private static String deleteBackupEndMsg;
	private static String importOldBackupWarningMsg;
	private static String notEnoughStorageWarningMsg;
	
	static {
		try {
			// Defaults are assigned first, so every text and size below has a value even if
			// loading the bundle or reading a key throws; the catch only logs.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Must follow the bundle load because it reads res. The component fields are built
			// from these statics, and class initialization finishes this block before any instance
			// exists.
			initLocalization();
			
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	
	private IPropertyManager propManager = null;
	private RSServer rsServer = null;
	private UtilButtonPanel panelButton = null;
	/**
	 * Operation now running. Each handler sets it just before starting a worker, and the status
	 * callbacks read it to pick their texts. The worker keeps its own separate copy of the mode.
	 */
	private int mode = BackupXmlRpcThread.CREATE_BACKUP;
	private String systemName;
	private String model;
	private String currentVersion;
	private String buildNumber;
	private BackupExDialog parentDialog = null;
	/**
	 * Set by the worker only when an old-format file was restored directly during import;
	 * needLogout reads it.
	 */
	private boolean oldBackupRestored = false;
	private boolean clusterEnabled = false;
	/**
	 * Free and total storage from the last refreshBackupImageList, in kilobytes judging by the
	 * KB/MB/GB formatting there. Both stay 0 until a refresh succeeds, and isStorageEnough refuses
	 * while either is 0.
	 */
	private int availableStorage = 0;
	private int totalStorage = 0;
	
	/**
	 * Return code of uploadHeaderOp that sends an import down the old-backup branch of the worker
	 * instead of storing the file.
	 */
	public static final int XMLRPC_RESPONSE_OLD_BACKUP = 151;
	
	//---------------------------
	// components
	//---------------------------
	private JLabel lblCreateBackup = new JLabel(createBackupLblText);
	private JButton btnCreate = new JButton(createBtnText);
	private JLabel lblImportBackup = new JLabel(importBackupLblText);
	private JButton btnImport = new JButton(importBtnText);
	private JLabel lblImageList = new JLabel(imageListLblText);
	/**
	 * The model copies its column titles from the static texts when this field is initialized.
	 */
	private ImageTableModel tableModel = new ImageTableModel();
	private JTable table = new JTable(tableModel);
	private JButton btnRestore = new JButton(restoreBtnText);
	private JButton btnExport = new JButton(exportBtnText);
	private JButton btnDelete = new JButton(deleteBtnText);
	private JLabel lblStorage = new JLabel();
	/**
	 * Shows the begin and end texts chosen by notifyStart and notifyDone.
	 */
	private final JLabel lblStatusMsg = new JLabel();
	/**
	 * Range 0 to 100 for percent tasks; deleteBackup resets the maximum to the number of images
	 * being deleted.
	 */
	private final JProgressBar pgbProgress = new JProgressBar(0, 100);
	
	
	
	/** Constructor
	 *  
	 */
	public BackupExPane(IPropertyManager propManager, RSServer rsServer, 
			String model, String version, 
			String buildNumber,
			String applianceName, boolean clusterEnabled, 
			UtilButtonPanel panelButton,
			BackupExDialog parentDialog) {

		// propManager is required because populateValues and every worker reach the appliance
		// manager through it.
		Assert.isTrue(propManager != null);
		
		this.propManager = propManager;
		this.rsServer = rsServer;
		this.model = model;
        this.currentVersion = version;
        this.buildNumber = buildNumber;
        this.systemName = applianceName;
		this.panelButton = panelButton;
		this.parentDialog = parentDialog;
		this.clusterEnabled = clusterEnabled;

		this.oldBackupRestored = false;

		
		// A failure here is shown and logged, but construction goes on and the panel is built with
		// an empty table.
		try {
			populateValues();
		} catch (Throwable t) {
			UtilDialog.error(this, t.getMessage(), title);
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		// Layout first, then listeners, then the initial button state, which reads the table
		// selection.
		jbInit();
		initialize();
		// Nothing is selected yet, so this disables restore, export and delete.
		initializeState();

		// The window's close control does nothing on the parent dialog; the worker separately
		// calls setAllowExit(false) while an operation runs.
		parentDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		
		setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
	} // End Contructor
	

	//-----------------------------------------------------------------
	// populate values
	//-----------------------------------------------------------------
	private void populateValues() throws Throwable {
		//-------------------------------------------------
		// If current account doesnt have administrative 
		// privilege, show an warning message and exit
		//-------------------------------------------------
		DataContainer current = propManager.getApplianceManager().getLogInRDC();
		// With no login data container the privilege check is skipped and the list is loaded.
		if (current != null) {
			DataContainer e_right = current.getDataContainer("e_right");
			// The account_admin value must be exactly 2; any other value shows the privilege error
			// and returns before the list is loaded.
			if (e_right.getInt("account_admin") != 2) {
				UtilDialog.error(this, requireReadWritePrivilegeMsg, title);
				return;
			}
		}

		//-------------------------------------------------
		// Refresh backup images list
		//-------------------------------------------------
		refreshBackupImageList();
	}
	

	//-----------------------------------------------------------------
	// JBULIDER codes
	//-----------------------------------------------------------------
	private void jbInit() {
		//---------------------------
		// top panel
		//---------------------------
		JPanel panelTop = new JPanel();	
        panelTop.setLayout(new SpringLayout());
        
        panelTop.add(lblCreateBackup);
        panelTop.add(btnCreate);
        
        panelTop.add(lblImportBackup);
        panelTop.add(btnImport);
        
    	// Two rows of label and button; makeCompactGrid sizes each column to its widest cell with
    	// 5-pixel padding.
    	SpringUtilities.makeCompactGrid(panelTop,
    			2, 2,        //rows, cols
                0, 0,        //initX, initY
                5, 5);       // xPad, yPad
                
    
    	//--------------------------------------
    	// center panel
    	//--------------------------------------
    	JPanel panelCenter = new JPanel(new BorderLayout(7,7));
    	{
    		panelCenter.add(lblImageList, BorderLayout.NORTH);
    		panelCenter.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    		
    		// table
    		JPanel panelTable = new JPanel(new BorderLayout());
    		{
    			// table
    			UIUtils.customizeJTable(table);
    			// Several rows can be selected so delete can act on many at once;
    			// guiComponentsState enables restore and export only for exactly one row.
    			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    			
    			// sorting
    			TableRowSorter<ImageTableModel> sorter = new TableRowSorter<>(tableModel);
    			// The sorter reorders rows in the view only, so every handler maps selected view
    			// rows back through convertRowIndexToModel.
    			table.setRowSorter(sorter);
    			// sort newest backup files first
    			sorter.toggleSortOrder(2);
    			// Two toggles on column 2, the date, give ascending and then descending order. The
    			// dates are shown in year-first form, so descending text order puts the newest
    			// backup on top.
    			sorter.toggleSortOrder(2);
    			
    			// scroll
    			JScrollPane scrollPane = new JScrollPane(table);
    			scrollPane.getViewport().setBackground(Color.white);
    			
    			// set column widths and hide the last column
    			for (int i = 0; i < tableModel.getColumnCount(); ++i) {
    				// Widths come from ImageTableModel.getColumnWidth by the same index.
    				table.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));
    				
    				// The last model column, stored-on, is removed from the view only and the
    				// model still serves it. It is removed at the final index, so no column whose
    				// width was already set moves.
    				if(i == tableModel.getColumnCount() -1) {
    					table.removeColumn(table.getColumnModel().getColumn(i));
    				}
    			} 				
    			
    			panelTable.add(scrollPane, BorderLayout.CENTER);
    			
        		// info for available storage space
        		JPanel storagePanel = new JPanel();
        		{
        			// The status text sits on the left and the glue pushes the storage text to the
        			// right edge.
        			storagePanel.setLayout(new BoxLayout(storagePanel, BoxLayout.LINE_AXIS));
        			storagePanel.add(lblStatusMsg);
        			storagePanel.add(Box.createHorizontalGlue());
        			storagePanel.add(lblStorage);
        		}
        		 
        		panelTable.add(storagePanel, BorderLayout.SOUTH);
    		}
    		
    		panelCenter.add(panelTable, BorderLayout.CENTER);
    		
    		// buttons
    		UIUtils.smallButton(btnRestore);
    		UIUtils.smallButton(btnExport);
    		UIUtils.smallButton(btnDelete);

    		JPanel panelButtons = new JPanel();
    		panelButtons.setLayout(new SpringLayout());
    		
    		panelButtons.add(btnRestore);
    		panelButtons.add(btnExport);
    		panelButtons.add(btnDelete);
    		
        	// One column of three buttons to the right of the table.
        	SpringUtilities.makeCompactGrid(panelButtons,
        			3, 1,        //rows, cols
        			0, 0,        //initX, initY
        			5, 5);       // xPad, yPad    		
    		
        	panelCenter.add(panelButtons, BorderLayout.EAST);
    	}
    	
        JPanel panelProgressBar = new JPanel();
        {
        	panelProgressBar.setLayout(new BorderLayout(0, 3));
        	panelProgressBar.add(pgbProgress, BorderLayout.SOUTH);
        	pgbProgress.setStringPainted(true);
        	// Hidden until import, export or delete shows it; create and restore hide it again.
        	pgbProgress.setVisible(false);
        }
        
		//---------------------------
		// whole panel
		//---------------------------	
		this.setLayout(new BorderLayout());
		this.add(panelTop, BorderLayout.NORTH);
		this.add(panelCenter, BorderLayout.CENTER);
		this.add(panelProgressBar, BorderLayout.SOUTH);
	} // End jbInit()


	//-----------------------------------------------------------------
	// initialize
	//-----------------------------------------------------------------
	private void initialize() {
		
		//--------------------------------------------
		// buttons
		//--------------------------------------------
		btnCreate.addActionListener(event -> createBackup());
		
		// Each handler runs on the event thread, collects its input and leaves the long appliance
		// work to a BackupXmlRpcThread.
		btnImport.addActionListener(event -> importBackup());

		btnRestore.addActionListener(event -> restoreBackup());

		btnExport.addActionListener(event -> exportBackup());
		
		btnDelete.addActionListener(event -> deleteBackup());

		//--------------------------------------------
		// selection changed
		//--------------------------------------------
		table.getSelectionModel().addListSelectionListener(event -> guiComponentsState());
		
		pgbProgress.setValue(0);
	}
	

	//-----------------------------------------------------------------
	//  refresh backup images list from appliance
	//-----------------------------------------------------------------	
	private void refreshBackupImageList() throws Exception {
		// Both subtrees come in one status request, so the list and the storage figures describe
		// the same moment.
		String[] xpaths = {
				"/system/backup_list",
				"/system/storage"
		};

		WgXmlRpcRequest statusRequest = WgXmlRpcRequest.createStatusRequest(xpaths);
		// Runs on whichever thread calls it: the event thread during construction, or a worker
		// after create, import or delete.
		WgXmlRpcResponse statusResponse = Messanger.processMessage(rsServer, statusRequest).getXmlRpcResponse();
		logger.debug(" " + statusResponse.getRawResult());


		// Each element is a backup node for createImageObj. A missing or non-numeric size child
		// makes parseInt throw, which aborts the whole refresh before the table or label changes.
		List images = statusResponse.getList("/system/backup_list/backups/backup");

		final List<ImageObj> newImages = new ArrayList<>();
		Iterator it = images.iterator();
		for (; it.hasNext();) {
			Element backup = (Element) it.next();
			ImageObj image = createImageObj(backup);
			newImages.add(image);
		}

		// The table is cleared first on the event thread so it mirrors the appliance list exactly.
		// No table event fires until fireTableDataChanged below, after all rows are added.
		SwingUtilities.invokeLater(() -> {
			tableModel.removeAll();
			for (ImageObj image : newImages) {
				tableModel.addImage(image);
			}
			tableModel.fireTableDataChanged();
		});

		// Unlike the table, the storage fields and label are updated on the calling thread, not
		// inside invokeLater.
		availableStorage = statusResponse.getInt("/system/storage/available");
		totalStorage = statusResponse.getInt("/system/storage/total");
		// Share of total storage that is free, truncated: 600000 free of 2000000 total gives 30.
		int usePercent = (int) (availableStorage * 100.0 / totalStorage);

		String sizeStr = "";
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(2);
		
		// 1572864 is at least 1024*1024 and shows as 1.5 in the GB format; 2560 shows as 2.5 in
		// the MB format; anything below 1024 goes into the KB format unchanged. Fractions are cut
		// to at most two digits.
		if (availableStorage >= 1024 * 1024) {
			float sizeInGB = availableStorage / (1024.0f * 1024.0f);
			sizeStr = MessageFormat.format(sizeGbFmt, decimalFormat.format(sizeInGB));
		} else if (availableStorage >= 1024) {
			float sizeInMB = availableStorage / (1024.0f);
			sizeStr = MessageFormat.format(sizeMbFmt, decimalFormat.format(sizeInMB));
		} else {
			sizeStr = MessageFormat.format(sizeKbFmt, availableStorage);
		}
		
		lblStorage.setText(storageLbl + " " + sizeStr + " (" + usePercent + "%)");
	}


	/**
	 * check if appliance local storage is enough to hold backup images
	 * 
	 */
	private boolean isStorageEnough() {
		// Zero in either figure, including before the first refresh, counts as not enough.
		if (availableStorage == 0 || totalStorage == 0) {
			return false;
		}
		
		// Refuses only when free space is both under 10% of total and under 524288 (512*1024).
		// With a total of 10000000, 400000 free fails both tests and is refused, while 600000 free
		// is allowed because it is not under 524288.
		if (availableStorage < totalStorage * 0.1 && availableStorage < 512 * 1024) {
			return false;
		}
		
		return true;
	}

	//-----------------------------------------------------------------
	// the actions of every button
	//-----------------------------------------------------------------	
	private void createBackup() {
		// check storage space
		if (!isStorageEnough()) {
			// Create and import are refused before any dialog opens when storage is short.
			UtilDialog.error(this, notEnoughStorageWarningMsg, title);
			return;
		}
		
		//-------------------------------------------------
		// display a dialog to get image file name
		//-------------------------------------------------		
		CreateBackupDialog dialog = new CreateBackupDialog(
		                                  (Dialog) this.getTopLevelAncestor(), 
										   createDefaultBackupImageName(model, currentVersion, buildNumber, this.systemName),
										   tableModel.existingImageNames());
		// The dialog gets the default name from createDefaultBackupImageName and the names already
		// in the table.
		dialog.snapToCenter(this);
		dialog.setVisible(true);
		
		//-------------------------------------------------
		// CANCEL was clicked
		//-------------------------------------------------
		if (dialog.getReturnCode() != 0) {
			// A return code of 0 means OK; any other code ends the action with nothing started.
			return; 
		}
		// For create the bar stays hidden and only the status label reports progress.
		pgbProgress.setVisible(false);
		
		String imageName = dialog.getImageName();
		
		//----------------------------------------
		// create backup
		//----------------------------------------
		mode = BackupXmlRpcThread.CREATE_BACKUP;
		// mode is set on the pane before the thread starts so notifyStart and notifyDone pick the
		// create texts.
		BackupXmlRpcThread createTread = new BackupXmlRpcThread(mode);
		createTread.setImageName(imageName);
		// start returns at once; the worker makes the backup and then refreshes the list so the
		// new image appears.
		createTread.start();
		
		return;
	}
	
	
	//-----------------------------------------------------------------
	// the actions of every button
	//-----------------------------------------------------------------	
	private void importBackup() {
		// check storage space
		if (!isStorageEnough()) {
			UtilDialog.error(this, notEnoughStorageWarningMsg, title);
			return;
		}
		
		//--------------------------------------------------
		// Display a dialog to get import file and password
		//--------------------------------------------------
		ImportBackupDialog dialog = new ImportBackupDialog(
				                         (Dialog) this.getTopLevelAncestor(), 
										  tableModel.existingImageNames());
		dialog.snapToCenter(this);
		dialog.setVisible(true);
		
		//---------------------------------------------------
		// CANCEL was clicked
		//---------------------------------------------------
		if (dialog.getReturnCode() != 0) {
			return;
		}
		
		// The stored image name is the last element of the chosen path, so a file a.bak in any
		// folder is named a.bak.
		String filePath = dialog.getFilePath();
		String password = dialog.getPassword();
		String name = new File(filePath).getName(); 
		
		// Shown with a 0 to 100 range for the upload percentage.
		pgbProgress.setVisible(true);
		pgbProgress.setMaximum(100);	// upload task
		//----------------------------------------
		// import backup
		//----------------------------------------
		mode = BackupXmlRpcThread.IMPORT_BACKUP;
		BackupXmlRpcThread importTread = new BackupXmlRpcThread(mode);

		importTread.setImageName(name);
		importTread.setLocalFilePath(filePath);
		importTread.setPassword(password);
		// The worker checks the file header first and imports only when the appliance answers 200.
		importTread.start();		
		
		return;
	}	


	//-----------------------------------------------------------------
	// the actions of every button
	//-----------------------------------------------------------------	
	private void restoreBackup() {
		// getSelectedRow gives the first selected view row; restore acts on that one row only.
		int index = table.getSelectedRow();
		
		if (index == - 1) { // no selection
			return; 
		}
		
		// A view index at or past the model's row count ends the action without effect.
		if (index >= tableModel.getRowCount()) {
			return;
		}

		// With clustering on, restore is refused before the user is asked to confirm.
		if (clusterEnabled) { // cluster wont be restored
			UtilDialog.error(this, ConnectApplianceDialog.cannotRestoreClusterMsg, title);
			return;
		}

		//-------------------------------------------------------
		// Ask user to confirm the restore
		//--------------------------------------------------------
		int result = UtilDialog.confirm_yes_no(this, restoreBackupWarningMsg, title);
		if (result != JOptionPane.YES_OPTION) {
			return; 
		}
		
		//-------------------------------------
		// Just restore one image
		//-------------------------------------
		int indexInTable = table.convertRowIndexToModel(index);
		
		// The view row was mapped through convertRowIndexToModel, so this is the ImageObj the user
		// sees in the sorted table.
		ImageObj image = tableModel.getImageObjAt(indexInTable);
		if (image == null) {
			return;
		}
		
		//-------------------------------------------------------
		// If img is in different version, ask user to do upgrade 
		//-------------------------------------------------------
		boolean canRestore = true;
		try {
			String imgVer = image.getVersion();
			String shortImgVer = imgVer;
			String shortImgBuild = "";
			
			//-------------------------------------------------------
			// Split version and build number at ".B"
			//-------------------------------------------------------
			int idx = imgVer.indexOf(".B");
			// A version like 1.2.B345 splits into 1.2 and 345. Without .B the whole string is the
			// version and the build is empty, which matches only an empty current build number.
			if (idx >= 0) {
				shortImgVer = imgVer.substring(0, idx);
				shortImgBuild = imgVer.substring(idx + 2);
			}
			
			// Restore is allowed only when compareVersion returns 0 and the build strings match
			// exactly; an exception in this block also blocks it after the error is shown.
			canRestore = (CatalogReader.compareVersion(shortImgVer, currentVersion) == 0 &&
							shortImgBuild.equals(buildNumber));
			
			
		} catch (Exception e) {
			UtilDialog.error(this, e.getMessage(), title);
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			canRestore = false;
		}

		if (!canRestore) {
			UtilDialog.error(this, restoreBackupInDifferentVersionMsg, title);
			return;
		}
		
        //----------------------------------------
        // send audit comment 
        //----------------------------------------
        ConnectApplianceDialog connDlg = parentDialog.getConnectDialog();
        // The audit comment is sent only when the parent dialog has a connect dialog.
        if(connDlg != null ) {
            connDlg.doSendAuditComment(3);
        }
		
		pgbProgress.setVisible(false);
		//-----------------------------------------------------------
		// restore backup
		//-----------------------------------------------------------
		mode = BackupXmlRpcThread.RESTORE_BACKUP;
		// The literal 2 equals RESTORE_BACKUP, the mode already set on the pane.
		BackupXmlRpcThread restoreThread = new BackupXmlRpcThread(2);
		restoreThread.setImageName(image.getName());
		// Only the image name is passed, so the appliance restores from its stored copy.
		restoreThread.start();

		return;
	}	


	//-----------------------------------------------------------------
	// the actions of every button
	//-----------------------------------------------------------------	
	private void exportBackup() {
		int index = table.getSelectedRow();
		
		// Same single-row rule as restore: the first selected view row is used, and an index past
		// the row count ends the action.
		if (index == - 1 || index >= tableModel.getRowCount()) { // no selection
			return; 
		}		
		
		//-------------------------------------
		// Just export one image
		//-------------------------------------
		int indexInTable = table.convertRowIndexToModel(index);

		ImageObj image = tableModel.getImageObjAt(indexInTable);
		
		if (image == null) {
			return;
		}
		//-------------------------------------------------
		// display a dialog to get folder name and password
		//-------------------------------------------------
		ExportBackupDialog dialog = new ExportBackupDialog(
								            (Dialog) this.getTopLevelAncestor(), 
									     image.getName());
		// The dialog starts from the image name and returns the local target path and a password
		// for the worker.
		dialog.snapToCenter(this);
		dialog.setVisible(true);
	
		
		//---------------------------------------------------
		// CANCEL was clicked
		//---------------------------------------------------
	
		if (dialog.getReturnCode() != 0) {
			return;
		}
		
		final String password = dialog.getPassword();
		final String localFilePathName = dialog.getLocalFilePath();
			
		// Shown with a 0 to 100 range for the export percentage.
		pgbProgress.setVisible(true);
		pgbProgress.setMaximum(100);	// export task
		//----------------------------------------
		// export backup
		//----------------------------------------
		mode = BackupXmlRpcThread.EXPORT_BACKUP;
		BackupXmlRpcThread exportTread = new BackupXmlRpcThread(mode);
		exportTread.setImageName(image.getName());
		exportTread.setLocalFilePath(localFilePathName);
		exportTread.setPassword(password);
		exportTread.start();
		
		return;
	}	


	private void deleteBackup() {
		//----------------------------------------
		// check selection
		//----------------------------------------
		int[] index = table.getSelectedRows();
		
		// An empty selection ends the action before any confirmation.
		if (index.length == 0) { // no selection
			return; 
		}
		
		//----------------------------------------
		// confirm removing
		//----------------------------------------
		int result = UtilDialog.confirm_yes_no(this, deleteBackupWarningMsg, title);
		if (result != JOptionPane.YES_OPTION) {
			return; 
		}		

		//----------------------------------------
		// collect selected backup image names
		//----------------------------------------
		ArrayList<String> selectedImgNames = new ArrayList<>();
		
		for (int j : index) {
			// Each selected view row is converted to its model row before the name is read,
			// because the sorter reorders rows.
			int indexInTable = table.convertRowIndexToModel(j);

			ImageObj image = tableModel.getImageObjAt(indexInTable);
			if (image == null) { // continue selection
				continue; 
			}
			
			selectedImgNames.add(image.getName());
		}
		pgbProgress.setVisible(true);
		// For delete the bar counts images instead of percent: with three names the maximum is 3,
		// and a callback value of 2 is shown as 2/3.
		pgbProgress.setMaximum(selectedImgNames.size());
		//----------------------------------------
		// delete backups
		//----------------------------------------
		mode = BackupXmlRpcThread.DELETE_BACKUP;
		BackupXmlRpcThread deleteThread = new BackupXmlRpcThread(mode);
		String[] names = selectedImgNames.toArray(new String[0]);
		deleteThread.setImageNames(names);
		// Deletion and the list refresh after it both run on the worker.
		deleteThread.start();
		
		return;
	}
	

	private void initializeState() {
		// Sets the restore, export and delete buttons from the current selection, which is empty
		// at construction.
		guiComponentsState();
	}

	
	
	
	private void guiComponentsState() {
		// No selection disables restore, export and delete; one row enables all three; two or more
		// enable only delete.
		int[] selIndexes = table.getSelectedRows();

		int selectedCount = selIndexes.length;

		if (selectedCount < 1) {
			btnRestore.setEnabled(false);
			btnExport.setEnabled(false);
			btnDelete.setEnabled(false);
		} else {
			btnDelete.setEnabled(true);
			btnRestore.setEnabled(selectedCount == 1);
			btnExport.setEnabled(selectedCount == 1);
		}
	}
 	
	/**
	 * Locks or unlocks the whole panel, including the OK button of the button panel, around a
	 * worker operation. On unlock guiComponentsState runs again, so restore and export are not
	 * left on for an empty or multi-row selection.
	 */
	public void setGUIEnabled(boolean enabled) {
		btnCreate.setEnabled(enabled);
		btnImport.setEnabled(enabled);
		btnRestore.setEnabled(enabled);
		btnExport.setEnabled(enabled);
		btnDelete.setEnabled(enabled);

		table.setEnabled(enabled);
		
		// The OK button belongs to the panel passed to the constructor, so it is locked along with
		// this panel's own controls.
		panelButton.getOkButton().setEnabled(enabled);
		
		if (enabled) {
			guiComponentsState();
		}
	}
	

  	
	//-----------------------------------------------------------------
	// Localization
	//-----------------------------------------------------------------
	private static void resourceDefaults() {		
		// Built-in values used when the bundle lacks a key or fails to load. The {0} in the size
		// formats receives the number through MessageFormat.
		rootPaneWidth = 700;
		rootPaneHeight = 300;
		createBackupLblText = "Create a backup image of the current configuration and store it on the Firebox:";
		createBtnText = "Create...";
		importBackupLblText = "Import a backup image and store it on the Firebox:";
		importBtnText = "Import...";
		restoreBtnText = "Restore";
		exportBtnText = "Export...";
		deleteBtnText = "Delete";
		imageListLblText = "The following backup images are available on the Firebox:";
		storageLbl = "Available Storage:";
		backupNameColText = "Backup Name";
		versionColText = "Fireware Version";
		dateColText = "Date";
		sizeColText = "Size";
		storedOnText = "Stored on";
		sizeKbFmt = "{0}KB";
		sizeMbFmt = "{0}MB";
		sizeGbFmt = "{0}GB";
		title = "Backup and Restore";
		requireReadWritePrivilegeMsg = "You must log in with a user account that has administrative privileges.";
		restoreBackupInDifferentVersionMsg = "<html>The selected backup image was saved from a different Fireware version than the version currently installed on the Firebox. To restore this backup image, select File > Upgrade and select the backup image file.</html>";
		restoreBackupWarningMsg = "<html>Do you want to restore this backup image to the Firebox?</html>";
		deleteBackupWarningMsg = "<html>Do you want to delete the selected backup image(s)?</html>";
		createBackupBeginMsg = "Creating backup image...";
		createBackupEndMsg = "Backup image created successfully.";
		restoreBackupBeginMsg = "Restoring backup image...";
		restoreBackupEndMsg = "Backup image restored successfully.";
		exportBackupBeginMsg = "Exporting backup image...";
		exportBackupEndMsg = "Backup image exported successfully.";
		importBackupBeginMsg = "Importing backup image...";
		importBackupEndMsg = "Backup image imported successfully.";
		deleteBackupBeginMsg = "Deleting backup image(s)...";
		deleteBackupEndMsg = "Backup image(s) deleted successfully.";
		importOldBackupWarningMsg = "<html>The selected backup image cannot be stored on the Firebox because it was saved from Fireware v12.2 or lower. You can restore the backup image to the Firebox from the file if needed.<br>Do you want to restore the backup image to the Firebox now?</html>";
		notEnoughStorageWarningMsg = "The Firebox does not have enough free space to create or import the backup image.";
	}
	
	
	private static void initLocalization() {
		// Each key replaces its default only when LocalizeUtils returns non-null. An exception
		// stops the remaining lookups, whose fields keep their defaults, and is logged.
		try {
			Integer tmpInt;
			String tmpStr;
			
			//---------------------------------------------------------------------
			// calculate resource values
			//---------------------------------------------------------------------
			tmpInt = LocalizeUtils.getResInt(res, "BackupExPane.ui.rootPane.width");
			if (tmpInt != null) { rootPaneWidth = tmpInt.intValue(); }
			
			tmpInt = LocalizeUtils.getResInt(res, "BackupExPane.ui.rootPane.height");
			if (tmpInt != null) { rootPaneHeight = tmpInt.intValue(); }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.createBackupLblText");
			if (tmpStr != null) { createBackupLblText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.createBtnText");
			if (tmpStr != null) { createBtnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.importBackupLblText");
			if (tmpStr != null) { importBackupLblText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.importBtnText");
			if (tmpStr != null) { importBtnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.restoreBtnText");
			if (tmpStr != null) { restoreBtnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.exportBtnText");
			if (tmpStr != null) { exportBtnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.deleteBtnText");
			if (tmpStr != null) { deleteBtnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.imageListLblText");
			if (tmpStr != null) { imageListLblText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.storageLbl");
			if (tmpStr != null) { storageLbl = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.backupNameColText");
			if (tmpStr != null) { backupNameColText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.versionColText");
			if (tmpStr != null) { versionColText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.dateColText");
			if (tmpStr != null) { dateColText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.sizeColText");
			if (tmpStr != null) { sizeColText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.storedOnText");
			if (tmpStr != null) { storedOnText = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.sizeKbFmt");
			if (tmpStr != null) { sizeKbFmt = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.sizeMbFmt");
			if (tmpStr != null) { sizeMbFmt = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.sizeGbFmt");
			if (tmpStr != null) { sizeGbFmt = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.title");
			if (tmpStr != null) { title = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.requireReadWritePrivilegeMsg");
			if (tmpStr != null) { requireReadWritePrivilegeMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.restoreBackupInDifferentVersionMsg");
			if (tmpStr != null) { restoreBackupInDifferentVersionMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.restoreBackupWarningMsg");
			if (tmpStr != null) { restoreBackupWarningMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.deleteBackupWarningMsg");
			if (tmpStr != null) { deleteBackupWarningMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.createBackupBeginMsg");
			if (tmpStr != null) { createBackupBeginMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.createBackupEndMsg");
			if (tmpStr != null) { createBackupEndMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.restoreBackupBeginMsg");
			if (tmpStr != null) { restoreBackupBeginMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.restoreBackupEndMsg");
			if (tmpStr != null) { restoreBackupEndMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.exportBackupBeginMsg");
			if (tmpStr != null) { exportBackupBeginMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.exportBackupEndMsg");
			if (tmpStr != null) { exportBackupEndMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.importBackupBeginMsg");
			if (tmpStr != null) { importBackupBeginMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.importBackupEndMsg");
			if (tmpStr != null) { importBackupEndMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.deleteBackupBeginMsg");
			if (tmpStr != null) { deleteBackupBeginMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.deleteBackupEndMsg");
			if (tmpStr != null) { deleteBackupEndMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.importOldBackupWarningMsg");
			if (tmpStr != null) { importOldBackupWarningMsg = tmpStr; }
			
			tmpStr = LocalizeUtils.getResStr(res, "BackupExPane.ui.notEnoughStorageWarningMsg");
			if (tmpStr != null) { notEnoughStorageWarningMsg = tmpStr; }
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	

	//-----------------------------------------------------------------
	// helper functions
	//-----------------------------------------------------------------	
	public static ImageObj createImageObj(Element backup) {
		// Reads the name, version, date, size and storedOn children of one backup element. A size
		// that is missing or not an integer makes parseInt throw to the caller. A null element
		// gives null, which addImage ignores.
		if (backup == null) {
			return null;
		}
		
		String name = backup.getChildText("name");
		String version = backup.getChildText("version");
		String date = backup.getChildText("date");
		int size = Integer.parseInt(backup.getChildText("size"));
		String storedOn = backup.getChildText("storedOn");
		
		return new ImageObj(name, version, date, size, storedOn);
	}
	
	
	public static String createDefaultBackupImageName(String model, String version,	String buildNumber, String applianceName) {
		// Joins the appliance name, model, the word backup, the current local time and the version
		// with dashes, then appends .B and the build number; version 1.2 with build 345 ends the
		// name in -1.2.B345. The pattern uses hh, the 12-hour clock hour, and the US locale.
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.US);
		
		return applianceName + "-" + model + "-backup-" + dateFmt.format(new Date()) 
				+ "-" + version + ".B" + buildNumber;
	}
	
	
	//-----------------------------------------------------------------
	// return whether we needed to logout from appliance
	//-----------------------------------------------------------------		
	public boolean needLogout() {
		// Returns true except after an old-format backup was restored directly from a file during
		// import.
		if (oldBackupRestored) {
			return false;
		}
		
		return true;
	}
	

	//-----------------------------------------------------------------
	// StatusListener implementation
	//-----------------------------------------------------------------		
	public void notifyStart() {
		String msg = "";
		// Picks the begin text from the pane's mode; a mode matching none of the five constants
		// shows an empty message.
		if (mode == BackupXmlRpcThread.CREATE_BACKUP) {
			msg = createBackupBeginMsg;
		} else if (mode == BackupXmlRpcThread.RESTORE_BACKUP) {
			msg = restoreBackupBeginMsg;
		} else if (mode == BackupXmlRpcThread.IMPORT_BACKUP) {
			msg = importBackupBeginMsg;
		} else if (mode == BackupXmlRpcThread.EXPORT_BACKUP) {
			msg = exportBackupBeginMsg;
		} else if (mode == BackupXmlRpcThread.DELETE_BACKUP) {
			msg = deleteBackupBeginMsg;
		}
		
		UtilDialog.showStatusMsg(lblStatusMsg, false, msg);
	}
	
	public void notifyInProgressStatus(String str) {

	}	
	
	/**
	 * Called from the operation's thread, so the bar is changed on the event thread through
	 * invokeLater, reading the final percentage parameter.
	 */
	public void notifyInProgressPercentage(final int percentage) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pgbProgress.setValue(percentage);
				// Outside delete the value is a percentage, so 45 shows as 45%.
				if (mode != BackupXmlRpcThread.DELETE_BACKUP) {
					pgbProgress.setString(percentage + "%");
				}
				// deletion shows progress as count of images
				else {
					pgbProgress.setString(percentage + "/" + pgbProgress.getMaximum());
				}
					
			}
		});
	}	
	
	public void notifyDone() {
		String msg = "";
		// Same mode-to-text choice as notifyStart, with the end texts.
		if (mode == BackupXmlRpcThread.CREATE_BACKUP) {
			msg = createBackupEndMsg;
		} else if (mode == BackupXmlRpcThread.RESTORE_BACKUP) {
			msg = restoreBackupEndMsg;
		} else if (mode == BackupXmlRpcThread.IMPORT_BACKUP) {
			msg = importBackupEndMsg;
		} else if (mode == BackupXmlRpcThread.EXPORT_BACKUP) {
			msg = exportBackupEndMsg;
		} else if (mode == BackupXmlRpcThread.DELETE_BACKUP) {
			msg = deleteBackupEndMsg;
		} 
		
		UtilDialog.showStatusMsg(lblStatusMsg, false, msg);
	}
	
	//-----------------------------------------------------------------
	// background worker for backup operations
	//-----------------------------------------------------------------
	private class BackupXmlRpcThread extends Thread {
		/**
		 * Mode values shared with the pane's mode field; each operation's handler passes one of
		 * them to the constructor.
		 */
		private static final int CREATE_BACKUP = 0;
		private static final int IMPORT_BACKUP = 1;
		private static final int RESTORE_BACKUP = 2;
		private static final int EXPORT_BACKUP = 3;
		private static final int DELETE_BACKUP = 4;
		
		private int mode = CREATE_BACKUP;
		private String imageName;
		private String password;
		private String localFileName;
		private String[] imageNames = null;
		/**
		 * Written by the event thread inside invokeAndWait and read right afterwards on this
		 * thread; 0 equals JOptionPane.YES_OPTION.
		 */
		private int option = 0;

		public BackupXmlRpcThread(int mode) {
			this.mode = mode;
		}
		

		/**
		 * Locks the panel, blocks exit, runs the operation chosen by this worker's mode and
		 * unlocks at the end. Every failure is caught as Throwable, so the unlock steps after the
		 * catch always run.
		 */
		public void run() {

			// setCursor and setGUIEnabled resolve to the outer pane and are called from this
			// worker thread.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			setGUIEnabled(false);
			parentDialog.setAllowExit(false);

			// Removing before adding keeps this pane registered once, however many operations have
			// run.
			propManager.getApplianceManager().removeStatusListener(BackupExPane.this);
			propManager.getApplianceManager().addStatusListener(BackupExPane.this);
			
			try{
				if (mode == CREATE_BACKUP) {
					propManager.getApplianceManager().backupImageExOp(imageName);
					refreshBackupImageList();
				} else if (mode == IMPORT_BACKUP) {
					//---------------------------------------------
					// check header of the file  to decide 
					// use upload or upgrade image to appliance
					//---------------------------------------------	
					WgXmlRpcResponse response = propManager.getApplianceManager().uploadHeaderOp(localFileName);	
					
					// 200 means the file can be stored, so it is imported and the list refreshed.
					if (response.getReturnCode() == 200) {
						// 200, import backup
						propManager.getApplianceManager().importBackupOp(imageName, password, localFileName);
						
						refreshBackupImageList();
					} else if (response.getReturnCode() == XMLRPC_RESPONSE_OLD_BACKUP){
						if(clusterEnabled) {
							// invokeAndWait holds the worker until the dialog is closed on the
							// event thread.
							SwingUtilities.invokeAndWait(new Runnable () {
								public void run() {
									UtilDialog.error(BackupExPane.this, ConnectApplianceDialog.cannotRestoreClusterMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								}
							});							
						}
						else {
							SwingUtilities.invokeAndWait(new Runnable () {
								public void run() {
									option = UtilDialog.confirm_yes_no(BackupExPane.this, 
											importOldBackupWarningMsg, title);
								}
							});					

							// Only YES (0) restores the file directly; NO ends the import with
							// nothing changed.
							if (option == 0) {
								propManager.getApplianceManager().restoreImageOp(password, localFileName, 0);
								// From here on needLogout returns false.
								oldBackupRestored = true;
								// The info message and the dispose of the parent dialog run later
								// on the event thread, after this worker has carried on to its
								// unlock steps.
								SwingUtilities.invokeLater(new Runnable () {
									public void run() {
										UtilDialog.info(BackupExPane.this, ConnectApplianceDialog.imgRestoredMsg, ConfigConst.GENERIC_DIALOG_TITLE);		
										// close the dialog
										parentDialog.dispose();
									}
								});
							}
						}
					} else {
						// unexpected response code
						throw new MessangerException("Unexpected respnose code from appliance: " + response.getReturnCode(), 4);
					}
				} else if (mode == RESTORE_BACKUP) {
					// Restore and export leave the table as it is; no refresh follows them.
					propManager.getApplianceManager().restoreBackupOp(imageName);
				} else if (mode == EXPORT_BACKUP) {
					propManager.getApplianceManager().exportBackupOp(imageName, password, localFileName);
				} else if (mode == DELETE_BACKUP) {
					// With no names set, delete does nothing.
					if (this.imageNames != null) {
						propManager.getApplianceManager().deleteBackupOp(imageNames);
						refreshBackupImageList();
					}
				} 
			} catch(Throwable e) {
				// Every failure, including an unexpected header code, shows its message, then the
				// status text is cleared and the bar hidden on the event thread.
				UtilDialog.error(BackupExPane.this, e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
				e.printStackTrace();
				logger.error(e.getMessage(), e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						UtilDialog.showStatusMsg(lblStatusMsg, false, "");
						pgbProgress.setVisible(false);
					}
				});
			}
			
			// Reached after success or failure because the catch does not rethrow.
			setGUIEnabled(true);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			parentDialog.setAllowExit(true);
		}


		public void setImageName(String imageName) {
			this.imageName = imageName;
		}
		

		public void setPassword(String password) {
			this.password = password;
		}
		
		public void setImageNames(String[] names) {
			this.imageNames = names;
		}
		
		public void setLocalFilePath(String pathname) {
			this.localFileName = pathname;
		}
	}
	
	
	//-----------------------------------------------------------------
	// backup image entry
	//-----------------------------------------------------------------
	public static class ImageObj implements Cloneable {
		/**
		 * One backup row's data; ImageTableModel stores it as the only element of each row vector.
		 */
		private String name;
		private String version;
		private String date;
		/**
		 * Values come from the size child of the backup element, and the model's size column
		 * formats them with the KB format.
		 */
		private int size;  // unit is kilobyte
		private String storedOn;
		
		/**
		 * Empty strings and a size of 0, so a default object's getters return no nulls.
		 */
		public ImageObj() {
			setName("");
			setVersion("");
			setDate("");
			setSize(0);
			setStoredOn("");
		}
		
		public ImageObj(String name, String version, String date, int size, String storedOn) {
			setName(name);
			setVersion(version);
			setDate(date);
			setSize(size);
			setStoredOn(storedOn);
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public int getSize() {
			return size;
		}
		public void setSize(int size) {
			this.size = size;
		}
				
		public String getStoredOn() {
			return storedOn;
		}		
		
		public void setStoredOn(String storedOn) {
			this.storedOn = storedOn;
		}
		
		/**
		 * Builds a new object through the no-argument constructor instead of super.clone and
		 * copies each field; the String fields share references, and Strings cannot change.
		 */
		public Object clone() {
			ImageObj clonedObj = new ImageObj();

			clonedObj.setName(getName());
			clonedObj.setVersion(getVersion());
			clonedObj.setDate(getDate());
			clonedObj.setSize(getSize());
			clonedObj.setStoredOn(getStoredOn());
			
			return clonedObj;
		}
	}

	//-----------------------------------------------------------------
	// table model of backup images
	//-----------------------------------------------------------------	
	public static class ImageTableModel extends DefaultTableModel {
		/**
		 * Titles are copied from the static texts when the model is created, after the static
		 * block has localized them.
		 */
		private String[] columnNames = { 
				backupNameColText, 
				versionColText, 
				dateColText,
				sizeColText,
				storedOnText
		};
		
		/**
		 * Preferred widths in the same order as columnNames; jbInit applies them.
		 */
		private int[] columnWidths = {250,  95,  55, 40, 60};

		/**
		 * The count comes from columnNames rather than from DefaultTableModel's own column
		 * identifiers.
		 */
		public int getColumnCount() {
			return columnNames.length;
		}
		
		public int getColumnWidth(int col) {
			// Out-of-range columns get a width of 0.
			if (col < 0 || col >= columnNames.length ) {
				return 0;
			}
			
			return columnWidths[col];
		}

		/**
		 * Every cell is read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public String getColumnName(int col) {
			if (col < 0) {
				return "";
			}
			
			if (col >= columnNames.length) {
				return "";
			}
			
			return columnNames[col];
		}

		/**
		 * A row past the end gives null. Column 2 is the date converted to local time, column 3
		 * the size through the KB format, and column 4 is served even though the view hides it.
		 * Other columns give null.
		 */
		public synchronized Object getValueAt(int row, int col) {
			if (row >= dataVector.size()) {
				return null;
			}
			
			ImageObj image = getImageObjAt(row);
			if (col == 0) {
				return image.getName();
			}
			
			if (col == 1) {
				return image.getVersion();
			}
			
			if (col == 2) {
		        return convertUTCTimeString(image.getDate());
			}
			
			if (col == 3) {
				// MessageFormat formats the int with the default locale's number format, so
				// grouping separators can appear in large sizes.
				return MessageFormat.format(sizeKbFmt, image.getSize());
			}
				
			if (col == 4) {
				return image.getStoredOn();
			}
			
			return null;
		}
		
		
		/**
		 * Null gives an empty string and an unparseable value is returned unchanged; otherwise the
		 * time is formatted in the default time zone with a 24-hour clock.
		 */
		private String convertUTCTimeString(String UTCTime) {
			if (UTCTime == null) {
				return "";
			}

			Date date = TimeZoneUtils.parseUTCTimeString(UTCTime);
			if (date == null) {
				return UTCTime;
			}
			
			TimeZone timeZone = TimeZone.getDefault();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateFormat.setTimeZone(timeZone);

			return dateFormat.format(date);
		}

		
		/**
		 * Expects a valid model row; Vector.elementAt throws for an index out of range.
		 */
		public synchronized ImageObj getImageObjAt(int row) {
			Vector data = (Vector) dataVector.elementAt(row);
			return (ImageObj) data.elementAt(0);
		}
		
		/**
		 * Adds a one-element row vector and fires no table event, so callers fire one afterwards,
		 * as refreshBackupImageList does.
		 */
		public synchronized void addImage(ImageObj image) {
			if (image == null) {
				return;
			}
			
			if (dataVector == null) {
			   dataVector = new Vector();
			}
			
			Vector data = new Vector();
			data.add(image);

			dataVector.add(data);
		}
		
		/**
		 * Fires no event either; refreshBackupImageList follows it with addImage calls and one
		 * fireTableDataChanged.
		 */
		public synchronized void removeAll() {
			dataVector.clear();
		}
		
		/**
		 * Reads column 0 through getValueAt, so names come in model order, not the view's sorted
		 * order.
		 */
		public synchronized ArrayList<String> existingImageNames() {
			ArrayList<String> names = new ArrayList<>();
			for (int i = 0; i < getRowCount(); i++) {
				String name = (String)getValueAt(i, 0);
				names.add(name);
			}
			return names;
		}
	} // End ImageTableModel
}// End Class
