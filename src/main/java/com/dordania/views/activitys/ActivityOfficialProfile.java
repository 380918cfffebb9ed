/*
 * Shows one official's profile: avatar, name, function and description. init reads the id and an
 * optional parcelled DOfficial from the intent. An id of zero or less shows a not-found toast and
 * closes the screen. With a valid id it either fills the views at once from the parcelled object,
 * or requests the official and fills them when the callback succeeds. officialData is shared by
 * the fill step and the avatar tap handler.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.OfficialCallback;
import com.dordania.models.DOfficial;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.imagepreview.ImagePreviewActivity;
import com.dordania.views.imagepreview.model.ImageModel;
import com.dordania.views.insdieskip.Skipable;

public class ActivityOfficialProfile extends ActivityBase implements Skipable
{
	private ImageView	officialProfileAvatar;
	private TextView	officialProfileName;
	private TextView	txtOfficialInfo;
	private TextView	txtOfficialFunction;
	private TextView	btnToOfficialChat;
	
	private long		officialId;
	private DOfficial		officialData;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState, R.layout.wz_activity_official_profile);
    }

	@Override
	protected void initTitle()
	{
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView()
	{
		officialProfileAvatar = (ImageView) findViewById(R.id.official_profile_avatar);
		officialProfileName = (TextView)findViewById(R.id.official_profile_name);
		txtOfficialInfo = (TextView)findViewById(R.id.txt_official_intro);
		txtOfficialFunction = (TextView)findViewById(R.id.txt_official_function);
		btnToOfficialChat = (TextView) findViewById(R.id.btn_to_official_chat);
	}

	@Override
	protected void init()
	{
		officialData = getIntent().getParcelableExtra("officialData");
		officialId = getIntent().getLongExtra("officialId", -1);
		// Example: if the screen is launched without "officialId", getLongExtra returns -1, so the
		// screen closes even when officialData was passed.
		if(officialId <= 0)
		{
			Toast.makeText(ActivityOfficialProfile.this, getString(R.string.not_find_official), Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			if(officialData == null)
			{
				// The official is fetched asynchronously. Until success arrives the views keep
				// their layout defaults, and a failure only shows its message in a toast.
				app.getOfficialManager().requestOfficial(officialId).register(new OfficialCallback.Stub(){
					@Override
					public void getOfficialSucc(DOfficial official)
					{
						officialData = official;
						initOfficial();
					}
					@Override
					public void onFail(String failMsg)
					{
						Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
					}});
			}
			else
			{
				initOfficial();
			}
			
			officialProfileAvatar.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// The tap does nothing until officialData has been set, which covers the time
					// while the request is pending or after it failed.
					if(officialData != null)
					{
						ImagePreviewActivity.startImagePreView(getApplicationContext(),0,ImageModel.generateImageModel(officialData.avatar,ImageModel.Type.IMAGE_URL));
					}
				}});
			
			btnToOfficialChat.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// Only closes this screen; no chat is started from here.
					finish();
				}});
		}
	}
	
	/**
	 * Reads officialData without a null check, so each caller sets it first.
	 */
	private void initOfficial()
	{
		ImageFetcher.loadAvatarImage(officialData.avatar, officialProfileAvatar, R.drawable.wz_contact_icon_user_1);
		mPageTitle.setTitleName(officialData.officialName);
		officialProfileName.setText(officialData.officialName);
		txtOfficialFunction.setText(officialData.functionDesc);
		txtOfficialInfo.setText(officialData.officialDesc);
	}
}
