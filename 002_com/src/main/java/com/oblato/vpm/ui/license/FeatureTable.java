/*
 * Shows a license's features in a read-only four-column JTable (feature, value, expiration,
 * status) and marks features that are near or past expiration. setLicense or setFeatures hands a
 * feature vector to the inner model. The model sorts a copy and signals a data change, and
 * packColumns then sizes the columns to their content. When
 * ConfigUtils.isCloudPayAsYouGoLicenseModel is true, it instead collapses the expiration and
 * status columns. One shared renderer draws every cell and reads each row's Feature back from the
 * model to choose icons and text color.
 */
package com.oblato.vpm.ui.license;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The class is used to display the Features from a FireWall feature key.
 * Features whose key expires soon or has expired are highlighted.
 */
public class FeatureTable extends JTable {

	/**
	 * Single renderer installed on every column; it is created lazily, so repeated calls of
	 * createCellRenderer reuse the same instance.
	 */
	private TableCellRenderer cellRenderer = null;
	
	/**
	 * Read by packColumns to choose between packing the columns and hiding some of them.
	 */
	private final IPropertyManager propManager;

	public FeatureTable(IPropertyManager pm) {
		this.propManager = pm;
		
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		// The model must be set before createCellRenderer, because its loop walks the columns that
		// setModel creates from the model's four column names.
		setModel(new FeatureTableModel());
		createCellRenderer();
		setFocusable(false);
		setBorder(BorderFactory.createEmptyBorder());

		//Make this as compact as possible
		setMinimumSize(new Dimension(0,0));
		setMaximumSize(new Dimension(450, 350));
		setPreferredScrollableViewportSize(new Dimension(450, 350));
		setShowHorizontalLines(true);
		setShowVerticalLines(true);
	}

	private void createCellRenderer() {
		if(cellRenderer == null)
			cellRenderer = new FeatureTableCellRenderer();

		for(int i = 0; i < getColumnCount(); ++i) {
			getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
		}
	}

	public void packColumns()
	{
		// In the pay-as-you-go case only the expiration and status columns are zeroed, and columns
		// 0 and 1 keep their current widths. Otherwise the feature column is packed with a
		// 20-pixel margin and the others with 8.
		if (ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager)) {
			hideColumnsForFireboxCloudPayAsYouGoLicenseModel();
		} else {
			packColumn(0, 20);
			packColumn(1, 8);
			packColumn(2, 8);
			packColumn(3, 8);
		}
	}

	public void packColumn(int col, int margin) {
		// A column index past the column count is ignored, so nothing happens before the columns
		// exist.
		if (getColumnModel().getColumnCount() > col) {
			TableColumn tableColumn = getColumnModel().getColumn(col);
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			if(renderer == null)
				renderer = getTableHeader().getDefaultRenderer();

			Object val = tableColumn.getHeaderValue();
			//figure out how big the header is
			Component comp = renderer.getTableCellRendererComponent(this, val, false, false, 0, 0);
			// Sizing starts from the header's preferred width and then widens to the widest
			// rendered cell, asking the installed renderer so that icons and borders are counted.
			int width = comp.getPreferredSize().width;
			int headerWidth = width;

			//parse through all of the rows and determine that maximum cell width
			for(int row = 0; row < getRowCount(); ++row)
			{
				renderer = getCellRenderer(row, col);
				comp = renderer.getTableCellRendererComponent(this, getValueAt(row, col), false, false, row, col);
				// Because width starts at headerWidth it never ends below it, so a positive margin
				// is always added. For example, a header of 60 with a widest cell of 50 stays at
				// 60, and since 60-60=0 is less than 8 the result is 68.
				width = Math.max(width, comp.getPreferredSize().width);
			}
			// Add padding unless the header is wider than the cells by at least the margin
			if (width > headerWidth || (headerWidth - width) < margin)
				width += margin;
			//now that we know how big the column should be, set it
			tableColumn.setPreferredWidth(width);
			// Only the feature column keeps a free minimum and maximum, so AUTO_RESIZE_ALL_COLUMNS
			// can give it spare width; every other column is pinned to its packed width.
			if (col != 0) {
				tableColumn.setMaxWidth(width);
				tableColumn.setMinWidth(width);
			}
			// Users cannot drag any packed column to a new width.
			tableColumn.setResizable(false);
		}
	}

	public void setLicense(LicenseObj lic) 
	{ 
		// A null license empties the table.
		if(lic != null) 
			setFeatures(lic.features); 
		else 
			setFeatures(null); 
	}

	public void setFeatures(Vector<Feature> feats) { 
		((FeatureTableModel)getModel()).setFeatures(feats); 
		// Widths depend on the new cell text, so the columns are repacked after every data change.
		packColumns();
	}

	private void hideColumnsForFireboxCloudPayAsYouGoLicenseModel() {
		TableColumn expireDateColumn = getColumnModel().getColumn(2);
		hideColumn(expireDateColumn);
		TableColumn statusColumn = getColumnModel().getColumn(3);
		hideColumn(statusColumn);
		// doLayout redistributes the freed width among the visible columns.
		doLayout();
	}

	private void hideColumn(TableColumn column) {
		// The minimum goes to zero first because TableColumn keeps the maximum at least as large
		// as the minimum; with the order reversed, the maximum would stay at the old minimum.
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	//----------------------------
	//class to manage the data
	//----------------------------
	private class FeatureTableModel extends AbstractTableModel {

		/**
		 * Header texts are looked up once per model, and their count fixes getColumnCount at four.
		 */
		public final String[] columnNames = {Resource.getString("vpm.license.featuretable.column.feature"), 
				Resource.getString("vpm.license.featuretable.column.value"),
				Resource.getString("vpm.license.featuretable.column.expiration"),
				Resource.getString("vpm.license.featuretable.column.status")};

		/**
		 * Owned by the model and refilled in place by setFeatures, never replaced.
		 */
		private Vector<Feature> features = new Vector<Feature>();

		public FeatureTableModel(Vector<Feature> feats) {
			setFeatures(feats);
		}
		public FeatureTableModel() {
			this(new Vector<Feature>());
		}
		public void setFeatures(Vector<Feature> feats) { 
			if(feats != null) {
				// Copying to an array before clear keeps this correct even if feats is this same
				// vector. Arrays.sort uses the natural ordering, so Feature must be Comparable.
				Feature[] arr = feats.toArray(new Feature[0]);
				Arrays.sort(arr);
				features.clear();
				for(int i = 0; i < arr.length; ++i)
					features.add(arr[i]);
			} else {
				features.clear();
			}
			// Tells the JTable to re-read every row, in both the filled and the null case.
			fireTableDataChanged(); 
		}

		public int getRowCount() { return features.size(); }
		public String getColumnName(int col) { return columnNames[col]; }
		public Feature getFeature(int row) { return features.elementAt(row); }

		public Object getValueAt(int row, int col) {
			Feature f = getFeature(row);
			switch(col) {
			case 0:
				return Feature.getStringByType(f.type);
			case 1:
				// Capacity 1 is special: an expired dated feature shows the disable text, a
				// subscription key the unlimited text, a noCapacity feature the enable text, and
				// anything else a plain 1. Capacity 0 shows unlimited. Any other value shows
				// strCapacity rather than the number, so capacity 5 shows whatever text
				// strCapacity holds.
				String val = "" + f.capacity;
				if(f.capacity == 1) {
					if( !f.expiration.equals(LicenseObj.EXPIRATION_NEVER) && 
							LicenseObj.expired(f.expiration) ) {
						//Handle expired case
						val = Resource.getString("vpm.license.disable");
					} else if("subscription".equals(f.keyType)){
						//Subscription keys handles # device
						val = Resource.getString("vpm.license.unlim");
					} else if(f.noCapacity) {
						val = Resource.getString("vpm.license.enable");
					}
				} else if(f.capacity == 0) {
					val = Resource.getString("vpm.license.unlim");
				} else {
					//If we have a string then use that 
					//because strCapacity keeps the string with
					//a divider
					val = "" + f.strCapacity;
				}
				return val;
			case 2:	
				String expire = f.expiration;
				if(f.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
					expire = Resource.getString("vpm.license.never");
				} else {
					// If the date cannot be parsed, the raw expiration string is shown unchanged.
					Date d = LicenseObj.parseDate(f.expiration);
					if(d != null)
						expire = DateFormat.getDateInstance(DateFormat.MEDIUM).format(d);
				}
				return expire;
			case 3:
				// A never-expiring feature has an empty status. An expired one shows the expired
				// text; otherwise the status is the remaining day count followed by the localized
				// days suffix.
				String status = "";
				if(!f.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
					if(LicenseObj.expired(f.expiration)) {
						status = Resource.getString("vpm.license.expire");
					} else {
						long days = LicenseObj.expiresInDays(f.expiration);
						status = days + " " + Resource.getString("append._days");
					}
				}
				return status;
			}  

			// Any column index outside 0 to 3 yields null.
			return null;
		}

		public int getColumnCount() { return columnNames.length; }

		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

	private class FeatureTableCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) 
		{
			//get the super cell renderer for the row,column
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// The same label is reused for every cell, so color and icon are reset before this
			// cell's state is applied; otherwise a red or iconed cell would carry over into the
			// next one.
			label.setForeground(Color.BLACK);
			label.setBackground(Color.WHITE);
			label.setIcon(null);

			// Icons for warning, allowed and forbidden features
			ImageIcon warningImage = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
			ImageIcon allowedImage = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/PolicyIcons/allwd-2-small.png");
			ImageIcon errorImage = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/forbidden-small.png");

			//get the feature from the table and if expiring soon (or expred)
			//highlight the cell with a warning icon.
			FeatureTableModel model = (FeatureTableModel) table.getModel();
			Feature f = model.getFeature(row);

			this.setToolTipText(f.getToolTipText());

			// The feature column normally shows the allowed icon, while the other columns get a
			// 4-pixel left inset instead.
			if(column == 0){
				label.setIcon(allowedImage);
				label.setIconTextGap(8);
			} else {
				// provide left padding
				label.setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
			}

			if(f != null && !f.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				//expiration
				long days = LicenseObj.expiresInDays(f.expiration);
				// Within 90 days of expiration, column 0 switches to the warning icon. At zero or
				// fewer days, the text in every column turns red and column 0 shows the forbidden
				// icon. For example, 30 days gives a warning icon with black text, and 0 days
				// gives red text with the forbidden icon.
				if(days <= 90) {
					if (column == 0){
						label.setIcon(warningImage);
						label.setIconTextGap(13);
					}
					if(days <= 0) {
						label.setForeground(Color.RED);
						if (column == 0){
							label.setIcon(errorImage);
							label.setIconTextGap(8);
						}
					} else {
						if (column == 0){
							label.setIcon(warningImage);
							label.setIconTextGap(13);
						}
					}
				}
			}

			return label;
		}
	}
}
