package cn.gardario.ime.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.gardario.ime.InputController;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

import java.util.List;

/**
 * Rows of the T9 pinyin list. Picking a row composes that pinyin, which narrows the candidates;
 * the blank padding rows do nothing.
 */
public class T9Adapter extends ArrayAdapter<String> {

	private final View owner;
	private final int visibleRows;

	public T9Adapter(T9LeftviewContainer owner, Context context, List<String> items) {
		this(owner, context, items, 5);
	}

	T9Adapter(View owner, Context context, List<String> items, int visibleRows) {
		super(context, 0, items);
		this.owner = owner;
		this.visibleRows = visibleRows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every convertView comes from this adapter, so it is always a TextView built below.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setTextColor(getContext().getResources().getColor(R.color.ime_key_text_color));
			// Set only on new rows; it reads the row's text when clicked, so a reused row composes
			// its current pinyin.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pinyin = ((TextView) v).getText().toString();
					// Blank padding rows have empty text and compose nothing.
					if (!StringUtils.isEmpty(pinyin)) {
						InputController.getInstance().setComposing(pinyin);
					}
				}
			});
		}
		// Each row takes an equal share of the list's height.
		row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				owner.getHeight() / visibleRows));
		// With the height set above, a 500 px list of five rows gives 100 px rows, and 0 px before
		// the list is laid out.
		row.setText(getItem(position));
		return row;
	}
}
