/*
 * Shows the six orbital elements and the start and end epochs as an eight-row, two-column table,
 * and forwards edits to the application object. The numeric setters write into column 1 by fixed
 * row number, and tableChanged maps each model update in column 1 back to the matching update
 * method of guiApp. The two epoch rows are parsed into calendars kept here, in the same
 * two-pattern way OptionsPanel parses its field, before guiApp is told.
 */
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.AlternateRowHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterPipeline;

public class OrbitDataTable implements TableModelListener {

    private JX2Table propTable;
    private JScrollPane scrollPaneProp;
    private TableModel propTableMod;
    /**
     * Receives each accepted edit; for rows 0 to 5 the raw cell value is passed on unchanged.
     */
    private SSS guiApp;
    /**
     * Both start at the same fixed instant and are changed in place on each accepted date, so
     * guiApp always gets the same calendar object for a given row.
     */
    private GregorianCalendar startEpoch = new GregorianCalendar(2005, GregorianCalendar.JULY, 1, 12, 0);
    private GregorianCalendar endEpoch = new GregorianCalendar(2005, GregorianCalendar.JULY, 1, 12, 0);
    private SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
    private SimpleDateFormat dateformatShort1 = new SimpleDateFormat("dd MMM y H:m:s.S");
    private SimpleDateFormat dateformatShort2 = new SimpleDateFormat("dd MMM y H:m:s");

    public OrbitDataTable(SSS app) {
        guiApp = app;

        // The row order here fixes the row numbers used by the setters, the row editors and
        // tableChanged; inserting a row would shift all of them.
        String columnNames[] = {"Keplarian Elements", "Value"};
        Object data[][] = {
            { "Semimajor axis [m]", ""},
            { "Eccentricity", ""},
            { "Inclination [deg]", ""},
            { "RAAN ", ""},
            { "Argument of pericenter", ""},
            { "Mean anomaly at epoch", ""},
            { "Epoch Date/Time", ""},
            { "End Epoch Date/Time", ""}};
        propTableMod = new PropTableModel(data, columnNames);
        propTable = new JX2Table(propTableMod);
        propTable.setSortable(false);

        // Ends a cell edit when focus leaves the table instead of leaving the editor open.
        propTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        propTableMod.addTableModelListener(this);

        scrollPaneProp = new JScrollPane(propTable);
        Dimension size = scrollPaneProp.getViewport().getPreferredSize();
        // Eight rows times the row height, so the viewport shows the whole table without
        // scrolling.
        size.height = propTable.getRowCount() * propTable.getRowHeight();
        propTable.setPreferredScrollableViewportSize(size);
        propTable.setHighlighters(new HighlighterPipeline(new Highlighter[]{AlternateRowHighlighter.quickSilver}));
        propTable.setRowSelectionAllowed(false);

        // Per-row editor and renderer maps; only rows 6 and 7 get entries below.
        RowEditorModel rm = new RowEditorModel();
        propTable.setRowEditorModel(rm);
        RowRenderModel rr = new RowRenderModel();
        propTable.setRowRendererModel(rr);

        // text field editors and renderers for the two epoch rows
        JTextField textField = new JTextField();
        DefaultCellEditor ed = new DefaultCellEditor(textField);
        rm.addEditorForRow(6, ed);
        TableCellRenderer ren = new TextFieldRenderer();
        rr.addRendererForRow(6, ren);

        textField = new JTextField();
        ed = new DefaultCellEditor(textField);
        rm.addEditorForRow(7, ed);
        ren = new TextFieldRenderer();
        rr.addRendererForRow(7, ren);

        propTable.packAll();

    }

    public JScrollPane getScrollPane() {
        return scrollPaneProp;
    }


    public void setSemiMajorAxis(double value)
    {
        // Values are stored as Double objects, and whatever tableChanged then reads from that cell
        // goes to guiApp as it is.
        propTable.setValueAt(new Double(value), 0, 1);


    }

    public void setEccentricity(double value)
    {
        propTable.setValueAt(new Double(value), 1, 1);

    }

    public void setInclination(double value)
    {
        propTable.setValueAt(new Double(value), 2, 1);

    }

    public void setLongAscNode(double value)
    {
        propTable.setValueAt(new Double(value), 3, 1);

    }

    public void setArgPerigee(double value)
    {
        propTable.setValueAt(new Double(value), 4, 1);

    }

    public void setMeanAnomEpoch(double value)
    {
        propTable.setValueAt(new Double(value), 5, 1);

    }

    public void setEpoch(String value)
    {
        // A leading space is added, matching the text written back after a rejected date.
        propTable.setValueAt(new StringBuffer(" ").append(value).toString(), 6, 1);

    }

    public void setEndEpoch(String value)
    {
        propTable.setValueAt(new StringBuffer(" ").append(value).toString(), 7, 1);

    }

    // -------------------- TableModelListener Interface --------------------
   public void tableChanged(TableModelEvent e)
   {
      // Only the event's first row and its column are read, so only an update to a cell in column
      // 1 reaches guiApp; changes in column 0 cause no call.
      int row = e.getFirstRow();
      int column = e.getColumn();
      TableModel model = (TableModel)e.getSource();
      Object data = model.getValueAt(row, column);

      if ((row == 0) && (column == 1)) {
        guiApp.updateSemiMajorAxis(data);
      }
      if ((row == 1) && (column == 1)) {
         guiApp.updateEccentricity(data);
      }
      if ((row == 2) && (column == 1)) {
         guiApp.updateInclination(data);
      }
      if ((row == 3) && (column == 1)) {
         guiApp.updateLongAscNode(data);
      }
      if ((row == 4) && (column == 1)) {
         guiApp.updateArgPerigee(data);
      }
      if ((row == 5) && (column == 1)) {
         guiApp.updateMeanAnomEpoch(data);
      }
      if ((row == 6) && (column == 1)) {
         // Tries the millisecond pattern, then the plain one. If both fail, the cell gets the last
         // accepted start epoch back and guiApp is not called.
         String testDateString = (String)data;
         boolean dateAccepted = true;
         try {
             startEpoch.setTime(dateformatShort1.parse(testDateString));
         } catch (Exception e2) {
             try {
                 startEpoch.setTime(dateformatShort2.parse(testDateString));
             } catch (Exception e3) {
                 propTable.setValueAt(new StringBuffer(" ").append(dateformat.format(startEpoch.getTime())).toString(), 6, 1);
                 dateAccepted = false;
             }
         }
         if (dateAccepted) {
                 guiApp.updateStartEpoch(startEpoch);
         }
      }
      // Same handling for the end epoch, using endEpoch and updateEndEpoch.
      if ((row == 7) && (column == 1)) {
         String testDateString = (String)data;
         boolean dateAccepted = true;
         try {
             endEpoch.setTime(dateformatShort1.parse(testDateString));
         } catch (Exception e2) {
             try {
                 endEpoch.setTime(dateformatShort2.parse(testDateString));
             } catch (Exception e3) {
                 propTable.setValueAt(new StringBuffer(" ").append(dateformat.format(endEpoch.getTime())).toString(), 7, 1);
                 dateAccepted = false;
             }
         }
         if (dateAccepted) {
                 guiApp.updateEndEpoch(endEpoch);
         }
      }
   }


}
