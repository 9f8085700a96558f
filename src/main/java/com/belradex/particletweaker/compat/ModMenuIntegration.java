/*
 * Registers with Mod Menu so its config button opens ParticleTweakerScreen, which receives the
 * previous screen as its parent.
 */
package com.belradex.particletweaker.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.belradex.particletweaker.gui.ParticleTweakerScreen;

public final class ModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ParticleTweakerScreen::new;
	}
}
