/*
 * A share-invitation dialog that shows an image loaded from a URL and a description, with a title
 * input, a give-to row and confirm and cancel buttons. The constructor stores the content and the
 * image URL, inflates the layout and sizes the window to wrap its content. initViews then binds
 * the views and fills in the text and image. The buttons, the input and the give-to row are public
 * and get no listeners here, so callers must attach them.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.AppUtils2;

import com.facebook.drawee.view.SimpleDraweeView;

public class InviteShareMsgDialog extends Dialog {
	private View rootView;
	private Window window = null;
	public LinearLayout giveLayout;
	public TextView giveNameText;
	public Button confirmButton;
	public Button cancelButton;
	public EditText inputTitle;
	private SimpleDraweeView imageView;
	private String imageUrl;
	private String content;
	private TextView descText;

	public InviteShareMsgDialog(Context context, int theme, String imgUrl, String content) {
		super(context, theme);
		// Both values are stored before initViews runs, because initViews reads them.
		this.content=content;
		this.imageUrl=imgUrl;
		this.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
		rootView = inflater.inflate(R.layout.yh_invite_share_msg_dialog, null);
		this.setContentView(rootView);
		window = this.getWindow(); // 得到对话框的窗口
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		initViews();
	}

	void initViews() {
		imageView=(SimpleDraweeView) rootView.findViewById(R.id.yh_invite_share_msg_img);
		descText=(TextView)rootView.findViewById(R.id.yh_invite_share_msg_desc_tx);
		inputTitle=(EditText)rootView.findViewById(R.id.yh_invite_share_msg_edit_title);
		cancelButton=(Button)rootView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton=(Button)rootView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
		giveLayout=(LinearLayout)rootView.findViewById(R.id.yh_invite_share_msg_give_ll);
		giveNameText=(TextView)rootView.findViewById(R.id.yh_invite_share_msg_give_name_tx);
		descText.setText(content);
		// The URL goes through AppUtils2.filterImageUrl before it is parsed, and Fresco's
		// SimpleDraweeView loads the resulting Uri.
		imageView.setImageURI(Uri.parse(AppUtils2.filterImageUrl(imageUrl)));
	}
	

}
