package com.altato.jinniunote.json.netbody;

/**
 * The body of register (V1/register), the body of resetPassword (V1/resetPassword), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class RegisterBody {
}
