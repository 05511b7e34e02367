package standin.backend;

import static standin.backend.CoreRoutes.eq;
import static standin.backend.CoreRoutes.num;
import static standin.backend.CoreRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Bills and their payments, cash flows, the 匠豆 wallet, the campus card, and the H5 pay page: a pay
 * page stand-in that records the order unpaid; only the pay provider's notification (a test's own
 * call) marks it paid and applies it to the bill or the card.
 */
final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(Backend b) {
        State s = b.state;
        // 种子里写作 "@n-dd …" 的日期是 n 个月前那个月的 dd 日：当月与前几个月都有流水和消费
        for (String[] field : new String[][]{{"flows", "payTime"}, {"flows", "createTime"}, {"consumptions", "tradeTime"}}) {
            for (JsonObject o : s.where(field[0], o -> String.valueOf(text(o, field[1])).startsWith("@"))) {
                String v = text(o, field[1]);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -Integer.parseInt(v.substring(1, v.indexOf('-'))));
                o.addProperty(field[1], new SimpleDateFormat("yyyy-MM").format(c.getTime()) + v.substring(v.indexOf('-')));
            }
        }

        // 账单
        b.on("GET", "/app/api/bills/list", r -> {
            List<String> statuses = Arrays.asList(r.str("billStatuses", "1,2,3,4,6").split(","));
            return State.page(CoreRoutes.copies(CoreRoutes.sort(s.where("bills", o -> eq(o, "studentId", r.need("studentId"))
                    && statuses.contains(text(o, "billStatus"))), "projectPeriod", true), o -> bill(s, o)), r);
        });
        b.on("GET", "/app/api/bills/detail/{id}", r -> bill(s, s.get("bills", "id", r.need("id"))));
        b.on("GET", "/app/api/bills/flowDetails", r -> State.page(CoreRoutes.copies(flows(s, o -> eq(o, "billId", r.need("billId"))), f -> {
            JsonObject o = CoreRoutes.pick(f, "payTypeName", "paymentMethodName", "payTime", "flowCode", "remark");
            o.add("amount", f.get("payAmount"));
            return o;
        }), r));

        // 交易流水
        b.on("GET", "/app/api/flow/list", r -> sums(flows(s, o -> CoreRoutes.match(o, r, "billId", "payType", "flowType")
                && (r.str("billId") != null || eq(o, "studentId", r.need("studentId")))
                && text(o, "payTime").startsWith(r.str("payTime", ""))), r));
        b.on("GET", "/app/api/flow/detail", r -> s.get("flows", "id", r.need("id")));
        b.on("GET", "/app/api/flow/rechargeList", r -> sums(flows(s, o -> eq(o, "userId", r.need("userId"))
                && CoreRoutes.match(o, r, "flowType", "type", "payType", "collectionUnit")
                && text(o, "payTime").startsWith(r.str("newPayTime", ""))), r));
        b.on("GET", "/app/api/flow/recharge/detail", r -> s.get("flows", "id", r.need("id")));
        b.on("GET", "/app/api/flow/balanceList", r -> {
            List<JsonObject> l = CoreRoutes.sort(s.where("consumptions", o -> CoreRoutes.match(o, r, "type", "cardNo")
                    && (r.str("cardNo") != null || eq(o, "studentNo", r.need("studentNo")))
                    && text(o, "tradeTime").startsWith(r.str("newPayTime", ""))), "tradeTime", true);
            double amount = 0;
            double count = 0;
            for (JsonObject o : l) {
                if (num(o, "type") == 1) {
                    count += o.get("consumeAmount").getAsDouble();
                } else {
                    amount += o.get("consumeAmount").getAsDouble();
                }
            }
            JsonObject page = State.page(l, r);
            page.addProperty("expenditure", round(amount));
            page.addProperty("count", (int) count);
            page.addProperty("income", 0);
            return page;
        });

        // 匠豆
        b.on("GET", "/app/api/jdPay", r -> CoreRoutes.pick(s.get("jdWallets", "phone", r.need("phone")), "balance"));
        b.on("POST", "/app/api/jdPay", r -> {
            JsonObject payee = s.find("jdMerchants", "code", r.need("code"));
            if (payee == null) {
                throw new Backend.Fail(500, "收款码无效");
            }
            double amount = Double.parseDouble(r.need("amount"));
            synchronized (s) {
                JsonObject wallet = s.get("jdWallets", "phone", r.need("phone"));
                double balance = wallet.get("balance").getAsDouble();
                if (amount <= 0 || amount > balance) {
                    throw new Backend.Fail(500, amount <= 0 ? "付款金额应大于0" : "匠豆余额不足");
                }
                wallet.addProperty("balance", round(balance - amount));
                JsonObject p = new JsonObject();
                p.addProperty("phone", r.need("phone"));
                p.add("code", payee.get("code"));
                p.addProperty("amount", amount);
                p.addProperty("payTime", now());
                return s.add("jdPayments", "id", p);
            }
        });

        // 校园卡
        b.on("GET", "/app/api/ecardInfo/walletInfo", r -> card(s, r));
        b.on("GET", "/app/api/ecardInfo/walletInfoDetail", r -> card(s, r));
        b.on("GET", "/app/api/ecardInfo/cardOper", r -> {
            JsonObject card = s.get("cards", "cardPhysicsNo", r.need("cardPhysicsNo"));
            boolean lose = r.integer("action", 0) == 2;
            synchronized (s) {
                if (!eq(card, "realName", r.need("realName")) || !eq(card, "status", lose ? "1" : "2")) {
                    throw new Backend.Fail(500, "卡状态异常，请联系管理员");
                }
                AccountRoutes.sms(s, r.need("phone"), "6", r.str("verifyCode"), true);
                card.addProperty("status", lose ? "2" : "1");
                return card;
            }
        });

        // H5 支付页：记下订单（未支付），页面回到 failUrl；支付平台的通知才把它记为已支付
        for (String page : new String[]{"h5pay.html", "alipay.html"}) {
            b.open("GET", "/h5pay/" + page, r -> {
                if (s.tokens.get(r.need("token")) == null) {
                    throw new Backend.Fail(401, "登录已失效，请重新登录");
                }
                JsonObject o = new JsonObject();
                o.addProperty("orderNo", "PAY" + System.nanoTime());
                for (String f : new String[]{"userId", "businessType", "businessId", "selectItems", "amount", "failUrl", "successUrl"}) {
                    o.addProperty(f, r.str(f));
                }
                o.addProperty("payType", page.startsWith("alipay") ? "2" : "1");
                o.addProperty("status", "unpaid");
                s.add("payOrders", "id", o);
                String back = r.str("failUrl", "");
                return ("<html><body><p>订单 " + text(o, "orderNo") + " 待支付 ¥" + text(o, "amount") + "</p>"
                        + "<a href=\"" + back + "\">返回</a></body></html>").getBytes(StandardCharsets.UTF_8);
            });
        }
        b.open("POST", "/h5pay/notify", r -> {
            synchronized (s) {
                JsonObject o = s.get("payOrders", "orderNo", r.need("orderNo"));
                if (!eq(o, "status", "unpaid")) {
                    throw new Backend.Fail(500, "订单已处理");
                }
                o.addProperty("status", "paid");
                if (eq(o, "businessType", "ZD")) {
                    payBill(s, o);
                } else if (eq(o, "businessType", "EC")) {
                    recharge(s, o);
                } else if (eq(o, "businessType", "DF")) {
                    electric(s, o);
                } else if (text(o, "businessType").startsWith("LC_")) {
                    StudyRoutes.payCourse(s, o);
                }
                return o;
            }
        });
    }

    /** A bill as BillInfo/BillDetails read it: its own fields, the student's, the totals of its items and its flows. */
    private static JsonObject bill(State s, JsonObject bill) {
        JsonObject o = bill.deepCopy();
        JsonObject st = s.get("students", "studentId", text(bill, "studentId"));
        JsonObject info = CoreRoutes.info(s, s.get("users", "userId", text(st, "userId")));
        o.add("studentName", st.get("realName"));
        o.add("studentNo", st.get("studentNo"));
        o.add("studentMajor", info.get("majorName"));
        o.add("studentAcademic", info.get("collegeName"));
        o.add("studentCollege", info.get("collegeName"));
        o.add("studentClass", info.get("className"));
        o.add("dormityName", info.get("dormityName"));
        List<JsonObject> flows = flows(s, f -> eq(f, "billId", text(bill, "id")));
        o.addProperty("flowCount", flows.size());
        if (!flows.isEmpty()) {
            o.add("payTime", flows.get(0).get("payTime"));
            o.add("flowCode", flows.get(0).get("flowCode"));
        }
        o.add("billItems", o.remove("items"));
        return o;
    }

    /** The bill's totals and status from its items: charges less deductions, paid (deductions used included), owed. */
    private static void total(JsonObject bill) {
        double charge = 0;
        double inpaid = 0;
        double sub = 0;
        double hasSub = 0;
        for (JsonElement e : bill.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (num(i, "formula") == 1) {
                charge += i.get("chargeItemAmount").getAsDouble();
                inpaid += i.get("inpaidAmount").getAsDouble();
                i.addProperty("unpaidAmount", round(i.get("chargeItemAmount").getAsDouble() - i.get("inpaidAmount").getAsDouble()));
            } else {
                sub += i.get("subpaidAmount").getAsDouble();
                hasSub += i.get("hasSubpaidAmount").getAsDouble();
            }
        }
        bill.addProperty("chargeItemAmount", round(charge));
        bill.addProperty("subpaidAmount", round(sub));
        bill.addProperty("hasSubpaidAmount", round(hasSub));
        bill.addProperty("inpaidAmount", round(inpaid));
        bill.addProperty("shouldAmount", round(charge - sub));
        double unpaid = round(charge - inpaid - (sub - hasSub));
        bill.addProperty("unpaidAmount", unpaid);
        if (Arrays.asList("1", "2", "3").contains(text(bill, "billStatus"))) {
            bill.addProperty("billStatus", unpaid <= 0 ? "3" : inpaid > 0 ? "2" : "1");
        }
    }

    /** A paid bill order: the chosen items' unused deductions and then the amount cover their charges in order. */
    private static void payBill(State s, JsonObject order) {
        JsonObject bill = s.get("bills", "billNo", text(order, "businessId"));
        List<String> chosen = Arrays.asList(text(order, "selectItems").split(","));
        double money = Double.parseDouble(text(order, "amount"));
        JsonArray paid = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (num(i, "formula") != 1 && chosen.contains(text(i, "chargeItemId"))) {
                double left = i.get("subpaidAmount").getAsDouble() - i.get("hasSubpaidAmount").getAsDouble();
                money += left;
                i.add("hasSubpaidAmount", i.get("subpaidAmount"));
                if (left > 0) {
                    paid.add(item(i, 2, left));
                }
            }
        }
        for (JsonElement e : bill.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (num(i, "formula") == 1 && chosen.contains(text(i, "chargeItemId")) && money > 0) {
                double part = Math.min(money, i.get("chargeItemAmount").getAsDouble() - i.get("inpaidAmount").getAsDouble());
                i.addProperty("inpaidAmount", round(i.get("inpaidAmount").getAsDouble() + part));
                money -= part;
                paid.add(item(i, 1, part));
            }
        }
        total(bill);
        JsonObject f = flow(s, order, "1");
        f.add("studentId", bill.get("studentId"));
        f.add("billId", bill.get("id"));
        f.add("billNo", bill.get("billNo"));
        f.add("payName", bill.get("projectName"));
        f.addProperty("collectionUnit", text(s.get("schools", "schoolId", 1), "name"));
        f.add("list", paid);
    }

    /** A paid card recharge: the balance grows and the recharge is a flow of type 7. */
    private static void recharge(State s, JsonObject order) {
        JsonObject card = s.get("cards", "cardPhysicsNo", text(order, "businessId"));
        card.addProperty("wallBalance", round(card.get("wallBalance").getAsDouble() + Double.parseDouble(text(order, "amount"))));
        JsonObject f = flow(s, order, "7");
        f.addProperty("type", "2");
        f.addProperty("payName", "校园卡充值");
        f.add("collectionUnit", card.get("cardPhysicsNo"));
        f.add("list", new JsonArray());
    }

    /** An electricity payment: the dorm's balance grows and an electricity flow (type 6) records it. */
    private static void electric(State s, JsonObject order) {
        JsonObject e = LeaveRepairRoutes.electricOf(s, text(order, "businessId"), null);
        e.addProperty("balance", round(e.get("balance").getAsDouble() + Double.parseDouble(text(order, "amount"))));
        JsonObject f = flow(s, order, "6");
        f.addProperty("payName", "电费充值");
        f.add("collectionUnit", order.get("businessId"));
        f.add("list", new JsonArray());
    }

    private static JsonObject flow(State s, JsonObject order, String flowType) {
        JsonObject f = new JsonObject();
        f.add("userId", order.get("userId"));
        f.addProperty("flowType", flowType);
        f.addProperty("flowTypeName", AccountRoutes.dictValue(s, "flowType", flowType));
        f.add("payType", order.get("payType"));
        f.addProperty("payTypeName", AccountRoutes.dictValue(s, "payType", text(order, "payType")));
        f.addProperty("paymentMethodName", "线上支付");
        f.addProperty("payAmount", round(Double.parseDouble(text(order, "amount"))));
        f.addProperty("payTime", now());
        f.addProperty("createTime", now());
        f.add("flowCode", order.get("orderNo"));
        f.add("otherNo", order.get("orderNo"));
        return s.add("flows", "id", f);
    }

    private static JsonObject item(JsonObject i, int formula, double amount) {
        JsonObject o = new JsonObject();
        o.add("itemName", i.get("chargeItemName"));
        o.addProperty("formula", formula);
        o.addProperty("payAmount", round(amount));
        return o;
    }

    /** Flows, latest first. */
    private static List<JsonObject> flows(State s, Predicate<JsonObject> test) {
        return CoreRoutes.sort(s.where("flows", test), "payTime", true);
    }

    /** One page of flows with the income (refunds, flow type 5) and expenditure of all that match. */
    private static JsonObject sums(List<JsonObject> l, Request r) {
        double income = 0;
        double out = 0;
        for (JsonObject o : l) {
            if (eq(o, "flowType", "5")) {
                income += o.get("payAmount").getAsDouble();
            } else {
                out += o.get("payAmount").getAsDouble();
            }
        }
        JsonObject page = State.page(l, r);
        page.addProperty("income", round(income));
        page.addProperty("expenditure", round(out));
        return page;
    }

    /** The caller's card, by student or teacher. */
    private static JsonObject card(State s, Request r) {
        List<JsonObject> l = r.str("studentId") != null ? s.where("cards", o -> eq(o, "studentId", r.str("studentId")))
                : s.where("cards", o -> eq(o, "teacherId", r.need("teacherId")));
        if (l.isEmpty()) {
            throw new Backend.Fail(500, "未查询到校园卡信息");
        }
        return l.get(0);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
