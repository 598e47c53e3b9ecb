package com.oblato.cpm_vclass.client.appliance.detail;

import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

@SuppressWarnings("serial")
class FrontPanelTreePanel extends JPanel {
	
	/**
	 * Tree model that keeps TLS and WireGuard tunnel nodes under nBoVpn and updates them in place,
	 * firing model events for the changes.
	 */
	class StatusTreeModel extends DefaultTreeModel {
		
		/**
		 * Parent of the TLS and WireGuard tunnel nodes; each insert helper keeps its own kind
		 * sorted by name.
		 */
		private StatusTreeNode nBoVpn;
	
	    private void setNewBovpnTlsChildNodes(StatusTreeNode newNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
	    	// copy Tls info
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) newNode.getUserObject();
			oldBovpnTlsInfo.copy(bovpnTlsInfo);
			// create the detail child nodes
			int index = 0;
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 456), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 455), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 457), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 453), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 452), index++);
			if (bovpnTlsInfo.mode.equals("Server Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 462), index++);
			}
			if (bovpnTlsInfo.mode.equals("Server Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 464), index++);
			}
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 454), index++);
			if (bovpnTlsInfo.mode.equals("Client Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 463), index++);
			}
			// add all local routes
			if (bovpnTlsInfo.localRouteList != null && bovpnTlsInfo.localRouteList.length > 0) {
				StatusTreeNode localRouteNode = new StatusTreeNode(bovpnTlsInfo, 460);
				for (int j = 0; j < bovpnTlsInfo.localRouteList.length; j++) {
					localRouteNode.insert(new StatusTreeNode(
							bovpnTlsInfo.localRouteList[j], 461), j);
				}
				newNode.insert(localRouteNode, index++);
			}
			// add all remote routes
			if (bovpnTlsInfo.remRouteList != null && bovpnTlsInfo.remRouteList.length > 0) {
				StatusTreeNode remRouteNode = new StatusTreeNode(bovpnTlsInfo, 458);
				for (int j = 0; j < bovpnTlsInfo.remRouteList.length; j++) {
					remRouteNode.insert(new StatusTreeNode(
							bovpnTlsInfo.remRouteList[j], 459), j);
				}
				newNode.insert(remRouteNode, index++);
			}

			// The detail and route children were inserted without per-node events; reload reports
			// the whole rebuilt subtree at once.
			nodeChanged(newNode);
			reload(newNode);
		}
	    
	    /**
		 * this method find the insert place, insert the StatusTreeNode and return the index.
		 */
	    private int insertBovpnTlsNode(StatusTreeNode node, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			int i = 0;
			// Only TLS tunnel children (type 451) are compared; other children are skipped, so
			// with no TLS name at or after the new one the node goes to the end. Ties insert
			// before the existing node: with "alpha" and "gamma" present, "Beta" lands just before
			// "gamma".
			for (i = 0; i < nBoVpn.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
				// compare only against other TLS tunnel nodes
				if (n.getType() == 451) {
					if ( bovpnTlsInfo.name.compareToIgnoreCase(((FrontPanel.BovpnTlsInfo) n.getUserObject()).name) <= 0) {
						break;
					}
				}
			}
			nBoVpn.insert(node, i);
			// The index passed here must be the one actually used for insert, or listeners map the
			// event to the wrong row.
			nodesWereInserted(nBoVpn, new int[] {i});
			return i;
		}
	    
	    /**
		 * updates an existing TLS node:
		 * if node was enabled:
		 *   if bovpnTlsInfo is disabled: copy the info and, if node was active, remove its children
		 *   else if node was active:
		 *     if bovpnTlsInfo is active: update the existing node
		 *     else: copy the info and remove the children
		 *   else if bovpnTlsInfo is active: create the child nodes
		 * else if bovpnTlsInfo is enabled:
		 *   mark node enabled, then take over the status or, if active, create the child nodes
		 */
		private void updateBovpnTlsNode(StatusTreeNode oldNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) oldNode.getUserObject();
			
			if(oldBovpnTlsInfo.isEnabled() == false) {
				
				if(bovpnTlsInfo.isEnabled() == false){
					//do nothing
				}
				else{// TLS is enabled now
					// Only the flag is set here; while the tunnel stays inactive, only the status
					// is taken over and the other stored fields are left as they were.
					oldBovpnTlsInfo.enabled = true;
					
					if(bovpnTlsInfo.isActive() == false) {
						oldBovpnTlsInfo.status = bovpnTlsInfo.status;
					}
					else{// TLS is UP
						setNewBovpnTlsChildNodes(oldNode, bovpnTlsInfo);
					}
				}				
			}
			//TLS is enable before
			else{
				if(bovpnTlsInfo.isEnabled() == false) {
					if( oldBovpnTlsInfo.isActive() == false ) {//TLS is not active
						oldBovpnTlsInfo.copy(bovpnTlsInfo);
					}
					else{//TLS is Up before
						oldBovpnTlsInfo.copy(bovpnTlsInfo);
						// Remove from index 0 until empty, firing one nodesWereRemoved per child
						// with its old index 0 and the removed object, so listeners see each step
						// in a valid state. The child is read before removal because the event
						// must carry it.
						while (oldNode.getChildCount() > 0) {
							Object child = oldNode.getChildAt(0);
							oldNode.remove(0);
							nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
						}
					}
				}
				else{// TLS is still enabled
					
					// If the tunnel stays inactive, nothing is copied and the node is left
					// unchanged.
					if( oldBovpnTlsInfo.isActive() == false ) {//TLS is not active
						if(bovpnTlsInfo.isActive()){// TLS is UP now
							setNewBovpnTlsChildNodes(oldNode, bovpnTlsInfo);
						}
					}
					else{//TLS is Up before
						if(bovpnTlsInfo.isActive() == false) {
							oldBovpnTlsInfo.copy(bovpnTlsInfo);
							while (oldNode.getChildCount() > 0) {
								Object child = oldNode.getChildAt(0);
								oldNode.remove(0);
								nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
							}
						}
						else{// update the existing content
							updateContentOfExistingBovpnTlsNode(oldNode, bovpnTlsInfo);
						}
					}
					
				}
			}
		}
	
		/**
		 * Refreshes an active tunnel that stays active without rebuilding its detail children.
		 */
		private void updateContentOfExistingBovpnTlsNode(StatusTreeNode oldNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) oldNode.getUserObject();
			oldBovpnTlsInfo.copy(bovpnTlsInfo);
			nodeChanged(oldNode);
			StatusTreeNode remRouteNode = null, locRouteNode = null ;
			for (int i = 0; i < oldNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) oldNode.getChildAt(i);
				// refresh the child's data and remember the route list nodes
				n.setUserObject(bovpnTlsInfo);
				if (n.getType() == 458) {
					remRouteNode = n;
				}
				if (n.getType() == 460) {
					locRouteNode = n;
				}
					
			}
			
			// remove all remote routes that are not in new list
			if (remRouteNode != null) {
				// Stale routes go first, then each listed route is updated in place by id or
				// inserted at its sorted position.
				removeMissingNodes(remRouteNode, bovpnTlsInfo.remRouteList, 459);
				// add or update all remote routes
				if (bovpnTlsInfo.remRouteList != null && bovpnTlsInfo.remRouteList.length > 0) {
					for (int i = 0; i < bovpnTlsInfo.remRouteList.length; i++) {
						setRoute(remRouteNode, bovpnTlsInfo.remRouteList[i]);
					}
				}
			}
			
			// remove all local routes that are not in new list
			if (locRouteNode != null) {
				removeMissingNodes(locRouteNode, bovpnTlsInfo.localRouteList, 461);
				// add or update all local routes
				if (bovpnTlsInfo.localRouteList != null && bovpnTlsInfo.localRouteList.length > 0) {
					for (int i = 0; i < bovpnTlsInfo.localRouteList.length; i++) {
						setRoute(locRouteNode, bovpnTlsInfo.localRouteList[i]);
					}
				}
			}
			nodeChanged(oldNode);
			reload(oldNode);
		}
		
		private void setRoute(StatusTreeNode rootRouteNode, FrontPanel.RouteInfo routeInfo) {

			int routeNodeDataType = 459;
			// The leaf type follows from its parent: 460 parents hold 461 leaves; any other parent
			// holds 459 leaves.
			if(rootRouteNode.getType() == 460) {
				routeNodeDataType = 461;
			}
				
			StatusTreeNode oldNode = findNode(rootRouteNode, routeInfo.id, routeNodeDataType, true);
			if (oldNode == null) {
				StatusTreeNode newNode = new StatusTreeNode(routeInfo, routeNodeDataType);
				this.insetRouteNode(rootRouteNode, newNode, routeInfo);
			} else {
				oldNode.setUserObject(routeInfo);
				nodeChanged(oldNode);
			}
		}
		
		private int insetRouteNode(StatusTreeNode rootRouteNode, StatusTreeNode node, FrontPanel.RouteInfo routeInfo) {
			int i = 0;
			for (i = 0; i < rootRouteNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) rootRouteNode.getChildAt(i);
				if (routeInfo.ip.compareToIgnoreCase(((FrontPanel.RouteInfo) n.getUserObject()).ip) <= 0) {
					break;
				}
			}
			rootRouteNode.insert(node, i);
			nodesWereInserted(rootRouteNode, new int[] {i});
			return i;
		}


		protected void setBovpnWireGuardList(FrontPanel.BovpnWireguardInfo[] wireguardBovpnInfos) {
			// A null array is rejected, but null elements inside it are skipped.
			if(wireguardBovpnInfos == null) {
				throw new IllegalArgumentException("wireguardBovpnInfos cannot be null");
			}
			
			// Stale WireGuard nodes are removed before the remaining entries are updated or added.
			removeMissingNodes(nBoVpn, wireguardBovpnInfos, 1701);
			
			for(int i = 0; i < wireguardBovpnInfos.length; i++) {
				if(wireguardBovpnInfos[i] != null) {
					setBovpnWireGuard(wireguardBovpnInfos[i]);
				}
			}
		}

		protected void setBovpnWireGuard(FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			StatusTreeNode oldNode = findNode(nBoVpn, bovpnWgInfo.id, 1701, true);
			if(oldNode == null) {//create WG Bovpn interface
				createNewWgInterface(bovpnWgInfo);
			}
			else{//update Bovpn WG
				FrontPanel.BovpnWireguardInfo oldBovpnWgInfo = (FrontPanel.BovpnWireguardInfo) oldNode.getUserObject();
			    updateBovpnWireguardNode(oldNode, bovpnWgInfo);
			}
		}


		private void createNewWgInterface(FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			StatusTreeNode newNode = new StatusTreeNode(bovpnWgInfo, 1701);
			// The interface node is put into the tree, with its insert event, before any child is
			// built.
			this.insertBovpnWireGuardNode(newNode, bovpnWgInfo);
			if(bovpnWgInfo.enabled) {
				createWgPeers(bovpnWgInfo, newNode);
				
				// These two are inserted at 0 and 1 after the peers, so they end up ahead of every
				// peer node.
				newNode.insert(new StatusTreeNode(bovpnWgInfo, 1711), 0);
				newNode.insert(new StatusTreeNode(bovpnWgInfo, 1710), 1);
			}
		}
		
		private void createWgPeers(FrontPanel.BovpnWireguardInfo bovpnWgInfo, StatusTreeNode newNode) {
			if (bovpnWgInfo.peerInfos != null && bovpnWgInfo.peerInfos.length > 0) {
				for (int j = 0; j < bovpnWgInfo.peerInfos.length; j++) {
					FrontPanel.WireguardPeerInfo peerInfo = bovpnWgInfo.peerInfos[j];
					if(peerInfo != null) {
						StatusTreeNode peerNode = new StatusTreeNode(peerInfo, 1702);
						createWgPeerChilds(peerInfo, peerNode);
						newNode.insert(peerNode, j);
					}
				}
			}
			nodeChanged(newNode);
			reload(newNode);
		}
		
		private void createWgPeerChilds(FrontPanel.WireguardPeerInfo peerInfo, StatusTreeNode peerNode) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) peerNode.getUserObject();
			oldWgPeerInfo.copy(peerInfo);
			
			int index = 0;
			// A disabled peer keeps its node but gets no detail children.
			if(peerInfo.enabled) {// only an enabled peer gets child nodes
				// create the detail child nodes
				peerNode.insert(new StatusTreeNode(peerInfo, 1703), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1704), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1705), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1706), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1709), index++);
				
				// A route parent is added only for a non-empty list; null entries are skipped.
				if (peerInfo.routeList != null && peerInfo.routeList.length > 0) {
					StatusTreeNode routeNode = new StatusTreeNode(peerInfo, 1707);
					for (int k = 0; k < peerInfo.routeList.length; k++) {
						if(peerInfo.routeList[k] != null) {
							routeNode.insert(new StatusTreeNode(peerInfo.routeList[k], 1708), k);
						}
					}
					peerNode.insert(routeNode, index++);
				}
			}
		}
	
		/**
		 * Enabled to disabled drops all children; enabled to enabled refreshes the peers against
		 * the new list.
		 */
		private void updateBovpnWireguardNode(StatusTreeNode oldNode, FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			FrontPanel.BovpnWireguardInfo oldBovpnWgInfo = (FrontPanel.BovpnWireguardInfo) oldNode.getUserObject();
			if(oldBovpnWgInfo.enabled) {
				if(bovpnWgInfo.enabled == false) {
					oldBovpnWgInfo.copy(bovpnWgInfo);
					while (oldNode.getChildCount() > 0) {
						Object child = oldNode.getChildAt(0);
						oldNode.remove(0);
						nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
					}
				}
				else {
					oldBovpnWgInfo.copy(bovpnWgInfo);
					nodeChanged(oldNode);
					// remove old peers that are not in new list
					removeMissingNodes(oldNode, bovpnWgInfo.peerInfos, 1702);
					// add or update all peers
					if (bovpnWgInfo.peerInfos != null && bovpnWgInfo.peerInfos.length > 0) {
						for (int i = 0; i < bovpnWgInfo.peerInfos.length; i++) {
							if (bovpnWgInfo.peerInfos[i] != null) {
								updateWireGuardTunnel(oldNode, bovpnWgInfo.peerInfos[i]);
							}
						}
					}
				}
			}
			else{//oldBovpnWgInfo is disabled
				if(bovpnWgInfo.enabled) {// create WG Bovpn interface
					createNewWgInterface(bovpnWgInfo);
				}
				else{
					//do nothing
				}
			}
		}
		private void updateWireGuardTunnel(StatusTreeNode rootNode, FrontPanel.WireguardPeerInfo peerInfo) {
			StatusTreeNode oldNode = findNode(rootNode, peerInfo.id, 1702, true);
			if (oldNode == null) {// create Wg peer
				StatusTreeNode newNode = new StatusTreeNode(peerInfo, 1702);
				createWgPeerChilds(peerInfo, newNode);
				// New peers are appended at the end, not placed in sorted order.
				int childCount = rootNode.getChildCount();
				rootNode.insert(newNode, childCount);
				nodesWereInserted(rootNode, new int[] {childCount});
			} else {
			    updateExistingWgTunnelNode(oldNode, peerInfo);
			}
		}

		/**
		 * Enabled to disabled removes the detail children; staying enabled refreshes them in
		 * place.
		 */
		private void updateExistingWgTunnelNode(StatusTreeNode oldNode, FrontPanel.WireguardPeerInfo wgPeerInfo) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) oldNode.getUserObject();
			if(oldWgPeerInfo.enabled) {
				if(wgPeerInfo.enabled == false) {
					oldWgPeerInfo.copy(wgPeerInfo);
					while (oldNode.getChildCount() > 0) {
						Object child = oldNode.getChildAt(0);
						oldNode.remove(0);
						nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
					}
				}
				else {
					updateContentOfExistingWgPeerNode(oldNode, wgPeerInfo);
				}
			}
			else{//oldWgPeerInfo is disabled
				if(wgPeerInfo.enabled) {// enable peer and create its child nodes
					oldWgPeerInfo.enabled = true;
					createWgPeerChilds(wgPeerInfo, oldNode);
				}
				else{
					//do nothing
				}
			}
		}


		private void updateContentOfExistingWgPeerNode(StatusTreeNode oldNode, FrontPanel.WireguardPeerInfo wireguardPeerInfo) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) oldNode.getUserObject();
			oldWgPeerInfo.copy(wireguardPeerInfo);
			
			nodeChanged(oldNode);
			StatusTreeNode routeNode = null ;
			for (int i = 0; i < oldNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) oldNode.getChildAt(i);
				// refresh the child's data and remember the route list node
				n.setUserObject(wireguardPeerInfo);
				if (n.getType() == 1707) {
					routeNode = n;
				}
			}
			
			if(routeNode != null) {
				// A null route list leaves the existing route children untouched; an empty list
				// lets removeMissingNodes act on them.
				if(wireguardPeerInfo.routeList != null) {
					removeMissingNodes(routeNode, wireguardPeerInfo.routeList, 1708);
					if (wireguardPeerInfo.routeList != null && wireguardPeerInfo.routeList.length > 0) {
						for (int i = 0; i < wireguardPeerInfo.routeList.length; i++) {
							if(wireguardPeerInfo.routeList[i] != null) {
								setAllowedResource(routeNode, wireguardPeerInfo.routeList[i]);								
							}
						}
					}
				}
			}
		}
		
		private void setAllowedResource(StatusTreeNode rootRouteNode, FrontPanel.AllowedResources routeInfo) {
			int routeNodeDataType = 1708;
			if(rootRouteNode.getType() == 1707) {
				routeNodeDataType = 1708;
			}
				
			StatusTreeNode oldNode = findNode(rootRouteNode, routeInfo.id, routeNodeDataType, true);
			if (oldNode == null) {
				StatusTreeNode newNode = new StatusTreeNode(routeInfo, routeNodeDataType);
				this.insertAllowedResourceNode(rootRouteNode, newNode, routeInfo);
			} else {
				oldNode.setUserObject(routeInfo);
				nodeChanged(oldNode);
			}
		}
		
		/**
		 * this method find the insert place and insert the WireGuard Bovpn node.
		 */
		protected void insertBovpnWireGuardNode(StatusTreeNode node, FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			int i = 0;
			for (i = 0; i < nBoVpn.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
				Object userObj = n.getUserObject();
				// Only WireGuard interface nodes are compared, by interface name
				// case-insensitively; other children are skipped and ties insert before.
				if(userObj instanceof FrontPanel.BovpnWireguardInfo) {
					FrontPanel.BovpnWireguardInfo tmpWgInfo = (FrontPanel.BovpnWireguardInfo)userObj;
					if ( bovpnWgInfo.interfaceName.compareToIgnoreCase(tmpWgInfo.interfaceName) <= 0) {
						break;
					}
				}
			}
			nBoVpn.insert(node, i);
			nodesWereInserted(nBoVpn, new int[] {i});
		}
		
		/**
		 * this method find the insert place, insert the AllowedResources node and return the index.
		 */
		private int insertAllowedResourceNode(StatusTreeNode rootAllowedResourceNode, StatusTreeNode node, FrontPanel.AllowedResources allowedResource) {
			int i = 0;
			for (i = 0; i < rootAllowedResourceNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) rootAllowedResourceNode.getChildAt(i);
				// Every child of this parent is cast to AllowedResources, so only resource nodes
				// may be placed under it. Ordering is by ip string, case-insensitive.
				if (allowedResource.ip.compareToIgnoreCase(((FrontPanel.AllowedResources) n.getUserObject()).ip) <= 0) {
					break;
				}
			}
			rootAllowedResourceNode.insert(node, i);
			nodesWereInserted(rootAllowedResourceNode, new int[] {i});
			return i;
		}
	}
}
