/*
 * Edits a TftpProxyActionObj through a single request-logging checkbox below a bold title. setArg
 * loads getLogReq into the checkbox, and syncValuesFromUI writes the checkbox state back with
 * setLogReq. A static block sets the checkbox label: English by default, replaced from the
 * resource bundle when a value is found.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CategoryPropPaneTftpGeneral
    extends JPanel
    implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneTftpGeneral.class);
    //variables for localization
    final static String resourceFile =
        "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private TftpProxyActionObj tftpProxyActionObj;
    private JLabel lblTitle = new JLabel("");
    private JCheckBox ckbLogRequestEnabled;
    private static String chkBoxLogRequestEnabled;

    public CategoryPropPaneTftpGeneral() {
        super();

        // Built in the constructor from the static label text, which class initialization has
        // already set.
        ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);

        try {
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    public CategoryPropPaneTftpGeneral(String title, Object arg) {
        this();
        this.setTitle(title);
        this.setArg(arg);
    }

    /**
     * flag is applied directly as the checkbox's enabled state, so false makes it read-only.
     */
    public void setUIViewOnly(boolean flag) {
        ckbLogRequestEnabled.setEnabled(flag);
    }

	public boolean validateArg(Object arg) {
    	if (arg == null) {
        	return false;
    	}

    	if (arg instanceof TftpProxyActionObj) {
    		return true;
    	}

    	return false;
    }

    /**
     * arg must be a non-null TftpProxyActionObj; any other value makes Assert.isTrue receive
     * false.
     */
    public void setArg(Object arg) {
        Assert.isTrue(this.validateArg(arg));

        this.tftpProxyActionObj = (TftpProxyActionObj)arg;

        this.ckbLogRequestEnabled
            .setSelected(this.tftpProxyActionObj.getLogReq());
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null) return;

        lblTitle.setText(title);
    }

    /**
     * Needs a prior setArg, because the model field stays null until then. Always returns true.
     */
    public boolean syncValuesFromUI() {
        this.tftpProxyActionObj.setLogReq(
            this.ckbLogRequestEnabled.isSelected());
        return true;
    }

    /**
     * The value is ignored because this pane has no description label.
     */
    public void setDescription(String description) {
      //no description for this category pane
      return;
    }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);
        JPanel pnlTmp = new JPanel();
        this.add(pnlTmp, BorderLayout.CENTER);
        VerticalFlowLayout pnlTmpLayout = new VerticalFlowLayout();
        pnlTmpLayout.setHgap(0);
        pnlTmpLayout.setVgap(0);
        pnlTmp.setLayout(pnlTmpLayout);
        // A fixed 20-pixel strut separates the checkbox from the title above it.
        pnlTmp.add(Box.createVerticalStrut(20));
        pnlTmp.add(ckbLogRequestEnabled);
    }

    private void initialize() {
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), f.BOLD, f.getSize()));
    }

    protected void guiComponentsState() {
    }
    private static void resourceDefaults() {
        chkBoxLogRequestEnabled = "Turn on logging for reports";

    }

    private static void initLocalization() {
        try {
            //GUI
            String s = LocalizeUtils.getResStr(res,
                                               "ui.chkBoxLogRequestEnabled");
            if (s != null) {
                chkBoxLogRequestEnabled = s;
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    static {
        // Defaults come first so the label keeps its English text if the bundle cannot be loaded
        // or read.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(),t);
        }
    }
}
