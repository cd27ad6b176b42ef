/*
 * Holds application-wide mutable settings as public static fields: on/off toggles, integer mode
 * and state codes, counters, and a set of cache stores. Any class can read or change these values
 * directly, so all callers share one copy. Its one method hands reset work to the cache helper.
 */
package app.settings;

import lib.core.app.cache.CacheHelper;
import lib.core.app.cache.CacheStore;

public class Settings {

    // --- Core toggles ---
    public static boolean cacheEnabled = true;
    public static boolean logEnabled = true;

    // --- Mode constants ---
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    @Deprecated public static final int LEVEL_LOW = 0;
    @Deprecated public static final int LEVEL_MEDIUM = 1;
    @Deprecated public static final int LEVEL_HIGH = 2;

    // --- State constants ---
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;

    // --- Fields ---
    public static int maxEntries = 200;
    public static int hitCount = 0;
    public static int missCount = 0;
    /**
     * Starts at -1 rather than 0, so it stays apart from any non-negative value it may later hold.
     */
    public static int lastIndex = -1;
    public static int version = 1;

    // --- Store references ---
    public static CacheStore primaryStore = new CacheStore();
    public static CacheStore secondaryStore = new CacheStore();
    public static CacheStore memoryStore = new CacheStore();
    public static CacheStore diskStore = new CacheStore();
    public static CacheStore tempStore = new CacheStore();
    public static CacheStore backupStore = new CacheStore();
    /**
     * Has no initializer, so it reads as null until some code assigns it.
     */
    public static CacheStore currentStore;

    // --- Misc ---
    public static int counter = 0;
    public static boolean dirty = false;

    /**
     * @deprecated Delegates to {@link CacheHelper#reset()}.
     */
    @Deprecated
    public static void reset() {
        // All work happens in CacheHelper.reset(); this method does not change any field of this
        // class.
        CacheHelper.reset();
    }
}
