/*
 * Holds SPIT_Object_Interface entries as a one-column table of names and never lets two entries
 * share an ID. Adds and removes go through m_SyncObject, so the ID check and the insert happen as
 * one step. The base list keeps its own lock, so reads by index need none here.
 */
package NordaVia;

import DorneTra.SPIT_Object_Interface;

import SwingModelPackage.TableAndListModel;

public class SPIT_ObjectModel extends TableAndListModel<SPIT_Object_Interface>
{
	public static final int    	COLUMNCOUNT = 1;
	public static final int    	COLUMNINDEX_NAME = 0;

	public static String      	COLUMN_NAME = "Name";

	public static int 			FRAMESPERSECOND = 1000;

	private final Object m_SyncObject = new Object();


// ********************************************************************* CONSTRUKTOREN

	public SPIT_ObjectModel()
	{
		// Passing false makes the base refuse an element already held by equals. The ID check in
		// addSPIT_Object goes further and also refuses distinct objects that carry the same ID.
		super(false);
	}

// ***************************************************************************************

	// ===============================================================
	// refuses an object whose ID is already held
	public boolean addSPIT_Object(final SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		if (p_SPIT_Object_Interface == null)
		{
			return false;
		}

		synchronized (m_SyncObject)
		{
			// The check runs under the same lock as the add, so two adds of one ID at the same
			// time cannot both pass.
			if (getSPIT_Object(p_SPIT_Object_Interface.getID()) != null)
			{
				return false;
			}

			return super.addElement(p_SPIT_Object_Interface);
		}
	}

	public boolean removeSPIT_Object(final SPIT_Object_Interface p_SPIT_Object_Interface)
	{
		if (p_SPIT_Object_Interface == null)
		{
			return false;
		}

		synchronized (m_SyncObject)
		{
			return super.removeElement(p_SPIT_Object_Interface);
		}
	}

	public SPIT_Object_Interface getSPIT_Object(final int p_Index)
	{
		// An out-of-range index gives null rather than an exception, because the base get checks
		// the bounds.
		return get(p_Index);
	}

	public SPIT_Object_Interface getSPIT_Object(final String p_ID)
	{
		if (p_ID == null)
		{
			return null;
		}

		SPIT_Object_Interface o_SPIT_Object_Interface;

		synchronized (m_SyncObject)
		{
			// This is a linear scan in which the first matching ID wins and null entries are
			// skipped. It returns null when nothing matches, which includes an empty model.
			for (int intObject = 0; intObject < size(); intObject++)
			{
				o_SPIT_Object_Interface = get(intObject);
				if ((o_SPIT_Object_Interface != null) && (p_ID.equals(o_SPIT_Object_Interface.getID()) == true))
				{
					return o_SPIT_Object_Interface;
				}
			}
		}

		return null;
	}

// ***************************************************************************************

	@Override
	public int getColumnCount()
	{
		return COLUMNCOUNT;
	}

	@Override
	public String getColumnName(int col)
	{
		// Any column index other than the name column gets an empty header.
		return (col == COLUMNINDEX_NAME) ? COLUMN_NAME : "";
	}

	@Override
	public Object getValue(final SPIT_Object_Interface p_SPIT_Object_Interface, final int columnIndex)
	{
		// A null row, which get returns for a bad index, or an unknown column shows as empty text.
		if ((p_SPIT_Object_Interface == null) || (columnIndex != COLUMNINDEX_NAME))
		{
			return "";
		}

		return p_SPIT_Object_Interface.getName();
	}

	// cells are read-only, so values are never written back
	@Override
	public void setValue(final SPIT_Object_Interface p_SPIT_Object_Interface, Object value, final int col)
	{
	}
}
