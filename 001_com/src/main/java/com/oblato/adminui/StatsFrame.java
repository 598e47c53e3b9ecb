/*
 * Builds the statistics window around a StatsPane, a StatsMenuBar and a button panel, then sizes
 * and places it from values saved in QSAdminUIProperties under the stats.frame keys. If no usable
 * values are saved, it falls back to the default size constants and centres the frame on screen.
 * The key fields must be set in jbInit before getDimension runs, and getPosition runs only after
 * jbInit so it can centre using the size already applied. Closing the window or calling
 * exitActionPerformed saves size and position while the frame is in normal state, then hides the
 * frame.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ButtonActionsListener;
import com.oblato.adminui.util.QSAdminUIProperties;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the border frame which shows the statistics display.
 */

public class StatsFrame extends JFrame implements ComponentListener
{   
    private StatsMenuBar statsMenuBar = null;
    private UtilButtonPanel panelButton = null;
    private JPanel statsPanel = null; 
	private AdminUIMediator mediator = null;
	private QSAdminUIProperties qsConf = null;

    /**
     * Parsed once when the class loads; componentResized uses them as the lower bound for each
     * side.
     */
    static final int MIN_WIDTH    = Integer.parseInt(AdminUIConst.MIN_FRAME_WIDTH);
	static final int MIN_HEIGHT   = Integer.parseInt(AdminUIConst.MIN_FRAME_HEIGHT);
    
    /**
     * Property keys assigned in jbInit; getDimension, getPosition and both save methods read them.
     */
    private String strDimX;
    private String strDimY;
    private String strPosY;
    private String strPosX;

    /**
     * StatsFrame constructor.
     * 
     * @param mediator AdminUIMediator the UI mediator
     */
    public StatsFrame(AdminUIMediator mediator)
    {
		// Any exception during setup is only printed, so the constructor still returns.
		try 
		{
			this.mediator = mediator;
			qsConf = QSAdminUIProperties.getInstance();
			jbInit();
			// Runs after jbInit because the centring fallback depends on the size set there.
			Point position = this.getPosition();
			setLocation(position.x, position.y);
			setVisible(true);
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
  
    }

    private void jbInit()
    {
		setIconImage(Toolkit.getDefaultToolkit().
					 createImage(StatsFrame.class.getResource("images/quarantine_server_admin.png")));

		BorderLayout borderLayout = new BorderLayout();

	
		strDimX = "stats.frame.dim.x";
		strDimY = "stats.frame.dim.y";
		strPosX = "stats.frame.pos.x";
		strPosY = "stats.frame.pos.y";

		// The constants are only defaults, used when no valid saved size exists.
		Dimension dimension = this.getDimension(Integer.parseInt(AdminUIConst.STATS_FRAME_WIDTH), 
												Integer.parseInt(AdminUIConst.STATS_FRAME_HEIGHT));
		setSize(dimension);
			
		setTitle(AdminUIConst.STATISTICS_TITLE);

		((JPanel) this.getContentPane()).setLayout(borderLayout);

		statsMenuBar = new StatsMenuBar(this, mediator);

		// The pane must exist before createCenterPanel, which adds it and its buttons only when it
		// is non-null.
		statsPanel = new StatsPane(this, mediator);

		setJMenuBar(statsMenuBar);

		add(createCenterPanel(), BorderLayout.CENTER);
		
    }      //  jbinit

    
    /**
	 * Creates the center panel holding the statistics pane and the button panel.
	 * @return JPanel The center panel
	 */
    public JPanel createCenterPanel()
    {
    	JPanel				centerPanel   			= new JPanel();
    	JPanel				topPanel				= new JPanel();
	
    	
		centerPanel.setLayout(new BorderLayout());

    	topPanel.setLayout(new BorderLayout());
		
	

    	// Set margins
    	centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    	if (statsPanel != null) 
    	{
    		// Create button panel
        	panelButton = new UtilButtonPanel(9);
        	// The stats pane receives the button actions, so StatsPane must implement
        	// ButtonActionsListener or this cast throws ClassCastException.
        	panelButton.addButtonActionsListener((ButtonActionsListener)statsPanel);

    		topPanel.add(statsPanel);
    	}

    	panelButton.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 0));

        // Add panels
        centerPanel.add(topPanel, BorderLayout.CENTER);
        centerPanel.add(panelButton, BorderLayout.SOUTH);
		
    	return centerPanel;
    }

	/**
	 * Do nothing. Defined because ComponentListener needs it.
	 * 
	 * @param e Component event
	 */
	public void componentHidden(ComponentEvent e) {}

	/**
	 * Do nothing. Defined because ComponentListener needs it.
	 * 
	 * @param e Component event
	 */
	public void componentMoved(ComponentEvent e) {}

    /**
     * Called when the Stats Frame gets resized.
     */
	public void componentResized( ComponentEvent ce )
    {
	    // Each side is clamped on its own: if the minimum width were 600 and the frame were
	    // dragged to 500 wide, only the width is reset to 600.
	    int width = getWidth();
	    int height = getHeight();
	    boolean resize = false;

	    if ( width < StatsFrame.MIN_WIDTH )
	    {
	        resize = true;
	        width = StatsFrame.MIN_WIDTH;
	    }

	    if ( height < StatsFrame.MIN_HEIGHT )
	    {
	        resize = true;
	        height = StatsFrame.MIN_HEIGHT;
	    }

	    // setSize fires another resize event, but that one finds both sides at or above the
	    // minimum and changes nothing.
	    if ( resize )
	    {
	        this.setSize(width, height);
	        this.invalidate();
	        this.repaint();
	    }
    }

	/**
	 * Do nothing. Defined because ComponentListener needs it.
	 * 
	 * @param e Component event
	 */
	public void componentShown(ComponentEvent e) {}

	/**
	 * w and h are returned unchanged unless both keys are present; if the width parses but the
	 * height does not, the parsed width is kept with the default height.
	 */
	private Dimension getDimension(int w, int h)
	{
	    String dx = null;
	    String dy = null;
	    String s  = null;

	    int ix  = w;
	    int iy  = h;

	    s = qsConf.getProperty(strDimX);
	    dx = s;

	    s = qsConf.getProperty(strDimY);
	    dy = s;

    	if (dx != null && dy != null)
	    {
	        try {
	            ix = Integer.parseInt(dx);
	            iy = Integer.parseInt(dy);
	        }
	        catch(NumberFormatException nfe) {
	            // Integer values not present, continue
	        }
        }

	    return new Dimension(ix, iy);
	}

    private void cancelButton_actionPerformed(ActionEvent e)
    {
        setVisible(false);
    }

    /* (non-Javadoc)
     * @see java.awt.Window#processWindowEvent(java.awt.event.WindowEvent)
     */
    protected void processWindowEvent(WindowEvent e)
    {
		// Closing is intercepted so size and position are saved and the frame hidden; the
		// superclass never sees WINDOW_CLOSING.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			exitActionPerformed(null);
		}
		else
		{
			super.processWindowEvent(e);
		}
    }

    /**
     * Called when the frame is closed.
     * 
     * @param e Event information
     */
    public void exitActionPerformed(ActionEvent e)
    {
    	// Saving happens before hiding, while the frame still reports its current bounds and
    	// state.
    	this.saveDimension();
    	this.savePosition();
    	setVisible(false);
    }

    /**
     * Saves the window size.
     * 
     */
	public void saveDimension()
	{
		this.saveDimension(true);
	}

	/**
	 * Values are recorded only in normal state, so a maximized or iconified size never overwrites
	 * the stored one; with saveDisk false they are only set in memory.
	 */
	private void saveDimension(boolean saveDisk)
	{
	    Dimension d = getSize();

	    if (getExtendedState() == Frame.NORMAL)
	    {
	        qsConf.setProperty(strDimX, "" + d.width);
	        qsConf.setProperty(strDimY, "" + d.height);

	        if (saveDisk)
	        	qsConf.store();
	    }
	}

	/**
	 * Saves the window location.
	 * 
	 */
	public void savePosition()
	{
		this.savePosition(true);
	}

	/**
	 * Both coordinates are recorded and stored only while the frame is in normal state.
	 */
	private void savePosition(boolean saveDisk)
	{
	    int x, y;

	    x = getX();
	    y = getY();

	  
	            if (getExtendedState() == Frame.NORMAL)
	            {
	                qsConf.setProperty(strPosX, "" + x);
	                qsConf.setProperty(strPosY, "" + y);
	                qsConf.store();
	            }
	    
	}

	/**
	 * With a 1920x1080 screen and an 800x600 frame the fallback is (560, 240); saved coordinates
	 * win only when both parse and neither is negative.
	 */
	public Point getPosition()
	{
	    String xPos = null;
	    String yPos = null;
	    String s    = null;
	    
	    int ix  = -1;
	    int iy  = -1;

	    int sw  = 0;
	    int sh  = 0;

	    Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension dFrame  = getSize();

	    // Capping the frame size to the screen keeps the centring offsets from going negative.
	    if ( dFrame.height > dScreen.height )
	    {
	    	dFrame.height = dScreen.height;
	    }
	    
	    if ( dFrame.width > dScreen.width )
	    {
	    	dFrame.width = dScreen.width;
	    }
	    
	    sw = (dScreen.width - dFrame.width) / 2;
	    sh = (dScreen.height - dFrame.height) / 2;
	
	
	        s = this.qsConf.getProperty(strPosX);
	        xPos = s;
	
	        s = this.qsConf.getProperty(strPosY);
	        yPos = s;
	

	    if (xPos != null && yPos != null)
	    {
	        try {
	            ix = Integer.parseInt(xPos);
	            iy = Integer.parseInt(yPos);
	        }
	        catch(NumberFormatException nfe) {
	            // Integer values not present, continue
	        }
        }

	    // A negative saved value, or a y that failed to parse after x succeeded, falls back to the
	    // centred position.
	    if (ix < 0 || iy < 0)
	    {
	        ix = sw;
	        iy = sh;
	    }

	    return (new Point(ix, iy));
	}

}	// StatsFrame
