/*
 * Panel for one service entry: a grid of status, firewall and large service images sits above a
 * ServiceIconCard that switches between a name label and an edit field. The constructor builds the
 * card first, because jbInit sizes the whole panel from the card's and the icon's maximum sizes
 * and fixes the minimum, preferred and maximum sizes to that value. Right clicks open a popup menu
 * and double clicks open a properties dialog. Focus events from this panel and from its text area
 * share one counter. It turns the children's highlight on when it leaves zero and off when it
 * returns to zero. Localized labels are filled in by a static initializer.
 */
package com.oblato.vpm.ui.sipane;

import com.borland.jbcl.layout.BoxLayout2;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.popup.ServiceIconPopupMenu;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ServiceIcon extends JPanel {
    private static Logger logger          = Logger.getLogger(ServiceIcon.class);
    static final String   resourceFile    = "com.oblato.vpm.ui.sipane.Resource";
    static ResourceBundle res             = null;

    private static String serviceIcon1Lbl;
    private static String anyLbl;

    //
    // Data
    //
    private BoxLayout2  layout     = new BoxLayout2();
    private JPanel      paneTop    = new JPanel();
    private IPropertyManager propMgr = null;
    private Component   parent     = null;
    private GridBagLayout layoutTop = new GridBagLayout();      // Layout of paneTop
    private SelectableIcon    labelIcon = null;
    private ServiceIconCard   deck = null;
    /**
     * Counts focus gains not yet matched by a loss, across this panel and its text area; the
     * highlight is on while this is above zero.
     */
    private int focusCount = 0;
    private ServiceIconObj serviceIcon = null;
    private boolean selected = false;

    //
    // Static init
    //
	static {
		// Defaults are set before the bundle loads, so if loading or lookup throws, the class
		// still initializes with the default labels and only logs the error.
		try {

			// Set defaults
			ServiceIcon.resourceDefaults();

			// Get bundle
			res = WgResourceBundleLoader.getBundle(ServiceIcon.resourceFile);

			ServiceIcon.initLocalization();

		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

    public ServiceIcon(final ServiceIconObj serviceIcon, final IPropertyManager propMgr, final Component parent){
      super();
      this.serviceIcon = serviceIcon;
      this.propMgr = propMgr;
      this.parent = parent;
      // Built before jbInit, which reads the card's maximum width and height.
      this.deck = new ServiceIconCard(serviceIcon.getName(), this);
      try {
        jbInit();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Member Functions
    //
    ////////////////////////////////////////////////////////////////////////////

    public void launchConfigDialog() {
      try {
        JFrame ancestor = null;
        // The dialog gets a frame owner only when the parent is itself a JFrame, otherwise none;
        // any exception raised while building or showing it is discarded.
        if (this.parent instanceof JFrame) {
            ancestor = (JFrame)this.parent;
        }

        ServiceIconPropDialog iconsDialog = new ServiceIconPropDialog(ancestor,propMgr, new PolicyObjUI(this.propMgr,this.serviceIcon), true);
        ((UtilDialog) iconsDialog).snapToCenter(this.parent);
        iconsDialog.setVisible(true);
      } catch (Exception e){}
    }

    /**
      *  Initialize this component.
      */
    private void jbInit() throws Exception
    {
      GridBagConstraints gbc = new GridBagConstraints();

      /*
      Mouse input Adapter.
      */

      this.addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            // The right button opens the popup; any other press requests focus, which leads to
            // gainedFocus and the highlight.
            if (e.getButton() == e.BUTTON3) {
              doPopup(e);
            }
            else {
                ServiceIcon.this.requestFocus();
            }
          }
          public void mouseClicked(MouseEvent e) {
            // only if double click
            if(e.getClickCount() == 2) {
              launchConfigDialog();
            }
          }
      });

      /**
       * Listener to track focus for highlighting
       */
      this.addFocusListener(new FocusListener() {
        public void focusLost(FocusEvent e) {
          lostFocus();
        }
        public void focusGained(FocusEvent e) {
          gainedFocus();
        }
      });

      this.setLayout(layout);
      this.setOpaque(false);
      this.setAlignmentX(JPanel.LEFT_ALIGNMENT);
      this.setFocusable(true);
      this.setFocusTraversalKeysEnabled(true);
      layout.setAxis(BoxLayout.Y_AXIS);

      paneTop.setLayout(layoutTop);

      // Add icon: Enabled or not
      gbc.fill = gbc.HORIZONTAL;
      // One GridBagConstraints is reused; setConstraints copies it, so each component keeps the
      // values current at its call, and fields such as fill and anchor carry over to later
      // components.
      gbc.gridx = 0;
      gbc.gridheight = 1;
      gbc.gridy = 0;

      JLabel lbl;
      // Column 0, row 0 shows a blank image for enabled services and a delete image for disabled
      // ones; rows 1 and 2 hold blank spacers.
      if(serviceIcon.isEnabled())
        lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      else
        lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/delete16.gif"));

      layoutTop.setConstraints(lbl, gbc);
      paneTop.setOpaque(false);
      paneTop.add(lbl);


      gbc.gridy = 1;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);
      gbc.gridy = 2;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);



      // Icon: Allowed or Denied
      gbc.gridy = 3;

      gbc.anchor = gbc.SOUTH;

      // The key is built from the firewall value, so "Allow" becomes "policy.allow.icon";
      // getFirewall must return a non-null value here.
      String firewallName = "policy." + serviceIcon.getFirewall().toLowerCase() + ".icon";
      ImageIcon img = (ImageIcon) VpmUIManager.getIcon(firewallName);
      lbl = new JLabel(img);

      layoutTop.setConstraints(lbl, gbc);



    // The firewall image fills row 3 only for enabled services; disabled ones show only the delete
    // image in this column.
    if(serviceIcon.isEnabled()) {
            paneTop.add(lbl);
    }

      // Add the image
      gbc.gridx = 1;
      gbc.gridy = 0;
      // The large service image spans five rows in column 1, beside the status column.
      gbc.gridheight = 5;
      ImageIcon lblImg = null;

      if(lblImg == null) {
          lblImg = (ImageIcon)VpmUIManager.getLargeIcon(serviceIcon);
      }

      labelIcon = new SelectableIcon(lblImg, this);
      layoutTop.setConstraints(labelIcon, gbc);
      paneTop.add(labelIcon);

      // Add blank labels to fill out the right side
      gbc.gridheight = 1;
      // Column 2 gets four blank spacers, balancing the left column.
      gbc.gridx = 2;
      gbc.gridy = 0;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);
      gbc.gridy = 1;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);
      gbc.gridy = 2;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);
            gbc.gridy = 3;
      lbl = new JLabel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif"));
      layoutTop.setConstraints(lbl, gbc);
      paneTop.add(lbl);

      // Example: a card maximum height of 50 and an icon maximum height of 40 fix the panel at 90
      // high and at the text area's 128-pixel width; equal minimum, preferred and maximum sizes
      // keep the box layout from stretching it.
      int height = deck.getMaxHeight() + labelIcon.getMaxHeight();
      int width  = deck.getMaxWidth();

      this.setMaximumSize(new Dimension(width, height));
      this.setMinimumSize(new Dimension(width, height));
      this.setPreferredSize(new Dimension(width, height));

      this.add(paneTop, null);
      this.add(deck, null);
    }

    public void doPopup(MouseEvent e) {

      JFrame ancestor = null;
      ServiceIconPopupMenu popup = null;

      // The popup gets a frame only when the parent is a JFrame; otherwise null is passed.
      if (this.parent instanceof JFrame) {
        ancestor = (JFrame) this.parent;
        popup = new ServiceIconPopupMenu(ancestor, propMgr, this.serviceIcon);
      }
      else {
        popup = new ServiceIconPopupMenu(null, propMgr, this.serviceIcon);
     }


      popup.show(e.getComponent(), e.getX(), e.getY());

    }


    public void flip(String target) {
      deck.flip(target);
    }

    public void lostFocus() {
      // Paired with gainedFocus; the highlight is cleared only when the count comes back to zero.
      focusCount--;
      if(focusCount == 0)
          highlightChildren(false);
    }

    public void gainedFocus() {
        // The highlight turns on only when the count leaves zero, checked before the increment.
        if (!this.isFocused())
            highlightChildren(true);
      focusCount++;

    }

    public boolean isFocused(){
      return focusCount > 0 ? true : false;
    }

        /**
         * Always reports no focus, whatever the keyboard focus is.
         */
        public boolean hasFocus(){
            return false;
        }

    public void highlightChildren(boolean flag){
      labelIcon.highlight(flag);
      deck.highlight(flag);
    }

    public String getName() {
      // Returns the text area's current text rather than the service object's name, so text typed
      // into the field shows here.
      return deck.getText();
    }

    /**
     * test
     */
    public static void main(String args[]){

      // Stand-alone harness; the frame ends the VM when it is closed.
      final JFrame frame = new JFrame() {
        protected void processWindowEvent(WindowEvent e) {
          super.processWindowEvent(e);
          if (e.getID() == WindowEvent.WINDOW_CLOSING)
            System.exit(0);
        }
      };

      final JPanel pane = new JPanel();
      pane.setBackground(Color.white);
      // Uses the localized labels with a null property manager and a null parent, so its dialog
      // and popup get no frame owner.
      ServiceIconObj serv = new ServiceIconObj(ServiceIcon.serviceIcon1Lbl,ServiceIcon.anyLbl);
      serv.setFirewall("Allow");
      ServiceIcon serviceIcon = new ServiceIcon(serv, null, null);
      pane.add(serviceIcon);
      frame.getContentPane().add(pane);
      frame.setSize(new Dimension(300,200));
      // The frame is clamped to the screen and then centered; for example, a 300x200 frame on a
      // 1920x1080 screen lands at (810, 440).
      final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      final Dimension wndSize    = frame.getSize();

      if (wndSize.height > screenSize.height) {
        wndSize.height = screenSize.height;
      }

      if (wndSize.width > screenSize.width) {
        wndSize.width = screenSize.width;
      }
      frame.setLocation((screenSize.width  - wndSize.width)  / 2,
        (screenSize.height - wndSize.height) / 2);
      frame.setVisible(true);
    }

    public void resizeLabel(){
        if(deck != null){
            deck.resizeLabel();
        }
    }

    public ServiceIconCard getDeck() {
        return this.deck;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
        if(labelIcon != null){
        }
    }

        public ServiceIconObj getService() {
            return this.serviceIcon;
        }

  /**
   * Default resource values for this class.
   */
  private static void resourceDefaults() {

	   /* Parameters */
	  serviceIcon1Lbl       = "Service Icon 1";
      anyLbl                = "ANY";
  }

  /**
   * Initialize localization messages.  If default values were specified in
   * resourceDefaults(), only overwrite if the relevant key is available in the
   * loaded resource bundle.
   */
  private static void initLocalization() {
    try {

        //
        // Parameters
        //
        String sVersionName = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.serviceIcon1Lbl");
        // A null lookup keeps the default from resourceDefaults.
        if(sVersionName != null) {
            serviceIcon1Lbl = sVersionName;
        }

        //
        // Parameters
        //
        sVersionName = LocalizeUtils.getResStr(res, "ThreadServiceTest.ui.anyLbl");
        if(sVersionName != null) {
            anyLbl = sVersionName;
        }

      } catch (Throwable e) {
        // Errors are printed and logged; any labels already assigned stay in place.
        e.printStackTrace();
        logger.error(e.getMessage(), e);
    }
  }

}
