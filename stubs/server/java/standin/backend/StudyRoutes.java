package standin.backend;

import static standin.backend.CoreRoutes.copies;
import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.inGroups;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.set;
import static standin.backend.CoreRoutes.sort;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Courses of every type, live lessons, offline sign-ups and sign-ins, comments and likes, course orders, study groups, exams and invitation codes. */
final class StudyRoutes {
    /** An unpaid order closes this long after it was made. */
    private static final long ORDER_CLOSE_MS = 30 * 60 * 1000L;

    private StudyRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        AttendanceRoutes.dated(s.list("liveCourses"));

        // 课程详情与购买
        b.on("GET", "/app/api/course/detail", r -> {
            String type = r.need("courseType");
            String id = r.need("courseId");
            String table = "0".equals(type) ? "3" : type;
            JsonObject c = course(s, table, id);
            JsonObject o = new JsonObject();
            o.addProperty("courseType", type);
            o.addProperty("courseId", num(c, "courseId"));
            o.add("courseName", c.get("courseName"));
            o.add("coursePic", c.get("coverImg"));
            o.add("teacherName", c.get("teacherName"));
            o.addProperty("studyCount", num(c, "playSum"));
            o.addProperty("courseDetails", "<p>" + text(c, "intro") + "</p>");
            o.add("courseSummary", c.get("intro"));
            o.add("startTime", c.get("courseTime"));
            o.addProperty("isPay", num(c, "isPay"));
            o.addProperty("price", Double.parseDouble(text(c, "price")));
            o.addProperty("payAmount", Double.parseDouble(text(c, "payAmount")));
            o.addProperty("roomType", text(c, "roomType"));
            o.add("polyvLiveChannelId", c.get("polyvLiveChannelId"));
            if (canStudy(s, r.str("appUserId", r.userId()), table, id)) {
                o.addProperty("watchUrl", playUrl(b, type, id));
            }
            return o;
        });
        b.on("GET", "/app/api/allCourse/getDetail", r -> details(s, r.need("courseType"), r.need("courseId"), r.str("appUserId", r.userId())));
        b.on("GET", "/app/api/columnCourse/getById", r -> {
            JsonObject o = details(s, "1", r.need("id"), r.str("appUserId", r.userId()));
            o.addProperty("courseId", "");
            return o;
        });
        b.on("GET", "/app/api/columnCourse/courseItemList", r -> {
            String user = r.str("appUserId", r.userId());
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : s.where("courses", o -> eq(o, "columnId", r.need("columnCourseId")))) {
                JsonObject i = new JsonObject();
                i.add("courseName", c.get("name"));
                i.add("summary", c.get("courseDescription"));
                i.add("courseId", c.get("courseId"));
                i.addProperty("courseType", CoreRoutes.COLUMN_TYPE.get(text(c, "courseSource")));
                i.addProperty("studyProgress", progress(s, user, text(c, "courseSource"), text(c, "courseId")));
                items.add(i);
            }
            JsonObject page = new JsonObject();
            page.add("records", Backend.GSON.toJsonTree(items));
            return page;
        });
        b.on("GET", "/app/api/liveOrder/getCourseUrl", r -> {
            String type = r.need("courseType");
            String id = r.need("courseId");
            if (!canStudy(s, r.need("userId"), type, id)) {
                throw new Backend.Fail(102027, "您还未购买该课程");
            }
            return playUrl(b, type, id);
        });
        b.on("POST", "/app/api/liveOfflineCourse/signUp", r -> {
            String user = r.need("userId");
            String id = r.need("courseId");
            JsonObject c = s.get("offlineCourses", "id", id);
            boolean signIn = "1".equals(r.need("status"));
            synchronized (s) {
                JsonObject rec = signUp(s, user, id);
                if (rec == null) {
                    if (signIn && !bought(s, user, "4", id)) {
                        throw new Backend.Fail(101055, "您还未报名该课程，请先报名后再签到");
                    }
                    if (num(c, "isPay") != 1 && !bought(s, user, "4", id)) {
                        throw new Backend.Fail(102027, "请先购买该课程");
                    }
                    rec = new JsonObject();
                    rec.addProperty("userId", user);
                    rec.addProperty("courseId", id);
                    rec.addProperty("signUpTime", now());
                    s.list("offlineSignUps").add(rec);
                } else if (!signIn || eq(rec, "status", 1)) {
                    throw new Backend.Fail(500, signIn ? "您已签到" : "您已报名该课程");
                }
                rec.addProperty("status", signIn ? 1 : 2);
                if (signIn) {
                    rec.addProperty("signTime", now());
                }
                return rec.deepCopy();
            }
        });

        // 订单
        b.on("POST", "/app/api/liveOrder/save", r -> {
            String user = r.need("userId");
            String type = r.need("courseType");
            String id = r.need("courseId");
            JsonObject c = course(s, type, id);
            synchronized (s) {
                if ("1".equals(text(c, "isPay"))) {
                    throw new Backend.Fail(500, "免费课程无需购买");
                }
                if (bought(s, user, type, id)) {
                    throw new Backend.Fail(500, "您已购买该课程");
                }
                for (JsonObject o : orders(s, user, type, id)) {
                    if (eq(o, "orderType", "1")) {
                        return order(s, o);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", user);
                o.addProperty("orderType", "1");
                o.addProperty("courseType", type);
                o.addProperty("courseId", Integer.parseInt(id));
                o.add("courseName", c.get("courseName"));
                o.add("price", c.get("price"));
                o.add("payAmount", c.get("payAmount"));
                o.addProperty("createTime", now());
                s.add("orders", "id", o);
                o.addProperty("orderNo", "LC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id").getAsInt());
                return order(s, o);
            }
        });
        b.on("GET", "/app/api/liveOrder/list", r -> State.page(copies(sort(s.where("orders", o -> eq(close(o), "userId", r.need("userId"))
                && (r.str("orderType", "").isEmpty() || eq(o, "orderType", r.str("orderType")))), "createTime", true), o -> order(s, o)), r));
        b.on("GET", "/app/api/liveOrder/getByOrderNo", r -> order(s, mine(s, r)));
        b.on("GET", "/app/api/liveOrder/cancel", r -> {
            JsonObject o = mine(s, r);
            synchronized (s) {
                if (!eq(close(o), "orderType", "1")) {
                    throw new Backend.Fail(500, "该订单不能取消");
                }
                o.addProperty("orderType", "4");
                o.addProperty("updateTime", now());
            }
            return null;
        });

        // 评论与点赞
        b.on("GET", "/app/api/courseComment/list", r -> {
            String user = r.str("activeUserId", r.userId());
            return State.page(copies(sort(comments(s, r), "createTime", true), o -> {
                JsonObject c = o.deepCopy();
                String cid = text(o, "id");
                c.addProperty("likeNum", s.where("likes", l -> eq(l, "likedTargetId", cid)).size());
                c.addProperty("isLike", s.where("likes", l -> eq(l, "likedTargetId", cid) && eq(l, "likedPostId", user)).size());
                return c;
            }), r);
        });
        b.on("GET", "/app/api/courseComment/averageScore", r -> {
            double sum = 0;
            List<JsonObject> l = comments(s, r);
            for (JsonObject o : l) {
                sum += o.get("score").getAsDouble();
            }
            JsonObject o = new JsonObject();
            o.addProperty("averageScore", l.isEmpty() ? 0 : Math.round(sum / l.size() * 10) / 10.0);
            return o;
        });
        b.on("POST", "/app/api/courseComment/save", r -> {
            String user = r.need("appUserId");
            String type = r.need("type");
            String id = r.need("courseId");
            String content = r.str("content", r.str("comment", ""));
            if (content.trim().isEmpty()) {
                throw new Backend.Fail(500, "评价内容不能为空");
            }
            if (!canStudy(s, user, type, id)) {
                throw new Backend.Fail(102027, "请先购买该课程");
            }
            JsonObject u = s.get("users", "userId", user);
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("courseId", id);
            o.addProperty("appUserId", user);
            o.add("name", u.get("name"));
            o.add("headImg", u.get("headImg"));
            o.addProperty("score", Math.max(0, Math.min(5, Double.parseDouble(r.need("score")))));
            o.addProperty("content", content);
            o.addProperty("createTime", now());
            return s.add("comments", "id", o).deepCopy();
        });
        b.on("GET", "/app/api/like/save", r -> {
            String user = r.need("likedPostId");
            String cid = s.get("comments", "id", r.need("likedTargetId")).get("id").getAsString();
            synchronized (s) {
                s.where("likes", l -> eq(l, "likedTargetId", cid) && eq(l, "likedPostId", user)).forEach(l -> s.list("likes").remove(l));
                if ("1".equals(r.need("status"))) {
                    JsonObject l = new JsonObject();
                    l.addProperty("likedPostId", user);
                    l.addProperty("likedTargetId", cid);
                    l.addProperty("targetType", r.str("targetType"));
                    s.list("likes").add(l);
                }
            }
            return null;
        });

        // 学习组
        b.on("GET", "/app/api/live/studyGroupDetail", r -> {
            JsonObject g = s.get("studyGroups", "groupId", r.need("groupId")).deepCopy();
            g.addProperty("courseCount", CoreRoutes.courseCount(s, text(g, "groupId")));
            return g;
        });
        b.on("GET", "/app/api/live/studyGroupDetail/courseList", r -> {
            String user = r.need("userId");
            String gid = r.need("groupId");
            String type = r.need("type");
            List<JsonObject> out = new ArrayList<>();
            if ("0".equals(type)) {
                for (JsonObject o : sort(s.where("liveCourses", o -> inGroups(text(o, "groupIDS"), set(gid))), "startTime", false)) {
                    JsonObject c = study(o, "id", type, "liveTital", "pics");
                    c.add("liveTital", o.get("summary"));
                    c.addProperty("courseSubHead", text(o, "startTime").substring(5, 16));
                    c.add("courseStatus", o.get("status"));
                    c.add("startTime", o.get("startTime"));
                    c.add("roomType", o.get("roomType"));
                    c.add("polyvLiveChannelId", o.get("polyvLiveChannelId"));
                    out.add(c);
                }
            } else if ("4".equals(type)) {
                for (JsonObject o : sort(s.where("offlineCourses", o -> inGroups(text(o, "groupIds"), set(gid))), "trainTime", false)) {
                    JsonObject c = study(o, "id", type, "title", "coverImg");
                    c.add("liveTital", o.get("address"));
                    c.add("startTime", o.get("trainTime"));
                    JsonObject rec = signUp(s, user, text(o, "id"));
                    c.addProperty("isSignUp", rec != null && eq(rec, "status", 1) ? 1 : 0);
                    out.add(c);
                }
            } else {
                for (JsonObject o : s.where("courses", o -> eq(o, "courseSource", type) && inGroups(text(o, "groupIds"), set(gid)))) {
                    JsonObject c = study(o, "courseId", type, "name", "coverImg");
                    c.add("liveTital", o.get("courseDescription"));
                    c.addProperty("courseSubHead", progress(s, user, type, text(o, "courseId")));
                    out.add(c);
                }
            }
            JsonObject page = State.page(out, r);
            page.add("liveRecords", page.get("records"));
            return page;
        });
        b.on("GET", "/app/api/live/updateLastRecord", r -> {
            List<JsonObject> m = s.where("groupMembers", o -> eq(o, "userId", r.need("userId")) && eq(o, "groupId", r.need("groupId")));
            if (m.isEmpty()) {
                throw new Backend.Fail(500, "您不在该学习组中");
            }
            synchronized (s) {
                m.get(0).addProperty("lastCourse", r.need("courseName"));
            }
            return null;
        });
        b.on("GET", "/app/api/testPaper/getTestPaperList", r -> member(s, r.need("userId"), r.need("groupId"))
                ? s.where("exams", o -> eq(o, "groupId", r.need("groupId"))) : new ArrayList<>());
        b.on("GET", "/app/api/testPaper/getAnswerUrl", r -> {
            JsonObject e = s.get("exams", "shortId", r.need("shortId"));
            if (!member(s, r.need("userId"), text(e, "groupId"))) {
                throw new Backend.Fail(500, "您不在该考试的学习组中");
            }
            return b.baseUrl() + "exam/index.html#/answer?shortId=" + text(e, "shortId") + "&userId=" + r.need("userId");
        });
        b.on("POST", "/app/api/live/inviteCode/activate", r -> {
            String user = r.userId();
            synchronized (s) {
                JsonObject code = s.find("inviteCodes", "code", r.need("code").trim());
                if (code == null) {
                    throw new Backend.Fail(500, "邀请码不存在，请核对后重新输入");
                }
                if (!text(code, "usedBy").isEmpty()) {
                    throw new Backend.Fail(500, "该邀请码已被使用");
                }
                JsonObject g = s.get("studyGroups", "groupId", text(code, "groupId"));
                if (member(s, user, text(code, "groupId"))) {
                    throw new Backend.Fail(500, "您已在该学习组中");
                }
                code.addProperty("usedBy", user);
                code.addProperty("actiPhone", r.str("actiPhone"));
                code.addProperty("usedTime", now());
                JsonObject m = new JsonObject();
                m.add("groupId", g.get("groupId"));
                m.addProperty("userId", user);
                m.addProperty("lastCourse", "");
                s.list("groupMembers").add(m);
                JsonObject o = new JsonObject();
                o.addProperty("groupId", text(g, "groupId"));
                o.add("groupName", g.get("groupName"));
                return o;
            }
        });
    }

    /** Whether a time "yyyy-MM-dd HH:mm:ss" falls on the day written "yyyy-M-d" or "yyyy-MM-dd". */
    static boolean sameDay(String time, String day) {
        return time != null && date(time).equals(date(day));
    }

    private static LocalDate date(String text) {
        String[] p = text.trim().split("[- ]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A course as the orders' CourseInfo, from the list that kind names. */
    static JsonObject course(State s, String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("courseId", Integer.parseInt(id));
        o.addProperty("courseType", type);
        o.addProperty("roomType", 0);
        if ("3".equals(kind(s, type, id))) {
            JsonObject c = s.get("liveCourses", "id", id);
            o.addProperty("roomType", num(c, "roomType"));
            o.add("polyvLiveChannelId", c.get("polyvLiveChannelId"));
            return fill(o, c, "直播课", "liveTital", "pics", "summary", "startTime", "playSum");
        }
        if ("4".equals(type)) {
            JsonObject c = s.get("offlineCourses", "id", id);
            o.add("trainAddr", c.get("address"));
            return fill(o, c, "线下课", "title", "coverImg", "intro", "trainTime", "studyNum");
        }
        JsonObject c = s.get("courses", "courseId", id);
        return fill(o, c, CoreRoutes.SOURCE_NAME.get(text(c, "courseSource")), "name", "coverImg", "courseDescription", "courseTime", "watchNum");
    }

    /** The course's own fields under the names of CourseInfo. */
    private static JsonObject fill(JsonObject o, JsonObject c, String typeName, String name, String cover, String intro, String time, String count) {
        o.addProperty("courseTypeName", typeName);
        o.add("courseName", c.get(name));
        o.add("coverImg", c.get(cover));
        o.add("intro", c.get(intro));
        o.add("courseTime", c.get(time));
        o.addProperty("playSum", text(c, count));
        o.add("teacherName", c.get("teacherName"));
        o.addProperty("isPay", text(c, "isPay"));
        o.add("price", c.get("price"));
        o.add("payAmount", c.get("payAmount"));
        return o;
    }

    /** ColumnCourseDetails: the course with its place, price, the caller's sign-up and its detail page. */
    private static JsonObject details(State s, String type, String id, String user) {
        JsonObject o = course(s, type, id);
        o.addProperty("id", Integer.parseInt(id));
        o.addProperty("courseId", id);
        o.addProperty("isPay", num(o, "isPay"));
        o.addProperty("detail", "<h3>" + text(o, "courseName") + "</h3><p>" + text(o, "intro") + "</p>");
        JsonObject rec = "4".equals(type) ? signUp(s, user, id) : null;
        o.addProperty("isSignUp", rec == null ? 0 : num(rec, "status"));
        return o;
    }

    private static JsonObject study(JsonObject o, String idField, String type, String nameField, String picField) {
        JsonObject c = new JsonObject();
        c.addProperty("courseId", text(o, idField));
        c.addProperty("courseType", type);
        c.add("courseName", o.get(nameField));
        c.add("pics", o.get(picField));
        c.addProperty("courseTypeName", "0".equals(type) ? "直播课" : "4".equals(type) ? "线下课" : CoreRoutes.SOURCE_NAME.get(type));
        return c;
    }

    /** The caller's progress in a course, from the study records ("0" before any). */
    private static String progress(State s, String user, String type, String id) {
        for (JsonObject o : s.where("studyRecords", o -> eq(o, "userId", user) && eq(o, "courseType", type) && eq(o, "courseId", id))) {
            return text(o, "courseSubHead");
        }
        return "0";
    }

    /**
     * The list that holds a course: type 3 a live lesson, 4 an offline course, any other a course of the course list. A 专栏
     * course's courseSource is 3 too, which CourseFragment sends as its type: 3 with the id of a 专栏 course names that course.
     */
    private static String kind(State s, String type, String id) {
        if ("3".equals(type) && !s.where("courses", o -> eq(o, "courseId", id) && eq(o, "courseSource", "3")).isEmpty()) {
            return "course";
        }
        return "3".equals(type) || "4".equals(type) ? type : "course";
    }

    private static List<JsonObject> orders(State s, String user, String type, String id) {
        return s.where("orders", o -> eq(o, "userId", user) && eq(o, "courseId", id) && kind(s, text(o, "courseType"), id).equals(kind(s, type, id)));
    }

    static boolean bought(State s, String user, String type, String id) {
        for (JsonObject o : orders(s, user, type, id)) {
            if (eq(o, "orderType", "2")) {
                return true;
            }
        }
        return false;
    }

    /** Free, or bought by the user. */
    private static boolean canStudy(State s, String user, String type, String id) {
        return "1".equals(text(course(s, type, id), "isPay")) || bought(s, user, type, id);
    }

    private static String playUrl(Backend b, String type, String id) {
        return b.baseUrl() + "play/index.html#/play?courseType=" + type + "&courseId=" + id;
    }

    private static JsonObject signUp(State s, String user, String id) {
        List<JsonObject> l = s.where("offlineSignUps", o -> eq(o, "userId", user) && eq(o, "courseId", id));
        return l.isEmpty() ? null : l.get(0);
    }

    private static boolean member(State s, String user, String gid) {
        return !s.where("groupMembers", o -> eq(o, "userId", user) && eq(o, "groupId", gid)).isEmpty();
    }

    /** An unpaid order past its time is closed (cancelled). */
    private static JsonObject close(JsonObject o) {
        synchronized (o) {
            try {
                long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(o, "createTime")).getTime();
                if (eq(o, "orderType", "1") && System.currentTimeMillis() - made > ORDER_CLOSE_MS) {
                    o.addProperty("orderType", "4");
                    o.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(made + ORDER_CLOSE_MS)));
                }
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    /** The pay provider's notice of a course order paid (businessType LC_ and the course type, businessId the course). */
    static void payCourse(State s, JsonObject pay) {
        for (JsonObject o : orders(s, text(pay, "userId"), text(pay, "businessType").substring(3), text(pay, "businessId"))) {
            if (eq(close(o), "orderType", "1")) {
                if (Double.parseDouble(text(pay, "amount")) != Double.parseDouble(text(o, "payAmount"))) {
                    throw new Backend.Fail(500, "支付金额与订单不符");
                }
                o.addProperty("orderType", "2");
                o.addProperty("updateTime", now());
                o.addProperty("code", text(pay, "orderNo"));
                return;
            }
        }
        throw new Backend.Fail(500, "没有待支付的课程订单");
    }

    /** The caller's order of the request's orderNo. */
    private static JsonObject mine(State s, Request r) {
        JsonObject o = s.get("orders", "orderNo", r.need("orderNo"));
        if (!eq(o, "userId", r.userId())) {
            throw new Backend.Fail(404, "记录不存在");
        }
        return o;
    }

    /** An order as the app reads it: with its course. */
    private static JsonObject order(State s, JsonObject o) {
        JsonObject c = close(o).deepCopy();
        c.add("courseInfo", course(s, text(o, "courseType"), text(o, "courseId")));
        return c;
    }

    private static List<JsonObject> comments(State s, Request r) {
        return s.where("comments", o -> eq(o, "type", r.need("type")) && eq(o, "courseId", r.need("courseId")));
    }
}
