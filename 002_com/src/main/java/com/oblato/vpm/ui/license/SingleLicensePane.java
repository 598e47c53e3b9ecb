/*
 * Shows a set of licenses as a Swing panel: a read-only text summary of models, serial numbers,
 * signatures and editions above a sortable table of features. The constructor builds the widgets
 * and then calls populateValues. populateValues copies the licenses, writes the summary via
 * getDeviceSummary, asks the license manager for active and expired features, and hands them to
 * updateFeatureTable. Each table row keeps its Feature in a hidden last column, which the cell
 * renderer reads back through the row sorter to pick the status icon, colour and tooltip. Labels
 * are localized once when the class loads and are shared by the headers and the summary.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SingleLicensePane extends JPanel {

	static Logger logger = Logger.getLogger(SingleLicensePane.class);

	/**
	 * Label texts keyed by short names such as "featureText", filled once by initLocalization with
	 * the localized text or the English fallback.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	private static final int STATUS_INDEX = 0;
	private static final int FEATURE_INDEX = 1;
	private static final int VALUE_INDEX = 2;
	private static final int EXPIRE_INDEX = 3;
	private static final int TIME_INDEX = 4;
	/**
	 * Model-only column that holds the Feature itself; setColumnWidth removes it from the view, so
	 * only the five columns before it are shown.
	 */
	private static final int OBJECT_INDEX = 5;
	private final IPropertyManager pm;
	private final ILicenseManager licenseMan;
	// filled in after the labels are localized
	private static final String[] COLUMN_NAMES;
	/**
	 * Preferred widths indexed by model column, so each entry lines up with the *_INDEX constants;
	 * the hidden Feature column gets 0.
	 */
	private static final int[] COLUMN_WIDTH = new int[] { 30, 200, 70, 70, 100,
			0 };
	/**
	 * Private copy of the licenses last passed to populateValues, read by getSerialNumber and
	 * getDeviceSummary.
	 */
	private Vector<LicenseObj> licenseList;
	private JTextArea summaryInfo;
	private JTable licenseTable;
	private MyFeatureTableModel tableModel;
	private RowSorter tableRowSorter;

	/**
	 * Read-only table model whose row layout follows the *_INDEX constants, with one Feature per
	 * row in OBJECT_INDEX.
	 */
	private class MyFeatureTableModel extends DefaultTableModel {

		public MyFeatureTableModel(final Object[] columnNames, final int rows) {
			super(columnNames, rows);
		}

		/**
		 * Builds the same row layout as updateFeatureTable, but replaces the data directly without
		 * clearing the selection or reapplying column widths; null gives an empty table.
		 */
		public void setFeatures(final Vector<Feature> featureList) {
			if (null == featureList) {
				setDataVector(
						new Object[0][SingleLicensePane.COLUMN_NAMES.length],
						SingleLicensePane.COLUMN_NAMES);
				return;
			}

			// refresh the table data
			final Object[][] data = new Object[featureList.size()][SingleLicensePane.COLUMN_NAMES.length];
			int i = 0;
			for (final Feature feature : featureList) {
				// Feature object
				data[i][OBJECT_INDEX] = feature;
				// status icon
				data[i][STATUS_INDEX] = "";
				// feature name
				data[i][FEATURE_INDEX] = Feature
						.getStringByType(feature.type);
				// Feature capacity
				String capacity = String.valueOf(feature.capacity);
				// Capacity 0 shows the unlimited text; 1 shows the disabled text for a dated
				// feature that has expired, the enabled text when noCapacity is set, and otherwise
				// "1"; any other value shows strCapacity as given.
				switch (feature.capacity) {
				case 0: // unlimited
					capacity = Resource.getString("vpm.license.unlim");
					break;
				case 1: // enabled
					if (!feature.expiration
							.equals(LicenseObj.EXPIRATION_NEVER)
							&& LicenseObj.expired(feature.expiration)) {
						capacity = Resource.getString("vpm.license.disable");
					} else if (feature.noCapacity) {
						capacity = Resource.getString("vpm.license.enable");
					}
					break;
				default:
					capacity = feature.strCapacity;
				}
				data[i][VALUE_INDEX] = capacity;
				// Expiration date
				String expire = feature.expiration;
				// A date that LicenseObj.parseDate cannot read returns null, so the raw expiration
				// string is shown unchanged.
				if (feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
					expire = Resource.getString("vpm.license.never");
				} else {
					final Date date = LicenseObj.parseDate(feature.expiration);
					if (null != date) {
						final DateFormat dateFormat = DateFormat
								.getDateInstance(DateFormat.MEDIUM);
						expire = dateFormat.format(date);
					}
				}
				data[i][EXPIRE_INDEX] = expire;
				// remaining time
				String time = "";
				// Never-expiring features leave the remaining-time cell empty; a feature with 12
				// days left shows "12 " followed by the localized days suffix.
				if (feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
					time = "";
				} else if (LicenseObj.expired(feature.expiration)) {
					time = Resource.getString("vpm.license.expire");
				} else {
					final long days = LicenseObj
							.expiresInDays(feature.expiration);
					time = days + " " + Resource.getString("append._days");
				}
				data[i][TIME_INDEX] = time;

				i++;
			}

			setDataVector(data, SingleLicensePane.COLUMN_NAMES);
		}

		/**
		 * Only the hidden column reports Feature, so the String renderer registered in
		 * createContents draws every visible cell.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public Class getColumnClass(final int column) {
			if (column == OBJECT_INDEX)
				return Feature.class;
			else
				return String.class;
		}

		@Override
		public boolean isCellEditable(final int row, final int column) {
			return false;
		}
	}

	/**
	 * Draws every visible cell, choosing font, colour and icon from the row's Feature; the icons
	 * and fonts it loads are static and shared by all panes.
	 */
	private class MyFeatureTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {

			// Passing false for hasFocus keeps the focus border off the focused cell.
			final JLabel c = (JLabel) super.getTableCellRendererComponent(table,
					value, isSelected, false, row, column);

			// Warning icon
			if (warnIcon == null) {
				warnIcon = WGImageFactory.getInstance()
						.getImage(
								"com/oblato/vpm/images/warning.png");
			}
			// checked icon
			if (enabledIcon == null) {
				enabledIcon = WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/PolicyIcons/allwd-2-small.png");
			}
			// forbidden icon
			if (expiredIcon == null) {
				expiredIcon = WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/forbidden-small.png");
			}
			// bell icon
			if (bellIcon == null) {
				bellIcon = WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/bell16.gif");
			}

			if (normalFont == null) {
				normalFont = c.getFont();
				boldFont = normalFont.deriveFont(Font.BOLD);
			}

			// DefaultTableCellRenderer hands back the same label for every cell, so the styling
			// left over from the last cell must be reset here.
			c.setForeground(Color.BLACK);
			c.setFont(normalFont);
			c.setIcon(null);

			// map the view row to the model row, the table may be sorted
			final int iRow = tableRowSorter.convertRowIndexToModel(row);
			final Feature feature = (Feature) tableModel.getValueAt(iRow,
					SingleLicensePane.OBJECT_INDEX);

			if (null == feature) {
				// e.g. blank row
				return c;
			}
			// The tooltip comes from the Feature, so every cell in a row shows the same text.
			setToolTipText(feature.getToolTipText());

			ImageIcon icon = null;
			final String timeRemain = (String) tableModel.getValueAt(iRow,
					SingleLicensePane.EXPIRE_INDEX);
			final String capacity = (String) tableModel.getValueAt(iRow,
					SingleLicensePane.VALUE_INDEX);

			// These checks compare the model's expiration and capacity cells with the localized
			// expired and disabled texts, so they rely on the exact strings updateFeatureTable
			// wrote.
			if (timeRemain.equals(Resource.getString("vpm.license.expire"))
					|| capacity.equals(Resource.getString("vpm.license.disable"))) {
				c.setFont(boldFont);
				c.setForeground(Color.RED);
				icon = expiredIcon; // forbidden
			} else if (!feature.expiration
					.equalsIgnoreCase(LicenseObj.EXPIRATION_NEVER)) {
				final long days = LicenseObj
						.expiresInDays(feature.expiration);
				// Dated features are graded by days left: 0 or fewer draws red bold with the
				// forbidden icon. For example, 30 days is bold with the warning icon in the
				// default black, and 120 days gets the checked icon.
				if (days <= 0) {
					// indicate this feature is expired
					c.setFont(boldFont);
					c.setForeground(Color.RED);
					icon = expiredIcon; // forbidden
				} else if (days <= 90) { // close to expire
					c.setFont(boldFont);
					icon = warnIcon; // warning
				} else {
					icon = enabledIcon; // checked
				}
			} else {
				// A never-expiring feature with a mismatch message is drawn in blue bold with the
				// bell icon, and the message replaces the Feature's tooltip.
				if (feature.featureMismatchMsg != null) {
					icon = bellIcon; // alert
					c.setFont(boldFont);
					c.setForeground(Color.BLUE);
					setToolTipText(feature.featureMismatchMsg);
				} else {
					icon = enabledIcon; // checked
				}
			}

			// only the status column shows the icon
			if (column == STATUS_INDEX) {
				c.setIcon(icon);
			}

			return c;
		}

	}

	/**
	 * Loaded lazily by the first render call through WGImageFactory and kept for the life of the
	 * class.
	 */
	private static ImageIcon warnIcon = null;

	private static ImageIcon enabledIcon = null;

	private static ImageIcon expiredIcon = null;

	private static ImageIcon bellIcon = null;

	/**
	 * Both fonts are taken from the first label rendered, with boldFont derived from it, and are
	 * reused for every later cell.
	 */
	private static Font normalFont = null;

	private static Font boldFont = null;

	/**
	 * Each labelInfo row holds the labelTable key, the resource key and the English fallback.
	 */
	private static void initLocalization() {
		final ResourceBundle rb = WgResourceBundleLoader
				.getBundle("com.oblato.vpm.ui.license.Resource");
		final String[][] labelInfo = {
				{ "featureText", "SingleLicensePane.ui.featureText", "Feature" },
				{ "valueText", "SingleLicensePane.ui.valueText", "Capacity" },
				{ "expireText", "SingleLicensePane.ui.expirationText",
						"Expires on" },
				{ "timeText", "SingleLicensePane.ui.timeText",
						"Time remaining" },
				{ "serialNumberText",
						"SingleLicensePane.ui.serialNumberText",
						"Serial Number" },
				{ "modelText", "SingleLicensePane.ui.modelText", "Model" },
				{ "signatureText", "SingleLicensePane.ui.signatureText",
						"Signature" },
				{ "softwareEditionText",
						"SingleLicensePane.ui.softwareEditionText",
						"Software Edition" },
				{ "softwareEditionStdText", "SingleLicensePane.ui.editionStd",
						"Standard" },
				{ "softwareEditionProText", "SingleLicensePane.ui.editionPro",
						"Professional" }, };

		// A resource key that LocalizeUtils.getResStr resolves to null falls back to the third
		// entry, so each key gets a value unless an exception stops the loop.
		for (int i = 0; i < labelInfo.length; i++) {
			final String labelKey = LocalizeUtils.getResStr(rb,
					labelInfo[i][1]);
			if (labelKey != null) {
				labelTable.put(labelInfo[i][0], labelKey);
			} else {
				labelTable.put(labelInfo[i][0], labelInfo[i][2]);
			}
		}
	}

	static {
		// A failure in localization is only logged, so the class still loads; labels that were
		// never stored come back as null from labelTable.
		try {
			initLocalization();
		} catch (final Throwable e) {
			SingleLicensePane.logger.error(e.getMessage(), e);
		}
		// The headers for the status and hidden columns are empty strings; the others come from
		// labelTable, so this must run after initLocalization.
		COLUMN_NAMES = new String[] { "",
				labelTable.get("featureText"), labelTable.get("valueText"),
				labelTable.get("expireText"), labelTable.get("timeText"), "", };
	}

	/**
	 * Both the property manager and its license manager must be non-null, which Assert checks
	 * before any widget is built.
	 */
	public SingleLicensePane(final IPropertyManager pm,
			final Vector<LicenseObj> licenseList) {
		super();
		this.pm = pm;
		Assert.isTrue(null != this.pm);
		this.licenseMan = this.pm.getLicenseManager();
		Assert.isTrue(null != this.licenseMan);
		// The widgets must exist first, because populateValues writes to summaryInfo and
		// tableModel.
		createContents();

		populateValues(licenseList);
	}

	private void createContents() {
		tableModel = new MyFeatureTableModel(
				SingleLicensePane.COLUMN_NAMES, 5);
		// The table starts with five empty rows until populateValues replaces the data.
		licenseTable = new JTable(tableModel) {
			// Make alternate rows light blue
			final Color LightBlue = new Color((240), (248), (255));

			@Override
			public Component prepareRenderer(final TableCellRenderer tcr,
					final int row, final int column) {
				final java.awt.Component c = super.prepareRenderer(tcr, row,
						column);
				if (!isCellSelected(row, column)) {
					// Rows are striped by view index, with odd rows light blue; even rows are set
					// back to the table background because renderer components are reused.
					// Selected cells keep their selection colour.
					if (row % 2 != 0) {
						c.setBackground(LightBlue);
					} else {
						c.setBackground(this.getBackground());
					}
				}
				return c;
			}
		};
		licenseTable.setRowHeight(licenseTable.getRowHeight() + 4);
		licenseTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
		licenseTable.setFillsViewportHeight(true);
		// disable the default grid
		licenseTable.setShowGrid(false);
		// The auto-created sorter maps view rows to model rows for the renderer, which keeps the
		// icons correct after the user sorts a column.
		licenseTable.setAutoCreateRowSorter(true);
		tableRowSorter = licenseTable.getRowSorter();
		// disable selection of any column
		licenseTable.setColumnSelectionAllowed(false);
		// Only String columns use this renderer, and the model reports every visible column as
		// String.
		licenseTable.setDefaultRenderer(String.class,
				new MyFeatureTableCellRenderer());
		setColumnWidth();

		// add the table to the panel
		final JScrollPane jsp = new JScrollPane(licenseTable);
		jsp.setPreferredSize(new Dimension(400, 150));

		summaryInfo = new JTextArea(4, 30);
		summaryInfo.setBackground(getBackground());
		summaryInfo.setLineWrap(true);
		summaryInfo.setWrapStyleWord(true);
		summaryInfo.setEditable(false);

		final JScrollPane textScroll = new JScrollPane(summaryInfo);
		setLayout(new BorderLayout(5, 5));
		add(textScroll, BorderLayout.NORTH);
		add(jsp, BorderLayout.CENTER);
	}

	/**
	 * setDataVector rebuilds all columns from the model, so this must run after each data change
	 * to reset widths and hide the Feature column again.
	 */
	private void setColumnWidth() {
		final TableColumnModel tcm = licenseTable.getColumnModel();
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			final int preWidth = SingleLicensePane.COLUMN_WIDTH[licenseTable
					.convertColumnIndexToModel(i)];
			tcm.getColumn(i).setPreferredWidth(preWidth);
		}

		// remove the hidden Feature object column
		if (tcm.getColumnCount() == tableModel.getColumnCount()) {
			tcm.removeColumn(tcm.getColumn(licenseTable
					.convertColumnIndexToView(OBJECT_INDEX)));
		}
	}

	/**
	 * Joins every serial number with no separator between them; gives an empty string before any
	 * licenses are set.
	 */
	public String getSerialNumber() {
		if (licenseList == null) {
			return "";
		}
		String result = "";
		for (final LicenseObj lo : licenseList) {
			result += lo.serialNumber;
		}
		return result;
	}

	/**
	 * A null argument empties the stored list; anything else is replaced by a shallow clone, so
	 * later changes to the caller's Vector do not reach this pane.
	 */
	public void populateValues(final Vector<LicenseObj> licenseList) {
		if (null == this.licenseList) {
			this.licenseList = new Vector<LicenseObj>();
		}
		if (null == licenseList) {
			this.licenseList.clear();
		} else {
			this.licenseList = (Vector<LicenseObj>) licenseList.clone();
		}
		summaryInfo.setText(this.getDeviceSummary());
		try {
			final Vector<Feature> activeFeatures = new Vector<Feature>();
			final boolean isFireClusterAP = ConfigUtils
					.isFireClusterAPmode(this.pm);
			// Active features come first and expired ones follow; with no licenses, the empty
			// vector clears the table.
			if (this.licenseList.size() > 0) {
				activeFeatures.addAll(licenseMan.getActiveFeatures(
						this.licenseList, isFireClusterAP));
				activeFeatures.addAll(licenseMan.getExpiredFeatures(
						this.licenseList, isFireClusterAP));
			}
			updateFeatureTable(activeFeatures);
		} catch (final LicenseManagerException ex) {
			logger.error(ex);
		}
	}

	/**
	 * Turns each Feature into one row of display strings and swaps in the new data. The selection
	 * is cleared first, and the column widths are then reapplied.
	 */
	private void updateFeatureTable(final Vector<Feature> featureList) {
		if (null == featureList) {
			licenseTable.clearSelection();
			tableModel.setDataVector(new Object[0][COLUMN_NAMES.length], COLUMN_NAMES);
			setColumnWidth();
			return;
		}
		// refresh the table data
		final Object[][] data = new Object[featureList == null ? 0 : featureList.size()][COLUMN_NAMES.length];
		int i = 0;
		for (final Feature feature : featureList) {
			// Feature object
			data[i][OBJECT_INDEX] = feature;
			// status icon
			data[i][STATUS_INDEX] = "";
			// feature name
			data[i][FEATURE_INDEX] = Feature.getStringByType(feature.type);
			// Feature capacity
			String capacity = String.valueOf(feature.capacity);
			// Same capacity rules as in MyFeatureTableModel.setFeatures: 0 is unlimited, 1 is
			// enabled or disabled, and other values use strCapacity.
			switch (feature.capacity) {
			case 0: // unlimited
				capacity = Resource.getString("vpm.license.unlim");
				break;
			case 1: // enabled
				if (!feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)
						&& LicenseObj.expired(feature.expiration)) {
					capacity = Resource.getString("vpm.license.disable");
				} else if (feature.noCapacity) {
					capacity = Resource.getString("vpm.license.enable");
				}
				break;
			default:
				capacity = feature.strCapacity;
			}
			data[i][VALUE_INDEX] = capacity;
			// Expiration date
			String expire = feature.expiration;
			if (feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				expire = Resource.getString("vpm.license.never");
			} else {
				// DateFormat.MEDIUM uses the default locale, so the shown date follows the user's
				// locale.
				final Date date = LicenseObj.parseDate(feature.expiration);
				if (null != date) {
					final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
					expire = dateFormat.format(date);
				}
			}
			data[i][EXPIRE_INDEX] = expire;
			// remaining time
			String time = "";
			if (feature.expiration.equals(LicenseObj.EXPIRATION_NEVER)) {
				time = "";
			} else if (LicenseObj.expired(feature.expiration)) {
				time = Resource.getString("vpm.license.expire");
			} else {
				// Not yet expired, so the day count comes from LicenseObj.expiresInDays.
				final long days = LicenseObj.expiresInDays(feature.expiration);
				time = days + " " + Resource.getString("append._days");
			}
			data[i][TIME_INDEX] = time;

			i++;
		}

		licenseTable.clearSelection();
		tableModel.setDataVector(data, COLUMN_NAMES);
		setColumnWidth();
	}

	/**
	 * Collects the distinct models, serial numbers, signatures and editions across licenses,
	 * keeping first-seen order, and formats each as a labelled line of comma-separated values.
	 */
	private String getDeviceSummary() {
		final ArrayList<String> modelList = new ArrayList<String>();
		final ArrayList<String> serialNumList = new ArrayList<String>();
		final ArrayList<String> signatureList = new ArrayList<String>();
		final ArrayList<String> editionList = new ArrayList<String>();
		for (final LicenseObj activeLicense : licenseList) {
			String model = activeLicense.model;
			// without a model in the license, take it from the active model
			// or derive it from the serial number
			if (model == null || model.isEmpty()) {
				try {
					// A license with an empty serial number takes the active model; otherwise
					// ModelInfo derives the model from the serial. A LicenseManagerException
					// leaves the model null or empty, and it is still listed.
					if (activeLicense.serialNumber.isEmpty()) {
						model = licenseMan.getActiveModel();
					} else {
						model = ModelInfo
								.getModelName(activeLicense.serialNumber);
					}
				} catch (final LicenseManagerException e) {
					;
				}
			}
			// ArrayList.contains removes duplicates, so two licenses on the same device list one
			// model and one serial number.
			if (!modelList.contains(model)) {
				modelList.add(model);
			}
			if (!serialNumList.contains(activeLicense.serialNumber)) {
				serialNumList.add(activeLicense.serialNumber);
			}
			if (null != activeLicense.signature
					&& !signatureList.contains(activeLicense.signature)) {
				signatureList.add(activeLicense.signature);
			}
			final String content = activeLicense.getContent();
			if (null != content) {
				// Content containing "FW_STD" counts as Standard; any other non-null content
				// counts as Professional, and null content adds no edition.
				if (content.contains("FW_STD")) { // standard
					if (!editionList.contains(labelTable
							.get("softwareEditionStdText"))) {
						editionList.add(labelTable.get("softwareEditionStdText"));
					}
				} else {
					if (!editionList.contains(labelTable
							.get("softwareEditionProText"))) {
						editionList.add(labelTable.get("softwareEditionProText"));
					}
				}
			}
		}

		// show the active model even when there is no license
		if (modelList.isEmpty()) {
			try {
				final String model = licenseMan.getActiveModel();
				if (null != model) {
					modelList.add(model);
				}
			} catch (final LicenseManagerException e) {
			}
		}

		// Wrapped lines are indented to the width of the label prefix: " Model: " is 8 characters,
		// so continuation lines start with 8 spaces.
		int i = 0;
		String txt = " " + labelTable.get("modelText") + ": ";
		final int indentSize = txt.length();
		String indentStr = "";
		for (int j = 0; j < indentSize; j++) {
			indentStr += " ";
		}
		for (final String model : modelList) {
			if (i == 0) {
				txt += model;
			} else {
				// After every fourth value (i = 4, 8, ...) a new line starts, so the first line
				// holds four values before it wraps.
				if ((i % 4) == 0) {
					txt += ",\n" + indentStr + model;
				} else {
					txt += ", " + model;
				}
			}
			i++;
		}

		i = 0;
		txt += "\n " + labelTable.get("serialNumberText") + ": ";
		// Label length plus 3 matches the leading space and the ": " after the label, the same
		// width the model line measures directly.
		final int indentSizeSNUM = labelTable.get("serialNumberText").length() + 3;
		indentStr = "";
		for (int j = 0; j < indentSizeSNUM; j++) {
			indentStr += " ";
		}
		for (final String serialnumber : serialNumList) {
			if (i == 0) {
				txt += serialnumber;
			} else {
				if ((i % 4) == 0) {
					txt += ",\n" + indentStr + serialnumber;
				} else {
					txt += ", " + serialnumber;
				}
			}
			i++;
		}
		// print signatures
		i = 0;
		txt = txt + "\n " + labelTable.get("signatureText") + ": ";
	
		 final int indentSizeSN = labelTable.get("signatureText").length() + 3;
		 indentStr = "";
		 for (int j = 0; j < indentSizeSN; j++){
		 indentStr += " ";
		 }
		// Licenses without a signature add nothing here, so this line can end right after its
		// label.
		for (final String signature : signatureList) {
			if (i == 0) {
				txt += signature;
			} else {
				if ((i % 4) == 0) {
					txt += ",\n" + indentStr + signature;
				} else {
					txt += ", " + signature;
				}
			}
			i++;
		}

		i = 0;
		// Editions use the same layout, though with at most the two labels Standard and
		// Professional they never wrap.
		txt += "\n " + labelTable.get("softwareEditionText") + ": ";
		final int indentSizeSwe = labelTable.get("softwareEditionText").length() + 3;
		indentStr = "";
		for (int j = 0; j < indentSizeSwe; j++) {
			indentStr += " ";
		}
		for (final String edition : editionList) {
			if (i == 0) {
				txt += edition;
			} else {
				if ((i % 4) == 0) {
					txt += ",\n" + indentStr + edition;
				} else {
					txt += ", " + edition;
				}
			}
			i++;
		}
		// Four lines with no trailing newline, shown in the four-row summary area.
		return txt;
	}
}
