/*
 * Shows a full-screen list of preset server environments and, when one is tapped, switches the
 * app's network endpoints to it. HostAdapter holds eight fixed HostBean entries and binds each one
 * to a plain TextView row. A tap passes the entry to configDomain. configDomain saves every URL
 * and key to preferences, pushes the HTTP URLs into the ApiConfig instance, and rewrites the IM
 * socket address only when the IM URL changed. It then locks the dialog open by showing binding
 * view b and blocking back and outside-touch dismissal.
 */
package com.yy.leopard.business.setting.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youyuan.engine.core.base.BaseDialog;
import com.yy.http.ApiConfig;
import com.yy.leopard.R;
import com.yy.leopard.bizutils.ShareUtil;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.databinding.DialogChageHostBinding;
import com.yy.leopard.http.AppNetHelper;
import com.yy.leopard.http.UsableDomainManager;
import com.yy.leopard.socketio.IMConnect;
import com.yy.qxqlive.multiproduct.live.util.LiveUtils;
import com.yy.util.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import k8.ImSocketHolder;

public class ChangeHostDialog extends BaseDialog<DialogChageHostBinding> {
    @Override
    public void initViews() {
        // The list runs top to bottom without reversal. The divider decoration draws the line
        // between rows, since the rows built in onCreateViewHolder have no margins of their own.
        mBinding.a.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mBinding.a.setAdapter(new HostAdapter());
        mBinding.a.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, so the dialog's window exists. Both dimensions are set to
        // MATCH_PARENT so the list fills the screen instead of wrapping its rows. The edited
        // attributes are written back with setAttributes so the window applies the new size.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }


    public class HostAdapter extends RecyclerView.Adapter<HostHolder> {
        /**
         * The list is filled once in the constructor and never changed afterwards, so adapter
         * positions map one-to-one to the eight entries in insertion order.
         */
        private List<HostBean> mData = new ArrayList<>();

        /**
         * Each entry's arguments follow the HostBean constructor order: display name, base, image,
         * audio, video, IM, log host, production flag, then the agoraId and easeImKey values from
         * LiveUtils. Only the first two entries pass true for the production flag.
         */
        public HostAdapter() {
            mData.add(new HostBean("测试", "http://stream-test.example",
                    "http://backend-test.example",
                    "http://backend-test.example",
                    "http://media.example/store",
                    "http://im-test.example",
                    "http://backend-test.example",
                    true, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));

            mData.add(new HostBean("线上",
                    "http://main.example",
                    "http://pictures.example",
                    "http://sound.example",
                    "http://media.example/store",
                    "http://im.example",
                    "http://report.example",
                    true, LiveUtils.releaseAgroaId,
                    LiveUtils.releaseIMKey));

            mData.add(new HostBean("预上线",
                    "http://staging.example",
                    "http://staging.example",
                    "http://staging.example",
                    "http://media.example/store",
                    "http://im.example",
                    "http://staging.example",
                    false, LiveUtils.releaseAgroaId,
                    LiveUtils.releaseIMKey));


            // The four entries from here differ from the first entry only in their base URL, a LAN
            // address on port 7878, and in passing false as the production flag. Every other
            // endpoint and both keys are the same as the first entry's.
            mData.add(new HostBean("开发甲",
                    "http://192.168.123.28:7878",
                    "http://backend-test.example",
                    "http://backend-test.example",
                    "http://media.example/store",
                    "http://im-test.example",
                    "http://backend-test.example",
                    false, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));

            mData.add(new HostBean("开发乙",
                    "http://192.168.1.132:7878",
                    "http://backend-test.example",
                    "http://backend-test.example",
                    "http://media.example/store",
                    "http://im-test.example",
                    "http://backend-test.example",
                    false, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));

            mData.add(new HostBean("开发丙",
                    "http://192.168.123.83:7878",
                    "http://backend-test.example",
                    "http://backend-test.example",
                    "http://media.example/store",
                    "http://im-test.example",
                    "http://backend-test.example",
                    false, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));

            mData.add(new HostBean("开发丁",
                    "http://192.168.123.134:7878",
                    "http://backend-test.example",
                    "http://backend-test.example",
                    "http://media.example/store",
                    "http://im-test.example",
                    "http://backend-test.example",
                    false, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));
            // This entry uses one URL for every endpoint except video, which stays on the media
            // store path that all entries share.
            mData.add(new HostBean("直播域名",
                    "http://stream-test.example",
                    "http://stream-test.example",
                    "http://stream-test.example",
                    "http://media.example/store",
                    "http://stream-test.example",
                    "http://stream-test.example",
                    false, LiveUtils.devAgroaId,
                    LiveUtils.devIMKey));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull HostHolder holder, int position) {
            // The listener is set again on every bind, replacing the previous one, and the lambda
            // captures this bind's position. A stale position still points at the right entry
            // because mData never changes after construction.
            holder.host.setText(mData.get(position).name);
            holder.host.setOnClickListener(v -> {
                // This call comes before configDomain, so it is made even if anything in
                // configDomain throws.
                ShareUtil.r("CHANGED_HOST", true);
                HostBean domainINfo = mData.get(position);
                // The URL fields are passed separately and the whole bean is passed as well,
                // because configDomain reads agoraId and easeImKey only from the bean.
                configDomain(domainINfo.base, domainINfo.image, domainINfo.audio, domainINfo.video, domainINfo.im, domainINfo.logHost, domainINfo.isProductEnvironment, domainINfo);
            });
        }

        @NonNull
        @Override
        public HostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated: a white, centred 16dp label on a solid
            // colour with 20px padding. Each row matches the parent's width and wraps its height.
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#3a9ad9"));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(20, 20, 20, 20);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HostHolder(textView);
        }
    }

    public class HostHolder extends RecyclerView.ViewHolder {
        public TextView host;

        public HostHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a TextView.
            host = (TextView) itemView;
        }
    }

    /**
     * Holds one environment's settings. Its fields are public and are read directly by the adapter
     * and by configDomain.
     */
    public class HostBean {
        public String name;
        public String base;
        public String image;
        public String audio;
        public String video;
        public String im;
        public String logHost;
        public boolean isProductEnvironment;
        public String agoraId;
        public String easeImKey;

        public HostBean(String name, String base, String image, String audio, String video, String im, String logHost, boolean isProductEnvironment, String agoraId, String easeImKey) {
            this.base = base;
            this.image = image;
            this.audio = audio;
            this.video = video;
            this.im = im;
            this.name = name;
            this.logHost = logHost;
            this.isProductEnvironment = isProductEnvironment;
            this.agoraId = agoraId;
            this.easeImKey = easeImKey;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_chage_host;
    }

    @Override
    public void initEvents() {

    }

    /**
     * The order of steps matters: preferences are written first, then ApiConfig is updated, and
     * only then is the IM address compared against the stored value, before that value is
     * overwritten.
     */
    private void configDomain(String newBaseUrl, String newImageUrl, String newAudioUrl, String newVideoUrl, String newImUrl, String newLogHost, boolean isproduct, HostBean info) {
        // The base URL is stored under two keys, and the image, audio, video and log URLs each
        // under their own key. The production flag and the two IDs are saved through saveBoolean
        // and saveString instead of saveBaseDomain.
        PreferenceUtil.saveBaseDomain("http://xiuqiu.zywx521.com", newBaseUrl);
        PreferenceUtil.saveBaseDomain("URL_HOST", newBaseUrl);
        PreferenceUtil.saveBaseDomain("URL_UPLOAD_IMAGE_HOST", newImageUrl);
        PreferenceUtil.saveBaseDomain("URL_UPLOAD_AUDIO_HOST", newAudioUrl);
        PreferenceUtil.saveBaseDomain("URL_UPLOAD_VIDEO_JJ_HOST", newVideoUrl);
        PreferenceUtil.saveBaseDomain("URL_CLIENT_LOG_HOST", newLogHost);
        PreferenceUtil.saveBoolean("IS_PRODUCT_ENVIRONMENT_V1", isproduct);
        PreferenceUtil.saveString("KEY_AGORA_ID", info.agoraId);
        PreferenceUtil.saveString("EASE_IM_APPKEY", info.easeImKey);
        try {
            // Applies the base, video, audio, image and log URLs to the ApiConfig instance. The IM
            // URL is not part of this chain and is handled below.
            ApiConfig.getInstance().setBaseUrl(newBaseUrl)
                    .setVideoUrl(newVideoUrl)
                    .setAudioUrl(newAudioUrl)
                    .setImageUrl(newImageUrl)
                    .setLogUrl(newLogHost);
        } catch (ExceptionInInitializerError e) {
            //配置类初始化失败时重置网络帮助类
            AppNetHelper.getInstance().e();
        }

        String oldImDomain = PreferenceUtil.getBaseDomain("URL_IM_HOST", "http://im.example");
        if (!oldImDomain.equals(newImUrl)) {
            // Both the old and the new URL are passed through UsableDomainManager.b. The two
            // results become the search and replacement strings for the socket address below.
            String oldDomain = UsableDomainManager.getInstance().b(oldImDomain);
            String newDomain = UsableDomainManager.getInstance().b(newImUrl);
            PreferenceUtil.saveBaseDomain("URL_IM_HOST", newImUrl);
            // When there is no current socket address, the new IM URL is used whole. Otherwise
            // every occurrence of the old result inside the existing address is swapped and the
            // rest is kept. If the old result does not appear in the address, replace leaves the
            // address unchanged.
            if (TextUtils.isEmpty(ImSocketHolder.c)) {
                ImSocketHolder.c = newImUrl;
            } else {
                ImSocketHolder.c = ImSocketHolder.c.replace(oldDomain, newDomain);
            }
            // IMConnect.u and then IMConnect.r run only when ImSocketHolder.a exists and reports
            // connected. With no live connection, the new address is only stored in
            // ImSocketHolder.c.
            if (ImSocketHolder.a != null && ImSocketHolder.a.isConnected()) {
                IMConnect.u();
                IMConnect.r();
            }
        }
        // After the switch the dialog is made hard to leave: binding view b becomes visible and
        // touches outside no longer cancel. The key listener returns true for the back key on both
        // down and up events, so back is consumed, while other keys return false and are handled
        // normally.
        mBinding.b.setVisibility(View.VISIBLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
        LogUtil.b("UrlFilter findDomain domain :  newBaseUrl: " + newBaseUrl + "\nnewImageUrl: " + newImageUrl + "\nnewAudioUrl: " + newAudioUrl + "\nnewVideoUrl: " + newVideoUrl);
    }
}
