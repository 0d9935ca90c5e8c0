/*
 * A scrolling list of T9 strings inside the symbol panel, kept in step with the input controller
 * by registering as a refresh listener in its constructor. Callers fill the items with
 * setT9ListData, and a later refresh decides what appears. Outside T9 Chinese mode, or with no
 * items, the view is hidden. Otherwise short lists are padded with blank rows up to four and the
 * view is shown. Hiding leaves the items in place.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;
import cn.gardario.ime.RefreshListener;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;

public class SymbolT9LeftviewContainer extends RelativeLayout implements RefreshListener {

    private ArrayAdapter adapter;
    private ListView listView;
    /**
     * This is the list handed to the adapter. refresh edits it in place and then notifies the
     * adapter.
     */
    ArrayList<String> items = new ArrayList<String>();


    public SymbolT9LeftviewContainer(Context context) {
	this(context, null);
    }

    public SymbolT9LeftviewContainer(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public SymbolT9LeftviewContainer(Context context,
	    AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);

	listView = new ListView(context);
	adapter = new SymbolT9Adapter(this,context, items);
	listView.setBackgroundResource(R.drawable.key_nor_t9);
	listView.setFadingEdgeLength(0);
	listView.setHorizontalFadingEdgeEnabled(false);
	listView.setHorizontalScrollBarEnabled(false);
	listView.setVerticalFadingEdgeEnabled(false);
	listView.setVerticalScrollBarEnabled(false);

	// The overscroll setters only exist from API level 9, so older devices skip them.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    listView.setOverscrollHeader(null);
	    listView.setOverscrollFooter(null);
	    listView.setOverScrollMode(OVER_SCROLL_NEVER);
	}

	listView.setCacheColorHint(Color.TRANSPARENT);

	listView.setDivider(this.getResources().getDrawable(R.drawable.sharp_line_divider));
	listView.setAdapter(adapter);
	addView(listView);
	// From here on, each notifyListeners call on the controller runs refresh on this view.
	InputController.getInstance().addListener(this);
    }

    @Override
    public final void refresh() {
	// Items are kept here, only hidden, so the same rows return if refresh later runs in T9
	// Chinese mode.
	if (!KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_CN)) {
	    adapter.notifyDataSetChanged();
	    setVisibility(View.INVISIBLE);
	    return;
	}
	if (!StringUtils.isEmpty(items)) {
	    int size = items.size();
	    // Example: 2 items get two "" appended to make 4, while 6 items are left alone. The blanks
	    // stay in the list, so a second refresh adds nothing.
	    if (size < 4) {
		for ( ; size < 4; size++) {
		    // pad the list so at least 4 rows are shown
		    items.add("");
		}
	    }
	    adapter.notifyDataSetChanged();
	    setVisibility(View.VISIBLE);
	} else {
	    adapter.notifyDataSetChanged();
	    setVisibility(View.INVISIBLE);
	}
    }

    public void setT9ListData(ArrayList<String> list) {
	// Clearing first means a null or empty argument leaves the list empty. Nothing is redrawn
	// until refresh notifies the adapter.
	items.clear();
	if (!StringUtils.isEmpty(list))
	    items.addAll(list);

    }

}
