package files;

import java.io.File;
import java.util.Iterator;

import base.FileUtilsBase;

public class FileUtilsKt extends FileUtilsBase {

    // deletes the file and everything below it; true if every file is gone
    public static final boolean deleteRecursively(File root) {
        boolean result = true;
        Iterator<File> iterator = new FileTreeWalk(root).iterator();

        while (iterator.hasNext()) {
            File file = iterator.next();
            // A file that failed to delete but no longer exists still counts as gone; deletion
            // continues after any failure.
            if (!file.delete() && file.exists()) {
                result = false;
            }
        }
        return result;
    }
}
