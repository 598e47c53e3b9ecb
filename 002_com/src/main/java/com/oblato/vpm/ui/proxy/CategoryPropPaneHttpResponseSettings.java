/*
 * Edits two HTTP response header limits of an HttpProxyActionObj, maximum line length and maximum
 * total length, each as a checkbox plus a byte-count spinner. setArg picks spinner ranges by the
 * object's type attribute and loads the stored values, where 0 means no limit. guiComponentsState
 * then hides each spinner and unit label whose checkbox is off, and it runs again on each checkbox
 * toggle. syncValuesFromUI writes the values back, storing 0 for an unchecked limit and stopping
 * with an error dialog at the first spinner whose value IntSpinner rejects. Labels come from
 * static strings filled at class initialization, first from defaults and then from the resource
 * bundle.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * ICategoryPropPane implementation with UI components to edit the HTTP response limits.
 * 
 */

public class CategoryPropPaneHttpResponseSettings extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpResponseSettings.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        // Defaults are set first so every label has text even if the bundle cannot be loaded. A
        // Throwable is logged, so class loading still succeeds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        	} catch (Throwable t) {
            logger.error(t.getMessage(), t);
    		}
    	}

    /**
     * These static strings are read by the instance field initializers below. They must be set
     * before the first construction, which class initialization guarantees.
     */
    private static String limitsDescLbl;

    private static String bytesLbl;
    /**
     * Has no default in resourceDefaults, so it stays null unless the bundle has its key.
     */
    private static String connIdleTimeoutSpinnerMsg;
    private static String chkBoxMaxLineLen;
    private static String chkBoxMaxTotLen;

    private static String maxTotLenMsg;
    private static String maxLineLenMsg;
    private static String idlTimeoutTitle;
    private static String limitBorderTitle;

    /**
     * Copied from limitsDescLbl when each instance is built, so it holds the localized text.
     */
    private final String LIMITS_DESCR = limitsDescLbl;

    /**
     * Set by setArg. syncValuesFromUI writes into it, so setArg must run first.
     */
    private HttpProxyActionObj httpProxyActionObj;

    /**
     * the string label that looks like the title
     */
    private JLabel lblTitle = new JLabel("");
    private JLabel lblMaxLineLenUnit = new JLabel(bytesLbl);
    private JCheckBox ckbMaxLineLen = new JCheckBox(chkBoxMaxLineLen);
    /**
     * Starts at 4096; setArg resets the ranges for each object it loads.
     */
    private JSpinner spnMaxLineLen = new IntSpinner(4096, 1, 999999, 1);

    private JCheckBox ckbMaxTotLen = new JCheckBox(chkBoxMaxTotLen);
    private JLabel lblMaxTotLenUnit = new JLabel(bytesLbl);
    private JSpinner spnMaxTotLen = new IntSpinner(4096, 1, 999999, 1);
    private JLabel lblDescr2 = new JLabel(LIMITS_DESCR);

    // Constructor
    public CategoryPropPaneHttpResponseSettings() {
        // jbInit must run before guiComponentsState, which hides the spinners of unchecked boxes.
        // Errors are logged, not thrown.
        try {
            jbInit();
            initialize();
            guiComponentsState();

            } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            }
        }

    public CategoryPropPaneHttpResponseSettings(String title, Object arg) {
        this();
        setTitle(title);
        setArg(arg);
    }

    /**
     * turn ui on or off
     */
    public void setUIViewOnly(boolean enable) {
        // Passing true re-enables every limit control. The title and description labels are left
        // unchanged either way.
        ckbMaxLineLen.setEnabled(enable);
        spnMaxLineLen.setEnabled(enable);
        lblMaxLineLenUnit.setEnabled(enable);
        ckbMaxTotLen.setEnabled(enable);
        lblMaxTotLenUnit.setEnabled(enable);
        spnMaxTotLen.setEnabled(enable);
        }

    /**
     * Initializes visual components. This method is called after visual components have been instantiated and their properties set.
     */
    private void initialize() {
        // Set the title in bold font
        Font titleFont = lblTitle.getFont();
        lblTitle.setFont(new java.awt.Font(titleFont.getName(), Font.BOLD, titleFont.getSize()));
    }

    /*
     * updates components based on other changes
     */
    protected void guiComponentsState() {
        // Each spinner and its bytes label are shown only while their checkbox is selected. The
        // same local variable is reused for the total-length pair.
        boolean maxLineLenVisible = false;
        if (ckbMaxLineLen.isSelected()) {
            maxLineLenVisible = true;
        }
        spnMaxLineLen.setVisible(maxLineLenVisible);
        lblMaxLineLenUnit.setVisible(maxLineLenVisible);

        maxLineLenVisible = false;
        if (ckbMaxTotLen.isSelected()) {
            maxLineLenVisible = true;
        }
        spnMaxTotLen.setVisible(maxLineLenVisible);
        lblMaxTotLenUnit.setVisible(maxLineLenVisible);
        }

    // =========================================================================
    // ICategoryPropPane interface methods
    // =========================================================================

    /**
     * @return true if arg is of type HttpProxyActionObj
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }

        if (arg instanceof HttpProxyActionObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set arg to display from a HttpProxyActionObj
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        httpProxyActionObj = (HttpProxyActionObj) arg;

        // A type attribute of client, in any letter case, gets 16 * 1024 = 16384 as the
        // total-length starting value; any other or null attribute gets 4 * 1024 = 4096. Line
        // length uses 4096 in both cases, with the same 1 and 999999 arguments as the constructor
        // calls above.
        if ((httpProxyActionObj.getTypeAttribute() != null) && httpProxyActionObj.getTypeAttribute().equalsIgnoreCase("client")) {
            ((IntSpinner) spnMaxTotLen).setNumberRanges(16 * 1024, 1, 999999, 1);
            ((IntSpinner) spnMaxLineLen).setNumberRanges(4 * 1024, 1, 999999, 1);
        } else {
            ((IntSpinner) spnMaxTotLen).setNumberRanges(4 * 1024, 1, 999999, 1);
            ((IntSpinner) spnMaxLineLen).setNumberRanges(4 * 1024, 1, 999999, 1);
        }

        int maxLineLen = httpProxyActionObj.getRespHdMaxLineLen();
        // Example: a stored 0 leaves the box unchecked and the spinner at its setNumberRanges
        // value, which guiComponentsState then hides. A stored 8192 checks the box and shows 8192.
        ckbMaxLineLen.setSelected(!(maxLineLen == 0)); // 0 means not set
        if (maxLineLen != 0) {
            spnMaxLineLen.setValue(new Integer(maxLineLen));
        }

        int maxTotLen = httpProxyActionObj.getRespHdMaxTotLen();
        ckbMaxTotLen.setSelected(!(maxTotLen == 0)); // 0 means not set
        if (maxTotLen != 0) {
            spnMaxTotLen.setValue(new Integer(maxTotLen));
        }

        // Needed because setSelected fires no item event when the box already has that state, so
        // the listeners would not refresh visibility.
        guiComponentsState();
    }

    /**
     * Set title string to display
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Description is not displayed by this pane.
     */
    public void setDescription(String description) {
        // Returns early on null. Otherwise the text is dropped as well, since this pane has no
        // description label.
        if (description == null) {
            return;
        }
    }

    /**
     * @return true if user input is valid
     */
    public boolean syncValuesFromUI() {
        // copy values back to the object

        // idle timeout is not edited here, so a fixed value is set
        httpProxyActionObj.setRespConnIdleTimeout(600);

        // Line length is checked and written before total length. If total length then fails, the
        // new line length stays written and false is returned.
        if (!ckbMaxLineLen.isSelected()) {
            httpProxyActionObj.setRespHdMaxLineLen(0); // 0 means not set
        } else {
            // containValidValue returns null when the spinner text is acceptable; otherwise it
            // returns a message.
            String errMsg2 = ((IntSpinner) spnMaxLineLen).containValidValue();
            if (errMsg2 != null) {
                // The doubled quotes are MessageFormat's escape for a literal quote, so the dialog
                // reads 'Maximum line length' followed by the spinner's message in place of {0}.
                errMsg2 = MessageFormat.format(maxLineLenMsg, errMsg2);
                UtilDialog.error(this.getTopLevelAncestor(), errMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                // Focus moves to the rejected spinner, and false tells the caller the input was
                // not accepted.
                spnMaxLineLen.requestFocusInWindow();
                return false;
            }
            // The spinner value is read as an Integer, matching the Integer objects that setArg
            // puts in.
            httpProxyActionObj.setRespHdMaxLineLen(((Integer) spnMaxLineLen.getValue()).intValue());
        }

        if (!ckbMaxTotLen.isSelected()) {
            httpProxyActionObj.setRespHdMaxTotLen(0); // 0 means not set
        } else {
            String errMsg4 = ((IntSpinner) spnMaxTotLen).containValidValue();
            if (errMsg4 != null) {
                errMsg4 = MessageFormat.format(maxTotLenMsg, errMsg4);
                UtilDialog.error(this.getTopLevelAncestor(), errMsg4, ConfigConst.GENERIC_DIALOG_TITLE);
                spnMaxTotLen.requestFocusInWindow();
                return false;
                }
            httpProxyActionObj.setRespHdMaxTotLen(((Integer) spnMaxTotLen.getValue()).intValue());
            }

        return true;
        }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);

        // max line length and max total length
        VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        vfl2.setHgap(0);
        vfl2.setVgap(0);
        vfl2.setHorizontalFill(true);
        JPanel pnlMain = new JPanel(vfl2);
        pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        this.add(pnlMain, BorderLayout.CENTER);

        // following section make the layout neat, we will give the labels same width
        // get the max x dim of all the function components and give size to all the labels
        int maxDim = 0;
        // maxDim becomes the wider of the two checkboxes' preferred widths. Both checkboxes get
        // that width below, so the spinners line up in one column.
        Dimension dim = ckbMaxLineLen.getPreferredSize();
        if (dim.width > maxDim) {
            maxDim = dim.width;
            }

        dim = ckbMaxTotLen.getPreferredSize();
        if (dim.width > maxDim) {
            maxDim = dim.width;
            }

        // max limits
        JPanel pnlMaxLimits = new JPanel(new BorderLayout(0, 7));
        pnlMaxLimits.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                148, 145, 140)), limitBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlMain.add(pnlMaxLimits, null);
        pnlMaxLimits.add(lblDescr2, BorderLayout.NORTH);

        // Ten components go in row by row: checkbox, 11-pixel strut, spinner, unit label, glue.
        // makeCompactGrid relies on this order.
        JPanel pnlMax = new JPanel(new SpringLayout());
        pnlMaxLimits.add(pnlMax, BorderLayout.CENTER);

        // add components to the panel
        pnlMax.add(ckbMaxLineLen);
        pnlMax.add(Box.createHorizontalStrut(11));
        pnlMax.add(spnMaxLineLen);
        pnlMax.add(lblMaxLineLenUnit);
        pnlMax.add(Box.createHorizontalGlue());

        pnlMax.add(ckbMaxTotLen);
        pnlMax.add(Box.createHorizontalStrut(11));
        pnlMax.add(spnMaxTotLen);
        pnlMax.add(lblMaxTotLenUnit);
        pnlMax.add(Box.createHorizontalGlue());

        // set size for labels
        Dimension preferredSize = ckbMaxLineLen.getPreferredSize();
        ckbMaxLineLen.setPreferredSize(new Dimension(maxDim, preferredSize.height));
        preferredSize = spnMaxLineLen.getPreferredSize();
        // The spinners are fixed at 65 pixels wide, both preferred and maximum, so the grid does
        // not stretch them.
        spnMaxLineLen.setPreferredSize(new Dimension(65, preferredSize.height));
        spnMaxLineLen.setMaximumSize(new Dimension(65, preferredSize.height));

        preferredSize = ckbMaxTotLen.getPreferredSize();
        ckbMaxTotLen.setPreferredSize(new Dimension(maxDim, preferredSize.height));
        preferredSize = spnMaxTotLen.getPreferredSize();
        spnMaxTotLen.setPreferredSize(new Dimension(65, preferredSize.height));
        spnMaxTotLen.setMaximumSize(new Dimension(65, preferredSize.height));

        // Lays pnlMax out as 2 rows by 5 columns with 0 starting offsets, 11-pixel gaps between
        // columns and 3-pixel gaps between rows.
        SpringUtilities.makeCompactGrid(pnlMax, 2, 5, 0, 0, 11, 3);

        // Each adapter is constructed with this pane; the handlers below react by running
        // guiComponentsState again.
        ckbMaxLineLen.addItemListener(new CategoryPropPaneHttpResponseSettings_ckbMaxLineLen_itemAdapter(this));
        ckbMaxTotLen.addItemListener(new CategoryPropPaneHttpResponseSettings_ckbMaxTotLen_itemAdapter(this));

        }

    // =========================================================================
    // Events response
    // =========================================================================

    void ckbMaxLineLen_itemStateChanged(ItemEvent e) {
        guiComponentsState();
    }

    void ckbMaxTotLen_itemStateChanged(ItemEvent e) {
        guiComponentsState();
        }

    // =====================localization===========================
    private static void resourceDefaults() {
        // These defaults apply when the bundle or a key is missing.
        limitsDescLbl = "<html>If you set a maximum value for one or more of these limits and the condition is met, the Firebox denies the message.</html>";

        bytesLbl = "bytes";
        chkBoxMaxLineLen = "Set the maximum line length to";
        chkBoxMaxTotLen = "Set the maximum total length to";

        maxLineLenMsg = "''Maximum line length'' {0}";
        maxTotLenMsg = "''Maximum total length'' {0}";

        idlTimeoutTitle = "Idle Timeout";
        limitBorderTitle = "Limits";
        }

    /**
     * Each key replaces its default only when found. An exception stops the remaining lookups,
     * leaving those fields at their defaults.
     */
    private static void initLocalization() {
        String tempStr = null;

        try {
            tempStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.limitsDescLbl");
            if (tempStr != null) {
                limitsDescLbl = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.chkBoxMaxLineLen");
            if (tempStr != null) {
                chkBoxMaxLineLen = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.chkBoxMaxTotLen");
            if (tempStr != null) {
                chkBoxMaxTotLen = tempStr;
                }

            tempStr = LocalizeUtils.getResStr(res, "ui.bytesLbl");
            if (tempStr != null) {
                bytesLbl = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
            if (tempStr != null) {
                idlTimeoutTitle = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner");
            if (tempStr != null) {
                connIdleTimeoutSpinnerMsg = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.msg.maxLineLen");
            if (tempStr != null) {
                maxLineLenMsg = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.msg.maxTotLen");
            if (tempStr != null) {
                maxTotLenMsg = tempStr;
            }

            tempStr = LocalizeUtils.getResStr(res, "ui.limitBorderTitle");
            if (tempStr != null) {
                limitBorderTitle = tempStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

}
