package com.norneren.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unigame.android.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatingMenuManager {
    private Activity mActivity;
    private WindowManager windowManager;
    private View ballView;
    private View menuView;
    private WindowManager.LayoutParams ballParams;
    private boolean isMenuShowing = false;
    private static FloatingMenuManager instance;

    /**
     * id is the row's index in the names array in initUnitList.
     */
    private static class UnitInfo {
        int id; String name;
        UnitInfo(int id, String name) { this.id = id; this.name = name; }
    }

    private UnitInfo selectedUnit = null;
    private int selectedTeam = 1;
    private final List<View> itemViews = new ArrayList<>();
    private final Map<String, Boolean> toggleStates = new HashMap<>();
    private final Map<String, Integer> sliderStates = new HashMap<>();

    private final int COLOR_SOFT_BLUE = Color.parseColor("#4A90E2");
    private final int COLOR_VIBRANT_RED = Color.parseColor("#FF5252");
    private final int COLOR_UNSELECTED = Color.parseColor("#3D3D3D");
    private final int COLOR_SELECTED_ITEM = Color.parseColor("#4D554CAF");

    /**
     * The instance is created lazily on the first call and then reused, so the toggle, slider and
     * selection state outlives each menu window.
     */
    public static FloatingMenuManager getInstance() {
        if (instance == null) { instance = new FloatingMenuManager(); }
        return instance;
    }

    private GradientDrawable getRoundedDrawable(int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }

    // Sends the toggle to the native side, masked with a random base; unknown keys are ignored.
    private void onToggleChanged(String key, boolean isChecked) {
        int base = (int)(Math.random() * 65535) + 5;
        int flag = -1;
        switch(key) {
            case "wt": flag = 0x321; break;
            case "ir": flag = 0x322; break;
            case "ip": flag = 0x323; break;
            case "nc": flag = 0x325; break;
            case "ps": flag = 0x326; break;
            case "gs": flag = 0x327; break;
            case "ge": flag = 0x328; break;
        }
        // Each argument is XORed with the same random base, which is sent as the third argument so
        // the receiver can undo the mask. The base ranges from 5 to 65539.
        if (flag != -1)  Helper.onAdFailedd(base ^ flag, (isChecked ? 1 : 0) ^ base, base);
    }

    private void addToggle(Activity activity, LinearLayout parent, String name, String key) {
        CheckBox cb = new CheckBox(activity);
        cb.setText(name);
        cb.setTextColor(Color.WHITE);
        // The saved state is restored before the listener is attached, so reopening the menu does
        // not resend a toggle.
        if (toggleStates.containsKey(key)) cb.setChecked(toggleStates.get(key));
        cb.setOnCheckedChangeListener((v, isChecked) -> {
            toggleStates.put(key, isChecked);
            onToggleChanged(key, isChecked);
        });
        parent.addView(cb);
    }

    // Sends the slider value to the native side, masked with a random base; unknown keys are ignored.
    private void onSliderChanged(String key, int value) {
        int base = (int)(Math.random() * 65535) + 2;
        int flag = -1;
        switch(key) {
            case "ms": flag = 0xc9; break;
            case "as": flag = 0x12d; break;
        }
        if (flag != -1)  Helper.onAdFailedd(base ^ flag, value ^ base, base);
    }

    private void addSlider(Activity activity, LinearLayout parent, String name, String key) {
        int current = sliderStates.containsKey(key) ? sliderStates.get(key) : 0;
        TextView tv = new TextView(activity);
        tv.setText(name + ": " + (current + 1));
        tv.setTextColor(0xFFCCCCCC);
        SeekBar sb = new SeekBar(activity);
        // Progress runs 0 to 9 and is shown and sent as 1 to 10, but stored as the raw progress.
        // It is set before the listener so restoring it does not fire a send.
        sb.setMax(9); sb.setProgress(current);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv.setText(name + ": " + (progress + 1));
                sliderStates.put(key, progress);
                onSliderChanged(key, progress + 1);
            }
            @Override public void onStartTrackingTouch(SeekBar s) {}
            @Override public void onStopTrackingTouch(SeekBar s) {}
        });
        parent.addView(tv); parent.addView(sb);
    }

    private void addTitle(LinearLayout parent, String text) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#00EEEE"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 10, 0, 15);
        parent.addView(tv);
    }

    private void onSpawnClicked(int unitId, int count, int team) {
        // The first argument is the mask XOR 7, so the receiver can recover 7 after unmasking.
        int base = (int)(Math.random() * 65535) + 7;
        // The payload packs unit, count and team as unitId*1000 + count + team*100000. For unit 3,
        // count 50 and team 2 this gives 3000 + 50 + 200000 = 203050. The count stays below 1000
        // and the unit id below 100, so the fields do not overlap.
        Helper.onAdFailedd(base ^ 7, base ^ (unitId*1000+count+team*100000), base);
    }

    private void executeSpawn(Activity activity, int count) {
        String msg;
        // Nothing is sent until a unit has been picked from the list. The toast is shown in both
        // cases.
        if (selectedUnit == null) {
            msg = "请先从中间列表选择一个单位！";
        } else {
            onSpawnClicked(selectedUnit.id, count, selectedTeam);
            msg = (selectedTeam == 1 ? "我方" : "敌方") + "召唤: " + selectedUnit.name + " x" + count;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void SetFloatingCircle(Activity activity) { this.mActivity = activity; this.windowManager = activity.getWindowManager(); createFloatingBall(activity); }

    private void showNativeWindow(Activity activity) {
        // This guards against opening a second overlay while one is already attached.
        if (isMenuShowing || menuView != null) return;
        isMenuShowing = true;
        FrameLayout background = new FrameLayout(activity);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackground(getRoundedDrawable(Color.parseColor("#F21A1A1A"), 30));
        panel.setPadding(25, 25, 25, 25);

        // Panel size is given in raw pixels, not dp.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(1650, 980);
        rootParams.gravity = Gravity.CENTER;
        background.addView(panel, rootParams);

        ScrollView toggleScroll = new ScrollView(activity);
        LinearLayout toggleContainer = new LinearLayout(activity);
        toggleContainer.setOrientation(LinearLayout.VERTICAL);
        addTitle(toggleContainer, "功能开关");
        addToggle(activity, toggleContainer, "无限资源", "ir");
        addToggle(activity, toggleContainer, "无限人口", "ip");
        addToggle(activity, toggleContainer, "训练无CD", "nc");
        addToggle(activity, toggleContainer, "我方无敌", "gs");
        addToggle(activity, toggleContainer, "敌方无敌", "ge");
        addToggle(activity, toggleContainer, "无限升级点(需切换界面再回来)", "ps");
        addSlider(activity, toggleContainer, "移动速度", "ms");
        addSlider(activity, toggleContainer, "攻击速度", "as");
        toggleScroll.addView(toggleContainer);
        panel.addView(toggleScroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.28f));

        View divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#44FFFFFF"));
        panel.addView(divider, new LinearLayout.LayoutParams(3, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout listContainer = new LinearLayout(activity);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        addTitle(listContainer, "单位列表");
        TextView statusView = new TextView(activity);
        statusView.setText(selectedUnit == null ? "未选中单位" : "当前选择: " + selectedUnit.name);
        statusView.setTextColor(selectedUnit == null ? Color.YELLOW : Color.GREEN);
        statusView.setGravity(Gravity.CENTER);
        listContainer.addView(statusView);
        ScrollView unitScroll = new ScrollView(activity);
        LinearLayout unitLayout = new LinearLayout(activity);
        unitLayout.setOrientation(LinearLayout.VERTICAL);
        initUnitList(activity, unitLayout, statusView);
        unitScroll.addView(unitLayout);
        listContainer.addView(unitScroll);
        panel.addView(listContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.34f));

         LinearLayout rightPanel = new LinearLayout(activity);
        rightPanel.setOrientation(LinearLayout.VERTICAL);
        rightPanel.setPadding(25, 0, 0, 0);
        addTitle(rightPanel, "执行召唤(游戏进程中可用)");
        LinearLayout teamRow = new LinearLayout(activity);
        Button blueBtn = new Button(activity);
        Button redBtn = new Button(activity);
        blueBtn.setText("我方");
        redBtn.setText("敌方");
        blueBtn.setBackground(getRoundedDrawable(selectedTeam == 1 ? COLOR_SOFT_BLUE : COLOR_UNSELECTED, 10));
        redBtn.setBackground(getRoundedDrawable(selectedTeam == 2 ? COLOR_VIBRANT_RED : COLOR_UNSELECTED, 10));
        View.OnClickListener teamSwitcher = v -> {
            // selectedTeam only ever holds 1 or 2. Both buttons are repainted so exactly one shows
            // as selected.
            selectedTeam = (v == blueBtn) ? 1 : 2;
            blueBtn.setBackground(getRoundedDrawable(selectedTeam == 1 ? COLOR_SOFT_BLUE : COLOR_UNSELECTED, 10));
            redBtn.setBackground(getRoundedDrawable(selectedTeam == 2 ? COLOR_VIBRANT_RED : COLOR_UNSELECTED, 10));
        };
        blueBtn.setOnClickListener(teamSwitcher); redBtn.setOnClickListener(teamSwitcher);
        teamRow.addView(blueBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        teamRow.addView(redBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rightPanel.addView(teamRow);

        TextView quickLabel = new TextView(activity);
        quickLabel.setText("快捷召唤"); quickLabel.setTextColor(Color.CYAN);
        LinearLayout.LayoutParams quickLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); quickLabelParams.setMargins(0, 35, 0, 8);
        rightPanel.addView(quickLabel, quickLabelParams);

        int[][] nums = {{10, 20}, {50, 100}};
        for (int[] rowNum : nums) {
            LinearLayout row = new LinearLayout(activity);
            for (int n : rowNum) {
                Button btn = new Button(activity); btn.setText(n + "个");
                btn.setOnClickListener(v -> executeSpawn(activity, n));
                row.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            rightPanel.addView(row);
        }

        TextView customLabel = new TextView(activity);
        customLabel.setText("手动输入数量(0-100)"); customLabel.setTextColor(Color.CYAN);
        LinearLayout.LayoutParams customLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); customLabelParams.setMargins(0, 30, 0, 8);
        rightPanel.addView(customLabel, customLabelParams);

        EditText input = new EditText(activity);
        input.setHint("1"); input.setHintTextColor(Color.LTGRAY);
        input.setInputType(InputType.TYPE_CLASS_NUMBER); input.setTextColor(Color.WHITE);
        input.setBackground(getRoundedDrawable(Color.parseColor("#33FFFFFF"), 10));
        // Number input allows digits only, and the length filter caps them at three. parseInt
        // therefore gets at most 999 and cannot overflow, and an empty field falls back to 1.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        rightPanel.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 110));

        Button confirm = new Button(activity);
        confirm.setText("立即生成");
        confirm.setBackground(getRoundedDrawable(Color.parseColor("#FF4CAF50"), 15));
        confirm.setOnClickListener(v -> {
            String s = input.getText().toString();
            executeSpawn(activity, s.isEmpty() ? 1 : Integer.parseInt(s));
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130); confirmParams.setMargins(0, 5, 0, 0);
        rightPanel.addView(confirm, confirmParams);
        panel.addView(rightPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.38f));

        // A touch outside the panel closes the menu.
        background.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // getRawX/getRawY are screen coordinates, so the panel bounds are taken on screen
                // too.
                int[] loc = new int[2]; panel.getLocationOnScreen(loc);
                if (event.getRawX() < loc[0] || event.getRawX() > loc[0] + panel.getWidth() || event.getRawY() < loc[1] || event.getRawY() > loc[1] + panel.getHeight()) { closeMenu(); }
            }
            return true;
        });

        // The window is full screen and translucent, with immersive flags so the system bars
        // stay hidden while the overlay is up.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        background.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // menuView is set before addView so the guard holds during the call. If adding fails, both
        // flags are reset so the menu can be opened again.
        try { menuView = background; windowManager.addView(background, lp); } catch (Exception e) { isMenuShowing = false; menuView = null; }
    }

    private void createFloatingBall(Activity activity) {
        int size = 160;
        // The ball window is not focusable, so the game keeps key input and the keyboard while the
        // ball is shown.
        ballParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        ballParams.gravity = Gravity.TOP | Gravity.START; ballParams.x = 100; ballParams.y = 100;
        Button ball = new Button(activity);
        ball.setText("沙盒");
        ball.setTextSize(16); ball.setTextColor(Color.WHITE);
        ball.setBackground(getRoundedDrawable(Color.parseColor("#AA000000"), 80));
        // Dragging moves the ball; a short tap counts as a click.
        ball.setOnTouchListener(new View.OnTouchListener() {
            private int initialX, initialY; private float initialTouchX, initialTouchY;
            @Override public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    // The start position of both the window and the finger is recorded, so each
                    // move is computed from the same origin and does not accumulate drift.
                    case MotionEvent.ACTION_DOWN: initialX = ballParams.x; initialY = ballParams.y; initialTouchX = e.getRawX(); initialTouchY = e.getRawY(); return true;
                    // A release within 10 px of the press in both axes counts as a tap. Longer
                    // moves end as a drag without a click.
                    case MotionEvent.ACTION_UP: if (Math.abs(e.getRawX() - initialTouchX) < 10 && Math.abs(e.getRawY() - initialTouchY) < 10) v.performClick(); return true;
                    case MotionEvent.ACTION_MOVE: ballParams.x = initialX + (int) (e.getRawX() - initialTouchX); ballParams.y = initialY + (int) (e.getRawY() - initialTouchY); windowManager.updateViewLayout(ball, ballParams); return true;
                }
                return false;
            }
        });
        // Taps reach this through performClick in the touch listener.
        ball.setOnClickListener(v -> showNativeWindow(activity));
        ballView = ball; windowManager.addView(ball, ballParams);
    }

    /**
     * The list is rebuilt on every open, and itemViews is cleared first so deselection only
     * touches the current rows.
     */
    private void initUnitList(Activity activity, LinearLayout container, TextView statusView) {
        String[] names = {"小兵","剑怒","弓箭手","矛兵","魔法杀手","巨人","采矿者","雕像","剑怒将军","巨人首领","巨人领袖","黄金矛兵","精英矛兵","精英弓箭手","防御工事","僵尸","僵尸复苏者","僵尸坦克","僵尸投掷者","僵尸奔跑者","爬行僵尸复苏者","凯僵尸","梅瑞克","僵尸领袖","僵尸坦克领袖","阿特雷奥斯矛兵","剑怒无尽","巨型凯僵尸","石头巨人","国王","黄金弓箭手"};
        container.removeAllViews(); itemViews.clear();
        // Row ids are the array indices. Index 7 gets no row, and the other ids are not shifted.
        for (int i = 0; i < names.length; i++) {
            if (i == 7) continue;
            String name = names[i];
            TextView item = new TextView(activity);
            item.setText(name); item.setTextColor(Color.WHITE); item.setPadding(35, 35, 35, 35);
            // This restores the highlight of a unit chosen during an earlier open.
            if (selectedUnit != null && selectedUnit.id == i) item.setBackgroundColor(COLOR_SELECTED_ITEM);
            final int id = i;
            item.setOnClickListener(v -> {
                // Clearing every row before marking this one keeps a single highlighted item.
                for (View iv : itemViews) iv.setBackgroundColor(Color.TRANSPARENT);
                item.setBackgroundColor(COLOR_SELECTED_ITEM);
                selectedUnit = new UnitInfo(id, name);
                statusView.setText("当前选择: " + name); statusView.setTextColor(Color.GREEN);
            });
            container.addView(item); itemViews.add(item);
        }
    }

    /**
     * Exceptions from removal are ignored so the state is still reset and the menu can be
     * reopened.
     */
    private void closeMenu() { if (menuView != null) { try { windowManager.removeViewImmediate(menuView); } catch (Exception e) {} menuView = null; isMenuShowing = false; } }

    public void setBallVisible(boolean visible) {
        if (mActivity != null && ballView != null) {
            // The change is posted to the UI thread because the call may come from another thread.
            // It does nothing until both the activity and the ball exist.
            mActivity.runOnUiThread(() -> ballView.setVisibility(visible ? View.VISIBLE : View.GONE));
        }
    }
}
