// Stand-in for the Umeng share SDK, an outside service: a platform on the share board, under the
// scrambled name one screen uses.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class d extends SnsPlatform {
    public d(SHARE_MEDIA media) {
        super(media);
    }
}
