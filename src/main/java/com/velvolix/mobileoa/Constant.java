/*
 * Public static int fields named for the numbers zero through three, each holding that number.
 */
package com.velvolix.mobileoa;

public class Constant {
	/**数字0*/
	public static int VALUE_ZERO = 0;
	/**数字1*/
	public static int VALUE_ONE = 1;
	/**数字2*/
	public static int VALUE_TWO = 2;
	/**数字3*/
	public static int VALUE_THREE = 3;
}
