/*
 * Callback that receives a Throwable reported as an error.
 */
package unnamed;

public interface ErrorListener
{
	void onError(Throwable error);
}
