/*
 * Builds a page URL by appending a query string. The parameter names come from the page's
 * PageUrlParams, and the values come from the session, the default locale, the brand resource and
 * an optional game id. A logged-in session also adds user id, currency and token.
 */
package unnamed;

import android.content.Context;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.model.cdn.pages.Page;
import com.zaltanor.androidnative.model.cdn.pages.PageUrlParams;

import java.util.Currency;
import java.util.Locale;

public class PageUrlBuilder implements PageUrlResolver {
	private final AccountSession session;
	private final String brandName;

	public PageUrlBuilder(Context context) {
		this.session = ServiceLocator.getAccountSession();
		this.brandName = context.getString(R.string.partner);
	}

	/**
	 * Skips the pair when the page defines no name for it or there is no value; each appended pair
	 * ends with '&', which buildQuery trims.
	 */
	private void appendParam(StringBuilder sb, String key, String value) {
		if (value != null && key != null) {
			sb.append(key).append("=").append(value).append("&");
		}
	}

	private String buildQuery(PageUrlParams params, String gameId) {
		final StringBuilder sb = new StringBuilder();

		sb.setLength(0);
		sb.append("?");

		final String language = Locale.getDefault().toString();

		if (session.isLoggedIn()) {
			final String username = session.getUserData().getPID();
			// The player's currency is that of the account's culture, as the balances show it.
			final String culture = session.getUserData().getLanguageCultureName();
			// Currency.getInstance throws IllegalArgumentException when the parsed locale has no
			// supported country.
			final String currency = culture == null ? null
					: Currency.getInstance(LocaleParser.parseLocale(culture)).getCurrencyCode();

			final String anonymousToken = "YOUR_ANONYMOUS_TOKEN";

			appendParam(sb, params.getUserId(), username);
			appendParam(sb, params.getBrandName(), brandName);
			appendParam(sb, params.getCurrency(), currency);
			appendParam(sb, params.getLanguage(), language);
			appendParam(sb, params.getToken(), anonymousToken);
			appendParam(sb, params.getGameId(), gameId);
		} else {
			appendParam(sb, params.getBrandName(), brandName);
			appendParam(sb, params.getLanguage(), language);
			appendParam(sb, params.getGameId(), gameId);
		}

		// For example, when logged out with brand x, language en_US, no game id and parameter
		// names b, l and g, the builder holds ?b=x&l=en_US& and the trim gives ?b=x&l=en_US.
		final String url = sb.toString();

		// Drops the trailing '&' (or the lone '?' when nothing was appended)
		return url.substring(0, sb.length() - 1);
	}

	@Override
	public String resolve(Page page) {
		return buildUrl(page, null);
	}

	/**
	 * With no PageUrlParams the bare page URL is returned; resolve passes a null game id, so its
	 * URLs never carry the game parameter.
	 */
	public String buildUrl(Page page, String gameId) {
		final PageUrlParams urlParams = page.getUrlParams();

		if (urlParams != null) {
			final String queryParams = buildQuery(urlParams, gameId);

			return page.getUrl() + queryParams;
		}

		return page.getUrl();
	}
}
