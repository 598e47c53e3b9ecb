/*
 * Builds and runs a PPPoE client properties dialog that loads the fields of a PPPoEclientObj into
 * Swing controls, checks the user's edits, and writes them back into that same object. At class
 * load, a static block fills English default strings and then replaces each one found in a
 * resource bundle. Each constructor stores the property manager, then builds an inner
 * PPPoEPropertyPane, which lays out connection, retry, auto-restart, authentication and "Others"
 * groups and fills them from the object. The property manager's is114Mode flag decides whether
 * static-IP handling is one checkbox or three radio buttons, both when the pane is built and when
 * values are read or written. The pane's ok returns 0 after copying the values back, or 1 after
 * showing the first validation error.
 */
package com.oblato.vpm.ui.config.pppoe;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Dialog shell around a PPPoEPropertyPane; the pane holds all the editing logic, and this class
 * only supplies the title, the button panel and a switch for the Host-Uniq checkbox.
 */
public class PPPoEPropertyDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(PPPoEPropertyDialog.class);

    /**
     * Base name of the resource bundle that initLocalization reads to override the built-in
     * English strings.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.pppoe.Resource";
    /**
     * Stays null if bundle loading throws; in that case initLocalization never runs and every
     * string keeps its default from resourceDefaults.
     */
    static ResourceBundle res = null;

    // localization strings
    private static String pppoePropertiesTitle;
    /**
     * MessageFormat patterns whose {0} receives the text returned by a spinner's
     * containValidValue, so the message names the field and appends that text.
     */
    private static String idleTimeoutErrMsg;
    private static String initRetryIntervalMsg;
    private static String lcpEchoFailureMsg;
    private static String lcpEchoTimeoutMsg;

    /**
     * Labels and titles for the pane's widgets; the pane's field initializers and layout methods
     * read them, so they must be final before any pane is built.
     */
    private static String connectionSettingsTitle;
    private static String retrySettingsTitle;
    private static String authSettingsTitle;
    private static String alwaysOnRBText;
    private static String dialOnDemandRBText;
    private static String connectIntervalLabelText;
    private static String connectIntervalUnitLabelText;
    private static String idleTimeoutLabelText;
    private static String idleTimeoutUnitLabelText;
    private static String retryLabelText;
    private static String retryUnitText;
    private static String retryTimeoutLabelText;
    private static String retryTimeoutUnitText;
    private static String serviceLabelText;
    private static String accessLabelText;
    private static String retryEnabledText;
    private static String authRetryText;
    private static String uniqueText;
    private static String authRetryMsg;
    private static String authTimeoutLabelText;
    private static String authTimeoutUnitLabelText;
    private static String authTimeoutMsg;
    private static String autoRestartCkb;
    private static String hhmmLbl;
    private static String dailyLbl;
    private static String sunLbl;
    private static String monLbl;
    private static String tueLbl;
    private static String wedLbl;
    private static String thuLbl;
    private static String friLbl;
    private static String satLbl;
    private static String autoRestartHourMsg;
    private static String autoRestartMinMsg;

    private static String othersTitle;
    private static String sendPPPoEStaticIPText;
    private static String negotiateDNSWithPPPoEServerText;
    private static String enforceStaticIPLbl;
    private static String sendIPForNegotiationAndEnforceStaticIPLbl;
    
    static {
        // Order matters: defaults are set first so that each string has a value even if the bundle
        // is missing, a key is absent, or loading fails partway; the catch only logs, so a failure
        // never stops the class from loading.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Created by createContents; setHostUniqStatus reaches into it, so it must not be called
     * before construction finishes.
     */
    private PPPoEPropertyPane configPanel = null;
    private UtilButtonPanel buttonPanel = null;
    /**
     * Cast to VPMPropertyManager wherever the pane checks is114Mode, so an IPropertyManager of
     * another type would fail at that cast.
     */
    private IPropertyManager propMgr;
    
    /**
     * propMgr is assigned before createContents because the pane's own createContents reads it
     * through the outer instance to choose the static-IP layout; reversing these two steps would
     * hit a null manager.
     */
    public PPPoEPropertyDialog(Frame frame, PPPoEclientObj connData, boolean isUseStaticIP, boolean modal, IPropertyManager pMgr) {
        super(frame, pppoePropertiesTitle, modal);
        Assert.isTrue(pMgr != null);
        propMgr = pMgr;
        createContents(connData, isUseStaticIP);
    }

    /**
     * Same as the Frame variant, but owned by another dialog; the null check and the order of
     * assignment and construction are identical.
     */
    public PPPoEPropertyDialog(Dialog dlg, PPPoEclientObj connData, boolean isUseStaticIP, boolean modal, IPropertyManager pMgr) {
        super(dlg, pppoePropertiesTitle, modal);
        Assert.isTrue(pMgr != null);
        propMgr = pMgr;
        createContents(connData, isUseStaticIP);
    }

    /**
     * Builds the button panel and the property pane, hands both to the inherited initialize, and
     * packs last so that the window size comes from the finished layout.
     */
    private void createContents(PPPoEclientObj connData, boolean isUseStaticIP) {
        buttonPanel = new UtilButtonPanel(11);

        configPanel = new PPPoEPropertyPane(connData, isUseStaticIP);

        super.initialize(configPanel, buttonPanel, false);
        super.pack();
    }

    /**
     * Only enables or disables the Host-Uniq checkbox and leaves its checked state as
     * populateValues set it, so the caller decides whether the option can be edited.
     */
    public void setHostUniqStatus(boolean enable) {
        configPanel.uniqueCheckBox.setEnabled(enable);
    }

    /**
     * Hard-coded English fallbacks; each is replaced later only when the bundle returns a non-null
     * string for its key.
     */
    private static void resourceDefaults() {
        pppoePropertiesTitle = "PPPoE Properties";
        idleTimeoutErrMsg = "Idle Timeout {0}";
        initRetryIntervalMsg = "PPPoE Initialization retry interval {0}";
        lcpEchoFailureMsg = "LCP echo failure {0}";
        lcpEchoTimeoutMsg = "LCP echo timeout {0}";

        connectionSettingsTitle = " Connection Settings ";
        retrySettingsTitle = " Retry Settings ";
        authSettingsTitle = " Authentication Settings ";
        alwaysOnRBText = "Always-on";
        dialOnDemandRBText = "Dial-on-demand";
        connectIntervalLabelText = "PPPoE initialization retry every";
        connectIntervalUnitLabelText = "seconds";
        idleTimeoutLabelText = "Idle timeout in";
        idleTimeoutUnitLabelText = "minutes";
        retryLabelText = "LCP echo failure in";
        retryUnitText = "tries";
        retryTimeoutLabelText = "LCP echo timeout in";
        retryTimeoutUnitText = "seconds";
        serviceLabelText = "Service Name:";
        accessLabelText = "Access Concentrator Name:";
        retryEnabledText = "Use LCP echo requests to detect lost PPPoE connections";

        authTimeoutLabelText = "Authentication timeout:";
        authTimeoutUnitLabelText = "seconds";
        autoRestartCkb = "Schedule time for auto restart";
        hhmmLbl = "(DAY:HH:MM)";
        dailyLbl = "Daily";
        sunLbl = "Sun";
        monLbl = "Mon";
        tueLbl = "Tue";
        wedLbl = "Wed";
        thuLbl = "Thu";
        friLbl = "Fri";
        satLbl = "Sat";

        authRetryMsg = "Authentication retries {0}";
        authRetryText = "Authentication retries";
        uniqueText = "Use Host-Uniq tag in PPPoE discovery packets";

        othersTitle = "Others";
        sendPPPoEStaticIPText = "Send PPPoE client static IP address during PPPoE negotiation";
        negotiateDNSWithPPPoEServerText = "Negotiate DNS with PPPoE Server";
        authTimeoutMsg = "Authentication timeout {0}";
        // In a MessageFormat pattern a doubled single quote prints as one literal quote, so this
        // renders as 'Auto restart hour' followed by the argument.
        autoRestartHourMsg = "\'\'Auto restart hour\'\' {0}";
        autoRestartMinMsg = "\'\'Auto restart minute\'\' {0}";
        
        enforceStaticIPLbl = "Don't send PPPoE client static IP address during PPPoE negotiation";
        sendIPForNegotiationAndEnforceStaticIPLbl = "Send and enforce PPPoE client static IP address during PPPoE negotiation";
    }

    /**
     * For each key, a non-null lookup result overwrites the matching static string and a null
     * result keeps the default; the "ui" keys supply labels and the "msg" keys supply
     * MessageFormat patterns.
     */
    private static void initLocalization() {
        try {
            String s;
            
            // Assignment inside the condition lets one local variable carry each lookup result
            // into its test and its store.
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.pppoePropertiesTitle")) != null)
                pppoePropertiesTitle = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.idleTimeoutErrMsg")) != null)
                idleTimeoutErrMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.initRetryIntervalMsg")) != null)
                initRetryIntervalMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.lcpEchoFailureMsg")) != null)
                lcpEchoFailureMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.lcpEchoTimeoutMsg")) != null)
                lcpEchoTimeoutMsg = s;            
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.authRetryMsg")) != null) 
                authRetryMsg = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.connectionSettingsTitle")) != null) 
                connectionSettingsTitle = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.uniqueText")) != null) 
                uniqueText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.authRetryText")) != null) 
                authRetryText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retrySettingsTitle")) != null) 
                retrySettingsTitle = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.authSettingsTitle")) != null) 
                authSettingsTitle = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.alwaysOnRBText")) != null) 
                alwaysOnRBText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.dialOnDemandRBText")) != null) 
                dialOnDemandRBText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.connectIntervalLabelText")) != null) 
                connectIntervalLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.connectIntervalUnitLabelText")) != null) 
                connectIntervalUnitLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.idleTimeoutLabelText")) != null) 
                idleTimeoutLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.idleTimeoutUnitLabelText")) != null) 
                idleTimeoutUnitLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retryLabelText")) != null) 
                retryLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retryUnitText")) != null) 
                retryUnitText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retryTimeoutLabelText")) != null) 
                retryTimeoutLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retryTimeoutUnitText")) != null) 
                retryTimeoutUnitText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.authTimeoutLabelText")) != null) 
                authTimeoutLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.authTimeoutUnitLabelText")) != null) 
                authTimeoutUnitLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.serviceLabelText")) != null) 
                serviceLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.accessLabelText")) != null) 
                accessLabelText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.retryEnabledText")) != null) 
                retryEnabledText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.authTimeoutMsg")) != null) 
                authTimeoutMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.autoRestartCkb")) != null) 
                autoRestartCkb = s;
  
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.hhmmLbl")) != null) 
                hhmmLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.dailyLbl")) != null) 
                dailyLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.sunLbl")) != null) 
                sunLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.monLbl")) != null) 
                monLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.tueLbl")) != null) 
                tueLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.wedLbl")) != null) 
                wedLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.thuLbl")) != null) 
                thuLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.friLbl")) != null) 
                friLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.satLbl")) != null) 
                satLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.autoRestartHourMsg")) != null) 
                autoRestartHourMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.msg.autoRestartHourMsg")) != null) 
                autoRestartMinMsg = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.othersTitle")) != null) 
                othersTitle = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.sendPPPoEStaticIPText")) != null) 
                sendPPPoEStaticIPText = s;
            
            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.negotiateDNSWithPPPoEServerText")) != null) 
                negotiateDNSWithPPPoEServerText = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.enforceStaticIPLbl")) != null) 
                enforceStaticIPLbl = s;

            if ((s = LocalizeUtils.getResStr(
                    res, "PPPoEPropertyDialog.ui.sendIPForNegotiationAndEnforceStaticIPLbl")) != null) 
                sendIPForNegotiationAndEnforceStaticIPLbl = s;
            
        } catch (Throwable t) {
            // A throw here stops the remaining lookups, so strings before the failing key are
            // localized and the rest keep their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Editable form for one PPPoEclientObj: createContents builds the widgets, populateValues
     * loads them, validateValues checks them, and ok stores them back into the same object passed
     * to populateValues.
     */
    public class PPPoEPropertyPane extends AbstractPropPane {
        private JRadioButton alwaysOn;
        private JLabel connectIntervalLabel;
        private IntSpinner connectInterval;
        private JLabel connectIntervalUnit;
        private JRadioButton dialOnDemand;
        private JLabel idleTimeoutLabel;
        private IntSpinner idleTimeout;
        private JLabel idleTimeoutUnit;
        private JCheckBox retryEnabledCheckBox;
        private JCheckBox uniqueCheckBox;
        private IntSpinner authRetry;
        
        // auto restart service
        private JPanel pnlAutoRestart = new JPanel();
        /**
         * These initializers read the outer class's static strings, which the static block has
         * already filled during outer class initialization.
         */
        private JCheckBox ckbAutoRestart = new JCheckBox(autoRestartCkb); 
        private JComboBox cbxRestartDay = new JComboBox();
        /**
         * Hour spinner starts at 0 and is bounded 0 to 23; the minute spinner below uses 0 to 59,
         * so together they cover one day's clock time.
         */
        private IntSpinner spnRestartHour = new IntSpinner(0, 0, 23, 1);
        private IntSpinner spnRestartMin = new IntSpinner(0, 0, 59, 1);
        private JLabel lblHHMM = new JLabel(hhmmLbl);

        private IntSpinner numberOfRetries;
        private IntSpinner retryTimeout;

        private SizedTextField serviceName;
        private SizedTextField accessName;

        private JLabel lblAuthTimeout = new JLabel(authTimeoutLabelText);
        /**
         * Authentication timeout spinner, default 20, bounded 0 to 60; unlike the connection
         * spinners, it is loaded from the object without clamping.
         */
        private IntSpinner spnAuthTimeout = new IntSpinner(20, 0, 60, 1);
        private JLabel lblAuthTimeoutUnit = new JLabel(authTimeoutUnitLabelText);
        
        // Others
        private JCheckBox ckbSendPPPoeStaticIP = new JCheckBox(sendPPPoEStaticIPText);
        private JCheckBox ckbNegotiateDNS = new JCheckBox(negotiateDNSWithPPPoEServerText);

        private MessagePanel msgPanel;
        /**
         * Same instance the caller passed in; ok writes into it directly, so the caller sees the
         * edits without a copy step.
         */
        private PPPoEclientObj clientObj;
        /**
         * Whether the interface uses a static address; when false, populateValues disables the
         * static-IP controls.
         */
        private boolean useStaticIP;
        
        
        /**
         * Created only in the is114Mode branch of createContents; in the other mode they stay
         * null, which is why populateValues and ok test the mode before using them.
         */
        private JRadioButton sendIPForNegotiation;
        private JRadioButton enforceStaticIP;
        private JRadioButton sendIPForNegotiationAndEnforceStaticIP;
        
        /**
         * createContents must run first because it creates the controls populateValues writes to,
         * and the combo model must be set before populateValues, since it calls setSelectedIndex
         * with indices 0 to 7 across the eight day entries.
         */
        public PPPoEPropertyPane(PPPoEclientObj clientObj, boolean isUseStaticIP) {
            createContents();
            String[] days = {dailyLbl, sunLbl, monLbl, tueLbl, wedLbl, thuLbl, friLbl, satLbl };
            cbxRestartDay.setModel(new DefaultComboBoxModel(days));
            populateValues(clientObj, isUseStaticIP);
        }

        /**
         * Clears any earlier error and loads every control from clientObj, clamping out-of-range
         * numbers into each spinner's bounds and giving null Boolean fields a default instead of
         * unboxing them.
         */
        public void populateValues(PPPoEclientObj clientObj, boolean isUseStaticIP) {
            msgPanel.setMessage(null);
            useStaticIP = isUseStaticIP;
            this.clientObj = clientObj;
            // With no object the controls keep their constructor defaults apart from the
            // selections below, and the method returns before any getter could dereference null.
            if (clientObj == null) {
                alwaysOn.setSelected(true);
                ckbSendPPPoeStaticIP.setSelected(true);
                // the radio buttons only exist in 11.4 mode
                if (sendIPForNegotiation != null) {
                    sendIPForNegotiation.setSelected(true);
                }
                ckbNegotiateDNS.setSelected(true);
                return;
            }
            
            // The object stores dial-on-demand, while setConnectionStatus takes the always-on
            // state, hence the negation; that method also enables only the fields of the chosen
            // mode.
            setConnectionStatus(!this.clientObj.getDialOnDemand());

            // connection
            int oTimeout, nTimeout;
            // Connect retry interval: a negative value becomes 60 and anything above 3600 is cut
            // to 3600, matching the spinner range 0 to 3600; for example -1 gives 60 and 5000
            // gives 3600, while 0 passes unchanged.
            oTimeout = this.clientObj.getRetryDelay();

            nTimeout = (oTimeout < 0 ? 60 : oTimeout);
            nTimeout = Math.min(3600, nTimeout);
            connectInterval.setValue(new Integer(nTimeout));

            // Idle timeout: negative becomes 20 and the upper limit is 60, the spinner's bounds;
            // 90 gives 60.
            oTimeout = clientObj.getIdleTimeout();

            nTimeout = (oTimeout < 0 ? 20 : oTimeout);
            nTimeout = Math.min(60, nTimeout);
            idleTimeout.setValue(new Integer(nTimeout));

            // LCP echo failure count uses a threshold of 1, not 0, because its spinner minimum is
            // 1: 0 or less becomes 6 and values above 60 become 60.
            oTimeout = clientObj.getRetry();
            nTimeout = (oTimeout < 1 ? 6 : oTimeout);
            nTimeout = Math.min(nTimeout, 60);
            numberOfRetries.setValue(new Integer(nTimeout));

            // LCP echo interval: below 1 becomes 10 and values are capped at 1200; for example 0
            // gives 10 and 1500 gives 1200.
            oTimeout = clientObj.getRetryItvl();
            nTimeout = (oTimeout < 1 ? 10 : oTimeout);
            nTimeout = Math.min(1200, nTimeout);
            retryTimeout.setValue(new Integer(nTimeout));

            // A programmatic setSelected does not fire the checkbox's ActionListener, so the
            // spinners' enabled state is synced by hand here; without it they would keep the state
            // they were built with.
            retryEnabledCheckBox.setSelected(clientObj.getRetryEnabled());
            boolean b = retryEnabledCheckBox.isSelected();
            numberOfRetries.setEnabled(b);
            retryTimeout.setEnabled(b);
            
            // auto restart service
            ckbAutoRestart.setSelected(clientObj.isAutoRestartEnabled());
            setAutoRestartStatus(clientObj.isAutoRestartEnabled());
            int day = clientObj.getAutoRestartDay();
            // Stored days 0 to 6 map to combo indices 1 to 7, Sunday to Saturday, after the
            // leading "Daily" entry; a stored 7 gives 7+1=8, which exceeds 7, so it selects index
            // 0, Daily. A stored 2 selects index 3, Tuesday.
            day = ((day + 1) > 7) ? 0 : (day + 1); // index 0 is "Daily"
            cbxRestartDay.setSelectedIndex(day);
            spnRestartHour.setValue(new Integer(clientObj.getAutoRestartHour()));
            spnRestartMin.setValue(new Integer(clientObj.getAutoRestartMinute()));

            // advanced
            serviceName.setText(clientObj.getServiceName());
            accessName.setText(clientObj.getACName());
            uniqueCheckBox.setSelected(clientObj.getUnique());
            authRetry.setValue(clientObj.getAuthRetry());
            spnAuthTimeout.setValue(clientObj.getAuthTimeout());
            
            // One-checkbox mode: the box shows the inverse of noSendIP, a null noSendIP counts as
            // sending, and the box can be changed only when the interface uses a static IP.
            if (false == ((VPMPropertyManager) propMgr).is114Mode()) {
            	if (null != clientObj.getNoSendIP()) {
            		ckbSendPPPoeStaticIP.setSelected(!clientObj.getNoSendIP());
            	}
            	else {
            		ckbSendPPPoeStaticIP.setSelected(true);
            	}
            	ckbSendPPPoeStaticIP.setEnabled(useStaticIP);
            } else {
            	// Radio mode maps the two stored flags to one choice: enforceStaticIP true selects
            	// the send-and-enforce button; otherwise noSendIP false selects send and noSendIP
            	// true selects the don't-send button; a null noSendIP selects send whatever
            	// enforceStaticIP holds.
            	if (null != clientObj.getNoSendIP()) {
            		if ((null != clientObj.getEnforceStaticIP()) && clientObj.getEnforceStaticIP())
            			sendIPForNegotiationAndEnforceStaticIP.setSelected(true);
            		else if (clientObj.getNoSendIP() == false)
                		sendIPForNegotiation.setSelected(true);
            		else
                		enforceStaticIP.setSelected(true);
            	}
            	else {
            		sendIPForNegotiation.setSelected(true);
            	}
            	
                // Without a static IP all three buttons are disabled and the plain send choice is
                // forced, so the chosen mapping is overridden here and ok will then store noSendIP
                // false and enforceStaticIP false.
                if (useStaticIP) {
                	sendIPForNegotiation.setEnabled(true);
                	enforceStaticIP.setEnabled(true);
                    sendIPForNegotiationAndEnforceStaticIP.setEnabled(true);
                } else {
                	sendIPForNegotiation.setEnabled(false);
                	enforceStaticIP.setEnabled(false);
                    sendIPForNegotiationAndEnforceStaticIP.setEnabled(false);
                	sendIPForNegotiation.setSelected(true);
                }                
            }
            
            // A null usePeerDNS defaults to negotiating DNS, the same default as the no-object
            // branch.
            if (null != clientObj.getUsePeerDNS()) {
            	ckbNegotiateDNS.setSelected(clientObj.getUsePeerDNS());
            }
            else {
            	ckbNegotiateDNS.setSelected(true);
            }
         }

        /**
         * Returns null when every checked spinner is valid, otherwise the formatted message for
         * the first failing field; checks run in screen order, so only one error is reported at a
         * time.
         */
        public String validateValues() {
            String ret, tmp;

            // Only the spinner of the selected connection mode is checked, because the other
            // mode's spinner is disabled.
            if (this.dialOnDemand.isSelected()) {
                tmp = idleTimeout.containValidValue();
                
                if (tmp != null) {
                    Object[] params = {tmp};
                    ret= java.text.MessageFormat.format(idleTimeoutErrMsg, params);
                    return ret;
                }
            } else {
                tmp = connectInterval.containValidValue();
                if (tmp != null) {
                    Object[] params = {tmp};
                    ret= java.text.MessageFormat.format(initRetryIntervalMsg, params);
                    return ret;
                }
            }

            // The LCP echo spinners are checked only when echo detection is on, matching the
            // enabled state the checkbox listener sets.
            if (retryEnabledCheckBox.isSelected()) {
                tmp = numberOfRetries.containValidValue();
                if (tmp != null) {
                    Object[] params = {tmp};
                    ret= java.text.MessageFormat.format(lcpEchoFailureMsg, params);
                    return ret;
                }

                tmp = retryTimeout.containValidValue();
                if (tmp != null) {
                    Object[] params = {tmp};
                    ret= java.text.MessageFormat.format(lcpEchoTimeoutMsg, params);
                    return ret;
                }
            }

            // Authentication retries and timeout are always checked, since nothing disables them.
            tmp = authRetry.containValidValue();

            if (tmp != null) {
                Object[] params = {tmp};
                ret= java.text.MessageFormat.format(authRetryMsg , params);
                return ret;
            }
            
            tmp = spnAuthTimeout.containValidValue();
            if (tmp != null) {
                Object[] params = {tmp};
                ret= java.text.MessageFormat.format(authTimeoutMsg, params);
                return ret;
            }
            
            // Hour and minute are checked only when the schedule is on; the day combo needs no
            // check because it can only hold its eight entries.
            if (ckbAutoRestart.isSelected()) {
            	tmp = spnRestartHour.containValidValue();
            	if (tmp != null) {
            		Object[] params = {tmp};
            		ret = java.text.MessageFormat.format(autoRestartHourMsg, params);
            		return ret;
            	}
            	
            	tmp = spnRestartMin.containValidValue();
            	if (tmp != null) {
            		Object[] params = {tmp};
            		ret = java.text.MessageFormat.format(autoRestartMinMsg, params);
            		return ret;
            	}
            }
         
            // Null signals success to ok.
            return null;
        }

        /**
         * Returns 0 after storing every value into clientObj, or 1 after showing the error, and in
         * that case leaves clientObj untouched so that a failed attempt changes nothing.
         */
        public int ok() {
            int retVal = 0;
            String tmp = validateValues();

            // The error is shown both as a modal dialog and in the pane's message panel, so it
            // stays visible after the dialog closes; populateValues clears it again.
            if (tmp != null) {
                UtilDialog.error(getTopLevelAncestor(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
                msgPanel.setMessage(tmp);
                retVal = 1;
            } else {
                // Both connection spinner values are written whatever the mode, so the inactive
                // mode's value keeps whatever its spinner holds.
                clientObj.setDialOnDemand(dialOnDemand.isSelected());
                clientObj.setRetryDelay(connectInterval.getLegalValue());
                clientObj.setIdleTimeout(idleTimeout.getLegalValue());
          
                clientObj.setRetryEnabled(retryEnabledCheckBox.isSelected());
                clientObj.setRetry(numberOfRetries.getLegalValue());
                clientObj.setRetryItvl(retryTimeout.getLegalValue());

                clientObj.setServiceName(serviceName.getText());
                clientObj.setACName(accessName.getText());
                clientObj.setUnique(uniqueCheckBox.isSelected());

                clientObj.setAuthRetry(authRetry.getLegalValue());
                clientObj.setAuthTimeout(spnAuthTimeout.getLegalValue());
                
                // auto restart service
                clientObj.setAutoRestartEnabled(ckbAutoRestart.isSelected());
                // Day, hour and minute are stored only when the schedule is on, so turning it off
                // keeps the previously stored time in the object.
                if (ckbAutoRestart.isSelected()) {
                	
                	int intDay = cbxRestartDay.getSelectedIndex();
                    // Reverse of the mapping in populateValues: index 0, Daily, stores 7, and
                    // index k from 1 to 7 stores k-1; for example index 1, Sunday, stores 0 and
                    // index 7, Saturday, stores 6.
                    intDay = ((intDay - 1) < 0) ? 7 : (intDay - 1);
                	clientObj.setAutoRestartDay(intDay);
                	clientObj.setAutoRestartHour(spnRestartHour.getLegalValue());
                	clientObj.setAutoRestartMinute(spnRestartMin.getLegalValue());
                }

                // The checkbox mode writes only noSendIP and leaves enforceStaticIP as it was.
                if (false == ((VPMPropertyManager) propMgr).is114Mode()) {
                	clientObj.setNoSendIP(!ckbSendPPPoeStaticIP.isSelected());
                }
                else {
                	// Each radio choice sets both flags: send gives noSendIP false and enforce
                	// false, don't send gives true and false, send and enforce gives false and
                	// true; the two flags are never both true from this dialog.
                	if (sendIPForNegotiation.isSelected()) {
                		clientObj.setNoSendIP(false);
                		clientObj.setEnforceStaticIP(false);
                	}
                	else if (enforceStaticIP.isSelected()) {
                		clientObj.setNoSendIP(true);
                		clientObj.setEnforceStaticIP(false);
                	}
                	else if (sendIPForNegotiationAndEnforceStaticIP.isSelected()){
                		clientObj.setNoSendIP(false);
                		clientObj.setEnforceStaticIP(true);
                	}
                }
                
                // DNS negotiation is stored in both modes, because that checkbox is placed in
                // either layout.
                clientObj.setUsePeerDNS(ckbNegotiateDNS.isSelected());
            }

            return retVal;
        }

        /**
         * Assembles the whole pane, with each group on its own grid-bag row; it reads propMgr to
         * pick the static-IP layout, so the outer constructor must set propMgr before the pane is
         * built.
         */
        private void createContents() {
            // Panels
            JPanel connPanel;
            JPanel retryPanel;
            JPanel authPanel;

            // Created first because populateValues and ok write to it, and it is added as the
            // pane's last row.
            msgPanel = MessagePanel.ErrorMessagePanel();
         
            // auto-restart panel
            pnlAutoRestart.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
            // Each control gets a fixed preferred width while keeping its natural preferred
            // height, so the row does not grow with the content.
            cbxRestartDay.setPreferredSize(new Dimension(60, (int)cbxRestartDay.getPreferredSize().getHeight()));
            spnRestartHour.setPreferredSize(new Dimension(50, (int)spnRestartHour.getPreferredSize().getHeight()));
            spnRestartMin.setPreferredSize(new Dimension(50, (int)spnRestartMin.getPreferredSize().getHeight()));
            // Keeps the day and time controls enabled only while the schedule checkbox is ticked
            // when the user clicks it; populateValues syncs the loaded state.
            ckbAutoRestart.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    setAutoRestartStatus(ckbAutoRestart.isSelected());
                }
            });
            pnlAutoRestart.add(ckbAutoRestart);
            pnlAutoRestart.add(Box.createHorizontalStrut(3));
            pnlAutoRestart.add(cbxRestartDay);
            pnlAutoRestart.add(Box.createHorizontalStrut(2));
            pnlAutoRestart.add(new JLabel(":"));
            pnlAutoRestart.add(Box.createHorizontalStrut(2));
            pnlAutoRestart.add(spnRestartHour);
            pnlAutoRestart.add(Box.createHorizontalStrut(2));
            pnlAutoRestart.add(new JLabel(":"));
            pnlAutoRestart.add(Box.createHorizontalStrut(2));
            pnlAutoRestart.add(spnRestartMin);
            pnlAutoRestart.add(Box.createHorizontalStrut(3));
            pnlAutoRestart.add(lblHHMM);
            
            
            // The three group builders also create the spinners and checkboxes that
            // populateValues, validateValues and ok use, so they must run before either of those.
            connPanel = createConnectionPanel();
            retryPanel = createRetryPanel();
            authPanel = createAuthPanel();
            // Connection modes on top, LCP echo settings in the middle and the auto-restart row at
            // the bottom all share one titled border.
            JPanel cpConnPanel = new JPanel(new BorderLayout(5, 5));
            cpConnPanel.add(connPanel, BorderLayout.NORTH);
            cpConnPanel.add(retryPanel, BorderLayout.CENTER);
            cpConnPanel.add(pnlAutoRestart, BorderLayout.SOUTH);
        
            TitledBorder tb;

            // Each titled border is combined with a 5-pixel empty border so the contents sit
            // inside the title frame with padding.
            tb = BorderFactory.createTitledBorder(connectionSettingsTitle);
            Border emptyBd = BorderFactory.createEmptyBorder(5, 5, 5, 5);
            cpConnPanel.setBorder(BorderFactory.
                      createCompoundBorder(tb, emptyBd));

            authPanel.setBorder(BorderFactory.
                                createCompoundBorder(
                                BorderFactory.createTitledBorder(authSettingsTitle), emptyBd));

            // One column of full-width rows: fill BOTH with weightx 1 lets every group stretch
            // horizontally, and weighty 0 keeps extra height out of the rows.
            GridBagLayout gridBag = new GridBagLayout();

            setLayout(gridBag);

            GridBagConstraints c = new GridBagConstraints();

            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            c.insets = new Insets(0,5,5,5);
            
            c.ipadx = 0;
            c.ipady = 0;

            c.weightx = 1.0;
            c.weighty = 0;

            // REMAINDER ends the row after each component, which stacks the groups vertically in
            // the order they are added.
            c.gridwidth = GridBagConstraints.REMAINDER;

            add(cpConnPanel, c);

            c.gridwidth = GridBagConstraints.REMAINDER;

            gridBag.setConstraints(authPanel, c);
            add(authPanel);
            
            //Others
            JPanel othersPanel = new JPanel(new BorderLayout());
            othersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(othersTitle), 
            		new EmptyBorder(0, 5, 5, 5)));
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridBag.setConstraints(othersPanel, c);
            add(othersPanel);
            // Checkbox mode: static-IP send on top and DNS negotiation below it, left-aligned in
            // the BorderLayout.
            if (false == ((VPMPropertyManager) propMgr).is114Mode()) {
                othersPanel.add(ckbSendPPPoeStaticIP, BorderLayout.NORTH);
                othersPanel.add(ckbNegotiateDNS, BorderLayout.WEST);
            }
            else {
            	// Radio mode creates the three mutually exclusive buttons here, which is the only
            	// place they get created.
            	sendIPForNegotiation = new JRadioButton(sendPPPoEStaticIPText);
            	enforceStaticIP   = new JRadioButton(enforceStaticIPLbl);
            	sendIPForNegotiationAndEnforceStaticIP = new JRadioButton(sendIPForNegotiationAndEnforceStaticIPLbl);
                ButtonGroup group = new ButtonGroup();
                group.add(sendIPForNegotiation);
                group.add(enforceStaticIP);
                group.add(sendIPForNegotiationAndEnforceStaticIP);
                JPanel ipPanel = new JPanel();
                ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.Y_AXIS));
                ipPanel.add(sendIPForNegotiation, BorderLayout.NORTH);
                ipPanel.add(enforceStaticIP);
                ipPanel.add(sendIPForNegotiationAndEnforceStaticIP);
                ipPanel.add(ckbNegotiateDNS, BorderLayout.WEST);
                
            	othersPanel.add(ipPanel, BorderLayout.NORTH);
            }

            // The message panel comes last so that validation errors appear under all groups.
            c.gridwidth = GridBagConstraints.REMAINDER;
            gridBag.setConstraints(msgPanel, c);
            add(msgPanel);		
        }

        /**
         * Selects exactly one of the two mode buttons and enables only the label, spinner and unit
         * of that mode, so the user cannot edit the inactive mode's value.
         */
        private void setConnectionStatus(boolean alwaysOnStatus) {
            alwaysOn.setSelected(alwaysOnStatus);
            connectIntervalLabel.setEnabled(alwaysOnStatus);
            connectInterval.setEnabled(alwaysOnStatus);
            connectIntervalUnit.setEnabled(alwaysOnStatus);
            dialOnDemand.setSelected(!alwaysOnStatus);
            idleTimeoutLabel.setEnabled(!alwaysOnStatus);
            idleTimeout.setEnabled(!alwaysOnStatus);
            idleTimeoutUnit.setEnabled(!alwaysOnStatus);
        }
        
        /**
         * Enables or disables the day, hour and minute controls and the format hint together,
         * without changing the checkbox.
         */
        private void setAutoRestartStatus(boolean restart) {
        	cbxRestartDay.setEnabled(restart);
        	spnRestartHour.setEnabled(restart);
        	spnRestartMin.setEnabled(restart);
        	lblHHMM.setEnabled(restart);
        }

        /**
         * Lays out the Host-Uniq checkbox, the two connection mode buttons and their indented
         * interval rows with SpringLayout, and also creates the controls that setConnectionStatus
         * toggles.
         */
        private JPanel createConnectionPanel()
        {
            JPanel contentPane = new JPanel();
            uniqueCheckBox = new JCheckBox(uniqueText);
            alwaysOn = new JRadioButton(alwaysOnRBText);
            dialOnDemand = new JRadioButton(dialOnDemandRBText);
            // Dial-on-demand is the built-in initial choice; populateValues changes it when an
            // object is loaded.
            dialOnDemand.setSelected(true);
            alwaysOn.setSelected(false);
            // One listener serves both buttons; it reads alwaysOn after the button group has
            // updated the selection, so either click gives the right mode.
            ActionListener onDemandListener = new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        setConnectionStatus(alwaysOn.isSelected());
                    }
                };
            alwaysOn.addActionListener(onDemandListener);
            dialOnDemand.addActionListener(onDemandListener);
            
            // The group keeps the two modes mutually exclusive.
            ButtonGroup group = new ButtonGroup();
            group.add(alwaysOn);
            group.add(dialOnDemand);

            connectIntervalLabel = new JLabel(connectIntervalLabelText);
            // Connection interval spinner, default 60 and bounds 0 to 3600, and idle timeout
            // spinner, default 20 and bounds 0 to 60; populateValues clamps loaded values to the
            // same upper bounds and uses the same defaults.
            connectInterval = new IntSpinner(60, 0, 3600, 1);
            connectIntervalUnit = new JLabel(connectIntervalUnitLabelText);
            JPanel connectIntervalPanel = new JPanel(new BorderLayout(5, 5));
            connectIntervalPanel.add(connectIntervalLabel,BorderLayout.WEST);
            connectIntervalPanel.add(connectInterval,BorderLayout.CENTER);
            connectIntervalPanel.add(connectIntervalUnit,BorderLayout.EAST);

            idleTimeoutLabel = new JLabel(idleTimeoutLabelText);
            idleTimeout = new IntSpinner(20, 0, 60, 1);
            idleTimeoutUnit = new JLabel(idleTimeoutUnitLabelText);
            JPanel idleTimeoutPanel = new JPanel(new BorderLayout(5, 5));
            idleTimeoutPanel.add(idleTimeoutLabel,BorderLayout.WEST);
            idleTimeoutPanel.add(idleTimeout,BorderLayout.CENTER);
            idleTimeoutPanel.add(idleTimeoutUnit,BorderLayout.EAST);

            // SpringLayout is used so that the checkbox and the two interval rows can share one
            // width and stack with fixed gaps.
            SpringLayout layout = new SpringLayout();

            contentPane.setLayout(layout);


            SpringLayout.Constraints acC =
                layout.getConstraints(uniqueCheckBox);
            SpringLayout.Constraints alC =
                layout.getConstraints(alwaysOn);
            SpringLayout.Constraints citC =
                layout.getConstraints(connectIntervalPanel);
            SpringLayout.Constraints oodC =
                layout.getConstraints(dialOnDemand);
            SpringLayout.Constraints ittC =
                layout.getConstraints(idleTimeoutPanel);

            /**
             * Equalize the width of all component springs
             */
            Spring wSpring =
                Spring.max(citC.getWidth(),
                           ittC.getWidth());

            wSpring = Spring.max(acC.getWidth(), wSpring);

            // All three get the widest of their preferred widths, so the interval rows line up on
            // the right edge, for example widths 300, 260 and 280 all become 300.
            acC.setWidth(wSpring);
            citC.setWidth(wSpring);
            ittC.setWidth(wSpring);

            /**
             * Arrange the widgets
             */

            acC.setX(Spring.constant(0));
            acC.setY(Spring.constant(0));

            // Each component is placed 5 pixels below the south edge of the previous one; the
            // interval rows start 25 pixels in, so they appear indented under their mode button.
            alC.setX(Spring.constant(0));
            alC.setY(Spring.sum(Spring.constant(5),
                                acC.getConstraint(SpringLayout.SOUTH)));

            citC.setX(Spring.constant(25));
            citC.setY(Spring.sum(Spring.constant(5),
                                 alC.getConstraint(SpringLayout.SOUTH)));

            oodC.setX(Spring.constant(0));
            oodC.setY(Spring.sum(Spring.constant(5),
                                 citC.getConstraint(SpringLayout.SOUTH)));

            ittC.setX(Spring.constant(25));
            ittC.setY(Spring.sum(Spring.constant(5),
                                 oodC.getConstraint(SpringLayout.SOUTH)));

            // Tying the container's south and east edges to the idle-timeout row gives the panel a
            // preferred size that covers all the components; without it the container would not
            // size to its contents.
            SpringLayout.Constraints contentPaneCons = layout.getConstraints(contentPane);

            contentPaneCons.setConstraint(SpringLayout.SOUTH,
                                          ittC.getConstraint(SpringLayout.SOUTH));
            contentPaneCons.setConstraint(SpringLayout.EAST,
                                          ittC.getConstraint(SpringLayout.EAST));

            contentPane.add(uniqueCheckBox);
            contentPane.add(alwaysOn);
            contentPane.add(connectIntervalPanel);
            contentPane.add(dialOnDemand);
            contentPane.add(idleTimeoutPanel);

            return contentPane;
        }

        /**
         * Builds the LCP echo section: a checkbox above a 2-by-3 grid of label, spinner and unit,
         * with the spinners created here so the checkbox listener and the rest of the pane can
         * reach them.
         */
        private JPanel createRetryPanel() {
            JPanel childPane = new JPanel();

            JLabel label1 = new JLabel(retryLabelText);
            // Failure count defaults to 6 in 1 to 60 and echo interval to 10 in 1 to 1200; these
            // match the fallbacks and caps in populateValues.
            numberOfRetries = new IntSpinner(6, 1, 60, 1);
            JLabel label2 = new JLabel(retryUnitText);

            JLabel label3 = new JLabel(retryTimeoutLabelText);
            retryTimeout = new IntSpinner(10, 1, 1200, 1);
            JLabel label4 = new JLabel(retryTimeoutUnitText);

            GridBagLayout gridBag = new GridBagLayout();

            childPane.setLayout(gridBag);

            GridBagConstraints c = new GridBagConstraints();

            // Only the spinner column has weightx 1, so extra width goes to the spinners and the
            // labels keep their preferred width.
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;

            c.insets = new Insets(0,5,5,0);
            
            c.ipadx = 0;
            c.ipady = 0;

            c.weightx = 0;
            c.weighty = 0;

            c.gridx = 0;
            c.gridy = 0;

            gridBag.setConstraints(label1, c);
            childPane.add(label1);

            c.gridx += 1;
            c.weightx = 1.0;

            gridBag.setConstraints(numberOfRetries, c);
            childPane.add(numberOfRetries);
            
            c.gridx += 1;
            c.weightx = 0;

            gridBag.setConstraints(label2, c);
            childPane.add(label2);

            
            c.gridx = 0;
            c.gridy += 1;
            c.weightx = 0;
            c.weighty = 0;

            gridBag.setConstraints(label3, c);
            childPane.add(label3);

            c.gridx += 1;
            c.weightx = 1.0;

            gridBag.setConstraints(retryTimeout, c);
            childPane.add(retryTimeout);

            c.gridx += 1;
            c.weightx = 0;

            gridBag.setConstraints(label4, c);
            childPane.add(label4);

            // An 18-pixel left inset indents the grid under the checkbox's text.
            childPane.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));

            // The listener toggles both spinners on user clicks; validateValues checks them only
            // while the box is ticked.
            retryEnabledCheckBox = new JCheckBox(retryEnabledText);
            retryEnabledCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        boolean b = retryEnabledCheckBox.isSelected();

                        numberOfRetries.setEnabled(b);
                        retryTimeout.setEnabled(b);

                    }
                });

            // Checkbox at the top and the indented grid below it.
            JPanel retryPane = new JPanel(new BorderLayout(5, 5));
            retryPane.add(retryEnabledCheckBox,BorderLayout.NORTH);
            retryPane.add(childPane,BorderLayout.CENTER);

            return retryPane;
        }

        /**
         * Builds the authentication grid: service name and access concentrator name text fields
         * spanning two columns, then authentication retries with a spinner created here (default
         * 3, bounds 0 to 20), then authentication timeout with its unit label.
         */
        private JPanel createAuthPanel() {
            JPanel contentPane = new JPanel();
            JLabel tmpLabel;
            
            // Init variables
            authRetry = new IntSpinner(3, 0, 20, 1);

            GridBagLayout gridBag = new GridBagLayout();
            contentPane.setLayout(gridBag);

            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.BOTH;
            
            c.insets = new Insets(0,5,5,0);
            
            c.ipadx = 0;
            c.ipady = 0;
            
            c.weightx = 0;
            c.weighty = 0;
            
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy = 0;
            
            tmpLabel = new JLabel(serviceLabelText);
            gridBag.setConstraints(tmpLabel, c);
            contentPane.add(tmpLabel);

            // The text fields take weightx 1 and span two columns so they stretch across the
            // panel, while the spinners below occupy a single column.
            c.weightx = 1;
            c.gridwidth = 2;
            c.gridx += 1;
            
            serviceName = new SizedTextField(255);
            gridBag.setConstraints(serviceName, c);
            contentPane.add(serviceName);

            c.weightx = 0;
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy += 1;
           
            tmpLabel = new JLabel(accessLabelText);
            gridBag.setConstraints(tmpLabel, c);
            contentPane.add(tmpLabel);

            c.weightx = 0;
            c.weighty = 0;
            c.gridwidth = 2;
            c.gridx += 1;
            accessName = new SizedTextField(255);
            gridBag.setConstraints(accessName, c);
            contentPane.add(accessName);

            c.weightx = 0;
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy += 1;
            
            tmpLabel = new JLabel(authRetryText);
            gridBag.setConstraints(tmpLabel, c);
            contentPane.add(tmpLabel);
            
            c.weightx = 0;
            c.weighty = 0;

            c.gridwidth = 1;
            c.gridx += 1;
            gridBag.setConstraints(authRetry, c);
            contentPane.add(authRetry);
            
            // This weighted strut in the third column takes up extra width, so the retry spinner
            // keeps its preferred width instead of stretching.
            c.weightx = 1;
            c.weighty = 0;
            c.gridwidth = 1;            
            c.gridx += 1;
            contentPane.add(Box.createHorizontalStrut(10), c);
            
            c.weightx = 0;
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy += 1;
            gridBag.setConstraints(lblAuthTimeout, c);
            contentPane.add(lblAuthTimeout);
            
            c.weightx = 0;
            c.weighty = 0;
            c.gridwidth = 1;
            c.gridx += 1;
            gridBag.setConstraints(spnAuthTimeout, c);
            contentPane.add(spnAuthTimeout);
            
            
            
            // The unit label takes the remaining width in the timeout row in the same way, keeping
            // the timeout spinner at its preferred width.
            c.weightx = 1;
            c.weighty = 0;
            c.gridwidth = 1;
            c.gridx += 1;
            contentPane.add(lblAuthTimeoutUnit, c);
            
            return contentPane;
        }
    }
}
