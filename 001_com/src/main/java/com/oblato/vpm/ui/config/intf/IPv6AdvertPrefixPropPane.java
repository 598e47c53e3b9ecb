/*
 * Provides a Swing pane for adding or editing one IPv6 advertised prefix: the prefix (optionally a
 * delegated one), valid and preferred lifetimes, and the Autonomous and Onlink flags. The
 * constructor works on a copy of the entry (or a new object), builds the widgets, wires the
 * delegate check box, loads the copy into the widgets and sets the initial visibility. ok()
 * validates the input, writes the widgets back into the copy, and then appends it to the caller's
 * shared entry list or copies it into the entry being edited. Static initialization fills the
 * label and message strings with English text, then overrides them from localized resources.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane.TablePrefixEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.TimeInputPanelLong;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6PrefixWithSlashField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class IPv6AdvertPrefixPropPane extends AbstractPropPane {
  static private Logger logger = Logger.getLogger(IPv6AdvertPrefixPropPane.class);
  static private String useDelegatedPrefixLbl = "Use delegated prefix";
  static private String prefixLbl = "Prefix:";
  static private String prefixLenghLbl = "/ 64";
  static private String validLifetimeLbl = "Valid Lifetime:";
  static private String preferredLifetimeLbl = "Preferred Lifetime:";
  static private String autonomousTxt = "Autonomous";
  static private String onlinkTxt = "Onlink";
  static private String enterPrefixMsg = "Enter the prefix.";
  static private String alreadyExistsMsg = "{0} already exists.";
  /**
   * In MessageFormat a doubled apostrophe prints one literal apostrophe, so this renders as 'Valid
   * Lifetime' followed by the reason text.
   */
  static private String validLifetimeErrMsg = "''Valid Lifetime'' {0}";
  static private String preferredLifetimeErrMsg = "''Preferred Lifetime'' {0}";
  static private String prefixErrMsg = "Prefix must be a network address in this format: x:x::/<1-127>.";
  static private String compareValidPreferLifetimeErrMsg = "Valid Lifetime must be greater than or equal to Preferred Lifetime.";
  static private String overlapMsg = "{0} overlaps with {1}.";
  static {
    try {
      resourceDefaults(); // Set fall back values.
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }
  private IPropertyManager propManager = null;
  /**
   * The caller's list; ok() adds to it or changes its entries in place, and validateValues() reads
   * it for duplicates and overlaps.
   */
  private ArrayList<TablePrefixEntry> existingEntries = null;
  /**
   * Index of the entry being edited in existingEntries; negative means a new entry, and ok()
   * treats -1 as the add case.
   */
  private int entryNo;
  /**
   * Working copy that the widgets read from and write to, so the table entry changes only when
   * ok() succeeds.
   */
  private AdvertPrefixObj clonedPrefix = null;
  /**
   * Delegated prefixes passed to the prefix field; null or empty hides the "use delegated prefix"
   * check box.
   */
  private String[] ipv6ClientPDs;

  private JCheckBox cbxDelegatePrefix = new JCheckBox(useDelegatedPrefixLbl);

  private JLabel lblPrefix = new JLabel(prefixLbl);

  private IPv6PrefixWithSlashField ipv6Prefix = null;
  private JLabel lblPrefixSlash = new JLabel(prefixLenghLbl);

  private JLabel lblValidLifetime = new JLabel(validLifetimeLbl);
  private TimeInputPanelLong tipValidLifetime;

  private JLabel lblPreferredLifetime = new JLabel(preferredLifetimeLbl);
  private TimeInputPanelLong tipPreferredLifetime;

  private JCheckBox ckbAutonomous = new JCheckBox(autonomousTxt);

  private JCheckBox ckbOnlink = new JCheckBox(onlinkTxt);

  public IPv6AdvertPrefixPropPane(IPropertyManager pm, ArrayList<TablePrefixEntry> existingEntries, int entryNo, String[] clientPDs) {
    try {
      this.propManager = pm;
      this.existingEntries = existingEntries;
      this.entryNo = entryNo;
      this.ipv6ClientPDs = clientPDs;
      if (this.entryNo < 0) {
        clonedPrefix = new AdvertPrefixObj();
      }
      else {
        // The entry's object is cloned so that cancelling the dialog leaves the table untouched.
        clonedPrefix = (AdvertPrefixObj)existingEntries.get(entryNo).getUserObj().clone();
      }
      // Order matters: the widgets must exist before the listener is added and values are loaded,
      // and initializeState runs last because populateValues may select the delegate check box
      // that guiComponentsState reads.
      initData();
      createContents();
      initialize();
      populateValues();
      initializeState();
    }
    catch (Exception e) {
      // An exception here is logged and not rethrown, so the caller still gets the pane object.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  
  private void createContents() {
    ipv6Prefix = new IPv6PrefixWithSlashField(ipv6ClientPDs);
    // Create time input controls.
    final String[] Units = {TimeInputPanelLong.SECONDS, TimeInputPanelLong.MINUTES, TimeInputPanelLong.HOURS, TimeInputPanelLong.DAYS};
    tipValidLifetime = new TimeInputPanelLong("", Units);
    // Each unit row describes the same spans: 2592000 seconds = 43200 minutes = 720 hours = 30
    // days, and 4294967295 seconds rounds down to 71582788 minutes, 1193046 hours and 49710 days
    // (for example 4294967295 / 60 = 71582788.25).
    tipValidLifetime.setRange(2592000L, 0L, 4294967295L, 1L, TimeInputPanelLong.SECONDS);
    tipValidLifetime.setRange(43200L, 0L, 71582788L, 1L, TimeInputPanelLong.MINUTES);
    tipValidLifetime.setRange(720L, 0L, 1193046L, 1L, TimeInputPanelLong.HOURS);
    tipValidLifetime.setRange(30L, 0L, 49710L, 1L, TimeInputPanelLong.DAYS);
    tipPreferredLifetime = new TimeInputPanelLong("", Units);
    // Same scheme for the preferred lifetime: 604800 seconds = 10080 minutes = 168 hours = 7 days,
    // with the same per-unit upper values.
    tipPreferredLifetime.setRange(604800L, 0L, 4294967295L, 1L, TimeInputPanelLong.SECONDS);
    tipPreferredLifetime.setRange(10080L, 0L, 71582788L, 1L, TimeInputPanelLong.MINUTES);
    tipPreferredLifetime.setRange(168L, 0L, 1193046L, 1L, TimeInputPanelLong.HOURS);
    tipPreferredLifetime.setRange(7L, 0L, 49710L, 1L, TimeInputPanelLong.DAYS);

    setLayout(new BorderLayout(0, 0));
    add(cbxDelegatePrefix, BorderLayout.NORTH);
    // panelValues is laid out as a 4 by 3 grid by makeCompactGrid below, so each row section must
    // add exactly three components in order.
    JPanel panelValues = new JPanel(new SpringLayout());
    add(panelValues, BorderLayout.CENTER);    
    panelValues.setBorder(new EmptyBorder(6, 6, 5, 5));

    /**************** Prefix Value ****************/
    ipv6Prefix.getSlashField().setNumberRanges(64, 1, 127, 1);
    JPanel panelPrefix = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panelPrefix.add(ipv6Prefix);
    panelPrefix.add(Box.createHorizontalStrut(5));
    panelValues.add(lblPrefix);
    panelValues.add(panelPrefix);
    panelValues.add(Box.createHorizontalGlue());

    /**************** ValidLifetime Value ****************/
    JPanel panelValidTB = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panelValidTB.add(tipValidLifetime.getTimeField());
    panelValidTB.add(Box.createHorizontalStrut(11));
    panelValidTB.add(tipValidLifetime.getUnitField());
    panelValues.add(lblValidLifetime);
    panelValues.add(panelValidTB);
    panelValues.add(Box.createHorizontalGlue());

    /**************** PreferredLifetime Value ****************/
    JPanel panelPreferTB = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panelPreferTB.add(tipPreferredLifetime.getTimeField());
    panelPreferTB.add(Box.createHorizontalStrut(11));
    panelPreferTB.add(tipPreferredLifetime.getUnitField());
    panelValues.add(lblPreferredLifetime);
    panelValues.add(panelPreferTB);
    panelValues.add(Box.createHorizontalGlue());

    /**************** Autonomous/Onlink check box ****************/
    JPanel panelAutOnLink = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    panelAutOnLink.add(ckbAutonomous);
    panelAutOnLink.add(Box.createHorizontalStrut(15));
    panelAutOnLink.add(ckbOnlink);
    // The check box row has no label, so a strut fills the label column to keep the grid at three
    // cells per row.
    panelValues.add(Box.createHorizontalStrut(1));
    panelValues.add(panelAutOnLink);
    panelValues.add(Box.createHorizontalGlue());

    // Arguments are 4 rows, 3 columns, initial offsets 0, 0 and padding 11, 5; adding or removing
    // a component above without changing these counts breaks the layout.
    SpringUtilities.makeCompactGrid(panelValues, 4, 3, 0, 0, 11, 5);
  }

  /**
   * Enables or disables the prefix and lifetime controls with their labels and the delegate check
   * box; the Autonomous and Onlink boxes are left as they are.
   */
  public void setGUIEnabled(boolean enabled) {
    cbxDelegatePrefix.setEnabled(enabled);
    lblPrefix.setEnabled(enabled);
    ipv6Prefix.setEnabled(enabled);
    ipv6Prefix.setEnabled(enabled);
    lblValidLifetime.setEnabled(enabled);
    tipValidLifetime.setEnabled(enabled);
    lblPreferredLifetime.setEnabled(enabled);
    tipPreferredLifetime.setEnabled(enabled);
  }

  private void initData() {
  }

  public void initialize() {
    // Toggling the check box re-runs guiComponentsState so that the prefix field switches between
    // delegated and manually typed mode.
    cbxDelegatePrefix.addActionListener((ActionEvent event)->{
      guiComponentsState();
    });
  }

  private void initializeState() {
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  /**
   * With no client delegated prefixes the check box is hidden and cleared. For example, with
   * clientPDs null and a stored value containing "|", populateValues selects the box and this
   * method clears it again, so the field ends up in manual mode.
   */
  private void guiComponentsState() {
    if (ipv6ClientPDs == null || ipv6ClientPDs.length == 0) {
      cbxDelegatePrefix.setVisible(false);
      cbxDelegatePrefix.setSelected(false);
    }
    else {
      cbxDelegatePrefix.setVisible(true);      
    }
    ipv6Prefix.setDelegatePrefixUsed(cbxDelegatePrefix.isSelected());
  }

  /**
   * Always reports the content as valid; the real checks run in validateValues when ok() is
   * called.
   */
  public boolean getContentState() {
    // Right now, nothing to verify
    return true;
  }

  private void populateValues() {
    String str = clonedPrefix.getIP6NetworkAddr();
    // A "|" in the stored address marks a value that uses a delegated prefix, so the check box
    // starts selected.
    if (str != null && str.indexOf("|") > -1) {
      cbxDelegatePrefix.setSelected(true);
    }
    ipv6Prefix.setValue(str);
    // Lifetimes are stored in seconds and handed to the time panels with the SECONDS unit.
    tipValidLifetime.setTimeInLargestUnit(clonedPrefix.getValidLifeTime(), TimeInputPanelLong.SECONDS);
    tipPreferredLifetime.setTimeInLargestUnit(clonedPrefix.getPreferLifeTime(), TimeInputPanelLong.SECONDS);
    ckbAutonomous.setSelected(clonedPrefix.getAutonomous());
    ckbOnlink.setSelected(clonedPrefix.getOnlink());
  }

  /**
   * Called only from ok() after validation passes, so the copy never holds rejected input.
   */
  private void syncValues() {
    clonedPrefix.setIP6NetworkAddr(ipv6Prefix.getValue());
    clonedPrefix.setValidLifeTime(tipValidLifetime.getTimeInSecond());
    clonedPrefix.setPreferLifeTime(tipPreferredLifetime.getTimeInSecond());
    clonedPrefix.setAutonomous(ckbAutonomous.isSelected());
    clonedPrefix.setOnlink(ckbOnlink.isSelected());
  }

  /**
   * Returns 1 to keep the dialog open after a validation error and 0 when the values are accepted.
   * In the edit case the existing user object is updated in place and its lifetime display text is
   * refreshed; if the list slot is null nothing is written but 0 is still returned.
   */
  public int ok() {
    if (!validateValues())
      return 1; // Stay in this panel
    else {
      syncValues();
      if (entryNo == -1) {
        existingEntries.add(new TablePrefixEntry(clonedPrefix));
      }
      else {
        TablePrefixEntry entry = existingEntries.get(entryNo);
        if (entry != null) {
          clonedPrefix.copyContentTo(entry.getUserObj());
          entry.resetValidLifetimeDisplay();
          entry.resetPreferreLifetimeDisplay();
        }
      }
      return 0;
    }
  }

  /**
   * Checks run in a fixed order (empty, format, special prefix, duplicate or overlap, each
   * lifetime, lifetime comparison); the first failure shows an error dialog and returns false.
   */
  private boolean validateValues() {
    if (ipv6Prefix.isEmpty()) {
      UtilDialog.error(getTopLevelAncestor(), enterPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      ipv6Prefix.requestFocusInWindow();
      return false;
    }
    String value = ipv6Prefix.getValue();
    // Rejects field-level errors, any value starting with "::", and values that IpHelper does not
    // accept as an IPv6 network address.
    if (ipv6Prefix.validateContent() != null || (value.startsWith("::")) || (!IpHelper.isIPv6NetworkAddr(value))) {
      UtilDialog.error(getTopLevelAncestor(), prefixErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      ipv6Prefix.requestFocusInWindow();
      return false;
    }
    else {
      //Check for special IPv6 addresses
      String str;
      // A non-null result is the error message to show for a reserved or special address prefix.
      str = IpHelper.isStartsWithSpecialPrefixIpv6Addr(ipv6Prefix.getAddressOnly());
      if (str != null) {
        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
        ipv6Prefix.requestFocusInWindow();
        return false;
      }

      //Check if there is already an existing address or an overlapping address
      for (int i = 0; i < existingEntries.size(); i++) {
        // Skips the entry being edited so it is not reported as a duplicate of itself.
        if (i == entryNo) {
          continue;
        }
        TablePrefixEntry entry = existingEntries.get(i);
        // Entries whose prefix does not split into exactly an address and a length on "/" are not
        // compared.
        String[] subnetData = entry.getPrefix().split("/");
        if (subnetData.length != 2) {
          continue;
        }
        // Same address and same prefix length counts as a duplicate, even if the address is
        // written differently.
        if (IpHelper.isSameIPv6Addr(ipv6Prefix.getAddressOnly(), subnetData[0]) && (ipv6Prefix.getSlash() == Integer.parseInt(subnetData[1]))) {
          UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(alreadyExistsMsg, new Object[] { value }), ConfigConst.GENERIC_DIALOG_TITLE);
          return false;
        }
        try {
          if (IpHelper.netOverlapsIPv6(ipv6Prefix.getValue(), entry.getPrefix())) {
            String tmpRes = MessageFormat.format(overlapMsg, new Object[] { ipv6Prefix.getValue(), entry.getPrefix() });
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(tmpRes, new Object[]{value}), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
          }
        }
        catch (IpHelperException e) {
        }
      }

      str = tipValidLifetime.validateTime();
      if (str != null) {
        Object[] res = { str };
        String tmp = MessageFormat.format(validLifetimeErrMsg, res);
        UtilDialog.error(getTopLevelAncestor(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
        tipValidLifetime.getTimeField().requestFocusInWindow();
        return false;
      }
      str = tipPreferredLifetime.validateTime();
      if (str != null) {
        Object[] res = { str };
        String tmp = MessageFormat.format(preferredLifetimeErrMsg, res);
        UtilDialog.error(getTopLevelAncestor(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
        tipPreferredLifetime.getTimeField().requestFocusInWindow();
        return false;
      }
      // Both lifetimes are compared in seconds, so the units may differ: preferred 2 days (172800
      // s) against valid 1440 minutes (86400 s) is rejected.
      if (tipPreferredLifetime.getTimeInSecond() > tipValidLifetime.getTimeInSecond()) {
        UtilDialog.error(getTopLevelAncestor(), compareValidPreferLifetimeErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        tipPreferredLifetime.getTimeField().requestFocusInWindow();
        return false;
      }
      return true;
    }
  }

  /**
   * Resets every label and message to its English text; run from the static block before
   * localization.
   */
  private static void resourceDefaults() {
    useDelegatedPrefixLbl = "Use delegated prefix";
    prefixLbl = "Prefix:";
    prefixLenghLbl = "/ 64";
    validLifetimeLbl = "Valid Lifetime:";
    preferredLifetimeLbl = "Preferred Lifetime:";
    autonomousTxt = "Autonomous";
    onlinkTxt = "Onlink";
    enterPrefixMsg = "Enter the prefix.";
    alreadyExistsMsg = "{0} already exists.";
    validLifetimeErrMsg = "''Valid Lifetime'' {0}";
    preferredLifetimeErrMsg = "''Preferred Lifetime'' {0}";
    prefixErrMsg = "Prefix must be a network address in this format: x:x::/<1-127>.";
    compareValidPreferLifetimeErrMsg = "Valid Lifetime must be greater than or equal to Preferred Lifetime.";
    overlapMsg = "{0} overlaps with {1}.";
  }

  /**
   * Each string is replaced only when its lookup returns non-null, and some keys come from the
   * shared ui., msg. and DHCPv6ServerPropPane. groups. A throw partway through keeps the overrides
   * already applied and the defaults for the rest.
   */
  private static void initLocalization() {
    try {
      String str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.useDelegatedPrefixTxt");
      if (str != null)
        useDelegatedPrefixLbl = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.prefixLbl");
      if (str != null)
        prefixLbl = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.prefixLenghLbl");
      if (str != null)
        prefixLenghLbl = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.validLifetimeLbl");
      if (str != null)
        validLifetimeLbl = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.preferredLifetimeLbl");
      if (str != null)
        preferredLifetimeLbl = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.autonomousTxt");
      if (str != null)
        autonomousTxt = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.onlinkTxt");
      if (str != null)
        onlinkTxt = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.enterPrefixMsg");
      if (str != null)
        enterPrefixMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.alreadyExistsMsg");
      if (str != null)
        alreadyExistsMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.validLifetimeErrMsg");
      if (str != null)
        validLifetimeErrMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.preferredLifetimeErrMsg");
      if (str != null)
        preferredLifetimeErrMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.prefixErrMsg.1");
      if (str != null)
        prefixErrMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.compareValidPreferLifetimeErrMsg");
      if (str != null)
        compareValidPreferLifetimeErrMsg = str;
      str = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.overlapMsg");
      if (str != null)
        overlapMsg = str;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
