/*
 * A narrow list column of T9 strings that registers with the input controller and updates on every
 * refresh. setT9ListData replaces the items without notifying anyone. refresh then either clears
 * and hides the list, when the mode is not T9 Chinese or there are no items, or pads it with blank
 * rows up to five and shows it. Measuring forces the width to about 16 percent of what the parent
 * offers. The height is whatever the parent passes, which KeyboardContainer fixes to the
 * keyboard's height.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.gardario.ime.App;
import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;
import cn.gardario.ime.RefreshListener;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;

public class T9LeftviewContainer extends FrameLayout implements RefreshListener {

    private ListView listView;
    private ArrayAdapter adapter;
    ArrayList<String> items = new ArrayList<String>();

    public T9LeftviewContainer(Context context) {
	this(context, null);
    }

    public T9LeftviewContainer(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public T9LeftviewContainer(Context context,
	    AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	listView = new ListView(context);
	adapter = new T9Adapter(this,context, items);
	listView.setBackgroundResource(R.drawable.key_nor_t9);
	listView.setFadingEdgeLength(0);
	listView.setHorizontalFadingEdgeEnabled(false);
	listView.setHorizontalScrollBarEnabled(false);
	listView.setVerticalFadingEdgeEnabled(false);
	listView.setVerticalScrollBarEnabled(false);

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    listView.setOverscrollHeader(null);
	    listView.setOverscrollFooter(null);
	    listView.setOverScrollMode(OVER_SCROLL_NEVER);
	}
	listView.setCacheColorHint(Color.TRANSPARENT);
	listView.setDivider(App.getInstance().getResources().getDrawable(
		R.drawable.sharp_line_divider));
	listView.setAdapter(adapter);
	LayoutParams params = new FrameLayout.LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	params.topMargin = 10;
	addView(listView);
	// Registration makes the controller's notifyListeners drive refresh on this column.
	InputController.getInstance().addListener(this);
    }

    @Override
    public final void refresh() {
	// Items are cleared as well as hidden, so returning to T9 Chinese shows nothing until new data
	// is set.
	if (!KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_CN)) {
	    items.clear();
	    adapter.notifyDataSetChanged();
	    setVisibility(View.INVISIBLE);
	    return;
	}
	if (!StringUtils.isEmpty(items)) {
	    int size = items.size();
	    // Example: 3 items get two blank rows, giving 5. The padding stays in the list, so
	    // repeated refreshes do not grow it.
	    if (size < 5) {
		for ( ; size < 5; size++) {
		    // pad the list so at least 5 rows are shown
		    items.add("");
		}
	    }
	    adapter.notifyDataSetChanged();
	    setVisibility(View.VISIBLE);
	} else {
	    items.clear();
	    adapter.notifyDataSetChanged();
	    setVisibility(View.INVISIBLE);
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// EXACTLY fixes the width regardless of the incoming mode. Example: 1080 px offered gives
	// (int)(1080 * 16.06765 / 100) = 173 px.
	widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
	 (int) (View.MeasureSpec.getSize(widthMeasureSpec) * 16.06765 / 100.0)   
		  ,View.MeasureSpec.EXACTLY);
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setT9ListData(ArrayList<String> list) {
	// Clearing first means null or empty input leaves no items. A following refresh then hides the
	// column.
	items.clear();
	if (!StringUtils.isEmpty(list))
	    items.addAll(list);
    }
}
