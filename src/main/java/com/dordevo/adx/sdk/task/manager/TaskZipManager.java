/*
 * Handles template archives. getBaseName derives a name from a path, saveZip writes an HTTP
 * response body to name.zip under a caller-given directory, unzip extracts an archive into
 * TaskConstants.localTemplateRoot, and deleteZip removes name.zip from that root. Because
 * deleteZip always looks in localTemplateRoot, it finds only archives that saveZip wrote there.
 */
package com.dordevo.adx.sdk.task.manager;

import android.text.TextUtils;

import com.dordevo.adx.sdk.rule.http.HttpResponse;
import com.dordevo.adx.sdk.task.util.TaskConstants;
import com.dordevo.adx.sdk.task.util.TaskUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TaskZipManager {

    private TaskZipManager() {
    }

    private static final TaskZipManager instance = new TaskZipManager();

    public static TaskZipManager getInstance() {
        return instance;
    }

    /**
     * Takes the text between the last "/" and the last ".", so "a/b/tpl.zip" gives "/tpl.zip" and
     * then "tpl". A non-empty path with no "/" or no "." after the last "/" throws
     * StringIndexOutOfBoundsException.
     */
    public String getBaseName(String templatePath) {

        String baseName = null;

        if (!TextUtils.isEmpty(templatePath)) {
            String fileName = templatePath.substring(templatePath.lastIndexOf("/"));
            baseName = fileName.substring(1, fileName.lastIndexOf("."));
        }

        return baseName;

    }

    /**
     * Returns the written file, or null when any step fails, including a null response; the
     * directory is created first if missing.
     */
    public File saveZip(HttpResponse response, String baseName, String path) {
        FileOutputStream out = null;
        File file = null;

        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String zipName = baseName + ".zip";
            file = new File(path, zipName);
            out = new FileOutputStream(file);
            // The whole body is written in one call, so it must already be fully in memory.
            out.write(response.body);
            out.flush();
        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Close failures are passed on to the caller unchecked
                    throw TaskZipManager.<RuntimeException>sneakyThrow(e);
                }
            }
        }

        return file;

    }

    public void deleteZip(String baseName) {
        String path = TaskConstants.localTemplateRoot + File.separator + baseName + ".zip";
        TaskUtils.deleteFile(path);
    }

    /**
     * Returns true only when every entry has been read; entries skipped by the checks below still
     * count toward success.
     */
    public boolean unzip(File file) {

        ZipInputStream zin = null;
        FileOutputStream out = null;
        // The trailing separator matters because entry names are appended directly to this string.
        String path = TaskConstants.localTemplateRoot + File.separator;

        try {
            ZipEntry entry;
            zin = new ZipInputStream(new FileInputStream(file));
            // The canonical root ends with a separator, so the prefix test cannot match a sibling
            // directory whose name merely begins with the root's name.
            String basePath = new File(path).getCanonicalPath() + File.separator;
            while ((entry = zin.getNextEntry()) != null) {

                String name = entry.getName();
                // Entries that TaskUtils reports as having extension "p" are written with that
                // extension replaced by .htm.
                if ("p".equals(TaskUtils.getExtension(name))) {
                    name = TaskUtils.removeExtension(name) + ".htm";
                }

                File destFile = new File(path + name);
                // Skip entries that would land outside the target directory
                if (!destFile.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                // Parent directories are created for every entry, because a file entry can arrive
                // before its directory entry or with none.
                File parent = destFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                if (entry.isDirectory()) {
                    if (!destFile.exists()) {
                        destFile.mkdirs();
                    }
                    continue;
                }
                // A file that cannot be created skips only that entry; extraction continues with
                // the next one.
                if (!destFile.exists()) {
                    try {
                        destFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                // The stream is reassigned for each entry and closed at once, so the finally block
                // only has to close the last one opened if an exception cuts an entry short.
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int num;
                // zin.read stops at the end of the current entry, not the end of the archive, so
                // each file gets only its own bytes.
                while ((num = zin.read(buffer)) > 0) {
                    out.write(buffer, 0, num);
                }
                out.flush();
                out.close();

            }
            zin.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any exception; files extracted before the failure stay on disk.
        return false;
    }

    /**
     * The cast targets the inferred type parameter, which the call site fixes as RuntimeException,
     * so the compiler accepts it without a throws clause. Generics are erased at runtime, so the
     * original checked exception propagates unchanged and the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
