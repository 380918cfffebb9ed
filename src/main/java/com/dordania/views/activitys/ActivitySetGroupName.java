/*
 * Renames a group chat passed in the "groupChat" extra, with the title bar's more button used as
 * "done". `init` fills the input with the current name. `onClickMore` sends the trimmed new name
 * to the group chat manager. The screen closes only after the rename succeeds, and a failure shows
 * a toast and keeps it open.
 */
package com.dordania.views.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.callbacks.GroupChatCallback;
import com.dordania.models.DGroupChat;

public class ActivitySetGroupName extends ActivityBase {

    private EditText inputName;


    /**
     * Stays null when no group chat was passed, and then both filling the input and saving are
     * skipped.
     */
    private DGroupChat mGroupChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.wz_activity_set_group_name);

    }

    @Override
    protected void initTitle() {
        mPageTitle.setTitleName(getString(R.string.modify_group_name));
        mPageTitle.setMoreText(getString(R.string.done));
    }

    @Override
    protected void initView() {
        inputName = (EditText) findViewById(R.id.set_group_name_input);

    }

    @Override
    protected void init() {
        mGroupChat = getIntent().getParcelableExtra("groupChat");
        if (mGroupChat != null) {
            inputName.setText(mGroupChat.groupName);
            // Puts the cursor after the last character of the prefilled name.
            inputName.setSelection(mGroupChat.groupName.length());
        }
    }


    @Override
    protected void onClickMore() {
        if (mGroupChat != null) {
            String gName = inputName.getText().toString().trim();
            // For example, "  Team  " is trimmed to "Team". If that is empty or equals the current
            // name, no request is sent and the screen stays open.
            if (!TextUtils.isEmpty(gName) && !gName.equals(mGroupChat.groupName)) {

                app.getGroupChatManager().updateGroupName(mGroupChat.groupId, gName).register(new GroupChatCallback.Stub() {
                    @Override
                    public void setGroupChatName() {
                        Toast.makeText(ActivitySetGroupName.this, R.string.modify_group_name_succ, Toast.LENGTH_SHORT).show();
                        // The screen closes only in the success callback, so the user can retry
                        // after a failure.
                        finish();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        Toast.makeText(getApplicationContext(), failMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
