/*
 * Checked exception carrying only a message, delivered through TileListener.onTileError.
 */
package cx.hell.android.lib.tile;

public class TileException extends Exception {

	private static final long serialVersionUID = 1010978161527539002L;

	public TileException(String message) {
		super(message);
	}
}
