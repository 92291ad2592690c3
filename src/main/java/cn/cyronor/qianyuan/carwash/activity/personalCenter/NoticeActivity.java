/*
 * Reuses the notes screen with its own layout and sends the same request to use_notes instead of
 * use_notes2; fetching, parsing and display are all inherited.
 */
package cn.cyronor.qianyuan.carwash.activity.personalCenter;

import cn.cyronor.qianyuan.carwash.R;
import cn.cyronor.qianyuan.carwash.res.UrlRes;

/**
 * 公告：同使用须知，显示 use_notes 返回的文字（data.data）
 */
public class NoticeActivity extends ShiYongNotesActivity {

    @Override
    protected int getResourceId() {
        return R.layout.activity_notice;
    }

    @Override
    protected String notesPath() {
        return UrlRes.use_notes;
    }
}
