import javax.swing.table.DefaultTableModel;

/**
 * The orbit data table's model: a label column and a value column, of which only the value column
 * is editable.
 */
public class PropTableModel extends DefaultTableModel {

    public PropTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /**
     * Column 0 holds the labels and is never editable, whatever the row.
     */
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }
}
