package com.altato.jinniunote.json;

/**
 * The body of applyExport (V1/applyExport), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ExportBillBean {
}
