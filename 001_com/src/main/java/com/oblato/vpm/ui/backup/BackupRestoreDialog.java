/*
 * Shows a Swing dialog that collects an encryption key and a backup image path, in backup or
 * restore mode chosen at construction. When the class loads, English defaults are set and then
 * overridden from a resource bundle. Each constructor copies those texts into its widgets, builds
 * the layout, and then applies the mode-specific titles and visibility. Callers may call
 * setFireboxVersion and then showDefaultPath to prefill the path. doOk validates the input and
 * calls the superclass ok() only when every check passes; getEncrytionKey and getImagePath then
 * return the accepted values.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class BackupRestoreDialog extends UtilDialog {
	static Logger logger = Logger.getLogger(BackupRestoreDialog.class);
	final static String resourceFile = "com.oblato.vpm.ui.backup.Resource";
	/**
	 * Set once in the static initializer; stays null if loading the bundle throws, in which case
	 * initLocalization never runs.
	 */
	static ResourceBundle res = null;

	private IPropertyManager propManager;
	/**
	 * Fixed at construction; selects save versus open in the chooser, which fields are visible and
	 * which checks doOk applies.
	 */
	private boolean isBackup;

	private JLabel lblKey = new JLabel();
	private JLabel lblConfirm = new JLabel();
	private JLabel lblRestoreInfo = new JLabel();
	private JPasswordField psfKey = new PasswordFieldExtended();
	private JPasswordField psfConfirm = new PasswordFieldExtended();
	private JTextField txfPath = new JTextField();
	private JButton btnOk = new JButton();
	private JButton btnBrowse = new JButton();
	private JButton btnCancel = new JButton();
	private String encryptionKey;
	private String imagePath;
	/**
	 * Created once in jbInit; the Browse listener and getDefaultPath both depend on it being set.
	 */
	private JFileChooser fileChooser;
	private String host;
	/**
	 * Starts empty so the default file name gets no ".v" part unless setFireboxVersion supplies a
	 * non-empty value.
	 */
	private String fireboxVersion = "";
	private TitledBorder imageBorder;

	/**
	 * These static texts are shared by every instance; resourceDefaults resets them and
	 * initLocalization may replace them when the class loads.
	 */
	private static String BACKUP_TITLE = "Backup";
	private static String BACKUP_BORDER_TITLE = "Back up image to";
	private static String RESTORE_TITLE = "Restore";
	private static String RESTORE_BORDER_TITLE = "Restore image from";
	private static int xGap = 12;
	private static int yGap = 15;
	private static int rootPaneWidth = 400;
	private static int rootPaneHeight = 250;
	private static String firewareBackupDescr = "Fireware Backup Image";
	/**
	 * MessageFormat pattern whose {0} receives firewareBackupDescr, giving "Fireware Backup Image
	 * (*.fxi)" with the defaults.
	 */
	private String backupFileDescr = "{0} (*.fxi)";

	private static String titleEncryptionKey = "Specify an encryption key to use for the backup image";
	private static String titleBackupImage = "Backup image location";

	private static String keyLbl = "Encryption Key:";
	private static String confirmLbl = "Confirm:";
	private static String restoreInfoLbl = "* This is the key you entered when you created the backup file below.";

	private static String okBtn = "OK";
	private static String okBtnMne = "O";
	private static String cancelBtn = "Cancel";
	private static String cancelBtnMne = "C";
	private static String browseBtn = "Browse...";
	private static String browseBtnMne = "B";

	private static String msgEmptyEncryptionKey = "Encryption key cannot be empty!";
	private static String msgDifferentEncryptionConfirm = "Encryption key and confirm are not identical!";
	private static String msgMinCharsForEncryption = "Encryption key must be minimum 8 characters.";
	private static String msgMaxCharsForEncryption = "Encryption key must be maximum 15 characters.";
	private static String msgAsciiCharsOnly = "Encryption key must include ASCII characters only.";

	private static String msgFilePath = "Please enter the file path.";

	private static String msgFileDoesNotExist = "{0} does not exist.\n";
	private static String msgOverwriteFile = "Overwrite {0} ?";
	private static String msgReadOnlyFile = "{0} is read-only.\n";
	private static String msgInvalidPath = "The specified path is invalid.";

	/**
	 * Order matters: myInit must follow jbInit because imageBorder is only created there. Any
	 * Throwable is logged and swallowed, so the dialog can be returned partly built. The
	 * BACKUP_TITLE passed to super is replaced by myInit in restore mode.
	 */
	public BackupRestoreDialog(Frame parent, IPropertyManager propManager, boolean modal, boolean isBackup) {
		super(parent, BACKUP_TITLE, modal);
		try {
			this.propManager = propManager;
			this.isBackup = isBackup;
			initUiResources();

			jbInit();
			myInit();

			pack();
			setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Same steps as the Frame-parent constructor, for dialogs owned by another dialog.
	 */
	public BackupRestoreDialog(Dialog parent, IPropertyManager propManager, boolean modal, boolean isBackup) {
		super(parent, BACKUP_TITLE, modal);
		try {
			this.propManager = propManager;
			this.isBackup = isBackup;
			initUiResources();

			jbInit();
			myInit();

			pack();
			setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the component tree: the key panel on top, the image path panel below it, and the
	 * OK/Cancel row at the bottom. It also creates the file chooser and seeds the path field with
	 * the backups directory.
	 */
	private void jbInit() throws Exception {
		JPanel pnlAll = new JPanel();

		pnlAll.setLayout(new BorderLayout(10, 10));
		pnlAll.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

		GridLayout lay = new GridLayout();
		lay.setHgap(5);
		// GridLayout gives OK and Cancel equal widths; the right-aligned FlowLayout around it
		// keeps the pair at the right edge.
		JPanel pnlSef = new JPanel(lay);
		JPanel pnlSwf = new JPanel();
		pnlSwf.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		pnlSwf.add(pnlSef, null);
		pnlSef.add(btnOk, null);
		pnlSef.add(btnCancel, null);

		btnOk.setAlignmentX(0.0F);
		btnOk.setRequestFocusEnabled(true);
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAction();
			}
		});

		JPanel pnlCrypto = new JPanel(new BorderLayout());
		pnlCrypto.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), titleEncryptionKey));
		psfKey.setSelectionStart(15);
		psfConfirm.setText("");

		lblKey.setHorizontalAlignment(SwingConstants.RIGHT);
		lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);

		JPanel pnlCryptov = new JPanel(new SpringLayout());
		pnlCryptov.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlCryptov.add(lblKey);
		pnlCryptov.add(psfKey);
		// The empty label fills the left cell of the middle row, so the restore hint sits under
		// the key field.
		pnlCryptov.add(new JLabel());
		pnlCryptov.add(lblRestoreInfo);
		pnlCryptov.add(lblConfirm);
		pnlCryptov.add(psfConfirm);

		pnlCrypto.add(pnlCryptov, BorderLayout.CENTER);
		// The 3 x 2 compact grid needs exactly six children, which the six adds above provide;
		// hidden components still hold their cells.
		SpringUtilities.makeCompactGrid(pnlCryptov, 3, 2, 0, 0, 11, 10);

		JPanel pnlBackup = new JPanel(new GridLayout(1, 1, 5, 5));
		imageBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), titleBackupImage);
		pnlBackup.setBorder(imageBorder);
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Preselects whatever is typed, so the chooser opens on the current path. Backup
				// uses a save dialog and restore uses an open dialog.
				fileChooser.setSelectedFile(new File(txfPath.getText()));
				int userChoice;
				if (isBackup) {
					userChoice = fileChooser.showSaveDialog(BackupRestoreDialog.this);
				} else {
					userChoice = fileChooser.showOpenDialog(BackupRestoreDialog.this);
				}
				if (userChoice == JFileChooser.APPROVE_OPTION) {
					txfPath.setText(fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		// The default folder is "backups" under the common application documents area, falling
		// back to a relative "backups" folder. mkdir creates only the last level, and its result
		// is not checked.
		String dir = Path.getPath(Path.APPDOCS_COMMON, "backups");
		if (dir == null) {
			dir = "backups" + File.separator;
		}
		File backupDir = new File(dir);
		if (!backupDir.exists()) {
			backupDir.mkdir();
		}
		txfPath.setText(dir);

		fileChooser = FileChooserFactory.instance(dir);
		fileChooser.setAcceptAllFileFilterUsed(true);
		// The regex matches names ending in ".fxi"; the accept-all filter stays available
		// alongside it.
		fileChooser.addChoosableFileFilter(new WGFileFilter(".*[.]fxi", MessageFormat.format(backupFileDescr, firewareBackupDescr)));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		JPanel pnlBchb = new JPanel(new BorderLayout(15, 15));
		pnlBchb.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnlBchb.add(txfPath, BorderLayout.CENTER);
		pnlBchb.add(btnBrowse, BorderLayout.EAST);
		pnlBackup.add(pnlBchb);

		JPanel pnlCentral = new JPanel(new BorderLayout(10, 5));
		pnlCentral.add(pnlCrypto, BorderLayout.NORTH);
		pnlCentral.add(pnlBackup, BorderLayout.CENTER);

		pnlAll.add(pnlCentral, BorderLayout.NORTH);
		pnlAll.add(pnlSwf, BorderLayout.SOUTH);
		getContentPane().add(pnlAll, BorderLayout.CENTER);
		setResizable(true);
	}

	/**
	 * Applies the mode: only backup shows the confirm field, and only restore shows the hint that
	 * the key must match the one used at backup time.
	 */
	private void myInit() {
		this.setTitle(isBackup ? BACKUP_TITLE : RESTORE_TITLE);
		imageBorder.setTitle(isBackup ? BACKUP_BORDER_TITLE : RESTORE_BORDER_TITLE);

		lblConfirm.setVisible(isBackup);
		psfConfirm.setVisible(isBackup);

		lblRestoreInfo.setVisible(!isBackup);
	}

	/**
	 * Key checks run only in backup mode, in this order: empty, mismatch with confirm, shorter
	 * than 8, longer than 15, non-ASCII. Mismatch is tested before length, so "abc" against "abd"
	 * reports the mismatch, while "abc" against "abc" reports the minimum length. In restore mode
	 * any key, even an empty one, is accepted. Each failure shows an error, moves focus to the
	 * offending field and returns without closing.
	 */
	public void doOk() {
		String key = new String(psfKey.getPassword());
		String confirm = new String(psfConfirm.getPassword());
		if (isBackup) {
			if (key.equals("")) {
				UtilDialog.error(this, msgEmptyEncryptionKey, ConfigConst.GENERIC_DIALOG_TITLE);
				psfKey.requestFocusInWindow();
				return;
			}
			if (!key.equals(confirm)) {
				UtilDialog.error(this, msgDifferentEncryptionConfirm, ConfigConst.GENERIC_DIALOG_TITLE);
				psfConfirm.requestFocusInWindow();
				psfConfirm.selectAll();
				return;
			}
			if (key.length() < 8) {
				UtilDialog.error(this, msgMinCharsForEncryption, ConfigConst.GENERIC_DIALOG_TITLE);
				psfKey.requestFocusInWindow();
				psfKey.selectAll();
				return;
			} else if (key.length() > 15) {
				UtilDialog.error(this, msgMaxCharsForEncryption, ConfigConst.GENERIC_DIALOG_TITLE);
				psfKey.requestFocusInWindow();
				psfKey.selectAll();
				return;
			} else if (!ConfigUtils.isAscii(key)) {
				UtilDialog.error(this, msgAsciiCharsOnly, ConfigConst.GENERIC_DIALOG_TITLE);
				psfKey.requestFocusInWindow();
				psfKey.selectAll();
				return;
			}
		}
		// Stored before the path checks below, so it is assigned even when a later check returns
		// early.
		encryptionKey = key;
		imagePath = txfPath.getText().trim();
		if (imagePath.equals("")) {
			UtilDialog.error(this, msgFilePath, ConfigConst.GENERIC_DIALOG_TITLE);
			txfPath.requestFocusInWindow();
			return;
		} else {
			// Test the file name portion of the path.
			int idx_lastSep = imagePath.lastIndexOf('\\');
			// If the path separator is found, and it's not the last char of the path...
			if (idx_lastSep > 0 && idx_lastSep < imagePath.length() - 1) {
				String errMsg = ConfigUtils.validateFileName(imagePath.substring(idx_lastSep + 1));
				if (errMsg != null) {
					UtilDialog.error(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txfPath.requestFocusInWindow();
					return;
				}
			}
		}
		// Restore requires the file to exist. Backup asks before overwriting an existing file,
		// where any answer other than 0 cancels, then rejects a read-only file. A new file needs
		// an existing parent directory; getAbsoluteFile makes a bare name resolve against the
		// working directory, so its parent is not null.
		File tempFile = new File(imagePath);
		if (!isBackup) {
			if (!tempFile.exists()) {
				UtilDialog.error(this, MessageFormat.format(msgFileDoesNotExist, tempFile.getAbsolutePath()), ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
		} else {
			if (tempFile.exists()) {
				if (UtilDialog.confirm_yes_no(this, MessageFormat.format(msgOverwriteFile, tempFile.getAbsolutePath()), ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
					return;
				}
				if (!tempFile.canWrite()) {
					UtilDialog.error(this, MessageFormat.format(msgReadOnlyFile, tempFile.getAbsolutePath()), ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
			} else {
				// If the file doesn't exist, make sure its parent folder exists (isn't garbage)
				File parentDir = tempFile.getAbsoluteFile().getParentFile();
				if (parentDir == null || !parentDir.isDirectory()) {
					UtilDialog.error(this, msgInvalidPath, ConfigConst.GENERIC_DIALOG_TITLE);
					txfPath.requestFocusInWindow();
					return;
				}
			}
		}
		// Reached only when every check above has passed.
		super.ok();
	}

	public String getEncrytionKey() {
		return encryptionKey;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * In restore mode, returns the saved restore path as is, which may be null. In backup mode, it
	 * builds "<folder><sep><host>-<yyyy-MM-dd>[.v<version>].fxi". The folder is the parent of the
	 * last restore path, else the backups folder, else the chooser's current directory. Requires
	 * host to be non-null, since host.indexOf is called on it.
	 */
	private String getDefaultPath() {
		/* 1. Find the resumable path, if not found, proceed to generic initial path.
		 * 2. Strip the existing filename, keep path portion.
		 * 3. Compose the default image filename and append it to the path.
		 */
		String path = null;
		String filename = null;
		String lastRestore = null;
		SimpleDateFormat sdf = null;
		Date date = null;
		// Try to retrieve the last restore file path from our persistent properties.
		// No big deal if we fail, we'll use an initial default.
		try {
			// A failed property lookup is ignored on purpose and leaves lastRestore null, so the
			// generic default is used.
			lastRestore = VpmProperties.getInstance().getProperty("main.menu.file.restore.path");
		} catch (Exception e) {
		}
		// If restore is the current operation, just return the restore path.
		if (!isBackup) {
			return lastRestore;
		}
		// Default backup path...
		if (lastRestore != null) {
			File file = new File(lastRestore);
			// getParent returns null for a bare file name, which sends control to the
			// chooser-directory fallback below.
			path = file.getParent();
		} else {
			path = Path.getPath(Path.APPDOCS_COMMON, "backups");
			if (path == null) {
				path = "backups" + File.separator;
			}
			File pathFile = new File(path);
			if (!pathFile.exists()) {
				pathFile.mkdir();
			}
		}
		if (path == null) {
			path = fileChooser.getCurrentDirectory().getAbsolutePath();
		}
		// Locale.US keeps the date digits and separators in a fixed form whatever the default
		// locale is.
		sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		date = new Date();
		filename = host + "-" + sdf.format(date);
		// Colons are replaced only when one appears after the first character. For example, host
		// "fe80::1" gives "fe80__1-<date>". A host with a version of "12.0" gives the suffix
		// ".v12.0.fxi".
		if (host.indexOf(':') > 0) {
			filename = filename.replaceAll(":", "_");
		}
		if (fireboxVersion != null && !fireboxVersion.equals("")) {
			filename += ".v" + fireboxVersion + ".fxi";
		} else {
			filename += ".fxi";
		}
		filename = path + File.separator + filename;
		return filename;
	}

	/**
	 * Stores the host used to build the file name. A null result from getDefaultPath becomes an
	 * empty field, and the caret goes to the end so the file name part stays visible in a narrow
	 * field.
	 */
	public void showDefaultPath(String host) {
		this.host = host;
		String defaultPath = getDefaultPath();
		if (defaultPath == null) {
			defaultPath = "";
		}
		txfPath.setText(defaultPath);
		txfPath.setCaretPosition(defaultPath.length());
	}

	/**
	 * Takes effect only if called before showDefaultPath, because the name is built there.
	 */
	public void setFireboxVersion(String fireboxVersion) {
		this.fireboxVersion = fireboxVersion;
	}

	/**
	 * Resets every static text and size to its English default. The static initializer runs it
	 * first, so any key missing from the bundle keeps this value.
	 */
	private static void resourceDefaults() {
		BACKUP_TITLE = "Backup";
		BACKUP_BORDER_TITLE = "Back up image to";
		RESTORE_TITLE = "Restore";
		RESTORE_BORDER_TITLE = "Restore image from";
		xGap = 12;
		yGap = 15;
		rootPaneWidth = 400;
		rootPaneHeight = 250;
		firewareBackupDescr = "Fireware Backup Image";

		titleEncryptionKey = "Specify an encryption key to use for the backup image";
		titleBackupImage = "Backup image location";

		keyLbl = "Encryption Key:";
		confirmLbl = "Confirm:";

		restoreInfoLbl = "* This is the key you entered when you created the backup file below.";

		okBtn = "OK";
		okBtnMne = "O";
		cancelBtn = "Cancel";
		cancelBtnMne = "C";
		browseBtn = "Browse...";
		browseBtnMne = "B";

		msgInvalidPath = "The specified path is invalid.";

		msgEmptyEncryptionKey = "Encryption key cannot be empty!";
		msgDifferentEncryptionConfirm = "Encryption key and confirm are not identical!";
		msgMinCharsForEncryption = "Encryption key must be minimum 8 characters.";
		msgMaxCharsForEncryption = "Encryption key must be maximum 15 characters.";
		msgAsciiCharsOnly = "Encryption key must include ASCII characters only.";

		msgFilePath = "Please enter the file path.";

		msgFileDoesNotExist = "{0} does not exist.\n";
		msgOverwriteFile = "Overwrite {0} ?";
		msgReadOnlyFile = "{0} is read-only.\n";
	}

	/**
	 * Each lookup replaces its field only when it returns non-null. Any Throwable stops the
	 * remaining lookups, leaving later fields at their defaults. It runs once per class load, so
	 * all instances share the result.
	 */
	private static void initLocalization() {
		try {
			String value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.backupDialogTitle");
			if (value != null) {
				BACKUP_TITLE = value;
			}
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreDialogTitle");
			if (value != null) {
				RESTORE_TITLE = value;
			}
			Integer n;
			n = LocalizeUtils.getResInt(res, "backupRestore.ui.xGap");
			if (n != null) {
				xGap = n;
			}
			n = LocalizeUtils.getResInt(res, "backupRestore.ui.yGap");
			if (n != null)
				yGap = n;
			n = LocalizeUtils.getResInt(res, "backupRestore.ui.rootPane.width");
			if (n != null)
				rootPaneWidth = n;
			n = LocalizeUtils.getResInt(res, "backupRestore.ui.rootPane.height");
			if (n != null)
				rootPaneHeight = n;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.backupBorderTitle");
			if (value != null)
				BACKUP_BORDER_TITLE = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreBorderTitle");
			if (value != null)
				RESTORE_BORDER_TITLE = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.titleEncryptKey.1");
			if (value != null)
				titleEncryptionKey = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.titleBackupImage");
			if (value != null)
				titleBackupImage = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.keyLbl.1");
			if (value != null)
				keyLbl = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.confirmLbl");
			if (value != null)
				confirmLbl = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.ui.firewareBackupDescr");
			if (value != null)
				firewareBackupDescr = value;
			value = LocalizeUtils.getResStr(res, "ui.okBtn");
			if (value != null)
				okBtn = value;
			value = LocalizeUtils.getResStr(res, "ui.okBtn.mne");
			if (value != null)
				okBtnMne = value;
			value = LocalizeUtils.getResStr(res, "ui.cancelBtn");
			if (value != null)
				cancelBtn = value;
			value = LocalizeUtils.getResStr(res, "ui.cancelBtn.mne");
			if (value != null)
				cancelBtnMne = value;
			value = LocalizeUtils.getResStr(res, "ui.browseBtn");
			if (value != null)
				browseBtn = value;
			value = LocalizeUtils.getResStr(res, "ui.browseBtn.mne");
			if (value != null)
				browseBtnMne = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.emptyEncryptionKey");
			if (value != null) {
				msgEmptyEncryptionKey = value;
			}
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.differentEncryptionConfirm");
			if (value != null)
				msgDifferentEncryptionConfirm = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.minCharsForEncryption");
			if (value != null)
				msgMinCharsForEncryption = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.maxCharsForEncryption");
			if (value != null)
				msgMaxCharsForEncryption = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.asciiCharsOnly");
			if (value != null)
				msgAsciiCharsOnly = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.filePath");
			if (value != null)
				msgFilePath = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.fileDoesNotExist");
			if (value != null)
				msgFileDoesNotExist = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.overwriteFile");
			if (value != null)
				msgOverwriteFile = value;
			value = LocalizeUtils.getResStr(res, "backupRestore.msg.readOnlyFile");
			if (value != null)
				msgReadOnlyFile = value;

			value = LocalizeUtils.getResStr(res, "backupRestore.msg.invalidPath");
			if (value != null)
				msgInvalidPath = value;

			value = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreInfoLbl");
			if (value != null)
				restoreInfoLbl = value;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Copies the static texts into this instance's labels and buttons. It must run after the
	 * static initializer, which the class loading order guarantees.
	 */
	private void initUiResources() {
		lblKey.setText(keyLbl);
		lblConfirm.setText(confirmLbl);

		lblRestoreInfo.setText(restoreInfoLbl);

		btnOk.setText(okBtn);
		UIUtils.setMnemonic(btnOk, okBtnMne);
		btnCancel.setText(cancelBtn);
		UIUtils.setMnemonic(btnCancel, cancelBtnMne);
		btnBrowse.setText(browseBtn);
		UIUtils.setMnemonic(btnBrowse, browseBtnMne);
	}

	static {
		// Defaults come first, so a failure while loading the bundle skips localization and leaves
		// the English texts in place; the error is only logged.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
}
