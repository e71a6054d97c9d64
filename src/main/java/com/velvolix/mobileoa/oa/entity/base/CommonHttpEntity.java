package com.velvolix.mobileoa.oa.entity.base;

/**
 * A response with only its status.
 */
public class CommonHttpEntity extends BaseEntity {
}
