package com.oblato.util.wizard.panels;

import com.oblato.util.wizard.AbstractWizard;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This Panel contains the Top Label Title and the
 * caret event sets the Next Button enabled or not.
 */
public abstract class AbstractTitleWizPanel extends AbstractWizPanel {
	
	/**
	 * Title image name, loaded through AbstractWizard.getCommonImage()
	 */
	protected String TITLE_IMAGE_NAME = "WgTitle.png";
	
	/**
	 * Set only by getTitlePane, which only the wizard constructor calls. After the no-arg
	 * constructor, setTitle throws NullPointerException.
	 */
	private TitleLabel lblTitle;

	public AbstractTitleWizPanel(){
		super();
	}
	
	public AbstractTitleWizPanel(AbstractWizard wizard, String panelTitle){
		super(wizard);
		// This runs after super(wizard) has added CENTER and SOUTH, and after field initialisers.
		// TITLE_IMAGE_NAME is therefore already set here, which it would not be inside init or
		// getContentPane.
		add(getTitlePane(panelTitle), BorderLayout.NORTH);
	}
	
	protected void setTitle(String label) {
		lblTitle.setText(label);
	}
		
	protected JPanel getContentPane() {
		JPanel contents = getContentsPane();
		// 15-pixel padding on every side.
		contents.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		contents.setBackground(AbstractWizPanel.COLOR_CONTENT_PANE);
		return contents;
	}
	
	/**
	 * Builds the title bar with the title label and the title image
	 */
	protected JPanel getTitlePane(String panelTitle) {
		lblTitle = new TitleLabel(panelTitle);
		
		JPanel titlePane = new JPanel();
		titlePane.setLayout(new BoxLayout(titlePane, BoxLayout.X_AXIS));
		titlePane.setBorder(BorderFactory.createCompoundBorder(	BorderFactory.createMatteBorder(0,0,1,0, AbstractWizPanel.COLOR_LINE_SEP),
																BorderFactory.createEmptyBorder(5,15,5,10)));
		titlePane.setBackground(AbstractWizPanel.COLOR_TITLE_PANE);
		titlePane.add(lblTitle);
		titlePane.add(Box.createHorizontalGlue());
		titlePane.add(new JLabel(new ImageIcon(AbstractWizard.getCommonImage(TITLE_IMAGE_NAME))));
		return titlePane;
	}
	
	protected void panelShown() {
		// Next tracks validity as soon as the panel shows; false keeps error dialogs from popping
		// up.
		actionNext.setEnabled(verifyPanel(false));
	}
	
	/**
	 * Mutual Caret Listener for Panels with 1 editable component
	 */
	public class MyCaretListener implements CaretListener {
		/**
		 * Re-checks on every caret move, so Next enables as soon as the input becomes valid.
		 * Subclasses attach this to their editable component.
		 */
		public void caretUpdate(CaretEvent e){
			actionNext.setEnabled(verifyPanel(false));
		}
	}
	
	/**
	 * Title Label, provides an HTML Label
	 */
	public class TitleLabel extends JLabelAA{
		public TitleLabel(String text){
			// Titles are HTML, so markup characters in text are interpreted rather than shown.
			super("<html><FONT SIZE=3><b>" + text + "</b></FONT></HTML>");
		}
		public void setText(String text){
			super.setText("<html><FONT SIZE=3><b>" + text + "</b></FONT></HTML>");
		}
		
	}	
}
