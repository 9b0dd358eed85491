/*
 * Copies, deletes, creates and reads files and Android assets, and reports success as booleans or
 * empty strings instead of throwing. The copy methods go through createOrOverrideFile, which
 * removes any existing target with the recursive delete and makes the parent directory through
 * createDirectoryIfNoExist. A copy therefore only proceeds onto a newly created empty file.
 * copyDirectory walks the source tree with copyDirectoryRecursive and rebuilds each relative path
 * under the destination. Most IO errors are logged through LogUtil and swallowed.
 */
package cc.pelbedor.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import cc.pelbedor.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.xutils.common.util.IOUtil;

public class FileUtils {
    /**
     * Returns true only when the asset stream was fully copied. The target file is created before
     * the asset is opened, so a missing asset leaves an empty file at dest.
     */
    public static boolean copy(AssetManager assetManager, String src, String dest) {
        boolean res = false;
        File dstFile = new File(dest);
        if (createOrOverrideFile(dstFile)) {
            InputStream is = null;
            OutputStream out = null;
            try {
                is = assetManager.open(src);
                out = new FileOutputStream(dstFile);
                IOUtil.copy(is, out);
                res = true;
            } catch (IOException e) {
                // copy failed, result stays false
            } finally {
                IOUtil.closeQuietly(is);
                IOUtil.closeQuietly(out);
            }
        }
        return res;
    }

    public static void copyDirectory(File src, File dest, boolean override) {
        // With override, dest is wiped and recreated as a directory before copying. Without it,
        // files are written over the existing tree, and unrelated files already there remain.
        if (override) {
            IOUtil.deleteFileOrDir(dest);
            createDirectoryIfNoExist(dest);
        }
        if (src.isDirectory()) {
            copyDirectoryRecursive(src, src, dest);
        } else {
            copy(src, dest);
        }
    }

    /**
     * root stays fixed through the recursion, so every file's path can be made relative to it.
     */
    private static void copyDirectoryRecursive(File root, File src, File dest) {
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    copyDirectoryRecursive(root, f, dest);
                }
            }
        } else {
            // Strips the root prefix to rebuild the relative path: root /a/src and file
            // /a/src/x/y.txt give /x/y.txt, which new File(dest, ...) joins to dest/x/y.txt.
            // Missing intermediate folders are made by createOrOverrideFile.
            File destFile = new File(dest, src.getPath().substring(root.getPath().length()));
            copy(src, destFile);
        }
    }

    public static boolean copy(File src, File dest) {
        boolean res = false;
        InputStream is = null;
        OutputStream out = null;
        // A missing or unreadable source returns false and leaves dest untouched.
        if (src.exists() && src.canRead()) {
            if (createOrOverrideFile(dest)) {
                try {
                    is = new FileInputStream(src);
                    out = new FileOutputStream(dest);
                    IOUtil.copy(is, out);
                    res = true;
                } catch (IOException e) {
                    LogUtil.log(e.getMessage());
                } finally {
                    IOUtil.closeQuietly(is);
                    IOUtil.closeQuietly(out);
                }
            }
        }
        return res;
    }

    public static boolean copy(String src, String dest) {
        LogUtil.log("copy file from:" + src);
        LogUtil.log("copy file to:" + dest);
        return copy(new File(src), new File(dest));
    }

    /**
     * Removes a file or a whole tree depth first. A null or nonexistent path counts as already
     * deleted and returns true.
     */
    public static boolean delete(File file) {
        boolean res = false;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                res = file.delete();
            } else {
                File[] files = file.listFiles();
                boolean canDelete = true;
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // Stops at the first child that cannot be removed, and the directory
                        // itself is then left in place.
                        canDelete = canDelete && delete(f);
                        if (!canDelete) {
                            break;
                        }
                    }
                }
                if (canDelete) {
                    res = file.delete();
                }
            }
        } else {
            // file may not exist.
            res = true;
        }
        return res;
    }

    /**
     * Lists asset paths below srcFolder in pre-order, so each entry is followed immediately by
     * everything beneath it, and both folders and files appear. A listing failure is logged and
     * treated as an empty folder.
     */
    public static List<String> getAllFiles(AssetManager assetManager, String srcFolder) {
        List<String> folders = new LinkedList<String>();
        String[] files = {};
        try {
            files = assetManager.list(srcFolder);
        } catch (IOException e) {
            LogUtil.log(e.getMessage());
        }
        if (files.length > 0) {
            for (String s : files) {
                // Joins with File.separator: srcFolder web and entry css give web/css, which is
                // then listed recursively.
                String fullPath = srcFolder + File.separator + s;
                folders.add(fullPath);

                List<String> subFiles = getAllFiles(assetManager, fullPath);
                if (subFiles.size() > 0) {
                    folders.addAll(subFiles);
                }
            }
        }
        return folders;
    }

    /**
     * Returns true when dir ends up as a directory. A regular file at that path is deleted first
     * so that mkdirs can take its place.
     */
    public static boolean createDirectoryIfNoExist(File dir) {
        boolean res = false;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                res = true;
            } else {
                res = delete(dir) && dir.mkdirs();
            }
        } else {
            res = dir.mkdirs();
        }
        return res;
    }

    /**
     * Leaves a new empty file at the path, replacing any file or directory there. Returns false if
     * the deletion, the parent creation or createNewFile fails.
     */
    public static boolean createOrOverrideFile(File file) {
        boolean res = false;
        if (!file.exists() || delete(file)) {
            if (createDirectoryIfNoExist(file.getParentFile())) {
                try {
                    res = file.createNewFile();
                } catch (IOException e) {
                    LogUtil.log(e.getMessage());
                }
            }
        }
        return res;
    }

    public static String readAll(String path) {
        return readAll(path, null);
    }

    /**
     * Reads the whole asset in 1 KB chunks and decodes it as UTF-8. On failure it returns an empty
     * string, which callers cannot tell apart from an empty asset.
     */
    public static String readAll(AssetManager assetManager, String path) {
        String res = "";
        InputStream in = null;
        ByteArrayOutputStream stream = null;
        try {
            in = assetManager.open(path);
            stream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int count = 0;
            while ((count = in.read(buf, 0, buf.length)) > 0) {
                stream.write(buf, 0, count);
            }
            res = stream.toString("utf-8");
        } catch (IOException e) {
            LogUtil.log(e.getMessage());
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(stream);
        }
        return res;
    }

    /**
     * A null or empty encoding means UTF-8. A missing path, a directory or an unreadable file is
     * logged and yields an empty string.
     */
    public static String readAll(String path, String encoding) {
        String res = "";
        InputStream in = null;
        ByteArrayOutputStream stream = null;
        if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
        }
        File file = new File(path);
        if (file.exists() && !file.isDirectory() && file.canRead()) {
            try {
                in = new FileInputStream(path);
                stream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int count = 0;
                while ((count = in.read(buf, 0, buf.length)) > 0) {
                    stream.write(buf, 0, count);
                }
                res = stream.toString(encoding);
            } catch (IOException e) {
                LogUtil.log(e.getMessage());
            } finally {
                IOUtil.closeQuietly(in);
                IOUtil.closeQuietly(stream);
            }
        } else {
            LogUtil.log("can't read, path:" + path);
        }
        return res;
    }

    public static void writeAll(String path, String encoding, String content) {
        if (TextUtils.isEmpty(encoding))
            encoding = "utf-8";
        OutputStream out = null;
        File file = new File(path);
        // An existing read-only file is skipped without any log. Otherwise FileOutputStream
        // creates or truncates the file, so content replaces whatever was there.
        if (file.exists() && !file.canWrite()) {
            return;
        }
        try {
            out = new FileOutputStream(path);
            // An unknown encoding name throws UnsupportedEncodingException, an IOException, which
            // is caught and logged like any write error.
            byte[] buf = content.getBytes(encoding);
            out.write(buf);
            out.flush();
        } catch (IOException e) {
            LogUtil.log(e.getMessage());
        } finally {
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(out);
        }
    }
}
