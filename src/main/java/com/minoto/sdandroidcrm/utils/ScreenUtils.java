/*
 * Every resolution-scaled size goes through getScale first, and then getDIP2PX applies the display
 * density.
 */
package com.minoto.sdandroidcrm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算:dip 转像素、按分辨率缩放的尺寸和字号、表格列宽、平板判断。
 * 按分辨率缩放以 320dp 宽(短边)的手机屏为基准:短边 640dp 的平板上尺寸和字号都放大一倍。
 */
public class ScreenUtils {
	/** 基准屏幕短边(dp) */
	private static final float BASE_SHORT_SIDE_DP = 320f;

	/** dip 转像素,四舍五入 */
	public static int getDIP2PX(float dip, Context context) {
		// Adding 0.5 before the int cast rounds positive results half up.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** dip 转像素,再按屏幕分辨率(短边相对 320dp 的比例)缩放 */
	public static int getDIP2PXByResolution(int dip, Context context) {
		// For example, a 1080-pixel short side at density 3 is 360dp, giving a scale of 1.125, so
		// 80 dip becomes 90 dip, which is 270 pixels.
		return getDIP2PX(dip * getScale(context), context);
	}

	/** 服务器给出的列宽(Width,按基准屏的 dip 计)换算成本机像素宽 */
	public static int getRealItemWidth(Context context, int width) {
		return getDIP2PXByResolution(width, context);
	}

	/** 表格文字大小(sp),与列宽同比缩放,保证列内放得下同样多的字 */
	public static int getTextSize4TableByResolution(Context context, int size) {
		return getTextSizeByResolution(context, size);
	}

	/** 普通文字大小(sp),按屏幕分辨率缩放 */
	public static int getTextSizeByResolution(Context context, int size) {
		return Math.round(size * getScale(context));
	}

	/** 屏幕尺寸为 large 及以上(约 7 寸以上)视为平板 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits of screenLayout, dropping the other flags packed
		// alongside them.
		int layout = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 屏幕短边(dp)与基准 320dp 之比,小屏不缩小于 1 */
	private static float getScale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Taking the smaller side keeps the scale the same in portrait and landscape.
		float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		return Math.max(1f, shortSideDp / BASE_SHORT_SIDE_DP);
	}
}
