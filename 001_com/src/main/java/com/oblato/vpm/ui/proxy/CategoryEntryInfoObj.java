package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

/**
 * This is the object to show labels in tree node
 * which are on the category pane.
 */
public class CategoryEntryInfoObj {

	// logger
	static Logger logger = Logger.getLogger( CategoryEntryInfoObj.class );

	// Data
	private String label = "";
	private ICategoryPropPane categoryPropPane;
	//variable to hold the category pane name
	private String paneName = "";
	
	/** Constructor. */
	public CategoryEntryInfoObj ( String label, ICategoryPropPane categoryPropPane ) {
		Assert.isTrue( label != null );
		Assert.isTrue( categoryPropPane != null );

		this.label = label;
		this.categoryPropPane = categoryPropPane;
		// Class.toString() prefixes "class ", which the substring after the last dot drops. For
		// example, "class a.b.FooPane" gives "FooPane". A class with no package keeps the "class "
		// prefix, and a nested class keeps its "Outer$Inner" form.
		String className = categoryPropPane.getClass().toString();
		int pkgNameIndex = className.lastIndexOf('.');
		if (pkgNameIndex == -1)
			paneName = className;
		else
			paneName = className.substring(pkgNameIndex+1);
	}


	/** Converts to string. */
	public String toString() {
		// The tree shows the node text from toString, so this returns the label, not the pane
		// name.
		return label;
	}
	/** Gets category pane. */
	public ICategoryPropPane getCategoryPropPane () {
		return categoryPropPane;
	}
	/** Gets category pane name. */
	public String getPaneName () {
		return paneName;
	}

}
