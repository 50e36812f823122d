package com.altato.jinniunote.json.netbody;

/**
 * The body of updateName (V1/updateName), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class UpdateNameBody {
}
