/*
 * Creates a new account book: the user types a name and picks a scene from a grid filled from the
 * local database, then the name and scene id go to the server. On success the book and the user's
 * membership are written to local tables. Two category downloads then follow in sequence, first
 * with handle 2 and then with handle 1, each stored locally, and the second store finishes the
 * activity with result code 34. The progress dialog opened on submit stays up until that end or
 * until a failure closes it.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.MineJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.netbody.AddBookbody;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.ui.adapter.AddBookAdapter;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddBookActivity extends BaseFragmentActivity {

    @Bind(R.id.activity_addbook_clearimg)
    ImageView clearimg;
    @Bind(R.id.activity_addbook_edit)
    EditText edittext;
    @Bind(R.id.activity_addbook_recyclerView)
    RecyclerView recyclerView;
    AddBookAdapter adapter;
    /**
     * Scene id sent when creating the book and stored on the book and its categories. It starts as
     * the first local scene, changes on grid taps, and stays 0 when no local scene exists.
     */
    private int selectedSceneId=0;


    @Override
    public int getLayout() {
        return R.layout.activity_addbook_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleView titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitle("添加账本");
        titleView.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndCreateBook();
            }
        });
        clearimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText("");
            }
        });
        // The adapter must exist before loadScenes hands it data, so initRecyclerView runs first.
        initRecyclerView();
        initEditWatcher();
        loadScenes();
    }

    private void initEditWatcher() {
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is made invisible rather than gone when the field is empty, so
                // the layout keeps its space.
                if (s.length() == 0) {
                    clearimg.setVisibility(View.INVISIBLE);
                } else {
                    clearimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecyclerView() {
        // Three scenes per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddBookAdapter(R.layout.item_userbook_layout, new ArrayList<SceneJson>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current list, so the id read back is the tapped
                // scene's; the adapter also records it as the selected position.
                AddBookActivity.this.adapter.setSelectedPosition(position);
                selectedSceneId = ((SceneJson) AddBookActivity.this.adapter.getItem(position)).getId();
            }
        });
    }

    private void loadScenes() {
        // Preselects the first scene so a book can be created without tapping the grid. With an
        // empty list the grid stays empty and the id remains 0.
        ArrayList<SceneJson> scenes = getLocalScenes();
        if (scenes.size()!=0){
            selectedSceneId = scenes.get(0).getId();
        }
        adapter.setNewData(scenes);
    }

    /**
     * Builds items from local Tag rows. Rows with scene id 0 are
     * skipped, so 0 never appears as a pickable id. A null list yields an empty list.
     */
    private ArrayList<SceneJson> getLocalScenes() {
        List<Tag> allScenesListes = ScenesDBOperator.getInstance().getAllScenesListes();
        ArrayList<SceneJson> scenes = new ArrayList<>();
        if (allScenesListes != null) {
            for (Tag tag : allScenesListes) {
                if (tag.getScenesId() == 0) {
                    continue;
                }
                scenes.add(new SceneJson(tag.getScenesId(), tag.getScenesName(), tag.getScenesImg()));
            }
        }
        return scenes;
    }

    /**
     * Inserts each given scene, by id, name and image, into the local scene table on an IO thread.
     * The subscriber reacts to none of the events.
     */
    private void saveScenes(final ArrayList<SceneJson> scenes) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                ScenesDBOperator operator = ScenesDBOperator.getInstance();
                for (SceneJson scene : scenes) {
                    operator.insertScenes(scene.getId(), scene.getName(), scene.getImage());
                }
            }
        }).subscribeOn(Schedulers.io())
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

                    }
                });
    }


    /**
     * The dialog opens before the check, so the empty-name path has to close it itself before
     * returning. A name made only of spaces is not empty and passes.
     */
    private void checkAndCreateBook() {
        showProgressDialog("添加中...");
        if (TextUtils.isEmpty(edittext.getText().toString())) {
            ToastUtil.show(AddBookActivity.this, "请输入账本名称");
            closeProgressDialog();
            return;
        }
        createBook();
    }

    private void createBook() {
        // The name is read from the field again here. selectedSceneId is sent as text; for
        // example, scene 4 goes as "4".
        final String name = edittext.getText().toString();
        ApiClient.getApiService()
                .createBook(new AddBookbody(name, selectedSceneId + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<BookJson>>() {
                    @Override
                    public void onSuccess(BaseJson<BookJson> response) {
                        handleBookResponse(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        AddBookActivity.this.closeProgressDialog();
                    }

                    public void handleBookResponse(BaseJson<BookJson> bookJsonBaseJson) {

                        AddBookActivity.this.closeProgressDialog();
                        if (bookJsonBaseJson!=null&&bookJsonBaseJson.getCode() == 0) {
                            ToastUtil.show(AddBookActivity.this, "添加成功");

                            // Times are stored in whole seconds; for example, 1234567 ms becomes
                            // 1234. The same value fills every time field of both local rows.
                            long currentTime = System.currentTimeMillis() / 1000l;
                            // A stored user session is required here, since its name and avatar
                            // are copied into the membership row.
                            MineJson userInfo = UserSession.getUserInfo();
                            String username = userInfo.getUsername();
                            String avatar = userInfo.getAvatar();
                            // The book row takes the server's id, owner id and name, plus the
                            // selected scene and the current time. The values true, 0 and 3000L
                            // are the same for every new book.
                            BookDBOperator.newInstance().addBook(bookJsonBaseJson.getData().getId(), bookJsonBaseJson.getData().getUser_id(), bookJsonBaseJson.getData().getName(), selectedSceneId, currentTime, currentTime, true, 0, 3000L);
                            MemberBookOperator.getInstance().insertIntoDB(UserSession.getUserId(), bookJsonBaseJson.getData().getId(), 1, currentTime, currentTime, currentTime, 1, username, avatar);
                            // Starts the category chain with handle 2. The progress dialog is
                            // still open and is closed only by the chain's end or by a failure.
                            loadCategories(2, bookJsonBaseJson.getData().getId());
                        }else{
                            ToastUtil.show(AddBookActivity.this, "添加失败");
                        }
                    }
                });
    }

    /**
     * Requests categories for the selected scene and the given book, sending handle in the body.
     * handle is also carried to saveCategories, where it decides whether another request follows.
     */
    private void loadCategories(final int handle, final int bookId) {

        ApiClient.getApiService()
                .getCategoryList(new AllCategoryBody(handle + "", selectedSceneId + "", bookId + ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> response) {
                        handleCategoryResponse(response);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // A network failure at either step closes the dialog and shows a failure
                        // toast. The book rows written earlier stay in place.
                        AddBookActivity.this.closeProgressDialog();
                        ToastUtil.show(AddBookActivity.this, "添加失败");
                    }

                    public void handleCategoryResponse(BaseJson<GetCategoryJson> bookJsonBaseJson) {
                        if (bookJsonBaseJson!=null&&bookJsonBaseJson.getCode() == 0) {
                            // Only the currentCategory list of the reply is stored.
                            saveCategories(bookJsonBaseJson.getData().getCurrentCategory(), handle,bookId);
                        }else{
                            ToastUtil.show(AddBookActivity.this, "添加失败");
                            AddBookActivity.this.closeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Writes the categories on an IO thread, then either emits true to ask for the next batch or
     * completes to end the activity, depending on handle.
     */
    private void saveCategories(final ArrayList<CategoryList> categories, final int handle, final int bookId) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                BillCategoreDaoOperator operator = BillCategoreDaoOperator.newInstance();

                if (categories != null) {
                    for (CategoryList category : categories) {
                        // parentId stays -1 except for categories of type 3, which keep their
                        // system_id as parent; for example, a type-3 category with system_id 12 is
                        // stored with parent 12.
                        int parentId = -1;
                        if (category.getCategory_type() == 3) {
                            parentId = category.getSystem_id();
                        }
                        // The id string must parse as a long. A non-numeric id throws here,
                        // skipping the remaining categories and reaching onError, which closes the
                        // dialog.
                        BillCategore addCategory = new BillCategore(Long.parseLong(category.getId()), category.getCategory_type(), category.getIcon(), category.getDetail_icon(), category.getSmall_icon(), category.getName(), category.getType(), selectedSceneId, parentId);
                        operator.insert(addCategory);
                    }
                }
                // With handle 2 only onNext fires and the stream never completes, so that pass
                // cannot finish the activity; handle 1 completes without onNext. Trace: createBook
                // calls loadCategories(2), this pass emits true, handleSaved calls
                // loadCategories(1), and that pass completes.
                if (handle == 2) {
                    e.onNext(true);
                } else {
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        handleSaved(value);
                    }

                    public void handleSaved(Boolean value) {
                        // The follow-up request always uses handle 1, so the chain is at most two
                        // requests long.
                        loadCategories(1,bookId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while writing categories closes the dialog and leaves the
                        // activity open, with no toast.
                        closeProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Result code 34 with an empty intent is what the caller receives once
                        // both batches are stored.
                        setResult(34, new Intent());
                        finish();
                    }
                });
    }
}
