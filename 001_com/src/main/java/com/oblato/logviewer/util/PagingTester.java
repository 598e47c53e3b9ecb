/*
 * Opens a 300 by 200 window showing a JTable backed by a PagingModel, placed in the scroll pane
 * that PagingModel builds for that table; closing the window ends the program.
 */
package com.oblato.logviewer.util;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A sample class to test paging.
 */
public class PagingTester extends JFrame 
{
	public PagingTester() {
		super("Paging test");
		setSize(300, 200);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		PagingModel pageModel = new PagingModel();
		JTable table = new JTable(pageModel);
		// The scroll pane comes from PagingModel's static factory, not a plain JScrollPane.
		JScrollPane pageScrollPane = PagingModel.
			createPagingScrollPaneForTable(table);
		getContentPane().add(pageScrollPane, BorderLayout.
			CENTER);
	}

	public static void main(String argv[]) {
		PagingTester testFrame = new PagingTester();
		testFrame.setVisible(true);
	}
}
