package com.oblato.cpm_vclass.client.appliance.detail;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import java.util.Enumeration;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class FrontPanelTreePanel extends JPanel {
    private FrontPanel frontPanel;
    /**
     * The model keeps references to the fixed top-level nodes, so later updates can reach them
     * without a search.
     */
    class StatusTreeModel extends DefaultTreeModel {
	private StatusTreeNode fbRoot;
	private StatusTreeNode nInterfaces;
	private StatusTreeNode nCerts;
	private StatusTreeNode nBoVpn;
	private StatusTreeNode nMuvpn;
	private StatusTreeNode nMuvpnIkev2;
	private StatusTreeNode nSslvpn;
	private StatusTreeNode nPptp;
	private StatusTreeNode nL2tp;
	private StatusTreeNode nSecRpt;
	private StatusTreeNode nMgmtSslVpnServer;
	private StatusTreeNode nMgmtSslVpnClient;

	protected void setBasicInfo(FrontPanel.BasicInfo basicInfo) {
	    if (basicInfo == null)
			throw new IllegalArgumentException("basicInfo cannot be null");
	        
	    // The support flags are read once per call, and both branches use the same values.
	    boolean supportsL2TP = ((VclassAppliance)frontPanel.getAppliance()).supportsL2TP();
	    boolean supportsPPTP = ((VclassAppliance)frontPanel.getAppliance()).supportsPPTP();
	    boolean supportsMuvpnIkev2 = ((VclassAppliance)frontPanel.getAppliance()).supportsMobileIkev2();
	    
	    fbRoot.setUserObject(basicInfo);
	    
	    // new basic type
	    if (fbRoot.getChildCount() == 0 || fbRoot.getChildCount() == 1) {
	        // create all nodes   
	        nInterfaces = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.interfaces"), 4);	// Interfaces
	        nCerts = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.certs"), 5);	// Certificates
	        nBoVpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.bovpn"), 6);	// BranchOffice VPN
	        nMuvpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.muvpn"), 7);	// Mobile User VPN
	        if (supportsMuvpnIkev2) {
	        	nMuvpnIkev2 = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.muvpn_ikev2"), 15);	// IKEv2 VPN
	        }
		if(((VclassAppliance)frontPanel.getAppliance()).hasSslVpn()) {
	        	nSslvpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.sslvpn"), 8);	// SSL VPN
	        	nMgmtSslVpnServer = new StatusTreeNode(null, 13);
	        	nMgmtSslVpnClient = new StatusTreeNode(null, 14);
	        }
		// Clearing nPptp keeps it null when PPTP is unsupported. The update branch relies on that
		// null to decide whether to insert PPTP later.
		nPptp = null;
		if(supportsPPTP) {
	        	nPptp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.pptp"), 9);	// PPTP VPN
		}
		if (supportsL2TP) {
	        	nL2tp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.l2tp"), 10);	// L2TP VPN
		}
	        nSecRpt = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.securityServices"), 11);	// Security Reports
	
		// The offset is the current child count, 0 or 1 here, so the new nodes go after any single
		// child already present. For example, with offset 1 the Interfaces node goes to index 1
		// and Mobile User VPN to index 4.
		int offset = fbRoot.getChildCount();
	        // add nodes to tree
	        fbRoot.insert(nInterfaces, 0 + offset);
	        fbRoot.insert(nCerts, 1 + offset);	// Certificates
	        fbRoot.insert(nBoVpn, 2 + offset);	// BranchOffice VPN
	        fbRoot.insert(nMuvpn, 3 + offset);	// Mobile User VPN
	        if (supportsMuvpnIkev2) {
	        	// Each optional node goes at 4 + offset, and offset grows after each insert, so
	        	// optional nodes follow each other with no gaps. For example, with offset 1 and
	        	// both IKEv2 and SSL VPN present, IKEv2 goes to 5, SSL VPN to 6 and Security
	        	// Reports to 7.
	        	fbRoot.insert(nMuvpnIkev2, 4 + offset);	// IKEv2 VPN
	        	offset++;
	        }
		if(((VclassAppliance)frontPanel.getAppliance()).hasSslVpn()) {
	        	fbRoot.insert(nSslvpn, 4 + offset);	// SSL VPN
	        	offset++;
	        }
		if (supportsPPTP) {
			fbRoot.insert(nPptp, 4 + offset);	// PPTP VPN
			offset++;
		}
		if(supportsL2TP) {
			fbRoot.insert(nL2tp, 4 + offset);	// L2TP VPN
			offset++;
		}
	        fbRoot.insert(nSecRpt, 4 + offset);	// Security Reports
	        
	        // All children were inserted directly, so a single structure-changed event notifies
	        // the view.
	        nodeStructureChanged(fbRoot);
	    }
	    // existing basic type
	    else  {
	        // if PPTP is supported but missing then insert it after SSL VPN
	        if (supportsPPTP && nPptp == null)  {
		    int prevIndex = fbRoot.getIndex(nSslvpn);
	    	    nPptp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.pptp"), 9);	// PPTP VPN
		    // Nodes are inserted on the node itself, which fires no model event. That is why
		    // nodeStructureChanged follows.
		    fbRoot.insert(nPptp, prevIndex + 1);
	        nodeStructureChanged(fbRoot);	                
	        }
	        // if PPTP is no longer supported then remove its node
	        else if (!supportsPPTP && nPptp != null)  {
	    	    // A direct remove bypasses model events, so the whole root structure is refreshed
	    	    // afterwards.
	    	    fbRoot.remove(nPptp);
	    	    nPptp = null;
	    	    nodeStructureChanged(fbRoot);
	        }
	        if (supportsL2TP && nL2tp == null)  {
			    int prevIndex;
			    
			    // if PPTP enabled then insert L2TP after PPTP
			    if (nPptp != null)
				prevIndex = fbRoot.getIndex(nPptp);
			    // if PPTP does not exist insert L2TP after SSLVPN
			    else
				prevIndex = fbRoot.getIndex(nSslvpn);
		    	    
		    	    nL2tp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.l2tp"), 10);	// L2TP VPN
		    	    // insert L2TP after prevNode
		    	    fbRoot.insert(nL2tp, prevIndex + 1);
		    	    
		    	    nodeStructureChanged(fbRoot);
		}
		// This repaints the root for the user object set above.
		nodeChanged(fbRoot);
	    }
	}

	protected void setClusterInfo(FrontPanel.ClusterInfo clusterInfo)  {
	    StatusTreeNode clusterNode = (StatusTreeNode)findNode(fbRoot, -1, 12);
	    
	    // no cluster node
	    // adding cluster node
	    if (clusterInfo.enabled && clusterNode == null)  {
		clusterNode = new StatusTreeNode(clusterInfo, 12);
		if(((VclassAppliance)frontPanel.getAppliance()).isZoomOutView()) {
			// The nodeIndex is incremented before every insert, so children stay contiguous
			// whichever optional types are added. Type 1107 is always the last child.
			for(int i=0; i<clusterInfo.memberInfo.size(); i++) {
				int nodeIndex = 0;
				StatusTreeNode memberNode = new StatusTreeNode(clusterInfo.memberInfo.get(i), 1101);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1102), nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1103), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1104), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1105), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1108), ++nodeIndex);
				if(((VclassAppliance)frontPanel.getAppliance()).supportsDimensionCommand()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1109), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsTDR()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1110), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsDNSWatch()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1112), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsWGCloud()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1111), ++nodeIndex);
				}
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1107), ++nodeIndex);
				// The member subtree is built before clusterNode is attached, so no events fire
				// here. insertClusterNode reports the whole subtree with one insert event.
				clusterNode.insert(memberNode, i);
			}
		}
		else {
			for(int i=0; i<clusterInfo.memberInfo.size(); i++) {
				clusterNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1106), i);
			}
		}
		insertClusterNode(clusterNode);
	    }
	    // removing cluster node 
	    else if (!clusterInfo.enabled && clusterNode != null) {
		removeClusterNode(clusterNode);
		// Setting the node to null skips the update block below for the removed cluster.
		clusterNode = null;
	    }
	    
	    // update the cluster node only if it exists
	    if (clusterNode != null) {
		clusterNode.setUserObject(clusterInfo);

		// removing surplus member nodes
		if (clusterNode.getChildCount() > clusterInfo.memberInfo.size()) {
		    // Members are removed from the end and the index is taken as i - 1, so the remaining
		    // indexes stay valid. For example, with 5 children and 3 members, index 4 is removed
		    // and then index 3.
		    for (int i = clusterNode.getChildCount(); i > clusterInfo.memberInfo.size(); i--)
				removeNodeFromParent((DefaultMutableTreeNode)clusterNode.getChildAt(i - 1));
		}
		// adding missing member nodes
		else if (clusterNode.getChildCount() < clusterInfo.memberInfo.size()) {
			if(((VclassAppliance)frontPanel.getAppliance()).isZoomOutView()) {
				// New members are appended starting at the current child count. Existing member
				// nodes keep their children; only new ones get the current optional set.
				for (int i = clusterNode.getChildCount(); i < clusterInfo.memberInfo.size(); i++) {
					int nodeIndex = 0;
					StatusTreeNode memberNode = new StatusTreeNode(clusterInfo.memberInfo.get(i), 1101);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1102), nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1103), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1104), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1105), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1108), ++nodeIndex);
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDimensionCommand()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1109), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsTDR()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1110), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDNSWatch()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1112), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsWGCloud()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1111), ++nodeIndex);
					}
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1107), ++nodeIndex);
					// At this point clusterNode is already in the tree, so insertNodeInto is used
					// to fire the insert event for each new member.
					insertNodeInto(memberNode, clusterNode, i);
				}
			}
			else {
				for (int i = clusterNode.getChildCount(); i < clusterInfo.memberInfo.size(); i++) {
					insertNodeInto(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1106), clusterNode, i);
				}
			}
		}

		// After the resize the child count equals memberInfo.size(), so get(i) stays in range.
		// Every child of a member gets that same member's info.
		for (int i = 0; i < clusterNode.getChildCount(); i++) {
		    StatusTreeNode memberNode = (StatusTreeNode)clusterNode.getChildAt(i);
	            memberNode.setUserObject(clusterInfo.memberInfo.get(i));
		    for (int j = 0; j < memberNode.getChildCount(); j++) {
			StatusTreeNode childNode = (StatusTreeNode)memberNode.getChildAt(j);
			childNode.setUserObject(clusterInfo.memberInfo.get(i));
			nodeChanged(childNode);
		    }
		    nodeChanged(memberNode);
		}

		nodeChanged(clusterNode);
	    }
	}
	
	protected int insertClusterNode(StatusTreeNode node) {
	    int i;
			    
	    for (i = 0; i < fbRoot.getChildCount(); i++) {
		StatusTreeNode n = (StatusTreeNode)fbRoot.getChildAt(i);
		// Insertion skips the leading type 2 children and goes before the first other child. If
		// every child is type 2, the node is appended at the end.
		if (n.type != 2) break;
	    }
	    fbRoot.insert(node, i);
	    nodesWereInserted(fbRoot, new int[] {i});

	    return i;
	}
	
	protected void removeClusterNode(StatusTreeNode clusterNode) {
	    removeNodeFromParent(clusterNode);
	}

	protected void setHaInfo(FrontPanel.HaInfo haInfo) {
	    StatusTreeNode haNode = (StatusTreeNode)findNode(fbRoot, -1, 3);

	    // adding HA node
	    if (haInfo.isEnabled && haNode == null) {
		haNode = new StatusTreeNode(haInfo, 3);
		// The three children are built before the HA node is attached, so one insert event covers
		// them.
		haNode.insert(new StatusTreeNode(haInfo, 101), 0);
		haNode.insert(new StatusTreeNode(haInfo, 102), 1);
		haNode.insert(new StatusTreeNode(haInfo, 103), 2);
		
		insertHaNode(haNode);
	    }
	    // removing HA node
	    else if (!haInfo.isEnabled && haNode != null) {
		removeHaNode(haNode);
	    }
	    
	    // update the HA node only if it exists
	    if (haNode != null) {
		haNode.setUserObject(haInfo);

		for (Enumeration e = haNode.children(); e.hasMoreElements(); ) {
		    StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
		    childNode.setUserObject(haInfo);
		    nodeChanged(childNode);
		}
		nodeChanged(haNode);
	    }
	}

	protected void setLteModemInfo(FrontPanel.LteModemInfo lteModemInfo) {
		StatusTreeNode modemInterfaceNode = null;
		// Only direct children of the Interfaces node are searched, and the first one flagged
		// isModem is used. If there is none, the method does nothing, even when lteModemInfo is
		// null.
		for (final Enumeration<?> e = nInterfaces.children(); e.hasMoreElements(); ) {
			StatusTreeNode node = (StatusTreeNode)e.nextElement();
			Object userObj = node.getUserObject();
			if(userObj instanceof FrontPanel.InterfaceInfo && ((FrontPanel.InterfaceInfo)userObj).isModem) {
				modemInterfaceNode = node;
				break;
			}
		}
		
		if(modemInterfaceNode != null) {
			// set LTE modem info
			StatusTreeNode lteModemNode = (StatusTreeNode)findNode(modemInterfaceNode, -1, 1601);
			// remove LTE node
			if (lteModemInfo == null) { 
				if(lteModemNode != null) {
					// The index is read before removal because nodesWereRemoved needs the child's
					// old position.
					final int lteModemNodeIndex = modemInterfaceNode.getIndex(lteModemNode);
					modemInterfaceNode.remove(lteModemNode);
					nodesWereRemoved(modemInterfaceNode, new int[] {lteModemNodeIndex}, new Object[] {lteModemNode});
				}
				return;	
			}
			// add new LTE node
			else if(lteModemNode == null){
				lteModemNode = new StatusTreeNode(lteModemInfo, 1601);
				modemInterfaceNode.add(lteModemNode);
				nodeStructureChanged(modemInterfaceNode);
			}
			
			// The rows are rebuilt on every call. The nodeStructureChanged call below reports both
			// the removal and the new rows.
			lteModemNode.removeAllChildren();
			
			final String lteConfigStatus = lteModemInfo.enabled ? Resource.getString("FrontPanelTreePanel.lte.enabled") : Resource.getString("FrontPanelTreePanel.lte.disabled");
			String lteSimCardStatus;
			// Status -1 takes precedence over the connection state, and connection 1 takes
			// precedence over status 1.
			if(lteModemInfo.status == -1)
				lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.locked");
			else
				if(lteModemInfo.connection == 1)
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.connected");
				else if (lteModemInfo.status == 1)
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.ready");
				else
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.notReady");
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.status", lteConfigStatus, lteSimCardStatus), 1602), 0);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.signalType", lteModemInfo.signalType), 1603), 1);
			// The signalStrength value is used as an array index, so it must be within
			// LTE_SIGNAL_STRENGTH_STR.
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.signalStrength", LTE_SIGNAL_STRENGTH_STR[lteModemInfo.signalStrength]), 1604), 2);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.provider", lteModemInfo.provider), 1605), 3);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.apn", lteModemInfo.apn), 1606), 4);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.firmware", lteModemInfo.firmwareVer), 1607), 5);
			// The IMEI row is added only when the value is non-null, so the LTE node has 6 or 7
			// children.
			if(lteModemInfo.imeiNumber != null)
				lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.imei", lteModemInfo.imeiNumber), 1608), 6);
			nodeStructureChanged(lteModemNode);
		}
	}
	
	protected int insertHaNode(StatusTreeNode node) {
	    int i;
			    
	    for (i = 0; i < fbRoot.getChildCount(); i++) {
		StatusTreeNode n = (StatusTreeNode)fbRoot.getChildAt(i);
		if (n.type != 2) break;
	    }
	    fbRoot.insert(node, i);
	    nodesWereInserted(fbRoot, new int[] {i});

	    return i;
	}
	
	protected void removeHaNode(StatusTreeNode haNode) {
	    removeNodeFromParent(haNode);
	}
	protected void setGateway(String gateway) {
	    StatusTreeNode oldNode = (StatusTreeNode)findNode(nInterfaces, -1, 104);

	    // When there is no node and the gateway is null, nothing happens. The update branch runs
	    // only when both are non-null.
	    if (oldNode == null && gateway != null) { // add new gateway
		StatusTreeNode newNode = new StatusTreeNode(gateway, 104);
		insertGatewayNode(newNode);
	    } else if (oldNode != null && gateway == null) { // remove gateway
		removeNodeFromParent(oldNode);
	    } else if (oldNode != null) { // update gateway
		oldNode.setUserObject(gateway);
		nodeChanged(oldNode);
        }
	}

	protected int insertGatewayNode(StatusTreeNode node) {
	    int i = 0;	// insert at the top, after a leading type 1201 node

	    // The count must be above 1 for the index to move. With children [1201, X] the insert goes
	    // at 1; with [1201] alone it goes at 0, ahead of that node.
	    if (nInterfaces.getChildCount() > 1) {
	    	StatusTreeNode firstChild = (StatusTreeNode)nInterfaces.getChildAt(0);
	    	if(firstChild.type == 1201) {
	    		i = 1;
	    	}
	    }
	    nInterfaces.insert(node, i);
	    nodesWereInserted(nInterfaces, new int[] {i});

	    return i;
	}
	
	protected void setSystemMode(FrontPanel.SystemMode systemMode) {
	    StatusTreeNode oldNode = (StatusTreeNode)findNode(nInterfaces, -1, 1001);

	    // A mode of 0 means no system mode node is shown.
	    if (oldNode == null && systemMode.mode != 0) { // add new system mode
	        StatusTreeNode newNode = new StatusTreeNode(systemMode, 1001);
	        newNode.insert(new StatusTreeNode(systemMode, 1003), 0);
	        newNode.insert(new StatusTreeNode(systemMode, 1004), 1);
	        // The system mode node uses the gateway placement, so a leading 1201 node stays first.
	        insertGatewayNode(newNode);
	    } else if (oldNode != null && systemMode.mode == 0) { // remove system mode
		removeNodeFromParent(oldNode);
	    } else if (oldNode != null) { // update system mode
		oldNode.setUserObject(systemMode);
		for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
		    StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
		    childNode.setUserObject(systemMode);
		    nodeChanged(childNode);
		}
		nodeChanged(oldNode);
        }
	}
	
	protected int insertSystemModeNode(StatusTreeNode node) {
	    int i = 0;	// insert system mode node to the top

	    nInterfaces.insert(node, i);
	    nodesWereInserted(nInterfaces, new int[] {i});

	    return i;
	}

	protected void setInterfaceList(FrontPanel.InterfaceInfo[] ifInfos, FrontPanel.VlanBridgeLaInfo[] vlanBrLaInfos) {
	    if (ifInfos == null)
		throw new IllegalArgumentException("ifInfos cannot be null");
	        
	    // Stale nodes of types 201, 221 and 251 are pruned before the per-entry updates.
	    removeMissingNodes(nInterfaces, ifInfos, 201);
	    removeMissingNodes(nInterfaces, vlanBrLaInfos, 221);
	    removeMissingNodes(nInterfaces, vlanBrLaInfos, 251);
	    
	    for (int i = 0; i < ifInfos.length; i++) {
		setInterface(ifInfos[i]);
	    }
	    
	    // Unlike ifInfos, vlanBrLaInfos is not checked, but its length is read, so it must be
	    // non-null.
	    for (int i = 0; i < vlanBrLaInfos.length; i++) {
		// The cast picks the SecPPPoEInfo overload of setInterface. Overloads are chosen from the
		// static type, so without the cast the general overload would run.
		if (vlanBrLaInfos[i] instanceof FrontPanel.SecPPPoEInfo) setInterface((FrontPanel.SecPPPoEInfo)vlanBrLaInfos[i]);
		else setInterface(vlanBrLaInfos[i]);
	    }
	
	    // show the mode of the first interface on the interfaces node
	    if (ifInfos.length > 0) {
	        // An empty ifInfos leaves the Interfaces node's user object unchanged.
	        nInterfaces.setUserObject(ifInfos[0].mode);
            nodeChanged(nInterfaces);
	    }
	}
    
    }	// class StatusTreeModel
}
