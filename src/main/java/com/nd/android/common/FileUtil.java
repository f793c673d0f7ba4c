/*
 * File helpers for existence-checked deletion, recursive directory copy and delete, single-file
 * copy, writing a string to a file and reading a whole file into memory. copyDirectory recurses
 * through itself and copyFile, and deleteDirectory recurses through itself and deleteFile. Errors
 * are printed rather than thrown. copyFile and writeStringToFile report success as a boolean,
 * while readFileBytes returns null when the file cannot be opened.
 */
package com.nd.android.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public final class FileUtil {
    public static void deleteFile(File file) {
        if (file.exists()) {
            // The result of delete is ignored, so a file that cannot be removed stays without any
            // notice.
            file.delete();
        }
    }

    public static void copyDirectory(String sourceDirectory, String targetDirectory) {
        // 获取源文件夹下的文件夹或文件
        File[] file = (new File(sourceDirectory)).listFiles();
        (new File(targetDirectory)).mkdirs();
        // The target folder is made before the loop so copyFile can create files in it; each entry
        // is copied by name if it is a file or by recursion if it is a folder, and the copy
        // results are ignored.
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                // 源文件
                File sourceFile = file[i];
                // 目标文件
                File targetFile = new File(
                        targetDirectory + java.io.File.separator + file[i].getName());

                copyFile(sourceFile, targetFile);
            }
            if (file[i].isDirectory()) {
                // 准备复制的源文件夹
                String dir1 = sourceDirectory + java.io.File.separator + file[i].getName();
                // 准备复制的目标文件夹
                String dir2 = targetDirectory + java.io.File.separator + file[i].getName();
                copyDirectory(dir1, dir2);
            }
        }
    }

    /**
     * 复制单个文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return boolean
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileInputStream fi = null; // 读取流
        FileOutputStream fo = null; // 写入流
        boolean success = false;
        try {
            fi = new FileInputStream(sourceFile);
            // FileOutputStream truncates an existing target, so the copy replaces its contents.
            fo = new FileOutputStream(targetFile);
            int bytesRead;
            byte[] buf = new byte[1024];
            while ((bytesRead = fi.read(buf)) != -1) {
                fo.write(buf, 0, bytesRead);
            }
            // Reached only when the whole source was read and written.
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy failed.
            try {
                if (fi != null) {
                    fi.close();
                }
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 将字符串内容写入文件
     *
     * @param sourceData 原始内容
     * @param targetFile 目标文件
     * @return boolean
     */
    public static boolean writeStringToFile(String sourceData, File targetFile) {
        BufferedReader br = null; // 读取流
        BufferedWriter bw = null; // 写入流
        boolean success = false;
        try {
            File parentFile = targetFile.getParentFile();
            // Missing parent folders are created so FileWriter can open the target.
            if(!parentFile.exists()){
                targetFile.getParentFile().mkdirs();
            }
            br = new BufferedReader(new StringReader(sourceData));
            // FileWriter uses the platform default charset and replaces any existing contents.
            bw = new BufferedWriter(new FileWriter(targetFile));

            int bytesRead;
            char[] buf = new char[1024];
            while ((bytesRead = br.read(buf)) != -1) {
                bw.write(buf, 0, bytesRead);
            }
            bw.flush();
            // Closed here on success; the finally closes them again, which has no effect on
            // streams already closed.
            br.close();
            bw.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 读取文件信息, 返回byte[]
     *
     * @param fileName 文件名
     */
    public static byte[] readFileBytes(String fileName) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(fileName);
            int fileSize;
            // The bytes available from a fresh file stream are taken as the file size and fix the
            // buffer length.
            fileSize = fis.available();
            buffer = new byte[fileSize];
            int pos = 0;
            int readSize = 1024;
            // Each read asks for at most 1024 bytes, so 2500 bytes take reads of 1024, 1024 and
            // 452 when each read fills its request; a read error breaks out and returns the partly
            // filled buffer.
            while (pos < fileSize) {
                int res;
                try {
                    if (fileSize - pos >= readSize) {
                        res = fis.read(buffer, pos, readSize);
                    } else {
                        res = fis.read(buffer, pos, fileSize - pos);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
                pos += res;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when opening or sizing the file fails.
        return buffer;
    }

    /**
     * 递归删除
     */
    public static boolean deleteDirectory(File dir) {
        boolean delDir = false;
        // A null or missing directory returns false.
        if (null != dir && dir.exists()) {
            File[] tmp = dir.listFiles();
            for (int i = 0; i < tmp.length; i++) {
                if (tmp[i].isDirectory()) {
                    deleteDirectory(tmp[i]);
                } else {
                    deleteFile(tmp[i]);
                }
            }
            // Children go first because a non-empty folder cannot be deleted; true comes back
            // whenever the folder existed, even if some deletes failed.
            dir.delete();
            delDir = true;
        }
        return delDir;
    }
}
