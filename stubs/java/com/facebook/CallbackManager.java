// Stand-in for the Facebook SDK's CallbackManager: hands an activity result to the callback
// registered for its request code (OK with an answer -> onSuccess, cancel -> onCancel, else onError).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class CallbackManager {
    /** Reads the success value from an OK result's data; null when the data holds none. */
    public interface Reader<T> {
        T read(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public <T> void register(int requestCode, final FacebookCallback<T> callback, final Reader<T> reader) {
        handlers.put(requestCode, (resultCode, data) -> {
            T value = resultCode == Activity.RESULT_OK ? reader.read(data) : null;
            if (value != null) {
                callback.onSuccess(value);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                String error = data == null ? null : data.getStringExtra("error");
                callback.onError(new FacebookException(error != null ? error : "result " + resultCode));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        }
        return handler != null;
    }
}
