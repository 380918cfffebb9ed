/*
 * Manages two panels of subscription items, subscribed and recommended, and moves items between
 * them on tap. Tapping a recommended item marks it selected, adds it to the subscribed panel and
 * removes it from the recommended one. Tapping a subscribed item other than the first does the
 * reverse with the mark cleared, while position 0 opens ActivitySubscriptionMore with the
 * recommended list. The title's more button opens ActivityMySubscribedTag, and the text link opens
 * ActivityMySubscriptionDetail for a result. init fills both lists and hands them to the panels
 * that initView found and wired.
 */
package com.dordania.views.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.views.activitys.ActivityBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 * 
 */
public class ActivityMySubscription extends ActivityBase {
    private WZSubscriptionView mySubscriptionPanel = null; // 已订阅项
    private WZSubscriptionView mySubscriptionRecommendPanel = null; // 推荐订阅项
    private TextView moreSubscriptionTV = null; // 更多标签click
    private View emptyView; // 没有订阅
    private List<DSubscriptionItem> mySubscriptionData = null; // mySubscriptionPanel数据
    private List<DSubscriptionItem> recommendSubscriptionData = null; // mySubscriptionRecommendPanel数据
    /**
     * Reads the item through the subscribed panel, so position indexes that panel's current data.
     */
    AdapterView.OnItemClickListener subscriptionListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            DSubscriptionItem item = mySubscriptionPanel.getItem(position);
            // Position 0 goes to the more screen instead of being moved, so this listener never
            // moves the first cell.
            if (position == 0) {
                
                //跳转到更多标签页面
                startActivity(new Intent(getApplicationContext(), ActivitySubscriptionMore.class).putExtra("itemData", (Serializable) recommendSubscriptionData));
                
     
            } else {
                // The mark is cleared, then the same item object is added to the recommended panel
                // and only then removed from this one.
                item.setSelected(false);
                mySubscriptionRecommendPanel.addItem(item);
                mySubscriptionPanel.removeItem(item);
            }
        }
    };

    /**
     * Mirrors subscriptionListener but has no special position: any tapped recommended item is
     * marked selected and moved into the subscribed panel.
     */
    AdapterView.OnItemClickListener recommendListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            DSubscriptionItem item = mySubscriptionRecommendPanel.getItem(position);
            item.setSelected(true);
            mySubscriptionPanel.addItem(item);
            mySubscriptionRecommendPanel.removeItem(item);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_my_subscription);

    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.title_activity_my_subscription));
        mPageTitle.showMoreBtn();
    }

    @Override
    protected void onClickMore() {
        startActivity(new Intent(getApplicationContext(), ActivityMySubscribedTag.class));
    }

    @Override
    protected void initView() {      
        //没有订阅
        emptyView = findViewById(R.id.my_subscription_default_pag);
        
        // /////我的订阅
        mySubscriptionPanel = (WZSubscriptionView) findViewById(R.id.my_subscription_panel);
        mySubscriptionPanel.setOnItemClickListener(subscriptionListener);
        // Only this panel gets the flag; the recommended panel is not given it.
        mySubscriptionPanel.setMySubscribe(true);
        
        // ////////订阅推荐
        mySubscriptionRecommendPanel = (WZSubscriptionView) findViewById(R.id.my_subscription_panel_recommend);
        mySubscriptionRecommendPanel.setOnItemClickListener(recommendListener);
        moreSubscriptionTV = (TextView) findViewById(R.id.tv_subscription_more);
        moreSubscriptionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies the result coming back from the detail screen.
                startActivityForResult(new Intent(getApplicationContext(),ActivityMySubscriptionDetail.class), 1);
            }
        });
    }

    @Override
    protected void init() {
        mySubscriptionData = new ArrayList<DSubscriptionItem>();
        recommendSubscriptionData = new ArrayList<DSubscriptionItem>();
        // Indices 0 to 5 (six items, true and 99) go to the subscribed list, and indices 6 to 29
        // (24 items, false and 1000) go to the recommended list.
        for (int i = 0; i < 30; i++) {
           if (i < 6) {
                DSubscriptionItem item = new DSubscriptionItem(i, "" + i,true, 99, false);
                mySubscriptionData.add(item);
            } else {
                DSubscriptionItem item = new DSubscriptionItem(i, "" + i,false, 1000, false);
                recommendSubscriptionData.add(item);
            }
        }
       if ( mySubscriptionData == null && mySubscriptionData.size() == 1)
       {
           mySubscriptionPanel.setVisibility(View.GONE);
       }       
       if ( recommendSubscriptionData == null && recommendSubscriptionData.size() == 1)
       {
           mySubscriptionRecommendPanel.setVisibility(View.GONE);
       }  

       if ( recommendSubscriptionData == null && recommendSubscriptionData == null)
       {
           emptyView.setVisibility(View.GONE);
       }       
        // The recommended list handed over here is the same field later sent to
        // ActivitySubscriptionMore.
        mySubscriptionPanel.setData(mySubscriptionData);
        mySubscriptionRecommendPanel.setData(recommendSubscriptionData);
        // init ends by opening ActivityRecommendSubscription on top of this screen, so that screen
        // appears each time init runs.
        startActivity(new Intent(getApplicationContext(), ActivityRecommendSubscription.class));
    }
    

}
