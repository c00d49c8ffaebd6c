package com.ralvavio.jdd.utils;

import com.ralvavio.jdd.App;

public class FileUtil {

    /** The app's own files folder; the FileProvider shares it (xml/file_paths). */
    public static String getAppPath() {
        return App.getContext().getFilesDir().getAbsolutePath();
    }
}
