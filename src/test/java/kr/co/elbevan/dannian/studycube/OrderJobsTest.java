/*
 * Drives the order screens end to end against the shared `api` backend and the UI `host` inherited
 * from AppTestBase. It covers picking products into a basket, paying, the order history and its
 * detail, and cancelling. Every test starts logged in, and most open the order screen through
 * openOrderScreen. The history tests make their own orders with freshOrder, so cancelling never
 * touches the seeded order that other tests read. Changes to backend rows are made inside
 * synchronized (api), and tests that alter a seeded product put it back in a finally block so
 * later tests see the seed unchanged.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.rd.PageIndicatorView;

import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderDetailActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderListItem;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderListItemAdapter;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderedListActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderedListDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 order products, J13 order history and detail, J14 cancel an order. */
public class OrderJobsTest extends AppTestBase {
    /**
     * Uids of rows in the backend's seed data; tests look rows up by these uids and by the product
     * names shown on screen.
     */
    private static final String CENTER = "OCE_240101090000001_0001";
    private static final String AMERICANO = "SPP_240101090000001_0001";
    private static final String LATTE = "SPP_240101090000002_0002";
    private static final String SANDWICH = "SPP_240101090000005_0005"; // on sale 1100 to 1400
    private static final String SEED_ORDER = "SPO_240101090000001_0001"; // 아메리카노 ×2, 컵라면 ×1, 5500, status 01

    @Before
    public void setUp() throws Exception {
        // Each test needs a logged-in member before it opens any screen.
        startLoggedIn();
    }

    /** The order screen as CenterMainActivity opens it. */
    private OrderSelectActivity openOrderScreen() throws Exception {
        // Opens the screen directly with the three extras it reads, skipping the center's main
        // screen.
        Intent intent = new Intent(context, OrderSelectActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), CENTER);
        intent.putExtra(context.getString(R.string.res_intent_center_type), "01");
        intent.putExtra(context.getString(R.string.res_intent_center_name), "샘플 스터디카페 강남점");
        OrderSelectActivity screen = host.launch(OrderSelectActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.RVLockerdateSel);
        // Returns only once the product list holds all five seeded products, so callers can look
        // rows up by name without racing the load.
        host.until(() -> list.getAdapter().getItemCount() == 5);
        return screen;
    }

    /** The row of a list whose text view textId reads text, scrolled into view. */
    private View row(Activity screen, int listId, int textId, String text) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // A one-element array lets the lambda hand the found row back, because a captured local
        // must stay effectively final.
        View[] found = new View[1];
        host.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(textId);
                if (label != null && text.equals(label.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // When the row is not among the laid-out children, this scrolls down half a screen and
            // looks again. At the bottom, the huge upward scroll jumps back to the top, so a row
            // above the first visible one is also reached on a later pass.
            list.scrollBy(0, list.canScrollVertically(1) ? list.getHeight() / 2 : -100000);
            return false;
        });
        return found[0];
    }

    /** Taps a view a moment after the last tap (the app drops double taps). */
    private void tap(View view) {
        // Moves the simulated clock on two seconds before each click, so consecutive taps in a
        // test are never seen as one double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    private String text(int id) {
        // Reads a TextView of whichever screen is on top, so it follows the flow as activities
        // open and close.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** A paid order of the seeded member (one 아메리카노, 2000) at the given status, new in the stand-in's state. */
    private String freshOrder(String status) {
        // nanoTime keeps uids distinct when two orders are made back to back, as in the
        // quick-succession test.
        String uid = "SPO_TEST_" + System.nanoTime();
        // deepCopy leaves the seeded order untouched. Only uid, time, price, status and lines are
        // replaced, and every other field is carried over from the seed.
        JsonObject order = api.find("orders", "uid", SEED_ORDER).deepCopy();
        order.addProperty("uid", uid);
        // The registration time is now, in the same yyyyMMddHHmmss form the seeded rows use.
        order.addProperty("regDt", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        order.addProperty("orderPrice", "2000");
        order.addProperty("orderStatusCd", status);
        // Gson's JsonParser reads leniently, so the unquoted keys and single quotes parse. The one
        // line matches orderPrice: 1 × 2000 = 2000.
        order.add("lines", new JsonParser().parse("[{productUid: 'SPP_240101090000001_0001', productNum: '1', productPrice: '2000'}]"));
        // The table is changed under the api's monitor, the same lock the tests hold to keep the
        // backend from answering.
        synchronized (api) {
            api.table("orders").add(order);
        }
        return uid;
    }

    private void setStatus(String orderUid, String status) {
        // Changes an order's status behind the app's back, as if the center had acted on it while
        // the list was open.
        synchronized (api) {
            api.find("orders", "uid", orderUid).addProperty("orderStatusCd", status);
        }
    }

    private String status(String orderUid) {
        return api.find("orders", "uid", orderUid).get("orderStatusCd").getAsString();
    }

    /** The order history's row of the order, scrolled into view. */
    private View orderRow(OrderedListActivity list, String orderUid) throws Exception {
        RecyclerView rows = list.findViewById(R.id.RVLockerdatelistSel);
        // Searches the adapter's items rather than the laid-out rows, because off-screen orders
        // have no view yet. If the uid is absent, get runs past the end and throws.
        List<OrderListItem> items = ((OrderListItemAdapter) rows.getAdapter()).mItems;
        int position = 0;
        while (!items.get(position).getOrderUid().equals(orderUid)) {
            position++;
        }
        int at = position;
        // Scrolls that position in, then waits until a view holder exists for it before returning
        // its row view.
        rows.scrollToPosition(at);
        host.until(() -> rows.findViewHolderForAdapterPosition(at) != null);
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Whether the order history shows the order. */
    private static boolean listed(OrderedListActivity list, String orderUid) {
        RecyclerView rows = list.findViewById(R.id.RVLockerdatelistSel);
        // Checks the adapter's data, so an order counts as listed even when its row is scrolled
        // out of view.
        for (OrderListItem item : ((OrderListItemAdapter) rows.getAdapter()).mItems) {
            if (item.getOrderUid().equals(orderUid)) {
                return true;
            }
        }
        return false;
    }

    private OrderedListActivity openHistoryAt(String orderUid) throws Exception {
        // Reaches the history the way a member does, from the order screen's list button, then
        // waits until the given order has loaded into it.
        OrderSelectActivity screen = openOrderScreen();
        tap(screen.findViewById(R.id.OrderListBtn));
        OrderedListActivity list = host.until(OrderedListActivity.class);
        host.until(() -> listed(list, orderUid));
        return list;
    }

    @Test
    public void j12_anOrderIsPaidThenListed() throws Exception {
        OrderSelectActivity screen = openOrderScreen();
        // One 아메리카노 added from its row's add button puts one item in the basket.
        tap(row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "아메리카노").findViewById(R.id.Orderaddbtn));
        assertEquals("1", text(R.id.ItemSelectNum));
        // The row shows the product's own picture (3:2 at the stand-in), not the square no-image one.
        ImageView picture = row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "아메리카노").findViewById(R.id.OderImg);
        host.until(() -> {
            Bitmap shown = picture.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) picture.getDrawable()).getBitmap() : null;
            return shown != null && shown.getWidth() > shown.getHeight();
        });

        // Tapping the 카페라떼 row itself opens its detail, where one unit shows 3,000 and the plus
        // button makes it 2 × 3,000 = 6,000.
        tap(row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "카페라떼"));
        OrderDetailActivity detail = host.until(OrderDetailActivity.class);
        host.until(() -> "3,000".equals(text(R.id.ItemTotalPriceText)));
        PageIndicatorView pages = detail.findViewById(R.id.VPIOderImg);
        // The detail's picture pager shows a single page for this product.
        host.until(() -> pages.getCount() == 1);
        host.click(R.id.PlusBtn);
        assertEquals("6,000", text(R.id.ItemTotalPriceText));
        host.click(R.id.CLLockerDateSelBottom);
        host.until(OrderSelectActivity.class);
        // Back in the basket there are 1 아메리카노 + 2 카페라떼 = 3 items.
        host.until(() -> "3".equals(text(R.id.ItemSelectNum)));

        host.click(R.id.CLLockerTypeSelBottom);
        host.until(OrderPayingActivity.class);
        // The checkout total is 2,000 + 2 × 3,000 = 8,000.
        assertEquals("8,000", text(R.id.textView15));
        host.click(R.id.CLLockerpaySelBottom);
        PayingActivity paying = host.until(PayingActivity.class);
        String payUid = paying.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid));
        // The pay uid comes in the intent that opens the payment page. Until payment, the backend
        // holds no order for it.
        assertNull("no order before it is paid", api.find("orders", "payUid", payUid));

        // markPaid settles the payment at the backend. Handing the page's WebViewClient the result
        // URL then plays the load that sends the app on to the history.
        api.markPaid(payUid);
        WebView page = paying.findViewById(R.id.WVPaying);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, api.url("pay/result?uid=" + payUid));
        OrderedListActivity list = host.until(OrderedListActivity.class);
        JsonObject order = api.find("orders", "payUid", payUid);
        // The created order carries the basket's total as a plain number, without the thousands
        // separator.
        assertEquals("8000", order.get("orderPrice").getAsString());
        host.until(() -> listed(list, order.get("uid").getAsString()));
        // the paid basket's checkout screen has closed behind the history
        host.click(R.id.IBtnLockerdatelistSelBack);
        host.until(OrderSelectActivity.class);
    }

    @Test
    public void theDetailWaitsForItsProductAndCountsOnlyThatProduct() throws Exception {
        // 카페라떼's uid holds 아메리카노's, as a longer number holds a shorter one
        JsonObject latteProduct = api.find("products", "uid", LATTE);
        // Renaming the latte's uid is done under the lock and undone in finally, so later tests
        // get the seeded uid back.
        synchronized (api) {
            latteProduct.addProperty("uid", AMERICANO + "2");
        }
        try {
            OrderSelectActivity screen = openOrderScreen();
            // One 카페라떼 goes into the basket first, so a prefix match on uids would count it as
            // 아메리카노.
            tap(row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "카페라떼").findViewById(R.id.Orderaddbtn));
            View americano = row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "아메리카노");
            synchronized (api) { // the stand-in answers the product's detail once this block ends
                tap(americano);
                host.until(OrderDetailActivity.class);
                // While the lock is held the detail has no product yet, so the plus button changes
                // nothing and the count stays 1.
                host.click(R.id.PlusBtn);
                assertEquals("1", text(R.id.ProductCountText));
            }
            // Once the lock is released the product arrives at 1 × 2,000, and plus makes it 2 ×
            // 2,000 = 4,000.
            host.until(() -> "2,000".equals(text(R.id.ItemTotalPriceText)));
            host.click(R.id.PlusBtn);
            assertEquals("4,000", text(R.id.ItemTotalPriceText));
            host.click(R.id.CLLockerDateSelBottom);
            host.until(OrderSelectActivity.class);
            // The basket holds 1 카페라떼 + 2 아메리카노 = 3.
            assertEquals("3", text(R.id.ItemSelectNum));
        } finally {
            synchronized (api) {
                latteProduct.addProperty("uid", LATTE);
            }
        }
    }

    @Test
    public void pricesAndSaleHoursInOtherFormsDoNotStopTheOrderScreen() throws Exception {
        JsonObject latteProduct = api.find("products", "uid", LATTE);
        JsonObject sandwichProduct = api.find("products", "uid", SANDWICH);
        synchronized (api) {
            // These are a price with a separator and a unit, and sale hours with a colon, unlike
            // the seed's plain 3000 and 1100 / 1400.
            latteProduct.addProperty("productPrice", "3,000원");
            sandwichProduct.addProperty("limit_start_time", "11:00");
            sandwichProduct.addProperty("limit_end_time", "14:00");
        }
        try {
            OrderSelectActivity screen = openOrderScreen();
            // sale hours the app cannot read leave the product off sale, whatever the time
            View sandwich = row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "샌드위치");
            assertEquals("판매가능 시간이 아닙니다", ((TextView) sandwich.findViewById(R.id.Orderfee)).getText().toString());
            // Adding or opening the off-sale product does nothing, so the bottom bar that leads to
            // checkout stays hidden.
            tap(sandwich.findViewById(R.id.Orderaddbtn));
            tap(sandwich);
            assertEquals(View.GONE, screen.findViewById(R.id.CLLockerTypeSelBottom).getVisibility());

            View latte = row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "카페라떼");
            // The 카페라떼 price is still read as 3000 and shown as 3,000, both on the row and in its
            // detail.
            assertEquals("3,000", ((TextView) latte.findViewById(R.id.Orderfee)).getText().toString());
            tap(latte);
            host.until(OrderDetailActivity.class);
            host.until(() -> "3,000".equals(text(R.id.ItemTotalPriceText)));
            assertEquals("3,000", text(R.id.ItemPriceText));
        } finally {
            synchronized (api) {
                latteProduct.addProperty("productPrice", "3000");
                sandwichProduct.addProperty("limit_start_time", "1100");
                sandwichProduct.addProperty("limit_end_time", "1400");
            }
        }
    }

    @Test
    public void j13_theDetailShowsTheOrdersProductsAndPrice() throws Exception {
        OrderedListActivity list = openHistoryAt(SEED_ORDER);
        tap(orderRow(list, SEED_ORDER).findViewById(R.id.OrderListDetailBtn));
        OrderedListDetailActivity detail = host.until(OrderedListDetailActivity.class);
        // Waiting for the total 5500 shows the detail has loaded. The line values are then looked
        // for among all texts on the screen, so no per-line view id is needed.
        host.until(() -> "5500".equals(text(R.id.OrderListDetailtextView15)));
        List<String> texts = Host.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("아메리카노", "2000", "2", "4000", "컵라면", "1500", "1", "샘플 스터디카페 강남점")));
        String regDt = api.find("orders", "uid", SEED_ORDER).get("regDt").getAsString();
        // The shown time is regDt rewritten from yyyyMMddHHmmss to yyyy.MM.dd HH:mm, dropping the
        // seconds.
        assertEquals(regDt.substring(0, 4) + "." + regDt.substring(4, 6) + "." + regDt.substring(6, 8) + " " + regDt.substring(8, 10) + ":" + regDt.substring(10, 12),
                text(R.id.orderdetailTime));
    }

    @Test
    public void j14_cancellingAnOrderAt01RemovesItFromTheHistory() throws Exception {
        // A fresh order at status 01 is cancelled instead of the seed, which the other tests still
        // need.
        String uid = freshOrder("01");
        OrderedListActivity list = openHistoryAt(uid);
        // button2 is the row's cancel button. The row leaves the list once the backend answers, a
        // 취소완료 toast shows, and the backend row moves to status 02.
        tap(orderRow(list, uid).findViewById(R.id.button2));
        host.until(() -> !listed(list, uid));
        assertEquals("취소완료", ShadowToast.getTextOfLatestToast());
        assertEquals("02", status(uid));
    }

    @Test
    public void cancellingTwoOrdersInQuickSuccessionRemovesBoth() throws Exception {
        String older = freshOrder("01");
        String newer = freshOrder("01");
        OrderedListActivity list = openHistoryAt(older);
        // Both orders must have loaded before their rows are looked up.
        host.until(() -> listed(list, newer));
        View newerCancel = orderRow(list, newer).findViewById(R.id.button2);
        View olderCancel = orderRow(list, older).findViewById(R.id.button2);

        // the second tap comes once the stand-in has answered the first, before the app has handled
        // that answer (newer is listed above older)
        tap(newerCancel);
        // Polls the backend every 20 ms, for at most 1500 × 20 ms = 30 s, until the first cancel
        // has reached it.
        for (int i = 0; i < 1500 && !status(newer).equals("02"); i++) {
            Thread.sleep(20);
        }
        tap(olderCancel);
        host.until(() -> !listed(list, newer) && !listed(list, older));
        // The untouched seeded order stays listed, so the list dropped the two cancelled orders
        // rather than emptying.
        assertTrue(listed(list, SEED_ORDER));
        assertEquals("02", status(older));
    }

    @Test
    public void cancellingPastStatus01IsRefused() throws Exception {
        // accepted starts at 03, while acceptedMeanwhile is listed at 01 and only then moved to 03
        // at the backend.
        String accepted = freshOrder("03");
        String acceptedMeanwhile = freshOrder("01");
        OrderedListActivity list = openHistoryAt(accepted);
        host.until(() -> listed(list, acceptedMeanwhile));

        // the list still shows 01 when the center accepts the order: the stand-in refuses
        setStatus(acceptedMeanwhile, "03");
        tap(orderRow(list, acceptedMeanwhile).findViewById(R.id.button2));
        // This refusal comes from the backend, so the app shows its message and keeps the order
        // listed.
        host.until(() -> "취소가 불가 합니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listed(list, acceptedMeanwhile));

        // an order shown as accepted is refused by the app itself, from the list and from the detail
        tap(orderRow(list, accepted).findViewById(R.id.button2));
        assertEquals("주문이 이미 접수되어 취소가 불가합니다.", ShadowToast.getTextOfLatestToast());
        tap(orderRow(list, accepted).findViewById(R.id.OrderListDetailBtn));
        host.until(OrderedListDetailActivity.class);
        host.until(() -> "접수 되었습니다.".equals(text(R.id.Orderdetailsta)));
        // Toasts are cleared first, because the same refusal text is already the latest toast from
        // the list.
        ShadowToast.reset();
        host.click(R.id.OrderCancelbtn);
        assertEquals("주문이 이미 접수되어 취소가 불가합니다.", ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the backend, so both orders stay at 03.
        assertEquals("03", status(accepted));
        assertEquals("03", status(acceptedMeanwhile));
    }

    @Test
    public void soldOutStaysOutOfTheBasketAndAnEmptiedBasketCannotBeOrdered() throws Exception {
        OrderSelectActivity screen = openOrderScreen();
        View water = row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "생수");
        // A sold-out product shows 품절 in place of its price, and its add button leaves the basket
        // empty, so the bottom bar to checkout stays hidden.
        assertEquals("품절", ((TextView) water.findViewById(R.id.Orderfee)).getText().toString());
        tap(water.findViewById(R.id.Orderaddbtn));
        assertEquals(View.GONE, screen.findViewById(R.id.CLLockerTypeSelBottom).getVisibility());

        tap(row(screen, R.id.RVLockerdateSel, R.id.OrderItemName, "아메리카노").findViewById(R.id.Orderaddbtn));
        host.click(R.id.CLLockerTypeSelBottom);
        OrderPayingActivity paying = host.until(OrderPayingActivity.class);
        assertEquals("2,000", text(R.id.textView15));
        // Deleting everything at checkout zeroes the total and the count and hides the pay bar, so
        // an emptied basket cannot go on to payment.
        host.click(R.id.allDelbtn);
        assertEquals("0", text(R.id.textView15));
        assertEquals("0", text(R.id.ItemSelectNum));
        assertEquals(View.GONE, paying.findViewById(R.id.CLLockerpaySelBottom).getVisibility());
    }
}
