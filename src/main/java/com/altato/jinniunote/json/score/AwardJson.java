package com.altato.jinniunote.json.score;

/**
 * The reply of displaySign (V1/displaySign), the reply of getAwardsImg (V1/getAwardsImg), as ApiService declares it; the app reads and sets none of its fields yet.
 */
public class AwardJson {
}
