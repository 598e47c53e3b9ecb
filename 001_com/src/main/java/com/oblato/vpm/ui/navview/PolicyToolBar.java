/*
 * A non-floating tool bar holding two small icon buttons for raising and lowering precedence,
 * followed by a separator. The tooltip texts are class-wide statics resolved once at class load:
 * English defaults first, then localized strings from the navview resource bundle. Every tool bar
 * built afterwards shares the same texts.
 */
package com.oblato.vpm.ui.navview;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * Visual component which contains the tool bar to be manipulated.
 */
public class PolicyToolBar extends JToolBar {
    protected JButton btnOrderUp = new JButton();
    protected JButton btnOrderDown = new JButton();

    static Logger logger = Logger.getLogger(PolicyToolBar.class);
    static final String resourceFile = "com.oblato.vpm.ui.navview.Resource";
    static ResourceBundle res = null;

    private static String orderUpBtn;
    private static String OrderDownBtn;

    static {
        // If loading the bundle throws, initLocalization is skipped and both tooltips keep the
        // defaults set just before.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        orderUpBtn = "Raise Precedence";
        OrderDownBtn = "Lower Precedence";
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "PolicyToolBar.ui.btnOrderUp.tooltip");
            if (tmp != null) orderUpBtn = tmp;
            // Each key is looked up on its own, and a null result keeps the default for that
            // button only.
            tmp = LocalizeUtils.getResStr(res, "PolicyToolBar.ui.btnOrderDown.tooltip");
            if (tmp != null) OrderDownBtn = tmp;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public PolicyToolBar() {
        setFloatable(false);

        // Setting the maximum, minimum and preferred sizes alike pins each button at 18 by 18
        // pixels, so the tool bar layout cannot stretch or shrink it.
        btnOrderUp.setMaximumSize(new Dimension(18, 18));
        btnOrderUp.setMinimumSize(new Dimension(18, 18));
        btnOrderUp.setPreferredSize(new Dimension(18, 18));
        btnOrderUp.setToolTipText(orderUpBtn);
        // The icon is fetched from the shared WGImageFactory instance by classpath-style path,
        // once per tool bar constructed.
        btnOrderUp.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/uporder.gif"));

        btnOrderDown.setMaximumSize(new Dimension(18, 18));
        btnOrderDown.setMinimumSize(new Dimension(18, 18));
        btnOrderDown.setPreferredSize(new Dimension(18, 18));
        btnOrderDown.setToolTipText(OrderDownBtn);
        btnOrderDown.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/downorder.gif"));

        add(btnOrderUp);
        add(btnOrderDown);
        add(new JSeparator());
    }
}
