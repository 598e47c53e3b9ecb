/*
 * A JXButton that paints its background from images loaded from URLs and switches to a second
 * image while the mouse is over the enabled button. setBackgroundImage builds one ImagePainter per
 * readable URL and registers the button as its own mouse listener. mouseEntered and mouseExited
 * keep the mouseOver flag, which getBackgroundPainter reads on each paint to choose the painter.
 */
package com.oblato.wgreports.util;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.Icon;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jdesktop.swingx.painter.Painter;

/**
* Button with image background.
 */
public class FancyButton extends JXButton implements MouseListener {
    /**
     * Only changes after setBackgroundImage has added this listener, which needs both URLs
     * non-null.
     */
    private boolean mouseOver = false;
    private ImagePainter bgPainter = null;
    private ImagePainter focusPainter = null;

    public FancyButton() {
        super();
    }

    public FancyButton(String text) {
        super(text);
    }

    public FancyButton(Action a) {
        super(a);
    }

    public FancyButton(Icon icon) {
        super(icon);
    }

    public FancyButton(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Sets the url to normal and foccus background image.
     *
     * @param back  normal background image.
     * @param focus focus background image.
     */
    public void setBackgroundImage(URL back, URL focus) {
        // The bold font and disabled focus painting apply even when both URLs are null; a failed
        // read is printed, and any painter built before the failure stays in use.
        try {
            setFont(getFont().deriveFont(Font.BOLD));
            setPaintBorderInsets(true);
            setFocusPainted(false);
            if (back != null) {
                bgPainter = new ImagePainter(ImageIO.read(back));
                bgPainter.setAntialiasing(true);
                bgPainter.setFillHorizontal(true);
            }
            if (focus != null) {
                focusPainter = new ImagePainter(ImageIO.read(focus));
                focusPainter.setAntialiasing(true);
                focusPainter.setFillHorizontal(true);
                // Hover switching is wired only when both images exist, so a single image shows in
                // every state.
                if (back != null) {
                    this.addMouseListener(this);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the background image painter according
     * state of the button.
     *
     * @return the background image painter.
     */
    public Painter getBackgroundPainter() {
        // The focus painter wins while hovered and enabled; otherwise the normal image, else
        // JXButton's own painter, so a button never given images paints as a plain JXButton.
        if (mouseOver && isEnabled()) {
            return focusPainter;
        } else if (bgPainter != null) {
            return bgPainter;
        } else {
            return super.getBackgroundPainter();
        }
    }

    /**
     * Put implementation for abstract interface
     * methods bellow.
     */

    public void mousePressed(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
        mouseOver = true;
    }

    public void mouseExited(MouseEvent e) {
        mouseOver = false;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
