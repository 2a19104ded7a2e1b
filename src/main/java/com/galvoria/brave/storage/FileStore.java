package com.galvoria.brave.storage;

import com.galvoria.brave.LoongActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole files by name in the app's private files directory: the player's saved resources and
 * small records such as "MONSTER_DISPLAY_QUANLIT".
 */
public final class FileStore
{
    /** The file's bytes, or null if there is no such file. */
    public static byte[] read(String name)
    {
        File file = new File(LoongActivity.instance.getFilesDir(), name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void save(String name, byte[] data) throws IOException
    {
        FileOutputStream out = new FileOutputStream(new File(LoongActivity.instance.getFilesDir(), name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
