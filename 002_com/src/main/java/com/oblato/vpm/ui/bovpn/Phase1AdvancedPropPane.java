/*
 * Provides the Swing pane for editing one IKE phase 1 transform: authentication, encryption, SA
 * lifetime and Diffie-Hellman key group. The constructor runs a fixed sequence that works out GOST
 * support, lays out the controls, fills the combo models, copies values in from the given
 * transform and reports content state. Only after that sequence does it set doneInit, which lets
 * the combo listeners recompute the key group list. ok() validates the input and builds a
 * temporary transform to check for duplicates against the sibling transforms. Only if that passes
 * does it write the values into the pane's own transform, which getUserObject() then returns.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEActionObj.IKETransform;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class Phase1AdvancedPropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(Phase1AdvancedPropPane.class);

    /**
     * Bundle base name shared with other panes in this package; both static blocks load it through
     * WgResourceBundleLoader.
     */
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";

    static ResourceBundle res = null;

    /**
     * Defaults are assigned before the bundle is loaded, so labels keep their English text if
     * loading or any lookup throws; failures are only logged.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader
                    .getBundle(Phase1AdvancedPropPane.resourceFile);

            initLocalization();
        } catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    // FIELDS

    private static String lblAuthentication;

    private static String lblEncrypt;

    private static String lblKey;

    private static String lblSA;

    private static String strTransform;

    private static String error3DES;

    private static String errorInvalidState;
    
    private static String strSA;

    private IPropertyManager propManager;

    /**
     * Sibling transforms, each cast to IKETransform, that ok() compares against to reject
     * duplicates.
     */
    private ArrayList givenTransforms;

    /**
     * Transform being edited; null for a new one until ok() succeeds and syncValues creates it.
     */
    private IKEActionObj.IKETransform xformObj;

    private JLabel lblAuth = new JLabel();

    private JComboBox cbxAuth = new JComboBox();

    private JLabel lblEncryption = new JLabel();

    private JComboBox cbxEncryption = new JComboBox();

    private JLabel lblSaLife = new JLabel();

    private JComboBox cbxKeyGroup = new JComboBox();

    private JLabel lblKeyGroup = new JLabel();
    
    private TimeInputPanel saLifeField;

    /**
     * Index in givenTransforms of the transform being edited, so the duplicate check skips it; -1
     * means no row is skipped.
     */
    int rowSelected = -1;

    /**
     * showGOST is the caller's request; supportGOST is only queried from the property manager when
     * it is set, and both must be true for GOST choices to appear.
     */
    protected boolean showGOST = false;

    private boolean supportGOST = false;

    // UTILITY FIELDS

    private boolean doneInit = false;

    private int ikeVersion = 1;

    // Construction
    // ----------------------------------------------------------------------------

    public Phase1AdvancedPropPane(IPropertyManager propManager,
            ArrayList allXFormObj, IKETransform xformObj, int rowSelected,
            boolean bGOST, int ikeVersion)
    {
        super();
        try
        {
            this.propManager = propManager;
            this.givenTransforms = allXFormObj;
            this.xformObj = xformObj;
            this.rowSelected = rowSelected;
            this.showGOST = bGOST;
            this.ikeVersion = ikeVersion;

            // Order matters: supportGOST must be known before initialize builds the lists, and the
            // models must exist before populateValues selects stored items. Any throwable is
            // logged and leaves the pane partly built with doneInit false.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            doneInit = true;

        } catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData()
    {
        if (showGOST)
        {
            supportGOST = CommonUtils.checkSupportGOST(propManager);
        }
    }

    // ACCESSORS
    // ----------------------------------------------------------------------------------------
    public Object getUserObject()
    {
        // Holds the edited values only after a successful ok(); before that it is the transform
        // passed in, or null for a new one.
        return xformObj;
    }

    private void jbInit() throws Exception
    {
    	final String [] units = { TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
    	saLifeField = new TimeInputPanel("", units);
    	
        // Each unit gets its own bound, and the hour bound is the minute bound divided by 60,
        // rounded down (35791394 / 60 = 596523).
        saLifeField.setRange(480, 0, 35791394, 1, TimeInputPanel.MINUTES);
        saLifeField.setRange(8, 0, 596523, 1, TimeInputPanel.HOURS);

        // labels
        lblAuth.setText(lblAuthentication);
        lblEncryption.setText(lblEncrypt);

        lblSaLife.setText(lblSA);
        lblKeyGroup.setText(lblKey);
        
        lblAuth.setHorizontalAlignment(SwingConstants.TRAILING);
        lblEncryption.setHorizontalAlignment(SwingConstants.TRAILING);
        lblKeyGroup.setHorizontalAlignment(SwingConstants.TRAILING);
        lblSaLife.setHorizontalAlignment(SwingConstants.TRAILING);

        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(6, 6, 5, 5));
        
        // Components are added in label/control pairs so that makeCompactGrid below can lay them
        // out as 4 rows by 2 columns. Adding or reordering a row needs a matching change to the
        // row count.
        JPanel pane = new JPanel(new SpringLayout());
        add(pane, BorderLayout.CENTER);
        pane.add(lblAuth);
        pane.add(cbxAuth);
        pane.add(lblEncryption);
        pane.add(cbxEncryption);

        pane.add(lblSaLife);
        
        final JPanel timePane = new JPanel(new BorderLayout(9, 0));
        pane.add(timePane);
        timePane.add(saLifeField.getTimeField(), BorderLayout.WEST);
        timePane.add(saLifeField.getUnitField(), BorderLayout.CENTER);
        
        pane.add(lblKeyGroup);
        pane.add(cbxKeyGroup);

        // Fixes the combo width at 220 while keeping each combo's own preferred height, so the
        // columns line up whatever the item text.
        JComponent [] comps = { cbxAuth, cbxEncryption, cbxKeyGroup };
        for (final JComponent comp : comps)
        {
        	final Dimension size = comp.getPreferredSize();
        	final Dimension prefSize = new Dimension(220, size.height);
        	comp.setPreferredSize(prefSize);
        }
        
        SpringUtilities.makeCompactGrid(pane, 4, 2, 0, 0, 11, 5);
        
        // action handlers
        this.cbxAuth.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Changing the authentication can switch GOST on or off, so the key group list is
                // rebuilt. The current group is kept when possible, with 2 as the fallback.
                if (doneInit)
                    setKeyGroup(Integer.parseInt("2"));
            }
        });

        this.cbxEncryption.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (doneInit)
                    setKeyGroup(Integer.parseInt("2"));

                // Selecting an encryption runs this code, including the programmatic selection in
                // populateValues, which happens while doneInit is still false. A stored AES-GCM
                // transform therefore leaves authentication empty and disabled from the start.
                String enc = (String) cbxEncryption.getSelectedItem();
                if (enc != null)
                {
                    if (enc.equals("AES-GCM (128-bit)")
                            || enc.equals("AES-GCM (192-bit)")
                            || enc.equals("AES-GCM (256-bit)"))
                    {
                        // AES-GCM needs no separate authentication, so the combo is reduced to one
                        // empty item; buildXFormObj later stores "None" for such transforms.
                        Vector v = new Vector();
                        v.add("");
                        cbxAuth.setModel(new DefaultComboBoxModel(v));
                        cbxAuth.setSelectedItem(v.get(0));
                        lblAuth.setEnabled(false);
                        cbxAuth.setEnabled(false);
                    }
                    else
                    {
                        // The previous choice is read before the model is replaced and restored
                        // only if it is still offered. For example, "SHA1" survives a switch back
                        // from GCM, but the empty GCM placeholder does not.
                        String selectedAuth = (String) cbxAuth.getSelectedItem();
                        Vector authTypeList = CommonUtils.calcAuthTypeList(propManager, supportGOST);
                        authTypeList.remove("None");
                        authTypeList.remove("GOST89-MAC");
                        cbxAuth.setModel(new DefaultComboBoxModel(authTypeList));

                        lblAuth.setEnabled(true);
                        cbxAuth.setEnabled(true);
                        if(authTypeList.contains(selectedAuth))
                            cbxAuth.setSelectedItem(selectedAuth);
                    }
                }
                
            }
        });
    }

    private void initialize()
    {
        // "None" and "GOST89-MAC" are removed from the computed list, the same way the encryption
        // listener does it, so the two lists stay the same.
        Vector authTypes = CommonUtils.calcAuthTypeList(propManager, supportGOST);
        authTypes.remove("None");
        authTypes.remove("GOST89-MAC");
        
        cbxAuth.setModel(new DefaultComboBoxModel(authTypes));

        String[] encryptionTypes = { "DES",
                "3DES", "AES (128-bit)",
                "AES (192-bit)", "AES (256-bit)" };
        // AES-GCM is offered only for IKEv2 on a 12.0+ OS, giving 8 ciphers instead of 5; "Russian
        // GOST" is appended after either list when GOST is supported.
        if (ikeVersion==2 && ConfigUtils.isOSCompat_12_0_plus(propManager))
        {
            encryptionTypes = new String[] { "DES",
                    "3DES", "AES (128-bit)",
                    "AES (192-bit)", "AES (256-bit)",
                    "AES-GCM (128-bit)", "AES-GCM (192-bit)",
                    "AES-GCM (256-bit)" };
        }
        if (supportGOST)
        {
            ArrayList list = new ArrayList(Arrays.asList(encryptionTypes));
            list.add("Russian GOST");
            encryptionTypes = (String[]) list.toArray(new String[0]);
        }
        cbxEncryption.setModel(new DefaultComboBoxModel(encryptionTypes));

        // change listener; not attached to any document
        DocumentListener change = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
        };
    }

    private void initializeState()
    {
        // Publishes the initial content state once construction has filled the controls.
        fireContentStatus(getContentState());
    }

    // copy from xformObj, if possible.
    private void populateValues()
    {
        if (xformObj != null)
        {
            // A stored value missing from a combo's model leaves that combo's selection unchanged.
            String algm = xformObj.getAuthAlgm();
            cbxAuth.setSelectedItem(algm);

            String enc = xformObj.getEncryptionText();
            cbxEncryption.setSelectedItem(enc);

            int lifeTime = xformObj.getLifeTime();
            String lifeUnit = xformObj.getTimeUnit();
            // Units other than "hour" or "minute" leave the lifetime at the range default set in
            // jbInit.
            if ("hour".equals(lifeUnit))
            	saLifeField.setTimeInLargestUnit(lifeTime, TimeInputPanel.HOURS);
            else if ("minute".equals(lifeUnit))
            	saLifeField.setTimeInLargestUnit(lifeTime, TimeInputPanel.MINUTES);

            setKeyGroup(xformObj.getDhGroup());

        }
        else
        {
            // A new transform defaults to key group 2 and an 8-hour lifetime.
            setKeyGroup(Integer.parseInt("2"));
            saLifeField.setTime(8, TimeInputPanel.HOURS);
        }
    }

    // copy to xformObj
    private void syncValues()
    {
        // Creates the transform lazily for a new entry, so getUserObject returns non-null only
        // after a successful ok().
        if (xformObj == null)
            xformObj = new IKETransform();

        buildXFormObj(xformObj);
    }

    /**
     * Copies the controls into the given transform and returns it, so ok() can build a throwaway
     * copy for the duplicate check and syncValues can write into the real one.
     */
    private IKETransform buildXFormObj(IKETransform xformObj)
    {
        String algm = (String) cbxAuth.getSelectedItem();
        xformObj.setAuthAlgm(algm);

        String enc = (String) cbxEncryption.getSelectedItem();
        xformObj.setEncrypAlgm(enc);
        // Must follow setEncrypAlgm, because the GCM test depends on the encryption just set. The
        // empty authentication placeholder is replaced with "None", and a fixed PRF is stored.
        if (xformObj.isGcmIKETransform())
        {
            xformObj.setAuthAlgm("None");
            xformObj.setPrfAlgm("SHA2-256");
        }

        // SA life is stored in hours when it is a whole number of hours, otherwise in minutes
        int time = saLifeField.getTimeInMinute();
        String unitText = "minute";
        // For example, 120 minutes is stored as 2 "hour" and 90 minutes as 90 "minute"; 0 also
        // divides evenly and becomes 0 "hour".
        if (time % 60 == 0)
        {
            time = time / 60;
            unitText = "hour";
        }
        xformObj.setLifeTime(time);
        xformObj.setTimeUnit(unitText);

        // Key Group
        xformObj.setDhGroup(Integer.parseInt(MappingUtils.fromKeyGroup((String) cbxKeyGroup
                .getSelectedItem())));

        return xformObj;
    }

    public boolean getContentState()
    {
        // any validation? this could be the location of validation
        // but then we would have to track our own last state.
        boolean valid = true;      
        return valid;
    }

    /**
     * Rebuilds the key group list for the current GOST state and chooses a selection. A non-GOST
     * previous selection is kept; otherwise the given default is used, forced to 30 when GOST is
     * in use. The combo is disabled while GOST is in use.
     */
    private void setKeyGroup(int defaultgroup)
    {
        boolean isGost = isGOSTinUse();
        
        Object currentSelection = null;
        // The selection is captured before initializeKeyGroup, because replacing the model loses
        // it.
        if (cbxKeyGroup.getSelectedIndex() != -1)
            currentSelection = cbxKeyGroup.getSelectedItem(); // existing selection
        
        initializeKeyGroup(isGost);

        cbxKeyGroup.setEnabled(!isGost);
        if(isGost)
            defaultgroup = Integer.parseInt("30");
        
        if(currentSelection != null && !isGost && !"GOST".equals(currentSelection)) 
        {
            // restore to the old selection
            cbxKeyGroup.setSelectedItem(currentSelection);            
        }
        else
        {
            // toKeyGroup turns the group number into the display text the model holds, for example
            // the default 2 converted through MappingUtils.
            cbxKeyGroup.setSelectedItem(MappingUtils.toKeyGroup(defaultgroup + ""));
        }
    }

    private void initializeKeyGroup(boolean isGost)
    {
        // Starts from the groups the property manager reports as supported and appends "GOST" only
        // while GOST is in use.
        ArrayList list = new ArrayList(Arrays.asList(ConfigUtils.getSupportedDHGroup(propManager)));
        if (isGost)
        {
            list.add("GOST");
        }
        cbxKeyGroup.setModel(new DefaultComboBoxModel((String[]) list.toArray(new String[0])));
    }

    public int ok()
    {
        try
        {
            // Validation errors are shown in a dialog and return NO_OPTION, so the calling dialog
            // stays open.
            if (!validateValues())
            {
                return JOptionPane.NO_OPTION;
            }

            // new temp transform obj
            IKETransform transform = buildXFormObj(new IKETransform());

            // Check duplicate
            if (isDuplicateTransform(transform))
            {
                UtilDialog.error(getTopLevelAncestor(), strTransform,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return JOptionPane.NO_OPTION;
            }

            // actual copy into our private xformObj
            syncValues();

            // Any throwable in this sequence is logged and falls through to NO_OPTION.
            return JOptionPane.OK_OPTION;
        } catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return JOptionPane.NO_OPTION;
    }

    // utility
    private boolean isDuplicateTransform(IKETransform transform)
    {
        if (this.givenTransforms != null)
        {
            for (int i = 0; i < givenTransforms.size(); i++)
            {
                IKETransform ref = (IKETransform) givenTransforms.get(i);
                // Compares with proposalEquals rather than identity, so an identical proposal in
                // another row is rejected, while the edited row itself is ignored.
                if (i != this.rowSelected && transform.proposalEquals(ref))
                {
                    return true;
                }
            }
        }
        return false;
    }

    // VALIDATION
    private boolean validateValues()
    {
        // 3DES feature key check is disabled
        if (false)
        {
            String encryptAlgrithm = (String) cbxEncryption.getSelectedItem();
            if ("3DES".equals(encryptAlgrithm))
            {
                UtilDialog.error(this.getTopLevelAncestor(),
                        Phase1AdvancedPropPane.error3DES,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }
        }

        // check the state of the panel
        if (!getContentState())
        {
            UtilDialog.error(this.getTopLevelAncestor(),
                    Phase1AdvancedPropPane.errorInvalidState,
                    ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }
        
        // verify time field
        String error = saLifeField.validateTime();
        // On failure, strSA is formatted with a leading space before the error text. The default
        // pattern's doubled quotes become literal single quotes, so error "x" yields "'SA Life'
        // x".
        if (error != null)
        {
        	Object [] args = { " " + error };
        	String message = MessageFormat.format(strSA, args);
            UtilDialog.error(this.getTopLevelAncestor(), message,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    /**
     * Both flags are required, so this is always false unless the caller asked for GOST and the
     * property manager supports it. Either a GOST authentication or a GOST encryption from the
     * ConfigConst lists is enough.
     */
    private boolean isGOSTinUse()
    {
        if (showGOST && supportGOST)
        {
            String authText = (String) this.cbxAuth.getSelectedItem();
            if (ConfigConst.AUTH_GOST_LIST.contains(authText))
            {
                return true;
            }
            String encText = (String) this.cbxEncryption.getSelectedItem();
            if (ConfigConst.ENCRYPTION_GOST_LIST.contains(encText))
            {
                return true;
            }
        }
        return false;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    private static void resourceDefaults()
    {
        Phase1AdvancedPropPane.lblAuthentication = "Authentication:";
        Phase1AdvancedPropPane.lblEncrypt = "Encryption:";
        Phase1AdvancedPropPane.lblKey = "Key Group:";
        Phase1AdvancedPropPane.lblSA = "SA Life:";
        Phase1AdvancedPropPane.strTransform = "Transform already exists in list!";
        Phase1AdvancedPropPane.error3DES = "A 3DES feature key is required to use 3DES encryption.";
        Phase1AdvancedPropPane.errorInvalidState = "Invalid state.";
        Phase1AdvancedPropPane.strSA = "''SA Life''{0}"; 
    }

    /**
     * Each key replaces its default only when the lookup returns non-null; a throwable stops the
     * remaining lookups and keeps their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "ui.lblAuthentication");
            if (r != null)
            {
                Phase1AdvancedPropPane.lblAuthentication = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "ui.lblEncryption");
            if (r != null)
            {
                Phase1AdvancedPropPane.lblEncrypt = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "Phase1AdvancedPropPane.ui.lblKeyGroup");
            if (r != null)
            {
                Phase1AdvancedPropPane.lblKey = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "Phase1AdvancedPropPane.ui.lblSaLife");
            if (r != null)
            {
                Phase1AdvancedPropPane.lblSA = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "Phase1AdvancedPropPane.msg.Transform");
            if (r != null)
            {
                Phase1AdvancedPropPane.strTransform = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "msg.error3DES");
            if (r != null)
            {
                Phase1AdvancedPropPane.error3DES = r;
            }

            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
                    "msg.InvalidState");
            if (r != null)
            {
                Phase1AdvancedPropPane.errorInvalidState = r;
            }
            
            r = LocalizeUtils.getResStr(Phase1AdvancedPropPane.res,
            "Phase1AdvancedPropPane.msg.SaLife");
            if (r != null)
            {
            	Phase1AdvancedPropPane.strSA = r;
            }
        } catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
