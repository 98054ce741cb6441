package base;

/** Base of the file helpers' facade. */
public class FileUtilsBase {
}
