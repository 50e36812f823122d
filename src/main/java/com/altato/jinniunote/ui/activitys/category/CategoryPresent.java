/*
 * Presenter for a screen that edits one category set, shown in two lists: the active categories
 * (system ones first, then custom ones) in a draggable list, and the removed system categories in
 * a second list. deleteCategory asks the model for all categories and fills both lists. Clicking
 * an active item saves it through the model, then drops it or moves it to the removed list;
 * clicking a removed item restores it to the end of the active list. Dropping a dragged item sends
 * the new order to the model. Both setup methods must run before a load result arrives, because
 * the result handler uses both adapters, and a load must run before any drag ends, because it sets
 * categoryId.
 */
package com.altato.jinniunote.ui.activitys.category;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.altato.jinniunote.R;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.json.CategoryJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.ui.adapter.CategoryAddAdapter;
import com.altato.jinniunote.ui.adapter.CategoryRemoveAdapter;
import com.altato.jinniunote.ui.weight.ListDivider;
import com.altato.jinniunote.ui.weight.MyLayoutManager;
import com.altato.jinniunote.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresent extends CategoryContract.CategoryPresent {

	private static final String TAG = "CategoryPresent";
	/**
	 * Kept from the setup calls and used later to show error toasts.
	 */
	Context context;
	CategoryRemoveAdapter    removeAdapter;
	CategoryAddAdapter       addAdapter;
	List<CategoryList>       systemCategories;
	List<CategoryList>       customCategories;
	List<CategoryList>       removedCategories;
	/**
	 * Rows of the draggable list: system categories followed by custom ones, rebuilt on each load
	 * and changed in place by the click handlers.
	 */
	List<CategoryList>       displayedCategories;
	/**
	 * Id from the last load; reused to send the order after a drag and to reload after a rename.
	 */
	String categoryId;

	@Override
	void deleteCategory(String categoryId) {
		this.categoryId = categoryId;
		// The model answers through this listener; the progress indicator is hidden on both
		// success and error.
		mModel.loadAllCategories(new ValueListener<CategoryJson>() {
			@Override
			public void onValue(CategoryJson value) {
				view.hideProgress();
				// A fresh list on each load, so repeated loads replace the rows instead of
				// appending to the old ones.
				displayedCategories = new ArrayList<>();
				systemCategories = value.getSystem();
				customCategories = value.getCustom();
				removedCategories = value.getRemoved_system();
				if (displayedCategories == null) {
					displayedCategories = new ArrayList<>();
				}
				// The model may return null groups; each is swapped for an empty list so the
				// addAll calls and the size check below never see null.
				if (systemCategories == null) {
					systemCategories = new ArrayList<>();
				}
				displayedCategories.addAll(systemCategories);
				if (customCategories == null) {
					customCategories = new ArrayList<>();
				}
				if (removedCategories == null) {
					removedCategories = new ArrayList<>();
				}
				displayedCategories.addAll(customCategories);
				removeAdapter.setNewData(displayedCategories);
				addAdapter.setNewData(removedCategories);
				removeAdapter.notifyDataSetChanged();
				addAdapter.notifyDataSetChanged();
				// The removed list is hidden when it is empty, for example right after a load that
				// returned no removed system categories.
				if (removedCategories.size() < 1) {
					view.setRemovedListVisible(false);
				} else {
					view.setRemovedListVisible(true);
				}
			}
			@Override
			public void onError(String msg) {
				view.hideProgress();
			}
		}, categoryId);
	}

	@Override
	void setupRecyclerView(Context context, RecyclerView recyclerView) {
		this.context = context;
		MyLayoutManager manager = new MyLayoutManager(context);
		manager.setOrientation(OrientationHelper.VERTICAL);
		manager.setReverseLayout(false);
		recyclerView.setLayoutManager(manager );
		// displayedCategories may still be null here; the rows arrive later through setNewData
		// when a load succeeds.
		removeAdapter = new CategoryRemoveAdapter(R.layout.item_category_list, displayedCategories);
		recyclerView.addItemDecoration(new ListDivider(this.context,OrientationHelper.VERTICAL));
		recyclerView.setAdapter(removeAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		removeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				CategoryList categoryList = (CategoryList) removeAdapter.getData().get(position);
				// Uses the item's own category type and del false, so a plain click never deletes
				// local database data.
				updateItemState(position, categoryList.getCategory_type(), false);
			}
		});
		ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(removeAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
		itemTouchHelper.attachToRecyclerView(recyclerView);
		// Dragging starts from the child view with id lin.
		removeAdapter.enableDragItem(itemTouchHelper,R.id.lin,true);
		removeAdapter.setOnItemDragListener(new OnItemDragListener() {
			@Override
			public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
				Log.e("OnItemDrag","onItemDragStart");
			}

			@Override
			public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
				Log.e("OnItemDrag","onItemDragMoving");
			}

			@Override
			public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
				Log.e("OnItemDrag","onItemDragEnd");
				// categoryId must already hold a numeric string set by deleteCategory, or parseInt
				// throws NumberFormatException.
				saveCategoryOrder(Integer.parseInt(categoryId));
			}
		});
		removeAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
			@Override public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
		    	Log.e("ItemSwipe","onItemSwipeStart");
		    }

		    @Override public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
		    	Log.e("ItemSwipe","clearView");
		    }

		    @Override public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
		    	Log.e("ItemSwipe","onItemSwiped");
		    }

		    @Override public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
		    	Log.e("ItemSwipe","onItemSwipeMoving");
		    }
		});
	}

	// Sends the current adapter order as a comma-separated list of ids.
	public void saveCategoryOrder(int id) {
		// Reads the adapter's current data, so the order sent is the order after the drag. An
		// empty or null list sends nothing. Ids 4, 7 and 9 in that order give "4,7,9", with no
		// trailing comma.
		List<CategoryList> categories = removeAdapter.getData();
		if (categories == null || categories.size() == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < categories.size(); i++) {
			if (i != categories.size() - 1) {
				sb.append(categories.get(i).getId() + ",");
			} else {
				sb.append(categories.get(i).getId());
			}
		}
		String order = sb.toString();
		mModel.changeOrder(order, id);
	}

	@Override
	void setupItemTouch(Context context, RecyclerView recyclerView) {
		this.context = context;
		MyLayoutManager manager = new MyLayoutManager(context);
		manager.setOrientation(OrientationHelper.VERTICAL);
		manager.setReverseLayout(false);
		recyclerView.setLayoutManager(manager );
		// removedCategories may still be null here; a later load fills it through setNewData.
		addAdapter = new CategoryAddAdapter(R.layout.item_category_list_add, removedCategories);
		recyclerView.addItemDecoration(new ListDivider(this.context,OrientationHelper.VERTICAL));
		recyclerView.setAdapter(addAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		addAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// The click position picks the removed item to restore.
				loadCategories( position);
			}
		});
	}

	@Override
	void updateItemState(final int position, final int type, final boolean del) {
		String categoryType = null;
		String categoryName = null;
		// The row is read at call time to pick the id and, for type 2, the name and type; other
		// types send null for both.
		CategoryList category = displayedCategories.get(position);
		if (type == 2) {
			categoryName = category.getName();
			categoryType = category.getType()+"";
		}
		mModel.saveCategory(new ValueListener<Object>() {
			@Override
			public void onValue(Object value) {
				// The id is read before the row is removed, because position may point at a
				// different row afterwards.
				int id = Integer.parseInt(displayedCategories.get(position).getId());
				if (del) {
					// When del is true, the local data for this id is also deleted in the
					// background.
					deleteCategoryFromDb(id);
				}
				// Type 3 drops the row without moving it to the removed list.
				if (type == 3) {
					displayedCategories.remove(position);
					removeAdapter.notifyDataSetChanged();
				} else {
					// Other types move the row to the top of the removed list. The add must come
					// before the remove, since both read position in displayedCategories.
					removedCategories.add(0,displayedCategories.get(position));
					displayedCategories.remove(position);
					addAdapter.notifyItemInserted(0);
					removeAdapter.notifyItemRemoved(position);
					if (removedCategories.size() < 1) {
						view.setRemovedListVisible(false);
					} else {
						view.setRemovedListVisible(true);
					}
				}
			}

			@Override
			public void onError(String msg) {
				ToastUtil.show(context, msg);
			}
		}, displayedCategories.get(position).getId(), type, categoryName ,categoryType);
	}

	private void deleteCategoryFromDb(final int id) {
		// Runs the database delete on an io thread and handles the result on the main thread.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				CategoryBookDaoOperator.newInstance().deleteCategoryData(id);
				e.onComplete();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(Boolean aBoolean) {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {
				// A Payload event is posted only after the delete returns without throwing, so
				// listeners can refresh.
				EventBus.getDefault().post(new Payload());
			}
		});
	}

	@Override
	void loadCategories(final int position) {
		// The id is taken from the removed list at call time. On success the row moves to the end
		// of the active list. For example, restoring position 1 of [A, B, C] leaves [A, C], and B
		// is shown last in the active list.
		mModel.deleteCategory(new ValueListener<Object>() {
			@Override
			public void onValue(Object value) {
				displayedCategories.add(removedCategories.get(position));
				removedCategories.remove(position);
				// The new row is always last, so the insert notification uses the new last index.
				removeAdapter.notifyItemInserted(displayedCategories.size()-1);
				addAdapter.notifyItemRemoved(position);
				if (removedCategories.size() < 1) {
					view.setRemovedListVisible(false);
				} else {
					view.setRemovedListVisible(true);
				}
			}

			@Override
			public void onError(String msg) {

			}
		}, removedCategories.get(position).getId());
	}


	/**
	 * Declared but not read or written in this class.
	 */
	private String pendingCategory;

	@Override
	void renameCategory(String oldName, String newName) {
		mModel.renameCategory(new ValueListener<Object>() {
			@Override
			public void onValue(Object value) {
				// After a rename, the full load runs again with the stored categoryId so both
				// lists show the new name.
				deleteCategory(categoryId);
			}

			@Override
			public void onError(String msg) {

			}
		}, oldName, newName);
	}

	@Override
	void saveCategory(String name, final int id, final int position) {
		// Asks the model whether a type with this name exists for the id, then passes the answer
		// with the unchanged position and id on to the view.
		mModel.checkTypeExists(new ValueListener<Boolean>() {
			@Override
			public void onValue(Boolean value) {
				if (value) {
					view.onTypeChecked(true, position, id);
				} else {
					view.onTypeChecked(false, position, id);
				}
			}

			@Override
			public void onError(String msg) {

			}
		}, id, name);
	}
}
