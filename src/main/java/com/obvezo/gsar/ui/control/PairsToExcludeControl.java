/*
 * Edits a list of excluded field groups, shown in a scrolling table with add and delete buttons
 * beside it. The add button opens a field selection dialog. That dialog offers only fields named
 * in three other properties that exist in the current data model and pass
 * Utilities.canBeMinedByStar, and it writes rows straight into the table's model. The delete
 * button removes the selected rows. Value and enabled calls are passed to the table, and
 * isValueSelected lets the selection panel ask which values are already rows. initControl must run
 * before any other method, since it creates the table, buttons and managers.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.core.util.FieldListSorter;
import com.obvezo.framework.common.ExtendedValue;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.common.data.DataModelListener;
import com.obvezo.framework.common.data.DataModelProvider;
import com.obvezo.framework.common.data.ExtendedField;
import com.obvezo.framework.common.data.Field;
import com.obvezo.framework.common.data.FieldGroup;
import com.obvezo.framework.common.data.FieldSortDirection;
import com.obvezo.framework.common.data.FieldSortMode;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.gsar.common.Utilities;
import com.obvezo.gsar.ui.common.UIUtil;
import com.obvezo.gsar.ui.dialog.MultiFieldSelectionDialog;
import com.obvezo.gsar.ui.model.PairsToExcludeModel;
import com.obvezo.gsar.ui.panel.MultiFieldSelectionPanel;
import com.obvezo.ui.common.control.ControlManager;
import com.obvezo.ui.common.field.FieldFilterFactory;
import com.obvezo.ui.swing.common.SwingFeatureUI;
import com.obvezo.ui.swing.common.field.DefaultFieldListModel;
import com.obvezo.ui.swing.common.field.SelectionProvider;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PairsToExcludeControl  extends JPanel
implements PropertyControl, ActionListener, SelectionProvider {
	
	private static final long serialVersionUID = 1L;
	private JScrollPane jsp;


	/**
	 * Created in initControl; holds the control's value, so most PropertyControl calls throw
	 * before initControl.
	 */
	private PairsToExcludeTable table;
	private JButton buttonNew,buttonDelete;
	
	private JPanel buttonPanel;
	
	/**
	 * Rebuilt on each add click, so the offered fields reflect the other properties' values at
	 * that moment.
	 */
	private DefaultFieldListModel selectableListModel;

	private MultiFieldSelectionPanel selectorPanel ;
		
	/**
	 * Reached by casting the context in initControl; used to read the values of other properties
	 * by name.
	 */
	private ControlManager controlManager;
	
	private DataModelProvider dataModelProvider;

	private SwingResourceProvider provider;


	/**
	 * Ignored, because the selectable fields are read fresh from the data model provider every
	 * time the dialog opens.
	 */
	@Override
	public void dataModelUpdated(DataModel dataModel) {
		
	}

	@Override
	public void disposeControl() {

		
	}

	@Override
	public Object getControlValue() {
		
		// One Structure per table row, in model order.
		return table.getControlValue();	
		
	}

	@Override
	public JComponent getUIComponent() {
		return this;
	}

	@Override
	public void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext) {
		// The table takes column 0 over two rows and grows both ways; the button panel sits in
		// column 1 with no extra space.
		setLayout(new GridBagLayout());
		table = new PairsToExcludeTable();
		
		table.initControl(propertyControlContext);
		
		GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
		jsp = new JScrollPane(table);
		
		// Keeps the table readable when the surrounding layout is squeezed.
		jsp.setMinimumSize(new Dimension( 400, 140 ));
		
		
		add(jsp, c);
		
		// Needed before the buttons are made, because createIconButton reads its icons from this
		// provider.
		provider = propertyControlContext.getExtensionObjectUI().getSwingResourceProvider();		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        buttonNew = UIUtil.createIconButton(provider, "fieldChooser");
        buttonPanel.add(buttonNew,c);
        buttonNew.addActionListener(this);
        
        c.gridy++;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 0, 0, 0);    
        buttonDelete = UIUtil.createIconButton(provider, "Field_delete");
        buttonDelete.addActionListener(this);
        buttonPanel.add(buttonDelete,c);
		
		
		c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 5, 0, 0);
		add(buttonPanel, c);
		
		// The context must be a SwingFeatureUI; any other implementation makes this cast throw
		// ClassCastException.
		SwingFeatureUI featureUI = (SwingFeatureUI) propertyControlContext;
		controlManager = featureUI.getControlManager();
		dataModelProvider = controlManager.getDataModelProvider();
		
	}
	
	/**
	 * Reads another property's value as a list of field names and appends each matching Field. A
	 * name is skipped if the data model lacks it, if it is not an ExtendedField, or if
	 * canBeMinedByStar rejects it. A null value adds nothing. Duplicates are not removed here.
	 */
	private void add2SelectorPanelInputFields(List<Field> inputFields, String propertyName, DataModel dataModel){
		Object val = controlManager.getControlValue(propertyName);
		if(val != null){
			List<String> fields = (List<String>)val;
			int size = fields.size();
			for(int i=0; i < size; i++){
				String fieldName = fields.get(i);
				Field field = dataModel.getField(fieldName);
				if((field != null) && (field instanceof ExtendedField)){
					ExtendedField extField = (ExtendedField)field;
					if(Utilities.canBeMinedByStar(extField)){
						inputFields.add(field);
					}
					
				}
			}			
		}
	}
	
	/**
	 * The three lists are read in this order, so a field named in both gsar.BothFields and
	 * gsar.InputFields appears twice. SelectorDataModel then keeps it once.
	 */
	private List<Field> createSelectorPanelInputFields() {
		List<Field> inputFields = new ArrayList<Field>();
		DataModel inputDM = dataModelProvider.getDataModel();
		
		add2SelectorPanelInputFields(inputFields, "gsar.BothFields", inputDM);
		add2SelectorPanelInputFields(inputFields, "gsar.InputFields", inputDM);
		add2SelectorPanelInputFields(inputFields, "gsar.OutputFields", inputDM);
		return inputFields;
	}	
	
		
	private MultiFieldSelectionPanel createMultiFieldSelectionPanel(){
		
		// These measurement types are handed to the selection panel; the filter below builds its
		// own copy of the same list.
		List<MeasurementType> measures = new ArrayList<MeasurementType>();
		measures.add(MeasurementType.continuous);
		measures.add(MeasurementType.discrete);
		measures.add(MeasurementType.flag);
		measures.add(MeasurementType.nominal);
		measures.add(MeasurementType.ordinal);
		measures.add(MeasurementType.typeless);
		measures.add(MeasurementType.unknown);
		
		List<String> includes = new ArrayList<String>();
		List<String> excludes = new ArrayList<String>();
		
		// Empty include and exclude name lists, so only the filter and the data model decide what
		// is offered.
		selectableListModel = new DefaultFieldListModel(controlManager, includes, excludes);
		

		// Wraps only the fields gathered above, so the list cannot offer any other field of the
		// real data model.
		DataModelProvider dmProvider = new SelectorDataModelProvider(createSelectorPanelInputFields());
		selectableListModel.setDataModelProvider(dmProvider);
		
    	ArrayList<StorageType> storageTypes = new ArrayList<StorageType>();
    	storageTypes.add(StorageType.date);
    	storageTypes.add(StorageType.real);
    	storageTypes.add(StorageType.integer);
    	storageTypes.add(StorageType.string);
    	storageTypes.add(StorageType.time);
    	storageTypes.add(StorageType.timestamp);
    	storageTypes.add(StorageType.unknown);
    	ArrayList<MeasurementType> measureType = new ArrayList<MeasurementType>();
    	measureType.add(MeasurementType.continuous);
    	measureType.add(MeasurementType.discrete);
    	measureType.add(MeasurementType.flag);
    	measureType.add(MeasurementType.nominal);
    	measureType.add(MeasurementType.ordinal);
    	measureType.add(MeasurementType.typeless);
    	measureType.add(MeasurementType.unknown);
    	// The filter accepts fields whose storage type and measurement type are both in the lists
    	// above.
    	selectableListModel.setFieldFilter(FieldFilterFactory.createStorageMeasureFilter(storageTypes, measureType));
		
		return new MultiFieldSelectionPanel(selectableListModel, this, provider, measures);		
	}

	@Override
	public boolean isControlEnabled() {
		return table.isControlEnabled();
	}

	@Override
	public void setControlEnabled(boolean enabled) {
		table.setControlEnabled(enabled);
	}
	
	@Override
	public void setEnabled(boolean value) {
		table.setEnabled(value);
		buttonNew.setEnabled(value);
		buttonDelete.setEnabled(value);
	}

	@Override
	public void setControlValue(Object controlValue) {
		table.setControlValue(controlValue);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == buttonNew){

			// The window ancestor must be a Dialog, since it is cast for the dialog constructor; a
			// Frame ancestor makes the cast throw.
			Window parent = SwingUtilities.getWindowAncestor(this);
			String title = provider.getString("MultiFieldSelectionDialog_excludedFields.title");
			
			selectorPanel = createMultiFieldSelectionPanel();
			// The dialog gets the table's model itself and adds chosen rows to it directly.
			MultiFieldSelectionDialog selectFieldsDialog = new MultiFieldSelectionDialog((Dialog) parent, title, selectorPanel, (PairsToExcludeModel)table.getModel(), provider);
			selectFieldsDialog.setLocationRelativeTo(this);
			selectFieldsDialog.setVisible( true );
			// Repaints the table from its model once the dialog call returns.
			table.updateUI();
		}else if(source == buttonDelete){
			int[] indexes = table.getSelectedRows();
			// Turns the selected view rows into model rows, then removes from the highest model
			// index down, so earlier removals do not shift indexes still waiting to be removed.
			for(int i=0;i<indexes.length;i++){
				indexes[i] = table.convertRowIndexToModel(indexes[i]);
			}
			// Needed because the sorter can put model rows in any view order: view rows 0 and 1
			// mapping to model rows 5 and 2 become [2, 5], then row 5 is removed and row 2 after
			// it.
			Arrays.sort(indexes);
			for(int i=indexes.length-1;i>=0;i--){
				((PairsToExcludeModel)table.getModel()).removeRow(indexes[i]);
			}
			table.updateUI();
		}

	}

	@Override
	public boolean isValueSelected(Object value) {
		// Compares by identity, so only the very object stored in column 0 counts as selected, not
		// an equal copy.
		for(int i=0;i<table.getPairsToExcludeDataModel().getRowCount();i++){
			Object excludeRow = table.getPairsToExcludeDataModel().getValueAt(i,0);			
			if(excludeRow == value) return true;
		}
		return false;
	}

	/**
	 * Serves one fixed SelectorDataModel; listener registration is ignored because that model
	 * never changes after it is built.
	 */
	class SelectorDataModelProvider implements DataModelProvider{
		SelectorDataModel sltDataModel;		
		
		public SelectorDataModelProvider(List<Field> inputFields) {
			this.sltDataModel = new SelectorDataModel(inputFields);
		}

		@Override
		public void addDataModelListener(DataModelListener listener) {
			
		}

		@Override
		public DataModel getDataModel() {
			return sltDataModel;
		}

		@Override
		public void removeDataModelListener(DataModelListener listener) {
		}		
	}
	
	/**
	 * Read-only view of the chosen fields, with no groups and no extended values. fieldsMap keeps
	 * one entry per name, the last one added. fields keeps each name once, in input order.
	 */
	class SelectorDataModel implements DataModel{
		HashMap<String, Field> fieldsMap = new HashMap<String, Field>();
		List<String> fields = new ArrayList<String>();

		public SelectorDataModel(List<Field> inputFields) {
			int size = inputFields.size();
			for(int i=0; i < size; i++){
				Field field = inputFields.get(i);
				String fieldName = field.getFieldName();
				if(!fieldsMap.containsKey(fieldName)){
					fields.add(fieldName);
				}
				// Overwrites on a repeated name, so with fields A, B, A the names stay [A, B]
				// while the map holds the second A.
				fieldsMap.put(fieldName, field);
			}
		}

		@Override
		public boolean containsExtendedValue(ExtendedValue extendedValue) {
			
			// No extended values are kept, so this is always false.
			return false;
		}

		@Override
		public boolean containsField(String fieldName) {			
			return fieldsMap.containsKey(fieldName);
		}

		@Override
		public Iterator<ExtendedValue> extendedValueTypes() {
			
			// Returns null, not an empty iterator, so callers must check for null.
			return null;
		}

		@Override
		public Iterator<Field> fieldIterator(FieldSortMode sortMode,
				FieldSortDirection direction, boolean showLabels) {
			// Copies the map's values into a new list for FieldListSorter, which sets the order
			// from sortMode and direction.
			List<Field> fieldlist = new ArrayList<Field>();
			fieldlist.addAll(fieldsMap.values());
			return new FieldListSorter().fieldIterator(this, fieldlist, sortMode, direction, showLabels);
		}

		@Override
		public Field getField(String fieldName) {
			
			return fieldsMap.get(fieldName);
		}

		@Override
		public int getFieldCount() {		
			// Equals fields.size(), since both hold exactly one entry per distinct name.
			return fieldsMap.size();
		}

		@Override
		public String getFieldName(int index) {
			// Indexes follow the first-seen order of names; anything out of range gives null.
			if(index >= 0 && index < fields.size()){
				return fields.get(index);
			}				
			return null;
		}

		@Override
		public FieldGroup getFieldGroup(int index) {
			return null;
		}

		@Override
		public int getFieldGroupCount() {
			return 0;
		}

		@Override
		public Object getExtendedValue(ExtendedValue extendedValue) {
			return null;
		}

		@Override
		public void setExtendedValue(ExtendedValue extendedValue, Object value) {
		}
		
	}
}
