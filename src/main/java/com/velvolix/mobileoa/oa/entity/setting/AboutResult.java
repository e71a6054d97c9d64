/*
 * Wraps an About block of company name, address, phone and content text.
 */
package com.velvolix.mobileoa.oa.entity.setting;

public class AboutResult {
    /**
     * Null until setAbout runs; each About field is likewise null until set, and nothing here
     * checks the format of the phone text.
     */
    private About about;

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public static class About {
        private String phone;
        private String content;
        private String company;
        private String address;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
