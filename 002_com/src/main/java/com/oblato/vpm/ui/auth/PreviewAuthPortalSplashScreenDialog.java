/*
 * Shows a preview of an authentication portal page by filling an HTML template with settings from
 * a key/value map and rendering it in a JavaFX WebView inside a Swing dialog. The public
 * constructor builds the Swing layout, stores the map, then queues showPreview on the JavaFX
 * thread. showPreview loads the template, passes it through getStream and loads the result into a
 * new WebView. getStream first calls getStyle, which builds the CSS block and also sets the three
 * enable flags that the later placeholder substitutions read. Localized labels are static and are
 * resolved once when the class loads, with English defaults set beforehand.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class PreviewAuthPortalSplashScreenDialog extends JDialog {
	private static Logger logger = Logger.getLogger(PreviewAuthPortalSplashScreenDialog.class);
	private static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	private static String AUTH_PORTAL_SPLASH_TEMPLATE_FILE = "authportal_preview.html";
	private static String  AUTH_PORTAL_RESET_PNG = "reset.png";
	private static String AUTH_PORTAL_LOGIN_PNG = "login.png";	
	private static String dialogTitle = "Preview Authentication Portal";
	/**
	 * Settings supplied by the caller. getStream and getStyle read the keys title, eula,
	 * page_color, panel_color, form_color, font, font_size and text_color, plus the Boolean keys
	 * enable_register, enable_welcome and enable_accept.
	 */
	private HashMap parsMap;
	private final JFXPanel reportFxPanel = new JFXPanel();
	/**
	 * These start false and are overwritten by getStyle on each template build, so they only hold
	 * meaningful values after getStyle has run.
	 */
	private boolean enable_reg = false;
	private boolean enable_welcome = false;
	private boolean enable_accept = false;
	
	// Localized Strings
	private static ResourceBundle res = null;
	private static String strBorderTitle, strClose, acceptEULA, help;

	static {
		// Defaults are assigned before the bundle is loaded, so every label has a value even when
		// the bundle or a key is missing; any failure is logged and the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	public PreviewAuthPortalSplashScreenDialog(Dialog parentDialog, HashMap parsMap, boolean isModal) {
		this(parentDialog, isModal);
		// The map must be stored before showPreview, because the queued JavaFX task calls
		// getStream, which reads it.
		this.parsMap = parsMap;
		showPreview();
	}


	private PreviewAuthPortalSplashScreenDialog(Dialog parentDialog, boolean isModal) {
		super(parentDialog, dialogTitle, isModal);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Create and register Esc dispose stroke
		KeyStroke escKey = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false);
		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				PreviewAuthPortalSplashScreenDialog.this.dispose();
			}
		};
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKey, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		buildPane();
		// Keeps the JavaFX runtime alive after its last window closes, so disposing this dialog
		// does not shut JavaFX down for later previews.
		Platform.setImplicitExit(false);
		pack();
		// This fixed size replaces the size computed by pack; the JavaFX scene inside the bordered
		// panel asks for 585 by 485.
		setSize(742, 600);
		setLocationRelativeTo(parentDialog);
	}

	private void buildPane() {
		JButton butOK = new JButton(strClose);
		butOK.addActionListener(this::handle_closeAction);
		JPanel preview_pnl = new JPanel(new BorderLayout());

		JPanel closeButtonPanel= new JPanel(new GridBagLayout());
		closeButtonPanel.add(Box.createHorizontalStrut(5), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
		JPanel tablePnl = new JPanel(new BorderLayout());
		tablePnl.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 0, 7, 0),
				BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(strBorderTitle),
						BorderFactory.createEmptyBorder(5, 5, 0, 5))));

		tablePnl.add(reportFxPanel, BorderLayout.CENTER);
		tablePnl.add(closeButtonPanel, BorderLayout.SOUTH);	

		// build the button panel
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		buttonPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		buttonPanel.add(butOK, new GridBagConstraints(4, 0, 1, 1, .0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		preview_pnl.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
		preview_pnl.add(tablePnl, BorderLayout.CENTER);
		preview_pnl.add(buttonPanel, BorderLayout.SOUTH);				
		getContentPane().add(preview_pnl);
	}
	
	private void showPreview() {
		// WebView and Scene must be created on the JavaFX application thread, so the whole build
		// runs there asynchronously and the constructor returns before the page is loaded.
		Platform.runLater(() -> {
			String webString = null;
			URL templateLocation = this.getClass().getResource("/com/oblato/vpm/template/" + AUTH_PORTAL_SPLASH_TEMPLATE_FILE);

			try {
				webString = getStream(templateLocation);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			WebView reportWebView = new WebView();
			WebEngine reportWebEngine = reportWebView.getEngine();
			if (webString != null) {
				reportWebEngine.loadContent(webString);
			}

			// Only the first scene is installed; a repeated call would build a WebView that is
			// never attached.
			if (reportFxPanel.getScene() == null) {
				Scene reportScene = new Scene(reportWebView, 585, 485);
				reportFxPanel.setScene(reportScene);
			}
		});
	}	

	private void handle_closeAction(ActionEvent e) {
		dispose();
	}

	// Default values to be used if Localization is unavailable
	private static void resourceDefaults() {
		strBorderTitle = "Preview";
		strClose = "Close";
		acceptEULA = "I have read and accept the terms and conditions";
		help = "Don't you have an account? Please click here";
	}

//	Pull localized strings from the resources jar/properties
	private static void initLocalization() {
		try {
			// Only the border title and the close label are looked up; help and acceptEULA keep
			// their English defaults.
			String s = LocalizeUtils.getResStr(res, "PreviewAuthPortalSplashScreenDialog.strBorderTitle");
			if (s != null) {
				strBorderTitle = s;
			}	
			s = LocalizeUtils.getResStr(res, "PreviewAuthPortalSplashScreenDialog.strClose");
			if (s != null) {
				strClose = s;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	protected String getStream(URL location) throws IOException {
		String line;
		URLConnection con = location.openConnection();
		StringBuilder builder = new StringBuilder();
		// read the template line by line
		try {
			// Each line is re-terminated with a newline, so the text uses \n whatever line endings
			// the template had. A read failure is printed, and the substitutions then run on
			// whatever was read so far.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			while ((line = in.readLine()) != null) {
				builder.append(line).append("\n");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// getStyle must run first: besides returning the CSS, it sets enable_reg, enable_welcome
		// and enable_accept, and the branches below depend on them.
		String style = getStyle(parsMap);
		String html = builder.toString().replace("[title]", parsMap.get("title").toString());
		String htmlHelp;
		if(enable_reg) {
			htmlHelp = html.replace("[help]", help);
		}else {
			htmlHelp = html.replace("[help]", "");
		}
		
		String htmlEULA;
		String pageColor;
		// With enable_welcome true, the EULA text goes into a read-only textarea and the page is
		// forced white. With it false and page_color "#336699", [eula] becomes an empty cell and
		// [page_color] becomes "#336699".
		if(enable_welcome) {			
			htmlEULA = htmlHelp.replace("[eula]", "<td width=\"570\" bgcolor=\"#ffffff\" height=\"40\" colspan=\"2\" border=\"2\"><textarea cols=\"80\" rows=\"8\" readonly=\"readonly\">" + parsMap.get("eula").toString() + "</textarea></td>");
			pageColor = htmlEULA.replace("[page_color]", "#FFFFFF");
		}else {
			htmlEULA = htmlHelp.replace("[eula]", "<td></td>");				
			pageColor = htmlEULA.replace("[page_color]", parsMap.get("page_color").toString());	
		}
		
		String htmlAccept;
		// The checkbox appears only when both the welcome section and acceptance are enabled;
		// enable_accept alone leaves [accept] empty.
		if (enable_welcome && enable_accept) {
			htmlAccept = pageColor.replace("[accept]", "<input type=\"checkbox\" />" + acceptEULA );
		}else {
			htmlAccept = pageColor.replace("[accept]", "");
		}
		String htmlStyle = htmlAccept.replace("[domain]", "<option>Firebox-DB</option>").replace("[style]", style); 


		// Image placeholders are swapped for classpath URLs in external form, so the page loaded
		// from a string can reach images packaged beside the template.
		return htmlStyle.replace("[login.png]", (this.getClass().getResource("/com/oblato/vpm/template/" + AUTH_PORTAL_LOGIN_PNG)).toExternalForm())
				.replace("[reset.png]", (this.getClass().getResource("/com/oblato/vpm/template/" + AUTH_PORTAL_RESET_PNG)).toExternalForm());
	}
	
	private String getStyle(HashMap map) {
		// For page_color "#ABCDEF" the first rule reads body.main {background-color: #ABCDEF}.
		// Each color and font value is inserted exactly as given.
		String style_template = 
				"body.main {"
				+ "background-color: " + map.get("page_color").toString()+ "}"
				+"td.bg {"
				+ "background-color: "+ map.get("panel_color").toString()+ "}"
				+"td.inside {"
				+ "background-color: "+ map.get("form_color").toString()+ "}"
				+"td.disclaimer {"
				+ "background-color: #FFFFFF}"
				+ "";
		
		// The flags are unboxed from the map, so each key must map to a Boolean. A missing key
		// throws NullPointerException and any other type throws ClassCastException, and both are
		// caught in showPreview.
		enable_reg = (boolean) map.get("enable_register");
		enable_welcome = (boolean) map.get("enable_welcome");
		enable_accept = (boolean) map.get("enable_accept");
		
		// Each flag switches a CSS display rule between block and none, so elements with these
		// classes are hidden by style rather than removed from the page.
		if (enable_reg) {
			style_template += "div.help {"
					+ "display:" + "block}"
					+"";
		} else
			style_template += "div.help {"
					+ "display:" + "none}";
		
		if (enable_welcome) {
			style_template += "div.disclaimer {"
					+ "display:" + "block}"
					+"";	
		} else
			style_template += "div.disclaimer {"
					+ "display:" + "none}"
					+ "";
		style_template += "p.help {"
				+ "font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt;"
				+ " display:" + "block; color:#000000;}";
		
		if (enable_accept) {
			style_template += "p.accept {"
					+ "font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt;"
					+ " display:" + "block; color:#000000;}";
		} else
			style_template += "p.accept {"
					+ "font-family:Geneva,Verdana,Arial,sans-serif; font-size:10pt;"
					+ " display:" + "none; color:#000000;}";

		// font_size is inserted verbatim, so it must already carry a unit such as pt or px to be
		// valid CSS.
		style_template += "textarea.ex2 {"
				+ "font-family:" + map.get("font").toString() + ";"
				+ " font-size:" + map.get("font_size").toString() + ";"
				+ " width: 570px;"
				+ " height: 200px; color:"+ map.get("text_color").toString()+";}"
				+ "";
		return style_template;
	}
}
