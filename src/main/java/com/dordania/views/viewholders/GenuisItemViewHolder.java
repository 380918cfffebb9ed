/*
 * Holds only view references, looked up once when the holder is built. It has no setData, so
 * filling the views is left to whoever binds the row.
 */
package com.dordania.views.viewholders;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;

/**
 * Row holder of the talent list: avatar, name, position and the user's ability tags.
 */
public class GenuisItemViewHolder extends BaseViewHolder {
    public View panel;
    /**
     * SimpleDraweeView is Fresco's image view, so the avatar is shown by giving it an image URI
     * rather than a bitmap.
     */
    public SimpleDraweeView genuisAvatar;
    public TextView genuisName;
    public TextView genuisInfo;
    public TextView genuisIntroduction;

    public GenuisItemViewHolder(View itemView) {
        super(itemView);
        panel = itemView.findViewById(R.id.panel);
        genuisAvatar = (SimpleDraweeView) itemView.findViewById(R.id.genuis_avatar);
        genuisName = (TextView) itemView.findViewById(R.id.genuis_name);
        genuisInfo = (TextView) itemView.findViewById(R.id.genuis_info);
        genuisIntroduction = (TextView) itemView.findViewById(R.id.genuis_introduction);
    }
}
