package com.oblato.util.wizard;

import com.oblato.util.WGImageFactory;
import com.oblato.util.wizard.panels.AbstractWizPanel;

import java.awt.CardLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/** Base class for any Wizard.
 */
public abstract class AbstractWizard {
    protected AbstractWizPanel[] panels;
    protected JPanel mainPane;

    /* a stack used to remember previously shown panel ids, used for cancel/prev buttons
     */
    protected Vector prevPanelIds = new Vector();
    /**
     * Id of the panel on screen. Panel ids are indexes into panels and, as text, also the card
     * names.
     */
    protected int    currentPanelId;

    /** pre-requisite: panels are defined.
     * you should always call setPanels() at the beginning of your subclass constructor.
     */
    protected void setPanels(AbstractWizPanel[] panels) {
        this.panels = panels;
        // Each card is named by its index as text; for example, panels[2] is shown by the name
        // "2".
        mainPane = new JPanel(new CardLayout());
        for (int i=0; i<panels.length; i++) {
            // add panel to mainpanel, keyed by its index
            mainPane.add(panels[i], String.valueOf(i));
        }
    }

    /** pre-requisite: panels are added to mainPane. call this at the end of your subclass constructor.
     */
    protected void setInitialPanel(int panelId) {
        // init current panel id.
        currentPanelId = panelId;
        // False, because currentPanelId already equals panelId here, so pushing would make prev
        // return to this same panel.
        setWizardPanel(panelId, false);
    }

    /** getPreviousPanelId. removes and returns the last element on the stack.
     */
    public int getPreviousPanelId() {
        // The stack must not be empty: Vector.remove(-1) throws ArrayIndexOutOfBoundsException.
        // Check with isPreviousPanelId or the stack size first.
        return ((Integer) prevPanelIds.remove(prevPanelIds.size() - 1)).intValue();
    }

    /** see if the id passed in matches the last element on the stack.
     */
    public boolean isPreviousPanelId(int id) {
        if (prevPanelIds.size() == 0) return false;

        return ((Integer) prevPanelIds.get(prevPanelIds.size() - 1)).intValue() == id;
    }

    /** use the card layout to change panels.
     * @param panelId the id of the panel to jump to.
     * @param addToPrevStack true to remember the current panel on the prev stack.
     */
    public void setWizardPanel(int panelId, boolean addToPrevStack) {
        // A quit id never indexes panels, so it need not be a valid index. Quitting leaves the
        // stack and currentPanelId unchanged.
        if (isQuitPanel(panelId)) {
            quit();
        } else {
            ((CardLayout)mainPane.getLayout()).show(mainPane, String.valueOf(panelId));
            panels[panelId].showPanel();

            // This runs before currentPanelId is updated, so the stack holds the panel being left,
            // not the one being shown.
            if (addToPrevStack) {
                // if it's an error or cancel panel, we don't want to allow prev button or cancel button to get back here
                if (!isCancelErrorPanel(currentPanelId))
                    prevPanelIds.add(new Integer(currentPanelId));
            }

            // update current
            currentPanelId = panelId;
        }
    }

    /** return true if the button should be displayed.
     * derives should override this as they like.
     */
    public boolean wantsHelpBtn() { return false; }

    /** all derives have to implement this to close the wizard.
     */
    protected abstract void quit();

    /** return true if the panel is a cancel/error panel. this is used to indicate what panels previous button shouldn't return to.
     */
    protected abstract boolean isCancelErrorPanel(int id);

    /** return true if the panel id passed in is a quit panel, which should quit the wizard.
     */
    protected abstract boolean isQuitPanel(int id);

    /** perform cancel operations.
     * @param currentPanel the panel cancel was clicked from.
     */
    public abstract void doCancel(AbstractWizPanel currentPanel);

    /** use this when creating parent JDialogs for panels. */
    public abstract JRootPane getRootPane();

    public static Image getCommonImage(String str) {
        try {
            // The path is resolved relative to this class's package.
            URL imageURL = AbstractWizard.class.getResource("resources/images/"+str);
            // A missing resource is only logged, and the method goes on with a null URL. Any
            // exception makes the method return null.
            if (imageURL == null) System.out.println("Wizard.getCommonImage(): Unable to load image: " + str);

            Toolkit kit = Toolkit.getDefaultToolkit();
            Image pic = kit.getImage(imageURL);
            return pic;
        } catch (Exception e) {
            System.out.println("ImageLoader fail to load:" + str);
            return null;
        }
    }

    public static ImageIcon getCommonImageIcon(String str) {
        // This can return null; callers pass the result straight to JLabel.
        ImageIcon icon = WGImageFactory.getInstance().getImage(AbstractWizard.class, "resources/images/"+str);
        if (icon == null) System.out.println("Wizard.getCommonImageIcon(): Unable to load image: " + str);

        return icon;
    }
}
