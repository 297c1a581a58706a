package unnamed;

/**
 * Used by methods requesting Config.
 *
 * @param <T> Config type expected
 */
public interface ConfigListener<T> extends ResultListener<T, ApiResult>
{
}
