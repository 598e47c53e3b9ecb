/*
 * Builds and runs a Swing form for one URL mapping action: a name and description, an external
 * https URL, an internal http or https URL with a trust-certificate flag, and a table of from/to
 * path mappings. The constructor lays out three titled panels, wires the listeners, fills the form
 * from urlMappingAction when editMode is 1, and sets the Edit and Remove button state. Add, Edit
 * and Remove either open URIPathMappingDialog or delete rows, and they keep cacheFromToList and
 * the table model in step, entry for row. ok() runs validateValues, which checks both URLs, a
 * non-empty path list and a unique name, and only after that does syncValues write the form back
 * into urlMappingAction. Label texts and messages are static, set to English defaults and then
 * overridden from resource bundles once, when the class loads.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * A property pane whose ok() returns 0 after saving the form into urlMappingAction, and 1 when
 * validation fails or an exception occurs. Every failure is reported to the user here through an
 * error dialog, so callers only see the code.
 */
public class URLMappingActionPanel extends AbstractPropPane {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(URLMappingActionPanel.class);

    /**
     * These are the base names of the two bundles. The second one supplies only the
     * internal-URL-over-HTTP message and the duplicate-name message.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    private static final String resourceFile2 = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
    /**
     * Only initLocalization reads these bundles, and it reads them once during class loading.
     */
    private static ResourceBundle res = null;
    private static ResourceBundle res2 = null;

    /**
     * The instance fields below read these values, so the static block must set them before any
     * panel is built. The defaults are 670 by 580 pixels.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * These are copied once per instance at construction, so changing the static values later does
     * not resize panels that already exist.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    /**
     * These display texts are shared by all instances. The instance field initializers below read
     * them, and the labels get localized text only because the static block runs before any
     * constructor.
     */
    private static String descText;
    private static String externalURLText;
    private static String nameText;
    private static String internalURLText;
    private static String urlMappingActionText;
    private static String urlHostMappingText;
    private static String urlPathMappingText;
    private static String trustCertTooltip;
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String strYes;
    private static String strNo;
    private static String strColFrom;
    private static String strColTo;
    private static String trustCertCheckbox;
    private static String strColAuthentication;
    private static String strColForward;
    private static String externalUrlCannotBeEmptyMsg;
    private static String externalUrlNotValidMsg;
    private static String externalUrlNotHttpsMsg;
    private static String externalUrlCannotContainUsrInfoMsg;
    private static String externalUrlCannotContainPortMsg;
    private static String externalUrlCannotContainQueryMsg;
    private static String externalHostNotValidMsg;
    private static String externalUrlCannotContainAnySpaceMsg;
    private static String externalUrlCannotContainFragmentMsg;
    private static String externalUrlCannotContainPathMsg;
    private static String internalUrlCannotBeEmptyMsg;
    private static String internalUrlNotValidMsg;
    private static String internalUrlCannotContainAnySpaceMsg;
    private static String internalUrlNotHttpsMsg;
    private static String internalUrlCannotContainUsrInfoMsg;
    private static String internalUrlCannotContainQueryMsg;
    private static String internalUrlCannotContainFragmentMsg;
    private static String internalHostNotValidMsg;
    private static String internalUrlCannotContainPathMsg;
    private static String httpBasicStr;
    private static String accessPortalStr;
    private static String yesStr;
    private static String noStr;
    private static String fromToListIsEmptyMsg;
    private static String duplicateUrlMappingUrlMsg;
    private static String strInternalUrlErrorMsg;
    private static String strDuplicateProxyActionNameMsg;
    private static String externalHostTooLongMsg;

    /**
     * Each label is created from the static texts at construction time and takes whatever value
     * they hold at that moment.
     */
    private JLabel lblName = new JLabel(nameText, SwingConstants.RIGHT);
    private JLabel lblDesc = new JLabel(descText, SwingConstants.RIGHT);
    private JLabel lblExternalURL = new JLabel(externalURLText, SwingConstants.RIGHT);
    private JLabel lblInternalURL = new JLabel(internalURLText, SwingConstants.RIGHT);

    private JTextField tfName = new JTextField();
    private JTextField tfDesc = new JTextField();
    private JTextField tfExternalURL = new JTextField("https://");
    private JTextField tfInternalURL = new JTextField("https://");

    /**
     * This is a placeholder. createBottomPanel replaces it with a table over the four-column
     * model, and every listener is attached to that replacement.
     */
    private JTable tblURLMappingFromTo = new JTable();

    private JButton btnAdd = new JButton(addBtn);
    private JButton btnEdit = new JButton(editBtn);
    private JButton btnRemove = new JButton(removeBtn);
    private JCheckBox ckbTrustCert = new JCheckBox(trustCertCheckbox);

    private IPropertyManager propManager;
    /**
     * This is the object being edited in edit mode, or the one to fill in add mode. Only
     * syncValues changes it.
     */
    private URLMappingActionObj urlMappingAction;
    /**
     * validateValues sets these and syncValues reads them. Each stays null until its URL passes
     * its check.
     */
    private URI externalURL;
    private URI internalURL;
    /**
     * A value of 1 loads urlMappingAction into the form. Any other value leaves the fields at
     * their initial text and clears the trust box.
     */
    private int editMode;

    /**
     * These are the other actions, used to reject a duplicate name or a duplicate external host.
     * This code reads the list but never changes it.
     */
    private ArrayList<URLMappingActionObj> cacheActionlist;
    /**
     * This is the working list of path mappings. Index i matches row i of the table model, and
     * syncValues copies the list into urlMappingAction.
     */
    private ArrayList<URLMappingFromToObj> cacheFromToList;

    static {
        // The defaults go in before the bundles load, so a missing key, or a bundle that fails to
        // load, leaves the English text in place. An exception is only logged, so the class still
        // loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            res2 = WgResourceBundleLoader.getBundle(resourceFile2);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The call order matters. initUI creates the real table, initialize attaches listeners to it,
     * populateValues adds the rows, and guiComponentsState then disables Edit and Remove because
     * no row is selected yet.
     */
    public URLMappingActionPanel(IPropertyManager propManager, URLMappingActionObj urlMappingAction,
            boolean withButtons, int editMode, ArrayList<URLMappingActionObj> cacheActionlist) {

        // The list is created before populateValues runs, because populateValues clears it and
        // refills it.
        cacheFromToList = new ArrayList<URLMappingFromToObj>();//empty object

        this.propManager = propManager;
        this.urlMappingAction = urlMappingAction;
        this.cacheActionlist = cacheActionlist;
        this.editMode = editMode;

        initUI();
        initialize();
        populateValues();
        guiComponentsState();

        setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

    }

    /**
     * Stacks the three panels in one column. Only the bottom panel has a vertical weight of 1.0
     * and BOTH fill, so extra height goes to the path table while the two upper panels keep their
     * preferred height.
     */
    private void initUI() {
        JPanel northPanel = null;
        JPanel centerPanel = null;
        JPanel bottomPanel = null;

        northPanel = createNorthPanel(3);
        centerPanel = createCenterPanel(3);
        bottomPanel = createBottomPanel();

        setLayout(new GridBagLayout());
        this.add(northPanel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1,
                1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 0, 5, 0), 0, 0));
        this.add(centerPanel, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                        5, 0), 0, 0));
        this.add(bottomPanel, new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1.0,
                1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                0, 0));

    }

    /**
     * The indent is added to fixed left insets. With an indent of 3, the labels sit 13 pixels in
     * and the fields 29 pixels in, and each field takes all the spare width because its x weight
     * is 1.
     */
    private JPanel createNorthPanel(int indent) {
        JPanel rPanel = null;
        TitledBorder rBorder = null;

        rPanel = new JPanel(new GridBagLayout());
        rBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                urlMappingActionText);
        // The empty inner border adds 5 pixels between the title and the first row.
        rPanel.setBorder(BorderFactory.createCompoundBorder(rBorder, BorderFactory.createEmptyBorder(5, 0, 0, 0)));

        rPanel.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, indent + 10, 3, 3), 0, 0));
        rPanel.add(tfName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 26, 3, 3), 0, 0));
        rPanel.add(lblDesc, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, indent + 10, 3, 3), 0, 0));
        rPanel.add(tfDesc, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 26, 3, 3), 0, 0));

        return rPanel;
    }

    /**
     * Uses the same layout as the north panel, but with field insets of indent+18, which is 21
     * pixels for an indent of 3.
     */
    private JPanel createCenterPanel(int indent) {
        JPanel rPanel = null;
        TitledBorder rBorder = null;

        JLabel infoLabel = new JLabel(trustCertTooltip);
        infoLabel.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));

        rPanel = new JPanel(new GridBagLayout());
        rBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                urlHostMappingText);
        rPanel.setBorder(BorderFactory.createCompoundBorder(rBorder, BorderFactory.createEmptyBorder(5, 0, 0, 0)));

        rPanel.add(lblExternalURL, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, indent + 10, 3, 3), 0, 0));
        rPanel.add(tfExternalURL, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 18, 3, 3), 0, 0));
        rPanel.add(lblInternalURL, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(3, indent + 10, 3, 3), 0, 0));
        rPanel.add(tfInternalURL, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 18, 3, 3), 0, 0));
        // The checkbox and the info label sit in column 1, rows 2 and 3, so they line up under the
        // text fields rather than under the labels.
        rPanel.add(ckbTrustCert, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 14, 3, 3), 0, 0));
        rPanel.add(infoLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, indent + 30, 3, 30), 0, 0));

        return rPanel;
    }

    /**
     * Builds the read-only path table with four columns of preferred width 80 each. Beside it is a
     * column of Add, Edit and Remove buttons, and the scroll pane spans all three button rows.
     */
    private JPanel createBottomPanel() {
        JPanel rPanel = null;
        TitledBorder rBorder = null;

        String[] colTitle = new String[4];
        colTitle[0] = strColFrom;
        colTitle[1] = strColTo;
        colTitle[2] = strColAuthentication;
        colTitle[3] = strColForward;

        //column widths of the table
        int[] colWidths = new int[4];
        colWidths[0] = 80;
        colWidths[1] = 80;
        colWidths[2] = 80;
        colWidths[3] = 80;

        // Fill out Input table
        DefaultTableModel model = new DefaultTableModel(colTitle, 0) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Cells change only through the dialogs, never in place in the table.
                return false; // uneditable
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                Object rObj = super.getValueAt(rowIndex, columnIndex);
                if (rObj instanceof Boolean) {
                    // show boolean cells as yes/no text
                    Boolean bobj = (Boolean) rObj;
                    if (bobj.booleanValue() == true) {
                        rObj = strYes;

                    }
                    else {
                        rObj = strNo;

                    }
                }
                return rObj;
            }
        };

        tblURLMappingFromTo = new JTable(model);

        // Widths are set by view column index, so this has to run before any column is moved or
        // removed.
        for (int i = 0; i < colWidths.length; i++) {
            tblURLMappingFromTo.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
        }
        for (int i = colWidths.length; i < tblURLMappingFromTo.getColumnCount(); i++) {
            tblURLMappingFromTo.removeColumn(tblURLMappingFromTo.getColumnModel().getColumn(i));
        }

        JScrollPane inSp = null;
        rPanel = new JPanel(new GridBagLayout());
        rBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                urlPathMappingText);
        rPanel.setBorder(BorderFactory.createCompoundBorder(rBorder, BorderFactory.createEmptyBorder(5, 0, 0, 0)));

        inSp = new JScrollPane();
        inSp = new JScrollPane(tblURLMappingFromTo);
        // This sets the background of the empty area below the last row.
        inSp.getViewport().setBackground(Color.white);
        inSp.setAutoscrolls(true);

        // 430 by 300 is only the preferred size. The BOTH fill below lets the scroll pane grow
        // with the panel.
        inSp.setPreferredSize(new Dimension(430, 300));

        rPanel.add(inSp, new GridBagConstraints(0, 0, 1, 3, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(3, 0, 3, 0), 0, 0));
        rPanel.add(btnAdd, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
        rPanel.add(btnEdit, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));
        rPanel.add(btnRemove, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 3), 0, 0));

        return rPanel;
    }

    /**
     * In edit mode, copies the action into the form, and its path list into cacheFromToList and
     * the table. Rows are appended in list order, so row i and cache index i refer to the same
     * entry.
     */
    private void populateValues() {

        if (editMode == 1) {
            tfName.setText(urlMappingAction.getName());
            tfDesc.setText(urlMappingAction.getDescription());
            tfExternalURL.setText(urlMappingAction.getExtURL());
            tfInternalURL.setText(urlMappingAction.getIntURL());
            ckbTrustCert.setSelected(urlMappingAction.getTrustCert());

            cacheFromToList.clear();
            for (URLMappingFromToObj fromToObj : urlMappingAction.getUrlMappingFromToList()) {
                // Stores the clone() results, so the dialogs work on these entries.
                // urlMappingAction's own list is replaced only when syncValues runs.
                cacheFromToList.add((URLMappingFromToObj) fromToObj.clone());
            }

            DefaultTableModel tabModel = (DefaultTableModel) tblURLMappingFromTo.getModel();
            String auth = null;
            String fwd = null;
            for (URLMappingFromToObj fromToObj : cacheFromToList) {
                // A client auth of 1 shows accessPortalStr. Any other value, such as 0 or 2, shows
                // httpBasicStr.
                auth = (fromToObj.getClientAuth() == 1 ? accessPortalStr : httpBasicStr);
                fwd = (fromToObj.getFwdCredentials() ? yesStr : noStr);
                tabModel.addRow(new Object[]{fromToObj.getFrom(), fromToObj.getTo(), auth, fwd});
            }

        }
        else {
            // In add mode the text fields keep their initial values and the trust box starts
            // cleared.
            ckbTrustCert.setSelected(false);
        }
    }

    /**
     * Runs when the selection changes, on each mouse click, and after every add, edit or remove.
     */
    private void guiComponentsState() {
        // Edit and remove are only enabled while a row is selected
        if (tblURLMappingFromTo.getSelectedRow() >= 0) {
            btnEdit.setEnabled(true);
            btnRemove.setEnabled(true);
        }
        else {
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
        }
    }

    /**
     * Must run after initUI, because these listeners attach to the table built there.
     */
    private void initialize() {

        btnAdd.addActionListener((ActionEvent e) -> {
            addUriPathMapping(tblURLMappingFromTo, cacheFromToList);
        });

        btnEdit.addActionListener((ActionEvent e) -> {
            editUriPathMapping(tblURLMappingFromTo, cacheFromToList);
        });

        btnRemove.addActionListener((ActionEvent e) -> {
            removeUriPathMapping(tblURLMappingFromTo, cacheFromToList);
        });

        // Handle when the user is selecting or unselecting items from
        // the path mapping table
        tblURLMappingFromTo.getSelectionModel().addListSelectionListener(
                (ListSelectionEvent e) -> {
                    guiComponentsState();
                });
        // Also recomputes the state on each click, which covers clicks that leave the selection
        // unchanged.
        tblURLMappingFromTo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                guiComponentsState();
            }
        });

        // The Delete key runs the same removal as the Remove button. With no row selected it
        // removes no rows and no entries, although a content status is still fired.
        tblURLMappingFromTo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                try {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_DELETE: // DEL
                            removeUriPathMapping(tblURLMappingFromTo, cacheFromToList);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable t) {
                    // Any failure is printed and logged, and the key press is otherwise ignored.
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

    }

    /**
     * Opens the path mapping dialog on a fresh URLMappingFromToObj and the full list, so the
     * dialog can compare against every existing entry. On OK, the same object as filled in by the
     * dialog is appended to both the list and the table model, which keeps their indices aligned.
     * The method always returns true.
     */
    private boolean addUriPathMapping(JTable tabObj, ArrayList<URLMappingFromToObj> newCacheList) {
        try {

            boolean isAdding = true;
            // This local editMode of 0 is passed to the dialog and hides the field of the same
            // name.
            int editMode = 0;
            URLMappingFromToObj fromToObj = new URLMappingFromToObj();//this will get the information

            URIPathMappingDialog uriPathMappingDialog = null;

            Container topParent = getTopLevelAncestor();

            // The dialog needs its owner's type. A Dialog ancestor is passed as a Dialog; any
            // other ancestor is cast to Frame, and a different window type throws
            // ClassCastException, which lands in the catch below.
            if (topParent instanceof Dialog) {
                uriPathMappingDialog = new URIPathMappingDialog((Dialog) topParent, propManager, fromToObj, isAdding, editMode,
                        newCacheList);
            }
            else {
                uriPathMappingDialog = new URIPathMappingDialog((Frame) topParent, propManager, fromToObj, isAdding, editMode,
                        newCacheList);
            }

            uriPathMappingDialog.snapToCenter(topParent);
            uriPathMappingDialog.setVisible(true);
            // The code is read right after setVisible(true). Only JOptionPane.OK_OPTION adds the
            // entry; any other code leaves the list and the table as they were.
            int updateOID = uriPathMappingDialog.getReturnCode();

            if (updateOID == JOptionPane.OK_OPTION) {
                DefaultTableModel tabModel = (DefaultTableModel) tblURLMappingFromTo.getModel();

                // The entry is appended last, which matches the row added at the end of the model
                // below.
                newCacheList.add(fromToObj);//from to address

                // Uses the same text mapping as populateValues, so added rows look like loaded
                // ones.
                String auth = (fromToObj.getClientAuth() == 1 ? accessPortalStr : httpBasicStr);
                String fwd = (fromToObj.getFwdCredentials() ? yesStr : noStr);

                tabModel.addRow(new Object[]{fromToObj.getFrom(), fromToObj.getTo(), auth, fwd});

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            // Any failure is logged and shown in an error dialog, and the method still returns
            // true.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // error
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
        return true;
    }

    /**
     * Edits the selected entry. The dialog gets that object plus a copy of the list without it, so
     * its checks compare only against the other entries. Edit is enabled only when a row is
     * selected. With no selection, getSelectedRow gives -1, get(-1) throws, and the catch turns
     * that into an error dialog.
     */
    private boolean editUriPathMapping(JTable tabObj, ArrayList<URLMappingFromToObj> newCacheList) {
        try {

            // The model index is also used as the cache index, because rows and cache entries are
            // appended in the same order.
            int rowIdx = tabObj.convertRowIndexToModel(tabObj.getSelectedRow());
            URLMappingFromToObj urlFromTo = newCacheList.get(rowIdx);
            // This is the position used below to write the object back into the list.
            int objIdx = newCacheList.indexOf(urlFromTo);
            boolean isAdding = true;
            int editMode = 1;
            URIPathMappingDialog uriPathMappingDialog = null;

            Container topParent = getTopLevelAncestor();

            ArrayList<URLMappingFromToObj> copyCacheFromToList = null;
            // ArrayList.clone is shallow: the copy holds the same entry objects, and removing from
            // it leaves newCacheList unchanged.
            copyCacheFromToList = (ArrayList<URLMappingFromToObj>) newCacheList.clone();
            // remove(Object) drops the first element that equals urlFromTo.
            copyCacheFromToList.remove(urlFromTo);

            // Provide the other entries of the list to URIPathMappingDialog, without the one being edited.
            if (topParent instanceof Dialog) {
                uriPathMappingDialog = new URIPathMappingDialog((Dialog) topParent, propManager,
                        urlFromTo, isAdding, editMode, copyCacheFromToList);
            }
            else {
                uriPathMappingDialog = new URIPathMappingDialog((Frame) topParent, propManager,
                        urlFromTo, isAdding, editMode, copyCacheFromToList);
            }

            uriPathMappingDialog.snapToCenter(topParent);
            uriPathMappingDialog.setVisible(true);
            int updateOID = uriPathMappingDialog.getReturnCode();

            if (updateOID == JOptionPane.OK_OPTION) {
                DefaultTableModel tabModel = (DefaultTableModel) tabObj.getModel();
                //Update the corresponding tablemodel row also
                newCacheList.set(objIdx, urlFromTo);
                tabModel.setValueAt(urlFromTo.getFrom(), rowIdx, 0);
                tabModel.setValueAt(urlFromTo.getTo(), rowIdx, 1);
                String authentication = (urlFromTo.getClientAuth() == 1) ? accessPortalStr : httpBasicStr;
                tabModel.setValueAt(authentication, rowIdx, 2);
                String forwarding = (urlFromTo.getFwdCredentials()) ? yesStr : noStr;
                tabModel.setValueAt(forwarding, rowIdx, 3);

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // error
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
        return true;
    }

    /**
     * Removes every selected row from the table and the matching entries from the cache. The
     * selected view rows are first converted to model indices. The method always returns true.
     */
    private boolean removeUriPathMapping(JTable tabObj, ArrayList<URLMappingFromToObj> newCacheList) {
        DefaultTableModel tabModel = (DefaultTableModel) tabObj.getModel();

        // These are the view indices of every selected row. The array is empty when nothing is
        // selected, and then nothing is removed.
        int rows[] = tabObj.getSelectedRows();
        int rm[] = new int[rows.length];
        ArrayList<URLMappingFromToObj> urlMappingFromToListRemove = new ArrayList<URLMappingFromToObj>();

        for (int idx = 0; idx < rows.length; idx++) {
            rm[idx] = tabObj.convertRowIndexToModel(rows[idx]);
        }

        // remove from the highest index down so the remaining indices stay valid
        Arrays.sort(rm);
        // For selected model rows 3 and 1, sorting gives [1, 3] and the loop takes 3 and then 1.
        // Taking 1 first would have moved the old row 3 to index 2.
        for (int i = rm.length - 1; i >= 0; i--) {
            // Removing through the data vector sends no table event, which is why
            // fireTableDataChanged follows.
            tabModel.getDataVector().removeElementAt(rm[i]);
        }

        // Makes the table redraw from the shortened model and notifies its listeners in one event.
        tabModel.fireTableDataChanged();

        // The entries are collected first and removed together, because removing by index inside
        // this loop would shift the indices of later selections.
        for (int delIdx : rows) {
            URLMappingFromToObj urlMappingFromTo = newCacheList.get(delIdx);
            urlMappingFromToListRemove.add(urlMappingFromTo);

        }

        // removeAll drops every element that equals one of the collected entries.
        newCacheList.removeAll(urlMappingFromToListRemove);

        guiComponentsState();
        fireContentStatus(getContentState());

        return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: external URL, internal URL,
     * a non-empty path list, then the name. Each failing step has already shown its own error
     * dialog, so callers get only false. Both stored URIs are reset first, so a failed run cannot
     * leave a URI from an earlier successful one.
     */
    public boolean validateValues() {
        // Validate Host URL
        externalURL = null;
        internalURL = null;

        // The text is trimmed before checking, so leading or trailing blanks never reach the space
        // test.
        externalURL = validateExternalURL(tfExternalURL.getText().trim());

        // The internal URL is not checked until the external one passes, so at most one error
        // dialog shows per attempt.
        if (externalURL == null) {
            return false;

        }

        internalURL = validateInternalURL(tfInternalURL.getText().trim());

        if (internalURL == null) {
            return false;

        }

        // The list check comes after the internal URL check, whose HTTP rule reads this same list.
        if (cacheFromToList.size() == 0) {
            UtilDialog.error(this.getTopLevelAncestor(), fromToListIsEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

            return false;
        }

        //Check for cache name
        URLMappingActionObj proxyObj = new URLMappingActionObj();
        proxyObj.setName(tfName.getText());
        if (cacheActionlist.contains(proxyObj)) {
            // Unlike the other dialogs, this one is owned by the panel itself rather than by its
            // top-level ancestor.
            UtilDialog.error(this, strDuplicateProxyActionNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfName.selectAll();
            tfName.requestFocusInWindow();

            return false;
        }

        return true;
    }

    @Override
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    private URI validateExternalURL(String anyData) {
        URI url = null;
        String scheme = "";
        String host = null;

        // Input can not be empty
        if (anyData.isEmpty()) {
            UtilDialog.error(this.getTopLevelAncestor(), externalUrlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfExternalURL.selectAll();
            tfExternalURL.requestFocusInWindow();
            return null;
        }

        // URI can not contain any space
        if (anyData.indexOf(" ") != -1) {
            UtilDialog.error(this.getTopLevelAncestor(), externalUrlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfExternalURL.selectAll();
            tfExternalURL.requestFocusInWindow();
            return null;
        }

        // Input has to be an absolute https URI with a valid host and nothing else
        int port = -1;
        String query = "";
        String fragment = "";
        String path = "";

        try {
            // A syntax error thrown here reaches the catch below and shows the generic invalid-URL
            // message.
            url = new URI(anyData);
            String uriErrMsg = "";

            // A relative reference such as portal.example.com has no scheme and is rejected here.
            // This also means getScheme below is never null.
            if (!url.isAbsolute()) {
                uriErrMsg = externalUrlNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            scheme = url.getScheme();

            // Test for working scheme
            if (!scheme.equalsIgnoreCase("https")) {
                uriErrMsg = externalUrlNotHttpsMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            //Test for invalid user info
            if (url.getUserInfo() != null) {
                uriErrMsg = externalUrlCannotContainUsrInfoMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // getHost is null when the authority cannot be parsed as a server name, for example
            // with an underscore in it, or for an opaque URI such as https:host.
            host = url.getHost();

            // Test for invalid host
            if (host == null) {
                uriErrMsg = externalHostNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            int extUrlLengthLimit = 54;

            if (anyData.length() > extUrlLengthLimit) {
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(externalHostTooLongMsg, extUrlLengthLimit), ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // A non-null result from isValidAdDomainName is treated as a rejection of the host.
            if (IpHelper.isValidAdDomainName(host) != null) {
                uriErrMsg = externalHostNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            //Test to validate that there are no other external URL that match
            URLMappingActionObj proxyObj = new URLMappingActionObj();
            proxyObj.setExtHost(host);

            //check if the configuration already has the same external host name
            if (cacheActionlist.contains(proxyObj)) {
                uriErrMsg = MessageFormat.format(duplicateUrlMappingUrlMsg, proxyObj.getExtHost());
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // getPort is -1 when no port is given, so any explicit port fails here, including 443.
            port = url.getPort();

            if (port != -1) {
                uriErrMsg = MessageFormat.format(externalUrlCannotContainPortMsg, port);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // A URL with only a scheme and a host has an empty path. A single trailing slash gives
            // the path "/", which fails here.
            path = url.getPath();

            // Test for invalid path
            if (path != null && !path.isEmpty()) {
                uriErrMsg = MessageFormat.format(externalUrlCannotContainPathMsg, path);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // The query is null only when there is no question mark. A bare trailing ? gives an
            // empty, non-null query, which is still rejected.
            query = url.getQuery();

            // Test for invalid query
            if (query != null) {
                uriErrMsg = MessageFormat.format(externalUrlCannotContainQueryMsg, query);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }

            // Likewise, a bare trailing # gives an empty, non-null fragment, which is rejected.
            fragment = url.getFragment();

            // Test for invalid fragment
            if (fragment != null) {
                uriErrMsg = MessageFormat.format(externalUrlCannotContainFragmentMsg, fragment);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfExternalURL.selectAll();
                tfExternalURL.requestFocusInWindow();
                return null;
            }


        } catch (Throwable t) {
            // Any other failure, including the parse error from the constructor, gets the generic
            // invalid-URL message.
            UtilDialog.error(this.getTopLevelAncestor(), externalUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfExternalURL.selectAll();
            tfExternalURL.requestFocusInWindow();
            return null;
        }

        return url;
    }


    /**
     * Returns true when at least one path mapping forwards credentials, and stops at the first
     * match. A null or empty list gives false.
     */
    private boolean chkForwardCredentials(ArrayList<URLMappingFromToObj> list) {
		boolean cfg = false;
		if (list != null) {
			for (URLMappingFromToObj obj : list) {
				if (obj.getFwdCredentials()) {
					cfg = true;
					break;
				}
			}
		}
		return cfg;
	}
    
    private URI validateInternalURL(String anyData) {
        URI url = null;
        String scheme = "";
        String host = null;

        // Input can not be empty
        if (anyData.isEmpty()) {
            UtilDialog.error(this.getTopLevelAncestor(), internalUrlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfInternalURL.selectAll();
            tfInternalURL.requestFocusInWindow();
            return null;
        }

        // URI can not contain any space
        if (anyData.indexOf(" ") != -1) {
            UtilDialog.error(this.getTopLevelAncestor(), internalUrlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfInternalURL.selectAll();
            tfInternalURL.requestFocusInWindow();
            return null;
        }

        // Input has to be an absolute http/https URI with a valid host and no path, query or fragment
        String query = "";
        String fragment = "";
        String path = "";

        try {
            url = new URI(anyData);
            String uriErrMsg = "";

            if (!url.isAbsolute()) {
                uriErrMsg = internalUrlNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            scheme = url.getScheme();

            // Test for working scheme
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                //Check if with HTTP assure that there is no configuration on the path list
                //  that forward the access portal credentials by configuration to a backend 
            	if (scheme.equalsIgnoreCase("http") && chkForwardCredentials(cacheFromToList)) {
            		uriErrMsg = strInternalUrlErrorMsg;
                    UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    tfInternalURL.selectAll();
                    tfInternalURL.requestFocusInWindow();
                    return null;
            	}
            }
            else {
                // This branch is reached for any scheme other than http or https, such as ftp.
                uriErrMsg = internalUrlNotHttpsMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            //Test for invalid user info
            if (url.getUserInfo() != null) {
                uriErrMsg = internalUrlCannotContainUsrInfoMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            host = url.getHost();

            // Test for invalid host
            if (host == null || host.isEmpty()) {
                uriErrMsg = internalHostNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            // Rejects the host when it is an IP address that isValidHostIP flags, or when
            // isValidHostName flags it and isValidIPv6 does not accept it. A non-null result from
            // either IpHelper check counts as a failure.
            if ((IpHelper.isValidIp(host) && IpHelper.isValidHostIP(host) != null) ||
            		((IpHelper.isValidHostName(host) != null) && !IpHelper.isValidIPv6(host))) {
                uriErrMsg = internalHostNotValidMsg;
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            path = url.getPath();

            // Test for invalid path
            if (path != null && !path.isEmpty()) {
                uriErrMsg = MessageFormat.format(internalUrlCannotContainPathMsg, path);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            query = url.getQuery();

            // Test for invalid query
            if (query != null) {
                uriErrMsg = MessageFormat.format(internalUrlCannotContainQueryMsg, query);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }

            fragment = url.getFragment();

            // Test for invalid fragment
            if (fragment != null) {
                uriErrMsg = MessageFormat.format(internalUrlCannotContainFragmentMsg, fragment);
                UtilDialog.error(this.getTopLevelAncestor(), uriErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfInternalURL.selectAll();
                tfInternalURL.requestFocusInWindow();
                return null;
            }


        } catch (Throwable t) {
            UtilDialog.error(this.getTopLevelAncestor(), internalUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tfInternalURL.selectAll();
            tfInternalURL.requestFocusInWindow();
            return null;
        }

        return url;
    }

    /**
     * Writes the form into urlMappingAction and must follow a successful validateValues, because
     * externalURL and internalURL come from there. If either is still null, this throws
     * NullPointerException. Text fields are stored trimmed, and the hosts are taken from the
     * parsed URIs.
     */
    public void syncValues() {
        urlMappingAction.setName(tfName.getText().trim());
        urlMappingAction.setDescription(tfDesc.getText().trim());
        urlMappingAction.setExtHost(externalURL.getHost());
        urlMappingAction.setExtURL(tfExternalURL.getText().trim());
        urlMappingAction.setIntHost(internalURL.getHost());
        urlMappingAction.setIntURL(tfInternalURL.getText().trim());

        if (internalURL.getPort() != -1) {
            urlMappingAction.setIntPort(internalURL.getPort());
        }
        else {
            urlMappingAction.setIntPort(-1);
        }

        // 1 = https, 2 = http
        int intProto;
        // After validation only http and https can reach this point, so every scheme that is not
        // https is http and becomes 2.
        if (internalURL.getScheme().equalsIgnoreCase("https") == true) {
            intProto = 1;
        }
        else {
            intProto = 2;
        }
        urlMappingAction.setIntProto(intProto);

        urlMappingAction.setTrustCert(ckbTrustCert.isSelected());

        // The action's list is emptied and rebuilt in cache order, so entries removed in the table
        // disappear from the action too.
        urlMappingAction.clearUrlMappingFromToList();
        for (URLMappingFromToObj fromTo : cacheFromToList) {
            urlMappingAction.addURLMappingFromToObj(fromTo);

        }
    }

    /**
     * Default Resources
     */
    private static void resourceDefaults() {

        // This is the default panel size in pixels. Each panel copies it into ROOT_PANE_WIDTH and
        // ROOT_PANE_HEIGHT when it is built.
        rootPaneWidth = 670;
        rootPaneHeight = 580;

        // These are the English defaults. initLocalization replaces any of them whose key the
        // bundle provides.
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        strYes = "Yes";
        strNo = "No";
        
        nameText = "Name";
        descText = "Description";
        externalURLText = "External URL";
        internalURLText = "Internal URL";
        trustCertCheckbox = "Trust Certificate";
        trustCertTooltip = "<html>Select this option if the service uses a self-signed certificate and you trust connection and the server.</html>";
        strColFrom = "From";
        strColTo = "To";
        strColAuthentication = "Authentication";
        strColForward = "Forward Credentials";
        urlMappingActionText = "URL Mapping Action";
        urlHostMappingText = "URL Host Mapping";
        urlPathMappingText = "URL Path Mapping";

        externalUrlCannotBeEmptyMsg = "You must specify an external URL.";
        externalUrlNotValidMsg = "Please enter a valid external URL.";
        externalUrlCannotContainAnySpaceMsg = "An URL cannot contain any space.";
        externalUrlNotHttpsMsg = "Please enter https for the external URL.";
        externalUrlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" " +
                "and ends with \"@\" in the external URL.";
        // The {0} placeholders in these messages are filled by MessageFormat with the port, path,
        // query or fragment that was found.
        externalUrlCannotContainPortMsg = "Please remove the port \"{0}\" in the external URL.";
        externalUrlCannotContainPathMsg = "Please remove the path section \"{0}\" in the external URL.";
        externalUrlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the external URL.";
        externalUrlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the external URL.";
        externalHostNotValidMsg = "Please enter a valid domain name as host name in the external URL.";

        internalUrlCannotBeEmptyMsg = "You must specify an internal URL.";
        internalUrlNotValidMsg = "Please enter a valid internal URL.";
        internalUrlCannotContainAnySpaceMsg = "An internal URL cannot contain any space.";
        internalUrlNotHttpsMsg = "Please enter https for the internal URL.";
        internalUrlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" " +
                "and ends with \"@\" in the internal URL.";
        internalUrlCannotContainPathMsg = "Please remove the path section \"{0}\" in the internal URL.";
        internalUrlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the internal URL.";
        internalUrlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the internal URL.";
        internalHostNotValidMsg = "Please enter a valid host name or IP address as host in the internal URL.";

        accessPortalStr = "Access Portal";
        httpBasicStr = "HTTP Basic";
        yesStr = "Yes";
        noStr = "No";

        fromToListIsEmptyMsg = "The URL Path Mapping list can not be empty.";

        // {0} receives the host taken from the probe object when a duplicate is found.
        duplicateUrlMappingUrlMsg = "URL Mappings external URL \"{0}\" already exists.";
        
        strInternalUrlErrorMsg = "The Internal URL cannot be HTTP if a URL Path Action forwards Access Portal credentials.";
        strDuplicateProxyActionNameMsg = "This Reverse Proxy Action name already exists.";
        // {0} receives the length limit, 54 characters.
        externalHostTooLongMsg = "The External URL can be at most {0} characters.";
    }

    /**
     * Override defaults with resource files if available
     */
    private static void initLocalization() {

        // Each lookup overrides its default only when the bundle returns a non-null value. All the
        // lookups share one try block, so an exception stops the remaining ones: texts read before
        // it stay localized and the rest keep their defaults.
        try {
            // The sizes come from integer resources. When no value is found, 670 by 580 stays.
            Integer resInt = LocalizeUtils.getResInt(res, "URLMappingActionPanel.ui.rootPane.width");
            if (resInt != null) {
                rootPaneWidth = resInt.intValue();
            }

            resInt = LocalizeUtils.getResInt(res, "URLMappingActionPanel.ui.rootPane.height");
            if (resInt != null) {
                rootPaneHeight = resInt.intValue();
            }

            // The button and yes/no keys have no class prefix, unlike most of the keys below.
            String resObj = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (resObj != null) {
                addBtn = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (resObj != null) {
                editBtn = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (resObj != null) {
                removeBtn = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "ui.strYes");
            if (resObj != null) {
                strYes = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "ui.strNo");
            if (resObj != null) {
                strNo = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.nameText");
            if (resObj != null) {
                nameText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.descText");
            if (resObj != null) {
                descText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalURLText");
            if (resObj != null) {
                externalURLText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalURLText");
            if (resObj != null) {
                internalURLText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.trustCertCheckbox");
            if (resObj != null) {
                trustCertCheckbox = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.trustCertTooltip");
            if (resObj != null) {
                trustCertTooltip = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.strColFrom");
            if (resObj != null) {
                strColFrom = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.strColTo");
            if (resObj != null) {
                strColTo = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.strColAuthentication");
            if (resObj != null) {
                strColAuthentication = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.strColForward");
            if (resObj != null) {
                strColForward = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.urlMappingActionText");
            if (resObj != null) {
                urlMappingActionText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.urlPathMappingText");
            if (resObj != null) {
                urlPathMappingText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.urlHostMappingText");
            if (resObj != null) {
                urlHostMappingText = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotBeEmptyMsg");
            if (resObj != null) {
                externalUrlCannotBeEmptyMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlNotValidMsg");
            if (resObj != null) {
                externalUrlNotValidMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainAnySpaceMsg");
            if (resObj != null) {
                externalUrlCannotContainAnySpaceMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlNotHttpsMsg");
            if (resObj != null) {
                externalUrlNotHttpsMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainUsrInfoMsg");
            if (resObj != null) {
                externalUrlCannotContainUsrInfoMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainPortMsg");
            if (resObj != null) {
                externalUrlCannotContainPortMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainPathMsg");
            if (resObj != null) {
                externalUrlCannotContainPathMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainQueryMsg");
            if (resObj != null) {
                externalUrlCannotContainQueryMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalUrlCannotContainFragmentMsg");
            if (resObj != null) {
                externalUrlCannotContainFragmentMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalHostNotValidMsg");
            if (resObj != null) {
                externalHostNotValidMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotBeEmptyMsg");
            if (resObj != null) {
                internalUrlCannotBeEmptyMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlNotValidMsg");
            if (resObj != null) {
                internalUrlNotValidMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotContainAnySpaceMsg");
            if (resObj != null) {
                internalUrlCannotContainAnySpaceMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlNotHttpsMsg");
            if (resObj != null) {
                internalUrlNotHttpsMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotContainUsrInfoMsg");
            if (resObj != null) {
                internalUrlCannotContainUsrInfoMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotContainPathMsg");
            if (resObj != null) {
                internalUrlCannotContainPathMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotContainQueryMsg");
            if (resObj != null) {
                internalUrlCannotContainQueryMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalUrlCannotContainFragmentMsg");
            if (resObj != null) {
                internalUrlCannotContainFragmentMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.internalHostNotValidMsg");
            if (resObj != null) {
                internalHostNotValidMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.accessPortalStr");
            if (resObj != null) {
                accessPortalStr = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.httpBasicStr");
            if (resObj != null) {
                httpBasicStr = resObj;
            }

            // yesStr and noStr read the same keys as strYes and strNo, so the Forward column text
            // and the Boolean display use the same words.
            resObj = LocalizeUtils.getResStr(res, "ui.strYes");
            if (resObj != null) {
                yesStr = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "ui.strNo");
            if (resObj != null) {
                noStr = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.fromToListIsEmptyMsg");
            if (resObj != null) {
                fromToListIsEmptyMsg = resObj;
            }

            // These two messages come from the second bundle, under keys that carry a different
            // class prefix.
            resObj = LocalizeUtils.getResStr(res2, "URLMappingAccessPortalPanel.ui.strInternalUrlErrorMsg");
            if (resObj != null) {
            	strInternalUrlErrorMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res2, "URLMappingAccessPortalPanel.ui.strDuplicateProxyActionNameMsg");
            if (resObj != null) {
            	strDuplicateProxyActionNameMsg = resObj;
            }

            resObj = LocalizeUtils.getResStr(res, "URLMappingActionPanel.ui.externalHostTooLongMsg");
            if (resObj != null) {
            	externalHostTooLongMsg = resObj;
            }
            
        } catch (Throwable t) {
            // Failures are printed and logged but not rethrown, so the class still loads with
            // whatever texts are set by then.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

}
