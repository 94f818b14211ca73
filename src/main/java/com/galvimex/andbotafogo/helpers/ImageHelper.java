package com.galvimex.andbotafogo.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops a picture to the largest centred circle, for the round player
 * photos. The id goes into the cache key, so Picasso keeps one result per id.
 */
public class ImageHelper implements Transformation {

	private final int mId;

	public ImageHelper(int id) {
		mId = id;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
		if (square != source) {
			source.recycle();
		}

		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		float radius = size / 2f;
		new Canvas(result).drawCircle(radius, radius, radius, paint);

		square.recycle();
		return result;
	}

	@Override
	public String key() {
		return "circle" + mId;
	}
}
