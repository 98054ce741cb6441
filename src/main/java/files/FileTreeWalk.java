/*
 * Lazily yields the files under a root as a Sequence: each iterator() call builds a
 * FileTreeIterator that keeps a stack of walk states, one per directory being walked, with the
 * root's state at the bottom. gotoNext steps the state on top, pops it when it returns null, and
 * pushes a new state for a sub-directory while the stack is shallower than maxDepth. Directory
 * states come in top-down and bottom-up kinds picked by direction, and they call onEnter before
 * listing and onLeave when done. A plain file root gets a one-shot state, and a root that is
 * neither gets no state at all.
 */
package files;

import iterators.BaseIterator;
import kotlin.NoWhenBranchMatchedException;
import kotlin.sequences.Sequence;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Walks a file tree starting at a root file, either top-down (a directory before
 * its children) or bottom-up (a directory after its children).
 */
public final class FileTreeWalk implements Sequence<File> {
    public static abstract class DirectoryWalkState
            extends WalkState {
        public DirectoryWalkState(File rootDir) {
            super(rootDir);
        }
    }

    /**
     * One level of the walk: step returns the next file this level contributes, which may be root
     * itself, or null once the level is done, after which gotoNext pops it and never steps it
     * again.
     */
    public static abstract class WalkState {
        public abstract File step();

        public WalkState(File root) {
            super();
            this.root = root;
        }

        public final File root;
    }

    @Override
    public final Iterator<File> iterator() {
        // Each call gets a fresh stack and re-lists the file system, so the sequence can be walked
        // more than once and reflects changes made between walks.
        return new FileTreeIterator();
    }

    public final class FileTreeIterator extends BaseIterator<File> {
        public FileTreeIterator() {
            // The root's type is checked once, here; a directory root with a direction other than
            // 1 or 2 makes createState throw NoWhenBranchMatchedException at iterator() time
            // rather than at construction.
            if (root.isDirectory()) {
                stack.push(createState(FileTreeWalk.this.root));

            } else if (root.isFile()) {
                stack.push(new SingleFileState(FileTreeWalk.this.root));
            } else {
                // nothing to walk
                state = 3;

            }
        }

        /**
         * Stack of the current walk states.
         */
        public final ArrayDeque<WalkState> stack = new ArrayDeque<>();

        @Override
        protected void computeNext() {
            // A null from gotoNext means the stack is empty and the walk is over.
            File next = gotoNext();
            if (next != null) {
                setNext(next);
            } else {
                done();
            }
        }

        /**
         * Steps the top state; a finished state is popped, and a sub-directory within maxDepth gets
         * its own state, which returns it in its turn.
         */
        private File gotoNext() {
            while (true) {
                WalkState top = stack.peek();
                if (top == null) {
                    return null;
                }
                File file = top.step();
                if (file == null) {
                    stack.pop();
                } else if (file.equals(top.root) || !file.isDirectory() || stack.size() >= maxDepth) {
                    return file;
                } else {
                    // The new state reports the sub-directory itself in its own order (first for
                    // top-down, after its children for bottom-up), so it is not returned here; if
                    // onEnter rejects it there, it is never returned.
                    stack.push(createState(file));
                }
            }
        }

        /**
         * Creates the directory state for the walk direction.
         */

        public final DirectoryWalkState createState(File file) {
            // Maps direction 1 to top-down and 2 to bottom-up; any other value throws.
            int direction = FileTreeWalk.this.direction - 1;

            DirectoryWalkState state;
            if (direction != 0) {
                if (direction != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                state = new BottomUpState(file);

            } else {
                state = new TopDownState(file);

            }
            return state;
        }


        /**
         * Returns the directory's entries in listFiles order, then the directory itself, then
         * calls onLeave and ends.
         */
        public final class BottomUpState extends DirectoryWalkState {
            /**
             * Files left to return.
             */
            public File[] fileList;
            /**
             * [fileList] current index.
             */
            public int index;
            /**
             * was rootDir shown.
             */
            public boolean rootVisited;
            /**
             * Whether listing the directory failed.
             */
            public boolean fileListFailed;

            /**
             * Calculates what is the next record for the walker.
             */
            @Override
            public final File step() {
                File next;
                // Listing happens on the first step only; fileListFailed keeps a failed listing
                // (listFiles returned null) from being retried and onEnter from being asked again.
                // An onEnter refusal ends the state before anything is returned, so the directory
                // is neither reported nor passed to onLeave.
                if (!fileListFailed && this.fileList == null) {
                    if (onEnter != null && !onEnter.test(this.root)) {
                        return null;
                    }
                    fileList = this.root.listFiles();
                    if (fileList == null) {
                        fileListFailed = true;
                    }
                }

                if (this.fileList != null && index < this.fileList.length) {
                    next = fileList[index++];
                } else if (!this.rootVisited) {
                    this.rootVisited = true;
                    next = this.root;
                } else {
                    // Reached on the step after the root was returned, so onLeave runs once the
                    // directory and all its entries have been handed out.
                    if (onLeave != null) {
                        onLeave.accept(this.root);
                    }
                    next = null;
                }


                return next;
            }

            public BottomUpState(File rootDir) {
                super(rootDir);

            }
        }

        /**
         * Returns the directory itself first, then its entries in listFiles order, then calls
         * onLeave and ends.
         */
        public final class TopDownState extends DirectoryWalkState {

            /**
             * Files left to return.
             */
            public File[] fileList;
            /**
             * [fileList] current index.
             */
            public int index;
            /**
             * was rootDir shown.
             */
            public boolean rootVisited;

            /**
             * Calculates what is the next record for the walker.
             */
            @Override
            public final File step() {
                File next;
                File[] files;
                if (!this.rootVisited) {
                    // A refused directory yields nothing at all, not even itself, and onLeave is
                    // not called for it.
                    if (onEnter != null && !onEnter.test(this.root)) {
                        return null;
                    }
                    this.rootVisited = true;
                    next = this.root;

                } else {
                    // Listing waits for the second step, after the directory was already returned;
                    // a null or empty listing calls onLeave and ends the state at once.
                    if (this.fileList == null || index < this.fileList.length) {
                        if (this.fileList == null) {
                            fileList = this.root.listFiles();

                            files = this.fileList;
                            if (files == null || files.length == 0) {
                                leave();
                                return null;
                            }
                        }

                        files = this.fileList;
                        next = files[index++];

                    } else {
                        leave();
                        return null;
                    }
                }

                return next;
            }

            private void leave() {
                if (onLeave != null) {
                    onLeave.accept(this.root);
                }
            }

            public TopDownState(File rootDir) {
                super(rootDir);

            }
        }

        /**
         * Used only when the root is a plain file: returns it once, then null.
         */
        public final class SingleFileState extends WalkState {

            @Override
            public final File step() {
                File result;
                if (this.visited) {
                    result = null;

                } else {
                    this.visited = true;
                    result = this.root;

                }

                return result;
            }

            /**
             * Was rootFile shown.
             */
            public boolean visited;

            public SingleFileState(File rootFile) {
                super(rootFile);

            }
        }
    }

    public final int direction;
    public final File root;
    public final int maxDepth;
    /** Asked before a directory is entered; false skips it and everything below it. */
    public final Predicate<File> onEnter;
    /** Told when a directory's walk is finished. */
    public final Consumer<File> onLeave;


    /**
     * Defaults are direction 2 (bottom-up), no depth limit and no callbacks; the positive-depth
     * check is skipped because MAX_VALUE passes it.
     */
    public FileTreeWalk(File root) {

        this.root = root;
        this.direction = 2;
        this.maxDepth = Integer.MAX_VALUE;
        this.onEnter = null;
        this.onLeave = null;
    }

    /**
     * direction: 1 top-down, 2 bottom-up; maxDepth: how many levels below the root are listed
     * (1: the root's own children only).
     */
    public FileTreeWalk(File root, int direction, Predicate<File> onEnter, Consumer<File> onLeave, int maxDepth) {
        // Only maxDepth is checked; direction is checked later, when a directory root is iterated.
        if (maxDepth <= 0) {
            throw new IllegalArgumentException("depth must be positive, but was " + maxDepth + ".");
        }
        this.root = root;
        this.direction = direction;
        this.onEnter = onEnter;
        this.onLeave = onLeave;
        this.maxDepth = maxDepth;
    }

    /**
     * These builders return a new walk and leave this one unchanged; each goes through the
     * checking constructor, so maxDepth(0) throws IllegalArgumentException.
     */
    public FileTreeWalk maxDepth(int depth) {
        return new FileTreeWalk(root, direction, onEnter, onLeave, depth);
    }

    public FileTreeWalk onEnter(Predicate<File> function) {
        return new FileTreeWalk(root, direction, function, onLeave, maxDepth);
    }

    public FileTreeWalk onLeave(Consumer<File> function) {
        return new FileTreeWalk(root, direction, onEnter, function, maxDepth);

    }
}
