package com.altato.jinniunote.json.netbody;

/**
 * The body of getChartsData (V1/getChartsData), the body of getTimeHeader (V1/getTimeHeader), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class ChartBody {
}
