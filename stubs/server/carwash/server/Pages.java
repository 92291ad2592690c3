/*
 * Part of the small in-memory replacement of the app's backend, for tests and the start: the texts,
 * the wenzhang.php pages the WebViews load, and placeholder PNG images.
 */
package carwash.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Texts and pages of the backend, and solid-colour PNGs for its image paths.
 */
final class Pages {

    /** Car-care articles: title, date, text; their ids are 1, 2, 3. */
    static final String[][] ARTICLES = {
            {"雨季洗车小常识", "2024-05-06", "雨后及时冲洗车身,泥水中的酸性物质会腐蚀车漆。"},
            {"夏季车漆养护", "2024-06-18", "烈日下不要立即洗车,等车身降温后再清洗并打蜡。"},
            {"冬季玻璃防雾", "2024-11-02", "开启空调除雾,并定期用专用清洁剂擦拭挡风玻璃内侧。"},
    };
    static final String XUZHI = "1.下单前请先添加车辆信息。2.洗车员接单后会与您电话联系。3.服务完成后请及时评价。";
    static final String TIAOKUAN = "用户下单即表示同意本平台的服务条款,订单支付后在服务开始前可联系客服取消。";

    private Pages() {
    }

    /** The page at a path under wenzhang.php/index/, or null when there is none. */
    static String html(String page) {
        String[] t;
        if (page.equals("tiaokuan")) {
            t = new String[]{"服务条款", TIAOKUAN};
        } else if (page.equals("xieyi")) {
            t = new String[]{"充值协议", "充值金额只用于支付本平台的洗车服务,不可提现。"};
        } else if (page.equals("guanyu")) {
            t = new String[]{"关于我们", "我们提供上门洗车服务:手机下单,洗车员就近上门。"};
        } else if (page.matches("guang/id/[12]")) {
            t = new String[]{"广告", page.endsWith("1") ? "上门洗车,随叫随到。" : "精致洗车,焕然一新。"};
        } else if (page.matches("zhishi/id/[123]")) {
            t = ARTICLES[page.charAt(10) - '1'];
            t = new String[]{t[0], t[2]};
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + t[0] + "</title></head><body><h3>" + t[0]
                + "</h3><p>" + t[1] + "</p></body></html>";
    }

    /** A small PNG of one colour, chosen by the path. */
    static byte[] png(String path) {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
