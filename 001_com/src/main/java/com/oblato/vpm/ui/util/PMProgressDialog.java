/*
 * Shows a dialog with an icon, a status line and a percentage bar, all driven by named events from
 * a UIEventNotifier that the dialog listens to. Callers register event names with the add*Event
 * methods, and uiEvent then matches each incoming event against those lists. A status event sets
 * the label text, a total-progress event sets the step count and restarts the count, and a
 * progress event counts one step. An exit event unregisters the dialog and cancels it. The
 * counters progress and total are shared by uiEvent, setTotal, resetProgess and updateProgress.
 */
package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class PMProgressDialog extends UtilDialog
implements UIEventListener {

/**
 * newnotifier must be non-null, because the dialog registers itself on it before any layout is
 * built. Every window listener already attached is removed and closing is set to do nothing, so
 * the window cannot be closed by the user and only an exit event ends it.
 */
public PMProgressDialog(Frame frame, com.oblato.vpm.ui.event.UIEventNotifier newnotifier, String title, boolean modal)
{
	super(frame, title, modal);
	statusEvents=new ArrayList();
	exitEvents=new ArrayList();
	progressEvents=new ArrayList();
	totalProgressEvents=new ArrayList();
	progress=0;
	total=0;
	notifier=null;
	paneMain=new JPanel();
	layout=new GridBagLayout();
	lblIcon=new JLabel();
	lblStatus=new JLabel();
	progressBar=new JProgressBar();
	borderMain=BorderFactory.createEmptyBorder(8, 8, 8, 8);
	borderIcon=BorderFactory.createEmptyBorder(4, 4, 4, 4);
	borderStatus=BorderFactory.createEmptyBorder(12, 12, 12, 12);
	borderProgress=BorderFactory.createEmptyBorder(12, 12, 12, 12);
	notifier = newnotifier;
	notifier.addUIListener(this);
	
	try {
              WindowListener[] listeners = getWindowListeners();
        	if(listeners != null) {
		    for(int i=0;i<listeners.length;i++) {
                        this.removeWindowListener(listeners[i]);
                    }
        	}
        	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        	jbInit();
        	pack();
	        setResizable(true);
        }
          catch(Exception ex) {
        	 ex.printStackTrace();
        	}
}


/**
 * Does the same setup as the Frame constructor, but the dialog is owned by another Dialog.
 */
public PMProgressDialog(Dialog dialog, com.oblato.vpm.ui.event.UIEventNotifier newnotifier, String title, boolean modal)
{
	super(dialog, title, modal);
	statusEvents=new ArrayList();
	exitEvents=new ArrayList();
	progressEvents=new ArrayList();
	totalProgressEvents=new ArrayList();
	progress=0;
	total=0;
	notifier=null;
	paneMain=new JPanel();
	layout=new GridBagLayout();
	lblIcon=new JLabel();
	lblStatus=new JLabel();
	progressBar=new JProgressBar();
	borderMain=BorderFactory.createEmptyBorder(8, 8, 8, 8);
	borderIcon=BorderFactory.createEmptyBorder(4, 4, 4, 4);
	borderStatus=BorderFactory.createEmptyBorder(12, 12, 12, 12);
	borderProgress=BorderFactory.createEmptyBorder(12, 12, 12, 12);
	notifier = newnotifier;
	notifier.addUIListener(this);
        try {
            WindowListener[] listeners = getWindowListeners();
            if(listeners != null) {
	        for(int i=0;i<listeners.length;i++) {
                    this.removeWindowListener(listeners[i]);
                }
            }
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            jbInit();
	    pack();
	    setResizable(true);
        }
        catch(Exception ex) {
		ex.printStackTrace();
	}
}


/**
 * Each of the four add*Event methods ignores a name that is already in its list, using String
 * equality, so registering a name twice has no extra effect.
 */
public void addStatusEvent(String event)
{
	if(!statusEvents.contains(event))
	{
		statusEvents.add(event);

	}
}


public void addProgressEvent(String event)
{
	if(!progressEvents.contains(event))
	{
		progressEvents.add(event);

	}
}


public void addTotalProgressEvent(String event)
{
	if(!totalProgressEvents.contains(event))
		totalProgressEvents.add(event);
}

public void addExitEvent(String event)
{
	if(!exitEvents.contains(event))
		exitEvents.add(event);
}

/**
 * A zero or negative total is ignored and the previous total stays in force, so total never drops
 * below its initial 0.
 */
public void setTotal(int total)
{
	if(total > 0)
		this.total= total;
}

public void resetProgess()
{
	progress= 0;
}

/**
 * Turns the step count into a whole percentage for the bar, whose maximum jbInit sets to 100. For
 * example, progress 3 of total 8 gives 37.5, which is cut down to 37. A count at or past the total
 * shows 100, and that includes the case of total 0 with no steps.
 */
private void updateProgress()
{
	double p = 0.0D;
	if(progress >= total)
		p = 100D;
	else
	if(total > 0)
		p = (double)progress / (double)total * 100D;
	else
		p = 0.0D;
	progressBar.setValue((int)p);
}

/**
 * The lists are checked in a fixed order: status, then progress, then exit, then total. Once one
 * list matches, the later lists are skipped, so a name registered in more than one list is handled
 * only by the first list that has it. A status event must carry a String and a total event must
 * carry an Integer, or the cast fails.
 */
public void uiEvent(UIEvent event)
{
	boolean done = false;
String evt= null;
	for(Iterator iter = statusEvents.iterator(); iter.hasNext() && !done; iter.hasNext())
	{
		evt = (String)iter.next();
		if(event.getEvent().equals(evt))
		{
			lblStatus.setText((String)event.getEventObj());
			done = true;
		}
	}

	for(Iterator iter = progressEvents.iterator(); iter.hasNext() && !done; iter.hasNext())
	{
		evt = (String)iter.next();
		if(event.getEvent().equals(evt))
		{
			progress++;
			updateProgress();
			done = true;
		}
	}

	for(Iterator iter = exitEvents.iterator(); iter.hasNext() && !done; iter.hasNext())
	{
		evt = (String)iter.next();
		if(event.getEvent().equals(evt))
		{
			// A mismatch here is only logged; the dialog still closes. For example, an exit after
			// 4 of 5 steps logs a warning and then calls cancel().
			if(progress != total)
				logger.warn("progress operation of " + total + " steps completed with " + progress);
			notifier.removeUIListener(this);
			this.cancel();
			done = true;
		}
	}

	for(Iterator iter = totalProgressEvents.iterator(); iter.hasNext() && !done; iter.hasNext())
	{
		evt = (String)iter.next();
		if(event.getEvent().equals(evt))
		{
			// A new total also sets progress back to 0, so the bar starts again from the next
			// progress event.
			setTotal(((Integer)event.getEventObj()).intValue());
			resetProgess();
		}
	}

}

/**
 * Builds a two-row grid. The icon sits at cell 0,0 anchored north-west, and the status label sits
 * beside it at 1,0 anchored west. The progress bar spans both columns of the second row, anchored
 * south-west, and no component is stretched.
 */
private void jbInit()
throws Exception
{
	paneMain.setLayout(layout);
	lblStatus.setBorder(borderStatus);
	lblStatus.setMaximumSize(new Dimension(512, 16));
	lblStatus.setMinimumSize(new Dimension(128, 16));
	lblStatus.setPreferredSize(new Dimension(216, 16));
	lblStatus.setToolTipText(null);
	lblStatus.setText("");
	progressBar.setMaximumSize(new Dimension(256, 18));
	progressBar.setMinimumSize(new Dimension(192, 18));
	progressBar.setPreferredSize(new Dimension(256, 18));
	progressBar.setMaximum(100);
	lblIcon.setBorder(borderIcon);
	lblIcon.setMaximumSize(new Dimension(40, 40));
	lblIcon.setMinimumSize(new Dimension(32, 32));
	lblIcon.setPreferredSize(new Dimension(40, 40));
	paneMain.setBorder(borderMain);
	getContentPane().add(paneMain, "Center");
	lblIcon.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Policy-32.png"));
	paneMain.add(lblIcon, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
	paneMain.add(lblStatus, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
	paneMain.add(progressBar, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, 16, 0, new Insets(0, 0, 0, 0), 0, 0));
}

private int progress;
private int total;
private UIEventNotifier notifier;
JPanel paneMain;
GridBagLayout layout;
JLabel lblIcon;
JLabel lblStatus;
JProgressBar progressBar;
Border borderMain;
Border borderIcon;
Border borderStatus;
Border borderProgress;
private ArrayList statusEvents;
private ArrayList exitEvents;
private ArrayList progressEvents;
private ArrayList totalProgressEvents;
private static Logger logger;

static 
{
	// One logger is shared by every instance and reports progress totals that do not match.
	logger = Logger.getLogger(PMProgressDialog.class);
}
}
