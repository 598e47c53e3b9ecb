package com.oblato.vpm.convert;

/**
 * Release names and version numbers used to key the converters, plus the event names fired during
 * conversion.
 */
public interface ConfigConverterConst {

    // ---- Converter identifiers (the name of the releases)
	public static final String ARES             = "ares";
	public static final String TITAN            = "titan";
	public static final String SATURN           = "saturn";
	public static final String FIFE             = "fife";
    public static final String PANDORA			= "pandora";
    public static final String SAUK				= "sauk";
    public static final String HALLEY		    = "halley";
    public static final String BABEL			= "babel";
    public static final String TEN_DOT_TWO		= "tenDotTwo";
    public static final String NEPTUNE			= "neptune";

	// ---- version numbers of the releases
    public static final String FIRST_RELEASE		= ARES;		// ares
	/**
	 * Each version must have at least two dot-separated numbers; a form like 11 would compare as 0
	 * with everything in ConfigConverter.compareVersions.
	 */
	public static final String ARES_VERSION			= "8.0";	// ares
	public static final String TITAN_VERSION		= "8.1";	// titan
	public static final String SATURN_VERSION		= "8.2";	// saturn
	public static final String FIFE_VERSION			= "8.3";	// fife
	public static final String PANDORA_VERSION		= "9.0";
	public static final String SAUK_VERSION			= "9.1";
	public static final String HALLEY_VERSION		= "10.0";
    public static final String BABEL_VERSION		= "10.1";
    public static final String TEN_DOT_TWO_VERSION	= "10.2";
    public static final String NEPTUNE_VERSION		= "11.0";

	/**
	 * currentVersion returns the last row of releases below, and previousVersion walks the rows in
	 * order. A new release therefore goes at the end and needs a matching converter added in
	 * ConfigConverter.
	 */
	public static final String FIRST_VERSION		= ARES_VERSION;		// Version 7 and below don't have a version number

    // Releases in the order in which they are released.  These are used to lookup release names
    // from their version and vice-versa
    public static final String[][] releases = {
        // a pair of the name of the release,followed by the version number that should be associated with it.
        // This table must be in version order as the converter depends on being in order
        { FIRST_RELEASE,    ARES_VERSION },
        { TITAN,            TITAN_VERSION },
        { SATURN,           SATURN_VERSION },
        { FIFE,             FIFE_VERSION },
        { PANDORA,          PANDORA_VERSION },
        { SAUK,             SAUK_VERSION },
        { HALLEY,           HALLEY_VERSION },
        { BABEL,            BABEL_VERSION },
        { TEN_DOT_TWO,      TEN_DOT_TWO_VERSION },
        { NEPTUNE,          NEPTUNE_VERSION }
    };

    // config converter events
    // These are fired as others are firing the converters
    public static String EVENT_CONVERTER_ADD =                      "converter.add";
    public static String EVENT_CONVERTER_DELETE =                   "converter.delete";
    public static String EVENT_CONVERTER_CHANGE =                   "converter.change";
    public static String EVENT_CONVERTER_WARNING =                  "converter.warning";
    public static String EVENT_CONVERTER_INFO =                     "converter.information";
    public static String EVENT_CONVERTER_ERROR =                    "converter.error";

    /**
     * START and DONE fire once per ConfigConverter.convert call that gets past the same-release
     * check. PROGRESS_MESSAGE fires once for each selected converter.
     */
    public static String EVENT_CONFIG_CONVERTER_START =             "config.converter.start";
    public static String EVENT_CONFIG_CONVERTER_DONE =              "config.converter.done";
    public static String EVENT_CONVERTER_START =                    "converter.start";
    public static String EVENT_CONVERTER_PROGRESS =                 "converter.progress";
    public static String EVENT_CONVERTER_PROGRESS_MESSAGE =         "converter.progress.message";
    public static String EVENT_CONVERTER_DONE =                     "converter.done";
}
