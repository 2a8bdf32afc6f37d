/*
 * Builds the home screen from three server calls: main notices fill a swipeable banner pager, the
 * unread notice count drives a badge on every resume, and the center list, filtered by the
 * spinner's type, is rebuilt with used centers grouped between header and footer marker rows. Each
 * response callback refills the shared backing list in place and notifies its adapter, so the
 * pager and the recycler always read the same objects the callbacks wrote. Menu buttons launch
 * other screens, and onActivityResult either logs the member out or reruns requestMain to refresh
 * both lists.
 */
package kr.co.elbevan.dannian.studycube.services.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MainCenterListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.NoticeNotReadCountDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.services.SmartTicket.SmartTicketActivity;
import kr.co.elbevan.dannian.studycube.services.center.main.CenterMainActivity;
import kr.co.elbevan.dannian.studycube.services.member.LoginActivity;
import kr.co.elbevan.dannian.studycube.services.menu.alram.AlramListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.alram.MessageAlramListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.member.MemberModifyActivity;
import kr.co.elbevan.dannian.studycube.services.menu.parent.ParentAlramActivity;
import kr.co.elbevan.dannian.studycube.services.menu.setting.SettingMainActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.UseListActivity;

/**
 * 메인 화면
 * The notice banners, the unread notice count and the center list (the centers the member used
 * first), filtered by center type with the spinner; a center opens its screen, and the menu opens
 * the smart ticket, the use lists, notices, messages, member info, parent SMS and settings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Spinner position -> searchCenterTypeCd: all, study cafés, premium reading rooms.
     */
    private static final String[] CENTER_TYPE_FILTERS = {
            Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE + "," + Constants.API_VALUE_CENTER_TYOE_READING_ROOM,
            Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE,
            Constants.API_VALUE_CENTER_TYOE_READING_ROOM};

    ViewPager mVPEvent;
    TextView mTVAlramCount;
    Spinner mSPCenterSort;
    MainCenterListAdapter mCenterListAdapter;
    /**
     * Backing list for the banner pager; requestNotices clears and refills this same instance
     * rather than replacing it, because the anonymous pager adapter reads the field directly.
     */
    ArrayList<AlramListDataObject.AlramListItemDataObject> mEventList = new ArrayList<>();
    /**
     * center uid -> phone, for the smart ticket's call button.
     */
    HashMap<String, String> mCenterPhoneMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTVAlramCount = (TextView) findViewById(R.id.TVMainAlramCount);

        mVPEvent = (ViewPager) findViewById(R.id.VPMainEvent);
        // A fragment is created per notice on demand, and getCount follows mEventList, so an empty
        // list gives an empty pager, which requestNotices then hides.
        mVPEvent.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainEventFragment.create(mEventList.get(position));
            }

            @Override
            public int getCount() {
                return mEventList.size();
            }
        });

        RecyclerView centerList = (RecyclerView) findViewById(R.id.RVMainCenterList);
        centerList.setLayoutManager(new LinearLayoutManager(this));
        mCenterListAdapter = new MainCenterListAdapter(this, new ArrayList<MainCenterListItem>());
        centerList.setAdapter(mCenterListAdapter);
        mCenterListAdapter.setItemClick(new MainCenterListAdapter.ItemClick() {
            @Override
            public void onClick(View view, int position) {
                // Reads the row from the adapter's own list, the same one requestCenterList
                // rebuilds, so the position matches the rows currently shown.
                MainCenterListItem item = mCenterListAdapter.mItems.get(position);
                Intent intent = new Intent(MainActivity.this, CenterMainActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), item.getCenterUid());
                intent.putExtra(getString(R.string.res_intent_center_type), item.getCenterType());
                // onActivityResult dispatches on resultCode, not on this request code, so the list
                // refreshes only if the center screen finishes with one of the codes checked
                // there.
                startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);
            }
        });

        findViewById(R.id.BtnMainSmartTicket).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainUseList).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainAlram).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainMessage).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainMemberModify).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainParent).setOnClickListener(onMenuClickListener);
        findViewById(R.id.BtnMainSetting).setOnClickListener(onMenuClickListener);

        // A selection's position indexes CENTER_TYPE_FILTERS, so the R.array.main_center_sort
        // entries must stay in the same order and number as that array.
        mSPCenterSort = (Spinner) findViewById(R.id.SPMainCenterSort);
        mSPCenterSort.setAdapter(new AdapterSpinner(this, Arrays.asList(getResources().getStringArray(R.array.main_center_sort))));
        mSPCenterSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestCenterList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The spinner's first selection asks for the center list.
        requestNotices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running screen refreshes both the centers and the notices, while
        // the unread count comes from onResume.
        requestMain();
    }

    /**
     * Created by a field initializer, so it already exists when onCreate attaches it to the seven
     * menu buttons; each branch matches one button id.
     */
    View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.BtnMainSmartTicket) {
                openSmartTicket();
            } else if (view.getId() == R.id.BtnMainUseList) {
                startActivity(new Intent(MainActivity.this, UseListActivity.class));
            } else if (view.getId() == R.id.BtnMainAlram) {
                startActivity(new Intent(MainActivity.this, AlramListActivity.class));
            } else if (view.getId() == R.id.BtnMainMessage) {
                startActivity(new Intent(MainActivity.this, MessageAlramListActivity.class));
            } else if (view.getId() == R.id.BtnMainMemberModify) {
                startActivityForResult(new Intent(MainActivity.this, MemberModifyActivity.class), Constants.ACTIVITY_RESULT_CODE_MEMBER_MODIFY_COMPLETE);
            } else if (view.getId() == R.id.BtnMainParent) {
                // The parent screen needs the member's user id, so member info is fetched first
                // and the screen opens only once that response arrives.
                ConnectionService.getInstance().CallAPIMemberInfo(MainActivity.this, new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object data) {
                        Intent intent = new Intent(MainActivity.this, ParentAlramActivity.class);
                        intent.putExtra(getString(R.string.res_intent_user_id), ((MemberInfoDataObject) data).userid);
                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_PARENT_SETTING);
                    }
                });
            } else if (view.getId() == R.id.BtnMainSetting) {
                // A settings result of ACTIVITY_RESULT_CODE_LOGOUT makes onActivityResult clear
                // the login flags and reopen the login screen.
                startActivityForResult(new Intent(MainActivity.this, SettingMainActivity.class), Constants.ACTIVITY_RESULT_CODE_LOGOUT);
            }
        }
    };

    /**
     * The member's current seat and locker uses (the same rule as the ticket selector: code "01",
     * not yet ended) go to the smart ticket, the first one shown; none shows its not-exist popup.
     */
    private void openSmartTicket() {
        // Shared by both nested callbacks; the locker call starts only after the seat response, so
        // seat uses always precede locker uses and the first ticket is a seat whenever one exists.
        final ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> tickets = new ArrayList<>();
        ConnectionService.getInstance().CallAPISeatUseInfo(this, "", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                for (SeatUseInfoDataObject.SeatUseInfoItemDataObject use : ((SeatUseInfoDataObject) data).result_list) {
                    // A remaining time of zero still counts as current, e.g. "0" passes and "-3"
                    // is dropped; the value must parse as an integer.
                    if (use.seatUseCd.equals("01") && Integer.parseInt(use.seatUseRemainMin) >= 0) {
                        tickets.add(use);
                    }
                }
                ConnectionService.getInstance().CallAPILockerUsingListforseat(MainActivity.this, "", "100", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object data) {
                        for (SeatUseInfoDataObject.SeatUseInfoItemDataObject use : ((SeatUseInfoDataObject) data).result_list) {
                            if (use.lockerUseCd.equals("01") && Integer.parseInt(use.lockerUseRemainMin) >= 0) {
                                tickets.add(use);
                            }
                        }
                        Intent intent = new Intent(MainActivity.this, SmartTicketActivity.class);
                        // Only the first use travels as an object, and num tells the smart ticket
                        // screen how many were found, e.g. one seat and one locker give the seat
                        // and 2.
                        intent.putExtra("Object", tickets.isEmpty() ? null : tickets.get(0));
                        intent.putExtra("num", tickets.size());
                        // The map holds phones from every center list received so far, since
                        // requestCenterList adds without clearing; before the first list arrives
                        // it is empty.
                        intent.putExtra("centerPhoneMap", mCenterPhoneMap);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_MAIN);
                    }
                });
            }
        });
    }

    /**
     * The two refreshes run independently and their callbacks touch different lists, so their
     * completion order does not matter.
     */
    private void requestMain() {
        requestCenterList();
        requestNotices();
    }

    private void requestNotices() {
        ConnectionService.getInstance().CallAPIMainNoticeList(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                AlramListDataObject dataObj = (AlramListDataObject) data;
                // Clear then addAll keeps the list instance the pager adapter reads; the pager is
                // hidden whenever the server returns no notices.
                mEventList.clear();
                mEventList.addAll(dataObj.result_list);
                mVPEvent.getAdapter().notifyDataSetChanged();
                mVPEvent.setVisibility(mEventList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count, each time home shows.
        ConnectionService.getInstance().CallAPINoticeNotReadCount(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                NoticeNotReadCountDataObject dataObj = (NoticeNotReadCountDataObject) data;
                // A null or empty count and "0" both hide the badge; e.g. "3" is shown as 3, and
                // any other non-"0" text is shown as well.
                boolean hasUnread = !Utils.isStringEmpty(dataObj.cnt) && !dataObj.cnt.equals("0");
                mTVAlramCount.setText(dataObj.cnt);
                mTVAlramCount.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void requestCenterList() {
        // Math.max maps the spinner's no-selection position of -1 to index 0, the all-types
        // filter, so a call before any selection still gets a valid filter.
        String typeFilter = CENTER_TYPE_FILTERS[Math.max(mSPCenterSort.getSelectedItemPosition(), 0)];
        ConnectionService.getInstance().CallAPICenterList(this, typeFilter, Constants.API_VALUE_ORDER_BY, "ASC", 1, 100, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                MainCenterListDataObject dataObj = (MainCenterListDataObject) data;
                ArrayList<MainCenterListItem> used = new ArrayList<>();
                ArrayList<MainCenterListItem> others = new ArrayList<>();
                for (MainCenterListDataObject.MainCenterListItemDataObject center : dataObj.result_list) {
                    // The adapter compares the marker strings by reference, so they are literals.
                    boolean isUsed = "used".equals(center.centerused);
                    MainCenterListItem item = new MainCenterListItem(center.uid, center.centerName, center.centerType,
                            center.centerPhone, center.centerHp, center.centerSi, center.centerAddr, center.centerAddrDetail,
                            center.statusCd, center.centerIntro, center.centerIntroHtmlYn, center.centerImg2,
                            center.centerpos, center.centerAddrPos, isUsed ? "used" : "");
                    (isUsed ? used : others).add(item);
                    // Every center in the response, used or not, records its phone for the smart
                    // ticket.
                    mCenterPhoneMap.put(center.uid, center.centerPhone);
                }

                ArrayList<MainCenterListItem> items = mCenterListAdapter.mItems;
                // The adapter's list is rebuilt in place, e.g. 2 used and 3 other centers give
                // head, 2 used, foot, 3 others, seven rows; with no used centers neither head nor
                // foot is added.
                items.clear();
                if (!used.isEmpty()) {
                    items.add(marker("head"));
                    items.addAll(used);
                    items.add(marker("foot"));
                }
                items.addAll(others);
                // Only an entirely empty response reaches this, leaving the single nosearchcenter
                // row.
                if (items.isEmpty()) {
                    items.add(marker("nosearchcenter"));
                }
                mCenterListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Marker rows carry their key in the name slot, with an empty uid and an empty used value.
     */
    private static MainCenterListItem marker(String name) {
        return new MainCenterListItem("", name, "", "", "", "", "", "", "", "", "", null, null, "", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch looks at resultCode only and ignores requestCode. Logout writes the false
        // string to both the login and auto-login preferences, then opens login for a result.
        if (resultCode == Constants.ACTIVITY_RESULT_CODE_LOGOUT) {
            Utils.setPreferenceString(this, getString(R.string.KEY_IS_LOGIN), getString(R.string.res_common_false));
            Utils.setPreferenceString(this, getString(R.string.KEY_IS_AUTOLOGIN), getString(R.string.res_common_false));
            startActivityForResult(new Intent(this, LoginActivity.class), Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS);
        } else if (resultCode == Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS
                || resultCode == Constants.ACTIVITY_RESULT_CODE_MEMBER_MODIFY_COMPLETE
                || resultCode == Constants.ACTIVITY_RESULT_CODE_PARENT_SETTING
                || resultCode == Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER) {
            // A successful login, member edit, parent setting or the order code all refresh
            // centers and notices the same way.
            requestMain();
        }
    }
}
