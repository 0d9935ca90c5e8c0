package cn.gardario.ime;

/**
 * The language the current keyboard mode types.
 */
public enum InputLanguage {
	CN,
	EN;
}
