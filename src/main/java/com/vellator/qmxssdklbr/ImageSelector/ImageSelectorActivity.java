package com.vellator.qmxssdklbr.ImageSelector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vellator.qmxssdklbr.ImageSelector.entry.RequestConfig;
import com.vellator.qmxssdklbr.ImageSelector.model.ImageModel;
import com.vellator.qmxssdklbr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Grid of the device's pictures. In single mode a tap returns the picture; otherwise pictures are
 * ticked (numbered in pick order) and 确定 returns them. The chosen paths come back in the
 * "select_result" string list of the result intent.
 */
public class ImageSelectorActivity extends Activity {

    public static final String SELECT_RESULT = "select_result";
    public static final String KEY_CONFIG = "key_config";
    public static final int REQUEST_CAMERA = 0x10;

    public RequestConfig config;
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> selectedImages = new ArrayList<>();

    public RecyclerView recyclerView;
    public TextView confirmView;
    public TextView emptyView;
    public ImageAdapter adapter;
    /**
     * The file the camera writes its full-size photo to.
     */
    public File cameraFile;

    public static void openActivity(Activity activity, int requestCode, RequestConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselector_activity);
        config = (RequestConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        if (config == null) {
            config = new RequestConfig();
        }

        findViewById(R.id.imageselector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmView = (TextView) findViewById(R.id.imageselector_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedImages.isEmpty()) {
                    returnResult(selectedImages);
                }
            }
        });
        confirmView.setVisibility(config.single ? View.GONE : View.VISIBLE);
        emptyView = (TextView) findViewById(R.id.imageselector_empty);
        recyclerView = (RecyclerView) findViewById(R.id.imageselector_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        updateConfirm();

        if (config.onlyTakePhoto) {
            openCamera();
            return;
        }
        loadImages();
    }

    public void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> list = ImageModel.loadImages(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        images.clear();
                        images.addAll(list);
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(images.isEmpty() && !config.useCamera ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    public void updateConfirm() {
        if (selectedImages.isEmpty()) {
            confirmView.setText("确定");
            confirmView.setEnabled(false);
            confirmView.setAlpha(0.5f);
        } else {
            confirmView.setText("确定(" + selectedImages.size() + ")");
            confirmView.setEnabled(true);
            confirmView.setAlpha(1f);
        }
    }

    public void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(SELECT_RESULT, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (config.onlyTakePhoto) {
                finish();
            }
            return;
        }
        cameraFile = newPhotoFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            path = cameraFile.getAbsolutePath();
        } else if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // A camera that ignores the output file hands back only a small picture in the "data"
            // extra.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                path = savePhoto((Bitmap) photo);
            }
        }
        if (path != null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
        } else if (config.onlyTakePhoto) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A new file for a photo, in the app's pictures folder.
     */
    public File newPhotoFile() {
        File dir = getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public String savePhoto(Bitmap bitmap) {
        File file = newPhotoFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void toggleSelected(String path) {
        if (selectedImages.contains(path)) {
            selectedImages.remove(path);
        } else {
            selectedImages.add(path);
        }
        // Numbers show the pick order, so every visible mark may change.
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    public void showPreview(String path) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        Glide.with(this).load(new File(path)).into(imageView);
        dialog.show();
    }

    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_IMAGE = 2;

        public int cameraOffset() {
            return config.useCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraOffset() ? TYPE_CAMERA : TYPE_IMAGE;
        }

        @Override
        public int getItemCount() {
            return images.size() + cameraOffset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_CAMERA ? R.layout.imageselector_item_camera : R.layout.imageselector_item_image;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Square cells, three to a row.
            view.getLayoutParams().height = width / 3;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            if (getItemViewType(position) == TYPE_CAMERA) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            final String path = images.get(position - cameraOffset());
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageselector_item_image);
            View mask = itemView.findViewById(R.id.imageselector_item_mask);
            TextView check = (TextView) itemView.findViewById(R.id.imageselector_item_check);
            Glide.with(ImageSelectorActivity.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop())
                    .into(imageView);

            if (config.single) {
                check.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> result = new ArrayList<>();
                        result.add(path);
                        returnResult(result);
                    }
                });
                return;
            }

            int index = selectedImages.indexOf(path);
            check.setVisibility(View.VISIBLE);
            if (index >= 0) {
                check.setText(String.valueOf(index + 1));
                check.setBackgroundResource(R.drawable.imageselector_check_selected);
                mask.setVisibility(View.VISIBLE);
            } else {
                check.setText("");
                check.setBackgroundResource(R.drawable.imageselector_check_normal);
                mask.setVisibility(View.GONE);
            }
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelected(path);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.canPreview) {
                        showPreview(path);
                    } else {
                        toggleSelected(path);
                    }
                }
            });
        }
    }
}
