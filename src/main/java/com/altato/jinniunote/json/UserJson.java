package com.altato.jinniunote.json;

/**
 * The reply of getId (V1/getId), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class UserJson {
}
