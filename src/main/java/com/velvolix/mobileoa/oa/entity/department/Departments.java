package com.velvolix.mobileoa.oa.entity.department;

import com.velvolix.mobileoa.oa.entity.ShowDepartment;

/**
 * A department of a member list: the same name and id as ShowDepartment.
 */
public class Departments extends ShowDepartment {
}
