/*
 * Lists users in a RecyclerView, showing avatar, name, position and a line of ability tags for
 * each. The tags come as one flat list beside the users and are matched to each row by user id
 * while binding. Tapping a row reads the user back from the panel tag and opens ProfileActivity
 * with the user id and the user object as extras.
 */
package com.dordania.views.adapters;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;
import com.dordania.utils.ImageFetcher;
import com.dordania.views.activitys.ProfileActivity;
import com.dordania.views.viewholders.GenuisItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GenuisRecyclerAdapter extends RecyclerView.Adapter<GenuisItemViewHolder> {

    private List<DUser> dataSets;

    //能力标签
    private List<DUserAbilityTag> abilityTags;

    public GenuisRecyclerAdapter() {

        dataSets = new ArrayList<>();
        abilityTags = new ArrayList<>();
    }

    @Override
    public GenuisItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.genuis_list_item, parent, false);

        GenuisItemViewHolder viewHolder = new GenuisItemViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GenuisItemViewHolder holder, int position) {

        final DUser data = dataSets.get(position);

        // Builds the 120-size avatar URI from the user's avatar URL.
        Uri uri = ImageFetcher.getImageURL(data.avatarUrl, ImageFetcher.ImageLoadSize.IMAGE_120_URL_PREFIX);

        holder.genuisAvatar.setImageURI(uri);
        holder.genuisInfo.setText(data.position);
        holder.genuisName.setText(data.userName);

        StringBuilder builder = new StringBuilder();

        // Scans every tag for every bound row and joins the names whose userId matches with
        // commas. For example, tags (7, "A"), (8, "B"), (7, "C") give "A,C" for user 7, and an
        // empty string when nothing matches.
        int size = abilityTags.size();

        for (int i = 0; i < size; i++) {

            DUserAbilityTag tag = abilityTags.get(i);

            if (tag.userId == data.userId)  {

                if (builder.length() > 0)
                    builder.append(",");

                builder.append(tag.tagName);
            }


        }

        holder.genuisIntroduction.setText(builder.toString());

        holder.panel.setTag(data);
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user comes from the view tag set just above, so the listener does not depend
                // on the bound position.
                DUser user = (DUser) v.getTag();

                if (user != null)   {
                    Intent intent = new Intent(v.getContext(), ProfileActivity.class);
                    intent.putExtra("userId", user.userId);
                    intent.putExtra("userData", user);
                    v.getContext().startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSets.size();
    }

    /**
     * Stores both list references as given, without copying, then redraws every row.
     */
    public void setDataSets(List<DUser> dataSets, List<DUserAbilityTag> abilityTags)    {
        this.dataSets = dataSets;
        this.abilityTags = abilityTags;
        notifyDataSetChanged();
    }

}
