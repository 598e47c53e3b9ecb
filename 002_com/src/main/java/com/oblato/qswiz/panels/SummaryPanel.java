/*
 * Shows a read-only, scrollable recap of the configuration. The text comes from
 * ConfigReviewDialog.buildSummaryText applied to wizard.appConfig and is rebuilt on every display,
 * so it matches the current configuration. verifyPanel never blocks the wizard, and Next always
 * leads to panel 21.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/************************************************************************
**
** SummaryPanel  - user choices recap; user given chance to review
**
*************************************************************************
*/

public class 	SummaryPanel
extends 	AbstractTitleWizPanel
{
	private JTextArea   		areaSummary;
	
	/*************************************************************************
	**
	**  Constructor.
	**
	*************************************************************************
	*/
	
	public  SummaryPanel(QSWizard wizard)
	{
		super(wizard, Resource.getString("summarypanel.title"));
	}
	
	/*************************************************************************
    **
    **  init - panel initialization
    **
    *************************************************************************
    */
	
	@Override
	protected void	init()
	{
	    areaSummary = new JTextArea();
	    areaSummary.setEditable(false);
	    areaSummary.setText("");
	    // Uses the font a plain JPanel gets from the look and feel, so the summary matches other
	    // panel text instead of using the text-area default font.
	    areaSummary.setFont(new JPanel().getFont());
	}
	
	/*************************************************************************
     **
     ** getContentsPane - builds UI
     **
     *************************************************************************
     */
    
    protected JPanel getContentsPane()
    {
        JScrollPane scrolledTextPane = new JScrollPane(areaSummary);
        // The preferred size sets only the starting size; the BOTH fill and weights of 1.0 below
        // let the pane grow with the panel.
        scrolledTextPane.setPreferredSize(new Dimension(440, 175));
        
        JPanel  panel = new JPanel(new GridBagLayout());
        
        // Row 0 is left empty, and GridBagLayout gives an empty row no height, so the description
        // still starts at the top.
        panel.add(new CTextArea(Resource.getString("summarypanel.descr.1"), this), 
                new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                                GridBagConstraints.WEST, 
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 10, 0), 0, 0));
        
        panel.add(scrolledTextPane,
                new GridBagConstraints(0, 2, 0, 1, 1.0, 1.0,
                                GridBagConstraints.WEST, 
                                GridBagConstraints.BOTH,
                                new Insets(10, 10, 10, 10), 0, 0));
        
        return panel;
     }

	@Override
	protected	int	getNextPanelId()
	{
	    return 21;
	}
	
	/*************************************************************************
     **
     ** verifyPanel - verify user input
     **
     *************************************************************************
     */
	
    protected boolean 	verifyPanel(boolean requestFocus)
    {
        return true;
    }    
    
    /*************************************************************************
     **
     ** panelShown - called each time panel is displayed
     **
     *************************************************************************
     */
    
    @Override
    protected void panelShown()
    {
        areaSummary.setText(ConfigReviewDialog.buildSummaryText(wizard.appConfig));
        // setText leaves the caret at the end of the new text, which would scroll the pane to the
        // bottom; moving the caret to 0 shows the start of the recap.
        areaSummary.setCaretPosition(0);
        
        btnNext.requestFocusInWindow();
    }
}
