/*
 * Builds a Swing search pane that lists the configured policies matching a typed string in one
 * chosen component: address, port, protocol or tag. The static block fills the label and message
 * texts with English defaults and then overrides them from a resource bundle. The constructor
 * reads a permission, builds the layout, attaches listeners and restores the search mode last
 * picked in any pane through the static settingChoice. The public find() wraps each visible
 * service icon in a ListEntry, filters the entries for the selected mode and replaces the list
 * model with the hits. Double-clicking a hit opens that policy's property dialog.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.remoteusers.MuvpnServiceIconPropDialog;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.ServiceSettingsDetailsTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class FindPolicyPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(FindPolicyPane.class);
	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res=null;
	
	static {
		// Defaults are set first, so a bundle that fails to load, or a missing key, still leaves
		// usable text; if the bundle load throws, initLocalization is skipped and only the
		// defaults remain.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e) {
			logger.error(e.getMessage(),e);	
		}
	}
	
	private static void resourceDefaults()
	{
		rdBtnAddr = "Address (IP, Network, User, Alias, FQDN, etc.)";
		rdBtnPortNumber = "Port Number";
		rdBtnProtocol = "Protocol (TCP, UDP, etc.)";
		rdBtnTag = "Tag";
		configuredPoliciesLbl = "Search all configured policies for:";
		policyBorderTitle = "Search these policy components:";
		policyFoundLbl = "Policies found:";
		enterSearchStringMsg = "Please enter the search string.";
		enterIntPortNumberMsg = "Please enter an integer for the port number to search for.";
		noMatchingPolicyMsg = "No policy was found that matched the search criteria.";
		paneWidth = 375;
	}
	private static void initLocalization()
	{
		try {	
			// Each key replaces its default only when the lookup returns non-null, so a partly
			// translated bundle mixes translated and default texts.
			String ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.rdBtnAddr1");
			if(ls != null) {
				rdBtnAddr = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.rdBtnPortNumber");
			if(ls != null) {
				rdBtnPortNumber = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.rdBtnProtocol");
			if(ls != null) {
				rdBtnProtocol = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.configuredPoliciesLbl");
			if(ls != null) {
				configuredPoliciesLbl = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.policyBorderTitle");
			if(ls != null) {
				policyBorderTitle = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.policyFoundLbl");
			if(ls != null) {
				policyFoundLbl = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.msg.enterSearchString");
			if(ls != null) {
				enterSearchStringMsg = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.msg.enterIntPortNumber");
			if(ls != null) {
				enterIntPortNumberMsg = ls;
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.msg.noMatchingPolicy1");
			if(ls != null) {
				noMatchingPolicyMsg = ls;
			}
			// The width comes from the bundle as an integer so translations can widen the pane;
			// without the key it stays at the default of 375 pixels.
			Integer i = com.oblato.uiutil.LocalizeUtils.getResInt(res, "FindPolicyPane.ui.paneWidth");
			if(i != null) {
				paneWidth = i.intValue();
			}
			ls = com.oblato.uiutil.LocalizeUtils.getResStr(res, "FindPolicyPane.ui.rdBtnTag");
			if(ls != null) {
				rdBtnTag = ls;
			}
		}
		catch(Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);	
		}
	}
	
	/**
	 * These declarations have no initializers, so the values written by the static block above are
	 * kept rather than reset when the class finishes initializing.
	 */
	private static String rdBtnAddr;
	private static String rdBtnPortNumber;
	private static String rdBtnProtocol;
	private static String rdBtnTag;
	private static String configuredPoliciesLbl;
	private static String policyBorderTitle;
	private static String policyFoundLbl;
	private static String enterSearchStringMsg;
	private static String enterIntPortNumberMsg;
	private static String noMatchingPolicyMsg;
	private static int paneWidth;
	
	private static final int LIST_HEIGHT = 125; //defines the size of the list box

	/**
	 * The radio buttons read the static label strings at construction; static initialization has
	 * finished by then, so they get the localized texts.
	 */
	private JTextField txtFind = new JTextField();
	private JRadioButton rdbAddress = new JRadioButton(rdBtnAddr);
	private JRadioButton rdbPort = new JRadioButton(rdBtnPortNumber);
	private JRadioButton rdbProtocol = new JRadioButton(rdBtnProtocol);
	private JRadioButton rdbTag = new JRadioButton(rdBtnTag);
	private JScrollPane scpResults = new JScrollPane();
	private JList lstResults = new JList(new DefaultListModel());

	private IPropertyManager propManager;
	/**
	 * Stays false while the constructor selects the saved radio button, so that programmatic
	 * selection does not rewrite settingChoice; it becomes true only if every setup step succeeds.
	 */
	private boolean initDone;
	//keep the previous option user selected
	private static int settingChoice = 0;
	/**
	 * Holds the permission value read in initData; if that read fails, the default 2 stays, and
	 * only a value of 0 stops double-clicks from opening a dialog.
	 */
	private int configPolicies = 2;

	/**
	 * initialize runs before populateValues, so the listener already sees the programmatic
	 * selection but ignores it for settingChoice because initDone is still false.
	 */
	public FindPolicyPane(IPropertyManager propManager) {
		try
		{
			this.propManager = propManager;
			initDone = false;
			initData();
			uiInit();
			initialize();
			populateValues();
			initializeState();
			Dimension d = this.getPreferredSize();
			// Keeps the height the layout computed but fixes the width to the localized paneWidth.
			this.setPreferredSize(new Dimension(paneWidth,d.height));
			initDone = true;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
	
	private void initData()
	{
		try
		{
			DefaultPropertyManager dpm = (DefaultPropertyManager)propManager;
			// Both casts assume the concrete manager types; a ClassCastException or a failed
			// lookup is caught here and logged, and configPolicies keeps its default.
			configPolicies = ((VPMPermissionManager)dpm.getPermissionManager()).getPermission(207);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
	
	private void uiInit() throws Exception
	{
		VerticalFlowLayout flowLayout0 = new VerticalFlowLayout();
		VerticalFlowLayout flowLayout1 = new VerticalFlowLayout();
		JPanel jPanel1;
		
		flowLayout0.setAlignment(0);
		flowLayout0.setHgap(0);
		flowLayout0.setVgap(0);
		flowLayout0.setVerticalFill(false);
		this.setLayout(flowLayout0);	

		// The label sits on the west side and the text field in the centre takes the remaining
		// width.
		jPanel1 = new JPanel(new BorderLayout(7,0));
		this.add(jPanel1);
		jPanel1.add(new JLabel(configuredPoliciesLbl), BorderLayout.WEST);
		jPanel1.add(txtFind, BorderLayout.CENTER);
	
		this.add(Box.createVerticalStrut(7));

		flowLayout1.setAlignment(0);
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(1);
		flowLayout1.setVerticalFill(false);
		JPanel jPanel2 = new JPanel(flowLayout1);
		this.add(jPanel2);
		jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(policyBorderTitle),BorderFactory.createEmptyBorder(0,9,2,5)));
		
		// All four buttons share one group, so exactly one search mode is selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(rdbAddress);
		group.add(rdbPort);
		group.add(rdbProtocol);
		group.add(rdbTag);

		jPanel2.add(rdbAddress);
		jPanel2.add(rdbPort);
		jPanel2.add(rdbProtocol);
		// The tag button always joins the group but is shown only when the property manager
		// supports policy tags.
		if(((VPMPropertyManager)propManager).supportsPolicyTags())
		{
			jPanel2.add(rdbTag);
		}
		this.add(Box.createVerticalStrut(9));

		jPanel1 = new JPanel(new BorderLayout(0,2));
		this.add(jPanel1);
		jPanel1.add(new JLabel(policyFoundLbl), BorderLayout.NORTH);
		jPanel1.add(scpResults, BorderLayout.CENTER);
		
		scpResults.setPreferredSize(new Dimension(100, LIST_HEIGHT));
		// Single selection means a double-click always refers to exactly one policy.
		lstResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scpResults.getViewport().add(lstResults);
	}

	private void initialize()
	{
		ItemListener il = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Switching modes fires a DESELECTED event for the old button and a SELECTED
					// event for the new one, and only the latter may change settingChoice. For
					// example, moving from Address to Port stores 1.
					boolean bCheck = ((e.getStateChange()==ItemEvent.SELECTED) ? true : false);

					if(bCheck && initDone)
					{
						// Uses the same mapping as populateValues: 0 is address, 1 port, 2
						// protocol and 3 tag. Because settingChoice is static, the choice carries
						// over to the next pane that is created.
						if(e.getSource()==rdbPort)
							settingChoice = 1;
						else
							if(e.getSource()==rdbProtocol)
								settingChoice = 2;
							else
								if(e.getSource()==rdbTag)
									settingChoice = 3;
								else
									settingChoice = 0;
					}

					guiComponentsState();
					fireContentStatus(getContentState());
				}
			};

		rdbAddress.addItemListener(il);
		rdbPort.addItemListener(il);
		rdbProtocol.addItemListener(il);
		rdbTag.addItemListener(il);

		lstResults.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					try {
					// Single clicks only select the entry; opening a dialog needs exactly two
					// clicks.
					if(e.getClickCount() != 2)
						return;

					if(configPolicies == 0)
						return;

					// With single selection the array holds at most one entry; an empty selection
					// does nothing.
					Object []objs = lstResults.getSelectedValuesList().toArray();
					if(objs.length > 0) {
						PolicyObjUI policyObj = ((ListEntry)objs[0]).getUserObj();
						// Policies of type MUVPN get the remote-user dialog, and all other
						// policies get the general service icon dialog.
						if(policyObj.getPolicyObj().getType().equals("MUVPN"))
						{
							Container parent = getTopLevelAncestor();
							MuvpnServiceIconPropDialog dlg = null;
							// The dialog owner must match the top-level window's type; anything
							// that is not a Frame is cast to Dialog.
							if(parent instanceof java.awt.Frame)
								dlg = new MuvpnServiceIconPropDialog((java.awt.Frame)parent,propManager,policyObj,true);
							else
								dlg = new MuvpnServiceIconPropDialog((java.awt.Dialog)parent,propManager,policyObj,true);
							
							// Centres the dialog over the owning window before showing it.
							dlg.snapToCenter(parent);
							dlg.setVisible(true);
						}
						else
						{
							Container parent = getTopLevelAncestor();
							ServiceIconPropDialog dlg = null;
							if (parent instanceof java.awt.Frame)
								dlg = new ServiceIconPropDialog((java.awt.Frame) parent, propManager,
										policyObj, true);
							else
								dlg = new ServiceIconPropDialog((java.awt.Dialog) parent, propManager,
										policyObj, true);

							dlg.snapToCenter(parent);
							dlg.setVisible(true);
						}
					}
					} catch(Throwable ee) {
						ee.printStackTrace();
						logger.error(ee.getMessage(),ee);
					}
				}
			});
	}

	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues()
	{
		if(settingChoice == 1)
			rdbPort.setSelected(true);
		else if(settingChoice == 2)
			rdbProtocol.setSelected(true);
		else if(settingChoice == 3)
			rdbTag.setSelected(true);
		else
			rdbAddress.setSelected(true);
	}

	private void syncValues()
	{
	}

	private void guiComponentsState()
	{
	}

	/**
	 * Always true, so every fireContentStatus call from this pane reports its content as complete.
	 */
	public boolean getContentState()
	{
		return true;
	}	
	
	/**
	 * Returns 1 on every path, including errors; results come back only through the list model and
	 * the message dialogs.
	 */
	public int find()
	{
		try
		{
			String strFind = txtFind.getText().trim();
			// An empty or blank search shows an error and leaves the previous results in the list.
			if(strFind.equals(""))
			{
				String errMsg = enterSearchStringMsg;
				UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}

			ArrayList tmpListEntry = new ArrayList();
	 		// Hidden icons and the three built-in policies named below are skipped, so they never
	 		// appear as results.
	 		ServiceIconObj fromList[] = (ServiceIconObj[])propManager.getPropList("service-icon");

			for(int i = 0; i < fromList.length; i++)
			{
				if(fromList[i].isHiddenObj())
					continue;

				if(fromList[i].getName().equals("Unhandled External Packet") ||
					fromList[i].getName().equals("Unhandled Internal Packet") ||
					fromList[i].getName().equals("Any From Firebox"))
					continue;

				//create the UI wrapper (with tmp from/to addrs) now; it is used for the address search
				PolicyObjUI ui = new PolicyObjUI(propManager, fromList[i]);
				// The ListEntry constructor precomputes the lower-cased protocols, the ports and,
				// for MUVPN policies, the allowed resources that the searches below compare
				// against.
				tmpListEntry.add(new ListEntry(ui));
			}

			ArrayList result = new ArrayList();
			// Protocols, tags, addresses and MUVPN resources are compared in lower case, which
			// makes those searches case-insensitive.
			String findStr = strFind.toLowerCase();
			if(rdbPort.isSelected())
			{
				int i;
				try
				{
					// The parse only checks that the input is an integer; the loop below compares
					// both the parsed value and the raw text.
					i=Integer.parseInt(findStr);
				}
				catch(Throwable ee)
				{
					String errMsg = enterIntPortNumberMsg;
					UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return 1;
				}

				for(int j=0;j<tmpListEntry.size();j++)
				{
					ListEntry obj = (ListEntry)tmpListEntry.get(j);
					ArrayList ports = obj.getPorts();
					for(int z=0;z<ports.size();z++)
					{
						String s = (String)ports.get(z);
						int ind = s.indexOf("-");

						// A dash marks a low-high range, checked inclusively. For example, an
						// entry of "1024-2048" matches a search for 1500 because 1024 <= 1500 <=
						// 2048.
						if(ind != -1)
						{
							String lp = s.substring(0,ind);
							String hp = s.substring(ind+1);
							int e = -1;
							int lpo=-1;
							int hpo=-1;
							try
							{
								e=Integer.parseInt(findStr);
								lpo=Integer.parseInt(lp);
								hpo=Integer.parseInt(hp);
							}
							catch(Throwable tt)
							{
								tt.printStackTrace();
								logger.error(tt.getMessage(),tt);								
							}

							// If a bound fails to parse it stays -1, and since e must be
							// non-negative, e <= -1 fails, so a malformed range never matches.
							if(e >= 0 && e >= lpo && e <= hpo)
							{
								result.add(obj);
								// The break stops checking this policy after its first matching
								// port, so each policy is added once at most.
								break;
							}
						}
						else
						{
							// A single port of "0" matches any integer search, so such policies
							// appear in every port result.
							if(s.equals("0"))
							{
								result.add(obj);
								break;
							}
							else if(s.equals(findStr))
							{
								result.add(obj);
								break;
							}
						}
					}
				}
			}
			else
			{
				if(rdbProtocol.isSelected())
				{
					for(int j=0;j<tmpListEntry.size();j++)
					{
						ListEntry obj = (ListEntry)tmpListEntry.get(j);
						ArrayList protocols = obj.getProtocols();

						for(int z=0;z<protocols.size();z++)
						{
							String s = (String)protocols.get(z);
							// Substring match: "tc" finds policies with "tcp".
							if(s.indexOf(findStr)!=-1)
							{
								result.add(obj);
								break;
							}
						}
					}
				}
				else if (rdbTag.isSelected())
				{
					for(int j=0;j<tmpListEntry.size();j++) {
						ListEntry obj = (ListEntry)tmpListEntry.get(j);
						Enumeration enumer = obj.getUserObj().getPolicyObj().getPolicyTagListEnumer();
						while (enumer.hasMoreElements()){
							String policyTag = (String)enumer.nextElement();
							// Tags must equal the search text in full, ignoring case; null tags
							// are skipped.
							if (policyTag != null && findStr.equals(policyTag.toLowerCase())){
								result.add(obj);
								break;
							}
						}
					}
				}
				else
				{
					for(int j=0;j<tmpListEntry.size();j++)
					{
						ListEntry obj = (ListEntry)tmpListEntry.get(j);
						PolicyObjUI policyObjUI = obj.getUserObj();
						boolean bFound = false;

						// MUVPN policies are searched only in their allowed resources; all others
						// are searched in their from addresses and then, only if nothing matched,
						// their to addresses.
						if(policyObjUI.getPolicyObj().getType().equals("MUVPN"))
						{
							ArrayList muvpnAllowedResources = obj.getMuvpnAllowedResources();
							Iterator iter = muvpnAllowedResources.iterator();
							while(iter.hasNext())
							{
								String strVal = (String)iter.next();
								int ind = strVal.indexOf(findStr);
								if(ind != -1)
								{
									bFound = true;
									break;
								}
							}
						}
						else
						{
							ArrayList tmpFromAddrs = new ArrayList(java.util.Arrays.asList(policyObjUI.getTmpFromAddrs()));

							for (int i = 0; i < tmpFromAddrs.size(); i++)
							{
								WFSAddr cur = (WFSAddr) tmpFromAddrs.get(i);

								String ao = cur.toString().toLowerCase();
								int ind = ao.indexOf(findStr);
								if (ind != -1)
								{
									bFound = true;
									break;
								}
								else
								{
									// Falls back to range, network and alias member checks using
									// the address text in its original case, with the lower-cased
									// search string.
									bFound = searchInAlias(findStr, cur.toString());
									if (bFound == true)
										break;
								}
							}

							if (!bFound)
							{
								ArrayList tmpToAddrs = new ArrayList(java.util.Arrays.asList(policyObjUI.getTmpToAddrs()));

								for (int i = 0; i < tmpToAddrs.size(); i++)
								{
									WFSAddr cur = (WFSAddr) tmpToAddrs.get(i);

									String ao = cur.toString().toLowerCase();
									int ind = ao.indexOf(findStr);
									if (ind != -1)
									{
										bFound = true;
										break;
									}
									else
									{
										bFound = searchInAlias(findStr, cur.toString());
										if (bFound == true)
											break;
									}
								}
							}
						}

						if(bFound)
							result.add(obj);
					}
				}
			}

			// No match shows an info message and empties the list; otherwise a new model replaces
			// the earlier results in their original order.
			if(result.size() == 0)
			{
				String infoMsg = noMatchingPolicyMsg;
				UtilDialog.info(getTopLevelAncestor(), infoMsg, ConfigConst.GENERIC_DIALOG_TITLE);

				DefaultListModel model = new DefaultListModel();
				lstResults.setModel(model);
			}
			else
			{
				DefaultListModel model = new DefaultListModel();

				for(int i = 0; i < result.size(); i++)
					model.addElement((ListEntry)result.get(i));

				lstResults.setModel(model);
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(),e);

			UtilDialog.error(getTopLevelAncestor(), e.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
		}
		return 1;
	}
	
	/**
	 * Tries the address text itself first; if it names an alias, each member is turned into
	 * addresses and checked the same way. Returns false when the text is not a known alias.
	 */
	private boolean searchInAlias(String subStr, String aliasStr) throws IpHelperException
	{
		boolean bFound = checkIPInRange(subStr, aliasStr);
		if(bFound == true)
			return true;

		AliasTripletObj atObj = (AliasTripletObj)propManager.getProp("alias", aliasStr);
		if(atObj == null)
			return false;

		Iterator iter = atObj.getMembers().iterator();
		while(iter.hasNext())
		{
			Object obj = (Object)iter.next();
			WFSAddr[] addrs = WFSAddrUtils.toWFSAddrs(propManager, obj, null);
			if(addrs != null)
			{
				for (int i = 0; i < addrs.length; i++)
				{
					bFound = checkIPInRange(subStr, addrs[i].toString());
					if (bFound == true)
						return true;
				}
			}
		}
		return false;
	}
	/**
	 * A plain substring hit wins first, case-sensitively. Otherwise an IPv4 search string is
	 * matched against an IPv4 range or network, and an IPv6 one against an IPv6 range, prefix
	 * network or single address.
	 */
	private boolean checkIPInRange(String subStr, String aliasStr) throws IpHelperException
	{
		int ind = aliasStr.indexOf(subStr);
		if(ind != -1)
			return true;

		if(IpHelper.isValidIp(subStr))
		{
			if(IpHelper.isValidRange(aliasStr))
			{
				// Both ends of the range are inclusive: compareAddrV4 must be at least 0 against
				// the low end and at most 0 against the high end.
				String[] ranges = aliasStr.trim().split("[-]");
				if(IpHelper.compareAddrV4(subStr,ranges[0]) >= 0 && IpHelper.compareAddrV4(subStr,ranges[1]) <= 0)
					return true;
			}
			else if(IpHelper.isNetwork(aliasStr))
			{
				int[] addr = IpHelper.splitIp(aliasStr);
				// splitIp yields two integers for the network text, which isRangeInSubnet tests
				// together with the search address converted to an integer.
				if(IpHelper.isRangeInSubnet(IpHelper.toInt(subStr), addr[0], addr[1]))				
					return true;				
			}
		}
		else if(IpHelper.isValidIPv6(subStr))
		{
			if(IpHelper.isValidIPv6Range(aliasStr))
			{
				String[] ranges = aliasStr.trim().split("[-]");
				if(IpHelper.compareIPv6Addrs(subStr,ranges[0]) >= 0 && IpHelper.compareIPv6Addrs(subStr,ranges[1]) <= 0)
					return true;
			}
			else if(IpHelper.isIPv6NetworkAddr(aliasStr))
			{
				// For a prefix network, both the network address and the search address are
				// reduced to their network part at the given prefix length, and the two are equal
				// when the search address lies inside the network.
				String[] s = aliasStr.trim().split("/");
				int prefixLen = Integer.parseInt(s[1]);
				String networkAddr1 = IpHelper.getIPv6NetworkAddr(s[0], prefixLen);
				String networkAddr2 = IpHelper.getIPv6NetworkAddr(subStr, prefixLen);
				
				if(IpHelper.isSameIPv6Addr(networkAddr1, networkAddr2))
					return true;
			}
			else if(IpHelper.isValidIPv6(aliasStr))
			{
				if(IpHelper.isSameIPv6Addr(subStr, aliasStr))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Wraps one policy for the results list; toString supplies the policy name that the JList
	 * displays.
	 */
	private class ListEntry
	{
		private PolicyObjUI userObj;

		private ArrayList protocols = new ArrayList();
		private ArrayList ports = new ArrayList();
		private ArrayList muvpnAllowedResources = new ArrayList();

		public ListEntry(PolicyObjUI obj)
		{
			userObj = obj;
			initProtocolPortInfo();

			if(userObj.getPolicyObj().getType().equals("MUVPN"))
				initMuvpnInfo();
		}

		public String toString()
		{
			return userObj.getPolicyObj().getName();
		}

		private void initProtocolPortInfo()
		{
			// Each settings detail row gives one protocol and port pair; empty or null values are
			// left out of the search lists.
			ArrayList temp = ServiceObj.getSettingsDetails(propManager, userObj.getPolicyObj().getService());

			for(int j=0;j<temp.size();j++)
			{
				ServiceSettingsDetailsTable.TableEntry obj = (ServiceSettingsDetailsTable.TableEntry)temp.get(j);

				String protocol = obj.getProtocol();
				if(protocol != null && !(protocol.equals("")))
					protocols.add(protocol.toLowerCase());

				String port = obj.getPort();
				if(port != null && !(port.equals("")))
				{
					/* keep only the part before the first space */
					int val = port.indexOf(" ");
					// Only the text before the first space is kept, so a port value such as
					// "1024-2048 x" is stored as "1024-2048" and can still be parsed as a range.
					if(val != -1)
						port = port.substring(0,val);

					ports.add(port);
				}
			}

			StringBuffer buf = new StringBuffer();
			for(int j=0;j<temp.size();j++)
			{
				ServiceSettingsDetailsTable.TableEntry obj = (ServiceSettingsDetailsTable.TableEntry)temp.get(j);

				String protocol = obj.getProtocol();
				if(protocol == null)
					protocol = "";

				String port = obj.getPort();

				if(port==null || port.equals(""))
					buf.append(protocol);
				else
				{
					buf.append(protocol.toLowerCase());
					buf.append(":"+port);
				}
				buf.append(" ");
			}
		}

		private void initMuvpnInfo()
		{
			// This local list comes from the wrapped policy and holds config objects; their
			// lower-cased string forms are copied into the field of the same name. A null list
			// leaves the field empty.
			ArrayList muvpnAllowedResources = getUserObj().getMuvpnAllowedResources();

			if(muvpnAllowedResources != null)
			{
				Iterator iter = muvpnAllowedResources.iterator();
				while(iter.hasNext())
				{
					GroupMuvpnInfoObj.AllowedResourceConfig config = (GroupMuvpnInfoObj.AllowedResourceConfig)iter.next(); 
					this.muvpnAllowedResources.add(config.toString().toLowerCase());
				}
			}
		}

		public PolicyObjUI getUserObj()
		{
			return userObj;
		}
		public ArrayList getProtocols()
		{
			return protocols;
		}
		public ArrayList getPorts()
		{
			return ports;
		}
		public ArrayList getMuvpnAllowedResources()
		{
			return muvpnAllowedResources;
		}
	}
}
