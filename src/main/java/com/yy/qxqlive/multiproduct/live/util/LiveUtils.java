package com.yy.qxqlive.multiproduct.live.util;

/** The live and IM services' app keys; the real values are not known here, so these are placeholders. */
public class LiveUtils {
    public static final String devAgroaId = "dev-agora-id";
    public static final String devIMKey = "dev-im-key";
    public static final String releaseAgroaId = "release-agora-id";
    public static final String releaseIMKey = "release-im-key";
}
