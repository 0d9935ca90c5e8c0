package cn.gardario.ime;

/**
 * A view that redraws itself from InputController's state when that state changes.
 */
public interface RefreshListener {
	/**
	 * Reads InputController's state itself rather than receiving it.
	 */
	void refresh();
}
