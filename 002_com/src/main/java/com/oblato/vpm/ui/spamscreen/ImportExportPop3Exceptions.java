/*
 * Moves POP3 spam exception rules between a text file and the exception rule list of a
 * MailSpamscreenSettingsObj, shown in a table. importRules picks a file and checks that it exists
 * and is probably text. It then has parseExceptionRuleFile turn each line into a
 * SpamExceptionRule, collecting errors. It asks whether to replace or append when the table
 * already has rows, and adds only rules not already in the list. exportRules writes a commented
 * header and one line per rule in the same syntax the parser reads, so exported files can be
 * imported again. All UI strings are static, set to defaults and then overridden from the resource
 * bundle.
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

/*
* Imports or exports POP3 exceptions.
*/

public class ImportExportPop3Exceptions {

  static Logger logger = org.apache.log4j.Logger.getLogger(ImportExportSmtpExceptions.class);

  static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null; //resource bundle

  // UI strings
  private static String importTitel;
  private static String exportTitel;
  private static String msgConfirmYesNo; // confirmation dialog for importing file {0}
  private static String dtExistMgs; // {0} doesn't exist
  private static String wantToContinueMgs;
  private static String strReplace;
  private static String strAppend;
  private static String strCancel;
  private static String wantToRepAppendRuleMsg;
  private static String actionMsg;
  private static String errorMsg;
  private static String strAtLine;
  private static String errorFoundMsg;
  private static String cannotImportErrorMsg;
  private static String noExceptionMsg;

  // rule text file header strings
  private static String strHashRuledefining;
  private static String strHashSyntax;
  private static String strHashFormat;
  private static String strHashRuleForSelection;

  private MailSpamscreenSettingsObj mailSpamSettings;
  /**
   * Last import and export paths, kept per instance so the next file chooser reopens there; on
   * first use they start at the APPDOCS path, or at an empty path if that is null.
   */
  private String importFilepath = null;
  private String exportFilepath = null;
  /**
   * Scratch holder for the most recently formatted message, shared by the import and export
   * methods.
   */
  private String strFormat;

  private JComponent parent = null;
  private JTable table = null;

  /*
  * These statements obtain the resource file and initialize the resource String static variables.
  */
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  public ImportExportPop3Exceptions(JComponent parent, JTable table) {
    this.parent = parent;
    this.table = table;
  }

  // Allows users to replace or append to the existing list
  public void importRules(MailSpamscreenSettingsObj mailSpamSettings) {
    this.mailSpamSettings = mailSpamSettings;

    if (importFilepath == null) {
      importFilepath = Path.getPath(Path.APPDOCS);
      if (importFilepath == null) importFilepath = "";
    }

    JFileChooser fChooser = FileChooserFactory.instance(importFilepath);

    if (fChooser.showOpenDialog(parent.getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
      return;
    }

    try {
      File file = fChooser.getSelectedFile();
      if (!file.exists()) {
        Object[] arg = {file.getAbsolutePath()};
        strFormat = MessageFormat.format(dtExistMgs, arg);
        UtilDialog.error(parent.getTopLevelAncestor()
            , strFormat
            , importTitel);
        return;
      }
      importFilepath = file.getAbsolutePath();

      // A file flagged as possibly binary is read only if the user confirms; answer 1 (No) stops
      // the import.
      if (CommonUtils.maybeBinaryFile(file)) {
        Object[] arg = {file.getAbsoluteFile()};
        strFormat = MessageFormat.format(msgConfirmYesNo, arg);

        // 1 means "No"
        if (UtilDialog.confirm_yes_no(parent.getTopLevelAncestor()
            , strFormat
            , importTitel) == 1) {
          return;
        }
      }

      // A null result means the file had errors and the user declined or nothing was valid; an
      // empty list leaves nothing to add.
      ArrayList rules = parseExceptionRuleFile(file);
      if (rules == null || rules.size() == 0) {
        return;
      }

      // The replace/append question is asked only when the table already shows rows; otherwise the
      // parsed rules are simply added.
      if (table.getRowCount() > 0) {

        String[] options = {strReplace, strAppend, strCancel};

        try {
          int ret = JOptionPane.showOptionDialog(parent.getTopLevelAncestor(),
              wantToRepAppendRuleMsg, // message
              importTitel,
              JOptionPane.YES_NO_CANCEL_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null, // icon
              options,
              strReplace // default selected option
              );
          // Option indexes follow the options array: 0 Replace clears the selection and the list,
          // 1 Append falls through, and 2 Cancel or a closed dialog (CLOSED_OPTION) aborts.
          if (ret == 0) {
            // replace
            table.clearSelection();
            mailSpamSettings.clearExceptionRuleList();
          }
          else {
            if (ret == 2 || ret == JOptionPane.CLOSED_OPTION) { // strCancel option or dialog closed
              return;
            }
          }
        }
        catch (java.awt.HeadlessException he) {
          UtilDialog.error(parent.getTopLevelAncestor()
              , he.getMessage()
              , importTitel);
          return;
        }
      }

      // add to the exception rule list, skipping duplicates
      for (Iterator it = rules.iterator(); it.hasNext(); ) {
        SpamExceptionRule rule = (SpamExceptionRule) it.next();
        if (mailSpamSettings.getExceptionRuleList().contains(rule)) {
          continue;
        }
        mailSpamSettings.addExceptionRule(rule);
      }

      // The table is revalidated so it shows the changed list.
      table.revalidate();
    }
    catch (FileNotFoundException fe) {
      UtilDialog.error(parent.getTopLevelAncestor()
          , fe.getMessage()
          , importTitel);
      return;
    }
    catch (IOException ie) {
      UtilDialog.error(parent.getTopLevelAncestor()
          , ie.getMessage()
          , importTitel);
      return;
    }
  }

  // Returns null on error.
  // Each rule line is: [Action,] [<tag>,] sender
  protected ArrayList<SpamExceptionRule> parseExceptionRuleFile(File file)
      throws FileNotFoundException, IOException {

    // Parses one rule per line, collecting error text across all lines, then decides with the user
    // whether to keep the valid rules.
    ArrayList rulesList = new ArrayList();
    final BufferedReader reader = new BufferedReader(new FileReader(file));
    String lineStr;
    String errors="";
    int lineNum=0;
    // Each row pairs a shown action label (index 0) with the stored value (index 1); row 0's value
    // is the default action.
    String[][] actionOptions = Pop3ExceptionRulePane.getActionOptions();
    try {
      while ( (lineStr=reader.readLine()) != null) {
        String rule = lineStr.trim();
        // The line count includes blank and # comment lines, so reported line numbers match the
        // file.
        lineNum++;
        if ((rule.length() == 0) || (rule.charAt(0)=='#')) {
          continue;
        }

        boolean hasError = false;
        String act = actionOptions[0][1];  // default action
        String sender = null;
        String tag = "";

        int tagIdx = rule.indexOf("<");
        int tagIdx2 = rule.lastIndexOf(">");
        if (tagIdx > 0 && (tagIdx2 > tagIdx)) {
          tag = rule.substring(tagIdx + 1, tagIdx2);
          rule = rule.substring(0, (tagIdx + 1)) + rule.substring(tagIdx2);
        }
        // split
        String[] ruleTokens = rule.split(",");

        for (int i=0; i<ruleTokens.length; i++) {
          String token = ruleTokens[i].trim();
          boolean isaction = false;

          // A token matches an action by label or stored value, ignoring case; if several tokens
          // match, the last one sets the action.
          for (int j=0; j<actionOptions.length; j++) {
            if (token.equalsIgnoreCase(actionOptions[j][0])
                || token.equalsIgnoreCase(actionOptions[j][1])) {
              isaction = true;
              act = actionOptions[j][1];
              break;
            }
          }

          if (isaction) {
            continue;
          }

          // This is the placeholder left where the tag was cut out.
          if (token.equals("<>")) {
            continue;
          }

          // On a line with more than one token, a first token that isn't an action is reported as
          // an unknown action. The line is still imported with the default action; only an invalid
          // sender drops the line.
          if (ruleTokens.length > 1 && i == 0) {
            // invalid action
            Object[] arg = {actionMsg, token, lineNum};
            strFormat = MessageFormat.format(strAtLine, arg);
            errors += strFormat + "\n";
            act = actionOptions[0][1];  // default
            continue;
          }

          // validate sender
          String message = Pop3ExceptionRulePane.isValidEmail(token);
          if (message != null) {
            Object[] arg = {lineNum, message};
            strFormat = MessageFormat.format(errorMsg, arg);
            errors += strFormat + "\n";
            hasError = true;
            continue;
          }
          sender = token;
        }

        if (hasError) {
          continue;
        }

        SpamExceptionRule rObj = new SpamExceptionRule();
        rObj.setAction(act);
        rObj.setSender(sender);
        // the tag value, without the <> chars
        rObj.setTagVal(tag.trim());

        rulesList.add(rObj);
      }
    }
    finally {
      // The reader is closed even when reading throws; the exception then reaches importRules,
      // which shows it.
      reader.close();
    }

    // If every rule line failed, the errors are shown and nothing is imported. If some rules
    // parsed, the user chooses whether to continue with them; answer 1 (No) returns null.
    if (errors.length() > 0) {
      if (rulesList.size() <= 0) {
        Object[] arg = {errors};
        strFormat = MessageFormat.format(cannotImportErrorMsg, errors);
        UtilDialog.error(parent.getTopLevelAncestor()
            , strFormat
            , importTitel);
        return null;
      }
      else {
        Object[] arg = {errors};
        strFormat = MessageFormat.format(errorFoundMsg, arg);
        // 1 means "No"
        if (UtilDialog.confirm_yes_no(parent.getTopLevelAncestor()
            , strFormat
            , importTitel) == 1) {
          return null;
        }
      }
    }
    return rulesList;
  }

  public void exportRules(MailSpamscreenSettingsObj mailSpamSettings) {
    this.mailSpamSettings = mailSpamSettings;
    ArrayList rules = this.mailSpamSettings.getExceptionRuleList();

    // An empty or null list only shows an info message, and no file chooser opens.
    if (rules == null || rules.size() == 0) {
      UtilDialog.info(parent.getTopLevelAncestor()
          , noExceptionMsg
          , exportTitel);
      return;
    }

    if (exportFilepath == null) {
      exportFilepath = Path.getPath(Path.APPDOCS);
      if (exportFilepath == null) exportFilepath = "";
    }

    JFileChooser fChooser = FileChooserFactory.instance(exportFilepath);

    if (fChooser.showSaveDialog(parent.getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
      return;
    }

    try {
      File file = fChooser.getSelectedFile();

      exportFilepath = file.getAbsolutePath();

      // PrintStream(File) creates or truncates the file; failure to open it is a
      // FileNotFoundException, caught below as an IOException.
      PrintStream out = new PrintStream(file);
      out.println("#");
      out.println(strHashRuledefining);
      out.println(strHashSyntax);
      out.println(strHashFormat);
      out.println(strHashRuleForSelection);
      out.println("#");
      out.println();

      String[][] actionOptions = Pop3ExceptionRulePane.getActionOptions();

      for (Iterator it = rules.iterator(); it.hasNext(); ) {
        SpamExceptionRule rObj = (SpamExceptionRule) it.next();

        // covert back to translated action
        String act = rObj.getAction();
        for (int j=0; j<actionOptions.length; j++) {
          if (act.equals(actionOptions[j][1])) {
            act = actionOptions[j][0];
            break;
          }
        }

        // Lines are written as "label, sender" or "label, <tag>, sender", which
        // parseExceptionRuleFile reads back to the same action, tag and sender.
        String tag = rObj.getTagVal();
        if (tag == null || tag.length() == 0) {
          out.println(act + ", " + rObj.getSender());
        }
        else {
          out.println(act + ", <" + rObj.getTagVal() + ">, "
              + rObj.getSender());
        }
      }
      out.println();
      out.close();
    }
    catch (IOException ie) {
      UtilDialog.error(parent.getTopLevelAncestor()
          , ie.getMessage()
          , exportTitel);
    }
  }

  /*
 * Customizable UI strings - resource defaults
 */
  private static void resourceDefaults() {

    importTitel = "Import POP3 Exceptions";
    exportTitel = "Export POP3 Exceptions";
    msgConfirmYesNo = "The file, {0} \nmight be a binary file. \n\nDo you want to continue?  The file,";
    dtExistMgs = "doesn't exist.";
    wantToContinueMgs = "Do you want to continue?";
    strReplace = "Replace";
    strAppend = "Append";
    strCancel = "Cancel";
    wantToRepAppendRuleMsg = "Do you want to replace or append to the exising rules?";
    actionMsg = "The action,";
    errorMsg = "\n {1} (At line: {0} )";
    strAtLine = "\n {0} {1} is unknown. (At line: {2} )";
    errorFoundMsg = "Found the following errors while reading the file:\n {0} \n\nDo you want to continue?";
    cannotImportErrorMsg = "Cannot import the exceptions because of the following errors:\n{0}";
    noExceptionMsg = "There are no exceptions.";

    strHashRuledefining = "# The rule is defined as comma separated string tokens per line.";
    strHashSyntax = "# The syntax for each rule is";
    strHashFormat = "#   [Action, <tag>,] Sender[, Recipient]";
    strHashRuleForSelection = "# The fields in [ ] are optional. If omitted, default values will be used.";

  }

  /*
   * Update strings to localized version.
   */
  private static void initLocalization() {
    try {
      String s;
      // resources
      s = LocalizeUtils.getResStr(res, "ImportExportPop3Exceptions.msg.importTitel");
      if (s != null) importTitel = s;
      s = LocalizeUtils.getResStr(res, "msg.hashRuledefining");
      if (s != null) strHashRuledefining = s;
      s = LocalizeUtils.getResStr(res, "msg.hashSyntax");
      if (s != null) strHashSyntax = s;
      s = LocalizeUtils.getResStr(res, "msg.hashFormat");
      if (s != null) strHashFormat= s;
      s = LocalizeUtils.getResStr(res, "msg.hashRuleForSelection");
      if (s != null) strHashRuleForSelection = s;
      s = LocalizeUtils.getResStr(res, "ImportExportPop3Exceptions.msg.exportTitel");
      if (s != null) exportTitel = s;
      s = LocalizeUtils.getResStr(res, "msg.confirmYesNo");
      if (s != null) msgConfirmYesNo = s;
      s = LocalizeUtils.getResStr(res, "msg.dtExist");
      if (s != null) dtExistMgs = s;
      s = LocalizeUtils.getResStr(res, "msg.replace");
      if (s != null) strReplace = s;
      s = LocalizeUtils.getResStr(res, "msg.append");
      if (s != null) strAppend = s;
      s = LocalizeUtils.getResStr(res, "msg.cancel");
      if (s != null) strCancel = s;
      s = LocalizeUtils.getResStr(res, "msg.confReplaceOrAppend");
      if (s != null) wantToRepAppendRuleMsg = s;
      s = LocalizeUtils.getResStr(res, "ImportExportPop3Exceptions.msg.action");
      if (s != null) actionMsg = s;
      s = LocalizeUtils.getResStr(res, "ImportExportPop3Exceptions.msg.errorMsg");
      if (s != null) errorMsg = s;
      s = LocalizeUtils.getResStr(res, "ImportExportPop3Exceptions.msg.atLine");
      if (s != null) strAtLine = s;
      s = LocalizeUtils.getResStr(res, "msg.errMsgApp3");
      if (s != null) errorFoundMsg = s;
      s = LocalizeUtils.getResStr(res, "msg.cannotImportError");
      if (s != null) cannotImportErrorMsg = s;
      s = LocalizeUtils.getResStr(res, "msg.noException");
      if (s != null) noExceptionMsg = s;
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
