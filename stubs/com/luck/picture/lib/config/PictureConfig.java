package com.luck.picture.lib.config;

// Stand-in for PictureSelector 2.x PictureConfig: the intent extra names of a selection request
// and of its result.
public final class PictureConfig {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_MIME_TYPE = "extra_mime_type";
    public static final String EXTRA_MAX_SELECT_NUM = "extra_max_select_num";
    public static final String EXTRA_MIN_SELECT_NUM = "extra_min_select_num";
    public static final String EXTRA_ENABLE_CROP = "extra_enable_crop";
    public static final String EXTRA_CAMERA = "extra_camera";
    public static final String EXTRA_SELECT_LIST = "extra_select_list";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_AUDIO_PATH = "extra_audio_path";

    public static final String MODE_GALLERY = "gallery";
    public static final String MODE_PREVIEW = "preview";
    public static final String MODE_AUDIO = "audio";
}
