// Stand-in for the loader's class of the same name: not the real one.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES =
        new Registry<>(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));
}
