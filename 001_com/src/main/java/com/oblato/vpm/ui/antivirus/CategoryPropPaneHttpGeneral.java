/*
 * Builds the HTTP proxy antivirus settings pane that edits a WebGavSettingsObj, covering the
 * actions for a detected virus and for a scan error plus a file-scan size limit. English text
 * defaults are set in a static block and then overridden from a resource bundle before any
 * instance is built. The constructor first loads model limits (initData), then builds the layout
 * (jbInit) and applies fonts and ranges (initialize). setArg copies the settings object into the
 * controls and applies license state, and syncValuesFromUI writes the controls back. Template mode
 * swaps the single-value spinner for a per-model limit table.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.proxy.ICategoryPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpGeneral extends JPanel implements ICategoryPropPane
{
    static Logger logger = Logger.getLogger( CategoryPropPaneHttpGeneral.class );

    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";

    static ResourceBundle res = null;

    /**
     * Order matters here: defaults first, so any key missing from the bundle, or a bundle that
     * fails to load, still leaves readable text. The option arrays are built after localization so
     * the combo boxes show translated labels.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
             logger.error( e.getMessage(), e );
        }

        // avScanActions and avScanOptions are parallel arrays: combo index i shows
        // avScanOptions[i] and stores avScanActions[i], so both must keep the same order and
        // length.
        avScanActions = new String[] {
                ConfigConst.PROXY_RULE_ACTION_ALLOW,
                ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK
        };

        avScanOptions = new String[] {
            CategoryPropPaneHttpGeneral.allowResponse,
            CategoryPropPaneHttpGeneral.dropConnection,
            CategoryPropPaneHttpGeneral.autoBlockSource
        };
    }

    /**
     * Copied when each instance is created, so it picks up the localized tempLbl that the static
     * block set earlier.
     */
    final String FILE_SCAN_COMMENT = tempLbl;

    /**
     * These statics have no initializers on purpose; adding "= null" here would run after the
     * static block and wipe the defaults and translations it set.
     */
    private static String descriptionLbl;
    private static String allowResponse ;
    private static String errLbl ;
    private static String strVB ;
    private static String strGAV ;
    private static String dropConnection;
    private static String autoBlockSource ;
    private static String chkBoxAlarm;
    private static String chkBoxLog;
    private static String virusFoundLbl;
    private static String licenseInfoLbl ;
    private static String actionBorderTitle;
    private static String tempLbl ;
    private static String byteCountLimitMsg ;
    private static String fileScanBorderTitle ;
    private static String chkBoxFileScan ;
    private static String limitScanUnitLbl ;
    private static String lblKB ;
    private static String lblMB ;
    private static String perModelLbl ;
    private static String tmpltLicenseInfoLbl;

    private static String[] avScanActions;
    private static String[] avScanOptions;
    /**
     * Evaluated per instance from the already localized unit labels.
     */
    private String[] avScanUnits = {lblMB, lblKB};
    /**
     * Filled by initData outside template mode; by the clamping in setArg, index 0 is the default,
     * 1 the lower bound and 2 the upper bound, in kilobytes.
     */
    private int[] scanInfo = null;

    private IPropertyManager propManager;
    private WebGavSettingsObj settingsObj;

    private JLabel lblTitle = new JLabel( " " );

    private JLabel lblVirusFound = new JLabel(virusFoundLbl);
    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);
    private JLabel lblLicenseInfo = new JLabel("");

    private JLabel lblDescription = new JLabel();

    private JLabel lblFileScan = new JLabel(chkBoxFileScan);
    private JLabel lblLimitScanUnit = new JLabel(lblKB);
    /**
     * Placeholder range only; outside template mode initialize and setArg replace it with the
     * model's limits from scanInfo.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

    /**
     * Per-model limit rows, loaded by initData in template mode and handed to the AVScanLimitTable
     * when its panel is built.
     */
    private Object[][] avPerModelEntries = (Object[][]) null;
    /**
     * avTable and scpAVTable are created only in createFileScanPerModelPanel, so they stay null
     * outside template mode.
     */
    private AVScanLimitTable avTable;
    private JScrollPane scpAVTable = null;
    private ImageIcon warningIcon = null;

    private JLabel lblError = new JLabel(errLbl);
    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);
    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);
    /**
     * Service name substituted as {0} into the description and license messages.
     */
    private String avService = strGAV;

    // Constructors
    public CategoryPropPaneHttpGeneral( IPropertyManager propManager)
    {
            // initData must run before jbInit and initialize, because they read avPerModelEntries
            // and scanInfo. Any throwable is logged and swallowed, so the constructor never throws
            // and may leave a partly built pane.
            try
            {
                this.propManager = propManager;
                initData();
                jbInit();
                initialize();
                guiComponentsState();
            }
            catch( Throwable e )
            {
                 e.printStackTrace();
                 logger.error( e.getMessage(), e );
            }

    }

    public CategoryPropPaneHttpGeneral( IPropertyManager manager,
                                        String title,
                                        Object arg )
    {
            // The title and argument are applied only after the full layout exists; setArg
            // requires a WebGavSettingsObj and fails the assertion otherwise.
            this( manager );
            setTitle( title );
            setArg( arg );
    }
    // End Constructors

    // ICategoryPropPane interface implementation
    public void setUIViewOnly( boolean enable )
    {
        ckbVirusFoundAlarm.setEnabled( enable );
        ckbVirusFoundLog.setEnabled( enable );
        cbxVirusFoundAction.setEnabled( enable );

        ckbErrorAlarm.setEnabled( enable );
        ckbErrorLog.setEnabled( enable );
        cbxErrorAction.setEnabled( enable );

        // Template mode toggles the per-model table, other modes the spinner, because only one of
        // the two is created and laid out.
        if (propManager.isTemplateMode())
        {
        	scpAVTable.setEnabled(enable);
        	avTable.setEnabled(enable);
        }
        else
            spnLimitScan.setEnabled( enable );

    }

    public boolean validateArg( Object arg  )
    {
        // Only a non-null WebGavSettingsObj is accepted; any other type returns false.
        if( arg == null )
            return( false );

        if( arg instanceof WebGavSettingsObj )
            return( true );
        else
            return( false );
    }

    public void setArg( Object arg )
    {
        // The pane keeps a reference to this object, and syncValuesFromUI later writes the edited
        // values back into it.
        Assert.isTrue( validateArg( arg ) );
        settingsObj = (WebGavSettingsObj) arg;
        ActionSetting setting;

        // License check: an active feature (status 0 or higher) counts as licensed, and so does an
        // expired feature whose key type is "subscription". A missing license manager or an
        // exception leaves licensed false.
        boolean licensed = false;
        ILicenseManager licMan = propManager.getLicenseManager();
        if (licMan == null)
        {
            logger.error("The license manager is not available");
        }
        else 
        {
            try
            {
                if( licMan.getFeatureStatus(Feature.FEATURE_V_AV) >= 0)
                {
                    licensed = true;
                }
                else
                {
                    Feature ff = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_AV);
                    if (ff != null && ff.keyType.equals("subscription"))
                    {
                        //Subscription has been expired
                        licensed = true;
                    }
                }
            }
            catch( Throwable e )
            {
                e.printStackTrace();
                logger.error( e.getMessage(), e );
            }
        }

        if( licensed )
        {
            lblLicenseInfo.setText( "");
            lblLicenseInfo.setVisible( false );
        }
        else
        {
            // Template mode shows a notice that the device will need a license, while a live
            // device shows a "no license" message with the icon cleared.
            if ( propManager.isTemplateMode() )
            {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] {avService}));
                lblLicenseInfo.setVisible( true );
            }
            else
            {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, new Object[] {avService}));
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible( true );
            }
        }
        setting = settingsObj.getVirusFound();

        ckbVirusFoundAlarm.setSelected( setting.isAlarm() );
        ckbVirusFoundLog.setSelected( setting.isLog() );

        String scanActionStr = setting.getAction();
        // Index 1 is Drop in avScanActions, so a null or unrecognized stored action shows Drop.
        // For example, a stored action equal to PROXY_RULE_ACTION_BLOCK matches at index 2 and
        // selects the Block option.
        int idx = 1; //Drop

        if (null != scanActionStr)
        for ( int i = 0 ; i < avScanActions.length ; i++ )
        {
            if ( scanActionStr.equals(avScanActions[i]) )
            {
                idx = i;
                break;
            }
        }
        cbxVirusFoundAction.setSelectedIndex( idx );

        ActionSetting setting1 = settingsObj.getAvError();
        ckbErrorAlarm.setSelected( setting1.isAlarm() );
        ckbErrorLog.setSelected( setting1.isLog() );
        String scanActionStr1 = setting1.getAction();

        // For scan errors an unknown or null action falls back to index 0, Allow, the same
        // fallback syncValuesFromUI uses.
        int idx1 = 0; //Allow

        if (null != scanActionStr1)
        {
            for ( int i = 0 ; i < avScanActions.length ; i++ )
            {
                if ( scanActionStr1.equals(avScanActions[i]) )
                {
                    idx1 = i;
                    break;
                }
            }
        }
        cbxErrorAction.setSelectedIndex( idx1 );

        if (!propManager.isTemplateMode() )
        {
            // Ranges are reapplied before the value is set, so the clamping below uses the model's
            // bounds.
            spnLimitScan.setNumberRanges( scanInfo[0], scanInfo[1], scanInfo[2], 1 );
            // The settings store bytes and the spinner shows kilobytes, so the value is
            // integer-divided. For example, 2097152 bytes gives 2048; anything under 1024 bytes
            // gives 0 and shows the model default.
            int setLimit = settingsObj.getScanLimit() / 1024;

            // Zero means unset and takes the default (scanInfo[0]); values outside the range are
            // clamped to the nearest bound, so a stored 50000 with a maximum of 20480 shows 20480.
            if( setLimit == 0 )
                spnLimitScan.setValue( new Integer( scanInfo[0] ) );
            else if( setLimit > scanInfo[2] )
                spnLimitScan.setValue( new Integer( scanInfo[2] ) );
            else if( setLimit < (scanInfo[1]) )
                spnLimitScan.setValue( new Integer( scanInfo[1] ) );
            else
                spnLimitScan.setValue( setLimit );
        }
        else
        {
            avTable.setCurrentPerModelValues(settingsObj.getAvFileScanLimitPerModel());
        }

        // On a device, every editable control follows the license state; in template mode they
        // stay editable so a template can be prepared before it is licensed.
        if (!propManager.isTemplateMode())
        {
            cbxVirusFoundAction.setEnabled( licensed );
            ckbVirusFoundAlarm.setEnabled( licensed );
            ckbVirusFoundLog.setEnabled( licensed );
            cbxErrorAction.setEnabled( licensed );
            ckbErrorAlarm.setEnabled( licensed );
            ckbErrorLog.setEnabled( licensed );
            spnLimitScan.setEnabled( licensed );
        }

        guiComponentsState();
    }

    public void setTitle( String title )
    {
        // A null title leaves the current label text unchanged.
        if( title == null )
            return;

        lblTitle.setText( title);
    }

    /**
     * Writes the controls back into the settings object from setArg and returns false when the
     * scan limit is invalid. The action settings are written before the limit is checked, so they
     * are already updated when it returns false.
     */
    public boolean syncValuesFromUI()
    {
        ActionSetting action;
        String str1;
        action = settingsObj.getVirusFound();

         if (action != null)
        {
            action.setAlarm( ckbVirusFoundAlarm.isSelected() );
            action.setLog( ckbVirusFoundLog.isSelected() );

            try
            {
                    // getSelectedIndex returns -1 when nothing is selected, which raises the
                    // exception caught below and stores Drop, matching the default in setArg.
                    int i = cbxVirusFoundAction.getSelectedIndex();
                    str1 = avScanActions[i];
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                 str1 = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            action.setAction( str1 );
        }

        action = settingsObj.getAvError();
        if (action != null)
        {
            action.setAlarm( ckbErrorAlarm.isSelected() );
            action.setLog( ckbErrorLog.isSelected() );

            try
            {
                    // Same -1 handling as above, but a scan error falls back to Allow.
                    int i = cbxErrorAction.getSelectedIndex();
                    str1 = avScanActions[i];
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                 str1 = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            action.setAction( str1 );
        }

        if (!propManager.isTemplateMode())
        {
            // containValidValue returns null when the entry is valid, or else a message that is
            // wrapped in the localized kilobyte-limit text.
            String inValidMsg = spnLimitScan.containValidValue();
            if ( inValidMsg != null )
            {
                String errMsg = MessageFormat.format(byteCountLimitMsg, new Object[] {lblKB, inValidMsg});
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                // Focus goes back to the spinner and the limit is not saved, so the caller can
                // keep the dialog open.
                spnLimitScan.requestFocusInWindow();
                return( false );
            } else {
                int scanLimit = spnLimitScan.getLegalValue();
                // Converts kilobytes back to the bytes that setArg divided, for example 2048 to
                // 2097152.
                scanLimit = scanLimit * 1024;
                settingsObj.setScanLimit(scanLimit);
            }
        }
        else
        {
            // The table checks its own entries; if it reports failure nothing is stored and false
            // is returned.
            if (!avTable.saveValues())
            {
                return false;
            }
            settingsObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }

        return( true );
    }

    public void setDescription( String str) {
        // The description text is set once in initialize from descriptionLbl and is not changed
        // here.
        return;
    }

    // End ICategoryPropPane interface implementation

    private void jbInit( ) throws Exception
    {
        lblLicenseInfo.setForeground( Color.red );
        lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        // Title in the north and a vertical stack in the centre: license notice, description,
        // actions group, then the file-scan group.
        setLayout( new BorderLayout( 0, 2 ) );

        add( lblTitle, BorderLayout.NORTH);

        JPanel center = new JPanel();
        add( center, BorderLayout.CENTER );
        VerticalFlowLayout vfl = new VerticalFlowLayout( );
        vfl.setHgap( 0 );
        vfl.setVgap( 5 );
        center.setLayout( vfl );
        center.setBorder( new EmptyBorder( 3, 0, 0, 0 ) );

        center.add( lblLicenseInfo );
        center.add( lblDescription );

        JPanel panActions = new JPanel();
        center.add( panActions );

        // Both action combos get the wider of their two preferred widths plus 10, so they line up.
        // For example, widths 180 and 160 both become 190.
        Dimension d1 = cbxVirusFoundAction.getPreferredSize();
        Dimension d2 = cbxErrorAction.getPreferredSize();
        int w = Math.max( d1.width, d2.width ) + 10;
        cbxVirusFoundAction.setPreferredSize( new Dimension( w, d1.height ) );
        cbxErrorAction.setPreferredSize( new Dimension( w, d2.height ) );

        TitledBorder tb2 = new TitledBorder(
                BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140 ) ),
                actionBorderTitle );

        CompoundBorder cb = BorderFactory.createCompoundBorder(
                tb2, BorderFactory.createEmptyBorder( 0, 6, 5, 5 ) );

        VerticalFlowLayout vfl2 = new VerticalFlowLayout( );
        vfl2.setHgap( 0 );
        vfl2.setVgap( 2 );
        panActions.setLayout( vfl2 );
        panActions.setBorder( cb );
        panActions.add( lblVirusFound );

        JPanel pan = new JPanel(new FlowLayout( FlowLayout.LEADING, 0, 0 ));
        panActions.add( pan );
        pan.add( cbxVirusFoundAction );
        pan.add( Box.createHorizontalStrut( 11 ) );
        pan.add( ckbVirusFoundAlarm );
        pan.add( Box.createHorizontalStrut( 7 ) );
        pan.add( ckbVirusFoundLog );

        panActions.add( Box.createVerticalStrut( 2 ) );
        panActions.add( lblError );

        pan = new JPanel(new FlowLayout( FlowLayout.LEADING, 0, 0 ));
        panActions.add( pan );
        pan.add( cbxErrorAction );
        pan.add( Box.createHorizontalStrut( 11 ) );
        pan.add( ckbErrorAlarm );
        pan.add( Box.createHorizontalStrut( 7 ) );
        pan.add( ckbErrorLog);

        // Only one file-scan panel is built, which decides whether spnLimitScan or avTable is used
        // elsewhere in the class.
        if (propManager.isTemplateMode())
        {
            center.add (createFileScanPerModelPanel());
        }
        else
        {
            center.add (createFileScanPanel());
        }

    }

    /**
     * Single-value limit: the localized comment sits above a row made of a label, the spinner and
     * the kilobyte unit label.
     */
    private JPanel createFileScanPanel()
    {
        JPanel panFileScan = new JPanel( new BorderLayout( 0, 9 ) );

        TitledBorder tb3 = new TitledBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color( 148, 145, 140 ) ),
                fileScanBorderTitle );

        CompoundBorder cb3 = BorderFactory.createCompoundBorder( tb3, BorderFactory.createEmptyBorder( 0, 6, 5, 5 ) );

        panFileScan.setBorder( cb3 );

        JLabel lblFileScanComment = new JLabel(FILE_SCAN_COMMENT);
        panFileScan.add( lblFileScanComment, BorderLayout.NORTH );
        JPanel panLimitScan = new JPanel(new FlowLayout( FlowLayout.LEADING, 0, 0 ));
        panFileScan.add( panLimitScan, BorderLayout.CENTER);
        panLimitScan.add( lblFileScan );
        panLimitScan.add( Box.createHorizontalStrut( 11 ) );
        panLimitScan.add( spnLimitScan );
        panLimitScan.add( Box.createHorizontalStrut( 11 ) );
        panLimitScan.add( lblLimitScanUnit );
        Dimension size = spnLimitScan.getPreferredSize();
        // Fixes the spinner width at 70 pixels and keeps its preferred height.
        spnLimitScan.setPreferredSize( new Dimension( 70, size.height ) );
        return panFileScan;
    }

    /**
     * Template-mode variant that creates avTable from the per-model entries loaded in initData,
     * inside a fixed 220 by 280 scroll pane.
     */
    private JPanel createFileScanPerModelPanel()
    {
        JPanel panFileScan = new JPanel( new BorderLayout( 0, 9 ) );

        TitledBorder tb3 = new TitledBorder(BorderFactory.
                createEtchedBorder(Color.white, new Color( 148, 145, 140 ) ),
                fileScanBorderTitle );

        CompoundBorder cb3 = BorderFactory.createCompoundBorder( tb3, BorderFactory.createEmptyBorder( 0, 6, 5, 5 ) );

        panFileScan.setBorder( cb3 );

        JLabel lblFileScanPerModel = new JLabel(perModelLbl);
        panFileScan.add( lblFileScanPerModel, BorderLayout.NORTH );
        JPanel panLimitScanPerModel = new JPanel(new BorderLayout());
        panFileScan.add( panLimitScanPerModel, BorderLayout.CENTER);
        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        panLimitScanPerModel.add( scpAVTable, BorderLayout.CENTER );
        scpAVTable.setPreferredSize( new Dimension(220, 280) );
        return panFileScan;
    }

    private void initialize()
    {
        // Makes the title bold while keeping its current font face and size.
        Font curFont = lblTitle.getFont();
        lblTitle.setFont( new Font( curFont.getName(),
                        Font.BOLD, curFont.getSize() ) );
        avService = strGAV;
        // {0} is the service name and {1} the scan action constant, filled into descriptionLbl.
        lblDescription.setText(MessageFormat.format(descriptionLbl, new Object[] {avService, ConfigConst.PROXY_RULE_ACTION_SCAN}));
        // Gives the spinner the model's default, lower and upper limits; scanInfo exists only
        // outside template mode.
        if (! propManager.isTemplateMode() )
            spnLimitScan.setNumberRanges( scanInfo[0], scanInfo[1], scanInfo[2], 1 );
    }


    private void initData()
    {
        if (! propManager.isTemplateMode() )
        {
            // Outside template mode, the limits come from the device model named in the system
            // parameters; if those are missing, scanInfo stays null and an error is logged.
            SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp( "system-parameters", "" );
            if (sysParams != null)
            {
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysParams.getForModel());
            }
            else
            {
                logger.error("Could not get the model information.");
            }
        }
        else
        {
            // Template mode has no single device model, so the limits for all models are loaded
            // for the table.
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }
    }


    /**
     * Empty hook run at the end of construction and of setArg, so subclasses can adjust control
     * states after values are loaded.
     */
    protected void guiComponentsState()
    {

    }

    /**
     * Built-in English text used whenever the bundle has no entry. The strings with {0} and {1}
     * are MessageFormat patterns and must keep those placeholders.
     */
    private static void resourceDefaults()
    {
        descriptionLbl = "<html>{0} settings are applied only when {1} is selected in the Action drop-down lists on the URL Paths, Content Types and Body Content Types rulesets.</html>";
        allowResponse = "<html><b>Allow:</b> allow the response to pass through";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        autoBlockSource = "<html><b>Block:</b> drop the connection and auto-block the source";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        virusFoundLbl = "When a virus is detected";
        errLbl = "When a scan error occurs:";
        licenseInfoLbl = "No {0} license";
        actionBorderTitle = "Actions";
        tempLbl= "<html>Use this setting to limit the number of bytes to scan at the start of each file. The Firebox does not scan data past this limit. This allows large files to pass with partial scanning.</html>";
        chkBoxFileScan = "Limit scanning to first";
        limitScanUnitLbl = "kilobyte(s)";
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        fileScanBorderTitle = "File Scan";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        perModelLbl = "<html>Use this setting to limit the number of bytes to scan at the start of each file per model. The Firebox does not scan data past this limit. This allows large files to pass with partial scanning. All values are in kilobytes.</html>";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
    }

    /**
     * Each key replaces its default only when getResStr returns a non-null value. If a throwable
     * occurs partway through, the replacements already made stay and the remaining strings keep
     * their defaults.
     */
    private static void initLocalization()
    {
          try
          {
                  String resStr;

                  if ((resStr = LocalizeUtils.getResStr(res,"ui.virusFoundLbl")) != null)
                        virusFoundLbl = resStr;

                  if ((resStr = LocalizeUtils.getResStr(res,"ui.strVB")) != null)
                        strVB = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.strGAV")) != null)
                        strGAV = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.lblKB")) != null)
                        lblKB = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.lblMB")) != null)
                        lblMB = resStr;

                  if ((resStr = LocalizeUtils.getResStr(res,"CategoryPropPaneHttpGeneral.ui.lblDesc")) != null)
                        descriptionLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.fileScanCommentLbl")) != null)
                        tempLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.chkBoxFileScan")) != null)
                        chkBoxFileScan = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.limitScanUnitLbl")) != null)
                        limitScanUnitLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"msg.byteCountLimit")) != null)
                        byteCountLimitMsg = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.fileScanBorderTitle")) != null)
                        fileScanBorderTitle = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.licenseInfoLbl")) != null)
                    	licenseInfoLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.errorLbl")) != null)
                    	errLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm")) != null)
                  		chkBoxAlarm = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.chkBoxLog")) != null)
                    	chkBoxLog = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.allowChkBoxDisplayStr")) != null)
                	allowResponse = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.dropChkBoxDisplayStr")) != null)
                	dropConnection = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.blockChkBoxDisplayStr")) != null)
                	autoBlockSource = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.borderTitle")) != null)
						actionBorderTitle = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.perModelLbl")) != null)
                	perModelLbl = resStr;
                  if ((resStr = LocalizeUtils.getResStr(res,"ui.tmpltLicenseInfoLbl")) != null)
                	tmpltLicenseInfoLbl = resStr;
                
          }
          catch (Throwable e1)
          {
                e1.printStackTrace();
                logger.error(  e1.getMessage(), e1 );
          }
   }
}
