/*
 * Edits the round-robin weight of one Multi-WAN member gateway in a small pane that holds a
 * description label and an integer spinner. When the class loads, its strings are set to English
 * defaults and then replaced by any localized values. The constructor builds the spinner, fills it
 * from the entry's gateway info and formats the label with the interface name. ok() later
 * validates the spinner and writes the weight back to that same entry, so the entry changes only
 * after validation passes.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.MembEntryWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.apache.log4j.Logger;

public class MultiWanRoundRobinWeightPropPane extends AbstractPropPane{
    static Logger logger = Logger.getLogger(MultiWanRoundRobinWeightPropPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static String descr;
    private static String lblDescrText;
    private static String weightStatusMsg;

    /**
     * Static initializers run in textual order, so DESCR copies descr after the static block has
     * localized it. The three fields above have no initializer, so they are not reset to null
     * after the block.
     */
    private static final String DESCR = descr;

    private IPropertyManager propManager;
    private MembEntryWrapper entry;
    JLabel lblDescr = new JLabel();
    JSpinner spnWeight = new JSpinner();

    public MultiWanRoundRobinWeightPropPane(final IPropertyManager propManager,  final MembEntryWrapper entry) {
        try {
            this.propManager = propManager;
            this.entry = entry;

            // The order matters. jbInit replaces spnWeight with an IntSpinner before
            // populateValues fills it, and validateValues depends on that type through its cast.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Adds 10 pixels to the computed preferred height and keeps the computed width.
            Dimension pref = this.getPreferredSize();
            this.setPreferredSize(new Dimension(pref.width, pref.height+10));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void initData() {

    }

    public Object getUserObject() {
        return null;
    }

    private void jbInit() throws Exception {
        // Replaces the plain JSpinner from the field initializer. The label text set below is only
        // temporary, because guiComponentsState overwrites it with the formatted message.
        spnWeight = new IntSpinner(1, 1, 65535, 1);

        lblDescr.setAlignmentX((float) 0.0);
        lblDescr.setAlignmentY((float) 0.5);
        lblDescr.setText(DESCR);

        final JPanel pnlMiddle = new JPanel(new FlowLayout(FlowLayout.LEADING));
        pnlMiddle.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 5));
        pnlMiddle.add(spnWeight);


        this.setLayout(new BorderLayout(5,5));
        this.add(lblDescr, BorderLayout.NORTH);
        this.add(pnlMiddle, BorderLayout.CENTER);
    }

    private void initialize() {
    }

 
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    private void populateValues() {
        // syncValues casts the spinner value back to Integer, so the weight is expected to
        // round-trip as an Integer.
        spnWeight.setValue(entry.getGatewayInfo().getWeight());
    }

    private void syncValues() {
        entry.getGatewayInfo().setWeight((Integer) spnWeight.getValue());     
    }    

    private void guiComponentsState() {
        final Object[] args = new Object[] { entry.getGatewayInfo().getIntfName() };
        // MessageFormat puts the interface name into {0}, so for an interface named eth1 the label
        // reads "...for the interface <b>eth1</b>.". MessageFormat treats single quotes in a
        // localized pattern as quoting.
        final String msg = MessageFormat.format(lblDescrText, args);
        lblDescr.setText(msg);
    }

    
    public boolean getContentState() {
        boolean rc = true;
        // ok button enablement
        return rc;
    }


    /**
     * Returns 0 once the weight has been validated and stored in the entry. Returns 1 when
     * validation fails or an exception is caught, and in the exception case an error dialog is
     * also shown.
     */
    public int ok() {
        try {
            boolean validate =  validateValues();
            if (!validate) {
                return 1;
            }

            syncValues();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);

            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1;
        }
    }

    private boolean validateValues() {
        // A non-null result is treated as error text and appended to the quoted field name, giving
        // "'Weight'" followed by that text. Focus then returns to the spinner so the user can
        // correct it.
        final String err = ((IntSpinner) spnWeight).containValidValue();
        if (err != null) {      
            final String msg = weightStatusMsg+err;
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnWeight.requestFocusInWindow();
            return false;
        }       
        
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), "Invalid state.", ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }       
        return true;

    }
    
    private static void resourceDefaults() {
        lblDescrText = "<html>Enter the Round-robin weight for the interface <b>{0}</b>.</html>";
        descr = "<html>Enter the Round-robin weight for </html>";
        weightStatusMsg = "'Weight'";
    }


    /**
     * Each key replaces its default only when the bundle returns a non-null string. If one lookup
     * throws, the remaining keys are skipped and keep their defaults.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "MultiWanRoundRobinWeightPropPane.ui.descr");
            if (str != null) {
                descr = str;
            }

           str = LocalizeUtils.getResStr(res, "MultiWanRoundRobinWeightPropPane.ui.lblDescrText");
            if (str != null) {
                lblDescrText = str;
            }
            
            str = LocalizeUtils.getResStr(res, "MultiWanRoundRobinWeightPropPane.msg.weightStatusMsg");
            if (str!= null) {
                weightStatusMsg = str;
            }       
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
