/*
 * Builds wizard pages with a title strip on top: the two-argument constructor adds a bar holding
 * the bold title, horizontal glue and the image named by TITLE_IMAGE_NAME to the north of the
 * panel, while getContentPane pads the subclass's contents panel by 15 pixels and recolours it.
 * The next action is enabled from verifyPanel(false) each time the panel is shown and, through
 * MyCaretListener, on every caret move in a text component that listener is attached to.
 */
package com.oblato.util.wizard.panels;

import com.oblato.util.wizard.AbstractWizard;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/** Base class for Wizard panels using a title at the top of the wizard panel, with one or more contents panels on the side/bottom/center.
 */
public abstract class AbstractTitleWizPanel extends AbstractWizPanel {
    /**
     * This is read by getTitlePane during the superclass constructor, so a subclass field
     * initialiser that reassigns it runs too late to change the title bar.
     */
    protected String TITLE_IMAGE_NAME = "WgTitle.png";
    private TitleLabel lblTitle;

    public AbstractTitleWizPanel() {
        super();
    }

    public AbstractTitleWizPanel(AbstractWizard wizard, String title) {
        super(wizard);
        this.add(getTitlePane(title), BorderLayout.NORTH);
    }

    /**
     * lblTitle is only assigned by getTitlePane, so after the no-argument constructor this throws
     * NullPointerException unless getTitlePane has been called.
     */
    protected void setTitle(String s) {
        lblTitle.setText(s);
    }

    @Override
    protected JPanel getContentPane() {
        JPanel con = getContentsPane();
        con.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
        con.setBackground(COLOR_CONTENT_PANE);

        return con;
    }

    protected JPanel getTitlePane(String title) {
        lblTitle = new TitleLabel(title);

        JPanel con = new JPanel();
        con.setLayout(new BoxLayout(con, BoxLayout.X_AXIS));
        // bottom line separates the title from the contents below.
        con.setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createMatteBorder(0,0,1,0, COLOR_LINE_SEP),
                          BorderFactory.createEmptyBorder(5,15,5,10)));
        con.setBackground(COLOR_TITLE_PANE);

        con.add(lblTitle);
        con.add(Box.createHorizontalGlue());
        con.add(new JLabel(AbstractWizard.getCommonImageIcon(TITLE_IMAGE_NAME)));

        return con;
    }

    /** verify the panel and enable the next button accordingly.
     */
    @Override
    protected void panelShown() {
        actionNext.setEnabled(verifyPanel(false));
    }

    public class MyCaretListener implements CaretListener {
        private final AbstractTitleWizPanel panel;

        public MyCaretListener() {
            this(AbstractTitleWizPanel.this);
        }

        /** Panels that build the listener themselves pass themselves here. */
        public MyCaretListener(AbstractTitleWizPanel panel) {
            this.panel = panel;
        }

        @Override
        public void caretUpdate(CaretEvent e) {
            panel.actionNext.setEnabled(panel.verifyPanel(false));
        }
    }

    public class TitleLabel extends JLabelAA {
        public TitleLabel(String text) {
            // The title is placed inside the HTML as given, so any markup characters in it are
            // rendered as HTML.
            super("<html><FONT SIZE=3><b>" + text + "</b></FONT></HTML>");
        }

        @Override
        public void setText(String text) {
            super.setText("<html><FONT SIZE=3><b>" + text + "</b></FONT></HTML>");
        }
    }
}
