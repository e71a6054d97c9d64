/*
 * A list of expense items by type, each with a project name, an amount and a date.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class ReimbursementByTypeResult {
    private List<Account> account;

    public List<Account> getAccount() {
        return account;
    }

    public void setAccount(List<Account> account) {
        this.account = account;
    }

    /**
     * One expense item.
     */
    public static class Account {
        private String projectName;
        /**
         * A String amount, so summing needs parsing; a value such as "12.50" works with
         * Double.parseDouble, while empty text throws.
         */
        private String money;
        /**
         * Kept as a long, unlike the String dates in other entities here.
         */
        private long accountDate;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public long getAccountDate() {
            return accountDate;
        }

        public void setAccountDate(long accountDate) {
            this.accountDate = accountDate;
        }
    }
}
