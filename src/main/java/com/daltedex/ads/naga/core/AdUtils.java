/*
 * Static helpers used across the SDK: the shared background executor, HTTP GET, AES encryption,
 * and lookups of device identifiers and addresses. Each identifier lookup catches its failure and
 * returns null instead of throwing, so callers must handle null. The executor and httpGet are
 * package-private and back AdRequest, ConfigManager and DownloadWorker.
 */
package com.daltedex.ads.naga.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdUtils {
    /** The SDK's one background executor; its threads are daemons. */
    static final Executor EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "naga");
        thread.setDaemon(true);
        return thread;
    });

    /** The first non-loopback IPv4 address of the device, or null. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in enumeration order, so the first match
            // wins. IPv6 addresses are skipped. A null interface list throws inside the try and
            // also yields null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Logs when READ_PHONE_STATE is missing, so imsi and imei are not sent. */
    public static void checkPhoneState(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Log.w("naga", "READ_PHONE_STATE not granted: imsi and imei are not sent");
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Null when the system refuses it (e.g. without READ_PHONE_STATE). */
    public static String getImei(Context context) {
        try {
            // Without the phone-state permission getImei throws SecurityException, a
            // RuntimeException, so the catch turns it into null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null connection info throws NullPointerException here, which the catch turns into
            // null.
            return wm.getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** AES/ECB/PKCS5Padding with the UTF-8 bytes of key (16, 24 or 32 of them), then Base64. */
    public static String encrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // SecretKeySpec accepts a key of any length, so a key whose UTF-8 form is not 16, 24 or 32
        // bytes fails in init with InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // PKCS5 padding always adds 1 to 16 bytes. For example, a 5-byte text gives 16 cipher
        // bytes, which encode to 24 Base64 characters.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** The body of a GET as UTF-8 text; an HTTP error status throws. */
    static String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The whole body is held in memory before it is decoded.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Runs after try-with-resources has closed the stream, and runs even when reading
            // fails.
            connection.disconnect();
        }
    }
}
