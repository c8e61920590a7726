// Stand-in for the loader's class of the same name: not the real one. Values are saved with their
// holder through their own NBT methods.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    /** The value that a holder gets on its first getData call. */
    public T createDefault() {
        return defaultValue.get();
    }

    /** The saved form of a value. */
    public Tag write(T value) {
        return ((INBTSerializable<?>) value).serializeNBT(null);
    }

    /** A value read back from its saved form. */
    @SuppressWarnings("unchecked")
    public T read(Tag saved) {
        T value = createDefault();
        ((INBTSerializable<Tag>) value).deserializeNBT(null, saved);
        return value;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue);
        }
    }
}
