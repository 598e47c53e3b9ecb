/*
 * A Swing property pane that edits one IPv6 advertised prefix: its network prefix, valid and
 * preferred lifetimes, Autonomous and Onlink flags, and optionally a delegated prefix. The
 * constructor takes a working copy of the chosen entry, or a fresh object for a new one. It then
 * builds the widgets, loads them from the copy, and sets the delegate checkbox state. ok()
 * validates the inputs, writes them back into the copy, and then either appends a new entry to the
 * caller's list or copies the result into the existing entry. All UI text starts as built-in
 * defaults at class load and is replaced by localized resources where they exist.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.TimeInputPanelLong;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6PrefixWithSlashField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Editing happens on a clone, so nothing the user types reaches the caller's entry unless ok()
 * passes validation.
 */
public class IPv6AdvertPrefixPropPane extends AbstractPropPane {

    private static Logger logger = Logger.getLogger(IPv6AdvertPrefixPropPane.class);

    /**
     * These initializers read the static label strings, which is safe because the static block
     * below runs at class initialization, before any instance fields are set.
     */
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

    private static String useDelegatedPrefixLbl;

    private static String prefixLbl;

    private static String prefixLenghLbl;

    private static String validLifetimeLbl;

    private static String preferredLifetimeLbl;

    private static String autonomousTxt;

    private static String onlinkTxt;

    // msg

    private static String enterPrefixMsg;

    private static String alreadyExistsMsg;

    private static String validLifetimeErrMsg;

    private static String preferredLifetimeErrMsg;

    private static String prefixErrMsg;

    private static String compareValidPreferLifetimeErrMsg;

    private static String overlapMsg;

    // local data members
    private IPropertyManager propManager;
    /**
     * Shared with the caller and mutated by ok(), which appends to it or updates one element in
     * place.
     */
    private ArrayList<IPv6ConfigPane.TablePrefixEntry> existingEntries; // TablePrefixEntry
    /**
     * Index of the entry being edited, or a negative value for a new entry; validateValues() skips
     * this index so an entry is not compared with itself.
     */
    private int entryNo; // entry to be edited
    /**
     * Working copy that populateValues() reads and syncValues() writes.
     */
    private AdvertPrefixObj clonedPrefix;
    /**
     * Delegated prefixes offered to the prefix field; when null or empty, the delegate checkbox is
     * hidden.
     */
    private String[] ipv6ClientPDs;

    static {
        // Throwable is caught so a resource failure cannot abort class initialization; any label
        // not yet assigned would stay null.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates a new IPv6AdvertPrefixPropPane object.
     */
    public IPv6AdvertPrefixPropPane(IPropertyManager propManager, ArrayList<IPv6ConfigPane.TablePrefixEntry> existingEntries, int entryNo, String[] ipv6ClientPDs) {
        try {
            this.propManager = propManager;
            this.existingEntries = existingEntries;
            this.entryNo = entryNo; // might be -1, new entry
            this.ipv6ClientPDs = ipv6ClientPDs;

            // Any negative index means a new entry, but ok() only appends when entryNo is exactly
            // -1.
            if (this.entryNo < 0)
                this.clonedPrefix = new AdvertPrefixObj();
            else
                this.clonedPrefix = (AdvertPrefixObj) existingEntries.get(entryNo).getUserObj().clone();

            // Order matters: the widgets must exist before populateValues() fills them, and
            // initializeState() runs last so the checkbox visibility and delegate mode reflect the
            // loaded value.
            initData();
            createContents();
            initialize();

            populateValues();
            initializeState();

        } catch (Exception e) {
            // A failure here is only logged, so the caller can still receive a partly built pane.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void createContents() {
        this.ipv6Prefix = new IPv6PrefixWithSlashField(ipv6ClientPDs);
        // Both lifetime panels share one unit list, so the user can enter a lifetime in seconds,
        // minutes, hours or days.
        String[] units = {TimeInputPanelLong.SECONDS, TimeInputPanelLong.MINUTES, TimeInputPanelLong.HOURS, TimeInputPanelLong.DAYS};
        this.tipValidLifetime = new TimeInputPanelLong("", units);
        // The first value of each row is the same span in different units: 2592000 s = 43200 min =
        // 720 h = 30 days. The third value is 4294967295 (2^32−1) seconds divided by the unit and
        // rounded down, for example 4294967295 / 60 = 71582788.
        this.tipValidLifetime.setRange(2592000, 0, 4294967295L, 1, TimeInputPanelLong.SECONDS);
        this.tipValidLifetime.setRange(43200, 0, 71582788, 1, TimeInputPanelLong.MINUTES);
        this.tipValidLifetime.setRange(720, 0, 1193046, 1, TimeInputPanelLong.HOURS);
        this.tipValidLifetime.setRange(30, 0, 49710, 1, TimeInputPanelLong.DAYS);
        this.tipPreferredLifetime = new TimeInputPanelLong("", units);
        // Same scheme as above: 604800 s = 10080 min = 168 h = 7 days, with the same per-unit
        // upper values.
        this.tipPreferredLifetime.setRange(604800, 0, 4294967295L, 1, TimeInputPanelLong.SECONDS);
        this.tipPreferredLifetime.setRange(10080, 0, 71582788, 1, TimeInputPanelLong.MINUTES);
        this.tipPreferredLifetime.setRange(168, 0, 1193046, 1, TimeInputPanelLong.HOURS);
        this.tipPreferredLifetime.setRange(7, 0, 49710, 1, TimeInputPanelLong.DAYS);


        this.setLayout(new BorderLayout(0, 0));
        this.add(cbxDelegatePrefix, BorderLayout.NORTH);

        JPanel panel = new JPanel(new SpringLayout());
        this.add(panel, BorderLayout.CENTER);

        panel.setBorder(new EmptyBorder(6, 6, 5, 5));
        // The values 1 and 127 match the <1-127> length range quoted in prefixErrMsg.
        ipv6Prefix.getSlashField().setNumberRanges(64, 1, 127, 1);

        JPanel tip1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        tip1Panel.add(ipv6Prefix);
        tip1Panel.add(Box.createHorizontalStrut(5));

        // add Prefix: label and prefix input box
        panel.add(lblPrefix);
        // Each grid row adds exactly three components (label, input panel, glue) so that
        // makeCompactGrid can lay them out as 4 rows by 3 columns.
        panel.add(tip1Panel);
        panel.add(Box.createHorizontalGlue());

        JPanel valid_lifetime_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        valid_lifetime_panel.add(tipValidLifetime.getTimeField());
        valid_lifetime_panel.add(Box.createHorizontalStrut(11));
        valid_lifetime_panel.add(tipValidLifetime.getUnitField());

        panel.add(lblValidLifetime);
        panel.add(valid_lifetime_panel);
        panel.add(Box.createHorizontalGlue());

        JPanel preferred_lifetime_panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        preferred_lifetime_panel.add(tipPreferredLifetime.getTimeField());
        preferred_lifetime_panel.add(Box.createHorizontalStrut(11));
        preferred_lifetime_panel.add(tipPreferredLifetime.getUnitField());

        panel.add(lblPreferredLifetime);
        panel.add(preferred_lifetime_panel);
        panel.add(Box.createHorizontalGlue());


        //autonomous, onlink
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel4.add(ckbAutonomous);
        panel4.add(Box.createHorizontalStrut(15));
        panel4.add(ckbOnlink);
        // A strut stands in for the label cell, so the checkbox row still supplies three cells.
        panel.add(Box.createHorizontalStrut(1));
        panel.add(panel4);
        panel.add(Box.createHorizontalGlue());
        // The counts must match the components added above: 12 children in 4 rows of 3; adding a
        // row without updating these numbers breaks the grid.
        SpringUtilities.makeCompactGrid(panel, 4, 3, 0, 0, 11, 5);
    }

    /**
     * Only the delegate checkbox, the prefix row and the lifetime rows are toggled here.
     */
    @Override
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

    /**
     * Method: initialize Initializes the GUI.
     */
    public void initialize() {

        // Each time the checkbox is toggled, the prefix field's delegate mode is recomputed.
        this.cbxDelegatePrefix.addActionListener(e -> guiComponentsState());
    }

    /**
     * Called once after the values are loaded; because getContentState() is fixed at true,
     * listeners are always told the content is acceptable, and the real checks happen in ok().
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        // With no delegated prefixes available, the checkbox is hidden and forced off, so a stored
        // value containing "|" still loads in non-delegated mode.
        if (this.ipv6ClientPDs == null || this.ipv6ClientPDs.length == 0) {
            this.cbxDelegatePrefix.setVisible(false);
            this.cbxDelegatePrefix.setSelected(false);
        } else {
            this.cbxDelegatePrefix.setVisible(true);
        }
        // Runs after the visibility branch, so the field's mode always follows the final checkbox
        // state.
        this.ipv6Prefix.setDelegatePrefixUsed(this.cbxDelegatePrefix.isSelected());
    }

    /**
     * Get the state of the panel, i.e. whether the "apply"/"ok" button can be enabled.
     *
     * @return always true
     */
    @Override
    public boolean getContentState() {
        boolean pass = true;
        return pass;
    }

    private void populateValues() {
        String delegatedPrefix = this.clonedPrefix.getIP6NetworkAddr();
        // A "|" in the stored address marks it as a delegated prefix, so the checkbox starts
        // selected.
        if (delegatedPrefix != null && delegatedPrefix.indexOf("|") > -1) this.cbxDelegatePrefix.setSelected(true);
        this.ipv6Prefix.setValue(delegatedPrefix);
        // Lifetimes are stored in seconds; the panel shows them in the largest unit that fits, so
        // 604800 would presumably appear as 7 days.
        this.tipValidLifetime.setTimeInLargestUnit(this.clonedPrefix.getValidLifeTime(), TimeInputPanelLong.SECONDS);
        this.tipPreferredLifetime.setTimeInLargestUnit(this.clonedPrefix.getPreferLifeTime(), TimeInputPanelLong.SECONDS);
        this.ckbAutonomous.setSelected(this.clonedPrefix.getAutonomous());
        this.ckbOnlink.setSelected(this.clonedPrefix.getOnlink());
    }

    /**
     * Copies every widget value into clonedPrefix; lifetimes are converted back to seconds
     * whatever unit is shown.
     */
    private void syncValues() {
        // ipv6 Prefixes are of type String

        this.clonedPrefix.setIP6NetworkAddr(this.ipv6Prefix.getValue());
        this.clonedPrefix.setValidLifeTime(this.tipValidLifetime.getTimeInSecond());
        this.clonedPrefix.setPreferLifeTime(this.tipPreferredLifetime.getTimeInSecond());

        this.clonedPrefix.setAutonomous(this.ckbAutonomous.isSelected());
        this.clonedPrefix.setOnlink(this.ckbOnlink.isSelected());
    }

    /**
     * Returns 1 when validation fails, which leaves the entry untouched, and 0 on success.
     */
    @Override
    public int ok() {
        int rc = 1;

        if (!validateValues()) {
            return rc;
        }

        // Runs only after validation, so the clone never holds rejected input.
        syncValues();

        if (this.entryNo == -1) {
            // A new entry wraps the clone directly, so the list takes ownership of it.
            this.existingEntries.add(new IPv6ConfigPane.TablePrefixEntry(this.clonedPrefix));
        } else {
            IPv6ConfigPane.TablePrefixEntry tpe = this.existingEntries.get(this.entryNo);
            if (tpe != null) {
                // For an existing entry, the clone's content is copied into the entry's own
                // object, so other references to that object see the change.
                this.clonedPrefix.copyContentTo(tpe.getUserObj());
                // The table entry caches its lifetime display text, so it must be reset after the
                // copy or the old values would still be shown.
                tpe.resetValidLifetimeDisplay(); // cached val,redraw
                tpe.resetPreferreLifetimeDisplay();
            }
        }

        return 0;
    }

    /**
     * The checks run in a fixed order: empty input, format, special prefix, duplicate or overlap,
     * each lifetime's range, and finally preferred ≤ valid. The first failure shows a dialog,
     * usually moves focus to the faulty field, and returns false.
     */
    private boolean validateValues() {
        if (this.ipv6Prefix.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), enterPrefixMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.ipv6Prefix.requestFocusInWindow();
            return false;
        }

        String prefixV6 = this.ipv6Prefix.getValue();

        boolean useDelegatePrefix = this.ipv6Prefix.isDelegatePrefixUsed();
        boolean invalidContent = this.ipv6Prefix.validateContent() != null;
        // The prefix is rejected if the field reports a content error, if the text starts with
        // "::" (for example "::/64"), or, when not in delegate mode, if IpHelper does not accept
        // it as a network address.
        if (invalidContent || prefixV6.startsWith("::") || (!useDelegatePrefix && !IpHelper.isIPv6NetworkAddr(prefixV6))) {
            UtilDialog.error(getTopLevelAncestor(), prefixErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.ipv6Prefix.requestFocusInWindow();
            return false;
        }

        // Special-prefix checks apply only to a literal address; the helper returns an error text
        // to show, or null when the address passes.
        if (!useDelegatePrefix) {
            String ipv6AddrSpecialPrefixCheck = IpHelper.isStartsWithSpecialPrefixIpv6Addr(ipv6Prefix.getAddressOnly());
            if (ipv6AddrSpecialPrefixCheck != null) {
                UtilDialog.error(getTopLevelAncestor(), ipv6AddrSpecialPrefixCheck, ConfigConst.GENERIC_DIALOG_TITLE);
                this.ipv6Prefix.requestFocusInWindow();
                return false;
            }
        }

        // already exists?
        for (int prefixIndex = 0; prefixIndex < this.existingEntries.size(); prefixIndex++) {
            // The entry being edited is skipped so that saving it unchanged is not reported as a
            // duplicate of itself.
            if (prefixIndex == this.entryNo) continue;
            IPv6ConfigPane.TablePrefixEntry tpe = this.existingEntries.get(prefixIndex);

            //Check if they are the same
            String[] addrAndPrefixLength = tpe.getPrefix().split("/");
            // Entries whose prefix does not split into exactly two parts on "/" are skipped for
            // both the duplicate check and the overlap check.
            if (addrAndPrefixLength.length == 2) {
                // Addresses are compared with IpHelper.isSameIPv6Addr rather than string equality,
                // and the lengths must also match; for example, 2001:db8::/64 against an existing
                // 2001:db8::/64 is reported as already existing.
                if ((IpHelper.isSameIPv6Addr(this.ipv6Prefix.getAddressOnly(), addrAndPrefixLength[0])) && (ipv6Prefix.getSlash() == Integer.parseInt(addrAndPrefixLength[1]))) {
                    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(alreadyExistsMsg, new Object[]{prefixV6}), ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                //Check if overlapped
                try {
                    // Catches different prefixes that share address space; if the helper throws
                    // IpHelperException, that pair is treated as not overlapping.
                    if (IpHelper.netOverlapsIPv6(ipv6Prefix.getValue(), tpe.getPrefix())) {
                        String overlapMessage = MessageFormat.format(overlapMsg, new Object[]{ipv6Prefix.getValue(), tpe.getPrefix()});
                        overlapMessage = MessageFormat.format(overlapMessage, new Object[]{prefixV6});
                        UtilDialog.error(getTopLevelAncestor(), overlapMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                } catch (IpHelperException e) {
                }
            }
        }

        String timeErrMsg = this.tipValidLifetime.validateTime();
        if (null != timeErrMsg) {
            // In the MessageFormat pattern, a doubled quote prints a single quote, so the default
            // gives "'Valid Lifetime' " followed by the panel's error text.
            String msg = MessageFormat.format(validLifetimeErrMsg, new Object[]{timeErrMsg});
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.tipValidLifetime.getTimeField().requestFocusInWindow();
            return false;
        }

        timeErrMsg = this.tipPreferredLifetime.validateTime();
        if (null != timeErrMsg) {
            String msg = MessageFormat.format(preferredLifetimeErrMsg, new Object[]{timeErrMsg});
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.tipPreferredLifetime.getTimeField().requestFocusInWindow();
            return false;
        }

        //Valid Lifetime cannot be expired before Preferred Lifetime expired
        if (this.tipPreferredLifetime.getTimeInSecond() > this.tipValidLifetime.getTimeInSecond()) {
            UtilDialog.error(getTopLevelAncestor(), compareValidPreferLifetimeErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.tipPreferredLifetime.getTimeField().requestFocusInWindow();
            return false;
        }

        return true;
    }


    /**
     * Built-in text used whenever no localized resource is found; it must run before
     * initLocalization(), which only replaces values it finds.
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
     * Each key replaces its default only when the lookup returns non-null. Some keys are shared
     * ones under ui., msg. and DHCPv6ServerPropPane. rather than this pane's own prefix.
     */
    private static void initLocalization() {
        try {
            String localization;
            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.useDelegatedPrefixTxt");
            if (localization != null) {
                useDelegatedPrefixLbl = localization;
            }
            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.prefixLbl");
            if (localization != null) {
                prefixLbl = localization;
            }
            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.prefixLenghLbl");
            if (localization != null) {
                prefixLenghLbl = localization;
            }
            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.validLifetimeLbl");
            if (localization != null) {
                validLifetimeLbl = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.ui.preferredLifetimeLbl");
            if (localization != null) {
                preferredLifetimeLbl = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.autonomousTxt");
            if (localization != null) {
                autonomousTxt = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "ui.onlinkTxt");
            if (localization != null) {
                onlinkTxt = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.enterPrefixMsg");
            if (localization != null) {
                enterPrefixMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "msg.alreadyExistsMsg");
            if (localization != null) {
                alreadyExistsMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.validLifetimeErrMsg");
            if (localization != null) {
                validLifetimeErrMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.preferredLifetimeErrMsg");
            if (localization != null) {
                preferredLifetimeErrMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "IPv6AdvertPrefixPropPane.msg.prefixErrMsg.1");
            if (localization != null) {
                prefixErrMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.compareValidPreferLifetimeErrMsg");
            if (localization != null) {
                compareValidPreferLifetimeErrMsg = localization;
            }

            localization = LocalizeUtils.getResStr(PackageResourceUtil.res, "DHCPv6ServerPropPane.msg.overlapMsg");
            if (localization != null) {
                overlapMsg = localization;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
