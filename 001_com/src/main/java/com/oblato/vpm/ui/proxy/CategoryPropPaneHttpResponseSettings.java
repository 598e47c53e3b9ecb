/*
 * Swing panel that edits three HTTP response limits held in an HttpProxyActionObj: a connection
 * idle timeout, and the maximum header line length and total length. setArg copies the object's
 * values into checkbox and spinner pairs, where a zero value leaves the box unticked.
 * syncValuesFromUI writes them back, storing zero for each unticked box, and stops at the first
 * spinner whose value fails validation. Caption strings are static: they get English defaults and
 * are then overridden from a resource bundle in the static initializer, so they are final before
 * any instance field reads them. guiComponentsState runs after setArg and on each checkbox change,
 * through the three adapter classes, and shows a spinner and its unit label only while its
 * checkbox is ticked.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpResponseSettings extends JPanel implements ICategoryPropPane{
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpResponseSettings.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource" ;
	/**
	 * Stays null if the bundle lookup throws; initLocalization is then skipped and the defaults
	 * from resourceDefaults remain.
	 */
	static ResourceBundle res = null ;
	private static String idleTimeoutDescr;
	private static String limitsDescLbl ;
	private static String bytesLbl ;
	/**
	 * Unlike the other captions, this one gets no default in resourceDefaults; only the bundle key
	 * msg.connIdleTimeoutSpinner sets it.
	 */
	private static String connIdleTimeoutSpinnerMsg ;
	private static String chkBoxConnIdleTimeout ;
	private static String connIdleTimeoutUnitLbl ;
	private static String chkBoxMaxLineLen ;
	private static String chkBoxMaxTotLen     ;
	private static String maxTotLenMsg ;
	private static String maxLineLenMsg ;
	private static String idlTimeoutTitle ;
	private static String limitBorderTitle ;

	static {
		// Defaults are set first so that every caption has a value even if the bundle lookup
		// fails. Static initialization finishes before any instance exists, so the field
		// initializers below already see the localized strings.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error( t.getMessage(), t );
		}
	}

	/**
	 * Copied from the static strings when each instance is built, so later changes to the statics
	 * do not reach existing panels.
	 */
	private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;
	private final String LIMITS_DESCR = limitsDescLbl ;
	
	private JLabel lblTitle = new JLabel("");
	
	private HttpProxyActionObj httpProxyActionObj;
	private JCheckBox ckbConnIdleTimeout = new JCheckBox(chkBoxConnIdleTimeout);
	private JLabel lblConnIdleTimeoutUnit = new JLabel(connIdleTimeoutUnitLbl);
	/**
	 * Shown in minutes: setArg divides the stored seconds by 60, and syncValuesFromUI multiplies
	 * by 60 when storing.
	 */
	private JSpinner spnConnIdleTimeout = new IntSpinner(10, 1, 16666, 1);

	private JLabel lblMaxLineLenUnit = new JLabel(bytesLbl);
	private JCheckBox ckbMaxLineLen = new JCheckBox(chkBoxMaxLineLen);
	private JSpinner spnMaxLineLen = new IntSpinner(4096, 1, 999999, 1);

		private JCheckBox ckbMaxTotLen = new JCheckBox(chkBoxMaxTotLen);
		private JLabel lblMaxTotLenUnit = new JLabel(bytesLbl);
		private JSpinner spnMaxTotLen = new IntSpinner(4096, 1, 999999, 1);
		
	private JLabel lblDescr1 = new JLabel(IDLE_TIMEOUT_DESCR);
	private JLabel lblDescr2 = new JLabel(LIMITS_DESCR);	

	/**
	 * Builds the layout, bolds the title, then hides every spinner and unit label, because no
	 * checkbox is ticked yet. Any exception is printed and logged but not rethrown, so a partly
	 * built panel can result.
	 */
	public CategoryPropPaneHttpResponseSettings() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error( e.getMessage(), e );
		}
	}

	/**
	 * setArg runs after this(), so all components already exist when the values are loaded.
	 */
	public CategoryPropPaneHttpResponseSettings(String title, Object arg) {
		this();
		setTitle(title);
		setArg(arg);
	}


	/**
	 * Passes the flag straight to setEnabled: true enables, false disables the three checkboxes,
	 * spinners and unit labels. The title and description labels are left as they are.
	 */
	public void setUIViewOnly(boolean bool) {
		ckbConnIdleTimeout.setEnabled(bool);
		spnConnIdleTimeout.setEnabled(bool);
		lblConnIdleTimeoutUnit.setEnabled(bool);
		ckbMaxLineLen.setEnabled(bool);
		spnMaxLineLen.setEnabled(bool);
		lblMaxLineLenUnit.setEnabled(bool);

		ckbMaxTotLen.setEnabled(bool);
		lblMaxTotLenUnit.setEnabled(bool);
		spnMaxTotLen.setEnabled(bool);
	}
	//=============================================================
	// ICategoryPropPane
	//=============================================================
	public boolean validateArg(Object obj) {
		// Accepts any non-null HttpProxyActionObj, including subclasses; every other value is
		// rejected.
		if (obj == null) return false;

		if (obj instanceof HttpProxyActionObj)
			return true;

		return false;
	}

	public void setArg(Object obj) {
		// The validation runs before the cast below.
		Assert.isTrue(validateArg(obj));
		httpProxyActionObj = (HttpProxyActionObj) obj;
		String type = httpProxyActionObj.getTypeAttribute();
		// Only the total length default differs between the branches: 16384 for type "client" (any
		// case), 4096 otherwise. A null type takes the else branch.
		if (type!=null && type.equalsIgnoreCase("client")) {
			((IntSpinner) spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
			((IntSpinner) spnMaxTotLen).setNumberRanges(16384, 1, 999999, 1);
			((IntSpinner) spnMaxLineLen).setNumberRanges(4096, 1, 999999, 1);
		}
		else {
			((IntSpinner) spnConnIdleTimeout).setNumberRanges(10, 1, 16666, 1);
			((IntSpinner) spnMaxTotLen).setNumberRanges(4096, 1, 999999, 1);
			((IntSpinner) spnMaxLineLen).setNumberRanges(4096, 1, 999999, 1);
		}
		// Stored in seconds and shown as whole minutes. For example, 90 becomes 1, and 30 would
		// become 0 but is raised to 1, so a nonzero timeout never shows as 0. Zero or negative
		// unticks the box, and the spinner keeps its range value. Because saving multiplies by 60,
		// a stored 90 comes back as 60.
		int ConnIdleTimeout = httpProxyActionObj.getRespConnIdleTimeout();
		ckbConnIdleTimeout.setSelected(ConnIdleTimeout > 0);
		if (ConnIdleTimeout > 0) {
			int timeoutInMin = ConnIdleTimeout / 60;
			if (timeoutInMin == 0) timeoutInMin = 1;
			spnConnIdleTimeout.setValue(new Integer(timeoutInMin));
		}

		// Any nonzero value, including a negative one, ticks the box. The timeout above ticks only
		// when its value is above zero.
		int MaxLineLen = httpProxyActionObj.getRespHdMaxLineLen();
		ckbMaxLineLen.setSelected(MaxLineLen != 0);
		if (MaxLineLen != 0) {
			spnMaxLineLen.setValue(new Integer(MaxLineLen));
		}

		int MaxTotLen = httpProxyActionObj.getRespHdMaxTotLen();
		ckbMaxTotLen.setSelected(MaxTotLen != 0);
			if (MaxTotLen != 0) {
			spnMaxTotLen.setValue(new Integer(MaxTotLen));
		}       

		// setSelected fires an item event only when the state actually changes, so this call makes
		// visibility match even when no event fired.
		guiComponentsState();
	}

	public void setTitle(String title) {
		// A null title keeps the previous text.
		if (title == null) return;
		lblTitle.setText(title);
	}
	/**
	 * Needs setArg first, because it writes into httpProxyActionObj. The fields are handled in
	 * order: timeout, line length, total length. If a later field fails, the earlier ones are
	 * already written, so false can leave the object partly updated. It returns true only when all
	 * three pass or are unticked.
	 */
	public boolean syncValuesFromUI() {
		if (!ckbConnIdleTimeout.isSelected())
			httpProxyActionObj.setRespConnIdleTimeout(0);
		else {
			// containValidValue returns null when the value is acceptable; otherwise its message
			// fills {0} of the caption pattern shown in the error dialog.
			String errMsg = ((IntSpinner)spnConnIdleTimeout).containValidValue();
			if (errMsg != null) {
				errMsg = MessageFormat.format(connIdleTimeoutSpinnerMsg, new Object[] { errMsg });
				UtilDialog.error ( this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnConnIdleTimeout.requestFocusInWindow();
				return false;
			} 
			// Converts minutes to seconds, for example 5 becomes 300.
			httpProxyActionObj.setRespConnIdleTimeout(((Integer) spnConnIdleTimeout.getValue()).intValue() * 60);
		}

		if (!ckbMaxLineLen.isSelected())
			httpProxyActionObj.setRespHdMaxLineLen(0);
		else {
			String errMsg = ((IntSpinner)spnMaxLineLen).containValidValue();
			if (errMsg != null) {
				errMsg = MessageFormat.format(maxLineLenMsg, new Object[] { errMsg });
				UtilDialog.error ( this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxLineLen.requestFocusInWindow();
				return false;
			}
			httpProxyActionObj.setRespHdMaxLineLen(((Integer) spnMaxLineLen.getValue()).intValue());
		}

		if (!ckbMaxTotLen.isSelected())
			httpProxyActionObj.setRespHdMaxTotLen(0);
		else {
			String errMsg = ((IntSpinner)spnMaxTotLen).containValidValue();
			if (errMsg != null) {
				errMsg = MessageFormat.format(maxTotLenMsg, new Object[] { errMsg });
				UtilDialog.error ( this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnMaxTotLen.requestFocusInWindow();
				return false;
			}
			httpProxyActionObj.setRespHdMaxTotLen(((Integer) spnMaxTotLen.getValue()).intValue());
		}
		return true;
	}

	/**
	 * Does nothing; the description labels come only from the resource strings.
	 */
	public void setDescription(String descr) {
	}

	//=============================================================
	// GUI constructor
	//=============================================================
	private void jbInit() throws Exception {
		// Title goes north and the group boxes stacked in the center, with a 2-pixel vertical gap.
		setLayout(new BorderLayout(0,2));
		add(lblTitle, BorderLayout.NORTH);

		VerticalFlowLayout vfLayout = new VerticalFlowLayout();
		vfLayout.setHgap(0);
		vfLayout.setVgap(0);
		vfLayout.setHorizontalFill(true);
		JPanel panelCenter = new JPanel(vfLayout);
		panelCenter.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		add(panelCenter, BorderLayout.CENTER);


		// Takes the widest of the three checkbox preferred widths. Giving every checkbox that
		// width lines up the spinners across both group boxes.
		Dimension prefSize = ckbConnIdleTimeout.getPreferredSize();
		int width = prefSize.width;
		Dimension prefSize2 = ckbMaxLineLen.getPreferredSize();
		if (prefSize2.width > width) width = prefSize2.width;

		Dimension prefSize3 = ckbMaxTotLen.getPreferredSize(); 
		if (prefSize3.width > width) width = prefSize3.width;

		//===================================================================
		//  Panel1
		//===================================================================
		JPanel panel1 = new JPanel(new BorderLayout(0,7));
		panelCenter.add(panel1, null);
		panel1.setBorder(
				BorderFactory.createCompoundBorder(
						new TitledBorder(
								BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
												idlTimeoutTitle),
						BorderFactory.createEmptyBorder(0,6,5,5)
				)
		);
		panel1.add(lblDescr1, BorderLayout.NORTH);

		// One-row SpringLayout grid: checkbox, 11-pixel strut, spinner, unit label, glue.
		// makeCompactGrid needs exactly rows × columns children, here five.
		JPanel panel2 = new JPanel(new SpringLayout());
		panel1.add(panel2, BorderLayout.CENTER);
		panel2.add(ckbConnIdleTimeout);
		panel2.add(Box.createHorizontalStrut(11));
		panel2.add(spnConnIdleTimeout);
		panel2.add(lblConnIdleTimeoutUnit);
		panel2.add(Box.createHorizontalGlue());
		prefSize = ckbConnIdleTimeout.getPreferredSize();
		ckbConnIdleTimeout.setPreferredSize(new Dimension(width, prefSize.height));
		prefSize = spnConnIdleTimeout.getPreferredSize();
		// A fixed 65-pixel preferred and maximum width keeps the spinner from stretching with the
		// grid.
		spnConnIdleTimeout.setPreferredSize(new Dimension(65, prefSize.height));
		spnConnIdleTimeout.setMaximumSize(new Dimension(65, prefSize.height));
		SpringUtilities.makeCompactGrid(panel2, 1, 5, 0, 0, 11, 3);

		//===================================================================
		//  Panel3
		//===================================================================
		JPanel panel3 = new JPanel(new BorderLayout(0,7));
		panel3.setBorder(
				BorderFactory.createCompoundBorder(
						new TitledBorder(
								BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
												limitBorderTitle),
						BorderFactory.createEmptyBorder(0,6,5,5)
				)
		);
		panelCenter.add(panel3, null);
		panel3.add(lblDescr2, BorderLayout.NORTH);

		// Two rows with the same five-column order as panel2, so the grid aligns both spinners in
		// one column.
		JPanel panel4 = new JPanel(new SpringLayout());
		panel3.add(panel4, BorderLayout.CENTER);
		//--------------  Max Line Len --------------------
		panel4.add(ckbMaxLineLen);
		panel4.add(Box.createHorizontalStrut(11));
		panel4.add(spnMaxLineLen);
		panel4.add(lblMaxLineLenUnit);
		panel4.add(Box.createHorizontalGlue());
		//--------------  Max Tot Len --------------------
		panel4.add(ckbMaxTotLen);
		panel4.add(Box.createHorizontalStrut(11));
		panel4.add(spnMaxTotLen);
		panel4.add(lblMaxTotLenUnit);
		panel4.add(Box.createHorizontalGlue());
		
		prefSize = ckbMaxLineLen.getPreferredSize();
		ckbMaxLineLen.setPreferredSize(new Dimension(width, prefSize.height));
		prefSize = spnMaxLineLen.getPreferredSize();
		spnMaxLineLen.setPreferredSize(new Dimension(65, prefSize.height));
		spnMaxLineLen.setMaximumSize(new Dimension(65, prefSize.height));
		
		prefSize = ckbMaxTotLen.getPreferredSize();
		ckbMaxTotLen.setPreferredSize(new Dimension(width, prefSize.height));
		prefSize = spnMaxTotLen.getPreferredSize();
		spnMaxTotLen.setPreferredSize(new Dimension(65, prefSize.height));
		spnMaxTotLen.setMaximumSize(new Dimension(65, prefSize.height));
		
		// Arguments are 2 rows, 5 columns, origin 0,0, 11-pixel horizontal and 3-pixel vertical
		// padding, matching the ten children added above.
		SpringUtilities.makeCompactGrid(panel4, 2, 5, 0, 0, 11, 3);

		//-----------------------------------------------------------------------------
		//  component listener
		//-----------------------------------------------------------------------------
		ckbConnIdleTimeout.addItemListener(new CategoryPropPaneHttpResponseSettings_ckbConnIdleTimeout_itemAdapter(this));
		// Each adapter forwards to its own handler here; all three handlers just call
		// guiComponentsState.
		ckbMaxLineLen.addItemListener(new CategoryPropPaneHttpResponseSettings_ckbMaxLineLen_itemAdapter(this));
		ckbMaxTotLen.addItemListener(new CategoryPropPaneHttpResponseSettings_ckbMaxTotLen_itemAdapter(this));
	}

	private void initialize() {
		Font font = lblTitle.getFont();
		// Derives a bold copy of the label's current font, keeping its name and size.
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
	}

	//=============================================================
	// GUI logic
	//=============================================================
	protected void guiComponentsState() {
		// Each row is handled on its own: the spinner and unit label are visible only while that
		// row's checkbox is ticked.
		boolean selected = false ;
		if (ckbConnIdleTimeout.isSelected())         selected = true ;
		spnConnIdleTimeout.setVisible(  selected);
		lblConnIdleTimeoutUnit.setVisible( selected);
		
		selected = false ;
		if (ckbMaxLineLen.isSelected()) 	        selected = true ;
		spnMaxLineLen.setVisible(   selected);
		lblMaxLineLenUnit.setVisible(  selected);
		
		selected = false ;
		if (ckbMaxTotLen.isSelected()) 	        selected = true ;
		spnMaxTotLen.setVisible(   selected);
		lblMaxTotLenUnit.setVisible(  selected);
	}


	void ckbConnIdleTimeout_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	void ckbMaxLineLen_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}
	
	void ckbMaxTotLen_itemStateChanged(ItemEvent e) {
		guiComponentsState();
	}

	/**
	 * English fallbacks, used when the bundle or a key is missing. In the MessageFormat patterns,
	 * the doubled single quotes produce one literal quote around the field name.
	 */
	private static void resourceDefaults() {
		idleTimeoutDescr = "<html>" +
		"You can set the time between the last traffic through this proxy and when the Firebox closes the " +
		"connection. If you do not set a limit, the Firebox does not close the connection." +
		"</html>";

		limitsDescLbl = "<html>" +
		"If you set a maximum value for one or more of these limits and the condition is met, " +
		"the Firebox denies the message." +
		"</html>";

		chkBoxConnIdleTimeout = "Set the timeout to";
		connIdleTimeoutUnitLbl = "minutes";
		bytesLbl = "bytes";
		chkBoxMaxLineLen = "Set the maximum line length to";
		chkBoxMaxTotLen = "Set the maximum total length to";
		maxLineLenMsg = "''Maximum line length'' {0}";
		maxTotLenMsg = "''Maximum total length'' {0}";
		idlTimeoutTitle = "Idle Timeout";
		limitBorderTitle = "Limits" ;
	}

	/**
	 * A key overrides its default only when getResStr returns non-null. If a lookup throws, the
	 * keys after it keep their defaults, while the ones before it stay applied. The key
	 * ui.lauchIntervalUnitLbl supplies the timeout unit label.
	 */
	private static void initLocalization() {
		try {
			String val = LocalizeUtils.getResStr(res, "ui.idleTimeoutDescr"); if (val!=null) idleTimeoutDescr = val;
			val = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.limitsDescLbl"); if (val!=null) limitsDescLbl = val;
			val = LocalizeUtils.getResStr(res, "ui.chkBoxConnIdleTimeout"); if (val!=null) chkBoxConnIdleTimeout = val;
			val = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.chkBoxMaxLineLen"); if (val!=null) chkBoxMaxLineLen = val;
			val = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.ui.chkBoxMaxTotLen"); if (val!=null) chkBoxMaxTotLen = val;
			val = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl"); if (val!=null) connIdleTimeoutUnitLbl = val;
			val = LocalizeUtils.getResStr(res, "ui.bytesLbl"); if (val!=null) bytesLbl = val;
			val = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle"); if (val!=null) idlTimeoutTitle = val;
			val = LocalizeUtils.getResStr(res, "msg.connIdleTimeoutSpinner"); if (val!=null) connIdleTimeoutSpinnerMsg = val;
			val = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.msg.maxLineLen"); if (val!=null) maxLineLenMsg = val;
			val = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpResponseSettings.msg.maxTotLen"); if (val!=null) maxTotLenMsg = val;
			val = LocalizeUtils.getResStr(res, "ui.limitBorderTitle"); if (val!=null) limitBorderTitle = val;
			
		} catch( Throwable t ) {
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}
}
