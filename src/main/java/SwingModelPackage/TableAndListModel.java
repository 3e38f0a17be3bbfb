/*
 * Backs a Swing table with an ArrayList of elements and leaves cell reads and writes to subclasses
 * through getValue and setValue. Every list access locks on the list itself, and table events fire
 * after the lock is released, using the row found inside it. finishJTable connects the model, a
 * row sorter and its filter to a table. The selection helpers turn a model row into the view row
 * the sorter shows.
 */
package SwingModelPackage;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

// a table model over a list of elements
public abstract class TableAndListModel<T> extends AbstractTableModel
{
	private final ArrayList<T> m_Elements = new ArrayList<>();

	/**
	 * When this is false, addElement refuses an element already in the list by equals.
	 */
	private boolean m_AllowDoubles;


// ********************************************************************* CONSTRUKTOREN

	public TableAndListModel(boolean p_AllowDoubles)
	{
		m_AllowDoubles = p_AllowDoubles;
	}

// ***************************************************************************************

	public abstract Object getValue(final T p_Element, final int p_Column);

	public abstract void setValue(final T p_Element, Object p_Value, final int p_Column);

	// ===============================================================
	public void finishJTable(final JTable p_JTable, final TableRowSorter p_TableRowSorter, final RowFilter p_RowFilter)
	{
		if (p_JTable == null)
		{
			return;
		}

		// setModel is called only when the table does not already use this model.
		if (p_JTable.getModel() != this)
		{
			p_JTable.setModel(this);
		}

		if (p_TableRowSorter != null)
		{
			// A null filter shows all rows.
			p_TableRowSorter.setRowFilter(p_RowFilter);
			// the sorter hears of rows only through a table, so it learns the rows added before this one
			p_TableRowSorter.allRowsChanged();
			p_JTable.setRowSorter(p_TableRowSorter);
		}
	}

	// ===============================================================
	public boolean addElement(final T p_Element)
	{
		if (p_Element == null)
		{
			return false;
		}

		int intRow;

		synchronized (m_Elements)
		{
			// contains uses equals, so an equal but distinct element is refused too when doubles
			// are disallowed.
			if ((m_AllowDoubles == false) && (m_Elements.contains(p_Element) == true))
			{
				return false;
			}

			m_Elements.add(p_Element);
			// Elements always go at the end, so adding to a list of 3 inserts row 3.
			intRow = m_Elements.size() - 1;
		}

		// The event fires outside the lock, so listeners do not run while the list is held.
		fireTableRowsInserted(intRow, intRow);
		return true;
	}

	public boolean removeElement(final T p_Element)
	{
		int intRow;

		synchronized (m_Elements)
		{
			// indexOf uses equals, so when doubles are allowed only the first match is removed.
			intRow = m_Elements.indexOf(p_Element);
			if (intRow < 0)
			{
				return false;
			}

			m_Elements.remove(intRow);
		}

		fireTableRowsDeleted(intRow, intRow);
		return true;
	}

	public void changedElement(final T p_Element)
	{
		int intRow;

		synchronized (m_Elements)
		{
			intRow = m_Elements.indexOf(p_Element);
		}

		// An element that is not in the list fires no event.
		if (intRow >= 0)
		{
			fireTableRowsUpdated(intRow, intRow);
		}
	}

	public void clear()
	{
		synchronized (m_Elements)
		{
			m_Elements.clear();
		}

		// One whole-data event replaces per-row events, since every row is gone.
		fireTableDataChanged();
	}

	public int size()
	{
		synchronized (m_Elements)
		{
			return m_Elements.size();
		}
	}

	public T get(final int p_Index)
	{
		synchronized (m_Elements)
		{
			if ((p_Index < 0) || (p_Index >= m_Elements.size()))
			{
				return null;
			}

			return m_Elements.get(p_Index);
		}
	}

	public ArrayList<T> getElementArrayList_Safe()
	{
		synchronized (m_Elements)
		{
			// This returns a copy, so callers can loop over it while other threads add or remove.
			return new ArrayList<>(m_Elements);
		}
	}

	// ===============================================================
	public void addSelectedElement(final JTable p_JTable, final T p_Element)
	{
		int intViewRow = getViewRow(p_JTable, p_Element);
		if (intViewRow >= 0)
		{
			// Selection works in view rows. A row that is missing or hidden by the filter converts
			// to -1 and is skipped.
			p_JTable.addRowSelectionInterval(intViewRow, intViewRow);
		}
	}

	public void removeSelectedElement(final JTable p_JTable, final T p_Element)
	{
		int intViewRow = getViewRow(p_JTable, p_Element);
		if (intViewRow >= 0)
		{
			p_JTable.removeRowSelectionInterval(intViewRow, intViewRow);
		}
	}

	private int getViewRow(final JTable p_JTable, final T p_Element)
	{
		int intRow;

		synchronized (m_Elements)
		{
			intRow = m_Elements.indexOf(p_Element);
		}

		if ((p_JTable == null) || (intRow < 0))
		{
			return -1;
		}

		// The conversion goes through the table's row sorter, and without one the index stays the
		// same.
		return p_JTable.convertRowIndexToView(intRow);
	}

// ***************************************************************************************

	@Override
	public int getRowCount()
	{
		return size();
	}

	@Override
	public Object getValueAt(int p_Row, int p_Column)
	{
		// A bad row passes null to getValue, so subclasses must accept a null element.
		return getValue(get(p_Row), p_Column);
	}

	@Override
	public void setValueAt(Object p_Value, int p_Row, int p_Column)
	{
		T o_Element = get(p_Row);
		if (o_Element == null)
		{
			return;
		}

		setValue(o_Element, p_Value, p_Column);
		// An update fires after any write to a valid row, whether or not the value changed.
		fireTableRowsUpdated(p_Row, p_Row);
	}
}
