// Stand-in for com.zurrtum (another mod): com.zurrtum.create.content.equipment.goggles.GogglesItem, which no registry serves. Only what the mod calls.
package com.zurrtum.create.content.equipment.goggles;

public class GogglesItem {}
