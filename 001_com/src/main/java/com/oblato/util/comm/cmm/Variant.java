/*
 * Tagged value holding an int, long, double or string, with its text form always kept in v_string,
 * which every getter parses. cvt2Ascii writes a text form with a type prefix and parseAscii reads
 * it back. A long is written with the "S:" prefix, so parseAscii returns it as a string Variant.
 * main is a standalone console demo.
 */
package com.oblato.util.comm.cmm;

import java.io.Serializable;

public class Variant implements Serializable {

    public static final byte TYPE_NONE = (byte) 0;
    public static final byte TYPE_INT = (byte) 1;
    public static final byte TYPE_DOUBLE = (byte) 2;
    public static final byte TYPE_STRING = (byte) 3;
    public static final byte TYPE_LONG = (byte) 4;
    /**
     * Set only by the constructors; it decides the isX answers and the prefix written by
     * cvt2Ascii.
     */
    private byte data_type;
    public String v_string;

    public int v_int;
    public double v_double;
    public long v_long;

    public static void main(String[] args) {
        System.out.println(Integer.parseInt("-234", 10));

        Variant v = new Variant("abc");


        System.out.println("v = " + v.getString());

        String s = Integer.toString(3);

        System.out.println("s = " + s);

        s = Double.toString(345);
        System.out.println("s = " + s);

        s = Double.toString(345);
        System.out.println("s = " + s);
    }

    

    public Variant (int val) {
        data_type = TYPE_INT;

        v_int = val;
        v_string = Integer.toString (val);

    }

    public Variant (long val) {
        data_type = TYPE_LONG;

        v_long = val;
        v_string = Long.toString (val);

    }

    public Variant (double val) {
        data_type = TYPE_DOUBLE;

        v_double = val;
        v_string = Double.toString (val);

    }

    public Variant (String val) {
        data_type = TYPE_STRING;

        // A string Variant sets only v_string; v_int, v_long and v_double stay 0.
        v_string = new String (val);
    }

    public int getInt() {
        // Works on any type whose text is an integer, so a string Variant "42" gives 42, while a
        // double Variant such as 3.5 throws NumberFormatException.
        return Integer.parseInt (v_string);
    }

    public long getLong() {
        return Long.parseLong (v_string);
    }

    public double getDouble() {
        return Double.parseDouble (v_string);
    }

    public String getString() {
        return new String (v_string);
    }

    public boolean isInt() {
        return data_type == TYPE_INT;
    }

    public boolean isLong () {
        return data_type == TYPE_LONG;
    }
    
    public boolean isDouble() {
        return data_type == TYPE_DOUBLE;
    }

    public boolean isString() {
        return data_type == TYPE_STRING;
    }

    /**
     * For example new Variant(7) gives "I:7" and new Variant(2.5) gives "D:2.5"; a value of any
     * other type gives "".
     */
    public String cvt2Ascii() {

        String s = new String ("");

        switch (data_type) {

            case TYPE_INT:
                s = s.concat (new String ("I:")).concat (Integer.toString (
                            v_int));

                break;

            case TYPE_DOUBLE:
                 s = s.concat (new String ("D:")).concat (Double.toString (
                            v_double));

                 break;

            case TYPE_LONG:
            case TYPE_STRING:
                s = s.concat (new String ("S:")).concat (v_string);

                break;

            default:

                break;
        }

        return s;
    }

    /**
     * Drops each replaceChar and keeps the character after it, so with '\\' the text a\,b becomes
     * a,b; a replaceChar in the last position is kept.
     */
    static String restoreChar(String input, char replaceChar) {

        String result = new String();

        int i;

        for (i = 0; i < input.length(); i++) {
            if (input.charAt(i) == replaceChar && i + 1 < input.length()) {
                i++;
            }

            result = result.concat(input.substring(i, i + 1));
        }

        return result;
    }

    public static Variant parseAscii(String s) {

        // The first two characters (type letter and colon) are skipped; input shorter than two
        // characters throws StringIndexOutOfBoundsException.
        String substr = s.substring(2, s.length());

        switch (s.charAt(0)) {

        case 'I':
            return new Variant(Integer.parseInt(substr, 10));

        case 'D':
            return new Variant(Double.parseDouble(substr));

        case 'S': {

            int i;
            StringBuffer str = new StringBuffer("");

            for (i = 0; i < substr.length(); i++) {
                // A backslash escapes the next character, so the body x\:y yields x:y.
                if (substr.charAt(i) == '\\' && i + 1 < substr.length()) {
                    i++;
                }

                str = str.append(substr.substring(i, i + 1));
            }

            return new Variant(str.toString());
        }

        default:
            // An unknown type letter yields null rather than an exception.
            return null;
        }
    }


}
