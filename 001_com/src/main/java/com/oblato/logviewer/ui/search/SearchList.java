/*
 * Shows saved search queries in a list, drawing each entry through MyCellRenderer as a shared
 * search icon beside the query's name.
 */
package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.util.WGImageFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * List containing saved search queries
 */
public class SearchList extends JList {

    /**
     * Constructor
     *
     */
    public SearchList() {
        super();
        
        setCellRenderer(new MyCellRenderer());
        
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setSelectionBackground(Color.LIGHT_GRAY);
        setSelectionForeground(Color.BLACK);
    }
    
    /**
     * Constructor
     * @param listModel
     */
    public SearchList(DefaultListModel listModel) {
        // Unlike the no-argument constructor, this one leaves the list's default selection mode
        // and selection colors in place.
        super(listModel);
        setCellRenderer(new MyCellRenderer());
    }
    
    /**
     * 
     * ListRenderer
     */
    class MyCellRenderer extends DefaultListCellRenderer {

        private ImageIcon searchIcon = null;
        
        public MyCellRenderer() {
            super();
            String relPath = "com/oblato/logviewer/images/saved_searches.png";
            // The icon is loaded once per renderer and reused for every cell it draws.
            searchIcon = WGImageFactory.getInstance().getImage(relPath);
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The base call sets up font, border and default colors first; the lines below then
            // override the text, icon and colors.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            // Every list element must be a SearchQueryObj, or this cast throws ClassCastException.
            String name = ((SearchQueryObj)value).getName();

            setIcon(searchIcon);
            setText(name);
            if(!isSelected)
            {
                setForeground(LogViewerConsts.FOREGROUND_WHITE);
                // Unselected cells are transparent, so the list's own background shows behind the
                // white text.
                setOpaque(false);
            }
            else
            {
                setBackground(java.awt.Color.lightGray);
                setForeground(LogViewerConsts.FOREGROUND_BLACK);
                setOpaque(true);
            }
            
            return this;
        }
    }
}
