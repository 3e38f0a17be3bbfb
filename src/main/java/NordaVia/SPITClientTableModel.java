/*
 * Backs a Swing table that lists client endpoints in three read-only text columns: computer name,
 * client name and project name. Clients enter and leave through the add and remove methods, which
 * also subscribe and unsubscribe this model as a property-change listener. Any property event a
 * client then fires becomes a changedElement refresh of that client's element. List access in this
 * class goes through one private lock object. finishJTable must be called with the target table to
 * install the shared row sorter, its comparators and the column renderers.
 */
package NordaVia;

import DorneTra.SPIT_ClientInterface;

import SwingModelPackage.TableAndListModel;

import SwingTextPackage.TextComparator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class SPITClientTableModel extends TableAndListModel<SPIT_ClientInterface> implements PropertyChangeListener
{	
	/**
	 * COLUMNCOUNT must match the three index constants 0 to 2, which getColumnName and getValue
	 * switch over.
	 */
	public static final int    	COLUMNCOUNT = 3;
	public static final int    	COLUMNINDEX_CLIENTCMPUTERNAME = 0;
	public static final int    	COLUMNINDEX_CLIENTNAME = 1;
	public static final int    	COLUMNINDEX_CLIENTPROJECTNAME = 2;	
	
	/**
	 * Header titles are not final, so reassigning them changes what getColumnName returns on its
	 * next call.
	 */
	public static String      	COLUMN_CLIENTCOMPUTERNAME = "Computer";
	public static String      	COLUMN_CLIENTNAME = "Client";
	public static String      	COLUMN_CLIENTPROJECTNAME = "Project";	

	/**
	 * One sorter exists per model and is reused by every finishJTable call, which sets its
	 * comparators again each time.
	 */
	private TableRowSorter 		m_TableRowSorter;
	
	/**
	 * Clear, both lookups, add and remove synchronize on this object, so a scan by ID does not
	 * overlap an add or remove made through this class.
	 */
	private final Object m_SyncObject = new Object();

		
	public static boolean s_LanguageLoaded = false;
	

		
	
	
// ********************************************************************* CONSTRUKTOREN		
	
	public SPITClientTableModel()
	{
		super(false);		
		initMembers();
	}
	
	private void initMembers() 
	{
		// The sorter is bound to this model and must exist before finishJTable hands it to a
		// table.
		m_TableRowSorter = new TableRowSorter<>(this);		
	}

	
// ***************************************************************************************	
	
	public void finishJTable(final JTable p_JTable)
	{
		if (p_JTable == null) 
		{
			return;
		}		
	
		// Delegates with no row filter.
		finishJTable(p_JTable, null);
	}

	
	
	
	
	public void finishJTable(final JTable p_JTable, final RowFilter p_RowFilter)
	{
		if (p_JTable == null) 
		{
			return;
		}				
	
		// Comparators go onto the sorter before super.finishJTable passes the sorter to the table,
		// so the first sort already uses them.
		m_TableRowSorter.setComparator(COLUMNINDEX_CLIENTNAME, new TextComparator.StringComparator_Normal());
		m_TableRowSorter.setComparator(COLUMNINDEX_CLIENTCMPUTERNAME, new TextComparator.StringComparator_Normal());
		m_TableRowSorter.setComparator(COLUMNINDEX_CLIENTPROJECTNAME, new TextComparator.StringComparator_Normal());
		
		super.finishJTable(p_JTable, m_TableRowSorter, p_RowFilter);
		
		TableColumnModel o_TableColumnModel = p_JTable.getColumnModel();
		
		TableColumn o_TableColumn = null;

		// Each of the three columns gets its own renderer instance, which also serves as that
		// column's editor, with automatic tooltips of kind TOOLTIP_TEXT.
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_CLIENTCMPUTERNAME);
		if (o_TableColumn != null)
		{
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_TEXT);
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);				
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);			 					
		}
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_CLIENTNAME);
		if (o_TableColumn != null)
		{
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_TEXT);			
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);				
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);			 					
		}		
		
		o_TableColumn = o_TableColumnModel.getColumn(COLUMNINDEX_CLIENTPROJECTNAME);
		if (o_TableColumn != null)
		{
			TableCellEditorRenderer_String o_TableCellEditorRenderer_String = new TableCellEditorRenderer_String();
			o_TableCellEditorRenderer_String.setToolTipText_Automatic(TableCellEditorRenderer_String.TOOLTIP_TEXT);				
			o_TableCellEditorRenderer_String.setToolTipTextAt(false, true);				
			o_TableColumn.setCellEditor(o_TableCellEditorRenderer_String);
			o_TableColumn.setCellRenderer(o_TableCellEditorRenderer_String);  			
		}
	}
	
// ***************************************************************************************

	@Override
	public void clear() 
	{
		synchronized (m_SyncObject) 
		{
			// Listeners are detached from every client before the list is emptied; otherwise
			// cleared clients would keep calling propertyChange and changedElement for elements no
			// longer in the model.
			for (int intClient=0; intClient < size(); intClient++)
			{
				get(intClient).removePropertyChangeListener(this);
			}
			super.clear();			
		}
	}
	

	// ===============================================================
	public boolean contains(String p_ID)
	{
		// Checked here because the lookup by ID calls equals on its argument.
		if (p_ID==null)
		{
			return false;
		}
		
		SPIT_ClientInterface o_SPIT_ClientInterface = getSPIT_ClientInterface(p_ID);
		if (o_SPIT_ClientInterface == null) 
		{
			return false;			
		}

		return true;
	}
		
	public SPIT_ClientInterface getSPIT_ClientInterface(String p_ID)
	{
		SPIT_ClientInterface o_SPIT_ClientInterface = null;
		
		synchronized (m_SyncObject) 
		{
			// Linear scan that returns the first client whose getID equals p_ID, skipping null
			// entries. For clients with IDs A and B, looking up B returns the second element after
			// two comparisons; when nothing matches, null is returned.
			for (int intClient=0; intClient < size(); intClient++)
			{
				o_SPIT_ClientInterface = get(intClient);	
				
				if (o_SPIT_ClientInterface != null)
				{
					if (p_ID.equals(o_SPIT_ClientInterface.getID()))
					{
						return o_SPIT_ClientInterface;
					}
				}
			}
		}
		
		return null;
	}
		

	
	// ===============================================================
	public boolean addSPIT_ClientInterface(final SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if (p_SPIT_ClientInterface == null) 
		{
			return false;
		}
				
		
		synchronized (m_SyncObject) 
		{
			// This model subscribes to the client only when addElement reports success; when it
			// returns false, no listener is added and changedElement is called for the client
			// instead.
			if (super.addElement(p_SPIT_ClientInterface) == true) 
			{
				p_SPIT_ClientInterface.addPropertyChangeListener(this);
				
				return true;
			}
			
			changedElement(p_SPIT_ClientInterface);
		}
		
		return false;
	}
	

	// ===============================================================
	public boolean removeSPIT_ClientInterface(final SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if (p_SPIT_ClientInterface == null) 
		{
			return false;
		}	
		
		boolean boolRemoved;
		
		synchronized (m_SyncObject) 
		{
			// The listener is removed only if the element was actually removed, mirroring the
			// subscription done in addSPIT_ClientInterface.
			boolRemoved = super.removeElement(p_SPIT_ClientInterface);
			
			if (boolRemoved == true)
			{			
				p_SPIT_ClientInterface.removePropertyChangeListener(this);
			}
		}
		
		return boolRemoved;
	}
	
	// ===============================================================
	public void addSelectedSPIT_ClientInterface(final JTable p_JTable, final SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if (p_JTable == null) 
		{
			return;
		}		
		
		if (p_SPIT_ClientInterface == null) 
		{
			return;
		}						
		
		// Both the table and the client must be non-null; otherwise the call does nothing.
		super.addSelectedElement(p_JTable, p_SPIT_ClientInterface);
	}
	

	// ===============================================================
	public void removeSelectedSPIT_ClientInterface(final JTable p_JTable, final SPIT_ClientInterface p_SPIT_ClientInterface)
	{
		if (p_JTable == null) 
		{
			return;
		}
		
		if (p_SPIT_ClientInterface == null) 
		{
			return;
		}				
		
		// As with adding, a null table or client makes the call do nothing.
		super.removeSelectedElement(p_JTable, p_SPIT_ClientInterface);
	}
	

	// ===============================================================
	public SPIT_ClientInterface getSPIT_ClientInterface(final int p_Index)
	{
		// A negative index returns null; any other out-of-range index is left to get.
		if (p_Index < 0)
		{
			return null;
		}		
		
		SPIT_ClientInterface o_SPIT_ClientInterface;
		
		synchronized (m_SyncObject) 
		{
			o_SPIT_ClientInterface = get(p_Index);
		}	
		
		return o_SPIT_ClientInterface;
	}
	

// ***************************************************************************************
	
// ================================================= ARRAY LIST

	

	// ===============================================================
	public ArrayList<SPIT_ClientInterface> getArrayList()
	{
		// Callers receive whatever list the superclass's getElementArrayList_Safe returns.
		return super.getElementArrayList_Safe();	
	}	
	

// ***************************************************************************************

	
	@Override
	public int getColumnCount() 
	{
		return COLUMNCOUNT;
	}

	
	// ===============================================================
	@Override
	public String getColumnName(int col)
	{
		// Indices outside 0 to 2 get an empty header.
		switch(col)
		{
			case COLUMNINDEX_CLIENTCMPUTERNAME:	return COLUMN_CLIENTCOMPUTERNAME;
			
            case COLUMNINDEX_CLIENTNAME:		return COLUMN_CLIENTNAME;
            
            case COLUMNINDEX_CLIENTPROJECTNAME:	return COLUMN_CLIENTPROJECTNAME;
            	
            default:          					return "";
		}
	}
	
	// ===============================================================
	@Override
	public Object getValue(final SPIT_ClientInterface p_SPIT_ClientInterface, final int columnIndex)
	{
		if (p_SPIT_ClientInterface == null) 
		{
			return "";
		}	

		// Starting from an empty string means an unknown column index yields "" rather than null.
		String stringValue = "";
		
		switch(columnIndex)
		{
			case COLUMNINDEX_CLIENTCMPUTERNAME:
				stringValue = p_SPIT_ClientInterface.getClientComputerName();
				break;
				
			case COLUMNINDEX_CLIENTNAME:
				stringValue = p_SPIT_ClientInterface.getName();
				break;				
				
			case COLUMNINDEX_CLIENTPROJECTNAME:
				stringValue = p_SPIT_ClientInterface.getClientProjectName();
				break;		
				
			default:
				break;							
		}
		
	    return stringValue;	
	}

	@Override
	public boolean isCellEditable(int row, int col) 
	{
		// Every cell is reported read-only, so the table does not start the editors installed in
		// finishJTable.
		return false;
	}

	// cells are read-only, so values are never written back
	@Override
	public void setValue(final SPIT_ClientInterface p_SPIT_ClientInterface, 
						 Object value,
						 final int col)
	{
		if (value instanceof String == false) 
		{
			return;
		}
	}
	
	// ===============================================================
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events whose source is not a SPIT_ClientInterface are ignored; for a client,
		// changedElement refreshes its element whichever property changed.
		if (evt.getSource() instanceof SPIT_ClientInterface)
		{
			SPIT_ClientInterface o_SPIT_ClientInterface = (SPIT_ClientInterface) evt.getSource();						
			changedElement(o_SPIT_ClientInterface);
		}				
	}
	


	
}
