/*
 * Mod entry point: loads the config first, binds the attachment register to the mod event bus,
 * loads EnergyData so its attachment is registered, then subscribes the night, energy, totem and
 * night-skip handlers to the game event bus.
 */
package com.brivezo.daralfornights;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DaRalforNights.MODID)
public class DaRalforNights {
    public static final String MODID = "nightbutdifferent";
    public static final Logger LOGGER = LoggerFactory.getLogger("Night But Different");
    public static final NightSkipConfig CONFIG = new NightSkipConfig();

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

    public DaRalforNights(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Night But Different loading - making nights fun again!");

        CONFIG.load();

        ATTACHMENT_TYPES.register(modEventBus);

        // Calling this loads EnergyData, whose static initializer adds ENERGY_PROGRESS to
        // ATTACHMENT_TYPES.
        EnergyData.init();

        NeoForge.EVENT_BUS.register(new NightEffectHandler());
        NeoForge.EVENT_BUS.register(new EnergyHandler());
        NeoForge.EVENT_BUS.register(new TotemEffectHandler());
        NeoForge.EVENT_BUS.register(new NightSkipHandler());

        // ClientNightIndicator is marked client-only and draws with client classes, so it is
        // registered only when running on a client.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.register(new ClientNightIndicator());
        }

        LOGGER.info("Night But Different loaded successfully!");
    }
}
