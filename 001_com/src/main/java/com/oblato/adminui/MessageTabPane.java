/*
 * A Swing panel that lists messages in a table, filters them by category from a combo box,
 * previews the body of the lead selected message and runs delete, release, save, select-all and
 * auto-remove actions on the selection. Key bindings, popup items and double clicks do not call
 * handlers directly: they post a named event to the mediator, which hands it back to wgEvent, and
 * wgEvent runs the matching private method. TableListSelectionListener keeps two hashtables that
 * map view row indices to message IDs, one for selected rows and one, after a select-all, for rows
 * the user then deselected; deleteMessage and autoRemove read them. Server work goes through a
 * plain client for calls that wait for their result and a threaded client for the rest, and
 * refreshMessageTable, updateGUI and refreshView redraw the table, labels and preview after the
 * data changes.
 */
package com.oblato.adminui;

import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.api.AdminXMLRPCClientThreaded;
import com.oblato.adminui.data.MessageObj;
import com.oblato.adminui.data.RuleObj;
import com.oblato.adminui.reporting.ExportFileFilter;
import com.oblato.adminui.ui.AutoRemoveDialog;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ComboBoxRenderer;
import com.oblato.adminui.util.CommonUtils;
import com.oblato.adminui.util.FileChooserFactory;
import com.oblato.adminui.util.MessageTable;
import com.oblato.adminui.util.MessageTableModel;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

/**
 * Tab listing quarantined messages with filtering, message preview and message actions.
 */


public class MessageTabPane extends JPanel implements WGEventListener
{
  /**
   * Shared event hub. The constructor registers this pane as a listener, and every menu, key and
   * mouse action is routed through it back to wgEvent.
   */
  private AdminUIMediator mediator                  = null;
  /**
   * Client whose calls return their result directly. The selection listener uses it for message
   * bodies, refreshMessageTable for the list and count, and autoRemove for rules and column
   * values.
   */
  private AdminXMLRPCClient adminXmlClient 			= null;
  /**
   * Client built in the constructor from this pane and the mediator, then registered on the
   * mediator. Fetch, filter, release, remove and rule-update calls go through it.
   */
  private AdminXMLRPCClientThreaded adminXmlClientThreaded = null;
  private MessageTable messageTable				    = null;
  private MessageTableModel messageTableModel		= null;
  /**
   * True from selectAllMessages until a mouse click that is neither a Ctrl+left click nor a right
   * click. While it is true, the selection listener records rows the user deselects, and delete
   * and auto-remove treat the selection as every message minus those rows.
   */
  private boolean allRowsSelected                   = false;


  /**
   * Read-only preview of the lead selected message. Its current text is what the show-content
   * button filters into the content file and what saveToFile writes to disk.
   */
  private javax.swing.JEditorPane messageBody;
  private JLabel messageLabel						= new JLabel(AdminUIConst.MESSAGE );
  private JLabel countLabel							= new JLabel();
  /**
   * Resolved once when the class loads and used as the starting directory of the save dialog.
   */
  private static String path = Path.getPath(Path.APPDOCS);

  private JPanel centerPanel						= new JPanel(new BorderLayout());

  private JScrollPane messageBodyPane			    = new JScrollPane();
  private JScrollPane messagePane                   = new JScrollPane();
  /**
   * Table on top and preview below. jbInit removes the preview pane, and the parent's checkbox
   * adds it back or removes it again.
   */
  private javax.swing.JSplitPane splitter 		    = new javax.swing.JSplitPane(JSplitPane.VERTICAL_SPLIT, messagePane, messageBodyPane );
  /**
   * Maps an Integer view row index to the Integer message ID of that row. The selection listener
   * replaces or clears it, and getSelectedRowsList copies its values.
   */
  private Hashtable selectedMessageHashTable        = new Hashtable();
  /**
   * Same shape as the selected table. It is filled only while allRowsSelected is true and lists
   * rows taken out of a select-all.
   */
  private Hashtable deSelectedMessageHashTable      = new Hashtable();

  /**
   * Snapshot of the view rows taken by deleteMessage and releaseMessage. updateGUI removes these
   * rows from the model, and refreshMessageTable sets it to null so freshly loaded data is not
   * trimmed.
   */
  private int selectedRows[];
  private AdminUIFrame parent                       = null;
  private JButton showContentButton					= null;
  private JPanel showContentPanel                   = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private JPanel messageContentPane                 = new JPanel (new BorderLayout ());
  /**
   * Content frame, created on the first show-content click and reused on later clicks.
   */
  private MessageBodyFrame message					= null;

  /**
   * static pattern for XSS Filter
   */
  private static Pattern[] patterns =
  {
          

          // Remove all sections that match a pattern of all types of comments
          Pattern.compile("(\\/\\*[\\w\\'\\s\\r\\n\\*]*\\*\\/)|(\\/\\/[\\w\\s\\']*)|(\\<![\\-\\-\\s\\w\\>\\/]*\\>)",
                          Pattern.CASE_INSENSITIVE),
          
          // Remove anything between <script> tags
          Pattern.compile("<script(.*?)</script>", Pattern.CASE_INSENSITIVE),
          
          // Remove any lonesome <script ...> tag
          Pattern.compile("<script(.*?)>",Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // Remove any lonesome </script> tag
          Pattern.compile("</script>", Pattern.CASE_INSENSITIVE),
          
          // Remove any src='...' attribute
          Pattern.compile("src[\r\n]*=[\r\n]*\\'(.*?)\\'",
                          Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // Remove any src="..." attribute
          Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"",
                          Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // Remove any eval(...) expression
          Pattern.compile("eval\\((.*?)\\)",Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // Remove any expression(...) expression
          Pattern.compile("expression\\((.*?)\\)",Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // javascript: 
          Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE),
          
          // vbscript: 
          Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE),
          
          // onload= 
          Pattern.compile("onload(.*?)=",Pattern.DOTALL |
                          Pattern.MULTILINE |
                          Pattern.CASE_INSENSITIVE),
          
          // the other event handlers: onclick=, onerror=, onmouseover= ...
          Pattern.compile("\\bon[a-z]+\\s*=", Pattern.CASE_INSENSITIVE)
  };

  /**
   * Constructor
   * @param mediator UI Mediator
   */
  public MessageTabPane(AdminUIFrame parent, AdminUIMediator mediator)
  {
    // parent and mediator must be stored before jbInit runs, because jbInit reads parent.checkBox
    // and mediator.isAdminUser, and the handlers it installs call the mediator.
    this.parent = parent;
    this.mediator = mediator;
    mediator.addUIListener(this);
    adminXmlClient = mediator.getAdminXMLClient();
    // The threaded client must exist before jbInit, because the filter combo and the popup actions
    // call into it.
    adminXmlClientThreaded = new AdminXMLRPCClientThreaded(this, mediator);
    mediator.setXMLClientThreaded(adminXmlClientThreaded);
    HelpManager.registerHelpKey(this);


    try
    {
      // Any exception from building the UI is only printed, so the pane may appear partly built
      // instead of failing to construct.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // For DLP Users
    if (!mediator.isAdminUser())
       messageLabel.setText(AdminUIConst.MESSAGES_ALL_DLP_TEXT);
  }

   /**
   * Initialization method
   * @exception Exception if an error occurs.
   */
  private void jbInit() throws Exception
  {
	// initializeTable has to run first, because the top scroll pane later adds messageTable to its
	// viewport and the key bindings are installed on that table.
	setLayout(new BorderLayout());
	setBorder(BorderFactory.createEmptyBorder(10,15,15,15));
    initializeTable();

    splitter.setOneTouchExpandable(false);
    // The divider starts at 70% of the height, and a resize weight of 0.7 gives the table 70 of
    // every 100 extra pixels when the split grows.
    splitter.setDividerLocation(0.7);
    splitter.setResizeWeight(0.7);

    showContentButton = new JButton( AdminUIConst.CONTENT_BUTTON );
    showContentButton.setBounds(0, 0, 150, 30);
    showContentButton.addActionListener
    (
		new ActionListener()
		{
			/**
			 * Writes the filtered message body to the message file
			 * and shows it in the message body frame
			 */
			public void actionPerformed(ActionEvent e)
			{
                // Nothing happens unless the selection listener has recorded at least one selected
                // message.
                if (selectedMessageHashTable.isEmpty() )
                    return;
                String data = messageBody.getText();
                // A non-empty preview is run through XSSfilter and written to MESSAGE_PATH before
                // the frame is created or reloaded. An empty preview only disables the button.
                if (data != null && data.length() > 0)
                {
                    // getBytes and the new String in XSSfilter both use the platform default
                    // charset, so the text survives the round trip unchanged apart from what the
                    // patterns remove.
                    byte []tmpArray = data.getBytes();
                    FileOutputStream tmpFile=null;
                    try {
                        tmpFile = new java.io.FileOutputStream(AdminUIConst.MESSAGE_PATH);
                        // XSSfilter returns null only for null or empty input, which the length
                        // check above rules out. In that case the file would be left empty.
                        byte[] clean_data = XSSfilter(tmpArray);
                        if (clean_data != null)
                            tmpFile.write(clean_data, 0, clean_data.length);
                        tmpFile.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // The frame is created on first use. After that, the same frame is shown again
                    // and reloaded once the file has been rewritten.
                    if  (message == null)
                    {
                        message = new MessageBodyFrame();
                    }

                    else
                    {
                        message.setVisible(true);
                        message.reloadPage();
                    }
                }

                else
                    showContentButton.setEnabled(false);
			}
		}
	);
    // The button starts disabled. The selection listener enables it only when the lead selected
    // message has non-empty body text.
    showContentButton.setEnabled(false);
    showContentPanel.setBackground(java.awt.Color.WHITE);
    showContentPanel.add(showContentButton);

    messageBody         = new javax.swing.JEditorPane();
    messageBody.setEditable(false);
    messageContentPane.setBackground(java.awt.Color.WHITE);
    messageContentPane.add(showContentPanel,BorderLayout.NORTH);
    messageContentPane.add(messageBody,BorderLayout.SOUTH);

    messageBodyPane.getViewport().setBackground(java.awt.Color.WHITE);
    messageBodyPane.getViewport().add(messageContentPane);
    messageBodyPane.setAlignmentX(LEFT_ALIGNMENT);
    messageBodyPane.setPreferredSize(new Dimension(0,100));
    messagePane.setAlignmentX(LEFT_ALIGNMENT);
    messagePane.setPreferredSize(new Dimension(0,80));
    messagePane.getViewport().setBackground(java.awt.Color.WHITE);
    // The table goes into the top scroll pane, and the preview panel built above goes into the
    // bottom one.
    messagePane.getViewport().add(messageTable);
    // The preview starts hidden, so only the table shows until the parent's checkbox is selected.
    splitter.remove(messageBodyPane);

    if(messageTable!=null)
    {
	  //Listener for table when pressing delete key
      InputMap inMap = messageTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      ActionMap actMap = messageTable.getActionMap();

      // Delete does not call deleteMessage directly. It posts "message.delete", and the mediator
      // routes it back through wgEvent.
      AbstractAction delKey = new AbstractAction()
      {
        //delete key pressed...
        public void actionPerformed(ActionEvent e)
        {
          //perform table delete action
          mediator.notifyUIEvent( this, "message.delete" );
        }
      };


      // Delete with no modifiers is bound to the "delete" action key.
      inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");//put "delete" key to the input map of the table
      actMap.put("delete",delKey);//put delKey AbstractAction into the "delete" key in the action map of the table


      //Listener for key ctrl + A
      AbstractAction ctrlAKey = new AbstractAction()
      {
        //CTRL + A pressed...
        public void actionPerformed(ActionEvent e)
        {
          //perform ctrl + a action
          mediator.notifyUIEvent( this, "message.selectall" );
        }
      };

      // Registering under the action key "selectAll" also replaces the table's built-in action of
      // that name. Ctrl+A therefore goes through the mediator to selectAllMessages, which sets
      // allRowsSelected before selecting the rows.
      inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.Event.CTRL_MASK), "selectAll");//put "selectAll" key to the input map of the table
      actMap.put("selectAll",ctrlAKey);


      // Initial count text, taken from the model's message count.
      countLabel.setText( messageTableModel.getMessageCount() + " " + AdminUIConst.MESSAGES );
    }

    add(topPanel(), BorderLayout.NORTH);
    centerPanel.add(splitter, BorderLayout.CENTER);
    centerPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
    add(centerPanel, BorderLayout.CENTER);

    // The parent's checkbox toggles the preview: unselected removes the bottom pane and selected
    // adds it back. showMessageBody clicks this checkbox to toggle it from code.
    parent.checkBox.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            if (!parent.checkBox.isSelected() ) {
              splitter.remove(messageBodyPane);
            }
            else {
              // JSplitPane.add with no constraint fills the first empty side. The top already
              // holds the table, so the preview returns to the bottom.
              splitter.add(messageBodyPane);

            }

          }
        });
  }

  /**
   * Builds the header with the title and count label on the left and the filter label and combo on
   * the right. Each ComboItem number is the case that filterData switches on. Admins get all 18
   * categories; other users get only the DLP items, numbered 9 to 13, so their first entry is the
   * DLP-all filter.
   */
  private JPanel topPanel()
  {
    JPanel p = new JPanel();
    JPanel buttonPanel = new JPanel();
    final Object[] comboItems =
    {
        new ComboItem( AdminUIConst.FILTER_MESSAGES_ALL,0), 
        
        new ComboItem( AdminUIConst.FILTER_SPAM_ALL,1), 
        new ComboItem( AdminUIConst.FILTER_CONFIRMED_SPAM,2), 
        new ComboItem( AdminUIConst.FILTER_SUSPECTED_SPAM,3), 
        new ComboItem( AdminUIConst.FILTER_BULK_SPAM,4), 
        new ComboItem( AdminUIConst.FILTER_VIRUS_ALL,5), 
        new ComboItem( AdminUIConst.FILTER_HIGH_VIRUS,6),
        new ComboItem( AdminUIConst.FILTER_POSSIBLE_VIRUS,7), 
        new ComboItem( AdminUIConst.FILTER_VIRUS_SCAN_ERROR,8), 
        new ComboItem( AdminUIConst.FILTER_DLP_ALL,9), 
        new ComboItem( AdminUIConst.FILTER_DLP_VIOLATION,10), 
        new ComboItem( AdminUIConst.FILTER_DLP_SCAN_ERROR,11), 
        new ComboItem( AdminUIConst.FILTER_DLP_TOO_LARGE,12), 
        new ComboItem( AdminUIConst.FILTER_DLP_UNSCANNABLE,13), 
        new ComboItem( AdminUIConst.FILTER_APT_ALL,14),
        new ComboItem( AdminUIConst.FILTER_APT_HIGH,15),
        new ComboItem( AdminUIConst.FILTER_APT_MEDIUM,16),
        new ComboItem( AdminUIConst.FILTER_APT_LOW,17)
    };

    final Object[] dlp_comboItems =
    {
        new ComboItem( AdminUIConst.FILTER_DLP_ALL,9), 
        new ComboItem( AdminUIConst.FILTER_DLP_VIOLATION,10), 
        new ComboItem( AdminUIConst.FILTER_DLP_SCAN_ERROR,11), 
        new ComboItem( AdminUIConst.FILTER_DLP_TOO_LARGE,12), 
        new ComboItem( AdminUIConst.FILTER_DLP_UNSCANNABLE,13)
    };
    // The combo contents depend on whether the mediator reports an admin user.
    final JComboBox cb = (mediator.isAdminUser())?new JComboBox(comboItems):new JComboBox(dlp_comboItems);

    JLabel filterLabel = new JLabel( AdminUIConst.FILTER_BY );


    // Up to 11 entries show before the list scrolls, so the 18-item admin list scrolls and the
    // 5-item DLP list does not.
    cb.setMaximumRowCount(11);
    cb.setRenderer(new ComboBoxRenderer());
    // Every selection change in the combo triggers a new filtered fetch through
    // ComboActionListener.
    cb.addActionListener(new ComboActionListener());
    cb.setPreferredSize(new Dimension(158,20));
    cb.setMaximumSize(new Dimension(158,20));
     

    p.setLayout(new BorderLayout());
    buttonPanel.add(filterLabel);
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    left.add(messageLabel);
    left.add(countLabel);
    buttonPanel.add(cb);
    p.add(buttonPanel, BorderLayout.EAST);
    p.add(left, BorderLayout.WEST);
    return p;
  }
  /**
   * Runs its body only once, while messageTable is still null. The model cast requires the table
   * built by MessageTable to use a MessageTableModel, which the selection listener and the filters
   * read.
   */
  private void initializeTable()
  {

    if(messageTable==null)
    {
      messageTable 			= new MessageTable(new ArrayList(), mediator);


      messageTableModel 	= (MessageTableModel)messageTable.getModel();

      TableListSelectionListener tableListSelectionListener = new TableListSelectionListener();
      // The listener is attached to the selection model, so keyboard, mouse and selectAll changes
      // all reach it.
      messageTable.getSelectionModel().addListSelectionListener(tableListSelectionListener);

      messageTable.addMouseListener(new MouseAdapter()
      {
        // Popups are offered on both press and release because the popup trigger arrives on
        // different events on different platforms. Both are suppressed while the toolbar's warning
        // label is visible.
        public void mouseReleased(MouseEvent e)
        {
          if(!((MessageToolBar)parent.getToolBar()).getWarningLabel().isVisible())
          {
            maybeShowPopup(e);
          }
        }
        public void mouseClicked(MouseEvent e)
        {
          // A double click posts "message.body", which ends in showMessageBody toggling the
          // preview checkbox.
          if (e.getClickCount() == 2)
            mediator.notifyUIEvent(this, "message.body");
          // Select-all mode survives only a Ctrl+left click or a right click. A plain left click
          // after Ctrl+A clears the flag, while a Ctrl+left click keeps it so the toggled row is
          // recorded as deselected.
          if ( (allRowsSelected == true) && ((!e.isControlDown() || e.getButton() != MouseEvent.BUTTON1)&&
                                           e.getButton() != MouseEvent.BUTTON3))
            allRowsSelected = false;
        }
        public void mousePressed(MouseEvent e)
        {
          if(!((MessageToolBar)parent.getToolBar()).getWarningLabel().isVisible())
          {
            maybeShowPopup(e);
          }
        }
        private void maybeShowPopup(MouseEvent e)
        {
          if(e.isPopupTrigger())
          {
            try
            {
              // A new menu is built for each popup, so its enabled items match the selection at
              // that moment.
              TablePopupMenu menu = new TablePopupMenu();
              menu.show(e.getComponent(), e.getX(), e.getY());
            }
            catch(Throwable t)
            {
              // Any failure while building or showing the menu is printed and the click is
              // otherwise ignored.
              t.printStackTrace();
            }
          }
        }
      });
    }

  }
  /**
   *  XSSfilter is used to remove any potential markup that might appear in
   *  a web based readable text document based on a RegEx pattern match
   *  @param input array (can contain markup)
   *  @return the input stripped of any pre defined markup matched by the RegEx patterns,
   *          or null for null or empty input
   */     
  private byte[] XSSfilter(byte[] input)
  {
      // Null or empty input returns null, which makes the show-content handler write nothing.
      if (input == null || input.length <= 0)
          return null;

      // remove any null byte
      String s = new String(input).replaceAll("\000", "");

      // The patterns run in array order, each on the output of the previous one. Example: <img
      // src="a.js" onclick=f()> loses src="a.js" to the double-quoted src pattern, then onclick=
      // to the event-handler pattern, leaving <img  f()>.
      for(Pattern scriptPattern : patterns)
      {
          s = scriptPattern.matcher(s).replaceAll("");
      }

      return s.getBytes();
  }

  public void populateMessageTable()
  {
      // Only starts the fetch on the threaded client. The table is updated when that client
      // reports back, not here.
      adminXmlClientThreaded.getMessages();

  }
  /**
   * Handles the UI events dispatched by the mediator.
   */
  public void wgEvent(WGEvent evt)
  {
	// Every event received is printed to standard output before it is dispatched.
	System.out.println("Event handled in MessageTabPane="+evt.getEvent());
    // Each event name selects one handler. The three blacklist events become autoRemove action
    // IDs: 0 for sender domain, 1 for sender and 2 for subject, which also index the rule list.
    if (evt.getEvent() == "message.delete") {
      deleteMessage();
    } else if (evt.getEvent() =="blacklist.sender.domain") {
      autoRemove(0);
    } else if (evt.getEvent() =="message.selectall") {
      selectAllMessages();
    } else if (evt.getEvent()== "blacklist.sender") {
      autoRemove(1);
    } else if (evt.getEvent()== "blacklist.subject") {
      autoRemove(2);
    } else if (evt.getEvent()== "message.body") {
        showMessageBody();
    } else if (evt.getEvent()=="message.release") {
        releaseMessage();
    } else if (evt.getEvent() == "message.save") {
        saveToFile();
    } else if (evt.getEvent() == "refresh.message.table") {
		// The event source is passed on so that updateGUI can tell whether this pane started the
		// refresh.
		refreshMessageTable(evt.getSource());
	}
    
  }

   /**
    * releases the selected messages
    */
  public void releaseMessage( )
  {
    // The snapshot is kept in selectedRows so that a later updateGUI call with a non-zero count
    // removes these rows from the model.
    selectedRows = messageTable.getSelectedRows();
    int[] selectedRowIndices = messageTable.getSelectedRows();

    if( selectedRowIndices.length != 0 )
    {
        // The threaded client receives view row indices, not message IDs.
        adminXmlClientThreaded.releaseAndRetrieveMessages(selectedRowIndices);
    }
    else
    {
      com.oblato.vpm.ui.util.UtilDialog.warn(null, AdminUIConst.SELECT_MSG_WARNING, AdminUIConst.WARNING );        
    }
  }
  /**
   * Disables the message table when there are no message found
   */
  public void disableView()
  {
    // Grays out the table and clears the preview and count. refreshView with a non-zero count
    // turns the table back to black and enables it.
    if(messageTable!=null)
    {
      messageTable.setEnabled(false);
      messageTable.setForeground(Color.GRAY);
      messageTable.setSelectionForeground(Color.GRAY);
    }
    showContentButton.setEnabled(false);
    messageBody.setText("");
    countLabel.setText("0");
  }

  /**
   * Attempts to reconnect to the Server
   */
  public int reconnectToServer()
  {
     // Re-runs the current filter, passing the label text as the message type together with the
     // model's filter column, value and operator.
     int rec = adminXmlClientThreaded.getMessagesByFilter
       (
           getLabel(), messageTableModel.getFilterColumn(),
           messageTableModel.getFilterValue(), messageTableModel.getFilterOperator()
        );
       
    // The result is inverted: a non-zero reply from the threaded client returns 0, and a 0 reply
    // returns -1.
    if (rec != 0)
        return 0;
        
    else
        return -1;
      
  }

  /**
  * Utility method to refresh the UI.  Will update all table UI panels with data received.
  * @param source - source of the refresh event.
  */
  private void refreshMessageTable(Object source)
  {
		// Fetches the list through the plain client using the model's current sort column, sort
		// direction and filter, and replaces the model's data.
		ArrayList list = adminXmlClient.getMessageList(61, 0, messageTableModel.getSortColumn(), messageTableModel.isSortAsc(),
		                                                messageTableModel.getFilterColumn(), messageTableModel.getFilterValue(), messageTableModel.getFilterOperator());
        messageTableModel.setData(list);
        // selectedRows is cleared before updateGUI so that rows from an earlier delete or release
        // are not cut out of the freshly loaded list.
        selectedRows = null;
        // The count uses the same filter as the list, so the label matches the data shown.
        int count = adminXmlClient.getMessageCount(messageTableModel.getFilterColumn(), messageTableModel.getFilterValue(), messageTableModel.getFilterOperator());
		updateGUI(count, source);
  }
   /**
    * updates the UI when there are selected messages
    * to remove thereby refreshing and updating the view
    */
   public void updateGUI(int count, Object source)
   {
      // The rows recorded by the last delete or release are removed only when a snapshot exists
      // and the new count is not 0.
      if(selectedRows != null && count != 0)
      {
         messageTableModel.removeData(selectedRows);
      }
      refreshView(count);
      // Only a refresh started by this pane makes an admin user's user table refresh too.
      if (source instanceof MessageTabPane)
      {
         if (mediator.isAdminUser())
             mediator.notifyUIEvent(this, "refresh.user.table");
      }
   }
 	/**
 	* Used to refresh the tableView and its GUI elements (eg.. message count, table, messageBody)
 	* @param count Message count
 	*/
  	public void refreshView(int count)
  	{
		// The whole table is redrawn from its model, and the preview is emptied because the old
		// lead row may be gone.
		messageTable.setMessageCount(count);
		messageTable.tableChanged(new javax.swing.event.TableModelEvent(messageTable.getModel()));
		showContentButton.setEnabled(false);
		messageBody.setText("");
		// A count of 0 shows the no-match text in red with an empty count. The table itself is
		// left as it was.
		if (count == 0)
		{
			messageLabel.setText(AdminUIConst.MESSAGES_NO_MATCH_FOUND);
  			messageLabel.setForeground(Color.RED);
			countLabel.setText("");
		}
		else
		{
  			// Any non-zero count re-enables the table and restores black text, undoing
  			// disableView.
  			messageTable.setEnabled(true);
  			messageTable.setForeground(Color.BLACK);
  			messageTable.setSelectionForeground(Color.BLACK);
			messageLabel.setForeground(Color.BLACK);
			countLabel.setText(count + " " + AdminUIConst.MESSAGES);
		}
  	}

   /**
    * sets the <code>String s</code> text in the
    * messageLabel
    * @param s
    */
   public void setLabel( String s )
   {
      // The label text also serves as the message type that reconnectToServer sends with its
      // filter.
      messageLabel.setText( s );
   }

   /**
    * returns the text within the <code>messageLabel<code>
    * @return
    */
   public String getLabel()
   {
      return messageLabel.getText();
   }

   /**
    * returns the table <code>JTable messageTable</code>
    * @return
    */
   public JTable getTable()
   {
      return messageTable;
   }

     /**
      * Returns an arraylist containing values of the selected record
      * @return ArrayList
      */
   public ArrayList getSelectedRowsList()
   {
     // Returns a new list of the selected message IDs. Hashtable gives no particular order.
     return new ArrayList(selectedMessageHashTable.values());
   }
     /**
      * Returs a vector containing values of the Unselected records
      * @return Vector
      */
   public Vector getDeSelectedRowsList()
   {
     // Returns a new vector of the message IDs removed from a select-all. It is empty outside
     // select-all mode.
     return new Vector(deSelectedMessageHashTable.values());
   }

   /**
    * Displays the selected message body
    */
   private void showMessageBody()
   {
       // doClick toggles the checkbox and fires its listener, so calling this while the preview is
       // shown hides it.
       parent.checkBox.doClick();
   }
   /**
    * Saves message as a file
    * */
   private void saveToFile()
   {
       // Saves the text currently in the preview, not a fresh copy from the server, and only when
       // exactly one row is selected.
       String messageContent = messageBody.getText();
       int[] selectedRowIndices = messageTable.getSelectedRows();
       if( selectedRowIndices.length != 0 )
         {
           if( selectedRowIndices.length > 1 )
           {
             com.oblato.vpm.ui.util.UtilDialog.warn(null, AdminUIConst.SAVE_MESSAGE_WARNING, AdminUIConst.WARNING );
           }
           else
           {
             JFileChooser fc = null;
             SimpleDateFormat dateFormat = new SimpleDateFormat(AdminUIConst.DATE_FORMAT1);
             Date defaultDate = new Date();
             String extension = AdminUIConst.FILE_EXTENSION;
             String description=AdminUIConst.FILE_DESCRIPTION;
             // The default name is the current date in DATE_FORMAT1 followed by the extension.
             String defaultFileName = dateFormat.format(defaultDate)+extension;
             String defaultFilePath = null;

             try
             {
               defaultFilePath = path;
             }
             catch (Throwable throwable)
             {
               defaultFilePath = null;
             }

             // The chooser opens in the application documents directory when that path is known,
             // and in the factory's default directory otherwise.
             if (null != defaultFilePath)
             {
               fc = FileChooserFactory.instance(defaultFilePath);
             }
             else
             {
               fc = FileChooserFactory.instance();
             }

             // The filter gets the extension without its leading dot: for example ".txt" becomes
             // "txt", taken from the character after the first dot.
             fc.setFileFilter(new ExportFileFilter(description, extension.substring(extension.indexOf(".")+1)));
             fc.setSelectedFile(new File(defaultFileName));

             if ( fc.showDialog( this, AdminUIConst.SAVE ) == JFileChooser.APPROVE_OPTION )
             {
               String outputFileName = null;
               File selFile = fc.getSelectedFile();
               outputFileName = selFile.getAbsolutePath();
               // The extension is appended when missing, to both the full path and the short name.
               // Only the short name is checked by validateFileName, which returns null for a
               // valid name and an error message otherwise.
               if(!outputFileName.endsWith(extension))
                   outputFileName = outputFileName+extension;
               String outputShortFileName = selFile.getName();
               if(!outputShortFileName.endsWith(extension))
                   outputShortFileName = outputShortFileName +extension;
               String invalidFileNameMsg = CommonUtils.validateFileName(outputShortFileName);
               if (invalidFileNameMsg != null)
               {
                 UtilDialog.error(this, invalidFileNameMsg, AdminUIConst.WARNING);
                 return;
               }
               File fileOutputName = new File(outputFileName);
               // An existing read-only file stops the save with an error. An existing writable
               // file asks for confirmation, and answering no reopens the dialog by calling this
               // method again and then returns.
               if (fileOutputName.exists() && !fileOutputName.canWrite())
               {
                 UtilDialog.error(this, AdminUIConst.FILE_READ_ONLY, AdminUIConst.SAVE);
                 return;
               }
               else if ( fileOutputName.exists() )
               {
                if ( UtilDialog.confirm_yes_no(this, AdminUIConst.FILE_OVERWRITE, AdminUIConst.WARNING) != JOptionPane.YES_OPTION)
                {
                  // not overwriting: let the user choose another file
                  saveToFile();
                  return;
                }
               }
               try
               {
                // Writes the text one character at a time, replacing each '\n' with the platform
                // line separator; on Windows "a\nb" becomes "a\r\nb". FileWriter uses the default
                // charset.
                BufferedWriter out = new BufferedWriter(new FileWriter(fileOutputName));
                for (int i=0; i<messageContent.length(); i++)
                 {
                    if (messageContent.charAt(i)=='\n')
                        out.write(System.getProperty("line.separator"));
                    else
                        out.write(messageContent.charAt(i));
                 }
                out.close();
               }
               catch (IOException e)
               {
                 // An I/O failure is shown to the user with the exception message.
                 UtilDialog.error(this, e.getMessage(), AdminUIConst.SAVE);
               }
             }
             
           }
         }
         else
         {
           com.oblato.vpm.ui.util.UtilDialog.warn(null, AdminUIConst.SELECT_MSG_WARNING, AdminUIConst.WARNING );
         }

    }
 
   /**
    * deletes the selected messages
    */
   private void deleteMessage( )
   {
     selectedRows = messageTable.getSelectedRows();
     int[] selectedRowIndices = messageTable.getSelectedRows();
     int confirm;
     String message = "";

     if( selectedRowIndices.length != 0 )
     {
       // The confirmation text differs when every row in the model is selected.
       if(selectedRowIndices.length == messageTableModel.getRowCount())
       {
         message = AdminUIConst.DELETE_ALL_MSG_WARNING;
       }
       else
       {
         message = AdminUIConst.DELETE_MSG_WARNING;   
       }
       confirm = com.oblato.vpm.ui.util.UtilDialog.confirm_yes_no(null, message, AdminUIConst.WARNING );
       if(confirm != JOptionPane.YES_OPTION)
       {
         return;
       }

       // The threaded client gets the select-all flag, the deselected message IDs and the selected
       // view indices.
       adminXmlClientThreaded.removeAndRetrieveMessages(allRowsSelected, getDeSelectedRowsList(), selectedRowIndices);
     } 
     else
     {
       // With no row selected, nothing is removed and a warning is shown.
       com.oblato.vpm.ui.util.UtilDialog.warn(null, AdminUIConst.SELECT_MSG_WARNING, AdminUIConst.WARNING );
     }
   }

   private void selectAllMessages()
   {
     // The flag is set before selectAll because selectAll fires the selection listener, and that
     // listener must already see select-all mode to track deselections later.
     allRowsSelected = true;
     messageTable.selectAll();
   }

    /**
     * Collects candidate values from the chosen messages and lets the user add them to one
     * auto-remove rule. Nothing happens when the server returns no rules, and rList.get(actionID)
     * needs at least actionID + 1 rules.
     */
    private void autoRemove(int actionID)
   {
     Container top                  = getTopLevelAncestor();
     boolean msgList                = true;
     Hashtable senders              = new Hashtable();
     ArrayList valHash              = new ArrayList();
     ArrayList rList                = adminXmlClient.getRuleList();
     ArrayList fromValues           = null;
     RuleObj rule                   = null;
     String filterValue				= AdminUIConst.AUTO_REMOVE_DOMAIN;
     Vector vRow					= new Vector();

      if(rList.size() != 0)
     {
          String colName = "";
      // Subject rules read header_subject. Sender and domain rules both read header_from, and only
      // the placeholder text that is checked later differs.
      if (actionID == 2)
      {
          colName = "header_subject";
          filterValue = AdminUIConst.AUTO_REMOVE_SUBJECT;
      }
      else
      {
          if (actionID == 1)
              filterValue = AdminUIConst.AUTO_REMOVE_SENDER;
          colName="header_from";
      }

      // In select-all mode, every message is requested, using the unfiltered message count, except
      // the deselected IDs. Otherwise only the selected IDs are requested, and with no selection
      // vRow stays empty.
      if (allRowsSelected)
          vRow = adminXmlClient.getMessagesByColumn(new Vector( ) , adminXmlClient.getMessageCount("", "", ""), colName, new Vector(deSelectedMessageHashTable.values()));
      else
          if (selectedMessageHashTable.size() != 0)
              vRow = adminXmlClient.getMessagesByColumn(new Vector(selectedMessageHashTable.values()) ,selectedMessageHashTable.size(), colName , new Vector());


      rule = (RuleObj) rList.get(actionID);
      // Remove label object from list
      fromValues     = rule.getFilterList();
       
      // A list whose single entry equals the placeholder text is cleared, so the placeholder is
      // not treated as a real value.
      if (fromValues.size() == 1) {
          if (fromValues.get(0).equals(filterValue))
              fromValues.clear();
      }        
      for( int j=0; j <vRow.size(); j++)
      {
          String from = (String) ((HashMap)vRow.get(j)).get(colName);
          String filter="";
          if(actionID==0)
          {  
            int idx = from.indexOf("@");
            filter = from.substring(idx+1);
            
          }
          else
            filter = from;

       if(! fromValues.contains(filter))
       {
         senders.put( (filter),(filter));
       }
      }

        valHash.addAll(senders.values());
        
        // The dialog is modal and requires the top-level ancestor to be a Frame. It receives the
        // candidates and the rule's current list.
        AutoRemoveDialog dialog = new AutoRemoveDialog((Frame)top, valHash, fromValues, msgList);//modal Frame for auto remove
        dialog.snapToCenter(top);
        dialog.setVisible(true);
        // Any return code other than 0 abandons the change. On 0, the list passed to the dialog is
        // stored back on the rule and sent through the threaded client.
        if (dialog.getReturnCode() != 0)
        {
            return;
        }
        rule.setFilterList(fromValues);
        adminXmlClientThreaded.updateRule(rule);
        
    }

   }

   /**
   * TableListSelectionListener keeps track of the selected and deselected
   * messages and shows the body of the lead selected message
   */
   class TableListSelectionListener implements ListSelectionListener
   {
      public void valueChanged(ListSelectionEvent e)
      {
        // Events marked as still adjusting are ignored, so the tables and the preview are updated
        // once per finished change.
        if (!e.getValueIsAdjusting()){        	
        	
			ListSelectionModel lsm = ((ListSelectionModel)e.getSource());
			// An empty selection starts both tables over as new instances and returns without
			// touching the preview.
			if(lsm.isSelectionEmpty())
			{
				selectedMessageHashTable      = new Hashtable();
				deSelectedMessageHashTable    = new Hashtable();
				return;
			}
			
			
	      	// With at most one row selected, tracking restarts, so a single click replaces any
	      	// earlier multi-row state.
	      	if (messageTable.getSelectedRows().length <= 1)
	      	{
	        	selectedMessageHashTable.clear();
	        	deSelectedMessageHashTable.clear();
	      	}

			ArrayList al = messageTable.getTableModelData();
			int[] selectedRows = (messageTable.getSelectedRows());
			// The lead row is a view index. mappedIndex turns it into an index into the model's
			// data list, and -1 means no such row, which leaves mObj null and clears the preview
			// below.
			int selectedRow = lsm.getLeadSelectionIndex();
			MessageObj mObj = null;
			
			int mappedIndex = messageTableModel.mappedIndex( selectedRow );
			if(mappedIndex != -1)
			{
				mObj = (MessageObj)al.get( mappedIndex );
			}

			// For a single row, the key is the lead view index and the value is that message's ID.
			if(selectedRows.length == 1)
			{
				//only one record is selected
				selectedRow = messageTableModel.mappedIndex(selectedRow);
				
				if ( selectedRow != -1 )
				{
					MessageObj rowObj = (MessageObj)al.get( selectedRow );
					selectedMessageHashTable.put(new Integer(lsm.getLeadSelectionIndex()),
												 new Integer(rowObj.getMsgID()));
				}
			}
			else
			{
				//Make sure all selected are captured (in case when doing ctrl+a of multiple rows)
				int start   = Math.min( lsm.getMinSelectionIndex(), e.getFirstIndex());
				// The scan covers both the current selection bounds and the range the event
				// changed, so rows that just left the selection are visited. Example: 2..8
				// selected, then Ctrl+click on 8 gives min 2, max 7 and an event range of 8..8, so
				// rows 2..8 are checked and row 8 is moved out.
				int end     = Math.max( lsm.getMaxSelectionIndex(), e.getLastIndex());
				
				for (int i = start; i <= end; i++)
				{
					int viewIndex = -1;

					// check if the model index is selected
					if ( lsm.isSelectedIndex( i ) )
					{
					  // check if hashtable has the selected model index
					  if (!selectedMessageHashTable.containsKey(new Integer(i)) )
					  {
						// Rows that are already tracked are not looked up again.
						viewIndex = messageTableModel.mappedIndex( i );
						if ( viewIndex != -1 )
						{
							MessageObj rowObj = (MessageObj)al.get( viewIndex );
							selectedMessageHashTable.put(new Integer(i), new Integer(rowObj.getMsgID()));
						}
					  }

					}
					// the index is not selected: drop it from the selection,
					// remembering it as deselected when all rows were selected
					else
					{
					  	// A tracked row that is no longer selected moves to the deselected table
					  	// in select-all mode and is simply dropped otherwise.
					  	if (selectedMessageHashTable.containsKey(new Integer(i)))
						{
					  		if (allRowsSelected)
					  		{
								deSelectedMessageHashTable.put
								(
									new Integer(i), selectedMessageHashTable.get(new Integer(i))
								);
					  		}
							selectedMessageHashTable.remove(new Integer(i));
						}

						// not tracked yet: record it as deselected when all rows were selected
						else
						{
					  		// In select-all mode, even a row that was never tracked is recorded as
					  		// deselected once it is seen unselected.
					  		if (allRowsSelected)
					  		{
					  			viewIndex = messageTableModel.mappedIndex( i );
					  			if(viewIndex != -1)
					  			{
					  				MessageObj rowObj = (MessageObj)al.get( viewIndex );
					  				deSelectedMessageHashTable.put(new Integer(i), new Integer(rowObj.getMsgID()));
					  			}
					  		}
						}
					}
				}
				
			}
			
			if(mObj!=null)
			{
				// The body is fetched with a blocking call on every finished selection change. A
				// reply equal to REFRESH_VIEW is shown as a warning and replaced with empty text.
				String text = adminXmlClient.getMessageBody(mObj.getMsgID());
				
				if( text.equals( AdminUIConst.REFRESH_VIEW ) )
				{
					text = "";
					com.oblato.vpm.ui.util.UtilDialog.warn(null, AdminUIConst.REFRESH_VIEW, AdminUIConst.WARNING );
				}
				// The content button is enabled only when there is text to write to the content
				// file.
				if ( text != null && text.length() > 0 )
				{
					showContentButton.setEnabled(true);
				}
				else
				{
					showContentButton.setEnabled(false);
				}
				
				
				messageBody.setText(text);
				// Moving the caret to 0 starts the preview at the beginning of the new text.
				messageBody.setCaretPosition(0);
			}
			else
			{
				showContentButton.setEnabled(false);
				messageBody.setText("");
			}
        }
      }
   }
   /**
    * Right Click popup menu
    *
    */
   private class TablePopupMenu extends JPopupMenu
   {
     protected JMenu menuAutoRemove               = new JMenu( AdminUIConst.AUTOREMOVE );
     protected JMenuItem itemAutoRemoveSenderDomain = new JMenuItem( AdminUIConst.DOMAIN, KeyEvent.VK_O );
     protected JMenuItem itemAutoRemoveSender       = new JMenuItem( AdminUIConst.SENDER, KeyEvent.VK_E );
     protected JMenuItem itemAutoRemoveSubject    = new JMenuItem( AdminUIConst.SUBJECT, KeyEvent.VK_U );
     protected JMenuItem menuDeleteMessage          = new JMenuItem( AdminUIConst.DELETE);
     protected JMenuItem menuSaveAs					= new JMenuItem( AdminUIConst.SAVE_AS, KeyEvent.VK_S );
     protected JMenuItem menuSelectAll              = new JMenuItem( AdminUIConst.SELECT_ALL, KeyEvent.VK_A );
     protected JMenuItem menuViewReleaseMessage     = new JMenuItem( AdminUIConst.RELEASE_MESSAGE, KeyEvent.VK_R );
     protected JMenuItem menuViewMessageBody        = new JMenuItem( AdminUIConst.VIEW_MSG_BODY, KeyEvent.VK_B);

     public TablePopupMenu()
     {
       super();
       initialize();
     }

     /**
      * Sets enabled states from the current selection, adds the listeners, accelerators and items,
      * and applies the mediator's permission check last so that it overrides the earlier states.
      */
     private void initialize()
     {
       menuAutoRemove.setMnemonic(KeyEvent.VK_B);
       menuDeleteMessage.setMnemonic(KeyEvent.VK_D);
       menuSaveAs.setMnemonic(KeyEvent.VK_S);
       menuSelectAll.setMnemonic(KeyEvent.VK_A);

       // With a selection, release is turned off if any selected row's status contains the
       // high-virus or possible-virus filter label. Save As is enabled only for exactly one row.
       if (messageTable.getSelectedRowCount() > 0)
       {
         menuAutoRemove.setEnabled(true);
         menuDeleteMessage.setEnabled(true);
         menuViewMessageBody.setEnabled(true);
         menuViewReleaseMessage.setEnabled(true);
         
         int[] rows = messageTable.getSelectedRows();
         ArrayList al = messageTable.getTableModelData();
         MessageObj mObj = null;
         for (int i = 0; i < rows.length; i++)
         {
           int mappedIndex = messageTableModel.mappedIndex( rows[i] );
           if(mappedIndex != -1)
           {
             mObj = (MessageObj)al.get( mappedIndex );
             if (mObj.getQStatus().contains(AdminUIConst.FILTER_HIGH_VIRUS) || mObj.getQStatus().contains(AdminUIConst.FILTER_POSSIBLE_VIRUS))
             {
               menuViewReleaseMessage.setEnabled(false);
               break;
             }
           }
         }
         
         if ( messageTable.getSelectedRowCount() > 1 )
           menuSaveAs.setEnabled(false);
         else
         {
           menuSaveAs.setEnabled(true);
           menuAutoRemove.setEnabled(true);
         }
       }
       else
       {
         // Without a selection, delete, save, view-body and release are disabled. Auto-remove
         // keeps its default enabled state.
         menuDeleteMessage.setEnabled(false);
         menuSaveAs.setEnabled(false);
         menuViewMessageBody.setEnabled(false);
         menuViewReleaseMessage.setEnabled(false);
       }
       // Select All is enabled only when the table has rows.
       if (messageTable.getRowCount() == 0)
       {
    	   menuSelectAll.setEnabled(false);
    	   
       }
       else 
       {
    	  menuSelectAll.setEnabled(true); 
       
       }
         
       
       // Each item posts its event name to the mediator, the same route as the Delete and Ctrl+A
       // key bindings, so wgEvent runs the actual handler.
       menuSaveAs.addActionListener(new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
              mediator.notifyUIEvent( this, "message.save" );
         }
       });
       menuViewReleaseMessage.addActionListener(new ActionListener()
       {
          public void actionPerformed(ActionEvent e)
          {
              mediator.notifyUIEvent( this, "message.release" );
          }
      });

      menuSelectAll.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent e)
          {
              mediator.notifyUIEvent( this, "message.selectall" );
          }
      });
      
      menuViewMessageBody.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
         mediator.notifyUIEvent( this, "message.body" );
         }
     });
      menuDeleteMessage.addActionListener
       (
         new ActionListener()
         {
           public void actionPerformed(ActionEvent e)
           {
        	//do the delete message
        	 mediator.notifyUIEvent( this, "message.delete" );
           }
         }
       );
       itemAutoRemoveSenderDomain.addActionListener
       (
         new ActionListener()
         {
           public void actionPerformed(ActionEvent e)
           {
             mediator.notifyUIEvent( this, "blacklist.sender.domain" );
           }
         }
       );
       itemAutoRemoveSender.addActionListener
      (
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
             mediator.notifyUIEvent( this, "blacklist.sender" );
          }
        }
      );
       itemAutoRemoveSubject.addActionListener
         (
           new ActionListener()
           {
             public void actionPerformed(ActionEvent e)
             {
                  mediator.notifyUIEvent( this, "blacklist.subject" );
             }
           }
         );

       // Ctrl shortcuts are set on each item. Delete and Ctrl+A are also bound on the table itself
       // in jbInit.
       itemAutoRemoveSenderDomain.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
       itemAutoRemoveSender.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
       itemAutoRemoveSubject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
       menuSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
       menuSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
       menuViewReleaseMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
       menuViewMessageBody.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));

       menuAutoRemove.add(itemAutoRemoveSenderDomain);
       menuAutoRemove.add(itemAutoRemoveSender);
       menuAutoRemove.add(itemAutoRemoveSubject);
       this.add(menuAutoRemove);
       this.add(menuDeleteMessage);
       this.add(new JPopupMenu.Separator());
       this.add(menuSaveAs);
       this.add(menuSelectAll);
       this.add(menuViewReleaseMessage);
       this.add(menuViewMessageBody);
       // Without modify permission, auto-remove, delete and release are disabled whatever the
       // selection.
       if ( !mediator.canModified() )
       {
    	   menuAutoRemove.setEnabled(false);
    	   menuDeleteMessage.setEnabled(false);
    	   menuViewReleaseMessage.setEnabled(false);
       }
     }
   }

   class ComboActionListener implements java.awt.event.ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         // The selected entry must be a ComboItem. Its number picks the filter case.
         JComboBox cb = (JComboBox)e.getSource();
         ComboItem item = (ComboItem)cb.getSelectedItem();
         // We can now use the Id selected in a Switch filtering
         filterData(item.getFilterCategory());
      }
      private void filterData(int category)
      {
        // The default filter is a "like" match on the message_type column. "%" is the SQL
        // wildcard, so "spam%" matches every spam_level value. Levels do not follow combo order:
        // confirmed is level 1, bulk level 2 and suspected level 3.
        String columnName = "message_type";
        String filterValue = "";
        String filterOperator = "like";
        String messageType = "";

        // Without a model, no fetch is made.
        if (messageTableModel == null)
            return;
            
        switch (category)
        {          
          // Case 0 clears the column, value and operator, so the fetch is unfiltered. Numbers
          // without a case do nothing.
          case 0:
              columnName="";
              filterValue="";
              filterOperator="";
              messageType = AdminUIConst.MESSAGE;
              adminXmlClientThreaded.getMessagesByFilter( messageType, columnName, filterValue, filterOperator);
              break;
          case 1:
            filterValue="spam%";
            messageType = AdminUIConst.MESSAGES_ALL_SPAM_TEXT;
            adminXmlClientThreaded.getMessagesByFilter( messageType, columnName, filterValue, filterOperator);
            break;
          case 2:
            filterValue = "spam_level_1";
            messageType = AdminUIConst.MESSAGES_CONFIRMED_SPAM_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue, filterOperator);
            break;
          case 3:
            filterValue = "spam_level_3";
            messageType = AdminUIConst.MESSAGES_SUSPECTED_SPAM_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName,  filterValue, filterOperator);
            break;
          case 4:
            filterValue = "spam_level_2";
            messageType = AdminUIConst.MESSAGES_BULK_SPAM_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue, filterOperator);
            break;
          case 5:
            filterValue = "virus%";
            messageType = AdminUIConst.MESSAGES_ALL_VIRUS_TEXT;
            adminXmlClientThreaded.getMessagesByFilter( messageType,columnName, filterValue, filterOperator);
            break;
          case 6:
            filterValue = "virus_level_1";
            messageType = AdminUIConst.MESSAGES_HIGH_VIRUS_TEXT;
            adminXmlClientThreaded.getMessagesByFilter ( messageType,columnName, filterValue, filterOperator);
            break;
          case 7:
            filterValue = "virus_level_2";
            messageType = AdminUIConst.MESSAGES_POSSIBLE_VIRUS_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue,  filterOperator);
            break;
          case 8:
            filterValue = "virus_level_3";
            messageType = AdminUIConst.MESSAGES_VIRUS_SCAN_ERROR_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue,filterOperator);
            break;
          case 9:
            filterValue = "dlp%";
            messageType = AdminUIConst.MESSAGES_ALL_DLP_TEXT;
            adminXmlClientThreaded.getMessagesByFilter(messageType, columnName, filterValue, filterOperator);
            break;
          case 10:
            filterValue = "dlp_level_1";
            messageType = AdminUIConst.MESSAGES_DLP_VIOLATION_TEXT;
            adminXmlClientThreaded.getMessagesByFilter(messageType, columnName, filterValue, filterOperator);
            break;
          case 11:
            filterValue = "dlp_level_2";
            messageType = AdminUIConst.MESSAGES_DLP_SCAN_ERROR_TEXT;
            adminXmlClientThreaded.getMessagesByFilter(messageType, columnName, filterValue,filterOperator);
            break;
          case 12:
            filterValue = "dlp_level_3";
            messageType = AdminUIConst.MESSAGES_DLP_TOO_LARGE_TEXT;
            adminXmlClientThreaded.getMessagesByFilter(messageType, columnName, filterValue,filterOperator);
            break;
          case 13:
            filterValue = "dlp_level_4";
            messageType = AdminUIConst.MESSAGES_DLP_UNSCANNABLE_TEXT;
            adminXmlClientThreaded.getMessagesByFilter(messageType, columnName, filterValue, filterOperator);
            break;
          case 14:
            filterValue = "apt%";
            messageType = AdminUIConst.MESSAGES_ALL_APT_TEXT;
            adminXmlClientThreaded.getMessagesByFilter( messageType,columnName, filterValue, filterOperator);
            break;
          case 15:
            filterValue = "apt_level_1";
            messageType = AdminUIConst.MESSAGES_APT_HIGH_TEXT;
            adminXmlClientThreaded.getMessagesByFilter ( messageType,columnName, filterValue, filterOperator);
            break;
          case 16:
            filterValue = "apt_level_2";
            messageType = AdminUIConst.MESSAGES_APT_MEDIUM_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue,  filterOperator);
            break;
          case 17:
            filterValue = "apt_level_3";
            messageType = AdminUIConst.MESSAGES_APT_LOW_TEXT;
            adminXmlClientThreaded.getMessagesByFilter (messageType, columnName, filterValue,filterOperator);
            break;

        }
      }
   }

   /**
    * Pairs the text shown in the combo with the filterData case number it triggers.
    */
   class ComboItem {
      private String displayMsg;
      private int filterCategory;

      ComboItem(String displayThis, int id)
      {
         displayMsg = displayThis;
         filterCategory = id;
      }
      public int getFilterCategory()
      {
         return filterCategory;
      }
      public String toString()
      {
         // Returns the display text with a single leading space added in front.
         return " " + displayMsg + "";
      }
   }
}
