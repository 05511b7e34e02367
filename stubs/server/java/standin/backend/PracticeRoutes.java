package standin.backend;

import static standin.backend.CoreRoutes.copies;
import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.sort;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** 实习（企业、更换申请、签到、日报周报总结）与实训（任务、子项、作业提交）的调用。 */
final class PracticeRoutes {
    private PracticeRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;

        // 实习
        b.on("GET", "/app/api/internship/getInternshipBy", r -> {
            JsonObject in = s.find("internships", "studentId", r.need("studentId"));
            if (in == null || !eq(in, "schoolId", r.need("schoolId"))) {
                throw new Backend.Fail(500, "您还没有实习企业");
            }
            JsonObject o = in.deepCopy();
            o.addProperty("enterpriseName", text(s.find("enterprises", "enterpriseId", text(in, "enterpriseId")), "enterpriseName"));
            Set<String> days = new HashSet<>();
            for (JsonObject sign : s.where("internshipSignIns", x -> eq(x, "internshipId", text(in, "internshipId")))) {
                days.add(text(sign, "time").substring(0, 10));
            }
            o.addProperty("clockInDay", days.size());
            return o;
        });
        b.on("GET", "/app/api/internship/judgeEnterprise", r -> {
            JsonObject in = internship(s, r);
            List<JsonObject> pending = s.where("enterpriseApplies", o -> eq(o, "internshipId", text(in, "internshipId")) && eq(o, "status", "0"));
            if (pending.isEmpty()) {
                return null;
            }
            JsonObject o = new JsonObject();
            o.add("enterpriseName", pending.get(0).get("enterpriseName"));
            return o;
        });
        b.on("POST", "/app/api/internship/saveApplyEnterprise", r -> {
            JsonObject in = internship(s, r);
            JsonObject apply = record(in, r, "enterpriseName", "enterpriseIntro", "code", "address", "contacts", "phone", "type", "orgEnterprise", "startTime", "endTime");
            apply.addProperty("status", "0");
            apply.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
            s.add("enterpriseApplies", "applyId", apply);
            return null;
        });
        b.on("GET", "/app/api/internship/signInList", r -> {
            JsonObject in = internship(s, r);
            String yearMonth = r.need("yearMonth");
            Date month;
            try {
                month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(yearMonth);
            } catch (java.text.ParseException e) {
                throw new Backend.Fail(400, "yearMonth 格式应为 yyyy-MM");
            }
            Calendar day = Calendar.getInstance();
            day.setTime(month);
            String today = now("yyyy-MM-dd");
            List<JsonObject> records = sort(s.where("internshipSignIns", o -> eq(o, "internshipId", text(in, "internshipId"))
                    && text(o, "time").startsWith(yearMonth + "-")), "time", false);
            JsonArray timeList = new JsonArray();
            for (int d = 1, n = day.getActualMaximum(Calendar.DAY_OF_MONTH); d <= n; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
                boolean signed = records.stream().anyMatch(o -> text(o, "time").startsWith(date));
                boolean missed = date.compareTo(today) < 0 && date.compareTo(text(in, "startTime")) >= 0 && date.compareTo(text(in, "endTime")) <= 0;
                timeList.add(signed ? "1" : missed ? "2" : "0");
            }
            JsonObject o = new JsonObject();
            o.add("timeList", timeList);
            o.add("signList", Backend.GSON.toJsonTree(copies(records, x -> {
                JsonObject c = x.deepCopy();
                String[] t = text(x, "time").split("[- :]");
                c.addProperty("timeStr", Integer.parseInt(t[0]) + "-" + Integer.parseInt(t[1]) + "-" + Integer.parseInt(t[2]));
                c.addProperty("hourMinute", t[3] + ":" + t[4]);
                return c;
            })));
            return o;
        });
        b.on("POST", "/app/api/internship/saveSignIn", r -> {
            JsonObject in = internship(s, r);
            JsonObject sign = record(in, r, "enterpriseId", "address", "content", "url");
            sign.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
            s.add("internshipSignIns", "id", sign);
            return null;
        });
        b.on("POST", "/app/api/internship/saveSummary", r -> {
            JsonObject in = internship(s, r);
            JsonObject summary = record(in, r, "enterpriseId", "internshipContent", "internshipHarvest", "address");
            summary.addProperty("summaryType", r.integer("summaryType", 0));
            summary.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
            s.add("internshipSummaries", "id", summary);
            return null;
        });
        b.on("GET", "/app/api/internship/summaryList", r -> {
            JsonObject in = internship(s, r);
            return State.page(sort(s.where("internshipSummaries", o -> eq(o, "internshipId", text(in, "internshipId"))
                    && eq(o, "summaryType", r.need("summaryType"))), "createTime", true), r);
        });

        // 实训：学生所在班级的任务
        b.on("GET", "/app/api/practiceTask", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            List<JsonObject> tasks = s.where("practiceTasks", o -> eq(o, "taskType", r.need("type")) && eq(o, "schoolId", r.need("schoolId"))
                    && CoreRoutes.has(o.getAsJsonArray("classIds"), text(st, "classId")));
            JsonObject o = new JsonObject();
            o.add("records", Backend.GSON.toJsonTree(copies(tasks, t -> CoreRoutes.pick(t, "taskId", "name", "taskType", "countNum", "startTime", "endTime"))));
            return o;
        });
        b.on("GET", "/app/api/practiceTask/detailPractice", r -> {
            JsonObject t = task(s, r);
            JsonObject o = details(s, t);
            o.addProperty("taskContentCount", s.where("practiceTaskContents", c -> eq(c, "taskId", text(t, "taskId"))
                    && eq(c, "studentId", r.need("studentId"))).size());
            return o;
        });
        b.on("GET", "/app/api/practiceTask/subTaskList", r -> {
            JsonObject t = task(s, r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : subTasks(t)) {
                JsonObject o = details(s, t);
                o.add("taskId", sub.get("id"));
                for (String f : new String[]{"name", "part", "result", "resultType", "countNum"}) {
                    o.add(f, sub.get(f));
                }
                out.add(o);
            }
            return out;
        });
        b.on("POST", "/app/api/practiceTask", r -> {
            JsonObject t = s.get("practiceTasks", "taskId", r.need("taskId"));
            JsonObject sub = null;
            for (JsonObject o : subTasks(t)) {
                if (eq(o, "id", r.need("detailId"))) {
                    sub = o;
                }
            }
            if (sub == null) {
                throw new Backend.Fail(404, "作业子项不存在");
            }
            String type = r.need("type");
            String content = r.need("1".equals(type) ? "textContent" : "url");
            JsonObject c = new JsonObject();
            c.add("taskId", t.get("taskId"));
            c.add("detailId", sub.get("id"));
            c.addProperty("studentId", r.need("studentId"));
            c.addProperty("type", Integer.parseInt(type));
            c.addProperty("title", r.need("title"));
            c.addProperty("1".equals(type) ? "textContent" : "url", content);
            c.add("part", sub.get("part"));
            c.addProperty("createTime", now("yyyy-MM-dd HH:mm"));
            c.addProperty("commitTime", text(c, "createTime"));
            s.add("practiceTaskContents", "id", c);
            return null;
        });
        b.on("GET", "/app/api/practiceTask/getTaskContentList", r -> State.page(sort(s.where("practiceTaskContents",
                o -> eq(o, "taskId", r.need("taskId")) && eq(o, "studentId", r.need("studentId"))), "createTime", true), r));
        b.on("GET", "/app/api/practiceTask/detailTaskContent", r -> {
            JsonObject c = s.get("practiceTaskContents", "id", r.need("id")).deepCopy();
            c.addProperty("reviewers", text(s.find("teachers", "teacherId", text(c, "reviewerId")), "realName"));
            return c;
        });
    }

    /** The caller's internship of the request: its id must be the student's. */
    private static JsonObject internship(State s, Request r) {
        JsonObject in = s.get("internships", "internshipId", r.need("internshipId"));
        if (!eq(in, "studentId", r.need("studentId"))) {
            throw new Backend.Fail(403, "不是您的实习");
        }
        return in;
    }

    /** A new record of the internship: its ids and the named values of the request. */
    private static JsonObject record(JsonObject in, Request r, String... fields) {
        JsonObject o = new JsonObject();
        o.add("internshipId", in.get("internshipId"));
        o.add("studentId", in.get("studentId"));
        for (String f : fields) {
            o.addProperty(f, r.str(f, ""));
        }
        return o;
    }

    private static JsonObject task(State s, Request r) {
        JsonObject t = s.get("practiceTasks", "taskId", r.need("taskId"));
        if (!eq(t, "taskType", r.need("type"))) {
            throw new Backend.Fail(404, "记录不存在");
        }
        return t;
    }

    private static List<JsonObject> subTasks(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        t.getAsJsonArray("subTasks").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** A task as PracticalTaskDetails: its own fields and its teacher's name. */
    private static JsonObject details(State s, JsonObject t) {
        JsonObject o = CoreRoutes.pick(t, "taskId", "name", "startTime", "endTime", "countNum", "result", "theme", "description", "resultType", "part");
        o.addProperty("teacherName", text(s.find("teachers", "teacherId", text(t, "teacherId")), "realName"));
        return o;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
