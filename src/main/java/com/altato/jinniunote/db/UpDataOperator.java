/*
 * Turns Ledger rows into UpJson objects for upload; numbers are written as strings, and the user
 * id is taken from UserSession rather than from the row. getJson serializes the result with Gson,
 * and getJsonForLists returns the objects themselves. Both normalize timestamps the same way: a
 * value with 13 or more decimal digits is divided by 1000, and a shorter value is passed through
 * unchanged. When a ledger's time is 0, createdAt stands in for it.
 */
package com.altato.jinniunote.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.altato.jinniunote.json.UpJson;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;

/**
 * Builds the upload payload from Ledger rows.
 */
public class UpDataOperator {
    private static UpDataOperator mInstance;

    private UpDataOperator() {
    }

    public static UpDataOperator getInstance() {
        if (mInstance == null) {
            synchronized (UpDataOperator.class) {
                mInstance = new UpDataOperator();
            }
        }
        return mInstance;
    }

    /**
     * 获取要上传的json
     *
     * @return
     */
    public String getJson(ArrayList<Ledger> list) {
        // Each Ledger row produces exactly one UpJson, in the same order.
        ArrayList<UpJson> listJson = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Ledger ledgerItem = list.get(i);
            UpJson upJson = new UpJson();
            // Appending "" converts numeric fields to their decimal strings.
            upJson.setAccount(ledgerItem.getAccount() + "");
            upJson.setCategory_id(ledgerItem.getCategoryId() + "");
            upJson.setCategory_name(ledgerItem.getCategoryName());
            upJson.setDemo(ledgerItem.getDemo());
            upJson.setIdentification(ledgerItem.getName());
            upJson.setStatus(ledgerItem.getStatus() + "");
            upJson.setBook_id(ledgerItem.getBookId());
            String created = ledgerItem.getCreatedAt() + "";
            String updated = ledgerItem.getUpdatedAt() + "";
            // A time of 0 becomes an empty string, which selects the createdAt fallback below.
            String time = ledgerItem.getTime() == 0 ? "" : ledgerItem.getTime() + "";
            if (!TextUtils.isEmpty(time)) {
                // For example, 1700000000123 has 13 digits and becomes 1700000000, while
                // 1700000000 has 10 digits and is kept as it is.
                if (time.length() >= 13) {
                    upJson.setTime(ledgerItem.getTime() / 1000 + "");
                } else {
                    upJson.setTime(time + "");
                }

            } else {
                // Fallback: time takes the normalized createdAt.
                if (created.length() >= 13) {
                    upJson.setTime(ledgerItem.getCreatedAt() / 1000 + "");
                    upJson.setCreated_at(ledgerItem.getCreatedAt() / 1000 + "");//创建时间
                } else {
                    upJson.setTime(ledgerItem.getCreatedAt() + "");
                    upJson.setCreated_at(ledgerItem.getCreatedAt() + "");//创建时间
                }
            }
            // created_at is set here for every row, so it is written even when the time branch did
            // not set it.
            if (created.length() >= 13) {
                upJson.setCreated_at(ledgerItem.getCreatedAt() / 1000 + "");//创建时间
            } else {
                upJson.setCreated_at(ledgerItem.getCreatedAt() + "");//创建时间
            }
            // updated_at is normalized by the same 13-digit rule.
            if (updated.length() >= 13) {
                upJson.setUpdated_at(ledgerItem.getUpdatedAt() / 1000 + "");//更新时间
            } else {
                upJson.setUpdated_at(ledgerItem.getUpdatedAt() + "");//更新时间
            }
            // The same session user id is stamped on every row of the batch.
            upJson.setUser_id(UserSession.getUserId());//用户id

            upJson.setType("" + ledgerItem.getType());
            listJson.add(upJson);
        }
        // Serializes the list as a JSON array of UpJson objects.
        String json = new Gson().toJson(listJson);
        return json;
    }

    /**
     * Same mapping as getJson without serialization; a change to one should be made to both, or
     * the two outputs will differ.
     */
    public ArrayList<UpJson> getJsonForLists(ArrayList<Ledger> list) {
        ArrayList<UpJson> listJson = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Ledger ledgerItem = list.get(i);
            UpJson upJson = new UpJson();
            upJson.setAccount(ledgerItem.getAccount() + "");
            upJson.setCategory_id(ledgerItem.getCategoryId() + "");
            upJson.setCategory_name(ledgerItem.getCategoryName());
            upJson.setDemo(ledgerItem.getDemo());
            upJson.setIdentification(ledgerItem.getName());
            upJson.setStatus(ledgerItem.getStatus() + "");
            upJson.setBook_id(ledgerItem.getBookId());
            String created = ledgerItem.getCreatedAt() + "";
            String updated = ledgerItem.getUpdatedAt() + "";
            String time = ledgerItem.getTime() == 0 ? "" : ledgerItem.getTime() + "";
            if (!TextUtils.isEmpty(time)) {
                if (time.length() >= 13) {
                    upJson.setTime(ledgerItem.getTime() / 1000 + "");
                } else {
                    upJson.setTime(time + "");
                }

            } else {
                if (created.length() >= 13) {
                    upJson.setTime(ledgerItem.getCreatedAt() / 1000 + "");
                    upJson.setCreated_at(ledgerItem.getCreatedAt() / 1000 + "");//创建时间
                } else {
                    upJson.setTime(ledgerItem.getCreatedAt() + "");
                    upJson.setCreated_at(ledgerItem.getCreatedAt() + "");//创建时间
                }
            }
            if (created.length() >= 13) {
                upJson.setCreated_at(ledgerItem.getCreatedAt() / 1000 + "");//创建时间
            } else {
                upJson.setCreated_at(ledgerItem.getCreatedAt() + "");//创建时间
            }
            if (updated.length() >= 13) {
                upJson.setUpdated_at(ledgerItem.getUpdatedAt() / 1000 + "");//更新时间
            } else {
                upJson.setUpdated_at(ledgerItem.getUpdatedAt() + "");//更新时间
            }
            upJson.setUser_id(UserSession.getUserId());//用户id

            upJson.setType("" + ledgerItem.getType());
            listJson.add(upJson);
        }
        return listJson;
    }

}
