/*
 * A Swing file-chooser filter that shows every directory, and any file whose lowercased name fully
 * matches a regular expression: ".*\.xml" accepts "A.XML".
 */
package com.oblato.vpm.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class WGFileFilter extends FileFilter {
    private String filter = null;
    private String description = null;

    public WGFileFilter(String filter, String description) {
        this.filter = filter.toLowerCase();
        this.description = description;
    }

    public boolean accept(File f) {
        String ext = f.getName().toLowerCase();
        return (ext.matches(filter) || f.isDirectory());
    }

    public String getDescription() {
        return description;
    }
}
