/*
 * Lets the signed-in user replace their portrait, either from the in-app photo selector or from
 * the camera. Each picture goes through an external crop activity and is then uploaded. Request
 * codes chain the steps: the camera returns under 1 and the selector under 3, both go through
 * cropImage, and the crop returns under 4. The upload is sent under 222 and handled in onResponse.
 * cropUri and tempFile carry the image between these asynchronous callbacks, so cropImage must run
 * only after cropUri has been set. Without a current user the screen just redirects to
 * NearbyActivity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.state.AppStateChecker;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.d.request.ApiResponse;
import frame.cache.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

public class AlterPortraitActivity
        extends BaseActivity
        implements View.OnClickListener {

    private SimpleDraweeView headImageView;
    private LinearLayout backLayout;
    private Button localUploadButton;
    private Button photographUploadButton;
    private Uri cropUri;
    private File tempFile;
    private String portraitPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no signed-in user the layout is never inflated, so the view fields and click
        // handlers stay null and the activity only redirects and closes.
        if (MyApplication.currentUser == null)
        {
            ActivityJumper.jump(self(), NearbyActivity.class);
            finish();
        }
        else
        {
            setContentView(R.layout.alter_portrait_mian);
            initViews();
            bindClickListeners();
        }

    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        localUploadButton.setOnClickListener(this);
        photographUploadButton.setOnClickListener(this);
    }

    private void initViews()
    {
        headImageView = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);
        backLayout = (LinearLayout)findViewById(R.id.phone_bound_back_ly);
        localUploadButton = (Button)findViewById(R.id.local_upload_btn);
        photographUploadButton = (Button)findViewById(R.id.photograph_upload_btn);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.phone_bound_back_ly:
                onBackPressed();
                break;
            case R.id.local_upload_btn:
                openGallery();
                break;
            case R.id.photograph_upload_btn:
                // onClosed is true only when the permission is already held. Otherwise the system
                // dialog is shown and onRequestPermissionsResult opens the camera later under
                // request code 3.
                if(onClosed()){
                    openCamera();
                }
                break;
        }
    }

    /**
     * Builds a capture intent that writes the photo to a new file under externalFilesPath, named
     * with the current time in milliseconds. Its Uri is kept in cropUri so the result under
     * request code 1 can crop that same file.
     */
    private void openCamera() {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        cropUri = Uri.fromFile(new File(MyApplication.externalFilesPath,StringDecryptor.decrypt("")+String.valueOf(System.currentTimeMillis())+StringDecryptor.decrypt("")));
        intent.putExtra(StringDecryptor.decrypt(""), cropUri);
        try
        {
            intent.putExtra(StringDecryptor.decrypt(""), true);
            startActivityForResult(intent, 1);
        }
        catch (ActivityNotFoundException e)
        {
            // If no activity can take the intent, only the stack trace is printed and cropUri
            // keeps pointing at a file that was never written.
            e.printStackTrace();
        }
    }

    /**
     * The selector returns the chosen file path under request code 3, which onActivityResult turns
     * into cropUri.
     */
    private void openGallery() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecryptor.decrypt(""), false);
        startActivityForResult(intent, 3);
    }

    /**
     * Code 3 is also the selector's activity result code, but permission results and activity
     * results arrive through separate callbacks, so they do not collide.
     */
    protected boolean onClosed() {
        return requestPermission(StringDecryptor.decrypt(""), 3);
    }

    // Returns true when the permission is already granted, otherwise asks for it
    public boolean requestPermission(String permission, int requestcode) {
        // Starts false so that a pending request reports false; the caller must then wait for
        // onRequestPermissionsResult.
        boolean result = false;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{
                    permission
            }, requestcode);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Only the first entry is checked because exactly one permission is requested. A denial or
        // an empty array from a cancelled request leaves the camera closed.
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored completely, so cropUri and tempFile keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                // The camera has already written the photo to cropUri, so it is cropped directly
                // and comes back under request code 4.
                case 1:
                    cropImage(720, 720, 4);
                    break;
                case 2:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        final Bitmap newphoto = (Bitmap) extras.getParcelable(StringDecryptor.decrypt(""));
                        try
                        {
                            File file = new File(MyApplication.externalFilesPath,StringDecryptor.decrypt(""));
                            file.getParentFile().mkdirs();
                            FileOutputStream fout = new FileOutputStream(file);
                            newphoto.compress(Bitmap.CompressFormat.PNG, 100, fout);
                            portraitPath = file.getAbsolutePath();

                            showLoadingDialog(StringDecryptor.decrypt(""));
                            RequestFactory.buildFileUploadRequest(file, MyApplication.getCurrentUserId().longValue(), MyApplication.getCurrentUserName()).send(self(), 222, StringDecryptor.decrypt(""));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            showToast2(StringDecryptor.decrypt(""));
                        }
                    }
                    break;

                // The returned path becomes cropUri. A null path makes the File constructor throw,
                // and that is caught and shown as a toast instead of cropping.
                case 3:
                    String beffilePath = data.getStringExtra(StringDecryptor.decrypt(""));
                    try
                    {
                        File  beffile = new File(beffilePath);
                        cropUri = Uri.fromFile(beffile);
                        cropImage(720, 720, 4);
                    } catch (Exception e) {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                    break;

                // cropImage wrote the cropped JPEG to tempFile, so that file is uploaded under
                // 222. The null check covers a crop result reaching an instance where cropImage
                // never ran, since tempFile is not kept across recreation.
                case 4:
                    if (tempFile != null)
                    {
                        portraitPath = tempFile.getAbsolutePath();

                        showLoadingDialog(StringDecryptor.decrypt(""));
                        RequestFactory.buildFileUploadRequest(tempFile, MyApplication.getCurrentUserId().longValue(), MyApplication.getCurrentUserName()).send(self(), 222, StringDecryptor.decrypt(""));
                    }
                    break;
            }
        }
    }

    @Override
    public void onResponse(ApiResponse ret, int requestCode)
    {
        JSONObject json = ret.getJson();

        switch (requestCode)
        {
            case 222:
                dismissDialog();
                String portrait;
                // A zero status means success. Any other value shows the server message and leaves
                // the user on this screen.
                if (json.optInt(StringDecryptor.decrypt("")) == 0)
                {
                    portrait = json.optString(StringDecryptor.decrypt(""));

                    // The returned portrait string is stored through PrefsHelper both before and
                    // after saveUserData, and it is also set on the current user.
                    PrefsHelper.saveString(StringDecryptor.decrypt(""), portrait);

                    MyApplication.currentUser.setPassword(portrait);
                    MyApplication.currentUser.setToken(portrait);

                    String phone = json.optString(StringDecryptor.decrypt(""));
                    if (phone != null)
                    {
                        MyApplication.currentUser.setPhone(phone);
                    }

                    MyApplication.saveUserData();
                    PrefsHelper.saveString(StringDecryptor.decrypt(""), portrait);

                    if ((MyApplication.userDataConfig != null) && (MyApplication.userDataConfig.isEnabled()) )
                    {
                        showToast2(StringDecryptor.decrypt(""));
                    }
                    else
                    {
                        showToast2(StringDecryptor.decrypt(""));
                    }

                    // The avatar view loads the URL after AppUtils2.filterImageUrl, while the
                    // RongIM cache below is given the raw portrait string.
                    headImageView.setImageURI(Uri.parse(AppUtils2.filterImageUrl(portrait)));

                    // Refreshes the RongIM cache entry for the current user id so that chat views
                    // pick up the new portrait.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + MyApplication.currentUser.getUserId().longValue(), MyApplication.currentUser.getEmail(), Uri.parse(portrait)));

                    AppStateChecker.checkState();

                    PrefsHelper.saveBoolean(StringDecryptor.decrypt(""), true);

                    // Drops the cached other-user object, starts NearbyActivity with the
                    // activities above it cleared, then finishes this screen.
                    MyApplication.cachedOtherUser = null;

                    startActivityClearTop(NearbyActivity.class);

                    finish();
                }
                else
                {
                    showToast2(ret.getMessage(StringDecryptor.decrypt("")));
                }
                break;
        }
    }


    // Starts the system crop activity for cropUri, writing the result into tempFile
    private void cropImage(int height, int width, int type) {
        // A new time-stamped tempFile is made on every call, so request code 4 always uploads the
        // latest crop and never an older one.
        tempFile = new File(MyApplication.externalFilesPath,StringDecryptor.decrypt("")+String.valueOf(System.currentTimeMillis())+StringDecryptor.decrypt(""));
        Uri uri = Uri.fromFile(tempFile);
        Intent gallery_intent = new Intent(StringDecryptor.decrypt(""));
        gallery_intent.setDataAndType(cropUri, StringDecryptor.decrypt(""));
        gallery_intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(gallery_intent, 0);

        int size = list.size();
        // If no installed activity can handle the crop intent, a toast is shown and no result will
        // ever arrive.
        if (size == 0)
        {

            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
        }
        else
        {

            // The extras pass two 1 values, height and width (720 each from both callers), two
            // true flags, tempFile's Uri, a false flag and the JPEG format name. The result
            // returns under type, which is 4 at every call here.
            gallery_intent.putExtra(StringDecryptor.decrypt(""), 1);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), 1);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), height);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), width);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), true);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), true);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), uri);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), false);
            gallery_intent.putExtra(StringDecryptor.decrypt(""), Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(gallery_intent, type);
        }
    }

    @Override
    public void onBackPressed() {
        // The top back layout also calls onBackPressed, so both paths go to exitOnDoubleBack
        // instead of simply closing the screen.
        exitOnDoubleBack();
    }
}
