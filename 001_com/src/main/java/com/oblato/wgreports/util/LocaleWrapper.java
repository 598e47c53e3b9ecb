/*
 * Wraps a Locale for display, labelling four locales with fixed English names and any other with
 * its code and native display name. Every instance registers itself under its label in a static
 * table, so getLocaleByLabel can map a label back to its wrapper. compareTo orders wrappers by
 * that label.
 */
package com.oblato.wgreports.util;

import java.util.Hashtable;
import java.util.Locale;

public class LocaleWrapper implements Comparable{
    
    public static String fr_FR_LABEL ="French (France)";
    public static String ja_JP_LABEL ="Japanese (Japan)";
    public static String zh_CN_LABEL ="Chinese (PRC)";
    public static String en_US_LABEL ="English (United States)";
    
    /**
     * Shared by all instances; a later wrapper with the same label replaces the earlier entry, and
     * keys are fixed when added, so changing a label field afterwards does not rename existing
     * entries.
     */
    public static Hashtable<String, LocaleWrapper> table = new Hashtable<String, LocaleWrapper>();
    
    private Locale locale = null;

    
    /**
     * The locale must be non-null, because toString, which builds the key, dereferences it.
     */
    public LocaleWrapper(Locale newLocale) {
    	locale = newLocale;
    	table.put(toString(), this);
    }
    
    public Locale getLocale() {
        return locale;
    }

    public String toString() {
        if (locale.equals(Locale.FRANCE))
            return fr_FR_LABEL;
        
        if (locale.equals(Locale.JAPAN))
            return ja_JP_LABEL;
        
        if (locale.equals(Locale.CHINA))
            return zh_CN_LABEL;
        
        if (locale.equals(Locale.US))
            return en_US_LABEL;
        
        // For example, Locale.GERMANY becomes "de_DE - Deutsch (Deutschland)".
        return locale.toString() + " - " +locale.getDisplayName(locale);
    }

    /**
     * Null is checked first because Hashtable throws NullPointerException for a null key; an
     * unknown label gives null.
     */
    public static LocaleWrapper getLocaleByLabel(String newLocaleStr) {
        if(newLocaleStr !=null)
            return table.get(newLocaleStr);
        return null;
    }
    
	public int compareTo(Object obj) {
		//if the object passed is null, its locale is null
		//or the current locale is null
		//return 1 as default 
		if(obj == null || locale == null || ((LocaleWrapper)obj).getLocale() == null)	
			return 1;
		// Plain string order puts the four fixed labels, which start with capitals, ahead of
		// fallback labels that begin with a lowercase language code; a non-LocaleWrapper argument
		// throws ClassCastException.
		return this.toString().compareTo(((LocaleWrapper)obj).toString());
	}
    
}
