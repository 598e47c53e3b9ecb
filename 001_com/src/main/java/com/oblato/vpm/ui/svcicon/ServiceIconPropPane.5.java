package com.oblato.vpm.ui.svcicon;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

// This file is one section of the ServiceIconPropPane class. This section builds the
// listeners and initial state for the service icon property pane: list and button
// handlers, and the setup of combo box models and panel visibility.
// Members used here but declared in other sections:
//   private static String editBtn
//   private static String policyTagsBtn
//   private void guiComponentsState()
//   public boolean getContentState()
//   private void handleEditSnatNatOrServerLoadSharing_old()
//   void btnFromRemove_actionPerformed(ActionEvent event)
//   void btnToRemove_actionPerformed(ActionEvent event)
//   private void btnPolicyTags_actionPerformed(ActionEvent event)
//   private void initialLoggingSetting()
//   private void editUserDefinedAlias(String s)
//   private void editUserDefinedSnatObj(String s, int i)
public class ServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    /**
     * While this stays false, initialize hides the route panel unless a BOVPN VIF exists, and
     * initializeState drops the sticky connection tab.
     */
    private boolean multiWanEnabled = false; 
    private boolean supportsUserDefSnat;

    private final JPanel pnlPolicyCont = new JPanel();

    private final JComboBox cbxFirewallAction = new JComboBox();
    private final JComboBox cbxFirewallRejectAction = new JComboBox();

    private final JTextField txtName    = new JTextField();
    private final JTextPane  txtComment = new JTextPane();

    private final JComboBox cbxICMP          = new JComboBox();

    private final JTabbedPane tbpAdvSub1     = new JTabbedPane();

    private final ServiceSettingsDetailsTable tblServiceDetails = new ServiceSettingsDetailsTable();

    /**
     * lstFrom and lstTo must be assigned before initialize, which attaches listeners to both
     * without a null check.
     */
    private IconAddrJList lstFrom     = null;
    private final JButton btnFromEdit = new JButton(editBtn);

    private final JPanel         pnlToPolRouting             = new JPanel();

    private IconAddrJList lstTo       = null;
    private final JButton btnToEdit   = new JButton(editBtn);

    private final JPanel         pnlStickyConn           = new JPanel();

    private JButton              btnPolicyTags = new JButton(policyTagsBtn);

    private static final String FIREWALL_ACTION_ALLOWED_LABEL;
    private static final String FIREWALL_ACTION_BLOCKED_LABEL;
    private static final String FIREWALL_ACTION_REJECTED_LABEL;

    private static final String REJECT_ACTION_TCP_RST_LABEL;
    private static final String REJECT_ACTION_ICMP_PORT_LABEL;
    private static final String REJECT_ACTION_ICMP_PROTOCOL_LABEL;
    private static final String REJECT_ACTION_ICMP_NETWORK_LABEL;
    private static final String REJECT_ACTION_ICMP_HOST_LABEL;

    // ICMP Error Handling Settings Labels
    private static final String ICMP_USE_GLOBAL_SETTING_LABEL;
    private static final String ICMP_SPECIFY_SETTING_LABEL;
    
    private IPropertyManager propManager; 

    private ServiceIconObj cloneObj; 
    private boolean        newMode;                

    private void initialize() {

        tblServiceDetails.setFocusable(false);
        // Visibility is set back to true on every call, so the reject box is hidden only when the
        // "Any From Firebox" branch below runs.
        cbxFirewallRejectAction.setVisible(true);

        // The name is compared with equals, so cloneObj and its name must be non-null before
        // initialize runs. The three named system policies get a narrower action list than
        // ordinary policies. Only "Any From Firebox" hides the reject-action box.
        if (cloneObj.getName().equals("Unhandled External Packet")) {
            String[] actions = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        } else if (cloneObj.getName().equals("Unhandled Internal Packet")) {
            String[] actions = { FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        } else if(cloneObj.getName().equals("Any From Firebox")) {
            String[] actions = { FIREWALL_ACTION_ALLOWED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
            cbxFirewallRejectAction.setVisible(false);
        } else {
            String[] actions = { FIREWALL_ACTION_ALLOWED_LABEL, FIREWALL_ACTION_BLOCKED_LABEL, FIREWALL_ACTION_REJECTED_LABEL };
            cbxFirewallAction.setModel(new DefaultComboBoxModel(actions));
        }

        // The reject list is filled even when the box is hidden, so its model is never empty.
        String[] rejactions = { REJECT_ACTION_TCP_RST_LABEL, REJECT_ACTION_ICMP_PORT_LABEL,
                                REJECT_ACTION_ICMP_PROTOCOL_LABEL, REJECT_ACTION_ICMP_NETWORK_LABEL,
                                REJECT_ACTION_ICMP_HOST_LABEL };
        cbxFirewallRejectAction.setModel(new DefaultComboBoxModel(rejactions));        

        String[] icmp_errorhandling = { ICMP_USE_GLOBAL_SETTING_LABEL, ICMP_SPECIFY_SETTING_LABEL };
        cbxICMP.setModel(new DefaultComboBoxModel(icmp_errorhandling));        

        // only show the route panel if multi-wan is enabled, or if there are BOVPN VIF's configured.
        pnlToPolRouting.setVisible(multiWanEnabled || hasVif());

        // Only insertions and removals change the name text, so only they re-report the content
        // state. changedUpdate carries attribute changes and is ignored.
        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent evt) { };
            public void insertUpdate (DocumentEvent evt) {
                fireContentStatus(getContentState()); 
            }
            public void removeUpdate (DocumentEvent evt) {          
                fireContentStatus(getContentState()); 
            }
        };
        txtName.getDocument().addDocumentListener(docListener);
        
        // tab key moves to the dialog's next control
        txtComment.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "none"); 
        // Both steps are needed. Clearing the input-map entry stops the pane from inserting a tab
        // character, but without this listener Tab would then do nothing.
        txtComment.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_TAB) {
                    txtComment.transferFocus();
                }
            }
        });

        // Delete calls the same remove handler as the button, passing a null event, so that
        // handler must not use its argument. Any Throwable is logged here and not rethrown into
        // the Swing event thread.
        lstFrom.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try{
                    if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnFromRemove_actionPerformed(null);
                    }
                } catch(Throwable t) { 
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });

        // Same Delete-key handling as the From list, routed to the To list's remove handler.
        lstTo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                try{
                    if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnToRemove_actionPerformed(null);
                    }
                } catch(Throwable t) { 
                    t.printStackTrace();
                    logger.error(t.getMessage(), t); 
                }
            }
        });

        // One adapter serves both lists. Only a double click on exactly one ListEntry does
        // anything, and predefined or template entries are never opened. Aliases open from either
        // list. Static NAT and server load sharing entries open only from the To list.
        MouseAdapter mouseAdp = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    //Fetch the selected items to handle the double click
                    if (!(evt.getSource() instanceof JList))
                        return;
                    Object[] selected = ((JList)evt.getSource()).getSelectedValuesList().toArray();
                    if ((selected == null) || (selected.length != 1))
                        return;
                    if (! (selected[0] instanceof IconAddrJList.ListEntry))
                        return;
                    IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)selected[0];
                    if (entry.isPredefinedEntry())
                        return;
                    // Took care of predefined, now take care of template objects.
                    if (entry.isTemplateEntry())
                        return;
                    if (entry.getUserObj() instanceof WFSAddrAliasName) {
                        editUserDefinedAlias(((WFSAddrAliasName) entry.getUserObj()).getValue());
                        return;
                    }
                    if (evt.getSource() == lstTo) {
                        if (!supportsUserDefSnat)
                            handleEditSnatNatOrServerLoadSharing_old();
                        else {
                            // The static NAT check reads getAllEntries at the selected index, so
                            // it relies on the selection index matching that array's order. The
                            // load sharing name comes from the entry's own user object instead.
                            int selectedIndex = lstTo.getSelectedIndex();
                            WFSAddr[] selectedEntries = lstTo.getAllEntries();
                            
                            if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj)
                                editUserDefinedSnatObj(((WFSAddrServerLoadSharingObj)entry.getUserObj()).getName(),selectedIndex);
                            else if (selectedEntries[selectedIndex] instanceof WFSAddrStaticNatObj) 
                                editUserDefinedSnatObj(((WFSAddrStaticNatObj)selectedEntries[selectedIndex]).getName(),selectedIndex);
                        }
                    }
                }
            }
        };
        lstFrom.addMouseListener(mouseAdp);
        lstTo.addMouseListener(mouseAdp);

        // button listeners
        ActionListener axnListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] selected = null;
                if (e.getSource() == btnFromEdit)
                    selected = lstFrom.getSelectedValuesList().toArray();
                else
                    selected = lstTo.getSelectedValuesList().toArray();
                if ((selected == null) || (selected.length != 1))
                    return;
                if (! (selected[0] instanceof IconAddrJList.ListEntry))
                    return;
                IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)selected[0];
                if (entry.isPredefinedEntry())
                    return;
                    // Took care of predefined, now take care of template objects.
                if (entry.isTemplateEntry())
                    return;
                if (entry.getUserObj() instanceof WFSAddrAliasName) {
                    editUserDefinedAlias(((WFSAddrAliasName) entry.getUserObj()).getValue());
                    return;
                }
               
                if (e.getSource() == btnToEdit) {
                    if (!supportsUserDefSnat)
                        handleEditSnatNatOrServerLoadSharing_old();
                    else {
                        int selectedIndex = lstTo.getSelectedIndex();
                        WFSAddr[] selectedEntries = lstTo.getAllEntries();
                        if (entry.getUserObj() instanceof WFSAddrServerLoadSharingObj)
                            editUserDefinedSnatObj(((WFSAddrServerLoadSharingObj)entry.getUserObj()).getName(),selectedIndex);
                        else if (selectedEntries[selectedIndex] instanceof WFSAddrStaticNatObj) 
                            editUserDefinedSnatObj(((WFSAddrStaticNatObj)selectedEntries[selectedIndex]).getName(),selectedIndex);
                    }
                    
                }
            }        
        }; 

        btnFromEdit.addActionListener(axnListener);
        btnToEdit.addActionListener(axnListener);

        // Forwarded to btnPolicyTags_actionPerformed with the original event.
        btnPolicyTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPolicyTags_actionPerformed(evt);
            }
        });
    };

    /**
     * The sticky connection tab stays only with multi-WAN on and a load-balance algorithm other
     * than 2. If no "load-balance" property exists, the tab stays.
     */
    private void initializeState() {

        if (!multiWanEnabled) {
            tbpAdvSub1.remove(pnlStickyConn);
        } else {
            GlobalLoadBalanceObj loadBalanceObj = (GlobalLoadBalanceObj) propManager.getProp("load-balance", "LBIG");
            if (loadBalanceObj != null) {
                if (loadBalanceObj.getAlgorithm() == 2)
                    tbpAdvSub1.remove(pnlStickyConn);
            }
        }

        // Logging and component state are set before the first fireContentStatus, so the first
        // reported state already reflects them.
        initialLoggingSetting();
        guiComponentsState();

        fireContentStatus(getContentState());
        // Select the name for a new object, otherwise focus the policy panel
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (newMode)
                    txtName.selectAll();
                else
                    pnlPolicyCont.requestFocusInWindow();
            }
        });
    };
    
    /**
     * True when at least one BOVPN VIF interface object is configured. This is one of the two
     * conditions that show the route panel.
     */
    private boolean hasVif() {
        return ConfigUtils.getAllBovpnVifInterfaceObjs(propManager).size() > 0;
    }

}
