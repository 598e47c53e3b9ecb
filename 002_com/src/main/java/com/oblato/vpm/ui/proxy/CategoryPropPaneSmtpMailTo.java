/*
 * A Swing panel for editing one SMTP recipient-address rules category through two interchangeable
 * views held in a CardLayout: a simple pattern view and an advanced rule-set table. setArg stores
 * the category and shows the simple view when Utils.checkSimpleViewSupportedForSmtpMailRules
 * accepts it, otherwise the advanced view. turnPage creates each view on first use, syncs the
 * outgoing view's edits into the category, loads the category into the incoming view and shows its
 * card. The change-view button flips between the views, staying on the advanced view when the
 * check rejects the edited rules. The static block sets the localized texts before any instance
 * exists, because the button label is read when an instance's fields are initialized.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * encapsulates two GUI views for SMTP MailTO-Specific Rules categories.
 */
public class CategoryPropPaneSmtpMailTo
	extends JPanel implements ICategoryPropPane {

	//=========================================================================
	//  Constants & Defaults
	//=========================================================================
	static Logger logger = Logger.getLogger(CategoryPropPaneSmtpMailTo.class);

	/**
	 * Bundle name handed to WgResourceBundleLoader; the keys read from it are listed in
	 * initLocalization.
	 */
	static final String resourceFile =
	"com.oblato.vpm.ui.proxy.Resource";

	/**
	 * Stays null when getBundle throws, and in that case initLocalization is skipped and the
	 * English defaults remain.
	 */
	static ResourceBundle res = null;

	/**
	 * These static texts must hold values before the first constructor runs, since btnChangeView
	 * takes changeViewBtn during field initialization; the static block guarantees that order.
	 */
	private static String changeViewBtn;
	private static String regexTypeNotAllowedMsg;
	private static String invalidActionInSimpleViewMsg;

	static {
		// resourceDefaults runs before the bundle lookup, so every text has a value even if
		// loading fails; any Throwable is logged instead of rethrown, so the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		} catch(Throwable e) {
			logger.error( e.getMessage(), e );
		}
	}

	//-------------------------------------------------------------------------
	private String[] overrideUserDefinedActionChoices = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK,
		ConfigConst.PROXY_RULE_ACTION_REPLACE
	};

	/**
	 * Same as the user-defined choices but without REPLACE, so default rules in the advanced table
	 * cannot be set to replace.
	 */
	private String[] overrideDefaultActionChoices = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK
	};

	//-------------------------------------------------------------------------
	private String[] overrideDefaultActionChoicesSimpleView = {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK
	};

	//=========================================================================
	//  Fields & Constructors
	//=========================================================================

	/**
	 * The rules category being edited.
	 */
	private RulesCategoryObj rulesCategoryObj;

	/**
	 * The standard edit area for Category objects.
	 */
	private GeneralRuleSetsTablePane pnlAdvancedView;

	/**
	 * Special setup edit area for SMTP Mail To patterns.
	 */
	private SimpleViewPatternRulesSmtpAddressPane pnlSimpleView;

	/**
	 * The current active View.
	 */
	private JPanel curViewPane = null;

	/**
	 * The root container.
	 */
	private JPanel pnlRootCenter = new JPanel();

	/**
	 * The pane description.
	 */
	private JLabel lblDescription = new JLabel( "" );

	/**
	 * The pane name.
	 */
	private JLabel lblTitle = new JLabel( "" );

	/**
	 * The active Views pane.
	 */
	private JPanel pnlDisplayArea = new JPanel( new CardLayout() );

	/**
	 * The button for activating the other notebook page.
	 */
	private JButton btnChangeView = new JButton( changeViewBtn );

	/**
	 * <code>true</code> if this property pane was initialized only for viewing the settings.
	 * If <code>true</code>, fields are not editable.
	 */
    private boolean viewOnly = false;

	/**
	 * Default constructor.
	 */
	public CategoryPropPaneSmtpMailTo() {
		// Only the fixed chrome is built here; neither view exists until setArg calls turnPage.
		try {
			jbInit();
			initialize();
			guiComponentsState();

			// The empty description label is taken out so it occupies no space; setDescription
			// puts it back once it has text.
			pnlRootCenter.remove( lblDescription ); // no desc provided

		} catch (Exception e) {
			e.printStackTrace( );
			logger.error( e.getMessage(), e );
		}

	}

	/**
	 * Constructor that will set title and argument(RulesCategoryObj) for this ICategoryPropPane.
	 *
	 * @param categoryTitle the pane title
	 * @param categoryObj the RulesCategoryObj to edit
	 */
	public CategoryPropPaneSmtpMailTo(String categoryTitle, Object categoryObj) {
		// this() must run first so the layout and display area exist before setArg adds a view
		// card to them.
		this();
		setTitle( categoryTitle );
		setArg( categoryObj );
	}

    //=========================================================================
    //  ICategoryPropPane Interface Implementation
    //=========================================================================

    /**
     * @see ICategoryPropPane#setUIViewOnly
     */
    public void setUIViewOnly(boolean enable) {
        // viewOnly is only ever set to true, never cleared; the button handler checks it because a
        // view created later by turnPage is not disabled by this call.
        if ( !enable ) {
            this.viewOnly = true;
        }
        // A view that has not been created yet is skipped here.
        if (pnlAdvancedView!=null) pnlAdvancedView.enableUI(enable);
        if (pnlSimpleView!=null) pnlSimpleView.enableUI(enable);
    }

	//=========================================================================
	//  GUI Component Initialization
	//=========================================================================

	private void jbInit() throws Exception {

		UIUtils.smallButton( btnChangeView );

		setLayout(new BorderLayout(0, 2));

		JPanel pnlRootNorth = new JPanel( new BorderLayout() );
		add( pnlRootNorth, BorderLayout.NORTH );

		pnlRootNorth.setBorder( new EmptyBorder( 0, 0, 2, 0 ) );

		pnlRootNorth.add( lblTitle, BorderLayout.WEST );

		pnlRootNorth.add( btnChangeView, BorderLayout.EAST );

		//---
		pnlRootCenter = new JPanel( new BorderLayout( 0, 2 ) );
		add( pnlRootCenter, BorderLayout.CENTER );

		// NORTH keeps the description above the card area that holds the views.
		pnlRootCenter.add( lblDescription, BorderLayout.NORTH );

		//---
		pnlRootCenter.add( pnlDisplayArea, BorderLayout.CENTER );
	}

	protected void initialize() {

		//---
		Font font = lblTitle.getFont();
		// Only the style changes; the title keeps the label's current font family and size.
		lblTitle.setFont( new Font(font.getName(), Font.BOLD, font.getSize()) );

		//---
		btnChangeView.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed( e );
			}
		} );
	}

	protected void guiComponentsState() {
	}

	/**
	 * true selects the advanced view, false the simple view; the view being left is synced first,
	 * because the incoming view reloads from rulesCategoryObj and unsynced edits would otherwise
	 * be lost.
	 */
	private void turnPage( boolean isAdvancedSel ) {

		if ( curViewPane != null ) {
			if ( curViewPane == pnlSimpleView ) {
				pnlSimpleView.syncValuesFromUI();
			} else {
				pnlAdvancedView.syncValuesFromUI();
			}
		}

		// The cast holds because pnlDisplayArea was constructed with a CardLayout.
		CardLayout layout = ( CardLayout )
			pnlDisplayArea.getLayout();

		if ( isAdvancedSel == false ) { // setup SimpleView if necessary

			// Each view is built once and its card kept; the card names added here must match the
			// names passed to layout.show.
			if ( pnlSimpleView == null ) {

				pnlSimpleView = new SimpleViewPatternRulesSmtpAddressPane(
					overrideDefaultActionChoicesSimpleView );

				pnlDisplayArea.add( pnlSimpleView, "pnlSimpleView" );
			}

			// The entries are reloaded on every switch so the simple view reflects changes made in
			// the advanced view.
			pnlSimpleView.setPatternEntries( rulesCategoryObj );

			layout.show( pnlDisplayArea, "pnlSimpleView" );

			curViewPane = pnlSimpleView;

		} else {

			if ( pnlAdvancedView == null ) {

				pnlAdvancedView = new GeneralRuleSetsTablePane();
				// The table pane is told it serves SMTP "Rcpt To" rules and which action choices
				// user-defined and default rules may use.
				pnlAdvancedView.setProxyType( "SMTP" );
				pnlAdvancedView.setCategoryType( "Rcpt To" );
				pnlAdvancedView.setOverrideUserDefinedActionChoices(
					overrideUserDefinedActionChoices );
				pnlAdvancedView.setOverrideDefaultActionChoices(
					overrideDefaultActionChoices );

				pnlDisplayArea.add( pnlAdvancedView, "pnlAdvancedView" );
			}

			pnlAdvancedView.setRulesCategoryObj( rulesCategoryObj );

			layout.show( pnlDisplayArea, "pnlAdvancedView" );

			curViewPane = pnlAdvancedView;
		}
	}

	//=========================================================================
	//  ICategoryPropPane Interface Implementation
	//=========================================================================
    /**
     * Validate argument is RulesCategoryObj
     *
     * @param categoryObj the object to check
     * @return true, if the categoryObj is a RulesCategoryObj
     */
    public boolean validateArg(Object categoryObj) {
        if (categoryObj == null) {
            return false;
        } else if (categoryObj instanceof RulesCategoryObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see ICategoryPropPane#setArg
     */
    public void setArg(Object newArg) {
        // Null and non-RulesCategoryObj arguments fail the assertion before the cast below.
        Assert.isTrue( validateArg(newArg) );
        this.rulesCategoryObj = (RulesCategoryObj) newArg;

        boolean isAdvancedSel = true;

        // The same check runs with false here and with true in the button handler; its result
        // alone decides the starting view.
        if ( Utils.checkSimpleViewSupportedForSmtpMailRules
            (getTopLevelAncestor(), this.rulesCategoryObj, false) == true )
        {
            isAdvancedSel = false; // setup SimpleView
        }

        // On the first call curViewPane is null, so turnPage skips syncing and only builds and
        // shows the chosen view.
        turnPage( isAdvancedSel );

        guiComponentsState();
    }

    /**
     * @see ICategoryPropPane#setTitle
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        this.lblTitle.setText( title );
    }

    public void setDescription( String description ) {
		if ( description == null ) {
			return;
		}

		this.lblDescription.setText( description );

		// Re-adds the label that the constructor removed; BorderLayout holds one component per
		// region, so this puts the description back in NORTH.
		pnlRootCenter.add( lblDescription, BorderLayout.NORTH );
	}

    /**
     * @see ICategoryPropPane#syncValuesFromUI
     */
    public boolean syncValuesFromUI() {

		// Before setArg no view exists and nothing is synced; every path returns true.
		if ( curViewPane == null ) {
			return true;
		}

		if ( curViewPane == pnlSimpleView ) {
			pnlSimpleView.syncValuesFromUI();
		} else {
			pnlAdvancedView.syncValuesFromUI();
		}

		return true;
	}


	//=========================================================================
	//  Action Handlers
	//=========================================================================

	/**
	 * Switches the active notebook page to the other View.
	 *
	 * @param e the action event
	 */
	void btnChangeView_actionPerformed( ActionEvent e ) {

		try {

			// Leaving the advanced view, its edits are synced first so the check sees the current
			// rules; if the check returns false the method returns and the advanced view stays
			// shown.
			if ( curViewPane == pnlAdvancedView ) {

				pnlAdvancedView.syncValuesFromUI();
				if ( Utils.checkSimpleViewSupportedForSmtpMailRules(
					getTopLevelAncestor(), this.rulesCategoryObj, true ) == false ) {

					return;

				}
			}

			// 1 when the advanced view is currently shown, 0 otherwise
			int curIndex = ( curViewPane == pnlAdvancedView ) ? 1 : 0;

			// turn-over the page
			turnPage( curIndex == 0 );

			// curIndex still describes the view shown before turnPage: 0 means the simple view was
			// shown, so the advanced view is now active and is the one disabled when viewOnly is
			// set, and 1 means the reverse.
			guiComponentsState();
            if (viewOnly) {
                if ( curIndex == 0 ) {
                    pnlAdvancedView.enableUI(false);
                } else {
                    pnlSimpleView.enableUI(false);
                }
			}
		} catch ( Throwable th ) {
			// Any failure during the switch is logged and shown to the user in an error dialog
			// instead of propagating to the Swing event thread.
			th.printStackTrace();
			logger.error( th.getMessage(), th );
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	//=========================================================================
	//  Resources & Localization Code
	//=========================================================================

	private static void resourceDefaults() {
		// In these English defaults the {0}-style placeholders and doubled single quotes follow
		// MessageFormat rules, so ''{0}'' prints the argument inside single quotes.
		changeViewBtn = "Change View";
		regexTypeNotAllowedMsg =
			"The simple view does not allow any rule to have the REGEX type.\n"
			+ "The row ''{0}'' contains it.";
		invalidActionInSimpleViewMsg =
			"The simple view only allow user created rules to have either ''{0}'' or ''{1}'' action.\n"
			+ "The row ''{2}'' contains the invalid action.";
	}

	private static void initLocalization() {
		try {

			// Each key overrides its default only when the lookup returns a non-null string; a
			// missing key leaves the English text.
			String strValue = LocalizeUtils.getResStr( res, "ui.changeViewBtn" );
			if ( strValue != null ) changeViewBtn = strValue;

			strValue = LocalizeUtils.getResStr( res, "msg.regexTypeNotAllowed" );
			if ( strValue != null ) regexTypeNotAllowedMsg = strValue;

			strValue = LocalizeUtils.getResStr( res, "msg.invalidActionInSimpleView" );
			if ( strValue != null ) invalidActionInSimpleViewMsg = strValue;

		} catch(Throwable e) {
			// A failure part way through keeps the texts already replaced and the defaults for the
			// rest.
			e.printStackTrace( );
			logger.error( e.getMessage(), e );
		}
	}

}
