// Stand-in for Forge: finds a declared field by name and makes it accessible.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public class ObfuscationReflectionHelper {

    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            // The name is used as given; Forge remaps it.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Unable to find field " + fieldName + " on " + clazz.getName(), e);
        }
    }
}
