package com.calrinex.dreamtrips_lite.models.dreamtrips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A trip image: type is "RETINA" or "NORMAL", url the full picture and thumb.url the list thumbnail.
 */
public class Image {
    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("thumb")
    @Expose
    private Thumb thumb;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public Thumb getThumb() { return thumb; }

    public void setThumb(Thumb thumb) { this.thumb = thumb; }

    /** The thumbnail object, which carries only its own url. */
    public static class Thumb {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }
    }
}
