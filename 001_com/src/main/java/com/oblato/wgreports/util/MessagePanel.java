package com.oblato.wgreports.util;

import com.oblato.util.WGImageFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Provides a message status field with an icon beside the text.
 */
public class MessagePanel extends JPanel
{
    // Represents the error label
    //
	private JLabel iconLabel = new JLabel();

    // Used to present the error message
    //
    private JTextArea infoArea;

    public static MessagePanel ErrorMessagePanel() {
    	return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png"));
    }
    
    public static MessagePanel WarningMessagePanel() {
    	return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png"));
    }
    
    public static MessagePanel InfoMessagePanel() {
    	return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
    }
    
    public static MessagePanel HelpMessagePanel() {
    	return new MessagePanel(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Help16.gif"));
    }
    
    /**
     * Constructor.
     */
    public MessagePanel( String imageFilePath ) {
    	this(WGImageFactory.getInstance().getImage(imageFilePath));
    }
    
    /**
     * Constructor.
     */
    public MessagePanel(ImageIcon icon)
    {
    	// With a null icon the label stays empty, and only the text shows.
    	if(icon != null) {
    		iconLabel.setIcon(icon);
    	}
    	// The icon stays hidden until setMessage receives non-blank text.
    	iconLabel.setVisible(false);

    	infoArea = new JTextArea(1, 30);
    	// Matching the panel background makes the read-only text area look like a label.
    	infoArea.setBackground(getBackground());
    	infoArea.setLineWrap(true);
    	infoArea.setWrapStyleWord(true);
    	infoArea.setEditable(false);

    	//-------------------------------------------------------
    	// Place the icon and field on the panel.
    	//-------------------------------------------------------
    	setLayout(new BorderLayout(3,0));
    	add(iconLabel, BorderLayout.WEST);
    	add(infoArea,  BorderLayout.CENTER);
    }

    /**
     * Greys out the message text and icon instead of disabling the panel.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // super.setEnabled is not called, so isEnabled() and the children's enabled state stay as
        // they were. Only the colours and the icon change.
        if(enabled) {
            infoArea.setForeground(Color.BLACK);
        } else {
            infoArea.setForeground(Color.GRAY);
        }

        iconLabel.setEnabled(enabled);
    }

    /**
     * Returns the JLabel used as the error icon.
     */
    public JLabel getErrorIcon()
    { return iconLabel; }

    /**
     * Return the field used to present the message.
     */
    public JTextArea getMessageField()
    { return infoArea; }

    /**
     * Return the message being presented.
     */
    public String getMessage()
    {  return infoArea.getText(); }

    /**
     * Sets the information or error message to display.
     */
    public void setMessage(String message)
    {
    	String curMessage = infoArea.getText();
    	// Clearing a message that is already empty does nothing and skips the revalidation.
    	if(message == null && ((curMessage == null) || (curMessage.length() == 0))) {
    		return;
    	}

        infoArea.setText(message);
        // The text is always stored, but whitespace-only text such as "  " hides both the icon and
        // the text area.
        if((message == null) || (message.trim().length() == 0)) {
            iconLabel.setVisible(false);
            infoArea.setVisible(false);
        } else {
            iconLabel.setVisible(true);
            infoArea.setVisible(true);
        }

        // Revalidating the window lets the layout react to the area appearing or disappearing.
        // This is skipped until the panel is inside a window.
        Container container = getTopLevelAncestor();
        if(container != null) {
            container.validate();
        }
    }

    /**
     * Sets the icon shown beside the message, or hides it if null.
     */
    public void setMessageIcon(ImageIcon icon)
    {
    	// A null icon hides the label but keeps the old icon. A non-null icon does not make the
    	// label visible; only setMessage does.
    	if(icon != null) {
    		iconLabel.setIcon(icon);
    	}
    	else {
    		iconLabel.setVisible(false);
    	}
    }    

    /**
     * Set the font to a bolded version of the default font.
     */
    public void setBoldFont()
    {
    	Font curFont = infoArea.getFont();
    	infoArea.setFont(curFont.deriveFont(Font.BOLD));
    }
    
    /**
     * set the message font
     */
    public void setMessageFont( Font f ) {
    	infoArea.setFont(f);
    }
    
    /**
     * get the font used to display the messages.
     */
    public Font getMessageFont() {
    	return infoArea.getFont();
    }

}
