/*
 * Lists the user's books. An item with id 0 is the add entry. Normal mode marks the row at
 * checkedPosition with a check icon; edit mode shows a delete icon and an edit area on every real
 * book. Each bind starts a background RxJava lookup of the book's scene by its style and writes
 * the background image and scene name back on the main thread. Taps on the icon or the edit text
 * reach OnBookActionListener, but only while edit mode is on.
 */
package com.altato.jinniunote.ui.adapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altato.jinniunote.R;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.json.BookJson;
import com.altato.jinniunote.ui.adapter.viewholder.NewUserBookViewHolder;
import com.altato.jinniunote.util.ImageLoader;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Tag;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewUserbookAdapter extends BaseQuickAdapter<BookJson, NewUserBookViewHolder> {

    /**
     * Values matching the view types returned by getItemViewType: 1 for member books, 2 for
     * others, 3 for the add entry.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_OTHER = 2;

    public static final int TYPE_ADD = 3;

    /**
     * Edit mode switches every row between the check mark and the delete controls. checkedPosition
     * is the row index that shows the check mark.
     */
    private boolean editMode;
    private int checkedPosition;

    /**
     * May be null, and the click handlers check for that before forwarding.
     */
    OnBookActionListener listener;

    @Override
    protected void convert(NewUserBookViewHolder baseViewHolder, BookJson o) {
        bindBook((NewUserBookViewHolder) baseViewHolder, (BookJson) o);
    }

    public NewUserbookAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Refreshes every row because each bind reads this flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BookJson tag = (BookJson) getItem(position);
        // A real book asks MemberBookOperator for the current user's member record. No record
        // gives 2, and status 0 or 2 gives 1. For example, a record with status 1 gives 2. Id 0
        // gives 3.
        if (tag.getId() != 0) {
            Budget ledgerUser = MemberBookOperator.getInstance().getMember(UserSession.getUserId(), tag.getId());
            return ledgerUser == null? 2 : (ledgerUser.getStatus() == 0 || ledgerUser.getStatus() == 2) ? 1 : 2;
        } else {
            return 3;
        }

    }

    protected void bindBook(NewUserBookViewHolder holder, BookJson book) {
        final int position = holder.getLayoutPosition();
        if (editMode) {
            // The add entry, id 0, shows no delete icon and no edit area in edit mode.
            if (book.getId() != 0) {
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.mipmap.icon_delete_edituserbook);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.editLayout.setVisibility(View.GONE);
                holder.image.setVisibility(View.INVISIBLE);
                holder.image.setVisibility(View.INVISIBLE);
            }
        } else {
            // Outside edit mode the image goes back to the check icon, and only the row at
            // checkedPosition shows it.
            holder.image.setImageResource(R.mipmap.icon_userbook_select);
            holder.editLayout.setVisibility(View.GONE);
            if (position == checkedPosition) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.INVISIBLE);
            }
        }
        // Load the book's scene from the database off the main thread
        Observable.create(new ObservableOnSubscribe<Tag>() {
            @Override
            public void subscribe(ObservableEmitter<Tag> emitter) throws Exception {
                // RxJava 2 turns a null onNext value into an onError call, so a missing scene also
                // ends in the default background.
                emitter.onNext(ScenesDBOperator.getInstance().getScenes(book.getStyle()));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Tag>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Tag value) {
                // A row rebound to another book meanwhile keeps that book's scene.
                if (getItem(holder.getAdapterPosition()) == book) {
                    showScenes(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the default background and a fixed scene name when the lookup
                // fails.
                holder.bgImage.setImageResource(R.mipmap.icon_book_bg_default);
                holder.scenesNameText.setText("日常账本");
            }

            @Override
            public void onComplete() {

            }

            // Runs on the main thread because of observeOn, so it can touch the holder's views
            // directly.
            public void showScenes(Tag tag) {
                ImageLoader.loadImageNoPlaceholder(mContext, tag.getScenesImg(), holder.bgImage);
                holder.scenesNameText.setText(tag.getScenesName());
            }
        });
        holder.nameText.setText(book.getName());
        // Listeners are replaced on every bind and read the adapter position when tapped, so they
        // report where the row is at that moment.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (listener != null) {
                        listener.onBookSelected(holder.getAdapterPosition());
                    }
                }
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (listener != null) {
                        listener.onBookDeleted(holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    /**
     * Refreshes every row so the old and new rows both update their check icon.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    public void setOnBookActionListener(OnBookActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row: onBookSelected for the icon, onBookDeleted
     * for the edit text.
     */
    public interface OnBookActionListener {
        void onBookSelected(int position);

        void onBookDeleted(int position);
    }
}
