/*
 * Part of the OA server stand-in: approval flows (FlowToApp/*), applications (leave, trip,
 * overtime, reimbursement) and their approval step by step (approvalToApp/*). An application goes
 * to the approvers of its company's flow for its kind (the one whose scope holds the applicant's
 * department first), or to the company's admin when the company has no flow for that kind. States: 0 新建, 1 审批中, 2 已审批, 3 已驳回.
 */
package oa.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oa.server.OaServer.Fail;
import oa.server.OaServer.Ok;
import oa.server.OaServer.Req;

/**
 * Handles approval flows and applications on the shared Store. Each add route collects its own
 * fields, then apply records the company, the applicant, the kind (2 leave, 3 reimbursement, 4
 * trip, 5 overtime, as indexes into KINDS), the approver ids, step 0, state 0 and an empty memos
 * list, and pushes a notice to the first approver. In auditApproval, only the approver of the
 * current step may act: a rejection sets state 3, an approval advances the step and notifies the
 * next approver, and the last approval sets state 2. The list routes filter these records through
 * item, and their type parameter is one less than subcategories.
 */
public class Approvals {
    static final String[] KINDS = {"", "", "请假", "报销", "出差", "加班"};
    static final String[] STATES = {"新建", "审批中", "已审批", "已驳回"};
    static final String[] LEAVE_TYPES = {"", "事假", "病假", "年假", "调休假"};
    static final String[] ACCOUNT_TYPES = {"", "交通费", "住宿费", "餐费", "办公用品", "其他"};

    static JSONArray names(String[] names, int from) {
        JSONArray list = new JSONArray();
        for (int i = from; i < names.length; i++) {
            JSONObject t = new JSONObject();
            t.put("name", names[i]);
            t.put("value", i);
            list.add(t);
        }
        return list;
    }

    static JSONObject item(Store db, JSONObject a) {
        JSONObject i = new JSONObject();
        JSONObject applicant = db.get("members", a.getLongValue("memberId"));
        int kind = a.getIntValue("subcategories");
        int state = a.getIntValue("state");
        i.put("type", 1);
        i.put("objectId", a.get("objectId"));
        i.put("subcategories", kind);
        i.put("mold", KINDS[kind]);
        i.put("nickName", applicant.get("nickName"));
        i.put("userImg", applicant.get("picturePath"));
        i.put("createDate", a.get("createDate"));
        i.put("status", STATES[state]);
        i.put("color", state == 2 ? 1 : state == 3 ? 3 : 2);
        for (String key : new String[] {"money", "address", "evectionNum", "workDate", "workNum", "genre", "time",
                "leaveNum", "content", "remark", "projectName", "invoiceCount", "workJob"}) {
            i.put(key, a.get(key));
        }
        return i;
    }

    static long current(JSONObject a) {
        JSONArray approvers = a.getJSONArray("approvers");
        int step = a.getIntValue("step");
        return step < approvers.size() ? approvers.getLongValue(step) : 0;
    }

    /** The items of the approvals a member applied for or approves, of one kind (0 for all). */
    static List<JSONObject> involving(Store db, JSONObject user, long kind) {
        long me = user.getLongValue("objectId");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject a : db.where("approvals", a -> a.getLongValue("corporationId") == user.getLongValue("defaultCorporationId"))) {
            if ((a.getLongValue("memberId") == me || a.getJSONArray("approvers").contains(me))
                    && (kind == 0 || a.getIntValue("subcategories") == kind)) {
                items.add(item(db, a));
            }
        }
        return items;
    }

    /** Files an application of a kind with its fields, and answers its message. */
    static Ok apply(Store db, Req req, int kind, JSONObject fields) {
        JSONObject user = Accounts.member(db, req.num("userId"));
        JSONObject company = Org.company(db, user);
        JSONObject ship = Accounts.membership(db, user);
        JSONObject flow = null;
        for (JSONObject f : db.where("flows", f -> f.getLongValue("corporationId") == company.getLongValue("objectId")
                && f.getIntValue("type") == kind)) {
            if (f.getJSONArray("suitDepartment").contains(ship.getLongValue("departmentId"))) {
                flow = f;
                break;
            } else if (flow == null) {
                flow = f;
            }
        }
        JSONArray approvers = new JSONArray();
        if (flow != null) {
            for (Object node : flow.getJSONArray("nodes")) {
                approvers.add(((JSONObject) node).getLongValue("memberId"));
            }
        } else {
            JSONObject admin = db.first("memberships", s -> s.getLongValue("corporationId") == company.getLongValue("objectId")
                    && s.getIntValue("type") == 1);
            approvers.add(admin.getLongValue("memberId"));
        }
        fields.put("corporationId", company.get("objectId"));
        fields.put("memberId", user.get("objectId"));
        fields.put("subcategories", kind);
        fields.put("createDate", Work.now());
        fields.put("approvers", approvers);
        fields.put("step", 0);
        fields.put("state", 0);
        fields.put("memos", new JSONArray());
        db.insert("approvals", fields);
        Accounts.push(db, current(fields), fields.get("corporationId"), 1, fields.get("objectId"));
        return new Ok("已提交，等待审批", null);
    }

    static JSONObject fields(Req req, String... keys) {
        JSONObject f = new JSONObject();
        for (String key : keys) {
            f.put(key, req.str(key));
        }
        return f;
    }

    static JSONObject flowView(Store db, JSONObject f) {
        JSONObject v = new JSONObject();
        v.put("flowName", f.get("flowName"));
        v.put("type", f.get("type"));
        v.put("typeName", KINDS[f.getIntValue("type")]);
        v.put("description", f.get("description"));
        v.put("nodes", f.get("nodes"));
        JSONArray show = new JSONArray();
        for (Object id : f.getJSONArray("suitDepartment")) {
            JSONObject d = db.get("departments", ((Number) id).longValue());
            if (d != null) {
                JSONObject s = new JSONObject();
                s.put("objectId", d.get("objectId"));
                s.put("departmentName", d.get("departmentName"));
                show.add(s);
            }
        }
        v.put("showDepartment", show);
        return v;
    }

    static void register(OaServer server) {
        Store db = server.store;
        server.route("LeaveToApp/findLeaveType", req -> new Ok("成功", names(LEAVE_TYPES, 1)));
        server.route("AccountToApp/findAccount", req -> {
            JSONObject result = new JSONObject();
            result.put("account", names(ACCOUNT_TYPES, 1));
            return new Ok("成功", result);
        });
        server.route("FlowToApp/findApprove", req -> {
            JSONObject result = new JSONObject();
            result.put("approve", names(KINDS, 2));
            return new Ok("成功", result);
        });
        server.route("LeaveToApp/addLeave", req -> {
            JSONObject f = fields(req, "startDate", "endDate", "content");
            int type = (int) req.num("type");
            f.put("leaveType", type);
            f.put("genre", type < LEAVE_TYPES.length ? LEAVE_TYPES[type] : "其他");
            f.put("time", f.getString("startDate") + " " + req.opt("startTime", "") + " 至 "
                    + f.getString("endDate") + " " + req.opt("endTime", ""));
            long days = (java.sql.Date.valueOf(f.getString("endDate")).getTime()
                    - java.sql.Date.valueOf(f.getString("startDate")).getTime()) / 86400000L + 1;
            if (days < 1) {
                throw new Fail("结束日期不能早于开始日期");
            }
            f.put("leaveNum", days + "天");
            return apply(db, req, 2, f);
        });
        server.route("evectionToApp/addEvection", req -> {
            JSONObject f = fields(req, "address", "startTime", "endTime", "evectionNum", "content");
            f.put("time", f.getString("startTime") + " 至 " + f.getString("endTime"));
            return apply(db, req, 4, f);
        });
        server.route("WorkToApp/addWork", req -> {
            JSONObject f = fields(req, "workJob", "workDate", "startTime", "endTime", "workNum");
            f.put("content", req.opt("content", ""));
            f.put("time", f.getString("startTime") + " - " + f.getString("endTime"));
            return apply(db, req, 5, f);
        });
        server.route("AccountToApp/addAccount", req -> {
            JSONObject f = fields(req, "money", "projectName");
            try {
                f.put("amount", Double.parseDouble(f.getString("money")));
                f.put("invoiceCount", Integer.parseInt(req.str("invoiceCount").trim()));
            } catch (NumberFormatException e) {
                throw new Fail("金额和发票张数须为数字");
            }
            int type = (int) req.num("type");
            f.put("accountType", type);
            f.put("genre", type < ACCOUNT_TYPES.length ? ACCOUNT_TYPES[type] : "其他");
            f.put("remark", req.opt("remark", ""));
            return apply(db, req, 3, f);
        });
        // Waiting for this person's step, of a kind (type, 0 for all) and a state (status, if sent).
        server.route("approvalToApp/approval", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long kind = req.optNum("type", 0);
            long state = req.optNum("status", -1);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : db.where("approvals", a -> current(a) == user.getLongValue("objectId") && a.getIntValue("state") < 2
                    && (kind == 0 || a.getIntValue("subcategories") == kind + 1) && (state < 0 || a.getIntValue("state") == state))) {
                items.add(item(db, a));
            }
            return new Ok("成功", Work.result("approvals", Work.page(req, items)));
        });
        // Decided by this person already, of a kind (type, 0 for all).
        server.route("approvalToApp/findApprovalCheck", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            long kind = req.optNum("type", 0);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : db.where("approvals", a -> a.getJSONArray("memos").stream()
                    .anyMatch(m -> ((JSONObject) m).getLongValue("memberId") == user.getLongValue("objectId"))
                    && (kind == 0 || a.getIntValue("subcategories") == kind + 1))) {
                items.add(item(db, a));
            }
            return new Ok("成功", Work.result("approvals", Work.page(req, items)));
        });
        server.route("approvalToApp/findMyApproval", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : db.where("approvals", a -> a.getLongValue("memberId") == user.getLongValue("objectId"))) {
                items.add(item(db, a));
            }
            return new Ok("成功", Work.result("approvals", Work.page(req, items)));
        });
        server.route("approvalToApp/approvalDetails", req -> {
            JSONObject a = db.get("approvals", req.num("objectId"));
            if (a == null) {
                throw new Fail("审批不存在");
            }
            JSONObject approval = item(db, a);
            approval.put("orderNum", a.getIntValue("step") + 1);
            JSONObject result = new JSONObject();
            result.put("approval", approval);
            result.put("approvedMemo", a.get("memos"));
            result.put("subcategories", a.getString("subcategories"));
            return new Ok("成功", result);
        });
        server.route("approvalToApp/auditApproval", req -> {
            JSONObject user = Accounts.member(db, req.num("userId"));
            JSONObject a = db.get("approvals", req.num("objectId"));
            if (a == null) {
                throw new Fail("审批不存在");
            }
            if (a.getIntValue("state") >= 2 || current(a) != user.getLongValue("objectId")
                    || req.optNum("orderNum", a.getIntValue("step") + 1) != a.getIntValue("step") + 1) {
                throw new Fail("该审批不在您的处理步骤");
            }
            boolean agree = req.num("status") == 1;
            JSONObject memo = new JSONObject();
            memo.put("memberId", user.get("objectId"));
            memo.put("nickName", user.get("nickName"));
            memo.put("opinion", req.str("opinion"));
            memo.put("checkDate", Work.now());
            memo.put("status", agree ? "同意" : "驳回");
            a.getJSONArray("memos").add(memo);
            if (!agree) {
                a.put("state", 3);
            } else if (a.getIntValue("step") + 1 < a.getJSONArray("approvers").size()) {
                a.put("step", a.getIntValue("step") + 1);
                a.put("state", 1);
                Accounts.push(db, current(a), a.get("corporationId"), 1, a.get("objectId"));
            } else {
                a.put("state", 2);
            }
            return new Ok(agree ? "已同意" : "已驳回", null);
        });
        server.route("FlowToApp/findApproveFlow", req -> {
            JSONObject company = Org.company(db, Accounts.member(db, req.num("userId")));
            JSONArray approves = new JSONArray();
            for (JSONObject f : db.where("flows", f -> f.getLongValue("corporationId") == company.getLongValue("objectId"))) {
                JSONObject v = new JSONObject();
                v.put("objectId", f.get("objectId"));
                v.put("flowName", f.get("flowName"));
                approves.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("approves", approves);
            return new Ok("成功", result);
        });
        server.route("FlowToApp/findApproveById", req -> {
            JSONObject f = db.get("flows", req.num("objectId"));
            if (f == null) {
                throw new Fail("流程不存在");
            }
            JSONObject result = new JSONObject();
            result.put("approve", flowView(db, f));
            return new Ok("成功", result);
        });
        server.route("FlowToApp/addOrUpdateFlow", req -> {
            JSONObject user = Org.admin(db, req);
            long id = req.optNum("flowId", 0);
            JSONObject f = id == 0 ? new JSONObject() : db.get("flows", id);
            if (f == null) {
                throw new Fail("流程不存在");
            }
            JSONArray nodes = JSON.parseObject(req.str("nodeFlow")).getJSONArray("nodes");
            if (nodes == null || nodes.isEmpty()) {
                throw new Fail("请添加审批步骤");
            }
            for (Object n : nodes) {
                JSONObject node = (JSONObject) n;
                node.put("memberName", Accounts.member(db, node.getLongValue("memberId")).get("nickName"));
            }
            JSONArray suits = new JSONArray();
            for (String dept : req.opt("suitDepartment", "").split(",")) {
                if (!dept.trim().isEmpty()) {
                    suits.add(Long.parseLong(dept.trim()));
                }
            }
            f.put("corporationId", user.get("defaultCorporationId"));
            f.put("flowName", req.str("flowName"));
            f.put("type", (int) req.num("type"));
            f.put("nodes", nodes);
            f.put("suitDepartment", suits);
            f.put("description", req.opt("description", ""));
            if (id == 0) {
                db.insert("flows", f);
            }
            return new Ok("流程已保存", null);
        });
        server.route("FlowToApp/deleteApproveById", req -> {
            JSONObject f = db.get("flows", req.num("objectId"));
            if (f == null) {
                throw new Fail("流程不存在");
            }
            db.all("flows").remove(f);
            return new Ok("流程已删除", null);
        });
        server.route("FlowToApp/getApplyDepartment", req -> {
            JSONObject company = Org.company(db, Accounts.member(db, req.num("userId")));
            long parent = Math.max(0, req.optNum("parentId", 0));
            JSONArray approve = new JSONArray();
            for (JSONObject d : db.where("departments", d -> d.getLongValue("corporationId") == company.getLongValue("objectId")
                    && d.getLongValue("parentId") == parent)) {
                JSONObject v = new JSONObject();
                v.put("objectId", d.get("objectId"));
                v.put("departmentName", d.get("departmentName"));
                v.put("parentId", parent);
                v.put("status", db.first("departments", c -> c.getLongValue("parentId") == d.getLongValue("objectId")) == null ? 0 : 1);
                approve.add(v);
            }
            JSONObject result = new JSONObject();
            result.put("corportionName", company.get("corporationName"));
            result.put("approve", approve);
            return new Ok("成功", result);
        });
    }
}
