/*
 * Part of the OA server stand-in: field sign-in (legworkToApp/*), check-in (recordToApp/signInClock,
 * recordByDate, signsForMember, appeals) and attendance rules with their work days (clockingToApp/*,
 * workDateToApp/*). A check-in is judged by the rule that covers the member: outside the rule's
 * range it is refused; a clock-in after the start time is late (2), a clock-out before the end time
 * is early (3), else normal (1).
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

/**
 * Each route registered here reads its request, looks up the calling member and works on rows of
 * the shared store: check-in records, field sign-ins and attendance rules. A period is a date text
 * compared field by field, as numbers, against the day of a row's clockDate, so a year-month text
 * matches every day of that month. A rule covers a member when its comma-separated departmentIds
 * list the member's department, and the first such rule of the member's default company is used. A
 * check-in is refused when the member already has a record of the same type on the same day.
 */
public class Attendance {

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Whether a y-M-d, y-M or y date text covers the moment. */
    static boolean within(String period, long millis) {
        String[] p = period.trim().split("-");
        String[] d = day(millis).split("-");
        for (int i = 0; i < p.length && i < 3; i++) {
            if (Integer.parseInt(p[i]) != Integer.parseInt(d[i])) {
                return false;
            }
        }
        return true;
    }

    static List<JSONObject> legworks(Store db, JSONObject user, String period) {
        return db.where("legworks", l -> l.getLongValue("memberId") == user.getLongValue("objectId")
                && within(period, l.getLongValue("clockDate")));
    }

    static final String[] RECORD_STATES = {"", "正常", "迟到", "早退"};

    /** The attendance rule covering a member by its department; its memberIds only name who may see its results. */
    static JSONObject rule(Store db, JSONObject user) {
        JSONObject ship = Accounts.membership(db, user);
        for (JSONObject r : db.where("clockings", r -> r.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"))) {
            if (("," + r.getString("departmentIds") + ",").contains("," + ship.getLongValue("departmentId") + ",")) {
                return r;
            }
        }
        return null;
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static JSONObject recordView(JSONObject r) {
        JSONObject v = new JSONObject();
        v.put("objectId", r.get("objectId"));
        v.put("type", r.get("type"));
        v.put("clockDate", new SimpleDateFormat("HH:mm").format(new Date(r.getLongValue("clockDate"))));
        v.put("position", r.get("position"));
        v.put("picturePath", r.get("picturePath"));
        v.put("status", RECORD_STATES[r.getIntValue("status")]);
        v.put("statusStr", r.getIntValue("status") == 1 ? "正常" : r.getString("appeal") == null ? "申诉" : r.getString("appeal"));
        return v;
    }

    static List<JSONObject> records(Store db, JSONObject user, String period) {
        return db.where("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                && within(period, r.getLongValue("clockDate")));
    }

    static Ok appeal(Store db, Req req, String key) {
        JSONObject user = Accounts.member(db, req.num("userId"));
        JSONObject r = db.get("records", req.num(key));
        if (r == null || r.getLongValue("memberId") != user.getLongValue("objectId")) {
            throw new Fail("记录不存在");
        }
        if (r.getIntValue("status") == 1 || r.getString("appeal") != null) {
            throw new Fail("该记录不能申诉");
        }
        r.put("appeal", "申诉中");
        r.put("appealContent", req.opt("content", ""));
        return new Ok("申诉已提交", null);
    }

    static JSONObject config(Store db, JSONObject r) {
        JSONObject v = new JSONObject(r);
        v.put("clockingId", r.get("objectId"));
        v.put("departments", names(db, "departments", r.getString("departmentIds"), "departmentName"));
        v.put("memberNames", names(db, "members", r.getString("memberIds"), "nickName"));
        return v;
    }

    /** The names (under key) of a table's rows whose ids a comma-separated text lists. */
    static String names(Store db, String table, String ids, String key) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject row = id.trim().isEmpty() ? null : db.get(table, Long.parseLong(id.trim()));
            if (row != null) {
                names.append(names.length() == 0 ? "" : ",").append(row.getString(key));
            }
        }
        return names.toString();
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("recordToApp/signInClock", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            Org.company(db, user);
            int type = (int) req.num("type");
            double lat = Double.parseDouble(req.str("latitude"));
            double lon = Double.parseDouble(req.str("longitude"));
            JSONObject rule = rule(db, user);
            long now = System.currentTimeMillis();
            int status = 1;
            if (rule != null) {
                int bias = rule.getIntValue("bias");
                if (bias > 0 && com.amap.api.services.core.Places.distance(lat, lon,
                        rule.getDoubleValue("latitude"), rule.getDoubleValue("longitude")) > bias) {
                    throw new Fail("不在考勤范围内");
                }
                int minute = minutes(new SimpleDateFormat("HH:mm").format(new Date(now)));
                if (type == 1 && minute > minutes(rule.getString("goDate"))) {
                    status = 2;
                } else if (type == 2 && minute < minutes(rule.getString("offDate"))) {
                    status = 3;
                }
            }
            String today = day(now);
            if (db.first("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                    && r.getIntValue("type") == type && today.equals(day(r.getLongValue("clockDate")))) != null) {
                throw new Fail(type == 1 ? "今天已签到" : "今天已签退");
            }
            String img = req.opt("clockingImg", null);
            JSONObject r = new JSONObject();
            r.put("memberId", user.get("objectId"));
            r.put("corporationId", user.get("defaultCorporationId"));
            r.put("type", type);
            r.put("clockDate", now);
            r.put("position", req.str("position"));
            r.put("status", status);
            r.put("picturePath", img == null ? null : db.saveFile(img, "jpg"));
            db.insert("records", r);
            JSONObject record = new JSONObject();
            record.put("objectId", r.get("objectId"));
            record.put("type", type);
            record.put("clockDate", now);
            record.put("stauts", status);
            record.put("position", r.get("position"));
            JSONObject result = new JSONObject();
            result.put("record", record);
            result.put("imgPath", r.get("picturePath"));
            result.put("signedNum", records(db, user, today).size());
            return new Ok((type == 1 ? "签到" : "签退") + RECORD_STATES[status], result);
        });
        server.route("recordToApp/recordByDate", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            JSONArray list = new JSONArray();
            boolean in = false, out = false;
            for (JSONObject r : records(db, user, date)) {
                list.add(recordView(r));
                in |= r.getIntValue("type") == 1;
                out |= r.getIntValue("type") == 2;
            }
            boolean today = date.equals(day(System.currentTimeMillis()));
            JSONObject result = new JSONObject();
            result.put("nowDate", System.currentTimeMillis());
            result.put("record", list);
            result.put("btnType", !today ? 0 : !in ? 1 : !out ? 3 : 0);
            // Today without a record of a kind carries no status: that pane may still clock. A day
            // before the member joined the company has an empty one: nothing to show.
            JSONObject ship = Accounts.membership(db, user);
            if (!today && ship != null) {
                result.put("statusStr", date.compareTo(day(ship.getLongValue("joinDate"))) < 0 ? ""
                        : Statistics.workday(rule(db, user), java.sql.Date.valueOf(date).getTime()) ? "缺勤" : "休息日");
            }
            return new Ok("成功", result);
        });
        server.route("appealToApp/appeal", req -> appeal(db, req, "recordId"));
        server.route("recordToApp/appeal", req -> appeal(db, req, "objectId"));
        server.route("recordToApp/signsForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject result = Statistics.attendance(db, req, user);
            List<JSONObject> field = legworks(db, user, req.str("clockDate"));
            result.put("signedNum", field.size());
            result.put("signedDays", field.stream().map(l -> day(l.getLongValue("clockDate"))).distinct().count());
            return new Ok("成功", result);
        });
        server.route("clockingToApp/findClockingConfigs", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject r : db.where("clockings", r -> r.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"))) {
                list.add(config(db, r));
            }
            JSONObject result = new JSONObject();
            result.put("clockingConfigs", list);
            return new Ok("成功", result);
        });
        server.route("clockingToApp/findClockingById", req -> {
            JSONObject r = db.get("clockings", req.num("clockingId"));
            if (r == null) {
                throw new Fail("考勤规则不存在");
            }
            JSONObject result = new JSONObject();
            result.put("clockingInConfig", config(db, r));
            return new Ok("成功", result);
        });
        server.route("clockingToApp/updateClockingConfigs", req -> {
            JSONObject user = Org.admin(db, req);
            long id = req.optNum("clockingId", 0);
            JSONObject r = id == 0 ? new JSONObject() : db.get("clockings", id);
            if (r == null) {
                throw new Fail("考勤规则不存在");
            }
            minutes(req.str("goDate"));
            minutes(req.str("offDate"));
            r.put("corporationId", user.get("defaultCorporationId"));
            for (String key : new String[] {"goDate", "offDate", "lateScope", "leaveScope", "address"}) {
                r.put(key, req.str(key));
            }
            r.put("departmentIds", req.opt("departmentIds", ""));
            r.put("memberIds", req.opt("memberIds", ""));
            r.put("viewId", req.opt("viewId", ""));
            r.put("longitude", Double.parseDouble(req.str("longitude")));
            r.put("latitude", Double.parseDouble(req.str("latitude")));
            r.put("bias", (int) req.optNum("bias", 0));
            if (id == 0) {
                r.put("workDate", "周一至周五");
                r.put("workDates", new JSONArray());
                db.insert("clockings", r);
            }
            JSONObject result = new JSONObject();
            result.put("clockingInConfigId", r.get("objectId"));
            return new Ok("考勤规则已保存", result);
        });
        server.route("clockingToApp/findDepartment", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long clocking = req.optNum("clockingId", 0);
            JSONArray list = new JSONArray();
            for (JSONObject d : db.where("departments", d -> d.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"))) {
                JSONObject v = new JSONObject();
                v.put("departmentId", d.getString("objectId"));
                v.put("departmentName", d.get("departmentName"));
                JSONObject rule = db.get("clockings", clocking);
                v.put("status", rule != null && ("," + rule.getString("departmentIds") + ",").contains("," + d.getString("objectId") + ",") ? 1 : 0);
                list.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("departments", list);
            return new Ok("成功", result);
        });
        server.route("workDateToApp/workDates", req -> {
            JSONObject r = db.get("clockings", req.num("clockingId"));
            String month = req.str("month");
            JSONArray days = new JSONArray();
            if (r != null) {
                for (Object d : r.getJSONArray("workDates")) {
                    if (d.toString().startsWith(month)) {
                        days.add(d);
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("workDate", days);
            return new Ok("成功", result);
        });
        server.route("workDateToApp/editWorkDate", req -> {
            JSONObject edit = com.alibaba.fastjson.JSON.parseObject(req.str("editMonth"));
            Org.admin(db, new Req(java.util.Collections.singletonMap("userId", edit.getString("userId"))));
            JSONObject r = db.get("clockings", edit.getLongValue("clockingInConfigId"));
            if (r == null) {
                throw new Fail("请先保存考勤规则");
            }
            String[] ym = edit.getString("realMonth").split("-");
            String prefix = String.format("%s-%02d", ym[0], Integer.parseInt(ym[1]));
            r.getJSONArray("workDates").removeIf(d -> d.toString().startsWith(prefix));
            for (Object d : edit.getJSONArray("workDate")) {
                r.getJSONArray("workDates").add(((JSONObject) d).getString("realDate"));
            }
            return new Ok("工作日已保存", null);
        });
        server.route("workDateToApp/editYearWorkDate", req -> {
            Org.admin(db, req);
            JSONObject r = db.get("clockings", req.num("clockingInConfigId"));
            if (r == null) {
                throw new Fail("请先保存考勤规则");
            }
            String[] names = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            String days = req.opt("customDay", null);
            if (days == null) {
                // No days chosen: the rule keeps its days.
                return new Ok("工作日已保存", null);
            }
            StringBuilder text = new StringBuilder();
            for (String d : days.split(",")) {
                text.append(names[Integer.parseInt(d.trim())]).append(' ');
            }
            r.put("workDate", text.toString().trim());
            r.put("weekDays", days);
            return new Ok("工作日已保存", null);
        });
        server.route("legworkToApp/addLegwork", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String position = req.opt("position", null);
            if (position == null) {
                throw new Fail("请选择签到地址");
            }
            JSONObject l = new JSONObject();
            l.put("memberId", user.get("objectId"));
            l.put("corporationId", user.get("defaultCorporationId"));
            l.put("clockDate", System.currentTimeMillis());
            l.put("position", position.replace('.', ' '));
            l.put("remark", req.opt("remark", ""));
            l.put("type", req.opt("type", "1"));
            String img = req.opt("legworkImg", null);
            l.put("picturePath", img == null ? null : db.saveFile(img, "jpg"));
            JSONObject customer = db.get("customers", req.optNum("customerId", 0));
            l.put("customerName", customer == null ? null : customer.get("corporationName"));
            db.insert("legworks", l);
            return new Ok("签到成功", null);
        });
        server.route("legworkToApp/legworkNum", req -> {
            JSONObject result = new JSONObject();
            result.put("signedNum", legworks(db, Accounts.member(db, req.num("userId")), day(System.currentTimeMillis())).size());
            return new Ok("成功", result);
        });
        server.route("legworkToApp/legwork", req -> {
            List<JSONObject> list = legworks(db, Accounts.member(db, req.num("userId")), req.str("clockDate"));
            JSONArray signeds = new JSONArray();
            for (JSONObject l : list) {
                JSONObject s = new JSONObject();
                s.put("objectId", l.get("objectId"));
                s.put("picturePath", l.get("picturePath"));
                s.put("customerName", l.get("customerName"));
                s.put("position", l.get("position"));
                s.put("clockDate", new SimpleDateFormat("HH:mm").format(new Date(l.getLongValue("clockDate"))));
                signeds.add(s);
            }
            JSONObject result = new JSONObject();
            result.put("totalCount", list.size());
            result.put("signeds", signeds);
            return new Ok("成功", result);
        });
        server.route("legworkToApp/legworks", req -> {
            Map<String, JSONArray> days = new TreeMap<>();
            for (JSONObject l : legworks(db, Accounts.member(db, req.num("userId")), req.str("clockDate"))) {
                JSONObject w = new JSONObject();
                w.put("legWorkId", l.get("objectId"));
                w.put("customerName", l.get("customerName"));
                w.put("clockDate", l.get("clockDate"));
                w.put("address", l.get("position"));
                w.put("img", l.get("picturePath"));
                days.computeIfAbsent(day(l.getLongValue("clockDate")), k -> new JSONArray()).add(w);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, JSONArray> e : days.entrySet()) {
                JSONObject d = new JSONObject();
                d.put("legWorkDate", e.getKey());
                d.put("count", e.getValue().size());
                d.put("legWorks", e.getValue());
                data.add(d);
            }
            JSONObject result = new JSONObject();
            result.put("dataResult", data);
            return new Ok("成功", result);
        });
    }
}
