/*
 * Edits a DHCP server's domain name, up to three DNS server addresses and up to two WINS server
 * addresses. Class loading fills the label strings with English defaults and then replaces any
 * that the shared DHCPAddressRangeDialog bundle provides. Each constructor builds the inner panel,
 * which creates the list widgets and assigns the outer fields. The caller fills the dialog with
 * setValues, the dialog checks the domain through hasValidData when the panel's ok() runs, and
 * getUserObject copies the edited values back into a server object. Add and Edit in either list
 * open an IPDialog that uses the DNS or WINS wording.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IPDialog;
import com.oblato.vpm.ui.util.ListWithActionPanel;
import com.oblato.vpm.ui.util.PanelWithMinMaximizer;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class DHCPDnsWinsDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(DHCPDnsWinsDialog.class);

    // strings (default/localized)
    private static String addNewDNS;
    private static String domainLabelText;
    private static String DNSServerLabelText;
    private static String DNSServerText1;
    private static String DNSServerText2;
    private static String specifyDNSServerIP;

    private static String addNewWINS;
    private static String WINSServerLabelText;
    private static String WINSServerText1;
    private static String WINSServerText2;
    private static String specifyWINSServerIP;

    private PanelWithMinMaximizer dnsLabel;
    private JLabel domainLabel;
    private JTextField domainField;
    private ListWithActionPanel dnsPool;
    private JScrollPane dnsScrollPane;
    private JPanel dnsActionPanel;

    private PanelWithMinMaximizer winsLabel;
    private ListWithActionPanel winsPool;
    private JScrollPane winsScrollPane;
    private JPanel winsActionPanel;

    // data
    private DHCPserverObj serverObj = null;

    // static init
    static {
        // resourceDefaults must run first so every string has a value before initLocalization
        // overrides it; a failure here is only logged.
        try {
            resourceDefaults();
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public DHCPDnsWinsDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        createContents();
    }

    public DHCPDnsWinsDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        createContents();
    }

    /**
     * create gui
     */
    private void createContents() {
        // The DnsWinsServerPanel constructor is what assigns domainField and the list fields, so
        // the focus request below only works after this call.
        super.initialize(new DnsWinsServerPanel(), new UtilButtonPanel(3), false);

        domainField.requestFocusInWindow();
    }

    /**
     * Succeeds on an empty or blank domain, because the field is optional. Otherwise
     * IpHelper.isValidDomainName returns null for an accepted name, or a message that is shown to
     * the user before focus goes back to the field. The panel's ok() maps the result to 0 or 1.
     */
    public boolean hasValidData() {
        String dom = domainField.getText().trim();
        if (dom.length() > 0) {
            String res = IpHelper.isValidDomainName(dom);
            if (res != null) {
                UtilDialog.error(getOwner(), res, ConfigConst.GENERIC_DIALOG_TITLE);
                domainField.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the values data for the dialog.
     *
     * @param domain   domain name
     * @param dnsPool  DNS server addresses
     * @param winsPool WINS server addresses
     */
    public void setValues(String domain, Object[] dnsPool, Object[] winsPool) {
        // Fills the widgets only and leaves serverObj as it was, so unless the DHCPserverObj
        // overload ran earlier, getUserObject builds a new DHCPserverObj.
        domainField.setText(domain);
        this.dnsPool.setData(dnsPool);
        this.winsPool.setData(winsPool);
    }

   /**
    * Sets the values according to the passed DHCPserverObj
    * @param serverObj
    */
    public void setValues(DHCPserverObj serverObj) {
    	// A null argument returns at once, leaving the fields and any earlier serverObj unchanged.
    	// Otherwise a clone is stored, so getUserObject writes into and returns that clone.
    	if (serverObj == null)
    		return;
    	else
    		this.serverObj = (DHCPserverObj) serverObj.clone();
    	
    	String domain = this.serverObj.getDomainName();
    	domainField.setText(domain);
    	String[] dnsPool = this.serverObj.getDNSServers();
    	this.dnsPool.setData(dnsPool);
    	String[] winsPool = this.serverObj.getWINSServers();
    	this.winsPool.setData(winsPool);
    }
    
    /**
     * Gets the DNS/WINS data entered in this dialog
     *
     * @return DNS/WINS data as DHCPserverObj
     */
    public Object getUserObject() {
    	// Only the domain, DNS and WINS values are set, so any other property of a cloned server
    	// object comes through unchanged. The domain is trimmed to match the check in
    	// hasValidData.
    	if (null == serverObj)
    		this.serverObj = new DHCPserverObj();
        serverObj.setDomainName(domainField.getText().trim());
        serverObj.setDNSServers(dnsPool.getData());
        serverObj.setWINSServers(winsPool.getData());
        return serverObj;
    }    

    /**
     * Positions the dialog offset from the given component, kept on screen
     *
     * @param comp
     *            to position relative to
     */
    public void snapToOffCenter(Component comp) {
        // With no component, or one that is not visible, the screen origin is used as the anchor.
        Point point;
        if ((comp == null) || (!comp.isVisible())) {
            point = new Point(0, 0);
        } else {
            point = comp.getLocationOnScreen();
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension dialogSize = getSize();

        // The dialog's top-left is placed half its own size right of and below the anchor. Example
        // on a 1280x1024 screen with a 400x300 dialog and an anchor at (1100,900): x=1300 and
        // y=1050, xOffset=min(0,1280-1300-400)=-420 gives x=880, and
        // yOffset=min(0,1024-1050-300)=-326 gives y=724, so the dialog ends exactly at the
        // screen's right and bottom edges.
        int x = point.x + (dialogSize.width / 2);
        int y = point.y + (dialogSize.height / 2);

        int xOffset = Math.min(0, (screenSize.width - x) - (dialogSize.width));
        int yOffset = Math.min(0, (screenSize.height - y)
                - (dialogSize.height));

        // force entire dialog onto screen
        x = Math.max(0, (x + xOffset));
        // Clamping to 0 keeps the top-left corner on screen even when the dialog is larger than
        // the screen.
        y = Math.max(0, (y + yOffset));

        setLocation(x,y);
    }

    /**
     * Default resource values. This allows compiled-properties - only add to Resource property file if changing.
     */
    private static void resourceDefaults() {
    	// The maximums stated in these texts match the setMaxSize(3) and setMaxSize(2) calls in
    	// the panel, so they must be changed together.
    	addNewDNS = "Add a new DNS Server. Maximum allowed is 3.";
    	addNewWINS = "Add a new WINS Server. Maximum allowed is 2.";
        domainLabelText = "Domain Name:";
        DNSServerLabelText = "DNS Servers: (If not defined, use the Network DNS Servers)";
        WINSServerLabelText = "WINS Servers: (If not defined, use the Network WINS Servers)";
        DNSServerText1 = "DNS server";
        DNSServerText2 = "DNS Server:";
        WINSServerText1 = "WINS server";
        WINSServerText2 = "WINS Server:";
        specifyDNSServerIP = "Specify the DNS server's IP address";
        specifyWINSServerIP = "Specify the WINS server's IP address";
    }

    /**
     * Initializes the localization. This replaces the default values with non-English if possible.
     */

    private static void initLocalization() {
        // Every key is read from DHCPAddressRangeDialog.res under the DHCPServerConfigPane prefix,
        // and a null result keeps the default. If an exception is thrown, the keys after the
        // failing one keep their defaults.
        try {

            String addNewDNSString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.addNewDNS");
            if (addNewDNSString != null) addNewDNS = addNewDNSString;

            String addNewWINSString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
        		"DHCPServerConfigPane.ui.addNewWINS");
            if (addNewWINSString != null) addNewWINS = addNewWINSString;
            
            String domainLabelTextString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.domainLabelText");
            if (domainLabelTextString != null)
            	domainLabelText = domainLabelTextString;
            
            String DNSServerLabelTextString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.DNSServerLabelText");
            if (DNSServerLabelTextString != null)
            	DNSServerLabelText = DNSServerLabelTextString;
            
            String WINSServerLabelTextString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.WINSServerLabelText");
            if (WINSServerLabelTextString != null)
            	WINSServerLabelText = WINSServerLabelTextString;
            
            String DNSServerText1String = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.DNSServerText1");
            if (DNSServerText1String != null)
            	DNSServerText1 = DNSServerText1String;
            
            String DNSServerText2String = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.DNSServerText2");
            if (DNSServerText2String != null)
            	DNSServerText2 = DNSServerText2String;
            
            String WINSServerText1String = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.WINSServerText1");
            if (WINSServerText1String != null)
            	WINSServerText1 = WINSServerText1String;
            
            String WINSServerText2String = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.WINSServerText2");
            if (WINSServerText2String != null)
            	WINSServerText2 = WINSServerText2String;
            
            String specifyDNSServerIPString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.specifyDNSServerIP");
            if (specifyDNSServerIPString != null)
            	specifyDNSServerIP = specifyDNSServerIPString;
            
            String specifyWINSServerIPString = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
            		"DHCPServerConfigPane.ui.specifyWINSServerIP");
            if (specifyWINSServerIPString != null)
            	specifyWINSServerIP = specifyWINSServerIPString;
            
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Builds the DNS and WINS list editors and lays them out in a four-column grid. The outer
     * dialog's widget fields are assigned here, so they are null until this constructor has run.
     */
    private class DnsWinsServerPanel extends AbstractPropPane {
        public DnsWinsServerPanel() {
            // Each of the three rows pairs a button with its command string (add, edit, delete);
            // the fourth column is set only in the add row, to the localized add text.
            Object[][] dnsActions = new Object[3][4];
            dnsActions[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
            dnsActions[0][1] = TableWithActionsPanel.ADD_CMD;
            dnsActions[0][2] = null;
            dnsActions[0][3] = addNewDNS;
            dnsActions[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
            dnsActions[1][1] = TableWithActionsPanel.EDIT_CMD;
            dnsActions[1][2] = null;
            dnsActions[1][3] = null;
            dnsActions[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
            dnsActions[2][1] = TableWithActionsPanel.DEL_CMD;
            dnsActions[2][2] = null;
            dnsActions[2][3] = null;

            dnsPool = new ListWithActionPanel(dnsActions, false) {
            	
                // Opens a modal IPDialog with no starting address and the current list contents.
                // It returns the entered address only when the return code is 0; any other code
                // gives null.
                protected Object getAddedItem() {
                    IPDialog dlg = getIPDialog(true);
                    dlg.setValues(null, dnsPool.getData());
                    dlg.setVisible(true);
                    if (0 == dlg.getReturnCode())
                        return dlg.getIPAddress();

                    return null;
                }

                // The value argument is ignored; the starting address is read from the list's
                // current selection instead.
                protected Object getModifiedItem(Object value) {
                    String str = ((String) dnsPool.getList()
                            .getSelectedValue());
                    IPDialog dlg = getIPDialog(true);
                    dlg.setValues(str, dnsPool.getData());
                    dlg.setVisible(true);
                    if (0 == dlg.getReturnCode())
                        return dlg.getIPAddress();

                    return null;
                }
            };
            // Caps the DNS list at three entries.
            dnsPool.setMaxSize(3);
            
            domainLabel = new JLabel(domainLabelText);
            domainField = new JTextField(30);
            // The scroll pane wraps the list widget taken from dnsPool, so the list is shown here
            // while dnsPool keeps its data.
            dnsScrollPane = new JScrollPane(dnsPool.getList());
            dnsScrollPane
                    .setPreferredSize(new Dimension(350,
                            30));
            dnsScrollPane
                    .setMinimumSize(new Dimension(100,
                            25));

            dnsActionPanel = dnsPool.getActionPanel();
            
            dnsLabel = new PanelWithMinMaximizer(new JLabel(DNSServerLabelText),
                    false);
            
            Object[][] winsActions = new Object[3][4];
            winsActions[0][0] = new JButton(TableWithActionsPanel.ADD_CMD);
            winsActions[0][1] = TableWithActionsPanel.ADD_CMD;
            winsActions[0][2] = null;
            winsActions[0][3] = addNewWINS;
            winsActions[1][0] = new JButton(TableWithActionsPanel.EDIT_CMD);
            winsActions[1][1] = TableWithActionsPanel.EDIT_CMD;
            winsActions[1][2] = null;
            winsActions[1][3] = null;
            winsActions[2][0] = new JButton(TableWithActionsPanel.DEL_CMD);
            winsActions[2][1] = TableWithActionsPanel.DEL_CMD;
            winsActions[2][2] = null;
            winsActions[2][3] = null;
            
            winsPool = new ListWithActionPanel(winsActions, false) {
                // Same as the DNS handler, but uses the WINS wording and checks against the WINS
                // list's own data.
                protected Object getAddedItem() {
                    IPDialog dlg = getIPDialog(false);
                    dlg.setValues(null, winsPool.getData());
                    dlg.setVisible(true);
                    if (0 == dlg.getReturnCode())
                        return dlg.getIPAddress();

                    return null;
                }

                protected Object getModifiedItem(Object value) {
                    String str = ((String) winsPool.getList()
                            .getSelectedValue());
                    IPDialog dlg = getIPDialog(false);
                    dlg.setValues(str, winsPool.getData());
                    dlg.setVisible(true);
                    if (0 == dlg.getReturnCode())
                        return dlg.getIPAddress();

                    return null;
                }
            };
            // Caps the WINS list at two entries.
            winsPool.setMaxSize(2);
            
            winsScrollPane = new JScrollPane(winsPool.getList());
            winsScrollPane
                    .setPreferredSize(new Dimension(350,
                            35));
            winsScrollPane
                    .setMinimumSize(new Dimension(100,
                            25));

            winsActionPanel = winsPool.getActionPanel();
            
            winsLabel = new PanelWithMinMaximizer(new JLabel(WINSServerLabelText),
                    false);

            // Layout: row 0 is the DNS heading across all four columns; row 1 is the domain label
            // and field; rows 2 to 4 hold the DNS list across three columns with its buttons in
            // column 3. Row 5 is the WINS heading, and rows 6 to 8 hold the WINS list and its
            // buttons. The shared constraints object carries each value forward, so every field
            // that changes is set again before each add.
            this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            GridBagLayout gridBag = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            c.insets = new Insets(5, 5, 5, 5);
            c.ipadx = 0;
            c.ipady = 0;

            this.setLayout(gridBag);
            c.gridy = 0;
            c.gridx = 0;
            c.gridwidth = 4;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 0.0;
            gridBag.setConstraints(dnsLabel, c);
            this.add(dnsLabel);

            // second row
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.weightx = 0.0;
            c.weighty = 0.0;
            gridBag.setConstraints(domainLabel, c);
            this.add(domainLabel);

            c.gridx++;
            c.gridwidth = 2;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 0.0;
            gridBag.setConstraints(domainField, c);
            this.add(domainField);



            // third row
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 3;
            c.gridheight = 3;
            c.weightx = 1.0;
            c.weighty = 1.0;
            gridBag.setConstraints(dnsScrollPane, c);
            this.add(dnsScrollPane);

            // gridheight is still 3 from the list above, so the action panel spans the same three
            // rows as the DNS list.
            c.gridx += 3;
            c.gridwidth = 1;
            c.weightx = 0.0;
            c.weighty = 1.0;
            gridBag.setConstraints(dnsActionPanel, c);
            this.add(dnsActionPanel);

            // fourth row
            c.gridx = 0;
            // Steps by 3 because the DNS list and its buttons take up rows 2 to 4.
            c.gridy += 3;
            c.gridwidth = 4;
            c.gridheight = 1;
            c.weightx = 1.0;
            c.weighty = 0.0;
            gridBag.setConstraints(winsLabel, c);
            this.add(winsLabel);

            // fifth row
            c.gridx = 0;
            c.gridy++;
            
            c.gridwidth = 3;
            c.gridheight = 3;
            c.weightx = 1.0;
            c.weighty = 1.0;
            gridBag.setConstraints(winsScrollPane, c);
            this.add(winsScrollPane);

            // As with DNS, gridheight stays 3 so the buttons line up with the WINS list.
            c.gridx += 3;
            c.gridwidth = 1;
            c.weightx = 0.0;
            c.weighty = 1.0;
            gridBag.setConstraints(winsActionPanel, c);
            this.add(winsActionPanel);
        }

        /**
         * Chooses the DNS or WINS wording and builds the IPDialog on whatever Dialog or Frame
         * holds this panel. The panel's view-only state is passed on, and the new dialog is
         * positioned relative to that window.
         */
        private IPDialog getIPDialog(boolean isDns) {
            Container parent = this.getTopLevelAncestor();
            
            String str1 = DNSServerText1;
            String str2 = DNSServerText2;
            String str3 = specifyDNSServerIP;
            
            
            if (!isDns) {
            	str1 = WINSServerText1;
                str2 = WINSServerText2;
                str3 = specifyWINSServerIP;
            }

            IPDialog dlg;
            if (parent instanceof Dialog) {
                dlg = new IPDialog((Dialog)parent, str1, str2, str3, true);
            } else {
                dlg = new IPDialog((Frame)parent, str1, str2, str3, true);
            }

            dlg.setViewOnly(this.isViewOnly());
            // set title **after** mode is set
            dlg.setTitle(dlg.getTitle());
            dlg.snapToOffCenter(parent);
            return dlg;
        }
        
        /**
         * Returns 0 when the domain passes hasValidData and 1 when it does not; an error message
         * has already been shown in that case.
         */
        public int ok() {
            if (DHCPDnsWinsDialog.this.hasValidData())
                return 0;
            return 1;
        }
    }

}
