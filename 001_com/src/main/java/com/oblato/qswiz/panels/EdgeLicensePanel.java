/*
 * Shows a license agreement on a wizard page and lets the user move forward only after choosing to
 * accept it. init builds the two radio buttons and the read-only text area, and getContentsPane
 * later lays them out, so init has to run before either getContentsPane or panelShown touches
 * those fields. The shared state is the inherited Next button: the accept and decline listeners
 * enable or disable it as the user clicks, and panelShown disables it again on entry unless accept
 * is already chosen. verifyPanel repeats the same check, so the page passes only while accept is
 * selected.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * EdgeLicensePanel is dialog with EULA for Edge license
 */
public class EdgeLicensePanel extends AbstractTitleWizPanel
{

	/**
	 * Holds the full agreement text, built once in init from EULA_TEXT and placed inside a scroll
	 * pane by getContentsPane.
	 */
	private JTextArea txaLicense;

	/**
	 * The decline choice, selected by default and focused on entry, so the page starts in the
	 * state where Next is disabled.
	 */
	private JRadioButton btnNotAccept;
	/**
	 * The accept choice; its selection state is the single condition that panelShown and
	 * verifyPanel test.
	 */
	private JRadioButton btnAccept;

	/**
	 * Built at compile time from concatenated literals, with "\n" marking paragraph and list
	 * breaks; all other line breaking comes from the text area's word wrapping.
	 */
	private static final String EULA_TEXT =
		"OblaTo Firebox Software End-User License Agreement\n\n" +
		"IMPORTANT - READ CAREFULLY BEFORE ACCESSING OBLATO SOFTWARE:\n\n" +
		"This Firebox Software End-User License Agreement (\"AGREEMENT\") is a legal" +
		"agreement between you (either an individual or a single entity) and OblaTo" +
		"Technologies, Inc. (\"OBLATO\") for the OBLATO Firebox software product," +
		"which includes computer software components (whether installed separately on a" +
		"computer workstation or on the OBLATO hardware product or included on the" +
		"OBLATO hardware product) and may include associated media, printed materials," +
		"and on-line or electronic documentation, and any updates or modifications" +
		"thereto, including those received through the OblaTo LiveSecurity Service" +
		"(or its equivalent), (the \"SOFTWARE PRODUCT\").  OBLATO is willing to license" +
		"the SOFTWARE PRODUCT to you only on the condition that you accept all of the" +
		"terms contained in this Agreement.  Please read this Agreement carefully.  By" +
		"installing or using the SOFTWARE PRODUCT you agree to be bound by the terms of" +
		"this Agreement.  If you do not agree to the terms of this AGREEMENT, OBLATO" +
		"will not license the SOFTWARE PRODUCT to you, and you will not have any rights" +
		"in the SOFTWARE PRODUCT.  In that case, promptly return the SOFTWARE PRODUCT," +
		"along with proof of payment, to the authorized dealer from whom you obtained the" +
		"SOFTWARE PRODUCT for a full refund of the price you paid.  The OBLATO" +
		"hardware product is subject to a separate agreement and limited hardware" +
		"warranty included with the OBLATO hardware product packaging and/or in the" +
		"associated user documentation.\n\n" +
		"1. Ownership and License.  The SOFTWARE PRODUCT is protected by copyright laws" +
		"and international copyright treaties, as well as other intellectual property" +
		"laws and treaties.  This is a license agreement and NOT an agreement for sale." +
		"All title and copyrights in and to the SOFTWARE PRODUCT (including but not" +
		"limited to any images, photographs, animations, video, audio, music, text, and" +
		"applets incorporated into the SOFTWARE PRODUCT), the accompanying printed" +
		"materials, and any copies of the SOFTWARE PRODUCT are owned by OBLATO or its" +
		"licensors. Your rights to use the SOFTWARE PRODUCT are as specified in this" +
		"AGREEMENT, and OBLATO retains all rights not expressly granted to you in" +
		"this AGREEMENT.  Nothing in this AGREEMENT constitutes a waiver of our rights" +
		"under U.S. copyright law or any other law or treaty.\n\n" +
		"2. Permitted Uses.  You are granted the following rights to the SOFTWARE" +
		"PRODUCT: \n\n (A) You may install and use the SOFTWARE PRODUCT on any single OBLATO" +
		"hardware product at any single location and may install and use the SOFTWARE" +
		"PRODUCT on multiple workstation computers.\n" +
		"(B) To use the SOFTWARE PRODUCT on more than one OBLATO hardware product at" +
		"once, you must purchase an additional  copy of  the SOFTWARE PRODUCT for each" +
		"additional OBLATO hardware product on  which you want to use it.  To the" +
		"extent that you install copies of the SOFTWARE PRODUCT on additional OBLATO" +
		"hardware products in accordance with the prior sentence without installing the" +
		"additional copies of the SOFTWARE PRODUCT included with such OBLATO hardware" +
		"products, you agree that use of any software provided with or included on the" +
		"additional OBLATO hardware products that does not require installation will" +
		"be subject to the terms and conditions of this AGREEMENT.   You must also" +
		"maintain a current subscription to the OblaTo LiveSecurity Service (or its" +
		"equivalent) for each additional OBLATO hardware product on which you will" +
		"use a copy of an updated or modified version of the SOFTWARE PRODUCT received" +
		"through the OblaTo LiveSecurity Service (or its equivalent).\n" +
		"(C) In addition to the copies described in Section 2(A), you may make a single" +
		"copy of the SOFTWARE PRODUCT for backup or archival purposes only.\n\n" +
		"3. Prohibited Uses.  You may not, without express written permission from OBLATO:\n\n" +
		"(A) Use, copy, modify, merge or transfer copies of the SOFTWARE PRODUCT or" +
		"printed materials except as provided in this AGREEMENT;\n" +
		"(B) Use any backup or archival copy of the SOFTWARE PRODUCT (or allow someone" +
		"else to use such a copy) for any purpose other than to replace the original copy" +
		"in the event it is destroyed or becomes defective;\n" +
		"(C) Sublicense, lend, lease or rent the SOFTWARE PRODUCT;\n" +
		"(D) Transfer this license to another party unless \n" +
		"       (i) the transfer is permanent, \n" +
		"       (ii) the third party recipient agrees to the terms of this AGREEMENT, and \n" +
		"       (iii) you do not retain any copies of the SOFTWARE PRODUCT; or\n" +
		"(E) Reverse engineer, disassemble or decompile the SOFTWARE PRODUCT.\n\n" +
		"4. Limited Warranty. OBLATO makes the following limited warranties for a" +
		"period of ninety (90) days from the date you obtained the SOFTWARE PRODUCT from" +
		"OBLATO or an authorized dealer:\n\n" +
		"(A) Media.  The disks and documentation will be free from defects in materials" +
		"and workmanship under normal use.  If the disks or documentation fail to conform" +
		"to this warranty, you may, as your sole and exclusive remedy, obtain a" +
		"replacement free of charge if you return the defective disk or documentation to" +
		"OBLATO with a dated proof of purchase.\n\n" +
		"(B) SOFTWARE PRODUCT.  The SOFTWARE PRODUCT will materially conform to the" +
		"documentation that accompanies it.  If the SOFTWARE PRODUCT fails to operate in" +
		"accordance with this warranty, you may, as your sole and exclusive remedy," +
		"return all of the SOFTWARE PRODUCT and the documentation to the authorized" +
		"dealer from whom you obtained it, along with a dated proof of purchase," +
		"specifying the problems, and they will provide you with a new version of the" +
		"SOFTWARE PRODUCT or a full refund, at their election.\n\n" +
		"Disclaimer and Release.  THE WARRANTIES, OBLIGATIONS AND LIABILITIES OF" +
		"OBLATO, AND YOUR REMEDIES, SET FORTH IN PARAGRAPHS 4, 4(A) AND 4(B) ABOVE" +
		"ARE EXCLUSIVE AND IN SUBSTITUTION FOR, AND YOU HEREBY WAIVE, DISCLAIM AND" +
		"RELEASE ANY AND ALL OTHER WARRANTIES, OBLIGATIONS AND LIABILITIES OF OBLATO" +
		"AND ITS LICENSORS AND ALL OTHER RIGHTS, CLAIMS AND REMEDIES YOU MAY HAVE AGAINST" +
		"OBLATO AND ITS LICENSORS, EXPRESS OR IMPLIED, ARISING BY LAW OR OTHERWISE," +
		"WITH RESPECT TO ANY NONCONFORMANCE OR DEFECT IN THE SOFTWARE PRODUCT (INCLUDING," +
		"BUT NOT LIMITED TO, ANY IMPLIED WARRANTY OF MERCHANTABILITY OR FITNESS FOR A" +
		"PARTICULAR PURPOSE, ANY IMPLIED WARRANTY ARISING FROM COURSE OF PERFORMANCE," +
		"COURSE OF DEALING, OR USAGE OF TRADE, ANY WARRANTY OF NONINFRINGEMENT, ANY" +
		"WARRANTY THAT THE SOFTWARE PRODUCT WILL MEET YOUR REQUIREMENTS, ANY WARRANTY OF" +
		"UNINTERRUPTED OR ERROR-FREE OPERATION, ANY OBLIGATION, LIABILITY, RIGHT, CLAIM" +
		"OR REMEDY IN TORT, WHETHER OR NOT ARISING FROM THE NEGLIGENCE (WHETHER ACTIVE," +
		"PASSIVE OR IMPUTED) OR FAULT OF OBLATO AND ITS LICENSORS AND ANY OBLIGATION," +
		"LIABILITY, RIGHT, CLAIM OR REMEDY FOR LOSS OR DAMAGE TO, OR CAUSED BY OR" +
		"CONTRIBUTED TO BY, THE SOFTWARE PRODUCT). \n\n" +
		"Limitation of Liability. OBLATO'S LIABILITY (WHETHER IN CONTRACT, TORT, OR" +
		"OTHERWISE; AND NOTWITHSTANDING ANY FAULT, NEGLIGENCE, STRICT LIABILITY OR" +
		"PRODUCT LIABILITY) WITH REGARD TO THE SOFTWARE PRODUCT WILL IN NO EVENT EXCEED" +
		"THE PURCHASE PRICE PAID BY YOU FOR SUCH PRODUCT.  THIS SHALL BE TRUE EVEN IN THE" +
		"EVENT OF THE FAILURE OF AN AGREED REMEDY.  IN NO EVENT WILL OBLATO BE LIABLE" +
		"TO YOU OR ANY THIRD PARTY, WHETHER ARISING IN CONTRACT (INCLUDING WARRANTY)," +
		"TORT (INCLUDING ACTIVE, PASSIVE OR IMPUTED NEGLIGENCE AND STRICT LIABILITY AND" +
		"FAULT), FOR ANY INDIRECT, SPECIAL, INCIDENTAL, OR CONSEQUENTIAL DAMAGES" +
		"(INCLUDING WITHOUT LIMITATION LOSS OF BUSINESS PROFITS, BUSINESS INTERRUPTION," +
		"OR LOSS OF BUSINESS INFORMATION) ARISING OUT OF OR IN CONNECTION WITH THIS" +
		"WARRANTY OR THE USE OF OR INABILITY TO USE THE SOFTWARE PRODUCT, EVEN IF" +
		"OBLATO HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.  THIS SHALL BE" +
		"TRUE EVEN IN THE EVENT OF THE FAILURE OF AN AGREED REMEDY.\n\n\n" +
		"5.United States Government Restricted Rights.  The SOFTWARE PRODUCT is provided" +
		"with  Restricted Rights.  Use, duplication or disclosure by the U.S. Government" +
		"or any agency or instrumentality thereof is subject to restrictions as set forth" +
		"in subdivision (c)(1)(ii) of the  Rights in Technical Data and Computer Software" +
		"clause at DFARS  252.227-7013, or in subdivision (c)(1) and (2) of the" +
		"Commercial Computer Software -- Restricted Rights Clause at 48 C.F.R. 52.227-19," +
		"as applicable. Manufacturer is OblaTo  Technologies, Inc., 505 5th Ave." +
		"South, Suite 500, Seattle, WA 98104.\n\n" +
		"6.Export Controls.  You agree not to directly or indirectly transfer the" +
		"SOFTWARE PRODUCT or documentation to any country to which such transfer would be" +
		"prohibited by the U.S. Export Administration Act and the regulations issued" +
		"thereunder.\n\n" +
		"7.Termination.  This license and your right to use the SOFTWARE  PRODUCT will" +
		"automatically terminate if you fail to comply  with any provisions of this" +
		"AGREEMENT, destroy all copies of  the SOFTWARE PRODUCT in your possession, or" +
		"voluntarily return  the SOFTWARE PRODUCT to OBLATO.  Upon termination you" +
		"will destroy all copies of the SOFTWARE PRODUCT and documentation remaining in" +
		"your control or possession.\n\n" +
		"8.Miscellaneous Provisions.  This AGREEMENT will be governed by and construed" +
		"in accordance with the substantive laws of Washington excluding the 1980 United" +
		"National Convention on Contracts for the International Sale of Goods, as amended" +
		"This is the entire AGREEMENT between us relating to the SOFTWARE PRODUCT, and" +
		"supersedes any prior purchase order, communications, advertising or" +
		"representations concerning the SOFTWARE PRODUCT AND BY USING THE SOFTWARE" +
		"PRODUCT YOU AGREE TO THESE TERMS.  IF THE SOFTWARE PRODUCT IS BEING USED BY AN" +
		"ENTITY, THE INDIVIDUAL INDICATING AGREEMENT TO THESE TERMS REPRESENTS AND" +
		"WARRANTS THAT (A) SUCH INDIVIDUAL IS DULY AUTHORIZED TO ACCEPT THIS AGREEMENT ON" +
		"BEHALF OF THE ENTITY AND TO BIND THE ENTITY TO THE TERMS OF THIS AGREEMENT;" +
		"(B) THE ENTITY HAS THE FULL POWER, CORPORATE OR OTHERWISE, TO ENTER INTO THIS" +
		"AGREEMENT AND PERFORM ITS OBLIGATIONS UNDER THIS AGREEMENT AND; (C) THIS" +
		"AGREEMENT AND THE PERFORMANCE OF THE ENTITY'S OBLIGATIONS UNDER THIS AGREEMENT" +
		"DO NOT VIOLATE ANY THIRD-PARTY AGREEMENT TO WHICH THE ENTITY IS A PARTY.  No" +
		"change or modification of this AGREEMENT will be valid unless it is in writing" +
		"and is signed by OBLATO.\n\n" +
		"Version: 040226";





	/**
	 * Constructor
	 */
	public EdgeLicensePanel( QSWizard wizard )
	{
		// Passes the localized page title up to the titled base panel; no components exist yet at
		// this point, since they are created in init.
		super( wizard, Resource.getString("edgelicensepanel.title") );
	}


	/**
	 * Runs each time the page is displayed, so the Next state is set correctly even when the user
	 * returns to this page.
	 */
	protected void panelShown()
	{
		// Next is only ever disabled here, never enabled; if accept is already selected, the state
		// left by the accept listener stays as it is. This check is needed because setSelected in
		// init fires no ActionEvent, so the listeners never ran for the default choice.
		if(!btnAccept.isSelected())
			btnNext.setEnabled(false);

		// Gives keyboard focus to the decline button, so pressing Space or Enter right away cannot
		// accept the agreement by accident.
		btnNotAccept.requestFocusInWindow();

	}

	/**
	 * Creates every component the page uses and must run before getContentsPane; otherwise the
	 * fields are still null and getContentsPane or panelShown fails with a NullPointerException.
	 */
	protected void init()
	{

		btnAccept = new JRadioButton(Resource.getStringHtml("edgelicensepanel.accept"));

		btnNotAccept = new JRadioButton( Resource.getStringHtml("edgelicensepanel.deny") );

		// Clicking accept enables Next at once, without waiting for panelShown or verifyPanel.
		btnAccept.addActionListener(
			new ActionListener() {
					// Swing calls this only on user action or doClick, not when setSelected
					// changes the state.
					public void actionPerformed(ActionEvent ev) {
						btnNext.setEnabled( true );
					}
			}
			);

		// Clicking decline disables Next again, so switching back after accepting blocks forward
		// navigation.
		btnNotAccept.addActionListener(
			new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						btnNext.setEnabled( false );
					}
			}
		);


		// Makes decline the starting choice; as noted above, this call does not trigger the
		// decline listener, so panelShown is what disables Next.
		btnNotAccept.setSelected(true);

		txaLicense = new JTextArea();
		// Read-only, so the displayed agreement cannot be edited; it can still be selected and
		// copied.
		txaLicense.setEditable(false);
		// Wrapping is needed because most paragraphs in the text are single long lines; without
		// it, the scroll pane would show one very wide row per paragraph.
		txaLicense.setLineWrap(true);
		// Breaks lines at word boundaries instead of in the middle of a word.
		txaLicense.setWrapStyleWord(true);
		txaLicense.setText(EULA_TEXT);
	}


	/**
	 * Builds the layout in a four-row GridBag: description on row 0, agreement on row 1, decline
	 * on row 2, accept on row 3.
	 */
	protected JPanel getContentsPane()
	{

		// Grouping makes the two radio buttons mutually exclusive, so choosing one clears the
		// other and only one listener's effect applies at a time. A new group is created on each
		// call to this method.
		ButtonGroup bgrp = new ButtonGroup();
		bgrp.add(btnNotAccept);
		bgrp.add(btnAccept);

		// The scroll pane supplies scroll bars for the long agreement text inside the fixed
		// preferred size set below.
		JScrollPane scrPane = new JScrollPane(txaLicense);

		// Preferred size of 455 by 140 pixels; because the scroll pane has weighty 1.0, it also
		// takes any extra height the page gets.
		scrPane.setPreferredSize( new Dimension( 455, 140 ) );

		JPanel panel = new JPanel( new GridBagLayout() );

		// A gridwidth of 0 (REMAINDER) makes the description span the whole row; the bottom inset
		// of 10 separates it from the agreement.
		panel.add( new CTextArea( Resource.getString("edgelicensepanel.descr"), this),
				new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 10, 0 ), 0, 0 ) );

		// This is the only cell with nonzero weighty, so resizing the page grows the agreement
		// area while the buttons keep their natural height. The right inset of 10 leaves a gap
		// beside the scroll bar.
		panel.add( scrPane,
				new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 10, 10 ), 0, 0 ) );

		// Decline is placed above accept, matching its role as the default, focused choice.
		panel.add( btnNotAccept,
				new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		// Both buttons have zero weights and zero insets, so they sit directly below each other at
		// the left edge.
		panel.add( btnAccept,
				new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );


		return panel;
	}


	/**
	 * The next page id does not depend on the choice made here; moving forward is controlled by
	 * verifyPanel and the Next button state.
	 */
	protected int getNextPanelId()
	{
		// Returns the same fixed id on every call.
		return 14;
	}


	/**
	 * The silent flag does not affect the result; the method only reports whether accept is
	 * selected.
	 */
	protected boolean verifyPanel(boolean silent)
	{
		// True only when accept is selected, so the decline default fails the check until the user
		// clicks accept.
		if(btnAccept.isSelected())
			return true;

		return false;
	}

}
