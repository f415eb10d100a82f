/*
 * Integer codes for a create mode (0) and an open mode (1).
 */
package com.lorrabex;

public class SelectionMode {
	public static final int MODE_CREATE = 0;
	public static final int MODE_OPEN = 1;
}
