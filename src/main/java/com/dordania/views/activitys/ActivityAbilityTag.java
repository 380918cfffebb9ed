/*
 * Lists the ability tags passed in the starting intent and lets the user toggle tags into a
 * selection by tapping them. The selection is deleted through the ability tag manager after the
 * user confirms in a dialog opened from the title's more button. selectedTagSet holds the tag
 * names and is shared by the tap listener, the more button and the dialog, while mAbilityTagList
 * is the list on screen. When the manager reports the deleted names, the matching tags are
 * removed, the panel is redrawn and the remaining list is set as the activity result under the
 * same "abilityTagList" key.
 */
package com.dordania.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.AbilityTagCallback;
import com.dordania.models.DUserAbilityTag;
import com.dordania.views.components.AbilityTagView;
import com.dordania.views.components.AutoItemsLayoutView;
import com.dordania.views.dialogs.DeleteDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ActivityAbilityTag extends ActivityBase {


    /**
     * Local copy of the tags; the panel is refilled from it after each deletion.
     */
    private ArrayList<DUserAbilityTag> mAbilityTagList = new ArrayList<DUserAbilityTag>();

    private AutoItemsLayoutView mTagPanel;

    private DeleteDialog mDeleteDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.wz_activity_ability_tag);
	}
	
	@Override
	protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.ability_tag));
        mPageTitle.setMoreText(getString(R.string.delete));
        // Gray marks the delete text as idle while nothing is selected; the tap listener switches
        // it to white.
        mPageTitle.setMoreTextColor(getResources().getColor(R.color.gray_text));
	}
	
	@Override
	protected void initView() {
        mTagPanel = (AutoItemsLayoutView) this.findViewById(R.id.tags_panel);
        mTagPanel.setBorder(10,7);
        mTagPanel.setHasLastItem(false);
        mTagPanel.foldLayout();
        mDeleteDialog = new DeleteDialog();
	}
	
	@Override
	protected void init() {
	    // A missing extra leaves the list empty, and the panel is still filled from it.
	    ArrayList<DUserAbilityTag> tagList = getIntent().getParcelableArrayListExtra("abilityTagList");
	    if(tagList != null) {
            mAbilityTagList.addAll(tagList);
	    }
	    mTagPanel.setDatas(mAbilityTagList);
	    // Re-attached after every setDatas call, here and in updateTagList.
	    mTagPanel.addOnClickListener(tagListener);
        mDeleteDialog.setBtnClickListener(new DeleteDialog.BtnClickListener() {
            @Override
            public void onOK() {
                // The delete request is sent only when at least one tag is selected.
                if(!selectedTagSet.isEmpty()) {
                    app.getAbilityTagManager().deleteUserAbilityTag(selectedTagSet).register(new AbilityTagCallback.Stub() {
                        @Override
                        public void deleteUserAbilityTag(HashSet<String> tagNameList) {
                            updateTagList(tagNameList);
                        }
    
                        @Override
                        public void onFail(String failMsg) {
                            Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
	}
	
	private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view instanceof AbilityTagView){
                DUserAbilityTag tag = ((AbilityTagView)view).getTagData();
                // Tapping toggles membership by tag name: a selected tag is unmarked and removed,
                // otherwise it is marked and added.
                if(selectedTagSet.contains(tag.tagName)) {
                    ((AbilityTagView)view).setModeSelected(false);
                    selectedTagSet.remove(tag.tagName);
                }else {
                    ((AbilityTagView)view).setModeSelected(true);
                    selectedTagSet.add(tag.tagName);
                }
                // The title's more text turns white as soon as one tag is selected and back to
                // gray when the set empties.
                if(selectedTagSet.isEmpty()) {
                    mPageTitle.setMoreTextColor(getResources().getColor(R.color.gray_text));
                }else {
                    mPageTitle.setMoreTextColor(getResources().getColor(R.color.white_text));
                }
            }
        }
    };
    
    private void updateTagList(HashSet<String> tagNameList) {
        // With an empty list, nothing is removed and no result is set.
        if(!mAbilityTagList.isEmpty()) {
            Iterator<DUserAbilityTag> iterTag = mAbilityTagList.iterator();
            DUserAbilityTag tag = null;
            while(iterTag.hasNext()) {
                tag = iterTag.next();
                if(tagNameList.contains(tag.tagName)) {
                    // Iterator.remove allows deleting during the loop without a
                    // ConcurrentModificationException.
                    iterTag.remove();
                }
            }
            Intent intent = new Intent();
            // The caller receives the remaining tags; for example, with tags A, B and C and B
            // deleted, it gets A and C.
            intent.putExtra("abilityTagList", mAbilityTagList);
            this.setResult(Activity.RESULT_OK, intent);
            mTagPanel.setDatas(mAbilityTagList);
            mTagPanel.addOnClickListener(tagListener);
        }
    }
    
    /**
     * Names of the tags currently marked in the panel.
     */
    private HashSet<String> selectedTagSet = new HashSet<String>();
    
    @Override
    protected void onClickMore() {
        // With no selection the more button does nothing, so the dialog never opens for an empty
        // set.
        if(!selectedTagSet.isEmpty()) {
            mDeleteDialog.show(getSupportFragmentManager(), "dialog");
        }
    }
}
