/*
 * Shows a list of selectable entries as checkboxes under a top checkbox that selects or clears
 * them all. Checking the top box sets every entry, while clicking a row or pressing space inverts
 * the selected entry and clears the top box. The entries' own selected flags hold the state, and
 * the list is repainted after each change because the model fires no event for them. The default
 * top-box text comes from a resource bundle read in the static initializer, which runs before any
 * instance field is built.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.SelectableEntryObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SelectableListPanel extends JPanel
{
  static Logger logger = Logger.getLogger( SelectableListPanel.class );

  final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
         static ResourceBundle   res = null;

  // variables declare
  private static String titleLbl;

  private JScrollPane scpList = new JScrollPane();
  private JList       lstEntries     = new JList();
  /**
   * titleLbl is already set here because the static initializer runs before instance fields.
   */
  private JCheckBox   ckbTop        = new JCheckBox( titleLbl );



  public SelectableListPanel()
  {
    super();

    try
    {
      // jbInit builds the layout and top-box listeners; initialize then sets the list model,
      // renderer and row handlers.
      jbInit();
      initialize();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  public SelectableListPanel( String title )
  {
    super();

    try
    {
      jbInit();
      initialize();

      setTitle( title );
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }

  public void setTitle( String title )
  {
    ckbTop.setText( title );
  }

  /**
   * Replaces the list model. The top box is checked when every entry is selected and cleared
   * otherwise. An empty array leaves it unchanged.
   */
  public void setListEntries( SelectableEntryObj [] objList )
  {
    // The entry objects themselves go into the model, so toggles change the caller's objects.
    DefaultListModel model = new DefaultListModel();

    for (int i = 0; i < objList.length; i++)
      model.addElement( objList[i] );

    lstEntries.setModel( model );

    if( objList.length>0 )
    {
      boolean allIsSelected = true;

      for( int i=0; i<objList.length; i++ )
        if( !objList[i].isSelected() )
        {
          allIsSelected = false;
          break;
        }

      ckbTop.setSelected( allIsSelected );
    }
  }


  /**
   * Returns the entries in list order; these are the same objects the model holds.
   */
  public SelectableEntryObj [] getAllEntries()
  {
    ArrayList entries = new ArrayList();

    DefaultListModel model = (DefaultListModel)lstEntries.getModel();

    Enumeration entr = model.elements();

    while( entr.hasMoreElements() )
      entries.add( (SelectableEntryObj)entr.nextElement() );

    return( (SelectableEntryObj [])entries.toArray(new SelectableEntryObj[0]) );
  }





  private void jbInit() throws Exception
  {
    this.setLayout( new BorderLayout() );

    this.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), BorderFactory.createEmptyBorder(0, 6, 5, 5) ));


    JPanel pan = new JPanel( new BorderLayout() );
    this.add( pan, BorderLayout.NORTH );

    pan.add( ckbTop, BorderLayout.NORTH );

    Insets i = ckbTop.getInsets();
    // A zero left margin lines the top checkbox up with the list rows.
    ckbTop.setMargin( new Insets(i.top, 0, i.bottom, i.right) );


    scpList.getViewport().add( lstEntries, null);
    this.add( scpList, BorderLayout.CENTER );


    // Action events fire only on user clicks, not on setSelected, so the setSelected(false) calls
    // in the list handlers do not reset every entry.
    ckbTop.addActionListener(new SelectableListPanel_ckbTop_actionAdapter(this));
    ckbTop.addItemListener(new SelectableListPanel_ckbTop_itemAdapter(this));
  }

  private void initialize()
  {
    DefaultListModel model = new DefaultListModel();
    lstEntries.setModel( model );

    // Single selection means each toggle acts on exactly one row.
    lstEntries.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

    lstEntries.setCellRenderer( new MyListCellRenderer() );

    this.lstEntries.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e) {

            int idx = ( (JList)e.getSource() ).locationToIndex( e.getPoint() );
            // locationToIndex gives -1 only for an empty list; otherwise it gives the nearest row.
            if( idx==-1 )
             return;

          if( !ckbTop.isEnabled() )
            return;

          ckbTop.setSelected( false );

            // By the time the click arrives, the list has already selected the row under the
            // mouse, and flipFlopCheckbox reads that row.
            flipFlopCheckbox();
          }
       });

    this.lstEntries.addKeyListener(new KeyAdapter()
       {
          public void keyPressed(KeyEvent e)
             {
                if( !ckbTop.isEnabled() )
                  return;

                // VK_SPACE has the same code as the space character, so comparing the key char
                // works.
                if( e.getKeyChar()==KeyEvent.VK_SPACE )
              {
               ckbTop.setSelected( false );

                  flipFlopCheckbox();
              }
             }
       });

  }

  void ckbTop_itemStateChanged(ItemEvent e)
  {
  }

  void ckbTop_actionPerformed(ActionEvent e)
  {
    try
    {
      // Applies the top box's new state to every entry.
      setSelectionAll( ckbTop.isSelected() );
    }
    catch( Throwable ex )
    {
      ex.printStackTrace();
      logger.error( ex.getMessage(), ex );
    }
  }

  /**
   * Enables or disables the top box and the list. The renderer copies the top box's enabled state,
   * so the repaint redraws every row to match.
   */
  public void setEnabled( boolean b )
  {
    ckbTop.setEnabled( b );

    lstEntries.setEnabled( b );

    lstEntries.repaint();
  }

  private void setSelectionAll( boolean bool )
  {
    DefaultListModel model = (DefaultListModel)lstEntries.getModel();

    Enumeration entr = model.elements();

    while( entr.hasMoreElements() )
    {
      SelectableEntryObj o = (SelectableEntryObj)entr.nextElement();

      o.setSelected( bool );
    }

    lstEntries.repaint();
  }


  private void flipFlopCheckbox()
  {
    int idx = lstEntries.getSelectedIndex();
    if( idx<0 )
      return;

    SelectableEntryObj o = (SelectableEntryObj)lstEntries.getModel().getElementAt( idx );
    // Flips the entry's flag in place; the model sends no change event, so only the repaint shows
    // the change.
    o.invertSelected();

    lstEntries.repaint();
  }


  private static void resourceDefaults()
  {
    // default GUI fields
    titleLbl  = "title...";
  }


   static
   {
      try
      {
         // Defaults are set first so that titleLbl holds a value even if loading the bundle or a
         // key fails.
         resourceDefaults();

         res = WgResourceBundleLoader.getBundle( resourceFile );

         initLocalization();
      }
      catch( Throwable ex )
      {
         logger.error( ex.getMessage(), ex );
      }
   }


  private static void initLocalization()
  {
    try
    {
      String str;

      // ui
      str = LocalizeUtils.getResStr( res, "SelectableListPanel.ui.titleLbl" );
      // A missing key leaves the default text.
      if( str!=null ) titleLbl = str;
    }
    catch( Throwable ex )
    {
      ex.printStackTrace();
      logger.error( ex.getMessage(), ex );
    }
  }




  /**
   * One checkbox is reused to draw every row: label and check state come from the entry, and
   * colors come from the list's selection state.
   */
  private class MyListCellRenderer extends JCheckBox implements ListCellRenderer
  {
    Border noFocusBorder;

    public MyListCellRenderer()
    {
       super();
       noFocusBorder = new EmptyBorder(1, 1, 1, 1);
       setOpaque(true);
       setBorder(noFocusBorder);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      SelectableEntryObj o = (SelectableEntryObj)value;
      setText( o.getLabel() );

        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setSelected( o.isSelected() );
        setFont(list.getFont());
        // A focused row gets the look and feel's focus border; the other rows get an empty 1-pixel
        // border.
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
        // Rows are drawn disabled whenever the top box is disabled.
        setEnabled( ckbTop.isEnabled() );

        return this;
    }
  }


}
