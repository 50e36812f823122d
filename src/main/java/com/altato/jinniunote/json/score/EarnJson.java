package com.altato.jinniunote.json.score;

/**
 * The reply of getActivity (V2/getActivity), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class EarnJson {
}
