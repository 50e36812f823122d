/*
 * Shows account books as tiles, with a trailing "add book" tile marked by isLastOne. bindBook
 * works in four steps: it fills the texts, sets visibility and tint according to editMode and
 * selectedPosition, fills the income and expense totals, then loads a scene background. Totals for
 * book id 0 or books with local data are summed from the database on an io thread, and other books
 * show the values carried in the JSON. The background lookup also runs on an io thread, and both
 * results are applied on the main thread. setEditMode and setSelectedPosition change shared fields
 * read by every bind and then redraw all tiles.
 */
package com.altato.jinniunote.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.ui.adapter.viewholder.UserBookViewHolder;
import com.altato.jinniunote.util.DecimalUtils;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.sqlite.entity.Ledger;
import com.altato.sqlite.entity.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserBookAdapter extends BaseQuickAdapter<BookJson, UserBookViewHolder> {
    /**
     * Starts false, so tiles begin in normal mode until setEditMode(true).
     */
    private boolean editMode;


    /**
     * Compared with each tile's layout position, so the first tile shows as chosen until told
     * otherwise.
     */
    private int selectedPosition = 0;

    public UserBookAdapter(int layoutResId) {
        super(layoutResId);
    }

    public UserBookAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    public UserBookAdapter(@Nullable List data) {
        super(data);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new chosen tile must rebind to
        // move the check mark.
        notifyDataSetChanged();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    protected void bindBook(final UserBookViewHolder holder, final BookJson bookJson) {

        // Sets only texts and colors. The mode blocks below decide which of these views can be
        // seen.
        if (!bookJson.isLastOne()) {
            holder.nameText.setText(bookJson.getName());
            holder.numText.setText(bookJson.getNum() + "人");
            holder.nameText.setTextColor(Color.WHITE);
            holder.inText.setText("收入：" + DecimalUtils.formatDoubleFixed(bookJson.getIncome()));
            holder.outText.setText("支出：" + DecimalUtils.formatDoubleFixed(bookJson.getPay()));
        } else {
            holder.nameText.setText("添加账本");
            holder.nameText.setTextColor(Color.parseColor("#814737"));
        }


        if (!editMode) {
            // A color of 0 is a fully transparent tint, which undoes the edit-mode tint a recycled
            // holder may still carry.
            holder.backImage.setColorFilter(0);
            holder.editImage.setVisibility(View.GONE);
            if (bookJson.isLastOne()) {
                holder.chooseImage.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText("添加账本");
                holder.nameText.setTextColor(Color.parseColor("#814737"));
                holder.numText.setVisibility(View.GONE);
                holder.outText.setVisibility(View.GONE);
                holder.inText.setVisibility(View.GONE);
                holder.backImage.setImageResource(R.mipmap.icon_book_add);
            } else {
                // Only a real book at selectedPosition shows the choose mark, so the add tile
                // never looks chosen.
                if (holder.getLayoutPosition() == selectedPosition) {
                    holder.chooseImage.setVisibility(View.VISIBLE);
                } else {
                    holder.chooseImage.setVisibility(View.GONE);
                }
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(Color.WHITE);
                holder.numText.setVisibility(View.VISIBLE);
                holder.outText.setVisibility(View.VISIBLE);
                holder.inText.setVisibility(View.VISIBLE);
                // Book id 0 hides the member count even though it was made visible just above.
                if (bookJson.getId() == 0) {
                    holder.numText.setVisibility(View.GONE);
                } else {
                    holder.numText.setVisibility(View.VISIBLE);

                }
            }
        } else {
            // INVISIBLE instead of GONE keeps the totals' space, so tiles keep their layout size
            // when edit mode switches.
            holder.chooseImage.setVisibility(View.GONE);
            if (!bookJson.isLastOne()) {

                holder.outText.setVisibility(View.INVISIBLE);
                holder.inText.setVisibility(View.INVISIBLE);

                holder.editImage.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
                // Tints the background of editable tiles. The normal-mode branch clears it with
                // setColorFilter(0).
                holder.backImage.setColorFilter(Color.parseColor("#33222222"));
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
                holder.outText.setVisibility(View.INVISIBLE);
                holder.inText.setVisibility(View.INVISIBLE);
                holder.backImage.setImageResource(R.mipmap.icon_book_add);
            }
        }


        //是默认账本或者本地有数据
        if (bookJson.getId() == 0) {
            // The JSON totals set above show until the database sum arrives on the main thread and
            // overwrites them.
            loadBookAmounts(holder, bookJson);
        } else if (bookJson.isDataInDB()) {
            loadBookAmounts(holder, bookJson);
        } else {
            // These repeat the JSON totals, which matters for the add tile, since the first block
            // skipped them there.
            holder.outText.setText("支出：" + DecimalUtils.formatDoubleFixed(bookJson.getPay()));
            holder.inText.setText("收入：" + DecimalUtils.formatDoubleFixed(bookJson.getIncome()));
        }


        // The add tile is skipped so the add icon set above is not replaced by a scene image.
        if (!bookJson.isLastOne()) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {

                    // The scene is looked up by the book's style on the io thread, and the result
                    // is handed to the main thread for the view write.
                    Tag scenes = ScenesDBOperator.getInstance().getScenes(bookJson.getStyle());
                    if (scenes != null) {
                        e.onNext(scenes.getScenesImg());
                    } else {
                        // "nourl" is a marker string that loadScenesImage checks for, so the two
                        // must stay the same.
                        e.onNext("nourl");
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String url) {
                            // A tile rebound to another book meanwhile keeps that book's scene.
                            if (getItem(holder.getAdapterPosition()) == bookJson) {
                                loadScenesImage(url);
                            }
                        }

                        public void loadScenesImage(String url) {
                            if (url.equals("nourl")) {
                                // With no scene, the tile falls back to the bundled default
                                // background.
                                holder.backImage.setImageResource(R.mipmap.icon_book_bg_default);

                            } else {
                                ImageLoader.loadImageNoPlaceholder(mContext, url, holder.backImage);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }


    }

    /**
     * Totals the ledgers of one book. Type 2 counts as expense, and any other value counts as
     * income. For example, accounts 10 (type 2), 5 (type 1) and 3 (type 2) give out 13 and in
     * 5. A null or empty list gives 0 and 0.
     */
    private void loadBookAmounts(final UserBookViewHolder holder, final BookJson book) {
        // The query and summing run on an io thread, and the totals are delivered on the main
        // thread because they write to views.
        Observable.create(new ObservableOnSubscribe<HashMap<String, Double>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, Double>> emitter) throws Exception {
                ArrayList<Ledger> ledgers = CategoryBookDaoOperator.newInstance().getAllBookListForId(book.getId());

                double out = 0;
                double in = 0;
                if (ledgers != null && ledgers.size() != 0) {

                    for (Ledger ledger : ledgers) {
                        //支出
                        if (ledger.getType() == 2) {
                            out += ledger.getAccount();
                        } else {
                            in += ledger.getAccount();
                        }
                    }
                }
                // The keys "out" and "in" must match what showAmounts reads. Both are always put,
                // so the unboxing there never meets null.
                HashMap<String, Double> amounts = new HashMap<>();
                amounts.put("out", out);
                amounts.put("in", in);
                emitter.onNext(amounts);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Double>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, Double> hashMap) {
                        showAmounts(hashMap);
                    }

                    public void showAmounts(HashMap<String, Double> hashMap) {
                        double out = hashMap.get("out");
                        double in = hashMap.get("in");
                        holder.outText.setText("支出：" + DecimalUtils.formatDoubleFixed(out));
                        holder.inText.setText("收入：" + DecimalUtils.formatDoubleFixed(in));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void convert(UserBookViewHolder helper, BookJson item) {
        bindBook((UserBookViewHolder) helper, (BookJson) item);
    }
}
