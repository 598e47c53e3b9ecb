/*
 * Swing panel that lists the management server's user accounts and lets an operator add, edit or
 * remove them. The list is read directly from wgauth.ini under the SYSDATA path. Every change is
 * made through WgauthPassword, and GetUserList then rereads the file to rebuild the list. The
 * constructor must set parent, build the widgets and listeners, initialize the wgauth library and
 * only then load the list, because loading selects a row and the selection listener reads parent.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DVCPUsersPanel extends AbstractPropPane {
    GridBagLayout gridLayout1 = new GridBagLayout();
    private ConsolidatedServerAdmin   parent;
    JScrollPane         scpUsers = new JScrollPane();
    JList jlistUsers = new JList();
    /**
     * Replaced by a new model on each GetUserList call. It holds display names, with "admin" shown
     * in place of the "__admin__" name that btnEdit_actionPerformed passes to the library.
     */
    DefaultListModel    model;
    JButton				btnAdd = new JButton(Resource.getString("dvcpcamanagerframe.button.add"));
    JButton				btnEdit = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
    JButton				btnRemove = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));
    /**
     * Becomes true after a successful add, edit or remove, and nothing in this class resets it, so
     * hasStateChanged reports any change since construction.
     */
    private boolean stateChanged = false;
    public boolean hasStateChanged(){
    	return stateChanged;
    }
    
    /**
     * The double-click handler checks both the list and Edit, so disabling here also stops
     * double-click edits.
     */
    public void updateUI(boolean enableControls) {
    	btnAdd.setEnabled(enableControls);
    	btnEdit.setEnabled(enableControls);
    	btnRemove.setEnabled(enableControls);
        jlistUsers.setEnabled(enableControls);
    }
    /**
     * Lays out a four-column grid: the title in row 0, the list in row 1, and a spacer plus Add,
     * Edit and Remove in row 2. One GridBagConstraints object is reused, so each add inherits
     * every field not reset before it, and reordering these blocks changes the fill, insets and
     * padding of later cells.
     */
    void SetupLayout()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        JLabel titleLabel = new JLabel(Resource.getString("dvcpuserspanel.user.acc"));
        Insets dspZInsets = new Insets(5, 10, 0, 10);

        // SetupLayout runs at the end of jbInit, so this 85x27 replaces the 69x27 set there, and
        // Edit ends up wider than Add and Remove.
        btnEdit.setPreferredSize(new Dimension(85,27));
        
        gbc.anchor = GridBagConstraints.PAGE_START; 
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = dspZInsets;
        gbc.weightx = 1.0;
        gbc.gridwidth = 4;
        gbc.gridx = 0; 
        gbc.gridy = 0;
        add(titleLabel,gbc);        
        
        
        // The list keeps the title's HORIZONTAL fill and insets, and ipady adds 40 pixels to its
        // preferred height.
        gbc.ipady = 40;
        gbc.weightx = 1.0;
        gbc.gridwidth = 4;
        gbc.gridx = 0; 
        gbc.gridy = 1;
        add(scpUsers,gbc);
        
        JLabel spacerLabel = new JLabel("");
        
        // Only the spacer has weightx here, so spare width goes to column 0 and the buttons stay
        // packed at the right.
        gbc.gridwidth=1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.gridx = 0; 
        gbc.gridy = 2;
        add(spacerLabel,gbc);
        
        gbc.insets = new Insets(0,0,0,0);
        gbc.ipady = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(btnAdd,gbc);
        
        gbc.gridx = 2;
        add(btnEdit,gbc);
        gbc.insets = new Insets(0,0,0,10);
        gbc.gridx = 3;
        add(btnRemove,gbc);
        
        JLabel fillerLabel = new JLabel("");
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.ipady = 0;
        gbc.weighty = 1.0;        
        gbc.anchor = GridBagConstraints.PAGE_END; 
        gbc.insets = new Insets(10, 0, 0, 0);
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        // Row 10 lies below every used row, and its weighty of 1.0 takes all spare height, so the
        // rows above stay at the top.
        gbc.gridy = 10;
        add(fillerLabel,gbc);
    }
    /**
     * Section names are trimmed and sorted, then "admin" is put first. The previous selection is
     * restored by value, or row 0 is chosen instead. A read or parse failure is thrown before
     * setModel, so jlistUsers keeps its old model while the model field already holds the new one.
     */
    void GetUserList() throws Exception
    {
        model = new DefaultListModel();
        ArrayList al= new ArrayList();
        
        String sysPath = Path.getPath(Path.SYSDATA);

        String tmp = new String();

        String wgpasswordpath = null;

        wgpasswordpath = sysPath + "\\wgauth\\wgauth.ini";

        // Read before setModel, because JList.setModel clears the selection.
        String current_selected_user = (String)jlistUsers.getSelectedValue();

        jlistUsers.removeAll();
        
        IniProperties ini = new IniProperties();
        ini.load(new FileInputStream(wgpasswordpath));
        

        // sections whose names start with "__" are internal entries, not users
        for (Iterator iter = ini.sections.iterator(); iter.hasNext();)	
        {
            tmp = (String)iter.next();
            if ((tmp == null) || ((tmp.charAt(0) == '_') && (tmp.charAt(1) == '_')))
	        	continue;
            al.add(tmp.trim());
        }
        
        // Natural String order is case-sensitive, and inserting after the sort keeps "admin" at
        // index 0. For example, sections bob, Zed and amy give admin, Zed, amy, bob.
        Collections.sort(al);
        
        al.add(0,"admin");

        for (int i = 0; i < al.size(); i++)
        {
        	tmp = (String)al.get(i);
        	model.addElement(tmp.trim());
        }
        
        jlistUsers.setModel(model);
        
        jlistUsers.requestFocus();
        if(null != current_selected_user)
        	jlistUsers.setSelectedValue(current_selected_user, true);
        if(jlistUsers.isSelectionEmpty())
        	jlistUsers.setSelectedIndex(0);

    }

    /**
     * Any Exception or Error is printed, reported in a dialog and turned into "", so the edit
     * dialog still opens.
     */
    private String GetPassword(String user)
    {
        String passwd;

        try 
        {
            passwd = WgauthPassword.GetPassword(user);
        }
        catch(Exception ex)
        {
            passwd = "";

            String str = Resource.getString("dvcpcamanagerframe.lib.fail");
            ex.printStackTrace();
            UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"));
        }
        catch(Error er)
        {
            passwd = "";

            String str = Resource.getString("dvcpcamanagerframe.lib.fail");
            er.printStackTrace();
            UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"));
        }
        return passwd;
    }

    /**
     * Returns -1 after reporting any Exception or Error, so callers get a value rather than a
     * throw.
     */
    private int GetAccess(String user, String password)
    {
        int access=0;

        try
        {
            access = WgauthPassword.GetAccess(user, password);
        }
        catch(Exception ex)
        {
            access = -1;

            String str = Resource.getString("dvcpcamanagerframe.lib.fail");
            ex.printStackTrace();
            UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"));
        }
        catch(Error er)
        {
            access = -1;
            String str = Resource.getString("dvcpcamanagerframe.lib.fail");
            er.printStackTrace();
            UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("dvcpcaaddcrlippane.mgmtserver.config"));
        }
        return access;
    }

    /**
     * Shows the modal dialog and returns true only when it wrote a user, so callers reload the
     * list only then. A non-empty name selects edit mode, where the old entry is deleted before
     * the new one is added, so a rename replaces the account rather than copying it. Cancel
     * returns false without writing.
     */
    private boolean do_add_edit_dlg(String title, String name, String password, int access)
    {
        boolean result = false;
        int mode = 0;
        DVCPCAUsers_AddEdit obj = new DVCPCAUsers_AddEdit();

        obj.setTitle(title);
        obj.snapToCenter(this);
        
        if((name != null) && (name.length() > 0))
        {
            mode  = 1;
            obj.SetEditMode(name, password, access);
        }
        obj.snapToCenter(this);
        obj.setModal(true);
        obj.setVisible(true);
        
        if (obj.pressedOk)
        {
            if(mode != 0)
            {
                String selectedUser = (String)jlistUsers.getSelectedValue();
                // Renaming onto another listed name is refused before anything is deleted. Keeping
                // the same name passes: editing bob as bob passes here, bob is deleted and removed
                // from the model, and the check below then passes, so bob is added back with the
                // new values.
                if(model.contains(obj.PublicName) && (!obj.PublicName.equals(selectedUser))) {
                    UtilDialog.error(this, "This name matches an existing user.",Resource.getString("dvcpcaadminpasswordpane.error"));
                    return false;
                }
                WgauthPassword.DeleteUser(name);
                model.removeElement(selectedUser);
            }
            
            // In add mode this is the only duplicate check, and it compares against displayed
            // names, so adding "admin" is refused too.
            if(model.contains(obj.PublicName)) {
                UtilDialog.error(this, "User already exists!",Resource.getString("dvcpcaadminpasswordpane.error"));
                return false;
            }
            WgauthPassword.AddUserEx(obj.PublicName, obj.PublicPassword,obj.PublicAccess);
            stateChanged=true;
            result = true;
        }
        return result;
    }
    /**
     * An empty name and zero access make do_add_edit_dlg open in add mode.
     */
    void btnAdd_actionPerformed(ActionEvent e)
    {
        if(do_add_edit_dlg(Resource.getString("dvcpuserspanel.add"),"","",0))
        {
            try {GetUserList();} catch(Exception ex) { ex.printStackTrace();}
        }
    }
    void btnEdit_actionPerformed(ActionEvent e)
    {
        int access = 0;
        String password_value = null;
        
        String strCNSelected = (String)jlistUsers.getSelectedValue();
        // The row shown as "admin" is looked up under "__admin__", the same ID
        // jlistUsers_valueChanged compares with the logged-in user.
        if (0 == strCNSelected.compareTo("admin"))
        {
        	strCNSelected = "__admin__";
        }
        password_value = GetPassword(strCNSelected);
        access = GetAccess(strCNSelected, password_value);
        
        if(do_add_edit_dlg(Resource.getString("dvcpuserspanel.edit"), strCNSelected, password_value, access))
        {
            try {GetUserList();} catch(Exception ex) { ex.printStackTrace();}
        }
    }
    void btnRemove_actionPerformed(ActionEvent e)
    {
        String strCNSelected = (String)jlistUsers.getSelectedValue();
        Object msgArgs[] = { strCNSelected };
        // Compares the displayed name with the logged-in ID. The "admin" row never matches here,
        // but jlistUsers_valueChanged already keeps Remove disabled for it.
        if(strCNSelected.equals(parent.getUserID()))
        {
            UtilDialog.error(this, "You cannot delete the logged in user.",Resource.getString("loggingpanel.error"));
            return;
        }
        // Deletes only when confirm_yes_no returns 0. The selected name is passed to MessageFormat
        // as the single argument.
        if(0 == UtilDialog.confirm_yes_no(this, MessageFormat.format(Resource.getString("dvcpuserspanel.rem.msg"), msgArgs), Resource.getString("dvcpuserspanel.msg")))
        {
            WgauthPassword.DeleteUser(strCNSelected);
            stateChanged=true;
            
            try{GetUserList();} catch(Exception ex) { ex.printStackTrace();}
        }
        
    }
    /**
     * Acts once the selection settles. The "admin" row can never be removed and can be edited only
     * when the logged-in ID is "__admin__", while any other row enables both buttons. A null
     * selection changes nothing.
     */
    void jlistUsers_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting()) 
        {
            JList list = (JList)e.getSource();
            Object smthg = (Object)list.getSelectedValue();
            if (smthg != null)
            {
                if(smthg.toString().equals("admin"))
                {
                    if(!parent.getUserID().equals("__admin__")) {
                        btnEdit.setEnabled(false);
                    }
                    btnRemove.setEnabled(false);
                }
                else
                {
                    btnRemove.setEnabled(true);
                    btnEdit.setEnabled(true);
                    
                }
            }
        }
    }


    /**
     * The list starts with an empty model until GetUserList supplies the real one. Each mnemonic
     * is the first character of a localized string, so those strings must not be empty.
     */
    void jbInit() throws Exception
    {
        jlistUsers.setModel(new DefaultListModel());
        
        setLayout(gridLayout1);

        scpUsers.getViewport().add(jlistUsers, null);
        jlistUsers.addListSelectionListener(new ListSelectionListener()
                                                          {
            public void valueChanged(ListSelectionEvent e)
            {
                jlistUsers_valueChanged(e);
            }
        });

        btnAdd.setBackground(UIManager.getColor("Panel.background"));
        btnAdd.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
        btnAdd.setPreferredSize(new Dimension(69,27));
        btnAdd.setMinimumSize(new Dimension(69,27));
        btnAdd.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));
        btnAdd.addActionListener(new java.awt.event.ActionListener()
                                                   {
            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed(e);
            }
        });

        btnEdit.setPreferredSize(new Dimension(69,27));
        btnEdit.setMinimumSize(new Dimension(69,27));
        btnEdit.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
        btnEdit.setMnemonic(Resource.getString("dvcpuserspanel.mne.E").charAt(0));
        btnEdit.addActionListener(new java.awt.event.ActionListener()
                                                    {
            public void actionPerformed(ActionEvent e)
            {
                btnEdit_actionPerformed(e);
            }
        });

        btnRemove.setPreferredSize(new Dimension(69,27));
        btnRemove.setMinimumSize(new Dimension(69,27));
        btnRemove.setFont(new java.awt.Font(Resource.getString("dvcpcaaddcrlippane.label.font"), 0, 11));
        btnRemove.setMargin(new Insets(1, 8, 1, 8));
        btnRemove.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.R").charAt(0));
        btnRemove.addActionListener(new java.awt.event.ActionListener()
                                                      {
            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed(e);
            }
        });
        MouseAdapter mal1 = new MouseAdapter()
        {
        	public void mouseClicked(MouseEvent me) 
        	{
        		// A double-click acts as Edit on the current selection, but only while the list and
        		// the Edit button are enabled.
        		if (me.getClickCount() == 2 && jlistUsers.isEnabled() && btnEdit.isEnabled()) 
        		{
        			jlistUsers.locationToIndex(me.getPoint());
        			btnEdit_actionPerformed(null);
        		}
        	}
        };
        jlistUsers.addMouseListener(mal1);

        SetupLayout();
    }
    /**
     * A failure is only printed and shown as a warning, so construction continues and the list
     * still loads from the file.
     */
    private void initWgauth()
    {
        try
        {
            WgauthPassword.InitWgauth(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            UtilDialog.warn(this, Resource.getString("dvcpcamanagerframe.lib.fail"),Resource.getString("dvcpcaadminpasswordpane.error"));
        }
        catch(Error er)
        {
            er.printStackTrace();
            UtilDialog.warn(this, Resource.getString("dvcpcamanagerframe.lib.fail"),Resource.getString("dvcpcaadminpasswordpane.error"));
        }
    }
    private void initialize()
    {
        initWgauth();
    }
    /**
     * Any exception from jbInit or from reading wgauth.ini is printed and swallowed, so the panel
     * may appear with an empty list.
     */
    public DVCPUsersPanel(ConsolidatedServerAdmin frame)
    {
        try
        {
            // Set first, because GetUserList selects a row, which fires jlistUsers_valueChanged
            // and its parent.getUserID() call.
            parent = frame;
            jbInit();
            initialize();
            GetUserList();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
