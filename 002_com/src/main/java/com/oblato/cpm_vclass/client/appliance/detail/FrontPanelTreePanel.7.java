package com.oblato.cpm_vclass.client.appliance.detail;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.stream.IntStream;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

class FrontPanelTreePanel extends JPanel {
    private FrontPanel frontPanel;

    /**
     * Model for the status tree. Nodes are told apart by their numeric type. DefaultTreeModel does
     * not notice edits made directly on nodes, so every change here is reported with
     * nodesWereInserted, nodesWereRemoved, nodeChanged or nodeStructureChanged to keep attached
     * views in step.
     */
    class StatusTreeModel extends DefaultTreeModel {
        private StatusTreeNode nBoVpn;

        protected void setTunnelList(FrontPanel.LRPairInfo[] lrPairInfos, long bovpnGwId) {
            // A null list is rejected; an empty one is a valid update with no pairs.
            if (lrPairInfos == null)
                throw new IllegalArgumentException("lrPairInfos cannot be null");

            StatusTreeNode bovpnGwNode = findNode(nBoVpn, bovpnGwId, 401, true);
            // An unknown gateway is only logged; the tree is left unchanged.
            if (bovpnGwNode == null) {
                EZLogger.println("Error: While updating l/r pair list, unable to find bovpn gw (id="+
                        bovpnGwId+"); update aborted");
                return;
            }
            FrontPanel.BovpnGwInfo bovpnGwInfo = (FrontPanel.BovpnGwInfo)bovpnGwNode.getUserObject();

            removeMissingNodes(bovpnGwNode, lrPairInfos, 402);

            if (lrPairInfos.length == 0) {
                // With no pairs, a sole child becomes a status message when it is already the
                // placeholder or the gateway has no errors. The message is "no configured tunnels"
                // only when none are configured and VIF is off, otherwise "no active tunnels".
                if (bovpnGwNode.getChildCount() == 1) {
                    StatusTreeNode node = (StatusTreeNode)bovpnGwNode.getChildAt(0);
                    if (node.getType() == 20001 ||
                            bovpnGwInfo.errMsgList == null ||
                            bovpnGwInfo.errMsgList.length == 0) {
                        node.setType(20001);
                        node.setUserObject(((bovpnGwInfo.numConfTunnels == 0) && (!bovpnGwInfo.vifEnabled)) ?
                                Resource.getString("FrontPanelTreePanel.noConfTunnels") :
                                Resource.getString("FrontPanelTreePanel.noActiveTunnels"));
                        nodeChanged(node);
                    }
                }
            } else {
                for (int i=0; i<lrPairInfos.length; i++) {
                    if (!bovpnGwInfo.vifEnabled) {
                        setTunnel(lrPairInfos[i], bovpnGwNode);
                     } else {
                        setVifTunnel(lrPairInfos[i], bovpnGwNode); 
                     }
                }
            }

            // This runs last so gateway errors are applied to whatever children the pair updates
            // left. VIF gateways use type 426, others 424.
            updateBovpnErrors(bovpnGwInfo.errMsgList, bovpnGwNode, (bovpnGwInfo.vifEnabled ? 426 : 424));
        }

        protected void setTunnel(FrontPanel.LRPairInfo lrPairInfo, StatusTreeNode bovpnGwNode) {
            boolean removeLastNode = false;

            if (bovpnGwNode.getChildCount() == 1 && ((StatusTreeNode)bovpnGwNode.getChildAt(0)).type == 20001)
                removeLastNode = true;

            StatusTreeNode oldNode = findNode(bovpnGwNode, lrPairInfo.id, 402, true);
            if (oldNode != null) {
                FrontPanel.LRPairInfo oldLrPairInfo = (FrontPanel.LRPairInfo)oldNode.getUserObject();
                // The node is rebuilt rather than refreshed when activity flips or the tunnel
                // count changes, because its child layout depends on both.
                if ( (lrPairInfo.active != oldLrPairInfo.active) ||
                     ( (lrPairInfo.tunnelIds == null) && (oldLrPairInfo.tunnelIds != null) ) ||
                     ( (lrPairInfo.tunnelIds != null) && (oldLrPairInfo.tunnelIds == null) ) ||
                     ( (lrPairInfo.tunnelIds != null) && (oldLrPairInfo.tunnelIds != null) && (lrPairInfo.tunnelIds.length != oldLrPairInfo.tunnelIds.length) )
                   )
                {
                    // The pair node is the gateway's only child. A placeholder is added first so
                    // the gateway keeps a child between the remove and the reinsert, and it is
                    // flagged so it goes again below.
                    if (bovpnGwNode.getChildCount() == 1) {
                        bovpnGwNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 1);
                        nodesWereInserted(bovpnGwNode, new int[] { 1 });
                        removeLastNode = true;
                    }

                    bovpnGwNode.remove(oldNode);
                    nodesWereRemoved(bovpnGwNode, new int[]{0}, new Object[]{oldNode});
                    oldNode = null;
                }
            }

            if (oldNode == null) {
                StatusTreeNode newNode = new StatusTreeNode(lrPairInfo,  402);
                if (lrPairInfo.active) {
                    newNode.insert(new StatusTreeNode(lrPairInfo, 403), 0);
                    newNode.insert(new StatusTreeNode(lrPairInfo, 404), 1);

                    // A single tunnel shows its details flat under the pair. Several tunnels get a
                    // summary node 408, then one 412 node per tunnel from index 3, newest first.
                    if (lrPairInfo.tunnelInfos.length == 1) {
                        newNode.insert(new StatusTreeNode(lrPairInfo, 405), 2);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 406), 3);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 407), 4);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 408), 5);

                        // XML-RPC appliances show 418/419 (and 420 when the tunnel supports
                        // hardware acceleration) in place of 409-411.
                        if (((VclassAppliance)frontPanel.getAppliance()).usesXmlRpc()) {
                            newNode.insert(new StatusTreeNode(lrPairInfo, 418), 6);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 419), 7);
                            if (lrPairInfo.tunnelInfos[0].isHwAccelerationSupported) {
                                newNode.insert(new StatusTreeNode(lrPairInfo, 420), 8);
                            }
                        } else {
                            newNode.insert(new StatusTreeNode(lrPairInfo, 409), 6);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 410), 7);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 411), 8);
                        }
                    } else {
                        newNode.insert(new StatusTreeNode(lrPairInfo, 408), 2);

                        FrontPanel.TunnelInfo[] tunnelList = getSortedTunnelList(lrPairInfo);

                        for (int i=0; i<tunnelList.length; i++) {
                            StatusTreeNode tNode = new StatusTreeNode(tunnelList[i], 412);

                            tNode.insert(new StatusTreeNode(tunnelList[i], 413), 0);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 414), 1);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 415), 2);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 416), 3);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 417), 4);
                            if (tunnelList[i].isHwAccelerationSupported) {
                                tNode.insert(new StatusTreeNode(tunnelList[i], 420), 5);
                            }

                            newNode.insert(tNode,  3 + i);
                        }
                    }

                } else {
                    // An inactive pair's children are only its error messages, in list order.
                    if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                        for (int i=0; i<lrPairInfo.errMsgList.length; i++) {
                            newNode.insert(new StatusTreeNode(lrPairInfo.errMsgList[i],  425), i);
                        }
                    }
                }

                insertTunnelNode(bovpnGwNode, newNode, lrPairInfo);

                // insertTunnelNode walks past non-402 children, so the placeholder stays at index
                // 0 ahead of the new node and is removed from there.
                if (removeLastNode) {
                    StatusTreeNode n = (StatusTreeNode)bovpnGwNode.getChildAt(0);
                    bovpnGwNode.remove(n);
                    nodesWereRemoved(bovpnGwNode, new int[]{0}, new Object[]{n});
                }
            } else {
                // icon state: 1 = sent bytes changed, 2 = received bytes changed
                lrPairInfo.iconState = 0;
                // The bits combine: a change in both counters gives 3, no change gives 0.
                if ( ((FrontPanel.LRPairInfo)oldNode.getUserObject()).totalSentBytes != lrPairInfo.totalSentBytes ) {
                    lrPairInfo.iconState += 1;
                }
                if ( ((FrontPanel.LRPairInfo)oldNode.getUserObject()).totalRecvBytes != lrPairInfo.totalRecvBytes ) {
                    lrPairInfo.iconState += 2;
                }

                oldNode.setUserObject(lrPairInfo);

                if (lrPairInfo.active) {
                    FrontPanel.TunnelInfo[] tunnelList = getSortedTunnelList(lrPairInfo);

                    int i=0;
                    // Children of type 412 are matched to tunnels by position, so they must keep
                    // the newest-first order they were built in. All other children show the pair
                    // itself.
                    for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
                        StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
                        if (childNode.type == 412) {
                            for (Enumeration ee = childNode.children(); ee.hasMoreElements(); ) {
                                StatusTreeNode childChildNode = (StatusTreeNode)ee.nextElement();
                                childChildNode.setUserObject(tunnelList[i]);
                                nodeChanged(childChildNode);
                            }
                            childNode.setUserObject(tunnelList[i]);
                            nodeChanged(childNode);
                            i++;
                        } else {
                            childNode.setUserObject(lrPairInfo);
                            nodeChanged(childNode);
                        }
                    }
                } else {
                    updateBovpnErrors(lrPairInfo.errMsgList, oldNode,  425);
                }
                nodeChanged(oldNode);
            }
        }

        protected void setVifTunnel(FrontPanel.LRPairInfo lrPairInfo, StatusTreeNode bovpnGwNode){
            boolean removeLastNode = false;
            boolean hasHwAccel = false;
            StatusTreeNode routesNode = null;
            StatusTreeNode oldNode = null;
            int nodenum = 7;
            FrontPanel.BovpnGwInfo bovpnGwInfo = (FrontPanel.BovpnGwInfo)bovpnGwNode.getUserObject();

            if (bovpnGwNode.getChildCount() == 1 && ((StatusTreeNode)bovpnGwNode.getChildAt(0)).type == 20001) {
                removeLastNode = true;
            }

            // In VIF mode the pair's detail nodes sit directly under the gateway, so the pair is
            // located by its 403 node instead of a 402 node.
            oldNode = findNode(bovpnGwNode, lrPairInfo.id, 403, true);
            if (oldNode == null) {
                if (lrPairInfo.active) {
                    int i = 0; 
                    if (bovpnGwInfo.vifProto > 0) {
                        bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo, 428), i++);
                    }
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 403), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 404), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 405), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 406), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 407), i++);
                    
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 418), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 419), i++);
                    if (lrPairInfo.tunnelInfos.length > 0 && lrPairInfo.tunnelInfos[0].isHwAccelerationSupported) {
                        hasHwAccel = true;
                        bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 420), i++);
                    }
                    routesNode = new StatusTreeNode(bovpnGwInfo, 421);
                    bovpnGwNode.insert(routesNode, i);
                    // Here i is the routes node's index and was not incremented after it, so
                    // rangeClosed reports every inserted child, e.g. 0..7 for eight nodes without
                    // protocol or acceleration nodes.
                    int[] numbers = IntStream.rangeClosed(0, i).toArray();
                    nodesWereInserted(bovpnGwNode, numbers); 
                } else {
                        
                    // Gateway errors are placed first, then pair errors are inserted from index 0,
                    // so the 427 nodes end up ahead of the 426 nodes.
                    if (bovpnGwInfo.errMsgList != null && bovpnGwInfo.errMsgList.length > 0) {
                        for (int i=0; i<bovpnGwInfo.errMsgList.length; i++) {
                            bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo.errMsgList[i],  426), i);
                        }
                    }

                    if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                        for (int i=0; i<lrPairInfo.errMsgList.length; i++) {
                            bovpnGwNode.insert(new StatusTreeNode(lrPairInfo.errMsgList[i],  427), i);
                        }
                    }
                }

            } else {
                boolean hasError = false; 

                if (bovpnGwInfo.errMsgList != null && bovpnGwInfo.errMsgList.length > 0) {
                    updateBovpnErrors(bovpnGwInfo.errMsgList, bovpnGwNode, 426); 
                    hasError = true;
                }
                if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                    updateBovpnErrors(lrPairInfo.errMsgList, bovpnGwNode, 427); 
                    hasError = true;
                }

                if (hasError == false) {
                    for (int i = 0; i < bovpnGwNode.getChildCount(); i++) {
                        StatusTreeNode node = (StatusTreeNode)bovpnGwNode.getChildAt(i);
                        if (node.getType() == 426 || 
                            node.getType() == 427) {
                            bovpnGwNode.remove(i);
                            nodesWereRemoved(bovpnGwNode, new int[]{i}, new Object[]{node});
                            // Steps back after a removal so the child that moved into slot i is
                            // not skipped.
                            i--;
                        }
                    }
                }
                for (Enumeration e = bovpnGwNode.children(); e.hasMoreElements(); ) {
                    oldNode = (StatusTreeNode)e.nextElement();
                    if (oldNode.getType() != 426 &&
                        oldNode.getType() != 427) {
                        // The routes and protocol nodes show gateway data; every other non-error
                        // child shows the pair.
                        if (oldNode.type == 421||
                            oldNode.type == 428) {
                            oldNode.setUserObject(bovpnGwInfo);
                        } else {
                            oldNode.setUserObject(lrPairInfo);
                        }
                        nodeChanged(oldNode);
                    }
                }
            }
            int nextRouteNodeIndex = 0;
            boolean hadVifProto = false;
            // This finds where the protocol node 428 is or should go. Error nodes (426/427) are
            // expected ahead of it, so when no 428 exists the index ends up as the count of error
            // nodes, and a new 428 goes right after them.
            for (int i = 0; i < bovpnGwNode.getChildCount(); i++) {
                oldNode = (StatusTreeNode)bovpnGwNode.getChildAt(i);
                if (oldNode.getType() == 426 || 
                            oldNode.getType() == 427) {
                    nextRouteNodeIndex++;
                } else if (oldNode.getType() == 428) {
                    hadVifProto = true;
                    nextRouteNodeIndex = i;
                    break;
                }
            }
            boolean hasVifProto = bovpnGwInfo.vifProto > 0;
            if (hadVifProto && !hasVifProto) {
                StatusTreeNode removedNode = (StatusTreeNode)bovpnGwNode.getChildAt(nextRouteNodeIndex);
                bovpnGwNode.remove(nextRouteNodeIndex);
                nodesWereRemoved(bovpnGwNode, new int[]{nextRouteNodeIndex}, new Object[]{removedNode});
            } else if (!hadVifProto && hasVifProto) {
                bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo, 428),nextRouteNodeIndex); 
                nodesWereInserted(bovpnGwNode, new int[]{nextRouteNodeIndex});
            }
            if (hasVifProto) {
                nodenum++;
            }
            if (hasHwAccel) {
                nodenum++;
            }
           
            // The routes node (421) is found by index, not by search. Seven fixed nodes come first
            // (403-407, 418 and 419), plus one for the protocol node 428 and one for the
            // acceleration node 420, so with both it sits at 9. It is refreshed only when that
            // child really has type 421.
            if (bovpnGwNode != null && bovpnGwNode.getChildCount() > nodenum) {
                routesNode = (StatusTreeNode)bovpnGwNode.getChildAt(nodenum);
                if (routesNode != null && routesNode.type == 421) {
                    if (routesNode.getChildCount() != bovpnGwInfo.VifRoutesInfo.length) {
                        routesNode.removeAllChildren();
                        for (int i=0; i<bovpnGwInfo.VifRoutesInfo.length; i++) {
                            routesNode.insert(new StatusTreeNode(bovpnGwInfo.VifRoutesInfo[i], 422), i);
                        }
                        nodeStructureChanged(routesNode);
                    } else {
                        for (int i=0; i<bovpnGwInfo.VifRoutesInfo.length; i++) {
                            StatusTreeNode  routeNode = (StatusTreeNode)routesNode.getChildAt(i);
                            routeNode.setUserObject(bovpnGwInfo.VifRoutesInfo[i]);
                            nodeChanged(routeNode);
                        }

                    }
                }
            }
            // New detail nodes were inserted at the front, which pushed the placeholder to the
            // last position, so it is removed from the end rather than from index 0.
            if (removeLastNode && bovpnGwNode.getChildCount() > 0) {
                int index = bovpnGwNode.getChildCount() - 1;
                StatusTreeNode n = (StatusTreeNode)bovpnGwNode.getChildAt(index);
                bovpnGwNode.remove(n);
                nodesWereRemoved(bovpnGwNode, new int[]{index}, new Object[]{n});
            }
        }
                    
                    
        /**
         * Returns the index the node was inserted at.
         */
        protected int insertTunnelNode(StatusTreeNode peerNode, StatusTreeNode node, FrontPanel.LRPairInfo lrPairInfo) {
            int i = 0;
            for (i=0; i<peerNode.getChildCount(); i++) {
                StatusTreeNode n = (StatusTreeNode)peerNode.getChildAt(i);
                if (n.type == 402) {
                    FrontPanel.LRPairInfo tmpLrpInfo = (FrontPanel.LRPairInfo)n.getUserObject();

                    String cmpStr1;
                    String state1;
                    boolean hasErr1 = (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0);
                    if (hasErr1)
                        state1 = "a";
                    else if (lrPairInfo.active)
                        state1 = "b";
                    else
                        state1 = "c";

                    String cmpStr2;
                    String state2;
                    boolean hasErr2 = (tmpLrpInfo.errMsgList != null && tmpLrpInfo.errMsgList.length > 0);
                    if (hasErr2)
                        state2 = "a";
                    else if (tmpLrpInfo.active)
                        state2 = "b";
                    else
                        state2 = "c";

                    // Both keys must use the same field order, since that order sets the display
                    // order.
                    cmpStr1 = state1+" "+
                              lrPairInfo.localIp + " " + lrPairInfo.remoteIp + " " +
                              lrPairInfo.protocol + " " + lrPairInfo.remotePort + " " + lrPairInfo.localPort;

                    cmpStr2 = state2+" "+
                              tmpLrpInfo.localIp + " " + tmpLrpInfo.remoteIp + " " +
                              tmpLrpInfo.protocol + " " + tmpLrpInfo.remotePort + " " + tmpLrpInfo.localPort;

                    if (cmpStr1.compareToIgnoreCase(cmpStr2) <= 0) {
                        break;
                    }
                }
            }
            peerNode.insert(node, i);
            nodesWereInserted(peerNode, new int[]{i});
            return i;
        }

        private FrontPanel.TunnelInfo[] getSortedTunnelList(FrontPanel.LRPairInfo lrPairInfo) {
            FrontPanel.TunnelInfo[] tunnelList = new FrontPanel.TunnelInfo[lrPairInfo.tunnelInfos.length];
            System.arraycopy(lrPairInfo.tunnelInfos, 0, tunnelList, 0, lrPairInfo.tunnelInfos.length);

            // Sorts a copy so the pair's own tunnelInfos keep the order they arrived in. Newest
            // createTime comes first. Comparing instead of subtracting avoids overflow, and
            // Arrays.sort on objects is stable, so equal times keep their incoming order.
            Arrays.sort(tunnelList, new Comparator<FrontPanel.TunnelInfo>() {
                public int compare(FrontPanel.TunnelInfo t1, FrontPanel.TunnelInfo t2) {
                    if(t1.createTime > t2.createTime)
                        return -1;
                    else if(t1.createTime < t2.createTime)
                        return 1;
                    return 0;
                }
                public boolean equals(FrontPanel.TunnelInfo t1, FrontPanel.TunnelInfo t2) {
                    return t1.createTime == t2.createTime;
                }

            });
            return tunnelList;
        }

        private void updateBovpnErrors(FrontPanel.ErrorMessageInfo[] errorList, StatusTreeNode rootNode, int errorNodeType) {
            if (errorList == null || errorList.length == 0) {
                // Walks backwards so removing a child does not shift the ones still to visit.
                for (int i=rootNode.getChildCount()-1; i>=0; i--) {
                    StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(i);
                    if (node.getType() == errorNodeType) {
                        rootNode.remove(i);
                        nodesWereRemoved(rootNode, new int[]{i}, new Object[]{node});
                    }
                }
                return;
            }

            int numErrors = errorList.length;

            // Counts only the leading run of placeholder or same-type error nodes, which are
            // reused in place. Error nodes after the first other child are not counted.
            int numFreeNodes = 0;
            while (numFreeNodes < rootNode.getChildCount()) {
                StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(numFreeNodes);
                if (node.getType() == 20001 || node.getType() == errorNodeType)
                    numFreeNodes++;
                else
                    break;
            }

            // Grows or shrinks the leading run at index 0 to exactly numErrors. For example, one
            // placeholder and three errors inserts two nodes, then the loop below turns all three
            // into error nodes, the placeholder included.
            if (numFreeNodes > numErrors) {
                for (int i=0; i<numFreeNodes - numErrors; i++) {
                    StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(0);
                    rootNode.remove(0);
                    nodesWereRemoved(rootNode, new int[]{0}, new Object[]{node});
                }
            } else if (numFreeNodes < numErrors) {
                for (int i=0; i<numErrors - numFreeNodes; i++) {
                    rootNode.insert(new StatusTreeNode(errorList[i], errorNodeType), 0);
                    nodesWereInserted(rootNode, new int[]{0});
                }
            }

            for (int i=0; i<numErrors; i++) {
                StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(i);
                node.setType(errorNodeType);
                node.setUserObject(errorList[i]);
                nodeChanged(node);
            }
        }

        protected void setBovpnTlsList(FrontPanel.BovpnTlsInfo[] bovpnTlsInfos) {
            if (bovpnTlsInfos == null) {
                throw new IllegalArgumentException("bovpnTlsInfos cannot be null");
            }
            removeMissingNodes(nBoVpn, bovpnTlsInfos, 451);

            for (int i=0; i<bovpnTlsInfos.length; i++) {
                setBovpnTls(bovpnTlsInfos[i]);
            }
        }

        protected void setBovpnTls(FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
            StatusTreeNode oldNode = findNode(nBoVpn, bovpnTlsInfo.id, 451, true);
            if (oldNode == null) {
                setNewBovpnTlsNode(bovpnTlsInfo);
            } else {
                FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo)oldNode.getUserObject();

                updateBovpnTlsNode(oldNode, bovpnTlsInfo);
            }
        }

        private void setNewBovpnTlsNode(FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
            StatusTreeNode newNode = new StatusTreeNode(bovpnTlsInfo, 451);
            // Detail child nodes are built only for an enabled, active connection; otherwise the
            // node stands alone.
            if (bovpnTlsInfo.enabled && bovpnTlsInfo.isActive()) {
               setNewBovpnTlsChildNodes(newNode, bovpnTlsInfo);
            }
            insertBovpnTlsNode(newNode, bovpnTlsInfo);
        }
    }

}
