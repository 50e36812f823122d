package com.altato.jinniunote.json.netbody;

/**
 * The reply of applyExport (V1/applyExport), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ExportBill {
}
