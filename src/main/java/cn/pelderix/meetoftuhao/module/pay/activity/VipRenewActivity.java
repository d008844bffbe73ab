/*
 * Screen that loads the membership packages, lists them and hands the chosen one to the payment
 * screen. onCreate binds views, shows a loading dialog and fires request 123. onResponse parses
 * the Vip and gives the adapter this activity's handler. A message with what 123 carrying a list
 * index turns that package into a PayTag, starts PayActivity1 with it and closes this screen. vip
 * is set only by a successful response, so the selection path depends on that response having
 * arrived.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.d.request.ApiResponse;

/**
 * 会员类型续约界面
 */
public class VipRenewActivity extends BaseActivity {

    private ListView packageListView;
    private LinearLayout backLayout;

    private VipTagAdapter adapter;
    private Vip vip;
    private Integer selectedIndex;
    private PayTag payTag;
    private VipTag selectedVipTag;
    /**
     * Boxed fields: selectedIndex stays null until a selection arrives, and autoRenew starts false
     * before any package is chosen.
     */
    private Boolean autoRenew = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message code 123 here is separate from request handler id 123 in onResponse;
                // they travel on different paths.
                case 123:
                    selectedIndex = (Integer) msg.obj;
                    if (selectedIndex != null) {
                        // Indexes the same list that was given to the adapter, so the index must
                        // be within vip.getVipTags().
                        selectedVipTag = vip.getVipTags().get(selectedIndex);
                        payTag = new PayTag();
                        payTag.setPayTime(selectedVipTag.getCreateTime());
                        payTag.setIcon(selectedVipTag.getPrice() + "");
                        payTag.setTitle(selectedVipTag.getTagName() + "");
                        payTag.setName(StringDecryptor.decrypt(""));
                        // Level 0 maps to false and any other level, negative ones included, maps
                        // to true; the result is stored through setPaid.
                        if (selectedVipTag.getLevel() == 0) {
                            autoRenew = false;
                        } else {
                            autoRenew = true;
                        }
                        payTag.setPaid(autoRenew);
                        Intent intent = new Intent();
                        intent.setClass(VipRenewActivity.this, PayActivity1.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringDecryptor.decrypt(""), payTag);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so leaving the
                        // payment screen does not return here.
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_renew_main);
        this.onClosed();
        this.showLoadingDialog("");
        // The loading dialog is dismissed in onResponse whatever the outcome, because
        // dismissDialog runs before the switch.
        RequestFactory.buildIntCRequest(0).execute(self(), 123);
    }

    /**
     * Only looks up the list and back views and wires the back layout to finish the activity.
     */
    private void onClosed() {
        this.packageListView = (ListView) this.findViewById(R.id.vip_renew_package_lv);
        this.backLayout = (LinearLayout) this.findViewById(R.id.vip_renew_back_ly);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipRenewActivity.this.finish();
            }
        });
    }

    @Override
    public void onResponse(ApiResponse response, int handlerId) {
        this.dismissDialog();
        switch (handlerId) {
            case 123:
                // Only a zero result code counts as success; otherwise a message from the response
                // is shown and the list stays empty.
                if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    vip = ResponseParser.parseVip(response.getJson());
                    adapter = new VipTagAdapter(self(), vip.getVipTags(), handler);
                    packageListView.setAdapter(adapter);
                    // Called after setAdapter so the list content is available to size against.
                    VipActivity.setListHeightToContent(packageListView);
                } else {
                    this.showToast(response.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }
}
