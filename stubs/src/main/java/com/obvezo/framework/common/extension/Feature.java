/*
 * Stand-in for the host's feature: an extension object that lives in a session.
 */
package com.obvezo.framework.common.extension;

public interface Feature extends ExtensionObject {

    Session getSession();

    String getLocalizedMessage(String key);
}
