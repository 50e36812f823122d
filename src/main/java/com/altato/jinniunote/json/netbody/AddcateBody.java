package com.altato.jinniunote.json.netbody;

/**
 * The body of getCustomImages (V2/getCustomImg), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class AddcateBody {
}
