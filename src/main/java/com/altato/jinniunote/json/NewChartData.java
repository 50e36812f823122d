package com.altato.jinniunote.json;

/**
 * The reply of getTimeHeader (V1/getTimeHeader), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class NewChartData {
}
