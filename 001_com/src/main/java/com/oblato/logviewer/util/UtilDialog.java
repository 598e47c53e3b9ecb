/*
 * A Swing dialog base that records how it was closed in returnCode, with static helpers that show
 * option panes and status text from any thread. Each constructor registers a help key and then
 * runs initDialog, which sends window closing and the Escape key through cancelAction: that stores
 * -1 and disposes the dialog. ok() stores 0. confirm and showMessage call JOptionPane directly on
 * the event dispatch thread. From any other thread they hand the pane to that thread and block
 * until it is dismissed. The snap methods place the dialog relative to a component or the screen,
 * using the dialog's current size.
 */
package com.oblato.logviewer.util;

import com.oblato.vpm.ui.util.IUtilPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;



public class UtilDialog extends JDialog implements IUtilPane
{
	/**
	 * Set to 0 by ok(), to -1 by window close, Escape or cancelAction, and to 2 by cancel().
	 */
	protected int returnCode;
	public int getReturnCode() { return returnCode; }
	
	/**
	 * Gets focus each time the dialog is activated. When it is null, Swing's own focus choice
	 * stands.
	 */
	protected Component firstFocusComponent;

	  /**
	   * Set to this at the end of initDialog.
	   */
	  protected UtilDialog _theDialog;
	  protected com.oblato.cpm.util.help.HelpButton btnHelp = new com.oblato.cpm.util.help.HelpButton();
	  
	  /**
	   * Delegates to the Frame constructor with no owner, an empty title and modeless mode.
	   */
	  public UtilDialog() {
	    this((Frame) null, "", false);
	  }

	  /**
	   * Both constructors call this after super and help key registration. The key listener is on
	   * the dialog itself, so it fires only for key events delivered to the dialog, not to a
	   * focused child.
	   */
	  protected void initDialog()
	  {
	    addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { UtilDialog.this.this_windowClosing(e); } public void windowActivated(WindowEvent e) {
	        if (UtilDialog.this.firstFocusComponent != null) {
	          UtilDialog.this.firstFocusComponent.requestFocus();
	        }
	      }
	});
	    addKeyListener( new KeyAdapter()
	    {
	    	public void keyPressed( KeyEvent e )
	    	{
	    		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
	    		{
	    			handleEscapeKey();
	    		}
	    	}
	    });
	    _theDialog = this;
	  }

	  public UtilDialog(Frame parent, String title, boolean modal)
	  {
		  super(parent, title, modal);
		  com.oblato.cpm.util.help.HelpManager.registerHelpKey(this);
		  initDialog();
	  }

	  public UtilDialog(Dialog parent, String title, boolean modal) {
	    super(parent, title, modal);
	    // A null owner only prints a warning; the dialog is still built.
	    if (parent == null)
	    {
	      System.out.println("Warning: UtilDialog is inited with a null parent");
	    }
        com.oblato.cpm.util.help.HelpManager.registerHelpKey(this);	      
	    initDialog();
	  }

	  public void setFirstFocusComponent(Component c) {
	    this.firstFocusComponent = c;
	  }

	  /**
	   * Carries the answer from the runnable on the event thread back to the waiting caller; it is
	   * static, so all confirm calls share it.
	   */
	  static private int rc_confirm;

	  public static int confirm_ok_cancel(final Component parent, final Object msg, final String title)
	  {
	    return confirm(parent, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	  }

	  public static int confirm_yes_no(final Component parent, final Object msg, final String title)
	  {
	    return confirm(parent, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
	  }

	  public static int confirm_yes_no_cancel(final Component parent, final Object msg, final String title)
	  {
	    return confirm(parent, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	  }

	  /**
	   * optionType and msgType are passed through to JOptionPane.showConfirmDialog, and its result
	   * is returned.
	   */
	  public static int confirm(final Component parent, final Object msg, final String title, final int optionType, final int msgType)
	  {
	    if (EventQueue.isDispatchThread())
	    {
	      return JOptionPane.showConfirmDialog(parent, msg, title, optionType, msgType);
	    }
	    else
	    {
    	  try 
	      {
	         SwingUtilities.invokeAndWait(	      
	        		 new Runnable() 
	        		 { 
	        			 public void run() 
	        			 {
	        				 // invokeAndWait returns only after run completes, so the read below
	        				 // sees this assignment.
	        				 rc_confirm = JOptionPane.showConfirmDialog(parent, msg, title, optionType, msgType); 
	        			 }
	        		 }
	        		 );
	      } catch (Exception e) { }

	      // If invokeAndWait threw, this returns whatever rc_confirm held from an earlier call.
	      return rc_confirm;
	    }
	  }

	  /**
	   * Either branch blocks the caller until the user dismisses the message.
	   */
	  public static void showMessage(final Component parent, final Object msg, final String title, final int msgType)
	  {
	    if (EventQueue.isDispatchThread())
	    {
	      JOptionPane.showMessageDialog(parent, msg, title, msgType);
	    }
	    else
	    {
	      try 
	      {
		         SwingUtilities.invokeAndWait(	      
		        		 new Runnable() 
		        		 { 
		        			 public void run() 
		        			 {
		        		    JOptionPane.showMessageDialog(parent, msg, title, msgType);
		        			 }
		        		 }
		        		 );
		      } catch (Exception e) { }
	    }
	  }

	  public static void warn(Component parent, Object msg, String title) {
	    if (msg == null)
	      msg = "";
	    // 2 is JOptionPane.WARNING_MESSAGE.
	    showMessage(parent, msg, title, 2);
	  }

	  public static void info(Component parent, Object msg, String title) {
	    if (msg == null)
	      msg = "";
	    // 1 is JOptionPane.INFORMATION_MESSAGE.
	    showMessage(parent, msg, title, 1);
	  }

	  public static void error(Component parent, Object msg, String title) {
	    if (msg == null)
	      msg = "";

	    // Example: "Failed <x> : disk full" has '<' at 7 and "> :" at 9, so part1 is "Failed " and
	    // substring(12) trimmed is "disk full", giving "Failed disk full".
	    String st_msg = ((String)msg).trim();
	    String st_title = title.trim();

	    // strip a "<...> :" prefix section from the message
	    try
	    {
	      int i1 = st_msg.indexOf('<');
	      int i2 = st_msg.indexOf("> :");

	      // The prefix is removed only when a '<' appears before "> :". Otherwise the trimmed
	      // message is shown unchanged.
	      if ((i1 != -1) && (i2 != -1) && (i1 < i2))
	      {
	        String part1 = st_msg.substring(0, i1);
	        String part2 = st_msg.substring(i2 + 3).trim();

	        st_msg = part1 + part2;
	      }
	    }
	    catch (Exception e)
	    {
	    }

	    // 0 is JOptionPane.ERROR_MESSAGE.
	    showMessage(parent, st_msg, st_title, 0);
	  }

	  protected static StringBuffer escapeHTMLChar(String msg) {
	    StringBuffer buff = new StringBuffer(msg);
	    // Walking backwards means each replacement only shifts characters that were already
	    // checked. For example, "a<b" becomes "a&lt;b".
	    for (int i = buff.length() - 1; i >= 0; i--) {
	      char c = buff.charAt(i);
	      if (c == '<')
	        buff.replace(i, i + 1, "&lt;");
	    }
	    return buff;
	  }

	  /**
	   * Unlike the pane helpers, an off-thread call uses invokeLater and returns before the label
	   * changes.
	   */
	  public static void showStatusMsg( final JLabel label,  final boolean isError,  final String msg ) 
	  {
	    Runnable worker = new Runnable() {
	      public void run() {
	        if (isError) {
	          Icon icon = UIManager.getIcon("OptionPane.warningIcon");
	          label.setForeground(Color.red.darker());
	          label.setIcon(icon);
	          label.setText( msg );
	        }
	        else {
	          label.setIcon(null);
	          // Restores the look-and-feel default colour that an earlier error call replaced.
	          label.setForeground(UIManager.getColor("Label.foreground"));
	          label.setText( msg);
	        }
	      }
	    };

	    if (EventQueue.isDispatchThread())
	    {
	      worker.run();
	    }
	    else {
	    	try 
		      {
		         SwingUtilities.invokeLater(worker);
		      } catch (Exception e) 
		      {
		    	  e.printStackTrace();
		      }		 
	    }
	  }
	  
	  /**
	   * Places the dialog's top-left at the component's screen position plus dx and dy.
	   * getLocationOnScreen needs a showing component, so a hidden one falls back to centering.
	   */
	  public void snapTo( final Component c, final int dx, final int dy ) 
	  {
	    if ( c == null )
	      return;

	    if (c.isShowing()) {
	      Point parentCompLoc = c.getLocationOnScreen();

	      setLocation((int)parentCompLoc.getX() + dx, (int)parentCompLoc.getY() + dy);
	    }
	    else
	    {
	    	snapToCenter(c);
	    }
	  }

	  public void snapToCenter(Component c) 
	  {
	    Point parentCompLoc;
	    Dimension compSize;
	    // Without a showing component, the whole screen is the reference. Example: a 1920x1080
	    // screen and a 400x300 dialog give x=760, y=390.
	    if ((c == null) || (!c.isShowing())) {
	      Toolkit t = Toolkit.getDefaultToolkit();
	      parentCompLoc = new Point(0, 0);
	      compSize = t.getScreenSize();
	    }
	    else
	    {
	      parentCompLoc = c.getLocationOnScreen();
	      compSize = c.getSize();
	    }

	    Dimension mySize = getSize();
	    int x = (compSize.width - mySize.width) / 2 + parentCompLoc.x;
	    int y = (compSize.height - mySize.height) / 2 + parentCompLoc.y;

	    // A dialog larger than its reference would get a negative coordinate, so it is pinned to
	    // the screen's left or top edge.
	    x = Math.max(x, 0);
	    y = Math.max(y, 0);

	    setLocation(x, y);
	  }

	  public void snapToOffCenter(Component c) {
	    Point parentCompLoc;
	    Dimension compSize;
	    if ((c == null) || (!c.isShowing())) {
	      Toolkit t = Toolkit.getDefaultToolkit();
	      parentCompLoc = new Point(0, 0);
	      compSize = t.getScreenSize();
	    }
	    else
	    {
	      parentCompLoc = c.getLocationOnScreen();
	      compSize = c.getSize();
	    }

	    Dimension mySize = getSize();
	    // Same arithmetic as snapToCenter, but moved 75 pixels to the right.
	    int x = (compSize.width - mySize.width) / 2 + parentCompLoc.x + 75;
	    int y = (compSize.height - mySize.height) / 2 + parentCompLoc.y;

	    x = Math.max(x, 0);
	    y = Math.max(y, 0);

	    setLocation(x, y);
	  }

	  /**
	   * Window closing is treated like Escape: it records -1 and disposes.
	   */
	  public void this_windowClosing(WindowEvent e)
	  {
	    cancelAction();
	  }

	  protected void handleEscapeKey()
	  {
		  cancelAction();
	  }
	  
	  protected void cancelAction() {
		    returnCode = -1;
		    dispose();
		  }
	  
	  public int ok()
	  {
	    returnCode = 0;
	    dispose();
	    
	    return returnCode;
	  }

	  /**
	   * cancelAction stores -1 first, then this overwrites it with 2, so callers of cancel() see
	   * 2.
	   */
	  public int cancel() 
	  {
		cancelAction();
	    returnCode = 2;
	    return returnCode;
	  }

	  /**
	   * Always returns 0. Subclasses can override it to return their own result.
	   */
	  public int apply()
	  {
	    return 0;
	  }

	  public int help()
	  {
	    return 0;
	  }

	  /**
	   * Returns null; subclasses can override it to supply an object.
	   */
	  public Object getUserObject()
	  {
	    return null;
	  }
	}
