/*
 * Abstract provider of tile bitmaps, sizes and scale. setListener is a no-op by default, so a
 * subclass keeps a listener only if it overrides it.
 */
package cx.hell.android.lib.tile;

import android.graphics.Bitmap;

import java.util.Collection;

public abstract class TileSource {

	public abstract Bitmap getTile(Tile tile);

	public abstract void loadTiles(Collection<Tile> tiles);

	public abstract int[][] getSizes();

	public abstract float getScale();

	public void setListener(TileListener listener) {
	}

}
