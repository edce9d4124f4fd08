// Stand-in for util.ChartUtils of the hellocharts-android library.
package lecho.lib.hellocharts.util;

public class ChartUtils {

	/** Blue, violet, green, orange, red. */
	public static final int[] COLORS = {0xff33b5e5, 0xffaa66cc, 0xff99cc00, 0xffffbb33, 0xffff4444};
}
