package unnamed;

/**
 * Plain data holder; fields are public and mutable, and ints default to 0.
 */
public class ContentEntry {
	public String name;
	public String tag;
	public String key;
	public int width;
	public int height;
	public int sortOrder;
	public String label;
	public String imageUrl;
}
