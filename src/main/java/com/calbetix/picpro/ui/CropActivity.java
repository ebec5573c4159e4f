/*
 * Lets the user rotate and crop the image whose path arrives as the "file" extra, then saves the
 * crop as a JPEG and opens ResultActivity on it. onCreate wires the buttons and, once read
 * permission is granted, decodes a downsampled bitmap into the CropImageView. The rotate buttons
 * replace selectedBitmap, and the OK button crops the current selection and writes it to the APic
 * cache folder under the source file's base name. onActivityResult takes the same decode path for
 * an image picked by the request code.
 */
package com.calbetix.picpro.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calbetix.picpro.R;
import com.calbetix.picpro.ResultActivity;
import com.calbetix.picpro.permission.Acp;
import com.calbetix.picpro.permission.AcpListener;
import com.calbetix.picpro.permission.AcpOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropActivity extends AppCompatActivity {

    TextView btnOk;
    RelativeLayout btnCancel;
    CropImageView ivCrop;
    /**
     * Stays null until decoding succeeds; the rotate and crop-mode buttons act on whatever bitmap
     * is current.
     */
    Bitmap selectedBitmap = null;
    File mSourceFile;
    private static final int REQUEST_CODE_SELECT_ALBUM = 200;
    TextView btnFangda, btnXuanyou, btnXuanzuo;
    /**
     * False at first. When true, the view is set to crop the full image.
     */
    boolean isAuto;

    String filepath;
    /**
     * Points to the most recently created instance; onDestroy clears it only if no newer instance
     * has replaced it.
     */
    public static CropActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_crop);
        ivCrop = findViewById(R.id.iv_crop);
        btnCancel = findViewById(R.id.iv_back);
        btnOk = findViewById(R.id.btn_ok);
        btnFangda = findViewById(R.id.btn_fanda);
        btnXuanyou = findViewById(R.id.btn_xuanyou);
        btnXuanzuo = findViewById(R.id.btn_xuanzuo);
        btnXuanyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes rotation do nothing until an image has been decoded, for example
                // after permission was denied.
                if (selectedBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    int w = selectedBitmap.getWidth(); //获得图片的宽高
                    int h = selectedBitmap.getHeight();
                    // Rotating by 90° with a matrix swaps the dimensions, so an 800×600 bitmap
                    // becomes 600×800. Passing it to setImageToCrop again replaces the previous
                    // selection.
                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, matrix, true);
                    ivCrop.setImageToCrop(selectedBitmap);
                }

            }
        });
        btnXuanzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-90);
                    int w = selectedBitmap.getWidth(); //获得图片的宽高
                    int h = selectedBitmap.getHeight();
                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, matrix, true);
                    ivCrop.setImageToCrop(selectedBitmap);
                }
            }
        });
        btnFangda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the mode and relabels the button. Calling setImageToCrop again
                // replaces the full-image selection that setFullImgCrop set.
                if (isAuto) {
                    btnFangda.setText("全部裁剪");
                    ivCrop.setImageToCrop(selectedBitmap);
                    isAuto = false;
                } else {
                    btnFangda.setText("自动裁剪");
                    ivCrop.setFullImgCrop();
                    isAuto = true;
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crops only when the view reports a valid selection; otherwise it shows a toast
                // and stays on screen.
                if (ivCrop.canRightCrop()) {
                    Bitmap cropped = ivCrop.crop();
                    if (cropped != null) {
                        String path = getCacheDir().getPath()+"/APic";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The output name is the source name without folder or extension, so
                        // /x/a.png becomes APic/a.jpg. A later crop of a file with the same name
                        // overwrites it.
                        path = path+"/"+getFileName(filepath)+".jpg";
                        File file2 = new File(path);
                        if(!file2.exists()){
                            try {
                                // A failure here is only logged; the FileOutputStream in saveImage
                                // still tries to create the file.
                                file2.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // If the save fails, the screen stays open and nothing is started.
                        if (!saveImage(cropped, file2)) {
                            return;
                        }
                        Intent intent = new Intent(CropActivity.this, ResultActivity.class);
                        intent.putExtra("file", file2.getAbsolutePath());
                        // This activity is not finished, so pressing back from ResultActivity
                        // returns here.
                        startActivity(intent);
                    } else { // 没有选中或者发生错误
                        // Sets the result but leaves the screen open.
                        setResult(RESULT_CANCELED);
                    }
                } else {
                    Toast.makeText(CropActivity.this, "cannot crop correctly", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Expects extras carrying a String under "file", as sent by ImagePreViewActivity; missing
        // extras throw a NullPointerException.
        filepath = (String) getIntent().getExtras().getSerializable("file");
        mSourceFile = new File(filepath);
        if (null == mSourceFile) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Decoding waits for read permission. On denial selectedBitmap stays null and the crop
        // view stays empty.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setDeniedMessage(getString(R.string.permission_message_permission_failed))
                        .setDeniedCloseBtn(getString(R.string.permission_cancel))
                        .setDeniedSettingBtn(getString(R.string.permission_setting))
                        .setRationalMessage(getString(R.string.permission_message_permission_rationale))
                        .setRationalBtn(getString(R.string.permission_resume))
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        //只解析出outWidth, outHeight
                        options.inJustDecodeBounds = true;
                        // The first pass fills in only outWidth and outHeight, which
                        // calculateSampleSize needs before the real decode.
                        BitmapFactory.decodeFile(mSourceFile.getPath(), options);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = calculateSampleSize(options);
                        selectedBitmap = BitmapFactory.decodeFile(mSourceFile.getPath(), options);
                        ivCrop.setImageToCrop(selectedBitmap);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_ALBUM) {
            if (null != data && null != data.getData()) {
                ContentResolver cr = this.getContentResolver();
                Uri dataUri = data.getData();
                try {

                    //只解析出outWidth, outHeight
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Same two-pass scheme as onGranted. The stream is opened again for the second
                    // decode because the first pass has read it.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(cr.openInputStream(dataUri), new Rect(), options);

                    //计算压缩比
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options);

                    selectedBitmap = BitmapFactory.decodeStream(cr.openInputStream(dataUri), new Rect(), options);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // If decoding failed, the bitmap shown before is kept in the view.
        if (null != selectedBitmap) {
            ivCrop.setImageToCrop(selectedBitmap);
        }
    }

    private boolean saveImage(Bitmap mBitmap, File file){

        // try-with-resources closes the stream on both the success and the exception path. Quality
        // 100 keeps JPEG compression at its highest setting.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Divides the longer side by 1000 using integer division, with a minimum of 1. For example,
     * 4000×3000 gives 4 and 2500×800 gives 2, while anything up to 1999 gives 1. w and h hold the
     * height and width, but only the larger one is used.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
        int w = options.outHeight;
        int h = options.outWidth;
        int size = 1;
        if (w > 1000 || h > 1000) {
            if (w > h) {
                size = w / 1000;
            } else {
                size = h / 1000;
            }
        }
        return size < 1 ? 1 : size;
    }
    public String getFileName(String pathandname){

        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if (end <= start) {
            end = pathandname.length();
        }
        if(start!=-1 && end!=-1){
            return pathandname.substring(start+1,end);
        }else{
            return null;
        }

    }
}
