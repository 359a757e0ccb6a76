// Stand-in for Tiny (com.zxy.tiny.Tiny): compresses an image file by decoding it (scaled down so the longer side is
// at most MAX_SIDE pixels) and re-encoding it as JPEG at quality QUALITY into options.outfile. Runs on a worker
// thread; the callback runs on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 76;
    private static final Tiny instance = new Tiny();

    public static Tiny getInstance() {
        return instance;
    }

    public FileCompressEngine source(String filePath) {
        return new FileCompressEngine(filePath);
    }

    public static class FileCompressOptions {
        /** 输出文件；为空时写在原图旁边 */
        public String outfile;
    }

    /** source(...) 之后的链：asFile().withOptions(...).compress(...) */
    public static class FileCompressEngine {
        private final String source;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompressEngine(String source) {
            this.source = source;
        }

        public FileCompressEngine asFile() {
            return this;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileCallback callback) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String outfile = options.outfile != null ? options.outfile : source + ".tiny.jpg";
                Throwable error = null;
                try {
                    compressTo(outfile);
                } catch (Throwable t) {
                    error = t;
                }
                final Throwable t = error;
                final boolean success = t == null;
                final String result = success ? outfile : null;
                if (callback != null) {
                    mainHandler.post(() -> callback.callback(success, result, t));
                }
            }, "tiny-compress").start();
        }

        private void compressTo(String outfile) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            int sampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(source, decode);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            File out = new File(outfile);
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                    throw new IOException("cannot encode " + outfile);
                }
            } finally {
                bitmap.recycle();
            }
        }
    }
}
