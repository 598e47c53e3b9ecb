/*
 * Serializable holder for a platform's name, type, internal name and description, set and read
 * through plain accessors with no validation.
 */
package com.oblato.util;

import java.io.Serializable;

public class PlatformInfo implements Serializable
{
    protected String platformName;
    /**
     * The field name is capitalized, which is why setType assigns it without this.
     */
    protected String Type;
    protected String internalName;
    protected String desc;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
