/*
 * Strips the stock entry from each block entity whose id is exactly hbm:pipe_pump in a chunk's
 * block_entities list, and leaves every other entry and chunk field as it was.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

final class FluidPumpBufferRemovalFix extends DataFix {
	FluidPumpBufferRemovalFix(Schema output) {
		super(output, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("FluidPumpBufferRemovalFix", getInputSchema().getType(HbmDataFixers.CHUNK), chunk -> chunk.update(DSL.remainderFinder(), FluidPumpBufferRemovalFix::fix));
	}

	private static <T> Dynamic<T> fix(Dynamic<T> chunk) {
		// A block_entities value that is not a list throws IllegalStateException instead of being
		// skipped.
		return chunk.update("block_entities", data -> data.createList(data.asStreamOpt().result().orElseThrow(() -> new IllegalStateException("Malformed chunk block_entities")).map(FluidPumpBufferRemovalFix::fixBlockEntity)));
	}

	private static Dynamic<?> fixBlockEntity(Dynamic<?> data) {
		// A missing id reads as the empty string and never matches.
		return "hbm:pipe_pump".equals(data.get("id").asString("")) ? data.remove("stock") : data;
	}
}
