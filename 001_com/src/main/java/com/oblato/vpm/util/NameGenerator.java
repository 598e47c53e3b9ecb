/*
 * Produces names that are not yet in use for configuration objects and rules. Most overloads lead
 * into one of three loops. getSizedUniqueName with a property manager checks candidates against
 * mgr.getProp and an optional collection. The collection-only getSizedUniqueName checks through
 * existInCollection. getUniqueCaseInsensitiveName checks PolicyUtils.findProp. Each loop strips a
 * matching suffix and a trailing ".N", then appends "." and a count (or just the count) plus the
 * suffix, shortening the base to fit maxLen, which defaults to 47. Rule names follow a separate
 * path: getRuleName appends "-" and a two-character ordinal, and parsePolicyName strips it again.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.PolicyObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * NameGenerator Utility class for name generation.
 *
 */
public class NameGenerator
{
	/** Maximum length of the policy part of a generated rule name */
	public static final int MAX_RULE_NAME_SIZE = 42;
	
	/** Rule separator */
	public static final char RULE_SEPARATOR = '-';
	
	/** Generated rule regex */
	public static final String REGEX_GENERATED_RULE =
		".+[" + RULE_SEPARATOR + "]{1}.{2}";
	
	/**
	 * getUniqueName
	 * @param type String
	 * @param name String
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getUniqueName(String type,
			String name, IPropertyManager mgr)
	{
		// All the unsized overloads pass 47 as the maximum length.
		return getSizedUniqueName(type, name, "", 
				47, mgr);
	}

	/**
	 * getUniqueName
	 * @param type String
	 * @param name String
	 * @param suffix String
	 * @param mgr IPropertyManager
	 * @param takenNames Collection
	 * @return String
	 */
	public static String getUniqueName(String type,
			String name, String suffix,
			IPropertyManager mgr,
			Collection takenNames)
	{
		return getSizedUniqueName(type, name, suffix, 
				47, mgr, takenNames);
	}

	/**
	 * getUniqueName
	 * @param type String
	 * @param name String
	 * @param suffix String
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getUniqueName(String type,
			String name, String suffix,
			IPropertyManager mgr)
	{
		return getSizedUniqueName(type, name, suffix, 
				47, mgr);
	}

	/**
	 * getUniqueName
	 * @param name String
	 * @param takenNames Collection
	 * @return String
	 */
	public static String getUniqueName(String name,
			Collection takenNames)
	{
		// Collection-only overloads need a non-null collection and return dotted names such as
		// "name.1".
		return getSizedUniqueName(name, "", 
				47, takenNames);
	}

	/**
	 * getUniqueName
	 * @param name String
	 * @param suffix String
	 * @param takenNames Collection
	 * @return String
	 */
	public static String getUniqueName(String name,
			String suffix,
			Collection takenNames)
	{
		return getSizedUniqueName(name, suffix, 
				47, takenNames);
	}

	/**
	 * getSizedUniqueName
	 * @param type String
	 * @param name String
	 * @param maxLen int
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getSizedUniqueName(String type,
			String name, int maxLen,
			IPropertyManager mgr)
	{
		// Checks mgr only, because the six-argument form then receives a null collection.
		return getSizedUniqueName(type, name, "", maxLen, mgr);
	}
	
	/**
     *  Returns a service icon name that is not yet in use
     */
    public static String getUniquePolicyName(String name, IPropertyManager mgr)
    {
        // Uses the service-icon type, the 42-character rule limit and an empty list, so only
        // PolicyUtils.findProp decides what is taken.
        return getUniqueCaseInsensitiveName( "service-icon", name, "", MAX_RULE_NAME_SIZE, mgr, new ArrayList<String>());
    }
    
    /**
     * getUniqueCaseInsensitiveName: returns the name, or a numbered variant of it,
     * that is neither found by PolicyUtils.findProp nor in additionalList
     * @param type String
     * @param name
     * @param suffix String
     * @param maxLen int
     * @param mgr IPropertyManager
     * @param additionalList: this will be checked if give
     * @return String
     */
    public static String getUniqueCaseInsensitiveName(String type,
            String name, String suffix, int maxLen,
            IPropertyManager mgr, Collection additionalList)
    {
        String newName = null;
        int count = 1;
        
        // The string to append to the end
        if(suffix == null) suffix = "";
        
        // The suffix is trimmed before the checks, so the length test and the room kept for the
        // suffix both use the trimmed length.
        suffix = suffix.trim();
        
        // Make sure params are valid
        if(type == null || name == null || maxLen == 0 || mgr == null || maxLen == suffix.length())
            return null;
        
        // Leave room for the suffix
        maxLen -= suffix.length();
        
        // Truncate the name to maxLen or less
        name = name.trim();
        // Truncation happens before suffix stripping, so a suffix partly cut off by truncation is
        // no longer removed.
        if(name.length() > maxLen)
            name = name.substring(0, maxLen);
        
        // If suffix is provided truncate name if it ends with suffix     
        if(suffix.length() > 0)
        {
        	int ntSIdx = name.lastIndexOf(suffix);
        	
        	// Removes the suffix only when the name ends with it, e.g. "web-in" with suffix "-in"
        	// becomes "web"; lastIndexOf gives the start of that final occurrence.
        	if(ntSIdx >= 0 && name.endsWith(suffix))
        		name = name.substring(0, ntSIdx);
        }

        // If this name has already been generated append the numeric extension
        int idx = name.lastIndexOf('.');
        if(idx >= 0)
        {
            String snum = name.substring(idx+1);
            try
            {
                // A trailing number carries on the numbering: "web.3" becomes base "web" with
                // count 3, while "v.x" keeps its name because parsing fails.
                count = Integer.parseInt(snum);
                name = name.substring(0, idx);
            }
            catch(NumberFormatException e){}
        }
        
        // Check if the name itself is still free
        newName = name + suffix;
        
        // This is the only method here that can return the base name unnumbered, when it is free;
        // otherwise numbering starts at count.
        if( (additionalList != null && additionalList.contains(newName))  ||
        	PolicyUtils.findProp(type, newName, mgr) != null)
            newName = null;   
        // Otherwise try numbered names until a free one is found

        while(newName == null)
        {
            // Leave room for the "." and the numeric extension when
            // calculating the new substring length
            String snum = "" + count;
            int nslen = snum.length();
            
            // No room left for the numeric extension
            if(maxLen <= (nslen + 1))
            {
                // Returns null when maxLen cannot hold even the "." and the digits, e.g. maxLen 2
                // with count 1.
                return null;
            }
            
            // Shortens the base to fit, e.g. maxLen 6, name "abcdef" and count 12 give "abc.12";
            // the shortened base carries into later rounds.
            if((name.length() + (nslen + 1)) > maxLen)
                name = name.substring(0, maxLen - (nslen + 1));

            newName = name + "." + count + suffix; // Don't forget to append suffix
            count++;
            
            if ( (additionalList != null && additionalList.contains(newName)) ||
            	 PolicyUtils.findProp(type, newName, mgr) != null)
                newName = null;
        } // EOF while(newName == null)
        
        return newName;
    }
	
	/**
	 * getSizedUniqueName
	 * @param type String
	 * @param name String
	 * @param suffix String
	 * @param maxLen int
	 * @param mgr IPropertyManager
	 * @param takenNames Collection
	 * @return String
	 */
	public static String getSizedUniqueName(String type,
		    String name, String suffix, int maxLen,
		    IPropertyManager mgr, Collection takenNames)
	{
		// Always appends a number, so "web" with nothing taken returns "web.1".
		String rname = null;
		int count = 1;
		
		if(suffix == null) suffix = "";
		
		// Make sure params are valid
		if(type == null || name == null || maxLen == 0 || mgr == null || suffix.length() >= maxLen)
			return null;
		
		// Leave room for the suffix
		maxLen -= suffix.length();
		
		name = name.trim();
		
		// If suffix is provided truncate name if it ends with suffix
	    suffix = suffix.trim();
	    
		if(suffix.length() > 0)
		{
			int ntSIdx = name.lastIndexOf(suffix);
			
			if(ntSIdx >= 0 && name.endsWith(suffix))
				name = name.substring(0, ntSIdx);
		}

		// If this name has already been generated append the numeric extension
		int idx = name.lastIndexOf('.');
		if(idx >= 0)
		{
			String snum = name.substring(idx+1);
			try
			{
				// Numbering resumes at the parsed value, so for "web.3" the first candidate is
				// "web.3" itself, returned if it is not taken.
				count = Integer.parseInt(snum);
				// remove extension
				name = name.substring(0, idx);
			}
			catch(NumberFormatException e){}
		}

		// Try other valid generated names, or until they run out
		while(rname == null)
		{
			// Leave room for the "." and the numeric extension when
			// calculating the new substring length
			String snum = "" + count;
			int nslen = snum.length();

			if((name.length() + (nslen + 1)) > maxLen)
			{
				// endIdx reduces to maxLen - (nslen + 1), the longest base that still fits; it is
				// 0 for maxLen 2 with count 1, which returns null.
				int endIdx = (name.length() - ((name.length() - (maxLen - (nslen + 1)))));
				if(endIdx == 0)
					return null;
				else
					name = name.substring(0, endIdx);
			}

			rname = name + "." + count + suffix; // Don't forget to append suffix
			count++;
			
			// A candidate must be absent both from mgr under this type and from takenNames when
			// one is given.
			if (mgr.getProp(type, rname) != null)
			{
				rname = null;
			}
			else if (takenNames != null && takenNames.contains(rname))
			{
				rname = null;
			}
		}
		
		return rname;
	}

	/**
	 * getSizedUniqueName
	 * @param type String
	 * @param name String
	 * @param suffix String
	 * @param maxLen int
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getSizedUniqueName(String type,
		    String name, String suffix, int maxLen,
		    IPropertyManager mgr)
	{
		return getSizedUniqueName(type, name, suffix, maxLen, mgr, null);
	}

	/**
	 * getSizedUniqueName
	 * @param name String
	 * @param maxLen int
	 * @param takenNames Collection
	 * @return String
	 */
	public static String getSizedUniqueName(String name, int maxLen,
			Collection takenNames)
	{
		return getSizedUniqueName(name, "", maxLen, takenNames);
	}
	
	/**
     * getSizedUniqueName
     * @param name String
     * @param suffix String
     * @param maxLen int
     * @param takenNames Collection
     * @return String
     */
	public static String getSizedUniqueName(String name, String suffix, int maxLen,
            Collection takenNames)
    {
        return getSizedUniqueName(name, suffix, maxLen, takenNames, true);
    }
	
	/**
     * getSizedUniqueName without dot
     * @param name String
     * @param takenNames Collection
     * @return String
     */
    public static String getUniqueNoDotName(String name, Collection takenNames)
    {
        // Without the dot, "port" becomes "port1", then "port2" and so on.
        return getSizedUniqueName(name, "", 47, takenNames, false);
    }
	
	/**
	 * getSizedUniqueName
	 * @param name String
	 * @param suffix String
	 * @param maxLen int
	 * @param takenNames Collection
	 * @param addDot boolean
	 * @return String
	 */
	public static String getSizedUniqueName(String name, String suffix, int maxLen,
			Collection takenNames, boolean addDot)
	{
		// Requires a non-null takenNames; no property manager is consulted here.
		String rname = null;
		int count = 1;
		
		if(suffix == null) suffix = "";
		
		// Make sure params are valid
		if(name == null || maxLen == 0 || takenNames == null || suffix.length() >= maxLen)
			return null;
		
		// Leave room for the suffix
		maxLen -= suffix.length();
		
		name = name.trim();
		
		// If suffix is provided truncate name if it ends with suffix
	    suffix = suffix.trim();
	    
		if(suffix.length() > 0)
		{
			int ntSIdx = name.lastIndexOf(suffix);
			
			if(ntSIdx >= 0 && name.endsWith(suffix))
				name = name.substring(0, ntSIdx);
		}

		// If this name has already been generated append the numeric extension
		int idx = name.lastIndexOf('.');
		if(idx >= 0)
		{
			String snum = name.substring(idx+1);
			try
			{
				count = Integer.parseInt(snum);
				// remove extension
				name = name.substring(0, idx);
			}
			catch(NumberFormatException e){}
		}

		// Try generated names until one is not taken
		do
		{
			// Leave room for the "." and the numeric extension when
			// calculating the new substring length
			String snum = "" + count;
			int nslen = snum.length();

			if((name.length() + (nslen + 1)) > maxLen)
			{
				int endIdx = (name.length() - ((name.length() - (maxLen - (nslen + 1)))));
				if(endIdx == 0)
					return null;
				else
					name = name.substring(0, endIdx);
			}

			// addDot chooses between "name.1" and "name1"; the do-while always builds at least one
			// candidate before testing it.
			if(addDot)
				rname = name + "." + count + suffix; // Don't forget to append suffix
			else
				rname = name + count + suffix;
			count++;
		}
		while(existInCollection(takenNames, rname));
		
		return rname;
	}
	
	/**
	 * Compares each element's toString with equals, so non-String elements are matched by their
	 * string form rather than by Collection.contains.
	 */
	private static boolean existInCollection(Collection names, String name)
	{
		Iterator it = names.iterator();
		while(it.hasNext())
		{
			String n = it.next().toString();
			if(n.equals(name))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a generated rule name
	 * @param policyName String
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getRuleName(String policyName, IPropertyManager mgr)
	{
		return getRuleName(policyName, MAX_RULE_NAME_SIZE, mgr);
	}
	
	/**
	 * Returns a generated rule name 
	 * @param policyName String
	 * @param mgr IPropertyManager
	 * @param names Collection
	 * @return String
	 */
	public static String getRuleName(String policyName, IPropertyManager mgr, Collection names)
	{
		return getRuleName(policyName, MAX_RULE_NAME_SIZE, mgr, names);
	}
	
	/**
	 * getRuleName
	 * @param policyName String
	 * @param maxLen int
	 * @param mgr IPropertyManager
	 * @return String
	 */
	public static String getRuleName(String policyName, int maxLen, IPropertyManager mgr)
	{		
		// A fresh list, filled with the policy names by the overload below.
		return getRuleName(policyName, maxLen, mgr, new ArrayList<String>());
	}

	/**
	 * getRuleName
	 * @param policyName String
	 * @param maxLen int
	 * @param mgr IPropertyManager
	 * @param existingNames Collection
	 * @return String
	 */
	public static String getRuleName(String policyName, int maxLen, IPropertyManager mgr, Collection existingNames)
	{		
		// Get all policies
		PolicyObj[] policies = (PolicyObj[])mgr.getPropList("policy");
		
		if(policies != null)
		{
			for(int i=0; i<policies.length; i++)
			{
				// Policy names are added to the caller's collection, which grows as a side effect;
				// names already present are not added twice.
				if(!existingNames.contains(policies[i].getName()))
					existingNames.add(policies[i].getName());
			}
		}
		
		// existingNames now holds the caller's names plus every policy name, and they are all
		// treated as taken.
		return getRuleName(policyName, maxLen, existingNames);
	}
	
	/**
	 * Returns a generated rule name 
	 * @param policyName String
	 * @param rules Collection
	 * @return String
	 */
	public static String getRuleName(String policyName, Collection rules)
	{
		return getRuleName(policyName, MAX_RULE_NAME_SIZE, rules);
	}
	
	/**
	 * Returns a generated rule name 
	 * @param policyName String
	 * @param maxLen int
	 * @param rules Collection
	 * @return String
	 */
	public static String getRuleName(String policyName, int maxLen, Collection rules)
	{
		// Returns policyName, cut to maxLen, plus "-" and the first two-character ordinal that
		// forms a name not in rules.
		final char A = 'A';
		final char Z = 'Z';
		final char ZERO = '0';
		final char NINE = '9';
		
		String newRuleName = null;
		String ruleName = null;
		String substr = null;
	
		// truncate name to max length
		if(policyName.length() > maxLen)
			substr = policyName.substring(0, maxLen); 
		else
			substr = policyName;
	
		char first = ZERO;
		char second = ZERO;
		
		// Ordinals run "00" to "99", then "0A" to "9Z" with a digit first, then "A0" to "Z9", then
		// "AA" to "ZZ". When "ZZ" is also taken the loop breaks and null is returned.
		while(newRuleName == null)
		{
			// With the 42-character default the result is at most 45 characters long.
			ruleName = substr + RULE_SEPARATOR+first+second;
			
			if(!rules.contains(ruleName))
				newRuleName = ruleName;
			else
			{
				// we have a name conflict, increment
				if(second == NINE)
				{
					if(first == NINE)
					{
						first = ZERO;
						second = A;
					}
					else if(first == Z)
					{
						first = A;
						second = A;
					}
					else
					{
						first++;
						second = ZERO;
					}
				}
				else if(second == Z)
				{
					if(first == NINE)
					{
						first = A;
						second = ZERO;
					}
					else if(first == Z)
					{
						// no possible ordinals left
						break;
					}
					else
					{
						first++;
						second = A;
					}
				}
				else
					second++;
			}
		}
		
		return newRuleName;
	}
	
	/**
	 * parsePolicyName
	 * @param genName String
	 * @return String
	 */
	public static String parsePolicyName(String genName)
	{
		String orig = null;
		
		// REGEX_GENERATED_RULE needs at least one character, one "-" and exactly two more, and
		// matches must cover the whole string. The last three characters are then dropped:
		// "http-out-0A" gives "http-out", and "web-in" gives "web".
		if(genName.matches(REGEX_GENERATED_RULE))
			orig = genName.substring(0, genName.length()-3);
		else
			orig = genName;
		
		return orig;
		
	}
	
	public static String getUniqueAuthGroupNameForRemoteGrp( String name, IPropertyManager mgr )
	{
		AuthGroupObj p = (AuthGroupObj)mgr.getProp("auth-group", name);
		if (p == null)
		{
			// The name is returned unchanged when no auth-group uses it. Otherwise getUniqueName
			// yields a numbered form such as "name.1", within the 47-character limit.
			return name;
		}
		
		return getUniqueName("auth-group", name, mgr);
	}
}
