package com.altato.jinniunote.json;

/**
 * The reply of getScoreDetail (V2/getScoreDetail), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ScoreDetailJson {
}
