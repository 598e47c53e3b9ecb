/*
 * A modal dialog that shows a class name, title and tab in three read-only fields laid out as a
 * label/field grid, above a right-aligned row with Copy and Ok buttons. A caller builds it with an
 * owner frame or dialog, fills the fields through setData, may center it with snapToCenter, and
 * then shows it. Ok or the window close button disposes it.
 */
package com.oblato.cpm.util.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;

public class ClassInfoDialog extends JDialog {
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel lblClassName = new JLabel();
	JTextField txfClassName = new JTextField();
	JLabel lblTitle = new JLabel();
	JTextField txfTitle = new JTextField();
	JLabel lblTab = new JLabel();
	JTextField txfTab = new JTextField();
	Box box9;
	/**
	 * The button wraps the editor kit's copy action, which copies the selection of the focused
	 * text component. Its label is replaced with "Copy" in jbInit.
	 */
	JButton btnCopy = new JButton(new DefaultEditorKit.CopyAction());
	Component component1;
	JButton btnOk = new JButton();
	Component component2;

	public ClassInfoDialog(Frame frame) {
		super(frame, "Class Info", true);
		myInit();
	}
	
	public ClassInfoDialog(Dialog dialog) {
		super(dialog, "Class Info", true);
		myInit();
	}

	/**
	 * Layout errors are only printed. The Ok listener and dispose-on-close are still installed, so
	 * a failed layout leaves a closable dialog.
	 */
	private void myInit() {
		try {
			jbInit();
			// The fixed size is set after layout, and snapToCenter reads this size when it
			// positions the dialog.
			setSize(400, 150);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	private void jbInit() throws Exception {
		box9 = Box.createHorizontalBox();
		component1 = Box.createHorizontalStrut(8);
		component2 = Box.createGlue();

		panel1.setLayout(borderLayout1);
		jPanel1.setLayout(gridBagLayout1);
		lblClassName.setText("Class Name: ");
		lblTitle.setText("Title");
		lblTab.setText("Tab: ");
		borderLayout1.setVgap(30);
		btnCopy.setText("Copy");
		btnOk.setText("Ok");

		// Only this field gets a preferred width. All three fields still stretch across column 1
		// through their HORIZONTAL fill and weightx of 1.0.
		txfClassName.setPreferredSize(new Dimension(300, 20));
		txfClassName.setEditable(false);
		txfClassName.setText("");
		
		txfTitle.setEditable(false);
		txfTitle.setText("");
		
		txfTab.setEditable(false);
		txfTab.setText("");

		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		
		// Column 0 holds the labels with zero weight and column 1 holds the fields with weight, so
		// any extra width goes to the fields.
		jPanel1.add(lblClassName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(txfClassName, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		jPanel1.add(lblTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(txfTitle, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		jPanel1.add(lblTab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(txfTab, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.getContentPane().add(box9, BorderLayout.SOUTH);
		// Glue added first pushes both buttons to the right edge, and the 8-pixel strut keeps Copy
		// and Ok apart.
		box9.add(component2, null);
		box9.add(btnCopy, null);
		box9.add(component1, null);
		box9.add(btnOk, null);
	}
	
	/**
	 * A null argument keeps that field's current text, which starts empty, so a caller can update
	 * one field without clearing the others.
	 */
	public void setData(String className, String title, String tab) {
		if (className != null)
			txfClassName.setText(className);
		
		if (title != null)
			txfTitle.setText(title);
		
		if (tab != null)
			txfTab.setText(tab);
	}
	
	public void doOk() {
		dispose();
	}
	
	/**
	 * Integer centering. For example, a 1280x1024 screen and a 400x150 dialog give (880/2, 874/2)
	 * = (440, 437). Math.max clamps the position to 0 when the dialog is larger than the screen,
	 * so its top-left corner stays visible.
	 */
	public void snapToCenter() {
		Dimension mySize = getSize();
		Dimension screenSize = getToolkit().getScreenSize();
		
		setLocation(Math.max((int)(screenSize.getWidth()-mySize.getWidth())/2, 0)
				,  Math.max((int)(screenSize.getHeight()-mySize.getHeight())/2, 0));
	}
}
