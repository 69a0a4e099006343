/*
 * Holds one process-wide set of service hosts. Each URL is read from stored settings under its key
 * when the single instance is built, falling back to the given default. The setters change a URL
 * in memory only and return the instance so calls chain.
 */
package com.yy.http;

import com.yy.util.util.PreferenceUtil;

/** The hosts in use: the stored ones (the production ones if none) when the class is first used. */
public class ApiConfig {
    /**
     * Created during class initialization, so PreferenceUtil.init must have run before ApiConfig
     * is first touched.
     */
    private static final ApiConfig INSTANCE = new ApiConfig();

    private String baseUrl = PreferenceUtil.getBaseDomain("URL_HOST", "http://main.example");
    private String imageUrl = PreferenceUtil.getBaseDomain("URL_UPLOAD_IMAGE_HOST", "http://pictures.example");
    private String audioUrl = PreferenceUtil.getBaseDomain("URL_UPLOAD_AUDIO_HOST", "http://sound.example");
    private String videoUrl = PreferenceUtil.getBaseDomain("URL_UPLOAD_VIDEO_JJ_HOST", "http://media.example/store");
    private String logUrl = PreferenceUtil.getBaseDomain("URL_CLIENT_LOG_HOST", "http://report.example");

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Not saved to settings, so the next launch reads the stored value again.
     */
    public ApiConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public ApiConfig setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ApiConfig setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public ApiConfig setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public ApiConfig setLogUrl(String logUrl) {
        this.logUrl = logUrl;
        return this;
    }
}
