/*
 * Title input for a new circle post, wrapping one EditText. initView attaches an internal
 * TextWatcher that forwards only afterTextChanged to the watcher given through setTextWatcher; the
 * other two callbacks are not passed on. getTitle and setTitle read and write the text directly,
 * and setTitle writes null as empty.
 */
package com.ralnolor.home.forum.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ralnolor.home.R;
import com.ralnolor.home.base.util.NullSafeStrings;

/**
 * <p>Description: 发布圈子动态的标题</p>
 */

public class PostTitleView extends FrameLayout {

    private EditText titleEditText;
    /**
     * Only its afterTextChanged is called; the given watcher's beforeTextChanged and onTextChanged
     * are never invoked.
     */
    private TextWatcher textWatcher;

    public PostTitleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PostTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PostTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_send_post_title, this);
        titleEditText = (EditText) view.findViewById(R.id.et_title);
        // One fixed internal watcher is registered, so replacing textWatcher later needs no
        // listener removal on the EditText.
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // textWatcher is read on each change, so edits made before setTextWatcher is
                // called are not reported.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }
            }
        });
    }

    public String getTitle() {
        // Returns the text as typed, without trimming; an empty field gives "".
        return titleEditText.getText().toString();
    }

    public void setTitle(String title) {
        // setText also fires afterTextChanged, so a watcher that has been set also sees titles set
        // from code.
        titleEditText.setText(NullSafeStrings.nullToEmpty(title));
    }
}
