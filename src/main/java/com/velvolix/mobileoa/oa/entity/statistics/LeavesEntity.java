/*
 * Holds leave statistics as a list of per-person rows, each a nick name with a count.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class LeavesEntity extends BaseDataEntity<LeavesEntity> {
    private List<Leave> leaves;

    public List<Leave> getLeaves() {
        return leaves;
    }

    public void setLeaves(List<Leave> leaves) {
        this.leaves = leaves;
    }

    public static class Leave {
        private String nickName;
        /**
         * Kept as a double rather than an int, so a value such as 1.5 is carried unchanged.
         */
        private double count;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }
    }
}
