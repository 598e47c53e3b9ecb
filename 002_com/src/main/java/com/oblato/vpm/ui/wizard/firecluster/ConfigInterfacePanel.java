/*
 * Drives the wizard step that picks the primary and optional secondary cluster interfaces and the
 * interface for the management IP address. It reads defaults from myWizard.clusterObj and writes
 * the choices back in saveData. showPanel fills the three combo boxes in order from the wizard's
 * HA-port and management-port lists, and each later box leaves out names already chosen above it;
 * the doneInit flag keeps the combo listeners quiet meanwhile. User changes go through
 * updateInterfaceList, which may ask for confirmation before reusing an already configured
 * interface and then rebuilds the dependent boxes. Label texts come from a static table filled
 * once from resources, with built-in English fallbacks.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ConfigInterfacePanel extends WizardTitlePanel implements HelpIdProvider {

  private static Logger logger = Logger.getLogger(ConfigInterfacePanel.class);
  /**
   * Shared by all instances and filled once by the static initializer. Keys are the first column
   * of the rsrc table, so a key that is not listed there makes get return null.
   */
  private static Hashtable<String, String> labelTable = new Hashtable<String, String>();

  private final FireClusterConfigWizard myWizard;
  private JLabel infTitleLabel;
  private JComboBox primaryBox;
  private JComboBox secondaryBox;
  private JComboBox managementBox;
  private JLabel primaryLabel;
  private JLabel secondaryLabel;
  private JLabel managementLabel;

  /**
   * False only while showPanel repopulates the boxes. The programmatic adds and selections there
   * fire the action listeners, and updateInterfaceList then returns at once instead of prompting
   * or rebuilding.
   */
  private boolean doneInit = true;
  /**
   * Last accepted primary and secondary device names, where empty means none or Not set.
   * updateInterfaceList sets a box back to these when the user declines a confirmation, and
   * refreshes them at its end.
   */
  private String primaryPortIfDevName = "";
  private String secondaryPortIfDevName = "";
  
  /**
   * Combo entry that pairs a device name with the display text from myWizard.getIfInfoStr; both
   * fields are normalized from null to empty. Equality compares only device names, which lets
   * setSelectedItem(new ComboEntryObj(name)) pick the existing entry. If no entry matches, a
   * non-editable JComboBox keeps its current selection.
   */
  private class ComboEntryObj {
    private String ifDevName = "";
    private String label = "";

    public ComboEntryObj(String ifDevName) {
      setIfDevName(ifDevName);
      setLabel(myWizard.getIfInfoStr(ifDevName));
    }

    public boolean equals(Object obj) {
      
      if( (obj instanceof ComboEntryObj) == false )
        return false;

      return ( ((ComboEntryObj)obj).getIfDevName().equals(getIfDevName()) );
    }
    
    public String getIfDevName() {
      return ifDevName;
    }

    public void setIfDevName(String ifDevName) {
      this.ifDevName = ifDevName;
      if( this.ifDevName == null )
        this.ifDevName = "";
    }

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
      if( this.label == null )
        this.label = "";
    }

    /**
     * Text the combo box shows: the label when present, otherwise the raw device name, for example
     * when getIfInfoStr gave null.
     */
    public String toString() {

      if( label.isEmpty() == false )
        return label;
      return ifDevName;
    }
  }

  /**
   * Each row is {table key, resource id, default text}. The resource string wins when the lookup
   * returns one, otherwise the default is stored, so once the loop completes every listed key maps
   * to some text.
   */
  private static void initLocalization() {

    final String rsrc[][] = {
        {"titleText", "config.interface.titleText", "Specify the interfaces used in the FireCluster"},
        {"subtitleText", "config.interface.subtitleText", "Specify the interfaces used in the FireCluster"},
        {"infTitleText", "config.interface.infTitleText", "Internal FireCluster interfaces:"},
        {"primaryText", "config.interface.primaryText", "Primary FireCluster interface:"},
        {"primaryTooltip", "config.interface.primaryTooltip", "The network interface used to connect cluster devices and for communitcation between cluster members."},
        {"secondaryText", "config.interface.secondaryText", "Secondary cluster interface:"},
        {"secondaryTooltip", "config.interface.secondaryTooltip", "A backup interface used if the primary FireCluster interface is not available."},
        {"managementText", "config.interface.managementText", "Management interface:"},
        {"managementText2", "config.interface.managementText2", "Management interface:"},
        {"managementTextFull", "config.interface.managementTextFull", "Interface for management IP address:"},
        {"managementTooltip", "config.interface.managementTooltip", "The network interface used to make a direct connection to a cluster device from any OblaTo management application."},
        {"notSetText", "config.interface.notSetText", "Not set"},
        {"confirmVLANToHAMsg", "config.interface.confirmVLANToHAMsg", "<html>The selected interface, {0}, is configured as a member of <b>VLAN</b>.<br>Use it as cluster port will remove the interface from VLAN.<br>Do you want to change it?</html>"},
        {"confirmBridgeToHAMsg", "config.interface.confirmBridgeToHAMsg", "<html>The selected interface, {0}, is configured as a member of <b>bridge</b> interface.<br>Use it as cluster port will remove the interface from Bridge.<br>Do you want to change it?</html>"},
        {"confirmExternalToHAMsg", "config.interface.confirmExternalToHAMsg", "<html>Interface {0} is configured as an <b>external</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
        {"confirmTrustedToHAMsg", "config.interface.confirmTrustedToHAMsg", "<html>Interface {0} is configured as <b>trusted</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
        {"confirmOptionalToHAMsg", "config.interface.confirmOptionalToHAMsg", "<html>Interface {0} is configured as <b>optional</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
        {"confirmCustomToHAMsg", "config.interface.confirmCustomToHAMsg", "<html>Interface {0} is configured as <b>custom</b> interface.<br>If you continue, all settings for this interface will be lost.<br>Do you want to change it?</html>"},
        {"noMgeIPWithPPPoE", "config.interface.noMgeIPWithPPPoE", "<html>Interface {0} is an <b>external</b> interface that uses PPPoE.<br>You cannot select it as the interface for management IP address.<br></html>"},
        {"noMgeIPWithDHCP", "config.interface.noMgeIPWithDHCP", "<html>Interface {0} is an <b>external</b> interface that uses DHCP.<br>You cannot select it as the interface for management IP address.<br></html>"},
    };
    String resStr;
    for(int i = 0; i < rsrc.length; i++) {
      resStr = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, rsrc[i][1]);
      if( resStr != null )
        labelTable.put(rsrc[i][0], resStr);
      else
        labelTable.put(rsrc[i][0], rsrc[i][2]);
    }
  }

  static {
    // Any error here is logged rather than thrown, so class loading still succeeds. Rows processed
    // before the error keep their entries, and later keys stay absent.
    try {
      initLocalization();
    } catch (Throwable ignored) {
      logger.error(ignored.getMessage(), ignored);
    }
  }

  public ConfigInterfacePanel(FireClusterConfigWizard myWizard) {
    
    // The static initializer has already run, so the title text is available to the superclass
    // constructor.
    super(myWizard, labelTable.get("titleText"));
    this.myWizard = myWizard;
  }

  public String getHelpId() {
    return "InterfacePanel";
  }

  /**
   * Builds the controls and their grid. showPanel, saveData and updateInterfaceList all use the
   * boxes created here, so this must run before them.
   */
  public JComponent getContentPanel() {

    infTitleLabel = new JLabel(labelTable.get("infTitleText"));

    primaryLabel = new JLabel(labelTable.get("primaryText"));
    primaryLabel.setHorizontalAlignment(SwingConstants.TRAILING);

    primaryBox = new JComboBox();
    // The prototype value sizes the box independently of its entries, so refilling the list does
    // not change the layout width.
    primaryBox.setPrototypeDisplayValue("00000000");
    primaryBox.setEditable(false);
    primaryBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Closes the popup before updateInterfaceList, which may open a confirmation dialog and
        // rebuild the secondary and management lists.
        primaryBox.setPopupVisible(false);
        updateInterfaceList(1);
      }
    });
    
    JLabel primaryTooltipLabel = new JLabel(labelTable.get("primaryTooltip"));

    secondaryLabel = new JLabel(labelTable.get("secondaryText"));
    secondaryLabel.setHorizontalAlignment(SwingConstants.TRAILING);

    secondaryBox = new JComboBox();
    secondaryBox.setPrototypeDisplayValue("00000000");
    secondaryBox.setEditable(false);
    secondaryBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        secondaryBox.setPopupVisible(false);
        updateInterfaceList(2);
      }
    });
    
    JLabel secondaryTooltipLabel = new JLabel(labelTable.get("secondaryTooltip"));

    managementLabel = new JLabel("<HTML><DIV ALIGN=right>"+labelTable.get("managementTextFull")+"</DIV></HTML>");
    managementLabel.setHorizontalAlignment(SwingConstants.TRAILING);

    managementBox = new JComboBox();
    managementBox.setPrototypeDisplayValue("00000000");
    managementBox.setEditable(false);
    managementBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Index 0 marks a management change: no confirmation and no rebuild, only the stored
        // primary and secondary names are refreshed.
        updateInterfaceList(0);
      }
    });
    
    JLabel managementTooltipLabel = new JLabel(labelTable.get("managementTooltip"));

    JPanel borderPanel = new JPanel();
    borderPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(1,0,0,0, new Color(153,153,153)),
        BorderFactory.createEmptyBorder(0,0,0,0)));

    JPanel gridPanel = new JPanel();
    gridPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 30));	// top, left, bottom, right
    gridPanel.setLayout(new GridBagLayout());
    // Row counter. A label shares its row with the control beside it, so y advances only after the
    // right-hand control. A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the title and
    // the divider span the full width.
    int y = 0;
    // FireCluster interfaces label
    gridPanel.add(infTitleLabel,
        new GridBagConstraints(0, y++, 0, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,5,0), 0, 0));

    // Primary interface
    gridPanel.add(primaryLabel,
        new GridBagConstraints(0, y, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0,30,0,5), 0, 0));
    gridPanel.add(primaryBox,
        new GridBagConstraints(1, y++, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,100), 0, 0));
    gridPanel.add(primaryTooltipLabel,
        new GridBagConstraints(1, y++, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,10,40), 0, 0));

    // Secondary interface
    gridPanel.add(secondaryLabel,
        new GridBagConstraints(0, y, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0,30,0,5), 0, 0));
    gridPanel.add(secondaryBox,
        new GridBagConstraints(1, y++, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,100), 0, 0));
    gridPanel.add(secondaryTooltipLabel,
        new GridBagConstraints(1, y++, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,40), 0, 0));

    // spacing line
    gridPanel.add(borderPanel,
        new GridBagConstraints(0, y++, 0, 1, 1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(15,30,10,30), 0, 0));

    // Management interface
    gridPanel.add(managementLabel,
        new GridBagConstraints(0, y, 1, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,5), 0, 0));
    // The box spans rows y and y+1 and sits at their bottom-left, lining up with the lower edge of
    // the HTML label; y += 2 then skips both rows.
    gridPanel.add(managementBox,
        new GridBagConstraints(1, y, 1, 2, 1, 0,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,100), 0, 0));
    y += 2;
    // Tooltip for management interface
    gridPanel.add(managementTooltipLabel,
        new GridBagConstraints(1, y++, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,40), 0, 0));

    // Add an empty vertical and horizontal box to push everything up
    gridPanel.add(Box.createHorizontalStrut(125),
        new GridBagConstraints(0, y, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0,0,0,0), 0, 0));
    // With weighty 1 this strut takes the leftover height, so the rows stay at the top. The
    // 125-pixel horizontal strut beside it keeps the label column at least that wide.
    gridPanel.add(Box.createVerticalStrut(1),
        new GridBagConstraints(1, y, 1, 1, 0, 1,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0,0,0,0), 0, 0));

    // re-enable the next button whenever the management selection changes
    managementBox.addItemListener(
        new ItemListener() {
          // Fires on every selection change of the management box, including those made by
          // showPanel's refill, so Next is re-enabled whenever that box changes value.
          public void itemStateChanged(ItemEvent ie) {
            nextButton.setEnabled(true);
          }
        });

    return gridPanel;
  }

  /**
   * Going back always targets the mode step, reached through the wizard's next call with that
   * name.
   */
  public void back(ActionEvent ae) {
    
    wizard.next("mode");
  }

  /**
   * Refills the boxes from the stored cluster settings. Order matters: the primary is settled
   * first, the secondary list leaves it out, and the management list leaves out both. doneInit
   * stays false until the end, so the listeners fired by these changes do nothing.
   */
  public void showPanel() {
    
    doneInit = false;

    primaryBox.removeAllItems();
    secondaryBox.removeAllItems();
    managementBox.removeAllItems();

    primaryPortIfDevName = myWizard.clusterObj.getHA1IfDevName();
    // A secondary name is taken only while HA2 is enabled, so a stored name is ignored when HA2 is
    // off.
    secondaryPortIfDevName = (myWizard.clusterObj.getHA2Enabled() ? myWizard.clusterObj.getHA2IfDevName() : "");
    String managementIfDevName = myWizard.clusterObj.getManagementIfDevName();

    //primary interface list
    Iterator<String> it = myWizard.haPortIfDevNameList.iterator();
    String ifDevName;
    while( it.hasNext() ) 
    {
      ifDevName = it.next(); 
      primaryBox.addItem(new ComboEntryObj(ifDevName));
    }

    //secondary interface
    secondaryBox.insertItemAt(labelTable.get("notSetText"), 0);
    // Keeps the stored primary when it is still offered. Otherwise the primary falls back to the
    // first HA port of the member's licensed model, or of the wizard's model when there is no
    // member at this index.
    if( !primaryPortIfDevName.isEmpty() && myWizard.haPortIfDevNameList.contains(primaryPortIfDevName))
       primaryBox.setSelectedItem(new ComboEntryObj(primaryPortIfDevName));
    else {
      try
      {
        ComboEntryObj entry;
        FireClusterObj.Member mbrObj = myWizard.clusterObj.getMember(myWizard.memberIndex);
        if(mbrObj != null) {
          primaryPortIfDevName = ConfigUtils.ifDevNamePhysicalIf(ModelInfo.firstHaPort(myWizard.clusterLicenses.getLicenseBySerialNumber(mbrObj.getMemberID()).model));
        }
        else {
          primaryPortIfDevName = ConfigUtils.ifDevNamePhysicalIf(ModelInfo.firstHaPort(myWizard.getModel()));
        }
        if(myWizard.haPortIfDevNameList.contains(primaryPortIfDevName)) {
          entry = new ComboEntryObj(primaryPortIfDevName);
          primaryBox.setSelectedItem(entry);
        }
        else {
          // The default port is not offered, so the last entry is chosen; with three names that is
          // index 2. An empty list gives -1, which clears the selection.
          primaryBox.setSelectedIndex(myWizard.haPortIfDevNameList.size() - 1);
        }
      }
      catch(Throwable ignored) {
        
        // On any lookup failure the primary stays at whatever the box already holds, normally the
        // first entry, which is auto-selected when it is added.
        ComboEntryObj selItem = (ComboEntryObj)primaryBox.getSelectedItem();
        if( selItem != null )
          primaryPortIfDevName = selItem.getIfDevName();
      }
    }

    // Re-read from the box so the name matches what is shown, or is empty when nothing is
    // selected. The secondary and management lists below depend on it.
    ComboEntryObj selItem = (ComboEntryObj)primaryBox.getSelectedItem();
    primaryPortIfDevName = (selItem != null) ? selItem.getIfDevName() : "";
    
    //secondary interface list
    it = myWizard.haPortIfDevNameList.iterator();
    // Index 0 of the secondary box holds the plain Not set string, not a ComboEntryObj. That is
    // why code elsewhere tests for index 0 before casting the selected item.
    while( it.hasNext() )
    {
      ifDevName = it.next(); 
      //only add interfaces other than the primary
      if( ifDevName.equals(primaryPortIfDevName) == false ) {
        secondaryBox.addItem(new ComboEntryObj(ifDevName));
      }
    }
    
    // A stored secondary that is no longer offered, for example one equal to the primary, leaves
    // the selection unchanged.
    if( secondaryPortIfDevName.isEmpty() == false ) {
      ComboEntryObj comboItem = new ComboEntryObj(secondaryPortIfDevName);
      secondaryBox.setSelectedItem(comboItem);
    }
    if( myWizard.clusterObj.getHA2Enabled() == false ) {
      secondaryPortIfDevName = "";
      // Shows Not set whenever HA2 is disabled, whatever the refill left selected.
      secondaryBox.setSelectedIndex(0);
    }
    
    //management interface
    it = myWizard.manPortIfDevNameList.iterator();
    while( it.hasNext() )
    {
      ifDevName = it.next(); 
      //only add interfaces other than the primary and secondary
      if( (ifDevName.equals(primaryPortIfDevName) == false) && (ifDevName.equals(secondaryPortIfDevName) == false) )
        managementBox.addItem(new ComboEntryObj(ifDevName));
    }
    // Restores the stored management name. With none stored and at least two entries, the second
    // entry is chosen. Otherwise the first entry stays selected, since JComboBox selects the first
    // item added to an empty box.
    if( !managementIfDevName.isEmpty() ) {
      ComboEntryObj comboItem = new ComboEntryObj(managementIfDevName);
      managementBox.setSelectedItem(comboItem);
    }
    else if( managementBox.getItemCount() > 1 )
      managementBox.setSelectedIndex(1);

    // Restored before the superclass shows the panel, so user changes from here on reach
    // updateInterfaceList.
    doneInit = true;

    super.showPanel();
  }

  public boolean display() {
    
    FireClusterConfigWizard fcwizard = (FireClusterConfigWizard)myWizard;
    // The step is shown only for the member at index 0.
    return (fcwizard.memberIndex == 0);
  }

  /**
   * Copies the selections into clusterObj and returns false to keep the user on this step. The
   * primary and secondary are stored before the management checks, so a false return caused by a
   * missing or rejected management interface still leaves HA1 and HA2 updated.
   */
  public boolean saveData(boolean isNext) {

    //gather data from controls
    //primary interface
    ComboEntryObj primIf = (ComboEntryObj)primaryBox.getSelectedItem();
    if( primIf == null ) {
      return false;
    }
    myWizard.clusterObj.setHA1IfDevName(primIf.getIfDevName());
    // Both the device name and the number that ConfigUtils extracts from it are stored.
    myWizard.clusterObj.setHA1(ConfigUtils.extractIfNumFromIfDevName(primIf.getIfDevName(), null));

    // secondary interface
    if (secondaryBox.getSelectedIndex() == 0) {
      secondaryPortIfDevName = ""; //"Not set"
    }
    else {
      secondaryPortIfDevName = "";
      ComboEntryObj secondIf = (ComboEntryObj)secondaryBox.getSelectedItem();
      if (secondIf != null)
        secondaryPortIfDevName = secondIf.getIfDevName();
    }
    myWizard.clusterObj.setHA2IfDevName(secondaryPortIfDevName);
    // HA2 counts as enabled exactly when a secondary name was chosen; with none, its number is set
    // to -1.
    myWizard.clusterObj.setHA2Enabled((secondaryPortIfDevName.isEmpty() == false));
    if( secondaryPortIfDevName.isEmpty() )
      myWizard.clusterObj.setHA2(-1);
    else
      myWizard.clusterObj.setHA2(ConfigUtils.extractIfNumFromIfDevName(secondaryPortIfDevName, null));

    // Management IP
    ComboEntryObj mgmtIf = (ComboEntryObj)managementBox.getSelectedItem();
    if( mgmtIf == null ) {
      return false;
    }
    // The management choice is rejected below when this device is an external interface that uses
    // PPPoE or DHCP.
    String mgmtIfDevName = mgmtIf.getIfDevName();

    //check if PPPoE on external interface is used for management interface
    if( ConfigUtils.isPPPoEEnabledOnExternal(myWizard.pm, mgmtIf.getIfDevName()) ) {

      // The device name fills the {0} placeholder of the message. After the error dialog, saveData
      // returns false and nothing about management is stored.
      Object[] args = new Object[1];
      args[0] = mgmtIfDevName;
      UtilDialog.error(getTopLevelAncestor(),
          MessageFormat.format(labelTable.get("noMgeIPWithPPPoE"), args),
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }
    //check if DHCP on external interface is used for management interface
    if( ConfigUtils.isDHCPEnabledOnExternal(myWizard.pm, mgmtIf.getIfDevName()) ) {

      Object[] args = new Object[1];
      args[0] = mgmtIfDevName;
      UtilDialog.error(getTopLevelAncestor(),
          MessageFormat.format(labelTable.get("noMgeIPWithDHCP"), args),
          ConfigConst.GENERIC_DIALOG_TITLE);
      return false;
    }

    // Reached only when both checks pass. The name and its extracted number are stored together,
    // as for HA1 and HA2.
    myWizard.clusterObj.setManagementIfDevName(mgmtIfDevName);
    myWizard.clusterObj.setManagement(ConfigUtils.extractIfNumFromIfDevName(mgmtIfDevName, null));

    return true;
  }


  /**
   * Reacts to a user change in one of the three boxes. For the primary or secondary, if the chosen
   * device is in manPortTable, the user is asked to confirm according to its current type. After a
   * primary change the secondary list is rebuilt, and after either change the management list is
   * rebuilt. Finally the accepted names are stored.
   */
  private void updateInterfaceList(int changeIndex) {
    
    if( !doneInit )
      return;

    //save the current state of the primary and secondary before they are potentially changed
    String emptyStr = "";
    String mgmtIfDevName = emptyStr;

    // Takes a snapshot of all three selections before any box is rebuilt, because rebuilding
    // replaces the entries.
    ComboEntryObj comboItem = (ComboEntryObj)primaryBox.getSelectedItem();
    String primIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";

    String secIfDevName;
    if( secondaryBox.getSelectedIndex() == 0 )
      secIfDevName = emptyStr;
    else {
      comboItem = (ComboEntryObj)secondaryBox.getSelectedItem();
      secIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";
    }

    comboItem = (ComboEntryObj)managementBox.getSelectedItem();
    mgmtIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";

    //check if selected HA port is already configured
    // changeIndex 0 : mgmt  1 : pri 2 : sec
    if( changeIndex != 0 ) {
      InterfaceObj ifObj = null;
      Object[] args = new Object[1];
      if( changeIndex == 1 ) {
        // manPortTable decides whether the interface is already configured, and ifNameMap supplies
        // the name shown in the prompt. A secondary set to Not set skips the check.
        ifObj = myWizard.manPortTable.get(primIfDevName);
        args[0] = myWizard.ifNameMap.get(primIfDevName);
      }
      else if( changeIndex == 2 && secIfDevName.isEmpty() == false ) {
        ifObj = myWizard.manPortTable.get(secIfDevName);
        args[0] = myWizard.ifNameMap.get(secIfDevName);
      }

      if( ifObj != null ) {

        // Only these six types prompt. Any other type leaves ans at 0, and the change goes ahead.
        String intPropMgmt = ifObj.getPhysicalIntfType();
        int ans = 0;
        if( intPropMgmt.equals(ConfigConst.IF_PROP_EXTERNAL) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmExternalToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else if( intPropMgmt.equals(ConfigConst.IF_PROP_OPTIONAL) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmOptionalToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);

        }
        else if( intPropMgmt.equals(ConfigConst.IF_PROP_CUSTOM) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmCustomToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else if( intPropMgmt.equals(ConfigConst.IF_PROP_TRUSTED) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmTrustedToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else if( intPropMgmt.equals(ConfigConst.IF_PROP_BRIDGE) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmBridgeToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);
        }
        else if( intPropMgmt.equals(ConfigConst.IF_PROP_VLAN) ) {
          ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
              MessageFormat.format(labelTable.get("confirmVLANToHAMsg"), args), ConfigConst.GENERIC_DIALOG_TITLE);
        }

        // An answer of 1 undoes the change: the box is set back to the last accepted name, or to
        // Not set for an empty secondary, and the rebuild is skipped. Setting the selection fires
        // the box's action listener, so this method runs again for the restored value.
        if( ans == 1 ) {

          if( changeIndex == 1 )
            primaryBox.setSelectedItem(new ComboEntryObj(primaryPortIfDevName));
          else if( changeIndex == 2 ) {
            if( secondaryPortIfDevName.isEmpty() )
              secondaryBox.setSelectedIndex(0);
            else
              secondaryBox.setSelectedItem(new ComboEntryObj(secondaryPortIfDevName));
          }

          return;
        }
      }
    }


    //primary combo box - just update secondary and management
    if( changeIndex == 1 )
    {
      //update secondary interface combo
      secondaryBox.removeAllItems();
      // Example: with HA ports eth0, eth1 and eth2 and the primary switched to eth1, the list
      // becomes Not set, eth0, eth2. A secondary that was eth1 now equals the primary, so Not set
      // is chosen and secIfDevName is cleared.
      secondaryBox.insertItemAt(labelTable.get("notSetText"), 0);
      Iterator<String> it = myWizard.haPortIfDevNameList.iterator();
      String ifDevName;
      while( it.hasNext() )
      {
        ifDevName = it.next();
        //only add different interfaces
        if( ifDevName.equals(primIfDevName) == false)
          secondaryBox.addItem(new ComboEntryObj(ifDevName));
      }

      try
      {
        // The old secondary is reselected only if it is set and differs from the new primary. Any
        // failure here also falls back to an empty secondary name.
        if( (!secIfDevName.isEmpty()) && (secIfDevName.equals(primIfDevName) == false) )
          secondaryBox.setSelectedItem(new ComboEntryObj(secIfDevName));
        else
        {
          secondaryBox.setSelectedIndex(0);
          secIfDevName = emptyStr;
        }
      }
      catch(Throwable ignored){ secIfDevName = emptyStr; }
    }

    // Also covers a secondary changed to Not set, so the management list below excludes no
    // secondary.
    if( secondaryBox.getSelectedIndex() == 0 )
      secIfDevName = emptyStr ;

    // management combo box - just update port combo
    if( changeIndex != 0 )
    {
      //then change the management combo;
      //preserve the current selected management interface name so it can be restored if needed
      managementBox.removeAllItems();
      // The management list leaves out the current primary and secondary, so neither is offered
      // here.
      Iterator<String> itMgmt = myWizard.manPortIfDevNameList.iterator();
      String ifDevName;
      while( itMgmt.hasNext() )
      {
        ifDevName = itMgmt.next();
        //only add different interfaces
        if( (ifDevName.equals(primIfDevName) == false) && (ifDevName.equals(secIfDevName) == false) )
          managementBox.addItem(new ComboEntryObj(ifDevName));
      }

      //restore the management selection if possible
      try
      {
        // The old management choice is kept only if it is set and differs from the new primary and
        // secondary. Otherwise the rebuilt box keeps its own selection, normally its first entry.
        if( mgmtIfDevName.isEmpty() || mgmtIfDevName.equals(primIfDevName) || mgmtIfDevName.equals(secIfDevName) )
        {
          comboItem = (ComboEntryObj)managementBox.getSelectedItem();
          mgmtIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";
        }
        else
          managementBox.setSelectedItem(new ComboEntryObj(mgmtIfDevName));
      }
      catch(Throwable ignored){ mgmtIfDevName = emptyStr; }
    }

    // Records the accepted names; a later declined confirmation reverts to these.
    comboItem = (ComboEntryObj)primaryBox.getSelectedItem();
    primaryPortIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";

    if( secondaryBox.getSelectedIndex() == 0 )
      secondaryPortIfDevName = emptyStr;
    else {
      comboItem = (ComboEntryObj)secondaryBox.getSelectedItem();
      secondaryPortIfDevName = (comboItem != null) ? comboItem.getIfDevName() : "";
    }
  }
}
