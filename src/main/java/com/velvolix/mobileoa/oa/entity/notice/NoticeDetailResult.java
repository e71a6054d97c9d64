/*
 * Wraps one notice's full detail: the author's nickname and picture path, the publish date, status
 * text, an int color, type text, content, and an attached file's path and name.
 */
package com.velvolix.mobileoa.oa.entity.notice;

public class NoticeDetailResult {
    /**
     * Null until setNotice runs, so callers reading the nested fields must check it first.
     */
    private Notice notice;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public static class Notice {
        private String picturePath;
        private String nickName;
        private String publishDate;
        private String status;
        /**
         * color is an int with no range check and reads 0 when never set.
         */
        private int color;
        private String type;
        private String content;
        /**
         * filePath and fileName are set separately; nothing here derives the name from the path or
         * checks that either is present.
         */
        private String filePath;
        private String fileName;

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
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

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
