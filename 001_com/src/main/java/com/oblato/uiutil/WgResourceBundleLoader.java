package com.oblato.uiutil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class allows the use of "OblaTo specific changes" to the standard way you load a ResourceBundle (for now, the only change is the fallback mechanism of keys)
 */
public class WgResourceBundleLoader {
    private static WgControl wgControl = new WgControl();

    public static ResourceBundle getBundle(String baseName) {
        return ResourceBundle.getBundle(baseName, wgControl);
    }

    /**
     * Throwing here blocks instances even when the constructor is reached by reflection. Only the
     * static getBundle is meant to be used.
     */
    private WgResourceBundleLoader() {
        throw new RuntimeException("You should not be creating instances of this class");
    }

    static class WgControl extends ResourceBundle.Control {

        /**
         * Region 419 is the UN M.49 code for Latin America and the Caribbean.
         */
        private static final Locale ES419_LOCALE = new Locale("es", "419");
        private static final String ES419_LOCALE_STR = "es_419";

        /**
         * Only presence in the map matters. Only Spanish with one of the listed countries matches,
         * so plain "es" or "es_ES" do not.
         */
        private static HashMap<Locale, Boolean> latinLocalesMap = new HashMap<Locale, Boolean>();
        static {
            // Initialize the hash where all Latin America locales are stored as keys, 'true' is just a dummy value stored for each country. The presence of a country in the map, ignoring what value is returned, is enough to tell if that country belongs to latin america or not.
            latinLocalesMap.put(new Locale("es", "AR"), Boolean.TRUE);    //Argentina
            latinLocalesMap.put(new Locale("es", "BO"), Boolean.TRUE);    //Bolivia
            latinLocalesMap.put(new Locale("es", "CL"), Boolean.TRUE);    //Chile
            latinLocalesMap.put(new Locale("es", "CO"), Boolean.TRUE);    //Colombia
            latinLocalesMap.put(new Locale("es", "CR"), Boolean.TRUE);    //Costa Rica
            latinLocalesMap.put(new Locale("es", "DO"), Boolean.TRUE);    //Dominican Republic
            latinLocalesMap.put(new Locale("es", "EC"), Boolean.TRUE);    //Ecuador
            latinLocalesMap.put(new Locale("es", "SV"), Boolean.TRUE);    //El Salvador
            latinLocalesMap.put(new Locale("es", "GT"), Boolean.TRUE);    //Guatemala
            latinLocalesMap.put(new Locale("es", "HN"), Boolean.TRUE);    //Honduras
            latinLocalesMap.put(new Locale("es", "MX"), Boolean.TRUE);    //Mexico
            latinLocalesMap.put(new Locale("es", "NI"), Boolean.TRUE);    //Nicaragua
            latinLocalesMap.put(new Locale("es", "PA"), Boolean.TRUE);    //Panama
            latinLocalesMap.put(new Locale("es", "PY"), Boolean.TRUE);    //Paraguay
            latinLocalesMap.put(new Locale("es", "PE"), Boolean.TRUE);    //Peru
            latinLocalesMap.put(new Locale("es", "PR"), Boolean.TRUE);    //Puerto Rico
            latinLocalesMap.put(new Locale("es", "UY"), Boolean.TRUE);    //Uruguay
            latinLocalesMap.put(new Locale("es", "VE"), Boolean.TRUE);    // Venezuela
        }

        @Override
        public List<Locale> getCandidateLocales(String baseName, Locale locale) {
            // This matches the superclass contract, which rejects a null base name.
            if (baseName == null) {
                throw new NullPointerException();
            }
            // A listed locale resolves to es_419 and then root only. For example, es_MX gives
            // [es_419, ROOT]: the es_MX and es bundles are never read, and a key missing from
            // es_419 comes from root.
            if (latinLocalesMap.get(locale) != null) {
                return Arrays.asList(ES419_LOCALE, Locale.ROOT);
            }
            else {
                // Use default behaviour from the superclass for all other locales
                return super.getCandidateLocales(baseName, locale);
            }
        }
    }
}
