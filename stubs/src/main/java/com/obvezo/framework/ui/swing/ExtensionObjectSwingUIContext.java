/*
 * Stand-in for the context that the host hands to a UI peer.
 */
package com.obvezo.framework.ui.swing;

public interface ExtensionObjectSwingUIContext {
}
