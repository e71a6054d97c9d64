/*
 * Part of the OA server stand-in: sign-up, login, verification codes, passwords, phone, the
 * member's own information, about and feedback (memberApi/*, equipmentToApp, AboutToApp,
 * OpinionToApp, corportionListToApp/getMemberDatum).
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

import cn.jpush.android.api.JPushInterface;
import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

/**
 * Handles the account routes of the in-memory server. Each route added by register reads request
 * fields through Req, looks up or changes member records in the shared Store, and either returns
 * an Ok or throws a Fail with a message. Some Fail calls also pass a code: 3 for a failed login
 * and 2 for a device that is not the bound one. Verification codes are kept in db.codes by phone
 * number. verificationCode stores a random six-digit code and prints it to standard output.
 * register and updatePhone use up that code. identifyingCode replaces it with "verified", which
 * findPassword requires and then removes.
 */
public class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Pushes to the device the member last logged in on that an item of a tab (1 approvals, 2 tasks, 3 reports) is new. */
    static void push(Store db, long memberId, Object companyId, int tabId, Object objectId) {
        String device = db.get("members", memberId).getString("registrationID");
        if (device != null) {
            JSONObject extras = new JSONObject();
            extras.put("companyId", companyId);
            extras.put("tabId", tabId);
            extras.put("objectId", objectId);
            JPushInterface.deliver(device, extras.toJSONString());
        }
    }

    static JSONObject memberByPhone(Store db, String phone) {
        return db.first("members", m -> phone.equals(m.getString("phone")));
    }

    static JSONObject member(Store db, long id) {
        JSONObject m = db.get("members", id);
        if (m == null) {
            throw new Fail("用户不存在");
        }
        return m;
    }

    /** The member's place in its default company, or null when it has joined none. */
    static JSONObject membership(Store db, JSONObject member) {
        long company = member.getLongValue("defaultCorporationId");
        return db.first("memberships", s -> s.getLongValue("memberId") == member.getLongValue("objectId")
                && s.getLongValue("corporationId") == company);
    }

    static int type(Store db, JSONObject member) {
        JSONObject ship = membership(db, member);
        return ship == null ? 0 : ship.getIntValue("type");
    }

    private static void checkCode(Store db, String phone, String code) {
        if (code == null || !code.equals(db.codes.get(phone))) {
            throw new Fail("验证码错误");
        }
    }

    /** The fields of the Members entity for a member, in its default company. */
    static JSONObject view(Store db, JSONObject member) {
        JSONObject ship = membership(db, member);
        JSONObject v = new JSONObject();
        v.put("objectId", member.get("objectId"));
        v.put("nickName", member.get("nickName"));
        v.put("mobile", member.get("phone"));
        v.put("picturePath", member.get("picturePath"));
        v.put("userImg", member.get("picturePath"));
        v.put("position", ship == null ? null : ship.get("position"));
        return v;
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("memberApi/verificationCode", req -> {
            String phone = req.str("phone");
            JSONObject owner = memberByPhone(db, phone);
            boolean known = owner != null && owner.getString("password") != null;
            if ("1".equals(req.opt("type", "")) && !known) {
                throw new Fail("该手机号未注册");
            }
            if (!"1".equals(req.opt("type", "")) && known) {
                throw new Fail("该手机号已注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.codes.put(phone, code);
            System.out.println("[SMS] " + phone + " 验证码 " + code);
            return new Ok("验证码已发送", null);
        });
        server.route("memberApi/register", req -> {
            String phone = req.str("phone");
            JSONObject invited = memberByPhone(db, phone);
            if (invited != null && invited.getString("password") != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(db, phone, req.opt("verificationCode", null));
            db.codes.remove(phone);
            JSONObject m = invited != null ? invited : new JSONObject();
            m.put("nickName", req.str("nickName"));
            m.put("phone", phone);
            m.put("password", req.str("password"));
            m.put("equipmentCode", req.opt("equipmentCode", null));
            m.put("registrationID", req.opt("registrationID", null));
            if (invited == null) {
                db.insert("members", m);
            }
            JSONObject result = new JSONObject();
            result.put("userId", m.get("objectId"));
            result.put("type", type(db, m));
            return new Ok("注册成功", result);
        });
        server.route("memberApi/login", req -> {
            JSONObject m = memberByPhone(db, req.str("phone"));
            if (m == null || m.getString("password") == null) {
                throw new Fail(3, "该手机号未注册");
            }
            if (!m.getString("password").equals(req.str("password"))) {
                throw new Fail(3, "密码错误");
            }
            String device = req.opt("equipmentCode", null);
            if (m.getString("equipmentCode") == null) {
                m.put("equipmentCode", device);
            } else if (!m.getString("equipmentCode").equals(device)) {
                throw new Fail(2, "当前设备不是绑定的设备");
            }
            m.put("registrationID", req.opt("registrationID", m.getString("registrationID")));
            JSONObject company = db.get("companies", m.getLongValue("defaultCorporationId"));
            JSONObject result = new JSONObject();
            result.put("userId", m.get("objectId"));
            result.put("type", type(db, m));
            result.put("corporationId", company == null ? 0 : company.get("objectId"));
            result.put("corporationName", company == null ? null : company.get("corporationName"));
            return new Ok("登录成功", result);
        });
        server.route("equipmentToApp/equipmentApply", req -> {
            JSONObject m = memberByPhone(db, req.str("phone"));
            if (m == null) {
                throw new Fail("该手机号未注册");
            }
            JSONObject apply = new JSONObject();
            apply.put("memberId", m.get("objectId"));
            apply.put("equipmentCode", req.str("equipmentCode"));
            db.insert("equipmentApplies", apply);
            return new Ok("更换设备申请已提交", null);
        });
        server.route("memberApi/findType", req -> {
            JSONObject result = new JSONObject();
            result.put("type", type(db, member(db, req.num("userId"))));
            return new Ok("成功", result);
        });
        server.route("memberApi/identifyingCode", req -> {
            String phone = req.str("phone");
            checkCode(db, phone, req.opt("verificationCode", null));
            db.codes.put(phone, "verified");
            return new Ok("验证成功", null);
        });
        server.route("memberApi/findPassword", req -> {
            String phone = req.str("phone");
            JSONObject m = memberByPhone(db, phone);
            if (m == null || !"verified".equals(db.codes.get(phone))) {
                throw new Fail("请先验证手机号");
            }
            db.codes.remove(phone);
            m.put("password", req.str("password"));
            return new Ok("密码已重置", null);
        });
        server.route("memberApi/updatePassword", req -> {
            JSONObject m = member(db, req.num("userId"));
            if (!m.getString("password").equals(req.str("oldPassword"))) {
                throw new Fail("原密码错误");
            }
            m.put("password", req.str("newPassword"));
            return new Ok("密码修改成功", null);
        });
        server.route("memberApi/verificationMobile", req -> {
            JSONObject m = memberByPhone(db, req.str("mobile"));
            if (m == null || !m.getString("password").equals(req.str("password"))) {
                throw new Fail("密码错误");
            }
            return new Ok("验证成功", null);
        });
        server.route("memberApi/updatePhone", req -> {
            JSONObject m = member(db, req.num("userId"));
            String phone = req.str("phone");
            if (memberByPhone(db, phone) != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(db, phone, req.opt("verificationCode", null));
            db.codes.remove(phone);
            m.put("phone", phone);
            m.put("password", req.str("password"));
            return new Ok("手机号已更换", null);
        });
        server.route("memberApi/getMember", req -> {
            JSONObject result = new JSONObject();
            result.put("members", view(db, member(db, req.num("userId"))));
            return new Ok("成功", result);
        });
        server.route("memberApi/updateMemberInformation", req -> {
            JSONObject m = member(db, req.num("userId"));
            String img = req.opt("userImg", null);
            if (img != null) {
                m.put("picturePath", db.saveFile(img, "jpg"));
            }
            updateFields(req, m);
            return new Ok("修改成功", null);
        });
        server.route("memberApi/updateMemberShip", req -> {
            JSONObject user = member(db, req.num("userId"));
            long memberId = req.optNum("memberId", 0);
            JSONObject m = memberId == 0 ? user : member(db, memberId);
            JSONObject ship = db.first("memberships", s -> s.getLongValue("memberId") == m.getLongValue("objectId")
                    && s.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"));
            if (ship == null) {
                throw new Fail("该成员不在当前公司");
            }
            if (m != user && type(db, user) != 1) {
                throw new Fail("只有管理员可以修改成员资料");
            }
            for (String key : new String[] {"departmentId", "position", "status"}) {
                if (req.opt(key, null) != null) {
                    ship.put(key, "departmentId".equals(key) ? (Object) req.num(key) : req.str(key));
                }
            }
            updateFields(req, m);
            return new Ok("修改成功", null);
        });
        server.route("corportionListToApp/getMemberDatum", req -> {
            JSONObject user = member(db, req.num("userId"));
            JSONObject m = member(db, req.optNum("memberId", req.num("userId")));
            JSONObject ship = membership(db, m);
            JSONObject company = db.get("companies", m.getLongValue("defaultCorporationId"));
            JSONObject datum = new JSONObject();
            datum.put("name", m.get("nickName"));
            datum.put("phone", m.get("phone"));
            datum.put("mailbox", m.get("mailbox"));
            datum.put("qq", m.get("qq"));
            datum.put("picturePath", m.get("picturePath"));
            datum.put("pictureId", m.get("objectId"));
            datum.put("position", ship == null ? null : ship.get("position"));
            datum.put("jobNum", ship == null ? null : ship.get("jobNum"));
            JSONArray levels = new JSONArray();
            JSONObject dept = ship == null ? null : db.get("departments", ship.getLongValue("departmentId"));
            for (int level = 1; dept != null; level++) {
                JSONObject d = new JSONObject();
                d.put("level", level);
                d.put("departmentName", dept.get("departmentName"));
                levels.add(d);
                dept = db.get("departments", dept.getLongValue("parentId"));
            }
            JSONObject result = new JSONObject();
            result.put("memberDatum", datum);
            result.put("datum", levels);
            result.put("corporationName", company == null ? null : company.get("corporationName"));
            result.put("ifFriend", db.first("friends", f -> f.getLongValue("memberId") == user.getLongValue("objectId")
                    && m.getString("phone").equals(f.getString("phone"))) != null);
            return new Ok("成功", result);
        });
        server.route("AboutToApp/getAbout", req -> {
            JSONObject about = new JSONObject();
            about.put("company", "OA 服务器替身");
            about.put("content", "本服务由项目内的服务器替身提供，数据只保存在内存中。");
            about.put("phone", "127.0.0.1:" + OaServer.PORT);
            about.put("address", "http://127.0.0.1:" + OaServer.PORT + "/oa/");
            JSONObject result = new JSONObject();
            result.put("about", about);
            return new Ok("成功", result);
        });
        server.route("OpinionToApp/addOption", req -> {
            JSONObject opinion = new JSONObject();
            opinion.put("memberId", member(db, req.num("userId")).get("objectId"));
            opinion.put("content", req.str("content"));
            db.insert("opinions", opinion);
            return new Ok("感谢您的反馈", null);
        });
    }

    /** The member's own fields that an edit screen may send. */
    private static void updateFields(Req req, JSONObject m) {
        String[][] fields = {{"nickName", "nickName"}, {"email", "mailbox"}, {"qq", "qq"}};
        for (String[] f : fields) {
            if (req.opt(f[0], null) != null) {
                m.put(f[1], req.str(f[0]));
            }
        }
        if (req.opt("phone", null) != null && !req.str("phone").equals(m.getString("phone"))) {
            throw new Fail("手机号请在“更换手机号”中修改");
        }
    }
}
