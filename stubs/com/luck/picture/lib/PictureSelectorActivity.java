package com.luck.picture.lib;

// Stand-in for PictureSelector's gallery, preview and audio screens. The gallery is a device: this
// screen only names the request; the picks come back through the activity result (a test delivers
// PictureSelector.putIntentResult(list) as that result). Back cancels.

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectorActivity extends Activity {
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(PictureConfig.EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra(PictureConfig.EXTRA_MODE);
        String text;
        if (PictureConfig.MODE_PREVIEW.equals(mode)) {
            List<LocalMedia> list = (List<LocalMedia>) getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
            int position = getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0);
            text = "预览 " + (position + 1) + "/" + list.size() + "\n" + list.get(position).getPath();
        } else if (PictureConfig.MODE_AUDIO.equals(mode)) {
            text = "播放 " + getIntent().getStringExtra(PictureConfig.EXTRA_AUDIO_PATH);
        } else {
            text = "相册 (最多 " + getIntent().getIntExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, 9) + ")";
        }
        setTitle(text);
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
        setResult(RESULT_CANCELED);
    }
}
