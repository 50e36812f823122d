/*
 * Shows one member's ledger entries in a shared book for a chosen month, with totals for expense
 * and income. A menu lets the user rename the member, remove the member or leave the book.
 * onCreate reads the member id from the intent and the book id from preferences, then sets the
 * role flags that decide the menu, fills the title and loads the month. Ledgers are queried on an
 * io thread and handed to the adapter and the totals on the main thread. EventBus Payload events
 * and month picks trigger a reload. Server calls for remove, exit and rename are followed by local
 * database updates, and each success sets result code 33.
 */
package com.altato.jinniunote.ui.activitys.sharebill;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.addapp.pickers.d.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.base.BaseFragmentActivity;
import com.altato.jinniunote.base.TitleView;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.CategoryMemberOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.netbody.DeleteMemberBody;
import com.altato.jinniunote.json.netbody.ExitBookBody;
import com.altato.jinniunote.json.netbody.UpdateNameBody;
import com.altato.jinniunote.ui.activitys.edit.EditBillActivity;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.ui.adapter.MemberCateAdapter;
import com.altato.jinniunote.ui.weight.ChangeMemberPop;
import com.altato.jinniunote.ui.weight.CommonDialog;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.NetworkUtils;
import com.altato.jinniunote.util.PickerDialogs;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.ToastUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Ledger;

import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能:共享账单->成员记录
 */
public class MemberCategoryActivity extends BaseFragmentActivity {
    @Bind(R.id.activity_membercategory_time_text)
    TextView timeText;
    @Bind(R.id.activity_membercategory_out_text)
    TextView outText;
    @Bind(R.id.activity_membercategory_in_text)
    TextView inText;
    @Bind(R.id.activity_membercategory_recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the month's ledgers. It is created in initRecyclerView and gets the member's nickname
     * from refreshTitle, so it must exist before refreshTitle runs.
     */
    MemberCateAdapter adapter;
    /**
     * Kept after the first showDatePicker call so that later calls reuse the same instance.
     */
    c picker;
    private TitleView titleView;
    /**
     * The member whose records are shown, taken from the USER_ID extra. It is -1 when the extra is
     * absent, and then the screen closes.
     */
    private int userId;
    /**
     * The book id from shared preferences under "book_id", or 0 if unset. refreshTitle closes the
     * screen when it is 0.
     */
    private int bookId;

    /**
     * The selected period. It starts at the current year and month and changes only through the
     * picker callback. queryLedgers reads it on an io thread when each load starts.
     */
    private int year;
    private int month;
    /**
     * Created on the first load for userId and reused by every later reload, including reloads
     * from events.
     */
    private CategoryMemberOperator categoryMemberOperator;
    public static final String USER_ID = "user_id";
    /**
     * Built on the first menu tap only, so it keeps the role flags as they were at that moment.
     */
    ChangeMemberPop changeMemberPop;
    /**
     * The three flags are set once by updateMenuVisibility during onCreate. They are passed to the
     * popup to choose which actions it offers.
     */
    boolean isOwner = false;
    boolean isCurrentUser = false;
    boolean isSingleMember = false;

    @Override
    public int getLayout() {
        return R.layout.activity_membercategory_layout;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the early return below. The unregister in onDestroy
        // therefore still has a matching registration when the screen closes at once.
        EventBus.getDefault().register(this);
        titleView = getTitleView(1);
        titleView.setLeftImage(R.drawable.toolbar_navigation_icon_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightImage(R.mipmap.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });
        // A missing extra gives -1, and the screen closes before any view or data work starts.
        userId = getIntent().getIntExtra(USER_ID, -1);
        bookId = (Integer) SpUtils.get(this, "book_id", 0);
        if (userId == -1) {
            finish();
            return;
        }
        TimeJson timeJson = TimeUtil.getCurrentTime();
        year = timeJson.getYear();
        month = timeJson.getMonth();
        // The label is written as month/year, the same format the picker callback uses.
        timeText.setText(month + "/" + year);
        // Order matters here. The adapter must exist before refreshTitle gives it the member name.
        // The role flags must be set before the menu can be opened. The operator must be created
        // in loadMemberCategories before any event-driven reload uses it.
        initRecyclerView();
        updateMenuVisibility();
        refreshTitle();
        setupTimeClick();
        loadMemberCategories();
    }

    /**
     * Decides whether the more-menu is shown and records the role flags. An owner viewing themself
     * loses the menu when their own status is 0 or 2. Anyone viewing another member loses it when
     * that member's status is 0 or 2. For example, a non-owner viewing themself with status 1
     * keeps the menu, with isCurrentUser true and isOwner false.
     */
    private void updateMenuVisibility() {
        int currentUser = UserSession.getUserId();
        Budget budget = MemberBookOperator.getInstance().getMember(currentUser, bookId);
        Budget viewedMember = MemberBookOperator.getInstance().getMember(userId, bookId);
        if (budget.getIsOwner() == 1) {
            isOwner = true;
            if (userId == UserSession.getUserId()) {
                isCurrentUser = true;
                if (budget.getStatus() == 0 || budget.getStatus() == 2) {
                    titleView.getRightImage().setVisibility(View.GONE);
                }
            } else {
                //如果是账本主人，点击其他用户，其他用户的状态值为0/2，屏蔽菜单
                if (viewedMember.getStatus() == 0 || viewedMember.getStatus() == 2) {
                    titleView.getRightImage().setVisibility(View.GONE);
                }
            }
        } else {
            if (userId == UserSession.getUserId()) {
                isCurrentUser = true;
            }
            if (viewedMember.getStatus() == 0 || viewedMember.getStatus() == 2) {
                titleView.getRightImage().setVisibility(View.GONE);
            }
        }
        // This handles the one case the branches above leave open: a non-owner viewing another
        // member always loses the menu.
        if (!isOwner & !isCurrentUser) {
            titleView.getRightImage().setVisibility(View.GONE);
        }
        // isSingleMember becomes true only when the book has exactly one member. A null list
        // leaves it false.
        ArrayList<MemberJson> memberJsons = MemberBookOperator.getInstance().getMemberLists(bookId);
        if (memberJsons != null) {
            if (memberJsons.size() == 1) {
                isSingleMember = true;
            }
        }
    }

    /**
     * Asks for confirmation before acting. Action 2 means leaving the book; any other value means
     * removing the member. Confirming forwards 2 or 0 to performAction, and cancelling starts
     * nothing.
     */
    private void showConfirmDialog(final int action) {
        if (action == 2) {
            new CommonDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("确定要退出该账本吗")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            performAction(2);
                        }
                    }).show();
        } else {
            new CommonDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("确定要把该成员从账本中删除吗")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                        }
                    })
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            performAction(0);
                        }
                    }).show();
        }
    }

    /**
     * The popup and its listener are built only once, so later taps reuse the flags passed here.
     * onRemove sends isExit true to the exit confirmation (2) and false to the remove confirmation
     * (0).
     */
    private void showMorePopup() {
        if (changeMemberPop == null) {
            changeMemberPop = new ChangeMemberPop(this);
            changeMemberPop.setMemberState(isOwner, isCurrentUser, isSingleMember);
            changeMemberPop.setOnMemberActionListener(new ChangeMemberPop.MemberActionListener() {
                @Override
                public void onChangeName() {
                    showRenameDialog();
                }

                @Override
                public void onRemove(final boolean isExit) {
                    if (isExit) {
                        showConfirmDialog(2);
                    } else {
                        showConfirmDialog(0);
                    }
                }
            });
        }
        changeMemberPop.showAsDropDown(titleView.getRightImage());
    }

    /**
     * @param type 0表示删除 2表示退出
     */
    private void performAction(final int type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.nonetwork));
        } else {
            if (type == 0) {
                //删除
                showProgressDialog("删除中...");
                // Removal targets the viewed member, userId, in the current book.
                ApiClient.getApiService().deleteMember(new DeleteMemberBody(userId, bookId)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseJson<Object>>() {
                            @Override
                            public void onSuccess(BaseJson<Object> baseJson) {
                                handleResponse(baseJson);
                            }

                            @Override
                            public void onError(final ExceptionHandle.ResponeThrowable e) {
                                ToastUtil.show(MemberCategoryActivity.this, "删除失败");
                                closeProgressDialog();
                            }

                            public void handleResponse(BaseJson<Object> baseJson) {
                                // A response counts as success only when it is non-null and its
                                // code is 0. Otherwise the first entry of its message list is
                                // shown.
                                if (baseJson != null && baseJson.getCode() == 0) {
                                    updateMemberBookAsync(type);
                                } else {
                                    ToastUtil.show(MemberCategoryActivity.this, baseJson.getMessage().get(0));
                                    closeProgressDialog();
                                }
                            }
                        });
            } else {
                //退出
                showProgressDialog("退出中...");
                // Exit sends the book id and 0; userId is not part of this request.
                ApiClient.getApiService().exitBook(new ExitBookBody(bookId, 0)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseJson<Object>>() {
                            @Override
                            public void onSuccess(BaseJson<Object> baseJson) {
                                handleResponse(baseJson);
                            }

                            @Override
                            public void onError(final ExceptionHandle.ResponeThrowable e) {
                                ToastUtil.show(MemberCategoryActivity.this, "退出失败");
                                closeProgressDialog();
                            }

                            public void handleResponse(BaseJson<Object> baseJson) {
                                if (baseJson != null && baseJson.getCode() == 0) {
                                    // The same type is passed on, so the local update and its
                                    // toasts match the server action.
                                    updateMemberBookAsync(type);
                                } else {
                                    if (baseJson != null) {
                                        ToastUtil.show(MemberCategoryActivity.this, baseJson.getMessage().get(0));
                                    }

                                    closeProgressDialog();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Applies the removal (type 0) or exit (type 2) to the local member table on an io thread. No
     * item is emitted. Completion closes the progress dialog, sets result 33 and shows the success
     * toast. An exception from updata closes the dialog with the failure toast instead. The screen
     * stays open in both cases.
     */
    private void updateMemberBookAsync(final int type) {
        Observable.create(new ObservableOnSubscribe<Budget>() {
            @Override
            public void subscribe(ObservableEmitter<Budget> emitter) throws Exception {
                MemberBookOperator.getInstance().updata(type, userId, bookId);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Budget>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final Budget member) {
                        handleResult(member);
                    }

                    public void handleResult(Budget t) {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (type == 0) {
                            //删除
                            ToastUtil.show(MemberCategoryActivity.this, "删除失败");
                        } else {
                            //退出
                            ToastUtil.show(MemberCategoryActivity.this, "退出失败");
                        }

                        closeProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        closeProgressDialog();
                        setResult(33);

                        if (type == 0) {
                            //删除
                            ToastUtil.show(MemberCategoryActivity.this, "删除成功");
                        } else {
                            //退出
                            ToastUtil.show(MemberCategoryActivity.this, "退出成功");
                        }
                    }
                });
    }

    /**
     * The network is checked before the dialog is shown, so no rename is attempted offline. Empty
     * text asks for input, and more than 6 characters is refused. For example, a 6-character name
     * is sent, while a 7-character name only produces the length toast.
     */
    private void showRenameDialog() {
        if (!NetworkUtils.isNetworkAvailable(MemberCategoryActivity.this)) {
            ToastUtil.show(MemberCategoryActivity.this, getResources().getString(R.string.nonetwork));
        } else {
            final CommonDialog dialog = new CommonDialog(this).builder();
            final EditText nameInput = dialog.getEditText();
            dialog.showEditText();
            dialog.setTitle("修改名片");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    String text = nameInput.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.show(MemberCategoryActivity.this, "请输入内容");
                        return;
                    } else {
                        if (text.length() > 6) {
                            ToastUtil.show(MemberCategoryActivity.this, "名片长度不得大于6个字");
                        } else {
                            renameMember(text);
                        }
                    }
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the new nickname for userId in bookId. The progress dialog closes first in either
     * outcome. On success, the local record is renamed before refreshTitle rereads it, so the
     * title and the adapter both show the new name, and result 33 is set.
     */
    private void renameMember(final String newTitle) {
        showProgressDialog("修改中...");
        ApiClient.getApiService().updateName(new UpdateNameBody(bookId, newTitle, userId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> baseJson) {
                        handleResponse(baseJson);
                    }

                    @Override
                    public void onError(final ExceptionHandle.ResponeThrowable e) {
                        closeProgressDialog();
                        ToastUtil.show(MemberCategoryActivity.this, "修改名片失败");
                    }

                    public void handleResponse(BaseJson<Object> baseJson) {
                        closeProgressDialog();

                        if (baseJson != null && baseJson.getCode() == 0) {
                            MemberBookOperator.getInstance().changeName(userId, bookId, newTitle);
                            ToastUtil.show(MemberCategoryActivity.this, "修改名片成功");

                            setResult(33);
                            refreshTitle();
                        } else {
                            ToastUtil.show(MemberCategoryActivity.this, "修改名片失败");
                        }
                    }
                });
    }

    /**
     * Starts with an empty list, so the empty view shows until loadLedgers delivers data.
     * bindToRecyclerView comes before setEmptyView because an empty view given by layout id is
     * inflated against the bound RecyclerView.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new MemberCateAdapter(R.layout.item_membercategory_layout, new ArrayList<Ledger>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view_nodata);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                Intent intent = new Intent(MemberCategoryActivity.this, EditBillActivity.class);
                // Uses the activity's adapter field, not the callback parameter. The chosen Ledger
                // is converted and passed under "data".
                intent.putExtra("data", toTypeDataJson((Ledger) MemberCategoryActivity.this.adapter.getItem(position)));
                MemberCategoryActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Rereads the viewed member's nickname from the local table, shows it as "<nickname>的账单" and
     * hands it to the adapter. A book id of 0 closes the screen. A missing member or an empty
     * nickname leaves the title unchanged.
     */
    private void refreshTitle() {
        if (bookId == 0) {
            finish();
            return;
        }
        Budget budget = MemberBookOperator.getInstance().getMember(userId, bookId);
        if (budget != null) {
            String titleName = budget.getNickname();
            if (!TextUtils.isEmpty(titleName)) {
                titleView.setTitle(titleName + "的账单");
                adapter.setMemberName(titleName);
            }
        }
    }

    /**
     * Creates the operator lazily for userId and then loads. Later calls, such as from the picker,
     * reuse that operator and only reload.
     */
    private void loadMemberCategories() {
        if (categoryMemberOperator == null) {
            categoryMemberOperator = CategoryMemberOperator.newInstance(userId);
        }
        loadLedgers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Payload event) {
        loadLedgers();
    }

    /**
     * Queries on an io thread and applies the result on the main thread. A null query result
     * becomes an empty list, so the adapter clears and both totals show 0. Only one list is
     * emitted and onComplete is never sent. Errors are dropped, which leaves the previous list and
     * totals on screen.
     */
    private void loadLedgers() {
        Observable.create(new ObservableOnSubscribe<ArrayList<Ledger>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Ledger>> emitter) throws Exception {
                ArrayList<Ledger> ledger = queryLedgers();
                if (ledger == null) {
                    ledger = new ArrayList<>();
                }
                emitter.onNext(ledger);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<Ledger>>() {
            @Override
            public void onSubscribe(final Disposable d) {
            }

            @Override
            public void onNext(final ArrayList<Ledger> ledgers) {
                handleLedgers(ledgers);
            }

            public void handleLedgers(ArrayList<Ledger> ledgers) {
                if (ledgers == null) {
                    ledgers = new ArrayList<>();
                }
                adapter.setNewData(ledgers);
                updateTotals(ledgers);
            }

            @Override
            public void onError(final Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the payload EditBillActivity receives for a tapped ledger. Icons are copied only when
     * the category is found. The user id and name are copied only when the ledger's member is
     * found in that ledger's own book. create_id always comes from the ledger.
     */
    private TypeDataJson toTypeDataJson(final Ledger ledger) {
        BillCategore category = BillCategoreDaoOperator.newInstance().getCategoreDataById(ledger.getCategoryId());
        Budget budget = MemberBookOperator.getInstance().getMember(ledger.getUserId(), ledger.getBookId());
        TypeDataJson typeDataJson = new TypeDataJson();
        typeDataJson.setBill_id(ledger.getName());
        typeDataJson.setCategory_id(ledger.getCategoryId());
        if (category != null) {
            typeDataJson.setSmall_icon(category.getSelectedIcon());
            typeDataJson.setIcon(category.getIcon());
            typeDataJson.setDetail_icon(category.getDetailIcon());
        }
        if (budget != null) {
            typeDataJson.setUser_id(budget.getUserId());
            typeDataJson.setUser_name(budget.getNickname());
        }
        typeDataJson.setType(ledger.getType());
        // The account value becomes text through string concatenation.
        typeDataJson.setAccount("" + ledger.getAccount());
        typeDataJson.setName(ledger.getCategoryName());
        typeDataJson.setDemo(ledger.getDemo());
        typeDataJson.setCreate_id(ledger.getUserId());
        // The date parts are joined without zero padding, so month 5 and day 7 give year-5-7.
        typeDataJson.setDay(ledger.getYear() + "-" + ledger.getMonth() + "-" + ledger.getDay());

        return typeDataJson;
    }

    /**
     * Only type 2 counts as expense, and every other value counts as income. Example:
     * accounts 10 (type 2), 5 (type 1) and 3 (type 2) give out 13.00-style text
     * from 13 and in from 5. An empty list gives 0 for both.
     */
    private void updateTotals(final ArrayList<Ledger> ledgers) {
        double totalIncome = 0.0;
        double totalExpense = 0.0;
        for (int i = 0; i < ledgers.size(); i++) {
            Ledger item = ledgers.get(i);
            if (item.getType() == 2) {
                totalExpense += item.getAccount();
            } else {
                totalIncome += item.getAccount();
            }
        }
        outText.setText(DecimalUtils.formatDoubleFixed(totalExpense));
        inText.setText(DecimalUtils.formatDoubleFixed(totalIncome));
    }

    /**
     * Needs the operator created in loadMemberCategories and reads the current year and month
     * fields.
     */
    private ArrayList<Ledger> queryLedgers() {
        return categoryMemberOperator.getYMData(year, month);
    }

    private void setupTimeClick() {
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Offers months from 1/2010 up to the current month, starting at the displayed one. The picker
     * is created only once, so the starting selection passed here applies to that first creation
     * only. Any exception raised while creating or showing it is ignored.
     */
    private void showDatePicker() {
        TimeJson timeJson = TimeUtil.getCurrentTime();
        int currentYear = timeJson.getYear();
        int currentMonth = timeJson.getMonth();
        try {
            if (picker == null) {
                picker = PickerDialogs.showYearMonthPicker(MemberCategoryActivity.this, 2010, 1, currentYear, currentMonth, year, month, new c.e() {
                    @Override
                    public void a(final String year, final String month) {
                        // The picker's strings are parsed to ints, the label is rewritten as
                        // month/year, and the month is reloaded through loadMemberCategories.
                        MemberCategoryActivity.this.year = Integer.parseInt(year);
                        MemberCategoryActivity.this.month = Integer.parseInt(month);
                        timeText.setText(MemberCategoryActivity.this.month + "/" + MemberCategoryActivity.this.year);

                        loadMemberCategories();
                    }
                });
            } else {
                picker.f();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so Payload events stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
