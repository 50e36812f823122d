/*
 * Defines the model, view and presenter roles for the category screen. The presenter extends
 * BasePresent typed with CategoryModel and CategoryView, so it calls model methods that answer
 * through ValueListener callbacks and then updates the view through its show and set methods.
 */
package com.altato.jinniunote.ui.activitys.category;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.json.CategoryJson;

public interface CategoryContract {
    //model层
    public interface CategoryModel extends BaseModel {
        /**
         * The result arrives later through listener, not as a return value; cateType is sent to
         * the server as the category type.
         */
        void loadAllCategories(ValueListener<CategoryJson> listener, String cateType);

        void saveCategory(ValueListener<Object> listener, String typeName, int regionType, String categoryName, String categoryId);

        void renameCategory(ValueListener<Object> listener, String oldName, String newName);

        void deleteCategory(ValueListener<Object> listener, String typeName);

        /**
         * The answer comes back as a Boolean through listener rather than being returned.
         */
        void checkTypeExists(ValueListener<Boolean> listener, int type, String typeName);

        /**
         * Takes no listener, so a caller gets neither a result nor an error back from this call.
         */
        void changeOrder(String typeName, int logicType);
    }

    //view层
    public interface CategoryView extends BaseView {
        void showCategoryChanged(boolean reload, int logicType, int type);//view层
        void showSaveResult(boolean result);

        void setRemovedListVisible(boolean visible);

        /** Whether bills of the book carry the name that saveCategory checked. */
        void onTypeChecked(boolean exists, int position, int type);
    }

    //present层
    public abstract class CategoryPresent extends BasePresent<CategoryModel, CategoryView> {
        /**
         * These abstract methods have no access modifier, so they are package-private and only a
         * subclass in this same package can implement them.
         */
        abstract void saveCategory(String category, int type, int position);

        abstract void setupRecyclerView(Context context, RecyclerView recyclerView);

        abstract void loadCategories(int type);

        abstract void deleteCategory(String category);

        abstract void renameCategory(String category, String newName);

        abstract void updateItemState(int regionType, int logicType, boolean isCategorySelect);

        abstract void setupItemTouch(Context context, RecyclerView recyclerView);

    }
}
