/*
 * Part of the OA server stand-in: statistics, every figure computed from the records, applications
 * and tasks it holds for the period asked (dateType 1 a year "y", 2 a month "y-M", 3 the week of
 * "y-M-d", 4 a day "y-M-d").
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

public class Statistics {

    /** Whether a moment lies in the period of a date text and its type. */
    static boolean in(String date, long dateType, long millis) {
        if (dateType != 3) {
            return Attendance.within(dateType == 1 ? date.split("-")[0] : dateType == 2 && date.split("-").length > 2
                    ? date.substring(0, date.lastIndexOf('-')) : date, millis);
        }
        Calendar a = Calendar.getInstance();
        a.setTime(java.sql.Date.valueOf(date.trim()));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR);
    }

    static long when(JSONObject approval) {
        String start = approval.getString(approval.getIntValue("subcategories") == 2 ? "startDate" : "createDate");
        return java.sql.Date.valueOf(start.substring(0, 10)).getTime();
    }

    /** The approved applications of a kind that the predicate keeps, in the request's period. */
    static List<JSONObject> approved(Store db, Req req, int kind, Predicate<JSONObject> who, String dateKey) {
        String date = req.str(dateKey);
        long type = req.optNum("dateType", 2);
        return db.where("approvals", a -> a.getIntValue("subcategories") == kind && a.getIntValue("state") == 2
                && who.test(a) && in(date, type, when(a)));
    }

    static Predicate<JSONObject> of(JSONObject user) {
        return a -> a.getLongValue("memberId") == user.getLongValue("objectId");
    }

    /** Sums a value of the approvals by their type, as the statistics lists show them. */
    static JSONArray byType(List<JSONObject> approvals, String[] names, String typeKey, String valueKey) {
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (int i = 1; i < names.length; i++) {
            sums.put(i, 0.0);
        }
        for (JSONObject a : approvals) {
            sums.merge(a.getIntValue(typeKey), a.getDoubleValue(valueKey), Double::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Double> e : sums.entrySet()) {
            JSONObject t = new JSONObject();
            t.put("typeCode", e.getKey());
            t.put("typeName", names[e.getKey()]);
            t.put("count", e.getValue());
            list.add(t);
        }
        return list;
    }

    static JSONObject taskCount(String name, List<JSONObject> tasks) {
        JSONObject c = new JSONObject();
        c.put("nickName", name);
        c.put("allMission", tasks.size());
        c.put("doneMission", tasks.stream().filter(t -> t.getIntValue("state") == 1).count());
        c.put("notDidMission", tasks.stream().filter(t -> t.getIntValue("state") != 1 && t.getIntValue("state") != 3).count());
        return c;
    }

    /** Whether a day is a work day: its rule's chosen days of its month, else its rule's week days, else Monday to Friday. */
    static boolean workday(JSONObject rule, long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        String text = Attendance.day(millis);
        boolean monthSet = rule != null && rule.getJSONArray("workDates").stream().anyMatch(d -> d.toString().startsWith(text.substring(0, 7)));
        return monthSet ? rule.getJSONArray("workDates").contains(text)
                : rule != null && rule.getString("weekDays") != null
                ? ("," + rule.getString("weekDays") + ",").contains("," + day.get(Calendar.DAY_OF_WEEK) + ",")
                : day.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && day.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
    }

    /** The work days of the period, from the member's joining to yesterday, on which it did not clock in. */
    static List<String> absences(Store db, JSONObject user, String date, long type) {
        List<String> days = new java.util.ArrayList<>();
        JSONObject ship = Accounts.membership(db, user);
        if (ship == null) {
            return days;
        }
        JSONObject rule = Attendance.rule(db, user);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ship.getLongValue("joinDate"));
        Calendar today = Calendar.getInstance();
        for (; day.before(today) && !Attendance.day(day.getTimeInMillis()).equals(Attendance.day(today.getTimeInMillis()));
                day.add(Calendar.DAY_OF_MONTH, 1)) {
            String text = Attendance.day(day.getTimeInMillis());
            if (workday(rule, day.getTimeInMillis()) && in(date, type, day.getTimeInMillis()) && db.first("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                    && r.getIntValue("type") == 1 && text.equals(Attendance.day(r.getLongValue("clockDate")))) == null) {
                days.add(text);
            }
        }
        return days;
    }

    /**
     * A member's approved applications of a kind whose type (under typeKey) is the request's type,
     * each with its author's name and the fields named ("name=field" renames).
     */
    static Ok ofType(Store db, Req req, int kind, String typeKey, String key, String... fields) {
        JSONObject user = Accounts.member(db, req.num("userId"));
        long type = req.num("type");
        JSONArray list = new JSONArray();
        for (JSONObject a : approved(db, req, kind, of(user), "searchDate")) {
            if (a.getIntValue(typeKey) == type) {
                JSONObject v = new JSONObject();
                v.put("nickName", user.get("nickName"));
                for (String f : fields) {
                    String[] names = f.split("=");
                    v.put(names[0], a.get(names[names.length - 1]));
                }
                list.add(v);
            }
        }
        JSONObject result = new JSONObject();
        result.put(key, list);
        return new Ok("成功", result);
    }

    /** A member's check-ins of the period (clockDate, dateType) by their judgment, absences and leaves. */
    static JSONObject attendance(Store db, Req req, JSONObject user) {
        String date = req.str("clockDate");
        long type = req.optNum("dateType", 2);
        List<JSONObject> list = db.where("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                && in(date, type, r.getLongValue("clockDate")));
        JSONObject result = new JSONObject();
        // Days, not records: a day counts as normal when all its check-ins were.
        result.put("normalCount", list.stream().map(r -> Attendance.day(r.getLongValue("clockDate"))).distinct()
                .filter(d -> list.stream().noneMatch(r -> r.getIntValue("status") != 1 && d.equals(Attendance.day(r.getLongValue("clockDate"))))).count());
        result.put("lateCount", list.stream().filter(r -> r.getIntValue("status") == 2).count());
        result.put("leaveCount", list.stream().filter(r -> r.getIntValue("status") == 3).count());
        result.put("absentismCount", absences(db, user, date, type).size());
        result.put("leavesCount", (long) approved(db, req, 2, of(user), "clockDate").stream().mapToDouble(Statistics::leaveDays).sum());
        return result;
    }

    static double leaveDays(JSONObject leave) {
        return Double.parseDouble(leave.getString("leaveNum").replace("天", ""));
    }

    /** A member's approved overtime hours on work dates of the period. */
    static long overtime(Store db, JSONObject user, String date, long type) {
        return (long) db.where("approvals", a -> a.getIntValue("subcategories") == 5 && a.getIntValue("state") == 2
                && of(user).test(a) && in(date, type, java.sql.Date.valueOf(a.getString("workDate").trim()).getTime()))
                .stream().mapToDouble(a -> Double.parseDouble(a.getString("workNum").replaceAll("[^0-9.]", ""))).sum();
    }

    /** The members of a department and of the departments under it. */
    static List<JSONObject> staff(Store db, long departmentId) {
        java.util.Set<Long> ids = new java.util.HashSet<>();
        ids.add(departmentId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject d : db.all("departments")) {
                if (ids.contains(d.getLongValue("parentId")) && ids.add(d.getLongValue("objectId"))) {
                    grew = true;
                }
            }
        }
        List<JSONObject> members = new java.util.ArrayList<>();
        for (JSONObject s : db.where("memberships", s -> ids.contains(s.getLongValue("departmentId")))) {
            members.add(db.get("members", s.getLongValue("memberId")));
        }
        return members;
    }

    static void register(OaServer server) {
        Store db = server.store;
        for (String[] kind : new String[][] {{"recordToApp/normalForWork", "1"}, {"recordToApp/lateForWork", "2"},
                {"recordToApp/leaveForWork", "3"}}) {
            int status = Integer.parseInt(kind[1]);
            server.route(kind[0], req -> {
                JSONObject user = Accounts.member(db, req.num("userId"));
                String date = req.str("clockDate");
                long type = req.optNum("dateType", 2);
                JSONArray rows = new JSONArray();
                for (JSONObject r : db.where("records", r -> r.getLongValue("memberId") == user.getLongValue("objectId")
                        && r.getIntValue("status") == status && in(date, type, r.getLongValue("clockDate")))) {
                    JSONObject row = new JSONObject();
                    row.put("recordId", r.get("objectId"));
                    row.put("img", r.get("picturePath"));
                    row.put("address", r.get("position"));
                    row.put("clockDate", r.get("clockDate"));
                    row.put("lateDate", status == 2 ? r.get("clockDate") : 0);
                    row.put("leaveDate", status == 3 ? r.get("clockDate") : 0);
                    row.put("status", status);
                    row.put("isAppealled", r.getString("appeal") == null ? 0 : 1);
                    rows.add(row);
                }
                JSONObject result = new JSONObject();
                result.put("resultData", rows);
                return new Ok("成功", result);
            });
        }
        server.route("recordToApp/leaveDate", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONArray leaves = new JSONArray();
            for (JSONObject a : approved(db, req, 2, of(user), "clockDate")) {
                JSONObject l = new JSONObject();
                l.put("startTime", java.sql.Date.valueOf(a.getString("startDate")).getTime());
                l.put("endTime", java.sql.Date.valueOf(a.getString("endDate")).getTime());
                l.put("type", a.get("leaveType"));
                leaves.add(l);
            }
            JSONObject result = new JSONObject();
            result.put("leaves", leaves);
            result.put("totalCount", leaves.size());
            return new Ok("成功", result);
        });
        server.route("recordToApp/findAbsenteeism", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONArray list = new JSONArray();
            for (String day : absences(db, user, req.str("clockDate"), req.optNum("dateType", 2))) {
                JSONObject a = new JSONObject();
                a.put("absentDate", day);
                a.put("absenteeism", db.first("absenceAppeals", x -> x.getLongValue("memberId") == user.getLongValue("objectId")
                        && day.equals(x.getString("day"))) == null ? "缺勤" : "申诉中");
                list.add(a);
            }
            JSONObject result = new JSONObject();
            result.put("absenteeisms", list);
            result.put("totalCount", list.size());
            return new Ok("成功", result);
        });
        server.route("appealToApp/absentAppeal", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String day = req.str("clockDate");
            if (!absences(db, user, day.substring(0, 7), 2).contains(day)) {
                throw new OaServer.Fail("该日没有缺勤");
            }
            JSONObject a = new JSONObject();
            a.put("memberId", user.get("objectId"));
            a.put("day", day);
            db.insert("absenceAppeals", a);
            return new Ok("申诉已提交", null);
        });
        server.route("structureToApp/findDepartment", req -> {
            JSONObject company = Org.company(db, Accounts.member(db, req.num("userId")));
            JSONArray list = new JSONArray();
            for (JSONObject d : db.where("departments", d -> d.getLongValue("corporationId") == company.getLongValue("objectId"))) {
                JSONObject v = new JSONObject();
                v.put("departmentId", d.getString("objectId"));
                v.put("departmentName", d.get("departmentName"));
                v.put("departmentParentId", d.getString("parentId"));
                list.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("departments", list);
            return new Ok("成功", result);
        });
        server.route("recordToApp/recordsForDepartment", req -> {
            String date = req.str("searchDate");
            long type = req.optNum("dateType", 2);
            JSONArray rows = new JSONArray();
            int[] totals = new int[4];
            for (JSONObject m : staff(db, req.num("departmentId"))) {
                List<JSONObject> list = db.where("records", r -> r.getLongValue("memberId") == m.getLongValue("objectId")
                        && in(date, type, r.getLongValue("clockDate")));
                JSONObject row = new JSONObject();
                row.put("memberId", m.get("objectId"));
                row.put("nickName", m.get("nickName"));
                row.put("lateCount", list.stream().filter(r -> r.getIntValue("status") == 2).count());
                row.put("leavesCount", list.stream().filter(r -> r.getIntValue("status") == 3).count());
                row.put("leaveCount", approved(db, req, 2, of(m), "searchDate").size());
                row.put("absentCount", absences(db, m, date, type).size());
                totals[0] += row.getIntValue("lateCount");
                totals[1] += row.getIntValue("leavesCount");
                totals[2] += row.getIntValue("leaveCount");
                totals[3] += row.getIntValue("absentCount");
                rows.add(row);
            }
            JSONObject result = new JSONObject();
            result.put("resultList", rows);
            result.put("lateTotal", totals[0]);
            result.put("leavesTotal", totals[1]);
            result.put("leaveTotal", totals[2]);
            result.put("absentTotal", totals[3]);
            return new Ok("成功", result);
        });
        server.route("AccountToApp/accountForDepartment", req -> {
            List<JSONObject> staff = staff(db, req.num("departmentId"));
            List<JSONObject> list = approved(db, req, 3, a -> staff.stream()
                    .anyMatch(m -> m.getLongValue("objectId") == a.getLongValue("memberId")), "searchDate");
            JSONObject result = new JSONObject();
            result.put("accounts", byType(list, Approvals.ACCOUNT_TYPES, "accountType", "amount"));
            result.put("total", list.stream().mapToDouble(a -> a.getDoubleValue("amount")).sum());
            return new Ok("成功", result);
        });
        server.route("recordToApp/evectionsForDepartment", req -> {
            JSONArray works = new JSONArray();
            int total = 0;
            for (JSONObject m : staff(db, req.num("departmentId"))) {
                long hours = overtime(db, m, req.str("searchDate"), req.optNum("dateType", 2));
                JSONObject w = new JSONObject();
                w.put("memberId", m.getString("objectId"));
                w.put("nickName", m.get("nickName"));
                w.put("workCounts", hours);
                works.add(w);
                total += hours;
            }
            JSONObject result = new JSONObject();
            result.put("works", works);
            result.put("total", total);
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionForDepartment", req -> {
            String date = req.str("clockDate");
            long type = req.optNum("dateType", 2);
            JSONArray counts = new JSONArray();
            for (JSONObject m : staff(db, req.num("departmentId"))) {
                counts.add(taskCount(m.getString("nickName"), db.where("missions", t -> t.getLongValue("dutyMan") == m.getLongValue("objectId")
                        && in(date, type, java.sql.Date.valueOf(t.getString("createDate").substring(0, 10)).getTime()))));
            }
            JSONObject result = new JSONObject();
            result.put("missionCout", counts);
            return new Ok("成功", result);
        });
        server.route("recordToApp/leavesForDepartment", req -> {
            JSONArray leaves = new JSONArray();
            for (JSONObject m : staff(db, req.num("departmentId"))) {
                JSONObject l = new JSONObject();
                l.put("nickName", m.get("nickName"));
                l.put("count", approved(db, req, 2, of(m), "searchDate").stream()
                        .mapToDouble(Statistics::leaveDays).sum());
                leaves.add(l);
            }
            JSONObject result = new JSONObject();
            result.put("leaves", leaves);
            return new Ok("成功", result);
        });
        server.route("recordToApp/recordsForMember", req -> new Ok("成功", attendance(db, req, Accounts.member(db, req.num("userId")))));
        server.route("AccountToApp/accountForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            List<JSONObject> list = approved(db, req, 3, of(user), "searchDate");
            JSONObject result = new JSONObject();
            result.put("account", byType(list, Approvals.ACCOUNT_TYPES, "accountType", "amount"));
            result.put("total", list.stream().mapToDouble(a -> a.getDoubleValue("amount")).sum());
            return new Ok("成功", result);
        });
        server.route("recordToApp/leavesForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            List<JSONObject> list = approved(db, req, 2, of(user), "clockDate");
            for (JSONObject a : list) {
                a.put("days", leaveDays(a));
            }
            JSONObject result = new JSONObject();
            result.put("leaves", byType(list, Approvals.LEAVE_TYPES, "leaveType", "days"));
            return new Ok("成功", result);
        });
        server.route("AccountToApp/accountsByType", req -> ofType(db, req, 3, "accountType", "account",
                "projectName", "money", "accountDate=createDate"));
        server.route("LeaveToApp/leavesByType", req -> ofType(db, req, 2, "leaveType", "leave", "leaveNum", "time"));
        server.route("WorkToApp/worksForMember", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            JSONObject result = new JSONObject();
            String[] keys = {"", "yearCount", "monthCount", "weekCount", "dayCount"};
            for (int t = 1; t <= 4; t++) {
                result.put(keys[t], overtime(db, user, date, t));
            }
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionToMe", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            JSONObject result = new JSONObject();
            String[] keys = {"", "yearCount", "monthCount", "weekCount", "dayCount"};
            for (int t = 1; t <= 4; t++) {
                long type = t;
                result.put(keys[t], taskCount(user.getString("nickName"), db.where("missions", m -> m.getLongValue("dutyMan") == user.getLongValue("objectId")
                        && in(date, type, java.sql.Date.valueOf(m.getString("createDate").substring(0, 10)).getTime()))));
            }
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionFromMe", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            String date = req.str("clockDate");
            // The task statistics send 4 for this week.
            long type = req.optNum("dateType", 1) == 4 ? 3 : req.optNum("dateType", 1);
            Map<Long, List<JSONObject>> byDuty = new LinkedHashMap<>();
            for (JSONObject m : db.where("missions", m -> m.getLongValue("memberId") == user.getLongValue("objectId")
                    && in(date, type, java.sql.Date.valueOf(m.getString("createDate").substring(0, 10)).getTime()))) {
                byDuty.computeIfAbsent(m.getLongValue("dutyMan"), k -> new java.util.ArrayList<>()).add(m);
            }
            JSONArray counts = new JSONArray();
            for (Map.Entry<Long, List<JSONObject>> e : byDuty.entrySet()) {
                counts.add(taskCount(db.get("members", e.getKey()).getString("nickName"), e.getValue()));
            }
            JSONObject result = new JSONObject();
            result.put("missionsFromMe", counts);
            return new Ok("成功", result);
        });
    }
}
