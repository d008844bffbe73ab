/*
 * Lists the users who praised one dynamic. The dynamic id read from the intent is passed to a
 * fragment in the list container, together with an adapter over a page list that starts empty. The
 * top bar closes the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPraiseAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicPraiseFragment;

import frame.base.PageAdapter;
import frame.base.bean.PageList;

//点赞
public class DynamicPraiseActivity extends BaseActivity {
    private DynamicPraiseFragment praiseFragment;
    long dynamicId;
    /**
     * Starts empty; the adapter is built over this same list.
     */
    PageList<User> users = new PageList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_praise_main);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dynamic_praise_top_return_ll);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dynamicId = getIntent().getLongExtra(StringDecryptor.decrypt(""), -111);
        // -111 is the fallback that marks a missing id and closes the screen.
        if (dynamicId == -111) {
            finish();
        }
        praiseFragment = new DynamicPraiseFragment(createAdapter(users), dynamicId);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.dynamic_praise_listview_rl, praiseFragment);
        beginTransaction.commit();
    }

    /**
     * Wraps the page list in a DynamicPraiseAdapter bound to this activity.
     */
    private PageAdapter<User> createAdapter(PageList<User> data) {
        return new DynamicPraiseAdapter(self(), data);
    }
}
