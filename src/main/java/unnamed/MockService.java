package unnamed;

/**
 * The app's own stand-in for its servers, served on this machine.
 */
public interface MockService {
}
