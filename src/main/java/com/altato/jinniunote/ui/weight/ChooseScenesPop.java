/*
 * Shows a popup listing the scenes stored locally, leaving out the one whose id matches the
 * scenes_id preference. As soon as the list loads, it reports the first remaining scene through
 * onSceneConfirmed. A tapped row is reported through onSceneSelected, and then the popup closes.
 * Only the constructor that takes a listener sets it before initView, so the other constructors
 * never trigger the confirmation at load time.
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

import com.altato.jinniunote.R;
import com.altato.jinniunote.db.ScenesDBOperator;
import com.altato.jinniunote.ui.adapter.ChooseScenesAdapter;
import com.altato.jinniunote.util.SpUtils;
import com.altato.sqlite.entity.Tag;

import java.util.List;

public class ChooseScenesPop extends PopupWindow {

    private RecyclerView recyclerView;
    private Context context;
    private TextView okView;
    private TextView cancelView;
    ChooseScenesAdapter adapter;

    private Tag selectedScene;

    public ChooseScenesPop(Context context, SceneSelectListener listener) {
        super(context);
        // The listener must be assigned before initView, because loadScenes calls it during
        // construction.
        this.listener = listener;
        initView(context);
    }

    public ChooseScenesPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooseScenesPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void onIndexChanged(int checkedIndex) {
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_checkinterval_layout, null);
        recyclerView = view.findViewById(R.id.pop_checkinterval_recyclerview);
        cancelView = view.findViewById(R.id.pop_checkinterval_cancle);
        // Both buttons are hidden, so a scene is chosen only by tapping a row.
        cancelView.setVisibility(View.GONE);
        okView = view.findViewById(R.id.pop_checkinterval_ok);
        okView.setVisibility(View.GONE);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // Tapping the background view closes the popup without reporting a scene.
        view.findViewById(R.id.pop_checkinterval_bgview).setOnClickListener(v -> dismiss());
        okView.setOnClickListener(v -> {

        });
        cancelView.setOnClickListener(v -> dismiss());
        initAdapter();
        loadScenes();
    }

    private void initAdapter() {
        adapter = new ChooseScenesAdapter(R.layout.item_popcheckinterval_layout);
        adapter.bindToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            List<Tag> billStatistics = adapter.getData();
            adapter.setSelectedPosition(i);
            selectedScene = billStatistics.get(i);
            adapter.notifyDataSetChanged();
            if (null != listener) {
                // Reports the scene id, matching how scenes_id is compared
                // in loadScenes.
                listener.onSceneSelected(selectedScene.getScenesId(), selectedScene.getScenesName());
            }
            dismiss();
        });
    }


    /**
     * 从数据库获取到所有的场景
     */
    private void loadScenes() {
        // A null list leaves the adapter empty and calls no listener.
        List<Tag> list = ScenesDBOperator.getInstance().getAllScenesListes();
        if (list != null) {
            int scenceId = (int) SpUtils.get(context, "scenes_id", 0);
            // Example: scene ids [1, 2, 3] with scenes_id 2 remove index 1, which leaves [1, 3]
            // and confirms scene 1. An unmatched id keeps index -1, and nothing is removed.
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (scenceId == list.get(i).getScenesId()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                list.remove(index);
            }
            adapter.setNewData(list);
            if (listener != null && list != null && list.size() != 0) {
                selectedScene = list.get(0);
                // The confirmed scene is only reported; no row is marked selected in the adapter.
                listener.onSceneConfirmed(selectedScene.getScenesId(), selectedScene.getScenesName());
            }
        }
    }

    SceneSelectListener listener;

    public void setListener(SceneSelectListener listener) {
        this.listener = listener;
    }

    public interface SceneSelectListener {
        /**
         * The second argument receives the scene name.
         */
        void onSceneSelected(int id, String color);

        void onSceneConfirmed(int id, String color);
    }

}
