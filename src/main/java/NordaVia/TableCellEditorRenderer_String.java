/*
 * Serves one table column as both renderer and editor. Drawing is delegated to a
 * DefaultTableCellRenderer, editing uses one JTextField, and the edited value is that field's
 * text. A tooltip appears only when the automatic mode is TOOLTIP_TEXT and the tooltip is enabled
 * for that side.
 */
package NordaVia;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

// edits and renders a String cell; optionally shows the cell's text as its tooltip
public class TableCellEditorRenderer_String extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
	public static final int TOOLTIP_NONE = 0;
	public static final int TOOLTIP_TEXT = 1;

	private final DefaultTableCellRenderer m_Renderer = new DefaultTableCellRenderer();
	private final JTextField m_Editor = new JTextField();

	/**
	 * The default TOOLTIP_NONE means no tooltip shows until setToolTipText_Automatic is given
	 * TOOLTIP_TEXT.
	 */
	private int m_ToolTipText_Automatic = TOOLTIP_NONE;
	private boolean m_ToolTipAtEditor = false;
	private boolean m_ToolTipAtRenderer = true;


	public void setToolTipText_Automatic(int p_ToolTipText_Automatic)
	{
		m_ToolTipText_Automatic = p_ToolTipText_Automatic;
	}

	/**
	 * Chooses which side shows the tooltip. By default the renderer shows it and the editor does
	 * not.
	 */
	public void setToolTipTextAt(boolean p_AtEditor, boolean p_AtRenderer)
	{
		m_ToolTipAtEditor = p_AtEditor;
		m_ToolTipAtRenderer = p_AtRenderer;
	}

	private String getToolTipText(Object p_Value, boolean p_At)
	{
		// A null result clears the tooltip. For example, with TOOLTIP_TEXT set and the side
		// enabled, the value 42 gives the tooltip "42", while a null value gives none.
		if ((p_At == false) || (m_ToolTipText_Automatic != TOOLTIP_TEXT) || (p_Value == null))
		{
			return null;
		}

		return p_Value.toString();
	}

	@Override
	public Component getTableCellRendererComponent(JTable p_JTable, Object p_Value, boolean p_IsSelected,
												   boolean p_HasFocus, int p_Row, int p_Column)
	{
		m_Renderer.getTableCellRendererComponent(p_JTable, p_Value, p_IsSelected, p_HasFocus, p_Row, p_Column);
		// The tooltip is set on every call because one renderer draws every cell, so the previous
		// cell's tooltip must be replaced.
		m_Renderer.setToolTipText(getToolTipText(p_Value, m_ToolTipAtRenderer));
		return m_Renderer;
	}

	@Override
	public Component getTableCellEditorComponent(JTable p_JTable, Object p_Value, boolean p_IsSelected,
												 int p_Row, int p_Column)
	{
		// A null value shows as an empty field.
		m_Editor.setText((p_Value == null) ? "" : p_Value.toString());
		m_Editor.setToolTipText(getToolTipText(p_Value, m_ToolTipAtEditor));
		return m_Editor;
	}

	@Override
	public Object getCellEditorValue()
	{
		// The result is always a String, whatever type the cell held before editing.
		return m_Editor.getText();
	}
}
