/*
 * Builds names that do not clash with existing objects, checking either stored properties looked
 * up by type through an IPropertyManager or a caller-supplied collection of taken names. The usual
 * scheme trims the requested name, strips a known suffix and any trailing ".number", then tries
 * base.seq+suffix with rising seq, cutting the base so the result fits a length limit, and returns
 * null when nothing fits. Most public overloads just fill in defaults (a 47-character limit, an
 * empty suffix, no collection) before reaching one of the looping generators. Rule names instead
 * get a two-character "-XY" tag, which parsePolicyName removes again.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.PolicyObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class NameGenerator {
    
    /**
     * Longest base kept by getRuleName; the "-XY" tag adds three more characters, so default rule
     * names reach at most 45 characters.
     */
    public static final int MAX_RULE_NAME_SIZE = 42;
	public static final char RULE_SEPARATOR = '-';
    /**
     * Matched against the whole name: at least one character, a '-', then exactly two characters,
     * the shape getRuleName produces, e.g. "web-0A". Any name of that shape matches, including
     * ones getRuleName did not build.
     */
    public static final String REGEX_GENERATED_RULE = ".+[-]{1}.{2}";
    //TODO IS THIS THE BEST PLACE TO PUT THIS ?
    private static final Set<String> OBJECTS_SUPPORTING_UNICODE = Set.of("auth-group");
    private static final Set<String> SUFFIXES_SUPPORTING_UNICODE = Set.of(".alm");

	/**
	 * Default limit of 47 characters and no suffix; uniqueness is checked only against stored
	 * properties of the given type.
	 */
	public static String getUniqueName(String type, String name, IPropertyManager aPropMgr) {
		return NameGenerator.getSizedUniqueName(type,name,"", 47, aPropMgr);
	}
    public static String getUniqueName(String type, String name, String suffix, IPropertyManager aPropMgr, Collection names) {
        return NameGenerator.getSizedUniqueName(type,name,suffix, 47, aPropMgr, names);
    }    
    public static String getUniqueName(String type, String name, String suffix, IPropertyManager aPropMgr) {
        return NameGenerator.getSizedUniqueName(type,name,suffix, 47, aPropMgr);
    }
    
    /**
     * Collection-only variants: uniqueness is checked against names alone, never against stored
     * properties.
     */
    public static String getUniqueName(String name, Collection names) {
        return NameGenerator.getSizedUniqueName(name,"", 47, names);
    }
    public static String getUniqueName(String name, String suffix, Collection names) {
        return NameGenerator.getSizedUniqueName(name,suffix, 47, names);
    }
	public static String getSizedUniqueName(String type, String name, int size, IPropertyManager aPropMgr) {
		return NameGenerator.getSizedUniqueName(type,name,"",size,aPropMgr);
	}
    /**
     * Policy names are checked against stored service-icon properties with the rule-name size
     * limit; the empty list adds no extra taken names.
     */
    public static String getUniquePolicyName(String name, IPropertyManager aPropMgr) {
        ArrayList names = new ArrayList();
        // the service-icon object type is used for policy names
        return NameGenerator.getUniqueCaseInsensitiveName("service-icon", name,"", MAX_RULE_NAME_SIZE, aPropMgr, names);
    }
    

    /**
     * Unlike the other generators, tries the plain base+suffix first and only falls back to
     * numbering when it is in names or found by PolicyUtils.findProp. Returns null for a null
     * type, name or property manager, a zero size, or a suffix exactly as long as the size.
     * Example: name "web.3", suffix "" gives base "web" and seq 3, so candidates are "web", then
     * "web.3", "web.4", and so on.
     */
    public static String getUniqueCaseInsensitiveName(String type, String name, String suffix, int size, IPropertyManager aPropMgr, Collection names) {
        String suggestion = null;
        String base = name;
        if (suffix == null) {
            suffix = "";
        }
        suffix = suffix.trim();
        int max = size-suffix.length();
        int seq=1;
        int num=2;
        if (type == null || name == null || size == 0 || aPropMgr == null || max == 0) {
            return null;
        }            
        base = base.trim();
        // If the name passed in doesn't fit in max chars, only take the first max chars.
        if (base.length() > max) {
            base = base.substring(0, max);
        }
        // Now strip off the suffix if the name has it.
        if (suffix.length() > 0) {
            int sufidx = base.lastIndexOf(suffix);
            // Requiring endsWith makes sure only a trailing suffix is removed, not one found
            // inside the name.
            if (sufidx >= 0 && base.endsWith(suffix)) {
                base = base.substring(0, sufidx);
            }
        }
        // Now look for any sequence like ".number"
        int ndx = base.lastIndexOf('.');
        if( ndx >= 0) {
            String snum = base.substring(ndx+1);
            try {
                // A trailing numeric part becomes the starting sequence so numbering continues
                // from it; a non-numeric part such as "v1.beta" stays in the base.
                seq = Integer.parseInt(snum);
                // found an int, so we can strip the .number
                base = base.substring(0, ndx);
            }
            catch (NumberFormatException e) {
            }        
        }
        
        suggestion = base + suffix;
        if ((names != null && names.contains(suggestion)) || PolicyUtils.findProp(type, suggestion, aPropMgr) != null) {
            suggestion = null;
        }
        
        // Each pass builds one numbered candidate and advances seq, ending when a candidate is
        // free; returns null once ".seq" alone would fill the limit.
        while (suggestion == null) {
            // calculate length of .#
            int psize = ((""+seq).length()+1);
            if (max <= psize)
                return null;
            // truncate the base name if its too long with ".#" added
            if (base.length()+psize > max) {
                // Shortens the base so base+"."+seq fits max, e.g. max 10, base "abcdefghij", seq
                // 1 gives "abcdefgh.1".
                base = base.substring(0,max-psize);
            }
            suggestion = base + "." + seq + suffix;
            
            seq++;
            if ((names != null && names.contains(suggestion)) || PolicyUtils.findProp(type, suggestion, aPropMgr) != null) {
                suggestion = null;
            }            
        }
        return suggestion;
    }
    
    public static String getSizedUniqueName(String type, String name, String suffix, int size, IPropertyManager aPropMgr, Collection names) {
        // Unicode-capable types or suffixes get a null size so the type's fixed limit applies;
        // every other call keeps the caller's size. Both routes run the same generator.
        if(ConfigUtils.supportsUnicodeNames() && (SUFFIXES_SUPPORTING_UNICODE.contains(suffix) || OBJECTS_SUPPORTING_UNICODE.contains(type))) {
            return getSizedUniqueUnicodeName(type, name, suffix, null, aPropMgr, names);
        } else {
            return getSizedUniqueUnicodeName(type, name, suffix, size, aPropMgr, names);
        }
    }

    /**
     * Always appends a sequence number, even when the bare name is free, and rejects candidates
     * found by aPropMgr.getProp or in names. With no size, auth-group allows 119 characters (47
     * with a suffix), address-group 47, and other types 63. A trailing ".number" is only parsed
     * when the suffix was present and stripped.
     */
    protected static String getSizedUniqueUnicodeName(String type, String name, String suffix, Integer size, IPropertyManager aPropMgr, Collection names) {
        String suggestion = null;
        Object curname = null;
        String base = name;
        int max = 63;
        int seq = 1;
        int num = 2;
        if (size == null) {
            //these types have hard limits
            if ("auth-group".equals(type)) {
                max = (suffix == null || suffix.isEmpty()) ? 119 : 47;
            } else if("address-group".equals(type)) {
                max = 47;
            }
        } else {
            max = size.intValue();
        }

        if (type == null || name == null || aPropMgr == null || suffix.length() >= max) {
            return null;
        }            
        base = base.trim();
        suffix = suffix == null ? "" : suffix.trim();
        // Now strip off the suffix if the name has it.
        if (!suffix.isEmpty()) {
            int sufidx = base.lastIndexOf(suffix);
            if (sufidx != -1 && base.endsWith(suffix)) {
                base = ConfigUtils.substringUnicodeString(base, 0, sufidx);
                // Now look for any sequence like ".number"
                int ndx = base.lastIndexOf('.');
                if(ndx != -1) {
                    String snum = ConfigUtils.substringUnicodeString(base, ndx+1, ConfigUtils.strLen(base) - ndx - 1);
                    try {
                        seq = Integer.parseInt(snum);
                        // found an int, so we can strip the .number
                        base = ConfigUtils.substringUnicodeString(base, 0, ndx);
                    } catch (NumberFormatException e) {}        
                }
            }   
        } 
        
        /* 
         * NOTE - limit is computed in terms of UTF-16 code units. Surrogate pairs count as 2 code units. The same goes for .length() 
         * methods in Java - so we have to use ConfigUtils.strLen() to compute the number of actual Unicode characters.
         */
        while (suggestion == null) {
            // calculate length of .#
            int psize = (("" + seq).length() + 1);
            // The base is measured with ConfigUtils.strLen while the suffix and ".seq" use plain
            // lengths, and the total is compared with max.
            int size_limit = psize + ConfigUtils.strLen(base) + suffix.length();

            if (size_limit > max) {
                //instead of trying to compute the length of the string in terms of UTF-16 characters, do the opposite and cut down the name to fit max (may wind up being shorter than the limit)
                int idx = size_limit - (size_limit - (max - psize - suffix.length()));
                // No room is left for any base character, so no name can be built.
                if (idx <= 0) {
                    return null;
                }
                //truncate the base name if its too long with ".#" added
                base = ConfigUtils.substringUnicodeString(base, 0, idx);
            }
            suggestion = base + "." + seq + suffix;
            seq++;
            curname = aPropMgr.getProp(type, suggestion);
            if (curname != null || (names != null && names.contains(suggestion))) {
                suggestion = null;
            }            
        }
        return suggestion;
    }
    
	/**
	 * Passes no names collection, so only stored properties decide uniqueness.
	 */
	public static String getSizedUniqueName(String type, String name, String suffix, int size, IPropertyManager aPropMgr) {
	    return getSizedUniqueName(type, name, suffix, size, aPropMgr, null);
	}
    public static String getSizedUniqueName(String name, int size, Collection names) {
        return getSizedUniqueName(name,"",size, names);
    }

    public static String getSizedUniqueName(String name, String suffix, int size, Collection names) {
        return getSizedUniqueName(name,suffix,size, names, true);
    }
    /**
     * Same numbering but without the dot, e.g. "host" becomes "host1", then "host2".
     */
    public static String getUniqueNoDotName(String name, Collection names) {
        return getSizedUniqueName(name,"", 47, names, false);
    }
    
    /**
     * Never consults a property manager and always appends seq, so "host" yields "host.1" even if
     * "host" is free. Returns null for a null name or names, a zero size, or a suffix at least as
     * long as size. useDot chooses between "base.seq" and "baseseq"; a trailing ".number" in the
     * input is parsed with the dot either way.
     */
    public static String getSizedUniqueName(String name, String suffix, int size, Collection names, boolean useDot) {
        String suggestion = null;
        String base = name+suffix;
        base = name;
        int max = size-suffix.length();
        
        int seq=1;
        int num=2;
        if (name == null || size == 0 || names == null || suffix.length() >= size)
            return null;
        
        base = base.trim();

        if (suffix == null) {
            suffix = "";
        }
        suffix = suffix.trim();
        // Now strip off the suffix if the name has it.
        if (suffix.length() > 0) {
            int sufidx = base.lastIndexOf(suffix);
            if (sufidx >= 0 && base.endsWith(suffix)) {
                base = base.substring(0, sufidx);
            }
        }

        // Now look for any sequence like ".number"
        int ndx = base.lastIndexOf('.');
        if( ndx >= 0) {
            String snum = base.substring(ndx+1);
            try {
                seq = Integer.parseInt(snum);
                // found an int, so we can strip the .number
                base = base.substring(0, ndx);
            }
            catch (NumberFormatException e) {
            }        
        }
        
        
        while (suggestion == null) {
            // calculate length of .#
            int psize = ((""+seq).length()+1);
            // truncate the base name if its too long with ".#" added
            if (base.length()+psize > max) {
                // Reduces to max - psize; e.g. size 8, no suffix, seq 10 gives psize 3 and a base
                // cut to 5 characters.
                int idx = base.length()-(base.length()-(max-psize));
                // Zero means the number alone fills the limit, so null is returned.
                if (idx == 0)
                    return null;
                base = base.substring(0,idx);
            }
            if(useDot)
                suggestion = base + "." + seq + suffix;
            else
                suggestion = base + seq + suffix;
            seq++;
            if (existInCollection(names, suggestion)) {
                suggestion = null;
            }            
        }
        return suggestion;

    }

    /**
     * Compares by toString, so a collection of non-String objects is matched on their string form;
     * the scan is linear in the collection size.
     */
    private static boolean existInCollection(Collection names, String suggestion) {
        for (Iterator iter = names.iterator(); iter.hasNext();) {
            String name = iter.next().toString();
            if(name.equals(suggestion)) {
                return true;
            }
        }
        return false;
    }

    public static String getRuleName(String name, IPropertyManager aPropMgr) {
        return getRuleName(name, MAX_RULE_NAME_SIZE, aPropMgr);
    }
    
    public static String getRuleName(String name, IPropertyManager aPropMgr, Collection names) {
        return getRuleName(name, MAX_RULE_NAME_SIZE, aPropMgr, names);
    }

    public static String getRuleName(String name, int size, IPropertyManager aPropMgr) {
    	return NameGenerator.getRuleName(name,size,aPropMgr,new ArrayList());
    }
    
    /**
     * Adds every stored policy name to the caller's names collection, skipping ones already there,
     * so the collection is changed by this call; the tag is then chosen to avoid all of them.
     */
    public static String getRuleName(String name, int size, IPropertyManager aPropMgr, Collection names) {
    	PolicyObj[] objs = (PolicyObj[])aPropMgr.getPropList("policy");
    	if( objs != null ) {
    		for( int i = 0; i < objs.length; i++ ) {
    			if( ! names.contains(objs[i].getName()) )
    				names.add(objs[i].getName());
    		}
    	}

    	return NameGenerator.getRuleName(name,size,names);
    }
    
    public static String getRuleName(String name, Collection names) {
        return getRuleName(name, MAX_RULE_NAME_SIZE, names);
    }
    
    /**
     * Appends "-" and a two-character tag to the base (cut to size), trying tags in this order: 00
     * to 99, then 0A to 9Z, then A0 to Z9, then AA to ZZ, 1296 tags in all. Returns the first tag
     * not in names, or null once ZZ is taken too.
     */
    public static String getRuleName(String name, int size, Collection names) {
        String suggestion = null;
        String base = null;
        if (name.length() > size)
            base = name.substring(0, size);
        else
            base = name;
        
        char c1='0', c2='0';
        
        while (suggestion == null) {
            suggestion = base + "-" + c1 + c2;
            if (names.contains(suggestion)) {
                suggestion = null;
                // The second character has reached 9: move to the next first character, or start
                // the next phase.
                if (c2 == '9') {
                    // After "99" the digit-letter phase begins at "0A".
                    if (c1 == '9') { // all the way around!!!!
                        c1 = '0';
                        c2 = 'A';
                    }
                    else if (c1 == 'Z') { // all the way around!!!!
                        c1 = 'A';
                        c2 = 'A';
                    }
                    else {
                        c1 += 1;
                        c2 = '0';
                    }                                       
                }
                else if (c2 == 'Z') {
                    // After "9Z" the letter-digit phase begins at "A0".
                    if (c1 == '9') { // all the way around!!!!
                        c1 = 'A';
                        c2 = '0';
                    }
                    else if (c1 == 'Z') { // all the way around!!!!
                        // "ZZ" is the last tag, so every tag is taken.
                        return null;
                    }
                    else {
                        c1 += 1;
                        c2 = 'A';
                    }                                       
                }
                else {
                    c2 += 1;
                }
            }      
        }
        return suggestion;
    }
    /**
     * Removes the three-character "-XY" tag when the whole name matches REGEX_GENERATED_RULE, e.g.
     * "web-0A" becomes "web"; a name without that shape is returned unchanged.
     */
    public static String parsePolicyName( String policyName ) {
        String parsedName = null;
        boolean prefixFound = policyName.matches(REGEX_GENERATED_RULE);
        
        if (prefixFound) {
            parsedName = policyName.substring(0, policyName.length() - 3);
        } else {
            parsedName = policyName;
        }
        return parsedName;
    }
    /**
     * Keeps the remote group's name when no auth-group has it; otherwise numbering applies through
     * getUniqueName, whose 47 default gives way to the 119-character auth-group limit when
     * ConfigUtils reports Unicode support.
     */
    public static String getUniqueAuthGroupNameForRemoteGrp(String groupName, IPropertyManager prop) {
        AuthGroupObj authGroupObj = (AuthGroupObj) prop.getProp("auth-group", groupName);
        if (authGroupObj == null) {
            return groupName;
        } else {
            return NameGenerator.getUniqueName("auth-group", groupName, prop);
        }
    }
}
