package com.altato.jinniunote.json.score;

/**
 * The reply of getAwards (V2/getAwards), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class Flowjson {
}
