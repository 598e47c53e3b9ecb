/*
 * Combo box that swaps the inherited renderer for a label renderer marking HTTP content actions
 * with a " (Content)" suffix. Cells are coloured by a fixed precedence: selection colours first,
 * then the configured colour for predefined lookup entries, then for template objects, else the
 * list's normal colours.
 */
package com.oblato.vpm.ui.util;

import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class JComboBoxColorCodedWithContAct extends JComboBoxColorCoded {

    public JComboBoxColorCodedWithContAct() {
        super();
        setRenderer(new CustomizedComboBoxRenderer());
    }

	private class CustomizedComboBoxRenderer extends JLabel implements ListCellRenderer {
		public CustomizedComboBoxRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		/**
		 * Every non-null item is cast to ProxyActionObj, so the model must hold only such objects;
		 * an action whose text is "Block" and is a content action shows as "Block (Content)".
		 */
		public Component getListCellRendererComponent(JList list, Object value,
													  int index, boolean isSelected, boolean cellHasFocus) {
			String displayValue = "";
			if(value != null) {
				displayValue = value.toString();

                if(ConfigUtils.isHttpContentAction((ProxyActionObj) value)){
                    displayValue = value.toString() + " (Content)";
                }
			}
			
			// A single space keeps an empty cell at normal row height.
			if (displayValue == null || displayValue.length() == 0) {
				displayValue = " "; //so there is something to display
			}
			// One label is reused for all cells, so each branch sets both colours, and a missing
			// configured colour falls back to the list foreground.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else if (value instanceof TableLookupEntry && ((TableLookupEntry)value).isPredefined()) {
				setBackground(list.getBackground());
				Color color = VpmUIManager.getColor("default.predefined.foreground");
				if (color != null) {
					setForeground(color);
				}
				else {
					setForeground(list.getForeground());
				}
			}
			 else if (value instanceof DefaultProperty && ((DefaultProperty) value).isTemplateObj()) {
	                setBackground(list.getBackground());
	                Color color = VpmUIManager.getColor("default.template.foreground");
	                if (color != null) {
	                    setForeground(color);
	                } else {
	                    setForeground(list.getForeground());
	                }
	        } else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			setText(displayValue);
			return this;
		}
	}
}
