/*
 * Shows the app name and version, a QR code for the download URL from AccountConfig, and a link to
 * the statement screen. Tapping the QR code opens it in a full-screen zoomable preview, from which
 * it can be saved to storage. The layout is passed to the base class's two-argument onCreate, and
 * bindView fills the annotated fields through ButterKnife so that init can use them.
 * mQRCodeBitmap, set in init, is the bitmap the save button writes out, while the preview only
 * reuses the drawable of the small image.
 */
package com.dordania.views.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dordania.R;
import com.dordania.managers.AccountConfig;
import com.dordania.managers.FileSystemManager;
import com.dordania.utils.OSInfoUtils;

import java.util.Hashtable;

import uk.co.senab.photoview.PhotoView;

public class AboutActivity extends ActivityBase {
	@BindView(R.id.activity_about_appversion)
	TextView mVersionName;
	@BindView(R.id.activity_about_helptips)
	TextView mHelp;
	
	@BindView(R.id.activity_about_downlaodqrcodecontainer)
	View downloadQRCodeContainer;
	@BindView(R.id.activity_about_downloadcode)
	ImageView downloadCode;
	
	@BindView(R.id.activity_about_qrcodepreviewcontainer)
	View QRCodePreviewContainer;
	@BindView(R.id.activity_about_qrcodepreview)
	PhotoView QRCodePreview;
	
	@BindView(R.id.activity_about_comment)
	TextView mTxtComment;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState,R.layout.activity_about);
	}
	
	@Override
	protected void bindView(){
		ButterKnife.bind(this);
	}

	@Override
	protected void initTitle() {
		mPageTitle.setTitleName(getString(R.string.wz_about));
		mPageTitle.hideMoreBtn();
	}

	@Override
	protected void initView() {
	}

	/**
	 * Stays null when no download URL is configured or encoding fails, and onClickSavePicBtn
	 * passes it on as is.
	 */
	private Bitmap mQRCodeBitmap ;
	@Override
	protected void init() {
		String appName = getString(R.string.app_name);
		String version = OSInfoUtils.getVersion(app.getApplicationContext());
		// The version string is appended directly to the app name with no separator.
		mVersionName.setText(appName + version);
		
		mHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivityStatement.class));
			}
		});
		
        String qrCode = AccountConfig.getDownloadUrl();
        if (TextUtils.isEmpty(qrCode)) {
        	downloadQRCodeContainer.setVisibility(View.GONE);
        } else {
            downloadQRCodeContainer.setVisibility(View.VISIBLE);
            // A view that has not been laid out yet reports a width of 0, so in that case the 800
            // fallback sets the side length of the square bitmap.
            int imageWidth = downloadCode.getWidth();
            if (imageWidth <= 0) imageWidth = 800;
            mQRCodeBitmap = createQRCode(qrCode, imageWidth);
            downloadCode.setImageBitmap(mQRCodeBitmap);
        }
        // A resource flag. INVISIBLE keeps the space of the hidden comment and help link in the
        // layout, unlike GONE.
        boolean isHiden = getApplicationContext().getResources().getBoolean(R.bool.about_hide_comment);
        if(isHiden){
        	mTxtComment.setVisibility(View.INVISIBLE);
        	mHelp.setVisibility(View.INVISIBLE);
        } else{
        	mTxtComment.setVisibility(View.VISIBLE);
        	mHelp.setVisibility(View.VISIBLE);
        }
	}
	
    /**
     * Encodes str as a QR code using the UTF-8 character set into a square bitmap of
     * widthAndHeight pixels. Set modules become opaque black (0xff000000) and the rest become
     * white. Returns null if ZXing throws WriterException.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        Bitmap mBitmap=null;
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
            int width = widthAndHeight;
            int height = widthAndHeight;
            // Pixels are stored row-major: for width 800, the module at x=3, y=2 goes to index
            // 2*800+3 = 1603.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }
    
	@OnClick(R.id.activity_about_downloadcode)
	void onClickQRCode(ImageView imageView){
		// Shows whatever the small image currently draws, so the preview and the thumbnail share
		// one drawable.
		Drawable drawable = imageView.getDrawable();
		QRCodePreviewContainer.setVisibility(View.VISIBLE);
		QRCodePreview.setImageDrawable(drawable);
	}
	
	@OnClick(R.id.activity_about_qrcodepreviewcontainer)
	void onClickQRCodePreviewContainer(View view){
		QRCodePreviewContainer.setVisibility(View.GONE);
		QRCodePreview.setImageDrawable(null);
	}
	
	@OnClick(R.id.activity_about_savepicbtn)
	void onClickSavePicBtn(View view){
		// The returned string serves as the path handed to the media scanner and, when non-empty,
		// as the suffix of the toast.
		String msg = FileSystemManager.saveImageFile(mQRCodeBitmap);
		fileScan(msg);
		if(!TextUtils.isEmpty(msg))
			Toast.makeText(getApplicationContext(), getString(R.string.save_image) + msg, Toast.LENGTH_SHORT).show();
	}
	
	@OnClick(R.id.activity_about_backbtn)
	void onClickBackBtn(View view){
		QRCodePreviewContainer.setVisibility(View.GONE);
		QRCodePreview.setImageDrawable(null);
	}
	
	private void fileScan(String name){
		// Builds a file: URI from the path so the media scanner broadcast can pick up the saved
		// image.
		Uri data = Uri.parse("file:" + name);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open preview; only when none is shown does it fall through to the
		// base class's onClickBack.
		if (QRCodePreviewContainer.getVisibility() == View.VISIBLE) {
			QRCodePreviewContainer.setVisibility(View.GONE);
		} else {
			onClickBack();
		}
	}
}
