/*
 * Parses command-line flags into a map keyed by the public constants, then hands the values back
 * through get or renders them as text. A flag must match exactly (-ls, -user, -pw, -cn, -list). A
 * flag in last position is ignored, and a repeated flag overwrites the earlier value. Values are
 * Strings, except the device list, which is an ArrayList.
 */
package com.oblato.logviewer.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A wrapper class for application arguments.
 *
 */
public class Arguments {
    /**
     * Maps the key constants to String or ArrayList values; printArguments and getArguments walk
     * it in HashMap order, not in argument order.
     */
    private HashMap table = new HashMap();

    public static String LOGSERVER_IP = "ls";
    public static String LOGSERVER_LOGIN = "login";
    public static String LOGSERVER_PWD = "password";
    public static String DEVICE_LIST = "list";
    public static String CLUSTER_ID = "cn";
 
    public Arguments(String[] argList) {
        addArgs(argList);
    }
    
    /**
     * Parses a list of arguments to be included in this object's table.
     * @param argList array of argument strings
     */
    public void addArgs(String[] argList) {
        for (int i = 0; i < argList.length; i++) {
            // The -ls value is taken only if it does not start with "-"; otherwise the next token
            // is examined as a flag on the next pass, e.g. "-ls -user bob" leaves ls unset and
            // sets login to bob.
            if (argList[i].matches("[-]ls") && (argList.length > i + 1)) {
                // Logserver IP
                if ( (i + 1 < argList.length) && (! argList[i + 1].startsWith("-"))) {
                    table.put(LOGSERVER_IP, argList[++i]);
                }
            } else if (argList[i].matches("[-]user") && (argList.length > i + 1)) {
                // Logserver login
                table.put(LOGSERVER_LOGIN, argList[++i]);
            } else if (argList[i].matches("[-]pw") && (argList.length > i + 1)) {
                // Logserver pwd
                table.put(LOGSERVER_PWD, argList[++i]);
            } else if (argList[i].matches("[-]list") && (argList.length > i + 1)) {
                // device list    e.g. "devx1, devx2, devx3"
                ArrayList devices = new ArrayList(argList.length - i);
                // Collects every following token up to the next one starting with "-". i is not
                // advanced past them, but on rescanning they cannot match a flag. Example:
                // {"-list","d1","d2","-cn","7"} gives list [d1, d2] and cn 7.
                for (int j = i + 1; j < argList.length && ! argList[j].startsWith("-"); j++) {
                    devices.add(argList[j]);
                }
                table.put(DEVICE_LIST, devices);
            } else if (argList[i].matches("[-]cn") && (argList.length > i + 1)) {
                // cluster Id
                table.put(CLUSTER_ID, argList[++i]);
            }
        }
    }
    
    /**
     * Returns null for a flag that was absent; the caller casts to String or ArrayList according
     * to the key.
     */
    public Object get(String key) {
        return table.get(key);
    }
    
    public void printArguments() {
        Iterator iter = table.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object val = table.get(key);
            if (val instanceof String) {
                System.out.println(key + " = " + val);
            } else if (val instanceof ArrayList) {
                System.out.print(key + " = ");
                ArrayList list = (ArrayList) val;
                Iterator iter2 = list.iterator();
                while (iter2.hasNext()) {
                    System.out.print(iter2.next() + " ");
                }
                System.out.println();
            }
        }
    }
    
    /**
     * Builds the same text as printArguments on a single line, for example "cn = 7 list = d1 d2
     * ", with each entry followed by a space.
     */
    public String getArguments() {
        StringBuffer args  = new StringBuffer();
        Iterator iter = table.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object val = table.get(key);
            if (val instanceof String) {
                args.append(key + " = " + val);
                args.append(" ");
            } else if (val instanceof ArrayList) {
                args.append(key + " = ");
                ArrayList list = (ArrayList) val;
                Iterator iter2 = list.iterator();
                while (iter2.hasNext()) {
                    args.append(iter2.next() + " ");
                }
                args.append(" ");
            }
        }
        return args.toString();
    }
}
