package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.util.EZLogger;
import com.welnofen.cpm.util.Utils;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class FrontPanelTreePanel extends JPanel {
	private JTree statusTree;
	private FrontPanel frontPanel;

	class StatusTreeModel extends DefaultTreeModel {
		private StatusTreeNode fbRoot;
		private StatusTreeNode nWarnings;
		private StatusTreeNode nL2tp;
		private StatusTreeNode nSecRpt;
		private boolean hideExpiredServiceWarnings = false;
		private Vector expiredFeatureWarningList = new Vector();

		protected void setL2tpUser(FrontPanel.L2TPUserInfo l2tpInfos) {

			StatusTreeNode oldNode = findNode(nL2tp, l2tpInfos.getId(), 1301);
			if(oldNode == null) {
				// insert the new node
				StatusTreeNode newNode = null;
				if(l2tpInfos.isServerIpSupported) {	// with server ip
					newNode = addL2tpUserWithServerIp(l2tpInfos);
				} else {							// without server ip
					newNode = addL2tpUserWithoutServerIp(l2tpInfos);
				}
				insertL2tpUserNode(newNode, l2tpInfos);
			} else {
				// see if we have to change the structure of the node
				StatusTreeNode toNode = findNode(oldNode, -1, 1305);
				// A 1305 child exists only in the with-server-ip layout, so its presence tells
				// which layout the node has. On a mismatch the node is rebuilt and reinserted at
				// its sorted position.
				if(l2tpInfos.isServerIpSupported == true && toNode == null) {
					// with server ip, but node is without server ip format
					removeNodeFromParent(oldNode);
					StatusTreeNode updatedNode = addL2tpUserWithServerIp(l2tpInfos);
					insertL2tpUserNode(updatedNode, l2tpInfos);
					oldNode = updatedNode;
				} else if(l2tpInfos.isServerIpSupported == false && toNode != null) {
					// without server ip, but node is with server ip format
					removeNodeFromParent(oldNode);
					StatusTreeNode updatedNode = addL2tpUserWithoutServerIp(l2tpInfos);
					insertL2tpUserNode(updatedNode, l2tpInfos);
					oldNode = updatedNode;
				}

				// update the node; the icon state reflects which byte counters changed
				l2tpInfos.iconState = 0;
				// iconState ends as 0 when neither counter changed, 1 for sent only, 2 for
				// received only and 3 for both. After a rebuild above, the node already holds
				// l2tpInfos, so both checks compare it with itself and the state stays 0.
				if(((FrontPanel.L2TPUserInfo)oldNode.getUserObject()).sentBytes != l2tpInfos.sentBytes) {
					l2tpInfos.iconState++;
				}
				if(((FrontPanel.L2TPUserInfo)oldNode.getUserObject()).recvBytes != l2tpInfos.recvBytes) {
					l2tpInfos.iconState += 2;
				}
				oldNode.setUserObject(l2tpInfos);
				// Each child holds the same info object as its parent, so every child is repointed
				// and repainted as well.
				for(Enumeration e = oldNode.children(); e.hasMoreElements();) {
					StatusTreeNode node = (StatusTreeNode)e.nextElement();
					node.setUserObject(l2tpInfos);
					nodeChanged(node);
				}
				nodeChanged(oldNode);
			}
		}

		// returns insert location
		protected int insertL2tpUserNode(StatusTreeNode node, FrontPanel.L2TPUserInfo l2tpUserInfo) {
			// insert alphabetically
			String displayName = l2tpUserInfo.getName() + " - " + l2tpUserInfo.assignedIp;
			int i;
			for(i = 0; i < nL2tp.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)nL2tp.getChildAt(i);
				String stg = (((FrontPanel.L2TPUserInfo)n.getUserObject()).getName()) + " - " + ((FrontPanel.L2TPUserInfo)n.getUserObject()).assignedIp;
				if(displayName.compareToIgnoreCase(stg) <= 0) {
					break;
				}
			}
			nL2tp.insert(node, i);
			nodesWereInserted(nL2tp, new int[] {i});

			return i;
		}

		private StatusTreeNode addL2tpUserWithServerIp(FrontPanel.L2TPUserInfo l2tpInfos) {
			StatusTreeNode node = new StatusTreeNode(l2tpInfos, 1301);
			node.insert(new StatusTreeNode(l2tpInfos, 1302), 0);
			// The 1305 child is what setL2tpUser looks for to recognise this layout.
			node.insert(new StatusTreeNode(l2tpInfos, 1305), 1);
			node.insert(new StatusTreeNode(l2tpInfos, 1303), 2);
			node.insert(new StatusTreeNode(l2tpInfos, 1304), 3);
			return node;
		}

		private StatusTreeNode addL2tpUserWithoutServerIp(FrontPanel.L2TPUserInfo l2tpInfos) {
			StatusTreeNode node = new StatusTreeNode(l2tpInfos, 1301);
			node.insert(new StatusTreeNode(l2tpInfos, 1302), 0);
			node.insert(new StatusTreeNode(l2tpInfos, 1303), 1);
			node.insert(new StatusTreeNode(l2tpInfos, 1304), 2);
			return node;
		}

		protected void setAVInfo(String avInfo) {
			if(avInfo == null)
				throw new IllegalArgumentException("avInfo cannot be null");

			// Each report type has at most one node under nSecRpt. Id -1 matches the node of that
			// type whatever its id. A new node is appended, so its index is the last one.
			StatusTreeNode avNode = findNode(nSecRpt, -1, 801);
			if(avNode == null) {
				avNode = new StatusTreeNode(avInfo, 801);
				nSecRpt.add(avNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				avNode.setUserObject(avInfo);
			}

			nodeChanged(avNode);
		}

		protected void setIAVInfo(String iavInfo) {
			// Unlike the sibling setters, null or empty input is ignored instead of rejected, and
			// any existing node is left as it is.
			if(iavInfo == null || iavInfo.isEmpty()) {
				return;
			}

			StatusTreeNode iavNode = findNode(nSecRpt, -1, 810);
			if(iavNode == null) {
				iavNode = new StatusTreeNode(iavInfo, 810);
				nSecRpt.add(iavNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				iavNode.setUserObject(iavInfo);
			}

			nodeChanged(iavNode);
		}

		protected void setIPSInfo(String ipsInfo) {
			if(ipsInfo == null)
				throw new IllegalArgumentException("ipsInfo cannot be null");

			StatusTreeNode ipsNode = findNode(nSecRpt, -1, 802);
			if(ipsNode == null) {
				ipsNode = new StatusTreeNode(ipsInfo, 802);
				nSecRpt.add(ipsNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				ipsNode.setUserObject(ipsInfo);
			}

			nodeChanged(ipsNode);
		}

		protected void setSpamInfo(String spamInfo) {
			if(spamInfo == null)
				throw new IllegalArgumentException("spamInfo cannot be null");

			StatusTreeNode spamNode = findNode(nSecRpt, -1, 803);
			if(spamNode == null) {
				spamNode = new StatusTreeNode(spamInfo, 803);
				nSecRpt.add(spamNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				spamNode.setUserObject(spamInfo);
			}

			nodeChanged(spamNode);
		}

		protected void setWbInfo(String wbInfo) {
			if(wbInfo == null)
				throw new IllegalArgumentException("wbInfo cannot be null");

			StatusTreeNode wbNode = findNode(nSecRpt, -1, 804);
			if(wbNode == null) {
				wbNode = new StatusTreeNode(wbInfo, 804);
				nSecRpt.add(wbNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				wbNode.setUserObject(wbInfo);
			}

			nodeChanged(wbNode);
		}

		protected void setRaInfo(String raInfo) {
			if(raInfo == null)
				throw new IllegalArgumentException("raInfo cannot be null");

			StatusTreeNode raNode = findNode(nSecRpt, -1, 805);
			if(raNode == null) {
				raNode = new StatusTreeNode(raInfo, 805);
				nSecRpt.add(raNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				raNode.setUserObject(raInfo);
			}

			nodeChanged(raNode);
		}

		protected void setGeoInfo(String geoInfo) {
			if(geoInfo == null)
				throw new IllegalArgumentException("geoInfo cannot be null");

			StatusTreeNode geoNode = findNode(nSecRpt, -1, 809);
			if(geoNode == null) {
				geoNode = new StatusTreeNode(geoInfo, 809);
				nSecRpt.add(geoNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				geoNode.setUserObject(geoInfo);
			}

			nodeChanged(geoNode);
		}

		protected void setDlpInfo(String dlpInfo) {
			if(dlpInfo == null)
				throw new IllegalArgumentException("dlpInfo cannot be null");

			StatusTreeNode dlpNode = findNode(nSecRpt, -1, 806);
			if(dlpNode == null) {
				dlpNode = new StatusTreeNode(dlpInfo, 806);
				nSecRpt.add(dlpNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				dlpNode.setUserObject(dlpInfo);
			}

			nodeChanged(dlpNode);
		}

		protected void setAptInfo(String aptInfo) {
			if(aptInfo == null)
				throw new IllegalArgumentException("aptInfo cannot be null");

			StatusTreeNode aptNode = findNode(nSecRpt, -1, 807);
			if(aptNode == null) {
				aptNode = new StatusTreeNode(aptInfo, 807);
				nSecRpt.add(aptNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				aptNode.setUserObject(aptInfo);
			}
			nodeChanged(aptNode);
		}

		protected void setAppControlInfo(String appControlInfo) {
			if(appControlInfo == null)
				throw new IllegalArgumentException("appControlInfo cannot be null");

			StatusTreeNode appControlNode = findNode(nSecRpt, -1, 808);
			if(appControlNode == null) {
				appControlNode = new StatusTreeNode(appControlInfo, 808);
				nSecRpt.add(appControlNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				appControlNode.setUserObject(appControlInfo);
			}
			nodeChanged(appControlNode);
		}

		protected void setBotnetInfo(String botnetInfo) {
			if(botnetInfo == null) {
				throw new IllegalArgumentException("botnetInfo cannot be null");
			}

			StatusTreeNode botnetNode = findNode(nSecRpt, -1, 811);
			if(botnetNode == null) {
				botnetNode = new StatusTreeNode(botnetInfo, 811);
				nSecRpt.add(botnetNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				botnetNode.setUserObject(botnetInfo);
			}
			nodeChanged(botnetNode);
		}

		protected void refreshExpiredServiceWarnings(boolean hideWarnings) {
			hideExpiredServiceWarnings = hideWarnings;
			// reapply the stored expired-feature warnings with the new setting
			setWarnings(expiredFeatureWarningList, 2);
		}

		protected void setWarnings(Vector warnings, int warningType) {
			// store expired-feature warnings for a later refresh and remove service messages if requested
			if(warningType == 2) {
				// A copy is stored before filtering, so a later refresh with hiding turned off
				// brings back the removed entries. The filtering below removes from the caller's
				// vector itself.
				expiredFeatureWarningList = new Vector(warnings);
				if(hideExpiredServiceWarnings) {
					for(int i = 0; i < warnings.size(); i++) {
						String text = ((WarningData)warnings.get(i)).displayText;
						for(String feature : serviceFeatureList) {
							if(text.indexOf(feature) >= 0) {
								// Decrementing i rechecks the index that the next element has
								// shifted into.
								warnings.remove(i--);
								break;
							}
						}
					}
				}

				VclassApplianceDetailFrame frame = (VclassApplianceDetailFrame)frontPanel.getParentFrame();
				// If hidding expiring service warnings and the license is not about to expire, hide renewal button
				// If not hidding expiring service warnings and the license is expired or about to expire, show renewal button
				if (hideExpiredServiceWarnings && !frame.isRenewLicenseAlmostExpired()){
					frame.showRenewLicenseButton(false);
				}else if (!hideExpiredServiceWarnings && (frame.isRenewLicenseExpired() || frame.isRenewLicenseAlmostExpired())){
					frame.showRenewLicenseButton(true);
				}
			}

			// add or update the warnings root
			int numWarnings = 0;
			if(warnings != null)
				numWarnings = warnings.size();
			boolean insertRoot = false;
			TreePath warningPath = null;
			boolean expanded = false;
			if(nWarnings == null) {
				nWarnings = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.warnings") + " (" + numWarnings + ")", 2);
				insertRoot = true;
			} else {
				// Expansion is recorded before the children change so it can be restored
				// afterwards.
				warningPath = new TreePath(nWarnings.getPath());
				if(statusTree.isExpanded(warningPath))
					expanded = true;
			}

			String dataStr = "";
			// Types 4, 5, 6, 11, 14, 15 and 16 share category 904 at index 3, each with its own
			// child type, so updating one leaves the others' children in place. Types passing -1
			// (1, 7, 9, 10, 12, 13) put each warning directly under the warnings root, typed as
			// the root type.
			switch(warningType) {
				case 1:
					setWarnings(warnings, 901, "", 0, -1);
					break;
				case 2:
					setWarnings(warnings, 902, Resource.getString("FrontPanelTreePanel.warnings.expiredService"), 1, 905);
					break;
				case 3:
					setWarnings(warnings, 903, Resource.getString("FrontPanelTreePanel.warnings.almostExpiredService"), 2, 906);
					break;
				case 4:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 907);
					break;
				case 5:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 908);
					break;
				case 6:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 909);
					break;
				case 7:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 910, dataStr, 4, -1);
					break;
				case 8:
					setWarnings(warnings, 911, Resource.getString("FrontPanelTreePanel.warnings.dynroute"), 5, 912);
					break;
				case 9:
					setWarnings(warnings, 913, "", 0, -1);
					break;
				case 10:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 914, dataStr, 6, -1);
					break;
				case 11:
					// Without DLP support this type changes nothing here, but the root and count
					// below are still refreshed.
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDlp())
						setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 915);
					break;
				case 12:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 916, dataStr, 0, -1);
					break;
				case 13:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 917, dataStr, 0, -1);
					break;
				case 14:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 918);
					break;

				case 15:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 919);
					break;

				case 16:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 920);
					break;

				default:
					EZLogger.println("Error - Unknown warning type: " + warningType);
					return;
			}

			// remove warnings node if necessary
			if(nWarnings.getChildCount() == 0) {
				// A root created in this call was never inserted, so there is nothing to remove or
				// report.
				if(!insertRoot) {
					fbRoot.remove(nWarnings);
					nodesWereRemoved(fbRoot, new int[] {0 /*make sure warning is at root level*/}, new Object[] {nWarnings});
				}
				nWarnings = null;
			} else if(insertRoot) {
				// The warnings root is kept as the first child of fbRoot, which is why its removal
				// above reports index 0.
				fbRoot.insert(nWarnings, 0 /*make sure warning is at root level*/);
				nodesWereInserted(fbRoot, new int[] {0 /*make sure warning is at root level*/});
			}

			// update warnings node
			if(nWarnings != null) {
				int num = 0;
				for(int i = 0; i < nWarnings.getChildCount(); i++) {
					TreeNode n = nWarnings.getChildAt(i);
					// Flat warnings count one each, and category nodes count their children.
					// Example: one 901 warning plus a 904 category with three children gives
					// "(4)".
					if(((StatusTreeNode)n).getType() == 901
									|| ((StatusTreeNode)n).getType() == 913
									|| ((StatusTreeNode)n).getType() == 910
									|| ((StatusTreeNode)n).getType() == 914
									|| ((StatusTreeNode)n).getType() == 916
									|| ((StatusTreeNode)n).getType() == 917)
						num++;
					else
						num += n.getChildCount();
				}
				nWarnings.setUserObject(Resource.getString("FrontPanelTreePanel.warnings") + " (" + num + ")");
				nodeChanged(nWarnings);
				if(expanded)
					statusTree.expandPath(warningPath);
			}
		}

		protected void setWarnings(Vector warnings, int rootNodeType, String rootName, int rootIndex, int warningNodeType) {
			// add or update the warning category root
			StatusTreeNode rootNode = findNode(nWarnings, -1, rootNodeType, false);
			int numWarnings = 0;
			if(warnings != null)
				numWarnings = warnings.size();
			boolean insertRoot = false;
			TreePath warningPath = null;
			boolean expanded = false;
			if(rootNode == null) {
				rootNode = new StatusTreeNode(rootName, rootNodeType);
				insertRoot = true;
			} else {
				warningPath = new TreePath(rootNode.getPath());
				if(statusTree.isExpanded(warningPath))
					expanded = true;
			}

			// remove all existing warning nodes of this type
			if(warningNodeType == -1) {
				// An empty list removes every child of the type, so the type's warnings are fully
				// replaced by the ones inserted below.
				removeMissingNodes(nWarnings, new Utils.HasIdName[0], rootNodeType);
			} else {
				removeMissingNodes(rootNode, new Utils.HasIdName[0], warningNodeType);
			}

			// insert the warning nodes
			for(int i = 0; i < numWarnings; i++) {
				WarningData wData = (WarningData)warnings.elementAt(i);
				if(warningNodeType == -1) {
					StatusTreeNode node = new StatusTreeNode(wData, rootNodeType);
					insertWarningNode(nWarnings, node, wData);
				} else {
					StatusTreeNode node = new StatusTreeNode(wData, warningNodeType);
					insertWarningNode(rootNode, node, wData);
				}
			}

			// remove category root node if necessary
			if(rootNode.getChildCount() == 0 && warningNodeType != -1) {
				if(!insertRoot) {
					// The actual position is used, since the fixed index differs when earlier
					// categories are absent.
					rootIndex = nWarnings.getIndex(rootNode);
					nWarnings.remove(rootNode);
					nodesWereRemoved(nWarnings, new int[] {rootIndex}, new Object[] {rootNode});
				}
				rootNode = null;
			} else if(insertRoot && warningNodeType != -1) {
				// The fixed index may exceed the child count when earlier categories are absent,
				// so it is clamped to append. Example: index 3 with two children becomes 2.
				if(rootIndex > nWarnings.getChildCount())
					rootIndex = nWarnings.getChildCount();
				nWarnings.insert(rootNode, rootIndex);
				nodesWereInserted(nWarnings, new int[] {rootIndex});
			}

			// update category root node
			if(!insertRoot && rootNode != null) {
				rootNode.setUserObject(rootName);
				nodeChanged(rootNode);
				if(expanded)
					statusTree.expandPath(warningPath);
			}
		}

		protected int insertWarningNode(StatusTreeNode rootNode, StatusTreeNode node, WarningData wData) {
			// insert warning type ordered
			int i;
			for(i = 0; i < rootNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)rootNode.getChildAt(i);
				// Children are kept in ascending WarningData.type, and an equal type goes after
				// existing ones, so arrival order is kept. The scan also stops at the first child
				// not holding WarningData. Under the warnings root this places flat warnings ahead
				// of the category nodes, whose user objects are strings.
				if(!(n.getUserObject() instanceof WarningData) || wData.type < ((WarningData)n.getUserObject()).type)
					break;
			}
			rootNode.insert(node, i);
			nodesWereInserted(rootNode, new int[] {i});

			return i;
		}

		protected StatusTreeNode findNode(StatusTreeNode root, long id, int type) {
			return findNode(root, id, type, false);
		}

		protected StatusTreeNode findNode(StatusTreeNode root, long id, int type, boolean checkNegativeIds) {
			// The user object is cast to Utils.HasIdName only when the id must be compared. With a
			// negative id and checkNegativeIds false, nodes holding plain strings, such as warning
			// categories, can be searched without a cast failure.
			for(Enumeration e = root.children(); e.hasMoreElements();) {
				StatusTreeNode node = (StatusTreeNode)e.nextElement();
				// a negative id matches any node of the type unless negative ids are checked
				if(node.type == type && ((!checkNegativeIds && id < 0) || ((Utils.HasIdName)node.getUserObject()).getId() == id))
					return node;
			}
			return null;
		}

		/**
		 * Removes the children of the given type from the parent node whose id is not found in the given list.
		 */
		private void removeMissingNodes(StatusTreeNode root, Utils.HasIdName[] nodes, int type) {
			Vector removedIndecies = new Vector();
			Vector removedNodes = new Vector();
			for(int i = 0; i < root.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)root.getChildAt(i);
				if(n.type != type)
					continue;
				int j;
				for(j = 0; j < nodes.length; j++) {
					if(nodes[j].getId() == ((Utils.HasIdName)n.getUserObject()).getId())
						break;
				}
				// A node is removed when its id is not in the list. An empty list removes every
				// child of the given type.
				if(j == nodes.length) {	// complete run through without matching is indicator that the node can be removed
					removedIndecies.add(new Integer(i));
					removedNodes.add(n);
				}
			}
			// Indices were collected in ascending order before anything was removed. They are the
			// pre-removal positions that nodesWereRemoved expects.
			if(removedIndecies.size() > 0) {
				int[] indecies = new int[removedIndecies.size()];
				for(int i = 0; i < indecies.length; i++) {
					indecies[i] = ((Integer)removedIndecies.elementAt(i)).intValue();
					StatusTreeNode node = (StatusTreeNode)removedNodes.elementAt(i);
					root.remove(node);
					if(node.type == 401) {
						long id = ((FrontPanel.BovpnGwInfo)node.getUserObject()).id;
						removeExpandedBovpnGwNode(id);
					}
				}
				nodesWereRemoved(root, indecies, removedNodes.toArray());
			}
		}
	}

}
