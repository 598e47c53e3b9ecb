/*
 * Edits one DLP filter: the user picks a source and a destination type from combo boxes, types the
 * matching value into a card-switched field, and sets the action in an embedded
 * DLPActionEditPaneInner. The constructor builds the layout, attaches text listeners, copies the
 * filter's values into the controls and reports the initial content state; doneInit keeps the
 * document listeners quiet until that is finished. Each text edit re-runs getContentState, which
 * checks only for empty fields. ok() runs the full format checks and, only when they pass, writes
 * the values back into the same filter object it was given.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPFilterObj;
import com.oblato.vpm.data.dlp.DLPSensorObj.DLPFilterObj.DLPFilterTypeObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class DLPActionEditPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger( DLPMainPane.class );

	static final String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	static ResourceBundle res = null;

	/**
	 * These statics are filled by the static initializer, which runs before any instance field
	 * initializer, so columnNames and the labels below see the final localized text.
	 */
	static private int paneWidth;
	static private int paneHeight;
	static private String resSource;
	static private String resDestination;
	static private String resHostIP;
	static private String resNetworkIP;
	static private String resEmailAddress;
	static private String resAuthenticatedUser;
	static private String resUrl;
	static private String resAny;
	static private String enterValidNetworkIpMsg;

	static {
		try {
			// Defaults are set before the bundle is loaded so that a failure in loading or
			// parsing, caught below, still leaves every value usable; a failure midway keeps
			// defaults for the keys not yet read.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error( e.getMessage(), e );
		}
	}

	private IPropertyManager propManager;
	private DLPFilterObj filterObj;
	private DLPActionEditPaneInner innerPane;
	private boolean doneInit = false;
	/**
	 * The order matches the filter type codes 1 to 6, so a combo index and a type convert by
	 * adding or subtracting 1; the same strings also serve as CardLayout card names in
	 * TextFieldPanel.
	 */
	private String[] columnNames = {
			resHostIP, 
			resNetworkIP, 
			resEmailAddress, 
			resAuthenticatedUser, 
			resUrl, 
			resAny
	};

	private JLabel lblSource =
			new JLabel( resSource );
	private JComboBox cbxSource =
			new JComboBox( columnNames );
	private TextFieldPanel pnlSource =
			new TextFieldPanel();

	private JLabel lblDestination =
			new JLabel( resDestination );
	private JComboBox cbxDestination =
			new JComboBox( columnNames );
	private TextFieldPanel pnlDestination =
			new TextFieldPanel( );


	public DLPActionEditPane( DLPFilterObj filterObj, IPropertyManager mgr ) {
		super();
		Assert.isTrue(filterObj != null);
		this.filterObj = filterObj;
		this.propManager = mgr;

		// Order matters: jbInit creates innerPane and registers the combo listeners, initialize
		// adds the document listeners, and populateValues then fills the fields while doneInit is
		// still false so those listeners stay silent.
		jbInit();
		initialize();
		populateValues();
		initializeState();
		doneInit = true;
	}

	private void initializeState()
	{
		fireContentStatus( getContentState() );
	}

	private void populateValues()
	{
		DLPFilterTypeObj source = filterObj.getSource();
		// Type codes start at 1 and the combo at 0: for example an email-address source, type 3,
		// selects index 2, "Email Address".
		int index = source.getType() - 1;
		Assert.isTrue((index >= 0) && (index <= 5));

		cbxSource.setSelectedIndex(index);
		// Called even though setSelectedIndex may fire itemStateChanged, because no event fires
		// when the index is already 0; this sets selected and the visible card directly.
		pnlSource.setFilterTypeObject( filterObj.getSource() );

		DLPFilterTypeObj destination = filterObj.getDestination();
		index = destination.getType() - 1;
		Assert.isTrue((index >= 0) && (index <= 5));
		cbxDestination.setSelectedIndex( index );
		pnlDestination.setFilterTypeObject( filterObj.getDestination() );
	}

	private void initialize()
	{
		this.setPreferredSize( new Dimension( paneWidth, paneHeight ) );

		// Add necessary listeners
		DocumentListener docListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				// Skips the text written by populateValues; the initial state is reported once by
				// initializeState instead.
				if( ! doneInit ) return;
				fireContentStatus( getContentState() );
			}

			public void removeUpdate(DocumentEvent e) {
				if( ! doneInit ) return;
				fireContentStatus( getContentState() );
			}

			// Plain text documents do not change attributes, so only inserts and removals affect
			// the content state.
			public void changedUpdate(DocumentEvent e) {
				;
			}
		};

		pnlSource.addDocumentListener( docListener );
		pnlDestination.addDocumentListener( docListener );
	}

	public DLPFilterObj getUserObject() {
		return filterObj;
	}

	private void jbInit()
	{
		this.setBorder(new EmptyBorder(6, 5, 6, 5));
		this.setLayout(new BorderLayout());

		JPanel panelNorth = new JPanel();
		panelNorth.setLayout( new BoxLayout(panelNorth, BoxLayout.Y_AXIS) );
		this.add(panelNorth, BorderLayout.NORTH);

		// Both labels get the wider of the two widths so the source and destination combo boxes
		// line up.
		Dimension d1 = lblSource.getPreferredSize();
		Dimension d2 = lblDestination.getPreferredSize();
		int w = Math.max( d1.width, d2.width );
		lblSource.setPreferredSize( new Dimension( w, d1.height ) );
		lblDestination.setPreferredSize( new Dimension( w, d2.height ) );

		// "Source: [ComboBox] [value field for the selected type]
		JPanel panelSource =
				new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 5) );
		panelSource.add(lblSource);
		panelSource.add(Box.createHorizontalStrut(5));
		panelSource.add(cbxSource);
		panelSource.add(Box.createHorizontalStrut(5));
		panelSource.add(pnlSource);
		panelNorth.add(panelSource);

		// "Destination: [ComboBox] [value field for the selected type]
		JPanel panelDestination =
				new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 5) );
		panelDestination.add(lblDestination);
		panelDestination.add(Box.createHorizontalStrut(5));
		panelDestination.add(cbxDestination);
		panelDestination.add(Box.createHorizontalStrut(5));
		panelDestination.add(pnlDestination);
		panelNorth.add(panelDestination);

		// Each TextFieldPanel listens to its own combo box to switch its card and track the
		// selected type.
		cbxSource.addItemListener(pnlSource);
		cbxDestination.addItemListener(pnlDestination);

		// "DLP Action Pane"
		innerPane = new DLPActionEditPaneInner( filterObj.getDlpAction(), propManager );
		panelNorth.add(innerPane);
	}

	public boolean getContentState()
	{
		// The look-and-feel's normal label color, used to undo an earlier red highlight.
		Color c = UIManager.getColor("Label.foreground");
		// Checks stop at the first empty field: when the source is incomplete its label turns red
		// and the destination label keeps whatever color it had.
		if( ! pnlSource.getContentState() ) {
			lblSource.setForeground( Color.red );
			return false;
		}
		lblSource.setForeground( c );

		if( ! pnlDestination.getContentState() ) {
			lblDestination.setForeground( Color.red );
			return false;
		}
		lblDestination.setForeground( c );
		return true;
	}

	/**
	 * Returns 1 and leaves the filter object untouched when validation fails; otherwise copies the
	 * source, destination and action values into it and returns 0.
	 */
	public int ok()
	{
		if( ! validateValues() ) return 1;
		pnlSource.syncValues();
		pnlDestination.syncValues();
		innerPane.syncValues();
		return 0;
	}

	private boolean validateValues()
	{
		// Quarantine actions need a configured quarantine server; configureQuarantineServer is
		// given this pane, and its false result cancels the OK.
		if( innerPane.isQuarantineActionUsed() ) {
			if( ! DLPUtil.configureQuarantineServer( propManager, this ) )
				return false;
		}

		// A null user object from the inner pane fails validation without any warning from this
		// method.
		if( innerPane.getUserObject() == null ) return false;

		// A non-null message from either field is shown in a warning dialog and stops the OK; the
		// source is checked before the destination.
		String errMsg = pnlSource.getErrorMsg();
		if( errMsg != null ) {
			UtilDialog.warn( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			return false;
		}
		errMsg = pnlDestination.getErrorMsg();
		if( errMsg != null ) {
			UtilDialog.warn( getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE );
			return false;
		}
		return true;
	}


	/**
	 * Holds one value field per filter type in a CardLayout and tracks the type code picked in the
	 * combo box it is registered on as ItemListener.
	 */
	private class TextFieldPanel extends JPanel implements ItemListener
	{
		private DLPFilterTypeObj filterTypeObj = null;
		/**
		 * Type code, 1 to 6; 6 is the Any type, which needs no value.
		 */
		private int selected = 6;
		/**
		 * Shared by the email, authenticated user and URL types, so switching among them keeps the
		 * typed text.
		 */
		private JTextField txtInfo = new JTextField(40);
		private IPTextField txtHostIP = new IPTextField();
		private IPwithSlashTextField txtNetworkIP = new IPwithSlashTextField();
		private CardLayout layout = new CardLayout();

		public TextFieldPanel() {
			super();
			initComponents();
		}

		public TextFieldPanel( DLPFilterTypeObj obj ) {
			super();
			initComponents();
			setFilterTypeObject( obj );
		}

		private void initComponents()
		{
			this.setLayout(layout);
			add(txtHostIP, columnNames[0] );
			add(txtNetworkIP, columnNames[1]);
			add(txtInfo, columnNames[2] );
			// Any shows empty glue; cards exist only for names 0, 1, 2 and 5, which showPanel
			// relies on.
			add(Box.createGlue(), columnNames[5]);
		}

		public void setFilterTypeObject( DLPFilterTypeObj obj )
		{
			// A null object is ignored, keeping the previous type and field contents.
			if( obj == null )  return;

			filterTypeObj = obj;
			selected = obj.getType();

			switch( selected )
			{
			case 1:
				txtHostIP.setText( obj.getHostIP() );
				break;

			case 2:
				String net = obj.getNetworkIP();
				String mask = obj.getNetworkMask();
				// Network and mask are combined into one slash-notation string for the single
				// network field.
				String concat = IpHelper.toSlashIP( net, mask );
				txtNetworkIP.setText( concat );
				break;

			case 3:
				txtInfo.setText( obj.getEMailAddr() );
				break;

			case 4:
				txtInfo.setText( obj.getAuthUser() );
				break;

			case 5:
				txtInfo.setText( obj.getUrl() );
				break;

			default:		break;		// Default = Any
			}

			showPanel();
		}

		public void syncValues() {

			// Requires setFilterTypeObject to have been called with a non-null object;
			// populateValues does this for both panels.
			Assert.isTrue( filterTypeObj != null );
			// Only the field for the selected type is written; values stored for other types
			// remain on the object.
			filterTypeObj.setType( selected );

			switch( selected )
			{
			case 1:
				filterTypeObj.setHostIP( txtHostIP.getText() );
				break;

			case 2:
				filterTypeObj.setNetworkIP( txtNetworkIP.getIP() );
				filterTypeObj.setNetworkMask( txtNetworkIP.getMask() );
				break;

			case 3:
				filterTypeObj.setEMailAddr( txtInfo.getText() );
				break;

			case 4:
				filterTypeObj.setAuthUser( txtInfo.getText() );
				break;

			case 5:
				filterTypeObj.setUrl( txtInfo.getText() );
				break;

			default:		break;		// Default = Any
			}
		}

		public void addDocumentListener( DocumentListener listener ) {
			txtInfo.getDocument().addDocumentListener( listener );
			txtHostIP.getDocument().addDocumentListener( listener );
			txtNetworkIP.getDocument().addDocumentListener( listener );
		}

		/**
		 * Returns null when the value is acceptable or the type is Any, otherwise a message for
		 * the warning dialog; any non-null result makes validateValues fail.
		 */
		public String getErrorMsg()
		{
			String text = "";
			switch( selected )
			{
			case 1:
				if( txtHostIP.getText() == null ) return text;
				// The trimmed host text goes to IpHelper.isValidHostIP and its result is returned
				// unchanged as the error message.
				return IpHelper.isValidHostIP( txtHostIP.getText().trim() );

			case 2:
				if( (txtNetworkIP.getIP() == null) || (txtNetworkIP.getMask() == null) )
					return text;
				String slashedIP = IpHelper.toSlashIP( txtNetworkIP.getIP(), txtNetworkIP.getMask() );
				if( ! IpHelper.isNetwork( slashedIP ) )
					return enterValidNetworkIpMsg;
				break;

			case 3:
				text = txtInfo.getText();
				String errMsg = DLPUtil.isValidEmail( text );
				if( errMsg != null ) return errMsg;
				break;

			case 4:
				text = txtInfo.getText();
				errMsg = DLPUtil.invalidCharsInAuthUserRule( text );
				if( errMsg != null ) return errMsg;
				break;

			case 5:
				text = txtInfo.getText();
				errMsg = DLPUtil.invalidCharsInURLRule( text );
				if( errMsg != null ) return errMsg;
				break;

			default:		return null;		// Default = Any
			}
			return null;
		}

		/**
		 * Only checks that a value is present; formats are checked by getErrorMsg when OK is
		 * pressed.
		 */
		public boolean getContentState()
		{
			String text = "";
			switch( selected )
			{
			case 1:
				if( txtHostIP.getText() == null ) return false;
				break;

			case 2:
				if( (txtNetworkIP.getIP() == null) || (txtNetworkIP.getMask() == null) )
					return false;
				break;

			case 3:
				text = txtInfo.getText();
				if( (text == null) || (text.equals("")) )
					return false;
				break;

			case 4:
				text = txtInfo.getText();
				if( (text == null) || (text.equals("")) )
					return false;
				break;

			case 5:
				text = txtInfo.getText();
				if( (text == null) || (text.equals("")) )
					return false;
				break;

			default:		break;			// Default = Any
			}

			return true;
		}

		public void showPanel()
		{
			switch( selected )
			{
			// Reuse the "txtInfo" textfield
			case 4:
			// Types 4 and 5 have no card of their own and show the shared txtInfo card,
			// columnNames[2].
			case 5:
				layout.show(this, columnNames[2]);
				break;

			default:
				// selected minus 1 indexes the card names: 1 shows host IP, 2 network IP, 3 the
				// shared text field and 6 the glue card.
				layout.show(this, columnNames[selected-1]);
				break;
			}
		}

		public void itemStateChanged( ItemEvent event ) {
			// Only SELECTED is handled because a change also delivers DESELECTED for the old item.
			if( event.getStateChange() == ItemEvent.SELECTED )
			{
				JComboBox cbx = (JComboBox) event.getSource();
				if( cbx == null ) return;

				// For example choosing "URL", index 4, gives type 5, which shows the txtInfo card.
				selected = cbx.getSelectedIndex() + 1;
				showPanel();
				// Not gated by doneInit, so a selection change made by populateValues also reports
				// status.
				fireContentStatus( getContentState() );
			}
		}

	} // end of inner class Panel


	private static void resourceDefaults()
	{
		paneWidth = 680;
		paneHeight = 180;
		resSource = "Source:";
		resDestination = "Destination:";
		resHostIP = "Host IP";
		resNetworkIP = "Network IP";
		resEmailAddress = "Email Address";
		resAuthenticatedUser = "Authenticated User";
		resUrl = "URL";
		resAny = "Any";
		enterValidNetworkIpMsg = "You must enter a valid network IP address.";
	}

	/** ******************************************************
	 * Localize ...
	 ******************************************************** */
	private static void initLocalization()
	{
		String localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.ui.paneWidth" );
		// A non-numeric width or height value throws here; the static initializer catches it, so
		// the remaining keys keep their defaults.
		if( localized != null ) paneWidth = Integer.parseInt(localized);

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.ui.paneHeight" );
		if( localized != null ) paneHeight = Integer.parseInt(localized);

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.ui.source" );
		if( localized != null ) resSource = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.ui.destination" );
		if( localized != null ) resDestination = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.hostIP" );
		if( localized != null ) resHostIP = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.networkIP" );
		if( localized != null ) resNetworkIP = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.emailAddress" );
		if( localized != null ) resEmailAddress = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.url" );
		if( localized != null ) resUrl = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.any" );
		if( localized != null ) resAny = localized;

		localized = LocalizeUtils.getResStr( res, "DLPActionEditPane.msg.enterValidNetworkIpMsg" );
		if( localized != null ) enterValidNetworkIpMsg = localized;
	}

}
