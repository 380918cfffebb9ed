/*
 * View callbacks for showing an edit box at a list position and a more-actions menu; Sub gives
 * empty defaults so only the needed ones are overridden.
 */
package com.dordania.views.bbs.interf;

public interface BBSDataCallBack {
    interface View{
        //显示编辑状态的EditText
        void showEditTextBody(int position);
        void ShowMoreAction(android.view.View view);
        abstract class Sub implements  View{
            @Override
            public void showEditTextBody(int position) {}

            @Override
            public void ShowMoreAction(android.view.View view) {}
        }
    }
}
