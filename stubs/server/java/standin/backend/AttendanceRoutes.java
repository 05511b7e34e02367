package standin.backend;

import static standin.backend.CoreRoutes.copies;
import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.has;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.pick;
import static standin.backend.CoreRoutes.sort;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Course attendance (studyCheck), dorm bed checks (attendance) and QR check-in events (studyAttendance). */
final class AttendanceRoutes {
    /** Seeded times are written "D-n HH:mm:ss" or "D+n HH:mm:ss": n days before or after the day the stand-in starts. */
    private static final Pattern DAY_OFFSET = Pattern.compile("^D([-+]\\d+)(.*)$");
    private static final String NORMAL = "100";

    private AttendanceRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        for (String list : new String[]{"studyChecks", "dormRecords", "kqEvents", "kqRecords"}) {
            dated(s.list(list));
        }

        // 课堂考勤
        b.on("GET", "/app/api/studyCheck/courseList", r -> copies(s.where("schoolCourses", c -> eq(c, "teacherId", r.need("teacherId"))),
                c -> pick(c, "courseId", "courseName")));
        b.on("GET", "/app/api/studyCheck/classList", r -> classesOf(s, course(s, r.need("courseId"))));
        b.on("GET", "/app/api/studyCheck/studentList", r -> copies(s.where("students", st -> eq(st, "classId", r.need("classId"))), st -> student(s, st)));
        b.on("POST", "/app/api/studyCheck/addStudyCheck", r -> {
            JsonObject course = course(s, r.need("courseId"));
            JsonObject cls = s.get("classes", "classId", r.need("classId"));
            String typeName = AccountRoutes.dictValue(s, "checkType", r.need("checkType"));
            if (typeName == null) {
                throw new Backend.Fail(400, "考勤类型不存在");
            }
            String now = now();
            JsonArray students = new JsonArray();
            for (String id : r.need("studentIds").split(",")) {
                JsonObject st = s.get("students", "studentId", id.trim());
                s.add("studyChecks", "studyCheckId", obj("studentId", num(st, "studentId"), "teacherId", r.integer("teacher", 0),
                        "courseId", num(course, "courseId"), "classId", num(cls, "classId"), "checkType", r.str("checkType"),
                        "address", r.need("address"), "remark", r.str("remark", ""), "checkDate", now, "schoolId", r.integer("schoolId", 0)));
                JsonObject view = student(s, st);
                view.addProperty("checkType", r.str("checkType"));
                students.add(view);
            }
            JsonObject out = obj("courseName", text(course, "courseName"), "className", text(cls, "className"), "checkTypeName", typeName,
                    "address", r.str("address"), "checkDate", now, "remark", r.str("remark", ""));
            out.add("studentDtoList", students);
            return out;
        });
        b.on("GET", "/app/api/studyCheck/statisticsClassList", r -> {
            String day = day(r.need("checkDate"));
            List<JsonObject> out = classesOf(s, course(s, r.need("courseId")));
            for (JsonObject c : out) {
                Map<String, String> status = dayStatus(s, text(c, "classId"), r.str("courseId"), day);
                int[] n = new int[6];
                for (String type : status.values()) {
                    n[Integer.parseInt(type) / 100]++;
                }
                c.add("studentNum", c.get("stuNum"));
                c.addProperty("inClassNum", num(c, "stuNum") - status.size() + n[1]);
                c.addProperty("lateNum", n[2]);
                c.addProperty("leaveEarlyNum", n[3]);
                c.addProperty("missClassNum", n[4]);
                c.addProperty("leaveNum", n[5]);
            }
            return out;
        });
        b.on("GET", "/app/api/studyCheck/classStatisticsDetail", r -> {
            Map<String, String> status = dayStatus(s, r.need("classId"), r.need("courseId"), day(r.need("checkDate")));
            JsonArray abnormal = new JsonArray();
            JsonArray normal = new JsonArray();
            for (JsonObject st : s.where("students", st -> eq(st, "classId", r.str("classId")))) {
                String type = status.getOrDefault(text(st, "studentId"), NORMAL);
                JsonObject view = student(s, st);
                view.addProperty("checkType", type);
                (NORMAL.equals(type) ? normal : abnormal).add(view);
            }
            JsonObject out = new JsonObject();
            out.add("abnormalStudentList", abnormal);
            out.add("normalStudentList", normal);
            return out;
        });
        b.on("GET", "/app/api/studyCheck/studentStatistics", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            String month = r.need("checkDate").substring(0, 7);
            JsonObject out = student(s, st);
            String[] lists = {"inClassList", "lateList", "leaveEarlyList", "missClassList", "leaveList"};
            for (int i = 0; i < lists.length; i++) {
                String type = (i == 4 ? 5 : i + 1) + "00";
                out.add(lists[i], toArray(copies(sort(s.where("studyChecks", c -> eq(c, "studentId", text(st, "studentId"))
                        && eq(c, "checkType", type) && text(c, "checkDate").startsWith(month)
                        && (r.str("classId") == null || eq(c, "classId", r.str("classId")))
                        && (r.str("courseId") == null || eq(c, "courseId", r.str("courseId")))), "checkDate", true),
                        c -> record("1", num(c, "studyCheckId"), text(c, "checkDate")))));
            }
            out.add("attendanceList", toArray(copies(sort(s.where("dormRecords", d -> eq(d, "studentId", text(st, "studentId"))
                    && eq(d, "attendance", 2) && text(d, "localeTime").startsWith(month)), "localeTime", true),
                    d -> record("2", num(d, "id"), text(d, "localeTime")))));
            return out;
        });
        b.on("GET", "/app/api/studyCheck/studentStudyCheckDetail", r -> {
            JsonObject c = s.get("studyChecks", "studyCheckId", r.need("studyCheckId"));
            JsonObject out = student(s, s.get("students", "studentId", text(c, "studentId")));
            out.add("courseName", course(s, text(c, "courseId")).get("courseName"));
            out.addProperty("teacherName", text(s.find("teachers", "teacherId", text(c, "teacherId")), "realName"));
            out.addProperty("checkTypeName", AccountRoutes.dictValue(s, "checkType", text(c, "checkType")));
            for (String f : new String[]{"address", "checkDate", "remark"}) {
                out.add(f, c.get(f));
            }
            return out;
        });

        // 智能查寝
        b.on("GET", "/app/api/attendance/buildingFloorSelector", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bd : s.where("buildings", bd -> has(bd.getAsJsonArray("teacherIds"), r.need("teacherId")))) {
                Set<Integer> floors = new java.util.TreeSet<>();
                for (JsonObject d : s.where("dorms", d -> eq(d, "building", text(bd, "name")))) {
                    floors.add(num(d, "floor"));
                }
                JsonArray children = new JsonArray();
                for (int f : floors) {
                    children.add(obj("id", String.valueOf(f), "name", f + "层"));
                }
                out.add(obj("id", text(bd, "buildingId"), "name", text(bd, "name"), "childrens", children));
            }
            return out;
        });
        b.on("GET", "/app/api/attendance/majorClassSelector", r -> {
            Map<String, JsonObject> majors = new LinkedHashMap<>();
            for (JsonObject c : teacherClasses(s, r.need("teacherId"))) {
                JsonObject major = s.get("majors", "id", text(c, "majorId"));
                majors.computeIfAbsent(text(major, "id"), k -> obj("id", k, "name", text(major, "name"), "childrens", new JsonArray()))
                        .getAsJsonArray("childrens").add(obj("id", text(c, "classId"), "name", text(c, "className")));
            }
            return new ArrayList<>(majors.values());
        });
        b.on("GET", "/app/api/attendance/charts", r -> {
            List<JsonObject> students = teacherStudents(s, r.need("teacherId"));
            JsonArray normal = new JsonArray();
            JsonArray abnormal = new JsonArray();
            for (int i = 7; i >= 1; i--) {
                int bad = abnormal(s, students, LocalDate.now().minusDays(i).toString()).size();
                normal.add(students.size() - bad);
                abnormal.add(bad);
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", "近7日查寝统计");
            JsonArray series = new JsonArray();
            series.add(obj("statusName", "正常", "statisticCount", normal));
            series.add(obj("statusName", "异常", "statisticCount", abnormal));
            out.add("chartsAttStatistics", series);
            return out;
        });
        b.on("GET", "/app/api/attendance/index", r -> {
            List<JsonObject> students = scope(s, r);
            int bad = abnormal(s, students, LocalDate.now().toString()).size();
            JsonObject check = new JsonObject();
            check.addProperty("teacherId", r.need("teacherId"));
            check.addProperty("title", scopeTitle(s, r));
            check.addProperty("normalCount", students.size() - bad);
            check.addProperty("abnormalCount", bad);
            check.addProperty("createTime", now());
            return s.add("bedChecks", "id", check).deepCopy();
        });
        b.on("GET", "/app/api/attendance/groupByDorm", r -> {
            String day = day(r.need("statisticDate"));
            List<JsonObject> students = scope(s, r);
            Map<String, JsonObject> bad = abnormal(s, students, day);
            Map<String, JsonObject> dorms = new LinkedHashMap<>();
            for (JsonObject st : sort(students, "dormId", false)) {
                JsonObject dorm = s.get("dorms", "dormId", text(st, "dormId"));
                JsonObject group = dorms.computeIfAbsent(text(dorm, "dormId"), k -> {
                    JsonObject g = new JsonObject();
                    g.add("dormName", dorm.get("name"));
                    g.addProperty("dormAbnormalCount", 0);
                    g.add("dormDetailStatistics", new JsonArray());
                    return g;
                });
                JsonObject last = last(s, text(st, "studentId"), day);
                JsonObject bed = new JsonObject();
                bed.addProperty("attendanceId", text(last, "id"));
                bed.add("bed", st.get("bed"));
                bed.addProperty("studentName", text(st, "realName"));
                bed.addProperty("studentDuty", "");
                bed.addProperty("statusName", bad.containsKey(text(st, "studentId")) ? "异常" : "正常");
                if (bad.containsKey(text(st, "studentId"))) {
                    group.addProperty("dormAbnormalCount", num(group, "dormAbnormalCount") + 1);
                }
                group.getAsJsonArray("dormDetailStatistics").add(bed);
            }
            JsonObject out = new JsonObject();
            out.addProperty("normalCount", students.size() - bad.size());
            out.addProperty("abnormalCount", bad.size());
            out.add("detailOutDTOS", toArray(new ArrayList<>(dorms.values())));
            return out;
        });
        b.on("GET", "/app/api/attendance/detail", r -> {
            JsonObject d = s.get("dormRecords", "id", r.need("id"));
            JsonObject st = student(s, s.get("students", "studentId", text(d, "studentId")));
            JsonObject out = pick(d, "id", "studentId", "locale", "localeTime");
            out.add("studentClassId", st.get("classId"));
            out.add("studentClassName", st.get("className"));
            out.add("studentName", st.get("studentName"));
            out.add("studentHeadImg", st.get("headImg"));
            out.add("studentGender", st.get("gender"));
            out.addProperty("bflagStr", eq(d, "bflag", 1) ? "进" : "出");
            out.addProperty("attendance", text(d, "attendance"));
            out.addProperty("attendanceStr", eq(d, "attendance", 2) ? "异常" : "正常");
            return out;
        });
        b.on("POST", "/app/api/attendance/updateStatus", r -> {
            JsonObject d = s.get("dormRecords", "id", r.need("id"));
            synchronized (s) {
                d.addProperty("attendance", r.integer("attendance", 1));
            }
            return null;
        });
        // 扫码考勤活动
        b.on("GET", "/app/api/classList", r -> copies(s.where("classes", c -> eq(c, "gradeId", r.need("gradeId"))
                && text(c, "className").contains(r.str("searchContent", ""))), c -> classView(s, c)));
        b.on("GET", "/app/api/stuList", r -> State.page(copies(s.where("students", st -> {
            JsonObject c = s.get("classes", "classId", text(st, "classId"));
            String search = r.str("searchContent", "");
            return (r.str("classId") == null || eq(c, "classId", r.str("classId")))
                    && (r.str("gradeId") == null || eq(c, "gradeId", r.str("gradeId")))
                    && (text(st, "realName").contains(search) || text(st, "studentNo").contains(search));
        }), st -> student(s, st)), r));
        b.on("GET", "/app/api/studyAttendance/attendanceList", r -> State.page(copies(events(s, r),
                e -> pick(e, "id", "name", "checkDate", "sponsor", "initiatingStatus")), r));
        b.on("GET", "/app/api/studyAttendance/attendanceStatistics", r -> {
            int[] n = new int[3];
            for (JsonObject e : events(s, r)) {
                s.where("kqRecords", k -> eq(k, "attendId", text(e, "id"))).forEach(k -> n[num(k, "checkType")]++);
            }
            JsonObject out = new JsonObject();
            out.addProperty("isCheckCount", n[2]);
            out.addProperty("isNotCheckCount", n[1]);
            return out;
        });
        b.on("POST", "/app/api/studyAttendance/save", r -> {
            JsonObject form = new JsonObject();
            for (String f : new String[]{"checkDate", "schoolId", "sponsorId", "sponsor", "initiatingStatus"}) {
                form.addProperty(f, r.need(f));
            }
            for (String f : new String[]{"name", "address", "remark"}) {
                form.addProperty(f, r.str(f, ""));
            }
            if (r.str("attendStudents") != null) {
                form.add("attendStudents", new JsonParser().parse(r.str("attendStudents")));
            }
            JsonObject e = r.str("id") == null ? s.add("kqEvents", "id", form) : s.get("kqEvents", "id", r.str("id"));
            synchronized (s) {
                for (Map.Entry<String, JsonElement> f : form.entrySet()) {
                    e.add(f.getKey(), f.getValue());
                }
            }
            if (eq(e, "initiatingStatus", 2)) {
                for (JsonElement i : e.has("attendStudents") ? e.getAsJsonArray("attendStudents") : new JsonArray()) {
                    JsonObject item = i.getAsJsonObject();
                    for (JsonObject st : eq(item, "type", "class") ? s.where("students", st -> eq(st, "classId", text(item, "id")))
                            : s.where("students", st -> eq(st, "studentId", text(item, "id")))) {
                        mark(s, e, text(st, "studentId"), 1, null);
                    }
                }
                register(s, e, r, "checkRecordList", 2);
                register(s, e, r, "notCheckRecordList", 1);
            }
            JsonObject out = pick(e, "id", "name", "sponsor", "checkDate");
            out.addProperty("type", "kaoqin");
            return out;
        });
        b.on("GET", "/app/api/studyAttendance/attendanceDetail", r -> {
            JsonObject e = s.get("kqEvents", "id", r.need("id"));
            JsonObject out = pick(e, "id", "name", "sponsor", "checkDate", "address", "remark");
            Map<String, JsonObject> classes = new LinkedHashMap<>();
            for (JsonElement i : e.has("attendStudents") ? e.getAsJsonArray("attendStudents") : new JsonArray()) {
                JsonObject item = i.getAsJsonObject();
                JsonObject c = classes.computeIfAbsent(text(item, "classId"), id -> {
                    JsonObject o = classView(s, s.get("classes", "classId", id));
                    JsonObject view = new JsonObject();
                    view.add("id", o.get("classId"));
                    view.add("name", o.get("className"));
                    view.add("stuNum", o.get("stuNum"));
                    view.addProperty("isCheck", "1");
                    view.add("stuArray", new JsonArray());
                    return view;
                });
                if (!eq(item, "type", "class")) {
                    c.addProperty("isCheck", "0");
                    c.getAsJsonArray("stuArray").add(item);
                    c.addProperty("stuNum", c.getAsJsonArray("stuArray").size());
                }
            }
            out.add("attendStudentsData", toArray(new ArrayList<>(classes.values())));
            return out;
        });
        b.on("POST", "/app/api/studyAttendance/registerAttendance", r -> {
            JsonObject e = s.get("kqEvents", "id", r.need("id"));
            register(s, e, r, "checkRecordList", 2);
            register(s, e, r, "notCheckRecordList", 1);
            return null;
        });
        b.on("GET", "/app/api/studyAttendance/attendanceRecordList", r -> State.page(copies(s.where("kqRecords",
                k -> eq(k, "attendId", r.need("attendId")) && eq(k, "checkType", r.need("checkType"))), k -> {
            JsonObject o = student(s, s.get("students", "studentId", text(k, "studentId")));
            o.add("id", k.get("id"));
            return o;
        }), r));
        b.on("DELETE", "/app/api/studyAttendance/removeAttendanceRecord", r -> {
            JsonObject k = s.get("kqRecords", "id", r.need("id"));
            synchronized (s) {
                s.list("kqRecords").remove(k);
            }
            return null;
        });
        b.on("POST", "/app/api/studyAttendance/updateAttendanceRecord", r -> {
            JsonObject k = s.get("kqRecords", "id", r.need("id"));
            mark(s, s.get("kqEvents", "id", text(k, "attendId")), text(k, "studentId"), r.integer("checkType", 1), r.need("sponsor") + " 修改考勤");
            return null;
        });
        b.on("GET", "/app/api/studyAttendance/classAttendanceRecordStatisticsList", r -> {
            List<JsonObject> out = new ArrayList<>();
            classCounts(s, r.need("attendId")).forEach((name, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("className", name);
                o.addProperty("isCheckCount", n[2]);
                o.addProperty("isNotCheckCount", n[1]);
                out.add(o);
            });
            return out;
        });
        b.on("POST", "/app/api/studyAttendance/attendance", r -> {
            JsonObject e = s.find("kqEvents", "id", r.need("attendId"));
            if (e == null || !eq(e, "initiatingStatus", 2)) {
                throw new Backend.Fail(500, e == null ? "考勤不存在" : "考勤尚未发布");
            }
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            mark(s, e, text(st, "studentId"), 2, text(st, "realName") + " 扫码签到");
            return null;
        });
        b.on("GET", "/app/api/studyAttendance/stuAttendanceStatistics", r -> {
            JsonArray[] lists = {null, new JsonArray(), new JsonArray()};
            for (JsonObject k : sort(s.where("kqRecords", k -> eq(k, "studentId", r.need("studentId"))), "stuCheckDate", true)) {
                JsonObject e = s.find("kqEvents", "id", text(k, "attendId"));
                if (e != null && eq(e, "initiatingStatus", 2) && text(e, "checkDate").startsWith(r.need("checkDate"))) {
                    JsonObject o = pick(e, "name", "sponsor");
                    o.add("recordId", k.get("id"));
                    o.add("stuCheckDate", k.get("stuCheckDate"));
                    lists[num(k, "checkType")].add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("isCheckList", lists[2]);
            out.add("isNotCheckList", lists[1]);
            return out;
        });
        b.on("GET", "/app/api/studyAttendance/recordDetail", r -> {
            JsonObject k = s.get("kqRecords", "id", r.need("recordId"));
            JsonObject e = s.get("kqEvents", "id", text(k, "attendId"));
            JsonObject out = pick(e, "name", "checkDate", "address", "remark");
            List<String> classes = new ArrayList<>();
            classCounts(s, text(e, "id")).forEach((name, n) -> classes.add(name + (n[1] + n[2]) + "人"));
            out.addProperty("attendStudents", String.join("、", classes));
            JsonArray process = new JsonArray();
            process.add(obj("title", text(e, "sponsor") + " 发起考勤", "statusStr", "已发起", "checkDate", text(e, "checkDate")));
            process.addAll(k.getAsJsonArray("process"));
            out.add("processList", process);
            return out;
        });
    }

    /** The events of a school for the check-in lists: the user's own (drafts too) or everyone's published ones, of a month. */
    private static List<JsonObject> events(State s, Request r) {
        return sort(s.where("kqEvents", e -> eq(e, "schoolId", r.need("schoolId"))
                && (r.str("userId") == null ? eq(e, "initiatingStatus", 2) : eq(e, "sponsorId", r.str("userId")))
                && text(e, "checkDate").startsWith(r.str("checkDate", ""))), "checkDate", true);
    }

    /** Signs a student in (2) or out (1) of an event, adding the record if the student has none; a step names who did it. */
    private static void mark(State s, JsonObject e, String studentId, int checkType, String step) {
        synchronized (s) {
            List<JsonObject> l = s.where("kqRecords", k -> eq(k, "attendId", text(e, "id")) && eq(k, "studentId", studentId));
            JsonObject k = l.isEmpty() ? new JsonObject() : l.get(0);
            if (l.isEmpty()) {
                k.add("attendId", e.get("id"));
                k.addProperty("studentId", Integer.parseInt(studentId));
                k.add("process", new JsonArray());
                s.add("kqRecords", "id", k);
            }
            k.addProperty("checkType", checkType);
            k.addProperty("stuCheckDate", checkType == 2 ? now() : text(e, "checkDate"));
            if (step != null) {
                k.getAsJsonArray("process").add(obj("title", step, "statusStr", checkType == 2 ? "已签到" : "未签到", "checkDate", now()));
            }
        }
    }

    /** Marks each student of a request list (checkRecordList, notCheckRecordList) signed or not. */
    private static void register(State s, JsonObject e, Request r, String list, int checkType) {
        if (r.str(list) != null) {
            for (JsonElement i : new JsonParser().parse(r.str(list)).getAsJsonArray()) {
                String id = text(s.get("students", "studentId", text(i.getAsJsonObject(), "studentId")), "studentId");
                mark(s, e, id, checkType, r.need("sponsor") + " 登记考勤");
            }
        }
    }

    /** className → {_, unsigned, signed} of an event's records. */
    private static Map<String, int[]> classCounts(State s, String attendId) {
        Map<String, int[]> out = new LinkedHashMap<>();
        for (JsonObject k : s.where("kqRecords", k -> eq(k, "attendId", attendId))) {
            JsonObject st = student(s, s.get("students", "studentId", text(k, "studentId")));
            out.computeIfAbsent(text(st, "className"), n -> new int[3])[num(k, "checkType")]++;
        }
        return out;
    }


    private static JsonObject classView(State s, JsonObject c) {
        JsonObject o = pick(c, "classId", "className");
        o.addProperty("stuNum", s.where("students", st -> eq(st, "classId", text(c, "classId"))).size());
        return o;
    }

    /** Replaces each seeded "D-n ..." or "D+n ..." text (also inside nested records) by the date n days before or after today. */
    static void dated(JsonArray list) {
        for (int i = 0; i < list.size(); i++) {
            JsonElement e = list.get(i);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    if (v.isJsonArray()) {
                        dated(v.getAsJsonArray());
                    } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                        Matcher m = DAY_OFFSET.matcher(v.getAsString());
                        if (m.matches()) {
                            f.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + m.group(2)));
                        }
                    }
                }
            }
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** "yyyy-MM-dd" of a date-time text. */
    private static String day(String date) {
        return date.substring(0, 10);
    }

    /** A check of a student's month: type 1 a course check, 2 a gate record. */
    private static JsonObject record(String type, int id, String time) {
        return obj("type", type, "studyCheckId", id, "checkDate", day(time), "checkTime", time.substring(11));
    }

    /** A record of name, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], Backend.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** A student as the lists read it: the record joined with its account and class. */
    static JsonObject student(State s, JsonObject st) {
        JsonObject u = s.find("users", "userId", text(st, "userId"));
        JsonObject cls = s.find("classes", "classId", text(st, "classId"));
        JsonObject o = pick(st, "studentId", "studentNo", "classId");
        o.add("studentName", st.get("realName"));
        o.add("name", st.get("realName"));
        o.addProperty("headImg", text(u, "headImg"));
        o.addProperty("gender", text(u, "sex"));
        o.addProperty("className", text(cls, "className"));
        return o;
    }

    private static JsonObject course(State s, String courseId) {
        return s.get("schoolCourses", "courseId", courseId);
    }

    /** The classes a course is taught to, with their head counts. */
    private static List<JsonObject> classesOf(State s, JsonObject course) {
        return copies(s.where("classes", c -> has(course.getAsJsonArray("classIds"), text(c, "classId"))), c -> classView(s, c));
    }

    /** studentId → check type of a class's students checked in a course on a day (the last check entered counts). */
    private static Map<String, String> dayStatus(State s, String classId, String courseId, String day) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonObject c : s.where("studyChecks", c -> eq(c, "classId", classId) && eq(c, "courseId", courseId)
                && text(c, "checkDate").startsWith(day))) {
            out.put(text(c, "studentId"), text(c, "checkType"));
        }
        return out;
    }





    /** The classes a teacher leads or teaches a course to. */
    private static List<JsonObject> teacherClasses(State s, String teacherId) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject c : s.where("schoolCourses", c -> eq(c, "teacherId", teacherId))) {
            c.getAsJsonArray("classIds").forEach(id -> ids.add(id.getAsString()));
        }
        return s.where("classes", c -> eq(c, "teacherId", teacherId) || ids.contains(text(c, "classId")));
    }

    /** The students a teacher checks: of the buildings a dorm manager looks after, else of the teacher's classes. */
    private static List<JsonObject> teacherStudents(State s, String teacherId) {
        JsonObject t = s.get("teachers", "teacherId", teacherId);
        if (num(t, "isManageDorm") == 1) {
            Set<String> names = new LinkedHashSet<>();
            s.where("buildings", bd -> has(bd.getAsJsonArray("teacherIds"), teacherId)).forEach(bd -> names.add(text(bd, "name")));
            return s.where("students", st -> names.contains(text(s.find("dorms", "dormId", text(st, "dormId")), "building")));
        }
        Set<String> classes = new LinkedHashSet<>();
        teacherClasses(s, teacherId).forEach(c -> classes.add(text(c, "classId")));
        return s.where("students", st -> classes.contains(text(st, "classId")) && st.has("dormId"));
    }

    /** The students of a check's range: type 1 a class, type 2 a building's floor. */
    private static List<JsonObject> scope(State s, Request r) {
        if (r.integer("type", 1) == 1) {
            return s.where("students", st -> eq(st, "classId", r.need("scopeClass")) && st.has("dormId"));
        }
        JsonObject bd = s.get("buildings", "buildingId", r.need("scopeBuilding"));
        return s.where("students", st -> {
            JsonObject d = s.find("dorms", "dormId", text(st, "dormId"));
            return d != null && eq(d, "building", text(bd, "name")) && eq(d, "floor", r.need("scopeFloor"));
        });
    }

    private static String scopeTitle(State s, Request r) {
        if (r.integer("type", 1) == 1) {
            return text(s.get("classes", "classId", r.need("scopeClass")), "className");
        }
        return text(s.get("buildings", "buildingId", r.need("scopeBuilding")), "name") + r.need("scopeFloor") + "层";
    }

    /** A student's last gate record of a day, or null. */
    private static JsonObject last(State s, String studentId, String day) {
        List<JsonObject> l = sort(s.where("dormRecords", d -> eq(d, "studentId", studentId)
                && text(d, "localeTime").startsWith(day)), "localeTime", true);
        return l.isEmpty() ? null : l.get(0);
    }

    /** studentId → last record, for the students whose last gate record of the day is abnormal (attendance 2). */
    private static Map<String, JsonObject> abnormal(State s, List<JsonObject> students, String day) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject st : students) {
            JsonObject last = last(s, text(st, "studentId"), day);
            if (last != null && eq(last, "attendance", 2)) {
                out.put(text(st, "studentId"), last);
            }
        }
        return out;
    }
}
