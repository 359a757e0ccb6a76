/*
 * Lets the user crop an image into an avatar and returns the saved file's path. The image path
 * comes from the "path" extra and is loaded into ClipImageLayout as a compressed bitmap. The
 * right-title button rotates the crop, and the save button clips it and writes a JPEG to a fixed
 * file in the image folder. The activity then finishes with RESULT_OK, carrying that path under
 * both "text" and "result_path".
 */
package com.talrivan.action.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrivan.action.R;
import com.talrivan.action.base.BaseActivity;
import com.talrivan.action.utils.PathUtil;
import com.talrivan.action.widget.clipimage.ClipImageLayout;
import com.talrivan.action.widget.lximage.PhotoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ActionSelectAvatarActivity extends BaseActivity implements View.OnClickListener {

    // 裁剪的区域
    private ClipImageLayout clipImageLayout;

    private Button save;

    private String filePath;

    private String fileSaveName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_avatar);

        // A missing path leaves the clip layout without an image; initView stops before loading.
        filePath = getIntent().getStringExtra("path");

        initTitlebar(getString(R.string.select_avatar));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initView();
    }

    private void initView() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.ClipImageLayout_SelectAvatarActivity_clipImage);
        // The rotate title and the save button share onClick, which tells them apart by view
        // identity.
        initRightTitle(getString(R.string.rotate), this);
        save = (Button) findViewById(R.id.save_avatar);
        save.setOnClickListener(this);

        if (filePath == null) {
            return;
        }
        // If decoding fails, the layout is left empty, but saving is still possible.
        Bitmap bitmap = PhotoManager.compressionToBitmap(filePath);
        if (bitmap != null) {
            clipImageLayout.setImageSourceBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightText) {
            clipImageLayout.rotate();
        } else if (v == save) {
            doSave();
        }
    }

    private void doSave() {
        showProgress(R.string.save);
        // A zero width or height means the layout has no size yet, so clipping is skipped and a
        // toast is shown.
        if (clipImageLayout.getWidth() == 0 || clipImageLayout.getHeight() == 0) {
            makeToast(R.string.image_attrib_error);
            return;
        }

        Bitmap bitmap = clipImageLayout.clip();

        // A fixed name means each save overwrites the last; the old file is deleted first.
        fileSaveName = "action_tmp_avatar";

        File file = new File(PathUtil.getFolderPathOfImage(), fileSaveName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 keeps the most JPEG detail, which gives the largest file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // A write error is only printed, and the code below still returns the file's path.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        hideProgress();
        Intent data = new Intent();
        // The same path goes under two keys, so a caller reading either key gets it.
        data.putExtra("text", file.getPath());
        data.putExtra("result_path", file.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
