/*
 * Main window of the log viewer. It holds the menu bar, a toolbar drawn over a gradient, and a
 * desktop pane that hosts LogInternalFrame windows, and it listens to those frames' internal-frame
 * events and to its own resizes. The constructor runs initData (configuration, action listener,
 * saved-search folder and history, traceroute command), then jbInit (layout and widgets), then
 * initializeState (enable states, progress dialog, visibility), and may then connect to a log
 * server named in the arguments. A static count of open internal frames switches the menus and the
 * export button on and off. Saved searches live in two structures kept in step: searchHistoryHash
 * maps a name to its query, and searchIndex orders the names with the newest at index 0.
 */
package com.oblato.logviewer.ui;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.ui.dialogs.ConnectLogServerDialog;
import com.oblato.logviewer.ui.dialogs.ProgressDialog;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.util.Arguments;
import com.oblato.logviewer.util.FileUtils;
import com.oblato.logviewer.util.MultiGradientPanel;
import com.oblato.logviewer.util.OverlapPanel;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * Implements ClipboardOwner only to log a loss of clipboard ownership, and ComponentListener only
 * to pass its own resizes on to the internal frames.
 */
@SuppressWarnings("serial")
public class LvAppFrame extends JFrame implements InternalFrameListener, ClipboardOwner, ComponentListener{

	static Logger logger = Logger.getLogger(LvAppFrame.class);
	private JDesktopPane desktop  = null ;
	/**
	 * Static, so every LvAppFrame shares this count; only the 0→1 and 1→0 transitions in
	 * increment/decrementWindowCount change the enabled state of menus and buttons.
	 */
	private static int openFrameCount = 0 ;
	public LvActionListener lvActionListener = null;
	private AppMenuBar appMenubar = null;
	private SecurityObj remoteLogServer = null;
	private ArrayList remoteFireboxes = null;
	private String searchPath = null; 
	/**
	 * Keyed by decoded query name; every key is expected to also appear in searchIndex, and the
	 * methods below add and remove entries in both together.
	 */
	public static LinkedHashMap searchHistoryHash = null;
	/**
	 * Names in display order, newest at index 0; the last element is the one dropped when the
	 * history is full.
	 */
	private ArrayList searchIndex;

	private ProgressDialog progressDialog = null;
	
	private JButton btnSaveAs = null;
	private JButton btnPrint = null;
	private JButton btnSend = null;
	private JButton btnExport = null;
	private JButton btnOpen = null;

	// Log Viewer Properties 
	private LogViewerProperties lvConf = null;

	/**
	 * The order of the three init calls matters: createToolBarPane attaches lvActionListener and
	 * getDimension reads lvConf, so initData must come first, and initializeState uses appMenubar
	 * and btnOpen, which jbInit creates. Exceptions are printed and logged, not rethrown.
	 */
	public LvAppFrame(LogViewerProperties lvConf, Arguments queryString){
		
		
		// set the configuration properties
		this.lvConf = lvConf;
		
		try{
			// initialize application
			initData();
			jbInit();
			initializeState();
			
			logger.info("Arguments = " + queryString.getArguments());
			System.out.println("Arguments = " + queryString.getArguments());

			if (queryString != null){
				
				// open connection to log server
				String primaryLogServer = (String) queryString.get(Arguments.LOGSERVER_IP);
				String serverLogin = (String) queryString.get(Arguments.LOGSERVER_LOGIN);
				String serverPwd = (String) queryString.get(Arguments.LOGSERVER_PWD);
				ArrayList fireboxDevices = (ArrayList) queryString.get(Arguments.DEVICE_LIST); 
				String fireboxClusterid = (String) queryString.get(Arguments.CLUSTER_ID);

				if ((primaryLogServer) != null) {
					
					// After a failed attempt, the connect dialog is shown and the loop retries
					// with whatever getRemoteLogServer then returns; a null there ends the loop
					// without connecting.
					boolean bSuccess = true;

					// retry with the credentials entered in the connect dialog until it succeeds or is cancelled
					do{
						bSuccess = lvActionListener.showLogsForEntity(
								1,
								primaryLogServer, 
								serverLogin, 
								serverPwd, 
								fireboxDevices,
								fireboxClusterid, 
								desktop);

						if (!bSuccess){
							ConnectLogServerDialog dialog = new ConnectLogServerDialog(this);
							dialog.setServerIP(primaryLogServer, 
														serverLogin);
							dialog.snapToCenter(this);
							dialog.setVisible(true);
							// Reads the value last stored through setRemoteLogServer, not anything
							// returned by the dialog itself.
							SecurityObj logServerObj = getRemoteLogServer();
							if (logServerObj != null){
								primaryLogServer = logServerObj.getIPAddress();
								serverLogin = logServerObj.getUserName();
								serverPwd = logServerObj.getPassphrase();
							}
							else bSuccess = true;
						}
					} while(!bSuccess);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns the Log Viewer configuration
	 */
	public LogViewerProperties getProperties(){
		return lvConf;
	}
	
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		System.out.println("Lost ownership of clipboard" );
		
	}

	/**
	 * Returns a unique ID
	 */
	public String getNewSessionID() {
		// A random UUID in its 36-character form, with its four hyphens turned into underscores.
		String sessionID = UUID.randomUUID().toString();
		sessionID = sessionID.replace("-", "_");
		return sessionID;
	}

	/**
	 * Enables menus and the export button only on the first open frame; every call must be matched
	 * by decrementWindowCount, which internalFrameClosing makes.
	 */
	public void incrementWindowCount() {
		if (openFrameCount == 0){
			appMenubar.enableMenus(true);
			enableToolbarButtons(true);
		}
		openFrameCount ++;
	}

	/**
	 * When the count drops back to 0, the menus and the export button are disabled again, matching
	 * the state initializeState sets at startup.
	 */
	public void decrementWindowCount() {
		openFrameCount --;
		if (openFrameCount == 0){
			appMenubar.enableMenus(false);
			enableToolbarButtons(false);
		}		
	}

	public int getFrameCount() {
		return openFrameCount;
	}

	public String getSearchPath(){
		return searchPath;
	}
	
	/**
	 * If no configuration was passed in, the singleton is loaded; a failure there shows an error
	 * dialog and ends the process with status 1.
	 */
	private void initData(){
		if (lvConf == null){
			try {
				lvConf = LogViewerProperties.getInstance();
			} catch (Exception e1) {
				UtilDialog.error(
						null,
						e1.getMessage(),
						LogViewerConsts.APPLICATION_TITLE);
				System.exit(1);
			}
		}
		
		lvActionListener = new LvActionListener(this);
		
		// Saved searches are read from <workingDir>/enhanced_logviewer/searches.
		searchPath = lvConf.getWorkingDir() + File.separator + 
							"enhanced_logviewer" + File.separator + 
							"searches";
		
		File f = new File(searchPath);
		// The collections are only created when null, so the static map survives the construction
		// of a further frame.
		if (searchHistoryHash == null) searchHistoryHash = new LinkedHashMap();
		if (searchIndex == null) searchIndex = new ArrayList();
		// A folder that was just created holds no queries, so the history is loaded only when the
		// folder already exists.
		if (!f.exists()) {
			f.mkdir();
		}
		else{
			updateSearchHistory();
		}
		
		// On an OS name starting with "Win", the static traceroute constants are switched to
		// tracert; they live on LogViewerConsts, so the change is global.
		String osname = System.getProperty("os.name");
		if (osname.startsWith("Win")){
			LogViewerConsts.DIAGNOSTICS_APP_TRACEROUTE = LogViewerConsts.DIAGNOSTICS_TRACERT;
			LogViewerConsts.ACTION_APP_TRACEROUTE = "tracert";
		}		
		logger.info("Local machine OS = " + osname );
		logger.info("Traceroute task = " + LogViewerConsts.ACTION_APP_TRACEROUTE);
	}

	/**
	 * Rebuilds both history structures from the .qry files FileUtils.listFiles returns. If there
	 * are none, it returns before clearing anything, so the current history stays as it is.
	 * Otherwise up to getMaxSearchesSaved files are loaded, in listing order.
	 */
	public void updateSearchHistory(){
		// search the applicable path and retrieve the first X files (where X = maxSearches)
		
		File f = new File(searchPath);
		File[] searchFiles = FileUtils.listFiles(f, "qry");
		if (searchFiles.length == 0) return;
		String queryName = null;
		SearchQueryObj queryObj = null;

		searchHistoryHash.clear();
		searchIndex.clear();
		
		searchIndex.ensureCapacity(lvConf.getMaxSearchesSaved());
		
		for(int i=0; (i<(lvConf.getMaxSearchesSaved())) && (i<searchFiles.length); i++){
			queryName = searchFiles[i].getName();
			// The name is everything before the first '.', then split on '%': each part starting
			// with "U" is read as a hex code point and becomes one char, other parts are kept as
			// they are, and empty parts are dropped. For example, "my%U20%query" gives "my",
			// "U20", "query", which decode to "my query".
			queryName = queryName.substring(0, queryName.indexOf('.'));
			
			try{
				String[] qn = queryName.split("%");
				StringBuffer fileName = new StringBuffer();
				for (int j = 0; j < qn.length; j++) {
					String element = qn[j];
					if (element.length() != 0){
						// is it Unicode
						if (element.startsWith("U")){
							element = element.substring(1);
							fileName.append((char) Integer.parseInt(element, 16));
						}
						else{
							fileName.append(element);
						}
					}
				}
				queryName = fileName.toString();
				queryObj = new SearchQueryObj();
				queryObj.loadSearchQueryObj(searchFiles[i]);
			}
			catch(Exception e){
				logger.error(e);
				e.printStackTrace();
			}
			searchHistoryHash.put(queryName, queryObj);
			// Here i always equals the current size, so this add appends.
			searchIndex.add(i, queryName);
		}

	}
	
	/**
	 * Puts a query at the front of the history. An external query evicts the last name when the
	 * index is full and does not check for an existing entry of the same name. Any other query
	 * first removes its own older entry, so it moves to the front, and no size cap is applied.
	 * Example with max 3 and [a,b,c]: external d gives [d,a,b]; non-external b gives [b,a,c].
	 */
	public void reviseSearchHistory(SearchQueryObj queryObj, boolean isExternalQuery){
		
		String queryName = queryObj.getName();
		
		if (isExternalQuery){
			String s = null;
			if (searchIndex.size() == lvConf.getMaxSearchesSaved()){
				// drop the oldest entry (highest index)
				s = (String) searchIndex.get(searchIndex.size() - 1);
				// The oldest name is removed from both structures only when the map also holds it.
				if (searchHistoryHash.containsKey(s)){
					searchHistoryHash.remove(s);
					searchIndex.remove(searchIndex.size() - 1);
				}
			}
			searchHistoryHash.put(queryName, queryObj);
			searchIndex.add(0, queryName);			
		} 
		else{
			if (searchHistoryHash.containsKey(queryName)){
				searchHistoryHash.remove(queryName);
				int index = searchIndex.indexOf(queryName);
				searchIndex.remove(index);
			}
			
			// now add the latest we got
			searchHistoryHash.put(queryName, queryObj);
			searchIndex.add(0, queryName);			
		}
	}
	
	/**
	 * Names not in the history are ignored. On removal, every open frame refreshes its search
	 * list; the cast expects every desktop frame to be a LogInternalFrame.
	 */
	public void deleteSearchFromHistory(String searchName){
		String queryName = searchName;
		
		if (searchHistoryHash.containsKey(queryName)){
			searchHistoryHash.remove(queryName);
			int index = searchIndex.indexOf(queryName);
			searchIndex.remove(index);
			// refresh the searches of all open frames
			JInternalFrame[] arr = desktop.getAllFrames();
			for(int i=0; i<arr.length; i++){
				LogInternalFrame frame = (LogInternalFrame) arr[i];
				frame.refreshSearches();
			}
		}
	}

	/**
	 * Clears only the in-memory history; the .qry files on disk and the open frames' search lists
	 * are left as they are.
	 */
	public void clearSearchHistory(){
		searchHistoryHash.clear();
		searchIndex.clear();
	}
	
	/**
	 * The size is set before the location because getPosition centres the window using getSize().
	 */
	private void jbInit(){

		// title
		setTitle(LogViewerConsts.APPLICATION_TITLE);

		// set size of application frame
		setSize(getDimension());

		// set position on screen
		setLocation(getPosition());

		// ensure graceful exit
		addWindowListener(new WindowAdapter() {
			// Saves window geometry and properties before exiting with status 0; without this, the
			// size and position would not persist.
			public void windowClosing(WindowEvent e) {
				saveConfig();
				System.exit(0);

			}
		} );
		
		// Registers this frame for its own resize events, which componentResized passes on to the
		// internal frames.
		addComponentListener(this);

		BorderLayout borlay_applicationFrame = new BorderLayout();
		getContentPane().setLayout(borlay_applicationFrame);

		ImageIcon appIcon = WGImageFactory.getInstance().getImage(
						"com/oblato/logviewer/images/logviewer_application_icon_16x16.png");

		// A missing icon resource is skipped and the platform default icon is kept.
		if (appIcon != null){
			setIconImage(appIcon.getImage());
		}

		
		// Internal frame desktop to display LogIternalFrames
		desktop = new JDesktopPane(); //a specialized layered pane
		desktop.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
		
		//create application menu bar
		appMenubar = new AppMenuBar(this);
		setJMenuBar(appMenubar);
		
		add(createToolBarPane(), BorderLayout.NORTH);
		add(desktop, BorderLayout.CENTER);
		
		desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}
	
	/**
	 * Lays the buttons out in a single GridBagLayout row, advancing c.gridx after each one and
	 * reusing one constraints object. Each button's action command is routed to lvActionListener.
	 * Only btnOpen and btnExport are kept in fields, because enableOpenLogsButton and
	 * enableToolbarButtons toggle them later.
	 */
	private JComponent createToolBarPane() {

		JToolBar viewbar = new JToolBar();
		viewbar.setFloatable(false);
		viewbar.setBorderPainted(true);
		viewbar.setOpaque(false);
		viewbar.setMargin(new Insets(2,2,0,0));
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 5, 0, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy = 0;

		viewbar.setLayout(gridbag);

		ImageIcon ii = null;

		// *****************************************************************************************************
		// TOOL1.---->LOAD LOG(S)...
		// *****************************************************************************************************
		
		WGImageFactory fact = WGImageFactory.getInstance();

		btnOpen = new JButton();
		btnOpen.setActionCommand("open");
		btnOpen.setToolTipText(LogViewerConsts.TOOLBAR_BTNOPEN_TOOLTIP);
		btnOpen.setOpaque(false);
		
		ii = fact.getImage("com/oblato/logviewer/images/file_open.png");
		
		// When the icon fails to load, the button keeps its default margin and focus painting.
		if (ii != null ){
			btnOpen.setIcon(ii);
			btnOpen.setMargin(new Insets(0, 0, 0, 0));
			btnOpen.setFocusPainted(false);
		}
		btnOpen.addActionListener(lvActionListener);
		viewbar.add(btnOpen, c);

        c.gridx++;
		
		// *****************************************************************************************************
		// TOOL2.---->CONNECT TO LOG SERVER...
		// *****************************************************************************************************
		
		JButton btnConnect = new JButton();
		btnConnect.setActionCommand("connect_to_logserver");
		btnConnect.setToolTipText(LogViewerConsts.CONNECTLOGSERVER_UI_DIALOGTITLE);
		btnConnect.setOpaque(false);
		
		ii = fact.getImage("com/oblato/logviewer/images/connect.png");
		
		if (ii != null ){
			btnConnect.setIcon(ii);
			btnConnect.setMargin(new Insets(0, 0, 0, 0));
			btnConnect.setFocusPainted(false);
		}
		btnConnect.addActionListener(lvActionListener);
		viewbar.add(btnConnect, c);

        c.gridx++;
		viewbar.addSeparator(new Dimension(6,24));
        c.gridx++;

		// *****************************************************************************************************
		// TOOL3---->IMPORT DATA...
		// *****************************************************************************************************
		JButton btnImport = new JButton();
		btnImport.setActionCommand("importDB");
		btnImport.setToolTipText(LogViewerConsts.TOOLBAR_BTNIMPORT_TOOLTIP);
		btnImport.setOpaque(false);
		
		ii = fact.getImage("com/oblato/logviewer/images/import_data.png");
		
		if (ii != null ){
			btnImport.setIcon(ii);
			btnImport.setMargin(new Insets(0, 0, 0, 0));
			btnImport.setFocusPainted(false);
		}
		btnImport.addActionListener(lvActionListener);
		viewbar.add(btnImport, c);

        c.gridx++;

		// *****************************************************************************************************
		// TOOL4---->EXPORT DATA...
		// *****************************************************************************************************

		btnExport = new JButton();
		btnExport.setActionCommand("exportDB");
		btnExport.setToolTipText(LogViewerConsts.TOOLBAR_BTNEXPORT_TOOLTIP);
		btnExport.setOpaque(false);
		
		ii = fact.getImage("com/oblato/logviewer/images/export_data.png");
		
		if (ii != null ){
			btnExport.setIcon(ii);
			btnExport.setMargin(new Insets(0, 0, 0, 0));
			btnExport.setFocusPainted(false);
		}
		btnExport.addActionListener(lvActionListener);
		viewbar.add(btnExport, c);

        c.gridx++;
		viewbar.addSeparator(new Dimension(6,24));
        c.gridx++;

		// *****************************************************************************************************
		// TOOL5---->DIAGNOSTIC TOOLS...
		// *****************************************************************************************************

    	JButton toolsDiagnostics = new JButton();
    	toolsDiagnostics.setActionCommand("diagnostics");
    	toolsDiagnostics.setToolTipText(LogViewerConsts.APPMENU_TOOLS_DIAGNOSTICS);
    	toolsDiagnostics.setOpaque(false);
    	
		ii = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/diagnostics_tools_actions.png");
		
		if (ii != null ){
			toolsDiagnostics.setIcon(ii);
			toolsDiagnostics.setMargin(new Insets(0, 0, 0, 0));
			toolsDiagnostics.setFocusPainted(false);
		}
		toolsDiagnostics.addActionListener(lvActionListener);
		viewbar.add(toolsDiagnostics, c);
		c.gridx ++;

		// *****************************************************************************************************
		// TOOL6---->SEARCH MANAGER
		// *****************************************************************************************************

		JButton toolsSearch = new JButton();
		toolsSearch.setActionCommand("advanced_search");
		toolsSearch.setToolTipText(LogViewerConsts.APPMENU_TOOLS_SEARCHMANAGER);
		toolsSearch.setOpaque(false);
    	
		ii = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/saved_searches.png");
		
		if (ii != null ){
			toolsSearch.setIcon(ii);
			toolsSearch.setMargin(new Insets(0, 0, 0, 0));
			toolsSearch.setFocusPainted(false);
		}
		toolsSearch.addActionListener(lvActionListener);

		viewbar.add(toolsSearch, c);
		c.gridx ++;
		viewbar.addSeparator(new Dimension(6,24));
		c.gridx ++;
	
		// *****************************************************************************************************
		// TOOL7---->HELP
		// *****************************************************************************************************

		JButton toolsHelp = new JButton();
		// The help button gets no action command; HelpManager.registerMainHelp wires its help
		// behaviour, and lvActionListener is added as well.
		HelpManager.registerMainHelp(toolsHelp);
		toolsHelp.setToolTipText(LogViewerConsts.UI_BTNHELP);
		toolsHelp.setOpaque(false);
    	
		ii = WGImageFactory.getInstance().getImage("com/oblato/logviewer/images/help.png");
		
		if (ii != null ){
			toolsHelp.setIcon(ii);
			toolsHelp.setMargin(new Insets(0, 0, 0, 0));
			toolsHelp.setFocusPainted(false);
		}
		toolsHelp.addActionListener(lvActionListener);
		viewbar.add(toolsHelp, c);
		c.gridx ++;

		// *****************************************************************************************************
		// border of size 5
		// *****************************************************************************************************
		Component hs = Box.createHorizontalStrut(5);
	    // This trailing strut is the only item with weight, so it takes all the extra width and
	    // keeps the buttons packed at the left.
	    c.weightx = 1.0;                //request any extra horizontal space
	    c.gridx++;          
	    viewbar.add(hs,c);

//  ==============================================================================================================
//  BEGIN - look and feel stuff
//  ==============================================================================================================        

//      create a gradient background for the tool bar
        MultiGradientPanel gradientPanel = null;
        
        // Three stops from lighter to darker grey at fractions 0, 0.6 and 1.0; each color needs a
        // matching fraction.
        Color[] colors = new Color[] { 
				new Color(138, 138, 138), 
				new Color(102, 102, 102), 
				new Color(63, 63, 63) }; 
		float[] fractions = new float[] { 0.0f, 0.6f, 1.0f }; 
		gradientPanel = new MultiGradientPanel(colors, fractions); 

//      combine it with the tool bar
		JComponent newTool = new OverlapPanel(viewbar, gradientPanel, false);
		
//  ==============================================================================================================
//  END  - look and feel stuff
//  ==============================================================================================================        

		return newTool;
	}

	/**
	 * Records the current geometry into the properties and then stores them.
	 */
	private void saveConfig() {
		saveDimension();
		savePosition();
		lvConf.store();
	}

	/**
	 * Skipped unless the window is in the NORMAL state, so a maximized or iconified size does not
	 * replace the saved restore size.
	 */
	private void saveDimension() {
		Dimension d = getSize();
		if (getExtendedState() != NORMAL)
			return;
		lvConf.setProperty("server.frame.dim.x", "" + d.width);
		lvConf.setProperty("server.frame.dim.y", "" + d.height);
	}

	/**
	 * Same NORMAL-state rule as saveDimension, for the window's x and y.
	 */
	private void savePosition() {
		int x = getX();
		int y = getY();
		if (getExtendedState() != NORMAL)
			return;
		lvConf.setProperty("server.frame.pos.x", "" + x);
		lvConf.setProperty("server.frame.pos.y", "" + y);
	}

	/**
	 * Returns the saved position, or the centred position when either value is missing, cannot be
	 * parsed or is negative. The centred default uses the frame size clamped to the screen: a
	 * 1280x800 frame on a 1920x1080 screen gives (320,140).
	 */
	private Point getPosition() {

		String s1 = null;
		String s2 = null;
		int x = -1, y = -1;
		int defaultX = 0, defaultY = 0;

		Toolkit toolkit = Toolkit.getDefaultToolkit(); 
		Dimension screenSize = toolkit.getScreenSize();

		Dimension appDim = getSize();

		if (appDim.height > screenSize.height){ 
			appDim.height = screenSize.height;
		}
		if (appDim.width > screenSize.width){ 
			appDim.width  = screenSize.width;
		}
		defaultX = (int)(screenSize.width  - appDim.width) / 2;
		defaultY = (int)(screenSize.height - appDim.height)/2;


		s1 = lvConf.getProperty("server.frame.pos.x");
		s2 = lvConf.getProperty("server.frame.pos.y");
		if ((s1 == null) || (s2 == null)){
		} else {
			try{
				x = Integer.parseInt(s1);
				y = Integer.parseInt(s2);
			} catch (NumberFormatException e){}
		}
		// If only x parsed, y is still -1 here, so both coordinates fall back to the centred
		// default.
		if ((x < 0) || (y < 0)) {
			x = defaultX;
			y = defaultY;
		}
		
		return new Point(x, y);
	}
	
	/**
	 * Returns the saved width and height; if either property is missing, the full screen size is
	 * used.
	 */
	private Dimension getDimension() {
		String s1 = null;
		String s2 = null;
		int x = 0, y = 0;

		Toolkit toolkit = Toolkit.getDefaultToolkit(); 
		Dimension screenSize = toolkit.getScreenSize();

		s1 = lvConf.getProperty("server.frame.dim.x");
		s2 = lvConf.getProperty("server.frame.dim.y");
		if ((s1 == null) || (s2 == null)){
			x = screenSize.width;
			y = screenSize.height;
		} else {
			try{
				x = Integer.parseInt(s1);
				y = Integer.parseInt(s2);
			} catch (NumberFormatException e){}
		}
		return new Dimension(x, y);
	}

	/**
	 * The open menu and button depend only on a primary log server being configured. The other
	 * menus and the export button start disabled until the first internal frame opens. The frame
	 * is made visible last, once its state is set.
	 */
	private void initializeState(){
		appMenubar.setViewDetailsPaneSelected(lvConf.isDetailsOn());
		
		if (lvConf.getPrimaryLogServer() != null){
			appMenubar.enableOpenMenu(true);
			enableOpenLogsButton(true);
		}
		else{
			appMenubar.enableOpenMenu(false);
			enableOpenLogsButton(false);
		}

		appMenubar.enableMenus(false);
		enableToolbarButtons(false);
		
		initProgressDialog(); 
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Re-applies the configuration after it changes: the open-menu rule, the saved-search history
	 * reloaded from disk, and each frame's headers, font, details pane and max-searches setting.
	 * refreshTable runs after the header and font changes so the redraw uses them.
	 */
	public void refreshApp(){
		appMenubar.setViewDetailsPaneSelected(lvConf.isDetailsOn());
		if (lvConf.getPrimaryLogServer() != null){
			appMenubar.enableOpenMenu(true);
			enableOpenLogsButton(true);
		}
		else{
			appMenubar.enableOpenMenu(false);
			enableOpenLogsButton(false);
		}
		
		updateSearchHistory();
		
		// refresh all the frames
		LogInternalFrame frame = null;
		JInternalFrame[] arr = desktop.getAllFrames();
		for(int i=0; i<arr.length; i++){
			frame = (LogInternalFrame) arr[i];
			frame.getLogMessageTable().setTableHeaders(false);
			frame.getLogMessageTable().changeFont(lvConf.getDefaultFontSize());
			frame.showDetailsPane(lvConf.isDetailsOn());
			frame.getLogMessageTable().refreshTable();
			// see if details pane needs to be updated
			frame.refreshDetailsPane();
			frame.getLogToolBar().getFindPanel().setMaxSearches(lvConf.getMaxSearchesSaved());
		}
	}
	
	public void setRemoteLogServer(SecurityObj obj){
		remoteLogServer = obj;
	}

	public SecurityObj getRemoteLogServer(){
		return remoteLogServer;
	}

	public void setRemoteFireboxes(ArrayList al) {
		remoteFireboxes = al;
	}

	public ArrayList getRemoteFireboxes(){
		return remoteFireboxes;
	}

	/**
	 * The dialog is created once and reused afterwards; each call resets it to an indeterminate
	 * bar with the retrieving-data text and registers it as a property change listener.
	 */
	public void initProgressDialog(){
		if (progressDialog == null){
				progressDialog = new ProgressDialog(this, 
											LogViewerConsts.APPLICATION_TITLE, 
											false);
		}

		progressDialog.getProgressBar().setIndeterminate(true);
		progressDialog.snapToCenter(this);
		progressDialog.setLabelText(LogViewerConsts.RETRIEVING_DATA);
		addPropertyChangeListener(progressDialog);
	}
	
	/**
	 * Hides and disposes the dialog and restores the normal cursor; a disposed Swing window can
	 * still be shown again, and showProgressDialog relies on that.
	 */
	public void hideProgressDialog(){
		progressDialog.setVisible(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		progressDialog.dispose();
	}
	
	/**
	 * A null message keeps the label text that was set before.
	 */
	public void showProgressDialog(String message){
		if (message != null) progressDialog.setLabelText(message);
		progressDialog.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Sets the toolbar for the activated frame: an imported frame shows neither log buttons nor
	 * refresh; a server frame shows refresh but not log buttons; any other frame shows both. Only
	 * non-imported frames get the show filter, and the title is reset in every case. Exceptions
	 * are logged at debug level only.
	 */
	public void resetState(LogInternalFrame frame){
		try{
			String showFilterStr = LogViewerConsts.getShowFilterString(
					frame.getCurrentShowFilter());
			
			// update the view details check box
			appMenubar.setViewDetailsPaneSelected(lvConf.isDetailsOn());
			
			if (frame.isImported()){
				frame.getLogToolBar().showLogButtons(false);
				frame.getLogToolBar().showRefreshButton(false);
			}
			else{
				if (frame.isServer()){
					frame.getLogToolBar().showLogButtons(false);
				}
				else{
					frame.getLogToolBar().showLogButtons(true);
				}
				frame.getLogToolBar().showRefreshButton(true);
				frame.getLogToolBar().setShowFilter(showFilterStr);
			}
			frame.setDefaultTitle();
		}
		catch(Exception e){
			e.printStackTrace();
			logger.debug(e);
		}
	}
	
	 public JMenuBar getAppMenuBar(){
	    	return appMenubar;
	 }
	 
	 /**
	  * Only the export button follows the open-frame count; the open button is driven separately
	  * by enableOpenLogsButton.
	  */
	 public void enableToolbarButtons(boolean bEnable){
		 btnExport.setEnabled(bEnable);
	 }

	 public void enableOpenLogsButton(boolean bEnable){
		 btnOpen.setEnabled(bEnable);
	 }
	 
	 public JDesktopPane getDesktopPane(){
		 return desktop;
	 }

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Passes the main window's resize to every internal frame; the cast expects only
	 * LogInternalFrame instances on the desktop.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		JInternalFrame[] arr = desktop.getAllFrames();
		for(int i=0; i<arr.length; i++){
			LogInternalFrame frame = (LogInternalFrame) arr[i];
			frame.resizeFrame();
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * The session is cleaned only when an ID is set, and the ID is then cleared so a second
	 * closing event does not clean it again. The window count drops on each closing event.
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
				
		LogInternalFrame frame = (LogInternalFrame) e.getInternalFrame();
		if (frame.getSessionID() != null){
			frame.cleanSession();
			frame.setSessionID(null);
		}
		decrementWindowCount();
	}

	public void internalFrameClosed(InternalFrameEvent e) {}

	public void internalFrameOpened(InternalFrameEvent e) {}
	
	public void internalFrameIconified(InternalFrameEvent e) {}

	public void internalFrameDeiconified(InternalFrameEvent e) {}

	/**
	 * Each activation re-syncs the menus and toolbar to the frame that gained focus.
	 */
	public void internalFrameActivated(InternalFrameEvent e) {
		resetState((LogInternalFrame) e.getInternalFrame());
	}
	
	public void internalFrameDeactivated(InternalFrameEvent e) {}
}
