/*
 * Integer codes that tell a load operation from a save operation.
 */
package com.lorrabex;

public class OperationMode {
	public static final int MODE_LOAD = 1;
	public static final int MODE_SAVE = 2;
}
