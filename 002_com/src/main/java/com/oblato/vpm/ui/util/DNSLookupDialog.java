/*
 * Resolves a domain name typed by the user to its IP addresses and lets the user tick which ones
 * to keep. A static initializer sets English label text and then overrides it from a resource
 * bundle. Each constructor builds a LookupPane inside the inherited dialog frame. Pressing Enter
 * in the name field or clicking Lookup runs the DNS query and refills a checkbox table with one
 * checked row per address. Callers then read getHostName and getIPs to get the entered name and
 * the addresses still ticked.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.table.CheckBoxTableHeaderRenderer;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Dialog shell around a single LookupPane; the public getters only delegate to that pane.
 */
public class DNSLookupDialog extends CommonPropDialog {

    // Init the logger
    static Logger logger = Logger.getLogger(DNSLookupDialog.class);
    /**
     * Base name passed to WgResourceBundleLoader.getBundle in the static initializer.
     */
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
    static ResourceBundle res = null;
    
    //Localize
    private static String dnsLookupBtn;
    private static String lookupThisDomainName;
    private static String example;
    private static String lookupBtn;
    private static String ipaddressesfoundfor;
    private static String found1IPaddressfor;
    private static String thefollowingIPaddressforWereFound;
    private static String allIPAddressesFound;
    private static String findAllCurrentIps;
    private static String couldNotFindIpAddress;
    private static String couldNotFindIpAddressErrmsg;
         
    
    /**
     * Assigned by createContents; getIPs and getHostName read from it.
     */
    LookupPane lookupPanel;
    
    static {
        // Defaults are set before the bundle is loaded, so if getBundle throws, initLocalization
        // is skipped and every label keeps its English text instead of being null.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable exc) {
            logger.error(exc.getMessage(),exc);
        }
    }

    /**
     * Passes an empty title to the parent, which createContents then replaces; build errors are
     * logged and not rethrown, so the constructor always returns.
     */
    public DNSLookupDialog(Frame parent, boolean force) {
        super(parent, "", force);
        try {
            createContents();
            populateValues();
        }
        catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    public DNSLookupDialog(Dialog parent, boolean force) {
        super(parent, "", force);
        try {
            createContents();
            populateValues();
        }
        catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Empty hook run after createContents; the table starts with no rows until a lookup is done.
     */
    public void populateValues(){
    }
    
    /**
     * Returns only the addresses whose checkbox is still ticked, in table order.
     */
    public String[] getIPs(){
        return lookupPanel.getIPs();
    }
    
    public String getHostName(){
        return lookupPanel.getHostName();
    }
    
    private void createContents() {
        setTitle(dnsLookupBtn);

        // The same panel goes to initialize together with the lookup pane; pack then sizes the
        // window from their preferred sizes, including the 200x100 table scroller.
        UtilButtonPanel buttonPanel = new UtilButtonPanel(3);
        
        lookupPanel = new LookupPane();
        
        super.initialize(lookupPanel, buttonPanel, false);
        super.pack();
    }

    /**
     * Holds the name field, the result label and the checkbox table, and performs the lookup
     * itself as its own ActionListener.
     */
    private class LookupPane extends AbstractPropPane implements ActionListener {
        JTextField nameField;
        JLabel tableLabel;
        TableWithActionsPanel tablePanel;
        CheckBoxTableHeaderRenderer checkboxRenderer;
        JButton lookupButton;
        
        public LookupPane(){
            super();
            createContents();
        }
        
        public String[] getIPs(){
            ArrayList ipList = new ArrayList();
            
            Object[][] data = tablePanel.getData();
            if(data != null){
                for(int ii=0; ii < data.length; ii++){
                    // The cast holds because both blankRow and the rows built in actionPerformed
                    // put a Boolean in column 0.
                    if(((Boolean)data[ii][0]).booleanValue()){
                        ipList.add(data[ii][1]);
                    }
                }
            }
            
            String[] ips = (String[]) ipList.toArray(new String[0]);
            
            return(ips);
        }
        
        /**
         * Trimmed the same way as the text actionPerformed resolves.
         */
        public String getHostName(){
            return(nameField.getText().trim());
        }
        
        private void createContents(){
            MultiLineText description = new MultiLineText(getBackground());
            description.setText(findAllCurrentIps);
            
            JLabel label = new JLabel(lookupThisDomainName);
            nameField = new JTextField(30);
            // Enter in the field and the Lookup button both reach actionPerformed.
            nameField.addActionListener(this);
            lookupButton = new JButton(lookupBtn);
            lookupButton.addActionListener(this);
            
            JLabel labelExample = new JLabel(example);
            
            // Two spaces keep a row of label height reserved before any lookup message is set.
            tableLabel = new JLabel("  ");
            
            // Column 0 is an editable tick box at 25 pixels; column 1 is the read-only address.
            // blankRow is the template handed to TableWithActionsPanel and starts checked.
            String[] header = {" ", allIPAddressesFound};
            int[] width = {25, 180};
            Object[] blankRow = {new Boolean(true), ""};
            boolean[] canEdit = {true, false};
            
            tablePanel = new TableWithActionsPanel(null, blankRow, header, canEdit, width, null, false);
            // Applies the same header renderer and 25-pixel width as below each time tablePanel
            // notifies its observers. checkboxRenderer is read when the notification arrives, so
            // it is the instance created below.
            tablePanel.addObserver(new Observer(){
                public void update(Observable o, Object ndx) {
                    // replace render for check boxes column
                    TableColumn selectionColumn = tablePanel.getTable().getColumnModel().getColumn(0);
                    selectionColumn.setHeaderRenderer(checkboxRenderer);
                    selectionColumn.setPreferredWidth(25);
                    selectionColumn.setMaxWidth(25);
                }
            });
            
            JScrollPane tableScrollerPane = tablePanel.getTableScrollerPane();
            tableScrollerPane.setPreferredSize(new Dimension(200, 100));
            
            JTable table = tablePanel.getTable();
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            table.setColumnSelectionAllowed(false);
            table.getTableHeader().setReorderingAllowed(false);
            
            // replace render for check boxes column
            checkboxRenderer = new CheckBoxTableHeaderRenderer();
            // The max width matching the preferred width stops the tick column from growing when
            // the table resizes.
            TableColumn selectionColumn = table.getColumnModel().getColumn(0);
            selectionColumn.setHeaderRenderer(checkboxRenderer);
            selectionColumn.setPreferredWidth(25);
            selectionColumn.setMaxWidth(25);
            
            // Rows are the description, the prompt, the field plus button, the example, the result
            // label, and the table. Only the table gets weighty 1, so it takes any extra height.
            GridBagLayout gbaglay = new GridBagLayout();
            setLayout(gbaglay);
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 5, 5, 0);
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(description, gbc);
            add(description);
            
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(label, gbc);
            add(label);
            
            // RELATIVE makes the field next-to-last in its row, so the button that follows ends
            // that row.
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbaglay.setConstraints(nameField, gbc);
            add(nameField);
            
            // With weightx 0 the button keeps its natural width and the field absorbs the
            // horizontal growth.
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(lookupButton, gbc);
            add(lookupButton);
            
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(labelExample, gbc);
            add(labelExample);
            
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(tableLabel, gbc);
            add(tableLabel);
            
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbaglay.setConstraints(tableScrollerPane, gbc);
            add(tableScrollerPane);
        }
        
        /**
         * Runs the DNS query on the calling thread, with the wait cursor shown while it blocks. It
         * then rebuilds the table and the result label from the answer.
         */
        public void actionPerformed(ActionEvent ae){
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            InetAddress[] inetAddrs = null;
            // An empty array stays in place on failure, so setData clears any earlier results.
            Object[][] data = new Object[][]{};
            
            try{
                // InetAddress.getAllByName resolves an empty name to the loopback address instead
                // of failing. On UnknownHostException inetAddrs stays null and the code below
                // takes the else branch.
                inetAddrs = InetAddress.getAllByName(nameField.getText().trim());
            }
            catch(UnknownHostException uhe){
                String domainName = nameField.getText();
                // The message uses the untrimmed field text.
                String errMsg = MessageFormat.format(couldNotFindIpAddress, new Object[] {domainName});
                String logMsg = MessageFormat.format(couldNotFindIpAddressErrmsg, new Object[] {nameField.getText()});
                // Shows the error, then falls through so the label and table are still reset
                // below.
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                logger.warn(logMsg);
            }
            
            if(inetAddrs != null && inetAddrs.length > 0){
                // Builds one row per resolved address, each one ticked.
                data = new Object[inetAddrs.length][2];
                
                int ii = 0;
                for(InetAddress inetAddr : inetAddrs){
                    String ip = inetAddr.getHostAddress();
                    data[ii][0] = new Boolean(true);
                    data[ii][1] = ip;
                    ii++;
                }
                
                if(inetAddrs.length > 1){
                    String numIps = (new Integer(inetAddrs.length)).toString();
                    String domainName = inetAddrs[0].getHostName();
                    String displayMsg = MessageFormat.format(ipaddressesfoundfor, new Object[] {numIps, domainName});
                    tableLabel.setText(displayMsg);
                }
                else{
                    String domainName = inetAddrs[0].getHostName();
                    String displayMsg = MessageFormat.format(found1IPaddressfor, new Object[] {domainName});
                    tableLabel.setText(displayMsg);
                }
                
                // Keeps the header checkbox in step with the rows, which are all ticked here.
                checkboxRenderer.setSelected(true);
            }
            else{
                // Reached when the lookup failed; the header tick is cleared to match the empty
                // table.
                String domainName = nameField.getText();
                String displayMsg = MessageFormat.format(thefollowingIPaddressforWereFound, new Object[] {domainName});
                tableLabel.setText(displayMsg);
                
                checkboxRenderer.setSelected(false);
            }
            
            // Replaces all rows, then restores the normal cursor.
            tablePanel.setData(data);
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//end class LookupPane
    
    /**
     * English fallbacks. {0} and {1} are MessageFormat slots filled in actionPerformed.
     */
    private static void resourceDefaults(){
        dnsLookupBtn = "DNS Lookup";
        lookupThisDomainName = "Look up this domain name:";
        example = "Example: www.domain.example";
        lookupBtn = "Lookup";
        ipaddressesfoundfor = "{0} IP addresses found for {1}:";
        found1IPaddressfor = "Found 1 IP address for {0}:";
        thefollowingIPaddressforWereFound = "The following IP address for {0} were found:";
        allIPAddressesFound = "All IP addresses found";
        findAllCurrentIps = "Enter a domain name and click Lookup to find all current IP addresses for the domain. Select the IP addresses you want to add and click OK.";
        // In a MessageFormat pattern a doubled apostrophe prints as one, so this shows "Couldn't".
        couldNotFindIpAddress = "Couldn''t find IP address for {0}";
        couldNotFindIpAddressErrmsg = "Couldn''t find IP address for {0}";
    }
    
    /**
     * Each key replaces its default only when the lookup returns non-null. Any exception stops the
     * remaining lookups, and those labels keep their defaults.
     */
    private static void initLocalization(){
        try {
            String str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.dnsLookupBtn");
            if(str != null)
                dnsLookupBtn = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.lookupThisDomainName");
            if(str != null)
                lookupThisDomainName = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.example");
            if(str != null)
                example = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.lookupBtn");
            if(str != null)
                lookupBtn = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.IPaddressesfoundfor");
            if(str != null)
                ipaddressesfoundfor = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.Found1IPaddressfor");
            if(str != null)
                found1IPaddressfor = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.ui.ThefollowingIPaddressforWereFound");
            if(str != null)
                thefollowingIPaddressforWereFound = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.msg.allIPAddressesFound");
            if(str != null)
                allIPAddressesFound = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.msg.findAllCurrentIps");
            if(str != null)
                findAllCurrentIps = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.msg.couldNotFindIpAddress");
            if(str != null)
                couldNotFindIpAddress = str;
            str = LocalizeUtils.getResStr(res,"DNSLookupDialog.msg.couldNotFindIpAddressErrmsg");
            if(str != null)
                couldNotFindIpAddressErrmsg = str;
        }
        catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }
}
