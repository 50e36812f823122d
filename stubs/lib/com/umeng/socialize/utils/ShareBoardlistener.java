// Stand-in for the Umeng share SDK, an outside service: hears which platform of the share board
// was tapped, under the name each screen overrides.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.shareboard.d;

public interface ShareBoardlistener {
    default void a(d platform, SHARE_MEDIA media) {
    }

    default void onclick(SnsPlatform platform, SHARE_MEDIA media) {
    }
}
