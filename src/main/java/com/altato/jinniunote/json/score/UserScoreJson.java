package com.altato.jinniunote.json.score;

/**
 * A point activity: type (1 is the daily sign-in), whether it is done today, its id and its
 * points.
 */
public class UserScoreJson {
    private int type;
    private int is_finish;
    private String activity_id;
    private int activity_score;

    public int getType() {
        return type;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public int getActivity_score() {
        return activity_score;
    }
}
