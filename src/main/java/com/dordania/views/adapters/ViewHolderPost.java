/*
 * Search result row for a community post, built on ViewHolderSearch. initSubView fills the shared
 * stub with the post layout, and setData shows the post's text and time and asks DireWolf for the
 * author. When the author arrives, setUserInfo fills in the avatar and name and makes the avatar
 * open that user's profile.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.R;
import com.dordania.direwolf.DireWolf;
import com.dordania.direwolf.DirewolfForUser;
import com.dordania.models.DSearchResult;
import com.dordania.models.DUser;
import com.dordania.protocols.modes.community.Post;
import com.dordania.utils.ImageFetcher;
import com.dordania.utils.TimeUtils;
import com.dordania.views.activitys.ProfileActivity;

class ViewHolderPost extends ViewHolderSearch {

    /**
     * These are assigned by initSubView, which runs inside the super constructor; adding
     * initializers here would overwrite them afterwards.
     */
    private SimpleDraweeView userAvatar;
    private TextView userName;
    private TextView time;
    private TextView content;

    ViewHolderPost(View itemView) {
        super(itemView);

    }

    @Override
    public void initSubView(ViewStub viewStub) {
        // The stub must exist, because the whole row body comes from inflating it.
        if (viewStub == null)
            throw new IllegalArgumentException("viewStub is null...");

        viewStub.setLayoutResource(R.layout.item_search_post);
        // A ViewStub can be inflated only once, so this happens once per holder, at construction.
        View subView = viewStub.inflate();

        userAvatar = (SimpleDraweeView) subView.findViewById(R.id.item_search_post_useravatar);
        userName = (TextView) subView.findViewById(R.id.item_search_post_username);
        time = (TextView) subView.findViewById(R.id.item_search_post_time);
        content = (TextView) subView.findViewById(R.id.item_search_post_content);
    }

    @Override
    public void setData(DSearchResult data, int position) {
        userTitle.setText(R.string.community);
        // Results of other types only set the section title; the body views are left untouched.
        if (data.resultData instanceof Post) {
            final Post post = (Post) data.resultData;
            // The author is not in the result, so the user is requested by id and the row's avatar
            // and name are filled when the callback delivers it.
            DireWolf.getInstance().addUserRequest(post.getCreateUserId(), new DirewolfForUser() {
                @Override
                public void setUser(DUser user) {
                    setUserInfo(user);
                }
            });

            content.setText(post.getText());
            time.setText(TimeUtils.getChatTimeDesc(post.getCreateTime(), true));
        }
    }

    private void setUserInfo(final DUser user) {
        Uri uri = ImageFetcher.getImageURL(user.avatarUrl, ImageFetcher.ImageLoadSize.IMAGE_60_URL_PREFIX);
        // The placeholder is chosen from the user id, so the same user gets the same fallback icon
        // while the image loads.
        userAvatar.getHierarchy().setPlaceholderImage(ImageFetcher.getRandomUserIconDrawable(user.userId));
        userAvatar.setImageURI(uri);
        userName.setText(user.userName);
        // The listener captures this user, and the profile screen receives both the id and the
        // full user object.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("userId", user.userId);
                intent.putExtra("userData", user);
                context.startActivity(intent);
            }
        });
    }
}
