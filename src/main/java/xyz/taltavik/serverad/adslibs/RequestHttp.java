package xyz.taltavik.serverad.adslibs;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import xyz.taltavik.serverad.MainActivity;

/**
 * Posts forms to the app's web backend off the main thread. When the system property
 * serverad.backend is set, such as to http://127.0.0.1:8080, it takes the place of the scheme and
 * host of AppConst's URLs.
 */
public class RequestHttp {
    public static final String BACKEND = "serverad.backend";

    /**
     * Calls back on the main thread with true only when the backend accepts the code; an accepted
     * code and its user become MainActivity.responseCode and responseUser.
     */
    public static void RequestCheckCode(final String code, final String user, final MainActivity.Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final boolean accepted = post(AppConst.URL_VALIDATE, "code", code, "user", user);
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (accepted) {
                            MainActivity.responseCode = code;
                            MainActivity.responseUser = user;
                        }
                        callback.onRequestCode(accepted);
                    }
                });
            }
        }).start();
    }

    public static void RequestCredito(final String code, final String user, final String key) {
        new Thread(new Runnable() {
            public void run() {
                post(AppConst.URL_SEND, "code", code, "user", user, "key", key);
            }
        }).start();
    }

    /**
     * Posts the name and value pairs as a form. True only when the backend answers "true"; any
     * failure gives false.
     */
    private static boolean post(String url, String... fields) {
        try {
            URL target = new URL(url);
            String backend = System.getProperty(BACKEND);
            if (backend != null) {
                target = new URL(backend + target.getFile());
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                String value = fields[i + 1] == null ? "" : fields[i + 1];
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String answer = reader.readLine();
                return answer != null && answer.trim().equals("true");
            }
        } catch (IOException e) {
            return false;
        }
    }
}
