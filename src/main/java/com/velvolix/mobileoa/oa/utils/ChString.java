/*
 * Declares an empty utility class with no members.
 */
package com.velvolix.mobileoa.oa.utils;

public class ChString {
}
