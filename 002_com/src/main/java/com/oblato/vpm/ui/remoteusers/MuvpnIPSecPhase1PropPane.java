/*
 * Builds a Swing pane for editing IKE settings: SA lifetime and key group, NAT traversal
 * keep-alive, IKE keep-alive and dead peer detection. The constructor clones the given policy and
 * action objects, lays out the widgets, fills them from the clones and then sets which inputs are
 * enabled. Check-box listeners keep that enabling in step as the user edits. Edits stay in the
 * widgets and clones until ok() validates them, writes them into the clones and copies the clones
 * over the caller's objects. Label and message text is static, set once per class load from
 * built-in defaults and then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Implements the AbstractPropPane contract through ok(), getContentState(), setGUIEnabled() and
 * getUserObject(). Callers should read the edited objects back after ok() returns 0.
 */
public class MuvpnIPSecPhase1PropPane extends AbstractPropPane {
   static Logger logger = Logger.getLogger( MuvpnIPSecPhase1PropPane.class );
   
   static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
   /**
    * Stays null until the static block loads it; initLocalization() then reads every localized
    * string from it.
    */
   static ResourceBundle res = null;
   
   /**
    * Label and message strings are static so the instance field initializers below can use them.
    * The static block fills them before any instance exists, so each new pane gets the current
    * text.
    */
   private static String keepAliveIntervalLbl;
   private static String natTraversalChkBox;
   private static String secondsLbl;
   private static String keyGroupLbl;
   private static String saLifeLbl;
   private static String maxFailuresLbl;
   private static String messageIntervalLbl;
   private static String ikeKeepAliveChkBox;
   private static String deadPeerDetectionChkBox;
   private static String trafficIdleTimeoutLbl;
   private static String maxRetriesLbl;
   
   private static String saLifeStatusMsg;
   private static String keepAliveIntervalStatusMsg;
   private static String messageIntervalStatusMsg;
   private static String maxFailuresStatusMsg;
   private static String deadPeerDetectionIdleTiemoutStatusMsg;
   private static String deadPeerDetectionMaxRetriesStatusMsg;
   
   // UI data
   
   private IPropertyManager propManager;

   /**
    * The caller's objects are changed only in ok(), by copying the clones over them. All editing
    * goes to the clones.
    */
   private IKEPolicyObj ikePolicyObj;
   private IKEPolicyObj clonedIkePolicyObj;
   private IKEActionObj ikeActionObj;
   private IKEActionObj clonedIkeActionObj;
   
   private JLabel lblNatTravKeepalive = new JLabel( keepAliveIntervalLbl );
   private JCheckBox ckbNatTraversal = new JCheckBox( natTraversalChkBox );
   private JLabel lblNatTravSecs = new JLabel( secondsLbl );
   
   private JLabel lblKeyGroup = new JLabel( keyGroupLbl );
   private JSpinner spnNatTravKeepAlive = new IntSpinner(20, 1, 65535, 1);

   private JPanel pnlXform = new JPanel( );
   private JLabel lblSaLife = new JLabel( saLifeLbl );
   private TimeInputPanel saLifeField;
   private JComboBox cbxKeyGroup = new JComboBox();
   
   private JLabel lblIkeMaxFailures = new JLabel( maxFailuresLbl );
   private JLabel lblIkeInterval = new JLabel( messageIntervalLbl );
   /**
    * Index 0 holds the IKE keep-alive check box and interval row, and index 1 holds the
    * max-failures row. They stay null until jbInit() runs.
    */
   private JPanel[] pnlsIkeKeepAlive = new JPanel[2];
   private JSpinner spnIkeInterval = new IntSpinner(180, 10, 300, 1);
   private JSpinner spnIkeMaxFailures = new IntSpinner( 3, 1, 30, 1 );
   JLabel lblIkeSecs = new JLabel( secondsLbl );
   JCheckBox ckbIkeKeepAlive = new JCheckBox( ikeKeepAliveChkBox );

   private JCheckBox ckbDpd = new JCheckBox( deadPeerDetectionChkBox );
   private JLabel lblDpdTimout = new JLabel( trafficIdleTimeoutLbl );
   private JSpinner spnDpdTimeout = new IntSpinner( 90, 10, 300, 1 );
   private JLabel lblDpdSecs = new JLabel( secondsLbl );
   private JLabel lblDpdRetries = new JLabel( maxRetriesLbl );
   private JSpinner spnDpdMaxRetries = new IntSpinner( 5, 1, 30, 1 );

   // Constructors

   static {
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle( resourceFile );
         initLocalization();
      } catch( Throwable e ) {
         logger.error( e.getMessage(), e );
      }
   }

   /**
    * The steps run in a fixed order. Widgets must exist before the combo model is set, and the
    * model must be set before populateValues() selects a key group, because a non-editable
    * JComboBox ignores items that are not in its model. Any exception is logged and swallowed, so
    * the constructor still returns a pane if a step fails.
    */
   public MuvpnIPSecPhase1PropPane( IPropertyManager propManager, IKEPolicyObj ikePolicyObj, IKEActionObj ikeActionObj) {
      try {
         this.propManager = propManager;
         this.ikePolicyObj = ikePolicyObj;
         this.ikeActionObj = ikeActionObj;
         initData();
         jbInit();
         initialize();
         populateValues();
         initializeState();
      } catch( Throwable e ) {
         e.printStackTrace();
         logger.error( e.getMessage(), e );
      }
   }

   /**
    * The null checks cover the case where jbInit() never created the two keep-alive rows. Without
    * them, hiding would throw.
    */
   public void hideXformSettings( ) {
      pnlXform.setVisible( false );
      if ( pnlsIkeKeepAlive[0] != null && pnlsIkeKeepAlive[1] != null ) {
         pnlsIkeKeepAlive[0].setVisible( false );
         pnlsIkeKeepAlive[1].setVisible( false );
      }
   }

   // override
   public void setGUIEnabled( boolean state ) {
      saLifeField.setEnabled( state );
      cbxKeyGroup.setEnabled( state );
      ckbNatTraversal.setEnabled( state );
      spnNatTravKeepAlive.setEnabled( state );
      ckbIkeKeepAlive.setEnabled( state );
      spnIkeInterval.setEnabled( state );
      spnIkeMaxFailures.setEnabled( state );
      ckbDpd.setEnabled( state );
      spnDpdTimeout.setEnabled( state );
      spnDpdMaxRetries.setEnabled( state );
   }

   // Default initialization

   private void initData() {
      clonedIkePolicyObj = (IKEPolicyObj)ikePolicyObj.clone();
      clonedIkeActionObj = (IKEActionObj)ikeActionObj.clone();
      // Defensive
      if ( clonedIkeActionObj.getIKETransforms().length == 0 ) {
         IKEActionObj.IKETransform t = new IKEActionObj.IKETransform();
         clonedIkeActionObj.addIKETransform( t );
      }
   }

   /**
    * This pane has no user object to hand back, so it always returns null.
    */
   public Object getUserObject() {
      return null;
   }

   /**
    * Creates the lifetime field and equalizes widget widths, then stacks the rows vertically and
    * attaches the NAT and IKE keep-alive check-box listeners.
    */
   private void jbInit() throws Exception {
      // Create time field
      String[] str = { TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
      // The lifetime field offers minutes and hours. Each upper bound is the int maximum divided
      // by the unit's seconds, so converting to seconds cannot overflow: 35791394 minutes × 60 =
      // 2147483640.
      saLifeField = new TimeInputPanel( "", str );
      saLifeField.setRange( 480, 0, Integer.MAX_VALUE/60, 1, TimeInputPanel.MINUTES );
      saLifeField.setRange( 8, 0, Integer.MAX_VALUE/3600, 1, TimeInputPanel.HOURS );
      
      JCheckBox[] cbxs = { ckbNatTraversal, ckbIkeKeepAlive };
      // Both check boxes get the width of the wider one. Later rows reuse cbxWidth as a leading
      // strut, so their labels start in the same column as labels that follow a check box.
      int cbxWidth = 1;
      for ( JCheckBox cbx : cbxs ) {
         cbxWidth = Math.max( cbxWidth, cbx.getPreferredSize().width );      
      }
      for ( JCheckBox cbx : cbxs ) {
         cbx.setPreferredSize( new Dimension( cbxWidth, cbx.getPreferredSize().height ) );      
      }
      
      JLabel[] lbls = { lblNatTravKeepalive, lblIkeInterval, lblIkeMaxFailures, lblDpdTimout, lblDpdRetries };
      // Every row label gets the widest label's width and trailing alignment, so the right edges
      // of the labels and the spinners after them line up across rows.
      int lblWidth = 1;
      for ( JLabel lbl : lbls ) {
         lblWidth = Math.max( lblWidth, lbl.getPreferredSize().width );      
      }
      for ( JLabel lbl : lbls ) {
         lbl.setPreferredSize( new Dimension( lblWidth, lbl.getPreferredSize().height ) );
         lbl.setHorizontalAlignment( JLabel.TRAILING );
      }
      
      JSpinner[] spns = { spnNatTravKeepAlive, spnIkeInterval, spnIkeMaxFailures, spnDpdTimeout, spnDpdMaxRetries };
      for ( JSpinner spn : spns ) {
         // Every spinner gets a fixed width of 70 pixels and keeps its own preferred height.
         spn.setPreferredSize( new Dimension( 70, spn.getPreferredSize().height ) );
      }
      
      // Layout panel
      VerticalFlowLayout layout = new VerticalFlowLayout();
      layout.setHgap( 0 );
      layout.setVgap( 3 );
      this.setLayout( layout );
      this.setBorder(new EmptyBorder( 6, 12, 11, 11 ) );

      // Xform panel
      pnlXform.setLayout( new SpringLayout() );
      // The six components added below fill the 2-row by 3-column SpringLayout grid in row order:
      // label, field, glue. makeCompactGrid needs exactly rows × cols children.
      this.add( pnlXform );
      
      JPanel p9 = new JPanel(new BorderLayout( 11, 0 ) );
      p9.add( saLifeField.getTimeField(), BorderLayout.WEST );
      p9.add( saLifeField.getUnitField(), BorderLayout.CENTER );
      pnlXform.add( lblSaLife );
      pnlXform.add( p9 );
      pnlXform.add( Box.createHorizontalGlue() );
      
      pnlXform.add( lblKeyGroup );
      pnlXform.add( cbxKeyGroup );
      pnlXform.add( Box.createHorizontalGlue() );

      lblSaLife.setHorizontalAlignment( JLabel.TRAILING );
      lblKeyGroup.setHorizontalAlignment( JLabel.TRAILING );
      
      // The key group combo is forced to the width of the time-and-unit panel, so both fields in
      // the grid column have the same width.
      int w = p9.getPreferredSize().width;
      Dimension d = cbxKeyGroup.getPreferredSize();
      cbxKeyGroup.setPreferredSize( new Dimension( w, d.height ) );
      cbxKeyGroup.setMaximumSize( new Dimension( w, d.height ) );
      
      // The arguments are a 2×3 grid with no initial offset, 11 pixels between columns and 5
      // pixels between rows.
      SpringUtilities.makeCompactGrid( pnlXform, 2, 3, 0, 0, 11, 5 );
 
      // Add a break
      this.add( Box.createVerticalStrut( 5 ) );
      
      // NatT panel
      JPanel p4 = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
      this.add( p4 );
      p4.add( ckbNatTraversal );
      p4.add( Box.createHorizontalStrut( 35 ) );
      p4.add( lblNatTravKeepalive );
      p4.add( Box.createHorizontalStrut( 11 ) );
      p4.add( spnNatTravKeepAlive );
      p4.add( Box.createHorizontalStrut( 11 ) );
      p4.add( lblNatTravSecs );

      // IKE
      pnlsIkeKeepAlive[0] = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
      this.add( pnlsIkeKeepAlive[0] );
      pnlsIkeKeepAlive[0].add( ckbIkeKeepAlive );
      pnlsIkeKeepAlive[0].add( Box.createHorizontalStrut( 35 ) );
      pnlsIkeKeepAlive[0].add( lblIkeInterval );
      pnlsIkeKeepAlive[0].add( Box.createHorizontalStrut( 11 ) );
      pnlsIkeKeepAlive[0].add( spnIkeInterval );
      pnlsIkeKeepAlive[0].add( Box.createHorizontalStrut( 11 ) );
      pnlsIkeKeepAlive[0].add( lblIkeSecs );
      
      pnlsIkeKeepAlive[1] = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
      this.add( pnlsIkeKeepAlive[1]);
      // This row has no check box, so a strut of the check-box width keeps "Max failures" aligned
      // under "Message interval".
      pnlsIkeKeepAlive[1].add( Box.createHorizontalStrut( cbxWidth ) );
      pnlsIkeKeepAlive[1].add( Box.createHorizontalStrut( 35 ) );
      pnlsIkeKeepAlive[1].add( lblIkeMaxFailures );
      pnlsIkeKeepAlive[1].add( Box.createHorizontalStrut( 11 ) );
      pnlsIkeKeepAlive[1].add( spnIkeMaxFailures );
      
      
      this.add( Box.createVerticalStrut( 5 ) );

      // DPD panel
      this.add( ckbDpd );
      JPanel p3 = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
      this.add( p3 );
      p3.add( Box.createHorizontalStrut( cbxWidth ) );
      p3.add( Box.createHorizontalStrut( 35 ) );
      p3.add( lblDpdTimout );
      p3.add( Box.createHorizontalStrut( 11 ) );
      p3.add( spnDpdTimeout );
      p3.add( Box.createHorizontalStrut( 11 ) );
      p3.add( lblDpdSecs );
      JPanel p8 = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0 ) );
      this.add( p8 );
      p8.add( Box.createHorizontalStrut( cbxWidth ) );
      p8.add( Box.createHorizontalStrut( 35 ) );
      p8.add( lblDpdRetries );
      p8.add( Box.createHorizontalStrut( 11 ) );
      p8.add( spnDpdMaxRetries );

      // These listeners are attached before populateValues() runs, so setting the boxes from the
      // data already fires them.
      ckbNatTraversal.addItemListener(new java.awt.event.ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            ckbNatTraversal_itemStateChanged(e);
         }
      });

      ckbIkeKeepAlive.addItemListener(new java.awt.event.ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            ckbIkeKeepAlive_itemStateChanged(e);
         }
      });
   }

   /**
    * The key group choices come from the property manager and must be loaded before
    * populateValues() selects one. The DPD listener is attached here rather than in jbInit(), but
    * it also exists before the values are populated.
    */
   private void initialize() {
      cbxKeyGroup.setModel( new DefaultComboBoxModel( ConfigUtils.getSupportedDHGroup( propManager ) ) );
      
      DocumentListener dl = new DocumentListener() {
         public void changedUpdate( DocumentEvent e ) {

         }

         public void insertUpdate( DocumentEvent e ) {
            fireContentStatus( getContentState() );
         }

         public void removeUpdate( DocumentEvent e ) {
            fireContentStatus( getContentState() );
         }
      };

      ckbDpd.addItemListener( new ItemListener() {
         public void itemStateChanged( ItemEvent event ) {
            guiComponentsState();
            fireContentStatus( getContentState() );            
         }
      });
      
   }

   /**
    * Needed after populateValues(): setSelected() fires no item event when a box already has the
    * requested state. A box that stays unchecked would otherwise leave its row enabled.
    */
   private void initializeState() {
      guiComponentsState();
      fireContentStatus( getContentState() );
   }

   /**
    * Reads from the clones, never from the caller's objects. A lifetime unit other than "hour" or
    * "minute" leaves the time field at its default. When the stored keep-alive interval is 0, the
    * box is cleared and the interval spinner keeps its default.
    */
   private void populateValues() {
      IKEActionObj.IKETransform[] ts = clonedIkeActionObj.getIKETransforms();

      int time = ts[0].getLifeTime();
      String unit = ts[0].getTimeUnit();
      if ( "hour".equals( unit ) ) {
         saLifeField.setTimeInLargestUnit( time, TimeInputPanel.HOURS );
      }
      else if ( "minute".equals( unit ) ) {
         saLifeField.setTimeInLargestUnit( time, TimeInputPanel.MINUTES );
      }
      
      int group = ts[0].getDhGroup();
      // The stored DH group number is converted to the combo's display string. If no item matches,
      // the selection stays as it was.
      cbxKeyGroup.setSelectedItem( MappingUtils.toKeyGroup( "" + group ) );

      ckbNatTraversal.setSelected( clonedIkeActionObj.isNatTEnabled() );
      // NAT traversal state and its keep-alive value go to the action object; keep-alive and DPD
      // values come from the policy object.
      spnNatTravKeepAlive.setValue( new Integer( clonedIkeActionObj.getNatTKeepAlive() ) );

      // An interval of 0 means IKE keep-alive is off, which matches how syncValues() writes an
      // unchecked box.
      int interval = clonedIkePolicyObj.getKeepAliveItvl();
      if ( interval == 0 ) {
         ckbIkeKeepAlive.setSelected( false );
      }
      else {
         ckbIkeKeepAlive.setSelected( true );
         spnIkeInterval.setValue( new Integer( interval ) );
      }
      spnIkeMaxFailures.setValue( new Integer( clonedIkePolicyObj.getKeepAliveMax() ) );

      ckbDpd.setSelected( clonedIkePolicyObj.isDpdEnabled() );
      spnDpdTimeout.setValue( new Integer( clonedIkePolicyObj.getDpdTimeout() ) );
      spnDpdMaxRetries.setValue( new Integer( clonedIkePolicyObj.getDpdMaxRetries() ) );
   }

   /**
    * Writes the widget values into the clones only; ok() runs this after validation and before
    * copying the clones out.
    */
   private void syncValues() {
      IKEActionObj.IKETransform[] ts = clonedIkeActionObj.getIKETransforms();
      
      // A lifetime that divides evenly by 60 is stored in hours, and any other lifetime in
      // minutes. For example, 480 minutes becomes 8 "hour", 90 minutes stays 90 "minute", and 0
      // becomes 0 "hour".
      int time = saLifeField.getTimeInMinute();
      String unit = "minute";
      if ( time%60 == 0 ) {
         time = time/60;
         unit = "hour";
      }
      ts[0].setLifeTime( time );
      ts[0].setTimeUnit( unit );
      
      String group = (String)cbxKeyGroup.getSelectedItem();
      // The display string is mapped back to a group number and parsed. A non-numeric result
      // throws, and ok() catches that and returns 1.
      ts[0].setDhGroup( Integer.parseInt( MappingUtils.fromKeyGroup( group ) ) );
      // Clearing and re-adding ts[0] leaves exactly one transform in the action, whatever the list
      // held before.
      clonedIkeActionObj.clearIKETransforms();
      clonedIkeActionObj.addIKETransform( ts[0] );
      
      clonedIkeActionObj.setNatTEnabled( ckbNatTraversal.isSelected() );
      clonedIkeActionObj.setNatTKeepAlive( (Integer)(spnNatTravKeepAlive.getValue()) );
      
      // An unchecked box stores interval 0. Max failures, DPD timeout and DPD retries are stored
      // whether or not their feature is enabled.
      if ( !ckbIkeKeepAlive.isSelected() ) {
         clonedIkePolicyObj.setKeepAliveItvl( 0 );
      }
      else {
         clonedIkePolicyObj.setKeepAliveItvl( (Integer)(spnIkeInterval.getValue()) );
      }
      clonedIkePolicyObj.setKeepAliveMax( (Integer)(spnIkeMaxFailures.getValue()) );

      clonedIkePolicyObj.setDpdEnabled( ckbDpd.isSelected() );
      clonedIkePolicyObj.setDpdTimeout( (Integer)spnDpdTimeout.getValue() );
      clonedIkePolicyObj.setDpdMaxRetries( (Integer)spnDpdMaxRetries.getValue() );
   }

   /**
    * Each feature's labels and spinners follow its check box. The check boxes themselves are left
    * alone, so setGUIEnabled() decides whether they can be clicked.
    */
   private void guiComponentsState()
   {
      // NATT traversal
      boolean isNatTEnabled = ckbNatTraversal.isSelected();
      
      lblNatTravKeepalive.setEnabled( isNatTEnabled );
      spnNatTravKeepAlive.setEnabled( isNatTEnabled );
      lblNatTravSecs.setEnabled( isNatTEnabled );
      
      // IKE keep-alive
      boolean isKeepAliveEnabled = ckbIkeKeepAlive.isSelected();
      lblIkeInterval.setEnabled( isKeepAliveEnabled );
      spnIkeInterval.setEnabled( isKeepAliveEnabled );
      lblIkeSecs.setEnabled( isKeepAliveEnabled );
      lblIkeMaxFailures.setEnabled( isKeepAliveEnabled );
      spnIkeMaxFailures.setEnabled( isKeepAliveEnabled );         
      
      // DPD
      boolean isDpdEnabled = ckbDpd.isSelected();
      lblDpdTimout.setEnabled( isDpdEnabled );
      spnDpdTimeout.setEnabled( isDpdEnabled );
      lblDpdSecs.setEnabled( isDpdEnabled );
      lblDpdRetries.setEnabled( isDpdEnabled );
      spnDpdMaxRetries.setEnabled( isDpdEnabled );
   }

   // AbstractPropPane method
   
   public boolean getContentState() {
      // Always true, so every fireContentStatus() call in this pane reports usable content.
      return true;
   }

   /**
    * Returns 0 on success and 1 when validation fails or an exception is thrown. The caller's
    * objects are overwritten only after validation and syncValues() both succeed. If syncValues()
    * throws partway, only the clones have been changed.
    */
   public int ok() {
      try {
         if ( !validateValues() ) {
            return 1;
         }
         syncValues();
         clonedIkeActionObj.copyContentTo( ikeActionObj );
         clonedIkePolicyObj.copyContentTo( ikePolicyObj );
         return 0;
      }
      catch( Throwable e ) {
         e.printStackTrace();
         logger.error( e.getMessage(), e );
         return 1;
      }
   }

   /**
    * Checks fields in display order and stops at the first bad one. It shows an error dialog and
    * moves focus to that spinner; the lifetime field does not get focus. A null result from a
    * check means the value is acceptable, and a non-null string becomes {0} in the field's
    * message.
    */
   private boolean validateValues() {
      String val = saLifeField.validateTime();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(saLifeStatusMsg, args);
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         return false;
      }

      val = ((IntSpinner)spnNatTravKeepAlive).containValidValue();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(keepAliveIntervalStatusMsg, args);
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         spnNatTravKeepAlive.requestFocusInWindow();
         return false;
      }
      
      val = ((IntSpinner)spnIkeInterval).containValidValue();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(messageIntervalStatusMsg, args);
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         spnIkeInterval.requestFocusInWindow();
         return false;
      }

      val = ((IntSpinner)spnIkeMaxFailures).containValidValue();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(maxFailuresStatusMsg, args);        
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         spnIkeMaxFailures.requestFocusInWindow();
         return false;
      }
      
      val = ((IntSpinner)spnDpdTimeout).containValidValue();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(deadPeerDetectionIdleTiemoutStatusMsg, args);   
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         spnDpdTimeout.requestFocusInWindow();
         return false;
      }
      
      val = ((IntSpinner)spnDpdMaxRetries).containValidValue();
      if ( val != null ) {
         Object[] args={val};
         String msg = MessageFormat.format(deadPeerDetectionMaxRetriesStatusMsg, args);         
         UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
         spnDpdMaxRetries.requestFocusInWindow();
         return false;
      }

      return true;
   }

   /**
    * Ignoring DESELECTED means a change between two items triggers one refresh, for the newly
    * selected item, instead of two.
    */
   void rdbSharedKey_itemStateChanged(ItemEvent e)
   {
      try {
         if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

         guiComponentsState();
         fireContentStatus( getContentState() );
      }
      catch( Throwable ex ) {
         ex.printStackTrace();
         logger.error( ex.getMessage(), ex );
      }
   }

   /**
    * Same pattern as rdbSharedKey_itemStateChanged: it reacts to selection only, refreshes
    * enabling and reports content state, and logs any exception instead of rethrowing it.
    */
   void rdbCertificate_itemStateChanged(ItemEvent e)
   {
      try {
         if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

         guiComponentsState();
         fireContentStatus( getContentState() );
      }
      catch( Throwable ex ) {
         ex.printStackTrace();
         logger.error( ex.getMessage(), ex );
      }
   }

   /**
    * Same selection-only refresh, applied when a combo selection changes.
    */
   void cbxGatewayIdType_itemStateChanged(ItemEvent e)
   {
      try {
         if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

         guiComponentsState();
         fireContentStatus( getContentState() );
      }
      catch( Throwable ex ) {
         ex.printStackTrace();
         logger.error( ex.getMessage(), ex );
      }
   }

   /**
    * Same selection-only refresh. Exceptions are logged so that a failure inside the event handler
    * does not reach the event thread.
    */
   void cbxLocalIdType_itemStateChanged(ItemEvent e)
   {
      try {
         if (e.getStateChange() == ItemEvent.DESELECTED)
            return;

         guiComponentsState();
         fireContentStatus( getContentState() );
      }
      catch( Throwable ex ) {
         ex.printStackTrace();
         logger.error( ex.getMessage(), ex );
      }
   }

   /**
    * Reacts to both selecting and clearing, because either change has to enable or disable the NAT
    * keep-alive row.
    */
   void ckbNatTraversal_itemStateChanged(ItemEvent e)
   {
      guiComponentsState();
      fireContentStatus( getContentState() );
   }

   /**
    * Like the NAT handler, it runs on both states so the interval and max-failures rows follow the
    * box.
    */
   void ckbIkeKeepAlive_itemStateChanged(ItemEvent e)
   {
      guiComponentsState();
      fireContentStatus( getContentState() );
   }

   /**
    * Built-in English text is used whenever the bundle lacks a key. In the messages, doubled
    * single quotes are MessageFormat's escape for a literal quote, and {0} receives the validation
    * text.
    */
   private static void resourceDefaults() {
      keepAliveIntervalLbl = "Keep-alive interval:";
      natTraversalChkBox = "NAT Traversal";
      secondsLbl = "seconds";
      keyGroupLbl = "Key Group:";
      saLifeLbl = "SA Life:";
      maxFailuresLbl = "Max failures";
      messageIntervalLbl = "Message interval:";
      ikeKeepAliveChkBox = "IKE Keep-alive";
      deadPeerDetectionChkBox = "Dead Peer Detection (RFC3706)";
      trafficIdleTimeoutLbl = "Traffic idle timeout:"; 
      maxRetriesLbl = "Max retries:";
      
      saLifeStatusMsg = "''SA Life'' {0}";
      keepAliveIntervalStatusMsg = "''Keep-alive interval'' {0}";
      messageIntervalStatusMsg = "''Message interval'' {0}";
      maxFailuresStatusMsg = "''Max failures'' {0}";
      deadPeerDetectionIdleTiemoutStatusMsg = "''Dead Peer Detection idle tiemout'' {0}";
      deadPeerDetectionMaxRetriesStatusMsg = "''Dead Peer Detection max retries'' {0}";      
   }
   
   /**
    * Each key overrides its field only when the lookup returns non-null. The seconds label uses
    * the shared key "ui.secondsLbl" without the class prefix. An exception stops the remaining
    * lookups, so strings already read stay localized and the rest keep their defaults.
    */
   private static void initLocalization() {
      try {
         String val;

         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.keepAliveIntervalLbl" )) != null ) {
            keepAliveIntervalLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.natTraversalChkBox" )) != null ) {
            natTraversalChkBox = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "ui.secondsLbl" )) != null ) {
            secondsLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.keyGroupLbl" )) != null ) {
            keyGroupLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.saLifeLbl" )) != null ) {
            saLifeLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.maxFailuresLbl" )) != null ) {
            maxFailuresLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.messageIntervalLbl" )) != null ) {
            messageIntervalLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.ikeKeepAliveChkBox" )) != null ) {
            ikeKeepAliveChkBox = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.deadPeerDetectionChkBox" )) != null ) {
            deadPeerDetectionChkBox = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.trafficIdleTimeoutLbl" )) != null ) {
            trafficIdleTimeoutLbl = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.ui.maxRetriesLbl" )) != null ) {
            maxRetriesLbl = val;
         }   
         
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.saLifeStatusMsg" )) != null ) {
            saLifeStatusMsg = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.keepAliveIntervalStatusMsg" )) != null ) {
            keepAliveIntervalStatusMsg = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.messageIntervalStatusMsg" )) != null ) {
            messageIntervalStatusMsg = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.maxFailuresStatusMsg" )) != null ) {
            maxFailuresStatusMsg = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.deadPeerDetectionIdleTiemoutStatusMsg" )) != null ) {
            deadPeerDetectionIdleTiemoutStatusMsg = val;
         }
         if ( (val = LocalizeUtils.getResStr( res, "MuvpnIPSecPhase1PropPane.msg.deadPeerDetectionMaxRetriesStatusMsg" )) != null ) {
            deadPeerDetectionMaxRetriesStatusMsg = val;
         }   
      } catch( Throwable e ) {
         e.printStackTrace();
         logger.error( e.getMessage(), e );
      }
   }

}
