package com.oblato.vpm.data;

import com.oblato.vpm.config.ConfigUtils;

/**
 * <p>
 * Title: OblaTo Fireware Pro (RapidFire)
 * </p>
 * <p>
 * Description: Default properties for a unicode name
 * </p>
 *
 */

public class DefaultUnicodeProperty extends DefaultProperty {

    /**
     * Creates a property with an empty description; the name length limit depends on the tag.
     *
     * @param tag
     * @param name
     * @param printError
     */
    public DefaultUnicodeProperty(String tag, String name, boolean printError) {
        this(tag, name, "", printError);
    }

    /**
     * Creates a property whose name length limit depends on the tag.
     *
     * @param tag
     * @param name
     * @param descr
     * @param printError
     */
    public DefaultUnicodeProperty(String tag, String name, String descr, boolean printError) {
        // The name limit is looked up per tag, so different tags can allow different name lengths.
        super(tag, name, descr, printError, ConfigUtils.getMaxNameLen(tag));
    }

    @Override
    public void setName(String name) {
        // Uses the general limit, not the per-tag limit used at construction. Call setName(name,
        // maxNameLen) to keep a tag's limit.
        super.setNameNoTruncate(ConfigUtils.truncateObjectName(name, ConfigUtils.getMaxNameLen()));
    }

    public void setName(String name, int maxNameLen) {
        super.setNameNoTruncate(ConfigUtils.truncateObjectName(name, maxNameLen));
    }
}
