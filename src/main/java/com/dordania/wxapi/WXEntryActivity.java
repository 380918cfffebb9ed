/*
 * Activity that shows a share panel and also receives WeChat SDK events. When a share app id is
 * configured, onCreate creates and registers the IWXAPI and passes the launching intent to it.
 * init reads the DItemShare, type and item extras, builds up to four ShareItem cells for
 * AutoShareItemLayout, and clicks on those cells branch on share category. A WeChat choice loads a
 * thumbnail on a background thread and then sends a web-page message; for types other than
 * OUTSIDE_ACTION it first fetches fresh share data by item id. onResp shows a toast for the result
 * and closes the activity.
 */
package com.dordania.wxapi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.dordania.R;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.managers.AccountConfig;
import com.dordania.models.DItemShare;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.StringUtils;
import com.dordania.utils.ToastUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.activitys.ActivityBase;
import com.dordania.views.activitys.ActivitySelectForShare;
import com.dordania.views.insdieskip.Skipable;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends ActivityBase implements IWXAPIEventHandler
, View.OnClickListener, Skipable{

	/**
	 * Values of the "type" extra; only OUTSIDE_ACTION changes behaviour here, since it hides the
	 * contact entry and skips the server fetch before sending to WeChat.
	 */
	public static final int INSIDE_ACTION = 4;	//内部分享价值发现 
	public static final int NORMAL_ACTION = 5;	//内部分享正常分享
	public static final int OUTSIDE_ACTION = 6;	//内部分享外部
	/**
	 * Label and icon arrays share one index order, and that index becomes each item's share
	 * category, matching the constants WEI_ZHU_CONTACT to VALUE_COPY.
	 */
	public static String[] shareItemNameList = new String[]{StringUtils.getString(R.string.linkman),StringUtils.getString(R.string.weixin_friend), StringUtils.getString(R.string.weixin_friend_circle), StringUtils.getString(R.string.copy_link)};
	public static int[] shareItemImageList = new int[]{R.drawable.wz_share_icon_people,R.drawable.wz_share_icon_weichat, R.drawable.wz_share_icon_pengyouquan, R.drawable.wz_share_icon_copy};
	private Item mItem;
	private IWXAPI wxApi;
	//    存放分享的图片
	private Bitmap imageName = null;
	//自动换行view
	private AutoShareItemLayout shareItemView = null;
	//数据list
	private List<ShareItem> dataList = new ArrayList<>();
	//分享的顺序
	public final int WEI_ZHU_CONTACT = 0;
	public final int WEI_XIN_CONTACT = 1;
	public final int WEI_XIN_CIRCLE = 2;
	public final int VALUE_COPY = 3;
	
	private boolean isShareContact = true;
	
	/**分享的类型*/
	private int type = NORMAL_ACTION;
	/**分享的实体类*/
	private DItemShare dItemShare = null;
	
 	/**
 	 * Controls the three WeChat and copy entries; it can only be true when dItemShare is present
 	 * and a share app id exists, which also means wxApi was created.
 	 */
 	private boolean enableExternalShare = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState,R.layout.wz_layout_share_panel);
        // Without an app id, wxApi stays null, and init hides every entry that would use it.
        if(AccountConfig.hasWeixinShareAppId()){
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), AccountConfig.getWeixinShareAppId(), false);
            // 将该app注册到微信
            wxApi.registerApp(AccountConfig.getWeixinShareAppId());
            // Passes any WeChat request or response carried by the launching intent to onReq or
            // onResp.
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.share_btn_cancel).setOnClickListener(this);
        shareItemView = (AutoShareItemLayout)findViewById(R.id.shareItem);
    }

    @Override
    protected void init() {
    	dItemShare = getIntent().getParcelableExtra("DItemShare");
    	type = getIntent().getIntExtra("type",NORMAL_ACTION);
    	mItem = getIntent().getParcelableExtra("item");
    	
    	if (type==OUTSIDE_ACTION) {
    		isShareContact  = false;
		}
    	//内部分享打开微信分享图标
    	if (dItemShare!= null) {
			enableExternalShare = dItemShare.enableExternalShare;
		}
    	// Even when the item allows external sharing, a missing app id hides the WeChat and copy
    	// entries.
    	if (!AccountConfig.hasWeixinShareAppId()) {
    		enableExternalShare = false;
		}
    	// Same order as the label arrays. For example, OUTSIDE_ACTION with external sharing
    	// enabled gives {false, true, true, true}, so three cells are built with categories 1, 2
    	// and 3.
    	boolean[] isShareList = new boolean[]{isShareContact,enableExternalShare,enableExternalShare,enableExternalShare};
    	for (int i = 0; i < shareItemNameList.length; i++) {
    		if (isShareList[i]) {
    			ShareItem item = new ShareItem();
        		item.setImageName(shareItemImageList[i]);
        		item.setItemName(shareItemNameList[i]);
        		item.setIsShare(isShareList[i]);
        		item.setShareCategory(i);
        		dataList.add(item);
			}
		}
        upDateShareView();
    }
    
    private void upDateShareView(){
    	shareItemView.setData(dataList);
    	// Attached after setData, because the layout only sets listeners on cells that already
    	// exist.
    	shareItemView.addOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareItem mShareItem = (ShareItem) v.getTag();
				switch (mShareItem.getShareCategory()) {
				case WEI_ZHU_CONTACT://分享给联系人
					// A null item skips the contact screen, but the panel still closes below.
					if(mItem != null){
						startActivity(new Intent(getApplicationContext(), ActivitySelectForShare.class).putExtra("item", mItem));
					}
					break;
				case WEI_XIN_CONTACT://分享给微信好友
					whichTypeToWeChat(false);
					break;
				case WEI_XIN_CIRCLE://分享给微信朋友圈
					whichTypeToWeChat(true);
					break;

				case VALUE_COPY://复制链接
					ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 
					// dItemShare is non-null here because this entry is shown only when
					// enableExternalShare is true.
					if (StringUtils.isNotBlank(dItemShare.webUrl)) {
						ClipData clip = ClipData.newRawUri("share_url", Uri.parse(dItemShare.webUrl));
						//内容复制进剪贴板 
						cmb.setPrimaryClip(clip);
					}
					ToastUtils.showToastIcon(getApplicationContext(), StringUtils.getString(R.string.copy_succ), R.drawable.wz_share_icon_succeed);
					break;
				default:
					break;
				}
				// Every choice closes the panel, including WeChat choices whose loading and
				// sending finish later on their own threads and callbacks.
				finish();
			}
		}) ;
    	
    }

    private void whichTypeToWeChat(final boolean isCircle){
    	if (wxApi.isWXAppInstalled()) {
    		// Outside shares use the DItemShare from the intent unchanged.
    		if (type == OUTSIDE_ACTION) {
    			toWeChatContact(dItemShare, isCircle);
			}else {//内部或者其他
				// Other types ask the discovery manager for share data by item id; an id of zero
				// or less does nothing.
				if (dItemShare.itemId > 0) {
					app.getDiscoveryManager().shareItem(dItemShare.itemId)
					.register(new DiscoverCallback.Stub() {
						@Override
						public void onShareItemRequest(DItemShare itemShare) {
							toWeChatContact(itemShare, isCircle);
						};
						@Override
						public void onFail(String failMsg) {
							ToastUtils.show(getApplicationContext(),failMsg);
						};
					});
				}
			}
		}else {
			ToastUtils.show(getApplicationContext(),getResources().getString(R.string.code_not_support));
		}
    }
    
    private void toWeChatContact(final DItemShare itemShare, final boolean isCircle) {
    	if (itemShare != null) {
    		// The image is loaded on a background thread, and onPostExecute builds and sends the
    		// message back on the main thread.
    		new AsyncTask<Void, Void, Bitmap>() {
    			@Override
    			protected Bitmap doInBackground(Void... params) {
    				return ImageFetcher.loadShareImageBitmap(itemShare.imageName);
    			}
    			@Override
    			protected void onPostExecute(Bitmap result) {
    				imageName = result;
    				jumpIntoWeChat(itemShare, isCircle);
    			};
    		}.execute();
		}
	}
    

    
    /**
     * 跳转到微信进行分享
     */
    private void jumpIntoWeChat(DItemShare itemShare, boolean isFriendsCircle){
        String webUrl = itemShare.webUrl;
        if(WZLog.isOpenDebugLog){
            WZLog.d(TAG,"[jumpIntoWeChat] webUrl:" + webUrl);
        }
//		默认浏览器地址不做处理
        if(!TextUtils.isEmpty(webUrl) && (webUrl.startsWith("https://share.alpha.example") || webUrl.startsWith("http://share.alpha.example") || webUrl.startsWith("https://portal.beta.example") || webUrl.startsWith("http://portal.beta.example"))) {
//					分享地址需要加入key
            String companyKey = getResources().getString(R.string.company_key);
            if(!webUrl.contains("?")){
                webUrl = webUrl + "?key=" + companyKey;
            }else{
                webUrl = webUrl + "&key=" + companyKey;
            }
        }
        if(WZLog.isOpenDebugLog){
            WZLog.d(TAG,"[jumpIntoWeChat] webUrl:" + webUrl);
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Timeline posts get the share label prefixed to the title and no description; chat shares
        // get the plain title and a description, which is an empty string when none exists.
        if(isFriendsCircle){
            msg.title = StringUtils.getString(R.string.share) + ":" + itemShare.itemName;
        }else{
            msg.title = itemShare.itemName;
            if(!TextUtils.isEmpty(itemShare.itemDesc)){
                msg.description = itemShare.itemDesc;
            }else{
                msg.description = "";
            }
        }
        if(imageName != null){
            msg.thumbData = Util.bmpToByteArray(imageName, true);  // 设置缩略图
        }else{
            imageName = BitmapFactory.decodeResource(getResources(), R.drawable.wz_share_contact_icon);
            msg.thumbData = Util.bmpToByteArray(imageName, true);  // 设置缩略图
        }
        WZLog.d("WXEntryActivity",msg.title+msg.thumbData+msg.description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction string unique per send.
        req.transaction = "webPage"  + System.currentTimeMillis();
        req.message = msg;
        // Timeline posts to the friends circle, and Session sends to a single chat.
        req.scene= isFriendsCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new intent rather
        // than the launching one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Code 0 shows the success toast, -3 and -4 both show the same unknown-code toast, and any
        // other code shows nothing; the activity finishes in every case.
        switch (baseResp.errCode) {
            case 0://分享成功
                ToastUtils.showToastIcon(getApplicationContext(),getResources().getString(R.string.code_success),R.drawable.wz_share_icon_succeed);
                break;
            case -3:
                ToastUtils.show(this,getResources().getString(R.string.code_unknown));
                break;
            case -4:
                ToastUtils.show(this,getResources().getString(R.string.code_unknown));
                break;
            default:
                break;
        }
        finish() ;
    }

    @Override
    protected void onDestroy() {
        // wxApi is null when no share app id was configured in onCreate.
        if(wxApi != null){
            wxApi.unregisterApp();
        }
        super.onDestroy();
    }
}
