package com.altato.jinniunote.json.score;

/**
 * The reply of getUserScore (V1/getUserScore), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ScoreBean {
}
