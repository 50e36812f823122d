/*
 * Screen for renaming or removing one account book whose id comes in the intent extra
 * EXTRA_BOOK_ID; a missing id (-1) closes the screen at once. Start-up reads the book and its
 * scene name from local tables. When the scene row is absent, it fetches the scene list from the
 * server, stores it and reads the name again. Each change goes to the server first, and only a
 * success code of 0 leads to the matching local write on an io thread. After that write, the main
 * thread closes the progress dialog, sets result code 32 for a rename or 33 for a quit or delete,
 * and finishes. The isOwner flag comes from the member row status and decides whether the bottom
 * button deletes or quits and whether saving is blocked.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.netbody.BookBody;
import com.altato.jinniunote.json.netbody.ExitBookBody;
import com.altato.jinniunote.ui.activitys.event.ItemState;
import com.altato.jinniunote.ui.weight.CommonDialog;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Bill;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class EditBookActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the book id; the same key carries the id in the result intent of a
     * rename.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    /**
     * Id of the book being edited; 0 is handled as the default book, which is loaded together with
     * the user id, has its delete button hidden and is refused by the delete request.
     */
    private int bookId;
    @Bind(R.id.activity_editbook_edittext)
    EditText edittext;
    @Bind(R.id.activity_editbook_scence_text)
    TextView scenceText;
    @Bind(R.id.activity_editbook_deletebtn)
    TextView deletebtn;
    @Bind(R.id.activity_editbook_clearimg)
    ImageView clearImg;

    /**
     * Local book row loaded by loadBook; it stays null when the lookup finds nothing, and it is
     * passed to loadSceneName again after scenes are saved.
     */
    Bill book;
    private TitleView titleView;
    /**
     * True when the current user's member row has status 0 or 2; updateDeleteButton sets it, and
     * both the title-bar save handler and the bottom button read it.
     */
    private boolean isOwner = false;
    /**
     * Passed to the local rename so the default book (id 0) is updated with that flag set.
     */
    private boolean isDefaultBook = false;

    @Override
    public int getLayout() {
        return R.layout.activity_editbook_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitle("编辑账本");
        titleView.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While isOwner is true, only a no-permission toast appears and nothing is saved;
                // otherwise the rename flow starts.
                if (isOwner) {
                    ToastUtil.show(EditBookActivity.this, getResources().getString(R.string.noauth_content_addedit));

                } else {
                    onSaveClicked();
                }
            }
        });
        // -1 is the default when the extra is absent, so the activity finishes without binding the
        // watcher or loading the book.
        bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, -1);
        if (bookId == -1) {
            finish();
        } else {
            bindTextWatcher();
            loadBook();
        }
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner) {
                    showDeleteDialog();
                } else {
                    showQuitDialog();
                }
            }
        });
        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText("");
            }
        });
        // Runs after loadBook so the label and isOwner reflect the member row; with bookId 0 it
        // does nothing, and loadBook has already hidden the button.
        updateDeleteButton();
    }

    /**
     * 退出、删除按钮
     */
    private void updateDeleteButton() {
        // The default book (0) skips the member lookup, which leaves isOwner false.
        if (bookId != 0) {
            Budget memberBook = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), bookId);
            // Status 0 or 2 gives the delete label and isOwner true; any other status, such as 1,
            // gives the quit label and isOwner false.
            if (memberBook.getStatus() == 0 || memberBook.getStatus() == 2) {
                deletebtn.setText("删除账本");
                isOwner = true;
            } else {
                deletebtn.setText("退出账本");
                isOwner = false;
            }
        }
    }

    /**
     * 绑定文本监听
     */
    private void bindTextWatcher() {
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon whenever the field is empty, including after the clear icon
                // itself sets empty text; INVISIBLE keeps the icon's layout space.
                if (s.length() == 0) {
                    clearImg.setVisibility(View.INVISIBLE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 加载本地已有账本信息
     */
    private void loadBook() {
        // Id 0 is looked up together with the current user id and loads its scene without a null
        // check; other ids are looked up by id alone, and their scene is loaded only when a row is
        // found.
        if (bookId == 0) {
            isDefaultBook = true;
            book = BookDBOperator.newInstance().getBookFromData(bookId, UserSession.getUserId());
            deletebtn.setVisibility(View.GONE);
            loadSceneName(book);
        } else {
            isDefaultBook = false;
            book = BookDBOperator.newInstance().getBookFromData(bookId);
            if (book != null) {
                loadSceneName(book);
            }
        }
        // Fills the name field, which also fires the watcher, so a non-empty name shows the clear
        // icon.
        if (book != null) {
            edittext.setText(book.getName());
        }

    }

    /**
     * 加载场景名称
     */
    private void loadSceneName(Bill mBill) {
        Observable.create(new ObservableOnSubscribe<Tag>() {
            @Override
            public void subscribe(ObservableEmitter<Tag> e) throws Exception {
                // Runs on an io thread and uses the book's getNum value as the scene id.
                Tag scenes = ScenesDBOperator.getInstance().getScenes(mBill.getNum());
                if (scenes != null) {
                    e.onNext(scenes);
                } else {
                    // A missing scene row is signalled as an error, so onError on the main thread
                    // starts the server fetch.
                    e.onError(new Exception());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Tag>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Tag value) {
                        scenceText.setText(value.getScenesName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the fetch stores the list, saveScenes calls loadSceneName again;
                        // if the id is still absent, this branch runs once more.
                        fetchScenesFromServer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 从服务器获取场景列表数据
     */
    private void fetchScenesFromServer() {
        // Reached only when the local scene table has no row for the book's scene id.
        showProgressDialog("加载中...");
        // The progress dialog opened above is closed by each failure branch here; on success it
        // stays open until saveScenes completes.
        ApiClient.getApiService().getCategoryStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<ArrayList<SceneJson>>>() {
                    @Override
                    public void onSuccess(BaseJson<ArrayList<SceneJson>> o) {
                        handleSceneList(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        closeProgressDialog();
                    }

                    /**
                     * 处理场景返回的数据
                     * @param sceneData 返回数据的实体类
                     */
                    private void handleSceneList(BaseJson<ArrayList<SceneJson>> sceneData) {
                        // A null body or any code other than 0 counts as failure, and a null or
                        // empty data list is handled the same way, so nothing is stored.
                        if (sceneData == null || sceneData.getCode() != 0) {
                            closeProgressDialog();
                        } else {
                            if (sceneData.getData() == null || sceneData.getData().size() == 0) {
                                closeProgressDialog();
                            } else {
                                // Stored, then the book's scene name is read again.
                                saveScenes(sceneData.getData());
                            }
                        }
                    }
                });
    }

    /**
     * 保存场景
     */
    private void saveScenes(final ArrayList<SceneJson> scenes) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ScenesDBOperator operator = ScenesDBOperator.getInstance();
                // Inserts one row per returned scene, with its id, name and image, on an io
                // thread.
                for (SceneJson scene : scenes) {
                    operator.insertScenes(scene.getId(), scene.getName(), scene.getImage());
                }
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog opened by fetchScenesFromServer, then reads the
                        // current book's scene name again from the newly filled table.
                        closeProgressDialog();
                        loadSceneName(book);
                    }
                });

    }

    /**
     * 点击完成
     */
    private void onSaveClicked() {
        // Refreshes isOwner and the button label from the member row before the input is
        // validated.
        updateDeleteButton();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.nonetwork));
            return;
        }
        final String name = edittext.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入名称");
            return;
        }
        // Length counts UTF-16 units, so a four-character Chinese name passes, six characters
        // pass, and seven are rejected.
        if (name.length() > 6) {
            ToastUtil.show(this, "请输入6字以内的名称");
            return;
        }
        // The dialog stays open through requestRename and updateBookName, and each of their
        // success and failure handlers closes it.
        showProgressDialog("修改中...");
        requestRename(name);
    }

    /**
     * 更新账本名称
     */
    private void updateBookName(final String s) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try {
                    // Writes the new name with 0 as the third argument and the current time in
                    // whole seconds (milliseconds divided by 1000) as the fourth.
                    BookDBOperator.newInstance().updataBook(bookId, s, 0, System.currentTimeMillis() / 1000, isDefaultBook);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        closeProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        closeProgressDialog();
                        ToastUtil.show(EditBookActivity.this, "修改成功");
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_BOOK_ID, bookId);
                        intent.putExtra("name", s);
                        // Returns result code 32 carrying the book id and the new name under the
                        // key name.
                        setResult(32, intent);
                        finish();
                    }
                });
    }

    /**
     * 请求网络更新账本
     */
    private void requestRename(final String name) {
        // The server rename must succeed before the local row is touched, so a failed request
        // leaves the local name unchanged.
        ApiClient.getApiService()
                .updateBookData(new BookBody(bookId, name))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        handleRename(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        closeProgressDialog();
                    }

                    private void handleRename(BaseJson renameJson) {
                        if (renameJson == null || renameJson.getCode() != 0) {
                            if (renameJson != null) {
                                // On a non-zero code, the first entry of the message list is shown
                                // as the toast text.
                                ToastUtil.show(EditBookActivity.this, (String) renameJson.getMessage().get(0));
                            }
                            closeProgressDialog();
                            return;
                        }
                        // Only code 0 goes on to the local write, and the progress dialog stays
                        // open until that write finishes.
                        updateBookName(name);
                    }
                });
    }

    /**
     * 显示删除账本对话框
     */
    private void showDeleteDialog() {
        // The positive button starts the server delete; the negative button only closes the
        // dialog.
        new CommonDialog(EditBookActivity.this).builder()
                .setTitle("提示")
                .setMsg("删除后数据会永久消失\n确定要继续删除该账本吗？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDeleteBook();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 显示退出账本对话框
     */
    private void showQuitDialog() {
        new CommonDialog(EditBookActivity.this).builder()
                .setTitle("提示")
                .setMsg("确定要退出该账本吗")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 2 as the role that updateMemberRole writes after the server accepts the
                // quit.
                quitBook(2);
            }
        }).show();
    }

    /**
     * 退出账本
     */
    private void quitBook(final int role) {
        if (!NetworkUtils.isNetworkAvailable(EditBookActivity.this)) {
            ToastUtil.show(EditBookActivity.this, getResources().getString(R.string.nonetwork));
            return;
        }

        showProgressDialog("退出中...");
        // A second argument of 0 is sent for a quit; requestDeleteBook calls the same endpoint
        // with 1.
        final ExitBookBody body = new ExitBookBody(bookId, 0);
        ApiClient.getApiService().exitBook(body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        handleError(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Network-level failures show a generic quit-failure toast, while server
                        // rejections show the server's first message in handleError.
                        ToastUtil.show(EditBookActivity.this, "退出失败");
                        closeProgressDialog();
                    }

                    private void handleError(BaseJson GBaseJson) {
                        if (GBaseJson == null || GBaseJson.getCode() != 0) {
                            if (GBaseJson != null) {
                                ToastUtil.show(EditBookActivity.this, (String) GBaseJson.getMessage().get(0));
                            }
                            closeProgressDialog();
                            return;
                        }
                        updateMemberRole(role);
                    }
                });
    }

    /**
     * 退出账本：更新Member数据表
     *
     * @param role 角色
     */
    private void updateMemberRole(final int role) {
        Observable.create(new ObservableOnSubscribe<Budget>() {
            @Override
            public void subscribe(ObservableEmitter<Budget> e) throws Exception {
                // Writes the role for the current user and this book on an io thread; this path
                // deletes no rows.
                MemberBookOperator.getInstance().updata(role, UserSession.getUserId(), bookId);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Budget>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Budget value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        closeProgressDialog();
                        // Result code 33 is the same code the delete path returns.
                        setResult(33);
                        ToastUtil.show(EditBookActivity.this, "退出成功");
                        setResult(33, new Intent());
                        finish();
                    }
                });
    }

    /**
     * 请求网络删除账本
     */
    private void requestDeleteBook() {
        // The checks run in order (network, default book id 0, then member status 1), and each
        // failure shows a toast and returns before the dialog opens.
        if (!NetworkUtils.isNetworkAvailable(EditBookActivity.this)) {
            ToastUtil.show(EditBookActivity.this, getResources().getString(R.string.nonetwork));
            return;
        }
        //日常账本不能删除
        if (bookId == 0) {
            ToastUtil.show(this, "日常账本不能删除");
            return;
        }
        MemberBookOperator memberBookOperator = MemberBookOperator.getInstance();
        Budget memberBook = memberBookOperator.getMember(UserSession.getUserId(), bookId);
        // A member row with status 1 is refused; updateDeleteButton shows the quit label for that
        // status.
        if (memberBook.getStatus() == 1) {
            ToastUtil.show(this, "请先退出账本");
            return;
        }
        showProgressDialog("删除中...");
        final ExitBookBody body = new ExitBookBody(bookId, 1);
        ApiClient.getApiService().exitBook(body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        handleError(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                        closeProgressDialog();
                        ToastUtil.show(EditBookActivity.this, "删除失败");
                    }

                    private void handleError(BaseJson GBaseJson) {
                        if (GBaseJson == null || GBaseJson.getCode() != 0) {
                            closeProgressDialog();
                            if (GBaseJson != null) {
                                ToastUtil.show(EditBookActivity.this, (String) GBaseJson.getMessage().get(0));
                            }
                            return;
                        }
                        // Local rows are removed only after the server returns code 0.
                        deleteBookLocally();
                    }
                });
    }

    /**
     * 删除本地账本数据
     */
    private void deleteBookLocally() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Removes the book row, its member rows and its category data in that order on an
                // io thread; an exception thrown by any of them is routed to onError.
                BookDBOperator.newInstance().deleteBook(bookId);
                MemberBookOperator.getInstance().deleteMemberBook(bookId);
                CategoryBookDaoOperator.newInstance().deleteBookData(bookId);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(EditBookActivity.this, "删除失败");
                        closeProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        closeProgressDialog();
                        ToastUtil.show(EditBookActivity.this, "删除成功");
                        // Compares the book against the id stored in shared preferences under
                        // book_id (default 0); if the deleted book is that one, an ItemState for
                        // book 0, labelled as the daily book with loaded set to false, is posted
                        // on the default EventBus.
                        if (bookId == (int) SpUtils.get(MyApplication.getContext(), "book_id", 0)) {
                            ItemState state = new ItemState(0);
                            state.setLoaded(false);
                            state.setLabel("日常账本");
                            EventBus.getDefault().post(state);
                        }
                        // Returns result code 33, as the quit path does, with an empty intent.
                        setResult(33, new Intent());
                        finish();
                    }
                });

    }
}
