package com.oblato.cpm_vclass.client.appliance.detail;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Panel holding the status tree; all its changes go through StatusTreeModel.
 */
class FrontPanelTreePanel extends JPanel {

		/**
		 * Mutating a DefaultMutableTreeNode directly fires no TreeModelEvent, so every insert,
		 * remove or setUserObject below is followed by the matching nodesWereInserted,
		 * nodesWereRemoved or nodeChanged call. Dropping one leaves the JTree showing stale rows.
		 */
		class StatusTreeModel extends DefaultTreeModel {

		    /**
		     * Every method dereferences these, so they must be set before the first update call.
		     */
		    private StatusTreeNode nInterfaces = null; // n for node
			private StatusTreeNode nCerts = null;
			private StatusTreeNode nBoVpn = null;
			
			/**
			 * iconState has bit 0 set when sentBytes changed since the stored info and bit 1 when
			 * recvBytes changed, so it runs 0 to 3; both changed gives 3. A new node has nothing
			 * to compare against and starts at 0.
			 */
			protected void setInterface(FrontPanel.SecPPPoEInfo secPPPoEInfo) {
				StatusTreeNode oldNode = findNode(nInterfaces, secPPPoEInfo.id, 251);
				if (oldNode == null) {
					secPPPoEInfo.iconState = 0;
					// Children are 256, then 255 only when type is 2, then 222, 253 and 254. That
					// gives 4 children normally and 5 for type 2, and the count checks below rely
					// on these sizes.
					StatusTreeNode newNode = new StatusTreeNode(secPPPoEInfo, 251);
					int i = 0;
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 256), i++);
					if (secPPPoEInfo.type == 2)
						newNode.insert(new StatusTreeNode(secPPPoEInfo, 255), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 222), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 253), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 254), i++);

					insertInterfaceNode(newNode, secPPPoEInfo);
				} else {
					secPPPoEInfo.iconState = 0;
					if (((FrontPanel.SecPPPoEInfo) oldNode.getUserObject()).sentBytes != secPPPoEInfo.sentBytes)
						secPPPoEInfo.iconState++;
					if (((FrontPanel.SecPPPoEInfo) oldNode.getUserObject()).recvBytes != secPPPoEInfo.recvBytes)
						secPPPoEInfo.iconState += 2;

					// DHCP server received a config connected to Secondary PPPOE interface -->  Expand the node to add a DHCP server node
					if (secPPPoEInfo.type == 2 && oldNode.getChildCount() == 4) {                          
						oldNode.insert(new StatusTreeNode(secPPPoEInfo, 255), 0);                          
						nodesWereInserted(oldNode, new int[] {0});
					} else if (secPPPoEInfo.type != 2 && oldNode.getChildCount() == 5) {
						removeNodeFromParent( (DefaultMutableTreeNode) oldNode.getChildAt(0));
					}

					oldNode.setUserObject(secPPPoEInfo);	// Update icons
					// Children share the parent's info object, so each is repointed and reported
					// too.
					Enumeration e = oldNode.children();
					while (e.hasMoreElements()) {
						StatusTreeNode childNode = (StatusTreeNode) e.nextElement();
						childNode.setUserObject(secPPPoEInfo);	// Update icons
						nodeChanged(childNode);
					}
					nodeChanged(oldNode);
				}
			}
		
			/**
			 * Interfaces sort by id, with wireless ids first lowered by WIRELESS_ID_OFFSET + 10;
			 * with an offset of 100, wireless id 115 compares as 5. The new node goes before the
			 * first type-201 node with a larger id or the first type-221 node, whichever comes
			 * first, else at the end. Children whose user object is not an InterfaceInfo are
			 * passed over.
			 */
			protected int insertInterfaceNode(StatusTreeNode node, FrontPanel.InterfaceInfo ifInfo) {         
				long ifId = ifInfo.id;
				
				if (ifInfo instanceof FrontPanel.WirelessInterfaceInfo) { // wireless interfaces have offset node IDs
					ifId -= (long) (FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET + 10);
				}
				
				int i;
				for (i = 0; i < nInterfaces.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nInterfaces.getChildAt(i);
					if (n.getUserObject() instanceof FrontPanel.InterfaceInfo) {
			            long nId = ((FrontPanel.InterfaceInfo) n.getUserObject()).id;
			            if (((FrontPanel.InterfaceInfo) n.getUserObject()) instanceof FrontPanel.WirelessInterfaceInfo)
			            	nId -= (long) (FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET + 10);
			       	 	if ((n.type == 201 && ifId < nId) || n.type == 221) { break; }
					}
				}
				nInterfaces.insert(node, i);
				nodesWereInserted(nInterfaces, new int[] {i} );
				return i;
			}
		
            /**
             * Inserts before the first type-221 or type-251 node with a larger id, else at the
             * end. Those nodes must hold a VlanBridgeLaInfo for the cast to succeed.
             */
            protected int insertInterfaceNode(StatusTreeNode node, FrontPanel.VlanBridgeLaInfo vlanInfo) {                
            	int i;                		
            	for (i=0; i < nInterfaces.getChildCount(); i++) {
            		StatusTreeNode n = (StatusTreeNode) nInterfaces.getChildAt(i);
            		if ((n.type == 221 || n.type == 251) && vlanInfo.id < ((FrontPanel.VlanBridgeLaInfo) n.getUserObject()).id)
            			break;
            	}
            	nInterfaces.insert(node, i);
            	nodesWereInserted(nInterfaces, new int[] {i} );

            	return i;
            } 

		    /**
		     * Single-radio case, where the type-1201 node is looked for only at index 0. Null
		     * removes it, disabled keeps it without children, and enabled gives it the four
		     * children 1202 to 1205.
		     */
		    protected void setWirelessRadioInfo(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = (StatusTreeNode) nInterfaces.getChildAt(0);
		        if (wirelessRadioInfo == null) {
		            if (node != null && node.type == 1201) {
		                nInterfaces.remove(0);
		                nodesWereRemoved(nInterfaces, new int[] {0}, new Object[] {node});
		            }
		        }
		        else if (wirelessRadioInfo.enabled == false) {
		        	// Radio disabled: keep the radio node but drop its detail children
		        	if (node != null && node.type == 1201) {
		                // Removing index 0 one at a time keeps each event's index valid when it
		                // fires.
		                while (node.getChildCount() > 0) {
		                    Object child = node.getChildAt(0);
		                    node.remove(0);
		                    nodesWereRemoved(node, new int[] {0}, new Object[] {child});
		                }
		                node.setUserObject(wirelessRadioInfo);	// Update icons and mode info	
		        		nodeChanged(node);
		        	} else {
		        		StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
		        		nInterfaces.insert(newNode, 0);
		        		nodesWereInserted(nInterfaces, new int[] {0});
		        	}		        	
		        }
		        else {
		        	if (node != null && node.type == 1201) {
		        		node.setUserObject(wirelessRadioInfo);	// Update icons and mode info		        	
		        		if (node.getChildCount() > 0) {
		        			for (int i = 0; i < node.getChildCount(); ++i) {
		        				StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
		        				childNode.setUserObject(wirelessRadioInfo);	// Update icons and mode info
		        				nodeChanged(childNode);
		        			}
		        		} else {
		                	// No children means the radio was disabled before, so the four detail
		                	// children are rebuilt.
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
		        			nodesWereInserted(node, new int[] {0, 1, 2, 3});
		        		}
		        		nodeChanged(node);		        		
		        	} else {		        		
		        		StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
		            	nInterfaces.insert(newNode, 0);
		        		nodesWereInserted(nInterfaces, new int[] {0});	   	        	
		        	}
		        	
		        }
		    }
		    
		    /**
		     * Band "5" is handled before "2.4", and both insert new nodes at index 0, so when both
		     * are created in one call the "2.4" node ends up first. The band strings must equal
		     * WirelessRadioInfo.band exactly.
		     */
		    protected void setWirelessDualRadioInfo(FrontPanel.WirelessRadioInfo wireless24gRadioInfo,
		            FrontPanel.WirelessRadioInfo wireless5gRadioInfo) {

		    	if (wireless5gRadioInfo == null) {			    
		    		removeWirelessRadioInfoNodeFromInterfaceRootNode("5");
		        }
		        else if (wireless5gRadioInfo.enabled == false) {
		        	disableWirelessRadioInfoNodeFromInterfaceRootNode(wireless5gRadioInfo);			        	
		        }
		        else {
		        	updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wireless5gRadioInfo);
		        }

		    	if (wireless24gRadioInfo == null) {			    
		    		removeWirelessRadioInfoNodeFromInterfaceRootNode("2.4");
		        }
		        else if (wireless24gRadioInfo.enabled == false) {
		        	disableWirelessRadioInfoNodeFromInterfaceRootNode(wireless24gRadioInfo);			        	
		        }
		        else {
		        	updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wireless24gRadioInfo);
		        }		        
		    }			    
		    
		    private void disableWirelessRadioInfoNodeFromInterfaceRootNode(
		            FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = null;
		        for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
		        	StatusTreeNode nd = (StatusTreeNode) nInterfaces.getChildAt(i);
		        	if (nd != null && nd.type == 1201) {
		        	    FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)nd.getUserObject();
		        	    if (winfo.band.equals(wirelessRadioInfo.band)) {
		        	        node = nd;
                            break;
		        	    }
		        	}
		        }
		        if (node != null) {
                    while (node.getChildCount() > 0) {
                        Object child = node.getChildAt(0);
                        node.remove(0);
                        nodesWereRemoved(node, new int[] {0}, new Object[] {child});
                    }
                    node.setUserObject(wirelessRadioInfo);  // Update icons and mode info
                    nodeChanged(node);
		        } else {
		            StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
                    nInterfaces.insert(newNode, 0);
                    nodesWereInserted(nInterfaces, new int[] {0});                      
		        }
		    }
		    
		    /**
		     * Only the first matching node is removed; returning at once avoids using i after the
		     * children shifted.
		     */
		    private void removeWirelessRadioInfoNodeFromInterfaceRootNode(String band) {
		        for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
                    StatusTreeNode node = (StatusTreeNode) nInterfaces.getChildAt(i);
                    if (node != null && node.type == 1201) {
                        FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                        if (winfo.band.equals(band)) {
                            nInterfaces.remove(i);
                            nodesWereRemoved(nInterfaces, new int[] {i}, new Object[] {node});
                            return;
                        }
                    }
                }		        
		    }
		    
		    private void insertWirelessRadioInfoNodeInFrontOfInterfaceRootNode(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
                StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
                nInterfaces.insert(newNode, 0);
                nodesWereInserted(nInterfaces, new int[] {0});		        
		    }
		    
		    private void updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = null;
                for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
                    StatusTreeNode nd = (StatusTreeNode) nInterfaces.getChildAt(i);
                    if (nd != null && nd.type == 1201) {
                        FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)nd.getUserObject();
                        if (winfo.band.equals(wirelessRadioInfo.band)) {
                            node = nd;	        	            
                            break;
                        }
                    }
                }
                if (node != null) {
                    node.setUserObject(wirelessRadioInfo);  // Update icons and mode info                 
                    if (node.getChildCount() > 0) {
                        for (int i = 0; i < node.getChildCount(); ++i) {
                            StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
                            childNode.setUserObject(wirelessRadioInfo); // Update icons and mode info
                            nodeChanged(childNode);
                        }
                    } else {
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
                        nodesWereInserted(node, new int[] {0, 1, 2, 3});
                    }
                    nodeChanged(node);                      
                } else {                        
                    insertWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wirelessRadioInfo);	                	
                }		        
		    }
		    
			/**
			 * A null or empty list removes the node, or creates none. Otherwise the children are
			 * resized to the list: trimmed from the end, rewritten in place, then appended. With 3
			 * children and 2 servers, child 2 is removed and children 0 and 1 get the new
			 * addresses.
			 */
			protected void setDNSServer(Vector<String> dnsServers) {
				StatusTreeNode node = findNode(nInterfaces, -1L, 1501);
				if (node == null) {
					if (dnsServers != null && dnsServers.size() > 0) {
						StatusTreeNode newNode = new StatusTreeNode(dnsServers, 1501);
						for (int i = 0; i < dnsServers.size(); ++i) {
							newNode.insert(new StatusTreeNode(dnsServers.get(i), 1502), i);
						}
						insertDNSServerNode(newNode);
					}
				}
				else {
					if (dnsServers != null && dnsServers.size() != 0) {
						if (node.getChildCount() > dnsServers.size()) {
							// Walking down from the last index keeps each removal index valid.
							for (int i = node.getChildCount()-1; i >= dnsServers.size(); --i) {
								StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
								node.remove(i);
								nodesWereRemoved(node, new int[] {i}, new Object[] {childNode});										
							}
						}
						for (int i = 0; i < dnsServers.size(); ++i) {
							String ip = dnsServers.get(i);
							if (i < node.getChildCount()) {
								StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
								childNode.setUserObject(ip);
								nodeChanged(childNode);
							} else {
								node.insert(new StatusTreeNode(ip, 1502), i);
								nodesWereInserted(node, new int[] {i});
							}
						}
						nodeChanged(node);
					}
					else {
						removeNodeFromParent(node);
					}
				}				
			}
			/**
			 * The node goes after a leading 1201 or 1001 node: [1201, 1001, ...] gives 2 and
			 * [1001, other] gives 1. With fewer than two children it goes at 0.
			 */
			protected int insertDNSServerNode(StatusTreeNode node) {
				int index = 0;
				if (nInterfaces.getChildCount() > 1) {
					StatusTreeNode firstChild = (StatusTreeNode)nInterfaces.getChildAt(0);
					if (firstChild.type == 1201 || firstChild.type == 1001) {
						index = 1;
					}
					StatusTreeNode secondChild = (StatusTreeNode)nInterfaces.getChildAt(1);
					if (secondChild.type == 1001) {
						index = 2;
					}
				}
				nInterfaces.insert(node, index);
				nodesWereInserted(nInterfaces, new int[] {index});
				return index;
			}
			
			/**
			 * A null array is rejected; an empty one adds no certificate nodes.
			 */
			protected void setCertList(FrontPanel.CertInfo[] certInfos) {
				if (certInfos == null)
					throw new IllegalArgumentException("certInfos cannot be null");
				removeMissingNodes(nCerts, certInfos, 301);
				for (int i = 0; i < certInfos.length; i++)
					setCert(certInfos[i]);
			}
			
			/**
			 * Children 302 and 303 exist only once the certificate is no longer pending. A node
			 * created while pending gets them on the first later update where pending is false.
			 */
			protected void setCert(FrontPanel.CertInfo certInfo) {
				StatusTreeNode oldNode = findNode(nCerts, certInfo.id, 301, true);	// nCerts
				if (oldNode == null) {
					StatusTreeNode newNode = new StatusTreeNode(certInfo, 301);
					if (certInfo.pending == false) {
						newNode.insert(new StatusTreeNode(certInfo, 302), 0);
						newNode.insert(new StatusTreeNode(certInfo, 303), 1);
					}
					insertCertNode(newNode, certInfo);
				} else {
					oldNode.setUserObject(certInfo);
					if (certInfo.pending == false && oldNode.getChildCount() == 0) {
						oldNode.insert(new StatusTreeNode(certInfo, 302), 0);
						oldNode.insert(new StatusTreeNode(certInfo, 303), 1);
					}
					Enumeration e = oldNode.children();
					while (e.hasMoreElements()) {
						StatusTreeNode childNode = (StatusTreeNode) e.nextElement();
						childNode.setUserObject(certInfo);
						nodeChanged(childNode);
					}
					nodeChanged(oldNode);
				}
			}
			
			/**
			 * Sorted by name ignoring case, with an equal name going before the existing one.
			 * Every child of nCerts must hold a CertInfo.
			 */
			protected int insertCertNode(StatusTreeNode node, FrontPanel.CertInfo certInfo) {
				int i;
				for (i = 0; i < nCerts.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nCerts.getChildAt(i);
					if (certInfo.name.compareToIgnoreCase(((FrontPanel.CertInfo) n.getUserObject()).name) <= 0)
						break;
				}
				nCerts.insert(node, i);
				nodesWereInserted(nCerts, new int[] {i});
				return i;
			}
			
			protected void setBovpnGwList(FrontPanel.ErrorMessageInfo globalError, FrontPanel.BovpnGwInfo[] bovpnGwInfos) {
				if (bovpnGwInfos == null)
					throw new IllegalArgumentException("bovpnGwInfos cannot be null");
				removeMissingNodes(nBoVpn, bovpnGwInfos, 401);
				for (int i = 0; i < bovpnGwInfos.length; i++)
					setBovpnGw(bovpnGwInfos[i]);
				
				// The error node is inserted after the gateway updates, so it sits at index 0.
				if (globalError != null) {
					StatusTreeNode newNode = new StatusTreeNode(globalError, 423);
					nBoVpn.insert(newNode, 0);
					nodesWereInserted(nBoVpn, new int [] {0});
				} else if (nBoVpn.getChildCount() > 0 && ((StatusTreeNode) nBoVpn.getChildAt(0)).getType() == 423) {
					StatusTreeNode oldNode = (StatusTreeNode) nBoVpn.getChildAt(0);
					nBoVpn.remove(oldNode);
					nodesWereRemoved(nBoVpn, new int [] {0}, new Object [] {oldNode});
				}
			}
			
			/**
			 * Tunnel total is numActiveTunnels plus numConfTunnels, counting the latter only when
			 * positive: active 2, conf 3 gives 5; active 0, conf -1 gives 0. A gateway whose total
			 * crosses zero is rebuilt rather than patched.
			 */
			protected void setBovpnGw(FrontPanel.BovpnGwInfo bovpnGwInfo) {
				StatusTreeNode oldNode = findNode(nBoVpn, bovpnGwInfo.id, 401, true);	// nBoVpn
				if (oldNode == null) {
					StatusTreeNode newNode = new StatusTreeNode(bovpnGwInfo, 401);
					if (bovpnGwInfo.enabled && bovpnGwInfo.numActiveTunnels != 0)
						newNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
					insertBovpnGwNode(newNode, bovpnGwInfo);
				} else {
					FrontPanel.BovpnGwInfo oldGwInfo = (FrontPanel.BovpnGwInfo)oldNode.getUserObject();
					int oldNumTuns = oldGwInfo.numActiveTunnels 
					                + ((oldGwInfo.numConfTunnels > 0) ? oldGwInfo.numConfTunnels : 0);
					int newNumTuns = bovpnGwInfo.numActiveTunnels
									+ ((bovpnGwInfo.numConfTunnels > 0) ? bovpnGwInfo.numConfTunnels : 0);
					
					// if this bovpn gw switches between having no tunnels and having some,
					// replace old node with a new node
					if ((oldNumTuns <= 0 && newNumTuns > 0) ||
					    (oldNumTuns > 0 && newNumTuns <= 0)) {
					    // The index must be read before removal, since nodesWereRemoved needs the
					    // old position.
					    int index = nBoVpn.getIndex( oldNode );
					    nBoVpn.remove(oldNode);
					    nodesWereRemoved(nBoVpn, new int [] {index}, new Object [] {oldNode});
					    
					    // Remove the stored id from expanded nodes table
	                    removeExpandedBovpnGwNode(bovpnGwInfo.id);
	                    
	                    StatusTreeNode newNode = new StatusTreeNode(bovpnGwInfo, 401);
	                    // An active count of -1 also gets the placeholder child, so it counts as
	                    // having tunnels here.
	                    if (bovpnGwInfo.numActiveTunnels > 0 ||
	                        bovpnGwInfo.numActiveTunnels == -1) {
	                        newNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
	                    }
	                    insertBovpnGwNode(newNode, bovpnGwInfo);
					} 
					else if (bovpnGwInfo.numActiveTunnels == 0 && oldNode.getChildCount() == 1) {
						StatusTreeNode node = (StatusTreeNode) oldNode.getChildAt(0);
						if (node.getType() == 20001) {
							node.setUserObject(bovpnGwInfo.numConfTunnels == 0
							                    && bovpnGwInfo.vifEnabled == false ?
                                                Resource.getString("FrontPanelTreePanel.noConfTunnels") :
                                                Resource.getString("FrontPanelTreePanel.noActiveTunnels"));
							nodeChanged(node);
						}
						oldNode.setUserObject(bovpnGwInfo);
						nodeChanged(oldNode);
					}
					else {
						oldNode.setUserObject(bovpnGwInfo);
						nodeChanged(oldNode);
					}
					if (oldNode.getChildCount() == 0 && bovpnGwInfo.enabled) {
						oldNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
						nodesWereInserted(oldNode, new int[] {0});
					}
					// Runs last, so a disabled gateway always ends with no children, even if a
					// placeholder was just added above.
					if (bovpnGwInfo.enabled == false) {
						while (oldNode.getChildCount() > 0) {
							Object child = oldNode.getChildAt(0);
							oldNode.remove(0);
							nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});									
						}
					}
				}
			}
			
			/**
			 * Order under nBoVpn: gateways without vifEnabled first, then vif-enabled ones, each
			 * group by gwName ignoring case, all before the first BovpnTlsInfo node. Inserting
			 * non-vif "b" into [non-vif "a", vif "c"] gives index 1.
			 */
			protected int insertBovpnGwNode(StatusTreeNode node, FrontPanel.BovpnGwInfo bovpnGwInfo) {
				int i;
				for (i = 0; i < nBoVpn.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
					Object userObj = n.getUserObject();
					if (userObj instanceof FrontPanel.BovpnTlsInfo ) break;
					if (userObj instanceof FrontPanel.BovpnGwInfo ) {
					    FrontPanel.BovpnGwInfo tmpGwInfo = (FrontPanel.BovpnGwInfo)userObj;
						// Skipping non-vif gateways keeps a vif-enabled one from ever landing
						// among them.
						if (bovpnGwInfo.vifEnabled && tmpGwInfo.vifEnabled == false ) continue;
						if (bovpnGwInfo.vifEnabled == false && tmpGwInfo.vifEnabled ) break;
					    if ( bovpnGwInfo.gwName.compareToIgnoreCase(tmpGwInfo.gwName) <= 0 ) break;
					}
				}
				nBoVpn.insert(node, i);
				nodesWereInserted(nBoVpn, new int[] {i});
				return i;
			}
		
		}
} // FrontPanelTreePanel
