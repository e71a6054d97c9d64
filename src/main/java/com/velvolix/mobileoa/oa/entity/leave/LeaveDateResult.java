/*
 * Holds leave periods, each with a long start and end and an int type, plus a totalCount.
 */
package com.velvolix.mobileoa.oa.entity.leave;

import java.util.List;

public class LeaveDateResult {
    private List<Leaves> leaves;
    /**
     * totalCount is set apart from leaves; nothing here keeps it equal to leaves.size().
     */
    private int totalCount;

    public List<Leaves> getLeaves() {
        return leaves;
    }

    public void setLeaves(List<Leaves> leaves) {
        this.leaves = leaves;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class Leaves {
        /**
         * These are long, so values above 2147483647 are kept without overflow; nothing checks
         * that endTime is not before startTime.
         */
        private long startTime;
        private long endTime;
        private int type;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
