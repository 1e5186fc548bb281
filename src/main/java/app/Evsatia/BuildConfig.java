package app.Evsatia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
