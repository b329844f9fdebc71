package af;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gong.news.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersScratchTest {
    int loads;
    String clicked;

    static class A extends c_2<String, e_2> {
        A(List<String> d) { super(R.layout.item_news_channel, d); }
        @Override protected void a(e_2 h, String item) { h.a(R.id.news_channel_tv, item).b(R.id.news_channel_tv); }
    }

    private void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(RecyclerView rv, View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
        MotionEvent up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
    }

    @Test
    public void rules() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        act.setContentView(rv);
        List<String> data = new ArrayList<>(Arrays.asList("a", "b", "c"));
        A a = new A(data);
        a.c(false);
        rv.setAdapter(a);
        a.a(new c_2.b_2() { public void a() { loads++; } });
        TextView header = new TextView(act);
        header.setText("H");
        a.b(header);
        layout(rv);
        assertEquals(5, a.getItemCount());
        assertEquals(1, loads);
        layout(rv);
        a.notifyDataSetChanged();
        layout(rv);
        assertEquals(1, loads);
        TextView footer = (TextView) rv.getChildAt(4);
        assertEquals("正在加载...", footer.getText().toString());
        a.i();
        layout(rv);
        assertEquals(2, loads);
        a.j();
        layout(rv);
        footer = (TextView) rv.getChildAt(4);
        assertEquals("加载失败，请点我重试", footer.getText().toString());
        footer.performClick();
        layout(rv);
        assertEquals(3, loads);
        a.k();
        layout(rv);
        assertEquals("没有更多数据", ((TextView) rv.getChildAt(4)).getText().toString());
        a.c(false);
        layout(rv);
        assertEquals(4, a.getItemCount());

        // child click and item click
        rv.addOnItemTouchListener(new aj.a_2() {
            @Override public void e(c_2 adapter, View view, int position) { clicked = "child " + position + " " + ((TextView) view).getText(); }
        });
        tap(rv, rv.getChildAt(2).findViewById(R.id.news_channel_tv));
        assertEquals("child 1 b", clicked);
        clicked = null;
        tap(rv, rv.getChildAt(0));
        assertNull(clicked);

        // empty view
        data.clear();
        TextView empty = new TextView(act);
        empty.setText("E");
        a.g(empty);
        layout(rv);
        assertEquals(1, a.getItemCount());
        assertTrue(empty.isShown());

        // multi type -255
        b_2<Object, e_2> m = new b_2<Object, e_2>(new ArrayList<Object>(Arrays.asList("x", (entity.MultiTypeItem) () -> 7))) {
            @Override protected void a(e_2 h, Object item) {}
        };
        assertEquals(-255, m.getItemViewType(0));
        assertEquals(7, m.getItemViewType(1));
    }
}
