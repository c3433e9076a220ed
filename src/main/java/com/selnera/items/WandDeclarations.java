/*
 * Declares a test item, missile_test, whose model is a JSON object of type hbm:machine_obj using
 * the "missile" frame. It sets mesh, texture, transform and GUI values. It then registers the item
 * with Dejson, sharing the base machine_obj item, and attaches that model and an oversized-in-GUI
 * flag to its item definition. declare runs this at most once.
 */
package com.selnera.items;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.dejson.Dejson;

/**
 * Test items defined through JSON and the shared {@code hbm:machine_obj} frame.
 */
public final class WandDeclarations {
	private static final String NS = "hbm";

	private static boolean declared;

	private WandDeclarations() {
	}

	/** Register wand/test item definitions once. */
	public static void declare() {
		// Guard so the item and its definition entries are not added twice.
		if (declared) return;
		declared = true;
		missileTest();
	}

	private static void missileTest() {
		JsonObject model = new JsonObject();
		model.addProperty("type", "hbm:machine_obj");
		model.addProperty("frame", "missile");
		model.addProperty("obj", "hbm:models/missiles/missile_micro.obj");
		model.addProperty("texture", "hbm:textures/models/missiles/missile_test.png");
		model.addProperty("noCull", true);
		model.addProperty("scale", 1.0);
		model.addProperty("yaw", 0.0);
		model.addProperty("rawLegacyTransform", true);
		// Zero offsets for both item translations, written as three-element number arrays.
		model.add("itemTranslate", numbers(0, 0, 0));
		model.add("itemPreTranslate", numbers(0, 0, 0));
		model.addProperty("ty", 0.0);
		model.addProperty("guiSpinSpeed", 0.066666666666666666666666666666667);
		// GUI-only transform, nested under contextTransforms["gui"].
		JsonObject gui = new JsonObject();
		gui.add("rotation", numbers(0, 0, 135.0));
		gui.add("translation", numbers(0, -19.6875, 0));
		gui.addProperty("scale", 3.75);
		JsonObject ctx = new JsonObject();
		ctx.add("gui", gui);
		model.add("contextTransforms", ctx);

		// Registers the item first; the next two lines then write the model and flag into its
		// definition "hbm:item/missile_test".
		Dejson.item(NS, "missile_test").shares("hbm:item/machine_obj_base").register();
		Dejson.itemDefinition("hbm:item/missile_test").add("model", model);
		Dejson.itemDefinition("hbm:item/missile_test").addProperty("oversized_in_gui", true);
	}

	/**
	 * Packs the arguments into a JsonArray in order, e.g. numbers(0, -19.6875, 0) gives [0.0,
	 * -19.6875, 0.0].
	 */
	private static JsonArray numbers(double... values) {
		JsonArray array = new JsonArray();
		for (double value : values) array.add(value);
		return array;
	}
}
