/*
 * Robolectric tests of the host picker that MainActivity shows at launch, driven by tapping rows
 * of its list. They check the eight preset rows and the full-screen window. They also check that a
 * pick stores the chosen hosts and flags, applies the base URL, and leaves the dialog impossible
 * to dismiss. Two tests hold a real socket to a local listener: a different IM host must close it
 * and rewrite the address, and the same host must leave it open.
 */
package com.yy.leopard.business.setting.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.http.ApiConfig;
import com.yy.leopard.MainActivity;
import com.yy.leopard.R;
import com.yy.leopard.socketio.IMConnect;
import com.yy.util.util.PreferenceUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import k8.ImSocketHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets all eight rows be laid out as child views, which getChildAt and tap rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChangeHostDialogTest {
    private ChangeHostDialog dialog;
    private RecyclerView list;

    @Before
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the main looper commits the dialog's fragment transaction so the tag lookup
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (ChangeHostDialog) activity.getSupportFragmentManager().findFragmentByTag("host");
        list = dialog.getDialog().findViewById(R.id.a);
    }

    private void tap(int position) {
        list.getChildAt(position).performClick();
    }

    @Test
    public void startShowsFullScreenListOfPresets() {
        String[] names = {"测试", "线上", "预上线", "开发甲", "开发乙", "开发丙", "开发丁", "直播域名"};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        WindowManager.LayoutParams window = dialog.getDialog().getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.height);
        // View b stays hidden until a host is picked.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.b).getVisibility());
    }

    @Test
    public void pickStoresAndAppliesHostsAndLocksDialog() {
        tap(2);
        SharedPreferences settings = dialog.requireContext().getSharedPreferences("settings", 0);
        assertTrue(settings.getBoolean("CHANGED_HOST", false));
        assertEquals("http://staging.example", settings.getString("URL_HOST", null));
        assertEquals("http://media.example/store", settings.getString("URL_UPLOAD_VIDEO_JJ_HOST", null));
        assertFalse(settings.getBoolean("IS_PRODUCT_ENVIRONMENT_V1", true));
        assertEquals("release-im-key", settings.getString("EASE_IM_APPKEY", null));
        assertEquals("http://staging.example", ApiConfig.getInstance().getBaseUrl());

        Dialog shown = dialog.getDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.b).getVisibility());
        // Once a host is picked, a back press must leave the dialog showing.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shown.isShowing());
        assertFalse(((ShadowDialog) shadowOf(shown)).isCancelableOnTouchOutside());
    }

    private Socket connectIm(ServerSocket listener) throws Exception {
        // Cleared so the wait loop sees only the new connection.
        ImSocketHolder.a = null;
        ImSocketHolder.c = "http://127.0.0.1:" + listener.getLocalPort();
        IMConnect.r();
        // r connects on its own thread, so poll until it stores the socket.
        while (ImSocketHolder.a == null) {
            Thread.sleep(10);
        }
        return ImSocketHolder.a;
    }

    @Test
    public void newImHostRewritesAddressAndReconnects() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // A stored IM host unlike row 0's, so that pick counts as a change.
            PreferenceUtil.saveBaseDomain("URL_IM_HOST", "http://127.0.0.1");
            Socket old = connectIm(listener);
            tap(0);
            assertTrue(old.isClosed());
            // The running address keeps the listener's port under the new host, while the setting
            // stores the host alone.
            assertEquals("http://im-test.example:" + listener.getLocalPort(), ImSocketHolder.c);
            assertEquals("http://im-test.example", PreferenceUtil.getBaseDomain("URL_IM_HOST", null));
        }
    }

    @Test
    public void sameImHostLeavesSocketAlone() throws Exception {
        try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Socket socket = connectIm(listener);
            String address = ImSocketHolder.c;
            tap(1);
            // Row 1 counts as the same IM host, so the socket stays open and c keeps the listener
            // address.
            assertFalse(socket.isClosed());
            assertEquals(address, ImSocketHolder.c);
        }
    }
}
