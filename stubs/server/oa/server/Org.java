/*
 * Part of the OA server stand-in: companies, departments, members and contacts
 * (corportionApi/*, structureToApp/*, corportionListToApp/*, memberFriendToApp/*,
 * customerToApp/findMember and findMemberByPartment). Type 1 is a company's admin, 2 a member.
 */
package oa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

public class Org {

    static JSONObject company(Store db, JSONObject user) {
        JSONObject c = db.get("companies", user.getLongValue("defaultCorporationId"));
        if (c == null) {
            throw new Fail("请先加入公司");
        }
        return c;
    }

    static JSONObject admin(Store db, Req req) {
        JSONObject user = Accounts.member(db, req.num("userId"));
        company(db, user);
        if (Accounts.type(db, user) != 1) {
            throw new Fail("只有管理员可以操作");
        }
        return user;
    }

    static List<JSONObject> ships(Store db, long companyId) {
        return db.where("memberships", s -> s.getLongValue("corporationId") == companyId);
    }

    static String number(JSONObject company) {
        return String.valueOf(10000000 + company.getIntValue("objectId"));
    }

    static JSONObject join(Store db, JSONObject member, JSONObject company, int type, long departmentId) {
        JSONObject ship = new JSONObject();
        ship.put("memberId", member.get("objectId"));
        ship.put("corporationId", company.get("objectId"));
        ship.put("type", type);
        ship.put("departmentId", departmentId);
        ship.put("joinDate", System.currentTimeMillis());
        db.insert("memberships", ship);
        // Creating makes the company the default; a join does so only for a member in none yet.
        if (type == 1 || member.getLongValue("defaultCorporationId") == 0) {
            member.put("defaultCorporationId", company.get("objectId"));
        }
        return ship;
    }

    /** Takes a member out of a company; leaving the default company leaves the member with none. */
    static void leave(Store db, JSONObject ship) {
        db.all("memberships").remove(ship);
        JSONObject m = db.get("members", ship.getLongValue("memberId"));
        if (m.getLongValue("defaultCorporationId") == ship.getLongValue("corporationId")) {
            m.put("defaultCorporationId", 0);
        }
    }

    /** A member as the member lists show it. */
    static JSONObject person(Store db, JSONObject ship) {
        JSONObject m = db.get("members", ship.getLongValue("memberId"));
        JSONObject p = new JSONObject();
        p.put("objectId", m.get("objectId"));
        p.put("memberId", m.get("objectId"));
        p.put("nickName", m.get("nickName"));
        p.put("mobile", m.get("phone"));
        p.put("picturePath", m.get("picturePath"));
        p.put("position", ship.get("position"));
        return p;
    }

    static JSONObject department(Store db, long id) {
        JSONObject d = db.get("departments", id);
        if (d == null) {
            throw new Fail("部门不存在");
        }
        return d;
    }

    /** The departments under a parent (0 for the company's top) and the members directly in it. */
    static JSONObject level(Store db, JSONObject company, long parentId) {
        long companyId = company.getLongValue("objectId");
        JSONArray departments = new JSONArray();
        for (JSONObject d : db.where("departments", d -> d.getLongValue("corporationId") == companyId
                && d.getLongValue("parentId") == parentId)) {
            JSONObject v = new JSONObject();
            v.put("objectId", d.get("objectId"));
            v.put("departmentId", d.get("objectId"));
            v.put("departmentName", d.get("departmentName"));
            departments.add(v);
        }
        JSONArray members = new JSONArray();
        for (JSONObject s : ships(db, companyId)) {
            if (s.getLongValue("departmentId") == parentId) {
                members.add(person(db, s));
            }
        }
        JSONObject level = new JSONObject();
        level.put("deparments", departments);
        level.put("members", members);
        level.put("memberNum", parentId == 0 ? ships(db, companyId).size() : Statistics.staff(db, parentId).size());
        level.put("departmentMemberNum", members.size());
        level.put("corportionName", company.get("corporationName"));
        return level;
    }

    static JSONObject friend(Store db, long owner, String name, String phone, String picture) {
        JSONObject f = new JSONObject();
        f.put("memberId", owner);
        f.put("name", name);
        f.put("phone", phone);
        f.put("picturePath", picture);
        db.insert("friends", f);
        f.put("friendId", f.get("objectId"));
        return f;
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("corportionApi/createCorportion", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject c = new JSONObject();
            c.put("corporationName", req.str("corporationName"));
            db.insert("companies", c);
            join(db, user, c, 1, 0);
            JSONObject result = new JSONObject();
            result.put("type", 1);
            result.put("corporationId", c.get("objectId"));
            return new Ok("创建成功，公司ID：" + number(c), result);
        });
        server.route("corportionApi/findCorporationName", req -> {
            String num = req.str("corporationNum");
            JSONObject c = db.first("companies", x -> number(x).equals(num));
            if (c == null) {
                throw new Fail("公司不存在");
            }
            JSONObject result = new JSONObject();
            result.put("corporationName", c.get("corporationName"));
            return new Ok("成功", result);
        });
        server.route("corportionApi/joinCorportion", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String num = req.str("corporationNum");
            JSONObject c = db.first("companies", x -> number(x).equals(num));
            if (c == null) {
                throw new Fail("公司不存在");
            }
            if (db.first("memberships", s -> s.getLongValue("memberId") == user.getLongValue("objectId")
                    && s.getLongValue("corporationId") == c.getLongValue("objectId")) != null) {
                throw new Fail("您已加入该公司");
            }
            join(db, user, c, 2, 0);
            JSONObject result = new JSONObject();
            result.put("type", 2);
            result.put("corporationId", c.get("objectId"));
            return new Ok("已加入" + c.getString("corporationName"), result);
        });
        server.route("corportionApi/getMyCorportion", req -> {
            JSONObject c = db.get("companies", Accounts.member(db, req.num("userId")).getLongValue("defaultCorporationId"));
            JSONObject result = new JSONObject();
            if (c == null) {
                // In no company: nothing to show.
                return new Ok("成功", result);
            }
            result.put("corportionNum", number(c));
            result.put("corportionName", c.get("corporationName"));
            result.put("corportionCount", ships(db, c.getLongValue("objectId")).size());
            return new Ok("成功", result);
        });
        server.route("corportionApi/getCorportionList", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject s : db.where("memberships", s -> s.getLongValue("memberId") == user.getLongValue("objectId"))) {
                JSONObject c = db.get("companies", s.getLongValue("corporationId"));
                JSONObject v = new JSONObject();
                v.put("corportionId", c.get("objectId"));
                v.put("corportionNum", number(c));
                v.put("corportionName", c.get("corporationName"));
                v.put("corportionCount", ships(db, c.getLongValue("objectId")).size());
                list.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("defaultCorportionId", user.get("defaultCorporationId"));
            result.put("corportionList", list);
            return new Ok("成功", result);
        });
        server.route("corportionApi/updateDefaultCorportion", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long id = req.num("newDefaultCorportionId");
            JSONObject ship = db.first("memberships", s -> s.getLongValue("memberId") == user.getLongValue("objectId")
                    && s.getLongValue("corporationId") == id);
            if (ship == null) {
                throw new Fail("您不在该公司");
            }
            user.put("defaultCorporationId", id);
            JSONObject result = new JSONObject();
            result.put("type", ship.get("type"));
            result.put("corporationId", id);
            result.put("corporationName", db.get("companies", id).get("corporationName"));
            return new Ok("已切换公司", result);
        });
        server.route("corportionApi/quitCorportion", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            company(db, user);
            JSONObject ship = Accounts.membership(db, user);
            if (ship.getIntValue("type") == 1) {
                throw new Fail("管理员请先转让管理员或解散公司");
            }
            leave(db, ship);
            return new Ok("已退出公司", null);
        });
        server.route("corportionApi/dismissCorportion", req -> {
            JSONObject user = admin(db, req);
            JSONObject c = company(db, user);
            for (JSONObject s : ships(db, c.getLongValue("objectId"))) {
                leave(db, s);
            }
            db.all("departments").removeIf(d -> d.getLongValue("corporationId") == c.getLongValue("objectId"));
            db.all("companies").remove(c);
            return new Ok("公司已解散", null);
        });
        server.route("corportionApi/transferAdmin", req -> {
            JSONObject user = admin(db, req);
            JSONObject other = Accounts.member(db, req.num("newUserId"));
            JSONObject ship = db.first("memberships", s -> s.getLongValue("memberId") == other.getLongValue("objectId")
                    && s.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"));
            if (ship == null || other == user) {
                throw new Fail("请选择本公司的其他成员");
            }
            ship.put("type", 1);
            Accounts.membership(db, user).put("type", 2);
            JSONObject result = new JSONObject();
            result.put("type", 2);
            return new Ok("已转让管理员", result);
        });
        server.route("corportionApi/pleaseBack", req -> {
            JSONObject user = admin(db, req);
            JSONObject ship = db.first("memberships", s -> s.getLongValue("memberId") == req.num("memberId")
                    && s.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"));
            if (ship == null || ship.getLongValue("memberId") == user.getLongValue("objectId")) {
                throw new Fail("不能请退该成员");
            }
            leave(db, ship);
            return new Ok("已请退该成员", null);
        });
        server.route("customerToApp/findMember", req -> {
            JSONObject level = level(db, company(db, Accounts.member(db, req.num("userId"))), 0);
            level.put("departmentId", -1);
            return new Ok("成功", level);
        });
        server.route("customerToApp/findMemberByPartment", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long id = req.num("departmentParentId");
            JSONObject level = level(db, company(db, user), Math.max(id, 0));
            level.put("partmentDepartmentName", id <= 0 ? company(db, user).get("corporationName")
                    : department(db, id).get("departmentName"));
            return new Ok("成功", level);
        });
        server.route("structureToApp/addChildrenDepartment", req -> {
            JSONObject user = admin(db, req);
            long parent = req.num("parrentDepartmentId");
            if (parent != 0) {
                department(db, parent);
            }
            JSONObject d = new JSONObject();
            d.put("corporationId", user.get("defaultCorporationId"));
            d.put("parentId", parent);
            d.put("departmentName", req.str("departmentName"));
            d.put("leaderId", req.optNum("leaderId", 0));
            db.insert("departments", d);
            return new Ok("部门已添加", null);
        });
        server.route("structureToApp/updateDepartment", req -> {
            admin(db, req);
            JSONObject d = department(db, req.num("departmentId"));
            d.put("departmentName", req.str("departmentName"));
            d.put("leaderId", req.optNum("leaderId", d.getLongValue("leaderId")));
            return new Ok("部门已修改", null);
        });
        server.route("structureToApp/deleteDepartment", req -> {
            admin(db, req);
            JSONObject d = department(db, req.num("departmentId"));
            if (db.first("departments", x -> x.getLongValue("parentId") == d.getLongValue("objectId")) != null) {
                throw new Fail("请先删除下级部门");
            }
            for (JSONObject s : db.where("memberships", s -> s.getLongValue("departmentId") == d.getLongValue("objectId"))) {
                s.put("departmentId", d.get("parentId"));
            }
            db.all("departments").remove(d);
            return new Ok("部门已删除", null);
        });
        server.route("structureToApp/findDepartmentById", req -> {
            JSONObject d = department(db, req.num("departmentId"));
            JSONObject parent = db.get("departments", d.getLongValue("parentId"));
            JSONObject leader = db.get("members", d.getLongValue("leaderId"));
            JSONObject v = new JSONObject();
            v.put("departmentName", d.get("departmentName"));
            v.put("departmentParentName", parent != null ? parent.get("departmentName")
                    : db.get("companies", d.getLongValue("corporationId")).get("corporationName"));
            v.put("leaderName", leader == null ? null : leader.get("nickName"));
            v.put("leaderId", d.getLongValue("leaderId"));
            JSONObject result = new JSONObject();
            result.put("department", v);
            return new Ok("成功", result);
        });
        server.route("structureToApp/addMemberByStructure", req -> {
            JSONObject user = admin(db, req);
            JSONObject m = invite(db, req.str("name"), req.str("phone"));
            m.put("qq", req.opt("qq", m.getString("qq")));
            m.put("mailbox", req.opt("email", m.getString("mailbox")));
            JSONObject c = company(db, user);
            if (db.first("memberships", s -> s.getLongValue("memberId") == m.getLongValue("objectId")
                    && s.getLongValue("corporationId") == c.getLongValue("objectId")) != null) {
                throw new Fail("该成员已在公司中");
            }
            JSONObject ship = join(db, m, c, 2, req.optNum("department", req.optNum("parentDepartmentId", 0)));
            ship.put("position", req.opt("position", null));
            ship.put("jobNum", req.opt("jobNum", null));
            return new Ok("成员已添加", null);
        });
        server.route("structureToApp/saveCorportionList", req -> {
            JSONArray list = JSON.parseObject(req.str("corporationListJson")).getJSONArray("corporationList");
            int added = 0;
            for (int i = 0; i < list.size(); i++) {
                JSONObject p = list.getJSONObject(i);
                JSONObject user = Accounts.member(db, p.getLongValue("memberId"));
                JSONObject c = company(db, user);
                if (Accounts.type(db, user) != 1) {
                    throw new Fail("只有管理员可以操作");
                }
                JSONObject m = invite(db, p.getString("name"), p.getString("phone"));
                if (db.first("memberships", s -> s.getLongValue("memberId") == m.getLongValue("objectId")
                        && s.getLongValue("corporationId") == c.getLongValue("objectId")) == null) {
                    String dept = p.getString("parentDepartmentId");
                    join(db, m, c, 2, dept == null || dept.isEmpty() || "-1".equals(dept) ? 0 : Long.parseLong(dept));
                    added++;
                }
            }
            return new Ok("已添加" + added + "名成员", null);
        });
        server.route("memberFriendToApp/saveFriendList", req -> {
            JSONArray list = JSON.parseObject(req.str("friendJson")).getJSONArray("friendlist");
            for (int i = 0; i < list.size(); i++) {
                JSONObject p = list.getJSONObject(i);
                friend(db, Accounts.member(db, p.getLongValue("memberId")).getLongValue("objectId"),
                        p.getString("name"), p.getString("phone"), p.getString("picturePath"));
            }
            return new Ok("已导入" + list.size() + "个联系人", null);
        });
        server.route("memberFriendToApp/getFriendList", req -> {
            long owner = Accounts.member(db, req.num("userId")).getLongValue("objectId");
            String name = req.opt("memberName", "");
            JSONObject result = new JSONObject();
            result.put("friendlist", db.where("friends", f -> f.getLongValue("memberId") == owner
                    && f.getString("name").contains(name)));
            return new Ok("成功", result);
        });
        server.route("corportionListToApp/addFriend", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String phone = req.str("phone");
            if (db.first("friends", f -> f.getLongValue("memberId") == user.getLongValue("objectId")
                    && phone.equals(f.getString("phone"))) != null) {
                throw new Fail("已是您的联系人");
            }
            JSONObject known = Accounts.memberByPhone(db, phone);
            friend(db, user.getLongValue("objectId"), req.str("name"), phone, known == null ? null : known.getString("picturePath"));
            return new Ok("已添加到联系人", null);
        });
        server.route("memberFriendToApp/deleteFriend", req -> {
            JSONObject f = db.get("friends", req.num("friendId"));
            if (f == null) {
                throw new Fail("联系人不存在");
            }
            db.all("friends").remove(f);
            return new Ok("已删除联系人", null);
        });
        server.route("corportionListToApp/getCorportionList", req -> contacts(db, req, 0));
        server.route("corportionListToApp/getListByDept", req -> contacts(db, req, req.num("department")));
        server.route("corportionListToApp/searchMember", req -> {
            JSONObject c = company(db, Accounts.member(db, req.num("userId")));
            String key = req.opt("nickName", "");
            JSONArray found = new JSONArray();
            for (JSONObject d : db.where("departments", d -> d.getLongValue("corporationId") == c.getLongValue("objectId"))) {
                found.add(matches(db, c, d.getLongValue("objectId"), d.getString("departmentName"), key));
            }
            found.add(matches(db, c, 0, c.getString("corporationName"), key));
            found.removeIf(d -> ((JSONObject) d).getJSONArray("members").isEmpty());
            JSONObject result = new JSONObject();
            result.put("departments", found);
            return new Ok("成功", result);
        });
    }

    private static JSONObject matches(Store db, JSONObject c, long departmentId, String name, String key) {
        JSONArray members = new JSONArray();
        for (JSONObject s : ships(db, c.getLongValue("objectId"))) {
            JSONObject p = person(db, s);
            if (s.getLongValue("departmentId") == departmentId && p.getString("nickName").contains(key)) {
                members.add(p);
            }
        }
        JSONObject d = new JSONObject();
        d.put("departmentName", name);
        d.put("members", members);
        return d;
    }

    /** The contacts page of a company level: its departments and its members. */
    private static Ok contacts(Store db, Req req, long departmentId) {
        JSONObject c = company(db, Accounts.member(db, req.num("userId")));
        JSONObject level = level(db, c, departmentId);
        String name = req.opt("memberName", "");
        level.getJSONArray("members").removeIf(p -> !((JSONObject) p).getString("nickName").contains(name));
        JSONObject result = new JSONObject();
        result.put("corporationName", c.get("corporationName"));
        result.put("corporationCount", level.get("memberNum"));
        result.put("department2", level.get("deparments"));
        result.put("users", level.get("members"));
        return new Ok("成功", result);
    }

    /** The member with this phone, or a new one that completes its account when it signs up. */
    static JSONObject invite(Store db, String name, String phone) {
        JSONObject m = Accounts.memberByPhone(db, phone);
        if (m == null) {
            m = new JSONObject();
            m.put("nickName", name);
            m.put("phone", phone);
            db.insert("members", m);
        }
        return m;
    }
}
