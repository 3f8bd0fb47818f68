/*
 * Holds compile-time build constants: debug flag, package, build type, channel, version and API
 * base URL.
 */
package app.core;

// Project configuration
public final class ProjectConfig {

    /**
     * Compile-time false, so code that checks it takes its non-debug branch.
     */
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.monarch.mushroom.urgently";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "book";
    public static final int VERSION_CODE = 44001;
    public static final String VERSION_NAME = "4.40.01";
    public static final String BASE_URL = "https://api.service.example/app/";
}
