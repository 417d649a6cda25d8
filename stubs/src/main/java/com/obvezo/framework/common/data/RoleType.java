/*
 * Stand-in for the host's field roles.
 */
package com.obvezo.framework.common.data;

public enum RoleType {
    both, target
}
