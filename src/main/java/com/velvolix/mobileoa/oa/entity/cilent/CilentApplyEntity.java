/*
 * Types a BaseDataEntity as a list of ClientApply entries, each with a corporation name, creation
 * date, nickname, int objectId and type text. The class declares no members beyond the nested
 * type, so all its other members are inherited from BaseDataEntity.
 */
package com.velvolix.mobileoa.oa.entity.cilent;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class CilentApplyEntity extends BaseDataEntity<List<CilentApplyEntity.ClientApply>> {

    public static class ClientApply {
        private String corportionName;
        private String createDate;
        private String nickName;
        /**
         * objectId reads 0 when never set, so a 0 cannot tell an unset entry from one set to 0.
         */
        private int objectId;
        /**
         * type is free text here, while ClientEntity.Client uses typeStr; the two nested types
         * share no code.
         */
        private String type;

        public String getCorportionName() {
            return corportionName;
        }

        public void setCorportionName(String corportionName) {
            this.corportionName = corportionName;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
