/*
 * Callback for tile loading: successes arrive as a Tile-to-Bitmap map, failures as a
 * TileException.
 */
package cx.hell.android.lib.tile;

import android.graphics.Bitmap;

import java.util.Map;

public interface TileListener {
	void onTilesLoaded(Map<Tile, Bitmap> tiles);

	void onTileError(TileException e);
}
