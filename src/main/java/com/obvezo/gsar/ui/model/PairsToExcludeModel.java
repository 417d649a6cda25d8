package com.obvezo.gsar.ui.model;

import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.gsar.common.ExcludeObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The TableModel for the Pairs to Exclude table.
 *
 */
@SuppressWarnings("unchecked")
public class PairsToExcludeModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 1L;
    
    private static final String column_name          = "column_name.LABEL";
    /**
     * Each row is a list with one cell per column. The only cell holds an ExcludeObject.
     */
    ArrayList<ArrayList<Object>> tableDataModel      = new ArrayList<ArrayList<Object>>();
    String[]                     columnNames;
    
    ArrayList<ExcludeObject>     excludeRow          = new ArrayList<ExcludeObject>();
    SwingResourceProvider        resourceProvider;
    
    /**
     * Create the PairsToExcludeModel
     * 
     *
     * @param propertyControlContext: PropertyControlContext 
     *
     */
    public PairsToExcludeModel(PropertyControlContext propertyControlContext) {
     
        this.resourceProvider =
            propertyControlContext.getExtensionObjectUI().getSwingResourceProvider();
   
        // The table always has exactly one column, whose header comes from the column_name
        // resource.
        columnNames       = new String[1];
        
        columnNames[0] = resourceProvider.getString(column_name);
    }
    
    /**
     * Get the number of rows
     * 
     */
    public int getRowCount() {
        return this.tableDataModel.size();
    }
    
    /**
     * Get a column's header name
     *
     * @param column: index of the column
     *
     */    
    public String getColumnName(int column) {
        // Column indexes past the last column get an empty header instead of an exception.
        if (columnNames.length-1 >= column) 
            return columnNames[column];
        else
            return "";
    }
    
    /**
     * Get the number of columns
     * 
     */
    public int getColumnCount() {
        return columnNames == null ? 0 : columnNames.length;
    }
    
    /**
     * Get a value from a row, set the row column index
     *
     * @param rowIndex: row index      
     * @param columnIndex: column index      
     *
     */    
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        // Out-of-range indexes return null rather than throwing.
        if ((rowIndex < tableDataModel.size()) && (columnIndex < columnNames.length))
            return tableDataModel.get(rowIndex).get(columnIndex);
        else
            return null;
    }  
    
    /**
     * Update the data model
     *
     * @param controlValue: the control value from PropertyControl      
     *
     */ 
    public void updateDataModel(Object controlValue) {
        // All rows are replaced. Structures that produce equal ExcludeObjects collapse into one
        // row.
        tableDataModel = createDataModel(controlValue);
        fireTableDataChanged();
    }
    
    /**
     * Create the data model
     *
     * @param controlValue: the control value from PropertyControl      
     *
     */     
    private ArrayList<ArrayList<Object>> createDataModel(Object controlValue) {
        ArrayList<ArrayList<Object>> tableDM = new ArrayList<ArrayList<Object>>();
        // controlValue must be a non-null List of Structure, or the cast and loop throw.
        List<Structure> vals = (List<Structure>)controlValue;
        for (Structure s : vals) {                   
            Object obj =  s.getAttributeValue("excludeFields");
            // Structures with no excludeFields attribute add no row.
            if (null !=obj) {
                List<String> fieldNames = (List) obj;                 
                ExcludeObject excludeObj = new ExcludeObject(fieldNames);    
                addRow(tableDM, excludeObj);     
            }
        }
        return tableDM;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex < tableDataModel.size() && columnIndex < columnNames.length) {
            tableDataModel.get(rowIndex).set(columnIndex, aValue);
        }
    }
    
    /**
     * whether the cell is editable
     *
     * @param rowIndex: row index      
     * @param columnIndex: column index      
     *
     */     
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The table is read-only. Rows change only through add, removeRow and updateDataModel.
        return false;
    }
    
    /**
     * add a row in the table 
     *
     * @param tableDM: the table data model arraylist  
     * @param rowExclude: the ExcludeObject item being added      
     *
     */    
    private void addRow(ArrayList<ArrayList<Object>> tableDM, ExcludeObject rowExclude) {
        // Duplicates are judged by ExcludeObject.equals, so the same group appears at most once.
        if (!this.contains(tableDM, rowExclude)) {
                ArrayList<Object> row = new ArrayList<Object>();
                row.add(rowExclude);
                tableDM.add(row);
        } 
    }
    
    /**
     * add a row in the table 
     *
     * @param rowExclude: the ExcludeObject item being added      
     *
     */    
    public void add(ExcludeObject rowExclude) {
        // This appends to the live model with the same duplicate check that loading uses.
        addRow(this.tableDataModel, rowExclude);
        fireTableDataChanged();
    }
    
    /**
     * check if the new ExcludeObject item already in the tableDataModel 
     *
     * @param dm: the tableDataModel      
     * @param val: table cell value      
     *
     */     
    public boolean contains(ArrayList<ArrayList<Object>> dm, ExcludeObject val) {
        // Every cell of every row is compared, so the cost grows with rows times columns.
        int rowSize = dm.size();
        int width = columnNames.length;
        for (int i=0; i<rowSize; i++) {
            for (int j=0; j<width; j++) {
                if (dm.get(i).get(j).equals(val)) return true;
            }
        }
        return false;
    }
    
    /**
     * remove a row in the table 
     *
     * @param rowIndex: row index      
     *
     */     
    public void removeRow(int rowIndex) {
        // A row index past the end is ignored.
        if (rowIndex < tableDataModel.size()) {
            tableDataModel.remove(rowIndex);
            fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }
}
