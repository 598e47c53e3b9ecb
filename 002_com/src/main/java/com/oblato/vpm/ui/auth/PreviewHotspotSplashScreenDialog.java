/*
 * Renders a preview of a hotspot splash page in a Swing dialog by filling an HTML template with
 * title, welcome, EULA, color and font-size values and showing it in a JavaFX WebView. Two public
 * constructors take either a Frame or a Dialog parent. Both store the text values, build the same
 * layout and queue showPreview on the JavaFX thread, which reads the template and runs it through
 * getStream's chain of string replacements. Localized labels are static and are resolved once when
 * the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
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

public class PreviewHotspotSplashScreenDialog extends JDialog {

	private static Logger logger = Logger.getLogger(PreviewAuthPortalSplashScreenDialog.class);
	private static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	private static String dialogTitle = " Hotspot Preview";
	private static String HOTSPOT_BRAND_JPG = "wgBrand.jpg";
	private static String HOTSPOT_LOGO_GIF = "logo.gif";
	private static String HOTSPOT_SPLASH_TEMPLATE_FILE = "splash.html";
	private final JFXPanel reportFxPanel = new JFXPanel();
	
	// Localized Strings
	private static ResourceBundle res = null;
	private static String strClose;
	private static String strBorderTitle;
	private static String acceptEULA;
	/**
	 * These per-dialog values are substituted into the template by getStream. Each must be
	 * non-null before showPreview's task runs, because String.replace rejects a null replacement.
	 */
	private String title, welcome, eula, foregroundColor, backgroundColor, fontSize;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Here titleName supplies both the window title and the [Title] text, and the welcome text
	 * keeps its line breaks. This path registers no Escape binding and does not call
	 * setImplicitExit.
	 */
	public PreviewHotspotSplashScreenDialog(Frame parentDialog, String titleText, String welcomeText, String eulaText, String  foregroundColor, String backgroundColor, String fontSize, String titleName, boolean isModal) {
		super(parentDialog, titleName, isModal);
		title = titleName;
		welcome = welcomeText;
		eula = eulaText;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.fontSize = fontSize;
		buildPane();
		pack();
		setSize(742, 600);
		showPreview();
		setResizable(true);
	}

	public PreviewHotspotSplashScreenDialog(Dialog parentDialog, String titleText, String welcomeText, String eulaText, String  foregroundColor, String backgroundColor, String fontSize, String titleName, boolean isModal) {
		this(parentDialog, isModal);
		dialogTitle = titleName;
		this.title = titleText;
		// Line breaks are removed before substitution, so a multi-line welcome is joined into one
		// line; for example "Hi\nthere" becomes "Hithere".
		this.welcome = welcomeText.replace("\n", "");
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.fontSize = fontSize;		
		this.eula = eulaText;
		// Every field is set before this call, because the queued task reads them through
		// getStream.
		showPreview();
	}

	private PreviewHotspotSplashScreenDialog(Dialog parentDialog, boolean isModal) {
		super(parentDialog, dialogTitle, isModal);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Create and register Esc dispose stroke
		KeyStroke escKey = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false);
		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				PreviewHotspotSplashScreenDialog.this.dispose();
			}
		};
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escKey, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		buildPane();
		// Keeps the JavaFX runtime running after this dialog's window closes, so later previews
		// can still use it.
		Platform.setImplicitExit(false);
		pack();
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
	
	protected String getStream(URL location) throws IOException {
		String line;
		URLConnection con = location.openConnection();
		StringBuilder builder = new StringBuilder();
		// read the template line by line
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			while ((line = in.readLine()) != null) {
				builder.append(line).append("\n");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Placeholders are replaced in a fixed chain, and String.replace substitutes every
		// occurrence. A value that itself contains a later placeholder, such as [EULA] inside the
		// welcome text, is replaced again by the next step.
		String htmlTitle = builder.toString().replace("[Title]", title);
		String htmlWelcome = htmlTitle.replace("[Welcome]", welcome);
		String htmlEULA = htmlWelcome.replace("[EULA]", eula);
		// The acceptance sentence is matched as literal English text in the template and swapped
		// for the localized acceptEULA. Without a localization the two strings are equal and
		// nothing changes.
		String htmlAcceptEULA = htmlEULA.replace("I have read and accept the terms and conditions", acceptEULA);
		
		// Colors and font size are matched by the whole CSS fragment, so the template must contain
		// exactly background-color:[background], color:[foreground] and font-size:medium with no
		// spaces. For backgroundColor "#000080", the first becomes background-color:#000080.
		String htmlBackgroundColor = htmlAcceptEULA.replace("background-color:[background]", "background-color:" + backgroundColor);
		String htmlForegroundColor = htmlBackgroundColor.replace("color:[foreground]", "color:" + foregroundColor);
		String htmlFontSize = htmlForegroundColor.replace("font-size:medium", "font-size:" + fontSize);

		// Image placeholders become classpath URLs in external form, so the page loaded from a
		// string can reference images packaged beside the template.
		return htmlFontSize.replace("[wgBrand.jpg]", (this.getClass().getResource("/com/oblato/vpm/template/" + HOTSPOT_BRAND_JPG)).toExternalForm())
				.replace("[logo.gif] ", (this.getClass().getResource("/com/oblato/vpm/template/" + HOTSPOT_LOGO_GIF)).toExternalForm());
	}
	
	private void showPreview() {
		// WebView and Scene must be built on the JavaFX application thread, so this runs
		// asynchronously after the constructor has returned.
		Platform.runLater(() -> {
			String webString = null;

			URL templateLocation = this.getClass().getResource("/com/oblato/vpm/template/" + HOTSPOT_SPLASH_TEMPLATE_FILE);

			try {
				webString = getStream(templateLocation);
			} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			
			// Report Panel preparing
			WebView reportWebView = new WebView();
			WebEngine reportWebEngine = reportWebView.getEngine();
			if (webString != null) {
				reportWebEngine.loadContent(webString);
			}

			// Only the first scene is kept; if a scene is already set, the new WebView is
			// discarded.
			if (reportFxPanel.getScene() == null) {
				Scene reportScene = new Scene(reportWebView,585,485);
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
		strClose = "OK";
		acceptEULA = "I have read and accept the terms and conditions";
	}
	
	// Pull localized strings from the resources jar/properties
	private static void initLocalization() {
		try {
			// Only the border title and acceptEULA are looked up; strClose keeps its default
			// label.
			String s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.strBorderTitle");
			if (s != null) {
				strBorderTitle = s;
			}	
			s = LocalizeUtils.getResStr(res, "PreviewHotspotSplashScreenDialog.ui.acceptEULA");
			if (s != null) {
				acceptEULA = s;
			}	
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
