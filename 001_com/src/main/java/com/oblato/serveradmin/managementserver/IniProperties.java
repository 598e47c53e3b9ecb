/*
 * Reads INI-style text into a flat Properties map keyed "section.key" and records section names in
 * file order. Writing is refused.
 */
package com.oblato.serveradmin.managementserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniProperties extends Properties {

    /**
     * Holds every header in file order, duplicates included. DVCPUsersPanel iterates it.
     */
    public Vector sections = new Vector();

    private static final Pattern SECTION_PATTERN = Pattern.compile("^\\s*\\[([^\\]]*)\\].*$");

    /**
     * The greedy first group splits at the last '=': "a=b=c" gives key "a=b" and value "c".
     */
    private static final Pattern ENTRY_PATTERN = Pattern.compile("^(.*)=(.*)$");
    /**
     * @see java.util.Properties#load(java.io.InputStream)
     */
    public void load(InputStream inStream) throws IOException {
      String currentSection = null;
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      while (true) {
	
        String line=reader.readLine();
	
        if (line == null) break;
	
        Matcher sectionMatcher = SECTION_PATTERN.matcher(line);
	
        if (sectionMatcher.matches()) {
          currentSection = sectionMatcher.group(1);
          sections.add(currentSection);
        } else {
          Matcher entryMatcher = ENTRY_PATTERN.matcher(line);
	  if (entryMatcher.matches())
          {
              String key = entryMatcher.group(1).trim();
              String value = entryMatcher.group(2).trim();
              // Entries before any header get the key "null.key", since currentSection is still
              // null.
              put(currentSection + "." + key, value);	  
          }
        }
      }
      reader.close();
    }
    /**
     * Always throws, so this map is filled only by load.
     */
    public void store(OutputStream out, String header) throws IOException {
      throw new RuntimeException("This is a read-only interface");
    }
    
}
