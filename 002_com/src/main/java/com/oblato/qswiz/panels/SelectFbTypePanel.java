/*
 * Lets the user pick a device family from a combo box; the choice drives the displayed image, the
 * model fields in appConfig and the next step. init builds the list from ModelInfo.getFamilyList,
 * keeping only families that have a description. The combo listener sets QSWizard's related family
 * and shows that family's Single.png image. getContentsPane selects index 0 to run that listener,
 * so a default family is always applied. verifyPanel copies the selection into appConfig, and
 * getNextPanelId branches on the modelFamily that verifyPanel stored.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.FamilyInfo;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectFbTypePanel extends AbstractTitleWizPanel {

	private JComboBox cbxModels;
	private CTextArea txtDescr;
	private JLabel lblImage;

	public SelectFbTypePanel(QSWizard wizard) {
		super(wizard, Resource.getString("selectfbtypepanel.title"));
	}

	protected void init() {
		Vector modelList = new Vector();
		Iterator itFamilyList = ModelInfo.getFamilyList().iterator();
		while( itFamilyList.hasNext() ) {
			FamilyInfo fi = (FamilyInfo)itFamilyList.next();
			// Families with a null description are left out of the list entirely.
			if( fi.getDesc()!=null ) {
				modelList.add( fi );
			}
		}

		cbxModels = new JComboBox(modelList);
		cbxModels.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// lblImage is assigned later in init; the listener reads it only when the
				// selection changes, after init has finished.
				FamilyInfo fi = (FamilyInfo) cbxModels.getSelectedItem();
				QSWizard.setRelatedFamily(fi);
				Image image = QSWizard.getFamilyImage(fi.getFamilyType(), "Single.png");
				lblImage.setIcon( new ImageIcon(image) );
			}
		} );

		txtDescr = new CTextArea("", this);
		lblImage = new JLabel();
	}

	protected JPanel getContentsPane() {
		JPanel contentPanel = new JPanel( new GridBagLayout() );

		contentPanel.add( new JLabel(Resource.getString("selectfbtypepanel.header")), new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0 ) );
		contentPanel.add( cbxModels, new GridBagConstraints( 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0 ) );

		JPanel imgPanel = new JPanel( new GridBagLayout() );
		imgPanel.add(lblImage, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		JPanel cntPanel = new JPanel( new BorderLayout() );
		cntPanel.add( contentPanel, BorderLayout.NORTH );
		cntPanel.add( imgPanel, BorderLayout.CENTER );

		// Trigger the listener,
		// which set the related family being selected.
		cbxModels.setSelectedIndex(0);

		return cntPanel;
	}

	protected int getNextPanelId() {
		FamilyInfo fi = ModelInfo.getFamilyInfo(wizard.appConfig.modelFamily);

		String sType = (fi==null) ? null : fi.getQswType();
		String modelType = (fi==null) ? null : fi.getModelType();

		// When fi is null, sType is null too, so the short-circuit stops before fi.isSupportedByPM
		// is called. Unknown or unsupported families set error code 13 and go to panel 23.
		if( sType==null || !fi.isSupportedByPM() ) {
			wizard.setErrorCode(13);
			return 23;
		}

		// The checks run in order and the first match wins; for example, a family whose type is
		// XTMV goes to 36 even if its model type is FBNG.
		if( QSWizard.QSWType.XTMV.getType().equals(sType)
                || QSWizard.QSWType.FB_LIBERTY.getType().equals(sType) ) {
        	return 36;
        }

        if( "FBNG".equals(modelType) ) {
        	return 35;
        }

        if( QSWizard.QSWType.TACOMA4.getType().equals(sType)
                || QSWizard.QSWType.TACOMA8.getType().equals(sType)
                || QSWizard.QSWType.TACOMA8P.getType().equals(sType)
                || QSWizard.QSWType.TACOMAF.getType().equals(sType) ) {
        	return 6;
        }

		// Every other supported type falls through to panel 4.
		return 4;
	}

	@Override
	protected boolean verifyPanel(boolean showError) {
		FamilyInfo fi = (FamilyInfo) cbxModels.getSelectedItem();
		wizard.appConfig.modelType = fi.getModelType();
		wizard.appConfig.modelFamily = fi.getFamilyType();
		QSWizard.updateCurrentFwVersion(fi.getSample());
		// Clearing this makes ResetWaitPanel show recovery-mode content unless a later step sets
		// the flag again.
		wizard.appConfig.useDownArrow = false;

		return true;
	}
	@Override
	protected void panelShown() {
        cbxModels.requestFocusInWindow();
    }
}
