package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.SchedulePropDialog;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Event handlers that open property dialogs for proxy actions, traffic
 * management entries and schedules, and then refresh the related combo boxes.
 */
public class MuvpnServiceIconPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger( MuvpnServiceIconPropPane.class );

    /**
     * This label is the second placeholder name checked next to the literal "[None]" in the
     * traffic management handlers. It is copied from the static label when the instance is
     * created.
     */
    private final String TRAFFIC_MGMT_NONE_ENTRY = 
            MuvpnServiceIconPropPane.trafficMGNTNoneEntryLbl;

    private IPropertyManager propManager;
    private ServiceIconObj   cloneObj;

    /**
     * This is a colour-coded combo box. Its foreground is reset through
     * UIUtils.setComboBoxForeground whenever a new item is selected.
     */
    private final JComboBox cbxProxy = new JComboBoxColorCoded();
    private final JButton btnProxyClone = new JButton();
    private final JButton btnProxyEdit = new JButton();
    private final JButton btnScheduleEdit = new JButton();
    private final JComboBox cbxSchedule = new JComboBoxColorCoded();

    /**
     * This is passed unchanged to refreshAllTrafficMgmtComboBoxs, so the reload knows which
     * traffic management combo box started the edit or new/clone action.
     */
    enum TrafficMgmtComp { Old, Forward, Reserve }

    /**
     * Handles all operations to in proxy edit.
     */
    private void handleInProxyEdit()
    {
        try {
            ProxyActionObj proxyAction = (ProxyActionObj) this.cbxProxy.getSelectedItem();
            if( proxyAction == null ) return;

            proxyAction.getName();

            CommonPropDialog propDialog = null;
            // The two booleans before the action are false, false here and true, true in
            // btnProxyClone_actionPerformed. That pair is the only difference between how the edit
            // and clone handlers build their dialogs. cloned is true in both.
            boolean   cloned   = true;
            Container topLevel = getTopLevelAncestor();

            // A Dialog ancestor is passed to the Dialog-owner constructor, and any other ancestor
            // is cast to Frame. A null ancestor passes the cast as null. A window that is neither
            // a Dialog nor a Frame throws ClassCastException, which the catch below logs and
            // reports.
            if( topLevel instanceof Dialog ) {
                // The first matching instanceof test wins. If one of these action classes ever
                // extends another, the subtype has to be tested before its supertype. If no test
                // matches, propDialog stays null and the handler does nothing.
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog =
                        new DnsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false,  
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog =
                        new FtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog =
                        new HttpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (HttpProxyActionObj) proxyAction, cloned );
                    
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog =
                        new SmtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                           false, false,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false, 
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false, 
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                       false, false,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Dialog) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog = 
                        new HttpsProxyActionPropDialog( (Dialog) topLevel, 
                                this.propManager, null, false, false, 
                                (HttpsProxyActionObj) proxyAction, cloned );
                }
            }
            else {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog =
                        new DnsProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog =
                        new FtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog =
                        new HttpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (HttpProxyActionObj) proxyAction, cloned );
                    
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog =
                        new SmtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                           false, false,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                       false, false,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Frame) topLevel, this.propManager, null,
                                                      false, false, 
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog = 
                        new HttpsProxyActionPropDialog( (Frame) topLevel, 
                                this.propManager, null, false, false, 
                                (HttpsProxyActionObj) proxyAction, cloned );
                }
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                // The return code is read as soon as setVisible returns. Only 0 is treated as
                // acceptance. Any other code leaves the combo box, its buttons and the content
                // status unchanged.
                if( propDialog.getReturnCode() == 0 ) {
                    // The name stays empty when the dialog hands back no object. It is then still
                    // passed as the entry to select after the reload.
                    String newProxyActionName = "";
                    ProxyActionObj obj = (ProxyActionObj) propDialog.getUserObject();
                    if (obj != null){
                        newProxyActionName = obj.getName();
                    }

                    // Reload the proxy action list and select the edited entry.
                    ProxyActionObj[] proxyActionInfo = proxyActionEntries(this.cloneObj.getService());
                    UIUtils.setComboBoxEntries(this.cbxProxy, proxyActionInfo, newProxyActionName);
                    // The reload replaces the entries and the selection, so both buttons are
                    // recomputed from the new selection rather than left as they were before the
                    // dialog opened.
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyEdit );
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyClone );
                    // Component state is recomputed first, so the status fired next reflects the
                    // reloaded list.
                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            // The failure is printed, logged with its stack trace, and then shown to the user over
            // the current top-level window.
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
    }

    /**
     * Opens the property dialog for a copy of the selected proxy action. On acceptance it reloads
     * the proxy list, selects the entry whose name the dialog returned, and fires a content status
     * change.
     */
    void btnProxyClone_actionPerformed(ActionEvent e) {
        // Handles all operations to in proxy clone.
        try {
            CommonPropDialog propDialog = null;
            boolean   cloned   = true;
            
            ProxyActionObj proxyAction = (ProxyActionObj) this.cbxProxy.getSelectedItem();

            // With no proxy action selected there is nothing to clone, so the handler returns
            // before looking up the top-level window.
            if( proxyAction == null ) return;

            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog = 
                        new DnsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog = 
                        new FtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog = 
                        new HttpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog = 
                        new SmtpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                           true, true,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog =
                        new HttpsProxyActionPropDialog( (Dialog) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpsProxyActionObj) proxyAction, cloned );
                }
            }
            else {
                if( proxyAction instanceof DnsProxyActionObj ) {
                    propDialog = 
                        new DnsProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (DnsProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof FtpProxyActionObj ) {
                    propDialog = 
                        new FtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (FtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpProxyActionObj ) {
                    propDialog = 
                        new HttpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SmtpProxyActionObj ) {
                    propDialog = 
                        new SmtpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SmtpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof OutgoingProxyActionObj ) {
                    propDialog =
                        new OutgoingProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                           true, true,
                                                           (OutgoingProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof Pop3ProxyActionObj ) {
                    propDialog =
                        new Pop3ProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (Pop3ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof TftpProxyActionObj ) {
                    propDialog =
                        new TftpProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (TftpProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof H323ProxyActionObj ) {
                    propDialog =
                        new H323ProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                       true, true,
                                                       (H323ProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof SipProxyActionObj ) {
                    propDialog =
                        new SipProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (SipProxyActionObj) proxyAction, cloned );
                }
                else if( proxyAction instanceof HttpsProxyActionObj ) {
                    propDialog =
                        new HttpsProxyActionPropDialog( (Frame) topLevel, this.propManager, null, 
                                                      true, true,
                                                      (HttpsProxyActionObj) proxyAction, cloned );
                }
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                // As in the edit handler, only a return code of 0 reloads the list. Cancelling
                // leaves the current selection in place.
                if( propDialog.getReturnCode() == 0 ) {
                    String newProxyActionName = "";
                    ProxyActionObj obj = (ProxyActionObj) propDialog.getUserObject();
                    if (obj != null){
                        newProxyActionName = obj.getName();
                    }

                    // Reload the proxy action list and select the new entry.
                    ProxyActionObj[] proxyActionInfo = proxyActionEntries(this.cloneObj.getService());
                    UIUtils.setComboBoxEntries(this.cbxProxy, proxyActionInfo, newProxyActionName);
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyEdit );
                    UIUtils.setEnabledEditButton( this.cbxProxy, this.btnProxyClone );
                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Keeps the proxy edit and clone buttons and the combo box colour in step with the current
     * selection.
     */
    void cbxProxy_itemStateChanged(ItemEvent e) {
        // Handles all operations to in proxy combo box.
        try {
            // A Swing selection change fires DESELECTED for the old item and SELECTED for the new
            // one. Acting only on SELECTED updates the buttons once per change, using the item
            // that is now selected.
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                JComboBox cbx = (JComboBox) e.getSource();
                UIUtils.setEnabledEditButton( cbx, this.btnProxyEdit );
                UIUtils.setEnabledEditButton( cbx, this.btnProxyClone );
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
        
    }

    /**
     * Updates the given traffic management edit button and the combo box colour. The edit button
     * is passed in because several traffic management combo boxes share this handler.
     */
    void cbxTrafficMgmt_itemStateChanged( ItemEvent e, JButton btnTrafficMgmtEdit )
    {
        // Handles all operations to traffic mgmt combo box.
        try {
            if( e.getStateChange() == ItemEvent.SELECTED ) {
                JComboBox cbx = (JComboBox) e.getSource();
                // This uses the traffic-management-specific enabling rule instead of
                // UIUtils.setEnabledEditButton, the rule the proxy and schedule combo boxes use.
                setEnabledTrafficMgmtEditButton( cbx, btnTrafficMgmtEdit );
                UIUtils.setComboBoxForeground(cbx);
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
        
    }

    /**
     * Opens the traffic management dialog for the selected entry. On acceptance it refreshes every
     * traffic management combo box, then updates component state and content status.
     */
    void btnTrafficMgmtEdit_actionPerformed( ActionEvent e, JComboBox cbxTrafficMgmt,
                                             TrafficMgmtComp tmComp )
    {
        // Handles all operations to traffic mgmt edit.
        try {
            TrafficMgmtObj obj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
            // Edit requires a selection. New/clone returns quietly when nothing is selected, but
            // this handler asserts instead.
            Assert.isTrue( obj != null );

            String name = obj.getName();
            // A selection counts as a placeholder when its name is null, the literal "[None]", or
            // the label held in TRAFFIC_MGMT_NONE_ENTRY. A placeholder has nothing to edit, so the
            // handler returns without opening a dialog.
            if( name == null || name.equals("[None]") ||
                name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                return;
            }

            // A null result stops the handler before any dialog opens. A non-null value is passed
            // through as the last TrafficMgmtPropDialog argument.
            Boolean newVersion = TrafficMgmtObj.useNewStyleTMAction( this.propManager );
            if( newVersion == null ) return;

            CommonPropDialog propDialog = null;
            boolean  cloned = true;
            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                propDialog =
                    new TrafficMgmtPropDialog( (Dialog) topLevel, this.propManager, null, 
                                               false, false, obj, cloned, newVersion );
            }
            else {
                propDialog =
                    new TrafficMgmtPropDialog( (Frame) topLevel, this.propManager, null, 
                                               false, false, obj, cloned, newVersion );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newName = "";
                    TrafficMgmtObj user = (TrafficMgmtObj) propDialog.getUserObject();
                    if (user != null){
                        newName = user.getName();
                    }

                    // Refresh all Traffic Mgmt combo boxes when that list has been reloaded.
                    this.refreshAllTrafficMgmtComboBoxs( tmComp, newName );

                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Opens the traffic management dialog to create an entry. The entry is blank when a
     * placeholder is selected and a copy of the selection otherwise. On acceptance every traffic
     * management combo box is refreshed.
     */
    void btnTrafficMgmtNewOrClone_actionPerformed( ActionEvent e, JComboBox cbxTrafficMgmt,
                                                   TrafficMgmtComp tmComp )
    {
        // Handles all operations to traffic mgmt new / clone.
        try {
            CommonPropDialog propDialog = null;
            boolean  cloned = true;
            boolean  copyFrom = true;

            TrafficMgmtObj obj = (TrafficMgmtObj) cbxTrafficMgmt.getSelectedItem();
            // An empty combo box gives no selection and no placeholder to test, so nothing is
            // opened.
            if( obj == null ) return;

            // As in the edit handler, a null style flag ends the action quietly. This happens
            // after the null-selection check, so both must pass before a dialog is built.
            Boolean newVersion = TrafficMgmtObj.useNewStyleTMAction( this.propManager );
            if( newVersion == null ) return;

            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                String name = obj.getName();
                // Nothing to copy from: open an empty dialog for a new entry.
                if( name == null || name.equals("[None]") ||
                    name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                    copyFrom = false;
                    obj    = null;
                }

                propDialog =
                    new TrafficMgmtPropDialog( (Dialog) topLevel, this.propManager, null, 
                                               true, copyFrom, obj, cloned, newVersion );
            }
            else {
                String name = obj.getName();
                // This is the same placeholder test as the Dialog branch. Both branches must
                // agree, or new/clone would act differently depending on the window that owns this
                // pane.
                if( name == null || name.equals("[None]") ||
                    name.equals(this.TRAFFIC_MGMT_NONE_ENTRY) ) {
                    copyFrom = false;
                    obj    = null;
                }

                propDialog =
                    new TrafficMgmtPropDialog( (Frame) topLevel, this.propManager, null,
                                               true, copyFrom, obj, cloned, newVersion );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newName = "";
                    TrafficMgmtObj user = (TrafficMgmtObj) propDialog.getUserObject();
                    if (user != null){
                        newName = user.getName();
                    }

                    // Refresh all Traffic Mgmt combo boxs when that list has been reloaded.
                    this.refreshAllTrafficMgmtComboBoxs( tmComp, newName );

                    guiComponentsState();
                    fireContentStatus(getContentState()); 
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }

    /**
     * Opens the schedule dialog for the selected schedule. On acceptance it reloads the schedule
     * list and selects the entry by the returned name.
     */
    void btnScheduleEdit_actionPerformed(ActionEvent e) {
        // Handles all operations to schedule edit.
        try {
            ScheduleObj obj = (ScheduleObj) this.cbxSchedule.getSelectedItem();
            // Edit requires a selection. A selected schedule with a null or empty name is then
            // skipped below without opening a dialog.
            Assert.isTrue( obj != null );

            String name = obj.getName();
            if( name == null || name.equals("") ) return;

            CommonPropDialog propDialog = null;
            boolean  cloned   = true;
            Container topLevel = getTopLevelAncestor();

            if( topLevel instanceof Dialog ) {
                propDialog = 
                    new SchedulePropDialog( (Dialog) topLevel, this.propManager, null, 
                                            false, false, obj, cloned );
            }
            else {
                propDialog = 
                    new SchedulePropDialog( (Frame) topLevel, this.propManager, null, 
                                            false, false, obj, cloned );
            }

            if( propDialog != null ) {
                propDialog.snapToOffCenter( topLevel );
                propDialog.setVisible(true);

                if( propDialog.getReturnCode() == 0 ) {
                    String newScheduleName = "";
                    ScheduleObj sched = (ScheduleObj) propDialog.getUserObject();
                    if (sched != null){
                        newScheduleName = sched.getName();
                    }

                    // Reload the schedule list and select the edited entry.
                    UIUtils.setComboBoxEntries(this.cbxSchedule, scheduleEntries(), newScheduleName);
                    UIUtils.setEnabledEditButton( this.cbxSchedule, this.btnScheduleEdit );
                }
            }
        }
        catch(Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            CommonUtils.showErrorDialog( getTopLevelAncestor(), ex );
        }
        
    }
}
