package com.oblato.vpm.util.service;

import javax.swing.table.AbstractTableModel;

	class MyTableModel extends AbstractTableModel {
		
		ThreadServiceTest.Sleeper[] data = null;

		public String getColumnName(int columnIndex) {
			// Column 0 is the name. Every other column index returns the status in getValueAt.
			return ThreadServiceTest.this.columnNames[columnIndex];
		}

		public int getRowCount() {
			// A null array gives zero rows, so getValueAt is not reached before setData.
			return (data == null ? 0 : data.length);
		}

		public int getColumnCount() {
			return ThreadServiceTest.this.columnNames.length;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			ThreadServiceTest.Sleeper sleeper = data[rowIndex];
			return (columnIndex == 0 ? sleeper.getName() : sleeper.getStatus());
		}
		
		public void setData(ThreadServiceTest.Sleeper[] data) {
			this.data = data;
			// Callers need not fire the change event themselves after replacing the rows.
			super.fireTableDataChanged();
		}
		
		public ThreadServiceTest.Sleeper getDataAt(int rowIndex) {
			return data[rowIndex];	
		}

	}
