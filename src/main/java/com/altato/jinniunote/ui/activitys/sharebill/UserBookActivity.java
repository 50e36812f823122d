/*
 * Shows the user's 账本 list and lets the user switch to a book, delete it or leave it. On create it
 * makes sure a local default book with id 0 exists. When online it then loads the list from the
 * server and caches it in the local tables on a background thread; offline it builds the list from
 * those tables. Tapping a book while online fetches and saves categories twice, first type 2 and
 * then type 1, before posting an ItemState event and finishing. Delete and exit call the server
 * first and change the local tables only on success. Child screens opened with request code 16
 * trigger a reload through onActivityResult.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.util.ConfigUtils;
import com.altato.jinniunote.util.DensityUtils;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.json.netbody.ExitBookBody;
import com.altato.jinniunote.ui.activitys.event.ItemState;
import com.altato.jinniunote.ui.adapter.NewUserbookAdapter;
import com.altato.jinniunote.ui.weight.CommonDialog;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Budget;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserBookActivity extends BaseFragmentActivity{
    @Bind(R.id.activity_userbook_recyclerView)
    SwipeMenuRecyclerView recyclerView;
    /**
     * Not bound by ButterKnife; it is taken from getTitleView(1) in onCreate.
     */
    TitleView titleView;
    @Bind(R.id.activity_userbook_completemanager_text)
    TextView completemanagerText;
    @Bind(R.id.activity_userbook_manage_alllayout)
    LinearLayout bottomLayout;

    /**
     * Holds the rows now shown. The swipe and click listeners turn an adapter position back into a
     * BookJson through getItem.
     */
    NewUserbookAdapter bookAdapter;
    /**
     * Starts as the saved "scenes_id" and is replaced by the style of a tapped book. It is sent in
     * category requests and stored on every saved category.
     */
    int currentStyle;

    @Override
    public int getLayout() {
        return R.layout.activity_userbook_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("请选择账本");
        currentStyle = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        // Must run before refreshBooks, because showBooks writes into bookAdapter.
        initRecyclerView();
        // Runs before loading, so an offline list read from the member and book tables already
        // contains the default book.
        ensureDefaultBook();
        // Closed by fetchBooks' result handler, or by loadLocalBooks when offline or when the
        // request fails.
        showProgressDialog("加载中...");
        refreshBooks();
    }

    /**
     * Picks the source by connectivity. It is also called after a local delete completes, so the
     * removed book disappears from the list.
     */
    private void refreshBooks() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchBooks();
        } else {
            loadLocalBooks();
        }
    }

    private void ensureDefaultBook() {
        // Seconds since the epoch, used for each timestamp argument of the new rows.
        long time = System.currentTimeMillis() / 1000;
        // Id 0 is the default book and is looked up per user, so each user gets it inserted only
        // once.
        if (BookDBOperator.newInstance().getBookFromData(0, UserSession.getUserId()) == null) {
            int style = ConfigUtils.getInstance().getBookType(UserSession.getUserId() + "");
            // Uses 3000 when "buget_num" has never been stored.
            long bugetNum = (long) SpUtils.get(this, "buget_num", 3000L);
            BookDBOperator.newInstance().addBook(0, UserSession.getUserId(), "日常账本", 0, time, time, false, style, bugetNum);
            // A member row with status 1 is stored for the default book together with the book
            // row.
            MemberBookOperator.getInstance().insertIntoDB(UserSession.getUserId(), 0, 1, time, time, time, 1, null, null);
        }
    }

    private void initRecyclerView() {
        // Starts empty; showBooks fills it.
        bookAdapter = new NewUserbookAdapter(R.layout.item_newuserbook_layout, new ArrayList<BookJson>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                Log.e("viewType", viewType + "");
                // 类型 3 的条目没有侧滑菜单
                if (viewType == 3) {
                    return;
                }
                SwipeMenuItem edit = new SwipeMenuItem(UserBookActivity.this);
                edit.setHeight(android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
                edit.setWidth(DensityUtils.dip2px(100.0F));
                edit.setTextColor(Color.WHITE);
                edit.setBackgroundColor(Color.RED);
                // 各种文字和图标属性设置。

                if (viewType == 1) {
                    edit.setText("删除");
                    rightMenu.addMenuItem(edit); // 添加到右侧菜单。
                } else if (viewType == 2) {
                    edit.setText("退出");
                    rightMenu.addMenuItem(edit); // 添加到右侧菜单。

                }
            }
        });
        // Closes the menu before acting. Both the 删除 and 退出 items go to handleBookClick, which
        // chooses the dialog from the stored member status, not from the item's label.
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int position = menuBridge.getAdapterPosition();
                BookJson json = (BookJson) bookAdapter.getItem(position);
                handleBookClick(json);
            }
        });
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookJson json = (BookJson) bookAdapter.getItem(position);
                // Taps do nothing while edit mode is on; onViewClicked switches edit mode.
                if (bookAdapter.isEditMode()) {
                    return;
                }
                currentStyle = json.getStyle();
                // A book with no local data is marked as shared. openBook passes that flag on as
                // the event's loaded value.
                if (!json.isDataInDB()) {
                    json.setShare(true);
                }
                // Saved so the next time this screen opens, currentStyle starts from the tapped
                // book's style.
                SpUtils.put(MyApplication.getContext(), "scenes_id", json.getStyle());
                showProgressDialog("切换中...");

                // Both ids take the same path: online goes through loadCategories(2, …), which
                // ends in openBook after both category rounds; offline opens the book at once
                // without refreshing categories.
                if (json.getId() == 0) {
                    if (NetworkUtils.isNetworkAvailable(UserBookActivity.this)) {
                        loadCategories(2, json);
                    } else {
                        openBook(json);
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(UserBookActivity.this)) {
                        loadCategories(2, json);
                    } else {
                        openBook(json);
                        closeProgressDialog();
                    }
                }

            }
        });
        // onBookSelected takes the same delete-or-exit decision as the swipe menu. onBookDeleted
        // opens EditBookActivity under request code 16, and its result codes are handled in
        // onActivityResult.
        bookAdapter.setOnBookActionListener(new NewUserbookAdapter.OnBookActionListener() {
            @Override
            public void onBookSelected(int position) {
                BookJson json = (BookJson) bookAdapter.getItem(position);
                handleBookClick(json);
            }

            @Override
            public void onBookDeleted(int position) {
                BookJson json = (BookJson) bookAdapter.getItem(position);
                Intent intent = new Intent(UserBookActivity.this,EditBookActivity.class);
                intent.putExtra("book_id",json.getId());
                startActivityForResult(intent,16);
            }
        });
    }

    /**
     * Chooses between the delete and exit dialogs. A member row with status 0 or 2 leads to the
     * delete dialog. Status 1, a missing row, or book id 0 (never looked up) leads to the exit
     * dialog. Example: status 2 gives delete, status 1 gives exit, and for id 0 exitBook then
     * rejects the request.
     */
    private void handleBookClick(BookJson json) {
        boolean isOwner = false;
        if (json.getId() != 0) {
            Budget budget = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), json.getId());
            // A book whose member row is not stored yet is still joined.
            if (budget != null && (budget.getStatus() == 0 || budget.getStatus() == 2)) {
                isOwner = true;
            }
        }
        if (isOwner) {
            showDeleteDialog(json.getId());
        } else {
            showExitDialog(json.getId());
        }
    }

    private void showDeleteDialog(final int bookId) {
        new CommonDialog(this).builder()
                .setTitle("删除后无法恢复")
                .setMsg("确定要继续删除该账本吗？")
                .setPositiveButton("删除", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // deleteBook2 repeats its own network, id 0 and status checks, so
                        // confirming does not always reach the server.
                        deleteBook2(bookId);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    private void showExitDialog(final int bookId) {
        new CommonDialog(this).builder()
                .setTitle("提示")
                .setMsg("确定要退出该账本吗")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitBook(2, bookId);
                    }
                })
                .show();
    }

    /**
     * Guards run in order: network, the default book id 0, then status 1, which must exit before
     * deleting. Only after all three pass does the server request start.
     */
    private void deleteBook2(final int bookId) {

        if (!NetworkUtils.isNetworkAvailable(UserBookActivity.this)) {
            ToastUtil.show(UserBookActivity.this, getResources().getString(R.string.nonetwork));
            return;
        }
        if (bookId == 0) {
            ToastUtil.show(UserBookActivity.this, "日常账本不能删除");
            return;
        }
        Budget budget = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), bookId);
        if (budget.getStatus() == 1) {
            ToastUtil.show(UserBookActivity.this, "请先退出账本");
            return;
        }
        showProgressDialog("删除中...");
        // The same exitBook endpoint serves both actions. The second ExitBookBody argument is 1
        // here and 0 in exitBook.
        ApiClient.getApiService().exitBook(new ExitBookBody(bookId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        closeProgressDialog();
                        ToastUtil.show(UserBookActivity.this, "删除失败");
                    }

                    private void handleResult(BaseJson<Object> result) {

                        // On success the progress dialog stays open, because deleteBookLocally
                        // closes it after the local rows are removed. On a server error code the
                        // first message entry is shown.
                        if (result != null && result.getCode() == 0) {
                            deleteBookLocally(bookId);
                        } else {
                            closeProgressDialog();
                            if (result != null) {
                                ToastUtil.show(UserBookActivity.this, (String) result.getMessage().get(0));
                            }
                        }
                    }
                });
    }

    /**
     * showExitDialog always passes status 2. It is written to the member row only after the server
     * accepts the exit.
     */
    private void exitBook(final int status, final int bookId) {

        if (!NetworkUtils.isNetworkAvailable(UserBookActivity.this)) {
            ToastUtil.show(UserBookActivity.this, getResources().getString(R.string.nonetwork));
            return;
        }
        if (bookId == 0) {
            ToastUtil.show(UserBookActivity.this, "日常账本不能删除");
            return;
        }
        showProgressDialog("退出中...");
        // A flag of 0 asks the server to leave the book rather than delete it.
        ApiClient.getApiService().exitBook(new ExitBookBody(bookId, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        ToastUtil.show(UserBookActivity.this, "退出失败");
                        closeProgressDialog();
                    }

                    private void handleResult(BaseJson<Object> result) {
                        // Code 0 hands the dialog over to exitBookLocally. Any other code closes
                        // it here and shows the first server message.
                        if (result != null && result.getCode() == 0) {
                            exitBookLocally(status, bookId);
                        } else {
                            if (result != null) {
                                ToastUtil.show(UserBookActivity.this, (String) result.getMessage().get(0));
                            }
                            closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Updates the member row on the io thread and emits completion only, so onNext never runs.
     * After the update the row holds status 2, so a later handleBookClick offers delete for this
     * book.
     */
    private void exitBookLocally(final int status, final int bookId) {
        Observable.create(new ObservableOnSubscribe<Budget>() {
            @Override
            public void subscribe(ObservableEmitter<Budget> e) throws Exception {
                MemberBookOperator.getInstance().updata(status, UserSession.getUserId(), bookId);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Budget>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Budget budget) {

            }

            @Override
            public void onError(Throwable e) {
                closeProgressDialog();
            }

            @Override
            public void onComplete() {
                closeProgressDialog();
                // The second setResult, with an empty intent, replaces this one. Either way the
                // starting screen receives 33.
                setResult(33);
                ToastUtil.show(UserBookActivity.this, "退出成功");

                Intent intent = new Intent();
                setResult(33, intent);

                // Only redraws the current rows; the list is not fetched again.
                bookAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes the book row, its member rows and its category-book data on the io thread, then
     * reloads the list on the main thread.
     */
    private void deleteBookLocally(final int bookId) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                BookDBOperator.newInstance().deleteBook(bookId);
                MemberBookOperator.getInstance().deleteMemberBook(bookId);
                CategoryBookDaoOperator.newInstance().deleteBookData(bookId);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object budget) {

            }

            // Errors from any of the three deletes end up here, after any earlier deletes have
            // already run.
            @Override
            public void onError(Throwable e) {
                ToastUtil.show(UserBookActivity.this, "删除失败");
                closeProgressDialog();
            }

            @Override
            public void onComplete() {
                closeProgressDialog();
                ToastUtil.show(UserBookActivity.this, "删除成功");
                int currentBookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
                // When the deleted book is the one saved as "book_id", an ItemState for id 0
                // labelled 日常账本 is posted, so subscribers switch back to the default book.
                if (bookId == currentBookId) {
                    ItemState state = new ItemState(0);
                    state.setLoaded(false);
                    state.setLabel("日常账本");
                    EventBus.getDefault().post(state);
                }
                refreshBooks();
            }
        });
    }


    /**
     * Posts the book's id, shared flag (as loaded) and name on the default EventBus, then closes
     * the dialog and finishes. This is the last step of every switch.
     */
    private void openBook(BookJson json) {
        // 发送切换账本的事件
        ItemState state = new ItemState(json.getId());
        state.setLoaded(json.isShare());
        state.setLabel(json.getName());
        EventBus.getDefault().post(state);

        closeProgressDialog();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 16 is used by both EditBookActivity and AddBookActivity. Results 34 and 33
        // reload the list, 32 also updates the current book's label, and any other code does
        // nothing.
        if (requestCode == 16) {
            if (resultCode == 34) {
                // 重新加载账本列表
                fetchBooks();
            } else if (resultCode == 32) {
                // For 32 the returned intent carries the edited book_id and its name. An event is
                // posted only when that book is the saved current one.
                int changeBookId = data.getIntExtra("book_id", 0);
                int currentBookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
                if (changeBookId == currentBookId) {
                    // 发出通知
                    ItemState state = new ItemState(currentBookId);
                    state.setLabel(data.getStringExtra("name"));
                    state.setEnabled(false);
                    EventBus.getDefault().post(state);
                }
                fetchBooks();
            }else if(resultCode == 33){
                fetchBooks();
            }
        }
    }

    /**
     * Server errors fall back to the local list, and loadLocalBooks closes the dialog. A non-zero
     * code closes the dialog and leaves the list as it was.
     */
    private void fetchBooks() {
        ApiClient.getApiService().getBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ArrayList<BookJson>>>() {
                    @Override
                    public void onSuccess(BaseJson<ArrayList<BookJson>> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        loadLocalBooks();
                    }

                    private void handleResult(BaseJson<ArrayList<BookJson>> result) {
                        closeProgressDialog();
                        if (result != null && result.getCode() == 0) {
                            ArrayList<BookJson> books = result.getData();
                            if (books != null) {
                                // A copy, so the default book put first below is not saved as shared.
                                saveBooksToDb(new ArrayList<>(books));
                            }
                            if (books == null) {
                                books = new ArrayList<>();
                            }
                            // The default book is put first with id 0 and marked as stored
                            // locally, so tapping it does not set the shared flag.
                            books.add(0, new BookJson(0, "日常账本", 1, UserSession.getUserId(), 0.00, 0.00)
                                    .setDataInDB(true));
                            showBooks(books);
                        }
                    }
                });
    }

    private void loadLocalBooks() {
        List<Budget> budgets = MemberBookOperator.getInstance().getAllBookForUser(UserSession.getUserId());
        ArrayList<BookJson> jsons = BookDBOperator.newInstance().getBookJson((ArrayList<Budget>) budgets);
        // Only the local list gets this trailing row with id -1 marked as the last one; the server
        // list does not.
        jsons.add(new BookJson().setId(-1).setLastOne(true));
        showBooks(jsons);
        closeProgressDialog();
    }

    /**
     * Replaces the adapter data and checks the row whose id equals the saved "book_id". If no row
     * matches, row 0 is checked. Example: saved id 7 with ids [0, 5, 7] checks position 2; saved
     * id 9 checks position 0.
     */
    private void showBooks(ArrayList<BookJson> jsons) {
        bookAdapter.setNewData(jsons);
        int localBookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        int position = 0;
        for (int i=0;i<jsons.size();i++) {
            if (jsons.get(i).getId() == localBookId) {
                position = i;
                break;
            }
        }
        bookAdapter.setCheckedPosition(position);
    }

    /**
     * Caches server books on the io thread. Errors and completion are both ignored, so a failed
     * save is silent and the list on screen is unaffected.
     */
    private void saveBooksToDb(final ArrayList<BookJson> books) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // 存储日常账本
                ensureDefaultBook();

                // The session's username and avatar are read once and written on every member row
                // inserted below.
                MineJson info = UserSession.getUserInfo();
                String username = info.getUsername();
                String avatar = info.getAvatar();
                int currentUserId = UserSession.getUserId();

                for (int i = 0; i < books.size(); i++) {
                    BookJson json = books.get(i);
                    long time = System.currentTimeMillis() / 1000;
                    BookDBOperator.newInstance().addBook(json.getId(), json.getUser_id(), json.getName(),
                            json.getStyle(), time, time, true, 0, json.getBudget());

                    // An existing member row keeps its status. Without one, num 0 gives 2 when the
                    // user created the book and 0 otherwise, and any other num gives 1. Example: a
                    // new book with num 0 created by another user gets 0; with num 3 it gets 1.
                    Budget budget = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), json.getId());
                    int status;
                    if (budget != null) {
                        status = budget.getStatus();
                    } else {
                        if (json.getNum() == 0) {
                            status = json.getUser_id() == currentUserId ? 2 : 0;
                        } else {
                            status = 1;
                        }
                    }
                    // The seventh argument is 1 when the book's user_id is the current user and 0
                    // otherwise.
                    MemberBookOperator.getInstance().insertIntoDB(UserSession.getUserId(),
                            json.getId(), status, time, time, time, json.getUser_id() == UserSession.getUserId() ? 1 : 0,
                            username, avatar);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object budget) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends type, currentStyle and the book id as strings. On an error or a non-zero code the
     * dialog closes and the book is not opened, so the screen stays as it is.
     */
    private void loadCategories(final int type, final BookJson book) {
        ApiClient.getApiService().getCategoryList(new AllCategoryBody(type + "", currentStyle + "", book.getId() + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        closeProgressDialog();
                    }

                    private void handleResult(BaseJson<GetCategoryJson> result) {
                        if (result != null && result.getCode() == 0) {
                            // 保存本地，然后加载收支分类
                            saveCategories(result.getData().getCurrentCategory(), type, book);
                        } else {
                            closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Inserts every category tagged with currentStyle. Round 2 emits onNext, which starts round 1;
     * round 1 completes and opens the book. The full chain is loadCategories(2), saveCategories,
     * loadCategories(1), saveCategories, openBook.
     */
    private void saveCategories(final ArrayList<CategoryList> categories, final int type, final BookJson book) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                BillCategoreDaoOperator operator = BillCategoreDaoOperator.newInstance();
                if (categories != null) {
                    for (CategoryList l : categories) {
                        // The system id is kept only for category_type 3; every other type stores
                        // -1.
                        int systemId = -1;
                        if (l.getCategory_type() == 3) {
                            systemId = l.getSystem_id();
                        }
                        // A non-numeric id makes parseLong throw inside subscribe. RxJava delivers
                        // that to onError, which closes the dialog without opening the book.
                        operator.insert(new BillCategore(Long.valueOf(Long.parseLong(l.getId())), l.getCategory_type(), l.getIcon(), l.getDetail_icon(), l.getSmall_icon(), l.getName(), l.getType(), currentStyle, systemId));
                    }
                }
                if (type == 2) {
                    e.onNext(true);
                } else {
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                loadCategories(1, book);
            }

            @Override
            public void onError(Throwable e) {
                closeProgressDialog();
            }

            @Override
            public void onComplete() {
                openBook(book);
            }
        });
    }

    /**
     * The manager layout shows the complete text, hides the bottom bar with INVISIBLE (it keeps
     * its space) and turns edit mode on. The complete text reverses this, hiding itself with GONE.
     * The add layout opens AddBookActivity under request 16 only when online.
     */
    @OnClick({R.id.activity_userbook_manager_layout, R.id.activity_userbook_add_layout, R.id.activity_userbook_completemanager_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_userbook_manager_layout:
                completemanagerText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                bookAdapter.setEditMode(true);
                break;
            case R.id.activity_userbook_add_layout:
                if (NetworkUtils.isNetworkAvailable(UserBookActivity.this)) {
                    startActivityForResult(new Intent(UserBookActivity.this, AddBookActivity.class), 16);
                }else {
                    ToastUtil.show(UserBookActivity.this,getResources().getString(R.string.nonetwork));
                }
                break;
            case R.id.activity_userbook_completemanager_text:
                completemanagerText.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                bookAdapter.setEditMode(false);
                break;
        }
    }
}
