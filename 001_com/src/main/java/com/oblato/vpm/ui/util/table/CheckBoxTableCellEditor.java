package com.oblato.vpm.ui.util.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for a checkbox in a table.
 */
public class CheckBoxTableCellEditor extends JCheckBox implements TableCellEditor, ActionListener
{
	/**
	 * Holds (class, listener) pairs, which is how EventListenerList always stores them.
	 */
	EventListenerList listenerList = new EventListenerList();

	/**
	 * Default constructor.
	 */
	public CheckBoxTableCellEditor()
	{
		/** Center the checkbox by default.
		 */
		this.setHorizontalAlignment( JCheckBox.CENTER );
		// Every click ends the edit, so the table commits the new value at once.
		this.addActionListener( this );
	}

	/**
	 * Adds an editor listener that will be notified when editing is done.
	 * This is part of TableCellEditor.
	 * 
	 * @param l
	 * @see javax.swing.table.TableCellEditor
	 */
	public void addCellEditorListener( CellEditorListener l )
	{
		listenerList.add( CellEditorListener.class, l );
	}

	/**
	 * Tels the editor that editing has been cancelled.
	 * This is part of TableCellEditor.
	 * @see javax.swing.table.TableCellEditor
	 */
	public void cancelCellEditing()
	{}

	/**
	 * Get the value for the cell.
	 * This is part of TableCellEditor.
	 * 
	 * @see javax.swing.table.TableCellEditor
	 */
	public Object getCellEditorValue()
	{
		// Autoboxed to a Boolean, matching a Boolean column.
		return this.isSelected();
	}

	/**
	 * Overrides the default method to set the state of the checkbox
	 * to match the value. This sets the component so that it doesn't
	 * appear as an editable widget.
	 * 
	 * @param table - the table containing the cell
	 * @param value - the value in the cell
	 * @param isSelected - whether the cell is selected
	 * @param row - the row for the cell
	 * @return Component - the editor component
	 * @see javax.swing.table.TableCellEditor
	 */
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		// Anything but a Boolean, null included, shows unchecked.
		if ( value instanceof Boolean )
		{
			this.setSelected( ( (Boolean) value ).booleanValue() );
		}
		else
		{
			this.setSelected( false );
		}
		if ( isSelected )
		{
			this.setBackground( table.getSelectionBackground() );
			this.setForeground( table.getSelectionForeground() );
		}
		return this;
	}

	/**
	 * Return true.
	 *  
	 * @param e - the event causing the edit
	 * @return boolean 
	 * @see javax.swing.table.TableCellEditor
	 */
	public boolean isCellEditable( EventObject e )
	{
		return true;
	}

	/**
	 * Remove the listener from the list.
	 * This is part of TableCellEditor.
	 * 
	 * @see javax.swing.table.TableCellEditor
	 */
	public void removeCellEditorListener( CellEditorListener l )
	{
		listenerList.remove( CellEditorListener.class, l );
	}

	/**
	 * Should the cell be selected before the editor is displayed.
	 * Return true.
	 * 
	 * @param anEvent - the event causing the edit
	 * @see javax.swing.table.TableCellEditor
	 */
	public boolean shouldSelectCell( EventObject anEvent )
	{
		return true;
	}

	/**
	 * Signal to the editor to stop.
	 * This is part of TableCellEditor.
	 * 
	 * @see javax.swing.table.TableCellEditor
	 */
	public boolean stopCellEditing()
	{
		return true;
	}

	/**
	 * Implements ActionListener
	 * Causes the editor to stop when the check is selected.
	 * 
	 * @param e
	 * @see java.awt.event.ActionListener
	 */
	public void actionPerformed( ActionEvent e )
	{
		// This is the only place editingStopped is fired. stopCellEditing and cancelCellEditing
		// notify no listener.
		fireEditingStoppedEvent();
	}

	/**
	 * Fire the editing stopped event to every listener in the list.
	 */
	protected void fireEditingStoppedEvent()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// One event is shared by all listeners.
		ChangeEvent changeEvent = new ChangeEvent( this );
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			// Even indices hold the listener class and odd ones the listener, hence starting at
			// length - 2 and stepping by 2.
			if ( listeners[i] == CellEditorListener.class )
			{
				( (CellEditorListener) listeners[i + 1] ).editingStopped( changeEvent );
			}
		}
	}
}
