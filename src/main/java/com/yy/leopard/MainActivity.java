/*
 * Starts the app screen by getting the settings model from the activity's store, then shows the
 * host picker under the tag "host" on a first creation only. After a re-creation the fragment
 * manager restores the dialog, so it is not shown twice.
 */
package com.yy.leopard;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.youyuan.engine.core.viewmodel.ModelProvider;
import com.yy.leopard.business.setting.dialog.ChangeHostDialog;
import com.yy.leopard.business.setting.model.SettingUserInfoModel;

/** The launcher: creates the settings model and shows the host picker. */
public class MainActivity extends FragmentActivity {
    SettingUserInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = ModelProvider.getModel(this, SettingUserInfoModel.class);
        if (savedInstanceState == null) {
            new ChangeHostDialog().show(getSupportFragmentManager(), "host");
        }
    }
}
