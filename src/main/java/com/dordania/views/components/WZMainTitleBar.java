/*
 * Builds the title bar of the app's main pages from wz_layout_title_bar and binds its children
 * through ButterKnife. The right action button and the find button forward taps to a TitleAction,
 * the back arrow reports SRC_BACK to a WzItemListener, and a dropdown menu list is hidden again
 * when its panel or one of its items is tapped. The constructor must inflate before binding and
 * bind before init, because init attaches listeners to the bound views. setMenuData turns a
 * name-to-code map into the menu adapter's items.
 */
package com.dordania.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dordania.R;
import com.dordania.callbacks.WzItemListener;
import com.dordania.models.DMenuInfo;
import com.dordania.views.adapters.MenuListAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * App 的主要页面中顶部的 TitleBar 的样式
 */
public class WZMainTitleBar extends RelativeLayout {

	/**
	 * Created in initView, so it is non-null once construction finishes.
	 */
	private MenuListAdapter mAdapter;
	private WzItemListener mListener;

	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.btn_msg)
	public TextView msgTab;
	@BindView(R.id.btn_contact)
	public TextView contactTab;

	@BindView(R.id.main_title_select_list)
	ListView mMenuList;

	@BindView(R.id.title_txt_nick_name)
	TextView mNickName;

	@BindView(R.id.title_img_add_new_item)
	ImageView mActionButton;

	@BindView(R.id.title_img_add_find)
	ImageView mAtionFind;



	@BindView(R.id.main_title_select_panel)
	public View mActionMenuPanel;
	@BindView(R.id.center_btn_panel)
	public View msgTabPanel;

	//表示 TitleBar 右侧按钮事件
	public void setTitleAction(TitleAction action){
		this.mTitleAction = action;
	}

	//设置 TitleBar 右侧按钮的图片
	public void setTitleActionButton(int btnResId) {
		// A resource ID of 0 clears the button image instead of loading a resource.
		if (btnResId == 0) {
			mActionButton.setImageDrawable(null);
		} else {
			mActionButton.setImageResource(btnResId);
		}
	}
	/**
	 * Null until setTitleAction is called; taps on the action and find buttons are ignored while
	 * it is null.
	 */
	private TitleAction mTitleAction;

	public void showButtonFind(){
		// Only shows the find button; nothing in this view hides it again.
		mAtionFind.setVisibility(View.VISIBLE);
	}


	public WZMainTitleBar(Context context) {
		this(context, null);
	}

	public WZMainTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WZMainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.wz_layout_title_bar, this);
		initView();
		init();
	}

	//初始化控件
	private void initView() {
		// Fills the @BindView fields and wires the @OnClick back handler through the matching
		// WZMainTitleBar_ViewBinding.
		ButterKnife.bind(this);
		//下拉菜单列表
		mAdapter = new MenuListAdapter(getContext());
		mMenuList.setAdapter(mAdapter);

		// The message tab starts selected and the contact tab unselected.
		msgTab.setSelected(true);
		contactTab.setSelected(false);
	}

	//设置点击效果等
	private void init() {
		//设置图片点击事件
		mActionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTitleAction != null){
					mTitleAction.performAction();
				}
			}
		});

		mAtionFind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mTitleAction != null){
					mTitleAction.btnFind();
				}
			}
		});
		mAtionFind.setClickable(true);

		//点击面板时隐藏下拉框
		mActionMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActionMenuPanel.setVisibility(View.GONE);
			}
		});

		//点击菜单项后隐藏下拉框
		mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An item tap only closes the panel; the chosen item is not reported to any
				// listener here.
				mActionMenuPanel.setVisibility(View.GONE);
			}
		});
	}

	//更新用户的昵称在 TitleBar 看起来
	public void setNickName(String nickName){
		mNickName.setText(nickName);
	}

	//设置下拉菜单的条目信息
	public void setMenuData(Map<String, Integer> menuItems) {
		if (mAdapter != null) {
			ArrayList<DMenuInfo> menuInfoList = new ArrayList<DMenuInfo>();
			// Menu order follows the map's iteration order, e.g. insertion order for a
			// LinkedHashMap; the map must be non-null.
			Set<Map.Entry<String, Integer>> entries = menuItems.entrySet();
			for (Map.Entry<String, Integer> entry : entries) {
				DMenuInfo info = new DMenuInfo();
				info.menuName = entry.getKey();
				info.menuCode = entry.getValue();
				menuInfoList.add(info);
			}
			mAdapter.setData(menuInfoList);
		}
	}

	//显示返回箭头
	public void showImageBack(){
		imgBack.setVisibility(VISIBLE);
	}

	//设置 TitleBar 中返回点击事件的监听
	public void setItemListener(WzItemListener listener){
		mListener = listener;
	}

	/**
	 * Code passed with a null item to WzItemListener when the back arrow is tapped.
	 */
	public static final int SRC_BACK = 1;
	//返回事件
	@OnClick(R.id.img_back)
	public void onClick(View mView){
		if(mListener != null){
			mListener.onItemClick(null, SRC_BACK);
		}
	}

}
