/*
 * Defines Swing tree node classes for a diagnostics tree. DiagnosticsTreeNode keeps extra text
 * beside its user object: a long name, a description, a cached trace level and tooltip, and an
 * optional label that replaces the user object's text. CateTreeNode and ModuleTreeNode inherit all
 * of this unchanged. RootTreeNode is a plain DefaultMutableTreeNode with none of these fields.
 */
package com.oblato.vpm.ui.logging;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeTypes
{
	public static class DiagnosticsTreeNode extends DefaultMutableTreeNode
	{
		private String longName      		   = null;
		private String description   		   = "";
		private String cacheTraceLevel	       = null;
		private String cacheToolTipText       = null;
		/**
		 * When non-null, this label replaces the user object's text in toString and getNodeLabel.
		 */
		private String nodeLabel            = null;
		
		public DiagnosticsTreeNode (Object node)
		{
			super ( node );
		}
		
		public void setLongName ( String longName1 )
		{
			longName = longName1;
		}
		
		public String getLongName ( ) 
		{
			return longName;
		}
		
		public void setDescription ( String description1 )
		{
			description = description1;
		}
		
		public String getDescription ( ) 
		{
			return description;
		}
		
		public void setCacheTraceLevel ( String cacheTraceLevel1 )
		{
			cacheTraceLevel = cacheTraceLevel1;
		}
		
		public String getCacheTraceLevel ( ) 
		{
			return cacheTraceLevel;
		}

		public void setCacheToolTipText ( String cacheToolTipText1 )
		{
			cacheToolTipText = cacheToolTipText1;
		}
		
		public String getCacheToolTipText ( ) 
		{
			return cacheToolTipText;
		}
		
		public void setNodeLabel ( String nodeLabel1 )
		{
			nodeLabel = nodeLabel1;
		}
		
		/**
		 * Goes through toString rather than returning the field, so with no label set it yields
		 * the user object's text.
		 */
		public String getNodeLabel ( ) 
		{
			return toString();
		}

		public String toString ( )
		{
			// Falls back to DefaultMutableTreeNode's text for the user object, which is null when
			// there is no user object.
			if ( nodeLabel != null) 
				return nodeLabel;
			else
				return super.toString();
		}
		
	}	// DiagnosticsTreeNode class
	
	public static class RootTreeNode extends DefaultMutableTreeNode
	{
		public RootTreeNode (Object node)
		{
			super ( node );
		}	
	}
	
	public static class CateTreeNode extends DiagnosticsTreeNode
	{
		public CateTreeNode (Object node)
		{
			super ( node );
		}	
	}
	
	public static class ModuleTreeNode extends DiagnosticsTreeNode
	{
		public ModuleTreeNode (Object node)
		{
			super ( node );
		}	
	}
}
