package com.altato.jinniunote.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The skin list's positions whose "not downloaded" cover is hidden: the skins already downloaded.
 */
public class HiddenPositionStore {
    private static final Set<Integer> POSITIONS = new HashSet<>();

    public static Set<Integer> getPositions() {
        return POSITIONS;
    }
}
