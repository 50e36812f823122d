/*
 * Declares the view, model and presenter roles of the category editing screen and the calls each
 * one accepts from the others.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;

import java.util.ArrayList;

public interface AddContract {
    interface AddbookView extends BaseView {
        void showSceneName(String name);

        /**
         * centerX and centerY are the tap coordinates that the fragment's click reports, passed
         * through unchanged.
         */
        void showCategoryAt(CategoryList category, float centerX, float centerY);

        void showAddCategory();

        /**
         * AddBookP calls this with 2 or 1 from the type radios, and always passes false for
         * isEdit.
         */
        void updateCategoryType(int type, boolean isEdit);
    }

    interface AddbookModel extends BaseModel {
        void fetchCategories(ValueListener<GetCategoryJson> listener, int type);

        /**
         * On success, the listener receives the first message string of the server response.
         */
        void moveCategory(ValueListener<String> listener, CategoryList category);

        void fetchCategoriesForScene(ValueListener<ArrayList<CategoryList>> listener, int type, int sceneId);
    }

    /**
     * The abstract methods are package-private, so only classes in this package can call them.
     */
    abstract class AddBookPresenter extends BasePresent<AddbookModel, AddbookView> {
        abstract void loadCategories(int type, boolean refresh);

        abstract void removeCategory(CategoryList category);

        abstract void initFirstIndicators(LinearLayout indicatorLayout);

        abstract void initSecondIndicators(LinearLayout indicatorLayout);

        abstract void bindFirstPager(ViewPager pager);

        abstract void bindSecondPager(ViewPager secondPager);

        abstract void bindCateList(RecyclerView cateList);

        abstract void showScenesPop(View parent);

        abstract void refreshFirstPager();

        abstract void bindTypeRadios(RadioGroup typeGroup, RadioButton expenseBtn, RadioButton incomeBtn);

        /**
         * AddBookP also records sceneId before it fetches.
         */
        abstract void loadCategoriesForScene(int categoryType, int sceneId);

        abstract void setContext(Context context);
    }
}
