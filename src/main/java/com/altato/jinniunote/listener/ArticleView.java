package com.altato.jinniunote.listener;

import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;

/**
 * Follows one upload of the local bills: onStart, the records read (onLedgersLoaded), the
 * server's answer (onSuccess or onFailure), and onFinish at the end.
 */
public interface ArticleView {
    void onLedgersLoaded(ArrayList<Ledger> results);

    void onStart();

    void onSuccess();

    void onFailure();

    void onFinish();
}
