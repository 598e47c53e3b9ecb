/*
 * Extends the sorted model with a tail that getTail rebuilds on every call, placed after the
 * inherited sorted data list. getSize, getElementAt and getIndexOf shift indices beyond data onto
 * that tail. Every change fires an event over the whole range so that views also refresh the tail.
 */
package com.oblato.wgreports.util.combobox;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JSeparator;

/**
 * Sorted combo box model that also holds non-sortable items, such as a "Clear history" entry. These
 * follow the sorted entries, after a separator, in the order they were added. They are shown while
 * there is sorted data, or always once setShowNonsortableItem(true) is called.
 */
public class SortedComboBoxModel extends com.oblato.vpm.ui.util.combobox.SortedComboBoxModel {
	private ArrayList nonsortable = new ArrayList();
	/**
	 * Starts true, so non-sortable items appear even while there is no sorted data, until this is
	 * set to false.
	 */
	private boolean showNonsortable = true;
	private JSeparator separator = new JSeparator();

	public SortedComboBoxModel() {
		super();
	}

	public SortedComboBoxModel(Object[] inData) {
		super(inData);
	}

	public SortedComboBoxModel(Collection inData) {
		super();
		setData(inData);
	}

	public void setShowNonsortableItem(boolean show) {
		showNonsortable = show;
		fireContentsChanged(this, 0, getSize());
	}

	public void addNonsortableItem(Object item) {
		// Null items and items already present (compared by equals) are ignored, and no event is
		// fired for them.
		if (item != null && !nonsortable.contains(item)) {
			nonsortable.add(item);
			fireContentsChanged(this, 0, getSize());
		}
	}

	public ArrayList getSortableData() {
		// Returns copies, so changing the returned lists does not change the model.
		return new ArrayList(data);
	}

	public ArrayList getNonsortableData() {
		return new ArrayList(nonsortable);
	}

	/**
	 * The items shown after the sorted entries: nothing, or a separator followed by the
	 * non-sortable items.
	 */
	private ArrayList getTail() {
		ArrayList tail = new ArrayList();
		// With no sorted data, the separator is left out and the non-sortable items start at index
		// 0. For example, data [a, b] with non-sortable [Clear] gives a, b, separator, Clear, a
		// size of 4.
		if (!nonsortable.isEmpty() && (showNonsortable || !data.isEmpty())) {
			if (!data.isEmpty())
				tail.add(separator);
			tail.addAll(nonsortable);
		}
		return tail;
	}

	public int getSize() {
		return data.size() + getTail().size();
	}

	public Object getElementAt(int index) {
		// Tail positions are offset by data.size(): with two sorted items, index 3 maps to tail
		// index 1.
		if (index >= data.size() && index < getSize())
			return getTail().get(index - data.size());
		return super.getElementAt(index);
	}

	public int getIndexOf(Object inObject) {
		int index = data.indexOf(inObject);
		// A tail item is reported at its position in the whole list, which includes the separator.
		// The result is -1 when the item appears nowhere.
		if (index < 0 && (index = getTail().indexOf(inObject)) >= 0)
			index += data.size();
		return index;
	}

	public void addElement(Object inElement) {
		super.addElement(inElement);
		fireContentsChanged(this, 0, getSize());
	}

	public void removeAllElements() {
		super.removeAllElements();
		fireContentsChanged(this, 0, getSize());
	}

	public void removeElementAt(int index) {
		// Only sorted entries can be removed. An index inside the tail is ignored, and no event is
		// fired.
		if (index < data.size())
			super.removeElementAt(index);
	}
}
