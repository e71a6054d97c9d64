/*
 * Holds an int total and a list of per-member Work rows on top of BaseDataEntity. Work is an inner
 * class, so each row needs an enclosing OvertimeEntity to be created.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class OvertimeEntity extends BaseDataEntity<OvertimeEntity> {
    private int total;
    private List<Work> works;

    public List<Work> getWorks() {
        return works;
    }

    public void setWorks(List<Work> works) {
        this.works = works;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public class Work {
        private int workCounts;
        private String nickName;
        private String memberId;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getWorkCounts() {
            return workCounts;
        }

        public void setWorkCounts(int workCounts) {
            this.workCounts = workCounts;
        }

        /**
         * Parses the stored string on every call: "12" gives 12, while null, "12a" or a value
         * beyond int range throws NumberFormatException.
         */
        public int getMemberId() {
            return Integer.parseInt(memberId);
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
