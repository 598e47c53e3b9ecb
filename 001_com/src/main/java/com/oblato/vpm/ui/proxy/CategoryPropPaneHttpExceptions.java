/*
 * Swing panel that edits the HTTP proxy exception rules held by an HttpProxyActionObj. setArg
 * copies the object's exception rules into a list model, dropping duplicates, and sets the log
 * checkbox from the first rule. The user adds host patterns through the text field or the Add
 * button and removes selected entries after confirming. syncValuesFromUI then clears the object's
 * exception category and refills it from the list, giving every rule the allow action and the
 * checkbox's log flag. The static strings must be set before any instance exists, because the
 * field initializers read them for labels.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpExceptions extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpExceptions.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
	
    static {
    	try {
    		resourceDefaults();
			// If getBundle throws, initLocalization is skipped and every string keeps its English
			// default.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These are read by the instance field initializers and the button handlers; class
     * initialization finishes before any constructor runs, so the fields see the localized values.
     */
    static private String descLbl;
    static private String addBtn;
    static private String removeBtn;
    static private String chkBoxLog;
    static private String cannotContainSpaceMsg;
    static private String AlreadyExistsMsg;
    static private String removeTrustedSiteMsg;

    /**
     * Builds the layout and listeners, makes the title bold, then sets the button states: with
     * empty text and no selection, both Add and Remove start disabled.
     */
    public CategoryPropPaneHttpExceptions() {
        try {
            uiInit();
            initialize();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * setArg asserts that obj passes validateArg, so obj must be a non-null HttpProxyActionObj.
     */
    public CategoryPropPaneHttpExceptions(String description, Object obj) {
        this(); // call the default constructor 
        this.setTitle(description);
        this.setArg(obj);
    }

    /**
     * Passing true enables Add and Remove regardless of text or selection until the next
     * guiComponentsState call re-derives them.
     */
    public void setUIViewOnly(boolean flag) {
        lstTrustedSites.setEnabled(flag);
		txtField.setEnabled(flag);
		btnAdd.setEnabled(flag);
        btnRemove.setEnabled(flag);
        ckbLog.setEnabled(flag);
    }

    public boolean validateArg(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof HttpProxyActionObj) {
            return true;
        }
        return false;
    }

    /**
     * Duplicates are skipped through DefaultListModel.contains, which uses equals: rules [a, a, b]
     * give a list of [a, b]. Only the first rule's log flag is read, since one checkbox stands for
     * all rules. JList.setModel clears the selection, so the button states are refreshed at the
     * end.
     */
    public void setArg(Object obj) {
        Assert.isTrue(validateArg(obj));
        httpProxyActionObj = (HttpProxyActionObj) obj;
        DefaultListModel trstListModel = new DefaultListModel();
        IRule[] rules = httpProxyActionObj.getHttpProxyExceptions().getRules();
        for (int i = 0; i < rules.length; ++i) {
            if (!trstListModel.contains(rules[i])) {
                trstListModel.addElement(rules[i]);
            }
        }
        lstTrustedSites.setModel(trstListModel);

        // make gui reflect subobject:
        if (rules.length > 0) {
            ckbLog.setSelected(rules[0].isLog());
        } else {
            ckbLog.setSelected(false);
        }
        guiComponentsState();
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        this.lblTitle.setText(title);
    }

    /**
     * The argument is ignored; the description shown is always the fixed lblDescr1 text.
     */
    public void setDescription(String desc) {
    }

    /**
     * Needs setArg to have been called first, since it dereferences httpProxyActionObj. Clearing
     * before rebuilding makes entries removed in the list disappear from the category. Example:
     * list [x, y] with the checkbox ticked leaves the category holding x and y, both allow and
     * logged. Always returns true.
     */
    public boolean syncValuesFromUI() {
        boolean result = true;
        // get reference to the underlying exceptions category
        RulesCategoryObj httpExceptions = httpProxyActionObj.getHttpProxyExceptions();
        httpExceptions.clearRules();
        // rebuild the underlying rule list from the gui entries
        
        boolean logFlag = ckbLog.isSelected();
        Enumeration elems = ((DefaultListModel) lstTrustedSites.getModel()).elements();
        while (elems.hasMoreElements()) {
            IRule r = (IRule) elems.nextElement();
            r.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            r.setLog(logFlag);
            httpExceptions.addRule(r);
        }
        // Sorts by natural order, so the rules must be mutually Comparable.
        Collections.sort(httpExceptions.getRulesList());
        return result;
    }

    /**
     * These initializers run after static initialization and before the constructor body, so
     * uiInit can lay them out.
     */
    private JLabel lblTitle = new JLabel("");
    private JLabel lblDescr1 = new JLabel(descLbl);
    private JList lstTrustedSites = new JList(new DefaultListModel());
    private JTextField txtField = new JTextField();
    private JButton btnAdd = new JButton(addBtn);
    private JButton btnRemove = new JButton(removeBtn);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);

    private HttpProxyActionObj httpProxyActionObj;

    /**
     * The title sits north. The centre holds a vertical column: description, a list 200 pixels
     * high at its preferred width, then a row of a 200-pixel text field, Add and Remove with
     * 11-pixel gaps, a 25-pixel gap, and the log checkbox.
     */
    private void uiInit() throws Exception {
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnRemove);

        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);

        JPanel mainPane = new JPanel();
        this.add(mainPane, BorderLayout.CENTER);
        VerticalFlowLayout centerFlowLayout = new VerticalFlowLayout();
        centerFlowLayout.setHgap(0);
        centerFlowLayout.setVgap(7);
        mainPane.setLayout(centerFlowLayout);
        mainPane.setBorder(new EmptyBorder(5, 0, 0, 0));

        mainPane.add(lblDescr1);

        JScrollPane jScrollPane = new JScrollPane();
        mainPane.add(jScrollPane);
        jScrollPane.getViewport().add(lstTrustedSites);
        Dimension d = jScrollPane.getPreferredSize();
        jScrollPane.setPreferredSize(new Dimension(d.width, 200));
        
        JPanel addRemovePane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        mainPane.add(addRemovePane);
        addRemovePane.add(txtField);
        addRemovePane.add(Box.createHorizontalStrut(11));
        addRemovePane.add(btnAdd);
        addRemovePane.add(Box.createHorizontalStrut(11));
        addRemovePane.add(btnRemove);

        d = txtField.getPreferredSize();
        txtField.setPreferredSize(new Dimension(200, d.height));
        mainPane.add(Box.createVerticalStrut(25));
        mainPane.add(ckbLog);

        lstTrustedSites.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so the state updates once per finished selection
                // change.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                guiComponentsState();
            }
        });

        lstTrustedSites.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // delete    
                if (e.getKeyCode() != KeyEvent.VK_DELETE) {
                    return;
                }
                // Routes Delete to the same handler as the Remove button, including its
                // confirmation; the handler ignores the event and returns when nothing is
                // selected.
                btnRemove_actionPerformed(null);
            }
        });

        DocumentListener docListener = new DocumentListener() {

            // Attribute changes do not alter the text, so the button state needs no update here.
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };
        txtField.getDocument().addDocumentListener(docListener);
        // Enter in the field adds the entry even while the Add button is disabled; the handler
        // itself rejects blank input.
        txtField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        btnRemove.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnRemove_actionPerformed(e);
            }
        });
    }

    private void initialize() {
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    }

    /**
     * Add is enabled only when the text has a non-whitespace character; Remove only when at least
     * one list entry is selected.
     */
    protected void guiComponentsState() {
        String e2 = txtField.getText();
        if (e2 == null || e2.trim().equals("")) {
            btnAdd.setEnabled(false);
        } else {
            btnAdd.setEnabled(true);
        }
        if (0 == lstTrustedSites.getSelectedValuesList().toArray().length) {
            btnRemove.setEnabled(false);
        } else {
            btnRemove.setEnabled(true);
        }
    }

    private Boolean doesEntryExist(String entryName, DefaultListModel model) {
        Boolean returnvalue = false;
        Enumeration elems = model.elements();
        while (elems.hasMoreElements()) {
            GeneralRule srcRiv = (GeneralRule) elems.nextElement();
            if (srcRiv.getName().equalsIgnoreCase(entryName)) {
                returnvalue = true;
                break;
            }
        }
        return returnvalue;
    }

    /**
     * The input is trimmed (" *.abc.com " becomes "*.abc.com"), blank input is dropped silently,
     * input with a space such as "a b.com" gets an error dialog, and a case-insensitive duplicate
     * gets another. Otherwise a pattern rule with allow action and the current log flag is
     * appended. Clearing the field fires removeUpdate, which disables Add again.
     */
    private void btnAdd_actionPerformed(ActionEvent e) {
        try {
            String newValue = txtField.getText().trim();
            if (newValue.equals("")) {
                return;
            }
            if (newValue.indexOf(" ") != -1) {
                String sMsg = cannotContainSpaceMsg;
                UtilDialog.error(this.getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            GeneralRule item = new GeneralRule(newValue);
            DefaultListModel model = (DefaultListModel) lstTrustedSites.getModel();
            if (doesEntryExist(newValue, model)) {
                String sMsg = AlreadyExistsMsg;
                sMsg = MessageFormat.format(sMsg, new Object[] {newValue});
                UtilDialog.error(this.getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

			item.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			item.setMatchVal(newValue);
			item.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            item.setLog(this.ckbLog.isSelected());
            model.addElement(item);
            txtField.setText("");
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    private void btnRemove_actionPerformed(ActionEvent e) {
        try {
            Object[] selected = lstTrustedSites.getSelectedValuesList().toArray();
            if (0 == selected.length) {
                return;
            }

            String sMsg = removeTrustedSiteMsg;
            // 0 is the "yes" answer
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0){
                return;
            }

            CommonUtils.removeSelectedFromList(lstTrustedSites);
            // The removed entries were the selection, so Remove is re-evaluated and normally
            // becomes disabled.
            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * English fallbacks, used for any key that initLocalization cannot find in the bundle.
     */
    private static void resourceDefaults() {
		descLbl = "<html>Add host names or host name patterns. When the proxy gets a request for a host name that matches an entry in the list, it bypasses the HTTP proxy rules. Examples: www.abc.com, *.abc.com</html>";
		addBtn = "Add";
		removeBtn = "Remove";
		chkBoxLog = "Log each transaction that matches an HTTP proxy exception";
	    AlreadyExistsMsg = "''{0}'' already exists.";
	    cannotContainSpaceMsg = "A trusted site cannot contain any space";
	    removeTrustedSiteMsg = "Are you sure you want to remove the selected trusted site(s)?";
    }
    
    /**
     * Each key overrides its default only when the lookup returns non-null. An exception partway
     * through keeps the overrides already applied and leaves the remaining strings at their
     * defaults.
     */
    private static void initLocalization(){
    	try{
    		String s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpExceptions.ui.descLbl");
    		if(s != null) descLbl = s;
    		s = LocalizeUtils.getResStr(res, "ui.addBtn");
    		if(s != null) addBtn = s;
    		s = LocalizeUtils.getResStr(res, "ui.removeBtn");
    		if(s != null) removeBtn = s;
    		s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpExceptions.ui.chkBoxLog");
    		if(s != null) chkBoxLog = s;
    		s = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
    		if(s != null) AlreadyExistsMsg = s;
    		s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpExceptions.msg.cannotContainSpace");
    		if(s != null) cannotContainSpaceMsg = s;
    		s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpExceptions.msg.removeTrustedSite");
    		if(s != null) removeTrustedSiteMsg = s;
    	}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
	}
}
