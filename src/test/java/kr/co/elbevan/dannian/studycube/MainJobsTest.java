package kr.co.elbevan.dannian.studycube;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainCenterListAdapter;
import kr.co.elbevan.dannian.studycube.services.main.MainCenterListItem;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 home (center list and notice banners), J29 terms while paying. */
public class MainJobsTest extends AppTestBase {

    @Test
    public void homeListsTheCentersAndTheNoticeBanners() throws Exception {
        MainActivity main = startLoggedIn();
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        host.until(() -> adapter.getItemCount() > 1);
        List<String> names = new ArrayList<>();
        for (MainCenterListItem item : adapter.mItems) {
            names.add(item.getCenterName());
        }
        assertTrue(names.toString(), names.contains("샘플 스터디카페 강남점"));
        assertTrue(names.toString(), names.contains("샘플 프리미엄독서실 역삼점"));

        ViewPager banners = main.findViewById(R.id.VPMainEvent);
        host.until(() -> banners.getAdapter().getCount() == 2);
    }

    @Test
    public void typeFilterListsOnlyThatType() throws Exception {
        MainActivity main = startLoggedIn();
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        host.until(() -> adapter.getItemCount() > 1);
        ((android.widget.Spinner) main.findViewById(R.id.SPMainCenterSort)).setSelection(2);
        host.until(() -> adapter.mItems.stream().noneMatch(item -> item.getCenterName().equals("샘플 스터디카페 강남점")));
        assertTrue(adapter.mItems.stream().anyMatch(item -> item.getCenterName().equals("샘플 프리미엄독서실 역삼점")));
    }

    @Test
    public void termShowActivityShowsTheChosenTerm() throws Exception {
        Intent intent = new Intent(context, TermShowActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_common_popup_title), context.getString(R.string.terms_cancel));
        intent.putExtra(context.getString(R.string.res_intent_common_popup_content), context.getString(R.string.terms_cancel));
        TermShowActivity term = host.launch(TermShowActivity.class, intent);
        assertTrue(Host.texts(term).contains(context.getString(R.string.terms_cancel)));
        WebView content = term.findViewById(R.id.mWVTermContent);
        assertTrue(shadowOf(content).getLastLoadData() != null);
    }
}
