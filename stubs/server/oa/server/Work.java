/*
 * Part of the OA server stand-in: the work lists (indexToApp/index), notices (noticeToApp/*),
 * tasks (missionToApp/*) and reports (reportToApp/*). Lists are pages of "items" as the app's
 * work list shows them; label colours are 1 green (done), 2 blue (open), 3 pink (refused).
 */
package oa.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

public class Work {
    static final String[] NOTICE_TYPES = {"", "行政公告", "公司通知", "招募公告"};
    static final String[] TASK_STATES = {"新建", "已完成", "未完成", "已撤销"};

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static long uid(JSONObject m) {
        return m.getLongValue("objectId");
    }

    /** One page of items, newest first. */
    static List<JSONObject> page(Req req, List<JSONObject> items) {
        items.sort(Comparator.comparing((JSONObject i) -> i.getString("createDate")).reversed()
                .thenComparing(Comparator.comparing((JSONObject i) -> i.getLongValue("objectId")).reversed()));
        return slice(req, items);
    }

    /** Page pageNo of pageSize items (15 unless given), in the order given. */
    static List<JSONObject> slice(Req req, List<JSONObject> items) {
        int size = (int) req.optNum("pageSize", 15);
        int from = (int) Math.min(items.size(), (req.optNum("pageNo", 1) - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static JSONObject result(String key, List<JSONObject> items) {
        JSONObject result = new JSONObject();
        result.put(key, items);
        return result;
    }

    static JSONObject taskItem(Store db, JSONObject t) {
        JSONObject i = new JSONObject();
        JSONObject author = db.get("members", t.getLongValue("memberId"));
        i.put("type", 2);
        i.put("objectId", t.get("objectId"));
        i.put("mold", "任务");
        i.put("nickName", author.get("nickName"));
        i.put("userImg", author.get("picturePath"));
        i.put("taskTitle", t.get("taskTitle"));
        i.put("deadline", t.get("deadline"));
        i.put("createDate", t.get("createDate"));
        int state = t.getIntValue("state");
        i.put("status", TASK_STATES[state]);
        i.put("color", state == 1 ? 1 : state == 3 ? 3 : 2);
        return i;
    }

    static JSONObject reportItem(Store db, JSONObject r) {
        JSONObject i = new JSONObject();
        JSONObject author = db.get("members", r.getLongValue("memberId"));
        i.put("type", 3);
        i.put("objectId", r.get("objectId"));
        i.put("mold", "汇报");
        i.put("nickName", author.get("nickName"));
        i.put("userImg", author.get("picturePath"));
        i.put("reportMotif", r.get("reportMotif"));
        i.put("createDate", r.get("createDate"));
        boolean read = r.getBooleanValue("read");
        i.put("status", read ? "已阅" : "未阅");
        i.put("color", read ? 1 : 3);
        return i;
    }

    static List<JSONObject> tasks(Store db, JSONObject user, Req req) {
        long me = uid(user);
        boolean mine = req.opt("memberId", null) != null;
        long state = req.optNum("status", -1);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : db.where("missions", t -> t.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"))) {
            boolean involved = mine ? t.getLongValue("memberId") == me : t.getLongValue("dutyMan") == me;
            if (involved && (state < 0 || t.getIntValue("state") == state)) {
                items.add(taskItem(db, t));
            }
        }
        return items;
    }

    static List<JSONObject> reports(Store db, JSONObject user, Req req) {
        long me = uid(user);
        boolean mine = req.opt("myReport", null) != null;
        long status = req.optNum("status", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : db.where("reports", r -> mine ? r.getLongValue("memberId") == me
                : r.getLongValue("reportObject") == me)) {
            if (status == 0 || (status == 1) == r.getBooleanValue("read")) {
                items.add(reportItem(db, r));
            }
        }
        return items;
    }

    static JSONObject task(Store db, long id) {
        JSONObject t = db.get("missions", id);
        if (t == null) {
            throw new Fail("任务不存在");
        }
        return t;
    }

    static JSONObject noticeItem(Store db, JSONObject n, long me) {
        JSONObject i = new JSONObject();
        JSONObject author = db.get("members", n.getLongValue("memberId"));
        boolean read = n.getJSONArray("readers").contains(me);
        i.put("objectId", n.get("objectId"));
        i.put("title", n.get("title"));
        i.put("noticeType", n.get("type"));
        i.put("type", NOTICE_TYPES[n.getIntValue("type")]);
        i.put("nickName", author.get("nickName"));
        i.put("picturePath", author.get("picturePath"));
        i.put("publishDate", n.get("publishDate"));
        i.put("status", read ? "已阅" : "未阅");
        i.put("color", read ? 1 : 3);
        i.put("content", n.get("content"));
        i.put("filePath", n.get("filePath"));
        i.put("fileName", n.get("fileName"));
        return i;
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("indexToApp/index", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long status = req.optNum("status", 0);
            List<JSONObject> approvals = Approvals.involving(db, user, status == 0 ? 0 : status + 1);
            if (status != 0) {
                return new Ok("成功", result("approvals", page(req, approvals)));
            }
            List<JSONObject> all = new ArrayList<>(approvals);
            Req none = new Req(new java.util.HashMap<>());
            all.addAll(tasks(db, user, none));
            all.addAll(reports(db, user, none));
            return new Ok("成功", result("indexs", page(req, all)));
        });
        server.route("noticeToApp/addNotice", req -> {
            JSONObject user = Accounts.member(db, req.num("publishMan"));
            JSONObject company = Org.company(db, user);
            if (Accounts.type(db, user) != 1) {
                throw new Fail("只有管理员可以发布公告");
            }
            JSONObject n = new JSONObject();
            n.put("corporationId", company.get("objectId"));
            n.put("memberId", uid(user));
            n.put("title", req.str("title"));
            n.put("type", (int) req.num("type"));
            n.put("content", req.str("content"));
            n.put("publishDate", now());
            n.put("readers", new JSONArray());
            String file = req.opt("file", null);
            if (file != null) {
                String name = req.str("fileName");
                n.put("fileName", name);
                n.put("filePath", db.saveFile(file, name.substring(name.lastIndexOf('.') + 1)));
            }
            db.insert("notices", n);
            return new Ok("公告已发布", null);
        });
        server.route("noticeToApp/findNotice", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject company = Org.company(db, user);
            long type = req.optNum("type", 0);
            long status = req.optNum("status", 0);
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject n : db.where("notices", n -> n.getLongValue("corporationId") == company.getLongValue("objectId"))) {
                JSONObject i = noticeItem(db, n, uid(user));
                boolean read = "已阅".equals(i.getString("status"));
                if ((type == 0 || n.getIntValue("type") == type) && (status == 0 || (status == 1) == read)) {
                    notices.add(0, i);
                }
            }
            JSONObject result = new JSONObject();
            result.put("corporationName", company.get("corporationName"));
            result.put("notices", slice(req, notices));
            return new Ok("成功", result);
        });
        server.route("noticeToApp/findNoticeById", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject n = db.get("notices", req.num("objectId"));
            if (n == null) {
                throw new Fail("公告不存在");
            }
            if (!n.getJSONArray("readers").contains(uid(user))) {
                n.getJSONArray("readers").add(uid(user));
            }
            JSONObject result = new JSONObject();
            result.put("notice", noticeItem(db, n, uid(user)));
            return new Ok("成功", result);
        });
        server.route("missionToApp/addMission", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject company = Org.company(db, user);
            JSONObject duty = Accounts.member(db, req.num("dutyMan"));
            JSONObject t = new JSONObject();
            t.put("corporationId", company.get("objectId"));
            t.put("memberId", uid(user));
            t.put("dutyMan", uid(duty));
            t.put("taskTitle", req.str("taskTitle"));
            t.put("description", req.opt("description", ""));
            t.put("deadline", req.str("deadline"));
            t.put("createDate", now());
            t.put("state", 0);
            t.put("memos", new JSONArray());
            db.insert("missions", t);
            Accounts.push(db, uid(duty), t.get("corporationId"), 2, t.get("objectId"));
            return new Ok("任务已发布", null);
        });
        server.route("missionToApp/mission", req ->
                new Ok("成功", result("missions", page(req, tasks(db, Accounts.member(db, req.num("userId")), req)))));
        server.route("missionToApp/missionDetails", req -> {
            JSONObject t = task(db, req.num("objectId"));
            JSONObject author = db.get("members", t.getLongValue("memberId"));
            JSONObject duty = db.get("members", t.getLongValue("dutyMan"));
            JSONObject mission = taskItem(db, t);
            mission.put("type", t.get("state"));
            mission.put("duty", new JSONObject());
            mission.getJSONObject("duty").put("nickName", duty.get("nickName"));
            mission.getJSONObject("duty").put("dutyImg", duty.get("picturePath"));
            mission.put("member", new JSONObject());
            mission.getJSONObject("member").put("memberId", author.get("objectId"));
            mission.getJSONObject("member").put("memberName", author.get("nickName"));
            mission.getJSONObject("member").put("memberImg", author.get("picturePath"));
            mission.put("description", t.get("description"));
            JSONObject result = new JSONObject();
            result.put("mission", mission);
            result.put("missionMemo", t.get("memos"));
            return new Ok("成功", result);
        });
        server.route("missionToApp/missionSupplement", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject t = task(db, req.num("objectId"));
            int status = (int) req.num("status");
            boolean author = t.getLongValue("memberId") == uid(user);
            boolean duty = t.getLongValue("dutyMan") == uid(user);
            if (!author && !duty || (status == 1 && !duty) || (status == 3 && !author)) {
                throw new Fail("您不能这样处理该任务");
            }
            if (t.getIntValue("state") == 1 || t.getIntValue("state") == 3) {
                throw new Fail("任务已结束");
            }
            String[] names = {"补充", "完成", "", "撤销", "反馈"};
            JSONObject memo = new JSONObject();
            memo.put("nickName", user.get("nickName"));
            memo.put("backContent", req.opt("backContent", ""));
            memo.put("createDate", now());
            memo.put("status", names[status]);
            t.getJSONArray("memos").add(memo);
            t.put("state", status == 1 ? 1 : status == 3 ? 3 : 2);
            return new Ok("已提交", null);
        });
        server.route("reportToApp/saveMyReport", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            Org.company(db, user);
            JSONObject to = Accounts.member(db, req.num("reportObject"));
            JSONObject r = new JSONObject();
            r.put("memberId", uid(user));
            r.put("reportObject", uid(to));
            r.put("reportMotif", req.str("reportMotif"));
            r.put("reportContent", req.str("reportContent"));
            r.put("createDate", now());
            db.insert("reports", r);
            Accounts.push(db, uid(to), user.get("defaultCorporationId"), 3, r.get("objectId"));
            return new Ok("汇报已提交", null);
        });
        server.route("reportToApp/getMyReports", req ->
                new Ok("成功", result("reports", page(req, reports(db, Accounts.member(db, req.num("userId")), req)))));
        server.route("reportToApp/findReportById", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject r = db.get("reports", req.num("objectId"));
            if (r == null) {
                throw new Fail("汇报不存在");
            }
            if (r.getLongValue("reportObject") == uid(user)) {
                r.put("read", true);
            }
            JSONObject author = db.get("members", r.getLongValue("memberId"));
            JSONObject to = db.get("members", r.getLongValue("reportObject"));
            JSONObject result = reportItem(db, r);
            result.put("reportContent", r.get("reportContent"));
            result.put("memberName", author.get("nickName"));
            result.put("objectName", to.get("nickName"));
            JSONObject ru = new JSONObject();
            ru.put("reportUserId", author.get("objectId"));
            ru.put("reportUserName", author.get("nickName"));
            ru.put("reportUserImg", author.get("picturePath"));
            JSONObject ro = new JSONObject();
            ro.put("reportObjectId", to.get("objectId"));
            ro.put("reportObjectName", to.get("nickName"));
            ro.put("reportObjectImg", to.get("picturePath"));
            result.put("reportUser", ru);
            result.put("reportObject", ro);
            return new Ok("成功", result);
        });
    }
}
