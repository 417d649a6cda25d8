/*
 * Stand-in for the host's interface of an extension object's peer: the host initializes it,
 * sends it events and disposes it.
 */
package com.obvezo.framework.common.extension.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.extension.ExtensionObject;
import com.obvezo.framework.common.extension.ExtensionObjectContext;
import com.obvezo.framework.common.extension.ExtensionObjectEvent;

public interface ExtensionObjectPeer {

    void initExtensionObject(ExtensionObject extensionObject, Properties params, ExtensionObjectContext context);

    void onExtensionObjectEvent(ExtensionObjectEvent event);

    void disposeExtensionObject();
}
