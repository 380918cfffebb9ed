/*
 * Uploads images and videos to the server as multipart POST requests, using upload URLs from
 * AccountConfig and sending the session key from the user-info preferences as a cookie. An image
 * is decoded at a reduced size chosen by calculateInSampleSize, re-encoded as JPEG at quality 70,
 * and sent with the MD5 of the original file and a tag; the JSON reply is reduced to the stored
 * image name. uploadAvatar first writes a bitmap to a file through FileSystemManager and then
 * takes the same image path. A video file is sent unchanged, and its reply is parsed into an
 * UploadVideo whose vSucc tells whether a video came back. Failures give "" for images and null
 * for videos.
 */
package com.dordania.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordania.DordaNiaApplication;
import com.dordania.database.models.UploadImage;
import com.dordania.managers.AccountConfig;
import com.dordania.managers.FileSystemManager;
import com.dordania.models.UploadVideo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploader {
    private final static String TAG = "FileUploader";
    /**
     * Upper bounds for a decoded upload image; a 1080 wide by 2048 high image fits both and is
     * decoded at full size.
     */
    public static final int IMAGE_MAX_HEIGHT = 2048;
    public static final int IMAGE_MAX_WIDTH = 1080;

    public static String uploadAvatar(Bitmap bitmap) {
        // Stays "" when saving or uploading throws an IOException.
        String filePath = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressed at quality 100 for the saved file; uploadImage still re-encodes it at 70
            // before sending.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            String file = FileSystemManager.saveImageFile(bytes);
            baos.close();
            File inputFile = new File(file);
            filePath = uploadImage(inputFile, "头像");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath;
    }


    public static String uploadImage(File uploadFile, String tag) {
        //读取bitmap信息
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels; for an
        // unreadable file both are -1, so the sample size stays 1.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploadFile.getPath(), newOpts);
        WZLog.d(TAG, "bitmap width:" + newOpts.outWidth);
        WZLog.d(TAG, "bitmap height:" + newOpts.outHeight);
        int inSampleSize = calculateInSampleSize(newOpts.outWidth, newOpts.outHeight);
        WZLog.d(TAG, "bitmap simpleSize:" + inSampleSize);

        // Fresh options for the real decode, so nothing from the bounds pass carries over.
        newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = inSampleSize;
        Bitmap bmp = BitmapFactory.decodeFile(uploadFile.getPath(), newOpts);
        // A file that cannot be decoded yields "" without sending any request.
        if (bmp == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Only these re-encoded JPEG bytes are sent; the file on disk is not changed.
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        InputStream in = new ByteArrayInputStream(bos.toByteArray());
        String result = "";
        try {
            // The hash is taken from the original file, not from the re-encoded bytes placed in
            // the request.
            String hashMd5 = MD5Utils.getFileMD5String(uploadFile);
            String imageUpload = AccountConfig.image_upload_url;
            WZLog.d("clark", "imageUpload :" + imageUpload);
            String idKey = DordaNiaApplication.getSelf().getUserInfoSharedPre().getString(Const.USER_INFO_SESSION, "");
            // Without an upload URL or a session key, nothing is sent and "" is returned.
            if (TextUtils.isEmpty(imageUpload) || TextUtils.isEmpty(idKey)) {
                return "";
            }
            URL url = new URL(imageUpload); //服务地址
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();

            // 30-second connect and read timeouts; a timeout surfaces as an IOException and ends
            // in "".
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            // Post 请求不能使用缓存
            httpURLConnection.setUseCaches(false);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            httpURLConnection.setDoInput(true);
            // 设置是否向httpUrlConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
            httpURLConnection.setDoOutput(true);
            // 设定请求的方法，默认是GET
            httpURLConnection.setRequestMethod("POST");

            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Cookie", "x-session-key=" + idKey + ";");

            MultipartEntity multi = new MultipartEntity();//用于上传的对象

            // 上传 hash_md5值
            multi.addPart("hash_md5", new StringBody(hashMd5));
            // 上传文件filename
            multi.addPart("upload_file", new InputStreamBody(in, uploadFile.getPath()));
            multi.addPart("image_tag", new StringBody(tag));


            // Sets Content-Type from the multipart entity, whose value carries the part boundary;
            // it must be set before connect() and before the body is written.
            httpURLConnection.setRequestProperty(multi.getContentType().getName(),
                    multi.getContentType().getValue());

            httpURLConnection.connect();

            OutputStream os = httpURLConnection.getOutputStream();
            multi.writeTo(os);
            os.close();

            // Any status other than 200 returns "" after logging the code.
            int resCode = httpURLConnection.getResponseCode();
            if (resCode == 200) {
                // A 200 response is parsed as JSON; readStream returns "" when the body parses
                // to nothing.
                result = readStream(httpURLConnection.getInputStream());
            } else {
                WZLog.d(TAG, "上图片失败");
                WZLog.sd("上图片失败 responseCode: " + httpURLConnection.getResponseCode());
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String readStream(InputStream is) {
        BufferedReader in = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(is));
            String line;
            // Lines are joined without separators, which is enough for a JSON body.
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String result = stringBuilder.toString();
        WZLog.d(TAG, result);
        Gson gson = new Gson();
        UploadImage uploadImage = gson.fromJson(stringBuilder.toString(), UploadImage.class);
        if (uploadImage == null) {
            return "";
        }

        WZLog.d(TAG, "上传图片成功 result  :" + uploadImage.toString());
        WZLog.d(TAG, "上传图片成功");

        // The image name from the reply is what uploadImage and uploadAvatar return.
        return uploadImage.getImage_name();
    }

    public static UploadVideo uploadVideo(File uploadFile) {
        try {
            MD5Utils.getFileMD5String(uploadFile);
            String imageUpload = AccountConfig.video_upload_url;
            WZLog.d("clark", "videoUpload :" + imageUpload);
            String idKey = DordaNiaApplication.getSelf().getUserInfoSharedPre().getString(Const.USER_INFO_SESSION, "");
            if (TextUtils.isEmpty(imageUpload) || TextUtils.isEmpty(idKey)) {
                return null;
            }
            URL url = new URL(imageUpload); //服务地址

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // 300000 ms, five minutes, for both connect and read.
            httpURLConnection.setConnectTimeout(300000);
            httpURLConnection.setReadTimeout(300000);
            // Post 请求不能使用缓存
            httpURLConnection.setUseCaches(false);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            httpURLConnection.setDoInput(true);
            // 设置是否向httpUrlConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
            httpURLConnection.setDoOutput(true);
            // 设定请求的方法，默认是GET
            httpURLConnection.setRequestMethod("POST");

            httpURLConnection.setRequestProperty("connection", "keep-alive");
            httpURLConnection.setRequestProperty("Cookie", "x-session-key=" + idKey + ";");


            MultipartEntity multi = new MultipartEntity(); //用于上传的对象

            // The file is streamed from disk as it is, with no re-encoding, hash part or tag.
            multi.addPart("upload_file", new FileBody(uploadFile));  // 上传文件filename

            // Declares the body length that the entity computes from its single file part.
            httpURLConnection.addRequestProperty("Content-length",
                    "" + multi.getContentLength());
            httpURLConnection.setRequestProperty(multi.getContentType().getName(),
                    multi.getContentType().getValue());

            OutputStream os = httpURLConnection.getOutputStream();
            multi.writeTo(httpURLConnection.getOutputStream());
            os.close();

            // getOutputStream has already opened the connection, so connect() here adds nothing;
            // getResponseCode then reads the reply.
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                return readVideoStream(httpURLConnection.getInputStream());
            } else {
                WZLog.d(TAG, "小视频上传失败");
                WZLog.sd("小视频上传失败 responseCode: " + httpURLConnection.getResponseCode());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static UploadVideo readVideoStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String result = stringBuilder.toString();
        WZLog.d(TAG, result);
        Gson gson = new Gson();
        UploadVideo uploadVideoVo = gson.fromJson(stringBuilder.toString(), UploadVideo.class);

        // An empty body makes fromJson return null and this call throw; the Throwable catch in
        // uploadVideo turns that into a null result.
        WZLog.d(TAG, "result  :" + uploadVideoVo.toString());
        // A reply without a video marks the upload as failed and keeps the raw body in detailInfo
        // for the caller.
        if (uploadVideoVo.video == null) {
            uploadVideoVo.vSucc = false;
            uploadVideoVo.detailInfo = result;
            WZLog.d(TAG, "上传视频失败...");
        } else {
            uploadVideoVo.vSucc = true;
            WZLog.d(TAG, "上传视频成功...");
        }
        return uploadVideoVo;
    }


    /**
     * Doubles the sample size until both scaled sides fit. For example, with 4000 wide by 3000
     * high: at 1, 3000 > 2048, so it becomes 2; at 2, 1500 fits but 2000 > 1080, so it becomes 4;
     * at 4, 1000 and 750 both fit and 4 is returned. Zero or negative sizes return 1.
     */
    public static int calculateInSampleSize(int bitmapWidth, int bitmapHeight) {
        int inSampleSize = 1;
        //当传入进来的bitmap的宽度高度小于等于uploader中最大宽度高度
        //保持原大小
        //如果大于就循环缩小长宽的size，直到小于为止
        while ((bitmapHeight / inSampleSize) > IMAGE_MAX_HEIGHT || (bitmapWidth / inSampleSize) > IMAGE_MAX_WIDTH) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }


}
