package com.oblato.vpm.ui.util;

import com.oblato.util.WGImageFactory;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Borderless button sized to its image, with separate graphics for the default and pressed states.
 */
public class ImageButton extends JButton {
    /**
     * Create an image button.
     * 
     * @param imageName image to use by default
     * @param pressedImageName image to use when pressed
     * @param tip tool tip of the button
     */
    public ImageButton(String imageName, String pressedImageName, String tip) {
        // No disabled images are supplied.
        this(imageName, pressedImageName, tip, null, null);
    }

    /**
     * Create an image button.
     * 
     * @param imageName image to use by default
     * @param pressedImageName image to use when pressed
     * @param tip tool tip of the button
     * @param imageNameRollOver image set as the disabled icon
     * @param pushedImageNameRollOver image set as the disabled icon, replacing the previous one
     */
    public ImageButton(String imageName, String pressedImageName, String tip, String imageNameRollOver,
            String pushedImageNameRollOver) {
        Icon icon = WGImageFactory.getInstance().getImage(imageName);
        setIcon(icon);

        Icon pressedIcon = WGImageFactory.getInstance().getImage(pressedImageName);
        setPressedIcon(pressedIcon);

        Icon disabledIcon = WGImageFactory.getInstance().getImage(imageNameRollOver);
        setDisabledIcon(disabledIcon);

        Icon disabledPressedIcon = WGImageFactory.getInstance().getImage(pushedImageNameRollOver);
        // Both this call and the one above set the disabled icon, so only this later image is
        // kept.
        setDisabledIcon(disabledPressedIcon);

        setToolTipText(tip);

        setBorderPainted(false);
        setOpaque(false);
        setFocusPainted(false);
        icon = getIcon();
        // Preferred, minimum and maximum sizes all equal the default icon's size, so layouts never
        // stretch or shrink the button.
        Dimension border = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        setPreferredSize(border);
        setMaximumSize(border);
        setMinimumSize(border);

    }
}
