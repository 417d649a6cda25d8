/*
 * Shows a fixed warning text with a warning icon beside it. The icon starts hidden and is switched
 * only through setImageVisible. The control holds no value: reads give null and writes are
 * ignored.
 */
package com.obvezo.gsar.ui.control;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.gsar.ui.common.UIUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ItemsSettingWarnImgControl extends DefaultPropertyControl{
	
	private static final String warn_MaxLength = "warning_maxLength";
	private static final String icon_warn_img  = "warning";
	
	private JLabel labelImg;
	
	private JLabel labelWarn;
	
	@Override
	public void initControl(String propertyName, Properties properties, PropertyControlContext context) {
		SwingResourceProvider provider = context.getExtensionObjectUI().getSwingResourceProvider();
		// Label text and icon both come from the extension's resource provider, looked up by the
		// two constant keys.
		ImageIcon image = UIUtil.createIcon(provider, icon_warn_img);
		
		labelImg = new JLabel(image);
		// Hidden at first, so only the text shows until a caller turns the icon on.
		labelImg.setVisible(false);
		
		String tips = provider.getLabel(warn_MaxLength);
		labelWarn = new JLabel(tips);
		layoutPanel.addComponent(labelWarn, 0, 0, 1, 1, 1, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, new Insets(0, 0, 0, 0));
		layoutPanel.addComponent(labelImg, 0, 1, 1, 1, 1, 0, GridBagConstraints.NONE, GridBagConstraints.LINE_START, new Insets(0, 0, 0, 0));
		
	}
	
	/**
	 * Only works after initControl, since labelImg is created there; an earlier call throws
	 * NullPointerException.
	 */
	public void setImageVisible(boolean b){
		labelImg.setVisible(b);
	}
	

	@Override
	public Object getControlValue() {
		// Carries no property value, so nothing is stored or returned.
		return null;
	}

	@Override
	public void setControlValue(Object value) {
		
	}

	@Override
	public void disposeControl() {
		
	}

}
