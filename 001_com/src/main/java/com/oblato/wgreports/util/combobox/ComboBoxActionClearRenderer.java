/*
 * Renders combo rows with one reused JLabel. Separator values get a single shared JSeparator,
 * action markers are bold, and clear markers are bold italic, blue and right-aligned. ComboBoxNode
 * values show their icon and are indented by their level.
 */
package com.oblato.wgreports.util.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class ComboBoxActionClearRenderer extends JLabel implements ListCellRenderer {

	private static final EmptyBorder DEFAULT_BORDER = new EmptyBorder(2, 2, 2, 2);

	private JSeparator separator;
	private Color normalForeground;
	private Font normalFont, boldFont, italicFont;
	
	public ComboBoxActionClearRenderer() {
		setOpaque(true);
		setBorder(DEFAULT_BORDER);
		separator = new JSeparator(JSeparator.HORIZONTAL);

		normalFont = getFont();
		boldFont = normalFont.deriveFont(Font.BOLD);
		// Despite the name, this font is both bold and italic.
		italicFont = normalFont.deriveFont(Font.BOLD | Font.ITALIC);

		// The default label foreground is read once and reapplied to every text row.
		normalForeground = (new JLabel()).getForeground();
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {

		String text;

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (value instanceof JSeparator) {
			
			// The same separator instance is returned for every separator row, ignoring the
			// selection colours set above.
			return separator;
			
		} else {

			text = (value == null) ? "" : value.toString();

			// Overrides the selection foreground set above, so selection changes only the
			// background of text rows.
			setForeground(normalForeground);

			setHorizontalAlignment(LEADING);
			// The label is reused for every row, so the border and icon are reset here to stop a
			// previous node's indent or icon from carrying over.
			setBorder(DEFAULT_BORDER);
			setIcon(null);

			if (value instanceof MyComboBoxActionObject ) {
				
				setFont(boldFont);
			
			} else if (value instanceof MyComboBoxClearObject ) {
				
				setFont(italicFont);
				setForeground(Color.blue);
				setHorizontalAlignment(TRAILING);
			
			} else {
				setFont(normalFont);
				if (value instanceof ComboBoxNode) {
					ComboBoxNode node = (ComboBoxNode)value;
					if (node.getIndent() > 1) {
						// Only levels above 1 are indented, with a left inset of 20 + 5 x indent:
						// 30 pixels at level 2 and 35 at level 3.
						setBorder( new EmptyBorder( 2, 20 + 5*node.getIndent(), 2, 2 ) );
					}
					setIcon(node.getIcon());
				}
			}
		}

		setText(text);
		return this;
	}
}
