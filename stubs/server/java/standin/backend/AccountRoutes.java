package standin.backend;

import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The account calls (register, SMS codes, passwords, phone, face photo), identity authentication and the school roll. */
final class AccountRoutes {
    private static final Random RANDOM = new SecureRandom();
    /** fields of a school-roll record that the student's submission may change */
    private static final String[] ROLL_FIELDS = {"name", "idcardCode", "gender", "headImg", "birthdate", "entranceTime",
            "classId", "nation", "educationType", "learningForm"};

    private AccountRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;

        // 短信验证码：按手机号和类型保存最近一次发出的验证码
        b.open("POST", "/app/api/sendSms", r -> {
            String phone = r.need("phone");
            String type = r.need("type");
            synchronized (s) {
                s.list("smsCodes").remove(s.find("smsCodes", "key", phone + "/" + type));
                JsonObject c = new JsonObject();
                c.addProperty("key", phone + "/" + type);
                c.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
                s.list("smsCodes").add(c);
            }
            return null;
        });
        b.open("POST", "/app/api/smsVerifyCode", r -> {
            sms(s, r.need("phone"), r.need("type"), r.str("verifyCode"), false);
            return null;
        });
        b.open("POST", "/app/api/register", r -> {
            String phone = r.need("userName");
            synchronized (s) {
                if (s.find("users", "userName", phone) != null) {
                    throw new Backend.Fail(101002, "该手机号已注册");
                }
                sms(s, phone, "3", r.str("verifyCode"), true);
                JsonObject u = new JsonObject();
                u.addProperty("userName", phone);
                u.addProperty("password", r.need("password"));
                u.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
                u.addProperty("headImg", "");
                u.addProperty("isAuth", 0);
                u.addProperty("schoolId", 0);
                s.add("users", "id", u);
                u.addProperty("userId", text(u, "id"));
                return CoreRoutes.info(s, u);
            }
        });
        b.open("POST", "/app/api/retrievePassword", r -> {
            JsonObject u = account(s, r.need("userName"));
            synchronized (s) {
                sms(s, text(u, "userName"), "2", r.str("verifyCode"), true);
                u.addProperty("password", r.need("password"));
            }
            return null;
        });
        // 收不到验证码：姓名+身份证号找到账号的手机号，随后凭此设置新密码
        b.open("POST", "/app/api/findPassByIDCrad", r -> {
            String name = r.need("userName");
            String idCard = r.need("IdCard");
            List<JsonObject> l = s.where("students", o -> eq(o, "realName", name) && eq(o, "idCard", idCard)
                    && s.find("users", "userId", text(o, "userId")) != null);
            if (l.isEmpty()) {
                throw new Backend.Fail(101003, "姓名与身份证号不匹配或未绑定账号");
            }
            String phone = text(s.get("users", "userId", text(l.get(0), "userId")), "userName");
            s.list("idCardChecks").add(phone);
            return phone;
        });
        b.open("POST", "/app/api/updatePass", r -> {
            JsonObject u = account(s, r.need("phone"));
            synchronized (s) {
                if (!s.list("idCardChecks").remove(u.get("userName"))) {
                    throw new Backend.Fail(101004, "请先完成身份核验");
                }
                u.addProperty("password", r.need("password"));
            }
            return null;
        });
        b.on("POST", "/app/api/updateUserName", r -> {
            JsonObject u = s.get("users", "userId", r.need("userId"));
            String phone = r.need("userName");
            synchronized (s) {
                sms(s, phone, "4", r.str("verifyCode"), false);
                JsonObject other = s.find("users", "userName", phone);
                if (other != null && other != u) {
                    throw new Backend.Fail(101006, "该手机号已被注册");
                }
                sms(s, phone, "4", r.str("verifyCode"), true);
                u.addProperty("userName", phone);
            }
            return null;
        });

        // 人脸照片
        b.on("GET", "/app/api/user/detailPic", r -> {
            String pic = text(s.get("users", "userId", r.need("appUserId")), "facePic");
            return pic == null ? "" : pic;
        });
        b.on("GET", "/app/api/user/updatePic", r -> {
            JsonObject u = s.get("users", "userId", r.need("appUserId"));
            synchronized (s) {
                u.addProperty("facePic", r.need("pic"));
            }
            return null;
        });

        // 教师个人信息
        b.on("POST", "/app/api/user/teacherInfoUpdate", r -> {
            JsonObject t = s.get("teachers", "teacherId", r.need("id"));
            JsonObject u = s.get("users", "userId", text(t, "userId"));
            if (!u.get("userId").getAsString().equals(r.userId())) {
                throw new Backend.Fail(403, "只能修改本人信息");
            }
            synchronized (s) {
                if (r.str("name") != null) {
                    u.addProperty("name", r.str("name"));
                    t.addProperty("realName", r.str("name"));
                }
                if (r.str("sex") != null) {
                    u.addProperty("sex", r.integer("sex", 1));
                }
                if (r.str("pic") != null) {
                    t.addProperty("pic", r.str("pic"));
                }
            }
            return null;
        });

        // 身份认证
        b.on("GET", "/app/api/schoolList", r -> s.where("schools", o -> true));
        b.on("GET", "/app/api/dict/tree", r -> dicts(s, r, "code", "name"));
        b.on("GET", "/app/api/dict/constants", r -> dicts(s, r, "key", "value"));
        b.on("POST", "/app/api/userAuth", r -> {
            JsonObject u = s.get("users", "userId", r.userId());
            String school = r.need("schoolId");
            String name = r.need("name");
            String value = r.need("phone");
            boolean student = "1".equals(r.need("type"));
            synchronized (s) {
                if (num(u, "isAuth") != 0) {
                    throw new Backend.Fail(101005, "账号已认证");
                }
                List<JsonObject> l = student
                        ? s.where("students", o -> eq(o, "realName", name) && eq(o, "idCard", value) && !o.has("userId")
                        && eq(s.find("classes", "classId", text(o, "classId")), "schoolId", school))
                        : s.where("teachers", o -> eq(o, "realName", name) && eq(o, "phone", value) && !o.has("userId")
                        && eq(o, "schoolId", school));
                if (l.isEmpty()) {
                    throw new Backend.Fail(101007, student ? "姓名或身份证号码错误" : "姓名或手机号码错误");
                }
                l.get(0).addProperty("userId", text(u, "userId"));
                u.addProperty("isAuth", student ? 1 : 2);
                u.addProperty("schoolId", Integer.parseInt(school));
                u.addProperty("name", name);
                return CoreRoutes.info(s, u);
            }
        });

        // 学籍：院系、专业、班级、民族
        b.on("GET", "/app/api/user/majorList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("majors", o -> eq(o, "collegeId", r.need("collegeId")) && eq(o, "schoolYear", r.need("schoolYear")))) {
                JsonObject o = CoreRoutes.pick(s.get("colleges", "id", text(m, "collegeId")), "eduLevel", "eduLevelName", "eduSystem", "eduSystemName");
                o.add("id", m.get("id"));
                o.add("name", m.get("name"));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/user/classList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("classes", o -> eq(o, "majorId", r.need("majorId"))
                    && eq(s.find("grades", "gradeId", text(o, "gradeId")), "schoolYear", r.need("schoolYear")))) {
                JsonObject o = new JsonObject();
                o.add("id", c.get("classId"));
                o.add("name", c.get("className"));
                out.add(o);
            }
            return out;
        });
        b.on("GET", "/app/api/user/nationList", r -> s.where("nations", o -> true));

        // 学籍：学生查看、编辑、提交
        b.on("GET", "/app/api/user/studentRegistratInfo", r -> {
            JsonObject rec = s.get("studentRegistrats", "studentNo", r.need("studentNo"));
            JsonObject view = registrat(s, rec);
            if (!eq(view, "schoolId", r.need("schoolId"))) {
                throw new Backend.Fail(404, "记录不存在");
            }
            return view;
        });
        b.on("GET", "/app/api/user/studentRegistratJudgeUpdate", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            JsonObject rec = s.get("studentRegistrats", "studentNo", text(st, "studentNo"));
            JsonObject cls = s.get("classes", "classId", text(rec, "classId"));
            JsonObject window = s.get("registratWindows", "schoolId", text(cls, "schoolId"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject o = CoreRoutes.pick(window, "startTime", "endTime");
            o.add("type", rec.get("type"));
            o.addProperty("status", !eq(rec, "auditStatus", "2") && today.compareTo(text(window, "startTime")) >= 0
                    && today.compareTo(text(window, "endTime")) <= 0 ? 1 : 0);
            return o;
        });
        b.on("POST", "/app/api/user/studentRegistratUpdate", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            if (!eq(st, "userId", r.userId())) {
                throw new Backend.Fail(403, "只能修改本人学籍");
            }
            JsonObject rec = s.get("studentRegistrats", "studentNo", text(st, "studentNo"));
            JsonObject cls = s.get("classes", "classId", r.need("classId"));
            if (!eq(cls, "majorId", r.need("majorId"))) {
                throw new Backend.Fail(400, "班级不属于所选专业");
            }
            synchronized (s) {
                if (eq(rec, "auditStatus", "2")) {
                    throw new Backend.Fail(101008, "学籍已确认，不能修改");
                }
                for (String f : ROLL_FIELDS) {
                    if (r.str(f) != null) {
                        rec.addProperty(f, r.str(f));
                    }
                }
                rec.addProperty("auditStatus", "1");
                rec.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return null;
        });

        // 学籍：教师核查
        b.on("GET", "/app/api/user/classStudentRegistratWaitCheck", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject c : s.where("classes", o -> eq(o, "teacherId", r.need("teacherId")))) {
                int waiting = rolls(s, text(c, "classId"), "1").size();
                if (waiting > 0) {
                    String major = text(s.get("majors", "id", text(c, "majorId")), "name");
                    JsonObject g = groups.computeIfAbsent(major, n -> {
                        JsonObject x = new JsonObject();
                        x.addProperty("majorName", n);
                        x.add("list", new JsonArray());
                        return x;
                    });
                    JsonObject item = new JsonObject();
                    item.add("classId", c.get("classId"));
                    item.add("className", c.get("className"));
                    item.addProperty("waitCheckCount", waiting);
                    g.getAsJsonArray("list").add(item);
                }
            }
            return new ArrayList<>(groups.values());
        });
        b.on("GET", "/app/api/user/classStudentRegistratList", r -> {
            String classId = r.need("classId");
            JsonObject o = new JsonObject();
            o.addProperty("count1", rolls(s, classId, "2").size());
            o.addProperty("count2", rolls(s, classId, "1").size());
            JsonArray list = new JsonArray();
            for (JsonObject rec : CoreRoutes.sort(rolls(s, classId, r.need("status")), "updateTime", true)) {
                JsonObject st = s.get("students", "studentNo", text(rec, "studentNo"));
                JsonObject item = CoreRoutes.pick(rec, "name", "headImg", "gender", "studentNo", "auditStatus", "updateTime");
                item.addProperty("studentId", text(st, "studentId"));
                list.add(item);
            }
            o.add("list", list);
            return o;
        });
        b.on("GET", "/app/api/user/studentRegistratConfirm", r -> {
            JsonObject rec = s.get("studentRegistrats", "id", r.need("id"));
            JsonObject cls = s.get("classes", "classId", text(rec, "classId"));
            JsonObject t = s.get("teachers", "teacherId", r.need("teacherId"));
            if (!eq(t, "userId", r.userId()) || !eq(cls, "teacherId", text(t, "teacherId"))) {
                throw new Backend.Fail(403, "不是该班级的老师");
            }
            synchronized (s) {
                if (!eq(rec, "auditStatus", "1")) {
                    throw new Backend.Fail(101009, "该学籍不在待核查状态");
                }
                rec.addProperty("auditStatus", "2");
                if (eq(rec, "type", "3")) {
                    rec.addProperty("type", "1");
                }
            }
            return null;
        });
    }

    /** Checks the code last sent to the phone for the type; a used code is dropped. */
    static void sms(State s, String phone, String type, String code, boolean use) {
        JsonObject c = s.find("smsCodes", "key", phone + "/" + type);
        if (c == null || !eq(c, "code", code)) {
            throw new Backend.Fail(101010, "验证码错误");
        }
        if (use) {
            s.list("smsCodes").remove(c);
        }
    }

    private static JsonObject account(State s, String phone) {
        JsonObject u = s.find("users", "userName", phone);
        if (u == null) {
            throw new Backend.Fail(101011, "该手机号未注册");
        }
        return u;
    }

    /** One list per requested type, of the school's (or every school's) entries, keyed as the screen reads them. */
    private static JsonObject dicts(State s, Request r, String keyName, String valueName) {
        JsonObject out = new JsonObject();
        for (String type : r.need("types").split(",")) {
            JsonArray list = new JsonArray();
            for (JsonObject d : s.where("dicts", o -> eq(o, "type", type) && CoreRoutes.schoolOf(o, r.str("schoolId")))) {
                JsonObject o = new JsonObject();
                o.add(keyName, d.get("key"));
                o.add(valueName, d.get("value"));
                o.add("pic", d.get("pic"));
                list.add(o);
            }
            out.add(type, list);
        }
        return out;
    }

    static String dictValue(State s, String type, String key) {
        List<JsonObject> l = s.where("dicts", o -> eq(o, "type", type) && eq(o, "key", key));
        return l.isEmpty() ? null : text(l.get(0), "value");
    }

    /** How many school-roll records of the teacher's classes wait for the teacher's check. */
    static int waitingChecks(State s, String teacherId) {
        int n = 0;
        for (JsonObject c : s.where("classes", o -> eq(o, "teacherId", teacherId))) {
            n += rolls(s, text(c, "classId"), "1").size();
        }
        return n;
    }

    /** The school-roll records of a class with the audit status (1 待核查, 2 已注册, 3 待注册). */
    private static List<JsonObject> rolls(State s, String classId, String auditStatus) {
        return s.where("studentRegistrats", o -> eq(o, "classId", classId) && eq(o, "auditStatus", auditStatus));
    }

    /** A school-roll record as the screens read it: ids joined with their class, major, college, grade and names. */
    private static JsonObject registrat(State s, JsonObject rec) {
        JsonObject o = rec.deepCopy();
        JsonObject cls = s.get("classes", "classId", text(rec, "classId"));
        JsonObject major = s.get("majors", "id", text(cls, "majorId"));
        JsonObject college = s.get("colleges", "id", text(major, "collegeId"));
        for (Map.Entry<String, JsonElement> e : CoreRoutes.pick(college, "eduLevel", "eduLevelName", "eduSystem", "eduSystemName").entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.add("studentId", s.get("students", "studentNo", text(rec, "studentNo")).get("studentId"));
        o.add("schoolId", cls.get("schoolId"));
        o.add("schoolYear", s.get("grades", "gradeId", text(cls, "gradeId")).get("schoolYear"));
        o.add("className", cls.get("className"));
        o.add("majorId", major.get("id"));
        o.add("majorName", major.get("name"));
        o.addProperty("collegeId", text(college, "id"));
        o.add("collegeName", college.get("name"));
        o.addProperty("nationName", text(s.find("nations", "id", text(rec, "nation")), "name"));
        o.addProperty("educationTypeName", dictValue(s, "educationType", text(rec, "educationType")));
        o.addProperty("learningFormName", dictValue(s, "learningForm", text(rec, "learningForm")));
        o.addProperty("typeName", text(s.find("rollTypes", "type", text(rec, "type")), "typeName"));
        return o;
    }
}
