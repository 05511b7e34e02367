package standin.backend;

import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Class management and the statistics screens: the teacher's classes, their members and a student's profile;
 * student, leave and payment statistics. Every figure is counted from the students, classes, leaves and bills.
 */
final class StatisticsRoutes {
    /** leaveStatus of a leave whose student is away from school: 6 请假中, 3 未销假, 5 异常 */
    private static final List<Integer> AWAY = Arrays.asList(6, 3, 5);
    private static final String[] AWAY_NAMES = {"请假中", "未销假", "异常"};

    private StatisticsRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;

        // 班级管理
        b.on("GET", "/app/api/class/list", r -> {
            JsonObject teacher = s.get("teachers", "userId", r.need("userId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("classes", c -> eq(c, "teacherId", text(teacher, "teacherId")))) {
                List<JsonObject> members = students(s, "classId", text(c, "classId"));
                int unpaid = 0;
                double money = 0;
                for (JsonObject st : members) {
                    double owed = 0;
                    for (JsonObject bill : bills(s, st)) {
                        owed += Math.max(0, amount(bill, "unpaidAmount"));
                    }
                    unpaid += owed > 0 ? 1 : 0;
                    money += owed;
                }
                int away = away(s, members);
                JsonObject o = new JsonObject();
                o.add("classId", c.get("classId"));
                o.add("className", c.get("className"));
                o.addProperty("classHeadImg", text(c, "headImg"));
                o.addProperty("instructors", instructors(s, c));
                o.addProperty("stuCount", members.size());
                o.addProperty("leaveCount", away);
                o.addProperty("atSchoolCount", members.size() - away);
                o.addProperty("unpaidCount", unpaid);
                o.addProperty("unpaidMoney", money);
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/class/users", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : students(s, "classId", r.need("classId"))) {
                JsonObject user = s.find("users", "userId", text(st, "userId"));
                List<String> labels = new ArrayList<>();
                for (JsonObject bill : bills(s, st)) {
                    String label = eq(bill, "billStatus", "1") ? "未缴" : eq(bill, "billStatus", "2") ? "欠缴" : null;
                    if (label != null && !labels.contains(label)) {
                        labels.add(label);
                    }
                }
                if (num(user, "isAuth") != 1) {
                    labels.add("未认证");
                }
                if (awayLeave(s, st) != null) {
                    labels.add("请假");
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", text(st, "studentId"));
                o.add("name", st.get("realName"));
                o.addProperty("headImg", text(user, "headImg"));
                o.addProperty("dormName", text(s.find("dorms", "dormId", text(st, "dormId")), "name"));
                o.add("duty", st.get("duty"));
                o.addProperty("label", String.join(",", labels));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/class/user", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            JsonObject cls = s.find("classes", "classId", text(st, "classId"));
            JsonObject major = s.find("majors", "id", text(cls, "majorId"));
            JsonObject leave = awayLeave(s, st);
            JsonObject o = new JsonObject();
            o.add("name", st.get("realName"));
            o.addProperty("leaveLabel", leave == null ? null : AWAY_NAMES[AWAY.indexOf(num(leave, "leaveStatus"))]);
            o.addProperty("headImg", text(s.find("users", "userId", text(st, "userId")), "headImg"));
            o.addProperty("schoolName", text(s.find("schools", "schoolId", text(cls, "schoolId")), "name"));
            o.add("phone", st.get("phone"));
            o.add("studentNo", st.get("studentNo"));
            o.addProperty("grade", text(s.find("grades", "gradeId", text(cls, "gradeId")), "gradeName"));
            o.addProperty("college", text(s.find("colleges", "id", text(major, "collegeId")), "name"));
            o.addProperty("major", text(major, "name"));
            o.addProperty("className", text(cls, "className"));
            o.addProperty("dorm", text(s.find("dorms", "dormId", text(st, "dormId")), "name"));
            o.add("parentName", st.get("parentName"));
            o.add("parentPhone", st.get("parentPhone"));
            List<JsonObject> bills = new ArrayList<>();
            for (JsonObject bill : bills(s, st)) {
                JsonObject item = new JsonObject();
                item.add("templateName", bill.get("projectName"));
                item.add("chargeItemAmount", bill.get("shouldAmount"));
                item.add("unpaidAmount", bill.get("unpaidAmount"));
                bills.add(item);
            }
            o.add("billList", Backend.GSON.toJsonTree(bills));
            return o;
        });

        // 在校学生统计
        b.on("GET", "/app/api/gradeList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : s.where("grades", g -> eq(g, "schoolId", r.need("schoolId")))) {
                JsonObject o = new JsonObject();
                o.add("gradeId", g.get("gradeId"));
                o.add("gradeName", g.get("gradeName"));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/user/collegeList", r -> s.where("colleges", c -> eq(c, "schoolId", r.need("schoolId"))));
        b.on("GET", "/app/api/studentStatistics", r -> {
            List<JsonObject> all = students(s, "schoolId", r.need("schoolId"), "collegeId", r.str("collegeId"));
            int boys = 0;
            int girls = 0;
            for (JsonObject st : all) {
                int sex = sex(s, st);
                boys += sex == 1 ? 1 : 0;
                girls += sex == 2 ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("studentCount", all.size());
            o.addProperty("boyStudentCount", boys);
            o.addProperty("girlStudentCount", girls);
            return o;
        });
        b.on("GET", "/app/api/gradeStudentStatistics", r -> {
            String grade = r.need("gradeId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("colleges", c -> eq(c, "schoolId", r.need("schoolId")))) {
                JsonObject o = new JsonObject();
                o.add("collegeId", c.get("id"));
                o.add("collegeName", c.get("name"));
                o.addProperty("majorCount", majors(s, text(c, "id"), grade).size());
                o.addProperty("studentCount", students(s, "gradeId", grade, "collegeId", text(c, "id")).size());
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/majorStudentStatistics", r -> {
            String grade = r.need("gradeId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : majors(s, r.need("collegeId"), grade)) {
                JsonObject o = new JsonObject();
                o.addProperty("majorId", text(m, "id"));
                o.add("majorName", m.get("name"));
                o.addProperty("classCount", s.where("classes", c -> eq(c, "majorId", text(m, "id")) && eq(c, "gradeId", grade)).size());
                o.addProperty("studentCount", students(s, "gradeId", grade, "majorId", text(m, "id")).size());
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/classStudentStatistics", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("classes", c -> eq(c, "majorId", r.need("majorId")) && eq(c, "gradeId", r.need("gradeId")))) {
                List<JsonObject> members = students(s, "classId", text(c, "classId"));
                JsonObject o = new JsonObject();
                o.add("className", c.get("className"));
                o.addProperty("instructors", instructors(s, c));
                o.addProperty("stuCount", members.size());
                o.addProperty("leaveCount", away(s, members));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/stuSearchFilter", r -> {
            String key = r.str("searchContent", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : students(s, "schoolId", r.need("schoolId"))) {
                if (text(st, "realName").contains(key)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("studentId", text(st, "studentId"));
                    o.add("studentName", st.get("realName"));
                    o.add("name", st.get("realName"));
                    o.addProperty("headImg", text(s.find("users", "userId", text(st, "userId")), "headImg"));
                    o.addProperty("gender", String.valueOf(sex(s, st)));
                    o.addProperty("className", text(s.find("classes", "classId", text(st, "classId")), "className"));
                    o.add("studentNo", st.get("studentNo"));
                    out.add(o);
                }
            }
            return State.page(out, r);
        });

        // 请假统计：待审核 0，请假中 6，未销假 3，异常 5
        b.on("GET", "/app/api/leave/statistics", r -> {
            List<JsonObject> leaves = leaves(s, r);
            JsonObject o = new JsonObject();
            String[] keys = {"waitApprovalCount", "leaveBeOnCount", "leaveOnCount", "abnormalCount"};
            int[] states = {0, 6, 3, 5};
            for (int i = 0; i < keys.length; i++) {
                int state = states[i];
                o.addProperty(keys[i], leaves.stream().filter(l -> num(l, "leaveStatus") == state).count());
            }
            return o;
        });
        b.on("GET", "/app/api/leave/pageList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : leaves(s, r)) {
                if (eq(l, "leaveStatus", r.need("leaveStatus"))) {
                    JsonObject st = s.find("students", "studentId", text(l, "studentId"));
                    JsonObject o = new JsonObject();
                    o.add("studentName", st.get("realName"));
                    o.addProperty("className", text(s.find("classes", "classId", text(st, "classId")), "className"));
                    for (String f : new String[]{"remarks", "leaveStartTime", "leaveEndTime", "applicationTime"}) {
                        o.add(f, l.get(f));
                    }
                    o.addProperty("leaveType", num(l, "leaveType"));
                    o.add("leaveTypeName", l.get("leaveTypeStr"));
                    out.add(o);
                }
            }
            out.sort((x, y) -> String.valueOf(text(y, "applicationTime")).compareTo(String.valueOf(text(x, "applicationTime"))));
            return State.page(out, r);
        });

        // 缴费统计（作废的账单 billStatus 6 不计）
        b.on("GET", "/app/api/billOfSelectYearList", r -> {
            TreeSet<String> years = new TreeSet<>((x, y) -> y.compareTo(x));
            for (JsonObject bill : schoolBills(s, r.need("schoolId"), "")) {
                years.add(text(bill, "year"));
            }
            return years;
        });
        b.on("GET", "/app/api/bills/statistics", r -> {
            JsonObject o = sums(schoolBills(s, r.need("schoolId"), r.str("year", "")));
            double need = Double.parseDouble(text(o, "needSum"));
            o.addProperty("payAmountRate", need == 0 ? "0%" : (int) (Double.parseDouble(text(o, "realitySum")) * 100 / need) + "%");
            return o;
        });
        b.on("GET", "/app/api/bills/statisticsList", r -> {
            // type 1 按账单（项目），2 按专业，3 按年级
            int type = r.integer("type", 1);
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject bill : schoolBills(s, r.need("schoolId"), r.str("year", ""))) {
                JsonObject st = s.find("students", "studentId", text(bill, "studentId"));
                String by = type == 2 ? of(s, st, "majorId") : type == 3 ? of(s, st, "gradeId") : "";
                groups.computeIfAbsent(text(bill, "projectId") + "/" + by, k -> new ArrayList<>()).add(bill);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
                JsonObject bill = g.getValue().get(0);
                String by = g.getKey().substring(g.getKey().indexOf('/') + 1);
                JsonObject o = sums(g.getValue());
                o.add("projectId", bill.get("projectId"));
                String prefix = "";
                if (type == 2) {
                    o.addProperty("majorId", Integer.parseInt(by));
                    prefix = text(s.find("majors", "id", by), "name") + " ";
                } else if (type == 3) {
                    o.addProperty("schoolYearId", Integer.parseInt(by));
                    prefix = text(s.find("grades", "gradeId", by), "gradeName") + " ";
                }
                o.addProperty("name", prefix + text(bill, "projectName"));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/bills/billList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bill : s.where("bills", o -> !eq(o, "billStatus", "6") && same(o, "projectId", r.str("projectId"))
                    && same(o, "year", r.str("year")))) {
                JsonObject st = s.find("students", "studentId", text(bill, "studentId"));
                if (sameOf(s, st, "gradeId", r.str("gradeId")) && sameOf(s, st, "majorId", r.str("majorId"))) {
                    JsonObject cls = s.find("classes", "classId", text(st, "classId"));
                    JsonObject major = s.find("majors", "id", text(cls, "majorId"));
                    JsonObject o = new JsonObject();
                    o.add("studentName", st.get("realName"));
                    o.addProperty("studentCollege", text(s.find("colleges", "id", text(major, "collegeId")), "name"));
                    o.addProperty("studentMajor", text(major, "name"));
                    o.addProperty("studentClass", text(cls, "className"));
                    o.addProperty("inpaidAmount", money(amount(bill, "inpaidAmount")));
                    o.addProperty("unpaidAmount", money(amount(bill, "unpaidAmount")));
                    out.add(o);
                }
            }
            return State.page(out, r);
        });
    }

    /** The class, grade, major, college or school of a student (through its class). */
    private static String of(State s, JsonObject student, String key) {
        JsonObject cls = s.find("classes", "classId", text(student, "classId"));
        return key.equals("collegeId") ? text(s.find("majors", "id", text(cls, "majorId")), "collegeId") : text(cls, key);
    }

    /** Students whose class matches each given pair (key, value) of classId, gradeId, majorId, collegeId, schoolId; a null or empty value is no filter. */
    private static List<JsonObject> students(State s, String... pairs) {
        return s.where("students", st -> {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null && !pairs[i + 1].isEmpty() && !pairs[i + 1].equals(of(s, st, pairs[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A filter value of 0 or none takes every record; for a student, the key is read through its class. */
    private static boolean sameOf(State s, JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || value.equals("0") || value.equals(of(s, o, key));
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || value.equals("0") || eq(o, key, value);
    }

    /** 1 male, 2 female: the account's, or for a student without an account the ID card's (17th digit odd for men). */
    private static int sex(State s, JsonObject student) {
        JsonObject user = s.find("users", "userId", text(student, "userId"));
        String card = text(student, "idCard");
        if (user != null || card == null || card.length() != 18) {
            return num(user, "sex");
        }
        return (card.charAt(16) - '0') % 2 == 1 ? 1 : 2;
    }

    /** The majors of a college that have a class in the grade. */
    private static List<JsonObject> majors(State s, String collegeId, String gradeId) {
        return s.where("majors", m -> eq(m, "collegeId", collegeId)
                && !s.where("classes", c -> eq(c, "majorId", text(m, "id")) && eq(c, "gradeId", gradeId)).isEmpty());
    }

    /** The names of a class's instructors: its teacher's. */
    private static String instructors(State s, JsonObject cls) {
        return text(s.find("teachers", "teacherId", text(cls, "teacherId")), "realName");
    }

    /** The leave that keeps a student away from school now, or null. */
    private static JsonObject awayLeave(State s, JsonObject student) {
        List<JsonObject> l = s.where("leaves", o -> eq(o, "studentId", text(student, "studentId")) && AWAY.contains(num(o, "leaveStatus")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static int away(State s, List<JsonObject> students) {
        int n = 0;
        for (JsonObject st : students) {
            n += awayLeave(s, st) == null ? 0 : 1;
        }
        return n;
    }

    /** The leaves of the school's students (of one college when collegeId is sent). */
    private static List<JsonObject> leaves(State s, Request r) {
        List<String> ids = new ArrayList<>();
        for (JsonObject st : students(s, "schoolId", r.need("schoolId"), "collegeId", r.str("collegeId"))) {
            ids.add(text(st, "studentId"));
        }
        return s.where("leaves", l -> ids.contains(text(l, "studentId")));
    }

    /** A student's bills, voided ones left out. */
    private static List<JsonObject> bills(State s, JsonObject student) {
        return s.where("bills", o -> eq(o, "studentId", text(student, "studentId")) && !eq(o, "billStatus", "6"));
    }

    /** The bills of the school's students, of one year unless the year is empty. */
    private static List<JsonObject> schoolBills(State s, String schoolId, String year) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : students(s, "schoolId", schoolId)) {
            for (JsonObject bill : bills(s, st)) {
                if (year.isEmpty() || eq(bill, "year", year)) {
                    out.add(bill);
                }
            }
        }
        return out;
    }

    /** Counts and sums of bills: a bill is paid when nothing of it is owed (a refund owes less than nothing). */
    private static JsonObject sums(List<JsonObject> bills) {
        int paid = 0;
        double need = 0;
        double reality = 0;
        double less = 0;
        for (JsonObject bill : bills) {
            need += amount(bill, "shouldAmount");
            reality += amount(bill, "inpaidAmount");
            less += Math.max(0, amount(bill, "unpaidAmount"));
            paid += amount(bill, "unpaidAmount") <= 0 ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("needCount", String.valueOf(bills.size()));
        o.addProperty("realityCount", String.valueOf(paid));
        o.addProperty("lessCount", String.valueOf(bills.size() - paid));
        o.addProperty("needSum", money(need));
        o.addProperty("realitySum", money(reality));
        o.addProperty("lessSum", money(less));
        o.addProperty("payCountRate", (bills.isEmpty() ? 0 : paid * 100 / bills.size()) + "%");
        return o;
    }

    private static double amount(JsonObject o, String field) {
        String v = text(o, field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
