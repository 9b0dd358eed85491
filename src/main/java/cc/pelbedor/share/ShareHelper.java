/*
 * Thin wrapper over ShareSDK's one-key share panel. init sets up the SDK with a context, and
 * showShare fills a new OnekeyShare with the given title, links, text, comment, site and images,
 * then opens it. Each call builds a fresh panel, and nothing is returned to the caller.
 */
package cc.pelbedor.share;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareHelper {

    public static void init(Context context) {
        ShareSDK.initSDK(context);
    }

    public static void showShare(
            Context context,
            String title,
            String titleUrl,
            String text,
            String url,
            String comment,
            String imageUrl,
            String site,
            String siteUrl,
            String[] imageArray) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setImageUrl(imageUrl);
        oks.setImageArray(imageArray);

        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);

        // text是分享文本
        oks.setText(text);
        oks.setUrl(url);
        //comment是我对这条分享的评论
        oks.setComment(comment);
        //site是分享此内容的网站名称
        oks.setSite(site);
        //siteUrl是分享此内容的网站地址
        oks.setSiteUrl(siteUrl);

        oks.show(context);
    }
}
