package com.altato.jinniunote.base;

/**
 * The same base as BaseFragmentActivity, under the name some screens use.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
