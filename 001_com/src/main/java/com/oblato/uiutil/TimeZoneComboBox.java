package com.oblato.uiutil;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;
import com.oblato.util.TimeZoneUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * A custom JComboBox to allow for timezones
 */

public class TimeZoneComboBox extends JComboBox {
	static Logger logger = Logger.getLogger(TimeZoneComboBox.class);
	private static final long serialVersionUID = 1L;
	private TimeZoneComboModel myModel = null;
	protected int popupWidth;
	
	/**
	 * The constructor
	 */
	public TimeZoneComboBox() {
		this (false, false);
	}
	
	/**
	 * The constructor
	 * 
	 * @param sep True/False - adds a separator between GMT and all timezone regions 
	 */
	public TimeZoneComboBox(boolean sep) {
		this (sep, false);
	}
	
	/**
	 * The constructor
	 * 
	 * @param sep True/False - adds a separator between GMT and all timezone regions
	 * @param deviceTime True/False - adds a "Device Time" option to the top of the combo.
	 */
	public TimeZoneComboBox (boolean sep, boolean deviceTime) {
		myModel = new TimeZoneComboModel(sep, deviceTime);
		this.setModel(myModel);
		this.setUI(new SteppedComboBoxUI());
		this.setRenderer(createRenderer());
		// Selecting index 0 goes through the model's setSelectedItem. If entry 0 is a separator,
		// nothing is selected, because no earlier selection exists to step from.
		this.setSelectedIndex(0);
		popupWidth = 0;
		this.setMaximumRowCount(15);
	}
	
	/**
	 * Set the width for the popup list. If 0, the width will be the width of the combobox 
	 * 
	 * @param width The width of the popup list
	 */
	public void setPopupWidth(int width) {
	    popupWidth = width;
	}
	
	public Dimension getPopupSize() {
	    Dimension size = getSize();
	    // The first call with a width below 1 stores the box's current width. Later calls return
	    // that stored width even after the box is resized.
	    if (popupWidth < 1) popupWidth = size.width;
	    return new Dimension(popupWidth, size.height);
	}
	
	/**
	 * Get the index of an item in the model
	 * 
	 * @param value A String value from the model
	 * @return The integer index of the model
	 */
	public int getItemIndex(Object value) {
		// A String found among the long display names is mapped to its TimeZone first, then
		// found as that TimeZone item or its ID string. Anything else is looked up directly in
		// the raw item list, whose order matches the model's.
		if ((value instanceof String) && (myModel.timezoneIDs.containsKey(value))) {
			TimeZone zone = myModel.timezoneIDs.get(value);
			int index = myModel.lstTZ.indexOf(zone);
			return index >= 0 ? index : myModel.lstTZ.indexOf(zone.getID());
		}
		return myModel.lstTZ.indexOf(value);
	}

	public int getItemIndex(TimeZone zone) {
		return myModel.lstTZ.indexOf(zone);
	}

	/**
	 * Get the currently selected timezone
	 * @return the delegate of the selected item
	 */
	public Object getSelectedTimezone() {
		// With nothing selected this falls back to the first model entry itself, not to its
		// delegate.
		if (this.getSelectedIndex() == -1) {
			return myModel.timezones[0];
		}
		return ((ComboItem)(this.getSelectedItem())).getDelegate();
	}
	
	/**
	 * This UI lets the popup be wider than the combo box, using the width from getPopupSize.
	 */
	private class SteppedComboBoxUI extends WindowsComboBoxUI {
		protected ComboPopup createPopup() {
			BasicComboPopup popup = new BasicComboPopup(comboBox) {
				public void show() {
					Dimension popupSize = ((TimeZoneComboBox)comboBox).getPopupSize();
					// The height always fits the maximum row count (15 from the constructor),
					// whatever the number of items.
					popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
					// The popup is placed directly below the combo box, at y equal to the box's
					// height.
					Rectangle popupBounds = computePopupBounds(0,comboBox.getBounds().height,popupSize.width,popupSize.height);
					// Minimum, preferred and maximum size are all pinned, so layout cannot shrink
					// the scroller back to the box's width.
					scroller.setMaximumSize(popupBounds.getSize());
					scroller.setPreferredSize(popupBounds.getSize());
					scroller.setMinimumSize(popupBounds.getSize());
					list.invalidate();
					int selectedIndex = comboBox.getSelectedIndex();
					if (selectedIndex == -1) {
						list.clearSelection();
					} else {
						list.setSelectedIndex(selectedIndex);
					}
					list.ensureIndexIsVisible(list.getSelectedIndex());
					setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
					show(comboBox,popupBounds.x,popupBounds.y);
				}
			};
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			return popup;
		}
	}
	/**
	 * Each model entry is a ComboItem. lstTZ holds the raw items at the same indices, and
	 * timezoneIDs maps long display names to zones.
	 */
	private class TimeZoneComboModel extends AbstractListModel implements ComboBoxModel {
		private static final long serialVersionUID = 1L;
		private Object[] timezones = null;
		ArrayList<Object> lstTZ = new ArrayList<Object>();
		HashMap<String, TimeZone> timezoneIDs = new HashMap<String, TimeZone>();

        /**
         * Constructs a TimeZoneModel
         */
        private TimeZoneComboModel () {
			this(false, false);
		}
		
        /**
         * Constructs a TimeZoneModel
         */
		private TimeZoneComboModel (boolean sep, boolean deviceTime) {
			setItems(TimeZoneUtils.getTimezoneList(sep, deviceTime));
	    }
		
        /**
         * Sets the items of the model from the given items
         */
		private void setItems(Object [] items) {
			timezones = new Object[items.length];
			for (int ii=0;ii <items.length;ii++) {
				// A "sep" item becomes a ComboItem with no delegate. The renderer draws such an
				// item as a separator.
				if ((items[ii] instanceof String) && "sep".equalsIgnoreCase((String)items[ii])) {
					timezones[ii] = new ComboItem(ii);
				} else {
					timezones[ii] = new ComboItem(ii, items[ii]);					
				}
				// Every item is added here, separators included, so lstTZ indices stay equal to
				// model indices.
				lstTZ.add(items[ii]);
				// "device" and "local" are placeholders, not zone IDs. The match here is
				// case-sensitive.
				if ((items[ii] instanceof String) && !(("device".equals(items[ii])) || "local".equals(items[ii]))) {
					// TimeZone.getTimeZone resolves an unknown ID, such as "sep", to GMT. Such
					// items are therefore keyed under GMT's display name.
					TimeZone timeZone = TimeZone.getTimeZone((String)items[ii]);
					// The key is the non-daylight long name, the same text the renderer shows
					// after the offset.
					timezoneIDs.put(timeZone.getDisplayName(false, TimeZone.LONG), timeZone);
				} else if (items[ii] instanceof TimeZone) {
					timezoneIDs.put(((TimeZone)items[ii]).getDisplayName(false, TimeZone.LONG), (TimeZone)items[ii]);
				}
			}
		}
		
		/**
		 * Returns the array of combo items
		 * @return the array of combo items
		 */
		private Object[] getItems () {
			return timezones;
		}

		@Override
		public Object getElementAt(int ip0) {
			return (getItems ())[ip0];
		}

		@Override
		public int getSize() {
			return (getItems ()).length;
		}
		
		private ComboItem m_selectedItem;

		@Override
		public void setSelectedItem(Object item) {
			if (item instanceof ComboItem) {
				// With no previous selection, or a separator at either end of the list, the
				// selection stays unchanged. Stepping moves only one row, so an adjacent separator
				// would still be selected.
				if (((ComboItem)item).getDelegate() == null) {
					// A separator was picked: step past it in the direction of movement
					if (m_selectedItem != null) {
						int m_index = m_selectedItem.getIndex(); 
						int item_index = ((ComboItem)item).getIndex();
						if (item_index < m_index) {
							if ((item_index-1) >= 0) {
								m_selectedItem = (ComboItem)(getItems())[item_index-1];
							}
						} else if (item_index > m_index) {
							if ((item_index+1) < getItems().length) {
								m_selectedItem = (ComboItem)(getItems())[item_index+1];
							}
						}
					}
				} else {
					m_selectedItem = (ComboItem)item;
				}
				// Index range -1,-1 signals a selection change to JComboBox. It fires even when
				// the selection did not move. Values that are not ComboItems are ignored with no
				// event.
				super.fireContentsChanged(this, -1, -1);
			}
		}

		@Override
		public Object getSelectedItem() {
			return m_selectedItem;
		}
	}
	
	/**
	 * The Renderer - Shows GMT instead of the short name
	 * @return ListCellRenderer
	 */
	private ListCellRenderer createRenderer() {
		return new DefaultListCellRenderer() {
			private final JSeparator SEPARATOR = new JSeparator(JSeparator.HORIZONTAL);
			
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (value instanceof ComboItem) {
					value = ((ComboItem)value).getDelegate();
				} 
				// A null delegate marks a separator row. All separator rows share one JSeparator
				// instance.
				if (value == null) {
					return SEPARATOR;
				} else if (value instanceof TimeZone) {
					// The label is "(" + UTC string + ") " + the non-daylight long name.
					String temp = "(" + TimeZoneUtils.getUTCString((TimeZone)value) + ") " + ((TimeZone)value).getDisplayName(false, TimeZone.LONG);
					return super.getListCellRendererComponent( list, temp, index, isSelected, cellHasFocus );
				}
				String sLabel = "";
				// The "local" label uses the JVM default zone. Its name and UTC offset are put
				// into TIMEZONE_LOCAL_FORMAT, and that result goes into UI_LOCAL_TZ.
				if (value.toString().equalsIgnoreCase("local")) {
					sLabel = MessageFormat.format(TimeZoneUtils.TIMEZONE_LOCAL_FORMAT, 
										new Object[]{
											TimeZone.getDefault().getDisplayName(false, TimeZone.LONG),
											TimeZoneUtils.getUTCString(TimeZone.getDefault())
											});
					value = MessageFormat.format(TimeZoneUtils.UI_LOCAL_TZ, new Object[]{sLabel});
				} else if (value.toString().equalsIgnoreCase("device")) {
					value = TimeZoneUtils.UI_DEVICE_TZ;
				} 
				return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			}
					
		};
	}
}
