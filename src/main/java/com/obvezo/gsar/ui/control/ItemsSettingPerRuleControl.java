/*
 * Base for property controls that edit one integer through a spinner. initControl stores the
 * property name and context, takes the resource provider, and then builds the spinner through the
 * two subclass factory methods. Every spinner change is reported to the context under the stored
 * property name. Focus on the spinner is passed to its editor's text field. The value is read from
 * the spinner and written to it as an Integer.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.spi.AdvancedPropertyControl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ItemsSettingPerRuleControl extends DefaultPropertyControl implements AdvancedPropertyControl{
	
	protected SwingResourceProvider provider;
	
	protected SpinnerModel model;
	
	protected JSpinner	spinner;
	
	protected JSpinner.NumberEditor numEditor;
	
	protected String propertyName;
	
	protected PropertyControlContext  context;
	

	@Override
	public void initControl(String propertyName, Properties properties, PropertyControlContext context) {
		this.propertyName = propertyName;
		this.context = context;

		// Must be set before init runs, because subclasses use provider inside createSpinner.
		provider = context.getExtensionObjectUI().getSwingResourceProvider();
		
		init();
	}
	
	private void init() {
		model = createSpinnerModel();		
		spinner = createSpinner();
		// The model from createSpinnerModel replaces whatever model the factory-built spinner came
		// with.
		spinner.setModel(model);
		
		// JSpinner.NumberEditor accepts only a SpinnerNumberModel, so createSpinnerModel must
		// return one or this constructor throws.
		numEditor = new JSpinner.NumberEditor(spinner);
		numEditor.setPreferredSize(new Dimension(40,20));
		spinner.setEditor(numEditor);
		
		spinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Fires for every value change, including those made through setControlValue.
				context.notifyControlValueChanged(propertyName);
			}
		});
		
		// forward focus to the editor's text field
		spinner.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent e) {
				numEditor.getTextField().requestFocus();
			}

			@Override
			public void focusLost(FocusEvent e) {				
			}			
		});
		
		layoutPanel.addComponent(spinner, 0, 0, 1, 1, 1, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.LINE_START, new Insets(0, 0, 0, 0));
		
	}
	
	
	protected abstract SpinnerModel createSpinnerModel();

	protected abstract JSpinner  createSpinner();
	
	@Override
	public Object getControlValue() {
		// The spinner is null until initControl has run; the value is then null.
		if(spinner != null){
			return spinner.getValue();
		}
		return null;
	}

	@Override
	public void setControlValue(Object value) {
		// A null value is ignored and the spinner keeps its current number; any non-Integer value
		// fails the cast.
		if(value != null){
			spinner.setValue((Integer)value);
		}
	}

	@Override
	public void disposeControl() {
	}
	
	public JComponent 	getUIComponent(){
		return layoutPanel;
	}

	@Override
	public JComponent getComponent() {
		// Both this method and getLabeledComponent return the bare spinner, not the panel around
		// it.
		return spinner;
	}

	@Override
	public JComponent getLabeledComponent() {
		return spinner;
	}
	
	
	

}
