/*
 * Swing panel that edits the member list of a cluster configuration: a tree with one child node
 * per member name, beside an info text area and a license pane, with Add, Edit and Delete buttons.
 * populateValues clones the given object into a working copy that every later action edits.
 * syncValues copies the working member list back into a caller's object, and validateValues checks
 * that list first. Selecting a tree node runs setDisplayContents, which refreshes button state,
 * info text and licenses. Add and Edit open a MemberDialog, then update both the working copy and
 * the tree nodes, which are kept in step by member name.
 */
package com.oblato.vpm.ui.firecluster;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.license.MultiLicensePane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * MemberTreePane is used to maintain the information about the members list
 * within a firecluster obj.
 * 
 */
public class MemberTreePane extends JPanel {
	/**
	 * Shared by the static initializer and the instance methods, which log any caught Throwable
	 * here.
	 */
	static Logger logger = Logger.getLogger(MemberListPane.class);

	// Static string resources - localize and externalize at the same time.

	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	static {
		// A failure while building the label table is logged rather than thrown, so loading the
		// class still succeeds; keys that were not stored then come back null from labelTable.get.
		try {
			initLocalization();
		} catch (Throwable t) {
			MemberTreePane.logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Each row holds a lookup key, a resource bundle key and an English fallback. The bundle
	 * string from FireClusterDialog.resBundle is stored when the lookup gives non-null; otherwise
	 * the fallback text is stored under the same lookup key.
	 */
	private static void initLocalization() {
		String[][] labels = {
				{ "addText", "FireClusterPane.ui.addLabel", "Add" },
				{ "deleteText", "FireClusterPane.ui.deleteLabel", "Delete" },
				{ "editText", "FireClusterPane.ui.editLabel", "Edit" },
				{ "viewText", "FireClusterPane.ui.viewLabel", "View" },
				{
						"noMemberMsg",
						"FireClusterMemberPanel.msg.noMemberMsg",
						"You have not defined any cluster member.",
				},
				{
						"tooManyMembersMsg",
						"FireClusterMemberPanel.msg.tooManyMembersMsg",
						"FireCluster supports at most two members.",
				},
				{
						"fireClusterIpAddrsOverlapwithSslvpnPoolMsg",
						"MemberTreePane.msg.fireClusterIpAddrsOverlapwithSslvpnPoolMsg",
						"The primary or backup cluster IP address must not overlap with the Mobile VPN with SSL address pool.",
				},
				{
						"fireClusterIpAddrsOverlapwithMuvpnPoolMsg",
						"MemberTreePane.msg.fireClusterIpAddrsOverlapwithMuvpnPoolMsg",
						"The primary or backup cluster IP address must not overlap with the Mobile VPN with IPSec address pool.",
				},
				{
						"fireClusterIpAddrsOverlapwithPptpPoolMsg",
						"MemberTreePane.msg.fireClusterIpAddrsOverlapwithPptpPoolMsg",
						"The primary or backup cluster IP address must not overlap with the Mobile VPN with PPTP address pool.",
				},
				{
						"fireClusterIpAddrsOverlapwithL2tpPoolMsg",
						"MemberTreePane.msg.fireClusterIpAddrsOverlapwithL2tpPoolMsg",
						"The primary or backup cluster IP address must not overlap with the Mobile VPN with L2TP address pool.",
				}, };
		for (int i = 0; i < labels.length; i++) {
			String s = LocalizeUtils.getResStr(FireClusterDialog.resBundle,
					labels[i][1]);
			if (s != null) {
				MemberTreePane.labelTable.put(labels[i][0], s);
			} else {
				MemberTreePane.labelTable.put(labels[i][0], labels[i][2]);
			}
		}
	}

	/**
	 * Kept from construction; the member dialog is parented on getTopLevelAncestor instead.
	 */
	private Container parent;
	/**
	 * Read for the VPN pool settings in validateValues, and handed to member validation, the
	 * member dialog and the license pane.
	 */
	private IPropertyManager pm;

	/**
	 * Supplies each member's licenses for display and a default license when a member has none;
	 * also passed to the member dialog.
	 */
	private FireClusterLicense fireClusterLicense;
	/**
	 * Working copy of the cluster. It is set by populateValues, changed by the Add, Edit and
	 * Delete actions, and read by syncValues and validateValues.
	 */
	private FireClusterObj fireClusterObj;
	/**
	 * Null until setManagementIf is called; passed to member validation and to the member dialog.
	 */
	private InterfaceObj manIfObj = null;
	/**
	 * Controls whether HA2 addresses are validated, checked for pool overlap, and shown in member
	 * info and the dialog.
	 */
	private boolean ha2Visible = true;

	/**
	 * Label for the placeholder root built in createContents; populateValues builds its own root
	 * with the same literal.
	 */
	private final String rootName = "FireCluster";

	// GUI components
	private JTree clusterTree;
	private DefaultTreeModel treeModel;

	private JButton addButton;
	private JButton deleteButton;
	private JButton editButton;
	private JTextArea infoLabel;
	private MultiLicensePane licensePane;

	/**
	 * In view-only mode Add and Delete stay disabled and Edit becomes View, but it still opens the
	 * member dialog.
	 */
	private boolean viewOnly = false;

	/**
	 * Upper bound on members, enforced only by validateValues.
	 */
	private static final int MAX_CLUSTER_MEMBERS = 2;

	public MemberTreePane(Container parent, IPropertyManager pm,
			FireClusterObj obj, FireClusterLicense fireClusterLicense) {
		// createContents must run before populateValues, because populateValues needs treeModel
		// and clusterTree. Any exception is logged and swallowed, so the constructor still returns
		// a pane.
		try {
			this.parent = parent;
			this.pm = pm;
			this.fireClusterLicense = fireClusterLicense;
			createContents();
			populateValues(obj);
		} catch (Throwable t) {
			t.printStackTrace();
			MemberTreePane.logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Add is enabled only when editable and the root has fewer than two children; for example, one
	 * member leaves Add enabled and two disable it. Delete and Edit are updated on the next
	 * selection, in setDisplayContents.
	 */
	public void setViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
		setGUIEnabled(!this.viewOnly);
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel
				.getRoot();
		int childCount = root.getChildCount();
		addButton.setEnabled(!viewOnly && childCount < 2);
	}

	/**
	 * Changes only the Edit button caption, not whether any button is enabled.
	 */
	public void setGUIEnabled(boolean v) {
		if (v) {
			editButton.setText(MemberTreePane.labelTable.get("editText"));
		} else {
			editButton.setText(MemberTreePane.labelTable.get("viewText"));
		}
	}

	/**
	 * Takes effect on the next validation, selection or dialog; the current display is not
	 * refreshed.
	 */
	public void setHA2Visible(boolean v) {
		ha2Visible = v;
	}

	public void setManagementIf(InterfaceObj manIfObj) {
		this.manIfObj = manIfObj;
	}

	/**
	 * A null argument gives an empty cluster; otherwise a clone is edited, so the caller's object
	 * is unchanged until syncValues.
	 */
	public void populateValues(FireClusterObj obj) {
		if (obj == null) {
			fireClusterObj = new FireClusterObj();
		} else {
			fireClusterObj = (FireClusterObj) obj.clone();
		}

		// clear all the children.
		DefaultMutableTreeNode top = (DefaultMutableTreeNode) treeModel
				.getRoot();
		// The old children are detached before the tree is emptied and given a new root.
		if (top != null) {
			top.removeAllChildren();
		}
		treeModel.setRoot(null);

		// Child nodes hold only member names, in member-list order; later lookups go back to the
		// working copy by name.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
				"FireCluster", true);
		Vector members = fireClusterObj.getMemberList();
		// Add members nodes to the tree.
		Iterator it = members.iterator();
		while (it.hasNext()) {
			FireClusterObj.Member mem = (FireClusterObj.Member) it.next();
			root.add(new DefaultMutableTreeNode(mem.getName()));
		}

		treeModel.setRoot(root);
		// Row 0 is the root, so selecting it lets the selection listener show the whole-cluster
		// view.
		clusterTree.expandRow(0);
		clusterTree.setSelectionInterval(0, 0);
	}

	/**
	 * Returns the working copy's member list, so it reflects edits that syncValues has not yet
	 * applied.
	 */
	public Vector<FireClusterObj.Member> getMembers() {
		return fireClusterObj.getMemberList();
	}

	/**
	 * Returns an error message if something is wrong, or null if the values
	 * are valid.
	 */
	public String validateValues() {
		// Checks run in order: no members, more than MAX_CLUSTER_MEMBERS, each member through
		// validateMember, then pool overlap. The first message found is returned.
		Vector members = fireClusterObj.getMemberList();
		if (members.isEmpty()) {
			return MemberTreePane.labelTable.get("noMemberMsg");
		}

		// it supports at most two members
		if (members.size() > MemberTreePane.MAX_CLUSTER_MEMBERS) {
			return MemberTreePane.labelTable.get("tooManyMembersMsg");
		}

		Iterator it = members.iterator();
		while (it.hasNext()) {
			FireClusterObj.Member m = (FireClusterObj.Member) it.next();
			final String msg = FireClusterObj.validateMember(m, ha2Visible,
					members, manIfObj, pm);
			if (msg != null) {
				return msg;
			}
		}

		// Any exception while reading pool settings or comparing addresses is logged, and the
		// method then falls through to return null.
		try {
			// -- check to see if there is cluster VIP is overlaped with
			// SSLVPN/IpSec/PPTP/L2TP pool
			boolean isConflict = false;
			// Only the first SSL pool is checked, and only when the SSL object exists and is
			// enabled.
			WFSAddr sslvpnAddr = null;
			SslVpnObj sobj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
			if ((sobj != null) && sobj.isEnabled()) {
				WFSAddr[] info = sobj.getPools();
				if (info.length > 0) {
					sslvpnAddr = info[0];
				}
			}

			// The pools of every IPSec group are collected here and scanned later for each HA
			// address.
			Object obj = pm.getPropList("group-muvpn-info");
			final ArrayList groupMuvpnInfoObj = new ArrayList(Arrays
					.asList((GroupMuvpnInfoObj[]) obj));

			SystemParamsObj sysObj = (SystemParamsObj) pm.getProp(
					"system-parameters", "");
			PPTPobj pptpObj = sysObj.getPPTPobj();
			// The PPTP pool stays empty unless PPTP settings exist, the fixed-name address group
			// is found and PPTP is enabled.
			ArrayList pptpAddr = new ArrayList();
			if (pptpObj != null) {
				AddressGroupObj aobj = (AddressGroupObj) pm.getProp(
						"address-group", "PPTP-Users_pool");
				if ((aobj != null) && pptpObj.getEnabled()) {
					pptpAddr = aobj.getAddrStrMembers();
				}
			}
			final L2TPObj l2tpObj = L2TPObj.getL2TPObj(pm);
			// The L2TP pool is the address group named by the L2TP virtual IP pool setting, read
			// only when L2TP is enabled.
			ArrayList virtoalAddr = new ArrayList();
			if ((l2tpObj != null) && l2tpObj.isEnabled()) {
				final String virtualIpGroupName = l2tpObj.getVirtualIpPool();
				final AddressGroupObj vagobj = (AddressGroupObj) pm
						.getProp("address-group", virtualIpGroupName);
				virtoalAddr = vagobj.getAddrStrMembers();
			}

			// For each member, HA1 is checked before HA2, and HA2 only when ha2Visible. Pools are
			// tried in order SSL, IPSec, PPTP, L2TP; the first overlap returns that pool's
			// message, and an address that is not a valid host is skipped.
			final Iterator members_i = members.iterator();
			while (members_i.hasNext()) {
				final FireClusterObj.Member member = (FireClusterObj.Member) members_i
						.next();
				final String ha1Ip = member.getHa1IP();
				if (IpHelper.isValidHost(ha1Ip)) {
					final WFSAddrHostIpStr ha1 = new WFSAddrHostIpStr(ha1Ip);
					if ((sslvpnAddr != null)
							&& ConfigUtils.addrOverlap(sslvpnAddr, ha1)) {
						return MemberTreePane.labelTable
								.get("fireClusterIpAddrsOverlapwithSslvpnPoolMsg");
					} else {
						Iterator it_infoObj = groupMuvpnInfoObj.iterator();
						while (it_infoObj.hasNext()) {
							GroupMuvpnInfoObj infoObj = (GroupMuvpnInfoObj) it_infoObj
									.next();
							WFSAddr[] info = infoObj.getAddressPool();
							// isConflict becomes true only just before a return, so it is still
							// false when the next pool or member is checked.
							for (int i = 0; i < info.length; i++) {
								if (ConfigUtils.addrOverlap(info[i], ha1)) {
									isConflict = true;
									break;
								}
							}
							if (isConflict) {
								return MemberTreePane.labelTable
										.get("fireClusterIpAddrsOverlapwithMuvpnPoolMsg");
							}
						}

						Iterator pptp_it = pptpAddr.iterator();
						while (pptp_it.hasNext()) {
							// Entries of the address-group member list are compared as WFSAddr
							// values.
							WFSAddr addr = (WFSAddr) pptp_it.next();
							if (ConfigUtils.addrOverlap(addr, ha1)) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							return MemberTreePane.labelTable
									.get("fireClusterIpAddrsOverlapwithPptpPoolMsg");
						}

						Iterator virtoal_it = virtoalAddr.iterator();
						while (virtoal_it.hasNext()) {
							WFSAddr addr = (WFSAddr) virtoal_it.next();
							if (ConfigUtils.addrOverlap(addr, ha1)) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							return MemberTreePane.labelTable
									.get("fireClusterIpAddrsOverlapwithL2tpPoolMsg");
						}
					}
				}

				// HA2 goes through the same pool sequence as HA1 above, so a member whose HA1
				// passes can still fail here.
				final String ha2Ip = member.getHa2IP();
				if (ha2Visible && IpHelper.isValidHost(ha2Ip)) {
					final WFSAddrHostIpStr ha2 = new WFSAddrHostIpStr(ha2Ip);
					if ((sslvpnAddr != null)
							&& ConfigUtils.addrOverlap(sslvpnAddr, ha2)) {
						return MemberTreePane.labelTable
								.get("fireClusterIpAddrsOverlapwithSslvpnPoolMsg");
					} else {
						Iterator it_infoObj = groupMuvpnInfoObj.iterator();
						while (it_infoObj.hasNext()) {
							GroupMuvpnInfoObj infoObj = (GroupMuvpnInfoObj) it_infoObj
									.next();
							WFSAddr[] info = infoObj.getAddressPool();
							for (int i = 0; i < info.length; i++) {
								if (ConfigUtils.addrOverlap(info[i], ha2)) {
									isConflict = true;
									break;
								}
							}
							if (isConflict) {
								return MemberTreePane.labelTable
										.get("fireClusterIpAddrsOverlapwithMuvpnPoolMsg");
							}
						}

						final Iterator pptp_it = pptpAddr.iterator();
						while (pptp_it.hasNext()) {
							final WFSAddr addr = (WFSAddr) pptp_it.next();
							if (ConfigUtils.addrOverlap(addr, ha2)) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							return MemberTreePane.labelTable
									.get("fireClusterIpAddrsOverlapwithPptpPoolMsg");
						}

						final Iterator virtoal_it = virtoalAddr.iterator();
						while (virtoal_it.hasNext()) {
							final WFSAddr addr = (WFSAddr) virtoal_it.next();
							if (ConfigUtils.addrOverlap(addr, ha2)) {
								isConflict = true;
								break;
							}
						}
						if (isConflict) {
							return MemberTreePane.labelTable
									.get("fireClusterIpAddrsOverlapwithL2tpPoolMsg");
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			MemberTreePane.logger.error(t.getMessage(), t);
		}
		// Null means valid.
		return null;
	}

	/**
	 * Replaces the target's members with the working members in list order. A null target is
	 * ignored.
	 */
	public void syncValues(FireClusterObj obj) {
		if (obj == null) {
			return;
		}

		obj.clearMembers();
		Vector members = fireClusterObj.getMemberList();
		Iterator it = members.iterator();
		while (it.hasNext()) {
			FireClusterObj.Member m = (FireClusterObj.Member) it.next();
			obj.addMember(m);
		}
	}

	/**
	 * Resets both buttons and both panes, then fills them for the node. Add is disabled in
	 * view-only mode; otherwise it is enabled while the root has fewer than two children, or when
	 * there is no root. Delete and Edit start disabled. A null node leaves the panes blank.
	 */
	private void setDisplayContents(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel
				.getRoot();

		if (viewOnly) {
			addButton.setEnabled(false);
		} else {
			if (root != null) {
				addButton.setEnabled(root.getChildCount() < 2);
			} else {
				addButton.setEnabled(true);
			}
		}

		deleteButton.setEnabled(false);
		editButton.setEnabled(false);

		// Licenses are fetched for all members first; the root view shows all of them, and a
		// member view narrows them to one.
		Vector licenses = fireClusterLicense.getMemberLicenses(fireClusterObj
				.getMemberList());
		infoLabel.setText(null);
		licensePane.populateValues(null);
		if (node == null) {
			return;
		}

		if (node.isRoot()) {
			// top node selected, show the info of the whole group
			infoLabel.setText(fireClusterObj.info(true, licenses));
			licensePane.populateValues(licenses);
		} else {
			// one of the members is selected
			FireClusterObj.Member mem = fireClusterObj
					.getMemberByName(node.toString());
			if (mem != null) {
				deleteButton.setEnabled(!viewOnly);
				editButton.setEnabled(true);

				// find out which license set is associated with this member
				LicenseObj ml = null;
				// Matches on serial number equal to the member ID; for example, a member with ID
				// X1 gets the license whose serialNumber is X1.
				for (final Object license1 : licenses) {
					final LicenseObj license = (LicenseObj) license1;
					if (license.serialNumber.equals(mem.getMemberID())) {
						ml = license;
						break;
					}
				}

				// With no match, a default license built from the member ID is used, so the pane
				// still shows one entry.
				if (ml == null) {
					// if not found, construct a default license
					ml = fireClusterLicense
							.getDefaultLicenseBySerialNumber(mem.getMemberID());
				}

				if (licenses == null) {
					licenses = new Vector();
				}
				// instead of display the whole licenses, only show one
				// cluster member's license set.
				licenses.clear();
				if (ml != null) {
					licenses.add(ml);
				}

				infoLabel.setText(mem.info(ha2Visible, ml));
				licensePane.populateValues(licenses);
			}
		}

		// Moves the caret to the start so the scrolled text shows from the top; a failure here is
		// ignored.
		try {
			// -- try to make the label to display from the top
			infoLabel.setSelectionStart(0);
			infoLabel.setSelectionEnd(0);
		} catch (Throwable t) {
			// do nothing
		}
	}

	/**
	 * Returns null when nothing is selected.
	 */
	private DefaultMutableTreeNode getSelectedTreeNode() {
		final TreePath path = clusterTree.getSelectionPath();
		if (path == null) {
			return null;
		}

		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Builds the tree on a placeholder root and wires its listeners and buttons. The layout puts
	 * tree and buttons to the west and a split of info text and licenses in the centre.
	 */
	private void createContents() {
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(
				rootName, true));

		clusterTree = new JTree(treeModel);
		clusterTree.setRootVisible(true);
		clusterTree.setShowsRootHandles(true);
		clusterTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				final TreePath path = e.getPath();
				// A null path is ignored, so the display keeps its last contents.
				if (path == null) {
					return;
				}

				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				setDisplayContents(node);
			}
		});
		clusterTree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A double-click on a member node opens its edit dialog; a double-click on the
				// root or with nothing selected does nothing.
				if (e.getClickCount() == 2) {
					// -- see if we need to call addOrModifyMember
					DefaultMutableTreeNode node = getSelectedTreeNode();
					if ((node == null) || node.isRoot()) {
						return;
					}

					// -- open the edit member dialog
					MemberTreePane.this.addOrModifyMember(false);
				}
			}
		});
		final JScrollPane treeSP = new JScrollPane(clusterTree);

		addButton = new JButton(MemberTreePane.labelTable.get("addText"));
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MemberTreePane.this.addOrModifyMember(true);
			}
		});
		editButton = new JButton(MemberTreePane.labelTable.get("editText"));
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MemberTreePane.this.addOrModifyMember(false);
			}
		});
		deleteButton = new JButton(MemberTreePane.labelTable.get("deleteText"));
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removes the selected node, then the member with the same name from the working
				// copy, and then shows the root view. Delete is enabled only for member nodes.
				TreePath path = clusterTree.getSelectionPath();
				if (path == null) {
					return;
				}

				Object node = path.getLastPathComponent();
				if (node == null) {
					return;
				}

				// remove the selected member node from the member tree
				String memberName = node.toString();
				treeModel.removeNodeFromParent((DefaultMutableTreeNode) node);
				// remove the mebmer from the member list.
				fireClusterObj.removeMemberByName(memberName);
				setDisplayContents((DefaultMutableTreeNode) treeModel.getRoot());
			}
		});

		// One row of three equal buttons with 5-pixel gaps.
		final JPanel buttonPane = new JPanel(new GridLayout(1, 3, 5, 5));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPane.add(addButton);
		buttonPane.add(editButton);
		buttonPane.add(deleteButton);

		JPanel p1 = new JPanel(new BorderLayout(5, 5));
		p1.add(treeSP, BorderLayout.CENTER);
		p1.add(buttonPane, BorderLayout.SOUTH);

		infoLabel = new JTextArea(3, 30);
		infoLabel.setBackground(this.getBackground());
		infoLabel.setLineWrap(true);
		infoLabel.setWrapStyleWord(true);
		infoLabel.setEditable(false);
		infoLabel.setMargin(new Insets(2, 2, 2, 2));
		JScrollPane infoSP = new JScrollPane(infoLabel);

		JPanel infoPane = new JPanel(new BorderLayout(5, 5));
		infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		infoPane.add(new JScrollPane(infoLabel), BorderLayout.CENTER);

		licensePane = new MultiLicensePane(pm, null);
		licensePane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Info text on top and licenses below, with the divider starting 150 pixels down.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				infoPane, licensePane);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(150);

		Dimension minimumSize = new Dimension(100, 50);
		infoSP.setMinimumSize(minimumSize);
		licensePane.setMinimumSize(minimumSize);

		setLayout(new BorderLayout(5, 5));
		add(p1, BorderLayout.WEST);
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Opens the dialog on its configuration tab.
	 */
	private void addOrModifyMember(boolean newMember) {
		addOrModifyMember(newMember, MemberDialog.TAB_INDEX_CONFIG);
	}

	/**
	 * In edit mode the member is found by the selected node's name, and nothing happens if no node
	 * is selected. otherMembers holds every member except the edited one, matched by name; in add
	 * mode it holds all members. Both are passed to the dialog.
	 */
	private void addOrModifyMember(boolean newMember, int tabIndex) {
		DefaultMutableTreeNode selNode = getSelectedTreeNode();

		FireClusterObj.Member mem = null;
		Vector members = fireClusterObj.getMemberList();
		Vector otherMembers = new Vector();
		if (!newMember) {
			if (selNode == null) {
				// -- do nothing if the selected node is null and the request
				// is not to add a member
				return;
			}
			mem = fireClusterObj.getMemberByName(selNode.toString());
		}

		Iterator it = members.iterator();
		while (it.hasNext()) {
			FireClusterObj.Member m = (FireClusterObj.Member) it.next();
			if ((mem != null) && mem.getName().equals(m.getName())) {
				continue;
			}

			otherMembers.add(m);
		}

		Container parent = getTopLevelAncestor();

		MemberDialog dialog;
		// The dialog is owned by the enclosing window, taken as a Dialog when it is one and as a
		// Frame otherwise.
		if (parent instanceof Dialog) {
			dialog = new MemberDialog((Dialog) parent, pm, fireClusterLicense,
					false, true);
		} else {
			dialog = new MemberDialog((Frame) parent, pm, fireClusterLicense,
					false, true);
		}

		// An index of 0 or less leaves the dialog on its initial tab.
		if (tabIndex > 0) {
			dialog.activeTab(tabIndex);
		}

		if (newMember) {
			dialog.setTitle(MemberTreePane.labelTable.get("addTitleText"));
		} else {
			dialog.setTitle(MemberTreePane.labelTable.get("editTitleText"));
		}
		dialog.populateValues(mem, otherMembers, fireClusterLicense, manIfObj,
				ha2Visible);
		dialog.pack();
		dialog.snapToOffCenter(parent);
		dialog.setVisible(true);

		// The return code and value are read right after setVisible(true); a code other than 0, a
		// null value or a value with a null name leaves everything unchanged.
		if (0 != dialog.getReturnCode()) {
			return;
		}

		FireClusterObj.Member value = dialog.getValue();
		if ((value == null) || (value.getName() == null)) {
			return;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel
				.getRoot();

		// Edit mode swaps the old member for the new one in the working copy, then replaces the
		// child node with the old name at the same index, so a renamed member keeps its place in
		// the tree.
		if (mem != null) {
			// It is edit mode, replace the existing member with the edited one.
			fireClusterObj.removeMember(mem);
			fireClusterObj.addMember(value);

			int childCount = root.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TreeNode child = root.getChildAt(i);
				if ((child == null)
						|| !mem.getName().equals(child.toString())) {
					continue;
				}

				root.remove(i);
				root.insert(new DefaultMutableTreeNode(value.getName()), i);
				break;
			}
		} else {
			// it is add mode then add a new member
			fireClusterObj.addMember(value);
			root.add(new DefaultMutableTreeNode(value.getName()));
		}
		// Resetting the root makes the tree show the changed children; the display then shows the
		// whole-cluster view.
		treeModel.setRoot(root);
		setDisplayContents(root);
	}

	/**
	 * Finds the member by ID, selects its tree node by name and opens the edit dialog on the
	 * license tab. An unknown ID, or a member with no matching node, does nothing.
	 */
	public void addMemberFeatureKey(String memberid) {
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) clusterTree
				.getModel().getRoot();
		final FireClusterObj.Member mem = fireClusterObj.getMember(memberid);

		if (mem != null) {
			final int childCount = root.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if ((child == null)
						|| !mem.getName().equals(child.toString())) {
					continue;
				}
				final TreePath path = new TreePath(child.getPath());
				clusterTree.setSelectionPath(path);
				this.addOrModifyMember(false,
						MemberDialog.TAB_INDEX_LICENSE);
				break;
			}
		}
	}
}
