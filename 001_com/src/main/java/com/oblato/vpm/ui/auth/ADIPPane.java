/*
 * Builds the form for one IP-or-DNS server entry: a type combo box at the top, a card area that
 * swaps between an IP field and a DNS field, and a port spinner at the bottom. The constructor
 * reads the property manager to decide whether the DNS choice is offered, lays out the widgets,
 * fills the combo box and shows the card for the remembered choice. Every text edit or type change
 * re-runs getContentState and passes its result to fireContentStatus. ok validates with error
 * dialogs, writes the widgets into cloneObj, copies that into ipObj and returns 0, or 1 on any
 * failure; getUserObject then exposes ipObj.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ADIPPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger(ADIPPane.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

	/**
	 * English defaults go in first, so every label has text even if the bundle cannot be loaded;
	 * the loaded strings then replace only the keys that are present. curChoice starts on the IP
	 * choice.
	 */
	static
    {
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization(); 
    	}
    	catch(java.lang.Throwable t) { 
    		logger.error(t.getMessage(), t);
    	}
    	
    	curChoice = ADIPPane.lblIpText;
    }
    
    /**
     * These static fields have no initializers and follow the static block, so the values assigned
     * there survive class initialization; instance fields such as portLabel and lblType read them
     * when each pane is built.
     */
    private static String lblIpText ;
    private static String errorTitle; 
    private static String invalidStateMsg;
    private static String portLbl;
    private static String chooseType;   
    private static String value;
    private static String lblDNSText;
    /**
     * Shared by all panes: a type picked in one pane becomes the initial selection of the next
     * pane created, through initializeState.
     */
    protected static String curChoice;
    private static String maxLengthDomainName;
   
    private IPropertyManager propManager;
    /**
     * ipObj is the object that ok fills and getUserObject returns.
     */
    private AuthDomainObj.IPObj ipObj;
    private AuthDomainObj.IPObj cloneObj;
    
    private JLabel lblIp = new JLabel();
    private IPTextField txtIp = new IPTextField("");
    private JTextField txtDNS = new JTextField("");
    
    private JLabel portLabel = new JLabel(portLbl);
    /**
     * Starts at 389 and allows 1 to 65535 in steps of 1.
     */
    private IntSpinner portField = new IntSpinner(389, 1, 65535, 1);

    protected JPanel pnlCardCont = new JPanel();  
    protected JLabel lblType = new JLabel(chooseType);
    protected JLabel lblIP = new JLabel(value);
    protected JLabel lblDNS = new JLabel(value);
    
    
    private final JPanel pnlIP = new JPanel();
    private final JPanel pnlDNS = new JPanel();
    private final JPanel pnlEmpty = new JPanel();
   
    
    protected JComboBox cbxType = new JComboBox<String>();
    
    protected DocumentListener docListener;

    /**
     * Cleared by initData when the property manager is not in 114 mode; initialize then leaves the
     * DNS choice out of the combo box.
     */
    boolean version114 = true;

    
    /**
     * Construct the panel
     */
    public ADIPPane(IPropertyManager propManager)
    { 
	 	try 
	 	{
	 		// The order matters: initData must set version114 before initialize builds the combo
	 		// model, and jbInit must create the card panels before initializeState shows one. Any
	 		// exception is logged and leaves the pane partly built.
	 		this.propManager = propManager;
	 		this.ipObj = new AuthDomainObj.IPObj();
	 		this.cloneObj = ipObj;
            initData();
            
	 		jbInit();
			initialize();
			initializeState();
	 	}
	 	catch (Throwable t) 
        {
	 		t.printStackTrace();
	 		logger.error(t.getMessage(), t);
	 	}
    }
    
    private void initData()
    {
    	// The cast requires propManager to be a VPMPropertyManager; any other implementation
    	// throws here, and the constructor's catch then ends setup.
    	if(!((VPMPropertyManager)this.propManager).is114Mode())
    		version114 = false;    	 
    }
    
    /**
     * Returns the widest preferred width among the labels, and never less than 1; for widths 60,
     * 35, 48 and 48 it returns 60.
     */
    protected int labelsPreferredWidth() {
        int labelsPreferredWidth = 1;
        
        final JLabel[] labels = new JLabel[] {
        	this.lblType,
        	this.portLabel, 
        	this.lblDNS, this.lblIP };
        
        for (final JLabel element : labels) {
            final Dimension labelPreferredSize = element.getPreferredSize();
            if (labelPreferredSize.width > labelsPreferredWidth)
                labelsPreferredWidth = labelPreferredSize.width;
        }
        return labelsPreferredWidth;
    }
    
    /**
     * Gives each label the common width as both its preferred and maximum size, right-aligned, so
     * the fields in the separate type, IP, DNS and port grids start at the same x position.
     */
    protected void labelsLayout() {
        final int lablesPreferredWidth = labelsPreferredWidth();
        final JLabel[] labels = new JLabel[] { this.lblType, this.lblType,
        		 this.portLabel,this.lblDNS,
                this.lblIP };
        for (final JLabel element : labels) {
            final Dimension labelPreferredSize = element
                    .getPreferredSize();
            element.setPreferredSize(new Dimension(
                    lablesPreferredWidth, labelPreferredSize.height));
            
            element.setMaximumSize(new Dimension(
                    lablesPreferredWidth, labelPreferredSize.height));
          
            element.setHorizontalAlignment(SwingConstants.TRAILING);
        }
    }
    

    private void jbInit() throws Exception
    {
        this.labelsLayout();
        
        this.setLayout(new BorderLayout(0, 1));       
        this.setBorder(new EmptyBorder(6, 6, 5, 5)); 
       
        // To create the panel on north, which has combobox and label
        final JPanel panel = new JPanel(new SpringLayout());
        this.add(panel, BorderLayout.NORTH);
       
        panel.add(this.lblType);
        panel.add(cbxType);
                
        Dimension prefSize = cbxType.getPreferredSize();
		// Only the width is fixed at 215; the height keeps the combo box's own preferred value.
		cbxType.setPreferredSize(new Dimension(215, prefSize.height));
        
        SpringUtilities.makeCompactGrid(panel, 1, 2, /* rows,columns */
                0, 0, /* initX, initY */
                11, 3); /* xPad, yPad */
		
        // card layout - which is used for common place for txtip and txtDNS
        pnlCardCont.setLayout(new CardLayout());
        this.add(pnlCardCont, BorderLayout.CENTER);
        // These card names are the keys that guiComponentsState passes to CardLayout.show, so the
        // two must stay in step.
        pnlCardCont.add(pnlEmpty, "pnlEmpty");
        pnlCardCont.add(pnlIP, "pnlIP");
        pnlCardCont.add(pnlDNS, "pnlDNS");    
        
        pnlIP.setLayout(new BorderLayout());
        
        final JPanel pnlTxtField = new JPanel(new SpringLayout());
        pnlIP.add(pnlTxtField, BorderLayout.NORTH);
       
        pnlTxtField.add(this.lblIP);
        pnlTxtField.add(this.txtIp);
        
        SpringUtilities.makeCompactGrid(pnlTxtField, 1, 2, /* rows,columns */
                0, 0, /* initX, initY */
                11, 3); /* xPad, yPad */
                
        pnlDNS.setLayout(new BorderLayout());
        
        final JPanel pnlTxtFieldDNS = new JPanel(new SpringLayout());
        pnlDNS.add(pnlTxtFieldDNS, BorderLayout.NORTH);
       
        pnlTxtFieldDNS.add(this.lblDNS);
        pnlTxtFieldDNS.add(this.txtDNS);
        
        SpringUtilities.makeCompactGrid(pnlTxtFieldDNS, 1, 2, /* rows,columns */
                0, 0, /* initX, initY */
                11, 3); /* xPad, yPad */
        
       
        // To add the label and spinner - for specifying the port number      
        final JPanel pnlSpin = new JPanel(new SpringLayout());
        this.add(pnlSpin, BorderLayout.SOUTH);
       
        pnlSpin.add(this.portLabel);
        pnlSpin.add(portField);
        
        SpringUtilities.makeCompactGrid(pnlSpin, 1, 2, /* rows,columns */
                0, 0, /* initX, initY */
                11, 3); /* xPad, yPad */       
       
        // adding item listener for the combobox
		cbxType.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				cbxType_itemStateChanged(e);
			}
		});
    }

    
    void cbxType_itemStateChanged(ItemEvent e) 
    {     
    	try 
        {
        	// A selection change delivers a DESELECTED event for the old item and a SELECTED event
        	// for the new one; acting only on SELECTED avoids doing the update twice.
        	if (e.getStateChange() == ItemEvent.SELECTED)
        	{
        		// Stored in the shared static, so panes created later open on the same type.
        		curChoice = (String) cbxType.getSelectedItem();
        		guiComponentsState();
        		this.fireContentStatus(this.getContentState());   
        	}
        }
        catch(Throwable t) 
        {
        	t.printStackTrace();
        	logger.error( t.getMessage(), t);
        }   
    }

    
   private void initialize() 
   {
	   // Insert and remove events cover typing and deletion. changedUpdate reports attribute
	   // changes, which do not alter the text, so it is left empty.
	   DocumentListener localDocListener = new DocumentListener()
       {
           @Override
		public void changedUpdate(final DocumentEvent e) {
           }
           @Override
		public void insertUpdate(final DocumentEvent e) {
               fireContentStatus(getContentState());
           }
           @Override
		public void removeUpdate(final DocumentEvent e) {
               fireContentStatus(getContentState());
           }	            
       };
       
       Vector<String> cbxLdapVersions = new Vector<String>();
       // The IP choice always comes first; when version114 is false it is the only choice.
       cbxLdapVersions.add(lblIpText);
       if(version114)
    	   cbxLdapVersions.add(lblDNSText);       
       
       cbxType.setModel(new DefaultComboBoxModel<String>(cbxLdapVersions));
       // One listener serves both fields, so an edit in either field re-runs the full check.
       txtDNS.getDocument().addDocumentListener(localDocListener);   
       txtIp.getDocument().addDocumentListener(localDocListener);
    }

   private void initializeState() 
   {
       // Restores the shared last choice, then shows the matching card and reports the initial
       // state.
       cbxType.setSelectedItem(curChoice); 
       this.guiComponentsState();  
       this.fireContentStatus(this.getContentState());
   }
   
   /**
    * Copies the widgets into cloneObj. The type follows this pane's combo box selection, and
    * the port is written for both types.
    */
   private void syncValues() 
   {
       cloneObj.setServerPort(portField.getLegalValue()); 
       if (lblIpText.equals(cbxType.getSelectedItem())) 
       {
           cloneObj.setIPEnabled(true);
           cloneObj.setServerIP(txtIp.getText()); 
       }
       else
       {
    	   // A DNS name is stored in the same server-address property; setting the IP-enabled flag
    	   // to false is what marks it as a name.
    	   cloneObj.setServerIP(txtDNS.getText());   
    	   cloneObj.setIPEnabled(false);
       }   
   } 
   
   private void guiComponentsState()
   {    
	   // A null selection shows the blank card, and any selection other than the IP choice is
	   // treated as DNS.
	   final CardLayout cl = (CardLayout)(pnlCardCont.getLayout());
	   String selItem = (String) cbxType.getSelectedItem();
	   
    	   if(selItem == null)    		   
    		   cl.show(pnlCardCont, "pnlEmpty");
    	   else if (selItem.equals(lblIpText)) 
    	   {
    		   cl.show(pnlCardCont, "pnlIP");
               txtIp.requestFocusInWindow();
    	   }
    	   else 
    	   {
    		   cl.show(pnlCardCont, "pnlDNS");
    		   txtDNS.requestFocusInWindow();     
    	   }         
   }
   
   public boolean getContentState() 
   {
       // Read first so that a label turned red by an earlier check can be reset to the theme
       // color.
       final Color origLabelColor = UIManager.getColor("Label.foreground");
       String selectedItem = (String) cbxType.getSelectedItem();
       if (selectedItem.equals(lblIpText))
	   {  	   
    	   // The IP is rejected if isValidHost fails, or if isUsableHostIP returns any non-null
    	   // value, which this code treats as an error message.
    	   if (txtIp.getText() == null  || !IpHelper.isValidHost(txtIp.getText()) || IpHelper.isUsableHostIP(txtIp.getText()) != null) 
           {
               this.lblIp.setForeground(Color.red);              
               return false;
           }          
           this.lblIp.setForeground(origLabelColor);
	   }
       else if(selectedItem.equals(lblDNSText))
       {
    	   // Only emptiness is checked here; length and syntax are checked in validateValues when
    	   // ok runs.
    	   if(txtDNS.getText().length() == 0)
    	   {
               this.lblDNS.setForeground(Color.red);              
               return false;
    	   }
    	   this.lblDNS.setForeground(origLabelColor);
       } 
       
       // containValidValue returns null for an acceptable port and non-null otherwise; no label is
       // colored for the port.
       if(this.portField.containValidValue() != null)
           return false;

       return true;
   }
   
   /**
    * Returns 0 when the values were valid and were copied into ipObj, and 1 when validation failed
    * or anything threw; a validation failure leaves ipObj untouched.
    */
   public int ok() 
   {
       try 
       {
           // validateValues has already shown its own error dialog by the time it returns false.
           if (!validateValues())
               return 1;
          
           syncValues(); 
           cloneObj.copyContentTo(ipObj);	
           return 0;
       } 
       catch (Throwable t) 
       {
           t.printStackTrace();
           logger.error(t.getMessage(), t);
           return 1;
       }
   }
   
   private boolean validateValues() 
   {
	   boolean status = true;
       // The same check that drives the live state runs first, so any state it rejects produces
       // the generic invalid-state dialog.
       if (!this.getContentState()) 
       {
           UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, errorTitle);
           return false;
       }
      
       String selectedItem = (String) cbxType.getSelectedItem();
       
       if(selectedItem.equals(lblIpText))
       {
    	   if (txtIp.getText() == null ||  IpHelper.isUsableHostIP(txtIp.getText()) != null) 
      	   {
      		 UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, errorTitle);
      		 return false;
      	   }
       }
       else if(selectedItem.equals(lblDNSText))
       {
    	   if (txtDNS.getText().length() == 0 ) 
     	   {
     		 UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, errorTitle);
     		 return false;
     	   }  
       		
    	   // The limit is 63 characters on the untrimmed text. A 70-character entry shows
    	   // maxLengthDomainName with {0} as the text and {1} as 63, then selects the field for
    	   // correction.
    	   if (txtDNS.getText().length() > 63) 
    	   {
        	   Object[] args = {txtDNS.getText(), 63};
               String msg = MessageFormat.format(maxLengthDomainName,args);
               UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
               this.txtDNS.selectAll(); 
               this.txtDNS.requestFocusInWindow();
               return false;
    	   }
           // Syntax is checked on the trimmed text; a non-null result is the message to show.
           String rc = IpHelper.isValidDomainName(txtDNS.getText().trim());
           if(rc != null)
           {
      		   UtilDialog.error(this.getTopLevelAncestor(), rc, ConfigConst.GENERIC_DIALOG_TITLE);
      		   this.txtDNS.selectAll(); 
      		   this.txtDNS.requestFocusInWindow();
      		   return false;
           }
       }
       	   // The port is checked last, for both types.
       	   String rc = this.portField.containValidValue();
           if(rc != null)
           {
      		   UtilDialog.error(this.getTopLevelAncestor(), rc, ConfigConst.GENERIC_DIALOG_TITLE);
      		   portField.requestFocusInWindow();
      		   return false;
           }
       return status;
   }

   /**
    * Returns ipObj, which holds the entered values only after ok has returned 0.
    */
   public Object getUserObject() 
   {
       return this.ipObj;
   }

	  
    private static void resourceDefaults() {
		
		errorTitle = "Error";
		invalidStateMsg = "Invalid state.";
		lblIpText = "IP Address"; 
		lblDNSText = "DNS Name"; 
		portLbl = "Port:";
		value = "Value:";
		chooseType = "Choose Type:";
		maxLengthDomainName = "Domain name \"{0}\" must be less than {1} character long.";
		
	}
    
    /**
     * Each key replaces its default only when the bundle returns non-null, so a missing key keeps
     * the English text; an exception stops the remaining lookups but keeps what was already set.
     */
    private static void initLocalization() { 
    	try {
    		
    		String str =LocalizeUtils.getResStr(res,"StaticArpInfoPropPane.ui.lblIpText");         
    		if (str != null) 
    			lblIpText = str; 	
    		
    		str =LocalizeUtils.getResStr(res,"msg.invalidStateMsg");         
    		if (str != null) 
    			invalidStateMsg = str;    	
    		
    		str =LocalizeUtils.getResStr(res,"ui.errorTitle");         
    		if (str != null) 
    			errorTitle = str;     
    		
    		str =LocalizeUtils.getResStr(res,"ui.portLbl");         
    		if (str != null) 
    			portLbl = str;
    		
    		str =LocalizeUtils.getResStr(res,"ADIPane.ui.lblDNSText");         
    		if (str != null) 
    			lblDNSText = str;
    		
    		str =LocalizeUtils.getResStr(res,"ADIPane.ui.chooseType");         
    		if (str != null) 
    			chooseType = str;
    		
    		str =LocalizeUtils.getResStr(res, "ADIPane.ui.value");         
    		if (str != null) 
    			value = str;
    		
            // The string is a MessageFormat pattern: validateValues fills {0} with the entered
            // name and {1} with the length limit.
            str =LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.maxLengthDomainName");         
            if (str != null) 
                maxLengthDomainName = str;

            } 
            catch(java.lang.Throwable t) { 
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
            }
    } 
    
}
