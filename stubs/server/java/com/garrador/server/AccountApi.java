// Stand-in for the app's backend: accounts (SMS-code login, register, password reset and change),
// the user agreement and the version check.
package com.garrador.server;

import java.util.Map;

import static com.garrador.server.ApiServer.list;
import static com.garrador.server.ApiServer.obj;
import static com.garrador.server.ApiServer.reply;

class AccountApi {

    static boolean isPhone(String s) {
        return s.matches("^1\\d{10}$");
    }

    static void register(Map<String, ApiServer.Handler> routes, final Store st) {
        // Login code: SMS to an existing account, and a fresh token seed.
        routes.put("/App/Login/loginnewget", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("201", "账号错误", list());
            u.lastSmsCode = st.sendSms(u.phone, "登录");
            return reply("200", "短信已发送", list(obj("str", st.newSeed(u))));
        });
        routes.put("/App/Login/loginnew", r -> {
            String code = r.p("code");
            if (r.p("account").isEmpty() || code.isEmpty()) return reply("201", "参数错误", list());
            Store.User u = st.user(r.p("account"));
            if (u == null) return reply("202", "账号不存在", list());
            if (code.equals(u.lastSmsCode) || Store.md5(code).equals(u.passwordMd5)) return reply("200", "登陆成功", list());
            return reply("203", "验证码或密码错误", list());
        });
        // Register code: sent by SMS only; the register request brings it back to be checked here.
        routes.put("/App/Login/regiyzm", r -> {
            String phone = r.p("account");
            if (!isPhone(phone)) return reply("201", "请输入11位手机号码", list());
            if (st.user(phone) != null) return reply("203", "账号已存在", list());
            st.sendSms(phone, "注册");
            return reply("200", "发送成功", "");
        });
        routes.put("/App/Login/register", r -> {
            String phone = r.p("account"), iid = r.p("iid");
            if (!isPhone(phone)) return reply("202", "参数错误", list());
            if (r.p("password").isEmpty()) return reply("203", "密码不得为空", list());
            if (st.user(phone) != null) return reply("204", "账号已存在", list());
            if (!r.p("code").equals(st.lastSms.get(phone))) return reply("201", "验证码错误", list());
            if (!iid.isEmpty() && st.userByCode(iid) == null) return reply("201", "邀请码不存在", list());
            Store.User u = st.register(phone, Store.md5(r.p("password")), iid);
            return reply("200", "注册成功", u.invitationCode);
        });
        routes.put("/App/Login/retryzm", r -> {
            String phone = r.p("account");
            if (!isPhone(phone)) return reply("203", "请输入正确的手机号", list());
            if (st.user(phone) == null) return reply("202", "手机号不存在", list());
            st.sendSms(phone, "找回密码");
            return reply("200", "已发送", "");
        });
        // New password arrives as MD5 already, with the SMS code sent by retryzm.
        routes.put("/App/Login/retrpassword", r -> {
            Store.User u = st.user(r.p("account"));
            if (u == null || r.p("password").isEmpty() || !r.p("code").equals(st.lastSms.get(u.phone))) return reply("201", "找回密码失败", list());
            u.passwordMd5 = r.p("password").toLowerCase();
            return reply("200", "找回密码成功", list());
        });
        routes.put("/App/Login/xiugaimima", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            Store.User u = st.user(r.p("account"));
            if (r.p("newpwd").isEmpty()) return reply("202", "修改密码失败", list());
            if (!r.p("password").toLowerCase().equals(u.passwordMd5)) return reply("203", "原密码错误", list());
            u.passwordMd5 = r.p("newpwd").toLowerCase();
            return reply("200", "修改成功", list());
        });
        routes.put("/App/App/shengming", r -> reply("200", "获取成功", list(obj("user_agreement", st.data.agreement))));
        // The newest version entered for app_id.
        routes.put("/App/App/updatecheck", r -> {
            Store.Version newest = null;
            for (Store.Version v : st.data.versions) {
                if (v.app_id.equals(r.p("app_id")) && (newest == null || Double.parseDouble(v.version_id) > Double.parseDouble(newest.version_id))) newest = v;
            }
            if (newest == null) return reply("402", "app_id不存在", list());
            return reply("200", "版本信息获取成功", list(obj("version_id", newest.version_id, "upgrade_point", newest.upgrade_point,
                    "is_upload", newest.is_upload, "apk_url", ApiServer.absolute(r, newest.apk_url))));
        });
    }
}
