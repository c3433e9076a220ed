package com.selnera.particle;

/** The tint of a rocket exhaust flame, from the hot core colour to the colour it cools to. */
public enum RocketFlameColor {
	STANDARD(1.0F, 0.75F, 0.35F, 0.45F, 0.45F, 0.45F),
	BALEFIRE(0.5F, 1.0F, 0.4F, 0.3F, 0.45F, 0.3F),
	PLASMA(0.5F, 0.7F, 1.0F, 0.35F, 0.4F, 0.5F);

	public final float hotRed;
	public final float hotGreen;
	public final float hotBlue;
	public final float coolRed;
	public final float coolGreen;
	public final float coolBlue;

	RocketFlameColor(float hotRed, float hotGreen, float hotBlue, float coolRed, float coolGreen, float coolBlue) {
		this.hotRed = hotRed;
		this.hotGreen = hotGreen;
		this.hotBlue = hotBlue;
		this.coolRed = coolRed;
		this.coolGreen = coolGreen;
		this.coolBlue = coolBlue;
	}

	/** Packed RGB at {@code heat} from 1 (hot) to 0 (cool). */
	public int rgb(float heat) {
		float r = coolRed + (hotRed - coolRed) * heat;
		float g = coolGreen + (hotGreen - coolGreen) * heat;
		float b = coolBlue + (hotBlue - coolBlue) * heat;
		return ((int) (r * 255) & 0xFF) << 16 | ((int) (g * 255) & 0xFF) << 8 | ((int) (b * 255) & 0xFF);
	}
}
