// Stand-in for the Umeng share SDK, an outside service: a web page to share.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    public String description;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    /** The description. */
    public void a(String description) {
        this.description = description;
    }

    /** The title. */
    public void b(String title) {
        this.title = title;
    }

    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
