package com.oblato.vpm.ui.config.intf;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.config.IPv6ConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *  A JDialog contains prefixes configuration. 
 * 
 */

public class IPv6AdvertPrefixPropDialog extends CommonPropDialog
{
	static Logger logger=Logger.getLogger(IPv6AdvertPrefixPropDialog.class);
	
	private static String addDialogTitle;	//the title of add-prefix dialog
	
	private static String editDialogTitle;	//the title of edit-prefix dialog
	
	//presentation rendering/layout
	private IPv6AdvertPrefixPropPane panelMain=null;
	
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	

	static{
		
		try{
			// Both titles get defaults before localization, so neither can be null when a
			// constructor passes it to super.
			resourceDefaults();
			initLocalization();
		}catch(Throwable th){
			logger.error(th.getMessage(),th);
		}
	}
	
	
	/**Add Prefix-Advertisement In the Dialog 
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager  property manager object
	 * 
	 * @param tablePrefixEntries the prefix advertisement entry list
	 * 
	 * @param bModal true sets the dialog to work in modal mode, false means
     * modeless
     * 
     * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */	
	public IPv6AdvertPrefixPropDialog(Frame parent,IPropertyManager propManager, ArrayList<IPv6ConfigPane.TablePrefixEntry>tablePrefixEntries,boolean bModal, String[] ipv6ClientPDs)
	{
		// The add constructors use addDialogTitle and pass -1 as the pane index to select add
		// mode.
		super(parent,addDialogTitle,bModal);
		
		Assert.isTrue(propManager!=null);
		// The entry list is required in every mode, since the pane reads and updates it.
		Assert.isTrue(tablePrefixEntries!=null);
		
		panelMain=new IPv6AdvertPrefixPropPane(propManager,tablePrefixEntries,-1,ipv6ClientPDs);
		super.initialize(panelMain,panelButton,false);
		
		setResizable(true);
			
	}
	
	
	/**Edit Prefix-advertisement In the Dialog.
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager  property manager object
	 * 
	 * @param tablePrefixEntries the prefix advertisement entry list
	 * 
	 * @param index  the index of selected advertisement entry 
	 * 
	 * @param bModal true sets the dialog to work in modal mode, false means
     *   modeless
     *   
     * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */	
	public IPv6AdvertPrefixPropDialog(Frame parent,IPropertyManager propManager,ArrayList<IPv6ConfigPane.TablePrefixEntry> tablePrefixEntries,int index,boolean bModal, String[] ipv6ClientPDs)
	{
		// The edit constructors use editDialogTitle and pass the caller's index of the selected
		// entry to the pane.
		super(parent,editDialogTitle,bModal);
		
		Assert.isTrue(propManager!=null);
		Assert.isTrue(tablePrefixEntries!=null);
		
		
		// The index is passed unchecked; it must refer to an existing element of
		// tablePrefixEntries.
		panelMain=new IPv6AdvertPrefixPropPane(propManager,tablePrefixEntries,index,ipv6ClientPDs);
		super.initialize(panelMain,panelButton,false);
		
		setResizable(true);
			
	}
	
	/**Add Prefix-Advertisement In the Dialog 
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager  property manager object
	 * 
	 * @param tablePrefixEntries the prefix advertisement entry list
	 * 
	 * @param bModal true sets the dialog to work in modal mode, false means
     *  modeless
     * 
     * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */	
	public IPv6AdvertPrefixPropDialog(Dialog parent,IPropertyManager propManager, ArrayList<IPv6ConfigPane.TablePrefixEntry> tablePrefixEntries,boolean bModal, String[] ipv6ClientPDs)
	{
		// This mirrors the Frame add constructor for a Dialog parent; keep the two pairs in step
		// when changing either.
		super(parent,addDialogTitle,bModal);
		
		Assert.isTrue(propManager!=null);
		Assert.isTrue(tablePrefixEntries!=null);
		panelMain=new IPv6AdvertPrefixPropPane(propManager,tablePrefixEntries,-1,ipv6ClientPDs);
		super.initialize(panelMain,panelButton,false);
		
		setResizable(true);
		
	}
	
	
	/**Edit Prefix-advertisement In the Dialog.
	 * @param parent general parent instance of the created dialog
	 * 
	 * @param propManager  property manager object
	 * 
	 * @param tablePrefixEntries the prefix advertisement entry list
	 * 
	 * @param index  the index of selected advertisement entry 
	 * 
	 * @param bModal true sets the dialog to work in modal mode, false means
     *   modeless
     *   
     * @param ipv6ClientPDs the IPv6 client delegated prefixes
	 * 
	 */	
	public IPv6AdvertPrefixPropDialog(Dialog parent,IPropertyManager propManager,ArrayList<IPv6ConfigPane.TablePrefixEntry> tablePrefixEntries,int index,boolean bModal, String[] ipv6ClientPDs)
	{
		super(parent,editDialogTitle,bModal);
		
		Assert.isTrue(propManager!=null);
		Assert.isTrue(tablePrefixEntries!=null);
	
		panelMain=new IPv6AdvertPrefixPropPane(propManager,tablePrefixEntries,index,ipv6ClientPDs);
		super.initialize(panelMain,panelButton,false);
		
		setResizable(true);
			
	}

	/**
	  * initialize the gui widgets with the default values as defined in
	  * the java source
	  * <p>
	  */
	private static void resourceDefaults(){
		
		//default titles
		addDialogTitle="Add Prefix Advertisement";
		editDialogTitle="Edit Prefix Advertisement";

		
	}
	
		/**
		  *  Initialize the gui widgets with local specific values  
		  *     <p>
		  */
	private static void initLocalization(){
			String msg=null;
		
			try{
				
				//title 
				msg=LocalizeUtils.getResStr(PackageResourceUtil.res,"Ipv6AdvertPrefixPropDialog.ui.addDialogTitle");
				if(msg!=null){
					addDialogTitle=msg;
				}
				
				msg=LocalizeUtils.getResStr(PackageResourceUtil.res,"Ipv6AdvertPrefixPropDialog.ui.editDialogTitle");
				if(msg!=null){
					editDialogTitle=msg;
				}
				
	
			}catch(Throwable ex){
				// A failure while loading titles is logged, and any title not yet replaced keeps
				// its default.
				ex.printStackTrace();
				logger.error(ex.getMessage(),ex);
			}
		}
	 
}//end of IPv6AdvertPrefixPropDialog
