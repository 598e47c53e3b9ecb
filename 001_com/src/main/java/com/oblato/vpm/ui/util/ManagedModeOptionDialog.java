/*
 * A modal dialog that asks the user either to view settings read-only or to release the device
 * from Fully Managed mode, and records the choice in a return code. Static texts and the dialog
 * size start with English defaults and are overridden from a resource bundle when the class loads.
 * The constructor builds the layout in jbInit, then initialize attaches button listeners that set
 * rc and dispose the dialog. A caller constructs it, optionally positions it with snapToCenter,
 * calls setVisible(true), which blocks because the dialog is modal, and then reads getReturnCode.
 */
package com.oblato.vpm.ui.util;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Provides two choices to user, read-only or release device from Central
 * Management mode
 */
public class ManagedModeOptionDialog extends JDialog {
   static Logger logger = Logger.getLogger(ManagedModeOptionDialog.class);
   static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
   
   //i18n
   static ResourceBundle res = null;
   private static String heading1 = "";
   private static String heading2 = "";
   private static String heading3 = "";
   private static String readOnlyBtn = "";
   private static String releaseBtn = "";
   /**
    * Default size in pixels. The bundle's integer values replace it when present, and the
    * constructor applies it.
    */
   private static int dialogWidth = 430;
   private static int dialogHeight = 290;
   
   /**
    * Built when an instance is created, which is after the static block has localized heading1.
    */
   private JLabel lblHeading1 = new JLabel(heading1);
   private JButton btnReadOnly = null;
   private JButton btnRelease = null;
   /**
    * Stays -1 when the dialog is closed without pressing either button; -1 differs from both
    * option constants.
    */
   private int rc = -1;
   
   static{
	      // Defaults are assigned before the bundle is consulted, so a missing key or a load
	      // failure leaves the English text. Errors are only logged.
	      try{
	         resourceDefaults();
	         res = WgResourceBundleLoader.getBundle(resourceFile);
	         initLocalization();
	      }catch(Throwable e){
	         logger.error(e.getMessage(), e);
	      }
	  }

   private static void resourceDefaults(){
      heading1 = "This device is under Centralized Management in Fully Managed Mode.";
      heading2 = "<html>You can view the current settings, but must use OblaTo System Manager to make changes to the configuration.</html>"; 
      heading3 = "<html>If you do not have access to OblaTo System Manager, you can click the button below to release this device from Fully Managed mode. This resets the device to Basic Managed mode. You must save the configuration to the device for changes to take effect.</html>"; 
      readOnlyBtn = "View current device settings in read-only mode";
      releaseBtn = "Release this device from Fully Managed mode";
   }

   /**
    * Each override is applied only for a non-null result. An exception partway through keeps the
    * overrides already made and the defaults for the rest.
    */
   private static void initLocalization(){
      try{
         String result = LocalizeUtils.getResStr(res, "ManagedModeOptionDialog.ui.heading1");
         if (result != null)
            heading1 = result;
         result = LocalizeUtils.getResStr(res, "ManagedModeOptionDialog.ui.heading2");
         if (result != null)
            heading2 = result;
         result = LocalizeUtils.getResStr(res, "ManagedModeOptionDialog.ui.heading3");
         if (result != null)
            heading3 = result;
         result = LocalizeUtils.getResStr(res, "ManagedModeOptionDialog.ui.readOnlyBtn");
         if (result != null)
            readOnlyBtn = result;
         result = LocalizeUtils.getResStr(res, "ManagedModeOptionDialog.ui.releaseBtn");
         if (result != null)
            releaseBtn = result;
         Integer dw = LocalizeUtils.getResInt(res, "ManagedModeOptionDialog.ui.dialogWidth");
         if (dw != null )
       	  dialogWidth = dw.intValue();
         dw = LocalizeUtils.getResInt(res, "ManagedModeOptionDialog.ui.dialogHeight");
         if (dw != null )
       	  dialogHeight = dw.intValue() ;         
      }catch(Throwable e){
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   
   /**
    * The button listeners store these values in rc, and callers compare getReturnCode against
    * them.
    */
   public static int RELEASE_OPTION = 1;
   public static int READ_ONLY_OPTION = 0;
   
   public ManagedModeOptionDialog(JFrame frame) {

      // The third argument makes the dialog modal, so setVisible(true) blocks the caller until
      // dispose is called.
      super(frame, ConfigConst.GENERIC_DIALOG_TITLE, true);

      // Errors while building the dialog are logged, and construction still completes with
      // whatever was built.
      try {
         jbInit();
         initialize();
         setSize(new Dimension(dialogWidth, dialogHeight));
         setResizable(false);      
      } catch (Exception e) {
          logger.error(e.getMessage(), e);
      }
   }
   public int getReturnCode(){
      return rc;
   } 
   
   private void jbInit() {  
      btnReadOnly = new JButton(readOnlyBtn);
      btnRelease =  new JButton(releaseBtn);  
      // Both buttons get the wider of the two preferred widths, which is the last element after
      // sorting, so they line up at equal size. Both use the read-only button's height.
      double[] array = {btnReadOnly.getPreferredSize().getWidth(), btnRelease.getPreferredSize().getWidth()};
      Arrays.sort(array);
      int h = btnReadOnly.getPreferredSize().height; 
      btnReadOnly.setPreferredSize(new Dimension((int)array[array.length-1], h));
      btnRelease.setPreferredSize(new Dimension((int)array[array.length-1],  h));
      //make the label bold 
      Font font1 = lblHeading1.getFont();
      lblHeading1.setFont(new Font(font1.getName(), Font.BOLD, font1.getSize()));
      
      // Stacks the heading panels, button panels and struts top to bottom with 5-pixel gaps,
      // filling the width.
      VerticalFlowLayout vfLayout = new VerticalFlowLayout();
      vfLayout.setHgap(0);
      vfLayout.setVerticalFill(true);
      vfLayout.setVgap(5);

      JPanel pnlMain = new JPanel(vfLayout);
      this.getContentPane().setLayout(new BorderLayout());
      getContentPane().add(pnlMain, BorderLayout.CENTER);
      pnlMain.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
      
      JPanel pnlHeading1 = new JPanel(new BorderLayout());
      lblHeading1.setHorizontalAlignment(JLabel.LEFT);
      pnlHeading1.add(lblHeading1, BorderLayout.NORTH);
      pnlMain.add(pnlHeading1) ;
      
      //add a space
      pnlMain.add(Box.createVerticalStrut(8));
      
      JPanel pnlHeading2 = new JPanel(new BorderLayout());
      // The <html> wrapping in the default heading2 and heading3 text lets these labels break onto
      // several lines inside the fixed dialog width.
      JLabel lblHeading2 = new JLabel(heading2);
      lblHeading2.setHorizontalAlignment(JLabel.LEFT);
      pnlHeading2.add(lblHeading2, BorderLayout.CENTER);
      pnlMain.add(pnlHeading2); 
      
      
      JPanel pnlReadOnly = new JPanel(new FlowLayout(FlowLayout.CENTER));
      pnlReadOnly.add(btnReadOnly);
      pnlMain.add(pnlReadOnly);
      
      //add a space
      pnlMain.add(Box.createVerticalStrut(10));

      JPanel pnlHeading3 = new JPanel(new BorderLayout());
      JLabel lblHeading3 = new JLabel(heading3);
      lblHeading3.setHorizontalAlignment(JLabel.LEFT);
      pnlHeading3.add(lblHeading3, BorderLayout.CENTER);
      pnlMain.add(pnlHeading3);
      

      JPanel pnlRelease = new JPanel(new FlowLayout(FlowLayout.CENTER));
      pnlRelease.add(btnRelease);
      pnlMain.add(pnlRelease);
   }

   private void initialize(){
      Font font1 = lblHeading1.getFont();
      lblHeading1.setFont(new Font(font1.getName(), Font.BOLD, font1.getSize()));
      
      // Each button records its option and disposes the dialog, which ends the modal wait in the
      // caller.
      btnRelease.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent event){
        	rc = RELEASE_OPTION;
            dispose();
         }
      });
      
      btnReadOnly.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent event){
        	rc = READ_ONLY_OPTION;
            dispose();
         }
      });      
   }

   /**
    * Centers the dialog on the component when it is showing, otherwise on the whole screen, and
    * keeps the top-left corner non-negative. Example: a 430x290 dialog on a 1920x1080 screen lands
    * at 745, 395. Over a 200x100 component at 100, 100, it computes -15, 5 and is placed at 0, 5.
    */
   public void snapToCenter(Component component)
   {
      Point location;
      Dimension snaptoSize;
      Dimension dialogSize = this.getSize();
      if (component == null || !component.isShowing())
      {
         snaptoSize= Toolkit.getDefaultToolkit ().getScreenSize();
         location = new Point(0,0);
      }
      else
      {
         location = component.getLocationOnScreen();
         snaptoSize = component.getSize();
      }
      int x = location.x + (int)(snaptoSize.width - dialogSize.width)/2;
      int y = location.y + (int)(snaptoSize.height - dialogSize.height)/2;
      setLocation(Math.max(x,0), Math.max(y,0));
   }  
    

    /**
     * Manual check: any code other than RELEASE_OPTION, including -1 from closing the window,
     * prints Read-only.
     */
    public static void main(String[] args) {
        ManagedModeOptionDialog dlg = new ManagedModeOptionDialog(null);
        dlg.snapToCenter(null);
        dlg.setVisible(true);
        if(dlg.getReturnCode() == RELEASE_OPTION)
        	System.out.println("Release");
        else
        	System.out.println("Read-only");

        dlg.dispose();
        dlg = null;
    }
}
