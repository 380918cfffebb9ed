/*
 * Hosts the message page: a title bar with message and contact tabs, a search header, and a
 * container holding FragmentMsgList and ContactsFragment. Two boolean resources decide which child
 * fragments exist. Both present means tabs switch between them by hide/show, while exactly one
 * means tabs are hidden and its name becomes the title. Child fragments are found again by their
 * PageType tag before new ones are created, so re-creating the view reuses existing instances.
 */
package com.dordania.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.utils.StringUtils;
import com.dordania.views.activitys.ActivityAddUserForGroup;
import com.dordania.views.activitys.ActivitySearch;
import com.dordania.views.components.TitleAction;
import com.dordania.views.components.WZMainTitleBar;

import java.util.HashMap;
import java.util.Map;

public class FragmentMsgPage extends BaseFragment {
    private FragmentMsgList fragmentMsgList;
    private ContactsFragment fragmentContact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_page,container,false);
    }


    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState){
        final WZMainTitleBar mMsgPageTitleBar = (WZMainTitleBar) view.findViewById(R.id.im_msg_title_bar);
        mMsgPageTitleBar.msgTabPanel.setVisibility(View.VISIBLE);
        // The empty nickname starts the title blank; it is replaced below only when a single page
        // is shown.
        mMsgPageTitleBar.setNickName("");
        mMsgPageTitleBar.setTitleActionButton(R.drawable.wz_icon_add_selector);
        mMsgPageTitleBar.setTitleAction(new TitleAction() {
            @Override
            public void performAction() {
                startActivity(new Intent(getActivity(), ActivityAddUserForGroup.class));
            }
        });

        mMsgPageTitleBar.msgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on the already selected tab, so no redundant transaction is
                // committed.
                if (!v.isSelected()) {
                    mMsgPageTitleBar.msgTab.setSelected(true);
                    mMsgPageTitleBar.contactTab.setSelected(false);
                    checkPage(PageType.MSG_LIST);
                }
            }
        });
        mMsgPageTitleBar.contactTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isSelected()) {
                    mMsgPageTitleBar.msgTab.setSelected(false);
                    mMsgPageTitleBar.contactTab.setSelected(true);
                    checkPage(PageType.CONTACT);
                }
            }
        });

        Map<String, Integer> items = new HashMap<>();
        items.put(StringUtils.getString(R.string.create_group_chat), 2);//创建群聊
        // The value 2 is the menu code handed to the title bar for the create-group entry.
        mMsgPageTitleBar.setMenuData(items);

        View searchHeader = view.findViewById(R.id.search_header);
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearch.class);
                startActivity(intent);
                // The search screen opens with a custom animation; this call must follow
                // startActivity.
                getActivity().overridePendingTransition(R.anim.transparent_in,R.anim.out_to_top);
            }
        });

        // One transaction collects all adds and hides below and is committed once at the end.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        boolean showMsgList = getResources().getBoolean(R.bool.show_msg_list);
        if (showMsgList){
            if (fragmentMsgList == null){
                // Looks the child up by tag in the same manager it is added to, so a fragment
                // restored by the system is reused instead of duplicated.
                fragmentMsgList = (FragmentMsgList) getFragmentManager().findFragmentByTag(PageType.MSG_LIST.getPageType());
            }
            if (fragmentMsgList == null){
                fragmentMsgList = new FragmentMsgList();
            }
            // Adding an already added fragment would throw, hence the check.
            if (!fragmentMsgList.isAdded()){
                fragmentTransaction.add(R.id.content_container,fragmentMsgList,PageType.MSG_LIST.getPageType());
            }
        }

        boolean showContact = getResources().getBoolean(R.bool.show_contact);
        if (showContact){
            if (fragmentContact==null){
                fragmentContact = (ContactsFragment) getFragmentManager().findFragmentByTag(PageType.CONTACT.getPageType());
            }
            if (fragmentContact==null){
                fragmentContact = new ContactsFragment();
            }
            if (!fragmentContact.isAdded()){
                fragmentTransaction.add(R.id.content_container,fragmentContact,PageType.CONTACT.getPageType());
            }
            // The contact page always starts hidden; the message list, when present, is shown
            // first.
            fragmentTransaction.hide(fragmentContact);
        }

        // The tab panel shows only when both pages exist; otherwise the add button and its action
        // are removed.
        if (fragmentContact!=null && fragmentMsgList!=null){
            mMsgPageTitleBar.msgTabPanel.setVisibility(View.VISIBLE);
        } else{
            mMsgPageTitleBar.msgTabPanel.setVisibility(View.GONE);
            mMsgPageTitleBar.setTitleActionButton(0);
            mMsgPageTitleBar.setTitleAction(null);
            String strTitle = null;
            if (fragmentContact!=null){
                strTitle = getString(R.string.contact);
            }else if (fragmentMsgList!=null){
                strTitle = getString(R.string.msg_list);
            }
            mMsgPageTitleBar.setNickName(strTitle);
        }

        // The commit sits inside these branches, so with neither page enabled the transaction is
        // never committed.
        if (fragmentMsgList!=null){
            fragmentTransaction.show(fragmentMsgList).commit();
        }else if (fragmentContact!=null){
            fragmentTransaction.show(fragmentContact).commit();
        }

    }



    /**
     * Switching applies only when both pages exist, and is skipped if the fragment is detached and
     * has no manager.
     */
    private void checkPage(PageType pageType) {
        if (fragmentContact!=null && fragmentMsgList!=null){
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager!=null) {
                if (pageType == PageType.MSG_LIST) {
                    fragmentManager.beginTransaction().hide(fragmentContact).show(fragmentMsgList).commit();
                } else if (pageType == PageType.CONTACT) {
                    fragmentManager.beginTransaction().hide(fragmentMsgList).show(fragmentContact).commit();
                }
            }
        }
    }


    /**
     * Each constant's string is the fragment tag used to add and later find that page.
     */
    public enum PageType{

        MSG_LIST("msgList"),

        CONTACT("contact");

        private String pageType;

        PageType (String type){
            this.pageType = type;
        }

        public String getPageType() {
            return pageType;
        }
    }


}
