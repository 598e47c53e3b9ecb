/*
 * A Hashtable that maps each category name to its description, taken from
 * WebBlockerCategories.CATEGORIES (column 0 is the name, column 2 the description). The parallel
 * valueTable maps the same names to check boxes labelled with the name. Callers read or set a
 * category's check box by name, and unknown names give false.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.vpm.data.proxyhelper.WebBlockerCategories;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;

public class WebBlockerCategoryTable
	extends Hashtable
{
	Hashtable valueTable = null;

	public WebBlockerCategoryTable()
	{
		valueTable = new Hashtable();

		for ( int c = 0; c < WebBlockerCategories.CATEGORIES.length; c++ )
		{
		    String cat = null;
		    // skip entries without a name or description
		    if ((WebBlockerCategories.CATEGORIES[c][0] == null) || (WebBlockerCategories.CATEGORIES[c][2] == null)) {
		        continue;
		    }

			cat = WebBlockerCategories.CATEGORIES[c][0];
			put( cat, WebBlockerCategories.CATEGORIES[c][2] );
			valueTable.put( cat, new ComparableJCheckBox( cat ) );
		}
	}

	/**
	 * Hashtable enumeration order is unspecified; passing sorted=true gives alphabetical order.
	 */
	public String[] getCategories(boolean sorted)
	{
		String categories[] = new String[size()];
		Enumeration enumeration = keys();

		int c = 0;
		while ( enumeration.hasMoreElements() )
		{
			categories[c] = (String) enumeration.nextElement();
			c++;
		}
		if (sorted && (categories.length > 0)) {
		    Arrays.sort(categories);
		}
		return categories;
	}

	public JCheckBox[] getCategoryCheckBoxes(boolean sorted)
	{
		if ( valueTable == null )
			return null;


		// The array is sized from this table, which matches valueTable's size because the
		// constructor fills both tables with the same keys.
		ComparableJCheckBox categories[] = new ComparableJCheckBox[size()];
		Enumeration enumeration = valueTable.elements();

		int c = 0;
		while ( enumeration.hasMoreElements() )
		{
			categories[c] = (ComparableJCheckBox) enumeration.nextElement();

			c++;
		}
		if (sorted && (categories.length>0)) {
		    Arrays.sort(categories);
		}
		return categories;
	}

	public String getDescription( String category )
	{
		String value = "";

		try
		{
			// Hashtable.get(null) throws NullPointerException, so both a null category and an
			// unknown category return "".
			value = (String) get( category );
			if ( value == null ) value = "";
		}
		catch ( NullPointerException e )
		{
			value = "";
		}

		return value;
	}

	public boolean getValue( String category )
	{
		boolean value = false;

		try
		{
			// An unknown category makes get return null, and the resulting NullPointerException is
			// caught to give false.
			value = ((JCheckBox) valueTable.get(category)).isSelected();
		}
		catch ( NullPointerException e )
		{
			value = false;
		}

		return value;
	}

	public boolean setValue( String category, boolean value )
	{
		try
		{
			((JCheckBox) valueTable.get(category)).setSelected(value);
			return true;
		}
		catch ( NullPointerException e )
		{
			return false;
		}
	}

	//need this class to make sure that Arrays.sort() works
	// on it.
	class ComparableJCheckBox extends JCheckBox implements Comparable
	{
	    public ComparableJCheckBox()
	    {
	        super();
	    }

	    public ComparableJCheckBox( String text )
	    {
	        super( text );
	    }

	    public ComparableJCheckBox( String text, boolean selected )
	    {
	        super( text, selected );
	    }

	    public int compareTo(Object comparable)
	    {
	        // Sorts by label text, case-sensitively, so uppercase names sort before lowercase
	        // ones.
	        return (getText().compareTo(((ComparableJCheckBox) comparable).getText()));
	    }

	    public int compareToIgnoreCase(Object comparable)
	    {
	        return (getText().compareToIgnoreCase(((ComparableJCheckBox) comparable).getText()));
	    }
	 }
}
