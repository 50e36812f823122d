package com.altato.jinniunote.json.netbody;

/**
 * The body of getMemberListInfo (V1/getMemberListInfo), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class BookMemberInfo {
}
