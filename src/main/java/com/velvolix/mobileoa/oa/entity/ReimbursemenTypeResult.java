/*
 * Wraps a list of TypeFindResult under the name account; null until set.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class ReimbursemenTypeResult {
    private List<TypeFindResult> account;

    public List<TypeFindResult> getAccount() {
        return account;
    }

    public void setAccount(List<TypeFindResult> account) {
        this.account = account;
    }
}
