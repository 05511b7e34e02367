package standin.backend;

import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.match;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.sort;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The calls of the leave, dorm repair and electricity screens. */
final class LeaveRepairRoutes {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long HOUR = 3600_000L;
    /** leaveStatus → its name, as the leave screens' status filter names them */
    private static final String[] STATUS = {"审批中", "已同意", "已拒绝", "未销假", "已销假", "超期未销假", "请假中", "已撤销"};

    private LeaveRepairRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;

        // 请假
        b.on("GET", "/app/api/leave/teachers", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            String school = text(s.get("users", "userId", text(st, "userId")), "schoolId");
            String own = text(s.find("classes", "classId", text(st, "classId")), "teacherId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.where("teachers", t -> t.has("userId") && eq(s.find("users", "userId", text(t, "userId")), "schoolId", school))) {
                JsonObject o = new JsonObject();
                o.add("teacherId", t.get("teacherId"));
                o.add("teacherName", t.get("realName"));
                out.add(eq(t, "teacherId", own) ? 0 : out.size(), o);
            }
            return out;
        });
        b.on("POST", "/app/api/leave/apply", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            JsonObject t = s.get("teachers", "teacherId", r.need("teacherId"));
            String type = dict(s, "leaveType", r.need("leaveType"));
            String reason = r.need("remarks");
            long start = time(r.need("leaveStartTime"));
            long end = time(r.need("leaveEndTime"));
            if (start < System.currentTimeMillis() / HOUR * HOUR) {
                throw new Backend.Fail(500, "开始时间不能小于当前时间");
            }
            if (end - start < HOUR) {
                throw new Backend.Fail(500, "请假时长不能少于一个小时");
            }
            JsonObject l = new JsonObject();
            l.add("studentId", st.get("studentId"));
            l.addProperty("schoolId", r.integer("schoolId", 0));
            l.add("teacherId", t.get("teacherId"));
            l.addProperty("leaveType", r.need("leaveType"));
            l.addProperty("leaveTypeStr", type);
            l.addProperty("remarks", reason);
            l.addProperty("leaveStartTime", r.need("leaveStartTime"));
            l.addProperty("leaveEndTime", r.need("leaveEndTime"));
            l.addProperty("proveImg", r.str("proveImg", ""));
            l.addProperty("applicationTime", now());
            l.addProperty("approvalStatus", "0");
            l.addProperty("leaveStatus", 0);
            return s.add("leaves", "leaveRecordId", l).get("leaveRecordId");
        });
        b.on("GET", "/app/api/leave/applyRecordList", r -> State.page(views(s, sort(s.where("leaves",
                l -> eq(l, "studentId", r.need("studentId"))), "applicationTime", true), false), r));
        b.on("GET", "/app/api/leave/approvalRecordList", r -> {
            List<JsonObject> l = s.where("leaves", o -> match(o, r, "teacherId", "approvalStatus")
                    && (r.str("leaveStatus", "").isEmpty() || r.str("leaveStatus").equals(String.valueOf(status(o)))));
            return State.page(views(s, sort(l, "applicationTime", true), true), r);
        });
        b.on("GET", "/app/api/leave/applyRecordDetail", r -> detail(s, leave(s, r)));
        b.on("GET", "/app/api/leave/approvalRecordDetail", r -> detail(s, leave(s, r)));
        b.on("GET", "/app/api/leave/location", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("inSchool", inSchool(s, r) ? 1 : 0);
            return o;
        });
        b.on("GET", "/app/api/leave/studentReportLeave", r -> {
            JsonObject l = leave(s, r);
            int st = status(l);
            String title;
            if (r.str("latitude") == null) {
                // 老师确认学生已安全返校
                if (st != 3 && st != 5) {
                    throw new Backend.Fail(500, "该请假当前无需销假");
                }
                if (!eq(l, "teacherId", r.need("teacherId"))) {
                    throw new Backend.Fail(403, "您不是该请假的审批老师");
                }
                title = teacherName(s, l) + "确认已安全返校";
            } else {
                if (st != 3 && st != 5 && st != 6) {
                    throw new Backend.Fail(500, "该请假当前无需销假");
                }
                if (!inSchool(s, r)) {
                    throw new Backend.Fail(500, "未到销假地点无法销假");
                }
                title = st == 6 ? "提前销假" : "到校签到";
            }
            synchronized (s) {
                l.addProperty("backTime", now());
                step(l, title, "4", 4);
            }
            return null;
        });
        b.on("POST", "/app/api/leave/canNotBackSchoolReason", r -> {
            JsonObject l = leave(s, r);
            synchronized (s) {
                int st = status(l);
                if (st != 3 && st != 5) {
                    throw new Backend.Fail(500, "该请假当前无需说明");
                }
                if (text(l, "reason") != null) {
                    throw new Backend.Fail(500, "无法到校原因只能填写一次");
                }
                l.addProperty("reason", r.need("reason"));
                l.addProperty("reasonTime", now());
                step(l, "暂时无法到校", "5", st);
            }
            return null;
        });
        b.on("GET", "/app/api/leave/cancelLeave", r -> {
            JsonObject l = leave(s, r);
            synchronized (s) {
                if (!eq(l, "approvalStatus", "0")) {
                    throw new Backend.Fail(500, "该请假已审批，无法撤销");
                }
                l.addProperty("approvalStatus", "3");
                step(l, "撤销请假", "7", 7);
            }
            return null;
        });
        b.on("POST", "/app/api/leave/teacherApproval", r -> {
            JsonObject l = leave(s, r);
            int result = r.integer("operationResult", 0);
            synchronized (s) {
                if (!eq(l, "approvalStatus", "0")) {
                    throw new Backend.Fail(500, "该请假已处理");
                }
                if (!eq(l, "teacherId", r.need("teacherId"))) {
                    throw new Backend.Fail(403, "您不是该请假的审批老师");
                }
                if (result != 2 && result != 3) {
                    throw new Backend.Fail(400, "审批结果不正确");
                }
                long now = System.currentTimeMillis();
                int st = result == 3 ? 2 : now < time(text(l, "leaveStartTime")) ? 1 : now < time(text(l, "leaveEndTime")) ? 6 : 3;
                l.addProperty("approvalStatus", result == 2 ? "1" : "2");
                step(l, teacherName(s, l) + (result == 2 ? "同意了请假" : "拒绝了请假"), String.valueOf(result), st);
            }
            return null;
        });

        // 报修：status 0 待处理，1 处理中（received 为接收人），2 已完成
        b.on("POST", "/app/api/repair/record/add", r -> {
            if (!r.need("repairPhone").matches("1\\d{10}")) {
                throw new Backend.Fail(500, "请输入正确的手机号码");
            }
            JsonObject o = new JsonObject();
            o.addProperty("repairType", r.need("repairType"));
            o.addProperty("repairTypeName", dict(s, "repairType", r.need("repairType")));
            o.addProperty("status", 0);
            o.addProperty("roleType", r.integer("roleType", 0));
            o.addProperty("repairId", r.integer("repairId", 0));
            o.addProperty("schoolId", r.integer("schoolId", 0));
            for (String f : new String[]{"location", "repairPhone", "content", "repairName", "imgUrl"}) {
                o.addProperty(f, r.need(f));
            }
            o.addProperty("createTime", now());
            o.addProperty("updateTime", now());
            return s.add("repairs", "id", o).get("id");
        });
        b.on("GET", "/app/api/repair/record/list", r -> State.page(sort(s.where("repairs",
                o -> match(o, r, "status", "roleType", "repairId", "received", "schoolId")), "createTime", r.integer("orderType", 2) == 2), r));
        b.on("GET", "/app/api/repair/record/id", r -> s.get("repairs", "id", r.need("id")));
        b.on("PUT", "/app/api/repair/record/circula", r -> {
            JsonObject o = s.get("repairs", "id", r.need("id"));
            synchronized (s) {
                int status = r.integer("status", -1);
                if (status != num(o, "status") + 1 || status > 2) {
                    throw new Backend.Fail(500, "该报修已被处理，请刷新后重试");
                }
                if (status == 2 && !eq(o, "received", r.need("received"))) {
                    throw new Backend.Fail(403, "只能完成自己接收的报修");
                }
                o.addProperty("status", status);
                o.addProperty("received", r.need("received"));
                o.addProperty("updateTime", now());
                return o;
            }
        });

        // 电费
        b.on("GET", "/app/api/electric", r -> {
            JsonObject e = electricOf(s, r.need("dormNumber"), r.str("schoolId"));
            double balance = e.get("balance").getAsDouble();
            JsonObject o = new JsonObject();
            o.add("dormitoryNo", s.get("dorms", "dormId", text(e, "dormId")).get("name"));
            o.add("singlePrice", e.get("singlePrice"));
            o.addProperty("surplusAmount", String.format("%.2f", balance));
            o.addProperty("surplusCount", String.format("%.1f", balance / e.get("singlePrice").getAsDouble()));
            return o;
        });
    }

    /** The electricity account of the dorm with this name (without '#') or door number, in the school when one is sent. */
    static JsonObject electricOf(State s, String number, String schoolId) {
        for (JsonObject d : s.where("dorms", d -> (number.equals(String.valueOf(text(d, "name")).replace("#", "")) || eq(d, "doorNo", number))
                && (schoolId == null || eq(d, "schoolId", schoolId)))) {
            JsonObject e = s.find("dormElectric", "dormId", text(d, "dormId"));
            if (e != null) {
                return e;
            }
        }
        throw new Backend.Fail(500, "未查询到该宿舍的电费信息");
    }

    /** The name of a dictionary entry; an unknown key is an error answer. */
    private static String dict(State s, String type, String key) {
        String name = AccountRoutes.dictValue(s, type, key);
        if (name == null) {
            throw new Backend.Fail(400, "类型不正确");
        }
        return name;
    }

    private static JsonObject leave(State s, Request r) {
        return s.get("leaves", "leaveRecordId", r.need("leaveRecordId"));
    }

    /** Whether the request's latitude/longitude lie within the school's sign-in range (metres). */
    private static boolean inSchool(State s, Request r) {
        JsonObject school = s.get("schools", "schoolId", r.need("schoolId"));
        double lat1 = Math.toRadians(Double.parseDouble(r.need("latitude")));
        double lat2 = Math.toRadians(school.get("latitude").getAsDouble());
        double dLng = Math.toRadians(Double.parseDouble(r.need("longitude")) - school.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a)) <= school.get("signRange").getAsDouble();
    }

    /** The stored status; a step that changes the approval or the return sets it anew. */
    private static int status(JsonObject l) {
        return num(l, "leaveStatus");
    }

    /** Adds a step to the leave's timeline and sets its new status. */
    private static void step(JsonObject l, String title, String result, int status) {
        steps(l).add(step(title, now(), result));
        l.addProperty("leaveStatus", status);
    }

    /** The timeline, begun with the application when the record has none yet. */
    private static JsonArray steps(JsonObject l) {
        if (!l.has("approvalList")) {
            JsonArray a = new JsonArray();
            a.add(step("提交请假申请", text(l, "applicationTime"), "1"));
            l.add("approvalList", a);
        }
        return l.getAsJsonArray("approvalList");
    }

    private static JsonObject step(String title, String time, String result) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("operationTime", time);
        o.addProperty("operationResult", result);
        return o;
    }

    private static String teacherName(State s, JsonObject l) {
        return text(s.get("teachers", "teacherId", text(l, "teacherId")), "realName");
    }

    /** The list rows; a teacher's rows name the student and the class. */
    private static List<JsonObject> views(State s, List<JsonObject> leaves, boolean withStudent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : leaves) {
            JsonObject o = CoreRoutes.pick(l, "leaveRecordId", "leaveType", "leaveTypeStr", "remarks", "leaveStartTime",
                    "leaveEndTime", "applicationTime");
            int st = status(l);
            o.addProperty("leaveStatus", String.valueOf(st));
            o.addProperty("leaveStatusStr", STATUS[st]);
            o.addProperty("leaveTimes", duration(l));
            if (withStudent) {
                JsonObject info = student(s, l);
                o.add("name", info.get("name"));
                o.add("headImg", info.get("headImg"));
                o.add("className", info.get("className"));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject detail(State s, JsonObject l) {
        JsonObject o = l.deepCopy();
        int st = status(l);
        o.add("approvalList", steps(l).deepCopy());
        o.addProperty("teacherName", teacherName(s, l));
        o.addProperty("leaveStatus", st);
        o.addProperty("leaveTimes", duration(l));
        JsonObject info = student(s, l);
        for (String f : new String[]{"name", "headImg", "studentNo", "className"}) {
            o.add(f, info.get(f));
        }
        JsonObject student = s.get("students", "studentId", text(l, "studentId"));
        o.addProperty("studentId", text(l, "studentId"));
        o.addProperty("gender", text(info, "sex"));
        o.add("studentPhone", student.get("phone"));
        o.add("parentPhone", student.get("parentPhone"));
        o.add("dormitoryName", info.get("dormityName"));
        o.add("teacherPhone", s.get("teachers", "teacherId", text(l, "teacherId")).get("phone"));
        o.addProperty("leaveCount", s.where("leaves", x -> eq(x, "studentId", text(l, "studentId")) && eq(x, "approvalStatus", "1")).size());
        if (st == 0) {
            JsonObject wait = new JsonObject();
            wait.addProperty("title", "等待" + teacherName(s, l) + "审批");
            o.getAsJsonArray("approvalList").add(wait);
        }
        return o;
    }

    /** The student of a leave as LoginInfo: name, head image, class, dorm. */
    private static JsonObject student(State s, JsonObject l) {
        JsonObject st = s.get("students", "studentId", text(l, "studentId"));
        return CoreRoutes.info(s, s.get("users", "userId", text(st, "userId")));
    }

    /** "2天3小时", "5小时" */
    private static String duration(JsonObject l) {
        long hours = (time(text(l, "leaveEndTime")) - time(text(l, "leaveStartTime"))) / HOUR;
        return (hours >= 24 ? hours / 24 + "天" : "") + (hours % 24 > 0 || hours == 0 ? hours % 24 + "小时" : "");
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat(TIME).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Backend.Fail(400, "时间格式不正确: " + text);
        }
    }
}
