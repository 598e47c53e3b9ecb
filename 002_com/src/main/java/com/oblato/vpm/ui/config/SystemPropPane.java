/*
 * Edits the device-wide system settings of a configuration in a Swing panel: the device type and
 * model, name, location, contact and time zone. The constructor reads the "config-header" and
 * "system-parameters" objects from the property manager into fields, builds the grid of labels and
 * fields, fills the combo boxes and selects the stored values. Combo and text changes call
 * getContentState, which colors the labels of missing required values and reports completeness
 * through fireContentStatus. ok runs validateValues, copies the widgets into the fields with
 * syncValues, writes both objects back, then calls a series of ConfigUtils checks that adjust the
 * rest of the configuration to the chosen model. User-visible strings are static fields that start
 * with built-in English text and are overridden by entries from the resource bundle when it loads.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.DeviceType;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * A property pane whose fields hold a copy of the stored values. The copy is refreshed only by
 * syncValues during ok, so the fields keep the values loaded at construction until a commit
 * succeeds.
 */
public class SystemPropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(SystemPropPane.class);
    /**
     * Bundle name passed to WgResourceBundleLoader in the static initializer; res stays null if
     * that load throws, and initLocalization then receives null.
     */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res;
    
    /**
     * Title for most dialogs in this pane. It is set after the try block, so it takes the built-in
     * default even when loading the bundle fails.
     */
    static String PROMPT_DIALOG_TITLE;
    private static String verifyConfigMsgs, anText, failToUpdateDBMsg, aText, lblSystModelText, lblSystNameText, lblSystLocationText,
                          lblSystContactText, lblTimezoneText;
    private static String cantBeLowerThanBaseModel, changeInterfaceMsg, warnMaxBandwidthMsg,
                          validLengthForName, validCharsForName, locationContainsInvalidChar,
                          maxLengthForLocation, contactContainsInvalidChar, maxLengthForContact,
                          firewarePMTitle, errorContainsSHA2Proposal, errorContainsNewProposal,
                          toManyFqdnEntriesMsg, warnWirelessRadioModeChangeMsg, maxFQDNCountReachedWarningMsg;

    /**
     * resourceDefaults runs first so every message field has text before any lookup.
     * initLocalization only replaces a field when the bundle returns a non-null value, so a
     * missing key or a failed load leaves the default in place.
     */
    static
    {
        res = null;
        // read the localization resource.
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
        PROMPT_DIALOG_TITLE = firewarePMTitle;
    }

    /**
     * Source and sink of the "config-header", "system-parameters", "ipsec-proposal" and "qos"
     * objects. The constructor sets it before anything else runs.
     */
    private IPropertyManager propManager = null;
    /**
     * Model that validateValues uses as the lower bound in okToChangeModelTo. ok also compares it
     * with the new model to decide whether wireless interface modes need correcting.
     */
    private String baseModel;
    private String systemModel;
    /**
     * Set by validateValues when the old and new models have different interface counts. ok reads
     * it afterwards to show the re-verify notice once the commit succeeds.
     */
    private boolean changeModelWithDiffIntfs = false;
    private String systemName;
    private String systemLocation;
    private String systemContact;
    private String email;
    private String timeZone;

    private JLabel lblSystModel = new JLabel();
    private JLabel lblSystName = new JLabel();
    private JLabel lblSystLocation = new JLabel();
    private JLabel lblSystContact = new JLabel();
    private JLabel lblTimezone = new JLabel();
    private JComboBox cbxSystType = new JComboBox();
    private JTextField txtSystName = new JTextField();
    private JTextField txtSystLocation = new JTextField();
    private JTextField txtSystContact = new JTextField();
    private JComboBox cbxTimezone = new JComboBox();

    JComboBox cbxSystModel = new JComboBox();

    //Construct the panel
    public SystemPropPane(IPropertyManager propMgr)
    {
        // The order matters. initData fills the fields from the stored objects, jbInit creates the
        // layout and combo listeners, and initialize installs the combo models. Only after that
        // can populateValues select the stored values, and then initializeState sets the initial
        // enablement and content status. Any exception is logged, and the pane is left partly
        // built.
        try
        {

            propManager = propMgr;
            initData();
            jbInit();

            initialize();
            populateValues();
            initializeState();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void setGUIEnabled(boolean bEnable)
    {
        // Cloud configurations keep the type and model combos disabled whatever bEnable is, which
        // matches the lock applied in initializeState. The other fields follow bEnable.
        if(ConfigUtils.isCloudModel(propManager))
        {
            cbxSystType.setEnabled(false);
            cbxSystModel.setEnabled(false);
        }
        else
        {
            cbxSystType.setEnabled(bEnable);
            cbxSystModel.setEnabled(bEnable);
        }
        txtSystName.setEnabled(bEnable);
        txtSystLocation.setEnabled(bEnable);
        txtSystContact.setEnabled(bEnable);
        cbxTimezone.setEnabled(bEnable);
    }

    /**
     * Copies the stored values into fields. Both objects must exist, and Assert.isTrue enforces
     * that before any getter is called.
     */
    private void initData()
    {        
        // retrieve all the data from the property
        // system-parameters.
        // --- Begin : Get data from config-header ---
        ConfigHeaderObj cho = (ConfigHeaderObj)propManager.getProp("config-header", "");
        Assert.isTrue(cho != null);

        baseModel = cho.getBaseModel();
        // --- End ********************************** ---

        // --- Begin : Get data from system-parameters ---
        SystemParamsObj so = 
            (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue(so != null);

        systemModel = so.getForModel();
        systemName = so.getSystemName();
        systemLocation = so.getLocation();
        systemContact = so.getSystemContact();
        email = so.getEmail();
        timeZone = so.getTimeZone();
        // A config header with a null or empty base model falls back to the model in the system
        // parameters. The base model is then the current model, so okToChangeModelTo is checked
        // against the current model.
        if (baseModel == null || baseModel.isEmpty())
        {
            baseModel = so.getForModel(); //get base model from system-parameters
        }
        // --- End of data - system-parameters ******* ---
    }

    //Component initialization
    private void jbInit() throws Exception
    {
        // Sets up the labels, wires both combos to their item-change handlers, and lays out five
        // label/field rows. Combo contents are installed later by initialize.
        lblSystModel.setOpaque(false);
        lblSystModel.setText(lblSystModelText);
        lblSystName.setText(lblSystNameText);
        lblSystLocation.setText(lblSystLocationText);
        lblSystContact.setOpaque(false);
        lblSystContact.setText(lblSystContactText);
        lblTimezone.setRequestFocusEnabled(true);
        lblTimezone.setText(lblTimezoneText);

        // Each selection change of the type combo goes through cbxSystType_itemStateChanged, which
        // reloads the model list for the chosen type.
        cbxSystType.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                cbxSystType_itemStateChanged(e);
            }
        });
        cbxSystModel.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                cbxSystModel_itemStateChanged(e);
            }
        });

        // Keeps the preferred height but allows the model combo to shrink to 85 pixels wide. It
        // sits in the EAST slot of a BorderLayout next to the type combo, which takes the rest of
        // the width.
        Dimension d = cbxSystModel.getPreferredSize();
        cbxSystModel.setMinimumSize(new Dimension(85, (int)d.height));
        
        this.setLayout(new BorderLayout());
        
        JPanel grid = new JPanel(new SpringLayout());
        grid.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.add(grid, BorderLayout.NORTH);
        
        grid.add(lblSystModel);
        JPanel systModel = new JPanel(new BorderLayout(9, 0));
        systModel.add(cbxSystType, BorderLayout.CENTER);
        systModel.add(cbxSystModel, BorderLayout.EAST);
        grid.add(systModel);

        grid.add(lblSystName);
        grid.add(txtSystName);

        grid.add(lblSystLocation);
        grid.add(txtSystLocation);

        grid.add(lblSystContact);
        grid.add(txtSystContact);

        grid.add(lblTimezone);
        grid.add(cbxTimezone);
        
        // The 5 rows by 2 columns must match the ten components added above in label-then-field
        // order. Adding or removing a row means changing the row count here.
        SpringUtilities.makeCompactGrid(grid,
                5, 2,
                0, 0,        //initX, initY
                11, 5);       //xPad, yPad
    }

    /**
     * Builds the device type list. Cloud configurations get the cloud list and others get all
     * types. Entries whose id is one of the three literals below are removed unless the current
     * model's own type has one of those ids.
     */
    private void initialize()
    {
        DeviceType[] types =
            ConfigUtils.isCloudModel(propManager)?ModelInfo.getFireboxCloudDeviceTypes():ModelInfo.getAllDeviceTypes();
        try{
            DeviceType dt = ModelInfo.getDeviceType(systemModel);
            // For example, a current model whose type id is not among the three literals drops all
            // three from the list, so the user cannot switch to them. If the current model is one
            // of them, the full list stays. When getDeviceType throws the invalid-model exception,
            // the error is logged and the unfiltered list is used.
            if(!"XEdge".equals(dt.getId())
                &&!"XCore".equals(dt.getId())
                &&!"XPeak".equals(dt.getId()))
            {
            	types = Arrays.stream(types).filter(c->(!"XEdge".equals(c.getId())&&
            			                                 !"XCore".equals(c.getId())&&
            			                                 !"XPeak".equals(c.getId())))
            			.collect(Collectors.toList()).toArray(new DeviceType[0]);
            }
        }catch (ModelInfo.InvalidFireboxModel e)
        {
            logger.error(e.getMessage(), e);
        }
        // Replacing the model does not change the model combo. populateValues selects the stored
        // type and then refreshes the model list.
        cbxSystType.setModel(new DefaultComboBoxModel<>(types));

        /*
         * Sort time zone by GMT offset
         */ 
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(ConfigConst.TIMEZONE_LIST));
        // Orders ConfigConst.TIMEZONE_LIST by GMT offset with timezoneComparator. Sorting a copy
        // leaves the shared constant array in its original order.
        Collections.sort(list, new timezoneComparator());
        String [] tzArray = list.toArray(new String[0]);
        cbxTimezone.setModel(new DefaultComboBoxModel(tzArray));

        // Only inserts and removals recompute the content status. changedUpdate reports attribute
        // changes, which do not alter the text.
        DocumentListener docL = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent ev)
            {
            }
            @Override
            public void insertUpdate(DocumentEvent ev)
            {
                fireContentStatus(getContentState());
            }
            @Override
            public void removeUpdate(DocumentEvent ev)
            {
                fireContentStatus(getContentState());
            }
        };

        // Only the name field is listened to, because it is the only text field that
        // getContentState checks. Location and contact are optional.
        txtSystName.getDocument().addDocumentListener(docL);
    }

    /**
     * guiComponentsState has an empty body, so this only applies the cloud lock and publishes the
     * first content status.
     */
    private void initializeState()
    {
        guiComponentsState();
        
        // the model of a cloud device cannot be changed
        if( ConfigUtils.isCloudModel(propManager))
        {
            cbxSystType.setEnabled(false);
            cbxSystModel.setEnabled(false);
        }

        // Publishes completeness once at startup so the container can enable or disable its OK
        // action before the user types.
        fireContentStatus(getContentState());
    }

    /**
     * Rebuilds the model list from the selected device type, and any previous model selection is
     * lost. Called from populateValues and on each type selection.
     */
    private void refreshModelCombobox()
    {
        try
        {
            DeviceType typeObj = (DeviceType)cbxSystType.getSelectedItem();
            // With no type selected, the model list is emptied. getContentState then reports the
            // pane incomplete and colors the model label red.
            if (typeObj == null)
            {
                DefaultComboBoxModel dcbm = new DefaultComboBoxModel();
                cbxSystModel.setModel(dcbm);
            }
            else
            {
                // The product names for the type id become the combo items. DefaultComboBoxModel
                // selects the first name when the list is not empty, so a type change also picks a
                // default model.
                DefaultComboBoxModel dcbm = new DefaultComboBoxModel(ModelInfo.getProductNameList(typeObj.getId()));
                cbxSystModel.setModel(dcbm);
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Selects the stored type, model and time zone and fills the text fields. The text fields are
     * filled outside the try, so they are set even when selecting the model fails.
     */
    private void populateValues()
    {
        try
        {
            // select the device type of the current model, or report an invalid model
            String err = ConfigUtils.isValidModel(propManager);
            // isValidModel returns null when the stored model is acceptable and an error text
            // otherwise. In the error case the type combo keeps its default selection and the text
            // is shown to the user.
            if (err == null)
            {
                DeviceType typeObj = ModelInfo.getDeviceType(systemModel);
                // If this changes the selected type, the item listener already refreshes the model
                // list through cbxSystType_itemStateChanged.
                cbxSystType.setSelectedItem(typeObj);
            }
            else
            {
                UtilDialog.error(this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
            }

            // An explicit refresh is still needed, because selecting the type that is already
            // selected fires no SELECTED event, and the error branch selects nothing.
            refreshModelCombobox();

            // Must follow the refresh. Selecting a name that is not in the new list leaves the
            // selection unchanged in the default combo model.
            cbxSystModel.setSelectedItem(systemModel);

        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // A null location, contact or name gives an empty field. The time zone is matched against
        // the sorted list by equality.
        txtSystName.setText(systemName);
        txtSystLocation.setText(systemLocation);
        txtSystContact.setText(systemContact);
        cbxTimezone.setSelectedItem(timeZone);
    }

    /**
     * Copies the widget values into the fields, and adjusts the IPSec proposals when the change
     * crosses SHA2 support. Moving to a SHA2 model adds the default proposals, and moving away
     * deletes the two named proposals if present. Called only from ok after validateValues has
     * passed.
     */
    private void syncValues()
    {
        // Assumes a model is selected; validateValues has already called equals on this same
        // value.
        String newSysModel = (String)cbxSystModel.getSelectedItem();

        // adjust the default IPSec proposals before systemModel is updated
        if(ModelInfo.supportsSHA2(newSysModel) == true &&
            ModelInfo.supportsSHA2(systemModel) == false)
        {
            IPSecProposalObj.addDefaultProposals12_0(propManager);
        }
        else if(ModelInfo.supportsSHA2(newSysModel) == false &&
            ModelInfo.supportsSHA2(systemModel) == true)
        {
            IPSecProposalObj ip = 
                (IPSecProposalObj)propManager.getProp("ipsec-proposal",
                                                      "ESP-AES256-SHA256");
            if (ip != null)
            {
                propManager.delProp(ip);
            }

            ip= (IPSecProposalObj)propManager.getProp("ipsec-proposal",
                                                      "ESP-AES128-SHA1");
            if (ip != null)
            {
                propManager.delProp(ip);
            }
        }

        // Name, location and contact are stored trimmed, which matches the trimmed values that
        // validateValues checked.
        systemModel = newSysModel;
        systemName = txtSystName.getText().trim();
        systemLocation = txtSystLocation.getText().trim();
        systemContact = txtSystContact.getText().trim();
        timeZone = (String)cbxTimezone.getSelectedItem();
    }

    /**
     * Called on construction and on each combo selection, but its body is empty, so it currently
     * changes no component.
     */
    private void guiComponentsState()
    {
    }

    /**
     * Checks that the model, name and time zone are filled in and marks
     * the labels of missing values in red.
     *
     * @return: true if the content is complete, false otherwise
     */
    @Override
    public boolean getContentState()
    {
        // Each check stops at the first missing value, so only that label turns red. For example,
        // with no model and no name, the model label turns red and the name label keeps its
        // previous color.
        Color c = UIManager.getColor("Label.foreground");
        DeviceType typeObj = (DeviceType)cbxSystType.getSelectedItem();
        // The type and model checks share lblSystModel, so either a missing type or an empty model
        // name colors the same label.
        if(typeObj == null)
        {
            lblSystModel.setForeground(Color.red);
            return false;
        }
        else
            lblSystModel.setForeground(c);

        // An empty or whitespace-only model name counts as missing, the same as null.
        String modelName = (String)cbxSystModel.getSelectedItem();
        if(modelName == null || modelName.trim().length() == 0)
        {
            lblSystModel.setForeground(Color.red);
            return false;
        }
        else
            lblSystModel.setForeground(c);

        // A name of only spaces counts as missing here. The stricter length and character rules
        // are applied later by validateValues.
        String name = txtSystName.getText();
        if(name == null || name.trim().length() == 0)
        {
            lblSystName.setForeground(Color.red);
            return false;
        }
        else
            lblSystName.setForeground(c);

        String tz = (String)cbxTimezone.getSelectedItem();
        if(tz == null || tz.trim().length() == 0)
        {
            lblTimezone.setForeground(Color.red);
            return false;
        }
        else
            lblTimezone.setForeground(c);

        // Location and contact are optional, so a complete pane needs only type, model, name and
        // time zone.
        return true;
    }

    /**
     * This method is called to let content pane commit the user's changes.
     * It sync's the values and save it to the Property Manager.
     *
     * @return: 0 if successful. (the OK is not cancelled)
     *          1 if fail. (the OK is cancelled)
     */
    @Override
    public int ok()
    {
        // Commit sequence: validate, sync fields, FQDN count check against the new model, store
        // both objects, then adjust the rest of the configuration and notify listeners. Any
        // exception is logged and reported as a cancelled OK (1).
        try
        {
            // validate the entered values
            if (validateValues() == false)
            {
                return 1;
            }

            // After this, systemModel holds the newly selected model, so every later check in this
            // method uses the new model.
            syncValues();

            // --- Begin: Set the value(s) to configheader obj ---
            ConfigHeaderObj cho =
                (ConfigHeaderObj)propManager.getProp("config-header", "");
            Assert.isTrue(cho != null);
            // --- End ********************************** ---

            // --- Begin: Set the value(s) to system-params obj ---
            SystemParamsObj so =
                (SystemParamsObj)propManager.getProp("system-parameters", "");
            Assert.isTrue(so != null);

            // check the number of FQDN entries against the model
            if(!WFSFQDNObj.validateModel(systemModel, propManager))
            {
                // When ConfigUtils.isBelowVersion120 is true, exceeding the FQDN limit cancels the
                // OK with an error. Otherwise the user only sees a warning with the count from
                // getMaxFQDNCount, and the commit continues.
                if(ConfigUtils.isBelowVersion120(propManager))
                {
                    UtilDialog.error( this.getTopLevelAncestor(),
                        toManyFqdnEntriesMsg,
                        PROMPT_DIALOG_TITLE);
                    return 1;
                }
                else
                {
                    // For example, with a maximum of 1024 the warning text fills {0} with 1024
                    // through MessageFormat.
                    int maxCount = WFSFQDNObj.getMaxFQDNCount(propManager);
                    UtilDialog.warn( this.getTopLevelAncestor(),
                        java.text.MessageFormat.format(maxFQDNCountReachedWarningMsg , new Object[] {maxCount}),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }

            // update the object data
            so.setForModel(systemModel);
            // Both objects carry the model, and they are kept equal on each commit so the header
            // and system parameters agree.
            cho.setForModel(systemModel);
            so.setSystemName(systemName);
            so.setLocation(systemLocation);
            so.setSystemContact(systemContact);
            so.setEmail(email);
            so.setTimeZone(timeZone);

            // put all the changes to the Property manager.
            if (propManager.putProp(cho) != 0 ||
                propManager.putProp(so) != 0)
            {
                // The || stops early, so when storing the header fails, the system parameters are
                // not stored; either failure cancels the OK.
                String message = failToUpdateDBMsg;

                UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);

                return 1;

            }

            // adjust the rest of the configuration to the selected model
            ConfigUtils.validateIntfsAgainstModel(propManager, systemModel);
            // These corrections run only after both objects are stored, because they read the new
            // model and the rest of the configuration from the property manager.
            ConfigUtils.validateIntfsAgainstLicenses(propManager);
            ConfigUtils.validateHaAgainstInterfaces(propManager);
            ConfigUtils.checkAndCorrectWirelessIntfs(propManager);
            // Wireless interface modes are corrected only when the committed model differs from
            // the base model.
            if(!baseModel.equals(systemModel)){
                ConfigUtils.checkAndCorrectDifferentWiFiModeIntfs(propManager, baseModel, systemModel);
            }
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
            ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
            // check MultiWAN settings
            ConfigUtils.validateMultiWan(propManager);

            // Listeners are told to reload policies and that the model changed only after all
            // corrections, so they see the adjusted configuration.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);

            propManager.notifyUIEvent(this, "event.system.model.changed", null);

            // for 100Mbps hardware, its maximum throughput is 100000 Kbps
            // so if we detect any QoS actions with value larger than
            // 100000 Kbps, need to reset it to 100000 Kbps.
            if(ModelInfo.is100MbpsHardware(systemModel) == true)
            {
                // Lowers each QoS bandwidth above 100000 to exactly 100000 on the returned
                // objects. For example, 250000 becomes 100000 and 80000 is left alone. This
                // applies only when the new model is 100Mbps hardware, the case validateValues may
                // have warned about.
                QoSObj[] qsList = (QoSObj[])propManager.getPropList("qos");
                for(int i=0;i < qsList.length; i++)
                {
                    long bandwidth = qsList[i].getBandwidth();
                    if(bandwidth > 100000)
                    {
                        logger.info("Reset the bandwidth of " + qsList[i].getName() +
                            " to 100000 Kbps.");
                        qsList[i].setBandwidth(100000);
                    }
                }
            }

            
            // Shows the re-verify notice after an interface-count change that the user confirmed
            // in validateValues.
            if(changeModelWithDiffIntfs)
            {
                String description = verifyConfigMsgs;
                UtilDialog.info( getTopLevelAncestor(),
                                 description,
                                 PROMPT_DIALOG_TITLE);
            }
            
            // Add PFS to default proxy actions for models that support PFS in proxies
            if (ModelInfo.supportsPfsInProxy(so.getForModel())) {
            	// Uses the model just stored in the system parameters, which equals systemModel at
            	// this point.
            	ConfigValidationUtils.addPfsToDefaultProxyActions(propManager);
            }


            return 0;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return 1;
    }
    
    
    /**
     * Supplies the article for the {0} and {2} placeholders of changeInterfaceMsg: anText for
     * exactly 8 interfaces and aText for any other count.
     */
    private static String getArticle(int intfs)
    {
        return (8==intfs) ? anText: aText;
    }

    /**
     * private method used internally for validation of values.
     *
     * @return : true if successfully validated, false otherwise in which case the caller will
     *           cancel the ok.
     *
     */
    private boolean validateValues()
    {
        // Model-change checks run only when the selection differs from systemModel. Name, location
        // and contact checks always run. The first failing check shows its message and returns
        // false, and ok then returns 1.
        String newSysModel = (String)cbxSystModel.getSelectedItem();

        // A null selection makes this call throw. The catch in ok logs it and returns 1.
        if(!newSysModel.equals(systemModel))
        {
            // validate if can change model from baseModel to newModel
            if (ConfigUtils.okToChangeModelTo(baseModel, newSysModel) == false)
            {
                // The message is the prefix text followed directly by the base model name.
                UtilDialog.error(this, cantBeLowerThanBaseModel + baseModel,
                    ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // disallow change model to non-SHA2 supporting if SHA2 or the
            // ESP-AES128-SHA1 proposal is in use
            if(ModelInfo.supportsSHA2(newSysModel) == false &&
                ModelInfo.supportsSHA2(systemModel) == true)
            {
                // Leaving SHA2 support is blocked while any IPSec or IKE setting uses SHA2, or
                // while the phase 2 proposal named below is in use. syncValues would otherwise
                // delete proposals that are still referenced.
                if( ConfigUtils.containSHA2InIPSecOrIke(propManager) == true )
                {
                    UtilDialog.error(this, errorContainsSHA2Proposal,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                if(ConfigUtils.isP2ProposalUsed(propManager, "ESP-AES128-SHA1") == true)
                {
                    UtilDialog.error(this, errorContainsNewProposal,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }

            // check if it is the model change resulting in different number of interfaces
            int numNewIntfs = ConfigUtils.numberIntfsForModel(newSysModel);
            int numSysIntfs = ConfigUtils.numberIntfsForModel(systemModel);
            // Only a change in interface count asks for confirmation. Answering No or closing the
            // dialog cancels, and only Yes goes on.
            if (numNewIntfs != numSysIntfs)
            {
                changeModelWithDiffIntfs = true;
                // Fills changeInterfaceMsg in order {0} old article, {1} old count, {2} new
                // article, {3} new count. For example, moving from 8 to 5 interfaces gives anText,
                // 8, aText, 5.
                Object[] objs = { getArticle(numSysIntfs),
                    new Integer(numSysIntfs),
                    getArticle(numNewIntfs),
                    new Integer(numNewIntfs)};
                String message =
                    java.text.MessageFormat.format(changeInterfaceMsg,
                    objs);

                int result =
                    UtilDialog.confirm_yes_no( this.getTopLevelAncestor(),
                    message,
                    PROMPT_DIALOG_TITLE);
                // result from users is either JOptionPane.YES_OPTION or JOptionPane.NO_OPTION
                // or it's JOptionPane.CLOSED_OPTION if the dialog is closed
                if(result == JOptionPane.NO_OPTION || result == JOptionPane.CLOSED_OPTION)
                    return false;

                // for 100Mbps hardware, its maximum throughput is 100000 Kbps
                // so if we detect any QoS actions with value larger than
                // 100000 Kbps, need to warn the user about it
                if(ModelInfo.is100MbpsHardware(newSysModel) == true)
                {
                    // Finds whether any QoS bandwidth exceeds 100000 and stops at the first one.
                    // This check sits inside the interface-count branch, so a model change that
                    // keeps the same count shows no bandwidth warning.
                    QoSObj[] qsList = (QoSObj[])propManager.getPropList("qos");
                    boolean bWarn = false;
                    for(int i=0;i < qsList.length; i++)
                    {
                        long bandwidth = qsList[i].getBandwidth();
                        if(bandwidth > 100000)
                        {
                            bWarn = true;
                            break;
                        }
                    }

                    if(bWarn == true)
                    {
                        message = warnMaxBandwidthMsg;

                        result =
                        UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                                  message,
                                                  PROMPT_DIALOG_TITLE);
                        if(result == JOptionPane.NO_OPTION ||
                            result == JOptionPane.CLOSED_OPTION)
                            return false;
                    }
                }
            }

            // warn when changing between single and dual wireless radio models
            if (ModelInfo.hasWireless(newSysModel) && ModelInfo.hasWireless(systemModel))
            {
                // Asks only when both models have wireless and exactly one of them has dual
                // radios. Models without wireless on either side skip this prompt.
                if (ModelInfo.hasDualWiFi(newSysModel) != ModelInfo.hasDualWiFi(systemModel))
                {
                    String msg = null;
                    // The two arguments fill {0} (the old radio setup) and {1} (the new model) of
                    // warnWirelessRadioModeChangeMsg.
                    if (ModelInfo.hasDualWiFi(newSysModel))
                    {
                        msg = MessageFormat.format(warnWirelessRadioModeChangeMsg,
                                                  new Object[]{"a single wireless radio",
                                                               "a model with dual wireless radios"});
                    }
                    else
                    {
                        msg = MessageFormat.format(warnWirelessRadioModeChangeMsg,
                                                 new Object[]{"dual wireless radios",
                                                              "a model with a single wireless radio"});
                    }
                    int result = UtilDialog.confirm_yes_no( this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
                    // result from users is either JOptionPane.YES_OPTION or JOptionPane.NO_OPTION
                    // or it's JOptionPane.CLOSED_OPTION if the dialog is closed
                    if(result == JOptionPane.NO_OPTION || result == JOptionPane.CLOSED_OPTION)
                        return false;
                }
            }
        }

        // check if the valid length is between 1-255 for name?
        String systName = txtSystName.getText().trim();
        // The length is measured after trimming, so for example "  ab  " counts as 2 characters.
        // An empty name is rejected here, before the character loop runs.
        if(systName.length() == 0 || systName.length() > 255)
        {
            String message = validLengthForName;

            UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);

            txtSystName.requestFocusInWindow();
            return false;
        }

        // check if the valid chars are allowed? - A-Z, a-z, 0-9, _, -, .
        boolean contravene = false;
        // On exit, contravene is true only if every character is in A-Z, a-z, 0-9, '-', '_' or
        // '.'. The loop breaks at the first other character, leaving it false; for example "fw 1"
        // stops at the space. The name is non-empty here, so the loop runs at least once.
        for(int i=0; i < systName.length(); i++)
        {
            char ch = systName.charAt(i);
            contravene = (ch >= 'A' && ch <= 'Z') ||
                (ch >='a' && ch <= 'z') ||
                (ch >= '0' && ch <= '9') ||
                ch == '-' || ch == '_' || ch == '.';
            if(!contravene)
                break;
        }
        // Focus returns to the name field so the user can correct it directly.
        if(!contravene)
        {
            String message = validCharsForName;

            UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);

            txtSystName.requestFocusInWindow();
            return false;
        }

        // check any invalid characters in the location
        String badChars = ConfigUtils.invalidCharsInField(txtSystLocation.getText().trim());
        // invalidCharsInField returns null when the text is acceptable. Otherwise its result is
        // appended to the message so the user sees which characters are rejected.
        if( badChars != null )
        {
            String lmsg = locationContainsInvalidChar;
            String message = lmsg + badChars;

            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSystLocation.requestFocusInWindow();
            txtSystLocation.selectAll();
            return false;
        }

        // check if the valid length is between 0-255 for location?
        if(txtSystLocation.getText().trim().length() > 255)
        {
            // The invalid-character check runs before this length check, so text with both
            // problems reports the characters first.
            String message = maxLengthForLocation;

            UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);
            txtSystLocation.requestFocusInWindow();
            return false;
        }

        // check any invalid characters in the contact
        badChars = ConfigUtils.invalidCharsInField(txtSystContact.getText().trim());
        // Same checks as location, in the same order, applied to the trimmed contact text.
        if( badChars != null )
        {
            String lmsg = contactContainsInvalidChar;
            String message = lmsg + badChars;

            UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
            txtSystContact.requestFocusInWindow();
            txtSystContact.selectAll();
            return false;
        }

        // check if the valid length is between 0-255 for contact?
        if(txtSystContact.getText().trim().length() > 255)
        {
            String message = maxLengthForContact;

            UtilDialog.error(this.getTopLevelAncestor(), message, PROMPT_DIALOG_TITLE);
            txtSystContact.requestFocusInWindow();
            return false;
        }

        // Reaching here means every applicable check passed and the user confirmed each warning
        // dialog.
        return true;

    }

    //Handle item state change of system model type
    void cbxSystType_itemStateChanged(ItemEvent e)
    {
        try
        {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one.
            // Acting only on SELECTED refreshes the model list once per change.
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                refreshModelCombobox();
                guiComponentsState();

                fireContentStatus(getContentState());
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    //Handle item state change of system model
    void cbxSystModel_itemStateChanged(ItemEvent e)
    {
        try
        {
            // Model changes only recompute the content status; nothing else depends on the chosen
            // model until ok.
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                guiComponentsState();

                fireContentStatus(getContentState());
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Built-in English text for every message field, so the pane works without a bundle.
     * Placeholders like {0} are filled with MessageFormat by validateValues and ok.
     */
    private static void resourceDefaults()
    {
        failToUpdateDBMsg =                       "Fail to update database.";
        lblSystModelText =                        "Firebox Model:";
        lblSystNameText =                         "Name:";
        lblSystLocationText =                     "Location:";
        lblSystContactText =                      "Contact:";
        lblTimezoneText =                         "Time zone:";

        firewarePMTitle =                         "Fireware Policy Manager";

        verifyConfigMsgs =                        "Done! \n" +
                                                  "Please re-verify the configurations of the network interfaces "+
                                                  "and FireCluster to see if they are correct.";

        anText =                                  "an";
        aText =                                   "a";

        cantBeLowerThanBaseModel =                "The model number must not be lower than the base model: ";

        // {0} and {2} take articles from getArticle, and {1} and {3} take interface counts.
        changeInterfaceMsg =                      "Are you sure you want to change from {0} {1} -interface model "+
                                                  "to {2} {3} -interface model?\n";

        warnMaxBandwidthMsg =                     "The maximum bandwidth of this Firebox is 100000 Kbps.\n"+
                                                  "The bandwidth of QoS actions that exceeds the maximum " +
                                                  "will be reset to 100000 Kbps.\n\nAre you sure you want to proceed?\n";

        validLengthForName =                      "Valid length for Name is 1-255 characters";

        validCharsForName =                       "Valid chars for Name are (A-Z, a-z), (0-9), or (-, ., _).";


        locationContainsInvalidChar =             "Location contains one or more invalid characters.\n";

        maxLengthForLocation =                    "Max length for Location is 255 characters";

        contactContainsInvalidChar =              "Contact contains one or more invalid characters.\n";

        maxLengthForContact =                     "Max length for Contact is 255 characters";

        errorContainsSHA2Proposal =               "The model cannot be changed because the configuration currently uses the SHA2 hash algorithm and the new\n" +
                                                  "model does not support SHA2. Please remove the SHA2 configuration settings before changing the model.";

        errorContainsNewProposal =               "The model cannot be changed because the configuration currently uses the ESP-AES256-SHA1\n" +
                                                  "Phase 2 proposal. Please remove references to this proposal before changing the model.";
        
        toManyFqdnEntriesMsg =                    "<HTML>The selected model does not support more than 1024 FQDN entries.<BR>" +
                                                  "Before you can change the model, you must remove some FQDN entries from the configuration.</HTML>";

        maxFQDNCountReachedWarningMsg =           "The number of FQDNs exceeds the recommended value of {0}";

        warnWirelessRadioModeChangeMsg =          "You are changing from a model with {0} to {1}.\n" +
                                                  "The wireless configuration will be disabled and requires reconfiguration.\n\n" +
                                                  "Do you want to continue?\n" ;
    }

    /**
     * Looks up each key with LocalizeUtils.getResStr and replaces the default only on a non-null
     * result. An exception stops the remaining lookups, and the fields not reached keep their
     * defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String resTmp = null;

            // Keys starting with "SystemPropPane." belong to this pane. "msg.failToUpdateDBMsg"
            // and "ui.firewarePMTitle" have no such prefix.
            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.ui.lblSystModelText");
            if(resTmp != null)
               lblSystModelText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.ui.lblSystNameText");
            if(resTmp != null)
               lblSystNameText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.ui.lblSystLocationText");
            if(resTmp != null)
               lblSystLocationText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.ui.lblSystContactText");
            if(resTmp != null)
               lblSystContactText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.ui.lblTimezoneText");
            if(resTmp != null)
               lblTimezoneText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.verifyConfigMsgs.1");
            if(resTmp != null)
                verifyConfigMsgs = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.anText");
            if(resTmp != null)
                anText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "msg.failToUpdateDBMsg");
            if(resTmp != null)
                failToUpdateDBMsg = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "ui.firewarePMTitle");
            if(resTmp != null)
                firewarePMTitle = resTmp;


            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.aText");
            if(resTmp != null)
                aText = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.cantBeLowerThanBaseModel");
            if(resTmp != null)
                cantBeLowerThanBaseModel = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.changeInterfaceMsg");
            if(resTmp != null)
                changeInterfaceMsg = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.warnMaxBandwidthMsg");
            if(resTmp != null)
                warnMaxBandwidthMsg = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.validLengthForName");
            if(resTmp != null)
                validLengthForName = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.validCharsForName");
            if(resTmp != null)
                validCharsForName = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.locationContainsInvalidChar");
            if(resTmp != null)
                locationContainsInvalidChar = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.maxLengthForLocation");
            if(resTmp != null)
                maxLengthForLocation = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.contactContainsInvalidChar");
            if(resTmp != null)
                contactContainsInvalidChar = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.maxLengthForContact");
            if(resTmp != null)
                maxLengthForContact = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.errorContainsSHA2Proposal");
            if(resTmp != null)
                errorContainsSHA2Proposal = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.errorContainsNewProposal");
            if(resTmp != null)
                errorContainsNewProposal = resTmp;
            
            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.toManyFqdnEntriesMsg");
            if(resTmp != null)
                toManyFqdnEntriesMsg = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.maxFQDNCountReachedWarningMsg");
            if(resTmp != null)
                maxFQDNCountReachedWarningMsg = resTmp;

            resTmp = LocalizeUtils.getResStr(res, "SystemPropPane.msg.warnWirelessRadioModeChangeMsg");
            if(resTmp != null)
                warnWirelessRadioModeChangeMsg = resTmp;

        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sort GMT time zone from lower GMT offset to higher GMT offset
     *
     */
    public static class timezoneComparator implements Comparator
    {
        /**
         * Orders "(GMT±hh:mm) name" strings by signed offset, then by the text after the first
         * space. Strings without the "(GMT" prefix, without a space, or without ')' fall back to
         * plain String order, and two non-strings compare as equal (0).
         */
        @Override
        public int compare(Object o1, Object o2)
        {
            if((o1 instanceof String) && (o2 instanceof String))
            {
                // Only when both strings carry the prefix are offsets compared. A pair where only
                // one has the prefix uses plain String order.
                if(((String)o1).startsWith("(GMT") && 
                   ((String)o2).startsWith("(GMT"))
                {
                    String[] os1 = ((String)o1).split(" ", 2);
                    String[] os2 = ((String)o2).split(" ", 2);
                    // split(" ", 2) cuts at the first space only, so os[0] is the offset part and
                    // os[1] is the rest of the name.
                    if(os1.length == 2 && os2.length == 2)
                    {
                        // The ')' position is taken before the colons are removed, so it is one
                        // past the end of the colon-free offset digits when there is exactly one
                        // colon.
                        int ch1 = os1[0].indexOf(')');
                        if(ch1 == -1)
                            return((String)o1).compareTo((String)o2);
                        
                        // Removing ':' turns "+05:30" into "+0530", which Integer.parseInt can
                        // read as one number.
                        os1[0] = os1[0].replaceAll(":", "");
                        
                        String str = "";
                        
                        int ndx1 = 0;
                        // For example, "(GMT+05:30)" has ')' at 10. After removing the colon,
                        // substring(4, 9) is "+0530", and dropping the '+' gives 530.
                        // "(GMT-08:00)" gives -800. "(GMT)" has ')' at 4, so 4 <= 3 fails and the
                        // offset stays 0.
                        if(4 <= (ch1 - 1))
                        {
                            str = os1[0].substring(4, ch1 - 1);
                            if(str.startsWith("+"))
                                str = str.substring(1);

                            // The leading '+' is removed before this call, and a leading '-' is
                            // kept, so west offsets parse as negative.
                            ndx1 = Integer.parseInt(str);
                        }
                        
                        int ch2 = os2[0].indexOf(')');
                        if(ch2 == -1)
                            return((String)o1).compareTo((String)o2);
                        os2[0] = os2[0].replaceAll(":", "");
                        
                        str = "";
                        int ndx2 = 0;
                        if(4 <= (ch2 - 1))
                        {
                            str = os2[0].substring(4, ch2 - 1);
                            if(str.startsWith("+"))
                                str = str.substring(1);

                            ndx2 = Integer.parseInt(str);
                        }
                            
                        // For example, -800 sorts before 0, and 0 sorts before 530.
                        if(ndx1 != ndx2)
                        {
                            return ndx1 < ndx2?-1:1;
                        }
                        else
                        {
                            // Entries with the same offset are ordered by their names, which gives
                            // the sorted list a stable order.
                            return os1[1].compareTo(os2[1]);
                        }
                    }
                    else
                    {
                        return((String)o1).compareTo((String)o2);
                    }
                }
                else
                {
                    return((String)o1).compareTo((String)o2);
                }
            }
            // Reached when either argument is not a String; such pairs count as equal.
            return 0;
        }
    }
}
