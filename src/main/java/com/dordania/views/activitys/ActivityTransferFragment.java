/*
 * Generic host that shows any Fragment named by class in its launching intent.
 * startActivityTransferFragment packs the class name under key_public, the caller's extras, and a
 * tag under key_tag. bindView reads them back and builds the Fragment by reflection through its
 * no-argument constructor. It hands the Fragment the whole extras bundle as arguments and places
 * it in the content container under that tag.
 */
package com.dordania.views.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.dordania.R;

/**
 * 按类名创建并显示Fragment
 */
public class ActivityTransferFragment extends ActivityBase {

    @Override
    protected void initView() {
    }

    @Override
    protected void init() {
    }

    /**
     *
     * @param mAc
     * @param clazzName   需要显示的Fragment的类名
     * @param tag
     * @param extras
     */
    public static final void startActivityTransferFragment(Activity mAc, String clazzName, String tag ,Bundle extras){
        Intent intent = new Intent(mAc,ActivityTransferFragment.class);
        intent.putExtra("key_public", clazzName);
        // Extras are added after the class name and before the tag. An extra named key_public
        // therefore replaces the class name, while an extra named key_tag is overwritten by tag.
        if(extras != null ) intent.putExtras(extras);
        intent.putExtra("key_tag", tag);
        mAc.startActivity(intent);
    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        String clazzName = intent.getStringExtra("key_public");
        String tag = intent.getStringExtra("key_tag");
        Class<?> clazz = null;
        // An empty or unknown class name leaves clazz null, so the container stays empty.
        if(!TextUtils.isEmpty(clazzName)){
            try {
                clazz = Class.forName(clazzName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Creation is skipped when the container already holds a fragment, as when the fragment
        // manager restores one on recreation.
        if(clazz != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content_container) == null){
            try {
                Object object = clazz.newInstance();
                // Classes that are not support Fragments are instantiated and then dropped without
                // any message. The arguments bundle also carries key_public and key_tag.
                if(object instanceof Fragment){
                    Fragment fragment = (Fragment) object;
                    fragment.setArguments(extras);
                    replaceFragment(fragment,tag);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_transfer_fragment_layout);
    }

    public void replaceFragment(Fragment fragment, String tag){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fmm = fm.beginTransaction();
        fmm.replace(R.id.fragment_content_container,fragment,tag);
        fmm.commit();
    }

}
