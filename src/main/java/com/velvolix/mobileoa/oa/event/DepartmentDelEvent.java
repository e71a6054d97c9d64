/*
 * Marker with no fields or methods; only its type carries meaning.
 */
package com.velvolix.mobileoa.oa.event;

public class DepartmentDelEvent {
}
