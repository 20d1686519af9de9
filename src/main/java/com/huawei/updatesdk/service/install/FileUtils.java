/*
 * Moves a file to a new path, using rename first and falling back to copy-then-delete. moveFile
 * tries File.renameTo, and only if that fails does it call copyFile. copyFile opens the source and
 * passes the stream to copyStream, which writes the destination in 4096-byte chunks and syncs it
 * to disk. IOExceptions are caught inside copyFile and copyStream, so moveFile reports failure
 * only through its boolean result and SdkLogger.
 */
package com.huawei.updatesdk.service.install;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    /**
     * Holds XOR-masked characters; each decode call reads one slice of this array with its own
     * key.
     */
    private static short[] encodedStrings = {4240, 4267, 4263, 4237, 4257, 4270, 4257, 4263, 4261, 4245, 4276, 4265, 4268, 4275, 1454, 1452, 1443, 1517, 1443, 1442, 1465, 1517, 1454, 1442, 1469, 1460, 1517, 1465, 1445, 1448, 1517, 1451, 1444, 1441, 1448, 1517, 1465, 1442, 1517, 1443, 1448, 1466, 1517, 1437, 1452, 1465, 1445, 2430, 2428, 2419, 2365, 2419, 2418, 2409, 2365, 2425, 2424, 2417, 2424, 2409, 2424, 2365, 2418, 2417, 2425, 2365, 2427, 2420, 2417, 2424, 7961, 7970, 7982, 7940, 7976, 7975, 7976, 7982, 7980, 7964, 7997, 7968, 7973, 7994, 1456, 1457, 1447, 1440, 1426, 1469, 1464, 1457, 1524, 1456, 1457, 1464, 1457, 1440, 1457, 1524, 1457, 1446, 1446, 1467, 1446, 1530, 5816, 5763, 5775, 5797, 5769, 5766, 5769, 5775, 5773, 5821, 5788, 5761, 5764, 5787, 1060, 1064, 1079, 1086, 1025, 1070, 1067, 1058, 1127, 1038, 1032, 1026, 1087, 1060, 1058, 1079, 1075, 1070, 1064, 1065};

    /**
     * Returns elements paramInt1 (inclusive) to paramInt2 (exclusive), each XORed with paramInt3
     * and narrowed to char, so decode(0, 14, k) gives 14 characters. The caller must keep 0 <=
     * paramInt1 <= paramInt2 <= encodedStrings.length, or array creation or indexing throws.
     */
    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++)
            arrayOfChar[i] = (char)(encodedStrings[(paramInt1 + i)] ^ paramInt3);
        return new String(arrayOfChar);
    }

    public static boolean moveFile(File paramFile1, File paramFile2)
    {
        // Records that the copy fallback ran, so the source is deleted only then; after a
        // successful rename the source is already gone from its old path.
        int i = 0;
        boolean bool = paramFile1.renameTo(paramFile2);
        // Decoded once and reused as the first SdkLogger argument for both error logs below.
        Object localObject = decode(0, 14, 4288);
        if (!bool)
        {
            // Rename failed: fall back to copying, then delete the source
            bool = copyFile(paramFile1, paramFile2);
            i = 1;
            // Both rename and copy failed, so the source is not deleted.
            if (bool == false)
            {
                SdkLogger.error((String)localObject, decode(14, 47, 1485));
                return false;
            }
        }
        else
        {
        	bool = true;
        }
        // A failed delete after a good copy is only logged and the result stays true, so the data
        // then exists at both paths.
        if ((i != 0) && (!paramFile1.delete()))
            SdkLogger.error((String)localObject, decode(47, 70, 2333));
        
        return bool;
    }

    /**
     * Returns true only when read reaches end of stream. res is never set, so any IOException from
     * opening the output, reading or writing ends in false.
     */
    private static boolean copyStream(InputStream paramInputStream, File paramFile)
    {
        boolean res = false;
        try
        {
            // A failed delete only warns; FileOutputStream(File) truncates an existing file when
            // it opens it.
            if ((paramFile.exists()) && (!paramFile.delete()))
                SdkLogger.warn(decode(70, 84, 8009), decode(84, 106, 1492));
            FileOutputStream localFileOutputStream = new FileOutputStream(paramFile);
            try
            {
                byte[] arrayOfByte = new byte[4096];
                int i;
                do
                {
                    i = paramInputStream.read(arrayOfByte);
                    // The return inside the try still runs the finally block, so the output is
                    // flushed, synced and closed before true reaches the caller.
                    if (i < 0)
                        return true;
                    localFileOutputStream.write(arrayOfByte, 0, i);
                }
                while (true);
            }
            finally
            {
                // Flush, sync and close each have their own try, so a failure in one is logged and
                // the later steps still run.
                try
                {
                    localFileOutputStream.flush();
                }
                catch (IOException localIOException1)
                {
                    SdkLogger.info(decode(70, 84, 8009), "", localIOException1);
                }
                try
                {
                    // Forces the written bytes to the storage device, so the file is complete on
                    // disk before the caller continues.
                    localFileOutputStream.getFD().sync();
                }
                catch (IOException localIOException2)
                {
                    SdkLogger.info(decode(70, 84, 8009), "", localIOException2);
                }
                try
                {
                    localFileOutputStream.close();
                }
                catch (IOException localIOException3)
                {
                    SdkLogger.info(decode(70, 84, 8009), "", localIOException3);
                }
            }
        }
        catch (IOException localIOException4)
        {
        }
        return res;
    }

    /**
     * Returns copyStream's result, or false when opening or closing the input throws. If close
     * throws after copyStream returned true, the exception from finally replaces that return, and
     * the catch turns a finished copy into false.
     */
    private static boolean copyFile(File paramFile1, File paramFile2)
    {
        try
        {
            FileInputStream localFileInputStream = new FileInputStream(paramFile1);
            try
            {
                boolean bool2 = copyStream(localFileInputStream, paramFile2);
                return bool2;
            }
            finally
            {
                localFileInputStream.close();
            }
        }
        catch (IOException localIOException)
        {
            SdkLogger.error(decode(106, 120, 5864), decode(120, 140, 1095));
        }
        return false;
    }
}
