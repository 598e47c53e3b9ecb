/*
 * Swing panel for editing a list of domain names or IP addresses that end up as subject alt names
 * in a certificate. The constructor copies the caller's list into clonedDnsList and shows it
 * through a JList model. Add and Remove edit only that model. ok() is the single point where the
 * model is copied back, replacing the contents of the caller's list. guiComponentsState recomputes
 * which buttons are enabled whenever the text field's document or the list selection changes.
 * Labels and messages start as static English defaults and can be overridden by the shared
 * resource bundle when the class loads.
 */
package com.oblato.vpm.ui.config.webcert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class ConfigureDnsPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ConfigureDnsPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.config.webcert.Resource";

    static ResourceBundle res = null;

    private static String descLbl;

    private static String addBtn;

    private static String removeBtn;

    private static String invalidStateMsg;

    private static String enterValidIPMsg;

    private static String maxCharAllowedMsg;

    /**
     * Preferred pane width in pixels: 290 by default, or ui.panelWidth from the bundle.
     */
    private static int panelWidth;

    private final static String DESCR;

    private final static int WIDTH;

    private IPropertyManager propManager;

    /**
     * The caller's list. It is written only in ok(), where it is cleared and refilled.
     */
    private ArrayList<String> dnsList;

    /**
     * Working copy of the entries. It is filled from dnsList at construction and rebuilt from the
     * list model in syncValues.
     */
    private ArrayList<String> clonedDnsList;

    JLabel lblDescr = new JLabel();

    JScrollPane scpDns = new JScrollPane();

    JList lstDns = new JList();

    JTextField txtDns = new JTextField();

    JButton btnAdd = new JButton();

    JButton btnRemove = new JButton();

    static {
        // Defaults are set first, so keys missing from the bundle, or a failed load, leave the
        // English text in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // These assignments sit outside the try so the final constants are always assigned.
        DESCR = descLbl;
        WIDTH = panelWidth;
    }

    public ConfigureDnsPane(IPropertyManager propManager, ArrayList<String> dnsList) {
        assert propManager != null;
        assert dnsList != null;
        this.propManager = propManager;
        this.dnsList = dnsList;
        try {
            // The order matters. initData must fill clonedDnsList before populateValues reads it,
            // and jbInit lays out the components before initialize installs the model and the
            // document listener. initializeState then sets the buttons for the initially empty
            // text and empty selection.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            // The computed height is kept with 30 pixels of padding added, but the width is forced
            // to WIDTH. For example, a computed 200x180 becomes 290x210 with the default width.
            Dimension d = getPreferredSize();
            d.height += 30;
            setPreferredSize(new Dimension(WIDTH, d.height));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    private void initData() {

        // The entries are copied one by one so the caller's list stays unchanged until ok() writes
        // the edits back.
        clonedDnsList = new ArrayList<String>();
        Iterator i = dnsList.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();
            clonedDnsList.add(s);
        }
    }

    private void jbInit() {
        btnAdd.addActionListener(new ConfigureDnsPane_btnAdd_actionAdapter(this));
        btnRemove.addActionListener(new ConfigureDnsPane_btnRemove_actionAdapter(this));
        txtDns.addActionListener(new ConfigureDnsPane_txtDns_actionAdapter(this));
        lstDns.addListSelectionListener(new ConfigureDnsPane_lstDns_listSelectionAdapter(this));

        lblDescr.setText(DESCR);
        scpDns.getViewport().add(lstDns, null);
        btnAdd.setText(addBtn);
        btnRemove.setText(removeBtn);

        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(btnAdd);
        buttonPanel.add(btnRemove);

        JPanel lowerPanel = new JPanel(new BorderLayout(5, 5));
        lowerPanel.add(txtDns, BorderLayout.CENTER);
        lowerPanel.add(buttonPanel, BorderLayout.EAST);

        this.setLayout(new BorderLayout(7, 7));
        this.add(lblDescr, BorderLayout.NORTH);
        this.add(scpDns, BorderLayout.CENTER);
        this.add(lowerPanel, BorderLayout.SOUTH);
    }

    private void initialize() {

        // Empty placeholder model; populateValues replaces it right after.
        lstDns.setModel(new DefaultListModel());

        DocumentListener listener = new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            // Insert and remove events cover both typing and setText. As a result, clearing the
            // field after an Add disables the Add button again.
            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };
        txtDns.getDocument().addDocumentListener(listener);
    }

    private void initializeState() {
        guiComponentsState();
        fireContentStatus(this.getContentState());
    }

    private void populateValues() {
        // A fresh model built from clonedDnsList replaces the old one instead of editing it in
        // place.
        DefaultListModel newModel = new DefaultListModel();

        Iterator j = clonedDnsList.iterator();
        while (j.hasNext()) {
            newModel.addElement(j.next());
        }
        lstDns.setModel(newModel);
    }

    private void syncValues() {
        // Rebuilds the working copy, in list order, from whatever the model holds after the user's
        // edits.
        clonedDnsList = new ArrayList<String>();
        for (Enumeration e = ((DefaultListModel) lstDns.getModel()).elements(); e.hasMoreElements();) {
            String s = (String) e.nextElement();
            clonedDnsList.add(s);
        }
    }

    private void guiComponentsState() {
        String txt = txtDns.getText();
        // Whitespace-only text counts as empty, matching the trim in btnAdd_actionPerformed.
        if (txt == null || txt.trim().equals(""))
            btnAdd.setEnabled(false);
        else
            btnAdd.setEnabled(true);

        // Remove is enabled only while at least one row is selected.
        Object[] selected = lstDns.getSelectedValuesList().toArray();
        if (selected.length == 0)
            btnRemove.setEnabled(false);
        else
            btnRemove.setEnabled(true);
    }

    /**
     * Reports this pane's content as valid. validateValues and initializeState both rely on this
     * result.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns 0 after replacing the caller's list with the edited entries. Returns 1 when
     * validation fails or any step throws. The list is cleared and refilled in place, so every
     * holder of the same reference sees the change.
     */
    public int ok() {
        try {
            if (!validateValues())
                return 1;
            syncValues();
            dnsList.clear();
            dnsList.addAll(clonedDnsList);
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return 1;
    }

    /**
     * Shows invalidStateMsg and returns false when getContentState reports invalid content.
     */
    private boolean validateValues() {
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(),
                             invalidStateMsg,
                             ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }

    public void btnAdd_actionPerformed(ActionEvent e) {
        try {
            String txt = txtDns.getText();
            if (txt == null)
                return;
            // Leading and trailing spaces are dropped before validation and storage.
            txt = txt.trim();
            if (txt.equals(""))
                return;
            DefaultListModel model = (DefaultListModel) lstDns.getModel();

            // The text is accepted when IpHelper treats it as a domain name or as a host. Anything
            // else shows enterValidIPMsg and leaves the text in the field for correction.
            if (IpHelper.isValidDomainNameSyntax(txt) || IpHelper.isValidHost(txt)) {
                // Length is checked only after the syntax passes. For example, a valid
                // 246-character name is rejected with maxCharAllowedMsg and left in the field.
                if (txt.length() > 245) {
                    UtilDialog.error(getTopLevelAncestor(),
                                     maxCharAllowedMsg,
                                     ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
                // Duplicates are skipped without a message, but the field is still cleared.
                if (!model.contains(txt))
                    model.addElement(txt);
                txtDns.setText("");
            } else {
                UtilDialog.error(getTopLevelAncestor(),
                                 enterValidIPMsg,
                                 ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void btnRemove_actionPerformed(ActionEvent e) {
        try {
            // Guards calls made with nothing selected, such as from the Delete key; the button
            // itself is disabled in that state.
            Object[] selected = lstDns.getSelectedValuesList().toArray();
            if (selected.length == 0) {
                return;
            }
            // Removal is delegated, and the button states are recomputed afterwards because the
            // list has changed.
            CommonUtils.removeSelectedFromList(lstDns);
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void txtDns_actionPerformed(ActionEvent e) {
        // Enter in the text field behaves like the Add button. The null event is never read.
        btnAdd_actionPerformed(null);
    }

    public void lstDns_keyReleased(KeyEvent e) {
        try {
            int key = e.getKeyCode();
            // Only the Delete key removes the selected rows.
            if (key != KeyEvent.VK_DELETE) {
                return;
            }
            btnRemove_actionPerformed(null);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public void lstDns_valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while a selection is still being adjusted, so the buttons
        // update once the selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }

    private static void resourceDefaults() {
        // English defaults, each of which initLocalization can override.
        panelWidth = 290;
        descLbl = "<html>You can add domain names to include in the certificate here. "
                + "Domain names you add here will appear in the certificate as additional <i>subject alt name</i> fields.</html>";
        addBtn = "Add";
        removeBtn = "Remove";
        invalidStateMsg = "Invalid state.";
        enterValidIPMsg = "Please enter a valid IP or domain name.";
        maxCharAllowedMsg = "The maximum number of characters allowed for a DNS name is 245.";
    }

    private static void initLocalization() {
        String s;
        Integer w;
        try {
            // Every key is optional, and a null result keeps the default. Because one try covers
            // all keys, a lookup that throws stops the rest, leaving the later values at their
            // defaults.
            w = LocalizeUtils.getResInt(res, "ui.panelWidth");
            if (w != null) {
                panelWidth = w;
            }

            s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.ui.descLbl");
            if (s != null)
                descLbl = s;

            s = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (s != null)
                addBtn = s;

            s = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (s != null)
                removeBtn = s;

            s = LocalizeUtils.getResStr(res, "msg.invalidState");
            if (s != null)
                invalidStateMsg = s;

            s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.msg.enterValidIP");
            if (s != null)
                enterValidIPMsg = s;

            s = LocalizeUtils.getResStr(res, "ConfigureDnsPane.msg.maxCharAllowed");
            if (s != null)
                maxCharAllowedMsg = s;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
