/*
 * Renders every cell it serves by reusing this single text field, setting its text to the value's
 * string form, or to empty for null.
 */
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell's value in a JTextField.
 */
public class TextFieldRenderer extends JTextField implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setText(value == null ? "" : value.toString());
        return this;
    }
}
