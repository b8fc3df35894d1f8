/*
 * Zips the given files into one archive, creating its parent directories first. Each file becomes
 * a top-level entry whose bytes are copied through a 4 KB buffer, and both the input and output
 * streams close even when copying throws.
 */
package com.du.qzd.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class XZip {

    /**
     * Packs the given files (by file name, missing ones skipped) into one zip at zipPath.
     */
    public static void ZipFolder(String[] files, String zipPath) throws Exception {
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[4096];
            for (String path : files) {
                File file = new File(path);
                // Missing paths and directories are skipped without error, so the zip may hold
                // fewer entries than the paths given.
                if (!file.isFile()) continue;
                // Only the file name is kept, so two paths ending in the same name collide, and
                // ZipOutputStream throws a ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
