package com.oblato.cpm_vclass.client.appliance.detail;
import java.util.Enumeration;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

class FrontPanelTreePanel extends JPanel {
  /**
   * Tree model that keeps the management SSL VPN, RAS, SSL VPN, PPTP and L2TP
   * user nodes in step with the latest status data.
   */
  class StatusTreeModel extends DefaultTreeModel {
    private StatusTreeNode fbRoot;
    private StatusTreeNode nBoVpn;
    private StatusTreeNode nMuvpn;
    private StatusTreeNode nMuvpnIkev2;
    private StatusTreeNode nSslvpn;
    private StatusTreeNode nPptp;
    private StatusTreeNode nL2tp;
    private StatusTreeNode nMgmtSslVpnServer;
    private StatusTreeNode nMgmtSslVpnClient;

    /**
     * A null serverInfo detaches the server node and leaves its user object null. Otherwise the
     * node is attached if needed and its fixed, tunnel, network and tunnel-detail children are
     * brought in line with serverInfo.
     */
    protected void setMgmtSslVpnServer (final FrontPanel.MgmtSslVpnServerInfo serverInfo) {
      // The previous info must be read before the next line replaces it, since it is the only
      // source for the byte-count comparison below.
      FrontPanel.MgmtSslVpnServerInfo oldServerInfo = (FrontPanel.MgmtSslVpnServerInfo)nMgmtSslVpnServer.getUserObject();

      nMgmtSslVpnServer.setUserObject(serverInfo);
      if (serverInfo == null) {
        // The parent check makes a repeated null update do nothing.
        if (nMgmtSslVpnServer.getParent() != null) {
          StatusTreeNode parentNode = (StatusTreeNode)nMgmtSslVpnServer.getParent();
          int index = parentNode.getIndex(nMgmtSslVpnServer);
          parentNode.remove(index);
          nodesWereRemoved(parentNode, new int[] {index}, new Object[] {nMgmtSslVpnServer});
        }

        return;
      }
      if (nMgmtSslVpnServer.getParent() == null) {
        synchronized (fbRoot) {
          // Server and client nodes both go directly after nBoVpn, so whichever is inserted later
          // sits nearer to it. If nBoVpn is not a child, getIndex gives -1 and the node goes
          // first.
          int insertIndex = fbRoot.getIndex(nBoVpn) + 1;
          fbRoot.insert(nMgmtSslVpnServer, insertIndex);
          nodesWereInserted(fbRoot, new int[] {insertIndex});
        }
      }

      if (oldServerInfo != null) {
        for (int i = 0; i < serverInfo.tunnelInfoList.size(); i++) {
          FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)serverInfo.tunnelInfoList.get(i);
          // Old and new tunnels are paired with indexOf, so pairing follows the equals of
          // MgmtSslVpnTunnelInfo.
          int index = oldServerInfo.tunnelInfoList.indexOf(tunnelInfo);
          // iconState is 0 when no byte count moved, 1 for sent only, 2 for received only and 3
          // for both. Tunnels with no match in the old list keep 0.
          tunnelInfo.iconState = 0;
          if (index != -1) {
            FrontPanel.MgmtSslVpnTunnelInfo oldTunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)oldServerInfo.tunnelInfoList.get(index);
            if (oldTunnelInfo.totalSentBytes != tunnelInfo.totalSentBytes)
              tunnelInfo.iconState++;
            if (oldTunnelInfo.totalRecvBytes != tunnelInfo.totalRecvBytes)
              tunnelInfo.iconState += 2;
          }
        }
      }

      // Children 0 to 2 are the 1402, 1403 and 1404 nodes, and tunnels start at index 3. Child 2
      // also holds the network list.
      int fixNodeNum = 3;    // number of fixed child nodes before the tunnel nodes

      // update fixed nodes
      if (nMgmtSslVpnServer.getChildCount() == 0) {
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1402));
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1403));
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1404));
        nodesWereInserted(nMgmtSslVpnServer, new int[] {0, 1, 2});
      } else {
        for (int i = 0; i < fixNodeNum; i++)
          ((StatusTreeNode)nMgmtSslVpnServer.getChildAt(i)).setUserObject(serverInfo);
        nodesChanged(nMgmtSslVpnServer, new int[] {0, 1, 2});
      }

      // add tunnelInfo
      updateChildNodesByUserObjectList(nMgmtSslVpnServer, fixNodeNum, 1406, serverInfo.tunnelInfoList);

      // update the network list under server
      StatusTreeNode nNetworkList = (StatusTreeNode)nMgmtSslVpnServer.getChildAt(2);
      // The network entries go under child 2, with no fixed children before them.
      updateChildNodesByUserObjectList(nNetworkList, 0, 1418, serverInfo.networkInfoList);

      // update the child nodes of each tunnel
      for (int i = fixNodeNum; i < nMgmtSslVpnServer.getChildCount(); i++) {
        StatusTreeNode nTunnel = (StatusTreeNode)nMgmtSslVpnServer.getChildAt(i);
        FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)nTunnel.getUserObject();

        // Only active tunnels have detail children. A tunnel that goes inactive loses them, and
        // one that becomes active again gets four new ones.
        if (nTunnel.getChildCount() == 0 && tunnelInfo.active) {
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1407));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1408));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1409));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1410));

          nodesWereInserted(nTunnel, new int[] {0, 1, 2, 3});
        } else if (tunnelInfo.active) {
          for (int j = 0; j < nTunnel.getChildCount(); j++) {
            StatusTreeNode node = (StatusTreeNode)nTunnel.getChildAt(j);
            node.setUserObject(tunnelInfo);
            nodeChanged(node);
          }
        } else {
          nTunnel.removeAllChildren();
          nodeStructureChanged(nTunnel);
        }
      }
    }

    protected void setMgmtSslVpnClient (final FrontPanel.MgmtSslVpnClientInfo clientInfo) {
      if (clientInfo == null) {
        if (nMgmtSslVpnClient.getParent() != null) {
          StatusTreeNode parentNode = (StatusTreeNode)nMgmtSslVpnClient.getParent();
          int index = parentNode.getIndex(nMgmtSslVpnClient);
          parentNode.remove(index);
          nodesWereRemoved(parentNode, new int[] {index}, new Object[] {nMgmtSslVpnClient});
        }

        return;
      }
      if (nMgmtSslVpnClient.getParent() == null) {
        synchronized (fbRoot) {
          int insertIndex = fbRoot.getIndex(nBoVpn) + 1;
          fbRoot.insert(nMgmtSslVpnClient, insertIndex);
          nodesWereInserted(fbRoot, new int[] {insertIndex});
        }
      }

      // This must run before the user object is replaced below. Unlike the server path, iconState
      // is not set to 0 here first.
      FrontPanel.MgmtSslVpnClientInfo oldClientInfo = (FrontPanel.MgmtSslVpnClientInfo)nMgmtSslVpnClient.getUserObject();
      if (oldClientInfo != null) {
        if (oldClientInfo.tunnelInfo.totalSentBytes != clientInfo.tunnelInfo.totalSentBytes)
          clientInfo.tunnelInfo.iconState++;
        if (oldClientInfo.tunnelInfo.totalRecvBytes != clientInfo.tunnelInfo.totalRecvBytes)
          clientInfo.tunnelInfo.iconState += 2;
      }
      nMgmtSslVpnClient.setUserObject(clientInfo);

      FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = clientInfo.tunnelInfo;
      // fix nodes
      StatusTreeNode nNetworkList = null;
      // The client node always has seven fixed children: 0 to 3 carry tunnelInfo, 4 to 6 carry
      // clientInfo, and the last one is the network list parent. The else branch depends on that
      // exact layout.
      if (nMgmtSslVpnClient.getChildCount() == 0) {
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1411));    // nMgmtSslVpnClient->getChildAt(0)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1412));    // nMgmtSslVpnClient->getChildAt(1)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1413));    // nMgmtSslVpnClient->getChildAt(2)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1414));    // nMgmtSslVpnClient->getChildAt(3)

        nMgmtSslVpnClient.add(new StatusTreeNode(clientInfo, 1415));    // nMgmtSslVpnClient->getChildAt(4)
        nMgmtSslVpnClient.add(new StatusTreeNode(clientInfo, 1416));    // nMgmtSslVpnClient->getChildAt(5)
        nNetworkList = new StatusTreeNode(clientInfo, 1417);            // nMgmtSslVpnClient->getChildAt(6)
        nMgmtSslVpnClient.add(nNetworkList);
      } else {
        // fix nodes
        for (int i = 0; i < 4; i++) {
          StatusTreeNode node = (StatusTreeNode)nMgmtSslVpnClient.getChildAt(i);
          node.setUserObject(tunnelInfo);
        }
        for (int i = 4; i < 7; i++) {
          StatusTreeNode node = (StatusTreeNode)nMgmtSslVpnClient.getChildAt(i);
          node.setUserObject(clientInfo);
        }
        nodesChanged(nMgmtSslVpnClient, new int[] {0, 1, 2, 3, 4, 5, 6});
        nNetworkList = (StatusTreeNode)nMgmtSslVpnClient.getLastChild();
      }

      // add network list
      updateChildNodesByUserObjectList(nNetworkList, 0, 1418, clientInfo.networkInfoList);
    }


    /**
     * This method will update userObject of child nodes of parent node. If the userObjList's size is great than the child node's count (-offset),
     * this method will create new node for the extral userObjects. If it is less than child node count, this method will delete the extral child nodes.
     *
     * @param parentNode the parent node
     * @param offset the fix child node number of the parent node.
     * @param childNodeType the type of child node
     * @param userObjList the user objects of the child nodes
     */
    protected void updateChildNodesByUserObjectList (StatusTreeNode parentNode, int offset, int childNodeType, List userObjList) {
      // Positive nodeNum means nodes must be added and negative means surplus nodes must go.
      // Example: offset 3 and 5 children give 2 old nodes; a list of 4 gives nodeNum 2, reuses 2
      // and appends at child indices 5 and 6.
      int nodeNum = userObjList.size() - (parentNode.getChildCount() - offset);
      int oldChildNodeCount = parentNode.getChildCount() - offset;
      int newChildNodeCount = userObjList.size();
      int reUseNodeCount = (oldChildNodeCount > newChildNodeCount) ? newChildNodeCount : oldChildNodeCount;
      // will reuse some unused node in the old tree. So changed it first
      for (int i = 0; i < reUseNodeCount; i++) {
        // Reused nodes keep their node type, and only their user object is replaced.
        StatusTreeNode node = (StatusTreeNode)parentNode.getChildAt(i + offset);
        node.setUserObject(userObjList.get(i));
        nodeChanged(node);
      }

      if (nodeNum > 0) {
        // startIndex counts in the list, not in the children, so list item oldChildNodeCount is
        // the first one without a node.
        int startIndex = oldChildNodeCount;
        int[] insertedIndex = new int[userObjList.size() - oldChildNodeCount];
        for (int i = 0; i < insertedIndex.length; i++) {
          // The index is read before add, so it is the absolute position the new child takes,
          // offset included.
          insertedIndex[i] = parentNode.getChildCount();
          parentNode.add(new StatusTreeNode(userObjList.get(i + startIndex), childNodeType));
        }
        nodesWereInserted(parentNode, insertedIndex);
      } else if (nodeNum < 0) {
        int startIndex = userObjList.size() + offset;
        int[] deletedIndex = new int[parentNode.getChildCount() - startIndex];
        Object[] deletedObj = new Object[deletedIndex.length];
        for (int i = 0; i < deletedIndex.length; i++) {
          // Every pass removes at the same startIndex because later children shift down, yet the
          // recorded indices rise (startIndex, startIndex+1, ...) so they match the positions
          // before removal. Example: offset 0, 5 children, list of 2 removes old indices 2, 3 and
          // 4.
          deletedIndex[i] = startIndex + i;
          deletedObj[i] = parentNode.getChildAt(startIndex);
          parentNode.remove(startIndex);
        }
        nodesWereRemoved(parentNode, deletedIndex, deletedObj);
      }
    }

    /**
     * A null array is rejected, and an empty one reaches removeMissingNodes with no users. Both
     * roots are handled with type 501 before any user is set, because IKEv2 users may live under
     * either root.
     */
    protected void setRasUserList (final FrontPanel.RasVpnUserInfo[] rasInfos) {
      if (rasInfos == null) {
        throw new IllegalArgumentException("rasInfos cannot be null");
      }

      removeMissingNodes(nMuvpn, rasInfos, 501);

      if (nMuvpnIkev2 != null) {
        removeMissingNodes(nMuvpnIkev2, rasInfos, 501);
      }
      for (int i = 0; i < rasInfos.length; i++)
        setRasUser(rasInfos[i]);
    }

    protected void setRasUser (final FrontPanel.RasVpnUserInfo rasInfo) {
      // IKEv2 users go under their own root only when that root exists. Otherwise every RAS user
      // shares nMuvpn.
      if (rasInfo.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2 && nMuvpnIkev2 != null)
        setRasUser(rasInfo, nMuvpnIkev2);
      else
        setRasUser(rasInfo, nMuvpn);
    }

    protected void setRasUser (final FrontPanel.RasVpnUserInfo rasInfos, StatusTreeNode rootNode) {
      StatusTreeNode oldNode = findNode(rootNode, rasInfos.id, 501);

      if (oldNode == null) {
        StatusTreeNode newNode = null;
        if (rasInfos.isServerIpSupported)
          newNode = addRasUserWithServerIp(rasInfos);
        else
          newNode = addRasUserWithoutServerIp(rasInfos);

        insertRasUserNode(rootNode, newNode, rasInfos);
      } else {
        // A 505 child marks a node built with the server IP. When support for it changes, the
        // whole user node is rebuilt and reinserted in sorted order, because the child layout
        // differs.
        StatusTreeNode toNode = findNode(oldNode, -1L, 505);
        if (rasInfos.isServerIpSupported && toNode == null) {
          // add server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addRasUserWithServerIp(rasInfos);
          insertRasUserNode(rootNode, updatedNode, rasInfos);
          oldNode = updatedNode;
        } else if (!rasInfos.isServerIpSupported && toNode != null) {
          // remove server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addRasUserWithoutServerIp(rasInfos);
          insertRasUserNode(rootNode, updatedNode, rasInfos);
          oldNode = updatedNode;
        }

        // After a rebuild above, oldNode is the new node whose user object is rasInfos itself, so
        // both byte comparisons are equal and iconState stays 0 for that round.
        rasInfos.iconState = 0;
        if (((FrontPanel.RasVpnUserInfo)oldNode.getUserObject()).sentBytes != rasInfos.sentBytes)
          rasInfos.iconState++;
        if (((FrontPanel.RasVpnUserInfo)oldNode.getUserObject()).recvBytes != rasInfos.recvBytes)
          rasInfos.iconState += 2;
        oldNode.setUserObject(rasInfos);  // the iconState bit will be set within rasInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(rasInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    /**
     * Users are kept sorted by "name - assignedIp", ignoring case. A new node goes before the
     * first entry that compares equal or greater, so it precedes its duplicates. Every child must
     * hold a RasVpnUserInfo.
     */
    protected int insertRasUserNode (StatusTreeNode rootNode, StatusTreeNode node, FrontPanel.RasVpnUserInfo rasUserInfo) {
      String displayName = rasUserInfo.name + " - " + rasUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < rootNode.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)rootNode.getChildAt(i);
        String stg = ((FrontPanel.RasVpnUserInfo)n.getUserObject()).name + " - " + ((FrontPanel.RasVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      rootNode.insert(node, i);
      nodesWereInserted(rootNode, new int[]{i});
      return i;
    }

    /**
     * The child order is 502, 505, 503, 504. A 506 node is added last only for IKEv2 users with
     * hardware acceleration.
     */
    private StatusTreeNode addRasUserWithServerIp (FrontPanel.RasVpnUserInfo rasInfos) {
      StatusTreeNode node = new StatusTreeNode(rasInfos, 501);
      node.insert(new StatusTreeNode(rasInfos, 502), 0);
      node.insert(new StatusTreeNode(rasInfos, 505), 1);
      node.insert(new StatusTreeNode(rasInfos, 503), 2);
      node.insert(new StatusTreeNode(rasInfos, 504), 3);
      if (rasInfos.isHwAccelerationSupported && rasInfos.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2)
        node.insert(new StatusTreeNode(rasInfos, 506), 4);
      return node;
    }

    /**
     * This is the same layout without the 505 node, so 503 and 504 move up one place.
     */
    private StatusTreeNode addRasUserWithoutServerIp (FrontPanel.RasVpnUserInfo rasInfos) {
      StatusTreeNode node = new StatusTreeNode(rasInfos, 501);
      node.insert(new StatusTreeNode(rasInfos, 502), 0);
      node.insert(new StatusTreeNode(rasInfos, 503), 1);
      node.insert(new StatusTreeNode(rasInfos, 504), 2);
      if (rasInfos.isHwAccelerationSupported && rasInfos.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2)
        node.insert(new StatusTreeNode(rasInfos, 506), 3);
      return node;
    }

    /**
     * Unlike PPTP and L2TP, nSslvpn is used without a null check, so it must exist before this is
     * called.
     */
    protected void setSslUserList (final FrontPanel.SslVpnUserInfo[] sslInfos) {
      if (sslInfos == null) {
        throw new IllegalArgumentException("sslInfos cannot be null");
      }

      removeMissingNodes(nSslvpn, sslInfos, 601);
      for (int i = 0; i < sslInfos.length; i++)
        setSslUser(sslInfos[i]);
    }

    protected void setSslUser (final FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode oldNode = findNode(nSslvpn, sslInfos.id, 601);

      if (oldNode == null) {
        StatusTreeNode newNode = null;
        if (sslInfos.isServerIpSupported)
          newNode = addSslUserWithServerIp(sslInfos);
        else
          newNode = addSslUserWithoutServerIp(sslInfos);

        insertSslUserNode(newNode, sslInfos);
      } else {
        StatusTreeNode toNode = findNode(oldNode, -1L, 605);
        if (sslInfos.isServerIpSupported && toNode == null) {
          // add server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addSslUserWithServerIp(sslInfos);
          insertSslUserNode(updatedNode, sslInfos);
          oldNode = updatedNode;
        } else if (!sslInfos.isServerIpSupported && toNode != null) {
          // remove server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addSslUserWithoutServerIp(sslInfos);
          insertSslUserNode(updatedNode, sslInfos);
          oldNode = updatedNode;
        }

        // The old node's user object is read before it is replaced on the next lines. That order
        // is what lets iconState reflect byte changes.
        sslInfos.iconState = 0;
        if (((FrontPanel.SslVpnUserInfo)oldNode.getUserObject()).sentBytes != sslInfos.sentBytes)
          sslInfos.iconState++;
        if (((FrontPanel.SslVpnUserInfo)oldNode.getUserObject()).recvBytes != sslInfos.recvBytes)
          sslInfos.iconState += 2;
        oldNode.setUserObject(sslInfos);  // the iconState bit will be set within sslInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(sslInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    protected int insertSslUserNode (StatusTreeNode node, FrontPanel.SslVpnUserInfo sslUserInfo) {
      String displayName = sslUserInfo.name + " - " + sslUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < nSslvpn.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)nSslvpn.getChildAt(i);
        String stg = ((FrontPanel.SslVpnUserInfo)n.getUserObject()).name + " - " + ((FrontPanel.SslVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      nSslvpn.insert(node, i);
      nodesWereInserted(nSslvpn, new int[]{i});
      return i;
    }

    private StatusTreeNode addSslUserWithServerIp (FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode node = new StatusTreeNode(sslInfos, 601);
      node.insert(new StatusTreeNode(sslInfos, 602), 0);
      node.insert(new StatusTreeNode(sslInfos, 605), 1);
      node.insert(new StatusTreeNode(sslInfos, 603), 2);
      node.insert(new StatusTreeNode(sslInfos, 604), 3);
      return node;
    }

    private StatusTreeNode addSslUserWithoutServerIp (FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode node = new StatusTreeNode(sslInfos, 601);
      node.insert(new StatusTreeNode(sslInfos, 602), 0);
      node.insert(new StatusTreeNode(sslInfos, 603), 1);
      node.insert(new StatusTreeNode(sslInfos, 604), 2);
      return node;
    }

    /**
     * A null array is an error, but a missing PPTP root quietly skips the update.
     */
    protected void setPptpUserList (final FrontPanel.PPTPVpnUserInfo[] pptpInfos) {
      if (pptpInfos == null) {
        throw new IllegalArgumentException("pptpInfos cannot be null");
      }
      if (nPptp == null) {
        return;
      }
      removeMissingNodes(nPptp, pptpInfos, 701);
      for (int i = 0; i < pptpInfos.length; i++)
        setPptpUser(pptpInfos[i]);
    }

    /**
     * PPTP users always get the same three children, 702 to 704, with no server IP variant.
     */
    protected void setPptpUser (final FrontPanel.PPTPVpnUserInfo pptpInfos) {
      StatusTreeNode oldNode = findNode(nPptp, pptpInfos.getId(), 701);

      if (oldNode == null) {
        StatusTreeNode newNode = new StatusTreeNode(pptpInfos, 701);
        newNode.insert(new StatusTreeNode(pptpInfos, 702), 0);
        newNode.insert(new StatusTreeNode(pptpInfos, 703), 1);
        newNode.insert(new StatusTreeNode(pptpInfos, 704), 2);

        insertPptpUserNode(newNode, pptpInfos);
      } else {
        pptpInfos.iconState = 0;
        if (((FrontPanel.PPTPVpnUserInfo)oldNode.getUserObject()).sentBytes != pptpInfos.sentBytes)
          pptpInfos.iconState++;
        if (((FrontPanel.PPTPVpnUserInfo)oldNode.getUserObject()).recvBytes != pptpInfos.recvBytes)
          pptpInfos.iconState += 2;
        oldNode.setUserObject(pptpInfos);  // the iconState bit will be set within pptpInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(pptpInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    protected int insertPptpUserNode (StatusTreeNode node, FrontPanel.PPTPVpnUserInfo pptpUserInfo) {
      String displayName = pptpUserInfo.getName() + " - " + pptpUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < nPptp.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)nPptp.getChildAt(i);
        String stg = ((FrontPanel.PPTPVpnUserInfo)n.getUserObject()).getName() + " - " + ((FrontPanel.PPTPVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      nPptp.insert(node, i);
      nodesWereInserted(nPptp, new int[]{i});
      return i;
    }

    /**
     * A null array is an error, but a missing L2TP root quietly skips the update.
     */
    protected void setL2tpUserList (final FrontPanel.L2TPUserInfo[] l2tpInfos) {
      if (l2tpInfos == null) {
        throw new IllegalArgumentException("l2tpInfos cannot be null");
      }
      if (nL2tp == null) {
        return;
      }
      removeMissingNodes(nL2tp, l2tpInfos, 1301);
      for (int i = 0; i < l2tpInfos.length; i++)
        setL2tpUser(l2tpInfos[i]);
    }

  }

}
