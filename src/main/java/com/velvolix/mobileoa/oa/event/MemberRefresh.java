/*
 * Holds no data; creating an instance is the whole signal.
 */
package com.velvolix.mobileoa.oa.event;

public class MemberRefresh {
}
