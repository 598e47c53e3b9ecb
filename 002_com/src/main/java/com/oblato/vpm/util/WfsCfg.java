/*
 * Parses a line-based configuration text into key/value pairs stored in the inherited Hashtable,
 * keeps each key's preceding comment block and here-document terminator in two side tables, and
 * writes everything back as text through toString. The constructor reads lines of the form "key:
 * value" or, for a value spanning several lines, a header "key TERM" followed by body lines up to
 * a line equal to TERM. Typed helpers convert booleans and integers to and from strings on top of
 * get and put. put marks the table dirty, while parsing does not. main runs a small self-check of
 * the parser.
 */
package com.oblato.vpm.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class WfsCfg extends Hashtable {
    private Hashtable here_list;
    private Hashtable comment_list;
    private boolean is_dirty;

    public WfsCfg(String cfg) {
	comment_list = new Hashtable();
	here_list = new Hashtable();
	is_dirty = false;
	StringTokenizer t =
	    new StringTokenizer(cfg,"\n");
	System.out.println("Found " + t.countTokens() + " tokens.");
	String here_key = null;
	String last_comment = null;
	while (t.hasMoreTokens()) {
	    String s = t.nextToken();
	    System.out.println("Parsing token ("+s+")");
	    // Lines starting with a space or '#' are gathered into one comment block, each line kept
	    // with its newline, and the block attaches to the next key stored; a block after the last
	    // key is dropped. StringTokenizer skips empty lines, so blank lines never reach this
	    // check.
	    if (s.charAt(0) == ' ' || s.charAt(0) == '#') {
		System.out.println("Skipping comment token ("+s+")");
		if (last_comment == null) {
		    last_comment = new String(s) + "\n";
		} else {
		    last_comment += s;
		    last_comment += "\n";
		}
		continue;
	    }
	    int colon = s.indexOf(':');
	    String key;
	    String value;
	    if (colon == -1) { // A HERE doc
		// parse it
		StringTokenizer st = new StringTokenizer(s," \t\n");
		// A line with no colon must be exactly "key terminator"; anything else stops parsing here,
		// so all later lines are left out of the table.
		if (st.countTokens() != 2) {
		    System.out.println("Invalid cfg line (" + s + ")");
		    break;
		}
		key = st.nextToken();
		here_key = st.nextToken();
		value = new String();
		// Body lines are copied as they stand, leading tabs included, each followed by "\n", until
		// a line whose trimmed text equals the terminator; without such a line, the body runs to
		// the end of the input.
		while (t.hasMoreTokens()) {
		    String tmp = t.nextToken();
		    if (tmp.trim().equals(here_key)) {
			break;
		    }
		    value += tmp;
		    value += "\n";
		}
	    } else {
		key = s.substring(0,colon);
		// Only the value is trimmed, so "a:  b" stores "b" under key "a", while a space before the
		// colon stays part of the key.
		value = s.substring(colon+1).trim();
	    }
	    System.out.println("put prop: ("+key+")");
	    System.out.println("     val: ("+value+")");
	    super.put(key,value);
	    if (last_comment != null) {
		System.out.println("    comt: ("+last_comment+")");
		comment_list.put(key,last_comment);
		last_comment = null;
	    }
	    if (here_key != null) {
		System.out.println("    here: ("+here_key+")");
		here_list.put(key,here_key);
		here_key = null;
	    }
	    System.out.println();
	}
    } // End of cfg parser

    public boolean isDirty() {
	return is_dirty;
    }

    /**
     * Only calls that resolve to this String overload set the dirty flag; values stored by the
     * constructor through super.put leave it false.
     */
    public void put(String key, String value) {
	is_dirty = true;
	super.put(key,value);
    }

    public void putBool(String key, boolean val) {
	String sval = (val)? "1" : "0";
	put(key,sval);
    }

    public void putInt(String key, int val) {
	String sval = Integer.toString(val);
	put(key,sval);
    }

    public String get(String key) {
	String rc = (String)super.get(key);
	return (rc == null) ? "" : rc;
    }

    public boolean getBool(String key) {
	String val = get(key);
	// "1" or a run of one or more 'y' characters counts as true, e.g. "yy"; "yes", "true" and a
	// missing key (read as "") give false.
	return (val.equals("1") || val.matches("[y]+"));
    }

    public int getInt(String key) {
	String sval = get(key);
	// A missing key gives "", which, like any text parseInt rejects, falls through to 0.
	int rc = 0;
        try {
	    rc = Integer.parseInt(sval);
	} catch (NumberFormatException n) {
	}
	return rc;
    }

    public Enumeration enumProps(String prefix) {
	return new WgCfgEnumerator(keys(),prefix);
    }

    public String toString() {
	String everything = new String();

	// Sorted list for nicer output
	Enumeration _fwrites = keys();
	// Keys are sorted as strings, so "10.1" is written before "2.1".
	TreeMap sorted_keys = new TreeMap();
	while (_fwrites.hasMoreElements()) {
	    sorted_keys.put(_fwrites.nextElement(),null);
	}

	Iterator fwrites = sorted_keys.keySet().iterator();
	while (fwrites.hasNext()) {

	    // Get current key/value pair
	    String key = (String)fwrites.next();
	    String val = get(key);

	    // Check if there is an associated comment block
	    String comment = (String)comment_list.get(key);
	    if (comment != null)
		everything += comment;

	    String here = (String)here_list.get(key);
	    if (here == null && val.contains("\n"))
		here = "EOT"; // a value of several lines put since parsing goes out as a here-document too
	    if (here != null) {
		// Writes the header, then the body, then the terminator on its own line, matching what
		// the parser accepts.
		everything += (key + " " + here + "\n");
		everything += val.endsWith("\n") ? val : val + "\n";
		everything += (here + "\n");

	    } else {
		everything += (key + ": " + val + "\n");
	    }
	}
	return everything;
    }

    public static void main(String[] args) {
	String s = new String(
"1.1.1.1: blah1\n" +
"1.1.1.2: blah2\n" +
"1.1.2.1: blah3\n" +
"1.2.1.1 here0\n"+
"\tblah4a\n" +
"\tblah4b\n" +
"here0\n" +
"2.1.1.1: blah5\n"
			      );

	int tests_performed = 0;
	int tests_failed = 0;

	System.out.println("****Test Cfg****\n");
	System.out.println(s);
	System.out.println("\n\n****Parsing****\n");
	WfsCfg wfs = new WfsCfg(s);

	System.out.println("\n\n****Testing Get****");

	System.out.println("****Get 1.1.1.1****");
	String res = wfs.get("1.1.1.1");
	System.out.print("result: ");
	System.out.print(res);
	if (res.equals("blah1")) {
	    System.out.println(" [Pass]");
	} else {
	    System.out.println(" [Failed]");
	    tests_failed += 1; 
	}
	tests_performed += 1;

	System.out.println("\n****Get 1.2.1.1****");
	res = wfs.get("1.2.1.1");
	System.out.print("result: ");
	System.out.print(res);
	if (res.equals("\tblah4a\n\tblah4b\n")) {
	    System.out.println(" [Pass]");
	} else {
	    System.out.println(" [Failed]");
	    tests_failed += 1; 
	}
	tests_performed += 1;

	System.out.println("\n****Get 1.1.2.1****");
	res = wfs.get("1.1.2.1");
	System.out.print("result: ");
	System.out.print(res);
	if (res.equals("blah3")) {
	    System.out.println(" [Pass]");
	} else {
	    System.out.println(" [Failed]");
	    tests_failed += 1; 
	}
	tests_performed += 1;

	System.out.println("\n****Get 1.1.1.2****");
	res = wfs.get("1.1.1.2");
	System.out.print("result: ");
	System.out.print(res);
	if (res.equals("blah2")) {
	    System.out.println(" [Pass]");
	} else {
	    System.out.println(" [Failed]");
	    tests_failed += 1; 
	}
	tests_performed += 1;

	System.out.println("\n****Get 2.1.1.1****");
	res = wfs.get("2.1.1.1");
	System.out.print("result: ");
	System.out.print(res);
	if (res.equals("blah5")) {
	    System.out.println(" [Pass]");
	} else {
	    System.out.println(" [Failed]");
	    tests_failed += 1; 
	}
	tests_performed += 1;
    }
}
