/*
 * Holds reimbursement statistics: a list of rows, each a type name with its amount, plus an
 * overall total. The total is stored on its own and is not computed from the rows here, so whoever
 * fills the entity must set it.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class ReimbursementEntity extends BaseDataEntity<ReimbursementEntity> {
    private List<Account> accounts;
    /**
     * Independent of accounts, so setting accounts does not update it.
     */
    private double total;

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public static class Account {
        private String typeName;
        private double count;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }
    }
}
