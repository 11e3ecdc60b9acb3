// Stand-in for the app's backend: profile (nickname, photo upload), banner ads, service phone,
// system messages and the message centre, feedback.
package com.garrador.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garrador.server.ApiServer.list;
import static com.garrador.server.ApiServer.obj;
import static com.garrador.server.ApiServer.reply;

class PersonApi {

    static Map<String, Object> msgView(Store.Msg m, Store.User u) {
        return obj("id", m.id, "content", m.content, "propellingtime", m.time, "status", m.read ? "1" : "0",
                "uid", u.id, "username", u.nickname);
    }

    static void register(Map<String, ApiServer.Handler> routes, final Store st) {
        routes.put("/App/User/personinfo", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("202", "请求失败", obj());
            Store.User u = st.user(r.p("account"));
            return reply("200", "个人信息", obj("id", u.id, "nickname", u.nickname, "photo", u.photo.isEmpty() ? "" : r.base + u.photo));
        });
        // Form with `nickname`, or multipart with the file part `photo` (kept and served under /upload/).
        routes.put("/App/User/savenickname", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            Store.User u = st.user(r.p("account"));
            ApiServer.Part photo = r.files.get("photo");
            if (photo != null) {
                if (photo.bytes.length == 0) return reply("203", "图片上传失败", list());
                String name = u.id + "_" + st.nextId() + ".png";
                Store.Upload up = new Store.Upload();
                up.type = photo.type;
                up.bytes = photo.bytes;
                st.uploads.put(name, up);
                u.photo = "/upload/" + name;
                return reply("200", "修改成功", r.base + u.photo);
            }
            if (r.p("nickname").isEmpty()) return reply("204", "修改失败", list());
            u.nickname = r.p("nickname");
            return reply("200", "修改成功", u.nickname);
        });
        routes.put("/App/App/diaphone", r -> reply("200", "客服电话", list(obj("call", st.data.servicePhone))));
        routes.put("/App/App/ad", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Ad a : st.data.ads) l.add(obj("pic", a.pic, "url", ApiServer.absolute(r, a.url), "text", a.text));
            return reply("200", "广告", l);
        });
        // The newest unread system message.
        routes.put("/App/Msg/personmsg", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            Store.User u = st.user(r.p("account"));
            for (Store.Msg m : st.msgsOf(u)) {
                if (!m.read) return reply("200", "系统消息", list(msgView(m, u)));
            }
            return reply("201", "暂无新消息", list());
        });
        routes.put("/App/Msg/personmsgok", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            for (Store.Msg m : st.msgsOf(st.user(r.p("account")))) {
                if (m.id.equals(r.p("id"))) {
                    m.read = true;
                    return reply("200", "已读", list());
                }
            }
            return reply("202", "消息不存在", list());
        });
        routes.put("/App/Msg/mymsg", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", list());
            Store.User u = st.user(r.p("phone"));
            List<Object> l = new ArrayList<>();
            for (Store.Msg m : st.msgsOf(u)) l.add(msgView(m, u));
            return reply("200", "消息查询成功", l);
        });
        routes.put("/App/Msg/mymsgclear", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", list());
            st.msgs.removeAll(st.msgsOf(st.user(r.p("phone"))));
            return reply("200", "消息清除成功", list());
        });
        // Multipart: content, pic file, phone, email.
        routes.put("/App/User/feedback", r -> {
            if (r.p("content").isEmpty()) return reply("201", "反馈失败", list());
            Store.Feedback f = new Store.Feedback();
            f.content = r.p("content");
            f.phone = r.p("phone");
            f.email = r.p("email");
            ApiServer.Part pic = r.files.get("pic");
            if (pic != null) {
                f.picName = pic.filename;
                f.pic = pic.bytes;
            }
            f.time = Store.now("yyyy-MM-dd HH:mm:ss");
            st.feedbacks.add(f);
            return reply("200", "反馈成功", list());
        });
    }
}
