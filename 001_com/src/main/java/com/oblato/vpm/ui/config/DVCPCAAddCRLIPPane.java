package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * A pane for entering the IP address of a Management Server to add it to a list
 */
class DVCPCAAddCRLIPPane extends AbstractPropPane{
    // Log4j
    static Logger logger = Logger.getLogger(DVCPCAAddCRLIPPane.class);
    // the rsource
    final static String resourceFile="com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        // Defaults are set before the bundle is read, so every message has English text even if
        // loading fails.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    private static String jLabelTitleText;
    private static String jLabelCRLIPText;
    private static String ipAddressExistsMsg;
    private static String managementServerConfigurationTitle;
    
    /**
     * Fallback text for the instruction line, the field label, the duplicate-address error and its
     * dialog title.
     */
    private static void resourceDefaults(){
        jLabelTitleText = "Type the IP address of a Management Server to add it to the list.";
        jLabelCRLIPText = "IP Address:";
        ipAddressExistsMsg = "The IP address you typed already exists. Please enter a new IP address.";
        managementServerConfigurationTitle = "Management Server Configuration";
    }
    
    /**
     * Each localized string replaces its default only when the lookup returns non-null.
     */
    private static void initLocalization(){
        try{
            String str = null;
            str = LocalizeUtils.getResStr(res, "DVCPCAAddCRLIPPane.ui.jLabelTitleText");
            if(str!=null) jLabelTitleText = str;
            
            str = LocalizeUtils.getResStr(res, "ui.jLabelCRLIPText");
            if(str!=null) jLabelCRLIPText = str;
            
            str = LocalizeUtils.getResStr(res, "DVCPCAAddCRLIPPane.msg.ipAddressExistsMsg");
            if(str!=null) ipAddressExistsMsg = str;
            
            str = LocalizeUtils.getResStr(res, "DVCPCAAddCRLIPPane.ui.managementServerConfigurationTitle");
            if(str!=null) managementServerConfigurationTitle = str;
            
        }catch(java.lang.Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    private JLabel jLabelTitle = new JLabel();
    private JLabel jLabelCRLIP = new JLabel();
    /**
     * An IPTextField, read as plain text by getContentState, ok and getUserObject.
     */
    private JTextField jTextFieldCRLIP = new IPTextField();
    
    /** CRL server IP */
    public String sCRLIP  = new String();
    /** CRL list */
    private ArrayList<String> cCRLDistriIPList = null; 
    
    
    /**
     * Keeps a reference to the caller's list, not a copy, and uses it only for the duplicate check
     * in ok(); the list must be non-null by the time ok() runs.
     */
    public DVCPCAAddCRLIPPane(ArrayList<String> sCRLDistriIPList)
    throws HeadlessException{
        cCRLDistriIPList = sCRLDistriIPList;
        
        // Layout or listener errors are only printed, so the pane may be built without its
        // listener.
        try{
            jbInit();
            initialize();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void jbInit()throws Exception{
        jLabelTitle.setRequestFocusEnabled(false);
        jLabelTitle.setText(jLabelTitleText);
        jLabelCRLIP.setRequestFocusEnabled(false);
        jLabelCRLIP.setVerifyInputWhenFocusTarget(true);
        jLabelCRLIP.setText(jLabelCRLIPText);
        jTextFieldCRLIP.setText("");
        
        JPanel tmpPanel = new JPanel(new BorderLayout(5,5));
        tmpPanel.add(jLabelCRLIP, BorderLayout.WEST);
        tmpPanel.add(jTextFieldCRLIP, BorderLayout.CENTER);
        
        this.setLayout(new BorderLayout(5,10));
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.add(jLabelTitle, BorderLayout.NORTH);
        this.add(tmpPanel, BorderLayout.CENTER);        
    }
    
    /**
     * Listens to the field's document so that validity is re-evaluated whenever text is added or
     * removed.
     */
    private void initialize(){
        // listeners
        DocumentListener docListener = new DocumentListener(){
            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
             */
            public void changedUpdate(DocumentEvent e) {
                // do nothing!
            }

            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
             */
            public void insertUpdate(DocumentEvent e) {
                // Each keystroke sends the current state, so the label colour and the listeners of
                // the enclosing dialog follow the text as it changes.
                fireContentStatus(getContentState());
            }

            /* (non-Javadoc)
             * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
             */
            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        };
        
        // Attached after jbInit has cleared the field, so setting the empty text there does not
        // fire a status event.
        this.jTextFieldCRLIP.getDocument().addDocumentListener(docListener);
    }
    
    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getUserObject()
     */
    public Object getUserObject(){
        // Returns the raw field text, without trimming.
        return (Object)jTextFieldCRLIP.getText();
    }
    
    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getContentState()
     */
    public boolean getContentState() {
        // Saves the theme's normal label colour so that a valid entry can restore it after an
        // earlier red marking.
        Color color = UIManager.getColor("Label.foreground");
        String currIP = jTextFieldCRLIP.getText();
        
        // check for null, empty or 0.0.0.0
        if(currIP==null || (currIP.trim().equals("")) || (currIP.trim().equals("0.0.0.0"))){
            jLabelCRLIP.setForeground(Color.red);
            return false;
        }else{
            jLabelCRLIP.setForeground(color);
            return true;
        }
    }
    
    /*
     * 
     * @see com.oblato.vpm.ui.util.AbstractPropPane#ok()
     */
    public int ok(){
        // check if ip address been entered already
        sCRLIP = jTextFieldCRLIP.getText();

        // Duplicate detection uses contains on the untrimmed text, so it finds only an exact
        // string match; a match shows the error and returns 1.
        if(cCRLDistriIPList.contains((Object)sCRLIP)){
            String sErrorText = ipAddressExistsMsg;
            UtilDialog.error(this.getTopLevelAncestor(), sErrorText, 
            		managementServerConfigurationTitle);
            return 1;
        }
        
        return 0;
    }
    
    /*
     * 
     * @see com.oblato.vpm.ui.util.AbstractPropPane#cancel()
     */
    public int cancel(){
        // Only hides the pane and always reports success.
        setVisible(false);
        return 0;
    }
    
    // centers this pane on the given component, or on the screen if it is not showing
    public void snapToCenter(java.awt.Component c) {

        // With a null target the location is left unchanged.
        if(c == null) return;

        java.awt.Point  point;
        java.awt.Dimension dim ;

        // A component that is not showing has no screen location, so the screen origin and the
        // full screen size are used instead.
        if (c.isShowing()) {
            point = c.getLocationOnScreen();
            dim = c.getSize();
        } else {
            point = new java.awt.Point(0, 0);
            Toolkit tk = Toolkit.getDefaultToolkit();
            dim = tk.getScreenSize();
        }
        java.awt.Dimension dialogSize = getSize();
        // For example, a 400x200 pane centred on a 1920x1080 screen lands at x = (1920-400)/2 =
        // 760 and y = (1080-200)/2 = 440.
        int x = (( dim.width - dialogSize.width) / 2) + point.x;
        int y = (( dim.height - dialogSize.height) / 2) + point.y;

        // Negative results are clamped to 0: a 500-wide pane over a 300-wide component at x = 50
        // gives (300-500)/2+50 = -50, which becomes 0.
        setLocation(Math.max(x, 0), Math.max(y, 0));
    }    
}
