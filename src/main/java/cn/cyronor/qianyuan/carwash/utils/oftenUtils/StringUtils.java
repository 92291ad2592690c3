/*
 * Reads EditText content trimmed, so text of only spaces counts as empty, and turns a file into
 * Base64 text.
 */
package cn.cyronor.qianyuan.carwash.utils.oftenUtils;

import android.util.Base64;
import android.widget.EditText;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 输入框文字与图片编码
 */
public class StringUtils {

    /**
     * 输入框中去掉首尾空白的文字
     */
    public static String getEditTextData(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * True for blank input as well, since the text is trimmed first.
     */
    public static boolean EditDataIsEmpty(EditText editText) {
        return getEditTextData(editText).isEmpty();
    }

    /**
     * 图片文件的 Base64 文本，读不到时为 ""
     */
    public static String imageToBase64(String path) {
        File file = new File(path);
        // The buffer is sized to the file length and filled by readFully, which throws IOException
        // if the file ends early.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // NO_WRAP keeps the result on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
