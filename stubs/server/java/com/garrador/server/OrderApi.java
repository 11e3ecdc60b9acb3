// Stand-in for the app's backend: nearby drivers, price estimate, ride orders and their states,
// order lists, fare breakdown, payment and rating.
package com.garrador.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garrador.server.ApiServer.list;
import static com.garrador.server.ApiServer.obj;
import static com.garrador.server.ApiServer.reply;

class OrderApi {

    // An order as the lists, the waiting screen and the details read it; driver fields "" until taken.
    static Map<String, Object> view(Store.Order o, String base) {
        Store.Driver d = o.driver;
        return obj("id", o.id, "nmber", o.nmber, "status", o.status, "addresses", o.addresses, "down", o.down,
                "city", "", "destination", o.down, "gotime", o.gotime, "placetime", o.placetime, "overtime", o.overtime,
                "price", o.price, "rid", o.rid, "zu", "pt", "numpeo", o.numpeo, "distance", Store.money(o.distance),
                "username", d == null ? "" : d.name, "phone", d == null ? "" : d.phone, "carnum", d == null ? "" : d.carnum,
                "myphoto", d == null ? "" : base + d.photo,
                "comment_score", o.commentScore, "comment_content", o.commentContent, "score_u", o.scoreU, "comment_u", o.commentU);
    }

    static void register(Map<String, ApiServer.Handler> routes, final Store st) {
        // Drivers of the data file within the radius of the given point.
        routes.put("/App/Order/neardrivers", r -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(r.p("lat"));
                lng = Double.parseDouble(r.p("lng"));
            } catch (NumberFormatException e) {
                return reply("201", "坐标错误", list());
            }
            List<Object> near = new ArrayList<>();
            for (Store.Driver d : st.data.drivers) {
                if (Store.km(lat, lng, d.lat, d.lng) <= st.data.nearRadiusKm) {
                    near.add(obj("dlat", String.valueOf(d.lat), "dlng", String.valueOf(d.lng), "direction", String.valueOf(d.direction)));
                }
            }
            return reply("200", "附近师傅", near);
        });
        // Estimate for `distance` km of ride type `type`, the trip time taken at the average speed.
        routes.put("/App/Order/normalprice", r -> {
            Store.Fare f = st.fare(r.p("type"));
            double km;
            try {
                km = Double.parseDouble(r.p("distance"));
            } catch (NumberFormatException e) {
                return reply("202", "距离错误", list());
            }
            if (f == null) return reply("201", "没有该车型", list());
            return reply("200", "价格", Store.money(Store.fareTotal(f, km, st.tripMinutes(km))));
        });
        routes.put("/App/Order/checkordering", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            Store.Order o = st.unfinishedOf(r.p("account"));
            if (o == null) return reply("200", "未下单", list());
            return reply("205", "未完成的订单", list(obj("id", o.id)));
        });
        routes.put("/App/Order/normalxd", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            if (st.unfinishedOf(r.p("account")) != null) return reply("203", "您有订单未完成", list());
            Store.Order o;
            try {
                double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
                double latl = Double.parseDouble(r.p("latitudel")), lngl = Double.parseDouble(r.p("longitudel"));
                Double.parseDouble(r.p("price"));
                if (r.p("addresses").isEmpty() || r.p("down").isEmpty() || st.fare(r.p("rid")) == null) return reply("202", "下单失败", list());
                o = st.newOrder(r.p("account"));
                o.latitude = lat;
                o.longitude = lng;
                o.latitudel = latl;
                o.longitudel = lngl;
                o.distance = r.has("distance") ? Double.parseDouble(r.p("distance")) : Store.round2(Store.km(lat, lng, latl, lngl));
            } catch (NumberFormatException e) {
                return reply("202", "下单失败", list());
            }
            o.addresses = r.p("addresses");
            o.down = r.p("down");
            o.gotime = r.p("gotime");
            o.numpeo = r.p("numpeo");
            o.rid = r.p("rid");
            o.price = r.p("price");
            st.msg(st.user(o.phone), "您的订单" + o.nmber + "已下单（" + o.addresses + " → " + o.down + "），正在为您寻找司机。");
            return reply("200", "下单成功", list(obj("id", o.id)));
        });
        routes.put("/App/Order/norwait", r -> {
            if (!st.tokenOk(r.p("phone"), r.p("token"))) return reply("201", "非法请求", list());
            Store.Order o = st.orders.get(r.p("id"));
            if (o == null || !o.phone.equals(r.p("phone"))) return reply("200", "当前用户无运行中订单！", list());
            return reply("200", "订单信息", list(view(o, r.base)));
        });
        routes.put("/App/Order/orderwhole", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("202", "非法请求", list());
            List<Object> pt = new ArrayList<>();
            for (Store.Order o : st.ordersOf(r.p("account"))) pt.add(0, view(o, r.base));   // newest first
            if (pt.isEmpty()) return reply("201", "暂无订单", obj("pt", pt, "zc", list()));
            return reply("200", "订单数据", obj("pt", pt, "zc", list()));   // zc: rental orders, which nothing creates
        });
        // status "3": the unfinished orders, "4": the completed ones.
        routes.put("/App/Order/ordering", r -> {
            if (!st.tokenOk(r.p("account"), r.p("token"))) return reply("201", "非法请求", list());
            String status = r.p("status");
            if (!status.equals("3") && !status.equals("4")) return reply("202", "参数错误", list());
            List<Object> l = new ArrayList<>();
            for (Store.Order o : st.ordersOf(r.p("account"))) {
                if (status.equals("3") ? Store.unfinished(o) : o.status.equals("4")) l.add(0, view(o, r.base));
            }
            return reply("200", status.equals("3") ? "正在进行的订单" : "已完成订单", l);
        });
        // Fare breakdown of a finished trip (status 5, 7, 4).
        routes.put("/App/Order/orderlicheng", r -> {
            Store.Order o = st.orders.get(r.p("id"));
            if (o == null) return reply("201", "订单不存在", list());
            if (!o.status.equals("5") && !o.status.equals("7") && !o.status.equals("4")) return reply("202", "行程未结束", list());
            Store.Fare f = st.fare(o.rid);
            return reply("200", "里程时间", list(obj("distance", Store.money(o.distance), "actual_time", String.valueOf((long) o.minutes),
                    "distance_m", Store.money(Store.distanceFee(f, o.distance)), "star", Store.money(f.start),
                    "star_mileage", fmt(f.startKm), "star_minute", fmt(f.startMinutes),
                    "star_mileage_m", Store.money(Store.timeFee(f, o.minutes)), "hj", Store.money(Store.fareTotal(f, o.distance, o.minutes)))));
        });
        routes.put("/App/Pay/driverinfo", r -> {
            Store.Order o = st.orderByNmber(r.p("nmber"));
            if (o == null || o.driver == null) return reply("201", "没有司机信息", list());
            return reply("200", "司机资料", list(obj("username", o.driver.name, "myphoto", r.base + o.driver.photo,
                    "phone", o.driver.phone, "carnum", o.driver.carnum)));
        });
        // Balance pay: 200 paid (status 7, rebates to the inviters), 202 balance short.
        routes.put("/App/Pay/xianxiapay", r -> {
            Store.Order o = st.orderByNmber(r.p("nmber"));
            Store.User u = st.user(r.p("account"));
            if (o == null || u == null || !o.status.equals("5")) return reply("201", "订单不可支付", list());
            if (!st.payFromBalance(u, o)) return reply("202", "余额不足", list());
            return reply("200", "订单状态改变", list());
        });
        // The Alipay order string for an order awaiting payment; the billing stand-in reads it.
        routes.put("/App/Pay/alipay", r -> {
            Store.Order o = st.orderByNmber(r.p("nmber"));
            if (o == null || !o.status.equals("5")) return reply("201", "订单不可支付", "");
            String content = "app_id=" + st.data.alipayAppId + "&biz_content={\"out_trade_no\":\"" + o.nmber + "\",\"total_amount\":\""
                    + o.price + "\",\"subject\":\"打车费 " + o.addresses + "-" + o.down + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now("yyyy-MM-dd HH:mm:ss") + "&version=1.0";
            // The sign here is an MD5 hex digest of the parameter string. Alipay expects an RSA
            // signature with SHA-256, Base64-encoded, for sign_type=RSA2, so only a reader that
            // checks this stub's own MD5 will accept the string.
            return reply("200", "支付字符串", content + "&sign=" + Store.md5(content));
        });
        // WeChat bill fields for an order awaiting payment; 300 when there is none.
        routes.put("/App/Pay/weixin", r -> {
            Store.Order o = st.orderByNmber(r.p("nmber"));
            if (o == null || !o.status.equals("5")) return reply("300", "没有查到订单数据", list());
            // The prepay id is built locally from the order number. In WeChat Pay, the prepay id
            // comes back from WeChat's unified order call, so the WeChat app would not know an id
            // made here.
            String prepayid = "wx" + o.nmber, nonce = Store.md5(o.nmber + System.nanoTime()).substring(0, 16);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // WeChat Pay's MD5 sign is computed over the sorted fields followed by "&key=" and the
            // merchant API key. This stub hashes the fields alone, so only a reader that repeats
            // this stub's formula will match it.
            String sign = Store.md5("appid=" + st.data.wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + st.data.wxPartnerId
                    + "&prepayid=" + prepayid + "&timestamp=" + timestamp).toUpperCase();
            return reply("200", "微信支付", list(obj("appid", st.data.wxAppId, "partnerid", st.data.wxPartnerId, "prepayid", prepayid,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign, "price", o.price)));
        });
        // Rating a paid order completes it.
        routes.put("/App/Order/pingjia", r -> {
            Store.Order o = st.orders.get(r.p("id"));
            if (o == null) return reply("201", "订单不存在", list());
            if (!o.status.equals("7") || !r.p("comment_score").matches("[1-5]")) return reply("202", "评价失败", list());
            o.commentScore = r.p("comment_score");
            o.commentContent = r.p("comment_content");
            o.status = "4";
            o.overtime = Store.now("yyyy-MM-dd HH:mm");
            return reply("200", "评价成功", list());
        });
    }

    static String fmt(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
