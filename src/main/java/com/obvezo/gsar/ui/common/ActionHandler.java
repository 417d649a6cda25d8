package com.obvezo.gsar.ui.common;

import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.SwingUIEvent;

/**
 * Carries out the actions and events that the UI peers hand on, for the dialog it is bound to.
 * The GSAR dialogs define no action or event of their own yet, so each is accepted and nothing
 * is done with it.
 */
public class ActionHandler {

	private ExtensionObjectSwingUI swingUI;

	public ActionHandler(ExtensionObjectSwingUI swingUI) {
		this.swingUI = swingUI;
	}

	/**
	 * @param actionCommand action name
	 * @param section action parameter
	 */
	public void handleAction(String actionCommand, String section) {
	}

	public void onSwingUIEvent(SwingUIEvent event) {
	}
}
