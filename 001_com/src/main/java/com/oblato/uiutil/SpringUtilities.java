package com.oblato.uiutil;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

/**
 * Grid helper for containers laid out with SpringLayout.
 */
public class SpringUtilities {

	static Logger logger = Logger.getLogger(SpringUtilities.class);

	/**
	 * Places the first rows * cols children of parent, in add order and row by row, as a grid.
	 * Each column is as wide as its widest cell and each row as tall as its tallest. The grid
	 * starts at (initialX, initialY), with xPad between columns and yPad between rows, and the
	 * parent's preferred size follows the grid. parent must use a SpringLayout and hold at least
	 * rows * cols children.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
			int xPad, int yPad) {
		if (!(parent.getLayout() instanceof SpringLayout)) {
			logger.error("makeCompactGrid: the container does not use a SpringLayout.");
			return;
		}
		SpringLayout layout = (SpringLayout) parent.getLayout();

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
				width = Spring.max(width, cell(parent, layout, r, c, cols).getWidth());
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = cell(parent, layout, r, c, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
				height = Spring.max(height, cell(parent, layout, r, c, cols).getHeight());
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = cell(parent, layout, r, c, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints cell(Container parent, SpringLayout layout, int row, int col, int cols) {
		return layout.getConstraints(parent.getComponent(row * cols + col));
	}
}
