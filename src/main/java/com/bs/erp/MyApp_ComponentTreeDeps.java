/*
 * An empty final class with no members, state or behavior.
 */
package com.bs.erp;

public final class MyApp_ComponentTreeDeps {
}
