/*
 * Field-less marker class; receivers can tell it apart only by type.
 */
package com.velvolix.mobileoa.oa.event;

public class MyInfoRefresh {
}
