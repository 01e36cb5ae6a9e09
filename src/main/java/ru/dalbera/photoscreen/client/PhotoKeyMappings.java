/*
 * Declares the two key bindings that open the photo settings and the trap settings, with K and P
 * as their defaults. Both share one category, and their labels come from translation keys.
 */
package ru.dalbera.photoscreen.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class PhotoKeyMappings {
	public static final String CATEGORY = "key.categories.photoscreen";

	public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
			"key.photoscreen.open_settings",
			InputConstants.Type.KEYSYM,
			InputConstants.KEY_K,
			CATEGORY);

	public static final KeyMapping OPEN_TRAP_SETTINGS = new KeyMapping(
			"key.photoscreen.open_trap_settings",
			InputConstants.Type.KEYSYM,
			InputConstants.KEY_P,
			CATEGORY);

	private PhotoKeyMappings() {
	}
}
