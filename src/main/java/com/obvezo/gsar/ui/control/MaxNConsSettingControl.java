/*
 * Supplies the spinner for the consequent limit: the model starts at 1 and allows 1 through 5 in
 * steps of 1, and the spinner comes from UIUtil using the resourceKey constant.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.gsar.ui.common.UIUtil;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * the largest number of consequents setting control
 *
 */
public class MaxNConsSettingControl  extends ItemsSettingPerRuleControl{
	
	private static final String resourceKey = "resKey_maxNCons";
	

	@Override
	protected SpinnerModel createSpinnerModel() {
		return new SpinnerNumberModel(1, 1, 5, 1);
	}

	@Override
	protected JSpinner createSpinner() {
		// provider has already been set by the base class's initControl when this is called.
		return UIUtil.createSpinner(provider, resourceKey);
	}
}
