package com.altato.jinniunote.json;

/**
 * The reply of getChartsData (V1/getChartsData), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ChartData {
}
