/*
 * Shows a list of users fetched with one request. init reads the tag list and the expert flag from
 * the intent and picks the title to match. It then asks the user manager for PAGE_SIZE random
 * users. The success callback passes the users and their ability tags to the adapter that initView
 * created, and a failure is shown as a toast.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.UserCallback;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;
import com.dordania.views.adapters.GenuisRecyclerAdapter;
import com.dordania.views.insdieskip.Skipable;

import java.util.ArrayList;
import java.util.List;

/**
 * Random users who carry the given ability tags ("tags"), experts only when "isExpert" is set;
 * a row opens the user's profile.
 */
public class GenuisListActivity extends ActivityBase implements Skipable {

    /**
     * Number of random users asked for in the single request; nothing here loads further pages.
     */
    private static final int PAGE_SIZE = 20;

    private GenuisRecyclerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_genuis_list);
    }

    @Override
    protected void initTitle() {
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initView() {
        RecyclerView list = (RecyclerView) findViewById(R.id.genuis_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GenuisRecyclerAdapter();
        list.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tags");
        // A missing extra becomes an empty list, so the request never receives null tags.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        boolean isExpert = getIntent().getBooleanExtra("isExpert", false);
        mPageTitle.setTitleName(isExpert ? R.string.genius_list_expert : R.string.genius_list);

        // The callback fills mAdapter, so it depends on initView having created the adapter before
        // the result arrives.
        app.getUserManager().getRandomProfessorUser(tags, isExpert, PAGE_SIZE).register(new UserCallback.Stub() {
            @Override
            public void onGetRandomProfessorUser(List<DUser> professors, List<DUserAbilityTag> abilityTags) {
                mAdapter.setDataSets(professors, abilityTags);
            }

            @Override
            public void onFail(String failMsg) {
                Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
