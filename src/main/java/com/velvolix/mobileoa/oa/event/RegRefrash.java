/*
 * Carries no state; only the class itself distinguishes an instance.
 */
package com.velvolix.mobileoa.oa.event;

public class RegRefrash {
}
