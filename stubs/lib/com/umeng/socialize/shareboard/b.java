// Stand-in for the Umeng share SDK, an outside service: the share board's settings, under the
// scrambled name one screen uses.
package com.umeng.socialize.shareboard;

public class b extends ShareBoardConfig {
}
