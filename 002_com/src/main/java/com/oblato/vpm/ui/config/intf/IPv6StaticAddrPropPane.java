/*
 * A Swing property pane that edits one IPv6 static address entry through a working copy of its
 * StaticAddr6Obj. The constructor picks or creates that copy, builds the layout, attaches
 * listeners, loads the copy's values into the controls and then sets the controls' state once.
 * After setup, edits to the address text, the prefix-length control or the delegated-prefix
 * checkbox rerun guiComponentsState. ok() validates the input and writes it back into the copy,
 * which getUserObject returns; the list of existing entries is only read, for the duplicate check.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6PrefixWithSlashField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class IPv6StaticAddrPropPane extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(IPv6StaticAddrPropPane.class);

    private IPropertyManager propManager;
    /**
     * Entries scanned by validateValues for duplicate addresses; entryNo is the index of the entry
     * being edited, or negative when a new entry is being added.
     */
    private ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> existingEntries;
    private int	entryNo;
	/**
	 * Edits are written to this copy rather than to the listed entry's own object, so the caller
	 * decides whether to apply them after ok() returns 0.
	 */
	private StaticAddr6Obj clonedStaticAddr6Obj;
    private boolean externalType;
    private String[] ipv6ClientPDs = null;
    
    /**
     * Stays false while the constructor runs, so the document and change listeners ignore the
     * events fired when populateValues fills the field; state is computed once in initializeState
     * instead.
     */
    private boolean	doneInit = false;

    //------------------------------------------------------------------------
    //  Localizable resources.
    //------------------------------------------------------------------------
    private static String useDelegatedPrefixLbl;
    private static String addressLbl;
    private static String addPrefixAdvertisementTxt;
    private static String enterAddrMsg;
    private static String alreadyExistsMsg;
    private static String networkAddrErrMsg;
    
    static {
        // Defaults are set before the localized lookup, so any key that is missing keeps its
        // English text. The static strings must be ready before the GUI field initializers below
        // read them.
        try {
        	// Set default resources.
        	resourceDefaults();

        	// Initialize all localized resources.
        	initLocalization();
        } catch (Throwable t) {
			logger.error(t.getMessage(),t);
        }
	}
	
    //------------------------------------------------------------------------
    //  GUI.
    //------------------------------------------------------------------------
    private JCheckBox cbxDelegatePrefix = new JCheckBox(useDelegatedPrefixLbl);
	private JLabel	lblAddr = new JLabel(addressLbl);
	private IPv6PrefixWithSlashField ipv6StaticAddr = null;
	private JCheckBox ckbPrefixStaticAddr = new JCheckBox(addPrefixAdvertisementTxt);

    public IPv6StaticAddrPropPane(IPropertyManager propManager, ArrayList<IPv6ConfigPane.TableStaticIPv6AddressEntry> existingEntries, int	entryNo, boolean externalType, String[] ipv6ClientPDs) {
    	super();
		try {
			doneInit = false;

			this.propManager = propManager;
			this.existingEntries = existingEntries;
			this.entryNo = entryNo;
			this.externalType = externalType;
			this.ipv6ClientPDs = ipv6ClientPDs;
			
			// A negative index means a new entry, so a fresh object is used instead of a clone.
			if (this.entryNo < 0) {
				clonedStaticAddr6Obj = new StaticAddr6Obj();
			} else {
				clonedStaticAddr6Obj = (StaticAddr6Obj)existingEntries.get(entryNo).getUserObj().clone();
			}

			// Order matters: createContents creates ipv6StaticAddr, which initialize attaches
			// listeners to. populateValues runs while doneInit is still false, and initializeState
			// then applies the control rules once.
			initData();
			createContents();
			initialize();
			populateValues();

			initializeState();		// Initialize the controls' state.

			doneInit = true;
		} catch (Exception ex) {
			ex.printStackTrace();

			logger.error(ex.getMessage(), ex);
		}
  	}

    private void createContents() {
		// The field receives the client prefix delegations so it can offer them when
		// delegated-prefix mode is on.
		this.ipv6StaticAddr = new IPv6PrefixWithSlashField(this.ipv6ClientPDs);

		setLayout(new BorderLayout(0, 0));
		setBorder(new EmptyBorder(6, 6, 5, 5));

		// top panel for addr
		JPanel addrPanel = new JPanel(new BorderLayout(0, 0));
		add(addrPanel, BorderLayout.CENTER);

		JPanel northPanel = new JPanel(new BorderLayout(7, 0));
		addrPanel.add(northPanel, BorderLayout.NORTH);
		northPanel.add(this.lblAddr, BorderLayout.WEST);
		northPanel.add(this.ipv6StaticAddr, BorderLayout.CENTER);
		Dimension prefSize = ipv6StaticAddr.getPreferredSize();
		// Only the width is forced, to 300 px; the field's own preferred height is kept.
		ipv6StaticAddr.setPreferredSize(new Dimension(300, prefSize.height));

		// For an external interface neither checkbox is added; guiComponentsState still keeps the
		// advertisement checkbox cleared and disabled.
		if (!this.externalType) {
			// delegated prefix option; its visibility is set in guiComponentsState()
			add(this.cbxDelegatePrefix, BorderLayout.NORTH);

			// prefix advertisement checkbox, aligned with the address field
			JPanel ckbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			addrPanel.add(ckbPanel, BorderLayout.WEST);
			
			// The strut is the 7 px gap of northPanel plus the label width, so the checkbox starts
			// under the address field; for example, a 60 px label gives a 67 px strut.
			ckbPanel.add(Box.createHorizontalStrut(7+this.lblAddr.getPreferredSize().width));
			ckbPanel.add(this.ckbPrefixStaticAddr);
		}
	}
				
    private void initData() {
    }
	
	public void initialize() {
		// add listeners
		this.cbxDelegatePrefix.addActionListener((e) -> {
				guiComponentsState();
		});
			
		DocumentListener docListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent a_documentEvent) {
			}
			
			@Override
			public void insertUpdate(DocumentEvent a_documentEvent) {
				if(doneInit == false)
					return;

				guiComponentsState();
			}
			
			@Override
			public void removeUpdate(DocumentEvent a_documentEvent) {
				if(doneInit == false)
					return;

				guiComponentsState();
			}
		};
		
		// Typing in or deleting from the address text re-evaluates the control state.
		this.ipv6StaticAddr.getAddressField().getDocument().addDocumentListener(docListener);
		
		// Changing the prefix length matters because /128 disables prefix advertisement.
		this.ipv6StaticAddr.getSlashField().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent a_changeEvent) {
				if(doneInit == false)
					return;

				guiComponentsState();
			}
		});
	}

	private void initializeState() {
		guiComponentsState();	// Handle changes to controls' state.
		
		// provide status for button
		fireContentStatus(getContentState());
	}
	
	/**	Control state routine.
	 */
	private void guiComponentsState() {
		//	Prevent changes to prefix advertisement checkbox if this is an external IP address
		//  or has a host address in the address field.

		// Can't set "prefix advertisement" for external  interface
		if (this.externalType == false && this.ipv6StaticAddr.getSlash() != 128) {
			this.ckbPrefixStaticAddr.setEnabled(true);
		} else {
			this.ckbPrefixStaticAddr.setSelected(false);

			this.ckbPrefixStaticAddr.setEnabled(false);
		}

		// Show the delegated prefix option only if there is at least one client prefix delegation
		if (this.ipv6ClientPDs != null && this.ipv6ClientPDs.length != 0) {
			this.cbxDelegatePrefix.setVisible(true);
		} else {
			this.cbxDelegatePrefix.setVisible(false);
			
			this.cbxDelegatePrefix.setSelected(false);
		}
		
		// validateValues reads this flag back through isDelegatePrefixUsed to decide whether the
		// host checks apply.
		this.ipv6StaticAddr.setDelegatePrefixUsed(this.cbxDelegatePrefix.isSelected());
	}
	
	/** Provide the state of the content for event firing.
	 *
	 *  @return	<code>true</code> to enable containing button, </br>
	 *          otherwise <code>false</code> to disable it.
	 */
	@Override
	public boolean getContentState () {
		return true;	// Always return true.
	}

	private void populateValues() {		
		String ip6Addr = clonedStaticAddr6Obj.getIP6Addr();

		// a '|' in the address marks a delegated prefix address
		if(ip6Addr != null && ip6Addr.indexOf("|") > -1) {
			// Setting the checkbox here, before the field gets the value, lets initializeState
			// pass delegated mode to the field.
			this.cbxDelegatePrefix.setSelected(true);
		}
			
		this.ipv6StaticAddr.setValue(ip6Addr);
		this.ckbPrefixStaticAddr.setSelected(clonedStaticAddr6Obj.getAdvertPrefix());
	}
		
	private void syncValues() {
		// Update Obj values.
		clonedStaticAddr6Obj.setIP6Addr(this.ipv6StaticAddr.getValue());
		
		// no prefix advertisement for External interface or host addresses
		if (externalType == false && this.ipv6StaticAddr.getSlash() != 128) {
			clonedStaticAddr6Obj.setAdvertPrefix(ckbPrefixStaticAddr.isSelected());
		} else {
			clonedStaticAddr6Obj.setAdvertPrefix(false);
		}
	}

    @Override
    public Object getUserObject() {
		return clonedStaticAddr6Obj;
    }	

    @Override
    public int ok() {
		// Returns 1 and leaves the copy unchanged when validation fails; on success the values are
		// copied into it and 0 is returned.
		if (validateValues() == false) {
		    return 1;
		}

		syncValues();		// Sync panel values with the cloned object.

		return 0;	// Validation succeeded.
    }

	//  Validate the values of controls in the panel.
    private boolean validateValues() {
		// Checks run in order: empty input, the field's own format check, the host checks (only
		// outside delegated mode), then duplicates. The first failure shows a dialog and stops.
		if (this.ipv6StaticAddr.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), enterAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			this.ipv6StaticAddr.requestFocusInWindow();

			return false;
		}

		String errMsg = this.ipv6StaticAddr.validateContent();
		
		if(errMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.ipv6StaticAddr.requestFocusInWindow();
			return false;
		}
		
		if(!this.ipv6StaticAddr.isDelegatePrefixUsed()) {
			//only host with/without prefix is allowed
			errMsg = IpHelper.isUsableHostIPv6(this.ipv6StaticAddr.getNoPrefixValue());
			if(errMsg != null) {
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.ipv6StaticAddr.requestFocusInWindow();
				return false;
			}

			//reject addresses starting with a special prefix
			String[] tokens1 = this.ipv6StaticAddr.getNoPrefixValue().split("/");
			if(tokens1.length == 2) {
				errMsg = IpHelper.isStartsWithSpecialPrefixIpv6Addr(tokens1[0]);
				if(errMsg != null) {
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					this.ipv6StaticAddr.requestFocusInWindow();
					return false;
				}
			}
		}

		// The entry's own index is skipped so that re-saving an unchanged entry passes; for a new
		// entry entryNo is negative, so every entry is compared.
		for(int i = 0; i < this.existingEntries.size(); i++) {
			if(i == this.entryNo) {
				//same index - skip
				continue;
			}
			
			// Stored values that do not split into exactly two parts on "/" are not compared. For
			// the rest, only the addresses are matched, so 2001:db8::1/64 collides with
			// 2001:db8::1/48.
			String[] tokens = this.existingEntries.get(i).getUserObj().getIP6Addr().split("/");		
			if (tokens.length == 2) {
				if(IpHelper.isSameIPv6Addr(this.ipv6StaticAddr.getAddressOnly(), tokens[0])) {
					//only the address part is compared; the prefix is ignored
					UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(alreadyExistsMsg, this.ipv6StaticAddr.getAddressOnly()), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}			
		}
		
		return true;
    }

	/**
	 * English defaults that initLocalization overrides one by one.
	 */
	private static void resourceDefaults () {
    	//  Defaults.
		useDelegatedPrefixLbl = "Use delegated prefix";
		addressLbl = "IP Address:";
		addPrefixAdvertisementTxt = "Add Prefix Advertisement";
		enterAddrMsg = "Enter the IP address.";
		alreadyExistsMsg = "{0} already exists.";
		networkAddrErrMsg = "The address must be a host IP address.";
	} // resourceDefaults

    private static void initLocalization() {
    	try {
			String str;

			// Each string is replaced only when the lookup returns non-null. A Throwable stops the
			// remaining lookups, so those strings keep their defaults.
			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"ui.useDelegatedPrefixTxt")) != null) {
				useDelegatedPrefixLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"IPv6StaticAddrPropPane.ui.addressLbl")) != null) {
				addressLbl = str;
			}

			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"ui.addPrefixAdvertisementTxt")) != null) {
				addPrefixAdvertisementTxt = str;
			}

			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"IPv6StaticAddrPropPane.msg.enterAddrMsg")) != null) {
				enterAddrMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"msg.alreadyExistsMsg")) != null) {
				alreadyExistsMsg = str;
			}

			if ((str = LocalizeUtils.getResStr(PackageResourceUtil.res,
							"IPv6StaticAddrPropPane.msg.networkAddrErrMsg")) != null) {
				networkAddrErrMsg = str;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			
			logger.error(t.getMessage(),t);
		}
	} // initLocalization

}
