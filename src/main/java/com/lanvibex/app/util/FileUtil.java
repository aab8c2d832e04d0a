/*
 * Static file helpers check for existence, create folders, delete one file or a folder's files on
 * external storage, and read a whole file into bytes or write bytes out. The delete methods act
 * only while storage is mounted. I/O errors are printed instead of thrown, and show up as a null
 * or false result or as no effect.
 */
package com.lanvibex.app.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class FileUtil implements Serializable {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 删除文件
     *
     * @param pathName 文件路径
     */
    public static void deleteFileExternal(String pathName) {
        // A null or empty path, or unmounted storage, leaves everything untouched. Only regular
        // files are deleted, and the delete result is ignored.
        if (null != pathName && pathName.length() > 0 && isExternalStorageExist()) {
            File file = new File(pathName);
            if (file.isFile())
                file.delete();
        }
    }

    public static boolean isFileExist(String filePathAndName) {
        boolean status = false;

        if (null != filePathAndName && filePathAndName.length() > 0) {
            File file = new File(filePathAndName);
            try {
                // exists() may throw SecurityException; it is caught, so the method then returns
                // false.
                status = file.exists();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    /**
     * 判断外部存储空间是否可用
     */
    public static boolean isExternalStorageExist() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return null != status && status.length() > 0 && status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 检查目录是否存在，如果不存在，则生成目录
     *
     * @param fullFolder 目录全路径
     */
    public static boolean checkFolder(String fullFolder) {
        final File file = new File(fullFolder);
        boolean isFolderExist = file.exists();
        if (!isFolderExist) {
            // mkdirs also creates missing parents; if it fails the method returns false. An
            // existing plain file at this path also returns true, because only exists() is
            // checked.
            if (file.mkdirs()) {
                isFolderExist = true;
            }
        }
        return isFolderExist;
    }

    /**
     * 清空目录
     *
     * @param dirPath 目录路径
     */
    public static void cleanDir(String dirPath) {
        if (isExternalStorageExist()) {
            final File file = new File(dirPath);

            if (file.exists() && file.isDirectory()) {
                String[] names = file.list();
                if (null != names) {
                    for (String name : names) {
                        // The name is appended without a separator, so dirPath must end with one:
                        // "dir/" plus "a.jpg" gives "dir/a.jpg". Subfolders stay, since
                        // deleteFileExternal removes only files.
                        String path = dirPath + name;
                        if (null != path && path.length() > 0) {
                            deleteFileExternal(path);
                        }
                    }
                }
            }
        }
    }

    /**
     * 读取文件字节码
     *
     * @param filePathAndName 文件路径
     */
    public static byte[] getBytes(String filePathAndName) {
        byte[] content = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        try {
            File file = new File(filePathAndName);
            fis = new FileInputStream(file);
            // Reads 1000-byte chunks until read returns -1. An empty file yields an empty array; a
            // missing or unreadable file yields null.
            bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            content = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    /**
     * 将字节码转换为文件
     *
     * @param b        二进制字节码
     * @param destPath 目标路径
     * @param destName 文件名称
     */
    public static File byte2File(byte[] b, String destPath, String destName) {
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            File dir = new File(destPath);
            if (!dir.exists()) {
                // The mkdirs result is not checked, so a failure here only shows when the output
                // stream opens.
                dir.mkdirs();
            }

            // An existing file is overwritten. The returned File is set before any writing, so a
            // non-null result does not show the write succeeded.
            file = new File(destPath + File.separator + destName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first, which flushes its buffer into fos before fos
            // closes.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return file;
    }
}
