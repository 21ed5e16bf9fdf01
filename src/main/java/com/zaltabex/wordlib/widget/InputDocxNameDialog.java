/*
 * Shows a dialog that asks for a document name, drops some typed characters, and hands a non-empty
 * name to an InputListener. The views are wired in init, which runs from onCreate, so they exist
 * only after the dialog is first shown. The listener must be set before Confirm is tapped, and
 * confirming does not dismiss the dialog.
 */
package com.zaltabex.wordlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.R;

import java.util.regex.Pattern;

public class InputDocxNameDialog extends Dialog {

    EditText etInputName;
    TextView tvCancel;
    TextView tvConfirm;
    private InputListener inputListener;

    public InputDocxNameDialog(Context context) {
        super(context, R.style.StyleBaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_name_dialog_layout);
        init();
    }

    private void init() {
        etInputName = findViewById(R.id.etInputName);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        // The filter sees each inserted chunk as source. Returning an empty string drops the whole
        // chunk, and returning null keeps it unchanged.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // find() means one match from these ranges anywhere in an inserted chunk rejects
                // the whole chunk.
                if (emoji.matcher(source).find()) {
                    return "";
                }
                // A space or dot is rejected only when it is the entire chunk, so pasting "a b" or
                // "a.b" gets through.
                if (TextUtils.equals(source, " ")) {
                    return "";
                }
                if (TextUtils.equals(source, ".")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the layout set, such as a maximum length.
        etInputName.setFilters(new InputFilter[]{emojiFilter});
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast, keeps the dialog open and does not call the
                // listener.
                if (TextUtils.isEmpty(etInputName.getText().toString())) {
                    ToastUtils.showShort("请先输入文档名字");
                    return;
                }
                inputListener.nameInputSuccess(etInputName.getText().toString());
            }
        });

    }
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
    public interface InputListener {
        void nameInputSuccess(String name);
    }
}
