/*
 * Interface with no members; implementing it adds nothing.
 */
package org.sytavik.wbpalmstar.plugin.uexappstoremgr.utils;

public interface AppStoreConstant {
}
