/*
 * Tests the floating 沙盒 ball and its menu, both of which are windows added through the activity's
 * WindowManager. The helpers find them in Robolectric's list of window views and send them raw
 * touch events. Toggles, sliders and unit-spawn buttons are checked through the int pairs they
 * append to Helper.commands, and through whether their state survives closing and reopening the
 * menu. At mdpi one dp is one pixel, so touch coordinates and window offsets can be read as plain
 * pixels.
 */
package com.norneren.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornelia.common.Harness;
import com.dornelia.common.MainActivity;
import com.unigame.android.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w2000dp-h1200dp-mdpi")
public class FloatingMenuManagerTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        activity = Harness.start().get();
    }

    /**
     * Every view added to the activity's window manager, the decor view included.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /**
     * Finds the ball as a window Button whose text is 沙盒. Null if no such window is present.
     */
    private Button ball() {
        for (View v : windows()) {
            if (v instanceof Button && "沙盒".contentEquals(((Button) v).getText())) return (Button) v;
        }
        return null;
    }

    /**
     * The menu is the first FrameLayout window other than the activity's decor view, so null means
     * the menu is closed.
     */
    private View menu() {
        for (View v : windows()) {
            if (v instanceof FrameLayout && v != activity.getWindow().getDecorView()) return v;
        }
        return null;
    }

    /**
     * Depth-first, with each parent added before its children.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * Walks only the menu tree, so callers must open the menu first.
     */
    private <T extends View> List<T> all(Class<T> type) {
        List<View> views = new ArrayList<>();
        collect(menu(), views);
        List<T> found = new ArrayList<>();
        for (View v : views) if (type.isInstance(v)) found.add(type.cast(v));
        return found;
    }

    /**
     * Returns the first view in the menu with exactly this text. CheckBox and Button views match
     * too, because they extend TextView.
     */
    private TextView text(String text) {
        for (TextView v : all(TextView.class)) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    /**
     * Event times and meta state are zero, and the coordinates are relative to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and an up only 3 px apart count as a tap. The idle then runs whatever the tap posted
     * to the main looper.
     */
    private void tapBall() {
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball(), MotionEvent.ACTION_UP, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touchOutside() {
        // The tests expect a down at 5,5 in the menu window to close the menu, while a down at
        // 1000,600 does not.
        touch(menu(), MotionEvent.ACTION_DOWN, 5, 5);
    }

    private int[] lastCommand() {
        // The most recent int pair sent to Helper.
        return Helper.commands.get(Helper.commands.size() - 1);
    }

    @Test
    public void ballShowsAtStartOpensOnTapAndMovesOnDrag() {
        assertNotNull(ball());
        assertNull(menu());
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball(), MotionEvent.ACTION_MOVE, 55, 65);
        touch(ball(), MotionEvent.ACTION_UP, 55, 65);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball().getLayoutParams();
        // Dragging by 50,60 moves the ball window by the same amount, so its start position was
        // 100,100.
        assertEquals(150, params.x);
        assertEquals(160, params.y);
        // A drag is not taken as a tap, so the menu stays closed.
        assertNull(menu());

        FloatingMenuManager.getInstance().setBallVisible(false);
        // Hiding the ball sets it to GONE but keeps its window, since ball() still finds it.
        assertEquals(View.GONE, ball().getVisibility());
        FloatingMenuManager.getInstance().setBallVisible(true);
        assertEquals(View.VISIBLE, ball().getVisibility());

        tapBall();
        assertNotNull(menu());
        int count = windows().size();
        tapBall();
        // Tapping while the menu is open adds no second menu window.
        assertEquals(count, windows().size());

        // A down inside the open menu panel leaves it open.
        touch(menu(), MotionEvent.ACTION_DOWN, 1000, 600);
        assertNotNull(menu());
        touchOutside();
        assertNull(menu());
        tapBall();
        assertNotNull(menu());
    }

    @Test
    public void togglesSendTheirFlagsAndKeepTheirState() {
        tapBall();
        String[] names = {"无限资源", "无限人口", "训练无CD", "我方无敌", "敌方无敌", "无限升级点(需切换界面再回来)"};
        // Each label's flag, in label order. Turning a toggle on sends its flag with 1, and 无限升级点
        // uses 0x326, which is out of numeric order.
        int[] flags = {0x322, 0x323, 0x325, 0x327, 0x328, 0x326};
        for (int i = 0; i < names.length; i++) {
            text(names[i]).performClick();
            assertArrayEquals(new int[]{flags[i], 1}, lastCommand());
        }
        // A second click turns the toggle off and sends 0.
        text("无限人口").performClick();
        assertArrayEquals(new int[]{0x323, 0}, lastCommand());
        int sent = Helper.commands.size();
        touchOutside();
        tapBall();
        // Reopening the menu restores the checkboxes without sending their commands again.
        assertEquals(sent, Helper.commands.size());
        assertTrue(((CheckBox) text("无限资源")).isChecked());
        assertTrue(!((CheckBox) text("无限人口")).isChecked());
    }

    @Test
    public void slidersSendOneToTenAndKeepTheirPosition() {
        tapBall();
        List<SeekBar> bars = all(SeekBar.class);
        // Progress is zero-based and the value sent is progress plus 1, so 4 sends 5. The label
        // shows the value sent.
        bars.get(0).setProgress(4);
        assertArrayEquals(new int[]{0xc9, 5}, lastCommand());
        assertNotNull(text("移动速度: 5"));
        bars.get(1).setProgress(9);
        // The second slider uses 0x12d, and progress 9 sends its top value of 10.
        assertArrayEquals(new int[]{0x12d, 10}, lastCommand());
        assertNotNull(text("攻击速度: 10"));
        touchOutside();
        tapBall();
        // The slider keeps its position after the menu is closed and reopened.
        assertEquals(4, all(SeekBar.class).get(0).getProgress());
        assertNotNull(text("移动速度: 5"));
    }

    @Test
    public void unitsAndSpawn() {
        tapBall();
        // Spawning with no unit selected sends nothing and shows a toast instead.
        text("10个").performClick();
        assertTrue(Helper.commands.isEmpty());
        assertEquals("请先从中间列表选择一个单位！", ShadowToast.getTextOfLatestToast());

        // 雕像 is not offered in the unit list.
        assertNull(text("雕像"));
        TextView general = text("剑怒将军");
        TextView grunt = text("小兵");
        grunt.performClick();
        general.performClick();
        // Selecting a second unit clears the first unit's highlight and highlights the new one.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) grunt.getBackground()).getColor());
        assertEquals(Color.parseColor("#4D554CAF"), ((ColorDrawable) general.getBackground()).getColor());
        assertNotNull(text("当前选择: 剑怒将军"));
        int rows = 0;
        for (TextView v : all(TextView.class)) if (v.getParent() == general.getParent()) rows++;
        // The unit list holds 30 rows, counted as TextViews that share the selected row's parent.
        assertEquals(30, rows);

        text("50个").performClick();
        // Command 7 packs unit id × 1000 + count + a side offset. 剑怒将军 is id 8, so 50 for our side
        // gives 8000 + 50 + 100000 = 108050.
        assertArrayEquals(new int[]{7, 8 * 1000 + 50 + 100000}, lastCommand());
        assertEquals("我方召唤: 剑怒将军 x50", ShadowToast.getTextOfLatestToast());
        Button red = (Button) text("敌方");
        // Choosing 敌方 recolors its button and switches the side offset to 200000.
        red.performClick();
        assertEquals(Color.parseColor("#FF5252"), ((GradientDrawable) red.getBackground()).getColor().getDefaultColor());
        // With the count field untouched, 立即生成 sends a count of 1, giving 8000 + 1 + 200000 =
        // 208001.
        text("立即生成").performClick();
        assertArrayEquals(new int[]{7, 8 * 1000 + 1 + 200000}, lastCommand());
        assertEquals("敌方召唤: 剑怒将军 x1", ShadowToast.getTextOfLatestToast());
        // 立即生成 reads its count from the first EditText, so 25 for our side gives 108025.
        all(EditText.class).get(0).setText("25");
        text("我方").performClick();
        text("立即生成").performClick();
        assertArrayEquals(new int[]{7, 8 * 1000 + 25 + 100000}, lastCommand());
    }
}
