/*
 * Holds SPIT_Type_Interface entries as a one-column table of names, with each ID held at most
 * once. Adds and removes take m_SyncObject so that the duplicate check and the change cannot
 * interleave with another add. Reads by index rely on the base list's own lock.
 */
package NordaVia;

import DorneTra.SPIT_Type_Interface;

import SwingModelPackage.TableAndListModel;

public class SPIT_TypeModel extends TableAndListModel<SPIT_Type_Interface>
{
	public static final int    	COLUMNCOUNT = 1;
	public static final int    	COLUMNINDEX_NAME = 0;

	public static String      	COLUMN_NAME = "Name";

	public static int 			FRAMESPERSECOND = 1000;

	private final Object m_SyncObject = new Object();


// ********************************************************************* CONSTRUKTOREN

	public SPIT_TypeModel()
	{
		// Passing false refuses an equal element in the base. The ID check in addSPIT_Type also
		// refuses a different type object whose ID is already held.
		super(false);
	}

// ***************************************************************************************

	// ===============================================================
	// refuses a type whose ID is already held
	public boolean addSPIT_Type(final SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		if (p_SPIT_Type_Interface == null)
		{
			return false;
		}

		synchronized (m_SyncObject)
		{
			// The lookup runs under the lock of the add, so two types with one ID added at once
			// cannot both get in.
			if (getSPIT_Type(p_SPIT_Type_Interface.getID()) != null)
			{
				return false;
			}

			return super.addElement(p_SPIT_Type_Interface);
		}
	}

	public boolean removeSPIT_Type(final SPIT_Type_Interface p_SPIT_Type_Interface)
	{
		if (p_SPIT_Type_Interface == null)
		{
			return false;
		}

		synchronized (m_SyncObject)
		{
			return super.removeElement(p_SPIT_Type_Interface);
		}
	}

	public SPIT_Type_Interface getSPIT_Type(final int p_Index)
	{
		// A bad index yields null, since the base get checks the range.
		return get(p_Index);
	}

	public SPIT_Type_Interface getSPIT_Type(final String p_ID)
	{
		if (p_ID == null)
		{
			return null;
		}

		SPIT_Type_Interface o_SPIT_Type_Interface;

		synchronized (m_SyncObject)
		{
			// The scan returns the first entry whose ID equals p_ID and skips null entries. It
			// returns null for an empty model or when there is no match.
			for (int intType = 0; intType < size(); intType++)
			{
				o_SPIT_Type_Interface = get(intType);
				if ((o_SPIT_Type_Interface != null) && (p_ID.equals(o_SPIT_Type_Interface.getID()) == true))
				{
					return o_SPIT_Type_Interface;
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
		// Columns other than the name column get an empty header.
		return (col == COLUMNINDEX_NAME) ? COLUMN_NAME : "";
	}

	@Override
	public Object getValue(final SPIT_Type_Interface p_SPIT_Type_Interface, final int columnIndex)
	{
		// A null type, as passed for a row out of range, or any other column shows empty text.
		if ((p_SPIT_Type_Interface == null) || (columnIndex != COLUMNINDEX_NAME))
		{
			return "";
		}

		return p_SPIT_Type_Interface.getName();
	}

	// cells are read-only, so values are never written back
	@Override
	public void setValue(final SPIT_Type_Interface p_SPIT_Type_Interface, Object value, final int col)
	{
	}
}
