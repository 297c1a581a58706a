/*
 * Fields matching FilterPref's keys in name and type, starting at false, -1 and null.
 */
package unnamed;

import java.util.Set;

public class FilterState {
	public boolean filterApplied = false;
	public int volatility = -1;
	public String lines = null;
	public String reels = null;
	public Set<String> filteredCategories = null;
}
