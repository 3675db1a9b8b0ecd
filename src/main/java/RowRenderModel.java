/*
 * Maps row numbers to renderers. A second add for the same row replaces the first, and a row never
 * added gives null, so JX2Table falls back to its default.
 */
import java.util.Hashtable;

import javax.swing.table.TableCellRenderer;

/**
 * Renderers registered for single rows of a JX2Table.
 */
public class RowRenderModel {

    private Hashtable renderers = new Hashtable();

    public void addRendererForRow(int row, TableCellRenderer renderer) {
        renderers.put(new Integer(row), renderer);
    }

    public TableCellRenderer getRenderer(int row) {
        return (TableCellRenderer) renderers.get(new Integer(row));
    }
}
