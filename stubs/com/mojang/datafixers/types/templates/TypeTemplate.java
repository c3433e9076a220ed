// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.types.templates.TypeTemplate, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.types.templates;

public class TypeTemplate {}
