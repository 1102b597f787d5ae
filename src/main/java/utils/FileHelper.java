/*
 * Moves the export JSON in and out of the app. It reads a picked document through the content
 * resolver, writes the text into the public Downloads folder under one fixed name, and hands it to
 * a share chooser. Saving and sharing both use EXPORT_FILE, as the file name and as the subject.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading, saving and sharing the export file.
 */
public class FileHelper {
    // The names app that the "visit app" dialog offers.
    public static final String APP_PACKAGE = "com.example.babynames";
    public static final String SUPPORT_EMAIL = "support@calculator-apps.example";
    public static final String EXPORT_FILE = "calculadora_gestacional.json";

    /**
     * The file's text; empty when it cannot be read.
     */
    public static String readFileContent(Uri uri, Context context) {
        // Any failure, including a null stream from the resolver that fails on the first read,
        // ends in the catch below, so callers get an empty string instead of an exception.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The bytes are decoded as UTF-8 only after all of them are collected, so a multi-byte
            // character split across two reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    public static boolean saveToDownloads(String content, Context context) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs is tried only when the folder is missing, and an existing export of the same name
        // is overwritten.
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("No folder " + folder);
        try (OutputStream out = new FileOutputStream(new File(folder, EXPORT_FILE))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    public static void shareFile(String content, Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/json");
        send.putExtra(Intent.EXTRA_SUBJECT, EXPORT_FILE);
        // The JSON goes out as the text extra, not as an attachment, and the file name fills only
        // the subject.
        send.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(send, null));
    }
}
