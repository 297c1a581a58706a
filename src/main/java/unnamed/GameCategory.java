/*
 * A category that can be shown as a search suggestion, with its name as the suggestion text, and
 * passed through a Parcel. Equality and hash use only the id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.api.game.Category;

public class GameCategory implements SearchSuggestion {
	public static final Parcelable.Creator<GameCategory> CREATOR = new Parcelable.Creator<GameCategory>() {
		@Override
		public GameCategory[] newArray(int size) {
			return new GameCategory[size];
		}

		@Override
		public GameCategory createFromParcel(Parcel in) {
			return new GameCategory(in);
		}
	};
	private int categoryId;
	private int color;
	private String name;

	public GameCategory(int categoryId, int color, String name) {
		this.categoryId = categoryId;
		this.color = color;
		this.name = name;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: id, color, then name; changing one
	 * order without the other mixes up the values.
	 */
	protected GameCategory(Parcel in) {
		categoryId = in.readInt();
		color = in.readInt();
		name = in.readString();
	}

	public GameCategory(Category category) {
		categoryId = category.getId();
		name = category.getName();
		color = category.getColor();
	}

	@Override
	public String getBody() {
		return name;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getColor() {
		return color;
	}

	@Override
	public int describeContents() {
		return 2;
	}

	/**
	 * Two categories with id 5 are equal even if their names or colours differ, which keeps equals
	 * in step with hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof GameCategory && ((GameCategory) o).getCategoryId() == categoryId;
	}

	@Override
	public int hashCode() {
		return categoryId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(categoryId);
		dest.writeInt(color);
		dest.writeString(name);
	}
}
