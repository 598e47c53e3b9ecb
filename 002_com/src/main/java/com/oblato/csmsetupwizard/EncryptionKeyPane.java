/*
 * A wizard pane that collects an authentication key, typed twice, and a data directory path, and
 * copies them into the shared SetupWizObj. The constructor builds the Swing form, attaches one
 * document listener to all three input fields, loads the saved key values and reports whether the
 * pane is complete through fireContentStatus. The doneInit flag stops the listener from reporting
 * while field values are set by code. syncValues(true) runs validateValues, which checks length,
 * match, ASCII and directory existence, and shows any failure in txtInfo or a dialog before
 * storing. The Browse button opens a directory chooser on a separate thread.
 */
package com.oblato.csmsetupwizard;

import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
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

/**
 * EncryptionKeyPane is used to input encryption key
 */
public class EncryptionKeyPane extends WizardPane
{

    /**
     * Message texts are loaded once per pane. info is the default text that validateValues
     * restores after the two keys match, and lenError is a MessageFormat pattern given the minimum
     * and maximum lengths as its two arguments.
     */
    private final String info = Resource.getString("authentication_info"); //$NON-NLS-1$
    private final String error = Resource.getString("Incorrect_Passphrase_Error"); //$NON-NLS-1$
    private final String lenError =Resource.getString("incorrect_passphrase_Len_error_1");//$NON-NLS-1$
    private final String msgAuthenticationKeyMustBeAscii = Resource.getString("Authentication_key_Must_Be_ASCII");

    /**
     * Inclusive bounds on the key's character count, checked by validateValues: a 7- or
     * 33-character key fails, while 8 and 32 characters pass.
     */
    private final int MIN_PASSPHRASE_LEN = 8;
    private final int MAX_PASSPHRASE_LEN = 32;

    static Logger logger = Logger.getLogger(EncryptionKeyPane.class);

    /**
     * Kept false while the constructor and populateValues set field contents, so the document
     * listener skips fireContentStatus for those edits. It turns true once the values are in
     * place.
     */
    private boolean doneInit = false;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JSeparator jSeparator1 = new JSeparator();
    private JPanel pnlNorth = new JPanel();
    private JLabel lblTitle = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private JTextArea jTextAreaComment1 = new JTextArea();
    private Border border1;
    private SetupWizObj setupWizObj;
    private JTextField dataDirpath = new JTextField(24);
    private JButton dirButton = new JButton(Resource.getString("browse"));
    private JLabel labeldirPath = new JLabel(Resource.getString("data_dir_path"));
    JLabel lblPass = new JLabel();
    JLabel lblPassConfirm = new JLabel();
    JPasswordField jPasswordFieldEncryption = new JPasswordField();
    JPasswordField jPasswordFieldConfirm = new JPasswordField();
    JLabel lblImage = new JLabel();
    JLabel lblImageInfo = new JLabel();
    JTextArea txtInfo = new JTextArea();    
    JLabel lblLearn = new JLabel();
    JLabel lblMasterPass = new JLabel();    

    /**
     * The steps run in order: build the components, attach the listeners, load the saved values,
     * then report the initial state. Because populateValues clears doneInit itself, its setText
     * calls do not reach the listener. A failure is only printed and logged, so the pane may come
     * back partly built.
     */
    public EncryptionKeyPane(SetupWizObj setupWizObj)
    {
        this.setupWizObj = setupWizObj;
        doneInit = false;
        try
        {
            jbInit();
            initialize();
            populateValues();
            initializeState();
            jTextAreaComment1.setFocusable(false);
            doneInit = true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public String getPaneName()
    {
        return "EncryptionKeyPane";
    }

    /**
     * Creates and styles every component, adds them to a title panel in the north and a
     * SpringLayout form panel in the center, and chains each component's position to earlier
     * components or to the panel edges.
     */
    private void jbInit() throws Exception
    {

        lblImage.setRequestFocusEnabled(false);
        lblImage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/logoGrey.png")));
        lblImage.setText(""); //$NON-NLS-1$
        lblImageInfo.setRequestFocusEnabled(false);
        lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        lblImageInfo.setText(""); //$NON-NLS-1$        
        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
        pnlNorth.setLayout(borderLayout2);      
        this.setLayout(borderLayout1);        
        // Style 1 is Font.BOLD at 12 points; the other labels below use style 0, Font.PLAIN, at 11
        // points.
        lblTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 12));  
        lblTitle.setForeground(Color.black);        
        lblTitle.setRequestFocusEnabled(false);
        lblTitle.setText(Resource.getString("type_authentication_key")); //$NON-NLS-1$       
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 18, 0, 0));        
        borderLayout1.setVgap(5);
        borderLayout2.setVgap(3);
        jTextAreaComment1.setBackground(UIManager.getColor("Panel.background"));  
        jTextAreaComment1.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11)); 
        jTextAreaComment1.setRequestFocusEnabled(false);
        jTextAreaComment1.setToolTipText(""); //$NON-NLS-1$
        jTextAreaComment1.setEditable(false);
        jTextAreaComment1.setText(Resource.getString("log_server_key")); //$NON-NLS-1$
        jTextAreaComment1.setLineWrap(true);
        jTextAreaComment1.setWrapStyleWord(true);
        pnlCenter.setBorder(border1);      
        lblPass.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblPass.setRequestFocusEnabled(false);
        lblPass.setText(Resource.getString("authentication_key")); //$NON-NLS-1$

        lblPassConfirm.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        lblPassConfirm.setRequestFocusEnabled(false);
        lblPassConfirm.setText(Resource.getString("confirm_authentication_key")); //$NON-NLS-1$
        
        jPasswordFieldEncryption.setText("");
        // Selecting the whole field on focus lets new typing replace a stored key. The hasFocus
        // check skips the selection if focus has already moved on by the time the event is
        // handled. The cast works because JPasswordField extends JTextField.
        jPasswordFieldEncryption.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent event)
            {
                if (((JTextField) event.getSource()).hasFocus())
                {
                    ((JTextField) event.getSource()).selectAll();
                }
            }
        });

        jPasswordFieldConfirm.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(FocusEvent event)
            {
                if (((JTextField) event.getSource()).hasFocus())
                {
                    ((JTextField) event.getSource()).selectAll();
                }
            }
        });

        // The handler runs on a new thread rather than the event dispatch thread, so the modal
        // chooser and the later setText on dataDirpath both happen off that thread. null is passed
        // because the handler never reads its event.
        dirButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        dirButton_ActionPerformed(null);
                    }
                }).start();
            }
        });
        
        pnlNorth.setBackground(Color.white);          
                
        txtInfo.setBackground(UIManager.getColor("Panel.background"));  
        txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(info);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);        
        
        lblLearn.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));     
        lblLearn.setForeground(Color.blue);
        lblLearn.setRequestFocusEnabled(false);
        lblLearn.setText(Resource.getString("adminpwdpane.learn")); 

        lblMasterPass.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));     
        lblMasterPass.setForeground(Color.blue);
        lblMasterPass.setOpaque(false);
        lblMasterPass.setRequestFocusEnabled(false);
        lblMasterPass.setText(Resource.getString("log_server_authentication_key")); //$NON-NLS-1$         
        lblMasterPass.addMouseListener(new LinkMouseAdapter(ConfigConst.ENCRYPTION_KEY, this));
                        
        pnlNorth.add(lblTitle, java.awt.BorderLayout.CENTER);
        pnlNorth.add(jSeparator1, java.awt.BorderLayout.SOUTH);
        pnlNorth.add(lblImage, java.awt.BorderLayout.EAST);        
        // Replaces the 18-pixel left inset set above, so the title ends up indented by 20 pixels.
        lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        this.add(pnlNorth, java.awt.BorderLayout.NORTH);       
        
        //Aligning the labels which have different length to same size
        if (lblPassConfirm.getPreferredSize().getWidth() > lblPass.getPreferredSize().getWidth() &&
                lblPassConfirm.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth()) {
            // All three labels get one preferred size so the fields to their right start at the
            // same x. For example, if the confirm label is 150 pixels wide and the others are 120
            // and 130, both others take the confirm label's size.
            lblPass.setPreferredSize(lblPassConfirm.getPreferredSize());
            labeldirPath.setPreferredSize(lblPassConfirm.getPreferredSize());
        } else if (lblPass.getPreferredSize().getWidth() > lblPassConfirm.getPreferredSize().getWidth() &&
                lblPass.getPreferredSize().getWidth() > labeldirPath.getPreferredSize().getWidth()) {
            lblPassConfirm.setPreferredSize(lblPass.getPreferredSize());
            labeldirPath.setPreferredSize(lblPass.getPreferredSize());
        } else {
            // Reached when neither of the first two labels is strictly the widest, including ties,
            // so the data directory label's size is copied even if it is narrower than a tied
            // label.
            lblPass.setPreferredSize(labeldirPath.getPreferredSize());
            lblPassConfirm.setPreferredSize(labeldirPath.getPreferredSize());
        }      
        
        // Equal 200x23 sizes, together with the equal label widths and the identical 45-pixel gaps
        // below, make the three inputs line up in one column.
        jPasswordFieldConfirm.setPreferredSize(new Dimension(200,23));        
        jPasswordFieldEncryption.setPreferredSize(new Dimension(200,23));
        dataDirpath.setPreferredSize(new Dimension(200,23));
        
        JPanel p = new JPanel();
        SpringLayout sL = new SpringLayout();
        p.setLayout(sL);
        JLabel lblInfo = new JLabel(Resource.getString("log_server_key"));        
        p.add(lblPass); 
        p.add(lblPassConfirm);
        p.add(jPasswordFieldEncryption);
        p.add(jPasswordFieldConfirm);
        p.add(lblInfo);
        p.add(labeldirPath);
        p.add(dataDirpath);
        p.add(dirButton);
        p.add(lblImageInfo);
        p.add(txtInfo);        
        // A fixed size keeps the message area steady when validateValues swaps error texts into
        // txtInfo.
        txtInfo.setPreferredSize(new Dimension(400,30));
        
        this.add(p, java.awt.BorderLayout.CENTER);        

        //Positioning labels
        addComponent(sL, SpringLayout.WEST, jTextAreaComment1, 11, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, jTextAreaComment1, 1, SpringLayout.NORTH, p);

        addComponent(sL, SpringLayout.WEST, lblPass, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, lblPass, 25, SpringLayout.NORTH, jTextAreaComment1);
        
        // Each field starts 45 pixels right of its label's east edge. Its top is set a few pixels
        // higher than the label's (22 against 25, and 20 against 25), which offsets the taller
        // 23-pixel field against the label.
        addComponent(sL, SpringLayout.WEST, jPasswordFieldEncryption, 45, SpringLayout.EAST, lblPass);
        addComponent(sL, SpringLayout.NORTH, jPasswordFieldEncryption, 22, SpringLayout.NORTH, jTextAreaComment1);

        addComponent(sL, SpringLayout.WEST, lblPassConfirm, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, lblPassConfirm, 25, SpringLayout.SOUTH, lblPass);     

        addComponent(sL, SpringLayout.WEST, jPasswordFieldConfirm, 45, SpringLayout.EAST, lblPassConfirm);
        addComponent(sL, SpringLayout.NORTH, jPasswordFieldConfirm, 20, SpringLayout.SOUTH, lblPass);        

        addComponent(sL, SpringLayout.WEST, lblInfo, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, lblInfo, 35, SpringLayout.NORTH, lblPassConfirm);        

        addComponent(sL, SpringLayout.WEST, labeldirPath, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, labeldirPath, 20, SpringLayout.SOUTH, lblInfo);

        addComponent(sL, SpringLayout.WEST, dataDirpath, 45, SpringLayout.EAST, labeldirPath);
        addComponent(sL, SpringLayout.NORTH, dataDirpath, 15, SpringLayout.SOUTH, lblInfo);

        addComponent(sL, SpringLayout.WEST, dirButton, 35, SpringLayout.EAST, dataDirpath);
        addComponent(sL, SpringLayout.NORTH, dirButton, 15, SpringLayout.SOUTH, lblInfo);

        addComponent(sL, SpringLayout.WEST, lblImageInfo, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, lblImageInfo, 65, SpringLayout.SOUTH, lblInfo); 

        addComponent(sL, SpringLayout.WEST, txtInfo, 10, SpringLayout.EAST, lblImageInfo);
        addComponent(sL, SpringLayout.NORTH, txtInfo, 65, SpringLayout.SOUTH, lblInfo);         

        addComponent(sL, SpringLayout.WEST, lblLearn, 35, SpringLayout.WEST, p);
        addComponent(sL, SpringLayout.NORTH, lblLearn, 25, SpringLayout.SOUTH, lblImageInfo);         
                        
        addComponent(sL, SpringLayout.WEST, lblMasterPass, 4, SpringLayout.EAST, lblLearn);
        addComponent(sL, SpringLayout.NORTH, lblMasterPass, 25, SpringLayout.SOUTH, lblImageInfo);    
        
        // Sets the form panel's south edge 10 pixels below the info icon, which gives the panel
        // its preferred height.
        SpringLayout.Constraints pC = sL.getConstraints(p);       
        pC.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(10), sL.getConstraint(SpringLayout.SOUTH, lblImageInfo)));
    }
    
    //Add to Spring Layout for easier understanding
    private void addComponent(SpringLayout layout, String side, Component c, int offset, String toSide, Component from) {
        layout.putConstraint(side, c, offset, toSide, from);
    }    

    /**
     * The chooser starts in the wizard's stored data directory, unless the text field holds a
     * non-empty path that exists. For example, if the typed "/tmp/x" is missing, it opens at the
     * stored path. Only directories can be picked, and on approval the full path is written into
     * the field, which fires the document listener and a new content status.
     */
    private void dirButton_ActionPerformed(ActionEvent e)
    {
        JFileChooser dirPath = new JFileChooser();
        String currentDir = setupWizObj.getDataDirPath();
        if (!dataDirpath.getText().equals("")) { //$NON-NLS-1$
            if (new File(dataDirpath.getText()).exists()) {
                currentDir = dataDirpath.getText();
            }
        }
        dirPath.setCurrentDirectory(new File(currentDir));
        dirPath.setDialogTitle(Resource.getString("data_dir_path_1"));
        dirPath.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        dirPath.setAcceptAllFileFilterUsed(false);
        if (dirPath.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            WizardUtil.debugMessage("getCurrentDir" + dirPath.getSelectedFile()); //$NON-NLS-1$ 
            File selectedDir = dirPath.getSelectedFile();
            dataDirpath.setText(selectedDir.getPath());
        }
    }

    /**
     * One listener is shared by the three documents, so every insert or removal in any field
     * recomputes getContentState. changedUpdate is left empty because plain text documents fire it
     * only for attribute changes.
     */
    private void initialize()
    {
        this.setPreferredSize(new Dimension(ConfigConst.WIDTH, ConfigConst.HEIGHT));
        DocumentListener lsnr = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent event)
            {
            }

            public void insertUpdate(DocumentEvent event)
            {
                if (!doneInit) return;

                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent event)
            {
                if (!doneInit) return;

                fireContentStatus(getContentState());
            }
        };
        jPasswordFieldEncryption.getDocument().addDocumentListener(lsnr);
        jPasswordFieldConfirm.getDocument().addDocumentListener(lsnr);
        dataDirpath.getDocument().addDocumentListener(lsnr);
        txtInfo.setFocusable(false);        
    }


    /**
     * Moves focus to the key field only when it is empty, then reports the current completeness.
     */
    public void initializeState()
    {
        if (jPasswordFieldEncryption.getPassword().length == 0)
        {
            jPasswordFieldEncryption.requestFocusInWindow();
        }

        fireContentStatus(getContentState());
    }

    /**
     * Clears doneInit so that the two setText calls, which can each fire remove and insert events,
     * do not report state through the listener. It then reports once explicitly and sets doneInit
     * back to true.
     */
    public void populateValues()
    {
        doneInit = false;
        jPasswordFieldEncryption.setText(setupWizObj.getEncryptionPassword());        
        jPasswordFieldConfirm.setText(setupWizObj.getEncryptionPasswordConfirm());         
        fireContentStatus(getContentState());
        doneInit = true;
    }

    /**
     * With validateOnly true, values are stored only if validateValues passes. With false, all
     * three values are stored without any check and true is returned. The key arrays from the
     * password fields are turned into Strings for storage.
     */
    public boolean syncValues(boolean validateOnly)
    {
        // If requested, validate first and stop when the values are invalid.
        if (validateOnly)
        {
            if (validateValues() == false)
                return false;
        }
        // Set values in config object.
        setupWizObj.setEncryptionPassword(new String(jPasswordFieldEncryption.getPassword()));        
        setupWizObj.setEncryptionPasswordConfirm(new String(jPasswordFieldConfirm.getPassword()));         
        setupWizObj.setDataDirPath(new String(dataDirpath.getText()));
        return true;
    }

    /**
     * Runs four checks in a fixed order: length, match, ASCII, directory. The first failure writes
     * its message to txtInfo, or shows a dialog for the path, moves focus to the relevant field
     * and returns false. The info text and icon are restored only after the match check passes.
     */
    private boolean validateValues()
    {
        char[] passOrg = jPasswordFieldEncryption.getPassword();

        //Check for the length
        if (passOrg.length < MIN_PASSPHRASE_LEN || passOrg.length > MAX_PASSPHRASE_LEN) {
            // The int bounds are autoboxed to Integer for the MessageFormat arguments.
            Object[] obj = new Object[] {MIN_PASSPHRASE_LEN, MAX_PASSPHRASE_LEN};            
            String msg = MessageFormat.format(lenError, obj);            
            txtInfo.setText(msg);
            lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
            jPasswordFieldEncryption.requestFocusInWindow();
            return false;
        }

        // A fresh copy of each key array is compared, since passOrg is kept for the ASCII check
        // below.
        if (!isPasswordSame(jPasswordFieldEncryption.getPassword(), jPasswordFieldConfirm.getPassword())) {           
            txtInfo.setText(error);
            lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/errorSmall.png")));
            jPasswordFieldEncryption.requestFocusInWindow();
            return false;
        } else {
            txtInfo.setText(info);
            lblImageInfo.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/infoSmall.png")));
        }

        String pass = new String(passOrg);
        if (!isAscii(pass)) {
            txtInfo.setText(msgAuthenticationKeyMustBeAscii);
            jPasswordFieldEncryption.requestFocusInWindow();
            return false;
        }
                
        // File.exists accepts both files and directories, so any existing path passes. A missing
        // path shows an error dialog naming its absolute path and selects the text so it can be
        // retyped. An empty path returns false without a message, and getContentState already
        // treats an empty path as incomplete.
        if (!dataDirpath.getText().equals("")) { //$NON-NLS-1$
           String serverKeyLocation = dataDirpath.getText();
           String fileNotFoundMsg = Resource.getString("file.notfound.msg"); //$NON-NLS-1$
           File file = new File(serverKeyLocation);
           if (!file.exists()) {
               // Path does not exist. Notify user and return. 
               UtilDialog.error(this, MessageFormat.format(fileNotFoundMsg, file.getAbsolutePath()), Resource.getString("caproppane.mgmt.setupwizard")); //$NON-NLS-1$
               dataDirpath.requestFocusInWindow();
               dataDirpath.selectAll();//Select the whole text in the data dir path location.
               return false;
           }
        } else {
           return false; 
        }
            
        return true;
    }

    /**
     * Compares lengths first, then the characters in order, returning at the first mismatch. For
     * example, "abc" against "abd" fails at index 2, and two empty arrays count as equal.
     */
    private boolean isPasswordSame(char[] pass1, char[] pass2)
    {
        boolean result = true;
        if (pass1.length == pass2.length) {
            for (int i = 0; i < pass1.length; i++) {
                if (pass1[i] != pass2[i]) {
                    return false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True only when all three fields are non-empty, with no length or match checks. For example,
     * key "a", confirm "b" and path "x" return true; the full checks happen in validateValues.
     */
    public boolean getContentState()
    {
        if (jPasswordFieldEncryption.getPassword().length == 0)
        {
            return false;
        }
        if (jPasswordFieldConfirm.getPassword().length == 0)
        {
            return false;
        }
        if (dataDirpath.getText().length() == 0)
        {
            return false;
        }        
        return true;
    }

    public String getHelpId()
    {
        return "EncryptionKeyPane";
    }
    
    /**
     * Compares each UTF-16 char value with 127 and stops at the first that is larger. An empty
     * string returns true and null returns false. For example, in "pässword" the 'ä' is 228, so
     * the result is false.
     */
    public boolean isAscii(String text) 
    {
        if (text == null) 
          return false;
          
        boolean result = true;
        
        for (int i = 0; i < text.length(); i++) 
        {
            // The ascii table ends at 127
            result = text.charAt(i) <= 127;
        
            // Break this loop if a value is bigger than 127
            if(result == false)
              break;
        }       
        
        return result;
    }    
}
