/*
 * Supplies the spinner for the antecedent limit: the model starts at 5 and allows 1 through 9 in
 * steps of 1, and the spinner itself comes from UIUtil using the resourceKey constant.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.gsar.ui.common.UIUtil;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * the largest number of antecedents setting control
 *
 */
public class MaxNAntSettingControl extends ItemsSettingPerRuleControl {
	
	private static final String resourceKey = "resKey_maxNAnt";
	

	@Override
	protected SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel(5, 1, 9, 1);
	}

	@Override
	protected JSpinner createSpinner() {
		// provider has already been set by the base class's initControl when this is called.
		return UIUtil.createSpinner(provider, resourceKey);
	}

}
