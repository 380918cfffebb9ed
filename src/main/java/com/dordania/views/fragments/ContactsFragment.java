/*
 * Builds the contacts screen: header rows for the assistant official, group chats and subscription
 * accounts, then starred-user and top-level organization sections whose rows are inflated by hand.
 * The need_star_list and need_org_list boolean resources decide whether those sections are shown
 * and their data requested. Data arrives through callbacks: the official manager for the assistant
 * row and accounts counter, the conversation manager for the group counter, mUserInfoCallback for
 * starred users, and a Realm change listener for organizations. Realm is opened in onAttach and
 * closed in onDetach; the user callback is registered in onCreate and unregistered in onDestroy.
 */
package com.dordania.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.ConversationCallback;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.callbacks.UserCallback;
import com.dordania.database.models.MMarkUser;
import com.dordania.database.realmmodels.Team;
import com.dordania.models.DConversation;
import com.dordania.models.DOfficial;
import com.dordania.models.DUser;
import com.dordania.utils.DataSortUtils;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityGroup;
import com.dordania.views.activitys.ActivityOfficialChat;
import com.dordania.views.activitys.ActivityOfficialList;
import com.dordania.views.activitys.ActivityOrgFramework;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.components.ItemHeaderContacts;
import com.dordania.views.roundedimageview.RoundedImageView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsFragment extends BaseFragment {

    private ItemHeaderContacts mItemHeaderSecretary;
    private ItemHeaderContacts mItemHeaderGroup;

    /**
     * The official whose officialId is 1, null until requestAllOfficial answers; the assistant row
     * ignores taps while it is null.
     */
    private DOfficial mOfficial;
    private DordaNiaApplication app;
    /**
     * Replaced whole by getMarkUserStarSucc and edited in place by single star or unstar results.
     */
    private List<DUser> mStarUserList = new ArrayList<>();
    /**
     * Kept so the listener of the live Team query can be removed on the next onStart and in
     * onDetach.
     */
    private RealmResults<Team> teamRealmResults;
    private Realm realm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened here and closed in onDetach; the Team query in onStart uses it, and onAttach
        // always runs before onStart.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (DordaNiaApplication) getActivity().getApplication();
        app.getUserManager().registerUserCallback(mUserInfoCallback);
        app.getOfficialManager().requestAllOfficial().register(new OfficialCallback.Stub() {

            @Override
            public void getOfficialSucc(List<DOfficial> officialList) {
                if (officialList != null) {
                    for (DOfficial official : officialList) {
                        // The loop does not stop at a match, so if several officials have id 1 the
                        // last one fills the assistant row, replacing the name initView read from
                        // preferences.
                        if (official.officialId == 1) {
                            mOfficial = official;
                            mItemHeaderSecretary.setOfficialAvatar(official.avatar);
                            mItemHeaderSecretary.setContent(mOfficial.officialName);
                        }
                    }
                }
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must come first: the visibility calls below use the views it finds.
        initView(view);
        if (getResources().getBoolean(R.bool.need_star_list)) {
            // The answer comes back through mUserInfoCallback.getMarkUserStarSucc.
            app.getUserManager().fetcherMarkUser();
            markTitle.setVisibility(View.VISIBLE);
            mMarkRootPanel.setVisibility(View.VISIBLE);
        } else {
            markTitle.setVisibility(View.GONE);
            mMarkRootPanel.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.need_org_list)) {
            // The return value is not read; organization rows are drawn from the Team query that
            // onStart watches.
            app.getOrganizationManager().getOrgByParentTeamId(0);
            orgTitle.setVisibility(View.VISIBLE);
        } else {
            orgTitle.setVisibility(View.GONE);
            // Without the org section its top and middle dividers are hidden too.
            mViewOrgDividerTop.setVisibility(View.GONE);
            mViewOrgDividerMiddle.setVisibility(View.GONE);
        }

    }

    private void initView(View rootView) {
        ((ScrollView)rootView.findViewById(R.id.contact_content_scroll)).setOverScrollMode(View.OVER_SCROLL_NEVER);
        mItemHeaderSecretary = (ItemHeaderContacts) rootView.findViewById(R.id.contact_header_secretary);
        mItemHeaderSecretary.hideMoreArrow();
        mItemHeaderSecretary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOfficial == null) {
                    return;
                }
                Intent intent = new Intent(getActivity().getApplicationContext(), ActivityOfficialChat.class);
                intent.putExtra("officialId", mOfficial.officialId);
                intent.putExtra("officialData", mOfficial);
                startActivity(intent);
            }
        });
        // Shown until an official with id 1 arrives: the assistantName preference, else the
        // secretary string.
        String assistantName = app.getAppInfoSharedPre().getString("assistantName", StringUtils.getString(R.string.secretary));
        mItemHeaderSecretary.setContent(assistantName);
        mItemHeaderGroup = (ItemHeaderContacts) rootView.findViewById(R.id.contact_header_group);
        mItemHeaderGroup.setContent(getString(R.string.wz_group));
        mItemHeaderGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ActivityGroup.class);
                startActivity(intent);
            }
        });

        // Final so the callback below can reach it.
        final ItemHeaderContacts mItemHeaderRSS = (ItemHeaderContacts) rootView.findViewById(R.id.contact_header_special_account);
        mItemHeaderRSS.setContent(getString(R.string.wz_rss));
        mItemHeaderRSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), ActivityOfficialList.class));
            }
        });

        // The accounts counter shows the size of the list this request returns, and 0 on failure.
        app.getOfficialManager().getOfficialSecretary().register(new OfficialCallback.Stub() {

            @Override
            public void getOfficialSucc(List<DOfficial> officialList) {
                if (officialList != null) {
                    mItemHeaderRSS.setCounter(officialList.size());
                }
            }

            @Override
            public void onFail(String failMsg) {
                mItemHeaderRSS.setCounter(0);
            }
        });

        // These fields are declared near the end of the class and stay null until this runs.
        markTitle = rootView.findViewById(R.id.ll_mark_usr_title_container);
        mMarkRootPanel = (LinearLayout) rootView.findViewById(R.id.mark_root_panel);

        orgTitle = rootView.findViewById(R.id.btn_org);
        mOrgRootPanel = (LinearLayout) rootView.findViewById(R.id.org_root_panel);

        mViewOrgDividerTop = rootView.findViewById(R.id.contact_org_divider_top);
        mViewOrgDividerMiddle = rootView.findViewById(R.id.contact_org_divider_middle);
        mViewOrgDividerBottom = rootView.findViewById(R.id.org_item_divider);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getBoolean(R.bool.need_org_list)) {
            // Each onStart starts a new query, so listeners on the old one are dropped first and
            // do not pile up.
            if (teamRealmResults != null) {
                teamRealmResults.removeChangeListeners();
            }
            // findAllAsync returns at once with results not yet loaded; the listener runs when
            // they load and again whenever matching Team rows change.
            teamRealmResults = realm.where(Team.class).equalTo("parentTeamId", 0).findAllAsync();
            teamRealmResults.addChangeListener(new RealmChangeListener<RealmResults<Team>>() {
                @Override
                public void onChange(RealmResults<Team> element) {
                    WZLog.d("root contacts", "size:" + element.size());
                    // Copied into an ArrayList so it can be sorted, since RealmResults cannot be
                    // reordered in place.
                    List<Team> rList = new ArrayList<>();
                    for (int i = 0; i < element.size(); i++) {
                        Team team = element.get(i);
                        rList.add(team);
                    }
                    // Ordered by team id before the rows are drawn.
                    DataSortUtils.sortTeamByTeamId(rList);
                    parserDataForOrgRootList(rList);
                }
            });
        }

        // Registered again on every onStart; the group row counter is the number of group chat
        // conversations returned.
        app.getConversationManager().getGroupChatConversationList().register(new ConversationCallback.Stub() {

            @Override
            public void getConversationList(List<DConversation> conversationList) {
                mItemHeaderGroup.setCounter(conversationList.size());
            }

            @Override
            public void onFail(String failMsg) {

            }
        });
    }

    /**
     * Keeps the starred users list in step with star and unstar results: the result that
     * UserManager broadcasts fetches the starred list again, whose answer redraws the section.
     */
    UserCallback mUserInfoCallback = new UserCallback.Stub() {
        @Override
        public void markUserStarSucc(boolean isStar, long user_id) {
            app.getUserManager().fetcherMarkUser();
        }

        @Override
        public void markUserStarSucc(int requestId, boolean isStar, MMarkUser markUser) {
            // A star adds the converted user; an unstar removes every entry with that userId
            // through the iterator, so removing mid-walk does not throw
            // ConcurrentModificationException. E.g. ids [5, 7, 5] after unstarring 5 leave [7].
            if (isStar) {
                mStarUserList.add(markUser.toDUser());
                parserDataForStarUserList(mStarUserList);
            } else {
                Iterator<DUser> iterator = mStarUserList.iterator();
                while(iterator.hasNext()) {
                    DUser user = iterator.next();
                    if (user.userId == markUser.userId) {
                        iterator.remove();
                    }
                }
                parserDataForStarUserList(mStarUserList);
            }
        }

        @Override
        public void onFail(String failMsg) {
            // Empty or null messages show no toast, per BaseFragment.showToast.
            showToast(failMsg);
        }

        @Override
        public void getMarkUserStarSucc(List<DUser> starUserList) {
            // The list from the callback becomes the kept list itself, so later star results edit
            // it.
            mStarUserList = starUserList;
            parserDataForStarUserList(mStarUserList);
        }
    };

    @Override
    public void onDestroy() {
        // Stops user results once destroyed.
        app.getUserManager().unregisterUserCallback(mUserInfoCallback);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Listeners are removed before the Realm they belong to is closed.
        if (teamRealmResults != null) {
            teamRealmResults.removeChangeListeners();
        }
        if (realm != null) {
            realm.close();
        }
        super.onDetach();
    }

    private ViewGroup mMarkRootPanel;
    private ViewGroup mOrgRootPanel;
    private View markTitle;
    private View orgTitle;
    private View mViewOrgDividerTop;
    private View mViewOrgDividerMiddle;
    private View mViewOrgDividerBottom;

    private final int FLAG_SETLIST_ORG = 16;

    /**
     * Redraws the organization panel from scratch; an empty list returns before removeAllViews, so
     * rows drawn earlier stay.
     */
    private void parserDataForOrgRootList(List<Team> teamList) {
        if (teamList.isEmpty()) {
            return;
        }
        mOrgRootPanel.removeAllViews();
        int listSize = teamList.size();

        for (int i = 0; i < listSize; i ++) {
            final Team team = teamList.get(i);
            LayoutInflater inflater = LayoutInflater.from(DordaNiaApplication.dordaniaContext);
            // Inflated against the panel without attaching, so its layout params apply, then added
            // explicitly below.
            View convertView = inflater.inflate(R.layout.wz_contact_org_item, mOrgRootPanel, false);
            RoundedImageView imgOrgAvatar = (RoundedImageView) convertView.findViewById(R.id.org_list_avatar);
            TextView txtOrgTitle = (TextView) convertView.findViewById(R.id.org_item_title);

            // A null team still gets a row, but with layout defaults and no click handler.
            if (team != null) {
                imgOrgAvatar.setImageResource(ImageFetcher.getRandomOrgIcon(team.realmGet$teamId()));
                txtOrgTitle.setText(team.realmGet$teamName());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(app.getApplicationContext(), ActivityOrgFramework.class);
                        // ActivityOrgFramework opens on this team id.
                        intent.putExtra("teamId", team.realmGet$teamId());
                        startActivity(intent);
                    }
                });
            }
            // the last item has no divider below it
            if (i == listSize - 1) {
                convertView.findViewById(R.id.org_item_divider).setVisibility(View.GONE);
            }
            convertView.setBackgroundResource(R.drawable.wz_list_item_selector);
            mOrgRootPanel.addView(convertView);
        }
    }

    private void parserDataForStarUserList(List<DUser> userList) {
        // An empty list hides the title and panel and a non-empty one shows them, whatever
        // need_star_list says, so a single star result can reveal a hidden section.
        if (userList.isEmpty()) {
            markTitle.setVisibility(View.GONE);
            mMarkRootPanel.setVisibility(View.GONE);
            return;
        } else {
            markTitle.setVisibility(View.VISIBLE);
            mMarkRootPanel.setVisibility(View.VISIBLE);
        }
        // Each call rebuilds every row from the list.
        mMarkRootPanel.removeAllViews();
        int listSize = userList.size();

        for (int i = 0; i < listSize; i ++) {

            final DUser user = userList.get(i);
            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            View convertView = inflater.inflate(R.layout.wz_item_org_list, mMarkRootPanel, false);
            SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_list_avatar);
            TextView txtOrgTitle = (TextView) convertView.findViewById(R.id.org_list_title);
            TextView txtOrgDes = (TextView) convertView.findViewById(R.id.org_list_des);
            ImageView imgOrgArrow = (ImageView) convertView.findViewById(R.id.org_list_arrow);
            ImageView imgOrgStar = (ImageView) convertView.findViewById(R.id.org_list_star);
            convertView.findViewById(R.id.org_list_bg).setBackgroundResource(R.drawable.wz_list_item_selector);

            // Failure and placeholder icons are picked by user.userId; the avatar loads through
            // ImageFetcher at its 120 size prefix.
            avatar.getHierarchy().setFailureImage(ImageFetcher.getRandomUserIconDrawable(user.userId));
            avatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIcon(user.userId));
            avatar.setImageURI(ImageFetcher.getImageURL(user.avatarUrl, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX));
            txtOrgTitle.setText(user.userName);
            txtOrgDes.setText(user.orgDes);
            // Arrow hidden and star shown: every row here is a starred user.
            imgOrgArrow.setVisibility(View.GONE);
            imgOrgStar.setVisibility(View.VISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ProfileActivity.class);
                    // ProfileActivity receives both the whole user and its id.
                    intent.putExtra("userData", user);
                    intent.putExtra("userId", user.userId);
                    startActivity(intent);
                }
            });

            // The last row hides its divider, as in the organization list.
            if (i == listSize - 1) {
                convertView.findViewById(R.id.contact_item_divider).setVisibility(View.GONE);
            }

            mMarkRootPanel.addView(convertView);
        }

    }

}
