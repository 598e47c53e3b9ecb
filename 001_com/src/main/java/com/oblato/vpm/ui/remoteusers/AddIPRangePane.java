/*
 * Collects a start and an end IP address in two fields and turns them into an address object for
 * the enclosing dialog. The constructor lays out the fields with fixed XY positions, attaches one
 * document listener to both fields so each edit reports the content state, and reports that state
 * once at the end. The dialog calls ok, which first asks for confirmation when the two addresses
 * are more than 255 apart and then has syncValues build either a single-host object, when both
 * texts match, or a range object with the lower address first. getUserObject returns that object,
 * which is null until ok has stored one.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class AddIPRangePane extends AbstractPropPane
{

static Logger logger = Logger.getLogger(AddIPRangePane.class);
static final String resourceFile
    = "com.oblato.vpm.ui.remoteusers.Resource";
static ResourceBundle res = null;
static {
    try {                                                               // static init
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
    }
    catch (Throwable x) {
        logger.error(x.getMessage(), x);
    }
}

private static String provideTheStartAndEndOfTheIP;
private static String startLbl;
private static String endLbl;
private static String rangeIsMoreThan256AddressesMsg;
/**
 * Result of the last accepted OK; syncValues resets it to null first, so a conversion that throws
 * leaves it null.
 */
private WFSAddr retObj  = null;

XYLayout xYLayout1 = new XYLayout();
JLabel lblDescr1 = new JLabel();
Border border1;
IPTextField txtStart = new IPTextField();
IPTextField txtEnd = new IPTextField();
ButtonGroup buttonGroup1 = new ButtonGroup();
JLabel lblStart = new JLabel();
JLabel lblEnd = new JLabel();


public AddIPRangePane()
{
    super();
    
    // Order matters: jbInit creates the components before initialize attaches listeners to their
    // documents, and initializeState runs last to report the state once the fields exist. A
    // failure is printed and logged and the remaining steps are skipped.
    try {
        initData();
        jbInit();
        initialize();
        populateValues();
        initializeState();
    }
    catch (Throwable x) {
        x.printStackTrace();
        logger.error(x.getMessage(), x);
    }
}


private void initData()
{

}


private void jbInit() throws Exception
{
    txtStart.setText("");
    txtEnd.setText("");
    border1 = BorderFactory.createEmptyBorder(4,0,0,0);
    lblDescr1.setText(provideTheStartAndEndOfTheIP);
    setLayout(xYLayout1);
    setBorder(border1);
    setMinimumSize(new Dimension(320, 150));
    setPreferredSize(new Dimension(320, 150));
    xYLayout1.setWidth(320);
    xYLayout1.setHeight(150);
    lblStart.setFont(new Font("Dialog", Font.PLAIN, 11));
    lblStart.setText(startLbl);
    lblEnd.setFont(new Font("Dialog", Font.PLAIN, 11));
    lblEnd.setRequestFocusEnabled(false);
    lblEnd.setText(endLbl);
    add(lblDescr1, new XYConstraints(10, 0, -1, -1));
    // The start field has no fixed height while the end field is given 21 pixels; each label sits
    // 3 pixels below its field's top so the texts line up.
    add(txtStart, new XYConstraints(80, 32, 140, -1));
    add(txtEnd, new XYConstraints(80, 62, 140, 21));
    add(lblStart, new XYConstraints(30, 35, -1, -1));
    add(lblEnd, new XYConstraints(30, 65, -1, -1));
}


private void initialize()
{
    // One listener serves both fields; changedUpdate stays empty because Swing uses it for
    // attribute changes rather than text edits, while inserts and removals recompute and broadcast
    // the state.
    DocumentListener dl = new DocumentListener() {          // .initialize
        public void changedUpdate(DocumentEvent x) {}
        public void insertUpdate(DocumentEvent x)
        {
            AddIPRangePane.this.fireContentStatus(
                AddIPRangePane.this.getContentState());
        }
        public void removeUpdate(DocumentEvent x)
        {
            AddIPRangePane.this.fireContentStatus(
                AddIPRangePane.this.getContentState());
        }
    };
    txtStart.getDocument().addDocumentListener(dl);
    txtEnd.getDocument().addDocumentListener(dl);
}


private void initializeState()
{
    guiComponentsState();
    fireContentStatus(getContentState());
}


private void populateValues()
{
    
}


private void syncValues()
{
    retObj = null;                                                       // reset data
    
    try {                                                               // syncValues
        String startStr = txtStart.getText();
        String endStr = txtEnd.getText();
        
        if (startStr.equals(endStr)) {                                     // same IP
            retObj = new WFSAddrHostIpStr(startStr);
        }
        else {                                                                 // range
            if (IpHelper.toLong(startStr) > IpHelper.toLong(endStr)) {      // neg rng
                String tempStr = startStr;
                startStr = endStr;
                endStr = tempStr;
            }
            retObj = new WFSAddrRangeIpStr(startStr + '-' + endStr);
        }
    }
    catch (Throwable x) {
        x.printStackTrace();
        logger.warn(x.getMessage(), x);
    }
}


public Object getUserObject()
{
    return retObj;
}


private void guiComponentsState()
{

}


/**
 * Only a null text from either field disables OK; empty or malformed text still counts as ready,
 * and its format is checked later by validateValues and syncValues.
 */
public boolean getContentState()
{
    if (txtStart.getText() == null) return false;
    if (txtEnd.getText() == null) return false;

    return true;
}


public int ok()
{
    try {                                                  // 0 = accepted, 1 = rejected
        // Validation runs first, so a declined confirmation returns 1 and syncValues is not
        // reached, leaving retObj as it was.
        if (!validateValues()) return 1;
        syncValues();
        
        return 0;
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.error(x.getMessage(), x);
        return 1;
    }
}


private boolean validateValues()
{
    try {                                                           // validateValues
        String startStr = txtStart.getText();
        String endStr = txtEnd.getText();
        // Compares the difference of the two toInt values; a difference of 255 (a 256-address
        // span) passes without a prompt, while 256 or more asks the user. Math.abs makes the entry
        // order irrelevant.
        boolean isMoreThan256 = Math.abs(IpHelper.toInt(startStr) - IpHelper.toInt(endStr)) > 255;
        if (! isMoreThan256) return true;                               // valid area
        String question = rangeIsMoreThan256AddressesMsg;
        // Only an answer of 1 from confirm_yes_no rejects the range; any other result accepts it.
        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), question,
            ConfigConst.GENERIC_DIALOG_TITLE) != 1) return true;
        return false;
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.warn(x.getMessage(), x);
        return true;
    }
}


/**
 * English fallbacks, assigned before the bundle lookup so each label and the confirmation message
 * have text even without resources.
 */
private static void resourceDefaults() {
    provideTheStartAndEndOfTheIP = "Provide the start and end of the IP address range.";
    startLbl = "Start:";
    endLbl = "End:";
    rangeIsMoreThan256AddressesMsg = "The range is more than 256 addresses.\n Are you sure?";
}


/**
 * A key overrides its default only when the lookup returns non-null; an exception stops the
 * remaining lookups, so later strings keep their defaults.
 */
private static void initLocalization() {
    try {                                                               // init local
        String s = LocalizeUtils.getResStr(res, "AddIPRangePane.ui.provideTheStartAndEndOfTheIP");
        if (s != null) provideTheStartAndEndOfTheIP = s;

        s = LocalizeUtils.getResStr(res, "AddIPRangePane.ui.startLbl");
        if (s != null) startLbl = s;
        s = LocalizeUtils.getResStr(res, "AddIPRangePane.ui.endLbl");
        if (s != null) endLbl = s;
        s = LocalizeUtils.getResStr(res, "AddIPRangePane.msg.rangeIsMoreThan256AddressesMsg");
        if (s != null) rangeIsMoreThan256AddressesMsg = s;
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.error(x.getMessage(), x);
    }
}
}
