package standin.backend;

import com.google.gson.JsonObject;

/** The main shell's calls beside CoreRoutes: the e-campus entry of the apps tab. */
final class ShellRoutes {
    private ShellRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;

        // 智慧校园应用入口：学生按学生id、教师按工号找到账号，返回带该账号的入口地址
        b.on("GET", "/app/api/application/eshangxue/url", r -> {
            String account = r.need("studentId");
            JsonObject person = s.find("students", "studentId", account);
            if (person == null) {
                person = s.find("teachers", "jobNumber", account);
            }
            if (person == null) {
                throw new Backend.Fail(500, "未找到该用户的智慧校园账号");
            }
            JsonObject user = s.get("users", "userId", CoreRoutes.text(person, "userId"));
            return b.baseUrl() + "eshangxue/index.html?schoolId=" + CoreRoutes.text(user, "schoolId") + "&account=" + account;
        });
    }
}
