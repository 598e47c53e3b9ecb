/*
 * Base Swing dialog plus static helpers that show option-pane messages and confirmations from any
 * thread and place dialogs relative to an anchor component. A static block fills defaults for the
 * Escape action key and button labels, then overrides each one from the resource bundle when a
 * value is found. Each constructor registers the help key and calls initDialog, which wires the
 * close button and the Escape key to cancelAction and focuses firstFocusComponent whenever the
 * window is activated. returnCode records how the dialog ended: -1 after close or Escape, 0 after
 * ok(), 2 after cancel(). The blocking helpers show the dialog directly on the event dispatch
 * thread, and otherwise through invokeAndWait.
 */
package com.oblato.vpm.ui.util;

import com.oblato.cpm.util.help.HelpButton;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class UtilDialog extends JDialog implements IUtilPane
{
    /**
     * Base name passed to WgResourceBundleLoader.getBundle in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.ui.util.ResourceJUtils";
    /**
     * Stays null if the bundle load throws; the strings then keep the values from
     * resourceDefaults.
     */
    static ResourceBundle res = null;
    /**
     * Key under which the Escape action is stored in both the root pane's input map and its action
     * map; the two entries must use the same key to be linked.
     */
    private static String escapeStr;
    /**
     * Label of the extra button offered by warnWithDontRemindOption and
     * warnWithYesNoDontRemindOption.
     */
    private static String dontShowMsgAgain;
    private static String okStr;
    private static String yesStr;
    private static String noStr;
    

    /**
     * Starts at 0, the same value ok() sets; cancelAction sets -1 and cancel() sets 2.
     */
    protected int returnCode;
    public int getReturnCode()
    { 
        return returnCode;
    }
    
    /**
     * Gets focus each time the window is activated; while it is null, focus is left to Swing.
     */
    protected Component firstFocusComponent;
    
    /**
     * Created with each dialog, but this class does not add it to any container.
     */
    protected HelpButton btnHelp = new HelpButton();

    /**
     * Uses no owner frame, an empty title and a modeless window.
     */
    public UtilDialog()
    {     
        this((Frame) null, "", false);
    }

    public UtilDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);

        // register control key ".help"
        HelpManager.registerHelpKey(this);
        // Runs after the JDialog constructor, so getRootPane() already exists for the Escape
        // binding.
        initDialog();
    }
    
    public UtilDialog(Dialog frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // A null Dialog owner is still accepted; only a console warning is printed.
        if (frame == null)
            System.out.println("Warning: UtilDialog is inited with a null parent");
        // register control key ".help"
        HelpManager.registerHelpKey(this);
        initDialog();
    }
    
    
    /**
     * Set to this by initDialog, so it stays null until that call completes.
     */
    protected UtilDialog _theDialog;

    protected void initDialog()
    {
        // close when user click WM close button, or press ESC key

        this.addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    // Routes the title-bar close through cancelAction, so returnCode becomes -1
                    // and the dialog is disposed.
                    this_windowClosing(e);
                }

                public void windowActivated(WindowEvent e)
                {
                    // give the focus to the preferred component on activation
                    if (firstFocusComponent != null)
                    {
                        firstFocusComponent.requestFocus();
                    }
                }

            }
        );

        // close when user click ESC key
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Bound under WHEN_IN_FOCUSED_WINDOW so Escape fires whichever child has focus;
        // handleEscapeKey is overridable and by default cancels just as the close button does.
        AbstractAction    escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                handleEscapeKey();
            }
        };

        // Register keystrokes
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, escapeStr);
        getRootPane().getActionMap().put(escapeStr, escapeAction);
        
        _theDialog = this;
    }

    /**
     * Takes effect on the next windowActivated event, so set it before the dialog is shown if it
     * should have focus on first display.
     */
    public void setFirstFocusComponent(Component firstComp)
    {
        firstFocusComponent = firstComp;
    }
    
    // wrapper function of confirmDialog
    public static int confirm_ok_cancel(final Component parent, final Object msg, final String title)
    {
        return confirm(parent, msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    // wrapper function of confirmDialog
    public static int confirm_yes_no(final Component parent, final Object msg,
            final String title)
    {
        return confirm(parent, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    // wrapper function of confirmDialog
    public static int confirm_yes_no_cancel(final Component parent, final Object msg,
            final String title)
    {
        return confirm(parent, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    public static int confirm(final Component parent, final Object msg, final String title,
            final int optionType, final int msgType)
    {
        // A one-element array lets the anonymous Runnable hand the answer back, because it cannot
        // assign a local variable of the enclosing method.
        final int[] rc = new int[1];
        // On the dispatch thread the modal dialog is shown directly; from any other thread
        // invokeAndWait runs it on the dispatch thread and blocks until the user answers.
        if (EventQueue.isDispatchThread())  // dispatch thread
            return JOptionPane.showConfirmDialog(parent, msg,
                        title, optionType, msgType);
        else // non-dispatch thread
        {
            // If invokeAndWait is interrupted or the Runnable throws, the exception is dropped,
            // rc[0] keeps its initial 0, and 0 is returned.
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                rc[0] = JOptionPane.showConfirmDialog(parent, msg,
                                        title, optionType, msgType);
                            }
                        });
            }
            catch (Exception e)
            {
            }
        }
        return rc[0];
    }

    /**
     * Blocks the caller until the message is dismissed, using the same thread split as confirm;
     * any failure in invokeAndWait is ignored.
     */
    public static void showMessage(final Component parent, final Object msg, final String title, final int msgType)
    {
        if (EventQueue.isDispatchThread())  // dispatch thread
            JOptionPane.showMessageDialog(parent, msg, title, msgType);
        else
        {
            try
            {
                javax.swing.SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(parent, msg, title, msgType);
                    }
                });
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void warn(Component parent, Object msg, String title)
    {
        // A null message becomes an empty string before display.
        if (msg == null)
            msg = "";
        showMessage(parent, msg, title, JOptionPane.WARNING_MESSAGE);
    }
    public static void info(Component parent, Object msg, String title)
    {
        if (msg == null)
            msg = "";
        showMessage(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void error(Component parent, Object _msg, String _title)
    {
        // _msg must be null or a String, because any other type fails this cast outside the try
        // block; _title must not be null, because it is trimmed.
        String msg = ((_msg == null)? "": (String)_msg).trim();
        String title = _title.trim();

        try
        {
            // Removes the span from the first '<' through "> :" and trims what follows it, e.g.
            // "Save failed <code 12> : disk full" gives s=12 and e=20, and becomes "Save failed
            // disk full".
            int s = msg.indexOf('<');
            int e = msg.indexOf("> :");
            if(  s != -1 && e != -1 && s<e )
            {
                msg = msg.substring(0, s)+ msg.substring(e+3).trim();
            }
        }
        catch(Exception exp){}
        showMessage(parent, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * options needs at least one entry, because options[0] is the initially selected button. The
     * result is the index in options of the pressed button, or JOptionPane.CLOSED_OPTION when the
     * window is closed.
     */
    public static int showOption(final Component parent, final Object msg, final String title, final int msgType,
        final int optionType, final Icon icon, final Object options[])
    {
        final int[] rc = new int[1];
        if (EventQueue.isDispatchThread())  // dispatch thread
            return JOptionPane.showOptionDialog(parent, msg,
                      title, optionType, msgType, icon, options, options[0]);
        else // non-dispatch thread
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                rc[0] = JOptionPane.showOptionDialog(parent, msg,
                                          title, optionType, msgType, icon, options, options[0]);
                            }
                        });
            }
            catch (Exception e)
            {
            }
        }

        return rc[0];
    }


    /**
     * Returns 0 for OK, 1 for the do-not-remind button, or JOptionPane.CLOSED_OPTION.
     */
    public static int warnWithDontRemindOption(Component parent, Object msg, String title)
    {
        if (msg == null)
            msg = "";

        Object[] options = {okStr, dontShowMsgAgain};

        return showOption(parent, msg, title,
            JOptionPane.WARNING_MESSAGE,
            JOptionPane.YES_NO_OPTION,
            UIManager.getIcon("OptionPane.warningIcon"),
            options);
    }


    /**
     * Returns 0 for Yes, 1 for No, 2 for the do-not-remind button, or JOptionPane.CLOSED_OPTION
     * when the window is closed.
     */
    public static int warnWithYesNoDontRemindOption(Component parent, Object msg, String title)
    {
        if (msg == null)
            msg = "";

        Object[] options = {yesStr, noStr, dontShowMsgAgain};
        return showOption(parent, msg, title,
            JOptionPane.WARNING_MESSAGE,
            JOptionPane.YES_NO_CANCEL_OPTION,
            UIManager.getIcon("OptionPane.warningIcon"),
            options);
    }
    
    /**
     * Returns a new buffer and leaves msg unchanged; a null msg fails in the StringBuffer
     * constructor.
     */
    protected static StringBuffer escapeHTMLChar(String msg)
    {
        StringBuffer sb = new StringBuffer(msg);

        // Walks backwards so each inserted "&lt;" never shifts positions still to be visited. Only
        // '<' is escaped: "a<b" becomes "a&lt;b".
        for (int i = sb.length() - 1; i >= 0; --i)
        {
            if (sb.charAt(i) == '<')
            {
                sb.replace(i, i + 1, "&lt;");
            }
        }
        return sb;
    }
    
    public static void showStatusMsg(
            final JLabel label, final boolean isError, final String msg)
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (isError)
                {
                    // Error styling: the label gets the look-and-feel warning icon and darkened
                    // red text.
                    Icon icon = UIManager.getIcon("OptionPane.warningIcon");
                    label.setForeground(Color.red.darker());
                    label.setIcon(icon);
                    label.setText(msg);
                }
                else
                {
                    // Clearing the icon and restoring Label.foreground undoes any earlier error
                    // styling on the same label.
                    label.setIcon(null);
                    label.setForeground(UIManager.getColor("Label.foreground"));
                    label.setText(msg);
                }
            }
        };
        
        if (EventQueue.isDispatchThread())
        {
            r.run();
        }
        else
        {
            try{
                // invokeLater does not wait, unlike confirm and showMessage, so the label can
                // change after this method returns.
                SwingUtilities.invokeLater(r);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
      * Move this modal dialog to specified coordinates relative to the
      * upper left corner of the anchor control.
      * @param anchor Anchor control
      * @param xOffset X Offset
      * @param yOffset Y Offset
      */
    public void snapTo( Component anchor, int xOffset, int yOffset )
    {
        // A null anchor leaves the dialog where it is.
        if (anchor == null)
            return;

        if (anchor.isShowing())
        {
            Point pt = anchor.getLocationOnScreen();
            setLocation( (int)pt.getX() + xOffset, (int)pt.getY() + yOffset );
        }
        else
        {
            // The anchor is not showing here, so snapToCenter falls back to centering on the whole
            // screen.
            snapToCenter(anchor);
        }
    }

    /**
      * Move this dialog so that it appears centered about the anchor control.
      * This is usually the parent, but may be a larger frame for example.
      * @param anchor Anchor control
      */
    public void snapToCenter( Component anchor )
    {
        Point  loc;
        Dimension   containerSize;
        // If no anchor or it's not on the screen, center on the whole screen
        if (anchor != null && anchor.isShowing()) {
            loc = anchor.getLocationOnScreen();
            containerSize = anchor.getSize();
        } else {
            loc = new Point( 0, 0 );
            containerSize = Toolkit.getDefaultToolkit().getScreenSize();
        }

        // Uses the dialog's current size, so it should be sized or packed first.
        Dimension d = getSize();
        // E.g. an 800x600 anchor at (100,50) and a 300x200 dialog give x=(800-300)/2+100=350 and
        // y=(600-200)/2+50=250.
        int     x = ((containerSize.width - d.width) / 2) + loc.x;
        int     y = (containerSize.height - d.height) / 2 + loc.y;

        // Clamps to 0 when the dialog is larger than its container, e.g. a 300-wide dialog over a
        // 200-wide anchor at x=0 gives -50, which becomes 0.
        setLocation( Math.max( x, 0 ), Math.max( y, 0 ) );
    }

    public void snapToOffCenter( Component anchor )
    {
        Point  loc;
        Dimension   containerSize;
        // If no anchor or it's not on the screen, center on the whole screen
        if (anchor != null && anchor.isShowing()) {
            loc = anchor.getLocationOnScreen();
            containerSize = anchor.getSize();
        } else {
            loc = new Point( 0, 0 );
            containerSize = Toolkit.getDefaultToolkit().getScreenSize();
        }

        Dimension d = getSize();
        // Same centering as snapToCenter, but shifted 75 pixels right before the clamp, e.g. a
        // centered x of 350 becomes 425.
        int     x = ((containerSize.width - d.width) / 2) + loc.x + 75;
        int     y = (containerSize.height - d.height) / 2 + loc.y;

        setLocation( Math.max( x, 0 ), Math.max( y, 0 ) );
    }


    /**
     * User closed this window by clicking the X in the upper right corner.
     * Cancels the dialog.
     */
    public void this_windowClosing(WindowEvent e)
    {
        cancelAction();
    }

    protected void handleEscapeKey()
    {
        cancelAction();
    }

    protected void cancelAction()
    {
        // The value -1 marks the close button or Escape, apart from ok() (0) and cancel() (2).
        returnCode = -1;
        dispose();
    }

    public int apply()
    {
        // Does nothing here and always returns 0.
        return 0;
    }

    public int ok()
    {
        returnCode = 0;
        dispose();
        return returnCode;
    }
    
    public int cancel()
    {
        cancelAction();
        // Overwrites the -1 set by cancelAction, so callers of cancel() see 2, while Escape or the
        // close button leave -1.
        returnCode = 2;
        return returnCode;
    }
    
    public int help()
    {
        return 0;
    }

    public Object getUserObject()
    {
        return null;
    }
    
    /**
     * Runs before the bundle load, so every string has a value even if loading or a lookup throws.
     */
    private static void resourceDefaults()
    {
        escapeStr = "";
        dontShowMsgAgain = "Do not remind me again";
        okStr = "OK";
        yesStr = "Yes";
        noStr = "No";
    }  

    /**
     * Each key replaces its default only when LocalizeUtils returns a non-null value.
     */
    private static void initLocalization()
    {
        String _r = null;
        
        // escapeStr
        
        _r = LocalizeUtils.getResStr(res, "UtilDialog.ui.escapeStr");
        if (_r != null) escapeStr = _r;
        
        _r = LocalizeUtils.getResStr(res, "UtilDialog.ui.dontShowMsgAgain");
        if (_r != null) dontShowMsgAgain = _r;
        
        _r = LocalizeUtils.getResStr(res, "UtilDialog.ui.okStr");
        if (_r != null) okStr = _r;
        
        _r = LocalizeUtils.getResStr(res, "UtilDialog.ui.yesStr");
        if (_r != null) yesStr = _r;
        
        _r = LocalizeUtils.getResStr(res, "UtilDialog.ui.noStr");
        if (_r != null) noStr = _r;

    }    
 
    /**
     * Runs once when the class is initialized, before any constructor reads escapeStr in
     * initDialog; a Throwable is printed and leaves whichever strings were already set.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            System.out.println(e);
        }
    }
}
