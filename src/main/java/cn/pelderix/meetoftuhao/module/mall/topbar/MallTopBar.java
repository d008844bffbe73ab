/*
 * Drives the mall screen's top bar, whose views live inside a given root view, and switches it
 * between a title row and a search row. The constructor looks up each child view and registers
 * this bar as their click listener. onClick sends back taps to goBack. The search button shows the
 * search row and the soft keyboard, and cancel hides the keyboard and restores the title row. Both
 * handled switches toggle the two rows as a pair, so one is visible while the other is gone.
 */
package cn.pelderix.meetoftuhao.module.mall.topbar;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseView;

public class MallTopBar extends BaseView {

    public LinearLayout backLayout;
    public Button backButton;
    public RelativeLayout baseLayout;
    public Button searchButton;
    public RelativeLayout searchLayout;
    public TextView titleText;
    public EditText searchEdit;
    public Button cancelButton;
    public Context context;
    public LinearLayout confirmLayout;
    public View rootView;

    /**
     * Created on the thread that builds the bar, so that thread needs a Looper; the delayed
     * keyboard request runs there.
     */
    private Handler handler = new Handler();

    public MallTopBar(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;
        // A clickable view missing from rootView's layout leaves null here, and its
        // setOnClickListener call below then throws.
        backLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);
        searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);
        baseLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl);
        confirmLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly);
        titleText = (TextView) rootView.findViewById(R.id.mall_top_title_tx);
        searchEdit = (EditText) rootView.findViewById(R.id.mall_top_search_et);

        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back row and the back button trigger the same action.
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;

            case R.id.mall_top_search_btn:
                // The search row is made visible before focus is requested, because a view that is
                // gone cannot take focus.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showSearchKeyboard();
                break;

            case R.id.mall_top_cancel_btn:
                // The keyboard is hidden while the edit text is still attached, since its window
                // token is needed for the call.
                hideSearchKeyboard();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showSearchKeyboard() {
        searchEdit.requestFocus();
        // The keyboard request is posted with a 100 ms delay so that the focus change can settle
        // before the input method is asked to show.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // getSystemService(Class) needs API level 23 or later.
                InputMethodManager imm = context
                        .getSystemService(InputMethodManager.class);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    void hideSearchKeyboard() {
        InputMethodManager imm = context
                .getSystemService(InputMethodManager.class);
        // Flags of 0 hide the keyboard however it was opened, including with SHOW_FORCED.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
