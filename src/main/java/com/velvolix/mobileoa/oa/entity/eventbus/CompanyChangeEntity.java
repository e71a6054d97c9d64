/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.velvolix.mobileoa.oa.entity.eventbus;

public class CompanyChangeEntity {
}
