/*
 * Keeps an editable list of WFSAddr entries for a virtual IP address pool and mirrors every change
 * into both the on-screen list and a backing ArrayList. Callers construct the panel, optionally
 * install a VirtualIPPoolCB and address mode, then call uiComponents to lay it out, initialize to
 * attach listeners and populateValues to load data. The Add button runs an AddAddrStrDialog and
 * merges its result, while the Remove button or the Delete key drop the selected entries. After
 * each change the callback decides whether the controls are enabled.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.IconAddrJList;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel with components to add and remove entries of the virtual IP
 * address pool.
 */
public class VirtualIPPoolPanel extends JPanel 
{
	private static Logger logger = Logger.getLogger(VirtualIPPoolPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Static labels are filled once at class load, before any instance field initializer reads
	 * them, so the components below receive the localized text.
	 */
	private static ResourceBundle res = null;

	private static String virtualIpBorderTitle;
	private static String virtualIpDescrStr;
	private static String addBtn;
	private static String removeStr;

	// main panel
	private JLabel lblVirtualIpDescr = new JLabel(virtualIpDescrStr);
	private IconAddrJList lstVirtualIp = new IconAddrJList();
	private JButton btnAddIp = new JButton(addBtn);
	private JButton btnRemoveIp = new JButton(removeStr);

	private boolean showBorder = true;

	/**
	 * After populateValues this refers to the caller's own list, not a copy, so adds and removes
	 * here change the caller's list too.
	 */
	private ArrayList<WFSAddr> addressPool = new ArrayList<WFSAddr>();
	private VirtualIPPoolCB helper;

	/**
	 * Passed unchanged to AddAddrStrDialog each time Add is clicked. Call setAddrMode before the
	 * user clicks Add for a new value to take effect.
	 */
	private int addrMode = 7;

	/*
	 * Static block to load the default strings for localization
	 */
	static {
		try {
			// Defaults are set before the bundle is loaded, so if loading throws, the English
			// strings stay in place.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public VirtualIPPoolPanel()
	{
		this(true);
	}
	
	public VirtualIPPoolPanel(String str)
	{
		this(true);
		// A null argument keeps the default description text.
		if (str != null)
		{
			lblVirtualIpDescr.setText(str);
		}
	}
	
	public VirtualIPPoolPanel(boolean displayBorder)
	{
		showBorder = displayBorder;
		// The default callback keeps the controls enabled and reports no overlaps until
		// setCBHelper replaces it.
		helper = new VirtualIPPoolCB() {
			@Override
			public boolean getComponentsState() {
				return true;
			}

			@Override
			public boolean checkIpPoolOverlaps(WFSAddr addr) {
				return false;
			}
		};
	}
	
	public void setCBHelper(VirtualIPPoolCB helper)
	{
		this.helper = helper;
	}

	/*
	 * Constructs the components
	 */
	public void uiComponents() {
		this.setLayout(new GridBagLayout());

		if (showBorder)
		{
			Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
			Border mainTitledBoarder = new TitledBorder(etchedBorder, virtualIpBorderTitle);
			Border padding = BorderFactory.createEmptyBorder(5, 7, 5, 7);
			Border innerBoarder = BorderFactory.createCompoundBorder(mainTitledBoarder, padding);
			this.setBorder(innerBoarder);
		}

		JScrollPane scrollPane = new JScrollPane(lstVirtualIp);
		Dimension d = new Dimension(150, 135);
		scrollPane.setPreferredSize(d);

		// gridwidth 0 (REMAINDER) makes the description span the whole first row.
		this.add(lblVirtualIpDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0,0));
		// gridheight 0 (REMAINDER) lets the list span the rows of both buttons. Its weights of 1.0
		// give it all the extra space, so the buttons keep their preferred size in column 1.
		this.add(scrollPane, new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		this.add(btnAddIp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		this.add(btnRemoveIp, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}


	/**
	 * Populates the UI elements with gui values.
	 *
	 * @param ipPool
	 */
	public void populateValues(ArrayList<WFSAddr> ipPool) {
		this.addressPool = ipPool;
		// A null ipPool throws here, and the list display is not changed.
		WFSAddr[] addrArr = addressPool.toArray(new WFSAddr[0]);
		lstVirtualIp.populate(addrArr);
	}

	/*
	 * Adds the listeners to the components
	 */
	public void initialize() 
	{
		btnAddIp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) 
			{
				btnAddIp_actionPerformed(evt);
			}
		});
		
		btnRemoveIp.addActionListener(
		        new ActionListener()
		        {
		            public void actionPerformed(ActionEvent evt) 
		            {
		            	btnRemoveIp_actionPerformed(evt);
		            }
		        });

		lstVirtualIp.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Reacts only once the selection has settled, so a drag-select triggers one state
				// update.
				if (!evt.getValueIsAdjusting()) {
					guiComponentsState(helper.getComponentsState());
				}
			}
		});
		
		lstVirtualIp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
            	lstVirtualIp_keyPressed(e);
            }
        });

	} // end of method initialize
	
	
	private void btnAddIp_actionPerformed(ActionEvent evt) 
	{
		try
		{
			boolean addIpPool = true;
			AddAddrStrDialog dlg = null;
	        // The dialog is owned by the panel's top-level window. Any ancestor that is not a
	        // Dialog is cast to Frame.
	        Container container = getTopLevelAncestor();
            if (container instanceof Dialog)
            {
            	dlg = new AddAddrStrDialog((Dialog) container, addrMode, addIpPool);
            }
            else
            {
            	dlg = new AddAddrStrDialog((Frame) container, addrMode, addIpPool);
            }
            dlg.snapToCenter(container);
            dlg.setVisible(true);
            int retCode = dlg.getReturnCode();
            // Any nonzero return code, such as a cancel, leaves the pool unchanged.
            if (retCode != 0)
            {
            	return;
            }
            
            Object returnObj = dlg.getUserObject();
            if (returnObj instanceof ArrayList<?>)
            {
	            ArrayList<WFSAddr> addrs = (ArrayList<WFSAddr>) returnObj;
	            
	            for (WFSAddr addr : addrs)
	            {
	            	// Duplicates are found with WFSAddr equality and skipped silently.
	            	if (addressPool.contains(addr)) continue;
	            	
	            	// The callback sees each new address before the overlap check. Its return
	            	// value does not affect what happens next.
	            	helper.validateAddressPoolOverlap(addr);
	            	
	            	if (helper.checkIpPoolOverlaps(addr))
	            	{
	            		// The first overlap stops the whole merge without refreshing the control
	            		// state. For example, with a result of [A, B, C] where A is already pooled
	            		// and C overlaps, only B is added.
	            		return;
	            	}
	            				            	
	            	addressPool.add(addr);
	            	lstVirtualIp.addEntry(addr);
	            }
	            
	            guiComponentsState(helper.getComponentsState());
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	} // end of method btnAddIp_actionPerformed

	
	private void btnRemoveIp_actionPerformed(ActionEvent evt) 
	{
		try
		{
			// The selection holds IconAddrJList.ListEntry objects. Each entry's user object is the
			// WFSAddr removed from the backing pool.
			Object list[] = lstVirtualIp.getSelectedValuesList().toArray();
            if ((list == null) || (list.length == 0))
            {
                return;
            }
            for (int i = 0; i < list.length; i++)
            {
                IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) list[i];
                lstVirtualIp.removeEntry(entry);
                addressPool.remove(entry.getUserObj());
            }
            
            ArrayList<WFSAddr> addStr = new ArrayList<WFSAddr>();
            for (WFSAddr addr : addressPool)
            {
            	addStr.add( addr);
            }
            
            guiComponentsState(helper.getComponentsState());
		}
		catch ( Exception e)
		{
			e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
	} // end of btnRemoveIp_actionPerformed

	
	private void lstVirtualIp_keyPressed(KeyEvent evt) 
	{
		try
		{
			int keyCode = evt.getKeyCode();
			if (keyCode == KeyEvent.VK_DELETE)
			{
				// Passing a null event is harmless because the remove handler never reads it.
				btnRemoveIp_actionPerformed(null);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	} // end of method lstVirtualIp_keyPressed
	
	
	
	/**
	 * Sets the GUI state 
	 * @param enable true if GUI components need to be enabled
	 * 	false otherwise
	 */
	public void guiComponentsState(boolean enable)
	{
		lblVirtualIpDescr.setEnabled(enable);
		btnAddIp.setEnabled(enable);
		btnRemoveIp.setEnabled(enable);
		lstVirtualIp.setEnabled(enable);
		
		// Remove is enabled only when at least one entry is selected, which the selection listener
		// re-evaluates whenever the selection changes.
		if (enable)
		{
            // at least one element should be selected for
            // enabling the remove button
            Object list[] = lstVirtualIp.getSelectedValuesList().toArray();

            if ((list == null) || (list.length == 0))
            {
                btnRemoveIp.setEnabled(false);
            }
		}
	}
	
	/**
	 * Function used to enable or disable the GUI components of the dialog
	 * @param bEnable enables the components if set to true else disables
	 */
	public void setGUIEnabled(boolean bEnable)
	{
		// Unlike guiComponentsState, this ignores the selection, so Remove can be enabled with
		// nothing selected. A click then returns early because the selection is empty.
		lblVirtualIpDescr.setEnabled(bEnable);	
        lstVirtualIp.setEnabled(bEnable);
        btnAddIp.setEnabled(bEnable);
        btnRemoveIp.setEnabled(bEnable);
	}
	

	public void setAddrMode(int addMode)
	{
		addrMode = addMode;
	}

	/*
	 * Sets the default strings used when no localized string is available
	 */
	private static void resourceDefaults()
	{
		virtualIpBorderTitle = "Virtual IP Address Pool";
		virtualIpDescrStr = "<html>Enter the list of private IP addresses to be assigned to the L2TP users.</html>";
		
		addBtn = "Add...";
		removeStr = "Remove";
	}

	/*
	 * Initialize the strings with help of resource bundle 
	 */
	private static void initLocalization()
	{
		try
		{
			String str = LocalizeUtils.getResStr(res, "VirtualIPPoolPanel.ui.virtualIpBorderTitle");
			// A null lookup keeps the default set in resourceDefaults. The same holds for each key
			// below.
			if (str != null) virtualIpBorderTitle = str;
			
			str = LocalizeUtils.getResStr(res, "VirtualIPPoolPanel.ui.virtualIpDescrStr");
			if (str != null) virtualIpDescrStr = str;

			str = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (str != null) addBtn = str;
			
			str = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (str != null) removeStr = str;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}
	
	
	/**
	 * Lets the owner of the panel decide the enabled state and reject addresses that overlap
	 * another pool.
	 */
	public interface VirtualIPPoolCB {

		/**
		 * @return true if the components should be enabled, false otherwise.
		 */
		public boolean getComponentsState();

		/**
		 * This method is used to validate whether the IP address range overlaps with
		 * other IP pool range.
		 */
		public boolean checkIpPoolOverlaps(WFSAddr addr);
		
		/**
		 * The default accepts every address.
		 */
		default public boolean validateAddressPoolOverlap(WFSAddr addr)
		{
			return true;
		}
	}
	
	
} // end of class VirtualIPPoolPanel
