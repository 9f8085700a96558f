/*
 * Lists every particle type plus one synthetic entry per mob effect, filtered live by a search box
 * and shown as slider rows. It edits the shared CONFIG in place. Sliders and presets save through
 * the config, and the dirty flag adds one more save when the screen is removed. Changing the
 * danger flag clamps stored values and refreshes slider ranges, while Reset, or a preset that
 * turns danger on, opens a fresh screen instead. Without a loaded config, init returns straight to
 * the parent screen.
 */
package com.belradex.particletweaker.gui;

import com.belradex.particletweaker.ParticleTweakerClient;
import com.belradex.particletweaker.config.ParticleTweakerConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ParticleTweakerScreen extends Screen {
	private static final int PAD = 8;
	private static final int SEARCH_HEIGHT = 20;
	private static final int FOOTER_HEIGHT = 28;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_WIDTH = 110;

	private final Screen parent;
	private final ParticleTweakerConfig config;

	/**
	 * Unfiltered ids, rebuilt on every init and sorted by display name; rebuildList filters this
	 * list.
	 */
	private final List<Identifier> allIds = new ArrayList<>();

	private EditBox search;
	private ParticleListWidget list;

	private boolean dirty;

	public ParticleTweakerScreen(Screen parent) {
		super(Component.literal("Particle Tweaker"));
		this.parent = parent;
		this.config = ParticleTweakerClient.CONFIG;
	}

	@Override
	protected void init() {
		super.init();
		// CONFIG is null until client initialization has run, so the screen leaves instead of
		// building widgets.
		if (this.config == null) {
			if (this.minecraft != null) this.minecraft.setScreenAndShow(this.parent);
			return;
		}

		this.allIds.clear();
		this.allIds.addAll(BuiltInRegistries.PARTICLE_TYPE.keySet());
		// Only the effect's path is kept, under the particle_tweaker namespace, which is the form
		// prettyParticleName recognises.
		BuiltInRegistries.MOB_EFFECT.keySet().forEach(id ->
			this.allIds.add(Identifier.fromNamespaceAndPath("particle_tweaker", "effect_" + id.getPath()))
		);
		this.allIds.sort(Comparator.comparing(ParticleListWidget::prettyParticleName, String.CASE_INSENSITIVE_ORDER));

		int searchY = PAD;
		// For example, with height 240, footerY = 240 - 8 - 28 = 204, listTop = 8 + 20 + 8 = 36
		// and listHeight = 204 - 2 - 36 = 166. extractRenderState repeats these formulas, so both
		// must change together.
		int footerY = this.height - PAD - FOOTER_HEIGHT;
		int listTop = PAD + SEARCH_HEIGHT + PAD;
		int listHeight = Math.max(10, footerY - 2 - listTop);

		this.search = new EditBox(this.font, PAD, searchY, this.width - PAD * 2, SEARCH_HEIGHT, Component.literal("Search"));
		this.search.setHint(Component.literal("Search"));
		// Rebuilds on every edit, and rebuildList ignores calls made before the list exists.
		this.search.setResponder(s -> this.rebuildList());
		this.search.setBordered(true);
		this.addRenderableWidget(this.search);

		this.list = new ParticleListWidget(Minecraft.getInstance(), PAD, listTop, this.width - PAD * 2, listHeight, 34);
		this.addRenderableWidget(this.list);

		// Bottom row: Danger toggle (left), Reset + Insane (right)
		Checkbox dangerToggle = Checkbox.builder(Component.literal("Danger (100x+)"), this.font)
			.pos(PAD, footerY + (FOOTER_HEIGHT - BUTTON_HEIGHT) / 2)
			.selected(this.config.dangerUnlock)
			.onValueChange((cb, value) -> {
				// clampAllToCurrentRanges saves, so turning danger off writes sizes above 10 and
				// counts above 25 down to those limits. The list then re-reads bounds and values.
				this.config.dangerUnlock = value;
				this.config.clampAllToCurrentRanges();
				this.dirty = true;
				this.list.refreshRanges();
			})
			.build();
		this.addRenderableWidget(dangerToggle);

		int buttonTop = footerY + (FOOTER_HEIGHT - BUTTON_HEIGHT) / 2;
		int gap = 6;

		int rightX = this.width - PAD;
		// Insane ends at width - PAD, and Reset sits one gap plus one button width to its left.
		int insaneX = rightX - BUTTON_WIDTH;
		int resetX = insaneX - gap - BUTTON_WIDTH;

		this.addRenderableWidget(
			Button.builder(Component.literal("Reset"), b -> this.resetToDefaults())
				.bounds(resetX, buttonTop, BUTTON_WIDTH, BUTTON_HEIGHT)
				.build()
		);

		this.addRenderableWidget(
			Button.builder(Component.literal("Insane"), b -> this.applyPreset(2.0, 100.0, true))
				.bounds(insaneX, buttonTop, BUTTON_WIDTH, BUTTON_HEIGHT)
				.build()
		);

		this.rebuildList();
	}

	private void applyPreset(double size, double count, boolean enableDanger) {
		if (this.config == null) return;

		// True only when this call turns danger on. A preset without danger, or with danger
		// already on, rebuilds in place.
		final boolean needsRemake = enableDanger && !this.config.dangerUnlock;
		if (needsRemake) {
			this.config.dangerUnlock = true;
		}

		for (Identifier id : this.allIds) {
			// Each setOverride saves the file, so this writes once per id, and
			// clampAllToCurrentRanges saves once more.
			this.config.setOverride(id, size, count);
		}
		this.config.clampAllToCurrentRanges();
		this.dirty = true;

		if (needsRemake) {
			// Danger toggles ranges; easiest consistent path is re-init so sliders rebuild.
			Minecraft.getInstance().setScreenAndShow(new ParticleTweakerScreen(this.parent));
		} else {
			this.rebuildList();
			this.list.refreshRanges();
		}
	}

	private void resetToDefaults() {
		if (this.config == null) return;

		this.config.overrides.clear();
		this.config.dangerUnlock = false;
		this.config.save();
		this.dirty = true;

		// Because Reset changes overrides and danger mode, just reopen to force a clean state.
		Minecraft.getInstance().setScreenAndShow(new ParticleTweakerScreen(this.parent));
	}

	private void rebuildList() {
		if (this.list == null || this.config == null) return;

		// Matching is a lowercase substring test on either the raw id or the display name, and an
		// empty query keeps every id.
		String query = this.search == null ? "" : this.search.getValue().trim().toLowerCase(Locale.ROOT);
		List<ParticleListWidget.ParticleEntry> entries = new ArrayList<>();

		for (Identifier id : this.allIds) {
			String rawId = id.toString().toLowerCase(Locale.ROOT);
			String pretty = ParticleListWidget.prettyParticleName(id).toLowerCase(Locale.ROOT);
			if (!query.isEmpty() && !rawId.contains(query) && !pretty.contains(query)) continue;
			// Each new entry builds its sliders from the config's current values.
			entries.add(new ParticleListWidget.ParticleEntry(Minecraft.getInstance(), this.config, id));
		}

		this.list.setEntries(entries);
		this.list.refreshRanges();
	}

	@Override
	public void removed() {
		super.removed();
		// Slider and preset changes have already saved through the config; this is one final write
		// if anything was touched.
		if (this.dirty && this.config != null) {
			this.config.save();
			this.dirty = false;
		}
	}

	@Override
	public void onClose() {
		// Reopened screens pass the same parent along, so closing returns to the screen that first
		// opened this one.
		if (this.minecraft != null) {
			this.minecraft.setScreenAndShow(this.parent);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
		int footerY = this.height - PAD - FOOTER_HEIGHT;
		int listTop = PAD + SEARCH_HEIGHT + PAD;
		int listBottom = footerY - 2;
		
		// Opaque panels are drawn first and super draws the widgets afterwards, so widgets appear
		// on top. The list and footer each get a one-pixel border fill before their inner fill.
		graphics.fill(0, 0, this.width, this.height, 0xFF101014);

		graphics.fill(PAD - 1, listTop - 1, this.width - PAD + 1, listBottom + 1, 0xFF25252B);
		graphics.fill(PAD, listTop, this.width - PAD, listBottom, 0xFF050608);

		graphics.fill(PAD - 1, footerY - 1, this.width - PAD + 1, this.height - PAD + 1, 0xFF2B2B31);
		graphics.fill(PAD, footerY, this.width - PAD, this.height - PAD, 0xFF1B1B20);

		// One-pixel line at y 31, between the search box bottom at 28 and the list top at 36.
		graphics.fill(PAD, 31, this.width - PAD, 32, 0xFF6B6B6B);
		
		super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
	}
}
