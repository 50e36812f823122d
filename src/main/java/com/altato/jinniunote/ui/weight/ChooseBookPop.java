/*
 * Shows a full-width popup that lists the user's account books and switches the active book when
 * one is tapped. When it opens, it reads the book list from the server if the network is up. With
 * no network or a failed request it reads the local database instead, then highlights the row
 * whose id matches the stored book_id preference. A tap stores the book's style as scenes_id.
 * Online, it then downloads and saves two rounds of categories before finishing; offline, it
 * finishes at once. Finishing posts an ItemState on EventBus, closes the progress dialog, calls
 * the listener and dismisses the popup.
 */
package com.altato.jinniunote.ui.weight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.ui.activitys.event.ItemState;
import com.altato.jinniunote.ui.adapter.ChooseBookAdapter;
import com.altato.jinniunote.util.ConfigUtils;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Budget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookPop extends PopupWindow {
    private RecyclerView recyclerView;
    private TextView okView;
    private TextView cancelView;
    ChooseBookAdapter adapter;
    private BaseFragmentActivity activity;
    private BookJson selectedBook;
    /**
     * Style of the book being switched to. switchBook sets it, and fetchCategories and
     * saveCategories read it, so it must be set before the category requests start.
     */
    private int style = 0;
    public ChooseBookPop(Context context) {
        super(context);
        initView(context);
    }

    public ChooseBookPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseBookPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast means the context must be a BaseFragmentActivity, or construction throws
        // ClassCastException. The activity supplies the progress dialog and the network checks.
        this.activity = (BaseFragmentActivity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_choosebook_layout, null);
        recyclerView = view.findViewById(R.id.pop_choosebook_recyclerview);
        cancelView = view.findViewById(R.id.pop_choosebook_cancle);
        // Both buttons are hidden, so choosing a book happens only by tapping a row.
        cancelView.setVisibility(View.GONE);
        okView = view.findViewById(R.id.pop_choosebook_ok);
        okView.setVisibility(View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // Tapping the background view around the list closes the popup without switching.
        view.findViewById(R.id.pop_checkinterval_bgview).setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {

        });
        cancelView.setOnClickListener(v -> dismiss());
        // The adapter must exist before loadData, because showBooks writes into it; on the offline
        // path this happens synchronously, inside the constructor.
        initAdapter();
        loadData();
    }

    private void loadData() {
        fetchBooks();
    }

    private void fetchBooks() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            fetchBooksFromServer();
        } else {
            loadBooksFromDb();
        }
    }

    private void fetchBooksFromServer() {
        ApiClient.getApiService().getBooks().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ArrayList<BookJson>>>() {
                    @Override
                    public void onSuccess(BaseJson<ArrayList<BookJson>> baseJson) {
                        handleBookList(baseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Any failed request falls back to the books stored locally.
                        loadBooksFromDb();
                    }
                });
    }

    private void handleBookList(BaseJson<ArrayList<BookJson>> baseJson) {
        // A null response or a non-zero code shows nothing, and the list stays empty.
        if (baseJson != null && baseJson.getCode() == 0) {
            ArrayList<BookJson> books = baseJson.getData();
            if (books != null) {
                // Saving runs on a background thread, on a copy, and does not hold up showing the
                // list.
                saveBooksToDb(new ArrayList<>(books));
            }
            if (null == books) {
                books = new ArrayList<>();
            }
            // Id 0 is the default book that initDefaultBook creates. It goes first and is flagged
            // as stored locally, so switchBook does not mark it as shared.
            books.add(0, new BookJson(0, "日常账本", 1, UserSession.getUserId(), 0.0, 0.0).setDataInDB(true));
            showBooks(books);
        }

    }

    private void loadBooksFromDb() {
        List<Budget> members = MemberBookOperator.getInstance().getAllBookForUser(UserSession.getUserId());
        ArrayList<BookJson> books = BookDBOperator.newInstance().getBookJson((ArrayList) members);
        // A row with id -1 and lastOne set is appended only on the database path; the server path
        // never adds it.
        books.add(new BookJson().setId(-1).setLastOne(true));
        showBooks(books);
    }

    private void showBooks(ArrayList<BookJson> books) {
        adapter.setNewData(books);
        // Example: a stored book_id of 7 with row ids [0, 3, 7] selects index 2. When no id
        // matches, index 0 stays selected.
        int current_book_id = (int) SpUtils.get(MyApplication.getInstance(), "book_id", 0);
        int index = 0;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getId() == current_book_id) {
                index = i;
                break;
            }
        }
        adapter.setSelectedPosition(index);
    }

    private void initAdapter() {
        adapter = new ChooseBookAdapter(R.layout.item_popcheckinterval_layout);
        adapter.bindToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            List<BookJson> billStatistics = adapter.getData();
            adapter.setSelectedPosition(i);
            selectedBook = billStatistics.get(i);
            adapter.notifyDataSetChanged();
            // A null entry in the adapter data just closes the popup without switching.
            if (null == selectedBook) {
                dismiss();
                return;
            }
            switchBook(selectedBook);
        });
    }


    private void switchBook(BookJson book) {
        activity.showProgressDialog("切换中...");
        style = book.getStyle();
        // Books not flagged as stored locally count as shared. finishSwitch passes this flag on as
        // the ItemState loaded value.
        if (!book.isDataInDB()) {
            book.setShare(true);
        }
        SpUtils.put(MyApplication.getInstance(), "scenes_id", book.getStyle());
        if (book.getId() == 0) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Online, the switch starts with state 2 and finishes only after a later state 1
                // round; see saveCategories.
                fetchCategories(2, book);
            } else {
                finishSwitch(book);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                fetchCategories(2, book);
            } else {
                finishSwitch(book);
                activity.closeProgressDialog();
            }
        }
    }

    private void fetchCategories(int state, BookJson book) {
        // All three values go as strings. Example: state 2, style 3 and book id 7 give "2", "3"
        // and "7".
        AllCategoryBody params = new AllCategoryBody(state + "", style + "", book.getId() + "");
        ApiClient.getApiService().getCategoryList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> categories) {
                        handleCategories(categories, state, book);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // On a failed request the dialog closes, but the popup stays open and the
                        // listener is not called.
                        activity.closeProgressDialog();
                    }
                });
    }

    private void handleCategories(BaseJson<GetCategoryJson> categories, int state, BookJson book) {
        if (categories != null && categories.getCode() == 0) {
            GetCategoryJson getCategoryJson = categories.getData();
            ArrayList<CategoryList> categoryLists = getCategoryJson.getCurrentCategory();
            saveCategories(categoryLists, state, book);
        } else {
            activity.closeProgressDialog();
        }
    }

    private void saveCategories(ArrayList<CategoryList> categoryLists, int state, BookJson book) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BillCategoreDaoOperator categoreDaoOperator = BillCategoreDaoOperator.newInstance();
                if (categoryLists != null) {
                    for (CategoryList categoryList : categoryLists) {
                        int stencilId = -1;
                        // Only type 3 categories carry a stencil id, taken from system_id; every
                        // other type stores -1.
                        if (categoryList.getCategory_type() == 3) {
                            stencilId = categoryList.getSystem_id();
                        }
                        // The id arrives as text. A non-numeric one makes parseLong throw, which
                        // Observable.create routes to onError, and the switch stops there.
                        categoreDaoOperator.insert(new BillCategore(Long.parseLong(categoryList.getId()), categoryList.getCategory_type(),
                                categoryList.getIcon(), categoryList.getDetail_icon(), categoryList.getSmall_icon(), categoryList.getName(),
                                categoryList.getType(), style, stencilId));
                    }
                }
                // State 2 emits true without completing, so onNext starts the state 1 request.
                // State 1 completes without emitting, so onComplete finishes the switch. One
                // online switch therefore runs fetch 2, save, fetch 1, save, then finishSwitch.
                if (state == 2) {
                    emitter.onNext(true);
                } else {
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                handleSaveResult(result, book);
            }

            @Override
            public void onError(Throwable e) {
                activity.closeProgressDialog();
            }

            @Override
            public void onComplete() {
                finishSwitch(book);
            }
        });
    }

    private void handleSaveResult(Boolean result, BookJson book) {
        // The emitted value is not read; any emission moves on to the state 1 round.
        fetchCategories(1, book);
    }

    private void finishSwitch(BookJson book) {
        ItemState itemState = new ItemState(book.getId());
        // The event carries the book id, the shared flag set in switchBook, and the book name as
        // its label.
        itemState.setLoaded(book.isShare());
        itemState.setLabel(book.getName());
        EventBus.getDefault().post(itemState);
        activity.closeProgressDialog();
        if (null != listener) {
            listener.onBookSelected(book);
        }
        dismiss();
    }

    private void saveBooksToDb(ArrayList<BookJson> books) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Runs first so the default book is stored locally, even though the caller's copy
                // does not include the row prepended for display.
                initDefaultBook();
                MineJson mineJson = UserSession.getUserInfo();
                String username = mineJson.getUsername();
                String avatar = mineJson.getAvatar();
                int userId = UserSession.getUserId();
                for (int i = 0; i < books.size(); i++) {
                    BookJson bookJson = books.get(i);
                    // Timestamps are stored in seconds, not milliseconds.
                    long now = System.currentTimeMillis() / 1000;
                    BookDBOperator.newInstance().addBook(bookJson.getId(), bookJson.getUser_id(), bookJson.getName(), bookJson.getStyle(),
                            now, now, true, 0, bookJson.getBudget());
                    int role;
                    Budget member;
                    member = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), bookJson.getId());
                    // An existing membership keeps its stored status. Otherwise, example: num 0
                    // with the book owned by the current user gives role 2, num 0 with another
                    // owner gives 0, and any non-zero num gives 1.
                    if (member != null) {
                        role = member.getStatus();
                    } else {
                        if (bookJson.getNum() == 0) {
                            if (bookJson.getUser_id() == userId) {
                                role = 2;
                            } else {
                                role = 0;
                            }
                        } else {
                            role = 1;
                        }
                    }

                    // The flag after the three timestamps is 1 only when the current user owns the
                    // book.
                    MemberBookOperator.getInstance().insertIntoDB(UserSession.getUserId(), bookJson.getId(), role, now, now
                            , now, bookJson.getUser_id() == UserSession.getUserId() ? 1 : 0,
                            username, avatar);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initDefaultBook() {
        long now = System.currentTimeMillis() / 1000;
        // The default book is created only when the user has no book with id 0 yet, so repeated
        // saves add no duplicate.
        if (BookDBOperator.newInstance().getBookFromData(0, UserSession.getUserId()) == null) {
            int billtype = ConfigUtils.getInstance().getBookType(UserSession.getUserId() + "");
            // The budget falls back to 3000 when the buget_num preference is unset.
            long budetNum = (long) SpUtils.get(activity, "buget_num", 3000L);
            BookDBOperator.newInstance().addBook(0, UserSession.getUserId(), "日常账本", 0, now, now, false, billtype, budetNum);
            // The owner's membership uses role 1 and owner flag 1, with no username or avatar.
            MemberBookOperator.getInstance().insertIntoDB(UserSession.getUserId(), 0, 1, now, now, now, 1, null, null);
        }
    }

    BookSelectListener listener;

    public void setListener(BookSelectListener listener) {
        this.listener = listener;
    }

    public interface BookSelectListener {
        void onBookSelected(BookJson book);
    }
}
