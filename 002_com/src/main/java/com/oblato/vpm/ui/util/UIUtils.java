package com.oblato.vpm.ui.util;

import com.oblato.util.IpHelper;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This Utility class provides the following functionalities
 * <ol>
 * 	<li>setComboBoxEntries Fills a combobox with entries from a given array.
 * 	<li>selectComboEntry Select the appropriate item in the combobox. Compares the items' toString values.
 * 	<li>setComboBoxForeground When you select the combobox entry, change the foreground based on whether it is a predefined or template entry
 * 	<li>fixDisplayJDK1_4 Fixes the list font and label colors.
 * 	<li>nonZeroSlashIP Returns IP/Mask in slash notation.
 *  <li>setApplicationDefaultFont Set application default font.
 *  <li>setIconToLabel Try to get icon and set it to the given JLabel.
 *  <li>setLabelState Set disabled/enabled label state.
 *  <li>smallButton Make the button small.
 *  <li>setMnemonic Set button mnemonic value.
 * </ol>
 */
public class UIUtils {
    static Logger logger = Logger.getLogger(UIUtils.class);

	/**
	 * Based on the entire combo-box entries, sort them in the order of predefined and others.
	 * Select the entry named curEntryName if there is one,
	 * otherwise, select the first item available.
	 * @param box the combo-box instance.
	 * @param entries the entry set.
	 * @param curEntryName current entry name, starts with this name initially.
	 */
	public static void setComboBoxEntries(JComboBox box, TableLookupEntry[] entries, String curEntryName) {
		setComboBoxEntries(box, entries, curEntryName, false);
	}

	/**
	 * Based on the entire combo-box entries, sort them in the order of predefined and others
	 * unless the original order is kept.
	 * Select the entry named curEntryName if there is one,
	 * otherwise, select the first item available.
	 * @param box the combo-box instance.
	 * @param entries the entry set.
	 * @param curEntryName current entry name, starts with this name initially.
	 * @param keepOrder flag to keep original order
	 */

    public static void setComboBoxEntries(JComboBox box, TableLookupEntry[] entries, String curEntryName, boolean keepOrder) {
		// Null entries leave an empty model. curEntryName must be non-null whenever entries is
		// non-null, because it is compared below.
		if (entries == null){
			box.setModel(new DefaultComboBoxModel());
		}else{
			Vector vecEntry = new Vector();
			if (keepOrder) {
				// Keep original order
			    for (TableLookupEntry entry : entries) {
			        vecEntry.addElement(entry);
			    }
			} else {
				// Sort the order as the predefined entries first
				for (int i = 0; i < entries.length; i++) {
					if (entries[i].isPredefined()) {
						vecEntry.addElement(entries[i]);
					}
				}
				// This is a stable split: predefined entries keep their relative order, then the
				// rest follow. The second pass is skipped when all entries are predefined.
				if(vecEntry.size() < entries.length) {
					for (int i = 0; i < entries.length; i++) {
						if (!entries[i].isPredefined()) {
							vecEntry.addElement(entries[i]);
						}
					}
				}
			}

			box.setModel(new DefaultComboBoxModel(vecEntry));
		}

		TableLookupEntry  curEntry = null;
		// The name is matched against the original array, so the chosen object is the same one
		// placed in the model. If nothing matches, the first model item is selected, and an empty
		// model gets no selection.
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (curEntryName.equals(entries[i].getName())) {
				curEntry = entries[i];
				break;
			}
		}// end of for loop

		//Set the entry as current one
		if(curEntry!=null) {
			box.setSelectedItem(curEntry);
		}else {
			if(box.getModel().getSize()> 0 )
				box.setSelectedIndex(0);
		}
	}
	public static void setEnabledEditButton(JComboBox box, JButton button){

		if( box.getSelectedItem()==null){
			button.setEnabled(false);
			return;
		}
		// Trimmed text is compared with the fixed placeholders defined below. Empty or placeholder
		// text disables the button.
		String text = (box.getSelectedItem().toString()).trim();
		if ( text.length() > 0
				&& !text.equals(COMBOBOX_ENTRY_DISABLED)
				&& !text.equals(COMBOBOX_ENTRY_NONE)
				&& !text.equals(COMBOBOX_ENTRY_ANY)
				&& !text.equals(COMBOBOX_ENTRY_ALL)
				&& !text.equals(COMBOBOX_USE_GLOBAL_SETTING) ){

			button.setEnabled(true);
		}
		else{
			button.setEnabled(false);
		}//end if
	}
	public static void setComboBoxForeground(JComboBox box){
		boolean isPredefined = false;

		// The selected item must be a DefaultProperty or null, otherwise the cast throws.
		// Predefined wins over template when both hold.
		DefaultProperty item = (DefaultProperty) box.getSelectedItem();
		if( item != null ){
			isPredefined = ((DefaultProperty) item).isPredefined();
		}//end if
		if( isPredefined ){
			box.setForeground(VpmUIManager.getColor("default.predefined.foreground"));
		} else if(item != null && item.isTemplateObj()) {
			box.setForeground(VpmUIManager.getColor("default.template.foreground"));
		}  else{
			box.setForeground(UIManager.getColor("ComboBox.foreground"));
		}//end if
	}
	public static void selectComboEntry(JComboBox box, String item) {
		// Falls back to the first item when nothing matches.
		selectComboEntry(box, item, 0);
	}//end selectComboEntry


	/**
	 * Select combo item by comparing the item String to the given item
	 * @param box JComboBox to select the item on
	 * @param item String Object to compare item
	 * @param index int index to select if no item matches
	 * @return boolean return true if item found and index was not used, false otherwise
	 */
	public static boolean selectComboEntry(JComboBox box, String item, int index) {
		if(box == null){
			return false;
		}//end if

		if(item == null){
			return false;
		}//end if

		String str = null;
		Object obj = null;
		Object boxObj = null;
		boolean notFound = true;
		
		// Matches exact toString text, and the first match wins. Null items and null strings are
		// skipped.
		for(int i=0; i < box.getItemCount(); i++) {
			boxObj = box.getItemAt(i);

			if(boxObj != null) {
				str = boxObj.toString();
				if(str != null) {
					if(str.equals(item)) {
						obj = boxObj;
						notFound = false;
						break;
					}//end if matches
				}//end if str not null
			}//end if boxObj not null
		}//end for each item in box

		if(obj != null) {
			box.setSelectedItem(obj);
		}
		else {
			// The fallback index must be a valid position or -1, since JComboBox.setSelectedIndex
			// throws for other values. The method also returns false when box or item is null,
			// leaving the selection untouched.
			if(box.getItemCount() > 0)
			{
				box.setSelectedIndex(index);
			}

		}
		return !notFound;
	}//end selectComboEntry

	public static void fixDisplayJDK1_4(){
		Font ourFont = new Font("Dialog", Font.PLAIN, 12);
		// These go into the UIManager defaults, so only components created or updated afterwards
		// pick them up.
		UIManager.put("List.font", ourFont);
		ColorUIResource oFont = new ColorUIResource(102,102,153);
		UIManager.put("Label.foreground",oFont);
		UIManager.put("TitledBorder.titleColor",oFont);
	}//end fixDisplayJDK1_4


	/**
	 * Return the trimmed IP if it is a valid host other than 0.0.0.0
	 * @param ip String
	 * @return String never null
	 */
	public static String nonZeroIP(String ip) {
		String rst = ""; // non null return value

		if(ip == null) return rst;

		// trimmed ip
		String $ip = ip.trim();

		// check the IP format
		if(!$ip.equals("0.0.0.0")
				&& IpHelper.isValidHost($ip))
		{
			rst = $ip;
		}// end if

		return rst;
	}

	/**
	 * Check non-zero IP/Mask and return IP/Mask
	 * @param ip String
	 * @param mask String
	 * @return String never null
	 */
	public static String nonZeroSlashIP(String ip, String mask) {
		String rst = ""; // non null return value

		if(ip == null || mask == null ) return rst;

		// trimmed values
		String $ip = ip.trim();
		String $mask = mask.trim();

		// check the IP format
		boolean isValidHost = IpHelper.isValidHost($ip)
		&& IpHelper.isValidHost($mask);

		if(isValidHost
				&& (!$ip.equals("0.0.0.0")
						&& !$mask.equals("0.0.0.0")) )
		{
			rst = IpHelper.toSlashIP($ip, $mask);
		}// end if

		return rst;
	}

	/**
	 * Set application default font
	 * @param fontName font name
	 * @param fontStyle font style (plain, italic, bold)
	 * @param fontSize font size
	 */
	public static void setApplicationDefaultFont(String fontName, String fontStyle, String fontSize) {
		if( fontName == null || fontStyle == null || fontSize == null ) {
			logger.warn("Abandon the setting of application default font, invalid parameters, fontName: " + fontName + "fontStyle: " + fontStyle + ", fontSize: " + fontSize);
			return;
		}
		String fName = fontName.trim();
		String fStyle = fontStyle.trim();
		int style = Font.PLAIN;
		// Style matching is exact and lowercase; any other text yields plain. fontSize must parse
		// as an int, or NumberFormatException propagates. FontUIResource marks the font as
		// supplied by the look and feel, so a later look-and-feel change may replace it.
		if( fStyle.equals("bold") ) {
			style = Font.BOLD;
		} else if( fStyle.equals("italic") ) {
			style = Font.ITALIC;
		}
		String fSize = fontSize.trim();
		Font font = new FontUIResource(fName, style, Integer.parseInt(fSize));
		logger.info("Setting application default font to  " + font + "");
		List<Object> fontKeys = new ArrayList<Object>();
		// Keys are gathered from the look-and-feel defaults and then put at the UIManager level.
		// The cast below assumes each such key is a String.
		for( Object i : UIManager.getLookAndFeelDefaults().keySet() ) {
			String key = i.toString();
			if( key.endsWith(".font") )
				fontKeys.add(i);
		}

		for( int i = 0; i < fontKeys.size(); i++ ) {
		    // PasswordField keeps its look-and-feel font.
		    if( ((String) fontKeys.get(i)).equals("PasswordField.font") ) {
		        continue;
		    }
			UIManager.put(fontKeys.get(i), font);
		}
	}

	/**
	 * Swing components margin fixup
	 */
	public static void fixSwingComponentsMargin() {
		// give JTextArea a 1-pixel margin on each side
		UIManager.put("TextArea.margin", new InsetsUIResource(1, 1, 1, 1));
	}

	/**
	 * Set icon to a JLabel
	 * @param label JLabel
	 * @param iconName icon name
	 */
	public static void setIconToLabel(JLabel label, String iconName) {
		if( label == null || iconName == null ) {
			return;
		}

		// Try to get the icon at most 2 times, pausing after each failure.
		Icon i = null;
		// At most two lookups are made, sleeping 50 ms after each miss, so a missing icon costs
		// about 100 ms on the calling thread. When no icon is found, the label keeps its existing
		// icon.
		for(int ii=0; ii<2; ++ii) {
	        i = VpmUIManager.getIcon(iconName);
			if (i != null) {
				break;
			}
			try {
				Thread.currentThread().sleep(50);
			} catch(Exception e) {}
		}

        // Allow (i == null). This means no image set.
		if (i != null) {
	        label.setIcon(i);
		}
	}

	/**
	 * Set disabled/enabled state of label
	 * @param label JLabel
	 * @param labelEnabled enabled(true) or disabled(false)
	 */
	public static void setLabelState(JLabel label, boolean labelEnabled) {
		if( label == null )
			return;
		if( labelEnabled )
			label.setForeground(UIManager.getColor("Label.foreground"));
		else
			label.setForeground(UIManager.getColor("Label.disabledForeground"));
	}

	private static String COMBOBOX_ENTRY_DISABLED = "Disabled";
	private static String COMBOBOX_ENTRY_NONE = "[None]";
	private static String COMBOBOX_ENTRY_ANY = "Any";
	private static String COMBOBOX_ENTRY_ALL = "All";
	private static String COMBOBOX_USE_GLOBAL_SETTING = "Use Global Setting";

	public static void smallButton(JButton b) {
		if( b == null ) return;
		Insets m = b.getMargin();
		if( m == null ) return;
		// Takes 1 pixel off the top and bottom and 2 off each side, never going below 0. Example:
		// (2,14,2,14) becomes (1,12,1,12); repeated calls keep shrinking.
		int t = m.top - 1;
		int l = m.left - 2;
		int bt = m.bottom - 1;
		int r = m.right - 2;
		if( t < 0 ) t = 0;
		if( l < 0 ) l = 0;
		if( bt < 0 ) bt = 0;
		if( r < 0 ) r = 0;
		b.setMargin(new Insets(t,l,bt,r));
	}

	public static void setMnemonic(JButton b, String sMnemonic) {
		if( b == null ) return;
		if( sMnemonic == null || sMnemonic.length() == 0 ) return;

		// Only the first character is used.
		b.setMnemonic(sMnemonic.charAt(0));
	}
	
	/**
	 * Customize a JTable
	 * @param table
	 */
	public static void customizeJTable(JTable table){
		if(table == null){
			logger.debug("JTable is null.");
			return;
		}
		//set a proper selection mode
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Don't show the grid
		table.setShowGrid(false);
		//no space between cells
		table.setIntercellSpacing(new Dimension(0,0));
		
		// The auto-created sorter is what getColumnSortOrder reads for the header icons.
		table.setAutoCreateRowSorter(true);
		
		//create a renderer for the table header
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer(){
			// One renderer instance serves every header, so each call resets the colours, font and
			// icon for the column being drawn.
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				//make the title like a button
				if(table!=null){
					JTableHeader th = table.getTableHeader();
					if(th!=null){
						setForeground(th.getForeground());
						setBackground(th.getBackground());
						setFont(th.getFont());
						setIcon(getSortIcon(table,column));
					}
				}
				
				//just use the value as text
				setText((value ==null)?"":value.toString());
				return this;
			}
			
			
			private Icon getSortIcon(JTable table, int column){
				SortOrder sortOrder = getColumnSortOrder(table,column);
				if(SortOrder.UNSORTED == sortOrder){
					return null;
				}else{
					return (SortOrder.ASCENDING == sortOrder)
							?WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_ascend.gif")
							:WGImageFactory.getInstance().getImage("com/oblato/vpm/images/sorted_descend.gif");
				}
			}
			
			private SortOrder getColumnSortOrder(JTable table, int column){
				if(table == null || table.getRowSorter()==null) return SortOrder.UNSORTED;
				List<? extends RowSorter.SortKey> keys = table.getRowSorter().getSortKeys();
				// Only the primary sort key gets an icon. Sort keys hold model indices, so the
				// view column is converted first.
				if(keys.size()>0 && keys.get(0).getColumn()==table.convertColumnIndexToModel(column)){
					return keys.get(0).getSortOrder();
				}else{
					return SortOrder.UNSORTED;
				}
			}
		};
		
		dtcr.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		//text to the left of the sort icon
		dtcr.setHorizontalTextPosition(SwingConstants.LEFT);
		
		//set the header renderer for each column in the table
		TableModel tm = table.getModel();
		for(int i=0;i<tm.getColumnCount();i++){
			// Columns are looked up by model column name. JTable.getColumn throws
			// IllegalArgumentException when no column has that identifier, and duplicate names
			// resolve to the first match.
			table.getColumn(tm.getColumnName(i)).setHeaderRenderer(dtcr);
		}
	}
}
