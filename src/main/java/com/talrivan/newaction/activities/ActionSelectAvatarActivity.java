/*
 * Lets the user crop a chosen image into an avatar. The image path comes from the "path" extra and
 * is decoded by PhotoManager into a ClipImageLayout. The right title button rotates it, and the
 * save button clips it and writes a JPEG to a fixed file in the image folder. The path of that
 * file goes back to the caller as the result.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.R;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.widget.clipimage.ClipImageLayout;
import com.talrivan.newaction.widget.lximage.PhotoManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActionSelectAvatarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the "path" extra; when it is null, no image is loaded into the crop view.
     */
    private String filePath;
    private String fileSaveName;
    private ClipImageLayout clipImageLayout;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);
        filePath = getIntent().getStringExtra("path");
        initTitlebar(getString(R.string.select_avatar));
        Log.e("ActionSelectAvatarActivity", "crop image: " + filePath);
        // Back goes through onBackPressed, the same route as the system back key.
        btn_back.setOnClickListener(view -> onBackPressed());
        initView();
    }

    private void initView() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.ClipImageLayout_SelectAvatarActivity_clipImage);
        initRightTitle(getString(R.string.rotate), this);
        save = (Button) findViewById(R.id.save_avatar);
        save.setOnClickListener(this);
        // The rotate and save listeners are attached before this check, so they stay wired even
        // when no image is loaded.
        if (filePath == null) {
            return;
        }
        Log.e("ActionSelectAvatarActivity", "filePath:" + filePath);
        Bitmap bitmap = null;
        try {
            // An IOException is reported to analytics, bitmap stays null, and the crop view is
            // left empty.
            bitmap = new PhotoManager(this).compressionToBitmap(filePath);
        } catch (IOException e) {
            MobclickAgent.reportError(this, e);
            e.printStackTrace();
        }
        if (bitmap != null) {
            clipImageLayout.setImageSourceBitmap(bitmap);
        }

    }

    @Override
    public void onClick(View v) {
        // rightText is the title's right-hand view, which initRightTitle set up with this activity
        // as its listener.
        if (v == rightText) {
            clipImageLayout.rotate();
        } else if (v == save) {
            doSave();
        }
    }

    private void doSave() {
        showProgress(R.string.save);
        // A zero width or height means the crop view has no size yet, so nothing is clipped and
        // only a toast is shown.
        if (clipImageLayout.getWidth() == 0 || clipImageLayout.getHeight() == 0) {
            makeToast(R.string.image_attrib_error);
        } else {
            Bitmap bitmap = clipImageLayout.clip();
            // A fixed name means each save replaces the previous temporary avatar; an existing
            // file is deleted first.
            fileSaveName = "action_tmp_avatar";
            File file = new File(PathUtil.getFolderPathOfImage(), fileSaveName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Saved as JPEG at quality 100, even though the file name has no extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } catch (IOException e) {
                MobclickAgent.reportError(this, e);
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    MobclickAgent.reportError(this, e);
                    e.printStackTrace();
                }
            }

            hideProgress();
            Intent result = new Intent();
            // The same path is stored under both "text" and "result_path", so a caller can read
            // either key.
            result.putExtra("text", file.getPath());
            result.putExtra("result_path", file.getPath());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
