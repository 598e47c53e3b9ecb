/*
 * Asks, in a modal dialog, for the name of a copy of an object that cannot be edited; the name
 * field is prefilled with a generated suggestion. Static initialization sets English texts and a
 * default size, then replaces each one that the shared resource bundle provides. Each constructor
 * creates the widgets, computes the suggestion, lays everything out and adds a document listener
 * that keeps OK disabled while the name is blank. OK checks the trimmed name with ConfigUtils and
 * against the given name list, ignoring case. Only after those checks pass does getNewObjName
 * return the name; otherwise it returns an empty string.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ClonePredefinedObjDialog extends UtilDialog {
    static Logger logger = Logger.getLogger(ClonePredefinedObjDialog.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    
    static ResourceBundle res = null;
    
    private static String dialogTitle;
    private static String lblDescr;
    private static String okBtn;
    private static String cancelBtn;
    private static String lblNme;
    private static String objExistsMsg;
    
    /**
     * Final size applied after pack in the constructors: 350 by 190 unless the bundle provides
     * integers.
     */
    private static int dialogWidth;
    private static int dialogHeight;
    
    static {
        // Defaults come first, so the texts and size exist even if the bundle cannot be loaded;
        // errors are logged and class loading continues.
        try {
            resourceDefaults();
            
            res = WgResourceBundleLoader.getBundle(resourceFile);
            
            initLocalization();
            
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    private static void resourceDefaults() {
        // String literals here are for default language (EN), located in the
        // enclosing class, not in Resource.properties file.
        dialogTitle = "Clone Predefined or DVCP-created Object";
        lblDescr = "<html>A predefined or DVCP-created object cannot be modified. However, it can be cloned. If you want to clone it, please enter a unique name and click OK. Otherwise, click Cancel.</html>";
        okBtn = "OK";
        cancelBtn = "Cancel";
        lblNme = "Name:";
        objExistsMsg = "The object with this name already exists.";
        
        dialogWidth = 350;
        dialogHeight =190;
    }
    
    private static void initLocalization() {
        try {
            String tmp;
            Integer tmpInt;
            // Modifies field above with values from resource bundle.
            
            ///////////////////////////////////////////////////////////////
            // STRINGS
            //
            
            tmp = LocalizeUtils.getResStr(res, "ClonePredefinedObjDialog.ui.dialogTitle");
            if (tmp != null) {
                dialogTitle = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ClonePredefinedObjDialog.ui.lblDescr");
            if (tmp != null) {
                lblDescr = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (tmp != null) {
                okBtn = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (tmp != null) {
                cancelBtn = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
            if (tmp != null) {
                lblNme = tmp;
            }
            
            tmp = LocalizeUtils.getResStr(res, "ClonePredefinedObjDialog.msg.objExists");
            if (tmp != null) {
                objExistsMsg = tmp;
            }
            
            
            //////////////////////////////////////////////////////////////////////
            // Misc
            //
            
            tmpInt = LocalizeUtils.getResInt(res, "ClonePredefinedObjDialog.ui.dialogWidth");
            // A null from getResInt keeps the default size.
            if (tmpInt != null) {
                dialogWidth = tmpInt.intValue();
            }
            
            tmpInt = LocalizeUtils.getResInt(res, "ClonePredefinedObjDialog.ui.dialogHeight");
            if (tmpInt != null) {
                dialogHeight = tmpInt.intValue();
            }
        } catch (Throwable ex) {
            // A failure here skips any later overrides.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * During construction newObjName briefly holds the generated suggestion; after that it is
     * empty until a successful OK sets it.
     */
    private String curObjName, newObjName;
    
    /**
     * The instance initializer runs after super() and before the constructor body, so it copies
     * the static description, which is already localized.
     */
    private String text = lblDescr;
    
    private JButton btnOK, btnCancel;
    
    private JLabel lblDescr1;
    
    private JTextField txtName;
    
    private JLabel lblName;
    
    /**
     * Names the new one must not match, compared ignoring case through toString in
     * btnOK_actionPerformed. The constructor stores the caller's list itself, not a copy.
     */
    private ArrayList existingObjs;
    
    public ClonePredefinedObjDialog(Frame frame, ArrayList objNames, 
        String currentObjectName) {
        super(frame, dialogTitle, true);
        
        btnOK = new JButton(okBtn);
        btnCancel = new JButton(cancelBtn);
        lblDescr1 = new JLabel(text);
        txtName = new JTextField();
        lblName = new JLabel(lblNme);
        
        curObjName = currentObjectName;
        this.newObjName = "";
        
        // Checked before initData reads existingObjs.
        Assert.isTrue(objNames != null);
        existingObjs = objNames;
        
        try {
            // Order matters: initData computes the suggestion that initialize puts in the field,
            // and jbInit adds the components that pack then measures. setSize then replaces the
            // packed size with the configured one. Any Throwable is logged and the dialog is left
            // as far as it was built.
            initData();
            jbInit();
            initialize();
            pack();
            initializeState();
            setResizable(true);
            setSize(new Dimension(dialogWidth, dialogHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
        
    }
    
    public ClonePredefinedObjDialog(Dialog dialog, ArrayList objNames, 
        String currentObjectName) {
        super(dialog, dialogTitle, true);
        
        btnOK = new JButton(okBtn);
        btnCancel = new JButton(cancelBtn);
        lblDescr1 = new JLabel(text);
        txtName = new JTextField();
        lblName = new JLabel(lblNme);
        
        curObjName = currentObjectName;
        this.newObjName = "";
        
        Assert.isTrue(objNames != null);
        existingObjs = objNames;
        
        try {
            initData();
            jbInit();
            initialize();
            pack();
            initializeState();
            setResizable(true);
            setSize(new Dimension(dialogWidth, dialogHeight));
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        }
    }
    
    /**
     * Returns a unique, different name for the new cloned object.
     *
     * @return the new name; empty if no new object should be created
     */
    public String getNewObjName() {
        return newObjName;
    }
    
    private void initData() {
        // With no current name there is no suggestion and the field starts empty, so OK starts
        // disabled.
        if (curObjName == null) {
            newObjName = "";
        } else
            newObjName = NameGenerator.getSizedUniqueName(curObjName, "", 
                42, existingObjs);
    }
    
    private void initialize() {
        
        txtName.setText(newObjName);
        // The result stays empty until OK accepts a name, so any other way of closing creates no clone.
        newObjName = "";
        
        
        // Set default button
        getRootPane().setDefaultButton(btnOK);
        
        // A plain text field reports typing only through insert and remove events, so
        // changedUpdate, which covers attribute changes, has nothing to do.
        DocumentListener listener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) { }
            
            public void insertUpdate(DocumentEvent e) {
                setContentState();
            }
            
            public void removeUpdate(DocumentEvent e) {
                setContentState();
            }
            
        };
        
        txtName.getDocument().addDocumentListener(listener);
    }
    
    /**
     * Called after pack; setContentState here sets the initial OK state for the prefilled
     * suggestion.
     */
    private void initializeState() {
        txtName.requestFocus();
        guiComponentsState();
        setContentState();
    }
    
    
    
    private void guiComponentsState() {
    }
    
    public void setContentState() {
        // Mark the name label and disable OK while the name is blank
        Color defaultTextForegroundColor = UIManager.getColor("Label.foreground");
        String name = txtName.getText();
        
        // A name of only spaces counts as blank: "   " disables OK, while " db1 " enables it and
        // is trimmed later, when OK is pressed.
        if (name == null || name.trim().equals("")) {
            lblName.setForeground(Color.red);
            btnOK.setEnabled(false);
        } else {
            lblName.setForeground(defaultTextForegroundColor);
            btnOK.setEnabled(true);
        }
        
        
        
    }
    
    private void jbInit() throws Exception {
        JPanel main = new JPanel(new BorderLayout(0, 11));
        getContentPane().add(main, BorderLayout.CENTER);
        main.setBorder(new EmptyBorder(12, 12, 11, 11));
        
        JPanel contentPanel = new JPanel(new BorderLayout(0, 15));
        main.add(contentPanel, BorderLayout.CENTER);
        contentPanel.add(lblDescr1, BorderLayout.NORTH);
        
        JPanel mainPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        contentPanel.add(mainPanel, BorderLayout.WEST);
        mainPanel.add(Box.createHorizontalStrut(20));
        mainPanel.add(lblName);
        mainPanel.add(Box.createHorizontalStrut(11));
        mainPanel.add(txtName);
        // Sets the width to 200 pixels while keeping the field's own preferred height.
        txtName.setPreferredSize(new Dimension(200, 
            (int)txtName.getPreferredSize().getHeight()));
        
        ////////////////////////////////
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 5));
        main.add(buttons, BorderLayout.SOUTH);
        // GridLayout() has one row, and zero columns lets that row hold any number of equal-width
        // cells, so OK and Cancel get the same size.
        GridLayout buttonSet = new GridLayout();
        buttonSet.setColumns(0);
        buttonSet.setHgap(5);
        buttonSet.setVgap(0);
        JPanel buttonBar = new JPanel(buttonSet);
        buttons.add(buttonBar);
        buttonBar.add(btnOK, null);
        buttonBar.add(btnCancel, null);
        
        ///////////////////////////////
        // Add listeners
        
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed(e);
            }
        });
        
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
    }
    
    /**
     * Stops at the first problem, shows an error, selects the text for retyping and keeps the
     * dialog open.
     */
    void btnOK_actionPerformed(ActionEvent e) {
        try {
            // First, validate name
            String errorName;
            
            String name = txtName.getText().trim();
            // A non-null result is the message to show; null means the name is acceptable.
            errorName = ConfigUtils.validateObjectName(name);
            if (errorName != null) {
                UtilDialog.error(this, errorName, 
                    ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return;
            }
            
            // Now validate for duplicates
            
            boolean found = false;
            
            Iterator it = existingObjs.iterator();
            while (it.hasNext()) {
                // Case is ignored, so with "Web" in the list the input "WEB" is rejected.
                if (it.next().toString().equalsIgnoreCase(name)) {
                    found = true;
                    break;
                }
            }
            
            if (found) {
                UtilDialog.error(this, objExistsMsg, 
                    ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocus();
                txtName.selectAll();
                return;
            }
            
            // Everything went well.
            newObjName = name;
            super.ok();
            
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
        
    }
    
    void btnCancel_actionPerformed(ActionEvent e) {
        try {
            // The value is already empty after initialize; setting it again makes Cancel report no
            // clone.
            newObjName = "";
            super.cancel();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage());
        }
    }
    
    
}
