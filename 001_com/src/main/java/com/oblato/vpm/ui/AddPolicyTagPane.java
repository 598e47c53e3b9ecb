/*
 * Pane that collects a name and, when adding, a color for one policy tag. Construction wires a
 * listener, lays out three controls, fills in a generated unique name with black as the color, and
 * reports whether the name is non-blank; each edit of the name reports again. ok() validates the
 * name against the given tags and only then builds the PolicyTagObj that getNewTag returns, which
 * stays null until ok() succeeds.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ColorButton;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Panel for adding policy tags.
 * Called by AddPolicyTagDialog; strings have local scope.
 * TODO: Consider consolidating local v. global usage of component
 * strings.
 */
public class AddPolicyTagPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(AddPolicyTagPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;

    static {
        try {

            // Defaults are set before the bundle is loaded so every string has a value even if
            // loading throws; initLocalization then replaces only the strings the bundle provides.
            resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        }
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    // no initializers here: they would run after the static block and discard the localized values
    private static String strName;
    private static String strColor;
    private static String duplicateNameMsg;

    private static void resourceDefaults() {

        strName = "Name:";
        strColor = "Color";
        // In MessageFormat two single quotes give one literal quote, so "Tag1" yields: A policy
        // tag named 'Tag1' already exists.
        duplicateNameMsg = "A policy tag named ''{0}'' already exists.";
    }

    private static void initLocalization() {
        try {
            String cmp = "PolicyTags.ui.strName";
            String cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                strName = cmpStr;
            }

            cmp = "PolicyTags.ui.strColor";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                strColor = cmpStr;
            }

            cmp = "PolicyTags.ui.duplicateNameMsg";
            cmpStr = LocalizeUtils.getResStr(res, cmp);
            if(cmpStr != null) {
                duplicateNameMsg = cmpStr;
            }
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // base name for generated policy tag names
    private static final String NEW_TAG_BASE_NAME = "Tag";
    /**
     * Fixed-size list view over the constructor's array, used both to generate a unique default
     * name and to reject duplicates.
     */
    private List<PolicyTagObj> tagList;

    private PolicyTagObj policyTagObj = null;
    private Color color = null;

    private boolean newMode = true;

    /**
     * Built per instance, after the static block has run, so the labels already hold localized
     * text.
     */
    private final JLabel lblName = new JLabel(strName);
    private final JTextField txtName = new JTextField();
    private final ColorButton btnColor = new ColorButton(strColor);

    public AddPolicyTagPane(PolicyTagObj[] tags, boolean newMode) {
        // populateValues sets text on a field whose listener jbInit has already attached, so the
        // status is reported from the start; any failure here is logged and not rethrown.
        try {
            this.tagList = Arrays.asList(tags);
            this.newMode = newMode;

            this.initData();
            this.jbInit();
            this.initialize();
            this.populateValues();
            this.initializeState();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Get the new policy tag object.
     * @return policy tag object if OK button is pressed.
     */
    public PolicyTagObj getNewTag() {
        return this.policyTagObj;
    }

    /**
     * Set the default name for this tag.
     * @param name of policy tag to be set.
     */
    public void setTagName(String name) {
        this.txtName.setText(name);
        this.txtName.selectAll();
    }

    private void initData() {
    }

    private void jbInit() throws Exception {

        // Each insert or removal in the name field re-evaluates the content state and passes it to
        // fireContentStatus; attribute-only changes are ignored.
        final DocumentListener txtTextListener = new DocumentListener()
            {
                // DocumentListener
                public void changedUpdate(DocumentEvent e) {
                }

                public void insertUpdate(DocumentEvent e) {
                    fireContentStatus(getContentState());
                }

                public void removeUpdate(DocumentEvent e) {
                    fireContentStatus(getContentState());
                }
	};
	this.txtName.getDocument().addDocumentListener(txtTextListener);
	this.txtName.setColumns(10);
	this.btnColor.addColorChangedListener(new ColorButton.ColorChangedListener()
	{
	    public void colorChanged(Color color) {
		// The parameter shadows the field, so the outer instance is named explicitly.
		AddPolicyTagPane.this.color = color;
	    }
	});
	this.setLayout(new GridBagLayout());

	// One row: label, a text field that takes all extra width, then the color button.
	this.add(this.lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						, GridBagConstraints.WEST
						, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	this.add(this.txtName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
						, GridBagConstraints.WEST
						, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
	this.add(this.btnColor, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
						 , GridBagConstraints.WEST
						 , GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void initialize() {
        // When adding the policy tag, then use must choose the color.
        this.btnColor.setVisible(this.newMode);
    }

    private void initializeState() {
        this.guiComponentsState();
        this.fireContentStatus(this.getContentState());
    }

    private void populateValues() {
        // The generated name is selected so typing replaces it; policyTagObj is cleared so
        // getNewTag returns null until ok() succeeds.
        String name = NameGenerator.getSizedUniqueName(NEW_TAG_BASE_NAME, "", 42, tagList);
        this.txtName.setText(name);
        this.txtName.selectAll();
        this.color = Color.BLACK;
        this.policyTagObj = null;
    }

    private void syncValues() {
       // Uses the untrimmed text, the same string validateValues checked.
       this.policyTagObj = new PolicyTagObj (this.txtName.getText(), this.color);
    }

    private void guiComponentsState() {
    }

    // AbstractPropPane ok
    public boolean getContentState() {

        // A blank or all-space name turns the label red and returns false; otherwise the label
        // gets the look-and-feel's normal label color back.
        Color color = UIManager.getColor("Label.foreground");
        String name = this.txtName.getText().trim();
        if (name != null && !name.trim().equals("")) {
            this.lblName.setForeground(color);
        }
        else {
	    this.lblName.setForeground(Color.red);
	    return false;
	}
        return true;
    }

    // AbstractPropPane ok
    public int ok() {
        // Returns 0 once the name passes validation and the tag is built, and 1 on failed
        // validation or any thrown error, which is only logged.
        try {
            if (!this.validateValues())
                return 1;

            syncValues();
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return 1;
    }

    private boolean validateValues() {

        String name = this.txtName.getText();
        String errMsg = ConfigUtils.validateObjectName(name);
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtName.requestFocusInWindow();
            this.txtName.selectAll();
            return false;
        }

        // Relies on PolicyTagObj equality against an object built from the name alone; any name
        // already in tagList is rejected, whether adding or editing.
        if (this.tagList.contains(new PolicyTagObj(name))) {
            errMsg = MessageFormat.format(duplicateNameMsg, new Object[] { name });
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtName.requestFocusInWindow();
            this.txtName.selectAll();
            return false;
        }

        return true;
    }
}
