/*
 * Measures and deletes files and directory trees on disk, and checks whether a content or file URI
 * can be opened. getSize and deleteRecursively both walk the tree depth-first through listFiles,
 * and deleteUri hands the path part of a parsed URI to deleteRecursively.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.Logger;

public class FileUtils {
  private static final Logger logger = LogUtils.getLogger(FileUtils.class);

  public static long getSize(File fileOrDirectory) {
    long size = 0;
    
    if (fileOrDirectory.isFile()) {
      size = fileOrDirectory.length();
    } else {
      File[] subFiles = fileOrDirectory.listFiles();
      // listFiles returns null for a path that is neither a file nor a readable directory,
      // including one that does not exist, so such a path adds 0.
      if (subFiles != null) {

        for (File file: subFiles) {
          size += getSize(file);
        }
      }
    }
    
    return size;
  }

  public static boolean existsUri(Context context, String fileUri) {
    final boolean[] result = {false};
    if (!StringUtils.isEmpty(fileUri)) {
      try {
        try {
          // Opening and at once closing the stream shows the URI resolves. FileNotFoundException
          // is caught first because it is a subclass of IOException, so only other I/O errors get
          // logged.
          InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(fileUri));
          if (inputStream != null) {
            inputStream.close();
            result[0] = true;
          }
        } catch (FileNotFoundException _e) {
          // the file does not exist
        }
      } catch (IOException e) {
        logger.warn("ERROR while checking whether fileUri exist: " + fileUri, e);
      }
    }
    return result[0];
  }

  public static boolean deleteUri(String fileUri) {
    boolean result = false;
    if (!StringUtils.isEmpty(fileUri)) {
      Uri uri = Uri.parse(fileUri);
      File file = new File(uri.getPath());
      result = deleteRecursively(file);
    }
    return result;
  }

  public static boolean deleteRecursively(File fileOrDirectory) {
    boolean result = true;
    
    if (fileOrDirectory.isDirectory()) {
      File[] subFiles = fileOrDirectory.listFiles();
      if (subFiles != null) {
        boolean allFilesDeleted = true;
        // Children go first because a directory must be empty to be deleted. Every child is
        // attempted even after one fails, and the result is true only if all succeeded.
        for (File file: subFiles) {
          boolean currentFileDeleted = deleteRecursively(file);
          allFilesDeleted &= currentFileDeleted;
        }

        boolean dirDeleted = fileOrDirectory.delete();
        result = allFilesDeleted & dirDeleted;
      }
    } else {
      result = fileOrDirectory.delete();
    }
    
    return result;
  }
}
