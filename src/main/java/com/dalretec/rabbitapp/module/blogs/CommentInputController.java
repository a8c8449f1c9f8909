/*
 * Drives a comment bar made of a text field, an emoji button, a send button and an emoticon picker
 * panel. bindViews looks the views up by id and wires the click, focus and text listeners. The
 * soft keyboard and the picker are kept exclusive: showing the picker hides the keyboard, and the
 * keyboard-shown callback hides the picker. Sending passes the text and replyTargetId to
 * OnCommentSendListener and disables the send button until reset. Delayed steps run on one
 * Handler, and release removes its pending runnables.
 */
package com.dalretec.rabbitapp.module.blogs;

import stats.Analytics;

import permission.EmoticonHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.chat.muliao.R;

import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class CommentInputController implements IEmoticonSelectedListener, EmoticonHelper.KeyboardListener, View.OnClickListener {
    public OnCommentSendListener sendListener;
    public Activity activity;
    public EditText inputEdit;
    public EmoticonPickerView emoticonPicker;
    public Button emojiButton;
    public Button sendButton;
    public EmoticonHelper emoticonHelper;
    public Handler handler;
    /**
     * Posted with a 200 ms delay by showEmoticonPicker and cancelled by hideEmoticonPicker and
     * release.
     */
    public Runnable showPickerRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPicker.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Created on first use in scheduleHidePicker and reused, so a single removeCallbacks in
     * release cancels it.
     */
    public Runnable hideRunnable;
    public Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            focusInput();
        }
    };
    /**
     * Set false by hideKeyboard so the next focusInput moves the cursor to the end of the text.
     */
    public boolean inputActive = true;
    public String hint = "";
    public String replyTargetId;

    public CommentInputController(Activity activity, View rootView, OnCommentSendListener sendListener) {
        // With a missing or finishing activity the controller stays unbound: no views, handler or
        // listeners are set.
        if(activity==null||activity.isFinishing())return;
        this.sendListener = sendListener;
        this.activity = activity;
        bindViews(rootView);
    }

    public final void bindViews(View root) {
        if (root == null) return;
        emoticonHelper = new EmoticonHelper(activity);
        emoticonHelper.setListener(this);
        handler = new Handler();
        inputEdit = root.findViewById(R.id.et_input);
        emoticonPicker = root.findViewById(R.id.emoticon_picker_view);
        sendButton = root.findViewById(R.id.btn_comment);
        emojiButton = root.findViewById(R.id.btn_emoji);
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emoticonPicker.setWithSticker(false);
        bindTextWatcher();
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    Analytics.trackEvent(activity, "Comment_Click");
                }
            }
        });
    }

    public final void bindTextWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Range of the latest edit, saved in onTextChanged so afterTextChanged converts
            // emoticon tags only in the inserted text.
            int start;
            int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(activity, s, start, count);
                // The send button is shown only while the field holds text.
                sendButton.setVisibility(TextUtils.isEmpty(inputEdit.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public final void showEmoticonPicker() {
        // The keyboard is hidden first because keyBoardShow hides the picker. The picker is made
        // visible now and again 200 ms later through showPickerRunnable.
        hideKeyboard();
        inputEdit.requestFocus();
        handler.postDelayed(showPickerRunnable, 200);
        emoticonPicker.setVisibility(View.VISIBLE);
        emoticonPicker.show(this);
    }

    public final void hideEmoticonPicker() {
        // Cancels a pending delayed show so it cannot reopen the picker after it is hidden.
        handler.removeCallbacks(showPickerRunnable);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard() {
        inputActive = false;
        handler.removeCallbacks(focusRunnable);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
    }

    public final void scheduleHidePicker(boolean immediately) {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    hideEmoticonPicker();
                }
            };
        }
        // Without immediately, the hide waits one double-tap timeout; even a 0 delay runs later on
        // the handler, not inline.
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hideRunnable, delay);
    }

    public interface OnCommentSendListener {
        void onCommentSend(String content, String replyId);
    }

    @Override
    public void keyBoardShow(int height) {
        // Keeps the picker and the soft keyboard from showing at the same time.
        hideEmoticonPicker();
    }

    @Override
    public void keyBoardHide(int height) {
    }

    /**
     * Returns whether the picker was visible before the hide is scheduled, so the caller knows
     * whether a panel was dismissed.
     */
    public boolean dismissPicker(boolean directly) {
        boolean showing;
        if (emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE) {
            showing = true;
        } else showing = false;
        scheduleHidePicker(directly);
        return showing;
    }

    /**
     * Only pending runnables and the helper listener are cleared; the views and the send listener
     * keep their references.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(focusRunnable);
            handler.removeCallbacks(showPickerRunnable);
            handler.removeCallbacks(hideRunnable);
        }
        if (emoticonHelper != null) {
            emoticonHelper.setListener(null);
        }
    }

    public void reset() {
        // Re-enables the send button that onClick disabled, clears the reply target and text, then
        // hides the picker after the double-tap timeout.
        sendButton.setClickable(true);
        setReplyTarget(null, null);
        inputEdit.setText("");
        dismissPicker(false);
    }

    public void focusInput() {
        inputEdit.requestFocus();
        // The cursor is moved to the end only when input was deactivated by hideKeyboard.
        if (!inputActive) {
            inputEdit.setSelection(inputEdit.getText().length());
            inputActive = true;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    @Override
    public void onEmojiSelected(String tag) {
        Editable editable = inputEdit.getText();
        if (tag.equals("/DEL")) { //删除
            // The delete entry is sent as a Delete key press, so it acts like backspace at the
            // cursor.
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEdit.getSelectionStart();
            int end = inputEdit.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            // Replaces the selection with the tag; the text watcher then converts the inserted tag
            // via MoonUtil.replaceEmoticons.
            editable.replace(start, end, tag);
        }
    }

    @Override
    public void onStickerSelected(String s, String s1) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // The button stays unclickable until reset() is called, so repeated taps before
                // then send nothing more.
                view.setClickable(false);
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    if (sendListener != null) {
                        sendListener.onCommentSend(inputEdit.getText().toString(), replyTargetId);
                    }
                    Analytics.trackEvent(activity, "Comment_Send_Click");
                }
                break;
            case R.id.btn_emoji:
                toggleEmoticonPicker();
                break;
        }
    }

    public final void toggleEmoticonPicker() {
        // Any state other than GONE, including INVISIBLE, counts as showing.
        if (emoticonPicker != null && emoticonPicker.getVisibility() != View.GONE) {
            hideEmoticonPicker();
        } else {
            showEmoticonPicker();
        }
    }

    public void setReplyTarget(String targetId, String nickname) {
        this.replyTargetId = targetId;
        // With a nickname the hint becomes "回复" plus the nickname and a colon; otherwise the
        // default comment hint string is used.
        hint = !TextUtils.isEmpty(nickname) ?
                String.format("回复%s:", nickname) :
                activity.getString(R.string.et_blog_comment_def_hint);
        inputEdit.setHint(hint);
    }
}
