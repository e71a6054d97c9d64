/*
 * Empty type; instances carry no payload, only their class identity.
 */
package com.velvolix.mobileoa.oa.event;

public class RegLoctionRefresh {
}
