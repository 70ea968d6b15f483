/*
 * Stand-in for SmartImageView of the android-smart-image-view library, which no registry serves.
 * The app only builds it with a Context and sets local drawables on it, so a plain ImageView does
 * that work; the library's loading of images from URLs is not used and not copied.
 */
package com.loopj.android.image;

import android.content.Context;
import android.widget.ImageView;

public class SmartImageView extends ImageView {
	public SmartImageView(Context context) {
		super(context);
	}
}
