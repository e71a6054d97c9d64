/*
 * Types a BaseDataEntity as a list of Client entries, each with a corporation name, creation date,
 * nickname, int objectId, a tag and type text. The class declares no members beyond the nested
 * type.
 */
package com.velvolix.mobileoa.oa.entity.cilent;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class ClientEntity extends BaseDataEntity<List<ClientEntity.Client>> {

    public static class Client {
        private String corporationName;
        private String createDate;
        private String nickName;
        /**
         * objectId is an int that reads 0 when never set.
         */
        private int objectId;
        /**
         * tag and typeStr are plain strings, with no fixed set of values checked here.
         */
        private String tag;
        private String typeStr;

        public String getCorporationName() {
            return corporationName;
        }

        public void setCorporationName(String corporationName) {
            this.corporationName = corporationName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }
    }
}
