/*
 * Collects a list of domain names for the setup wizard: the user types a name, adds it to a
 * multi-select list and removes selected entries, and only a non-empty list lets the pane report a
 * valid content state. The constructor builds the components, attaches listeners, and then sets
 * the initial button and status state, in that order. Each add, remove, selection change or edit
 * of the text field re-derives the Add/Remove enablement and passes getContentState() to
 * fireContentStatus. When syncValues is asked to validate, the list contents are copied into the
 * shared SetupWizObj through setQSDomains.
 */
package com.oblato.csmsetupwizard;

import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class QuarantineServerDomainPane extends WizardPane {
	static Logger logger = Logger.getLogger(QuarantineServerDomainPane.class);
	/**
	 * Gates the text field's document listener so that edits made while the pane is being built do
	 * not fire status updates; populateValues also sets it back to true.
	 */
	private boolean doneInit = false;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JSeparator jSeparator1 = new JSeparator();
	private JPanel pnlNorth = new JPanel();
	private JLabel lblTitle = new JLabel();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel pnlCenter = new JPanel();
	private Border border1;
	private SetupWizObj setupWizObj;

	// Center Panel
	private JTextField txtName = new JTextField();
	private JButton btnAdd = new JButton();
	private JButton btnRemove = new JButton();
	private JScrollPane scpMembers = new JScrollPane();
	private JList lstMembers; // domains
	private DefaultListModel listModel;
	private ArrayList filterList;
	/**
	 * Domains added through Add; Remove drops the selected values from it again, so it tracks
	 * entries added during this session.
	 */
	private ArrayList addList = null;
	private ArrayList removeList = null;
	JLabel lblImage = new JLabel();
	JLabel lblImageInfo = new JLabel();
	JTextArea txtInfo = new JTextArea();
	JTextArea jTextAreaComment = new JTextArea();
	JLabel lblLearn = new JLabel();
	JLabel jLabel4 = new JLabel();

	/**
	 * Any Throwable from the setup chain is only logged, so the pane is still constructed even if,
	 * for example, a resource lookup fails part way through jbInit.
	 */
	public QuarantineServerDomainPane(SetupWizObj wizobj) {
		setupWizObj = wizobj;
		// lists of added and removed entries
		removeList = new ArrayList();
		addList = new ArrayList();
		doneInit = false;

		try {
			jbInit();
			initialize(); // any initialization goes here
			populateValues();
			initializeState();
			doneInit = true;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	public String getPaneName() {
		return "QuarantineServerDomainPane";
	}

	private void jbInit() throws Exception {
		lblImage.setRequestFocusEnabled(false);
		lblImage.setIcon(new ImageIcon(
				getClass()
						.getResource(
								"/com/oblato/csmsetupwizard/images/logoGrey.png")));
		lblImage.setText("");
		lblImageInfo.setRequestFocusEnabled(false);
		lblImageInfo.setIcon(new ImageIcon(
				getClass()
						.getResource(
								"/com/oblato/csmsetupwizard/images/infoSmall.png")));
		border1 = BorderFactory.createEmptyBorder(5, 0, 0, 0);
		pnlNorth.setLayout(borderLayout2);
		this.setLayout(borderLayout1);
		listModel = new DefaultListModel();
		lstMembers = new JList(listModel);
		// Multiple selection lets one Remove or Delete key press take out several domains at once.
		lstMembers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Enter in the text field adds the domain only when Add is enabled, that is when the text
		// is not blank, so Enter on "   " does nothing.
		txtName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (btnAdd.isEnabled() == true)
					btnAdd_actionPerformed(null);
			}
		});
		btnAdd.setMargin(new Insets(1, 10, 1, 15));
		btnAdd.setMnemonic('A');
		btnAdd.setText(Resource.getString("dvcpproppane.add"));
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});
		btnRemove.setMargin(new Insets(1, 8, 1, 8));
		btnRemove.setMnemonic('R');
		btnRemove.setRolloverEnabled(false);
		btnRemove.setText(Resource.getString("dvcpproppane.remove"));
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});
		lstMembers.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstMembers_valueChanged(e);
			}
		});
		lstMembers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				lstMembers_keyPressed(e);
			}
		});
		scpMembers.getViewport().add(lstMembers, null);
		borderLayout2.setVgap(3);
		lblTitle.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 1, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setAlignmentY(0.5F);
		lblTitle.setRequestFocusEnabled(false);
		lblTitle.setText(Resource.getString("qs_domain_list"));
		borderLayout1.setVgap(5);
		borderLayout2.setVgap(3);
		pnlCenter.setBorder(border1);
		jTextAreaComment.setBackground(UIManager.getColor("Panel.background"));
		jTextAreaComment.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		jTextAreaComment.setRequestFocusEnabled(false);
		jTextAreaComment.setEditable(false);
		jTextAreaComment.setText(Resource.getString("qs_domain_name"));
		jTextAreaComment.setLineWrap(true);
		jTextAreaComment.setWrapStyleWord(true);
		pnlNorth.setBackground(Color.white);
		txtInfo.setBackground(UIManager.getColor("Panel.background"));
		txtInfo.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		txtInfo.setRequestFocusEnabled(false);
		txtInfo.setEditable(false);
		txtInfo.setText(Resource.getString("qs_domain_info"));
		txtInfo.setLineWrap(true);
		txtInfo.setWrapStyleWord(true);
		lblLearn.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		lblLearn.setForeground(Color.blue);
		lblLearn.setRequestFocusEnabled(false);
		lblLearn.setText(Resource.getString("adminpwdpane.learn") + " ");
		jLabel4.setFont(new java.awt.Font(Resource
				.getString("adminpwdpane.label.font"), 0, 11));
		jLabel4.setForeground(Color.blue);
		jLabel4.setRequestFocusEnabled(false);
		jLabel4.setText(Resource.getString("qs_domain_link"));

		// Clicks on this label are handled by LinkMouseAdapter with
		// ConfigConst.DOMAIN_OVERRIDE_INFO and this pane.
		jLabel4.addMouseListener(new LinkMouseAdapter(
				ConfigConst.DOMAIN_OVERRIDE_INFO, this));

		pnlNorth.add(lblTitle, BorderLayout.CENTER);
		pnlNorth.add(jSeparator1, BorderLayout.SOUTH);
		pnlNorth.add(lblImage, BorderLayout.EAST);
		lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 0));
		this.add(pnlNorth, BorderLayout.NORTH);

		JPanel jpanelCenter = new JPanel();
		jTextAreaComment.setBorder(BorderFactory
				.createEmptyBorder(0, 10, 10, 0));
		SpringLayout layout = new SpringLayout();
		jpanelCenter.setLayout(layout);

		jpanelCenter.add(jTextAreaComment);
		jpanelCenter.add(txtName);
		jpanelCenter.add(btnAdd);
		jpanelCenter.add(scpMembers);
		jpanelCenter.add(btnRemove);
		jpanelCenter.add(lblImageInfo);
		jpanelCenter.add(txtInfo);
		jTextAreaComment.setPreferredSize(new Dimension(600, 20));
		txtName.setPreferredSize(new Dimension(300, 25));
		txtInfo.setPreferredSize(new Dimension(450, 50));
		// The left inset comes from the Border_Space_Left resource minus 2; a non-numeric value
		// throws NumberFormatException, which the constructor's catch logs.
		jLabel4.setBorder(BorderFactory
				.createEmptyBorder(0,
						Integer.parseInt(Resource.getString("Border_Space_Left")) - 2,
						0, 0));
		scpMembers.setPreferredSize(new Dimension(300, 20));
		// Each call pins one edge of a component at an offset from an edge of a reference; for
		// example txtName's top sits 20 below the comment's top, and btnAdd's left edge sits 15 to
		// the right of txtName's right edge.
		addComponent(layout, SpringLayout.WEST, jTextAreaComment, 31,
				SpringLayout.WEST, jpanelCenter);
		addComponent(layout, SpringLayout.NORTH, jTextAreaComment, 5,
				SpringLayout.NORTH, jpanelCenter);
		addComponent(layout, SpringLayout.WEST, txtName, 41,
				SpringLayout.WEST, jpanelCenter);
		addComponent(layout, SpringLayout.NORTH, txtName, 20,
				SpringLayout.NORTH, jTextAreaComment);
		addComponent(layout, SpringLayout.WEST, btnAdd, 15,
				SpringLayout.EAST, txtName);
		addComponent(layout, SpringLayout.NORTH, btnAdd, 20,
				SpringLayout.NORTH, jTextAreaComment);
		addComponent(layout, SpringLayout.WEST, scpMembers, 41,
				SpringLayout.WEST, jpanelCenter);
		addComponent(layout, SpringLayout.NORTH, scpMembers, 40,
				SpringLayout.NORTH, txtName);
		addComponent(layout, SpringLayout.WEST, btnRemove, 15,
				SpringLayout.EAST, scpMembers);
		addComponent(layout, SpringLayout.NORTH, btnRemove, 15,
				SpringLayout.SOUTH, btnAdd);
		addComponent(layout, SpringLayout.WEST, lblImageInfo, 8,
				SpringLayout.WEST, jpanelCenter);
		addComponent(layout, SpringLayout.NORTH, lblImageInfo, 15,
				SpringLayout.SOUTH, scpMembers);
		addComponent(layout, SpringLayout.WEST, txtInfo, 6, SpringLayout.EAST,
				lblImageInfo);
		addComponent(layout, SpringLayout.NORTH, txtInfo, 10,
				SpringLayout.SOUTH, scpMembers);
		addComponent(layout, SpringLayout.WEST, lblLearn, 43,
				SpringLayout.WEST, jpanelCenter);
		addComponent(layout, SpringLayout.NORTH, lblLearn, 28,
				SpringLayout.SOUTH, lblImageInfo);
		addComponent(layout, SpringLayout.WEST, jLabel4, 0, SpringLayout.EAST,
				lblLearn);
		addComponent(layout, SpringLayout.NORTH, jLabel4, 28,
				SpringLayout.SOUTH, lblImageInfo);
		// set parent constraint
		SpringLayout.Constraints constraints = layout
				.getConstraints(jpanelCenter);
		// The panel's bottom is set to the list's bottom plus 85, which gives the panel a height
		// that leaves room for the info icon and text placed below the list.
		constraints.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring
				.constant(85), layout
				.getConstraint(SpringLayout.SOUTH, scpMembers)));
		this.add(jpanelCenter, BorderLayout.CENTER);
	}

	/**
	 * Thin wrapper over SpringLayout.putConstraint that keeps the constraint list in jbInit
	 * uniform.
	 */
	private void addComponent(SpringLayout layout, String edge,
			Component component, int offset, String edgeOfRef, Component ref) {
		layout.putConstraint(edge, component, offset, edgeOfRef, ref);
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(ConfigConst.WIDTH,
				ConfigConst.HEIGHT));
		// Only insert and remove events matter here; changedUpdate reports attribute changes,
		// which plain text fields do not use for content.
		DocumentListener docLis = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}
				setContentState();
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				if (doneInit == false) {
					return;
				}
				setContentState();
				fireContentStatus(getContentState());
			}
		};
		// Not focusable, so keyboard focus passes over the read-only info text.
		txtInfo.setFocusable(false);
		txtName.getDocument().addDocumentListener(docLis);
	}

	/**
	 * Add is enabled only for text with a non-whitespace character; the text itself is not
	 * trimmed, so " a " is added with its spaces.
	 */
	public void setContentState() {
		String strText = txtName.getText();
		if (strText == null || strText.trim().length() == 0)
			btnAdd.setEnabled(false);
		else
			btnAdd.setEnabled(true);
	}

	public void initializeState() {
		setContentState();
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Besides setting Remove to enabled only while a row is selected, every call moves focus back
	 * to the name field so the user can keep typing.
	 */
	private void guiComponentsState() {
		// normally, we just adjust the remove btn here. Could enable many other
		// things as well.
		Object object = lstMembers.getSelectedValue();
		txtName.requestFocusInWindow();
		if (object == null) {
			btnRemove.setEnabled(false);
		} else {
			btnRemove.setEnabled(true);
		}
	}

	/**
	 * Reports the current content state with doneInit false, then sets it to true so later text
	 * edits notify again.
	 */
	public void populateValues() {
		doneInit = false;
		fireContentStatus(getContentState());
		doneInit = true;
	}

	/**
	 * Validates and stores values . This can be invoked from the pane
	 * navigation panel (Next btn) or also from within the content. This
	 * method does not advance.
	 * 
	 * @param flagVal
	 *            true if the values should be validated and stored.
	 * @return true if every thing is fine and things are synced up with the
	 *         component. False for any error on validation.
	 */
	public boolean syncValues(boolean flagVal) {
		// With flagVal false nothing is validated or stored and the result is always true; with
		// true the result depends on validateValues.
		if (flagVal) {
			if (!validateValues()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the list in display order into a new ArrayList for SetupWizObj; an empty list returns
	 * false and leaves the SetupWizObj untouched.
	 */
	private boolean validateValues() {
		if (listModel.getSize() > 0) {
			ArrayList arr = new ArrayList();
			for (int i = 0; i < listModel.getSize(); i++) {
				WizardUtil.debugMessage("On selecting next="
						+ listModel.get(i));
				arr.add(listModel.get(i));
			}
			setupWizObj.setQSDomains(arr);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true if the view has valid values and the view can advance to the
	 *         next pane, that is, if the list holds at least one domain.
	 */
	public boolean getContentState() {
		// An empty list model means the pane cannot advance.
		if (lstMembers.getModel().getSize() == 0)
			return false;
		return true;
	}

	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			String domain = txtName.getText();
			// Only the exact empty string is rejected here; the null event path from Enter already
			// requires Add to be enabled.
			if (domain.equals("")) {
				return;
			}
			// Duplicate check uses exact equality, so "Example.com" and "example.com" are both
			// accepted.
			if (listModel.contains(domain)) {
				UtilDialog.error(this, Resource.getString("qs_domain_duplicate"),
						Resource.getString("qs_domain_error"));
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return;
			}
			// With no selection the domain goes to the top (index 0); with row 2 selected it is
			// inserted at 3, directly below the selection.
			int position = lstMembers.getSelectedIndex();
			if (position == -1) {
				// if no object is selected, then, it will been in the top of
				// list
				position = 0;
			} else {
				// otherwise, this will be in beneath
				position++;
			}
			// The domain is recorded in addList before it is inserted into the list model.
			addList.add(domain);
			listModel.insertElementAt(domain, position);
			txtName.requestFocusInWindow();
			txtName.setText("");
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	void btnRemove_actionPerformed(ActionEvent e) {
		try {
			Object objs[] = lstMembers.getSelectedValuesList().toArray();
			if (objs == null || objs.length == 0) {
				return; // no callback
			}
			for (int i = 0; i < objs.length; i++) {
				// ArrayList.remove(Object) drops the first equal entry; values not in addList are
				// ignored.
				addList.remove(objs[i]);
			}
			// Removal of the selected rows from the list itself is delegated to
			// CommonUtils.removeSelectedFromList, after addList has been updated.
			CommonUtils.removeSelectedFromList(lstMembers);
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}

	void lstMembers_valueChanged(ListSelectionEvent e) {
		// Intermediate events fired while a selection is still being dragged are skipped; only the
		// final selection updates the buttons and status.
		if (e.getValueIsAdjusting() == false) {
			guiComponentsState();
			fireContentStatus(getContentState());
		}
	}

	void lstMembers_keyPressed(KeyEvent e) {
		try {
			int index = e.getKeyCode();
			// Only the Delete key acts, running the same path as the Remove button with a null
			// event.
			if (index != KeyEvent.VK_DELETE) {
				return;
			}
			btnRemove_actionPerformed(null);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Returns the same identifier as getPaneName.
	 */
	public String getHelpId() {
		return "QuarantineServerDomainPane";
	}
}
