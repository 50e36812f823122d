package com.altato.jinniunote.json;

/**
 * The reply of getMessage (V1/getMessage), the reply of getNotice (V1/getNotice), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class NoticeJson {
}
