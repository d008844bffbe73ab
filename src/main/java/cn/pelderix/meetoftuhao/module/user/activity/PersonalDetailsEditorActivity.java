/*
 * Lets the signed-in user edit their profile. onCreate copies the fields of the shared
 * MyApplication.currentUser into a local draft User and shows them. Picker dialogs and the inline
 * edit fields then change the draft, with each edit field saving its text when it loses focus. The
 * finish button, or confirming the leave dialog, sends the draft as an update request; onResponse
 * merges the server's user back into currentUser, saves it and closes the screen. A new avatar
 * comes from the camera or the gallery, goes through a crop activity and is uploaded as a file,
 * and currentUser is updated as soon as that upload succeeds, without waiting for the finish
 * button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeadImageDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaleTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.FemaleTemperamentDialog;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.request.ApiResponse;
import frame.util.Logger;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

/**
 * All server answers arrive in onResponse, which switches on the same int code the request was
 * made with: 121 for the birthday default, 112 for the profile update and 222 for the avatar
 * upload.
 */
public class PersonalDetailsEditorActivity extends BaseActivity{
	private SimpleDraweeView headImage;
	private RelativeLayout sexLayout, nicknameLayout, birthdayLayout, signatureLayout, maritalStatusLayout, pointLayout, heightWeightLayout, occupationLayout,
			interestLayout, oftenLayout;
	private TextView sexHintText, sexText, nicknameText, birthdayText, signatureText, maritalStatusHintText, maritalStatusText, pointHintText, pointText,
			heightWeightHintText,weightHeightText, occupationText, interestText, oftenText,birthdayHintText, hometownHintText, hometownText;
	private EditText nicknameEdit, signatureEdit, occupationEdit, interestEdit, oftenEdit;
	/**
	 * Static, so other classes can reach the hometown row without a reference to this activity;
	 * initViews reassigns it each time an instance is created.
	 */
	public static RelativeLayout hometownLayout;
	private HeadImageDialog headImageDialog;
	private SexDialog sexDialog;
	private BirthdayDialog birthdayDialog;
	private MaritalStatusDialog maritalStatusDialog;
	private FemaleTemperamentDialog femaleTemperamentDialog;
	private MaleTemperamentDialog maleTemperamentDialog;
	private HeightWeightDialog heightWeightDialog;
	private HometownDialog hometownDialog;

	/**
	 * Draft of the profile being edited. onCreate fills it from currentUser, dialog listeners and
	 * focusListener write into it, the update request sends it, and attemptExit compares it with
	 * currentUser to decide whether to ask before leaving.
	 */
	private User editingUser = new User();

	private Boolean avatarUploaded = false;
	/**
	 * Absolute path of the most recent image file handed to the upload request, whether a PNG
	 * saved from a returned bitmap or the crop output.
	 */
	private String avatarPath;
	/**
	 * Source image for the crop step: the camera output file set by openCamera, or the gallery
	 * file set by the request-code-3 result; startCrop reads it.
	 */
	private Uri imageUri;
	/**
	 * Destination of the current crop. startCrop gives it a new time-stamped name on every call,
	 * and the request-code-4 result uploads it.
	 */
	private File cropFile;
	/**
	 * Set by updateCurrentUser when the server's nickname differs from the cached one; a
	 * successful 112 response then refreshes the IM user cache and the app state.
	 */
	private boolean userInfoChanged;
	private LinearLayout editorLayout;
	private View finishLayout;
	private View backLayout;
	/**
	 * Filled from the answer to request 121 sent in onCreate and handed to BirthdayDialog; it
	 * stays null if the birthday row is opened before that answer arrives.
	 */
	private String birthdayDefault;
	/**
	 * Formats heightValue and weightValue when they are prefilled into the height-weight dialog.
	 */
	private Format numberFormat = new DecimalFormat(StringDecryptor.decrypt(""));
	private Class targetClass; // 个人资料完成后要进入的界面
	/**
	 * Both stay null until both are known, either from currentUser in onCreate or from the dialog,
	 * and the dialog is prefilled only when both are non-null.
	 */
	private Double heightValue, weightValue;

	/**
	 * Steps run in a fixed order: fire request 121, bind the views, then copy and display
	 * currentUser. currentUser must be non-null when this activity starts, because every step
	 * after initViews reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_personaldetail_editor2);
		// The birthday-default request goes out before any view exists; its answer is only stored
		// in birthdayDefault, so it does not need the views.
		RequestFactory.buildEmptyRequestK().execute(this.self(), 121);
		initViews();

		targetClass = (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
		// initViews has just given the sex row the shared click listener, and clearing it here
		// means tapping the sex row does nothing on this screen.
		sexLayout.setOnClickListener(null);
		// Every editable field is copied into the draft except the picture, which changes only
		// through the avatar upload path.
		editingUser.setSex(MyApplication.currentUser.getSex());
		editingUser.setNickname(MyApplication.currentUser.getNickname());
		editingUser.setBirthday(MyApplication.currentUser.getBirthday());
		editingUser.setSignature(MyApplication.currentUser.getSignature());
		editingUser.setTemperament(MyApplication.currentUser.getTemperament());
		editingUser.setMaritalStatus(MyApplication.currentUser.getMaritalStatus());
		editingUser.setHeight(MyApplication.currentUser.getHeight());
		editingUser.setWeight(MyApplication.currentUser.getWeight());
		editingUser.setOccupation(MyApplication.currentUser.getOccupation());
		editingUser.setHometownCity(MyApplication.currentUser.getHometownCity());
		editingUser.setHometownArea(MyApplication.currentUser.getHometownArea());
		editingUser.setInterest(MyApplication.currentUser.getInterest());
		editingUser.setOften(MyApplication.currentUser.getOften());

		// The avatar shows currentUser's picture URL after passing it through
		// AppUtils2.filterImageUrl.
		headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(MyApplication.currentUser.getPicture())));
		sexHintText.setVisibility(View.GONE);
		sexText.setVisibility(View.VISIBLE);
		// Only sex codes 0 and 1 get a label. Any other value leaves sexText empty, and the finish
		// button then treats sex as missing.
		if (MyApplication.currentUser.getSex() == 0)
			sexText.setText(StringDecryptor.decrypt(""));
		else if (MyApplication.currentUser.getSex() == 1)
			sexText.setText(StringDecryptor.decrypt(""));
		nicknameText.setVisibility(View.VISIBLE);
		nicknameEdit.setVisibility(View.GONE);
		nicknameText.setText(MyApplication.currentUser.getNickname());
		// This block and the similar ones below switch from the hint or edit view to the text view
		// only when the saved value is non-empty; otherwise the row keeps the views the layout
		// starts with.
		if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
			birthdayHintText.setVisibility(View.GONE);
			birthdayText.setVisibility(View.VISIBLE);
			birthdayText.setText(MyApplication.currentUser.getBirthday());
		}
		if (MyApplication.currentUser.getSignature() != null && !"".equals(MyApplication.currentUser.getSignature())) {
			signatureEdit.setVisibility(View.GONE);
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(MyApplication.currentUser.getSignature());
		}
		// Height and weight are shown only as a pair. Concatenating the Doubles prints them with a
		// decimal part, for example 170.0 rather than 170.
		if (MyApplication.currentUser.getHeight() != null && MyApplication.currentUser.getWeight() != null) {
			weightHeightText.setVisibility(View.VISIBLE);
			heightWeightHintText.setVisibility(View.GONE);
			weightHeightText.setText(MyApplication.currentUser.getHeight() + StringDecryptor.decrypt("") + MyApplication.currentUser.getWeight() + StringDecryptor.decrypt(""));
			heightValue = MyApplication.currentUser.getHeight();
			weightValue = MyApplication.currentUser.getWeight();
		}
		if (MyApplication.currentUser.getOccupation() != null && !"".equals(MyApplication.currentUser.getOccupation())) {
			occupationEdit.setVisibility(View.GONE);
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(MyApplication.currentUser.getOccupation());
		}
		// The hometown needs a non-null city and a non-empty area before its text is filled in.
		if (MyApplication.currentUser.getHometownCity() != null && MyApplication.currentUser.getHometownArea() != null && !"".equals(MyApplication.currentUser.getHometownArea())) {
			hometownHintText.setVisibility(View.VISIBLE);
			hometownHintText.setVisibility(View.GONE);
			hometownText.setText(MyApplication.currentUser.getHometownCity() + StringDecryptor.decrypt("") + MyApplication.currentUser.getHometownArea());
		}
		if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
			interestEdit.setVisibility(View.GONE);
			interestText.setVisibility(View.VISIBLE);
			interestText.setText(MyApplication.currentUser.getInterest());
		}
		if (MyApplication.currentUser.getOften() != null && !"".equals(MyApplication.currentUser.getOften())) {
			oftenEdit.setVisibility(View.GONE);
			oftenText.setVisibility(View.VISIBLE);
			oftenText.setText(MyApplication.currentUser.getOften());
		}
		// Marital status codes 1 to 5 each get a label, and null or 0 mean unset. Any other code
		// shows the text view but leaves its text unchanged.
		if (MyApplication.currentUser.getMaritalStatus() != null && MyApplication.currentUser.getMaritalStatus() != 0) {
			maritalStatusHintText.setVisibility(View.GONE);
			maritalStatusText.setVisibility(View.VISIBLE);
			switch (MyApplication.currentUser.getMaritalStatus()) {
			case 1:
				maritalStatusText.setText(StringDecryptor.decrypt(""));
				break;
			case 2:
				maritalStatusText.setText(StringDecryptor.decrypt(""));
				break;
			case 3:
				maritalStatusText.setText(StringDecryptor.decrypt(""));
				break;
			case 4:
				maritalStatusText.setText(StringDecryptor.decrypt(""));
				break;
			case 5:
				maritalStatusText.setText(StringDecryptor.decrypt(""));
				break;
			}
		}

		// The temperament code is used directly as an index into MyApplication.secondStringTable,
		// so a stored value must lie inside that table's bounds; 0 counts as unset.
		if (MyApplication.currentUser.getTemperament() != null && MyApplication.currentUser.getTemperament() != 0) {
			pointHintText.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			pointText.setText(MyApplication.secondStringTable[MyApplication.currentUser.getTemperament()]);
		}

	}

	/**
	 * Handles only RESULT_OK, so a cancelled camera, gallery or crop step leaves everything as it
	 * was. The codes chain together: 1 (camera) and 3 (gallery) both lead to a crop under code 4,
	 * and codes 2 and 4 end in an upload answered under 222.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照返回后进行裁剪
			case 1:
				// The camera wrote its picture to the imageUri set in openCamera, and startCrop
				// reads the same field.
				startCrop(720, 720, 4);
				break;
			// 从返回数据中取出图片，保存后上传
			case 2: {
				// Code 2 reads a Bitmap from the result extras, saves it as a PNG at quality 100
				// under externalFilesPath and uploads that file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = (Bitmap) extras.getParcelable(StringDecryptor.decrypt(""));
					try {
						File avatarFile = new File(MyApplication.externalFilesPath, StringDecryptor.decrypt(""));
						// Creates the folder if it is absent, since FileOutputStream fails when
						// the parent directory does not exist.
						avatarFile.getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(avatarFile);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						avatarPath = avatarFile.getAbsolutePath();
						showLoadingDialog(StringDecryptor.decrypt(""));
						// showLoadingDialog stays up until onResponse calls dismissDialog for code
						// 222.
						RequestFactory.buildFileUploadRequest(avatarFile, MyApplication.getCurrentUserId().longValue(), MyApplication.getToken()).send(self(), 222,
								StringDecryptor.decrypt(""));
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while saving or sending, such as a missing bitmap, ends in a
						// toast instead of a crash.
						showToast2(StringDecryptor.decrypt(""));
					}
				}
			}
			break;
			// 选择图片之后进行裁剪
			case 3: {
				// If the result has no path, new File(null) throws a NullPointerException, and the
				// catch below turns that into a toast.
				String image_path = data.getStringExtra(StringDecryptor.decrypt(""));
				try {
					File f = new File(image_path);
					imageUri = Uri.fromFile(f);

					startCrop(720, 720, 4);

				} catch (Exception e) {
					showToast2(StringDecryptor.decrypt(""));
				}
			}
			break;
			// 裁剪完成后上传裁剪结果
			case 4:
				// cropFile is null only when startCrop has not run in this instance; in that case
				// the crop result is ignored and nothing is uploaded.
				if (cropFile != null) {
					avatarPath = cropFile.getAbsolutePath();
					showLoadingDialog(StringDecryptor.decrypt(""));
					RequestFactory.buildFileUploadRequest(cropFile, MyApplication.getCurrentUserId().longValue(), MyApplication.getToken()).send(self(), 222,
							StringDecryptor.decrypt(""));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared by the rows, the avatar, the finish button and the editor background. The editor
	 * layout's id matches no case, so tapping the background only moves focus.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Focus moves to editorLayout before any case runs. Any open EditText therefore loses
			// focus first, so focusListener writes its text into the draft before validation or a
			// dialog reads it.
			editorLayout.setFocusable(true);
			editorLayout.setFocusableInTouchMode(true);
			editorLayout.requestFocus();
			InputMethodManager imm;
			switch (v.getId()) {
			case R.id.personaldetail_editor_finish_ll:
				try {
					// Any view's window token identifies the same window, so oftenEdit's token is
					// enough to hide the keyboard; any exception is ignored so saving still goes
					// ahead.
					imm = getSystemService(InputMethodManager.class);
					imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
				} catch (Exception e) {
					// 忽略
				}
				// Validation reads the displayed texts, not the draft. If both sex and nickname
				// are empty, one toast appears and both rows are marked; if only one is empty,
				// only that row is marked; otherwise the draft is sent.
				if (sexText.getText().toString().equals("") && nicknameText.getText().toString().equals("")) {

					Toast.makeText(PersonalDetailsEditorActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
					sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
					nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
				} else if (nicknameText.getText().toString().equals("") || sexText.getText().toString().equals("")) {
					if (sexText.getText().toString().equals("")) {
						Toast.makeText(PersonalDetailsEditorActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
						sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
					} else {
						Toast.makeText(PersonalDetailsEditorActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
						nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
					}
				} else {
					showProgress(StringDecryptor.decrypt(""), "");
					// Temperament 0 means unset elsewhere on this screen, so it becomes null
					// before the draft is put into the update request.
					if (editingUser.getTemperament() != null && editingUser.getTemperament() == 0) {
						editingUser.setTemperament(null);
					}
					// The answer is handled under code 112, where success merges the result and
					// closes the screen.
					RequestFactory.buildUserUpdateRequest(MyApplication.getCurrentUserId().longValue(), MyApplication.getToken(), editingUser).execute(self(), 112);
				}
				break;
			case R.id.personaldetail_editor_head_img:
				// A new dialog is built on each tap. One option opens the camera straight away if
				// the permission is already granted; otherwise it opens later from
				// onRequestPermissionsResult. The other option opens the gallery.
				headImageDialog = new HeadImageDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
				headImageDialog.setListener(new HeadImageDialog.SelectorListener() {
					@Override
					public void onSelected(String index) {
						if (TextUtils.equals(index, StringDecryptor.decrypt(""))) {
							if (checkCameraPermission()) {
								openCamera();
							}
							return;
						}
						if (TextUtils.equals(index, StringDecryptor.decrypt(""))) {
							openGallery();
						}
					}
				});
				if (!headImageDialog.isShowing()) {
					headImageDialog.show();
				}
				break;
			case R.id.personaldetail_editor_sex_rl:
				// Temperament options depend on sex, since the female or male dialog is chosen
				// from sexText, so a change of sex clears any chosen temperament from both the
				// views and the draft.
				if (!pointHintText.getText().toString().equals("") || editingUser.getTemperament() != null) {
					pointHintText.setVisibility(View.VISIBLE);
					pointHintText.setText("");
					pointText.setText("");
					editingUser.setTemperament(null);
				}
				sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
				sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
				sexDialog.setListener(new SexDialog.OnSexSelectListener() {
					@Override
					public void onSexSelected(String sex) {
						sexHintText.setVisibility(View.GONE);
						sexText.setText(sex);
						// One label maps to code 1, and every other label, not only the second,
						// maps to 0.
						if (sex.equals(StringDecryptor.decrypt(""))) {
							editingUser.setSex(1);
						} else {
							editingUser.setSex(0);
						}
					}
				});
				if (!sexDialog.isShowing()) {
					sexDialog.show();
				}
				break;
			case R.id.personaldetail_editor_nickname_rl:
				// Inline edits follow the same steps: hide the text view, copy its text into the
				// EditText, put the cursor at the end, focus, and show the keyboard. focusListener
				// copies the text back when focus leaves.
				nicknameEdit.setVisibility(View.VISIBLE);
				nicknameText.setVisibility(View.GONE);
				nicknameEdit.setText(nicknameText.getText().toString());

				nicknameEdit.setSelection(nicknameText.getText().toString().length());
				nicknameEdit.setFocusable(true);
				nicknameEdit.setFocusableInTouchMode(true);
				nicknameEdit.requestFocus();
				showKeyboard(nicknameEdit);

				break;
			case R.id.personaldetail_editor_birthday_rl:
				// The dialog gets the server default and the currently saved birthday, with a
				// fixed fallback string when none is saved.
				String zxTime = MyApplication.currentUser.getBirthday();
				if(MyApplication.currentUser.getBirthday()==null||"".equals(MyApplication.currentUser.getBirthday())){
					zxTime = StringDecryptor.decrypt("");
				}
				birthdayDialog = new BirthdayDialog(PersonalDetailsEditorActivity.this, R.style.Dialog,birthdayDefault,zxTime);
				birthdayDialog.setListener(new BirthdayDialog.OnBirthdaySelectListener() {
					@Override
					public void onSelected(StringBuffer sb) {
						birthdayHintText.setVisibility(View.GONE);
						// The StringBuffer from the dialog is shown as is and stored in the draft
						// as a String by concatenating it with "".
						birthdayText.setText(sb);
						editingUser.setBirthday(sb + "");
					}
				});
				if (!birthdayDialog.isShowing()) {
					birthdayDialog.show();
				}
				break;
			case R.id.personaldetail_editor_signature_rl:
				signatureEdit.setVisibility(View.VISIBLE);
				signatureText.setVisibility(View.GONE);
				signatureEdit.setText(signatureText.getText().toString());

				signatureEdit.setSelection(signatureText.getText().toString().length());
				signatureEdit.setFocusable(true);
				signatureEdit.setFocusableInTouchMode(true);
				signatureEdit.requestFocus();
				showKeyboard(signatureEdit);

				break;
			case R.id.personaldetail_editor_maritalstatus_rl:
				maritalStatusDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
				maritalStatusDialog.setListener(new MaritalStatusDialog.OnMaritalStatusSelectListener() {
					@Override
					public void onMaritalStatusSelected(String maritalStatus, int i) {
						maritalStatusHintText.setVisibility(View.GONE);
						maritalStatusText.setText(maritalStatus);
						// The index from the dialog is stored as the marital status code exactly
						// as it is given.
						editingUser.setMaritalStatus(i);
					}
				});
				if (!maritalStatusDialog.isShowing()) {
					maritalStatusDialog.show();
				}

				break;
			case R.id.personaldetail_editor_piont_rl:
				// Which temperament dialog opens depends on sexText matching one of two labels; if
				// it matches neither, for example when it is empty, only a toast is shown.
				if (sexText.getText().toString().equals(StringDecryptor.decrypt(""))) {

					femaleTemperamentDialog = new FemaleTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					femaleTemperamentDialog.setListener(new FemaleTemperamentDialog.OnFemaleTemperamentSelectListener() {
						@Override
						public void onFemaleTemperamentSelected(String femaleTemperament, Integer index) {
							pointHintText.setVisibility(View.GONE);
							pointText.setText(femaleTemperament);
							editingUser.setTemperament(index);
						}
					});
					if (!femaleTemperamentDialog.isShowing()) {
						femaleTemperamentDialog.show();
					}
				} else if (sexText.getText().toString().equals(StringDecryptor.decrypt(""))) {
					maleTemperamentDialog = new MaleTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					maleTemperamentDialog.setListener(new MaleTemperamentDialog.OnMaleTemperamentSelectListener() {
						@Override
						public void onTemperamentSelected(String maleTemperament, Integer index) {
							pointHintText.setVisibility(View.GONE);
							pointText.setText(maleTemperament);
							editingUser.setTemperament(index);
						}
					});
					if (!maleTemperamentDialog.isShowing()) {
						maleTemperamentDialog.show();
					}
				} else {
					Toast.makeText(PersonalDetailsEditorActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.personaldetail_editor_heightweight_rl:
				heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
				// The pickers are prefilled only when both values are known.
				if (heightValue != null && weightValue != null) {
					heightWeightDialog.heightText.setText(numberFormat.format(heightValue));
					heightWeightDialog.weightText.setText(numberFormat.format(weightValue));
				}
				heightWeightDialog.setListener(new HeightWeightDialog.OnHeightWeightSelectListener() {
					@Override
					public void onSelected(String heightStr, String weightStr) {
						// A selection with either string empty is ignored, leaving the draft and
						// the views unchanged.
						if (!"".equals(heightStr) && !"".equals(weightStr)) {
							heightWeightHintText.setVisibility(View.GONE);
							heightValue = Double.valueOf(heightStr);
							weightValue = Double.valueOf(weightStr);
							weightHeightText.setText(heightValue + StringDecryptor.decrypt("") + weightValue + StringDecryptor.decrypt(""));
							editingUser.setHeight(Double.valueOf(heightStr));
							editingUser.setWeight(Double.valueOf(weightStr));
						}
					}
				});
				if (!heightWeightDialog.isShowing()) {
					heightWeightDialog.show();
				}

				break;
			case R.id.personaldetail_editor_hometown_rl:
				// The hometown dialog is created once and then reused, so it keeps its state
				// between taps. Later taps show it after 500 ms, and only if it is not already
				// showing.
				if (hometownDialog == null) {
					hometownDialog = new HometownDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
					hometownDialog.setListener(new HometownDialog.OnHometownSelectListener() {
						@Override
						public void onHometownSelected(String city, String area) {
							hometownHintText.setVisibility(View.GONE);
							hometownText.setText(city + StringDecryptor.decrypt("") + area);
							editingUser.setHometownCity(city);
							editingUser.setHometownArea(area);
						}
					});
					hometownDialog.show();
				} else {
					// new Handler() binds to the looper of the current thread, which here is the
					// UI thread running the click.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!hometownDialog.isShowing()) {
								hometownDialog.show();
							}
						}
					}, 500);
				}
				break;
			case R.id.personaldetail_editor_interest_rl:
				interestEdit.setVisibility(View.VISIBLE);
				interestText.setVisibility(View.GONE);
				interestEdit.setText(interestText.getText().toString());

				interestEdit.setSelection(interestText.getText().toString().length());
				interestEdit.setFocusable(true);
				interestEdit.setFocusableInTouchMode(true);
				interestEdit.requestFocus();
				showKeyboard(interestEdit);

				break;
			case R.id.personaldetail_editor_often_rl:
				oftenEdit.setVisibility(View.VISIBLE);
				oftenText.setVisibility(View.GONE);
				oftenEdit.setText(oftenText.getText().toString());

				oftenEdit.setSelection(oftenText.getText().toString().length());
				oftenEdit.setFocusable(true);
				oftenEdit.setFocusableInTouchMode(true);
				oftenEdit.requestFocus();
				showKeyboard(oftenEdit);

				break;
			case R.id.personaldetail_editor_occupation_rl:
				occupationEdit.setVisibility(View.VISIBLE);
				occupationText.setVisibility(View.GONE);
				occupationEdit.setText(occupationText.getText().toString());
				occupationEdit.setSelection(occupationText.getText().toString().length());
				occupationEdit.setFocusable(true);
				occupationEdit.setFocusableInTouchMode(true);
				occupationEdit.requestFocus();
				showKeyboard(occupationEdit);
				break;

			}
		}
	};

	/**
	 * Each photo goes to a new time-stamped file under externalFilesPath, and imageUri keeps that
	 * location for the crop step. If no camera app is available, the exception is only logged.
	 */
	private void openCamera() {
		Intent intent = new Intent(StringDecryptor.decrypt(""));
		imageUri = Uri.fromFile(new File(MyApplication.externalFilesPath, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt("")));
		intent.putExtra(StringDecryptor.decrypt(""), imageUri);
		try {
			intent.putExtra(StringDecryptor.decrypt(""), true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The chosen path comes back in onActivityResult under request code 3.
	 */
	private void openGallery() {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		intent.putExtra(StringDecryptor.decrypt(""), false);
		startActivityForResult(intent, 3);
	}

	/**
	 * Both callers pass 720 by 720 with request code 4, so the crop result goes to the upload
	 * branch. cropFile is replaced before the check below, even when no cropper exists.
	 */
	private void startCrop(int width, int height, int REQ_CODE) {
		cropFile = new File(MyApplication.externalFilesPath, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
		Uri cropImg = Uri.fromFile(cropFile);
		Intent intent = new Intent(StringDecryptor.decrypt(""));
		intent.setDataAndType(imageUri, StringDecryptor.decrypt(""));
		intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// If no installed activity can handle the crop intent, a toast is shown and the avatar
		// flow stops, with nothing uploaded.
		List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent, 0);
		if (list.size() == 0) {
			Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
		} else {
			// The extras that follow hold an aspect ratio of 1:1, the output size, the cropFile
			// URI as the output and JPEG as the output format name.
			intent.putExtra(StringDecryptor.decrypt(""), 1);
			intent.putExtra(StringDecryptor.decrypt(""), 1);
			intent.putExtra(StringDecryptor.decrypt(""), width);
			intent.putExtra(StringDecryptor.decrypt(""), height);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), cropImg);
			intent.putExtra(StringDecryptor.decrypt(""), false);
			intent.putExtra(StringDecryptor.decrypt(""), Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQ_CODE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * json and res.getJson() refer to the same object. Each success check reads a status field
	 * with optInt, which returns 0 when the key is missing, so a response without that field also
	 * counts as success.
	 */
	@Override
	public void onResponse(ApiResponse res, int reqCode) {
		JSONObject json = res.getJson();
		switch (reqCode) {
		// Code 111 installs the parsed user as currentUser only if none exists, stamps the account
		// id, login name and profile status, merges the result, saves, and then opens targetClass
		// or HomeActivity with the back stack cleared.
		case 111:
			dismissDialog();
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				if (MyApplication.appConfig != null && MyApplication.appConfig.isEnabled()) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
				// When currentUser was null, u becomes currentUser, and updateCurrentUser(u) below
				// then merges u into itself.
				User u = ResponseParser.parseUser2(json);
				if (MyApplication.currentUser == null) {
					MyApplication.currentUser = u;
				}

				MyApplication.currentUser.setAccountId(Long.valueOf(MyApplication.getCurrentUserId()));
				MyApplication.currentUser.setLoginName(MyApplication.getCurrentUserName());
				MyApplication.currentUser.setProfileStatus(res.getJson().optString(StringDecryptor.decrypt("")));

				updateCurrentUser(u);
				MyApplication.saveUserData();
				MyApplication.refreshUserState();

				// targetClass comes from the launching intent; when it was not supplied, the home
				// screen is opened instead.
				if (targetClass != null) {
					// 转到指定界面
					this.startActivityClearTop(targetClass);
				} else {
					// 转到主界面
					this.startActivityClearTop(HomeActivity.class);
				}
				finish();
			} else {
				showToast2(res.getString(StringDecryptor.decrypt("")));
			}
			break;
		// Code 112 is the answer to the profile update sent by the finish button or the leave
		// dialog. On success the screen closes; on failure the server's message is shown and the
		// screen stays open.
		case 112:
			dismissDialog();
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				if (MyApplication.appConfig != null && MyApplication.appConfig.isEnabled()) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
				User u = ResponseParser.parseUser2(json);
				// updateCurrentUser must run before the userInfoChanged check below, because it is
				// where that flag is set.
				updateCurrentUser(u);
				MyApplication.currentUser.setProfileStatus(res.getJson().optString(StringDecryptor.decrypt("")));
				MyApplication.saveUserData();

				// The IM library's cached name and avatar for this user are refreshed only when
				// the nickname changed.
				if (userInfoChanged) {
					io.rong.imkit.RongIM.getInstance().refreshUserInfoCache(
							new UserInfo("" + MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser.getNickname(), Uri.parse(MyApplication.currentUser.getPicture())
							)
					);
					AppStateChecker.refresh(self());
				}

				finish();
			} else {
				showToast2(res.getString(StringDecryptor.decrypt("")));
			}
			break;
		// Code 222 is the avatar upload answer. The returned URL becomes both the picture and the
		// thumbnail, is saved to preferences, reloads the avatar view and refreshes the IM cache,
		// all without the finish button.
		case 222:
			dismissDialog();
			if (res.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
				avatarUploaded = true;
				String url = res.getJson().optString(StringDecryptor.decrypt(""));
				// The URL is written under two preference keys, one before and one after saving
				// the user data.
				PrefsHelper.save(StringDecryptor.decrypt(""), url);
				MyApplication.currentUser.setPicture(url);
				MyApplication.currentUser.setThumbnail(url);
				String status = res.getJson().optString(StringDecryptor.decrypt(""));
				if (status != null) {
					MyApplication.currentUser.setProfileStatus(status);
				}
				MyApplication.saveUserData();
				PrefsHelper.save(StringDecryptor.decrypt(""), url);
				if (MyApplication.appConfig != null && MyApplication.appConfig.isEnabled()) {
					showToast2(StringDecryptor.decrypt(""));
				} else {
					showToast2(StringDecryptor.decrypt(""));
				}
				// The new URL goes through the same filter as in onCreate before display.
				headImage.setImageURI(Uri.parse(AppUtils2.filterImageUrl(url)));
				RongIM.getInstance().refreshUserInfoCache(
						new UserInfo("" + MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser.getNickname(), Uri.parse(url)
						)
				);
				AppStateChecker.refresh(self());
			} else {
				showToast2(res.getString(StringDecryptor.decrypt("")));
			}
			break;
		// Only stores and logs the birthday default; no view changes until the birthday dialog is
		// opened.
		case 121:{
			birthdayDefault = res.getJson().optString(StringDecryptor.decrypt(""));
			Logger.log(StringDecryptor.decrypt(""),birthdayDefault);
		}break;
		}
	}

	/**
	 * Returns true only when the camera permission is already held. Otherwise a request with code
	 * 3 is started and the camera opens later from onRequestPermissionsResult.
	 */
	protected boolean checkCameraPermission(){
		return requestPermission(StringDecryptor.decrypt(""), 3);
	}


	/**
	 * Returns true only when permission is already granted; when it is not, it starts the system
	 * request and returns false at once, without waiting for the answer.
	 */
	public boolean requestPermission(String permission, int requestCode) {
		// 检查是否拥有权限
		int checkSelfPermission= ContextCompat.checkSelfPermission(this,permission);
		if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {

			// 弹出对话框请求授权
			// 第二, 三个参数分别是需申请的权限和自定义的权限码, 最后通过重写onRequestPermissionsResult方法获得授权结果
			ActivityCompat.requestPermissions(
					this,
					new String[]{permission},
					requestCode
			);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Only code 3 is handled. grantResults can be empty when the request is interrupted, so its
	 * length is checked before index 0 is read.
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults
	) {
		switch (requestCode) {
			case 3:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openCamera();
				}
				break;
			default:
				break;
		}
	}



	/**
	 * Must run before onCreate touches any view field. It binds every row, attaches clickListener
	 * or focusListener, and gives the back control its own listener that calls attemptExit.
	 */
	void initViews(){
		backLayout = this.findViewById(R.id.personaldetails_back_ly);
		backLayout.setOnFocusChangeListener(focusListener);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptExit();
			}
		});
		editorLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
		// editorLayout's id matches no case in clickListener, so a tap on the background only
		// takes focus, which closes any open inline edit.
		editorLayout.setOnClickListener(clickListener);
		finishLayout = findViewById(R.id.personaldetail_editor_finish_ll);
		finishLayout.setOnClickListener(clickListener);
		headImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
		headImage.setOnClickListener(clickListener);
		sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
		sexLayout.setOnClickListener(clickListener);
		sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
		sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);
		nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
		nicknameLayout.setOnClickListener(clickListener);
		nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
		nicknameEdit.setOnFocusChangeListener(focusListener);
		nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);
		birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
		birthdayLayout.setOnClickListener(clickListener);
		birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
		birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);
		signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
		signatureLayout.setOnClickListener(clickListener);
		signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
		signatureEdit.setOnFocusChangeListener(focusListener);
		signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
		maritalStatusLayout.setOnClickListener(clickListener);
		maritalStatusHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
		maritalStatusText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);
		pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
		pointLayout.setOnClickListener(clickListener);
		pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
		pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
		heightWeightLayout.setOnClickListener(clickListener);
		heightWeightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
		weightHeightText = (TextView) findViewById(R.id.personaldetail_editor_weight_height_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);// 职业
		occupationLayout.setOnClickListener(clickListener);
		occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
		occupationEdit.setOnFocusChangeListener(focusListener);
		occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

		hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
		hometownLayout.setOnClickListener(clickListener);
		hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
		hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

		interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
		interestLayout.setOnClickListener(clickListener);
		interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
		interestEdit.setOnFocusChangeListener(focusListener);
		interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

		oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
		oftenLayout.setOnClickListener(clickListener);
		oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
		oftenEdit.setOnFocusChangeListener(focusListener);
		oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);
	}

	/**
	 * When any of the five EditTexts loses focus, its text is copied into the text view and into
	 * the draft. The views switch back only when the text is non-empty, so an emptied field stays
	 * in edit mode. backLayout's id matches no case.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()){
				case R.id.personaldetail_editor_nickname_edt:
					if(!hasFocus){
						// The nickname is trimmed and then passed through
						// AppUtils2.stripSpecialChars, but the visibility check below reads the
						// raw text. Input "  " stores "" yet still shows the blank text view, and
						// the finish check then flags the nickname.
						String nickname = nicknameEdit.getText().toString().trim();
						nicknameText.setText(AppUtils2.stripSpecialChars(nickname));
						editingUser.setNickname(AppUtils2.stripSpecialChars(nickname));
						if (!"".equals(nicknameEdit.getText().toString())) {
							nicknameEdit.setVisibility(View.GONE);
							nicknameText.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.personaldetail_editor_signature_edt:
					if(!hasFocus){
						signatureText.setText(signatureEdit.getText().toString());
						editingUser.setSignature(signatureEdit.getText().toString());
						if (!"".equals(signatureEdit.getText().toString())) {
							signatureEdit.setVisibility(View.GONE);
							signatureText.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.personaldetail_editor_interest_edt:
					if(!hasFocus){
						interestText.setText(interestEdit.getText().toString());
						editingUser.setInterest(interestEdit.getText().toString());
						if (!"".equals(interestEdit.getText().toString())) {
							interestEdit.setVisibility(View.GONE);
							interestText.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.personaldetail_editor_often_edt:
					if(!hasFocus){
						oftenText.setText(oftenEdit.getText().toString());
						editingUser.setOften(oftenEdit.getText().toString());
						if (!"".equals(oftenEdit.getText().toString())) {
							oftenEdit.setVisibility(View.GONE);
							oftenText.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.personaldetail_editor_occupation_edt:
					if(!hasFocus){
						occupationText.setText(occupationEdit.getText().toString());
						editingUser.setOccupation(occupationEdit.getText().toString());
						if (!"".equals(occupationEdit.getText().toString())) {
							occupationEdit.setVisibility(View.GONE);
							occupationText.setVisibility(View.VISIBLE);
						}
					}
					break;

			}
		}
	};


	/**
	 * Flag 0 asks for the keyboard with no extra options; the caller requests focus on the view
	 * first.
	 */
	void showKeyboard(View view) {
		InputMethodManager imm = getSystemService(InputMethodManager.class);
		imm.showSoftInput(view, 0);
	}

	/**
	 * The back key goes to attemptExit. The method returns false for every key and never calls
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			attemptExit();
			break;
		}
		return false;
	}

	/**
	 * Focus is moved away from any open EditText before comparing, so an unfinished inline edit is
	 * already in the draft.
	 */
	void attemptExit() {
		// 隐藏软键盘
		InputMethodManager imm;
		try {
			imm = getSystemService(InputMethodManager.class);
			imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
		} catch (Exception e) {
			// 忽略
		}
		editorLayout.setFocusable(true);
		editorLayout.setFocusableInTouchMode(true);
		editorLayout.requestFocus();
		// getSnapshot() values of the draft and currentUser are compared, and any difference asks
		// before leaving.
		if (!editingUser.getSnapshot().equals(MyApplication.currentUser.getSnapshot())) {
			showDiscardDialog();
		} else if (!(editingUser.getNickname() == null || editingUser.getNickname().equals(""))) {
            if(!TextUtils.equals(editingUser.getNickname(), MyApplication.currentUser.getNickname())){
                showDiscardDialog();
            } else {
                finish();
            }
		} else {
			finish();
		}
	}

	/**
	 * The leave dialog's confirm button saves the draft the same way the finish button does, but
	 * without the sex and nickname checks. Its cancel button dismisses the dialog and closes the
	 * screen.
	 */
	void showDiscardDialog() {
		final ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.Dialog);
		dialog.setMessage(StringDecryptor.decrypt(""));
		dialog.cancelButton.setText(StringDecryptor.decrypt(""));
		dialog.confirmButton.setText(StringDecryptor.decrypt(""));
		// Confirm does not dismiss the dialog or finish; the screen closes only when the 112
		// answer reports success.
		dialog.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
			@Override
			public void onConfirm() {
				showProgress(StringDecryptor.decrypt(""), "");
				if (editingUser.getTemperament() != null && editingUser.getTemperament() == 0) {
					editingUser.setTemperament(null);
				}
				RequestFactory.buildUserUpdateRequest(MyApplication.getCurrentUserId().longValue(), MyApplication.getToken(), editingUser).execute(self(), 112);
			}
		});
		// Replacing the cancel button's click listener means cancelling always closes the activity
		// as well as the dialog.
		dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Merges a server user into currentUser one field at a time, and currentUser must be non-null.
	 * Null or empty values never overwrite, so a returned empty signature keeps the old one, and
	 * this merge cannot clear a field.
	 */
	void updateCurrentUser(User newUser) {
		// TextUtils.equals treats two nulls as equal, so a null nickname on both sides does not
		// set the flag; once set, the flag is never cleared in this activity.
		if (newUser != null && !TextUtils.equals(MyApplication.currentUser.getNickname(), newUser.getNickname())) {
			userInfoChanged = true;
		}
		if (newUser != null) {
			if (!TextUtils.isEmpty(newUser.getNickname())) {
				MyApplication.currentUser.setNickname(newUser.getNickname());
			}
			if (!TextUtils.isEmpty(newUser.getBirthday())) {
				MyApplication.currentUser.setBirthday(newUser.getBirthday());
			}
			if (!TextUtils.isEmpty(newUser.getSignature())) {
				MyApplication.currentUser.setSignature(newUser.getSignature());
			}
			if (newUser.getMaritalStatus() != null) {
				MyApplication.currentUser.setMaritalStatus(newUser.getMaritalStatus());
			}
			if (newUser.getTemperament() != null) {
				MyApplication.currentUser.setTemperament(newUser.getTemperament());
			}
			if (newUser.getHeight() != null && newUser.getHeight() != Double.NaN) {
				MyApplication.currentUser.setHeight(newUser.getHeight());
			}
			if (newUser.getWeight() != null && newUser.getWeight() != Double.NaN) {
				MyApplication.currentUser.setWeight(newUser.getWeight());
			}
			if (!TextUtils.isEmpty(newUser.getInterest())) {
				MyApplication.currentUser.setInterest(newUser.getInterest());
			}
			if (!TextUtils.isEmpty(newUser.getOften())) {
				MyApplication.currentUser.setOften(newUser.getOften());
			}
			if (!TextUtils.isEmpty(newUser.getOccupation())) {
				MyApplication.currentUser.setOccupation(newUser.getOccupation());
			}
			if (!TextUtils.isEmpty(newUser.getHometownArea())) {
				MyApplication.currentUser.setHometownArea(newUser.getHometownArea());
			}
			if (!TextUtils.isEmpty(newUser.getHometownCity())) {
				MyApplication.currentUser.setHometownCity(newUser.getHometownCity());
			}
			if (newUser.getLatitude() != null && newUser.getLatitude() != Double.NaN) {
				MyApplication.currentUser.setLatitude(newUser.getLatitude());
			}
			if (newUser.getLongitude() != null && newUser.getLongitude() != Double.NaN) {
				MyApplication.currentUser.setLongitude(newUser.getLongitude());
			}
			if (!TextUtils.isEmpty(newUser.getPicture())) {
				MyApplication.currentUser.setPicture(newUser.getPicture());
			}
			if (!TextUtils.isEmpty(newUser.getThumbnail())) {
				MyApplication.currentUser.setThumbnail(newUser.getThumbnail());
			}
			if (newUser.getLevel() != null) {
				MyApplication.currentUser.setLevel(newUser.getLevel());
			}
			if (newUser.getBalance() != null) {
				MyApplication.currentUser.setBalance(newUser.getBalance());
			}
			if (newUser.getVerifyState() != null) {
				MyApplication.currentUser.setVerifyState(newUser.getVerifyState());
			}
		}
	}

	/**
	 * DPAD_CENTER and ENTER, down and up alike, are consumed before any view sees them, so in the
	 * inline edit fields Enter neither inserts a line break nor fires an editor action; every
	 * other key is dispatched normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		switch (event.getKeyCode()) {
		// 屏蔽确认键和回车键
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			handled = true;
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}


}
