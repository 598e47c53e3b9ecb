/*
 * Dialog titled from the bundle, with the default "Select Proxy Type", that puts a
 * SelProxyTypePane above a button panel. After it is shown, getUserObject returns whatever the
 * pane reports as the chosen proxy type.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>显示可供选择的所有代理类型</p>
 */


public class SelProxyTypeDialog extends CommonPropDialog 
{
	static Logger logger = Logger.getLogger(SelProxyTypeDialog.class);

	// I18N support.
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	private static String title = null;
	private static String TITLE = null;

	private SelProxyTypePane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	static
	{
		try {resourceDefaults();res =  WgResourceBundleLoader.getBundle(resourceFile);initLocalization();}
		catch(Throwable e){ logger.error(e.getMessage(),e);}
		// TITLE is copied after localization so both constructors pass the localized title.
		TITLE = title;
	}

	/**
	 * The two constructors differ only in parent type.
	 */
	public SelProxyTypeDialog(Frame parent)
	{
		super(parent, TITLE, true);
		this.panelMain = new SelProxyTypePane();
		super.initialize(panelMain, panelButton, true);
		this.setResizable(true);
	}

	public SelProxyTypeDialog(Dialog parent)
	{
		super(parent, TITLE, true);
		this.panelMain = new SelProxyTypePane();
		super.initialize(panelMain, panelButton, true);
		this.setResizable(true);
	}
	
	/**
	 * 返回所选的代理类型
	 *
	 * @return 类型名称
	 */
	public Object getUserObject() {
		return panelMain.getUserObject();
	}

    //对本类所有静态字符串进行缺省初始化
	private static void resourceDefaults(){
		title = "Select Proxy Type";
	}

    //静态字符串初始化
	private static void initLocalization(){
		try{
			String str;
			str = LocalizeUtils.getResStr(res,"SelProxyTypeDialog.ui.title");  if (str!=null) title = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
