/*
 * A typed response whose data payload is Result: ids for a user, a corporation and a clocking-in
 * config, a type code, and the corporation name. The accessors only store values, so unset ints
 * read as 0 and unset Strings read as null.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

public class EmptyEntity extends BaseDataEntity<EmptyEntity.Result> {

    public static class Result {
        /**
         * An int with default 0; nothing here says which values are valid.
         */
        private int type;
        private int userId;
        private int corporationId;
        /**
         * An int id; 0 when never set, which callers cannot tell apart from a real id of 0.
         */
        private int clockingInConfigId;
        private String corporationName;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCorporationId() {
            return corporationId;
        }

        public void setCorporationId(int corporationId) {
            this.corporationId = corporationId;
        }

        public int getClockingInConfigId() {
            return clockingInConfigId;
        }

        public void setClockingInConfigId(int clockingInConfigId) {
            this.clockingInConfigId = clockingInConfigId;
        }

        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }
    }
}
