package com.yy.leopard.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.leopard.R;

/** The binding of layout dialog_chage_host, written by hand as the data-binding compiler would. */
public class DialogChageHostBinding {
    public final RecyclerView a;
    public final View b;

    private DialogChageHostBinding(View root) {
        a = root.findViewById(R.id.a);
        b = root.findViewById(R.id.b);
    }

    public static DialogChageHostBinding bind(View root) {
        return new DialogChageHostBinding(root);
    }
}
