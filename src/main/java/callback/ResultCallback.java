package callback;

/** Handed in by the app that starts the service. */
public interface ResultCallback {
    /**
     * Called once per start command, with whether the foreground start succeeded.
     */
    void invoke(boolean success);
}
