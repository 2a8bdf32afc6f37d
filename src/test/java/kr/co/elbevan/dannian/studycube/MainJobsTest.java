/*
 * Checks the home screen through Host after logging in with inherited helpers. It confirms that
 * the center list and the notice banner pager fill from the API, that the spinner filters by type,
 * that GIF images load through the file cache, that the used-centers head hides center details,
 * and that the term screen shows its text. Tests wait on adapter counts and pixel colours instead
 * of fixed sleeps. The GIF test edits API rows under the api lock and restores them in finally.
 */
package kr.co.elbevan.dannian.studycube;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainCenterListAdapter;
import kr.co.elbevan.dannian.studycube.services.main.MainCenterListItem;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 home (center list and notice banners), J29 terms while paying. */
public class MainJobsTest extends AppTestBase {

    @Test
    public void homeListsTheCentersAndTheNoticeBanners() throws Exception {
        MainActivity main = startLoggedIn();
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        // Reads the adapter's items instead of the drawn rows, so centers that are off screen are
        // included.
        host.until(() -> adapter.getItemCount() > 1);
        List<String> names = new ArrayList<>();
        for (MainCenterListItem item : adapter.mItems) {
            names.add(item.getCenterName());
        }
        assertTrue(names.toString(), names.contains("샘플 스터디카페 강남점"));
        assertTrue(names.toString(), names.contains("샘플 프리미엄독서실 역삼점"));

        ViewPager banners = main.findViewById(R.id.VPMainEvent);
        // Exactly two banner pages are expected from the API's notices.
        host.until(() -> banners.getAdapter().getCount() == 2);
    }

    @Test
    public void typeFilterListsOnlyThatType() throws Exception {
        MainActivity main = startLoggedIn();
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        host.until(() -> adapter.getItemCount() > 1);
        ((android.widget.Spinner) main.findViewById(R.id.SPMainCenterSort)).setSelection(2);
        // Position 2 is the type filter: the wait ends once the first center is gone, and the
        // second must then remain.
        host.until(() -> adapter.mItems.stream().noneMatch(item -> item.getCenterName().equals("샘플 스터디카페 강남점")));
        assertTrue(adapter.mItems.stream().anyMatch(item -> item.getCenterName().equals("샘플 프리미엄독서실 역삼점")));
    }

    /**
     * With storage allowed, photos go through the app's file cache: a center photo and a banner
     * stored as GIF show, the banner again on the next visit (from the cache).
     */
    @Test
    public void homeShowsGifPhotosAndBannersThroughTheCache() throws Exception {
        // With storage granted, images go through the file cache path this test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonArray photos = api.find("centers", "uid", "OCE_240101090000001_0001").getAsJsonArray("images");
        JsonObject notice = api.find("notices", "uid", "NTC_240101090000002_0002");
        String photo = photos.get(1).getAsString();
        String banner = notice.get("img").getAsString();
        // Both edits happen under the api lock, so a request served meanwhile sees neither or
        // both.
        synchronized (api) {
            photos.set(1, new JsonPrimitive(photo + ".gif"));
            notice.addProperty("img", "notice?uid=" + banner + ".gif");
        }
        try {
            MainActivity main = startLoggedIn();
            MainCenterListAdapter adapter = (MainCenterListAdapter) ((RecyclerView) main.findViewById(R.id.RVMainCenterList)).getAdapter();
            host.until(() -> adapter.getItemCount() > 1);
            int row = 0;
            // Walks the items by name; if the center is missing, get runs past the end and throws.
            while (!adapter.mItems.get(row).getCenterName().equals("샘플 스터디카페 강남점")) {
                row++;
            }
            View gangnam = row(main, R.id.RVMainCenterList, row);
            // The expected colour is the top-left pixel of the bytes the API serves for the new
            // name, decoded with the app's Utils.getImageBitmap.
            int photoColor = Utils.getImageBitmap(api.image(photo + ".gif")).getPixel(0, 0);
            host.until(() -> pixel(gangnam.findViewById(R.id.IVMainCenterItemImg)) == photoColor);

            int bannerColor = Utils.getImageBitmap(api.image("notice?uid=" + banner + ".gif")).getPixel(0, 0);
            for (int visit = 0; visit < 2; visit++) {
                // The second visit logs in again for a new MainActivity, whose banner must reach
                // the same colour.
                MainActivity home = visit == 0 ? main : startLoggedIn();
                host.until(() -> banner(home, "NTC_240101090000002_0002") != null
                        && pixel(banner(home, "NTC_240101090000002_0002")) == bannerColor);
            }
        } finally {
            // The original values are put back under the lock, so later tests see the rows as they
            // were.
            synchronized (api) {
                photos.set(1, new JsonPrimitive(photo));
                notice.addProperty("img", banner);
            }
        }
    }

    /** A holder bound to a center and then to the used centers' head shows none of the center's details. */
    @Test
    public void usedCentersHeadShowsNoCenterDetails() throws Exception {
        MainActivity main = startLoggedInAs("01098765432");
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        android.widget.Spinner sort = main.findViewById(R.id.SPMainCenterSort);
        // Four rows for this member, with position 0 being the used-centers head checked below.
        host.until(() -> adapter.getItemCount() == 4);
        // Robolectric's setSelection(int) calls the listener at once and again on layout; the second
        // answer could come after the next filter's. This form selects once, as a tap does.
        sort.setSelection(2, false);
        host.until(() -> adapter.getItemCount() == 1);
        row(main, R.id.RVMainCenterList, 0);
        assertTrue(Host.texts(main).contains("서울특별시 강남구 테헤란로 201"));
        // Back to all rows: row 0 is the head again, shown by a holder that may just have shown a
        // center.
        sort.setSelection(0, false);
        host.until(() -> adapter.getItemCount() == 4);
        View head = row(main, R.id.RVMainCenterList, 0);
        for (int id : new int[] {R.id.centerlocatetext, R.id.centerlocateicon, R.id.centernumtext, R.id.centernumicon,
                R.id.distancetext, R.id.distanceicon, R.id.usedcenterimgItem}) {
            // The message names the view that is still visible.
            assertEquals(main.getResources().getResourceEntryName(id), View.GONE, head.findViewById(id).getVisibility());
        }
    }

    @Test
    public void termShowActivityShowsTheChosenTerm() throws Exception {
        Intent intent = new Intent(context, TermShowActivity.class);
        // Title and content are the same string, so the title shows as text and the content is
        // loaded into the WebView as data.
        intent.putExtra(context.getString(R.string.res_intent_common_popup_title), context.getString(R.string.terms_cancel));
        intent.putExtra(context.getString(R.string.res_intent_common_popup_content), context.getString(R.string.terms_cancel));
        TermShowActivity term = host.launch(TermShowActivity.class, intent);
        assertTrue(Host.texts(term).contains(context.getString(R.string.terms_cancel)));
        WebView content = term.findViewById(R.id.mWVTermContent);
        assertTrue(shadowOf(content).getLastLoadData() != null);
    }

    /** The row view at position, scrolled to and laid out. */
    private View row(MainActivity main, int listId, int position) throws Exception {
        RecyclerView list = main.findViewById(listId);
        list.scrollToPosition(position);
        host.until(() -> {
            // Each check idles 20 ms of Robolectric time so the layout posted by the scroll runs;
            // the holder is null until the position is laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The image view of the home banner of a notice, once its page is made. */
    private static ImageView banner(MainActivity main, String noticeUid) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Only pages whose view exists are searched, so this returns null until the notice's
            // page is made.
            if (page.getView() != null && noticeUid.equals(page.getArguments().getString("uid"))) {
                return page.getView().findViewById(R.id.IVEventContent);
            }
        }
        return null;
    }

    /** The top left pixel of the bitmap an image view shows (0 when it shows none). */
    private static int pixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Any drawable that is not a bitmap also gives 0.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }
}
