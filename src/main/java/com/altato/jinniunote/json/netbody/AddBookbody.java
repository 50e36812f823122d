package com.altato.jinniunote.json.netbody;

/**
 * The body of createBook (V1/createBook), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class AddBookbody {
}
