/*
 * Base schema with no parent that declares the chunk, entity chunk, player, sealed items and
 * structure types as plain remainder data, so every fix sees them as untyped Dynamic trees.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.templates.TypeTemplate;

import java.util.Map;
import java.util.function.Supplier;

final class HbmRootSchema extends Schema {
	HbmRootSchema(int version) {
		super(version, null);
	}

	@Override
	public void registerTypes(Schema schema, Map<String, Supplier<TypeTemplate>> entityTypes, Map<String, Supplier<TypeTemplate>> blockEntityTypes) {
		// Only the chunk type is registered with the recursive flag set, and no entity or block
		// entity templates are declared.
		schema.registerType(true, HbmDataFixers.CHUNK, DSL::remainder);
		schema.registerType(false, HbmDataFixers.ENTITY_CHUNK, DSL::remainder);
		schema.registerType(false, HbmDataFixers.PLAYER, DSL::remainder);
		schema.registerType(false, HbmDataFixers.SEALED_ITEMS, DSL::remainder);
		schema.registerType(false, HbmDataFixers.STRUCTURE, DSL::remainder);
	}

	@Override public Map<String, Supplier<TypeTemplate>> registerEntities(Schema schema) { return Map.of(); }

	@Override public Map<String, Supplier<TypeTemplate>> registerBlockEntities(Schema schema) { return Map.of(); }
}
