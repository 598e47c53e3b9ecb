/*
 * Combo box whose model wraps every entry in a ComboItem that carries its index. Its renderer
 * unwraps the delegate and draws a horizontal line for any entry whose delegate is null. Choosing
 * such a separator moves the selection to the neighbour beyond it, in the direction the user
 * moved. With no items, the model falls back to a fixed six-entry list containing two separators.
 * The constructors select index 0 and show up to 20 rows.
 */
package com.oblato.logviewer.util;

import com.oblato.uiutil.ComboItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * <code>ComboBox</code> which handles a caption with an item.
 *
 */
public class BetterCombo extends JComboBox {
    /**
     * Class constructor.  Creates an empty <code>ComboBox</code>.
     */
    public BetterCombo() {
        // Setup model
        setModel(createModel());

        // Setup renderer
        setRenderer(createRenderer());

        // Set initial selection index
        setSelectedIndex(0);

        // Set the max row count to 20 items
        setMaximumRowCount(20);
    }

    /**
     * Class constructor.
     * @param items list of items
     */
    public BetterCombo(Object[] items) {
        // Setup model
        setModel(createModel(items));

        // Setup renderer
        setRenderer(createRenderer());

        // Set initial selection index
        setSelectedIndex(0);

        // Set the max row count to 20 items
        setMaximumRowCount(20);
    }

    /**
     * Creates a naiive combo box model.
     * @return combo box model
     */
    private ComboBoxModel createModel() {
        return (ComboBoxModel)new NaiiveComboModel();
    }

    /**
     * Creates a naiive combo box model.
     * @param items list of items
     * @return combo box model
     */
    private ComboBoxModel createModel(Object[] items) {
        return (ComboBoxModel)new NaiiveComboModel(items);
    }

    /**
     * Creates a combo box renderer.
     * @return combo box renderer
     */
    private ListCellRenderer createRenderer() {
        // One renderer is built per combo box, and it reuses a single separator component for
        // every separator row.
        return new DefaultListCellRenderer() {
            private final Component SEPARATOR = new SeparatorComponent();

            /* (non-Javadoc)
             * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
             */
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The model hands out ComboItem wrappers, so the real value is unwrapped before it
                // falls through to the default label rendering.
                if (value instanceof ComboItem) {
                    value = ((ComboItem)value).getDelegate();
                }
                if (value == null) {
                    return SEPARATOR;
                }
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        };
    }

    /**
     * Visually draws a line which separates combo box items.
     */
    private class SeparatorComponent extends JComponent {
        /**
         * A preferred height of 7 with the line at y = 4 gives a thin row with the line near its
         * middle; the list stretches the width of 5 to the row width.
         */
        private final Dimension PREFERRED_SIZE = new Dimension(5, 7);
        private final int LINE_POS = 4;

        /**
         * Class constructor.  Creates a new instance.
         */
        private SeparatorComponent() {
            // Make sure this component isn't opaque
            setOpaque(false);
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#getPreferredSize()
         */
        public Dimension getPreferredSize() {
            return PREFERRED_SIZE;
        }

        /* (non-Javadoc)
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        public void paintComponent(Graphics g) {
            // Draw a black line across the component
            g.setColor(Color.BLACK);
            // Only the line is painted, across the full current width; because the component is
            // not opaque, nothing else is drawn in the row.
            g.drawLine(0, LINE_POS, getWidth(), LINE_POS);
        }
    }

    private class NaiiveComboModel extends AbstractListModel implements ComboBoxModel {
        /**
         * Holds the wrapped entries, built once from the constructor's array; while it is null,
         * getItems substitutes the fallback list.
         */
        private Object[] _items = null;
        /**
         * Starts null and changes only through setSelectedItem.
         */
        private ComboItem m_selectedItem;

        private NaiiveComboModel() {
            super();
        }

        private NaiiveComboModel(Object[] items) {
            super();

            setItems(items);
        }

        /**
         * Each entry keeps its array position as its index, which setSelectedItem uses to find
         * neighbours; null entries become index-only ComboItems.
         */
        private void setItems(Object[] items) {
            _items = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    _items[i] = new ComboItem(i);
                } else {
                    _items[i] = new ComboItem(i, items[i]);
                }
            }
        }

        /**
         * Installs the fallback list lazily when no items were given; the entries at indices 2 and
         * 4 have no text and act as the separators.
         */
        private Object[] getItems() {
            if (_items == null) {
                int i = 0;

                // No items...give them the old college try
                _items = new Object[] {
                    new ComboItem(i++, "No items"),
                    new ComboItem(i++, "No items"),
                    new ComboItem(i++),
                    new ComboItem(i++, "No items"),
                    new ComboItem(i++),
                    new ComboItem(i++, "Customize...")
                };
            }
            return _items;
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getElementAt(int)
         */
        public Object getElementAt(int index) {
            return getItems()[index];
        }

        /* (non-Javadoc)
         * @see javax.swing.ListModel#getSize()
         */
        public int getSize() {
            return getItems().length;
        }

        /* (non-Javadoc)
         * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
         */
        public void setSelectedItem(Object anItem) {
            // Values that are not ComboItems are ignored entirely, and no event is fired.
            if (anItem instanceof ComboItem) {
                ComboItem item = (ComboItem)anItem;
                // When a separator is chosen, the selection steps past it, away from the current
                // selection. Selected index 1 with separator 2 chosen gives index 3; separator 2
                // chosen while 3 is selected gives index 1. At either end of the list, or with
                // nothing selected yet, the selection stays unchanged.
                if (item.getDelegate() == null) {
                    if (m_selectedItem != null) {
                        int selectedIndex = m_selectedItem.getIndex();
                        int index = ((ComboItem)anItem).getIndex();

                        if (index < selectedIndex) {
                            if (index - 1 >= 0) {
                                m_selectedItem = (ComboItem)getItems()[index - 1];
                            }
                        } else if (index > selectedIndex) {
                            if (index + 1 < getItems().length) {
                                m_selectedItem = (ComboItem)getItems()[index + 1];
                            }
                        }
                    }
                } else {
                    m_selectedItem = (ComboItem)anItem;
                }
                // Fires even when the selection did not move; the -1, -1 range is how a combo box
                // model reports a selection change.
                super.fireContentsChanged(this, -1, -1);
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.ComboBoxModel#getSelectedItem()
         */
        public Object getSelectedItem() {
            return m_selectedItem;
        }
    }
}
