/*
 * Base peer that binds a Swing extension object and forwards its actions and custom events to an
 * ActionHandler built in initSwingUI. Until that call, both forwarding methods do nothing, and
 * disposal does nothing.
 */
package com.obvezo.gsar.ui.peer;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.gsar.ui.common.ActionHandler;

/**
 * GSAR SwingUI扩展对象Peer的基类。
 */
public abstract class GsarBaseUIPeer implements ExtensionObjectSwingUIPeer {

	/**
	 * Set in initSwingUI; subclasses read controls and control values through it.
	 */
	protected ExtensionObjectSwingUI swingUI;
	/**
	 * Stays null until initSwingUI runs, so the forwarding methods check it before delegating.
	 */
	protected ActionHandler actionHandler = null;
	/**
	 * 释放SwingUI扩展对象Peer对象。
	 */
	public void disposeSwingUI() {
	}

	/**
	 * 处理SwingUI扩展对象的动作，交给ActionHandler执行。
	 * @param actionCommand  动作名称
	 * @param section 动作参数
	 * @param actionEditContext 动作属性（未使用）
	 */
	public void handleAction(String actionCommand, String section, Properties actionEditContext) {
		if (actionHandler != null ) {
			actionHandler.handleAction(actionCommand, section);
		}
	}

	/**
	 * 初始化SwingUI扩展对象Peer对象。
	 * @param swingUI          扩展对象绑定的SwingUI对象。
	 * @param swingUIData      扩展对象的属性。
	 * @param swingUIContext   SwingUI扩展对象上下文环境。
	 */
	@Override
	public void initSwingUI(ExtensionObjectSwingUI swingUI, Properties swingUIData,
			ExtensionObjectSwingUIContext swingUIContext) {
		this.swingUI = swingUI;
		// Each init replaces any earlier handler with one bound to the swingUI just stored.
		actionHandler = new ActionHandler(swingUI);
	}

	/**
	 * 处理SwingUI的自定义事件。
	 * @param event 从SwingUI扩展对象接收到的事件。
	 * @see com.obvezo.framework.ui.swing.SwingUIEvent
	 */
	public void onSwingUIEvent(SwingUIEvent event) {
		if (actionHandler != null ) {
			actionHandler.onSwingUIEvent(event);
		}
	}

}
