/*
 * Keeps an ordered list of named values, each either a Variant or a nested DataContainer, and
 * converts it to and from the text form "(name=value)(name=(child=value))". Values are appended
 * with addElement or replaced in place with setElement. They are read back by case-insensitive
 * name or by position through typed getters, which throw DataNotFoundException when the element is
 * missing or holds the other kind. toString escapes each Variant's text and writes nested groups
 * recursively, and parseString reverses this, using getNextElement to cut off one balanced group
 * at a time. A "compress" element and the image header fields travel with the list.
 */
package com.oblato.util.comm.cmm;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

public class DataContainer implements Cloneable, Serializable {
    /**
     * Holds DataElement entries in insertion order and is public because expandContainer reads a
     * child's list directly; duplicate names are allowed and name lookups see only the first.
     */
    public LinkedList list;
    private String name;
    private int size;

	//image data: number of bytes to skip and the stored header bytes
	int bytesToSkip = 0;
	byte [] header = null;

    /**
     * Exercises the round trip: each argument is parsed and printed back, then containers holding
     * strings, ints and nested containers are built, printed with toString, re-parsed with
     * parseString and read through the typed getters.
     */
    public static void main(String[] args) {
        Date d1 = new Date();
        System.out.println(d1.toString());

        if (args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                System.out.println("in =" + args[i]);
                DataContainer dwx2 = DataContainer.parseString(args[i]);
                System.out.println("out=" + dwx2.toString());
            }
        }


        DataContainer dwx = new DataContainer();
        String string1 = new String();
        // The ')' in the value must be escaped by toString, or parseString would close the group
        // early and split the value.
        dwx.addElement("third", "rig)ht");
        dwx.addElement("first", 1);
        String s1 = dwx.toString();
        // An empty nested container is written as "(second=)", and parseString turns an empty
        // value back into an empty DataContainer.
        dwx.addElement("second", new DataContainer());
        dwx.addElement("fourth", "123.4");
        String s = dwx.toString();
        System.out.println(s);

        DataContainer dwx1 = new DataContainer();
        try {
            dwx1 = parseString(s);
            String s3 = dwx1.toString();
            System.out.println(s3);
            String s2 = dwx1.getString("third");
            System.out.println(s2);
        } catch (Exception e) {
            System.out.println(e);
            System.out.println("abc");
        }

        System.out.println(dwx1.toString());

        DataContainer c = new DataContainer();

        String s0 = "abc";
        String s2 = "def";
        c.addElement("first", new String(s0));
        c.addElement("second", new String(s2));
        c.addElement("thrid", "123.4y");
        String name = "";
        name = c.getName(0);
        System.out.println("getname=" +name);
        try {
            System.out.println("*** " + c.getDouble("thrid"));
            System.out.println("s2 = " + c.getString(1));
            System.out.println("s = " + s);
            DataContainer d2 = new DataContainer();
            d2.addElement("level2-1", "ming");
            d2.addElement("level2-2", "ellen");
            d2.addElement("level2-3", 250);
            c.addElement("level2", d2);
            DataContainer d3 = c.getDataContainer("level2");
            System.out.println(d3.getString("level2-2"));
            System.out.println(d3.getInt("level2-3"));
            c.addElement("third", new String("xyz"));
        } catch (DataNotFoundException e) {
            System.out.println(e);
        } catch (Exception e) {
            System.out.println(e);
        }

        System.out.println(c.toString());
        System.out.flush();
        DataContainer d4 = new DataContainer();
        d4 = DataContainer.parseString(c.toString());
        System.out.println(d4.toString());
        System.out.flush();
        System.out.println("end");
    }


    /**
     * Starts with an empty list, which is also what parseString("") returns.
     */
    public DataContainer() {
        list = new LinkedList();
    }

    public int size() {
        return list.size();
    }

    /**
     * super.clone copies field references, so the copy and the original change together when
     * elements are added, removed or replaced.
     */
    public Object clone(){
        try {
            DataContainer dc = (DataContainer)super.clone();
            
            //copy the image data; the element list stays shared
			dc.bytesToSkip = bytesToSkip;	
			// A null header needs no work, since super.clone already copied the null.
			if(null!=header){
					dc.header = (byte[])header.clone();
			}
            return dc;
        }catch (CloneNotSupportedException err) {	
            System.out.println("CloneNotSupportedException caught : " + err);
            // Returns null instead of passing the exception on.
            return null;
        }
    }

    /**
     * Always appends, even when the name already exists; a later element with the same name is
     * then hidden from name lookups but still written by toString.
     */
    public void addElement(String name, int value) {
        Variant var = new Variant(value);
        DataElement de = new DataElement(name, var);
        list.add(de);
    }

    public void addElement(String name, long value) {
        Variant var = new Variant(value);
        DataElement de = new DataElement(name, var);
        list.add(de);
    }

    public void addElement(String name, double value) {
        Variant var = new Variant(value);
        DataElement de = new DataElement(name, var);
        list.add(de);
    }

    public void addElement(String name, char value) {
        Variant var = new Variant(value);
        DataElement de = new DataElement(name, var);
        list.add(de);
    }

    public void addElement(String name, String value) {
        Variant var = new Variant(value);
        DataElement de = new DataElement(name, var);
        list.add(de);
    }

    public void addElement(String name, Variant value) {
        DataElement de = new DataElement(name, value);
        list.add(de);
    }

    public void addElement(String name, DataContainer value) {
        DataElement de = new DataElement(name, value);
        list.add(de);
    }
    /**
     * Replaces the element at index with a new one named name; removing and re-adding at the same
     * index leaves every other position unchanged, and an index outside 0..size()-1 makes
     * LinkedList throw IndexOutOfBoundsException.
     */
    public void setElement(String name, int index, int value) {
		Variant var = new Variant(value);
		DataElement de = new DataElement(name, var);
		list.remove(index);
		list.add(index, de);
    }
    public void setElement(String name, int index, String value) {
		Variant var = new Variant(value);
		DataElement de = new DataElement(name, var);
		list.remove(index);
		list.add(index, de);
    }
    public void setElement(String name, int index, DataContainer value) {
		DataElement de = new DataElement(name, value);
		list.remove(index);
		list.add(index, de);
    }
	
    /**
     * Finds the first element whose name matches without regard to case, then asks the list for
     * that element's position; returns -1 when none matches.
     */
    public int indexOf(String name) {
        
        DataElement result;
        result = getElement(name);
        if (result != null) return list.indexOf(result);
        return -1;
        
    }
    
    /**
     * A bad position throws IndexOutOfBoundsException, not DataNotFoundException.
     */
    public String getName(int position) {
        return ((DataElement) list.get(position)).getName();
    }
	
    /**
     * Linear scan that compares upper-cased names, so "Compress" finds "compress"; the first match
     * wins, and a null name throws NullPointerException as soon as the list has an element.
     */
    private DataElement getElement(String name) {
        DataElement result;
        for (int i = 0; i < list.size(); i++) {
            result = (DataElement) list.get(i);
            if (result.getName().toUpperCase().equals(name.toUpperCase())) {
                return result;
            }
        }
        return null;

    }

    /**
     * LinkedList.get throws IndexOutOfBoundsException for an out-of-range index rather than
     * returning null.
     */
    private DataElement getElementByIdx(int index) {

        return (DataElement) list.get(index);

    }
    /**
     * Throws both when the name is absent and when it names a nested container.
     */
    public String getString(String name) throws DataNotFoundException {
        DataElement nv = getElement(name);
        if (nv != null) {
            if (nv.getObject() instanceof Variant) {
                return ((Variant) nv.getObject()).getString();
            } else {
                throw new DataNotFoundException("String " + name + " not found");
            }
        }
        throw new DataNotFoundException("String " + name + " not found");
    }
    /**
     * Unlike the name-based version, returns null instead of throwing when the element is a nested
     * container.
     */
    public String getString(int index) throws DataNotFoundException {
    	
    	DataElement nv = getElementByIdx(index);
    	if (nv != null)
    	{
    		if (nv.getObject() instanceof Variant) 
    		{
    			return ((Variant) nv.getObject()).getString();
    		}
    		else 
    		{
    			return null;
    		}
    	}
    	return null;
    }
    /**
     * The conversion from the stored value to int is left to Variant.getInt.
     */
    public int getInt(String name) throws DataNotFoundException {

        DataElement nv = getElement(name);

        if (nv != null) {

            if (nv.getObject() instanceof Variant) {
                return ((Variant) nv.getObject()).getInt();
            } else {
                throw new DataNotFoundException("Int " + name + " not found");
            }
        } else {

            throw new DataNotFoundException("Int " + name + " not found");
        }

    }
    public int getInt(int index) throws DataNotFoundException {

        DataElement nv = getElementByIdx(index);

        if (nv != null) {

            if (nv.getObject() instanceof Variant) {
                return ((Variant) nv.getObject()).getInt();
            } else {
                throw new DataNotFoundException("Int not found for index " + index);
            }
        } else {

            throw new DataNotFoundException("Int not found for index " + index);
        }

    }

    public long getLong(String name) throws DataNotFoundException {

        DataElement nv = getElement(name);

        if (nv != null) {

            if (nv.getObject() instanceof Variant) {
                return ((Variant) nv.getObject()).getLong();
            } else {
                throw new DataNotFoundException("Long " + name + " not found");
            }
        } else {

            throw new DataNotFoundException("Long " + name + " not found");
        }

    }
    public long getLong(int index) throws DataNotFoundException {

        DataElement nv = getElementByIdx(index);
        if (nv != null) {
        	if (nv.getObject() instanceof Variant) {
        		return ((Variant) nv.getObject()).getLong();
        	} else {
        		throw new DataNotFoundException("Long not found for index " + index);
        	}
        } else {
        	throw new DataNotFoundException("Long not found for index " + index);
        }

    }

    public double getDouble(String name) throws DataNotFoundException {

        DataElement nv = getElement(name);

        if (nv != null) {

            if (nv.getObject() instanceof Variant) {
                return ((Variant) nv.getObject()).getDouble();
            } else {
                throw new DataNotFoundException("double " + name + " not found");
            }
        } else {

            throw new DataNotFoundException("double " + name + " not found");
        }

    }

    public double getDouble(int index) throws DataNotFoundException {

        DataElement nv = getElementByIdx(index);
        if (nv != null) {
        	if (nv.getObject() instanceof Variant) {
        		return ((Variant) nv.getObject()).getDouble();
        	} else {
        		throw new DataNotFoundException("double not found for index " + index);
        	}
        } else {

        	throw new DataNotFoundException("double not found for index " + index);
        }

    }    

    /**
     * Returns the stored child itself, so changes made through it also change this container.
     */
    public DataContainer getDataContainer(String name)
    throws DataNotFoundException {
        DataElement nv = getElement(name);

        if (nv != null) {
            if (nv.getObject() instanceof DataContainer) {
                return (DataContainer) nv.getObject();
            } else {
                throw new DataNotFoundException("DataContainer " + name + " not found");
            }
        } else {
            throw new DataNotFoundException("DataContainer " + name + " not found");
        }

    }
    
    public DataContainer getDataContainer(int index)
    throws DataNotFoundException 
    {
    	DataElement nv = getElementByIdx(index);

    	if (nv != null) 
    	{
    		if (nv.getObject() instanceof DataContainer) 
    		{
    			return (DataContainer) nv.getObject();
    		} 
    		else 
    		{
    			throw new DataNotFoundException("DataContainer not found for index " + index);
    		}
    	}
    	else 
    	{
    		throw new DataNotFoundException("DataContainer not found for index " + index);
    	}
    }

    /**
     * Builds "(name=text)", where text is the Variant's ASCII form with every backslash and
     * parenthesis escaped; names are written as is, so parseString recovers them only if they
     * contain no '=', parenthesis or backslash.
     */
    private String expandVariant(DataElement dwxElement) {

        String s = new String("(");
        s = s.concat(dwxElement.getName());
        s = s.concat(new String("="));
        String s3 = new String();
        String s2 = ((Variant) dwxElement.getObject()).cvt2Ascii();
        s3 = replaceChar(s2, '\\', '(', ')');
        s = s.concat(s3);
        s = s.concat(new String(")"));
        return s;
    }

    /**
     * Puts a backslash before each occurrence of any of the three characters, so "rig)ht" becomes
     * "rig\)ht".
     */
    static String replaceChar(String str, char c1, char c2, char c3) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            if ((c == c1) || (c == c2) || (c == c3)) {
                buffer = buffer.append("\\");
            }

            buffer = buffer.append(c);
        }
        return buffer.toString();
    }


    /**
     * Writes "(name=", then each child in order, recursing for nested containers, then ")"; a
     * child with no elements gives "(name=)", and elements that are neither kind are skipped.
     */
    private String expandContainer(DataElement dwxElement) {

        String s = new String("(");
        s = s.concat(dwxElement.getName());
        s = s.concat(new String("="));
        DataContainer dc = (DataContainer) dwxElement.getObject();


        for (int i = 0; i < dc.size(); i++) {
            DataElement de = (DataElement) dc.list.get(i);
            if (de.getObject() instanceof DataContainer) {
                s = s.concat(expandContainer(de));
            } else if (de.getObject() instanceof Variant) {
                s = s.concat(expandVariant(de));
            }
        }

        s = s.concat(")");
        return s;
    }

    /**
     * Joins the top-level elements with no separator, so an empty container gives "".
     */
    public String toString() {

        String s = new String("");
        for (int i = 0; i < list.size(); i++) {
            DataElement de = (DataElement) list.get(i);
            if (de.getObject() instanceof Variant) {
                s = s.concat(expandVariant(de));
            } else if (de.getObject() instanceof DataContainer) {
                s = s.concat(expandContainer(de));
            }
        }
        return s;
    }

    /**
     * Returns a small DataContainer holding "cur_str", the text inside the first balanced group,
     * and "next_idx", the offset just past that group or 0 when the group ends the string; for
     * "(a=1)(b=2)" the balance returns to 0 at index 4, giving cur_str "a=1" and next_idx 5.
     */
    private static DataContainer getNextElement(String s) {

        DataContainer ret = new DataContainer();
        int next_idx;
        int idx_bgn;
        int idx_end;
        int i = 0;

        // Text that does not open with '(' is returned whole as cur_str, with next_idx equal to
        // its length; an empty string would throw here, which parseString avoids by checking
        // first.
        if (s.charAt(0) != '(') {
            String result2 = new String(s);
            ret.addElement("next_idx", s.length());
            ret.addElement("cur_str", result2);
            return ret;
        }
        int balance = 0;
        // Starts at 1 so the group's opening parenthesis is left out of cur_str.
        idx_bgn = 1;
        idx_end = 0;
        for (i = 0; i < s.length(); i++) {

            // Skips the character after a backslash so that escaped parentheses do not change the
            // balance; the backslash itself stays in the extracted text.
            if (s.charAt(i) == '\\') {
                i++;
                continue;
            }
            if (s.charAt(i) == '(') {
                balance++;
            } else if (s.charAt(i) == ')') {
                balance--;
            }
            // The balance first returns to 0 at the ')' that closes the opening group.
            if (balance == 0) {
                idx_end = i + 1;
                ret.addElement("cur_str", s.substring(idx_bgn, i));
                break;
            }
        }

        // If the group never closes, idx_end stays 0, cur_str is never added and next_idx ends up
        // 0 as well.
        if (idx_end == s.length()) {
            ret.addElement("next_idx", 0);
            return ret;
        }
        next_idx = idx_end;
        ret.addElement("next_idx", next_idx);
        return ret;
    }

    //parses a string of the form "(name=value)(name=value)..."
    public static DataContainer parseString(String s) {

        // Each pass cuts the string at next_idx, which getNextElement measured within the
        // previously cut string, so every offset is relative to the text left over.
        DataContainer ret = new DataContainer();
        int next_idx = 0;
        String s2 = new String("");
        String name = null;

        if (s.equals("")) return ret;
        do {
            s = s.substring(next_idx, s.length());
            DataContainer next = getNextElement(s);
            try {
                next_idx = next.getInt("next_idx");
                s2 = next.getString("cur_str");
            } catch (DataNotFoundException e) {}

            // The name is the text before the first '='; without any '=' indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException.
            int curs = s2.indexOf('=');

            name = s2.substring(0, curs);
            s2 = s2.substring(curs + 1, s2.length());

            // An empty value matches how expandContainer writes an empty child.
            if (s2.length() == 0) {
                ret.addElement(name, new DataContainer());
            } else if (s2.charAt(0) != '(') {
                ret.addElement(name, Variant.parseAscii(s2.substring(0, s2.length())));
            } else {
                ret.addElement(name, parseString(s2));
            }


        } while (next_idx != 0);

        return ret;
    }

    /**
     * Inner class, so each instance keeps a reference to the container that created it; value
     * holds either a Variant or a DataContainer.
     */
    class DataElement implements Cloneable, Serializable {

        public String name;
        public Object value;

        DataElement(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        String getName() {
            return new String(name);
        }

        Object getObject() {
            return value;
        }
    }

    
	/**
	 * True only when a "compress" element reads as the int 1.
	 */
	public boolean getCompressionRequired() {
		try {
			int compressed = getInt("compress");
			return (compressed == 1);
		}
		catch (DataNotFoundException dnf) {
			// no "compress" attribute means no compression
			return false;
		}
	}

	/**
	 * Updates the first "compress" element in place when one exists, so repeated calls do not pile
	 * up duplicates; true is stored as 1 and false as 0.
	 */
	public void setCompressionRequired(boolean compress) {
		int idx = indexOf("compress");
		if (idx >= 0) {
			setElement("compress", idx, ( (compress) ? 1 : 0));
		} else {
			addElement("compress", ( (compress) ? 1 : 0));
		}
	}

	/**
	 * Returns the stored array, not a copy, and setImageHeader keeps the caller's array, so
	 * changes on either side are shared; only clone makes a separate copy.
	 */
	public byte [] getImageHeader(){
		return header;
	}
	
	public int getBytesToSkip(){
		return bytesToSkip;
	}
	
	public void setImageHeader( byte [] data){
		header = data;
	}
	
	public void setBytesToSkip(int bytes){
		bytesToSkip = bytes;
	}

}
