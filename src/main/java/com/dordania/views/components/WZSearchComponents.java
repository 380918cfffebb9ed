/*
 * Wraps a search box in a reusable layout: a text field, a clear icon and optional back and cancel
 * controls, all inflated and wired up in the constructor. Typed text goes through a text watcher
 * that schedules searches and toggles the clear icon, while the IME search action and the Enter
 * key run a search at once and hide the keyboard. Each search trims the text and hands it to the
 * single ISearchResult listener, or shows a toast when nothing is left. The listener must be set
 * before the user can search or tap back or cancel, because only the empty-input callback checks
 * it for null.
 */
package com.dordania.views.components;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.R;
import com.dordania.utils.UMengUtils;

public class WZSearchComponents extends RelativeLayout {

    private LinearLayout mSearchPanel;
    private EditText mSearchInput;
    private TextView mSearchCancelBtn;
    private ISearchResult searchResultListener;
    private ImageView deleteEidt;
    /**
     * Bottom divider; findViewById returns null when the layout has no view with that id, which is
     * why isHideBottomWhileLine checks it before use.
     */
    private View whileLine = null;
    private ImageView mBack;

    public WZSearchComponents(Context context) {
        this(context,null);
    }

    public WZSearchComponents(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    public WZSearchComponents(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must run before init, because init attaches the text watcher to mSearchInput,
        // which is only set once the layout is inflated and looked up.
        initView(context);
        init();
    }

    /**
     * 设置返回按钮是否显示
     * @param isBackShow
     */
    public void setBackShow(boolean isBackShow){
        if(isBackShow){
            mBack.setVisibility(View.VISIBLE);
        }else{
            mBack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置取消按钮是否显示
     * @param isCancelShow
     */
    public void setCancelShow(boolean isCancelShow){
        if(isCancelShow){
            mSearchCancelBtn.setVisibility(View.VISIBLE);
        }else{
            mSearchCancelBtn.setVisibility(View.GONE);
        }
    }


    /**
     * The argument goes to setBackgroundResource, so it has to be a resource id rather than a
     * packed color value; the panel is also forced visible.
     */
    public void setSearchPanelBG(int color){
        mSearchPanel.setVisibility(View.VISIBLE);
        mSearchPanel.setBackgroundResource(color);
    }

    public void setSearchInputMSG(String msg){
        // Setting text fires the text watcher, so a non-empty message also schedules a search 200
        // ms later and shows the clear icon.
        mSearchInput.setText(msg);
    }

    /**
     * Writes the same field as setSearchResultListener; either call registers the one listener
     * used for back, cancel and search results.
     */
    public void setBackListener(ISearchResult listener){
        this.searchResultListener = listener;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wz_item_search_components, this);
        mSearchPanel = (LinearLayout) findViewById(R.id.search_panel);
        whileLine = findViewById(R.id.search_line_bottom);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mBack = (ImageView) findViewById(R.id.search_back_iv);
        mBack.setVisibility(View.GONE);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultListener.searchOnClick(v);
            }
        });
        deleteEidt = (ImageView) findViewById(R.id.search_delete_edit_content);
        deleteEidt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs afterTextChanged, which hides this icon again and tells
                // the listener the input is empty; an already empty field is left untouched.
                if(mSearchInput.getText().toString().isEmpty()){
                }else{
                    mSearchInput.setText("");
                }
            }
        });
        // INVISIBLE keeps the icon's space in the layout, so showing or hiding it does not move
        // the input.
        deleteEidt.setVisibility(View.INVISIBLE);
        mSearchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both the IME search action and the ENTER key search and hide the keyboard; a
                // hardware key press searches once, on the key down.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    closeKeyBoard();
                    handled = true;
                }
                return handled;
            }
        });
        mSearchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
               // onKey is called for both ACTION_DOWN and ACTION_UP; only ACTION_DOWN searches,
               // and both are consumed.
               if(keyCode==KeyEvent.KEYCODE_ENTER){
                   if(event.getAction()==KeyEvent.ACTION_DOWN){
                       search();
                       closeKeyBoard();
                   }
                   handled = true;
               }
                return handled;
            }
        });
        mSearchCancelBtn = (TextView) findViewById(R.id.search_back_btn);
        mSearchCancelBtn.setVisibility(View.GONE);
        mSearchCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchResultListener.searchOnClick(v);
            }
        });


    }

    private void init() {
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Every non-empty change posts its own delayed search and none is cancelled,
                    // so typing "abc" runs search three times, each reading the field as it is
                    // when it fires; text made only of spaces still gets here and ends in the
                    // toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            search();
                        }
                    },200);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Reads the field and trims it, so input of only spaces counts as empty: the clear
               // icon hides and searchInputEmpty fires.
               String keyWord = mSearchInput.getText().toString().trim();
                if(TextUtils.isEmpty(keyWord)){
                    deleteEidt.setVisibility(INVISIBLE);
                    if(searchResultListener!=null){
                        searchResultListener.searchInputEmpty();
                    }
                }else{
                    deleteEidt.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void search() {
        // Trimming means "  ab " is sent as "ab"; an empty result shows the tips24 toast and
        // neither calls the listener nor records the statistics event.
        String keyWord = mSearchInput.getText().toString().trim();
        if(TextUtils.isEmpty(keyWord)) {
            Toast.makeText(getContext(), R.string.tips24, Toast.LENGTH_SHORT).show();
        } else {
            searchResultListener.searchResult(keyWord);
            //友盟统计搜索
            UMengUtils.onEvent(getContext(), UMengUtils.UMEvent.EVENT_SEARCH, "searchKeyword", keyWord);
        }
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
    }

    public void isHideBottomWhileLine(boolean isHide){
        if(whileLine != null){
            if(isHide){
                whileLine.setVisibility(GONE);
            }else{
                whileLine.setVisibility(VISIBLE);
            }
        }
    }

    public void setSearchResultListener(ISearchResult searchResultListener) {
        this.searchResultListener = searchResultListener;
    }
    /**
     * searchResult gets the trimmed keyword, searchOnClick gets whichever of the back icon or
     * cancel button was tapped, and searchInputEmpty fires each time the trimmed text becomes
     * empty.
     */
    public interface ISearchResult{
        void searchResult(String result);
        void searchOnClick(View v);
        void searchInputEmpty();
    }

}
