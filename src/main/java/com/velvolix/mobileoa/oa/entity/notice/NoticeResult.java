/*
 * Holds a corporation name and a list of notice summaries. Each summary has an int objectId, a
 * title, the author's nickname, the publish date, status and type text, an int noticeType and an
 * int color.
 */
package com.velvolix.mobileoa.oa.entity.notice;

import java.util.List;

public class NoticeResult {
    private String corporationName;
    /**
     * notices keeps the list reference it was given and is null until set.
     */
    private List<Notices> notices;

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public List<Notices> getNotices() {
        return notices;
    }

    public void setNotices(List<Notices> notices) {
        this.notices = notices;
    }

    public static class Notices {
        private int color;
        private String nickName;
        /**
         * noticeType is an int while type is text; they are set separately and nothing here keeps
         * them matching.
         */
        private int noticeType;
        /**
         * objectId reads 0 when never set, so a 0 cannot tell an unset summary from one set to 0.
         */
        private int objectId;
        private String publishDate;
        private String status;
        private String title;
        private String type;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
