/*
 * Renders a discovery Item as a card with a cover image, name and description. setData(Item) fills
 * the views and keeps the item for getData. setData(long) first looks the id up in the
 * application's item cache. On a miss it asks the discovery manager to fetch the item, then caches
 * and shows the first result when the callback arrives.
 */
package com.dordania.views.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.callbacks.DiscoverCallback;
import com.dordania.protocols.modes.discovery.Item;
import com.dordania.utils.ImageFetcher;

import java.util.List;

public class DiscoverCardView extends RelativeLayout {
	private ImageView mIcon;
	private TextView mName;
	private TextView mDes;

	public Item getData() {
		return data;
	}

	private Item data;

	public DiscoverCardView(Context context) {
		this(context, null);
	}

	public DiscoverCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiscoverCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wz_item_discover_card,
				this);

		mIcon = (ImageView) findViewById(R.id.item_discover_card_cover);
		mName = (TextView) findViewById(R.id.item_discover_card_name);
		mDes = (TextView) findViewById(R.id.item_discover_card_des);
	}

	public void setData(Item data) {
		// A null item is ignored, and the card keeps its previous item and views.
		if (data != null) {
			this.data = data;
			ImageFetcher.loadImage(data.base.imageName, mIcon,
					ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX,
					R.drawable.wz_chosen_image_laoding);
			mName.setText(data.base.itemName);
			// Both null and empty descriptions fall back to R.string.no_info.
			if (TextUtils.isEmpty(data.base.itemDesc)) {
				mDes.setText(R.string.no_info);
			} else {
				mDes.setText(data.base.itemDesc);
			}
		}
	}
	
	public void setData(long itemId){
		Item item = DordaNiaApplication.getSelf().getItemCache().get(itemId);
		if(item!=null){
			setData(item);
		}else{
			// On failure or an empty result the card is left unchanged, so getData keeps returning
			// the earlier item, or null if none was set.
			DordaNiaApplication.getSelf().getDiscoveryManager().fetcherItem(itemId).register(new DiscoverCallback.Stub() {
				
				@Override
				public void onFail(String failMsg) {
				}
				
				@Override
				public void getItemListSucc(List<Item> items) {
					if(!items.isEmpty()){
						Item item = items.get(0);
						// The item is cached under its own itemId, so a later setData with that id
						// is served from the cache.
						DordaNiaApplication.getSelf().getItemCache().put(item.base.itemId, item);
						setData(item);
					}
				}
			});
		}
	}

}
