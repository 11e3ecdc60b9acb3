// Stand-in for the app's backend: wallet and rebates, withdrawals, transaction records, bound
// accounts and bank card, the three-level referral lists.
package com.garrador.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.garrador.server.ApiServer.list;
import static com.garrador.server.ApiServer.obj;
import static com.garrador.server.ApiServer.reply;

class MoneyApi {

    static double rebates(Store st, Store.User u, Date since) {
        double sum = 0;
        for (Store.Txn t : st.txnsOf(u)) if (t.kind.equals("rebate") && !t.date.before(since)) sum += t.amount;
        return Store.round2(sum);
    }

    static List<Object> codes(List<Store.User> users) {
        List<Object> l = new ArrayList<>();
        for (Store.User u : users) l.add(u.invitationCode);
        return l;
    }

    static void register(Map<String, ApiServer.Handler> routes, final Store st) {
        routes.put("/App/Money/usermoney", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号不存在", list());
            return reply("200", "余额", list(obj("difference", Store.money(u.balance))));
        });
        // Today's rebates.
        routes.put("/App/Money/userreturn", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号不存在", list());
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return reply("200", "今日返利", list(obj("fxfl", Store.money(rebates(st, u, c.getTime())))));
        });
        // All spending rebates.
        routes.put("/App/Money/userre1", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号不存在", list());
            return reply("200", "消费返利", list(obj("balance", Store.money(rebates(st, u, new Date(0))))));
        });
        // A withdrawal request: recorded as pending and taken from the balance.
        routes.put("/App/Money/tixian", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法操作", list());
            Store.User u = st.user(r.p("phone"));
            // type: 1 Alipay, 2 WeChat, the account the user chose; it has to be bound.
            String type = r.p("type");
            String to = type.equals("1") && !u.playzfb.equals("0") ? "支付宝 " + u.playzfb
                    : type.equals("2") && !u.playwx.equals("0") ? "微信 " + u.playwx : null;
            if (to == null) return reply("203", "未绑定账号", list());
            if (st.pendingWithdrawal(u) != null) return reply("205", "已提交申请，请不要重复提交", list());
            double amount;
            try {
                amount = Store.round2(Double.parseDouble(r.p("balance")));
            } catch (NumberFormatException e) {
                return reply("202", "提现失败", list());
            }
            if (amount <= 0 || amount > u.balance) return reply("202", "提现失败", list());
            Store.Withdrawal w = new Store.Withdrawal();
            w.id = st.nextId();
            w.userId = u.id;
            w.to = to;
            w.amount = amount;
            w.time = Store.now("yyyy-MM-dd HH:mm:ss");
            st.withdrawals.add(w);
            u.balance = Store.round2(u.balance - amount);
            st.txn(u, "提现申请（" + to + "）", "2", "withdraw", amount);
            st.msg(u, "您的提现申请" + Store.money(amount) + "元已提交，到账账户：" + to + "，请等待审核。");
            return reply("200", "提现申请已提交", list());
        });
        // aid = the user's id.
        routes.put("/App/Money/record", r -> {
            Store.User u = st.userById(r.p("aid"));
            List<Object> l = new ArrayList<>();
            if (u != null) {
                for (Store.Txn t : st.txnsOf(u)) l.add(0, obj("content", t.content, "ad", t.ad, "balance", Store.money(t.amount), "time", t.time));
            }
            if (l.isEmpty()) return reply("201", "暂无数据", l);
            return reply("200", "交易记录", l);
        });
        routes.put("/App/Bind/getdata", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", obj());
            Store.User u = st.user(r.p("phone"));
            return reply("200", "绑定信息", obj("playwx", u.playwx, "playzfb", u.playzfb, "bank_account", u.bankAccount,
                    "kaihuhang", u.kaihuhang, "xingming", u.xingming));
        });
        routes.put("/App/Bind/zhifubao", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", list());
            String acc = r.p("playzfb");
            if (acc.isEmpty() || acc.equals("0")) return reply("203", "非法请求", list());
            for (Store.User o : st.users.values()) {
                if (o.playzfb.equals(acc) && !o.phone.equals(r.p("phone"))) return reply("202", "此账号已经被绑定", list());
            }
            st.user(r.p("phone")).playzfb = acc;
            return reply("200", "绑定成功", list());
        });
        routes.put("/App/Bind/weixin", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", list());
            String acc = r.p("playwx");
            if (acc.isEmpty() || acc.equals("0")) return reply("203", "非法请求", list());
            for (Store.User o : st.users.values()) {
                if (o.playwx.equals(acc) && !o.phone.equals(r.p("phone"))) return reply("202", "此账号已经被绑定", list());
            }
            st.user(r.p("phone")).playwx = acc;
            return reply("200", "绑定成功", list());
        });
        routes.put("/App/Bind/yinhangka", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            if (r.p("xingming").isEmpty() || r.p("bank_account").isEmpty() || r.p("kaihuhang").isEmpty()) return reply("202", "修改失败", list());
            Store.User u = st.user(r.p("account"));
            u.xingming = r.p("xingming");
            u.bankAccount = r.p("bank_account");
            u.kaihuhang = r.p("kaihuhang");
            return reply("200", "修改成功", list());
        });
        // How many users I invited at levels one, two and three.
        routes.put("/App/Fen/threefenxiao", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号不存在", obj());
            return reply("200", "三级分销", obj("one", String.valueOf(st.level(u, 1).size()),
                    "two", String.valueOf(st.level(u, 2).size()), "three", String.valueOf(st.level(u, 3).size())));
        });
        routes.put("/App/Fen/threeyao", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号不存在", list(list()));
            return reply("200", "我的邀请", list(codes(st.level(u, 1))));
        });
        // The users the invitation code iid invited.
        routes.put("/App/Fen/twofen", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.User u : st.invitedBy(r.p("iid"))) l.add(obj("invitation_code", u.invitationCode, "nickname", u.nickname, "addtime", u.registered));
            return reply("200", "邀请列表", l);
        });
        routes.put("/App/Fen/mytwo", r -> {
            Store.User u = st.user(r.p("phone"));
            if (u == null) return reply("201", "账号不存在", list());
            return reply("200", "二级", codes(st.level(u, 2)));
        });
        routes.put("/App/Fen/mythree", r -> {
            Store.User u = st.user(r.p("phone"));
            if (u == null) return reply("201", "账号不存在", list());
            return reply("200", "三级", codes(st.level(u, 3)));
        });
    }
}
