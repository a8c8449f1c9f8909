package com.pingan.baselibs.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pingan.baselibs.R;

/**
 * Explains a permission request: shows the "content" argument and one button labelled
 * "button_text". The button calls onClick and closes; closing any other way calls onCancel.
 */
public class CommonPermissionDialog2 extends DialogFragment {

    public interface OnPermissionDialogListener {
        void onClick(View view);

        void onCancel();
    }

    public OnPermissionDialogListener listener;
    public boolean clicked;

    public void setOnPermissionDialogListener(OnPermissionDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common_permission, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_content)).setText(args.getString("content"));
        TextView button = view.findViewById(R.id.btn_ok);
        if (args.getString("button_text") != null) {
            button.setText(args.getString("button_text"));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!clicked && listener != null) {
            listener.onCancel();
        }
    }
}
