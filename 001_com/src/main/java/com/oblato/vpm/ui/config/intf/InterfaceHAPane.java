/*
 * Read-only pane that shows an interface's name, a fixed HA type and a note in place of its IP
 * address, then an information message saying where this configuration is changed. The static
 * block fills six shared label strings with English defaults and then overrides any found in the
 * package resource, so every later instance uses the same text. The constructor builds and lays
 * out the components first, then fills them from the given interface object, which getUserObject
 * returns.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.util.Assert;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class InterfaceHAPane extends AbstractPropPane implements HelpIdProvider
{
	static Logger logger = Logger.getLogger(InterfaceHAPane.class);
	
    private static String interfaceTypeLbl;
    private static String ipAddressLbl;
    private static String interfaceNameLbl;
    private static String changeTheInterfaceConfigurationMsg;
    private static String clusterIPLabel;
    private static String fireClusterTabName;

    private JLabel nameLabel, nameField;
    private JLabel typeLabel, typeField;
    private JLabel ipLabel, ipField;

    InterfaceObj ifObj = null;
    
    /**
     * Runs once at class load; defaults come first so any key missing from the resource still
     * leaves readable text. A throwable is logged, not rethrown, so the class still loads with
     * whatever strings were set before the failure.
     */
    static 
    {
        try 
        {
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable t) 
        {
        	logger.error(t.getMessage(), t);
        }
    }

    public InterfaceHAPane(InterfaceObj aObj) 
    {	// obj cannot be null
        Assert.isTrue(aObj != null);
        // createContents must run before setValues, because setValues writes into the field labels
        // that createContents creates.
        createContents();
        setValues(aObj);
    }
    
    public Object getUserObject()
    {
    	return ifObj;
    }
    
    
    /**
     * Stores the object, then copies its name into the name field. The IP field is written last,
     * so it ends up showing the cluster-member note text rather than an address.
     */
    private void setValues(InterfaceObj aObj) 
    {
        this.ifObj = aObj;
        
        if (aObj == null)
        {
        	this.ipField.setText("");
        }
        
        this.nameField.setText(aObj.getName());
        // name and type have been set
        if (aObj.getPhysicalIfObj() == null)
        {
        	this.ipField.setText("");
        }
        
       	this.ipField.setText(clusterIPLabel);
    }

   
    private void createContents() 
    {
        // create components (Note these are cmpts w/ basic setup already done)
        this.nameLabel = new JLabel(interfaceNameLbl);
        // Fields start empty; setValues fills the name and IP fields after layout.
        this.nameField = new JLabel();
        this.typeLabel = new JLabel(interfaceTypeLbl);
        // The type is the fixed HA property constant, not read from the interface object.
        this.typeField =  new JLabel(ConfigConst.IF_PROP_HA);
        this.ipLabel = new JLabel(ipAddressLbl);
        this.ipField = new JLabel();

        // create the msgPanel
        MessagePanel messagePanel = MessagePanel.InfoMessagePanel();
        messagePanel.setMessage(changeTheInterfaceConfigurationMsg);

        // Layout the comp with GridBagLayout
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        // One constraints object is reused for every component; GridBagLayout keeps its own copy
        // when setConstraints or add is called, so later changes to c do not affect components
        // already added.
        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0,5,5,0);  //spacing around components
        c.ipadx = 0;   //no internal padding
        c.ipady = 0;
        c.weightx = 0;
        c.weighty = 0;

        // Each row pairs a label (RELATIVE, weightx 0) with a field (REMAINDER, weightx 1.0), so
        // the field column takes all extra width while labels keep their preferred size.
        c.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(this.nameLabel, c);
        this.add(this.nameLabel);
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;    // the last component in a row
        gridbag.setConstraints(this.nameField, c);
        this.add(this.nameField);

        c.weightx = 0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(this.typeLabel, c);
        this.add(this.typeLabel);
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;    // the last component in a row
        gridbag.setConstraints(this.typeField, c);
        this.add(this.typeField);

        c.weightx = 0;
        c.gridwidth = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(this.ipLabel, c);
        this.add(this.ipLabel);
        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;    // the last component in a row
        gridbag.setConstraints(this.ipField, c);
        this.add(this.ipField);

        // The strut takes extra vertical space with weighty 1.0; weighty is not reset, so the
        // message panel below shares that extra height.
        c.weighty = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;    // the last component in a row
        add(Box.createVerticalStrut(5), c);

        c.weightx = 1.0;
        c.gridwidth = GridBagConstraints.REMAINDER;    // the last component in a row
        gridbag.setConstraints(messagePanel, c);
        add(messagePanel);

    }
    //////////////////////////////////////////////////////////////////////
    // HELP ID SUPPORT

    /**
     * @see com.oblato.cpm.util.help.HelpIdProvider#getHelpId()
     */
    public String getHelpId() 
    {
        // The localized tab name doubles as the help id.
        return fireClusterTabName;
    }

    
    //////////////////////////////////////////////////////////////////////
    // RESOURCES / LOCALIZATION

    /**
     * Resource defaults.
     */
       private static void resourceDefaults() 
    {
    	// English defaults, kept for any key the resource lookup does not replace.
    	interfaceTypeLbl = "Interface Type:";
    	ipAddressLbl = "IP Address:";
        interfaceNameLbl = "Interface Name:";
        changeTheInterfaceConfigurationMsg = "To change this configuration, use FireCluster->Configure... dialog.";
        clusterIPLabel = "The IP address is set in cluster member.";
    	fireClusterTabName = "Firecluster";
    }

    /**
     * Init localization. Looks up strings in the resource.
     */
    private static void initLocalization() 
    {
    	// Each key replaces its default only when the lookup returns non-null. The first three
    	// keys are shared ui.* keys; the rest carry the InterfaceHAPane prefix.
    	try 
    	{
            String s = LocalizeUtils.getResStr(PackageResourceUtil.res,
            		"ui.interfaceTypeLbl");
        
        	if (s != null)
        	{
        		interfaceTypeLbl = s;
        	}
        	
            s = LocalizeUtils.getResStr(PackageResourceUtil.res,
            		"ui.interfaceNameLbl");
        	if (s != null)
        	{
        		interfaceNameLbl = s;
        	}

            s = LocalizeUtils.getResStr(PackageResourceUtil.res,
        		"ui.ipAddressLbl");
        	if (s != null)
        	{
        		ipAddressLbl = s;
        	}
            
            s = LocalizeUtils.getResStr(PackageResourceUtil.res,
        		"InterfaceHAPane.ui.changeTheInterfaceConfigurationMsg");
        	if (s != null)
        	{
        		changeTheInterfaceConfigurationMsg = s;
        	}
            
        	s = LocalizeUtils.getResStr(PackageResourceUtil.res,
    			"InterfaceHAPane.ui.clusterIPLabel");
        	if (s != null) 
        	{
        		clusterIPLabel = s;
        	}
        	
            s = LocalizeUtils.getResStr(PackageResourceUtil.res,
    			"InterfaceHAPane.ui.fireClusterTabName");
        	if (s != null) 
        	{
        		fireClusterTabName = s;
        	}
        	
        }
    	catch (Throwable t) 
    	{
    		// Strings looked up before a failure keep their new values; later ones keep their
    		// defaults.
    		t.printStackTrace();
    		
    		logger.error(t.getMessage(), t);
    	}
    }
}
