package com.altato.jinniunote.json.netbody;

/**
 * The body of updatePersonalCenter (V1/updatePersonalCenter), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class PersonBody {
}
