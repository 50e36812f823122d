package com.altato.jinniunote.json.score;

import java.util.ArrayList;

/**
 * The reply of getUserScore (V1/getUserScore): the user's point activities.
 */
public class ScoreBean {
    private ArrayList<UserScoreJson> list;

    public ArrayList<UserScoreJson> getList() {
        return list;
    }
}
