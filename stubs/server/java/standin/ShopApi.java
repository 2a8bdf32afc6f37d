// Part of the API server stand-in (not the real backend): shop endpoints (products and orders).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The shop: a center's categories and products, product detail, buying an order,
 * the member's orders (list and detail) and cancelling one.
 * "products" {uid, centerUid, categoryUid, productName, productTitle, productIntro, productPrice,
 * img, productRemainCntYn ("0" = stock not tracked), productRemainCnt, time_limit_cd ("01" = no
 * sale hours, else limit_start_time..limit_end_time, HHmm)}; "orders" {uid, userUid, centerUid,
 * regDt, payDt, payTypeCd, orderPrice, orderStatusCd, orderUser, orderTel, payUid, lines
 * [{productUid, productNum, productPrice}]}. An order is created (status 01) only when its payment
 * is paid, and its stock is taken then; cancelling (only at 01) sets status 02 and returns the stock.
 */
class ShopApi {
    static final String ORDERED = "01";
    static final String CANCELLED = "02";
    private static final String NO_ORDER = "주문 내역을 찾을 수 없습니다.";

    static void register(final ApiStandIn api) {
        api.on("spCategory/selectSpCategoryListMo", request -> {
            JsonObject center = api.find("centers", "uid", ApiStandIn.text(request, "od_center_uid"));
            if (center == null) {
                return ApiStandIn.fail("없는 센터입니다.");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject category : api.rows("categories", "centerUid", ApiStandIn.text(center, "uid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", ApiStandIn.text(category, "uid"));
                row.addProperty("categoryName", ApiStandIn.text(category, "categoryName"));
                row.addProperty("centerName", ApiStandIn.text(center, "centerName"));
                rows.add(row);
            }
            return ApiStandIn.list(rows);
        });
        api.on("spProduct/selectSpProductListMo", request -> {
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            if (api.find("centers", "uid", centerUid) == null) {
                return ApiStandIn.fail("없는 센터입니다.");
            }
            String categoryUid = ApiStandIn.text(request, "sp_category_uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject product : api.rows("products", "centerUid", centerUid)) {
                if (categoryUid.isEmpty() || categoryUid.equals(ApiStandIn.text(product, "categoryUid"))) {
                    JsonObject row = product(api, product);
                    // The list answers the image's path, which the app puts after its image host; "uid=null"
                    // makes the app show its own no-image picture (the detail gets the full URL).
                    String image = ApiStandIn.text(product, "img");
                    row.addProperty("productImg1", image.isEmpty() ? "/img?uid=null" : "/img/" + image + ".png");
                    rows.add(row);
                }
            }
            return ApiStandIn.list(rows);
        });
        api.on("spProduct/selectSpProductMo", request -> {
            JsonObject product = api.find("products", "uid", ApiStandIn.text(request, "uid"));
            return product == null ? ApiStandIn.fail("없는 상품입니다.") : product(api, product);
        });
        api.on("spOrder/insertSpOrderMo", request -> buy(api, request));
        api.on("spOrder/selectSpOrderListMo", request -> {
            JsonObject user = api.member(request);
            String orderUserUid = ApiStandIn.text(request, "order_user_uid");
            if (user == null || !(orderUserUid.isEmpty() || orderUserUid.equals(ApiStandIn.text(user, "userUid")))) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : api.rows("orders", "userUid", ApiStandIn.text(user, "userUid"))) {
                if (!ApiStandIn.text(order, "orderStatusCd").equals(CANCELLED)) {
                    rows.add(order(api, order));
                }
            }
            Collections.reverse(rows); // the stable sort then keeps orders of the same second newest first
            rows.sort(Comparator.comparing((JsonObject row) -> ApiStandIn.text(row, "regDt")).reversed());
            return ApiStandIn.list(rows);
        });
        api.on("spOrder/selectSpOrderMo", request -> {
            JsonObject order = own(api, request);
            return order == null ? ApiStandIn.fail(NO_ORDER) : order(api, order);
        });
        api.on("spOrder/cancelSpOrderMo", request -> {
            JsonObject order = own(api, request);
            if (order == null || !ApiStandIn.text(order, "orderStatusCd").equals(ORDERED)) {
                return ApiStandIn.fail(order == null ? NO_ORDER : "이미 접수된 주문은 취소할 수 없습니다.");
            }
            order.addProperty("orderStatusCd", CANCELLED);
            takeStock(api, order.getAsJsonArray("lines"), -1);
            NoticeApi.message(api, ApiStandIn.text(order, "userUid"), "주문 취소", "주문이 취소되었습니다.");
            return new JsonObject();
        });
    }

    /**
     * An order of productList [{sp_product_uid, product_num, product_price}] at od_center_uid for
     * the member (order_user_uid, when given, must be the member): products of that center, on sale
     * now, in stock, at their price; pay_price must be the total. Created once paid, when the stock
     * must still be there (else the payment is refunded).
     */
    private static JsonObject buy(ApiStandIn api, JsonObject request) {
        JsonObject user = api.member(request);
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        String orderUserUid = ApiStandIn.text(request, "order_user_uid");
        JsonArray lines = new JsonArray();
        String refusal = user == null || !(orderUserUid.isEmpty() || orderUserUid.equals(ApiStandIn.text(user, "userUid"))) ? ApiStandIn.LOGIN_NEEDED
                : api.find("centers", "uid", centerUid) == null ? "없는 센터입니다." : lines(api, request, centerUid, lines);
        int total = 0;
        for (JsonElement line : lines) {
            total += ApiStandIn.number(line.getAsJsonObject(), "productNum") * ApiStandIn.number(line.getAsJsonObject(), "productPrice");
        }
        if (refusal == null && !ApiStandIn.text(request, "pay_price").equals(String.valueOf(total))) {
            refusal = "결제 금액이 주문 금액과 다릅니다.";
        }
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        String userUid = ApiStandIn.text(user, "userUid");
        String item = name(api, lines.get(0).getAsJsonObject()) + (lines.size() > 1 ? " 외 " + (lines.size() - 1) + "개" : "");
        String price = String.valueOf(total);
        return api.openPayment(item, price, payUid -> {
            String late = stockRefusal(api, lines);
            if (late != null) {
                api.find("payments", "pay_uid", payUid).addProperty("refunded", late);
                NoticeApi.message(api, userUid, "주문 환불", item + " 결제가 환불되었습니다. " + late);
                return;
            }
            takeStock(api, lines, 1);
            JsonObject order = new JsonObject();
            order.addProperty("uid", api.newUid("SPO"));
            order.addProperty("userUid", userUid);
            order.addProperty("centerUid", centerUid);
            order.addProperty("regDt", ApiStandIn.now());
            order.addProperty("payDt", ApiStandIn.now());
            order.addProperty("payTypeCd", ApiStandIn.text(request, "pay_type_cd"));
            order.addProperty("orderPrice", price);
            order.addProperty("orderStatusCd", ORDERED);
            order.addProperty("orderUser", ApiStandIn.text(user, "userName"));
            order.addProperty("orderTel", ApiStandIn.text(user, "userid"));
            order.addProperty("payUid", payUid);
            order.add("lines", lines);
            api.table("orders").add(order);
            NoticeApi.message(api, userUid, "상품 주문", item + " 주문 결제가 완료되었습니다.");
        });
    }

    /** Reads the request's productList into lines; answers why it cannot be ordered now, or null. */
    private static String lines(ApiStandIn api, JsonObject request, String centerUid, JsonArray lines) {
        JsonElement items = request.get("productList");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return "주문할 상품이 없습니다.";
        }
        String now = ApiStandIn.format("HHmm", new Date());
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = api.find("products", "uid", ApiStandIn.text(item, "sp_product_uid"));
            Integer num = ApiStandIn.number(item, "product_num");
            if (product == null || !ApiStandIn.text(product, "centerUid").equals(centerUid)) {
                return "이 센터에서 판매하지 않는 상품입니다.";
            } else if (num == null || num < 1) {
                return "수량을 확인해 주세요.";
            } else if (!ApiStandIn.text(item, "product_price").equals(ApiStandIn.text(product, "productPrice"))) {
                return ApiStandIn.text(product, "productName") + " 가격이 다릅니다.";
            } else if (!ApiStandIn.text(product, "time_limit_cd").equals("01") && (now.compareTo(ApiStandIn.text(product, "limit_start_time")) < 0
                    || now.compareTo(ApiStandIn.text(product, "limit_end_time")) >= 0)) {
                return ApiStandIn.text(product, "productName") + " 판매 가능 시간이 아닙니다.";
            }
            JsonObject line = new JsonObject();
            line.addProperty("productUid", ApiStandIn.text(product, "uid"));
            line.addProperty("productNum", String.valueOf(num));
            line.addProperty("productPrice", ApiStandIn.text(product, "productPrice"));
            lines.add(line);
        }
        return stockRefusal(api, lines);
    }

    /** Why the stock-tracked products of the lines are not all there, or null. */
    private static String stockRefusal(ApiStandIn api, JsonArray lines) {
        for (JsonElement line : lines) {
            JsonObject product = api.find("products", "uid", ApiStandIn.text(line.getAsJsonObject(), "productUid"));
            int wanted = 0;
            for (JsonElement other : lines) {
                if (ApiStandIn.text(other.getAsJsonObject(), "productUid").equals(ApiStandIn.text(product, "uid"))) {
                    wanted += ApiStandIn.number(other.getAsJsonObject(), "productNum");
                }
            }
            if (!ApiStandIn.text(product, "productRemainCntYn").equals("0") && ApiStandIn.number(product, "productRemainCnt") < wanted) {
                return ApiStandIn.text(product, "productName") + " 재고가 부족합니다.";
            }
        }
        return null;
    }

    /** Takes the lines' numbers from the stock of tracked products (sign 1), or puts them back (-1). */
    private static void takeStock(ApiStandIn api, JsonArray lines, int sign) {
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = api.find("products", "uid", ApiStandIn.text(line, "productUid"));
            if (product != null && !ApiStandIn.text(product, "productRemainCntYn").equals("0")) {
                int left = ApiStandIn.number(product, "productRemainCnt") - sign * ApiStandIn.number(line, "productNum");
                product.addProperty("productRemainCnt", String.valueOf(left));
            }
        }
    }

    /** The order named by the request's uid if it is the member's, else null. */
    private static JsonObject own(ApiStandIn api, JsonObject request) {
        JsonObject user = api.member(request);
        JsonObject order = api.find("orders", "uid", ApiStandIn.text(request, "uid"));
        return user != null && order != null && ApiStandIn.text(order, "userUid").equals(ApiStandIn.text(user, "userUid")) ? order : null;
    }

    private static String name(ApiStandIn api, JsonObject line) {
        return ApiStandIn.text(api.find("products", "uid", ApiStandIn.text(line, "productUid")), "productName");
    }

    /** A product as ProductDetailDataObject (and the product list's rows): center phones, image URL, no shipping. */
    private static JsonObject product(ApiStandIn api, JsonObject product) {
        JsonObject center = api.find("centers", "uid", ApiStandIn.text(product, "centerUid"));
        JsonObject row = new JsonObject();
        for (String field : new String[] {"uid", "productName", "productTitle", "productIntro", "productIntroHtmlYn", "productPrice",
                "productRemainCntYn", "productRemainCnt", "time_limit_cd", "limit_start_time", "limit_end_time"}) {
            row.addProperty(field, ApiStandIn.text(product, field));
        }
        row.addProperty("centerUid", ApiStandIn.text(center, "uid"));
        row.addProperty("centerName", ApiStandIn.text(center, "centerName"));
        row.addProperty("productPhone", ApiStandIn.text(center, "centerPhone"));
        row.addProperty("productHp", ApiStandIn.text(center, "centerHp"));
        row.addProperty("productShip", "0");
        row.addProperty("productShipMin", "0");
        String image = api.image(ApiStandIn.text(product, "img"));
        row.addProperty("productImg1", image == null ? "" : image);
        return row;
    }

    /**
     * An order as OrderListDataObject's rows and OrderListDetailDataObject read it: one
     * result_ship_list entry (status, center, productCnt "lines|pieces|first product name") and
     * result_product_list (name, number, unit price). No shipping: the ship fields are "".
     */
    private static JsonObject order(ApiStandIn api, JsonObject order) {
        JsonArray lines = order.getAsJsonArray("lines");
        JsonObject row = new JsonObject();
        row.addProperty("sp_order_uid", ApiStandIn.text(order, "uid"));
        for (String field : new String[] {"regDt", "orderUser", "orderPrice", "orderTel", "payDt", "payTypeCd"}) {
            row.addProperty(field, ApiStandIn.text(order, field));
        }
        for (String field : new String[] {"orderShip", "shipUser", "shipAddr", "shipAddrDetail", "shipTel", "shipType"}) {
            row.addProperty(field, "");
        }
        row.addProperty("lgdTid", ApiStandIn.text(order, "payUid"));
        JsonArray products = new JsonArray();
        int pieces = 0;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.addProperty("productName", name(api, line));
            product.addProperty("productNum", ApiStandIn.text(line, "productNum"));
            product.addProperty("productPrice", ApiStandIn.text(line, "productPrice"));
            products.add(product);
            pieces += ApiStandIn.number(line, "productNum");
        }
        JsonObject ship = new JsonObject();
        ship.addProperty("orderStatusCd", ApiStandIn.text(order, "orderStatusCd"));
        ship.addProperty("centerName", ApiStandIn.text(api.find("centers", "uid", ApiStandIn.text(order, "centerUid")), "centerName"));
        ship.addProperty("shipFee", "0");
        ship.addProperty("productCnt", lines.size() + "|" + pieces + "|" + (lines.size() == 0 ? "" : name(api, lines.get(0).getAsJsonObject())));
        JsonArray ships = new JsonArray();
        ships.add(ship);
        row.add("result_ship_list", ships);
        row.add("result_product_list", products);
        return row;
    }
}
