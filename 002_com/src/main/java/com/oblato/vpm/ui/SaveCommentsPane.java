/*
 * Provides a property pane that asks for a comment on a configuration save. Its texts and size
 * come from defaults, which bundle values override. The constructor stores the initial comment,
 * builds the text area, fills it, and fires an initial content status. After that, each edit
 * re-fires the status from getContentState. ok() validates the text and then stores the trimmed
 * text for getComment.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

class SaveCommentsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger( SaveCommentsPane.class );

    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;


    private static String title;
    private static String descLbl;

    private static String commentAboutSaveMsg;

    private static int rootPaneWidth;
    private static int rootPaneHeight;
    
    /**
     * The flag is static, so it is shared by every instance. It is cleared during construction so
     * that the document events caused by populateValues' setText do not fire status.
     */
    private static boolean doneInit = false;


    static{
        try
        {
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Defaults are assigned here rather than separately, so they are only set if bundle loading
     * reached this call.
     */
    private static void initLocalization(){
    	try{
    		title = "Save Comment";
    		descLbl = "<html>Enter a comment about the configuration changes you have made.</html>";
    		
        	commentAboutSaveMsg = "Please enter a comment about this save.";
    		
        	rootPaneWidth = 350;
        	rootPaneHeight = 270;
	        
	        String s;
	        Integer  i;
	        
	        s = LocalizeUtils.getResStr(res,"SaveCommentsPane.ui.TITLE"); if ( s != null) { title = s; }
    		s = LocalizeUtils.getResStr(res,"SaveCommentsPane.ui.descLbl"); if ( s != null) { descLbl = s; }
    		
	        s = LocalizeUtils.getResStr(res,"SaveCommentsPane.msg.commentAboutSave");  if ( s != null) { commentAboutSaveMsg = s; }
	        
	        i = LocalizeUtils.getResInt(res,"SaveCommentsPane.ui.rootPaneWidth");  if ( i != null) { rootPaneWidth = i.intValue(); }
	        i = LocalizeUtils.getResInt(res,"SaveCommentsPane.ui.rootPaneHeight");  if ( i != null) { rootPaneHeight = i.intValue(); }
	        
	    } catch(Throwable e){
	        e.printStackTrace();
	        logger.error(e.getMessage(), e);
	    }    	
    }

    /**
     * Both copy the static texts when an instance is created, after the static block has run.
     */
    private String PROMPT_DIALOG_TITLE = title;
    private final String DESCR1 = descLbl;

    /**
     * Holds the constructor's comment until ok() replaces it with the trimmed text.
     */
    private String saveComment = "";
    private boolean enforceComment = true;

    private JScrollPane scpSaveComment = new JScrollPane();
    private JTextArea txtSaveComment = new JTextArea();
    private JLabel lblDesc = new JLabel(DESCR1);

    public String getComment(){ return saveComment; }
    public void setComment(String comment){ saveComment = comment; }
    
    public boolean getEnforceComment(){ return enforceComment; }
    public void setEnforceComment(boolean enforceComment){
    	this.enforceComment = enforceComment;
    }

    public SaveCommentsPane(String currentComment, boolean enforceComment) {
        try {
        	doneInit = false;
            saveComment = currentComment;
            this.enforceComment = enforceComment;
            jbInit();
            populateValues();
            initializeState();
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    private void jbInit() throws Exception {
        setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

        this.setLayout( new BorderLayout(0,5));
        this.add(lblDesc, BorderLayout.NORTH);
        
        scpSaveComment.getViewport().add(txtSaveComment, null);
        this.add(scpSaveComment,BorderLayout.CENTER);

        // inialize GUI listeners/components
        DocumentListener d = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                txtSaveComment_changeUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                txtSaveComment_changeUpdate(e);
            }

            public void insertUpdate(DocumentEvent e) {
                txtSaveComment_changeUpdate(e);
            }
        };

        txtSaveComment.getDocument().addDocumentListener(d);

    }

    /**
     * Returns early while doneInit is false, that is, during the constructor's own setText.
     */
    private void txtSaveComment_changeUpdate(DocumentEvent e) {
    	if(!doneInit)
    		return;

        fireContentStatus(getContentState());     	
    }
  

    /**
     * guiComponentsState does nothing, so this only fires the initial status once.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    private void populateValues(){
    	txtSaveComment.setText(this.saveComment);
    }
    
    private void syncValues(){
    	this.saveComment = txtSaveComment.getText().trim();
    }
    
    private void guiComponentsState(){
    	
    }
    
    /**
     * When a comment is enforced, null, blank or text equal to the initial comment all give false.
     * The equality check is untrimmed: with initial "fix", the text "fix" gives false but "fix "
     * gives true. Without enforcement, the result is always true.
     */
    public boolean getContentState(){    	
    	UIManager.getColor("Label.foreground");
    	if(enforceComment){
    		String content = txtSaveComment.getText();
    		if(content == null || content.trim().length()==0 || content.equals(saveComment))
    			return false;
    		
    	}
    	
    	return true;
    }
    
    /**
     * Returns 1 and leaves saveComment untouched when validation fails, and returns 0 after
     * syncing.
     */
    public int ok(){
    	if(!validateValues())
    		return 1;
    	syncValues();    	
    	return 0;
    }
    
    /**
     * Rejects only empty trimmed text when a comment is enforced. Unlike getContentState, it
     * accepts text unchanged from the initial comment. On rejection it shows an error dialog over
     * the top-level window and puts focus back in the text area.
     */
    private boolean validateValues(){   
    	String comment = txtSaveComment.getText().trim();    	
    	
    	if(enforceComment && comment.length() == 0){
            String msg = commentAboutSaveMsg;
            UtilDialog.error(this.getTopLevelAncestor(), msg,PROMPT_DIALOG_TITLE);
            txtSaveComment.requestFocusInWindow();
            return false;    		
    	}
    	
    	return true;
    }
    
}
