package com.altato.jinniunote.json.netbody;

import com.altato.jinniunote.json.NewUpadataJson;

/**
 * The body of upDateQueue (V2/upDateQueue): the records to upload, in NewUpadataJson's shape.
 */
public class UpDataBody extends NewUpadataJson {
}
