/*
 * Builds a wizard page where the user picks the tunnel names that later steps use. Add opens a
 * modal dialog listing tunnel entries from the property manager, minus names already picked and
 * minus entries flagged by isDvcpObj or isManagedVpnObj. The picks are merged into the sorted list
 * model. Every model change re-runs verifyPanel, which drops names the property manager no longer
 * knows, copies the rest into the wizard data's tunnelNames and enables Next only if at least one
 * name remains. Label strings start with built-in defaults, and resource bundle values override
 * them when the class loads.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SelectTunnelsPanel extends AbstractTitleWizPanel
{
	private static Logger logger = Logger.getLogger(SelectTunnelsPanel.class);
	
	static final String resourceFile ="com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
	static ResourceBundle res = null;

	private JList lstTunnels;
	private JButton btnAdd;
	private JButton btnRemove;

	static {
		// Defaults are set first, so any key that is missing, or a bundle that fails to load,
		// still leaves usable text. A failure is only logged, and the class still loads.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
	}

	public SelectTunnelsPanel (BovpnPolicyWizard wizard)
	{
		// The title comes from a static field that the static initializer fills before any
		// instance can be built.
		super(wizard,selectTheBOVPNTunnelsTitle);
	}

	protected void init()
	{
		// getContentsPane places lstTunnels, btnAdd and btnRemove, so it needs init to have
		// created them first.
		DefaultListModel model = new DefaultListModel();
		lstTunnels = new JList(model);

		// Every add, remove or change in the model runs verifyPanel(false), so the Next button and
		// the wizard data follow the list contents.
		model.addListDataListener(new ListDataListener()
		{
			public void contentsChanged (ListDataEvent e)
			{
				actionNext.setEnabled(verifyPanel(false));
			}

			public void intervalAdded(ListDataEvent e)
			{
				actionNext.setEnabled(verifyPanel(false));
			}

			public void intervalRemoved(ListDataEvent e)
			{
				actionNext.setEnabled(verifyPanel(false));
			}
		});

		lstTunnels.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged (ListSelectionEvent e)
			{
				// Events sent while the selection is still being adjusted are skipped. Remove is
				// enabled only while at least one row is selected.
				if (!e.getValueIsAdjusting())
				{
					if (lstTunnels.getSelectedIndex() == -1)
					{
						btnRemove.setEnabled(false);
					}
					else
					{
						btnRemove.setEnabled(true);
					}
				}
			}
		});

		btnAdd = new JButton(addBtn);
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				// The dialog is modal, so setVisible blocks until OK or Cancel. It receives the
				// current names so it can hide them. On Cancel getSelectedTunnels returns null,
				// and addTunnels ignores that.
				AddTunnelDialog dlg = new AddTunnelDialog(((BovpnPolicyWizard) wizard).getDialog(),
                        ((DefaultListModel) lstTunnels.getModel()).toArray(),((BovpnPolicyWizard) wizard).getParent().getPropertyManager());
				dlg.setVisible(true);

				// Add the selected tunnels on when the user clicks OK
				addTunnels(dlg.getSelectedTunnels());
			}
		});

		btnRemove = new JButton(removeBtn);
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				DefaultListModel model = (DefaultListModel) lstTunnels.getModel();
				int[] indices = lstTunnels.getSelectedIndices();

				if (indices != null)
				{
					// Rows are removed from the highest index down so earlier removals do not
					// shift the rows still to go. For selected indices [1, 3], row 3 goes first,
					// then row 1. In ascending order, removing 1 would move the old row 3 to index
					// 2.
					for (int i = indices.length - 1; i >= 0; i--)
					{
						model.remove(indices[i]);
					}
				}
			}
		});
	}

	protected JPanel getContentsPane()
	{
		JScrollPane scp = new JScrollPane(lstTunnels);
		JPanel panel = new JPanel(new GridBagLayout());

		// A gridwidth of 0 (REMAINDER) stretches the description across every column.
		panel.add(new CTextArea(policiesWillBeCreatedToAllowTrafficLbl,this),
			new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		// A gridheight of 0 lets the list span the remaining rows, while Add and Remove stack in
		// column 1 at rows 1 and 2.
		panel.add(scp, new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(5, 10, 20, 10), 0, 0));
		panel.add(btnAdd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
		panel.add(btnRemove, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	protected int getNextPanelId()
	{
		// The next panel id is fixed at 4, whatever the list holds.
		return 4;
	}

	/**
	 * Returns true only when the list still holds at least one name once stale entries are pruned.
	 * As a side effect it replaces the wizard data's tunnelNames.
	 */
	protected boolean verifyPanel (boolean completed)
	{
		DefaultListModel model = (DefaultListModel) lstTunnels.getModel();
        IPropertyManager pm = ((BovpnPolicyWizard) wizard).getParent().getPropertyManager();

        // Handle deleted tunnels
        Object[] tunnels = model.toArray();
        // The loop walks a snapshot array because removeElement changes the model while it runs. A
        // name is dropped when the "bovpn-tunnel" lookup returns null.
        for (Object tunnelName: tunnels){
            Object tunnel = pm.getProp("bovpn-tunnel", (String)tunnelName);
            if (tunnel == null) model.removeElement(tunnelName);
        }

        ((BovpnPolicyWizard) wizard).getData().tunnelNames = new Vector();
		// tunnelNames is rebuilt from scratch on each call, so pruned or removed names do not
		// linger in the wizard data.
		for (Enumeration e = model.elements(); e.hasMoreElements(); )
		{
			((BovpnPolicyWizard) wizard).getData().tunnelNames.add((String) e.nextElement());
		}

		return (model.getSize() > 0);
	}

	/**
	 * Joins the current names with the new ones, sorts the joined array and refills the model. For
	 * current [b, d] and new [a, c], the result is [a, b, c, d]. No duplicates are checked here,
	 * because the dialog already hides names that are listed. Each removal and addition fires a
	 * model event, which re-runs verifyPanel.
	 */
	private void addTunnels (Object[] names)
	{
		if (names != null)
		{
			DefaultListModel model = (DefaultListModel) lstTunnels.getModel();
			Object[] currTunnels = model.toArray();
			Object[] allTunnels = new Object[currTunnels.length + names.length];

			System.arraycopy(currTunnels, 0, allTunnels, 0, currTunnels.length);
			System.arraycopy(names, 0, allTunnels, currTunnels.length, names.length);

			Arrays.sort(allTunnels);
			model.removeAllElements();
            for (Object name : allTunnels) model.addElement((String) name);
        }
	}

	/**
	 * A modal picker. OK stores the selected names and Cancel clears them, and both hide the
	 * dialog so the blocked caller can go on.
	 */
	class AddTunnelDialog extends JDialog
	{
		private JButton btnOk = new JButton(okBtn);
		private JButton btnCancel = new JButton(cancelBtn);
		private JList listTunnels = new JList(new DefaultListModel());
		/**
		 * Stays null until OK is pressed, and is reset to null on Cancel.
		 */
		private String[] selectedTunnels = null;

		public AddTunnelDialog(Dialog parent, Object[] selNames, IPropertyManager iPropManager)
		{
			super(parent, selectTunnelsTitle, true);

			// OK starts disabled and is enabled only while the list has a selection, so an empty
			// pick cannot be confirmed.
			btnOk.setEnabled(false);

			btnOk.addActionListener(new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					Object[] values = listTunnels.getSelectedValuesList().toArray();
					if (values != null)
					{
						selectedTunnels = new String[values.length];
						for (int i = 0; i < values.length; i++)
							selectedTunnels[i] = (String) values[i];
					}
					setVisible(false);
				}
			});

			btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed (ActionEvent e)
				{
					selectedTunnels = null;
					setVisible(false);
				}
			});

			listTunnels.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged (ListSelectionEvent e)
				{
					if (!e.getValueIsAdjusting())
					{
						if (listTunnels.getSelectedIndex() == -1)
							btnOk.setEnabled(false);
						else
							btnOk.setEnabled(true);
					}
				}
			});

            // getPropList's result is cast to BovpnTunnelObj[], and only entries for which neither
            // isDvcpObj nor isManagedVpnObj is true are offered.
            BovpnTunnelObj[] allTunnelEntries = (BovpnTunnelObj[])iPropManager.getPropList("bovpn-tunnel");
            ArrayList<Object> allTunnelObjs = new ArrayList<>();
            for (BovpnTunnelObj e: allTunnelEntries)
                if (!e.isDvcpObj() && !e.isManagedVpnObj()) allTunnelObjs.add(e);

            addTunnels(listTunnels, selNames, allTunnelObjs.toArray(new BovpnTunnelObj[0]));

			JScrollPane scp = new JScrollPane(listTunnels);
			// A fixed preferred size sets the list's on-screen size before pack() lays out the
			// dialog.
			scp.setPreferredSize(new Dimension(250, 310));

			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
			panel.add(new JLabel(selectTheTunnelsToAddLbl), new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			panel.add(scp, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
			// The strut takes weightx 1.0, so it soaks up the extra width and pushes OK and Cancel
			// to the right edge.
			panel.add(Box.createHorizontalStrut(5), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			panel.add(btnOk, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
			panel.add(btnCancel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			getContentPane().add(panel);
			pack();
			// pack() runs first so the dialog has its final size when it is centered on the
			// parent.
			setLocationRelativeTo(parent);
		}

		public Object[] getSelectedTunnels()
		{
			return selectedTunnels;
		}

		/**
		 * Adds the tunnel names in sorted order, then removes any name already in selNames.
		 * removeElement simply does nothing for a name that is not present. For entries [c, a, b]
		 * and selNames [b], the list shows [a, c].
		 */
		private void addTunnels (JList list, Object[] selNames, BovpnTunnelObj[] names)
		{
			if (names != null)
			{
				DefaultListModel model = (DefaultListModel) list.getModel();
                String[] strNames = new String[names.length];
                for (int i=0; i<names.length; i++) strNames[i] = names[i].getName();

                Arrays.sort(strNames);
                for (String name : strNames) model.addElement(name);

				// Remove the already selected tunnels
                for (Object selName : selNames) {
                    model.removeElement(selName);
                }
            }
		}
	}
	/**
	 * Each label holds its default from resourceDefaults until initLocalization replaces it.
	 */
	private static String selectTheBOVPNTunnelsTitle;
	private static String addBtn;
	private static String removeBtn;
	private static String policiesWillBeCreatedToAllowTrafficLbl;
	private static String okBtn;
	private static String cancelBtn;
	private static String selectTunnelsTitle;
	private static String selectTheTunnelsToAddLbl;
	
	private static void resourceDefaults(){
		selectTheBOVPNTunnelsTitle = "Select the BOVPN tunnels.";
		addBtn = "Add...";
		removeBtn = "Remove";
		policiesWillBeCreatedToAllowTrafficLbl = "Policies will be created to allow traffic to pass through the following BOVPN tunnels:";
		okBtn = "OK";
		cancelBtn = "Cancel";
		selectTunnelsTitle = "Select Tunnels";
		selectTheTunnelsToAddLbl = "Select the tunnels to add:";
	}

	/**
	 * Each key that resolves to a non-null string replaces its default. If an exception occurs,
	 * the keys not yet read keep their defaults and the earlier overrides stay in place.
	 */
	private static void initLocalization(){
		try {
			String s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.selectTheBOVPNTunnelsTitle");
			if (s != null) selectTheBOVPNTunnelsTitle = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.addBtn");
			if (s != null) addBtn = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.removeBtn");
			if (s != null) removeBtn = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.policiesWillBeCreatedToAllowTrafficLbl");
			if (s != null) policiesWillBeCreatedToAllowTrafficLbl = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.okBtn");
			if (s != null) okBtn = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.cancelBtn");
			if (s != null) cancelBtn = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.selectTunnelsTitle");
			if (s != null) selectTunnelsTitle = s;
			
			s = LocalizeUtils.getResStr(res,"SelectTunnelsPanel.ui.selectTheTunnelsToAddLbl");
			if (s != null) selectTheTunnelsToAddLbl = s;
			
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}

}
