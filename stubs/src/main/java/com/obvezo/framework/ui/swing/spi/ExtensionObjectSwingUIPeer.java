/*
 * Stand-in for the host's interface of a dialog's UI peer: the host attaches it, sends it actions
 * and events and disposes it.
 */
package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingUIEvent;

public interface ExtensionObjectSwingUIPeer {

    void initSwingUI(ExtensionObjectSwingUI swingUI, Properties swingUIData, ExtensionObjectSwingUIContext context);

    void handleAction(String actionCommand, String section, Properties actionEditContext);

    void onSwingUIEvent(SwingUIEvent event);

    void disposeSwingUI();
}
