/*
 * Edits the blocked-port settings in a property pane: a sorted list of port numbers, a spinner
 * with Add and Remove buttons, and a checkbox to auto-block sites that use a blocked port. The
 * constructor clones the system-parameters blocked-port list and its built-in alarm from the
 * property manager, and all editing works on those clones. ok() copies the list and checkbox back
 * into the clones and writes them with putProp. logging() edits the alarm's log and notification
 * settings in a dialog and keeps them only in the clones until ok() runs. Localized strings are
 * static and shared by all instances.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class BlockedPortsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(BlockedPortsPane.class);

    // Static resource bundle
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;

    //  Local copy of resource strings
    private static String dialogTitle             = "Blocked Ports";

    private static String blockedPortTitle        = "Blocked Ports";
    private static String addAliasBtn              = "Add";
    private static String removeBtn                = "Remove";

    // ui
    private static String  autoBlockCkb            = "Automatically block sites that try to use blocked ports.";
    private static String portText                 = "Port:";

    // msg
    private static String failToUpdateDBMsg        = "Fail to update database";

    // Log Notification dialog title, taken from the localized dialog title
    public static final String LOG_NOTF_TITLE_BLOCKED_PORTS;

    static {
        // The bundle load and the lookups share one guard, so a failed load leaves every string at
        // its English default.
        try {
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
         } catch( Throwable ex ) {
             logger.error( ex.getMessage(), ex );
         }
        // Assigned outside the try so the final field is set on every path, holding either the
        // localized dialog title or its default.
        LOG_NOTF_TITLE_BLOCKED_PORTS = dialogTitle;
    }

    /**
     * Each lookup replaces its default only when it returns non-null, and a throwable part way
     * through keeps the values set so far. Both dialogTitle and blockedPortTitle read the key
     * ui.dialogTitle.
     */
    private static void initLocalization() {
        try {
            String newstr;   // temporary string

            // "ui" resources
            newstr = LocalizeUtils.getResStr(res, "ui.dialogTitle");
            if( newstr != null ) {
                dialogTitle = newstr;
            }

            // Overwrite default values with localized values, if any.
            // "ui" resources
            newstr = LocalizeUtils.getResStr(res, "ui.addAliasBtn");
            if( newstr != null ) {
                addAliasBtn = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if( newstr != null ) {
                removeBtn = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "BlockedPortsPane.ui.autoBlockCkb");
            if( newstr != null ) {
                autoBlockCkb = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "ui.portText");
            if( newstr != null ) {
                portText = newstr;
            }

            // "msg" resources
            newstr = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if (newstr != null) {
                failToUpdateDBMsg = newstr;
            }

            newstr = LocalizeUtils.getResStr(res, "ui.dialogTitle" );
            if( newstr != null ) {
                blockedPortTitle = newstr;
            }
        } catch ( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    /**
     * Container for config data manaer.
     */
    private IPropertyManager propManager;

    /**
     * Cloned objects.
     */
    private BlockedPortListObj clonedBlockedPortListObj;
    private AlarmActionObj       clonedBlockedPortsAlarm;

    //
    // GUI components
    //
    private JScrollPane scpEntries = new JScrollPane();
    private JList lstEntries = new JList();
    private JButton btnAdd = new JButton();
    private JButton btnRemove = new JButton();
    private JCheckBox ckbAutoBlock = new JCheckBox();

    private JSpinner spnPort = new JSpinner();
    private JLabel lblPort = new JLabel();

    // all parameters must not be null.
    public BlockedPortsPane(IPropertyManager propManager) {

        // Method arguments Validation:
        //      - objects must not be null.
        boolean isValidParams = (propManager != null);
        // Steps run in a fixed order. initData makes the clones, jbInit builds and wires the
        // components, and initialize installs an empty list model. populateValues fills the
        // checkbox and list from the clones, and initializeState sets the Remove button for no
        // selection and reports the content state. A throwable at any step is logged and the later
        // steps are skipped, leaving the pane partly built.
        try {
            Assert.isTrue(isValidParams);
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    //
    // public methods
    //
    public void setGUIEnabled( boolean enabled ) {
        // Applies one enabled flag to every input, the Remove button included, without consulting
        // the current selection.
        lstEntries.setEnabled( enabled );
        ckbAutoBlock.setEnabled( enabled );
        btnAdd.setEnabled( enabled );
        btnRemove.setEnabled( enabled );
        lblPort.setEnabled( enabled );
        spnPort.setEnabled( enabled );
    }

    //
    // Private methods
    //
    private void initData() {
        // Reads the live system-parameters object and clones its blocked-port list, so edits stay
        // off the shared object until ok() writes them back.
        SystemParamsObj      sysParams        = (SystemParamsObj)
                                                propManager.getProp("system-parameters", "");
        BlockedPortListObj   blockedPortObj = sysParams.getBlockedPortListObj();

        // clones objects
        clonedBlockedPortListObj = (BlockedPortListObj) blockedPortObj.clone();

        // Find built-in alarm for blocked port objects.
        String   paramName = blockedPortObj.getAlarmObjName();
        // The alarm is looked up by the name the blocked-port list stores. If none exists, a
        // POLICY alarm with that name is built here, with its block-IP flag taken from the list's
        // auto-block setting and its interval from the system auto-block duration. It reaches the
        // property manager only when ok() calls putProp.
        AlarmActionObj alarmObjBlkPort = (AlarmActionObj)
                                         propManager.getProp( "alarm-action", paramName );

        // Create the alarm obj if cannot find it.
        if ( alarmObjBlkPort == null ) {
            logger.warn( "create built-in Blocked Ports alarm: " + paramName );

            alarmObjBlkPort = new AlarmActionObj( paramName, "Built-in alarm for PM Blocked Ports." );
            alarmObjBlkPort.setType( "POLICY" );
            alarmObjBlkPort.setBlkIpEnable( clonedBlockedPortListObj.isBlockedPortAutoBlockSiteEnabled() );
            alarmObjBlkPort.setBlkIpItvl( sysParams.getAutoBlockedDuration() );
        }

        // The found or newly built alarm is cloned in both cases, so logging() and ok() always
        // edit a private copy.
        clonedBlockedPortsAlarm = (AlarmActionObj) alarmObjBlkPort.clone();
    }

    private void jbInit() throws Exception {
        // The field's initial JSpinner is replaced by an IntSpinner here. btnAdd_actionPerformed
        // casts spnPort to IntSpinner, so this replacement must happen before any Add click.
        spnPort = new IntSpinner( 1, 1, 65535, 1 );

        Insets padding = new Insets( 1, 14, 1, 14 );
        btnAdd.setMargin( padding );
        btnAdd.setRolloverEnabled(false);
        btnAdd.setOpaque(true);
        btnAdd.setVerifyInputWhenFocusTarget(true);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnAdd.setText(addAliasBtn);
        btnRemove.setMargin(new Insets(1, 5, 1, 4));
        btnRemove.setVerifyInputWhenFocusTarget(true);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });
        btnRemove.setText(removeBtn);
        ckbAutoBlock.setMinimumSize(new Dimension(265, 23));
        ckbAutoBlock.setToolTipText(null);
        ckbAutoBlock.setMargin(new Insets(2, 0, 2, 2));
        ckbAutoBlock.setSelectedIcon(null);
        ckbAutoBlock.setText(autoBlockCkb);
        spnPort.setAlignmentX((float) 0.5);
        lblPort.setOpaque(false);
        lblPort.setText(portText);
        // Selection changes re-evaluate the Remove button, and the Delete key removes the selected
        // ports just as the Remove button does.
        lstEntries.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstEntries_valueChanged(e);
            }
        });
        lstEntries.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstEntries_keyPressed(e);
            }
        });
        scpEntries.getViewport().add(lstEntries, null);

        // Panels to create
        JPanel buttonPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );
        buttonPanel.add( btnAdd );
        buttonPanel.add( btnRemove );

        JPanel portPanel = new JPanel( new BorderLayout( 5, 5 ) );
        portPanel.add( lblPort, BorderLayout.WEST );
        portPanel.add( spnPort, BorderLayout.CENTER );
        portPanel.add( buttonPanel, BorderLayout.EAST );

        JPanel entriesPanel = new JPanel( new BorderLayout( 5, 5 ) );
        entriesPanel.setBorder(BorderFactory.createCompoundBorder(
                                new TitledBorder( BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
                                                  blockedPortTitle),
                                BorderFactory.createEmptyBorder(0,6,5,5)));
        entriesPanel.add( scpEntries, BorderLayout.CENTER );
        entriesPanel.add( portPanel, BorderLayout.SOUTH );

        // The port list with its entry row fills the center, and the auto-block checkbox sits
        // below it.
        this.setLayout( new BorderLayout( 5, 5 ) );
        this.add(entriesPanel, BorderLayout.CENTER);
        this.add(ckbAutoBlock, BorderLayout.SOUTH);
    }

    private void initialize() {
        // Installs an empty DefaultListModel, which every handler casts the model to; if
        // populateValues fails, the list keeps this empty model.
        lstEntries.setModel(new DefaultListModel());
    }

    private void initializeState() {
        guiComponentsState();
        fireContentStatus( this.getContentState() );
    }

    private void populateValues() {
        // Setup Blocked Ports features
        ckbAutoBlock.setSelected( clonedBlockedPortListObj.isBlockedPortAutoBlockSiteEnabled() );

        // The returned port array is sorted before display, so the list opens in ascending order:
        // stored ports 443, 22, 80 show as 22, 80, 443.
        Integer[] portList = clonedBlockedPortListObj.getPortList();
        Arrays.sort( portList );

        // Populate port list
        DefaultListModel model = new DefaultListModel();
        for( Integer port : portList ) {
            model.addElement( port );
        }
        lstEntries.setModel( model );
    }

    private void syncValues() {
        //
        // Sync blocked port parameters
        //
        clonedBlockedPortListObj.setBlockedPortAutoBlockSiteEnabled( ckbAutoBlock.isSelected() );

        // Sync port list
        ArrayList<Integer> portList = new ArrayList<Integer>();
        // Ports are copied from the list model in display order and then sorted, so a list showing
        // 80, 443, 22 after adds is stored as 22, 80, 443.
        for( Enumeration<Integer> params = ((DefaultListModel) lstEntries.getModel()).elements();
             params.hasMoreElements() ; ) {

            portList.add( params.nextElement() );
        }
        Collections.sort( portList );

        // The clone's port list is cleared and rebuilt, so ports removed from the list are dropped
        // from it and no stale entries remain.
        clonedBlockedPortListObj.clearPortList();
        for( Integer port : portList ) {
            clonedBlockedPortListObj.addPort( port );
        }
    }

    /**
     * Remove is enabled only while the list has a selected entry; this runs after selection
     * changes, adds and removals.
     */
    private void guiComponentsState() {
        // Enable/disable remove button
        if( lstEntries.getSelectedValue() == null ) {
            btnRemove.setEnabled(false);
        } else {
            btnRemove.setEnabled(true);
        }
    }

    private boolean validateValues() { return true; }


    //
    // Overriden AbstractPropPane
    //
    public int ok() {
        // Returns 0 when the clones were written, and 1 when validation fails or any throwable is
        // caught.
        try {
            // Validate all values
            if( !validateValues() ) {
                return 1;
            }

            //
            // Sync values.
            //      - SystemParams and AlarmActionObj of Blocked Ports
            //
            syncValues();

            // Sync system-parameters obj.
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp(
                                        "system-parameters", "");
            // The system-parameters object is fetched again from the property manager and given
            // the edited blocked-port clone before putProp stores it.
            sysParams.setBlockedPortListObj( clonedBlockedPortListObj );
            propManager.putProp( sysParams );

            // Sync alarm action obj.
            clonedBlockedPortsAlarm.setBlkIpEnable( ckbAutoBlock.isSelected() );
            // The alarm's block-IP flag follows the checkbox and its interval follows the current
            // system auto-block duration, keeping the alarm in step with the list's auto-block
            // setting.
            clonedBlockedPortsAlarm.setBlkIpItvl( sysParams.getAutoBlockedDuration() );
            propManager.putProp( clonedBlockedPortsAlarm );

        } catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
            return 1;
        }
        return 0;
    }

    /**
     * Opens a log notification dialog for one entry built from the clones: the log flag comes from
     * the blocked-port list, and the trap, notification, interval, repeat and log-rate settings
     * come from the alarm. Returns 0 once the dialog closes, whether or not its return code was 0,
     * and 1 only when a throwable is caught.
     */
    public int logging() {
        try {
            Container dlgParent = this.getTopLevelAncestor();
            CommonPropDialog dlg = null;
            boolean isNewEntry = true;

            ArrayList<LogNotificationObj> logNotfObjList = new ArrayList<LogNotificationObj>();
            LogNotificationObj obj = new LogNotificationObj();
            obj.setTitle( LOG_NOTF_TITLE_BLOCKED_PORTS );
            obj.setLogEnabled( clonedBlockedPortListObj.isLog() );
            obj.setSnmpTrapEnabled( clonedBlockedPortsAlarm.getTrapEnable() );
            obj.setNotificationEnabled( clonedBlockedPortsAlarm.getRmtActionEnable() );
            obj.setNotificationType( clonedBlockedPortsAlarm.getRmtActionType() );
            obj.setLaunchInterval( clonedBlockedPortsAlarm.getLaunchInterval() );
            obj.setRepeatCount( clonedBlockedPortsAlarm.getRepeatCount() );
            obj.setLogRate( clonedBlockedPortsAlarm.getLogRate() );

            logNotfObjList.add( obj );

            // The dialog's owner is the top-level ancestor, used as a Dialog when it is one and
            // otherwise cast to Frame; a non-null ancestor of another type throws, is logged, and
            // makes the method return 1.
            if( dlgParent instanceof Dialog ) {
                dlg = new LogNotificationDialog( (Dialog)dlgParent, propManager, logNotfObjList, false, isNewEntry );
            } else {
                dlg = new LogNotificationDialog( (Frame)dlgParent, propManager, logNotfObjList, false, isNewEntry );
            }

            dlg.snapToCenter( dlgParent );
            dlg.setVisible( true );

            // Return result
            int retCode = dlg.getReturnCode();

            //
            // Save the new settings to the cloned objects; they are stored in ok().
            //
            if ( retCode == 0 ) {
                // The dialog's edits are read back from the list entry it was given, and any other
                // return code leaves the clones unchanged.
                obj = logNotfObjList.get( 0 );
                if ( obj != null ) {
                    clonedBlockedPortsAlarm.setTrapEnable( obj.isSnmpTrapEnabled() );
                    clonedBlockedPortsAlarm.setRmtActionEnable( obj.isNotificationEnabled() );
                    clonedBlockedPortsAlarm.setRmtActionType( obj.getNotificationType() );
                    clonedBlockedPortsAlarm.setLaunchInterval( obj.getLaunchInterval() );
                    clonedBlockedPortsAlarm.setRepeatCount( obj.getRepeatCount() );
                    clonedBlockedPortsAlarm.setLogRate( obj.getLogRate() );
                    clonedBlockedPortListObj.setLog( obj.isLogEnabled() );
                }
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return 1;
    }

    //
    // GUI Events
    //
    void lstEntries_valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still being adjusted are ignored, so the Remove
        // button is updated once per finished change.
        if( !e.getValueIsAdjusting() ) {
            guiComponentsState();
        }
    }

    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            // containValidValue returns null for a valid spinner value and otherwise a message.
            // That message is shown prefixed with 'Port', and the add is abandoned.
            String errMsg = ((IntSpinner)spnPort).containValidValue();
            if ( errMsg != null ) {
                errMsg = "'Port'" + errMsg;
                UtilDialog.error( this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                return;
            }

            Integer newEntry = (Integer) spnPort.getValue();
            DefaultListModel model = ( (DefaultListModel) lstEntries.getModel() );

            // Add new port entry
            if( !model.contains( newEntry ) ) {
                // A port already in the list is ignored, so adding 80 twice leaves one entry. New
                // ports are appended at the end; the stored list is sorted on save and the view on
                // reopening.
                model.addElement( newEntry );
                lstEntries.ensureIndexIsVisible( model.indexOf( newEntry ) );
                guiComponentsState();
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // Remove selection
            Object[] selectedEntries = lstEntries.getSelectedValuesList().toArray();
            if ( selectedEntries == null || selectedEntries.length == 0 ) {
                return;
            }

            // Removes selected entries from list
            CommonUtils.removeSelectedFromList( lstEntries );

            // Check for GUI components state to set
            guiComponentsState();
        } catch( Exception ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

    void lstEntries_keyPressed(KeyEvent e) {
        try {
            // Only the Delete key removes entries; it calls the Remove handler with a null event,
            // which that handler never reads.
            if ( e.getKeyCode() != KeyEvent.VK_DELETE ) {
                return;
            }
            btnRemove_actionPerformed( null );
        } catch( Throwable ex ) {
            ex.printStackTrace();
            logger.error( ex.getMessage(), ex );
        }
    }

}
