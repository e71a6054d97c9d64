/*
 * Identifies one rendered tile of a page by page, zoom, x, y and rotation, plus a preferred width
 * and height. It serves as a hash key, as in TileListener's Map<Tile, Bitmap>.
 */
package cx.hell.android.lib.tile;

public class Tile {

	/**
	 * Package-visible and not assigned in this class: hashCode returns it as is and equals
	 * requires it to match, so equal tiles share a hash only if package code sets it consistently.
	 */
	int hash;

	private int width;
	private int height;
	private int page;
	private int zoom;
	private int x;
	private int y;
	private int rotation;

	public Tile(int page, int zoom, int x, int y, int rotation,
			int prefXSize, int prefYSize) {
		this.width = prefXSize;
		this.height = prefYSize;
		this.page = page;
		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}

	@Override
	public String toString() {
		return "Tile(" + this.page + ", " + this.zoom + ", " + this.x + ", "
				+ this.y + ", " + this.rotation + ")";
	}

	@Override
	public int hashCode() {
		return hash;
	}

	/**
	 * Width and height are not compared, so two tiles differing only in preferred size are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Tile) {
			Tile t = (Tile) o;
			return hash == t.hash && page == t.page && zoom == t.zoom
					&& x == t.x && y == t.y && rotation == t.rotation;
		} else {
			return false;
		}
	}

	public int getPage() {
		return page;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZoom() {
		return zoom;
	}

	public int getRotation() {
		return rotation;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
