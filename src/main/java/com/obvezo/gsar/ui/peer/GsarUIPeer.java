/*
 * Peer that shows or hides a warning image when either maximum item count changes, depending on
 * whether the two counts together exceed the per-rule limit.
 */
package com.obvezo.gsar.ui.peer;

import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.gsar.common.Utilities;
import com.obvezo.gsar.ui.control.ItemsSettingWarnImgControl;

/**
 * GSAR的SwingUI扩展对象Peer。
 */
public class GsarUIPeer extends GsarBaseUIPeer {
	
	/**
	 * Does not call super, so no event reaches the ActionHandler in this peer.
	 */
	@Override
	public void onSwingUIEvent(SwingUIEvent event) {
		SwingUIEvent.EventType eventType = event.getEventType();
		String nodeKey = (String)event.getEventData();
		if (eventType == SwingUIEvent.EventType.controlValueChanged && (("gsar.autoConv.MaxNAnt".equals(nodeKey)||"gsar.autoConv.MaxNCons".equals(nodeKey)))){
			ItemsSettingWarnImgControl control = (ItemsSettingWarnImgControl) swingUI.getPropertyControl("gsar.itemsRuleWarnImg");
			// 前件与后件最大项数之和超过10时显示警告图标
			int sum = (Integer)swingUI.getControlValue("gsar.autoConv.MaxNAnt") + (Integer)swingUI.getControlValue("gsar.autoConv.MaxNCons");
			// The test is strictly greater, so a sum equal to the limit hides the image.
			if (sum > Utilities.maxItemsPerRule) {
				control.setImageVisible(true);
			} else {
				control.setImageVisible(false);
			}
		}
	}
	
}
