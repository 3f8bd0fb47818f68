// Stand-in for the app's native string holder (com.android.ndk.Book, a JNI library that is absent).
// It holds no text: getJson() answers with a JSON object that gives each field of
// com.solbeno.red.mode.data.Strings its own name as value ({"text_loading":"text_loading",...}),
// built by reflection over Strings, so a screen shows the key where the hidden text would be.
package com.android.ndk;

import com.google.gson.Gson;
import com.solbeno.red.mode.data.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class Book {

    public static String getJson() {
        Map<String, String> values = new LinkedHashMap<>();
        for (Field field : Strings.class.getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                values.put(field.getName(), field.getName());
            }
        }
        return new Gson().toJson(values);
    }
}
