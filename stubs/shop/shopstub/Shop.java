// Stand-in for the app's shop server that can't be had: in-memory shop state (users, SMS codes, cart, favourites,
// search history, addresses, orders, comments, feedback) and the 39 JSON endpoints (own code, written from the app's calls).
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Shop {
    private static final String PHONE = "[1][35678]\\d{9}";
    private static final List<String> USER_ENDPOINTS = Arrays.asList(("getSearchHistory,deleteHistory,checkCollect,"
            + "collect,unCollect,getCollectList,addGoodsCar,getGoodsListFromCar,choseAllCar,changeGoodsCarMessage,"
            + "deleteGoodsFromCar,getDefaultAddress,addOrder,appPayBefore,alPay,getOrderList,enterGoodsSuccess,"
            + "deletOrder,getuserinf,edituserinf,addresslist,deladdress,setDefault_address,addaddress,editaddress,"
            + "getMyComment,deleteComment,addComment,userfeedback").split(","));
    final File data;
    private final JSONObject catalog;
    private final List<JSONObject> goods = new ArrayList<>();
    private final Map<String, JSONObject> sms = new HashMap<>();
    private final List<JSONObject> outbox = new ArrayList<>(), users = new ArrayList<>(), cart = new ArrayList<>(),
            favourites = new ArrayList<>(), history = new ArrayList<>(), addresses = new ArrayList<>(),
            orders = new ArrayList<>(), comments = new ArrayList<>(), feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    Shop(String catalogText, File data) {
        this.data = data;
        catalog = JSON.parseObject(catalogText, Feature.OrderedField);
        for (Object g : catalog.getJSONArray("goods")) {
            goods.add((JSONObject) g);
        }
    }

    synchronized JSONObject call(String endpoint, Map<String, String> p) throws IOException {
        JSONObject u = find(users, "token", p.get("token"));
        switch (endpoint) {
            case "dengindex": return sendCode(p.get("phone"));
            case "login": return login(p.get("phone"), p.get("code"));
            case "appindex": {
                JSONArray promotion = new JSONArray();
                for (Object id : catalog.getJSONArray("promotion")) {
                    promotion.add(card(goods(id.toString())));
                }
                return ok("indexbigad", catalog.get("indexbigad"), "promotion", promotion, "list", cards(goods));
            }
            case "fenleilevel1": return ok("fenleilevel1", catalog.get("categories"));
            case "fenleiad": {
                List<JSONObject> ads = all(catalog.getJSONArray("fenleiad"), "fenlei_id", p.get("shangid"));
                return ads.isEmpty() ? fail(112, "该分类暂无图片") : ok("adlist", ads);
            }
            case "fenleibrand": {
                JSONArray brands = new JSONArray();
                for (JSONObject b : all(catalog.getJSONArray("brands"), "fenlei_id", p.get("fenlei"))) {
                    brands.add(o("id", b.get("id"), "name", b.get("name"), "img", b.get("img")));
                }
                return ok("brandlist", brands);
            }
            case "fenleigoods": return ok("goodslist", cards(all(goods, "fenlei_id", p.get("fenlei"))));
            case "orderGoods": return orderGoods(u, p);
            case "getGoodsInfo": return goodsInfo(u, goods(p.get("id")));
            case "getCommentForGoods": {
                JSONArray list = new JSONArray();
                for (JSONObject c : newestFirst(all(comments, "goodsId", p.get("goodsId")))) {
                    JSONObject author = find(users, "id", c.getString("userid"));
                    list.add(o("id", c.get("id"), "name", author.get("name"), "img", author.get("img"),
                            "content", c.get("content"), "time", c.get("time"), "star", c.get("star"), "pic", c.get("pic")));
                }
                return ok("comment", list);
            }
            default:
                if (!USER_ENDPOINTS.contains(endpoint)) {
                    return fail(404, "接口不存在");
                }
                return u == null ? fail(251, "请重新登录") : userCall(endpoint, u, p);
        }
    }

    private JSONObject userCall(String endpoint, JSONObject u, Map<String, String> p) throws IOException {
        String uid = u.getString("id");
        switch (endpoint) {
            case "getSearchHistory": {
                JSONArray list = new JSONArray();
                for (JSONObject h : newestFirst(all(history, "userid", uid))) {
                    list.add(o("content", h.get("content")));
                }
                return ok("searchList", list);
            }
            case "deleteHistory":
                history.removeAll(all(history, "userid", uid));
                return done("搜索记录已清空");
            case "checkCollect":
                return ok("message", String.valueOf(find(favourites, "userid", uid, "goodsId", p.get("goodsId")) != null));
            case "collect":
                if (goods(p.get("goodsId")) == null) {
                    return fail(0, "商品不存在");
                }
                if (find(favourites, "userid", uid, "goodsId", p.get("goodsId")) == null) {
                    favourites.add(o("userid", uid, "goodsId", p.get("goodsId"), "time", now()));
                }
                return done("收藏成功");
            case "unCollect":
                return favourites.remove(find(favourites, "userid", uid, "goodsId", p.get("goodsId")))
                        ? done("已取消收藏") : fail(0, "未收藏该商品");
            case "getCollectList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject f : newestFirst(all(favourites, "userid", uid))) {
                    list.add(goods(f.getString("goodsId")));
                }
                return ok("collectList", cards(list));
            }
            case "addGoodsCar": {
                JSONObject g = goods(p.get("goodsId"));
                int num = number(p.get("num"), 1);
                if (g == null || num < 1) {
                    return fail(0, "商品或数量无效");
                }
                String spec = p.get("specifications") == null ? specs(g)[0] : p.get("specifications");
                JSONObject line = find(cart, "userid", uid, "goodsId", g.getString("id"), "specifications", spec);
                if (line == null) {
                    cart.add(o("userid", uid, "goodsId", g.getString("id"), "specifications", spec, "num", num, "select", "1"));
                } else {
                    line.put("num", line.getIntValue("num") + num);
                }
                return done("加入购物车成功");
            }
            case "getGoodsListFromCar": {
                JSONArray list = new JSONArray();
                for (JSONObject line : all(cart, "userid", uid)) {
                    JSONObject g = goods(line.getString("goodsId"));
                    list.add(o("id", g.get("id"), "name", g.get("name"), "specifications", line.get("specifications"),
                            "img", img(g), "num", line.getString("num"), "price", g.get("price"), "select", line.get("select")));
                }
                return ok("goodsList", list);
            }
            case "changeGoodsCarMessage": {
                JSONObject line = find(cart, "userid", uid, "goodsId", p.get("goodsId"), "specifications", p.get("specifications"));
                if (line == null) {
                    return fail(2050, "购物车中没有该商品");
                }
                if (p.containsKey("num")) {
                    int num = number(p.get("num"), 0);
                    if (num < 1) {
                        return fail(2050, "商品数量不能小于1");
                    }
                    line.put("num", num);
                }
                if (p.containsKey("select")) {
                    line.put("select", "1".equals(p.get("select")) ? "1" : "0");
                }
                return ok();
            }
            case "choseAllCar": {
                for (JSONObject line : all(cart, "userid", uid)) {
                    line.put("select", "1".equals(p.get("state")) ? "1" : "0");
                }
                return ok();
            }
            case "deleteGoodsFromCar":
                return cart.remove(find(cart, "userid", uid, "goodsId", p.get("goodsId"), "specifications", p.get("specifications")))
                        ? done("删除成功") : fail(0, "购物车中没有该商品");
            case "getDefaultAddress": {
                List<JSONObject> list = all(addresses, "userid", uid);
                JSONObject a = find(list, "default_address", "1");
                if (a == null && list.isEmpty()) {
                    return fail(108, "该用户没有地址信息");
                }
                return ok("addressInfo", a == null ? list.get(0) : a);
            }
            case "addOrder": return addOrder(uid, p);
            case "appPayBefore": {
                JSONObject order = find(orders, "ordernumber", p.get("orderNumber"), "userid", uid);
                return order == null ? fail(0, "订单不存在") : ok("allPrice", total(order));
            }
            case "alPay": {
                JSONObject order = find(orders, "ordernumber", p.get("orderNumber"), "userid", uid);
                if (order == null || !"1".equals(order.getString("state"))) {
                    return fail(0, "订单不存在或不是待付款状态");
                }
                String biz = JSON.toJSONString(o("out_trade_no", order.get("ordernumber"), "total_amount", total(order),
                        "subject", order.getJSONArray("lines").getJSONObject(0).get("name"), "product_code", "QUICK_MSECURITY_PAY"));
                return ok("payDate", "app_id=2019000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + URLEncoder.encode(now(), "UTF-8") + "&version=1.0");
            }
            case "getOrderList": {
                JSONArray list = new JSONArray();
                for (JSONObject order : newestFirst(all(orders, "userid", uid))) {
                    String state = p.get("state");
                    if (state != null && !state.isEmpty() && !state.equals(order.getString("state"))) {
                        continue;
                    }
                    JSONArray lines = new JSONArray();
                    for (Object line : order.getJSONArray("lines")) {
                        JSONObject row = o();
                        for (Map.Entry<String, Object> e : order.entrySet()) {
                            if (!e.getKey().equals("lines")) {
                                row.put(e.getKey(), e.getValue());
                            }
                        }
                        row.putAll((JSONObject) line);
                        lines.add(row);
                    }
                    list.add(lines);
                }
                return ok("goodsList", list);
            }
            case "enterGoodsSuccess": {
                JSONObject order = find(orders, "ordernumber", p.get("ordernumber"), "userid", uid, "state", "3");
                if (order == null) {
                    return fail(0, "没有待收货的该订单");
                }
                order.put("state", "4");
                order.put("received_time", now());
                return done("确认收货成功");
            }
            case "deletOrder":
                return orders.remove(find(orders, "ordernumber", p.get("ordernumber"), "userid", uid, "state", "1"))
                        ? done("订单已删除") : fail(0, "只能删除待付款的订单");
            case "getuserinf":
                return ok("userinf", o("id", uid, "img", u.get("img"), "name", u.get("name"), "sex", u.get("sex"), "phone", u.get("phone")));
            case "edituserinf": {
                String img = p.get("img");
                if (img != null && !img.trim().isEmpty()) {
                    String path = save("avatar", uid, img);
                    if (path == null) {
                        return fail(0, "头像图片无效");
                    }
                    u.put("img", path);
                }
                if (p.get("name") != null) {
                    u.put("name", p.get("name").trim().isEmpty() ? u.get("phone") : p.get("name").trim());
                }
                if (p.get("sex") != null) {
                    u.put("sex", p.get("sex"));
                }
                return done("保存成功");
            }
            case "addresslist": return ok("addresslist", all(addresses, "userid", uid));
            case "deladdress": {
                JSONObject a = find(addresses, "id", p.get("id"), "userid", uid);
                if (a == null) {
                    return fail(0, "地址不存在");
                }
                addresses.remove(a);
                List<JSONObject> rest = all(addresses, "userid", uid);
                if ("1".equals(a.get("default_address")) && !rest.isEmpty()) {
                    makeDefault(uid, rest.get(0));
                }
                return done("删除成功");
            }
            case "setDefault_address": {
                JSONObject a = find(addresses, "id", p.get("address"), "userid", uid);
                if (a == null) {
                    return fail(0, "地址不存在");
                }
                makeDefault(uid, a);
                return done("设置成功");
            }
            case "addaddress":
            case "editaddress": {
                boolean add = endpoint.equals("addaddress");
                JSONObject a = add ? o("id", String.valueOf(++seq), "name", "", "phone", "", "region", "", "address", "",
                        "default_address", "0", "postcodes", "", "userid", uid) : find(addresses, "id", p.get("id"), "userid", uid);
                if (a == null) {
                    return fail(0, "地址不存在");
                }
                for (String key : new String[] {"name", "phone", "region", "address"}) {
                    if (p.get(key) != null) {
                        a.put(key, p.get(key).trim());
                    }
                    if (a.getString(key).isEmpty()) {
                        return fail(0, "请填写完整的收货信息");
                    }
                }
                if (add) {
                    addresses.add(a);
                }
                if ("1".equals(p.get("default_address")) || all(addresses, "userid", uid).size() == 1) {
                    makeDefault(uid, a);
                } else if ("0".equals(p.get("default_address"))) {
                    a.put("default_address", "0");
                }
                return done(add ? "添加地址成功" : "修改地址成功");
            }
            case "getMyComment": {
                JSONArray list = new JSONArray();
                for (JSONObject c : newestFirst(all(comments, "userid", uid))) {
                    JSONObject g = goods(c.getString("goodsId"));
                    list.add(o("id", c.get("id"), "name", g.get("name"), "img", img(g), "price", g.get("price"),
                            "content", c.get("content"), "star", c.get("star"), "time", c.get("time"), "pic", c.get("pic"),
                            "user_info", o("id", uid, "name", u.get("name"), "img", u.get("img"), "sex", u.get("sex"), "phone", u.get("phone"))));
                }
                return ok("comment", list);
            }
            case "deleteComment":
                return comments.remove(find(comments, "id", p.get("commentId"), "userid", uid))
                        ? done("删除成功") : fail(0, "评价不存在");
            case "addComment": return addComment(uid, p);
            default: { // userfeedback
                String content = p.get("content") == null ? "" : p.get("content").trim();
                if (content.isEmpty()) {
                    return fail(106, "反馈内容不能为空！");
                }
                feedback.add(o("userid", uid, "content", content, "time", now()));
                return done("提交成功");
            }
        }
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || !phone.matches(PHONE)) {
            return fail(101, "手机号码格式不正确");
        }
        long time = System.currentTimeMillis();
        JSONObject last = sms.get(phone);
        if (last != null && time - last.getLongValue("sent") < 60000) {
            return fail(100, "获取验证码过于频繁，请稍后再试");
        }
        String code = String.valueOf(1000 + random.nextInt(999000));
        sms.put(phone, o("code", code, "sent", time, "expires", time + 5 * 60000));
        String text = "【购物商城】您的验证码是" + code + "，5分钟内有效。";
        outbox.add(o("phone", phone, "code", code, "text", text, "time", now()));
        System.out.println("SMS to " + phone + ": " + text);
        return ok();
    }

    private JSONObject login(String phone, String code) {
        if (phone == null || !phone.matches(PHONE)) {
            return fail(101, "手机号码格式错误");
        }
        JSONObject sent = sms.get(phone);
        if (sent == null || !sent.getString("code").equals(code) || System.currentTimeMillis() > sent.getLongValue("expires")) {
            return fail(105, "验证码错误或已过期");
        }
        sent.put("expires", 0L);
        JSONObject u = find(users, "phone", phone);
        if (u == null) {
            u = o("id", String.valueOf(++seq), "phone", phone, "name", phone, "sex", "", "img", "images/grey.png",
                    "token", UUID.randomUUID().toString().replace("-", ""), "regtime", now());
            users.add(u);
        }
        return ok("code", u.get("token"));
    }

    private JSONObject orderGoods(JSONObject u, Map<String, String> p) {
        String brand = p.get("brandId"), fenlei = p.get("fenleiId"), search = p.get("searchFrom");
        String type = p.get("type") == null ? "" : p.get("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : goods) {
            String text = g.getString("name") + find(catalog.getJSONArray("brands"), "id", g.getString("brand_id")).get("name")
                    + find(catalog.getJSONArray("categories"), "id", g.getString("fenlei_id")).get("name");
            if ((brand == null || brand.equals(g.get("brand_id"))) && (fenlei == null || fenlei.equals(g.get("fenlei_id")))
                    && (search == null || text.toLowerCase().contains(search.trim().toLowerCase()))) {
                list.add(g);
            }
        }
        Comparator<JSONObject> order = null;
        if (type.equals("新品优先")) {
            order = Comparator.comparing((JSONObject g) -> g.getString("time")).reversed();
        } else if (type.equals("评论数从高到低")) {
            order = Comparator.comparingInt((JSONObject g) -> -all(comments, "goodsId", g.getString("id")).size());
        } else if (type.equals("销量")) {
            order = Comparator.comparingInt((JSONObject g) -> -g.getIntValue("sales"));
        } else if (type.startsWith("价格")) {
            order = Comparator.comparing((JSONObject g) -> g.getBigDecimal("price"));
            order = type.equals("价格由高到低") ? order.reversed() : order;
        }
        if (order != null) {
            list.sort(order);
        }
        if (u != null && search != null && !search.trim().isEmpty()) {
            history.removeAll(all(history, "userid", u.getString("id"), "content", search.trim()));
            history.add(o("userid", u.getString("id"), "content", search.trim(), "time", now()));
        }
        int page = Math.max(number(p.get("page"), 1), 1), from = (page - 1) * 10;
        if (from >= list.size()) {
            return fail(400, page > 1 ? "该分类没有更多商品了" : "该分类暂无数据");
        }
        return ok("shopList", cards(list.subList(from, Math.min(from + 10, list.size()))));
    }

    private JSONObject goodsInfo(JSONObject u, JSONObject g) {
        if (g == null) {
            return fail(0, "商品不存在");
        }
        List<JSONObject> list = newestFirst(all(comments, "goodsId", g.getString("id")));
        JSONObject item = null;
        if (!list.isEmpty()) {
            JSONObject c = list.get(0), author = find(users, "id", c.getString("userid"));
            item = o("user_name", author.get("name"), "comment", c.get("content"), "user_img", author.get("img"),
                    "star", c.get("star"), "time", c.get("time"));
        }
        int carNum = 0;
        for (JSONObject line : u == null ? Collections.<JSONObject>emptyList() : all(cart, "userid", u.getString("id"))) {
            carNum += line.getIntValue("num");
        }
        return ok("goodsInfo", o("id", g.get("id"), "name", g.get("name"), "price", g.get("price"),
                "pecifications", g.get("pecifications"), "imageList", g.get("imageList"), "carNum", carNum,
                "evaluate_count", String.valueOf(list.size()), "commentItem", item));
    }

    private JSONObject addOrder(String uid, Map<String, String> p) {
        if (find(addresses, "id", p.get("addressid"), "userid", uid) == null) {
            return fail(0, "收货地址无效");
        }
        JSONArray lines = new JSONArray();
        if (p.get("goodsId") != null) {
            JSONObject g = goods(p.get("goodsId"));
            int num = number(p.get("num"), 1);
            if (g == null || num < 1) {
                return fail(0, "商品或数量无效");
            }
            lines.add(line(g, p.get("specifications") == null ? specs(g)[0] : p.get("specifications"), num));
        } else {
            for (JSONObject c : all(cart, "userid", uid, "select", "1")) {
                lines.add(line(goods(c.getString("goodsId")), c.getString("specifications"), c.getIntValue("num")));
                cart.remove(c);
            }
            if (lines.isEmpty()) {
                return fail(0, "请选择要结算的商品");
            }
        }
        String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        JSONObject order = o("ordernumber", number, "state", "1", "userid", uid, "addressid", p.get("addressid"),
                "time", now(), "expressname", "", "expressnum", "", "trade_num", "", "lines", lines);
        orders.add(order);
        return done("下单成功", "orderNum", number, "price", total(order));
    }

    private JSONObject addComment(String uid, Map<String, String> p) throws IOException {
        JSONObject order = find(orders, "ordernumber", p.get("ordernumber"), "userid", uid);
        if (order == null || p.get("goodsId") == null || find(order.getJSONArray("lines"), "goodsid", p.get("goodsId")) == null) {
            return fail(0, "订单中没有该商品");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (!"4".equals(order.getString("state")) || content.isEmpty()) {
            return fail(0, "订单未完成或评价内容为空");
        }
        JSONArray pics = new JSONArray();
        try {
            for (Object pic : p.get("pic") == null ? new JSONArray() : JSON.parseArray(p.get("pic"))) {
                pics.add(save("comment", uid, pic.toString()));
            }
        } catch (RuntimeException e) {
            return fail(0, "图片格式错误");
        }
        if (pics.contains(null)) {
            return fail(0, "图片格式错误");
        }
        int star = Math.min(Math.max(number(p.get("star"), 5), 1), 5);
        comments.add(o("id", String.valueOf(++seq), "userid", uid, "goodsId", p.get("goodsId"), "ordernumber",
                order.get("ordernumber"), "star", String.valueOf(star), "content", content, "pic", pics, "time", now()));
        return done("评价成功");
    }

    /** Shop-side operations the app never calls (payment notice, shipping, refund), the SMS outbox and the feedback. */
    synchronized String admin(String operation, Map<String, String> p) {
        if (operation.equals("feedback")) { // the texts a user (by token) sent, one a line
            JSONObject u = find(users, "token", p.get("token"));
            StringBuilder texts = new StringBuilder();
            for (JSONObject f : all(feedback, "userid", u == null ? null : u.get("id"))) {
                texts.append(f.getString("content")).append('\n');
            }
            return texts.toString();
        }
        if (operation.equals("sms")) {
            for (JSONObject m : newestFirst(outbox)) {
                if (m.getString("phone").equals(p.get("phone"))) {
                    return m.getString("code");
                }
            }
            throw new IllegalArgumentException("no SMS sent to " + p.get("phone"));
        }
        JSONObject order = find(orders, "ordernumber", p.get("ordernumber"));
        String state = order == null ? "" : order.getString("state");
        if (operation.equals("pay") && state.equals("1")) {
            order.put("trade_num", "T" + order.get("ordernumber"));
            for (Object line : order.getJSONArray("lines")) {
                JSONObject g = goods(((JSONObject) line).getString("goodsid"));
                g.put("sales", g.getIntValue("sales") + ((JSONObject) line).getIntValue("num_of_goods"));
            }
        } else if (operation.equals("ship") && state.equals("2") && p.get("expressnum") != null) {
            order.put("expressnum", p.get("expressnum"));
            order.put("expressname", p.get("expressname") == null ? "顺丰速运" : p.get("expressname"));
            order.put("delivery_time", now());
        } else if (!operation.equals("refund") || !Arrays.asList("2", "3", "4").contains(state)) {
            throw new IllegalArgumentException("cannot " + operation + " order " + p.get("ordernumber") + " in state '" + state + "'");
        }
        order.put("state", operation.equals("pay") ? "2" : operation.equals("ship") ? "3" : "5");
        return "order " + order.get("ordernumber") + " state " + order.get("state");
    }

    synchronized String detailPage(String id) {
        JSONObject g = goods(id);
        return g == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + g.get("name") + "</title></head><body>" + g.get("detail")
                + "<img src=\"/" + img(g) + "\" width=\"100%\"></body></html>";
    }

    /** Decodes a base64 image (optionally a data: URL, wrapped, URL-safe or with '+' turned to ' ') to a file under shop.data. */
    private String save(String kind, String uid, String base64) throws IOException {
        String s = base64.trim();
        if (s.startsWith("data:") && s.contains("base64,")) {
            s = s.substring(s.indexOf("base64,") + 7);
        }
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(s.replace(' ', '+').replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (b.length == 0) {
            return null;
        }
        String ext = b[0] == (byte) 0x89 ? "png" : b[0] == (byte) 0xFF ? "jpg" : b[0] == 'G' ? "gif" : b[0] == 'R' ? "webp" : "bin";
        String path = "uploads/" + kind + "/" + uid + "_" + (++seq) + "." + ext;
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), b);
        return path;
    }

    private void makeDefault(String uid, JSONObject chosen) {
        for (JSONObject a : all(addresses, "userid", uid)) {
            a.put("default_address", a == chosen ? "1" : "0");
        }
    }

    private JSONObject line(JSONObject g, String spec, int num) {
        return o("goodsid", g.get("id"), "name", g.get("name"), "img", img(g), "specifications", spec,
                "price", g.get("price"), "num_of_goods", String.valueOf(num));
    }

    private static String total(JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object line : order.getJSONArray("lines")) {
            JSONObject l = (JSONObject) line;
            sum = sum.add(l.getBigDecimal("price").multiply(new BigDecimal(l.getString("num_of_goods"))));
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JSONObject goods(String id) {
        return find(goods, "id", id);
    }

    private static String img(JSONObject g) {
        return g.getJSONArray("imageList").getString(0);
    }

    private static String[] specs(JSONObject g) {
        return g.getString("pecifications").split("[,，]");
    }

    private static JSONArray cards(List<JSONObject> list) {
        JSONArray cards = new JSONArray();
        for (JSONObject g : list) {
            cards.add(card(g));
        }
        return cards;
    }

    private static JSONObject card(JSONObject g) {
        return o("id", g.get("id"), "name", g.get("name"), "price", g.get("price"), "img", img(g));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Records (of a list of JSON objects) whose fields equal the given key/value pairs, in list order. */
    private static List<JSONObject> all(List<?> list, Object... keyValues) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : list) {
            JSONObject r = (JSONObject) item;
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= keyValues[i + 1] != null && keyValues[i + 1].equals(r.getString((String) keyValues[i]));
            }
            if (match) {
                found.add(r);
            }
        }
        return found;
    }

    private static JSONObject find(List<?> list, Object... keyValues) {
        List<JSONObject> found = all(list, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static JSONObject o(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject done(String message, Object... data) {
        return o("code", 1, "message", message, "data", o(data));
    }

    private static JSONObject ok(Object... data) {
        return done("成功", data);
    }

    private static JSONObject fail(int code, String message) {
        return o("code", code, "message", message, "data", o());
    }
}
