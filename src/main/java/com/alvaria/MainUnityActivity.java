/*
 * Extends the Unity player activity with methods the Unity side calls, and sends answers back
 * through UnityPlayer.UnitySendMessage to the SDKInterface object. Runtime permissions are
 * requested one at a time by an index into permissionsArr, and the outcome goes back as
 * "index:flag". The photo flow opens the camera or the gallery with startActivityForResult.
 * onActivityResult hands every result to takePhotoResult, which may chain into the system crop
 * screen. The final bitmap is written as image.png under the app's external files directory, and
 * its path, or an empty string on cancel or failure, goes to SDKCallback_TakePhotoResult.
 */
package com.alvaria;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvaria.utils.Ourpalm_HasNotchInScreen;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MainUnityActivity extends UnityPlayerActivity {

    // 按请求码索引的权限
    private static String[] permissionsArr = new String[]{
            //SD卡读写权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写
            Manifest.permission.READ_PHONE_STATE,//获取手机状态
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION,//允许访问位置信息
            Manifest.permission.CAMERA, //相机
            Manifest.permission.INTERNET,//联网
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECORD_AUDIO//录音
    };

    /*******************************************   相册    ********************************************/
    /**
     * Request codes for startActivityForResult.
     */
    private static final int TAKE_PHOTO_CAMERA = 1;
    /**
     * Request code for the gallery picker; its result may go on to the crop step.
     */
    private static final int TAKE_PHOTO_ALBUM = 2;
    /**
     * Request code for the crop screen that zoomPhoto starts, for both camera and gallery images.
     */
    private static final int TAKE_PHOTO_CROP = 3;
    private static final String TAKE_PHOTO_IMAGE_UNSPECIFIED = "image/*";
    /**
     * Name of the camera output file, placed in the external storage root; takePhotoResult
     * rebuilds the same path to read it back.
     */
    private static final String TAKE_PHOTO_TEMP_NAME = "temp.jpg";
    private static final String TAKE_PHOTO_EXPORT_FILE_NAME = "image.png";
    /**
     * Unity method that receives the saved image path, or an empty string when the user cancels or
     * a step fails.
     */
    private static final String TAKE_PHOTO_CALLBACK= "SDKCallback_TakePhotoResult";
    /*******************************************   相册    ********************************************/

    protected Context mContext = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so savePhoto can resolve the app's external files directory.
        mContext = this;

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Every activity result passes through the photo handler first, whatever its request code,
        // so a cancelled result of any code sends an empty photo callback.
        takePhotoResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    public void switchAccount() {
    }

    //游戏登录接口
    public void login() {
        login("");
    }

    public void login(final String productMainCode) {

    }

    public void pay(final String strJson) {

    }

    public void submitRoleInfo(final String strJson) {

    }

    public void testPay(String payinfo) {
        // Echoes the given string straight back to Unity's SDKCallback_PayTest.
        UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_PayTest", payinfo);
    }

    public void logout(){

    }

    public void logout(final String productMainCode) {

    }


    public void exit(){
        // The positive button finishes this activity; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                // 设置对话框标题
                .setTitle("退出游戏")
                // 设置对话框消息
                .setMessage("是否退出程序")
                // "确定"按钮退出程序
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                // "取消"按钮不做任何动作
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                // 显示对话框
                .show();
    }


    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release, and exit runs only on ACTION_UP, so
        // one press opens one dialog rather than two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                this.onBackPressed();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isActionSupport(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept an implicit intent with
        // this action; an empty list means nothing handles it.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * requestCode is also the index into permissionsArr, so it must be 0 to 8; for example 5 asks
     * for CAMERA. If the permission is already held, Unity gets "5:1" at once; otherwise the
     * system dialog opens and onRequestPermissionsResult reports later.
     */
    public void requestPermission(int requestCode) {
        boolean check = hasPermission(requestCode);
        Log.e("Unity", "isOpenPermission:" + check);
        if (!check) {
            ActivityCompat.requestPermissions(this, new String[]{permissionsArr[requestCode]}, requestCode);
        }else
        {
            UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_AndroidPermissions", requestCode+":"+1);
        }
    }

    public boolean hasPermission(int requestCode){
        return ContextCompat.checkSelfPermission(this, permissionsArr[requestCode]) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("Unity","requestCode:"+requestCode);
        // Only the first grant result is read, since requestPermission asks for a single
        // permission. A grant is sent as "code:0"; a denial or an empty (interrupted) result is
        // sent as "code:1".
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_AndroidPermissions", requestCode+":"+0);
        } else {
            UnityPlayer.UnitySendMessage("SDKInterface", "SDKCallback_AndroidPermissions", requestCode+":"+1);
        }
    }

    public String getPayInfos(int index)
    {
        return "0";
    }

    public boolean hasNotchInScreen() {
        if (Ourpalm_HasNotchInScreen.hasNotchInScreen(this)) {
            return true;
        } else {
            return false;
        }
    }

    public int getNotchPixelHeight()
    {
        // Returns 0 whenever the helper's switch check is true, before any notch detection;
        // otherwise it returns the notch height in pixels, or 0 when there is no notch.
        if (Ourpalm_HasNotchInScreen.IsNotchSwitchOpen(this))
        {
            return 0;
        }
        if (hasNotchInScreen()) {
            return Ourpalm_HasNotchInScreen.getNotchPixelSize_height(this);
        } else {
            return 0;
        }

    }

    /*******************************************   相册    ********************************************/
    public void takePhoto(String strParameters)
    {
        // Exactly "takePhoto" opens the camera; any other string opens the gallery picker.
        if (strParameters.equals("takePhoto"))
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera is asked to write its picture to temp.jpg in the external storage root,
            // passed as a file Uri in EXTRA_OUTPUT.
            File fileModel = new File(Environment.getExternalStorageDirectory(),
                    TAKE_PHOTO_TEMP_NAME);
            Uri uri = Uri.fromFile(fileModel);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            startActivityForResult(intent, TAKE_PHOTO_CAMERA);
        }
        else
        {
            // Picks from MediaStore images; the chosen item's Uri comes back as the result
            // intent's data.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TAKE_PHOTO_IMAGE_UNSPECIFIED);
            startActivityForResult(intent, TAKE_PHOTO_ALBUM);
        }

    }

    private void takePhotoResult(int requestCode, int resultCode, Intent data)
    {
        // A cancel at any of the three steps ends the flow with an empty path.
        if (resultCode == RESULT_CANCELED)
        {
            UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, "");
            return;
        }
        // The camera result is read from the known temp file rather than from data, which is why
        // this branch runs before the null-data check.
        if (requestCode == TAKE_PHOTO_CAMERA) {

            File filePhoto = new File(Environment.getExternalStorageDirectory()
                    + "/"+TAKE_PHOTO_TEMP_NAME);

            Uri uri = Uri.fromFile(filePhoto);
            // The captured photo goes on to the crop step, whose result arrives as TAKE_PHOTO_CROP.
            zoomPhoto(uri);
            return;
        }

        // Gallery and crop results need the returned intent; without it the flow ends with an
        // empty path.
        if (data == null)
        {
            UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, "");
            return;
        }

        if (requestCode == TAKE_PHOTO_ALBUM) {

            // If some activity handles the crop action, the system crops the picked image to
            // 125x125; otherwise it is decoded and scaled here to the same size.
            if(isActionSupport(this, "com.android.camera.action.CROP"))
            {
                // 启动系统裁剪Activity缩放
                zoomPhoto(data.getData());
            }
            else
            {
                // 手机没有图片剪切的控件,那么自己获取bitmap
                try {
                    Uri selectedImage = data.getData();
                    Bitmap thumbnail = null;
                    if (selectedImage != null)
                    {
                        thumbnail = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    }
                    // A null Uri or a failed decode becomes an IOException, so the catch block
                    // sends the empty-path callback.
                    if (thumbnail == null) throw new IOException("no image");

                    thumbnail = getSmallPhoto(thumbnail, 125, 125);//缩放到125x125
                    savePhoto(thumbnail);

                } catch (IOException e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, "");
                    return;
                }
            }

        }
        if (requestCode == TAKE_PHOTO_CROP) {
            // 剪切的返回后的结果

            Bundle extras = data.getExtras();
            Bitmap bitmap;
            // zoomPhoto asks for return-data, so the cropped Bitmap is expected under the "data"
            // extra; without it Unity gets an empty path.
            if (extras != null && extras.getParcelable("data") != null) {
                bitmap = extras.getParcelable("data");
                try {
                    // savePhoto sends its own callback, including an empty one when the file
                    // cannot be opened.
                    savePhoto(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, "");
            }
        }


    }

    private void zoomPhoto(Uri uri) {

        // Crop request for a square 1:1 frame scaled to 125x125, with the result returned inline
        // as a Bitmap; it comes back under TAKE_PHOTO_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, TAKE_PHOTO_IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 125);
        intent.putExtra("outputY", 125);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, TAKE_PHOTO_CROP);

    }

    /**
     * Scales each axis on its own to the target size, so the aspect ratio is not kept. A 500x250
     * bitmap gets factors 0.25 and 0.5 and becomes 125x125, and the last argument turns on
     * filtering.
     */
    private Bitmap getSmallPhoto(Bitmap bitmap, int width, int height) {

        // 获得图片的宽高
        int width_bm = bitmap.getWidth();
        int height_bm = bitmap.getHeight();

        float scaleWidth = ((float) width) / width_bm;
        float scaleHeight = ((float) height) / height_bm;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width_bm, height_bm, matrix, true);
    }

    /**
     * Writes the bitmap as PNG to image.png in the app's external files directory, replacing any
     * earlier file, then sends the path to Unity. PNG is lossless, so the quality value 50 has no
     * effect.
     */
    private void savePhoto(Bitmap bitmap) throws IOException {

        FileOutputStream outputStream = null;
        String outstring = "";
        String filePath = getFilePath(mContext, "");
        String fileName = filePath + "/" + TAKE_PHOTO_EXPORT_FILE_NAME;

        try {
            File fp = new File(filePath);
            if (!fp.exists()) {
                fp.mkdirs();
            }

            outputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileName = "";
            UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, fileName);
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);

        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            fileName = "";
        }
        try {
            outputStream.close();
            // The path is reported only when close succeeds. A failed flush has already cleared
            // fileName, so Unity then receives an empty string.
            outstring = fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage("SDKInterface", TAKE_PHOTO_CALLBACK, outstring);
    }

    /**
     * With an empty name, getExternalFilesDir gives the root of this app's external files
     * directory, for example .../Android/data/<package>/files, which mkdirs creates if it is
     * absent.
     */
    private static String getFilePath(Context context, String name) {

        File f = context.getExternalFilesDir(name);

        String filePath = f.getAbsolutePath();
        if (!f.exists()) {
            f.mkdirs();
        }

        return filePath;
    }
    /*******************************************   相册    ********************************************/


}
