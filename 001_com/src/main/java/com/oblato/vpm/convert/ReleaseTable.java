package com.oblato.vpm.convert;

import java.util.Hashtable;
import java.util.Map;

// a version hash table that is keyed by release name and returns the version number
public class ReleaseTable extends Hashtable {
    /**
     * This constructor alone skips init, so the table starts empty.
     */
    public ReleaseTable(int initialCapacity, float loadFactor) {
        super(initialCapacity,loadFactor);
    }

    public ReleaseTable(int initialCapacity) {
        super(initialCapacity);
        init();
    }

    public ReleaseTable() {
        init();
    }

    public ReleaseTable(Map t) {
        super(t);
        init();
    }

    /**
     * Fills the name-to-version mapping from releases through super.put, since put(String,String)
     * below stores nothing.
     */
    private void init() {
        // Load the releases table
        for (String [] rel : ConfigConverterConst.releases) {
            super.put(rel[0],rel[1]);
        }
    }

    // we do not allow putting anyting in this array
    public final String put(String key, String value) {
        return(null);
    }

    public final void putAll(Map t) {
        return;
    }

}
