/*
 * A wizard page that collects the management passphrase and its confirmation for a fixed "admin"
 * user that cannot be edited, reading starting values from the shared SetupWizObj and writing them
 * back to it. The constructor builds the SpringLayout form, attaches document listeners, loads
 * stored values, then sets focus and reports status. Each edit re-fires the content status, which
 * is true once both fields hold eight or more characters. Equality is only checked in
 * syncValues(true), which shows an error and refuses to copy on a mismatch. The doneInit flag
 * stops programmatic text loads from firing an event for each change.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class AdminPwdPane extends WizardPane {
    /**
     * validateValues switches the info area between these two texts, so a passing check replaces
     * any earlier error message.
     */
    private final String info = Resource.getString("adminpwdpane.info");
    private final String error= Resource.getString("adminpwdpane.error");
    static Logger logger = Logger.getLogger(AdminPwdPane.class);
    /**
     * Gates the document listener: while false, text changes fire no content status, so loading
     * values does not send the intermediate states of a setText call.
     */
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    
    JLabel jLabel2 = new JLabel();
    private JTextArea jTextAreaComment1 = new JTextArea();
    JLabel jLabel3 = new JLabel();
    JLabel juserLabel = new JLabel();
    JTextField juserAdmin = new JTextField("admin");
    
    JPasswordField jPasswordFieldAdmin = new JPasswordField();
    JPasswordField jPasswordFieldConfirm = new JPasswordField();
    JLabel lblImage = new JLabel();
    JTextArea txtInfo = new JTextArea();
    JLabel lblImageInfo = new JLabel();
    JLabel lblLearn = new JLabel();
    JLabel jLabel4 = new JLabel();
    
    /**
     * Steps run in order: build the components, register listeners, load values, then focus and
     * report. Any Throwable, such as a missing image resource or a bad number in the resources, is
     * logged and swallowed, leaving a partly built pane with doneInit still false.
     */
    public AdminPwdPane(SetupWizObj setupWizObj) {
        this.setupWizObj = setupWizObj;
        doneInit = false;
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public String getPaneName() {
        return "AdminPwdPane";
    }
    
    private void jbInit() throws Exception {

        lblImage.setRequestFocusEnabled(false);
        // getResource resolves this absolute path on the classpath; if the image is missing it
        // returns null and the ImageIcon constructor throws, which ends jbInit.
        lblImage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));        
     
        border1 = BorderFactory.createEmptyBorder(5,0,0,0);
        pnlNorth.setLayout(borderLayout2);
        setLayout(borderLayout1);
        lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 14));
        lblTitle.setText(Resource.getString("adminpwdpane.policy.name"));
        borderLayout2.setVgap(3);
        lblTitle.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.BOLD, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("adminpwdpane.create.mgmtpassphrase"));
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        pnlCenter.setBorder(border1);
        jTextAreaComment1.setBackground(UIManager.getColor("Panel.background"));
        jTextAreaComment1.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jTextAreaComment1.setRequestFocusEnabled(false);
        jTextAreaComment1.setToolTipText("");
        jTextAreaComment1.setEditable(false);
        jTextAreaComment1.setText(Resource.getString("adminpwdpane.type.mgmtpassphrase"));
        jTextAreaComment1.setLineWrap(true);
        jTextAreaComment1.setWrapStyleWord(true);
        jLabel2.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jLabel2.setRequestFocusEnabled(false);
        juserLabel.setText(Resource.getString("adminpwdpane.mgmtuser"));
        juserLabel.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        juserLabel.setRequestFocusEnabled(false);
        jLabel2.setText(Resource.getString("adminpwdpane.mgmtpassphrase"));
        jLabel3.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jLabel3.setRequestFocusEnabled(false);
        jLabel3.setText(Resource.getString("adminpwdpane.confirm.mgmtpassphrase"));
        // Selecting all text on focus means typing replaces the old passphrase instead of
        // appending to it.
        jPasswordFieldAdmin.addFocusListener(new FocusAdapter() {
            private boolean isUpdated;

            public void focusGained(FocusEvent evt) {
                isUpdated = false;
                if (((JTextField) evt.getSource()).hasFocus()) {
                    ((JTextField) evt.getSource()).selectAll();
                    isUpdated = true;
                }
                // Records on setupWizObj whether the admin field really held focus when the event
                // arrived; it is false if focus had already moved on.
                setupWizObj.setAdminPwdChecked(isUpdated);
            }
        });
        jPasswordFieldConfirm.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                if (((JTextField) evt.getSource()).hasFocus()) {
                    ((JTextField) evt.getSource()).selectAll();
                }
            }
        });
        
        // The user name is fixed to the "admin" text set at construction and is shown only for
        // reference.
        juserAdmin.setEnabled(false);
        juserAdmin.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldConfirm.setPreferredSize(new Dimension(200, 23));
        jPasswordFieldAdmin.setPreferredSize(new Dimension(200, 23));
        
        lblImage.setText("");
        txtInfo.setBackground(UIManager.getColor("Panel.background"));
        txtInfo.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(Resource.getString("adminpwdpane.mgmtpassphrase.info"));
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        pnlNorth.setBackground(Color.white);
        lblLearn.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        lblLearn.setForeground(Color.blue);
        lblLearn.setRequestFocusEnabled(false);
        lblLearn.setText(Resource.getString("adminpwdpane.learn") + " ");
        jLabel4.setFont(new Font(Resource.getString("adminpwdpane.label.font"), Font.PLAIN, 11));
        jLabel4.setForeground(Color.blue);
        jLabel4.setRequestFocusEnabled(false);
        jLabel4.setText(Resource.getString("adminpwdpane.mgmtserverpassphrase"));
        jLabel4.addMouseListener(new LinkMouseAdapter(ConfigConst.SERVER_PASS, this));
        
        pnlNorth.add(lblTitle, BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
        pnlNorth.add(lblImage, BorderLayout.EAST);
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        add(pnlNorth, BorderLayout.NORTH);
        
        // align the width of labels
        if (jLabel2.getPreferredSize().getWidth() > jLabel3.getPreferredSize().getWidth() &&
            jLabel2.getPreferredSize().getWidth() > juserLabel.getPreferredSize().getWidth()) {
            // Whichever label is strictly the widest gives its preferred size to the other two, so
            // the fields placed 45 px east of each label line up in one column. When neither
            // password label is strictly the widest, juserLabel's size is used.
            jLabel3.setPreferredSize(jLabel2.getPreferredSize());
            juserLabel.setPreferredSize(jLabel2.getPreferredSize());
        } else if (jLabel3.getPreferredSize().getWidth() > jLabel2.getPreferredSize().getWidth() &&
                jLabel3.getPreferredSize().getWidth() > juserLabel.getPreferredSize().getWidth()) {
            jLabel2.setPreferredSize(jLabel3.getPreferredSize());
            juserLabel.setPreferredSize(jLabel3.getPreferredSize());
        } else {
            jLabel2.setPreferredSize(juserLabel.getPreferredSize());
            jLabel3.setPreferredSize(juserLabel.getPreferredSize());
        }
        
        JPanel jMainPanel = new JPanel();
        jTextAreaComment1.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 0));
        SpringLayout jSpringLayout = new SpringLayout();
        jMainPanel.setLayout(jSpringLayout);
        jMainPanel.add(jLabel2);
        jMainPanel.add(jLabel3);
        jMainPanel.add(juserLabel);
        jMainPanel.add(juserAdmin);
        jMainPanel.add(jPasswordFieldAdmin);
        jMainPanel.add(jPasswordFieldConfirm);
        jMainPanel.add(lblImageInfo);
        jMainPanel.add(txtInfo);
        jMainPanel.add(jTextAreaComment1);
        jMainPanel.add(lblLearn);
        jMainPanel.add(jLabel4);
        txtInfo.setPreferredSize(new Dimension(400, 30));
        jTextAreaComment1.setPreferredSize(new Dimension(400, 20));
        // The left inset comes from the resource value minus 2. A value that is not an integer
        // makes parseInt throw NumberFormatException, which leaves jbInit and reaches the
        // constructor's catch.
        jLabel4.setBorder(BorderFactory.createEmptyBorder(0, Integer.parseInt(Resource.getString("Border_Space_Left")) - 2, 0, 0));
        add(jMainPanel, BorderLayout.CENTER);
        // Each call pins one edge of a component a number of pixels from an edge of a reference
        // component. All labels start 35 px from the panel's west edge.
        addComponent(jSpringLayout, SpringLayout.WEST, jTextAreaComment1, 11, SpringLayout.WEST, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.NORTH, jTextAreaComment1, 1, SpringLayout.NORTH, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.WEST, juserLabel, 35, SpringLayout.WEST, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.NORTH, juserLabel, 35, SpringLayout.NORTH, jTextAreaComment1);
        addComponent(jSpringLayout, SpringLayout.WEST, juserAdmin, 45, SpringLayout.EAST, juserLabel);
        addComponent(jSpringLayout, SpringLayout.NORTH, juserAdmin, 32, SpringLayout.NORTH, jTextAreaComment1);
        addComponent(jSpringLayout, SpringLayout.WEST, jLabel2, 35, SpringLayout.WEST, jMainPanel);
        // Labels sit 25 px below the label above, while their fields sit 20 px below it, so each
        // field starts 5 px higher than its label. With a 23 px field this roughly centres the
        // label text on the field.
        addComponent(jSpringLayout, SpringLayout.NORTH, jLabel2, 25, SpringLayout.SOUTH, juserLabel);
        addComponent(jSpringLayout, SpringLayout.WEST, jPasswordFieldAdmin, 45, SpringLayout.EAST, jLabel2);
        addComponent(jSpringLayout, SpringLayout.NORTH, jPasswordFieldAdmin, 20, SpringLayout.SOUTH, juserLabel);
        addComponent(jSpringLayout, SpringLayout.WEST, jLabel3, 35, SpringLayout.WEST, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.NORTH, jLabel3, 25, SpringLayout.SOUTH, jLabel2);
        addComponent(jSpringLayout, SpringLayout.WEST, jPasswordFieldConfirm, 45, SpringLayout.EAST, jLabel3);
        addComponent(jSpringLayout, SpringLayout.NORTH, jPasswordFieldConfirm, 20, SpringLayout.SOUTH, jLabel2);
        addComponent(jSpringLayout, SpringLayout.WEST, lblImageInfo, 35, SpringLayout.WEST, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.NORTH, lblImageInfo, 40, SpringLayout.SOUTH, jLabel3);
        addComponent(jSpringLayout, SpringLayout.WEST, txtInfo, 10, SpringLayout.EAST, lblImageInfo);
        addComponent(jSpringLayout, SpringLayout.NORTH, txtInfo, 40, SpringLayout.SOUTH, jLabel3);
        addComponent(jSpringLayout, SpringLayout.WEST, lblLearn, 35, SpringLayout.WEST, jMainPanel);
        addComponent(jSpringLayout, SpringLayout.NORTH, lblLearn, 25, SpringLayout.SOUTH, lblImageInfo);
        addComponent(jSpringLayout, SpringLayout.WEST, jLabel4, 0, SpringLayout.EAST, lblLearn);
        addComponent(jSpringLayout, SpringLayout.NORTH, jLabel4, 25, SpringLayout.SOUTH, lblImageInfo);
        // Tying the panel's south edge to 10 px below the info icon gives SpringLayout a preferred
        // height for jMainPanel.
        jSpringLayout.getConstraints(jMainPanel).setConstraint("South", 
                Spring.sum(Spring.constant(10), jSpringLayout.getConstraint("South", lblImageInfo)));        
    }
    
    /**
     * Thin wrapper over putConstraint: comp's curEdge is placed pad pixels from reference's
     * refEdge, and a negative pad would move it the other way.
     */
    private void addComponent(final SpringLayout layout, String curEdge, Component comp, int pad, String refEdge, Component reference) {
        layout.putConstraint(curEdge, comp, pad, refEdge, reference);
    }
    
    private void initialize() {
       setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
       // One listener is shared by both password fields, so any insert or removal in either field
       // recomputes getContentState and sends it to the listeners.
       DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {}
            public void insertUpdate(DocumentEvent e) {
                // Returns early while populateValues sets text, because a setText call produces
                // both a removal and an insertion event.
                if (!doneInit) return;
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) return;
                fireContentStatus(getContentState());
            }
        };
        jPasswordFieldAdmin.getDocument().addDocumentListener(documentListener);
        jPasswordFieldConfirm.getDocument().addDocumentListener(documentListener);
        txtInfo.setFocusable(false);
    }
    
    // initialize panel state
    public void initializeState() {
        guiComponentsState();
        // Reports the current status once more after focus is set, so listeners start from the
        // loaded values.
        fireContentStatus(getContentState());
    }
    
    // populate panel values from setupWizObj
    public void populateValues() {
        // Clearing the flag first hides the document events from setText, and the single explicit
        // fire below reports the final state instead.
        doneInit = false;
        jPasswordFieldAdmin.setText(setupWizObj.getAdminPwd());
        jPasswordFieldConfirm.setText(setupWizObj.getAdminPwdConfirm());
        // Example: stored values "passw0rd!" and "passw0rd!" are nine characters each, so
        // listeners receive true.
        fireContentStatus(getContentState());
        doneInit = true;
    }
    
    // validate if requested, then copy the values from the UI components to setupWizObj
    public boolean syncValues(boolean isValidated) {
    	// With isValidated false the typed text is copied even if the two fields differ or are
    	// short.
    	if (isValidated) {
            if (!validateValues())
                return false;
        }
        // getPassword returns a char array, which is turned into a String for storage on
        // setupWizObj.
        setupWizObj.setAdminPwd(new String(jPasswordFieldAdmin.getPassword()));
        setupWizObj.setAdminPwdConfirm(new String(jPasswordFieldConfirm.getPassword()));
        return true;
    }
    
    private boolean validateValues() {
        if (!isPasswordSame(jPasswordFieldAdmin.getPassword(), jPasswordFieldConfirm.getPassword())) {
            // On a mismatch, focus goes back to the first passphrase field and the info area shows
            // the error text with the error icon.
            jPasswordFieldAdmin.requestFocusInWindow();
            txtInfo.setText(error);
            lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
            return false;
        }
        txtInfo.setText(info);
        lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        return true;
    }
    
    private boolean isPasswordSame(char[] password, char[] confirm) {
        boolean ret = true;
        // Arrays of different length differ at once. Otherwise characters are compared in order,
        // and the loop stops at the first mismatch: "secret12" and "secret13" fail at index 7,
        // while two empty arrays count as equal.
        if (password.length == confirm.length) {
            for (int i = 0; i < password.length; i++) {
                if (password[i] != confirm[i]) {
                    ret = false;
                    break;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }
    
    private void guiComponentsState() {
        // The cursor is placed in the admin field only when it is empty, so a loaded passphrase
        // does not pull focus.
        if (jPasswordFieldAdmin.getPassword().length == 0)
            jPasswordFieldAdmin.requestFocusInWindow();
    }
    
    // return true if both fields hold at least 8 characters
    public boolean getContentState() {
        // Only length is checked here: "abcdefgh" and "abcdefgx" give true, and the mismatch is
        // caught later by validateValues.
        if (jPasswordFieldAdmin.getPassword().length < 8) {
            return false;
         }  
        if (jPasswordFieldConfirm.getPassword().length < 8) {
            return false;
        }
        return true;
    }  
 // help id
    public String getHelpId() {
        // Same identifier as getPaneName, used as the key for this page's help.
        return "AdminPwdPane";
    }
}
