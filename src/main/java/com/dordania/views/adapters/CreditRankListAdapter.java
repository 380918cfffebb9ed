/*
 * Shows a credit ranking through a BaseAdapter. Each row is one CreditsProtos.Credits entry, and
 * its list position becomes the displayed rank. getView reuses rows through a ViewHolder kept in
 * the view tag. setInfo passes the user id, score and position to setUserId, which writes the
 * score and rank badge and looks the user up through DireWolf. The holder also puts a Realm change
 * listener on that user, so name, position and avatar refresh when the stored user changes.
 */
package com.dordania.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;
import com.dordania.database.realmmodels.UserTeam;
import com.dordania.direwolf.DireWolf;
import com.dordania.proto.CreditsProtos;
import com.dordania.utils.ImageFetcher;

import io.realm.RealmChangeListener;

import java.util.List;

public class CreditRankListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CreditsProtos.Credits> mList;

    public CreditRankListAdapter(Context context, List<CreditsProtos.Credits> list) {
        mContext = context;
        this.mList = list;
    }

    /**
     * Keeps the given list reference rather than a copy. A null list is allowed and shows zero
     * rows.
     */
    public void setList(List<CreditsProtos.Credits> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for a null list or for a position past the end, instead of throwing.
        return mList != null && pos < mList.size() ? mList.get(pos) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {


        CreditsProtos.Credits c = (CreditsProtos.Credits) getItem(pos);

        View mView;
        ViewHolder viewHolder;

        // A fresh row is inflated and given a new holder only when there is no view to recycle.
        // Otherwise the holder stored in the recycled view's tag is reused.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = mInflater.inflate(R.layout.wz_credit_rank_itemview, null);

            viewHolder = new ViewHolder(mContext, mView);

            mView.setTag(viewHolder);
        } else {
            mView = convertView;
            viewHolder = (ViewHolder) mView.getTag();
        }
        viewHolder.setInfo(c, pos);
        return mView;
    }

    public static class ViewHolder {

        @BindView(R.id.user_icon)
        SimpleDraweeView mAvatar;

        @BindView(R.id.txt_name)
        TextView mTxtName;

        @BindView(R.id.txt_pos)
        TextView mTxtPos;

        @BindView(R.id.txt_credit)
        TextView mTxtCredit;

        @BindView(R.id.txt_pos_flag)
        TextView mTxtPosFlag;


        @BindView(R.id.img_flag_top)
        ImageView mImgFlagTop;

        private Context mContext;
        public View mView;
        private CreditsProtos.Credits c;
        private User mUser;
        private RealmChangeListener<User> mUserListener;

        public ViewHolder(Context context, View view) {
            mView = view;
            this.mContext = context;
            // ButterKnife.bind fills the @BindView fields from the row view, so the views can be
            // used only after this call.
            ButterKnife.bind(this, view);
        }

        public void setRanking(long rank) {
            if (rank >= 0) {
                // Evaluated left to right as numeric addition first, so rank 0 shows "1". A
                // negative rank leaves the badge text unchanged.
                mTxtPosFlag.setText(rank + 1 + "");
            }
        }

        public void setUserId(final long userId, final long credit, long rank) {
            mTxtCredit.setText("" + credit);
            final User user = DireWolf.getInstance().getUserV2(userId);
            if (mUser != null && mUserListener != null) {
                mUser.removeChangeListener(mUserListener);
            }
            setUserInfo(user);
            // The listener of the previous bind is removed before a new one is added, so a
            // recycled row listens to the user it shows only. The id check stops updates for
            // another user from being written into this row.
            mUserListener = new RealmChangeListener<User>() {
                @Override
                public void onChange(User element) {
                    if (userId == element.getUserId()) {
                        setUserInfo(element);
                    }
                }
            };
            mUser = user;
            user.addChangeListener(mUserListener);
            // from here on rank is 1-based
            if (rank >= 0) {
                rank += 1;
                mTxtPosFlag.setText(rank + "");
            }
            // Ranks 1, 2 and 3 each get their own badge background, and any other rank uses the
            // last one. For example, position 2 becomes rank 3, and position 4 becomes rank 5 with
            // the default badge.
            Drawable drable1;
            if (rank == 1) {
                drable1 = mContext.getResources().getDrawable(R.drawable.wz_bbs_icon_number_1_bg);
            } else if (rank == 2) {
                drable1 = mContext.getResources().getDrawable(R.drawable.wz_bbs_number_2_bg);
            } else if (rank == 3) {
                drable1 = mContext.getResources().getDrawable(R.drawable.wz_bbs_icon_number_3_bg);
            } else {
                drable1 = mContext.getResources().getDrawable(R.drawable.wz_bbs_icon_number_5_bg);
            }
            mTxtPosFlag.setBackgroundDrawable(drable1);
            // The top flag image shows only for the first row, which is position 0.
            if (rank == 1) {
                mImgFlagTop.setVisibility(View.VISIBLE);
            } else {
                mImgFlagTop.setVisibility(View.GONE);
            }

        }

        public void setInfo(CreditsProtos.Credits c, int pos) {
            this.c = c;
            long userId = c.getUserId();
            long score = this.c.getCredits();

            // The 0-based list position is passed as the rank, and setUserId turns it into a
            // 1-based number.
            setUserId(userId, score, pos);
        }

        private void setUserInfo(User user) {
            // Users with no name get a cleared name, position and avatar, which matters when the
            // view is recycled.
            if (user != null && !TextUtils.isEmpty(user.getUserName())) {
                String name = user.getUserName();
                mTxtName.setText(name);

                // Shows the first team entry's position name unless it is empty or "-". Otherwise
                // it falls back to the team name, and hides the label when both are empty.
                if (user.realmGet$userTeamList() != null && !user.realmGet$userTeamList().isEmpty()) {
                    final UserTeam userteam = user.realmGet$userTeamList().first();
                    if (userteam.realmGet$position() != null && !TextUtils.isEmpty(userteam.realmGet$position().realmGet$positionName()) && !userteam.realmGet$position().realmGet$positionName().equals("-")) {
                        mTxtPos.setVisibility(View.VISIBLE);
                        mTxtPos.setText(userteam.realmGet$position().realmGet$positionName());
                    } else {
                        Team mTeam = userteam.realmGet$team();
                        if (mTeam != null && !TextUtils.isEmpty(mTeam.realmGet$teamName())) {
                            mTxtPos.setVisibility(View.VISIBLE);
                            mTxtPos.setText(mTeam.realmGet$teamName());
                        } else {
                            mTxtPos.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    mTxtPos.setVisibility(View.INVISIBLE);
                    mTxtPos.setText("");
                }

                String userIcon = user.getAvatar();
                if (!TextUtils.isEmpty(userIcon)) {
                    // The avatar URL is kept in the view tag. The random icon chosen from the user
                    // id serves as the placeholder while the 120-size image loads, and also as the
                    // image when the user has no avatar.
                    mAvatar.setTag(userIcon);

                    Uri uri = ImageFetcher.getImageURL(user.getAvatar(), ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);
                    mAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(user.getUserId()));
                    mAvatar.setImageURI(uri);
                } else {
                    Drawable drawable = ImageFetcher.getRandomUserIconDrawable(user.getUserId());
                    mAvatar.setImageDrawable(drawable);
                }

            } else {
                mTxtName.setText("");
                mTxtPos.setVisibility(View.INVISIBLE);
                mTxtPos.setText("");
                mAvatar.setImageDrawable(null);
            }
        }


    }
}
