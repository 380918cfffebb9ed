/*
 * Login screen that offers one or more login methods as tabs of a ViewPager. It enables each
 * method from boolean resources. Each tab page is a fragment that implements LoginCommand. The
 * adapter records page fragments by position, and the page-change listener tracks the selected
 * position. The shared login button runs the selected page's onLogin and then hides the keyboard.
 * Register-button, tips and slogan visibility also come from resources.
 */
package com.dordania.views.login;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordania.R;
import com.dordania.utils.UIUtils;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivityWebPageView;
import com.dordania.views.components.LoadingPanelView;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends ActivityBase {

    @BindView(R.id.activity_login_tips)
    View loginTips;

    @BindView(R.id.register_button)
    TextView buttonRegister;

    @BindView(R.id.activity_login_logintypecontainer)
    View loginTypeContainer;

    @BindView(R.id.activity_login_logintypetablayout)
    TabLayout loginTypeTabLayout;

    @BindView(R.id.activity_login_logintypecomponents)
    ViewPager loginTypeComponents;

    @BindView(R.id.login_button)
    TextView buttonLogin;

    @BindView(R.id.login_verify_loading)
    LoadingPanelView progressBarLoading;

    @BindView(R.id.img_slogan)
    ImageView mImgSlogan;

    private LoginTypePageAdapter mPagerAdapter;
    /**
     * Index of the selected tab; it starts at 0 and is updated only by the page-change listener in
     * init.
     */
    private int currentLoginTypePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout id. bindView, initTitle, initView and init override
        // hooks declared in ActivityBase.
        super.onCreate(savedInstanceState, R.layout.activity_login);

    }

    @Override
    protected void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        // mPageTitle is inherited and may be absent, so the title is set only when it exists.
        if (mPageTitle != null) {
            mPageTitle.hideMoreBtn();
            mPageTitle.hideBackBtn();
            mPageTitle.setTitleName(getString(R.string.login));
        }
    }

    @Override
    protected void initView() {
        mPagerAdapter = new LoginTypePageAdapter(getSupportFragmentManager());

        loginTypeComponents.setAdapter(mPagerAdapter);
        loginTypeTabLayout.setupWithViewPager(loginTypeComponents);

        // 读取配置
        boolean loginTypeVerify = (getResources().getBoolean(R.bool.login_type_verify));
        boolean loginTypePassword = (getResources().getBoolean(R.bool.login_type_password));
        boolean loginTypeStaffId = (getResources().getBoolean(R.bool.login_type_staff_id));
        boolean loginTypeOAuth = (getResources().getBoolean(R.bool.login_type_oauth));
        boolean loginTypeCrmCss = (getResources().getBoolean(R.bool.login_type_crm_css));

        // 添加子页面
        if (loginTypeVerify) {
            mPagerAdapter.addData(LoginType.VERIFY);
        }

        if (loginTypePassword) {
            mPagerAdapter.addData(LoginType.PASSWORD);
        }

        if (loginTypeStaffId) {
            mPagerAdapter.addData(LoginType.STAFF_ID);
        }

        if (loginTypeOAuth) {
            mPagerAdapter.addData(LoginType.OAUTH);
        }

        if (loginTypeCrmCss) {
            mPagerAdapter.addData(LoginType.CRMCSS);
            // The pager is 150dp tall when the CRM/CSS page is present, because that page holds
            // two extra checkboxes, and 96dp otherwise.
            loginTypeComponents.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dp2pxValue(getApplicationContext(), 150.0F)));
        } else {
            loginTypeComponents.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dp2pxValue(getApplicationContext(), 96.0F)));
        }

        // The tab bar appears only when there is a choice; with one enabled method it is hidden
        // and that page is shown alone.
        if (mPagerAdapter.getCount() > 1) {
            loginTypeTabLayout.setVisibility(View.VISIBLE);
        } else {
            loginTypeTabLayout.setVisibility(View.GONE);
        }

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogin();
            }
        });

        Boolean loginTipsAble = getResources().getBoolean(R.bool.login_tips_able);
        if (loginTipsAble) {
            loginTips.setVisibility(View.VISIBLE);
        } else {
            loginTips.setVisibility(View.GONE);
        }

        boolean isShowSolgan = getResources().getBoolean(R.bool.login_show_slogan);
        if (isShowSolgan) {
            mImgSlogan.setVisibility(View.VISIBLE);
        } else {
            mImgSlogan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        // An empty register string hides the register button; otherwise the same string is opened
        // as a web page URL.
        if (TextUtils.isEmpty(app.getResources().getString(R.string.app_register)))
            buttonRegister.setVisibility(View.GONE);
        else {
            buttonRegister.setVisibility(View.VISIBLE);
            buttonRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String itemName = getString(R.string.register);
                    String webUrl = app.getResources().getString(R.string.app_register);
                    ActivityWebPageView.showWebPage(LoginActivity.this, null, webUrl, 0L, itemName, null);
                }
            });
        }
        loginTypeComponents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentLoginTypePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onClickLogin() {
        // The command may be null if the page at that position has not been created yet, and then
        // nothing is sent. The keyboard is hidden in either case.
        LoginCommand command = mPagerAdapter.getCurrentCommand(currentLoginTypePosition);
        if (command != null) {
            command.onLogin();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(loginTypeContainer.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Empties the page list before the activity is torn down.
        mPagerAdapter.clearData();
        super.onDestroy();
    }

    /**
     * Holds the ordered list of enabled login types and a position-to-command map for the pages it
     * creates or reattaches.
     */
    private class LoginTypePageAdapter extends FragmentPagerAdapter {

        private List<LoginType> mDataset = new ArrayList<>();

        /**
         * Filled from both getItem and instantiateItem; positions not yet created have no entry.
         */
        private SparseArrayCompat<LoginCommand> commandList = new SparseArrayCompat<>();

        LoginTypePageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addData(LoginType data) {
            mDataset.add(data);
            notifyDataSetChanged();
        }

        void clearData() {
            mDataset.clear();
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            commandList.put(position, (LoginCommand) item);
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            LoginType loginType = mDataset.get(position);
            Fragment fragment = null;
            switch (loginType) {
                case VERIFY:
                    fragment = VerifyLoginFragment.newInstance();
                    break;
                case PASSWORD:
                    fragment = PasswordLoginFragment.newInstance();
                    break;
                case STAFF_ID:
                    fragment = StaffIdLoginFragment.newInstance();
                    break;
                case OAUTH:
                    fragment = OAuthLoginFragment.newInstance();
                    break;
                case CRMCSS:
                    fragment = CrmCssLoginFragment.newInstance();
                    break;
                default:
                    break;
            }
            commandList.append(position, (LoginCommand) fragment);
            return fragment;
        }

        public LoginCommand getCurrentCommand(int position) {
            return commandList.get(position);
        }

        @Override
        public int getCount() {
            return mDataset.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LoginType loginType = mDataset.get(position);
            String title = "";
            switch (loginType) {
                case VERIFY:
                    title = "手机号验证码";
                    break;
                case PASSWORD:
                    title = "账号密码";
                    break;
                case STAFF_ID:
                    title = "工号姓名";
                    break;
                case OAUTH:
                    title = "授权登录";
                    break;
                case CRMCSS:
                    title = "CRM_CSS登录";
                    break;
                default:
                    break;
            }
            return title;
        }
    }

    /**
     * Implemented by each login page; the activity's login button calls onLogin on the selected
     * page.
     */
    public interface LoginCommand {
        void onLogin();
    }

    /**
     * Each login type carries a fixed number from 1 to 5, which differs from its ordinal of 0 to
     * 4.
     */
    public enum LoginType {
        VERIFY(1),
        PASSWORD(2),
        STAFF_ID(3),
        OAUTH(4),
        CRMCSS(5),
        ;
        private int number;

        LoginType(int value) {
            this.number = value;
        }

        public int getNumber() {
            return number;
        }

    }
}
