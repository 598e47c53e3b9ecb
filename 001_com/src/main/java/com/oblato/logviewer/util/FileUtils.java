/*
 * File helpers: a recursive search that collects the filter-matching files under a directory and
 * sorts them newest first by modification time, and a reader that returns a text file's contents
 * as one string.
 */
package com.oblato.logviewer.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Utility methods for managing {@link java.io.File}s.
 *
 */
public class FileUtils {
    public static final Comparator fileComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            int code = 0;
            File f1 = (File) o1;
            File f2 = (File) o2;
            // Compares by the sign of the long difference rather than casting it to int, so
            // timestamps far apart cannot overflow into the wrong sign.
            long diff = f1.lastModified() - f2.lastModified();
            if (diff < 0) {
                code = -1;
            } else if (diff > 0) {
                code = 1;
            }
            return code;
        }
    };

    /**
     * Returns the files accepted by a {@link MyFileFilter} for the given string, newest first.
     * This method recursively searches all sub-directories for matching files.
     * @param dir the root directory
     * @param suffix the filter string
     * @return list of matching files
     */
    public static final File[] listFiles(File dir, String suffix) {
        Vector v = new Vector();

        listFilesR(dir, suffix, v);

        File[] listFiles = new File[v.size()];
        // Reversing the oldest-first comparator puts the most recently modified file at index 0;
        // files with equal times keep the order in which they were found, since the sort is
        // stable.
        Collections.sort(v, Collections.reverseOrder(fileComparator));

        // Copy from temp vector into array object
        v.copyInto(listFiles);

        return listFiles;
    }

    /**
     * Recursive method used to find matching files.
     * @param dir the root directory
     * @param suffix the filter string
     * @param v files found
     */
    private static final void listFilesR(File dir, String suffix, Vector v) {
        // The filter is applied to directories too, so a subdirectory is searched only if
        // MyFileFilter accepts it. listFiles returns null for a non-directory or on an I/O error,
        // which ends that branch.
        File[] files = dir.listFiles(new MyFileFilter(suffix));
        if (files == null) {
            return;
        }

        for (int idx = 0; idx < files.length; idx++) {
            if (files[idx].isDirectory()) {
                listFilesR(files[idx], suffix, v);
            } else {
                v.addElement(files[idx]);
            }
        }
    }

    /**
     * Reads the specified file as a single <code>String</code> object.
     * @param file the file to read
     * @return contents of the specified file
     */
    public static String getContents(File file) {
        StringBuffer contents = new StringBuffer();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = in.readLine()) != null) {
                // Every line gets the system line separator, so files using "\n" or "\r\n" come
                // back with the platform's separator between lines.
                contents.append(line).append(System.getProperty("line.separator"));
            }
            // Strip the trailing line separator
            if (contents.length() > 0) {
                // Removing one trailing separator makes "a\nb\n" and "a\nb" read the same, as "a"
                // + separator + "b".
                contents.delete(contents.length() - System.getProperty("line.separator").length(), contents.length());
            }
        } catch (FileNotFoundException e) {
            // For a missing or unreadable file the stack trace is printed and whatever was read so
            // far, possibly an empty string, is returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return contents.toString();
    }

}
