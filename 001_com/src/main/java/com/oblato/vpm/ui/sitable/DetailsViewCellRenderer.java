/*
 * Paints each cell of the details view table and turns cell values into display text. Every call
 * starts the cell as black on white. When highlighting is on, it takes colours from the VPM
 * properties, chosen by the row's policy traffic type. After that, a manual-order grey or a
 * selection colour overrides those colours. The Yes/No strings and the selection colour are set
 * once in a static block, and the order colour can change at runtime through a property-manager
 * listener. setValue handles booleans, address arrays and icon values, while policy tag lists
 * become HTML that is cut to fit the column width.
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

import org.apache.log4j.Logger;

/**
 * Implementation of a table cell renderer.
 */
class DetailsViewCellRenderer extends DefaultTableCellRenderer {
    private static Logger logger = Logger
            .getLogger(DetailsViewCellRenderer.class);
    
	/**
	 * Bundle that holds the Yes/No texts; res stays null if loading it throws.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
	static ResourceBundle res = null;
	
	/**
	 * These hold English defaults until initLocalization replaces them with values from the
	 * bundle.
	 */
	private static String yesTableCellRenderValue;
	private static String noTableCellRenderValue;

    /**
     * Background color applied to cells while manual ordering is in effect; null when ordering is automatic.
     */
    private Color orderBackgroundColor = null;
    
    /**
     * Declared final but assigned in the static block, outside the try, so a failure to load
     * resources cannot leave it unassigned.
     */
    private static final Color selectedColor;
    
    /**
     * Read on every render for the highlight switches and colours, so it must not be null.
     */
    private VpmProperties vpmProps;
    

    // static block to initialize the resource bundle
	static {
		try {
			// Defaults are set before the bundle loads, so a failed load still leaves usable
			// English strings.
			resourceDefaults();	
			res = WgResourceBundleLoader
					.getBundle(resourceFile);
			initLocalization();
		}  catch (Throwable exc) {
			logger.error(exc.getMessage(), exc);
		}
		
		selectedColor = new Color(0xCA, 0xCA, 0xFF);
	}
    
    // resource localized defaults
	private static void resourceDefaults() {

		yesTableCellRenderValue = "Yes";
		noTableCellRenderValue = "No";
	}
	
	// localize resources
	private static void initLocalization() {

		try {
			// Yes
			String str = LocalizeUtils.getResStr(res,
					"DetailsViewTable.ui.yesTableCellRenderValue");
			// A null result means the key was not found, and the default is kept.
			if (str != null)
				yesTableCellRenderValue = str;

			// No
			str = LocalizeUtils
					.getResStr(res, "DetailsViewTable.ui.noTableCellRenderValue");
			if (str != null)
				noTableCellRenderValue = str;
			

		} catch (Throwable exc) {
			exc.printStackTrace();
			logger.error(exc.getMessage(), exc);
		}
	}
    
    

    /**
     * Constructor.
     * 
     * @param props
     * 					VPM properties
     */
    public DetailsViewCellRenderer(VpmProperties props) {
        // This constructor adds no listener and leaves orderBackgroundColor null, so only
        // highlight and selection colours ever apply.
        super();
        
        this.vpmProps = props;
    }
    

    /**
     * Constructor
     * 
     * @param props
     * 			VPM properties
     * @param propMgr
     * 			Property manager
     * @param autoConflict
     * 			Flag indicating if auto conflict detection is enabled
     */
    public DetailsViewCellRenderer(VpmProperties props, DefaultPropertyManager propMgr, boolean autoConflict) {
        super();
        this.vpmProps = props;

        // With automatic conflict detection off, the renderer starts in manual-order mode with the
        // light grey background.
        if(!autoConflict) {
            orderBackgroundColor = Color.lightGray;
        }
        
        // Register for property events so we can update the background of order conflicts dynamically.
        UIEventListener propListener = new UIEventListener() {
            public void uiEvent(UIEvent event) {
                // Only "table.order" events matter here. "auto" clears the order colour, "manual"
                // sets grey, and any other object leaves it unchanged; the new colour shows on the
                // next repaint.
                if(event.getEvent().equals("table.order")) {
                    if(event.getEventObj().equals("auto")) {
                        orderBackgroundColor = null;
                    } else if(event.getEventObj().equals("manual")) {
                        orderBackgroundColor = Color.lightGray;
                    }
                }
            }
        };

        // propMgr must not be null; the listener keeps a reference to this renderer for as long as
        // it stays registered.
        propMgr.addUIListener(propListener);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
																boolean isSelected, boolean hasFocus, int row, int column) {
                                                                	
        // The superclass call runs setValue below and applies its own selection colours; the lines
        // that follow overwrite those colours.
        Component retValue = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // One renderer instance paints every cell, so the colours are reset here; without this,
        // the previous cell's highlight would carry over.
        retValue.setBackground(Color.white);
        retValue.setForeground(Color.black);
        
        if (vpmProps.isPolicyHighlightEnabled()) {
        	// The view row is converted to a model row because getPolicyAt indexes the model, and
        	// the view may be sorted or filtered.
        	row = table.convertRowIndexToModel(row);
        	
			// These casts require the table to be a DetailsViewTable backed by a
			// DetailsViewTableModel.
			PolicyObjUI policy = ((DetailsViewTableModel) (table.getModel())).getPolicyAt(row);     
			
			boolean templateMode = false;
			IPropertyManager propMgr = ((DetailsViewTable)table).getPropertyManager();
			if (propMgr != null) {
				templateMode = propMgr.isTemplateMode(); 
			}

			// Traffic-type highlighting applies in template mode, or to policies that are not
			// templates. A template policy shown outside template mode goes to the else branch and
			// gets the DVCP colours.
			if (templateMode || !policy.getPolicyObj().isTemplateObj()) {

	        	if (policy.getPolicyObj().getType().equals("MUVPN")) {
	        		// MUVPN policies are not highlighted
	        	} else {
		        	// Each traffic type from 1 to 4 checks its own switch and colour pair in
		        	// vpmProps. Any other value, or a disabled switch, leaves the cell black on
		        	// white.
		        	if (policy.getPolicyObj().getTrafficType() == 1) {
			            if (vpmProps.isPolicyNormalHighlightEnabled()) {
							retValue.setForeground(vpmProps.getPolicyNormalHighlightTxtColor());
							retValue.setBackground(vpmProps.getPolicyNormalHighlightBkgColor());
			            }
			        } else if (policy.getPolicyObj().getTrafficType() == 2) {
			            if (vpmProps.isPolicyBovpnHighlightEnabled()) {
							retValue.setForeground(vpmProps.getPolicyBovpnHighlightTxtColor());
							retValue.setBackground(vpmProps.getPolicyBovpnHighlightBkgColor());
			            }
			        } else if (policy.getPolicyObj().getTrafficType() == 3) {
			            if (vpmProps.isPolicyMixedHighlightEnabled()) {
							retValue.setForeground(vpmProps.getPolicyMixedHighlightTxtColor());
							retValue.setBackground(vpmProps.getPolicyMixedHighlightBkgColor());
			            }
			        } else if (policy.getPolicyObj().getTrafficType() == 4) {
			                if (vpmProps.isPolicyDvcpHighlightEnabled()) {
								retValue.setForeground(vpmProps.getPolicyDvcpHighlightTxtColor());
								retValue.setBackground(vpmProps.getPolicyDvcpHighlightBkgColor());
			                }
			        }
	        	}
				
			} else {
				// template policies outside template mode are highlighted like DVCP policies
	            if (vpmProps.isPolicyDvcpHighlightEnabled()) {
					retValue.setForeground(vpmProps.getPolicyDvcpHighlightTxtColor());
					retValue.setBackground(vpmProps.getPolicyDvcpHighlightBkgColor());
				}
			}
       	} 
        
        // This runs after the superclass has set the value's plain text, so the tag HTML replaces
        // it. The cast holds because DefaultTableCellRenderer returns itself.
        if (value instanceof PolicyTagListUI) {
            setPolicyTagText(table, column, (JLabel) retValue, (PolicyTagListUI) value);
        }

        // The order colour wins over both highlight and selection, so selected rows show
        // selectedColor only while ordering is automatic.
        if(orderBackgroundColor != null) {
            retValue.setBackground(orderBackgroundColor);
            retValue.setForeground(Color.black);
        } else if(isSelected) {
            retValue.setBackground(selectedColor);
            retValue.setForeground(Color.black);
        }
                
        return retValue;
    }
    
    public void setValue(Object value) {
        // The icon and tooltip are cleared first because the renderer is reused, and values
        // without an icon would otherwise keep the last cell's icon.
        setIcon(null);
        setToolTipText(null);
        // IconData shows its icon next to the text of m_data.
        if (value instanceof IconData) {
            IconData  idata = (IconData)value;
            this.setIcon(idata.m_icon);
            this.setText(idata.m_data.toString());
        } else if (value instanceof Boolean) {
            Boolean  boolVal = (Boolean)value;
            if (boolVal.booleanValue()) {
                super.setValue(yesTableCellRenderValue);
            } else {
                super.setValue(noTableCellRenderValue);
            }

        } else if (value instanceof WFSAddr[]) {
            WFSAddr[]  addrs = (WFSAddr[])value;
            String  addrStr = new String();
            addrStr = getAddressString(addrs);
            super.setValue(addrStr);
        } else if (value instanceof CompoundIcon) {
        	// A CompoundIcon value is drawn as an icon only, with no text.
        	setIcon((CompoundIcon)value);
        	setText("");
        	if (((CompoundIcon) value).getIconDescription() != "") {
        		setToolTipText(((CompoundIcon)value).getIconDescription());
        	}
        } else
            super.setValue(value);
    }
    
    
    /**
     * Get address string corresponding to the address array specified by the
     *  the contents of the addrs parameter; operate on the entire set of
     *  addresses in the array.
     * @param addrs the array of address values to operate on
     * @return String containing string value of the entire address array without line breaks
     */
    public static String getAddressString(WFSAddr[] addrs) {
        // addrs must not be null; an empty array returns an empty string.
        int  length = addrs.length;
        
        String  addrStr = new String();
        // Every element adds its text plus one space, so two alias names "a" and "b" give "a b ".
        // An element of any type not listed adds only the space.
        for (int i = 0; i < length; i++) {
            if (addrs[i] instanceof WFSAddrAliasName) {
                WFSAddrAliasName  ad = (WFSAddrAliasName)addrs[i];
                addrStr += ad.getValue();
            } else if (addrs[i] instanceof WFSAddrAuthGrpObj) {
                WFSAddrAuthGrpObj  ad = (WFSAddrAuthGrpObj)addrs[i];
                addrStr += ad.getGroup();
            } else if (addrs[i] instanceof WFSAddrAuthUsrObj) {
                WFSAddrAuthUsrObj  ad = (WFSAddrAuthUsrObj)addrs[i];
                addrStr += ad.getUser();
            } else if (addrs[i] instanceof WFSAddrHostIpStr) {
                WFSAddrHostIpStr  ad = (WFSAddrHostIpStr)addrs[i];
                addrStr += ad.getValue();
            } else if (addrs[i] instanceof WFSAddrMuvpnGrpObj) {
                WFSAddrMuvpnGrpObj  ad = (WFSAddrMuvpnGrpObj)addrs[i];
                addrStr += ad.getGroup();
            } else if (addrs[i] instanceof WFSAddrNetIpStr) {
                WFSAddrNetIpStr  ad = (WFSAddrNetIpStr)addrs[i];
                addrStr += ad.getValue();
            } else if (addrs[i] instanceof WFSAddrPptpGrpObj) {
                WFSAddrPptpGrpObj  ad = (WFSAddrPptpGrpObj)addrs[i];
                addrStr += ad.getGroup();
            } else if (addrs[i] instanceof WFSAddrPptpUserObj) {
                WFSAddrPptpUserObj  ad = (WFSAddrPptpUserObj)addrs[i];
                addrStr += ad.getUser();
            } else if (addrs[i] instanceof WFSAddrRangeIpStr) {
                WFSAddrRangeIpStr  ad = (WFSAddrRangeIpStr)addrs[i];
                addrStr += ad.getValue();
            } else if (addrs[i] instanceof WFSAddrStaticNatObj) {
                WFSAddrStaticNatObj  ad = (WFSAddrStaticNatObj)addrs[i];
                // Static NAT and server load-sharing entries use their own toString instead of a
                // single field.
                addrStr += ad.toString();
            } else if (addrs[i] instanceof WFSAddrServerLoadSharingObj) {
                WFSAddrServerLoadSharingObj  ad = (WFSAddrServerLoadSharingObj)addrs[i];
                addrStr += ad.toString();
            } else if (addrs[i] instanceof WFSAddrSslVpnGrpObj) {
                WFSAddrSslVpnGrpObj  ad = (WFSAddrSslVpnGrpObj)addrs[i];
                addrStr += ad.getGroup();
            } else if (addrs[i] instanceof WFSAddrSslVpnUserObj) {
                WFSAddrSslVpnUserObj  ad = (WFSAddrSslVpnUserObj)addrs[i];
                addrStr += ad.getUser();
            } else if (addrs[i] instanceof WFSAddrL2TPGrpObj) {
                WFSAddrL2TPGrpObj  ad = (WFSAddrL2TPGrpObj)addrs[i];
                addrStr += ad.getGroup();
            } else if (addrs[i] instanceof WFSAddrL2TPUserObj) {
                WFSAddrL2TPUserObj  ad = (WFSAddrL2TPUserObj)addrs[i];
                addrStr += ad.getUser();
            } 
            addrStr += " ";
        }
        return addrStr;
    }


    /**
     * Sets the HTML text of the policy tag list, truncated with "..." when the
     * plain text does not fit into the column width.
     * 
     * @param jTable 
     * @param column	 
     * @param jl 
     * @param policyTagListUI 
     */
    private void setPolicyTagText(JTable jTable, int column, JLabel jl, PolicyTagListUI policyTagListUI) { 
        // The plain text is used to measure the fit, and the HTML form is what gets displayed.
        String str = policyTagListUI.toString();

        // A blank tag list produces an empty cell, with no measuring.
        if(str.trim().isEmpty()) {
            jl.setText("");
            return;
        }
        
        String labelText = policyTagListUI.toHtmlString();
        
        // The width comes from the table column found by this column's header name.
        int width = jTable.getColumn(jTable.getColumnName(column)).getWidth();

        jl.setText(str);

        Insets i = jl.getInsets(null);
        
        Icon ico = null;
        
        if (jl.isEnabled()) {
            ico = jl.getIcon();
        } else {
            ico = jl.getDisabledIcon();
        }
        
        Rectangle r1 = new Rectangle();
        Rectangle r2 = new Rectangle();
        Rectangle r3 = new Rectangle();


        r2.height = 0;
        r2.width = 0;
        r2.y = 0;
        r2.x = 0;

        r3.height = 0;
        r3.width = 0;
        r3.y = 0;
        r3.x = 0;

        // r1 is the space available for text: the column width minus the left and right insets,
        // and the label height minus the top and bottom insets. r2 and r3 receive the icon and
        // text bounds.
        r1.x = i.left;
        r1.y = i.top;
        r1.width = width - (i.left + i.right);
        r1.height = jl.getHeight() - (i.top + i.bottom);
        
        // Swing returns the text clipped with "..." when it does not fit in r1; otherwise it
        // returns a string equal to str.
        String box = SwingUtilities.layoutCompoundLabel(jl, jl.getFontMetrics(jl.getFont()), str, ico, jl.getVerticalAlignment(), jl.getHorizontalAlignment(), jl.getVerticalTextPosition(),
                                     jl.getHorizontalTextPosition(), r1, r2, r3, jl.getIconTextGap());        

        boolean isTruncated = false;
                
        // A length change means the text was clipped. For a 20-character str clipped to
        // "abcdefghij...", box has 13 characters and strLength is 10.
        if (box.length() != str.length()) {
            int strLength = box.length() - "...".length();
            // j counts characters outside HTML tags. When j reaches strLength at index k, the text
            // before k is kept, so with strLength 10, nine visible characters stay before the
            // ellipsis.
            int j = 0;
            String truncatedText = null;
            boolean tFound = false;
            
            // count visible characters of the HTML text, skipping tags
            for (int k = 0; k < labelText.length(); k ++) {
                
                if (labelText.charAt(k) == '<') {
                    tFound = true;
                } else if (tFound && labelText.charAt(k) == '>') {
                    tFound = false;
                } else if (!tFound && ++j == strLength) {
                    // The ellipsis is followed by closing font and html tags so the HTML cut stays
                    // complete.
                    truncatedText = labelText.substring(0, k) + "..." + "</font>" + "</html>";
                    break;
                } 
            }
            
            // When no cut point is found, isTruncated stays false and the full HTML is shown
            // below.
            if (truncatedText != null) {
                setText(truncatedText);
                isTruncated = true;
            }
        }
        

        // This path covers both text that fits and clipping for which no cut point was found.
        if (!isTruncated) {
            setText(policyTagListUI.toHtmlString());
        }
    }

}
