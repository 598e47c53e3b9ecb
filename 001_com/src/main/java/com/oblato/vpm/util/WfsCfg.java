/*
 * Parses newline-separated configuration text into this Hashtable of string keys to string values.
 * It also remembers, per key, the comment lines that came before it and any here-document
 * terminator, so that toString can write the text back with both restored, in sorted key order. A
 * line is either "key: value" or "key TERMINATOR"; in the second case the following raw lines, up
 * to one whose trimmed text equals the terminator, form the value. Typed accessors store booleans
 * as "1"/"0" and ints as decimal text. enumProps filters keys with WgCfgEnumerator wildcard masks.
 */
package com.oblato.vpm.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class WfsCfg extends Hashtable
{

    // here-document terminators, by key
    private Hashtable here_list = new Hashtable();

    // comment lines preceding each key
    private Hashtable comment_list = new Hashtable();

    /**
     * Set only by put(String, String), and so by putBool and putInt. The constructor uses
     * super.put, so freshly parsed text starts clean, and nothing clears the flag afterwards.
     */
    private boolean is_dirty = false;

    public WfsCfg(String cfg)
    {
        // A "\n"-only tokenizer returns no empty tokens, so blank lines disappear and are not kept
        // as comments. A trailing "\r" from CRLF input stays inside each token.
        StringTokenizer config = new StringTokenizer(cfg, "\n");
        System.out.println("Found " + config.countTokens() + " tokens.");

        String comment_lines = null;
        String terminator = null;
        String token = null;

        while (config.hasMoreTokens())
        {
            token = config.nextToken();
            System.out.println("Parsing token (" + token + ")");

            // Only a leading space or '#' marks a comment line; a tab-led line goes on to key
            // parsing. charAt(0) cannot fail because the tokens are never empty.
            if (token.charAt(0) == ' ' || token.charAt(0) == '#')
            {
                System.out.println("Skipping comment token (" + token + ")");
                if (comment_lines == null)
                {
                    comment_lines = new String(token) + "\n";
                }
                else
                {
                    comment_lines += token + "\n";
                }
            }

            else
            {
                // The split happens at the first colon only: "a: b:c" gives key "a" and value
                // "b:c". The key is not trimmed, so "a : b" gives key "a ".
                int split = token.indexOf(':');
                String key;
                String value;
                if (split == -1)
                { // something like --> "1.1.1.1 HERE"
                    StringTokenizer config_line = new StringTokenizer(token, " \t\n");

                    // A colon-less line must hold exactly a key and a terminator. Otherwise the
                    // constructor returns at once, keeping only the keys parsed so far.
                    if (config_line.countTokens() != 2)
                    {
                        System.out.println("Invalid cfg line (" + token + ")");
                        return;
                    }

                    key = config_line.nextToken();
                    terminator = config_line.nextToken();
                    value = new String();

                    // Lines are taken verbatim, each with "\n" appended. "\tblah4a", "\tblah4b",
                    // "here0" under terminator here0 yield "\tblah4a\n\tblah4b\n". If the
                    // terminator never appears, the rest of the text becomes the value, and
                    // comment lines inside are not treated as comments.
                    while (config.hasMoreTokens())
                    {
                        token = config.nextToken();
                        if (token.trim().equals(terminator))
                        {
                            break;
                        }
                        value += token + "\n";
                    }
                }
                else
                {
                    key = token.substring(0, split);
                    value = token.substring(split + 1).trim();
                }

                System.out.println("put prop: (" + key + ")");
                System.out.println("     val: (" + value + ")");
                // A repeated key replaces the earlier value. Its earlier comment stays unless new
                // comment lines precede the repeat.
                super.put(key, value);

                if (comment_lines != null)
                {
                    System.out.println("    comt: (" + comment_lines + ")");
                    // Pending comments attach to the next key that is parsed. Comment lines after
                    // the last key are not stored.
                    comment_list.put(key, comment_lines);
                    comment_lines = null;
                }

                // Only the here-document branch sets the terminator. Resetting it keeps the next
                // plain key from being marked as a here-document.
                if (terminator != null)
                {
                    System.out.println("    here: (" + terminator + ")");
                    here_list.put(key, terminator);
                    terminator = null;
                }

                System.out.println();
            }
        }
    }

    public boolean isDirty()
    {
        return is_dirty;
    }

    /**
     * Only calls that resolve to this String overload set the dirty flag; Hashtable's put(Object,
     * Object) is a separate method.
     */
    public void put(String key, String value)
    {
        is_dirty = true;
        super.put(key, value);
    }

    public void putBool(String key, boolean value)
    {
        this.put(key, value ? "1" : "0");
    }

    public void putInt(String key, int value)
    {
        this.put(key, Integer.toString(value));
    }

    /**
     * A missing key yields "", so getBool and getInt never see null, and callers cannot tell a
     * missing key from an empty value.
     */
    public String get(String key)
    {
        String val = (String) super.get(key);
        if (val == null)
        {
            return "";
        }
        else
        {
            return val;
        }
    }

    public boolean getBool(String key)
    {
        String val = this.get(key);
        // True for "1" or for one or more lowercase 'y' characters, such as "yy". "yes", "Y",
        // "true" and a missing key are all false.
        return val.equals("1") || val.matches("[y]+");
    }

    public int getInt(String key)
    {
        String val = this.get(key);
        try
        {
            // The text is not trimmed, so " 5", an empty value and anything outside the int range
            // all return 0.
            return Integer.parseInt(val);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * The mask may contain one '?' or '*' wildcard; see WgCfgEnumerator for how each one matches.
     */
    public Enumeration enumProps(String mask)
    {
        return new WgCfgEnumerator(this.keys(), mask);
    }

    public String toString()
    {
        String config_string = new String();
        Enumeration key_iter = this.keys();

        // sort the keys
        TreeMap keys = new TreeMap();

        while (key_iter.hasMoreElements())
        {
            // The TreeMap is used only as a sorted key set. Ordering is lexical, so "10.x" sorts
            // before "2.x".
            keys.put(key_iter.nextElement(), null);
        }

        for (String key : (Set<String>) keys.keySet())
        {
            String val = this.get(key);
            String comment = (String) comment_list.get(key);
            if (comment != null)
            {
                config_string += comment;
            }

            String marker = (String) here_list.get(key);
            if (marker != null)
            {
                // The here-document form writes the key and terminator on one line, then the
                // stored value, which already ends in newlines, then the terminator line. This is
                // the form the constructor parses back.
                config_string += key + " " + marker + "\n";
                config_string += val;
                config_string += marker + "\n";
            }
            else
            {
                config_string += key + ": " + val + "\n";
            }
        }

        return config_string;
    }

    /**
     * Self-test that parses a sample with four plain keys and one here-document, then prints Pass
     * or Failed for each of five lookups.
     */
    public static void main(String args[])
    {
        String cfg = new String("1.1.1.1: blah1\n" + "1.1.1.2: blah2\n" + "1.1.2.1: blah3\n" + "1.2.1.1 here0\n" + "\tblah4a\n" + "\tblah4b\n"
                + "here0\n" + "2.1.1.1: blah5\n");
        int touts = 0, fouts = 0;
        String val;
        System.out.println("****Test Cfg****\n");
        System.out.println(cfg);
        System.out.println("\n\n****Parsing****\n");
        WfsCfg tcfg = new WfsCfg(cfg);
        System.out.println("\n\n****Testing Get****");
        System.out.println("****Get 1.1.1.1****");
        val = tcfg.get("1.1.1.1");
        System.out.print("result: ");
        System.out.print(val);
        if (val.equals("blah1"))
        {
            touts += 1;
            System.out.println(" [Pass]");
        }
        else
        {
            fouts += 1;
            System.out.println(" [Failed]");
        }
        System.out.println("\n****Get 1.2.1.1****");
        val = tcfg.get("1.2.1.1");
        System.out.print("result: ");
        System.out.print(val);
        if (val.equals("\tblah4a\n\tblah4b\n"))
        {
            touts += 1;
            System.out.println(" [Pass]");
        }
        else
        {
            fouts += 1;
            System.out.println(" [Failed]");
        }
        System.out.println("\n****Get 1.1.2.1****");
        val = tcfg.get("1.1.2.1");
        System.out.print("result: ");
        System.out.print(val);
        if (val.equals("blah3"))
        {
            touts += 1;
            System.out.println(" [Pass]");
        }
        else
        {
            fouts += 1;
            System.out.println(" [Failed]");
        }
        System.out.println("\n****Get 1.1.1.2****");
        val = tcfg.get("1.1.1.2");
        System.out.print("result: ");
        System.out.print(val);
        if (val.equals("blah2"))
        {
            touts += 1;
            System.out.println(" [Pass]");
        }
        else
        {
            fouts += 1;
            System.out.println(" [Failed]");
        }
        System.out.println("\n****Get 2.1.1.1****");
        val = tcfg.get("2.1.1.1");
        System.out.print("result: ");
        System.out.print(val);
        if (val.equals("blah5"))
        {
            touts += 1;
            System.out.println(" [Pass]");
        }
        else
        {
            fouts += 1;
            System.out.println(" [Failed]");
        }
    }
}
