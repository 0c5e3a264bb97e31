// Stand-in for Forge: a capability's value, or nothing.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * of takes the value itself and null gives an empty optional, unlike Forge's of, which takes a
 * non-null supplier.
 */
public class LazyOptional<T> {
    private final T value;

    private LazyOptional(T value) {
        this.value = value;
    }

    public static <T> LazyOptional<T> of(T value) {
        return new LazyOptional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value);
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) consumer.accept(value);
    }
}
