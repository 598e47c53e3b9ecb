/*
 * Reduces the extension to the lower-cased text after its last dot before passing it to the
 * superclass filter. The output type code is kept for the caller.
 */
package com.oblato.wgreports.util;

/**
 * File chooser filter for one extension (e.g. ".pdf") that also carries the report output type
 * saved with it (0 HTML, 1 PDF, 3 CSV).
 */
public class GenericFileFilter extends com.oblato.vpm.ui.util.GenericFileFilter {
    private Integer type;

    public GenericFileFilter(String extension, String description, int type) {
        // ".PDF" and "pdf" both become "pdf", because lastIndexOf returns -1 when there is no dot.
        super(new String[] { extension.substring(extension.lastIndexOf('.') + 1).toLowerCase() }, description);
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
