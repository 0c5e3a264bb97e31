// Stand-in for Forge: a mod's settings, kept in a flat "key = value" TOML file once registered.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps settings as flat "key = value" lines, skipping [section] headers, so a key is matched by
 * its path alone. Forge instead writes nested TOML through its own config library.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private Path file;

    /** Reads the file, skipping [section] headers and # comments, or writes it with the defaults. */
    public void load(Path file) {
        this.file = file;
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                int equals = line.indexOf('=');
                if (line.isBlank() || line.trim().startsWith("#") || line.trim().startsWith("[") || equals < 0) continue;
                String key = line.substring(0, equals).trim();
                String text = line.substring(equals + 1).trim();
                values.stream().filter(value -> value.path.equals(key)).forEach(value -> value.read(text));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        values.forEach(value -> out.append(value.path).append(" = ").append(value.write()).append('\n'));
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(spec, path, defaultValue);
        }

        /**
         * min and max are ignored, so a value read from the file is kept even when out of range,
         * whereas Forge replaces it with the default.
         */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(spec, path, defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(spec, path, defaultValue);
        }

        /**
         * The element validator is never called, unlike Forge, which checks each element when it
         * corrects the config.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(spec, path, defaultValue);
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec spec;
        private final String path;
        private T value;

        ConfigValue(ForgeConfigSpec spec, String path, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.value = defaultValue;
            spec.values.add(this);
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
            spec.save();
        }

        @SuppressWarnings("unchecked")
        private void read(String text) {
            Object read;
            if (value instanceof Boolean) read = Boolean.valueOf(text);
            else if (value instanceof Double) read = Double.valueOf(text);
            else if (value instanceof Integer) read = Integer.valueOf(text);
            else read = Arrays.stream(text.replaceAll("^\\[|]$", "").split(","))
                    .map(entry -> entry.trim().replaceAll("^\"|\"$", ""))
                    .filter(entry -> !entry.isEmpty())
                    .collect(Collectors.toList());
            value = (T) read;
        }

        private String write() {
            if (!(value instanceof List<?> list)) return String.valueOf(value);
            return list.stream().map(entry -> "\"" + entry + "\"").collect(Collectors.joining(", ", "[", "]"));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, String path, Boolean defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec spec, String path, Double defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec spec, String path, Integer defaultValue) {
            super(spec, path, defaultValue);
        }
    }
}
