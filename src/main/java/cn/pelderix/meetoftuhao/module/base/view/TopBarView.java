/*
 * Default title bar over a shared root layout. It looks up left and right buttons, a right image
 * and three text views, then makes the root visible. Each of the two setters first hides the left
 * button and one center text, then shows only those whose argument is non-null. onClick does
 * nothing, so callers attach their own listeners to the public views.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseView;

public class TopBarView extends BaseView {

    public View rootView;
    public Button leftButton, rightButton;
    public ImageView rightImage;
    public TextView centerText, rightText, centerText2;

    public TopBarView(Context context, View rootView) {
        super(context);
        this.rootView = rootView;
        leftButton = (Button) rootView.findViewById(R.id.top_default_left_btn);
        rightButton = (Button) rootView.findViewById(R.id.top_default_right_btn);
        rightImage = (ImageView) rootView.findViewById(R.id.top_default_right_img);
        centerText = (TextView) rootView.findViewById(R.id.top_default_center_tx);
        centerText2 = (TextView) rootView.findViewById(R.id.top_default_center_tx2);
        rightText = (TextView) rootView.findViewById(R.id.top_default_rightTx);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * leftRes is a drawable resource id used as the button background, so passing null and "Title"
     * hides the button and shows only the text. centerText2 is not touched.
     */
    public void setLeftAndCenterText(Integer leftRes, String centerTex) {
        leftButton.setVisibility(View.GONE);
        centerText.setVisibility(View.GONE);
        if (leftRes != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(leftRes);
        }
        if (centerTex != null) {
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(centerTex);
        }
    }

    /**
     * Works like setLeftAndCenterText but uses the second center text; centerText keeps its state.
     */
    public void setLeftAndSecondCenterText(Integer leftRes, String centerTex) {
        leftButton.setVisibility(View.GONE);
        centerText2.setVisibility(View.GONE);
        if (leftRes != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(leftRes);
        }
        if (centerTex != null) {
            centerText2.setVisibility(View.VISIBLE);
            centerText2.setText(centerTex);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
