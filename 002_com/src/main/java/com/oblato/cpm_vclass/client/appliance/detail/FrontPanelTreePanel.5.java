package com.oblato.cpm_vclass.client.appliance.detail;

import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class FrontPanelTreePanel extends JPanel {
  private JTree statusTree;

  class StatusTreeModel extends DefaultTreeModel {
    private StatusTreeNode nInterfaces;

    /**
     * Adds the interface under nInterfaces, or updates its existing subtree in place. It sets
     * ifInfo.iconState and fires model events for each change.
     */
    protected void setInterface(FrontPanel.InterfaceInfo ifInfo) {
      FrontPanel.InterfaceInfo oldIfNode;
      StatusTreeNode    childNode;

      StatusTreeNode newNode;
      StatusTreeNode ipv6Node;
      StatusTreeNode secondaryNetNode;
      StatusTreeNode oldSecondaryNetNode;
      StatusTreeNode oldIpv6Node;
      int               i;
      boolean           isExpanded;
      int               ipv6Card;

      // See if this interface is already in the model
      StatusTreeNode oldNode = findNode(nInterfaces, ifInfo.id, 201);

      if (oldNode == null) { // no, totally new interface
        ifInfo.iconState = 0;
        newNode = new StatusTreeNode(ifInfo, 201);

        i = 0;
        if (ifInfo.licensed && ifInfo.enabled) {
          // The type-203 node appears only for type 2 in mode 0 and is always the first child.
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            newNode.insert(new StatusTreeNode(ifInfo, 203), i++);
          // The 202 node appears only in mode 0, and never for VLAN, bridge or LA types.
          if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
            newNode.insert(new StatusTreeNode(ifInfo, 202), i++);
          newNode.insert(new StatusTreeNode(ifInfo, 204),    i++);
          if ((ifInfo.ipv6Addr != null && !ifInfo.ipv6Addr.isEmpty()) || ifInfo.ipv6AssignType != null) { //check if ipv6 info is available
            ipv6Node = new StatusTreeNode(ifInfo, 207);
            newNode.insert(ipv6Node,   i++);
            ipv6Node.add(new StatusTreeNode(ifInfo, 208));
            if (ifInfo.ipv6Prefix != null) { //show prefix only if it exists
              ipv6Node.add(new StatusTreeNode(ifInfo, 210));
            }
            if (ifInfo.ipv6Addr != null){ //show address only if it exists
              for (Iterator iter = ifInfo.ipv6Addr.iterator(); iter.hasNext();) {
                ipv6Node.add(new StatusTreeNode(iter.next(), 209));
              }
            }
          }
          newNode.insert(new StatusTreeNode(ifInfo, 205),    i++);
          newNode.insert(new StatusTreeNode(ifInfo, 206),     i++);
          if (ifInfo.secondaryNets != null) {
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = ifInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            newNode.insert(secondaryNetNode, i++);
          }
        }
        insertInterfaceNode(newNode, ifInfo);
      }
      else { // yes, just update the info
        ifInfo.iconState = 0;
        oldIfNode = (FrontPanel.InterfaceInfo)oldNode.getUserObject();
        // iconState uses bit 0 for a change in sent bytes and bit 1 for a change in received
        // bytes. If both changed it is 3; if only received bytes changed it is 2.
        if (oldIfNode.sentBytes != ifInfo.sentBytes) {
          ifInfo.iconState++;
        }
        if (oldIfNode.recvBytes != ifInfo.recvBytes) {
          ifInfo.iconState += 2;
        }

        // If no children were added (not licensed or disabled at creation) but now is licensed and enabled, insert them
        if ((oldNode.getChildCount() == 0) && ifInfo.licensed && ifInfo.enabled) {
          i = 0;
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            oldNode.insert(new StatusTreeNode(ifInfo, 203), i++);
          if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
                oldNode.insert(new StatusTreeNode(ifInfo, 202), i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 204), i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 205),  i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 206), i++);
          // These index lists must match the number of nodes inserted above: 5, 4 or 3 children
          // depending on the same type and mode tests. The IPv6 and secondary network nodes are
          // not added here; the blocks below add them.
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            nodesWereInserted(oldNode, new int[] { 0, 1, 2, 3, 4 });
          else if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
            nodesWereInserted(oldNode, new int[] { 0, 1, 2, 3 });
          else
            nodesWereInserted(oldNode, new int[] { 0, 1, 2 });
        }
        // If the interface is no longer licensed or enabled, blow away the children
        else if ((oldNode.getChildCount() > 0) && (!ifInfo.licensed || !ifInfo.enabled)) {
          // Removing index 0 until nothing is left fires one removal event per child.
          while (oldNode.getChildCount() > 0)
              removeNodeFromParent((DefaultMutableTreeNode) oldNode.getChildAt(0));
        }

        // Sometimes an IPv6 setting appears or disappears on the appliance.  Handle that here
        ipv6Card = 0;
        oldIpv6Node = findNode(oldNode, -1, 207);
        if (ifInfo.enabled && ((ifInfo.ipv6Addr != null && !ifInfo.ipv6Addr.isEmpty()) || ifInfo.ipv6AssignType != null)) {
          isExpanded = false;
          // The IPv6 node sits just before the type-205 node, matching the order used at creation.
          // That node must be present, since getIndex rejects a null argument.
          i = oldNode.getIndex(findNode(oldNode, -1, 205));
          if (oldIpv6Node != null) {
            // Read the expansion state before the children change, because nodeStructureChanged
            // collapses that subtree in the JTree. It is restored after the refresh.
            isExpanded = statusTree.isExpanded(new TreePath(oldIpv6Node.getPath()));
            // Children are dropped without events; the single nodeStructureChanged call below
            // tells the tree about the whole rebuilt subtree.
            oldIpv6Node.removeAllChildren();
          } else {
            oldIpv6Node = new StatusTreeNode(ifInfo, 207);
            oldNode.insert(oldIpv6Node, i);
            nodesWereInserted(oldNode, new int[] { i });
          }
          oldIpv6Node.add(new StatusTreeNode(ifInfo, 208));
          if (ifInfo.ipv6Prefix != null) {
            oldIpv6Node.add(new StatusTreeNode(ifInfo, 210));
          }
          if (ifInfo.ipv6Addr != null){
            for (Iterator iter = ifInfo.ipv6Addr.iterator(); iter.hasNext();) {
              oldIpv6Node.add(new StatusTreeNode(iter.next(), 209));
            }
          }
          nodeStructureChanged(oldIpv6Node);
          if (isExpanded)
              statusTree.expandPath(new TreePath(oldIpv6Node.getPath()));
          ipv6Card = 1;
        }
        // Else if there were IPv6 elements and now they are gone remove them
        else if (oldIpv6Node != null) {
          removeNodeFromParent(oldIpv6Node);
        }

        // Add or drop the leading node when the interface type changes
        oldSecondaryNetNode = findNode(oldNode, -1, 27);
        // These counts assume the mode-0 layout: 203, 202, 204, optional 207, 205, 206, then the
        // optional 27 node. A type-2 interface showing all of these has 5+ipv6Card children, or
        // 6+ipv6Card with secondary networks. If exactly one is missing, only the leading 203 node
        // needs to be added. For example, 4 children with no 27 node and no IPv6 means 203 is
        // missing.
        if ((ifInfo.type == 2) &&
            ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
             (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
          oldNode.insert(new StatusTreeNode(ifInfo, 203), 0);
          nodesWereInserted(oldNode, new int[] { 0 });
        }
        else if ((ifInfo.type != 2) &&
                 ((oldNode.getChildCount() == (5+ipv6Card)) && (oldSecondaryNetNode == null) ||
                  (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (6+ipv6Card)))) {
          removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
        }

        // Drop the leading nodes when the mode is not 0
        if (ifInfo.mode != 0) {
          if ((ifInfo.type == 2) &&
              ((oldNode.getChildCount() == (5+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (6+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type == 2) &&
                   ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
                    (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type != 2) &&
              ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
        }

        // Else restore the leading nodes that mode 0 shows
        else {
          // Back in mode 0, a type-2 interface left with only 3+ipv6Card children (4 with
          // secondary networks) gets 203 and 202 back at indexes 0 and 1.
          if ((ifInfo.type == 2) &&
              ((oldNode.getChildCount() == (3+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (4+ipv6Card)))) {
            oldNode.insert(new StatusTreeNode(ifInfo, 203), 0);
            oldNode.insert(new StatusTreeNode(ifInfo, 202),  1);
            nodesWereInserted(oldNode, new int[] { 0, 1 });
          }
          else if ((ifInfo.type == FrontPanel.InterfaceInfo.TYPE_VLAN) || (ifInfo.type == FrontPanel.InterfaceInfo.TYPE_BRIDGE) || (ifInfo.type == FrontPanel.InterfaceInfo.TYPE_LA)) {
            // VLAN, bridge and LA types never show the 202 node, so a surplus leading child is
            // removed here. This count does not allow for the 27 node.
            if (oldNode.getChildCount() == (4+ipv6Card))
              removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type != 2) &&
              ((oldNode.getChildCount() == (3+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (4+ipv6Card)))) {
            oldNode.insert(new StatusTreeNode(ifInfo, 202),  0);
            nodesWereInserted(oldNode, new int[] { 0 });
          }
        }

        // Handle secondary networks
        if ((oldSecondaryNetNode != null) && (ifInfo.secondaryNets != null) && ifInfo.licensed && ifInfo.enabled &&
            (oldSecondaryNetNode.getChildCount() == ifInfo.secondaryNets.size()))  {
          for (i = 0; i < oldSecondaryNetNode.getChildCount(); i++) {
            childNode = (StatusTreeNode)oldSecondaryNetNode.getChildAt(i);
            childNode.setUserObject(ifInfo.secondaryNets.elementAt(i));
            nodeChanged(childNode);
          }
        }
        else {
          if (oldSecondaryNetNode != null)
            removeNodeFromParent(oldSecondaryNetNode);

          if (ifInfo.secondaryNets != null && ifInfo.licensed && ifInfo.enabled) {
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = ifInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            // Secondary networks always go last. After the insert, the new index is
            // getChildCount() - 1.
            oldNode.insert(secondaryNetNode, oldNode.getChildCount());
            nodesWereInserted(oldNode, new int[] { oldNode.getChildCount() - 1 });
          }
        }

        // Every child except type-1601 nodes is pointed at the new info object so it renders
        // current values.
        oldNode.setUserObject(ifInfo);
        for (Enumeration children = oldNode.children(); children.hasMoreElements(); ) {
          childNode = (StatusTreeNode)children.nextElement();
          if (childNode.type == 1601) continue;
          childNode.setUserObject(ifInfo);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    /**
     * Same as the interface version for VLAN, bridge and LA entries. The optional 227 node is
     * always the first child.
     */
    protected void setInterface(FrontPanel.VlanBridgeLaInfo vlanInfo) {
      final int MEMBER_ROOT_NODE_INDEX = 3;
      StatusTreeNode gwNode;
      StatusTreeNode newNode;
      StatusTreeNode oldIpv6Node;
      StatusTreeNode ipv6Node;
      StatusTreeNode memberNode;
      StatusTreeNode oldMemberNode;
      FrontPanel.VlanBridgeLaInfo oldIfNode;
      boolean        isExpanded;
      int            i;

      // See if this interface is already in the model
      StatusTreeNode oldNode = findNode(nInterfaces, vlanInfo.id, 221);

      if (oldNode == null) { // no, totally new vlan
        vlanInfo.iconState = 0;
        newNode = new StatusTreeNode(vlanInfo, 221);

        i = 0;
        if (vlanInfo.type == 2)
          newNode.insert(new StatusTreeNode(vlanInfo, 227), i++);

        // LA entries of VLAN or bridge type get no IPv4 node
        if (!((vlanInfo.getIfType()).equals(FrontPanel.VlanBridgeLaType.LA) &&
            ((vlanInfo.type == FrontPanel.InterfaceInfo.TYPE_VLAN) || (vlanInfo.type == FrontPanel.InterfaceInfo.TYPE_BRIDGE))))
          newNode.insert(new StatusTreeNode(vlanInfo, 222), i++);

        if ((vlanInfo.ipv6Addr != null && !vlanInfo.ipv6Addr.isEmpty()) || vlanInfo.ipv6AssignType != null) { //check if ipv6 info is available
          ipv6Node = new StatusTreeNode(vlanInfo, 228);
          newNode.insert(ipv6Node,   i++);
          ipv6Node.add(new StatusTreeNode(vlanInfo, 229));
          if (vlanInfo.ipv6Prefix != null) { //show prefix only if it exists
            ipv6Node.add(new StatusTreeNode(vlanInfo, 231));
          }
          if (vlanInfo.ipv6Addr != null){ //show address only if it exists
            for (Iterator iter = vlanInfo.ipv6Addr.iterator(); iter.hasNext();) {
              ipv6Node.add(new StatusTreeNode(iter.next(), 230));
            }
          }
        }
        newNode.insert(new StatusTreeNode(vlanInfo, 223),     i++);
        newNode.insert(new StatusTreeNode(vlanInfo, 224),  i++);
        if (vlanInfo.members != null) {
          memberNode = new StatusTreeNode(vlanInfo, 225);
          int j = 0;
          for (FrontPanel.VlanBridgeLaInfo.Member member : vlanInfo.members) {
            memberNode.insert(new StatusTreeNode(member, 226), j++);
          }
          newNode.insert(memberNode, i++);
        }
        if (vlanInfo.secondaryNets != null) {
          StatusTreeNode secondaryNetNode;
          secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
          int j = 0;
          for (Enumeration nets = vlanInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
            String net = (String)nets.nextElement();
            secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
          }
          newNode.insert(secondaryNetNode, i++);
        }
        insertInterfaceNode(newNode, vlanInfo);
      }
      else { // yes, just update the info
        vlanInfo.iconState = 0;
        oldIfNode = (FrontPanel.VlanBridgeLaInfo)oldNode.getUserObject();
        if (oldIfNode.sentBytes != vlanInfo.sentBytes) {
          vlanInfo.iconState++;
        }
        if (oldIfNode.recvBytes != vlanInfo.recvBytes) {
          vlanInfo.iconState += 2;
        }

        gwNode = null;
        if (oldNode.getChildCount() > 0) {
          gwNode = (StatusTreeNode)oldNode.getChildAt(0);
          // A first child counts as the 227 node only if its type says so; otherwise there is
          // nothing to remove.
          if (gwNode.getType() != 227)
            gwNode = null;
        }

        if (vlanInfo.type == 2) {
          if (gwNode == null) {
            oldNode.insert(new StatusTreeNode(vlanInfo, 227), 0);
            nodesWereInserted(oldNode, new int[] { 0 });
          }
        }
        else if ((vlanInfo.type != 2) && (gwNode != null)) {
          removeNodeFromParent(gwNode);
        }

        // Handle IPv6
        oldIpv6Node = findNode(oldNode, -1, 228);
        if ((vlanInfo.ipv6Addr != null && !vlanInfo.ipv6Addr.isEmpty()) || vlanInfo.ipv6AssignType != null) {
            isExpanded = false;
            // The IPv6 node goes just before the type-223 node, so that node must exist.
            i = oldNode.getIndex(findNode(oldNode, -1, 223));
            if (oldIpv6Node != null) {
              isExpanded = statusTree.isExpanded(new TreePath(oldIpv6Node.getPath()));
              oldIpv6Node.removeAllChildren();
            } else {
              oldIpv6Node = new StatusTreeNode(vlanInfo, 228);
              oldNode.insert(oldIpv6Node, i);
              nodesWereInserted(oldNode, new int[] { i });
            }
            oldIpv6Node.add(new StatusTreeNode(vlanInfo, 229));
            if (vlanInfo.ipv6Prefix != null) {
              oldIpv6Node.add(new StatusTreeNode(vlanInfo, 231));
            }
            if (vlanInfo.ipv6Addr != null){
              for (Iterator iter = vlanInfo.ipv6Addr.iterator(); iter.hasNext();) {
                oldIpv6Node.add(new StatusTreeNode(iter.next(), 230));
              }
            }
            nodeStructureChanged(oldIpv6Node);
            if (isExpanded)
                statusTree.expandPath(new TreePath(oldIpv6Node.getPath()));
        } else if (oldIpv6Node != null) {
            removeNodeFromParent(oldIpv6Node);
        }

        oldMemberNode = findNode(oldNode, -1, 225);
        // Member nodes are reused only when the member count matches, keeping their expansion
        // state.
        if ((oldMemberNode != null) && (vlanInfo.members != null) && (oldMemberNode.getChildCount() == vlanInfo.members.length)) {
          oldMemberNode.setUserObject(vlanInfo);
          for (i = 0; i < oldMemberNode.getChildCount(); i++) {
            memberNode = (StatusTreeNode)oldMemberNode.getChildAt(i);
            memberNode.setUserObject(vlanInfo.members[i]);
            nodeChanged(memberNode);
          }
        }
        else {
          if (oldMemberNode != null) {
            removeNodeFromParent(oldMemberNode);
          }
          if (vlanInfo.members != null) {
            memberNode     = new StatusTreeNode(vlanInfo, 225);
            int j = 0;
            for (FrontPanel.VlanBridgeLaInfo.Member member : vlanInfo.members) {
              memberNode.insert(new StatusTreeNode(member, 226), j++);
            }
            // Members go back at fixed index 3, not at a position computed from the current
            // children. insert needs at least three children to be present.
            oldNode.insert(memberNode, MEMBER_ROOT_NODE_INDEX);
            nodesWereInserted(oldNode, new int[] { MEMBER_ROOT_NODE_INDEX });
          }
        }

        // Handle secondary networks
        StatusTreeNode oldSecondaryNetNode = findNode(oldNode, -1, 27);
        if ((oldSecondaryNetNode != null) && (vlanInfo.secondaryNets != null) &&
            (oldSecondaryNetNode.getChildCount() == vlanInfo.secondaryNets.size()))  {
          for (i = 0; i < oldSecondaryNetNode.getChildCount(); i++) {
            StatusTreeNode childNode = (StatusTreeNode)oldSecondaryNetNode.getChildAt(i);
            childNode.setUserObject(vlanInfo.secondaryNets.elementAt(i));
            nodeChanged(childNode);
          }
        }
        else {
          if (oldSecondaryNetNode != null)
            removeNodeFromParent(oldSecondaryNetNode);

          if (vlanInfo.secondaryNets != null) {
            StatusTreeNode secondaryNetNode;
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = vlanInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            // Secondary networks are appended last, after the members.
            oldNode.insert(secondaryNetNode, oldNode.getChildCount());
            nodesWereInserted(oldNode, new int[] { oldNode.getChildCount() - 1 });
          }
        }

        oldNode.setUserObject(vlanInfo);
        for (Enumeration children = oldNode.children(); children.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)children.nextElement();
          childNode.setUserObject(vlanInfo);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }
  }
}
