package com.altato.jinniunote.json.netbody;

/**
 * The body of deleteMember (V1/deleteMember), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class DeleteMemberBody {
}
