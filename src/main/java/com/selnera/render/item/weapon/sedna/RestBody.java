package com.selnera.render.item.weapon.sedna;

import com.selnera.render.loader.HFRWavefrontObject;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Receives a gun's static pose, part by part, e.g. to draw it on a stand or bake it. */
public interface RestBody {

	/** One group of a mesh, with its pose, skin (null for none), tint and whether it glows. */
	void part(Matrix4f pose, HFRWavefrontObject mesh, int id, Identifier skin, int color, boolean fullBright);

	/** A whole mesh. */
	void model(Matrix4f pose, HFRWavefrontObject mesh, Identifier skin);

	/**
	 * A text label: {@code slot} is the shift per unit of text width, {@code after} the text's own
	 * scale and turns, applied after the shift.
	 */
	void text(Matrix4f pose, Vector3f slot, Matrix4f after, String text, int color);
}
