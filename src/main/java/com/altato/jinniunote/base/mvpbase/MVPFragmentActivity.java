package com.altato.jinniunote.base.mvpbase;

import android.os.Bundle;

import com.altato.jinniunote.base.BaseFragmentActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen with a presenter P and a model M, both made from the type arguments of the screen (or
 * of the screen it extends) and joined (the screen is the view) before initView.
 */
public abstract class MVPFragmentActivity<P extends BasePresent, M extends BaseModel> extends BaseFragmentActivity {
    public P mPresenter;
    public M mModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (P) create(0);
        mModel = (M) create(1);
        mPresenter.setVM(this, mModel);
        initView();
    }

    private Object create(int index) {
        Class<?> screen = getClass();
        while (!(screen.getGenericSuperclass() instanceof ParameterizedType)) {
            screen = screen.getSuperclass();
        }
        Type type = screen.getGenericSuperclass();
        try {
            return ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract void initView();
}
