/*
 * Base for property controls whose widgets sit in one shared layout panel, which getUIComponent
 * returns; the enabled flag is only stored and read back, not applied to any widget, and data
 * model updates are ignored.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.swing.control.DefaultControlPanel;

import javax.swing.JComponent;

public abstract class DefaultPropertyControl implements PropertyControl{

	private boolean enabled;
	
	/**
	 * Created with the control, so subclasses can add components in initControl without building a
	 * panel first.
	 */
	protected DefaultControlPanel layoutPanel = new DefaultControlPanel("");
	
	
	@Override
	public void dataModelUpdated(DataModel dataModel) {
	}

	@Override
	public boolean isControlEnabled() {
		return enabled;
	}

	@Override
	public void setControlEnabled(boolean enable) {
		enabled = enable;
	}
	
	public JComponent 	getUIComponent(){
		return layoutPanel;
	}
}
