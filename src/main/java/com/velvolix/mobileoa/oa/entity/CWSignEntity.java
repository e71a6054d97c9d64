/*
 * Carries one sign-in result: an image path, a signed count and a nested Record describing the
 * clock event. Record keeps raw numbers and turns two of them into display text when read: the
 * clock timestamp becomes an hour:minute string and the status code becomes a label. toString on
 * the outer object delegates to Record, so record must be set before it is called.
 */
package com.velvolix.mobileoa.oa.entity;

import android.annotation.SuppressLint;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.text.SimpleDateFormat;

/**
 * 签到记录
 *
 */
public class CWSignEntity extends BaseDataEntity<CWSignEntity> {

    private String imgPath;
    private int signedNum;
    private Record record;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    /**
     * Throws NullPointerException when record is null, because the call goes straight to it.
     */
    @Override
    public String toString() {
        return record.toString();
    }

    public class Record {
        private long corportionId;
        private long memberId;
        private long clockDate;
        private long clockingConfigId;
        private int type;
        private int stauts;
        private long objectId;
        private String position;
        private int isAppealled;

        public int getIsAppealled() {
            return isAppealled;
        }

        public void setIsAppealled(int isAppealled) {
            this.isAppealled = isAppealled;
        }

        public long getCorportionId() {
            return corportionId;
        }

        public void setCorportionId(long corportionId) {
            this.corportionId = corportionId;
        }

        public long getMemberId() {
            return memberId;
        }

        public void setMemberId(long memberId) {
            this.memberId = memberId;
        }

        /**
         * Reads clockDate as epoch milliseconds and formats it in the device's default time zone
         * with only hour and minute, so the date part is dropped. A new formatter is made on each
         * call. The getter returns a String while the setter takes a long.
         */
        @SuppressLint("SimpleDateFormat")
        public String getClockDate() {
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
            return sf.format(clockDate);
        }

        public void setClockDate(long clockDate) {
            this.clockDate = clockDate;
        }

        public long getClockingConfigId() {
            return clockingConfigId;
        }

        public void setClockingConfigId(long clockingConfigId) {
            this.clockingConfigId = clockingConfigId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Maps the code to a label: 1 gives 正常 (normal), 2 gives 迟到 (late), 3 gives 早退 (left
         * early). Any other code, including the default 0, gives an empty string.
         */
        public String getStauts() {
            String stauseStr = "";
            switch (stauts) {
                case 1:
                    stauseStr = "正常";
                    break;
                case 2:
                    stauseStr = "迟到";
                    break;
                case 3:
                    stauseStr = "早退";
                    break;

                default:
                    break;
            }
            return stauseStr;
        }

        public void setStauts(int stauts) {
            this.stauts = stauts;
        }

        public long getObjectId() {
            return objectId;
        }

        public void setObjectId(long objectId) {
            this.objectId = objectId;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Joins the fields with === or ==== separators. It prints the raw numeric stauts, not the
         * label, but it prints the formatted clock time. For example, a late record shows ===2===
         * in the status position.
         */
        @Override
        public String toString() {
            return corportionId + "===" + memberId + "===" + getClockDate() + "====" + clockingConfigId + "====" + type + "===" + stauts + "===" + objectId + "====" + position;
        }
    }
}
