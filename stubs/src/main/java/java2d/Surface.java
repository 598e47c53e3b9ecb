// Stand-in for the Java2D demo's Surface base class, written from its subclasses: a panel that
// paints itself through render().
package java2d;

import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.JPanel;

/** After the background is painted, render() draws the panel at its current size. */
public abstract class Surface extends JPanel {

    public abstract void render(int w, int h, Graphics2D g2);

    /**
     * Renders straight into the paint graphics, whereas the demo's Surface draws through an
     * off-screen image.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            render(getWidth(), getHeight(), g2);
        } finally {
            g2.dispose();
        }
    }
}
