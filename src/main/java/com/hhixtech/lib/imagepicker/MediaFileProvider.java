package com.hhixtech.lib.imagepicker;

import android.support.v4.content.FileProvider;

/**
 * Files this library hands to other apps (camera output, files opened after download) get their
 * content address through it; the authority is ImagePicker.fileProviderAuthority, and the folders
 * it may expose are in res/xml/lib_media_file_paths.
 * A class of its own so that it can sit in the manifest beside the app's own FileProvider.
 */
public class MediaFileProvider extends FileProvider {
}
