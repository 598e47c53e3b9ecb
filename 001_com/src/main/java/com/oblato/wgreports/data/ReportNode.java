package com.oblato.wgreports.data;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.report.BaseReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Objects;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A node in the report tree. It holds the display label, template, report name, implementing
 * class, arguments and child nodes.
 */
public class ReportNode implements Comparable {
	private static Logger logger = Logger.getLogger(ReportNode.class);

	public static final int REPORT_NODE = 0;
	public static final int DEVICE_NODE = 1;
	public static final int TIME_NODE = 2;

	public int nodeType = REPORT_NODE;
	public String localizedID = null; // localized ID name
	public int detailReportCount = 0; // No. of detail reports for the node

	private String label = null;
	private String jaspername = null;  // template name
	private String reportname = "";    // actual report name in .jasper file
	private String objname = null;     // full report class name 
	private String args = "";
	private Integer id = null;
	private ArrayList<ReportNode> children = null;
	// list of devices which have the specific reports. Use to display in tooltip text
	private ArrayList<String> devices = null;
	private String tooltip = null;
	// report date, used for ordering in compareTo
	public java.util.Date datereport = null;

	// server ID of the node
	private Integer serverID = null; 

	private boolean isUTC;

	public ReportNode() {
		this(null, null, null, null, null);
	}

	/**
	 * Create a ReportNode with label and report name.
	 * @param label
	 * @param reportName
	 */
	public ReportNode(String label, String reportName) {
		this(label, reportName, null, null);
	}

	/**
	 * Create a ReportNode with label, report name, object full name and report arguments.
	 * @param label
	 * @param reportName
	 * @param objName
	 * @param args
	 */
	public ReportNode(String label, String reportName, String objName, String args) {
		this(label, reportName, objName, args, null);
	}

	/**
	 * Create a ReportNode with label, report name, object full name and report arguments.
	 * @param label
	 * @param reportName
	 * @param objName
	 * @param args
	 * @param id
	 */
	public ReportNode(String label, String reportName, String objName, String args, Integer id) {
		// Order matters here. setReportName with a null name builds the name from objname and
		// args, so setObjName and setArgs must run first.
		setLabel(label);
		setTemplateName("OblaToReport");
		setObjName(objName);
		setArgs(args);
		setReportName(reportName);
		this.id = id;
	}

	/**
	 * Set if the report time is UTC.
	 * @param isUTC
	 */
	public void setReportUTC(boolean isUTC) {
		this.isUTC = isUTC;
	}

	/**
	 * Check if the report time is UTC time.
	 * @return
	 */
	public boolean isReportUTC() {
		return isUTC;
	}

	/**
	 * Set node ID.
	 * @param id
	 */
	public void setID(Integer id) {
		this.id = id;
	}
	
	/**
	 * Get the node ID.
	 * @return
	 */
	public Integer getID() {
		return id;
	}

	/**
	 * Set server ID of the node.
	 * @param id
	 */
	public void setServerID(Integer id) {
		serverID = id;
	}
	
	/**
	 * Get server ID of the node.
	 * @return
	 */
	public Integer getServerID() {
		return serverID;
	}

	/**
	 * Add a device which has the same report.
	 * @param fw
	 */
	public void addDevice(String fw) {
		if (fw == null || fw.isEmpty()) return;
		if (devices == null) devices = new ArrayList<String>(1); 
		devices.add(fw);
	}
	
	/**
	 * Get the list of devices which all have the same report.
	 * @return
	 */
	public ArrayList<String> getDevices() {
		return devices;
	}
	
	/**
	 * Get a vector of devices for data list model.
	 * @return
	 */
	public Vector<String> getDeviceVector() {
		Vector<String> vec = new Vector<String>();
		if (devices != null) {
			for (String str : devices) {
				vec.add(str);
			}
		}
		return vec;
	}

	/**
	 * Set tooltip text in JTree.
	 * @param text
	 */
	public void setTooltipText(String text) {
		tooltip = text;
	}

	/**
	 * Get tooltip text of the node in JTree.
	 * @return
	 */
	public String getTooltipText() {
		return tooltip;
	}

	/**
	 * Set localized label of the node for display.
	 * @param l
	 */
	public void setLabel(String l) {
		// label and localizedID are never null after this. The text is looked up as a resource
		// key, and if the lookup throws, the key itself is shown.
		if (l == null) {
			label = localizedID = "";
		} else {
			localizedID = l;	
			try {
				label = ReportManager.ids.getString(l);
			} catch (Exception ex) {
				label = l;
			}
		}
	}

	/**
	 * Get the localized label of the node for display.
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Check if the node label is empty.
	 * @return
	 */
	public boolean hasLabel() {
		return !(label.isEmpty()); 
	}

	/**
	 * Set the template name associated to the node.
	 * @param name
	 */
	public void setTemplateName(String name) {
		jaspername = name == null ? "" : name;
	}

	/**
	 * Get the template name associated to the node.
	 * @return
	 */
	public String getTemplateName() {
		return jaspername;
	}

	/**
	 * Check if the node has template name.
	 * @return
	 */
	public boolean hasTemplate() {
		return !(jaspername.isEmpty());
	}

	/**
	 * A null name is derived from args plus the simple class name, e.g. args "x" and objname
	 * "p.q.Foo" give "xFoo". objname must already be set.
	 */
	public void setReportName(String name) {
		if (name == null) {
			int idx = objname.lastIndexOf(".");
			// If there is no dot inside the name, as in "Foo", ".Foo" or "Foo.", the whole objname
			// is used.
			if (idx > 0 && idx + 1 < objname.length())
				reportname = args + objname.substring(idx + 1);
			else
				reportname = args + objname;
		} else {
			reportname = name;
		}
	}

	/**
	 * Get the report name which is defined in the template (*.jasper) file.
	 * @return
	 */
	public String getReportName() {
		return reportname;
	}

	/**
	 * Check if the report name is defined.
	 * @return
	 */
	public boolean hasReportName() {
		return reportname != null && !reportname.isEmpty();
	}

	/**
	 * Set the full Java class name of implementation of a report.
	 * @param name
	 */
	public void setObjName(String name) {
		// Null or empty falls back to BaseReport, so objname is never null or empty after this.
		if (name == null || name.isEmpty())
			objname = BaseReport.class.getName();
		else
			objname = name;
	}

	/**
	 * Get the full Java class implementation name of the current report node.
	 * @return
	 */
	public String getObjName() {
		return objname;
	}

	/**
	 * Check if the object class name exists.
	 * @return
	 */
	public boolean hasObjName() {
		return !objname.isEmpty();
	}

	public void setArgs(String a) {
		args = a == null ? "" : a;
	}

	public String getArgs() {
		return args;
	}

	public ArrayList<ReportNode> getChildren() {
		return children;
	}

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	public int getChildCount() {
		if (children == null) return 0;
		else return children.size();
	}

	public void addChild(ReportNode c) {
		if (children == null) children = new ArrayList<ReportNode>();
		// contains calls equals(Object), which this class does not override, so only the same
		// instance counts as already present.
		if (!children.contains(c)) { // if not exists, add to list
			children.add(c);
		}
	}

	/**
	 * Delete sub node.
	 * @param c
	 */
	public void deleteChild(ReportNode c) {
		if (c == null || children == null) return;
		children.remove(c);
	}

	/**
	 * This only drops the reference to the list. The removed nodes and their own children stay
	 * intact, which collapseNode relies on when it moves grandchildren up.
	 */
	public void deleteChildNodes(boolean isdebug) {
		if (isdebug && children != null) {
			for (ReportNode node : children) {
				if (node.getID() != null) {
					logger.debug("Delete node, " + node.getLabel() + " (" + node.getID() + ")");
				} else {
					logger.debug("Delete node, " + node.getLabel());					
				}
			}
		}
		children = null;
	}

	/**
	 * Get the child node by the specific node label. If there is no node, the null value is returned.
	 * @param name: node label name
	 * @return 
	 */
	public ReportNode getChildByLabel(String name) {
		if (name == null || children == null) return null;

		for (ReportNode node : children) {
			if (name.equals(node.getLabel())) return node;
		}
		return null;
	}

	public ReportNode getChildNode(int idx) {
		if (children == null || idx < 0 || idx >= children.size()) return null;

		return children.get(idx);
	}

	/**
	 * Get the child node by canonical full name. If the node does not exist, return a null.
	 * @param canonicalName
	 * @param args
	 * @return
	 */
	public ReportNode getChildNode(String canonicalName, String args) {
		if (canonicalName == null || children == null) return null;

		for (ReportNode node : children) {
			if (canonicalName.equals(node.getObjName())) {
				// A null args matches any arguments, and the first matching child wins.
				if (args == null || args.equals(node.getArgs())) // check if arguments is needed
					return node;
			}
		}
		return null;
	}

	/**
	 * Get the report name by the specific report object name and the report argument which are the classname and argument in ReportNode.
	 * @param canonicalName
	 * @param args
	 * @return
	 */
	public String getReportName(String canonicalName, String args) {
		ReportNode node = getChildNode(canonicalName, args);
		return node != null ? node.getReportName() : null;
	}

	public boolean equals(ReportNode n) {
		if (n == null) {
			return false;
		} else if (!Objects.equals(n.getID(), id)) {
			return false;
		} else {
			return n.getLabel().equals(label) &&
					n.getTemplateName().equals(jaspername) &&
					n.getReportName().equals(reportname) &&
					n.getObjName().equals(objname) &&
					n.getArgs().equals(args);
		}
	}

	/**
	 * Copy this node to a new ReportNode.
	 * @return
	 */
	public ReportNode clone() {
		// Children, devices, tooltip, datereport and serverID are not copied, so the new node has
		// no children.
		ReportNode node = new ReportNode();

		node.id = id;
		node.label = label;
		node.jaspername = jaspername;
		node.reportname = reportname;
		node.objname = objname;
		node.args = args;
		node.nodeType = this.nodeType;
		node.localizedID = this.localizedID;
		node.detailReportCount = this.detailReportCount;
		node.isUTC = isUTC;
		return node;
	}

	/**
	 * Copy this node information to new ReportNode n.
	 * @param n
	 */
	public void copyContentsTo(ReportNode n) {
		n.id = id;
		n.label = label;
		n.jaspername = jaspername;
		n.reportname = reportname;
		n.objname = objname;
		n.args = args;
		// The children list is shared, not copied, so later changes to either node's list affect
		// both.
		n.children = children;
		n.nodeType = this.nodeType;
		n.localizedID = this.localizedID;
		n.detailReportCount = this.detailReportCount;
		n.isUTC = isUTC;
	}

	/**
	 * Compare the node name to another node.
	 */
	public int compareTo(Object obj) {
		// A node with a null label sorts after this one. When both nodes have a date, an earlier
		// date sorts after a later one; otherwise labels decide.
		if (obj == null || ((ReportNode) obj).getLabel() == null)
			return 1;
		else if (((ReportNode) obj).datereport != null && datereport != null) {
			return ((ReportNode) obj).datereport.compareTo(datereport);
		} else
			return label.compareTo(((ReportNode) obj).getLabel());
	}

	/**
	 * Sort the JTree node.
	 * @param node
	 */
	public static void sortNode(ReportNode node) {
		if (node == null || !node.hasChildren()) return; // return if no need to sort

		// Leaves come first, then nodes with children. Each group is sorted on its own, and only
		// nodes with children are sorted recursively.
		ArrayList<ReportNode> list = node.getChildren(); 

		ArrayList<ReportNode> nodes = new ArrayList<ReportNode>();
		ArrayList<ReportNode> subNodes = new ArrayList<ReportNode>();
		for (ReportNode element : list) {
			if (element.hasChildren()) {
				subNodes.add(element);
			} else {
				nodes.add(element);
			}
		}

		Collections.sort(nodes);
		Collections.sort(subNodes);

		// The list must be cleared first, or addChild would find each node already present and
		// skip it.
		node.deleteChildNodes(false);

		for (ReportNode element : nodes) {
			node.addChild(element);
		}

		for (ReportNode element : subNodes) {
			node.addChild(element);
			sortNode(element);
		}
	}

	/**
	 * Collapse the node with a single child node. This method is for dynamic report only.
	 * @param node
	 */
	public static void collapseNode(ReportNode node) {
		// Replaces levels that hold only one child with that child's children, then repeats on the
		// result.
		if (node == null) return;

		int count = node.getChildCount();

		if (count == 1) { // has child
			// child is held in a local variable, so its children survive node.deleteChildNodes and
			// can be moved up.
			ReportNode child = node.getChildNode(0);

			if (child.getChildCount() > 0) { // sub child has child

				// Two time levels in a row are merged: the time child is replaced by its time
				// children.
				if (child.nodeType == TIME_NODE) {
					if (child.getChildNode(0).nodeType == TIME_NODE) {
						node.deleteChildNodes(true);

						for (ReportNode sub : child.getChildren()) {
							node.addChild(sub);
						}

						// collapse further
						collapseNode(node);
					} else {
						collapseNode(child);						
					}
				} else {
					// collapse to node
					if (child.getID() == null && child.getChildCount() == 1) {
						// delete child of node # 1 (the report node)
						node.deleteChildNodes(true);

						// add grand child to node # 1 to replace collapsed node
						for (ReportNode sub : child.getChildren()) {
							node.addChild(sub);
						}

						// collapse further
						collapseNode(node);
					} else {
						// A child with an ID, or with several children, keeps its level and is
						// collapsed in turn.
						collapseNode(child);
					}
				}
			}
		} else if (count > 1) { // for multiple devices
			boolean needBeRemoved = false;
			ArrayList<ReportNode> saveNodes = new ArrayList<ReportNode>();
			// collect all the child nodes
			for (ReportNode child : node.getChildren()) {
				// A non-time child with exactly one child is replaced by that child. Time nodes
				// keep their level.
				if (child.getChildCount() == 1 && child.nodeType != TIME_NODE) {
					// if child has a single node, move the grandchild node to the tree
					saveNodes.add(child.getChildNode(0));
					needBeRemoved = true;
				} else {
					saveNodes.add(child);
				}
			}

			// The list is rebuilt only when at least one child was replaced. Otherwise it is left
			// as it is.
			if (needBeRemoved) {
				// if needed, delete the original child node
				node.deleteChildNodes(true); 

				for (ReportNode save : saveNodes) {
					node.addChild(save);
				}
			}

			// recursively process child node
			for (ReportNode child : node.getChildren()) {
				collapseNode(child);
			}
		}
	}

	public static void sortByID(ArrayList<ReportNode> nodes) {
		Collections.sort(nodes, new IDComparator());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static class IDComparator implements Comparator {
		public int compare(Object arg0, Object arg1) {
			Integer id1 = ((ReportNode) arg0).getID();
			Integer id2 = ((ReportNode) arg1).getID();

			if (id1 == null || id2 == null) return -1;
			return id1.compareTo(id2);
		}
	}
}
