/*
 * Shows a dialog that collects an encryption key and a directory path for a backup or restore
 * image, and checks both before the dialog is accepted. Each constructor builds the inner
 * BackupRestorePane, which creates the key fields, the path field and the file chooser and stores
 * them in the outer fields. showDefaultPath needs those components, so it can only run after
 * construction; setFireboxVersion must run before it to affect the suggested name. Every label
 * comes from a static table that is filled once when the class loads.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class BackupRestoreClusterDialog extends CommonPropDialog {
	// === properties ============================================================================
	
	static Logger logger = Logger.getLogger(BackupRestoreClusterDialog.class);

	// labels
	private static Hashtable<String,String> labelTable = new Hashtable<String,String>();

	static {
		// A failure while loading the labels is only logged, so the table can be left partly
		// filled and later lookups would return null.
		try {
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private IPropertyManager propManager;

	/**
	 * Picks save versus open in the chooser, how the default path is built, whether the confirm
	 * field is compared, and which path checks ok() applies.
	 */
	private boolean isBackup = true;
	/**
	 * Set by showDefaultPath and used as the first part of the suggested file name.
	 */
	private String host = "";
	/**
	 * When not empty, it is appended to the suggested name as ".v" plus the version.
	 */
	private String fireboxVersion = "";

	// components
	private BackupRestorePane panelMain;
	private JLabel keyLabel, confirmLabel;
	private JPasswordField keyPassword, confirmPassword;
	private JTextField pathField;
	private JFileChooser fileChooser;
	private JButton browseButton;
	private final UtilButtonPanel panelButton = new UtilButtonPanel(3);

	// === constructor ===========================================================================

	public BackupRestoreClusterDialog(Frame owner, IPropertyManager props, boolean isModal, boolean isBackup) {
		super (owner,
				labelTable.get("backupTitle"),
				isModal);
		// Any Throwable raised below is printed and logged but not rethrown, so a caller can get
		// back a dialog that is only partly built.
		try {
			this.propManager = props;
			this.isBackup = isBackup;
			Assert.isTrue(props != null);

			// Building the pane assigns keyPassword, confirmPassword, pathField and fileChooser,
			// so it has to happen before initialize and before any call to showDefaultPath.
			panelMain = new BackupRestorePane();
			super.initialize(panelMain, panelButton, false);
			setResizable(true);

			pack();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same setup as the Frame constructor, for a dialog owner.
	 */
	public BackupRestoreClusterDialog(Dialog owner, IPropertyManager props, boolean isModal, boolean isBackup) {
		super (owner,
				labelTable.get("backupTitle"),
				isModal);
		try {
			this.propManager = props;
			this.isBackup = isBackup;
			Assert.isTrue(props != null);

			panelMain = new BackupRestorePane();
			super.initialize(panelMain, panelButton, false);
			setResizable(true);

			pack();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void setFireboxVersion(String fireboxVersion){
		this.fireboxVersion = fireboxVersion;
	}

	/**
	 * A null default leaves the field empty and does not move the chooser. Putting the caret at
	 * the end keeps the file-name tail of a long path in view.
	 */
	public void showDefaultPath(String host){
		this.host = host;
		String defaultPath = getDefaultPath();

		if(defaultPath == null){
			defaultPath = "";
		}
		else{
			fileChooser.setCurrentDirectory(new File(defaultPath));
		}

		pathField.setText(defaultPath);
		pathField.setCaretPosition(defaultPath.length());
	}

	private String getDefaultPath(){
		String path = null;
		try {
			// A missing or failing property read is ignored, which leaves path null.
			path = VpmProperties.getInstance().getProperty(
					"main.menu.file.restore.path");
		} catch (Exception e) {
		}
		if(!isBackup){
			return path;
		}
		
		if(path != null){
			File dir = new File(path);
			// getParent returns null for a path with no parent; the null check below then falls
			// back to the chooser's directory.
			path = dir.getParent();
		}
		else{
    		String location = Path.getPath(Path.APPDOCS_COMMON, "backups");
    		if(location == null){
    			// Used only when no application location is given: a relative folder under the
    			// working directory.
    			location = "backups"+File.separator;
    		}
    		File dirObj = new File(location);

			if (!dirObj.exists()) {
				// mkdir creates only the last level and its result is ignored; the absolute path
				// is used either way.
				dirObj.mkdir();
			}
			path = dirObj.getAbsolutePath();
		}
		
		if(path == null){
			path = fileChooser.getCurrentDirectory().getAbsolutePath();
		}
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		String filename = host+"-"+df.format(new Date());
		// The colon is replaced only when it is not the first character, so a host starting with
		// ':' keeps it.
		if(host.indexOf(':')>0){
			filename=filename.replaceAll(":","_");
		}
		if(fireboxVersion != null && !fireboxVersion.equals("")){
			filename=filename + ".v" + fireboxVersion;
		}
		return  path+File.separator+filename;
	}

	// === public methods ========================================================================

	public String getEncrytionKey() {
		// Returns only the main key; the confirm field is checked in ok() and never returned.
		return new String(keyPassword.getPassword());
	}

	public String getImagePath(){
		return pathField.getText().trim();
	}


	// --- init resource --------------------------------------------------------------------
	private static void initLocalization() {
		ResourceBundle res = WgResourceBundleLoader.getBundle(
				"com.oblato.vpm.ui.backup.Resource");
		// Each row holds the table key, the resource-bundle key, and the English text to use when
		// the bundle has no entry.
		String[][] t = {
				{ "backupTitle", "backupRestore.ui.backupDialogTitle", "Back" },
				{ "backupBorderTitle", "backupRestore.ui.backupBorderTitle", "Back up image to" },
				{ "restoreTitle", "backupRestore.ui.restoreDialogTitle", "Restore" },
				{ "restoreBorderTitle", "backupRestore.ui.restoreBorderTitle", "Restore image from" },

				{ "titleEncryptionKey", "backupRestore.ui.titleEncryptKey.1", "Specify an encryption key to use for the backup image" },
				{ "titleBackupImage", "backupRestore.ui.titleBackupImage", "Backup image location" },
				{ "keyLbl", "backupRestore.ui.keyLbl.1", "Encryption Key:" },
				{ "confirmLbl", "backupRestore.ui.confirmLbl", "Confirm:" },
				{ "browse", "ui.browseBtn", "Browse..." },

				{ "msgEmptyEncryptionKey", "backupRestore.msg.emptyEncryptionKey", "Encryption key cannot be empty!" },
				{ "msgDifferentEncryptionConfirm", "backupRestore.msg.differentEncryptionConfirm", "Encryption key and confirm are not identical!" },
				{ "msgMinCharsForEncryption", "backupRestore.msg.minCharsForEncryption", "Encryption key must be minimum 8 characters." },
				{ "msgMaxCharsForEncryption", "backupRestore.msg.maxCharsForEncryption", "Encryption key must be maximum 15 characters." },
				{ "msgAsciiCharsOnly", "backupRestore.msg.asciiCharsOnly", "Encryption key must include ASCII characters only." },
				{ "msgFilePath", "backupRestore.msg.filePath", "Please enter the file path." },
				{ "msgFileDoesNotExist", "backupRestore.msg.fileDoesNotExist", "{0} does not exist.\n" },
				{ "msgOverwriteFile", "backupRestore.msg.overwriteFile", "Overwrite {0} ?" },
				{ "msgReadOnlyFile", "backupRestore.msg.readOnlyFile", "{0} is read-only.\n" },
				{ "msgInvalidPath", "backupRestore.msg.invalidPath", "The specified path is invalid." },
				{ "msgNotDirectory", "backupRestore.msg.msgNotDirectory", "{0} is not a directory." },
		};

		for (int i = 0; i < t.length; i++) {
			String str = LocalizeUtils.getResStr(res, t[i][1]);
			if (str != null) {
				labelTable.put(t[i][0], str);
			} else {
				labelTable.put(t[i][0], t[i][2]);
			}
		}
	}

	/**
	 * Joins title and host when both are given, otherwise host and today's date, then adds
	 * ".v<version>" if there is a version, and always ".fxi". For example, ("bk", "fw:1", "11")
	 * gives "bk-fw_1.v11.fxi". A null host gives a name starting with "null-".
	 */
	public static String getImageFilename(String title, String host, String version) {
		String result = null;
		
		if(host!=null && host.indexOf(":")>0){
			host = host.replaceAll(":", "_");
		}

		if (title != null && host != null) {
			result = title + "-" + host;
		} else {
			result = host + "-"
					+ new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		}
		
		if(version != null && !version.equals("")){
			result = result + ".v" + version+".fxi";
		}
		else{
			result = result + ".fxi";
		}
		return result;
	}

	// === inner classes =========================================================================

	private class BackupRestorePane extends AbstractPropPane {

		/**
		 * Assigns the outer dialog's component fields as a side effect, so those fields stay null
		 * until this runs.
		 */
		public BackupRestorePane() {
			JPanel keyPanel = new JPanel(new SpringLayout());
			keyPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			{
				keyLabel = new JLabel(labelTable.get("keyLbl"));
				keyPanel.add(keyLabel);

				keyPassword = new PasswordFieldExtended();
				keyPanel.add(keyPassword);

				confirmLabel = new JLabel(labelTable.get("confirmLbl"));
				keyPanel.add(confirmLabel);

				confirmPassword = new PasswordFieldExtended();
				keyPanel.add(confirmPassword);
				// Arranges the four components as a 2x2 label/field grid with 11 px of horizontal
				// and 10 px of vertical padding.
				SpringUtilities.makeCompactGrid(keyPanel,
						2, 2,
						0, 0,
						11, 10);
			}

			JPanel keyOutPanel = new JPanel(new BorderLayout());
			keyOutPanel.setBorder(new
					TitledBorder(
							BorderFactory.createEtchedBorder(Color.white,
									new Color(148, 145, 140)),
							labelTable.get("titleEncryptionKey")));
			keyOutPanel.add(keyPanel, BorderLayout.CENTER);

			JPanel imagePanel = new JPanel(new GridLayout(1, 1, 5, 5));
			imagePanel.setBorder(new TitledBorder(
					BorderFactory.createEtchedBorder(Color.white,
							new Color(165, 163, 151)),
							labelTable.get("titleBackupImage")));
			{
				browseButton = new JButton(labelTable.get("browse"));
				browseButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Seeds the chooser with whatever is typed, then opens a save dialog for
						// backup or an open dialog for restore. Only an approved choice replaces
						// the text.
						fileChooser.setSelectedFile(new File(pathField.getText()));

						int option;
						if (isBackup) {
							option = fileChooser.showSaveDialog(BackupRestoreClusterDialog.this);
						} else {
							option = fileChooser.showOpenDialog(BackupRestoreClusterDialog.this);
						}

						if (option == JFileChooser.APPROVE_OPTION) {
							pathField.setText(fileChooser.getSelectedFile().getAbsolutePath());
						}
					}
				});

				pathField = new JTextField(50);

				fileChooser = FileChooserFactory.instance();
				fileChooser.setAcceptAllFileFilterUsed(true);
				fileChooser.setMultiSelectionEnabled(false);
				// Only directories can be picked, which matches the directory checks in ok().
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				JPanel browserPanel = new JPanel(new BorderLayout(15, 15));
				browserPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
				browserPanel.add(pathField, BorderLayout.CENTER);
				browserPanel.add(browseButton, BorderLayout.EAST);

				imagePanel.add(browserPanel);
			}

			JPanel thisPanel = new JPanel(new BorderLayout(10, 5));
			{
				thisPanel.add(keyOutPanel, BorderLayout.NORTH);
				thisPanel.add(imagePanel, BorderLayout.CENTER);
			}

			this.setLayout(new BorderLayout(10, 5));
			add(thisPanel, BorderLayout.NORTH);
			// The empty label in the center takes up extra height, so the fields stay at the top
			// when the dialog is resized.
			add(new JLabel(), BorderLayout.CENTER); // filler
		}

		// returns 1 to keep the dialog open, 0 to accept
		public int ok() {
			// The key checks run in order: not empty, matching the confirm field (backup only), 8
			// to 15 characters, then ASCII only. The first failure shows its message, focuses the
			// field, and stops.
			String value1 = new String(keyPassword.getPassword());
			String value2 = new String(confirmPassword.getPassword());
			String msg;

			if (value1.equals("")) {
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						labelTable.get("msgEmptyEncryptionKey"),
						ConfigConst.GENERIC_DIALOG_TITLE);
				keyPassword.requestFocusInWindow();
				return 1;
			} else if (isBackup && !value1.equals(value2)) {
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						labelTable.get("msgDifferentEncryptionConfirm"),
						ConfigConst.GENERIC_DIALOG_TITLE);
				confirmPassword.requestFocusInWindow();
				confirmPassword.selectAll();
				return 1;
			} else if (value1.length() < 8) {
				msg = labelTable.get("msgMinCharsForEncryption");
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return 1;
			} else if (value1.length() > 15) {
				msg = labelTable.get("msgMaxCharsForEncryption");
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						msg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return 1;
			} else if (!ConfigUtils.isAscii(value1)) {
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						labelTable.get("msgAsciiCharsOnly"),
						ConfigConst.GENERIC_DIALOG_TITLE);
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return 1;
			}

			// value1 is reused to hold the trimmed path from here on.
			value1 = pathField.getText().trim();
			if (value1.equals("")) {
				UtilDialog.error(
						BackupRestoreClusterDialog.this,
						labelTable.get("msgFilePath"),
						ConfigConst.GENERIC_DIALOG_TITLE);
				pathField.requestFocusInWindow();
				return 1;
			} else {
				// Only backslash separators are looked at, and only a non-empty tail after a
				// backslash that is not at index 0 is checked. "C:\bk\fw-1" checks "fw-1", while a
				// path with only forward slashes skips this check.
				int slashIdx = value1.lastIndexOf('\\');
				if (slashIdx > 0 && (slashIdx < value1.length() - 1)) {
					String fileName = value1.substring(slashIdx + 1);
					String errorMessage = ConfigUtils.validateFileName(fileName);
					if (errorMessage != null) {
						UtilDialog.error(this,
								errorMessage,
								ConfigConst.GENERIC_DIALOG_TITLE);
						pathField.requestFocusInWindow();
						return 1;
					}
				}
			}

			// For backup, an existing path needs a confirm result of 0 to continue, then must be a
			// writable directory. A missing path is created with mkdirs, whose result is not
			// checked. For restore, the path must already exist and be a directory.
			File f = new File(value1);
			if (isBackup) {
				if (f.exists()) {
					msg = MessageFormat.format(labelTable.get("msgOverwriteFile"), f.getAbsolutePath());
					int i = UtilDialog.confirm_yes_no(
							BackupRestoreClusterDialog.this,
							msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					if (i != 0) {
						return 1;
					} else if (!f.isDirectory()) {
						UtilDialog.error(
								BackupRestoreClusterDialog.this,
								labelTable.get("msgInvalidPath"),
								ConfigConst.GENERIC_DIALOG_TITLE);
						pathField.requestFocusInWindow();
						return 1;
					} else {
						if (!f.canWrite()) {
							msg = MessageFormat.format(labelTable.get("msgReadOnlyFile"), f.getAbsolutePath());
							UtilDialog.error(
									BackupRestoreClusterDialog.this,
									msg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							return 1;
						}
					}
				} else {
					f.mkdirs();
				}
			} else {
				if (!f.exists()) {
					msg = MessageFormat.format(labelTable.get("msgFileDoesNotExist"), f.getAbsolutePath());
					UtilDialog.error(
							BackupRestoreClusterDialog.this,
							msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				} else if (!f.isDirectory()) {
					msg = MessageFormat.format(labelTable.get("msgNotDirectory"), f.getAbsolutePath());
					UtilDialog.error(
							BackupRestoreClusterDialog.this,
							msg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}
			}
			// All key and path checks passed.
			return 0;
		}
	}
}
