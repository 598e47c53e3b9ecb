/*
 * Builds the Swing tab where a clientless VPN portal's page title and four custom assets are set:
 * a login logo, a header logo, a background image and a CSS file. The constructor copies the
 * VpnPortalObj flags into the checkboxes, and syncValues writes the widget state back into that
 * same object. Each checkbox gates its upload button. Each upload button opens a file chooser,
 * checks the extension and size, then passes the chosen path to a ConnectApplianceDialog that
 * sends the file to the appliance. All label and message text is held in static strings: English
 * defaults are set first, then replaced by localized bundle values when the class loads.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ClientlessVpnPortalCustomizationTabPanel extends AbstractPropPane {

	/**
	 * Shared by all instances; used by both the static initializer and instance code to log
	 * exceptions that are otherwise swallowed.
	 */
	static Logger logger = Logger.getLogger(ClientlessVpnPortalCustomizationTabPanel.class);

	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	/**
	 * Stays null until the static block at the end of the class loads the bundle, and stays null
	 * if that load throws.
	 */
	static ResourceBundle res = null;
	
	//Labels, buttons
    private static String pageTitle;
    /**
     * These static texts have no initializer, so they remain null until the static block fills
     * them; that block runs after all static field initializers, because it appears last in the
     * class.
     */
    private static String customLoginLogoLbl;
    private static String customHeaderLogoLbl;
    private static String customBackgroundImageLbl;
    private static String customCssFileLbl;
    private static String uploadCustomLogoTxt;
    private static String uploadCustomBackgroundImageTxt; 
    private static String uploadCustomCssFileTxt;
    private static String viewDefaultCssFileTxt;
    
    //dialog title, messages
    private static String fileExtNotValidMsg;
    private static String customFileSizeConfirmYesNoMsg;
    private static String uploadCustomLogoTitle;
    private static String uploadCustomBackgroundImageTitle;
    private static String uploadCustomCssFileTitle;
    private static String cssFileExtNotValidMsg;
    

	/**
	 * Component texts are read once, when the instance is created, which is after static
	 * initialization has finished, so they receive the localized or default strings; later changes
	 * to the static fields do not relabel existing components.
	 */
	private JLabel lblPageTitle = new JLabel(pageTitle);
	private JTextField pageTitleField = new JTextField();
	private JCheckBox chkLoginLogo = new JCheckBox(customLoginLogoLbl);
	private JButton btnUploadCustomLogo = new JButton(uploadCustomLogoTxt);
	private JCheckBox chkHeaderLogo = new JCheckBox(customHeaderLogoLbl);
	private JButton btnUploadHeaderLogo = new JButton(uploadCustomLogoTxt);
	private JCheckBox chkBackgroundImage = new JCheckBox(customBackgroundImageLbl);
	private JButton btnUploadBackgroundImage = new JButton(uploadCustomBackgroundImageTxt);
	private JCheckBox chkCssFile = new JCheckBox(customCssFileLbl);
	private JButton btnUploadCustomCSSFile = new JButton(uploadCustomCssFileTxt);
    /**
     * Remains null if the example CSS could not be extracted in jbInit; in that case it is never
     * added to the layout.
     */
    private HyperLinkLabel lnkInfo;
	
	private IPropertyManager propManager;
	/**
	 * Edited in place: syncValues writes directly into this object, so the caller's instance sees
	 * the changes.
	 */
	private VpnPortalObj vpnPortalObj;
	
	public ClientlessVpnPortalCustomizationTabPanel(IPropertyManager propManager, VpnPortalObj vpnPortalObj) {
		// Precondition: a property manager is required because every upload dialog is built with
		// it.
		Assert.isTrue(propManager != null);
		try {
			this.propManager = propManager;
			// A missing portal object is replaced by a fresh default instance, so populateValues
			// and syncValues never see null.
			if (vpnPortalObj == null) {
				this.vpnPortalObj = new VpnPortalObj();
			}
			else {
				this.vpnPortalObj = vpnPortalObj;
			}
			// Order matters: the layout is built, then listeners are attached, then model values
			// are copied into the widgets, and finally the buttons are gated by the checkbox
			// state. Any throwable is logged and swallowed, so a partly built panel can still be
			// returned.
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void setGUIEnabled(boolean enable) {
		// Sets every control to the same flag, ignoring the checkboxes;
		// guiComponentsState(boolean) reapplies the checkbox gating after enabling.
		lblPageTitle.setEnabled(enable);
		pageTitleField.setEnabled(enable);
		chkLoginLogo.setEnabled(enable);
		chkHeaderLogo.setEnabled(enable);
		chkBackgroundImage.setEnabled(enable);
		chkCssFile.setEnabled(enable);
		btnUploadCustomLogo.setEnabled(enable);
		btnUploadHeaderLogo.setEnabled(enable);
		btnUploadBackgroundImage.setEnabled(enable);
		btnUploadCustomCSSFile.setEnabled(enable);					
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		JPanel pnl = new JPanel(new GridBagLayout());
		pnl.setBorder(new EmptyBorder(0, 0, 0, 0));

		// The bundled example stylesheet is copied from the classpath into a temporary file that
		// is deleted on JVM exit, so the hyperlink can open a real path on disk.
		String resource = "example_custom_css";
		String ext = "css";
		String filename = resource + "." + ext;
		try {
			File cssFile = File.createTempFile(resource, ext);
			cssFile.deleteOnExit();
			OutputStream out = new FileOutputStream(cssFile);
			// getResourceAsStream returns null when the template is absent; the following read
			// then throws, the catch logs it, and lnkInfo stays null.
			InputStream in = getClass().getResourceAsStream("/com/oblato/vpm/template/" + filename);
			byte buf[] = new byte[1024];
			int len;
			while((len = in.read(buf)) != -1){
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			lnkInfo = new HyperLinkLabel(viewDefaultCssFileTxt, cssFile.getAbsolutePath());
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		
		int row = 0;
		
		row=0;
		// Column 1 stretches the title field, and column 3 holds horizontal glue that absorbs
		// extra width.
		pnl.add(lblPageTitle, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		pnl.add(pageTitleField, new GridBagConstraints(1, row, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(Box.createHorizontalGlue(), new GridBagConstraints(3, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		row = 1;
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each checkbox spans to the end of
		// its row; the upload buttons below are indented 20 pixels to show they belong to the
		// checkbox above.
		pnl.add(chkLoginLogo, new GridBagConstraints(0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		row = 2;
		pnl.add(btnUploadCustomLogo, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));		

		row = 3;
		pnl.add(chkHeaderLogo, new GridBagConstraints(0, row, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		row = 4;
		pnl.add(btnUploadHeaderLogo, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

		row = 5;
		pnl.add(chkBackgroundImage, new GridBagConstraints(0, row, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		
		row = 6;
		pnl.add(btnUploadBackgroundImage, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));

		row = 7;
		pnl.add(chkCssFile, new GridBagConstraints(0, row, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

		row = 8;
		pnl.add(btnUploadCustomCSSFile, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 0, 0), 0, 0));

		row = 9;
		if (lnkInfo != null) {
			pnl.add(lnkInfo, new GridBagConstraints(0, row, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
		}
		
		
		row = 10;
		// Vertical glue with weighty 1.0 takes all spare height, keeping the rows packed at the
		// top.
		pnl.add(Box.createVerticalGlue(), new GridBagConstraints(0, row, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		pnl.add(Box.createHorizontalGlue(), new GridBagConstraints(3, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		add(pnl, BorderLayout.CENTER);
	}
	
	private void initialize() {
		// Each upload button is tied to its own handler; all four checkboxes share one handler
		// that only refreshes which buttons are enabled.
		btnUploadCustomLogo.addActionListener((ActionEvent e) -> {
            uploadCustomLoginLogo();
        });
		
		btnUploadHeaderLogo.addActionListener((ActionEvent e) -> {
            uploadCustomHeaderLogo();
        });

		btnUploadBackgroundImage.addActionListener((ActionEvent e) -> {
            uploadCustomBackgroundImage();
        });

		btnUploadCustomCSSFile.addActionListener((ActionEvent e) -> {
            uploadCustomCssFile();
        });		

		chkLoginLogo.addActionListener((ActionEvent e) -> {
            guiComponentsState();
        });

		chkHeaderLogo.addActionListener((ActionEvent e) -> {
            guiComponentsState();
        });

		chkBackgroundImage.addActionListener((ActionEvent e) -> {
            guiComponentsState();
        });

		chkCssFile.addActionListener((ActionEvent e) -> {
            guiComponentsState();
        });

	}
	
	/**
	 * Initialize the state of the gui components
	 */
	public void initializeState() {
		// Because getContentState always returns true, listeners are always told the content is
		// valid.
		guiComponentsState();
		fireContentStatus(getContentState());
	}	

	/**
	 * Populate values 
	 */
	public void populateValues() {
		// Copies model to widgets only; nothing is written back until syncValues is called.
		pageTitleField.setText(vpnPortalObj.getPageTitle());
		chkLoginLogo.setSelected(vpnPortalObj.isCustomLogoEnabled());
		chkHeaderLogo.setSelected(vpnPortalObj.isCustomHeaderLogoEnabled());
		chkBackgroundImage.setSelected(vpnPortalObj.isCustomBackgroundImageEnabled());
		chkCssFile.setSelected(vpnPortalObj.isCustomCssEnabled());
	}

	/**
	 * Update the vpn portal object with the custom portal preferences 
	 * 
	 * @return always true
	 */
	public boolean syncValues() {
		// An empty field keeps the existing title. A field containing only spaces is not empty, so
		// for input "  " the title becomes "" after trimming.
		if (!pageTitleField.getText().isEmpty()) {
			vpnPortalObj.setPageTitle(pageTitleField.getText().trim());
		}
		vpnPortalObj.setCustomLogoEnabled(chkLoginLogo.isSelected());
		vpnPortalObj.setCustomHeaderLogoEnabled(chkHeaderLogo.isSelected());
		vpnPortalObj.setCustomBackgroundImageEnabled(chkBackgroundImage.isSelected());
		vpnPortalObj.setCustomCssEnabled(chkCssFile.isSelected());
		// Nothing in the method can produce false, so callers may treat the sync as always
		// successful.
		return true;
	}
	
	/**
	 * Handle GUI state of client less vpnportal component
	 * 
	 * @param enable whether the components are enabled
	 */
	public void guiComponentsState(boolean enable) {
		// When disabling, every control turns off. When enabling, every control is turned on and
		// then each upload button is switched back off if its checkbox is unchecked.
		setGUIEnabled(enable);
		if (enable) {
			guiComponentsState();
		}
	}	
	
	/**
	 * Enable/disable component
	 * 
	 */
	private void guiComponentsState() {
		// Update button status
		btnUploadCustomLogo.setEnabled(chkLoginLogo.isSelected());
		// Checkbox state alone decides each button; the panel-wide enabled flag is not consulted,
		// so setGUIEnabled(false) must be applied after this method to keep the buttons disabled.
		btnUploadHeaderLogo.setEnabled(chkHeaderLogo.isSelected());
		btnUploadBackgroundImage.setEnabled(chkBackgroundImage.isSelected());
		btnUploadCustomCSSFile.setEnabled(chkCssFile.isSelected());
	}

	@Override
	public boolean getContentState() {
		// No field in this tab can make the content incomplete.
		return true;
	}
	
	public boolean validateValues() {
		// No validation is done here; the extension and size checks happen when each file is
		// chosen.
		return true;
	}

	private void uploadCustomLoginLogo() {
		// Show a file chooser dialog
		JFileChooser chooser = initFileChooser();
		
		// Both filters are offered; the png filter, set second, becomes the current filter.
		chooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
		chooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));
		
		// Cancel, close or error returns at once without uploading.
		int rc = chooser.showOpenDialog(getTopLevelAncestor());
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// A typed name that does not exist on disk is silently ignored.
		if (!chooser.getSelectedFile().exists()) {
			return;
		}
		
		// The extension is checked again because a name can be typed past the filter. The check is
		// case-insensitive, so "Logo.PNG" passes and "logo.gif" shows an error.
		String file = chooser.getSelectedFile().getName().toLowerCase();
		if (!(file.endsWith(".jpg") || file.endsWith(".png"))) {
			UtilDialog.error(getTopLevelAncestor(), fileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
		// 2097152 bytes is 2 × 1024 × 1024. A file of exactly 2097152 bytes goes through silently,
		// while 2097153 bytes prompts the user. Only "Yes" continues, so the limit is a warning,
		// not a hard cap.
		if (chooser.getSelectedFile().length() > 2097152L) {
			// MessageFormat fills {0} with the Integer and applies locale grouping, for example
			// "2,097,152" in an English locale.
			String msg = MessageFormat.format(customFileSizeConfirmYesNoMsg, new Object[] { 2097152 });
			rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (rc != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
		// Launch "Connect To Appliance" sub-dialog
		ConnectApplianceDialog d = null;
		Container sup = getTopLevelAncestor();
		// The dialog is parented to the enclosing Dialog when there is one; any other ancestor is
		// cast to Frame.
		if (sup instanceof Dialog) {
			d = new ConnectApplianceDialog((Dialog) sup, uploadCustomLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO);
		}
		else {
			d = new ConnectApplianceDialog((Frame) sup, uploadCustomLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_LOGIN_LOGO);
		}
		// The server is passed on only if the main frame already has one.
		if(VpmFrame.getWsmServer() != null) {
		    d.setWSMServer(VpmFrame.getWsmServer(), false);
		}
		// Only the absolute path is handed over; reading and sending the file is done by the
		// dialog.
		d.setCustomLoginLogoFilePath(chooser.getSelectedFile().getAbsolutePath());
		d.snapToCenter(sup);
		d.setVisible(true);
	}

	private void uploadCustomHeaderLogo() {
		// Show a file chooser dialog
		JFileChooser chooser = initFileChooser();
		
		// Same flow as the login logo handler; only the dialog mode and the path setter differ.
		// The title reuses the login logo's upload title.
		chooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
		chooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));
		
		int rc = chooser.showOpenDialog(getTopLevelAncestor());
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}
		if (!chooser.getSelectedFile().exists()) {
			return;
		}
		
		String file = chooser.getSelectedFile().getName().toLowerCase();
		if (!(file.endsWith(".jpg") || file.endsWith(".png"))) {
			UtilDialog.error(getTopLevelAncestor(), fileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
		if (chooser.getSelectedFile().length() > 2097152L) {
			String msg = MessageFormat.format(customFileSizeConfirmYesNoMsg, new Object[] { 2097152 });
			rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (rc != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
		// Launch "Connect To Appliance" sub-dialog
		ConnectApplianceDialog d = null;
		Container sup = getTopLevelAncestor();
		if (sup instanceof Dialog) {
			d = new ConnectApplianceDialog((Dialog) sup, uploadCustomLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO);
		}
		else {
			d = new ConnectApplianceDialog((Frame) sup, uploadCustomLogoTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_HEADER_LOGO);
		}
		if(VpmFrame.getWsmServer() != null) {
		    d.setWSMServer(VpmFrame.getWsmServer(), false);
		}
		d.setCustomHeaderLogoFilePath(chooser.getSelectedFile().getAbsolutePath());
		d.snapToCenter(sup);
		d.setVisible(true);
	}
	
	private void uploadCustomBackgroundImage() {
		// Show a file chooser dialog
		JFileChooser chooser = initFileChooser();
		
		// Same jpg/png checks and 2 MiB warning as the logo handlers, but with the background
		// image mode and title.
		chooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
		chooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));
		
		int rc = chooser.showOpenDialog(getTopLevelAncestor());
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}
		if (!chooser.getSelectedFile().exists()) {
			return;
		}
		
		String file = chooser.getSelectedFile().getName().toLowerCase();
		if (!(file.endsWith(".jpg") || file.endsWith(".png"))) {
			UtilDialog.error(getTopLevelAncestor(), fileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
		if (chooser.getSelectedFile().length() > 2097152L) {
			String msg = MessageFormat.format(customFileSizeConfirmYesNoMsg, new Object[] { 2097152 });
			rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (rc != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
		// Launch "Connect To Appliance" sub-dialog
		ConnectApplianceDialog d = null;
		Container sup = getTopLevelAncestor();
		if (sup instanceof Dialog) {
			d = new ConnectApplianceDialog((Dialog) sup, uploadCustomBackgroundImageTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE);
		}
		else {
			d = new ConnectApplianceDialog((Frame) sup, uploadCustomBackgroundImageTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_BACKGROUND_IMAGE);
		}
		if(VpmFrame.getWsmServer() != null) {
		    d.setWSMServer(VpmFrame.getWsmServer(), false);
		}
		d.setCustomBackgroundImageFilePath(chooser.getSelectedFile().getAbsolutePath());
		d.snapToCenter(sup);
		d.setVisible(true);
	}

	private void uploadCustomCssFile() {
		// Show a file chooser dialog
		JFileChooser chooser = initFileChooser();
		
		// Only a css filter is offered, and the error message text is specific to CSS.
		chooser.setFileFilter(new WGFileFilter(".*[.]css", "css"));
		
		int rc = chooser.showOpenDialog(getTopLevelAncestor());
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}
		if (!chooser.getSelectedFile().exists()) {
			return;
		}
		
		String file = chooser.getSelectedFile().getName().toLowerCase();
		// Lower-casing makes "Theme.CSS" acceptable.
		if (!(file.endsWith(".css") || file.endsWith(".css"))) {
			UtilDialog.error(getTopLevelAncestor(), cssFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}
		
		// CSS files share the same 2097152-byte warning threshold as the images.
		if (chooser.getSelectedFile().length() > 2097152L) {
			String msg = MessageFormat.format(customFileSizeConfirmYesNoMsg, new Object[] { 2097152 });
			rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (rc != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
		// Launch "Connect To Appliance" sub-dialog
		ConnectApplianceDialog d = null;
		Container sup = getTopLevelAncestor();
		if (sup instanceof Dialog) {
			d = new ConnectApplianceDialog((Dialog) sup, uploadCustomCssFileTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE);
		}
		else {
			d = new ConnectApplianceDialog((Frame) sup, uploadCustomCssFileTitle, propManager, ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_CSS_FILE);
		}
		if(VpmFrame.getWsmServer() != null) {
		    d.setWSMServer(VpmFrame.getWsmServer(), false);
		}
		// Hands the CSS path to the dialog opened in CSS upload mode.
		d.setCustomCssFileFilePath(chooser.getSelectedFile().getAbsolutePath());
		d.snapToCenter(sup);
		d.setVisible(true);
	}

	private JFileChooser initFileChooser() {
		java.io.File defPath = null;
		
		String lastDir = null;
		try {
			// Property lookup failures are ignored on purpose, so the chooser still opens with a
			// default directory.
			lastDir = VpmProperties.getInstance().getLastFile();
		}
		catch (Exception ee) {
			// IGNORE
		}
		// Falls back to the saved-configuration path only when there is no last-used file.
		if (lastDir == null) {
			try {
				lastDir = VpmProperties.getInstance().getSaveConfigPath();
			}
			catch (Exception ee) {
				// IGNORE
			}
		}
		
		JFileChooser chooser = null;
		// An empty string is treated like null, giving the factory's default chooser.
		if (lastDir != null && lastDir.length() != 0) {
			chooser = FileChooserFactory.instance(lastDir);
		}
		else {
			chooser = FileChooserFactory.instance();
		}
		
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With the "All Files" filter removed, only the filters each caller adds are offered.
		chooser.setAcceptAllFileFilterUsed(false);
		return chooser;		
	}
	
	private static void resourceDefaults() {
		// English fallbacks are set before the bundle is read, so every text has a value even when
		// a key or the whole bundle is missing.
		ClientlessVpnPortalCustomizationTabPanel.pageTitle = "Page Title";
		ClientlessVpnPortalCustomizationTabPanel.customLoginLogoLbl = "Custom login logo (.jpg, or .png), 300 x 100 pixels maximum";
		ClientlessVpnPortalCustomizationTabPanel.customHeaderLogoLbl = "Custom header logo (.jpg, or .png), 200 x 40 pixels maximum";
		ClientlessVpnPortalCustomizationTabPanel.customBackgroundImageLbl = "Custom background image (.jpg, or .png), 3840 x 2160 pixels maximum";
		ClientlessVpnPortalCustomizationTabPanel.customCssFileLbl = "Custom CSS File";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomLogoTxt = "Upload Custom Logo...";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomBackgroundImageTxt = "Upload Custom Background Image...";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomCssFileTxt = "Upload Custom CSS File...";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomLogoTitle = "Upload Custom Logo";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomBackgroundImageTitle = "Upload Custom Background Image";
		ClientlessVpnPortalCustomizationTabPanel.uploadCustomCssFileTitle = "Upload Custom CSS File";
		ClientlessVpnPortalCustomizationTabPanel.fileExtNotValidMsg = "Invalid file.\nFile names must have extension .jpg, or .png.";
		// {0} is a MessageFormat placeholder that the upload handlers fill with the byte limit.
		ClientlessVpnPortalCustomizationTabPanel.customFileSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
		ClientlessVpnPortalCustomizationTabPanel.cssFileExtNotValidMsg = "Invalid file.\nFile names must have extension .css.";
		// HTML text for the hyperlink label; the link target is set separately to the extracted
		// temp file path.
		ClientlessVpnPortalCustomizationTabPanel.viewDefaultCssFileTxt = "<html>Click to <a href=\"somefile\">view</a> an example .css file.<html>";
	}

	private static void initLocalization() {
		try {
			String resStr;
			// Each key overrides its default only when the lookup returns non-null.
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.pageTitle");
			if (resStr != null) {
				pageTitle = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.customLoginLogoLbl");
			if (resStr != null) {
				customLoginLogoLbl = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.customHeaderLogoLbl");
			if (resStr != null) {
				customHeaderLogoLbl = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.customBackgroundImageLbl");
			if (resStr != null) {
				customBackgroundImageLbl = resStr;
			}
			// This key carries a ".1" suffix, unlike the others; a bundle must use that exact name
			// for the label to be localized.
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.customCssFileLbl.1");
			if (resStr != null) {
				customCssFileLbl = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomLogoTxt");
			if (resStr != null) {
				uploadCustomLogoTxt = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomBackgroundImageTxt");
			if (resStr != null) {
				uploadCustomBackgroundImageTxt = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomCssFileTxt");
			if (resStr != null) {
				uploadCustomCssFileTxt = resStr;
			}
			
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomLogoTitle");
			if (resStr != null) {
				uploadCustomLogoTitle = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomBackgroundImageTitle");
			if (resStr != null) {
				uploadCustomBackgroundImageTitle = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.uploadCustomCssFileTitle");
			if (resStr != null) {
				uploadCustomCssFileTitle = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.fileExtNotValidMsg");
			if (resStr != null) {
				fileExtNotValidMsg = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.customFileSizeConfirmYesNoMsg");
			if (resStr != null) {
				customFileSizeConfirmYesNoMsg = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.cssFileExtNotValidMsg");
			if (resStr != null) {
				cssFileExtNotValidMsg = resStr;
			}
			resStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalCustomizationTabPanel.ui.viewDefaultCssFileTxt");
			if (resStr != null) {
				viewDefaultCssFileTxt = resStr;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	
	
	static {
		try {
			// Defaults first, then the bundle, then the overrides. If the bundle load throws,
			// initLocalization is skipped and the defaults remain.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
}
