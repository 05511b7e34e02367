/*
 * Registers the login, user, upload, home, application, notice and study-group routes on the
 * Backend, and each handler reads or changes records of the shared State. Several handlers change
 * records inside synchronized (s). Uploaded bytes are kept in a map local to register and are
 * returned by the open upload/files route. The static helpers do the field tests, filtering,
 * sorting and output views that the handlers share: text gives null for a missing or JSON-null
 * field, and num reads null or empty as 0. The info helper joins a user with its student record
 * when isAuth is 1, or with its teacher record when isAuth is 2.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** The calls the app makes on start: login and the user, the home, apps, messages, study and mine tabs. */
final class CoreRoutes {
    /** course source (as in course/list and updateCourseStudyCount) → courseType of allCourse/getList */
    static final Map<String, String> COLUMN_TYPE = new HashMap<>();
    static final Map<String, String> SOURCE_NAME = new HashMap<>();

    static {
        COLUMN_TYPE.put("1", "2");
        COLUMN_TYPE.put("3", "1");
        COLUMN_TYPE.put("5", "5");
        SOURCE_NAME.put("1", "录播课");
        SOURCE_NAME.put("3", "专栏课");
        SOURCE_NAME.put("5", "文档课");
    }

    private CoreRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        Map<String, byte[]> files = new ConcurrentHashMap<>();

        // 账号与用户
        b.open("POST", "/app/api/login", r -> {
            JsonObject u = s.find("users", "userName", r.need("userName"));
            if (u == null || !text(u, "password").equals(r.need("password"))) {
                throw new Backend.Fail(101001, "账号或密码错误");
            }
            JsonObject info = info(s, u);
            info.addProperty("token", token(s, text(u, "userId")));
            return info;
        });
        b.on("GET", "/app/api/getUserById", r -> info(s, s.get("users", "userId", r.need("userId"))));
        b.on("GET", "/app/api/user/authInfo", r -> info(s, s.get("users", "userId", r.need("userId"))));
        b.on("GET", "/app/api/user/studentInfo", r -> {
            JsonObject st = s.get("students", "studentId", r.need("studentId"));
            return info(s, s.get("users", "userId", text(st, "userId")));
        });
        b.on("GET", "/app/api/user/teacherInfo", r -> {
            JsonObject t = s.get("teachers", "teacherId", r.need("teacherId"));
            JsonObject info = info(s, s.get("users", "userId", text(t, "userId")));
            info.add("id", t.get("teacherId"));
            info.addProperty("registratCheckNum", AccountRoutes.waitingChecks(s, text(t, "teacherId")));
            return info;
        });
        b.on("POST", "/app/api/userUpdate", r -> {
            JsonObject u = s.get("users", "userId", r.need("id"));
            synchronized (s) {
                for (String f : new String[]{"name", "headImg", "sex"}) {
                    if (r.str(f) != null) {
                        u.add(f, r.json().get(f));
                    }
                }
            }
            return null;
        });
        b.on("GET", "/app/api/getChildToken", r -> token(s, r.userId()));
        b.on("GET", "/app/api/user/schoolOrgList", r -> s.where("schoolOrgs", o -> eq(o, "userId", r.need("userId"))));
        b.on("GET", "/app/api/electric/DHSCElectric", r -> {
            JsonObject u = s.get("users", "userId", r.need("userId"));
            JsonObject st = s.find("students", "userId", text(u, "userId"));
            JsonObject dorm = st == null ? null : s.find("dorms", "dormId", text(st, "dormId"));
            if (dorm == null) {
                throw new Backend.Fail(500, "未查询到您的宿舍信息");
            }
            JsonObject o = pick(dorm, "physicalNo", "roomNo", "doorNo");
            o.addProperty("mobile", text(u, "userName"));
            return o;
        });
        b.on("POST", "/app/api/upload/file", r -> {
            String text = new String(r.body, StandardCharsets.ISO_8859_1);
            int i = r.contentType.indexOf("boundary=");
            int head = text.indexOf("filename=\"");
            if (i < 0 || head < 0) {
                throw new Backend.Fail(400, "请选择要上传的文件");
            }
            String name = new String(text.substring(head + 10, text.indexOf('"', head + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int start = text.indexOf("\r\n\r\n", head) + 4;
            int end = text.indexOf("\r\n--" + r.contentType.substring(i + 9).replace("\"", ""), start);
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", r.userId());
            rec.addProperty("fileName", name);
            rec.addProperty("size", end - start);
            String key = s.add("files", "fileId", rec).get("fileId").getAsString() + name.replaceAll("^.*?(\\.\\w+)?$", "$1");
            files.put(key, Arrays.copyOfRange(r.body, start, end));
            return b.baseUrl() + "app/api/upload/files/" + key;
        });
        b.open("GET", "/app/api/upload/files/{name}", r -> {
            byte[] f = files.get(r.need("name"));
            if (f == null) {
                throw new Backend.Fail(404, "文件不存在");
            }
            return f;
        });
        // 版本检测（ApkUpdateUtil 读取的 JSON 本身，不带 code/msg 外壳）
        b.open("GET", "/update.txt", r -> Backend.GSON.toJson(s.data.get("app")).getBytes(StandardCharsets.UTF_8));

        // 首页
        b.on("GET", "/app/api/banner/list", r -> copies(sort(s.where("banners", o -> match(o, r, "type")
                && schoolOf(o, r.str("schoolId"))), "sort", false), o -> link(b, o, "jumpUrl")));
        b.on("GET", "/appapi/index/banner/id/{id}", r -> {
            List<String> imgs = new ArrayList<>();
            for (JsonObject o : sort(s.where("banners", o -> eq(o, "type", 0) && schoolOf(o, r.str("id"))), "sort", false)) {
                if (imgs.size() < r.integer("limit", 5)) {
                    imgs.add(text(o, "img"));
                }
            }
            return imgs;
        });
        b.on("GET", "/app/api/category/list", r -> copies(sort(s.where("categories", o -> true), "sort", false), o -> pick(o, "name", "code")));
        b.on("GET", "/app/api/course/list", r -> State.page(copies(s.where("courses", o -> match(o, r, "categoryCode", "type")
                && (r.integer("home", 0) != 1 || num(o, "home") == 1)), o -> {
            JsonObject c = link(b, o, "url");
            c.addProperty("courseTypeStr", SOURCE_NAME.get(text(o, "courseSource")));
            return c;
        }), r));
        b.on("GET", "/app/api/allCourse/getList", r -> State.page(copies(s.where("courses", o -> r.str("courseType", "").isEmpty()
                || r.str("courseType").equals(COLUMN_TYPE.get(text(o, "courseSource")))), o -> {
            JsonObject c = pick(o, "courseId", "coverImg", "teacherName", "courseTime", "isPay", "payAmount", "price");
            c.addProperty("courseType", COLUMN_TYPE.get(text(o, "courseSource")));
            c.addProperty("courseTypeName", SOURCE_NAME.get(text(o, "courseSource")));
            c.add("courseName", o.get("name"));
            c.add("intro", o.get("courseDescription"));
            c.addProperty("playSum", text(o, "watchNum"));
            c.addProperty("roomType", 0);
            return c;
        }), r));
        b.on("GET", "/app/api/course/liveCourse", r -> {
            Set<String> groups = groupsOf(s, r.str("userId", r.userId()));
            String day = r.str("startTime", "");
            return sort(s.where("liveCourses", o -> match(o, r, "showType") && (day.isEmpty() || StudyRoutes.sameDay(text(o, "startTime"), day))
                    && (eq(o, "visibilityState", "1") || inGroups(text(o, "groupIDS"), groups))), "startTime", false);
        });
        b.on("GET", "/app/api/liveOfflineCourse/list", r -> State.page(sort(s.where("offlineCourses", o -> match(o, r, "showType")), "trainTime", false), r));
        b.on("GET", "/app/api/liveCourse/getSemesterContentList", r -> {
            String school = text(r.user(), "schoolId");
            return s.where("redBooks", o -> schoolOf(o, school));
        });
        b.on("GET", "/app/api/live/updateCourseStudyCount", r -> {
            String type = r.need("courseType");
            String id = r.need("courseId");
            synchronized (s) {
                if ("0".equals(type)) {
                    JsonObject o = s.get("liveCourses", "id", id);
                    o.addProperty("playSum", String.valueOf(num(o, "playSum") + 1));
                } else if ("4".equals(type)) {
                    JsonObject o = s.get("offlineCourses", "id", id);
                    o.addProperty("studyNum", num(o, "studyNum") + 1);
                } else {
                    List<JsonObject> l = s.where("courses", o -> eq(o, "courseId", id) && eq(o, "courseSource", type));
                    if (l.isEmpty()) {
                        throw new Backend.Fail(404, "课程不存在");
                    }
                    l.get(0).addProperty("watchNum", num(l.get(0), "watchNum") + 1);
                }
            }
            return null;
        });

        // 应用
        b.on("GET", "/app/api/application/tree", r -> {
            boolean leader = !r.str("leader", "").isEmpty();
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject a : sort(s.where("applications", a -> eq(a, "dictType", r.str("types", "app_yingyong"))
                    && has(a.getAsJsonArray("roles"), r.str("role", "0")) && (leader || !a.has("leader"))
                    && schoolOf(a, r.str("schoolId"))), "sort", false)) {
                JsonObject g = groups.computeIfAbsent(text(a, "groupName"), n -> {
                    JsonObject x = new JsonObject();
                    x.addProperty("name", n);
                    x.add("childrens", new JsonArray());
                    return x;
                });
                JsonObject c = link(b, a, "link");
                g.getAsJsonArray("childrens").add(pick(c, "id", "name", "code", "type", "link", "pic"));
            }
            return new ArrayList<>(groups.values());
        });
        b.on("GET", "/app/api/notification/student/list", r -> notices(s, b, r, "studentId"));
        b.on("GET", "/app/api/notification/teacher/list", r -> notices(s, b, r, "teacherId"));
        b.open("GET", "/app/api/open/entranceIntentionStudent/getPlanList", r -> s.where("entrancePlans",
                o -> has(o.getAsJsonArray("schoolUserIds"), r.need("schoolUserId"))));

        // 学习
        b.on("GET", "/app/api/live/studyGroups", r -> {
            String user = r.need("userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("groupMembers", o -> eq(o, "userId", user))) {
                String gid = text(m, "groupId");
                JsonObject g = s.get("studyGroups", "groupId", gid).deepCopy();
                g.add("lastCourse", m.get("lastCourse"));
                g.addProperty("courseCount", courseCount(s, gid));
                double sum = 0;
                List<JsonObject> done = s.where("studyRecords", o -> eq(o, "userId", user) && eq(o, "groupId", gid) && !eq(o, "courseType", "0"));
                for (JsonObject o : done) {
                    sum += Double.parseDouble(text(o, "courseSubHead"));
                }
                g.addProperty("groupProgress", done.isEmpty() ? 0 : (int) (sum / done.size()));
                out.add(g);
            }
            return out;
        });
        b.on("GET", "/app/api/live/records", r -> State.page(sort(s.where("studyRecords", o -> eq(o, "userId", r.need("userId"))), "startTime", true), r));
        b.on("GET", "/app/api/live/groupRecords", r -> sort(s.where("studyRecords", o -> eq(o, "userId", r.need("userId"))
                && (r.str("searchStatus", "").isEmpty() || eq(o, "courseStatus", r.str("searchStatus")))), "startTime", true));
        b.on("GET", "/app/api/group/groups", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("groupMembers", o -> eq(o, "userId", r.need("userId")))) {
                out.add(s.get("studyGroups", "groupId", text(m, "groupId")));
            }
            return out;
        });
        b.on("GET", "/app/api/group/searchGroup", r -> {
            JsonObject g = s.find("studyGroups", "groupCard", r.need("groupCard"));
            if (g == null) {
                throw new Backend.Fail(404, "未找到该学习组");
            }
            return g;
        });
        b.on("POST", "/app/api/group/joinGroup", r -> {
            JsonObject g = s.get("studyGroups", "groupId", r.need("groupId"));
            String user = r.need("userId");
            synchronized (s) {
                if (!s.where("groupMembers", o -> eq(o, "userId", user) && eq(o, "groupId", text(g, "groupId"))).isEmpty()) {
                    throw new Backend.Fail(500, "您已在该学习组中");
                }
                JsonObject m = new JsonObject();
                m.add("groupId", g.get("groupId"));
                m.addProperty("userId", user);
                m.addProperty("lastCourse", "");
                s.list("groupMembers").add(m);
            }
            return null;
        });
    }

    static int courseCount(State s, String gid) {
        return s.where("courses", o -> inGroups(text(o, "groupIds"), set(gid))).size()
                + s.where("liveCourses", o -> inGroups(text(o, "groupIDS"), set(gid))).size();
    }

    /** The user as LoginInfo: the account joined with its student or teacher record, class, major, college, dorm, school. */
    static JsonObject info(State s, JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        JsonObject school = s.find("schools", "schoolId", text(user, "schoolId"));
        o.addProperty("schoolName", school == null ? null : text(school, "name"));
        JsonObject st = num(user, "isAuth") == 1 ? s.find("students", "userId", text(user, "userId")) : null;
        JsonObject t = num(user, "isAuth") == 2 ? s.find("teachers", "userId", text(user, "userId")) : null;
        for (JsonObject rec : new JsonObject[]{st, t}) {
            if (rec != null) {
                for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
                    if (!e.getKey().equals("realName") && !e.getKey().equals("userId")) {
                        o.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        if (st != null) {
            JsonObject cls = s.find("classes", "classId", text(st, "classId"));
            JsonObject major = cls == null ? null : s.find("majors", "id", text(cls, "majorId"));
            JsonObject college = major == null ? null : s.find("colleges", "id", text(major, "collegeId"));
            JsonObject dorm = s.find("dorms", "dormId", text(st, "dormId"));
            o.addProperty("className", text(cls, "className"));
            o.addProperty("majorName", text(major, "name"));
            o.addProperty("collegeName", text(college, "name"));
            o.addProperty("dormityName", text(dorm, "name"));
        }
        return o;
    }

    private static String token(State s, String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(t, userId);
        return t;
    }

    private static Object notices(State s, Backend b, Request r, String who) {
        List<JsonObject> l = sort(s.where("notices", o -> eq(o, who, r.need(who))), "createTime", true);
        return State.page(copies(l, o -> {
            JsonObject n = link(b, o, "url");
            n.addProperty("schoolName", text(s.find("schools", "schoolId", text(o, "schoolId")), "name"));
            return n;
        }), r);
    }

    static Set<String> groupsOf(State s, String userId) {
        Set<String> out = new HashSet<>();
        for (JsonObject m : s.where("groupMembers", o -> eq(o, "userId", userId))) {
            out.add(text(m, "groupId"));
        }
        return out;
    }

    static Set<String> set(String... v) {
        return new HashSet<>(Arrays.asList(v));
    }

    /** ids written "1,2" */
    static boolean inGroups(String ids, Set<String> groups) {
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (groups.contains(id.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A record of every school (schoolId 0) or of the asked one. */
    static boolean schoolOf(JsonObject o, String schoolId) {
        return num(o, "schoolId") == 0 || eq(o, "schoolId", schoolId);
    }

    /** Each named request field that is sent must equal the record's. */
    static boolean match(JsonObject o, Request r, String... fields) {
        for (String f : fields) {
            String v = r.str(f);
            if (v != null && !v.isEmpty() && !eq(o, f, v)) {
                return false;
            }
        }
        return true;
    }

    static boolean eq(JsonObject o, String field, Object value) {
        return value != null && o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value));
    }

    static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String text(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    static int num(JsonObject o, String field) {
        String v = text(o, field);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, o.get(f));
        }
        return out;
    }

    /** A copy whose site-relative link ("/...") points at this server. */
    static JsonObject link(Backend b, JsonObject o, String field) {
        JsonObject c = o.deepCopy();
        String url = text(o, field);
        if (url != null && url.startsWith("/")) {
            c.addProperty(field, b.baseUrl() + url.substring(1));
        }
        return c;
    }

    static List<JsonObject> copies(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            out.add(view.apply(o));
        }
        return out;
    }

    /** Sorted by a field, numbers by value and text (dates) by text. */
    static List<JsonObject> sort(List<JsonObject> l, String field, boolean desc) {
        Comparator<JsonObject> c = (x, y) -> {
            JsonElement a = x.get(field);
            JsonElement z = y.get(field);
            if (a != null && z != null && a.isJsonPrimitive() && z.isJsonPrimitive()
                    && a.getAsJsonPrimitive().isNumber() && z.getAsJsonPrimitive().isNumber()) {
                return Double.compare(a.getAsDouble(), z.getAsDouble());
            }
            return String.valueOf(text(x, field)).compareTo(String.valueOf(text(y, field)));
        };
        l.sort(desc ? c.reversed() : c);
        return l;
    }
}
