package com.oblato.vpm.ui.sipane;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Manages the toggling between a selectable label and editable textarea
 */
public class ServiceIconCard extends JPanel {
    private static Logger logger          = Logger.getLogger(ServiceIconCard.class);
    static final String   resourceFile    = "com.oblato.vpm.ui.sipane.Resource";
    static ResourceBundle res             = null;

    public static String LABEL;
    public static String EDIT;

    private static String labelLbl;
    private static String textEditLbl;

    private SelectableLabel label = null;
    private SelectableTextArea edit = null;
    private CardLayout layout = new CardLayout();
    private ServiceIcon parent = null;

    //
    // Static init
    //
	static {
		// LABEL and EDIT are assigned only after localization, so the card names are the localized
		// strings. If anything throws first, both stay null.
		try {

			// Set defaults
			ServiceIconCard.resourceDefaults();

			// Get bundle
			res = WgResourceBundleLoader.getBundle(ServiceIconCard.resourceFile);

			ServiceIconCard.initLocalization();

			LABEL = labelLbl;
			EDIT  = textEditLbl;

		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

  /**
   * Defaults constructor
   */
  public ServiceIconCard(final String text, final ServiceIcon parent)
  {
    // Both cards start with the same text. The edit area holds the text that getText returns.
    super();
    this.setLayout(this.layout);
    this.parent = parent;
    this.setOpaque(false);
    // default to label component
    this.label = new SelectableLabel(text, this, parent);
    // staged for text edit
    this.edit  = new SelectableTextArea(text, parent);
    // create panels and add components to each
    JPanel pane = new JPanel();
    pane.setOpaque(false);
    pane.add(label);
    this.add(pane, LABEL);
    pane = new JPanel();
    pane.setOpaque(false);
    pane.add(edit);
    this.add(pane, EDIT);
    // Starts unhighlighted and showing the label card.
    label.highlight(false);
    layout.show(this,LABEL);
  }

  /**
   * Changes card being displayed
   */
  public void flip(String targetTag) {
    
	// Showing the edit card moves focus to the text area, so typing lands there and a later focus
	// loss flips back.
	if(targetTag.matches(EDIT)) {
    	layout.show(this, EDIT);
	
	if(!this.edit.hasFocus()) {
    		this.edit.requestFocus();
    	}
    }
	
	else if(targetTag.matches(LABEL)){
		// Text is copied from the edit area before the label is resized and shown, so the label is
		// sized to the new text.
		label.setText(edit.getText());
      		parent.resizeLabel();
      		layout.show(this, LABEL);
	}
  }

  /**
   * Returns the text of the component
   */
  public String getText() {
    return edit.getText();
  }

  /**
   * Changes border style
   */
  public void highlight(boolean flag){
    this.label.highlight(flag);
  }


  public void resizeLabel() {
	  this.label.resize();

  }

  /**
   * Sizes come from the edit area, so the card reserves the edit area's maximum rows even while
   * the label shows.
   */
  public int getMaxHeight(){
    return edit.getMaxHeight();
  }

  public int getMaxWidth(){
    return edit.getMaxWidth();
  }

  /**
   * Default resource values for this class.
   */
  private static void resourceDefaults() {

	  /* Parameters */
		labelLbl       = "label";
		textEditLbl    = "text edit";
  }

  /**
   * Initialize localization messages.  If default values were specified in
   * resourceDefaults(), only overwrite if the relevant key is available in the
   * loaded resource bundle.
   */
  private static void initLocalization() {
    try {

	    String sVersionName = LocalizeUtils.getResStr(res, "ui.labelLbl");
	    if(sVersionName != null) {
	      labelLbl = sVersionName;
	    }

		sVersionName = LocalizeUtils.getResStr(res, "ui.textEditLbl");
	    if(sVersionName != null) {
	      textEditLbl = sVersionName;
	    }

 	  } catch (Throwable e) {
	      e.printStackTrace();
	      logger.error(e.getMessage(), e);
    }
  }



}
