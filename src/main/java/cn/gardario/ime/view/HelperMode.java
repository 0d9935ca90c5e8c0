package cn.gardario.ime.view;

/**
 * The rows the helper bar offers: web address parts, mail domains, digits, symbols.
 */
public enum HelperMode {
	WWW,
	MAIL,
	PASSWORD,
	PASSWORD_SHIFT;

	/** The mode of an ordinal, as the HelperView mode attribute holds it. */
	public static HelperMode fromValue(int value) {
		// An ordinal outside 0..3 throws ArrayIndexOutOfBoundsException; reordering the constants
		// changes saved values.
		return values()[value];
	}
}
