/*
 * A Swing property pane that shows or edits one cluster member: its name, serial number, priority,
 * interface addresses and a license tab. The constructor builds either a read-only set of labels
 * or a set of edit fields, chosen by viewOnly, and then populateValues fills them from a member
 * object or from a new default member. setLicenses finds the license for a serial number and shows
 * it; in edit mode it also feeds the serial number of every license into the serial combo as
 * suggestions. getValue rebuilds a member from the edit fields. ok validates that member, checks
 * that its license has the cluster feature, warns about model mismatches and saves the licenses.
 * Callers set setManagementIf and setHA2Visible before ok, because both change what getValue
 * produces and what ok checks.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.license.LicenseActionPane;
import com.oblato.vpm.ui.license.SingleLicensePane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.ComboBoxSuggest;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.ui.util.text.IPv6WithSlashField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class MemberPane extends AbstractPropPane {
    /**
     * Records failures from the static block and the constructor, which are logged and not passed
     * on to the caller.
     */
    static Logger logger = Logger.getLogger (MemberPane.class);

    /**
     * Maps short label keys to display text. It is filled once in the static block and read by
     * both layout builders and by the messages in ok.
     */
    private static Hashtable<String, String> labelTable = new Hashtable <String, String> ();

    static {
        // Each row holds a short key, a resource bundle key and fallback text. initLocalization
        // looks up column 1 and uses column 2 when the lookup returns null.
        String [][] labelList = {
                                    {"nameText", "FireClusterMemberPanel.ui.nameText", "Member Name:"},
                                    {"idText", "FireClusterMemberPanel.ui.idText", "Serial Number:"},
                                    {"idTooltipText", "FireClusterMemberPanel.ui.idTooltipText", "The cluster member device serial number"},
                                    {"priorityText", "FireClusterMemberPanel.ui.priorityText", "Priority:"},
                                    {"ha1Text", "FireClusterMemberPanel.ui.ha1IPText", "Primary FireCluster:"},
                                    {"ha2Text", "FireClusterMemberPanel.ui.ha2IPText", "Secondary:"},
                                    {"manText", "FireClusterMemberPanel.ui.manIPText", "Management:"},
                                    {"ipv4Text", "FireClusterMemberPanel.ui.ipv4Text", "IPv4:"},
                                    {"ipv6Text", "FireClusterMemberPanel.ui.ipv6Text", "IPv6:"},
                                    {"ipText", "FireClusterMemberPanel.ui.ipText", "Interface IP Address"},
                                    {"configText", "FireClusterMemberPanel.ui.configText", "Configuration"},
                                    {"licenseText", "FireClusterMemberPanel.ui.licenseText", "Feature Key"},
                                    {"noLicenseMsg", "FireClusterMemberPanel.msg.noLicenseMsg", "You dont have FireCluster license for this device, {0}."},
                                    {"noFireClusterMsg", "FireClusterMemberPanel.msg.noFireClusterFeature", "The specified license does not support FireCluster feature."},
                                    {"diffModelMsg", "FireClusterMemberPanel.msg.diffModelMsg", "This device's model is different than other members."},
                                };
        // Catching Throwable keeps a failed lookup from stopping class loading. Keys not yet put
        // into the table then read back as null.
        try {
            initLocalization(labelList);
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Puts the localized string under each short key, or the fallback text when getResStr returns
     * null. Example: if the bundle has no "FireClusterMemberPanel.ui.nameText", then "nameText"
     * maps to "Member Name:".
     */
    private static void initLocalization(String [][] labelList) {
        String msg;
        for(int i=0; i < labelList.length; i++) {
            msg = LocalizeUtils.getResStr(FireClusterDialog.resBundle, labelList[i][1]);
            if(msg != null) {
                labelTable.put(labelList[i][0], msg);
            } else {
                labelTable.put(labelList[i][0], labelList[i][2]);
            }
        }
    }

    /**
     * Cast to VPMPropertyManager wherever is114Mode is checked. ok also uses it to fetch the
     * "interface" property list.
     */
    private IPropertyManager pm;
    /**
     * Shared license holder. setLicenses and ok read it, and the license action pane's refresh
     * removes and inserts licenses in it.
     */
    private FireClusterLicense fireClusterLicense;
    /**
     * The other members, used for generating names, validation and model comparison. It may be
     * null, and ok takes a separate branch for that case.
     */
    private Vector<FireClusterObj.Member> memberList;
    /**
     * The member on display. In edit mode every getValue call replaces it with a newly built
     * object.
     */
    private FireClusterObj.Member memberObj;
    /**
     * Set only by setManagementIf. When it is null, ok skips the interface-specific management
     * address checks and getValue leaves the IPv6 address empty.
     */
    private InterfaceObj manIfObj;
    /**
     * Decides which widget set createContents builds. Only one of the two sets (view labels or
     * edit fields) is ever created, so every method that touches widgets branches on this flag
     * first.
     */
    private boolean viewOnly = false;
    /**
     * When false, getValue stores an empty ha2 address and mask, and ok passes the flag to
     * validateMember.
     */
    private boolean ha2Visible = true;

    // widgets
    private Container parent;
    private JLabel nameViewField;
    private HostNameField nameField;
    private JLabel idViewField;
    private ComboBoxSuggest idField;
    private JLabel priorityViewField;
    private IntSpinner priorityField;
    private JLabel ha2Label;
    private JLabel ha2Spacer;
    private JLabel manIPViewField;
    private JLabel manIP6ViewField;
    private JLabel ha1IPViewField;
    private JLabel ha2IPViewField;
    private IPWithSlashAutoComplete manIPField;
    private IPWithSlashAutoComplete ha1IPField;
    private IPWithSlashAutoComplete ha2IPField;
    private JLabel ipv6Label;
    /**
     * Created at declaration, so it exists in both modes and whether or not is114Mode is set, even
     * though only the edit layout under is114Mode adds it to a panel.
     */
    private IPv6WithSlashField manIP6Field = new IPv6WithSlashField();

    private SingleLicensePane licensePane;
    private LicenseActionPane licenseActionPane;
    /**
     * Assigned only in edit mode. In view mode the tabbed pane is local to createContents, so
     * activeTab cannot reach it.
     */
    private JTabbedPane tabPane;

    /**
     * Stores the arguments, builds the widgets and then fills them. Any Throwable is logged, so a
     * failing step leaves a partly built pane instead of throwing to the caller.
     */
    public MemberPane(Container parent,
                      IPropertyManager pm,
                      FireClusterObj.Member memberObj,
                      Vector <FireClusterObj.Member> memberList,
                      FireClusterLicense fireClusterLicense,
                      boolean viewOnly) {
        try {
            this.parent = parent;
            this.pm = pm;
            this.viewOnly = viewOnly;
            this.fireClusterLicense = fireClusterLicense;

            // Must come before populateValues, which writes into the widgets created here.
            createContents(viewOnly);
            populateValues(memberObj, memberList, fireClusterLicense);
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Shows or hides the ha2 label, the ha2 widget of the current mode and, in edit mode, the
     * spacer. The stored flag later decides what getValue keeps for ha2.
     */
    public void setHA2Visible(boolean visible) {
        ha2Visible = visible;

        ha2Label.setVisible(visible);
        if(viewOnly) {
            ha2IPViewField.setVisible(visible);
        } else {
            ha2IPField.setVisible(visible);
        }

        // ha2Spacer is created only by createConfigEditPane, so in view mode it is null and is
        // skipped.
        if(!viewOnly) {
            ha2Spacer.setVisible(visible);
        }
    }

    public void setManagementIf(InterfaceObj ifObj) {
        manIfObj = ifObj;

        if(!viewOnly && manIfObj != null) {
            String manIP;
            String manMask;

            // The physical interface is checked first. The link-aggregation object is consulted
            // only when there is no physical one.
            if (manIfObj.getPhysicalIfObj() != null) {
                PhysicalIfObj phyObj = manIfObj.getPhysicalIfObj();
                manIP = phyObj.getIP();
                manMask = phyObj.getNetmask();

                if(manIP != null && !manIP.isEmpty() && !manIP.equals("0.0.0.0")) {
                    // IpHelper.toSlashIP joins the address and netmask into the slash form that
                    // the auto-complete field lists.
                    Object [] ips = {IpHelper.toSlashIP(manIP, manMask)};
                    manIPField.appendData(ips);
                }
            } else if (manIfObj.getLAIfObj() != null) {
                LAIfObj laObj = manIfObj.getLAIfObj();
                manIP = laObj.getIP();
                manMask = laObj.getNetmask();

                if(manIP != null && !manIP.isEmpty() && !manIP.equals("0.0.0.0")) {
                    Object [] ips = {IpHelper.toSlashIP(manIP, manMask)};
                    manIPField.appendData(ips);
                }
            }

            // Under is114Mode, an interface without an IPv6 address clears and disables the IPv6
            // field. No code in this class enables it again.
            if (((VPMPropertyManager) pm).is114Mode()) {
                if (manIfObj != null && !manIfObj.hasIPv6Address()) {
                    ipv6Label.setEnabled(false);
                    manIP6Field.reset();
                    manIP6Field.setEnabled(false);
                }
            }
        }
    }

    /**
     * A null member becomes a new member with priority 1. In edit mode an empty or null name is
     * replaced by FireClusterObj.getNewMemberName(memberList). Both modes finish by calling
     * setGUIEnabled(true).
     */
    public void populateValues(FireClusterObj.Member memberObj, Vector <FireClusterObj.Member> memberList, FireClusterLicense fireClusterLicense) {
        this.memberList = memberList;

        if(memberObj == null) {
            this.memberObj = new FireClusterObj.Member();
            this.memberObj.setPriority(1); // default value
        } else {
            this.memberObj = memberObj;
        }
        this.fireClusterLicense = fireClusterLicense;

        // Called before the widgets are filled, so the license tab shows the license of the stored
        // serial number in both modes.
        setLicenses(this.memberObj.getMemberID());

        String memberID = this.memberObj.getMemberID();
        if(viewOnly) {
            nameViewField.setText(this.memberObj.getName());
            idViewField.setText(memberID);
            priorityViewField.setText(String.valueOf(this.memberObj.getPriority()));
            manIPViewField.setText(this.memberObj.getManIPWithSlash());
            ha1IPViewField.setText(this.memberObj.getHa1IPWithSlash());
            ha2IPViewField.setText(this.memberObj.getHa2IPWithSlash());
            // The IPv6 value is shown only under is114Mode, matching createConfigViewPane, which
            // adds manIP6ViewField only in that mode.
            if (((VPMPropertyManager) pm).is114Mode()) {
                manIP6ViewField.setText(this.memberObj.getManIP6());
            }
        } else {
            String name = this.memberObj.getName();
            if(name == null || name.isEmpty()) {
                name = FireClusterObj.getNewMemberName(memberList);
            }
            nameField.setText(name);
            priorityField.setValue(this.memberObj.getPriority());
            manIPField.setIPAddress(this.memberObj.getManIPWithSlash());
            if (((VPMPropertyManager) pm).is114Mode()) {
                // The field is reset before the new value is set, so a value from an earlier
                // member does not linger.
                manIP6Field.reset();
                manIP6Field.setValue(this.memberObj.getManIP6());
            }
            ha1IPField.setIPAddress(this.memberObj.getHa1IPWithSlash());
            ha2IPField.setIPAddress(this.memberObj.getHa2IPWithSlash());

            // licenseActionPane exists only in edit mode, which is the only path that reaches this
            // line.
            licenseActionPane.populateValues(this.fireClusterLicense.getLicenses(), memberID);

            // The serial is selected in the combo before the second setLicenses call. That call
            // returns early when the pane already shows a license for the same non-empty serial.
            idField.setSelectedItem(memberID);
            nameField.requestFocusInWindow();
            setLicenses(this.memberObj.getMemberID());
        }

        setGUIEnabled(true);
    }

    /**
     * select & display the license associated with the serial number
     * @param serialNumber  serial number of the cluster member
     */
    public void setLicenses (String serialNumber) {
        // Both the license holder and the serial must be non-null, otherwise nothing changes.
        if (fireClusterLicense == null | serialNumber == null)
            return;

        String curSN = licensePane.getSerialNumber ();
        // An empty serial is never treated as already shown, so it falls through to the lookup
        // below.
        if (!serialNumber.isEmpty() && serialNumber.equals(curSN)) {
            // same serial number selected.
            return;
        }

        Vector <LicenseObj> tempList = fireClusterLicense.getLicenses();
        if (tempList == null)
            return;

        // licenses that allocate to serialNumber
        Vector <LicenseObj> targetLicenses = new Vector<LicenseObj> ();
        if (serialNumber != null) {
            // A license already assigned to this serial is preferred. Otherwise the default
            // license for the serial is used. If neither exists, licensePane receives an empty
            // list.
            LicenseObj tempObj = fireClusterLicense.getLicenseBySerialNumber (serialNumber);
            if (tempObj != null) {
                // select license with this serial number
                targetLicenses.add(tempObj);
            } else {
                // no license is selected for this device.
                // search valid default license and add it.
                tempObj = fireClusterLicense.getDefaultLicenseBySerialNumber (serialNumber);
                if (tempObj != null) {
                    targetLicenses.add (tempObj);
                }
            }
        }

        licensePane.populateValues(targetLicenses);

        // Suggestions come from every license in the holder, not just the matched one. The serial
        // is selected again afterwards so the combo keeps showing it.
        if (!viewOnly) {
            // append all serial numbers to the idField for auto-complete
            ArrayList <String> serialNumbers = new ArrayList <String> ();
            Iterator<LicenseObj> itr = tempList.iterator();
            while (itr.hasNext()) {
                LicenseObj licenseObj = itr.next();
                serialNumbers.add(licenseObj.serialNumber);
            }

            idField.appendArrayData(serialNumbers);
            idField.setSelectedItem (serialNumber);
        }
    }

    /**
     * In view mode the stored member is returned unchanged. In edit mode a new member is built
     * from the fields, so any member property not set below keeps the default of new Member().
     */
    public FireClusterObj.Member getValue() {
        if(viewOnly) {
            return memberObj;
        }

        memberObj = new FireClusterObj.Member();

        memberObj.setName(nameField.getText());
        memberObj.setMemberID((String)idField.getSelectedItem());
        memberObj.setPriority(priorityField.getLegalValue());
        memberObj.setManIP(manIPField.getIPAddress());
        memberObj.setManMask(manIPField.getNetmask());
        // IPv6 is cleared first and set only when is114Mode holds, a management interface with
        // IPv6 exists and the field is not empty. Text left in a disabled field is therefore
        // dropped.
        memberObj.setManIP6("");
        if (((VPMPropertyManager) pm).is114Mode() && manIfObj != null && manIfObj.hasIPv6Address() && !manIP6Field.isEmpty()) {
            memberObj.setManIP6(manIP6Field.getValue());
        }
        memberObj.setHa1IP(ha1IPField.getIPAddress());
        memberObj.setHa1Mask(ha1IPField.getNetmask());
        // A hidden ha2 row produces empty strings, so stale text in the hidden field is not saved.
        if(ha2Visible) {
            memberObj.setHa2IP(ha2IPField.getIPAddress());
            memberObj.setHa2Mask(ha2IPField.getNetmask());
        } else {
            memberObj.setHa2IP("");
            memberObj.setHa2Mask("");
        }

        return memberObj;
    }

    /**
     * Returns 1 after showing an error dialog, and 0 after every check passes and the licenses are
     * saved. The order is: member rules, management addresses, license feature, model warnings,
     * then save.
     */
    @Override
    public int ok() {
        FireClusterObj.Member memberObj = getValue();
        // Always true here; it is passed to validateMember as the VPN alias requirement.
        boolean vpnAliasRequired = true;
        String errMsg = FireClusterObj.validateMember(memberObj, ha2Visible, memberList, manIfObj,
                                                      vpnAliasRequired, pm);
        if(errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }
        // validate the management IPs
        if (manIfObj != null) {
            // Non-empty management IPv4 and IPv6 addresses are checked against the full interface
            // list, naming the device of the physical or link-aggregation interface. Empty
            // addresses are skipped.
            if (manIfObj.getPhysicalIfObj() != null) {
                InterfaceObj [] ifObjs = (InterfaceObj []) pm.getPropList ("interface");
                if (!memberObj.getManIP().isEmpty()) {
                    errMsg = ConfigUtils.validateClusterMgmtIp (ifObjs, memberObj.getManIP(), manIfObj.getPhysicalIfObj().getIfDevName());
                    if(errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                }
                if (!memberObj.getManIP6().isEmpty()) {
                    errMsg = ConfigUtils.validateClusterMgmtIPv6 (ifObjs, memberObj.getManIP6(), manIfObj.getPhysicalIfObj().getIfDevName());
                    if(errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                }
            } else if (manIfObj.getLAIfObj() != null) {
                InterfaceObj [] ifObjs = (InterfaceObj []) pm.getPropList ("interface");
                if (!memberObj.getManIP().isEmpty()) {
                    errMsg = ConfigUtils.validateClusterMgmtIp (ifObjs, memberObj.getManIP(), manIfObj.getLAIfObj().getIfDevName());
                    if(errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                }
                if (!memberObj.getManIP6().isEmpty()) {
                    errMsg = ConfigUtils.validateClusterMgmtIPv6 (ifObjs, memberObj.getManIP6(), manIfObj.getLAIfObj().getIfDevName());
                    if(errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                }
            }
        }

        String memberID = memberObj.getMemberID();
        String warnMsg = "";
        // With an assigned license, its features and model are used. Without one, features are
        // looked up by serial and the model comes from ModelInfo.getModelName on the serial.
        LicenseObj primaryLicenseObj = fireClusterLicense.getLicenseBySerialNumber(memberID);
        String primaryModel;
        if(primaryLicenseObj == null) {
            Vector<Feature> featureList = fireClusterLicense.getLicenseFeatures (memberID);
            if(fireClusterLicense.hasClusterFeature(featureList) == false) {
                // MessageFormat puts the serial in place of {0}. Example: a serial whose features
                // lack the cluster feature produces the noLicenseMsg text with that serial
                // inserted.
                UtilDialog.error(getTopLevelAncestor(),
                                 MessageFormat.format(labelTable.get("noLicenseMsg"), memberID),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            // check for the model
            primaryModel = ModelInfo.getModelName (memberID);
        } else {
            Vector<Feature> featureList = fireClusterLicense.getLicenseFeatures (primaryLicenseObj);
            if(fireClusterLicense.hasClusterFeature(featureList) == false) {
                UtilDialog.error(getTopLevelAncestor(),
                                 labelTable.get("noFireClusterMsg"),
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            primaryModel = primaryLicenseObj.model;
        }

        // Model mismatches only produce warnings; they never return 1. When there is no member
        // list, each member license whose model differs from primaryModel triggers one warning,
        // and the primary license object itself is skipped by identity.
        if(memberList == null) {
            // check for other members in the licenses
            Vector <LicenseObj> licenseList = fireClusterLicense.getMemberLicenses (memberList);
            Iterator<LicenseObj> itr = licenseList.iterator();
            while (itr.hasNext()) {
                LicenseObj lObj = itr.next();
                if (lObj == primaryLicenseObj || lObj.model.equals(primaryModel)) {
                    continue;
                }
                UtilDialog.warn(getTopLevelAncestor (), labelTable.get("diffModelMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
            }
        } else {
            // Each listed member's model is taken from its license, or from its serial when it has
            // no license. A separate warning dialog appears for each member whose model differs.
            Iterator<FireClusterObj.Member> itr = memberList.iterator();
            while (itr.hasNext()) {
                FireClusterObj.Member member = itr.next();
                String memberModel;
                memberID = member.getMemberID();
                LicenseObj licenseObj = fireClusterLicense.getLicenseBySerialNumber(memberID);
                if(licenseObj == null) {
                    memberModel = ModelInfo.getModelName(memberID);
                } else {
                    memberModel = licenseObj.model;
                }
                if(!primaryModel.equals(memberModel)) {
                    UtilDialog.warn(getTopLevelAncestor (), labelTable.get("diffModelMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
        }

        // A save result of 1 aborts. Any other result counts as success.
        int result = fireClusterLicense.saveLicenses(getTopLevelAncestor (), null);
        if(result == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * View mode puts the config view and a read-only license pane in a local tabbed pane. Edit
     * mode adds the license action pane and a scroll pane, and keeps the tabbed pane in tabPane.
     */
    private void createContents(boolean viewOnly) {
        setLayout(new BorderLayout (5, 5));

        if(viewOnly) {
            JPanel configPanel = createConfigViewPane ();

            // read-only
            licensePane = new SingleLicensePane (pm, null);
            licensePane.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));

            // binding the remainder UI components inside the tabbed pane
            JTabbedPane tabbedPane = new JTabbedPane ();
            tabbedPane.add (configPanel, labelTable.get("configText"));
            tabbedPane.add (licensePane, labelTable.get("licenseText"));
            add(tabbedPane, BorderLayout.CENTER);
        } else {
            // Must run before the action pane is built, because its constructor argument reads
            // idField.getText().
            JPanel configPanel = createConfigEditPane ();

            licensePane = new SingleLicensePane (pm, null);

            // refresh makes the new license replace whichever license held the currently selected
            // serial, then adds its serial to the suggestions and selects it. The license pane
            // then shows that license, or an empty list when there is no license.
            licenseActionPane = new LicenseActionPane (pm, fireClusterLicense, idField.getText ()) {
                @Override
                public void refresh () {
                    LicenseObj licenseObj = getLicense ();
                    Vector <LicenseObj> licenseList = new Vector<LicenseObj>();
                    if (licenseObj != null) {
                        licenseList.add (licenseObj);
                        if (MemberPane.this.idField != null) {
                            String sn = (String) MemberPane.this.idField.getSelectedItem ();
                            // delete the old one
                            MemberPane.this.fireClusterLicense.removeLicenseBySerialNumber (sn);
                            // add the new one
                            MemberPane.this.fireClusterLicense.insertLicense (licenseObj);
                            // append the serial number into the idField
                            MemberPane.this.idField.appendData(new Object [] {licenseObj.serialNumber});
                            MemberPane.this.idField.setSelectedItem(licenseObj.serialNumber);
                        }
                    }
                    // refreshing licensePane with the new license
                    MemberPane.this.licensePane.populateValues (licenseList);
                }
            };

            // assembling the license panel for the tab pane
            JPanel licensePanel = new JPanel (new BorderLayout (5, 5));
            licensePanel.setBorder (BorderFactory.createEmptyBorder (10, 10, 10, 10));

            licensePanel.add (licensePane, BorderLayout.CENTER);
            licensePanel.add (licenseActionPane, BorderLayout.EAST);

            JScrollPane jsp = new JScrollPane (licensePanel);
            jsp.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            jsp.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // binding the remainder UI components inside the tabbed pane
            tabPane = new JTabbedPane ();

            // Each tab switch reloads the license for the typed serial, so a serial changed on the
            // config tab shows up on the license tab. Empty text is skipped, and setLicenses
            // returns early when that serial is already shown.
            tabPane.addChangeListener(new ChangeListener () {
                @Override
                public void stateChanged (ChangeEvent e) {
                    String serialNumber = idField.getText ();
                    if (serialNumber != null && !serialNumber.isEmpty()) {
                        setLicenses (serialNumber);
                    }
                }
            });

            // The config panel is added first (index 0) and the license scroll pane second (index
            // 1); activeTab uses these indexes.
            tabPane.add (configPanel, labelTable.get("configText"));
            tabPane.add (jsp, labelTable.get("licenseText"));
            add (tabPane, BorderLayout.CENTER);
        }
    }

    /**
     * Each row has a right-aligned label in column 0 and a value in columns 1–2, with gridy
     * advancing per row. The management row has only a label, and its IPv4 and IPv6 rows follow
     * beneath it.
     */
    private JPanel createConfigViewPane () {
        JPanel configPanel = new JPanel ();
        configPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        configPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weighty = 0.0;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel nameLabel = new JLabel(labelTable.get("nameText"));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(nameLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        nameViewField = new JLabel();
        configPanel.add(nameViewField, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel idLabel = new JLabel(labelTable.get("idText"));
        idLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(idLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        idViewField = new JLabel();
        configPanel.add(idViewField, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel priorityLabel = new JLabel(labelTable.get("priorityText"));
        priorityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(priorityLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        priorityViewField = new JLabel();
        configPanel.add(priorityViewField, gbc);
        // This strut in column 2 takes the spare width (weightx 1.0), so the priority value keeps
        // its natural width.
        Component glue = Box.createHorizontalStrut(10);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        configPanel.add(glue, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.gridwidth = 3;
        configPanel.add(Box.createRigidArea(new Dimension(5, 5)), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(10), gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        configPanel.add(new JLabel (labelTable.get("ipText")), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel ha1Label = new JLabel(labelTable.get("ha1Text"));
        ha1Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ha1Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        ha1IPViewField = new JLabel();
        configPanel.add(ha1IPViewField, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        ha2Label = new JLabel(labelTable.get("ha2Text"));
        ha2Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ha2Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        ha2IPViewField = new JLabel();
        configPanel.add(ha2IPViewField, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel manIPLabel = new JLabel(labelTable.get("manText"));
        manIPLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(manIPLabel, gbc);
        
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel ipv4Label = new JLabel(labelTable.get("ipv4Text"));
        ipv4Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ipv4Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        // Blank text gives the label a nonzero preferred size before populateValues sets the
        // address.
        manIPViewField = new JLabel("          ");
        configPanel.add(manIPViewField, gbc);

        if (((VPMPropertyManager) pm).is114Mode()) {
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbc.gridwidth = 1;
            JLabel ipv6Label = new JLabel(labelTable.get("ipv6Text"));
            ipv6Label.setHorizontalAlignment(SwingConstants.TRAILING);
            configPanel.add(ipv6Label, gbc);
            manIP6ViewField = new JLabel("          ");
            gbc.gridx += gbc.gridwidth;
            gbc.weightx = 1.0;
            gbc.gridwidth = 1;
            configPanel.add(manIP6ViewField, gbc);
        }

        // add more space at the end to push the rows to the top
        gbc.gridx = 0;
        // The last row has weighty 1.0, so it takes all spare height and the rows above stay at
        // the top.
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 4;
        configPanel.add(Box.createVerticalStrut(5), gbc);
        // The priority row is hidden, but populateValues still writes to its label.
        priorityLabel.setVisible (false);
        priorityViewField.setVisible (false);
        return configPanel;
    }

    /**
     * Built like the view pane, but each field spans columns 1–2 with weightx 0.2, and a filler in
     * column 3 has weightx 0.8. Most spare width therefore goes to the filler and not to the
     * fields.
     */
    private JPanel createConfigEditPane () {
        JPanel configPanel = new JPanel ();
        configPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        configPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;

        gbc.gridx = 0;
        gbc.gridy = 0;

        JLabel nameLabel = new JLabel(labelTable.get("nameText"));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(nameLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.2;
        gbc.gridwidth = 2;
        nameField = new HostNameField();
        configPanel.add(nameField, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.8;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(5), gbc);
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;

        gbc.gridx = 0;
        gbc.gridy++;
        JLabel idLabel = new JLabel(labelTable.get("idText"));
        idLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        idLabel.setToolTipText(labelTable.get("idTooltipText"));
        configPanel.add(idLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.2;
        gbc.gridwidth = 2;
        idField = new ComboBoxSuggest();
        // The prototype value sizes the combo for 13 characters, whatever serials it holds.
        idField.setPrototypeDisplayValue("1234567890123");
        idField.setToolTipText(labelTable.get("idTooltipText"));
        configPanel.add(idField, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.8;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(5), gbc);
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;

        gbc.gridx = 0;
        gbc.gridy++;
        JLabel priorityLabel = new JLabel(labelTable.get("priorityText"));
        priorityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(priorityLabel, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        priorityField = new IntSpinner(1, 1, 255, 1);
        configPanel.add(priorityField, gbc);
        Component glue = Box.createHorizontalStrut(10);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        configPanel.add(glue, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.gridwidth = 4;
        configPanel.add(Box.createRigidArea(new Dimension(5, 5)), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(10), gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        configPanel.add(new JLabel ("  " + labelTable.get("ipText")), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel ha1Label = new JLabel(labelTable.get("ha1Text"));
        ha1Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ha1Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.2;
        gbc.gridwidth = 2;
        ha1IPField = new IPWithSlashAutoComplete();
        configPanel.add(ha1IPField, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.8;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(5), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        ha2Label = new JLabel(labelTable.get("ha2Text"));
        ha2Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ha2Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.2;
        gbc.gridwidth = 2;
        ha2IPField = new IPWithSlashAutoComplete();
        configPanel.add(ha2IPField, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.8;
        gbc.gridwidth = 1;
        // Kept in a field so setHA2Visible can hide it together with the rest of the ha2 row.
        ha2Spacer = new JLabel(" ");
        configPanel.add(ha2Spacer, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel manIPLabel = new JLabel(labelTable.get("manText"));
        manIPLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(manIPLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        JLabel ipv4Label = new JLabel(labelTable.get("ipv4Text"));
        ipv4Label.setHorizontalAlignment(SwingConstants.TRAILING);
        configPanel.add(ipv4Label, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.2;
        gbc.gridwidth = 2;
        manIPField = new IPWithSlashAutoComplete();
        configPanel.add(manIPField, gbc);
        gbc.gridx += gbc.gridwidth;
        gbc.weightx = 0.8;
        gbc.gridwidth = 1;
        configPanel.add(Box.createHorizontalStrut(5), gbc);
        // Created outside the is114Mode branch, so setManagementIf can disable it even when it was
        // never added to the panel.
        ipv6Label = new JLabel(labelTable.get("ipv6Text"));
        if (((VPMPropertyManager) pm).is114Mode()) {
            gbc.gridx = 0;
            gbc.gridy++;
            gbc.weightx = 0.0;
            gbc.gridwidth = 1;
            ipv6Label.setHorizontalAlignment(SwingConstants.TRAILING);
            configPanel.add(ipv6Label, gbc);
            
            // Fixes the IPv6 field width at 220 pixels while keeping its own height. The
            // left-aligned FlowLayout wrapper with weightx 0.0 stops GridBag from stretching it.
            Dimension dim = manIP6Field.getPreferredSize();
            manIP6Field.setPreferredSize(new Dimension(220, dim.height));
            manIP6Field.setMinimumSize(new Dimension(220, dim.height));
            gbc.gridx += gbc.gridwidth;
            gbc.weightx = 0.0;
            gbc.gridwidth = 1;
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel.add(manIP6Field);
            configPanel.add(panel, gbc);
        }

        // add more space at the end to push the rows to the top
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 4;
        configPanel.add(Box.createVerticalStrut(5), gbc);
        // The priority row is hidden, but getValue still reads priorityField.getLegalValue, so the
        // value from populateValues is kept.
        priorityLabel.setVisible (false);
        priorityField.setVisible (false);
        return configPanel;
    }

    /**
     * Works only in edit mode, where tabPane is assigned. Index 0 is the config tab and index 1 is
     * the license tab.
     */
    public void activeTab (int index) {
        tabPane.setSelectedIndex (index);
    }
}
