// Stand-in for the maker's HTTP SDK (com.https.url.*), written from its callers
// (app.api.ApiClient/BaseApiClient upload methods, which only pass it on): one file to upload.
package com.https.url.net.entry;

import java.io.File;

public class UpFileInfo {

    /** Form field name of the file part. */
    public String name;

    /** The file to send. */
    public File file;
}
