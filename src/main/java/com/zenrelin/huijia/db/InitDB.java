/*
 * Makes sure a usable database file exists before DBManager opens it. init treats the local file
 * as valid when it exists and holds a settings value for META.KEY_PACKAGE. Otherwise it copies the
 * bundled raw resource into place, and after each failed copy it deletes the leftover files and
 * tries again. Each copy is written to a temporary file and renamed only after it has been fully
 * written.
 */
package com.zenrelin.huijia.db;

import android.content.Context;
import android.text.TextUtils;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.db.business.META;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.util.FileUtil;
import com.zenrelin.huijia.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InitDB {
    public static boolean init(Context context) {

        boolean result = false;
        if (context != null) {
            if (!verifyLocalDB()) {
                //本地数据库无效时从资源拷贝，失败则删除旧文件后重试
                result = copyWithEnhanceTimes(context, 4);
            } else {
                result = true;
            }
        } else {
            LogUtil.logError("InitDB context is null");
        }
        return result;
    }

    /**
     * Recursion gives enhanceTimes + 1 attempts: from init's 4, copies are tried with 4, 3, 2, 1
     * and 0, and the last failure returns false without another delete.
     */
    private static boolean copyWithEnhanceTimes(Context context, int enhanceTimes) {

        boolean isCopy = copyDB(context);
        if (!isCopy && enhanceTimes > 0) {
            delOldDB();
            isCopy = copyWithEnhanceTimes(context, enhanceTimes - 1);
        }
        return isCopy;
    }

    /**
     * @return 验证本地的数据库是否有效
     */
    private static boolean verifyLocalDB() {
        boolean result = true;
        File dir = null;
        dir = new File(EHomeApplication.getInstance().getDBPath());

        if (dir.exists()) {
            // Sets up the helper on the existing file before the meta value is read.
            DBManager.getInstance().initHelper();

            String dbVersion = DBMetaUtil.getSettingsValueByKey(META.KEY_PACKAGE);
            // An empty or missing value marks the file as unusable, so init replaces it.
            if (TextUtils.isEmpty(dbVersion)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean delOldDB() {
        boolean result = true;
        String filePath = EHomeApplication.getInstance().getDBPath();
        File targetDB = new File(filePath);
        // result ends up as the outcome of the last delete attempted.
        result = FileUtil.deleteAllFile(targetDB);

        filePath = FileUtil.getFolderPath(filePath);

        File folder = new File(filePath);
        if (folder.exists() && folder.isDirectory()) {
            File files[] = folder.listFiles();
            for (File tempFile : files) {
                String fileName = tempFile.getName();
                // Also removes side files whose names begin with the database file name, such as a
                // journal file next to it.
                if (fileName.startsWith(DBManager.DB_FILE_NAME)) {
                    result = tempFile.delete();
                }
            }
        }
        return result;
    }

    private static boolean copyDB(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String dbFilePath = EHomeApplication.getInstance().getDBPath();

            FileUtil.makeFolderPathSafe(dbFilePath);
            dbFilePath = FileUtil.getFolderPath(dbFilePath);

            // The copy is first written to infotemp.db in the database folder, replacing any
            // earlier temp file.
            File targetDB = new File(dbFilePath + "/infotemp.db");

            if (targetDB.exists()) {
                targetDB.delete();
            }
            targetDB.createNewFile();
            outputStream = new FileOutputStream(targetDB);
            int resId;
            resId = R.raw.hj;
            // A zero resource id means there is no bundled file, so the copy reports failure.
            if (resId == 0) {
                return result;
            }

            inputStream = context.getResources().openRawResource(resId);

            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();

            File reName = new File(dbFilePath + "/" + DBManager.DB_FILE_NAME);
            // Success is decided by the rename; a failure while writing throws before this point
            // and leaves result false.
            result = targetDB.renameTo(reName);

        } catch (FileNotFoundException e) {
            LogUtil.logError("", e);
        } catch (IOException e) {
            LogUtil.logError("", e);
        } catch (Exception e) {
            LogUtil.logError("", e);
        } finally {
            // Closes the output stream when an exception skipped the close above.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.logError("", e);
                }
            }
        }
        return result;
    }

    private void initDBStructor() {
    }
}
