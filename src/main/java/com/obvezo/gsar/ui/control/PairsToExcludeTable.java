/*
 * Shows exclusion rows from a PairsToExcludeModel in a sortable table. initControl must be called
 * first, since it installs that model and the row sorter. getControlValue turns each cell's
 * ExcludeObject into a Structure with the excludeRow definition, whose single excludeFields
 * attribute holds that object's list of excluded field names. setControlValue passes incoming
 * values to the model's updateDataModel.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.StringListProperty;
import com.obvezo.framework.common.core.Structure;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.gsar.common.ExcludeObject;
import com.obvezo.gsar.ui.model.PairsToExcludeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PairsToExcludeTable extends JTable{
	private static final long serialVersionUID = 1L;
	static DefaultStructureDefinition fieldDefine = new DefaultStructureDefinition("field");
	
	private SwingResourceProvider resourceProvider;
	
	/**
	 * Shared by every table; its one string list attribute is added once, when the class loads.
	 */
	public static DefaultStructureDefinition EXCLUDEROW_DEFINE = new DefaultStructureDefinition("excludeRow");
	
	static{		
		EXCLUDEROW_DEFINE.addAttribute(new StringListProperty("excludeFields"));
	}
	
	public PairsToExcludeTable(){
	}
	
	private Structure createExcludeRow(ExcludeObject excludeObj){
		List<String> excludeRow = excludeObj.getExcludes();
		List<Object> values = new ArrayList<Object>();
		// The Structure's single value is the ExcludeObject's list itself, matching the one
		// attribute of EXCLUDEROW_DEFINE.
		values.add(excludeRow);
		return new DefaultStructure(EXCLUDEROW_DEFINE, values.toArray());
	}
	
	public Object getControlValue() {
		ArrayList<Structure> fields = new ArrayList<Structure>();
		int rowCount = getModel().getRowCount();
		int columnCount = getModel().getColumnCount();
		
		Object[] params;
		
		// Walks the model rather than the view, so sorting does not change the order of the
		// result.
		for(int i=0;i<rowCount;i++){
			params = new Object[1];
			for(int j=0;j<columnCount;j++){			
				params[j] = getModel().getValueAt(i, j);
				// Each cell must hold an ExcludeObject, or the cast throws.
				Structure structure = createExcludeRow((ExcludeObject)params[j]);
				
				fields.add(structure);	
			}
		}				
		return fields;
	}


	public void initControl(PropertyControlContext propertyControlContext) {
		
		setModel( new PairsToExcludeModel(propertyControlContext) );
		resourceProvider = propertyControlContext.getExtensionObjectUI().getSwingResourceProvider();
		
		// Ends a cell edit when focus leaves the table instead of leaving the edit open.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		setSurrendersFocusOnKeystroke(true);

		
		// Lets users sort the rows; any code that works with selected rows must convert view
		// indexes to model indexes first.
		setRowSorter(new TableRowSorter<TableModel>(getModel()));
		this.getTableHeader().setReorderingAllowed(false);
		this.getTableHeader().setResizingAllowed(false);
	}
	
	protected PairsToExcludeModel getPairsToExcludeDataModel(){
		// Reads JTable's own model field; null is returned if any other model type has been set.
		if( dataModel instanceof PairsToExcludeModel )
		{
			return (PairsToExcludeModel)dataModel;
		}
		return null;
	}


	public void setControlValue(Object controlValue) {
		PairsToExcludeModel dm = getPairsToExcludeDataModel();
		// A null value leaves the model as it is, but the table is still refreshed.
		if(dm != null && controlValue != null){
			dm.updateDataModel(controlValue);
		}
		updateUI();
	}

	/**
	 * The control's enabled state is simply the JTable's own enabled flag.
	 */
	public boolean isControlEnabled() {
		return isEnabled();
	}

	public void setControlEnabled(boolean enabled) {
		setEnabled( enabled );
	}
	 
	
}
