/*
 * Registers a rule over every chunk whose update hands the remainder back as it is, so no chunk
 * data is changed by it.
 */
package com.selnera.util.datafix;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;

final class RecipeProgressErrorIntroductionFix extends DataFix {
	RecipeProgressErrorIntroductionFix(Schema outputSchema) {
		super(outputSchema, false);
	}

	@Override
	protected TypeRewriteRule makeRule() {
		return fixTypeEverywhereTyped("RecipeProgressErrorIntroductionFix", getInputSchema().getType(HbmDataFixers.CHUNK),
			chunk -> chunk.update(DSL.remainderFinder(), remainder -> remainder));
	}
}
