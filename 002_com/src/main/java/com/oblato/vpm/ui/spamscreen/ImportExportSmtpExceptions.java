/*
 * Moves SMTP exception rules between a MailSpamscreenSettingsObj and a plain-text file that holds
 * one comma-separated rule per line. importRules picks a file with a chooser and hands it to
 * parseExceptionRuleFile. When the table already shows rows it asks whether to replace or append,
 * then adds each parsed rule the list does not already contain. exportRules writes a '#' header
 * and then one line per rule, in the same syntax the parser reads. The table is used only for its
 * row count, selection and revalidation, and rule data changes only through the settings object.
 * All user-facing text lives in static fields that the static initializer fills with English
 * defaults and then overrides from the resource bundle.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * A class to manage importing SMTP exceptions from a file to the table and
 * exporting SMTP exceptions to a file from the table.
 */

public class ImportExportSmtpExceptions {
    static Logger logger = Logger.getLogger(ImportExportSmtpExceptions.class);
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
    /**
     * Bundle the localized strings are read from; it stays null if loading it throws, in which
     * case every string keeps its default.
     */
    static ResourceBundle res = null;

    /**
     * Dialog texts and MessageFormat templates. Templates take the accumulated message list as
     * {0}, so each new error line is appended to what came before.
     */
    private static String strImport;
    private static String strExport;
    private static String error;
    private static String confirmYesNoMsg;
    private static String confReplaceOrAppendMsg;
    private static String actionComInvalidMsg;
    private static String errMsgApp1;
    private static String errMsgApp2;
    private static String errMsgApp3;
    private static String strHashRuledefining;
    private static String strHashSyntax;
    private static String strHashFormat;
    private static String strHashRuleForSelection;

    private static String strReplace;
    private static String strAppend;
    private static String strCancel;
    private static String cannotImportErrorMsg;
    private static String noExceptionMsg;

    /**
     * Starting location for the chooser: null until first use, then the absolute path of the last
     * chosen file. Each instance keeps its own import and export path.
     */
    private String importFilepath = null;
    private String exportFilepath = null;
    private JComponent parent = null;
    private JTable table = null;
    /**
     * Replaced by the argument on each importRules or exportRules call.
     */
    private MailSpamscreenSettingsObj mailSpamSettings;
    /**
     * Copies of the static titles taken at construction; the static initializer has already run by
     * then, so these hold the localized values when the bundle supplied them.
     */
    private String exportTitle = strExport;
    private String importTitle = strImport;

    static {
        // Defaults are set before the bundle is loaded, so each string has a value even if loading
        // or localization throws; the Throwable is only logged.
        try {
            ImportExportSmtpExceptions.resourceDefaults();
            res = WgResourceBundleLoader.getBundle(ImportExportSmtpExceptions.resourceFile);
            initLocalization();
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    public ImportExportSmtpExceptions(JComponent component, JTable table) {
        this.parent = component;
        this.table = table;
    }

    /**
     * Runs the whole import: choose the file, check it, parse it, choose replace or append, then
     * add the rules. Every failure is reported in a dialog, and the method returns without
     * changing the settings.
     */
    public void importRules(MailSpamscreenSettingsObj mailSpamSettings) {
        this.mailSpamSettings = mailSpamSettings;

        // Falls back to the application documents path, or to "" when Path returns null.
        if (importFilepath == null) {
            importFilepath = Path.getPath(Path.APPDOCS);
            if (importFilepath == null)
                importFilepath = "";
        }

        JFileChooser fc = FileChooserFactory.instance(importFilepath);
        // Any answer but approve, whether cancel or close, leaves everything unchanged.
        int retVal = fc.showOpenDialog(parent.getTopLevelAncestor());
        if (retVal != JFileChooser.APPROVE_OPTION)
            return;

        try {
            File file = fc.getSelectedFile();
            if (!file.exists()) {
                String msg = MessageFormat.format(ImportExportSmtpExceptions.error,
                        new Object[]{file.getAbsolutePath()});
                UtilDialog.error(parent.getTopLevelAncestor(), msg, importTitle);
                return;
            }

            // The path is remembered as soon as the file is found to exist, even if the user
            // aborts later.
            importFilepath = file.getAbsolutePath();
            if (CommonUtils.maybeBinaryFile(file)) {
                String msg = MessageFormat.format(ImportExportSmtpExceptions.confirmYesNoMsg,
                        new Object[]{file.getAbsoluteFile()});
                // A return of 1 from the confirmation abandons the import of a file that looks
                // binary.
                if (UtilDialog.confirm_yes_no(parent.getTopLevelAncestor(), msg, importTitle) == 1)
                    return;
            }

            // A null result means the parser has already shown its errors or the user declined to
            // continue. An empty list means the file had no rule lines.
            ArrayList arrNew = parseExceptionRuleFile(file);
            if (arrNew == null || arrNew.size() == 0)
                return;

            // The question is asked only when the table shows rows; with an empty table the rules
            // are added directly.
            if (table.getRowCount() > 0) {
                String[] buttons = {ImportExportSmtpExceptions.strReplace, ImportExportSmtpExceptions.strAppend, ImportExportSmtpExceptions.strCancel};
                try {
                    int res = JOptionPane.showOptionDialog(parent.getTopLevelAncestor(), confReplaceOrAppendMsg,
                            importTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                            null, buttons, buttons[0]);

                    // showOptionDialog returns the button index: 0 Replace, 1 Append, 2 Cancel, or
                    // CLOSED_OPTION (-1) when the dialog is closed. Both 1 and -1 fall through to
                    // the append loop.
                    if (res == 0) { // Replace
                        // The selection is cleared before the list is emptied, so the table keeps
                        // no selection on rows that are about to disappear.
                        table.clearSelection();
                        this.mailSpamSettings.clearExceptionRuleList();
                    }

                    if (res == 2) // Cancel
                        return;
                } catch (HeadlessException e) {
                    UtilDialog.error(parent.getTopLevelAncestor(), e.getMessage(), importTitle);
                    return;
                }
            }

            Iterator iter = arrNew.iterator();
            while (iter.hasNext()) {
                SpamExceptionRule rule = (SpamExceptionRule) iter.next();
                // A rule is skipped when the list's contains test reports it as already present.
                if (!this.mailSpamSettings.getExceptionRuleList().contains(rule))
                    this.mailSpamSettings.addExceptionRule(rule);
            }

            // The table is only revalidated here, so it picks up the rows the settings object now
            // holds.
            table.revalidate();
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, and both handlers show the
            // exception message the same way.
            UtilDialog.error(parent.getTopLevelAncestor(), e.getMessage(), importTitle);
        } catch (IOException e) {
            UtilDialog.error(parent.getTopLevelAncestor(), e.getMessage(), importTitle);
        }
    }

    /**
     * Parses the exception rules from the given file
     */
    protected ArrayList<SpamExceptionRule> parseExceptionRuleFile(File file)
            throws FileNotFoundException, IOException {
        // Returns every rule from lines that parsed without an address error. It returns null
        // after an error dialog when errors left no rules, or when the user declines to continue
        // past reported errors.
        ArrayList<SpamExceptionRule> arrNew = new ArrayList<SpamExceptionRule>();

        BufferedReader reader = new BufferedReader(new FileReader(file));
        String msgList = "";
        // Each row holds two spellings of one action. Either spelling is accepted,
        // case-insensitively; column 1 is what rules store and column 0 is what export writes.
        String[][] actionOptions = SmtpExceptionRulePane.getActionOptions();
        // The current action lives outside the line loop, so it carries over to every later line
        // until a directive, an action token or an error changes it.
        String action = actionOptions[0][0];
        // Blank and comment lines are counted too, so reported numbers match the lines in the
        // file. MessageFormat formats the number with the locale's grouping, for example 1234
        // becomes "1,234".
        int lineCnt = 0;
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                lineCnt++;
                if (line.length() == 0 || line.charAt(0) == '#')
                    continue;

                // A "---" directive sets the action for the lines that follow. The word after the
                // first single space is looked up, and a directive with no second token is
                // ignored.
                if (line.startsWith("---")) { // set the action command
                    String[] tokens = line.split(" ");
                    if (tokens.length >= 2) {
                        boolean found = false;
                        for (int j = 0; j < actionOptions.length; j++) {
                            if (tokens[1].equalsIgnoreCase(actionOptions[j][0])
                                    || tokens[1].equalsIgnoreCase(actionOptions[j][1])) {
                                action = actionOptions[j][1];
                                found = true;
                                break;
                            }
                        }
                        // An unknown directive word is reported, and the action falls back to the
                        // first option's column-0 form.
                        if (!found) {
                            msgList = MessageFormat.format(ImportExportSmtpExceptions.actionComInvalidMsg,
                                    new Object[]{msgList, tokens[1], lineCnt});
                            action = actionOptions[0][0];
                        }
                    }
                    continue;
                }

                boolean err = false;
                String src = null;
                String dest = "*";
                String tag = "";
                int pos1, pos2;
                // A tag needs a '<' after the first character and a later '>'. For "A, <t1,t2>,
                // s@x" the tag is "t1,t2" and the line becomes "A, <>, s@x", so commas inside the
                // tag cannot split it.
                if ((pos1 = line.indexOf("<")) > 0
                        && (pos2 = line.lastIndexOf(">")) > pos1) {
                    tag = line.substring(pos1 + 1, pos2);
                    line = line.substring(0, pos1 + 1) + line.substring(pos2);
                }

                // Each field is trimmed. An action token anywhere on the line switches the action
                // for that line and later ones.
                String[] tokens = line.split(",");
                for (int i = 0; i < tokens.length; i++) {
                    String token = tokens[i].trim();

                    boolean found = false;
                    for (int j = 0; j < actionOptions.length; j++) {
                        if (token.equalsIgnoreCase(actionOptions[j][0])
                                || token.equalsIgnoreCase(actionOptions[j][1])) {
                            action = actionOptions[j][1];
                            found = true;
                            break;
                        }
                    }

                    // The "<>" placeholder left by tag extraction is skipped like an action token.
                    if (found || token.equals("<>")) // action or emptied tag
                        continue;

                    // An unrecognized first field on a line with several fields is reported as an
                    // unknown action and the action is reset. The line is not marked as an error,
                    // so its remaining fields still form a rule with the reset action.
                    if (tokens.length > 1 && i == 0) {
                        msgList = MessageFormat.format(ImportExportSmtpExceptions.errMsgApp1,
                                new Object[]{msgList, token, lineCnt});
                        action = actionOptions[0][0];
                        continue;
                    }

                    String msg;
                    // A non-null message from isValidEmail marks the field invalid and drops the
                    // whole line, but later fields are still checked so that all errors get
                    // reported. The first valid address becomes the sender and any later one the
                    // recipient, so the last one wins.
                    if ((msg = SmtpExceptionRulePane.isValidEmail(token)) != null) {
                        msgList = MessageFormat.format(ImportExportSmtpExceptions.errMsgApp2,
                                new Object[]{msgList, msg, lineCnt});
                        err = true;
                    } else if (src == null)
                        src = token;
                    else
                        dest = token;
                }

                // For example, "s@x" alone gives a rule with the current action, sender "s@x" and
                // recipient "*". "A, s@x, r@y" gives A's stored action, sender "s@x" and recipient
                // "r@y".
                if (!err) {
                    SpamExceptionRule srule = new SpamExceptionRule(action, src, dest);
                    srule.setTagVal(tag.trim());
                    arrNew.add(srule);
                }
            }
        } finally {
            // The reader is closed in finally, so it is released even when readLine throws.
            reader.close();
        }

        // Errors with no surviving rules end the import outright. Errors alongside good rules let
        // the user choose, and a confirm result of 1 discards them all.
        if (msgList.length() > 0) {
            if (arrNew.size() <= 0) {
                String msg = MessageFormat.format(ImportExportSmtpExceptions.cannotImportErrorMsg,
                        new Object[]{msgList});
                UtilDialog.error(parent.getTopLevelAncestor(), msg, importTitle);
                return null;
            }
            String msg = MessageFormat.format(ImportExportSmtpExceptions.errMsgApp3,
                    new Object[]{msgList});
            if (UtilDialog.confirm_yes_no(parent.getTopLevelAncestor(), msg, importTitle) == 1)
                return null;
        }

        return arrNew;
    }

    /**
     * Writes every rule in the settings object to a file chosen with a save dialog. An empty or
     * null list only shows an information dialog.
     */
    public void exportRules(MailSpamscreenSettingsObj mailSpamSettings) {
        this.mailSpamSettings = mailSpamSettings;

        ArrayList arrNew = this.mailSpamSettings.getExceptionRuleList();
        if (arrNew == null || arrNew.size() == 0) {
            UtilDialog.info(parent.getTopLevelAncestor(), noExceptionMsg, exportTitle);
            return;
        }

        // Uses the same fallback as import, but the export path is remembered separately.
        if (exportFilepath == null) {
            exportFilepath = Path.getPath(Path.APPDOCS);
            if (exportFilepath == null)
                exportFilepath = "";
        }

        JFileChooser fc = FileChooserFactory.instance(exportFilepath);
        int retVal = fc.showSaveDialog(parent.getTopLevelAncestor());
        if (retVal != JFileChooser.APPROVE_OPTION)
            return;

        try {
            File file = fc.getSelectedFile();
            exportFilepath = file.getAbsolutePath();

            // The PrintStream creates or truncates the file. A failure to open it is a
            // FileNotFoundException, which the IOException handler reports.
            PrintStream out = new PrintStream(file);
            // Every header line starts with '#', so re-importing the file skips the header.
            out.println("#");
            out.println(strHashRuledefining);
            out.println(strHashSyntax);
            out.println(strHashFormat);
            out.println(strHashRuleForSelection);
            out.println("#");
            out.println();

            String[][] actionOptions = SmtpExceptionRulePane.getActionOptions();
            Iterator iter = arrNew.iterator();
            while (iter.hasNext()) {
                SpamExceptionRule rule = (SpamExceptionRule) iter.next();
                String action = rule.getAction();
                // Maps the stored column-1 action back to its column-0 spelling. An action with no
                // match is written unchanged.
                for (int i = 0; i < actionOptions.length; i++) {
                    if (action.equals(actionOptions[i][1])) {
                        action = actionOptions[i][0];
                        break;
                    }
                }

                String tag = rule.getTagVal();
                // The tag is written as "<tag>" after the action, never first on the line, so the
                // parser's rule of a '<' after the first character picks it up again on import.
                if (tag == null || tag.length() == 0)
                    out.println(action + ", " + rule.getSender() + ", " + rule.getRecipient());
                else
                    out.println(action + ", <" + rule.getTagVal() + ">, " + rule.getSender() + ", " + rule.getRecipient());
            }

            out.println();
            out.close();
        } catch (IOException e) {
            UtilDialog.error(parent.getTopLevelAncestor(), e.getMessage(), exportTitle);
        }
    }

    /**
     * English fallbacks used whenever the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
        strImport = "Import SMTP Exceptions";
        strExport = "Export SMTP Exceptions";
        error = "The file, {0} \ndoesn't exist.";
        confirmYesNoMsg = "The file, {0} \nmight be a binary file. \n\nDo you want to continue?";
        confReplaceOrAppendMsg = "Do you want to replace or append to the exising rules?";
        actionComInvalidMsg = "{0}\nThe action command,{1} is invalid. (At line: {2} )";
        errMsgApp1 = "{0}\nThe action, {1}  is unknown.  (At line: {2} )";
        errMsgApp2 = "{0}\n{1} (At line: {2})";
        errMsgApp3 = "Found the following errors while reading the file:\n {0} \n\nDo you want to continue?";

        strHashRuledefining = "# The rule is defined as comma separated string tokens per line.";
        strHashSyntax = "# The syntax for each rule is";
        strHashFormat = "#   [Action, <tag>,] Sender[, Recipient]";
        strHashRuleForSelection = "# The fields in [ ] are optional. If omitted, default values will be used.";

        strReplace = "Replace";
        strAppend = "Append";
        strCancel = "Cancel";
        cannotImportErrorMsg = "Cannot import the exceptions because of the following errors:\n{0}";
        noExceptionMsg = "There are no exceptions.";
    }

    /**
     * Initializes the localization
     */
    private static void initLocalization() {
        // Each key replaces its default only when the lookup returns non-null. If a lookup throws,
        // the strings set before it stay localized and the rest keep their defaults.
        try {
            String str;

            if ((str = LocalizeUtils.getResStr(res, "msg.import")) != null)
                ImportExportSmtpExceptions.strImport = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.export")) != null)
                ImportExportSmtpExceptions.strExport = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.dtExist")) != null)
                ImportExportSmtpExceptions.error = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.confirmYesNo")) != null)
                ImportExportSmtpExceptions.confirmYesNoMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.confReplaceOrAppend")) != null)
                ImportExportSmtpExceptions.confReplaceOrAppendMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "ImportExportSmtpExceptions.msg.actionComInvalidMsg")) != null)
                ImportExportSmtpExceptions.actionComInvalidMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.errMsgApp1")) != null)
                ImportExportSmtpExceptions.errMsgApp1 = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.errMsgApp2")) != null)
                ImportExportSmtpExceptions.errMsgApp2 = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.errMsgApp3")) != null)
                ImportExportSmtpExceptions.errMsgApp3 = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.hashRuledefining")) != null)
                ImportExportSmtpExceptions.strHashRuledefining = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.hashSyntax")) != null)
                ImportExportSmtpExceptions.strHashSyntax = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.hashFormat")) != null)
                ImportExportSmtpExceptions.strHashFormat = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.hashRuleForSelection")) != null)
                ImportExportSmtpExceptions.strHashRuleForSelection = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.replace")) != null)
                ImportExportSmtpExceptions.strReplace = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.append")) != null)
                ImportExportSmtpExceptions.strAppend = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.cancel")) != null)
                ImportExportSmtpExceptions.strCancel = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.noException")) != null)
                ImportExportSmtpExceptions.noExceptionMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "msg.cannotImportError")) != null)
                ImportExportSmtpExceptions.cannotImportErrorMsg = str;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
