/*
 * Edits one static ARP entry (interface name, IP address, MAC address) in a three-row Swing form.
 * The constructor works on a clone of the given entry, or on a new entry when none is given.
 * populateValues copies the clone into the widgets. Document listeners on the IP and MAC fields
 * re-run getContentState on every edit; it turns the failing label red and reports the result
 * through fireContentStatus. ok() validates the fields, writes the widget values into the clone
 * and copies them back to the original entry, which getUserObject returns.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.MacAddressField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class StaticArpInfoPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(StaticArpInfoPropPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static String lblInfText;
    private static String lblIpText;
    private static String lblMacText;
    
    private static String errorTitle;
    private static String invalidStateMsg;

    private IPropertyManager propManager;
    private StaticArpObj staticArpObj;
    private StaticArpObj cloneObj;

    private JLabel lblInf = new JLabel();
    private JComboBox cbxInf = new JComboBox();
    private JLabel lblIp = new JLabel();
    private IPTextField txtIp = new IPTextField();
    private JLabel lblMac = new JLabel();
    private MacAddressField txtMac = new MacAddressField();

    /**
     * With a null entry, staticArpObj and cloneObj are the same new object, so ok() writes
     * straight into it. Otherwise edits stay in the clone until ok() succeeds. initialize attaches
     * the document listeners before populateValues sets the text, so filling the fields already
     * fires status updates. Any exception is only logged, which can leave the pane partly built.
     */
    public StaticArpInfoPropPane(IPropertyManager propManager, StaticArpObj staticArpObj) {
        try {
            this.propManager = propManager;
            if (staticArpObj == null) {
                this.staticArpObj = new StaticArpObj();
                this.cloneObj = this.staticArpObj;
            } else {
                this.staticArpObj = staticArpObj;
                this.cloneObj = (StaticArpObj)staticArpObj.clone();
            }
            
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData() {
    }

    private void jbInit() throws Exception {
        // Labels go in column 0 and fields in column 1, on rows 0 to 2. Only the field cells carry
        // weight and stretch horizontally, and the last row has no bottom gap.
        setLayout(new GridBagLayout());

        // Interface
        lblInf.setText(lblInfText);
        add(lblInf, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add(cbxInf, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        
        // IP Address
        lblIp.setText(lblIpText);
        add(lblIp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add(txtIp, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        
        // MAC Address
        lblMac.setText(lblMacText);
        add(lblMac, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(txtMac, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Builds the interface choices from the enabled physical or wireless interfaces whose zone is
     * applicable. In 114 mode it also adds VLAN, bridge and link-aggregation interfaces that pass
     * the same zone test, with no enabled check for those. A null list from the lookup is treated
     * as empty.
     */
    private void initialize() {
        //populate interface
        InterfaceObj[] objs = InterfaceObj.getPhysicalWirelessIfList(propManager, 
            ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager));
        if (objs == null) {
            objs = new InterfaceObj[0];
        }
        
        Vector ifNamesVector = new Vector();
        for (int i = 0; i < objs.length ; ++i) {
            IPhysicalWirelessInterface ifObj = objs[i].getPhysicalWirelessInterfaceObj();
            if (ifObj != null && ifObj.getEnabled() 
                    && ConfigUtils.isApplicableZone(ifObj.getIfProp())) {
                
                ifNamesVector.add(objs[i].getName());
            }
        }
        
        // The cast requires the property manager to be a VPMPropertyManager; any other type throws
        // here, and the constructor's catch logs it.
        if (((VPMPropertyManager) propManager).is114Mode()) {
            //add VLAN Interfaces into the list
            ArrayList list = ConfigUtils.getVLANInterfaces(propManager);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    InterfaceObj vifObj = (InterfaceObj) list.get(i);
                    VLANIfObj vifIface = vifObj.getVLANIfObj();
                    if (vifIface != null 
                            && ConfigUtils.isApplicableZone(vifIface.getVifProp())) {
                        ifNamesVector.add(vifObj.getName());
                    }
                }
            }
            
            //add bridge interfaces into the list
            list = ConfigUtils.getBridgeInterfaces(propManager);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    InterfaceObj ifObj = (InterfaceObj) list.get(i);
                    BridgeIfObj bridgeIfObj = ifObj.getBridgeIfObj();
                    if (bridgeIfObj != null 
                            && ConfigUtils.isApplicableZone(bridgeIfObj.getIfProp())) {
                        ifNamesVector.add(ifObj.getName());
                    }
                }
            }
            
            //add link aggregation interfaces into the list
            list = ConfigUtils.getLAInterfaces(propManager);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    InterfaceObj ifObj = (InterfaceObj) list.get(i);
                    LAIfObj laIfObj = ifObj.getLAIfObj();
                    if (laIfObj != null 
                            && ConfigUtils.isApplicableZone(laIfObj.getIfProp())) {
                        ifNamesVector.add(ifObj.getName());
                    }
                }
            }
        }
        
        // The model holds only names, in the order collected. If it is empty, no item can be
        // selected, so getContentState reports false.
        cbxInf.setModel(new DefaultComboBoxModel(ifNamesVector));

        //add listeners to ensure the proper button status

        DocumentListener docListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        };
        
        txtIp.getDocument().addDocumentListener(docListener);
        txtMac.getDocument().addDocumentListener(docListener);
    }

    private void initializeState() {
        guiComponentsState();

        //fire up the state to be sure
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        // A null interface name, as a new entry may have, clears the selection, so the form stays
        // invalid until the user picks an interface.
        cbxInf.setSelectedItem(cloneObj.getIfName());
        txtIp.setText(cloneObj.getIP());
        txtMac.setText(cloneObj.getMac());
    }

    private void syncValues() {
        // The combo model holds only String names, so the cast cannot fail.
        cloneObj.setIfName((String) cbxInf.getSelectedItem());
        cloneObj.setIP(txtIp.getText());
        cloneObj.setMac(txtMac.getText());
    }

    private void guiComponentsState() {
    }

    /**
     * Checks the interface, then the IP, then the MAC, and returns false at the first failure
     * after turning only that label red. Labels further down keep their previous colour. For
     * example, with a bad IP, lblInf is reset, lblIp turns red and lblMac is not touched. The IP
     * and MAC helpers return non-null when the value is rejected.
     */
    public boolean getContentState() {
        // The look-and-feel's default label colour, used to undo an earlier red highlight.
        Color color = UIManager.getColor("Label.foreground");
        
        if (cbxInf.getSelectedItem() == null) {
            lblInf.setForeground(Color.red);
            return false;
        } else {
            lblInf.setForeground(color); //set back to its default color
        }
        
        if (txtIp.getText() == null || !IpHelper.isValidHost(txtIp.getText()) 
                || IpHelper.isUsableHostIP(txtIp.getText()) != null) {
            
            lblIp.setForeground(Color.red);
            return false;
        } else {
            lblIp.setForeground(color); //set back to its default color
        }
        
        if (txtMac.getText() == null 
                || (MacAddressField.validateMacAddress(txtMac.getText()) != null)) {
            
            lblMac.setForeground(Color.red);
            return false;
        } else {
            lblMac.setForeground(color); //set back to its default color
        }
        
        
        return true;
    }

    /**
     * @return 0 when the values were applied, 1 otherwise
     */
    public int ok() {
        // Any exception during validation or copying is logged and also gives 1, so the original
        // entry is left unchanged or only partly updated.
        try {
            if (!validateValues()) {
                return 1;
            }
            
            syncValues();

            //transfer back the info to the data object if needed
            if (cloneObj != staticArpObj) {
                cloneObj.copyContentTo(staticArpObj);
            }
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }

    /**
     * Every failed check shows the same localized invalid-state message in an error dialog over
     * the pane's top-level window and stops at that check.
     */
    private boolean validateValues() {
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
                errorTitle);
            return false;
        }
        
        if (cbxInf.getSelectedItem() == null) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
                errorTitle);
            return false;
        }
        
        if (txtIp.getText() == null || IpHelper.isUsableHostIP(txtIp.getText()) != null) {
            
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
                errorTitle);
            return false;
        }
        
        if (txtMac.getText() == null 
                || (MacAddressField.validateMacAddress(txtMac.getText()) != null)) {
            
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
                errorTitle);
            return false;
        }
        
        return true;
    }

    /**
     * Returns the original entry, which holds the edited values only after ok() has returned 0.
     */
    public Object getUserObject() {
        return staticArpObj;
    }

    // Resource Related
    private static void resourceDefaults() {
        errorTitle = "Error";
        invalidStateMsg = "Invalid state.";
        
        lblInfText = "Interface";
        lblIpText = "IP Address";
        lblMacText = "MAC Address";
    }

    /**
     * Each key replaces its default only when the lookup gives a non-null string. An exception
     * partway through keeps the values already replaced and the defaults for the rest.
     */
    private static void initLocalization() {
        try {
            String tmp;
            
            tmp = LocalizeUtils.getResStr(res, "StaticArpInfoPropPane.ui.lblInfText");
            if (tmp != null) {
                lblInfText = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "StaticArpInfoPropPane.ui.lblIpText");
            if (tmp != null) {
                lblIpText = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "StaticArpInfoPropPane.ui.lblMacText");
            if (tmp != null) {
                lblMacText = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (tmp != null) {
                invalidStateMsg = tmp;
            }

            tmp = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (tmp != null) {
                errorTitle = tmp;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
