/*
 * Builds the white wizard pane shown when setup has not completed: an error icon and bold title on
 * top, and below them a fixed info text above an error area. The constructor runs jbInit to build
 * and style the components from resource strings, then initialize, then populateValues, which puts
 * the message held by the shared SetupWizObj into the error area, then initializeState, which
 * moves focus and reports the content state. The pane holds no input, so getContentState and
 * syncValues both return true.
 */
package com.oblato.csmsetupwizard;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Code (post-installation) done in the Finish Pane: Wizard has not finished properly
*/
public class UnFinishPane extends WizardPane{


    static Logger logger = Logger.getLogger(UnFinishPane.class);


    /**
     * Cleared while populateValues writes text, so that the document listener handlers in
     * initialize return early instead of firing a content status for programmatic edits.
     */
    private boolean doneInit = false;

    private BorderLayout borderLayout1 = new BorderLayout();

    private JPanel pnlNorth = new JPanel();
    private JPanel pnlCenter = new JPanel();
    private Border border1;
    private SetupWizObj setupWizObj;
    private JTextArea txtInfo = new JTextArea();
    JTextArea txtTitle = new JTextArea();
    JTextArea txtError = new JTextArea();
    JLabel lblImage = new JLabel();

    /**
     * The order matters: jbInit must create and lay out the text areas before populateValues
     * writes into them. Any Throwable is printed and logged rather than rethrown, so construction
     * never fails and the pane may be left partly built.
     */
    public UnFinishPane(SetupWizObj setupWizObj) {
        this.setupWizObj = setupWizObj;
        try {
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public String getPaneName(){
        return "UnFinishPane";
    }

    private void jbInit() throws Exception{

            lblImage.setIcon(new ImageIcon(this.getClass().getResource("/com/oblato/csmsetupwizard/images/error.png")));


        border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);

        this.setLayout(borderLayout1);
        borderLayout1.setVgap(5);

        pnlCenter.setBackground(Color.white);
        pnlCenter.setBorder(border1);

        // Font style values follow java.awt.Font: 0 is plain, 1 bold and 2 italic, so the title is
        // bold 16 and the error text italic 11.
        txtInfo.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 0, 11));
        txtInfo.setBorder(null);
        txtInfo.setRequestFocusEnabled(false);
        txtInfo.setEditable(false);
        txtInfo.setText(Resource.getString("unfinishpane.wizard.error"));
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);


        txtTitle.setBackground(Color.white);
        txtTitle.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 1, 16));
        txtTitle.setText(Resource.getString("unfinishpane.wizard.notcomplete"));
        txtTitle.setLineWrap(true);
        txtTitle.setWrapStyleWord(true);
        this.setBackground(Color.white);

        pnlNorth.setBackground(Color.white);

        txtError.setFont(new java.awt.Font(Resource.getString("adminpwdpane.label.font"), 2, 11 ));
        txtError.setLineWrap(true);
        txtError.setWrapStyleWord(true);
        // This default failure text is only a placeholder: populateValues replaces it with the
        // message from setupWizObj.
        txtError.setText(Resource.getString("unfinishpane.wizard.failure"));

        // The north panel takes its preferred height and the center panel gets all the remaining
        // space.
        add(pnlCenter, BorderLayout.CENTER);
        add(pnlNorth, BorderLayout.NORTH);

        pnlNorth.setLayout(new BorderLayout());
        pnlNorth.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 0));
        txtTitle.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
        pnlNorth.add(lblImage, BorderLayout.WEST);
        pnlNorth.add(txtTitle, BorderLayout.CENTER);


        pnlCenter.setLayout(new BorderLayout());
        // Replaces border1 set earlier, so the center insets in effect are 10 top, 40 left, 0
        // bottom and 20 right.
        pnlCenter.setBorder(BorderFactory.createEmptyBorder(10, 40, 0, 20));
        txtInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
        txtError.setBorder(BorderFactory.createEmptyBorder(30, 10, 0, 10));
        pnlCenter.add(txtInfo, BorderLayout.NORTH);
        pnlCenter.add(txtError, BorderLayout.CENTER);

    }

     private void initialize() {

       //Initialize Listeners
       DocumentListener documentListener = new DocumentListener() {

           public void insertUpdate(DocumentEvent e) {
               if ( !doneInit )
                   return;

               fireContentStatus( getContentState() );
           }

           public void removeUpdate(DocumentEvent e) {
               if ( !doneInit )
                    return;

               fireContentStatus( getContentState() );
           }

           public void changedUpdate(DocumentEvent e) {

           }


       };

    }

    public void initializeState()
    {
        guiComponentsState();
        fireContentStatus( getContentState() );
    }


    /**
     * Text is written with doneInit false and the flag is set only at the end, so listener
     * handlers ignore this change.
     */
    public void populateValues(){

        doneInit = false;

        txtError.setText(setupWizObj.getErrorMsg());

        fireContentStatus( getContentState() );

        doneInit = true;

    }


    /**
     * Returns true whether or not validate is set, since there is nothing to store.
     */
    public boolean syncValues(boolean validate){

        return true;
    }


    private void guiComponentsState()
    {
        pnlCenter.requestFocusInWindow();
    }


    public boolean getContentState(){
        return true;
    }

}
