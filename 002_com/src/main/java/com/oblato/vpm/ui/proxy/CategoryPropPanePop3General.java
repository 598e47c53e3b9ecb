/*
 * Swing panel that edits the general settings of a POP3 proxy action: connection idle timeout,
 * maximum email line length, hiding server replies, uuencode and BinHex attachment flags, request
 * logging and a diagnostic log level override. A static initializer first fills the label strings
 * with English defaults and then replaces them from a resource bundle, and the instance fields
 * build their widgets from those strings. setArg copies values from a Pop3ProxyActionObj into the
 * widgets, and syncValuesFromUI checks them and writes them back. guiComponentsState shows or
 * enables the dependent controls to match their check boxes, and the check box listeners call it.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * One instance edits one Pop3ProxyActionObj at a time; the object held after setArg is the one
 * that syncValuesFromUI writes into.
 */
public class CategoryPropPanePop3General extends JPanel implements ICategoryPropPane 
{
	
	static Logger									logger				= Logger
																				.getLogger( CategoryPropPanePop3General.class );
	
	
	/**
	 * Base name of the bundle that initLocalization reads; its keys override the defaults set in
	 * resourceDefaults.
	 */
	static final String							resourceFile		= "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null if the bundle loader throws, because initLocalization is then skipped and the
	 * English defaults remain in force.
	 */
	static ResourceBundle						res					= null;
	
	/**
	 * Pixel width given to both spinners in jbInit; the default is 65 unless the bundle has an
	 * integer under ui.spinnerWidth.
	 */
	private static int							spinnerWidth;
	private static String						idleTimeoutDescr;
	private static String						limitsDescLbl;
	private static String						chkBoxLogRequestEnabled;
	private static String						bytesLbl;
	private static String						chkBoxConnIdleTimeout;
	private static String						connIdleTimeoutUnitLbl;
	private static String						idleTimeoutTitle;
	private static String						limitBorderTitle;
	private static String						chkBoxUUEncodeEnabled;
	private static String						chkBoxLineLength;
	private static String						chkBoxMasqServerReplies;
	private static String						chkBoxAllowBinHex;
	private static String						maxEmailLenMsg;
	private static String						idleTimeOutMsg;
	private static String						hideEmailServerBorderTitle;

    private static String setDiagLogLevelTxt;
    private static String setDiagLogLevelCommentTxt;
    private static String diagLogError;
    private static String diagLogWarning;
    private static String diagLogInformation;
    private static String diagLogDebug;


	/**
	 * Order matters: defaults are set before the bundle is read, so a missing key or a failed load
	 * still leaves usable text. Errors are logged and not rethrown, so the class still loads and
	 * the widgets use whatever strings were set before the failure.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch ( Throwable err )
		{
			logger.error( err.getMessage(), err );
		}
	}
	
	
	/**
	 * Instance copies of static values; field initializers run in textual order, so these are set
	 * before lblDescr1 and lblDescr2 below read them.
	 */
	private final int SPINNER_WIDTH = spinnerWidth;
	private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;
	private final String LIMITS_DESCR = limitsDescLbl;

    //For Diagnostics Log
    private String[] diagLogLevels = {diagLogError, diagLogWarning, diagLogInformation, diagLogDebug};
    /**
     * Parallel to diagLogLevels: combo index i stands for stored level i+1, so index 0 means level
     * 1 and index 3 means level 4. Level 0 is kept for "no override" and has no entry here.
     */
    private Integer[] diagLogLevelsInternal = {new Integer(1), new Integer(2), new Integer(3), new Integer(4)};


    //Private Local Var
	private Pop3ProxyActionObj				pop3ProxyActionObj;
	
	private JLabel								lblTitle								= new JLabel( "" );
	private JCheckBox							ckbLogRequestEnabled				= new JCheckBox( chkBoxLogRequestEnabled );
	
	private JCheckBox							ckbUUEncodeEnabled				= new JCheckBox( chkBoxUUEncodeEnabled );
	
	/**
	 * This starting range is replaced by setNumberRanges in setArg before an action object is
	 * shown.
	 */
	private JSpinner							spnConnIdleTimeout				= new IntSpinner( 1, 1, 999999, 1 );
	private JLabel								lblConnIdleTimeoutUnit			= new JLabel( connIdleTimeoutUnitLbl );
	private JLabel								lblLineLengthUnit					= new JLabel( bytesLbl );
	
	private JCheckBox							ckbLineLength						= new JCheckBox( chkBoxLineLength );
	private JSpinner							spnLineLength						= new IntSpinner( 1, 1, 999999, 1 );
	
	private JCheckBox							ckbConnIdleTimeout				= new JCheckBox( chkBoxConnIdleTimeout );
	private JLabel								lblDescr1							= new JLabel(IDLE_TIMEOUT_DESCR );
	private JLabel								lblDescr2							= new JLabel(LIMITS_DESCR );
	

	private JCheckBox                        ckbMasqServerReplies			= new JCheckBox( chkBoxMasqServerReplies );
	
	private JCheckBox                        ckbAllowBinHex		            = new JCheckBox( chkBoxAllowBinHex );


    private JCheckBox							ckbDiagLogLevel				= new JCheckBox( setDiagLogLevelTxt );
    private JComboBox                         cbxDiagLogLevel               = new JComboBox(diagLogLevels);
    private JLabel								lblDiagLogLevelComment				= new JLabel( setDiagLogLevelCommentTxt );


	/**
	 * jbInit builds the layout, initialize bolds the title, and guiComponentsState hides both
	 * spinners because their boxes start cleared. Any Throwable is printed and logged instead of
	 * thrown, so construction always returns a panel.
	 */
	public CategoryPropPanePop3General()
	{
	    try
	    {
	        jbInit();
	        initialize();
	        guiComponentsState();
	    }
	    catch ( Throwable err )
	    {
	        err.printStackTrace();
	        logger.error( err.getMessage(), err );
	    }

	}

	/**
	 * this() must run first so the widgets exist before setTitle and setArg touch them.
	 */
	public CategoryPropPanePop3General( String title2Display, Object obj )
	{
		this();
		this.setTitle( title2Display );
		this.setArg( obj );
	}
	

	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setUIViewOnly(boolean)
	 */
	public void setUIViewOnly( boolean uiViewOnly )
	{
		
		// The flag goes straight to setEnabled, so true enables every control and false disables
		// them. A later guiComponentsState call sets the diagnostic combo and its label again from
		// ckbDiagLogLevel, which overrides what this method set for those two.
		ckbConnIdleTimeout.setEnabled( uiViewOnly );
		spnConnIdleTimeout.setEnabled( uiViewOnly );
		lblConnIdleTimeoutUnit.setEnabled( uiViewOnly );

		ckbLineLength.setEnabled( uiViewOnly );
		spnLineLength.setEnabled( uiViewOnly );
		lblLineLengthUnit.setEnabled( uiViewOnly );

		ckbMasqServerReplies.setEnabled( uiViewOnly );
        ckbAllowBinHex.setEnabled( uiViewOnly );
		ckbUUEncodeEnabled.setEnabled( uiViewOnly );
 		ckbLogRequestEnabled.setEnabled( uiViewOnly );

        ckbDiagLogLevel.setEnabled( uiViewOnly );
        lblDiagLogLevelComment.setEnabled( uiViewOnly );
        cbxDiagLogLevel.setEnabled( uiViewOnly );
	}



	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#validateArg(java.lang.Object)
	 */
	public boolean validateArg( Object arg )
	{
		// null is rejected here; only a Pop3ProxyActionObj or a subclass of it passes.
		if ( arg == null )
			return false;
		if ( arg instanceof Pop3ProxyActionObj )
			return true;
		return false;
	}


	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setArg(java.lang.Object)
	 */
	public void setArg( Object arg )
	{
		// The cast on the next line relies on this check; any other type would fail the cast.
		Assert.isTrue( validateArg( arg ) );
		this.pop3ProxyActionObj = (Pop3ProxyActionObj) arg;
        
        // The type attribute is compared with client ignoring case; both branches apply the same
        // spinner ranges, and a null type takes the else branch.
        String type = pop3ProxyActionObj.getTypeAttribute();
        if ( type !=null && type.equalsIgnoreCase("client") )
        {
			( (IntSpinner) spnConnIdleTimeout ).setNumberRanges( 1, 1,
					16666, 1 );
			( (IntSpinner) spnLineLength ).setNumberRanges( 1000, 1, 999999,
					1 );
        }
        else
        {
			( (IntSpinner) spnConnIdleTimeout ).setNumberRanges( 1, 1,
					16666, 1 );
			( (IntSpinner) spnLineLength ).setNumberRanges( 1000, 1, 999999,
					1 );
        }
 

		// The stored timeout is in seconds and the spinner shows minutes, with integer division.
		// Example: 90 s shows 1 and 30 s gives 0, which is raised to the spinner minimum 1. A
		// value of 0 or below clears the box, and the spinner keeps its previous value.
		int connIdleTimeout = pop3ProxyActionObj.getGenConnIdleTimeout();
		ckbConnIdleTimeout.setSelected( connIdleTimeout > 0 );
		if ( connIdleTimeout > 0 )
		{
			int nVal = connIdleTimeout / 60;
			if(nVal == 0)
			    nVal = 1;
			spnConnIdleTimeout.setValue( new Integer( nVal ) );
		}
	
		// Zero means no line-length limit; any other value, even a negative one, checks the box
		// and is shown unchanged.
		int lineLength = pop3ProxyActionObj.getMsgMaxLineLen();
		ckbLineLength.setSelected( lineLength != 0 );
		if ( lineLength != 0 )
			spnLineLength
					.setValue( new Integer( lineLength ) );
		
		ckbMasqServerReplies.setSelected( pop3ProxyActionObj.getServerReplies() );
    	ckbLogRequestEnabled.setSelected( pop3ProxyActionObj.getLogReq() );
		
		ckbUUEncodeEnabled.setSelected( pop3ProxyActionObj.isUUEncodeEnabled() );
				
		ckbAllowBinHex.setSelected( pop3ProxyActionObj.getAllowBinHex() );

        // A null or 0 level means no override: the box is cleared and the combo reset to its first
        // entry. Any other level is mapped through diagLogLevelToUIIndex, where an unknown value
        // such as 9 also lands on index 0.
        if(pop3ProxyActionObj.getDiagLogLevel() == null || pop3ProxyActionObj.getDiagLogLevel().intValue() == 0)
        {
            ckbDiagLogLevel.setSelected( false );
            cbxDiagLogLevel.setSelectedIndex(0);
        }
        else
        {
            ckbDiagLogLevel.setSelected( true );
	        cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(pop3ProxyActionObj.getDiagLogLevel()) );
        }

		// setSelected fires item listeners only when the state changes, so this call also
		// refreshes the panel when every box kept its old state.
		guiComponentsState();

	}

	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setTitle(java.lang.String)
	 */
	public void setTitle( String title )
	{
		// A null title is ignored and the previous label text stays.
		if ( title == null )
			return;
		this.lblTitle.setText( title );
	}


	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#syncValuesFromUI()
	 */
	public boolean syncValuesFromUI()
	{
		// The checks run in this order and return false at the first invalid spinner, after
		// showing a dialog and focusing it. Fields written before the failing check, such as the
		// timeout when only the line length is bad, stay written to the object.
		String invalidTxt;
		

		if ( ckbConnIdleTimeout.isSelected() == false )
		{
			pop3ProxyActionObj.setGenConnIdleTimeout(0);
		}
		else
		{
			// containValidValue returns null for a valid entry; otherwise its text is placed into
			// the message pattern.
			invalidTxt = ( (IntSpinner) spnConnIdleTimeout)
					.containValidValue();
			if ( invalidTxt != null )
			{
				// In the MessageFormat pattern the doubled quotes give literal single quotes.
				// Example: the default "''Idle timeout'' {0}" formats to 'Idle timeout' followed
				// by invalidTxt.
				String s2Display = MessageFormat.format( idleTimeOutMsg,
						new String[]{invalidTxt});
				UtilDialog.error( getTopLevelAncestor(), s2Display,
						ConfigConst.GENERIC_DIALOG_TITLE );
				spnConnIdleTimeout.requestFocusInWindow();
				return false;
			}
			// Minutes go back to seconds: 5 stores 300. A stored 90 shows as 1 and is saved back
			// as 60.
			pop3ProxyActionObj.setGenConnIdleTimeout(((Integer) spnConnIdleTimeout.getValue() ).intValue()*60);
		}

		if ( ckbLineLength.isSelected() == false )
		{
			pop3ProxyActionObj.setMsgMaxLineLen( 0 );
		}
		else
		{
			invalidTxt = ( (IntSpinner) spnLineLength )
					.containValidValue();
			if ( invalidTxt != null )
			{
				String s2Display = MessageFormat.format( maxEmailLenMsg,
						new String[]{invalidTxt});
				UtilDialog.error( getTopLevelAncestor(), s2Display,
						ConfigConst.GENERIC_DIALOG_TITLE );
				spnLineLength.requestFocusInWindow();
				return false;
			}

			pop3ProxyActionObj.setMsgMaxLineLen( ((Integer) spnLineLength.getValue() )
					.intValue() );

		}
        
        	        
        pop3ProxyActionObj.setServerReplies( ckbMasqServerReplies.isSelected() );
	    
        pop3ProxyActionObj.setLogReq( ckbLogRequestEnabled.isSelected() );

		pop3ProxyActionObj.setUUEncodeEnabled( ckbUUEncodeEnabled.isSelected() );

        pop3ProxyActionObj.setAllowBinHex( ckbAllowBinHex.isSelected() );


        // A cleared box stores 0, meaning no override; a checked box stores 1 to 4 from the combo
        // index.
        if ( ckbDiagLogLevel.isSelected() == false )
        {
            pop3ProxyActionObj.setDiagLogLevel( 0 );
        }
        else
        {
            pop3ProxyActionObj.setDiagLogLevel( uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
        }


		return true;
        
	}

	/**
	 * 
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setDescription(java.lang.String)
	 */
	public void setDescription(String i2Display)
	{		
	}


	
	
	/**
	 * Lays out the title at the top and a vertical stack of groups below it, then attaches the
	 * item listeners. It must run before guiComponentsState, which assumes the widgets are already
	 * in place.
	 */
	private void jbInit() throws Exception
	{

		this.setLayout( new BorderLayout( 0, 2 ) );
		this.add( lblTitle, BorderLayout.NORTH );


		VerticalFlowLayout vtl = new VerticalFlowLayout();
		vtl.setHgap( 0 );
		vtl.setVgap( 0 );
		vtl.setHorizontalFill( true );

		// Main Panel
		JPanel mainPanel = new JPanel( vtl );
		mainPanel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );
		this.add( mainPanel, BorderLayout.CENTER );
		
		// tmpWidth ends as the wider of the two limit check boxes. Both boxes get that width
		// below, so the spinners in the two titled groups line up.
		int tmpWidth = ckbConnIdleTimeout.getPreferredSize().width;
		Dimension tmpDim = ckbConnIdleTimeout.getPreferredSize();
		if ( tmpDim.width > tmpWidth )
			tmpWidth = tmpDim.width;

		tmpDim = ckbLineLength.getPreferredSize();
		if ( tmpDim.width > tmpWidth )
			tmpWidth = tmpDim.width;
		
		JPanel timeOutPanel = new JPanel(new BorderLayout(0,7));
		mainPanel.add(timeOutPanel, null);
		// Etched titled border wrapped in an empty border, giving 6 px left and 5 px bottom and
		// right padding inside each group.
		TitledBorder titleBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),idleTimeoutTitle);
		Border tmpBorder =BorderFactory.createCompoundBorder(titleBorder1 ,BorderFactory.createEmptyBorder(0,6,5,5));
		timeOutPanel.setBorder(tmpBorder);
		timeOutPanel.add(lblDescr1, BorderLayout.NORTH);


		JPanel tempPanel = new JPanel(new SpringLayout());
		timeOutPanel.add(tempPanel, BorderLayout.CENTER);
		tempPanel.add(ckbConnIdleTimeout);
		tempPanel.add(Box.createHorizontalStrut(11));
		tempPanel.add(spnConnIdleTimeout);
		tempPanel.add(lblConnIdleTimeoutUnit);
		tempPanel.add(Box.createHorizontalGlue());
		tmpDim = ckbConnIdleTimeout.getPreferredSize();
		ckbConnIdleTimeout.setPreferredSize( new Dimension( tmpWidth,
				tmpDim.height ) );
		tmpDim = spnConnIdleTimeout.getPreferredSize();
		spnConnIdleTimeout.setPreferredSize( new Dimension( SPINNER_WIDTH,
				tmpDim.height ) );
    	spnConnIdleTimeout.setMaximumSize( new Dimension( SPINNER_WIDTH,
				tmpDim.height ));


		// The 1 row by 5 columns grid must match the five components added just above; adding or
		// removing one needs the column count changed to match.
		SpringUtilities.makeCompactGrid(tempPanel,
                                        1, 5,        //rows, cols
                                        0, 0,        //initX, initY
                                        11, 3);       //xPad, yPad		

		JPanel limitPanel = new JPanel(new BorderLayout(0,7));
		TitledBorder titleBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                       new Color(148, 145, 140)),limitBorderTitle);
		tmpBorder =BorderFactory.createCompoundBorder(titleBorder2, BorderFactory.createEmptyBorder(0,6,5,5)) ;
		limitPanel.setBorder(tmpBorder);
		mainPanel.add(limitPanel, null);
		limitPanel.add(lblDescr2, BorderLayout.NORTH);

		tempPanel = new JPanel(new SpringLayout());
		limitPanel.add(tempPanel, BorderLayout.CENTER);


		tempPanel.add(ckbLineLength);
		tempPanel.add(Box.createHorizontalStrut(11));
		tempPanel.add(spnLineLength);
		tempPanel.add(lblLineLengthUnit);
		tempPanel.add(Box.createHorizontalGlue());
		tmpDim = ckbLineLength.getPreferredSize();

		ckbLineLength.setPreferredSize( new Dimension( tmpWidth, tmpDim.height ));

		tmpDim = spnLineLength.getPreferredSize();
		spnLineLength.setPreferredSize( new Dimension( SPINNER_WIDTH,
				tmpDim.height ) );
		spnLineLength.setMaximumSize( new Dimension( SPINNER_WIDTH,
				tmpDim.height ));


        // Same 1 by 5 grid as the timeout row, so the two rows share spacing and padding.
        SpringUtilities.makeCompactGrid(tempPanel,
                                        1, 5,        //rows, cols
                                        0, 0,        //initX, initY
                                        11, 3);       //xPad, yPad		


		JPanel masqServerRepliesPanel = new JPanel(new BorderLayout(0,7));
		TitledBorder titleBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                       new Color(148, 145, 140)),hideEmailServerBorderTitle);
		tmpBorder =BorderFactory.createCompoundBorder( titleBorder3, BorderFactory.createEmptyBorder(0,6,5,5)) ;
		masqServerRepliesPanel.setBorder(tmpBorder);
		mainPanel.add(masqServerRepliesPanel, null);		
        masqServerRepliesPanel.add(ckbMasqServerReplies, BorderLayout.WEST);

        // The struts only set vertical gaps between the stacked check boxes; the 20 px gap sets
        // the logging options apart from the attachment options.
        mainPanel.add(Box.createVerticalStrut(3));
		mainPanel.add(ckbUUEncodeEnabled);

        mainPanel.add(Box.createVerticalStrut(1));
        mainPanel.add(ckbAllowBinHex);

        mainPanel.add(Box.createVerticalStrut(20));
		mainPanel.add(ckbLogRequestEnabled);

        mainPanel.add(Box.createVerticalStrut(5));
        JPanel levelPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		mainPanel.add(levelPanel);
		levelPanel.add( ckbDiagLogLevel );

        mainPanel.add(Box.createVerticalStrut(2));
        // The 20 px strut indents the comment label and combo under ckbDiagLogLevel.
        JPanel diagLogLevelPanel = new JPanel ( new FlowLayout(FlowLayout.LEFT,0,0));
        mainPanel.add(diagLogLevelPanel);
        diagLogLevelPanel.add(Box.createHorizontalStrut( 20 ));
        diagLogLevelPanel.add(lblDiagLogLevelComment);
        diagLogLevelPanel.add(Box.createHorizontalStrut( 11 ));
        diagLogLevelPanel.add(cbxDiagLogLevel);
        tmpDim = cbxDiagLogLevel.getPreferredSize();
        // The combo is made 20 px wider than its preferred size.
        cbxDiagLogLevel.setPreferredSize(new Dimension(tmpDim.width + 20, tmpDim.height));

		
		ckbLogRequestEnabled.addItemListener( new CategoryPropPanePop3General_ckbLogRequestEnabled_itemAdapter(
				this ) );

		ckbLineLength.addItemListener( new CategoryPropPanePop3General_ckbLineLength_itemAdapter(
				this ) );


		ckbConnIdleTimeout.addItemListener( new CategoryPropPanePop3General_ckbConnIdleTimeout_itemAdapter(
				this ) );

        // Toggling the override box enables or disables the combo and its comment label at once.
        ckbDiagLogLevel.addItemListener( new ItemListener()
        {
          public void itemStateChanged( ItemEvent e )
          {
              guiComponentsState(); 
          }
        });
	
	}
	
	
	/**
	 * The title keeps its font name and size and only becomes bold.
	 */
	private void initialize()
	{
		Font font = this.lblTitle.getFont();
		this.lblTitle.setFont( new Font( font.getName(), Font.BOLD, font
				.getSize() ) );
	}

	
	/**
	 * Spinners and their unit labels are hidden, not disabled, while their box is cleared, so the
	 * layout shows only the check box text. The diagnostic combo and comment stay visible and are
	 * only enabled or disabled. Called from the constructor, setArg and the check box listeners.
	 */
	protected void guiComponentsState()
	{
		boolean isEnable = false;
		
		if ( this.ckbConnIdleTimeout.isSelected() )
			isEnable = true;

		this.spnConnIdleTimeout.setVisible( isEnable );
		this.lblConnIdleTimeoutUnit.setVisible( isEnable );


		isEnable = false;
		if ( this.ckbLineLength.isSelected() )
			isEnable = true;

		this.spnLineLength.setVisible( isEnable );
		this.lblLineLengthUnit.setVisible( isEnable );

        lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());

	}
	

	void ckbConnIdleTimeout_itemStateChanged( ItemEvent e )
	{
		this.guiComponentsState();
	}

	void ckbMaxRecipients_itemStateChanged( ItemEvent e )
	{
		this.guiComponentsState();
	}

	void ckbMaxSize_itemStateChanged( ItemEvent e )
	{
		this.guiComponentsState();
	}

	void ckbLineLength_itemStateChanged( ItemEvent e )
	{
		this.guiComponentsState();
	}

	void ckbAddressLen_itemStateChanged( ItemEvent e )
	{
		this.guiComponentsState();
	}

	void ckbLogRequestEnabled_itemStateChanged( ItemEvent e )
	{
	}



    /**
     * Linear search for the stored level in diagLogLevelsInternal. Example: level 3 returns index
     * 2, the third combo entry; null or a level not in the table returns 0.
     */
    private int diagLogLevelToUIIndex(Integer diagLogLevel)
    {

        if(diagLogLevel == null)
            return 0;

        for(int i=0; i<diagLogLevelsInternal.length; i++)
        {
            if(diagLogLevelsInternal[i].equals(diagLogLevel) )
                return i;
        }

        return 0;
    }


    /**
     * Reverse of diagLogLevelToUIIndex: index 1 returns level 2. An out-of-range index, such as -1
     * when the combo has no selection, returns level 1.
     */
    private Integer uiIndexTodiagLogLevel(int index)
    {
        try
        {
            return diagLogLevelsInternal[index];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new Integer(1);
        }
    }
	

	/**
	 * English fallbacks for every label, title and message pattern; initLocalization replaces each
	 * one for which the bundle has a value.
	 */
	private static void resourceDefaults()
	{
		//@translatable
		spinnerWidth = 65;
		//@translatable
		idleTimeoutDescr = "<html>You can set the time between the last traffic through this proxy and when "
						+ "the Firebox closes the connection. If you do not set a limit, the Firebox does not close the connection.</html>";
		//@translatable
		limitsDescLbl = "<html>If you set a maximum value for one or more of these limits and the condition is met, the Firebox denies the message.</html>";
		//@translatable
		chkBoxLogRequestEnabled = "Turn on logging for reports";

		//@translatable
		chkBoxConnIdleTimeout = "Set the connection idle timeout to";
		connIdleTimeoutUnitLbl = "minutes";
		
		bytesLbl = "bytes";
		//@translatable
		idleTimeoutTitle = "Idle Timeout";
		//@translatable
		limitBorderTitle = "Limits";
		
		//@translatable
		chkBoxUUEncodeEnabled = "Allow uuencoded attachments";
		//@translatable
		chkBoxLineLength = "Set the maximum email line length to";
		//@translatable
		chkBoxMasqServerReplies = "Hide server replies";
		//@translatable
		chkBoxAllowBinHex = "Allow BinHex attachments";
		//@translatable
		idleTimeOutMsg = "\'\'Idle timeout\'\' {0}";
		//@translatable
		maxEmailLenMsg = "\'\'Maximum email line length\'\' {0}";
		//@translatable
		hideEmailServerBorderTitle = "Hide Email Server";
        //@translatable
        setDiagLogLevelTxt = "Override the diagnostic log level for proxy policies that use this proxy action";
        //@translatable
        setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";

        diagLogError = "Error";
        diagLogWarning = "Warning";
        diagLogInformation = "Information";
        diagLogDebug = "Debug";


    }

	/**
	 * Each key is read and applied only when the result is not null, so a missing key keeps its
	 * default. One try block covers every key, so a throw on one key leaves that key and all later
	 * ones at their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			// spinnerWidth is the only integer resource; all other keys are read as strings.
			Integer integerRes = LocalizeUtils.getResInt( res, "ui.spinnerWidth");
			if (integerRes != null) 
				spinnerWidth = integerRes.intValue();

			String strRes = LocalizeUtils.getResStr( res, "ui.idleTimeoutDescr");
			if (strRes != null) idleTimeoutDescr = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.chkBoxLogRequestEnabled");
			if (strRes != null) chkBoxLogRequestEnabled = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "CategoryPropPanePop3General.ui.limitDescLbl");
			if (strRes != null) limitsDescLbl = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.connIdleTimeout");
			if (strRes != null) chkBoxConnIdleTimeout = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.lauchIntervalUnitLbl");
			if (strRes != null) connIdleTimeoutUnitLbl = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.bytesLbl");
			if (strRes != null) bytesLbl = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.idlTimeoutTitle");
			if (strRes != null) idleTimeoutTitle = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.limitBorderTitle");
			if (strRes != null) limitBorderTitle = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.chkBoxUUEncodeEnabled");
			if (strRes != null) chkBoxUUEncodeEnabled = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.chkBoxLineLength");
			if (strRes != null) chkBoxLineLength = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "CategoryPropPanePop3General.ui.chkBoxMasqServerReplies");
			if (strRes != null) chkBoxMasqServerReplies = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.chkBoxAllowBinHex");
			if (strRes != null) chkBoxAllowBinHex = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "msg.idleTimeOut");
			if (strRes != null) idleTimeOutMsg = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "msg.maxEmailLen");
			if (strRes != null) maxEmailLenMsg = strRes;
			
			strRes = LocalizeUtils.getResStr( res, "ui.hideEmailServerBorderTitle");
			if (strRes != null) hideEmailServerBorderTitle = strRes;

            strRes = LocalizeUtils.getResStr( res, "ui.setDiagLogLevelTxt");
            if (strRes != null) setDiagLogLevelTxt = strRes;

            strRes = LocalizeUtils.getResStr( res, "ui.setDiagLogLevelCommentTxt");
            if (strRes != null) setDiagLogLevelCommentTxt = strRes;

            strRes = LocalizeUtils.getResStr( res, "ui.diagLogError");
            if (strRes != null) diagLogError = strRes;
            strRes = LocalizeUtils.getResStr( res, "ui.diagLogWarning");
            if (strRes != null) diagLogWarning = strRes;
            strRes = LocalizeUtils.getResStr( res, "ui.diagLogInformation");
            if (strRes != null) diagLogInformation = strRes;
            strRes = LocalizeUtils.getResStr( res, "ui.diagLogDebug");
            if (strRes != null) diagLogDebug = strRes;


		}
		catch ( Throwable err )
		{
			err.printStackTrace();
			logger.error( err.getMessage(), err );
		}

	}
	
}
