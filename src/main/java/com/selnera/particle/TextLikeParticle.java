package com.selnera.particle;

/** A particle drawn as a line of text facing the camera by {@link TextParticleGroup}. */
interface TextLikeParticle {

	String text();

	/** Packed ARGB colour of the text. */
	int textColor(float partialTick);

	/** Height of the text in blocks. */
	float textScale(float partialTick);

	double textX(float partialTick);

	double textY(float partialTick);

	double textZ(float partialTick);
}
