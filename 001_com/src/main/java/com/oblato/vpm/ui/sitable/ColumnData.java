package com.oblato.vpm.ui.sitable;

//
// Each column data is represented by the following class.
//
class ColumnData {
    public String m_title;

    public int m_width;

    public int m_alignment;

    /**
     * Stores one column's header title, width and alignment as given.
     */
    public ColumnData(String title, int width, int alignment) {
        m_title = title;
        m_width = width;
        m_alignment = alignment;
    }
}
