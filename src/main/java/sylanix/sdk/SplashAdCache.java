/*
 * Keeps one splash-ad picture on disk that matches the ad URL of the app config. save works on a
 * new thread and compares the new URL with the cached "ad_url". A changed URL is cached first,
 * then its picture is downloaded, decoded and written as JPEG by saveBitmap2File, and the old
 * picture is removed. An unchanged URL is downloaded again only when its file is missing. An empty
 * URL deletes the old picture and clears "ad_url".
 */
package sylanix.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.bean.ADBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the splash-ad picture of the app config on disk for ADActivity: the URL in
 * BaseApplication.aCache ("ad_url"), the picture in BaseApplication.ad_path.
 */
public class SplashAdCache {

    /**
     * 开屏图片处理逻辑
     *
     * @param adBean
     */
    public static void save(ADBean adBean) {
        new Thread(() -> {
                String old_ad_url = BaseApplication.aCache.getAsString("ad_url");
                String new_ad_url = adBean.kaiping_ad_pic_url;
                OkHttpClient client;
                Request request;
                Response response;
                Bitmap bitmap;
                String picPath, oldPicPath, oldPicName, picName;
                if (!TextUtils.isEmpty(new_ad_url)) {
                    if (!new_ad_url.equals(old_ad_url)) {
                        client = new OkHttpClient();
                        // The URL is cached before the download, so a failed download still leaves
                        // ad_url naming the new URL. The next call with that URL then takes the
                        // unchanged branch, which downloads again because the file is missing.
                        BaseApplication.aCache.put("ad_url", new_ad_url);
                        request = new Request.Builder().url(new_ad_url).build();
                        try {
                            response = client.newCall(request).execute();

                            InputStream is = response.body().byteStream();
                            picName = new_ad_url.substring(new_ad_url.lastIndexOf("/") + 1);
                            bitmap = BitmapFactory.decodeStream(is);
                            // The response is closed only after decodeStream has read the body
                            // through its stream.
                            response.close();
                            if (bitmap != null) {
                                saveBitmap2File(picName, bitmap);
                            }
                            // The old picture is deleted after the download, also when the new one
                            // did not decode, as ad_url no longer names it.
                            // An empty cached URL means there is nothing to remove.
                            if (!TextUtils.isEmpty(old_ad_url)) {
                                oldPicName = old_ad_url.substring(old_ad_url.lastIndexOf("/") + 1);
                                oldPicPath = BaseApplication.ad_path + "/" + oldPicName;

                                // When both URLs end in the same name, the new picture has just
                                // been written to that path, so deleting it would remove the fresh
                                // download.
                                if (!oldPicName.equals(picName) && new File(oldPicPath).exists()) {
                                    new File(oldPicPath).delete();
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!TextUtils.isEmpty(new_ad_url)) {
                            picName = new_ad_url.substring(new_ad_url.lastIndexOf("/") + 1);
                            picPath = BaseApplication.ad_path + "/" + picName;
                            // An existing file is kept as it is, even if the server now serves a
                            // different picture under the same URL.
                            if (!new File(picPath).exists()) {
                                client = new OkHttpClient();

                                request = new Request.Builder().url(new_ad_url).build();
                                try {
                                    response = client.newCall(request).execute();

                                    InputStream is = response.body().byteStream();

                                    bitmap = BitmapFactory.decodeStream(is);
                                    response.close();
                                    if (bitmap != null) {
                                        saveBitmap2File(picName, bitmap);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(old_ad_url)) {
                        oldPicName = old_ad_url.substring(old_ad_url.lastIndexOf("/") + 1);
                        oldPicPath = BaseApplication.ad_path + "/" + oldPicName;

                        if (new File(oldPicPath).exists()) {
                            new File(oldPicPath).delete();
                        }
                    }
                    // After ad_url is cleared, any later non-empty URL counts as changed and is
                    // downloaded.
                    BaseApplication.aCache.put("ad_url", "");
                }
         }).start();
    }

    public static File saveBitmap2File(String picName, Bitmap bm) {

        // The picture goes under ad_path, replacing any file of that name, and is compressed as
        // JPEG at quality 90 whatever its source format. The File is returned whether or not
        // writing succeeded.
        File f = new File(BaseApplication.ad_path, picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }
}
