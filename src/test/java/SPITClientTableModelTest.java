/*
 * Tests a table model of a server's clients shown in a JTable. finishJTable may be called before
 * or after the clients are added, and both orders must give the same three columns, name sorting
 * and row removal. The first test also covers refused duplicates, lookup by ID, selection by
 * client object, a cell tooltip, and a property change turning into an UPDATE event for the
 * client's row.
 */
import BelvoVel.SPIT_Client;

import DorneTra.SPIT_ClientInterface;

import NordaVia.SPITClientTableModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

// a server's client list in a JTable
class SPITClientTableModelTest
{
	@Test
	void theClientsAreListedSortedLookedUpSelectedAndUpdated()
	{
		SPITClientTableModel o_Model = new SPITClientTableModel();
		JTable o_JTable = new JTable();
		o_Model.finishJTable(o_JTable);

		SPIT_Client o_Bravo = new SPIT_Client("Bravo");
		SPIT_Client o_Alpha = new SPIT_Client("Alpha");
		SPIT_Client o_Charlie = new SPIT_Client("Charlie");
		assertTrue(o_Model.addSPIT_ClientInterface(o_Bravo));
		assertTrue(o_Model.addSPIT_ClientInterface(o_Alpha));
		assertTrue(o_Model.addSPIT_ClientInterface(o_Charlie));
		// Adding the same client twice returns false and adds no row, so the count below stays 3.
		assertFalse(o_Model.addSPIT_ClientInterface(o_Alpha));

		assertEquals(3, o_JTable.getColumnCount());
		assertEquals(List.of("Computer", "Client", "Project"), List.of(o_JTable.getColumnName(0), o_JTable.getColumnName(1), o_JTable.getColumnName(2)));
		assertEquals(3, o_JTable.getRowCount());
		// No sort is active yet, so view rows follow the add order Bravo, Alpha, Charlie, and
		// Alpha is row 1.
		assertEquals(o_Alpha.getClientComputerName(), o_JTable.getValueAt(1, 0));

		// Toggling column 1 once sorts ascending by client name.
		o_JTable.getRowSorter().toggleSortOrder(1);
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), List.of(o_JTable.getValueAt(0, 1), o_JTable.getValueAt(1, 1), o_JTable.getValueAt(2, 1)));

		// After the sort view row 2 is Charlie, and the prepared renderer carries the cell's text
		// as its tooltip.
		Component o_Component = o_JTable.prepareRenderer(o_JTable.getCellRenderer(2, 1), 2, 1);
		assertEquals("Charlie", ((JComponent) o_Component).getToolTipText());

		assertSame(o_Charlie, o_Model.getSPIT_ClientInterface(o_Charlie.getID()));
		assertTrue(o_Model.contains(o_Bravo.getID()));
		assertFalse(o_Model.contains("no such client"));

		o_Model.addSelectedSPIT_ClientInterface(o_JTable, o_Bravo);
		// Bravo is model row 0 but view row 1 after the sort, so the selection is set in view
		// rows.
		assertEquals(1, o_JTable.getSelectedRow());
		o_Model.removeSelectedSPIT_ClientInterface(o_JTable, o_Bravo);
		assertEquals(-1, o_JTable.getSelectedRow());

		List<Integer> o_UpdatedRows = new ArrayList<>();
		o_Model.addTableModelListener(p_Event ->
		{
			if (p_Event.getType() == TableModelEvent.UPDATE)
			{
				o_UpdatedRows.add(p_Event.getFirstRow());
			}
		});
		o_Charlie.setName("Delta");
		// Charlie was added third, so the event's row is model row 2, and Delta still sorts last,
		// keeping view row 2.
		o_Model.propertyChange(new PropertyChangeEvent(o_Charlie, "name", "Charlie", "Delta"));
		assertEquals(List.of(2), o_UpdatedRows);
		assertEquals("Delta", o_JTable.getValueAt(2, 1));

		assertTrue(o_Model.removeSPIT_ClientInterface(o_Bravo));
		// The model's list keeps the add order, less the removed client.
		assertEquals(List.<SPIT_ClientInterface>of(o_Alpha, o_Charlie), o_Model.getArrayList());
	}

	@Test
	void theTableCanBeSetUpAfterTheClientsWereAdded()
	{
		SPITClientTableModel o_Model = new SPITClientTableModel();
		SPIT_Client o_Bravo = new SPIT_Client("Bravo");
		SPIT_Client o_Alpha = new SPIT_Client("Alpha");
		SPIT_Client o_Charlie = new SPIT_Client("Charlie");
		o_Model.addSPIT_ClientInterface(o_Bravo);
		o_Model.addSPIT_ClientInterface(o_Alpha);
		o_Model.addSPIT_ClientInterface(o_Charlie);

		JTable o_JTable = new JTable();
		o_Model.finishJTable(o_JTable);
		o_JTable.getRowSorter().toggleSortOrder(1);
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), List.of(o_JTable.getValueAt(0, 1), o_JTable.getValueAt(1, 1), o_JTable.getValueAt(2, 1)));

		// The duplicate is refused here as well, and removing Alpha leaves the sorted view at two
		// rows.
		assertFalse(o_Model.addSPIT_ClientInterface(o_Alpha));
		assertTrue(o_Model.removeSPIT_ClientInterface(o_Alpha));
		assertEquals(List.of("Bravo", "Charlie"), List.of(o_JTable.getValueAt(0, 1), o_JTable.getValueAt(1, 1)));
		assertEquals(2, o_JTable.getRowCount());
	}
}
