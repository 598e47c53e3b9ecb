package com.oblato.vpm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class WgCfgEnumerator implements Enumeration
{

    private Object  next   = null;
    private Enumeration source;
    private boolean greedy;
    private String  filter;
    private String  pre, post;

    WgCfgEnumerator(Enumeration keys, String str)
    {
        source = keys;
        // When both characters occur, '?' takes precedence, and any '*' stays literal inside pre
        // or post.
        int loc1 = str.indexOf('?');
        int loc2 = str.indexOf('*');

        // With no wildcard, filter is set for exact matching. With a wildcard, filter stays null,
        // which sends findNext to the prefix/suffix cases.
        if (loc1 == -1 && loc2 == -1)
        {
            pre = null;
            post = null;
            greedy = false;
            filter = str;
        }

        if (loc1 != -1 || loc2 != -1)
        {

            int pattern;
            if (loc1 != -1)
            {
                pattern = loc1;
                greedy = false;
            }
            else
            {
                pattern = loc2;
                greedy = true;
            }

            // A leading wildcard means suffix-only matching. A mask of just "*" gives post "",
            // which every key ends with, so it matches all keys.
            if (pattern == 0)
            {
                pre = null;
                post = str.substring(1);
            }
            else if (pattern == str.length() - 1)
            {
                // A trailing wildcard means prefix-only matching: "main.*" matches any key
                // starting with "main.".
                post = null;
                pre = str.substring(0, pattern);
            }
            else
            {
                pre = str.substring(0, pattern);
                post = str.substring(pattern + 1);
            }

            System.out.println("  filter = (" + str + ")");
            System.out.println("     pre = (" + pre + ")");
            System.out.println("    post = (" + post + ")");

        }
    }

    public boolean hasMoreElements()
    {
        // Searches only when no key is already held, so repeated calls do not skip keys.
        if (next == null && source.hasMoreElements())
        {
            next = findNext();
        }
        return (next != null);
    }

    public Object nextElement()
    {
        if (next != null)
        {
            Object val = next;
            next = null;
            return val;
        }
        // Also works when hasMoreElements was not called first. It throws once the source has no
        // further matching key.
        next = findNext();
        if (next != null)
        {
            Object val = next;
            next = null;
            return val;
        }
        else
        {
            throw new NoSuchElementException("WgCfgEnumerator");
        }
    }

    // Returns the next key matching pre/post; unless greedy ('*'),
    // the wildcard part must not contain a dot.
    private Object findNext()
    {
        while (source.hasMoreElements())
        {
            String center = null;
            String line = (String) source.nextElement();

            if (filter != null)
            {
                if (line.equals(filter))
                {
                    return line;
                }
            }
            else if (pre == null)
            {
                if (line.endsWith(post))
                {
                    center = line.substring(0, line.length() - post.length());
                }
            }
            else if (post == null)
            {
                if (line.startsWith(pre))
                {
                    center = line.substring(pre.length());
                }
            }
            else
            {
                if (line.startsWith(pre) && line.endsWith(post))
                {
                    center = line.substring(pre.length(), line.length() - post.length());
                }
            }

            if (center != null)
            {
                System.out.println("  match = (" + center + ")");

                // The center may be empty, so "a.?" also matches the key "a." itself.
                if (greedy || -1 == center.indexOf('.'))
                {
                    return line;
                }
            }
        }

        return null;
    }
}
