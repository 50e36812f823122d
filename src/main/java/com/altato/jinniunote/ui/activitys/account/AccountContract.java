/*
 * Declares the pieces of an MVP split for recording bills. The first piece is an abstract
 * presenter parameterised by the model and view types. The second is a model that fetches or
 * queries categories and saves bills. The third is a view that shows results, errors and saving
 * progress. Model methods return nothing and answer through ValueListener callbacks.
 */
package com.altato.jinniunote.ui.activitys.account;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.altato.jinniunote.base.mvpbase.BaseModel;
import com.altato.jinniunote.base.mvpbase.BasePresent;
import com.altato.jinniunote.base.mvpbase.BaseView;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.netbody.BillBody;

import java.util.ArrayList;

public interface AccountContract {

    /**
     * The abstract methods other than setupRecycler have package-private access, so only a
     * subclass in this package can implement them. setupRecycler is protected and takes an item
     * listener type declared in AccountPresenter.
     */
    abstract class AccountPresent extends BasePresent<AccountModel, AccountView> {
        abstract void saveBill(BillBody billBody, int type, String updateUrl);

        abstract void saveBillWithId(BillBody body, int type, String updateUrl, String relateBillId);

        abstract void bindViewPager(ViewPager viewpager);

        abstract void bindContainer(LinearLayout container);

        abstract void loadCategories(String type);

        abstract void loadLocalCategories(String type);

        abstract void bindRadioGroup(RadioGroup group);

        protected abstract void setupRecycler(Context context, RecyclerView recycler,
                                              int numberColumn, AccountPresenter.ItemListener listener);
    }

    interface AccountModel extends BaseModel {
        void fetchCategories(ValueListener<ArrayList<CategoryList>> listener, String type);

        void fetchCategoriesByScene(ValueListener<ArrayList<CategoryList>> listener, String type);

        void queryLocalCategories(ValueListener<ArrayList<CategoryList>> listener, String type);

        void addBill(ValueListener<Object> listener, BillBody body);

        void editBill(ValueListener<Object> listener, BillBody body);

        /**
         * In AccountModel the url string is saved as the local row's name and billId is stored as
         * its bill id.
         */
        void updateLocalBill(ValueListener<Object> listener, BillBody body, String url, String billId);

        /**
         * AccountModel stores the third argument, named type here, as the new local row's name.
         */
        void addBillNamed(ValueListener<Object> listener, BillBody billBody, String type);
    }

    interface AccountView extends BaseView {
        void showBillSaved(String msg, int type, String url, CategoryList categoryList);

        void showEmptyView();

        void showError(String error);

        void finishPage();

        void showBill(BillBody billBody);

        void showSavingProgress();

        void hideSavingProgress();

        void selectCategory(int id);
    }
}
