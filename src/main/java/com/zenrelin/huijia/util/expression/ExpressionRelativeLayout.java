/*
 * Builds a message input bar from the expression_panel layout and wires its controls. Send hands
 * the current text to a SendMessageListener, and the emoji button swaps the face panel with the
 * soft keyboard. Taps in the face grid insert a face or delete text before the cursor. The face
 * pages are built once in the constructor from the size of EHomeApplication.emojMap. The buttons
 * do nothing until setSendMessageListener is called, and selectPicFromCamera needs
 * setContainerActivity first.
 */
package com.zenrelin.huijia.util.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.framework.EHomeApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chat/comment input bar: an EditText with send button, an emoji panel (pages of 20 faces plus
 * the delete key, as PostFeedActivity builds them) and optional picture/camera buttons.
 */
public class ExpressionRelativeLayout extends RelativeLayout {

    /**
     * Each grid gets PAGE_SIZE faces plus the delete key, 21 cells in all. For example, 45 faces
     * make pages of 20, 20 and 5.
     */
    private static final int PAGE_SIZE = 20;
    private static final String DELETE_KEY = "delete_expression";

    private EditText editText;
    private View llFaceContainer;
    private View btnTakePicture;
    private View btnTakePhoto;
    private ImageView expressionIndex;

    /**
     * Receives camera results; it stays null until setContainerActivity is called.
     */
    private Activity containerActivity;
    private SendMessageListener sendMessageListener;

    public ExpressionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot true, so its views become children of this
        // layout and the findViewById calls below find them. Listeners and the pager are set up
        // only after every field has been looked up, because they use those fields.
        LayoutInflater.from(context).inflate(R.layout.expression_panel, this, true);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        llFaceContainer = findViewById(R.id.ll_face_container);
        btnTakePicture = findViewById(R.id.btn_take_picture);
        btnTakePhoto = findViewById(R.id.btn_take_photo);
        expressionIndex = (ImageView) findViewById(R.id.expression_gv_index);
        initListeners();
        initExpressionPager((ViewPager) findViewById(R.id.view_pager));
    }

    private void initListeners() {
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before any listener is set is ignored. The input text is not
                // cleared here.
                if (sendMessageListener != null) {
                    sendMessageListener.getAndSendMessage(editText.getText().toString());
                }
            }
        });
        findViewById(R.id.btn_expression).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFaceContainer.getVisibility() == View.VISIBLE) {
                    llFaceContainer.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden before the panel opens, so the two do not take the
                    // screen space at the same time.
                    hideKeyboard();
                    llFaceContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        btnTakePicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageListener != null) {
                    sendMessageListener.onClickTakePicture();
                }
            }
        });
        btnTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendMessageListener != null) {
                    sendMessageListener.onClickTakePhoto();
                }
            }
        });
        // Typing closes the emoji panel (the keyboard takes its place).
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    llFaceContainer.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still handle the touch itself: focus, cursor
                // placement and the keyboard.
                return false;
            }
        });
    }

    /**
     * One page per 20 faces of EHomeApplication.emojMap ("f001"...), each ending with the delete
     * key.
     */
    private void initExpressionPager(ViewPager viewPager) {
        List<String> reslist = new ArrayList<String>();
        int sum = EHomeApplication.emojMap.size();
        // Names come from the count alone, zero-padded to three digits, so a count of 7 gives
        // "f001" to "f007". They must match drawable names and the keys of emojMapValue used by
        // insertExpression.
        for (int i = 1; i <= sum; i++) {
            reslist.add(String.format(Locale.US, "f%03d", i));
        }
        List<View> views = new ArrayList<View>();
        for (int start = 0; start < reslist.size(); start += PAGE_SIZE) {
            // The sub-list is copied because page.add would otherwise write the delete key into
            // reslist through the view. Math.min keeps the last page short instead of running past
            // the end.
            List<String> page = new ArrayList<String>(reslist.subList(start, Math.min(start + PAGE_SIZE, reslist.size())));
            page.add(DELETE_KEY);
            views.add(getGridChildView(page));
        }
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Indicator images exist for the first three pages only; any other position leaves
                // the indicator as it was.
                switch (position) {
                    case 0:
                        expressionIndex.setImageResource(R.drawable.f_index1);
                        break;
                    case 1:
                        expressionIndex.setImageResource(R.drawable.f_index2);
                        break;
                    case 2:
                        expressionIndex.setImageResource(R.drawable.f_index3);
                        break;
                }
            }
        });
    }

    private View getGridChildView(List<String> names) {
        // Inflated with no parent, because ExpressionPagerAdapter adds the page to the ViewPager
        // later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.expression_gridview, null);
        ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
        // The adapter is final so the click listener can map a tapped position back to its name.
        final ExpressionAdapter adapter = new ExpressionAdapter(getContext(), 1, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = adapter.getItem(position);
                if (DELETE_KEY.equals(filename)) {
                    deleteBeforeCursor();
                } else {
                    insertExpression(filename);
                }
            }
        });
        return view;
    }

    /** The face goes into the text as its key ("[微笑]") with the image drawn over it. */
    private void insertExpression(String filename) {
        // The text stores the face's key while the ImageSpan draws the face over the key's full
        // length, so the message sent carries the key.
        String key = EHomeApplication.emojMapValue.get(filename);
        int resId = getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        SpannableString spannableString = new SpannableString(key);
        spannableString.setSpan(new ImageSpan(getContext(), resId), 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append always adds at the end of the text, wherever the cursor is.
        editText.append(spannableString);
    }

    /** Deletes the face key just before the cursor, else one character. */
    private void deleteBeforeCursor() {
        if (TextUtils.isEmpty(editText.getText())) {
            return;
        }
        int selectionStart = editText.getSelectionStart();
        // A cursor at 0 has nothing before it to delete.
        if (selectionStart <= 0) {
            return;
        }
        String before = editText.getText().toString().substring(0, selectionStart);
        int index = before.lastIndexOf("[");
        // The text from the last "[" up to the cursor is removed as a whole only if it equals one
        // of the face keys. With "hi[微笑]" and the cursor at 6, index is 2 and 2..6 is deleted.
        // With "a[b" only "b" goes.
        if (index != -1 && EHomeApplication.emojMapValue.containsValue(before.substring(index))) {
            editText.getEditableText().delete(index, selectionStart);
        } else {
            editText.getEditableText().delete(selectionStart - 1, selectionStart);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The EditText's window token identifies the window whose soft keyboard is closed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public View getLl_face_container() {
        return llFaceContainer;
    }

    /**
     * Closes both the keyboard and the face panel, for a host that needs the whole bar collapsed.
     */
    public void hideKeyboardAndExpression() {
        hideKeyboard();
        llFaceContainer.setVisibility(View.GONE);
    }

    /**
     * Starts the camera writing into file; the result comes back to the container activity with
     * requestCode.
     */
    public void selectPicFromCamera(File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image into file. containerActivity then
        // gets requestCode back in its onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        containerActivity.startActivityForResult(intent, requestCode);
    }

    public void setContainerActivity(Activity containerActivity) {
        this.containerActivity = containerActivity;
    }

    public void setSendMessageListener(SendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }

    /** Shows the picture and camera buttons (chat). */
    public void setSuportImage(boolean suportImage) {
        // The picture and camera buttons always share one visibility.
        int visibility = suportImage ? View.VISIBLE : View.GONE;
        btnTakePicture.setVisibility(visibility);
        btnTakePhoto.setVisibility(visibility);
    }
}
