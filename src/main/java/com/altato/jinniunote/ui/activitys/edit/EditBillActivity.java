package com.altato.jinniunote.ui.activitys.edit;

import com.altato.jinniunote.ui.activitys.account.AccountActivity;

/**
 * Views and edits the bill given in the extra "data" (a TypeDataJson), on the bill entry screen.
 */
public class EditBillActivity extends AccountActivity {
}
