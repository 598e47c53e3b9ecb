/*
 * Defines JTree node classes for the diagnostics function tree. There is a plain root node, plus
 * category and module nodes that share DiagnosticsTreeNode. That shared class carries a long name,
 * a description, a cached trace level and tool tip text, and an optional display label.
 */
package com.oblato.vpm.ui.logging;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Custom node types that can be used in the function tree
 */
public class TreeNodeTypes
{
	/**
	 * Tree nodes have a longer name for tool tip text and description
	 * parameter to go with category or module
	 */
	public static class DiagnosticsTreeNode extends DefaultMutableTreeNode
	{
		// for debug/status node
		private String longName = null;
		private String description = "";
		/**
		 * The cache fields are only stored and returned here; nothing in this class fills or
		 * clears them.
		 */
		private String cacheTraceLevel = null;
		private String cacheToolTipText = null;
		private String nodeLabel = null;

		public DiagnosticsTreeNode(Object obj)
		{
			super(obj);
		}

		public void setLongName(String name)
		{
			this.longName = name;
		}

		public String getLongName()
		{
			return this.longName;
		}

		public void setDescription(String description)
		{
			this.description = description;
		}

		public String getDescription()
		{
			return this.description;
		}

		public void setCacheTraceLevel(String level)
		{
			this.cacheTraceLevel = level;
		}

		public String getCacheTraceLevel()
		{
			return this.cacheTraceLevel;
		}

		public void setCacheToolTipText(String txt)
		{
			this.cacheToolTipText = txt;
		}

		public String getCacheToolTipText()
		{
			return this.cacheToolTipText;
		}

		public void setNodeLabel(String nodeLabel)
		{
			this.nodeLabel = nodeLabel;
		}

		/**
		 * Returns toString, so when no label is set it yields the user object's text rather than
		 * null.
		 */
		public String getNodeLabel()
		{
			return toString();
		}

		@Override
		public String toString()
		{
			// JTree renders a node through its toString, so a set label replaces the user object's
			// text in the tree without changing the user object itself.
			if (nodeLabel != null)
				return nodeLabel;
			else
				return super.toString();
		}
	}

	/**
	 * Extends DefaultMutableTreeNode directly, so it has none of the long name, description, cache
	 * or label fields.
	 */
	public static class RootTreeNode extends DefaultMutableTreeNode
	{
		public RootTreeNode(Object obj)
		{
			super(obj);
		}
	}

	public static class CateTreeNode extends DiagnosticsTreeNode
	{
		public CateTreeNode(Object obj)
		{
			super(obj);
		}
	}

	public static class ModuleTreeNode extends DiagnosticsTreeNode
	{
		public ModuleTreeNode(Object obj)
		{
			super(obj);
		}
	}
}
