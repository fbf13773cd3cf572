/*
 * Adds no behaviour; both constructors pass their arguments straight to the UIL class, whose
 * cornerRadius and margin fields the subclasses here read.
 */
package com.weibo.image.ext.core.display;

/**
 * UIL's rounded-corner displayer, named in this family so that the rounded variants here extend
 * it. Like UIL's, it expects an ImageViewAware.
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

	public RoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		super(cornerRadiusPixels, marginPixels);
	}

}
