/*
 * Maps row numbers to editors. Adding twice for one row replaces the first entry, and an
 * unregistered row gives null, which JX2Table reads as "use the default".
 */
import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * Editors registered for single rows of a JX2Table.
 */
public class RowEditorModel {

    private Hashtable editors = new Hashtable();

    public void addEditorForRow(int row, TableCellEditor editor) {
        editors.put(new Integer(row), editor);
    }

    public TableCellEditor getEditor(int row) {
        return (TableCellEditor) editors.get(new Integer(row));
    }
}
