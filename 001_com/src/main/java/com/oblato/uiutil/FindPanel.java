/*
 * Builds a one-row find bar for a given text component. Typing in the search field, pressing Enter
 * or toggling either check box reruns the search from the top, while Next and Prev step from the
 * caret to the following or preceding match. Each run collects every match offset, clears the
 * panel's highlighter, marks the chosen match and moves the caret to it, optionally marks all
 * matches, and enables Next and Prev by whether matches lie on either side. The labels come from
 * static strings that are localized once, when the class loads.
 */
package com.oblato.uiutil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class FindPanel extends JPanel
{

    // localization
    final static String resourceFile = "com.oblato.uiutil.Resource";
    static ResourceBundle res = null;

    /**
     * Label texts shared by all panels; the static block fills them during class initialization,
     * before any instance field initializer below reads them for the buttons.
     */
    private static String findStr;
    private static String nextStr;
    private static String previousStr;
    private static String highlightStr;
    private static String caseStr;

    private Color HILIT_ALL_COLOR = Color.YELLOW;
    private Color HILIT_NEXT_COLOR = Color.YELLOW;

    private JTextField txtSearch;
    private JTextComponent sourceText;
    private JButton btnNext = new JButton(nextStr);
    private JButton btnPrev = new JButton(previousStr);
    private JCheckBox ckbHighlight = new JCheckBox(highlightStr);
    private JCheckBox ckbCase = new JCheckBox(caseStr);

    /**
     * init installs this on the text component in place of the highlighter it had, so every
     * highlight on that component goes through this object.
     */
    private Highlighter hilit;
    private Highlighter.HighlightPainter painterAll;
    private Highlighter.HighlightPainter painterNext;

    public FindPanel(JTextComponent jtc)
    {
        this.sourceText = jtc;
        init();
    }

    private void init()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT));

        ImageIcon img = new ImageIcon(FindPanel.class.getResource("images/CloseBox.png"));
        JButton btnClose = new JButton(img);
        btnClose.setPreferredSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
        btnClose.setMaximumSize(new Dimension(img.getIconWidth(), img.getIconHeight()));
        btnClose.setAlignmentY(JLabel.CENTER_ALIGNMENT);
        // Closing goes through the overridden setVisible, which also clears the highlights.
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                setVisible(false);
            }
        });

        ActionListener searchAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doSearch();
            }
        };

        txtSearch = new JTextField(15);
        txtSearch.setPreferredSize(new Dimension(120, txtSearch.getPreferredSize().height));
        txtSearch.setMaximumSize(new Dimension(120, txtSearch.getPreferredSize().height));
        // Insert and remove events rerun the search on every edit; attribute changes are ignored.
        txtSearch.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent de)
            {
                doSearch();
            }

            public void removeUpdate(DocumentEvent de)
            {
                doSearch();
            }

            public void changedUpdate(DocumentEvent de)
            {
            }
        });
        txtSearch.addActionListener(searchAction);

        JLabel lbl = new JLabel(findStr);

        btnNext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doNext();
            }
        });

        btnPrev.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doPrev();
            }
        });

        ckbHighlight.addActionListener(searchAction);

        ckbCase.addActionListener(searchAction);

        add(btnClose);
        add(Box.createHorizontalStrut(5));
        add(lbl);
        add(txtSearch);
        add(btnNext);
        add(btnPrev);
        add(ckbHighlight);
        add(ckbCase);
        setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.gray));

        // The painters are kept in fields so the two setters can swap them; a new painter takes
        // effect on the next search.
        hilit = new DefaultHighlighter();
        painterAll = new DefaultHighlighter.DefaultHighlightPainter(HILIT_ALL_COLOR);
        // DefaultPainter paints with the text component's selection color.
        painterNext = DefaultHighlighter.DefaultPainter;
        sourceText.setHighlighter(hilit);
    }

    /**
     * Hiding removes every highlight from the text component; showing puts focus in the search
     * field.
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
            setFocus();
        else
            hilit.removeAllHighlights();
    }

    public void setFocus()
    {
        txtSearch.requestFocus();
    }

    public void setHighlighterAll(Highlighter.HighlightPainter p)
    {
        painterAll = p;
    }

    public void setHightlighterNext(Highlighter.HighlightPainter p)
    {
        painterNext = p;
    }

    /**
     * start is the offset to search past; setting it to -1 marks that the current match has been
     * picked, after which later matches only update the buttons.
     */
    private void doSearch(int start, boolean forward)
    {
        String src = sourceText.getText();
        String txt = txtSearch.getText();
        // Returning here leaves the highlights and button states of the previous run as they were.
        if (src.isEmpty() || txt.isEmpty())
            return;

        if (!ckbCase.isSelected())
        {
            src = src.toLowerCase();
            txt = txt.toLowerCase();
        }

        ArrayList<Integer> lst = new ArrayList<Integer>();
        int i = 0, q, len = txt.length();
        // The scan resumes after each match, so matches never overlap: "aa" in "aaaa" gives
        // offsets 0 and 2, not 1.
        while ((q = src.indexOf(txt, i)) >= 0)
        {
            lst.add(q);
            i = q + len;
        }

        hilit.removeAllHighlights();
        btnNext.setEnabled(false);
        btnPrev.setEnabled(false);

        try
        {
            // curPos begins at the caret and becomes the picked match, so the else branches enable
            // Next for matches after it and Prev for matches before it.
            int curPos = sourceText.getCaretPosition();
            // If no match lies beyond start, none is picked, the caret stays where it is and both
            // buttons remain disabled.
            if (forward)
            {
                for (i = 0; i < lst.size(); i++)
                {
                    int pos = lst.get(i);
                    // Example: with matches at 0, 5 and 10 and start 5, this picks 10, disables
                    // Next because it is the last match, and enables Prev.
                    if (start != -1)
                    {
                        if (pos > start)
                        {
                            sourceText.setCaretPosition(pos);
                            hilit.addHighlight(pos, pos + len, painterNext);
                            start = -1;
                            btnNext.setEnabled(i < lst.size() - 1);
                            btnPrev.setEnabled(i != 0);
                            curPos = pos;
                        }
                    }
                    else
                    {
                        if (pos > curPos)
                            btnNext.setEnabled(true);
                        if (pos < curPos)
                            btnPrev.setEnabled(true);
                    }

                    if (ckbHighlight.isSelected())
                        hilit.addHighlight(pos, pos + len, painterAll);
                }
            }
            else
            {
                // Scanning from the last match down picks the nearest match before start; with
                // matches 0, 5, 10 and start 5 it picks 0, which enables Next and disables Prev.
                for (i = lst.size() - 1; i >= 0; i--)
                {
                    int pos = lst.get(i);
                    if (start != -1)
                    {
                        if (pos < start)
                        {
                            sourceText.setCaretPosition(pos);
                            hilit.addHighlight(pos, pos + len, painterNext);
                            start = -1;
                            btnNext.setEnabled(i < lst.size() - 1);
                            btnPrev.setEnabled(i != 0);
                            curPos = pos;
                        }
                    }
                    else
                    {
                        if (pos > curPos)
                            btnNext.setEnabled(true);
                        if (pos < curPos)
                            btnPrev.setEnabled(true);
                    }

                    if (ckbHighlight.isSelected())
                        hilit.addHighlight(pos, pos + len, painterAll);
                }
            }
        }
        catch (Exception e)
        {
            // A bad offset from addHighlight or setCaretPosition ends the run here, leaving the
            // highlights made so far.
            e.printStackTrace();
        }
    }

    private void doSearch()
    {
        // Integer.MIN_VALUE lies below every offset, so the first match is picked, and it differs
        // from the -1 marker.
        doSearch(Integer.MIN_VALUE, true);
    }

    private void doNext()
    {
        // After a run the caret sits at the start of the current match, so the strict comparison
        // in doSearch moves on to the following one.
        doSearch(sourceText.getCaretPosition(), true);
    }

    private void doPrev()
    {
        doSearch(sourceText.getCaretPosition(), false);
    }

    private static void resourceDefaults()
    {
        findStr = "Find:";
        nextStr = "Next";
        previousStr = "Prev";
        highlightStr = "Highlight";
        caseStr = "Match Case";
    }

    /**
     * Each key replaces its default only when it is found; an exception skips the keys after it,
     * which keep their defaults.
     */
    private static void initLocalization()
    {
        try
        {
            String tmp = LocalizeUtils.getResStr(res, "ui.findStr");
            if (tmp != null)
                findStr = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.nextStr");
            if (tmp != null)
                nextStr = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.previousStr");
            if (tmp != null)
                previousStr = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.highlightStr");
            if (tmp != null)
                highlightStr = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.caseStr");
            if (tmp != null)
                caseStr = tmp;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            System.out.println(e);
        }
    }

    static
    {
        try
        {
            // Defaults are set before the bundle is loaded, so the labels still have text if
            // loading fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

}
