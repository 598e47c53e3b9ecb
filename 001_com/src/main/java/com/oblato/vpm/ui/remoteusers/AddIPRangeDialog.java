/*
 * Wraps an AddIPRangePane in a fixed-size dialog with OK and Cancel buttons and hands back
 * whatever address object the pane produced. Localized labels are loaded once when the class
 * loads, with English defaults as fallback, and are then read by the constructors for the title
 * and by jbInit for the button text. After the layout is built, each constructor ties the OK
 * button to the pane's content state, so the pane's status callbacks enable or disable OK as the
 * fields change. Pressing OK asks the pane to validate and store its result and closes only when
 * the pane returns 0; the caller then reads getUserObject.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class AddIPRangeDialog extends UtilDialog
    implements ContentStatusListener
{

static Logger logger = Logger.getLogger(AddIPRangeDialog.class);
static final String resourceFile
    = "com.oblato.vpm.ui.remoteusers.Resource";
static ResourceBundle res = null;
static {
    // Defaults are assigned before the bundle is loaded, so if loading or a lookup throws, the
    // labels keep their English text and the failure is only logged.
    try {                                                                   // static
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
    }
    catch (Throwable x) {
        logger.error(x.getMessage(), x);
    }
}

private static String addIPAddressRangeDialogTitle;
private static String okBtn;
private static String cancelBtn;
private AddIPRangePane panelMain = null;
BorderLayout borderLayout1 = new BorderLayout();
JPanel pnlRoot = new JPanel();
BorderLayout borderLayout2 = new BorderLayout();
Border border1;
JPanel pnlButton = new JPanel();
JButton btnOK = new JButton();
JButton btnCancel = new JButton();
Border border2;
FlowLayout flowLayout1 = new FlowLayout();


public AddIPRangeDialog(Frame owner, boolean modal)
{
    // The title is a static field set by the static initializer, which finishes before any
    // constructor runs, so the localized or default text is already in place here.
    super(owner, addIPAddressRangeDialogTitle, modal);
    // jbInit must come before inializeState because inializeState reads panelMain, which jbInit
    // creates; if any step throws, the later steps are skipped and the trace is printed.
    try {                                                                   // ctor
        jbInit();
        pack();
        inializeState();
    }
    catch (Exception x) {
        x.printStackTrace();
    }
}


public AddIPRangeDialog(Dialog owner, boolean modal)
{
    super(owner, addIPAddressRangeDialogTitle, modal);
    try {                                                                   // ctor
        jbInit();
        pack();
        inializeState();
    }
    catch (Exception x) {
        x.printStackTrace();
    }
}


/**
 * Seeds OK from the pane's current state before registering for changes, so the button is correct
 * on first display and not only after the first edit.
 */
protected void inializeState()
{
    getRootPane().setDefaultButton(btnOK);
    setResizable(false);                                               // can't resize
    boolean b = panelMain.getContentState();
    btnOK.setEnabled(b);
    panelMain.addContentStatusListener(this);
}


/**
 * Called by the pane on each text insert or removal; the flag alone decides whether OK can be
 * pressed.
 */
public void notifyContentStatus(boolean buttonsEnableState)
{
    btnOK.setEnabled(buttonsEnableState);
}


/**
 * Delegates to the pane, whose result stays null until the pane has accepted an OK.
 */
public Object getUserObject()
{
    return panelMain.getUserObject();
}


private void jbInit() throws Exception
{
    panelMain = new AddIPRangePane();

    // Empty borders give the root panel a 6/12/16/11 pixel margin (top, left, bottom, right) and
    // put 6 pixels of space above the button row.
    border1 = BorderFactory.createEmptyBorder(6,12,16,11);
    border2 = BorderFactory.createEmptyBorder(6,0,0,0);
    getContentPane().setLayout(borderLayout1);
    pnlRoot.setLayout(borderLayout2);
    pnlRoot.setBorder(border1);
    // Equal minimum, maximum and preferred sizes pin the root at 300x150, so pack() always yields
    // the same dialog size.
    pnlRoot.setMaximumSize(new Dimension(300, 150));
    pnlRoot.setMinimumSize(new Dimension(300, 150));
    pnlRoot.setPreferredSize(new Dimension(300, 150));
    borderLayout2.setHgap(11);
    borderLayout2.setVgap(0);
    panelMain.setAlignmentX((float) 0.5);
    panelMain.setMaximumSize(new Dimension(270, 120));
    panelMain.setMinimumSize(new Dimension(270, 120));
    panelMain.setPreferredSize(new Dimension(270, 120));
    btnOK.setMaximumSize(new Dimension(73, 23));
    btnOK.setMinimumSize(new Dimension(73, 23));
    btnOK.setPreferredSize(new Dimension(73, 23));
    btnOK.setActionCommand("OK");
    btnOK.setMargin(new Insets(2, 16, 2, 16));
    btnOK.setText(okBtn);
    btnOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnOK_actionPerformed(e);
        }
    });
    btnCancel.setActionCommand("Cancel");
    btnCancel.setMargin(new Insets(2, 18, 2, 18));
    btnCancel.setText(cancelBtn);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnCancel_actionPerformed(e);
        }
    });
    pnlButton.setLayout(flowLayout1);
    pnlButton.setBorder(border2);
    borderLayout1.setHgap(0);
    borderLayout1.setVgap(0);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    getContentPane().add(pnlRoot, BorderLayout.CENTER);
    pnlRoot.add(pnlButton, BorderLayout.SOUTH);
    pnlButton.add(btnOK, null);
    pnlButton.add(btnCancel, null);
    pnlRoot.add(panelMain, BorderLayout.CENTER);
}


void btnOK_actionPerformed(ActionEvent e)
{
    try {                                                             // actionPerf
        // The pane returns 0 when it accepted and stored the values and 1 when validation failed
        // or the user declined; only on 0 is the base-class ok called, so on 1 the dialog stays
        // open for editing.
        int iRetCode = panelMain.ok();
        if (iRetCode == 0) {                                         // pane accepted
            super.ok();
        }
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.error(x.getMessage(), x);
    }
}


void btnCancel_actionPerformed(ActionEvent e)
{
    super.cancel();
}


/**
 * English fallbacks, assigned first so every label has text even when no resource is found.
 */
private static void resourceDefaults() {
    addIPAddressRangeDialogTitle = "Add IP Address Range";
    okBtn = "OK";
    cancelBtn = "Cancel";
}


/**
 * Each key replaces its default only when the lookup gives a non-null string; an exception stops
 * the remaining lookups, leaving later labels at their defaults. The button keys carry no class
 * prefix, unlike the title key.
 */
private static void initLocalization() {
    try {                                                               // init local
        String s = LocalizeUtils.getResStr(res, "AddIPRangeDialog.ui.addIPAddressRangeDialogTitle");
        if (s != null) addIPAddressRangeDialogTitle = s;

        s = LocalizeUtils.getResStr(res, "ui.okBtn");
        if (s != null) okBtn = s;
        s = LocalizeUtils.getResStr(res, "ui.cancelBtn");
        if (s != null) cancelBtn = s;
    }
    catch (Throwable x) {
            x.printStackTrace();
        logger.error(x.getMessage(), x);
    }
}
}
