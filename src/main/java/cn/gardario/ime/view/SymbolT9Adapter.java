package cn.gardario.ime.view;

import android.content.Context;

import java.util.List;

/**
 * Rows of the symbol panel's T9 pinyin list, four to its height.
 */
public class SymbolT9Adapter extends T9Adapter {

	public SymbolT9Adapter(SymbolT9LeftviewContainer owner, Context context, List<String> items) {
		// Four rows fill the height, one fewer than T9Adapter's default of five.
		super(owner, context, items, 4);
	}
}
