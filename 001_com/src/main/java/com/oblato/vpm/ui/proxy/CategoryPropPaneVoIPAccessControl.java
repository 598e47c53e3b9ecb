/*
 * Swing panel that shows and edits the pattern rules of an H323ProxyActionObj or
 * SipProxyActionObj. It places a bold title above a working-area pane that does all the editing.
 * setArg hands the action object to that pane, syncValuesFromUI asks the pane to write edits back,
 * and setUIViewOnly passes an enable flag to it. The description label is built but removed at
 * construction, and it is only shown again when setDescription gets a non-null text.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneVoIPAccessControl extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneVoIPAccessControl.class);

    /**
     * Does the actual rule display and editing, and every data call on this panel is delegated to
     * it.
     */
    private SimpleViewPatternRulesVoIPAccessControlPane pnlWorkingArea = new SimpleViewPatternRulesVoIPAccessControlPane();
    /**
     * jbInit replaces this instance with a new panel before anything is added, so this initial
     * object is never shown.
     */
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    private JLabel lblTitle = new JLabel("");

    /**
     * Builds the layout and then removes the description label that jbInit added. Any exception is
     * logged and leaves the panel partly built rather than failing the caller.
     */
    public CategoryPropPaneVoIPAccessControl() {
        try {
            jbInit();
            initialize();
            guiComponentsState();
            
            // We never want to see description portion.
            pnlRootCenter.remove(this.lblDescription);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Title and argument are applied after the full default construction, and setArg expects an
     * argument that passes validateArg.
     */
    public CategoryPropPaneVoIPAccessControl(String title, Object arg) {
        this();
        
        setTitle(title);
        setArg(arg);
    }
    
    /**
     * Passes the flag unchanged to the working pane's enableUI.
     */
    public void setUIViewOnly(boolean enabled) {
    	pnlWorkingArea.enableUI(enabled);
    }
    
    //==========================================================================
    // ICategoryPropPane interface methods
    //==========================================================================
    public boolean validateArg(Object arg) {
        // Verify argument
        if (arg == null)
            return false;
        // Only the two VoIP action types are accepted; any other type, or null, is rejected.
        if (arg instanceof H323ProxyActionObj || arg instanceof SipProxyActionObj)
            return true;
        return false;
    }

    /**
     * Asserts that the argument is accepted, hands it to the working pane so it can load its
     * pattern entries, and then refreshes control state.
     */
    public void setArg(Object arg) {
        // Initialize state and data members for new argument
        
        // Initialize data members
        Assert.isTrue(validateArg(arg));

        // Initialize UI
        pnlWorkingArea.setPatternEntries(arg);

        // Set state of buttons
        guiComponentsState();
    }

    /**
     * A null string leaves the label untouched. Otherwise the text is set and the label is added
     * back at the top of the centre panel, undoing the removal done in the constructor.
     */
    public void setDescription(String str) {
        if (str == null) {
            return;
        }
        else {
            this.lblDescription.setText(str);
            this.pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        }
    }

    /**
     * Edits are written into the action object by the working pane, and this method reports
     * success in every case.
     */
    public boolean syncValuesFromUI() {
        pnlWorkingArea.syncValuesFromUI();
        return true;
    }

    /**
     * A null title keeps the current text.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        else {
            this.lblTitle.setText(title);
        }
    }

    // Component initialization
    private void jbInit() throws Exception {
        setLayout(new BorderLayout(0, 2));

        JPanel root = new JPanel(new BorderLayout());
        add(root, BorderLayout.NORTH);
        root.setBorder(new EmptyBorder(0, 0, 2, 0));

        root.add(lblTitle, BorderLayout.WEST);

        // Created here, after the field initializer has run, so the remove in the constructor and
        // the add in setDescription act on this instance.
        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        add(pnlRootCenter, BorderLayout.CENTER);

        // Insert description, create empty and then use "setDescription" later.

        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        // The working pane fills the centre, with the description, when present, above it.
        pnlRootCenter.add(pnlWorkingArea, BorderLayout.CENTER);

    }

    // Initialize component values
    protected void initialize() {
        // Keeps the label's font face and size and only makes it bold.
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
    }

    /**
     * Has nothing to update in this panel, but the constructor and setArg still call it after
     * their changes.
     */
    protected void guiComponentsState() {
    }

}
