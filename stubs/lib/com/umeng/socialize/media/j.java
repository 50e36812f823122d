// Stand-in for the Umeng share SDK, an outside service: the web page to share, under the
// scrambled name one screen uses.
package com.umeng.socialize.media;

public class j extends UMWeb {
    public j(String url) {
        super(url);
    }
}
