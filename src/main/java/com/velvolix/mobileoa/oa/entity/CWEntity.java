package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A typed response whose data payload is Result: a list of clock records plus a server time value,
 * a button type and a status text. Record is Serializable, so single records can travel as
 * serialized extras, while Result itself cannot. Every accessor just reads or writes its field
 * with no checks.
 */
public class CWEntity extends BaseDataEntity<CWEntity.Result> {

    public static class Result {
        /**
         * Stays null if never set, so callers should check before iterating.
         */
        private List<Record> record;
        /**
         * A long, unlike Record.clockDate, which is kept as a String and would need parsing before
         * any comparison with this value.
         */
        private long nowDate;
        /**
         * An int with default 0; no constant or check here limits its range.
         */
        private int btnType;
        /**
         * Separate from Record.statusStr; setting one does not change the other.
         */
        private String statusStr;

        public List<Record> getRecord() {
            return record;
        }

        public void setRecord(List<Record> record) {
            this.record = record;
        }

        public long getNowDate() {
            return nowDate;
        }

        public void setNowDate(long nowDate) {
            this.nowDate = nowDate;
        }

        public int getBtnType() {
            return btnType;
        }

        public void setBtnType(int btnType) {
            this.btnType = btnType;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        /**
         * Every field is a primitive or a String, so serializing a Record needs no other
         * Serializable type.
         */
        public static class Record implements Serializable {
            /**
             * A long, so ids above the int range fit; other entities in this package use int ids.
             */
            private long objectId;
            private String clockDate;
            private String position;
            private String status;
            private int type;
            private String picturePath;
            private String statusStr;

            public long getObjectId() {
                return objectId;
            }

            public void setObjectId(long objectId) {
                this.objectId = objectId;
            }

            public String getClockDate() {
                return clockDate;
            }

            public void setClockDate(String clockDate) {
                this.clockDate = clockDate;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }

            public String getStatusStr() {
                return statusStr;
            }

            public void setStatusStr(String statusStr) {
                this.statusStr = statusStr;
            }
        }
    }
}
