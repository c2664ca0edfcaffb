package com.vellator.qmxssdklbr.ImageSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vellator.qmxssdklbr.ImageSelector.entry.RequestConfig;
import com.vellator.qmxssdklbr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Picks one picture through ImageSelectorActivity, shows it with a square frame the user can drag,
 * and returns the framed square, saved as a JPEG, in the "select_result" list.
 */
public class ClipImageActivity extends Activity {

    public static final int REQUEST_PICK = 0x11;
    /**
     * Longest side of the saved square.
     */
    public static final int MAX_OUTPUT_SIZE = 800;

    private static final String KEY_PICKED_PATH = "picked_path";

    public RequestConfig config;
    public ClipImageView clipImageView;
    private String pickedPath;

    public static void openActivity(Activity activity, int requestCode, RequestConfig config) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(ImageSelectorActivity.KEY_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselector_activity_clip);
        config = (RequestConfig) getIntent().getSerializableExtra(ImageSelectorActivity.KEY_CONFIG);
        if (config == null) {
            config = new RequestConfig();
        }
        clipImageView = new ClipImageView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.imageselector_clip_container);
        container.addView(clipImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.imageselector_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.imageselector_clip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        if (savedInstanceState == null) {
            // The picture is chosen first; only one can be cropped.
            RequestConfig pickConfig = new RequestConfig();
            pickConfig.useCamera = config.useCamera;
            pickConfig.onlyTakePhoto = config.onlyTakePhoto;
            pickConfig.canPreview = config.canPreview;
            pickConfig.single = true;
            pickConfig.crop = false;
            pickConfig.requestCode = REQUEST_PICK;
            ImageSelectorActivity.openActivity(this, REQUEST_PICK, pickConfig);
        } else {
            pickedPath = savedInstanceState.getString(KEY_PICKED_PATH);
            if (pickedPath != null) {
                Bitmap bitmap = decodeBitmap(pickedPath);
                if (bitmap == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                clipImageView.setBitmap(bitmap);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PICKED_PATH, pickedPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra(ImageSelectorActivity.SELECT_RESULT);
        if (resultCode != RESULT_OK || picked == null || picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = decodeBitmap(picked.get(0));
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        pickedPath = picked.get(0);
        clipImageView.setBitmap(bitmap);
    }

    /**
     * Decodes the file scaled down so its longer side stays near the screen size.
     */
    public Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            return null;
        }
        int target = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (longest / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public void confirm() {
        Bitmap clipped = clipImageView.clip();
        if (clipped == null) {
            return;
        }
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getAbsolutePath());
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelectorActivity.SELECT_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the picture fitted into the view with a draggable square frame over it; outside the
     * frame the picture is dimmed.
     */
    public static class ClipImageView extends View {
        public Bitmap bitmap;
        public RectF imageRect = new RectF();
        public RectF frameRect = new RectF();
        public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        public Paint dimPaint = new Paint();
        public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public float lastX;
        public float lastY;

        public ClipImageView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            layoutImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            layoutImage();
        }

        /**
         * Fits the picture into the view and centres the largest square that lies inside it.
         */
        public void layoutImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            imageRect.set(left, top, left + w, top + h);
            float side = Math.min(w, h);
            float frameLeft = imageRect.centerX() - side / 2;
            float frameTop = imageRect.centerY() - side / 2;
            frameRect.set(frameLeft, frameTop, frameLeft + side, frameTop + side);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    // The frame slides over the picture but never leaves it.
                    dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
                    dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
                    frameRect.offset(dx, dy);
                    invalidate();
                    return true;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
            canvas.drawRect(0, 0, getWidth(), frameRect.top, dimPaint);
            canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), dimPaint);
            canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, dimPaint);
            canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, dimPaint);
            canvas.drawRect(frameRect, framePaint);
        }

        /**
         * The framed square in picture pixels, scaled down to MAX_OUTPUT_SIZE at most.
         */
        public Bitmap clip() {
            if (bitmap == null || imageRect.width() <= 0) {
                return null;
            }
            float scale = bitmap.getWidth() / imageRect.width();
            int x = Math.round((frameRect.left - imageRect.left) * scale);
            int y = Math.round((frameRect.top - imageRect.top) * scale);
            int side = Math.round(frameRect.width() * scale);
            x = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
            y = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
            side = Math.max(1, Math.min(side, Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y)));
            Bitmap square = Bitmap.createBitmap(bitmap, x, y, side, side);
            if (side > MAX_OUTPUT_SIZE) {
                square = Bitmap.createScaledBitmap(square, MAX_OUTPUT_SIZE, MAX_OUTPUT_SIZE, true);
            }
            return square;
        }
    }
}
