/*
 * A game's id and name, usable as a search suggestion that shows the name and passable through a
 * Parcel; equality and hash go by the id alone.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zaltanor.androidnative.model.api.game.Game;

public class GameSummary implements SearchSuggestion {
	public static final Parcelable.Creator<GameSummary> CREATOR = new Parcelable.Creator<GameSummary>() {
		@Override
		public GameSummary[] newArray(int size) {
			return new GameSummary[size];
		}

		@Override
		public GameSummary createFromParcel(Parcel in) {
			return new GameSummary(in);
		}
	};
	private String gameId;
	private String gameName;

	/**
	 * Reads the id and then the name, the same order writeToParcel writes them.
	 */
	protected GameSummary(Parcel in) {
		gameId = in.readString();
		gameName = in.readString();
	}

	/**
	 * Takes the game's unique id as this summary's id, so equality follows that id.
	 */
	public GameSummary(Game game) {
		gameId = game.getUniqueId();
		gameName = game.getName();
	}

	public GameSummary(String gameId, String gameName) {
		this.gameId = gameId;
		this.gameName = gameName;
	}

	@Override
	public String getBody() {
		return gameName;
	}

	public String getGameId() {
		return gameId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two summaries with the same id are equal whatever their names, in step with hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof GameSummary && ((GameSummary) o).getGameId().equals(getGameId());
	}

	/**
	 * A null id hashes to 0.
	 */
	@Override
	public int hashCode() {
		return gameId == null ? 0 : gameId.hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gameId);
		dest.writeString(gameName);
	}
}
