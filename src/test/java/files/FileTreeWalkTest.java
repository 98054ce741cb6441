/*
 * Tests FileTreeWalk on a temporary tree holding root, directories a and b, file a/x.txt and file
 * c.txt, five entries in all. The asserts show the constructor taking 1 and Integer.MAX_VALUE
 * walking top-down and the one-argument constructor walking bottom-up. maxDepth, onEnter and
 * onLeave narrow a walk or add callbacks, and FileUtilsKt.deleteRecursively is checked on the same
 * tree.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FileTreeWalkTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File root;
    private File a;
    private File x;
    private File b;

    @Before
    public void makeTree() throws IOException {
        // A fresh tree is built before every test inside the rule's temporary folder, which is
        // removed afterwards, so the deleting test does not affect the others.
        root = temp.newFolder("root");
        a = new File(root, "a");
        x = new File(a, "x.txt");
        b = new File(root, "b");
        // The creations are chained with &&, so the first one that fails stops the rest and fails
        // setup.
        assertTrue(a.mkdir() && x.createNewFile() && b.mkdir() && new File(root, "c.txt").createNewFile());
    }

    /**
     * Drains the walk's iterator into a list in visiting order.
     */
    private static List<File> walk(FileTreeWalk walk) {
        List<File> files = new ArrayList<>();
        walk.iterator().forEachRemaining(files::add);
        return files;
    }

    @Test
    public void topDownListsEachDirectoryBeforeItsChildren() {
        // Root must be the first of five entries, and a must come before its child x.
        List<File> files = walk(new FileTreeWalk(root, 1, null, null, Integer.MAX_VALUE));
        assertEquals(5, files.size());
        assertEquals(root, files.get(0));
        assertTrue(files.indexOf(a) < files.indexOf(x));
    }

    @Test
    public void bottomUpListsChildrenFirst() {
        List<File> files = walk(new FileTreeWalk(root));
        assertEquals(5, files.size());
        // Root must be last, at index 4, and x must precede its parent a.
        assertEquals(root, files.get(4));
        assertTrue(files.indexOf(x) < files.indexOf(a));
    }

    @Test
    public void depthAndFiltersLimitTheWalk() {
        FileTreeWalk topDown = new FileTreeWalk(root, 1, null, null, Integer.MAX_VALUE);
        // maxDepth(1) keeps root and its direct children, four entries, and leaves out x at depth
        // 2.
        assertFalse(walk(topDown.maxDepth(1)).contains(x));
        assertEquals(4, walk(topDown.maxDepth(1)).size());

        List<File> left = new ArrayList<>();
        // onEnter returning false for a skips a and its whole subtree, and onLeave then runs only
        // for the entered directories, root and b.
        List<File> files = walk(topDown.onEnter(dir -> !dir.equals(a)).onLeave(left::add));
        assertFalse(files.contains(a) || files.contains(x));
        assertEquals(new HashSet<>(List.of(root, b)), new HashSet<>(left));
    }

    @Test
    public void deleteRecursivelyRemovesTheTree() {
        // deleteRecursively must return true and remove root with all its contents, including the
        // non-empty directory a.
        assertTrue(FileUtilsKt.deleteRecursively(root));
        assertFalse(root.exists());
    }
}
