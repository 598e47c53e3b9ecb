/*
 * Maps the active window to a help page and opens it. setHelpPath loads a comma-separated map file
 * from the help directory into a table keyed "class|title|tab". registerKey binds F1, and F4 when
 * enabled, in a component's window-wide input map. When a key or a help button fires, HelpAction
 * climbs to the enclosing window, collects its class name, title and selected tab or help id, and
 * lets a HelpHelper window rewrite them. getMappedURL then picks the best entry. Every
 * registration shares one lazily created instance, and until setHelpPath runs the map is empty and
 * window lookups return null.
 */
package com.oblato.cpm.util.help;

import com.oblato.util.JutilsParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class HelpManager {
	
	private static HelpManager instance = null;
	
	private String helpPath;
	private String mapFile;
	/**
	 * Taken from the map entry whose three key parts are all empty, with both slash kinds
	 * converted to the local separator.
	 */
	private String defaultURL;
	/**
	 * Holds keys of the form "class|title|tab", each mapped to a URL or to a path relative to
	 * helpPath. loadMap replaces the whole table.
	 */
	private Hashtable urlMap = new Hashtable();
	private HelpAction helpAction = new HelpAction();
	private MainHelpAction mainHelpAction = new MainHelpAction();
	private ShowClassAction showClassAction = new ShowClassAction();

	/**
	 * Binds the keys, but makes the button open the default page through MainHelpAction instead of
	 * the page for its window.
	 */
	public static void registerMainHelp(AbstractButton btn) {
		getInstance().registerKey(btn);
		getInstance().registerMainAction(btn);
	}

	/**
	 * Only HelpButton and JMenuItem get their action replaced. Any other component receives only
	 * the key bindings.
	 */
	public static void registerHelpKey(JComponent comp) {
		getInstance().registerKey(comp);
		
		if (comp instanceof HelpButton) {
			HelpButton btn = (HelpButton)comp;
			getInstance().registerAction(btn);
		} else if (comp instanceof JMenuItem) {
			JMenuItem menu = (JMenuItem)comp;
			getInstance().registerAction(menu);
		}
	}
	
	public static void registerHelpKey(JFrame frame) {
		registerHelpKey(frame.getRootPane());
	}
	
	public static void registerHelpKey(JDialog frame) {
		registerHelpKey(frame.getRootPane());
	}

	public static void setHelpPath(String path, String mapFile) throws HelpException {
		getInstance().setPath(path, mapFile);
	}
	
	public static synchronized HelpManager getInstance() {
		if (instance == null) {
			instance = new HelpManager();
		}
		
		return instance;
	}
	
	public static String getMappedFullURL(String className, String title, String mapTab) {
		return getInstance().getMappedURL(className, title, mapTab);
	}

	public void setPath(String path, String mapFile) throws HelpException {
		helpPath = path;
		this.mapFile = mapFile;

		try {
			loadMap();
		} catch (Exception e) {
			throw new HelpException("Error occurred while loading map file", e);
		}
	}
	
	public void registerAction(AbstractButton btn) {
		registerAction(btn, helpAction);
	}
	
	public void registerMainAction(AbstractButton btn) {
		registerAction(btn, mainHelpAction);
	}
	
	/**
	 * Ranking: a full match (same class, title starting with the mapped title, equal tab, and not
	 * a class-only key) wins at once. Otherwise it takes the first title-prefix entry with an
	 * empty tab, then the first class-only entry, then the default. Hashtable order decides which
	 * entry wins among equals. For example, with keys "a.Win|Edit|" and "a.Win||" and a call
	 * ("a.Win", "Edit user", "General"), no full match exists, so the "a.Win|Edit|" page is
	 * returned.
	 */
	protected String getMappedURL(String className, String title, String mapTab) {
		String matchedURL = null;
		
		String usingTitle = (title == null) ? "" : title;
		String usingMapTab = (mapTab == null) ? "" : mapTab;

		String guessMatchedURL1 = null;
		String guessMatchedURL2 = null;
		
		for(Enumeration e = urlMap.keys(); e.hasMoreElements(); ) {
			String mappedClassName = "";
			String mappedTitle = "";
			String mappedMapTab = "";
	
			String mappedKey = e.nextElement().toString();
			
			// The -1 limit keeps trailing empty parts, so "cls||" still splits into three.
			String []params = mappedKey.split("[|]", -1);
			
			if (params.length < 3)
				continue;
				
			mappedClassName = params[0];
			mappedTitle = params[1];
			mappedMapTab = params[2];
			
			// Full match
			if (mappedClassName.equals(className)
					&& usingTitle.startsWith(mappedTitle)
					&& mappedMapTab.equals(usingMapTab)
					&& !(mappedTitle.equals("") && mappedMapTab.equals("")))
			{
				matchedURL = urlMap.get(mappedKey).toString();
				break;
			}
			
			// Match normal
			else if (mappedClassName.equals(className)) {
				
				if (usingTitle.startsWith(mappedTitle) && !mappedTitle.equals("")
						&& mappedMapTab.equals("") && (guessMatchedURL1 == null))
				{
					guessMatchedURL1 = urlMap.get(mappedKey).toString();
					continue;
				} else if (mappedTitle.equals("")
						&& mappedMapTab.equals("")  && (guessMatchedURL2 == null))
				{
					guessMatchedURL2 = urlMap.get(mappedKey).toString();
					continue;
				}
			}
		}

		if (matchedURL != null)
			;
		else if (guessMatchedURL1 != null)
			matchedURL = guessMatchedURL1;
		else if (guessMatchedURL2 != null)
			matchedURL = guessMatchedURL2;
		else
			matchedURL = defaultURL;
		
		// An empty or missing match gives null, and callers then open nothing.
		if (matchedURL == null || matchedURL.equals(""))
			return null;

		String openURL = matchedURL;
		if (!openURL.toLowerCase().startsWith("http")) {
			
			openURL = "\"" + helpPath + File.separator + matchedURL + "\"";
			if (File.separatorChar != '\\') {
				char escapeChar = (char)92;
				openURL = openURL.replace(escapeChar, File.separatorChar);
			}
			
			if (File.separatorChar != '/') {
				char escapeChar = (char)47;
				openURL = openURL.replace(escapeChar, File.separatorChar);
			}
		}
		
		return openURL;
	}
	
	/**
	 * setAction configures the button from an action that carries no name or icon. The original
	 * text, icon and mnemonic are therefore captured first and restored afterwards, and the text
	 * only when it was non-null.
	 */
	private void registerAction(AbstractButton btn, Action action) {
		String text = btn.getText();
		Icon icon = btn.getIcon();
		int mnemonic = btn.getMnemonic();
		
		btn.setAction(action);
		
		if (text != null)
			btn.setText(text);
		
		btn.setIcon(icon);
		btn.setMnemonic(mnemonic);
	}
	
	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keys work wherever focus sits in the window. Both
	 * action-map entries are always installed, but F4 is bound only when JutilsParam.enableF4 is
	 * set.
	 */
	public void registerKey(JComponent comp) {
		comp.getInputMap(comp.WHEN_IN_FOCUSED_WINDOW)
			.put(KeyStroke.getKeyStroke("F1"), "doHelp");
		
		if (JutilsParam.enableF4)
			comp.getInputMap(comp.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke("F4"), "doShowClass");
		
		comp.getActionMap().put("doHelp", helpAction);
		comp.getActionMap().put("doShowClass", showClassAction);
	}
	
	/**
	 * The file is read whole, its backslash escapes are decoded, and then it is split into lines.
	 * Because decoding comes first, an escaped comma still separates fields. Lines starting with
	 * '#', empty lines and lines with fewer than four fields are skipped. Fields after the fourth
	 * are ignored. A later duplicate key replaces an earlier one.
	 */
	private void loadMap() throws Exception {
		urlMap = new Hashtable();
		
		String full_map_file = helpPath + File.separator + mapFile;
		BufferedReader reader = new BufferedReader(new FileReader(full_map_file));
        
		// Reads in 20480-character chunks, each appended to text.
		char[] buffer = new char[20480];
		int loaded = 0;
		int offset = 0;
		String text = "";
		while((loaded = reader.read(buffer, offset, buffer.length))>= 0)
			text += new String(buffer, offset, loaded);
		reader.close();

		char[] chars = text.toCharArray();
		char[] temp = new char[chars.length];
		String coded_text = loadConvert(chars, 0, chars.length, temp);
		
		reader = new BufferedReader(new StringReader(coded_text));
        
		String line = null;
        while((line = reader.readLine()) != null) {
			if (line.startsWith("#") || line.equals(""))
				continue;

			// split drops trailing empty strings, so a line such as "cls,,," yields one item and
			// is skipped. The URL field must therefore be non-empty.
			String[] items = line.split(",");
			
			if (items.length < 4)
				continue;

			String key = items[0]+"|"+items[1]+"|"+items[2];
			
			urlMap.put(key, items[3]);
			
			if (items[0].equals("") && items[1].equals("") && items[2].equals("")) {
				defaultURL = items[3];

				if (File.separatorChar != '\\') {
					char escapeChar = (char)92;
					defaultURL = defaultURL.replace(escapeChar, File.separatorChar);
				}
				
				if (File.separatorChar != '/') {
					char escapeChar = (char)47;
					defaultURL = defaultURL.replace(escapeChar, File.separatorChar);
				}
			}
        }
		reader.close();
	}
	
	// Decodes backslash escapes (\\uxxxx, \\t, \\r, \\n, \\f) as in properties files
    private String loadConvert (char[] in, int off, int len, char[] convtBuf) {
		// The buffer is doubled when it is too small, and Integer.MAX_VALUE is used if the doubled
		// length overflows. Decoding never lengthens the text, so the input length is enough.
		if (convtBuf.length < len) {
			int newLen = len * 2;
			if (newLen < 0) {
				newLen = Integer.MAX_VALUE;
			}
			convtBuf = new char[newLen];
		}
		char aChar;
		char[] out = convtBuf;
		int outLen = 0;
		int end = off + len;
	
		while (off < end) {
			aChar = in[off++];
			if (aChar == '\\') {
				aChar = in[off++];
				if(aChar == 'u') {
					// Read the xxxx
					int value=0;
					for (int i=0; i<4; i++) {
						aChar = in[off++];  
						switch (aChar) {
							case '0': case '1': case '2': case '3': case '4':
							case '5': case '6': case '7': case '8': case '9':
								 // Each hex digit shifts the value left by four bits, so "0041"
								 // builds 0x41, the character 'A'.
								 value = (value<<4) + aChar - '0';
								 break;
							case 'a': case 'b': case 'c':
							case 'd': case 'e': case 'f':
								 value = (value<<4) + 10 + aChar - 'a';
								 break;
							case 'A': case 'B': case 'C':
							case 'D': case 'E': case 'F':
								 value = (value<<4) + 10 + aChar - 'A';
								 break;
							default:
								throw new IllegalArgumentException(
									 "Malformed \\uxxxx encoding.");
							}
					}
					out[outLen++] = (char)value;
				} else {
					if (aChar == 't') aChar = '\t';
					else if (aChar == 'r') aChar = '\r';
					else if (aChar == 'n') aChar = '\n';
					else if (aChar == 'f') aChar = '\f';
					// Any other escaped character is kept as itself, so a backslash followed by a
					// comma yields a plain comma.
					out[outLen++] = aChar;
				}
			} else {
				out[outLen++] = aChar;
			}
		}
	
		return new String (out, 0, outLen);
    }
	
	/**
	 * Shared by F1 and help buttons. Exceptions from launching the command are swallowed, so a
	 * failed open shows nothing.
	 */
	class HelpAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			
			String matchedURL = findMatchedURL(e);
    	  
			if (matchedURL != null && !matchedURL.equals(""))
				try {
					// Open the URL with the Windows default handler
					String []cmd = new String[3];
					cmd[0] = "rundll32";
					cmd[1] = "url.dll,FileProtocolHandler";
					cmd[2] = matchedURL;
					Runtime.getRuntime().exec(cmd);
				} catch (Exception ignored) {};
		}
		
		protected String findMatchedURL(ActionEvent e) {
			
			Component win = getWindow((Component)e.getSource());
			// The tab is found before any HelpHelper rewrite, so the helper can replace it.
			String selectedMapTab = findSelectedTab((Container)win);
			String className = "";
			String title = "";
			
			className = win.getClass().getName();
			if (win instanceof Frame)
				title = ((Frame)win).getTitle();
			else if (win instanceof Dialog)
				title = ((Dialog)win).getTitle();
			
			if (win instanceof HelpManager.HelpHelper) {
				HelpManager.HelpHelper theHelper = (HelpManager.HelpHelper)win;
				className = theHelper.getHelpName(className);
				title = theHelper.getHelpTitle(title);
				selectedMapTab = theHelper.getHelpTab(selectedMapTab);
			}
			
			return getMappedURL(className, title, selectedMapTab);
		}
		
		/**
		 * A menu item's source is swapped for the invoker of its parent popup, which must be a
		 * JPopupMenu. Parents are then followed until a Window is reached.
		 */
		protected Component getWindow(Component comp) {
			
			Component win = comp;
			
			if (comp instanceof JMenuItem)
				win = ((JPopupMenu)comp.getParent()).getInvoker();
			
			while(!(win instanceof Window))
				win = win.getParent();
			
			return win;
		}

		/**
		 * Depth-first search. It returns the container's own id when it is a provider, otherwise
		 * the first visible provider child, or the selected title of the first tabbed pane that
		 * has a selection, or the result of recursing into other containers. Invisible providers
		 * and tabbed panes are not searched inside. It returns null when nothing is found.
		 */
		protected String findSelectedTab(Container cont) {
			
			if (cont instanceof HelpIdProvider)
				return ((HelpIdProvider)cont).getHelpId();
			
			Component[] comps = cont.getComponents();
			for(int i=0; i<comps.length; i++) {
				if (comps[i] instanceof HelpIdProvider) {
					if (comps[i].isVisible())
						return ((HelpIdProvider)comps[i]).getHelpId();
				} else if (comps[i] instanceof JTabbedPane) {
					JTabbedPane child = (JTabbedPane)comps[i];
					int idx = child.getSelectedIndex();
					
					if (idx >= 0)
						return child.getTitleAt(idx);
				} else if (comps[i] instanceof Container) {
					String sel = findSelectedTab((Container)comps[i]);
					if (sel != null)
						return sel;
				}	
			}
			
			return null;
		}		
	}
	
	class MainHelpAction extends HelpAction {
		
		protected String findMatchedURL(ActionEvent e) {
			
			String matchedURL = defaultURL;
			
			if (!matchedURL.toLowerCase().startsWith("http") ) {
				matchedURL = helpPath + File.separator + defaultURL;

				File temp_f = new File(matchedURL);
				String os_name = System.getProperty("os.name");
				if (!temp_f.exists()) {
					matchedURL = "http://" + matchedURL;
				} else if (os_name.equals("Windows 2000")) {
				}
			}
			
			return matchedURL;
		}
	}

	/**
	 * A window implements this to rename its class, title and tab before lookup and before the F4
	 * dialog shows them.
	 */
	public interface  HelpHelper {

		public String getHelpName(String name);
		
		public String getHelpTitle(String title);
		
		public String getHelpTab(String tab);
	}

	/**
	 * Returns each value unchanged. As a non-static inner class it needs a HelpManager instance to
	 * be created.
	 */
	public class DefaultHelpHelper implements HelpHelper {
		
		public String getHelpName(String name) {
			return name;
		}
		
		public String getHelpTitle(String title) {
			return title;
		}
		
		public String getHelpTab(String tab) {
			return tab;
		}
	}
	
	/**
	 * Bound to F4. It shows the same collected values in a ClassInfoDialog owned by the window
	 * instead of opening a page. Windows that are neither a Frame nor a Dialog get no dialog. The
	 * dialog is modal, so setVisible blocks until it closes.
	 */
	class ShowClassAction extends HelpAction {
		
		public void actionPerformed(ActionEvent e) {
			
			Component win = getWindow((Component)e.getSource());
			
			String tab = findSelectedTab((Container)win);
			String name = "";
			String title = "";
			
			name = win.getClass().getName();
			ClassInfoDialog dialog = null;
			if (win instanceof Frame) {
				title = ((Frame)win).getTitle();
				dialog = new ClassInfoDialog((Frame)win);
			} else if (win instanceof Dialog) {
				title = ((Dialog)win).getTitle();
				dialog = new ClassInfoDialog((Dialog)win);
			}
			
			if ((win instanceof HelpManager.HelpHelper)) {
				HelpManager.HelpHelper theHelper = (HelpManager.HelpHelper)win;
				name = theHelper.getHelpName(name);
				title = theHelper.getHelpTitle(title);
				tab = theHelper.getHelpTab(tab);
			}
			
			if (dialog != null) {
				dialog.setData(name, title, tab);
				dialog.snapToCenter();
				dialog.setVisible(true);
			}
		}
	}
}
