/*
 * Byte-for-byte copying. copy streams any input into a path, copyFile opens a source file for it,
 * and copyFolder runs copyFile over a folder's plain files. All three log a failure and return
 * false.
 */
package com.calbetix.picpro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFileUtil {

    public static boolean copyFile(String from, String to) {
        try {
            // A missing source throws FileNotFoundException, which is an IOException, so it also
            // ends as false.
            return copy(new FileInputStream(from), to);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Copies every file of fromDir into toDir, made if missing
    public static boolean copyFolder(String fromDir, String toDir) {
        new File(toDir).mkdirs();
        File[] files = new File(fromDir).listFiles();
        // listFiles gives null when fromDir is missing or not a folder, which fails the whole
        // copy.
        boolean ok = files != null;
        if (ok) {
            for (File file : files) {
                // Only one level: subfolders are skipped.
                if (file.isFile()) {
                    // &= keeps going after a failed file, so the rest still copy but the result is
                    // false; an empty folder gives true.
                    ok &= copyFile(file.getPath(), toDir + "/" + file.getName());
                }
            }
        }
        return ok;
    }

    public static boolean copy(InputStream in, String to) {
        // Both streams close here, including the caller's in, even when a write fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
