/*
 * Displays a local PDF file whose path and name come from the intent. The title shows a page
 * counter, and a button flips between portrait and landscape. init checks the path, loads the file
 * into the PDFView at the first page with swiping enabled, and registers this activity for page
 * changes. An empty path or a missing file shows a load error and closes the screen.
 */
package com.dordania.views.activitys;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dordania.R;

import java.io.File;

public class ActivityPDFView extends ActivityBase implements
		OnPageChangeListener {

	/**
	 * Initial value used as the title in initView; init then overwrites it from the "pdfName"
	 * extra.
	 */
	String pdfName = "sample.pdf";
	String pdfPath;
	private PDFView pdfView;
	private ImageView screenRotateBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.wz_activity_pdf);
	}

	@Override
	protected void initView() {
		mPageTitle.hideMoreBtn();
		mPageTitle.setTitleName(pdfName);
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		screenRotateBtn = (ImageView) findViewById(R.id.screen_rotate_btn);
	}

	@Override
	protected void init() {
		pdfName = getIntent().getStringExtra("pdfName");
		pdfPath = getIntent().getStringExtra("pdfPath");
		if (TextUtils.isEmpty(pdfPath)) {
			Toast.makeText(getApplicationContext(), R.string.load_file_error,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		File file = new File(pdfPath);
		if (file.exists()) {
			pdfView.fromFile(file).defaultPage(0).enableSwipe(true)
					.onPageChange(this).load();
		} else {
			Toast.makeText(getApplicationContext(), R.string.load_file_error,
					Toast.LENGTH_SHORT).show();
			finish();
		}

		screenRotateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any orientation other than portrait, including an unspecified one, switches to
				// portrait.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Example: with pdfName "a.pdf" on page 2 of 10, the title becomes "a.pdf 2 / 10".
		mPageTitle.setTitleName(String.format("%s %s / %s", pdfName, page,
				pageCount));

	}

}
