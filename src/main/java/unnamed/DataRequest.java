package unnamed;

/**
 * Basic implementation for a type of dataRequest class that returns a value and has a
 * simple/generic error listener.
 *
 * @param <DATA> The data type associated with the request
 */
public abstract class DataRequest<DATA> extends WeakObservable<DATA, ApiResult>
{
}
