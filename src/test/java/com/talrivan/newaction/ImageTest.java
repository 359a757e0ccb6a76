/*
 * Robolectric tests of image picking. A ContentProvider registered under the MediaStore authority
 * answers every query with the paths of small JPEGs the test writes, so the picker sees a gallery
 * of exactly those images. The first test walks the post editor, picker, preview, big image viewer
 * and publishing, handing each result Intent back with receiveResult. The second checks that the
 * picker stops at max_size, and the third only opens the share image dialog.
 */
package com.talrivan.newaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.userstory.activity.WorksActivity;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;
import com.talrivan.newaction.widget.dialog.ShareImageGenerateDialog;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.widget.lximage.LXPreViewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImageTest extends AppTestSupport {

    /** 相册里有两张图：发布动态时从相册选一张（经预览勾选），看大图，发出后动态带上传后的图片地址 */
    @Test
    public void pickPreviewViewAndPostImage() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before any screen starts, so permission checks made by the
        // picker or post editor already pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // paths is static and read on every query, so it is set before the provider is created and
        // the picker queries it; each test assigns its own files.
        Gallery.paths = new String[]{jpeg(app, "a.jpg"), jpeg(app, "b.jpg")};
        // Registering under MediaStore.AUTHORITY makes resolver queries for the media store reach
        // Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signInAs("token-user-2", "im-user-2");

        Intent post = new Intent(app, MomentPostActivity.class).putExtra(MomentPostActivity.POST_TYPE, MomentPostActivity.POST_TYPE_IMAGE);
        MomentPostActivity poster = open(MomentPostActivity.class, post);
        AdapterView<?> postGrid = poster.findViewById(R.id.drag_grid_post_moment);
        // performItemClick with a null view and id 0 still calls the grid's item click listener
        // for position 0.
        postGrid.performItemClick(null, 0, 0); // “+”
        Intent pick = nextStarted();
        assertEquals(LXImageSelectActivity.class.getName(), name(pick));
        // The post editor allows six images, which is why the preview later shows a count out of
        // 6.
        assertEquals(6, pick.getIntExtra("max_size", 0));

        // The picker is built through a controller so the test can later take it through pause,
        // stop and destroy.
        ActivityController<LXImageSelectActivity> selecting = Robolectric.buildActivity(LXImageSelectActivity.class, pick).setup();
        LXImageSelectActivity select = selecting.get();
        AdapterView<?> grid = select.findViewById(R.id.lx_images_grid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Tapping a cell opens a preview of that image; the picker does not finish here.
        grid.performItemClick(null, 0, 0);
        Intent previewIntent = nextStarted();
        assertEquals(LXPreViewImageActivity.class.getName(), name(previewIntent));

        ActivityController<LXPreViewImageActivity> previewing = Robolectric.buildActivity(LXPreViewImageActivity.class, previewIntent).setup();
        LXPreViewImageActivity preview = previewing.get();
        TextView send = preview.findViewById(R.id.title_right_text);
        // Send stays disabled until the previewed image is checked.
        assertTrue(!send.isEnabled());
        preview.findViewById(R.id.imagepreview_checked).performClick();
        // The label shows chosen over allowed: one of six.
        assertEquals("完成(1/6)", send.getText().toString());
        send.performClick();
        assertTrue(preview.isFinishing());
        previewing.pause().stop().destroy();
        // Results travel back one level at a time, preview to picker and then picker to post
        // editor, each paired with the Intent that started it.
        shadowOf(select).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(poster).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        selecting.pause().stop().destroy();

        // 点已选的图：看大图
        assertEquals(2, postGrid.getAdapter().getCount()); // 图 + “+”
        // Position 0 now holds the chosen picture, so the same click as before opens the big image
        // viewer instead of the picker.
        GalleryItem picked = (GalleryItem) postGrid.getAdapter().getItem(0);
        postGrid.performItemClick(null, 0, 0);
        Intent big = nextStarted();
        assertEquals(BigImageViewActivity.class.getName(), name(big));
        BigImageViewActivity viewer = open(BigImageViewActivity.class, big);
        // Only one picture was chosen, so the viewer pages over one image.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.mImages)).getAdapter().getCount());

        ((EditText) poster.findViewById(R.id.edittext_post_moment)).setText("新画");
        poster.findViewById(R.id.title_right_text).performClick();
        waitUntil(poster::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        WorksActivity works = open(WorksActivity.class, new Intent());
        MomentListFragment list = StoryMomentTest.find(works.getSupportFragmentManager().getFragments(), MomentListFragment.class);
        waitUntil(() -> list.mAdapter != null && list.mAdapter.getCount() > 0);
        MomentDetailsModel first = list.mAdapter.getItem(0);
        assertEquals("新画", first.getMomentModel().getContent());
        assertEquals(1, first.getMomentModel().getPhotos().size());
        String url = first.getMomentModel().getPhotos().get(0).getUrl();
        // The posted photo URL points at the server's files path while the picked item's URL still
        // ends in .jpg, so the image was uploaded rather than linked to the local file.
        assertTrue(url, url.startsWith(server.url() + "files/"));
        assertTrue(picked.getUrl().endsWith(".jpg"));
    }

    /** 只能选 max_size 张：选满后再勾选不加，发送按钮显示 (1/1) */
    @Test
    public void cannotPickMoreThanMax() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        Gallery.paths = new String[]{jpeg(app, "c.jpg"), jpeg(app, "d.jpg")};
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(app, LXImageSelectActivity.class).putExtra("title", "完成").putExtra("max_size", 1);
        ActivityController<LXImageSelectActivity> selecting = Robolectric.buildActivity(LXImageSelectActivity.class, pick).setup();
        LXImageSelectActivity select = selecting.get();
        AdapterView<?> grid = select.findViewById(R.id.lx_images_grid);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        // Each check box is clicked directly, without a preview; the second click comes after the
        // single slot is full and must not add a picture.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_checked).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_checked).performClick();
        TextView send = select.findViewById(R.id.title_right_text);
        assertEquals("完成(1/1)", send.getText().toString());
        send.performClick();
        // photosList in the result holds only the one accepted image.
        java.util.List<?> photos = (java.util.List<?>) shadowOf(select).getResultIntent().getSerializableExtra("photosList");
        assertEquals(1, photos.size());
        selecting.pause().stop().destroy();
    }

    @Test
    public void shareImageDialogOpens() {
        WorksActivity works = open(WorksActivity.class, new Intent());
        // Constructing the dialog is the only step; the test then expects it to be showing and to
        // contain the image view.
        new ShareImageGenerateDialog(works);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imageview) != null);
    }

    /** 手机的媒体库：相册里的图片 */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance; the test can
         * only reach it through this field.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as a JPEG at quality 90 into the app's files directory and
     * returns its absolute path, the form the DATA rows hold. A file with the same name is
     * overwritten.
     */
    private static String jpeg(Application app, String name) throws IOException {
        File f = new File(app.getFilesDir(), name);
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }
}
