/*
 * Vertical LinearLayout built in code that fills its parent and stacks an ImageView above a button
 * labelled "修改". Only the image view is exposed, for callers to fill.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomViewGroup extends LinearLayout {

	private Button button;
	private ImageView imageView;

	public CustomViewGroup(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setWeightSum(5);

		imageView = new ImageView(context);
		button = new Button(context);

		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParamsImage = new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance is shared by both children, so changing it later changes both.
		imageView.setLayoutParams(layoutParamsImage);
		button.setLayoutParams(layoutParamsImage);
		// CENTER_INSIDE only scales the image down and keeps its aspect ratio. adjustViewBounds
		// lets the view's bounds follow that ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setAdjustViewBounds(true);
		button.setText("修改");

		button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             
            }
        });
		// The order of addView calls sets the top-to-bottom order.
		this.addView(imageView);
		this.addView(button);

	}

	public ImageView getImageView() {
		return imageView;
	}
}
