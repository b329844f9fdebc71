// Stand-in for the ezy update library's error: what went wrong in a check or a download.
package ezy.boost.update;

/**
 * Carries no error code, unlike the ezy library's UpdateError.
 */
public class UpdateError extends Exception {

    public UpdateError(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        return getCause() == null ? getMessage() : getMessage() + ": " + getCause().getMessage();
    }
}
