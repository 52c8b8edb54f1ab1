package com.hhixtech.lib.imagepicker;

import android.support.v4.content.FileProvider;

/**
 * 本库交给别的应用的文件（相机拍摄的输出、下载后打开的文件）经它给出 content 地址；
 * authority 是 ImagePicker.fileProviderAuthority，可给出的目录见 res/xml/lib_media_file_paths。
 * 单独一个类，好和应用自己的 FileProvider 并存于清单。
 */
public class MediaFileProvider extends FileProvider {
}
