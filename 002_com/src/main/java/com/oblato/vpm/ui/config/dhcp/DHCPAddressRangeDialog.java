/*
 * Runs a dialog where the user enters the start and end IPv4 addresses of a DHCP address pool,
 * then checks the pair against the interface's addresses and the pools that already exist. The
 * caller calls setValues with the primary and secondary addresses, the known pools and any range
 * being edited; these fill the shared combo box models and are kept for ok(). IPPanel builds the
 * form, clears the error line on each edit and checks the input. The check gathers pools from
 * every interface and VLAN known to NetworkPropPane and leaves out any server whose pools contain
 * the range being edited.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DHCPAddressRangeDialog extends CommonPropDialog 
{
	/**
	 * Shared by all instances; the static block uses it to log failures while loading text.
	 */
	static Logger logger = Logger.getLogger(DHCPAddressRangeDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.config.dhcp.Resource";
	public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);
	
	/**
	 * These start as English defaults from resourceDefaults and may be replaced by bundle text in
	 * initLocalization.
	 */
	private static String valueInvalidMsg;
    private static String defineAddressPoolText;
    private static String startingAddress;
    private static String endingAddress;
    private static String defineStartingIP;
    private static String defineEndingIP;
    
    /**
     * These models are static, so every dialog built in this JVM draws from the same two lists,
     * and addresses appended by setValues stay for dialogs opened later.
     */
    static SortedComboBoxModel startModel;
    static SortedComboBoxModel endModel;
    
    /**
     * Both boxes are built in createContents before IPPanel, because IPPanel's constructor
     * registers listeners on them.
     */
    private IPAutoComplete startingBox;
    private IPAutoComplete endingBox;
    private MessagePanel msgPanel;
    
    /**
     * Primary address, netmask, secondary addresses and the caller's pools are kept from setValues
     * and passed to validateAddressPool in ok().
     */
    private SecIPObj[] secondaryList = null;
    private DHCPserverObj.AddressPoolObj[] addrPool = null;
    private String primaryIP = null;
  	private String primaryNetmask = null;
  	
  	/**
  	 * This is the range being edited. ok() records it as the overridden range so the pool that
  	 * holds it is not checked against itself; it may be null for a new range.
  	 */
  	private String existingStartIp;
  	private String existingEndIp;
  	
  	/**
  	 * Defaults are set first, so a failed bundle lookup still leaves usable text. Throwable is
  	 * caught so the class still loads, and the models are created even after a failure.
  	 */
  	static
    {
        try
        {
            resourceDefaults();
            initLocalization();
        }
        catch (Throwable e)
        {
        	logger.error(e.getMessage(), e);
        }

        startModel = new SortedComboBoxModel();
        endModel = new SortedComboBoxModel();
    }
    
    public DHCPAddressRangeDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        createContents(null);
    }
    
    public DHCPAddressRangeDialog(Frame parent, String title, String message, boolean modal)
    {
        super(parent, title, modal);
        createContents(message);
    }
    
    public DHCPAddressRangeDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        createContents(null);
    }
    
    public DHCPAddressRangeDialog(Dialog parent, String title, String message, boolean modal)
    {
        super(parent, title, modal);
        createContents(message);
    }
    
    /**
     * The boxes must exist before IPPanel is built, since its constructor wires listeners to them
     * and assigns msgPanel. The cancel button's next focus is set to the start box so Tab cycles
     * back to the first field.
     */
    private void createContents(String message)
    {
        startingBox = new IPAutoComplete(startModel);
        endingBox = new IPAutoComplete(endModel);

        IPPanel ippanel = new IPPanel(message);
        UtilButtonPanel utilbtn = new UtilButtonPanel(3);

        utilbtn.getCancelButton().setNextFocusableComponent(startingBox);
        super.initialize(ippanel, utilbtn, false);

        startingBox.requestFocusInWindow();
    }
    
    /**
     * This must run after construction, because it writes into the boxes. The primary address goes
     * in first, then the secondaries in array order; a null or empty primary and a null secondary
     * array are skipped.
     */
    public void setValues(String primaryIP, String primaryNetmask, 
    					  SecIPObj[] secondaryList, 
    					  DHCPserverObj.AddressPoolObj[] addrPool, 
    					  String existingStartIp, String existingEndIp)
    {
    	this.primaryIP = primaryIP;
    	this.primaryNetmask = primaryNetmask;
    	this.secondaryList = secondaryList;
    	this.addrPool = addrPool;
    	
    	ArrayList<String> ipList = new ArrayList<>();
        if (primaryIP != null && !primaryIP.isEmpty())
        {
            ipList.add(primaryIP);
        }

        if (secondaryList != null)
        {
            for (int i = 0; i < secondaryList.length; i++)
            {
                ipList.add(secondaryList[i].getIP());
            }
        }

        // Each model gets its own array, so both boxes offer the same choices.
        startModel.appendData(ipList.toArray(new String[0]));
        endModel.appendData(ipList.toArray(new String[0]));
        startingBox.setIPAddress(existingStartIp);
        endingBox.setIPAddress(existingEndIp);
        
        this.existingStartIp = existingStartIp;
        this.existingEndIp = existingEndIp;
    }
    
    @Override
    public Object getUserObject()
    {
        return startingBox.getSelectedItem() + "-" + endingBox.getSelectedItem();
    }
    
    public String getStartingAddress()
    {
        return startingBox.getSelectedItem().toString();
    }
    
    public String getEndingAddress()
    {
        return endingBox.getSelectedItem().toString();
    }
    
    /**
     * Puts the dialog's top-left corner half its own width and height past the parent's corner,
     * then pulls it back so it stays on screen. With the parent at (1700,100), a 400x300 dialog
     * and a 1920x1080 screen, pmlx=1900 and xoff=min(0,1920-1900-400)=-380, so x=1520 and the
     * right edge lands at 1920.
     */
    @Override
	public void snapToOffCenter(Component parentComponent) 
    {
    	Point point = null;
        // With no visible parent the offset starts from the screen origin, since
        // getLocationOnScreen needs a component that is showing.
        if (parentComponent == null || !parentComponent.isVisible())
        {
            point = new Point(0, 0);
        }
        else
        {
            point = parentComponent.getLocationOnScreen();
        }

        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        int pmlx = point.x + size.width / 2;
        int pmly = point.y + size.height / 2;

        // keep the dialog inside the screen
        int xoff = Math.min(0, (screensize.width - pmlx - size.width));
        int yoff = Math.min(0, (screensize.height - pmly - size.height));

        // Math.max(0, ...) keeps the left and top edges on screen when the dialog is larger than
        // the screen.
        setLocation(Math.max(0, pmlx + xoff), Math.max(0, pmly + yoff));
	}

	/**
	 * msgPanel is assigned in IPPanel's constructor, so this works only after the dialog is built.
	 */
	public void setErrorMessage(String errorMsg)
    {
        msgPanel.setMessage(errorMsg);
    }
	
	/**
	 * Holds the form layout, the ok() check and the listeners that clear errors and share typed
	 * addresses between the two boxes.
	 */
	private class IPPanel extends AbstractPropPane implements DocumentListener, ActionListener
    {
        public IPPanel(String message)
        {
            MessagePanel messagepanel = new MessagePanel("com/oblato/vpm/images/addr_net16.gif");

            // A null message picks the localized default prompt; any other text replaces it.
            if (message == null)
            {
                messagepanel.setMessage(defineAddressPoolText);
            }
            else
            {
                messagepanel.setMessage(message);
            }

            JLabel startlabel = new JLabel(startingAddress);
            startingBox.addDocumentListener(this);
            startingBox.addActionListener(this);

            JLabel endlabel = new JLabel(endingAddress);
            endingBox.addDocumentListener(this);
            endingBox.addActionListener(this);

            // msgPanel is the outer dialog's field, and setErrorMessage and the other IPPanel
            // methods write through it.
            msgPanel = MessagePanel.ErrorMessagePanel();
            JLabel infoicon = msgPanel.getErrorIcon();
            JTextArea messageArea = msgPanel.getMessageField();

            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            GridBagLayout gridbaglayout = new GridBagLayout();
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            // One constraints object is reused for every cell, so any value a later cell does not
            // reset carries over from the cell before it.
            gridbagconstraints.anchor = GridBagConstraints.NORTHWEST;
            gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
            gridbagconstraints.insets = new Insets(5, 5, 5, 5);
            gridbagconstraints.ipadx = 0;
            gridbagconstraints.ipady = 0;
            setLayout(gridbaglayout);

            // ***** message panel *****
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy = 0;
            gridbagconstraints.gridwidth = 5;
            gridbagconstraints.gridheight = 2;
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.weighty = 0.0D;
            gridbaglayout.setConstraints(messagepanel, gridbagconstraints);
            add(messagepanel);

            // ***** starting address label *****
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy = 2;
            gridbagconstraints.gridwidth = 2;
            gridbagconstraints.gridheight = 1;
            gridbagconstraints.weightx = 0.0D;
            gridbaglayout.setConstraints(startlabel, gridbagconstraints);
            add(startlabel);

            // ***** starting address *****
            gridbagconstraints.gridx = 2;
            gridbagconstraints.gridwidth = 3;
            gridbagconstraints.weightx = 1.0D;
            gridbaglayout.setConstraints(startingBox, gridbagconstraints);
            add(startingBox);

            // ***** ending address label *****
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy++;
            gridbagconstraints.gridwidth = 2;
            gridbagconstraints.gridheight = 1;
            gridbagconstraints.weightx = 0.0D;
            gridbaglayout.setConstraints(endlabel, gridbagconstraints);
            add(endlabel);

            // ***** ending address *****
            gridbagconstraints.gridx = 2;
            gridbagconstraints.gridwidth = 3;
            gridbagconstraints.weightx = 1.0D;
            gridbaglayout.setConstraints(endingBox, gridbagconstraints);
            add(endingBox);

            // ***** spacer *****
            Component spacer = Box.createVerticalStrut(5);
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy++;
            gridbagconstraints.weightx = 1.0D;
            gridbaglayout.setConstraints(spacer, gridbagconstraints);
            add(spacer);

            // ***** error message icon *****
            gridbagconstraints.gridwidth = 1;
            gridbagconstraints.weightx = 0.0D;
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy++;
            gridbaglayout.setConstraints(infoicon, gridbagconstraints);
            add(infoicon);

            // ***** error message label *****
            gridbagconstraints.gridwidth = 4;
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.gridx++;
            // The error text cannot take focus, so tabbing moves between the boxes and buttons
            // only.
            messageArea.setFocusable(false);
            gridbaglayout.setConstraints(messageArea, gridbagconstraints);
            add(messageArea);

            // ***** spacer *****
            Component vspace = Box.createVerticalStrut(5);
            gridbagconstraints.gridwidth = 5;
            gridbagconstraints.gridheight = 2;
            gridbagconstraints.weightx = 1.0D;
            gridbagconstraints.weighty = 1.0D;
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy++;
            gridbaglayout.setConstraints(vspace, gridbagconstraints);
            add(vspace);

        }

        /**
         * Returns 1 and focuses the field at fault on the first failed check, or returns 0 when
         * the range is accepted. The checks run in order: start missing, start invalid, end
         * missing, end invalid, then pool validation. Format checks come first, so the two
         * addresses are known to be well formed before the pool is built from them.
         */
        @Override
        public int ok()
        {
            String error = null;

            if (startingBox.isEmpty())
            {
                msgPanel.setMessage(defineStartingIP);
                startingBox.requestFocusInWindow();

                return 1;
            }

            if (!startingBox.hasValidData())
            {
                // valueInvalidMsg holds a {0} placeholder that MessageFormat fills with the raw
                // text the user typed.
                Object[] args = { startingBox.getData() };
                msgPanel.setMessage(MessageFormat.format(valueInvalidMsg, args));
                startingBox.requestFocusInWindow();

                return 1;
            }

            if (endingBox.isEmpty())
            {
                msgPanel.setMessage(defineEndingIP);
                endingBox.requestFocusInWindow();
                return 1;
            }

            if (!endingBox.hasValidData())
            {
                Object[] args = { endingBox.getData() };
                msgPanel.setMessage(MessageFormat.format(valueInvalidMsg, args));
                endingBox.requestFocusInWindow();
                return 1;
            }

            DHCPserverObj.AddressPoolObj entry = new DHCPserverObj.AddressPoolObj();
            entry.setStartIP(startingBox.getIPAddress());
            entry.setEndIP(endingBox.getIPAddress());

            // When no NetworkPropPane instance exists, only the caller's addrPool is checked for
            // clashes.
            NetworkPropPane instance = NetworkPropPane.getInstance();
			List<DHCPserverObj.AddressPoolObj> addrPoolList = new ArrayList<DHCPserverObj.AddressPoolObj>();
			if (instance != null) {
				List<InterfaceObj> intfList = Arrays.asList(instance.getCurrentInterfaceList());
				ArrayList<VLANIfObj> vlanList = instance.getCurrentVLANList();
				
				// the range being edited must not clash with itself
				DHCPserverObj.AddressPoolObj overriddenObj = 
						new DHCPserverObj.AddressPoolObj();
				overriddenObj.setStartIP(existingStartIp);
				overriddenObj.setEndIP(existingEndIp);
				instance.setOverriddenDHCPAddresses(overriddenObj);
				
				intfList.forEach(intf -> {
					PhysicalIfObj physIf = intf.getPhysicalIfObj();
					if (physIf != null) {
						DHCPAddressRangeDialog.addToDHCPPoolList(physIf.getDHCPserverObj(), 
								instance, addrPoolList);
					}
				});

				vlanList.forEach(vlan -> 
					DHCPAddressRangeDialog.addToDHCPPoolList(vlan.getDHCPServer(), 
							instance, addrPoolList));
			}
			
			// The caller's pools are added after the interface and VLAN pools; the combined array
			// goes to validateAddressPool together with the subnet data.
			addrPoolList.addAll(Arrays.asList(addrPool));

            // A non-null result is the message to show; null means the range passed.
            error = entry.validateAddressPool(primaryIP, primaryNetmask, secondaryList, 
            		addrPoolList.toArray(new DHCPserverObj.AddressPoolObj[0]));
            if (error != null)
            {
                msgPanel.setMessage(error);
                return 1;
            }
            else
            {
                return 0;
            }
        }

        /**
         * Any edit in either box clears the error line, so a stale message does not stay after the
         * user starts fixing the input.
         */
        public void insertUpdate(DocumentEvent e)
        {
            removeErrorMessage();
        }

        public void removeUpdate(DocumentEvent e)
        {
            removeErrorMessage();
        }

        public void changedUpdate(DocumentEvent e)
        {
            removeErrorMessage();
        }

        private void removeErrorMessage()
        {
            msgPanel.setMessage(null);
        }

        /**
         * On a box action, a valid start address is added as a choice in both boxes, and then the
         * end address is handled the same way. An invalid start shows the error and returns before
         * the end box is looked at, so only one message appears at a time.
         */
        public void actionPerformed(ActionEvent e)
        {
            removeErrorMessage();

            if (!startingBox.isEmpty())
            {
                Object startObj = startingBox.getData();

                if (startingBox.hasValidData())
                {
                    startingBox.addItem(startObj);
                    endingBox.addItem(startObj);
                }
                else
                {
                    Object[] args = { startObj };
                    msgPanel.setMessage(MessageFormat.format(valueInvalidMsg, args));

                    return;
                }
            }

            if (!endingBox.isEmpty())
            {
                Object endObj = endingBox.getData();

                if (endingBox.hasValidData())
                {
                    endingBox.addItem(endObj);
                    startingBox.addItem(endObj);
                }
                else
                {
                    Object[] args = { endObj };
                    msgPanel.setMessage(MessageFormat.format(valueInvalidMsg, args));

                    return;
                }
            }
        }

    }

    /**
     * Adds all of a server's pools, unless one of them equals an entry in the overridden range set
     * by ok(). In that case the whole server is skipped, so the pool being edited and its siblings
     * on that server enter validation only through addrPool. A null server adds nothing.
     */
    private static void addToDHCPPoolList(DHCPserverObj dhcpServer, 
			NetworkPropPane instance, List<DHCPserverObj.AddressPoolObj> addrPoolList) {
		if (dhcpServer != null) {
			ArrayList<DHCPserverObj.AddressPoolObj> phIfaAddrPoolList = dhcpServer.getAddressPoolList();
			if (!phIfaAddrPoolList.stream().anyMatch(instance.getOverriddenDHCPAddresses()::contains))
				addrPoolList.addAll(phIfaAddrPoolList);
		}
	}
	    

	/**
	 * These English strings are used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults() {
		defineAddressPoolText = "Define an address pool by specifying a starting and ending IP addresses on the same subnet.";
		endingAddress = "Ending address:";
		startingAddress = "Starting address:";
		defineStartingIP = "Must define a starting IP address.";
		defineEndingIP = "Must define an ending IP address.";
		valueInvalidMsg = "The value {0} is invalid.\n ";
	}
	
	/**
	 * Each key replaces its default only when the lookup returns non-null. The invalid-value key
	 * has no class prefix, unlike the other keys. A Throwable partway through leaves the earlier
	 * strings localized and the rest at their defaults.
	 */
	private static void initLocalization()
	{
		try {
			String props = LocalizeUtils.getResStr(res,
					"DHCPAddressRangeDialog.ui.defineAddressPoolText");
			if (props != null) {
				defineAddressPoolText = props;
			}

			props = LocalizeUtils.getResStr(res,
					"DHCPAddressRangeDialog.ui.endingAddress");
			if (props != null) {
				endingAddress = props;
			}

			props = LocalizeUtils.getResStr(res,
					"DHCPAddressRangeDialog.ui.startingAddress");
			if (props != null) {
				startingAddress = props;
			}

			props = LocalizeUtils.getResStr(res,
					"DHCPAddressRangeDialog.msg.defineStartingIP");
			if (props != null) {
				defineStartingIP = props;
			}

			props = LocalizeUtils.getResStr(res,
					"DHCPAddressRangeDialog.msg.defineEndingIP");
			if (props != null) {
				defineEndingIP = props;
			}

			props = LocalizeUtils.getResStr(res, "msg.valueInvalidMsg");
			if (props != null) {
				valueInvalidMsg = props;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
