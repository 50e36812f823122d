package com.altato.jinniunote.json.netbody;

/**
 * The body of getMemoHints (V2/getMemoHints), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BeizhuBody {
}
