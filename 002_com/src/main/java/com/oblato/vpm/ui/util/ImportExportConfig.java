/*
 * Pairs an Import button and an Export button that move one kind of configuration between the
 * running program and an XML file, leaving the concrete data handling to subclasses through
 * abstract hooks. Import picks a file (or takes a given stream), parses it with a non-validating
 * builder, checks its header version, asks parseConfig for values, and then, after an optional
 * replace-or-append prompt, passes them to addConfig. Export asks getConfig for values, picks a
 * target file, and either builds a new "profile" document with a header or loads and
 * version-checks the existing one before writeConfig fills it and it is written out. All
 * user-visible strings are static and shared by every instance, with English defaults that a
 * resource bundle may replace.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.wgpr.builtins.Path;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public abstract class ImportExportConfig {
	private static Logger logger = Logger.getLogger(ImportExportConfig.class);

	/**
	 * Being an inner, non-static class, it can only be constructed with an enclosing
	 * ImportExportConfig instance, such as from within a subclass's hook methods; its message is
	 * shown to the user by exportConfig or inside the import error dialog.
	 */
	public class ImportExportException extends Exception {
		public ImportExportException(String msg) {
			super(msg);
		}
	}

	/**
	 * Last chosen import and export locations, kept per instance so the next chooser reopens
	 * there; both start null and fall back to the application documents path, or "" if that is
	 * null too.
	 */
	private String importFilepath = null;
	private String exportFilepath = null;
	private Container parent = null;
	public String label = "";
	public String importTitle = "";
	public String exportTitle = "";

	static final String resourceFile = "com.oblato.vpm.ui.util.Resource";

	/**
	 * Static bundle shared by all instances; stays null if loading fails, in which case the
	 * English defaults remain in use.
	 */
	static ResourceBundle res = null;
	static {
		// Defaults must be assigned before initLocalization, because that method only overwrites a
		// string when the bundle returns non-null; if getBundle throws, localization is skipped
		// entirely and every string keeps its default.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	private static String importTitleRes;

	private static String exportTitleRes;

	private static String exportBtn;

	public JButton importButton;

	private static String importBtn;

	public JButton exportButton;

	private static String policyManagerVersionDoesnotWork;
    private static String olderFormatMustBeConvertedBeforeBeingUsed;
	private static String theFileDoesNotExist;
	private static String fileDoennotContainAnyLabel;
	
	private static String doYouWantToReplaceOrAppendToTheCurrentSettings;
	private static String replaceOption;
	private static String cannotFindToExport;
	private static String doYouWantToOverrideOrAppendToTheexistingFile;  
	private static String overrideOption;
	private static String appendOption;
	private static String cancelOption;
	private static String	docType;
	private static String importExceptionMsg;

	private static void resourceDefaults() {
		importTitleRes = "Import";
		exportTitleRes = "Export";
		exportBtn = "Export...";
		importBtn = "Import...";
		// These are MessageFormat patterns: {0} and {1} are filled from argument arrays, and a
		// doubled quote prints as one, so "doesn''t" shows as "doesn't".
		policyManagerVersionDoesnotWork = "Policy Manager version {0} does not work with the configuration version {1}.";
		olderFormatMustBeConvertedBeforeBeingUsed = "The configuration file is of version {0}.\nThe file must be converted to the latest version before being used.";
		theFileDoesNotExist = "The file, {0}\ndoesn''t exist.";
		fileDoennotContainAnyLabel = "File does not contain any {0}.";
		doYouWantToReplaceOrAppendToTheCurrentSettings = "Do you want to replace or append to the current settings?";
		replaceOption = "Replace";
		cannotFindToExport = "Cann''t find {0} to export.";
		doYouWantToOverrideOrAppendToTheexistingFile = "Do you want to override or append to the existing file,\n {0}?";
		overrideOption = "Override";
		appendOption = "Append ";
		cancelOption = "Cancel";
		// Written into new export files as a comment node, not as a real DOCTYPE declaration.
		docType = "DOCTYPE rs-profile SYSTEM \"profile.dtd\"";
		importExceptionMsg = "Policy Manager could not import file {0}.\nError: {1}";
	}

	/**
	 * Each key is looked up on its own, and a missing key (null) leaves the default untouched; any
	 * Throwable stops the remaining lookups, so strings after the failing key keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.ui.importTitle");
			if (tempStr != null)
				importTitleRes = tempStr;
			
			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.ui.exportTitle");
			if (tempStr != null)
				exportTitleRes = tempStr;
			
			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.ui.exportBtn");
			if (tempStr != null)
				exportBtn = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.ui.importBtn");
			if (tempStr != null)
				importBtn = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.policyManagerVersionDoesnotWork");
			if (tempStr != null)
				policyManagerVersionDoesnotWork = tempStr;

            tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.olderFormatMustBeConvertedBeforeBeingUsed");
            if (tempStr != null)
                olderFormatMustBeConvertedBeforeBeingUsed = tempStr;

            tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.theFileDoesNotExist");
			if (tempStr != null)
				theFileDoesNotExist = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.fileDoennotContainAnyLabel");
			if (tempStr != null)
				fileDoennotContainAnyLabel = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.doYouWantToReplaceOrAppendToTheCurrentSettings");
			if (tempStr != null)
				doYouWantToReplaceOrAppendToTheCurrentSettings = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.replaceOption");
			if (tempStr != null)
				replaceOption = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.cannotFindToExport");
			if (tempStr != null)
				cannotFindToExport = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.doYouWantToOverrideOrAppendToTheexistingFile");
			if (tempStr != null)
				doYouWantToOverrideOrAppendToTheexistingFile = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.overrideOption");
			if (tempStr != null)
				overrideOption = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.appendOption");
			if (tempStr != null)
				appendOption = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.cancelOption");
			if (tempStr != null)
				cancelOption = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.docType");
			if (tempStr != null)
				docType = tempStr;

			tempStr = LocalizeUtils.getResStr(res, "ImportExportConfig.msg.importException.1");
			if (tempStr != null)
				importExceptionMsg = tempStr;

		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public ImportExportConfig(Container parent, String label) {
		this(parent, label, null, null);
	}

	/**
	 * A null label leaves it as ""; null titles are built from the localized word plus the label,
	 * so with default resources and label "Rules" the titles become "Import Rules" and "Export
	 * Rules". The static initializer has already run, so the button text is localized here.
	 */
	public ImportExportConfig(Container parent, String label, String importTitle, String exportTitle) {
		this.parent = parent;
		if (label != null)
			this.label = label;
		
		if (importTitle != null) {
			this.importTitle = importTitle;
		}
		else {
			this.importTitle = importTitleRes + " " + this.label;
		}
		
		if (exportTitle != null) {
			this.exportTitle = exportTitle;
		}
		else {
			this.exportTitle = exportTitleRes + " " + this.label;
		}

		importButton = new JButton(importBtn);
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				importConfig();
			}
		});
		exportButton = new JButton(exportBtn);
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				exportConfig();
			}
		});

	}

	/**
	 * Asked during an interactive import, after parsing, to decide whether the user must choose
	 * between Replace, Append and Cancel.
	 */
	public abstract boolean hasExistingConfig();

	/**
	 * Called only when the user picks Replace, and receives the newly parsed values before
	 * addConfig.
	 */
	public abstract void clearConfig(Object[] values)
		throws ImportExportException;

	/**
	 * Used both on parsed import values and on getConfig's export values; false stops the
	 * operation with an informational message naming the label.
	 */
	public abstract boolean hasNewObj(Object[] values);

	/**
	 * Returns null on success; any other string is treated as a failure message, shown as a
	 * warning in interactive mode, logged, and makes importConfig return false.
	 */
	public abstract String addConfig(Object[] values)
		throws ImportExportException;

	public abstract Object[] getConfig() throws ImportExportException;

	/**
	 * Turns the imported document's root element into the values later passed to hasNewObj,
	 * clearConfig and addConfig.
	 */
	public abstract Object[] parseConfig(Element configElement)
		throws ImportExportException;

	/**
	 * Receives either a fresh root that already has its header or the root of an existing file
	 * being appended to, and must add the values under it.
	 */
	public abstract void writeConfig(Element rootsection, Object[] values)
		throws ImportExportException;

	/** SAX builder that does not resolve external entities. */
	private static SAXBuilder createBuilder() {
		// false makes the builder non-validating, so a DTD named in the file is not used to check
		// it.
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}

    /** return true, if the configuration version matches the Policy Manager version.
	 * return false and show user an error message, otherwise. 
	 */
	private boolean supportedVersion(Document doc) {
		// Every path except an exact version match falls through to the shared logging, error
		// dialog and false return, including exceptions while reading the header, whose message
		// becomes the text shown.
		String expMsg = "";
		try {
			Element root = doc.getRootElement();
			ConfigHeaderObj confHead = Header.parseHeader(root);
			String cfgVersion = confHead.getForVersion();
			int result = Version.compareVersion(cfgVersion);
			if (result == 0)
				return true;
			else if (result == -1){
				String pmVersion = Version.getPmVersion();
 				Object[] args = { pmVersion, cfgVersion };
                                                        expMsg = MessageFormat.format(policyManagerVersionDoesnotWork, args);
			} else {
				String pmVersion = Version.getPmVersion();
                Object[] args = { cfgVersion };
                expMsg = MessageFormat.format(olderFormatMustBeConvertedBeforeBeingUsed, args);
			}
		} 
		catch (Exception e) {
			expMsg = e.getMessage();
		}
		logger.error(expMsg);
		UtilDialog.error(parent, expMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		return false;
	}

	public boolean importConfig() {
		return importConfig(null);
	}

	/**
	 * A non-null stream switches to silent mode: no file chooser and no dialogs, only logging, and
	 * an existing configuration makes the import return false instead of prompting.
	 */
	public boolean importConfig(java.io.InputStream importStream) {
		boolean silentMode = importStream != null;

		File file = null;
		InputStream inStreamToUse = importStream;

		if (importFilepath == null) {
			importFilepath = Path.getPath(Path.APPDOCS);
			if (importFilepath == null)
				importFilepath = "";
		}

		if (!silentMode) {
			JFileChooser chooser = FileChooserFactory.instance(importFilepath);
			if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			file = chooser.getSelectedFile();
			// Remembering the full file path lets the next chooser open at this file's location.
			importFilepath = file.getAbsolutePath();
		}

		try {
			if (file != null) {
				if (!file.exists()) {
					String importFilename = file.getAbsolutePath();
					Object[] args = { importFilename };
					String msg = MessageFormat.format(theFileDoesNotExist, args);
					if (!silentMode)
						UtilDialog.error(parent, msg, importTitle);
					logger.error(msg);
					return false;
				}
				inStreamToUse = new FileInputStream(file);
			}

			SAXBuilder builder = createBuilder();
			// Parse errors and IOExceptions from here on are caught below, logged, and reported in
			// an error dialog built from the file name and exception message.
			Document rsConfig = builder.build(inStreamToUse);

			//check version
			if (!supportedVersion(rsConfig)) {
				logger.warn("Import file has unsupported version.");
				return false;
			}

			Object[] objs = parseConfig(rsConfig.getRootElement());

			if (!hasNewObj(objs)) {
				Object[] args = { label };
				String myMsg = MessageFormat.format(fileDoennotContainAnyLabel, args);
				if (!silentMode)
					UtilDialog.info(parent, myMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				logger.info(myMsg);
				return false;
			}

			if (hasExistingConfig()) {
				if (silentMode)
					return false;

				String[] m_options = {
					replaceOption,
					appendOption,
					cancelOption };

				int result =
					JOptionPane.showOptionDialog(
						parent,
						getReplaceOrAppendMsg(),
						importTitle,
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						m_options,
						replaceOption);
				// YES_OPTION is the first button, Replace, so only that choice clears. Append
				// falls through to addConfig without clearing; a closed dialog is a Cancel.
				if (result == JOptionPane.YES_OPTION) { //replace
					clearConfig(objs);
				} else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
					return false;
				}
			}

			// Reached on Append (NO_OPTION) or when nothing existed yet, so new values are added
			// on top of whatever is currently held.
			String msg = addConfig(objs);
			if (msg == null)
				return true;
			if (!silentMode)
				UtilDialog.warn(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
			logger.warn(msg);
			return false;

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			if (!silentMode)
				UtilDialog.error(parent, MessageFormat
					.format(importExceptionMsg, new Object[] { file.getName(), e.getMessage()}), importTitle);
			return false;
		}
	}

	public void exportConfig() {
		// Unlike import, export is always interactive and has no silent mode.
		Object[] objs = null;
		FileOutputStream bundle = null;
		boolean appendToExisting = false;
		Document doc;

		try {
			// Values are fetched before any chooser is shown, so an empty configuration is
			// reported without asking for a file.
			objs = getConfig();
			if (!hasNewObj(objs)) {
				Object[] args = { label };
				String msg = MessageFormat.format(cannotFindToExport, args);
				UtilDialog.info(parent, msg, exportTitle);
				return;
			}
		} catch (ImportExportException iee) {
			UtilDialog.error(parent, iee.getMessage(), exportTitle);
			return;
		}

		if (exportFilepath == null) {
			exportFilepath = Path.getPath(Path.APPDOCS);
			if (exportFilepath == null)
				exportFilepath = "";
		}
		JFileChooser chooser = FileChooserFactory.instance(exportFilepath);

		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			File exportFile = chooser.getSelectedFile();
			exportFilepath = exportFile.getAbsolutePath();

			if (exportFile.exists()) {
				String[] options =
					{ overrideOption, appendOption, cancelOption };
				// The canonical path is used in the prompt so that the user sees a fully resolved
				// file name.
				String exportFilename = exportFile.getCanonicalFile().toString();
				Object[] args = { exportFilename };
				String msg =
					MessageFormat.format(doYouWantToOverrideOrAppendToTheexistingFile, args);
				int result =
					JOptionPane.showOptionDialog(
						parent,
						msg,
						exportTitle,
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						options,
						overrideOption);
				// The first button, Override, deletes the file so that a fresh document is built;
				// the second, Append, keeps it; Cancel or closing the dialog aborts without
				// writing.
				if (result == JOptionPane.YES_OPTION) //override
					exportFile.delete();
				else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
					return;
				else { //append
					appendToExisting = true;
				}
			}
			// Appending reuses the existing document, and it must pass the same version check as
			// an import, otherwise nothing is written.
			if (appendToExisting) {
				doc =
					createBuilder().build(
						new FileInputStream(exportFile));
				if (!supportedVersion(doc))
					return;
			} else {
				// A new file gets a "profile" root element with a default header written by
				// Header.xmlHeader before writeConfig adds the values.
				Element root = new Element("profile");
				doc = new Document(root);
				doc.addContent(new Comment(docType));
				ConfigHeaderObj confHead = new ConfigHeaderObj();
				Header.xmlHeader(doc.getRootElement(), confHead);
			}
			writeConfig(doc.getRootElement(), objs);
			// The file is opened for writing only after writeConfig succeeds, so an exception from
			// the hook leaves an existing file that is being appended to unchanged.
			bundle = new FileOutputStream(exportFile);

			// Pretty-printed output with a one-space indent.
			org.jdom.output.Format f =
				org.jdom.output.Format.getPrettyFormat();
			f.setIndent(" ");
			XMLOutputter outputter = new XMLOutputter(f);
			outputter.output(doc, bundle);
			bundle.flush();
			bundle.close();
		} catch (Exception e) {
			UtilDialog.error(parent, e.getMessage(), exportTitle);
			logger.error(e);
		}
	}

	/**
	 * Subclasses may override this to supply a different replace-or-append question; the base
	 * version returns the localized default.
	 */
	protected String getReplaceOrAppendMsg() {
		return doYouWantToReplaceOrAppendToTheCurrentSettings;
	}
}
