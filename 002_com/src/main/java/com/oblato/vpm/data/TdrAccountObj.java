/*
 * Holds a uuid and psk string pair, both empty by default; clone builds a new instance through the
 * no-argument constructor and setters, so the copy holds the same two String references.
 */
package com.oblato.vpm.data;

public class TdrAccountObj implements Cloneable {

    private String uuid;
    private String psk;

    public TdrAccountObj() {
        uuid = "";
        psk = "";
    }
    
    public TdrAccountObj(String uuid, String psk) {
        this.uuid = uuid;
        this.psk = psk;
    }

    @Override
    public TdrAccountObj clone() {
        final TdrAccountObj taObj = new TdrAccountObj();
        taObj.setUuid(getUuid());
        taObj.setPsk(getPsk());
        return taObj;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(final String psk) {
        this.psk = psk;
    }
}
