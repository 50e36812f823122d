/*
 * Holds an award id and a mobile string, set only by the constructor, with no accessors.
 */
package com.altato.jinniunote.json.netbody;

//领取活动
public class Acticlebody {
    public Acticlebody(int award_id, String mobile) {
        this.award_id = award_id;
        this.mobile = mobile;
    }

    private int award_id;
    private String mobile;
}
