/*
 * Stand-in for the context that the host hands to an extension object's peer.
 */
package com.obvezo.framework.common.extension;

public interface ExtensionObjectContext {
}
