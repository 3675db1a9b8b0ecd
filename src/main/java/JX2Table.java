/*
 * Lets a table choose its editor and renderer per row. Each cell lookup first asks the row model
 * set on the table, if there is one. It falls back to the JXTable's usual per-column choice when
 * no model is set or the row has no entry.
 */
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A JXTable that uses a row's own editor or renderer where one is registered for that row, else
 * the usual one.
 */
public class JX2Table extends JXTable {

    private RowEditorModel rowEditorModel;
    private RowRenderModel rowRendererModel;

    public JX2Table(TableModel model) {
        super(model);
    }

    public void setRowEditorModel(RowEditorModel rm) {
        rowEditorModel = rm;
    }

    public void setRowRendererModel(RowRenderModel rr) {
        rowRendererModel = rr;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor editor = null;
        if (rowEditorModel != null) {
            editor = rowEditorModel.getEditor(row);
        }
        // Only the row picks the entry, so a registered editor or renderer serves every column of
        // that row, whatever the column.
        return editor != null ? editor : super.getCellEditor(row, column);
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = null;
        if (rowRendererModel != null) {
            renderer = rowRendererModel.getRenderer(row);
        }
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }
}
