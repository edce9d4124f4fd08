// Stand-in for ZXing's CaptureActivity: the picture its "camera" sees is the PNG file PICTURE ("capture.png") in getExternalFilesDir(null).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity implements View.OnClickListener {

	public static final String PICTURE = "capture.png";

	/** type 1: the customer's pay code (shows sum); type 2: a pre-order QR code. */
	public static void actionStartActivity(Context context, int requestCode, int type, String sum) {
		((Activity) context).startActivityForResult(newIntent(context, type, sum), requestCode);
	}

	public static void actionStartFragment(Context context, Fragment fragment, int requestCode, int type, String sum) {
		fragment.startActivityForResult(newIntent(context, type, sum), requestCode);
	}

	private static Intent newIntent(Context context, int type, String sum) {
		return new Intent(context, CaptureActivity.class).putExtra("type", type).putExtra("sum", sum);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText(getIntent().getIntExtra("type", 2) == 1
				? "收款金额：" + getIntent().getStringExtra("sum") + "元\n请扫描顾客的付款码" : "请扫描预订单二维码");
		hint.setOnClickListener(this);
		setContentView(hint);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Decoding happens once per resume or tap of the hint, unlike ZXing, which keeps decoding
		// camera preview frames.
		onClick(null);
	}

	/** Looks at the picture again; on a code, returns its text as extra "qCodeStr". */
	@Override
	public void onClick(View v) {
		Bitmap picture = BitmapFactory.decodeFile(new File(getExternalFilesDir(null), PICTURE).getPath());
		if (picture == null) {
			return;
		}
		int width = picture.getWidth(), height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
			// The text goes out as extra qCodeStr; ZXing's own activity puts it in its SCAN_RESULT
			// extra.
			setResult(RESULT_OK, new Intent().putExtra("qCodeStr", text));
			finish();
		} catch (NotFoundException e) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
		}
	}
}
