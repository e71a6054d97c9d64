/*
 * Part of the OA server stand-in: clients and their follow-ups (customerToApp/*). A client's
 * status is the index of its stage in CLIENT_TYPES; visitors are follow-ups, status 1 a visit
 * (with its place) and 2 a phone call.
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;

public class Clients {
    static final String[] CLIENT_TYPES = {"初步沟通", "见面拜访", "确定意向", "正式报价", "商务洽谈", "签约成功", "售后服务", "停滞客户"};

    static JSONObject client(Store db, long id) {
        JSONObject c = db.get("customers", id);
        if (c == null) {
            throw new Fail("客户不存在");
        }
        return c;
    }

    static JSONObject view(Store db, JSONObject c) {
        JSONObject owner = db.get("members", c.getLongValue("memberId"));
        JSONObject v = new JSONObject();
        v.put("objectId", c.get("objectId"));
        v.put("corporationName", c.get("corporationName"));
        v.put("corportionName", c.get("corporationName"));
        v.put("corporation_name", c.get("corporationName"));
        v.put("name", c.get("name"));
        v.put("phone", c.get("phone"));
        v.put("address", c.get("address"));
        v.put("remark", c.get("remark"));
        v.put("status", c.get("status"));
        v.put("type", CLIENT_TYPES[c.getIntValue("status")]);
        v.put("typeStr", CLIENT_TYPES[c.getIntValue("status")]);
        v.put("memberId", c.get("memberId"));
        v.put("nickName", owner == null ? null : owner.get("nickName"));
        v.put("createDate", c.get("createDate"));
        return v;
    }

    static List<JSONObject> ofCompany(Store db, JSONObject user) {
        return db.where("customers", c -> c.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"));
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("customerToApp/saveOrUpdate", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            Org.company(db, user);
            long id = req.optNum("customerId", 0);
            JSONObject c = id == 0 ? new JSONObject() : client(db, id);
            String name = req.str("corporationName").trim();
            int status = (int) req.num("type");
            if (status < 0 || status >= CLIENT_TYPES.length) {
                throw new Fail("客户类型不正确");
            }
            c.put("corporationId", user.get("defaultCorporationId"));
            c.put("corporationName", name);
            c.put("name", req.str("name"));
            c.put("phone", req.str("phone"));
            c.put("address", req.opt("address", ""));
            c.put("remark", req.opt("remark", java.util.Objects.toString(c.get("remark"), "")));
            c.put("status", status);
            c.put("memberId", Accounts.member(db, req.optNum("memberId", user.getLongValue("objectId"))).get("objectId"));
            if (id == 0) {
                c.put("createDate", Work.now());
                c.put("visitors", new JSONArray());
                db.insert("customers", c);
            }
            return new Ok(id == 0 ? "客户已添加" : "客户已修改", null);
        });
        server.route("customerToApp/findDepartmentCustomer", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String name = req.opt("corportionName", null);
            long status = req.optNum("status", -1);
            long member = req.optNum("memberId", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : ofCompany(db, user)) {
                if ((name == null || c.getString("corporationName").contains(name))
                        && (status < 0 || c.getIntValue("status") == status)
                        && (member <= 0 || c.getLongValue("memberId") == member)) {
                    list.add(view(db, c));
                }
            }
            list.sort(req.optNum("order", 1) == 2 ? Comparator.comparing((JSONObject v) -> v.getString("corporationName"))
                    : Comparator.comparing((JSONObject v) -> v.getString("createDate")).reversed());
            return new Ok("成功", Work.slice(req, list));
        });
        server.route("customerToApp/getCustomers", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String name = req.opt("corportionName", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : ofCompany(db, user)) {
                if (c.getString("corporationName").contains(name)) {
                    list.add(view(db, c));
                }
            }
            return new Ok("成功", list);
        });
        server.route("customerToApp/findCustomerDetails", req -> {
            JSONObject c = client(db, req.num("objectId"));
            JSONObject result = new JSONObject();
            result.put("customer", view(db, c));
            result.put("visitors", c.get("visitors"));
            return new Ok("成功", result);
        });
        server.route("customerToApp/customerVisitor", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject c = client(db, req.num("customerId"));
            int status = (int) req.num("status");
            String address = req.opt("address", "").replace('.', ' ');
            if (status == 1 && address.isEmpty()) {
                throw new Fail("请先定位拜访地点");
            }
            JSONObject v = new JSONObject();
            v.put("nickName", user.get("nickName"));
            v.put("userImg", user.get("picturePath"));
            v.put("status", status);
            v.put("address", address);
            v.put("remark", req.opt("remark", ""));
            v.put("visitDate", Work.now());
            c.getJSONArray("visitors").add(0, v);
            return new Ok(status == 1 ? "拜访已签到" : "已记录电话沟通", null);
        });
    }
}
