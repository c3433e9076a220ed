/*
 * Rewrites the block_entities list of every chunk. Each entry whose id is hbm:pile_core has its
 * fc, vc and cc values cut to their low eight bits, and all other entries pass through unchanged.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

final class PileChannelCountFix extends DataFix {
	PileChannelCountFix(Schema schema) {
		super(schema, false);
	}

	private static <T> Dynamic<T> fix(Dynamic<T> chunk) {
		// A block_entities value that is present but is not a list throws here rather than being
		// skipped, so one such chunk stops the whole fix.
		return chunk.update("block_entities", entities -> entities.createList(entities.asStreamOpt().result().orElseThrow(()
			-> new IllegalStateException("Malformed chunk block_entities")).map(PileChannelCountFix::pile)));
	}

	private static Dynamic<?> pile(Dynamic<?> tag) {
		if (!tag.get("id").asString("").equals("hbm:pile_core")) return tag;
		for (String key : new String[] {"fc", "vc", "cc"}) {
			// update acts only when the key exists. A non-numeric value reads as 0. Examples: 300
			// & 0xFF gives 44, and -1 gives 255.
			tag = tag.update(key, count -> count.createInt(count.asInt(0) & 0xFF));
		}
		return tag;
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("PileChannelCountFix", getInputSchema().getType(HbmDataFixers.CHUNK),
			chunk -> chunk.update(DSL.remainderFinder(), PileChannelCountFix::fix));
	}
}
