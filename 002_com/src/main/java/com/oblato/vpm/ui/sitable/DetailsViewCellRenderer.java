/*
 * Renders cells of the policy details table, choosing text, icons and row colours.
 * getTableCellRendererComponent first lets the superclass call setValue, which turns booleans,
 * address arrays and icon wrappers into label content. It then colours the row from the policy's
 * traffic type, and rewrites policy tag lists as HTML shortened to the column width. The order
 * colour comes from the constructor and can be changed later by "table.order" UI events; while it
 * is set it overrides both the highlight and the selection colour. The Yes/No strings are shared
 * statically and localized once when the class loads.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2UserObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPUserObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.PolicyTagListUI;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.VpmProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Icon cell renderer.
 */
class DetailsViewCellRenderer extends DefaultTableCellRenderer {

	private static Logger logger = Logger.getLogger(DetailsViewCellRenderer.class);

	/** The resource file. */
	static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource"; //$NON-NLS-1$

	/** The res. */
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so if loading throws or a key is missing
		// the English values remain and the class still initializes.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** The refresh btn. */
	private static String refreshBtn;

	/** The start btn. */
	private static String startBtn;

	/** The yes table cell render value. */
	private static String yesTableCellRenderValue;

	/** The no table cell render value. */
	private static String noTableCellRenderValue;

	/**
	 * Define properties whose default values not defined in Resource.properties
	 * file.
	 */
	private static void resourceDefaults() {
		yesTableCellRenderValue = "Yes"; //$NON-NLS-1$
		noTableCellRenderValue = "No"; //$NON-NLS-1$
	}

	/**
	 * Initialize localized UI strings.
	 */
	private static void initLocalization() {
		// Only non-null lookups replace the defaults, so a partial bundle keeps "Yes"/"No" for any
		// missing key.
		try {
			String tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.yesTableCellRenderValue"); //$NON-NLS-1$
			if (tmp != null) {
				yesTableCellRenderValue = tmp;
			}
			tmp = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.noTableCellRenderValue"); //$NON-NLS-1$
			if (tmp != null) {
				noTableCellRenderValue = tmp;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/** The order background color. */
	private Color orderBackgroundColor = null;

	/** The selected color. */
	private static final Color selectedColor = new Color(202, 202, 255);

	/** The vpm props. */
	private VpmProperties vpmProps;

	/**
	 * Instantiates a new details view cell renderer.
	 * 
	 * @param props
	 *            the props
	 */
	public DetailsViewCellRenderer(VpmProperties props) {
		vpmProps = props;
	}

	/**
	 * Instantiates a new details view cell renderer.
	 * 
	 * @param props
	 *            the props
	 * @param pmgr
	 *            the pmgr
	 * @param autoOrder
	 *            the auto order
	 */
	public DetailsViewCellRenderer(final VpmProperties props,
			DefaultPropertyManager pmgr, boolean autoOrder) {
		// Null means auto order; lightGray marks manual order, and while it is set every cell gets
		// this background in place of highlight and selection colours.
		vpmProps = props;
		if (!autoOrder)
			orderBackgroundColor = Color.lightGray;
		
		// Keeps the colour in step with the table's order mode; event objects other than "auto" or
		// "manual" leave it unchanged. The one-argument constructor registers no listener, so its
		// colour stays null.
		pmgr.addUIListener(new UIEventListener() {
			public void uiEvent(UIEvent e) {		
				if (e.getEvent().equals("table.order")) {//$NON-NLS-1$					
					if (e.getEventObj().equals("auto")) {//$NON-NLS-1$
						orderBackgroundColor = null;
					}
					else if (e.getEventObj().equals("manual")) {//$NON-NLS-1$
						orderBackgroundColor = Color.lightGray;
					}		
				}
			}			
		});						
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent
	 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass returns this same reused label after calling setValue, so the colours are
		// reset to white on black on every call; otherwise the previous cell's highlight would
		// carry over.
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		c.setBackground(Color.white);
		c.setForeground(Color.black);

		// Compare traffic type id to row data index.
		int rowIndex = row;
		if (vpmProps.isPolicyHighlightEnabled()) {
			// Get row data index (in case the rows are placed differently
			// in TableModel.)
			rowIndex = table.convertRowIndexToModel(row);

			// Highlighting requires the table to be a DetailsViewTable backed by a
			// DetailsViewTableModel, or these casts throw.
			DetailsViewTableModel pmodel = (DetailsViewTableModel) table
					.getModel();
			PolicyObjUI tdata = pmodel.getPolicyAt(rowIndex);

			// Outside template mode, template policies use the DVCP highlight
			
			boolean tmplMode = false;
			IPropertyManager pm = ((DetailsViewTable)table).getPropertyManager();
			// A table with no property manager is treated as outside template mode.
			if (pm != null) {
				tmplMode = pm.isTemplateMode();
			}			
			// A template policy shown outside template mode always takes the DVCP colours,
			// whatever its traffic type.
			if (!tmplMode && tdata.getPolicyObj().isTemplateObj()) {
				if (vpmProps.isPolicyDvcpHighlightEnabled()) {
					c.setForeground(vpmProps.getPolicyDvcpHighlightTxtColor());
					c.setBackground(vpmProps.getPolicyDvcpHighlightBkgColor());
				}				
			}
			else {
				// Policies of type "MUVPN" get no highlight and stay white on black.
				if (!tdata.getPolicyObj().getType().equals("MUVPN")) {
	
					// Each traffic type value maps to one colour pair, used only if that pair is
					// enabled: 1 Normal, 2 BOVPN, 3 Mixed, 4 DVCP, 6 Disabled, 7 Deny, 8 Allow.
					// Any other value, such as 5, keeps the default colours.
					if (tdata.getPolicyObj().getTrafficType() == 1) {
						if (vpmProps.isPolicyNormalHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyNormalHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyNormalHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 2) {
						if (vpmProps.isPolicyBovpnHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyBovpnHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyBovpnHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 3) {
						if (vpmProps.isPolicyMixedHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyMixedHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyMixedHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 4) {
						if (vpmProps.isPolicyDvcpHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyDvcpHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyDvcpHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 6) {
						if (vpmProps.isPolicyDisabledHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyDisabledHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyDisabledHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 7) {
						if (vpmProps.isPolicyDenyHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyDenyHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyDenyHighlightBkgColor());
						}
					} else if (tdata.getPolicyObj().getTrafficType() == 8) {
						if (vpmProps.isPolicyAllowHighlightEnabled()) {
							c.setForeground(vpmProps
									.getPolicyAllowHighlightTxtColor());
							c.setBackground(vpmProps
									.getPolicyAllowHighlightBkgColor());
						}
					}
				} 
			}
		}

		// Runs after the highlight is chosen and may replace the plain text that setValue produced
		// with HTML fitted to the column.
		if (value instanceof PolicyTagListUI) {
			setPolicyTagText(table, column, (JLabel) c, (PolicyTagListUI) value);
		}

		// Order colour wins over selection, so in manual order selected rows look the same as
		// unselected ones.
		if (orderBackgroundColor != null) {
			// set background as lightgray if the table is NOT set to auto
			// order
			c.setBackground(orderBackgroundColor);
			c.setForeground(Color.black);
		} else if (isSelected) {
			// change color of selected rows
			c.setBackground(selectedColor);
			c.setForeground(Color.black);
		}

		return c;
	}

	/**
	 * Set icon according to the value type.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setValue(Object value) {
		// The label is reused for every cell, so the icon and tooltip from an earlier cell are
		// cleared first.
		setIcon(null);
		setToolTipText(null);
		if (value instanceof IconData) {
			IconData iconData = (IconData) value;
			setIcon(iconData.m_icon);
			setText(iconData.m_data.toString());
		} else if (value instanceof Boolean) {
			// A Boolean is shown as the localized Yes or No string rather than a check box.
			String newVal = ""; //$NON-NLS-1$
			Boolean checked = (Boolean) value;
			if (checked.booleanValue())
				newVal = yesTableCellRenderValue;
			else
				newVal = noTableCellRenderValue;
			super.setValue(newVal); // Set text to JLabel
		}

		else if (value instanceof WFSAddr[]) {
			WFSAddr addr[] = (WFSAddr[]) value;
			String valStr = new String();
			valStr = getAddressString(addr);
			super.setValue(valStr);

		} else if (value instanceof CompoundIcon) {
			setIcon((CompoundIcon) value);
			setText("");
			// The icon is shown with no text, and its description becomes the tooltip.
			if (((CompoundIcon) value).getIconDescription() != "") {
				setToolTipText(((CompoundIcon) value).getIconDescription());
			}
		}

		else
			super.setValue(value);
	}

	/**
	 * Joins the display form of each address, putting a space after every element; for two host
	 * addresses "a" and "b" the result is "a b ". An empty array gives "", and an element of a
	 * type not listed adds only the space.
	 */
	public static String getAddressString(WFSAddr[] addr) {
		String valStr = new String();

		int length = addr.length;
		for (int i = 0; i < length; i++) {
			if (addr[i] instanceof WFSAddrAliasName) {
				valStr += ((WFSAddrAliasName) addr[i]).getValue();
			} else if (addr[i] instanceof WFSAddrAuthGrpObj) {
				valStr += ((WFSAddrAuthGrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrAuthUsrObj) {
				valStr += ((WFSAddrAuthUsrObj) addr[i]).getUser();
			} else if (addr[i] instanceof WFSAddrHostIpStr) {
				valStr += ((WFSAddrHostIpStr) addr[i]).getValue();
			} else if (addr[i] instanceof WFSAddrMuvpnGrpObj) {
				valStr += ((WFSAddrMuvpnGrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrNetIpStr) {
				valStr += ((WFSAddrNetIpStr) addr[i]).getValue();
			} else if (addr[i] instanceof WFSAddrPptpGrpObj) {
				valStr += ((WFSAddrPptpGrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrPptpUserObj) {
				valStr += ((WFSAddrPptpUserObj) addr[i]).getUser();
			} else if (addr[i] instanceof WFSAddrRangeIpStr) {
				valStr += ((WFSAddrRangeIpStr) addr[i]).getValue();
			} else if (addr[i] instanceof WFSAddrStaticNatObj) {
				// Static NAT and server load sharing entries have no single value getter and use
				// their toString form.
				valStr += ((WFSAddrStaticNatObj) addr[i]).toString();
			} else if (addr[i] instanceof WFSAddrServerLoadSharingObj) {
				valStr += ((WFSAddrServerLoadSharingObj) addr[i]).toString();
			} else if (addr[i] instanceof WFSAddrSslVpnGrpObj) {
				valStr += ((WFSAddrSslVpnGrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrSslVpnUserObj) {
				valStr += ((WFSAddrSslVpnUserObj) addr[i]).getUser();
			} else if (addr[i] instanceof WFSAddrL2TPGrpObj) {
				valStr += ((WFSAddrL2TPGrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrL2TPUserObj) {
				valStr += ((WFSAddrL2TPUserObj) addr[i]).getUser();
			} else if (addr[i] instanceof WFSAddrIKEv2GrpObj) {
				valStr += ((WFSAddrIKEv2GrpObj) addr[i]).getGroup();
			} else if (addr[i] instanceof WFSAddrIKEv2UserObj) {
				valStr += ((WFSAddrIKEv2UserObj) addr[i]).getUser();	
			} else if (addr[i] instanceof WFSFQDNObj) {
				valStr += ((WFSFQDNObj) addr[i]).getValue();
			}

			valStr += " "; //$NON-NLS-1$
		}
		return valStr;
	}

	private void setPolicyTagText(JTable table, int col, JLabel lbl, PolicyTagListUI plist) {
		
		// get the width of the column
		String myText = plist.toString();
		// A tag list that is empty or only whitespace gives a blank cell, and no width measurement
		// is done.
		if (myText.trim().isEmpty()) {
			lbl.setText("");
			return;
		}
		// The plain text is used to measure and the HTML form is used for display, so the two must
		// hold the same visible characters.
		String myHTMLText = plist.toHtmlString();
		String colName = table.getColumnName(col);
		TableColumn coln = table.getColumn(colName);
		// The text is fitted to the column's current width rather than the label's size, so
		// narrowing the column shortens the text.
		int myLength = coln.getWidth();

		// generate the texts
		lbl.setText(myText);

		// get the insets of the target
		Insets theInsets = lbl.getInsets(null);

		// get the icon
		Icon theIcon = lbl.isEnabled() ? lbl.getIcon() : lbl.getDisabledIcon();

		// make a rectangle that represents the visible bounds
		Rectangle viewR = new Rectangle();
		viewR.x = theInsets.left;
		viewR.y = theInsets.top;
		viewR.width = myLength - (theInsets.left + theInsets.right);
		viewR.height = lbl.getHeight() - (theInsets.top + theInsets.bottom);

		// rectangles for the bounds
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();

		// reset them to zeros
		iconR.x = iconR.y = iconR.height = iconR.width = 0;
		textR.x = textR.y = textR.height = textR.width = 0;

		// layout the text
		String newText = SwingUtilities
				.layoutCompoundLabel(lbl,
						lbl.getFontMetrics(lbl.getFont()), myText, theIcon,
						lbl.getVerticalAlignment(),
						lbl.getHorizontalAlignment(),
						lbl.getVerticalTextPosition(),
						lbl.getHorizontalTextPosition(), viewR, iconR, textR,
						lbl.getIconTextGap());

		// if the text was cut off..
		boolean cut = false;
		if (newText.length() != myText.length()) {
			cut = true;

			// alter the HTML

			String tmpStr = "..."; //$NON-NLS-1$
			int tmpStrLen = tmpStr.length();
			// Number of visible characters kept before the ellipsis; for a clipped "alpha, be..."
			// it is 12 - 3 = 9.
			int strLen = newText.length() - tmpStrLen;

			// truncate the html text, counting only characters outside tags
			String finalHTML = null;
			boolean inTag = false;
			// j counts only characters outside tags. When j + 1 reaches strLen the HTML is cut
			// before that visible character, so with strLen 9 it keeps eight visible characters
			// and then adds "..." and the closing tags. If strLen is 0 or less, or the HTML has
			// too few visible characters, no cut point is found.
			for (int i = 0, j = 0; i < myHTMLText.length(); ++i) {
				if (myHTMLText.charAt(i) == '<') {
					inTag = true;
				} else if (inTag && myHTMLText.charAt(i) == '>') {
					inTag = false;
				} else if (!inTag) {
					if ((j + 1) == strLen) {
						finalHTML = myHTMLText.substring(0, i);
						finalHTML += tmpStr + "</font></html>"; //$NON-NLS-1$
						break;
					}
					++j;
				}
			}

			// set the new text
			if (finalHTML != null) {
				setText(finalHTML);
			} else {
				// With no cut point found, the full HTML is shown instead.
				cut = false;
			}
		}

		if (!cut) {
			setText(plist.toHtmlString());
		}

	}
}
