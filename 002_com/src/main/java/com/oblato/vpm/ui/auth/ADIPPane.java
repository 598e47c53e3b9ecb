/*
 * Edits the address and port of one Active Directory server inside a property dialog, where a
 * combo box lets the user choose between an IP address and a DNS name. The combo selection drives
 * a CardLayout that swaps between an IP field and a DNS field. Each edit re-runs getContentState,
 * and its result is pushed through fireContentStatus. ok() runs the stricter validateValues, which
 * shows error dialogs, and then syncValues writes the port, the address and the IP/DNS flag into
 * the AuthDomainObj.IPObj that getUserObject returns. The static curChoice carries the last
 * selected type from one pane instance to the next.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ADIPPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(ADIPPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	/**
	 * Defaults are assigned before the bundle is loaded, so every label still has English text if
	 * loading or localization throws. The static block at the end of the class depends on this one
	 * having run first.
	 */
	static
	{
 		try
 		{
 			resourceDefaults();
 			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
 		}
 		catch (Throwable ex) { logger.error(ex.getMessage(),ex); }
	}

    /**
     * These static fields are declared after the static block but have no initializers, so the
     * values the block assigns survive. Adding an initializer here would overwrite the localized
     * text when class initialization reaches the declaration.
     */
    private static String	lblIpText;
    private static String errorTitle;
    private static String invalidStateMsg;
    private static String portLbl;
    private static String chooseType;
    private static String value;
    private static String lblDNSText;
	/**
	 * Shared by every instance: it holds the type label last selected in any pane, and
	 * initializeState preselects it in each new pane.
	 */
	protected static String     curChoice;
    private static String maxLengthDomainName;
    private static String warnDNSMsg;
    private static String titleStr;
    private static String invalidUnicodeDomainName;
    private static String invalidUnicodeDomainNameFormat;

	private IPropertyManager propManager;
	/**
	 * The constructor sets cloneObj to the same object as ipObj, so the values syncValues writes
	 * are the ones getUserObject returns.
	 */
	private AuthDomainObj.IPObj 		ipObj, cloneObj;

	private JLabel 			lblIp 		= new JLabel();
	private IPTextField 	txtIp 		= new IPTextField("");
	private JTextField		txtDNS		= new JTextField("");
	/**
	 * Instance initializers read static strings such as portLbl, which class initialization has
	 * already filled in before any constructor runs.
	 */
	private JLabel			portLabel 	= new JLabel(portLbl);
	private IntSpinner		portField 	= new IntSpinner(389, 1, 65535, 1);
	protected JPanel 		pnlCardCont	= new JPanel();
	
	protected JLabel 		lblType 	= new JLabel(chooseType);
	protected JLabel 		lblIP		= new JLabel(value);
	protected JLabel 		lblDNS     = new JLabel(value);
	
	private final JPanel pnlIP = new JPanel();
    private final JPanel pnlDNS = new JPanel();
    private final JPanel pnlEmpty = new JPanel();
	protected JComboBox 	cbxType = new JComboBox();

    protected DocumentListener docListener = null;
    
    /**
     * Set by initData from is114Mode(); when it is false, the DNS choice is left out of the combo
     * box.
     */
    boolean version114 = true;

	//Construct the panel
	public ADIPPane(IPropertyManager pm)
	{
		// The order matters: initData decides the choices, jbInit builds the layout and the item
		// listener, initialize fills the combo model and attaches the document listeners, and
		// initializeState selects the remembered type. Any failure is only logged, which leaves a
		// partly built pane.
		try
		{
			propManager = pm;
			ipObj = new AuthDomainObj.IPObj();
			cloneObj = ipObj;
			initData();
			jbInit();
			initialize();
			initializeState();
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}
	
    private void initData()
    {
        // The cast assumes the manager is a VPMPropertyManager; a ClassCastException here is
        // caught by the constructor, which logs it and skips jbInit and the later steps.
        if (!((VPMPropertyManager)propManager).is114Mode()) {
        	version114 = false;    	
        }
    }   

    /**
     * Returns the widest preferred width among the four labels, never less than 1; for example,
     * widths 90, 40, 52 and 52 give 90.
     */
    protected int labelsPreferredWidth()
    {
		int maxSize = 1;
		JLabel list[] = {lblType,portLabel, lblDNS, lblIP};
		for (int i = 0 ; i < list.length; i++)
		{
			Dimension d = list[i].getPreferredSize();
			if(d.width > maxSize) {
			    maxSize = d.width;
			}
		}
		return maxSize;    	
    }

    /**
     * Gives every label the same preferred and maximum width with trailing alignment, so the
     * colons line up across the separate grids. It runs before jbInit builds the grids because
     * makeCompactGrid sizes columns from preferred sizes. lblType is listed twice, which only
     * applies the same settings again.
     */
    protected void labelsLayout()
    {
		int width = labelsPreferredWidth();
		
		JLabel list[] = {lblType, lblType, portLabel, lblDNS, lblIP};
		for (int i = 0; i < list.length; i++)
		{
			JLabel lbl = list[i];
			Dimension d = lbl.getPreferredSize();
			lbl.setPreferredSize(new Dimension(width, d.height));
			lbl.setMaximumSize(new Dimension(width, d.height));
			lbl.setHorizontalAlignment(JLabel.TRAILING);
		}    	
    }
    
	//Component initialization
	private void jbInit() throws Exception
	{    
	    labelsLayout();

        setLayout(new BorderLayout(0, 1));
		setBorder(new EmptyBorder(6, 6, 5, 5));
		
		JPanel pnl = new JPanel(new SpringLayout());
		add(pnl, BorderLayout.NORTH);
		pnl.add(lblType);
        pnl.add(cbxType);
        Dimension d = cbxType.getPreferredSize();
        // Only the width is overridden, to 215; the height keeps the value the look and feel
        // computed.
        cbxType.setPreferredSize(new Dimension(215, d.height));
        // One row of two cells, label then control, with 11 pixels of horizontal padding and 3 of
        // vertical padding.
        SpringUtilities.makeCompactGrid(pnl, 1, 2, 0, 0, 11, 3);
        
		// The card names given here must match the strings guiComponentsState passes to
		// CardLayout.show, because show does nothing for an unknown name.
		pnlCardCont.setLayout(new CardLayout());
		add(pnlCardCont, BorderLayout.CENTER);
		pnlCardCont.add(pnlEmpty, "pnlEmpty");
		pnlCardCont.add(pnlIP, "pnlIP");
        pnlCardCont.add(pnlDNS, "pnlDNS");
        
        pnlIP.setLayout(new BorderLayout());

        JPanel pnlContent = new JPanel(new SpringLayout());
		pnlIP.add(pnlContent, BorderLayout.NORTH);

		pnlContent.add(lblIP);
		pnlContent.add(txtIp); 

        SpringUtilities.makeCompactGrid(pnlContent, 1, 2, 0, 0, 11, 3);
	
        pnlDNS.setLayout(new BorderLayout());
        pnlContent = new JPanel(new SpringLayout());
        pnlDNS.add(pnlContent, BorderLayout.NORTH);

        pnlContent.add(lblDNS);
        pnlContent.add(txtDNS); 

        SpringUtilities.makeCompactGrid(pnlContent, 1, 2, 0, 0, 11, 3);
        
		pnl = new JPanel(new SpringLayout());
		add(pnl, BorderLayout.SOUTH);
		pnl.add(portLabel);
		pnl.add(portField);
		SpringUtilities.makeCompactGrid(pnl, 1, 2, 0, 0, 11, 3);

        cbxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cbxType_itemStateChanged(e);
            }
        });
	}
	
    void cbxType_itemStateChanged(ItemEvent e)
    {
        try
        {
            // Only SELECTED is handled. A selection change also fires DESELECTED for the old item,
            // and handling both would switch the cards and report the status twice.
            if(e.getStateChange() == ItemEvent.SELECTED)
            {
                // Updates the shared choice that the next pane created reads.
                curChoice = (String)cbxType.getSelectedItem();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
        }
    }

    private void initialize() {
        // changedUpdate is empty because attribute changes do not alter the text; inserts and
        // removals re-run the content check, so the status follows each keystroke.
        DocumentListener dl = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {
            }
            public void insertUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
        };

        // The IP label is always first, so the new DefaultComboBoxModel starts with it selected;
        // the DNS label is added only in version114 mode.
        Vector choiceList = new Vector();
        choiceList.add(lblIpText);
        if(version114) { 
            choiceList.add(lblDNSText);
        }
        
        cbxType.setModel(new DefaultComboBoxModel(choiceList));

        txtDNS.getDocument().addDocumentListener(dl);
        txtIp.getDocument().addDocumentListener(dl);
    }
    
    private void initializeState() {
        // If curChoice is not in the model, for example the DNS label when version114 is false,
        // the non-editable JComboBox keeps its current selection, the IP label.
        cbxType.setSelectedItem(curChoice);
        guiComponentsState();
        fireContentStatus(getContentState());
    }    

	/**
	 * Quick check used while typing: it returns false when the field for the selected type is
	 * invalid or the port value is rejected, and it turns the label red on an address failure.
	 * Unlike validateValues, it shows no dialog and does not trim the DNS text, so a name made
	 * only of spaces passes here.
	 */
	public boolean getContentState()
	{
		// The look-and-feel label color, used to restore a label once its field is valid again.
		Color oldColor = UIManager.getColor("Label.foreground");
		
		String choice = (String)cbxType.getSelectedItem();
        if(choice.equals(lblIpText)) {
		   if (txtIp.getText() == null || !IpHelper.isValidHost(txtIp.getText()))
		   {
			   lblIp.setForeground(Color.red);
			   return false;
		   }
          // A non-null result from isUsableHostIP marks the address as not usable, even when
          // isValidHost accepted it.
          if ( IpHelper.isUsableHostIP(txtIp.getText()) != null) { 			   
       	       lblIp.setForeground(Color.red);
                return false;
          }     		   
		   else
		   {
			   lblIp.setForeground(oldColor);			   
		   }
        } else { 
            // Only the DNS label is checked here; any other choice goes straight to the port
            // check.
            if (choice.equals(lblDNSText)) {
                if (txtDNS.getText().length() == 0) { 
                    lblDNS.setForeground(Color.red);
                    return false;
                } else {
                    lblDNS.setForeground(oldColor);
                }
            }         
        }


		       
		// containValidValue returns null for a valid port; validateValues shows a non-null result
		// as the error message.
		if (portField.containValidValue() != null) { 
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 when the values were validated and stored, and 1 when validation failed or
	 * anything threw. A throw inside syncValues can leave the object partly updated.
	 */
	public int ok()
	{
		try
		{			
            if (!validateValues()) return 1;
			syncValues();
			cloneObj.copyContentTo(ipObj);
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
			return 1;
		}
		return 0;
	}


	/**
	 * The address field holds either the IP or the DNS name, and IPEnabled tells which. The choice
	 * comes from this pane's combo box selection.
	 */
	private void syncValues() { 
		// Any selection other than the IP label, not only the DNS label, is stored as a name with
		// IPEnabled false.
		cloneObj.setServerPort(portField.getLegalValue());
        if (lblIpText.equals(cbxType.getSelectedItem())) {  
            cloneObj.setIPEnabled(true);
            cloneObj.setServerIP(txtIp.getText());
        } else { 
            cloneObj.setServerIP(txtDNS.getText());
            cloneObj.setIPEnabled(false);         
        }
	}
	
    /**
     * Runs on OK. It first repeats getContentState, then applies stricter checks that show an
     * error dialog and, for the DNS name and the port, move focus to the bad field. The order is
     * the address checks, then the DNS setup check, then the port, and the first failure returns
     * false.
     */
    private boolean validateValues() {
        String errorMessage = null;
        if (!getContentState()) 
        {
            UtilDialog.error(getTopLevelAncestor(),invalidStateMsg,errorTitle);
            return false;
        }
        else { //check the selected value again
            String choice = (String)cbxType.getSelectedItem();
            if(choice.equals(lblIpText)) { 
                if ((txtIp.getText() == null) || (IpHelper.isUsableHostIP(txtIp.getText()) != null)) {
                     UtilDialog.error(getTopLevelAncestor(),invalidStateMsg,errorTitle);
                     return false;
                }
            } else { 
                if (choice.equals(lblDNSText)) { 
                    if (txtDNS.getText().length() == 0) {
                        UtilDialog.error(getTopLevelAncestor(),invalidStateMsg,errorTitle);
                        return false;                        
                    }
                    else { 
                        // Names are limited to 63 characters, or 64 when Unicode names are
                        // supported. For example, a 70-character name fails with the message
                        // formatted with {0} as the name and {1} as 63.
                        int workMaxNameLength = 63;
                       if (ConfigUtils.supportsUnicodeNames()) {
                           workMaxNameLength = 64; //64 length for unicode
                           // On the Unicode path, the characters are checked first and the domain
                           // suffix only if the characters passed, so at most one message is kept.
                           if (!ConfigUtils.isValidUnicodeDomainNameStr(txtDNS.getText().trim())) {
                              errorMessage = invalidUnicodeDomainName;
                           }
                           /* check for ending with a valid domain */
                           if (errorMessage == null && !ConfigUtils.isValidDomainSuffix(txtDNS.getText().trim())) {
                               errorMessage = invalidUnicodeDomainNameFormat; 
                           }                    
                       }
                       else { 
                           // isValidDomainName returns null or an error message, which feeds the
                           // same dialog below.
                           errorMessage = IpHelper.isValidDomainName(txtDNS.getText().trim()); 
                       }                         
                       if (errorMessage != null) { 
                           UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                           txtDNS.selectAll();
                           txtDNS.requestFocusInWindow();
                           return false;                           
                       }
                        else {                           
                            // The length comes from ConfigUtils.strLen on the untrimmed text,
                            // while the format checks above used the trimmed text, so surrounding
                            // spaces count toward the limit.
                            if (ConfigUtils.strLen(txtDNS.getText()) > workMaxNameLength) {  
                                Object[] args = new Object[]{txtDNS.getText(), new Integer(workMaxNameLength)};
                                String maxLengthMsg = MessageFormat.format(maxLengthDomainName, args);
                                UtilDialog.error(getTopLevelAncestor(), maxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                                txtDNS.selectAll();
                                txtDNS.requestFocusInWindow();
                            return false;
                            }
                            // This is the last DNS check and runs only after the name's format and
                            // length have passed.
                            if (!checkDNSConfigured()) { 
                                return false;                               
                            }
                        }
                    }
                }
            }
        }		
        
        // Reached only when every address check passed.
        final String errMsg = portField.containValidValue();
        if (errMsg != null) { 
            UtilDialog.error(getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            portField.requestFocusInWindow();
            return false;            
        }

        return true;
    }	
	
	/**
	 * In template mode, the user is only warned and the check passes. Otherwise
	 * CommonUtils.checkDNSConfigured decides, given titleStr as its title, and a false result
	 * blocks OK.
	 */
	private boolean checkDNSConfigured() {
        if (propManager.isTemplateMode()) {
            UtilDialog.warn(getTopLevelAncestor(),warnDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return true;
        }
        if (!CommonUtils.checkDNSConfigured(propManager, titleStr, getTopLevelAncestor())) {
            return false;
        }
        
        return true;	    
	}
	

	/**
	 * Shows the card for the current selection: the empty card when nothing is selected, the IP
	 * card for the IP label, and the DNS card for any other label. Focus moves to the shown field.
	 */
	private void guiComponentsState() {
		CardLayout cl = (CardLayout)pnlCardCont.getLayout();
        
        String localCurChoice = (String)cbxType.getSelectedItem(); 
        if (localCurChoice == null) {
            cl.show(pnlCardCont, "pnlEmpty");            
        }
		else if(localCurChoice.equals(lblIpText)) {
			cl.show(pnlCardCont, "pnlIP");
			txtIp.requestFocusInWindow();
        } else { 
            cl.show(pnlCardCont, "pnlDNS");
            txtDNS.requestFocusInWindow();
        }
	}

	public Object getUserObject()
	{
		return ipObj;
	}
	

    /**
     * English fallbacks used when the bundle or a key is missing. maxLengthDomainName is a
     * MessageFormat pattern, so translations must keep {0} for the name and {1} for the limit, and
     * any literal apostrophe must be doubled.
     */
    private static void resourceDefaults()  { 
        errorTitle = "Error";
        invalidStateMsg = "Invalid state.";
        lblIpText = "IP Address";
        lblDNSText = "DNS Name";
        portLbl = "Port:";
        value = "Value:";
        chooseType = "Choose Type:";
        maxLengthDomainName = "Domain name \"{0}\" must be less than {1} character long.";
        titleStr = "Active Directory Server";
        warnDNSMsg  = "<html>The Active Directory Server requires DNS to be configured for the device. <BR>" +
                      "If DNS is not configured, the Active Directory Server will not work.</html>"; 
        invalidUnicodeDomainName = "<html>The domain name cannot contain special characters other than (-,.,_ ).</html>";
        invalidUnicodeDomainNameFormat =
            "<html>You must specify a domain name with the format [subdomain name].[root domain name] <br> such as example.com.</html>";
    }
    
	/**
	 * Each key overrides its default only when the lookup returns non-null, so a partial bundle
	 * mixes localized and English text. An exception is logged, and the strings not yet read keep
	 * their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
	        String tmp;
            // The IP label is read from a key under the StaticArpInfoPropPane prefix, not the
            // ADIPane one.
            final String localCurChoice = LocalizeUtils.getResStr(res, "StaticArpInfoPropPane.ui.lblIpText");
            if (localCurChoice != null) {
              lblIpText = localCurChoice;
            }             
            tmp = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (tmp != null) {
                invalidStateMsg = tmp;
            }   
            tmp = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (tmp != null) {
                errorTitle = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ui.portLbl");
            if (tmp != null) {
                portLbl = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ADIPane.ui.lblDNSText");
            if (tmp != null) {
                lblDNSText = tmp;
            }
            tmp = LocalizeUtils.getResStr(res, "ADIPane.ui.chooseType");
            if (tmp != null) {
                chooseType = tmp;
            }      
            tmp = LocalizeUtils.getResStr(res, "ADIPane.ui.value");
            if (tmp != null) {
                value = tmp;
            }  
            tmp = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.maxLengthDomainName");
            if (tmp != null) {
                maxLengthDomainName  = tmp;
            }    
            tmp = LocalizeUtils.getResStr(res, "ADIPane.ui.titleStr");
            if (tmp != null) {
                titleStr = tmp;
            }   
            tmp = LocalizeUtils.getResStr(res, "ADIPane.ui.warnDNSMsg");
            if (tmp != null) {
                warnDNSMsg = tmp;
            }  
            tmp = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.invalidUnicodeDomainName");
            if (tmp != null) {
                invalidUnicodeDomainName = tmp;
            }    
            tmp = LocalizeUtils.getResStr(res, "AuthenticationServersPane.ui.invalidUnicodeDomainNameFormat");
            if (tmp != null) {
                invalidUnicodeDomainNameFormat  = tmp;
            }                 

		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}
    
    
    static {
        // This block sits after the localization block in textual order, so curChoice starts as
        // the localized IP label that initialize puts in the combo model. Placed above it,
        // curChoice would be null.
        curChoice = lblIpText;
    }

	
}
