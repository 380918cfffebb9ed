/*
 * Hosts the picker. onCreate copies the launch extras into Alcedo's static state, then adds the
 * first grid (videos or all images) as the first back-stack entry. A back-stack listener finds the
 * topmost entry by name and calls onRefreshFragment on it, so a revealed screen can redraw to show
 * the shared selection. Pressing back on the last entry finishes the activity instead of popping
 * to an empty container.
 */
package com.dordania.views.alcedo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.views.insdieskip.Skipable;

import java.util.List;

public class GalleryAlcedoActivity extends FragmentActivity implements Skipable {
    @BindView(R.id.fragment_content)
    FrameLayout mFrameLayout;
    public static final int TYPE_IMG = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Only TYPE_VIDEO opens the video grid; any other value opens the all-images grid.
     */
    private int mType;

    /**
     * Every fragment added here is cast to this interface without a check, and its tag doubles as
     * the back-stack entry name.
     */
    public interface AlcedoFragment {
        String getFragmentTag();

        void onRefreshFragment();
    }

    private FragmentManager.OnBackStackChangedListener listener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // The loop leaves topFragmentName holding the last entry's name, which is the top of
            // the stack.
            int count = getFragmentManager().getBackStackEntryCount();
            String topFragmentName = null;
            for (int i = 0; i < count; i++) {
                FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(i);
                topFragmentName = backEntry.getName();
            }
            // An empty stack leaves the name null, so nothing is refreshed.
            if (!TextUtils.isEmpty(topFragmentName)) {
                Fragment fragment = getFragmentManager().findFragmentByTag(topFragmentName);
                if (fragment != null) {
                    AlcedoFragment alcedoFragment = (AlcedoFragment) fragment;
                    alcedoFragment.onRefreshFragment();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_alcedo);
        initExtras();
        ButterKnife.bind(this);
        //初始化数据
        Alcedo.imageInfoSelectedList.clear();
        List<ImageInfo> imageInfoList = getIntent().getParcelableArrayListExtra("imageInfoList");
        if (null != imageInfoList) {
            Alcedo.imageInfoSelectedList.addAll(imageInfoList);
        }
        Alcedo.multiImage = getIntent().getBooleanExtra("multiImage", false);
        Alcedo.needUpload = getIntent().getBooleanExtra("needUpload", false);
        final Fragment fragment;
        if (mType == TYPE_VIDEO) {
            fragment = Alcedo.createImageGridFragment(Alcedo.ImageMode.VIDEO, getString(R.string.alcedo_video_name), null);
        } else {
            fragment = Alcedo.createImageGridFragment(Alcedo.ImageMode.ALL, getString(R.string.alcedo_main_name), null);
        }
        AlcedoFragment alcedoFragment = (AlcedoFragment) fragment;
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragment, alcedoFragment.getFragmentTag())
                .addToBackStack(alcedoFragment.getFragmentTag())
                .commit();
        getFragmentManager().addOnBackStackChangedListener(listener);
    }

    private void initExtras() {
        // A missing "key_public" extra defaults to 0, which is TYPE_IMG.
        mType = getIntent().getIntExtra("key_public", 0);
    }


    @Override
    public void onBackPressed() {
        // A count of 1 means only the initial grid is left; popping it would leave the container
        // empty.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here keeps the static selection from outliving this activity.
        Alcedo.imageInfoSelectedList.clear();
        getFragmentManager().removeOnBackStackChangedListener(listener);
    }

}
