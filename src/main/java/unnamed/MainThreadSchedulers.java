package unnamed;

public final class MainThreadSchedulers {
    private static final MainScheduler MAIN = new MainScheduler();

    public static MainScheduler mainThread() {
        return MAIN;
    }
}
