/*
 * Builds the toolbar for one log tab: an editable combo box for a case-insensitive regular
 * expression, a split button whose menu chooses filter or inline search or replays a saved query,
 * a clear button, and page links between Previous and Next buttons. A text search either filters
 * the parent's LogMessageTable down to matching rows or finds matches in place, depending on
 * filterOnMatches. Page links are kept in matchOffsets, and a window of MAX_VISIBLE_BUTTONS of
 * them sits in offsetBox. Each page click goes through OffsetAction, which pages either the text
 * search or the saved query according to isQueryMatch.
 */
package com.oblato.logviewer.ui;

import com.oblato.adminui.util.ComboBoxRenderer;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.ui.table.LogMessageTable;
import com.oblato.logviewer.ui.table.LogMessageTableModel;
import com.oblato.logviewer.util.InsetsIcon;
import com.oblato.logviewer.util.JLinkButton;
import com.oblato.logviewer.util.JXSplitButton;
import com.oblato.logviewer.util.ShadowedIcon;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * <p>Description: This class builds a toolbar like panel for the Log viewer</p>
 */

public class FindPanel extends JToolBar
{
	static Logger logger = Logger.getLogger(FindPanel.class);

	//This is the parent for this class. It represents the tab this panel belongs to.
	private LogInternalFrame parent = null;
	//This represents the Main JFrame of the application.
	private LvAppFrame mainFrame = null;
	//Components and variables used by the toolbar start from here.
	private JComboBox cbxSearch = null;
	private JXSplitButton btnSearch = null;
	private JButton btnClear = null;
	private JMenu menuRecentSearches = null;

	/**
	 * Search strings already in the combo box, each mapped to itself, so doFind can spot a repeat
	 * without scanning the list; entries leave it when they are evicted from the combo.
	 */
	private Hashtable stringMatchHistoryHash = null;
	/**
	 * True for filter mode (the table shows only matches, paged), false for inline find; the
	 * search commands set it and undoFilterOnMatches clears it.
	 */
	private boolean filterOnMatches = true;
	private JLinkButton btnNext = null;
	private JLinkButton btnPrev = null;
	private JLinkButton btnMore = null;
	/**
	 * Index i holds the link for page i+1, so page number n is looked up at n-1.
	 */
	private ArrayList matchOffsets = null; //Stores the "JLinkButton"s that represent search pages.
	private JPanel offsetBox = null;
	private OffsetAction action = null;
	/**
	 * Together with lastPage, marks the final result page once it is known; addSearchButton then
	 * disables Next when that page is shown.
	 */
	private boolean lastPageFound = false;
	private int lastPage = -1;

	/**
	 * Width of the sliding window of page links in offsetBox.
	 */
	private static final int MAX_VISIBLE_BUTTONS = 5;
	public static final String SEARCH_EXT = "qry";
	/**
	 * Stores the maximum number of recent searches that should be kept active.
	 */
	private int maxRecentSearches = 10; //This value is 10 by default
	private SearchActionListener searchActionListener = null;
	/**
	 * This flag is set to true when an user selects an item from the search history list.
	 * Default value for this is false.
	 */
	private boolean isQueryMatch = false;

	/**
	 * The three init calls must stay in this order: initData reads the limit from mainFrame, and
	 * jbInit builds the recent-searches menu that initializeState fills through
	 * refreshRecentSearches.
	 */
	public FindPanel(LvAppFrame mainFrame, LogInternalFrame parent)
	{
		this.parent = parent;
		this.mainFrame = mainFrame;

		// Created before jbInit because Previous, Next, the more button and every page link share
		// this one action instance.
		action = new OffsetAction();

		//Configure variables to default values.
		initData();
		//Setup UI components.
		jbInit();
		//Initialize state of UI components.
		initializeState();
	}

	public void showSearchTextOptions(boolean show)
	{
		if (show)
		{
			cbxSearch.setVisible(true);
			btnSearch.setVisible(true);
		}
		else
		{
			cbxSearch.setVisible(false);
			btnSearch.setVisible(false);
		}
	}

	private void initData()
	{
		maxRecentSearches = mainFrame.getProperties().getMaxSearchesSaved();
	}

	public void setQueryMatch(boolean flag)
	{
		isQueryMatch = flag;
	}

	public String getSearchString()
	{
		return (String) cbxSearch.getSelectedItem();
	}

	public void setMaxSearches(int maxSearches)
	{
		this.maxRecentSearches = maxSearches;
	}

	public boolean isFilterOnMatchesSelected()
	{
		return filterOnMatches;
	}

	public void setFilterOnMatchesSelected(boolean flag)
	{
		filterOnMatches = flag;
	}

	public void setFindTextBoxFocus()
	{
		cbxSearch.grabFocus();
	}

	/**
	 * Returns the page bar to its empty state: no links, hidden navigation and the last page
	 * forgotten, so the next search numbers its pages from 1 again.
	 */
	public void clearSearchesButtons()
	{
		offsetBox.removeAll();
		offsetBox.revalidate();
		btnPrev.setVisible(false);
		btnNext.setVisible(false);
		btnMore.setVisible(false);
		offsetBox.setVisible(false);

		if (matchOffsets != null)
		{
			matchOffsets.clear();
			matchOffsets.trimToSize();
		}

		lastPageFound = false;
		lastPage = -1;
	}

	/**
	 * Shows or focuses the link for a 1-based page number. A number larger than the count of
	 * stored links must be exactly one more than it, since matchOffsets.add throws otherwise; past
	 * page five the oldest visible link is dropped so the window slides right. Example: with links
	 * 1 to 5 shown, offset 6 removes "1" and inserts "6" at slot 4, giving 2 to 6. An existing
	 * page is focused in place or swapped in at one end of the window.
	 */
	public void addSearchButton(int offset)
	{
		offsetBox.setVisible(true);

		if (matchOffsets == null)
		{
			matchOffsets = new ArrayList();
		}

		logger.info("Target Page # = " + offset);

		if (offset > matchOffsets.size())
		{
			JLinkButton btnOffset = new JLinkButton(action);

			//Use localized format to format the Pg number.
			btnOffset.setText(NumberFormat.getInstance(Locale.getDefault()).format(offset));

			btnOffset.setLinkBehavior(1);
			btnOffset.setActionCommand(offset + "");

			//Since a new button is to be added.
			int numButtons = 0;
			// Slot in offsetBox; it equals the list index until the window is full.
			int offsetPos = offset - 1;

			matchOffsets.add(offsetPos, btnOffset);

			if (offset > MAX_VISIBLE_BUTTONS)
			{
				// numButtons is always 0 here, so this removes the leftmost visible link.
				offsetBox.remove(numButtons);

				offsetPos = MAX_VISIBLE_BUTTONS - 1;
			}

			offsetBox.add(btnOffset, offsetPos);

			offsetBox.revalidate();

			((JLinkButton) offsetBox.getComponent(offsetPos)).grabFocus();
		}
		else
		{
			try
			{
				JLinkButton btnFirstOffset = (JLinkButton) offsetBox.getComponent(0);
				JLinkButton btnLastOffset = null;

				// When the more button is shown it is the last component, so the last page link
				// sits one slot earlier.
				if (btnMore.isVisible())
				{
					btnLastOffset = (JLinkButton) offsetBox.getComponent(offsetBox.getComponentCount() - 2);
				}
				else
				{
					btnLastOffset = (JLinkButton) offsetBox.getComponent(offsetBox.getComponentCount() - 1);
				}

				logger.info("BtnMore.isVisible() = " + btnMore.isVisible());
				logger.info("FirstLink = " + btnFirstOffset.getText()
						+ " , LastLink = " + btnLastOffset.getText()
				);

				// The visible range is read back from the link texts, which hold page numbers.
				if ((offset >= Integer.parseInt(btnFirstOffset.getText())
						&&
						offset <= Integer.parseInt(btnLastOffset.getText()))
				)
				{
					//Code in here means the offset is within the MAX_VISIBLE_BUTTONS.
					JLinkButton currentButton = null;

					for (int count = 0; count < offsetBox.getComponentCount(); count++)
					{
						currentButton = (JLinkButton) offsetBox.getComponent(count);

						if (currentButton.getText().equalsIgnoreCase(offset + ""))
						{
							currentButton.grabFocus();
							break;
						}
					}
				}
				else
				{
					// Slides the window one step left: with 3 to 7 shown, offset 2 drops "7" from
					// slot 4 and puts "2" in slot 0, giving 2 to 6.
					if (offset < (Integer.parseInt(btnFirstOffset.getText())))
					{
						offsetBox.remove(MAX_VISIBLE_BUTTONS - 1);

						offsetBox.add((JLinkButton) matchOffsets.get(offset - 1), 0);

						((JLinkButton) offsetBox.getComponent(0)).grabFocus();
					}
					else
					{
						// Slides one step right: with 2 to 6 shown, offset 7 drops "2" and puts
						// "7" in slot 4, giving 3 to 7. Only a one-page step keeps the window
						// contiguous.
						offsetBox.remove(0);

						offsetBox.add((JLinkButton) matchOffsets.get(offset - 1), MAX_VISIBLE_BUTTONS - 1);

						((JLinkButton) offsetBox.getComponent(MAX_VISIBLE_BUTTONS - 1)).grabFocus();
					}
				}

				offsetBox.revalidate();

				// Next stays visible but is disabled once the known last page is the one being
				// shown.
				if (lastPageFound && offset == lastPage)
				{
					showNextSearchesButton(true, false);
				}
				else
				{
					showNextSearchesButton(true, true);
				}
			}
			catch (Exception e)
			{
				// Any failure, such as a missing component or a non-numeric link text, is printed
				// and the bar is left as it was at that point.
				e.printStackTrace();
			}

		}
	}

	public void setLastPageFound(boolean flag)
	{
		lastPageFound = flag;
	}

	public void setLastPage(int page)
	{
		lastPage = page;
	}

	public boolean getLastPageFound()
	{
		return lastPageFound;
	}

	public void showNextSearchesButton(boolean show, boolean enable)
	{
		btnNext.setVisible(show);
		btnNext.setEnabled(enable);
	}

	/**
	 * The button's visibility records whether it is in offsetBox, so repeated calls neither add it
	 * twice nor remove a page link; it is always appended last and removed from the last slot.
	 */
	public void showMoreSearchesButton(boolean show)
	{
		if (show)
		{
			if (!(btnMore.isVisible()))
			{
				btnMore.setVisible(show);
				offsetBox.add(btnMore, offsetBox.getComponentCount());
			}
		}
		else
		{
			if (btnMore.isVisible())
			{
				btnMore.setVisible(false);
				offsetBox.remove(offsetBox.getComponentCount() - 1);
			}
		}
	}

	public void showPrevSearchesButton(boolean show, boolean enable)
	{
		btnPrev.setVisible(show);
		btnPrev.setEnabled(enable);
	}

	private void jbInit()
	{
		ImageIcon ico = null;

		WGImageFactory factory = WGImageFactory.getInstance();

		stringMatchHistoryHash = new Hashtable(MAX_VISIBLE_BUTTONS + 5);

		//Initializations for the Find Panel.

		//Previous group of search offset.
		btnPrev = new JLinkButton(action);
		btnPrev.setToolTipText(LogViewerConsts.TOOLBAR_BTNPREV);
		// OffsetAction compares this command to choose the Previous branch.
		btnPrev.setActionCommand(LogViewerConsts.TOOLBAR_BTNPREV);
		ico = factory.getImage("com/oblato/logviewer/images/back_button.png");
		if (ico != null)
		{
			btnPrev.setIcon(ico);
		}

		//Next group of search offset.
		btnNext = new JLinkButton(action);
		btnNext.setToolTipText(LogViewerConsts.TOOLBAR_BTNNEXT);
		btnNext.setActionCommand(LogViewerConsts.TOOLBAR_BTNNEXT);
		ico = factory.getImage("com/oblato/logviewer/images/forward_button.png");
		if (ico != null)
		{
			btnNext.setIcon(ico);
		}

		btnMore = new JLinkButton(action);
		btnMore.setText("...");
		// OffsetAction ignores the "more" command, and the button starts disabled.
		btnMore.setActionCommand("more");
		btnMore.setEnabled(false);


		offsetBox = new JPanel();

		//Page navigation buttons and the page links between them.
		add(btnPrev);
		add(offsetBox);
		add(btnNext);

		// One listener serves the split button and all its menu items, told apart by action
		// command.
		searchActionListener = new SearchActionListener();

		//Text box for entering the search query.
		cbxSearch = new JComboBox();
		cbxSearch.setRenderer(new ComboBoxRenderer());
		cbxSearch.setPreferredSize(new Dimension(180, 20));

		cbxSearch.setMaximumSize(new Dimension(180, 20));
		cbxSearch.setMinimumSize(new Dimension(120, 20));
		cbxSearch.setEditable(true);

		add(cbxSearch);
		add(Box.createHorizontalStrut(5));

		//Button to start the search.
		btnSearch = new JXSplitButton();
		btnSearch.setToolTipText(LogViewerConsts.TOOLBAR_BTNSEARCH_TOOLTIP);

		ico = factory.getImage("com/oblato/logviewer/images/search.png");
		if (ico != null)
		{
			btnSearch.setIcon(new InsetsIcon(ico));
			btnSearch.setRolloverEnabled(true);
			btnSearch.setRolloverIcon(new ShadowedIcon(ico));
		}
		btnSearch.setDropDownMenu(createSearchMenu(searchActionListener, factory));
		// Clicking the main part of the split button runs the same filter search as the first menu
		// item.
		btnSearch.setActionCommand("search_filter");
		btnSearch.addActionListener(searchActionListener);

		add(btnSearch);
		add(Box.createHorizontalStrut(5));
		//Button which clears this panels search text box and clears the selection of the buttons.
		btnClear = new JButton(LogViewerConsts.TOOLBAR_BTNCLEAR);
		btnClear.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
		btnClear.setRolloverEnabled(true);

		// Calls different clear methods based on type of search.
		btnClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// A saved query is cleared by reloading all data; a text search also has to undo
				// the filter and clear the table's matches.
				if (!isQueryMatch)
				{
					doClear();
				}
				else
				{
					doSearchQueryClear();
				}
			}

		});

		btnClear.setToolTipText(LogViewerConsts.TOOLBAR_BTNCLEAR_TOOLTIP);

		ico = factory.getImage("com/oblato/logviewer/images/cancel_x.png");
		if (ico != null)
		{
			btnClear.setIcon(new InsetsIcon(ico));
			btnClear.setRolloverEnabled(true);
			btnClear.setRolloverIcon(new ShadowedIcon(ico));
		}

		add(btnClear);
		add(Box.createHorizontalStrut(5));
		add(Box.createRigidArea(new Dimension(5, 10)));
	}

	private void initializeState()
	{
		setFloatable(false);
		setBorder(null);
		btnNext.setVisible(false);
		btnMore.setVisible(false);
		btnPrev.setVisible(false);
		refreshRecentSearches();
	}

	/**
	 * Resets the combo selection and the parent's search state. In filter mode the unfiltered data
	 * is reloaded first; then the table's doClearAll runs and the page bar is emptied before the
	 * frame resets its state for this tab.
	 */
	public void doClear()
	{
		isQueryMatch = false;
		cbxSearch.setSelectedItem(null);
		parent.cleanSession();
		parent.clearSearchQuery();
		parent.setSearchString(null);

		if (filterOnMatches)
		{
			// This leaves filterOnMatches false, so a later Clear skips the reload.
			undoFilterOnMatches();
		}

		parent.getLogMessageTable().doClearAll();

		clearSearchesButtons();

		mainFrame.resetState(parent);
	}

	public void doSearchQueryClear()
	{
		isQueryMatch = false;

		// Removes the filtered query from the parent.
		parent.cleanSession();
		parent.clearSearchQuery();
		parent.setSearchString(null);

		// Clears saved pages of search results.
		clearSearchesButtons();
		// Reloads the total unfiltered content of the log file(s).
		LogMessageTable lmt = parent.getLogMessageTable();

		((LogMessageTableModel) lmt.getModel()).resetCurrentStartRec();
		// The model is rewound to its first record before loading, so the reload starts at the top
		// rather than at the current result page.
		lmt.loadData();

		// Resets state of the panel.
		mainFrame.resetState(parent);
	}

	/**
	 * Reloads the table from its first record without the filter, then queues an inline find of
	 * the editor text with invokeLater so it runs after the current event has finished. The panel
	 * ends in inline mode.
	 */
	private void undoFilterOnMatches()
	{
		LogMessageTable table = parent.getLogMessageTable();

		((LogMessageTableModel) table.getModel()).resetCurrentStartRec();

		table.loadData();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Reads the editor's text when the queued task runs, not when it was queued.
				String value = (String) (String) (cbxSearch.getEditor().getItem());

				if (value != null && value.length() != 0)
				{
					//Search for the string.
					parent.getLogMessageTable()
							.doFindAll(Pattern.compile(value, Pattern.CASE_INSENSITIVE));
				}
			}

		});

		clearSearchesButtons();
		filterOnMatches = false;
	}

	private void doFind()
	{
		// Uses the text typed in the editor, which may not yet be a combo entry; it is compiled,
		// recorded in the history, then filtered or found according to filterOnMatches.
		String value = (String) (String) (cbxSearch.getEditor().getItem());

		if (value != null && value.length() != 0)
		{
			Pattern pattern;
			try
			{
				pattern = Pattern.compile(value, Pattern.CASE_INSENSITIVE);
			}
			catch (PatternSyntaxException pse)
			{
				UtilDialog.error(parent, pse.getMessage(), LogViewerConsts.APP_ERROR);
				return;
			}

			// A repeated search just reselects its entry, so the list holds no duplicates and
			// keeps its order.
			if (stringMatchHistoryHash.containsKey(value))
			{
				cbxSearch.setSelectedItem(value);
			}
			else
			{
				cbxSearch.insertItemAt(value, 0);

				/* Remove the oldest search string from the list of search strings
				   based upon the maximum number of recent searches. */
				if (cbxSearch.getItemCount() > maxRecentSearches)
				{
					String searchToRemove = (String) cbxSearch.getItemAt(cbxSearch.getItemCount() - 1);
					cbxSearch.removeItemAt(cbxSearch.getItemCount() - 1);

					stringMatchHistoryHash.remove(searchToRemove);
				}

				cbxSearch.setSelectedIndex(0);
				//This way we don't parse the whole string everytime.
				stringMatchHistoryHash.put(value, value);
			}

			// The text is a case-insensitive regular expression. An invalid one is reported
			// above before it reaches the history.
			LogMessageTable table = parent.getLogMessageTable();
			parent.setSearchString(value);

			if (filterOnMatches)
			{
				// Filtering starts a new paged result, so the old page links go before doFilterAll
				// runs with a null action command.
				clearSearchesButtons();
				//Filter the string.
				table.doFilterAll(pattern, null);
			}
			else
			{
				//Search for the string.
				table.doFindAll(pattern);
			}
		}
		else
		{
			UtilDialog.error(parent, LogViewerConsts.NO_SEARCH_STRING_ENTERED, LogViewerConsts.APP_ERROR);
		}
	}

	private void doFilterOnMatches(String actionCommand)
	{
		// Pages the text search: the action command (a page number, Previous or Next) goes to
		// doFilterAll with the selected combo entry rather than the editor text. Nothing happens
		// while the panel is hidden.
		String value = (String) (String) cbxSearch.getSelectedItem();

		if (isVisible())
		{
			if (value == null || value.length() == 0)
			{
				UtilDialog.error(parent, LogViewerConsts.NO_SEARCH_STRING_ENTERED, LogViewerConsts.APP_ERROR);
			}
			else
			{
				//Filter search for the search string.
				parent.getLogMessageTable()
						.doFilterAll(Pattern.compile(value, Pattern.CASE_INSENSITIVE), actionCommand);
			}
		}
	}

	private void doFilterOnQuery(String actionCommand)
	{
		// Pages the saved query in the table with the same action command.
		parent.getLogMessageTable().searchAndFilterData(actionCommand);
	}

	/**
	 * Rebuilds the recent-searches submenu from the frame's search history, at most
	 * maxRecentSearches items in the map's key order; each item carries "run_search" and its text
	 * is the key runSearch looks up. An empty history only disables the submenu.
	 */
	public void refreshRecentSearches()
	{
		if (mainFrame.searchHistoryHash.size() > 0)
		{
			menuRecentSearches.removeAll();
			menuRecentSearches.setEnabled(true);

			Iterator iter = mainFrame.searchHistoryHash.keySet().iterator();

			String key = null;

			JMenuItem mi = null;

			for (int count = 0; iter.hasNext() && count < maxRecentSearches; count++)
			{
				key = (String) iter.next();

				mi = new JMenuItem(key);

				mi.setActionCommand("run_search");
				mi.addActionListener(searchActionListener);

				menuRecentSearches.add(mi);
			}
		}
		else
		{
			menuRecentSearches.setEnabled(false);
		}
	}

	private void runSearch(String searchName)
	{
		// A name missing from the history is ignored; otherwise the history is revised before the
		// parent filters by the query.
		SearchQueryObj searchObj = (SearchQueryObj) mainFrame.searchHistoryHash.get(searchName);

		if (searchObj != null)
		{
			mainFrame.reviseSearchHistory(searchObj, false);

			parent.searchAndFilterData(searchObj);
		}
	}

	private JPopupMenu createSearchMenu(SearchActionListener actionListener, WGImageFactory factory)
	{
		ImageIcon icon = null;

		JPopupMenu menuSearch = new JPopupMenu();

		JMenuItem menuItem = new JMenuItem(LogViewerConsts.APPMENU_SEARCH_FILTER);
		menuItem.setMnemonic(LogViewerConsts.APPMENU_SEARCH_FILTER_MNE.charAt(0));

		icon = factory.getImage("com/oblato/logviewer/images/search.png");
		if (icon != null)
		{
			menuItem.setIcon(icon);
		}

		menuItem.setActionCommand("search_filter");
		menuItem.addActionListener(actionListener);
		menuSearch.add(menuItem);

		menuItem = new JMenuItem(LogViewerConsts.APPMENU_SEARCH_INLINE);
		menuItem.setMnemonic(LogViewerConsts.APPMENU_SEARCH_INLINE_MNE.charAt(0));
		icon = factory.getImage("com/oblato/logviewer/images/search_inline.png");
		if (icon != null)
		{
			menuItem.setIcon(icon);
		}

		menuItem.setActionCommand("search_inline");
		menuItem.addActionListener(actionListener);
		menuSearch.add(menuItem);

		menuSearch.addSeparator();

		menuRecentSearches = new JMenu(LogViewerConsts.APPMENU_SEARCH_RECENTHISTORY);
		menuRecentSearches.setMnemonic(LogViewerConsts.APPMENU_SEARCH_RECENTHISTORY_MNE.charAt(0));
		icon = factory.getImage("com/oblato/logviewer/images/run_saved_search.png");
		if (icon != null)
		{
			menuRecentSearches.setIcon(icon);
		}

		// Refreshing each time the popup opens picks up changes to the frame's search history
		// since the last display.
		menuSearch.addPopupMenuListener(new PopupMenuListener()
		{
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				refreshRecentSearches();
			}
		});

		menuSearch.add(menuRecentSearches);

		return menuSearch;
	}

	/**
	 * Routes every page-bar click: Previous, Next and numbered links page the text search, or the
	 * query once a saved one has run; "more" does nothing. Commands are compared ignoring case.
	 */
	class OffsetAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			String action = e.getActionCommand();

			logger.info(action + " pressed ....");

			if (LogViewerConsts.TOOLBAR_BTNNEXT.equalsIgnoreCase(action))
			{
				if (!isQueryMatch)
				{
					doFilterOnMatches(LogViewerConsts.TOOLBAR_BTNNEXT);
				}
				else
				{
					doFilterOnQuery(LogViewerConsts.TOOLBAR_BTNNEXT);
				}
			}
			else
				if (LogViewerConsts.TOOLBAR_BTNPREV.equalsIgnoreCase(action))
				{
					if (!isQueryMatch)
					{
						doFilterOnMatches(LogViewerConsts.TOOLBAR_BTNPREV);
					}
					else
					{
						doFilterOnQuery(LogViewerConsts.TOOLBAR_BTNPREV);
					}
				}
				else
				{
					if (!"more".equalsIgnoreCase(action))
					{
						if (!isQueryMatch)
						{
							doFilterOnMatches(action);
						}
						else
						{
							doFilterOnQuery(action);
						}
					}
				}
		}
	}

	/**
	 * Sets the mode flags before searching: filter and inline searches mark a text search, and
	 * "run_search" from a menu item marks a query run named by the item's text.
	 */
	class SearchActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			if (e.getActionCommand().equalsIgnoreCase("search_filter"))
			{
				isQueryMatch = false;
				filterOnMatches = true;
				doFind();
			}
			else
				if (e.getActionCommand().equalsIgnoreCase("search_inline"))
				{
					isQueryMatch = false;
					filterOnMatches = false;
					doFind();
				}
				else
					if (e.getActionCommand().equalsIgnoreCase("run_search") && source instanceof JMenuItem)
					{
						JMenuItem menuItem = (JMenuItem) source;

						isQueryMatch = true;

						runSearch(menuItem.getText());
					}
		}
	}
}
