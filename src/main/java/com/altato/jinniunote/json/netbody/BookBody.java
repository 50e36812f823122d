package com.altato.jinniunote.json.netbody;

/**
 * The body of updateBookData (V1/updateBookData), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BookBody {
}
