/*
 * Lets the user pick up to nine gallery images, newest first, either from all images or from one
 * folder at a time. A background thread reads every image path. onImagesLoaded then groups the
 * paths by parent folder into allPaths, dirPaths and dirs on the UI thread. Both adapters read
 * these shared collections on every call, so they change only on the UI thread and are followed by
 * notifyDataSetChanged. Grid taps toggle entries in selected, and the right title button hands
 * that same list back to the caller.
 */
package com.zenrelin.huijia.third.chooseimages;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.third.chooseimages.bean.Dir;
import com.zenrelin.huijia.third.chooseimages.bean.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to 9 images from the device's gallery (MediaStore), newest first, all at once or one
 * folder at a time. The current selection may come in as RES_PHOTO_LIST (an ArrayList of Photo;
 * entries with an empty path are skipped); "完成" returns the whole selection under the same key
 * with RESULT_OK.
 */
public class ImageDirActivity extends BaseActivity {
    public static final String RES_PHOTO_LIST = "RES_PHOTO_LIST";
    /**
     * toggle refuses additions only while selected holds at least this many entries. onCreate adds
     * input entries without checking this value.
     */
    private static final int MAX_COUNT = 9;

    private GridView gvPhotos;
    private ListView lvDirs;
    private TextView tvCurrentDir;
    private TextView tvEmpty;
    private BitmapUtils bitmapUtils;
    /**
     * Pixel width of one of four grid columns, leaving three 2dp gaps. For example, a 1080px
     * screen at density 3 gives spacing 6 and (1080 - 18) / 4 = 265.
     */
    private int columnWidth;

    /**
     * Every image path in query order. dirPaths maps each parent folder path to its images in that
     * same order, and dirs lists the folders in first-seen order, so the folder with the newest
     * image comes first.
     */
    private final List<String> allPaths = new ArrayList<String>();
    private final Map<String, List<String>> dirPaths = new HashMap<String, List<String>>();
    private final List<Dir> dirs = new ArrayList<Dir>();
    /**
     * Not a copy: it is the allPaths list itself or one value of dirPaths, and showDir reassigns
     * it.
     */
    private List<String> shownPaths = allPaths;
    /**
     * Keeps tap order and is matched by imgPath. The list itself is put into the result intent.
     */
    private final ArrayList<Photo> selected = new ArrayList<Photo>();

    private PhotoAdapter photoAdapter;
    private DirAdapter dirAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_dir_activity);
        initTitleViewByText(true, true, "选择图片", "");

        // Null entries are dropped as well, so every element compared in indexOfSelected is a
        // Photo.
        ArrayList<Photo> input = getIntent().getParcelableArrayListExtra(RES_PHOTO_LIST);
        if (input != null) {
            for (Photo photo : input) {
                if (photo != null && !TextUtils.isEmpty(photo.imgPath)) {
                    selected.add(photo);
                }
            }
        }
        // Writes the current count into the title button, e.g. two preselected photos show
        // 完成(2/9).
        refreshDoneButton();

        bitmapUtils = EHomeApplication.getInstance().getBitmapUtils();
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        columnWidth = (screenWidth - spacing * 3) / 4;

        gvPhotos = (GridView) findViewById(R.id.gv_image_dir_photos);
        lvDirs = (ListView) findViewById(R.id.lv_image_dir_dirs);
        tvCurrentDir = (TextView) findViewById(R.id.tv_image_dir_current);
        tvEmpty = (TextView) findViewById(R.id.tv_image_dir_empty);

        photoAdapter = new PhotoAdapter();
        gvPhotos.setAdapter(photoAdapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownPaths, the list the grid is showing now.
                toggle(shownPaths.get(position));
            }
        });

        dirAdapter = new DirAdapter();
        lvDirs.setAdapter(dirAdapter);
        lvDirs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDir(position);
            }
        });
        tvCurrentDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label toggles the folder list. showDir and onBackPressed hide it again.
                lvDirs.setVisibility(lvDirs.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Runs last because onImagesLoaded notifies both adapters, which must already be set.
        // Until then shownPaths is the empty allPaths, so the grid is empty.
        loadImages();
    }

    @Override
    protected void onRightTitleImageButtonClick() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RES_PHOTO_LIST, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder list instead of leaving the screen.
        if (lvDirs.getVisibility() == View.VISIBLE) {
            lvDirs.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void loadImages() {
        startLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query walks the whole MediaStore image table, so it runs off the UI thread.
                final List<String> paths = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results that arrive after finish() are dropped instead of touching the
                        // views.
                        if (!isFinishing()) {
                            onImagesLoaded(paths);
                        }
                    }
                });
            }
        }).start();
    }

    // paths of the gallery's images, newest first
    private List<String> queryImages() {
        List<String> paths = new ArrayList<String>();
        // Only the DATA column is read, which is why getString(0) below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        return paths;
    }

    private void onImagesLoaded(List<String> paths) {
        stopLoading();
        // Everything is cleared first so a repeated load replaces the data instead of appending to
        // it.
        allPaths.clear();
        allPaths.addAll(paths);
        dirPaths.clear();
        dirs.clear();
        for (String path : paths) {
            // Groups by parent path. For example, /sdcard/DCIM/a.jpg and /sdcard/DCIM/b.jpg share
            // the key /sdcard/DCIM, and /sdcard/Pictures/c.jpg adds a second Dir.
            String parent = new File(path).getParent();
            List<String> list = dirPaths.get(parent);
            if (list == null) {
                list = new ArrayList<String>();
                dirPaths.put(parent, list);
                Dir dir = new Dir();
                dir.name = parent;
                dirs.add(dir);
            }
            list.add(path);
        }
        // Counts are filled in after grouping because a folder's size is known only once every
        // path is placed.
        for (Dir dir : dirs) {
            dir.length = dirPaths.get(dir.name).size();
        }
        tvEmpty.setVisibility(allPaths.isEmpty() ? View.VISIBLE : View.GONE);
        // Switching back to all images re-points shownPaths before the folder list is refreshed.
        showDir(0);
        dirAdapter.notifyDataSetChanged();
    }

    // row 0 of the folder list is "all images", row i the folder dirs[i - 1]
    private void showDir(int position) {
        if (position == 0) {
            shownPaths = allPaths;
        } else {
            shownPaths = dirPaths.get(dirs.get(position - 1).name);
        }
        tvCurrentDir.setText(getDirLabel(position));
        lvDirs.setVisibility(View.GONE);
        photoAdapter.notifyDataSetChanged();
        // Scrolls the grid back to the top for the newly shown list.
        gvPhotos.setSelection(0);
    }

    private String getDirLabel(int position) {
        if (position == 0) {
            return "所有图片";
        }
        // Shows only the last path segment, e.g. /sdcard/DCIM/Camera gives Camera.
        return new File(dirs.get(position - 1).name).getName();
    }

    /**
     * Linear scan on imgPath. getView calls it for every cell, so its cost grows with the
     * selection size.
     */
    private int indexOfSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).imgPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removal is always allowed. Only an addition at the cap is refused, with a toast and no
     * refresh.
     */
    private void toggle(String path) {
        int index = indexOfSelected(path);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= MAX_COUNT) {
            showToast("最多只能选择" + MAX_COUNT + "张图片");
            return;
        } else {
            Photo photo = new Photo();
            photo.imgPath = path;
            selected.add(photo);
        }
        refreshDoneButton();
        photoAdapter.notifyDataSetChanged();
    }

    private void refreshDoneButton() {
        tvTitleRight.setText("完成(" + selected.size() + "/" + MAX_COUNT + ")");
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return shownPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // A new cell is inflated and styled once. Recycled cells reuse the Holder stored
                // in the tag.
                convertView = getLayoutInflater().inflate(R.layout.choose_images_item, parent, false);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // the square image fills the column inside the cell's padding
                int size = columnWidth - convertView.getPaddingLeft() - convertView.getPaddingRight();
                holder.image.setLayoutParams(new FrameLayout.LayoutParams(size, size));
                holder.check.setImageResource(R.drawable.image_dir_checked);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String path = shownPaths.get(position);
            bitmapUtils.display(holder.image, "file:///" + path);
            // The check mark follows selected, so notifyDataSetChanged after toggle updates every
            // visible mark.
            holder.check.setVisibility(indexOfSelected(path) >= 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private static class Holder {
        ImageView image;
        ImageView check;
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no images there are no rows at all. Otherwise there is one extra row 0 for all
            // images.
            return allPaths.isEmpty() ? 0 : dirs.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no Dir of its own.
            return position == 0 ? null : dirs.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only to a new TextView. A recycled one already has it.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(ImageDirActivity.this);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(0xff333333);
            }
            // Row 0 counts every image. Folder rows use the length set in onImagesLoaded.
            int count = position == 0 ? allPaths.size() : dirs.get(position - 1).length;
            textView.setText(getDirLabel(position) + " (" + count + ")");
            return textView;
        }
    }
}
